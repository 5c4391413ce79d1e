/*
 * Base for every game screen: show() builds a 960×540 stretched camera, viewport and stage, lets
 * the subclass fill them through init(), getBackground() and getComponents(), then adds a reusable
 * OK/Cancel dialog, a wait dialog and a back-key handler. The screen shown last and its stage are
 * kept in static fields. The static layout helpers such as getWidth() and getPercentOfWidth() read
 * those fields, so they need show() to have run. render() draws the background, the stage and the
 * subclass layers through three batches in a fixed order. Network packets and screen switches are
 * queued as stage actions, so they run inside the next render's act step.
 */
package com.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.welvatec.us.WelvaTecGame;
import com.valnero.game.component.DefaultOnscreenKeyboard;
import com.valnero.game.network.packet.Packet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SVScreen implements Screen {

    public static final String PREFERENCE_NAME = "preferences";
    public static final int VIEW_PORT_WIDTH = 960;
    public static final int VIEW_PORT_HEIGHT = 540;
    /**
     * Height over width: 540 / 960 = 0.5625.
     */
    public static final float ASPECT_RATIO = (float) VIEW_PORT_HEIGHT
            / VIEW_PORT_WIDTH;
    private static SVScreen currentScreen;
    private static Preferences prefs;
    protected OrthographicCamera camera;
    protected BitmapFont defaultFont;
    protected Skin defaultSkin;
    protected Stage stage;
    private Label dialogMessage;
    private TextButton okButton;
    private TextButton cancelButton;
    protected Dialog dialog;
    protected Batch backgroundBatch;
    protected Batch guiBatch;
    protected Batch foregroundBatch;
    /**
     * Holds the list that getComponents() returned, which may be null.
     */
    protected List<Actor> components;
    protected Image background;
    /**
     * Callbacks for the latest showDialog() call. Each call replaces both, and a null one means
     * that button only closes the dialog.
     */
    private ClickListener okListener;
    private ClickListener cancelListener;
    protected Viewport viewPort;
    private DefaultOnscreenKeyboard keyboard;
    private Dialog waitDialog;
    /**
     * Stage of the screen shown last. It is null until the first show(), so getWidth() and
     * getHeight() need a screen to have been shown.
     */
    private static Stage currentStage;

    public static void setSize(Actor a, Vector2 size) {
        a.setSize(size.x, size.y);
    }

    public static void setPosition(Actor actor, Vector2 point) {
        actor.setPosition(point.x, point.y);
    }

    /**
     * Cache for playSound(), keyed by the raw path given. It is separate from the SVUtils sound
     * cache, so sounds in it are not stopped by SVUtils.setScreen().
     */
    private static final HashMap<String, Sound> playedSounds = new HashMap<String, Sound>();

    /**
     * Opens the path as a file-system handle rather than an internal asset. Each call creates a
     * new Music, which disposes itself when playback completes. Load or play errors are printed
     * and swallowed.
     */
    protected static void playMusic(String path) {
        try {
            FileHandle handle = new FileHandle(path);
            Music music = Gdx.audio.newMusic(handle);
            music.setOnCompletionListener(new Music.OnCompletionListener() {
                @Override
                public void onCompletion(Music music) {
                    music.dispose();
                }
            });
            music.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static void playSound(String path) {
        try {
            // Each file is loaded once and kept for the next call.
            Sound sound = playedSounds.get(path);
            if (sound == null) {
                FileHandle handle = new FileHandle(path);
                sound = Gdx.audio.newSound(handle);
                playedSounds.put(path, sound);
            }
            sound.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps percent to 0..100, then scales the current stage's width. With the 960-unit world, 25
     * gives 240, and 150 is clamped to 100, giving 960.
     */
    public static float getPercentOfWidth(float percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        return getWidth() * (percent / 100);
    }

    public static float getPercentOfHeight(float percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        // Uses the same clamping against the stage height: 50 of the 540-unit height gives 270.
        return getHeight() * percent / 100;
    }

    /**
     * Returns world units from the current stage's camera, not the window's pixel width.
     */
    public static float getWidth() {
        return getCurrentStage().getCamera().viewportWidth;
    }

    public static float getHeight() {
        return getCurrentStage().getCamera().viewportHeight;
    }

    /**
     * Left-aligns current with anchor and puts its top space units below the anchor's bottom. For
     * example, an anchor at y=200 and a current of height 40 with space 10 puts current at y=150.
     * Does nothing if either actor is null.
     */
    public static void setActorBelowActor(Actor current, Actor anchor,
                                          int space) {
        if (current != null && anchor != null) {
            current.setX(anchor.getX());
            current.setY(anchor.getY() - current.getHeight() - space);
        }
    }

    /**
     * Bottoms are aligned. With alignLeft, the label's right edge meets the actor's left edge: an
     * actor at x=300 and a label 80 wide put the label at x=220. Otherwise the label starts at the
     * actor's right edge. The label's current width is used, so its text should be set first.
     */
    public static void setLabelForActor(Label label, Actor actor,
                                        boolean alignLeft) {
        label.setY(actor.getY());
        if (alignLeft) {
            float labelWidth = label.getWidth();
            label.setX(actor.getX() - labelWidth);
        } else {
            label.setX(actor.getX() + actor.getWidth());
        }
    }

    public static void setLabelForActor(Label label, Actor actor) {
        setLabelForActor(label, actor, true);
    }

    public static Stage getCurrentStage() {
        return currentStage;
    }

    /**
     * Delegates to SVUtils.setScreen, which defers the switch to the current screen's next stage
     * update.
     */
    public static void setScreen(SVScreen screen) {
        SVUtils.setScreen(screen);
    }

    /**
     * Each call creates a new Sprite from the named region of an atlas that SVUtils caches per
     * path.
     */
    public static Sprite getSprite(String atlas, String name) {
        return getTextureAtlas(atlas).createSprite(name);
    }

    public static TextureAtlas getTextureAtlas(String atlas) {
        return SVUtils.getTextureAtlas(atlas);
    }

    public static SVScreen getCurrentScreen() {
        return SVScreen.currentScreen;
    }

    public static Preferences getPrefs() {
        // Loaded on first use and then reused.
        return prefs == null ? prefs = Gdx.app.getPreferences(PREFERENCE_NAME)
                : prefs;
    }

    /**
     * Called by show() after the camera and stage exist but before the background, components,
     * dialogs and batches are built, so it cannot use those yet.
     */
    protected abstract void init();

    /**
     * Receives an empty list to fill. It may return that list, another list or null, and null
     * entries are skipped.
     */
    protected abstract List<Actor> getComponents(List<Actor> components);

    public void paintBackground(Batch b) {
    }

    public void paintComponents(Batch b) {
    }

    public void paintGUI(Batch b) {
    }

    /**
     * Override to supply a custom background. Null makes show() use the default sprite from
     * newgui.atlas.
     */
    protected Image getBackground() {
        return null;
    }

    protected abstract void handlePacket(Packet pack);

    /**
     * Queues handling onto the stage, so handlePacket runs on the render thread during the next
     * stage.act(). The action returns true, so it runs once and is removed. Any exception is
     * printed with the packet's class and does not block later packets.
     */
    public void receivePacket(final Packet packet) {
        stage.addAction(new Action() {

            @Override
            public boolean act(float delta) {
                try {
                    handlePacket(packet);
                } catch (Exception e) {
                    System.out.println(packet.getClass());
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @Override
    public void show() {
        if (currentScreen != null) {
            try {
                currentScreen.finalize();
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            if (currentScreen != this) {
                // The old screen's stage and batches are released on the next frame, after its
                // last render.
                final Disposable[] old = { currentScreen.stage, currentScreen.backgroundBatch,
                        currentScreen.foregroundBatch, currentScreen.guiBatch };
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        for (Disposable disposable : old) {
                            disposable.dispose();
                        }
                    }
                });
            }
        }
        // From here on, the static helpers see this screen, and after the stage is created below,
        // its stage.
        currentScreen = this;
        defaultSkin = SVUtils.getDefaultSkin();
        defaultFont = SVUtils.getDefaultFont();
        camera = new OrthographicCamera();
        camera.setToOrtho(false, VIEW_PORT_WIDTH, VIEW_PORT_HEIGHT);
        camera.position.set(VIEW_PORT_WIDTH / 2, VIEW_PORT_HEIGHT / 2, 0);
        camera.update();
        // StretchViewport keeps the 960×540 world and stretches it to any window, so layouts
        // always work in those units but may be distorted.
        viewPort = new StretchViewport(VIEW_PORT_WIDTH, VIEW_PORT_HEIGHT,
                camera);
        stage = new Stage(viewPort);
        currentStage = stage;
        init();
        background = getBackground();
        if (background == null) {
            Sprite bg = SVScreen.getSprite("newgui.atlas",
                    Settings.defaultBackground);
            background = new Image(bg);
        }
        // Scaled to window pixels rather than world units, because backgroundBatch keeps the
        // default SpriteBatch projection, which matches the window size. A 480-wide image in a
        // 1920-wide window gets scale 4.
        background.setScaleX(Gdx.graphics.getWidth() / background.getWidth());
        background.setScaleY(Gdx.graphics.getHeight() / background.getHeight());
        components = getComponents(new ArrayList<Actor>());
        if (components != null) {
            for (final Actor a : components) {
                if (a != null) {
                    // Every Button component gets an extra listener that plays the shared
                    // push-button sound on click.
                    if (a instanceof Button) {
                        a.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x,
                                                float y) {
                                Sound sound = SVUtils
                                        .getSound("push_button.mp3");
                                sound.play(1);
                            }
                        });
                    }
                    // All text fields on this screen share one on-screen keyboard.
                    if (a instanceof TextField) {
                        ((TextField) a)
                                .setOnscreenKeyboard(getDefaultOnScreenKeyboard());
                    }
                    stage.addActor(a);
                }
            }
        }
        // Added after the components, so the stage draws it above them.
        stage.addActor(getDefaultOnScreenKeyboard());
        // result() is called for values registered through Dialog.button() and forwards them to
        // onDialogResult.
        dialog = new Dialog("", defaultSkin) {
            @Override
            protected void result(Object object) {
                onDialogResult(this, object);
                super.result(object);
            }
        };
        dialogMessage = new Label("", defaultSkin);
        dialog.row();
        dialog.add(dialogMessage).colspan(4).align(Align.center);
        okButton = new TextButton("OK", defaultSkin);
        cancelButton = new TextButton("Cancel", defaultSkin);
        // The OK and Cancel buttons are added as plain cells, not through button(), so they hide
        // the dialog and report the fixed values "Ok" and "Cancel" themselves. The labels set by
        // showDialog never change which callback runs.
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.hide();
                onDialogResult(dialog, "Ok");
            }
        });
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.hide();
                onDialogResult(dialog, "Cancel");
            }
        });
        dialog.row();
        // Both buttons take the Cancel button's preferred width so they match, and are 40 units
        // high.
        float width = cancelButton.getWidth();
        dialog.add(okButton).width(width).height(40);
        dialog.add(cancelButton).width(width).height(40);
        dialog.setMovable(false);
        // Created for this screen and released by the next screen's show().
        backgroundBatch = new SpriteBatch();
        foregroundBatch = new SpriteBatch();
        guiBatch = new SpriteBatch();
        waitDialog = new Dialog("Đang xử lý", SVUtils.getDefaultSkin());
        waitDialog.addActor(new WaitCircle());
        // Back / escape asks for confirmation before quitting the game
        InputProcessor back = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // The confirm dialog gets no cancel callback, so Cancel only closes it.
                if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
                    showDialog("Thông báo", "Bạn có muốn thoát khỏi game?",
                            new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x,
                                                    float y) {
                                    WelvaTecGame.getListener().killProcess();
                                    Gdx.app.exit();
                                }
                            });

                }
                // Returning false passes the key on to the stage as well.
                return false;
            }
        };
        // The back handler comes first so it sees keys before the stage. setCatchBackKey keeps the
        // platform back button from leaving the app directly.
        InputMultiplexer multiplexer = new InputMultiplexer(back, stage);
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(multiplexer);
    }

    @Override
    public void resize(int width, int height) {
        camera.update();
        viewPort.setWorldSize(VIEW_PORT_WIDTH, VIEW_PORT_HEIGHT);
        // Lets the viewport recompute the screen mapping for the new window size while the world
        // stays 960×540.
        viewPort.update(width, height);
    }

    /**
     * Routes by value: "Ok" in any letter case calls okListener, and anything else calls
     * cancelListener. Callbacks receive a null event and (0, 0), so they must not read the event.
     */
    protected void onDialogResult(Dialog dialog, Object object) {
        if ("Ok".equalsIgnoreCase(object.toString())) {
            if (okListener != null) {
                okListener.clicked(null, 0, 0);
            }
        } else {
            if (cancelListener != null) {
                cancelListener.clicked(null, 0, 0);
            }
        }
    }

    @Override
    public final void resume() {
        Gdx.gl.glClearColor(1, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public final void render(float delta) {

        // Frame order: clear to red, draw the background image and paintBackground, then stage
        // act/draw plus paintComponents, then paintGUI on top.
        Gdx.gl.glClearColor(1, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        try {
            backgroundBatch.begin();
            background.draw(backgroundBatch, 1);
            paintBackground(backgroundBatch);
            backgroundBatch.end();

            foregroundBatch.begin();
            stage.act(delta);
            stage.draw();
            paintComponents(foregroundBatch);
            foregroundBatch.end();

            guiBatch.begin();
            paintGUI(guiBatch);
            guiBatch.end();
        } catch (Exception e) {
            e.printStackTrace();
            Gdx.gl.glClearColor(1, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            FileHandle handle = Gdx.files.local("log.txt");
            handle.writeString(e.getMessage() + "\n", true);
            if (backgroundBatch.isDrawing()) {
                backgroundBatch.end();
            }
            if (foregroundBatch.isDrawing()) {
                foregroundBatch.end();
            }
            if (guiBatch.isDrawing()) {
                guiBatch.end();
            }
            if (stage.getBatch().isDrawing()) {
                stage.getBatch().end();
            }
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }

    /**
     * Reuses the single dialog: sets the title, message and button labels, replaces both callbacks
     * and shows it on this screen's stage. It needs show() to have run.
     */
    public void showDialog(String title, String message,
                           final ClickListener onOkClick,
                           final ClickListener onCancelClick, String okCommand,
                           String cancelCommand) {
        dialog.getTitleLabel().setText(title);
        dialogMessage.setText(message);
        this.okListener = onOkClick;
        this.cancelListener = onCancelClick;
        okButton.setText(okCommand);
        cancelButton.setText(cancelCommand);
        dialog.show(stage);
    }

    public void showDialog(String title, String message,
                           final ClickListener onOkClick,
                           final ClickListener onCancelClick) {
        showDialog(title, message, onOkClick, onCancelClick, "Ok", "Cancel");
    }

    public void showDialog(String title, String message,
                           final ClickListener onOkClick) {
        showDialog(title, message, onOkClick, null);
    }

    /**
     * With no callbacks, either button only closes the dialog.
     */
    public void showDialog(String title, String message) {
        showDialog(title, message, null);
    }

    public DefaultOnscreenKeyboard getDefaultOnScreenKeyboard() {
        // Created on first use and shared by every text field and by the stage of this screen.
        return keyboard == null ? keyboard = new DefaultOnscreenKeyboard()
                : keyboard;
    }

    public void reset() {
        // Restores the centred camera position that focus() moves.
        camera.position.set(VIEW_PORT_WIDTH / 2, VIEW_PORT_HEIGHT / 2, 0);
        camera.update();
    }

    /**
     * Adds a yellow ticker that starts at the right edge on the top line, slides left for 15
     * seconds until it is fully off screen, then removes itself. For text 200 units wide, the
     * target x is -250.
     */
    public void displayMessage(String message) {
        Label serverMessage = new Label(message, defaultSkin);
        serverMessage.setColor(Color.YELLOW);
        serverMessage.setText(message);
        serverMessage.setPosition(SVScreen.getWidth(),
                SVScreen.getHeight() - defaultFont.getLineHeight());
        SequenceAction action = Actions.sequence();
        Action moveTo = Actions.moveTo(-new GlyphLayout(defaultFont, message).width - 50,
                serverMessage.getY(), 15);
        Action remove = Actions.removeActor();
        action.addAction(moveTo);
        action.addAction(remove);
        serverMessage.addAction(action);
        stage.addActor(serverMessage);
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    /**
     * Centres the camera horizontally and at half the field's y: a field at y=300 gives camera
     * y=150.
     */
    public void focus(TextField textfield) {
        if (textfield != null) {
            camera.position
                    .set(VIEW_PORT_WIDTH / 2, textfield.getY() / 2, 0);
            camera.update();
        }
    }

    /**
     * Calls the first public method, own or inherited, whose name matches, in the order
     * getMethods() returns, which Java leaves unspecified. If invoking it fails, the error is
     * printed and later methods of the same name are tried. Returns null when none succeeds or the
     * method itself returns null.
     */
    protected Object invokeMethod(String name, Object... parameters) {
        Method[] methods = getClass().getMethods();
        for (Method method : methods) {
            if (method.getName().equals(name)) {
                try {
                    return method.invoke(this, parameters);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    protected Action moveTo(Vector2 point, float duration,
                            Interpolation interpolation) {
        return Actions.moveTo(point.x, point.y, duration, interpolation);
    }

    protected Action moveTo(Vector2 point, float duration) {
        // A null interpolation makes the move linear.
        return moveTo(point, duration, null);
    }

    protected Action moveTo(Vector2 point) {
        // Zero duration puts the actor at the point on its first act.
        return moveTo(point, 0);
    }

    public Viewport getViewPort() {
        return viewPort;
    }

    /**
     * Viewport.project writes the screen coordinates into the given vector and returns it, so the
     * caller's point is changed.
     */
    protected Vector2 project(Vector2 point) {
        return viewPort.project(point);
    }

    protected Vector2 project(float x, float y) {
        return viewPort.project(new Vector2(x, y));
    }

    public void waitDialog() {
        // Shows the wait dialog with its WaitCircle until stopWait() hides it.
        waitDialog.show(stage);
    }

    public void stopWait() {
        // waitDialog is only created in show().
        if (waitDialog != null) {
            waitDialog.hide();
        }
    }

    public void hideDialog() {
        dialog.hide();
    }

}
