package extend.zp.player.state;

import com.game.state.StateBase;

import extend.zp.EXActionEvent;
import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.PlayerRuleManager;

/**
 * A player waiting while another seat discards or draws; checks what it may do with that card.
 */
public class EXPlayerWaitState extends StateBase<EXPlayer> {

    @Override
    public void execute(EXPlayer owner, String cmd, int gid, Object param) {
        switch (cmd) {
            case EXActionEvent.EVENT_OTHER_DISCARD:
                EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.DISCARD_RULE, owner);
                break;
            case EXActionEvent.EVENT_OTHER_DRAW:
                EXMainServer.playerRuleMgr.conditionEx(4, owner);
                break;
            case EXActionEvent.EVENT_OTHER_PAO:
                EXMainServer.playerRuleMgr.conditionEx(6, owner);
                break;
        }
    }
}
