/*
 * State stored at index 5 of StateMachine; on entry it calls onCompleteState on the controller
 * view when one exists.
 */
package player.state;

import media.player.PlayerView;
import player.logging.Logger;

public class CompleteState implements PlayerState{
	public PlayerView player;
	public StateContext stateMachine;
	
	public CompleteState (PlayerView player, StateContext stateMachine) {
		this.player = player;
		this.stateMachine = stateMachine;
	}
	
	@Override
	public void doAction(int msgId) {
		// 4097 and 12293 go to idle (index 0), 12289 to preparing (1), and 12294 to RePlayState
		// (3), whose entry runs a replay for that id; any other id is ignored.
		switch (msgId) {
		case 4097:
			((StateMachine)stateMachine).jumpState(0, 4097);
			break;
		case 12289:
			((StateMachine)stateMachine).jumpState(1, 12289);
			break;
		case 12293:
			((StateMachine)stateMachine).jumpState(0, 12293);
			break;
		case 12294:
			((StateMachine)stateMachine).jumpState(3, 12294);
			break;
		}
		
	}

	@Override
	public void entry(int msgId) {
		Logger.log("QT_MediaPlayerCore", "setCompleteState");
		if (player.getControllerView() != null) {
			player.getControllerView().onCompleteState();
		}
	}

	@Override
	public void exit() {
		
	}

}
