/*
 * Room message asking to join roomId with a password; parse and build use the order roomId, then
 * password.
 */
package com.valnero.game.network.packet.room;

import com.valnero.game.network.packet.util.TokenUtils;

public class JoinRoomPacket extends RoomPacket {
    public static final int NOT_ENOUGH_GOLD = 400;
    public static final int INVALID_PASSWORD = 401;
    public static final int ROOM_NOT_FOUND = 404;
    public static final int ROOM_FULL = 502;
    public int roomId;
    /**
     * Initialised so build has a non-null value to append when no password was assigned.
     */
    public String password = "";

    public JoinRoomPacket() {
        super(JOIN_ROOM_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        roomId = token.getNextInt();
        password = token.getNext();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(roomId).append(password);
    }
}
