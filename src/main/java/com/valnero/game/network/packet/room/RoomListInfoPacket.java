/*
 * Room message carrying many RoomInfoPacket entries as strings: build(List) stores each room's
 * toString form, build(TokenUtils) writes the count and each string followed by
 * PacketSetting.DELIM_ARRAY, parse splits them back out, and getRooms rebuilds RoomInfoPacket
 * objects from the strings.
 */
package com.valnero.game.network.packet.room;

import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.util.PacketSetting;
import com.valnero.game.network.packet.util.TokenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RoomListInfoPacket extends RoomPacket {
    public int size;
    public String[] roomInfos;

    public RoomListInfoPacket(List<RoomInfoPacket> rooms) {
        // this() runs first to set ROOMLIST_INFO_ID, then build fills size and roomInfos from the
        // list.
        this();
        build(rooms);
    }
    public RoomListInfoPacket() {
        super(ROOMLIST_INFO_ID);
    }

    public void build(List<RoomInfoPacket> rooms) {
        size = rooms.size();
        roomInfos = new String[size];
        for (int i = 0; i < size; i++) {
            roomInfos[i] = getStringFromInfo(rooms.get(i));
        }
    }

    public List<RoomInfoPacket> getRooms(){
        List<RoomInfoPacket> results = new ArrayList<>();
        for(String roomInfo: roomInfos){
            RoomInfoPacket packet = getRoomInfoPacketFromString(roomInfo);
            results.add(packet);
        }
        return results;
    }

    @Override
    protected void parse(TokenUtils token) {
        size = token.getNextInt();
        roomInfos = new String[size];
        // With size 0 nothing follows the count, so the remainder is not split and roomInfos stays
        // an empty array.
        if(size != 0) {
            // room infos are separated by "[]"
            String[] infos = token.getRemain().split(Pattern.quote(PacketSetting.DELIM_ARRAY));
            for (int i = 0; i < size; i++) {
                roomInfos[i] = infos[i];
            }
        }
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        token.append(size);
        if(size != 0) {
            for (String info : roomInfos) {
                token.append(info).append(PacketSetting.DELIM_ARRAY);
            }
        }
        return token;
    }

    public static String getStringFromInfo(RoomInfoPacket roomInfo){
        return roomInfo.toString();
    }

    public static RoomInfoPacket getRoomInfoPacketFromString(String infos){
        Packet result = Packet.parsePacket(infos);
        // Stays null when the string parses to anything but a RoomInfoPacket, so getRooms can
        // return null entries.
        RoomInfoPacket roomInfo = null;
        if(result instanceof RoomInfoPacket){
            roomInfo = (RoomInfoPacket)result;
        }
        return roomInfo;
    }
}
