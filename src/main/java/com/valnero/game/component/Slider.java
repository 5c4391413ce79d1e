/*
 * An on/off switch drawn as one of two sprites, with optional text for each state. A click toggles
 * the checked state. A separate input listener claims one pointer at a time from touch down to
 * touch up. On release it fires a pooled ChangeEvent when calculatePositionAndValue returns false,
 * which here means the switch is off.
 */
package com.valnero.game.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.core.SVComponent;

public class Slider extends SVComponent {
    private boolean checked;
    private boolean disabled;
    private boolean dragging;
    protected int draggingPointer = -1;
    private Sprite spriteOn;
    private Sprite spriteOff;
    private Sprite background;
    private Sprite knob;
    private String textOn;
    private String textOff;

    public Slider() {
        TextureAtlas atlas = getTextureAtlas("otherscreen.atlas");
        spriteOn = atlas.createSprite("setting-screen/on");
        spriteOff = atlas.createSprite("setting-screen/off");
        background = atlas.createSprite("setting-screen/sliderbg");
        knob = atlas.createSprite("setting-screen/sliderknob");
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Slider.this.toggle();
            }
        });
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A disabled slider, or one already tracked by another pointer, refuses the touch,
                // so this listener gets no further events for that pointer.
                if (disabled) return false;
                if (draggingPointer != -1) return false;
                draggingPointer = pointer;
                calculatePositionAndValue(x, y);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != draggingPointer) return;
                draggingPointer = -1;
                // The click listener was added first and runs first on release, so a tap has
                // already toggled checked here; the event fires when that tap left the switch off.
                if (!calculatePositionAndValue(x, y)) {
                    ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                    fire(changeEvent);
                    // The event goes back to the pool once every listener has handled it.
                    Pools.free(changeEvent);
                }
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                calculatePositionAndValue(x, y);
            }
        });
        setWidth(spriteOn.getWidth());
        setHeight(spriteOn.getHeight());
    }

    public Slider(String textOn, String textOff) {
        this();
        this.textOn = textOn;
        this.textOff = textOff;
    }

    protected boolean calculatePositionAndValue(float x, float y) {
        // Reports the current state without moving anything; subclasses can override it.
        return this.checked;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (dragging) {
            background.setX(getX());
            background.setY(getY());
            background.draw(batch);

            knob.draw(batch);
        } else {
            Sprite sprite = checked ? spriteOn : spriteOff;
            sprite.setPosition(getX(), getY());

            String text = getText();

            sprite.draw(batch);

            // With the no-argument constructor both texts are null, so no text is drawn.
            if (text != null && !"".equals(text)) {
                defaultFont.draw(batch, getText(), getX(), getY());
            }
        }
    }

    public void check(boolean check) {
        this.checked = check;
    }

    public void toggle() {
        this.check(!this.checked);
    }

    public boolean isChecked() {
        return checked;
    }

    public String getText() {
        return checked ? textOn : textOff;
    }
}
