/*
 * Builds the fish-shooting lobby: the owner's name and gold at top left, a centred title, and a
 * vertically scrolling two-column table of rooms. init creates and lays out every actor.
 * getComponents hands those actors to the base screen, so it relies on init having run first.
 * handlePacket moves to the game screen once a FishInfoPacket arrives.
 */
package com.game.fishshooting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.core.SVScreen;
import com.game.fishshooting.component.Room;
import com.game.fishshooting.util.Util;
import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.bean.RoomInfo;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.game.fishshooting.FishInfoPacket;
import com.valnero.game.network.packet.room.RoomPacket;
import com.valnero.screen.FishShootingScreen;

import java.util.List;
import java.util.Map;

public class FishRoomListScreen extends SVScreen {

    private ScrollPane pane;
    private Table roomList;
    private Label listRoomLabel;
    private Label gold;
    private Label username;
    // Loaded once and kept for every later visit.
    private static BitmapFont smallFont;

    @Override
    protected void init() {
        // Skin.get returns the skin's stored style object, so setting its font below changes that
        // style for every later label that uses it.
        Label.LabelStyle labelStyle = Util.getDefaultSkin().get(Label.LabelStyle.class);
        if (smallFont == null) {
            smallFont = new BitmapFont(Gdx.files.internal("font/small.fnt"));
        }
        labelStyle.font = smallFont;
        this.username = new Label(UserManager.getOwner().getDisplayName(), labelStyle);
        this.username.setX(10);
        // Scene2d y grows upward, so this puts the name 10 px below the top edge; the gold label
        // sits directly beneath it.
        this.username.setY(getHeight() - this.username.getHeight() - 10);

        this.gold = new Label("Xu: " + UserManager.getOwner().getGold(), labelStyle);
        this.gold.setX(this.username.getX());
        this.gold.setY(this.username.getY() - this.gold.getHeight());

        this.listRoomLabel = new Label("Danh sách bàn chơi", Util.getDefaultSkin());
        // The title is centred horizontally and shares the gold label's row.
        this.listRoomLabel.setX((getWidth() - this.listRoomLabel.getWidth()) / 2);
        this.listRoomLabel.setY(this.gold.getY());
        this.roomList = new Table();
        // Rooms are added in the map's iteration order.
        Map<Integer, RoomInfo> listRoom = GameManager.getRoomList();
        int i = 0;
        for (RoomInfo info : listRoom.values()) {
            // Only fish rooms are listed, and i counts just those, so row breaks ignore rooms of
            // other types.
            if (info.getGameType() == RoomPacket.FISH_SHOOTING_ROOM) {
                Room room = new Room(info);
                Cell<Room> cell = roomList.add(room);
                cell.pad(30);
                i++;
                // two rooms per row
                if (i % 2 == 0) {
                    cell.row();
                }
            }
        }

        this.pane = new ScrollPane(roomList);
        // Horizontal scrolling is disabled and vertical scrolling stays on.
        this.pane.setScrollingDisabled(true, false);
        this.pane.setWidth(getWidth());
        // The pane keeps its default origin at the bottom left, so this height makes it fill the
        // space from the bottom edge up to the gold label.
        this.pane.setHeight(this.gold.getY());
    }

    @Override
    protected List<Actor> getComponents(List<Actor> components) {
        components.add(this.pane);
        components.add(this.username);
        components.add(this.gold);
        components.add(this.listRoomLabel);
        return components;
    }

    @Override
    protected void handlePacket(Packet packet) {
        // Every other packet type is ignored on this screen.
        if (packet instanceof FishInfoPacket) {
            setScreen(new FishShootingScreen());
        }
    }
}
