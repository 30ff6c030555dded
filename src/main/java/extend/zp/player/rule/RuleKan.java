/*
 * Forms a kan when the player's drawn card matches a pair in hand, doing all the work inside
 * condition, which always returns false. action is empty.
 */
package extend.zp.player.rule;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.Map;

public class RuleKan implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(player.cardInhand);
		for (Map.Entry<Integer, Integer> entry : cardMap.entrySet()) {
			int card = entry.getKey();
			int num = entry.getValue();
			// The two held copies leave the hand and the drawn card becomes winCard, yet kanGroup
			// and the OpCard record three copies. Unlike RuleDealKan, this branch sends no
			// broadcast and builds the OpCard without the extra true argument.
			if (card == player.drawCard && num == 2) {
			    player.winCard=player.drawCard;
				player.drawCard = 0;
				ITArray opcard = TArray.newInstance();
				opcard.addInt(card);
				opcard.addInt(card);
				CardUtil.removeCard(player.cardInhand, card, num);
				player.kanGroup.add(new int[] { card, card, card });
				player.opCardList
						.add(new OpCard(3, card, card, card, Paixing.caclHuxi(3, card)));
				EXMainServer.gameCtr.actionCard(player, card, card, 3, player.seat, opcard);
			}
		}
		return false;
	}

	@Override
	public void action(EXPlayer player) {

	}

}
