/*
 * Gate that tells callers whether a player may currently chi or pong, by negating banChiPeng.
 */
package extend.zp.player.rulestate;

import com.taurus.core.util.Logger;

import extend.zp.EXPlayer;

public class PRCheck {
	public static final Logger logger = Logger.getLogger(PRCheck.class);

	/**
	 * 是否能吃碰
	 */
	public static boolean check(EXPlayer owner) {
		return !owner.banChiPeng;
	}
}
