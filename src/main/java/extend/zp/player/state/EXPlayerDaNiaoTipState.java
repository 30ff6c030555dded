package extend.zp.player.state;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITObject;

import extend.zp.Config;
import extend.zp.EXActionEvent;
import extend.zp.EXMainServer;
import extend.zp.EXPlayer;

public class EXPlayerDaNiaoTipState extends StateBase<EXPlayer> {

    @Override
    public void enter(final EXPlayer owner) {
        if (!owner.isEntrust()) {//托管自动过
            EXMainServer.gameCtr.daNiaoTipEvent( owner, 0);
        }
        owner.startActionTimer();
    }

    @Override
    public void reload(EXPlayer owner){
        EXMainServer.gameCtr.daNiaoTipEvent( owner, 1);
        owner.startActionTimer();
    }
    @Override
    public void exit(EXPlayer owner) {
        owner.stopActionTimer();
    }

    private void _action(final EXPlayer owner, int id, final int gid) {

        // 由服务器决定打鸟数额
        if(owner.room.config.getInt(Config.GAME_DANIAO) == 1){
            owner.niaoValue = 10;
        }else if(owner.room.config.getInt(Config.GAME_DANIAO) == 2){
            owner.niaoValue = 20;
        }else if(owner.room.config.getInt(Config.GAME_DANIAO) == 3){
            owner.niaoValue = 30;
        }

        owner.daNiao = id;
        owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
        owner.getRoom().daNiaoCount--;  // 打鸟的人的数量
        EXMainServer.gameCtr.daNiaoEvent(owner);

        // 通知房间状态处理打鸟
        owner.getRoom().stateMachine.execute(EXActionEvent.EVENT_DA_NIAO, gid, null);
    }

    @Override
    public void execute(final EXPlayer owner, String cmd, final int gid, Object param) {
        super.execute(owner, cmd, gid, param);
        if (cmd.equals(EXActionEvent.EVENT_DA_NIAO)) {
            ITObject netParam = (ITObject) param;
            int niaoflag = netParam.getInt("niaoflag");

            _action(owner, niaoflag, gid);
        } else if (cmd.equals("timer_auto") || cmd.equals("entrust")) {
            // 超时或托管时按默认值处理
            _action(owner, 0, gid);
        } else if (cmd.equals("offline")) {
            owner.startActionTimer();
        }
    }

}
