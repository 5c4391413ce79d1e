package com.valnero.game.commonbean;

public class ThreeCard extends Card {

	public ThreeCard(int id) {
		super(id);
	}
	
	// Remaps the base card value to the rank order used by this game
	@Override
	public int getValue() {
		int value = super.getValue();
		// THREE to NINE become 3 to 9, TEN becomes 0, ACE becomes 1, TWO becomes 2, and the face
		// cards become 10.
		if (value < TEN) {
			value += 3;
		} else if (value == ACE) {
			value = 1;
		} else if (value == TWO) {
			value = 2;
		} else if (value == TEN)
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
