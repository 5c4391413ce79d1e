/*
 * Drives the lobby through the GameHarness rule: tests register or log in, then wait for the scene
 * to settle before reading or clicking actors. The "news.result" system property is set before the
 * lobby is built and changes which buttons it shows, and clearNews removes it after each test so
 * no value carries over. Positions and counts are read inside game.onRender, which returns what
 * its lambda computes. The last test only parses a room-list packet, with no screen involved.
 */
package com.welvatec.us;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.core.SVScreen;
import com.valnero.game.component.ImageSpriteListener;
import com.valnero.game.component.MenuItem;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.room.RoomListInfoPacket;
import com.valnero.screen.LoginScreen;
import com.valnero.screen.MainScreen;
import com.valnero.screen.PurchaseScreen;
import com.valnero.screen.SelectGameTypeScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

/** The lobby: news, free xu, its game tiles; the room list's parsing. */
public class LobbyTest {
    @Rule
    public final GameHarness game = new GameHarness();

    @After
    public void clearNews() {
        // System properties are process-wide, so without this the value would reach later tests in
        // the same JVM.
        System.clearProperty("news.result");
    }

    @Test
    public void theNewsResultChoosesTheLobbyButtons() {
        String name = GameHarness.newName();
        // Set before registering so the lobby built on entry already reflects it; the second half
        // repeats the check with 0.
        System.setProperty("news.result", "1");
        game.registerAndEnterLobby(name, "secret12");
        game.waitFor(() -> game.actors(ImageButton.class).size() == 1); // card exchange
        assertEquals("top-up", 1, game.actors(ImageSpriteListener.class).size());

        System.setProperty("news.result", "0");
        // The first MenuItem leads to LoginScreen, so the lobby is built again after the second
        // log-in, now under value 0.
        game.click(game.actors(MenuItem.class).get(0));
        game.waitForScreen(LoginScreen.class);
        game.logIn(name, "secret12");
        game.waitFor(() -> game.actors(ImageSpriteListener.class).size() == 2); // free xu and top-up
        assertEquals(0, game.actors(ImageButton.class).size());
    }

    /** The lobby's free xu button (news result 0), once it shows. */
    private Actor freeXu() {
        game.waitFor(() -> game.actors(ImageSpriteListener.class).size() == 2);
        // Of the two sprite buttons the one with the smaller x is taken as free xu; PurchaseTest
        // takes the larger x to reach top-up.
        return game.onRender(() -> game.actors(ImageSpriteListener.class).stream()
                .min((a, b) -> Float.compare(a.getX(), b.getX())).get());
    }

    @Test
    public void freeXuIsGrantedThenRefusedForTheDayOrOverTheLimit() {
        System.setProperty("news.result", "0");
        SelectGameTypeScreen lobby = game.registerAndEnterLobby(GameHarness.newName(), "secret12");
        Actor freeXu = freeXu();
        game.click(freeXu);
        game.waitForText("Bạn đã nhận được 1000000 xu miễn phí. Mỗi ngày chỉ được nhận 1 lần");
        // Reads the lobby's private account panel by reflection to watch its xu label.
        Label xu = (Label) GameHarness.field(GameHarness.field(lobby, "account"), "xu");
        // The awaited 1050000 is the 1000000 grant plus the 50000 the new account already held.
        game.waitFor(() -> xu.getText().toString().equals("Xu: 1050000")); // the account panel follows
        game.click(freeXu);
        game.waitForText("Hôm nay bạn đã được nhận thưởng");

        // another account buys xu past 100000 before it claims
        game.onRender(() -> {
            SVScreen.setScreen(new MainScreen());
            return null;
        });
        game.waitForScreen(MainScreen.class);
        // Set to 1 before the top-up screen opens, then back to 0 before returning, so the lobby
        // again shows the free xu button that freeXu looks for.
        System.setProperty("news.result", "1");
        PurchaseScreen topUp = game.topUpScreen();
        game.click((Actor) GameHarness.field(topUp, "exchangeXuButton"));
        Actor tab = (Actor) GameHarness.field(topUp, "exchangeXuMethod");
        game.type(GameHarness.find(tab, TextField.class), "60000");
        game.click(game.buttons(tab, "Đổi xu").get(0));
        // Starting from the 50000 a new account holds, 60000 more makes 110000, over the 100000
        // limit named in the refusal below.
        game.waitForText("Bạn đã nhận được 60000 xu");
        System.setProperty("news.result", "0");
        game.click((Actor) GameHarness.field(topUp, "back"));
        game.waitForScreen(SelectGameTypeScreen.class);
        game.click(freeXu());
        game.waitForText("Bạn còn hơn 100000 xu. Bạn không đủ điều kiện nhận xu");
    }

    @Test
    public void everyGameHasATileInTheLobby() {
        game.registerAndEnterLobby(GameHarness.newName(), "secret12");
        ScrollPane pane = game.actors(ScrollPane.class).get(0);
        int tiles = game.onRender(() -> {
            int count = 0;
            for (Actor tile : ((Table) pane.getActor()).getChildren()) {
                // Counts ImageButtons plus plain Images; the exact class check keeps any Image
                // subclass out of the count.
                count += tile instanceof ImageButton || tile.getClass() == Image.class ? 1 : 0;
            }
            return count;
        });
        assertEquals("Tiến lên solo and regular, Phỏm, fish, Bầu cua, Tài xỉu", 6, tiles);
    }

    @Test
    public void anEmptyRoomListHasNoRooms() {
        // Built from its pipe-separated text alone; an empty list has to parse into a room list of
        // size zero.
        RoomListInfoPacket list = (RoomListInfoPacket) Packet.parsePacket("3|5|0|0|");
        assertEquals(0, list.getRooms().size());
    }
}
