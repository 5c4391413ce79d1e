package com.welvatec.us.server;

import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.room.PlayerListPacket;
import com.valnero.game.network.packet.room.RoomChangedPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.system.UserInfoPacket;
import com.welvatec.us.server.GameServer.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the game server stand-in: the room's fields as RoomInfo carries them, and its seats,
 * indexed by actorId.
 */
class Table {
    final int roomId;
    final String roomName;
    final int gameType;
    final int bet;
    final int betType;
    final String password;
    final Account[] seats;
    int status;

    Table(int roomId, String roomName, int gameType, int bet, int betType, int maxPlayers, String password) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.gameType = gameType;
        this.bet = bet;
        this.betType = betType;
        this.password = password;
        this.seats = new Account[maxPlayers];
    }

    List<Account> players() {
        List<Account> players = new ArrayList<Account>();
        for (Account seated : seats) {
            if (seated != null) {
                players.add(seated);
            }
        }
        return players;
    }

    /** The first free actorId, or -1 when the table is full. */
    int freeSeat() {
        for (int actorId = 0; actorId < seats.length; actorId++) {
            if (seats[actorId] == null) {
                return actorId;
            }
        }
        return -1;
    }

    RoomInfoPacket info() {
        RoomInfoPacket info = new RoomInfoPacket();
        info.roomId = roomId;
        info.roomName = roomName;
        info.bet = bet;
        info.betType = betType;
        info.gameType = gameType;
        info.currentPlayers = players().size();
        info.maxPlayers = seats.length;
        info.status = status;
        info.password = password;
        List<Account> players = players();
        if (!players.isEmpty()) {
            info.ownerAvatar = players.get(0).avatar;
            info.ownerName = players.get(0).displayName();
        }
        return info;
    }

    PlayerListPacket playerList() {
        List<UserInfoPacket> infos = new ArrayList<UserInfoPacket>();
        for (Account seated : players()) {
            UserInfoPacket info = GameServer.userInfo(seated);
            info.actorId = seated.actorId;
            infos.add(info);
        }
        PlayerListPacket list = new PlayerListPacket();
        list.build(infos);
        return list;
    }

    /** Tells everyone at the table but the one given (null: everyone) that the seats changed. */
    void seatsChanged(Account except) {
        for (Account seated : players()) {
            if (seated != except) {
                send(seated, playerList());
                send(seated, new RoomChangedPacket());
            }
        }
    }

    void sendAll(Packet packet) {
        for (Account seated : players()) {
            send(seated, packet);
        }
    }

    static void send(Account account, Packet packet) {
        if (account.session != null) {
            GameServer.send(account.session, packet);
        }
    }
}
