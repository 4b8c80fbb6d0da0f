/*
 * State stored at index 6 of StateMachine; on entry it calls onErrorState on the controller view
 * when present.
 */
package player.state;

import media.player.PlayerView;
import player.logging.Logger;

public class PlayErrorState implements PlayerState{
	public PlayerView player;
	public StateContext stateMachine;
	
	public PlayErrorState (PlayerView player, StateContext stateMachine) {
		this.player = player;
		this.stateMachine = stateMachine;

	}
	@Override
	public void doAction(int msgId) {
		// Only 4097 (to idle, index 0) and 12289 (to preparing, index 1) leave this state; every
		// other id is ignored.
		switch (msgId) {
		case 4097:
			((StateMachine)stateMachine).jumpState(0, 4097);
			break;
		case 12289:
			((StateMachine)stateMachine).jumpState(1, 12289);
			break;
		}
		
	}

	@Override
	public void entry(int msgId) {
		Logger.log("QT_MediaPlayerCore", "setPlayErrState");
		if (player.getControllerView() != null) {
			player.getControllerView().onErrorState();
		}
	}

	@Override
	public void exit() {
		
	}

}
