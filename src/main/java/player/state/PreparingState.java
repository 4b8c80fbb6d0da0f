/*
 * State stored at index 1 of StateMachine. On entry it hands the player's URL list to MediaPlayer2
 * and starts prepare, or dispatches a failure id when there are no URLs or no player.
 */
package player.state;

import android.util.Log;

import common.text.StringUtils;
import media.player.MediaPlayer2;
import media.player.PlayerView;
import player.logging.Logger;

public class PreparingState implements PlayerState{
	public PlayerView player;
	public StateContext stateMachine;
	
	public PreparingState (PlayerView player, StateContext stateMachine) {
		this.player = player;
		this.stateMachine = stateMachine;
	}
	@Override
	public void doAction(int msgId) {
		Log.i("j", "doAction msgId = " + msgId);
		// 4099 goes to prepared (2), 4100 to error (6), 12291 to PauseState (4), and both 8193 and
		// 12293 back to idle (0).
		switch (msgId) {
		case 4099:
			((StateMachine)stateMachine).jumpState(2, 4099);
			break;
		case 4100:
			((StateMachine)stateMachine).jumpState(6, 4100);
			break;
		case 8193:
			((StateMachine)stateMachine).jumpState(0, 8193);
			break;
		case 12291:
			((StateMachine)stateMachine).jumpState(4, 12291);
			break;
		case 12293:
			((StateMachine)stateMachine).jumpState(0, 12293);
			break;
		}
		
	}

	@Override
	public void entry(int msgId) {
		Log.i("j", "entry");
		Logger.log("QT_MediaPlayerCore", "setPreparingState");
		if (player.getControllerView() != null) {
			player.getControllerView().onPreparingState();
		}
		// Only the first URL is logged, or null when the array is missing or empty; all of the
		// URLs are passed to setDataSource.
		Logger.log("QT_MediaPlayerCore", StringUtils.newBuilder("playVideo url = ").append(player.mediaUrls != null && player.mediaUrls.length != 0 ? player.mediaUrls[0] : null).toString());
		String[] urls = player.mediaUrls;
		if (urls != null && urls.length != 0) {
			MediaPlayer2 mediaPlayer = player.player;
			if (mediaPlayer != null) {
				mediaPlayer.setDataSource(urls);
				player.player.prepare();
				return;
			}
		}
		// no source or no player: report failure to the state machine
		StateMachine machine = player.stateMachine;
		// 8193 reaches this state's own doAction, which jumps to idle (index 0) from inside this
		// entry call.
		if (machine != null) {
			machine.dispatch(8193);
		}
	}

	@Override
	public void exit() {
		
	}

}
