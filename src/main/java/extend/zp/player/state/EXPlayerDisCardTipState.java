package extend.zp.player.state;

import com.taurus.core.entity.ITArray;

import extend.zp.EXPlayer;

/**
 * Tips on a discarded card; answered through TipManager.choicAction.
 */
public class EXPlayerDisCardTipState extends EXPlayerDrawTipState {

    @Override
    protected void answer(EXPlayer owner, int id, ITArray biid) {
        owner.tipMgr.choicAction(id, biid);
    }
}
