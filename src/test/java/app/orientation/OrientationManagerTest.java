/*
 * Feeds raw angles into the OrientationManager's sensor listener and records which PlayerControl
 * methods the PlayerManager then calls. The control is a dynamic proxy that logs each method name.
 * The manager's callback is the player's subtitleListener, wired as PlayerManager does it. Each
 * turn is acted on only after a 500 ms delay on the main looper, so the test advances the looper
 * clock 600 ms after each input. The system auto-rotate setting decides whether turns count at
 * all.
 */
package app.orientation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import app.player.config.PlayerConfig;
import app.player.config.PlayerManager;
import app.player.control.PlayerControl;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrientationManagerTest {

    @Test
    public void turnsOfThePhoneSwitchThePlayerBetweenFullAndDefaultScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // Auto-rotate is switched on first; the last block shows that with it off turns are
        // ignored.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        List<String> calls = new ArrayList<>();
        PlayerControl control = (PlayerControl) Proxy.newProxyInstance(PlayerControl.class.getClassLoader(),
                new Class<?>[]{PlayerControl.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return Boolean.FALSE;
                    }
                    // Primitive return types get false, 0 or 0L because returning null for them
                    // would throw NullPointerException on unboxing; object and void methods get
                    // null.
                    return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        PlayerConfig.PlayerConfigBuilder builder = new PlayerConfig.PlayerConfigBuilder();
        builder.callback = control;
        PlayerManager player = new PlayerManager(context);
        // The player's params carry the builder whose callback is the recording proxy, which is
        // how player calls reach calls.
        player.params = new PlayerConfig.PlayerConfigImpl(builder);
        // as PlayerManager wires it: its orientation callback on a manager, resumed once prepared
        OrientationManager manager = new OrientationManager(context);
        manager.callback = player.subtitleListener;
        manager.onResume();

        // 90 degrees is a landscape turn and leads to showFullScreen; 5 degrees below is near
        // upright and leads to showDefaultScreen.
        manager.helper.listener.onOrientationChanged(90);
        // idleFor moves the paused looper clock past the 500 ms delay so the pending dispatch
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("showFullScreen"), calls);
        manager.helper.listener.onOrientationChanged(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("showFullScreen", "showDefaultScreen"), calls);

        // a turn undone within the 500 ms wait dispatches only where it settled
        manager.helper.listener.onOrientationChanged(270);
        // The 270 turn is replaced by 0 before the delay ends, so only one call follows, and it is
        // for 0.
        manager.helper.listener.onOrientationChanged(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // showDefaultScreen is dispatched again although the screen was already default, so no
        // repeat is filtered out.
        assertEquals(List.of("showFullScreen", "showDefaultScreen", "showDefaultScreen"), calls);
        // with auto-rotate off a turn changes nothing
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        manager.helper.listener.onOrientationChanged(90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("showFullScreen", "showDefaultScreen", "showDefaultScreen"), calls);
    }
}
