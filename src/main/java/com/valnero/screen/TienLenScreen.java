/*
 * Runs the client side of a Tien Len card table: it builds the table widgets, seats the players
 * and redraws the table as server packets arrive. getComponents creates the buttons and labels,
 * and init creates the hand and table-card collections and seats everyone. handlePacket then
 * drives play: a deal fills myCards with animated cards and sets playing status; move packets
 * slide cards to the middle into movedCards; permission packets move the turn timer and toggle
 * skip; an end-game packet returns to waiting status and shows the ready button again after a
 * delay. Player input only sends ReadyPacket or MoveCardPacket through Networking, and played
 * cards move only when the server echoes the move back.
 */
package com.valnero.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.core.SVUtils;
import com.valnero.game.GameManager;
import com.valnero.game.bean.User;
import com.valnero.game.commonbean.CardMove;
import com.valnero.game.component.Card;
import com.valnero.game.component.ChatFrame;
import com.valnero.game.component.UserInfo;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.ResultCode;
import com.valnero.game.network.packet.game.EndGamePacket;
import com.valnero.game.network.packet.game.ReadyPacket;
import com.valnero.game.network.packet.game.tienlen.CardResultPacket;
import com.valnero.game.network.packet.game.tienlen.DealCardPacket;
import com.valnero.game.network.packet.game.tienlen.MoveCardPacket;
import com.valnero.game.network.packet.game.tienlen.MovePermissionPacket;
import com.valnero.game.network.packet.room.ReadyInfoPacket;
import com.valnero.game.network.packet.room.RoomChangedPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.system.ChatPacket;
import com.valnero.game.network.packet.system.MoneyChangedPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class TienLenScreen extends CardScreen {

    /**
     * The ready button's text doubles as its state: the listener compares the current text with
     * this constant to decide which flag to send.
     */
    private static final String READY = "Sẵn sàng";
    private static final String UNREADY = "Bỏ sẵn sàng";
    private static final float BUTTON_HEIGHT = 50f;
    private static final int PADDING = 10;
    /**
     * Seconds per card, used both as the move duration and as the stagger step, so with n cards
     * the last one lands after n * 0.15 s, for example 1.95 s for 13 cards.
     */
    private static final float DEAL_CARD_TIME = 0.15f;

    /**
     * The local hand keyed by card level; a dealt card replaces any entry with the same level, and
     * played cards are taken out of it.
     */
    private HashMap<Integer, Card> myCards;
    /**
     * Cards lying in the middle from the latest real play; they are removed before the next
     * non-skip move is drawn.
     */
    private List<Card> movedCards;
    /**
     * Seat widgets keyed by actor id, rebuilt by createOthers; move, permission, money and result
     * packets find players here by actorId.
     */
    private HashMap<Integer, UserInfo> players;

    private Actor moveButton;
    private Actor skipButton;
    private Actor quickSelectButton;
    private Label roomName;
    private Label roomId;
    private Label gameName;
    private Image gameNameBackground;
    private Label bet;

    private ChatFrame chat;

    /**
     * Set true only when a permission packet names the owner's seat, and false for any other
     * actor.
     */
    private boolean isMyTurn;
    /**
     * The latest MoveCardPacket wrapped as a CardMove; its move type decides whether the packet is
     * a pass or a play to draw.
     */
    private CardMove currentMove;
    private int currentMoveType;
    /**
     * Set to playing by a deal and to waiting by endGame; permission packets are dropped while it
     * equals the waiting status.
     */
    private int status;

    /**
     * Other players' cards revealed by a CardResultPacket; they stay on the table until the ready
     * button is pressed.
     */
    private List<Card> leftCards = new ArrayList<>();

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

    /**
     * Creates every table widget and appends it to the given list, which is returned; the move,
     * skip and quick-select buttons start hidden and only the ready button is meant to be visible
     * between games.
     */
    @Override
    protected List<Actor> getComponents(List<Actor> components) {//add nút đánh, bỏ qua, chọn lại vô game
        TextureAtlas atlas = getTextureAtlas("thanbai.atlas");
        moveButton = new TextButton("Đánh", defaultSkin);
        moveButton.setSize(150, BUTTON_HEIGHT);
        moveButton.setPosition((getWidth() - moveButton.getWidth()) / 4, PADDING);
        moveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                moveCards();
            }
        });

        skipButton = new TextButton("Bỏ qua", defaultSkin);
        skipButton.setSize(150, BUTTON_HEIGHT);
        skipButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showDialog("Thông báo", "Bạn có muốn bỏ lượt?", new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        skipCards();
                    }
                });
            }
        });

        quickSelectButton = new TextButton("Chọn lại", defaultSkin);
        quickSelectButton.setSize(180, BUTTON_HEIGHT);
        quickSelectButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                quickSelectCards();
            }
        });


        // Pressing ready first wipes the previous game's table cards and revealed hands, then
        // toggles readiness.
        readyButton = new TextButton(READY, defaultSkin);
        setSize(readyButton, new Vector2(350, 60));
        readyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (movedCards != null && movedCards.size() != 0) {
                    for (Card movedCard : movedCards) {
                        movedCard.remove();
                    }
                    movedCards.clear();
                }
                for (Card card : leftCards) {
                    card.remove();
                }
                leftCards.clear();

                // If the label currently shows the ready text, isReady is true and the label flips
                // to the unready text; the label flips at once rather than waiting for a reply.
                boolean isReady = ((TextButton) readyButton).getText().toString().equals(READY);
                ReadyPacket readyPacket = new ReadyPacket();
                readyPacket.isReady = isReady;
                Networking.getInstance().send(readyPacket);
                ((TextButton) readyButton).setText(isReady ? UNREADY : READY);
            }
        });
        readyButton.setSize(150, BUTTON_HEIGHT);
        // Buttons form a right-aligned row with the ready button on the move button's spot; on an
        // 800-wide screen move sits at 800 - 150 - 10 = 640, skip at 640 - 150 - 10 = 480 and
        // quick-select at 480 - 180 - 10 = 290.
        moveButton.setPosition(getWidth() - moveButton.getWidth() - PADDING, PADDING);
        readyButton.setPosition(moveButton.getX(), moveButton.getY());
        skipButton.setPosition(moveButton.getX() - skipButton.getWidth() - PADDING, moveButton.getY());
        quickSelectButton.setPosition(skipButton.getX() - quickSelectButton.getWidth() - PADDING, moveButton.getY());

        chat = new ChatFrame(stage);
        // Placed just right of the owner's widget, so owner must already be assigned by
        // createOthers when this runs.
        chat.setPosition(owner.getWidth() + 20, 3);


        ImageButton back = new ImageButton(SVUtils.getButtonBack());
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                back();
            }
        });
        back.setY(getHeight() - back.getHeight() - 3);
        back.setX(3);

        // A room whose maximum is two players gets the solo name, and any other size the plain
        // name.
        roomName = new Label("Phòng: " + (GameManager.getCurrentRoom().getMaxPlayer() == 2 ? "Tiến Lên Solo" : "Tiến Lên"), defaultSkin);
        roomId = new Label("Bàn: " + GameManager.getCurrentRoom().getRoomId(), defaultSkin);
        // A gold bet type is shown as gold, and any other value as xu.
        bet = new Label("Mức cược: \n" + String.valueOf(GameManager.getCurrentRoom().getBetMoney()) + " " + (GameManager.getCurrentRoom().getBetType() == RoomInfoPacket.BET_TYPE_GOLD ? "gold" : "xu"), defaultSkin);
        bet.setAlignment(Align.bottom);

        roomName.setPosition(getWidth() / 6, getHeight() - roomName.getHeight());
        roomId.setPosition(roomName.getX(), roomName.getY() - roomId.getHeight());
        // The bet label is pinned to the top edge at three quarters of the screen width.
        bet.setPosition(getWidth() / 4 * 3, getHeight() - bet.getHeight());

        table = new Image(atlas.createSprite("ban_tienlen"));
        table.setPosition(getWidth() / 2 - table.getWidth() / 2, getHeight() / 2 - table.getHeight() / 2);

        gameNameBackground = new Image(atlas.createSprite("bgTengame"));
        gameNameBackground.setPosition(getWidth() / 2 - gameNameBackground.getWidth() / 2, getHeight() - gameNameBackground.getHeight());
        gameName = new Label("TIẾN LÊN MIỀN NAM", defaultSkin);
        // Centred inside its background using the label width scaled by the font scale.
        gameName.setPosition(gameNameBackground.getX() + gameNameBackground.getWidth() / 2 - gameName.getWidth() * gameName.getFontScaleX() / 2, gameNameBackground.getY());

        components.add(gameNameBackground);
        components.add(gameName);
        components.add(roomId);
        components.add(table);
        components.add(roomName);
        components.add(bet);
        components.add(back);
        components.add(readyButton);
        components.add(moveButton);
        components.add(skipButton);
        components.add(quickSelectButton);

        // Keeps the play buttons hidden until a deal arrives and showGameButton is called.
        hideGameButton();

        return components;
    }

    /*
        Khi người chơi rời khỏi phòng
     */
    protected void back() {
        // GameManager.leaveRoom runs only from the dialog's click listener, not directly from the
        // back button.
        showDialog("Thông báo", "Bạn có muốn rời khỏi phòng?", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameManager.leaveRoom();
            }
        });
    }

    protected void quit() {
        showDialog("Thông báo", "Bạn có muốn đăng nhập lại?", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameManager.logout();
            }
        });
    }

    /*
        Sắp xếp lại thứ tự:
     */
    protected void quickSelectCards() {
        // Only re-lays the hand: sortCards also clears every card's selection, which is what makes
        // this act as a reselect.
        sortCards();
    }

    protected void skipCards() {//ấn nút bỏ qua
        // An empty card array is what this screen sends to pass its turn.
        MoveCardPacket moveCardPacket = new MoveCardPacket();
        moveCardPacket.cards = new Integer[0];
        Networking.getInstance().send(moveCardPacket);

    }

    protected void moveCards() {//ấn nút đánh
        // Collects the levels of selected hand cards in HashMap iteration order; nothing moves
        // locally, and the cards slide out only when the server returns a MoveCardPacket.
        List<Integer> selectedCards = new ArrayList<>();
        //lấy từng card trong list card , lấy tất cả các card đang được sele.
        for (Card card : myCards.values()) {
            if (card.isSelected()) {
                selectedCards.add(card.getLevel());
            }
        }
        // With nothing selected an error dialog is shown and no packet is sent.
        if (selectedCards.size() == 0) {
            showDialog("Lỗi", "Bạn chưa chọn bài để đánh");
            return;
        }
        MoveCardPacket movePacket = new MoveCardPacket();
        movePacket.cards = new Integer[selectedCards.size()];
        selectedCards.toArray(movePacket.cards);
        Networking.getInstance().send(movePacket);
    }

    /*
        Khởi tạo game:
     */
    @Override
    protected void init() {
        // Fresh collections are made on each init, so any cards held by earlier maps are no longer
        // tracked here.
        myCards = new HashMap<>();
        movedCards = new ArrayList<>();
        createOthers();
    }

    /*
        Khởi tạo người chơi trong phòng:
     */
    protected void createOthers() {
        // Old seat widgets are removed first; index 0 of sortedOtherUser is treated as the local
        // player and becomes owner.
        cleanSeats();
        User[] sortedUser = sortedOtherUser();
        User host = GameManager.getCurrentRoom().getHost();

        players = new HashMap<>();
        for (int i = 0; i < sortedUser.length; i++) {
            User user = sortedUser[i];

            boolean isHost = host.getUserId() == user.getUserId();
            UserInfo userInfo = new UserInfo(user, i == 0, isHost, i);
            int seatLocation = i;

            // In a two-player room the only opponent is moved to seat 2 so the players sit facing
            // each other; for example, i = 1 gets seat 2 instead of 1.
            if (GameManager.getCurrentRoom().getCurrentPlayer() == 2 && i != 0) {//xet ảc vị trí của 2 người chơi trong phòng 2 người
                seatLocation = 2;
            }

            if (i == 0) {//bản thân
                owner = userInfo;
                owner.setSeatLocation(0);
                owner.setPosition(0, 50);
            } else {
                // khởi tạo avt của những người chơi khác trong phòng
                Vector2 position = getSeatLocation(userInfo, seatLocation);
                userInfo.setSeatLocation(seatLocation);
                userInfo.setPosition(position.x, position.y);
            }
            // The host check above compares user ids, while the map is keyed by actor id, which is
            // what packets carry.
            players.put(user.getActorId(), userInfo);
            stage.addActor(userInfo);
        }
    }

    private void cleanMovedCards() {
        // Removes table cards from the stage and empties the list.
        for (Card card : movedCards) {
            card.remove();
        }
        movedCards.clear();
    }

    private void cleanSeats() {
        // players is null on the first call from init, before any seat exists.
        if (players != null) {
            for (UserInfo userInfo : players.values()) {
                userInfo.remove();
            }
            players.clear();
        }
    }

    /*
        Nhận packet
     */
    @Override
    public void handlePacket(Packet packet) {
        // A deal sorts the ids ascending in place, drops the old hand and table cards, then
        // creates each card at the screen centre and animates it to hand slot i.
        if (packet instanceof DealCardPacket) {//chia cả bộ bài
            DealCardPacket dealCardPacket = (DealCardPacket) packet;
            sortCards(dealCardPacket.cardIds);
            clearComponents(true);
            for (int i = 0; i < dealCardPacket.cardIds.length; i++) {
                Card card = new Card(dealCardPacket.cardIds[i]);
                card.setPosition(getWidth() / 2 - card.getWidth() / 2, getHeight() / 2 - card.getHeight() / 2);
                Vector2 positionOfCardInHand = getPositionOfCardInHand(i, dealCardPacket.cardIds.length);

                //mỗi lá bài cách nhau 1 khoảng thời gian (DEAL_CARD_TIME)
                Action hide = Actions.hide();
                Action show = Actions.show();
                Action action = Actions.moveTo(positionOfCardInHand.x, positionOfCardInHand.y, DEAL_CARD_TIME, Interpolation.bounce);
                // Card 4, for example, is hidden, waits 4 * 0.15 = 0.6 s, appears and then bounces
                // to its slot over 0.15 s.
                Action sequence = Actions.sequence(hide, Actions.delay(DEAL_CARD_TIME * i), show, action);

                //set hành động cho lá bài : ẩn -> đợi khoảng thời gian*thứ tự lá bài -> hiện -> chuyển lá bài về vị trí trên tay
                card.addAction(sequence);
                stage.addActor(card);
                // The earlier actor with the same level is taken off the stage before being
                // replaced, so no orphaned card stays drawn.
                if (myCards.containsKey(card.getLevel())) {
                    myCards.get(card.getLevel()).remove();
                }
                myCards.put(card.getLevel(), card);
                // A playing status lets MovePermissionPacket be handled; it stays waiting until a
                // deal arrives.
                status = RoomInfoPacket.PLAYING_STATUS;
            }
            // Shows move, skip and quick-select together once the whole deal has been queued.
            showGameButton();

        }

        if (packet instanceof MoveCardPacket) {
            // A refused move draws nothing.
            if (packet.resultCode == ResultCode.ERROR) {
                return;
            }
            MoveCardPacket movePacket = (MoveCardPacket) packet;//packet đánh bài

            currentMove = new CardMove(movePacket.cards);
            // A skip is a pass: mark that player as skipping and leave the table cards in place.
            if (currentMove.getMoveType() == CardMove.MOVE_TYPE_SKIP) {
                players.get(movePacket.actorId).skip();
                return;
            }
            // The previous play is cleared only for a real play, so after a pass the beaten cards
            // remain visible.
            cleanMovedCards();
            UserInfo moveUser = players.get(movePacket.actorId);
            moveUser.join();
            // For the local player the existing hand actors are reused: each played card loses its
            // listeners so it no longer responds to input, slides to table slot i and moves from
            // myCards to movedCards.
            if (moveUser == this.owner) {
                // for local
                for (int i = 0; i < movePacket.cards.length; i++) {
                    int cardId = movePacket.cards[i];//kiểm tra xem có phải 1 trong những lá bài mà ta cầm hay không 
                    Card card = myCards.get(cardId);
                    if (card != null) {//nếu lá bài đó có tồn tại.
                        card.clearListeners();
                        Vector2 destination = getMoveCardDestination(i, movePacket.cards.length);
                        card.addAction(Actions.moveTo(
                                destination.x, destination.y,
                                0.3f,
                                Interpolation.Elastic.swingIn));
                        movedCards.add(card);
                        myCards.remove(cardId);
                        // Runs after each card is taken, so the remaining hand is re-laid as the
                        // loop goes; the final layout is the same as sorting once at the end.
                        sortCards();
                    }
                }
            } else {
                // for other
                User[] sortedUser = sortedOtherUser();
                // The source seat is 2 in a two-player room, otherwise the matching index in
                // sortedUser; an unmatched actor leaves it at 0, the owner's seat.
                int userIndex = 0;
                if (GameManager.getCurrentRoom().getCurrentPlayer() == 2) {
                    userIndex = 2;//nếu 2 người chơi hình ảnh của 2 người sẽ trên đầu và dưới cùng
                } else {
                    for (int i = 1; i < sortedUser.length; i++) {
                        if (sortedUser[i].getActorId() == movePacket.actorId) {
                            userIndex = i;
                        }
                    }
                }
                for (int i = 0; i < movePacket.cards.length; i++) {
                    int cardId = movePacket.cards[i];
                    // Opponents' cards are new actors built from the ids, because their hands are
                    // not held locally.
                    Card card = new Card((byte) cardId);

                    stage.addActor(card);

                    // Each card starts at the mover's seat and slides to the same centred row used
                    // for local plays.
                    Vector2 fromPosition = getSeatLocation(owner, userIndex);
                    card.setPosition(fromPosition.x, fromPosition.y);

                    Vector2 destination = getMoveCardDestination(i, movePacket.cards.length);

                    card.addAction(Actions.moveTo(
                            destination.x, destination.y,
                            0.5f,
                            Interpolation.swingIn));
                    card.clearListeners();
                    movedCards.add(card);
                }
            }
        }

        if (packet instanceof RoomChangedPacket) {
            // Rebuilds all seat widgets whenever the room membership changes.
            createOthers();//tạo lại thông tin của người chơi khi có người vô vào phòng
        }
        if (packet instanceof MovePermissionPacket) {
            // Permission packets are ignored between games, until a deal sets playing status.
            if (status == RoomInfoPacket.WAITING_STATUS) {//không được phép đánh bài khi chưa bắt đầu 
                return;
            }
            MovePermissionPacket movePermissionPacket = (MovePermissionPacket) packet;
            // A new streak resets every player's state before the turn begins.
            if(movePermissionPacket.moveType == MovePermissionPacket.MOVE_TYPE_START_STREAK){
                for(UserInfo info : players.values()){
                    info.join();
                }
            }
            // Every timer is stopped before the named player's starts, so only one countdown runs
            // at a time; an unknown actor id leaves all timers stopped.
            for (UserInfo info : players.values()) {//để lần lượt người chơi đếm ngược.
                info.stopTimer();
            }
            UserInfo info = players.get(movePermissionPacket.actorId);
            if (info != null) {
                info.join();
                info.startTimer();
            }
            // Compares widget references, so this is true only for the owner's own seat object.
            if (info == owner) {
                currentMoveType = movePermissionPacket.moveType;
                isMyTurn = true;

                // The start of the game or of a streak requires playing cards, so skip is hidden.
                // Any other type allows passing.
                if (movePermissionPacket.moveType == MovePermissionPacket.MOVE_TYPE_START_STREAK || movePermissionPacket.moveType == MovePermissionPacket.MOVE_TYPE_START_GAME) {//trường hợp tới lượt đánh
                    skipButton.setVisible(false);
                } else {
                    skipButton.setVisible(true);
                }
            } else {
                isMyTurn = false;
            }
        }

        if (packet instanceof ReadyInfoPacket) {
        }

        if (packet instanceof EndGamePacket) {//kêt thúc ván
            // The result is the winner's actor id, matched against each seat in endGame.
            endGame(((EndGamePacket) packet).result);
        }

        if (packet instanceof ChatPacket) {               //chat ra cho mn thấy
            ChatPacket chatPacket = (ChatPacket) packet;
            // The local player's own message is matched by user id and shown on owner. Other
            // senders are found among the seats by user id, and unknown ones are ignored.
            if (chatPacket.sender == owner.getInfo().getUserId()) {
                owner.say(chatPacket.chatContent);
                return;
            }

            // Every seat with the sender's user id gets the message; a sender with no seat is
            // ignored.
            for (UserInfo info : players.values())
                if (info.getInfo().getUserId() == chatPacket.sender)
                    info.say(chatPacket.chatContent);
            return;
        }

        if (packet instanceof MoneyChangedPacket) {
            MoneyChangedPacket goldPacket = (MoneyChangedPacket) packet;//hiển thị lên giao diện(vàng/xu)
            // Updates only the first seat whose actor id matches the packet.
            for (UserInfo info : players.values()) {
                if (info.getInfo().getActorId() == goldPacket.actorId) {
                    info.goldChanged(0);
                    break;
                }
            }
        }

        if (packet instanceof CardResultPacket) {//hiển thị bài thua
            CardResultPacket resultPacket = (CardResultPacket) packet;
            // actors and cards are parallel arrays: entry i's cards are shown at the seat of
            // actors[i].
            for (int i = 0; i < resultPacket.actors.length; i++) {
                displayLeftCard(players.get(resultPacket.actors[i]), resultPacket.cards[i]);
            }
        }
    }

    /**
     * Lays each revealed card out at the owner's seat position from getCardPosition, given the
     * seat, the count and the index, and records it in leftCards so the next ready press removes
     * it.
     */
    private void displayLeftCard(UserInfo userInfo, int[] cardIds) {
        for (int j = 0; j < cardIds.length; j++) {
            int cardId = cardIds[j];
            Card card = new Card(cardId);
            Vector2 pos = getCardPosition(userInfo.getSeatLocation(), cardIds.length, j);
            setPosition(card, pos);
            stage.addActor(card);
            leftCards.add(card);
        }
    }

    /*
        khi ván kết thúc:
            chuyển trạng thái của game
            hiện thông báo người thắng cuộc
            hiện lại nút sẵn sàng
     */
    private void endGame(int result) {
        // A waiting status makes later MovePermissionPackets be ignored until the next deal.
        status = RoomInfoPacket.WAITING_STATUS;
        for (UserInfo info : players.values()) {
            info.stopTimer();
            info.join();
            if (info.getInfo().getActorId() == result) {
                info.win();
            } else {
                info.lose();
            }
        }
        //xóa các quân bài để chuẩn bị cho ván đấu tiếp theo 
        for (Card card : myCards.values()) {
            card.remove();
        }
        myCards.clear();

        // Shows the ready button again 3 s later, as a stage action on the render thread.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ((TextButton) readyButton).setText(READY);
                readyButton.setVisible(true);
                hideGameButton();
            }
        };
        // Run through a stage action so the reset happens three seconds later, during the stage's
        // own update.
        stage.addAction(Actions.delay(3, Actions.run(task)));
    }

    /*
        Sắp xếp quân bài:
     */
    private void sortCards() {
        // Sorts the hand by level ascending, deselects every card and animates card i to hand slot
        // i over 0.3 s.
        List<Card> cards = new ArrayList<>(myCards.values());
        Collections.sort(cards, new Comparator<Card>() {
            @Override
            public int compare(Card o1, Card o2) {
                return o1.getLevel() - o2.getLevel();//sx theo level tăng dần
            }
        });

        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            card.select(false);
            Vector2 dest = getPositionOfCardInHand(i, cards.size());
            card.addAction(Actions.moveTo(dest.x, dest.y, 0.3f));
        }
    }

    //sắp xếp bài
    private void sortCards(Integer[] cardIds) {
        // Sorts ascending in place: each element is compared with every earlier one and swapped
        // when smaller; [3, 1, 2] becomes [1, 3, 2] and then [1, 2, 3].
        for (int i = 0; i < cardIds.length; i++) {
            for (int j = 0; j < i;j++ ) {
                if (cardIds[i]<cardIds[j]) {
                    int temp = cardIds[i];
                    cardIds[i] = cardIds[j];
                    cardIds[j] = temp;
                }
            }
        }
    }

    /**
     * Each played card gets one thirteenth of the screen width and the row is centred, 45 below
     * the middle; with width 1300 and 3 cards the slot is 100, the row is 300, left is 500, and
     * index 1 lands at x = 600.
     */
    private Vector2 getMoveCardDestination(int index, int length) {
        Vector2 vector2 = new Vector2();//khởi tạo vector
        vector2.y = getHeight() / 2 - 45;//tọa độ y
        float totalWidth = getWidth() / 13 * length;
        float left = (getWidth() - totalWidth) / 2;
        vector2.x = getWidth() / 13 * index + left;
        return vector2;
    }


    /**
     * Actor.clear drops each card's pending actions and listeners before removal; movedCards is
     * always emptied, so with false the table cards stay drawn but are no longer tracked.
     */
    private void clearComponents(boolean isRemoveMovedCards) {
        for (Card card : myCards.values()) {
            card.clear();
            card.remove();
        }
        if (isRemoveMovedCards) {
            for (Card card : movedCards) {
                card.remove();
                card.clear();
            }
        }
        movedCards.clear();
        myCards.clear();
        hideGameButton();
    }
//ẩn hiện nút chơi trong phòng
    private void setGameButton(boolean isVisible){
        // The null checks let this run before getComponents has created the buttons.
        if(moveButton!=null)
            moveButton.setVisible(isVisible);
        if(quickSelectButton!=null)
            quickSelectButton.setVisible(isVisible);
        if(skipButton!=null)
            skipButton.setVisible(isVisible);
    }

    private void hideGameButton() {
        setGameButton(false);
    }

    /**
     * Reveals the move, skip and quick-select buttons together.
     */
    private void showGameButton(){setGameButton(true);}
}
