/*
 * Holds one bullet kind's settings: speed, type number, range, damage, and two sprites, one for
 * the bullet and one for the web. Speed, type, bullet sprite and range can be changed later
 * through setters, while damage and the web sprite are fixed once the constructor has run.
 */
package com.game.fishshooting.data;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class BulletData {
    private int bulletSpeed;
    private int bulletType;
    private Sprite bulletSprite;
    private float range;
    private float damage;

    private Sprite web;

    /**
     * The sprites come last in the argument list, after the numbers, and the bullet argument is
     * stored as bulletSprite.
     */
    public BulletData(int bulletSpeed, int bulletType, float range, float damage,
                      Sprite bullet, Sprite web) {
        this.bulletSpeed = bulletSpeed;
        this.bulletType = bulletType;
        this.bulletSprite = bullet;
        this.range = range;
        this.damage = damage;

        this.web = web;
    }

    public int getBulletSpeed() {
        return bulletSpeed;
    }

    public void setBulletSpeed(int bulletSpeed) {
        this.bulletSpeed = bulletSpeed;
    }

    public int getBulletType() {
        return bulletType;
    }

    public void setBulletType(int bulletType) {
        this.bulletType = bulletType;
    }

    public Sprite getBulletSprite() {
        return bulletSprite;
    }

    public void setBulletSprite(Sprite bulletSprite) {
        this.bulletSprite = bulletSprite;
    }

    public float getRange() {
        return range;
    }

    public void setRange(float range) {
        this.range = range;
    }

    public float getDamage() {
        return damage;
    }

    public Sprite getWeb() {
        return web;
    }

}
