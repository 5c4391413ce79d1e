/*
 * An image button whose up-state image can be replaced at runtime: changeSprite wraps the given
 * sprite in a new SpriteDrawable and puts it in the button's style.
 */
package com.valnero.game.component;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class ButtonImageListener extends ImageButton implements SpriteListener{
	public ButtonImageListener(Drawable imageUp) {
		super(imageUp);
	}

	@Override
	public void changeSprite(Sprite sprite) {
		this.getStyle().imageUp = new SpriteDrawable(sprite);
	}
}
