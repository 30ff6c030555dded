/*
 * Stand-in for the game-server framework: the host's side of a game module. onStart sets up the
 * framework states and the controller; the host then makes rooms, seats players and passes each
 * request on the room's queue, either to the controller method marked with its @ActionKey or to
 * the framework's own handling (ready, reload, entrust, xipai, dismiss).
 */
package com.game;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import com.game.data.Player;
import com.game.data.Room;
import com.game.player.state.PlayerPauseState;
import com.game.player.state.PlayerWaitState;
import com.game.room.state.RoomStartGameState;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.core.routes.ActionKey;
import com.taurus.permanent.TPServer;

public abstract class MainServer {
	private final Map<String, Method> actions = new ConcurrentHashMap<>();
	private final Map<Integer, Player> players = new ConcurrentHashMap<>();
	private final List<Room> rooms = new CopyOnWriteArrayList<>();

	public void onStart() {
		Global.registerState(PlayerWaitState.class, new PlayerWaitState());
		Global.registerState(PlayerPauseState.class, new PlayerPauseState());
		Global.registerState(RoomStartGameState.class, new RoomStartGameState());
		Global.gameCtr = newController();
		for (Method method : Global.gameCtr.getClass().getMethods()) {
			ActionKey key = method.getAnnotation(ActionKey.class);
			if (key != null)
				actions.put(key.value(), method);
		}
	}

	public abstract Room newRoom(String roomid, Map<String, String> redis_room_map);

	public abstract Player newPlayer(int playerid, Room room, String session_id);

	protected abstract GameController newController();

	public Room createRoom(String roomid, Map<String, String> redis_room_map) {
		Room room = newRoom(roomid, redis_room_map);
		rooms.add(room);
		return room;
	}

	/**
	 * Seats a new player at the room's first free seat.
	 */
	public Player joinRoom(Room room, int playerid) {
		Player player = newPlayer(playerid, room, "session_" + playerid);
		int seat = 1;
		while (room.playerMapBySeat.containsKey(seat))
			seat++;
		player.seat = seat;
		player.initSeat();
		room.playerMapById.put(playerid, player);
		room.playerMapBySeat.put(seat, player);
		players.put(playerid, player);
		player.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		return player;
	}

	/**
	 * Takes a request from a player's client; params may be null.
	 */
	public void request(int playerid, String cmd, ITObject params) {
		Player player = players.get(playerid);
		if (player == null) {
			Global.logger.error("no player " + playerid);
			return;
		}
		ITObject param = params == null ? TObject.newInstance() : params;
		player.room.enqueueRunnable(() -> handle(player, cmd, param));
	}

	@SuppressWarnings("unchecked")
	private void handle(Player player, String cmd, ITObject params) {
		Room room = player.room;
		if (room.isDestroy)
			return;
		Method method = actions.get(cmd);
		if (method != null) {
			try {
				method.invoke(Global.gameCtr, null, params, 0, player);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			return;
		}
		switch (cmd) {
			case "ready":
				player.ready = true;
				if (!room.isplaying && room.playerMapBySeat.size() == room.maxPlayers
						&& room.playerMapById.values().stream().allMatch(p -> p.ready)) {
					room.clear();
					room.stateMachine.changeState(Global.getState(RoomStartGameState.class));
				}
				break;
			case "reload":
				player.sendEvent("reload", room.getReloadInfo(player));
				player.stateMachine.curState.reload(player);
				break;
			case "entrust":
				player.entrust = !player.entrust;
				player.stateMachine.execute("entrust", 0, null);
				break;
			case "xipai":
				if (Boolean.TRUE.equals(room.config.getBoolean("xi_pai")))
					player.xi_pai = true;
				break;
			case "dismiss":
				room.saveMilitaryTotal(true);
				break;
			default:
				Global.logger.error("unknown request " + cmd);
		}
	}

	/**
	 * Waits until no room has queued work and no timer is pending or running.
	 */
	public void awaitIdle() throws InterruptedException {
		ScheduledThreadPoolExecutor timers = TPServer.me().getTimerPool();
		int quiet = 0;
		while (quiet < 3) {
			Thread.sleep(20);
			boolean idle = timers.getQueue().isEmpty() && timers.getActiveCount() == 0;
			for (Room room : rooms)
				idle &= room.isIdle();
			quiet = idle ? quiet + 1 : 0;
		}
	}
}
