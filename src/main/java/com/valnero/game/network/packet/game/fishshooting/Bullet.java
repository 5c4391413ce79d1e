/*
 * Bullet whose id comes from a static counter that starts at zero and goes up by one per
 * construction.
 */
package com.valnero.game.network.packet.game.fishshooting;

/**
 * Bullet
 *
 */
public class Bullet {

	private static long currentBulletId = 0;

	private int bulletType;

	private long bulletId;

	public Bullet(int bulletType) {
		this.bulletType = bulletType;
		bulletId = currentBulletId++;
	}

	/**
	 * @return the bulletId
	 */
	public long getBulletId() {
		return bulletId;
	}

	/**
	 * @return the damage
	 */
	public int getDamage() {
		// The type doubles as damage: a type 3 bullet lowers FishData.hp by 3.
		return bulletType;
	}

}
