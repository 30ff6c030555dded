/*
 * Stand-in for the game-server framework: a round's playback record, which the room saves as JSON.
 */
package com.game.data;

public abstract class BasePlayBack {
	public abstract String toJson();
}
