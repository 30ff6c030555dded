/*
 * Holds one card room's round state and runs claims, win scoring, settlement and records on top of
 * the shared Room base. Claims arrive through addAction, which keeps only the heaviest-weight
 * actions in actionList. checkAction runs them once no other seat's pending tip in tipMap can
 * outrank them, or advances the active player's state machine when nobody claims. A win flows
 * through winnew, which scores the layout with caclScore and caclScoreNew, caps it, updates every
 * seat's total_huxi, then calls endGame. saveMilitaryTotal runs finalScore and addScoreInto at
 * match end, and clear resets the per-round fields between rounds.
 */
package extend.zp;

import com.game.Global;
import com.game.Util;
import com.game.data.Player;
import com.game.data.Room;
import com.game.player.state.PlayerWaitState;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TDataWrapper;
import com.taurus.core.entity.TObject;
import com.taurus.core.plugin.redis.Redis;
import com.taurus.core.util.Logger;

import extend.zp.player.state.EXPlayerDisCardTipState;
import extend.zp.player.state.EXPlayerDrawTipState;
import extend.zp.tip.Action;
import extend.zp.tip.TipManager;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;
import extend.zp.uitl.WinCard;
import extend.zp.uitl.WinCardNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import redis.clients.jedis.Jedis;

public class EXRoom extends Room {
	Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Pending claim prompts; each TipManager has an owner seat. An empty map together with an
	 * empty actionList is what isAllPass treats as everyone having passed.
	 */
	public Map<Integer, TipManager> tipMap;// 提示
	/**
	 * Holds only actions sharing one weight, the highest offered since the list was last cleared;
	 * addAction enforces this.
	 */
	public List<Action> actionList;// 执行的动作列表
	public RoomCard card;// 房间卡牌
	/**
	 * Sent to reconnecting clients as the active card when the active player's own drawCard is 0,
	 * and used by caclScoreNew in winnew as the event card.
	 */
	public int activeCard;// 硬牌
	public int drawCard;// 摸牌
	public int currenDiscardSeat;// 当前出牌座位
	public int lastDiscardSeat;// 上次出牌座位
	public int winSeat;// 赢家座位
	public int winCount = 0; // 连庄次数
	public boolean liuju = false;
	public int liujuNum = 0;
	public boolean isAllPass = false;
	/**
	 * isTianHu and isDiHu are reset to true by clear; while either is true, caclScore and
	 * caclScoreNew skip the whole red-card, huxi and last-card bonus block.
	 */
	public boolean isTianHu = true; // 天胡
	public boolean isDiHu = true; // 地胡
	/**
	 * When set, a win is capped at 100, fangpaosubvalue records the score, and losing seats also
	 * lose that score from total_huxi.
	 */
	public boolean isFanPao = false; // 点炮
	public int tiandiflag = 0; // 天地胡
	public int baiXi = 0; // 摆喜
	public boolean pingju = false; // 是否结束时平局
	public boolean yikuaibianflag = false;// 一刻
	public boolean yikuaibiandes = false;// 一刻边
	public int daNiaoCount = 0;// 打鸟
	public int fangpaosubvalue = 0; // 分数相减
	/**
	 * Set by overHuxi once any seat's total_huxi reaches 100.
	 */
	public boolean endflag = false;// 是否结束
	/**
	 * Set by saveMilitaryTotal; once true, endGame stops writing the per-round record itself.
	 */
	public boolean endrecord = false;// 军令记录
	public int daniaoflag = 0;
	public int step;
	public HashSet<Integer> throwCardsSet;
	public ArrayList<Integer> throwCardsList;
	public List<Integer> roomoutcardlist;
	/**
	 * winnew will not turn a pong into a pao for a card listed here.
	 */
	public List<Integer> paochucardlist;
	public int typeface = 1;// 楼层 1 2 层
	/**
	 * Guards roomResult so the room result is sent at most once.
	 */
	public boolean endsendflag = false;// 是否结束房间
	public List<int[]> weiRoomGroup;
	/**
	 * Per-seat card layouts keyed by the seat number as a string; filled by changePaiXing and
	 * replaced with an empty object by clear.
	 */
	public ITObject paiXing;
	public int adminSeat;
	/**
	 * Set by endGame; updateRecresult writes real per-seat scores only while this is true, and
	 * zeros otherwise.
	 */
	public boolean jiesanflag = false;

	public EXRoom(String roomid, Map<String, String> redis_room_map) {
		super(roomid, redis_room_map);
		card = new RoomCard(this);
		tipMap = new HashMap<Integer, TipManager>();
		actionList = new ArrayList<Action>();
		weiRoomGroup = new ArrayList<int[]>();
		paiXing = TObject.newInstance();
		throwCardsSet = new HashSet<Integer>();
		roomoutcardlist = new ArrayList<Integer>();
		paochucardlist = new ArrayList<Integer>();
		throwCardsList = new ArrayList<Integer>();
		isEntrust = true;
		// Without a stored xipai score the config gets 0f while the xi_pai_score field is set to
		// 1; otherwise the field takes the stored value as an int.
		if (!config.containsKey(Config.ROOM_CONFIG_XIPAI_SCORE)) {
			config.putFloat(Config.ROOM_CONFIG_XIPAI_SCORE, 0f);
			xi_pai_score = 1;
		} else
			xi_pai_score = config.getInt(Config.ROOM_CONFIG_XIPAI_SCORE);
		if (!config.containsKey(Config.ROOM_CONFIG_XIPAI)) {
			config.putBoolean(Config.ROOM_CONFIG_XIPAI, false);
		}
		adminSeat = 0;
	}

	/**
	 * Accepts a client's rearranged layout only if it holds exactly the same cards as the player's
	 * hand plus every type-3 group flagged pailie; any other submission is dropped without a
	 * reply.
	 */
	public void changePaiXing(EXPlayer player, ITObject params) {
		ITArray paixing = null;
		// A missing or unreadable card_list is treated as an empty list, which can match only when
		// the hand is empty and no qualifying groups exist.
		try {
			paixing = params.getTArray("card_list");
		} catch (Exception e) {
		}
		if (paixing == null)
			paixing = TArray.newInstance();

		ArrayList<Integer> tmpCardList = new ArrayList<>();
		for (int i = 0; i < paixing.size(); i++) {
			TDataWrapper card = paixing.get(i);
			// Each entry must be an object carrying an int under "card"; the layout's other fields
			// are stored untouched.
			TObject map = (TObject) card.getObject();
			tmpCardList.add(map.getInt("card"));
		}
		// Both lists are sorted so the comparison ignores order but still counts duplicates:
		// [3,1,3] matches a hand of 1,3,3 but not 1,1,3.
		Collections.sort(tmpCardList);

		ArrayList<Integer> tmpCardList2 = new ArrayList<>();
		tmpCardList2.addAll(player.cardInhand);
		for (OpCard opCard : player.opCardList) {
			if (opCard.type == 3 && opCard.pailie) {
				tmpCardList2.add(opCard.card1);
				tmpCardList2.add(opCard.card2);
				tmpCardList2.add(opCard.card3);
			}
		}
		Collections.sort(tmpCardList2);
		if (!tmpCardList.equals(tmpCardList2)) {
			return;
		}

		// The layout is stored per seat for reconnects and recorded to playback under
		// ChangePaiXing.
		paiXing.putTArray(player.seat + "", paixing);
		ITObject cmdData = TObject.newInstance();
		cmdData.putTArray("card_list", paixing);
		this.getPlayBack().addCommand("ChangePaiXing", player.seat, cmdData);
	}

	/**
	 * Weight rule: with [w2] queued, a w3 action clears the list to [w3], a further w3 is
	 * appended, and a later w2 is dropped. checkAction runs after every call, including when the
	 * action was dropped.
	 */
	public void addAction(Action action) {
		if (this.actionList.size() == 0) {
			this.actionList.add(action);
		} else if (action.tip.weight > this.actionList.get(0).tip.weight) {
			this.actionList.clear();
			this.actionList.add(action);
		} else if (action.tip.weight == this.actionList.get(0).tip.weight) {
			this.actionList.add(action);
		}
		this.checkAction();
	}

	public void checkAction() {
		// Waits while another seat's pending tip could still claim with equal or higher weight.
		if (!this.isWeightestAction())
			return;
		// No actions and no tips left: the active seat's state machine moves on, so play passes to
		// the next step.
		if (this.isAllPass()) { // 如果都选择过 或者 没人有动作，则下一个玩家继续
			this.isAllPass = true;
			Player activePlayer = playerMapBySeat.get(activeSeat);
			activePlayer.stateMachine.toNextState();
		} else {
			// Every action tied at the top weight runs, then the list is emptied so they are not
			// run again.
			for (Action action : actionList) { // 否则处理当前的动作
				action.run();
			}
			actionList.clear();
		}

	}

	public boolean isAllPass() {
		return this.actionList.size() == 0 && this.tipMap.size() == 0;
	}

	// 当前是否有最大权限的动作
	public boolean isWeightestAction() {
		// Nothing pending counts as ready so checkAction can take the all-pass branch.
		if (this.isAllPass())
			return true;
		// Tips remain but nobody has acted yet, so there is nothing to run.
		if (this.actionList.size() == 0)
			return false;
		Action curaction = this.actionList.get(0);
		// The queued action must be strictly heavier than each other seat's heaviest tip; with an
		// action of weight 3 and another tip of weight 3, this returns false and play waits.
		for (Map.Entry<Integer, TipManager> entry : tipMap.entrySet()) {
			TipManager tipMgr = entry.getValue();
			if (curaction.player.seat == tipMgr.owner.seat)
				continue;
			if (curaction.tip.weight <= tipMgr.getWeightest())
				return false;
		}
		for (Map.Entry<Integer, Player> entry : playerMapById.entrySet()) {// 出牌、抓牌造成的时间优先级问题
			Player player = entry.getValue();
			if (curaction.player.seat == player.seat)
				continue;
			// Before returning true, every other player still in a discard-tip or draw-tip state
			// is forced into the wait state, so this check changes player states and is not a pure
			// query.
			if ((player.stateMachine.curState instanceof EXPlayerDisCardTipState)
					|| player.stateMachine.curState instanceof EXPlayerDrawTipState) {
				player.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			}
		}
		return true;
	}

	/**
	 * Builds the reconnect snapshot: the shared seat info from getReloadInfoEx plus the
	 * requester's hand, remaining wall count, discard seats and stored layout.
	 */
	public ITObject getReloadInfo(Player player) {
		ITObject data = getReloadInfoEx(player);
		EXPlayer p = (EXPlayer) player;
		data.putTArray("hand_card", Util.toTArray(p.cardInhand));
		data.putInt("left_card", card.getCount());
		data.putInt("curren_outcard_seat", currenDiscardSeat);
		data.putInt("last_outcard_seat", lastDiscardSeat);
		data.putInt("typeface", typeface);
		// Reports 0 while isDiHu is still true and 1 after it has been cleared.
		data.putInt("discard", isDiHu ? 0 : 1);
		ITArray paiXing = this.paiXing.getTArray(player.seat + "");
		if (paiXing == null) {
			paiXing = TArray.newInstance();
		}
		data.putTArray("card_list", paiXing);
		EXPlayer activePlayer = (EXPlayer) playerMapBySeat.get(activeSeat);// 当前操作的玩家
		if (activePlayer != null) {
			// The active card shown is the active player's drawCard when nonzero, else the room's
			// activeCard, and 0 when no player sits in activeSeat.
			if (activePlayer.drawCard != 0)// 硬牌
				data.putInt("acitve_card", activePlayer.drawCard);
			else
				data.putInt("acitve_card", activeCard);
		} else
			data.putInt("acitve_card", 0);
		return data;
	}

	public ITObject getReloadInfoEx(Player player) {
		ITObject data = new TObject();
		data.putInt("active_seat", activeSeat);
		data.putInt("banker_seat", bankerSeat);
		data.putBoolean("playing", isplaying);

		ITArray info_list = TArray.newInstance();
		boolean self = false;
		for (Map.Entry<Integer, Player> entry : playerMapById.entrySet()) {
			EXPlayer tempPlayer = (EXPlayer) entry.getValue();
			// Only the requester's own entry is built with self true, so each player's
			// getReloadInfo can vary what it reveals about the other seats.
			self = tempPlayer.seat == player.seat;
			info_list.addTObject(tempPlayer.getReloadInfo(self));
		}
		data.putTArray("info_list", info_list);
		return data;
	}

	/**
	 * Adds score to one round_log bucket, the round score and the match total; the bucket for type
	 * must already hold a value.
	 */
	public void addScore(EXPlayer player, int score, int type) {
		player.score.round_log.put(type, player.score.round_log.get(type) + score);
		player.score.round_score += score;
		player.score.total_score += score;
	}

	/**
	 * Rounds the larger and smaller totals to the nearest multiple of ten, then either declares a
	 * draw or moves the gap plus all bird points, times hpData "times", to the seat whose playerid
	 * matches winid.
	 */
	public void finalsettle() {
		int winid = 0;
		int maxCount = 0;
		int otherCount = 0;
		int allniaofen = 0;
		int[] tmparrs = { 0, 0 };
		int i = 0;
		for (Map.Entry<Integer, Player> entry : playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			// Each player's total_huxi is written to tmparrs[i]; after sorting, index 1 is taken
			// as the larger total and index 0 as the smaller.
			tmparrs[i] = player.total_huxi;
			allniaofen += (player.niaoValue * player.daNiao);
		}
		// 取赢家输家
		Arrays.sort(tmparrs);
		maxCount = tmparrs[1];
		otherCount = tmparrs[0];

		double maxc = (double) maxCount / 10;
		// Rounding example: 47 becomes 4.7, rounds to 5 and gives 50; 44 gives 40.
		maxCount = (int) Math.round(maxc) * 10;
		double maxo = 0;
		// Negative totals are rounded on their absolute value so halves move away from zero: -45
		// gives 4.5, rounds to 5 and becomes -50.
		if (otherCount < 0) {
			maxo = (double) -otherCount / 10;
			otherCount = -((int) Math.round(maxo)) * 10;

		} else {
			maxo = (double) otherCount / 10;
			otherCount = (int) Math.round(maxo) * 10;
		}

		for (Map.Entry<Integer, Player> entry : playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			if (player.playerid == winid) {
				// 胜利者得分
				if (maxCount < (otherCount + 10)) {
					this.pingju = true;
					player.score.round_score = 0;
					player.score.total_score = 0;
					player.hp.total_hp = 0;
				} else {
					// Example: rounded totals 50 and 20, 10 bird points and times 2 give (50 - 20
					// + 10) * 2 = 80.
					player.score.round_score = (maxCount - otherCount + allniaofen) * hpData.getInt("times");
					player.score.total_score = (maxCount - otherCount + allniaofen) * hpData.getInt("times");
					player.score.round_log.put(1,
							player.score.round_log.get(1) + player.score.round_score);
					player.hp.total_hp = (maxCount - otherCount + allniaofen) * hpData.getInt("times");
				}
			} else {
				if (maxCount < (otherCount + 10)) {
					// 如果平局
					player.score.round_score = 0;
					player.score.total_score = 0;
					player.hp.total_hp = 0;
				} else {
					// The loser's round_log bucket is reduced by the unmultiplied amount, while
					// round_score, total_score and total_hp carry the times multiplier.
					player.score.round_log.put(1,
							player.score.round_log.get(1) - (maxCount - otherCount + allniaofen));
					player.score.round_score = -(maxCount - otherCount + allniaofen) * hpData.getInt("times");
					player.score.total_score = -(maxCount - otherCount + allniaofen) * hpData.getInt("times");
					player.hp.total_hp = -(maxCount - otherCount + allniaofen) * hpData.getInt("times");
				}
			}
		}
	}

	/**
	 * Scores the player's current layout: it counts red cards, huxi and red-bearing groups across
	 * the loose cards (handCardEx), the grouped hand (handCard) and the melds (opCardList), then
	 * applies the mingtang bonuses and the configured cap.
	 */
	public int caclScore(EXPlayer player) {
		int redCard = 0;
		int bigCard = 0;
		int smallCard = 0;
		int huXi = 0;
		int huXiNum = 0;
		int kuaibiannum = 0;
		int checkbn = 0;
		boolean mingtangflag = false;
		if (!player.handCardEx.isEmpty()) {
			// Each loose card is counted once.
			for (int card : player.handCardEx) {
				if (CardUtil.isRedCard(card))
					redCard += 1;
				if (CardUtil.cardType(card) == 2)
					bigCard += 1;
				else
					smallCard += 1;
			}
		}
		// An empty grouped hand returns 0 before the melds are counted and without touching
		// mingtangList, winFan or winScore.
		if (player.handCard.size() == 0)
			return 0;

		// Hand groups always count card1 and card2; card3 counts as red only when nonzero, since
		// two-card groups leave it 0. kuaibiannum counts groups whose first two cards are both
		// red, and checkbn counts groups holding any red card.
		for (OpCard opCard : player.handCard) {

			if (opCard.huXi != 0) {
				huXi += opCard.huXi;
				huXiNum += 1;
			}
			if (CardUtil.isRedCard(opCard.card1))
				redCard += 1;
			if (CardUtil.isRedCard(opCard.card2))
				redCard += 1;

			if (CardUtil.cardType(opCard.card1) == 2)
				bigCard += 1;
			else
				smallCard += 1;

			if (CardUtil.cardType(opCard.card2) == 2)
				bigCard += 1;
			else
				smallCard += 1;
			if (CardUtil.isRedCard(opCard.card3) && opCard.card3 != 0)
				redCard += 1;
			if (opCard.type == 2) {
				if (CardUtil.cardType(opCard.card3) == 2)
					bigCard += 1;
				else
					smallCard += 1;
			}
			if (CardUtil.isRedCard(opCard.card2) == true && CardUtil.isRedCard(opCard.card1) == true)
				kuaibiannum++;
			if (CardUtil.isRedCard(opCard.card2) == false && CardUtil.isRedCard(opCard.card1) == false
					&& CardUtil.isRedCard(opCard.card3) == false) {

			} else
				checkbn++;
		}
		// Melds of type 1 count each of their three cards. Melds of types 2 to 5 count card1 three
		// times and types 6 and 7 count it four times, and a red one of these adds to kuaibiannum
		// and checkbn. Other types only add huxi.
		for (OpCard opCard : player.opCardList) {
			if (opCard.huXi != 0) {
				huXi += opCard.huXi;
				huXiNum += 1;
			}
			if (opCard.type == 1) {
				if (CardUtil.isRedCard(opCard.card1))
					redCard += 1;
				if (CardUtil.isRedCard(opCard.card2))
					redCard += 1;
				if (CardUtil.isRedCard(opCard.card3))
					redCard += 1;
				if (CardUtil.cardType(opCard.card1) == 2)
					bigCard += 1;
				else
					smallCard += 1;
				if (CardUtil.cardType(opCard.card2) == 2)
					bigCard += 1;
				else
					smallCard += 1;
				if (CardUtil.cardType(opCard.card3) == 2)
					bigCard += 1;
				else
					smallCard += 1;

				if (CardUtil.isRedCard(opCard.card1) == true && CardUtil.isRedCard(opCard.card2) == true
						&& CardUtil.isRedCard(opCard.card3) == true)
					kuaibiannum++;
				if (CardUtil.isRedCard(opCard.card1) == false && CardUtil.isRedCard(opCard.card2) == false
						&& CardUtil.isRedCard(opCard.card3) == false) {

				} else
					checkbn++;
			} else {
				if (CardUtil.isRedCard(opCard.card1)) {
					if (opCard.type == 2 || opCard.type == 3 || opCard.type == 4 || opCard.type == 5) {
						redCard += 3;
						kuaibiannum++;
						checkbn++;
					} else if (opCard.type == 6 || opCard.type == 7) {
						redCard += 4;
						kuaibiannum++;
						checkbn++;
					}
				}
				if (CardUtil.cardType(opCard.card1) == 2) {
					if (opCard.type == 2 || opCard.type == 3 || opCard.type == 4 || opCard.type == 5)
						bigCard += 3;
					else if (opCard.type == 6 || opCard.type == 7)
						bigCard += 4;
				} else {
					if (opCard.type == 2 || opCard.type == 3 || opCard.type == 4 || opCard.type == 5)
						smallCard += 3;
					else if (opCard.type == 6 || opCard.type == 7)
						smallCard += 4;
				}
			}
		}
		// Bonuses are rebuilt on every call, so repeated calls in winnew do not stack entries or
		// multipliers.
		player.mingtangList.clear();
		player.winFan = 1;
		int score = 0;
		// On a first-turn win the banker gets MingTang(5,1,100) and anyone else gets
		// MingTang(6,1,100); the latter also forces isDiHu true, which disables the bonus block
		// below.
		if (isTianHu) {
			if (player.seat == bankerSeat) {
				mingtangflag = true;
				player.mingtangList.add(new MingTang(5, 1, 100));
			} else {
				isDiHu = true;
				mingtangflag = true;
				player.mingtangList.add(new MingTang(6, 1, 100));
			}

		}
		// Also grants MingTang(6,1,100) when exactly one card has been played in the room, this
		// player has played none, and that card is the active card.
		if (player.getRoom().roomoutcardlist.size() == 1 && player.outcardList.size() == 0
				&& player.getRoom().activeCard == player.getRoom().roomoutcardlist.get(0)) {
			mingtangflag = true;
			player.mingtangList.add(new MingTang(6, 1, 100));
		}

		// In this block, MingTang entries of type 1 add a fixed 100 and set mingtangflag, while
		// type 2 entries double winFan.
		if (!isTianHu && !isDiHu) {
			if (redCard >= 13) {
				mingtangflag = true;
				player.mingtangList.add(new MingTang(4, 1, 100));
			}
			if (redCard == 0) { // 三个大作对
				mingtangflag = true;
				player.mingtangList.add(new MingTang(2, 1, 100));
			}
			if (redCard >= 10 && redCard < 13) {

				player.winFan *= 2;
				player.mingtangList.add(new MingTang(1, 2, 2));
			}
			if (redCard == 1) { // 1个大红
				player.winFan *= 2;
				player.mingtangList.add(new MingTang(3, 2, 2));
			}

			// One-group edge bonus: exactly one all-red group, any red group at all being that one
			// (checkbn 1), and two to four red cards in total.
			if (kuaibiannum == 1 && redCard >= 2 && redCard <= 4 && checkbn == 1) { // 一刻边
				player.winFan *= 2;
				yikuaibiandes = true;
				player.mingtangList.add(new MingTang(8, 2, 2));
			}

			if (huXi == 30) { // 本数
				mingtangflag = true;
				player.mingtangList.add(new MingTang(10, 1, 100));
			}
			if (huXi == 20) { // 本数
				player.winFan *= 2;
				player.mingtangList.add(new MingTang(9, 2, 2));
			}
			// The last-card bonus needs an empty wall and a win not claimed from a discard.
			if (this.card.getCount() == 0 && !isFanPao) { // 海底胡
				player.winFan *= 2;
				player.mingtangList.add(new MingTang(7, 2, 2));
			}
			if (winSeat == player.seat && !player.ispengchiwin && !isFanPao) {
				player.winFan *= 2;
				player.mingtangList.add(new MingTang(11, 2, 2));
			}
		}
		// With any fixed bonus, the score is the sum of the fixed bonuses times winFan; without
		// one, it is huXi times winFan. For example, huXi 20 with one red card doubles twice for
		// 20 * 4 = 80, while 13 red cards and huXi 30 give (100 + 100) * 1 = 200.
		if (player.mingtangList.size() > 0 && mingtangflag == true)
			for (MingTang mingTang : player.mingtangList)
				if (mingTang.type == 1) {
					score += mingTang.score;
				}
		if (mingtangflag == true) {
			if (player.winFan > 0)
				score = score * player.winFan;
		} else {
			if (player.winFan > 0)
				score = huXi * player.winFan;
			else
				score = huXi;
		}
		// fangpaosubvalue and the winner's cur_huxi keep the score before the cap below.
		if (isFanPao)
			fangpaosubvalue = score;
		if (player.winer == 1)
			player.cur_huxi = score;
		// Discard wins cap at 100; otherwise GAME_FENGDING 1, 2 or 3 caps at 200, 400 or 800, and
		// any other value leaves the score uncapped.
		if (isFanPao) {
			score = Math.min(score, 100);
		} else {
			if (this.config.getInt(Config.GAME_FENGDING) == 1)
				score = Math.min(score, 200);
			if (this.config.getInt(Config.GAME_FENGDING) == 2)
				score = Math.min(score, 400);
			if (this.config.getInt(Config.GAME_FENGDING) == 3)
				score = Math.min(score, 800);

		}
		player.winScore = score;
		return score;
	}

	/**
	 * Reports whether eventCard would complete a four-card group for some seat, comparing only
	 * each group's first card and stopping at the first match.
	 */
	public boolean checkPao(int eventCard, boolean isDis) {
		for (Map.Entry<Integer, Player> entry : playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			// For a discarded card (isDis), any seat's kan or wei group counts.
			if (isDis) {
				for (int i = 0; i < player.kanGroup.size(); i++) {
					if (eventCard == player.kanGroup.get(i)[0]) {
						return true;
					}
				}
				for (int i = 0; i < player.weiGroup.size(); i++) {
					if (eventCard == player.weiGroup.get(i)[0]) {
						return true;
					}
				}

			} else {
				for (int i = 0; i < player.pongGroup.size(); i++) {
					if (eventCard == player.pongGroup.get(i)[0]) {

						return true;
					}
				}

				if (player.seat != this.activeSeat) {
					for (int i = 0; i < player.kanGroup.size(); i++) {
						if (eventCard == player.kanGroup.get(i)[0]) {
							return true;
						}
					}
					for (int i = 0; i < player.weiGroup.size(); i++) {
						if (eventCard == player.weiGroup.get(i)[0])
							return true;
					}
				}
			}
		}
		return false;

	}

	/**
	 * True when any meld has type 6 or 7; winnew passes this result as the isjiang argument of
	 * caclScoreNew.
	 */
	public boolean checkPaoTi(List<OpCard> checkOplist) {
		for (OpCard opCard : checkOplist) {
			if (opCard.type == 7 || opCard.type == 6)
				return true;
		}
		return false;
	}

	/**
	 * Asks WinCardNew for every way the hand plus eventcard can be grouped, scores each grouping
	 * with the same bonus rules as caclScore, and keeps the best in player.tmpopCardList and
	 * player.mingtangListtmp. Unlike caclScore, no cap is applied.
	 */
	public int caclScoreNew(EXPlayer player, int eventcard, boolean isjiang) {
		int huxi = 0;
		int tmpscore = 0;
		WinCardNew winCard = new WinCardNew(player.cardInhand, eventcard, huxi, isjiang, player.opCardList);
		if (winCard.checkHu()) {
			// A winning check that produced no grouping returns 0.
			if (winCard.opCardsList.size() == 0)
				return 0;
			List<List<MingTang>> st = new ArrayList<>();
			player.mingtangListtmp.clear();
			int okop = 0;
			for (int i = 0; i < winCard.opCardsList.size(); i++) {

				int score = 0;
				int redCard = 0;
				int kuaibiannum = 0;
				yikuaibianflag = false;
				if (winCard.opCardsList.size() > 0) {
					for (int j = 0; j < winCard.opCardsList.get(i).size(); j++) {
						OpCard tmpopcard = winCard.opCardsList.get(i).get(j);
						huxi += tmpopcard.huXi;
						// Red counting per group: type 10 adds 2, types 6 and 7 add 4, and types 2
						// to 5 add 3, each also adding to kuaibiannum. Type 1 adds one per red
						// card and counts once in kuaibiannum if any card is red.
						if (CardUtil.isRedCard(tmpopcard.card1)) {
							if (tmpopcard.type == 10) {
								redCard += 2;
								kuaibiannum++;

							} else if (tmpopcard.type == 7
									|| tmpopcard.type == 6) {
								redCard += 4;
								kuaibiannum++;
							} else if (tmpopcard.type == 3 || tmpopcard.type == 5
									|| tmpopcard.type == 4
									|| tmpopcard.type == 2) {
								redCard += 3;
								kuaibiannum++;
							}
						}
						if (tmpopcard.type == 1) {
							if (CardUtil.isRedCard(tmpopcard.card1)) {
								redCard += 1;

							}
							if (CardUtil.isRedCard(tmpopcard.card2)) {
								redCard += 1;
							}
							if (CardUtil.isRedCard(tmpopcard.card3)) {
								redCard += 1;
							}
							if (CardUtil.isRedCard(tmpopcard.card1) || CardUtil.isRedCard(tmpopcard.card2)
									|| CardUtil.isRedCard(tmpopcard.card3)) {
								kuaibiannum++;

							}
						}
					}
					// winFan restarts at 1 for each grouping, so after the loop it holds the
					// multiplier of the last grouping tried, not necessarily the chosen one.
					player.winFan = 1;
					List<MingTang> tmpmt = new ArrayList<>();
					boolean mingtangflag = false;
					if (isTianHu) {
						if (player.seat == bankerSeat) {
							mingtangflag = true;
							tmpmt.add(new MingTang(5, 1, 100));
						} else {
							isDiHu = true;
							mingtangflag = true;
							tmpmt.add(new MingTang(6, 1, 100));
						}
					}
					if (player.getRoom().roomoutcardlist.size() == 1 && player.outcardList.size() == 0
							&& player.getRoom().activeCard == player.getRoom().roomoutcardlist.get(0)) {
						mingtangflag = true;
						tmpmt.add(new MingTang(6, 1, 100));
					}

					if (!isTianHu && !isDiHu) {
						if (redCard >= 13) {
							mingtangflag = true;
							tmpmt.add(new MingTang(4, 1, 100));
						}
						if (redCard == 0) { // 三个大作对
							mingtangflag = true;
							tmpmt.add(new MingTang(2, 1, 100));
						}
						if (redCard >= 10 && redCard < 13) {

							player.winFan *= 2;
							tmpmt.add(new MingTang(1, 2, 2));
						}
						if (redCard == 1) { // 1个大红
							player.winFan *= 2;
							tmpmt.add(new MingTang(3, 2, 2));
						}

						// Here kuaibiannum counts groups with any red card, so the bonus needs
						// exactly one red-bearing group and two to four red cards.
						if (redCard >= 2 && redCard <= 4 && kuaibiannum == 1) { // 一刻边
							yikuaibianflag = true;
							player.winFan *= 2;
							tmpmt.add(new MingTang(8, 2, 2));
						}

						if (huxi == 30) { // 本数
							mingtangflag = true;
							tmpmt.add(new MingTang(10, 1, 100));
						}
						if (huxi == 20) { // 本数
							player.winFan *= 2;
							tmpmt.add(new MingTang(9, 2, 2));
						}
						if (this.card.getCount() == 0 && !isFanPao) { // 海底胡
							player.winFan *= 2;
							tmpmt.add(new MingTang(7, 2, 2));
						}
						if (winSeat == player.seat && !player.ispengchiwin && !isFanPao) {
							player.winFan *= 2;
							tmpmt.add(new MingTang(11, 2, 2));
						}
					}
					if (tmpmt.size() > 0 && mingtangflag == true)
						for (MingTang mingTang : tmpmt)
							if (mingTang.type == 1) {
								score += mingTang.score;
							}
					if (mingtangflag == true) {
						if (player.winFan > 0)
							score = score * player.winFan;
					} else {
						if (player.winFan > 0)
							score = huxi * player.winFan;
						else
							score = huxi;
					}
					st.add(tmpmt);
					// Only a strictly higher, positive score replaces the current best, so among
					// equal scores the first grouping wins. When every grouping scores 0, the
					// result is 0 and player.tmpopCardList is left unchanged.
					if (tmpscore < score && score > 0) {
						okop = i;
						tmpscore = score;
						player.tmpopCardList = winCard.opCardsList.get(i);
						player.mingtangListtmp.clear();
						player.mingtangListtmp = st.get(i);
					}
					// huxi is accumulated per grouping and must be reset before the next one is
					// summed.
					huxi = 0;
				}
			}
			if (tmpscore > 0) {
				player.mingtangListtmp = st.get(okop);
			}
			st.clear();
		}
		return tmpscore;
	}

	/**
	 * Settles a win for player, with activePlayer being the seat whose draw or discard triggered
	 * it. It may upgrade a matching pong, kan or wei into a pao when that scores at least as well,
	 * compares old-style and new-style scoring, caps the result, updates all totals and ends the
	 * round.
	 */
	public void winnew(EXPlayer player, EXPlayer activePlayer) {
		// 点炮
		if (player.getRoom().drawCard != 0 && player.winCard == 0) {
			player.winCard = player.getRoom().drawCard;
		}

		// 当前摸牌
		if (player.winCard == 0) {
			// With no room draw card recorded, the win card is the active player's drawn card.
			player.winCard = activePlayer.drawCard;
		}
		// winer must be set before caclScore so that caclScore stores the uncapped score in
		// cur_huxi.
		player.winer = 1;
		// Baseline score for the layout as it stands; any pao upgrade below is rolled back if it
		// scores lower than this.
		int scoreSrc = caclScore(player);
		if (player.handCard.isEmpty()) {
			scoreSrc = 0;
		}
		player.resetHuXi();
		// huXi starts as the pao value of the drawn card and is compared against the existing
		// group's value in each upgrade check.
		int huXi = Paixing.caclHuxi(6, activePlayer.drawCard);
		// Copies of the grouped and loose hand, taken before any upgrade rewrites them, so a
		// rejected upgrade can restore them.
		Stack<OpCard> handCard = new Stack<OpCard>();
		List<Integer> handCardEx = new ArrayList<Integer>();
		handCard.addAll(player.handCard);
		handCardEx.addAll(player.handCardEx);
		boolean checkpaoflag = false;
		// 判断自己的碰
		for (int i = 0; i < player.pongGroup.size(); i++) {
			// Kongs are counted up front on a matching card; every branch that does not keep the
			// pao takes the count back off.
			if (activePlayer.drawCard == player.pongGroup.get(i)[0] && !paochucardlist.contains(activePlayer.drawCard)) {
				// 可以跑、
				// 可以吃胡、
				// 新的计算规则会跟老的计算规则有冲突吗
				player.kongCount += 1;
				WinCard win = new WinCard(player.cardInhand, 0);
				if (win.tryWin(player)) {
					checkpaoflag = true;
					// 因为计分的时候不会去判断这张牌是否以前是碰牌或者是暗坎加上去的
					// 所以必须判断跑牌的本数是否小于这个牌加上跑后的本数，如果小于，则可以增加到跑
					int huXi1 = Paixing.caclHuxi(2, activePlayer.drawCard);
					// The pao is kept only if the hand's huxi, less the old group's value plus the
					// pao's value, reaches 15; if caclHuxi gave 1 for the pong and 6 for the pao,
					// a hand at 13 reaches 13 - 1 + 6 = 18 and upgrades.
					if (((player.huXi - huXi1 + huXi)) >= 15) {
						player.pongGroup.remove(i);
						CardUtil.removeOpcard(player.opCardList, new OpCard(2, activePlayer.drawCard,
								activePlayer.drawCard, activePlayer.drawCard, 0));
						int paoGroup[] = new int[4];
						paoGroup[0] = activePlayer.drawCard;
						paoGroup[1] = activePlayer.drawCard;
						paoGroup[2] = activePlayer.drawCard;
						paoGroup[3] = activePlayer.drawCard;
						player.paoGroup.add(paoGroup);
						huXi = Paixing.caclHuxi(6, activePlayer.drawCard);
						player.opCardList.add(new OpCard(6, activePlayer.drawCard, activePlayer.drawCard,
								activePlayer.drawCard, huXi));
						// The grouped hand is rebuilt from WinCard's stack: each entry becomes a
						// type 1 group, or type 2 when its three cards are identical, with its
						// huxi taken from stackHuxi.
						player.handCard.clear();
						player.handCardEx.clear();
						for (int j = 0; j < win.stack.size(); j++) {
							OpCard opcard = new OpCard();
							opcard.card1 = win.stack.get(j).get(0);
							opcard.card2 = win.stack.get(j).get(1);
							opcard.type = 1;
							if (win.stack.get(j).size() > 2) {
								opcard.card3 = win.stack.get(j).get(2);
								if (opcard.card1 == opcard.card2 && opcard.card1 == opcard.card3
										&& opcard.card3 == opcard.card2)
									opcard.type = 2;
							}
							opcard.huXi = win.stackHuxi.get(j);
							player.handCard.push(opcard);
							if (!win.cardList.isEmpty()) {
								player.handCardEx.addAll(win.cardList);
							}
						}
						int scoreDes = caclScore(player);
						// If the upgraded layout scores below the baseline, the pao is removed,
						// the pong is restored and the saved hand copies are put back.
						if (scoreDes < scoreSrc) {
							for (int j = 0; j < player.paoGroup.size(); j++) {
								if (activePlayer.drawCard == player.paoGroup.get(j)[0]) {
									player.paoGroup.remove(j);
									break;
								}
							}
							CardUtil.removeOpcard(player.opCardList, new OpCard(6,
									activePlayer.drawCard, activePlayer.drawCard, activePlayer.drawCard, 0));
							int pongGroup[] = new int[3];
							pongGroup[0] = activePlayer.drawCard;
							pongGroup[1] = activePlayer.drawCard;
							pongGroup[2] = activePlayer.drawCard;
							player.pongGroup.add(pongGroup);
							huXi = Paixing.caclHuxi(2, activePlayer.drawCard);
							player.opCardList
									.add(new OpCard(2, activePlayer.drawCard, activePlayer.drawCard,
											activePlayer.drawCard, huXi));
							player.handCard.clear();
							player.handCardEx.clear();
							player.handCard.addAll(handCard);
							player.handCardEx.addAll(handCardEx);
							player.kongCount -= 1;
						}
					} else {
						player.kongCount -= 1;
					}
				} else {
					player.kongCount -= 1;
				}
				// Only the first matching pong is considered.
				break;
			}
		}
		// 判断自己的坎、偎
		if (player.seat != activePlayer.seat) {
			for (int i = 0; i < player.kanGroup.size(); i++) {
				if (activePlayer.drawCard == player.kanGroup.get(i)[0]) {
					player.kongCount += 1;
					WinCard win = new WinCard(player.cardInhand, 0);
					if (win.tryWin(player)) {
						checkpaoflag = true;
						int huXi1 = Paixing.caclHuxi(3, activePlayer.drawCard);
						if (((player.huXi - huXi1 + huXi)) >= 15) {
							player.kanGroup.remove(i);
							CardUtil.removeOpcard(player.opCardList, new OpCard(3,
									activePlayer.drawCard, activePlayer.drawCard, activePlayer.drawCard, 0));
							int paoGroup[] = new int[4];
							paoGroup[0] = activePlayer.drawCard;
							paoGroup[1] = activePlayer.drawCard;
							paoGroup[2] = activePlayer.drawCard;
							paoGroup[3] = activePlayer.drawCard;
							player.paoGroup.add(paoGroup);
							huXi = Paixing.caclHuxi(6, activePlayer.drawCard);
							player.opCardList
									.add(new OpCard(6, activePlayer.drawCard, activePlayer.drawCard,
											activePlayer.drawCard, huXi));
							player.handCard.clear();
							player.handCardEx.clear();
							for (int j = 0; j < win.stack.size(); j++) {
								OpCard opcard = new OpCard();
								opcard.card1 = win.stack.get(j).get(0);
								opcard.card2 = win.stack.get(j).get(1);
								opcard.type = 1;
								if (win.stack.get(j).size() > 2) {
									opcard.card3 = win.stack.get(j).get(2);
									if (opcard.card1 == opcard.card2 && opcard.card1 == opcard.card3
											&& opcard.card3 == opcard.card2)
										opcard.type = 2;
								}
								opcard.huXi = win.stackHuxi.get(j);
								player.handCard.push(opcard);
								if (!win.cardList.isEmpty()) {
									player.handCardEx.addAll(win.cardList);
								}
							}
							int scoreDes = caclScore(player);
							if (scoreDes < scoreSrc) {
								for (int j = 0; j < player.paoGroup.size(); j++) {
									if (activePlayer.drawCard == player.paoGroup.get(j)[0]) {
										player.paoGroup.remove(j);
										break;
									}
								}
								CardUtil.removeOpcard(player.opCardList, new OpCard(6,
										activePlayer.drawCard, activePlayer.drawCard, activePlayer.drawCard, 0));

								int kanGroup[] = new int[3];
								kanGroup[0] = activePlayer.drawCard;
								kanGroup[1] = activePlayer.drawCard;
								kanGroup[2] = activePlayer.drawCard;
								player.kanGroup.add(kanGroup);
								huXi = Paixing.caclHuxi(3, activePlayer.drawCard);
								player.opCardList
										.add(new OpCard(3, activePlayer.drawCard, activePlayer.drawCard,
												activePlayer.drawCard, huXi));
								player.handCard.clear();
								player.handCardEx.clear();
								player.handCard.addAll(handCard);
								player.handCardEx.addAll(handCardEx);
								player.kongCount -= 1;
							}

						} else {
							player.kongCount -= 1;

						}

					} else {
						player.kongCount -= 1;

					}
					break;
				}
			}
			for (int i = 0; i < player.weiGroup.size(); i++) {
				if (activePlayer.drawCard == player.weiGroup.get(i)[0]) {
					player.kongCount += 1;
					WinCard win = new WinCard(player.cardInhand, 0);
					if (win.tryWin(player)) {
						checkpaoflag = true;
						int huXi1 = Paixing.caclHuxi(4, activePlayer.drawCard);
						if (((player.huXi - huXi1 + huXi)) >= 15) {
							player.weiGroup.remove(i);
							CardUtil.removeOpcard(player.opCardList, new OpCard(4,
									activePlayer.drawCard, activePlayer.drawCard, activePlayer.drawCard, 0));
							int paoGroup[] = new int[4];
							paoGroup[0] = activePlayer.drawCard;
							paoGroup[1] = activePlayer.drawCard;
							paoGroup[2] = activePlayer.drawCard;
							paoGroup[3] = activePlayer.drawCard;
							player.paoGroup.add(paoGroup);
							huXi = Paixing.caclHuxi(6, activePlayer.drawCard);
							player.opCardList
									.add(new OpCard(6, activePlayer.drawCard, activePlayer.drawCard,
											activePlayer.drawCard, huXi));
							player.handCard.clear();
							player.handCardEx.clear();
							for (int j = 0; j < win.stack.size(); j++) {
								OpCard opcard = new OpCard();
								opcard.card1 = win.stack.get(j).get(0);
								opcard.card2 = win.stack.get(j).get(1);
								opcard.type = 1;
								if (win.stack.get(j).size() > 2) {
									opcard.card3 = win.stack.get(j).get(2);
									if (opcard.card1 == opcard.card2 && opcard.card1 == opcard.card3
											&& opcard.card3 == opcard.card2)
										opcard.type = 2;
								}
								opcard.huXi = win.stackHuxi.get(j);
								player.handCard.push(opcard);
								if (!win.cardList.isEmpty()) {
									player.handCardEx.addAll(win.cardList);
								}
							}
							int scoreDes = caclScore(player);
							if (scoreDes < scoreSrc) {
								for (int j = 0; j < player.paoGroup.size(); j++) {
									if (activePlayer.drawCard == player.paoGroup.get(j)[0]) {
										player.paoGroup.remove(j);
										break;
									}
								}
								CardUtil.removeOpcard(player.opCardList, new OpCard(6,
										activePlayer.drawCard, activePlayer.drawCard, activePlayer.drawCard, 0));
								int weiGroup[] = new int[3];
								weiGroup[0] = activePlayer.drawCard;
								weiGroup[1] = activePlayer.drawCard;
								weiGroup[2] = activePlayer.drawCard;
								player.weiGroup.add(weiGroup);
								huXi = Paixing.caclHuxi(4, activePlayer.drawCard);
								player.opCardList
										.add(new OpCard(4, activePlayer.drawCard, activePlayer.drawCard,
												activePlayer.drawCard, huXi));
								player.handCard.clear();
								player.handCardEx.clear();
								player.handCard.addAll(handCard);
								player.handCardEx.addAll(handCardEx);
								player.kongCount -= 1;
							}
						} else {
							player.kongCount -= 1;

						}

					} else {
						player.kongCount -= 1;

					}
					break;
				}
			}
		}
		// Rescores the final layout, since an upgrade may have changed it.
		scoreSrc = caclScore(player);
		// When a pao was formed the card is already inside the melds, so the event card is 0;
		// otherwise it is the room's activeCard, or the active player's drawn card when activeCard
		// is 0.
		int scoreSrcnew = caclScoreNew(player, checkpaoflag ? 0 : (activeCard == 0 ? activePlayer.drawCard : activeCard),
				this.checkPaoTi(player.opCardList));
		// If that choice scores below the old method, the opposite event-card choice is tried
		// instead.
		if (scoreSrcnew < scoreSrc) {
			scoreSrcnew = caclScoreNew(player, !checkpaoflag ? 0 : (activeCard == 0 ? activePlayer.drawCard : activeCard),
					this.checkPaoTi(player.opCardList));
		}
		// A new-method score of 15 or more replaces the layout with the chosen grouping and clears
		// the hand lists. Otherwise the grouped hand is appended to the melds so it shows in
		// results.
		if (scoreSrcnew >= 15) {
			player.newcalc = 1;
			scoreSrc = scoreSrcnew;
			player.mingtangList = player.mingtangListtmp;
			player.cur_huxi = scoreSrc;
			player.opCardList = player.tmpopCardList;
			player.handCardEx.clear();
			player.handCard.clear();
			player.cardInhand.clear();
		} else
			for (OpCard opCard : player.handCard) {
				player.opCardList.add(opCard);
			}
		// Applies the same caps as caclScore to the final score.
		if (isFanPao) {
			scoreSrc = Math.min(scoreSrc, 100);
		} else {
			if (this.config.getInt(Config.GAME_FENGDING) == 1)
				scoreSrc = Math.min(scoreSrc, 200);
			if (this.config.getInt(Config.GAME_FENGDING) == 2)
				scoreSrc = Math.min(scoreSrc, 400);
			if (this.config.getInt(Config.GAME_FENGDING) == 3)
				scoreSrc = Math.min(scoreSrc, 800);

		}
		if (isFanPao) {
			fangpaosubvalue = scoreSrc;
		}
		player.winScore = scoreSrc;
		player.cur_huxi = scoreSrc;
		liujuNum = 0;
		// The winner gains the score in total_huxi. Every other seat is marked winer 2, and only
		// on a discard win does it also lose that score.
		for (Map.Entry<Integer, Player> entry : playerMapById.entrySet()) {
			EXPlayer fromPlayer = (EXPlayer) entry.getValue();
			if (fromPlayer.winer == 1) {
				fromPlayer.total_huxi += scoreSrc;
			} else {
				fromPlayer.winer = 2;
				if (isFanPao) {
					fromPlayer.total_huxi -= (scoreSrc);
					fromPlayer.cur_huxi = -(scoreSrc);
				}
			}
		}
		EXMainServer.gameCtr.winEvent(player, player.seat);
		// The winner becomes banker for the next round before endGame runs.
		bankerSeat = player.seat;
		player.winCount += 1;
		endGame();

	}

	/**
	 * Reverses the times multiplier with integer division: cur_hp 25 with times 2 gives 12.
	 * Without hpData or a times entry the value is returned unchanged.
	 */
	private int reMultipleScore(int score) {
		if (hpData != null && hpData.containsKey("times"))
			return score / hpData.getInt("times");
		return score;
	}

	/**
	 * Moves score from fromPlayer to destPlayer in one round_log bucket, the round score and the
	 * total; zero or negative amounts move nothing.
	 */
	public void addScoreInto(EXPlayer destPlayer, EXPlayer fromPlayer, int score, int type) {
		if (score <= 0)
			return;
		// The transfer is capped so that, once multiplied, it does not exceed the payer's current
		// hp: score 30 with times 2 is 60 against cur_hp 50, so 25 is moved.
		if (multipleScore(score) > fromPlayer.hp.cur_hp) {
			score = reMultipleScore((int) fromPlayer.hp.cur_hp);
		}
		destPlayer.score.round_log.put(type, destPlayer.score.round_log.get(type) + score);
		fromPlayer.score.round_log.put(type, fromPlayer.score.round_log.get(type) - score);
		destPlayer.score.round_score += score;
		fromPlayer.score.round_score -= score;
		destPlayer.score.total_score += score;
		fromPlayer.score.total_score -= score;
	}

	public void finalScore() {
		int maxCount = 0;
		int otherCount = 0;
		int allniaofen = 0;
		// Sized for two seats; after sorting, index 1 is the higher total and index 0 the lower.
		int[] tmparrs = { 0, 0 };
		int i = 0;
		for (Map.Entry<Integer, Player> entry : playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			tmparrs[i] = player.total_huxi;
			allniaofen += (player.niaoValue * player.daNiao);
			i += 1;
		}
		// 取赢家输家
		Arrays.sort(tmparrs);
		maxCount = tmparrs[1];
		otherCount = tmparrs[0];
		// When both totals are equal no seat is ahead, so no winner is marked and no points move.
		if (maxCount == otherCount)
			return;
		for (Map.Entry<Integer, Player> entry : playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			// The seat with the higher total is marked winer 1. The other seat is unmarked,
			// whoever won the last round.
			if (player.total_huxi == maxCount) {
				player.winer = 1;
			} else {
				player.winer = 0;
			}
		}
		double maxc = (double) maxCount / 10;
		// signum and abs make halves round away from zero for either sign: 45 gives 50 and -45
		// gives -50.
		maxCount = (int) (Math.signum(maxc) * Math.round(Math.abs(maxc))) * 10;
		double maxo = 0;
		if (otherCount < 0) {
			maxo = (double) -otherCount / 10;
			otherCount = -((int) Math.round(maxo)) * 10;

		} else {
			maxo = (double) otherCount / 10;
			otherCount = (int) Math.round(maxo) * 10;
		}
		EXPlayer destPlayer = null;
		EXPlayer fromPlayer = null;
		for (Map.Entry<Integer, Player> entry : playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			if (player.winer == 1) {
				destPlayer = player;
			} else {
				fromPlayer = player;
			}
		}
		// Example: totals 73 and -28 round to 70 and -30, so 100 plus all bird points moves from
		// the lower seat to the higher one.
		addScoreInto(destPlayer, fromPlayer, allniaofen + maxCount - otherCount, 1);

	}

	/**
	 * Once any seat's total reaches 100, maxRound is set to the current round so the match ends
	 * after this round.
	 */
	public void overHuxi() {
		for (Map.Entry<Integer, Player> entry : playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();

			if (player.total_huxi >= 100) {
				endflag = true;
				this.maxRound = round;
			}
		}
	}

	@Override
	public void endGame() {
		// A drawn round costs the banker 10 from total_huxi and shows -10 for the round, while the
		// other seats show 0.
		if (this.liuju == true) {

			for (Map.Entry<Integer, Player> entry : playerMapById.entrySet()) {
				EXPlayer player = (EXPlayer) entry.getValue();
				if (player.seat == bankerSeat) {
					player.total_huxi -= 10;
					player.cur_huxi = -10;
				} else {
					player.cur_huxi = 0;
				}
			}
		}
		// overHuxi runs before super.endGame, so the shortened maxRound is in place when the base
		// class ends the round.
		overHuxi();
		jiesanflag = true;
		super.endGame();
		// After saveMilitaryTotal has set endrecord, the round record is no longer written from
		// here.
		if (endrecord == false)
			updateRecresult();
	}

	/**
	 * Writes each seat's nick and cur_huxi times 100, as both score and hp, to the Redis hash at
	 * military_key under field "round_" plus the round number, as JSON.
	 */
	public void updateRecresult() {
		ITArray plist = TArray.newInstance();
		Jedis jedis5 = Redis.use("group1_db5").getJedis();
		try {
			for (Map.Entry<Integer, Player> entry : this.playerMapBySeat.entrySet()) {
				EXPlayer player = (EXPlayer) entry.getValue();
				ITObject pdata = TObject.newInstance();
				pdata.putUtfString("nick", player.nick);
				if (jiesanflag == true) {
					pdata.putInt("score", player.cur_huxi * 100);
					pdata.putInt("hp", player.cur_huxi * 100);
				} else {
					pdata.putInt("score", 0);
					pdata.putInt("hp", 0);
				}
				plist.addTObject(pdata);
			}
			jedis5.hset(military_key, "round_" + round, plist.toJson());
		} finally {
			// The connection is closed in finally so it is released even if building or writing
			// the record throws.
			jedis5.close();
		}
	}

	@Override
	public void saveRecRound() {
		// Result data is attached to the playback before the base class saves the round.
		if (getPlayBack() != null)
			getPlayBack().addResultData(EXMainServer.gameCtr.getRoomResultData(this));
		super.saveRecRound();
	}

	protected void roomResult() {
		if (this.endsendflag == false) {
			this.endsendflag = true;
			EXMainServer.gameCtr.roomResult(this);
		}

	}

	/**
	 * endrecord is set first so that no later endGame writes a round record of its own. Scores are
	 * settled and hp updated before deciding whether a total record is saved.
	 */
	@Override
	public void saveMilitaryTotal(boolean dissmiss) {
		endrecord = true;
		this.finalScore();
		this.redisUpdateHp();
		boolean isdrawCard = false;

		for (Map.Entry<Integer, Player> entry : playerMapBySeat.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			if (player.cardInhand.size() != 0)
				isdrawCard = true;
		}
		// If the room is still in round 1 and nobody holds cards, no total record or total result
		// is produced.
		if (round == 1 && isdrawCard == false) {

		} else {
			super.saveMilitaryTotal(dissmiss);
			updateRecresult();
			EXMainServer.gameCtr.roomTotalResult(this, dissmiss);

		}

	}

	public PlayBack getPlayBack() {
		return (PlayBack) this.playBackData;
	}

	/**
	 * Resets the per-round state after the base reset. Fields such as winCount, baiXi,
	 * daNiaoCount, endrecord, endsendflag, jiesanflag, pingju and adminSeat are not reset here and
	 * carry across rounds.
	 */
	@Override
	public void clear() {
		super.clear();
		liuju = false;
		currenDiscardSeat = 0;
		lastDiscardSeat = 0;
		activeSeat = 0;
		isAllPass = false;
		isplaying = false;
		isDiHu = true;
		isTianHu = true;
		paiXing = TObject.newInstance();
		throwCardsSet.clear();
		throwCardsList.clear();
		weiRoomGroup.clear();
		roomoutcardlist.clear();
		paochucardlist.clear();
		isFanPao = false;
		endflag = false;
		fangpaosubvalue = 0;
		yikuaibianflag = false;
	}
}
