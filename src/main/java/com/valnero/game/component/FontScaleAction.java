package com.valnero.game.component;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Scales a Label's font from its scale when the action starts to the given scale. It goes
 * through Label.setFontScale, so the font shared with other labels is left alone.
 */
public class FontScaleAction extends TemporalAction {
    private final float end;
    private float start;

    public FontScaleAction(float scale, float duration) {
        super(duration);
        end = scale;
    }

    @Override
    protected void begin() {
        start = ((Label) target).getFontScaleX();
    }

    @Override
    protected void update(float percent) {
        ((Label) target).setFontScale(start + (end - start) * percent);
    }
}
