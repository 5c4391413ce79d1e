/*
 * Shows the Tai Xiu dice table, where the player picks a bet target, chooses a chip, confirms, and
 * then reacts to server packets. Clicking a target calls bet(), which stores the target and opens
 * the chip dialog. A chip click calls selectBet(), which confirms the choice and sends a
 * BetPacket. Server packets then drive the round: BetPacket animates a chip onto its target,
 * RoomChangedPacket into playing clears the chips and covers the dice with the bowl, ResultPacket
 * swaps the dice sprites and uncovers them, and EndBettingPacket brings back the ready button.
 */
package com.valnero.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.game.ReadyPacket;
import com.valnero.game.network.packet.game.taixiu.BetPacket;
import com.valnero.game.network.packet.game.taixiu.EndBettingPacket;
import com.valnero.game.network.packet.game.taixiu.ResultPacket;
import com.valnero.game.network.packet.room.RoomChangedPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.system.MoneyChangedPacket;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class TaiXiuScreen extends CardScreen {
	private static final float DICE_SCALE = 0.3F;
	private static final Vector2 TAIXIU_SIZE = new Vector2(273, 300);
	private static final Vector2 SLOT_SIZE = new Vector2(95, 95);
	private static final Vector2 NUMBER_SIZE = new Vector2(135, 122);

	/**
	 * Chip images placed by incoming BetPackets. They stay on the table until a RoomChangedPacket
	 * reports the playing status, which removes them and empties the list.
	 */
	private LinkedList<Actor> bets;

	private TextureAtlas atlas;

	private Image background;
	private Image tai;
	private Image xiu;
	private Image plate;
	private Image bowl;

	/**
	 * Six invisible hit areas for single-number bets. Each stores its negative target (-1 to -6)
	 * as its user object, so handlePacket can find it again.
	 */
	private Actor[] slots;
	/**
	 * Fourteen invisible hit areas for total bets. Each stores its target, 4 to 17, as its user
	 * object.
	 */
	private Actor[] numbers;
	private Image dice1, dice2, dice3;
	private Actor ready;

	private Dialog chipSelect;
	private Actor[] chips;

	private Label gold;

	/**
	 * Target chosen by the last bet() call. Negative values are single numbers, values from
	 * BetPacket.FOUR upward are totals, and TAI or XIU are the two sides. selectBet reads it again
	 * when the player confirms.
	 */
	private int target;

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
	protected List<Actor> getComponents(List<Actor> actors) {
		// A new list for each build, so chips from an earlier build of this screen are not
		// tracked.
		bets = new LinkedList<>();

		atlas = getTextureAtlas("TaiXiu.atlas");

		background = new Image(atlas.createSprite("bgrtaixiu"));
		tai = new Image();
		setSize(tai, TAIXIU_SIZE);
		tai.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				bet(BetPacket.TAI);
			}
		});
		// Puts tai in the top right corner, mirroring xiu in the top left.
		tai.setPosition(getWidth() - tai.getWidth(), getHeight() - tai.getHeight());

		xiu = new Image();
		setSize(xiu, TAIXIU_SIZE);
		xiu.setPosition(0, getHeight() - xiu.getHeight());
		xiu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				bet(BetPacket.XIU);
			}
		});

		slots = new Actor[6];
		for (int i = 0; i < slots.length; i++) {
			Actor slot = new Actor();
			setSize(slot, SLOT_SIZE);
			switch (i) {
			case 0:
				slot.setPosition(xiu.getWidth(), xiu.getY());
				break;
			case 3:
				slot.setPosition(tai.getX() - SLOT_SIZE.x, tai.getY());
				break;
			default:
				// For the other slots, x comes from the first slot of the same column (index 0 or
				// 3) and y stacks one slot height above the previous slot. For example, i=4 takes
				// slot 3's x and adds SLOT_SIZE.y to slot 3's y.
				slot.setPosition(slots[i / 3 * 3].getX(), slots[i - 1].getY() + SLOT_SIZE.y);
				break;
			}
			final int index = i + 1;
			slot.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Single-number bets use negative targets, so clicking slot 2 bets on -3.
					bet(-index);
				}
			});
			slot.setUserObject(-index);
			slots[i] = slot;
		}

		numbers = new Actor[14];
		for (int i = 0; i < numbers.length; i++) {
			Actor number = new Actor();
			setSize(number, NUMBER_SIZE);
			switch (i) {
			case 0:
				number.setPosition(0, NUMBER_SIZE.y);
				break;
			case 7:
				number.setPosition(0, 0);
				break;
			default:
				// Two rows of seven. Indexes 0 to 6 sit at y=122 and indexes 7 to 13 at y=0, each
				// one 135 to the right of the last. For example, i=8 lands at x=135, y=0.
				number.setPosition(numbers[i - 1].getX() + NUMBER_SIZE.x, numbers[i / 7 * 7].getY());
				break;
			}
			// Offsetting by 4 makes the actors cover the totals 4 to 17.
			final int index = i + 4;
			number.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					bet(index);
				}
			});
			number.setUserObject(index);
			numbers[i] = number;
		}

		plate = new Image(atlas.createSprite("plate"));
		plate.setPosition((getWidth() - plate.getWidth()) / 2, getHeight() - plate.getHeight());

		bowl = new Image(atlas.createSprite("bowl"));
		bowl.setPosition(plate.getX() + (plate.getWidth() - bowl.getWidth()) / 2, plate.getY() + (plate.getHeight() - bowl.getHeight()) / 2);
		// Clicking the bowl asks the server to end betting. The screen itself does not change
		// until an EndBettingPacket arrives.
		bowl.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				EndBettingPacket end = new EndBettingPacket();
				Networking.getInstance().send(end);
			}
		});

		plate.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ReadyPacket ready = new ReadyPacket();
				ready.isReady = true;
				Networking.getInstance().send(ready);
			}
		});

		dice1 = new Image(atlas.createSprite("dice1"));
		dice2 = new Image(atlas.createSprite("dice2"));
		dice3 = new Image(atlas.createSprite("dice3"));
		// Dice draw above the bowl after it moves back, so they are made untouchable to keep them
		// from taking clicks.
		dice1.setTouchable(Touchable.disabled);
		dice1.setScale(DICE_SCALE);
		// getWidth and getHeight are unscaled, so they are multiplied by DICE_SCALE to place the
		// scaled dice. dice1 is centred near the top of the bowl, and dice2 and dice3 sit just
		// left and right of its centre line.
		dice1.setPosition(bowl.getX() + (bowl.getWidth() - dice1.getWidth() * DICE_SCALE) / 2, bowl.getY() + bowl.getHeight() - dice1.getHeight() * DICE_SCALE * 2);
		dice2.setScale(DICE_SCALE);
		dice2.setTouchable(Touchable.disabled);
		dice2.setPosition(bowl.getX() + bowl.getWidth() / 2 - dice2.getWidth() * DICE_SCALE, bowl.getY() + dice2.getHeight() * DICE_SCALE);
		dice3.setScale(DICE_SCALE);
		dice3.setTouchable(Touchable.disabled);
		dice3.setPosition(bowl.getX() + bowl.getWidth() / 2, bowl.getY() + dice3.getHeight() * DICE_SCALE);

		ready = new TextButton("Sẵn sàng", defaultSkin);
		ready.setPosition(plate.getX() + plate.getWidth() / 2 - ready.getWidth() / 2, 10);
		ready.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ready();
			}
		});

		chips = new Image[12];
		for (int i = 0; i < chips.length; i++) {
			String chipName = "chip";
			// chip amounts are 1, 2, 5 scaled by a power of ten per row of three
			int value;
			if (i % 3 == 0)
				value = 1;
			else if (i % 3 == 1)
				value = 2;
			else
				value = 5;
			// For example, i=7 gives 7%3=1, so the value starts at 2. It is then multiplied by ten
			// twice (7/3=2), giving the sprite "chip200".
			for (int j = 0; j < i / 3; j++)
				value *= 10;
			chipName += value;
			final int chipAmount = value;

			Image chip = new Image(atlas.createSprite(chipName));
			chips[i] = chip;
			chip.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					selectBet(chipAmount);
				}
			});
		}

		chipSelect = new Dialog("Chọn chip", defaultSkin);
		for (int i = 0; i < chips.length; i++) {
			// Starts a new dialog row every third chip, so the twelve chips form four rows ordered
			// by magnitude, and cancel gets its own row.
			if (i % 3 == 0)
				chipSelect.row();
			chipSelect.add().setActor(chips[i]);
		}
		Button cancel = new TextButton("Hủy", defaultSkin);
		cancel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				TaiXiuScreen.this.chipSelect.hide();
			}
		});
		chipSelect.row();
		chipSelect.add().setActor(cancel);

		Actor back = new Label("Thoát", defaultSkin);
		back.setPosition(0, getHeight() - back.getHeight());
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showDialog("Xác nhận", "Bạn có muốn thoát khỏi phòng?", new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						GameManager.leaveRoom();
					}
				});
			}
		});

		// Shows the owner's money for the current room's bet type. MoneyChangedPacket refreshes
		// it.
		gold = new Label("Tiền : " + UserManager.getOwner().getMoney(GameManager.getCurrentRoom().getBetType()), defaultSkin);
		gold.setPosition(back.getX(), back.getY() - back.getHeight());

		actors.add(background);
		actors.add(tai);
		actors.add(xiu);
		actors.add(plate);
		// The dice are added before the bowl, so the bowl draws over them and hides them until
		// showResult sends it to the back.
		actors.add(dice1);
		actors.add(dice2);
		actors.add(dice3);
		actors.add(bowl);
		for (int i = 0; i < slots.length; i++)
			actors.add(slots[i]);
		for (int i = 0; i < numbers.length; i++)
			actors.add(numbers[i]);
		actors.add(ready);
		actors.add(back);
		actors.add(gold);
		return actors;
	}

	protected void selectBet(final int amount) {
		String targetName = "cửa ";
		// Builds the text from the sign and range of target. For example, -3 reads "số 3", 10
		// reads "tổng 10", and anything else that is not TAI counts as xỉu.
		if (target < 0)
			targetName += "số " + Math.abs(target);
		else if (target >= BetPacket.FOUR)
			targetName += "tổng " + target;
		else if (target == BetPacket.TAI)
			targetName += "tài";
		else
			targetName += "xỉu";

		showDialog("Thông báo", "Bạn muốn đặt cược vào " + targetName + " với số tiền " + amount, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BetPacket bet = new BetPacket();
				// Reads the field when the player confirms, not when the dialog was built.
				bet.target = TaiXiuScreen.this.target;
				bet.amount = amount;
				Networking.getInstance().send(bet);

				chipSelect.hide();
			}
		});
	}

	protected void ready() {
		ReadyPacket readyPacket = new ReadyPacket();
		readyPacket.isReady = true;
		Networking.getInstance().send(readyPacket);
		// Removes the button so it cannot be pressed twice. showResult and EndBettingPacket add it
		// back.
		ready.remove();
	}

	@Override
	protected void init() {

	}

	@Override
	protected void handlePacket(Packet packet) {
		if (packet instanceof ResultPacket) {
			ResultPacket result = (ResultPacket) packet;
			// The atlas names dice sprites "dice" plus the face value, so each result value must
			// match a sprite name.
			dice1.setDrawable(new SpriteDrawable(atlas.createSprite("dice" + result.res1)));
			dice2.setDrawable(new SpriteDrawable(atlas.createSprite("dice" + result.res2)));
			dice3.setDrawable(new SpriteDrawable(atlas.createSprite("dice" + result.res3)));

			showResult();
		}

		if (packet instanceof BetPacket) {
			BetPacket betPacket = (BetPacket) packet;
			// The chip sprite is looked up by amount, so only amounts drawn from the chip set have
			// a matching image.
			Image bet = new Image(atlas.createSprite("chip" + betPacket.amount));
			// Each chip starts at the bowl's centre and slides to its target.
			bet.setPosition(bowl.getX() + (bowl.getWidth() - bet.getWidth()) / 2, bowl.getY() + (bowl.getHeight() - bet.getHeight()) / 2);

			if (betPacket.target < 0) {
				for (int i = 0; i < slots.length; i++) {
					// The user object unboxes to int for this comparison, so a slot is matched by
					// its negative target.
					if (betPacket.target == (Integer) slots[i].getUserObject()) {
						bet.addAction(moveToCenter(bet, slots[i]));
						break;
					}
				}
			} else {
				if (betPacket.target == BetPacket.TAI) {
					bet.addAction(moveToCenter(bet, tai));
				} else if (betPacket.target == BetPacket.XIU) {
					bet.addAction(moveToCenter(bet, xiu));
				} else {
					for (int i = 0; i < numbers.length; i++) {
						if (betPacket.target == (Integer) numbers[i].getUserObject()) {
							bet.addAction(moveToCenter(bet, numbers[i]));
							break;
						}
					}
				}
			}

			bets.add(bet);
			stage.addActor(bet);
		} else if (packet instanceof EndBettingPacket) {
			EndBettingPacket endBettingPacket = (EndBettingPacket) packet;
			// The ready button comes back so the player can ready up for the next round. A win
			// dialog appears only when the payout is non-zero.
			stage.addActor(ready);

			if (endBettingPacket.amount != 0)
				showDialog("Chúc mừng", "Bạn đã thắng " + endBettingPacket.amount + " gold");
		} else if (packet instanceof RoomChangedPacket) {
			if (GameManager.getCurrentRoom().getStatus() == RoomInfoPacket.PLAYING_STATUS) {
				ready.remove();
				// Brings the bowl to the front so it covers the dice while bets are placed.
				bowl.toFront();

				for (Actor bet : bets) {
					bet.remove();
				}
				bets.clear();

				showDialog("Thông báo", "Người chơi bắt đầu đặt cược");
			}
		} else if (packet instanceof MoneyChangedPacket) {
			gold.setText("Tiền : " + UserManager.getOwner().getMoney(GameManager.getCurrentRoom().getBetType()));
		}
	}

	private void showResult() {
		// Sends the bowl to the back of its parent's draw order, so the dice and other actors draw
		// over it.
		bowl.toBack();
		stage.addActor(ready);
	}

	private Action moveToCenter(Actor actor, Actor destination) {
		return moveToCenter(actor, destination, 0.2f);
	}

	private Action moveToCenter(Actor actor, Actor destination, float duration) {
		Vector2 dest = new Vector2();
		dest.x = destination.getX() + (destination.getWidth() - actor.getWidth()) / 2;
		dest.y = destination.getY() + (destination.getHeight() - actor.getHeight()) / 2;
		// Adds jitter so stacked chips do not overlap exactly. nextInt(100)-50 ranges from -50 to
		// 49, so the offset reaches up to about a quarter of the destination's width. For example,
		// width 95 with a roll of 0 shifts x by -0.5*47.5 = -23.75.
		dest.x += (new Random().nextInt(100) - 50) / 100f * (destination.getWidth() / 2);
		dest.y += (new Random().nextInt(100) - 50) / 100f * (destination.getHeight() / 2);
		return Actions.moveTo(dest.x, dest.y, duration);
	}

	private void bet(int target) {
		// Betting is refused while the room is waiting. Otherwise the target is stored before the
		// chip dialog opens, because selectBet depends on it.
		if (GameManager.getCurrentRoom().getStatus() == RoomInfoPacket.WAITING_STATUS)
			showDialog("Thông báo", "Vui lòng sẵn sàng rồi đặt cược");
		else {
			this.target = target;
			chipSelect.show(stage);
		}
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void dispose() {

	}
}
