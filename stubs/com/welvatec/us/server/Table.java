package com.welvatec.us.server;

import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.game.ReadyPacket;
import com.valnero.game.network.packet.room.ReadyInfoPacket;
import com.valnero.game.network.packet.room.PlayerListPacket;
import com.valnero.game.network.packet.room.RoomChangedPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.system.ChatPacket;
import com.valnero.game.network.packet.system.UserInfoPacket;
import com.welvatec.us.server.GameServer.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the game server stand-in: the room's fields as RoomInfo carries them, and its seats,
 * indexed by actorId. It passes chat on and starts a round when every seated player is ready and
 * there are at least minPlayers of them; the games' own rounds are in its subclasses.
 */
class Table {
    final int roomId;
    final String roomName;
    final int gameType;
    final int bet;
    final int betType;
    final String password;
    final Account[] seats;
    final boolean[] ready;
    int status;
    int minPlayers = 1;

    Table(int roomId, String roomName, int gameType, int bet, int betType, int maxPlayers, String password) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.gameType = gameType;
        this.bet = bet;
        this.betType = betType;
        this.password = password;
        this.seats = new Account[maxPlayers];
        this.ready = new boolean[maxPlayers];
    }

    /** A game packet or a chat line from a seated player. */
    void play(Account player, Packet packet) {
        if (packet instanceof ReadyPacket) {
            ready[player.actorId] = ((ReadyPacket) packet).isReady;
            ReadyInfoPacket info = new ReadyInfoPacket();
            info.actorId = player.actorId;
            info.isReady = ready[player.actorId];
            sendAll(info);
            for (Account seated : players()) {
                if (!ready[seated.actorId]) {
                    return;
                }
            }
            if (players().size() < minPlayers) {
                return;
            }
            java.util.Arrays.fill(ready, false);
            start();
        } else if (packet instanceof ChatPacket) {
            ((ChatPacket) packet).sender = player.userId;
            sendAll(packet);
        }
    }

    /** Tells a player who has just sat down what the table holds, before JoinRoom. */
    void seated(Account player) {
    }

    /** Starts a round once every seated player is ready. */
    void start() {
    }

    /** The seated player after the one at the actorId, going round the table. */
    int next(int actorId) {
        for (int i = 1; i <= seats.length; i++) {
            int seat = (actorId + i) % seats.length;
            if (seats[seat] != null) {
                return seat;
            }
        }
        return actorId;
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
        List<Account> players = players();
        info.currentPlayers = players.size();
        info.maxPlayers = seats.length;
        info.status = status;
        info.password = password;
        if (!players.isEmpty()) {
            info.ownerAvatar = players.get(0).avatar;
            info.ownerName = players.get(0).displayName();
        }
        return info;
    }

    PlayerListPacket playerList() {
        List<UserInfoPacket> infos = new ArrayList<UserInfoPacket>();
        for (Account seated : players()) {
            infos.add(GameServer.userInfo(seated));
        }
        PlayerListPacket list = new PlayerListPacket();
        list.build(infos);
        return list;
    }

    /** Tells everyone at the table but the one given that the seats changed. */
    void seatsChanged(Account except) {
        PlayerListPacket list = playerList();
        for (Account seated : players()) {
            if (seated != except) {
                send(seated, list);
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
