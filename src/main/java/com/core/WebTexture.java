/*
 * Downloads an image over HTTP, cuts it to a circle and hands the resulting sprite to a listener.
 * Sprites are cached by URL in a static map that every instance shares. The constructor either
 * answers from that cache or sends a GET request with itself as the response listener.
 * handleHttpResponse stores the bytes and posts the decoding to the render thread, where the
 * pixmaps, texture and sprite are built and the cache is filled.
 */
package com.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valnero.game.component.SpriteListener;

import java.util.HashMap;

public class WebTexture implements Net.HttpResponseListener {

    private static HashMap<String, Sprite> cache = new HashMap<String, Sprite>();
    /**
     * Written on the network thread in handleHttpResponse and read on the render thread in
     * processTextureBytes, hence volatile.
     */
    private volatile byte[] textureBytes;

    private String url;

    private SpriteListener listener;

    public WebTexture(String url, SpriteListener image) {
        // A cached URL is answered at once and sends no request; url and listener then stay null.
        if (cache.containsKey(url)) {
            image.changeSprite(cache.get(url));
        } else {
            this.url = url;
            this.listener = image;
            downloadTextureBytes();
        }
    }

    public static Pixmap roundPixmap(Pixmap pixmap) {
        double radius;
        int width = pixmap.getWidth();
        int height = pixmap.getHeight();
        Pixmap output = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        double dest_x,dest_y,dest_r;
        // circular scan
        radius = width / 2.0;
        for (int i = 0; i < height; i++) // row scan
            for (int j = 0; j < width; j++) // cols scan
            {
                dest_x = radius - j;
                dest_y = radius - i;
                dest_r = Math.sqrt(Math.pow(dest_x, 2) + Math.pow(dest_y, 2));
                if (dest_r < radius) // in circle
                {
                    output.drawPixel(j, i, pixmap.getPixel(j, i));
                } else // out circle
                {
                    output.drawPixel(j, i, 0x00000001); // transparent
                }
            }
        return output;
    }

    private void downloadTextureBytes() {
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        request.setUrl(url);
        Gdx.net.sendHttpRequest(request, this);
    }

    private void processTextureBytes() {
        try {
            // Decodes the encoded image file bytes into pixels.
            Pixmap pixmap = new Pixmap(textureBytes, 0, textureBytes.length);
            Pixmap rounded = roundPixmap(pixmap);
            Texture gdxTexture = new Texture(rounded);
            // The texture holds its own copy, so both pixmaps are released here.
            pixmap.dispose();
            rounded.dispose();
            Sprite sprite = new Sprite(gdxTexture);
            cache.put(url, sprite);
            listener.changeSprite(sprite);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Runs on success and on failure, so the downloaded bytes are not kept after this
            // attempt.
            textureBytes = null;
        }
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        textureBytes = httpResponse.getResult();
        // Textures need the GL context, which only the render thread has, so the work is posted
        // there rather than done on the network thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override public void run() {
                processTextureBytes();
            }
        });
    }

    @Override
    public void failed(Throwable t) {

    }

    @Override
    public void cancelled() {

    }
}
