/*
 * Completes a pong on the card the active seat just drew. The drawer waits and the turn passes to
 * the pong player, whose two matching cards leave their hand. The drawn card is cleared and taken
 * out of paochucardlist, and the group is recorded and broadcast. Rule 9 is then checked with
 * ispengchiwin set; toNextState clears that flag and sends the player to discard.
 */
package extend.zp.player.rulestate;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.OpCard;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

public class PRDrawPongState extends StateBase<EXPlayer> {

	@Override
	public void enter(EXPlayer owner) {
		EXRoom room = owner.getRoom();
		EXPlayer activePlayer = (EXPlayer) room.playerMapBySeat.get(owner.room.activeSeat);
		activePlayer.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		int fromseat = activePlayer.seat;
		EXMainServer.gameCtr.changeActiveSeat(room, owner.seat);
		int pongGroup[] = new int[3];
		int card = activePlayer.drawCard;
		pongGroup[0] = card;
		pongGroup[1] = card;
		pongGroup[2] = card;
		// drawCard is zeroed because the card now belongs to the pong group.
		activePlayer.drawCard = 0;
		CardUtil.removeCard(owner.cardInhand, card, 2);
		owner.pongGroup.add(pongGroup);
		owner.isTingHu = false;

		owner.opCardList.add(new OpCard(2, card, card, card, Paixing.caclHuxi(2, card)));

		ITArray opcard = TArray.newInstance();
		opcard.addInt(card);
		opcard.addInt(card);
		CardUtil.removeCard(owner.getRoom().paochucardlist, card, 1);

		EXMainServer.gameCtr.actionCard(owner, card, card, 2, fromseat, opcard);

		owner.ispengchiwin = true;
		EXMainServer.playerRuleMgr.condition(9, owner);

	}

	@Override
	public void toNextState(EXPlayer owner) {
		owner.ispengchiwin = false;
		owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));

	}

	@Override
	public void exit(EXPlayer owner) {

	}

	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param) {

	}

}
