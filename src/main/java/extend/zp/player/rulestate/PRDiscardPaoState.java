/*
 * Completes a pao made on a discarded card. The discarder waits, and the turn moves to the pao
 * player unless the room is in fan-pao mode. A four-card group with its huxi is recorded, the
 * room's active discard is cleared and the action is broadcast. toNextState then uses the player's
 * combined ti and kong count to choose between discarding now and a room step two seconds later.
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

public class PRDiscardPaoState extends StateBase<EXPlayer> {
	@Override
	public void enter(EXPlayer owner) {
		// Incremented first so that the count read in toNextState already includes this pao.
		owner.kongCount++;
		EXRoom room = owner.getRoom();
		EXPlayer activePlayer = (EXPlayer) room.playerMapBySeat.get(owner.room.activeSeat);
		activePlayer.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		int fromseat = activePlayer.seat;
		if (!owner.getRoom().isFanPao) {
			EXMainServer.gameCtr.changeActiveSeat(room, owner.seat);
		}

		int card = owner.opCard.getInt(0);

		int paoGroup[] = new int[4];
		paoGroup[0] = card;
		paoGroup[1] = card;
		paoGroup[2] = card;
		paoGroup[3] = card;
		owner.paoGroup.add(paoGroup);

		owner.opCardList.add(new OpCard(6, card, card, card, Paixing.caclHuxi(6, card)));
		room.activeCard = 0;
		room.lastDiscardSeat = 0;
		ITArray opcard = TArray.newInstance();
		opcard.addInt(card);
		opcard.addInt(card);
		opcard.addInt(card);

		owner.paopai_count++;
		EXMainServer.gameCtr.actionCard(owner, card, card, 6, fromseat, opcard);
		toNextState(owner);
	}

	@Override
	public void toNextState(EXPlayer owner) {

		owner.isTingHu = false;

		int count = owner.tiCount + owner.kongCount;
		// With a combined count of 1 the player discards. Any other count schedules a room step
		// after two seconds instead.
		if (count == 1) {
			owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
		} else if (count == 2) {
			timer(owner);
		} else {
			timer(owner);
		}
	}

	/**
	 * The delayed callback does nothing if the room was destroyed meanwhile. Otherwise the state
	 * changes are queued onto the room's runnable queue rather than run on the timer thread.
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

	@Override
	public void exit(EXPlayer owner) {

	}

	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param) {

	}

}
