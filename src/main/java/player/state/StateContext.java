/*
 * Empty marker type; states cast it to StateMachine to reach jumpState.
 */
package player.state;

public interface StateContext {


	
}
