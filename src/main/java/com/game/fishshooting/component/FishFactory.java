/*
 * Cuts the fish, shark and boss images into animation frames once, when the class loads, and turns
 * them into cached per-fish frame sets that new Fish actors are built from. The static block calls
 * loadFish, which fills the frames map keyed by full frame name. getFishData then picks the frames
 * for one fish name, sorts them into play order, splits them into MOVE and CAPTURE frames, and
 * caches the resulting FishData. getFish looks up that FishData by the name in a network packet
 * and copies the packet's hp, speed, create time and name onto a new Fish.
 */
package com.game.fishshooting.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.game.fishshooting.data.FishData;
import com.game.fishshooting.data.FishFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FishFactory {
    public final static String FISH1 = "fish1";
    public final static String FISH2 = "fish2";
    public final static String FISH3 = "fish3";
    public final static String FISH4 = "fish4";
    public final static String FISH5 = "fish5";
    public final static String FISH6 = "fish6";
    public final static String FISH7 = "fish7";
    public final static String FISH8 = "fish8";
    public final static String FISH9 = "fish9";
    public final static String FISH10 = "fish10";

    public final static String BOSS1 = "nangtienca";
    public final static String BOSS2 = "shark1";
    public final static String BOSS3 = "shark2";

    /**
     * Filled lazily by getFishData, one entry per requested fish name, so every Fish of a kind
     * shares one FishData and its frame arrays.
     */
    private static Map<String, FishData> fishCache = new HashMap<>();

    private static HashMap<String, FishFrame> frames = new HashMap<String, FishFrame>();

    static {
        loadFish();
    }

    public static void loadFish() {
        // Ten sheets, fish1 to fish10, each a vertical stack of frames one above another.
        for (int i = 1; i < 11; i++) {
            TextureRegion fish = new TextureRegion(new Texture(Gdx.files.internal("resource/fish" + i + ".png")));
            int sprite;
            // Frame rows per sheet: 12 for fish6, fish8 and fish9, 10 for fish7 and fish10, and 8
            // for the rest.
            if (i == 6 || i == 8 || i == 9)
                sprite = 12;
            else if (i == 7 || i == 10)
                sprite = 10;
            else
                sprite = 8;

            int w = fish.getRegionWidth();
            // Integer division, so any leftover pixel rows at the bottom of a sheet are never
            // used; for example, a 970-pixel sheet with 8 rows gives 121-pixel frames.
            int h = fish.getRegionHeight() / sprite;

            for (int j = sprite; j > 0; j--) {
                TextureRegion reg = new TextureRegion(fish);
                reg.setRegion(0, (j - 1) * h, w, h);
                // The suffix is padded to two digits, e.g. fish3_07, so sorting by name matches
                // frame order. The last four rows (sprite - j below 4, so j = 8, 7, 6, 5 for an
                // 8-row sheet) become CAPTURE frames and the rest MOVE frames.
                FishFrame fishFrame = new FishFrame("fish" + i + "_" + (j >= 10 ? j : ("0" + j)), "fish" + i,
                        new SpriteDrawable(new Sprite(reg)), false, sprite - j < 4 ? FishFrame.CAPTURE : FishFrame.MOVE, j, 0, 0);
                frames.put(fishFrame.getFullFrameName(), fishFrame);
            }
        }

        // Both shark sheets always have 12 rows and are cut the same way as the fish sheets.
        for (int i = 1; i < 3; i++) {
            TextureRegion fish = new TextureRegion(new Texture(Gdx.files.internal("resource/shark" + i + ".png")));
            int sprite = 12;

            int w = fish.getRegionWidth();
            int h = fish.getRegionHeight() / sprite;

            for (int j = sprite; j > 0; j--) {
                TextureRegion reg = new TextureRegion(fish);
                reg.setRegion(0, (j - 1) * h, w, h);
                FishFrame fishFrame = new FishFrame("shark" + i + "_" + (j >= 10 ? j : ("0" + j)), "shark" + i,
                        new SpriteDrawable(new Sprite(reg)), false, sprite - j < 4 ? FishFrame.CAPTURE : FishFrame.MOVE, j, 0, 0);
                frames.put(fishFrame.getFullFrameName(), fishFrame);
            }
        }

        // The boss comes as 15 separate images numbered 0 to 14 rather than one sheet, and each
        // one is a MOVE frame, so this boss gets no CAPTURE frames.
        for (int i = 0; i < 15; i++) {
            String animationName = "nangtienca" + "__00" + (i < 10 ? ("0" + i) : i);
            TextureRegion fish = new TextureRegion(new Texture(Gdx.files.internal("nangtienca/" + animationName + ".png")));
            FishFrame fishFrame = new FishFrame(animationName, "nangtienca",
                    new SpriteDrawable(new Sprite(fish)), false, FishFrame.MOVE, i, 0, 0);
            frames.put(fishFrame.getFullFrameName(), fishFrame);
        }
    }

    private static FishData getFishData(String fishName) {
        FishData fishData;
        if (fishCache.containsKey(fishName)) {
            fishData = fishCache.get(fishName);
        } else {
            List<FishFrame> aliveSprite = new LinkedList<>();
            List<FishFrame> deadSprite = new LinkedList<>();

            // Runs only on a cache miss; it scans every loaded frame, not just this fish's.
            List<FishFrame> frameList = new ArrayList<>(frames.values());
            // Sorting by full name puts frames in play order because of the zero padding: fish6_02
            // comes before fish6_10, which would not hold for "2" against "10".
            Collections.sort(frameList, new Comparator<FishFrame>() {
                @Override
                public int compare(FishFrame o1, FishFrame o2) {
                    return o1.getFullFrameName().compareTo(o2.getFullFrameName());
                }
            });
            for (FishFrame frame : frameList) {
                if (frame.getFrameName().equals(fishName)) {
                    Sprite sprite = frame.getSprite().getSprite();
                    // This changes the shared Sprite inside the frame's drawable. With the zero
                    // offsets set by loadFish, the sprite's lower-left corner ends up at (0, 0).
                    sprite.setCenter(frame.getOffsetX() + sprite.getWidth() / 2, frame.getOffsetY() + sprite.getHeight() / 2);
                    if (frame.getState() == FishFrame.MOVE) {
                        aliveSprite.add(frame);
                    } else if (frame.getState() == FishFrame.CAPTURE) {
                        deadSprite.add(frame);
                    }
                }
            }

            FishFrame[] aliveFramesArray = new FishFrame[aliveSprite.size()];
            aliveSprite.toArray(aliveFramesArray);

            FishFrame[] deadFramesArray = new FishFrame[deadSprite.size()];
            deadSprite.toArray(deadFramesArray);

            // A name that matches no frame still yields a FishData with two empty arrays, and that
            // FishData is cached too.
            fishData = new FishData(fishName, aliveFramesArray, deadFramesArray);
            fishCache.put(fishName, fishData);
        }


        return fishData;
    }

    /**
     * The parameter is the network packet type that shares a name with the data FishData used
     * above; its fishName is the cache key.
     */
    public static Fish getFish(com.valnero.game.network.packet.game.fishshooting.FishData fishData) {
        FishData data = getFishData(fishData.fishName);
        Fish fish = new Fish(data);
        fish.setHp(fishData.hp);
        fish.setSpeed(fishData.speed);
        fish.setCreateTime(fishData.createTime);
        fish.setName(fishData.fishName);
        return fish;
    }
}
