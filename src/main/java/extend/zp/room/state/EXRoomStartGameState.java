/*
 * Room state that starts a round. It clears each player's data, seat and ready flag, calls
 * startGame, then goes straight on to the da-niao state or the deal state.
 */
package extend.zp.room.state;

import com.game.Global;
import com.game.data.Player;
import com.game.state.StateBase;

import extend.zp.Config;
import extend.zp.EXRoom;

import java.util.Map;

public class EXRoomStartGameState extends StateBase<EXRoom> {
	
	@Override
	public void enter(EXRoom owner) {
		// 把玩家的座位清除
		for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet()) {
			Player player = entry.getValue();
			player.clear();
			player.initSeat();
			player.ready = false;
		}
		
		owner.startGame();
		
		toNextState(owner);
	}
	
	@Override
	public void toNextState(EXRoom owner) {
		//拉分为0的选项  daniao=0 则不拉分
		if (owner.config.containsKey(Config.GAME_DANIAO) && owner.config.getInt(Config.GAME_DANIAO) != 0) {
			if (owner.daniaoflag < 2) {
				owner.stateMachine.changeState(Global.getState(EXRoomDaNiaoState.class));
			} else {
				owner.stateMachine.changeState(Global.getState(EXRoomDealState.class));
			}
		} else {
			owner.stateMachine.changeState(Global.getState(EXRoomDealState.class));
		}
		
	}
}
