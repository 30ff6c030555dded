/*
 * Room state that moves every player in playerMapById into the da-niao tip state, then waits. On
 * each EVENT_DA_NIAO event it moves the room to dealing once daNiaoCount reads zero.
 */
package extend.zp.room.state;

import com.game.Global;
import com.game.data.Player;
import com.game.state.StateBase;

import extend.zp.EXActionEvent;
import extend.zp.EXRoom;
import extend.zp.player.state.EXPlayerDaNiaoTipState;

import java.util.Map;

public class EXRoomDaNiaoState extends StateBase<EXRoom> {
	
	@Override
	public void enter(EXRoom owner) {
		// A zero bankerSeat means no banker yet, so seat 1 is used. Because of this, the deal
		// state never picks a random banker after da-niao.
		if (owner.bankerSeat == 0) {
			owner.bankerSeat = 1;
		}
		// The counter starts at maxPlayers, not at the number of entries in playerMapById.
		owner.daNiaoCount = owner.maxPlayers;
		
		for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet()) {
			Player player = entry.getValue();
			player.stateMachine.changeState(Global.getState(EXPlayerDaNiaoTipState.class));
		}
		
	}

	@Override
	public void execute(EXRoom owner, String cmd, int gid, Object param) {
		
		if (cmd.equals(EXActionEvent.EVENT_DA_NIAO)) {
			if (owner.daNiaoCount == 0) {
				owner.stateMachine.changeState(Global.getState(EXRoomDealState.class));
			}
		}
		
	}
	
}
