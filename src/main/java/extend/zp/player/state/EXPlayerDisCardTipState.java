package extend.zp.player.state;

import com.taurus.core.entity.ITObject;

import extend.zp.EXActionEvent;
import extend.zp.EXPlayer;

/**
 * Tips on a discarded card; answered through TipManager.choicAction.
 */
public class EXPlayerDisCardTipState extends EXPlayerTipState {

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
            owner.tipMgr.choicAction(netParam.getInt("id"), netParam.getTArray("biid"));
        } else if ("timer_auto".equals(cmd)) {
            owner.tipMgr.choicAction(owner.tipMgr.getUid(), null);
        }
    }
}
