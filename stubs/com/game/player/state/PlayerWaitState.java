/*
 * Stand-in for the game-server framework: a player waiting for its turn. A game registers its own
 * wait state under this key.
 */
package com.game.player.state;

import com.game.data.Player;
import com.game.state.StateBase;

public class PlayerWaitState extends StateBase<Player> {
}
