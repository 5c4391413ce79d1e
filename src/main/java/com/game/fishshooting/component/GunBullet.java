/*
 * A projectile actor. shot turns it, places it, and moves it along a straight line, then removes
 * it at the end; hit stops it there, shows the net sprite for one second and then removes it. Two
 * collision polygons follow the actor through positionChanged and rotationChanged: a rectangle the
 * size of the bullet sprite, and a net outline chosen by bullet type. Callers test hits through
 * getPolygon or getWebPolygon and then call hit. bulletId is only stored here, for the caller to
 * set and read.
 */
package com.game.fishshooting.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.core.SVComponent;
import com.game.fishshooting.data.BulletData;
import com.game.fishshooting.data.GunData;
import com.game.fishshooting.util.MathUtils;

public class GunBullet extends SVComponent {
    private BulletData data;
    private Polygon polygon;
    private Polygon webPolygon;
    /**
     * Set once by hit; from then on draw shows the net instead of the bullet.
     */
    private boolean isHit;
    private long bulletId;

    public GunBullet(BulletData data) {
        this.data = data;
        setWidth(data.getBulletSprite().getWidth());
        setHeight(data.getBulletSprite().getHeight());
        setTouchable(Touchable.disabled);
        // The bullet rectangle in local coordinates, with its lower-left corner at the origin.
        polygon = new Polygon(new float[]{0, 0, 0, getHeight(), getWidth(), getHeight(), getWidth(), 0});
        // Starts as a copy of the bullet rectangle; createWebPolygon replaces it for GUN1 to GUN9,
        // and any other bullet type keeps the rectangle.
        webPolygon = new Polygon(polygon.getVertices());
        createWebPolygon();
        // Must come after createWebPolygon, because that method replaces the object and a new one
        // would not keep an origin set earlier.
        webPolygon.setOrigin(data.getWeb().getRegionWidth() / 2, data.getWeb().getRegionHeight() / 2);
        polygon.setOrigin(getWidth() / 2, getHeight() / 2);
    }

    private void createWebPolygon() {
        // Eight-vertex net outlines in net-image pixels that grow with gun level; GUN7, GUN8 and
        // GUN9 share the largest one.
        switch (data.getBulletType()) {
            case GunData.GUN1:
                webPolygon = new Polygon(new float[]{10, 58, 28, 22, 58, 12, 90, 22, 108, 58, 90, 92, 58, 105, 28, 92});
                break;
            case GunData.GUN2:
                webPolygon = new Polygon(new float[]{12, 70, 28, 40, 70, 15, 112, 40, 125, 70, 112, 115, 70, 125, 35, 110});
                break;
            case GunData.GUN3:
                webPolygon = new Polygon(new float[]{15, 90, 32, 40, 80, 18, 120, 40, 140, 85, 120, 125, 80, 150, 32, 130});
                break;
            case GunData.GUN4:
                webPolygon = new Polygon(new float[]{15, 90, 32, 35, 85, 18, 135, 35, 160, 85, 135, 135, 90, 160, 32, 135});
                break;
            case GunData.GUN5:
                webPolygon = new Polygon(new float[]{0, 80, 28, 25, 85, 0, 135, 25, 160, 82, 135, 135, 85, 160, 28, 135});
                break;
            case GunData.GUN6:
                webPolygon = new Polygon(new float[]{0, 90, 28, 27, 90, 0, 150, 27, 178, 90, 150, 150, 90, 180, 26, 155});
                break;
            case GunData.GUN7:
            case GunData.GUN8:
            case GunData.GUN9:
                webPolygon = new Polygon(new float[]{25, 120, 50, 55, 120, 25, 190, 50, 220, 120, 190, 190, 120, 220, 50, 200});
                break;
        }
    }

    @Override
    protected void positionChanged() {
        // The actor's x and y mark the centre, so the bullet polygon is moved back by half the
        // bullet size and the net polygon by half the net sprite's size.
        polygon.setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);
        webPolygon.setPosition(getX() - data.getWeb().getWidth() / 2, getY() - data.getWeb().getHeight() / 2);
    }

    @Override
    protected void rotationChanged() {
        polygon.rotate(getRotation());
        webPolygon.rotate(getRotation());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The bullet sprite from BulletData is turned and placed on every draw, because its
        // rotation and position are set here rather than stored per bullet.
        if (!isHit) {
            data.getBulletSprite().setRotation(getRotation());
            data.getBulletSprite().setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);
            data.getBulletSprite().draw(batch, parentAlpha);
        } else {
            Sprite xSprite = data.getWeb();
            xSprite.setCenter(getX(), getY());
            xSprite.draw(batch);
        }
    }

    @Override
    public void drawDebug(ShapeRenderer shapes) {
        shapes.polygon(this.polygon.getTransformedVertices());
    }

    public void shot(float fromX, float fromY, float destinationX, float destinationY) {
        // Turned by the angle minus 90, the same offset Gun uses for its barrel, so bullet and
        // barrel point the same way.
        setRotation(MathUtils.getAngleBetweenTwoPoints(fromX, fromY, destinationX, destinationY) - 90);
        SequenceAction action = Actions.sequence();
        // The start point is worked out for distance 50 from the firing point toward the target,
        // and the bullet is moved there before its flight begins.
        Vector2 startPoint = MathUtils.getMaxDistance(fromX, fromY, destinationX, destinationY, 50);
        float startX = startPoint.x;
        float startY = startPoint.y;
        setPosition(startX, startY);
        // The move target is worked out from the start point with distance 1000 toward the target,
        // not at the target itself.
        Vector2 endPoint = MathUtils.getMaxDistance(startX, startY, destinationX, destinationY, 1000);

        // The move time comes from the start and end points and the bullet speed, so the travel
        // speed does not depend on how far the bullet flies.
        action.addAction(Actions.moveTo(endPoint.x, endPoint.y, MathUtils.getTimeBetweenTwoPoints(startX, startY,
                endPoint.x, endPoint.y, data.getBulletSpeed())));
        // Runs after the move ends and takes a bullet that hit nothing off the stage.
        action.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                remove();
                return true;
            }
        });
        addAction(action);
    }

    public float getDamage() {
        return data.getDamage();
    }

    public void hit() {
        // Clearing the actions cancels the flight and its removal, so the net shows where the hit
        // happened; a second call restarts the one-second timer.
        clearActions();
        isHit = true;
        SequenceAction sequence = Actions.sequence();
        sequence.addAction(Actions.delay(1));
        sequence.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                remove();
                return true;
            }
        });
        addAction(sequence);
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public Polygon getWebPolygon() {
        return webPolygon;
    }

    public long getBulletId() {
        return bulletId;
    }

    public void setBulletId(long bulletId) {
        this.bulletId = bulletId;
    }
}
