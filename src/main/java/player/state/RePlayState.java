/*
 * State stored at index 3 of StateMachine, reached from the prepared, paused and complete states.
 * Entry with id 12294 runs the replay sequence and notifies the listener and controller view. Any
 * other entry id just calls player.setPlayState(), as do ids 4099 and 12290 while already in this
 * state.
 */
package player.state;

import android.os.Handler;
import android.util.Log;

import media.player.MediaPlayer2;
import media.player.PlayerListener;
import media.player.PlayerView;
import player.logging.Logger;

public class RePlayState implements PlayerState{
	public PlayerView player;
	public StateContext stateMachine;
	
	public RePlayState (PlayerView player, StateContext stateMachine) {
		this.player = player;
		this.stateMachine = stateMachine;
	}

	@Override
	public void doAction(int msgId) {
		Log.i("h", "doAction msgId = " + msgId);
		// 4097 and 12293 go to idle (0), 4100 to error (6), 4101 to complete (5), 12289 to
		// preparing (1) and 12291 to PauseState (4); 4099 and 12290 stay here.
		switch (msgId) {
		case 4097:
			((StateMachine)stateMachine).jumpState(0, 4097);
			break;
		case 12293:
			((StateMachine)stateMachine).jumpState(0, 12293);
			break;
		case 4099:
			player.setPlayState();
			break;
		case 4100:
			((StateMachine)stateMachine).jumpState(6, 4100);
			break;
		case 4101:
			((StateMachine)stateMachine).jumpState(5, 4101);
			break;
		case 12289:
			((StateMachine)stateMachine).jumpState(1, 12289);
			break;
		case 12290:
			player.setPlayState();
			break;
		case 12291:
			((StateMachine)stateMachine).jumpState(4, 12291);
			break;
		}
		
	}

	@Override
	public void entry(int msgId) {
		Log.i("h", "entry");
		if(msgId==12294){
			Logger.log("QT_MediaPlayerCore", "setRePlayState");
			// For player type 2001, only replay() is called, without seekTo(0) or start().
			if (player.player.getPlayerType() != 2001) {
				MediaPlayer2 mediaPlayer = player.player;
				if (mediaPlayer != null) {
					mediaPlayer.replay();
					player.player.seekTo(0);
				}
				MediaPlayer2 startPlayer = player.player;
				if (startPlayer != null) {
					startPlayer.start();
				}
				Handler handler = player.messageHandler;
				if (handler != null) {
					// Removing any pending message 9 first keeps a single copy queued, posted 100
					// ms later, even on repeated replays.
					handler.removeMessages(9);
					player.messageHandler.sendEmptyMessageDelayed(9, 100L);
				}
				PlayerListener listener = player.callback;
				if (listener != null) {
					listener.onReplay();
				}
			} else {
				MediaPlayer2 mediaPlayer = player.player;
				if (mediaPlayer != null) {
					mediaPlayer.replay();
				}
				Handler handler = player.messageHandler;
				if (handler != null) {
					handler.removeMessages(9);
					player.messageHandler.sendEmptyMessageDelayed(9, 100L);
				}
				PlayerListener listener = player.callback;
				if (listener != null) {
					listener.onReplay();
				}
			}
			if (player.getControllerView() != null) {
				player.getControllerView().onPlayState();
			}
		}else{
			player.setPlayState();
		}
	}

	@Override
	public void exit() {
		
	}

}
