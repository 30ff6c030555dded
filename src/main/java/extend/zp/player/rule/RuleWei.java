/*
 * Forms a wei when the drawn card finds exactly two copies in hand. It removes them and stages the
 * pair through initOpCard before action enters PRWeiState. condition always returns false.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRWeiState;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;

public class RuleWei implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		int eventCard = player.drawCard;
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);

		// Proceeds only once the room has discards, or when this player is in the active seat.
		if (player.getRoom().roomoutcardlist.size() != 0 || player.seat == activePlayer.seat) {
			if (CardUtil.cardNum(eventCard, player.cardInhand) == 2) {
				player.winCard = player.drawCard;
				player.drawCard = 0;
				// Both held copies leave the hand, and the drawn card is kept as winCard. opcard
				// stages only those two copies.
				CardUtil.removeCard(player.cardInhand, eventCard, 2);
				ITArray opcard = TArray.newInstance();
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				player.initOpCard(opcard);
				action(player);
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRWeiState.class));
	}

}
