/*
 * Turns triples into kan groups at the deal, all inside condition. condition always returns false,
 * so no tip is raised, and action does nothing. Each triple is removed from cardInhand, recorded
 * in kanGroup and in opCardList with its huxi from Paixing, and reported through
 * gameCtr.actionCard.
 */
package extend.zp.player.rule;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import extend.zp.Config;
import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.Map;

public class RuleDealKan implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(player.cardInhand);
		for (Map.Entry<Integer, Integer> entry : cardMap.entrySet()) {
			int card = entry.getKey();
			int num = entry.getValue();
			// A pair that matches the drawn card counts as a triple. The drawn card moves to
			// winCard, drawCard is zeroed and only the two held copies leave the hand, yet three
			// copies of the card are recorded. This branch also sends a broadcast naming the card
			// and the active seat.
			if (num == 2 && card == player.drawCard) {
				player.winCard = player.drawCard;
				player.drawCard = 0;
				ITArray opcard = TArray.newInstance();
				opcard.addInt(card);
				opcard.addInt(card);
				opcard.addInt(card);
				CardUtil.removeCard(player.cardInhand, card, num);
				player.kanGroup.add(new int[] { card, card, card });
				player.opCardList.add(new OpCard(3, card, card, card,
						Paixing.caclHuxi(3, card), true));
				EXMainServer.gameCtr.actionCard(player, card, card, 3, player.seat, opcard);
				ITObject param = new TObject();
				param.putInt("card", card);
				param.putInt("seat", player.room.activeSeat);
				player.room.broadCastToClient(0, Config.GAME_EVT_ADD_CARD, param);
			}
			// Three held copies form the kan directly, all three leave the hand, and drawCard is
			// not touched here.
			if (num == 3) {
				ITArray opcard = TArray.newInstance();
				opcard.addInt(card);
				opcard.addInt(card);
				opcard.addInt(card);
				CardUtil.removeCard(player.cardInhand, card, num);
				player.kanGroup.add(new int[] { card, card, card });
				player.opCardList.add(new OpCard(3, card, card, card,
						Paixing.caclHuxi(3, card), true));
				EXMainServer.gameCtr.actionCard(player, card, card, 3, player.seat, opcard);
			}
		}

		return false;
	}

	@Override
	public void action(EXPlayer player) {

	}

}
