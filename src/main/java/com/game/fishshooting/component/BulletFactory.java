/*
 * Builds GunBullet instances from a gun's type, speed, range and damage. Each bullet gets a bullet
 * sprite loaded from its own file and a web sprite taken from an atlas that the static initializer
 * loads once.
 */
package com.game.fishshooting.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.game.fishshooting.data.BulletData;

public class BulletFactory {
    private static TextureAtlas webAtlas;

    static {
        webAtlas = new TextureAtlas(Gdx.files.internal("resource/web.json"));
    }

    public static GunBullet createBullet(int type, int speed, int range, float damage) {
        // only 7 bullet images exist; higher types reuse the last one
        int imageIndex = type;
        // Only the image index is capped: type 9 draws bullet7.png and web7, but its BulletData
        // still carries type 9.
        if (type > 7) {
            imageIndex = 7;
        }
        // Each call loads a new Texture from the file.
        Sprite bulletSprite = new Sprite(new Texture(Gdx.files.internal("resource/bullet" + imageIndex + ".png")));
        Sprite webSprite = webAtlas.createSprite("web" + imageIndex);
        BulletData data = new BulletData(speed, type, range, damage, bulletSprite, webSprite);
        return new GunBullet(data);
    }
    public static GunBullet createBullet(Gun gun) {
        return createBullet(gun.getData().getGunType(), gun.getData().getBulletSpeed(), gun.getData().getRange(), gun.getData().getDamage());
    }
}
