/*
 * Stand-in for the game-server framework: card list helpers.
 */
package com.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

public class Util {
	public static ITArray toTArray(List<Integer> list) {
		ITArray array = TArray.newInstance();
		for (int card : list)
			array.addInt(card);
		return array;
	}

	public static Map<Integer, Integer> getCardNumMap(List<Integer> cardList) {
		Map<Integer, Integer> result = new HashMap<>();
		for (int card : cardList)
			result.merge(card, 1, Integer::sum);
		return result;
	}

	public static boolean checkCard(int card, List<Integer> cardList) {
		return cardList.contains(card);
	}
}
