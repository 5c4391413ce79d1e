/*
 * Holds the current room's latest info packet and player list as DataManager receives them; both
 * stay null until their setter is called, and each setter replaces the previous packet.
 */
package com.game.fishshooting.data;

import com.valnero.game.network.packet.room.PlayerListPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;

public class RoomData {
    private RoomInfoPacket roomInfo;
    private PlayerListPacket players;

    public PlayerListPacket getPlayers() {
        return players;
    }

    public void setPlayers(PlayerListPacket players) {
        this.players = players;
    }

    public RoomInfoPacket getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfoPacket roomInfo) {
        this.roomInfo = roomInfo;
    }
}
