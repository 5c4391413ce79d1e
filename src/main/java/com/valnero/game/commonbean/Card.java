/*
 * Models the 52 cards of a deck, where each id from 0 to 51 encodes a rank as id / 4 and a suit as
 * id % 4. One shared instance per id is built once in a static table, and getCard returns entries
 * from that table. toString joins the rank and suit names in Vietnamese.
 */
package com.valnero.game.commonbean;

public class Card {
	/**
	 * Rank codes run from 0 to 12 in this order and match value = id / 4.
	 */
	public static final byte THREE = 0x00;
	public static final byte FOUR = 0x01;
	public static final byte FIVE = 0x02;
	public static final byte SIX = 0x03;
	public static final byte SEVEN = 0x04;
	public static final byte EIGHT = 0x05;
	public static final byte NINE = 0x06;
	public static final byte TEN = 0x07;
	public static final byte JACK = 0x08;
	public static final byte QUEEN = 0x09;
	public static final byte KING = 0x0a;
	public static final byte ACE = 0x0b;
	public static final byte TWO = 0x0c;
	/**
	 * Suit codes 0 to 3 match type = id % 4.
	 */
	public static final byte SPADE = 0;
	public static final byte CLUB = 1;
	public static final byte DIAMOND = 2;
	public static final byte HEART = 3;
	private int type;
	private int value;
	protected final int id;

	/**
	 * Filled once at class load, so every lookup by the same id returns the same instance.
	 */
	protected final static Card[] DEFAULT_CARDS = new Card[52];

	static {
		for (int i = 0; i < DEFAULT_CARDS.length; i++) {
			DEFAULT_CARDS[i] = new Card(i);
		}
	}

	protected Card(int id) {
		this.id = id;
		// For example, id 41 gives type 41 % 4 = 1 (CLUB) and value 41 / 4 = 10 (KING).
		this.type = id % 4;
		this.value = id / 4;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public int getValue() {
		return value;
	}

	public static Card[] getDefaultCards() {
		return DEFAULT_CARDS;
	}
	
	public static Card getCard(int id){
		// An id outside 0 to 51 throws ArrayIndexOutOfBoundsException.
		return getDefaultCards()[id];
	}
	
	
	@Override
	public String toString() {
		String ms = "";
		switch (value) {
		case THREE:
			ms = "Ba";
			break;
		case FOUR:
			ms = "Bốn";
			break;
		case FIVE:
			ms = "Năm";
			break;
		case SIX:
			ms = "Sáu";
			break;
		case SEVEN:
			ms = "Bảy";
			break;
		case EIGHT:
			ms = "Tám";
			break;
		case NINE:
			ms = "Chín";
			break;
		case TEN:
			ms = "Mười";
			break;
		case JACK:
			ms = "Bồi";
			break;
		case QUEEN:
			ms = "Đầm";
			break;
		case KING:
			ms = "Già";
			break;
		case ACE:
			ms = "Xì";
			break;
		case TWO:
			ms = "Heo";
			break;
		}
		
		switch (type) {
		case CLUB:
			ms += " Chuồn" ;
			break;
		case DIAMOND:
			ms += " Rô";
			break;
		case HEART:
			ms += " Cơ";
			break;
			// The default branch also covers SPADE (0), so type 0 gets " Bích".
			default:
				ms += " Bích";
		}		
		return ms;
	}
}
