/*
 * Stand-in for the game-server framework: a player paused while others answer a tip. Going on
 * resumes the state that was paused.
 */
package com.game.player.state;

import com.game.data.Player;
import com.game.state.StateBase;

public class PlayerPauseState extends StateBase<Player> {
	@SuppressWarnings("unchecked")
	@Override
	public void toNextState(Player owner) {
		owner.stateMachine.lastState.toNextState(owner);
	}
}
