package com.welvatec.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.core.SVScreen;
import com.valnero.game.component.Card;
import com.valnero.game.component.PhomCard;
import com.valnero.game.component.UserInfo;
import com.valnero.game.network.packet.game.ReadyPacket;
import com.valnero.game.network.packet.game.tienlen.DealCardPacket;
import com.valnero.game.network.packet.game.tienlen.MoveCardPacket;
import com.valnero.game.network.packet.game.tienlen.MovePermissionPacket;
import com.valnero.game.network.packet.room.CreateRoomPacket;
import com.valnero.game.network.packet.room.JoinRoomPacket;
import com.valnero.game.network.packet.room.LeaveRoomPacket;
import com.valnero.game.network.packet.room.RoomChangedPacket;
import com.valnero.game.network.packet.system.ChatPacket;
import com.valnero.screen.PhomScreen;
import com.valnero.screen.RoomRenderScreen;
import com.valnero.screen.ThreeCardScreen;
import com.valnero.screen.TienLenScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

/** Tiến lên, three-card and Phỏm rounds, table chat and seats, against the server stand-in. */
public class CardTableTest {
    @Rule
    public final GameHarness game = new GameHarness();

    /** The other player opens a table of the game (and stays unless told to leave); the owner joins it by invitation. */
    private <T extends SVScreen> T seatAt(int gameType, GameHarness.Player other, boolean otherStays, Class<T> screen)
            throws Exception {
        CreateRoomPacket create = new CreateRoomPacket();
        create.roomName = "bàn";
        create.gameType = gameType;
        create.bet = 10;
        create.maxPlayers = 4;
        other.send(create);
        int roomId = other.await(JoinRoomPacket.class).roomId;
        if (!otherStays) {
            other.send(new LeaveRoomPacket());
            other.await(LeaveRoomPacket.class);
        }
        game.registerAndEnterLobby(GameHarness.newName(), "secret12");
        game.tile(0);
        game.waitForScreen(RoomRenderScreen.class);
        GameHarness.server.broadcast("3|11|0|" + gameType + "|" + roomId + "|khach|");
        game.waitForText("Người chơi khach mời bạn vào phòng " + roomId + ", bạn có muốn vào chơi không?");
        game.ok();
        return game.waitForScreen(screen);
    }

    private static ReadyPacket ready() {
        ReadyPacket ready = new ReadyPacket();
        ready.isReady = true;
        return ready;
    }

    private static MoveCardPacket move(Integer... cards) {
        MoveCardPacket move = new MoveCardPacket();
        move.cards = cards;
        return move;
    }

    @SuppressWarnings("unchecked")
    private Map<Integer, UserInfo> seats(SVScreen screen) {
        return (Map<Integer, UserInfo>) GameHarness.field(screen, "players");
    }

    /** Whether the player's panel shows the win mark (else the lose mark). */
    private static boolean won(UserInfo info) {
        Sprite shown = (Sprite) GameHarness.field(info, "result");
        TextureAtlas extra = (TextureAtlas) GameHarness.field(info, "extra");
        return shown.getU() == extra.findRegion("casino_thang").getU() && shown.getV() == extra.findRegion("casino_thang").getV();
    }

    /** Reads the other player's lines until the turn comes to the actor. */
    private static void awaitTurn(GameHarness.Player other, int actorId) throws Exception {
        while (other.await(MovePermissionPacket.class).actorId != actorId) {
            // another player's turn
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTienLenRoundPlaysRefusesPassesAndEnds() throws Exception {
        try (GameHarness.Player first = new GameHarness.Player(); GameHarness.Player third = new GameHarness.Player()) {
            TienLenScreen screen = seatAt(1, first, true, TienLenScreen.class);
            JoinRoomPacket join = new JoinRoomPacket();
            join.roomId = game.onRender(() -> com.valnero.game.GameManager.getCurrentRoom().getRoomId());
            third.send(join);
            third.await(JoinRoomPacket.class);
            game.click(game.waitForText("Sẵn sàng"));
            first.send(ready());
            third.send(ready());
            List<Integer> hand = new ArrayList<Integer>(Arrays.asList(first.await(DealCardPacket.class).cardIds));
            hand.sort(null);
            Map<Integer, Card> mine = (Map<Integer, Card>) GameHarness.field(screen, "myCards");
            game.waitFor(() -> mine.size() == 13);
            List<Card> played = (List<Card>) GameHarness.field(screen, "movedCards");
            UserInfo owner = (UserInfo) GameHarness.field(screen, "owner");

            awaitTurn(first, 0);
            first.send(move(hand.remove(hand.size() - 1)));
            game.waitFor(() -> (boolean) GameHarness.field(screen, "isMyTurn"));
            game.onRender(() -> {
                List<Integer> ids = new ArrayList<Integer>(mine.keySet());
                ids.sort(null);
                mine.get(ids.get(0)).select(true);
                mine.get(ids.get(ids.size() - 1)).select(true); // two ranks: not a move
                return null;
            });
            game.click(game.waitForText("Đánh"));
            game.click(game.waitForText("Bỏ qua"));
            game.ok();
            awaitTurn(third, 2);
            game.waitFor(() -> (boolean) GameHarness.field(owner, "isSkipping"));
            assertEquals("only the played card left the hand", 13, mine.size());
            third.send(move());

            while (!hand.isEmpty()) {
                awaitTurn(first, 0);
                int card = hand.remove(0);
                first.send(move(card));
                if (!hand.isEmpty()) {
                    game.waitFor(() -> !played.isEmpty() && played.get(0).getLevel() == card
                            && (boolean) GameHarness.field(screen, "isMyTurn"));
                    game.click(game.waitForText("Bỏ qua"));
                    game.ok();
                    awaitTurn(third, 2);
                    third.send(move());
                }
            }
            List<Card> shown = (List<Card>) GameHarness.field(screen, "leftCards");
            game.waitFor(() -> shown.size() == 26 && (boolean) GameHarness.field(owner, "isShowResult"));
            assertFalse(won(owner));
            assertTrue(won(seats(screen).get(0)));
        }
    }

    @Test
    public void aThreeCardRoundShowsEveryHandAndWhoWon() throws Exception {
        try (GameHarness.Player other = new GameHarness.Player()) {
            ThreeCardScreen screen = seatAt(2, other, true, ThreeCardScreen.class);
            game.click(game.waitForText("Sẵn sàng"));
            other.send(ready());
            other.await(DealCardPacket.class);
            List<?> cards = (List<?>) GameHarness.field(screen, "dealedCards");
            game.waitFor(() -> cards.size() == 3);
            game.click(game.waitForText("Đánh"));
            other.send("2|7|0|"); // ShowCard
            UserInfo owner = (UserInfo) GameHarness.field(screen, "owner");
            UserInfo opponent = seats(screen).get(0);
            game.waitFor(() -> cards.size() == 6 && (boolean) GameHarness.field(opponent, "isShowResult"));
            assertTrue((boolean) GameHarness.field(owner, "isShowResult"));
            assertTrue(won(owner) || won(opponent));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPhomRoundDrawsTakesDiscardsLaysDownAndEnds() throws Exception {
        try (GameHarness.Player other = new GameHarness.Player()) {
            PhomScreen screen = seatAt(3, other, false, PhomScreen.class); // alone at the table
            game.click(game.waitForText("Sẵn sàng"));
            List<PhomCard> hand = (List<PhomCard>) GameHarness.field(screen, "myCards");
            game.waitFor(() -> hand.size() == 10);
            String[] turns = {"Bốc bài", "Ăn bài", "Bốc bài", "Bốc bài", "Hạ phỏm"};
            for (String turn : turns) {
                if (!turn.equals("Hạ phỏm")) {
                    discard(screen);
                }
                Actor button = (Actor) GameHarness.field(screen,
                        turn.equals("Bốc bài") ? "getCard" : turn.equals("Ăn bài") ? "takeCard" : "endCard");
                game.waitFor(() -> button.isVisible());
                game.click(button);
            }
            discard(screen);
            UserInfo owner = (UserInfo) GameHarness.field(screen, "owner");
            game.waitFor(() -> (boolean) GameHarness.field(owner, "isShowResult"));
            assertTrue(won(owner));
            assertTrue((long) GameHarness.field(owner, "showPointTime") > 0);
        }
    }

    /** Picks a card that was not taken, once the hand has settled, and discards it. */
    @SuppressWarnings("unchecked")
    private void discard(PhomScreen screen) {
        List<PhomCard> hand = game.onRender(() -> (List<PhomCard>) GameHarness.field(screen, "myCards"));
        Actor discard = (Actor) GameHarness.field(screen, "moveCard");
        game.waitFor(() -> discard.isVisible() && !SVScreen.getCurrentStage().getRoot().hasActions()
                && hand.stream().noneMatch(Actor::hasActions));
        game.click(game.onRender(() -> hand.stream().filter(each -> !each.getDebug()).findFirst().get()));
        game.click(discard);
    }

    @Test
    public void chatShowsOverItsSenderForEveryoneAtTheTable() throws Exception {
        try (GameHarness.Player other = new GameHarness.Player()) {
            TienLenScreen screen = seatAt(1, other, true, TienLenScreen.class);
            Object chat = GameHarness.field(screen, "chat");
            game.type((TextField) GameHarness.field(chat, "typeText"), "xin chao");
            game.click((Actor) GameHarness.field(chat, "sendButton"));
            ChatPacket heard = other.await(ChatPacket.class);
            assertEquals("xin chao", heard.chatContent.trim());
            assertEquals(game.onRender(() -> com.valnero.game.UserManager.getOwner().getUserId()).longValue(), heard.sender);
            UserInfo owner = (UserInfo) GameHarness.field(screen, "owner");
            game.waitFor(() -> (boolean) GameHarness.field(owner, "isShowChat"));

            ChatPacket said = new ChatPacket();
            said.chatContent = "chao ban";
            other.send(said);
            UserInfo opponent = seats(screen).get(0);
            game.waitFor(() -> (boolean) GameHarness.field(opponent, "isShowChat"));
        }
    }

    @Test
    public void anotherPlayerJoiningOrLeavingChangesTheSeats() throws Exception {
        try (GameHarness.Player other = new GameHarness.Player()) {
            TienLenScreen screen = seatAt(1, other, false, TienLenScreen.class);
            assertEquals(1, seats(screen).size());
            JoinRoomPacket join = new JoinRoomPacket();
            join.roomId = game.onRender(() -> com.valnero.game.GameManager.getCurrentRoom().getRoomId());
            other.send(join);
            game.waitFor(() -> seats(screen).size() == 2);
            other.send(new LeaveRoomPacket());
            game.waitFor(() -> seats(screen).size() == 1);
        }
    }
}
