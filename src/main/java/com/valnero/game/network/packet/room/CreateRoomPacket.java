/*
 * Room message describing a room to create, with seven fields in a fixed order: roomId, roomName,
 * gameType, bet, betType, maxPlayers and password.
 */
package com.valnero.game.network.packet.room;

import com.valnero.game.network.packet.util.TokenUtils;

public class CreateRoomPacket extends RoomPacket {
    public int roomId;
    public String roomName;
    public int gameType;
    public int bet;
    public int betType;
    public int maxPlayers;
    public String password;

    public CreateRoomPacket() {
        super(CREATE_ROOM_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        roomId = token.getNextInt();
        roomName = token.getNext();
        // gameType sits before bet here, while RoomInfoPacket puts it after betType, so each
        // class's parse and build must be changed as a pair.
        gameType = token.getNextInt();
        bet = token.getNextInt();
        betType = token.getNextInt();
        maxPlayers = token.getNextInt();
        password = token.getNext(true);
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(roomId).append(roomName).append(gameType)
                .append(bet).append(betType).append(maxPlayers).append(password);
    }
}
