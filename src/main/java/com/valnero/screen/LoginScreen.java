/*
 * Shows a login form whose username field is refilled from preferences, and sends the entered
 * credentials through the Networking singleton when the login image button is clicked. init builds
 * and positions every actor, getComponents hands them to the base screen, and handlePacket reacts
 * to the server's LoginPacket or RegisterPacket reply. The username is written to preferences
 * before each attempt, so the next visit starts with the last name typed, whatever the reply. The
 * return button at the bottom-left goes back to a new MainScreen.
 */
package com.valnero.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.core.SVScreen;
import com.valnero.game.UserManager;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.ResultCode;
import com.valnero.game.network.packet.system.LoginPacket;
import com.valnero.game.network.packet.system.RegisterPacket;

import java.util.List;

public class LoginScreen extends SVScreen {
	/**
	 * Preference keys read in init to prefill both fields; login writes only USERNAME_KEY.
	 */
	private static final String PASSWORD_KEY = "password";
	private static final String USERNAME_KEY = "username";

	/**
	 * Vertical gap, in stage units, between the username field, the password field and the login
	 * button.
	 */
	private static final int PADDING = 20;

	/**
	 * Width and height shared by both text fields; the login button keeps its sprite's own size.
	 */
	private static final Vector2 SIZE = new Vector2(300, 60);

	/**
	 * Hint texts shown by the fields while empty, set through setMessageText.
	 */
	private static final String DEFAULT_USERNAME = "Tên đăng nhập";
	private static final String DEFAULT_PASSWORD = "Mật khẩu";

	private TextField loginField;
	private TextField passwordField;
	private Label loginFieldLabel;
	private Label passwordFieldLabel;
	private Button loginButton;
	private Label welcomeText;
	private ImageButton back;

	boolean isChecked = false;
	boolean isCheckResult = false;

	/**
	 * The lifecycle and paint hooks do nothing; the screen's visible content is only the actors
	 * returned by getComponents.
	 */
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void paintBackground(Batch batch) {
	}

	@Override
	public void paintComponents(Batch batch) {
	}

	@Override
	public void paintGUI(Batch batch) {
	}

	@Override
	protected List<Actor> getComponents(List<Actor> components) {
		// Appends the seven actors built by init to the caller's list and returns that same list,
		// so init must have run first or null entries are added.
		components.add(loginField);
		components.add(loginFieldLabel);
		components.add(passwordField);
		components.add(passwordFieldLabel);
		components.add(loginButton);
		components.add(welcomeText);
		components.add(back);
		return components;
	}

	@Override
	protected void init() {
		// Both image buttons take their sprites from this one atlas.
		TextureAtlas newGuiAtlas = getTextureAtlas("newgui.atlas");

		back = new ImageButton(new SpriteDrawable(
				newGuiAtlas.createSprite("Button-return")));
		back.setPosition(10, 10);
		back.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				SVScreen.setScreen(new MainScreen());
			};
		});

		loginField = new TextField("", defaultSkin);
		loginField.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
		loginField.setSize(SIZE.x, SIZE.y);
		// Centred by the field's own width, with its bottom edge at three quarters of the height,
		// e.g. a 960-high screen gives y = 720.
		loginField.setPosition((getWidth() - loginField.getWidth()) / 2,
				getHeight() * 3 / 4);
		loginField.setMessageText(DEFAULT_USERNAME);
		// An empty default leaves the field showing its hint on first launch.
		String previousUsername = getPrefs().getString(USERNAME_KEY, "");
		loginField.setText(previousUsername);

		passwordField = new TextField("", defaultSkin);
		passwordField.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
		passwordField.setSize(SIZE.x, SIZE.y);
		passwordField.setPasswordCharacter('*');
		passwordField.setPasswordMode(true);
		passwordField.setMessageText(DEFAULT_PASSWORD);
		String savedPassword = getPrefs().getString(PASSWORD_KEY, "");
		passwordField.setText(savedPassword);

		// Stacks the password field PADDING below the username field.
		setActorBelowActor(passwordField, loginField, PADDING);

		loginButton = new ImageButton(new SpriteDrawable(
				newGuiAtlas.createSprite("dang-nhap")));
		loginButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				// Reads both fields at click time, so any edits made after init are what gets
				// sent.
				login(loginField.getText(), passwordField.getText());
			}
		});
		setActorBelowActor(loginButton, passwordField, PADDING);
		// The button is first stacked under the password field, then re-centred by its own width,
		// e.g. a 200-wide sprite on a 640-wide screen gets x = 220.
		loginButton.setX(getWidth() / 2 - loginButton.getWidth() / 2);

		String s = "Chào mừng bạn đến với SongBai Online".toUpperCase();
		welcomeText = new Label(s, defaultSkin);
		// Centred by the label's own width and placed 50 units below the login button's bottom
		// edge.
		welcomeText.setPosition((getWidth() - welcomeText.getWidth()) / 2,
				loginButton.getY() - welcomeText.getHeight() - 50);
	}

	/**
	 * Saves the username before sending, so it is kept even if the server rejects the login; flush
	 * writes it to storage right away, while the password is passed on but not stored here.
	 */
	protected void login(String userName, String password) {
		getPrefs().putString(USERNAME_KEY, userName);
		getPrefs().flush();

		Networking.getInstance().login(userName, password);
	}

	@Override
	public void handlePacket(Packet packet) {
		// Success only stores the user id. A wrong password, an unknown user or a user already
		// logged in shows an error, and any other code is ignored without feedback.
		if (packet instanceof LoginPacket) {
			LoginPacket loginPacket = (LoginPacket) packet;
			if (packet.resultCode == ResultCode.OK) {
				UserManager.getOwner().setUserId(loginPacket.userId);
			} else if (packet.resultCode == LoginPacket.WRONG_PASSWORD) {
				showDialog("Lỗi", "Mật khẩu không đúng");
			} else if (packet.resultCode == LoginPacket.USER_NOT_FOUND) {
				showDialog("Lỗi", "Tài khoản không tồn tại");
			} else if (packet.resultCode == LoginPacket.USER_ALREADY_LOGINED) {
				showDialog("Lỗi", "Tài khoản đang được sử dụng");
			}
		} else if (packet instanceof RegisterPacket) {
			// A RegisterPacket received here is handled like a login: success stores its user id,
			// and other codes are ignored.
			RegisterPacket registerPacket = (RegisterPacket) packet;
			if (packet.resultCode == ResultCode.OK) {
				UserManager.getOwner().setUserId(registerPacket.userId);
			}
		}
	}

}
