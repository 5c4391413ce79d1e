/*
 * Runs one table of a three-card game: it seats the room's users, lets the local player toggle
 * readiness and request a reveal, and reacts to server packets through handlePacket. A deal packet
 * hides the ready button and animates the hand into place. A result packet reveals the other
 * players' cards, scores every hand and marks winners and losers. An end-game packet puts the
 * ready button back after a delay. The players map, keyed by actor id, and the dealedCards list
 * are the state these steps share; createOthers must run before any packet that looks up players.
 */
package com.valnero.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.valnero.game.GameManager;
import com.valnero.game.bean.RoomInfo;
import com.valnero.game.bean.User;
import com.valnero.game.commonbean.ThreeCard;
import com.valnero.game.component.Card;
import com.valnero.game.component.ChatFrame;
import com.valnero.game.component.UserInfo;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.game.EndGamePacket;
import com.valnero.game.network.packet.game.ReadyPacket;
import com.valnero.game.network.packet.game.threecard.ShowCardPacket;
import com.valnero.game.network.packet.game.tienlen.CardResultPacket;
import com.valnero.game.network.packet.game.tienlen.DealCardPacket;
import com.valnero.game.network.packet.game.tienlen.MoveCardPacket;
import com.valnero.game.network.packet.room.ReadyInfoPacket;
import com.valnero.game.network.packet.room.RoomChangedPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.system.ChatPacket;
import com.valnero.game.network.packet.system.MoneyChangedPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreeCardScreen extends CardScreen {
	private static final String READY = "Sẵn sàng";
	private static final String UNREADY = "Bỏ sẵn sàng";
	private static final int PADDING = 30;
	private static final float BUTTON_HEIGHT = 60f;
	private ChatFrame chat;
	private TextButton back;
	/**
	 * Seat widgets keyed by actor id; createOthers rebuilds it, and result and money packets look
	 * seats up in it.
	 */
	private HashMap<Integer, UserInfo> players;
	private TextButton moveButton;
	/**
	 * Every card actor this screen puts on the stage during a round, both the dealt hand and
	 * revealed opponent cards, so a ready click can remove them all at once.
	 */
	private List<Card> dealedCards = new ArrayList<Card>();
	/**
	 * Set to the playing status when cards are dealt and back to waiting by endGame.
	 */
	private int status;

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

	private void drawEffects(RoomInfo info, Batch batch) {
		for (UserInfo userInfo : players.values()) {
			userInfo.drawEffect(batch);
		}
	}

	private void drawUsersInfo(RoomInfo info, Batch batch) {
		for (UserInfo userInfo : players.values()) {
			userInfo.draw(batch, 1);
		}
	}

	@Override
	public void paintComponents(Batch batch) {
		RoomInfo info = GameManager.getCurrentRoom();
		drawUsersInfo(info, batch);
	}

	@Override
	public void paintGUI(Batch batch) {
		drawEffects(GameManager.getCurrentRoom(), batch);
	}

	@Override
	protected List<Actor> getComponents(List<Actor> components) {
		readyButton = new Label(READY, defaultSkin);
		setSize(readyButton, new Vector2(350, BUTTON_HEIGHT));
		readyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The label text decides the direction: while it reads READY a click sends isReady
				// true and flips the label to UNREADY, and the next click sends false and flips it
				// back.
				boolean isReady = ((Label) readyButton).getText().toString().equals(READY);
				ReadyPacket readyPacket = new ReadyPacket();
				readyPacket.isReady = isReady;
				Networking.getInstance().send(readyPacket);
				// Clears the previous round's cards from the stage before readying again.
				for (Card card : dealedCards) {
					card.remove();
				}
				dealedCards.clear();
				((Label) readyButton).setText(isReady ? UNREADY : READY);
			}
		});
		// Overrides the 350-wide size set above, then centres the label on screen.
		readyButton.setSize(150, 60);
		readyButton.setPosition((getWidth() - readyButton.getWidth()) / 2, (getHeight() - readyButton.getHeight()) / 2);

		moveButton = new TextButton("Đánh", defaultSkin);
		moveButton.setSize(150, 60);
		moveButton.setPosition((getWidth() - moveButton.getWidth()) / 2, 10);

		moveButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				moveCards();
			}
		});

		back = new TextButton("Back", defaultSkin);
		back.setSize(80, 60);
		back.setPosition(0, getHeight() - back.getHeight());
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showDialog("Thông báo", "Bạn có muốn rời khỏi phòng?", new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						GameManager.leaveRoom();
					}
				});
			}
		});

		// The stage is passed to the chat frame, which is then placed flush with the top-right
		// corner.
		chat = new ChatFrame(stage);
		chat.setPosition(new Vector2(getWidth() - chat.getWidth(), getHeight() - chat.getHeight()));

		components.add(back);
		components.add(readyButton);
		components.add(moveButton);
		return components;
	}

	protected void skipCards() {
		MoveCardPacket moveCardPacket = new MoveCardPacket();
		// An empty card array is sent as the move.
		moveCardPacket.cards = new Integer[0];
		Networking.getInstance().send(moveCardPacket);
	}

	protected void moveCards() {
		// The reveal request is sent with no fields set.
		ShowCardPacket showPacket = new ShowCardPacket();
		Networking.getInstance().send(showPacket);
	}

	@Override
	protected void init() {
		createOthers();
	}

	protected void createOthers() {
		// Removes the old seats first, so that rebuilding on each RoomChangedPacket leaves no
		// stale actors on the stage.
		cleanSeats();
		User[] sortedUser = sortedOtherUser();
		User host = GameManager.getCurrentRoom().getHost();

		players = new HashMap<Integer, UserInfo>();
		// Index 0 is treated as the local user and becomes owner at a fixed position, while the
		// other indexes use computed seat positions.
		for (int i = 0; i < sortedUser.length; i++) {
			User user = sortedUser[i];
			boolean isHost = host.getUserId() == user.getUserId();
			UserInfo userInfo = new UserInfo(user, i == 0, isHost, i);
			int seatLocation = i;
			// In a two-player room the single opponent takes seat location 2 instead of 1.
			if (GameManager.getCurrentRoom().getCurrentPlayer() == 2 && i != 0) {
				seatLocation = 2;
			}
			if (i == 0) {
				owner = userInfo;
				owner.setSeatLocation(0);
				owner.setPosition(0f, 100f);
			} else {
				Vector2 position = getSeatLocation(userInfo, seatLocation);
				userInfo.setSeatLocation(seatLocation);
				userInfo.setPosition(position.x, position.y);
			}
			players.put(user.getActorId(), userInfo);
			stage.addActor(userInfo);
		}
	}

	private void cleanSeats() {
		// Null until createOthers has run for the first time.
		if (players != null) {
			for (UserInfo userInfo : players.values()) {
				userInfo.remove();
			}
			players.clear();
		}
	}

	/**
	 * Xử lý các packet server gửi về.
	 */
	@Override
	public void handlePacket(Packet packet) {
		if (packet instanceof DealCardPacket) {
			DealCardPacket dealCardPacket = (DealCardPacket) packet;
			// Hides the ready button for the duration of the round.
			clearComponents();
			for (int i = 0; i < dealCardPacket.cardIds.length; i++) {
				Card card = new Card(dealCardPacket.cardIds[i]);
				card.clearListeners();
				// Each card starts at the screen centre and bounces over 1.5 s to slot i of the n
				// dealt cards.
				card.setPosition(getWidth() / 2f, getHeight() / 2f);
				Vector2 positionOfCardInHand = getPositionOfCardInHand(i, dealCardPacket.cardIds.length);
				card.addAction(Actions.moveTo(positionOfCardInHand.x, positionOfCardInHand.y, 1.5f, Interpolation.bounce));
				stage.addActor(card);
				dealedCards.add(card);
				status = RoomInfoPacket.PLAYING_STATUS;
			}

		}
		if (packet instanceof RoomChangedPacket) {
			createOthers();
		}
		if (packet instanceof ReadyInfoPacket) {
		}
		if (packet instanceof CardResultPacket) {
			CardResultPacket cardResult = (CardResultPacket) packet;
			// Keeps every actor tied for the top score. For scores 3, 7, 7 the 3 is added first,
			// the first 7 clears the list, and the second 7 joins it, giving two winners. Because
			// the start is 0, hands that all score 0 all win.
			int highestValue = 0;
			List<UserInfo> winners = new ArrayList<UserInfo>();
			for (int i = 0; i < cardResult.actors.length; i++) {

				int actorId = cardResult.actors[i];
				UserInfo info = players.get(actorId);
				int[] cards = cardResult.cards[i];
				displayLeftCard(info, cards);
				int calcResult = calcResult(cards);
				if (calcResult > highestValue) {
					highestValue = calcResult;
					winners.clear();
					winners.add(info);
				} else if (calcResult == highestValue) {
					winners.add(info);
				}

			}
			// Every seated player gets win or lose; seats missing from the result are marked as
			// losers.
			for (UserInfo info : players.values()) {
				if (winners.contains(info)) {
					info.win();
				} else {
					info.lose();
				}
			}
		}
		if (packet instanceof EndGamePacket) {
			EndGamePacket endGame = (EndGamePacket) packet;
			endGame(endGame.result);
		}
		if (packet instanceof ChatPacket) {
			ChatPacket chatPacket = (ChatPacket) packet;
			chat.appendText(chatPacket.sender + ": " + chatPacket.chatContent);
		}
		if (packet instanceof MoneyChangedPacket) {
			MoneyChangedPacket goldPacket = (MoneyChangedPacket) packet;
			for (UserInfo info : players.values()) {
				if (info.getInfo().getActorId() == goldPacket.actorId) {
					// Notifies the first seat whose actor id matches, passing 0.
					info.goldChanged(0);
					break;
				}
			}
		}
	}

	/**
	 * Adds up each card's value from the default ThreeCard table, indexed by card id. A total of
	 * exactly 30 scores 10, which beats anything else; any other total keeps only its last digit,
	 * so 24 scores 4 and 20 scores 0.
	 */
	private int calcResult(int[] cards) {
		int totalPoint = 0;
		for (int id : cards) {
			ThreeCard threeCard = ThreeCard.getDefaultCards()[id];
			totalPoint += threeCard.getValue();
		}
		if (totalPoint == 30) {
			totalPoint = 10;
		} else {
			totalPoint %= 10;
		}
		return totalPoint;
	}

	private void displayLeftCard(UserInfo info, int[] cards) {
		// The owner's cards are already on screen from the deal, so only other seats get card
		// actors, placed by seat location and index and tracked for later removal.
		if (info != owner) {
			for (int i = 0; i < cards.length; i++) {
				Card card = new Card(cards[i]);
				Vector2 destination = getCardPosition(info.getSeatLocation(), cards.length, i, false);
				setPosition(card, destination);
				stage.addActor(card);
				dealedCards.add(card);
			}
		}
	}

	private void endGame(int result) {
		// No round is in progress until the next deal.
		status = RoomInfoPacket.WAITING_STATUS;
		Runnable task = new Runnable() {

			@Override
			public void run() {
				((Label) readyButton).setText(READY);
				stage.addActor(readyButton);
			}
		};

		// After 3 s the label resets to READY and the ready button returns, on the render thread.
		stage.addAction(Actions.delay(3, Actions.run(task)));

	}

	private void clearComponents() {
		// Only the ready button is removed; endGame's delayed task adds it back.
		readyButton.remove();
	}
}
