/*
 * A card component built from a card id: the id gives its suit, rank and sort level, and picks a
 * frame of the casino_labai atlas region. The sprite is drawn at 0.55 scale, positionChanged
 * aligns the scaled image with the actor's position, and the actor takes the scaled size. Cards
 * sort by id, and select lifts a card to a fixed height.
 */
package com.valnero.game.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.core.SVComponent;
import com.core.SVUtils;

public class PhomCard extends SVComponent implements Comparable<PhomCard> {
    /**
     * One atlas is loaded when the class is initialised and shared by every card.
     */
    private static TextureAtlas atlas = SVUtils.getTextureAtlas("CardTiled.atlas");
    private int type, value;
    private int level;
    private Sprite background;
    private boolean isSelected;

    public static final byte SPADE = 0;
    public static final byte CLUB = 1;
    public static final byte DIAMOND = 2;
    public static final byte HEART = 3;
    public static final byte ACE = 0;
    public static final byte TWO = 1;
    public static final byte THREE = 2;
    public static final byte FOUR = 3;
    public static final byte FIVE = 4;
    public static final byte SIX = 5;
    public static final byte SEVEN = 6;
    public static final byte EIGHT = 7;
    public static final byte NINE = 8;
    public static final byte TEN = 9;
    public static final byte JACK = 10;
    public static final byte QUEEN = 11;
    public static final byte KING = 12;
    protected static final byte HIDDEN_ID = -1;

    private Color color;

    public PhomCard(int id) {
        // A hidden card skips all of this, leaving no sprite or color, and type, value and level
        // at 0.
        if (id != HIDDEN_ID) {
            // Example: id 13 gives type 1 (CLUB), value 3 (FOUR) and level 13.
            type = id % 4;
            value = id / 4;
            level = id;
            int index;
            // The frame index rotates the id by 8: ids 0 to 7 map to 44 to 51 and id 8 maps to 0,
            // so id 13 uses frame 5.
            if (level < 8)
                index = level + 44;
            else index = level - 8;
            background = atlas.createSprite("casino_labai", index);
            if (background == null) {
                throw new RuntimeException("cant load sprite");
            }
            isSelected = false;
            background.setScale(0.55f);


            positionChanged();
            this.setWidth(background.getWidth() * background.getScaleX());
            this.setHeight(background.getHeight() * background.getScaleY());

            color = new Color(Color.GRAY);
            color.a = 0.7f;
        }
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
    public void drawDebug(ShapeRenderer shapes) {
        shapes.set(ShapeRenderer.ShapeType.Filled);

        // This overwrites the 0.7 alpha set in the constructor, so the fill is drawn at 0.5.
        color.a = 0.5f;
        shapes.setColor(color);
        shapes.rect(getX(), getY(), getWidth(), getHeight());
    }

    @Override
    protected void positionChanged() {
        // The sprite scales about its centre, so its drawn edge is inset by half the difference
        // between unscaled and scaled size; subtracting that inset lines the drawn card up with
        // the actor. Example: width 100 at scale 0.55 gives an inset of 22.5.
        background.setX(getX() - (background.getWidth() / 2f - background.getWidth() * background.getScaleX() / 2f));
        background.setY(getY() - (background.getHeight() / 2f - background.getHeight() * background.getScaleY() / 2f));
    }

    public void setCenter(Sprite father, Sprite child) {
        float fX = father.getX();
        float fY = father.getY();

        float fW = father.getWidth() * father.getScaleX();
        float fH = father.getHeight() * father.getScaleY();

        float pX = fX + (father.getWidth() - fW) / 2f;
        float pY = fY + (father.getHeight() - fH) / 2f;

        // The child is centred horizontally on the father's scaled area and dropped an eighth of
        // its own height below that area's bottom. Example: father at x 0, width 100, scale 0.5
        // gives pX 25, so a child 20 wide goes to x 40.
        float cX = pX + (fW - child.getWidth()) / 2f;
        float cY = pY - (child.getHeight() / 8f);

        child.setPosition(cX, cY);
    }

    public int getLevel() {
        return this.level;
    }

    @Override
    public int compareTo(PhomCard o) {
        if (o == null) return 1;
        return this.getLevel() - o.getLevel();
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        if (background != null) {
            background.setScale(scaleXY);
        }
        positionChanged();
    }
    public boolean isSelected(){
        return isSelected;
    }

    public void select(boolean b) {
        isSelected = b;
        // Selected cards sit at y 70 and others at y 60, whatever their previous y.
        if(b) {
            this.setY(70);
        }
        else {
            this.setY(60);
        }
        positionChanged();
    }

    public void take() {
        // Turns on debug drawing for this card, so drawDebug fills its bounds with translucent
        // gray when debug shapes are drawn.
        this.debug();
    }

    @Override
    public String toString()
    {
        // Example: id 13 prints "four:club"; a value or type outside the constants prints as
        // "zero".
        return getValueString() + ":" + getTypeString();
    }

    private String getTypeString()
    {
        String typeString;
        switch (this.getType()) {
            case SPADE:
                typeString = "spade";
                break;
            case CLUB:
                typeString = "club";
                break;
            case DIAMOND:
                typeString = "diamond";
                break;
            case HEART:
                typeString = "heart";
                break;
            default:
                typeString = "zero";
                break;
        }


        return typeString;
    }

    private String getValueString()
    {
        String valueString;
        switch (this.getValue()) {
            case ACE:
                valueString = "ace";
                break;
            case TWO:
                valueString = "two";
                break;
            case THREE:
                valueString = "three";
                break;
            case FOUR:
                valueString = "four";
                break;
            case FIVE:
                valueString = "five";
                break;
            case SIX:
                valueString = "six";
                break;
            case SEVEN:
                valueString = "seven";
                break;
            case EIGHT:
                valueString = "eight";
                break;
            case NINE:
                valueString = "nine";
                break;
            case TEN:
                valueString = "ten";
                break;
            case JACK:
                valueString = "jack";
                break;
            case QUEEN:
                valueString = "queen";
                break;
            case KING:
                valueString = "king";
                break;
            default:
                valueString = "zero";
                break;
        }

        return valueString;
    }

}
