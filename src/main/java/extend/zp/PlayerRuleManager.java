package extend.zp;

import com.game.Global;

import extend.zp.player.rule.RuleChi;
import extend.zp.player.rule.RuleDealKan;
import extend.zp.player.rule.RuleDealTi;
import extend.zp.player.rule.RuleDiscardPao;
import extend.zp.player.rule.RuleDrawChi;
import extend.zp.player.rule.RuleDrawPao;
import extend.zp.player.rule.RuleDrawPong;
import extend.zp.player.rule.RuleDrawWin;
import extend.zp.player.rule.RulePong;
import extend.zp.player.rule.RuleTi;
import extend.zp.player.rule.RuleWei;
import extend.zp.player.rule.RuleWin;
import extend.zp.player.state.EXPlayerDisCardTipState;
import extend.zp.player.state.EXPlayerDrawTipState;
import extend.zp.player.state.EXPlayerTipState;
import extend.zp.tip.IRuleBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rule lists by number: 1 the deal, 2 a discarded card, 3 the drawer's own card, 4 a drawn
 * card, 6 a drawn card everyone passed, 9 the win check after a group is made.
 */
public class PlayerRuleManager {
	public static final int DISCARD_RULE = 2;

	private final Map<Integer, List<IRuleBase>> ruleMap = new HashMap<Integer, List<IRuleBase>>();

	public PlayerRuleManager() {
		RuleWin ruleWin = new RuleWin();
		ruleMap.put(1, Arrays.asList(new RuleDealTi(), new RuleDealKan()));
		// RuleDrawWin goes first: the isFanPao it sets stops RuleDiscardPao.
		ruleMap.put(DISCARD_RULE, Arrays.asList(new RuleDrawWin(), new RuleDiscardPao(), new RulePong(), new RuleChi()));
		ruleMap.put(3, Arrays.asList(new RuleTi(), new RuleWei()));
		ruleMap.put(4, Arrays.asList(ruleWin, new RuleDrawPong(), new RuleDrawChi()));
		ruleMap.put(6, Arrays.<IRuleBase>asList(new RuleDrawPao()));
		ruleMap.put(9, Arrays.<IRuleBase>asList(ruleWin));
	}

	/**
	 * Runs list n on the player; when tips were raised the player enters the tip state, unless a
	 * rule's state already put him there, and true is returned.
	 */
	public boolean conditionEx(int n, EXPlayer player) {
		for (IRuleBase rule : ruleMap.get(n)) {
			rule.condition(player);
		}
		if (player.tipMgr.tipMap.isEmpty()) {
			return false;
		}
		player.getRoom().tipMap.put(player.seat, player.tipMgr);
		// A group's own win check (rule 9) may already have offered these tips.
		if (player.stateMachine.curState instanceof EXPlayerTipState) {
			return true;
		}
		if (n == DISCARD_RULE) {
			player.stateMachine.changeState(Global.getState(EXPlayerDisCardTipState.class));
		} else {
			player.stateMachine.changeState(Global.getState(EXPlayerDrawTipState.class));
		}
		return true;
	}

	/**
	 * As conditionEx, and with no tip the player goes on to its next state.
	 */
	public void condition(int n, EXPlayer player) {
		if (!conditionEx(n, player)) {
			player.stateMachine.toNextState();
		}
	}
}
