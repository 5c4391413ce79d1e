/*
 * Plays a looping eight-frame loading spinner as a scene2d actor. The constructor cuts one texture
 * into eight square frames along its top row. The draw method picks a frame from the wall-clock
 * time since construction, so the animation runs without any act updates.
 */
package com.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class WaitCircle extends Actor {

    private Sprite[] sprites;
    long createTime;
    private Image image;

    public WaitCircle() {
        Texture texture = SVUtils.getTexture("atlas/640960/LoadingCircleOld.png");
        // Frames are square with a side of one eighth of the texture width; a 512-pixel-wide
        // texture gives eight 64x64 frames.
        int frameWidth = texture.getWidth() / 8;
        sprites = new Sprite[8];
        for (int i = 0; i < sprites.length; i++) {
            TextureRegion textureRegion = new TextureRegion(texture);
            textureRegion.setRegion(i * frameWidth, 0, frameWidth, frameWidth);
            sprites[i] = new Sprite(textureRegion);
        }
        createTime = System.currentTimeMillis();
    }
    @Override
    public void draw (Batch batch, float parentAlpha) {
        // Each frame lasts 50 ms, so a full turn takes 400 ms; at 430 ms elapsed, step is 8 and
        // wraps to frame 0.
        long step = (System.currentTimeMillis() - createTime) / 50;
        step %= sprites.length;
        sprites[(int) step].setPosition(getX(), getY());
        sprites[(int) step].draw(batch, parentAlpha);
    }
}
