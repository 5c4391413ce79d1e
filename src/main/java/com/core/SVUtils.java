/*
 * Loads game assets on demand and keeps one shared instance per resolved path in static caches.
 * Atlases, skins and fonts sit under a folder chosen from the viewport height, sounds under
 * "sound/", and textures by their raw path. The default skin and font are resolved once and reused
 * by every screen's show(). setScreen() stops the cached sounds and queues the actual screen
 * change on the current screen's stage. The class also reads a provider id from a properties file
 * and sends GET requests through libGDX Net, with itself as the response listener.
 */
package com.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

public class SVUtils implements Net.HttpResponseListener {

    private static BitmapFont defaultFont;
    private static Skin defaultSkin;
    private static String resolutionPath;
    private static HashMap<String, TextureAtlas> atlasCache = new HashMap<String, TextureAtlas>();
    private static HashMap<String, BitmapFont> fontCache = new HashMap<String, BitmapFont>();
    private static HashMap<String, Skin> skinCache = new HashMap<String, Skin>();
    private static HashMap<String, Sound> soundCache = new HashMap<String, Sound>();
    private static HashMap<String, byte[]> byteCache = new HashMap<String, byte[]>();
    private static HashMap<String, Texture> textureCache = new HashMap<String, Texture>();
    private static ShapeRenderer shapeRenderer;

    /**
     * The key includes the explicit resolution folder, so the same atlas name at two levels is
     * cached twice.
     */
    public static TextureAtlas getTextureAtlas(String atlas, int resolution) {
        atlas = "atlas/" + getResolutionPath(resolution) + "/" + atlas;
        if (atlasCache.containsKey(atlas)) {
            return atlasCache.get(atlas);
        } else {
            TextureAtlas textureAtlas = new TextureAtlas(atlas);
            atlasCache.put(atlas, textureAtlas);
            return textureAtlas;
        }
    }

    public static TextureAtlas getTextureAtlas(String atlas) {

        // Uses the folder picked from the viewport height, so "newgui.atlas" resolves to
        // atlas/<folder>/newgui.atlas, which is both the load path and the cache key.
        atlas = "atlas/" + getResolutionPath() + "/" + atlas;
        if (atlasCache.containsKey(atlas)) {
            return atlasCache.get(atlas);
        } else {
            TextureAtlas textureAtlas = new TextureAtlas(atlas);
            atlasCache.put(atlas, textureAtlas);
            return textureAtlas;
        }
    }

    public static Skin getSkin(String skinPath) {
        // Loaded as an internal file under skin/<folder>/ and cached by that full path.
        skinPath = "skin/" + getResolutionPath() + "/" + skinPath;
        if (skinCache.containsKey(skinPath)) {
            return skinCache.get(skinPath);
        } else {
            Skin skin = new Skin(Gdx.files.internal(skinPath));
            skinCache.put(skinPath, skin);
            return skin;
        }
    }

    public static BitmapFont getFont(String fontPath) {
        return getFont(fontPath, false);
    }

    /**
     * With needInstance the caller gets a fresh, uncached font and owns its disposal. Otherwise
     * the shared cached font is returned, which callers must not dispose.
     */
    public static BitmapFont getFont(String fontPath, boolean needInstance) {
        fontPath = "font/" + getResolutionPath() + "/" + fontPath;
        if (needInstance) {
            return new BitmapFont(Gdx.files.internal(fontPath));
        } else {
            if (fontCache.containsKey(fontPath)) {
                return fontCache.get(fontPath);
            } else {
                BitmapFont font = new BitmapFont(Gdx.files.internal(fontPath));
                fontCache.put(fontPath, font);
                return font;
            }
        }
    }

    /**
     * Resolved once and then shared by every screen. Settings.defaultSkin names the file.
     */
    public static Skin getDefaultSkin() {
        if (defaultSkin == null) {
            defaultSkin = getSkin(Settings.defaultSkin);
        }
        return defaultSkin;
    }

    public static BitmapFont getDefaultFont() {
        if (defaultFont == null) {
            defaultFont = getFont(Settings.defaultFont);
        }
        return defaultFont;
    }

    /**
     * Levels 1 to 3 map to their own folder names. Any other value, including 0 or negatives,
     * falls to the fourth folder.
     */
    private static String getResolutionPath(int resolutionLevel) {
        String resolutionPath;
        if (resolutionLevel == 1) {
            resolutionPath = "240320";
        } else if (resolutionLevel == 2) {
            resolutionPath = "320480";
        } else if (resolutionLevel == 3) {
            resolutionPath = "480800";
        } else {
            resolutionPath = "640960";
        }
        return resolutionPath;
    }

    /**
     * Computed once from SVScreen.VIEW_PORT_HEIGHT and cached. Since 540 is above 480, this picks
     * level 4's folder.
     */
    private static String getResolutionPath() {
        if (resolutionPath == null || "".equals(resolutionPath)) {
            int height = SVScreen.VIEW_PORT_HEIGHT;
            int resolutionLevel;
            if (height <= 240) {
                resolutionLevel = 1;
            } else if (height <= 320) {
                resolutionLevel = 2;
            } else if (height <= 480) {
                resolutionLevel = 3;
            } else {
                resolutionLevel = 4;
            }
            resolutionPath = getResolutionPath(resolutionLevel);
        }
        return resolutionPath;
    }

    /**
     * Cached under the sound/ prefix. These are the sounds that setScreen() stops.
     */
    public static Sound getSound(String soundPath) {
        soundPath = "sound/" + soundPath;
        if (soundCache.containsKey(soundPath)) {
            return soundCache.get(soundPath);
        } else {
            Sound sound = Gdx.audio.newSound(Gdx.files.internal(soundPath));
            soundCache.put(soundPath, sound);
            return sound;
        }
    }

    /**
     * Loaded once per internal path and shared, like the atlases, since nothing disposes them.
     */
    public static Texture getTexture(String path) {
        if (!textureCache.containsKey(path)) {
            textureCache.put(path, new Texture(Gdx.files.internal(path)));
        }
        return textureCache.get(path);
    }

    /**
     * One ShapeRenderer (auto shape type) shared by every card, fish and seat, since nothing
     * disposes theirs.
     */
    public static ShapeRenderer getShapeRenderer() {
        if (shapeRenderer == null) {
            shapeRenderer = new ShapeRenderer();
            shapeRenderer.setAutoShapeType(true);
        }
        return shapeRenderer;
    }

    /**
     * Changes the skin's shared TextButtonStyle, so every button using that style is affected.
     * Both textures come from the shared texture cache.
     */
    public static TextButton.TextButtonStyle getButtonStyle() {
        Skin skin = getDefaultSkin();
        TextButton.TextButtonStyle style = skin.get(TextButton.TextButtonStyle.class);
        style.up = new SpriteDrawable(
                new Sprite(getTexture("resource/layout/ui_button_unactive.png")));
        style.down = new SpriteDrawable(
                new Sprite(getTexture("resource/layout/ui_button_active.png")));
        return style;
    }

    /**
     * Every cached sound is stopped first. The switch itself runs as an action on the current
     * screen's stage, so it happens during that screen's next stage.act() in render rather than
     * partway through a frame. If the running screen is not an SVScreen, no switch is queued.
     */
    public static void setScreen(final SVScreen screen) {
        for (Sound sound : soundCache.values()) {
            sound.stop();
        }
        final Game game = (Game) Gdx.app.getApplicationListener();
        if (game.getScreen() instanceof SVScreen) {
            final SVScreen currentScreen = (SVScreen) game.getScreen();

            currentScreen.stage.addAction(new Action() {

                @Override
                public boolean act(float delta) {
                    try {
                        game.setScreen(screen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Each call wraps a fresh Sprite copy, so changing one drawable's sprite leaves the others
     * unchanged.
     */
    public static SpriteDrawable getButtonBack() {
        Sprite bg = SVScreen.getSprite("newgui.atlas", "button-thoat");
        return new SpriteDrawable(new Sprite(bg));
    }

    public static SpriteDrawable getButtonReturn() {
        Sprite bg = SVScreen.getSprite("newgui.atlas", "Button-return");
        return new SpriteDrawable(new Sprite(bg));
    }

    /**
     * Returns 0 when the properties file is absent or cannot be read, otherwise the integer stored
     * under providerid.
     */
    public static int getProviderId() {
        FileHandle fileHandle = Gdx.files
                .internal("data/providerid.properties");
        int providerId = 0;
        if (fileHandle.exists()) {
            Properties properties = new Properties();
            InputStream input = fileHandle.read();
            try {
                properties.load(input);
                String id = properties.getProperty("providerid");
                providerId = Integer.parseInt(id);
            } catch (IOException e) {
            } finally {
                StreamUtils.closeQuietly(input);
            }
        }
        return providerId;
    }

    /**
     * Returns the cached bytes when present. On a miss it sends an asynchronous GET with this
     * object as listener and returns null at once.
     */
    public byte[] downloadByte(String url) {
        byte[] b = null;
        if (byteCache.containsKey(url)) {
            b = byteCache.get(url);
        } else {
            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setUrl(url);
            Gdx.net.sendHttpRequest(request, this);
        }
        return b;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {

    }

    @Override
    public void failed(Throwable t) {

    }

    @Override
    public void cancelled() {

    }
}
