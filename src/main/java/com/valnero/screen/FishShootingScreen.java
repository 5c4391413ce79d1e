/*
 * Runs a networked fish-shooting table on a scene2d stage. The server decides every shot, hit, gun
 * change and kill, and this screen only sends requests and draws what comes back. Taps and the gun
 * buttons send packets; handlePacket then spawns bullets, switches gun types, rebuilds guns or
 * fish, and animates coin payouts. Fish are built from the stored fish info and placed along a
 * three-leg route according to elapsed server time. Guns are seated by actor id, with the view
 * turned 180 degrees for the far side. Each paintGUI call runs findHit, which tests the local
 * player's own bullets against the fish and reports hits; guns, fishes, bullets and allBullets are
 * the state these paths share.
 */
package com.valnero.screen;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.core.SVScreen;
import com.core.SVUtils;
import com.game.fishshooting.component.BulletFactory;
import com.game.fishshooting.component.Coin;
import com.game.fishshooting.component.Fish;
import com.game.fishshooting.component.FishFactory;
import com.game.fishshooting.component.Gun;
import com.game.fishshooting.component.GunBullet;
import com.game.fishshooting.data.GunData;
import com.game.fishshooting.data.RouteData;
import com.game.fishshooting.util.MathUtils;
import com.game.fishshooting.util.Util;
import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.bean.FishDataManager;
import com.valnero.game.bean.User;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.game.fishshooting.ChangeGunPacket;
import com.valnero.game.network.packet.game.fishshooting.FishData;
import com.valnero.game.network.packet.game.fishshooting.FishInfoPacket;
import com.valnero.game.network.packet.game.fishshooting.FishKilledPacket;
import com.valnero.game.network.packet.game.fishshooting.GunDataPacket;
import com.valnero.game.network.packet.game.fishshooting.HitPacket;
import com.valnero.game.network.packet.game.fishshooting.ShootPacket;
import com.valnero.game.network.packet.room.RoomChangedPacket;
import com.valnero.game.network.packet.system.MoneyChangedPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class FishShootingScreen extends SVScreen {
    /**
     * Invisible actor covering the whole screen; a click on it becomes a shoot request at the
     * clicked point.
     */
    private Actor touchListener;
    /**
     * Guns keyed by actor id, replaced as a whole each time initGuns runs.
     */
    private HashMap<Integer, Gun> guns;
    private ImageButton prevGun, nextGun, back;
    /**
     * Only bullets fired by the local player, so this client tests and reports hits for its own
     * shots alone.
     */
    private List<GunBullet> bullets;
    /**
     * Every bullet on screen from any player, keyed by server bullet id, so a HitPacket can find
     * the bullet and play its hit.
     */
    private Map<Long, GunBullet> allBullets;
    private Map<Integer, Fish> fishes; //fishId = fish
    private Label money;
    private Label newStageLabel;
    /**
     * Stage number of the fish set now shown; a FishInfoPacket with a different stage triggers a
     * rebuild.
     */
    private int currentStage;
    /**
     * Last gun table from the server; while it is null, initGuns gives every player GUN1.
     */
    private GunDataPacket gunData;
    private Label currentStageLabel;

    /**
     * Local player's gun, set in initGuns and read by the tap and gun-button listeners, so a tap
     * before initGuns sets it throws a NullPointerException.
     */
    private Gun ownerGun;

    @Override
    protected void init() {
        newStageLabel = new Label("Màn : ", Util.getDefaultSkin());
        newStageLabel.setAlignment(Align.center);
        // Starts fully transparent; createFishes fades it in and out when a stage begins.
        newStageLabel.addAction(alpha(0));
        newStageLabel.setFontScale(3);

        touchListener = new Actor();
        touchListener.setWidth(getWidth());
        touchListener.setHeight(getHeight());

        touchListener.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The bullet does not appear here; it is created only when the server echoes a
                // ShootPacket back.
                shotBullet(ownerGun.getData().getGunType(), x, y);
            }
        });

        bullets = new LinkedList<>();
        fishes = new HashMap<>();
        allBullets = new HashMap<>();

        SpriteDrawable prevUp = new SpriteDrawable(new Sprite(SVUtils.getTexture("resource/cannon_minus.png")));
        SpriteDrawable prevDown = new SpriteDrawable(new Sprite(SVUtils.getTexture("resource/cannon_minus_down.png")));
        SpriteDrawable nextUp = new SpriteDrawable(new Sprite(SVUtils.getTexture("resource/cannon_plus.png")));
        SpriteDrawable nextDown = new SpriteDrawable(new Sprite(SVUtils.getTexture("resource/cannon_plus_down.png")));

        prevGun = new ImageButton(prevUp, prevDown);
        nextGun = new ImageButton(nextUp, nextDown);

        prevGun.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int gunType = ownerGun.getData().getGunType();
                gunType--;

                // Gun types wrap within GUN1 to GUN9. The local gun only changes when the server
                // answers with a ChangeGunPacket.
                if (gunType < GunData.GUN1)
                    gunType = GunData.GUN9;
                changeGun(gunType);
            }
        });

        nextGun.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Mirror of the minus button: stepping past GUN9 wraps around to GUN1.
                int gunType = ownerGun.getData().getGunType();
                gunType++;

                if (gunType > GunData.GUN9)
                    gunType = GunData.GUN1;
                changeGun(gunType);
            }
        });

        getTextureAtlas("thanbai.atlas");

        back = new ImageButton(SVUtils.getButtonBack());
        back.setPosition(10, 10);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameManager.leaveRoom();
            }
        });

        currentStageLabel = new Label("Màn", defaultSkin);
        // Shows the owner's balance for the current room's bet type; a MoneyChangedPacket later
        // rewrites the same text.
        money = new Label("Tiền: " + UserManager.getOwner().getMoney(GameManager.getCurrentRoom().getBetType()), defaultSkin);
        // Anchored near the top-right corner, 100 px from the right edge and 10 px from the top,
        // with the money label directly below it.
        currentStageLabel.setPosition(getWidth() - currentStageLabel.getWidth() - 100, getHeight() - currentStageLabel.getHeight() - 10);
        money.setPosition(currentStageLabel.getX(), currentStageLabel.getY() - money.getHeight());
        money.setColor(Color.RED);
        currentStageLabel.setColor(Color.RED);

        // Order matters: createFishes writes into the stage labels and initGuns positions prevGun,
        // nextGun and back, so all of these must already exist.
        createFishes();
        initGuns();

        Sound backgroundSound;

        // Picks one of two background tracks with roughly equal chance and loops it.
        if (Math.random() > 0.5)
            backgroundSound = SVUtils.getSound("music_2.mp3");
        else
            backgroundSound = SVUtils.getSound("sound_background.mp3");

        backgroundSound.loop();
    }

    @Override
    protected Image getBackground() {
        return new Image(new Sprite(SVUtils.getTexture("resource/background.jpg")));
    }

    /**
     * Only asks the server; the local gun type changes when the ChangeGunPacket reply reaches
     * handlePacket.
     */
    protected void changeGun(int gunType) {
        ChangeGunPacket changeGunPacket = new ChangeGunPacket();
        changeGunPacket.gunType = gunType;

        Networking.getInstance().send(changeGunPacket);
    }

    /**
     * Rebuilds the fish set from the stored FishInfoPacket and does nothing if none is stored. It
     * updates both stage labels, plays the banner and kills off the current fish. Then, for each
     * fish with hp left, it mirrors the route for actor ids 2 and up, works out which leg the fish
     * should be on by now, and adds it to the stage and to the map.
     */
    private void createFishes() {
        FishInfoPacket fishInfo = FishDataManager.getFishInfo();

        if (fishInfo == null) return;

        currentStageLabel.setText("Màn " + fishInfo.stage);
        newStageLabel.setText("Màn " + fishInfo.stage);

        SequenceAction m = sequence();

        // The move to the screen centre has no duration and so applies at once; the sequence then
        // shows the label, slides it 200 px right over one second with an elastic ease, and fades
        // it out over half a second.
        newStageLabel.addAction(Actions.moveTo(getWidth() / 2 - newStageLabel.getWidth(), getHeight() / 2));
        m.addAction(alpha(1));
        m.addAction(moveBy(200, 0, 1, Interpolation.elastic));
        m.addAction(alpha(0, 0.5f, Interpolation.sine));

        newStageLabel.addAction(m);

        // Old fish die with no killer, and the map is then cleared so their ids cannot match later
        // packets.
        if (fishes != null) {
            for (Fish fish : fishes.values()) {
                if (fish.hasParent()) {
                    fish.die(null);
                }
            }

            fishes.clear();
        }

        currentStage = fishInfo.stage;

        for (int i = 0; i < fishInfo.data.length; i++) {
            FishData data = fishInfo.data[i];

            if (data.hp <= 0) {
                System.out.println("fish " + data.fishId + " is dead");
                continue;
            }

            Fish fish = FishFactory.getFish(data);
            fish.setFishId(data.fishId);

            int width = (int) getWidth();
            int height = (int) getHeight();

            // Actor ids 2 and up sit on the opposite side, so every route point is mirrored
            // through the screen centre: on an 800x480 screen, a start of (100, 50) becomes (700,
            // 430). The mirrored values are written into the FishData objects themselves.
            if (UserManager.getOwner().getActorId() >= 2) {
                data.fromX = width - data.fromX;
                data.fromX2 = width - data.fromX2;
                data.fromX3 = width - data.fromX3;
                data.destX = width - data.destX;
                data.destX2 = width - data.destX2;
                data.destX3 = width - data.destX3;

                data.fromY = height - data.fromY;
                data.fromY2 = height - data.fromY2;
                data.fromY3 = height - data.fromY3;
                data.destY = height - data.destY;
                data.destY2 = height - data.destY2;
                data.destY3 = height - data.destY3;
            }

            Vector2 p1From = new Vector2(data.fromX, data.fromY);
            Vector2 p1To = new Vector2(data.destX, data.destY);

            Vector2 p2From = new Vector2(data.fromX2, data.fromY2);
            Vector2 p2To = new Vector2(data.destX2, data.destY2);

            Vector2 p3From = new Vector2(data.fromX3, data.fromY3);
            Vector2 p3To = new Vector2(data.destX3, data.destY3);
            RouteData[] routeData = null;

            // Distance covered is speed times elapsed milliseconds over 1000. For example, speed
            // 100 and 2500 ms elapsed give 250 units; with legs of 200, 150 and 300, 250 exceeds
            // 200 but not 350, so currentRoute becomes 1.
            if (data.createTime < MathUtils.getServerTime()) { //con ca da xuat hien
                int currentRoute = 0;
                float movedRange = MathUtils.getServerTime() - data.createTime;
                movedRange = data.speed * movedRange / 1000.0f;

                float totalRange = MathUtils.getDistance(p1From, p1To);

                if (totalRange < movedRange) {
                    currentRoute++;

                    totalRange += MathUtils.getDistance(p2From, p2To);
                    if (totalRange < movedRange) {
                        currentRoute++;

                        totalRange += MathUtils.getDistance(p3From, p3To);
                        // A fish that has run past the end of all three legs is skipped and never
                        // added to the map.
                        if (totalRange < movedRange)
                            continue;
                    }
                }

                // Still on the first leg, so the first route starts at the position
                // MathUtils.calculatePosition gives for this creation time and speed, followed by
                // the two remaining legs in full.
                if (currentRoute == 0) {
                    Vector2 position = MathUtils.calculatePosition(data.createTime, data.speed, p1From.x, p1From.y, p1To.x, p1To.y);

                    routeData = new RouteData[3];
                    routeData[0] = new RouteData(position, p1To);
                    routeData[1] = new RouteData(p2From, p2To);
                    routeData[2] = new RouteData(p3From, p3To);
                } else if (currentRoute == 1) {
                    // Time to finish leg one, in milliseconds, is added to createTime so leg two
                    // is timed from when the fish reached it; for example, 200 units at speed 100
                    // gives 2000 ms.
                    float distance = MathUtils.getDistance(p1From, p1To);
                    long time = (long) ((distance / data.speed) * 1000);

                    Vector2 position = MathUtils.calculatePosition(data.createTime + time, data.speed, p2From.x, p2From.y, p2To.x, p2To.y);

                    routeData = new RouteData[2];
                    routeData[0] = new RouteData(position, p2To);
                    routeData[1] = new RouteData(p3From, p3To);
                } else {
                    // Same timing for leg three, based on the combined length of legs one and two;
                    // that sum is truncated to an int before use.
                    float distance = (int) (MathUtils.getDistance(p1From, p1To) + MathUtils.getDistance(p2From, p2To));
                    long time = (long) ((distance / data.speed) * 1000);

                    Vector2 position = MathUtils.calculatePosition(data.createTime + time, data.speed, p3From.x, p3From.y, p3To.x, p3To.y);

                    routeData = new RouteData[1];
                    routeData[0] = new RouteData(position, p3To);
                }
            } else {
                // A fish not yet due starts at the beginning of leg one with all three legs.
                routeData = new RouteData[3];
                routeData[0] = new RouteData(p1From, p1To);
                routeData[1] = new RouteData(p2From, p2To);
                routeData[2] = new RouteData(p3From, p3To);
            }

            fish.addRoute(routeData);
            stage.addActor(fish);
            // Sent to the back so it draws beneath the actors already on the stage.
            fish.toBack();

            fishes.put(data.fishId, fish);
        }
    }

    /**
     * Replaces the guns with one per player in the current room. Each gun takes its type from the
     * last GunDataPacket if there is one, and is seated in a screen corner chosen from its actor
     * id, rotated when the local player is on the far side. The local player's gun becomes
     * ownerGun, and the minus and plus buttons are placed beside it.
     */
    private void initGuns() {
        // Old guns have their actions cleared and are taken off the stage before the map is
        // replaced.
        if (guns != null) {
            for (Gun gun : guns.values()) {
                gun.clear();
                gun.remove();
            }
        }

        guns = new HashMap<>();

        List<User> players = new ArrayList<>(GameManager.getCurrentRoom().getPlayers().values());
        User owner = UserManager.getOwner();

        // The flip covers actor ids 2 and 3 only, while createFishes mirrors routes for every id
        // of 2 or more.
        boolean isFlip = owner.getActorId() == 2 || owner.getActorId() == 3;

        for (int i = 0; i < players.size(); i++) {
            Gun gun;

            User playerInfo = players.get(i);

            if (gunData != null) {
                // If the player's actor id is missing from actorIds, index stays 0 and the first
                // entry's gun data is used.
                int index = 0;

                for (int j = 0; j < gunData.actorIds.length; j++) {
                    if (gunData.actorIds[j] == playerInfo.getActorId()) {
                        index = j;
                        break;
                    }
                }

                gun = new Gun(new GunData(gunData.gunData[index]));
            } else
                gun = new Gun(new GunData(GunData.GUN1));

            int index = playerInfo.getActorId();

            if (isFlip) {
                // The flipped seat comes from the actor id: 0 and 1 become 2 and 3, and the rest
                // become the actor id minus 2.
                if (index < 2) {
                    index = index + 2;
                } else
                    index = index - 2;
            }

            Vector2 position;

            // Seats 0 and 1 are at the bottom quarter points, seat 2 is top right, and seat 3 or
            // any other value is top left. For example, with local actor 2 on 800x480, its own gun
            // goes to seat 0 at (200, 20) and actor 0 goes to seat 2 at (600, 460).
            if (index == 0)
                position = new Vector2(getWidth() / 4, 20);
            else if (index == 1)
                position = new Vector2(getWidth() / 4 * 3, 20);
            else if (index == 2)
                position = new Vector2(getWidth() / 4 * 3, getHeight() - 20);
            else
                position = new Vector2(getWidth() / 4, getHeight() - 20);

            gun.setPosition(position.x, position.y);
            // The initial aim points at the top-right corner of the screen.
            gun.setRotation(MathUtils.getAngleBetweenTwoPoints(position.x, position.y, getWidth(), getHeight()));
            // Guns ignore touches so taps over them still reach the full-screen shoot actor.
            gun.setTouchable(Touchable.disabled);

            // Top-row guns are flipped.
            if (index > 1)
                gun.flip();

            guns.put(playerInfo.getActorId(), gun);

            if (playerInfo.getActorId() == UserManager.getOwner().getActorId()) {
                ownerGun = gun;

                // The minus button sits 70 px left of the local gun and the plus button 30 px
                // right of it, both 20 px lower.
                prevGun.setPosition(gun.getX() - 70, gun.getY() - 20);
                nextGun.setPosition(gun.getX() + 30, gun.getY() - 20);
            }
        }

        for (Gun gun : guns.values()) {
            stage.addActor(gun);
        }

        // The buttons and back are raised above the guns just added, so the guns do not cover
        // them.
        if (nextGun != null && prevGun != null) {
            nextGun.toFront();
            prevGun.toFront();
            back.toFront();
        }
    }

    @Override
    protected List<Actor> getComponents(List<Actor> actors) {
        actors.add(newStageLabel);
        actors.add(touchListener);
        actors.add(nextGun);
        actors.add(prevGun);
        actors.add(back);
        actors.add(currentStageLabel);
        actors.add(money);

        return actors;
    }

    @Override
    public void paintGUI(Batch batch) {
        // Hit detection runs on each paintGUI call; nothing is drawn here.
        findHit();
    }

    /**
     * For each of the local player's bullets, drops it if it is off the stage or outside the
     * screen. Otherwise, if its polygon touches any fish, it sends one HitPacket naming every fish
     * its web polygon overlaps. The bullet itself stays listed until the server's HitPacket
     * removes it, so it can be reported again on later passes until then.
     */
    public synchronized void findHit() {
        // Removals are collected and applied after the loop, so the list is not changed while it
        // is being iterated.
        List<GunBullet> hitBullets = new LinkedList<>();

        for (GunBullet bullet : bullets) {
            if (!bullet.hasParent()) {
                hitBullets.add(bullet);
                continue;
            }

            if (bullet.getX() < 0 || bullet.getY() < 0 || bullet.getX() > getWidth() || bullet.getY() > getHeight()) {
                hitBullets.add(bullet);
                continue;
            }

            Polygon polygon = bullet.getPolygon();

            for (Fish fish : fishes.values()) {
                // The trigger is the bullet polygon, but the ids sent come from the web polygon,
                // so one hit can name several fish, or none at all.
                if (fish.isCollision(polygon)) {
                    //Server xử lý thằng chó này dính đòn :D
                    HitPacket hitPacket = new HitPacket();
                    hitPacket.bulletId = bullet.getBulletId();

                    List<Integer> fishIds = new LinkedList<>();

                    for (Fish hitFish : fishes.values()) {
                        if (Intersector.overlapConvexPolygons(hitFish.getPolygon(), bullet.getWebPolygon())) {
                            fishIds.add(hitFish.getFishId());
                        }
                    }

                    hitPacket.fishIds = new Integer[fishIds.size()];
                    fishIds.toArray(hitPacket.fishIds);

                    Networking.getInstance().send(hitPacket);
                    // Sends at most one packet per bullet per pass.
                    break;
                }
            }
        }

        // Dropped bullets leave both collections, so a late HitPacket for one of them finds
        // nothing.
        for (GunBullet bullet : hitBullets) {
            bullets.remove(bullet);
            allBullets.remove(bullet.getBulletId());
        }
    }

    /**
     * Sends the tap point in this client's own view; handlePacket mirrors the echoed point when
     * the shooter sits on the other side.
     */
    public void shotBullet(int bulletType, float x, float y) {
        //request bom ve
        ShootPacket shoot = new ShootPacket();
        shoot.bulletType = bulletType;
        shoot.x = x;
        shoot.y = y;

        Networking.getInstance().send(shoot);
    }

    /**
     * Applies server results. The money and shoot checks form one chain and the remaining packet
     * types another, so every packet is tested against both chains.
     */
    @Override
    protected void handlePacket(Packet packet) {
        if (packet instanceof MoneyChangedPacket) {
            money.setText("Tiền: " + UserManager.getOwner().getMoney(GameManager.getCurrentRoom().getBetType()));
        } else if (packet instanceof ShootPacket) {
            ShootPacket shootPacket = (ShootPacket) packet;

            float x = shootPacket.x;
            float y = shootPacket.y;

            // Mirror the target when the shooter and the local player are on opposite halves (ids
            // below 2 versus 2 and up). For example, on 800x480 with local actor 0, a tap at (100,
            // 400) by actor 3 becomes (700, 80).
            if ((UserManager.getOwner().getActorId() >= 2 && shootPacket.actorId < 2) || (UserManager.getOwner().getActorId() < 2 && shootPacket.actorId >= 2)) {
                y = getHeight() - y;
                x = getWidth() - x;
            }

            Gun gun = guns.get(shootPacket.actorId);

            if (gun == null)
                return;

            // The gun takes the shot's bullet type before BulletFactory builds the bullet from it.
            gun.changeGunType(shootPacket.bulletType);
            GunBullet gunBullet = BulletFactory.createBullet(gun);
            gunBullet.setBulletId(shootPacket.bulletId);

            stage.addActor(gunBullet);

            if (shootPacket.actorId == UserManager.getOwner().getActorId()) //danh cho me
                bullets.add(gunBullet);

            allBullets.put(gunBullet.getBulletId(), gunBullet);

            Vector2 position = new Vector2(gun.getX(), gun.getY());
            // The gun turns toward the target, measured from its position offset by half the
            // bullet's size, and the bullet flies from the gun position to the target.
            gun.setRotation(MathUtils.getAngleBetweenTwoPoints(position.x + gunBullet.getWidth() / 2, position.y + gunBullet.getHeight() / 2, x, y));
            gunBullet.shot(position.x, position.y, x, y);
        }

        if (packet instanceof RoomChangedPacket) {
            initGuns();
        } else if (packet instanceof HitPacket) {
            HitPacket hitPacket = (HitPacket) packet;
            // A bullet id that is no longer known, for example already dropped by findHit, is
            // ignored.
            GunBullet gunBullet = allBullets.get(hitPacket.bulletId);

            if (gunBullet != null) {
                gunBullet.hit();
                bullets.remove(gunBullet);
                allBullets.remove(gunBullet.getBulletId());
            }
        } else if (packet instanceof GunDataPacket) {
            gunData = (GunDataPacket) packet;
            initGuns();
        } else if (packet instanceof ChangeGunPacket) {
            // Gun changes for actor ids without a gun are ignored.
            Gun gun = guns.get(((ChangeGunPacket) packet).actorId);

            if (gun != null)
                gun.getData().setGunType(((ChangeGunPacket) packet).gunType);
        } else {
            // Rebuilds only when the stage number differs; createFishes reads FishDataManager, not
            // this packet.
            if (packet instanceof FishInfoPacket && ((FishInfoPacket) packet).stage != currentStage) {
                newWave();
                createFishes();
            }

            if (packet instanceof FishKilledPacket) {
                FishKilledPacket fishKilledPacket = (FishKilledPacket) packet;
                Fish fish = fishes.get(fishKilledPacket.fishId);
                final Gun base = guns.get(fishKilledPacket.killerActorId);

                // If the killer has no gun, the fish is removed without any payout; if the fish is
                // unknown, nothing happens.
                if (base == null) {
                    if (fish != null)
                        fish.die(null);
                    fishes.remove(fishKilledPacket.fishId);

                    return;
                } else if (fish == null) {
                    return;
                }

                fish.die(base);
                fishes.remove(fishKilledPacket.fishId);

                int reward = fishKilledPacket.reward;
                boolean isOwner = UserManager.getOwner().getActorId() == fishKilledPacket.killerActorId;

                // For rewards of 200 or more, the part above 200 is credited to the owner at once,
                // the coin animation is capped at 200, and the full amount is shown at the gun.
                // For example, a reward of 350 credits 150 now and animates 20 ten-coins.
                if (reward >= 200) {
                    showEffect(fishKilledPacket);

                    if (isOwner)
                        UserManager.getOwner().addMoney(reward - 200);

                    reward = 200;
                    base.showReward(fishKilledPacket.reward);
                }

                // Coins start 0.3 s after the kill and are staggered 0.2 s apart. For example, a
                // reward of 23 sends two 10-coins at 0.3 s and 0.5 s, then three 1-coins at 0.7 s,
                // 0.9 s and 1.1 s.
                int coinCount = 0;

                float moveTime = 0.5f;
                float waitTime = 0.3f;
                float diffTime = 0.2f;

                while (reward >= 10) {
                    Coin coin = new Coin(10);
                    coin.setPosition(fish.getX(), fish.getY());

                    SequenceAction m = sequence();
                    m.addAction(delay(coinCount++ * diffTime + waitTime));

                    // The sliding sound plays for every 10-coin whoever the killer is; the credit
                    // below is added only for the owner.
                    m.addAction(new Action() {
                        @Override
                        public boolean act(float delta) {
                            SVUtils.getSound("move_cash.mp3").play();
                            return true;
                        }
                    });

                    m.addAction(Actions.moveTo(base.getX(), base.getY(), moveTime));
                    m.addAction(delay(waitTime));

                    if (isOwner) {
                        m.addAction(new Action() {
                            @Override
                            public boolean act(float delta) {
                                SVUtils.getSound("cash.wav").play();
                                // Money is added as each coin lands, so the balance rises in steps
                                // of 10 during the animation.
                                UserManager.getOwner().addMoney(10);
                                return true;
                            }
                        });
                    }

                    m.addAction(removeActor());
                    coin.addAction(m);

                    stage.addActor(coin);

                    reward -= 10;
                }

                // The remainder below 10 is paid in 1-coins, whose sound and credit both happen
                // only for the owner.
                while (reward > 0) {
                    Coin coin = new Coin(1);
                    coin.setPosition(fish.getX(), fish.getY());

                    SequenceAction m = sequence();
                    m.addAction(delay(coinCount++ * diffTime + waitTime));
                    m.addAction(Actions.moveTo(base.getX(), base.getY(), moveTime));
                    m.addAction(delay(waitTime));

                    if (isOwner) {
                        m.addAction(new Action() {
                            @Override
                            public boolean act(float delta) {
                                SVUtils.getSound("move_coin.mp3").play();
                                UserManager.getOwner().addMoney(1);
                                return true;
                            }
                        });
                    }

                    m.addAction(removeActor());
                    coin.addAction(m);

                    stage.addActor(coin);

                    reward--;
                }
            }
        }
    }

    private void showEffect(FishKilledPacket fishKilledPacket) {
        Gun gun = guns.get(fishKilledPacket.killerActorId);
    }

    private void newWave() {
    }
}
