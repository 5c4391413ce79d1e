/*
 * Plays a looping ten-frame coin animation as an actor. One of two strip textures, shared by every
 * coin, is cut into ten equal-height slices stacked from top to bottom. The draw method picks the
 * slice from the wall-clock time since construction.
 */
package com.game.fishshooting.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Coin extends Actor {

    /**
     * Integer division gives 83 ms per frame, about 12 frames per second.
     */
    private static final int MILISECOND_PER_FRAME = 1000 / 12;

    private static TextureRegion coinAni1 = new TextureRegion(new Texture(Gdx.files.internal("resource/coinAni1.png")));
    private static TextureRegion coinAni2 = new TextureRegion(new Texture(Gdx.files.internal("resource/coinAni2.png")));
    private Sprite[] coinSprite;
    private long createTime;

    public Coin(int index) {
        TextureRegion coin;
        // Any index other than 1 selects the second strip.
        if (index == 1) {
            coin = coinAni1;
        } else {
            coin = coinAni2;
        }
        coinSprite = new Sprite[10];
        int w = coin.getRegionWidth();
        // The strip height divided by ten; any remainder rows are left out of every frame.
        int h = coin.getRegionHeight() / 10;
        for (int i = 0; i < 10; i++) {
            TextureRegion region = new TextureRegion(coin);
            region.setRegion(0, i * h, w, h);
            coinSprite[i] = new Sprite(region);
        }

        createTime = System.currentTimeMillis();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // At 500 ms elapsed, 500 / 83 gives frame 6; at 830 ms, step 10 wraps back to frame 0.
        int step = (int) (System.currentTimeMillis() - createTime) / MILISECOND_PER_FRAME;
        step %= coinSprite.length;
        coinSprite[step].setPosition(getX(), getY());
        coinSprite[step].draw(batch);
    }
}
