package extend.zp;

import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.permanent.TPServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the module as the host does, with one two-seat room (players 1001 in seat 1 and 1002 in
 * seat 2), and keeps every event sent to a player.
 */
class Harness {
	static final String OPTIONS = "{\"daniao\":0,\"shoupai\":0,\"fengding\":1,\"xi_pai\":true,\"xi_pai_score\":0,"
			+ "\"maxRound\":2,\"tuoguan\":false,\"tuoguan_active_time\":0,\"hpData\":{\"times\":1}}";

	final EXMainServer server = new EXMainServer();
	final EXRoom room;
	final EXPlayer p1;
	final EXPlayer p2;
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	Harness() {
		this(OPTIONS);
	}

	Harness(String options) {
		TPServer.me().eventOut = events::add;
		server.onStart();
		Map<String, String> map = new HashMap<>();
		map.put("maxPlayers", "2");
		map.put("round", "0");
		map.put("options", options);
		room = (EXRoom) server.createRoom("test" + System.nanoTime(), map);
		p1 = (EXPlayer) server.joinRoom(room, 1001);
		p2 = (EXPlayer) server.joinRoom(room, 1002);
	}

	/** Sends a request as the host takes it from a client and waits until the room is idle. */
	void send(int playerid, String cmd, String json) {
		server.request(playerid, cmd, json == null ? null : TObject.newFromJsonData(json));
		await();
	}

	/** Runs code on the room's queue, where requests and timers run, and waits for it. */
	void run(Runnable runnable) {
		room.enqueueRunnable(runnable);
		await();
	}

	void await() {
		try {
			server.awaitIdle();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Both players ready; with daniao 0 this deals and leaves the banker at the discard tip. */
	void start() {
		send(1001, "ready", null);
		send(1002, "ready", null);
	}

	EXPlayer banker() {
		return (EXPlayer) room.playerMapBySeat.get(room.bankerSeat);
	}

	EXPlayer other(EXPlayer player) {
		return player == p1 ? p2 : p1;
	}

	/** The payloads of the events of this code sent to this player, in order. */
	List<ITObject> events(int playerid, String cmd) {
		String prefix = playerid + " " + cmd + " ";
		List<ITObject> result = new ArrayList<>();
		synchronized (events) {
			for (String line : events)
				if (line.startsWith(prefix))
					result.add(TObject.newFromJsonData(line.substring(prefix.length())));
		}
		return result;
	}

	ITObject last(int playerid, String cmd) {
		List<ITObject> list = events(playerid, cmd);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}
}
