/*
 * Drives app start-up from SplashActivity, depending on the stored account and the test backend. A
 * complete profile goes to MainActivity, whose tabs and message badge are checked, and an
 * incomplete one goes to sign-up. A tapped NIM notification is carried through the splash to the
 * main screen, which opens that chat. With no account, the splash leads through phone login and
 * the SMS code back to the main screen, and two polling helpers advance the main looper until an
 * activity starts its next screen.
 */
package com.galbeto.ralmenix.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import app.account.repository.AccountRepository;
import app.ralmenix.ViewIds;
import app.resource.ResourceIds;
import host.Backend;
import backend.LoginRoutes;
import android.widget.EditText;
import com.belsanex.login.ui.code.CodeActivity;
import com.belsanex.login.ui.login.LoginActivity;

import com.galbeto.ralmenix.MainActivity;
import com.galbeto.ralmenix.internal.activity.login.UserBaseInfoActivity;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Stores a logged-in account directly; complete is the profile-complete flag, and the tests
     * use 1 to reach the main screen and 0 to reach sign-up.
     */
    private static void saveAccount(int complete) {
        UserInfo user = new UserInfo();
        user.uid = "10000001";
        user.token = "t10000001";
        user.setInfoComplete(complete);
        AccountRepository.INSTANCE.saveUserInfo(user);
    }

    /** Routes the splash until it starts its next screen (within 5 s of looper time). */
    static Intent routeFromSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        Intent next = null;
        // At most 50 steps of 100 ms, so the splash gets 5 s of looper time to move on.
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("splash started no screen", next);
        return next;
    }

    /** A stored token with a complete profile opens the main screen with its three tabs. */
    @Test
    public void loggedInStartOpensMainWithThreeTabs() {
        saveAccount(1);
        Intent next = routeFromSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs pending main-thread work before the tabs and pages are counted.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(ViewIds.tlMain);
        ViewPager2 pager = main.findViewById(ViewIds.vpMain);
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, pager.getAdapter().getItemCount());
        // The messages tab shows the unread number, the me tab only the dot.
        main.mainVPComponent.updateBadge(1, 4);
        assertEquals("4", ((android.widget.TextView) tabs.getTabAt(1).getCustomView().findViewById(ViewIds.tvBadge)).getText().toString());
        // With a count of 0 the badge view is hidden altogether rather than showing 0.
        main.mainVPComponent.updateBadge(1, 0);
        assertEquals(android.view.View.GONE, tabs.getTabAt(1).getCustomView().findViewById(ViewIds.tvBadge).getVisibility());
    }

    /** A tapped IM notification goes through the splash to the main screen, which opens that chat; a later tap reaches the same main screen. */
    @Test
    public void notificationTapOpensItsChatFromTheMainScreen() {
        saveAccount(1);
        // The splash's notification extra holds a list of IM messages; here it has one text
        // message from uid 10000002.
        java.util.ArrayList<com.netease.nimlib.sdk.msg.model.IMMessage> tapped = new java.util.ArrayList<>();
        tapped.add(com.netease.nimlib.sdk.msg.MessageBuilder.createTextMessage("10000002",
                com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, "hi"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", tapped)).setup().get();
        // Read right after setup with no looper idling, so the splash must pass on a notification
        // tap at once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        Intent chat = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("10000002", chat.getStringExtra("account"));
        // A later tap arrives as a new intent on the running main screen, this time as a single
        // message rather than a list.
        main.newIntent(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT",
                com.netease.nimlib.sdk.msg.MessageBuilder.createTextMessage("10000003",
                        com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, "hello")));
        assertEquals("10000003", shadowOf(main.get()).getNextStartedActivity().getStringExtra("account"));
    }

    /** Waits (looper and backend threads) until the activity starts its next screen. */
    private static Intent nextScreen(Activity activity) {
        Intent next = null;
        // Up to 150 rounds of 100 ms looper time (15 s), each followed by a 20 ms real sleep
        // (about 3 s in all), so backend replies on other threads can arrive between rounds.
        for (int i = 0; i < 150 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the caller can still see it.
                    Thread.currentThread().interrupt();
                }
            }
        }
        assertNotNull(activity.getClass().getSimpleName() + " started no screen", next);
        return next;
    }

    /** No account: phone number, the SMS code the backend sent, then the splash's login goes on to the main screen. */
    @Test
    public void phoneLoginWithSmsCodeReachesMain() {
        AccountRepository.INSTANCE.clearUserData();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        Intent toLogin = nextScreen(splash);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(ResourceIds.login_phone_edit_et)).setText("9800000001");
        login.findViewById(ResourceIds.login_get_code_btn).performClick();
        Intent toCode = nextScreen(login);
        assertEquals(CodeActivity.class.getName(), toCode.getComponent().getClassName());

        CodeActivity code = Robolectric.buildActivity(CodeActivity.class, toCode).setup().get();
        // The code is read back from the backend store, where it was saved when the login screen
        // asked for it.
        code.fillCode(LoginRoutes.smsCode(backend.server.store, "91", "9800000001"));
        code.findViewById(ResourceIds.code_login_btn).performClick();
        // The wait is on the splash, not on the code screen, because once login succeeds the
        // splash is what starts the main screen.
        Intent toMain = nextScreen(splash);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The token the backend issued for this login ends up in the account repository.
        assertEquals("t10000001", AccountRepository.INSTANCE.getToken());
    }

    /** A stored token without a complete profile goes on to sign-up. */
    @Test
    public void incompleteProfileGoesToSignUp() {
        saveAccount(0);
        // With the flag at 0 the splash goes to the sign-up screen instead of the main one.
        Intent next = routeFromSplash();
        assertEquals(UserBaseInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
