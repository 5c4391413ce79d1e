/*
 * Builds a libGDX scene2d screen where the owner trades gold for a phone top-up card from a chosen
 * carrier, or trades gold for xu, and sees a history of received cards. getComponents places every
 * actor at absolute coordinates, each derived from an actor placed before it, starting from the
 * viettel button under the top edge. init asks the server for card info and empties the owner's
 * card list, and handlePacket then reacts to replies. A TelcoCardInfoPacket adds a card and
 * reports it in a dialog, while a MoneyChangedPacket redraws the history table and the gold and xu
 * labels. Exchange requests go out as an ExchangeGoldPacket carrying the card value and the
 * checked carrier button's name, or as an ExchangeXuPacket from the ExchangeCoinVLTK dialog.
 */
package com.valnero.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.core.SVScreen;
import com.core.SVUtils;
import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.bean.TelCoCard;
import com.valnero.game.component.MenuItem;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.ResultCode;
import com.valnero.game.network.packet.system.ExchangeGoldPacket;
import com.valnero.game.network.packet.system.ExchangeXuPacket;
import com.valnero.game.network.packet.system.MoneyChangedPacket;
import com.valnero.game.network.packet.system.TelcoCardInfoPacket;

import java.util.List;

public class ExchangeCardScreen extends SVScreen {
	/**
	 * Gap in pixels between neighbouring actors; the carrier row uses five times this value as its
	 * offset from the top edge.
	 */
	private static final int PADDING = 10;
	private static final Vector2 BUTTON_SIZE = new Vector2(250, 55);
	private Button ten, twenty, fifty, hundred, twoHundred, toVLTK;
	private ButtonGroup<Button> telco;
	private Button viettel, mobifone, vinaPhone;

	/*
	 * Data là bảng lịch sử đổi thẻ, được hiển thị trong pane
	 */
	private Table data;
	private ScrollPane pane;
	private Actor back;
	private Label lichSuDoiThe;
	private Label gold;
	private Label xu;
	private ExchangeCoinVLTK exchangeVLTK;

	@Override
	public void pause() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	protected List<Actor> getComponents(List<Actor> components) {
		TextureAtlas atlas = getTextureAtlas("Telco.atlas");
		SpriteDrawable checked = new SpriteDrawable(atlas.createSprite("casino_napcard_chon"));
		SpriteDrawable viettelUp = new SpriteDrawable(atlas.createSprite("casino_napcard_viettel"));
		SpriteDrawable mobifoneUp = new SpriteDrawable(atlas.createSprite("casino_napcard_mobifone"));
		SpriteDrawable vinafoneUp = new SpriteDrawable(atlas.createSprite("casino_napcard_vinaphone"));
		
		ImageButtonStyle viettelStyle = new ImageButtonStyle();
		viettelStyle.imageUp = viettelUp;
		viettelStyle.checked = checked;
		
		ImageButtonStyle mobifoneStyle = new ImageButtonStyle();
		mobifoneStyle.imageUp = mobifoneUp;
		mobifoneStyle.checked = checked;
		
		ImageButtonStyle vinafoneStyle = new ImageButtonStyle();
		vinafoneStyle.imageUp = vinafoneUp;
		vinafoneStyle.checked = checked;
		
		viettel = new ImageButton(viettelStyle);
		// The name is not only a label: it is the carrier code that ExchangeCardListener sends in
		// ExchangeGoldPacket.telco.
		viettel.setName("VTT");
		// Anchors the whole left-hand layout, since every other button below is placed relative to
		// this one.
		viettel.setPosition(PADDING, getHeight() - viettel.getHeight() - PADDING*5);
		mobifone = new ImageButton(mobifoneStyle);
		mobifone.setPosition(viettel.getX() + viettel.getWidth() + PADDING, viettel.getY());
		mobifone.setName("VMS");
		vinaPhone = new ImageButton(vinafoneStyle);
		vinaPhone.setPosition(mobifone.getX() + mobifone.getWidth() + PADDING, viettel.getY());
		vinaPhone.setName("VNP");
		
		// With libGDX's default ButtonGroup settings (at least one and at most one checked),
		// adding viettel first leaves it checked. Checking another carrier unchecks the rest, so
		// getChecked() has a button to return.
		telco = new ButtonGroup<Button>();
		telco.add(viettel);
		telco.add(mobifone);
		telco.add(vinaPhone);
		
		ten = new TextButton("Đổi thẻ 10k", defaultSkin);
		setSize(ten, BUTTON_SIZE);
		// The card buttons form a two-column grid under the carrier row. The left column sits at
		// ten.getX(), the right column one button width plus PADDING further right, and each new
		// row drops by one button height plus PADDING.
		ten.setPosition(viettel.getX() + PADDING, viettel.getY() - ten.getHeight() - PADDING);
		ten.addListener(new ExchangeCardListener(10 * 1000));
		
		twenty = new TextButton("Đổi thẻ 20k", defaultSkin);
		setSize(twenty, BUTTON_SIZE);
		twenty.setPosition(ten.getX() + ten.getWidth() + PADDING, ten.getY());
		twenty.addListener(new ExchangeCardListener(20 * 1000));
		
		fifty = new TextButton("Đổi thẻ 50k", defaultSkin);
		setSize(fifty, BUTTON_SIZE);
		fifty.setPosition(ten.getX(), ten.getY() - ten.getHeight() - PADDING);
		fifty.addListener(new ExchangeCardListener(50 * 1000));
		
		hundred = new TextButton("Đổi thẻ 100k", defaultSkin);
		setSize(hundred, BUTTON_SIZE);
		hundred.setPosition(ten.getX() + ten.getWidth() + PADDING, fifty.getY());
		hundred.addListener(new ExchangeCardListener(100 * 1000));

		twoHundred = new TextButton("Đổi thẻ 200k", defaultSkin);
		setSize(twoHundred, BUTTON_SIZE);
		twoHundred.setPosition(ten.getX(), hundred.getY() - ten.getHeight() - PADDING);
		twoHundred.addListener(new ExchangeCardListener(200 * 1000));
		
		toVLTK = new TextButton("Đổi xu", defaultSkin);
		setSize(toVLTK, BUTTON_SIZE);
		toVLTK.setPosition(ten.getX() + ten.getWidth() + PADDING, twoHundred.getY());
		toVLTK.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Shows the xu dialog that init builds, on this screen's stage.
				exchangeVLTK.show(stage);
			}
		});
		
		data = new Table(defaultSkin);
		ScrollPaneStyle paneStyle = new ScrollPaneStyle();
		pane = new ScrollPane(data, paneStyle);
		// Turns off horizontal scrolling only, so long history lists scroll vertically.
		pane.setScrollingDisabled(true, false);
		// The history pane starts at the right edge of the vinaPhone button and stretches to the
		// screen's right edge. Its height leaves one button height free at the top for the title
		// label.
		pane.setPosition(vinaPhone.getWidth() + vinaPhone.getX(), 0);
		pane.setSize(getWidth() - pane.getX(), getHeight() - BUTTON_SIZE.y);
		
		lichSuDoiThe = new Label("Lịch sử đổi thẻ", defaultSkin);
		lichSuDoiThe.setColor(Color.YELLOW);
		// Centres the title horizontally over the pane and lifts it one font line height above the
		// pane's top edge.
		lichSuDoiThe.setPosition(pane.getX() + (pane.getWidth() - lichSuDoiThe.getWidth()) / 2, 
				pane.getY() + pane.getHeight() + defaultFont.getLineHeight());
		
		back = new MenuItem(new Image(SVUtils.getButtonBack()), "Trở lại");
		back.setPosition(5, getHeight() - back.getHeight());
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setScreen(new SelectGameTypeScreen());
			} 
		});
		
		gold = new Label("|", SVUtils.getDefaultSkin());
		xu = new Label("|", SVUtils.getDefaultSkin());
		// Must run after both labels exist, because it sets text on gold and xu.
		setLabelText();
		gold.setPosition(twoHundred.getX(), twoHundred.getY() - gold.getHeight());
		xu.setPosition(gold.getX(), gold.getY() - xu.getHeight());
		
		components.add(back);
		components.add(pane);
		components.add(lichSuDoiThe);
		components.add(viettel);
		components.add(mobifone);
		components.add(vinaPhone);
		components.add(ten);
		components.add(twenty);
		components.add(fifty);
		components.add(hundred);
		components.add(twoHundred);
		components.add(toVLTK);
		
		components.add(gold);
		components.add(xu);
		
		return components;
	}
	
	/**
	 * Chỉ việc render dữ liệu lên, đéo cần biết là dữ liệu lấy ở đâu
	 */
	public void renderTelCoCards(List<TelCoCard> purchasedCards) {
		// One separator drawable is built per call and shared by every separator row.
		SpriteDrawable separator = new SpriteDrawable(getTextureAtlas("loadingscreen.atlas").createSprite("sep"));
		// Clearing first means each call rebuilds the table from the given list instead of
		// appending to the old rows.
		data.clear();
		for (TelCoCard card : purchasedCards) {
			// Each card becomes four left-aligned text rows (PIN, serial, carrier, face value)
			// followed by a separator row.
			data.add("PIN: " + card.getPIN()).align(Align.left).row();
			data.add("Serial: " + card.getSerial()).align(Align.left).row();
			data.add("Nhà mạng: " + card.getTelCo()).align(Align.left).row();
			data.add("Mệnh giá: " + card.getAmount()).align(Align.left).row();
			data.row();
			data.add(new ImageButton(separator));
			data.row();
		}
	}
	
	/**
	 * Hàm để lấy danh sách thẻ đã mua từ UserManager
	 */
	private List<TelCoCard> getPurchasedCards() {
		// Returns the owner's own card list, the same list that init clears and handlePacket adds
		// to.
		return UserManager.getOwner().getTelCoCards();
	}
	
	@Override
	public void paintBackground(Batch batch) {}
	
	@Override
	public void paintComponents(Batch batch) {
	}

	@Override
	public void paintGUI(Batch batch) {
	}

	@Override
	public void dispose() {
		
	}

	@Override
	protected void init() {
		// Requests card info from the server, then empties the stored list. Each
		// TelcoCardInfoPacket handled afterwards adds one card back.
		Networking.getInstance().send(new TelcoCardInfoPacket());
		UserManager.getOwner().getTelCoCards().clear();
		exchangeVLTK = new ExchangeCoinVLTK("Đổi xu", defaultSkin);
	}

	@Override
	protected void handlePacket(Packet packet) {
		if (packet instanceof TelcoCardInfoPacket) {
			final TelcoCardInfoPacket telcoCardInfoPacket = (TelcoCardInfoPacket) packet;
			// The card is stored before the result code is checked, so this happens for every
			// result code.
			UserManager.getOwner().addNewTelCoCard(telcoCardInfoPacket);
			// Success shows the received card with a copy option, an error reports maintenance,
			// and any other code shows nothing.
			if (packet.resultCode == TelcoCardInfoPacket.EXCHANGE_SUCCESS) {
				showDialog("Thông báo", "Bạn đã nhận được card : " + telcoCardInfoPacket.telCo + "\n"
											+ "Mệnh giá: " + telcoCardInfoPacket.amount + "\n"
													+ "Mã PIN: " + telcoCardInfoPacket.PIN +"\n"
															+ "Số Seria: " + telcoCardInfoPacket.serial + "\n"
																	+ "Bấm OK để copy thông tin card", new ClickListener() {
																		
																		@Override
																		public void clicked(InputEvent event, float x, float y) {
																			// Puts PIN, serial and carrier on one line in the
																			// system clipboard.
																			Gdx.app.getClipboard().setContents("Mã PIN: " + telcoCardInfoPacket.PIN + ", Serial: " + telcoCardInfoPacket.serial + ", Nhà mạng: " + telcoCardInfoPacket.telCo);
																		}
																	}, null, "Copy", "Cancel");
			} else if (packet.resultCode == ResultCode.ERROR) {
				showDialog("Lỗi", "Đang bảo trì hệ thống đổi thẻ, vui lòng quay lại sau");
			}
		} else if (packet instanceof MoneyChangedPacket) {
			/*
			 * Khi tiền thay đổi, vẽ lại danh sách thẻ và cập nhật label gold, xu
			 */
			renderTelCoCards(getPurchasedCards());
			// Refreshes both balance labels from the owner's current gold and xu.
			setLabelText();
		}
	}

	public long getGoldFromMoney(int amount) {
		// Gold cost equals the card value times goldToCardRatio, truncated toward zero by the long
		// cast. For example, with a ratio of 0.5 a 10,000 VND card costs 5,000 gold.
		return (long) (amount*GameManager.config.goldToCardRatio);
	}
	
	private void setLabelText() {
		// Reads the balance each time, so the labels show the values held by UserManager when this
		// runs.
		gold.setText("Gold của bạn: " + UserManager.getOwner().getGold());
		xu.setText("Xu của bạn: " + UserManager.getOwner().getXu());
	}
	
	/**
	 * Listener cho khi mở dialog đổi thẻ
	 */
	public class ExchangeCardListener extends ClickListener {
		/**
		 * Card face value in VND, for example 10 * 1000 = 10000 for the 10k button.
		 */
		private int amount;
		public ExchangeCardListener(int amount) {
			this.amount = amount;
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// An owner whose gold equals the cost exactly passes this check and gets the
			// confirmation dialog.
			if (UserManager.getOwner().getGold() < getGoldFromMoney(amount)) {
				showDialog("Lỗi", "Bạn cần " + getGoldFromMoney(amount) + " gold để đổi thẻ " + amount + "VND");
			} else {
				showDialog("Xác nhận", "Bạn có muốn đổi " + getGoldFromMoney(amount) + "k để lấy thẻ " + amount + "VND?",
						new ClickListener() {
					
					@Override
					public void clicked(InputEvent event, float x, float y) {
						ExchangeGoldPacket packet = new ExchangeGoldPacket();
						packet.amount = amount;
						// Reads the carrier when confirmation is clicked, not when the dialog
						// opens, so the request uses whichever carrier is checked at that moment.
						packet.telco = telco.getChecked().getName();
						Networking.getInstance().send(packet);
					}
				});
			}
		}
	}
	
	private class ExchangeCoinVLTK extends Dialog {
		/**
		 * Read once when the dialog is built in init, so the rate shown and used here does not
		 * follow later config changes.
		 */
		private float xuToGoldRatio = GameManager.config.xuToGoldRatio;
		
		
		public ExchangeCoinVLTK(String title, Skin skin) {
			super(title, skin);
			setWidth(BUTTON_SIZE.x);
			TextButton xu10 = new TextButton("100,000 Xu", defaultSkin);
			TextButton xu20 = new TextButton("200,000 Xu", defaultSkin);
			TextButton xu50 = new TextButton("500,000 Xu", defaultSkin);
			SVScreen.setSize(xu10, BUTTON_SIZE);
			SVScreen.setSize(xu20, BUTTON_SIZE);
			SVScreen.setSize(xu50, BUTTON_SIZE);
			
			this.row();
			// The rate is shown truncated to an int, while exchangeXu divides by the full float
			// value.
			this.add(new Label("Tỷ lệ đổi xu: " + (int)xuToGoldRatio + " xu =  1 gold", SVUtils.getDefaultSkin())).align(Align.center).row();
			this.add(xu10).width(BUTTON_SIZE.x).row();
			this.add(xu20).width(BUTTON_SIZE.x).row();
			this.add(xu50).width(BUTTON_SIZE.x).row();
			xu10.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The amount is a count of xu to buy, not gold.
					exchangeXu(100000);
				}
			});
			xu20.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					exchangeXu(200000);
				}
			});
			xu50.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					exchangeXu(500000);
				}
			});
			Cell<TextButton> cell1 = this.add(new TextButton("Đóng", SVUtils.getDefaultSkin()));
			cell1.width(BUTTON_SIZE.x);
			// Sizes the button itself as well as its cell, so the close button matches the other
			// buttons.
			cell1.getActor().setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
			cell1.getActor().addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hide();
				}
			});
		}
		
		public void exchangeXu(int amount) {
			// Required gold is the xu amount divided by the ratio, as a float. For example, with a
			// ratio of 100, buying 100000 xu needs 1000 gold, and exactly 1000 gold passes.
			if(UserManager.getOwner().getGold() < amount/xuToGoldRatio) {
				// The message truncates the required gold to an int, so a fractional requirement
				// is shown rounded down.
				showDialog("Thông báo", "Bạn không đủ " + (int)(amount/xuToGoldRatio) + " gold để đổi");
			} else {
				ExchangeXuPacket exchangeXuPacket = new ExchangeXuPacket();
				exchangeXuPacket.amount = amount;
				Networking.getInstance().send(exchangeXuPacket);
				// Hidden only after a request is sent; when gold is short the dialog stays open
				// beneath the message.
				hide();
			}
		}
	}
}
