/*
 * Stand-in for the game-server framework: a typed JSON array.
 */
package com.taurus.core.entity;

public interface ITArray {
	void addInt(int value);

	Integer getInt(int index);

	void addTObject(ITObject value);

	ITObject getTObject(int index);

	TDataWrapper get(int index);

	int size();

	String toJson();
}
