/*
 * Drives the 1:1 chat screen under Robolectric against a seeded in-process BackendServer, logged
 * in to the NIM SDK as 10000001. The tests cover sending text, voice recording, blocking and
 * reporting from the report sheet, say-hi, the free chat countdown and the official account. The
 * server is shared by the whole class; the service cache is cleared before each test so API
 * services are rebuilt against it. Work that finishes off the main thread or on the server is
 * awaited by idling the main looper in bounded polling loops with short sleeps.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.account.repository.AccountRepository;
import app.call.pay.ChatInputPanel;
import app.chat.enums.AddFriendSource;
import app.chat.enums.EntrySource;
import app.network2.ServerSetting;
import app.ralmenix.ViewIds;
import app.recent.follow.RecordingHolder;
import backend.BackendServer;
import backend.DeviceRoutes;
import service.locator.ServiceLocator;

import com.galbeto.ralmenix.MainActivity;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ChatActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The 1:1 chat screen: sending text, say-hi, report and block from the report sheet, the official account. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    /**
     * One seeded server serves every test of this class and is stopped after the last one.
     */
    static final BackendServer SERVER = BackendServer.withSeedData();

    static {
        try {
            // Port 0 lets the server pick a free port; the address it returns goes into the system
            // property ServerSetting names.
            System.setProperty(ServerSetting.PROPERTY, SERVER.start(0));
        } catch (java.io.IOException e) {
            // A static initializer can't throw a checked exception, so a failed start is rethrown
            // unchecked and the class fails to load.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs in Robolectric's sandbox before the first application is made: the static block above
     * runs there only after it, and the statistics upload takes the server's address in onCreate.
     */
    @BeforeClass
    public static void pointTheAppAtTheServer() {
        // url() returns the address the server already started on, so this sets the same value
        // earlier in the run.
        System.setProperty(ServerSetting.PROPERTY, SERVER.url());
    }

    @AfterClass
    public static void stopServer() {
        SERVER.stop();
    }

    /** As in a fresh process: API services built against an earlier test class's server go. */
    @Before
    public void dropCachedServices() {
        ServiceLocator.cache.clear();
    }

    private static ChatActivity openChat(String account) {
        // Chats opened without a source count as opened from the chat list.
        return openChat(account, EntrySource.ChatList);
    }

    private static ChatActivity openChat(String account, EntrySource from) {
        // Every chat is opened as 10000001, so messages and recent contacts below belong to that
        // account.
        NIMClient.getService(AuthService.class).login(new LoginInfo("10000001", "t10000001"));
        // Chats open over the main screen, which starts the user, block and follow repositories.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The entry source travels as its ordinal, so reordering EntrySource changes what the
        // activity receives.
        Intent intent = new Intent().putExtra("account", account).putExtra("from", from.ordinal());
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Idling runs the work that setup posted to the main thread before the test inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void typedTextIsSentToTheChatPartnerWithItsWay() {
        ChatActivity activity = openChat("10000002");
        EditText edit = activity.findViewById(ViewIds.editTextMessage);
        edit.setText("hi there");
        activity.findViewById(ViewIds.buttonSendMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The sent message is read back as the newest P2P message to the partner. It must carry a
        // "way" remote extension, and the input field must be cleared afterwards.
        IMMessage sent = NIMClient.getService(MsgService.class).queryLastMessage("10000002", SessionTypeEnum.P2P);
        assertNotNull(sent);
        assertEquals("hi there", sent.getContent());
        assertNotNull(sent.getRemoteExtension().get("way"));
        assertEquals("", edit.getText().toString());
    }

    /** A voice message being recorded holds the online pop-ups back until it ends. */
    @Test
    public void recordingAVoiceMessageHoldsOnlinePopupsBack() {
        ChatActivity activity = openChat("10000002");
        ChatInputPanel panel = null;
        // The input panel is reached through the ChatFragment among the activity's fragments; if
        // several matched, the last one found wins.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) {
                panel = ((ChatFragment) f).getInputPanel();
            }
        }
        // The recording callbacks are called directly, so no audio is recorded.
        panel.onRecordStart(new java.io.File("voice.aac"), RecordType.AAC);
        assertTrue(RecordingHolder.instance.isRecording());
        // RecordingHolder.instance is shared across tests, so cancelling must clear its state
        // again.
        panel.onRecordCancel();
        assertFalse(RecordingHolder.instance.isRecording());
    }

    @Test
    public void blockingFromTheReportSheetDropsTheRecentChat() throws Exception {
        ChatActivity activity = openChat("10000003");
        // The local message makes 10000003 a recent contact, so its removal after the block can be
        // seen.
        NIMClient.getService(MsgService.class).insertLocalMessage(
                MessageBuilder.createTextMessage("10000003", SessionTypeEnum.P2P, "hello"), "10000003");
        activity.findViewById(ViewIds.ivReport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.tvPullBlack).performClick();
        // The block record is looked up in the database first, off the main thread.
        for (int i = 0; i < 40 && recentIds().contains("10000003"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(recentIds().contains("10000003"));
    }

    /** Choosing "Report" in the report sheet and submitting the reason sends the report to the backend. */
    @Test
    public void reportingFromTheReportSheetSendsTheReport() throws Exception {
        ChatActivity activity = openChat("10000003");
        activity.findViewById(ViewIds.ivReport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Report opens a second sheet, and its btnReport submits the reason.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.tvReport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnReport).performClick();
        // Statistics are uploaded in batches, at the latest every 3 s.
        for (int i = 0; i < 200 && uploadedEvents("user_report").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<JsonObject> reports = uploadedEvents("user_report");
        assertEquals(1, reports.size());
        assertEquals("10000003", reports.get(0).get("target_uid").getAsString());
        // Event values arrive as strings: block reads "false" for a plain report, and the reason
        // must not be empty.
        assertEquals("false", reports.get(0).get("block").getAsString());
        assertFalse(reports.get(0).get("reason").getAsString().isEmpty());
    }

    /** The statistics events of this name the backend received. */
    private static List<JsonObject> uploadedEvents(String name) {
        // Each stored upload with a "body" holds a JSON array of events as a string. Events whose
        // "event" field equals name are collected in upload order.
        List<JsonObject> events = new ArrayList<>();
        DeviceRoutes.Devices devices = DeviceRoutes.devices(SERVER.store);
        // The walk holds the lock on devices, so uploads added under that same lock can't change
        // logs midway.
        synchronized (devices) {
            for (JsonObject upload : devices.logs) {
                if (upload.has("body")) {
                    for (JsonElement e : JsonParser.parseString(upload.get("body").getAsString()).getAsJsonArray()) {
                        if (name.equals(e.getAsJsonObject().get("event").getAsString())) {
                            events.add(e.getAsJsonObject());
                        }
                    }
                }
            }
        }
        return events;
    }

    private static List<String> recentIds() {
        List<String> recents = new ArrayList<>();
        // Only what onSuccess has added by the time setCallback returns is in the returned list; a
        // failure or exception adds nothing.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> result) {
                result.forEach(c -> recents.add(c.getContactId()));
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        return recents;
    }

    @Test
    public void chatFromAProfileOffersSayHiOnceADay() {
        // Opening from a profile is expected to show the say-hi dialog at once.
        openChat("10000004", EntrySource.UserInfo);
        Dialog sayHi = ShadowDialog.getLatestDialog();
        TextView greeting = sayHi.findViewById(R.id.tvContent1);
        greeting.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IMMessage sent = NIMClient.getService(MsgService.class).queryLastMessage("10000004", SessionTypeEnum.P2P);
        // The message sent is the greeting text that was tapped, and its "way" extension holds the
        // say-hi source value.
        assertEquals(greeting.getText().toString(), sent.getContent());
        assertEquals(AddFriendSource.FromSayHi.value, sent.getRemoteExtension().get("way"));

        // Opened again the same day: no greeting offered.
        openChat("10000004", EntrySource.UserInfo);
        // assertSame passes only if no newer dialog appeared, so the second opening offered no
        // greeting.
        assertSame(sayHi, ShadowDialog.getLatestDialog());
    }

    @Test
    public void nonVipUserGetsTheServersFreeChatCountdownAndVipNone() throws Exception {
        // The saved account has no vip value set, so it counts as non-VIP for the first chat.
        UserInfo me = new UserInfo();
        me.setUid("10000001");
        me.token = "t10000001";
        AccountRepository.INSTANCE.saveUserInfo(me);
        View countdown = openChat("10000005").findViewById(ViewIds.countdownGroup);
        // Up to 100 polls of 50 ms, about 5 s, for the countdown the server's answer makes
        // visible.
        for (int i = 0; i < 100 && countdown.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, countdown.getVisibility());

        me.setVip("yes");
        // This store switches the same account to VIP before the second chat opens.
        AccountRepository.INSTANCE.saveVipAndCoins(me);
        View none = openChat("10000006").findViewById(ViewIds.countdownGroup);
        // A fixed wait is used here, since the countdown not appearing can't be polled for.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // User data is cleared before the assertion, so a failing check doesn't leave the VIP
        // account stored for later tests.
        AccountRepository.INSTANCE.clearUserData();
        assertNotEquals(View.VISIBLE, none.getVisibility());
    }

    @Test
    public void officialAccountChatHasNoInputOrCallButton() {
        // For 99999999 the text input, the send button and the call button are all gone.
        ChatActivity activity = openChat("99999999");
        assertEquals(View.GONE, activity.findViewById(ViewIds.editTextMessage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.buttonSendMessage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.btnCall).getVisibility());
    }
}
