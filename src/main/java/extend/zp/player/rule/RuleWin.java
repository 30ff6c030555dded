/*
 * Decides whether a player can win on the card the active seat just drew. If so, it queues a win
 * tip and records the win, and acting on that tip moves the player into PRWinState to settle the
 * hand.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRWinState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.Paixing;

public class RuleWin implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		if (player.isLaoYe) {
			return false;
		}
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		if (activePlayer == null) {
			return false;
		}
		// Before any card has been put out, only the active player may win on their own drawn
		// card.
		if (player.getRoom().roomoutcardlist.size() == 0 && player.seat != activePlayer.seat) {
			return false;
		}
		if (Paixing.checkWin(player, activePlayer.drawCard)) {

			player.guohupao = true;
			ITArray opcard = TArray.newInstance();
			opcard.addInt(activePlayer.drawCard);
			// Tip priority: 6 when the drawer wins on their own draw, 5 for the seat right after
			// the drawer, and 4 for any other seat.
			int weight = 6;
			if (activePlayer.seat != player.seat) {
				if (player.seat == activePlayer.nextSeat) {
					weight = 5;
				} else {
					weight = 4;
				}
			}
			Tip tip = new Tip(activePlayer.drawCard, opcard, weight, this, 8);
			player.tipMgr.addTip(tip);
			// winSeat is set to the drawing seat, not to this player's seat.
			player.getRoom().winSeat = activePlayer.seat;
			player.hupai_count++;
			player.winCard = activePlayer.drawCard;
			return true;
		}
		return false;
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRWinState.class));
	}

}
