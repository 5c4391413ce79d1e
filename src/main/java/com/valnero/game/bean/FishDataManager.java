package com.valnero.game.bean;

import com.valnero.game.network.packet.game.fishshooting.FishInfoPacket;

/**
 * to store data of a game
 * 
 */
public class FishDataManager {
	/**
	 * Shared by the whole process and null until setFishInfo is called.
	 */
	private static FishInfoPacket fishInfo;
	/**
	 * Defaults to 0 until setTimeDiff is called.
	 */
	private static long timeDiff;

	/**
	 * @return the fishInfo
	 */
	public static FishInfoPacket getFishInfo() {
		return fishInfo;
	}

	/**
	 * @param fishInfo
	 *            the fishInfo to set
	 */
	public static void setFishInfo(FishInfoPacket fishInfo) {
		FishDataManager.fishInfo = fishInfo;
	}

	/**
	 * @return the timeDiff
	 */
	public static long getTimeDiff() {
		return timeDiff;
	}

	/**
	 * @param timeDiff
	 *            the timeDiff to set
	 */
	public static void setTimeDiff(long timeDiff) {
		FishDataManager.timeDiff = timeDiff;
	}

}
