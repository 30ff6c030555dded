/*
 * Static helpers for cards stored as integers, where the hundreds digit is the kind and the last
 * two digits are the point. Hands and groups are held either as lists or as maps from card to
 * count. ChowCard uses checkCard and addCard to take cards out of a count map during its search
 * and then put them back. The methods keep no state of their own; removeCard, removeGroup,
 * removeOpcard, addCard and distinctList change the collection passed in.
 */
package extend.zp.uitl;

import extend.zp.OpCard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardUtil {

    /**
     * Counts the list elements equal to eventCard by value; an empty list gives 0.
     */
    public static int cardNum(int eventCard, List<Integer> cardList) {
        int result = 0;
        for (Integer card : cardList){
            if (card == eventCard){
                result = result + 1;
            }
        }
        return result;
    }

    /// <summary>
    /// 检查是否有这张牌
    /// </summary>
    public static boolean checkCard(int eventCard, Map<Integer, Integer> cardMap){

        // A key whose count is 0 or below counts as absent, because addCard keeps an entry after
        // it is taken down to zero.
        if(cardMap.containsKey(eventCard) && cardMap.get(eventCard) >= 1){
            return true;
        }
        return false;
    }
    /// <summary>
    /// 添加或减少N张牌
    /// </summary>

    public static void addCard(int eventCard, Map<Integer, Integer> cardMap, int add){
        // A negative add can bring an existing count to zero or below; the entry stays, and
        // checkCard then treats that card as missing.
        if(cardMap.containsKey(eventCard)){
            int num = cardMap.get(eventCard);
            cardMap.put(eventCard, num + add);
        }else{
            // Taking away a card that has no entry is ignored rather than stored as a negative
            // count, so a later +1 creates the entry with count 1.
            if (add > 0){
                cardMap.put(eventCard, add);
            }

        }
    }



    /// <summary>
    /// 计算牌的种类（牌值的百位）
    /// </summary>
    public static int cardType(int card){
        // For example, 205 gives 2 and 110 gives 1.
        return card / 100;
    }
    /// <summary>
    /// 是否为红牌
    /// </summary>
    public static boolean isRedCard(int card){
        // Only the point in the last two digits decides: 107 and 207 are both red, 103 is not.
        return card % 100 == 2 || card % 100 == 7 || card % 100 == 10;
    }

    public static boolean isBlackCard(int card){
        return card % 100 != 2 && card % 100 != 7 && card % 100 != 10;
    }

    /**
     * For example, [102, 102, 205] gives {102=2, 205=1}.
     */
    public static Map<Integer, Integer> getCardNumMap(List<Integer> cardList){
        Map<Integer, Integer> result = new HashMap<Integer, Integer>();
        for (Integer card : cardList){
            if(!result.containsKey(card)){
                result.put(card, 1);
                continue;
            }
            int num = result.get(card);
            result.put(card, num + 1);
        }
        return result;
    }

    /**
     * Removes at most count copies, scanning from the front; a count of 0 removes nothing, and a
     * list with fewer copies loses all of them.
     */
    public static void removeCard(List<Integer> cardList, int card, int count){
        int curCount = 0;
        for (int i = 0; i < cardList.size(); i++){
            if (count == curCount){
                return;
            }
            if (cardList.get(i) == card){
                cardList.remove(i);
                // Stepping i back re-reads the index that the next element has shifted into, so
                // two adjacent copies are both seen.
                --i;
                ++curCount;
            }
        }

    }

    public static void removeGroup(List<int[]> group,int card){

        for ( int i = 0; i < group.size(); ++i) {
            int[] cardArray = group.get(i);
            if (cardArray[0] == card) {
                // remove(Object) compares arrays by identity, so this removes the very array just
                // matched; only the first group starting with card goes.
                group.remove(cardArray);
                break;
            }
        }
    }

    public static void removeOpcard(List<OpCard> opcards,OpCard param){

        for ( int i = 0; i < opcards.size(); ++i) {

            // Only the three card fields are compared, so type and huXi play no part, and only the
            // first match is removed.
            if (param.card1 == opcards.get(i).card1 && param.card2 == opcards.get(i).card2 && param.card3 == opcards.get(i).card3) {
                opcards.remove(i);
                break;
            }
        }
    }
    /**
     * 深度拷贝
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // Copies by writing the whole list through Java serialization and reading it back, so
        // every element must be Serializable or writeObject throws NotSerializableException.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    public static void distinctList(List<Integer> cardList) {
        // Afterwards the order follows HashSet iteration, not the original list order.
        Set<Integer> set = new HashSet<>(cardList);
        cardList.clear();
        cardList.addAll(set);
    }
}
