package com.welvatec.us.server;

import com.valnero.game.commonbean.CardMove;
import com.valnero.game.commonbean.ThreeCard;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.game.EndGamePacket;
import com.valnero.game.network.packet.game.phom.DrawCardPacket;
import com.valnero.game.network.packet.game.phom.PhomPacket;
import com.valnero.game.network.packet.game.phom.TakeCardPacket;
import com.valnero.game.network.packet.game.tienlen.CardResultPacket;
import com.valnero.game.network.packet.game.tienlen.DealCardPacket;
import com.valnero.game.network.packet.game.tienlen.MoveCardPacket;
import com.valnero.game.network.packet.game.tienlen.MovePermissionPacket;
import com.valnero.game.network.packet.room.RoomChangedPacket;
import com.valnero.game.network.packet.room.RoomPacket;
import com.valnero.game.network.packet.system.ServerMessagePacket;
import com.welvatec.us.server.GameServer.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Tiến lên, three-card or Phỏm table of the game server stand-in: it deals, checks Tiến lên moves
 * with the project's own CardMove, walks Phỏm's draw, take, discard and lay-down turns, and ends the
 * round, each loser paying the room's bet to each winner. A round needs two players. Cards are ids 0..51
 * (rank id / 4, suit id % 4).
 */
class CardTable extends Table {
    private final Map<Integer, List<Integer>> hands = new HashMap<Integer, List<Integer>>();
    private final Set<Integer> done = new HashSet<Integer>();
    private final Map<Integer, Integer> draws = new HashMap<Integer, Integer>();
    private List<Integer> deck;
    private int turn;
    private CardMove last;
    private int lastMover;
    private int discard = -1;

    CardTable(int roomId, String roomName, int gameType, int bet, int betType, int maxPlayers, String password) {
        super(roomId, roomName, gameType, bet, betType, maxPlayers, password);
        minPlayers = 2;
    }

    @Override
    void start() {
        deck = new ArrayList<Integer>();
        for (int id = 0; id < 52; id++) {
            deck.add(id);
        }
        Collections.shuffle(deck);
        hands.clear();
        done.clear();
        draws.clear();
        last = null;
        lastMover = -1;
        discard = -1;
        status = 1;
        turn = players().get(0).actorId;
        for (Account player : players()) {
            int count = gameType == RoomPacket.TIENLEN_ROOM ? 13 : gameType == RoomPacket.THREE_CARD_ROOM ? 3
                    : player.actorId == turn ? 10 : 9;
            List<Integer> hand = new ArrayList<Integer>(deck.subList(0, count));
            deck.subList(0, count).clear();
            hands.put(player.actorId, hand);
            DealCardPacket deal = new DealCardPacket();
            deal.cardIds = hand.toArray(new Integer[0]);
            send(player, deal);
        }
        if (gameType == RoomPacket.TIENLEN_ROOM) {
            permit(turn, MovePermissionPacket.MOVE_TYPE_START_GAME);
        } else if (gameType == RoomPacket.PHOM_ROOM) {
            permit(turn, MovePermissionPacket.MOVE_TYPE_MOVE_CARD);
        }
    }

    @Override
    void play(Account player, Packet packet) {
        super.play(player, packet);
        if (status == 0 || player.actorId != turn && gameType != RoomPacket.THREE_CARD_ROOM) {
            return;
        }
        List<Integer> hand = hands.get(player.actorId);
        if (packet instanceof MoveCardPacket && gameType == RoomPacket.TIENLEN_ROOM) {
            move(player, (MoveCardPacket) packet, hand);
        } else if (packet instanceof MoveCardPacket) {
            MoveCardPacket move = (MoveCardPacket) packet;
            if (move.cards.length != 1 || !hand.remove(move.cards[0])) {
                move.resultCode = MoveCardPacket.ERROR_INVALID_MOVE;
                send(player, move);
                return;
            }
            move.actorId = player.actorId;
            sendAll(move);
            discard = move.cards[0];
            lastMover = player.actorId;
            if (draws.getOrDefault(player.actorId, 0) >= 4) {
                done.add(player.actorId);
            }
            if (done.size() == players().size()) {
                showHands();
            } else {
                permit(next(turn), MovePermissionPacket.MOVE_TYPE_DRAW_OR_TAKE);
            }
        } else if (packet instanceof DrawCardPacket && !deck.isEmpty()) {
            DrawCardPacket draw = (DrawCardPacket) packet;
            draw.actorId = player.actorId;
            draw.cardId = deck.remove(0);
            hand.add(draw.cardId);
            sendAll(draw);
            drawn(player);
        } else if (packet instanceof TakeCardPacket && discard >= 0 && !makesPhom(hand, discard)) {
            ServerMessagePacket refused = new ServerMessagePacket();
            refused.message = "Lá bài này không tạo được phỏm với bài của bạn, hãy bốc bài";
            send(player, refused);
        } else if (packet instanceof TakeCardPacket && discard >= 0) {
            TakeCardPacket take = (TakeCardPacket) packet;
            take.actorId = player.actorId;
            take.loserId = lastMover;
            take.cardId = discard;
            hand.add(discard);
            discard = -1;
            sendAll(take);
            drawn(player);
        } else if (packet instanceof PhomPacket) {
            PhomPacket phom = (PhomPacket) packet;
            phom.actorId = player.actorId;
            for (int card : phom.cards) {
                hand.remove(Integer.valueOf(card));
            }
            sendAll(phom);
            permit(turn, MovePermissionPacket.MOVE_TYPE_MOVE_CARD);
        }
    }

    /** Three-card: the player shows the hand; once every seated player has, the round ends. */
    void show(Account player) {
        if (status == 1 && gameType == RoomPacket.THREE_CARD_ROOM) {
            done.add(player.actorId);
            if (done.size() == players().size()) {
                showHands();
            }
        }
    }

    private void move(Account player, MoveCardPacket move, List<Integer> hand) {
        CardMove cardMove;
        try {
            cardMove = new CardMove(move.cards);
        } catch (RuntimeException invalid) {
            cardMove = null;
        }
        boolean pass = move.cards.length == 0;
        if (cardMove == null || !pass && (!hand.containsAll(Arrays.asList(move.cards))
                || last != null && !CardMove.checkValid(last, cardMove))) {
            move.resultCode = -1;
            send(player, move);
            return;
        }
        move.actorId = player.actorId;
        sendAll(move);
        if (!pass) {
            last = cardMove;
            lastMover = player.actorId;
            hand.removeAll(Arrays.asList(move.cards));
            if (hand.isEmpty()) {
                Set<Integer> others = new HashSet<Integer>(hands.keySet());
                others.remove(player.actorId);
                settle(Collections.singleton(player.actorId));
                sendAll(result(-1, others));
                end(player.actorId);
                return;
            }
        }
        int next = next(turn);
        boolean streak = next == lastMover;
        if (streak) {
            last = null;
        }
        permit(next, streak ? MovePermissionPacket.MOVE_TYPE_START_STREAK : MovePermissionPacket.MOVE_TYPE_NORMAL);
    }

    /** After a Phỏm draw or take: the fourth one asks the player to lay down first. */
    private void drawn(Account player) {
        int count = draws.getOrDefault(player.actorId, 0) + 1;
        draws.put(player.actorId, count);
        permit(turn, count == 4 ? MovePermissionPacket.MOVE_TYPE_END : MovePermissionPacket.MOVE_TYPE_MOVE_CARD);
    }

    /** Whether the card makes a phỏm with the hand: three of a rank, or a run of three in its suit. */
    private static boolean makesPhom(List<Integer> hand, int card) {
        int sameRank = 0;
        for (int held : hand) {
            sameRank += held / 4 == card / 4 ? 1 : 0;
        }
        boolean below = hand.contains(card - 4);
        boolean above = hand.contains(card + 4);
        return sameRank >= 2 || below && above || below && hand.contains(card - 8) || above && hand.contains(card + 8);
    }

    /**
     * Ends a Phỏm round (fewest points wins) or a three-card round (the highest score, the total's last
     * digit with 30 as 10, wins; every such seat on a tie, as the table shows it, and EndGame names the
     * first): the bet moves, every hand goes to every player, the player's own first, then EndGame.
     */
    private void showHands() {
        int winner = -1;
        int best = 0;
        Set<Integer> winners = new HashSet<Integer>();
        for (Map.Entry<Integer, List<Integer>> hand : hands.entrySet()) {
            int total = 0;
            for (int card : hand.getValue()) {
                total += gameType == RoomPacket.PHOM_ROOM ? card / 4 : ThreeCard.getDefaultCards()[card].getValue();
            }
            int score = gameType == RoomPacket.PHOM_ROOM ? -total : total == 30 ? 10 : total % 10;
            if (winner < 0 || score > best) {
                best = score;
                winner = hand.getKey();
                winners.clear();
            }
            if (score == best && (winner == hand.getKey() || gameType == RoomPacket.THREE_CARD_ROOM)) {
                winners.add(hand.getKey());
            }
        }
        settle(winners);
        for (Account seated : players()) {
            send(seated, result(seated.actorId, hands.keySet()));
        }
        end(winner);
    }

    /** The hands of the actors, the one given first (-1: none first). */
    private CardResultPacket result(int first, Set<Integer> actors) {
        List<Integer> order = new ArrayList<Integer>(actors);
        if (order.remove(Integer.valueOf(first))) {
            order.add(0, first);
        }
        CardResultPacket result = new CardResultPacket();
        result.actors = new int[order.size()];
        result.cards = new int[order.size()][];
        for (int i = 0; i < order.size(); i++) {
            result.actors[i] = order.get(i);
            result.cards[i] = hands.get(order.get(i)).stream().mapToInt(Integer::intValue).toArray();
        }
        return result;
    }

    /**
     * Each other player pays the room's bet to each winner; a winner pays nothing. Each seat's MoneyChanged
     * goes to the table, then the new seats (PlayerList and RoomChanged, so each seat's label shows its
     * balance), and each player's own UserInfo.
     */
    private void settle(Set<Integer> winners) {
        List<Account> players = players();
        for (Account player : players) {
            int won = winners.contains(player.actorId) ? bet * (players.size() - winners.size())
                    : -bet * winners.size();
            player.add(betType, won);
            sendAll(GameServer.moneyChanged(player, won, betType));
        }
        sendAll(playerList());
        sendAll(new RoomChangedPacket());
        for (Account player : players) {
            send(player, GameServer.userInfo(player));
        }
    }

    private void end(int winner) {
        status = 0;
        EndGamePacket end = new EndGamePacket();
        end.result = winner;
        end.winnerId = winner;
        sendAll(end);
    }

    private void permit(int actorId, int moveType) {
        turn = actorId;
        MovePermissionPacket permission = new MovePermissionPacket();
        permission.actorId = actorId;
        permission.moveType = moveType;
        sendAll(permission);
    }
}
