/*
 * Draws a die from gamescreen.atlas with a second sprite, chosen by atlas region name, over its
 * top-right corner; the actor takes the die sprite's size. setValue swaps that sprite, so the name
 * must match a region in the atlas.
 */
package com.valnero.game.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.core.SVComponent;
import com.core.SVUtils;

public class Dice extends SVComponent {
    private Sprite dice;
    private Sprite value;
    private TextureAtlas atlas = SVUtils.getTextureAtlas("gamescreen.atlas");

    public Dice(String value) {
        this.dice = atlas.createSprite("baucua-screen/xuc xac");
        setWidth(dice.getWidth());
        setHeight(dice.getHeight());
        setValue(value);
    }

    public Dice() {
        this("baucua-screen/bauxx");
    }

    public void setValue(String value) {
        this.value = atlas.createSprite(value);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(dice, getX(), getY());
        // The value sprite's right edge sits 6 units inside the die's right edge, and its top edge
        // 2 units above the die's top.
        batch.draw(value, getX() + getWidth() - value.getWidth() - 6, getY() + getHeight() - value.getHeight() + 2);
    }
}
