/*
 * Draws a fish actor from the frame lists in FishData, moves it along route segments with scene2d
 * actions, and runs a death sequence. The collision polygon is kept in step with the actor through
 * rotationChanged and positionChanged, and it treats the actor's x and y as the fish's centre. The
 * isAlive field picks alive or dead frames, while a nonzero deadTime turns off collisions. moveTo
 * reads speed when a route is built, so setSpeed must come before addRoute. setCreateTime sets the
 * start of the frame animation. isAlive() reports hp above zero, separately from the field that
 * draw uses.
 */
package com.game.fishshooting.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.core.SVComponent;
import com.core.SVUtils;
import com.game.fishshooting.data.FishData;
import com.game.fishshooting.data.FishFrame;
import com.game.fishshooting.data.RouteData;
import com.game.fishshooting.util.MathUtils;

public class Fish extends SVComponent {

    private float hp;
    private float speed;
    private FishData data;
    private float originWidth;
    private float originHeight;
    private Polygon polygon;
    private ShapeRenderer shapeRenderer;
    private boolean isAlive;
    private long createTime;
    private float oldX;
    private float oldY;
    private long deadTime;
    private RouteData[] routes;
    private int fishId;

    public Fish(FishData data) {
        this.data = data;
        FishFrame frame = null;
        // With no alive frames, the width and height stay at the actor's defaults, and the polygon
        // origin is set from those values.
        if (this.data.getAliveImages().length != 0) {
            frame = this.data.getAliveImages()[0];
        }
        if (frame != null) {
            setWidth(frame.getSprite().getSprite().getWidth());
            setHeight(frame.getSprite().getSprite().getHeight());
        }
        this.originWidth = getWidth();
        this.originHeight = getHeight();
        this.polygon = new Polygon(data.getPolygon().getVertices());
        // The polygon rotates about the centre of the first alive frame.
        this.polygon.setOrigin(getWidth() / 2, getHeight() / 2);

        this.shapeRenderer = SVUtils.getShapeRenderer();
        this.setTouchable(Touchable.disabled);

        this.isAlive = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Puts the polygon at the current position before every draw.
        positionChanged();
        FishFrame fishFrame;
        if (isAlive) {
            if (this.data.getAliveImages() == null || this.data.getAliveImages().length == 0) {
                return;
            }
            // The frame comes from the time since createTime: at 100 ms per sprite with 8 frames,
            // 950 ms elapsed gives 9 % 8 = 1. If createTime is later than now, the remainder is
            // negative, which Math.abs turns positive.
            int frame = (int) (((System.currentTimeMillis() - createTime) / data.getMilliSecondPerSprite()) % this.data.getAliveImages().length);
            frame = Math.abs(frame);
            fishFrame = this.data.getAliveImages()[frame];
        } else {
            if (this.data.getDeadImages() == null || this.data.getDeadImages().length == 0) {
                return;
            }
            int frame = (int) (((System.currentTimeMillis() - createTime) / data.getMilliSecondPerSprite()) % this.data.getDeadImages().length);
            frame = Math.abs(frame);
            fishFrame = this.data.getDeadImages()[frame];
        }
        float rotation = getRotation();
        float x = getX();
        float y = getY();

        Sprite sprite = fishFrame.getSprite().getSprite();
        float w;
        float h;
        // Frames stored sideways swap width and height and add 90 degrees, so they appear upright.
        if (fishFrame.isRotated()) {
            rotation += 90F;
            w = sprite.getHeight();
            h = sprite.getWidth();
        } else {
            w = sprite.getWidth();
            h = sprite.getHeight();
        }
        // The actor's size follows the current frame, but the polygon keeps using originWidth and
        // originHeight.
        setWidth(w);
        setHeight(h);
        // Tinting with the actor's alpha is what makes fadeOut in die visible. The colour is reset
        // afterwards so later batch draws are not faded.
        batch.setColor(1F,1F,1F,getColor().a);
        // The "fish5" frames are drawn through the Sprite's own transform, centred on x and y,
        // with the plain actor rotation and no 90-degree adjustment.
        if ("fish5".equals(data.getId())) {
            fishFrame.getSprite().getSprite().setCenter(x,y);
            fishFrame.getSprite().getSprite().setOrigin(getWidth() / 2 - fishFrame.getOffsetX(), getHeight() / 2 - fishFrame.getOffsetY());
            fishFrame.getSprite().getSprite().setRotation(getRotation());
            fishFrame.getSprite().getSprite().draw(batch);
        } else {
            // Here x and y are the centre, and the pivot is the centre shifted by the frame's
            // offsets.
            batch.draw(sprite, x - getWidth() / 2, y - getHeight() / 2, (getWidth() / 2 - fishFrame.getOffsetX()), (getHeight() / 2 - fishFrame.getOffsetY()), getWidth(), getHeight(), 1, 1, rotation);
        }
        batch.setColor(1F,1F,1F,1F);
    }


    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Returns two steps. The first is an instant action that places the fish at the origin point
     * and turns it to face the destination. The second is a move whose duration is length / speed.
     * From (0,0) to (300,400) at speed 100, the length is 500 and the move takes 5 s. The speed is
     * read now, so later speed changes do not affect this move.
     */
    public Action moveTo(final float originX, final float originY, final float x, final float y) {
        SequenceAction sequence = Actions.sequence();

        final float dx = x - originX;
        final float dy = y - originY;

        Action action = new Action() {
            @Override
            public boolean act(float v) {
                Fish.this.setX(originX);
                Fish.this.setY(originY);

                float a = MathUtils.getAngleBetweenTwoPoints(originX, originY, x, y);
                // The zero-duration rotation is queued as a separate action, so it takes effect on
                // a later act.
                addAction(Actions.rotateTo(a, 0F));

                return true;
            }
        };
        sequence.addAction(action);
        float length = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        float time = length / speed;
        sequence.addAction(Actions.moveTo(x, y, time));
        return sequence;
    }

    /**
     * A null gun means the fish dies with no sound and does not shrink or fly to a gun.
     */
    public void die(Gun gun) {
        if (gun != null) {
            SVUtils.getSound("sound_eat_fish.mp3").play();
        }
        // Stops any route or exit movement in progress.
        clearActions();
        // From here isCollision returns false, even before the queued action sets isAlive to
        // false.
        deadTime = System.currentTimeMillis();
        SequenceAction actions = Actions.sequence();
        Action dieAction = new Action() {
            @Override
            public boolean act(float v) {
                isAlive = false;
                return true;
            }
        };
        actions.addAction(dieAction);
        actions.addAction(Actions.delay(2F));
        // Actors whose name does not start with "fish" shrink to 30% over 1 s, then jump at once
        // to the gun's position.
        if (!getName().startsWith("fish") && gun != null) {
            actions.addAction(Actions.scaleTo(0.3F, 0.3F, 1F));
            actions.addAction(Actions.moveTo(gun.getX(), gun.getY()));
        }
        // The full sequence is a 2 s pause, an optional 1 s shrink, a 2 s fade and then removal
        // from the stage.
        actions.addAction(Actions.fadeOut(2F));
        actions.addAction(new Action() {
            @Override
            public boolean act(float v) {
                remove();
                return true;
            }
        });
        addAction(actions);
    }

    public void addRoute(RouteData[] routeToAdd) {
        // Replaces any running actions. Each segment begins by snapping to its own from point, so
        // gaps between segments appear as jumps.
        this.routes = routeToAdd;
        clearActions();
        SequenceAction actions = Actions.sequence();
        for (int i = 0; i < routeToAdd.length; i++) {
            Action move = moveTo(routeToAdd[i].getFrom().x, routeToAdd[i].getFrom().y,routeToAdd[i].getDest().x, routeToAdd[i].getDest().y);
            actions.addAction(move);
        }
        // After the last segment, finishMove sends the fish away along its heading.
        actions.addAction(new Action() {
            @Override
            public boolean act(float v) {
                finishMove();
                return true;
            }
        });
        addAction(actions);
    }


    @Override
    public void drawDebug(ShapeRenderer shapes) {
        shapes.polygon(polygon.getTransformedVertices());
    }

    @Override
    protected void rotationChanged() {
        polygon.setRotation(getRotation());
    }


    @Override
    public void setPosition(float x, float y, int alignment) {
        // Only this overload records oldX and oldY; moves that go through other setters leave them
        // unchanged.
        this.oldX = getX();
        this.oldY = getY();
        super.setPosition(x, y, alignment);
    }

    @Override
    protected void positionChanged() {
        // The offset by half the original size places the polygon's local frame so that the
        // actor's x and y are its centre.
        polygon.setPosition(getX() - originWidth / 2, getY() - originHeight / 2);
    }

    public boolean isCollision(Polygon polygon) {
        if (deadTime != 0) {
            return false;
        }
        return Intersector.overlapConvexPolygons(polygon, this.polygon);
    }

    public float getHp() {
        return hp;
    }

    public void setHp(float hp) {
        this.hp = hp;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getOldX() {
        return oldX;
    }

    public void setOldX(float oldX) {
        this.oldX = oldX;
    }

    public float getOldY() {
        return oldY;
    }

    public void setOldY(float oldY) {
        this.oldY = oldY;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public boolean isAlive() {
        return hp > 0;
    }

    public int getFishId() {
        return fishId;
    }

    public void setFishId(int fishId) {
        this.fishId = fishId;
    }

    public void finishMove() {
        // At speed 500, the 1000-unit exit takes 2 s, and then the actor is removed.
        this.speed = 500;
        clearActions();
        SequenceAction actions = Actions.sequence();
        // The target lies 1000 units from the current position along the current rotation.
        Vector2 dest = MathUtils.getPointByAngleAndRange(new Vector2(getX(), getY()), 1000F, getRotation());
        actions.addAction(moveTo(getX(), getY(), dest.x, dest.y));
        actions.addAction(Actions.removeActor());
        addAction(actions);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
