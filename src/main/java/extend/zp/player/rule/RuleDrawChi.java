/*
 * Offers and performs a chi on the card just drawn by the player in the active seat. It works like
 * RuleChi but reads the event card from that player's drawCard instead of the room's activeCard.
 */
package extend.zp.player.rule;

import com.game.Global;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.player.rulestate.PRCheck;
import extend.zp.player.rulestate.PRChi;
import extend.zp.player.rulestate.PRDrawChiState;
import extend.zp.tip.IRuleBase;

public class RuleDrawChi implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		if (!PRCheck.check(player)) {
			return false;
		}
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		int eventCard = activePlayer.drawCard;

		return player.chi(eventCard, this);
	}

	@Override
	public void action(EXPlayer player) {
		EXRoom room = player.getRoom();
		EXPlayer activePlayer = (EXPlayer) room.playerMapBySeat.get(player.room.activeSeat);
		int activeCard = activePlayer.drawCard;
		PRChi.prChi(activeCard, player);
		// drawCard is read before prChi and zeroed only after it. The active seat then passes to
		// the claimant before the state change.
		activePlayer.drawCard = 0;
		EXMainServer.gameCtr.changeActiveSeat(room, player.seat);
		player.stateMachine.changeState(Global.getState(PRDrawChiState.class));
	}

}
