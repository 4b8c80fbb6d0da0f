/*
 * Tests the player's StateMachine against a PlayerView whose MediaPlayer2 is a recording proxy,
 * checking which states the dispatched events reach and which player calls they make. playerView
 * sets the media URLs before it builds the machine, and every view made in one test records into
 * the same calls list.
 */
package player.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import media.player.MediaPlayer2;
import media.player.PlayerView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * With withPlayer false no player is assigned, and an empty urls array gives a view with no
     * source.
     */
    private PlayerView playerView(boolean withPlayer, String... urls) {
        Context context = RuntimeEnvironment.getApplication();
        PlayerView view = new PlayerView(context);
        if (withPlayer) {
            view.player = (MediaPlayer2) Proxy.newProxyInstance(MediaPlayer2.class.getClassLoader(),
                    new Class<?>[]{MediaPlayer2.class}, (proxy, method, args) -> {
                        calls.add(method.getName() + (args != null && args[0] instanceof String[] ? Arrays.toString((String[]) args[0]) : ""));
                        Class<?> type = method.getReturnType();
                        // Returns zero, false or null to match the return type, so a
                        // primitive-returning method never gets null, which would throw on
                        // unboxing.
                        return type == int.class ? 0 : type == long.class ? 0L : type == boolean.class ? false : null;
                    });
        }
        view.setMediaUrl(urls);
        view.stateMachine = new StateMachine(view);
        return view;
    }

    @Test
    public void playRequestPreparesTheSourceThenPlays() {
        PlayerView view = playerView(true, "http://127.0.0.1/v.mp4");
        StateMachine machine = view.stateMachine;

        // Event 12289 moves the machine to state 1, passes the URL array to setDataSource and then
        // calls prepare.
        machine.dispatch(12289);
        assertEquals(1, machine.currentState);
        assertTrue(calls.toString(), calls.contains("setDataSource[http://127.0.0.1/v.mp4]"));
        assertTrue(calls.toString(), calls.contains("prepare"));

        // prepared goes straight on to playing
        machine.dispatch(4099);
        assertEquals(3, machine.currentState);
        // previousState 2 shows that the single dispatch passed through state 2 before it settled
        // in state 3.
        assertEquals(2, machine.previousState);
    }

    @Test
    public void missingSourceReturnsToIdleAndErrorsEndInTheErrorState() {
        StateMachine machine = playerView(true).stateMachine;
        machine.dispatch(12289);
        // With no URLs the machine enters state 1 and falls back to 0, which is why the previous
        // state is 1.
        assertEquals(0, machine.currentState);
        assertEquals(1, machine.previousState);

        StateMachine noPlayer = playerView(false, "http://127.0.0.1/v.mp4").stateMachine;
        // A source with no player also ends back in state 0.
        noPlayer.dispatch(12289);
        assertEquals(0, noPlayer.currentState);

        StateMachine failing = playerView(true, "http://127.0.0.1/v.mp4").stateMachine;
        failing.dispatch(12289);
        // Event 4100 after the start moves the machine to state 6.
        failing.dispatch(4100);
        assertEquals(6, failing.currentState);
    }
}
