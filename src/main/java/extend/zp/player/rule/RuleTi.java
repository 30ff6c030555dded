/*
 * Upgrades the player's own kan or wei group to ti when the card he drew matches it. The group and
 * its OpCard are removed, three copies are staged through initOpCard, and action enters PRTiState.
 * condition always returns false.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.player.rulestate.PRTiState;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;

public class RuleTi implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		// The event card is this player's own drawCard, not the drawCard of the player in the
		// active seat.
		int eventCard = player.drawCard;
		for (int i = 0; i < player.kanGroup.size(); i++) {
			if (eventCard == player.kanGroup.get(i)[0]) {
				// The drawn card is kept as winCard before drawCard is zeroed. The local eventCard
				// keeps its value for the wei search below.
				player.winCard = player.drawCard;
				player.drawCard = 0;
				player.kanGroup.remove(i);
				CardUtil.removeOpcard(player.opCardList, new OpCard(3, eventCard, eventCard, eventCard, 0));
				ITArray opcard = TArray.newInstance();
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				player.initOpCard(opcard);
				action(player);
				break;
			}
		}
		// Each loop converts at most one group, because of its break.
		for (int i = 0; i < player.weiGroup.size(); i++) {
			if (eventCard == player.weiGroup.get(i)[0]) {

				player.winCard = player.drawCard;
				player.drawCard = 0;
				player.weiGroup.remove(i);
				CardUtil.removeOpcard(player.opCardList, new OpCard(4, eventCard, eventCard, eventCard, 0));
				ITArray opcard = TArray.newInstance();
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				player.initOpCard(opcard);
				action(player);
				break;
			}
		}
		return false;
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRTiState.class));
	}

}
