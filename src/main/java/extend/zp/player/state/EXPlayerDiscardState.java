package extend.zp.player.state;

import com.game.Global;
import com.game.Util;
import com.game.player.state.PlayerPauseState;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.core.util.Logger;
import com.taurus.permanent.TPServer;

import extend.zp.Config;
import extend.zp.EXActionEvent;
import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.room.state.EXRoomSetpState;

import java.util.concurrent.TimeUnit;

public class EXPlayerDiscardState extends StateBase<EXPlayer> {
    Logger logger = Logger.getLogger(getClass());

    @Override
    public void enter(final EXPlayer owner) {
        owner.getRoom().tipMap.clear();
        if (owner.cardInhand.isEmpty()) {
            // 手中无牌
            owner.isLaoYe = true;
            owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
            owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
        } else {
            EXMainServer.gameCtr.discardTipEvent(owner);
            owner.startActionTimer();
        }
    }

    @Override
    public void toNextState(final EXPlayer owner) {
        timer(owner);
    }

    @Override
    public void exit(EXPlayer owner) {
        owner.stopActionTimer();
    }

    @Override
    public void execute(final EXPlayer owner, String cmd, int gid, Object param) {
        int discard;
        ITObject netParam;

        switch (cmd) {
            case EXActionEvent.EVENT_DISCARD:
                netParam = (ITObject) param;
                discard = netParam.getInt("card");
                discard(owner, discard);
                break;
            case "timer_auto":
                discard(owner, owner.autoDiscard());
                break;
            case "entrust":
                owner.startActionTimer();
                break;
        }
    }

    private void discard(EXPlayer owner, int discard) {
        if (!Util.checkCard(discard, owner.cardInhand)) {
            ITObject reconParam = new TObject();
            owner.sendEvent("3005", reconParam);
            return;
        }
        logger.info("discard,player:" + owner + ",card:" + discard);

        // 庄家第一次出牌仍保留听胡，其余出牌取消听胡
        if (owner.seat == owner.room.bankerSeat) {
            if (owner.outcardExList.size() > 0) {
                owner.isTingHu = false;
            }
        } else {
            owner.isTingHu = false;
        }
        owner.outcardExList.add(discard);
        exit(owner);
        owner.getRoom().roomoutcardlist.add(discard);
        owner.getRoom().paochucardlist.add(discard);
        EXMainServer.gameCtr.outCard(owner, discard);
        owner.getRoom().isDiHu = false;

        // 有玩家吃碰杠牌提示
        if (owner.getRoom().tipMap.size() != 0) {
            if (!(owner.stateMachine.curState instanceof EXPlayerDrawTipState)) {
                owner.stateMachine.changeState(Global.getState(PlayerPauseState.class));
            }
        } else {
            // 没有玩家接牌
            if (owner.getRoom().activeCard != 0) {
                toNextState(owner);
            }
        }
    }

    public static void timer(final EXPlayer owner) {
        if (owner.getRoom().isAllPass) {
            ITObject resData = new TObject();
            resData.putInt("card", owner.getRoom().activeCard);
            resData.putInt("seat", owner.seat);
            owner.room.broadCastToClient(0, Config.GAME_EVT_THROW_CARD, resData);
            owner.outcardList.add(owner.getRoom().activeCard);
            owner.getRoom().throwCardsSet.add(owner.getRoom().activeCard);
            owner.getRoom().getPlayBack().addThrowCardCommand(owner.seat, owner.getRoom().activeCard);
            owner.getRoom().activeCard = 0;
            owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
            owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
        } else {

            TPServer.me().getTimerPool().schedule(new Runnable() {
                @Override
                public void run() {
                    if (owner.room == null) {
                        Global.logger.error("EXPlayerDiscardState room is null");
                        return;
                    }
                    if (owner.room.isDestroy)
                        return;
                    owner.room.enqueueRunnable(new Runnable() {
                        @Override
                        public void run() {
                            ITObject resData = new TObject();
                            resData.putInt("card", owner.getRoom().activeCard);
                            resData.putInt("seat", owner.seat);

                            owner.room.broadCastToClient(0, Config.GAME_EVT_THROW_CARD, resData);
                            owner.outcardList.add(owner.getRoom().activeCard);
                            owner.getRoom().throwCardsSet.add(owner.getRoom().activeCard);
                            owner.getRoom().getPlayBack().addThrowCardCommand(owner.seat, owner.getRoom().activeCard);
                            owner.getRoom().activeCard = 0;
                            owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
                            owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
                        }
                    });
                }
            }, 100, TimeUnit.MILLISECONDS);
        }
    }
}
