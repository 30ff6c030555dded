/*
 * Completes a pao made on a drawn card. If another seat drew the card, that seat waits and the
 * turn moves to the pao player. A four-card group with its huxi is then recorded and broadcast.
 * While fewer than two ti/pao are held and no win was passed up, rule 9 is checked; otherwise
 * toNextState runs directly, ending the hand on an empty wall or choosing between discarding and a
 * delayed room step.
 */
package extend.zp.player.rulestate;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;
import com.taurus.permanent.TPServer;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.OpCard;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.room.state.EXRoomSetpState;
import extend.zp.uitl.Paixing;

import java.util.concurrent.TimeUnit;

public class PRDrawPaoState extends StateBase<EXPlayer> {
	@Override
	public void enter(EXPlayer owner) {
		EXRoom room = owner.getRoom();
		EXPlayer activePlayer = (EXPlayer) room.playerMapBySeat.get(owner.room.activeSeat);
		// When the player made pao on their own draw they are already active, so no seat change or
		// wait is needed.
		if (owner.seat != activePlayer.seat) {
			activePlayer.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			EXMainServer.gameCtr.changeActiveSeat(room, owner.seat);
		}
		
		owner.kongCount++;
		int fromseat = activePlayer.seat;
		int card = owner.opCard.getInt(0);

		int paoGroup[] = new int[4];
		paoGroup[0] = card;
		paoGroup[1] = card;
		paoGroup[2] = card;
		paoGroup[3] = card;
		owner.paoGroup.add(paoGroup);
		owner.opCardList.add(new OpCard(6, card, card, card, Paixing.caclHuxi(6, card)));
		ITArray opcard = TArray.newInstance();
		opcard.addInt(card);
		opcard.addInt(card);
		opcard.addInt(card);

		EXMainServer.gameCtr.actionCard(owner, card, card, 6, fromseat, opcard);

		int count = owner.tiCount + owner.kongCount;
		// guohupao is set by RuleWin when a win was offered on this draw; in that case, or once
		// the count reaches two, the rule-9 check is skipped.
		if (count < 2 && !owner.guohupao) {
			EXMainServer.playerRuleMgr.condition(9, owner);
		} else {
			toNextState(owner);
		}

	}

	@Override
	public void toNextState(EXPlayer owner) {
		owner.isTingHu = false;
		owner.guohupao=false;
		// An empty wall ends the hand as a liuju before paopai_count and paoqiflag are updated for
		// this pao.
		if (owner.getRoom().card.getCount() == 0) {
			owner.getRoom().liuju = true;
			owner.getRoom().liujuNum++;
			owner.getRoom().endGame();
			return;
		}
		int count = owner.tiCount + owner.kongCount;
		owner.paopai_count++;
		owner.paoqiflag=true;
		if (count == 1) {
			owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
		} else if (count == 2) {
			timer(owner);
		} else {
			timer(owner);
		}
	}

	public static void timer(final EXPlayer owner) {
		TPServer.me().getTimerPool().schedule(new Runnable() {
			public void run() {
				if (owner.room.isDestroy)
					return;
				owner.room.enqueueRunnable(new Runnable() {
					public void run() {
						owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
						owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
					}
				});
			}
		}, 2, TimeUnit.SECONDS);
	}

	@Override
	public void exit(EXPlayer owner) {

	}

	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param) {

	}

}
