/*
 * Completes a wei on the card in opCard. A three-card group is recorded, broadcast from the
 * player's own seat and followed by a rule-9 check. toNextState later ends the hand on an empty
 * wall or sends the player to discard.
 */
package extend.zp.player.rulestate;

import com.game.Global;
import com.game.state.StateBase;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;
import com.taurus.core.util.Logger;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.uitl.Paixing;

public class PRWeiState extends StateBase<EXPlayer> {
	Logger logger = Logger.getLogger(this.getClass());

	@Override
	public void enter(EXPlayer owner) {
		int card = owner.opCard.getInt(0);

		int weiGroup[] = new int[3];
		weiGroup[0] = card;
		weiGroup[1] = card;
		weiGroup[2] = card;
		owner.weiGroup.add(weiGroup);

		// Type 5 when the card is in chouPongSet, otherwise 4; only type-4 groups are also added
		// to the room's weiRoomGroup.
		int type = (owner.chouPongSet.contains(card)) ? 5 : 4;
		if(type == 4){
			owner.getRoom().weiRoomGroup.add(weiGroup);
		}
		owner.opCardList.add(new OpCard(type, card, card, card, Paixing.caclHuxi(type, card)));

		ITArray opcard = TArray.newInstance();
		opcard.addInt(card);
		opcard.addInt(card);
		EXMainServer.gameCtr.actionCard(owner, card, card, type, owner.seat, opcard);
		EXMainServer.playerRuleMgr.condition(9, owner);

	}

	@Override
	public void toNextState(EXPlayer owner) {

		owner.isTingHu = false;
		// An empty wall ends the hand as a liuju instead of letting the player discard.
		if (owner.getRoom().card.getCount() == 0) {
			owner.getRoom().liuju = true;
			owner.getRoom().liujuNum++;
			owner.getRoom().endGame();
			return;
		}
		owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));

	}

	@Override
	public void exit(EXPlayer owner) {

	}

	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param) {

	}

}
