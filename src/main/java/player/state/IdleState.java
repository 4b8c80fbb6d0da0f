/*
 * Idle state of the player's state machine: it logs on entry, passes only message 12289 on as a
 * jump to state 1, and does nothing on exit.
 */
package player.state;

import android.util.Log;

import media.player.PlayerView;
import player.logging.Logger;

public class IdleState implements PlayerState{
	public PlayerView player;
	public StateContext stateMachine;

	public IdleState (PlayerView player, StateContext stateMachine) {
		this.player = player;
		this.stateMachine = stateMachine;
	}

	@Override
	public void doAction(int msgId) {
		Log.i("k", "doAction msgId = " + msgId);
		// 12289 (play) starts preparing; every other message leaves the player idle.
		switch (msgId) {
		case 12289:
			((StateMachine)stateMachine).jumpState(1, 12289);
			break;
		}
	}

	@Override
	public void entry(int msgId) {
		Log.i("k", "entry");
		Logger.log("QT_MediaPlayerCore", "setIdleState");
	}

	@Override
	public void exit() {

	}

}
