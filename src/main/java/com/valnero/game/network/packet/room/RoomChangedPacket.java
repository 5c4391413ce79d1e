/*
 * Room message with no fields beyond ROOM_CHANGED_ID: parse reads no tokens, and build appends
 * nothing and returns null.
 */
package com.valnero.game.network.packet.room;

import com.valnero.game.network.packet.util.TokenUtils;

public class RoomChangedPacket extends RoomPacket {
    public RoomChangedPacket() {
        super(ROOM_CHANGED_ID);
    }

    @Override
    protected void parse(TokenUtils token) {

    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return null;
    }
}
