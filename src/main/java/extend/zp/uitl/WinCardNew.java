package extend.zp.uitl;

import extend.zp.OpCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Finds every way to split the hand and the event card into groups of three (plus one pair when
 * isjiang is set) and keeps each layout, table groups first, whose hu xi reaches 15.
 */
public class WinCardNew {

    // 每种胡牌牌型: 桌面的组合 + 手牌的组合
    public List<List<OpCard>> opCardsList = new ArrayList<>();

    // 剩余手牌, 按牌值计数
    private int[] cardNum = new int[311];
    // 给定的胡息 + 桌面组合的胡息
    private int huxi;
    private boolean isjiang;
    private List<OpCard> tableList;
    private Stack<OpCard> stack = new Stack<>();
    private int handHuxi;
    private boolean pairUsed;

    public WinCardNew(List<Integer> cardInhand, int eventCard, int huxi, boolean isjiang, List<OpCard> opCardList) {
        for (int card : cardInhand) {
            this.cardNum[card]++;
        }
        if (eventCard > 0) {
            this.cardNum[eventCard]++;
        }
        this.huxi = huxi;
        this.isjiang = isjiang;
        this.tableList = new ArrayList<>(opCardList);
        for (OpCard opCard : opCardList) {
            this.huxi += opCard.huXi;
        }
        this.search(0, 1);
    }

    public boolean checkHu() {
        return !this.opCardsList.isEmpty();
    }

    private int count(int card) {
        if (card < 0 || card >= this.cardNum.length) {
            return 0;
        }
        return this.cardNum[card];
    }

    private int lowestCard() {
        for (int card = 0; card < this.cardNum.length; card++) {
            if (this.cardNum[card] > 0) {
                return card;
            }
        }
        return 0;
    }

    /**
     * Tries every group that holds the lowest remaining card. Groups on the same lowest card are
     * built in kind order (1 triple, 2 run, 3 2-7-10, 4 and 5 mixed, 6 pair), so each split is
     * found once.
     */
    private void search(int lastCard, int lastKind) {
        int card = this.lowestCard();
        if (card == 0) {
            if (this.pairUsed == this.isjiang && this.huxi + this.handHuxi >= 15) {
                this.addLayout();
            }
            return;
        }
        int kind = card == lastCard ? lastKind : 1;
        if (kind <= 1 && this.count(card) >= 3) {
            this.tryGroup(1, 2, card, card, card, Paixing.caclHuxi(2, card));
        }
        if (kind <= 2 && card % 100 <= 8 && this.count(card + 1) > 0 && this.count(card + 2) > 0) {
            int groupHuxi = 0;
            if (card % 100 == 1) {
                //一二三算胡息
                groupHuxi = Paixing.caclHuxi(1, card);
            }
            this.tryGroup(2, 1, card, card + 1, card + 2, groupHuxi);
        }
        if (kind <= 3 && card % 100 == 2 && this.count(card + 5) > 0 && this.count(card + 8) > 0) {
            //二七十算胡息
            this.tryGroup(3, 1, card, card + 5, card + 8, Paixing.caclHuxi(1, card));
        }
        // The lowest card is the smaller kind, so the other kind is card + 100.
        if (kind <= 4 && this.count(card) >= 2 && this.count(card + 100) >= 1) {
            this.tryGroup(4, 1, card, card, card + 100, 0);
        }
        if (kind <= 5 && this.count(card + 100) >= 2) {
            this.tryGroup(5, 1, card, card + 100, card + 100, 0);
        }
        if (this.isjiang && !this.pairUsed && this.count(card) >= 2) {
            this.pairUsed = true;
            this.tryGroup(6, 10, card, card, 0, 0);
            this.pairUsed = false;
        }
    }

    private void tryGroup(int kind, int type, int card1, int card2, int card3, int groupHuxi) {
        this.cardNum[card1]--;
        this.cardNum[card2]--;
        if (card3 > 0) {
            this.cardNum[card3]--;
        }
        this.stack.push(new OpCard(type, card1, card2, card3, groupHuxi));
        this.handHuxi += groupHuxi;

        this.search(card1, kind);

        this.handHuxi -= groupHuxi;
        this.stack.pop();
        this.cardNum[card1]++;
        this.cardNum[card2]++;
        if (card3 > 0) {
            this.cardNum[card3]++;
        }
    }

    private void addLayout() {
        List<OpCard> layout = new ArrayList<>(this.tableList);
        for (OpCard opCard : this.stack) {
            layout.add(new OpCard(opCard.type, opCard.card1, opCard.card2, opCard.card3, opCard.huXi));
        }
        this.opCardsList.add(layout);
    }
}
