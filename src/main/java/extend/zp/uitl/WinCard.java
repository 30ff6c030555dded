/*
 * Decides, by a backtracking search, whether a sorted list of card IDs can be split completely
 * into three-card groups plus at most one pair, and adds each group's points to player.huXi along
 * the way. The constructor builds the sorted working list from a hand and an optional extra card.
 * tryWin then picks one card, asks the try methods in a fixed order to remove a group containing
 * it, and recurses on what is left. Each try method pushes the removed cards onto stack and that
 * group's points onto stackHuxi together, so the two stacks stay the same height. When a branch
 * fails, rollBack returns the cards to cardList, and tryWin pops stackHuxi and subtracts positive
 * points from player.huXi; after true, stack holds the winning groups.
 */
package extend.zp.uitl;

import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.OpCard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 处理胡牌
 */
public class WinCard {

    // 顺, 刻, 对的堆叠
    public Stack<List<Integer>> stack = new Stack<>();
    /**
     * Runs parallel to stack, one entry per pushed group, holding the points that group added to
     * player.huXi. The entry is 0 for pairs, for tryShunzi2 groups, and for tryShunzi1 runs not
     * starting at value 1, so a rollback knows how much to take back.
     */
    public Stack<Integer> stackHuxi = new Stack<>();
    // 待处理的牌列表
    public List<Integer> cardList = new ArrayList<>();
    // 当前对数
    public int pair_count;
    // 当前长顺数
    public int long_count;

    // 堆叠
    private void push(List<Integer> cardgroups) {
        // Callers must push the matching stackHuxi entry right after this, or later rollbacks pop
        // the wrong points.
        this.stack.push(cardgroups);
    }

    /**
     * Undoes only the most recent group: its cards return to cardList and the list is re-sorted,
     * because tryWin falls back to cardList.get(0) as the smallest card. It leaves stackHuxi,
     * player.huXi and pair_count alone; tryWin pops and adjusts those itself.
     */
    private void rollBack() {
        List<Integer> list = this.stack.pop();
        for (Integer integer : list) {
            this.cardList.add(integer);
        }
        Collections.sort(this.cardList);
    }
    
    /**
     * Three copies are taken as one triple group, so a fourth copy stays for another group;
     * rollBack restores the three listed cards.
     */
    private boolean tryKezi(int cardID, EXPlayer player) {
        if (CardUtil.cardNum(cardID, this.cardList) >= 3) {
            CardUtil.removeCard(this.cardList, cardID, 3);
            List<Integer> kc = new ArrayList<>();
            kc.add(cardID);
            kc.add(cardID);
            kc.add(cardID);
            this.push(kc);
            int groupHuxi = 0;
            if (player.getRoom().isTianHu && cardID == player.getRoom().drawCard && player.getRoom().bankerSeat == player.seat) {
                groupHuxi = Paixing.caclHuxi(3, cardID);
            } else {
                groupHuxi = Paixing.caclHuxi(2, cardID);
            }
            // The points are added to the player immediately, so tryWin must subtract them if the
            // recursion below this group fails.
            player.huXi += groupHuxi;
            stackHuxi.push(groupHuxi);
            return true;
        }
        return false;
    }
    /**
     * Removes one each of x, x+1 and x+2. For IDs under 200, a last-two-digit value above 8 is
     * refused before any lookup (e.g. 109); IDs of 200 and above skip that check. Only a run
     * starting at value 1, e.g. 101,102,103, earns points; the others push 0 so stackHuxi stays
     * level with stack.
     */
    private boolean tryShunzi1(int cardID, EXPlayer player) {
        //做顺子处理: x, x+1, x+2
        if (cardID < 200 && cardID % 100 > 8) {
            return false;
        }
        if (CardUtil.cardNum(cardID + 1, this.cardList) > 0 && CardUtil.cardNum(cardID + 2, this.cardList) > 0) {
            CardUtil.removeCard(this.cardList, cardID, 1);
            CardUtil.removeCard(this.cardList, cardID + 1, 1);
            CardUtil.removeCard(this.cardList, cardID + 2, 1);

            List<Integer> sc = new ArrayList<>();
            sc.add(cardID);
            sc.add(cardID + 1);
            sc.add(cardID + 2);
            this.push(sc);
            int groupHuxi = 0;
            if (cardID % 100 == 1) {
                //一二三算胡息
                groupHuxi += Paixing.caclHuxi(1, cardID);
                player.huXi += groupHuxi;
            }
            stackHuxi.push(groupHuxi);
            return true;
        }
        return false;
    }
    /**
     * Builds a mixed group from the card and its partner one hundred away: cardID+100 when
     * CardUtil.cardType returns 1, cardID-100 otherwise. It first tries two of the card with one
     * partner, e.g. 105,105,205, then one card with two partners, e.g. 105,205,205. The card
     * itself is in cardList because tryWin picked it from there. No points are given.
     */
    private boolean tryShunzi2(int cardID) {
        //做顺子处理: x, x, x+1 / x, x+1, x + 1
        if (CardUtil.cardType(cardID) == 1) {
            if (CardUtil.cardNum(cardID + 100, this.cardList) >= 1 && CardUtil.cardNum(cardID, this.cardList) >= 2) {

                CardUtil.removeCard(this.cardList, cardID, 2);
                CardUtil.removeCard(this.cardList, cardID + 100, 1);
                List<Integer> sc = new ArrayList<>();
                sc.add(cardID);
                sc.add(cardID);
                sc.add(cardID + 100);
                this.push(sc);
                
                stackHuxi.push(0);
                return true;
            }
            if (CardUtil.cardNum(cardID + 100, this.cardList) >= 2) {
                CardUtil.removeCard(this.cardList, cardID, 1);
                CardUtil.removeCard(this.cardList, cardID + 100, 2);

                List<Integer> sc = new ArrayList<>();
                sc.add(cardID);
                sc.add(cardID + 100);
                sc.add(cardID + 100);
                this.push(sc);
                
                stackHuxi.push(0);
                return true;
            }
        } else {
            if (CardUtil.cardNum(cardID - 100, this.cardList) >= 1 && CardUtil.cardNum(cardID, this.cardList) >= 2) {
                CardUtil.removeCard(this.cardList, cardID, 2);
                CardUtil.removeCard(this.cardList, cardID - 100, 1);

                List<Integer> sc = new ArrayList<>();
                sc.add(cardID);
                sc.add(cardID);
                sc.add(cardID - 100);
                this.push(sc);
                
                stackHuxi.push(0);
                return true;
            }
            if (CardUtil.cardNum(cardID - 100, this.cardList) >= 2) {
                CardUtil.removeCard(this.cardList, cardID, 1);
                CardUtil.removeCard(this.cardList, cardID - 100, 2);

                List<Integer> sc = new ArrayList<>();
                sc.add(cardID);
                sc.add(cardID - 100);
                sc.add(cardID - 100);
                this.push(sc);
                
                stackHuxi.push(0);
                return true;
            }
        }
        return false;
    }
    /**
     * Takes x, x+5 and x+8 only for cards whose last two digits are 2, e.g. 102,107,110 or
     * 202,207,210. Unlike tryShunzi1, points are always added and pushed.
     */
    private boolean tryShunzi3(int cardID, EXPlayer player) {
        //二七十算胡息
        if (!(cardID % 100 == 2)) {
            return false;
        }
        if (CardUtil.cardNum(cardID + 5, this.cardList) > 0 && CardUtil.cardNum(cardID + 8, this.cardList) > 0) {
            CardUtil.removeCard(this.cardList, cardID, 1);
            CardUtil.removeCard(this.cardList, cardID + 5, 1);
            CardUtil.removeCard(this.cardList, cardID + 8, 1);
            
            List<Integer> sc = new ArrayList<>();
            sc.add(cardID);
            sc.add(cardID + 5);
            sc.add(cardID + 8);
            this.push(sc);
            
            int groupHuxi = Paixing.caclHuxi(1, cardID);
            player.huXi += groupHuxi;
            stackHuxi.push(groupHuxi);
            return true;
        }
        return false;
    }
    /**
     * Only one pair may be on the stack at a time. pair_count is set to 1 here, but it is reset to
     * 0 by tryWin, not by rollBack, when the branch fails.
     */
    private boolean tryPair(int cardID) {
        if (this.pair_count > 0) {
            return false;
        }
        if (CardUtil.cardNum(cardID, this.cardList) >= 2) {
            CardUtil.removeCard(this.cardList, cardID, 2);

            List<Integer> pc = new ArrayList<>();
            pc.add(cardID);
            pc.add(cardID);
            this.push(pc);
            this.pair_count = 1;
            this.stackHuxi.push(0);
            return true;
        }
        return false;
    }

    /**
     * Returns true when cardList can be emptied by the groups above. An empty list succeeds with
     * exactly one pair if tiCount + kongCount is above 0, and with no pair otherwise. tryPair is
     * only called under that same condition.
     */
    public boolean tryWin(EXPlayer player) {
        int active;
        if (this.cardList.size() == 0) {
            if (player.tiCount + player.kongCount > 0) {
                if (this.pair_count == 1) {
                    //有提或跑时需要一对将
                    return true;
                } else {
                    return false;
                }
            } else {
                if (this.pair_count > 0) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        // 201 or 202 is handled first wherever it sits; otherwise the smallest card is used, since
        // cardList is sorted. Every group tried must contain this card, so if none fits, no split
        // of the list exists and the branch fails.
        active = 0;
        for (int card : this.cardList) {
            if (card == 201 || card == 202) {
                active = card;
                break;
            }
        }
        if (active == 0) {
            active = this.cardList.get(0);
        }

        // The first combination that reaches an empty list is kept, so the order of tries in each
        // branch decides which groups and points stay on player.huXi. For value 1 the order is
        // run, triple, pair, then mixed group.
        if (active % 100 == 1) {
            if (this.tryShunzi1(active, player)) {
                if (this.tryWin(player)) {
                    return true;
                } else {
                    this.rollBack();
                    // rollBack does not touch stackHuxi, so its top is still this group's points.
                    int groupHuxi = this.stackHuxi.pop();
                    if (groupHuxi > 0) {
                        player.huXi -= groupHuxi;
                    }
                }
            }
            if (this.tryKezi(active, player)) {
                if (this.tryWin(player)) {
                    return true;
                } else {
                    this.rollBack();
                    int groupHuxi = this.stackHuxi.pop();
                    if (groupHuxi > 0) {
                        player.huXi -= groupHuxi;
                    }
                }
            }
            if (player.tiCount + player.kongCount > 0 && this.tryPair(active)) {
                if (this.tryWin(player)) {
                    return true;
                } else {

                    // Reset before rollBack so tryPair is allowed again for the next option or the
                    // caller's options.
                    this.pair_count = 0;
                    this.rollBack();
                    this.stackHuxi.pop();
                }
            }
            if (this.tryShunzi2(active)) {
                if (this.tryWin(player)) {
                    return true;
                } else {
                    this.rollBack();
                    this.stackHuxi.pop();
                }
            }
        } else if (active % 100 == 2) {
            // For value 2 the 2-7-10 group goes first, then triple, pair, run and mixed group.
            if (this.tryShunzi3(active, player)) {
                if (this.tryWin(player)) {
                    return true;
                } else {
                    this.rollBack();
                    int groupHuxi = this.stackHuxi.pop();
                    if (groupHuxi > 0) {
                        player.huXi -= groupHuxi;
                    }
                }
            }
            if (this.tryKezi(active, player)) {
                if (this.tryWin(player)) {
                    return true;
                } else {
                    this.rollBack();
                    int groupHuxi = this.stackHuxi.pop();
                    if (groupHuxi > 0) {
                        player.huXi -= groupHuxi;
                    }
                }
            }
            if (player.tiCount + player.kongCount > 0 && this.tryPair(active)) {
                if (this.tryWin(player)) {
                    return true;
                } else {

                    this.pair_count = 0;
                    this.rollBack();
                    this.stackHuxi.pop();
                }
            }
            if (this.tryShunzi1(active, player)) {
                if (this.tryWin(player)) {
                    return true;
                } else {
                    this.rollBack();
                    int groupHuxi = this.stackHuxi.pop();
                    if (groupHuxi > 0) {
                        player.huXi -= groupHuxi;
                    }
                }
            }
            if (this.tryShunzi2(active)) {
                if (this.tryWin(player)) {
                    return true;
                } else {
                    this.rollBack();
                    this.stackHuxi.pop();
                }
            }
        } else {
            // Other values can never pass tryShunzi3's check, so it is left out here; triple comes
            // before pair, run and mixed group.
            if (this.tryKezi(active, player)) {
                if (this.tryWin(player)) {
                    return true;
                } else {
                    this.rollBack();
                    int groupHuxi = this.stackHuxi.pop();
                    if (groupHuxi > 0) {
                        player.huXi -= groupHuxi;
                    }
                }
            }
            if (player.tiCount + player.kongCount > 0 && this.tryPair(active)) {
                if (this.tryWin(player)) {
                    return true;
                } else {

                    this.pair_count = 0;
                    this.rollBack();
                    this.stackHuxi.pop();
                }
            }
            if (this.tryShunzi1(active, player)) {
                if (this.tryWin(player)) {
                    return true;
                } else {
                    this.rollBack();
                    int groupHuxi = this.stackHuxi.pop();
                    if (groupHuxi > 0) {
                        player.huXi -= groupHuxi;
                    }
                }
            }
            if (this.tryShunzi2(active)) {
                if (this.tryWin(player)) {
                    return true;
                } else {
                    this.rollBack();
                    this.stackHuxi.pop();
                }
            }
        }
        // Every option for the active card failed and each one was rolled back, so cardList and
        // both stacks are as they were on entry.
        return false;
    }

    // 构造函数
    public WinCard(List<Integer> card, int targetCard) {
        // Copies the hand into this object's own list, so removals during the search leave the
        // caller's list unchanged. A targetCard of 0 or less adds nothing.
        this.cardList.addAll(card);
        if (targetCard > 0) {
            this.cardList.add(targetCard);
        }
        // Sorting here is what lets tryWin treat get(0) as the smallest card.
        Collections.sort(this.cardList);
    }
  
    /**
     * Builds a room from a map of string fields, then a player and a hand, and runs one search on
     * them; the result is neither printed nor checked.
     */
    public static void main(String[] args) throws ClassNotFoundException, IOException {
        // 模拟房间数据
        Map<String, String> redis_room_map = new HashMap<>();
        redis_room_map.put("id", "749322");
        redis_room_map.put("game", "17");
        redis_room_map.put("maxPlayers", "2");
        redis_room_map.put("players", "[168168,791309]");
        redis_room_map.put("group", "532196");
        redis_room_map.put("owner", "{user}:123456");
        redis_room_map.put("create_time", "1749539730");
        redis_room_map.put("options",
                "{\"tuoguan_active_time\":0,\"daniao\":2,\"pid\":17,\"shoupai\":0,\"honghu\":true,\"yikuaibian\":true,\"tiandihu\":true,\"isvip\":0,\"mode\":1,\"hpData\":{\"limitloot\":0,\"limitInRoom\":0,\"type\":1,\"times\":3000,\"maxRound\":100,\"xipai_rewardType\":3,\"limitPump\":0,\"limitPlay\":1000,\"robot_room\":0,\"basePump\":0,\"anchou_rewardType\":3,\"tex_times_room\":1000,\"rewards_list\":[{\"UpperLimitReward\":0,\"pumpProportion\":0,\"UpperLimit\":0}]},\"kahu\":true,\"maxRound\":100,\"mingwei\":true,\"hp_no_limit\":0,\"isNonnegative\":1,\"wuhu\":true,\"game_id\":17,\"maxPlayers\":2,\"hunum\":0,\"fengding\":1,\"haidiliao\":false,\"tuoguan\":false,\"isHidden\":0,\"xi_pai\":true,\"yidianhong\":true,\"shisanhong\":true,\"tuoguan_active_timeIndex\":1,\"tuoguan_result_type\":0,\"xi_pai_score\":1000,\"choupai\":0}");
        redis_room_map.put("cache_ver", "12345");
        redis_room_map.put("times", "100");
        redis_room_map.put("pay", "2");
        redis_room_map.put("payer", "2");
        redis_room_map.put("AA", "1");
        redis_room_map.put("agent", "true");
        redis_room_map.put("status", "1");
        redis_room_map.put("isActive", "true");
        redis_room_map.put("opt", "1");
        redis_room_map.put("round", "1");
        redis_room_map.put("gpid", "17");
        redis_room_map.put("open", "0");
        redis_room_map.put("kick_time", "30");
        redis_room_map.put("seats", "[1,2]");

        // 创建房间对象
        EXRoom room = new EXRoom("749322", redis_room_map);

        // 创建玩家对象
        EXPlayer player1 = new EXPlayer(168168, room, "ddddddd");
        List<Integer> cardInhand = new ArrayList<>();
        String cards = "106";
        // Splits on comma-space, so "106" yields the single card 106. Together with target 106,
        // the search list becomes [106, 106].
        for (String card : cards.split(", ")) {
            cardInhand.add(Integer.parseInt(card));
        }
        player1.cardInhand = cardInhand;
        List<OpCard> oc = new ArrayList<>();
        OpCard opCard = new OpCard(3, 102, 102, 102, 9);
        oc.add(opCard);

        WinCard card = new WinCard(cardInhand, 106);
        // Trace: active is 106 and its last two digits are 6, so the final branch runs. tryKezi
        // needs three copies and tryShunzi1 needs 107, so both fail at once.
        card.tryWin(player1);
    }
}
