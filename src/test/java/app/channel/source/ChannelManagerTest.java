/*
 * Checks ChannelManager's lookup order and forwarding. With no channel set, the channel comes from
 * the signing block, and the sub-channel comes from the zip comment because the block has none. A
 * received channel then replaces the channel and reaches the listener. A sub-channel dispatched
 * before a writer is set is not forwarded, and one dispatched after is.
 */
package app.channel.source;

import static org.junit.Assert.assertEquals;

import app.channel.vendor.ApkChannelReaderTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel hub: a set channel, else the signing block's, else the zip comment's. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

    @Test
    public void hubPrefersSigningBlockThenForwardsChannelsAndSubChannels() throws Exception {
        ApkChannelReaderTest.installApk("{\"pub\":\"d2FsbGVfcHVi\"}", "NMTP:pub=zip_pub`subpub=zip_sub");
        ChannelManager manager = new ChannelManager();
        // Clearing the set channel makes getChannel fall through to the signing block.
        manager.source.setChannel(null);
        assertEquals("walle_pub", manager.getChannel());
        // The signing block has no sub-channel: the comment's is used.
        assertEquals("zip_sub", manager.getSubChannel());

        List<String> heard = new ArrayList<>();
        // The listener and the writer both append to the same list, so its order shows what
        // reached each and when.
        manager.setListener(heard::add);
        manager.onChannelReceived("referrer_pub");
        assertEquals("referrer_pub", manager.getChannel());
        // Dispatched before any writer is set, so it must not appear in heard.
        manager.dispatchSubChannel("dropped");
        manager.setWriter(heard::add);
        manager.dispatchSubChannel("af_sub");
        // Only the received channel and the sub-channel sent after setWriter arrived, in that
        // order.
        assertEquals(List.of("referrer_pub", "af_sub"), heard);
    }
}
