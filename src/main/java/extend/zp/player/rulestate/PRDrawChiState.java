/*
 * Entered after a chi on a drawn card, this state clears the pending bi card and the ting-hu flag.
 * It then moves the player straight into the discard state so that they must play a card next.
 */
package extend.zp.player.rulestate;

import com.game.Global;
import com.game.state.StateBase;

import extend.zp.EXPlayer;
import extend.zp.player.state.EXPlayerDiscardState;

public class PRDrawChiState extends StateBase<EXPlayer> {

    @Override
    public void enter(EXPlayer owner) {
        owner.biCard = 0;
        owner.isTingHu = false;
        toNextState(owner);

    }

    @Override
    public void toNextState(EXPlayer owner) {
        owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));


    }

    @Override
    public void exit(EXPlayer owner) {

    }

    @Override
    public void execute(EXPlayer owner, String cmd, int gid, Object param) {

    }

}
