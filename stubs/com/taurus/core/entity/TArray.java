/*
 * Stand-in for the game-server framework: a typed JSON array kept as a list (see TObject).
 */
package com.taurus.core.entity;

import java.util.ArrayList;
import java.util.List;

public class TArray implements ITArray {
	final List<Object> list = new ArrayList<>();

	public static TArray newInstance() {
		return new TArray();
	}

	public void addInt(int value) {
		list.add(value);
	}

	public Integer getInt(int index) {
		return ((Number) list.get(index)).intValue();
	}

	public void addTObject(ITObject value) {
		list.add(value);
	}

	public ITObject getTObject(int index) {
		return (ITObject) list.get(index);
	}

	public TDataWrapper get(int index) {
		return new TDataWrapper(list.get(index));
	}

	public int size() {
		return list.size();
	}

	public String toJson() {
		return TObject.toElement(this).toString();
	}

	@Override
	public String toString() {
		return toJson();
	}
}
