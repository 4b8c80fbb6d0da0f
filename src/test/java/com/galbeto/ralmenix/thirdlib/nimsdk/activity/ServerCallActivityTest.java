package com.galbeto.ralmenix.thirdlib.nimsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.call.incoming.CustomNotificationObserver;
import app.network2.ServerSetting;
import app.player.MediaCorePlayer;
import app.surface.VideoSurfaceView;
import backend.PaymentRoutes;
import backend.Users;
import host.Backend;

import com.galbeto.ralmenix.R;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerCallActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void answeredHoverVideoOfSevenSecondsAsksToRechargeEndsAndIsCharged() throws Exception {
        backend.login("10000004");
        AVChatKit.setAccount("10000004");
        // the smallest MP4 the source reads: ftyp, then moov with an mvhd of 7000 in timescale 1000
        byte[] mp4 = ByteBuffer.allocate(52).putInt(16).put("ftypisom".getBytes()).putInt(0).putInt(36)
                .put("moov".getBytes()).putInt(28).put("mvhd".getBytes()).putInt(0).putLong(0).putInt(1000).putInt(7000).array();
        String video = System.getProperty(ServerSetting.PROPERTY) + Users.of(backend.server.store).putMedia(mp4, "video/mp4");
        CustomNotification push = new CustomNotification();
        push.setFromAccount("10000001");
        push.setContent("{\"cmd_id\":1001,\"expire\":" + (System.currentTimeMillis() / 1000 + 60) + ",\"hover_video\":\""
                + video + "\",\"channel_id\":\"ch21\",\"nickname\":\"Priya\"}");
        // the anchor's server call, as NIM delivers it
        new CustomNotificationObserver().onEvent(push);
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ServerCallActivity call = Robolectric.buildActivity(ServerCallActivity.class, ring).setup().get();
        call.findViewById(R.id.ivVideoAnswer).performClick();
        Backend.await(() -> call.playComponent.player.playerCore.getDuration() == 7000);

        // the surface takes the video's size (the system's report, which Robolectric does not make)
        VideoSurfaceView surface = (VideoSurfaceView) ((MediaCorePlayer) call.playComponent.player.playerCore.player).surfaceHost;
        surface.surfaceCallback.surfaceChanged(surface.getHolder(), 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge.isShowing());
        assertTrue(((TextView) recharge.findViewById(R.id.tvDes)).getText().toString().contains("Priya"));

        // keep chatting: the balance covers the rate, the video plays on to its end, the call is charged
        recharge.findViewById(R.id.tvKeepChat).performClick();
        Backend.await(() -> ServerCallActivity.getCallController(call).getCallStartTime() != 0);
        Thread.sleep(1000); // the call's length is counted on the wall clock: a second of it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.await(() -> PaymentRoutes.billing(backend.server.store).call("ch21") != null);
        PaymentRoutes.CallRecord charged = PaymentRoutes.billing(backend.server.store).call("ch21");
        assertEquals("10000001", charged.callerId);
        assertEquals(60, charged.charged); // the anchor's 60 coins for the started minute
    }
}
