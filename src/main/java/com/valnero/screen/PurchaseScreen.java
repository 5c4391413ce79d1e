/*
 * Builds a top-up screen with overlapping panes for scratch-card purchase, SMS syntax, in-app
 * purchase, xu/gold exchange and a rate table, and reacts to server replies about them. init
 * builds every pane into one Stack and wires tab buttons that bring their pane to the front.
 * getComponents chooses which buttons appear, snapshots the owner's gold and starts a timer that
 * requests user info every five seconds. Card, exchange and in-app requests go out as packets
 * through Networking, and handlePacket turns the replies into dialogs, purchase tracking or
 * platform purchase calls. A static error counter blocks card entry after five failed results.
 */
package com.valnero.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.welvatec.us.WelvaTecGame;
import com.core.SVScreen;
import com.core.SVUtils;
import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.component.MenuItem;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.system.ExchangeXuPacket;
import com.valnero.game.network.packet.system.IAPRequestPacket;
import com.valnero.game.network.packet.system.MoneyChangedPacket;
import com.valnero.game.network.packet.system.PurcharseGoldPacket;
import com.valnero.game.network.packet.system.UserInfoPacket;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PurchaseScreen extends SVScreen {

	/**
	 * Size of the text fields and purchase button; its x is also the input column width in the
	 * card form.
	 */
	private static final Vector2 TEXTFIELD_SIZE = new Vector2(250, 60);
	/**
	 * Vertical gap used when placing serial and the purchase button below pin.
	 */
	private static final float PADDING = 20;
	private Actor back;
	private ScrollPane cardsMethod;
	private ScrollPane smsMethod;
	private ScrollPane bankingMethod;
	private Stack tabs;
	private TextButton cardButton;
	private TextButton smsButton;
	private TextButton bankingButton;
	private TextField pin;
	private TextField serial;
	private Label mobifone;
	private Label viettel;
	private Label vinaPhone;
	/**
	 * Items are Label actors: the name holds the code that validate checks and purchase sends, and
	 * the text is what the list shows.
	 */
	private SelectBox<Label> telco;
	private Label vcoin;
	private Label fptGate;
	/**
	 * Created by requestInfo; java.util.Timer runs its task on its own background thread, not the
	 * render thread.
	 */
	private Timer timer;
	/**
	 * Gold balance last seen by this screen; handlePacket reports the difference from it and then
	 * moves it forward.
	 */
	private long currentGold;
	/**
	 * Static, so failures counted in one instance carry over to later instances of the screen;
	 * only a successful card result resets it.
	 */
	private static int errorCount = 0;
	private static final int MAX_ERROR_COUNT = 5;
	/**
	 * Destination number passed with every SMS send button.
	 */
	private static final String DEST = "9029";
	private ScrollPane inAppChargingMethod;
	private TextButton inAppChargingButton;
	private ScrollPane exchangeXuMethod;
	private TextButton exchangeXuButton;
	private Button purchase;
	/**
	 * Constructor type that selects limited mode; any other value shows every tab button.
	 */
	private static final int TYPE_LIMITED = 0;
	/**
	 * When true, only the in-app and exchange tab buttons are offered and the in-app pane starts
	 * in front.
	 */
	private boolean limitedMode;
	private TextButton tyGia;
	private ScrollPane tyGiaMethod;

	/**
	 * For example new PurchaseScreen(0) gives limited mode and new PurchaseScreen(1) the full tab
	 * set.
	 */
	public PurchaseScreen(int type) {
		this.limitedMode = type == TYPE_LIMITED;
	}

	@Override
	protected Image getBackground() {
		return null;
	}

	@Override
	public void paintBackground(Batch spriteBatch) {

	}

	@Override
	public void paintComponents(Batch spriteBatch) {

	}

	@Override
	public void paintGUI(Batch batch) {

	}

	/**
	 * Always returns the tab stack, the in-app and exchange buttons and the back item, plus the
	 * card, SMS and rate buttons outside limited mode. Each call also records the owner's gold as
	 * the change baseline and starts info polling.
	 */
	@Override
	protected List<Actor> getComponents(List<Actor> components) {
		components.add(tabs);
		components.add(inAppChargingButton);
		components.add(exchangeXuButton);
		if (!limitedMode) {
			components.add(cardButton);
			components.add(smsButton);
			components.add(tyGia);
		}
		components.add(back);
		// Must be taken before any money packet arrives, otherwise the first change report would
		// be measured from zero and show the whole balance.
		currentGold = UserManager.getOwner().getGold();
		requestInfo();
		return components;
	}

	/**
	 * Schedules a UserInfoPacket request after five seconds and then every five seconds until the
	 * timer is cancelled.
	 */
	private void requestInfo() {
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				System.out.println("requested");
				Networking.getInstance().send(new UserInfoPacket());

			}
		};
		timer = new Timer();
		timer.schedule(task, 5000, 5000);
	}

	/**
	 * The lockout test comes before validation, so once MAX_ERROR_COUNT failures are reached no
	 * packet is sent even for well-formed input. The packet carries the selected label's name, not
	 * its displayed text, plus the raw pin and serial; the result arrives later through
	 * handlePacket.
	 */
	protected void purchase() {
		if (errorCount >= MAX_ERROR_COUNT) {
			showDialog("Lỗi",
					"Bạn đã nhập sai quá số lần cho phép! Xin thử lại sau");
		} else if (!validate()) {
			showDialog("Lỗi", "Thông tin nhập vào không phù hợp");
		} else {
			PurcharseGoldPacket purcharseGoldPacket = new PurcharseGoldPacket();
			purcharseGoldPacket.telco = telco.getSelected().getName();
			purcharseGoldPacket.pin = pin.getText();
			purcharseGoldPacket.serial = serial.getText();
			Networking.getInstance().send(purcharseGoldPacket);
			showDialog("Thông báo", "Đang xử lý dữ liệu, vui lòng đợi trong giây lát");
		}
	}

	/**
	 * Checks lengths per operator code: VTT needs a 13 to 15 character pin and an 11 to 15
	 * character serial, VMS a 12 to 14 character pin, VNP a 12 to 15 character pin, Appota
	 * anything, and any other code fails. Only VTT checks the serial, and lengths count any
	 * characters. Example: VMS with a 15 character pin returns false.
	 */
	private boolean validate() {
		String selectedTelco = telco.getSelected().getName();
		int pinLength = pin.getText().length();
		int serialLength = serial.getText().length();
		boolean result = true;
		if ("VTT".equalsIgnoreCase(selectedTelco)) {
			result = pinLength >= 13 && pinLength <= 15 && serialLength >= 11
					&& serialLength <= 15;
		} else if ("VMS".equalsIgnoreCase(selectedTelco)) {
			result = pinLength >= 12 && pinLength <= 14;
		} else if ("VNP".equalsIgnoreCase(selectedTelco)) {
			result = pinLength >= 12 && pinLength <= 15;
		} else if ("Appota".equalsIgnoreCase(selectedTelco)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Builds every pane once; whichever pane is brought to front last is the one shown on top of
	 * the Stack.
	 */
	@Override
	protected void init() {
		back = new MenuItem(new Image(SVUtils.getButtonBack()), "Trở lại");
		back.setPosition(5, getHeight() - back.getHeight());
		back.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				SVScreen.setScreen(new SelectGameTypeScreen());
			};
		});

		// All payment panes are added to this Stack at the end of init; they overlap, and toFront
		// decides which one is drawn on top.
		tabs = new Stack();
		ScrollPane.ScrollPaneStyle scrollStyle;
		// Shared by the tab buttons and the action buttons; checked and down use the same sprite,
		// so a selected tab looks pressed.
		TextButtonStyle tbs = new TextButtonStyle(
                defaultSkin.get(TextButtonStyle.class));
		tbs.checked = new SpriteDrawable(getTextureAtlas("thanbai.atlas").createSprite("button_mau_cam"));
		tbs.down = tbs.checked;
		
		tbs.up = new SpriteDrawable(getTextureAtlas("thanbai.atlas").createSprite("Buton_mau_xanh"));
		
		Table table = new Table(defaultSkin);
		// One ScrollPane style, with its background sprite, is reused by every payment pane.
		scrollStyle = new ScrollPane.ScrollPaneStyle(
                defaultSkin.get(ScrollPane.ScrollPaneStyle.class));
		scrollStyle.background = new SpriteDrawable(getTextureAtlas("thanbai.atlas").createSprite("bgNaptien"));
		cardsMethod = new ScrollPane(table, scrollStyle);
		// The toString override makes the SelectBox list show the label text; the name set
		// afterwards carries the code used by validate and purchase.
		mobifone = new Label("Mobifone", defaultSkin) {
			@Override
			public String toString() {
				return getText().toString();
			}
		};
		mobifone.setName("VMS");

		viettel = new Label("Viettel", defaultSkin) {
			@Override
			public String toString() {
				return getText().toString();
			}
		};
		viettel.setName("VTT");

		vinaPhone = new Label("VinaPhone", defaultSkin) {
			@Override
			public String toString() {
				return getText().toString();
			}
		};
		vinaPhone.setName("VNP");

		fptGate = new Label("FPT Gate", defaultSkin) {
			@Override
			public String toString() {
				return getText().toString();
			}
		};
		fptGate.setName("GATE");

		vcoin = new Label("VCoin", defaultSkin) {
			@Override
			public String toString() {
				return getText().toString();
			}
		};
		vcoin.setName("VCOIN");
		telco = new SelectBox<Label>(defaultSkin);

		// Only these three labels are offered, so the selected name is VTT, VMS or VNP.
		telco.setItems(viettel, mobifone, vinaPhone);

		pin = new TextField("", defaultSkin);
		pin.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
		pin.setMessageText("Mã thẻ");
		setSize(pin, TEXTFIELD_SIZE);
		serial = new TextField("", defaultSkin);
		serial.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
		serial.setMessageText("Số serial thẻ");
		setSize(serial, TEXTFIELD_SIZE);
		serial.setPosition(pin.getX(), pin.getY() - pin.getHeight() - PADDING);
		purchase = new TextButton("Nạp thẻ", tbs);
		setSize(purchase, TEXTFIELD_SIZE);
		purchase.setPosition(pin.getX(), serial.getY() - serial.getHeight()
				- PADDING);
		purchase.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				purchase();
			};
		});
		// Two-column form with captions on the left and inputs on the right; the purchase button
		// spans both columns.
		Table cardTab = new Table(defaultSkin);
		int padding = 10;
		cardTab.add(new Label("Chọn mạng", defaultSkin));
		cardTab.add(telco).width(TEXTFIELD_SIZE.x).pad(padding).row();
		cardTab.add(new Label("Số serial", defaultSkin)).pad(padding);
		cardTab.add(serial).width(TEXTFIELD_SIZE.x).pad(padding).row();
		cardTab.add(new Label("Số pin", defaultSkin)).pad(padding);
		cardTab.add(pin).width(TEXTFIELD_SIZE.x).pad(padding).row();
		cardTab.add(purchase).width(TEXTFIELD_SIZE.x).pad(padding).align(Align.center).colspan(2);	
		
		// Value list wrapped in a pane that scrolls only vertically.
		Table valueTable = new Table(defaultSkin);
		ScrollPane spTable=new ScrollPane(valueTable);
		spTable.setScrollingDisabled(true, false);
		valueTable.add("       Mệnh giá       ");
		valueTable.add("Số gold");
		valueTable.row();
		// Generates six card values from the 1, 2, 5 pattern: i%3 picks the digit, times 10 gives
		// 10, 20, 50, and rows with i above 2 multiply again to 100, 200, 500, all in thousands.
		// Gold is value times 1000 times cardToGoldRatio, truncated to int; for example i=4 gives
		// 200, and with a ratio of 1.5 that is 300,000 gold.
		for(int i=0; i<6; i++){
			int value;
			switch (i%3) {
			case 0:
				value = 1;
				break;
			case 1:
				value = 2;
				break;
			default:
				value = 5;
				break;
			}
			value *= 10;
			if(i>2){
				value *= 10;
			}
			int gold = (int)(value*1000*GameManager.config.cardToGoldRatio);
			valueTable.add(value+"k VNĐ").align(Align.center);
			// Locale.US grouping inserts comma separators, e.g. 300000 is shown as 300,000.
			valueTable.add(NumberFormat.getNumberInstance(Locale.US).format(gold)+" gold").align(Align.center);
			valueTable.row();
		}
		cardTab.setSize(400, 400);
		valueTable.setSize(300, 400);
		table.add(cardTab);
		table.add(valueTable);

		table = new Table(defaultSkin);
		String simOperator = WelvaTecGame.getListener().getSimOperator();
		boolean isViettel = simOperator.equals("viettel");
		// Both syntax columns are built for every amount, one per operator rule of getSyntax, so
		// either form can be read whatever the SIM.
		String syntax = "\nSoạn tin " + getSyntax(15000, "vinaphone") + " gửi " + DEST;
		String syntax20 = "\nSoạn tin " + getSyntax(20000, "vinaphone") + " gửi " + DEST;
		String syntax30 = "\nSoạn tin " + getSyntax(30000, "vinaphone") + " gửi " + "9029";
		String syntax50 = "\nSoạn tin " + getSyntax(50000, "vinaphone") + " gửi " + "9029";
		String syntax100 = "\nSoạn tin " + getSyntax(100000, "vinaphone") + " gửi " + "9029";
		
		String syntaxVt = "\nSoạn tin " + getSyntax(15000, "viettel") + " gửi " + DEST;
		String syntax20Vt = "\nSoạn tin " + getSyntax(20000, "viettel") + " gửi " + DEST;
		String syntax30Vt = "\nSoạn tin " + getSyntax(30000, "viettel") + " gửi " + "9029";
		String syntax50Vt = "\nSoạn tin " + getSyntax(50000, "viettel") + " gửi " + "9029";
		String syntax100Vt = "\nSoạn tin " + getSyntax(100000, "viettel") + " gửi " + "9029";
		
		
		//get style nút nạp thẻ
		TextButtonStyle normal = new TextButtonStyle(tbs);
		
		table.add(new Label("Cú pháp mạng vinaphone/mobifone".toUpperCase(), defaultSkin));
		// A plain Actor with fixed 20 by 20 size serves as a column gap; Table reads a non-layout
		// actor's own width and height as its size.
		table.add(new Actor() {
			@Override
			public float getHeight() {
				return 20;
			}

			@Override
			public float getWidth() {
				return 20;
			}
			
		});
		table.add(new Label("Cú pháp mạng Viettel".toUpperCase(), defaultSkin)).row();
		
		Label smsSyntax = new Label(syntax, defaultSkin);
		Label smsSyntaxVt = new Label(syntaxVt, defaultSkin);
		Button smsSendButton = new TextButton("Gửi", normal);
		smsSendButton.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				// Send buttons use getSyntax(amount), which picks the rule from the device's SIM
				// operator rather than from either label shown.
				WelvaTecGame.getListener().sendSms(getSyntax(15000), DEST);
			};
		});
		
		table.add(smsSyntax);
		table.add(new Actor() {
			@Override
			public float getHeight() {
				return 20;
			}

			@Override
			public float getWidth() {
				return 20;
			}
			
		});
		table.add(smsSyntaxVt);
		// Each row ends with its send button in a fourth column.
		table.add(smsSendButton).row();
		
		Label smsSyntax20 = new Label(syntax20, defaultSkin);
		Label smsSyntax20Vt = new Label(syntax20Vt, defaultSkin);
		Button smsSendButton20 = new TextButton("Gửi", normal);
		smsSendButton20.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				WelvaTecGame.getListener().sendSms(getSyntax(20000), DEST);
			};
		});
		
		table.add(smsSyntax20);
		table.add(new Actor() {
			@Override
			public float getHeight() {
				return 20;
			}

			@Override
			public float getWidth() {
				return 20;
			}
			
		});
		table.add(smsSyntax20Vt);
		table.add(smsSendButton20).row();
		
		
		Label smsSyntax30 = new Label(syntax30, defaultSkin);
		Label smsSyntax30Vt = new Label(syntax30Vt, defaultSkin);
		Button smsSendButton30 = new TextButton("Gửi", normal);
		smsSendButton30.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				WelvaTecGame.getListener().sendSms(getSyntax(30000), DEST);
			};
		});
		
		table.add(smsSyntax30);
		table.add(new Actor() {
			@Override
			public float getHeight() {
				return 20;
			}

			@Override
			public float getWidth() {
				return 20;
			}
			
		});
		table.add(smsSyntax30Vt);
		table.add(smsSendButton30).row();
		
		Label smsSyntax50 = new Label(syntax50, defaultSkin);
		Label smsSyntax50Vt = new Label(syntax50Vt, defaultSkin);
		Button smsSendButton50 = new TextButton("Gửi", normal);
		smsSendButton50.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				WelvaTecGame.getListener().sendSms(getSyntax(50000), DEST);
			};
		});
		
		table.add(smsSyntax50);
		table.add(new Actor() {
			@Override
			public float getHeight() {
				return 20;
			}

			@Override
			public float getWidth() {
				return 20;
			}
			
		});
		table.add(smsSyntax50Vt);
		table.add(smsSendButton50).row();
		
		
		Label smsSyntax100 = new Label(syntax100, defaultSkin);
		Label smsSyntax100Vt = new Label(syntax100Vt, defaultSkin);
		Button smsSendButton100 = new TextButton("Gửi", normal);
		smsSendButton100.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				WelvaTecGame.getListener().sendSms(getSyntax(100000), DEST);
			};
		});
		
		table.add(smsSyntax100);
		table.add(new Actor() {
			@Override
			public float getHeight() {
				return 20;
			}

			@Override
			public float getWidth() {
				return 20;
			}
			
		});
		table.add(smsSyntax100Vt);
		table.add(smsSendButton100).row();
		
		smsMethod = new ScrollPane(table, scrollStyle);

		table = new Table(defaultSkin);
		table.add("Banking");
		bankingMethod = new ScrollPane(table, scrollStyle);
		
		table = new Table(defaultSkin);
		inAppChargingMethod = new ScrollPane(table, scrollStyle);
		
		// One sprite serves as up, down and checked, and both text offsets are -55, so the caption
		// sits below the coin and does not move when pressed.
		Drawable coinImage = new SpriteDrawable(getTextureAtlas("thanbai.atlas").createSprite("coin3"));
		TextButtonStyle coinStyle = new TextButtonStyle(defaultSkin.get(TextButtonStyle.class));
		coinStyle.up = coinImage;
		coinStyle.down = coinStyle.up;
		coinStyle.checked = coinStyle.up;
		coinStyle.fontColor = Color.RED;
		coinStyle.pressedOffsetY = -55;
		coinStyle.unpressedOffsetY = coinStyle.pressedOffsetY;
		Button gold1 = new TextButton("1$ = 28,000 gold", coinStyle);
		// Sends only the sku; the IAPRequestPacket reply carrying a token is what starts the
		// platform purchase in handlePacket.
		gold1.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				IAPRequestPacket requestPacket = new IAPRequestPacket();
				requestPacket.sku = "gold28k";
				Networking.getInstance().send(requestPacket);
			};
		});
		Button gold2 = new TextButton("2$ = 56,000 gold", coinStyle);
		gold2.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				IAPRequestPacket requestPacket = new IAPRequestPacket();
				requestPacket.sku = "gold56k";
				Networking.getInstance().send(requestPacket);
			};
		});
		Button gold5 = new TextButton("5$ = 140,000 gold", coinStyle);
		gold5.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				IAPRequestPacket requestPacket = new IAPRequestPacket();
				requestPacket.sku = "gold140k";
				Networking.getInstance().send(requestPacket);
			};
		});
		Button gold10 = new TextButton("10$ = 280,000 gold", coinStyle);
		gold10.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				IAPRequestPacket requestPacket = new IAPRequestPacket();
				requestPacket.sku = "gold280k";
				Networking.getInstance().send(requestPacket);
			};
		});
		table.add(gold1);
		table.add(gold2).row();
		table.add(gold5);
		table.add(gold10).row();
		

		table = new Table(defaultSkin);
		exchangeXuMethod = new ScrollPane(table, scrollStyle);
		
		// The exchange pane has two rows, an xu amount and a gold amount; both send
		// ExchangeXuPacket with the parsed number.
		final TextField amount = new TextField("", defaultSkin);
		amount.setMessageText("Số xu cần đổi");
		
		TextButton submit = new TextButton("Đổi xu", tbs);
		submit.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				// Integer.parseInt throws on empty, non-numeric or out-of-int-range text, which
				// lands in the catch dialog.
				try {
					int gold = Integer.parseInt(amount.getText());
					// The amount must be a whole multiple of the ratio truncated to int, and the
					// owner needs amount divided by the ratio in gold. Example with ratio 10: 1005
					// fails the multiple test, while 1000 needs 100 gold.
					if (gold%(int)GameManager.config.xuToGoldRatio != 0) {
						showDialog("Lỗi", "Xin vui lòng nhập số xu là bội số của "+(int)GameManager.config.xuToGoldRatio);
					} else if (UserManager.getOwner().getGold() < (gold/GameManager.config.xuToGoldRatio)) {
						showDialog("Lỗi", "Bạn không đủ gold để đổi.\nĐể đổi "+
								amount.getText()+" xu bạn cần "+(int)(gold/GameManager.config.xuToGoldRatio)+" gold");
					} else {
						ExchangeXuPacket pk = new ExchangeXuPacket();
						pk.amount = gold;
						Networking.getInstance().send(pk);
					}
				} catch (NumberFormatException e) {
					showDialog("Lỗi", "Vui lòng nhập số hợp lệ");
				}
				
				
			};
		});
		table.add(amount);
		table.add(submit);
		
		final TextField amountGold = new TextField("", defaultSkin);
		amountGold.setMessageText("Số gold cần đổi");
		
		TextButton submitGold = new TextButton("Đổi xu", tbs);
		submitGold.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				try {
					int gold = Integer.parseInt(amountGold.getText());
					// Checks the owner's xu against amount times the ratio; e.g. 50 with ratio 10
					// needs 500 xu.
					if (UserManager.getOwner().getXu() < (gold*GameManager.config.xuToGoldRatio)) {
						showDialog("Lỗi", "Bạn không đủ gold để đổi.\nĐể đổi "+
								amountGold.getText()+" gold bạn cần "+(int)(gold*GameManager.config.xuToGoldRatio)+" xu");
					} else {
						ExchangeXuPacket pk = new ExchangeXuPacket();
						pk.amount = gold;
						Networking.getInstance().send(pk);
					}
				} catch (NumberFormatException e) {
					showDialog("Lỗi", "Vui lòng nhập số hợp lệ");
				}
				
				
			};
		});
		table.row();
		table.add(amountGold);
		table.add(submitGold);
		
		// Rate table: card rows are computed from cardToGoldRatio and truncated, e.g. 20000 at
		// ratio 1.2 gives 24000, while SMS rows are fixed text.
		table = new Table(defaultSkin);
		// Spacer row 50 high that pushes the rate lines down.
		table.add(new Actor(){

			@Override
			public float getHeight() {
				return 50;
			}
			
			
		}).row();
		
		table.add("Tỷ giá card".toUpperCase()).row();
		table.add("Card 10000 VND = "+(int)(10000*GameManager.config.cardToGoldRatio)+" gold").row();
		table.add("Card 20000 VND = "+(int)(20000*GameManager.config.cardToGoldRatio)+" gold").row();
		table.add("Card 50000 VND = "+(int)(50000*GameManager.config.cardToGoldRatio)+" gold").row();
		table.add("Card 100000 VND = "+(int)(100000*GameManager.config.cardToGoldRatio)+" gold").row();
		table.add("Card 200000 VND = "+(int)(200000*GameManager.config.cardToGoldRatio)+" gold").row();
		table.add("Card 500000 VND = "+(int)(500000*GameManager.config.cardToGoldRatio)+" gold").row();
		
		table.add("Tỷ giá SMS".toUpperCase()).row();
		table.add("SMS 15000 VND = 14000 gold").row();
		table.add("SMS 20000 VND = 19000 gold").row();
		table.add("SMS 30000 VND = 28000 gold").row();
		table.add("SMS 50000 VND = 48000 gold").row();
		table.add("SMS 100000 VND = 96000 gold");
		
		tyGiaMethod = new ScrollPane(table, scrollStyle);
		
		// Adding order sets the initial stack order; cardsMethod is brought to front below, and in
		// limited mode the in-app pane is raised over it at the end.
		tabs.add(cardsMethod);
		tabs.add(smsMethod);
		tabs.add(inAppChargingMethod);
		tabs.add(exchangeXuMethod);
		tabs.add(tyGiaMethod);

		tabs.setSize(getWidth(), getHeight());
		cardButton = new TextButton("Thẻ cào", tbs);
		smsButton = new TextButton("SMS", tbs);
		bankingButton = new TextButton("Ngân hàng", tbs);
		inAppChargingButton = new TextButton("In App", tbs);
		exchangeXuButton = new TextButton("Đổi xu", tbs);
		tyGia = new TextButton("Tỷ giá", tbs);
		// Buttons run left to right 120 below the top, each starting at the previous one's right
		// edge.
		inAppChargingButton.setPosition(10, getHeight() - 120);
		exchangeXuButton.setPosition(inAppChargingButton.getX()+inAppChargingButton.getWidth(), inAppChargingButton.getY());
		cardButton.setPosition(exchangeXuButton.getX()+exchangeXuButton.getWidth(), inAppChargingButton.getY());
		smsButton.setPosition(cardButton.getWidth() + cardButton.getX(),
				inAppChargingButton.getY());
		bankingButton.setPosition(cardButton.getWidth() + cardButton.getX(),
				inAppChargingButton.getY());
		tyGia.setPosition(smsButton.getX()+smsButton.getWidth(), inAppChargingButton.getY());
		// ButtonGroup keeps one button checked at a time; the initially checked one is found by
		// its text and matches the pane shown first.
		if(limitedMode){
			new ButtonGroup<TextButton>(inAppChargingButton, exchangeXuButton)
			.setChecked(inAppChargingButton.getText().toString());
		}else{
			new ButtonGroup<TextButton>(inAppChargingButton, cardButton, smsButton, exchangeXuButton, tyGia)
					.setChecked(cardButton.getText().toString());
		}
		// Matches the checked card button in full mode; in limited mode the last step of init
		// overrides it.
		cardsMethod.toFront();
		cardButton.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				cardsMethod.toFront();
			};
		});
		smsButton.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				smsMethod.toFront();
			};
		});
		bankingButton.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				bankingMethod.toFront();
			};
		});
		inAppChargingButton.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				inAppChargingMethod.toFront();
			};
		});
		exchangeXuButton.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				exchangeXuMethod.toFront();
			};
		});
		tyGia.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				tyGiaMethod.toFront();
			}
		});
		// Runs after cardsMethod.toFront so the in-app pane wins in limited mode, matching its
		// checked button.
		if (limitedMode) {
			inAppChargingMethod.toFront();
		}
	}

	/**
	 * Handles three reply types with separate instanceof checks.
	 */
	@Override
	protected void handlePacket(Packet packet) {
		if (packet instanceof PurcharseGoldPacket) {
			PurcharseGoldPacket purcharseGoldPacket = (PurcharseGoldPacket) packet;
			// resultCode 0 is success: the lockout count clears and the listener receives telco,
			// amount, pin and serial for tracking. Any other code raises the count and the dialog
			// shows 5 minus the new count, e.g. after the third failure it says 2 tries remain.
			if (purcharseGoldPacket.resultCode == 0) {
				errorCount = 0;
				showDialog("Thông báo", "Bạn đã nạp thành công "
						+ purcharseGoldPacket.amount + " gold");
				WelvaTecGame.getListener().trackPurchase(
						purcharseGoldPacket.telco, purcharseGoldPacket.amount,
						purcharseGoldPacket.pin, purcharseGoldPacket.serial
						);
			} else {
				errorCount++;
				showDialog("Lỗi",
						"Thông tin thẻ nạp không chính xác, vui lòng nạp lại\n Bạn còn "
								+ (5 - errorCount) + " lần thử");
			}
		}

		if (packet instanceof MoneyChangedPacket) {
			MoneyChangedPacket changedPacket = (MoneyChangedPacket) packet;
			// Type 0 reports the packet's own amount as xu and ignores zero. Other types ignore
			// the packet amount and report the owner's gold change since currentGold, then move
			// the baseline so the change is not reported twice. Example: baseline 1000, owner now
			// 1500, type 1 shows 500 gold and the baseline becomes 1500; an unchanged balance
			// shows nothing.
			if (changedPacket.moneyType == 0) {
				if(changedPacket.amount==0){
					return;
				}
				showDialog("Thông báo", "Bạn đã nhận được " + changedPacket.amount + " xu");
			} else if (UserManager.getOwner().getGold() != currentGold) {
				long changed = UserManager.getOwner().getGold()-currentGold;
				currentGold = UserManager.getOwner().getGold();
				showDialog("Thông báo", "Bạn đã nhận được " + changed
						+ (changedPacket.moneyType == 1 ? " gold" : " xu"));
			}
		}

		// Reply to a request sent by a coin button; its token and sku go to the listener's
		// purchase call.
		if (packet instanceof IAPRequestPacket) {
			IAPRequestPacket iapRequestPacket = (IAPRequestPacket) packet;
			WelvaTecGame.getListener().purchase(iapRequestPacket.token,
					iapRequestPacket.sku);
		}
	}

	/**
	 * Takes the rule from the device's SIM operator; the send buttons call this form.
	 */
	public String getSyntax(int amount) {
		return getSyntax(amount, WelvaTecGame.getListener().getSimOperator());
	}

	/**
	 * Compares the operator ignoring case with a single literal. A match puts the full amount
	 * before the code, e.g. MW 20000 CASINO NAP 42 for user id 42; any other operator appends the
	 * amount in thousands to NAP, e.g. MW CASINO NAP20 42.
	 */
	public String getSyntax(int amount, String simOperator) {
		String code = "CASINO"	;
		if (simOperator.equalsIgnoreCase("viettel")) {
			return "MW " + amount + " " + code + " NAP "
					+ UserManager.getOwner().getUserId();
		} else {
			return "MW " + code + " NAP" + amount / 1000 + " "
					+ UserManager.getOwner().getUserId();
		}
	}
	
	/**
	 * Cancels the polling timer when the screen object is finalized, if requestInfo ever ran.
	 */
	@Override
	protected void finalize() throws Throwable{
		if(timer!=null){
			timer.cancel();
		}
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
}
