/*
 * Opens the top-up screen with game.topUpScreen, switches its tabs by clicking private buttons
 * read through GameHarness.field, and checks dialog text, the owner's gold and xu, and what the
 * harness records in game.sms, game.purchases and game.clipboard. front reads the Stack of tab
 * panes to tell which pane is on top. The unpaid purchase test shows a fresh account holding 5000
 * gold, and the gold figures below are worked from that start. The news result and SIM operator
 * properties steer the screens and are cleared after each test.
 */
package com.welvatec.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.valnero.game.UserManager;
import com.valnero.game.component.ImageSpriteListener;
import com.valnero.game.component.MenuItem;
import com.valnero.screen.ExchangeCardScreen;
import com.valnero.screen.PurchaseScreen;
import com.valnero.screen.SelectGameTypeScreen;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

/** Top-up and exchange: scratch card, SMS, in-app purchase, buy xu, rates, money notice, phone cards. */
public class PurchaseTest {
    @Rule
    public final GameHarness game = new GameHarness();

    @After
    public void clearSettings() {
        System.clearProperty("news.result");
        // Cleared as well because the SMS test sets it.
        System.clearProperty("sim.operator");
    }

    private Actor front(PurchaseScreen screen) {
        // A libGDX Stack draws its last child on top, so peek gives the pane currently shown.
        return game.onRender(() -> ((Stack) GameHarness.field(screen, "tabs")).getChildren().peek());
    }

    @Test
    public void theTopUpScreenOpensFullOrLimitedByTheNews() {
        PurchaseScreen full = game.topUpScreen();
        // With no news result set, the card tab starts checked and the SMS button is on the stage.
        assertTrue(((Button) GameHarness.field(full, "cardButton")).isChecked());
        assertEquals("the checked tab is the pane shown", GameHarness.field(full, "cardsMethod"), front(full));
        assertTrue(game.actors(TextButton.class).contains(GameHarness.field(full, "smsButton")));

        // Under 0 the lobby shows two sprite buttons; the one farther right opens the limited
        // top-up screen.
        System.setProperty("news.result", "0");
        game.click((Actor) GameHarness.field(full, "back"));
        game.waitForScreen(SelectGameTypeScreen.class);
        game.waitFor(() -> game.actors(ImageSpriteListener.class).size() == 2);
        game.click(game.onRender(() -> game.actors(ImageSpriteListener.class).stream()
                .max((a, b) -> Float.compare(a.getX(), b.getX())).get()));
        PurchaseScreen limited = game.waitForScreen(PurchaseScreen.class);
        assertTrue(((Button) GameHarness.field(limited, "inAppChargingButton")).isChecked());
        assertEquals(GameHarness.field(limited, "inAppChargingMethod"), front(limited));
        assertFalse(game.actors(TextButton.class).contains(GameHarness.field(limited, "cardButton")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aScratchCardIsCheckedPerTelcoRefusedAndLockedAfterFiveTries() {
        PurchaseScreen screen = game.topUpScreen();
        SelectBox<Label> telco = (SelectBox<Label>) GameHarness.field(screen, "telco");
        TextField pin = (TextField) GameHarness.field(screen, "pin");
        TextField serial = (TextField) GameHarness.field(screen, "serial");
        Actor send = (Actor) GameHarness.field(screen, "purchase");
        game.onRender(() -> {
            // Selecting by index runs inside onRender; the next line checks that index 0 carries
            // the name VTT.
            telco.setSelectedIndex(0);
            return null;
        });
        assertEquals("VTT", telco.getSelected().getName());
        // Twelve digits are one short of the thirteen the note gives as the minimum, so the input
        // is refused as unsuitable.
        game.type(pin, "123456789012"); // Viettel: a pin of 13 to 15
        game.type(serial, "12345678901");
        game.click(send);
        game.waitForText("Thông tin nhập vào không phù hợp");
        game.onRender(() -> {
            // Selected by name rather than index, since only VTT's position is checked.
            for (Label each : telco.getItems()) {
                if ("VMS".equals(each.getName())) {
                    telco.setSelected(each);
                }
            }
            return null;
        });
        game.type(serial, "1"); // Mobifone: any serial
        // Each wrong card shows the tries left, from 4 down to 0 over five sends; the sixth send
        // is refused as over the limit.
        for (int tries = 4; tries >= 0; tries--) {
            game.click(send);
            game.waitForText("Thông tin thẻ nạp không chính xác, vui lòng nạp lại\n Bạn còn " + tries + " lần thử");
        }
        game.click(send);
        game.waitForText("Bạn đã nhập sai quá số lần cho phép! Xin thử lại sau");
    }

    @Test
    public void eachSmsButtonSendsTheTextForTheSimOperatorTo9029() {
        PurchaseScreen screen = game.topUpScreen();
        // Read first because each expected text ends with the owner's user id.
        long id = UserManager.getOwner().getUserId();
        List<TextButton> sends = game.buttons((Actor) GameHarness.field(screen, "smsMethod"), "Gửi");
        assertEquals(5, sends.size());
        // With no SIM operator set, each of the five buttons sends its own amount, giving the
        // first five expected entries.
        for (TextButton send : sends) {
            game.click(send);
        }
        // With this operator the first button sends a different text, the sixth entry, so the text
        // depends on the operator.
        System.setProperty("sim.operator", "mobifone");
        game.click(sends.get(0));
        // game.sms holds number and text of each message in sending order.
        assertEquals(List.of("9029: MW 15000 CASINO NAP " + id, "9029: MW 20000 CASINO NAP " + id,
                "9029: MW 30000 CASINO NAP " + id, "9029: MW 50000 CASINO NAP " + id,
                "9029: MW 100000 CASINO NAP " + id, "9029: MW CASINO NAP15 " + id), game.sms);
    }

    @Test
    public void anInAppPurchaseCreditsGoldOnlyOncePaidAndTellsTheAmount() throws Exception {
        PurchaseScreen screen = game.topUpScreen();
        Actor inApp = (Actor) GameHarness.field(screen, "inAppChargingMethod");
        game.click(game.buttons(inApp, "1$ = 28,000 gold").get(0));
        game.waitFor(() -> game.purchases.size() == 1);
        // Gives any credit from the unpaid purchase time to arrive before the balance is read.
        Thread.sleep(300);
        assertEquals("unpaid: nothing credited", 5000, UserManager.getOwner().getGold());

        // From here the harness treats purchases as paid.
        game.paid = true;
        game.click(game.buttons(inApp, "2$ = 56,000 gold").get(0));
        game.waitForText("Bạn đã nhận được 56000 gold");
        // 5000 + 56000 = 61000; the first, unpaid purchase added nothing.
        assertEquals(61000, UserManager.getOwner().getGold());
    }

    @Test
    public void buyingXuChecksTheAmountThenExchangesGold() {
        PurchaseScreen screen = game.topUpScreen();
        game.click((Actor) GameHarness.field(screen, "exchangeXuButton"));
        Actor tab = (Actor) GameHarness.field(screen, "exchangeXuMethod");
        TextField amount = GameHarness.find(tab, TextField.class);
        Actor submit = game.buttons(tab, "Đổi xu").get(0);
        // the second row asks for gold, and a shortfall of xu names the gold typed there
        TextField gold = (TextField) GameHarness.descendants(tab).stream().filter(TextField.class::isInstance).skip(1).findFirst().get();
        // 1000 gold would cost 100000 xu at the 100 xu per gold the messages show, more than a
        // fresh account holds.
        game.expectRefused(gold, game.buttons(tab, "Đổi xu").get(1),
                new String[][] {{"1000", "Bạn không đủ gold để đổi.\nĐể đổi 1000 gold bạn cần 100000 xu"}});
        // Closes the refusal dialog before the first row is tried.
        game.ok();
        // Each pair is typed and submitted in turn: text that is not a number, 150 which is not a
        // multiple of 100, and 600000 xu needing 6000 gold out of 5000.
        game.expectRefused(amount, submit, new String[][] {{"abc", "Vui lòng nhập số hợp lệ"},
                {"150", "Xin vui lòng nhập số xu là bội số của 100"},
                {"600000", "Bạn không đủ gold để đổi.\nĐể đổi 600000 xu bạn cần 6000 gold"}});
        game.type(amount, "100000");
        game.click(submit);
        game.waitForText("Bạn đã nhận được 100000 xu");
        // 100000 xu at 100 xu per gold costs 1000 gold: 5000 - 1000 = 4000.
        assertEquals(4000, UserManager.getOwner().getGold());

        game.click((Actor) GameHarness.field(screen, "back"));
        game.waitForScreen(SelectGameTypeScreen.class);
        // Waits for the lobby's single ImageButton, the card-exchange entry.
        game.waitFor(() -> game.actors(ImageButton.class).size() == 1);
        game.click(game.actors(ImageButton.class).get(0)); // card exchange
        ExchangeCardScreen exchange = game.waitForScreen(ExchangeCardScreen.class);
        game.click(game.waitForText("Đổi xu"));
        // Another 100000 xu for 1000 gold: xu goes from 150000 (50000 held plus 100000 bought) to
        // 250000, gold from 4000 to 3000.
        game.click(game.waitForText("100,000 Xu"));
        game.waitForText("Xu của bạn: 250000");
        game.waitForText("Gold của bạn: 3000");
    }

    @Test
    public void theRatesTabFollowsTheServersRates() {
        PurchaseScreen screen = game.topUpScreen();
        game.click((Actor) GameHarness.field(screen, "tyGia"));
        assertEquals(GameHarness.field(screen, "tyGiaMethod"), front(screen));
        game.waitForText("Card 10000 VND = 10000 gold");
    }

    @Test
    public void aPhoneCardIsIssuedCopiedAndListedInTheHistory() {
        PurchaseScreen screen = game.topUpScreen();
        game.paid = true;
        game.click(game.buttons((Actor) GameHarness.field(screen, "inAppChargingMethod"), "1$ = 28,000 gold").get(0));
        // 5000 + 28000 = 33000 once the paid purchase is credited.
        game.waitFor(() -> UserManager.getOwner().getGold() == 33000);
        game.click((Actor) GameHarness.field(screen, "back"));
        game.waitForScreen(SelectGameTypeScreen.class);
        game.waitFor(() -> game.actors(ImageButton.class).size() == 1);
        game.click(game.actors(ImageButton.class).get(0));
        game.waitForScreen(ExchangeCardScreen.class);
        game.click(game.waitForText("Đổi thẻ 10k"));
        // The 10k card costs 12000 gold, so confirming leaves 33000 - 12000 = 21000.
        game.waitForText("Bạn có muốn đổi 12000k để lấy thẻ 10000VND?");
        game.ok();
        game.waitFor(() -> UserManager.getOwner().getGold() == 21000);
        // The dialog label belongs to the exchange screen, read by reflection after the switch.
        Label card = (Label) GameHarness.field(com.core.SVScreen.getCurrentScreen(), "dialogMessage");
        game.waitFor(() -> card.getText().toString().startsWith("Bạn đã nhận được card : VTT"));
        // Pulls the digits after "Mã PIN: " out of the multi-line message; (?s) lets .* cross line
        // breaks.
        String pin = game.onRender(() -> card.getText().toString().replaceAll("(?s).*Mã PIN: (\\d+).*", "$1"));
        game.ok();
        // After OK the clipboard must start with the same PIN; the clipboard text is the failure
        // message, so a mismatch prints it.
        assertTrue(game.clipboard, game.clipboard.startsWith("Mã PIN: " + pin + ", Serial: "));

        // Leaving and reopening card exchange, whose history must then list the card just issued
        // with its value.
        game.click((Actor) GameHarness.field(com.core.SVScreen.getCurrentScreen(), "back"));
        game.waitForScreen(SelectGameTypeScreen.class);
        game.waitFor(() -> game.actors(ImageButton.class).size() == 1);
        game.click(game.actors(ImageButton.class).get(0));
        game.waitForScreen(ExchangeCardScreen.class);
        game.waitForText("PIN: " + pin);
        game.waitForText("Mệnh giá: 10000");
    }
}
