/*
 * Stand-in for the game-server framework: the game's globals and its states, kept by class key.
 */
package com.game;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.game.state.StateBase;
import com.taurus.core.util.Logger;

public class Global {
	public static int gameId;
	public static GameController gameCtr;
	public static Logger logger = Logger.getLogger(Global.class);
	public static boolean loggerDebug;
	private static final Map<Class<?>, StateBase<?>> states = new ConcurrentHashMap<>();

	public static void registerState(Class<?> key, StateBase<?> state) {
		states.put(key, state);
	}

	@SuppressWarnings("rawtypes")
	public static StateBase getState(Class<?> key) {
		return states.get(key);
	}
}
