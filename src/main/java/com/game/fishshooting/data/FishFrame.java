/*
 * Describes one animation frame of a fish: its drawable, a short and a full name, its index in the
 * sequence, the state it belongs to, a rotated flag and x and y drawing offsets. The four
 * constants name the states a frame can have, but state is a plain string and is not checked
 * against them. Only the offsets can be changed after construction.
 */
package com.game.fishshooting.data;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class FishFrame {
    public static final String MOVE = "move";
    public static final String CAPTURE = "capture";
    public static final String DEFENCE = "defence";
    public static final String DEFENCE_MOVE = "defence_move";

    private String frameName;
    private String fullFrameName;
    private int index;
    private SpriteDrawable sprite;
    private String state;
    private boolean rotated;

    private int offsetX;
    private int offsetY;

    /**
     * The full name comes before the short name here, and textureRegion is a SpriteDrawable kept
     * as sprite.
     */
    public FishFrame(String fullFrameName, String frameName, SpriteDrawable textureRegion, boolean rotated, String state, int index, int offsetX, int offsetY) {
        this.frameName = frameName;
        this.sprite = textureRegion;
        this.rotated = rotated;
        this.index = index;
        this.state = state;
        this.fullFrameName = fullFrameName;
        setOffsetX(offsetX);
        setOffsetY(offsetY);
    }

    public String getFullFrameName() {
        return fullFrameName;
    }

    public String getFrameName() {

        return frameName;
    }

    public int getIndex() {
        return index;
    }

    public SpriteDrawable getSprite() {
        return sprite;
    }

    public String getState() {
        return state;
    }

    public boolean isRotated() {
        return rotated;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

}
