/*
 * Decides whether a player wins with drawCard and, on a win, writes the winning layout into
 * player.handCard and handCardEx. checkWin first tries WinCardPxNew when the player already holds
 * a type 6 or 7 meld. Next it runs a plain WinCard check. If that fails, it tests whether
 * upgrading a pong, kan or wei group of drawCard to a type 6 meld would win. Each stage reads
 * player.huXi after tryWin and needs at least 15. caclHuxi gives the per-meld huXi used to rescore
 * those upgrades.
 */
package extend.zp.uitl;

import com.taurus.core.util.Logger;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.player.rulestate.PRChi;

import java.util.List;

public class Paixing {

    public final static Logger logger = Logger.getLogger(PRChi.class);


    /**
     * 检查是否有跑或提（类型 6、7）
     */

    public static boolean checkPaoTi(List<OpCard> checkOplist) {
        // Stops at the first type 6 or 7 meld; an empty list gives false.
        for (OpCard opCard : checkOplist) {
            if (opCard.type == 7 || opCard.type == 6) {
                return true;
            }
        }
        return false;
    }


    public static boolean checkWin(EXPlayer player, int drawCard) {

        // Clears huXi so a score from an earlier check does not carry into this one.
        player.resetHuXi();
        boolean isWin = false;

        // With a pao or ti already on the table, WinCardPxNew is tried first; on success its first
        // layout becomes handCard and the check returns at once.
        if (checkPaoTi(player.opCardList)) {
            WinCardPxNew winCard = new WinCardPxNew(player.cardInhand, drawCard, player.huXi, true, player.opCardList);
            if (winCard.checkHu()) {
                player.handCard.clear();
                player.handCardEx.clear();
                for (OpCard opCard : winCard.opCardsList.get(0)) {
                    // Three-card melds become type 2 and two-card melds type 1, and each keeps the
                    // huXi that WinCardPxNew computed.
                    player.handCard.push(new OpCard(opCard.card3 > 0 ? 2 : 1, opCard.card1, opCard.card2, opCard.card3, opCard.huXi));
                }
                return true;
            }
        }

        WinCard win = new WinCard(player.cardInhand, drawCard);
        // The kan and wei upgrades below are tried only when this player is not in the room's
        // active seat.
        EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);

        if (win.tryWin(player)) {
            if (!isWin) {
                if (player.huXi >= 15) {
                    isWin = true;
                }
            }
        }

        //检查碰、坎、偎升级为跑后能否胡
        if (!isWin) {
            player.resetHuXi();
                // A pong of drawCard can be upgraded unless drawCard is in the room's
                // paochucardlist. kongCount is raised only for the trial and then lowered again.
                // The trial passes 0 in place of drawCard, because that card's value is counted
                // through the upgraded meld. Only the first matching group is tried.
                for (int i = 0; i < player.pongGroup.size(); i++) {
                    if (drawCard == player.pongGroup.get(i)[0]){
                        if (!player.getRoom().paochucardlist.contains(drawCard)){
                            player.kongCount++;
                            WinCard win1 = new WinCard(player.cardInhand, 0);
                            if (win1.tryWin(player)) {
                                int huXi1 = caclHuxi(2, drawCard);
                                int huXi2 = caclHuxi(6, drawCard);
                                // The pong's huXi is replaced by the type 6 value: in kind 1, 1
                                // becomes 6, so a score of 10 becomes 15 and wins; in other kinds,
                                // 3 becomes 9.
                                if (player.huXi - huXi1 + huXi2 >= 15) {
                                    isWin = true;
                                    win = win1;
                                }
                            }
                            player.kongCount--;
                            break;
                        }

                    }
                }

            if(player.seat != activePlayer.seat){
                for (int i = 0 ; i < player.kanGroup.size(); i++){
                    if (drawCard == player.kanGroup.get(i)[0]) {
                        player.kongCount++;
                        WinCard win1 = new WinCard(player.cardInhand, 0);
                        if (win1.tryWin(player)) {
                            // A kan is worth 3 in kind 1 and 6 otherwise, and the upgrade is worth
                            // 6 or 9, so the swap adds 3.
                            int huXi1 = caclHuxi(3, drawCard);
                            int huXi2 = caclHuxi(6, drawCard);
                            if (player.huXi - huXi1 + huXi2 >= 15) {
                                isWin = true;
                                win = win1;
                            }
                        }
                        player.kongCount--;
                        break;
                    }
                }
                for (int i = 0; i < player.weiGroup.size(); i++) {
                    if (drawCard == player.weiGroup.get(i)[0]) {
                        player.kongCount++;
                        WinCard win1 = new WinCard(player.cardInhand, 0);
                        if (win1.tryWin(player)) {
                            // A wei is rescored the same way as a kan, adding 3; a success here
                            // replaces any win found in the kan loop.
                            int huXi1 = caclHuxi(4, drawCard);
                            int huXi2 = caclHuxi(6, drawCard);
                            if (player.huXi - huXi1 + huXi2 >= 15) {
                                isWin = true;
                                win = win1;
                            }
                        }
                        player.kongCount--;
                        break;
                    }
                }
            }


        }

        if (isWin) {

            player.handCard.clear();
            player.handCardEx.clear();

            // The layout is taken from the WinCard that won, the upgrade check's when the win came
            // from one; stacks of two become type 1 and stacks of three become type 2.
            for (int i = 0; i < win.stack.size(); i++) {
                OpCard opcard = new OpCard();
                opcard.card1 = win.stack.get(i).get(0);
                opcard.card2 = win.stack.get(i).get(1);

                opcard.type = 1;
                if (win.stack.get(i).size() > 2){
                    opcard.card3 = win.stack.get(i).get(2);
                    opcard.type = 2;
                }
                opcard.huXi = win.stackHuxi.get(i);
                player.handCard.push(opcard);
            }
            // Cards not placed in any stack are copied to handCardEx.
            if (!win.cardList.isEmpty()) {
                player.handCardEx.addAll(win.cardList);
            }

        }
        return isWin;
    }


    /**
     * Returns a meld's huXi from its type and its card's kind. Types 1, 3, 4 and 5 give 3 or 6,
     * type 2 gives 1 or 3, type 6 gives 6 or 9, and type 7 gives 9 or 12, with the lower value for
     * kind 1. Any other type gives 0. For example, caclHuxi(7, 204) is 12.
     */
    public static int caclHuxi(int type, int card) {
        int cardType = CardUtil.cardType(card);
        int huXi = 0;
        switch (type) {
            case 1:
            case 3:
            case 4:
            case 5:
                if (cardType == 1) {
                    huXi = 3;
                } else {
                    huXi = 6;
                }
                break;
            case 2:
                if (cardType == 1) {
                    huXi = 1;
                } else {
                    huXi = 3;
                }
                break;
            case 6:
                if (cardType == 1) {
                    huXi = 6;
                } else {
                    huXi = 9;
                }
                break;
            case 7:
                if (cardType == 1) {
                    huXi = 9;
                } else {
                    huXi = 12;
                }
                break;
        }
        return huXi;
    }

}
