/*
 * Fixed strings shared by packet text encoding: the field separator, an array marker and the null
 * marker.
 */
package com.valnero.game.network.packet.util;

public class PacketSetting {

	public static final String DELIM = "|";
	public static final String DELIM_ARRAY = "[]";
	public static final String NULL_STRING = "$$NULL$$";
}
