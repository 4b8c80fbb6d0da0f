/*
 * Implements the channel host by wrapping a channel source. At construction the source is seeded
 * with the initial channel from ChannelConfig, which is looked up through ISPService. Reads of
 * channel, sub-channel and intact info go to that source, and these methods cast it to
 * DefaultChannelSource. A received channel updates the source and then the listener. Sub-channels
 * pass straight to the writer, and referrer callbacks are registered on both the primary and the
 * fallback referrer source.
 */
package app.channel.source;

import app.channel.config.ChannelConfig;
import app.channel.contract.ChannelHost;
import app.channel.contract.ChannelSetter;
import app.channel.contract.ChannelWriter;
import app.channel.source.api.ChannelSource;
import app.channel.source.api.ReferrerSource;
import app.base.service.locator.core.ISPService;

public class ChannelManager implements ChannelHost {
    public ChannelSource source = new DefaultChannelSource();
    public ChannelSetter listener;
    public ChannelWriter writer;

    public ChannelManager() {
        ChannelConfig config = ISPService.getService(ChannelConfig.class);
        source.setChannel(config.getInitChannel());
    }

    /**
     * The host comes from the ISPService lookup and is not built here.
     */
    public static ChannelHost getInstance() {
        return ISPService.getService(ChannelHost.class);
    }

    @Override
    public String getChannel() {
        return ((DefaultChannelSource) source).getChannel();
    }

    @Override
    public String getSubChannel() {
        return ((DefaultChannelSource) source).getSubChannel();
    }

    @Override
    public String getIntactInfo() {
        return ((DefaultChannelSource) source).getIntactInfo();
    }

    @Override
    public void setListener(ChannelSetter listener) {
        this.listener = listener;
    }

    @Override
    public void dispatchSubChannel(String subChannel) {
        // The field is copied to a local, so the null check and the call use the same reference.
        // With no writer set, the sub-channel is dropped.
        ChannelWriter writer = this.writer;
        if (writer != null) {
            writer.dispatchSubChannel(subChannel);
        }
    }

    @Override
    public void setWriter(ChannelWriter writer) {
        this.writer = writer;
    }

    @Override
    public void addCallback(ReferrerSource.ReferrerCallback callback) {
        // The same callback is added to each referrer source that is present, so it may be invoked
        // by both.
        ChannelSource host = source;
        if (host != null) {
            DefaultChannelSource def = (DefaultChannelSource)host;
            ReferrerSource rs = def.referrerSource;
            if (rs != null) {
                ReferrerSource core = rs;
                core.addCallback(callback);
            }
            ReferrerSource bs = def.fallbackReferrerSource;
            if (bs != null) {
                ReferrerSource backup = bs;
                backup.addCallback(callback);
            }
        }
    }

    @Override
    public void onChannelReceived(String channel) {
        // The source is updated first; after that, the listener, if one is set, gets the same
        // string.
        source.setChannel(channel);
        ChannelSetter listener = this.listener;
        if (listener != null) {
            listener.setChannel(channel);
        }
    }
}
