package extend.zp.uitl;

import extend.zp.OpCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Win check for a player with a pao or ti on the table: huxi already holds the table groups' hu
 * xi, so only the hand and the event card are split, and the table groups are not counted again.
 */
public class WinCardPxNew extends WinCardNew {

    public WinCardPxNew(List<Integer> cardInhand, int eventCard, int huxi, boolean isjiang, List<OpCard> opCardList) {
        super(cardInhand, eventCard, huxi, isjiang, new ArrayList<OpCard>());
    }
}
