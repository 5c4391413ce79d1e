/*
 * Builds and reads separator-delimited packet text. The no-argument constructor makes an encoder
 * that appends values, each followed by the separator. The string constructor makes a decoder that
 * hands out tokens in order. Each instance is fixed to one mode, and calling a method of the other
 * mode throws.
 */
package com.valnero.game.network.packet.util;

import java.util.StringTokenizer;

public class TokenUtils {

	public enum TokenUtilType {

		Encoder, Decoder
	}

	private StringBuilder data;
	private StringTokenizer tokenizer;
	private TokenUtilType type;

	/** Dùng cho decoder */
	public TokenUtils(String data) {
		// StringTokenizer skips empty tokens between consecutive separators, which is why the
		// encoder writes the null marker instead of an empty value.
		this.tokenizer = new StringTokenizer(data, PacketSetting.DELIM);
		this.type = TokenUtilType.Decoder;
	}

	/** Dùng cho encoder */
	public TokenUtils() {
		this.data = new StringBuilder();
		this.type = TokenUtilType.Encoder;
	}

	public int getNextInt() {
		String next = getNext();
		// A null-marker token or exhausted input yields 0; any other non-numeric token makes
		// parseInt throw NumberFormatException.
		return next == null || PacketSetting.NULL_STRING.equals(next) ? 0 : Integer.parseInt(next);
	}

	public long getNextLong() {
		String next = getNext();
		return next == null || PacketSetting.NULL_STRING.equals(next) ? 0 : Long.parseLong(next);
	}

	public Character getNextChar() {
		String next = getNext();
		return next == null || PacketSetting.NULL_STRING.equals(next) ? 0 : next.charAt(0);
	}

	public Float getNextFloat() {
		String next = getNext();
		return next == null || PacketSetting.NULL_STRING.equals(next) ? 0 : Float.parseFloat(next);
	}

	public Boolean getNextBoolean() {
		String next = getNext();
		// Boolean.parseBoolean returns false for null and for the marker, so only a
		// case-insensitive "true" gives true.
		return Boolean.parseBoolean(next);
	}

	public String getNext() {
		return getNext(false);
	}

	public String getNext(boolean autoConvert) {

		if (type != TokenUtilType.Decoder) {
			throw new RuntimeException("must be a decoder to use this method");
		}

		String next;
		if (!tokenizer.hasMoreElements()) {
			next = null;
		} else {
			next = tokenizer.nextToken();

			if (autoConvert && PacketSetting.NULL_STRING.equals(next)) {
				next = null;
			}
		}

		return next;
	}

	public TokenUtils append(Object data) {
		return append(data, true);
	}

	public TokenUtils append(Object data, boolean appendDelim) {

		if (type != TokenUtilType.Encoder) {
			throw new RuntimeException("must be a encoder to use this method");
		}

		TokenUtils append = this;

		// Null or empty values are appended again as the marker, which is not empty, so the
		// recursion stops after one step; append(null) then append(5) gives "$$NULL$$|5|".
		if (data == null || "".equals(data.toString())) {
			append = append(PacketSetting.NULL_STRING, appendDelim);
		} else {

			if (appendDelim) {
				this.data.append(data.toString() + PacketSetting.DELIM);
			} else {
				this.data.append(data.toString());
			}
		}

		return append;
	}

	@Override
	public String toString() {
		return type == TokenUtilType.Decoder ? tokenizer.toString() : data.toString();
	}

	public String getRemain() {
		StringBuilder data = new StringBuilder();
		String next;
		// Drains every remaining token and rejoins them with a trailing separator; markers pass
		// through unconverted.
		while ((next = getNext()) != null) {
			data.append(next + PacketSetting.DELIM);
		}

		return data.toString();
	}
}
