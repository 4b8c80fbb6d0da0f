/*
 * Owns one instance of each player state and forwards message ids to the current one. That state
 * either ignores an id or calls jumpState, which exits it, switches by list index and enters the
 * next state with the same id.
 */
package player.state;

import java.util.ArrayList;
import java.util.List;

import common.text.StringUtils;
import media.player.PlayerView;

public class StateMachine implements StateContext{
	public static final String TAG = StringUtils.newBuilder("VDMPlayer_").append(StateMachine.class.getSimpleName()).toString();

	// state indices: 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 complete, 6 error
	public List<PlayerState> states = new ArrayList<PlayerState>();
	public PlayerState state;
	
	public int previousState;
	public int currentState;
	
	public StateMachine(PlayerView player) {
		PlayerState idleState = new IdleState(player, this);
		PlayerState preparingState = new PreparingState(player, this);
		PlayerState preparedState = new PreparedState(player, this);
		PlayerState rePlayState = new RePlayState(player, this);
		PlayerState pauseState = new PauseState(player, this);
        PlayerState completeState = new CompleteState(player, this);
        PlayerState playErrorState = new PlayErrorState(player, this);
		
        // Insertion order sets the indices that all jumpState calls use; an index outside 0 to 6
        // throws from List.get after the old state's exit has already run.
        states.add(idleState);
		states.add(preparingState);
		states.add(preparedState);
        states.add(rePlayState);
        states.add(pauseState);
		states.add(completeState);
		states.add(playErrorState);
		
		//initialize state
		this.state = idleState;
	}

	public void dispatch(int msgId) {
		state.doAction(msgId);
	}
	
	/**
	 * If entry dispatches again, as PreparedState's does, the nested jump logs first and this log
	 * then shows its values: going from 1 to 2 and on to 3 logs previous 2, current 3 twice.
	 */
	public void jumpState(int stateInt, int msgId) {
		this.state.exit();
		this.state = states.get(stateInt);
		this.previousState = this.currentState;
		this.currentState = stateInt;
		this.state.entry(msgId);
		StringUtils.appendAndLog(StringUtils.newBuilder("jump mPrevState=").append(previousState).append(", currStateInt="), this.currentState, TAG);
	}


	
	
}
