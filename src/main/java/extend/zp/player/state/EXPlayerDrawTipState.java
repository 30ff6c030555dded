/*
 * Waits for the player's answer to the tips on offer. An action event passes the chosen id and
 * biid to answer(). A timer_auto command answers with tipMgr.getUid(), the id that the tests send
 * in order to pass. On exit the seat's TipManager is removed from the room's tipMap, where
 * PlayerRuleManager.conditionEx put it.
 */
package extend.zp.player.state;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;

import extend.zp.EXActionEvent;
import extend.zp.EXPlayer;

/**
 * Tips on a drawn card (or after a group is made); answered through TipManager.doAction.
 */
public class EXPlayerDrawTipState extends EXPlayerTipState {

    @Override
    public void exit(EXPlayer owner) {
        super.exit(owner);
        owner.getRoom().tipMap.remove(owner.seat);
    }

    @Override
    public void execute(EXPlayer owner, String cmd, int gid, Object param) {
        super.execute(owner, cmd, gid, param);
        if (EXActionEvent.EVENT_ACTION.equals(cmd)) {
            ITObject netParam = (ITObject) param;
            answer(owner, netParam.getInt("id"), netParam.getTArray("biid"));
        } else if ("timer_auto".equals(cmd)) {
            answer(owner, owner.tipMgr.getUid(), null);
        }
    }

    /**
     * Subclasses override only this; the discard version calls choicAction instead.
     */
    protected void answer(EXPlayer owner, int id, ITArray biid) {
        owner.tipMgr.doAction(id, biid);
    }
}
