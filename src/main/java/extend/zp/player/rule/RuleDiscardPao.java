/*
 * Converts a held kan or wei group into pao when the room's active card matches it. The matching
 * group and its OpCard are removed, three copies are staged through initOpCard, and action sets
 * paoqiflag and switches to PRDiscardPaoState. condition always returns false, so the change
 * happens directly rather than through a tip.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.player.rulestate.PRDiscardPaoState;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;

public class RuleDiscardPao implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		// isFanPao is set by RuleDrawWin once a win tip exists, and while it is true no pao is
		// taken here.
		if (player.getRoom().isFanPao) {
			return false;
		}
		int eventCard = player.getRoom().activeCard;
		for (int i = 0; i < player.kanGroup.size(); i++) {
			if (eventCard == player.kanGroup.get(i)[0]) {
				// Zeroing activeCard consumes the card for rules that test it. Kan groups are
				// searched before wei groups, and the return means only the first matching group
				// is converted.
				player.getRoom().activeCard = 0;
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
				player.getRoom().activeCard = 0;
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
		player.paoqiflag = true;
		player.stateMachine.changeState(Global.getState(PRDiscardPaoState.class));
	}

}
