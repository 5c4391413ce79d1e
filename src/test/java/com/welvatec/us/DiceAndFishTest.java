/*
 * End-to-end tests that drive the headless game through the GameHarness rule and read the screens'
 * private fields by reflection to check what a round did. Each game test registers a fresh
 * account, opens a table from the lobby, clicks actors, and waits on the render thread for labels,
 * fields or the balance to change. The balance checks count from a starting 50000 xu. One test
 * checks the order of fish death frames only. The last test adds two raw socket players so the
 * owner joins an occupied fish table.
 */
package com.welvatec.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.core.SVScreen;
import com.game.fishshooting.component.Coin;
import com.game.fishshooting.component.FishFactory;
import com.game.fishshooting.data.FishFrame;
import com.game.fishshooting.component.Fish;
import com.game.fishshooting.component.Gun;
import com.game.fishshooting.component.GunBullet;
import com.valnero.game.UserManager;
import com.valnero.game.network.packet.game.fishshooting.FishKilledPacket;
import com.valnero.game.network.packet.system.MoneyChangedPacket;
import com.valnero.screen.BauCuaScreen;
import com.valnero.screen.FishShootingScreen;
import com.valnero.screen.RoomRenderScreen;
import com.valnero.screen.SelectGameTypeScreen;
import com.valnero.screen.TaiXiuScreen;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

/** Tài xỉu and Bầu cua rounds and fish shooting, against the server stand-in. */
public class DiceAndFishTest {
    /**
     * Each test gets its own game, started before it and stopped after it.
     */
    @Rule
    public final GameHarness game = new GameHarness();

    /** Registers, then opens a room of the lobby's Tài xỉu (5) or Bầu cua (4) tile with a room bet of 100 xu. */
    private <T extends SVScreen> T quickRoom(int tile, Class<T> screen) {
        // A unique name each call, so no test meets an account left by another.
        return game.quickRoom(game.registerAndEnterLobby(GameHarness.newName(), "secret12"), tile, screen);
    }

    @Test
    public void aTaiXiuRoundTakesChipsRollsAndPays() {
        TaiXiuScreen screen = quickRoom(5, TaiXiuScreen.class);
        game.click(game.waitForText("Sẵn sàng"));
        game.waitForText("Người chơi bắt đầu đặt cược");
        List<?> chips = (List<?>) GameHarness.field(screen, "bets");
        Actor[] slots = (Actor[]) GameHarness.field(screen, "slots");
        // slots[0] is only a fallback; the loop keeps the last slot whose user object is -1 or -6.
        // Each slot's user object must be an Integer.
        Actor one = slots[0], six = slots[0];
        for (Actor slot : slots) {
            one = (Integer) slot.getUserObject() == -1 ? slot : one;
            six = (Integer) slot.getUserObject() == -6 ? slot : six;
        }
        // tài and xỉu cover the totals 4..17, a die showing 1 or 6 the triples: every roll wins something
        Object[][] bets = {{"tai", "tài"}, {"xiu", "xỉu"}, {one, "số 1"}, {six, "số 6"}};
        for (Object[] bet : bets) {
            int before = chips.size();
            // Strings name the screen field holding the tài or xỉu actor, while die slots are
            // clicked directly.
            game.click(bet[0] instanceof Actor ? (Actor) bet[0] : (Actor) GameHarness.field(screen, (String) bet[0]));
            // The first chip, which the confirmation text shows as an amount of 1.
            game.click(((Actor[]) GameHarness.field(screen, "chips"))[0]);
            game.waitForText("Bạn muốn đặt cược vào cửa " + bet[1] + " với số tiền 1");
            game.ok();
            // A bet counts only once the screen's bets list has grown by one. The size taken
            // before the click stays fixed for the lambda.
            game.waitFor(() -> chips.size() == before + 1);
        }
        game.click((Actor) GameHarness.field(screen, "bowl"));
        game.waitFor(() -> ((Label) GameHarness.field(screen, "dialogMessage")).getText().toString().startsWith("Bạn đã thắng "));
        String message = game.onRender(() -> ((Label) GameHarness.field(screen, "dialogMessage")).getText().toString());
        // Strips every non-digit, so "Bạn đã thắng 7" gives 7.
        long amount = Long.parseLong(message.replaceAll("\\D", ""));
        assertTrue(amount >= 2);
        Label money = (Label) GameHarness.field(screen, "gold");
        // Four chips of 1 leave 49996. A win of 7 must then show "Tiền : 50003".
        game.waitFor(() -> money.getText().toString().equals("Tiền : " + (50000 - 4 + amount))); // the table's money label
        // The ready button is back on the stage, so another round can start.
        assertTrue(game.onRender(() -> ((Actor) GameHarness.field(screen, "ready")).getStage() != null));
    }

    @Test
    public void aBauCuaRoundKeepsTheStakeLimitsShakesAndPays() throws Exception {
        BauCuaScreen screen = quickRoom(4, BauCuaScreen.class);
        TextButton play = (TextButton) GameHarness.field(screen, "playButton");
        game.click(play);
        Actor[] symbols = (Actor[]) GameHarness.field(screen, "betSlots");
        // one room bet (100) on each symbol, four more on the first: the most a round takes (10 × 100)
        for (int i = 0; i < 10; i++) {
            // The total expected after i + 1 clicks: i = 9 gives 1000.
            int total = 100 * (i + 1);
            // Clicks 0..5 hit each symbol once, and clicks 6..9 all hit symbol 0.
            game.click(symbols[i < 6 ? i : 0]);
            game.waitFor(() -> (int) GameHarness.field(screen, "totalBetValue") == total);
        }
        // An eleventh bet would bring the total to 1100.
        game.click(symbols[1]);
        game.waitFor(() -> ((Actor) GameHarness.field(screen, "maxMoney")).hasActions()); // over the limit: flashes
        // The same button, clicked again after betting, starts the shake.
        game.click(play);
        Label result = (Label) GameHarness.field(screen, "resultLabel");
        // Polls by hand for up to 15 s, longer than waitFor's 10 s limit, and stops once the
        // result label has text.
        for (int second = 0; second < 15 && game.onRender(() -> result.getText().length() == 0); second++) {
            Thread.sleep(1000); // the bowl shakes for about 7 s
        }
        String text = game.onRender(() -> result.getText().toString());
        assertTrue(text, text.startsWith("Bạn đã thắng "));
        long amount = Long.parseLong(text.replaceAll("\\D", ""));
        // Stakes of 1000 are taken, and the shown win is added back.
        assertEquals(50000 - 1000 + amount, game.onRender(() -> UserManager.getOwner().getXu()).longValue());
        // once the shake is over, a money change shows the balance again
        long topped = game.onRender(() -> {
            // Runs on the render thread. It raises the balance by 1 and hands the screen a
            // money-change packet directly, without the server. It returns the new balance for the
            // label check.
            UserManager.getOwner().addMoney(1);
            screen.receivePacket(new MoneyChangedPacket());
            return UserManager.getOwner().getXu();
        });
        Label balance = (Label) GameHarness.field(screen, "ownerMoney");
        game.waitFor(() -> balance.getText().toString().equals("Số tiền đang có: " + topped));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fishSwimShotsHitAndKillAndANewWaveComes() throws Exception {
        game.registerAndEnterLobby(GameHarness.newName(), "secret12");
        // Tile 3 is the fish game. playNow is the room list's quick-join button.
        game.tile(3);
        RoomRenderScreen list = game.waitForScreen(RoomRenderScreen.class);
        game.click((Actor) GameHarness.field(list, "playNow"));
        FishShootingScreen screen = game.waitForScreen(FishShootingScreen.class);
        Map<Integer, Fish> fishes = (Map<Integer, Fish>) GameHarness.field(screen, "fishes");
        game.waitFor(() -> !fishes.isEmpty());
        Fish first = game.onRender(() -> fishes.values().iterator().next());
        float x = game.onRender(first::getX);
        // The fish counts as swimming once its x differs from the value first read.
        game.waitFor(() -> first.getX() != x);

        Gun gun = (Gun) GameHarness.field(screen, "ownerGun");
        game.click((Actor) GameHarness.field(screen, "prevGun"));
        game.waitFor(() -> gun.getData().getGunType() == 9);
        game.click((Actor) GameHarness.field(screen, "nextGun"));
        // nextGun from type 9 wraps round to type 1, and prevGun wraps back again.
        game.waitFor(() -> gun.getData().getGunType() == 1);
        game.click((Actor) GameHarness.field(screen, "prevGun"));
        game.waitFor(() -> gun.getData().getGunType() == 9); // 45 a hit: more than any fish holds

        long before = game.onRender(() -> UserManager.getOwner().getXu());
        Actor touch = (Actor) GameHarness.field(screen, "touchListener");
        boolean webShown = false;
        boolean coinsFlew = false;
        // Up to 100 shots, stopping as soon as currentStage leaves 1, that is when the first wave
        // is gone.
        for (int shot = 0; shot < 100 && (int) GameHarness.field(screen, "currentStage") == 1; shot++) {
            Fish target = game.onRender(() -> fishes.values().stream()
                    .filter(fish -> fish.hasParent() && fish.getX() > 50 && fish.getX() < 900).findFirst().orElse(null));
            if (target != null) {
                // The fish's coordinates are used as a point local to the touch listener actor.
                game.clickAt(touch, game.onRender(target::getX), game.onRender(target::getY));
            }
            // Gives bullets and coins time to move between shots.
            Thread.sleep(150);
            // Nets and coins last only briefly, so both flags are accumulated with |= over all
            // shots.
            webShown |= game.actors(GunBullet.class).stream().anyMatch(bullet -> (boolean) GameHarness.field(bullet, "isHit"));
            coinsFlew |= !game.actors(Coin.class).isEmpty();
        }
        assertEquals("every fish of the first wave was shot", 2, (int) GameHarness.field(screen, "currentStage"));
        assertTrue(webShown);
        assertTrue(coinsFlew);
        // Waits until every coin has landed before the balance is read.
        game.waitFor(() -> game.actors(Coin.class).isEmpty());
        long after = game.onRender(() -> UserManager.getOwner().getXu());
        assertTrue(after > before);
        Label money = (Label) GameHarness.field(screen, "money");
        // a bullet still in flight may credit one more fish, so the label is checked against the balance of the moment
        game.waitFor(() -> money.getText().toString().endsWith(": " + UserManager.getOwner().getXu()));

        // a fish killed by a player with no gun here leaves the table all the same
        game.waitFor(() -> !fishes.isEmpty());
        // Any fish still in the map.
        int fishId = game.onRender(() -> fishes.keySet().iterator().next());
        FishKilledPacket killed = new FishKilledPacket();
        killed.fishId = fishId;
        // 99 matches no gun at the table.
        killed.killerActorId = 99;
        // Sent to every connection, the game's included, as its wire string.
        GameHarness.server.broadcast(killed.toString());
        // The fish must be removed from the screen's map.
        game.waitFor(() -> !fishes.containsKey(fishId));
    }

    @Test
    public void tenAndTwelveFrameDeathsPlayInOrder() {
        // Two death animations, one of ten frames and one of twelve.
        for (String name : new String[] {"fish7", "shark1"}) {
            // A wire fish with only its name set. FishFactory builds the fish, whose data holds
            // the death frames.
            com.valnero.game.network.packet.game.fishshooting.FishData wire = new com.valnero.game.network.packet.game.fishshooting.FishData();
            wire.fishName = name;
            FishFrame[] dying = game.onRender(() -> ((com.game.fishshooting.data.FishData)
                    GameHarness.field(FishFactory.getFish(wire), "data")).getDeadImages());
            for (int i = 1; i < dying.length; i++) {
                // Each frame index must be one more than the one before it, such as 3 then 4.
                assertEquals(name, dying[i - 1].getIndex() + 1, dying[i].getIndex());
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPlayerAcrossTheTableSeesEachGunAtItsOwnSeat() throws Exception {
        // Two socket players, each registered on connect, closed by try-with-resources.
        try (GameHarness.Player first = new GameHarness.Player(); GameHarness.Player second = new GameHarness.Player()) {
            com.valnero.game.network.packet.room.CreateRoomPacket create = new com.valnero.game.network.packet.room.CreateRoomPacket();
            create.gameType = 6;
            create.maxPlayers = 4;
            first.send(create);
            // The creator's reply carries the new room's id.
            int roomId = first.await(com.valnero.game.network.packet.room.JoinRoomPacket.class).roomId;
            com.valnero.game.network.packet.room.JoinRoomPacket join = new com.valnero.game.network.packet.room.JoinRoomPacket();
            join.roomId = roomId;
            second.send(join);
            second.await(com.valnero.game.network.packet.room.JoinRoomPacket.class);
            game.registerAndEnterLobby(GameHarness.newName(), "secret12");
            game.tile(3);
            game.waitForScreen(RoomRenderScreen.class);
            // A raw protocol line inviting the owner into that room from "khach". The dialog in
            // the next line quotes it.
            GameHarness.server.broadcast("3|11|0|6|" + roomId + "|khach|");
            game.waitForText("Người chơi khach mời bạn vào phòng " + roomId + ", bạn có muốn vào chơi không?");
            game.ok();
            FishShootingScreen screen = game.waitForScreen(FishShootingScreen.class); // at seat 2, across the table
            // The creator leaves, so only the second player's gun and the owner's remain.
            first.send(new com.valnero.game.network.packet.room.LeaveRoomPacket());
            game.waitFor(() -> ((Map<?, ?>) GameHarness.field(screen, "guns")).size() == 2);
            Map<Integer, Gun> guns = (Map<Integer, Gun>) GameHarness.field(screen, "guns");
            // The owner's gun sits at y 20. Seat 1's gun sits at a quarter of the screen width.
            assertEquals("the owner's gun at the bottom", 20, guns.get(2).getY(), 0.1);
            assertEquals("seat 1 across the table, at the top left", SVScreen.getWidth() / 4, guns.get(1).getX(), 0.1);
        }
    }
}
