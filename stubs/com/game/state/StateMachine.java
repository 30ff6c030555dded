/*
 * Stand-in for the game-server framework: the state machine of a player or a room.
 */
package com.game.state;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class StateMachine {
	private final Object owner;
	public StateBase curState;
	public StateBase lastState;

	public StateMachine(Object owner) {
		this.owner = owner;
	}

	/**
	 * Exits the current state, keeps it as lastState and enters the new one. An enter that changes
	 * state again has the last word.
	 */
	public void changeState(StateBase state) {
		if (curState != null)
			curState.exit(owner);
		lastState = curState;
		curState = state;
		state.enter(owner);
	}

	public void execute(String cmd, int gid, Object param) {
		if (curState != null)
			curState.execute(owner, cmd, gid, param);
	}

	public void toNextState() {
		if (curState != null)
			curState.toNextState(owner);
	}
}
