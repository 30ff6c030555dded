package extend.zp;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.room.state.RoomStartGameState;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;

import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.player.state.EXPlayerWaitState;
import extend.zp.room.state.EXRoomStartGameState;
import extend.zp.uitl.ChowCard;
import extend.zp.uitl.Paixing;
import extend.zp.uitl.WinCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/** One test per job of shared/JOBS.md, each going through the module as the host runs it. */
class JobsTest {
	/**
	 * Replaced by every open() or new Harness; it stays null in a test that never builds one, and
	 * stopRoom checks for that.
	 */
	private Harness h;
	private EXPlayer b; // banker
	private EXPlayer o; // the other seat

	/**
	 * The flag is set through the room queue, so it lands between queued requests and timer runs,
	 * never in the middle of one; j06 also calls this between its loop passes.
	 */
	@AfterEach
	void stopRoom() {
		if (h != null) // no timer of this room may run on into the next test
			h.run(() -> h.room.isDestroy = true);
	}

	/**
	 * Nulls the static controller and rule manager first, so the asserts prove that onStart sets
	 * them again instead of a prior test's values surviving.
	 */
	@Test
	void j01StartRegistersTheModule() {
		EXMainServer.gameCtr = null;
		EXMainServer.playerRuleMgr = null;
		h = new Harness();
		assertTrue(Global.gameCtr instanceof EXGameController);
		assertSame(Global.gameCtr, EXMainServer.gameCtr);
		assertNotNull(EXMainServer.playerRuleMgr);
		assertEquals(Config.GAME_ID, Global.gameId);
		// Global.getState must hand back the module's subclasses when asked for the framework's
		// base state classes.
		assertTrue(Global.getState(RoomStartGameState.class) instanceof EXRoomStartGameState);
		assertTrue(Global.getState(PlayerWaitState.class) instanceof EXPlayerWaitState);
		assertTrue(h.p1.stateMachine.curState instanceof EXPlayerWaitState);
	}

	/**
	 * A kan or ti dealt to the non-banker must be laid out at once, so deals are retried until one
	 * has a card three or more times.
	 */
	@Test
	void j02ReadyDealsAfterTheShuffleNotice() {
		List<Integer> dealt;
		for (int i = 0;; i++) { // until the non-banker is dealt a kan or ti
			open(Harness.OPTIONS, true);
			List<Integer> cards = ints(h.last(o.playerid, "811").getTArray("card_list"));
			if (cards.stream().anyMatch(c -> Collections.frequency(cards, c) >= 3)) {
				dealt = cards;
				break;
			}
			assertTrue(i < 30, "no kan dealt in 30 deals");
		}
		// Each hand has 20 cards, arrives sorted, names the banker seat, and comes after the
		// shuffle notice.
		for (EXPlayer p : Arrays.asList(b, o)) {
			ITObject deal = h.last(p.playerid, "811");
			List<Integer> cards = ints(deal.getTArray("card_list"));
			assertEquals(20, cards.size());
			List<Integer> sorted = new ArrayList<>(cards);
			Collections.sort(sorted);
			assertEquals(sorted, cards);
			assertEquals(b.seat, deal.getInt("bank_seat"));
			// seats [1] is seat 1, player 1001, who sent xipai in open().
			assertEquals("[1]", h.last(p.playerid, "xipai").getTArray("seats").toJson());
			assertTrue(indexOf(p.playerid + " xipai ") < indexOf(p.playerid + " 811 "));
		}
		for (int c : dealt) {
			int n = Collections.frequency(dealt, c);
			if (n >= 3) {
				// Three of a card must show as a kan (3) and four as a ti (7), with none left in
				// hand; for example, 105 dealt three times gives the 815 entry 3:105.
				assertTrue(groups(o).contains((n == 4 ? 7 : 3) + ":" + c), "kan/ti of " + c);
				assertFalse(o.cardInhand.contains(c));
			}
		}
	}

	/**
	 * With daniao 1 the deal waits on both niao answers. 832 asks each seat, 833 tells the other
	 * seat the choice, and 811 only comes after the second answer.
	 */
	@Test
	void j03DaNiaoBeforeTheDeal() {
		h = new Harness(Harness.OPTIONS.replace("\"daniao\":0", "\"daniao\":1"));
		h.start();
		assertEquals(1, h.last(1001, "832").getInt("niao"));
		assertEquals(0, h.last(1002, "832").getInt("reload"));
		h.send(1001, "831", "{\"niaoflag\":1}");
		// niaoflag 1 from seat 1 shows to the other seat as niao 10.
		assertEquals("{\"seat\":1,\"niao\":10}", h.last(1002, "833").toJson());
		assertTrue(h.events(1001, "811").isEmpty());
		h.send(1002, "831", "{\"niaoflag\":0}");
		assertEquals("{\"seat\":2,\"niao\":0}", h.last(1001, "833").toJson());
		assertEquals(20, h.last(1001, "811").getTArray("card_list").size());
		assertEquals(20, h.last(1002, "811").getTArray("card_list").size());
	}

	/**
	 * Retries until the opening card (819) matches at least two cards of the banker's dealt hand,
	 * so rule list 1 has to group it.
	 */
	@Test
	void j04BankerOpensWithADrawThenDiscardTip() {
		int c;
		for (int i = 0;; i++) { // until the opening card makes a kan or ti with the banker's hand
			open(Harness.OPTIONS, false);
			c = h.last(b.playerid, "819").getInt("card");
			if (Collections.frequency(ints(h.last(b.playerid, "811").getTArray("card_list")), c) >= 2)
				break;
			assertTrue(i < 40, "no opening kan in 40 deals");
		}
		ITObject draw = h.last(b.playerid, "819");
		assertEquals(b.seat, draw.getInt("seat"));
		assertEquals(19, draw.getInt("left_count"));
		int n = Collections.frequency(ints(h.last(b.playerid, "811").getTArray("card_list")), c);
		// Two in hand plus the opening card make a kan (3) and three make a ti (7), hence n == 3 ?
		// 7 : 3.
		assertTrue(groups(b).contains((n == 3 ? 7 : 3) + ":" + c));
		assertFalse(b.cardInhand.contains(c));
		assertNotNull(h.last(b.playerid, "813"));
		assertTrue(b.stateMachine.curState instanceof EXPlayerDiscardState);
		assertEquals(b.seat, h.room.currenDiscardSeat);
	}

	/**
	 * 203 is not in the banker's hand, so that discard is refused with 3005 and no 812. Then 105
	 * goes out, both seats see 812, and the other seat, holding two 105, gets a pong tip without
	 * any 818.
	 */
	@Test
	void j05DiscardOffersTheCardToTheOther() {
		open(Harness.OPTIONS, false);
		set(Arrays.asList(101, 105, 109, 110), Arrays.asList(105, 105, 201, 207), 204, 204);
		h.send(b.playerid, "611", "{\"card\":203}");
		assertNotNull(h.last(b.playerid, "3005"));
		assertTrue(h.events(b.playerid, "812").isEmpty());
		h.send(b.playerid, "611", "{\"card\":105}");
		String shown = "{\"seat\":" + b.seat + ",\"card\":105}";
		assertEquals(shown, h.last(b.playerid, "812").toJson());
		assertEquals(shown, h.last(o.playerid, "812").toJson());
		assertEquals(Arrays.asList(101, 109, 110), b.cardInhand);
		ITObject tip = tips(o.playerid).get(0);
		assertEquals(2, tip.getInt("type"));
		assertEquals(105, tip.getInt("card"));
		assertTrue(h.events(o.playerid, "818").isEmpty());
	}

	/**
	 * The other seat cannot use 101, so it is thrown (818) and that seat draws 103, the first pile
	 * card. The banker holds two 103 and is offered a pong. Passing it with the uid throws 103
	 * too, and the banker draws 108. With two 108 in hand that makes a wei (4:108), leaving [103,
	 * 103] and a discard tip.
	 */
	@Test
	void j06DrawTurnThrowsAPassedCardAndTheNextSeatDraws() {
		open(Harness.OPTIONS, false);
		set(Arrays.asList(101, 103, 103, 108, 108), Arrays.asList(110, 205, 209), 103, 108, 201, 202, 203);
		h.send(b.playerid, "611", "{\"card\":101}");
		assertEquals("{\"card\":101,\"seat\":" + b.seat + "}", h.last(o.playerid, "818").toJson());
		assertEquals(103, h.events(o.playerid, "819").get(0).getInt("card"));
		assertEquals(o.seat, h.last(b.playerid, "819").getInt("seat"));
		ITObject pong = tips(b.playerid).get(0);
		assertEquals(2, pong.getInt("type"));
		h.send(b.playerid, "612", "{\"id\":" + h.last(b.playerid, "814").getInt("uid") + "}");
		assertEquals("{\"card\":103,\"seat\":" + o.seat + "}", h.last(b.playerid, "818").toJson());
		assertEquals(108, h.last(b.playerid, "819").getInt("card"));
		assertTrue(groups(b).contains("4:108"));
		assertEquals(Arrays.asList(103, 103), b.cardInhand);
		assertNotNull(h.last(b.playerid, "813"));
		assertTrue(b.stateMachine.curState instanceof EXPlayerDiscardState);
	}

	/**
	 * Runs twice, once passing and once taking the win tip (type 8) that comes with the other
	 * seat's wei of a drawn 208. Taking it ends the round with 817 to the banker; passing leaves
	 * that seat at its discard tip (813).
	 */
	@Test
	void j06DrawnWeiThatWinsKeepsItsWinTipOnOffer() {
		for (boolean take : new boolean[] { false, true }) {
			open(Harness.OPTIONS, false);
			set(Arrays.asList(101, 105, 110), Arrays.asList(208, 208, 101, 102, 103, 201, 202, 203), 208, 204);
			h.send(b.playerid, "611", "{\"card\":110}"); // thrown; the other draws 208 and makes a wei
			assertTrue(groups(o).contains("4:208"));
			ITObject tip = h.last(o.playerid, "814");
			assertEquals(8, tip.getTArray("tip_list").getTObject(0).getInt("type"));
			h.send(o.playerid, "612", "{\"id\":" + (take ? tip.getTArray("tip_list").getTObject(0).getInt("id") : tip.getInt("uid")) + "}");
			assertEquals(take, h.last(b.playerid, "817") != null);
			assertEquals(!take, h.last(o.playerid, "813") != null);
			// Closes this pass's room before the next pass builds a new one.
			stopRoom();
		}
	}

	/**
	 * After 209 is thrown, the other seat draws 104. Its chi tip whose opcard holds 102 offers the
	 * bi [105, 106], while the banker, holding two 104, gets a pong tip. The chi answered with
	 * biid [0] is held until the pong is passed. Then both the chi (1:104) and the bi (9:104) are
	 * laid, leaving [110].
	 */
	@Test
	void j07HeavierPongHoldsBackAChiWithBiUntilPassed() {
		open(Harness.OPTIONS, false);
		set(Arrays.asList(104, 104, 108, 209), Arrays.asList(102, 103, 104, 105, 106, 110), 104, 201, 202);
		h.send(b.playerid, "611", "{\"card\":209}"); // thrown; the other draws 104
		ITObject chi = tips(o.playerid).stream()
				.filter(t -> t.getInt("type") == 1 && t.getTArray("opcard").toJson().contains("102")).findFirst().get();
		assertEquals("[105,106]", chi.getTArray("bi_list").getTObject(0).getTArray("opcard").toJson());
		assertEquals(2, tips(b.playerid).get(0).getInt("type"));
		h.send(o.playerid, "612", "{\"id\":" + chi.getInt("id") + ",\"biid\":[0]}");
		assertTrue(h.events(o.playerid, "815").isEmpty()); // the pong on offer weighs more
		h.send(b.playerid, "612", "{\"id\":" + h.last(b.playerid, "814").getInt("uid") + "}");
		assertEquals(Arrays.asList("1:104", "9:104"), groups(o));
		assertEquals(Arrays.asList(110), o.cardInhand);
		assertNotNull(h.last(o.playerid, "813"));
	}

	/**
	 * The other seat draws 210, and its nine cards split as 101-102-103, 201-202-203 and
	 * 202-207-210, so a win tip comes. Taking it sends 816 to both seats and 817 type 0. Ready
	 * then starts round 2 with the winner as banker.
	 */
	@Test
	void j08SelfDrawnWinEndsTheRoundAndReadyStartsTheNext() {
		open(Harness.OPTIONS, false);
		set(Arrays.asList(105, 109, 208), Arrays.asList(101, 102, 103, 201, 202, 202, 203, 207), 210, 201, 204);
		h.send(b.playerid, "611", "{\"card\":109}"); // thrown; the other draws 210 and may win
		ITObject win = tips(o.playerid).stream().filter(t -> t.getInt("type") == 8).findFirst().get();
		h.send(o.playerid, "612", "{\"id\":" + win.getInt("id") + "}");
		assertEquals(o.seat, h.last(b.playerid, "816").getInt("seat"));
		assertNotNull(h.last(o.playerid, "816"));
		ITObject result = h.last(b.playerid, "817");
		assertEquals(0, result.getInt("type"));
		ITArray info = result.getTObject("result").getTArray("info_list");
		for (int i = 0; i < info.size(); i++) {
			ITObject seat = info.getTObject(i);
			boolean winner = seat.getInt("seat") == o.seat;
			assertEquals(winner, seat.getBoolean("is_win"));
			if (winner) // 15 huxi, doubled by mingtang 11 for winning on one's own draw
				assertEquals("30 [{\"mingtang\":11,\"type\":2,\"score\":2}]",
						seat.getInt("hu_xi") + " " + seat.getTArray("mingtang").toJson());
		}
		// The match total keeps the doubled figure, not the base 15.
		assertEquals(30, o.total_huxi);
		h.start();
		assertEquals(2, h.room.round);
		assertEquals(o.seat, h.last(1001, "811").getInt("bank_seat"));
	}

	/**
	 * A wei of 106 is put before the other seat and in weiRoomGroup. The banker's 106 discard then
	 * brings 822 to the banker only and stays in hand until 823 confirms it. After that, 812 goes
	 * to the other seat and 824 only to the banker.
	 */
	@Test
	void j09FangpaoDiscardWaitsForConfirm() {
		open(Harness.OPTIONS, false);
		set(Arrays.asList(101, 106, 109), Arrays.asList(103, 204, 208), 201, 202);
		h.run(() -> group(o, 4, 106));
		h.send(b.playerid, "611", "{\"card\":106}");
		assertEquals("{\"card\":106,\"reload\":0,\"seat\":" + b.seat + "}", h.last(b.playerid, "822").toJson());
		assertTrue(h.events(o.playerid, "812").isEmpty());
		assertTrue(b.cardInhand.contains(106));
		h.send(b.playerid, "823", "{\"card\":106}");
		assertEquals("{\"seat\":" + b.seat + ",\"card\":106}", h.last(o.playerid, "812").toJson());
		assertEquals("{\"card\":106,\"seat\":" + b.seat + "}", h.last(b.playerid, "824").toJson());
		assertNull(h.last(o.playerid, "824"));
		assertFalse(b.cardInhand.contains(106));
	}

	/**
	 * 613 sends a layout as card_list; only a layout that includes the pailie kan of 108 is stored
	 * in paiXing under the seat number and recorded as ChangePaiXing. 615 sets the room typeface.
	 */
	@Test
	void j10LayoutAndTypeface() {
		open(Harness.OPTIONS, false);
		set(Arrays.asList(101, 102, 103, 104), Arrays.asList(205, 206), 201);
		h.run(() -> group(b, 3, 108));
		String seat = String.valueOf(b.seat);
		h.send(b.playerid, "613", layout(104, 103, 102, 101));
		assertNull(h.room.paiXing.getTArray(seat)); // the kan flagged pailie is missing
		h.send(b.playerid, "613", layout(108, 108, 108, 104, 101, 102, 103));
		assertEquals(layout(108, 108, 108, 104, 101, 102, 103), "{\"card_list\":" + h.room.paiXing.getTArray(seat).toJson() + "}");
		assertTrue(h.room.getPlayBack().toJson().contains("\"ChangePaiXing\""));
		h.send(o.playerid, "615", "{\"typeface\":2}");
		assertEquals(2, h.room.typeface);
	}

	/**
	 * After the banker discards 105, the other seat, holding two 105, has a tip pending. Its
	 * reload returns its hand and shows its own kan card1 as 203 but the banker's as 0. It also
	 * resends the pending 814 unchanged, and the banker gets nothing.
	 */
	@Test
	void j11ReloadSendsStateAndPendingTipAgain() {
		open(Harness.OPTIONS, false);
		set(Arrays.asList(105, 109), Arrays.asList(105, 105, 201, 207), 204, 204);
		h.run(() -> {
			group(b, 3, 108);
			group(o, 3, 203);
		});
		h.send(b.playerid, "611", "{\"card\":105}");
		h.send(o.playerid, "reload", null);
		ITObject reload = h.last(o.playerid, "reload");
		assertEquals(Arrays.asList(105, 105, 201, 207), ints(reload.getTArray("hand_card")));
		ITArray info = reload.getTArray("info_list");
		for (int i = 0; i < info.size(); i++) {
			ITObject kan = info.getTObject(i).getTArray("opcard").getTObject(0);
			assertEquals(info.getTObject(i).getInt("seat") == o.seat ? 203 : 0, kan.getInt("card1"));
		}
		List<ITObject> sent = h.events(o.playerid, "814");
		assertEquals(2, sent.size());
		assertEquals(sent.get(0).toJson(), sent.get(1).toJson());
		assertNull(h.last(b.playerid, "reload"));
	}

	@Test
	void j12LastRoundEndsTheMatchAndWritesRedis() {
		// maxRound 1 makes this round the last, so the win ends the match.
		open(Harness.OPTIONS.replace("\"maxRound\":2", "\"maxRound\":1"), false);
		set(Arrays.asList(105, 108, 210), Arrays.asList(101, 102, 103, 201, 202, 202, 203, 207), 201, 204);
		// The other seat wins on this discard with the same nine-card split as in j08.
		h.send(b.playerid, "611", "{\"card\":210}");
		ITObject win = tips(o.playerid).stream().filter(t -> t.getInt("type") == 8).findFirst().get();
		h.send(o.playerid, "612", "{\"id\":" + win.getInt("id") + "}");
		assertNotNull(h.last(b.playerid, "816"));
		ITObject result = h.last(b.playerid, "817");
		// Type 1 marks the match end, with a total_result listing both seats.
		assertEquals(1, result.getInt("type"));
		assertEquals(2, result.getTObject("total_result").getTArray("info_list").size());
		assertEquals(200, o.score.total_score); // finalScore: 100 - (-100) huxi
		assertEquals(-200, b.score.total_score);
		try (Jedis jedis = new Jedis(System.getProperty("redis.host", "127.0.0.1"), Integer.getInteger("redis.port", 6379))) {
			// The record is read from database 5 under the room's military_key: rec_1 holds the
			// playback JSON with cmdList, and round_1, total and an hp field per player must
			// exist.
			jedis.select(5);
			Map<String, String> saved = jedis.hgetAll(h.room.military_key);
			assertTrue(saved.get("rec_1").contains("\"cmdList\""));
			for (String key : Arrays.asList("round_1", "total", "hp_1001", "hp_1002"))
				assertNotNull(saved.get(key), key);
			assertEquals(String.valueOf(o.hp.cur_hp), saved.get("hp_" + o.playerid));
		}
	}

	/**
	 * The entrusted banker discards autoDiscard()'s choice, the last of [101, 105, 110], which is
	 * 110; the other seat, holding two 110, gets a pong tip.
	 */
	@Test
	void j13EntrustedBankerDiscardsByItself() {
		open(Harness.OPTIONS, false);
		set(Arrays.asList(101, 105, 110), Arrays.asList(110, 110, 203), 204, 204);
		h.send(b.playerid, "entrust", null); // its timer fires after about a second
		assertTrue(b.entrust);
		assertEquals("{\"seat\":" + b.seat + ",\"card\":110}", h.last(o.playerid, "812").toJson());
		assertEquals(Arrays.asList(101, 105), b.cardInhand);
		assertEquals(2, tips(o.playerid).get(0).getInt("type"));
	}

	@Test
	void j14DeveloperMainsRun() {
		// Both developer main methods must run without throwing.
		assertDoesNotThrow(() -> WinCard.main(new String[0]));
		assertDoesNotThrow(() -> ChowCard.main(new String[0]));
	}

	/** Starts a round (after a shuffle request if asked) and passes a tianhu tip, leaving the banker at 813. */
	private void open(String options, boolean xipai) {
		h = new Harness(options);
		if (xipai)
			h.send(1001, "xipai", null);
		h.start();
		b = h.banker();
		o = h.other(b);
		// A tianhu tip arrives as 814 after the deal; passing it with its uid lets the banker go
		// on to discard.
		ITObject tianhu = h.last(b.playerid, "814");
		if (tianhu != null)
			h.send(b.playerid, "612", "{\"id\":" + tianhu.getInt("uid") + "}");
	}

	/** Gives both seats a bare table with these hands and sets the draw pile; forgets the events so far. */
	private void set(List<Integer> bankerHand, List<Integer> otherHand, Integer... deck) {
		// Done on the room queue, so no request or timer sees half-set hands.
		h.run(() -> {
			// clear() drops both seats' groups, tips, discards and flags before the new hands go
			// in.
			b.clear();
			o.clear();
			b.cardInhand = new ArrayList<>(bankerHand);
			o.cardInhand = new ArrayList<>(otherHand);
			// The tests expect draws in list order; in j06 the first draw is 103 and the next is
			// 108.
			h.room.card.cardList = new ArrayList<>(Arrays.asList(deck));
		});
		// Cleared after the run has finished, so only events from the test's own requests remain.
		h.events.clear();
	}

	/** Lays a kan (3, flagged pailie) or a wei (4) of card c before the player, as the rules do. */
	private void group(EXPlayer p, int type, int c) {
		// One array object goes into the player's group list and, for a wei, into the room's
		// weiRoomGroup as well.
		int[] cards = { c, c, c };
		(type == 3 ? p.kanGroup : p.weiGroup).add(cards);
		if (type == 4)
			h.room.weiRoomGroup.add(cards);
		// Kans are flagged pailie, which j10's layout check depends on; hu xi comes from
		// Paixing.caclHuxi with the group type.
		p.opCardList.add(new OpCard(type, c, c, c, Paixing.caclHuxi(type, c), type == 3));
	}

	/** "type:card" of every 815 the player got about its own groups. */
	private List<String> groups(EXPlayer p) {
		List<String> result = new ArrayList<>();
		// Keeps only 815 events whose playerid is this player's, so the other seat's groups are
		// not counted.
		for (ITObject e : h.events(p.playerid, "815"))
			if (e.getInt("playerid") == p.playerid)
				result.add(e.getInt("type") + ":" + e.getInt("card"));
		return result;
	}

	private List<ITObject> tips(int playerid) {
		// Reads the last 814 only; if no 814 came, last returns null and this throws.
		ITArray list = h.last(playerid, "814").getTArray("tip_list");
		List<ITObject> result = new ArrayList<>();
		for (int i = 0; i < list.size(); i++)
			result.add(list.getTObject(i));
		return result;
	}

	/**
	 * Returns -1 when nothing matches; j02 compares two positions to check that the shuffle notice
	 * came before the deal.
	 */
	private int indexOf(String prefix) {
		synchronized (h.events) {
			for (int i = 0; i < h.events.size(); i++)
				if (h.events.get(i).startsWith(prefix))
					return i;
		}
		return -1;
	}

	/**
	 * layout(104, 103) gives {"card_list":[{"card":104},{"card":103}]}, the 613 request body.
	 */
	private static String layout(int... cards) {
		StringBuilder s = new StringBuilder("{\"card_list\":[");
		for (int i = 0; i < cards.length; i++)
			s.append(i == 0 ? "" : ",").append("{\"card\":").append(cards[i]).append('}');
		return s.append("]}").toString();
	}

	private static List<Integer> ints(ITArray array) {
		List<Integer> result = new ArrayList<>();
		for (int i = 0; i < array.size(); i++)
			result.add(array.getInt(i));
		return result;
	}
}
