/*
 * Keeps the client's shared state in one object reached through getInstance: the logged-in user,
 * the current room with its players, the room list, the clock offset and the newest fish info
 * packet. Packet handlers call the setters as data arrives and screens read it back through the
 * getters, and most setters also log a line to standard output.
 */
package com.game.fishshooting.data;

import com.valnero.game.network.packet.game.fishshooting.FishInfoPacket;
import com.valnero.game.network.packet.room.PlayerListPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.room.RoomListInfoPacket;
import com.valnero.game.network.packet.system.UserInfoPacket;

public class DataManager {
    private static DataManager instance;

    private RoomData roomInfo;
    private UserInfoPacket owner;
    private FishInfoPacket fishInfo;
    private long timeDiff;
    private RoomListInfoPacket roomList;

    private DataManager() {

    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static DataManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new DataManager();

        return instance;
    }

    public UserInfoPacket getUser() {
        return owner;
    }

    /**
     * Built lazily, so setRoomInfo and setPlayers always have a RoomData to write into.
     */
    public RoomData getRoomInfo() {
        if (roomInfo == null) {
            roomInfo = new RoomData();
        }
        return roomInfo;
    }

    public void setRoomInfo(RoomInfoPacket packet) {
        System.out.println("set roominfo packet");
        getRoomInfo().setRoomInfo(packet);
    }

    public void setUserInfo(UserInfoPacket packet) {
        System.out.println("set userinfo packet");
        owner = packet;
    }

    public void setPlayers(PlayerListPacket packet) {
        System.out.println("set player list packet");
        getRoomInfo().setPlayers(packet);
    }

    /**
     * Hands the pending packet over once and clears it, so a second call returns null until
     * setFishInfo stores a new one.
     */
    public FishInfoPacket getFishInfo() {
        FishInfoPacket fishInfo = this.fishInfo;
        this.fishInfo = null;
        return fishInfo;
    }

    public void setFishInfo(FishInfoPacket packet) {
        // Reads packet.size for the log line, so a null packet throws a NullPointerException
        // before anything is stored.
        System.out.println("receive fish info packet with " + packet.size + " fishes");
        fishInfo = packet;
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(long timeDiff) {
        System.out.println("time diff: " + timeDiff);
        this.timeDiff = timeDiff;
    }

    public RoomListInfoPacket getRoomList() {
        return roomList;
    }

    public void setRoomList(RoomListInfoPacket roomList) {
        this.roomList = roomList;
    }
}
