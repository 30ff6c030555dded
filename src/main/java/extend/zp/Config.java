/*
 * Constants for the ZP game module: the game id, string keys for room configuration values, and
 * the string codes that label client requests and server events. Codes in the 6xx range are bound
 * to EXGameController handlers through @ActionKey. The 8xx codes are event names that the
 * controller sends to one player or to the whole room.
 */
package extend.zp;

public class Config { 
	/**
	 * EXMainServer.onStart copies this value into Global.gameId.
	 */
	public static final int		GAME_ID						= 17;
	public static final String	GAME_MODE					= "mode";
	public static final String	GAME_SHOUPAI				= "shoupai";
	public static final String	GAME_CHOUPAI				= "choupai";
	public static final String	GAME_HUNUM					= "hunum";
	/**
	 * daNiaoTipEvent reads this key from the room config with getInt and sends the value to the
	 * client as niao.
	 */
	public static final String	GAME_DANIAO					= "daniao";
	public static final String	GAME_TIANDIHU				= "tiandihu";
	public static final String	GAME_HONGHU					= "honghu";
	public static final String	GAME_SHISANHONG				= "shisanhong";
	public static final String	GAME_WUHU					= "wuhu";
	public static final String	GAME_YIDIANHONG				= "yidianhong";
	public static final String	GAME_YIKUAIBIAN				= "yikuaibian";
	public static final String	GAME_HAIDIHU				= "haidihu";
	public static final String	GAME_KAHU					= "kahu";
	public static final String	GAME_MINGWEI				= "mingwei";
	public static final String	GAME_FENGDING				= "fengding";
	
	public static final String	ROOM_CONFIG_XIPAI			= "xi_pai";
	public static final String	ROOM_CONFIG_XIPAI_SCORE		= "xi_pai_score";

	public static final String	GAME_CHANGE_PAIXING			= "613";
	public static final String	GAME_CHANGE_TYPEFACE		= "615";

	public static final String	GAME_EVT_PLAYER_DEAL		= "811";
	public static final String	GAME_DIS_CARD				= "611";										// 玩家出牌消息
	public static final String	GAME_EVT_DISCARD			= "812";
	public static final String	GAME_EVT_DISCARD_TIP		= "813";
	public static final String	GAME_EVT_FZTIPS				= "814";										// 操作提示
	public static final String	GAME_ACTION					= "612";										// 玩家操作消息
	public static final String	GAME_EVT_ACTION				= "815";										// 操作结果
	public static final String	GAME_EVT_HU					= "816";
	public static final String	GAME_EVT_RESULT1			= "817";
	public static final String	GAME_EVT_THROW_CARD			= "818";
	public static final String	GAME_EVT_DRAW				= "819";
	public static final String	GAME_EVT_CHANGE_ACTIVE_PLAYER	= "820";
	public static final String	GAME_EVT_ADD_CARD			= "821";										// 补牌
	public static final String	GAME_EVT_FANGPAO_TIP		= "822";
	/**
	 * Serves both as the action key of RouterFangwei and as the event name that sendFangPaoEvent
	 * broadcasts.
	 */
	public static final String	GAME_EVT_FANGPAO			= "823";
	public static final String	GAME_EVT_FANGPAO_RSP		= "824";

	public static final String	GAME_NIAO					= "831";										// 打鸟
	public static final String	GAME_EVT_DANIAO_TIP			= "832";
	/**
	 * Sent by daNiaoEvent with seat and niao, and by sendNiaoEvt with only start_seat, so one code
	 * carries two different payloads.
	 */
	public static final String	GAME_EVT_DANIAO				= "833";

}
