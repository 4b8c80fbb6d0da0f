/*
 * State stored at index 2 of StateMachine; it notifies the controller view on entry and then
 * advances at once.
 */
package player.state;

import android.util.Log;

import media.player.PlayerView;
import player.logging.Logger;

public class PreparedState implements PlayerState{
	public StateContext stateMachine;
	public PlayerView player;

	
	public PreparedState (PlayerView player, StateContext stateMachine) {
		this.player = player;
		this.stateMachine = stateMachine;
	}

	@Override
	public void doAction(int msgId) {
		Log.i("i", "doAction msgId = " + msgId);
		switch (msgId) {
		case 4098:
			((StateMachine)stateMachine).jumpState(3, 4098);
			break;
		case 4100:
			((StateMachine)stateMachine).jumpState(6, 4100);
			break;
		case 12293:
			((StateMachine)stateMachine).jumpState(0, 12293);
			break;
		}
		
	}
	
	/**
	 * Entry dispatches 4098, which this state's doAction maps to index 3. Arriving here therefore
	 * leads straight into RePlayState with id 4098, whose entry calls player.setPlayState(), and
	 * that nested jump finishes before the outer jumpState returns.
	 */
	@Override
	public void entry(int msgId) {
		Log.i("i", "entry");
		Logger.log("QT_MediaPlayerCore", "setPreparedState");
		if (player.getControllerView() != null) {
			player.getControllerView().onPreparedState();
		}
		StateMachine machine = player.stateMachine;
		if(machine!=null)
			machine.dispatch(4098);
	}

	@Override
	public void exit() {
		
	}

}
