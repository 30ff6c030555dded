package extend.zp;

import static org.junit.jupiter.api.Assertions.*;

import com.game.Global;
import com.game.state.StateBase;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import extend.zp.player.state.EXPlayerDisCardTipState;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.player.state.EXPlayerDrawTipState;
import extend.zp.player.state.EXPlayerWaitState;
import extend.zp.tip.Action;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.tip.TipManager;
import extend.zp.uitl.ChowCard;
import extend.zp.uitl.Paixing;
import extend.zp.uitl.WinCard;
import extend.zp.uitl.WinCardNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RulesTest {
	final Harness h = new Harness();
	final EXRoom room = h.room;
	final EXPlayer p1 = h.p1;
	final EXPlayer p2 = h.p2;
	/** Cards of the tips whose rule ran, in order. */
	final List<Integer> ran = new ArrayList<>();
	/** A rule that only records that its action ran. */
	final IRuleBase rec = new IRuleBase() {
		public boolean condition(EXPlayer player) {
			return false;
		}

		public void action(EXPlayer player) {
			ran.add(player.actionTip.card);
		}
	};
	int moves;
	/** A state whose toNextState only counts, to see the active player being moved on. */
	final StateBase<EXPlayer> counting = new StateBase<EXPlayer>() {
		public void toNextState(EXPlayer owner) {
			moves++;
		}
	};

	private static List<Integer> cards(Integer... cards) {
		return new ArrayList<>(Arrays.asList(cards));
	}

	private static OpCard op(int type, int card, int huXi) {
		return new OpCard(type, card, card, card, huXi);
	}

	private static List<OpCard> ops(OpCard... groups) {
		return new ArrayList<>(Arrays.asList(groups));
	}

	private Tip tip(int card, int weight, int type) {
		return new Tip(card, TArray.newInstance(), weight, rec, type);
	}

	/** Hand and table of p1, for the win checks, with p1 the active seat after the opening. */
	private boolean win(List<Integer> hand, int card, OpCard... table) {
		room.isTianHu = false;
		room.activeSeat = p1.seat;
		p1.cardInhand = hand;
		p1.opCardList = ops(table);
		return Paixing.checkWin(p1, card);
	}

	@Test
	void winNeedsFifteenHuxiAPairOnlyWithPaoOrTiAndMayUpgradeToPao() {
		// 12 on the table + 1-2-3 (3) is 15; one less on the table is 14
		assertTrue(win(cards(101, 102), 103, op(4, 206, 6), op(3, 205, 6)));
		assertEquals(15, p1.huXi);
		assertEquals(1, p1.handCard.size());
		assertFalse(win(cards(101, 102), 103, op(4, 206, 6), op(2, 205, 3), op(2, 104, 1), op(2, 105, 1)));
		// 9 + 2-7-10 (6)
		assertTrue(win(cards(202, 207), 210, op(4, 206, 6), op(2, 205, 3)));

		// a ti on the table: the hand must keep exactly one pair
		p1.tiCount = 1;
		assertTrue(win(cards(101, 102, 105, 105), 103, op(7, 203, 12)));
		assertEquals(2, p1.handCard.size());
		assertFalse(win(cards(101, 102, 203, 204, 205), 103, op(7, 210, 12)));
		assertFalse(win(cards(104, 105, 106, 106), 103, op(7, 203, 12)));
		// four 206 with the card: split into 206x3 + 206-207-208
		assertTrue(win(cards(105, 105, 206, 206, 206, 207, 208), 206, op(7, 203, 12)));
		// without pao or ti a pair is not allowed
		p1.tiCount = 0;
		assertFalse(win(cards(101, 102, 105, 105), 103, op(4, 206, 6), op(3, 205, 6)));

		// the same rule in each search: WinCard from tiCount + kongCount, WinCardNew from isjiang
		List<OpCard> t12 = ops(op(4, 206, 6), op(3, 205, 6));
		List<Integer> pairHand = cards(101, 102, 103, 105, 105);
		p1.opCardList = t12;
		p1.kongCount = 1;
		assertTrue(new WinCard(pairHand, 0).tryWin(p1));
		assertFalse(new WinCard(cards(101, 102, 103, 105, 105, 106, 106), 0).tryWin(p1));
		p1.kongCount = 0;
		assertFalse(new WinCard(pairHand, 0).tryWin(p1));
		assertTrue(new WinCard(cards(105, 105, 105, 106, 107), 105).tryWin(p1));
		assertTrue(new WinCardNew(pairHand, 0, 0, true, t12).checkHu());
		assertFalse(new WinCardNew(pairHand, 0, 0, false, t12).checkHu());
		assertFalse(new WinCardNew(cards(101, 102, 103), 0, 0, true, t12).checkHu());

		// every split is kept once: three runs (21) and three triples (15)
		assertEquals(2, new WinCardNew(cards(101, 101, 101, 102, 102, 102, 103, 103, 103), 0, 0, false, t12)
				.opCardsList.size());
		WinCardNew full = new WinCardNew(cards(206, 206, 206, 207, 208), 206, 0, false,
				ops(op(4, 203, 6), op(3, 204, 6), op(2, 104, 1), op(2, 105, 1)));
		assertEquals(1, full.opCardsList.size());
		List<OpCard> layout = full.opCardsList.get(0);
		assertEquals(6, layout.size());
		assertEquals(17, layout.stream().mapToInt(o -> o.huXi).sum());
		assertTrue(layout.stream().anyMatch(o -> o.type == 1 && o.card1 == 206 && o.card2 == 207 && o.card3 == 208));

		// the drawn card upgrades a pong to pao: hand 1-2-3 + pair 106 is only whole when the drawn 205 joins the pong as a pao:
		// 6 on the table - pong 205 (3) + pao 205 (9) + 1-2-3 (3) = 15
		p1.pongGroup.add(new int[] { 205, 205, 205 });
		assertTrue(win(cards(101, 102, 103, 106, 106), 205, op(2, 205, 3), op(2, 203, 3)));
		assertEquals(0, p1.kongCount);
		assertEquals(2, p1.handCard.size());
		assertFalse(win(cards(101, 102, 103, 106, 106), 205, op(2, 205, 3), op(2, 104, 1), op(2, 105, 1)));
		room.paochucardlist.add(205);
		assertFalse(win(cards(101, 102, 103, 106, 106), 205, op(2, 205, 3), op(2, 203, 3)));
		p1.pongGroup.clear();

		// a kan (or wei) goes to pao only on another seat's card: 9 - 6 + 9 + 3 = 15
		p1.kanGroup.add(new int[] { 205, 205, 205 });
		assertFalse(win(cards(101, 102, 103, 106, 106), 205, op(3, 205, 6), op(2, 203, 3)));
		room.activeSeat = p2.seat;
		assertTrue(Paixing.checkWin(p1, 205));
		p1.opCardList = ops(op(3, 205, 6), op(2, 104, 1), op(2, 105, 1));
		assertFalse(Paixing.checkWin(p1, 205));
		p1.kanGroup.clear();
		p1.weiGroup.add(new int[] { 205, 205, 205 });
		p1.opCardList = ops(op(4, 205, 6), op(2, 203, 3));
		assertTrue(Paixing.checkWin(p1, 205));
		p1.opCardList = ops(op(4, 205, 6), op(2, 104, 1), op(2, 105, 1));
		assertFalse(Paixing.checkWin(p1, 205));
		room.activeSeat = p1.seat;
		p1.opCardList = ops(op(4, 205, 6), op(2, 203, 3));
		assertFalse(Paixing.checkWin(p1, 205));
	}

	@Test
	void chowOffersEveryChiAndABiGroupForAHeldCopy() {
		// 1-3 around 102 and the pair 202; 110 held three times takes no part (no 2-7-10)
		ITArray list = TArray.newInstance();
		assertTrue(new ChowCard(cards(101, 103, 107, 110, 110, 110, 202, 202), 102).tryChow(list));
		assertEquals("[{\"opcard\":[103,101]},{\"opcard\":[202,202]}]", list.toJson());
		list = TArray.newInstance();
		assertTrue(new ChowCard(cards(101, 103, 107, 110, 208), 102).tryChow(list));
		assertEquals("[{\"opcard\":[103,101]},{\"opcard\":[107,110]}]", list.toJson());

		// a held 105 must be taken too: each chi carries the bi group left for it, and 104-106
		// leaves none, so it is not offered
		list = TArray.newInstance();
		assertTrue(new ChowCard(cards(103, 104, 105, 106, 107), 105).tryChow(list));
		assertEquals("[{\"opcard\":[104,103],\"bi_list\":[{\"opcard\":[106,107]}]},"
				+ "{\"opcard\":[106,107],\"bi_list\":[{\"opcard\":[104,103]}]}]", list.toJson());
		assertFalse(new ChowCard(cards(104, 105, 106), 105).tryChow(TArray.newInstance()));
		// the card with the same point of the other kind
		list = TArray.newInstance();
		assertTrue(new ChowCard(cards(102, 202), 102).tryChow(list));
		assertEquals("[{\"opcard\":[102,202]}]", list.toJson());

		// EXPlayer.chi: one tip per chi with its bi_list (weight 1 off the active seat)
		room.activeSeat = p2.seat;
		p1.cardInhand = cards(103, 104, 105, 106, 107);
		assertTrue(p1.chi(105, rec));
		assertEquals(2, p1.tipMgr.tipMap.size());
		for (Tip t : p1.tipMgr.tipMap.values()) {
			assertEquals(1, t.type);
			assertEquals(1, t.weight);
			assertEquals(105, t.card);
			assertEquals(1, t.bi_list.size());
		}
		p1.tipMgr.clean();
		assertFalse(p1.chi(0, rec));
		p1.chouChiSet.add(105);
		assertFalse(p1.chi(105, rec));
		p2.cardInhand = cards(103, 104, 106, 107);
		p2.entrust = true;
		assertFalse(p2.chi(105, rec));
		assertTrue(p2.chouChiSet.contains(105));
		assertTrue(p1.tipMgr.tipMap.isEmpty());
		assertTrue(p2.tipMgr.tipMap.isEmpty());
	}

	@Test
	void heaviestActionWaitsForOtherSeatsTipsThenRuns() {
		room.activeSeat = p1.seat;
		room.tipMap.put(p2.seat, p2.tipMgr);
		p2.tipMgr.addTip(tip(0, 5, 2));
		room.addAction(new Action(tip(1, 1, 1), p1));
		room.addAction(new Action(tip(2, 3, 2), p1)); // heavier: replaces
		room.addAction(new Action(tip(3, 2, 1), p1)); // lighter: dropped
		room.addAction(new Action(tip(4, 3, 2), p1)); // equal: joins
		assertEquals(Arrays.asList(2, 4), room.actionList.stream().map(a -> a.tip.card).toList());
		assertTrue(ran.isEmpty());

		// a tie on the other seat still blocks
		p2.tipMgr.clean();
		p2.tipMgr.addTip(tip(0, 3, 2));
		room.checkAction();
		assertTrue(ran.isEmpty());

		// a lighter tip on the other seat and any tip of the acting seat do not; the other seat
		// is pulled out of its tip state
		p2.tipMgr.clean();
		p2.tipMgr.addTip(tip(0, 2, 1));
		p1.tipMgr.addTip(tip(0, 9, 8));
		room.tipMap.put(p1.seat, p1.tipMgr);
		p2.stateMachine.curState = Global.getState(EXPlayerDisCardTipState.class);
		room.checkAction();
		assertEquals(Arrays.asList(2, 4), ran);
		assertTrue(room.actionList.isEmpty());
		assertTrue(p2.stateMachine.curState instanceof EXPlayerWaitState);

		// nothing queued and no tips: the active player moves on
		room.tipMap.clear();
		p1.stateMachine.curState = counting;
		room.checkAction();
		assertTrue(room.isAllPass);
		assertEquals(1, moves);
	}

	@Test
	void passingRecordsChouCardsAndChoosingChiDropsOtherKinds() {
		room.activeSeat = p2.seat;
		p2.stateMachine.curState = counting;
		TipManager m = p1.tipMgr;

		// pass on a discard: chi and pong cards are remembered, the active player moves on
		m.addTip(tip(105, 1, 1));
		m.addTip(tip(106, 2, 2));
		room.tipMap.put(p1.seat, m);
		p1.stateMachine.curState = Global.getState(EXPlayerDisCardTipState.class);
		m.choicAction(m.getUid(), null);
		assertEquals(Set.of(105), p1.chouChiSet);
		assertEquals(Set.of(106), p1.chouPongSet);
		assertTrue(p1.stateMachine.curState instanceof EXPlayerWaitState);
		assertEquals(1, moves);

		// choosing a chi: pong and win tips go, another chi stays, the chi runs
		p1.chouPongSet.clear();
		Tip chi = tip(107, 1, 1);
		Tip chi2 = tip(107, 1, 1);
		m.addTip(chi);
		m.addTip(chi2);
		m.addTip(tip(107, 2, 2));
		m.addTip(tip(107, 7, 8));
		ITArray biid = TArray.newInstance();
		m.choicAction(chi.id, biid);
		assertEquals(Set.of(chi2.id), m.tipMap.keySet());
		assertSame(biid, chi.biid);
		assertEquals(Set.of(107), p1.chouPongSet);
		assertEquals(Arrays.asList(107), ran);

		// unknown ids: ignored when answering a discard, an error on a draw
		assertDoesNotThrow(() -> m.choicAction(99999, null));
		assertThrows(Error.class, () -> m.doAction(99999, null));

		// pass on a draw: chi cards are remembered and the previous state comes back
		m.clean();
		m.addTip(tip(108, 1, 1));
		room.tipMap.put(p1.seat, m);
		p1.stateMachine.lastState = counting;
		p1.stateMachine.curState = Global.getState(EXPlayerDrawTipState.class);
		m.doAction(m.getUid(), null);
		assertTrue(p1.chouChiSet.contains(108));
		assertSame(counting, p1.stateMachine.curState);
		assertEquals(2, moves);
	}

	/** p1 (banker, seat 1) wins with this hand group and table; the wall is not empty. */
	private int score(OpCard hand, OpCard... table) {
		p1.handCard.clear();
		p1.handCard.push(hand);
		p1.opCardList = ops(table);
		return room.caclScore(p1);
	}

	@Test
	void scoreAppliesMingtangAndCaps() {
		room.bankerSeat = p1.seat;
		room.isTianHu = false;
		room.isDiHu = false;
		room.card.cardList.add(101);
		// caclScoreNew scores every layout and keeps the best
		// 1-2-3 three times: three runs (12 + 9 = 21) beat three triples (12 + 3 = 15)
		p1.cardInhand = cards(101, 101, 101, 102, 102, 102, 103, 103);
		p1.opCardList = ops(op(3, 110, 3), op(4, 206, 6), op(2, 205, 3));
		assertEquals(21, room.caclScoreNew(p1, 103, false));
		assertEquals(6, p1.tmpopCardList.size());
		assertEquals(3, p1.tmpopCardList.stream().filter(o -> o.type == 1).count());
		assertTrue(p1.mingtangListtmp.isEmpty());
		// with 11 on the table only the runs make 15; 20 huxi doubles
		p1.opCardList = ops(op(3, 110, 3), op(4, 206, 6), op(2, 105, 1), op(2, 104, 1));
		assertEquals(40, room.caclScoreNew(p1, 103, false));
		assertEquals(9, p1.mingtangListtmp.get(0).mingTang);
		// haidi doubles again
		room.card.cardList.clear();
		assertEquals(80, room.caclScoreNew(p1, 103, false));
		// tianhu for the banker
		room.isTianHu = true;
		assertEquals(100, room.caclScoreNew(p1, 103, false));
		assertEquals(5, p1.mingtangListtmp.get(0).mingTang);
		// no layout
		assertEquals(0, room.caclScoreNew(p1, 109, false));

		// caclScore on the grouped hand
		room.card.cardList.add(101);
		OpCard red3 = new OpCard(1, 102, 107, 110, 3);
		OpCard black = new OpCard(1, 103, 104, 105, 0);
		// tianhu: 100 for the banker, and for the other seat (which also makes it dihu)
		assertEquals(100, score(red3, op(2, 107, 1), op(3, 205, 6), op(4, 206, 6)));
		assertEquals(5, p1.mingtangList.get(0).mingTang);
		room.bankerSeat = p2.seat;
		room.isDiHu = false;
		assertEquals(100, score(red3, op(2, 107, 1), op(3, 205, 6), op(4, 206, 6)));
		assertTrue(room.isDiHu);
		room.bankerSeat = p1.seat;
		room.isTianHu = false;
		room.isDiHu = false;

		// 6 red, 16 huxi: no mingtang
		assertEquals(16, score(red3, op(2, 107, 1), op(3, 205, 6), op(4, 206, 6)));
		// red counts: none 100, one x2, 10 x2, 13 flat 100
		assertEquals(100, score(black, op(3, 205, 6), op(4, 206, 6), op(2, 203, 3)));
		assertEquals(30, score(new OpCard(1, 101, 102, 103, 3), op(4, 206, 6), op(3, 205, 6)));
		assertEquals(36, score(red3, op(7, 202, 12), op(2, 210, 3)));
		assertEquals(100, score(red3, op(7, 202, 12), op(2, 210, 3), op(2, 107, 1)));
		// huxi 20 doubles, 30 is 100
		assertEquals(40, score(red3, op(2, 107, 1), op(3, 205, 6), op(4, 206, 6), op(2, 203, 3), op(2, 104, 1)));
		assertEquals(100, score(red3, op(2, 107, 1), op(3, 205, 6), op(4, 206, 6), op(7, 204, 12), op(2, 103, 1),
				op(2, 104, 1)));
		// haidi (empty wall) doubles, not on a discard win
		room.card.cardList.clear();
		assertEquals(32, score(red3, op(2, 107, 1), op(3, 205, 6), op(4, 206, 6)));
		room.isFanPao = true;
		assertEquals(16, score(red3, op(2, 107, 1), op(3, 205, 6), op(4, 206, 6)));
		room.isFanPao = false;

		// no red 100 + huxi 30 100 + first discard taken 100, x2 haidi x2 self-drawn = 1200
		room.roomoutcardlist.add(109);
		room.activeCard = 109;
		room.winSeat = p1.seat;
		int[] caps = { 1200, 200, 400, 800 };
		for (int fengding = 0; fengding <= 3; fengding++) {
			room.config.putInt("fengding", fengding);
			assertEquals(caps[fengding], score(black, op(7, 203, 12), op(7, 204, 12), op(3, 205, 6)));
		}
		room.config.putInt("fengding", 0);
		room.isFanPao = true;
		assertEquals(100, score(black, op(7, 203, 12), op(7, 204, 12), op(3, 205, 6)));
		// no grouped hand, no win
		p1.handCard.clear();
		assertEquals(0, room.caclScore(p1));
	}

	/** Match totals and bird points; scores of the round start at 0. */
	private void totals(int a, int b, int niao) {
		for (EXPlayer p : Arrays.asList(p1, p2)) {
			p.score.round_score = 0;
			p.score.total_score = 0;
			p.score.round_log.clear();
			p.winer = 0;
		}
		p1.total_huxi = a;
		p2.total_huxi = b;
		p1.niaoValue = niao;
		p1.daNiao = 1;
	}

	@Test
	void finalScoreRoundsTotalsAndTransfersTheGapUpToThePayersHp() {
		// 135 -> 140, -135 -> -140, + 10 bird points
		totals(135, -135, 10);
		room.finalScore();
		assertEquals(1, p1.winer);
		assertEquals(290, p1.score.total_score);
		assertEquals(290, p1.score.round_log.get(1));
		assertEquals(-290, p2.score.total_score);
		assertEquals(-290, p2.score.round_score);
		// 134 -> 130, -134 -> -130; the higher total may be the second seat
		totals(-134, 134, 0);
		room.finalScore();
		assertEquals(1, p2.winer);
		assertEquals(260, p2.score.total_score);
		assertEquals(-260, p1.score.total_score);
		// equal totals: no winner, nothing moves
		totals(-10, -10, 10);
		room.finalScore();
		assertEquals(0, p1.winer + p2.winer);
		assertEquals(0, p1.score.total_score);
		assertEquals(0, p2.score.total_score);

		// the transfer is capped at the payer's hp (10 hp a point here)
		room.hpData.putInt("times", 10);
		totals(0, 0, 0);
		p2.hp.cur_hp = 2900;
		room.addScoreInto(p1, p2, 290, 1);
		assertEquals(290, p1.score.total_score);
		assertEquals(-290, p2.score.round_log.get(1));
		totals(0, 0, 0);
		p2.hp.cur_hp = 2899;
		room.addScoreInto(p1, p2, 290, 1);
		assertEquals(289, p1.score.round_score);
		assertEquals(-289, p2.score.total_score);
		totals(0, 0, 0);
		room.addScoreInto(p1, p2, 0, 1);
		assertEquals(0, p2.score.total_score);

		// both negative: -15 -> -20, -25 -> -30, so 10 moves
		totals(-15, -25, 0);
		room.finalScore();
		assertEquals(10, p1.score.total_score);
		assertEquals(-10, p2.score.total_score);
	}

	private static int[] counts(List<Integer> cards) {
		int[] n = new int[211];
		for (int c : cards)
			n[c]++;
		return n;
	}

	@Test
	void deckDealAndDraws() {
		RoomCard deck = room.card;
		int[] sizes = { 60, 70, 80 };
		for (int shoupai = 0; shoupai <= 2; shoupai++) {
			room.config.putInt("shoupai", shoupai);
			deck.subCardList.add(101);
			deck.init();
			assertEquals(sizes[shoupai], deck.cardList.size());
			assertTrue(deck.subCardList.isEmpty());
			int[] n = counts(deck.cardList);
			for (int kind = 100; kind <= 200; kind += 100)
				for (int point = 1; point <= 10; point++)
					assertTrue(n[kind + point] <= 4 && (shoupai < 2 || n[kind + point] == 4));
		}
		room.config.putInt("shoupai", 0);
		deck.init();
		List<Integer> hand = deck.deal();
		assertEquals(20, hand.size());
		assertEquals(40, deck.cardList.size());
		// a redrawn card refused again goes back to the wall
		deck.cardList = new ArrayList<>(cards(101, 101, 101, 101));
		for (int i = 0; i < 17; i++)
			deck.cardList.add(102);
		assertEquals(20, deck.deal().size());
		assertEquals(Arrays.asList(102), deck.cardList);

		// a second value held four times is refused
		ArrayList<Integer> held = new ArrayList<>(cards(103, 103, 103, 103, 207, 207, 207));
		assertTrue(deck.checksanlong(held, 207));
		assertFalse(deck.checksanlong(held, 208));
		held.remove(0);
		assertFalse(deck.checksanlong(held, 207));
		assertEquals(6, held.size());

		// pop takes the wall, then the sub pile, then gives 0; popsub takes the sub pile first
		deck.cardList.clear();
		deck.cardList.add(105);
		deck.subCardList.add(205);
		assertEquals(105, deck.pop());
		assertEquals(205, deck.pop());
		assertEquals(0, deck.pop());
		deck.cardList.add(106);
		deck.subCardList.add(206);
		assertEquals(206, deck.popsub());
		assertEquals(106, deck.popsub());
	}

	private static ITObject layout(int... cards) {
		ITArray list = TArray.newInstance();
		for (int c : cards) {
			ITObject o = TObject.newInstance();
			o.putInt("card", c);
			list.addTObject(o);
		}
		ITObject params = TObject.newInstance();
		params.putTArray("card_list", list);
		return params;
	}

	private ITArray commands() {
		return TObject.newFromJsonData(room.getPlayBack().toJson()).getTArray("cmdList");
	}

	@Test
	void layoutIsKeptOnlyWhenItHoldsTheHand() {
		room.playBackData = new PlayBack(room);
		p1.cardInhand = cards(101, 102, 205);
		p1.opCardList = ops(new OpCard(3, 106, 106, 106, 3, true), op(2, 107, 1));
		ITObject good = layout(106, 205, 101, 106, 102, 106);
		room.changePaiXing(p1, good);
		assertEquals(good.getTArray("card_list").toJson(), room.paiXing.getTArray("1").toJson());
		assertEquals(1, commands().size());
		ITObject cmd = commands().getTObject(0);
		assertTrue(cmd.toJson().startsWith("{\"cmd\":\"ChangePaiXing\""));
		assertEquals(1, cmd.getInt("seat"));
		assertEquals(6, cmd.getTObject("data").getTArray("card_list").size());

		// a card short, a card too many, or another card: refused, the kept layout stays
		room.changePaiXing(p1, layout(106, 205, 101, 106, 102));
		room.changePaiXing(p1, layout(106, 205, 101, 106, 102, 106, 107));
		room.changePaiXing(p1, layout(106, 205, 101, 106, 103, 106));
		p2.cardInhand = cards(103, 104);
		room.changePaiXing(p2, layout(103, 105));
		assertEquals(good.getTArray("card_list").toJson(), room.paiXing.getTArray("1").toJson());
		assertNull(room.paiXing.getTArray("2"));
		assertEquals(1, commands().size());
	}

	@Test
	void discardOfACardNotInHandIsRefused() {
		h.start();
		EXPlayer banker = h.banker();
		if (h.last(banker.playerid, "814") != null) // tianhu offered: pass it
			h.send(banker.playerid, "612", "{\"id\":" + h.last(banker.playerid, "814").getInt("uid") + "}");
		assertTrue(banker.stateMachine.curState instanceof EXPlayerDiscardState);
		assertNotNull(h.last(banker.playerid, "813"));
		int card = 0;
		for (int c = 101; c <= 210 && card == 0; c++)
			if (c % 100 >= 1 && c % 100 <= 10 && !banker.cardInhand.contains(c))
				card = c;
		assertNotEquals(0, card);
		List<Integer> before = new ArrayList<>(banker.cardInhand);
		int refusals = h.events(banker.playerid, "3005").size();
		int discards = h.events(h.other(banker).playerid, "812").size();

		h.send(banker.playerid, "611", "{\"card\":" + card + "}");
		assertEquals(refusals + 1, h.events(banker.playerid, "3005").size());
		assertEquals(before, banker.cardInhand);
		assertTrue(banker.outcardExList.isEmpty());
		assertEquals(0, room.activeCard);
		assertEquals(discards, h.events(h.other(banker).playerid, "812").size());
		assertTrue(banker.stateMachine.curState instanceof EXPlayerDiscardState);
	}
}
