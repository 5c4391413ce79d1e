/*
 * Plays one account through the room screens while GameHarness.Player instances act as other
 * players, sending packets such as CreateRoomPacket and awaiting replies of a given packet class.
 * Room lists refresh on their own, so rows polls the list's table until the wanted room id
 * appears, and row then picks that room's row; both read each row's private "info" through
 * GameHarness.field. roomList reads the current screen's list to reach its back and vip buttons.
 * Players are opened in try-with-resources or closed in finally, so their connections close even
 * when a wait fails.
 */
package com.welvatec.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.core.SVScreen;
import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.bean.RoomInfo;
import com.valnero.game.component.Room;
import com.valnero.game.network.packet.room.CreateRoomPacket;
import com.valnero.game.network.packet.room.JoinRoomPacket;
import com.valnero.game.network.ClientHandler;
import com.valnero.game.network.packet.room.PlayerListPacket;
import com.valnero.game.network.packet.room.ReadyInfoPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.room.SearchRoomPacket;
import com.valnero.screen.BauCuaScreen;
import com.valnero.screen.FishShootingScreen;
import com.valnero.screen.RoomRenderScreen;
import com.valnero.screen.SelectGameTypeScreen;
import com.valnero.screen.ThreeCardScreen;
import com.valnero.screen.TienLenScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/** Room lists, creating, joining, play now, invitations and leaving a table. */
public class RoomTest {
    @Rule
    public final GameHarness game = new GameHarness();

    /** The rooms that the list shows, once the 5-second refresh has brought the room of the id. */
    private List<RoomInfo> rows(int roomId) {
        // The table is fetched once; its children are read again on each poll because the refresh
        // can change them.
        Table data = (Table) game.actors(ScrollPane.class).get(0).getActor();
        List<RoomInfo> rooms = new ArrayList<RoomInfo>();
        game.waitFor(() -> {
            // Emptied on each poll so the returned list is exactly the snapshot in which the room
            // was found.
            rooms.clear();
            for (Actor row : data.getChildren()) {
                rooms.add((RoomInfo) GameHarness.field(row, "info"));
            }
            return rooms.stream().anyMatch(room -> room.getRoomId() == roomId);
        });
        return rooms;
    }

    /** The row of the room, once the list shows it. */
    private Room row(int roomId) {
        // Waits first, so the search below finds the row unless the list changes between the two
        // reads, in which case it returns null.
        rows(roomId);
        Table data = (Table) game.actors(ScrollPane.class).get(0).getActor();
        return game.onRender(() -> {
            for (Actor row : data.getChildren()) {
                if (((RoomInfo) GameHarness.field(row, "info")).getRoomId() == roomId) {
                    return (Room) row;
                }
            }
            return null;
        });
    }

    private Object roomList() {
        return GameHarness.field(SVScreen.getCurrentScreen(), "roomList");
    }

    /**
     * The tests pass null for open tables and a password for locked ones.
     */
    private static CreateRoomPacket room(int gameType, int bet, int betType, int maxPlayers, String password) {
        CreateRoomPacket create = new CreateRoomPacket();
        create.roomName = "bàn";
        create.gameType = gameType;
        create.bet = bet;
        create.betType = betType;
        create.maxPlayers = maxPlayers;
        create.password = password;
        return create;
    }

    @Test
    public void eachTileOpensItsListFilteredByBetTypeAndSeats() throws Exception {
        game.registerAndEnterLobby(GameHarness.newName(), "secret12");
        // Titles expected on the room list of tiles 0 to 3, in that order.
        String[] titles = {"TIẾN LÊN SOLO", "TIẾN LÊN", "PHỎM", "BẮN CÁ"};
        for (int i = 0; i < titles.length; i++) {
            game.tile(i);
            game.waitForScreen(RoomRenderScreen.class);
            game.waitForText(titles[i]);
            game.click((Actor) GameHarness.field(roomList(), "back"));
            game.waitForScreen(SelectGameTypeScreen.class);
        }
        try (GameHarness.Player other = new GameHarness.Player()) {
            // Game type 1, bet 10, bet type 1 and two seats; the brackets in the name check that
            // it is shown as typed.
            CreateRoomPacket named = room(1, 10, 1, 2, null);
            named.roomName = "bàn [vip]";
            other.send(named);
            // The creator is seated in the new room, so the JoinRoomPacket reply carries its id.
            int goldRoom = other.await(JoinRoomPacket.class).roomId;
            game.tile(0);
            game.waitForScreen(RoomRenderScreen.class);
            // Waits for room 1; the normal list of tile 0 may then hold only game type 1, two
            // seats and bet type 0.
            List<RoomInfo> normal = rows(1);
            assertTrue(normal.stream().allMatch(room -> room.getGameType() == 1 && room.getMaxPlayer() == 2 && room.getBetType() == 0));
            // The vip button switches the filter to bet type 1, where the room just created must
            // appear with its name intact.
            game.click((Actor) GameHarness.field(roomList(), "vip"));
            List<RoomInfo> vip = rows(goldRoom);
            assertTrue(vip.stream().allMatch(room -> room.getMaxPlayer() == 2 && room.getBetType() == 1));
            assertTrue(vip.stream().anyMatch(room -> room.getRoomName().equals("bàn [vip]")));
        }
        game.click((Actor) GameHarness.field(roomList(), "back"));
        game.waitForScreen(SelectGameTypeScreen.class);
        game.tile(1);
        game.waitForScreen(RoomRenderScreen.class);
        // Tile 1 lists the same game type, but only four-seat rooms.
        List<RoomInfo> regular = rows(2);
        assertTrue(regular.stream().allMatch(room -> room.getGameType() == 1 && room.getMaxPlayer() == 4));
    }

    @Test
    public void creatingARoomChecksTheBetThenSeatsTheCreator() {
        game.registerAndEnterLobby(GameHarness.newName(), "secret12");
        game.tile(1);
        RoomRenderScreen screen = game.waitForScreen(RoomRenderScreen.class);
        game.click((Actor) GameHarness.field(screen, "createRoom"));
        CheckBox seats = (CheckBox) GameHarness.field(screen, "isSolo");
        assertEquals("an unchecked box names the four-player room", "Phòng 4 người", seats.getText().toString());
        TextField bet = (TextField) GameHarness.field(screen, "bet");
        Actor ok = (Actor) GameHarness.field(screen, "createRoomButton");
        // 5001 is one over the 5000 gold a fresh account holds, the smallest bet refused for
        // money; 5000 then passes.
        game.expectRefused(bet, ok, new String[][] {{"abc", "Vui lòng nhập mức cược đúng"},
                {"0", "Mức cược phải lớn hơn 0"}, {"5001", "Bạn không đủ tiền"}});
        game.type(bet, "5000");
        game.click(ok);
        game.waitForScreen(TienLenScreen.class);
        RoomInfo room = game.onRender(GameManager::getCurrentRoom);
        assertEquals(5000, room.getBetMoney());
        // A room created from this screen gets bet type 1, the type the vip filter lists.
        assertEquals(1, room.getBetType());
        // The one seated player is the creator.
        assertEquals(UserManager.getOwner().getUserId(), room.getPlayers().values().iterator().next().getUserId());
    }

    @Test
    public void theBauCuaTileCreatesARoomAndLeavingGoesBackToTheLobby() {
        SelectGameTypeScreen lobby = game.registerAndEnterLobby(GameHarness.newName(), "secret12");
        // Tile 4 creates a room at once and opens BauCuaScreen; its game type is 5, not the tile
        // index.
        game.quickRoom(lobby, 4, BauCuaScreen.class);
        assertEquals(5, game.onRender(() -> GameManager.getCurrentRoom().getGameType()).intValue());
        game.click(game.actors(ImageButton.class).get(0));
        game.waitForScreen(SelectGameTypeScreen.class);
        // a late ready mark for the room just left, and an empty seat list, find no room and no host
        ReadyInfoPacket late = new ReadyInfoPacket();
        late.isReady = true;
        game.onRender(() -> {
            // The ready mark goes straight into a new ClientHandler with a null session while no
            // room is current; handling it must not throw.
            new ClientHandler().messageReceived(null, late.toString());
            return null;
        });
        RoomInfo empty = RoomInfo.getRoomInfo(new RoomInfoPacket());
        PlayerListPacket nobody = new PlayerListPacket();
        // Built from an empty list, so appending it gives a room with no players and therefore no
        // host.
        nobody.build(new ArrayList<>());
        empty.appendPlayer(nobody);
        assertNull(empty.getHost());
    }

    @Test
    public void aLockedRowAsksItsPasswordAndLeavingReturnsToTheList() throws Exception {
        try (GameHarness.Player other = new GameHarness.Player()) {
            // Game type 3 locked with "khoa"; it shows on the list of tile 2.
            other.send(room(3, 10, 0, 4, "khoa"));
            int locked = other.await(JoinRoomPacket.class).roomId;
            game.registerAndEnterLobby(GameHarness.newName(), "secret12");
            game.tile(2);
            RoomRenderScreen screen = game.waitForScreen(RoomRenderScreen.class);
            Room row = row(locked);
            Actor passwordDialog = (Actor) GameHarness.field(screen, "passwordDialog");
            game.click(row);
            game.waitForText("Nhập mật khẩu");
            game.type((TextField) GameHarness.field(screen, "confirmPassword"), "sai");
            game.click(GameHarness.withText(passwordDialog, "Ok"));
            game.waitForText("Sai mật khẩu");
            // Closes the wrong-password notice before the row is tapped again.
            game.ok();
            game.click(row);
            game.type((TextField) GameHarness.field(screen, "confirmPassword"), "khoa");
            game.click(GameHarness.withText(passwordDialog, "Ok"));
            game.waitForScreen(com.valnero.screen.PhomScreen.class);
            // The other player sees two seated after the join and, below, one after leaving.
            assertEquals(2, other.await(PlayerListPacket.class).size);

            game.click(game.actors(ImageButton.class).get(0));
            // Leaving asks for confirmation; OK returns to the room list, not the lobby.
            game.waitForText("Bạn muốn thoát ra khỏi phòng?");
            game.ok();
            game.waitForScreen(RoomRenderScreen.class);
            assertEquals(1, other.await(PlayerListPacket.class).size);
        }
    }

    @Test
    public void invitationsJoinOrShowWhyNot() throws Exception {
        try (GameHarness.Player other = new GameHarness.Player()) {
            other.send(room(1, 10, 0, 4, "khoa"));
            int locked = other.await(JoinRoomPacket.class).roomId;
            // Bet 10000 with bet type 1, over the 5000 gold of a fresh account, so accepting an
            // invitation there is refused for money.
            other.send(room(1, 10000, 1, 4, null));
            int dear = other.await(JoinRoomPacket.class).roomId;
            other.send(room(1, 10, 0, 1, null)); // the other player stays at this one
            int full = other.await(JoinRoomPacket.class).roomId;
            game.registerAndEnterLobby(GameHarness.newName(), "secret12");
            game.tile(0);
            game.waitForScreen(RoomRenderScreen.class);
            // Broadcast by the harness server; accepting opens ThreeCardScreen straight from the
            // room list.
            GameHarness.server.broadcast("3|11|0|2|3|khach|"); // the three-card table, which has no tile
            game.waitForText("Người chơi khach mời bạn vào phòng 3, bạn có muốn vào chơi không?");
            game.ok();
            game.waitForScreen(ThreeCardScreen.class);
            // Back, then OK to confirm leaving, returns to the list the invitation interrupted.
            game.click(GameHarness.withText(com.core.SVScreen.getCurrentStage().getRoot(), "Back"));
            game.ok();
            game.waitForScreen(RoomRenderScreen.class);
            // Room ids paired with the refusal each must produce: an unknown id, a locked room
            // entered without its password, a room with no free seat and one whose bet is too
            // high.
            Object[][] invitations = {{99999, "Không tồn tại phòng"}, {locked, "Sai mật khẩu"},
                    {full, "Phòng đã đầy"}, {dear, "Bạn không đủ tiền, bạn có muốn nạp thêm tiền không?"}};
            for (Object[] invitation : invitations) {
                // Only the room id changes between invitations; the inviter stays "khach".
                GameHarness.server.broadcast("3|11|0|1|" + invitation[0] + "|khach|");
                game.waitForText("Người chơi khach mời bạn vào phòng " + invitation[0] + ", bạn có muốn vào chơi không?");
                game.ok();
                game.waitForText((String) invitation[1]);
            }
            // The last refusal offers a top-up, so OK here opens the purchase screen.
            game.ok(); // the top-up screen, where the money can be found
            game.waitForScreen(com.valnero.screen.PurchaseScreen.class);
        }
    }

    @Test
    public void playNowSeatsThePlayerOrSaysNoRoomFits() throws Exception {
        game.registerAndEnterLobby(GameHarness.newName(), "secret12");
        List<GameHarness.Player> others = new ArrayList<GameHarness.Player>();
        try {
            SearchRoomPacket search = new SearchRoomPacket();
            search.roomType = 6;
            // Keeps adding players, each searching the same room type, until one gets a
            // SearchRoomPacket back instead of another room packet; from then on play now is
            // expected to find no fitting room.
            while (true) {
                GameHarness.Player other = new GameHarness.Player();
                others.add(other);
                other.send(search);
                if (other.await(com.valnero.game.network.packet.room.RoomPacket.class) instanceof SearchRoomPacket) {
                    break;
                }
            }
            game.tile(3);
            RoomRenderScreen screen = game.waitForScreen(RoomRenderScreen.class);
            game.click((Actor) GameHarness.field(screen, "playNow"));
            game.waitForText("Không tìm thấy phòng phù hợp");
            // Closing the first player opens a place, so the second play now seats this account at
            // a fish-shooting table.
            others.remove(0).close();
            game.click((Actor) GameHarness.field(screen, "playNow"));
            game.waitForScreen(FishShootingScreen.class);
        } finally {
            // Runs even when a wait above fails, so no player connection outlives the test.
            for (GameHarness.Player other : others) {
                other.close();
            }
        }
        // Checked after the others have closed: the current room still lists this account.
        assertFalse(game.onRender(() -> GameManager.getCurrentRoom().getPlayers().isEmpty()));
    }
}
