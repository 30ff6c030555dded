/*
 * Room state that deals a new hand. If any player has xi_pai set, the room broadcasts the shuffle
 * and a 500 ms timer later calls toNextState; otherwise dealing happens at once. Dealing resets
 * the cards, picks a banker if none is set, creates playback, and gives the first turn to the
 * banker in the pre-draw state.
 */
package extend.zp.room.state;

import com.game.Global;
import com.game.data.Player;
import com.game.state.StateBase;
import com.taurus.permanent.TPServer;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.PlayBack;
import extend.zp.player.state.EXPlayerPreDrawState;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class EXRoomDealState extends StateBase<EXRoom> {

	@Override
	public void enter(final EXRoom owner) {
		// One player with xi_pai set is enough to play the shuffle for the whole room.
		boolean donghua = false;
		for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			if (player.xi_pai) {
				donghua = true;
				break;
			}
		}
		if (donghua) {
			owner.notifyXiPai();
			timer(owner);
		} else {
			toNextState(owner);
		}
	}
	
	@Override
	public void toNextState(EXRoom owner) {
		owner.card.init();
		if (owner.bankerSeat == 0) {
			Random random = new Random();
			// nextInt(2) + 1 yields 1 or 2, so a random banker only ever comes from the first two
			// seats.
			owner.bankerSeat = random.nextInt(2) + 1;
		}
		
		EXMainServer.gameCtr.dealCard(owner);
		owner.playBackData = new PlayBack(owner);
		owner.endsendflag = false;
		for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			// Every non-banker gets rule check conditionEx with code 1 after the deal; the banker
			// is made active below instead.
			if (player.seat != owner.bankerSeat) {
				EXMainServer.playerRuleMgr.conditionEx(1, player);
			}
		}
		
		// The banker seat must be present in playerMapBySeat here, or reading player.seat throws.
		EXPlayer player = (EXPlayer) owner.playerMapBySeat.get(owner.bankerSeat);
		EXMainServer.gameCtr.changeActiveSeat(owner, player.seat);
		
		player.stateMachine.changeState(Global.getState(EXPlayerPreDrawState.class));
	}
	
	/**
	 * The timer thread does not change state itself. It passes the change to enqueueRunnable so it
	 * runs on the room's queue, and does nothing if the room was destroyed during the 500 ms.
	 */
	public static void timer(final EXRoom owner) {
		TPServer.me().getTimerPool().schedule(new Runnable() {
	        @Override
	        public void run() {
	            // 发牌动画时间 ==================
	        	if (owner == null) {
	        		Global.logger.error("room is null");
	        		return;
	        	}
	            if (owner.isDestroy) {
	                return;
	            }
	            owner.enqueueRunnable(new Runnable() {
	                @Override
	                public void run() {
	                	owner.stateMachine.toNextState();
	                }
	            });
	        }
	    }, 500, TimeUnit.MILLISECONDS);
	}
}
