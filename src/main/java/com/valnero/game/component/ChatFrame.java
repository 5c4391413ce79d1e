/*
 * A chat panel whose background, message list, send button and text field are added straight to
 * the given stage as separate actors. positionChanged lays them out: the button sits at the
 * bottom-left, the field to its right, and the scroll pane above them. Pressing Enter or clicking
 * the button turns emoticon words into single glyph characters and sends the text as a ChatPacket
 * over Networking. appendText adds a wrapped row and opens the panel. show and hide switch only
 * the background and the message list, so the button and field stay visible.
 */
package com.valnero.game.component;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.core.SVComponent;
import com.core.SVScreen;
import com.core.SVUtils;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.system.ChatPacket;

public class ChatFrame extends SVComponent {
	public static String[] emoticons = { ":)", ":\">", ":'(", "o:)", ":(",
			":-h", "o.o", ":D", ">\"<", "<3", ":))", "</3", ":/", "B-)", ":P",
			":<", "=))", ";)", ":-\"", "(y)", ":-w", ":love:", ">.<", "X_X",
			"zzz", ":sweat:" };
	private static final String DEFAULT_TEXT = "nội dung chat";

	private Stage stage;
	protected boolean toggle;
	protected Image background;
	protected BitmapFont font;

	protected Image sendButton;
	protected TextField typeText;
	protected Table data;
	protected ScrollPane chatPane;

	public ChatFrame(Stage stage) {
		getTextureAtlas("thanbai.atlas");
		background = new Image(getTextureAtlas("otherscreen.atlas")
				.createSprite("dice/mh_xingau_bkg_xanhbong"));
		// The panel size must be set first, because the field width and the pane size below are
		// derived from it.
		setSize(background.getWidth(), background.getHeight());

		this.font = SVUtils.getFont("defaultemoticon.fnt");

		sendButton = new Image(getTextureAtlas("gamescreen.atlas")
				.createSprite("game-common/ico_chat"));
		typeText = new TextField("", SVUtils.getDefaultSkin());
		typeText.setOnscreenKeyboard(SVScreen.getCurrentScreen()
				.getDefaultOnScreenKeyboard());
		// The 10-pixel gap here matches the gap used in positionChanged, so the field fills the
		// rest of the bottom row.
		typeText.setSize(getWidth() - sendButton.getWidth() - 10,
				font.getLineHeight() * 1.2f);
		typeText.setMessageText(DEFAULT_TEXT);
		typeText.setFocusTraversal(false);
		typeText.addListener(new InputListener() {
			@Override
			public boolean keyTyped(InputEvent event, char character) {
				// Enter is detected both by key code and by a CR or LF character. Returning false
				// leaves the event unhandled.
				if (event.getKeyCode() == Input.Keys.ENTER || character == '\r'
						|| character == '\n') {
					sendChat();
				}
				return false;
			}
		});

		data = new Table(SVUtils.getDefaultSkin());
		data.setSize(getWidth(), getHeight());
		// Bottom-left alignment keeps a short history pinned to the bottom of the pane.
		data.align(Align.bottom | Align.left);
		chatPane = new ScrollPane(data);
		// The pane leaves room for the button row and scrolls only vertically.
		chatPane.setSize(getWidth(), getHeight() - sendButton.getHeight());
		chatPane.setScrollingDisabled(true, false);
		sendButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				sendChat();
			}
		});
		this.stage = stage;
		// Called before the actors are added, so the panel starts closed.
		hide();
		stage.addActor(background);
		stage.addActor(chatPane);
		stage.addActor(sendButton);
		stage.addActor(typeText);
	}

	protected void sendChat() {
		String content = typeText.getText();
		// A null or empty field sends nothing and keeps focus unchanged.
		if (content == null)
			return;
		if (content.length() == 0)
			return;
		content = convertToEmo(content);
		ChatPacket packet = new ChatPacket();
		packet.chatContent = content;
		Networking.getInstance().send(packet);

		// After sending, the field is cleared and refocused, and the on-screen keyboard is asked
		// to hide.
		typeText.setText("");
		stage.setKeyboardFocus(typeText);
		typeText.getOnscreenKeyboard().show(false);
	}

	public void show() {
		background.setVisible(true);
		chatPane.setVisible(true);
		// Records the panel's open state. hide clears it.
		toggle = true;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	public void hide() {
		background.setVisible(false);
		chatPane.setVisible(false);
		toggle = false;
	}

	@Override
	protected void positionChanged() {
		// Every child is placed from the panel's own x and y, so moving the panel moves all four
		// actors together.
		background.setPosition(getX(), getY());
		sendButton.setPosition(getX(), getY());
		typeText.setPosition(sendButton.getX() + sendButton.getWidth() + 10,
				getY());
		chatPane.setPosition(getX(), getY() + sendButton.getHeight());
	}

	public void appendText(String text) {
		Label label = new Label(text, SVUtils.getDefaultSkin());
		label.setWrap(true);
		label.setWidth(getWidth());
		// Each message is a full-width, left-aligned row, which lets the label wrap at the panel's
		// width.
		data.add(label).align(Align.left).width(getWidth())
				.row();
		// Scrolls to the newest row. The following show call means any appended message opens the
		// panel.
		chatPane.setScrollPercentY(100);
		show();
	}

	public String convertToEmo(String input) {
		// Splitting on single spaces keeps an empty word between consecutive spaces, so spacing
		// survives. Each word then gets a trailing space, for example "hi :)" becomes "hi", a
		// space, the glyph for index 0, and a space.
		String[] words = input.split(" ");
		for (int i = 0; i < words.length; i++) {
			String w = words[i];
			// Only words no longer than the longest emoticon, ":sweat:", are compared.
			if (w.length() <= 7) {
				for (int j = 0; j < emoticons.length; j++) {
					if (w.equals(emoticons[j])) {
						// The glyph code from getEmoticon is cast to one char and replaces the
						// whole word.
						words[i] = Character.toString((char) getEmoticon(j));
						break;
					}
				}
			}
		}
		StringBuilder result = new StringBuilder();
		for (String w : words)
			result.append(w).append(" ");
		return result.toString();
	}

	/** Maps an index in {@link #emoticons} to its glyph code in the emoticon font. */
	public int getEmoticon(int index) {
		// Each index from 0 to 25 of emoticons has a case below, so only an out-of-range index
		// returns 0.
		int result = 0;
		switch (index) {
		case 0:
			result = 0x100;
			break;
		case 1:
			result = 0x120;
			break;
		case 2:
			result = 0x130;
			break;
		case 3:
			result = 0x140;
			break;
		case 4:
			result = 0x150;
			break;
		case 23:
			result = 0x115;
			break;
		case 25:
			result = 0x145;
			break;
		case 24:
			result = 0x125;
			break;
		case 19:
			result = 0x114;
			break;
		case 21:
			result = 0x134;
			break;
		case 18:
			result = 0x168;
			break;
		case 6:
			result = 0x180;
			break;
		case 14:
			result = 0x153;
			break;
		case 7:
			result = 0x200;
			break;
		case 5:
			result = 0x160;
			break;
		case 10:
			result = 0x142;
			break;
		case 12:
			result = 0x123;
			break;
		case 16:
			result = 0x152;
			break;
		case 17:
			result = 0x173;
			break;
		case 11:
			result = 0x1A2;
			break;
		case 9:
			result = 0x132;
			break;
		case 8:
			result = 0x122;
			break;
		case 20:
			result = 0x124;
			break;
		case 22:
			result = 0x144;
			break;
		case 15:
			result = 0x163;
			break;
		case 13:
			result = 0x143;
			break;
		}
		return result;
	}
}
