/*
 * Checks the start flow: the main screen shows three ImageButtons, the first opening LoginScreen
 * and the third RegisterScreen, and LoginScreen's last ImageButton leads back.
 */
package com.welvatec.us;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.valnero.screen.LoginScreen;
import com.valnero.screen.MainScreen;
import com.valnero.screen.RegisterScreen;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class StartTest {
    @Rule
    public final GameHarness game = new GameHarness();

    @Test
    public void startShowsMainScreenWhoseButtonsOpenLoginAndRegister() {
        game.waitForScreen(MainScreen.class);
        List<ImageButton> buttons = game.actors(ImageButton.class);
        assertEquals("log-in, Facebook and register", 3, buttons.size());

        game.click(buttons.get(0));
        game.waitForScreen(LoginScreen.class);

        List<ImageButton> loginButtons = game.actors(ImageButton.class);
        game.click(loginButtons.get(loginButtons.size() - 1)); // back
        game.waitForScreen(MainScreen.class);
        // Read again after returning instead of reusing the earlier list, as the main screen has
        // been shown anew.
        game.click(game.actors(ImageButton.class).get(2));
        game.waitForScreen(RegisterScreen.class);
    }
}
