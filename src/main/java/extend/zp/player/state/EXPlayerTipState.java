package extend.zp.player.state;

import com.game.state.StateBase;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;

public abstract class EXPlayerTipState extends StateBase<EXPlayer> {

    @Override
    public void enter(EXPlayer owner) {
        if (!owner.isEntrust()) {
            _tipEvent(owner);
            owner.startActionTimer();
        } else {
            owner.startActionTimer(500);// 发送托管超时消息，这里统一发送，只不过根据状态不同，行为也不一样
        }
    }

    @Override
    public void toNextState(EXPlayer owner) {
        owner.stateMachine.lastState.toNextState(owner);
    }

    @Override
    public void exit(EXPlayer owner) {
        owner.tipMgr.clean();
        owner.stopActionTimer();
    }

    protected void _tipEvent(EXPlayer owner) {
        EXMainServer.gameCtr.tipEvent(owner);
    }

    protected void _action(EXPlayer owner, int id, int gid) {

    }

    /**
     * 托管时重新计时
     */
    @Override
    public void execute(EXPlayer owner, String cmd, int gid, Object param) {
        if ("entrust".equals(cmd)) {
            owner.startActionTimer();// 托管计时
        }
    }

    @Override
    public void reload(EXPlayer owner) {
        EXMainServer.gameCtr.tipEvent(owner);
    }
}
