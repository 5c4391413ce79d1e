package com.valnero.game.commonbean;

public class ThreeCard extends Card {

	public ThreeCard(int id) {
		super(id);
	}
	
	// Remaps the base card value to the rank order used by this game
	@Override
	public int getValue() {
		int value = super.getValue();
		// Base 0 to 6 become 3 to 9, 7 becomes 0, 11 becomes 1, 12 becomes 2, and every other
		// value becomes 10.
		if (value < 7) {
			value += 3;
		} else if (value == 11) {
			value = 1;
		} else if (value == 12) {
			value = 2;
		} else if (value == 7)
			value = 0;
		else
			value = 10;
		return value;
	}
	
	/**
	 * One shared array of ids 0 to 51. getDefaultCards returns it uncopied, so changes are seen by
	 * every caller.
	 */
	private static final ThreeCard[] DEFAULT_CARDS = new ThreeCard[52];
	
	static {
		for (int i = 0 ; i < DEFAULT_CARDS.length ; i ++) {
			DEFAULT_CARDS[i] = new ThreeCard(i);
		}
	}
	
	public static  ThreeCard[] getDefaultCards() {
		return DEFAULT_CARDS;
	}
}
