/*
 * Game packet carrying a stage number and a list of fish, each encoded by FishData, plus name
 * constants for ordinary fish and three bosses.
 */
package com.valnero.game.network.packet.game.fishshooting;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fish info packet.
 *
 */
public class FishInfoPacket extends GamePacket {

	public static final String FISH1 = "fish1";
	public static final String FISH2 = "fish2";
	public static final String FISH3 = "fish3";
	public static final String FISH4 = "fish4";
	public static final String FISH5 = "fish5";
	public static final String FISH6 = "fish6";
	public static final String FISH7 = "fish7";
	public static final String FISH8 = "fish8";
	public static final String FISH9 = "fish9";
	public static final String FISH10 = "fish10";
	public static final String BOSS1 = "nangtienca";
	public static final String BOSS2 = "shark1";
	public static final String BOSS3 = "shark2";

	public int stage;

	public FishData[] data;

	public int size;

	public FishInfoPacket() {
		super(FISH_INFO_PACKET_ID);
	}

	@Override
	protected void parse(TokenUtils token) {
		stage = token.getNextInt();
		// The count read here drives the loop; a count of zero or less yields an empty array.
		this.size = token.getNextInt();
		List<FishData> list = new ArrayList<FishData>();
		for (int i = 0; i < size; i++) {
			FishData fish = new FishData();
			fish.parse(token);
			list.add(fish);
		}
		data = list.toArray(new FishData[0]);
	}

	@Override
	protected TokenUtils build(TokenUtils token) {
		// The count written is data.length, not the size field, so data must be non-null and size
		// need not be set before building.
		token.append(stage).append(data.length);
		for (int i = 0; i < data.length; ++i) {
			data[i].build(token);
		}
		return token;
	}

}
