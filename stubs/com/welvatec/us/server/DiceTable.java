package com.welvatec.us.server;

import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.game.ReadyPacket;
import com.valnero.game.network.packet.game.taixiu.BetPacket;
import com.valnero.game.network.packet.game.taixiu.EndBettingPacket;
import com.valnero.game.network.packet.game.taixiu.ResultPacket;
import com.valnero.game.network.packet.room.RoomChangedPacket;
import com.valnero.game.network.packet.room.RoomPacket;
import com.welvatec.us.server.GameServer.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A Tài xỉu or Bầu cua table of the game server stand-in: it takes stakes from the bettor's balance
 * of the room's bet type, rolls three dice when betting ends and pays the bets the roll meets.
 */
class DiceTable extends Table {
    private final Random random = new Random();
    private final List<Account> bettors = new ArrayList<Account>();
    private final List<BetPacket> bets = new ArrayList<BetPacket>();

    DiceTable(int roomId, String roomName, int gameType, int bet, int betType, int maxPlayers, String password) {
        super(roomId, roomName, gameType, bet, betType, maxPlayers, password);
    }

    @Override
    void play(Account player, Packet packet) {
        boolean taiXiu = gameType == RoomPacket.TAI_XIU_ROOM;
        if (packet instanceof ReadyPacket && taiXiu) {
            status = 1;
            sendAll(info());
            sendAll(playerList());
            sendAll(new RoomChangedPacket());
        } else if (packet instanceof BetPacket) {
            BetPacket bet = (BetPacket) packet;
            player.add(betType, -bet.amount);
            bettors.add(player);
            bets.add(bet);
            if (taiXiu) {
                sendAll(bet);
            } else {
                send(player, bet);
            }
        } else if (packet instanceof EndBettingPacket) {
            int base = taiXiu ? 1 : 0;
            ResultPacket result = new ResultPacket();
            result.res1 = base + random.nextInt(6);
            result.res2 = base + random.nextInt(6);
            result.res3 = base + random.nextInt(6);
            sendAll(result);
            for (Account seated : players()) {
                int won = 0;
                for (int i = 0; i < bets.size(); i++) {
                    if (bettors.get(i) == seated) {
                        won += taiXiu ? taiXiuWin(bets.get(i), result) : bauCuaWin(bets.get(i), result);
                    }
                }
                seated.add(betType, won);
                if (taiXiu) {
                    EndBettingPacket end = new EndBettingPacket();
                    end.amount = won;
                    send(seated, end);
                }
                send(seated, GameServer.userInfo(seated));
                if (taiXiu && bettors.contains(seated)) {
                    send(seated, GameServer.moneyChanged(seated, won, betType)); // the table's money label
                }
            }
            bettors.clear();
            bets.clear();
            if (taiXiu) {
                status = 0;
                sendAll(info());
            }
        } else {
            super.play(player, packet);
        }
    }

    /** Twice the stake when the roll meets the target: tài 11–17, xỉu 4–10, -n a die shows n, 4..17 the total. */
    private static int taiXiuWin(BetPacket bet, ResultPacket roll) {
        int total = roll.res1 + roll.res2 + roll.res3;
        boolean met;
        if (bet.target == BetPacket.TAI) {
            met = total >= 11 && total <= 17;
        } else if (bet.target == BetPacket.XIU) {
            met = total >= 4 && total <= 10;
        } else if (bet.target < 0) {
            met = roll.res1 == -bet.target || roll.res2 == -bet.target || roll.res3 == -bet.target;
        } else {
            met = total == bet.target;
        }
        return met ? 2 * bet.amount : 0;
    }

    /** The stake on a symbol, once for each die that shows it. */
    private static int bauCuaWin(BetPacket bet, ResultPacket roll) {
        int dice = (roll.res1 == bet.target ? 1 : 0) + (roll.res2 == bet.target ? 1 : 0) + (roll.res3 == bet.target ? 1 : 0);
        return dice * bet.amount;
    }
}
