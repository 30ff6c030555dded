package extend.zp.player.state;

import com.game.Global;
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
import extend.zp.EXRoom;
import extend.zp.room.state.EXRoomSetpState;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class EXPlayerDrawState extends StateBase<EXPlayer> {
    Logger logger = Logger.getLogger(getClass());
    @Override
    public void enter(final EXPlayer owner) {
        EXRoom room = owner.getRoom();

        if (owner.getRoom().card.getCount() == 0) {
            // 流局
            owner.getRoom().liuju = true;
            owner.getRoom().liujuNum++;
            owner.getRoom().endGame();

            return;
        }
        room.isAllPass = false;
        // 摸牌时清空提示列表
        owner.getRoom().tipMap.clear();

        if (owner.seat == room.adminSeat) {// 管理员座位摸牌
            Global.logger.info("dealcards playerid:" + owner.playerid + "" + " adminseat");
            if (room.while_list) {
                double rand = ((Math.random() % 100) * 100);


                ArrayList<Integer> tempCardList = new ArrayList<>();

                int count = 0;

                while (true) {

                    int drawCard = room.card.popsub();

                    boolean flag = false;
                    for (java.util.Map.Entry<Integer, com.game.data.Player> p : room.playerMapBySeat.entrySet()) {

                        com.game.data.Player player = p.getValue();
                        if (false == player.is_white) {

                            if (Paixing.checkWin((EXPlayer) player, drawCard)) {
                                flag = true;
                                break;
                            }

                        }

                    }

                    if ((!flag) || (!(rand > room.white_value)) || (room.card.cardList.size() == 0) || (count++ > 5)) {

                        owner.drawCard = drawCard;
                        // 把之前放入暂存区的牌放回仓库
                        room.card.cardList.addAll(tempCardList);
                        break;
                    } else {

                        tempCardList.add(drawCard);

                        Global.logger.info("no white:" + owner.playerid + " to hu:" + drawCard);
                    }
                }
            } else {
                owner.drawCard = room.card.popsub();
            }
        } else {//非管理员座位摸牌
            if (room.while_list) {
                Global.logger.info("dealcards playerid:" + owner.playerid + "" + " xingyuhao:" + owner.is_white + " white_value:" + room.white_value);
                double rand = ((Math.random() % 100) * 100);

                if (rand > room.white_value) {

                    // 把摸不想留下的牌放入暂存区
                    ArrayList<Integer> tempCardList = new ArrayList<>();
                    int count = 0;

                    while (true) {

                        int drawCard = room.card.pop();

                        boolean flag = false;
                        for (java.util.Map.Entry<Integer, com.game.data.Player> p : room.playerMapBySeat.entrySet()) {

                            com.game.data.Player player = p.getValue();

                            if (player.playerid == owner.playerid) {
                                continue;
                            }

                            // 分黑白名单
                            if (false == player.is_white)  // 黑名单
                            {
                                if (IsGoodCard2((EXPlayer) player, drawCard)) {

                                    flag = false;
                                }
                            } else {
                                if (IsGoodCard2((EXPlayer) player, drawCard)) {
                                    flag = true;
                                    break;
                                }
                            }

                        }// end of for
                        // 己方是好牌率
                        if (owner.is_white == true) {
                            if (IsGoodCard(owner, drawCard)) {
                                flag = true;
                            }
                        } else {
                            if (IsGoodCard(owner, drawCard)) {
                                flag = false;
                            }
                        }

                        if (flag == true || room.card.cardList.size() <= 0 || count++ > room.card.cardList.size()) {
                            owner.drawCard = drawCard;
                            room.card.cardList.addAll(tempCardList);
                            break;
                        } else {
                            tempCardList.add(drawCard);
                        }

                    }// end while

                } else {
                    owner.drawCard = room.card.pop();
                }
            } else if (owner.black_white_status == 2) {
                Global.logger.info("dealcards playerid:" + owner.playerid + "" + " white player:" + owner.black_white_rate);
                owner.drawCard = room.card.pop();
            } else if (owner.black_white_status == 1) {
                Global.logger.info("dealcards playerid:" + owner.playerid + "" + " black player:" + owner.black_white_rate);
                owner.drawCard = room.card.pop();
            } else {
                Global.logger.info("dealcards playerid:" + owner.playerid + "" + " general player");
                owner.drawCard = room.card.pop();
            }
        }

        room.step++;

        int tempStep = room.step;

        logger.info("drawCard,player:" + owner + ",card:" + owner.drawCard);
        room.drawCard = owner.drawCard;
        int leftCount = room.card.getCount();
        EXMainServer.gameCtr.getCard(owner, leftCount);


        ITObject otherParam = new TObject();
        otherParam.putInt("card", owner.drawCard);
        otherParam.putInt("seat", owner.room.activeSeat);// 添加服务器座位号
        otherParam.putInt("left_count", leftCount);
        owner.room.broadCastToClient(owner.playerid, Config.GAME_EVT_DRAW, otherParam);

        // 检查摸牌后的规则
        EXMainServer.playerRuleMgr.conditionEx(3, owner);

        if (owner.drawCard != 0) {
            if (tempStep == room.step) // 确保在玩家操作
            {
                toNextState(owner);
            }
        }

    }

    // 检查抽到的牌drawCard能否胡牌
    // 或杠牌，或碰过的，或两张在手里（能碰）的
    private boolean IsGoodCard(EXPlayer player, int drawCard) {
        if (Paixing.checkWin(player, drawCard)) {
            return true;
        }

        for (int i = 0; i < player.kanGroup.size(); i++) {
            if (drawCard == player.kanGroup.get(i)[0]) {
                return true;
            }
        }
        for (int i = 0; i < player.weiGroup.size(); i++) {
            if (drawCard == player.weiGroup.get(i)[0]) {
                return true;
            }
        }
        if (CardUtil.cardNum(drawCard, player.cardInhand) >= 2) {
            return true;
        }
        return false;
    }

    // 检查抽到的牌drawCard能否胡牌
    // 或杠牌，或碰过的，或两张在手里（能碰）的
    private boolean IsGoodCard2(EXPlayer player, int drawCard) {
        if (Paixing.checkWin(player, drawCard)) {
            return true;
        }

        for (int i = 0; i < player.kanGroup.size(); i++) {
            if (drawCard == player.kanGroup.get(i)[0]) {
                return true;
            }
        }
        for (int i = 0; i < player.weiGroup.size(); i++) {
            if (drawCard == player.weiGroup.get(i)[0]) {
                return true;
            }
        }
        if (CardUtil.cardNum(drawCard, player.cardInhand) >= 2) {
            return true;
        }
        return false;
    }

    @Override
    public void toNextState(final EXPlayer owner) {
        if (!owner.getRoom().isAllPass) {
            // 检测其他玩家是否胡牌
            // 我的回合，其他玩家摸牌
            EXMainServer.playerRuleMgr.conditionEx(4, owner);
            owner.room.broadCastToServer(owner.playerid, EXActionEvent.EVENT_OTHER_DRAW, null);

            // 有玩家可操作
            if (owner.getRoom().tipMap.size() != 0) {
                if (!(owner.stateMachine.curState instanceof EXPlayerDrawTipState)) {
                    owner.stateMachine.changeState(Global.getState(PlayerPauseState.class));
                }
                return;
            }
        }

        // 没有其他玩家接牌或提示暂停，进入下一个玩家回合
        int tempStep = owner.getRoom().step;
        // 所有人都过，或摸不起来牌，主动出牌
        EXMainServer.playerRuleMgr.conditionEx(6, owner);
        owner.room.broadCastToServer(owner.playerid, EXActionEvent.EVENT_OTHER_PAO, null);
        if (owner.drawCard != 0) {
            if (tempStep == owner.getRoom().step)// 确保在玩家操作
            {
                timer(owner);
            }
        }
    }


    public static void timer(final EXPlayer owner) {
        if (owner.getRoom().card.getCount() == 0) {
            // 流局
            owner.getRoom().liuju = true;
            owner.getRoom().liujuNum++;
            owner.getRoom().endGame();

            return;
        }
        if (owner.getRoom().isAllPass) {
            ITObject param = new TObject();
            param.putInt("card", owner.drawCard);
            param.putInt("seat", owner.seat);

            owner.room.broadCastToClient(0, Config.GAME_EVT_THROW_CARD, param);
            owner.outcardList.add(owner.drawCard);// 统计玩家牌信息
            owner.getRoom().throwCardsSet.add(owner.drawCard);
            owner.getRoom().getPlayBack().addThrowCardCommand(owner.seat, owner.drawCard);

            owner.drawCard = 0;

            owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
            owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
        } else {

            TPServer.me().getTimerPool().schedule(new Runnable() {

                @Override
                public void run() {
                    if (owner.room == null) {
                        Global.logger.error("EXPlayerDrawState room is null");
                        return;
                    }
                    if (owner.room.isDestroy)
                        return;
                    owner.room.enqueueRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (owner.drawCard != 0) {
                                ITObject param = new TObject();
                                param.putInt("card", owner.drawCard);
                                param.putInt("seat", owner.seat);

                                owner.room.broadCastToClient(0, Config.GAME_EVT_THROW_CARD, param);
                                owner.outcardList.add(owner.drawCard);// 统计玩家牌信息
                                owner.getRoom().throwCardsSet.add(owner.drawCard);
                                owner.getRoom().getPlayBack().addThrowCardCommand(owner.seat, owner.drawCard);

                                owner.drawCard = 0;

                                owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
                                owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
                            }
                        }
                    });
                }
            }, 500, TimeUnit.MILLISECONDS);
        }
    }
}
