/*
 * Stand-in for the game-server framework: a typed JSON object.
 */
package com.taurus.core.entity;

public interface ITObject {
	void putInt(String key, int value);

	Integer getInt(String key);

	void putLong(String key, long value);

	void putFloat(String key, float value);

	void putBoolean(String key, boolean value);

	Boolean getBoolean(String key);

	void putUtfString(String key, String value);

	void putTArray(String key, ITArray value);

	ITArray getTArray(String key);

	void putTObject(String key, ITObject value);

	ITObject getTObject(String key);

	boolean containsKey(String key);

	void remove(String key);

	String toJson();
}
