/*
 * Drives the running game through account flows from end to end. Each test acts through the
 * harness rule, with clicks, typing, key presses and waits for a text or a screen, and reads
 * private fields by reflection to check what the screens hold. Some tests talk to the server
 * directly, over a second socket or by broadcast, to set up a state such as an account that is
 * already signed in. Each test takes fresh names from GameHarness.newName for the accounts it
 * makes.
 */
package com.welvatec.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.core.SVScreen;
import com.valnero.game.bean.FishDataManager;
import com.valnero.game.component.DefaultOnscreenKeyboard;
import com.valnero.game.component.Info;
import com.valnero.game.component.MenuItem;
import com.valnero.screen.AccountManagerScreen;
import com.valnero.screen.LoginScreen;
import com.valnero.screen.MainScreen;
import com.valnero.screen.RegisterScreen;
import com.valnero.screen.SelectGameTypeScreen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/** Log-in, register, Facebook sign-in, account, log out, clock, quit, keyboard, server messages. */
public class AccountTest {
    /**
     * A new harness for each test: as a JUnit rule it wraps each test method, and
     * escapeAsksThenQuits reads its killed flag.
     */
    @Rule
    public final GameHarness game = new GameHarness();

    /** Sends one line from a second connection and returns the first line that comes back. */
    static String otherClient(Socket socket, String line) throws Exception {
        // Autoflush in this PrintWriter acts only on println, printf and format, so the print
        // below is followed by an explicit flush. The line ends in a bare newline rather than the
        // platform separator.
        PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
        out.print(line + "\n");
        out.flush();
        // A fresh reader is wrapped around the stream on each call, and it returns null if the
        // connection closes before a full line arrives. Its buffer may read bytes past the first
        // line, and a later call would not see them.
        return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
    }

    @Test
    public void logInChecksNameAndPasswordThenShowsTheLobby() throws Exception {
        String name = GameHarness.newName();
        // Integer.getInteger returns null when the server.port system property is missing, and
        // unboxing that for the Socket throws, so the property must be set. The socket stays open
        // only for this block.
        try (Socket other = new Socket("127.0.0.1", Integer.getInteger("server.port"))) {
            // The reply is not used: waiting for it means the server has handled this line before
            // the game tries to log in.
            otherClient(other, "1|2|0|" + name + "|secret1|0|a@b.vn|Ten|0|0|");
            // Three refused attempts in turn: an unknown name gets "account does not exist", a
            // wrong password gets "password incorrect", and the right password gets "account in
            // use" while the second connection is still open.
            game.logIn("nobody" + name, "secret1");
            game.waitForText("Tài khoản không tồn tại");
            game.logIn(name, "wrong");
            game.waitForText("Mật khẩu không đúng");
            game.logIn(name, "secret1");
            game.waitForText("Tài khoản đang được sử dụng");
        }
        // Long.MIN_VALUE marks the time offset as not yet set, so the wait at the end can tell
        // that a new value arrived after this log-in.
        FishDataManager.setTimeDiff(Long.MIN_VALUE);
        // The socket has now been closed by try-with-resources, and the same name and password
        // reach the game-type screen.
        game.logIn(name, "secret1");
        game.waitForScreen(SelectGameTypeScreen.class);
        Info info = game.actors(Info.class).get(0);
        assertEquals(name, ((Label) GameHarness.field(info, "userName")).getText().toString());
        // A new account is expected to start with 5000 gold and 50000 xu.
        assertEquals("Gold: 5000", ((Label) GameHarness.field(info, "gold")).getText().toString());
        assertEquals("Xu: 50000", ((Label) GameHarness.field(info, "xu")).getText().toString());
        // the clock is synchronised after the UserInfo
        game.waitFor(() -> FishDataManager.getTimeDiff() != Long.MIN_VALUE);
    }

    @Test
    public void registerNamesTheFieldItRefusesAndOtherwiseLeadsToTheLobby() {
        String name = GameHarness.newName();
        // Registering this name first makes sure that the last step's refusal for a taken name
        // will happen.
        game.registerAndEnterLobby(name, "secret12");
        // The screen switch runs inside onRender; the lambda returns null because nothing is read
        // back.
        game.onRender(() -> {
            SVScreen.setScreen(new MainScreen());
            return null;
        });
        game.waitForScreen(MainScreen.class);
        game.click(game.actors(ImageButton.class).get(2));
        game.waitForScreen(RegisterScreen.class);
        List<TextField> fields = game.actors(TextField.class); // name, password, retyped, display name, email, phone
        // each refused form, as typed so far, and what it is told
        String[][] steps = {{"", "", "Địa chỉ email không hợp lệ"}, {"4", "a@b.vn", ""}, {"1", "abc", "Mật khẩu quá yếu, vui lòng chọn mật khẩu khác"},
                {"1", "secret12", ""}, {"5", "09x", "Số điện thoại không hợp lệ"}, {"5", "0912345678", "Bạn chưa nhập tên hiển thị"},
                {"3", "Khách", "Tên đăng nhập đã tồn tại"}, {"0", name, "Tên đăng nhập đã tồn tại"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                game.type(fields.get(Integer.parseInt(step[0])), step[1]);
            }
            if (!step[2].isEmpty()) {
                // Image button 0 submits the form.
                game.click(game.actors(ImageButton.class).get(0));
                game.waitForText(step[2]);
                game.ok();
                // The dialog is read from the current screen after ok, and the test waits until it
                // leaves its stage (getStage is null), so the next click cannot land on it.
                Actor dialog = (Actor) GameHarness.field(SVScreen.getCurrentScreen(), "dialog");
                game.waitFor(() -> dialog.getStage() == null);
            }
        }
    }

    @Test
    public void facebookSignInStoresTheTokenAndCreatesAnAccountWithoutUsername() {
        // The id gets a fresh name, so each run signs in as a different account.
        System.setProperty("facebook.id", "fb" + GameHarness.newName());
        System.setProperty("facebook.name", "Facebook Player");
        game.click(game.actors(ImageButton.class).get(1));
        game.waitForScreen(SelectGameTypeScreen.class);
        // A non-empty value stored under TOKEN_KEY is what this test takes as proof that the token
        // was saved.
        assertFalse(SVScreen.getPrefs().getString(MainScreen.TOKEN_KEY, "").isEmpty());
        Info info = game.actors(Info.class).get(0);
        // With no username yet, the name label reads "Chưa đăng ký" (not registered).
        assertEquals("Chưa đăng ký", ((Label) GameHarness.field(info, "userName")).getText().toString());

        // an account with no username creates one; the change-password form follows
        game.click(info);
        AccountManagerScreen account = game.waitForScreen(AccountManagerScreen.class);
        List<TextField> fields = game.actors(TextField.class);
        String name = GameHarness.newName();
        game.type(fields.get(0), name);
        game.type(fields.get(1), "secret12");
        game.type(fields.get(2), "secret13");
        // The first try has a different retyped password, so "Mật khẩu không trùng nhau"
        // (passwords differ) comes back before any account is made.
        game.click(game.waitForText("Tạo tài khoản"));
        game.waitForText("Mật khẩu không trùng nhau");
        game.ok();
        game.type(fields.get(2), "secret12");
        game.click(game.waitForText("Tạo tài khoản"));
        // Once the account is made, the screen shows the new name and the change-password form,
        // the owner's username is updated, and the current screen is the same object, not a new
        // one.
        game.waitForText(name);
        game.waitForText("Đổi mật khẩu");
        assertEquals(name, game.onRender(() -> com.valnero.game.UserManager.getOwner().getUsername()));
        assertTrue(account == SVScreen.getCurrentScreen());
    }

    @Test
    public void changePasswordChecksOnTheClientThenOnTheServer() {
        String name = GameHarness.newName();
        game.registerAndEnterLobby(name, "secret12");
        game.click(game.actors(Info.class).get(0));
        AccountManagerScreen account = game.waitForScreen(AccountManagerScreen.class);
        Label email = (Label) GameHarness.field(account, "email");
        // The email label's right edge, x plus width, must sit at 940 within 0.01.
        assertEquals("the email ends 20 from the right edge", 940, email.getX() + email.getWidth(), 0.01f);
        List<TextField> fields = game.actors(TextField.class); // old, new, retyped
        // Fields keep their text between clicks. The short pair is refused for its length, then a
        // wrong old password with "newsecret" in both new fields is refused by the server, and
        // finally only the old field is corrected and the change succeeds.
        game.type(fields.get(1), "short");
        game.type(fields.get(2), "short");
        game.click(game.waitForText("Đổi mật khẩu"));
        game.waitForText("Độ dài mật khẩu phải lớn hơn 6 kí tự");
        game.type(fields.get(0), "wrongold");
        game.type(fields.get(1), "newsecret");
        game.type(fields.get(2), "newsecret");
        game.click(game.waitForText("Đổi mật khẩu"));
        game.waitForText("Mật khẩu cũ không đúng");
        game.type(fields.get(0), "secret12");
        game.click(game.waitForText("Đổi mật khẩu"));
        game.waitForText("Đổi mật khẩu thành công");
    }

    @Test
    public void theLobbyBackButtonLogsOut() {
        game.registerAndEnterLobby(GameHarness.newName(), "secret12");
        MenuItem back = game.actors(MenuItem.class).get(0);
        // The back item's top edge, y plus height, must not be above the screen height.
        assertTrue("on screen", game.onRender(() -> back.getY() + back.getHeight() <= SVScreen.getHeight()));
        game.click(back);
        game.waitForScreen(LoginScreen.class);
        // A user id of 0 after logging out shows that the owner was reset; longValue unboxes the
        // value that onRender returns.
        assertEquals(0, game.onRender(() -> com.valnero.game.UserManager.getOwner().getUserId()).longValue());
    }

    @Test
    public void escapeAsksThenQuits() throws Exception {
        game.press(Keys.ESCAPE);
        game.click(game.waitForText("Ok"));
        // The loop thread is read from Gdx.app's private mainLoopThread field. join waits up to
        // five seconds, then the test checks that the thread has ended and that the harness saw
        // the process killed.
        Thread loop = (Thread) GameHarness.field(Gdx.app, "mainLoopThread");
        loop.join(5000);
        assertFalse("the game ended", loop.isAlive());
        assertTrue("the phone ended its process", game.killed);
    }

    @Test
    public void theOnScreenKeyboardTypesIntoTheTouchedField() {
        game.click(game.actors(ImageButton.class).get(0));
        game.waitForScreen(LoginScreen.class);
        TextField field = game.actors(TextField.class).get(0);
        // Typing an empty string clears the field, so the final text is exactly what the keys add.
        game.type(field, "");
        game.click(field);
        DefaultOnscreenKeyboard keyboard = game.actors(DefaultOnscreenKeyboard.class).get(0);
        // Keys are clicked only after the keyboard has slid into view and stopped animating.
        game.waitFor(() -> keyboard.getY() > -keyboard.getHeight() && !keyboard.hasActions());
        // Key size comes from the keyboard's size. With a width of 1000, keyWidth is (1000 - 45) /
        // 10 = 95.5, so q is clicked at 2.5 + 47.75 = 50.25, and the next key is one key width
        // plus 5 further along.
        float keyHeight = (keyboard.getHeight() - 15) / 4;
        float keyWidth = (keyboard.getWidth() - 45) / 10;
        float top = keyboard.getHeight() - keyHeight / 2;
        game.clickAt(keyboard, 2.5f + keyWidth / 2, top); // q
        game.clickAt(keyboard, 2.5f + keyWidth * 1.5f + 5, top); // w
        // The first key of the bottom row switches to the number layout, so the same top-left spot
        // then types 1.
        game.clickAt(keyboard, 2.5f + keyWidth / 2, keyHeight / 2); // 123
        game.clickAt(keyboard, 2.5f + keyWidth / 2, top); // 1
        assertEquals("qw1", game.onRender(() -> field.getText()));
        // Keys are read from the private array; null slots are skipped, and every other key must
        // report isPressed as false.
        Object[] keys = (Object[]) GameHarness.field(keyboard, "keys");
        for (Object key : keys) {
            assertFalse("every key let go, 123 too", key != null && (boolean) GameHarness.field(key, "isPressed"));
        }
    }

    @Test
    public void aServerMessageScrollsAcrossTheScreen() {
        // The broadcast goes to the connected clients. The message must appear, move left from
        // where it was first seen, and still be on a stage.
        GameHarness.server.broadcast("1|3|0|Bảo trì lúc 23h|");
        Actor message = game.waitForText("Bảo trì lúc 23h");
        float x = game.onRender(() -> message.getX());
        game.waitFor(() -> message.getX() < x);
        assertNotEquals(null, message.getStage());
    }
}
