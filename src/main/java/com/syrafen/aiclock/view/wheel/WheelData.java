/*
 * Pair of an int id and a name, set once in the constructor and only read afterwards.
 */
package com.syrafen.aiclock.view.wheel;

/**
 * One row of a SimpleWheelAdapter: an image resource id and a label.
 */
public class WheelData {
	private int id;
	private String name;

	public WheelData(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
