/*
 * Shows a registration form of six text fields stacked top to bottom with a register image button
 * beneath, plus a return button back to MainScreen. Clicking register copies the username,
 * password, display name, email and phone fields, together with SVUtils.getProviderId(), into a
 * RegisterPacket and sends it through the Networking singleton. The server's RegisterPacket reply
 * comes back through handlePacket, which shows an error for each of five rejection codes and
 * otherwise a success dialog leading to SelectGameTypeScreen. The fields are never cleared, so a
 * rejected form can be corrected and sent again.
 */
package com.valnero.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.core.SVScreen;
import com.core.SVUtils;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.system.RegisterPacket;

import java.util.List;

public class RegisterScreen extends SVScreen {

    /**
     * Hint texts shown by the fields while they are empty.
     */
    private static final String DEFAULT_USERNAME = "Tên đăng nhập";
    private static final String DEFAULT_PASSWORD = "Mật khẩu";
    private static final String DEFAULT_RE_PASSWORD = "Nhập lại mật khẩu";
    private static final String DEFAULT_EMAIL = "Email";
    private static final String DEFAULT_DISPLAYNAME = "Tên hiển thị";
    private static final String DEFAULT_PHONE = "Số điện thoại";
    /**
     * Size of every input and of the register button; PADDING is the gap between stacked actors.
     */
    private static final Vector2 INPUT_SIZE = new Vector2(400, 60);
    private static final int PADDING = 5;

    private TextField username;
    private TextField password;
    private TextField rePassword;
    private TextField phone;
    private TextField email;
    private TextField displayName;
    private Button registerButton;
    private Button exit;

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
        // Appends all eight actors built by init to the caller's list, in an order unrelated to
        // their place on screen.
        components.add(username);
        components.add(password);
        components.add(rePassword);
        components.add(displayName);
        components.add(email);
        components.add(phone);
        components.add(registerButton);
        components.add(exit);
        return components;
    }

    @Override
    protected void init() {
    	
    	TextureAtlas newGuiAtlas = getTextureAtlas("newgui.atlas");
    	
        username = new TextField("", defaultSkin);
        username.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
        username.setSize(INPUT_SIZE.x, INPUT_SIZE.y);
        // The username field anchors the column: centred, with its top 50 units below the screen's
        // top, e.g. on a 960-high screen y = 960 - 60 - 50 = 850.
        username.setPosition((getWidth() - username.getWidth()) / 2,
                getHeight() - username.getHeight() - 50);
        username.setMessageText(DEFAULT_USERNAME);

        displayName = new TextField("", defaultSkin);
        displayName.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
        displayName.setSize(INPUT_SIZE.x, INPUT_SIZE.y);
        displayName.setMessageText(DEFAULT_DISPLAYNAME);
        // Each later actor is stacked PADDING below the one before it, giving username, display
        // name, password, repeat password, phone, email, then the button; changing the order of
        // these calls reorders the form.
        setActorBelowActor(displayName, username, PADDING);

        password = new TextField("", defaultSkin);
        password.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
        password.setSize(INPUT_SIZE.x, INPUT_SIZE.y);
        // Both password fields mask every typed character with '*'.
        password.setPasswordCharacter('*');
        password.setPasswordMode(true);
        password.setMessageText(DEFAULT_PASSWORD);

        setActorBelowActor(password, displayName, PADDING);

        rePassword = new TextField("", defaultSkin);
        rePassword.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
        rePassword.setSize(INPUT_SIZE.x, INPUT_SIZE.y);
        rePassword.setPasswordCharacter('*');
        rePassword.setPasswordMode(true);
        rePassword.setMessageText(DEFAULT_RE_PASSWORD);

        setActorBelowActor(rePassword, password, PADDING);

        phone = new TextField("", defaultSkin);
        phone.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
        phone.setSize(INPUT_SIZE.x, INPUT_SIZE.y);
        phone.setMessageText(DEFAULT_PHONE);

        setActorBelowActor(phone, rePassword, PADDING);

        email = new TextField("", defaultSkin);
        email.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
        email.setSize(INPUT_SIZE.x, INPUT_SIZE.y);
        email.setMessageText(DEFAULT_EMAIL);

        setActorBelowActor(email, phone, PADDING);
        
        registerButton = new ImageButton(new SpriteDrawable(
				newGuiAtlas.createSprite("dang-ky")));
        // Forced to the input size so the button matches the width of the fields above it.
        registerButton.setSize(INPUT_SIZE.x, INPUT_SIZE.y);
        setActorBelowActor(registerButton, email, PADDING);

        registerButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                register();
            }

        });
        
        exit = new ImageButton(new SpriteDrawable(newGuiAtlas.createSprite("Button-return")));
        // Bottom-left corner; the click opens a new MainScreen rather than returning to an earlier
        // one.
        exit.setPosition(10, 10);
        exit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
               	SVScreen.setScreen(new MainScreen());
            }
        });
    }

    /**
     * Each field is read exactly as typed, with no trimming, so an empty field is sent as an empty
     * string and left to the server's result codes.
     */
    protected void register() {
        // client check
        if (validatePassword()) {
            RegisterPacket packet = new RegisterPacket();
            packet.username = username.getText();
            packet.password = password.getText();
            packet.realname = displayName.getText();
            packet.email = email.getText();
            packet.phone = phone.getText();
            // The provider id comes from SVUtils, not from the form.
            packet.providerId = SVUtils.getProviderId();
            // Sending does not wait; the reply arrives later through handlePacket, and nothing
            // here shows progress meanwhile.
            Networking.getInstance().send(packet);
        }
    }

    private boolean validatePassword() {
        return true;
    }

    @Override
    protected void handlePacket(Packet packet) {
        if (packet instanceof RegisterPacket) {
            // Every code other than the five errors, not only OK, is treated as success.
            switch (packet.resultCode) {
                // Each rejection only shows an error dialog and leaves the screen and its entries
                // as they are.
                case RegisterPacket.USERNAME_ALREADY_EXISTS:
                    showDialog("Lỗi", "Tên đăng nhập đã tồn tại");
                    break;
                case RegisterPacket.EMAIL_IS_NOT_VALID:
                    showDialog("Lỗi", "Địa chỉ email không hợp lệ");
                    break;
                case RegisterPacket.PASSWORD_TOO_WEAK:
                    showDialog("Lỗi", "Mật khẩu quá yếu, vui lòng chọn mật khẩu khác");
                    break;
                case RegisterPacket.PHONE_NUMBER_IS_NOT_VALID:
                    showDialog("Lỗi", "Số điện thoại không hợp lệ");
                    break;
                case RegisterPacket.REAL_NAME_DOESNT_EXIST:
                    showDialog("Lỗi", "Bạn chưa nhập tên hiển thị");
                    break;
                default:
                    // Both listeners passed to showDialog open SelectGameTypeScreen, so whichever
                    // one the dialog invokes, the user leaves this screen.
                    showDialog("Thông báo", "Bạn đã đăng kí thành công", new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            setScreen(new SelectGameTypeScreen());
                        }

                    }, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            setScreen(new SelectGameTypeScreen());
                        }

                    });
            }
        }
    }

}
