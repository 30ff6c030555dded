/*
 * Starts the ZP game server and plugs its own types into the shared framework. onStart calls the
 * base start first, then sets the game id, stores the controller in a static field, registers the
 * ZP states and creates the rule manager. The three factory methods return EXRoom, EXPlayer and
 * EXGameController, which is why the controller can cast any Player to EXPlayer.
 */
package extend.zp;

import com.game.GameController;
import com.game.Global;
import com.game.MainServer;
import com.game.data.Player;
import com.game.data.Room;
import com.game.player.state.PlayerWaitState;
import com.game.room.state.RoomStartGameState;

import extend.zp.player.rulestate.PRChiState;
import extend.zp.player.rulestate.PRDiscardPaoState;
import extend.zp.player.rulestate.PRDrawChiState;
import extend.zp.player.rulestate.PRDrawPaoState;
import extend.zp.player.rulestate.PRDrawPongState;
import extend.zp.player.rulestate.PRPongState;
import extend.zp.player.rulestate.PRTiState;
import extend.zp.player.rulestate.PRWeiState;
import extend.zp.player.rulestate.PRWinState;
import extend.zp.player.state.EXPlayerDaNiaoTipState;
import extend.zp.player.state.EXPlayerDisCardTipState;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.player.state.EXPlayerDrawState;
import extend.zp.player.state.EXPlayerDrawTipState;
import extend.zp.player.state.EXPlayerPreDrawState;
import extend.zp.player.state.EXPlayerWaitState;
import extend.zp.room.state.EXRoomDaNiaoState;
import extend.zp.room.state.EXRoomDealState;
import extend.zp.room.state.EXRoomSetpState;
import extend.zp.room.state.EXRoomStartGameState;

import java.util.Map;

public class EXMainServer extends MainServer
{
	/**
	 * These static fields are null until onStart has run.
	 */
	public static PlayerRuleManager	playerRuleMgr;
	public static EXGameController	gameCtr;

	@Override
	public void onStart()
	{
		super.onStart();
		Global.loggerDebug = true;
		Global.gameId = Config.GAME_ID;
		// This cast throws ClassCastException unless Global.gameCtr is an EXGameController, such
		// as the instance newController returns.
		gameCtr = (EXGameController) Global.gameCtr;
		registerState();
		// Created last, so the rule manager is the final piece set up in onStart.
		playerRuleMgr = new PlayerRuleManager();
	}

	/**
	 * States are looked up by class key. Putting ZP instances under the base keys
	 * RoomStartGameState and PlayerWaitState means that framework lookups of those keys, such as
	 * the one in dealCard, get the ZP behaviour. Every other state is registered under its own
	 * class.
	 */
	private final void registerState()
	{
		Global.registerState(RoomStartGameState.class, new EXRoomStartGameState());
		Global.registerState(EXRoomSetpState.class, new EXRoomSetpState());
		Global.registerState(EXRoomDealState.class, new EXRoomDealState());
		Global.registerState(EXRoomDaNiaoState.class, new EXRoomDaNiaoState());

		Global.registerState(PlayerWaitState.class, new EXPlayerWaitState());
		Global.registerState(EXPlayerDrawState.class, new EXPlayerDrawState());
		Global.registerState(EXPlayerPreDrawState.class, new EXPlayerPreDrawState());
		Global.registerState(EXPlayerDiscardState.class, new EXPlayerDiscardState());
		Global.registerState(EXPlayerDisCardTipState.class, new EXPlayerDisCardTipState());
		Global.registerState(EXPlayerDrawTipState.class, new EXPlayerDrawTipState());
		Global.registerState(EXPlayerDaNiaoTipState.class, new EXPlayerDaNiaoTipState());

		Global.registerState(PRTiState.class, new PRTiState());
		Global.registerState(PRWeiState.class, new PRWeiState());

		Global.registerState(PRDrawPaoState.class, new PRDrawPaoState());
		Global.registerState(PRDiscardPaoState.class, new PRDiscardPaoState());

		Global.registerState(PRDrawPongState.class, new PRDrawPongState());
		Global.registerState(PRPongState.class, new PRPongState());

		Global.registerState(PRChiState.class, new PRChiState());
		Global.registerState(PRDrawChiState.class, new PRDrawChiState());

		Global.registerState(PRWinState.class, new PRWinState());
	}

	/**
	 * The room and player factories decide which concrete types the whole module works with, so
	 * any cast to EXRoom or EXPlayer depends on them.
	 */
	@Override
	public Room newRoom(String roomid, Map<String, String> redis_room_map)
	{
		return new EXRoom(roomid, redis_room_map);
	}

	@Override
	public Player newPlayer(int playerid, Room room, String session_id)
	{
		return new EXPlayer(playerid, room, session_id);
	}

	@Override
	protected GameController newController()
	{
		return new EXGameController();
	}

}
