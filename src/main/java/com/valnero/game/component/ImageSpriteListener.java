/*
 * A scene2d Image whose changeSprite wraps any sprite it is given in a SpriteDrawable and makes
 * that the image's drawable.
 */
package com.valnero.game.component;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class ImageSpriteListener extends Image implements SpriteListener {

    public ImageSpriteListener(Sprite sprite) {
        super(sprite);
    }


    @Override
    public void changeSprite(Sprite sprite) {
        this.setDrawable(new SpriteDrawable(sprite));

    }

}
