/*
 * Holds one seat's round state: the hand, the drawn and winning card, the table groups by kind,
 * the discards, the cards refused for chi or pong, and the tip manager. It also holds match
 * totals, which clear() does not reset. chi() asks ChowCard for each way the hand can take a card
 * and adds one Tip per way to tipMgr. getShowHuXi and getReloadInfo both read opCardList and hide
 * type 3 (kan) groups from other seats. resetHuXi stores the owner's own view in huXi.
 */
package extend.zp;

import com.game.Util;
import com.game.data.Player;
import com.game.data.Room;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.tip.TipManager;
import extend.zp.uitl.ChowCard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * A ZP player: the hand, the groups on the table, the tips on offer and the round's and match's
 * counts. clear() resets the round's part at the start of every round.
 */
public class EXPlayer extends Player {
	public List<Integer> cardInhand;
	public int drawCard;
	public int winCard;
	public List<OpCard> opCardList;
	public List<OpCard> tmpopCardList;
	public Stack<OpCard> handCard;
	public List<Integer> handCardEx;
	public List<MingTang> mingtangList;
	public List<MingTang> mingtangListtmp;
	public List<int[]> chowGroup;
	public List<int[]> pongGroup;
	public List<int[]> kanGroup;
	public List<int[]> weiGroup;
	public List<int[]> paoGroup;
	public List<int[]> tiGroup;
	public List<Integer> outcardList;
	public List<Integer> outcardExList;
	/**
	 * Cards this player may not chi for the rest of the round; chi() adds to it while entrusted
	 * and refuses any card already in it.
	 */
	public Set<Integer> chouChiSet;
	public Set<Integer> chouPongSet;
	public TipManager tipMgr;
	public Tip actionTip;
	public ITArray opCard;

	public int kongCount;
	public int tiCount;
	public int huXi;
	public int cur_huxi;
	public int winFan;
	public int winer;
	public int winScore;
	public int huType;
	public int newcalc;
	public int biCard;
	public int bupaicount;
	public boolean isTingHu;
	public boolean isLaoYe;
	public boolean isMingTang;
	public boolean ispengchiwin;
	public boolean guohupao;
	public boolean paoqiflag;
	public boolean banChiPeng;

	// 整场累计
	public int total_huxi;
	public int winCount;
	public int hupai_count;
	public int dianpao_count;
	public int tipai_count;
	public int paopai_count;
	public int daNiao;
	public int niaoValue;

	/**
	 * tipMgr must exist before clear(), because clear() calls tipMgr.clean().
	 */
	public EXPlayer(int playerid, Room room, String session_id) {
		super(playerid, room, session_id);
		tipMgr = new TipManager(this);
		clear();
	}

	public EXRoom getRoom() {
		return (EXRoom) room;
	}

	public void initOpCard(ITArray opcard) {
		this.opCard = opcard;
	}

	/**
	 * Uses the owner's own view, so kan hu xi is counted in huXi.
	 */
	public void resetHuXi() {
		huXi = getShowHuXi(true);
	}

	/**
	 * Other players do not see the hu xi of a kan (type 3).
	 */
	public int getShowHuXi(boolean self) {
		// Example: a kan worth 3 and a pong worth 1 give 4 for self and 1 for anyone else.
		int result = 0;
		for (OpCard opCard : opCardList) {
			if (self || opCard.type != 3)
				result += opCard.huXi;
		}
		return result;
	}

	/**
	 * Offers a chi tip for each way ChowCard finds to take the card, with its bi groups. The
	 * drawer's chi on its own card outweighs the other seat's.
	 */
	public boolean chi(int card, IRuleBase rule) {
		// A card of 0 gets no tip and leaves chouChiSet untouched.
		if (card == 0) {
			return false;
		}
		// While entrusted no chi is offered, and the card is remembered, so the check below still
		// refuses it after entrust ends in the same round.
		if (isEntrust()) {
			chouChiSet.add(card);
			return false;
		}
		if (chouChiSet.contains(card)) {
			return false;
		}
		// Weight is 2 when this seat is the room's active seat and 1 otherwise; every tip added
		// below gets the same weight.
		int weight = seat == room.activeSeat ? 2 : 1;
		ITArray list = TArray.newInstance();
		// tryChow fills list with one object per way to take the card, each carrying an opcard
		// array and a bi_list array.
		new ChowCard(cardInhand, card).tryChow(list);
		for (int i = 0; i < list.size(); i++) {
			ITObject obj = list.getTObject(i);
			Tip tip = new Tip(card, obj.getTArray("opcard"), weight, rule, 1);
			tip.bi_list = obj.getTArray("bi_list");
			tipMgr.addTip(tip);
		}
		// True only when at least one chi tip was added.
		return list.size() > 0;
	}

	/**
	 * Returns the last card of cardInhand, which in a sorted hand is the highest: [101, 105, 110]
	 * gives 110. An empty hand makes get(-1) throw.
	 */
	public int autoDiscard() {
		return cardInhand.get(cardInhand.size() - 1);
	}

	/**
	 * This player's part of the reconnect data; another player's kan cards stay hidden.
	 */
	public ITObject getReloadInfo(boolean self) {
		ITObject data = TObject.newInstance();
		data.putInt("seat", seat);
		data.putInt("playerid", playerid);
		ITArray opcards = TArray.newInstance();
		for (OpCard opCard : opCardList) {
			// A hidden kan still sends its type, so other seats see that a kan exists, but its hu
			// xi and cards read 0.
			boolean hide = !self && opCard.type == 3;
			ITObject obj = TObject.newInstance();
			obj.putInt("type", opCard.type);
			obj.putInt("hu_xi", hide ? 0 : opCard.huXi);
			obj.putInt("card1", hide ? 0 : opCard.card1);
			obj.putInt("card2", hide ? 0 : opCard.card2);
			obj.putInt("card3", hide ? 0 : opCard.card3);
			opcards.addTObject(obj);
		}
		data.putTArray("opcard", opcards);
		data.putInt("hu_xi", getShowHuXi(self));
		data.putTArray("outcard_list", Util.toTArray(outcardList));
		// Only the hand size is sent, never its cards.
		data.putInt("card_count", cardInhand.size());
		data.putInt("total_huxi", total_huxi);
		data.putInt("total_score", score.total_score);
		return data;
	}

	@Override
	public void clear() {
		super.clear();
		cardInhand = new ArrayList<>();
		drawCard = 0;
		winCard = 0;
		opCardList = new ArrayList<>();
		tmpopCardList = new ArrayList<>();
		handCard = new Stack<>();
		handCardEx = new ArrayList<>();
		mingtangList = new ArrayList<>();
		mingtangListtmp = new ArrayList<>();
		chowGroup = new ArrayList<>();
		pongGroup = new ArrayList<>();
		kanGroup = new ArrayList<>();
		weiGroup = new ArrayList<>();
		paoGroup = new ArrayList<>();
		tiGroup = new ArrayList<>();
		outcardList = new ArrayList<>();
		outcardExList = new ArrayList<>();
		chouChiSet = new HashSet<>();
		chouPongSet = new HashSet<>();
		// The existing manager is cleaned rather than replaced, so the instance built in the
		// constructor is kept.
		tipMgr.clean();
		actionTip = null;
		opCard = null;
		kongCount = 0;
		tiCount = 0;
		huXi = 0;
		cur_huxi = 0;
		winFan = 0;
		winer = 0;
		winScore = 0;
		huType = 0;
		newcalc = 0;
		biCard = 0;
		bupaicount = 0;
		// isTingHu starts each round true; every other flag starts false.
		isTingHu = true;
		isLaoYe = false;
		isMingTang = false;
		ispengchiwin = false;
		guohupao = false;
		paoqiflag = false;
		banChiPeng = false;
	}
}
