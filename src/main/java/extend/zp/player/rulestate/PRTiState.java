/*
 * Completes a ti on the card in the player's opCard. A four-card group and its huxi are recorded
 * from the player's own seat and broadcast, then rule 9 is checked, with no turn change.
 * toNextState ends the hand on an empty wall. Otherwise a combined ti/kong count of 1 lets the
 * player discard, while any other count schedules a room step after two seconds.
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
import extend.zp.OpCard;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.room.state.EXRoomSetpState;
import extend.zp.uitl.Paixing;

import java.util.concurrent.TimeUnit;

public class PRTiState extends StateBase<EXPlayer> {

	@Override
	public void enter(EXPlayer owner) {
		// A ti raises kongCount, not tiCount, and it must be counted before toNextState reads
		// tiCount + kongCount.
		owner.kongCount++;

		int card = owner.opCard.getInt(0);

		int tiGroup[] = new int[4];
		tiGroup[0] = card;
		tiGroup[1] = card;
		tiGroup[2] = card;
		tiGroup[3] = card;
		owner.tiGroup.add(tiGroup);
		owner.opCardList.add(new OpCard(7, card, card, card, Paixing.caclHuxi(7, card)));
		ITArray opcard = TArray.newInstance();
		opcard.addInt(card);
		opcard.addInt(card);
		opcard.addInt(card);
		owner.tipai_count++;
		EXMainServer.gameCtr.actionCard(owner, card, card, 7, owner.seat, opcard);

		EXMainServer.playerRuleMgr.condition(9, owner);
	}

	@Override
	public void toNextState(EXPlayer owner) {
		owner.isTingHu = false;
		if (owner.getRoom().card.getCount() == 0) {
			owner.getRoom().liuju = true;
			owner.getRoom().liujuNum++;
			owner.getRoom().endGame();
			return;
		}
		int count = owner.tiCount + owner.kongCount;
		if (count == 1) {
			owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
		} else if (count == 2) {
			timer(owner);
		} else {
			timer(owner);
		}
	}

	/**
	 * Same delayed step as in the pao states: it is skipped if the room has been destroyed and
	 * otherwise runs through the room's queue.
	 */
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
}
