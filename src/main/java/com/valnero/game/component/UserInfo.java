/*
 * Draws one player's seat at a game table: an avatar on a circular background, a crown for the
 * host, name and money labels, and overlays for ready, skip, win or lose, chat and points. The
 * constructor builds each sprite and label once, and positionChanged lays them out around the
 * widget according to the seat location. act advances the countdown that startTimer begins and
 * runs the money label's actions, while draw paints the layers and ends the timed overlays once
 * their deadlines pass. drawEffect pauses the batch to draw the countdown arc with a shared
 * ShapeRenderer in screen coordinates. Overlay state is kept as flags plus millisecond deadlines
 * read from System.currentTimeMillis.
 */
package com.valnero.game.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.core.SVComponent;
import com.core.SVScreen;
import com.core.SVUtils;
import com.core.WebTexture;
import com.valnero.game.GameManager;
import com.valnero.game.bean.User;
import com.valnero.game.network.packet.room.RoomInfoPacket;

public class UserInfo extends SVComponent {
	public static final String GOLD_SYMBOL = "Gold: ";
	private static final String XU_SYMBOL = "Xu: ";
	/**
	 * These atlases load once, when the class initialises, and every instance shares them: avatars
	 * from the first, the circle and ready badge from the second, the skip and result images from
	 * the third.
	 */
	private static TextureAtlas avatars = getTextureAtlas("avatar.atlas");
	private static TextureAtlas avatarsBackground = getTextureAtlas("gamescreen.atlas");
	private static TextureAtlas extra = getTextureAtlas("tienlenextra.atlas");
	private static final String CHAT_FONT_NAME = "defaultemoticon.fnt";
	private ShapeRenderer shapeRenderer;
	private Viewport viewPort;

	private Color arcFilled = new Color(Color.DARK_GRAY);
	private Color arcLine = new Color(0, 1, 0, 1);
	private float degrees;
	private float percent;
	private static final float WAIT_TIME = 20;
	private boolean isWaiting;

	private long endShowChatTime;
	private long startShowChatTime;
	private long startTimerTime;
	private boolean isShowChat;
	private boolean isSkipping;
	private User user;
	private User info;
	private boolean isHost;
	private int index;
	private ImageSpriteListener avatar;
	private Sprite avatarBackground;
	private Sprite crown;
	private Label username;
	private Label money;
	private Image skipSprite;
	private Sprite ready;

	public static Sprite getAvatarSprite(int avatarId) {
		return avatars.createSprite(String.valueOf(avatarId));
	}

	public void setHost(boolean isHost) {
		this.isHost = isHost;
	}

    public static Sprite getAvatarBackground() {
        return avatarsBackground.createSprite("newgui-game-common/circle_avatar");
    }
    
    public static Sprite getCrown() {
        return getTextureAtlas("gamescreen.atlas").createSprite("newgui-game-common/ico_chuban_choi");
    }
    
	private Sprite getReadySprite() {
		return avatarsBackground.createSprite("game-common/ready");
	}

	private boolean isOwner;

	/**
	 * info keeps the passed user for later reads of readiness and money. The labels take their
	 * text from that same user only here, so afterwards the money label changes only through
	 * goldChanged.
	 */
	public UserInfo(User user, boolean isOwner, boolean isHost, int index) {
		this.info = user;
		this.isHost = isHost;
		this.isOwner = isOwner;
		this.index = index;
		
		avatarBackground = getAvatarBackground();
		avatar = new ImageSpriteListener(getAvatarSprite(info.getAvatar()));
		if(user.getFacebookAvatar() != null) {
			new WebTexture(user.getFacebookAvatar(), avatar);
		}
		// Scales the avatar so its width matches the circle, e.g. a 200-wide avatar on a 100-wide
		// circle gets scale 0.5.
		avatar.setScale(avatarBackground.getWidth()/avatar.getWidth());
		crown = getCrown();

		shapeRenderer = SVUtils.getShapeRenderer();
		// Makes the countdown wedge half transparent; drawEffect enables blending so this alpha
		// takes effect.
		arcFilled.a = .5f;
		viewPort = SVScreen.getCurrentScreen().getViewPort();

		// The crown overhangs the circle's top-right corner by half its size (see
		// positionChanged), so the bounds grow by half the crown on each axis.
		setWidth(avatarBackground.getWidth() + crown.getWidth() / 2);
		setHeight(avatarBackground.getHeight() + crown.getHeight() / 2);
		
		Skin defaultSkin = SVUtils.getDefaultSkin();
		username = new Label(user.getRealName(), defaultSkin);
		// A gold room shows gold. Every other type shows Xu.
		if(GameManager.getCurrentRoom().getBetType() == RoomInfoPacket.BET_TYPE_GOLD) {
			money = new Label(GOLD_SYMBOL + user.getGold(), defaultSkin);
		}else {
			money = new Label(XU_SYMBOL + user.getXu(), defaultSkin);
		}
		ready = getReadySprite();
		skipSprite = new Image(extra.createSprite("casino_text_boluot"));
		money.setColor(Color.YELLOW);
		
		// point must exist before the first move, because positionChanged places it on every
		// position change.
		point = new Label("|", defaultSkin);
	}

	/**
	 * Restarts the countdown from now: act measures elapsed time from startTimerTime, and
	 * drawEffect draws only while isWaiting holds.
	 */
	public void startTimer() {
		isWaiting = true;
		startTimerTime = System.currentTimeMillis();
		degrees = 0;
		percent = 0;
	}
	
	@Override
	public void act(float delta) {
		if (isWaiting) {
			// Elapsed time is read from startTimerTime, which startTimer sets to the start time.
			// At 0.018 degrees per millisecond the sweep reaches -360 after 20000 ms, and the
			// timer then stops itself.
			degrees = -(System.currentTimeMillis() - startTimerTime) * .018f;

			// Each frame adds the elapsed sweep modulo 5, so percent grows by 0 to under 5 per
			// frame (e.g. 18 % 5 = 3 at 1000 ms) and wraps to 0 at 100. drawEffect uses it to
			// scale the outline arc's radius.
			percent += (System.currentTimeMillis() - startTimerTime) * .018f % 5;
			if (percent >= 100) {
				percent = 0;
			}

			if (Math.abs(degrees) >= 360) {
				isWaiting = false;
			}
		}
		// goldChanged puts its actions on the money label, and this call advances them each frame.
		money.act(delta);
	}

	@Override
	protected void positionChanged() {
		avatarBackground.setPosition(getX(), getY());
		avatar.setPosition(avatarBackground.getX(), avatarBackground.getY());
		crown.setPosition(avatarBackground.getX() + avatarBackground.getWidth() - crown.getWidth() / 2, avatarBackground.getY() + avatarBackground.getHeight() - crown.getHeight() / 2);
		if(getSeatLocation() == 1 ) {
			username.setAlignment(Align.right);
			money.setAlignment(Align.right);
			username.setPosition(getX()+getWidth() - username.getWidth(), getY()-username.getHeight());
			money.setPosition(getX()+getWidth() - money.getWidth(), username.getY()-money.getHeight());
		}else if(getSeatLocation() == 2 ) {
			username.setAlignment(Align.left);
			money.setAlignment(Align.left);
			username.setPosition(getX()+getWidth(), getY()+getHeight()/2);
			money.setPosition(username.getX(), username.getY()-money.getHeight());
		}else if(getSeatLocation() == 3) {
			username.setAlignment(Align.left);
			money.setAlignment(Align.left);
			username.setPosition(getX(), getY()-username.getHeight());
			money.setPosition(username.getX(), username.getY()-money.getHeight());
		}else{
			money.setPosition(getX(), getY()-money.getHeight());
		}
		
		// The ready badge sits at the circle's bottom-right; the skip image and point label share
		// the bottom-left corner.
		ready.setPosition(getX() + avatarBackground.getWidth() - ready.getWidth(), getY());
		skipSprite.setPosition(getX(), getY());
		point.setPosition(avatar.getX(), avatar.getY());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		avatarBackground.draw(batch);
		avatar.draw(batch, 1);
		if (isHost) {
			crown.draw(batch);
		}
		
		// The owner's own name is hidden, while money is drawn for every seat.
		if(!isOwner) {
			username.draw(batch, parentAlpha);
		}
		money.draw(batch, parentAlpha);

		if(info.isReady()) {
			ready.draw(batch, parentAlpha);
		}
		if (isSkipping) {
			skipSprite.draw(batch, parentAlpha);
		}
		if(isShowResult()) {
			// The win or lose sprite stays for 5000 ms from showResultTime.
			if(System.currentTimeMillis() >= showResultTime + 5000) {
				setShowResult(false);
			}
			result.draw(batch, 1);
		}
		if(isShowChat) {
			chatLabel.draw(batch, parentAlpha);
			if(System.currentTimeMillis() > endShowChatTime) {
				endShowChatTime = 0;
				isShowChat = false;
			}
		}
		if(isShowPoint) {
			point.draw(batch, parentAlpha);
			if(System.currentTimeMillis() > showPointTime) {
				showPointTime = 0;
				isShowPoint = false;
			}
		}
		drawEffect(batch);
	}
	
    protected boolean isShowResult;
	private Sprite result;
	private long showResultTime;
	
	public void win() {
    	result(true);
    }
    
    public void lose() {
    	result(false);
    }
    
    /**
     * win and lose differ only in the sprite they pick. The sprite is scaled to 0.3 about its
     * centre and centred on the widget's bottom-left corner, and the 5 s clock starts now. Calling
     * again replaces the sprite and restarts the clock.
     */
    private void result(boolean result) {
    	setShowResult(true);
		if(result) {
			this.result = extra.createSprite("casino_thang");
		}else {
			this.result = extra.createSprite("casino_thua");
		}
		this.result.setScale(0.3f);
		this.result.setOrigin(this.result.getWidth()/2, this.result.getHeight()/2);
		this.result.setCenter(getX(), getY());
		showResultTime = System.currentTimeMillis();
    }
    
    public boolean isShowResult() {
    	return isShowResult;
    }
    
    /**
     * draw reads result whenever this flag is true, and only win or lose create that sprite, so
     * turning the flag on should go through them.
     */
    public void setShowResult(boolean value) {
    	isShowResult = value;
    }
	
	/**
	 * The skip image shows until join clears the flag.
	 */
	public void skip() {
		isSkipping = true;
	}
	
	public void join() {
		isSkipping = false;
	}

	/**
	 * A batch and a ShapeRenderer cannot be active together, so the batch is ended before the
	 * shape pass and begun again after it. The caller's batch must therefore be between begin and
	 * end.
	 */
	public void drawEffect(Batch batch) {
		if (isWaiting) {
			batch.end();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			shapeRenderer.setColor(arcFilled);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			Vector2 position = new Vector2(avatarBackground.getX() + avatarBackground.getWidth() / 2, avatarBackground.getY() + avatarBackground.getHeight() / 2);
			// Projects the circle's centre and size from world to screen coordinates; the arc
			// radius is half the projected height.
			position = viewPort.project(position);

			Vector2 size = new Vector2(avatarBackground.getWidth(), avatarBackground.getHeight());
			size = viewPort.project(size);

			// The filled wedge starts at 90 degrees (the top) and sweeps by the negative degrees,
			// clockwise, in 100 segments; at 10000 ms it covers half the circle.
			shapeRenderer.arc(position.x, position.y, size.y / 2, 90, degrees, 100);

			shapeRenderer.set(ShapeRenderer.ShapeType.Line);
			shapeRenderer.setColor(arcLine);
			// The outline arc's full radius is 2 px beyond the circle, scaled by percent, e.g.
			// half that radius at percent 50.
			shapeRenderer.arc(position.x, position.y, ((size.y / 2) + 2) * percent / 100, 90, degrees, 100);
			shapeRenderer.end();
			batch.begin();
		}
	}

	public boolean isOwner() {
		return isOwner;
	}

	public User getInfo() {
		return info;
	}
	
	public int getSeatLocation() {
		return seatLocation;
	}

	private int seatLocation;
	private Label chatLabel;

	private Label point;

	private boolean isShowPoint;

	private long showPointTime;

	/**
	 * Set this before moving the widget or calling say, since both read it to choose a side.
	 */
	public void setSeatLocation(int seatLocation) {
		this.seatLocation = seatLocation;
	}

	/**
	 * Hides the arc at once; degrees keeps its last value until startTimer resets it.
	 */
	public void stopTimer() {
		isWaiting = false;
	}

	/**
	 * Runs a 2 s pulse in parallel with a counting label: the label scales to half over 1 s and
	 * back over 1 s, matching TRANSFORMATION_TIME. Counting starts from the user's money read now.
	 * The last frame shows getMoney() again, so the text ends on the user's value at that moment,
	 * not on the start plus amount.
	 */
	public void goldChanged(final int amount) {
		Action transformation = Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 1), Actions.scaleTo(1f, 1f, 1));
		final long originalGold = getInfo().getMoney();
		final long startTime = System.currentTimeMillis();
		Action valuechange = new Action() {
			@Override
			public boolean act(float delta) {
				// The share of amount for the time since the start, e.g. 500 of 1000 after 1 s.
				int counted = (int)(amount * (System.currentTimeMillis() - startTime) / (TRANSFORMATION_TIME * 1000f));
				String symbol;
				// The symbol is chosen each frame from the current room, the same way as in the
				// constructor.
				if(GameManager.getCurrentRoom().getBetType() == RoomInfoPacket.BET_TYPE_GOLD) {
					symbol = GOLD_SYMBOL;
				}else {
					symbol = XU_SYMBOL;
				}
				long currentGold = originalGold + counted; 
				boolean isContinue = System.currentTimeMillis() < startTime + TRANSFORMATION_TIME * 1000;
				if(isContinue) {
					money.setText(symbol + currentGold);
				}else {
					money.setText(symbol + getInfo().getMoney());
				}
				// Returning true ends the action, which happens on the first frame at or after 2
				// s.
				return !isContinue;
			}
		};
		money.addAction(Actions.parallel(transformation, valuechange));
	}

	/**
	 * Each call builds a fresh style and label, replacing any bubble on screen and restarting its
	 * 10 s.
	 */
	public void say(String chatContent) {
		Label.LabelStyle style = new Label.LabelStyle();
		int CHAT_FONT_WIDTH = 120;
		BitmapFont font = SVUtils.getFont(CHAT_FONT_NAME, false);
		style.background = new TextureRegionDrawable(getTextureAtlas("thanbai.atlas").createSprite("textbox"));
		style.font = font;
		style.fontColor = Color.WHITE;
		// Lays the text out wrapped at 120 px to size the bubble, which is 3 px larger than the
		// text each way.
		GlyphLayout layout = new GlyphLayout(font, chatContent, Color.WHITE, CHAT_FONT_WIDTH, Align.top | Align.bottom, true);
		chatLabel = new Label(chatContent, style);
		chatLabel.setWidth(layout.width + 3);
		chatLabel.setHeight(layout.height + 3);
		chatLabel.setWrap(true);
		int align;
		// Seat 1 and unlisted values open the bubble to the right with left-aligned text; seats 2
		// and 3 open it to the left with right-aligned text.
		switch (getSeatLocation()) {
		case 1:
			align = Align.left;
			chatLabel.setPosition(getX() + getWidth() , getY());
			break;
		case 2:
			align = Align.right;
			chatLabel.setPosition(getX() - chatLabel.getWidth(), getY());
			break;
		case 3:
			align = Align.right;
			chatLabel.setPosition(getX() - chatLabel.getWidth(), getY());
			break;
		default:
			align = Align.left;
			chatLabel.setPosition(getX() + getWidth() + 10, getY() + getHeight() / 2);
			break;
		}
		chatLabel.setAlignment(align, Align.top | Align.center);
		startShowChat();
	}
	
	private static final int TRANSFORMATION_TIME = 2;

	private void startShowChat() {
		isShowChat = true;
		// draw hides the bubble on the first frame after this deadline.
		endShowChatTime = System.currentTimeMillis() + 10000;
	}

	/**
	 * Shows the total with a fixed suffix over the avatar's bottom-left corner for 3000 ms, after
	 * which draw clears it.
	 */
	public void showPoint(int totalPoint) {
		isShowPoint = true;
		point.setText(totalPoint+" điểm");
		showPointTime = System.currentTimeMillis() + 3000;
	}
}
