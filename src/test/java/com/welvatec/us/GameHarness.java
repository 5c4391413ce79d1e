package com.welvatec.us;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.core.SVScreen;
import com.valnero.screen.LoginScreen;
import com.valnero.game.component.ImageSpriteListener;
import com.valnero.screen.MainScreen;
import com.valnero.screen.PurchaseScreen;
import com.valnero.screen.RegisterScreen;
import com.valnero.screen.SelectGameTypeScreen;
import com.welvatec.us.desktop.DesktopLauncher;
import com.welvatec.us.desktop.DesktopListener;
import com.welvatec.us.server.GameServer;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Starts WelvaTecGame, as the desktop start does, on libGDX's headless backend with a mocked GL,
 * and lets a test act on the render thread as a user would. As a JUnit rule it starts and stops the game.
 */
public class GameHarness extends ExternalResource {
    /** The game server stand-in, one for the whole test run, as Settings reads the port once. */
    public static GameServer server;
    private HeadlessApplication app;
    /** Set by a test to have the phone's billing pay for in-app purchases (the stand-in never does). */
    public boolean paid;
    /** The texts and numbers handed to the phone's sendSms, and the in-app purchases started. */
    public final List<String> sms = new ArrayList<String>();
    public final List<String> purchases = new ArrayList<String>();
    /** What the game last put on the clipboard (the headless backend has none). */
    public String clipboard;
    /** Whether the game asked the phone to end its process (the test's phone does not end the test run). */
    public boolean killed;

    public void start() {
        if (server == null) {
            server = new GameServer();
            try {
                System.setProperty("server.port", String.valueOf(server.start(0)));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        DesktopLauncher.useServerSettings();
        final GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1))
                .when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, (int) call.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0))
                .when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = System.getProperty("java.io.tmpdir") + "/welvatec-test-prefs/";
        DesktopListener phone = new DesktopListener() {
            @Override
            public void sendSms(String content, String dest) {
                sms.add(dest + ": " + content);
            }

            @Override
            public void killProcess() {
                killed = true;
            }

            /** As the phone does once billing reports a paid purchase: the token goes back to the server. */
            @Override
            public void purchase(String key, String sku) {
                purchases.add(sku);
                if (paid) {
                    com.valnero.game.network.packet.system.IAPRequestPacket done = new com.valnero.game.network.packet.system.IAPRequestPacket();
                    done.token = key;
                    done.sku = sku;
                    com.valnero.game.network.Networking.getInstance().send(done);
                }
            }
        };
        app = new HeadlessApplication(new WelvaTecGame(phone) {
            @Override
            public void create() {
                Gdx.input = new MockInput() {
                    private InputProcessor processor;

                    @Override
                    public void setInputProcessor(InputProcessor processor) {
                        this.processor = processor;
                    }

                    @Override
                    public InputProcessor getInputProcessor() {
                        return processor;
                    }
                };
                Gdx.gl = gl;
                Gdx.gl20 = gl;
                super.create();
            }
        }, config) {
            @Override
            public com.badlogic.gdx.utils.Clipboard getClipboard() {
                return new com.badlogic.gdx.utils.Clipboard() {
                    @Override
                    public boolean hasContents() {
                        return clipboard != null;
                    }

                    @Override
                    public String getContents() {
                        return clipboard;
                    }

                    @Override
                    public void setContents(String contents) {
                        clipboard = contents;
                    }
                };
            }
        };
        waitFor(() -> SVScreen.getCurrentScreen() != null);
    }

    /** Ends the game and waits for its loop, so that the next test's game starts alone. */
    public void stop() {
        app.exit();
        try {
            ((Thread) field(app, "mainLoopThread")).join(10000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** As a JUnit rule: each test starts on the start screen and stops the game after. */
    @Override
    protected void before() {
        start();
        waitForScreen(MainScreen.class);
    }

    @Override
    protected void after() {
        stop();
    }

    /** Runs the call on the render thread and returns its result. */
    public <T> T onRender(Callable<T> call) {
        CompletableFuture<T> result = new CompletableFuture<T>();
        Runnable run = () -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        };
        if (Thread.currentThread() == GameHarness.field(Gdx.app, "mainLoopThread")) {
            run.run();
        } else {
            Gdx.app.postRunnable(run);
        }
        try {
            return result.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits, frame by frame, until the condition holds on the render thread. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (Gdx.app != null && onRender(() -> condition.getAsBoolean())) {
                return;
            }
            sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** Waits until the current screen is of the given class, and returns it. */
    public <T extends SVScreen> T waitForScreen(Class<T> type) {
        waitFor(() -> type.isInstance(SVScreen.getCurrentScreen()));
        return type.cast(SVScreen.getCurrentScreen());
    }

    /** Touches the actor at its centre and lets go, as a finger would. */
    public void click(Actor actor) {
        clickAt(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /** Touches the actor at a point of its own and lets go. */
    public void clickAt(Actor actor, float x, float y) {
        onRender(() -> {
            Vector2 at = actor.localToStageCoordinates(new Vector2(x, y));
            for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
                InputEvent event = new InputEvent();
                event.setType(type);
                event.setStage(actor.getStage());
                event.setStageX(at.x);
                event.setStageY(at.y);
                actor.fire(event);
            }
            return null;
        });
    }

    /** The actors of the given class on the current stage, in the order they were added. */
    public <T extends Actor> List<T> actors(Class<T> type) {
        return onRender(() -> {
            List<T> found = new ArrayList<T>();
            Stage stage = SVScreen.getCurrentStage();
            for (Actor actor : stage.getActors()) {
                if (type.isInstance(actor)) {
                    found.add(type.cast(actor));
                }
            }
            return found;
        });
    }

    /** Clicks the lobby's game tile at the index (0 solo, 1 Tiến lên, 2 Phỏm, 3 fish, 4 Bầu cua, 5 Tài xỉu). */
    public void tile(int index) {
        Table games = (Table) actors(ScrollPane.class).get(0).getActor();
        List<Actor> tiles = new ArrayList<Actor>();
        for (Actor tile : onRender(() -> games.getChildren().toArray())) {
            if (tile.getClass() != Actor.class && !tile.getClass().isAnonymousClass()) {
                tiles.add(tile);
            }
        }
        click(tiles.get(index));
    }

    /** Waits until a label or button on the stage, dialogs included, shows the text; returns it. */
    public Actor waitForText(String text) {
        Actor[] found = new Actor[1];
        waitFor(() -> (found[0] = withText(SVScreen.getCurrentStage().getRoot(), text)) != null);
        return found[0];
    }

    /** The actor and everything under it, depth first. */
    public static List<Actor> descendants(Actor root) {
        List<Actor> all = new ArrayList<Actor>();
        all.add(root);
        if (root instanceof Group) {
            for (Actor child : ((Group) root).getChildren()) {
                all.addAll(descendants(child));
            }
        }
        return all;
    }

    /** The label under the actor that shows the text, or the button it names; null if none. */
    public static Actor withText(Actor actor, String text) {
        return descendants(actor).stream()
                .filter(each -> each instanceof Label && ((Label) each).getText().toString().equals(text) && each.isVisible())
                .map(label -> label.getParent() instanceof TextButton ? label.getParent() : label)
                .findFirst().orElse(null);
    }

    /** The first actor of the class itself (not a subclass) under the root, depth first, or null. */
    public static <T extends Actor> T find(Actor root, Class<T> type) {
        return descendants(root).stream().filter(each -> each.getClass() == type).map(type::cast).findFirst().orElse(null);
    }

    /** The buttons under the actor that show the text. */
    public List<TextButton> buttons(Actor root, String text) {
        return onRender(() -> descendants(root).stream()
                .filter(each -> each instanceof TextButton && ((TextButton) each).getText().toString().equals(text))
                .map(TextButton.class::cast).collect(java.util.stream.Collectors.toList()));
    }

    /** Types each refused input into the field and submits it; each shows its own message. */
    public void expectRefused(TextField field, Actor submit, String[][] inputsAndMessages) {
        for (String[] refused : inputsAndMessages) {
            type(field, refused[0]);
            click(submit);
            waitForText(refused[1]);
        }
    }

    /** Opens a room from the lobby's Tài xỉu (5) or Bầu cua (4) tile with a room bet of 100, and waits for its screen. */
    public <T extends SVScreen> T quickRoom(SelectGameTypeScreen lobby, int tile, Class<T> screen) {
        tile(tile);
        Actor dialog = (Actor) field(lobby, "gameTypeDialog");
        waitFor(() -> dialog.getStage() != null);
        type(find(dialog, TextField.class), "100");
        click(find(dialog, TextButton.class));
        return waitForScreen(screen);
    }

    /** Answers the screen's dialog with its OK button. */
    public void ok() {
        click((Actor) field(SVScreen.getCurrentScreen(), "okButton"));
    }

    /** Types the text into the field, in place of what it held. */
    public void type(TextField field, String text) {
        onRender(() -> {
            field.setText(text);
            return null;
        });
    }

    /** Presses the key, as the keyboard would. */
    public void press(int keycode) {
        onRender(() -> Gdx.input.getInputProcessor().keyDown(keycode));
    }

    /** A private field of the object, read as the screen holds it. */
    public static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static int accounts;

    public static String newName() {
        return "player" + System.nanoTime() % 100000 + "x" + accounts++;
    }

    /** Registers through RegisterScreen and returns to the screen the dialog leads to. */
    public void register(String name, String password) {
        click(actors(ImageButton.class).get(2));
        waitForScreen(RegisterScreen.class);
        List<TextField> fields = actors(TextField.class);
        type(fields.get(0), name);
        type(fields.get(1), password);
        type(fields.get(2), password);
        type(fields.get(3), "Người chơi");
        type(fields.get(4), "a@b.vn");
        type(fields.get(5), "0912345678");
        click(actors(ImageButton.class).get(0));
    }

    public void logIn(String name, String password) {
        if (onRender(() -> SVScreen.getCurrentScreen() instanceof MainScreen)) {
            click(actors(ImageButton.class).get(0));
        }
        waitForScreen(LoginScreen.class);
        List<TextField> fields = actors(TextField.class);
        type(fields.get(0), name);
        type(fields.get(1), password);
        click(actors(ImageButton.class).get(0));
    }

    public SelectGameTypeScreen registerAndEnterLobby(String name, String password) {
        register(name, password);
        waitForText("Bạn đã đăng kí thành công");
        click(waitForText("Ok"));
        return waitForScreen(SelectGameTypeScreen.class);
    }

    /** Registers, then opens the lobby's top-up button (news result 1: the full screen). */
    public PurchaseScreen topUpScreen() {
        registerAndEnterLobby(newName(), "secret12");
        waitFor(() -> actors(ImageSpriteListener.class).size() == 1);
        click(actors(ImageSpriteListener.class).get(0));
        return waitForScreen(PurchaseScreen.class);
    }

    /** A second player at the table: a plain connection that reads and writes the protocol's lines. */
    public static class Player implements AutoCloseable {
        private final java.net.Socket socket;
        private final java.io.BufferedReader in;
        private final java.io.PrintWriter out;

        /** Connects to the server stand-in and registers an account of its own. */
        public Player() throws java.io.IOException {
            socket = new java.net.Socket("127.0.0.1", Integer.getInteger("server.port"));
            socket.setSoTimeout(10000);
            in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), "UTF-8"));
            out = new java.io.PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
            send("1|2|0|" + newName() + "|secret12|0912345678|a@b.vn|Khách|0|0|");
            await(com.valnero.game.network.packet.system.UserInfoPacket.class);
        }

        public void send(Object line) {
            out.println(line);
        }

        /** Reads lines until a packet of the type comes, and returns it. */
        public <T extends com.valnero.game.network.packet.Packet> T await(Class<T> type) throws java.io.IOException {
            while (true) {
                com.valnero.game.network.packet.Packet packet = com.valnero.game.network.packet.Packet.parsePacket(in.readLine());
                if (type.isInstance(packet)) {
                    return type.cast(packet);
                }
            }
        }

        @Override
        public void close() throws java.io.IOException {
            socket.close();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
