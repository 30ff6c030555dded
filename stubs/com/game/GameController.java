/*
 * Stand-in for the game-server framework: the base of a game's controller. The host routes each
 * request code to the controller method marked with that @ActionKey.
 */
package com.game;

public class GameController {
}
