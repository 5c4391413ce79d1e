/*
 * Wire form and state of one fish. parse and build walk the same 19 tokens in the same order, so
 * FishInfoPacket can chain many fish in one packet. damage lowers hp by a bullet's damage value.
 */
package com.valnero.game.network.packet.game.fishshooting;

import com.valnero.game.network.packet.util.TokenUtils;

public class FishData {
	public String fishName;
	public int defaultHp;
	public int hp;
	public int speed;
	public int fishId;
	public long createTime;
	public int alpha;

	public int fromX;
	public int fromX2;
	public int fromX3;

	public int destX;
	public int destX2;
	public int destX3;

	public int fromY;
	public int fromY2;
	public int fromY3;

	public int destY;
	public int destY2;
	public int destY3;

	public void parse(TokenUtils tokens) {
		this.fishName = tokens.getNext();
		this.defaultHp = tokens.getNextInt();
		this.hp = tokens.getNextInt();
		this.speed = tokens.getNextInt();
		this.fishId = tokens.getNextInt();

		// Three x origins, then three x destinations, then the same for y; changing this order
		// requires the same change in build.
		this.fromX = tokens.getNextInt();
		fromX2 = tokens.getNextInt();
		fromX3 = tokens.getNextInt();

		this.destX = tokens.getNextInt();
		destX2 = tokens.getNextInt();
		destX3 = tokens.getNextInt();

		this.fromY = tokens.getNextInt();
		fromY2 = tokens.getNextInt();
		fromY3 = tokens.getNextInt();

		this.destY = tokens.getNextInt();
		destY2 = tokens.getNextInt();
		destY3 = tokens.getNextInt();

		// createTime is read as a long, unlike the other numeric fields, and alpha comes last.
		this.createTime = tokens.getNextLong();
		this.alpha = tokens.getNextInt();
	}

	public void build(TokenUtils tokens) {
		tokens.append(fishName).append(defaultHp).append(hp).append(speed).append(fishId).append(fromX).append(fromX2)
				.append(fromX3).append(destX).append(destX2).append(destX3).append(fromY).append(fromY2).append(fromY3)
				.append(destY).append(destY2).append(destY3).append(createTime).append(alpha);
	}

	public void damage(Bullet b) {
		// There is no lower bound: hp 2 hit by damage 5 becomes -3.
		hp -= b.getDamage();
	}

}
