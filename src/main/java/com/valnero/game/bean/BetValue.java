/*
 * Pairs a fixed bet target with an amount that can change.
 */
package com.valnero.game.bean;

public class BetValue {
	public BetValue(int target) {
		this.target = target;
	}

	public final int target;
	public int amount;
}
