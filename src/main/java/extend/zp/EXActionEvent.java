/*
 * Event names that the controller's routers pass to a player's state machine, names for broadcasts
 * from the room to the server, and integer codes named for redis win, lose and rank events.
 */
package extend.zp;

public class EXActionEvent
{
	public static final String	EVENT_ACTION		= "action";
	public static final String	EVENT_DISCARD		= "discard";
	public static final String	EVENT_START_GAME	= "start_game";
	public static final String	EVENT_EXIT_ROOM		= "exit_room";
	public static final String EVENT_DEAL			= "deal";

	/**
	 * Passed to broadCastToServer each time a discard leaves a hand, in both outCard and
	 * RouterFangwei.
	 */
	public static final String	EVENT_OTHER_DISCARD	= "other_discard";
	public static final String	EVENT_OTHER_DRAW	= "other_draw";
	public static final String	EVENT_OTHER_PAO		= "other_pao";
	public static final String EVENT_DA_NIAO = "da_niao"; // 打鸟
	
	public static final int			REDIS_EVENT_WIN		= 2;
	public static final int			REDIS_EVENT_LOSE	= 3;
	public static final int			REDIS_EVENT_RANK	= 5;
}
