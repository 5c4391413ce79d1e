/*
 * A lobby button for one room: a click asks GameManager to join that room's id. On top of the
 * button it draws one user icon for each current player. The label reads "Phòng" plus the id at
 * first and is replaced with "Bàn" plus the id whenever the button's position changes.
 */
package com.game.fishshooting.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.core.SVUtils;
import com.game.fishshooting.util.Util;
import com.valnero.game.GameManager;
import com.valnero.game.bean.RoomInfo;

public class Room extends TextButton {
    private RoomInfo roomInfo;
    private BitmapFont font;
    private Image user;

    public Room(RoomInfo roomInfo) {
        super("Phòng " + roomInfo.getRoomId(), Util.getDefaultSkin());
        getStyle().up = new SpriteDrawable(new Sprite(SVUtils.getTexture("resource/layout/ui_table_normal.png")));
        getStyle().down = new SpriteDrawable(new Sprite(SVUtils.getTexture("resource/layout/ui_table_active.png")));
        getLabel().setAlignment(Align.left);
        getLabelCell().pad(10);
        this.roomInfo = roomInfo;
        font = Util.getDefaultFont();
        // The button is two lines of the default font tall.
        setHeight(font.getLineHeight() * 2);
        user = new Image(SVUtils.getTexture("resource/layout/ui_user.png"));
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Uses the RoomInfo given at construction, so the id joined is always this
                // button's room.
                GameManager.joinRoom(Room.this.roomInfo.getRoomId());
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Icons start 100 units right of the button's left edge and 20 up, spaced by the icon
        // width; with 3 players they sit at x + 100, x + 100 + w and x + 100 + 2w.
        for (int i = 0; i < roomInfo.getCurrentPlayer(); i++) {
            user.setX(getX() + 100 + i * user.getWidth());
            user.setY(getY() + 20);
            user.draw(batch, parentAlpha);
        }
    }

    @Override
    protected void positionChanged() {
        // Replaces the constructor's label text every time the button moves, including its first
        // placement.
        setText("Bàn " + roomInfo.getRoomId());
    }
}
