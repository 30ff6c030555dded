/*
 * The host's part, in short: starts the ZP module, makes one two-seat room from the options file
 * (example/room.json by default) and seats two players, then passes on the requests read from
 * standard input, one a line: PLAYERID CMD [JSON]. Events sent to players are printed on standard
 * output as PLAYERID CMD JSON; logs go to standard error.
 *
 * Usage: Start [options.json] [playerid1 playerid2]
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.game.data.Room;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

import extend.zp.EXMainServer;

public class Start {
	public static void main(String[] args) throws Exception {
		String options = new String(Files.readAllBytes(Paths.get(args.length > 0 ? args[0] : "example/room.json")), "UTF-8");
		int[] players = { 1001, 1002 };
		if (args.length > 2) {
			players[0] = Integer.parseInt(args[1]);
			players[1] = Integer.parseInt(args[2]);
		}

		Map<String, String> roomMap = new HashMap<>();
		roomMap.put("id", "100001");
		roomMap.put("maxPlayers", "2");
		roomMap.put("round", "0");
		roomMap.put("options", options);

		EXMainServer server = new EXMainServer();
		server.onStart();
		Room room = server.createRoom("100001", roomMap);
		for (int playerid : players)
			server.joinRoom(room, playerid);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().isEmpty())
				continue;
			String[] parts = line.trim().split("\\s+", 3);
			try {
				ITObject params = parts.length > 2 ? TObject.newFromJsonData(parts[2]) : null;
				server.request(Integer.parseInt(parts[0]), parts[1], params);
			} catch (RuntimeException e) {
				System.err.println("skipped line: " + line + " (" + e + ")");
			}
		}
		server.awaitIdle();
	}
}
