/*
 * Builds the room lobby screen. It shows a scrollable list of rooms filtered by game type, bet
 * type and mode, plus a create-room dialog, a quick-play button and a password prompt for private
 * rooms. init builds the widgets, sends one invite request and starts a Timer that clears
 * GameManager's room map and requests a new list every 5 seconds. Server replies arrive in
 * handlePacket: a room list packet re-renders the list with the last chosen bet type, an invite
 * opens a confirm dialog, and a search reply reports that no room was found. showJoinPrivateRoom
 * stores the room id that joinPrivateRoom later sends with the typed password.
 */
package com.valnero.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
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
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.core.SVComponent;
import com.core.SVScreen;
import com.core.SVUtils;
import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.bean.RoomInfo;
import com.valnero.game.component.Info;
import com.valnero.game.component.MenuItem;
import com.valnero.game.component.Room;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.room.CreateRoomPacket;
import com.valnero.game.network.packet.room.InviteRoomPacket;
import com.valnero.game.network.packet.room.JoinRoomPacket;
import com.valnero.game.network.packet.room.RequestRoomListPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.room.RoomPacket;
import com.valnero.game.network.packet.room.RoomListInfoPacket;
import com.valnero.game.network.packet.room.SearchRoomPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RoomRenderScreen extends SVScreen {
    private RoomList roomList;
    private MenuItem createRoom, playNow;
    private Label gameName;
    /**
     * Width and height of each text field row in the create dialog; the two checkboxes take half
     * the width each (200) so they fit side by side under one 400-wide field.
     */
    private Vector2 INPUT_SIZE = new Vector2(400, 60);
    private Vector2 BUTTON_SIZE = new Vector2(150, 60);
    private TextField roomName, bet, password;
    private CheckBox isSolo, isGold;
    private Button createRoomButton;
    private Dialog createRoomDialog, passwordDialog;
    private TextField confirmPassword;
    /**
     * Polls the room list on a background thread; it is cancelled only in finalize, since hide and
     * dispose leave it running.
     */
    private Timer timer;
    /**
     * Makes init send the invite request at most once per screen instance.
     */
    private boolean sentInviter = false;
    /**
     * Stays -1 until showJoinPrivateRoom sets it, and joinPrivateRoom sends whatever value it
     * holds.
     */
    private int currentId = -1; //join room có pass
    @Override
    public void paintGUI(Batch batch) {

    }

    @Override
    public void paintComponents(Batch batch) {

    }

    @Override
    public void paintBackground(Batch batch) {

    }

    @Override
    protected List<Actor> getComponents(List<Actor> actors) {
        // Only these four actors are listed; the RoomList children (background, pane, tabs, info)
        // are added to the stage directly in its constructor.
        actors.add(roomList);
        actors.add(createRoom);
        actors.add(playNow);
        actors.add(gameName);
        return actors;
    }

    @Override
    protected void init() {
        TextureAtlas atlas = getTextureAtlas("thanbai.atlas");
        // Must be built before createRoom, which is positioned from roomList.back.
        roomList = new RoomList(stage);
        roomList.setX(0);
        roomList.setY(0);

        createRoom = new MenuItem(new Image(atlas.createSprite("taoban")), "Tạo bàn");
        createRoom.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The dialog field is assigned further down in init; the listener reads it only on
                // click, after init has finished.
                createRoomDialog.show(stage);
            }
        });
        createRoom.setPosition(roomList.back.getX() + roomList.back.getWidth() + 30, roomList.back.getY());
        /* Tạo dialog */
        createRoomDialog = new Dialog("Tạo bàn", defaultSkin);
        createRoomDialog.setWidth(500);
        playNow = new MenuItem(new Image(atlas.createSprite("choingay2")), "Chơi ngay");
        // Pins the button to the right edge with a 10 px margin, on the same baseline as the
        // create button.
        playNow.setPosition(getWidth() - playNow.getWidth() - 10, createRoom.getY());
        playNow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Asks the server to find a room of the current game type; a SearchRoomPacket
                // coming back is handled in handlePacket as "no suitable room".
                SearchRoomPacket packet = new SearchRoomPacket();
                packet.roomType = GameManager.getCurrentGameType();
                Networking.getInstance().send(packet);
            }
        });

        /* Dialog */
        roomName = new TextField("", defaultSkin);
        roomName.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
        roomName.setMessageText("Tên phòng");

        bet = new TextField("", defaultSkin);
        bet.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
        bet.setMessageText("Mức cược");

        password = new TextField("", defaultSkin);
        password.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
        password.setMessageText("Mật khẩu");
        password.setPasswordCharacter('*');
        password.setPasswordMode(true);

        isSolo = new CheckBox(GameManager.getCurrentMode() == SelectGameTypeScreen.SOLO_MODE ? "Phòng 2 người" : "Phòng 4 người", defaultSkin);
        isSolo.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (isSolo.isChecked()) {
                    isSolo.setText("Phòng 2 người");
                } else {
                    isSolo.setText("Phòng 4 người");
                }
            }
        });
        // Set after the listener is attached, and the initial text already matches this state, so
        // the label is consistent whether or not a change event fires.
        isSolo.setChecked(GameManager.getCurrentMode() == SelectGameTypeScreen.SOLO_MODE);

        isGold = new CheckBox("Cược gold", defaultSkin);
        // Checked before its listener exists, which keeps the gold text set in the constructor.
        isGold.setChecked(true);
        isGold.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (isGold.isChecked()) {
                    isGold.setText("Cược gold");
                } else {
                    isGold.setText("Cược xu");
                }
            }
        });

        // These style objects come from the skin, so the colour and offset changes reach every
        // widget that shares the same style.
        isSolo.getStyle().fontColor = Color.WHITE;
        isGold.getStyle().fontColor = Color.WHITE;

        isGold.getStyle().pressedOffsetX = 2;
        isGold.getStyle().unpressedOffsetX = 0;

        createRoomButton = new TextButton("OK", defaultSkin);
        createRoomButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The dialog closes only when createRoom validated the input and sent the packet;
                // on bad input it stays open behind the error dialog.
                if (createRoom()) {
                    createRoomDialog.hide();
                }
            }
        });

        Button cancel = new TextButton("Hủy", defaultSkin);
        cancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                createRoomDialog.hide();
            }
        });
        createRoomDialog.row();
        // The three text fields span both columns, the two checkboxes share the next row, and OK
        // and Cancel share the last.
        createRoomDialog.add(roomName).size(INPUT_SIZE.x, INPUT_SIZE.y).colspan(2).row();
        createRoomDialog.add(bet).size(INPUT_SIZE.x, INPUT_SIZE.y).colspan(2).row();
        createRoomDialog.add(password).size(INPUT_SIZE.x, INPUT_SIZE.y).colspan(2).row();
        createRoomDialog.add(isSolo).size(INPUT_SIZE.x / 2, INPUT_SIZE.y);
        createRoomDialog.add(isGold).size(INPUT_SIZE.x / 2, INPUT_SIZE.y).row();
        createRoomDialog.add(createRoomButton).size(BUTTON_SIZE.x, BUTTON_SIZE.y);
        createRoomDialog.add(cancel).size(BUTTON_SIZE.x, BUTTON_SIZE.y).row();
        confirmPassword = new TextField("", defaultSkin);
        confirmPassword.setOnscreenKeyboard(getDefaultOnScreenKeyboard());
        confirmPassword.setMessageText("mật khẩu");
        confirmPassword.setPasswordCharacter('*');
        confirmPassword.setPasswordMode(true);

        Button joinRoom = new TextButton("Ok", defaultSkin);
        joinRoom.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sends the join request and then closes the dialog, whatever the server later
                // answers.
                joinPrivateRoom();
                passwordDialog.hide();
            }
        });
        passwordDialog = new Dialog("Nhập mật khẩu", defaultSkin);
        passwordDialog.add(confirmPassword);
        passwordDialog.add(joinRoom);
        // The cancel button only hides the dialog, so nothing is sent and currentId keeps its
        // value.
        passwordDialog.button("Hủy");
        /* Update room list */
        timer = new Timer();
        // The first run is 5000 ms after init and it repeats every 5000 ms on the Timer thread. It
        // sends gameType -1, and filtering by game type happens locally in renderRooms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                System.out.println("request");
                // The map is emptied before the request, so until the reply arrives it holds no
                // rooms; the RoomListInfoPacket reply then triggers a re-render.
                GameManager.getRoomList().clear();
                RequestRoomListPacket request = new RequestRoomListPacket();
                request.gameType = -1;
                Networking.getInstance().send(request);
            }
        }, 5000, 5000);

        // This local String shadows the gameName field, which is why the Label is reached through
        // this.gameName below.
        String gameName = "";
        // Game types other than Tiến lên, Phỏm and fish leave the title empty. Tiến lên uses the
        // solo title for every mode except the regular one.
        switch (GameManager.getCurrentGameType()) {
            case RoomPacket.TIENLEN_ROOM: {
                if (GameManager.getCurrentMode() == SelectGameTypeScreen.REGULAR_MODE) {
                    gameName = "Tiến lên";
                } else {
                    gameName = "Tiến lên solo";
                }
                break;
            }
            case RoomPacket.PHOM_ROOM: {
                gameName = "Phỏm";
                break;
            }
            case RoomPacket.FISH_SHOOTING_ROOM: {
                gameName = "Bắn cá";
                break;
            }
        }
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = SVUtils.getFont("cam.fnt");
        this.gameName = new Label(gameName.toUpperCase(), labelStyle);
        // Centres the title horizontally and places it 70 px below the top edge.
        this.gameName.setPosition(getWidth() / 2 - this.gameName.getWidth() / 2, getHeight() - 70);
        this.gameName.setColor(Color.YELLOW);
        if (!sentInviter) {
            InviteRoomPacket inviteRoomPacket = new InviteRoomPacket();
            inviteRoomPacket.roomType = GameManager.getCurrentGameType();
            Networking.getInstance().send(inviteRoomPacket);
            sentInviter = true;
        }
    }

    /**
     * Validates the dialog input and sends a CreateRoomPacket, returning true only when the packet
     * was sent. For example, bet "abc" fails parsing and "0" fails the positive check. A bet of
     * 500 with 300 gold and the gold box checked fails the balance check. In each case an error
     * dialog is shown and false is returned. An empty password becomes null.
     */
    protected boolean createRoom() {
        String roomName = this.roomName.getText();
        String password;
        if (this.password.getText().length() == 0) {
            password = null;
        } else {
            password = this.password.getText();
        }

        String strBet = this.bet.getText();
        boolean isSolo = this.isSolo.isChecked();
        boolean isGold = this.isGold.isChecked();
        int bet;
        try {
            bet = Integer.parseInt(strBet);
        } catch (NumberFormatException e) {
            showDialog("Lỗi", "Vui lòng nhập mức cược đúng");
            return false;
        }
        if (bet <= 0) {
            showDialog("Lỗi", "Mức cược phải lớn hơn 0");
            return false;
        }
        // The money index matches betType below: gold when the gold box is checked, xu otherwise.
        if (bet > UserManager.getOwner().getMoney(isGold ? RoomInfoPacket.BET_TYPE_GOLD : RoomInfoPacket.BET_TYPE_XU)) {
            showDialog("Lỗi", "Bạn không đủ tiền");
            return false;
        }
        CreateRoomPacket createRoomPacket = new CreateRoomPacket();
        createRoomPacket.roomName = roomName;
        createRoomPacket.bet = bet;
        // Checked means a 2-player room, unchecked a 4-player room, matching the checkbox label.
        createRoomPacket.maxPlayers = isSolo ? 2 : 4;
        createRoomPacket.password = password;
        createRoomPacket.gameType = GameManager.getCurrentGameType();
        createRoomPacket.betType = isGold ? RoomInfoPacket.BET_TYPE_GOLD : RoomInfoPacket.BET_TYPE_XU;
        Networking.getInstance().send(createRoomPacket);
        return true;
    }

    /**
     * Called from outside this file to prompt for a password before joining the given room.
     */
    public void showJoinPrivateRoom(int roomId) {
        this.currentId = roomId;
        this.passwordDialog.show(stage);
    }

    protected void joinPrivateRoom() {
        JoinRoomPacket packet = new JoinRoomPacket();
        // An empty password is sent as null, as in createRoom.
        packet.password = confirmPassword.getText().length() == 0 ? null : confirmPassword.getText();
        packet.roomId = currentId;
        Networking.getInstance().send(packet);
    }

    @Override
    public void handlePacket(final Packet packet) {
        // The packet's contents are not read here: rooms are read from GameManager's map, and the
        // list is re-rendered with the bet type last chosen.
        if (packet instanceof RoomListInfoPacket) {
            roomList.renderRooms(roomList.currentIndex);
        }
        if (packet instanceof InviteRoomPacket) {
            final InviteRoomPacket inviteRoomPacket = (InviteRoomPacket) packet;
            // Confirming the dialog joins the invited room through GameManager.joinRoom.
            showDialog("Thông báo", "Người chơi " + inviteRoomPacket.inviter + " mời bạn vào phòng " + inviteRoomPacket.roomId + ", bạn có muốn vào chơi không?", new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GameManager.joinRoom(inviteRoomPacket.roomId);
                }
            });
        }
        if(packet instanceof SearchRoomPacket) {
            showDialog("Thông báo", "Không tìm thấy phòng phù hợp" );
        }
    }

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
    protected void finalize() throws Throwable {
        // Stops the polling thread when this object is garbage collected; until then the timer
        // keeps sending requests.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Full-screen room browser. It puts its own widgets straight on the stage and renders rooms
     * into a vertically scrolling table, with xu and gold tabs choosing the bet type.
     */
    private class RoomList extends SVComponent {
        private Image background;
        private Table data;
        private ScrollPane pane;
        private MenuItem back;
        private ImageButton normal, vip;
        private Info info;
        /**
         * Holds the bet type last rendered (xu or gold), not a row index; handlePacket passes it
         * back to renderRooms.
         */
        private int currentIndex;

        public RoomList(Stage stage) {
            setStage(stage);
            TextureAtlas atlas = getTextureAtlas("thanbai.atlas");
            getTextureAtlas("newgui.atlas");
            background = new Image(atlas.createSprite("back_room"));
            // Scales the background to the full screen size in both axes.
            background.setScaleX(SVScreen.getWidth() / background.getWidth());
            background.setScaleY(SVScreen.getHeight() / background.getHeight());

            stage.addActor(background);

            data = new Table(RoomRenderScreen.this.defaultSkin);
            pane = new ScrollPane(data);
            // The scaled background height equals the screen height, so the pane is the screen
            // height minus 130, which leaves room at the top for the back button and title.
            pane.setSize(SVScreen.getWidth(), background.getHeight() * background.getScaleY() - 130);
            pane.setPosition(0, 0);
            // Disables horizontal scrolling and keeps vertical scrolling.
            pane.setScrollingDisabled(true, false);

            back = new MenuItem(new Image(SVUtils.getButtonBack()), "Thoát");
            back.setPosition(10, SVScreen.getHeight() - back.getHeight() - 10);
            back.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SVScreen.setScreen(new SelectGameTypeScreen());
                }
            });
            final Drawable normalUp = new SpriteDrawable(atlas.createSprite("f1"));
            final Drawable normalDown = new SpriteDrawable(atlas.createSprite("v1"));
            final Drawable vipUp = new SpriteDrawable(atlas.createSprite("f2"));
            final Drawable vipDown = new SpriteDrawable(atlas.createSprite("v2"));
            // The checked drawable is the down sprite, so the selected tab keeps its pressed look
            // after release.
            normal = new ImageButton(normalUp, normalDown, normalDown);
            normal.setPosition(back.getX() + back.getWidth() + SVScreen.getWidth() / 4, 0);
            normal.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The normal tab lists xu rooms and the vip tab lists gold rooms.
                    renderRooms(RoomInfoPacket.BET_TYPE_XU);
                }
            });
            normal.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // When normal is pressed at change time, normal takes its down height and vip
                    // its up height; otherwise the reverse. The vip listener below uses the same
                    // test.
                    if (normal.isPressed()) {
                        normal.setHeight(normalDown.getMinHeight());
                        vip.setHeight(vipUp.getMinHeight());
                    } else {
                        vip.setHeight(vipDown.getMinHeight());
                        normal.setHeight(normalUp.getMinHeight());
                    }
                }
            });
            vip = new ImageButton(vipUp, vipDown, vipDown);
            vip.setPosition(normal.getX() + normal.getWidth() + 10, normal.getY());
            vip.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    renderRooms(RoomInfoPacket.BET_TYPE_GOLD);
                }
            });

            vip.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    if (normal.isPressed()) {
                        normal.setHeight(normalDown.getMinHeight());
                        vip.setHeight(vipUp.getMinHeight());
                    } else {
                        vip.setHeight(vipDown.getMinHeight());
                        normal.setHeight(normalUp.getMinHeight());
                    }
                }
            });

            // The group is not stored; it keeps at most one of the two tabs checked.
            new ButtonGroup<>(normal, vip);
            /* Info */
            info = new Info();
            // Places the info panel just left of the normal tab, at this component's y.
            info.setPosition(normal.getX() - info.getWidth() - 10, getY());
            /* Add */
            stage.addActor(pane);
            stage.addActor(back);
            stage.addActor(normal);
            stage.addActor(vip);
            stage.addActor(info);
            // The initial render shows xu rooms and sets currentIndex.
            renderRooms(RoomInfoPacket.BET_TYPE_XU);
        }

        /**
         * Replaces the table contents with one Room per row, numbered from 0 in iteration order;
         * an empty collection leaves the table empty.
         */
        private void renderRooms(final Collection<RoomInfo> rooms) {
            data.clear();
            int i = 0;
            for (RoomInfo roomInfo : rooms) {
                data.add(new Room(roomInfo, i++)).row();
            }
        }

        /**
         * Shows rooms of the current game type and the given bet type (xu for normal, gold for vip).
         * The regular mode drops rooms with 2 max players, and any other mode drops rooms with 4.
         * For example, in the regular mode a 4-player room is listed and a 2-player room is not.
         */
        private void renderRooms(final int betType) {
            currentIndex = betType;
            int gameType = GameManager.getCurrentGameType();
            int currentMode = GameManager.getCurrentMode();
            // This is the same map the timer clears every 5 seconds, so a render between the clear
            // and the server reply shows no rooms.
            Collection<RoomInfo> roomList = GameManager.getRoomList().values();
            List<RoomInfo> result = new ArrayList<>();
            for(RoomInfo info : roomList) {
                if(info.getGameType() == gameType &&
                        info.getBetType() == betType) {
                    if(currentMode == SelectGameTypeScreen.REGULAR_MODE) {
                        if(info.getMaxPlayer() != 2) {
                            result.add(info);
                        }
                    } else {
                        if(info.getMaxPlayer() != 4) {
                            result.add(info);
                        }
                    }
                }
            }
            renderRooms(result);
        }
    }
}
