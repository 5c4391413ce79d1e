/*
 * Room message carrying one int, roomType, which parse reads and build appends; it has no other
 * fields.
 */
package com.valnero.game.network.packet.room;

import com.valnero.game.network.packet.util.TokenUtils;

public class SearchRoomPacket extends RoomPacket {
    public int roomType;

    public SearchRoomPacket() {
        super(SEARCH_ROOM_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        roomType = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(roomType);
    }
}
