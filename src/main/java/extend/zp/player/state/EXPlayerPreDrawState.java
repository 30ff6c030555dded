/*
 * Opens the banker's turn. enter() pops the opening card into both drawCard and the room,
 * announces it with the pile count, and runs rule list 1 (deal ti and kan) and then list 9 (the
 * tianhu check). toNextState() adds any drawCard still held to the hand, sorts the hand, ends the
 * tianhu window and moves on to discarding.
 */
package extend.zp.player.state;

import com.game.Global;
import com.game.state.StateBase;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;

import java.util.Collections;

/**
 * The banker's opening: the opening card, ti or kan with it, the tianhu chance, then the first
 * discard.
 */
public class EXPlayerPreDrawState extends StateBase<EXPlayer> {

    @Override
    public void enter(EXPlayer owner) {
        EXRoom room = owner.getRoom();
        owner.drawCard = room.card.pop();
        room.drawCard = owner.drawCard;
        EXMainServer.gameCtr.getCard(owner, room.card.getCount());
        // conditionEx is used here so the deal rules never advance the state; condition(9) below
        // does that when no win tip is raised.
        EXMainServer.playerRuleMgr.conditionEx(1, owner);
        // 天胡
        EXMainServer.playerRuleMgr.condition(9, owner);
    }

    @Override
    public void toNextState(EXPlayer owner) {
        // drawCard may already be 0 here, and then nothing is added to the hand.
        if (owner.drawCard != 0) {
            owner.cardInhand.add(owner.drawCard);
            // Sorting keeps the highest card last, which autoDiscard relies on.
            Collections.sort(owner.cardInhand);
            owner.drawCard = 0;
        }
        owner.getRoom().isTianHu = false;
        owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
    }
}
