/*
 * Plays card rounds from end to end between the game and extra GameHarness.Player connections that
 * speak the protocol directly. Those players create or join a room, send ready, moves, draws and
 * lay-downs, and read what the server sends them, while the game is driven by clicks and checked
 * through its screens' private fields. seatAt brings the owner to a table the other player opened,
 * awaitTurn keeps the test in step with the server's turn order, and helpers read seats, money
 * labels and win marks. Two tests call the card logic directly, without a table.
 */
package com.welvatec.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.core.SVScreen;
import com.valnero.game.component.Card;
import com.valnero.game.component.ChatFrame;
import com.valnero.game.component.HiddenCard;
import com.valnero.game.component.PhomCard;
import com.valnero.game.component.PhomMove;
import com.valnero.game.component.UserInfo;
import com.valnero.game.component.Info;
import com.valnero.game.UserManager;
import com.valnero.game.commonbean.CardMove;
import com.valnero.game.commonbean.CardMove.InvalidCardMoveException;
import com.valnero.game.network.packet.game.phom.DrawCardPacket;
import com.valnero.game.network.packet.game.phom.PhomPacket;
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
import com.valnero.screen.SelectGameTypeScreen;
import com.valnero.screen.ThreeCardScreen;
import com.valnero.screen.TienLenScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;

/** Tiến lên, three-card and Phỏm rounds and the bet they move, table chat and seats, against the server stand-in. */
public class CardTableTest {
    /**
     * "This card makes no phỏm with your cards, draw a card": shown when the owner tries to take a
     * discard that fits nothing in the hand.
     */
    private static final String TAKE_REFUSED = "Lá bài này không tạo được phỏm với bài của bạn, hãy bốc bài";

    @Rule
    public final GameHarness game = new GameHarness();

    /** The other player opens a table of the game (and stays unless told to leave); the owner joins it by invitation. */
    private <T extends SVScreen> T seatAt(int gameType, GameHarness.Player other, boolean otherStays, Class<T> screen)
            throws Exception {
        // The bet of 10 is the amount that the round tests later expect each loser to pay, and the
        // table takes up to 4 players.
        CreateRoomPacket create = new CreateRoomPacket();
        create.roomName = "bàn";
        create.gameType = gameType;
        create.bet = 10;
        create.maxPlayers = 4;
        other.send(create);
        // The creator's JoinRoomPacket reply carries the new room's id, which the invitation below
        // names.
        int roomId = other.await(JoinRoomPacket.class).roomId;
        if (!otherStays) {
            // When the other player leaves here, the owner joins an empty room;
            // anotherPlayerJoiningOrLeavingChangesTheSeats relies on this.
            other.send(new LeaveRoomPacket());
            other.await(LeaveRoomPacket.class);
        }
        game.registerAndEnterLobby(GameHarness.newName(), "secret12");
        game.tile(0);
        game.waitForScreen(RoomRenderScreen.class);
        // The invitation line carries the game type and the room id. The game shows it as "Player
        // khach invites you to room N, do you want to play?", and ok accepts it.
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

    /**
     * Calling this with no arguments gives an empty move, which the tests send as a pass.
     */
    private static MoveCardPacket move(Integer... cards) {
        MoveCardPacket move = new MoveCardPacket();
        move.cards = cards;
        return move;
    }

    /** The seats, by actorId, as the screen holds them now (a round's end builds them anew). */
    @SuppressWarnings("unchecked")
    private Map<Integer, UserInfo> seats(SVScreen screen) {
        return (Map<Integer, UserInfo>) GameHarness.field(screen, "players");
    }

    private static UserInfo owner(SVScreen screen) {
        return (UserInfo) GameHarness.field(screen, "owner");
    }

    /** What the seat's money label shows. */
    private static String money(UserInfo seat) {
        return ((Label) GameHarness.field(seat, "money")).getText().toString();
    }

    /** Whether the player's panel shows the win mark (else the lose mark). */
    private static boolean won(UserInfo info) {
        Sprite shown = (Sprite) GameHarness.field(info, "result");
        TextureAtlas extra = (TextureAtlas) GameHarness.field(info, "extra");
        // Matching both U and V of the shown sprite against the casino_thang region tells which
        // region the sprite was set from.
        return shown.getU() == extra.findRegion("casino_thang").getU() && shown.getV() == extra.findRegion("casino_thang").getV();
    }

    /** Reads the other player's lines until the turn comes to the actor. */
    private static void awaitTurn(GameHarness.Player other, int actorId) throws Exception {
        // Each await takes one MovePermissionPacket from this player's incoming packets, so
        // permissions for other actors are used up and dropped while waiting.
        while (other.await(MovePermissionPacket.class).actorId != actorId) {
            // another player's turn
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTienLenRoundPlaysRefusesPassesAndEnds() throws Exception {
        // Three players: first (actor 0) opens the table, the owner is invited in, and third
        // (actor 2) joins by room id. All three send ready before the cards are dealt.
        try (GameHarness.Player first = new GameHarness.Player(); GameHarness.Player third = new GameHarness.Player()) {
            TienLenScreen screen = seatAt(1, first, true, TienLenScreen.class);
            JoinRoomPacket join = new JoinRoomPacket();
            join.roomId = game.onRender(() -> com.valnero.game.GameManager.getCurrentRoom().getRoomId());
            third.send(join);
            third.await(JoinRoomPacket.class);
            game.click(game.waitForText("Sẵn sàng"));
            first.send(ready());
            third.send(ready());
            // first's 13 cards, sorted by id so that the highest is at the end.
            List<Integer> hand = new ArrayList<Integer>(Arrays.asList(first.await(DealCardPacket.class).cardIds));
            hand.sort(null);
            Map<Integer, Card> mine = (Map<Integer, Card>) GameHarness.field(screen, "myCards");
            game.waitFor(() -> mine.size() == 13);
            List<Card> played = (List<Card>) GameHarness.field(screen, "movedCards");
            UserInfo owner = owner(screen);

            awaitTurn(first, 0);
            // first leads with its highest card.
            first.send(move(hand.remove(hand.size() - 1)));
            game.waitFor(() -> (boolean) GameHarness.field(screen, "isMyTurn"));
            // Selecting the lowest and the highest id in the owner's hand gives two different
            // ranks, which is not a valid move, so the play click is refused and the owner passes
            // instead.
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
            // Once third has the turn, the owner's seat should show that it is skipping, and the
            // hand still holds all 13 cards because the refused play took none.
            game.waitFor(() -> (boolean) GameHarness.field(owner, "isSkipping"));
            assertEquals("only the played card left the hand", 13, mine.size());
            // third passes with an empty move, which hands the lead back to first.
            third.send(move());

            // first then plays its remaining cards lowest first. After each card but the last, the
            // test waits until that card tops the played pile and the owner has the turn, and both
            // other players pass, so first leads again.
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
            // The 26 shown cards are the 13 each held by the owner and by third, since neither of
            // them played a card. The seats are read again here because the round's end rebuilds
            // them.
            game.waitFor(() -> shown.size() == 26 && (boolean) GameHarness.field(owner(screen), "isShowResult"));
            assertFalse(won(owner(screen)));
            assertTrue(won(seats(screen).get(0)));
            // each loser paid the bet (10 xu) to the winner: every seat shows it, and the lobby after leaving
            assertEquals(Arrays.asList("Xu: 50020", "Xu: 49990", "Xu: 49990"), game.onRender(() ->
                    Arrays.asList(money(seats(screen).get(0)), money(seats(screen).get(1)), money(seats(screen).get(2)))));
            // Image button 0 leaves the table after a confirmation. The room list's back control
            // returns to the lobby, where the owner's xu must match the seat's 49990.
            game.click(game.actors(ImageButton.class).get(0));
            game.waitForText("Bạn có muốn rời khỏi phòng?");
            game.ok();
            game.click((Actor) GameHarness.field(GameHarness.field(game.waitForScreen(RoomRenderScreen.class), "roomList"), "back"));
            game.waitForScreen(SelectGameTypeScreen.class);
            assertEquals("Xu: 49990", ((Label) GameHarness.field(game.actors(Info.class).get(0), "xu")).getText().toString());
        }
    }

    @Test
    public void aThreeCardRoundShowsEveryHandAndWhoWon() throws Exception {
        try (GameHarness.Player other = new GameHarness.Player()) {
            ThreeCardScreen screen = seatAt(2, other, true, ThreeCardScreen.class);
            game.click(game.waitForText("Sẵn sàng"));
            other.send(ready());
            // The deal is awaited on the other player, so both sides have started the round.
            other.await(DealCardPacket.class);
            List<?> cards = (List<?>) GameHarness.field(screen, "dealedCards");
            // The owner's three cards are on screen. After Đánh and the other player's show-card
            // line there are six, and the opponent's result is shown.
            game.waitFor(() -> cards.size() == 3);
            game.click(game.waitForText("Đánh"));
            other.send("2|7|0|"); // ShowCard
            game.waitFor(() -> cards.size() == 6 && (boolean) GameHarness.field(seats(screen).get(0), "isShowResult"));
            UserInfo owner = owner(screen);
            UserInfo opponent = seats(screen).get(0);
            assertTrue((boolean) GameHarness.field(owner, "isShowResult"));
            assertTrue(won(owner) || won(opponent));
            boolean tie = won(owner) && won(opponent); // both winners: no one pays
            assertEquals("the bet moved", new HashSet<String>(tie ? Arrays.asList("Xu: 50000") : Arrays.asList("Xu: 50010", "Xu: 49990")),
                    game.onRender(() -> new HashSet<String>(Arrays.asList(money(owner), money(opponent)))));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTakenCardFindsItsLongestRunAndTheFourOfItsRank() throws Exception {
        // getPhomsByCard is private, so it is called by reflection on a new PhomScreen inside
        // onRender, with the last card of each hand as the taken card.
        java.lang.reflect.Method find = PhomScreen.class.getDeclaredMethod("getPhomsByCard", List.class, PhomCard.class);
        find.setAccessible(true);
        // ids: rank id / 4, suit id % 4; spades 2 to 5 take the 6, and three fives take the last five
        int[][] hands = {{8, 12, 16, 20, 24}, {21, 22, 23, 20}};
        // Trace: 8, 12, 16, 20, 24 are ranks 2 to 6 of suit 0, a run of five ending in 24, and 21,
        // 22, 23, 20 are all rank 5, four of a kind with 20 taken. Each must come back as one move
        // that holds every card, the taken one included.
        for (int[] ids : hands) {
            Set<PhomMove> found = game.onRender(() -> {
                List<PhomCard> cards = new ArrayList<PhomCard>();
                for (int id : ids) {
                    cards.add(new PhomCard(id));
                }
                return (Set<PhomMove>) find.invoke(new PhomScreen(), cards, cards.get(cards.size() - 1));
            });
            int taken = ids[ids.length - 1];
            assertTrue(found.stream().anyMatch(move -> move.getCards().size() == ids.length && levels(move.getCards()).contains(taken)));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPhomRoundDrawsTakesOrIsRefusedDiscardsLaysDownAndEnds() throws Exception {
        try (GameHarness.Player other = new GameHarness.Player()) {
            PhomScreen screen = seatAt(3, other, true, PhomScreen.class); // the other player is first, with 10 cards
            boolean took = false;
            boolean refused = false;
            // Rounds repeat until the owner has both taken a discard and been refused one; the
            // test fails after five rounds.
            for (int round = 0; !took || !refused; round++) {
                assertTrue("a take and a refused take within five rounds", round < 5);
                // The xu, the owner's seat object and the old hand are kept from before the round.
                // They check the payout and the seat rebuild at the end, and let the wait below
                // tell the new deal apart from the old one.
                long before = game.onRender(() -> UserManager.getOwner().getXu());
                UserInfo seat = owner(screen);
                List<PhomCard> last = game.onRender(() -> new ArrayList<PhomCard>(hand(screen)));
                game.click(game.waitForText("Sẵn sàng"));
                other.send(ready());
                List<Integer> hand = new ArrayList<Integer>(Arrays.asList(other.await(DealCardPacket.class).cardIds));
                // The new hand has 9 cards and shares none with the last round's hand.
                game.waitFor(() -> hand(screen).size() == 9 && hand(screen).stream().noneMatch(last::contains));
                Map<Integer, HiddenCard> stacks = (Map<Integer, HiddenCard>) GameHarness.field(screen, "hiddenCards");
                assertTrue("the other player's stack stays through the deal",
                        game.onRender(() -> stacks.values().stream().allMatch(Actor::hasParent)));
                for (int draw = 0; draw <= 4; draw++) {
                    // the other player: draws (not on the round's first move), lays nothing down on its
                    // fourth draw, and discards a card that makes a phỏm with the owner's hand, or one that does not
                    awaitTurn(other, 0);
                    // From the second turn on, the other player draws first, then waits for its
                    // turn again before acting.
                    if (draw > 0) {
                        other.send(new DrawCardPacket());
                        hand.add(other.await(DrawCardPacket.class).cardId);
                        awaitTurn(other, 0);
                    }
                    if (draw == 4) {
                        // On its fifth turn the other player lays down an empty phỏm and discards
                        // its first card, which ends this round's loop.
                        PhomPacket none = new PhomPacket();
                        none.cards = new int[0];
                        other.send(none);
                        awaitTurn(other, 0);
                        other.send(move(hand.get(0)));
                        break;
                    }
                    List<Integer> mine = game.onRender(() -> levels(hand(screen)));
                    // Choosing the discard: a card that fits the owner's hand is thrown only until
                    // the owner has taken once; otherwise a card that fits nothing is thrown, or
                    // else the first card. A refusal is tested when the discard fits nothing and
                    // no refusal has been seen yet.
                    Integer making = hand.stream().filter(card -> makesPhom(mine, card)).findFirst().orElse(null);
                    boolean take = !took && making != null;
                    int discarded = take ? making : hand.stream().filter(card -> !makesPhom(mine, card)).findFirst().orElse(hand.get(0));
                    boolean refuse = !take && !refused && !makesPhom(mine, discarded);
                    hand.remove(Integer.valueOf(discarded));
                    other.send(move(discarded));

                    // the owner: takes the discard or is refused and draws, lays down on the fourth, discards
                    Actor getCard = (Actor) GameHarness.field(screen, "getCard");
                    game.waitFor(() -> getCard.isVisible());
                    // Clicking takeCard takes a fitting discard and draws the refusal for one that
                    // does not fit. After a refusal, the owner draws from getCard as on any other
                    // turn.
                    if (take || refuse) {
                        game.click((Actor) GameHarness.field(screen, "takeCard"));
                    }
                    if (take) {
                        // The taken card is found by its level and its debug flag, the same flag
                        // that discard uses to keep taken cards in the hand.
                        game.waitFor(() -> hand(screen).stream().anyMatch(card -> card.getDebug() && card.getLevel() == discarded));
                        took = true;
                    } else {
                        if (refuse) {
                            game.waitForText(TAKE_REFUSED);
                            refused = true;
                        }
                        game.click(getCard);
                    }
                    // On the fourth turn the owner lays down, and every card the other player is
                    // told was laid must be gone from the owner's hand.
                    if (draw == 3) {
                        Actor layDown = (Actor) GameHarness.field(screen, "endCard");
                        game.waitFor(() -> layDown.isVisible());
                        game.click(layDown);
                        int[] laid = other.await(PhomPacket.class).cards;
                        game.waitFor(() -> levels(hand(screen)).stream().noneMatch(card -> Arrays.stream(laid).anyMatch(each -> each == card)));
                    }
                    discard(screen);
                    // Before the lay-down turn, the hand goes back to 9 cards after each take or
                    // draw and discard. After it the count is smaller, so no count is awaited.
                    if (draw < 3) {
                        game.waitFor(() -> hand(screen).size() == 9);
                    }
                }
                // The round is over once the owner's seat object has been replaced and shows its
                // result.
                game.waitFor(() -> owner(screen) != seat && (boolean) GameHarness.field(owner(screen), "isShowResult"));
                UserInfo owner = owner(screen);
                assertTrue((long) GameHarness.field(owner, "showPointTime") > 0);
                assertNotEquals("the owner's points count, whatever its place in the result", "0 điểm",
                        game.onRender(() -> ((Label) GameHarness.field(owner, "point")).getText().toString()));
                // The owner gains or loses the bet of 10 xu, as its win mark shows.
                long after = before + (won(owner) ? 10 : -10);
                game.waitFor(() -> UserManager.getOwner().getXu() == after);
                assertEquals("Xu: " + after, game.onRender(() -> money(owner)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<PhomCard> hand(PhomScreen screen) {
        return (List<PhomCard>) GameHarness.field(screen, "myCards");
    }

    private static List<Integer> levels(List<PhomCard> cards) {
        List<Integer> levels = new ArrayList<Integer>();
        cards.forEach(card -> levels.add(card.getLevel()));
        return levels;
    }

    /** Whether the card makes a phỏm with the hand: three of a rank, or three in a row of its suit (rank id / 4, suit id % 4). */
    private static boolean makesPhom(List<Integer> hand, int card) {
        // Ids of one suit step by 4 per rank, so card - 4 and card + 4 are the card's neighbours
        // in its suit. Example: with 8 and 12 in the hand and card 16, below is 12 and card - 8 is
        // 8, so the card makes a run.
        boolean below = hand.contains(card - 4);
        boolean above = hand.contains(card + 4);
        // The rank test needs two other cards of the card's rank in the hand.
        return hand.stream().filter(held -> held / 4 == card / 4).count() >= 2
                || below && (above || hand.contains(card - 8)) || above && hand.contains(card + 8);
    }

    /** Discards, once the hand has settled, the card that was not taken with the fewest cards of its rank or near it in its suit. */
    private void discard(PhomScreen screen) {
        Actor discard = (Actor) GameHarness.field(screen, "moveCard");
        // Waits until the discard control is visible and no stage or hand animation is running, so
        // the click lands where the chosen card is shown.
        game.waitFor(() -> discard.isVisible() && !SVScreen.getCurrentStage().getRoot().hasActions()
                && hand(screen).stream().noneMatch(Actor::hasActions));
        // Each untaken card is scored by the other cards that share its rank or lie within two
        // ranks of it in its suit. Example: for a hand of 8, 12 and 40, cards 8 and 12 score one
        // each and 40 scores none, so 40 is discarded.
        game.click(game.onRender(() -> {
            List<Integer> levels = levels(hand(screen));
            return hand(screen).stream().filter(each -> !each.getDebug()).min(Comparator.comparingLong(each -> levels.stream()
                    .filter(held -> held != each.getLevel() && (held / 4 == each.getLevel() / 4
                            || held % 4 == each.getLevel() % 4 && Math.abs(held / 4 - each.getLevel() / 4) <= 2)).count())).get();
        }));
        game.click(discard);
    }

    @Test
    public void aStreakEndsBelowTheTwo() {
        // ids: value id / 4, and value 12 is the two; K, A, 2 is no streak, J, Q, K is one
        Integer[][] moves = {{40, 44, 48}, {36, 40, 44}};
        // 40, 44, 48 are values 10, 11, 12, and 36, 40, 44 are values 9, 10, 11. Both
        // constructors, from ids and from Card objects, must refuse the first move and read the
        // second as a streak. An assertion that fails inside the try throws an AssertionError,
        // which the catch does not take.
        for (int i = 0; i < moves.length; i++) {
            com.valnero.game.commonbean.Card[] cards = new com.valnero.game.commonbean.Card[3];
            for (int j = 0; j < 3; j++) {
                cards[j] = com.valnero.game.commonbean.Card.getCard(moves[i][j]);
            }
            for (Object[] move : new Object[][] {moves[i], cards}) {
                try {
                    CardMove played = move instanceof Integer[] ? new CardMove((Integer[]) move) : new CardMove((com.valnero.game.commonbean.Card[]) move);
                    assertEquals(1, i);
                    assertEquals(CardMove.MOVE_TYPE_STREAK, played.getMoveType());
                } catch (InvalidCardMoveException refused) {
                    assertEquals(0, i);
                }
            }
        }
    }

    @Test
    public void chatShowsOverItsSenderForEveryoneAtTheTable() throws Exception {
        try (GameHarness.Player other = new GameHarness.Player()) {
            TienLenScreen screen = seatAt(1, other, true, TienLenScreen.class);
            Object chat = GameHarness.field(screen, "chat");
            // ":love:" is sent as the character of emoticon 21, so the other player hears "xin
            // chao " followed by that character.
            game.type((TextField) GameHarness.field(chat, "typeText"), "xin chao :love:");
            game.click((Actor) GameHarness.field(chat, "sendButton"));
            ChatPacket heard = other.await(ChatPacket.class);
            assertEquals("xin chao " + (char) ((ChatFrame) chat).getEmoticon(21), heard.chatContent.trim());
            // Checks that the alpha of Color.DARK_GRAY is still 1, so nothing has changed the
            // library's shared constant.
            assertEquals("the seats leave the library's grey as it is", 1, com.badlogic.gdx.graphics.Color.DARK_GRAY.a, 0);
            // The packet's sender must be the owner's user id.
            assertEquals(game.onRender(() -> com.valnero.game.UserManager.getOwner().getUserId()).longValue(), heard.sender);
            UserInfo owner = (UserInfo) GameHarness.field(screen, "owner");
            game.waitFor(() -> (boolean) GameHarness.field(owner, "isShowChat"));
            // a turn starting under the bubble keeps both
            game.onRender(() -> {
                // startTimer is called while the bubble is up. 300 ms later the bubble is still
                // shown and the timer's degrees have not gone past -90.
                owner.startTimer();
                return null;
            });
            Thread.sleep(300);
            assertTrue(game.onRender(() -> (boolean) GameHarness.field(owner, "isShowChat")));
            assertTrue(game.onRender(() -> (float) GameHarness.field(owner, "degrees")) > -90);

            ChatPacket said = new ChatPacket();
            said.chatContent = "chao ban";
            // A chat from the other player shows a bubble over that player's seat.
            other.send(said);
            UserInfo opponent = seats(screen).get(0);
            game.waitFor(() -> (boolean) GameHarness.field(opponent, "isShowChat"));

            // a money change counts the label up over two seconds
            game.onRender(() -> {
                // goldChanged(1000) starts the label counting up. substring(4) drops "Xu: ", and
                // any value above 50100 shows that the count is moving.
                opponent.goldChanged(1000);
                return null;
            });
            game.waitFor(() -> Long.parseLong(money(opponent).substring(4)) > 50100);
        }
    }

    @Test
    public void anotherPlayerJoiningOrLeavingChangesTheSeats() throws Exception {
        try (GameHarness.Player other = new GameHarness.Player()) {
            // The other player leaves right after opening the table, so the owner's seat is the
            // only one. Joining and then leaving again grows the seat map and then shrinks it.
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
