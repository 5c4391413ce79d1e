/*
 * Room invitation carrying a room type, a room id and the inviter's name.
 */
package com.valnero.game.network.packet.room;

import com.valnero.game.network.packet.util.TokenUtils;

public class InviteRoomPacket extends RoomPacket {
    public int roomId;
    public int roomType;
    public String inviter;

    public InviteRoomPacket() {
        super(INVITE_ROOM_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        // On the wire roomType comes before roomId, the reverse of the field declarations; parse
        // and build both keep that order.
        roomType = token.getNextInt();
        roomId = token.getNextInt();
        inviter = token.getNext();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(roomType).append(roomId).append(inviter);
    }
}
