/*
 * Room message describing one room with eleven fields; parse and build share one order, roomId,
 * roomName, bet, betType, gameType, currentPlayers, maxPlayers, status, password, ownerAvatar,
 * ownerName, and RoomListInfoPacket embeds whole instances through toString and rebuilds them via
 * Packet.parsePacket.
 */
package com.valnero.game.network.packet.room;

import com.valnero.game.network.packet.util.TokenUtils;

public class RoomInfoPacket extends RoomPacket {
    /**
     * betType takes BET_TYPE_XU or BET_TYPE_GOLD and status takes WAITING_STATUS or
     * PLAYING_STATUS; both pairs use the values 0 and 1 but belong to different fields.
     */
    public static final int BET_TYPE_XU             = 0;
    public static final int BET_TYPE_GOLD           = 1;
    public static final int WAITING_STATUS          = 0;
    public static final int PLAYING_STATUS          = 1;
    public int roomId;
    public String roomName;
    public int bet;
    public int betType;
    public int gameType;
    public int currentPlayers;
    public int maxPlayers;
    public int status;
    public String password;
    public int  ownerAvatar;
    public String ownerName;

    public RoomInfoPacket() {
        super(ROOM_INFO_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        roomId = token.getNextInt();
        roomName = token.getNext();
        bet = token.getNextInt();
        betType = token.getNextInt();
        gameType= token.getNextInt();
        currentPlayers = token.getNextInt();
        maxPlayers = token.getNextInt();
        status = token.getNextInt();
        // password and ownerName are read with getNext(true), while roomName, the other string,
        // uses getNext().
        password = token.getNext(true);
        ownerAvatar = token.getNextInt();
        ownerName = token.getNext(true);
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(roomId).append(roomName).append(bet)
                .append(betType).append(gameType)
                .append(currentPlayers).append(maxPlayers).append(status)
                .append(password)
                .append(ownerAvatar)
                .append(ownerName);
    }
}
