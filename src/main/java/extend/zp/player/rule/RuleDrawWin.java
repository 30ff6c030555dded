/*
 * Offers a win tip when the room's active card completes the player's hand according to
 * Paixing.checkWin. On success it marks the room as won and adds a dianpao count to every other
 * player. action enters PRWinState.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.game.data.Player;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.player.rulestate.PRWinState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.Paixing;

import java.util.Map;

public class RuleDrawWin implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		if (player.isLaoYe) {
			return false;
		}
		EXRoom room = player.getRoom();
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		if (activePlayer == null) {
			return false;
		}
		int eventCard = room.activeCard;
		// The active card is written into the active player's drawCard before the check, whether
		// or not it wins.
		activePlayer.drawCard = eventCard;
		if (Paixing.checkWin(player, eventCard)) {
			ITArray opcard = TArray.newInstance();
			opcard.addInt(eventCard);
			// 3 + 2 + 2 gives a weight of 7.
			int weight = 3 + 2 + 2;
			player.winCard = eventCard;

			// The tip is built with room.drawCard, while opcard and winCard use eventCard, which
			// is taken from room.activeCard.
			Tip tip = new Tip(room.drawCard, opcard, weight, this, 8);

			player.tipMgr.addTip(tip);
			// winSeat is set to the active seat, not to this player's seat. Setting isFanPao
			// blocks RuleDiscardPao for as long as it stays true.
			player.getRoom().winSeat = activePlayer.seat;
			player.getRoom().isFanPao = true;
			/***************加放炮次数**************/
			for (Map.Entry<Integer, Player> entry : player.getRoom().playerMapById.entrySet()) {
				EXPlayer rplayer = (EXPlayer) entry.getValue();
				if (rplayer.playerid != player.playerid) {
					rplayer.dianpao_count++;
				}
			}
			/***************加放炮次数**************/
			return true;
		}
		return false;
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRWinState.class));
	}

}
