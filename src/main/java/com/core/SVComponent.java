/*
 * Base scene2d actor that gives subclasses a default font, a child list built by an overridable
 * factory, and a rotationChanged hook that runs after each change made through setRotation or
 * rotateBy.
 */
package com.core;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class SVComponent extends Actor {

	protected BitmapFont defaultFont;

	private Array<Actor> children;

	public SVComponent() {
		defaultFont = SVUtils.getDefaultFont();
		// createChildren is called from this constructor, so a subclass override runs before that
		// subclass's own field initializers have been applied.
		setChildren(createChildren());
	}

	protected static TextureAtlas getTextureAtlas(final String atlasPath) {
		return SVUtils.getTextureAtlas(atlasPath);
	}

	protected Array<Actor> createChildren() {
		return new Array<Actor>();
	}

	public Array<Actor> getChildren() {
		return children;
	}

	public void setChildren(Array<Actor> children) {
		this.children = children;
	}

	public void setPosition(Vector2 position) {
		setPosition(position.x, position.y);
	}

	@Override
	public void setRotation(float degrees) {
		super.setRotation(degrees);
		rotationChanged();
	}

	@Override
	public void rotateBy(float amountInDegrees) {
		super.rotateBy(amountInDegrees);
		rotationChanged();
	}

	protected void rotationChanged() {
	}
}
