/*
 * A menu entry with an image on the left and a yellow label to its right, separated by a padding
 * gap and drawn as one component.
 */
package com.valnero.game.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.SVComponent;
import com.core.SVUtils;

public class MenuItem extends SVComponent {
    public static final int PADDING = 10;
    private int padding;
    private Image image;
    private Label label;

    public MenuItem(Image i, String text) {
        image = i;
        label = new Label(text, SVUtils.getDefaultSkin());
        label.setColor(Color.YELLOW);
        setPadding(PADDING);
    }


    /**
     * Width is image plus label plus gap, and height is the taller of the two; positionChanged is
     * called directly so the label moves to the new gap at once.
     */
    public void setPadding(int p) {
        padding = p;
        setWidth(image.getWidth() + label.getWidth() + p);
        setHeight(image.getHeight() > label.getHeight() ? image.getHeight() : label.getHeight());
        positionChanged();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        image.draw(batch, parentAlpha);
        label.draw(batch, parentAlpha);
    }

    @Override
    protected void positionChanged() {
        image.setPosition(getX(), getY());
        label.setPosition(getX() + image.getWidth() + padding, getY());
    }
}
