/*
 * Draws a card back from gamescreen.atlas as a PhomCard with the hidden id, at 0.4 scale and
 * ignoring touches. Its own sprite carries position and scale: positionChanged copies the actor
 * position to it, and both setScale overrides scale it and resize the actor to the scaled sprite,
 * so the bounds match what draw shows.
 */
package com.valnero.game.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.core.SVUtils;

public class HiddenCard extends PhomCard {
    private Sprite sprite;
    public HiddenCard() {
        // The card id is always HIDDEN_ID.
        super(HIDDEN_ID);
        sprite = new Sprite(SVUtils.getTextureAtlas("gamescreen.atlas").createSprite("Cards/card_bgbinhdan"));
        // Scaled from its bottom-left corner, so the drawn card fills the actor's bounds.
        sprite.setOrigin(0, 0);
        setScale(0.4f);
        setTouchable(Touchable.disabled);
    }

    @Override
    protected void positionChanged() {
        if (sprite != null)
            sprite.setPosition(getX(), getY());
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        sprite.setScale(scaleXY);
        setWidth(sprite.getWidth() * sprite.getScaleX());
        setHeight(sprite.getHeight() * sprite.getScaleY());
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        sprite.setScale(scaleX, scaleY);
        setWidth(sprite.getWidth() * sprite.getScaleX());
        setHeight(sprite.getHeight() * sprite.getScaleY());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawn at the sprite's own position and scale, with parentAlpha as the alpha modulation.
        sprite.draw(batch, parentAlpha);
    }
}
