/*
 * Callback for objects that take a replacement sprite through changeSprite.
 */
package com.valnero.game.component;

import com.badlogic.gdx.graphics.g2d.Sprite;

public interface SpriteListener {
    public void changeSprite(Sprite s);
}
