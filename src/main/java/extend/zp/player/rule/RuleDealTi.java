/*
 * Handles ti at the deal, entirely inside condition. Every four-of-a-kind in hand, or a held
 * triple that matches the drawn card, is removed from the hand. It is stored as a four-card
 * tiGroup entry with its OpCard and huxi, counted in tiCount and reported through
 * gameCtr.actionCard. Afterwards, a player with two or more ti, no discards and no replacement
 * draws yet is dealt extra cards from the wall. condition always returns false and action is
 * empty, so nothing reaches the state machine through a tip.
 */
package extend.zp.player.rule;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import extend.zp.Config;
import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.OpCard;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.Collections;
import java.util.Map;

public class RuleDealTi implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(player.cardInhand);
		for (Map.Entry<Integer, Integer> entry : cardMap.entrySet()) {
			int card = entry.getKey();
			int num = entry.getValue();
			// The drawn card supplies the fourth copy, so only three cards are taken from the hand
			// while tiGroup still gets four. drawCard is zeroed and the card is kept as winCard.
			if (card == player.drawCard && num == 3) { // 补提
				player.winCard = player.drawCard;
				player.drawCard = 0;
				player.tiCount++;
				ITArray opcard = TArray.newInstance();
				opcard.addInt(card);
				opcard.addInt(card);
				opcard.addInt(card);
				CardUtil.removeCard(player.cardInhand, card, num);
				player.tiGroup.add(new int[] { card, card, card, card });
				player.opCardList.add(
						new OpCard(7, card, card, card, Paixing.caclHuxi(7, card)));
				EXMainServer.gameCtr.actionCard(player, card, card, 7, player.seat, opcard);
			}
			// All four copies are held, so all four leave the hand and drawCard is untouched.
			if (num == 4) { // 暗提
				player.tiCount++;
				ITArray opcard = TArray.newInstance();
				opcard.addInt(card);
				opcard.addInt(card);
				opcard.addInt(card);
				opcard.addInt(card);
				CardUtil.removeCard(player.cardInhand, card, num);
				player.tiGroup.add(new int[] { card, card, card, card });
				player.opCardList.add(
						new OpCard(7, card, card, card, Paixing.caclHuxi(7, card)));
				EXMainServer.gameCtr.actionCard(player, card, card, 7, player.seat, opcard);
			}
		}
		// Replacement draws depend on the tiGroup size when this runs: two ti give one card and
		// three give two, leaving bupaicount at 1 or 2. A later call sees bupaicount nonzero and
		// deals nothing more.
		if (player.tiGroup.size() >= 2 && player.outcardList.size() == 0 && player.bupaicount == 0) {
			if (player.tiGroup.size() == 2) {
				EXRoom room = player.getRoom();
				// remove(1) takes the second element of cardList, so the list must hold at least
				// two cards or Java throws IndexOutOfBoundsException.
				int drawCard = room.card.cardList.remove(1);
				player.cardInhand.add(drawCard);
				Collections.sort(player.cardInhand);
				ITObject param = new TObject();
				param.putInt("card", drawCard);
				param.putInt("seat", player.seat);
				player.room.broadCastToClient(0, Config.GAME_EVT_ADD_CARD, param);
				int leftCount = room.card.getCount();
				// The same param object is reused, so the second broadcast carries card and seat
				// as well as left_count.
				param.putInt("left_count", leftCount);
				player.room.broadCastToClient(0, Config.GAME_EVT_DRAW, param);
				player.getRoom().getPlayBack().addAddCardCommand(player.seat, drawCard);
				player.bupaicount++;
			} else if (player.tiGroup.size() == 3) {
				for (int i = 0; i < 2; i++) {
					EXRoom room = player.getRoom();
					int drawCard = room.card.cardList.remove(1);
					player.cardInhand.add(drawCard);
					Collections.sort(player.cardInhand);
					ITObject param = new TObject();
					param.putInt("card", drawCard);
					param.putInt("seat", player.seat);
					player.room.broadCastToClient(0, Config.GAME_EVT_ADD_CARD, param);
					int leftCount = room.card.getCount();
					param.putInt("left_count", leftCount);
					player.room.broadCastToClient(0, Config.GAME_EVT_DRAW, param);
					player.getRoom().getPlayBack().addAddCardCommand(player.seat, drawCard);
					player.bupaicount++;
				}
			}
		}
		return false;
	}

	@Override
	public void action(EXPlayer player) {

	}

}
