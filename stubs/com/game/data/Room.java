/*
 * Stand-in for the game-server framework: a room built from its Redis map ("options" JSON becomes
 * config, its "hpData" becomes hpData). Every request and timer callback of a room runs on the
 * room's own serial queue. Round records and totals go to Redis database 5.
 */
package com.game.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.game.Global;
import com.game.state.StateMachine;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;
import com.taurus.core.plugin.redis.Redis;

import redis.clients.jedis.Jedis;

public class Room {
	public String roomid;
	public ITObject config;
	public ITObject hpData;
	public Map<Integer, Player> playerMapById = new LinkedHashMap<>();
	public Map<Integer, Player> playerMapBySeat = new LinkedHashMap<>();
	public int activeSeat;
	public int bankerSeat;
	public int maxPlayers;
	public int round;
	public int maxRound;
	public boolean isplaying;
	public boolean isDestroy;
	public boolean isEntrust;
	public int xi_pai_score;
	public boolean while_list;
	public int white_value;
	public String military_key;
	public BasePlayBack playBackData;
	public StateMachine stateMachine;
	private final ExecutorService queue;
	private final AtomicInteger pending = new AtomicInteger();

	public Room(String roomid, Map<String, String> redis_room_map) {
		this.roomid = roomid;
		config = TObject.newFromJsonData(redis_room_map.get("options"));
		hpData = config.getTObject("hpData");
		maxPlayers = Integer.parseInt(redis_room_map.get("maxPlayers"));
		round = Integer.parseInt(redis_room_map.getOrDefault("round", "0"));
		maxRound = config.getInt("maxRound");
		military_key = "military_" + roomid;
		stateMachine = new StateMachine(this);
		queue = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "room-" + roomid);
			t.setDaemon(true);
			return t;
		});
	}

	public void broadCastToClient(int excludePlayerId, String cmd, ITObject param) {
		for (Player player : playerMapById.values())
			if (player.playerid != excludePlayerId)
				player.sendEvent(cmd, param);
	}

	/**
	 * Runs cmd at once on the state machine of every player but the sender.
	 */
	public void broadCastToServer(int fromPlayerId, String cmd, Object param) {
		for (Player player : playerMapById.values())
			if (player.playerid != fromPlayerId)
				player.stateMachine.execute(cmd, 0, param);
	}

	public void enqueueRunnable(Runnable runnable) {
		pending.incrementAndGet();
		queue.execute(() -> {
			try {
				runnable.run();
			} catch (Throwable e) {
				Global.logger.error("room " + roomid + ": " + e);
				e.printStackTrace();
			} finally {
				pending.decrementAndGet();
			}
		});
	}

	public boolean isIdle() {
		return pending.get() == 0;
	}

	public ITObject getReloadInfo(Player player) {
		return TObject.newInstance();
	}

	public void startGame() {
		isplaying = true;
		round++;
	}

	/**
	 * Ends the round: the record is saved, then the match ends after the last round, or the round
	 * result is sent and the players ready up for the next one.
	 */
	public void endGame() {
		isplaying = false;
		saveRecRound();
		if (round >= maxRound)
			saveMilitaryTotal(false);
		else
			roomResult();
	}

	protected void roomResult() {
	}

	public void saveRecRound() {
		if (playBackData == null)
			return;
		try (Jedis jedis = Redis.use("group1_db5").getJedis()) {
			jedis.hset(military_key, "rec_" + round, playBackData.toJson());
		}
	}

	/**
	 * Writes the players' totals and finishes the room.
	 */
	public void saveMilitaryTotal(boolean dismiss) {
		ITArray totals = TArray.newInstance();
		for (Player player : playerMapBySeat.values()) {
			ITObject total = TObject.newInstance();
			total.putInt("playerid", player.playerid);
			total.putInt("score", player.score.total_score);
			player.hp_info(total);
			totals.addTObject(total);
			player.stopActionTimer();
		}
		try (Jedis jedis = Redis.use("group1_db5").getJedis()) {
			jedis.hset(military_key, "total", totals.toJson());
		}
		isplaying = false;
		isDestroy = true;
	}

	/**
	 * Moves each player's hp by the round's score and writes it.
	 */
	public void redisUpdateHp() {
		try (Jedis jedis = Redis.use("group1_db5").getJedis()) {
			for (Player player : playerMapBySeat.values()) {
				player.hp.cur_hp += multipleScore(player.score.round_score);
				player.hp.total_hp += multipleScore(player.score.round_score);
				jedis.hset(military_key, "hp_" + player.playerid, String.valueOf(player.hp.cur_hp));
			}
		}
	}

	public int multipleScore(int score) {
		if (hpData != null && hpData.containsKey("times"))
			return score * hpData.getInt("times");
		return score;
	}

	/**
	 * Tells the room which seats asked for a shuffle and clears the requests.
	 */
	public void notifyXiPai() {
		ITArray seats = TArray.newInstance();
		for (Player player : playerMapById.values()) {
			if (player.xi_pai)
				seats.addInt(player.seat);
			player.xi_pai = false;
		}
		ITObject param = TObject.newInstance();
		param.putTArray("seats", seats);
		broadCastToClient(0, "xipai", param);
	}

	public void clear() {
	}
}
