/*
 * Offers and performs a chi on the card currently in play in the room. condition checks PRCheck
 * first and then lets the player's own chi logic decide. action makes the meld and hands the turn
 * to the claiming player.
 */
package extend.zp.player.rule;

import com.game.Global;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.player.rulestate.PRCheck;
import extend.zp.player.rulestate.PRChi;
import extend.zp.player.rulestate.PRChiState;
import extend.zp.tip.IRuleBase;

public class RuleChi implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		if (!PRCheck.check(player)) {
			return false;
		}
		return player.chi(player.getRoom().activeCard, this);
	}

	@Override
	public void action(EXPlayer player) {
		EXRoom room = player.getRoom();
		int activeCard = room.activeCard;
		PRChi.prChi(activeCard, player);
		// activeCard was read into a local before prChi, so it can be cleared only after that
		// call. A zero activeCard is what other rules, such as RulePong, treat as no card in play.
		room.activeCard = 0;
		room.lastDiscardSeat = 0;
		EXMainServer.gameCtr.changeActiveSeat(room, player.seat);
		player.stateMachine.changeState(Global.getState(PRChiState.class));
	}
}
