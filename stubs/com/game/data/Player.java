/*
 * Stand-in for the game-server framework: a player seated in a room. Events go to the player's
 * client through TPServer. The action timer runs for an entrusted player, or when the room's
 * options turn time-outs on ("tuoguan", "tuoguan_active_time" in seconds), and executes timer_auto
 * on the player's state machine through the room's queue. A player's hp starts at the system
 * property zp.hp (1000000000 by default), since the stand-in keeps no accounts.
 */
package com.game.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.game.state.StateMachine;
import com.taurus.core.entity.ITObject;
import com.taurus.permanent.TPServer;

public class Player {
	public int playerid;
	public int seat;
	public int nextSeat;
	public Room room;
	public StateMachine stateMachine;
	public boolean ready;
	public String nick;
	public boolean xi_pai;
	public boolean is_white;
	public int black_white_rate;
	public int black_white_status;
	public boolean entrust;
	public Score score = new Score();
	public Hp hp = new Hp();
	private ScheduledFuture<?> actionTimer;
	private int timerSeq;

	public static class Score {
		public int round_score;
		public int total_score;
		/** Score of the round by type; a type not written yet reads 0. */
		public Map<Integer, Integer> round_log = new HashMap<Integer, Integer>() {
			private static final long serialVersionUID = 1L;

			@Override
			public Integer get(Object key) {
				return getOrDefault(key, 0);
			}
		};
	}

	public static class Hp {
		public long cur_hp;
		public long total_hp;
	}

	public Player(int playerid, Room room, String session_id) {
		this.playerid = playerid;
		this.room = room;
		nick = String.valueOf(playerid);
		stateMachine = new StateMachine(this);
		hp.cur_hp = Long.getLong("zp.hp", 1000000000L);
	}

	public void initSeat() {
		nextSeat = seat % room.maxPlayers + 1;
	}

	public void clear() {
		score.round_score = 0;
		score.round_log.clear();
	}

	public boolean isEntrust() {
		return entrust;
	}

	public void hp_info(ITObject param) {
		param.putLong("hp", hp.cur_hp);
		param.putLong("total_hp", hp.total_hp);
	}

	public void sendEvent(String cmd, ITObject param) {
		TPServer.me().eventOut.accept(playerid + " " + cmd + " " + (param == null ? "{}" : param.toJson()));
	}

	public void startActionTimer() {
		startActionTimer(0);
	}

	public void startActionTimer(int ms) {
		stopActionTimer();
		if (!entrust) {
			if (!Boolean.TRUE.equals(room.config.getBoolean("tuoguan")))
				return;
			if (ms <= 0)
				ms = room.config.getInt("tuoguan_active_time") * 1000;
		} else if (ms <= 0) {
			ms = 1000;
		}
		final int seq = timerSeq;
		actionTimer = TPServer.me().getTimerPool().schedule(() -> room.enqueueRunnable(() -> {
			if (seq == timerSeq && !room.isDestroy)
				stateMachine.execute("timer_auto", 0, null);
		}), ms, TimeUnit.MILLISECONDS);
	}

	public void stopActionTimer() {
		timerSeq++;
		if (actionTimer != null)
			actionTimer.cancel(false);
		actionTimer = null;
	}
}
