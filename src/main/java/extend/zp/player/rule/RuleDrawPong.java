/*
 * Offers a pong tip to a player outside the active seat who holds two copies of the card the
 * active seat just drew. action only switches to PRDrawPongState.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRCheck;
import extend.zp.player.rulestate.PRDrawPongState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;

public class RuleDrawPong implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		if (!PRCheck.check(player)) {
			return false;
		}
		// With two or fewer cards in hand, no pong is offered.
		if (player.cardInhand.size() <= 2) {
			return false;
		}
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		if (player.seat == activePlayer.seat) // 自己不能碰
		{
			return false;
		}
		int eventCard = activePlayer.drawCard;
		if (eventCard == 0) // 事件牌为空
		{
			return false;
		}
		// 是否是托管状态
		if (player.isEntrust()) {
			// An entrusted player declines automatically. Adding the card to chouPongSet makes
			// that decline stick, because the check below refuses the same card from then on.
			player.chouPongSet.add(eventCard);
			return false;
		}
		if (player.chouPongSet.contains(eventCard)) {
			return false;// 不碰，不能再碰这张牌
		}

		// A card already present in outcardExList is never ponged.
		if (CardUtil.cardNum(eventCard, player.outcardExList) != 0) {
			return false;
		}

		if (CardUtil.cardNum(eventCard, player.cardInhand) >= 2) {
			// The tip's opcard lists only the two held copies, not the drawn card.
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
		player.stateMachine.changeState(Global.getState(PRDrawPongState.class));
	}

}
