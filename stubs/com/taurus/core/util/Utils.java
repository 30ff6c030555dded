/*
 * Stand-in for the game-server framework: object helpers.
 */
package com.taurus.core.util;

import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

public class Utils {
	/**
	 * Copies every entry of src into dest, nested objects and arrays included, so that later
	 * changes to one do not reach the other.
	 */
	public static void objectCopyDeep(ITObject src, ITObject dest) {
		((TObject) dest).putAll((TObject) TObject.newFromJsonData(src.toJson()));
	}
}
