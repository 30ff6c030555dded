/*
 * Stand-in for the game-server framework: the key of the state a room enters when every seat is
 * ready. A game registers its own start state under it.
 */
package com.game.room.state;

import com.game.data.Room;
import com.game.state.StateBase;

public class RoomStartGameState extends StateBase<Room> {
}
