/*
 * Builds the replay record of one round as a single data object. The constructor captures the room
 * id, round, banker seat, config and each seated player's hand at that moment, so it must be built
 * after the deal. Each add*Command call appends one {cmd, seat, data} entry to cmdList in call
 * order. addResultData sets the result, and toJson serialises the whole data object.
 */
package extend.zp;

import com.game.Util;
import com.game.data.BasePlayBack;
import com.game.data.Player;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

/**
 * The record of one round for replay: the room and each hand as dealt, then every command in
 * order, then the round result.
 */
public class PlayBack extends BasePlayBack {
	private ITObject data = TObject.newInstance();
	/**
	 * Put into data under cmdList by the constructor; later commands are appended to this same
	 * array.
	 */
	private ITArray cmdList = TArray.newInstance();

	public PlayBack(EXRoom room) {
		ITObject info = TObject.newInstance();
		info.putUtfString("roomid", room.roomid);
		info.putInt("round", room.round);
		info.putInt("banker_seat", room.bankerSeat);
		info.putTObject("config", room.config);
		ITArray playerData = TArray.newInstance();
		// Players are written in the iteration order of playerMapBySeat.
		for (Player p : room.playerMapBySeat.values()) {
			EXPlayer player = (EXPlayer) p;
			ITObject obj = TObject.newInstance();
			obj.putInt("seat", player.seat);
			obj.putInt("playerid", player.playerid);
			// The hand is read here, so cards dealt or moved after construction are not in the
			// snapshot.
			obj.putTArray("hand_card", Util.toTArray(player.cardInhand));
			playerData.addTObject(obj);
		}
		info.putTArray("playerData", playerData);
		data.putTObject("info", info);
		data.putTArray("cmdList", cmdList);
	}

	/**
	 * Shared entry for every typed helper; cmdData may be a caller's object, such as the tip
	 * passed to addTipActionCommand.
	 */
	public void addCommand(String cmd, int seat, ITObject cmdData) {
		ITObject obj = TObject.newInstance();
		obj.putUtfString("cmd", cmd);
		obj.putInt("seat", seat);
		obj.putTObject("data", cmdData);
		cmdList.addTObject(obj);
	}

	private void addCardCommand(String cmd, int seat, int card) {
		ITObject cmdData = TObject.newInstance();
		cmdData.putInt("card", card);
		addCommand(cmd, seat, cmdData);
	}

	public void addGetCardCommand(int seat, int card, int leftCount) {
		ITObject cmdData = TObject.newInstance();
		cmdData.putInt("card", card);
		cmdData.putInt("left_count", leftCount);
		addCommand("GetCard", seat, cmdData);
	}

	public void addOutCardCommand(int seat, int card) {
		addCardCommand("OutCard", seat, card);
	}

	public void addThrowCardCommand(int seat, int card) {
		addCardCommand("ThrowCard", seat, card);
	}

	public void addAddCardCommand(int seat, int card) {
		addCardCommand("AddCard", seat, card);
	}

	/**
	 * The Action entry holds both cards, the seat they came from and the group's hu xi.
	 */
	public void addActionCommand(int seat, int type, int activeCard, int card, int fromSeat, int huxi, ITArray opcard) {
		ITObject cmdData = TObject.newInstance();
		cmdData.putInt("type", type);
		cmdData.putInt("active_card", activeCard);
		cmdData.putInt("card", card);
		cmdData.putInt("from_seat", fromSeat);
		cmdData.putInt("hu_xi", huxi);
		// When opcard is null the entry simply has no opcard key.
		if (opcard != null)
			cmdData.putTArray("opcard", opcard);
		addCommand("Action", seat, cmdData);
	}

	public void addTipActionCommand(int seat, ITObject tip) {
		addCommand("TipAction", seat, tip);
	}

	public void addNiaoCommand(int seat, ITObject niao) {
		addCommand("Niao", seat, niao);
	}

	public void addWinCardCommand(int seat, boolean flag) {
		ITObject cmdData = TObject.newInstance();
		cmdData.putBoolean("flag", flag);
		addCommand("WinCard", seat, cmdData);
	}

	/**
	 * A second call replaces the earlier result.
	 */
	public void addResultData(ITObject result) {
		data.putTObject("result", result);
	}

	@Override
	public String toJson() {
		return data.toJson();
	}
}
