/*
 * Collects the tips offered to one player and resolves the player's choice. A chosen tip becomes
 * an Action queued on the room; a pass makes the room recheck actions. Tips are added with addTip,
 * sent through toMP, resolved by choicAction or doAction, and cleared by cleanTip, which also
 * moves the pass id.
 */
package extend.zp.tip;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.uitl.CardUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TipManager {
	
	private int id = 0;
	/**
	 * Pass id: a choice equal to uid passes all tips. It starts at 100 and rises by 100 on each
	 * cleanTip.
	 */
	private int uid = 100;
	public HashMap<Integer, Tip> tipMap = null;
	public Tip actionTip;
	public int weight = 0;
	public EXPlayer owner = null;
	
	public TipManager(EXPlayer owner) {
		tipMap = new HashMap<Integer, Tip>();
		this.owner = owner;
	}
	
	public void addTip(Tip tip) {
		int id = this.getId();
		// weight is the bitwise OR of all added weights, used as a set of flags; getWeightest
		// gives the largest single weight instead.
		weight |= tip.weight;
		tip.id = id;
		tipMap.put(id, tip);
	}
	
	public int getUid() {
		return uid;
	}
	
	/**
	 * Resolves a choice on discard tips. A pass records each tip's card in chouChiSet for type 1
	 * or chouPongSet for type 2, sets isMingTang, puts the player in the wait state and rechecks
	 * room actions. Any other known id removes that tip, prunes the rest by type and queues the
	 * Action; an unknown id is only logged.
	 */
	public void choicAction(int id, ITArray biid) {
		if (id == uid) {
			int card = 0;
			Iterator<Map.Entry<Integer, Tip>> it = tipMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, Tip> entry = it.next();
				Tip tip = entry.getValue();
				// card ends as whatever tip the HashMap yields last and is used only in the log.
				card = tip.card;
				if (tip.type == 1) {
					owner.chouChiSet.add(tip.card);
				}
				if (tip.type == 2) {
					owner.chouPongSet.add(tip.card);
				}
			}
			owner.isMingTang = true;
			owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			owner.getRoom().checkAction();
			Global.logger.info(owner + "choicAction pass discardtip, id: " + id + " passcard: " + card);
		} else {
			if (this.tipMap.containsKey(id)) {
				Tip tip = this.tipMap.get(id);
				tipMap.remove(id);
				// After a type 1 choice only type 1 and type 9 tips remain. Any type 2 tip still
				// in the map adds the chosen tip's card to chouPongSet.
				if (tip.type == 1) {
					tip.biid = biid;
					Iterator<Map.Entry<Integer, Tip>> it = this.tipMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<Integer, Tip> entry = it.next();
						if (entry.getValue().type == 2) {
							owner.chouPongSet.add(tip.card);
						}
						if (entry.getValue().type != 1 && entry.getValue().type != 9) {
							it.remove();
						}
					}
				} else if (tip.type == 2) {
					Iterator<Map.Entry<Integer, Tip>> it = this.tipMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<Integer, Tip> entry = it.next();
						if (entry.getValue().type != 2) {
							it.remove();
						}
					}
				}
				owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
				owner.getRoom().addAction(new Action(tip, owner));
			} else {
				Global.logger.info(owner + "choicAction pass EXPlayerDiscardState, id: " + id  + " passcard: ");
			}
		}
	}
	
	/**
	 * Upgrades a group matching eventCard to its first card. The match removes the group, calls
	 * removeOpcard with the matching OpCard type, zeroes the active player's drawCard, loads three
	 * copies of the card as op cards and returns true. Pong groups are checked for any player; kan
	 * and wei groups only when the player is not the active seat. Example: pongGroup [7,7,7] with
	 * eventCard 7 gives op cards [7,7,7].
	 */
	public boolean checkPao(EXPlayer player, int eventCard) {
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		for (int i = 0; i < player.pongGroup.size(); i++) {
			if (eventCard == player.pongGroup.get(i)[0]) {
				 activePlayer.drawCard = 0;
				 player.pongGroup.remove(i);
				 CardUtil.removeOpcard(player.opCardList, new OpCard(2, eventCard, eventCard, eventCard, 0));
				 ITArray opcard = TArray.newInstance();
				 opcard.addInt(eventCard);
				 opcard.addInt(eventCard);
				 opcard.addInt(eventCard);
				 player.initOpCard(opcard);
				 return true;
			}
		}

		if (player.seat != activePlayer.seat) {
			for (int i = 0; i < player.kanGroup.size(); i++) {
				if (eventCard == player.kanGroup.get(i)[0]) {
					 activePlayer.drawCard = 0;
					 player.kanGroup.remove(i);
					 CardUtil.removeOpcard(player.opCardList, new OpCard(3, eventCard, eventCard, eventCard, 0));
					 ITArray opcard = TArray.newInstance();
					 opcard.addInt(eventCard);
					 opcard.addInt(eventCard);
					 opcard.addInt(eventCard);
					 player.initOpCard(opcard);
					 return true;
				}
			}

			for (int i = 0; i < player.weiGroup.size(); i++) {
				if (eventCard == player.weiGroup.get(i)[0]) {
					 activePlayer.drawCard = 0;
					 player.weiGroup.remove(i);
					 CardUtil.removeOpcard(player.opCardList, new OpCard(4, eventCard, eventCard, eventCard, 0));
					 ITArray opcard = TArray.newInstance();
					 opcard.addInt(eventCard);
					 opcard.addInt(eventCard);
					 opcard.addInt(eventCard);
					 player.initOpCard(opcard);
					 return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Resolves a choice on draw tips. A pass records only type 1 cards and calls exit on the
	 * current state. It then sets the previous state back directly, so that state's enter does not
	 * run. An unknown id throws an Error.
	 */
	public void doAction(int id, ITArray biid) {
		if (id == uid) {
			int card = 0;
			Iterator<Map.Entry<Integer, Tip>> it = tipMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, Tip> entry = it.next();
				Tip tip = entry.getValue();
				card = tip.card;
				if (tip.type == 1) {
					owner.chouChiSet.add(tip.card);
				}
			}
			owner.isMingTang = true;
			owner.stateMachine.curState.exit(owner);
			owner.stateMachine.curState = owner.stateMachine.lastState;
			owner.getRoom().checkAction();
			Global.logger.info(owner + " pass drawtip, id: " + id + " passcard: " + card);
		} else {
			if (this.tipMap.containsKey(id)) {
				Tip tip = this.tipMap.get(id);
				tipMap.remove(id);
				if (tip.type == 1) {
					tip.biid = biid;
					Iterator<Map.Entry<Integer, Tip>> it = this.tipMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<Integer, Tip> entry = it.next();
						if (entry.getValue().type != 1 && entry.getValue().type != 9) {
							it.remove();
						}
					}
				}
				owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
				owner.getRoom().addAction(new Action(tip, owner));
			} else {
				throw new Error ("tip map has no id" + id);
			}
			
		}
	}
	
	public ITObject toMP() {
		ITObject mp = new TObject();
		mp.putInt("weight", this.weight);
		mp.putInt("uid", uid);
		ITArray tipList = new TArray();
		for (Map.Entry<Integer, Tip> entry : this.tipMap.entrySet()) {
			Tip tip = entry.getValue();
			ITObject tipMp = tip.toMP();
			tipList.addTObject(tipMp);
		}
		mp.putTArray("tip_list", tipList);
		return mp;
	}
	
	/**
	 * Within a round ids are multiples of uid + 1. With uid 100 they are 101, 202, 303, so no tip
	 * id ever equals the pass id.
	 */
	private int getId() {
		this.id += 1;
		this.id += uid;
		return this.id;
	}
	
	public int getWeightest() {
		int result = 0;
		for (Map.Entry<Integer, Tip> entry : this.tipMap.entrySet()) {
			Tip tip = entry.getValue();
			if (tip.weight > result) {
				result = tip.weight;
			}
		}
		return result;
	}
	
	/**
	 * Raising uid means a pass id from the previous round, such as 100 after the change to 200, no
	 * longer counts as a pass.
	 */
	public void cleanTip() {
		this.weight = 0;
		this.id = 0;
		this.uid += 100;
		this.tipMap = new HashMap<Integer, Tip>();
	}
	
	public void clean() {
		cleanTip();
	}

}
