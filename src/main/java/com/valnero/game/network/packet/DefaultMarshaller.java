/*
 * Maps a packet type to the matching family's factory, which then picks the concrete class by id.
 * It mirrors the fallback switch in Packet.parsePacket.
 */
package com.valnero.game.network.packet;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.room.RoomPacket;
import com.valnero.game.network.packet.system.SystemPacket;

/**
 * @see Marshaller
 */
public class DefaultMarshaller implements Marshaller {

    @Override
    public Packet marshall(int type, int id) {
        Packet packet;
        switch (type) {
            case Packet.SYSTEM_TYPE:
                packet = SystemPacket.marshallPacket(id);
                break;

            case Packet.GAME_TYPE:
                packet = GamePacket.marshallPacket(id);
                break;

            case Packet.ROOM_TYPE:
                packet = RoomPacket.marshallPacket(id);
                break;
            // Any other type, including the server type, yields null, so parsePacket returns null
            // and reads no body.
            default:
                packet = null;
                break;
        }
        return packet;
    }
}
