/*
 * A full-width row for one room in a list: an alternating background, the room id, the bet, and a
 * RoomStatus bar showing occupancy plus a lock when the room has a password. Clicking joins the
 * room directly when it has no password, or asks the current RoomRenderScreen to show the
 * private-room prompt. The parts are drawn by hand rather than as children, and draw re-runs
 * positionChanged every frame so they follow the row.
 */
package com.valnero.game.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.core.SVComponent;
import com.core.SVScreen;
import com.core.SVUtils;
import com.valnero.game.GameManager;
import com.valnero.game.bean.RoomInfo;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.screen.RoomRenderScreen;

public class Room extends SVComponent {
    private RoomInfo info;
    private Image background;
    private Label roomName;
    private Label bet;
    private RoomStatus current;

    public Room(RoomInfo info,int index){
        this.info = info;
        TextureAtlas atlas = getTextureAtlas("thanbai.atlas");
        // Rows alternate backgrounds by the parity of index, and the background is stretched to
        // the screen width.
        background = new Image(atlas.createSprite(index%2==0?"bgChan":"bgLe"));
        background.setScaleX(SVScreen.getWidth()/background.getWidth());
        setWidth(SVScreen.getWidth());
        setHeight(defaultFont.getLineHeight()*3);
        roomName = new Label(String.valueOf(info.getRoomId()),SVUtils.getDefaultSkin());
        current = new RoomStatus(info);
        String betString;
        // A zero bet shows no number, leaving just " gold" or " xu".
        if(info.getBetMoney() == 0)betString = "";
        else betString = String.valueOf(info.getBetMoney());
        // Any bet type other than gold is shown as xu.
        if(info.getBetType() == RoomInfoPacket.BET_TYPE_GOLD)
            bet = new Label(betString + " gold", SVUtils.getDefaultSkin());
        else
            bet = new Label(betString + " xu", SVUtils.getDefaultSkin());

        roomName.setAlignment(Align.center);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This reads Room.this.info at click time, so a room set through setInfo is the
                // one joined.
                if(Room.this.info.getPassword() == null || Room.this.info.getPassword().length() == 0){
                    GameManager.joinRoom(Room.this.info.getRoomId());
                }else{
                    ((RoomRenderScreen) SVScreen.getCurrentScreen()).showJoinPrivateRoom(Room.this.info.getRoomId());
                }
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        positionChanged();
        background.draw(batch,parentAlpha);
        current.draw(batch,parentAlpha);
        bet.draw(batch,parentAlpha);
        roomName.draw(batch,parentAlpha);
    }

    @Override
    protected void positionChanged() {
        final int padding = 13;
        background.setPosition(this.getX(),this.getY());


        // All parts sit 13 above the row's bottom; the id and bet use fixed x offsets, while the
        // status offset is proportional to the row width.
        roomName.setPosition(this.getX() + 100,this.getY() + padding);
        current.setPosition(this.getX() + this.getWidth() * .52f,this.getY() + padding);
        bet.setPosition(this.getX() + this.getWidth()/4 + 50 ,this.getY() + padding);
    }

    public void setInfo(RoomInfo info) {
        // Only the stored info is replaced: the labels and status bar keep the texts and fill
        // built from the old info.
        if (info != null) {
            this.info = info;
            if(this.info.getCurrentPlayer() > 0 ){
            }
        }
    }

    /**
     * As an inner class each status belongs to a Room instance; its own info is fixed at
     * construction.
     */
    public class RoomStatus extends SVComponent{
        private RoomInfo info;
        private Image background;
        private Image foreground;
        private Label numbers;
        private Image lock;

        public RoomStatus(RoomInfo roomInfo) {
            info = roomInfo;
            TextureAtlas atlas = getTextureAtlas("thanbai.atlas");
            background = new Image(atlas.createSprite("Ratio_xam"));
            background.setScaleX(.5f);
            foreground = new Image(atlas.createSprite("thanhcam_canhan"));
            // The fill's x scale is the occupancy times the track's 0.5 scale, so 2 of 4 players
            // gives 0.25.
            foreground.setScaleX((roomInfo.getCurrentPlayer()*1.f/roomInfo.getMaxPlayer()) * background.getScaleX());
            numbers = new Label(roomInfo.getCurrentPlayer() + "/" + roomInfo.getMaxPlayer(),SVUtils.getDefaultSkin());
            numbers.setAlignment(Align.center);
            lock = new Image(atlas.createSprite("lock"));
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            background.draw(batch,parentAlpha);
            foreground.draw(batch,parentAlpha);
            numbers.draw(batch,parentAlpha);
            if(info.getPassword() != null && !"".equals(info.getPassword())){
                lock.draw(batch,parentAlpha);
            }
        }

        @Override
        protected void positionChanged() {
            background.setPosition(this.getX(),this.getY());
            foreground.setPosition(background.getX() + (background.getWidth() - foreground.getWidth())/2*background.getScaleX(), background.getY()+(background.getHeight() - foreground.getHeight())/2);
            // The track draws at half width from its left edge, so a quarter of its unscaled width
            // is the drawn centre where the count goes; the lock sits at three quarters, past the
            // drawn end.
            numbers.setPosition(background.getX() + background.getWidth()/4 - numbers.getWidth()/2,this.getY());
            lock.setPosition(this.getX() + background.getWidth()/8*6, this.getY());
        }
    }
}
