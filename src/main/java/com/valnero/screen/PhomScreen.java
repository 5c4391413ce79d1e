/*
 * Drives the client side of a Phỏm table. getComponents lays out the buttons, labels and table
 * art, createOthers seats the players, and handlePacket turns each server packet into card actors
 * and animations on the shared stage. The action buttons only send requests. Apart from local
 * sorting, the hand, the discard piles and the taken cards change only when the matching packet
 * comes back from the server. The per-player card collections are emptied by cleanComponents when
 * a new deal arrives. findAllPhom and getPhomsByCard search the owner's hand for runs and sets;
 * the result feeds both automatic sorting and the cards selected for laying down.
 */
package com.valnero.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.core.SVUtils;
import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.bean.User;
import com.valnero.game.component.ChatFrame;
import com.valnero.game.component.HiddenCard;
import com.valnero.game.component.PhomCard;
import com.valnero.game.component.PhomMove;
import com.valnero.game.component.UserInfo;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.game.EndGamePacket;
import com.valnero.game.network.packet.game.ReadyPacket;
import com.valnero.game.network.packet.game.phom.ArrangeCardPacket;
import com.valnero.game.network.packet.game.phom.DrawCardPacket;
import com.valnero.game.network.packet.game.phom.PhomPacket;
import com.valnero.game.network.packet.game.phom.TakeCardPacket;
import com.valnero.game.network.packet.game.tienlen.CardResultPacket;
import com.valnero.game.network.packet.game.tienlen.DealCardPacket;
import com.valnero.game.network.packet.game.tienlen.MoveCardPacket;
import com.valnero.game.network.packet.game.tienlen.MovePermissionPacket;
import com.valnero.game.network.packet.room.LeaveRoomPacket;
import com.valnero.game.network.packet.room.RoomChangedPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.system.ChatPacket;
import com.valnero.game.network.packet.system.MoneyChangedPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Every position helper switches on a seat index. From their coordinates, 0 is the owner at the
 * bottom, 1 the right side, 2 the top and 3 the left side. Any other index yields null or
 * Vector2.Zero.
 */
public class PhomScreen extends CardScreen {
    /**
     * moveCard, endCard, getCard and readyButton are placed on the same spot, so visibility alone
     * decides which of them can be clicked.
     */
    private Actor moveCard;
    private Actor takeCard;
    private Actor getCard;
    private Actor endCard;
    private Actor sortCard;
    /**
     * Keyed by actorId and includes the owner's own panel. It is rebuilt from scratch by
     * createOthers on every room change.
     */
    private HashMap<Integer, UserInfo> players;
    /**
     * True when the latest MovePermissionPacket named the owner's actorId.
     */
    private boolean canMove;
    private static final int PADDING = 10;
    private static final float BUTTON_WIDTH = 150;
    private static final float BUTTON_HEIGHT = 50;
    /**
     * The owner's hand in display order. Index i is drawn at getPositionOfCardInHand(i, size).
     */
    private List<PhomCard> myCards;
    /**
     * The button label doubles as state: a click compares the current text with READY to decide
     * whether to ask to become ready or not ready.
     */
    private static final String READY = "Sẵn sàng";
    protected static final String UNREADY = "Bỏ sẵn sàng";
    /**
     * Used both as each card's travel time and as the stagger between cards, so card i of a deal
     * starts moving after i * 0.1 s.
     */
    private static final float DEAL_CARD_TIME = 0.1f;
    /**
     * actorId to that player's discard pile, in the order the cards were discarded.
     */
    private HashMap<Integer, List<PhomCard>> movedCards;
    /**
     * actorId to the cards that player has taken from a discard. These are drawn in a row by
     * getTakenCardPosition.
     */
    private HashMap<Integer, List<PhomCard>> takenCards;
    /**
     * One face-down stack per opponent; the owner has none. Cards drawn by opponents fly here and
     * then vanish.
     */
    private HashMap<Integer, HiddenCard> hiddenCards;
    /**
     * The most recently discarded card actor. handleTakeCard moves this very actor, so it only
     * makes sense after a MoveCardPacket has been handled.
     */
    private PhomCard currentPlayCard;
    /**
     * True while the owner's permitted move is laying down phoms. It allows multi-selection,
     * blocks the sort button and keeps taken cards selected while the hand is re-laid.
     */
    private boolean haPhom;
    private ChatFrame chat;
    /**
     * Cards placed by handleCardResultPacket. It can hold null entries, which cleanComponents
     * skips.
     */
    private LinkedList<PhomCard> resultCards;

    @Override
    protected List<Actor> getComponents(List<Actor> components) {
        final TextureAtlas atlas = getTextureAtlas("thanbai.atlas");

        moveCard = new TextButton("Đánh", defaultSkin);
        moveCard.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        // Provisional x; the bottom-right placement further down replaces it.
        moveCard.setPosition((getWidth() - moveCard.getWidth()) / 4, 10);
        moveCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                moveCard();
            }
        });

        endCard = new TextButton("Hạ phỏm", defaultSkin);
        endCard.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        endCard.setPosition(moveCard.getX(), moveCard.getY());
        endCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                endCard();
            }
        });


        takeCard = new TextButton("Ăn bài", defaultSkin);
        takeCard.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        takeCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                takeCard();
            }
        });

        getCard = new TextButton("Bốc bài", defaultSkin);
        getCard.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        getCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                drawCard();
            }
        });

        sortCard = new TextButton("Xếp bài", defaultSkin);
        sortCard.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        sortCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Ignored while laying phoms, so the automatic phom selection made for that step
                // is not cleared.
                if (!haPhom) {
                    sortCards(true);
                }
            }
        });

        readyButton = new TextButton(READY, defaultSkin);
        setSize(readyButton, new Vector2(350, 60));
        readyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A READY label means this click asks to become ready. The label then flips to
                // UNREADY, and the next click sends isReady false.
                boolean isReady = ((TextButton) readyButton).getText().toString().equals(READY);
                ReadyPacket readyPacket = new ReadyPacket();
                readyPacket.isReady = isReady;
                Networking.getInstance().send(readyPacket);
                ((TextButton) readyButton).setText(isReady ? UNREADY : READY);
            }
        });
        // Overrides the 350x60 size set above, so the ready button matches the other action
        // buttons.
        readyButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);


        // Anchors the bottom-right corner. takeCard and sortCard then step left by one button
        // width plus PADDING. For an 800 px wide screen that gives x = 640, 480 and 320.
        moveCard.setPosition(getWidth() - moveCard.getWidth() - PADDING, PADDING);
        endCard.setPosition(moveCard.getX(), moveCard.getY());
        getCard.setPosition(moveCard.getX(), moveCard.getY());
        readyButton.setPosition(moveCard.getX(), moveCard.getY());
        takeCard.setPosition(moveCard.getX() - takeCard.getWidth() - PADDING, moveCard.getY());
        sortCard.setPosition(takeCard.getX() - sortCard.getWidth() - PADDING, moveCard.getY());


        chat = new ChatFrame(stage);
        // Reads owner's width, so owner must already have been assigned by createOthers. The chat
        // frame sits just right of the owner's panel.
        chat.setPosition(owner.getWidth() + 20, 3);

        ImageButton back = new ImageButton(SVUtils.getButtonBack());
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                back();
            }
        });
        // Top-left corner, inset 3 px.
        back.setY(getHeight() - back.getHeight() - 3);
        back.setX(3);


        Label roomName = new Label("Phỏm", defaultSkin);
        Label roomId = new Label("Bàn: " + GameManager.getCurrentRoom().getRoomId(), defaultSkin);
        Label bet = new Label("Mức cược: \n"
                + String.valueOf(GameManager.getCurrentRoom().getBetMoney())
                + " "
                + (GameManager.getCurrentRoom().getBetType() == RoomInfoPacket.BET_TYPE_GOLD ? "gold" : "xu"), defaultSkin);
        bet.setAlignment(Align.bottom);

        // Room name at a sixth of the width and the room id directly below it. The bet label is
        // aligned to the top edge at three quarters of the width.
        roomName.setPosition(getWidth() / 6, getHeight() - roomName.getHeight());
        roomId.setPosition(roomName.getX(), roomName.getY() - roomId.getHeight());
        bet.setPosition(getWidth() / 4 * 3, getHeight() - bet.getHeight());


        table = new Image(atlas.createSprite("ban_tienlen"));
        table.setPosition(getWidth() / 2 - table.getWidth() / 2, getHeight() / 2 - table.getHeight() / 2);


        Image gameNameBackground = new Image(atlas.createSprite("bgTengame"));
        gameNameBackground.setPosition(getWidth() / 2 - gameNameBackground.getWidth() / 2, getHeight() - gameNameBackground.getHeight());
        Label gameName = new Label("PHỎM", defaultSkin);
        // Centres the title over its background, taking the label's font scale into account in the
        // width.
        gameName.setPosition(gameNameBackground.getX() + gameNameBackground.getWidth() / 2 - gameName.getWidth() * gameName.getFontScaleX() / 2, gameNameBackground.getY());

        components.add(gameNameBackground);
        components.add(gameName);
        components.add(roomId);
        components.add(table);
        components.add(roomName);
        components.add(bet);
        components.add(back);
        components.add(readyButton);
        components.add(moveCard);
        components.add(takeCard);
        components.add(getCard);
        components.add(endCard);
        components.add(sortCard);

        // Action buttons start hidden; sortCard and readyButton are left visible.
        hideGameButton();

        return components;
    }

    /**
     * Selects every card of the best phom combination, then sends every selected card in hand
     * order. Cards the player added by hand while multi-selection is allowed go out with them. An
     * empty selection sends an empty array.
     */
    protected void endCard() {
        List<PhomCard> findAllPhom = findAllPhom();
        for (PhomCard phomCard : findAllPhom) {
            phomCard.select(true);
        }
        PhomPacket phomPacket = new PhomPacket();
        List<Integer> selectedCards = new LinkedList<Integer>();
        for (PhomCard phomCard : myCards) {
            if (phomCard.isSelected()) {
                selectedCards.add(phomCard.getLevel());
            }
        }
        phomPacket.cards = new int[selectedCards.size()];
        for (int i = 0; i < phomPacket.cards.length; i++) {
            phomPacket.cards[i] = selectedCards.get(i);
        }
        Networking.getInstance().send(phomPacket);
    }

    /**
     * Sends an empty request; the drawn card only appears when handleDrawCard processes the
     * server's DrawCardPacket.
     */
    protected void drawCard() {
        DrawCardPacket drawCardPacket = new DrawCardPacket();
        Networking.getInstance().send(drawCardPacket);
    }

    /**
     * With condition true the hand is reordered, phoms first. Either way, every card then glides
     * over 0.3 s to the slot matching its new index.
     */
    protected void sortCards(boolean condition) {
        if (condition) {
            myCards = sortCards(myCards);
        }
        int i = 0;
        for (final PhomCard card : myCards) {
            // While laying phoms, cards flagged by getDebug() keep their selection; every other
            // card is deselected.
            if (!haPhom || !card.getDebug()) {
                card.select(false);
            }
            Vector2 dest = getPositionOfCardInHand(i, myCards.size());
            card.addAction(Actions.moveTo(dest.x, dest.y, 0.3f));
            i++;
        }
    }

    /**
     * The request names no card; the server's TakeCardPacket tells handleTakeCard which discard
     * was taken.
     */
    protected void takeCard() {
        TakeCardPacket cardPacket = new TakeCardPacket();
        Networking.getInstance().send(cardPacket);
    }

    /**
     * Only the dialog's confirm click sends LeaveRoomPacket; nothing changes locally here.
     */
    protected void back() {
        showDialog("Thông báo", "Bạn muốn thoát ra khỏi phòng?", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                LeaveRoomPacket leaveRoomPacket = new LeaveRoomPacket();
                Networking.getInstance().send(leaveRoomPacket);
            }
        });
    }

    private void hideGameButton() {
        setGameButtonVisible(false);
    }

    /**
     * sortCard is not touched, so it stays visible through every phase.
     */
    private void setGameButtonVisible(boolean visible) {
        moveCard.setVisible(visible);
        takeCard.setVisible(visible);
        getCard.setVisible(visible);
        endCard.setVisible(visible);
    }

    /**
     * Sends the first selected card in hand order. Outside haPhom, selectCard keeps at most one
     * card selected. The card stays in the hand until handleMoveCard removes it.
     */
    protected void moveCard() {
        PhomCard phomCard = null;
        for (PhomCard card : myCards) {
            if (card.isSelected()) {
                phomCard = card;
                break;
            }
        }
        if (phomCard == null) {
            showDialog("Thông báo", "Vui lòng chọn bài");
        } else {
            MoveCardPacket moveCardPacket = new MoveCardPacket();
            moveCardPacket.cards = new Integer[]{phomCard.getLevel()};
            Networking.getInstance().send(moveCardPacket);
        }
    }

    @Override
    protected void init() {
        // players, takenCards and hiddenCards are created in createOthers instead, because they
        // are reset on every reseating.
        movedCards = new HashMap<Integer, List<PhomCard>>();
        myCards = new ArrayList<PhomCard>();
        resultCards = new LinkedList<PhomCard>();
        createOthers();
    }

    /**
     * Removes the previous seat actors and seats sortedOtherUser in order. Index 0 is treated as
     * the owner; the others get seats and face-down stacks.
     */
    protected void createOthers() {
        cleanSeats();
        User[] sortedUser = sortedOtherUser();
        User host = GameManager.getCurrentRoom().getHost();
        players = new HashMap<Integer, UserInfo>();
        takenCards = new HashMap<Integer, List<PhomCard>>();
        hiddenCards = new HashMap<Integer, HiddenCard>();
        for (int i = 0; i < sortedUser.length; i++) {
            User user = sortedUser[i];
            boolean isHost = host.getUserId() == user.getUserId();
            UserInfo userInfo = new UserInfo(user, i == 0, isHost, i);
            int seatLocation = i;
            // Example: with two players, seats are 0 and 2, facing each other. With three players,
            // seats are 0, 1 and 2.
            if (GameManager.getCurrentRoom().getCurrentPlayer() == 2) {
                // with two players the other one takes seat 2
                if (i != 0) {
                    seatLocation = 2;
                }
            }
            if (i == 0) {
                owner = userInfo;
                owner.setSeatLocation(0);
                // The owner's panel always sits at a fixed spot near the bottom-left.
                owner.setPosition(0, 50);
            } else {
                Vector2 position = getSeatLocation(userInfo, seatLocation);

                userInfo.setSeatLocation(seatLocation);
                userInfo.setPosition(position.x, position.y);

                HiddenCard hidden = new HiddenCard();
                // Keyed by actorId, like players, so draw and take packets can find the stack by
                // the same id.
                hiddenCards.put(user.getActorId(), hidden);

                Vector2 hiddenCardPosition = getHiddenCardPosition(seatLocation, hidden, userInfo);

                setPosition(hidden, hiddenCardPosition);
                stage.addActor(hidden);
            }
            players.put(user.getActorId(), userInfo);
            stage.addActor(userInfo);
        }
    }

    /**
     * createOthers only asks for seats 1 to 3, since the owner gets no stack. Seats outside 0 to 3
     * fall back to Vector2.Zero.
     */
    private Vector2 getHiddenCardPosition(int seatLocation, HiddenCard hidden, UserInfo userInfo) {
        Vector2 hiddenCardPosition = Vector2.Zero;
        switch (seatLocation) {
            case 0:
                hiddenCardPosition = new Vector2(getWidth() / 2 - hidden.getWidth(), getHeight() / 5);
                break;
            case 1:
                hiddenCardPosition = new Vector2(userInfo.getX() - hidden.getWidth() - 10, userInfo.getY());
                break;
            case 2:
                hiddenCardPosition = new Vector2(userInfo.getX() - hidden.getWidth() - 50, userInfo.getY() - hidden.getHeight() + 10);
                break;
            case 3:
                hiddenCardPosition = new Vector2(userInfo.getX() + userInfo.getWidth() + 10, userInfo.getY());
                break;
        }
        return hiddenCardPosition;
    }

    /**
     * Removes the old UserInfo and HiddenCard actors from the stage and empties both maps. On the
     * first call players is still null and nothing happens.
     */
    private void cleanSeats() {
        if (players != null) {
            Iterator<UserInfo> iterator = players.values().iterator();
            while (iterator.hasNext()) {
                UserInfo userInfo = iterator.next();
                userInfo.remove();
            }
            players.clear();

            if (hiddenCards != null) {
                Iterator<HiddenCard> iterator2 = hiddenCards.values().iterator();
                while (iterator2.hasNext()) {
                    HiddenCard hiddenCard = iterator2.next();
                    hiddenCard.remove();
                }
                hiddenCards.clear();
            }
        }
    }

    @Override
    protected void handlePacket(Packet packet) {
        if (packet instanceof DealCardPacket) {//chia bài
            DealCardPacket dealCardPacket = (DealCardPacket) packet;
            handleDealCard(dealCardPacket);
        }

        // The deal check above is a standalone if, so this chain is still evaluated after a deal
        // packet.
        if (packet instanceof DrawCardPacket) {
            DrawCardPacket drawCardPacket = (DrawCardPacket) packet;
            handleDrawCard(drawCardPacket);
        } else if (packet instanceof TakeCardPacket) {
            TakeCardPacket takeCardPacket = (TakeCardPacket) packet;
            handleTakeCard(takeCardPacket);
        } else if (packet instanceof MovePermissionPacket) {
            MovePermissionPacket movePermissionPacket = (MovePermissionPacket) packet;
            handleMovePermissionPacket(movePermissionPacket);
        } else if (packet instanceof MoveCardPacket) {
            handleMoveCard((MoveCardPacket) packet);
        } else if (packet instanceof RoomChangedPacket) {
            createOthers();
        } else if (packet instanceof ArrangeCardPacket) {
            handleArrangeMovedCard((ArrangeCardPacket) packet);
        } else if (packet instanceof PhomPacket) {
            handlePhomPacket((PhomPacket) packet);
        } else if (packet instanceof CardResultPacket) {
            handleCardResultPacket((CardResultPacket) packet);
        } else if (packet instanceof EndGamePacket) {
            handleEndGamePacket((EndGamePacket) packet);
        } else if (packet instanceof MoneyChangedPacket) {
            MoneyChangedPacket goldChangedPacket = (MoneyChangedPacket) packet;
            // Only the first seat with that actorId is updated.
            for (UserInfo userInfo : players.values()) {
                if (userInfo.getInfo().getActorId() == goldChangedPacket.actorId) {
                    userInfo.goldChanged(goldChangedPacket.amount);
                    break;
                }
            }
        } else if (packet instanceof ChatPacket) {
            ChatPacket chatPacket = (ChatPacket) packet;

            // The owner is matched first. Otherwise every seat whose user id equals the sender
            // shows the message.
            if (chatPacket.sender == owner.getInfo().getUserId()) {
                owner.say(chatPacket.chatContent);
            } else {
                for (UserInfo userInfo : players.values()) {
                    if (userInfo.getInfo().getUserId() == chatPacket.sender) {
                        userInfo.say(chatPacket.chatContent);
                    }
                }
            }
        }
    }

    /**
     * The seat whose actorId equals winnerId wins and every other seat, the owner included, loses.
     * The ready button is then reset so a new round can be requested.
     */
    private void handleEndGamePacket(EndGamePacket packet) {
        for (UserInfo userInfo : players.values()) {
            if (userInfo.getInfo().getActorId() == packet.winnerId) {
                userInfo.win();
            } else {
                userInfo.lose();
            }
        }

        setGameButtonVisible(false);
        ((TextButton) readyButton).setText(READY);
        readyButton.setVisible(true);
    }

    /**
     * actors[i] and cards[i] are parallel arrays: for each player, their remaining cards are laid
     * face up and their point total is shown.
     */
    private void handleCardResultPacket(CardResultPacket packet) {
        for (int i = 0; i < packet.actors.length; i++) {
            int actorId = packet.actors[i];
            int[] cardIds = packet.cards[i];
            int totalPoint = 0;

            for (int j = 0; j < cardIds.length; j++) {
                PhomCard card = null;
                // The owner's cards are the existing hand actors; opponents' cards are created
                // fresh, since their hands exist only as hidden stacks.
                if (isOwner(actorId)) {
                    card = getMyCard(cardIds[j]);
                } else {
                    //tạo card mới và add vào stage
                    card = new PhomCard(cardIds[j]);
                    stage.addActor(card);
                }
                // card is null when the owner's hand lacks that id. Such a card is left out of
                // positioning and points but still recorded in resultCards.
                if (card != null) {
                    int actorIndex = this.players.get(actorId).getSeatLocation();
                    Vector2 destination = getPositionOfRevealCards(actorIndex, j);
                    card.addAction(moveTo(destination));
                    // The points shown are the sum of getValue() over the revealed cards, e.g.
                    // cards worth 3, 7 and 10 show 20.
                    totalPoint += card.getValue();
                }

                this.resultCards.add(card);
            }

            if (isOwner(actorId)) {
                // The hand list is emptied, but its actors stay on stage through resultCards until
                // the next deal removes them.
                myCards.clear();
            }
            players.get(actorId).showPoint(totalPoint);
            players.get(actorId).stopTimer();
        }
    }

    /**
     * Slots are 40 px apart. Seat 0, j = 2 gives x = owner.x + 180 at y = 70; seat 1 grows
     * leftward from the right edge.
     */
    private Vector2 getPositionOfRevealCards(int actorIndex, int j) {
        float cardWidth = 40;
        Vector2 vector2;
        switch (actorIndex) {
            case 0:
                vector2 = new Vector2(owner.getX() + 100 + j * cardWidth, 70);
                break;
            case 1:
                vector2 = new Vector2(getWidth() - 5 - j * cardWidth, 200);
                break;
            case 2:
                vector2 = new Vector2(getWidth() / 2 + 100 + j * cardWidth, 400);
                break;
            case 3:
                vector2 = new Vector2(j * cardWidth + 5, 200);
                break;
            default:
                vector2 = null;
        }
        return vector2;
    }

    /**
     * Linear search of the hand by level; returns null when absent.
     */
    private PhomCard getMyCard(int level) {
        for (PhomCard phomCard : myCards) {
            if (phomCard.getLevel() == level) {
                return phomCard;
            }
        }
        return null;

    }


    /**
     * Shows a player's laid-down phom. These cards are not stored in any collection, so only the
     * stage scan in cleanComponents removes them later.
     */
    private void handlePhomPacket(PhomPacket packet) {
        UserInfo player = players.get(packet.actorId);
        PhomCard card;
        //tìm bài trong tay
        for (int i = 0; i < packet.cards.length; i++) {
            card = null;
            if (isOwner(packet.actorId)) {
                for (PhomCard myCard : myCards) {
                    if (myCard.getLevel() == packet.cards[i]) {
                        card = myCard;
                        break;
                    }
                }
                // A laid card leaves the hand.
                myCards.remove(card);
            } else {
                card = new PhomCard(packet.cards[i]);
            }
            // Each card starts at the player's panel and bounces into place over 0.2 s.
            Vector2 fromPosition = new Vector2(player.getX(), player.getY());
            setPosition(card, fromPosition);
            // Uses the taken-card row, slot i for the i-th laid card, starting from slot 0.
            Vector2 position = getTakenCardPosition(player.getSeatLocation(), i);
            card.addAction(moveTo(position, 0.2f, Interpolation.bounce));
            // For the owner's card this re-adds an actor already on stage. libGDX then detaches it
            // first, which brings it to the top of the draw order.
            stage.addActor(card);
        }
    }

    /**
     * Moves one discard from one player's pile to another's. The source pile must already exist,
     * while the target pile is created on demand.
     */
    private void handleArrangeMovedCard(ArrangeCardPacket arrangeCardPacket) {
        List<PhomCard> from = movedCards.get(arrangeCardPacket.fromActorId);
        List<PhomCard> to = movedCards.get(arrangeCardPacket.toActorId);
        if (to == null) {
            to = new LinkedList<PhomCard>();
            movedCards.put(arrangeCardPacket.toActorId, to);
        }
        PhomCard card = null;
        for (PhomCard c : from) {
            if (c.getLevel() == arrangeCardPacket.cardId) {
                card = c;
                break;
            }
        }
        from.remove(card);
        to.add(card);
        UserInfo fromInfo = players.get(arrangeCardPacket.fromActorId);
        UserInfo toInfo = players.get(arrangeCardPacket.toActorId);

        // Both piles are re-laid instantly, without animation, with slots counted from 0.
        int i = 0;
        for (PhomCard c : from) {
            c.setPosition(getMoveCardPosition(fromInfo, i++));
        }

        i = 0;
        for (PhomCard c : to) {
            c.setPosition(getMoveCardPosition(toInfo, i++));
        }

    }

    /**
     * MOVE_TYPE_DRAW_OR_TAKE allows take or draw, MOVE_TYPE_MOVE_CARD a discard, and MOVE_TYPE_END
     * laying down phoms. Any other type on the player's own turn leaves all four action buttons
     * hidden.
     */
    private void handleMovePermissionPacket(MovePermissionPacket movePermissionPacket) {
        // canMove is decided by comparing the permitted actorId with the logged-in owner's
        // actorId.
        canMove = movePermissionPacket.actorId == UserManager.getOwner().getActorId();
        // Hides all four buttons when it is someone else's turn; haPhom is then left as it was.
        setGameButtonVisible(canMove);

        if (canMove) {
            boolean canTakeOrDraw = movePermissionPacket.moveType == MovePermissionPacket.MOVE_TYPE_DRAW_OR_TAKE;
            boolean canMoveCard = movePermissionPacket.moveType == MovePermissionPacket.MOVE_TYPE_MOVE_CARD;
            boolean canHaPhom = movePermissionPacket.moveType == MovePermissionPacket.MOVE_TYPE_END;
            // Only moveType decides haPhom, and it stays set until the owner's next permission or
            // the next deal.
            haPhom = canHaPhom;
            moveCard.setVisible(canMoveCard);
            takeCard.setVisible(canTakeOrDraw);
            getCard.setVisible(canTakeOrDraw);
            endCard.setVisible(canHaPhom);
            // Manual selections are cleared before the best phoms are selected. findAllPhom also
            // selects taken cards on its own.
            if (canHaPhom) {
                for (PhomCard phomCard : myCards) {
                    phomCard.select(false);
                }

                List<PhomCard> allPhoms = findAllPhom();
                for (PhomCard phomCard : allPhoms) {
                    phomCard.select(true);
                }
            }
        }

        // Every countdown stops, then only the permitted player's starts. An actorId not seated
        // leaves every timer stopped.
        for (UserInfo userInfo : players.values()) {
            userInfo.stopTimer();
        }
        UserInfo info = players.get(movePermissionPacket.actorId);
        if (info != null) {
            info.startTimer();
        }
    }

    /**
     * Returns the cards of the best one or two phoms in the hand that include every taken card.
     * The cards are not necessarily in hand order.
     */
    private List<PhomCard> findAllPhom() {
        // This local list shadows the field of the same name; the takenCards map is not read here.
        List<PhomCard> takenCards = new LinkedList<PhomCard>();
        List<PhomCard> allCards = new LinkedList<PhomCard>(myCards);

        for (PhomCard card : allCards) {
            // Cards whose getDebug() is true are counted as taken and must end up inside a phom.
            // They are also selected as a side effect.
            if (card.getDebug()) {
                takenCards.add(card);
                card.select(true);
            }
        }

        List<PhomCard> list;
        int maxCard = 0;
        // Exactly three taken cards return the whole hand. Four or more fall through to the free
        // search in the last branch.
        if (takenCards.size() == 3) {
            list = new LinkedList<PhomCard>(allCards);
        } else {
            // Two taken: each phom through the first taken card is paired with the best phom
            // through the second one, found among the cards left over.
            if (takenCards.size() == 2) {

                PhomCard card1 = takenCards.get(0);
                list = new LinkedList<PhomCard>();
                Set<PhomMove> moves = getPhomsByCard(allCards, card1);

                for (PhomMove move : moves) {
                    List<PhomCard> remainList = new LinkedList<PhomCard>(allCards);
                    remainList.removeAll(move.getCards());

                    PhomCard card2 = takenCards.get(1);
                    Set<PhomMove> remainMoves = getPhomsByCard(remainList, card2);

                    // If the second taken card has no phom among the leftover cards, this first
                    // phom is dropped entirely; the result may stay empty.
                    if (remainMoves.size() != 0) {
                        maxCard = 0;
                        PhomMove maxMove = null;
                        for (PhomMove move2 : remainMoves) {
                            // The longest phom wins; at equal length the higher getValue() sum
                            // wins. E.g. 7-7-7 (21) beats 3-4-5 (12).
                            if (move2.getCards().size() > maxCard) {
                                maxCard = move2.getCards().size();
                                maxMove = move2;
                            } else if (maxCard == move2.getCards().size()) {
                                if (maxMove != null) {
                                    int previousValue = 0;
                                    for (PhomCard card : maxMove.getCards()) {
                                        previousValue += card.getValue();
                                    }

                                    int currentValue = 0;
                                    for (PhomCard card : move2.getCards()) {
                                        currentValue += card.getValue();
                                    }

                                    if (currentValue > previousValue) {
                                        maxCard = move2.getCards().size();
                                        maxMove = move2;
                                    }
                                }

                            }
                        }

                        List<PhomCard> compareList = new ArrayList<PhomCard>(move.getCards());
                        if (maxMove != null) {
                            compareList.addAll(maxMove.getCards());
                        }

                        // Across candidates, more cards win; equal counts go to the higher value
                        // sum.
                        if (compareList.size() > list.size()) {
                            list = compareList;
                        } else if (compareList.size() == list.size()) {
                            int previousValue = 0;
                            for (PhomCard card : list) {
                                previousValue += card.getValue();
                            }

                            int currentValue = 0;
                            for (PhomCard card : compareList) {
                                currentValue += card.getValue();
                            }

                            if (currentValue > previousValue) {
                                list = compareList;
                            }
                        }
                    }
                }
            } else if (takenCards.size() == 1) {
                // One taken: each phom through it is combined with the longest phom any leftover
                // card can form.
                PhomCard takenCard = takenCards.get(0);
                Set<PhomMove> availableMoves = getPhomsByCard(allCards, takenCard);

                List<PhomCard> bestMove = new LinkedList<PhomCard>();

                for (PhomMove move : availableMoves) {
                    List<PhomCard> remainCards = new LinkedList<PhomCard>(allCards);
                    remainCards.removeAll(move.getCards());

                    List<PhomCard> currentMove = new LinkedList<PhomCard>(move.getCards());
                    List<PhomCard> bestSecMove = new LinkedList<PhomCard>();

                    for (PhomCard card : remainCards) {
                        Set<PhomMove> secMoves = getPhomsByCard(remainCards, card);
                        if (secMoves.size() != 0) {
                            for (PhomMove secMove : secMoves) {
                                // Only a strictly longer phom replaces the current choice, so
                                // among equal lengths the first seen in the set's iteration order
                                // is kept.
                                if (secMove.getCards().size() > bestSecMove.size()) {
                                    bestSecMove = secMove.getCards();
                                }
                            }
                        }
                    }

                    currentMove.addAll(bestSecMove);

                    if (bestMove.size() < currentMove.size()) {
                        bestMove = currentMove;
                    }
                }
                list = bestMove;
            } else {
                // Zero or four or more taken: every distinct phom in the hand is collected, then
                // each is tried together with one phom sharing no card with it.
                List<PhomCard> cards = new LinkedList<PhomCard>();

                Set<PhomMove> differMoves = new HashSet<PhomMove>();
                for (PhomCard card : allCards) {
                    differMoves.addAll(getPhomsByCard(allCards, card));
                }

                for (PhomMove move : differMoves) {
                    List<PhomCard> bestMoves = new LinkedList<PhomCard>(move.getCards());
                    for (PhomMove move2 : differMoves) {
                        if (move == move2 || move.equals(move2)) {
                            continue;
                        }
                        //to make sure there is no duplicated card in two moves
                        boolean different = true;
                        for (PhomCard card : move2.getCards()) {
                            if (move.getCards().contains(card)) {
                                different = false;
                                break;
                            }
                        }
                        if (different) {
                            bestMoves.addAll(move2.getCards());
                            // The pairing stops at the first disjoint phom in the set's iteration
                            // order, which need not be the longest.
                            break;
                        }
                    }
                    if (bestMoves.size() > cards.size()) {
                        cards = bestMoves;
                    }
                }
                list = cards;
            }
        }
        return list;
    }

    /**
     * Moves the last discard into the taker's taken row. If the taker is the owner, a matching
     * card also joins the hand.
     */
    private void handleTakeCard(TakeCardPacket takeCardPacket) {
        // Checked only when the JVM runs with assertions enabled.
        assert (currentPlayCard != null) : "take what?";
        UserInfo myInfo = players.get(takeCardPacket.actorId);
        List<PhomCard> takenCard = takenCards.get(takeCardPacket.actorId);
        //get card in the move card list
        {
            // The card leaves the loser's discard pile so later re-layouts of that pile no longer
            // include it.
            List<PhomCard> list = movedCards.get(takeCardPacket.loserId);
            if (list != null) {
                for (PhomCard card : list) {
                    if (card.getLevel() == takeCardPacket.cardId) {
                        list.remove(card);
                        break;
                    }
                }
            }
        }
        if (takenCard == null) {
            takenCard = new LinkedList<PhomCard>();
            takenCards.put(takeCardPacket.actorId, takenCard);
        }
        takenCard.add(currentPlayCard);

        // Slot index is the pile size minus one; e.g. the second taken card uses slot 1.
        Vector2 destination = getTakenCardPosition(myInfo.getSeatLocation(), takenCard.size() - 1);
        // A duration of 0 makes the card jump to its slot without visible travel.
        currentPlayCard.addAction(moveTo(destination, 0f));


        if (isOwner(takeCardPacket.actorId)) {
            // The owner gets a separate hand copy at the same spot, marked by take(), while the
            // table actor stays in the taken row. sortCards(true) then pulls phoms to the front.
            final PhomCard phomCard = new PhomCard(takeCardPacket.cardId);
            phomCard.setPosition(currentPlayCard.getX(), currentPlayCard.getY());
            phomCard.take();
            stage.addActor(phomCard);
            myCards.add(phomCard);
            sortCards(true);
        }
    }

    /**
     * Slots are 40 px apart. Seats 1 and 2 grow leftward, and seat 0, index 3 gives x = 130 at y =
     * 150.
     */
    private Vector2 getTakenCardPosition(int seatLocation, int index) {
        float cardWidth = 40;
        Vector2 vector2;
        switch (seatLocation) {
            case 0:
                vector2 = new Vector2(10 + index * cardWidth, 150);
                break;
            case 1:
                vector2 = new Vector2(getWidth() - 100 - index * cardWidth, getHeight() - 180);
                break;
            case 2:
                vector2 = new Vector2(getWidth() / 2 - 130 - index * cardWidth, getHeight() - 140);
                break;
            case 3:
                vector2 = new Vector2(index * cardWidth + 150, 150);
                break;
            default:
                vector2 = Vector2.Zero;
                break;

        }
        return vector2;
    }

    /**
     * Every drawn card starts at the screen centre. The owner gets a face-up card added to the
     * hand; an opponent gets a HiddenCard that flies to their stack.
     */
    private void handleDrawCard(DrawCardPacket drawCardPacket) {
        Vector2 fromPosition = getDrawCardPosition();
        PhomCard phomCard;
        if (isOwner(drawCardPacket.actorId)) {
            phomCard = new PhomCard(drawCardPacket.cardId);
        } else {
            phomCard = new HiddenCard();
        }


        setPosition(phomCard, fromPosition);
        UserInfo userInfo = players.get(drawCardPacket.actorId);
        // If the actorId is not seated, the card stays at the centre with no action.
        if (userInfo != null) {
            if (isOwner(drawCardPacket.actorId)) {
                myCards.add(phomCard);
                phomCard.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        selectCard((PhomCard) event.getListenerActor());
                    }
                });
                // The new card heads for the last slot of the enlarged hand.
                Vector2 position = getPositionOfCardInHand(myCards.size() - 1, myCards.size());
                SequenceAction sequence = Actions.sequence(Actions.moveTo(position.x, position.y, DEAL_CARD_TIME, Interpolation.bounce));
                // After landing, the hand is re-laid without reordering. Returning true ends this
                // one-shot action.
                sequence.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        sortCards(false);
                        return true;
                    }
                });
                phomCard.addAction(sequence);
            } else {
                HiddenCard hiddenCard = hiddenCards.get(drawCardPacket.actorId);
                SequenceAction sequence = Actions.sequence();
                // Travels to the opponent's stack over 0.5 s, then removes itself from the stage.
                sequence.addAction(Actions.moveTo(hiddenCard.getX(), hiddenCard.getY(), 0.5f));
                sequence.addAction(Actions.removeActor());
                phomCard.addAction(sequence);
            }
        }

        stage.addActor(phomCard);

    }

    /**
     * Moves a discard onto the mover's pile: for the owner it leaves the hand, for others a new
     * face-up card is created at their panel.
     */
    private void handleMoveCard(MoveCardPacket moveCardPacket) {
        PhomCard phomCard = null;
        if (moveCardPacket.resultCode == MoveCardPacket.ERROR_INVALID_MOVE) {
            if (isOwner(moveCardPacket.actorId)) {

            }
        } else {
            UserInfo mover = players.get(moveCardPacket.actorId);
            if (isOwner(moveCardPacket.actorId)) {
                for (PhomCard card : myCards) {
                    if (card.getLevel() == moveCardPacket.cards[0]) {
                        phomCard = card;
                        break;
                    }
                }
                myCards.remove(phomCard);
            } else {
                phomCard = new PhomCard(moveCardPacket.cards[0]);
                phomCard.setPosition(mover.getX(), mover.getY());
            }

            // put card in cards in play
            List<PhomCard> movedCards = this.movedCards.get(moveCardPacket.actorId);
            if (movedCards == null) {
                movedCards = new LinkedList<PhomCard>();
                this.movedCards.put(moveCardPacket.actorId, movedCards);
            }
            movedCards.add(phomCard);
            // Removes the click-to-select listener so a discarded card can no longer be selected.
            phomCard.clearListeners();

            // The slot index is the pile size after adding. A first discard at seat 0 therefore
            // lands at x = width / 2 - 25 + 20.
            Vector2 destination = getMoveCardPosition(mover, movedCards.size());
            phomCard.addAction(Actions.moveTo(destination.x, destination.y, 0.5f));
            if (isOwner(moveCardPacket.actorId)) {
                SequenceAction sequence = Actions.sequence();
                // The hand closes the gap only after a 1 s delay on the stage, past the 0.5 s
                // flight, and not while phoms are being laid.
                sequence.addAction(Actions.delay(1));
                sequence.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (!haPhom) {
                            sortCards(false);
                        }
                        return true;
                    }
                });
                stage.addAction(sequence);
            }
            stage.addActor(phomCard);
            // Remembered so the next TakeCardPacket can move this exact actor.
            this.currentPlayCard = phomCard;
        }
    }

    /**
     * Clears the previous round, then flies each dealt card from the centre into its hand slot one
     * after another.
     */
    private void handleDealCard(DealCardPacket dealCardPacket) {
        cleanComponents();
        haPhom = false;
        clearComponents(true);
        for (int i = 0; i < dealCardPacket.cardIds.length; i++) {
            final PhomCard card = new PhomCard(dealCardPacket.cardIds[i]);
            card.setPosition(getWidth() / 2 - card.getWidth() / 2, getHeight() / 2 - card.getHeight() / 2);
            // Slots are computed against the full deal size, so the hand's layout is final from
            // the first card.
            Vector2 positionOfCardInHand = getPositionOfCardInHand(i, dealCardPacket.cardIds.length);
            Action hide = Actions.hide();
            Action show = Actions.show();
            Action action = Actions.moveTo(positionOfCardInHand.x, positionOfCardInHand.y, DEAL_CARD_TIME, Interpolation.bounce);
            Action selectFalse = new Action() {
                @Override
                public boolean act(float delta) {
                    ((PhomCard) getActor()).select(false);
                    return true;
                }
            };
            // Hidden until its turn, so with 9 cards the last appears after 0.8 s and lands at 0.9
            // s, then is deselected.
            Action sequence = Actions.sequence(hide, Actions.delay(i * DEAL_CARD_TIME), show, action, selectFalse);
            card.addAction(sequence);
            card.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    selectCard((PhomCard) event.getListenerActor());
                }
            });
            stage.addActor(card);
            // Cards enter the hand in packet order; no sorting happens here.
            myCards.add(card);
        }

        hideGameButton();
        readyButton.setVisible(false);
        ((TextButton) readyButton).setText(READY);
    }

    /**
     * Removes every card actor of the last round and empties the owner's hand, moved piles, result
     * cards and taken rows.
     */
    private void cleanComponents() {
        for (PhomCard card : myCards) {
            card.remove();
        }
        myCards.clear();
        for (List<PhomCard> cards : movedCards.values()) {
            for (PhomCard card : cards) {
                card.remove();
            }
        }
        movedCards.clear();

        // This stage scan also catches cards held in no list, such as laid phoms and opponents'
        // face-up cards.
        for (Actor actor : stage.getActors()) {
            if (actor instanceof PhomCard && !(actor instanceof HiddenCard)) {
                actor.remove();
            }
        }

        for (PhomCard card : resultCards) {
            if (card != null) {
                card.remove();
            }
        }

        resultCards.clear();

        for (List<PhomCard> cards : takenCards.values()) {
            for (PhomCard card : cards) {
                card.remove();
            }
        }
        takenCards.clear();

        // Collecting first and removing afterwards keeps the stage's actor array unchanged while
        // it is being iterated.
        List<Actor> toBeRemoved = new LinkedList<Actor>();

        // Opponents' hidden stacks stay; they belong to the seats.
        for (Actor actor : stage.getActors()) {
            if (actor instanceof PhomCard && !(actor instanceof HiddenCard)) {
                toBeRemoved.add(actor);
            }
        }

        for (Actor actor : toBeRemoved) {
            actor.remove();
        }
    }

    /**
     * The screen centre, where every drawn card starts.
     */
    private Vector2 getDrawCardPosition() {
        return new Vector2(getWidth() / 2, getHeight() / 2);
    }

    /**
     * The parameter named owner shadows the field. Seats 0 and 2 spread right in 20 px steps;
     * seats 1 and 3 stack downward in 15 px steps.
     */
    private Vector2 getMoveCardPosition(UserInfo owner, int index) {
        Vector2 vector2;
        switch (owner.getSeatLocation()) {
            case 0:
                vector2 = new Vector2(getWidth() / 2 - 25 + index * 20, 150);
                break;
            case 1:
                vector2 = new Vector2(getWidth() / 4 * 3, getHeight() / 2 - 50 - index * 15);
                break;
            case 2:
                vector2 = new Vector2(getWidth() / 2 - 25 + index * 20, getHeight() - 230);
                break;
            case 3:
                vector2 = new Vector2(getWidth() / 4, getHeight() / 2 - 30 - index * 15);
                break;
            default:
                vector2 = null;
        }
        return vector2;
    }

    /**
     * Toggles the clicked card. Outside haPhom every other selected card is deselected first, so
     * at most one stays selected.
     */
    protected void selectCard(PhomCard phomCard) {
        if (!haPhom) {
            for (PhomCard card : myCards) {
                if (card.isSelected() && card != phomCard) {
                    card.select(false);
                }
            }
        }

        if (phomCard.isSelected()) {
            phomCard.select(false);
        } else {
            phomCard.select(true);
        }
    }

    private void clearComponents(boolean clearAll) {
    }

    /**
     * Sorts the list in place by PhomCard's natural order, then returns a new list: the phom cards
     * first, followed by the remaining cards in sorted order.
     */
    private List<PhomCard> sortCards(List<PhomCard> cards) {
        Collections.sort(cards);
        // findAllPhom reads the myCards field, not the argument. Since callers pass myCards, it
        // sees the freshly sorted hand.
        List<PhomCard> sortedCards = findAllPhom();
        cards.removeAll(sortedCards);
        sortedCards.addAll(cards);

        return sortedCards;
    }

    /**
     * Returns every three- or four-card set and every run through takeCard that can be formed with
     * cards from the list. Runs are then extended downward.
     */
    private Set<PhomMove> getPhomsByCard(List<PhomCard> cards, PhomCard takeCard) {
        List<PhomCard> sameValue = new LinkedList<PhomCard>();
        List<PhomCard> sameType = new LinkedList<PhomCard>();
        Set<PhomMove> result = new HashSet<PhomMove>();
        for (PhomCard card : cards) {
            if (card == takeCard) {
                continue;
            }
            // Cards of takeCard's type go to sameType. Only cards of another type with equal value
            // go to sameValue.
            if (card.getType() == takeCard.getType()) {
                sameType.add(card);
            } else if (card.getValue() == takeCard.getValue()) {
                sameValue.add(card);
            }
        }

        // Sorting lets runs be found by checking only neighbouring pairs.
        Collections.sort(sameType);

        if (sameType.size() > 1) {
            for (int i = 0; i < sameType.size() - 1; i++) {
                // Example: takeCard 5 with same-type values 3, 4, 6, 7. Pair (3,4) gives 3-4-5,
                // pair (4,6) gives 4-5-6 and pair (6,7) gives 5-6-7.
                if (sameType.get(i).getValue() + 2 == takeCard.getValue() && sameType.get(i + 1).getValue() + 1 == takeCard.getValue()) {
                    List<PhomCard> phom = new LinkedList<PhomCard>();
                    phom.add(sameType.get(i));
                    phom.add(sameType.get(i + 1));
                    phom.add(takeCard);
                    result.add(PhomMove.getPhom(phom));
                } else if (sameType.get(i).getValue() + 1 == takeCard.getValue() && sameType.get(i + 1).getValue() == takeCard.getValue() + 1) {
                    List<PhomCard> phom = new LinkedList<PhomCard>();
                    phom.add(sameType.get(i));
                    phom.add(takeCard);
                    phom.add(sameType.get(i + 1));
                    result.add(PhomMove.getPhom(phom));
                } else if (sameType.get(i).getValue() == takeCard.getValue() + 1 && sameType.get(i + 1).getValue() == takeCard.getValue() + 2) {
                    List<PhomCard> phom = new LinkedList<PhomCard>();
                    phom.add(takeCard);
                    phom.add(sameType.get(i));
                    phom.add(sameType.get(i + 1));
                    result.add(PhomMove.getPhom(phom));
                }
            }
        }

        // Exactly two matching values make one three-card set; one or none makes no set.
        if (sameValue.size() == 2) {
            List<PhomCard> phom = new LinkedList<PhomCard>();
            phom.add(takeCard);
            phom.add(sameValue.get(0));
            phom.add(sameValue.get(1));
            result.add(PhomMove.getPhom(phom));
        }

        // With three other cards of the same value, each pair joins takeCard, and the set of all
        // four is added as well.
        if (sameValue.size() == 3) {
            for (int i = 0; i < 3; i++) {
                List<PhomCard> phom = new LinkedList<PhomCard>();
                phom.add(sameValue.get(i));
                phom.add(takeCard);
                phom.add(sameValue.get((i + 1) % 3));
                result.add(PhomMove.getPhom(phom));
            }
            sameValue.add(takeCard);
            result.add(PhomMove.getPhom(sameValue));
        }

        // A copy is filled while result is iterated, so adding new moves never disturbs the loop
        // over result.
        Set<PhomMove> finalResult = new HashSet<PhomMove>(result);
        boolean found;

        //find '4th' card for a phom to get highest cards
        for (PhomMove move : result) {
            // After sorting, index 0 is the run's lowest card, the one the search extends below.
            move.sortCards();
            if (move.getMoveType() == PhomMove.MoveType.SameType) {
                do {
                    found = false;
                    // Any same-type card one below the current lowest is appended and the run
                    // re-sorted. E.g. 5-6-7 with a 4 and 3 of that type grows to 4-5-6-7, then
                    // 3-4-5-6-7. Each grown version is added, and passes repeat until none is
                    // found.
                    for (PhomCard card : cards) {
                        if (card.getType() == move.getCards().get(0).getType() &&
                                card.getValue() + 1 == move.getCards().get(0).getValue()) {
                            move.getCards().add(card);
                            move.sortCards();
                            finalResult.add(PhomMove.getPhom(move.getCards()));
                            found = true;
                        }
                    }
                } while (found);
            }
        }
        return finalResult;
    }
}
