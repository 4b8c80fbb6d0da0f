/*
 * State stored at index 4 of StateMachine. On entry it pauses the MediaPlayer2 and then, unless
 * the player type is 2001, notifies the controller view and the PlayerListener; doAction moves on
 * for eight message ids and ignores the rest.
 */
package player.state;

import android.util.Log;

import media.player.MediaPlayer2;
import media.player.PlayerListener;
import media.player.PlayerView;
import player.logging.Logger;

public class PauseState implements PlayerState{
	public PlayerView player;
	public StateContext stateMachine;
	public PauseState (PlayerView player, StateContext stateMachine) {
		this.player = player;
		this.stateMachine = stateMachine;
	}
	@Override
	public void doAction(int msgId) {
		Log.i("f", "doAction msgId = " + msgId);
		// 4097 and 12293 go to idle (0), 4099 to prepared (2), 4100 to error (6), and 12289 to
		// preparing (1); 12290, 12292 and 12294 all go to RePlayState (3), where only 12294
		// triggers a replay and the others resume through setPlayState.
		switch (msgId) {
		case 4097:
			((StateMachine)stateMachine).jumpState(0, 4097);
			break;
		case 4099:
			((StateMachine)stateMachine).jumpState(2, 4099);
			break;
		case 4100:
			((StateMachine)stateMachine).jumpState(6, 4100);
			break;
		case 12289:
			((StateMachine)stateMachine).jumpState(1, 12289);
			break;
		case 12290:
			((StateMachine)stateMachine).jumpState(3, 12290);
			break;
		case 12292:
			((StateMachine)stateMachine).jumpState(3, 12292);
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
		Log.i("f", "entry");
		Logger.log("QT_MediaPlayerCore", "setPauseState");
		MediaPlayer2 mediaPlayer = player.player;
		// With no player, nothing is paused and nobody is notified.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			if (player.player.getPlayerType() != 2001) {
				if (player.getControllerView() != null) {
					player.getControllerView().onPauseState();
				}
				PlayerListener listener = player.callback;
				if (listener != null) {
					listener.onPaused();
				}
			}
		}
	}

	@Override
	public void exit() {
		
	}

}
