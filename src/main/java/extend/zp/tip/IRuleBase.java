package extend.zp.tip;

import extend.zp.EXPlayer;

/**
 * A play rule: condition tests whether it applies to a player, action carries it out.
 */
public interface IRuleBase {
	/** 判断条件是否成立
	 * 
	 * @param player 需要判断的玩家
	 * @return 条件判断结果
	 */
	public boolean condition(EXPlayer player);
	
	/** 
	 * 规则执行体
	 * @param player 需要执行的玩家
	 */
	public void action(EXPlayer player);
	
}
