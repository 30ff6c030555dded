/*
 * Completes a pong on the room's current discard, activeCard. The discarder waits, the turn moves
 * to the pong player, and two matching cards leave their hand. The room's active card and last
 * discard seat are reset, and the group with its huxi is recorded, broadcast and taken out of
 * paochucardlist. The player then moves straight to discard.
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

public class PRPongState extends StateBase<EXPlayer> {

	@Override
	public void enter(EXPlayer owner) {
		EXRoom room = owner.getRoom();
		EXPlayer activePlayer = (EXPlayer) room.playerMapBySeat.get(owner.room.activeSeat);
		// 出牌人的状态改为等待
		activePlayer.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		int fromseat = activePlayer.seat;
		EXMainServer.gameCtr.changeActiveSeat(room, owner.seat);
		int pongGroup[] = new int[3];

		// Read before activeCard is reset to 0 below; reading it afterwards would give card 0.
		int card = room.activeCard;
		pongGroup[0] = card;
		pongGroup[1] = card;
		pongGroup[2] = card;
		CardUtil.removeCard(owner.cardInhand, card, 2);
		// 回收房间可用
		room.activeCard = 0;
		room.lastDiscardSeat = 0;
		owner.pongGroup.add(pongGroup);
		owner.isTingHu = false;

		owner.opCardList.add(new OpCard(2, card, card, card, Paixing.caclHuxi(2, card)));

		ITArray opcard = TArray.newInstance();
		opcard.addInt(card);
		opcard.addInt(card);

		EXMainServer.gameCtr.actionCard(owner, card, card, 2, fromseat, opcard);

		CardUtil.removeCard(owner.getRoom().paochucardlist, card, 1);

		toNextState(owner);
	}

	@Override
	public void toNextState(EXPlayer owner) {
		owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));

	}

	@Override
	public void exit(EXPlayer owner) {

	}

	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param) {

	}

}
