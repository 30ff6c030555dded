/*
 * Offers a pong tip on the room's active card to a player who holds two copies of it. action only
 * switches to PRPongState.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.player.rulestate.PRCheck;
import extend.zp.player.rulestate.PRPongState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;

public class RulePong implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		if (!PRCheck.check(player)) {
			return false;
		}
		if (player.cardInhand.size() <= 2) {
			return false;
		}
		EXRoom room = player.getRoom();
		// The card comes from room.activeCard, with zero meaning none. Unlike RuleDrawPong, there
		// is no seat check here.
		int eventCard = room.activeCard;
		if (eventCard == 0) {
			return false;
		}
		// An entrusted player declines, and the card is remembered in chouPongSet. It is then
		// refused later as well, even after entrust ends.
		if (player.isEntrust()) {
			player.chouPongSet.add(eventCard);
			return false;
		}
		if (player.chouPongSet.contains(eventCard)) {
			return false;// 不碰，不能再碰这张牌
		}

		// A card held in outcardExList blocks the pong.
		if (CardUtil.cardNum(eventCard, player.outcardExList) != 0) {
			return false;
		}

		if (CardUtil.cardNum(eventCard, player.cardInhand) >= 2) {
			ITArray opcard = TArray.newInstance();
			opcard.addInt(eventCard);
			opcard.addInt(eventCard);
			Tip tip = new Tip(eventCard, opcard, 3, this, 2);
			player.tipMgr.addTip(tip);
			return true;
		}
		return false;
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRPongState.class));
	}

}
