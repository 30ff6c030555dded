/*
 * Handles client requests for the ZP game and builds the messages the server sends back. Most
 * routers pass the raw params to the sender's state machine under an EXActionEvent name, while a
 * few act directly on the EXRoom. The other public methods build TObject payloads, send them to
 * one player or broadcast them to the room, and usually also write a playback command. Discard
 * handling depends on three shared room fields: discardTipEvent sets currenDiscardSeat to the seat
 * expected to discard, and outCard or RouterFangwei later store activeCard and lastDiscardSeat and
 * reset currenDiscardSeat to 0. The result methods read each player's scoring fields and serialize
 * them into the result event.
 */
package extend.zp;

import com.game.GameController;
import com.game.Global;
import com.game.Util;
import com.game.data.Player;
import com.game.player.state.PlayerWaitState;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;
import com.taurus.core.routes.ActionKey;
import com.taurus.core.util.Logger;
import com.taurus.core.util.Utils;
import com.taurus.permanent.data.Session;

import extend.zp.uitl.CardUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map.Entry;

public class EXGameController extends GameController
{
	Logger logger = Logger.getLogger(getClass());

	/**
	 * Does no checking itself: the player's current state decides what this action event does with
	 * the params.
	 */
	@ActionKey(Config.GAME_ACTION)
	public void RouterAction(Session sender, ITObject params, int gid, Player owner)
	{
		owner.stateMachine.execute(EXActionEvent.EVENT_ACTION, 0, params);
	}

	@ActionKey(Config.GAME_DIS_CARD)
	public void RouterDisCard(Session sender, ITObject params, int gid, Player owner)
	{
		owner.stateMachine.execute(EXActionEvent.EVENT_DISCARD, 0, params);
	}

	/**
	 * The cast to EXPlayer holds because EXMainServer.newPlayer creates only EXPlayer instances.
	 */
	@ActionKey(Config.GAME_CHANGE_PAIXING)
	public void RouterChangePaixing(Session sender, ITObject params, int gid, Player owner)
	{
		EXPlayer player = (EXPlayer) owner;
		player.getRoom().changePaiXing(player, params);
	}

	/**
	 * Typeface is stored on the room, not the player, so the most recent request from any seat
	 * sets it for everyone.
	 */
	@ActionKey(Config.GAME_CHANGE_TYPEFACE)
	public void RouterChangeTypeFace(Session sender, ITObject params, int gid, Player owner)
	{
		EXPlayer player = (EXPlayer) owner;
		int typeface = params.getInt("typeface");
		player.getRoom().typeface = typeface;
	}

	/**
	 * The first broadcast argument is the player id to leave out: actionCard passes the acting
	 * player's id for the copy meant for the others, so 0 here reaches every seat.
	 */
	public void changeActiveSeat(EXRoom owner, int activeSeat)
	{
		owner.activeSeat = activeSeat;

		ITObject param = new TObject();
		param.putInt("seat", activeSeat);
		owner.broadCastToClient(0, Config.GAME_EVT_CHANGE_ACTIVE_PLAYER, param);
	}

	/**
	 * The drawn card goes only to the drawing player. The seat in the event and in the playback
	 * comes from room.activeSeat, so activeSeat must already point at the drawer, for example
	 * through changeActiveSeat.
	 */
	public void getCard(EXPlayer player, int leftCount)
	{
		ITObject param = new TObject();
		param.putInt("card", player.drawCard);
		param.putInt("seat", player.room.activeSeat);
		param.putInt("left_count", leftCount);
		player.sendEvent(Config.GAME_EVT_DRAW, param);
		// 牌序，牌的值
		player.getRoom().getPlayBack().addGetCardCommand(player.room.activeSeat, player.drawCard, leftCount);
	}

	/**
	 * Confirms a discard that outCard held back with a fangpao tip. The request is silently
	 * ignored unless the room is currently waiting on this player's seat and the card is still in
	 * the hand.
	 */
	@ActionKey(Config.GAME_EVT_FANGPAO)
	public void RouterFangwei(Session sender, ITObject params, int gid, Player owner)
	{
		EXPlayer player = (EXPlayer) owner;
		int discard = params.getInt("card");

		if (player.getRoom().currenDiscardSeat != player.seat || !player.cardInhand.contains(discard))
		{
			return;
		}

		ITObject response = new TObject();
		response.putInt("seat", owner.seat);
		response.putInt("card", discard);

		logger.info("jefe GAME_EVT_FANGPAO:" + discard + ";player:" + player.playerid);

		owner.room.broadCastToClient(0, Config.GAME_EVT_DISCARD, response);
		// Only this confirmation path sets banChiPeng; the normal discard path in outCard leaves
		// it untouched.
		player.banChiPeng = true;

		EXRoom room = player.getRoom();

		room.getPlayBack().addOutCardCommand(player.seat, discard);
		room.activeCard = discard;
		room.lastDiscardSeat = player.seat;
		// Clearing the waiting seat means a repeated request for the same prompt fails the seat
		// check above, as long as the player's seat is not 0.
		room.currenDiscardSeat = 0;

		CardUtil.removeCard(player.cardInhand, discard, 1);// 手牌移除操作牌

		// 抛中央大厅 观察事件
		room.broadCastToServer(player.playerid, EXActionEvent.EVENT_OTHER_DISCARD, discard);

		// 出牌成功事件
		ITObject param = new TObject();
		param.putInt("card", discard);
		param.putInt("seat", player.seat);
		// The reply goes only to the discarding player, after the room has already seen the
		// discard.
		player.sendEvent(Config.GAME_EVT_FANGPAO_RSP, param);
	}

	/**
	 * Before discarding, checks the card against the first entry of every group in
	 * room.weiRoomGroup. For example, if a group starts with card c and a player who is not on
	 * entrust discards c, outflag becomes 1, only a fangpao tip with reload 0 is sent, and the
	 * card stays in hand until RouterFangwei confirms it. Players on entrust always discard
	 * directly.
	 */
	public void outCard(EXPlayer player, int discard)
	{
		int outflag = 0;
		if (player.getRoom().weiRoomGroup.size() > 0)
		{
			for (int i = 0; i < player.getRoom().weiRoomGroup.size(); i++)
			{
				if (discard == player.getRoom().weiRoomGroup.get(i)[0] && !player.isEntrust())
				{
					EXMainServer.gameCtr.fangPaoTipEvent(player, 0, discard);
					outflag = 1;
				}
			}
		}
		// This normal path repeats RouterFangwei's broadcast, playback, room and hand updates, but
		// without banChiPeng or the FANGPAO_RSP reply.
		if (outflag == 0)
		{
			ITObject response = new TObject();
			response.putInt("seat", player.seat);
			response.putInt("card", discard);

			player.room.broadCastToClient(0, Config.GAME_EVT_DISCARD, response);

			EXRoom room = player.getRoom();

			room.getPlayBack().addOutCardCommand(player.seat, discard);

			// Records the thrown card and its thrower on the room and clears the waiting seat, so
			// that no seat is now expected to discard.
			room.activeCard = discard;
			room.lastDiscardSeat = player.seat;
			room.currenDiscardSeat = 0;

			CardUtil.removeCard(player.cardInhand, discard, 1);// 手牌移除操作牌

			// 抛中央大厅 观察事件
			room.broadCastToServer(player.playerid, EXActionEvent.EVENT_OTHER_DISCARD, discard);
		}
	}

	/**
	 * Same as the full overload, but the payload has no opcard key.
	 */
	public void actionCard(EXPlayer player, int active_card, int card, int type, int from_seat)
	{
		actionCard(player, active_card, card, type, from_seat, null);
	}

	/**
	 * The acting player and the other players get different hu_xi values. The actor's event and
	 * the playback use getShowHuXi(true), while everyone else gets getShowHuXi(false).
	 */
	public void actionCard(EXPlayer player, int active_card, int card, int type, int from_seat, ITArray opcardArray)
	{
		ITObject paramBroadCast = new TObject();
		paramBroadCast.putInt("playerid", player.playerid);
		paramBroadCast.putInt("active_card", active_card);
		paramBroadCast.putInt("card", card);
		paramBroadCast.putInt("type", type);
		paramBroadCast.putInt("from_seat", from_seat);

		int huxi = player.getShowHuXi(true);
		paramBroadCast.putInt("hu_xi", huxi);//当前牌局总胡息

		if (opcardArray != null)
		{
			paramBroadCast.putTArray("opcard", opcardArray);
		}
		EXRoom room = player.getRoom();
		room.getPlayBack().addActionCommand(player.seat, type, active_card, card, from_seat, huxi, opcardArray);

		// 单独给玩家的
		player.sendEvent(Config.GAME_EVT_ACTION, paramBroadCast);

		//给其他玩家的
		ITObject otherBroadCast = new TObject();
		// Copies deeply, so replacing hu_xi for the others does not change the payload already
		// passed to sendEvent.
		Utils.objectCopyDeep(paramBroadCast, otherBroadCast);
		otherBroadCast.putInt("hu_xi", player.getShowHuXi(false));
		room.broadCastToClient(player.playerid, Config.GAME_EVT_ACTION, otherBroadCast);
	}

	/**
	 * Deals each player a hand from the shared deck in the map's iteration order, sorts it in
	 * ascending order, and sends that hand with the banker seat only to its owner. It then resets
	 * cur_huxi and moves the player into the wait state. The final log line shows the cards left
	 * in the deck after every hand has been dealt.
	 */
	public void dealCard(EXRoom owner)
	{
		Iterator<Entry<Integer, Player>> it = owner.playerMapById.entrySet().iterator();
		while (it.hasNext())
		{
			Entry<Integer, Player> entry = it.next();
			EXPlayer player = (EXPlayer) entry.getValue();

			player.cardInhand = owner.card.deal();
			Collections.sort(player.cardInhand);
			ITObject param = new TObject();

			ITArray handCard = Util.toTArray(player.cardInhand);
			param.putTArray("card_list", handCard);//每个玩家手牌
			param.putInt("bank_seat", player.room.bankerSeat);
			player.sendEvent(Config.GAME_EVT_PLAYER_DEAL, param);
			player.cur_huxi = 0;//胡息
			// Global.getState returns the EXPlayerWaitState instance, because EXMainServer
			// registers it under the PlayerWaitState key.
			player.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			Global.logger.info("放炮罚:" + player.playerid + ",player.black_white_rate:" + player.black_white_rate
					+ ",player.is_white:" + player.is_white + ",room.white_value:" + owner.white_value);
			logger.info("roomId:" + owner.roomid + ",round:" + owner.round + ",player:" + player + ",cardInhand:" + player.cardInhand);
		}
		logger.info("roomId:" + owner.roomid + ",round:" + owner.round + ",cardList:" + owner.card.cardList);
	}

	/**
	 * reload is passed through to the client unchanged; outCard always passes 0.
	 */
	public void fangPaoTipEvent(EXPlayer owner, int reload, int card)
	{
		ITObject response = new TObject();
		response.putInt("card", card);
		response.putInt("reload", reload);
		response.putInt("seat", owner.seat);
		owner.sendEvent(Config.GAME_EVT_FANGPAO_TIP, response);
	}

	public void daNiaoTipEvent(EXPlayer owner, int reload)
	{
		ITObject response = new TObject();
		response.putInt("niao", owner.room.config.getInt(Config.GAME_DANIAO));
		response.putInt("reload", reload);
		owner.sendEvent(Config.GAME_EVT_DANIAO_TIP, response);
	}

	/**
	 * The niao shown to the room is niaoValue times daNiao; for example 5 and 1 give 5, and a
	 * daNiao of 0 gives 0. daniaoflag goes up by one on every call, so calling it twice for the
	 * same player counts twice.
	 */
	public void daNiaoEvent(EXPlayer owner)
	{
		ITObject param = new TObject();
		param.putInt("seat", owner.seat);
		param.putInt("niao", owner.niaoValue * owner.daNiao);
		owner.getRoom().daniaoflag = owner.getRoom().daniaoflag + 1;
		owner.room.broadCastToClient(0, Config.GAME_EVT_DANIAO, param);
	}
	/**
	 * pao carries the player's daNiao value as it is, without the niaoValue factor that
	 * daNiaoEvent applies.
	 */
	public void sendFangPaoEvent(EXPlayer owner)
	{
		ITObject param = new TObject();
		param.putInt("seat", owner.seat);
		param.putInt("pao", owner.daNiao);
		owner.room.broadCastToClient(0, Config.GAME_EVT_FANGPAO, param);
	}

	@ActionKey(Config.GAME_NIAO)
	public void RouterNiao(Session sender, ITObject params, int gid, Player owner)
	{
		owner.stateMachine.execute(EXActionEvent.EVENT_DA_NIAO, 0, params);
	}

	/**
	 * Announces the start seat to the whole room. room.playBackData must be a PlayBack, or
	 * getPlayBack throws ClassCastException. The playback entry is filed under owner.seat, not
	 * under the start seat.
	 */
	public void sendNiaoEvt(EXPlayer owner, int seat)
	{
		EXRoom room = owner.getRoom();
		ITObject param = new TObject();
		param.putInt("start_seat", seat);

		room.broadCastToClient(0, Config.GAME_EVT_DANIAO, param);

		// 在此处写打鸟回放记录
		room.getPlayBack().addNiaoCommand(owner.seat, param);
	}

	/**
	 * The payload is built first, but nothing is sent or recorded when tipMap is empty. The
	 * playback entry uses room.activeSeat rather than the owner's own seat.
	 */
	public void tipEvent(EXPlayer owner)
	{
		ITObject param = owner.tipMgr.toMP();
		if (!owner.tipMgr.tipMap.isEmpty())
		{
			owner.getRoom().getPlayBack().addTipActionCommand(owner.room.activeSeat, param);
			owner.sendEvent(Config.GAME_EVT_FZTIPS, param);
		}
	}

	public void discardTipEvent(EXPlayer owner)
	{
		// Marks this seat as the one expected to discard; RouterFangwei checks its requests
		// against this value.
		owner.getRoom().currenDiscardSeat = owner.seat;
		owner.sendEvent(Config.GAME_EVT_DISCARD_TIP, null);
	}

	/**
	 * The whole remaining hand is broadcast to every seat, not only to the winner.
	 */
	public void winEvent(EXPlayer owner, int from_seat)
	{
		ITArray cardInHand = TArray.newInstance();
		for (int card : owner.cardInhand)
		{
			cardInHand.addInt(card);
		}

		ITObject param = new TObject();
		param.putTArray("card", cardInHand);
		param.putInt("seat", owner.seat);
		param.putInt("from_seat", from_seat);

		EXRoom room = owner.getRoom();
		room.broadCastToClient(0, Config.GAME_EVT_HU, param);
		room.getPlayBack().addWinCardCommand(owner.seat, false);
	}

	/**
	 * Builds the round result shared by roomResult and roomTotalResult. xipai_score uses integer
	 * division, so 250 becomes 2. time is in whole seconds.
	 */
	public ITObject getRoomResultData(EXRoom owner)
	{
		ITObject mp = TObject.newInstance();
		mp.putBoolean("liuju", owner.liuju);
		mp.putInt("xipai_score", owner.xi_pai_score / 100);
		mp.putTArray("left_card", Util.toTArray(owner.card.cardList));
		mp.putTArray("throw_card", Util.toTArray(owner.throwCardsList));
		mp.putLong("time", System.currentTimeMillis() / 1000);

		ITArray infoList = new TArray();
		Iterator<Entry<Integer, Player>> it = owner.playerMapById.entrySet().iterator();
		while (it.hasNext())
		{
			Entry<Integer, Player> entry = it.next();
			EXPlayer player = (EXPlayer) entry.getValue();
			ITObject param = new TObject();
			param.putInt("seat", player.seat);
			param.putInt("win_card", player.winCard);
			param.putBoolean("is_win", player.winer == 1);
			param.putInt("hu_xi", player.cur_huxi);
			param.putInt("tun", player.winScore);
			player.hp_info(param);
			param.putInt("round_score", player.score.round_score);
			// fangpaosubvalue comes from the room, so every player gets the same fangpaoscore.
			param.putInt("fangpaoscore", player.getRoom().fangpaosubvalue);
			// Here total_score carries total_huxi, while in roomTotalResult total_score carries
			// score.total_score.
			param.putInt("total_score", player.total_huxi);
			// hu_type depends only on the room-wide isFanPao, so every player gets the same value,
			// and it is also written back to player.huType.
			player.huType = 1;
			if (player.getRoom().isFanPao)
			{
				player.huType = 2;
			}
			param.putInt("hu_type", player.huType);
			ITArray mtList = TArray.newInstance();

			for (MingTang mingTang : player.mingtangList)
			{
				ITObject obj = TObject.newInstance();
				obj.putInt("mingtang", mingTang.mingTang);
				obj.putInt("type", mingTang.type);
				obj.putInt("score", mingTang.score);
				mtList.addTObject(obj);
			}
			param.putTArray("mingtang", mtList);

			ITArray opCardList = TArray.newInstance();

			// Only a winner with newcalc equal to 1 gets the arranged handCardEx; everyone else
			// gets the raw cardInhand.
			if ((player.winer == 1) && (player.newcalc == 1))
			{
				ITArray handCard = Util.toTArray(player.handCardEx);
				param.putTArray("hand_card", handCard);//手牌 根据规定排序处理
				ITArray cardList = TArray.newInstance();
				for (OpCard opCard : player.handCard)
				{
					ITObject obj = TObject.newInstance();
					obj.putInt("type", opCard.type);
					obj.putInt("hu_xi", opCard.huXi);

					obj.putInt("card1", opCard.card1);
					obj.putInt("card2", opCard.card2);
					obj.putInt("card3", opCard.card3);
					cardList.addTObject(obj);
				}
			}
			else
			{
				ITArray handCard = Util.toTArray(player.cardInhand);
				param.putTArray("hand_card", handCard);
			}

			// A non-empty tmpopCardList replaces opCardList entirely; both are serialized with the
			// same five fields.
			if (player.tmpopCardList.size() > 0)
			{
				for (OpCard opCard : player.tmpopCardList)
				{
					ITObject obj = TObject.newInstance();
					obj.putInt("type", opCard.type);
					obj.putInt("hu_xi", opCard.huXi);

					obj.putInt("card1", opCard.card1);
					obj.putInt("card2", opCard.card2);
					obj.putInt("card3", opCard.card3);
					opCardList.addTObject(obj);
				}
			}
			else
			{
				for (OpCard opCard : player.opCardList)
				{
					ITObject obj = TObject.newInstance();
					obj.putInt("type", opCard.type);
					obj.putInt("hu_xi", opCard.huXi);

					obj.putInt("card1", opCard.card1);
					obj.putInt("card2", opCard.card2);
					obj.putInt("card3", opCard.card3);
					opCardList.addTObject(obj);
				}
			}

			param.putTArray("opCardList", opCardList);

			infoList.addTObject(param);
		}

		mp.putTArray("info_list", infoList);
		return mp;
	}

	public void roomResult(EXRoom owner)
	{
		ITObject mp = TObject.newInstance();
		// Type 0 marks a single round's result; roomTotalResult uses 1 or 2 with the same event
		// code.
		mp.putInt("type", 0);
		ITObject result = getRoomResultData(owner);
		mp.putTObject("result", result);

		owner.broadCastToClient(0, Config.GAME_EVT_RESULT1, mp);
	}

	/**
	 * Sends the final round's result together with the match totals, so clients get both in one
	 * event.
	 */
	public void roomTotalResult(EXRoom owner, boolean dissmiss)
	{
		ITObject data = TObject.newInstance();

		data.putLong("time", System.currentTimeMillis() / 1000);

		ITArray infoList = new TArray();
		Iterator<Entry<Integer, Player>> it = owner.playerMapById.entrySet().iterator();
		while (it.hasNext())
		{
			Entry<Integer, Player> entry = it.next();
			EXPlayer player = (EXPlayer) entry.getValue();
			ITObject param = new TObject();
			param.putInt("seat", player.seat);
			param.putInt("total_huxi", player.total_huxi);
			param.putInt("win_count", player.winCount);
			// Uses the same niaoValue times daNiao product as daNiaoEvent.
			int niaofen = player.niaoValue * player.daNiao;
			param.putInt("total_score", player.score.total_score);
			player.hp_info(param);

			param.putInt("hupai_count", player.hupai_count);
			param.putInt("dianpao_count", player.dianpao_count);
			param.putInt("tipai_count", player.tipai_count);
			param.putInt("paopai_count", player.paopai_count);
			param.putInt("niaoscore", niaofen);

			infoList.addTObject(param);
		}

		data.putTArray("info_list", infoList);

		ITObject mp = TObject.newInstance();
		mp.putInt("type", (dissmiss ? 2 : 1));// 解散是2，正常结束是1
		ITObject result = getRoomResultData(owner);
		mp.putTObject("result", result);
		mp.putTObject("total_result", data);

		owner.broadCastToClient(0, Config.GAME_EVT_RESULT1, mp);
	}
}
