/*
 * Joins a fish's network data from the parent class with how it looks on the client: alive and
 * dead animation frames, a hit polygon and a frame duration. The constructor stores the id and
 * then calls detectSurface, which picks the polygon and frame time from that id.
 * getMilliSecondPerSprite falls back to a value worked out from the alive frame count and the
 * inherited speed when the stored duration is zero.
 */
package com.game.fishshooting.data;

import com.badlogic.gdx.math.Polygon;

public class FishData extends com.valnero.game.network.packet.game.fishshooting.FishData {
    private String id;
    private FishFrame[] aliveImages;
    private FishFrame[] deadImages;
    private Polygon polygon;

    /**
     * Milliseconds each animation frame stays on screen; zero makes getMilliSecondPerSprite
     * compute a value on demand.
     */
    private int milliSecondPerSprite;

    public FishData(String id, FishFrame[] aliveImages, FishFrame[] deadImages) {
        this.aliveImages = aliveImages;
        this.deadImages = deadImages;
        this.id = id;

        // Has to run after id is assigned, because detectSurface chooses everything from it.
        detectSurface();
    }

    public FishFrame[] getAliveImages() {
        return aliveImages;
    }

    public void setAliveImages(FishFrame[] aliveImages) {
        this.aliveImages = aliveImages;
    }

    public FishFrame[] getDeadImages() {
        return deadImages;
    }

    public void setDeadImages(FishFrame[] deadImages) {
        this.deadImages = deadImages;
    }


    /**
     * Starts every fish at 150 ms per frame, then matches the id against a fixed set of names, and
     * only fish1 and fish2 get 250 ms. Each polygon array is a flat list of x,y vertex pairs. An
     * id that matches none of the names leaves polygon null and is printed to standard output.
     */
    private void detectSurface() {
        this.milliSecondPerSprite = 150;

        if ("fish1".equals(id))
        {
            polygon = new Polygon(new float[]{ 0, 20, 38, 15, 55, 25, 38, 32});
            milliSecondPerSprite =  250;
        }
        else if("fish2".equals(id))
        {
            milliSecondPerSprite =  250;
            polygon = new Polygon(new float[]{ 0, 30, 50, 20, 77, 33, 77, 50, 50, 55, 0, 40});
        }
        else if("fish3".equals(id))
        {
            polygon = new Polygon(new float[]{ 0, 35, 50, 20, 73, 35, 73, 40, 50, 55, 0, 40});
        }
        else if("fish4".equals(id))
        {
            polygon = new Polygon(new float[]{ 5, 40, 50, 30, 77, 33, 77, 50, 50, 55, 3, 55});
        }
        else if("fish5".equals(id))
        {
            polygon = new Polygon(new float[]{ 5, 50, 60, 20, 95, 60, 60, 80, 3, 60});
        }
        else if("fish6".equals(id))
        {
            polygon = new Polygon(new float[]{ 0, 50, 30, 30, 40, 25, 70, 20, 90, 30, 90, 60, 70, 70, 0, 60});
        }
        else if("fish7".equals(id))
        {
            polygon = new Polygon(new float[]{ 20, 30, 90, 100, 85, 120, 50, 145, 30, 140, 15, 120 });
        }
        else if("fish8".equals(id))
        {
            polygon = new Polygon(new float[]{ 0, 70, 60, 35, 95, 50, 155, 60, 155, 90, 103, 100, 50, 120});
        }
        else if("fish9".equals(id))
        {
            polygon = new Polygon(new float[]{ 0, 100, 60, 80, 103, 30,135,30, 150, 74, 150,115, 135, 164, 103, 180, 50, 120});
        }
        else if("fish10".equals(id))
        {
            polygon = new Polygon(new float[]{ 15, 100, 30, 50, 103, 30,135,30, 175, 74, 175,115, 135, 164, 103, 180, 35, 140});
        }
        else if("nangtienca".equals(id))
        {
            polygon = new Polygon(new float[]{34,75, 140,148, 330,131, 420,19, 514,101 , 619,135, 633,158, 634,185, 587,223
                    , 506,261, 426,326,326,211, 134,200, 44,266, 0,184});
        }
        else if("shark1".equals(id) || "shark2".equals(id))
        {
            float[] vertices = new float[]{ -84.5f, 68, 22.499985f, 109, 142.5f, 113

                            , 205.5f, 110

                            , 178.5f, 55, 262.5f, 103 , 323.5f, 109, 320.5f, 54, 371.5f, 55, 411.5f, 117,
                    415.5f, 159, 374.5f, 220, 330, 229, 334.5f, 173, 263.5f, 178, 187.5f, 238, 209.5f, 182, 73.5f, 160, -84.5f, 187};

            // shift every x coordinate right by 100
            float[] shifted = new float[vertices.length];
            // Even indices hold x values and odd ones hold y, so only x moves: the first vertex x
            // of -84.5 becomes 15.5 while its y of 68 stays.
            for (int i=0;i<vertices.length;i++)
            {
                if (i%2 == 0)
                    shifted[i] = vertices[i] + 100;
                else
                    shifted[i] = vertices[i];
            }
            polygon = new Polygon(shifted);
        }

        if (polygon == null)
            System.out.println(id);
    }

    /**
     * Returns null for any id that detectSurface did not recognise.
     */
    public Polygon getPolygon() {
        return polygon;
    }

    public String getId() {
        return id;
    }

    public int getMilliSecondPerSprite() {
        // detectSurface always sets 150 or 250, so this branch runs only after
        // setMilliSecondPerSprite(0).
        if (milliSecondPerSprite == 0)
        {
            // Integer division by the alive frame count: 8 frames give 125, plus speed/10, and any
            // sum above 200 is clamped to 200 on the next line.
            setMilliSecondPerSprite(1000/getAliveImages().length+speed/10);
            if (getMilliSecondPerSprite() > 200)
                setMilliSecondPerSprite(200);
        }
        return milliSecondPerSprite;
    }

    public void setMilliSecondPerSprite(int milliSecondPerSprite) {
        this.milliSecondPerSprite = milliSecondPerSprite;
    }
}
