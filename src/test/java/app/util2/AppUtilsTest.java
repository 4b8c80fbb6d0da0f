/*
 * Exercises the navigation helpers in AppUtilsKt against the Backend rule: starting calls, opening
 * a profile or chat, and uploading a zipped log folder. A call made with too few coins is routed
 * through CommonPayActivity and continues only after a PayEvent reports success on
 * EventBusHelper's bus. Because these helpers may finish off the main thread, nextStarted polls
 * for the next started intent.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import app.call.EntrySource;
import app.call.FeedType;
import app.client.main.ui.report.CallReport;
import app.event.PayEvent;
import app.event.PayType;
import host.Backend;
import backend.ServiceRoutes;

import com.galbeto.ralmenix.internal.activity.pay.CommonPayActivity;
import com.galbeto.ralmenix.internal.activity.user.UserInfoActivity;
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ChatActivity;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eventbus.EventBusHelper;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Polls up to 250 × 20 ms, about 5 seconds, idling the main looper each round, and returns the
     * first started intent, or null on timeout.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * A video call by a user without coins opens the coin store at the call's rate; leaving the
     * store unpaid ends there, a confirmed top-up goes on to the call.
     */
    @Test
    public void callWithoutCoinsGoesThroughTheCoinStore() throws Exception {
        // Signs in as 10000007, the seeded user expected to lack coins for a video call.
        backend.login("10000007");
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        AppUtilsKt.startCall(activity, "10000003", AVChatType.VIDEO, "test");
        Intent next = nextStarted(activity);
        assertNotNull(next);
        assertEquals(CommonPayActivity.class.getName(), next.getComponent().getClassName());
        // The store is opened at the call's rate of 60, with the call as the coin source, passed
        // as the enum's ordinal.
        assertEquals(60, next.getIntExtra("price", 0));
        assertEquals(EntrySource.VideoCall.ordinal(), next.getIntExtra("coin_from", -1));
        // An unpaid result ends the flow, so after idling nothing further has been started.
        EventBusHelper.bus.post(new PayEvent(PayType.Coin, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The first flow has ended, so a new call is needed to reach the store again; a paid event
        // then lets the call screen start.
        AppUtilsKt.startCall(activity, "10000003", AVChatType.VIDEO, "test");
        assertEquals(CommonPayActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        EventBusHelper.bus.post(new PayEvent(PayType.Coin, true));
        assertEquals(ServerCallActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** A user whose balance covers a minute goes straight to the call screen. */
    @Test
    public void callWithEnoughCoinsOpensCallScreen() throws Exception {
        // Signs in as 10000005, the seeded user whose balance covers a minute, so no store step
        // comes first.
        backend.login("10000005");
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        AppUtilsKt.startCall(activity, "10000003", AVChatType.AUDIO, "test");
        Intent next = nextStarted(activity);
        assertNotNull(next);
        assertEquals(ServerCallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10000003", next.getStringExtra("KEY_ACCOUNT"));
        // The chat type is passed as the AVChatType's int value.
        assertEquals(AVChatType.AUDIO.getValue(), next.getIntExtra("KEY_CHAT_TYPE", -1));
    }

    /** Profile and chat open with the extras their screens read; the chat records its entrance. */
    @Test
    public void profileAndChatOpenWithTheirExtras() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        AppUtilsKt.openUserInfo(activity, "10000003", FeedType.ImageNearby, null);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10000003", profile.getStringExtra("extra_user_id"));
        // The entrance travels as a Serializable extra and comes back as the same enum constant.
        assertEquals(FeedType.ImageNearby, profile.getSerializableExtra("extra_entrance"));

        // This EntrySource is the chat one from app.chat.enums, unlike the call EntrySource used
        // above.
        AppUtilsKt.openChat(activity, "10000003", app.chat.enums.EntrySource.UserInfo, FeedType.ImageNearby);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10000003", chat.getStringExtra("account"));
        assertEquals(app.chat.enums.EntrySource.UserInfo.ordinal(), chat.getIntExtra("from", -1));
        // Opening the chat records the entrance's name as the CallReport attribute
        // user_chatting_entrance.
        assertEquals("ImageNearby", CallReport.getAttribute("user_chatting_entrance"));
    }

    /** A log folder is zipped and posted with the app's package and account to the log server (through the setting). */
    @Test
    public void logFolderIsZippedAndUploaded() throws Exception {
        backend.login("10000004");
        // A log folder with one small file is created under the app's files directory and passed
        // to uploadFile.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log");
        dir.mkdirs();
        Files.write(new File(dir, "app.log").toPath(), "started".getBytes());
        AtomicInteger code = new AtomicInteger();
        // The callback records 200-style HTTP codes, or -1 on failure; 0 means no callback has
        // arrived yet.
        Callback callback = new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                code.set(-1);
            }

            @Override public void onResponse(Call call, Response response) {
                code.set(response.code());
            }
        };
        // uploadFile is a suspend function, so it is run through runBlocking, while its HTTP
        // result arrives later through the callback.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> AppUtilsKt.uploadFile(dir.getAbsolutePath(), true, callback, cont));
        for (int i = 0; i < 250 && code.get() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(200, code.get());
        // The backend keeps each log upload it receives, and the first one is read back.
        ServiceRoutes.LogUpload log = ServiceRoutes.services(backend.server.store).logs.get(0);
        assertEquals("com.galbeto.ralmenix", log.pkgname);
        // The remark carries the signed-in account in angle brackets.
        assertTrue(log.remark.contains("<10000004>"));
        // The body starts with "PK", the signature a ZIP file begins with, showing that the folder
        // was zipped.
        assertEquals('P', (char) log.bytes[0]);
        assertEquals('K', (char) log.bytes[1]);
    }
}
