/*
 * Lets the player pick a game. The Tien Len, Phom and fish-shooting buttons pass a game type and
 * mode straight to GameManager, while the bau cua and tai xiu buttons store a room type in
 * currentGameType and open a dialog that collects a bet and sends a CreateRoomPacket. init sends a
 * RequestNews packet, and its reply reaches handlePacket, which adds top-up buttons chosen by the
 * reply's result and saves that result in newsResult. The free-xu button sends a
 * ReceiveFreeXuPacket, whose reply shows a message and may refresh the account panel.
 * handleHttpResponse turns downloaded image bytes into a button on the render thread.
 */
package com.valnero.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.core.SVScreen;
import com.core.SVUtils;
import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.component.ImageSpriteListener;
import com.valnero.game.component.Info;
import com.valnero.game.component.MenuItem;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.room.CreateRoomPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.room.RoomPacket;
import com.valnero.game.network.packet.system.ReceiveFreeXuPacket;
import com.valnero.game.network.packet.system.RequestNews;

import java.util.List;

public class SelectGameTypeScreen extends SVScreen implements Net.HttpResponseListener {
	/**
	 * Result of the latest RequestNews reply, written at the end of that branch of handlePacket;
	 * it is static, so it is shared by every instance of this screen.
	 */
	public static int newsResult;
	/**
	 * Bet dialog built in init, opened by the bau cua and tai xiu buttons and closed by its cancel
	 * button.
	 */
	private Dialog gameTypeDialog;
	/**
	 * Game types and modes are numbered separately and overlap (TIEN_LEN and SOLO_MODE are both
	 * 1), so they only make sense as the pair passed to GameManager.setCurrentGameType.
	 */
	protected static final int FISH_SHOOTING = 6;
	protected static final int THREE_CARD = 2;
	protected static final int PHOM = 3;
	public static final int SOLO_MODE = 1;
	protected static final int REGULAR_MODE = 2;
	protected static final int TIEN_LEN = 1;
	/**
	 * Room type for the next createRoom call, set by the room buttons from RoomPacket constants;
	 * it stays 0 until one of them is tapped.
	 */
	protected int currentGameType;
	/**
	 * Assigned only when a RequestNews reply has a non-zero result.
	 */
	private Button doiThe;
	/**
	 * Account panel, refreshed after a free-xu grant or refusal.
	 */
	private Info account;

	@Override
	protected void init() {
		// The reply is handled asynchronously in handlePacket, which then adds the top-up buttons.
		Networking.getInstance().send(new RequestNews());
		
		gameTypeDialog = new Dialog("Tạo phòng", defaultSkin);
		// Declared final so the create-room listener can read its text when it is clicked.
		final TextField betField = new TextField("", defaultSkin);
		betField.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
		Label betLabel = new Label("Mức cược", defaultSkin);
		final CheckBox betType = new CheckBox("Cược xu", defaultSkin);
		betType.setChecked(false);
		betType.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Shadows the outer checkbox; the cast is safe because this listener is attached
				// only to that checkbox.
				CheckBox betType = (CheckBox) actor;
				if (betType.isChecked())
					betType.setText("Cược gold");
				else
					betType.setText("Cược xu");
			}
		});
		// Works on a copy of the skin's style, so changing the font colour here does not affect
		// other checkboxes that use the same skin.
		CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle(betType.getStyle());
		style.fontColor = Color.WHITE;
		betType.setStyle(style);
		TextButton createRoom = new TextButton("Tạo phòng", defaultSkin);
		createRoom.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The field and box are read at click time, so edits made while the dialog is open
				// are used.
				createRoom(betField.getText(), betType.isChecked());
			}
		});

		TextButton cancel = new TextButton("Hủy", defaultSkin);
		cancel.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				gameTypeDialog.hide();
			}
		});
		// Three rows: label and bet field, the bet-type box spanning both columns, then the two
		// buttons, each 100 wide.
		gameTypeDialog.row();
		gameTypeDialog.add(betLabel);
		gameTypeDialog.add(betField);
		gameTypeDialog.row();
		gameTypeDialog.add(betType).colspan(2).align(Align.left);
		gameTypeDialog.row();
		gameTypeDialog.add(createRoom).width(100);
		gameTypeDialog.add(cancel).width(100);

	}

	/**
	 * Text that does not parse sends nothing and shows an error: "500" gives bet 500, while "5k",
	 * an empty field or "3000000000" (beyond int range) are rejected. A signed value such as "-10"
	 * parses and is sent.
	 */
	protected void createRoom(String text, boolean checked) {
		int bet;
		try {
			bet = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			showDialog("Lỗi", "Vui lòng nhập mức cược bằng số");
			return;
		}
		CreateRoomPacket createRoomPacket = new CreateRoomPacket();
		createRoomPacket.bet = bet;
		createRoomPacket.gameType = currentGameType;
		// A checked box means gold and an unchecked box means xu, matching the label text set by
		// the checkbox listener.
		createRoomPacket.betType = checked ? RoomInfoPacket.BET_TYPE_GOLD : RoomInfoPacket.BET_TYPE_XU;
		// Every room created from this screen requests a single player.
		createRoomPacket.maxPlayers = 1;
		Networking.getInstance().send(createRoomPacket);
	}

	@Override
	protected List<Actor> getComponents(List<Actor> components) {
		getTextureAtlas("mainscreen.atlas");
		TextureAtlas newGuiAtlas = getTextureAtlas("newgui.atlas");
		Table games = new Table(defaultSkin);
		ScrollPane pane = new ScrollPane(games);
		// Example: with a height of 480 the pane is 240 tall and placed at y 120, so it covers the
		// middle band from 120 to 360 across the full width.
		pane.setSize(getWidth(), getHeight() / 2);

		// Scrolling stays on horizontally and is off vertically, so the single row of game buttons
		// slides sideways.
		pane.setScrollingDisabled(false, true);
		pane.setPosition(0, getHeight() / 4);

		// Bau cua reuses the "xoc-dia" sprite, the same image as the tai xiu button.
		Image bauCua = new Image(newGuiAtlas.createSprite("xoc-dia"));
		bauCua.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				currentGameType = RoomPacket.BAU_CUA_ROOM;
				gameTypeDialog.show(getCurrentStage());
			}
		});

		Button solo = new ImageButton(new SpriteDrawable(newGuiAtlas.createSprite("tien-len-solo")));
		solo.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Tien Len solo and the other direct game buttons open no dialog and send no
				// packet from here.
				GameManager.setCurrentGameType(TIEN_LEN, SOLO_MODE);
			}
		});

		Button regular = new ImageButton(new SpriteDrawable(newGuiAtlas.createSprite("tien-len-mien-nam")));
		regular.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameManager.setCurrentGameType(TIEN_LEN, REGULAR_MODE);
				
			}
		});
		// Example: with a screen width of 800 and a button width of 200, x = 400 + 100 = 500, and
		// y centres the button vertically.
		regular.setPosition(getWidth() / 2 + regular.getWidth() * 0.5f, (getHeight() - regular.getHeight()) / 2);

		Button phom = new ImageButton(new SpriteDrawable(newGuiAtlas.createSprite("phom")));
		phom.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameManager.setCurrentGameType(PHOM, REGULAR_MODE);
				
			}
		});

		Button fishShooting = new ImageButton(new SpriteDrawable(newGuiAtlas.createSprite("ban-ca")));
		fishShooting.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameManager.setCurrentGameType(FISH_SHOOTING, REGULAR_MODE);
			}
		});
		
		Button taixiu = new ImageButton(new SpriteDrawable(newGuiAtlas.createSprite("xoc-dia")));
		taixiu.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				currentGameType = RoomPacket.TAI_XIU_ROOM;
				gameTypeDialog.show(stage);
			}
		});
		// Spacer actors between the game buttons
		games.add(solo);
		// Spacer whose width is computed each time the table asks for it, giving a gap of half a
		// button between neighbours. The spacers after fish shooting measure bauCua instead of
		// solo.
		games.add(new Actor() {
			@Override
			public float getWidth() {
				return solo.getWidth() / 2;
			}
		});
		games.add(regular);
		games.add(new Actor() {
			@Override
			public float getWidth() {
				return solo.getWidth() / 2;
			}
		});
		games.add(phom);
		games.add(new Actor() {
			@Override
			public float getWidth() {
				return solo.getWidth() / 2;
			}
		});
		
		games.add(fishShooting);
		games.add(new Actor() {
			@Override
			public float getWidth() {
				return bauCua.getWidth() / 2;
			}
		});
		games.add(bauCua);
		games.add(new Actor() {
			@Override
			public float getWidth() {
				return bauCua.getWidth() / 2;
			}
		});
		games.add(taixiu);

		TextureAtlas avatarAtlas = getTextureAtlas("avatar.atlas");
		new SpriteDrawable(avatarAtlas
				.createSprite("" + UserManager.getOwner().getAvatar()));
		// Clicking the yellow account panel opens AccountManagerScreen.
		account = new Info(Color.YELLOW);
		account.setPosition(60, 0);
		account.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SVScreen.setScreen(new AccountManagerScreen());
			}
		});

		Image icon = new Image(SVUtils.getButtonBack());

		MenuItem back = new MenuItem(icon, "");
		// Pins the back item to the top-left corner; clicking it logs out.
		back.setPosition(0, getHeight() - back.getHeight());
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameManager.logout();
			}
		});
		// Components are returned in this order: back item, scroll pane, account panel.
		components.add(back);

		components.add(pane);
		components.add(account);
		return components;
	}

	@Override
	protected void handlePacket(final Packet packet) {
		// Result 0 adds a free-xu button at centre - 100 and a top-up button at centre + 200. Any
		// other result adds a top-up button at centre - 100 and a card-exchange button at centre +
		// 200, y 5. With a width of 800 these are x 300 and x 600. Each reply adds new actors.
		if (packet instanceof RequestNews) {
			final RequestNews requestNewsPacket = (RequestNews) packet;
			if (requestNewsPacket.result == 0) {
				ImageSpriteListener nhanGold = new ImageSpriteListener(
						getTextureAtlas("newgui.atlas")
								.createSprite("nhan-xu"));
				nhanGold.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						receiveGold();
					}
				});
				nhanGold.setX(getWidth() / 2 - 100);
				ImageSpriteListener napGold = new ImageSpriteListener(
						getTextureAtlas("newgui.atlas")
								.createSprite("nap-gold"));
				napGold.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The purchase screen receives the same news result that chose this
						// layout.
						setScreen(new PurchaseScreen(requestNewsPacket.result));
					}
				});
				napGold.setX(getWidth() / 2 + 200);
				stage.addActor(nhanGold);

				stage.addActor(napGold);
			} else {
				ImageSpriteListener napGold = new ImageSpriteListener(
						getTextureAtlas("newgui.atlas")
								.createSprite("nap-gold"));
				napGold.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						setScreen(new PurchaseScreen(requestNewsPacket.result));
					}
				});
				napGold.setX(getWidth() / 2 - 100);
				TextureAtlas newGuiAtlas = getTextureAtlas("newgui.atlas");
				SpriteDrawable doiTheUp = new SpriteDrawable(newGuiAtlas.createSprite("doi-the"));
				doiThe = new ImageButton(doiTheUp);
				doiThe.setPosition(getWidth() / 2 + 200, 5);
				doiThe.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						setScreen(new ExchangeCardScreen());
					}
				});
				stage.addActor(doiThe);
				stage.addActor(napGold);
			}
			// Saved only after the buttons have been added, so newsResult always matches the
			// layout shown.
			newsResult = requestNewsPacket.result;
		} else if (packet instanceof ReceiveFreeXuPacket) {
			// The free xu were granted, already claimed today, or refused as the balance is too
			// high. A grant or a refusal refreshes the account panel, and any other code shows
			// nothing.
			if(packet.resultCode == ReceiveFreeXuPacket.RECEIVED_XU){
				showDialog("Thông báo",
						"Bạn đã nhận được 1000000 xu miễn phí. Mỗi ngày chỉ được nhận 1 lần");
				// Only a grant or a refusal refreshes the account; "already received" leaves the
				// panel as it is.
				account.update();
			} else if (packet.resultCode == ReceiveFreeXuPacket.ALREADY_RECEIVE_XU){
				showDialog("Thông báo", "Hôm nay bạn đã được nhận thưởng");
			} else if(packet.resultCode == ReceiveFreeXuPacket.CANT_RECEIVE_XU){
				showDialog("Thông báo",
						"Bạn còn hơn 100000 xu. Bạn không đủ điều kiện nhận xu");
				account.update();
			}
		}
	}

	@Override
	public void paintBackground(Batch spriteBatch) {

	}

	@Override
	public void paintComponents(Batch spriteBatch) {

	}

	@Override
	public void paintGUI(Batch spriteBatch) {

	}

	/**
	 * Sends an empty claim request; handlePacket shows the outcome.
	 */
	private void receiveGold() {
		Networking.getInstance().send(new ReceiveFreeXuPacket());
	}

	/**
	 * Shows the given text in a dialog titled "Tin tức".
	 */
	private void displayNews(String news) {
		showDialog("Tin tức", news);
	}

	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		// The bytes are read on the HTTP callback thread, while creating the Pixmap and Texture is
		// posted to the application thread, because libGDX graphics calls must run there.
		final byte[] rawImageBytes = httpResponse.getResult();
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				Pixmap pixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);
				Button button = new ImageButton(new SpriteDrawable(
						new Sprite(new Texture(pixmap))));
				// The Texture already holds the pixels, so the Pixmap can be freed right after it
				// is built. The button keeps its default position.
				pixmap.dispose();
				stage.addActor(button);
			}
		});

	}

	/**
	 * A failed request adds no button and reports nothing.
	 */
	@Override
	public void failed(Throwable t) {

	}

	/**
	 * A cancelled request does nothing.
	 */
	@Override
	public void cancelled() {

	}

	/**
	 * Pausing, hiding and disposing take no action in this screen.
	 */
	@Override
	public void pause() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {

	}

}
