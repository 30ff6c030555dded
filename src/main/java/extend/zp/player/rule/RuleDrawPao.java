/*
 * Turns a pong, kan or wei group into pao when the active seat's drawn card matches it. Groups are
 * searched in that order, and the first match is removed along with its OpCard. The drawn card is
 * consumed, three copies are staged, and action moves to PRDrawPaoState. condition always returns
 * false, because the state change is made directly.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.player.rulestate.PRDrawPaoState;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;

public class RuleDrawPao implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		int eventCard = activePlayer.drawCard;
		// Nothing is checked if there is no drawn card, or if the room has no discards recorded
		// yet.
		if (eventCard == 0 || player.getRoom().roomoutcardlist.size() == 0) {
			return false;
		}
		// Pong groups are checked before the seat test, so the drawing player can convert his own
		// pong with the card he drew.
		for (int i = 0; i < player.pongGroup.size(); i++) {
			if (eventCard == player.pongGroup.get(i)[0]) {
				// Zeroing the active player's drawCard consumes the card for any rule reading it
				// afterwards.
				activePlayer.drawCard = 0;
				player.pongGroup.remove(i);
				CardUtil.removeOpcard(player.opCardList, new OpCard(2, eventCard, eventCard, eventCard, 0));
				ITArray opcard = TArray.newInstance();
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				player.initOpCard(opcard);
				action(player);
				return false;
			}
		}
		// Kan and wei groups convert here only for the other players. The drawer's own kan and wei
		// are left to rules reading player.drawCard, such as RuleTi.
		if (player.seat == activePlayer.seat) {
			return false;
		}
		for (int i = 0; i < player.kanGroup.size(); i++) {
			if (eventCard == player.kanGroup.get(i)[0]) {
				activePlayer.drawCard = 0;
				player.kanGroup.remove(i);
				CardUtil.removeOpcard(player.opCardList, new OpCard(3, eventCard, eventCard, eventCard, 0));
				ITArray opcard = TArray.newInstance();
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				player.initOpCard(opcard);
				action(player);
				return false;
			}
		}
		for (int i = 0; i < player.weiGroup.size(); i++) {
			if (eventCard == player.weiGroup.get(i)[0]) {
				activePlayer.drawCard = 0;
				player.weiGroup.remove(i);
				CardUtil.removeOpcard(player.opCardList, new OpCard(4, eventCard, eventCard, eventCard, 0));
				ITArray opcard = TArray.newInstance();
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				player.initOpCard(opcard);
				action(player);
				return false;
			}
		}
		return false;
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRDrawPaoState.class));
	}

}
