/*
 * Stand-in for the game-server framework: one state of a player's or a room's state machine.
 * Every step does nothing unless the state overrides it.
 */
package com.game.state;

public class StateBase<T> {
	public void enter(T owner) {
	}

	public void exit(T owner) {
	}

	public void execute(T owner, String cmd, int gid, Object param) {
	}

	public void toNextState(T owner) {
	}

	public void reload(T owner) {
	}
}
