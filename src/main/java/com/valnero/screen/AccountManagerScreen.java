/*
 * Shows the owner's account details and lets them either create a username and password or change
 * the current password. getComponents picks the control set by whether the owner already has a
 * username, and stacks widgets top-down by subtracting each one's height plus PADDING. Button
 * handlers validate the fields and send a packet through Networking. handlePacket answers replies
 * with dialogs, and after a successful creation it swaps the create controls for the
 * change-password set.
 */
package com.valnero.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.core.SVScreen;
import com.core.SVUtils;
import com.core.WebTexture;
import com.valnero.game.UserManager;
import com.valnero.game.bean.User;
import com.valnero.game.component.ImageSpriteListener;
import com.valnero.game.component.MenuItem;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.ResultCode;
import com.valnero.game.network.packet.system.ChangePasswordPacket;
import com.valnero.game.network.packet.system.CreateUsernamePacket;

import java.util.List;

public class AccountManagerScreen extends SVScreen {

	private Label gold, xu, email, phone;
	/**
	 * Holds a Label when the owner already has a username and a TextField otherwise, so casting it
	 * to TextField is only valid on the create path.
	 */
	private Actor username;
	private ImageSpriteListener avatar;
	/**
	 * oldPassword stays null on the create path until handlePacket builds it after a successful
	 * creation.
	 */
	private TextField newPassword, retypeNewPassword, oldPassword;
	private MenuItem back;
	private Button changePasswordButton;

	/**
	 * Vertical gap between stacked widgets and the margin from the right edge for the email, phone
	 * and avatar.
	 */
	private static final float PADDING = 20f;
	private static final Vector2 INPUT_SIZE = new Vector2(400, 60);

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
		// The owner is read once; the null test on its username picks which set of controls is
		// built.
		User user = UserManager.getOwner();

		gold = new Label("Gold: " + String.valueOf(UserManager.getOwner().getGold()), defaultSkin);
		// Example: with a screen height of 600, gold sits at y = 3000 / 6 = 500, and every
		// left-column widget reuses its x of 100.
		gold.setPosition(100, (getHeight() * 5) / 6);

		xu = new Label("Xu: " + String.valueOf(UserManager.getOwner().getXu()), defaultSkin);
		xu.setPosition(gold.getX(), gold.getY() - xu.getHeight());

		if (user.getUsername() != null) {
			username = new Label("Tài khoản: " + user.getUsername(), defaultSkin);
		} else {
			// No username yet, so the owner types one; this field's text is later sent by
			// createNewUser.
			username = new TextField("", defaultSkin);
			((TextField) username).setMessageText("Nhập tên tài khoản");
			setSize(username, INPUT_SIZE);
		}
		username.setPosition(gold.getX(), xu.getY() - username.getHeight() - PADDING);

		if (user.getUsername() != null) {
			// Existing account: the current password field comes first, followed by new and repeat
			// fields and a change button.
			oldPassword = new TextField("", defaultSkin);
			setSize(oldPassword, INPUT_SIZE);
			// Each field's y is the previous widget's y minus its own height and PADDING, so with
			// a 60-pixel height and 20 padding each row sits 80 below the one above.
			oldPassword.setPosition(xu.getX(), username.getY() - oldPassword.getHeight() - PADDING);
			oldPassword.setPasswordCharacter('*');
			oldPassword.setPasswordMode(true);
			oldPassword.setMessageText("Mật khẩu hiện tại");
			
			newPassword = new TextField("", defaultSkin);
			setSize(newPassword, INPUT_SIZE);
			newPassword.setPosition(gold.getX(), oldPassword.getY() - newPassword.getHeight() - PADDING);
			newPassword.setPasswordCharacter('*');
			newPassword.setPasswordMode(true);
			newPassword.setMessageText("Mật khẩu mới");

			retypeNewPassword = new TextField("", defaultSkin);
			retypeNewPassword.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
			setSize(retypeNewPassword, INPUT_SIZE);
			retypeNewPassword.setPosition(gold.getX(), newPassword.getY() - retypeNewPassword.getHeight() - PADDING);
			retypeNewPassword.setPasswordCharacter('*');
			retypeNewPassword.setPasswordMode(true);
			retypeNewPassword.setMessageText("Nhập lại mật khẩu mới");

			changePasswordButton = new TextButton("Đổi mật khẩu", defaultSkin);
			setSize(changePasswordButton, INPUT_SIZE);
			changePasswordButton.setPosition(gold.getX(), retypeNewPassword.getY() - changePasswordButton.getHeight()
					- PADDING);
			// Clicking validates the three fields in changePassword and, if all pass, sends the
			// change request.
			changePasswordButton.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					changePassword();
				}
			});
		} else {

			newPassword = new TextField("", defaultSkin);
			newPassword.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
			setSize(newPassword, INPUT_SIZE);
			newPassword.setPosition(gold.getX(), username.getY() - newPassword.getHeight() - PADDING);
			newPassword.setPasswordCharacter('*');
			newPassword.setPasswordMode(true);
			newPassword.setMessageText("Mật khẩu mới");

			retypeNewPassword = new TextField("", defaultSkin);
			retypeNewPassword.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
			setSize(retypeNewPassword, INPUT_SIZE);
			retypeNewPassword.setPosition(gold.getX(), newPassword.getY() - retypeNewPassword.getHeight() - PADDING);
			retypeNewPassword.setPasswordCharacter('*');
			retypeNewPassword.setPasswordMode(true);
			retypeNewPassword.setMessageText("Nhập lại mật khẩu mới");

			changePasswordButton = new TextButton("Tạo tài khoản", defaultSkin);
			setSize(changePasswordButton, INPUT_SIZE);
			changePasswordButton.setPosition(gold.getX(), retypeNewPassword.getY() - changePasswordButton.getHeight()
					- PADDING);
			changePasswordButton.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The cast holds because this branch made username a TextField; the three raw
					// texts go to createNewUser.
					createNewUser(((TextField) username).getText(), newPassword.getText(), retypeNewPassword.getText());
				}
			});
		}

		email = new Label(user.getEmail() == null ? "" : "Email: " + user.getEmail(), defaultSkin);
		// Right-aligned by its own width, PADDING from the edge, like the phone below it.
		email.setPosition(getWidth() - email.getWidth() - PADDING, retypeNewPassword.getY() - email.getHeight() - PADDING);

		phone = new Label(user.getPhone() == null ? "" : "Sđt: " + user.getPhone(), defaultSkin);
		phone.setPosition(getWidth() - phone.getWidth() - PADDING, email.getY() - phone.getHeight() - PADDING);

		avatar = new ImageSpriteListener(getTextureAtlas("avatar.atlas").createSprite(String.valueOf(user.getAvatar())));
		if (user.getFacebookAvatar() != null) {
			// A Facebook avatar URL is handed to WebTexture along with the sprite listener, and
			// the sprite keeps its unscaled size.
			new WebTexture(user.getFacebookAvatar(), avatar);
		} else {
			avatar.setScale(2.5f);
		}
		// The scaled width keeps the right edge PADDING from the screen edge; example: width 1280,
		// sprite width 40, scale 2.5 gives x = 1280 - 20 - 100 = 1160.
		avatar.setPosition(getWidth() - PADDING - avatar.getWidth() * avatar.getScaleX(), retypeNewPassword.getY());

		back = new MenuItem(new Image(SVUtils.getButtonBack()), "Trở lại");
		// The back button sits 5 pixels from the left at the top edge and returns to
		// SelectGameTypeScreen.
		back.setPosition(5, getHeight() - back.getHeight());
		back.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				setScreen(new SelectGameTypeScreen());
			}
		});

		// Every widget built above is added to the caller's list and the same list is returned; on
		// the create path oldPassword is still null here.
		components.add(back);
		components.add(username);
		components.add(gold);
		components.add(xu);
		components.add(oldPassword);
		components.add(newPassword);
		components.add(retypeNewPassword);
		components.add(changePasswordButton);
		components.add(email);
		components.add(phone);
		components.add(avatar);

		return components;
	}

	/**
	 * Sends the chosen username and password once both password fields match. The
	 * CreateUsernamePacket reply is handled in handlePacket.
	 */
	protected void createNewUser(String username, String password, String repassword) {
		// Only equality of the two passwords is checked before the request is sent.
		if (!password.equals(repassword)) {
			showDialog("Lỗi", "Mật khẩu không trùng nhau");
			return;
		}
		CreateUsernamePacket createUsernamePacket = new CreateUsernamePacket();
		createUsernamePacket.username = username;
		createUsernamePacket.password = password;
		Networking.getInstance().send(createUsernamePacket);
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure with an error dialog: new
	 * password filled, repeat filled, both equal, new longer than 6 characters, current password
	 * filled.
	 */
	protected void changePassword() {

		if (newPassword.getText() == null || newPassword.getText().length() == 0) {
			// The dialog's click listener moves focus back to the empty field.
			showDialog("Lỗi", "Vui lòng nhập mật khẩu mới", new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					focus(newPassword);
				}
			});
			return;
		}

		if (retypeNewPassword.getText() == null || retypeNewPassword.getText().length() == 0) {
			showDialog("Lỗi", "Vui lòng nhập lại mật khẩu mới", new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					focus(retypeNewPassword);
				}
			});
			return;
		}

		if (!newPassword.getText().equals(retypeNewPassword.getText())) {
			showDialog("Lỗi", "Mật khẩu không trùng nhau");
			return;
		}

		// Length must exceed 6: a 6-character password such as abcdef is refused, a 7-character
		// one passes.
		if (newPassword.getText().length() <= 6) {
			showDialog("Lỗi", "Độ dài mật khẩu phải lớn hơn 6 kí tự");
			return;
		}

		// Checked last, so a mismatch or short new password is reported before a missing current
		// password.
		if (oldPassword.getText() == null || oldPassword.getText().length() == 0) {
			showDialog("Lỗi", "Vui lòng nhập mật khẩu cũ", new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					focus(oldPassword);
				}
			});
			return;
		}

		// Only the old and new passwords are sent; the outcome arrives later through handlePacket.
		ChangePasswordPacket changePasswordPacket = new ChangePasswordPacket();
		changePasswordPacket.prevPassword = oldPassword.getText();
		changePasswordPacket.newPassword = newPassword.getText();
		Networking.getInstance().send(changePasswordPacket);
	}

	@Override
	protected void init() {

	}

	@Override
	protected void handlePacket(Packet packet) {

		if (packet instanceof ChangePasswordPacket) {

			// Result codes: success, wrong current password, new password too short. Any other
			// code shows nothing.
			if (packet.resultCode == ResultCode.OK) {
				showDialog("Thông báo", "Đổi mật khẩu thành công");
				return;
			}

			if (packet.resultCode == ChangePasswordPacket.INVALID_PREVIOUS_PASSWORD) {
				showDialog("Thông báo", "Mật khẩu cũ không đúng");
				return;
			}

			if (packet.resultCode == ChangePasswordPacket.NEW_PASSWORD_TOO_WEAK) {
				showDialog("Thông báo", "Độ dài mật khẩu phải lớn hơn 6 kí tự");
			}
		}

		// A failed creation reply shows nothing; only OK rebuilds the form.
		if (packet instanceof CreateUsernamePacket) {
			if (packet.resultCode == ResultCode.OK) {
				
				// The owner's username is set from the reply, so a later rebuild of this screen
				// takes the change-password path.
				UserManager.getOwner().setUsername(((CreateUsernamePacket) packet).username);
				
				// The create-path widgets are taken off the stage before their fields are
				// overwritten, otherwise they would stay visible with no reference left to remove
				// them.
				username.remove();
				newPassword.remove();
				retypeNewPassword.remove();
				changePasswordButton.remove();
				
				username = new Label(((CreateUsernamePacket) packet).username, defaultSkin);
				username.setPosition(gold.getX(), xu.getY() - username.getHeight() - PADDING);
				
				// Rebuilds the change-password set with the same layout as getComponents, each
				// field also getting the default on-screen keyboard.
				oldPassword = new TextField("", defaultSkin);
				oldPassword.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
				setSize(oldPassword, INPUT_SIZE);
				oldPassword.setPosition(xu.getX(), username.getY() - oldPassword.getHeight() - PADDING);
				oldPassword.setPasswordCharacter('*');
				oldPassword.setPasswordMode(true);
				oldPassword.setMessageText("Mật khẩu hiện tại");
				
				newPassword = new TextField("", defaultSkin);
				newPassword.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
				setSize(newPassword, INPUT_SIZE);
				newPassword.setPosition(gold.getX(), oldPassword.getY() - newPassword.getHeight() - PADDING);
				newPassword.setPasswordCharacter('*');
				newPassword.setPasswordMode(true);
				newPassword.setMessageText("Mật khẩu mới");

				retypeNewPassword = new TextField("", defaultSkin);
				retypeNewPassword.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
				setSize(retypeNewPassword, INPUT_SIZE);
				retypeNewPassword.setPosition(gold.getX(), newPassword.getY() - retypeNewPassword.getHeight() - PADDING);
				retypeNewPassword.setPasswordCharacter('*');
				retypeNewPassword.setPasswordMode(true);
				retypeNewPassword.setMessageText("Nhập lại mật khẩu mới");

				changePasswordButton = new TextButton("Đổi mật khẩu", defaultSkin);
				setSize(changePasswordButton, INPUT_SIZE);
				changePasswordButton.setPosition(gold.getX(), retypeNewPassword.getY() - changePasswordButton.getHeight()
						- PADDING);
				changePasswordButton.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						changePassword();
					}
				});
				
				// The replacements are added to the stage directly, as no components list is
				// involved in this handler.
				stage.addActor(username);
				stage.addActor(newPassword);
				stage.addActor(retypeNewPassword);
				stage.addActor(oldPassword);
				stage.addActor(changePasswordButton);
			}
		}
	}
}
