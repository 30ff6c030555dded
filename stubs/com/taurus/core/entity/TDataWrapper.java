/*
 * Stand-in for the game-server framework: one element of a TArray.
 */
package com.taurus.core.entity;

public class TDataWrapper {
	private final Object object;

	public TDataWrapper(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
