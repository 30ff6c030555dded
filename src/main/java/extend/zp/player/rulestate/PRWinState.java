/*
 * Settles a win. If the room is no longer playing, the player's state machine is put back on its
 * previous state by assigning curState directly. Otherwise the room's winnew is called with the
 * winner and the active player.
 */
package extend.zp.player.rulestate;

import com.game.state.StateBase;

import extend.zp.EXPlayer;
import extend.zp.EXRoom;

public class PRWinState extends StateBase<EXPlayer> {

	@Override
	public void enter(EXPlayer owner) {
		EXRoom room = owner.getRoom();
		if (!room.isplaying) {

			owner.stateMachine.curState = owner.stateMachine.lastState;
			return;
		}

		EXPlayer activePlayer = (EXPlayer) owner.room.playerMapBySeat.get(owner.room.activeSeat);
		room.winnew(owner, activePlayer);

	}

	@Override
	public void toNextState(EXPlayer owner) {


	}

	@Override
	public void exit(EXPlayer owner) {

	}

	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param) {

	}
}
