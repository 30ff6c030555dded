/*
 * Runs a chosen tip for its player: it stores the tip, loads its op cards, then applies the tip's
 * rule.
 */
package extend.zp.tip;

import extend.zp.EXPlayer;

public class Action {
	
	public Tip tip;
	public EXPlayer player;
	
	public Action(Tip tip, EXPlayer player) {
		this.tip = tip;
		this.player = player;
	}
	
	public void run() {
		
		player.actionTip = tip;
		player.initOpCard(tip.opcard);
		tip.rule.action(player);
		
	}
}
