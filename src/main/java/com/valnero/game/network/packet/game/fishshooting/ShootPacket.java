/*
 * Game packet for one shot: bullet type, x and y as floats, shooter actor id and a long bullet id,
 * in that order on the wire.
 */
package com.valnero.game.network.packet.game.fishshooting;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

/**
 * Shoot Packet
 *
 */
public class ShootPacket extends GamePacket {

    public int bulletType;

    public float x, y;

    public int actorId;

    public long bulletId;

    public ShootPacket() {
        super(SHOOT_PACKET_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        // The order here must match build; x and y use float tokens and the bullet id a long
        // token.
        this.bulletType = token.getNextInt();
        this.x = token.getNextFloat();
        this.y = token.getNextFloat();
        this.actorId = token.getNextInt();
        this.bulletId = token.getNextLong();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(this.bulletType).append(this.x).append(this.y).append(this.actorId).append(this.bulletId);
    }

}
