/*
 * Maps a gun type number to its sprite and combat figures. Damage grows with the type, while range
 * and bullet speed are the same for every gun.
 */
package com.game.fishshooting.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GunData {
    private int gunType;
    public static final int GUN1 = 1;
    public static final int GUN2 = 2;
    public static final int GUN3 = 3;
    public static final int GUN4 = 4;
    public static final int GUN5 = 5;
    public static final int GUN6 = 6;
    public static final int GUN7 = 7;
    public static final int GUN8 = 8;
    public static final int GUN9 = 9;

    private static TextureRegion[] gunSprites = new TextureRegion[10];

    /**
     * Runs once when the class is first initialised and loads gun1.png to gun9.png; creating a
     * Texture needs the libGDX graphics context, so this must happen after the application has
     * started.
     */
    static
    {
        for(int i=1;i<10;i++)
        {
            TextureRegion textureRegion = new TextureRegion(new Texture(Gdx.files.internal("resource/gun" + i + ".png")));
            gunSprites[i-1] = textureRegion;
        }
    }

    public GunData(int gunType) {
        this.gunType = gunType;
    }

    public int getGunType() {
        return gunType;
    }

    public void setGunType(int gunType) {
        this.gunType = gunType;
    }

    public TextureRegion getCurrentSprite()
    {
        // Types 1 to 9 map to slots 0 to 8, which are the slots the static block fills.
        return gunSprites[getGunType()-1];
    }

    public float getDamage()
    {
        // Type 3 gives 15.
        return gunType * 5;
    }

    public int getRange()
    {
        return 0;
    }

    public int getBulletSpeed()
    {
        return 800;
    }
}
