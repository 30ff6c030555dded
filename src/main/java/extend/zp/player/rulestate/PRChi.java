/*
 * Carries out a chi the player has chosen. The active player is parked in the wait state, then the
 * two hand cards named in the tip are combined with the taken card. Up to two extra bi groups,
 * chosen through the tip's biid indices, follow. Each group goes through __chow, which removes
 * cards from hand, records the group with its huxi and broadcasts the action.
 */
package extend.zp.player.rulestate;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.util.Logger;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

public class PRChi {

	public static final Logger logger = Logger.getLogger(PRChi.class);

	/**
	 * 吃
	 * 
	 * @param card
	 * @param owner
	 */
	public static void prChi(int card, EXPlayer owner) {
		EXPlayer activePlayer = (EXPlayer) owner.room.playerMapBySeat.get(owner.room.activeSeat);
		activePlayer.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		Tip actionTip = owner.actionTip;
		ITArray opcard = actionTip.opcard;
		int chowcard1 = opcard.getInt(0);
		int chowcard2 = opcard.getInt(1);

		__chow(owner, chowcard1, chowcard2, card, activePlayer, false);
		// Bi choices are nested: biid[0] picks an entry from bi_list, and if that entry has its
		// own bi_list, biid[1] picks from it.
		if (actionTip.bi_list != null && actionTip.biid != null) {
			ITObject obj = actionTip.bi_list.getTObject(actionTip.biid.getInt(0));

			ITArray biopcard = obj.getTArray("opcard");
			__chow(owner, biopcard.getInt(0), biopcard.getInt(1), card, owner, true);

			if (obj.containsKey("bi_list")) {
				ITArray bi_list1 = obj.getTArray("bi_list");
				ITObject obj1 = bi_list1.getTObject(actionTip.biid.getInt(1));

				ITArray biopcard1 = obj1.getTArray("opcard");
				__chow(owner, biopcard1.getInt(0), biopcard1.getInt(1), card, owner, true);
			}
		}

	}

	private static final void __chow(EXPlayer player, int chowcard1, int chowcard2, int card, EXPlayer activePlayer,
			boolean bi) {
		int chowGroup[] = new int[3];
		chowGroup[0] = chowcard1;
		chowGroup[1] = card;
		chowGroup[2] = chowcard2;
		CardUtil.removeCard(player.cardInhand, chowcard1, 1);
		// A bi group uses the player's own copy of the taken card, so that copy also leaves the
		// hand; the main chow's copy is not taken from hand.
		if (bi) {
			CardUtil.removeCard(player.cardInhand, card, 1);
		}
		CardUtil.removeCard(player.cardInhand, chowcard2, 1);
		logger.info("jefe chowGroup,player:" + player.playerid + ",card1:" + chowcard1 + ",card2:" + card + ",card3:"
				+ chowcard2);
		player.chowGroup.add(chowGroup);
		int huXi = 0;
		// Huxi is scored only when the first two values mod 100 differ and the three sum to 6 or
		// 19 mod 100; for example 101,102,103 gives 1+2+3=6.
		if (!(chowGroup[0] % 100 == chowGroup[1] % 100)) {
			if (chowGroup[0] % 100 + chowGroup[1] % 100 + chowGroup[2] % 100 == 6
					|| chowGroup[0] % 100 + chowGroup[1] % 100 + chowGroup[2] % 100 == 19) {
				huXi += Paixing.caclHuxi(1, chowGroup[0]);
			}
		}
		player.opCardList.add(new OpCard(1, chowGroup[0], chowGroup[1], chowGroup[2], huXi));

		ITArray opcard = TArray.newInstance();
		opcard.addInt(chowGroup[0]);
		opcard.addInt(chowGroup[2]);

		EXMainServer.gameCtr.actionCard(player, card, card, bi ? 9 : 1, activePlayer.seat, opcard);
	}
}
