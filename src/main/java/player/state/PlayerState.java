/*
 * Contract for StateMachine's states: handle a message, enter with the triggering id, exit.
 */
package player.state;

public interface PlayerState {
	public void doAction(int msgId);
	public void entry(int msgId);
	public void exit();
}
