/*
 * Room message asking for the room list of one gameType, a single int that parse reads and build
 * appends.
 */
package com.valnero.game.network.packet.room;

import com.valnero.game.network.packet.util.TokenUtils;

public class RequestRoomListPacket extends RoomPacket {
    public int gameType;
    public RequestRoomListPacket() {
        super(REQUEST_ROOMLIST_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        gameType = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(gameType);
    }
}
