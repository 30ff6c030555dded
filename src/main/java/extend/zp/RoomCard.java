/*
 * Builds, shuffles and deals a room's card pile. init clears both piles, fills cardList with four
 * copies each of 101 to 110 and 201 to 210, shuffles it, and removes 20 or 10 cards depending on
 * the room's GAME_SHOUPAI setting. deal then takes 20 cards per call from the front through pop.
 * Before a drawn card enters the hand, checksanlong tests whether it would make two values held
 * four times; if so, the card goes back and the whole pile is reshuffled. The preset methods
 * append fixed sequences to cardList without clearing it, so pop returns them in the order of
 * their addAll calls; checkhupai first loads two hands from a Redis record.
 */
package extend.zp;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.core.plugin.redis.Redis;

import extend.zp.uitl.CardUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import redis.clients.jedis.Jedis;

/**
 * Both piles are public, so code outside this class can read or change them between pops.
 */
public class RoomCard {
	/**
	 * Draw pile; index 0 is the next card pop hands out, and every preset method and the put-back
	 * in deal add at the end.
	 */
	public ArrayList<Integer> cardList = new ArrayList<>();
	/**
	 * Read in this class only by subCard, for the GAME_SHOUPAI setting.
	 */
	EXRoom room;
	/**
	 * Second pile, emptied by init; pop falls back to it only once cardList is empty, while popsub
	 * takes from it first.
	 */
	public ArrayList<Integer> subCardList;

	/**
	 * Leaves both piles empty, so init or a preset method has to fill cardList before pop returns
	 * anything but 0.
	 */
	public RoomCard(EXRoom table) {
		room = table;
		subCardList = new ArrayList<>();
	}

	/**
	 * Clearing first keeps a repeated init from stacking a new deck on the old one. The full
	 * 80-card deck must exist before shuffling, and shuffling must come before subCard so the
	 * cards it removes are random rather than fixed positions of the sorted deck.
	 */
	public void init() {
		cardList.clear();
		subCardList.clear();
		initCard();
		shuffle();
		subCard();
	}
	
  /**
   * Appends testCard2, testCard3 and testCard4 in that order, 20, 20 and 19 cards, 59 in all.
   */
  public void yanzmbupai(){
  		List<Integer> testCard3 =Arrays.asList(101, 101, 102, 102, 106, 104, 104, 105, 106, 109, 
  				201, 201, 202, 203, 203, 205, 206, 207, 208, 209);
		List<Integer> testCard4 = Arrays.asList(110, 107, 110, 206, 202, 202, 108, 104, 202, 109,
			208, 206, 106, 209, 102, 210, 205, 202, 209);
		List<Integer> testCard2 = Arrays.asList(103, 103, 103, 104, 105, 106, 107, 110, 110, 204, 
				204, 204, 204, 207, 207, 208, 210, 210, 210, 210);
		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
		cardList.addAll(testCard4);
  }
  
  /**
   * testCard3 goes first here although declared second, so the first 20-card deal takes it whole,
   * followed by testCard1 (20) and testCard4 (19).
   */
  public void yanzm(){
  		List<Integer> testCard1 = Arrays.asList(103, 104, 104, 105, 106, 107, 108, 108, 108, 109,
  				110, 110, 201, 203, 204, 204, 207, 208, 209, 210);
		List<Integer> testCard3 =Arrays.asList(101, 102, 103, 104, 105, 105, 107, 107, 107, 108,
				110, 110, 201, 201, 202, 202, 204, 205, 207, 210);
		List<Integer> testCard4 = Arrays.asList(207, 106, 205, 206, 202, 202, 108, 104, 202, 109,
			208, 206, 106, 209, 102, 210, 205, 202, 209);
		cardList.addAll(testCard3);
  		cardList.addAll(testCard1);
		cardList.addAll(testCard4);
  }
  /**
   * Three 20-card lists, 60 cards, appended as testCard3, testCard4, testCard1, so three
   * successive deal calls each receive one list as long as no redraw happens.
   */
  public void sanlong(){
  		List<Integer> testCard3 =Arrays.asList(101, 102, 103, 103, 104, 104, 105, 106, 109, 109, 
				202, 203, 204, 204, 206, 208, 209, 210, 210, 210);
		List<Integer> testCard4 =Arrays.asList(101, 102, 103, 104, 106, 106, 107, 107, 108, 108, 
				110, 201, 202, 203, 204, 205, 205, 205, 208, 209);
		List<Integer> testCard1 = Arrays.asList(109, 206, 203, 103, 102, 105, 201, 201, 110, 202, 
				206, 104, 209, 109, 207, 101, 210, 101, 107, 208);
  		cardList.addAll(testCard3);
		cardList.addAll(testCard4);
		cardList.addAll(testCard1);
  }

  /**
   * Appends testCard2, testCard3 and testCard4, 20 cards each, 60 in all.
   */
  public void testpai(){
  		List<Integer> testCard3 =Arrays.asList(101, 101, 104, 104, 105, 105, 106, 108, 108, 109, 
  				109, 110, 201, 202, 203, 206, 208, 208, 209, 210);
		List<Integer> testCard4 = Arrays.asList(207, 106, 203, 201, 109, 104, 110, 102, 210, 103,
			204, 107, 206, 202, 210, 104, 210, 206, 201, 206);
		List<Integer> testCard2 = Arrays.asList(101, 103, 103, 103, 105, 105, 106, 107, 108, 110, 
				110, 202, 203, 204, 205, 205, 207, 208, 208, 209);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
		cardList.addAll(testCard4);
  }
  
    /**
     * The last list holds 27 cards, so the pile is 20 + 20 + 27 = 67; after two full hands the
     * remaining 27 come out in the listed order.
     */
    public void testpai2(){
  		List<Integer> testCard3 =Arrays.asList(103, 104, 105, 106, 106, 107, 107, 107, 108, 109, 
  				205, 206, 207, 208, 208, 208, 208, 209, 209, 209);
		List<Integer> testCard4 = Arrays.asList(110, 203, 204, 103, 208, 104, 209, 206, 207, 206, 
				105, 109, 205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
		List<Integer> testCard2 = Arrays.asList(102, 102, 104, 104, 105, 108, 110, 102, 110, 201,
				202, 202, 203, 203, 204, 204, 205, 206, 206, 210);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
		cardList.addAll(testCard4);
		
  }
    
     /**
      * testCard1 is added last although declared first; the pile is testCard2 (20), testCard3
      * (20), then testCard1 (27), 67 cards.
      */
     public void yanpai(){
  		List<Integer> testCard1 = Arrays.asList(205, 205, 102, 202, 103, 104, 203, 204, 205, 206, 
  				105, 109, 205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);;
		List<Integer> testCard2 = Arrays.asList(205, 205, 105, 102, 102, 101, 101, 101, 201, 201,
				204, 104, 204, 103, 203, 203, 106, 105, 108, 110);
		List<Integer> testCard3 = Arrays.asList(201, 201, 202, 202, 203, 203, 204, 204, 105, 205,
				206, 206, 207, 207, 208, 208, 209, 209, 210, 210);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
		cardList.addAll(testCard1);
  }
     
      /**
       * testCard2 holds each of 101 to 110 twice and testCard3 each of 201 to 210 twice, so the
       * first two hands are fully paired; the 27-card testCard1 follows.
       */
      public void weiqidong(){
  		List<Integer> testCard1 = Arrays.asList(101, 210, 102, 202, 103, 104, 203, 204, 205, 206, 
				105, 109, 205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);;
		List<Integer> testCard2 = Arrays.asList(101, 101, 102, 102, 103, 103, 104, 104, 105, 105,
				106, 106, 107, 107, 108, 108, 109, 109, 110, 110);
		List<Integer> testCard3 = Arrays.asList(201, 201, 202, 202, 203, 203, 204, 204, 205, 205,
				206, 206, 207, 207, 208, 208, 209, 209, 210, 210);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
		cardList.addAll(testCard1);
  }
       /**
        * testCard1 holds 110 at positions 0, 4, 17 and 18 and 205 at 8, 9, 10 and 16. When dealt,
        * the draw at position 18 would make 110 the second value held four times, so deal puts it
        * back and shuffles the whole pile; every later card, the other two lists included, then
        * comes out in random order.
        */
       public void qishouliangti(){
  		List<Integer> testCard1 = Arrays.asList(110, 202, 202, 203,110, 103,204, 204,205, 205,
  				205, 106, 107,107,207,203,205, 110, 110, 201);;
		List<Integer> testCard2 = Arrays.asList(105, 102,105,101  , 202, 103, 107, 110, 206, 207, 
				101, 102, 208, 209, 102,109,210,110, 203,210);
		List<Integer> testCard3 = Arrays.asList(201, 105, 202, 208, 105, 104,109,101,206,101,
				105,109, 205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  }
         /**
          * Unlike qishouliangti, no value reaches four in testCard1 (110 appears three times), so
          * the first hand keeps the listed order; the pile is 20 + 20 + 27 cards.
          */
         public void guohuchitech(){
  		List<Integer> testCard1 = Arrays.asList(110, 202, 202, 203,203, 103,204, 204,205, 205,
  				105, 106, 107,107,207,208,209, 110, 110, 210);;
		List<Integer> testCard2 = Arrays.asList(105, 102,105,101  , 202, 103, 107, 110, 206, 207, 
				207,206, 208, 209, 209,109,210,110, 203,210);
		List<Integer> testCard3 = Arrays.asList(201, 105, 202, 208, 105, 104,109,101,206,101,
				105,109, 205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  }
          /**
           * testCard1 holds 109 four times and 203, 209 and 210 three times each, so checksanlong
           * finds only one value at four and the first hand is dealt as listed.
           */
          public void guohuchitech2(){
  		List<Integer> testCard1 = Arrays.asList(109, 109, 109, 109,103, 203,203, 204,204, 203,
  				205, 205,209,209, 209,110, 110, 210,210,210);;
		List<Integer> testCard2 = Arrays.asList(105, 102,105,101  , 102, 103, 107, 110, 206, 207, 
				207,206, 208, 209, 209,109,210,110, 203,210);
		List<Integer> testCard3 = Arrays.asList(201, 105, 202, 208, 105, 104,109,101,206,101,
				105,109, 205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  }
  /**
   * Appends 20 + 20 + 26 = 66 cards in declaration order.
   */
  public void paoqihu(){
  		List<Integer> testCard1 = Arrays.asList(101, 102, 103, 201, 202, 203, 205, 105, 106, 206,
  				107,107,207,207, 110, 109, 108, 208, 209, 210);;
		List<Integer> testCard2 = Arrays.asList(101, 102, 201, 201,  201, 103, 103, 203, 204, 204, 
				104, 106,106,207, 207,108,110,210, 209,208);
		List<Integer> testCard3 = Arrays.asList(205, 109, 206, 107, 104, 205 ,102,101,107,105,
				109,205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  }
    /**
     * Appends 20 + 20 + 27 = 67 cards in declaration order.
     */
    public void paoqihu2(){
  		List<Integer> testCard1 = Arrays.asList(208, 208, 207, 107, 107, 104, 105, 106, 202, 207,
  				210,102, 102,103, 110,110,202, 202, 206, 203);;
		List<Integer> testCard2 = Arrays.asList(101, 102, 103, 101,   102, 103, 107, 110, 206, 207, 
				207,206, 208, 209, 209, 109,210,110, 203,210);
		List<Integer> testCard3 = Arrays.asList(101, 110, 102, 103, 206, 104, 109,101,206,101,
				105, 109,205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  }
  
  	/**
  	 * Appends 20 + 20 + 27 = 67 cards in declaration order.
  	 */
  	public void checkpaowei(){
  		List<Integer> testCard1 = Arrays.asList(103, 101, 201, 202, 203, 104, 104, 204, 204, 204,
  				105,105,106, 206, 107,110, 207,210,109,109);;
		List<Integer> testCard2 = Arrays.asList(101,103,  201, 203, 202, 205, 106, 106, 206, 207, 
				207,107,208, 209, 209, 109,110,110, 210,210);
		List<Integer> testCard3 = Arrays.asList(204, 104, 203, 201, 201, 104, 109,101,206,101,
				105, 109,205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  }
  
  	/**
  	 * Unlike the other preset methods, the first cards come from a stored record rather than a
  	 * literal list: both players' hand_card arrays, player one first, then 26 fixed cards.
  	 */
  	public void checkhupai(){
  		 // The connection comes from the group1_db5 pool and is released in the finally block on
  		 // every path.
  		 Jedis jedis5 = Redis.use("group1_db5").getJedis();		 		
	 		try {
	 			String recId="rec_1";
				 String result = jedis5.hget("military_testcheck", recId); 			
			  
				// Expects the stored value to be JSON with info.playerData, an array whose first
				// two entries each carry a hand_card integer array.
				ITObject objHelp = TObject.newFromJsonData(result);
				ITObject object = objHelp.getTObject("info");
				ITArray playerDatas = object.getTArray("playerData");
				ITObject one = playerDatas.getTObject(0);
				ITArray cardone = one.getTArray("hand_card");
				ITObject two = playerDatas.getTObject(1);
				ITArray cardtwo = two.getTArray("hand_card");
				// Player one's cards enter the pile first, so the first deal call returns them in
				// stored order unless a redraw reshuffles.
				for(int i=0;i<cardone.size();i++){
					cardList.add(cardone.getInt(i));
				}
				for(int i=0;i<cardtwo.size();i++){
					cardList.add(cardtwo.getInt(i));
				} 		
			} 
			finally {
				// Runs even when reading or parsing throws; the exception then propagates and the
				// fixed list below is not appended.
				jedis5.close();
			}
  	   // 26 fixed cards added after both loaded hands.
  	   List<Integer> testCard3 = Arrays.asList(107, 203, 201, 201, 104, 107,101,206,101,
				105, 109,205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
  		cardList.addAll(testCard3);
  }
  
  	/**
  	 * testCard1 holds 21 cards, so the first deal takes its first 20 and its last card, 207,
  	 * becomes the first card of the second hand, followed by testCard2 (20) and testCard3 (26).
  	 */
  	public void testhuxi2(){
  		List<Integer> testCard1 = Arrays.asList(105, 105, 105, 104, 108,108, 209,  209,  109, 203, 
				201, 204, 207, 202, 210, 103, 103, 206, 206, 106, 207);
		List<Integer> testCard2 = Arrays.asList(102, 102, 202, 203, 204, 103, 107, 108, 109, 205,
				207, 106, 209, 209, 210, 210, 110, 206, 206, 205);
		List<Integer> testCard3 = Arrays.asList(107, 203, 201, 201, 104, 109,101,206,101,
				105, 109,205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
  		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  }
  
    	/**
    	 * Same layout as testhuxi2 with a different 21-card testCard1, whose last card 207 again
    	 * spills into the second hand.
    	 */
    	public void testhuxi(){
  		List<Integer> testCard1 = Arrays.asList(105, 106, 101, 206, 206, 202, 201, 202, 203, 103, 
				103, 103, 204, 205, 207, 208, 209, 108, 108, 108, 207);
		List<Integer> testCard2 = Arrays.asList(102, 102, 202, 203, 204, 103, 107, 108, 109, 205,
				207, 106, 209, 209, 210, 210, 110, 206, 206, 205);
		List<Integer> testCard3 = Arrays.asList(107, 203, 201, 201, 104, 109,101,206,101,
				105, 109,205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
  		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  }
  
    	/**
    	 * Appends 21 + 20 + 26 = 67 cards; the last card of testCard1, 207, opens the second hand.
    	 */
    	public void guopaobuhu(){
  		List<Integer> testCard1 = Arrays.asList(101,101,202,202,103, 104, 105, 204, 204, 205, 
				106, 107, 107, 207, 206, 207, 108, 108, 209, 110, 207);
		List<Integer> testCard2 = Arrays.asList(102, 102, 202, 203, 204, 103, 107, 108, 109, 206,
				207, 106, 209, 209, 210, 210, 110, 206, 206, 205);
		List<Integer> testCard3 = Arrays.asList(107, 107, 201, 201, 104, 109,101,106,101,
				105, 109,205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
  		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  }
   	/**
   	 * testCard3 is appended twice, so the pile is 20 + 20 + 26 + 26 = 92 cards.
   	 */
   	public void tieshuPai(){
  		List<Integer> testCard1 = Arrays.asList(102,104, 106, 106, 108, 109, 109,110,110, 202, 
  				203, 203,203,204, 205, 207, 207, 208, 209, 210);;
		List<Integer> testCard2 = Arrays.asList(101,101, 101, 104, 104, 107, 107, 107, 109, 201, 
				201, 204, 206, 206, 206, 207, 208, 210,210,210);
		List<Integer> testCard3 = Arrays.asList(201, 107,201, 201, 104, 109,101,106,101,
				105, 109,205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
  		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  		cardList.addAll(testCard3);
  }
 /**
  * Two 21-card lists: the first hand is testCard1 minus its last card 103, the second hand starts
  * with that 103 followed by the first 19 cards of testCard2, and testCard2's last two cards open
  * the third hand. The pile totals 21 + 21 + 26 + 26 = 94.
  */
 public void guopaokahu(){
  		List<Integer> testCard1 = Arrays.asList(205,205,110, 110, 210, 107,107, 105, 106,106,105,
  				208,208,208, 201,202,203, 209,209, 204,103);
		List<Integer> testCard2 = Arrays.asList(101, 101, 102, 102, 103, 103, 104, 104, 105, 106, 
				107, 106, 107, 108, 208, 109, 109, 201, 201, 209, 110);
		List<Integer> testCard3 = Arrays.asList(107,107,201, 201, 104, 109,101,106,101,
				105, 109,205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
  		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  		cardList.addAll(testCard3);
  }
  	/**
  	 * Same layout as guopaokahu with a different 21-card testCard1, 94 cards in all.
  	 */
  	public void paohuKazi(){
  		List<Integer> testCard1 = Arrays.asList(110, 110, 110,210,210, 210, 201, 202, 203,104, 105, 
				106, 204,205,  206, 208, 208, 209, 209, 107, 106);
		List<Integer> testCard2 = Arrays.asList(101, 101, 102, 102, 103, 103, 104, 104, 105, 106, 
				107, 106, 107, 108, 208, 109, 109, 201, 201, 209, 110);
		List<Integer> testCard3 = Arrays.asList(107,107,201, 201, 104, 109,101,106,101,
				105, 109,205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
  		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  		cardList.addAll(testCard3);
  }
  
   	/**
   	 * testCard1 and testCard2 are identical 21-card lists, so the second hand begins with
   	 * testCard1's last card 110 followed by testCard2's first 19 cards.
   	 */
   	public void pengCard(){
  		List<Integer> testCard1 = Arrays.asList(101, 101, 102, 102, 103, 103, 104, 104, 105, 106, 
				107, 106, 107, 108, 108, 109, 109,201, 201,107, 110);
		List<Integer> testCard2 = Arrays.asList(101, 101, 102, 102, 103, 103, 104, 104, 105, 106, 
				107, 106, 107, 108, 108, 109, 109,201, 201,107, 110);
		List<Integer> testCard3 = Arrays.asList(107,107,201, 201, 104, 109,101,106,101,
				105, 109,205, 205, 208, 209, 207, 109, 203, 208, 102, 210, 106, 104, 107, 202, 105);
  		cardList.addAll(testCard1);
  		cardList.addAll(testCard2);
  		cardList.addAll(testCard3);
  		cardList.addAll(testCard3);
  }
  
  /**
   * testCard1 holds 206 four times but no second value at four, so the first hand passes
   * checksanlong; the pile is 21 + 20 + 26 + 26 = 93 cards.
   */
  private void paohuCard(){
  	 List<Integer> testCard1 = Arrays.asList(106, 106, 205, 205, 208, 208,209, 209, 
  	 		210, 210,210, 206, 206,206,206,207,207,207,107,107,110);
	 List<Integer> testCard2 = Arrays.asList(102, 205, 203, 101, 205, 103, 201, 209, 104, 104, 204,
			108, 208, 107, 105, 209, 105, 202, 207, 210);
	 List<Integer> testCard3 = Arrays.asList(107,107,201,201,104,109,101,106,101,105,109,
			 205,205, 208,209,207,109,203,208,102,210,106,104,107,202,105);
	 cardList.addAll(testCard1);
  	 cardList.addAll(testCard2);
	 cardList.addAll(testCard3);
	 cardList.addAll(testCard3);
  }
  
  /**
   * Appends 21 + 20 + 26 + 26 = 93 cards; this testCard3 starts with 207 instead of 107.
   */
  private void guochicard(){
  	 List<Integer> testCard1 = Arrays.asList(102, 102, 103, 103, 104, 104,110, 110, 
  	 		203, 201,205, 204, 204,210,208,208,209,209,107, 207,210);
	 List<Integer> testCard2 = Arrays.asList(102, 205, 203, 101, 205, 103, 201, 209, 104, 104, 204,
			108, 208, 107, 105, 209, 105, 202, 207, 210);
	 List<Integer> testCard3 = Arrays.asList(207,107,201,201,104,109,101,106,101,105,109,
			 205,205, 208,209,207,109,203,208,102,210,106,104,107,202,105);
	 cardList.addAll(testCard1);
  	 cardList.addAll(testCard2);
	 cardList.addAll(testCard3);
	 cardList.addAll(testCard3);
  }
  
   /**
    * Appends 21 + 20 + 26 + 26 = 93 cards in declaration order, testCard3 twice.
    */
   private void xiaohucard(){
  	 List<Integer> testCard1 = Arrays.asList(201, 202, 203, 105, 106, 107, 204, 204, 204, 
  	 	  205,203, 103,206,207, 208,110,110,110,209, 209,103);
	 List<Integer> testCard2 = Arrays.asList(102, 205, 203, 101, 205, 103, 201, 209, 104, 104, 204,
			108, 208, 208, 105, 209, 105, 202, 207, 210);
	 List<Integer> testCard3 = Arrays.asList(207,107,201,201,104,109,101,106,101,105,109,
			 205,205, 208,209,207,109,203,208,102,210,106,104,107,202,105);
	 cardList.addAll(testCard1);
  	 cardList.addAll(testCard2);
	 cardList.addAll(testCard3);
	 cardList.addAll(testCard3);
  }
  
  /**
   * Appends 21 + 20 + 26 + 26 = 93 cards; testCard1 opens with three each of 201, 203 and 204.
   */
  private void paohucard(){
  	 List<Integer> testCard1 = Arrays.asList(201, 201, 201, 203, 203, 203, 204, 204, 204,
  	 		105, 106, 105, 108, 109, 110, 101, 101, 102, 102, 103, 103);
	 List<Integer> testCard2 = Arrays.asList(102, 205, 203, 101, 205, 103, 201, 209, 104, 104, 204,
			108, 208, 208, 105, 209, 105, 202, 207, 210);
	 List<Integer> testCard3 = Arrays.asList(207,107,201,201,104,109,101,106,101,105,109,
			 205,205, 208,209,207,109,203,208,102,210,106,104,107,202,105);
	 cardList.addAll(testCard1);
  	 cardList.addAll(testCard2);
	 cardList.addAll(testCard3);
	 cardList.addAll(testCard3);
  }
   /**
    * testCard1 holds 207 four times and testCard2 holds 205 four times, one such value per hand,
    * so checksanlong lets both hands through in listed order.
    */
   private void paohucard2(){
  	 List<Integer> testCard1 = Arrays.asList(208, 208, 208, 207, 207, 207, 206, 206, 206,
  	 		201, 205, 205, 204, 204, 207, 106, 106, 107, 108, 108, 109);
	 List<Integer> testCard2 = Arrays.asList(103, 203, 203, 205, 205, 205, 201, 201, 104, 104, 205,
			108, 208, 208, 105, 209, 105, 202, 207, 210);
	 List<Integer> testCard3 = Arrays.asList(201, 107, 109, 209, 104, 109,101,106,101,105,109,
			 205,205, 208,209,207,109,203,208,102,210,106,104,107,202,105);
	 cardList.addAll(testCard1);
  	 cardList.addAll(testCard2);
	 cardList.addAll(testCard3);
	 cardList.addAll(testCard3);
  }
  
   /**
    * Appends 21 + 20 + 26 + 26 = 93 cards, with testCard3 added twice.
    */
   private void ka30Card(){
  	 List<Integer> testCard1 = Arrays.asList(206, 206, 206, 209, 209, 209, 208, 208, 207,
  	 		205, 205,  205, 108,109,110, 201,202,203,  106, 107, 108);
	 List<Integer> testCard2 = Arrays.asList(103, 203, 203, 205, 205, 205, 201, 201, 104, 104, 
			 204,108, 208, 208, 105, 209, 105, 202, 207, 210);
	 List<Integer> testCard3 = Arrays.asList(205, 107, 109, 209, 104, 109,101,106,101,105,
			 109,205,205, 208,209,207,109,203,208,102,210,106,104,107,202,105);
	 cardList.addAll(testCard1);
  	 cardList.addAll(testCard2);
	 cardList.addAll(testCard3);
	 cardList.addAll(testCard3);
  }
  
	/**
	 * Shares testCard2 and testCard3 with ka30Card3 and ka30Card2; only the 21-card testCard1
	 * differs.
	 */
	private void ka30Card4(){
		List<Integer> testCard1 = Arrays.asList(206, 206, 206, 209, 209, 209, 208, 208, 208,
				201, 201,  201, 108,109,110, 106,107,108,  106, 107, 108);
		List<Integer> testCard2 = Arrays.asList(103, 203, 203, 205, 205, 205, 201, 201, 104, 104, 
				204,108, 208, 208, 105, 209, 105, 202, 207, 210);
		List<Integer> testCard3 = Arrays.asList(201, 107, 109, 108, 104, 109,101,106,101,105,
				109,205,205, 208,209,207,109,203,208,102,210,106,104,107,202,105);
		cardList.addAll(testCard1);
		cardList.addAll(testCard2);
		cardList.addAll(testCard3);
		cardList.addAll(testCard3);
	}
	
	/**
	 * Same pile shape as ka30Card4, 93 cards, with its own testCard1.
	 */
	private void ka30Card3(){
		List<Integer> testCard1 = Arrays.asList(206, 206, 206, 209, 209, 209, 208, 208, 208,
				201, 201,  201, 104,104,102, 107,110,102,  107, 110, 201);
		List<Integer> testCard2 = Arrays.asList(103, 203, 203, 205, 205, 205, 201, 201, 104, 104, 
				204,108, 208, 208, 105, 209, 105, 202, 207, 210);
		List<Integer> testCard3 = Arrays.asList(201, 107, 109, 108, 104, 109,101,106,101,105,
				109,205,205, 208,209,207,109,203,208,102,210,106,104,107,202,105);
		cardList.addAll(testCard1);
		cardList.addAll(testCard2);
		cardList.addAll(testCard3);
		cardList.addAll(testCard3);
	}
	
	/**
	 * testCard1 holds 201 four times and no other value at four, so the first hand is dealt as
	 * listed.
	 */
	private void ka30Card2(){
		List<Integer> testCard1 = Arrays.asList(206, 206, 206, 209, 209, 209, 208, 208, 208,
				201, 201,  201, 207,202,203, 204,205,203, 204, 205, 201);
		List<Integer> testCard2 = Arrays.asList(103, 203, 203, 205, 205, 205, 201, 201, 104, 104, 
				204,108, 208, 208, 105, 209, 105, 202, 207, 210);
		List<Integer> testCard3 = Arrays.asList(201, 107, 109, 108, 104, 109,101,106,101,105,
				109,205,205, 208,209,207,109,203,208,102,210,106,104,107,202,105);
		cardList.addAll(testCard1);
		cardList.addAll(testCard2);
		cardList.addAll(testCard3);
		cardList.addAll(testCard3);
	}
		
  /**
   * Appends 21 + 20 + 26 + 26 = 93 cards in declaration order.
   */
  private void yikuaibian(){
  	 List<Integer> testCard1 = Arrays.asList(107, 107, 107, 205, 206, 207, 208, 208, 208,
  	 		108,108,  108, 105,105, 105,104,204,204,109,109, 101);
	 List<Integer> testCard2 = Arrays.asList(102, 107, 203, 205, 205, 205, 201, 201, 104, 104, 
			 204,108, 208, 208, 105, 105, 105,207, 207,201);
	 List<Integer> testCard3 = Arrays.asList(206, 206, 107, 207, 104, 109,101,106,101,105,
			 109,205,205, 208,209,207,109,203,208,102,210,106,104,107,202,105);
	 cardList.addAll(testCard1);
  	 cardList.addAll(testCard2);
	 cardList.addAll(testCard3);
	 cardList.addAll(testCard3);
  }
  
   /**
    * Appends 21 + 20 + 26 + 26 = 93 cards; testCard1 opens with three each of 206, 207 and 208.
    */
   private void ka20Card(){
  	 List<Integer> testCard1 = Arrays.asList(206,206,206, 207,207,207, 208,208,208,
  	 		105,105, 107, 104,104,203, 108,205,203, 204, 205, 108);
	 List<Integer> testCard2 = Arrays.asList(103, 203, 203, 205, 205, 205, 201, 201, 104, 104, 
			 204,108, 208, 208, 105, 209, 105, 202, 207, 210);
	 List<Integer> testCard3 = Arrays.asList(201, 107, 109, 108, 104, 109,101,106,101,105,
			 109,205,205, 208,209,207,109,203,208,102,210,106,104,107,202,105);
	 cardList.addAll(testCard1);
  	 cardList.addAll(testCard2);
	 cardList.addAll(testCard3);
	 cardList.addAll(testCard3);
  }
  /**
   * testCard2 is appended before testCard1, then testCard3 once, 20 + 20 + 26 = 66 cards.
   */
  private void tianhuCard(){
  	 List<Integer> testCard2 = Arrays.asList(209, 209, 209, 206, 206,  206, 203, 203, 
  	 		203,  201,101,101,  202, 207, 204,110,108,109,204,205);
	 List<Integer> testCard1 = Arrays.asList(102,102,102,  202, 107, 210,206,106,208, 
			 109, 107, 108,108,208,208,202,207,210,204,207);
	 List<Integer> testCard3 = Arrays.asList(205,104,109,108,104,109,101,106,101,105,
			 109,205, 205,208,209,207,109,203,208,102,210,106,104,107,202,105);
  	 cardList.addAll(testCard2);
  	 cardList.addAll(testCard1);
	 cardList.addAll(testCard3);
  }
  /**
   * The first two lists hold 19 cards each, so the first hand is testCard1 plus testCard2's first
   * card 101, and the second hand is testCard2's remaining 18 plus two cards of testCard3. The
   * 43-card testCard3 is added twice, 124 cards in all.
   */
  private void initCard2() {
		List<Integer> testCard1 = Arrays.asList(104, 104, 204, 204, 208, 108, 108, 106, 109, 
				109,110, 201,201,202,207,210,204,204,103);
		List<Integer> testCard3 = Arrays.asList(202, 204, 109, 108, 104, 109,101,106,101,105,
				109,205, 205, 208,209,207,109,203,208,102,210,106,104,107,202,105,206,206,109,
				202,209,210,104,206,107,101,108,210,203,101,209,106,209);
		List<Integer> testCard2 = Arrays.asList(101, 101, 102, 102, 103, 103, 104, 104, 105, 105, 
				106, 106, 107, 107, 108, 108, 109, 109, 110);
		cardList.addAll(testCard1);
		cardList.addAll(testCard2);
		cardList.addAll(testCard3);
		cardList.addAll(testCard3);
  }
  /**
   * Four copies of each of 101 to 110 and 201 to 210, 80 cards; the list stays sorted by value
   * pairs until shuffle runs.
   */
  private void initCard() {
		for (int i = 1; i <= 10; i++) {
			for (int j = 0; j < 4; j++) {
				cardList.add( 100 + i);
				cardList.add(200 + i);
			}
		}
}

	/**
	 * Calls Collections.shuffle on the whole list 100 times, each using its default random source.
	 */
	private void shuffle() {
		for (int i = 0; i < 100; i++) {
			Collections.shuffle(cardList);
		}
	}

	/**
	 * Each removal shifts later cards left, so iteration i removes the card originally at index 2i
	 * + 1: with setting 0 that is indices 1, 3, ..., 39, leaving 60 cards; with setting 1, indices
	 * 1, 3, ..., 19, leaving 70. Any other value leaves all 80.
	 */
	private void subCard() {
		if (room.config.getInt(Config.GAME_SHOUPAI).intValue() == 0) {
			for (int i = 0; i < 20; i++) {
				cardList.remove(i + 1);
			}
		} else if (room.config.getInt(Config.GAME_SHOUPAI).intValue() == 1) {
			for (int i = 0; i < 10; i++) {
				cardList.remove(i + 1);
			}
		}
	}

	/**
	 * Drains cardList before subCardList and returns 0 when both are empty rather than throwing.
	 */
	public int pop() {
		if (cardList.size() == 0) {
			if (subCardList.size() > 0) {
				return subCardList.remove(0);
			}
			return 0;
		}
		return cardList.remove(0);
	}

	/**
	 * Prefers subCardList; with both piles empty, cardList.remove(0) throws
	 * IndexOutOfBoundsException.
	 */
	public int popsub() {
		if (subCardList.size() == 0) {
			return cardList.remove(0);
		}
		return subCardList.remove(0);
	}

	/**
	 * Cards still available from either pile.
	 */
	public int getCount() {
		return cardList.size() + subCardList.size();
	}
	
	// Deals 20 cards; a card that would give the hand two sets of four is put back and redrawn
	public ArrayList<Integer> deal() {
		ArrayList<Integer> dealCards = new ArrayList<Integer>();
		for (int i = 0; i < 20; i++) {
			// Once both piles are empty, pop returns 0 and the loop still adds it, so a hand dealt
			// from a short pile holds 0 entries.
			int tmpcard=pop();
			if (checksanlong(dealCards,tmpcard)) {
				// The card goes to the back and shuffle then reorders the whole remaining pile, so
				// any preset order from the methods above is lost from this point on.
				cardList.add(tmpcard);
				shuffle() ;
				// The redraw can be the same card again, since it is back in the pile.
				int tmpcard2=pop();
				if (checksanlong(dealCards,tmpcard2)) {
					// tmpcard2 also goes back to the pile. The third draw is added without a check,
					// so a hand can still end up with two values held four times.
					cardList.add(tmpcard2);
					dealCards.add(pop());
				}else {
				dealCards.add( tmpcard2);
				}
			}else {
			dealCards.add( tmpcard);
			}
		}
		return dealCards;
	}
	/**
	 * Works on a copy so dealCards is left unchanged. Returns true when the hand plus tmpcard
	 * would hold at least two values exactly four times; for example, a hand with four 103s and
	 * three 207s returns true for 207 and false for 104.
	 */
	public boolean checksanlong(ArrayList<Integer> dealCards,int tmpcard) {
		ArrayList<Integer> tmpcards = new ArrayList<Integer>();
		tmpcards.addAll(dealCards);
		tmpcards.add(tmpcard);
		Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(tmpcards);

		int tnum = 0;
		for (Map.Entry<Integer, Integer> entry : cardMap.entrySet()) {
			int num = entry.getValue();
			// Only an exact count of four is counted; a value present five times, as preset lists
			// allow, adds nothing to tnum.
			if (num == 4) {
				tnum ++;
			}
		}
		tmpcards.clear();
		// One value at four is allowed; the second one is what triggers the put-back in deal.
		if (tnum >= 2) {
			return true;
		}
		return false;
	}

	
}
