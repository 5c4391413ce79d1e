/*
 * Draws one player's cannon: a fixed base image, floating "+amount" reward labels, and the current
 * gun sprite from GunData, turned to the actor's rotation. Width and height are reset from the
 * current sprite on every draw, so a change made through changeGunType shows its new size on the
 * next frame. After flip, the base is drawn above the position and turned 180 degrees, and rewards
 * appear below it instead of above. The reward labels are never added to the stage, so this
 * actor's act and draw run them itself, and each label drops itself from the list once it has
 * faded.
 */
package com.game.fishshooting.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.SVComponent;
import com.core.SVUtils;
import com.game.fishshooting.data.GunData;
import com.game.fishshooting.util.Util;

import java.util.LinkedList;
import java.util.List;

public class Gun extends SVComponent {
    private GunData data;
    private TextureRegion base;
    /**
     * Labels kept only here; they receive act and draw solely through this Gun's own overrides.
     */
    private List<Label> rewards;
    private boolean isFlip;

    public Gun(GunData data) {
        this.data = data;
        setWidth(data.getCurrentSprite().getRegionWidth());
        setHeight(data.getCurrentSprite().getRegionHeight());
        base = new TextureRegion(SVUtils.getTexture("resource/fish_bodygun.png"));
        rewards = new LinkedList<>();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureRegion sprite = data.getCurrentSprite();
        // Kept in sync here because changeGunType can swap the sprite for one of a different size.
        setWidth(sprite.getRegionWidth());
        setHeight(sprite.getRegionHeight());

        // Flipped, the base sits 20 units above the gun's position and is turned 180 degrees;
        // otherwise it sits 20 units below, unrotated.
        if (isFlip) {
            batch.draw(base, getX() - base.getRegionWidth() / 2, 20 + getY(), base.getRegionWidth() / 2,
                    base.getRegionY() / 2, base.getRegionWidth(), base.getRegionHeight(), 1, 1,
                    180);
        } else {
            batch.draw(base, getX() - base.getRegionWidth() / 2, getY() - 20, base.getRegionWidth() / 2,
                    base.getRegionY() / 2, base.getRegionWidth(), base.getRegionHeight(), 1, 1,
                    0);
        }

        // Drawn after the base and before the barrel, so the barrel covers any label that overlaps
        // it.
        for (int i = 0; i < rewards.size(); i++) {
            Label label = rewards.get(i);
            if (label != null)
                label.draw(batch, parentAlpha);
        }

        // The barrel is centred on (x, y) and turned about its centre by rotation minus 90, so a
        // rotation of 90 draws the image unturned.
        batch.draw(sprite, getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth() / 2,
                getHeight() / 2, sprite.getRegionWidth(), sprite.getRegionHeight(), 1, 1,
                getRotation() - 90);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        for (int i = 0; i < rewards.size(); i++) {
            Label label = rewards.get(i);
            if (label != null)
                label.act(delta);
        }
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
    }

    @Override
    public void drawDebug(ShapeRenderer shapes) {
        // The debug view draws a cross at the pivot, the barrel outline and a circle of radius
        // 300.
        shapes.x(getX(), getY(), 20);
        TextureRegion sprite = data.getCurrentSprite();
        shapes.rect(getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth() / 2,
                getHeight() / 2, sprite.getRegionWidth(), sprite.getRegionHeight(), 1, 1,
                getRotation() - 90);
        shapes.circle(getX(), getY(), 300);
    }

    public GunData getData() {
        return data;
    }

    public void flip() {
        isFlip = true;
    }

    /**
     * Adds a label such as "+30" for rw = 30, placed within 25 units either side of x and 50 to
     * 100 units above the gun, or below it when flipped. The label stays fully visible for 1 to 2
     * seconds, fades out over 1 second, and then removes itself.
     */
    public void showReward(int rw) {
        System.out.println("show reward");
        final Label reward = new Label("+" + rw, Util.getDefaultSkin());
        reward.setAlignment(Align.center);
        reward.setX(getX() - 25 + (float) Math.random() * 50);
        if (isFlip) {
            reward.setY(getY() - 50 - (float) Math.random() * 50);
        } else {
            reward.setY(getY() + 50 + (float) Math.random() * 50);
        }
        SequenceAction sequenceAction = Actions.sequence();
        sequenceAction.addAction(Actions.alpha(1));
        sequenceAction.addAction(Actions.delay((float) Math.random() + 1));
        sequenceAction.addAction(Actions.alpha(0, 1));
        sequenceAction.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Taking the label out of the list is enough to stop it, because nothing else
                // holds it for drawing or acting.
                rewards.remove(reward);
                return true;
            }
        });
        reward.addAction(sequenceAction);
        rewards.add(reward);
    }

    /**
     * Only the data changes here; draw reads the new sprite and its size on the next frame.
     */
    public void changeGunType(int bulletType) {
        data.setGunType(bulletType);
    }
}
