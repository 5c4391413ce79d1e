/*
 * A playing-card actor built from a single index. The index picks the atlas region and gives the
 * two numbers returned by getType (index mod 4) and getValue (index divided by 4). It also sets
 * the sort order used by compareTo. A click toggles a selected state that lifts the card by a
 * fifth of its height. Position and scale changes are copied onto the background sprite, and that
 * sprite is the only thing drawn.
 */
package com.valnero.game.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.core.SVUtils;

public class Card extends Button implements Comparable<Card> {
	private int level; // Thứ tự quân bài khi đánh nhau, quân JQKA2 đè bẹp 345678910.
	public static final byte THREE = 0;
	public static final byte FOUR = 1;
	public static final byte FIVE = 2;
	public static final byte SIX = 3;
	public static final byte SEVEN = 4;
	public static final byte EIGHT = 5;
	public static final byte NINE = 6;
	public static final byte TEN = 7;
	public static final byte JACK = 8;
	public static final byte QUEEN = 9;
	public static final byte KING = 10;
	public static final byte ACE = 11;
	public static final byte TWO = 12;

	public static final byte CLUB = 1;
	public static final byte HEART = 3;
	public static final byte DIAMOND = 2;
	public static final byte SPADE = 0;

	/**
	 * Shared by every card and fetched once, when the class is initialized.
	 */
	private static TextureAtlas atlas = SVUtils
			.getTextureAtlas("CardTiled.atlas");

	private Sprite background;
	private int type, value;
	private boolean isSelected;
	private ShapeRenderer renderer;

	public Card(int level) {
		// For level 37 this gives type 1 and value 9, which equal CLUB and QUEEN in the constants
		// above.
		this(level % 4, level / 4);
		this.level = level;
		background = atlas.createSprite("casino_labai", this.level);
		renderer = SVUtils.getShapeRenderer();
		isSelected = false;
		this.setWidth(background.getWidth());
		this.setHeight(background.getHeight());
		addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Card.this.click(x, y);
			}
		});
	}

	private Card(int type, int value) {
		this.type = type;
		this.value = value;
	}

	protected boolean click(float x, float y) {
		if (!isSelected) {
			// With a height of 100, selecting moves the card up by 20 and deselecting moves it
			// back down by the same amount, so the card returns to its start only if both steps
			// use the same height.
			this.setY(this.getY() + this.getHeight() / 5);
		} else {
			this.setY(this.getY() - this.getHeight() / 5);
		}
		this.isSelected = !this.isSelected;
		return true;
	}

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		background.draw(batch);
	}

	@Override
	protected void positionChanged() {
		background.setPosition(this.getX(), this.getY());

	}

	/**
	 * Places child centred across fa's drawn width, treating fa's scale as around its centre, and
	 * drops it by an eighth of child's height. With fa at (0,0), 100x100, scale 0.5 and child
	 * 20x40: x = 25 + 15 = 40 and y = 25 - 5 = 20.
	 */
	public void setCenter(Sprite fa, Sprite child) {
		float x = fa.getX();
		float y = fa.getY();
		float w = fa.getWidth() * fa.getScaleX();
		float h = fa.getHeight() * fa.getScaleY();
		x += (fa.getWidth() - w) / 2;
		y += (fa.getHeight() - h) / 2;
		x += (w - child.getWidth()) / 2;
		y -= child.getHeight() / 8;
		child.setPosition(x, y);
	}

	public int getLevel() {
		return level;
	}

	@Override
	public int compareTo(Card o) {
		if (o == null)
			return 1;
		// Cards sort by level, so cards of equal value are ordered by type. Any card sorts after
		// null.
		return this.getLevel() - o.getLevel();
	}

	@Override
	public void setScale(float scaleXY) {
		super.setScale(scaleXY);
		background.setScale(scaleXY);
		// Re-syncs the sprite's position after scaling it, so the sprite stays on the actor.
		positionChanged();
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void select(boolean isSelected) {
		// Changes only the flag and leaves the card where it is. A later click moves the card
		// according to the new flag.
		this.isSelected = isSelected;
	}

}
