/*
 * Finds every set of two partner cards in a hand that can eat (吃) eventCard, plus the nested
 * bi_list options needed when the hand still holds another copy of eventCard. The constructor
 * builds a card-to-count map of the hand and drops cards held three or more times. tryChow tests
 * each partner pattern against that map and calls handle for each match. handle takes the three
 * cards out of the map, calls tryChow again to fill bi_list, and then puts the cards back, so the
 * map is the same before and after each call. Accepted options are appended to the ITArray as
 * objects with an "opcard" pair and, when it is non-empty, a "bi_list".
 */
package extend.zp.uitl;

import com.game.Util;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChowCard {

    private int eventCard, biCard, modCard;
    private int  eventCardType;
    /**
     * Card-to-count view of the hand that the search borrows cards from and then restores.
     */
    private Map<Integer, Integer> cardMap;


    public ChowCard(List<Integer> cardInhand,int eventCard) {

        this.eventCard  = eventCard;
        this.eventCardType = eventCard / 100;
        // Kind 1 maps to kind 2, and any other kind maps to kind 1; for example, 105 gives biCard
        // 205 and modCard 5, and 205 gives 105 and 5.
        int bg_num = this.eventCardType == 1? 100:-100;
        this.biCard     = this.eventCard + bg_num;//另一种类中点数相同的牌
        this.modCard    = eventCard % 100;
        cardMap         = Util.getCardNumMap(cardInhand);

        // 三张及以上的牌不参与吃
        List<Integer> removeList = new ArrayList<>();
        // Keys are collected first and removed afterwards, because removing from the map while
        // iterating its entrySet would throw ConcurrentModificationException.
        for (Map.Entry<Integer, Integer> entry : cardMap.entrySet()) {
            int card = entry.getKey();
            int num = entry.getValue();
            if (num>=3){
                removeList.add(card);
            }
        }
        for (Integer card : removeList){
            cardMap.remove(card);
        }

    }

    /**
     * Records one option with opcard1 and opcard2 as partners and returns whether it was accepted.
     */
    private boolean handle(ITArray p_list, int opcard1, int opcard2 ){
        ITArray opcard = TArray.newInstance();

        opcard.addInt(opcard1);
        opcard.addInt(opcard2);

        boolean result = true;
        ITObject obj    = TObject.newInstance();
        ITArray list    = TArray.newInstance();
        obj.putTArray("opcard", opcard);
        obj.putTArray("bi_list", list);

        // If another copy of eventCard is still held, it must be placed too: the three cards are
        // taken out, tryChow runs on what remains to fill bi_list, and the counts are restored. If
        // nothing is found there, the whole option is rejected. Each level of recursion uses up
        // one copy of eventCard.
        if (CardUtil.checkCard(eventCard, cardMap)){
            CardUtil.addCard(eventCard, cardMap, -1);
            CardUtil.addCard(opcard1, cardMap, -1);
            CardUtil.addCard(opcard2, cardMap, -1);
            result = tryChow(list);
            CardUtil.addCard(eventCard, cardMap, 1);
            CardUtil.addCard(opcard1, cardMap, 1);
            CardUtil.addCard(opcard2, cardMap, 1);


        }

        // An empty bi_list is removed, so the key is present only when a nested option exists.
        if(list.size() == 0){
            obj.remove("bi_list");
        }

        if (result) {
            p_list.addTObject(obj);
        }

        return result;
    }

    /**
     * Tries every pattern instead of stopping at the first. Each handle call comes before the ||,
     * so it runs even when result is already true. Returns true if at least one option was
     * accepted.
     */
    public boolean tryChow(ITArray list){
        boolean result = false;

        /// <summary>
        /// 吃牌
        /// </summary>

        //第一种组合 x-2 x-1
        //如果有这两张牌
        if (CardUtil.checkCard(eventCard - 1, cardMap) && CardUtil.checkCard(eventCard - 2, cardMap)){
            // With eventCard 105 the partners are 104 and 103.
            result = handle(list, eventCard - 1, eventCard - 2) || result;
        }


        // The pair on both sides, for example 106 and 104 for 105.
        if (CardUtil.checkCard(eventCard + 1, cardMap)&& CardUtil.checkCard(eventCard - 1, cardMap)){
            result = handle(list, eventCard + 1, eventCard - 1) || result;

        }


        //组合 x+1 x+2

        if (CardUtil.checkCard(eventCard + 1, cardMap) && CardUtil.checkCard(eventCard + 2, cardMap)){
            result = handle(list, eventCard + 1, eventCard + 2) || result;
        }

        //2,7,10 组合


        if (modCard == 2 && CardUtil.checkCard(eventCardType * 100 + 7, cardMap) && CardUtil.checkCard(eventCardType * 100 + 10, cardMap)){
            result = handle(list, eventCardType * 100 + 7, eventCardType * 100 + 10) ||result;
        }else if (modCard == 7 && CardUtil.checkCard(eventCardType * 100 + 2, cardMap) && CardUtil.checkCard(eventCardType * 100 + 10, cardMap)){
            result = handle(list, eventCardType * 100 + 2, eventCardType * 100 + 10) ||result;
        }else if (modCard == 10 && CardUtil.checkCard(eventCardType * 100 + 2, cardMap) && CardUtil.checkCard(eventCardType * 100 + 7, cardMap)){
            result = handle(list, eventCardType * 100 + 2, eventCardType * 100 + 7) || result;
        }


        // Exactly two copies of biCard form a mixed set, for example 105 with 205 and 205; three
        // copies never reach the map.
        if (cardMap.containsKey(biCard) && cardMap.get(biCard) == 2){
            result = handle(list, biCard, biCard) ||result;

        }

        /*如果有这张牌和另一种类的同点牌*/
        if (CardUtil.checkCard(eventCard,cardMap) && CardUtil.checkCard(biCard, cardMap)){

            // One copy of eventCard is held back here, so handle's check sees only the copies left
            // beyond the one paired with biCard.
            CardUtil.addCard(eventCard, cardMap, -1);

            result = handle(list, eventCard, biCard) ||result;
            CardUtil.addCard(eventCard,cardMap, 1);
        }
        return result;

    }


    /**
     * Parses a comma-separated sample hand and runs the search for 101; the resulting list is not
     * printed.
     */
    public static void main(String[] args) {

        ArrayList<Integer>
                cardInhand = new ArrayList<Integer>();

        String cardStr = "101, 102, 102, 103, 104, 106, 106, 110, 110, 201, 201, 202, 203, 204, 205, 206, 209, 209, 209, 210";
        String[] cards = cardStr.split(", ");
        for (String c : cards ){
            Integer card = Integer.valueOf(c);
            cardInhand.add(card);
        }
        ChowCard chow = new ChowCard(cardInhand, 101);
        ITArray list = TArray.newInstance();
        chow.tryChow(list);
    }

}
