/*
 * Game packet announcing that an actor switched to another gun type. The body is actor id then gun
 * type, and parse and build use that same order.
 */
package com.valnero.game.network.packet.game.fishshooting;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

/**
 * Change gun packet.
 *
 */
public class ChangeGunPacket extends GamePacket {

    public int actorId;

    public int gunType;

    public ChangeGunPacket() {
        super(CHANGE_GUN_PACKET_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        this.actorId = token.getNextInt();
        this.gunType = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(this.actorId).append(this.gunType);
    }

}
