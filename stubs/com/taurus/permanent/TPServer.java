/*
 * Stand-in for the game-server framework: the connection server. It keeps the timer pool and
 * delivers each event sent to a player as one line "PLAYERID CMD JSON" to eventOut (standard
 * output by default).
 */
package com.taurus.permanent;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.Consumer;

public class TPServer {
	private static final TPServer instance = new TPServer();
	private final ScheduledThreadPoolExecutor timerPool;
	public volatile Consumer<String> eventOut = System.out::println;

	private TPServer() {
		timerPool = new ScheduledThreadPoolExecutor(1, r -> {
			Thread t = new Thread(r, "timer");
			t.setDaemon(true);
			return t;
		});
		timerPool.setRemoveOnCancelPolicy(true);
	}

	public static TPServer me() {
		return instance;
	}

	public ScheduledThreadPoolExecutor getTimerPool() {
		return timerPool;
	}
}
