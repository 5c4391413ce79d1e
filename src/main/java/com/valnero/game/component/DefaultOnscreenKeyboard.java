/*
 * Provides the TextField on-screen keyboard as an actor that covers the full screen width and half
 * its height and slides in and out with move actions. It types by calling keyTyped on the input
 * listeners of whichever actor holds the stage keyboard focus. Both key pages, letters and
 * numbers/symbols, are built once into the keys array, with coordinates local to this actor; the
 * isAlt flag decides which page is hit-tested and drawn. A touch down hit-tests the current page,
 * marks the key pressed, remembers it in pressingKey and runs handleKey at once; draw repeats that
 * key while it is held, and touch up releases it. isShift uppercases both typed characters and
 * drawn labels.
 */
package com.valnero.game.component;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.core.SVComponent;
import com.core.SVScreen;
import com.core.SVUtils;

public class DefaultOnscreenKeyboard extends SVComponent implements TextField.OnscreenKeyboard {

    /**
     * Page numbers stored in each Key; draw and detectClickedKey show or test only the keys whose
     * page matches isAlt, NUMBER_PAGE when it is true.
     */
    private static final int DEFAULT_PAGE = 0;
    private static final int NUMBER_PAGE = 1;
    /**
     * Sent through appendText by delete(); Character.toUpperCase leaves it unchanged, so Shift has
     * no effect on it.
     */
    private static final char BACKSPACE_CHAR = '\b';
    /**
     * Field initialisers run before the constructor body, so the atlas and both key backgrounds
     * exist when generateKeys runs. Every key shares the same normal and pressed sprites.
     */
    private TextureAtlas atlas = getTextureAtlas("image.atlas");
    private Sprite normal = atlas.createSprite("default_btn_keyboard_key_normal");
    private Sprite pressed = atlas.createSprite("default_btn_keyboard_key_pressed");
    /**
     * Holds both pages, letters first and then numbers, 64 slots filled in row order by
     * generateKeys; array order decides which key wins in detectClickedKey.
     */
    private Key[] keys;
    private BitmapFont font = SVUtils.getFont("keyboard.fnt");
    /**
     * Key last found by touchDown; touchUp releases it but does not clear the field, and draw
     * repeats it only while isDown is true.
     */
    private Key pressingKey;
    private boolean isDown;
    /**
     * Time of the last touch down in milliseconds, compared with TIME_TO_WAIT in draw.
     */
    private long downTime;
    /**
     * Hold time in milliseconds before a held key starts repeating.
     */
    private static final long TIME_TO_WAIT = 500;
    private Sprite background;
    /**
     * Toggled only by the Shift key; it stays on across typed characters until Shift is pressed
     * again.
     */
    private boolean isShift;
    /**
     * Toggled by the Alt key, labelled 123 or ABC; true selects NUMBER_PAGE.
     */
    private boolean isAlt;

    /**
     * keyType of the special keys; character keys keep keyType null and carry a label instead.
     */
    public enum SpecialKeys {Shift, Alt, Enter, Delete, Hide, Space};
    /**
     * These constants are compared by reference (==) in generateKeys, getIconUp, getIconDown and
     * the Key constructor, so a label counts as special only when it is this very String object,
     * not merely an equal one.
     */
    private static final String SHIFT = "Shift";
    private static final String ENTER = "Enter";
    private static final String DELETE = "Delete";
    private static final String HIDE = "Hide";
    private static final String SPACE = "Space";
    private static final String ALT = "Alt";

    public DefaultOnscreenKeyboard() {
        // The shared font is black; every key label is drawn with it.
        font.setColor(Color.BLACK);
        setWidth(SVScreen.getWidth());
        setHeight(SVScreen.getHeight() / 2f);
        // Must run after setWidth and setHeight, since every key size and position is derived from
        // them.
        generateKeys();
        // Starts one keyboard height below y = 0; show later moves it up into view.
        setPosition(0, -getHeight());
        addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Clearing isDown stops the key repeat in draw.
                isDown = false;
                // The key pressed at touchDown is released, even if the page changed or the finger
                // slid off it.
                Key pressedKey = pressingKey;
                // Shift is left out so its pressed state keeps mirroring isShift, which decides
                // whether its active or inactive icon is drawn.
                if (pressedKey != null && pressedKey.keyType != SpecialKeys.Shift) {
                    pressedKey.release();
                }

                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                isDown = true;
                // Starts the hold timer that draw uses for key repeat.
                downTime = System.currentTimeMillis();
                // x and y arrive in this actor's local coordinates, the same space the key
                // rectangles use.
                Key pressedKey = detectClickedKey(x, y);
                if (pressedKey != null) {
                    pressedKey.press();
                }

                if (pressedKey != null) {
                    // Shift's highlight tracks isShift: when Shift is off, the key is pressed
                    // here, handleKey turns isShift on and touchUp leaves it pressed; when Shift
                    // is already on, it is released here before handleKey turns isShift off.
                    if (pressedKey.keyType == SpecialKeys.Shift && isShift) pressedKey.release();
                    pressingKey = pressedKey;
                    // The first character is typed on touch down; repeats come from draw.
                    handleKey(pressingKey);
                }

                // ClickListener's result is returned; it must be true for the matching touchUp to
                // reach this listener.
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        background = atlas.createSprite("background");
    }

    /**
     * Backspace goes through the same keyTyped path as typed characters.
     */
    protected void delete() {
        appendText(BACKSPACE_CHAR);
    }

    /**
     * Moves to twice its height below y = 0 in half a second; the sequence sends the actor to the
     * back only after the move has finished.
     */
    public void hide() {
        SequenceAction hideAction = Actions.sequence();
        Action moveDownAction = Actions.moveTo(0, -getHeight() * 2f, 0.5f, Interpolation.fade);
        SVScreen.getCurrentScreen().reset();
        hideAction.addAction(moveDownAction);
        hideAction.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Returning true ends this action after one call, so toBack runs once.
                toBack();
                return true;
            }
        });
        addAction(hideAction);
    }

    /**
     * Target y is the camera centre minus the keyboard height, so the keyboard's top edge meets
     * the middle of the view. With a 480-high view centred at y = 240 and a 240-high keyboard, it
     * slides to y = 0 and fills the lower half.
     */
    public void show() {
        Camera camera = SVScreen.getCurrentScreen().getCamera();
        float y = camera.position.y;
        Action moveUpAction = Actions.moveTo(0, y - getHeight(), 0.5f, Interpolation.fade);
        addAction(moveUpAction);
        // Brought to the front so it draws over its siblings and is hit before them.
        toFront();
    }

    /**
     * Builds one InputEvent and calls keyTyped directly on each InputListener of the focused
     * actor, without firing the event through the stage; listeners of other types are skipped. An
     * actor must hold the stage keyboard focus, since getKeyboardFocus returns null otherwise.
     */
    protected void appendText(char value) {
        if (isShift) {
            value = Character.toUpperCase(value);
        }
        Array<EventListener> listeners = SVScreen.getCurrentStage().getKeyboardFocus().getListeners();
        InputEvent e = new InputEvent();
        // The key code carries the character value itself.
        e.setKeyCode(value);
        for (EventListener l : listeners) {
            if (l instanceof InputListener) {
                ((InputListener) l).keyTyped(e, value);
            }
        }
    }

    /**
     * Only the first character is sent, so value must not be empty.
     */
    protected void appendText(String value) {
        appendText(value.charAt(0));
    }

    /**
     * Returns the first key in array order on the current page whose rectangle, edges included,
     * contains the point, or null when the point falls in a gap or outside every key.
     */
    protected Key detectClickedKey(float x, float y) {
        //Detect key clicked
        int keyPage = DEFAULT_PAGE;
        if (isAlt) keyPage = NUMBER_PAGE;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == null) continue;
            if (keys[i].page == keyPage) {
                if (keys[i].handle(x, y)) {
                    return keys[i];
                }
            }
        }
        return null;
    }

    /**
     * Lays out both pages in keyboard-local coordinates, from the top row down. For an 800 by 400
     * keyboard, keyWidth = (800 - 5*9)/10 = 75.5 and keyHeight = (400 - 15)/4 = 96.25, and the
     * rows sit at y = 303.75, 202.5, 101.25 and 0, each one keyHeight + dis below the last.
     */
    private void generateKeys() {
        final String[] TOP_CHAR_NORMAL = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"};
        final String[] MID_CHAR_NORMAL = {"a", "s", "d", "f", "g", "h", "j", "k", "l"};
        final String[] BOT_CHAR_NORMAL = {SHIFT, "z", "x", "c", "v", "b", "n", "m", DELETE};
        final String[] OPTIONS_ROW_NORMAL = {ALT, HIDE, SPACE, ENTER};
        final String[] TOP_CHAR_NUMBER = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
        final String[] MID_CHAR_NUMBER = {"-", "_", "@", ".", ",", ":", "(", ")", "&"};
        final String[] BOT_CHAR_NUMBER = {"<", ">", "$", "%", "~", "`", "=", "?", DELETE};
        final String[] OPTIONS_ROW_NUMBER = {ALT, HIDE, SPACE, ENTER};

        //Calculations
        keys = new Key[TOP_CHAR_NORMAL.length + MID_CHAR_NORMAL.length + BOT_CHAR_NORMAL.length + OPTIONS_ROW_NORMAL.length
            + +TOP_CHAR_NUMBER.length + MID_CHAR_NUMBER.length + BOT_CHAR_NUMBER.length + OPTIONS_ROW_NUMBER.length];
        //Distance between
        float dis = 5;
        // Ten keys and nine gaps span the width, so the ten-key top row sets the width of every
        // normal key.
        float keyWidth = (getWidth() - dis * (TOP_CHAR_NORMAL.length - 1)) / TOP_CHAR_NORMAL.length;

        float keyHeight = (getHeight() - dis * 3) / 4;

        float cx = dis / 2;
        float cy = getHeight() - keyHeight;

        int cnt = 0;

        //Top row NORMAL
        for (int i = 0; i < TOP_CHAR_NORMAL.length; i++) {
            Key aKey = new Key(TOP_CHAR_NORMAL[i], null, null, normal, pressed, cx, cy, keyWidth, keyHeight, DEFAULT_PAGE, font);
            cx += aKey.getWidth() + dis ;
            keys[cnt++] = aKey;
        }


        //Mid row NORMAL
        cx = (getWidth() - (MID_CHAR_NORMAL.length * keyWidth)) / 3;
        // The middle row is indented by a third of the spare width, (800 - 9*75.5)/3, about 40.2,
        // and sits one row step lower.
        cy -= keyHeight + dis;
        for (int i = 0; i < MID_CHAR_NORMAL.length; i++) {
            Key aKey = new Key(MID_CHAR_NORMAL[i], null, null, normal, pressed, cx, cy, keyWidth, keyHeight, DEFAULT_PAGE, font);

            cx += aKey.getWidth() + dis ;
            keys[cnt++] = aKey;
        }

        //Bot Row NORMAL
        cx = dis / 2;
        cy -= keyHeight + dis;
        for (int i = 0; i < BOT_CHAR_NORMAL.length; i++) {
            Key aKey;
            // Shift and Delete are 1.5 keys wide and get icons. After one of them, cx is set to
            // its width plus 2*dis, so after Shift (113.25 wide) z starts at 123.25.
            if (BOT_CHAR_NORMAL[i] == SHIFT || BOT_CHAR_NORMAL[i] == DELETE) {
                aKey = new Key(BOT_CHAR_NORMAL[i], getIconUp(BOT_CHAR_NORMAL[i]), getIconDown(BOT_CHAR_NORMAL[i]), normal, pressed, cx, cy, keyWidth * 1.5f, keyHeight, DEFAULT_PAGE, font);
                cx = aKey.getWidth() + dis * 2f;
            } else {
                aKey = new Key(BOT_CHAR_NORMAL[i], null, null, normal, pressed, cx, cy, keyWidth, keyHeight, DEFAULT_PAGE, font);
                cx += aKey.getWidth() + dis;
            }

            keys[cnt++] = aKey;
        }

        //Options row NORMAL
        cx = dis / 2;
        cy -= keyHeight + dis;
        for (int i = 0; i < OPTIONS_ROW_NORMAL.length; i++) {
            Key aKey;
            // Alt, Hide and Enter are one key wide with dis*3 after them; Space is 6.8 keys wide,
            // placed dis*2 right of cx, with dis*4 after it. For 800 wide: Alt at 2.5, Hide at 93,
            // Space at 193.5 and 513.4 wide, Enter at 716.9.
            if (OPTIONS_ROW_NORMAL[i] == ALT || OPTIONS_ROW_NORMAL[i] == HIDE || OPTIONS_ROW_NORMAL[i] == ENTER) {
                aKey = new Key(OPTIONS_ROW_NORMAL[i], getIconUp(OPTIONS_ROW_NORMAL[i]), getIconDown(OPTIONS_ROW_NORMAL[i]), normal, pressed, cx, cy, keyWidth, keyHeight, DEFAULT_PAGE, font);
                if (OPTIONS_ROW_NORMAL[i] == ALT) {
                    // Alt has no icon, since getIconUp returns null for it, so this label is what
                    // the key shows; its keyType stays Alt, so the label is never typed.
                    aKey.setKeyChar("123");
                }
                cx += aKey.getWidth() + dis * 3f;
            } else {
                // Space gets neither a label nor an icon, only the key background.
                aKey = new Key(SPACE, null, null, normal, pressed, cx + dis * 2, cy, keyWidth * 6.8f, keyHeight, DEFAULT_PAGE, font);
                cx += aKey.getWidth() + dis * 4f;
            }
            keys[cnt++] = aKey;
        }

        //NUMBER PRESSED PAGE////////////////////////////////////////////////////////////////////////////
        //Top row NUMBER
        cx = dis / 2;
        // The number page repeats the letter-page geometry, starting again from the top row.
        cy = getHeight() - keyHeight;
        for (int i = 0; i < TOP_CHAR_NUMBER.length; i++) {
            Key aKey = new Key(TOP_CHAR_NUMBER[i], null, null, normal, pressed, cx, cy, keyWidth, keyHeight, NUMBER_PAGE, font);
            cx += aKey.getWidth() + dis ;
            keys[cnt++] = aKey;
        }

        //MID Row Number
        cy -= keyHeight + dis;
        cx = (getWidth() - (MID_CHAR_NUMBER.length * keyWidth)) / 3;
        for (int i = 0; i < MID_CHAR_NUMBER.length; i++) {
            Key aKey = new Key(MID_CHAR_NUMBER[i], null, null, normal, pressed, cx, cy, keyWidth, keyHeight, NUMBER_PAGE, font);
            cx += aKey.getWidth() + dis ;

            keys[cnt++] = aKey;
        }

        //Bot row NUMBER
        cy -= keyHeight + dis;
        cx = dis * 4;
        for (int i = 0; i < BOT_CHAR_NUMBER.length; i++) {
            Key aKey;
            if (BOT_CHAR_NUMBER[i] == SHIFT || BOT_CHAR_NORMAL[i] == DELETE) {
                aKey = new Key(BOT_CHAR_NUMBER[i], getIconUp(BOT_CHAR_NUMBER[i]), getIconDown(BOT_CHAR_NUMBER[i]), normal, pressed, cx, cy, keyWidth * 1.5f, keyHeight, NUMBER_PAGE, font);
                cx = aKey.getWidth() + dis * 2f;
            } else {
                aKey = new Key(BOT_CHAR_NUMBER[i], null, null, normal, pressed, cx, cy, keyWidth, keyHeight, NUMBER_PAGE, font);
                cx += aKey.getWidth() + dis;
            }

            keys[cnt++] = aKey;
        }

        //Options row NUMBER
        cx = dis / 2;
        cy -= keyHeight + dis;
        for (int i = 0; i < OPTIONS_ROW_NUMBER.length; i++) {
            Key aKey;
            if (OPTIONS_ROW_NORMAL[i] == ALT || OPTIONS_ROW_NORMAL[i] == HIDE || OPTIONS_ROW_NUMBER[i] == ENTER) {
                aKey = new Key(OPTIONS_ROW_NUMBER[i], getIconUp(OPTIONS_ROW_NUMBER[i]), getIconDown(OPTIONS_ROW_NUMBER[i]), normal, pressed, cx, cy, keyWidth, keyHeight, NUMBER_PAGE, font);
                if (OPTIONS_ROW_NUMBER[i] == ALT) {
                    aKey.setKeyChar("ABC");
                }
                cx += aKey.getWidth() + dis * 3f;
            } else {
                aKey = new Key(SPACE, null, null, normal, pressed, cx + dis * 2, cy, keyWidth * 6.8f, keyHeight, NUMBER_PAGE, font);
                cx += aKey.getWidth() + dis * 4f;
            }
            keys[cnt++] = aKey;
        }
    }

    /**
     * Maps a special label to its icon by reference. Delete, Enter and Hide use one image in both
     * states, Shift switches between the inactive and active images, and any other label gets
     * null. createSprite returns a new Sprite on each call, so each key owns icons that its
     * constructor can position.
     */
    private Sprite getIconUp(String keyChar) {
        return keyChar == SHIFT ?
                atlas.createSprite("default_icon_shift_inactive") :
                (keyChar == DELETE ?
                        atlas.createSprite("default_icon_delete") :
                        (keyChar == ENTER ?
                                atlas.createSprite("default_icon_enter") :
                                (keyChar == HIDE ? atlas.createSprite("default_icon_arrow_down") : null)));
    }

    private Sprite getIconDown(String keyChar) {
        return keyChar == SHIFT ?
                atlas.createSprite("default_icon_shift_active") :
                (keyChar == DELETE ?
                        atlas.createSprite("default_icon_delete") :
                        (keyChar == ENTER ?
                                atlas.createSprite("default_icon_enter") :
                                (keyChar == HIDE ? atlas.createSprite("default_icon_arrow_down") : null)));
    }

    /**
     * Draws the background stretched over the actor, repeats a held key, then draws only the keys
     * of the current page.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(background, getX(), getY(), getWidth(), getHeight());

        // While a letter, Delete or Space is held past TIME_TO_WAIT, it is handled again on every
        // frame, so the repeat rate follows the frame rate. Shift, Alt, Enter and Hide act once.
        if (isDown) {
            // keyType null means a character key. A key held for 600 ms at 60 frames per second is
            // typed on every frame, about 60 times a second.
            if (System.currentTimeMillis() - downTime > TIME_TO_WAIT && pressingKey != null
                    && (pressingKey.keyType == null || pressingKey.keyType == SpecialKeys.Delete
                    || pressingKey.keyType == SpecialKeys.Space)) {
                handleKey(pressingKey);
            }
        }

        int keyPage = DEFAULT_PAGE;
        if (isAlt) keyPage = NUMBER_PAGE;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == null) continue;
            if (keys[i].page == keyPage) {
                drawKey(keys[i], batch);
            }
        }
    }

    /**
     * Special keys change a flag or call an action; character keys type their label through
     * appendText, which uppercases it when isShift is on. Enter sends a newline and then hides the
     * keyboard.
     */
    private void handleKey(Key pressedKey) {
        //Check special key
        if (pressedKey.keyType != null) {
            switch (pressedKey.keyType) {
                case Shift:
                    isShift = !isShift;
                    break;
                case Alt:
                    isAlt = !isAlt;
                    break;
                case Enter:
                    done();
                    hide();
                    break;
                case Delete:
                    delete();
                    break;
                case Space:
                    appendText(' ');
                    break;
                case Hide:
                    hide();
                    break;
            }
        } else {
            // Both callers pass pressingKey, so this is the same key as pressedKey.
            appendText(pressingKey.getKeyChar());
        }
    }

    private void done() {
        appendText('\n');
    }

    /**
     * Key coordinates are local to the keyboard, so the actor's position is added to each; the
     * pressed state picks the background and which icon is drawn.
     */
    private void drawKey(Key key, Batch batch) {
        if (key.isPressed()) {
            batch.draw(key.getBackgroundActive(), getX() + key.getX(), getY() + key.getY(), key.getWidth(), key.getHeight());
        } else {
            batch.draw(key.getBackgroundInactive(), getX() + key.getX(), getY() + key.getY(), key.getWidth(), key.getHeight());
        }

        String keyChar = key.getKeyChar();
        float keyX = key.getX();
        float keyY = key.getY();
        float keyWidth = key.getWidth();
        float keyHeight = key.getHeight();

        if (keyChar != null && !"".equals(keyChar)) {
            if (isShift) keyChar = keyChar.toUpperCase();
            // Centred horizontally by the label width measured when the label was set. BitmapFont
            // draws downward from y, so adding half the line height to the key's vertical centre
            // centres the text line.
            font.draw(batch,
                    keyChar,
                    getX() + keyX + keyWidth / 2 - key.charWidth / 2f,
                    getY() + keyY + keyHeight / 2f + font.getLineHeight() / 2f
            );
        }

        if (key.getKeyIconUp() != null && !key.isPressed()) {
            // Icon positions were fixed in the Key constructor, in keyboard-local coordinates.
            batch.draw(key.getKeyIconUp(), getX() + key.getKeyIconUp().getX(), getY() + key.getKeyIconUp().getY());
        }

        if (key.getKeyIconDown() != null && key.isPressed()) {
            batch.draw(key.getKeyIconDown(), getX() + key.getKeyIconDown().getX(), getY() + key.getKeyIconDown().getY());
        }
    }

    /**
     * TextField calls this to open or close the keyboard. The stage keyboard focus must be a
     * TextField and this actor must be on a stage, or the cast or getStage fails.
     */
    @Override
    public void show(boolean b) {
        TextField targetTextField = (TextField) getStage().getKeyboardFocus();
        SVScreen.getCurrentScreen().focus(targetTextField);
        if (b)
            show();
        else
            hide();
    }

    /**
     * Non-static inner class: a plain rectangle with a label, icons and pressed state, not an
     * actor; setKeyChar measures its label with the keyboard's font.
     */
    private class Key {
        private float x;
        private float y;
        private float width;
        private float height;
        private Sprite keyIconUp;
        private Sprite keyIconDown;
        private String keyChar;
        private boolean isPressed = false;
        private TextureRegion backgroundInactive;
        private TextureRegion backgroundActive;
        /**
         * null for character keys; handleKey and the repeat check in draw test it.
         */
        private SpecialKeys keyType;
        private int page;
        /**
         * Pixel width of the label in the font, 0 while there is none; drawKey uses it to centre
         * the text.
         */
        private float charWidth;

        public Key(String character, Sprite keyIconUp, Sprite keyIconDown, TextureRegion backgroundInactive, TextureRegion backgroundActive, float x, float y, float w, float h, int pageNumber, BitmapFont font) {
            // Special labels are recognised by reference and stored only as keyType, leaving
            // keyChar null; any other label becomes keyChar.
            if (character == SHIFT || character == ENTER || character == ALT || character == DELETE || character == HIDE || character == SPACE) {
                if (character == SHIFT) keyType = SpecialKeys.Shift;
                else if (character == ENTER) keyType = SpecialKeys.Enter;
                else if (character == ALT) keyType = SpecialKeys.Alt;
                else if (character == DELETE) keyType = SpecialKeys.Delete;
                else if (character == HIDE) keyType = SpecialKeys.Hide;
                else if (character == SPACE) keyType = SpecialKeys.Space;
            } else {
                setKeyChar(character);
            }
            setKeyIconUp(keyIconUp);
            setKeyIconDown(keyIconDown);
            setBackgroundActive(backgroundActive);
            setBackgroundInactive(backgroundInactive);
            setX(x);
            setY(y);
            setWidth(w);
            setHeight(h);
            this.page = pageNumber;

            // Centres the icon in the key: for a 75.5 by 96.25 key at (2.5, 0) and a 40 by 40
            // icon, the icon goes to (20.25, 28.125).
            if (getKeyIconUp() != null) {
                getKeyIconUp().setPosition(getX() + getWidth() / 2f - getKeyIconUp().getWidth() / 2f, getY() + getHeight() / 2f - getKeyIconUp().getHeight() / 2f);
            }

            if (getKeyIconDown() != null) {
                getKeyIconDown().setPosition(getX() + getWidth() / 2f - getKeyIconDown().getWidth() / 2f, getY() + getHeight() / 2f - getKeyIconDown().getHeight() / 2f);
            }

            if (getKeyChar() != null && !"".equals(getKeyChar())) {
                GlyphLayout layout = new GlyphLayout(font, character);
                charWidth = layout.width;
            }
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void release() {
            isPressed = false;
        }

        /**
         * Hit test in keyboard-local coordinates; points on the edges count as inside.
         */
        public boolean handle(float targetX, float targetY) {
            if (targetX >= getX() && targetX <= (getX() + getWidth())) {
                if (targetY >= getY() && targetY <= (getY() + getHeight())) {
                    return true;
                }
            }
            return false;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public boolean isPressed() {
            return isPressed;
        }

        public TextureRegion getBackgroundActive() {
            return backgroundActive;
        }

        private void setBackgroundActive(TextureRegion backgroundActive) {
            this.backgroundActive = backgroundActive;
        }

        public TextureRegion getBackgroundInactive() {
            return backgroundInactive;
        }

        private void setBackgroundInactive(TextureRegion backgroundInactive) {
            this.backgroundInactive = backgroundInactive;
        }

        public void press() {
            this.isPressed = true;
        }

        public String getKeyChar() {
            return keyChar;
        }

        /**
         * Re-measures the label so drawKey stays centred; a null or empty label keeps the previous
         * width.
         */
        public void setKeyChar(String keyChar) {
            this.keyChar = keyChar;
            if (getKeyChar() != null && !"".equals(getKeyChar())) {
                GlyphLayout layout = new GlyphLayout(font, keyChar);
                charWidth = layout.width;
            }
        }

        public Sprite getKeyIconUp() {
            return keyIconUp;
        }

        public void setKeyIconUp(Sprite keyIcon) {
            this.keyIconUp = keyIcon;
        }

        public Sprite getKeyIconDown() {
            return keyIconDown;
        }

        public void setKeyIconDown(Sprite keyIcon) {
            this.keyIconDown = keyIcon;
        }
    }
}
