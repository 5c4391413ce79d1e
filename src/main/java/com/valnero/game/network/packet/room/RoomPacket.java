/*
 * Base class for every room message: each subclass passes its id to the constructor, which pairs
 * it with ROOM_TYPE from Packet, and marshallPacket maps an id back to a new, empty instance of
 * the matching subclass whose fields can then be parsed.
 */
package com.valnero.game.network.packet.room;

import com.valnero.game.network.packet.Packet;

public abstract class RoomPacket extends Packet {
    /**
     * Message ids 1 to 11, one per subclass; each must appear both here and in marshallPacket.
     */
    public static final int CREATE_ROOM_ID          = 1;
    public static final int JOIN_ROOM_ID            = 2;
    public static final int LEAVE_ROOM_ID           = 3;
    public static final int ROOM_INFO_ID            = 4;
    public static final int ROOMLIST_INFO_ID        = 5;
    public static final int REQUEST_ROOMLIST_ID     = 6;
    public static final int PLAYERLIST_PACKET_ID    = 7;
    public static final int ROOM_CHANGED_ID         = 8;
    public static final int READY_INFO_ID           = 9;
    public static final int SEARCH_ROOM_ID          = 10;
    public static final int INVITE_ROOM_ID          = 11;

    /**
     * Room kind codes 1 to 6, a separate numbering from the message ids above even though the
     * values overlap.
     */
    public static final int TIENLEN_ROOM        = 1;
    public static final int THREE_CARD_ROOM     = 2;
    public static final int PHOM_ROOM           = 3;
    public static final int TAI_XIU_ROOM        = 4;
    public static final int BAU_CUA_ROOM        = 5;
    public static final int FISH_SHOOTING_ROOM  = 6;

    public RoomPacket(int id) {
        super(ROOM_TYPE, id);
    }

    public static RoomPacket marshallPacket(int id){
        RoomPacket roomPacket = null;
        // There is no default branch, so an id outside 1 to 11 returns null and callers must check
        // for it.
        switch (id){
            case CREATE_ROOM_ID:roomPacket = new CreateRoomPacket();break;
            case JOIN_ROOM_ID:roomPacket = new JoinRoomPacket();break;
            case LEAVE_ROOM_ID:roomPacket = new LeaveRoomPacket();break;
            case ROOM_INFO_ID:roomPacket = new RoomInfoPacket();break;
            case ROOMLIST_INFO_ID:roomPacket = new RoomListInfoPacket();break;
            case REQUEST_ROOMLIST_ID:roomPacket = new RequestRoomListPacket();break;
            case PLAYERLIST_PACKET_ID:roomPacket = new PlayerListPacket();break;
            case ROOM_CHANGED_ID:roomPacket = new RoomChangedPacket();break;
            case READY_INFO_ID:roomPacket = new ReadyInfoPacket();break;
            case SEARCH_ROOM_ID:roomPacket = new SearchRoomPacket();break;
            case INVITE_ROOM_ID:roomPacket = new InviteRoomPacket();break;
        }
        return roomPacket;
    }
}
