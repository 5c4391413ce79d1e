/*
 * Room message carrying a list of players as strings: build(List) stores each UserInfoPacket's
 * toString form, build(TokenUtils) writes the count and each string followed by
 * PacketSetting.DELIM_ARRAY, parse splits them back out, and get() rebuilds the objects.
 */
package com.valnero.game.network.packet.room;

import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.system.UserInfoPacket;
import com.valnero.game.network.packet.util.PacketSetting;
import com.valnero.game.network.packet.util.TokenUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class PlayerListPacket extends RoomPacket {
    public int size;
    public String[] playerInfos;

    public PlayerListPacket() {
        super(PLAYERLIST_PACKET_ID);
    }

    public void build(List<UserInfoPacket> players) {
        // A null list only sets size to 0; playerInfos keeps its old value, which loops bounded by
        // size never read.
        if (players == null) {
            size = 0;
            return;
        }
        size = players.size();
        if (size != 0) {
            playerInfos = new String[size];
            for(int i=0;i<size;i++) {
                UserInfoPacket userinfo = players.get(i);
                playerInfos[i] = userinfo.toString();
            }
        }
    }

    public List<UserInfoPacket> get(){
        List<UserInfoPacket> results = new LinkedList<>();
        for(int i=0;i<size;i++){
            Packet userinfoPacket = Packet.parsePacket(playerInfos[i]);
            // Strings that parse to anything but a UserInfoPacket are skipped, so the list may be
            // shorter than size.
            if(userinfoPacket instanceof UserInfoPacket)
            results.add((UserInfoPacket)userinfoPacket);
        }
        return results;
    }

    @Override
    protected void parse(TokenUtils token) {
        size = token.getNextInt();
        playerInfos = new String[size];
        String remain = token.getRemain();
        // player infos are separated by "[]"
        String[] infos = remain.split(Pattern.quote(PacketSetting.DELIM_ARRAY));
        for(int i = 0; i < size; i++){
            // Pieces missing from the input leave their slots null.
            if(i < infos.length) {
                String info = infos[i];
                playerInfos[i] = info;
            }
        }
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        token.append(size);
        for(int i=0;i<size;i++){
            token.append(playerInfos[i] + PacketSetting.DELIM_ARRAY);
        }
        return token;
    }
}
