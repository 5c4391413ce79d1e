/*
 * Room message carrying only the roomId to leave, read by parse and appended by build as a single
 * int.
 */
package com.valnero.game.network.packet.room;

import com.valnero.game.network.packet.util.TokenUtils;

public class LeaveRoomPacket extends RoomPacket {
    public int roomId;

    public LeaveRoomPacket() {
        super(LEAVE_ROOM_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        roomId = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(roomId);
    }
}
