package com.welvatec.us.server;

import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.game.fishshooting.ChangeGunPacket;
import com.valnero.game.network.packet.game.fishshooting.FishData;
import com.valnero.game.network.packet.game.fishshooting.FishInfoPacket;
import com.valnero.game.network.packet.game.fishshooting.FishKilledPacket;
import com.valnero.game.network.packet.game.fishshooting.HitPacket;
import com.valnero.game.network.packet.game.fishshooting.ShootPacket;
import com.welvatec.us.server.GameServer.Account;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A fish-shooting table of the game server stand-in: it sends waves of fish that swim three chained
 * segments across the 960×540 view, passes shots and gun changes on, takes each hit's damage
 * (5 × gun type) off the fish and pays the shooter a killed fish's starting hp. A new wave comes
 * when the last fish of a wave dies or swims off.
 */
class FishTable extends Table {
    private static final String[] NAMES = {FishInfoPacket.FISH1, FishInfoPacket.FISH2, FishInfoPacket.FISH3,
            FishInfoPacket.FISH4, FishInfoPacket.FISH5, FishInfoPacket.FISH6, FishInfoPacket.FISH7, FishInfoPacket.FISH8,
            FishInfoPacket.FISH9, FishInfoPacket.FISH10, FishInfoPacket.BOSS2, FishInfoPacket.BOSS3, FishInfoPacket.BOSS1};
    private static final Timer TIMER = new Timer("fish waves", true);
    private final Random random = new Random();
    private final Map<Long, ShootPacket> shots = new HashMap<Long, ShootPacket>();
    private FishInfoPacket wave;
    private long nextBulletId = 1;
    private int nextFishId = 1;

    FishTable(int roomId, String roomName, int gameType, int bet, int betType, int maxPlayers, String password) {
        super(roomId, roomName, gameType, bet, betType, maxPlayers, password);
    }

    @Override
    synchronized void seated(Account player) {
        if (wave == null) {
            newWave(1);
        }
        send(player, wave);
    }

    @Override
    synchronized void play(Account player, Packet packet) {
        if (packet instanceof ShootPacket) {
            ShootPacket shoot = (ShootPacket) packet;
            shoot.actorId = player.actorId;
            shoot.bulletId = nextBulletId++;
            shots.put(shoot.bulletId, shoot);
            sendAll(shoot);
        } else if (packet instanceof ChangeGunPacket) {
            ((ChangeGunPacket) packet).actorId = player.actorId;
            sendAll(packet);
        } else if (packet instanceof HitPacket) {
            HitPacket hit = (HitPacket) packet;
            sendAll(hit);
            ShootPacket shot = shots.remove(hit.bulletId);
            if (shot != null) {
                for (int fishId : hit.fishIds) {
                    for (FishData fish : wave.data) {
                        if (fish.fishId == fishId) {
                            hit(fish, shot, player);
                        }
                    }
                }
            }
        } else {
            super.play(player, packet);
        }
    }

    private void hit(FishData fish, ShootPacket shot, final Account shooter) {
        if (fish.hp <= 0) {
            return;
        }
        fish.hp -= 5 * shot.bulletType;
        if (fish.hp <= 0) {
            FishKilledPacket killed = new FishKilledPacket();
            killed.fishId = fish.fishId;
            killed.killerActorId = shot.actorId;
            killed.reward = fish.defaultHp;
            sendAll(killed);
            shooter.add(betType, fish.defaultHp);
            // the client credits the reward coin by coin as they land (0.2 s apart, 1.1 s each), then shows it
            final int coins = Math.min(fish.defaultHp, 200) / 10 + Math.min(fish.defaultHp, 200) % 10;
            final int reward = fish.defaultHp;
            TIMER.schedule(new TimerTask() {
                @Override
                public void run() {
                    send(shooter, GameServer.moneyChanged(shooter, reward, betType));
                }
            }, coins * 200L + 1100);
            for (FishData each : wave.data) {
                if (each.hp > 0) {
                    return;
                }
            }
            newWave(wave.stage + 1);
            sendAll(wave);
        }
    }

    /** Four fish from the left edge to the right, each on three segments; a timer brings the next wave when they are gone. */
    private void newWave(final int stage) {
        wave = new FishInfoPacket();
        wave.stage = stage;
        wave.data = new FishData[4];
        long now = System.currentTimeMillis();
        long last = now;
        for (int i = 0; i < wave.data.length; i++) {
            FishData fish = wave.data[i] = new FishData();
            fish.fishName = NAMES[random.nextInt(NAMES.length)];
            fish.defaultHp = 5 * (1 + random.nextInt(4));
            fish.hp = fish.defaultHp;
            fish.speed = 40 + random.nextInt(40);
            fish.fishId = nextFishId++;
            fish.createTime = now + 1000L * i;
            fish.alpha = 1;
            int[] y = {60 + random.nextInt(420), 60 + random.nextInt(420), 60 + random.nextInt(420), 60 + random.nextInt(420)};
            fish.fromX = 0;
            fish.destX = 320;
            fish.fromX2 = 320;
            fish.destX2 = 640;
            fish.fromX3 = 640;
            fish.destX3 = 960;
            fish.fromY = y[0];
            fish.destY = y[1];
            fish.fromY2 = y[1];
            fish.destY2 = y[2];
            fish.fromY3 = y[2];
            fish.destY3 = y[3];
            double length = 0;
            for (int s = 0; s < 3; s++) {
                length += Math.hypot(320, y[s + 1] - y[s]);
            }
            last = Math.max(last, fish.createTime + (long) (length * 1000 / fish.speed));
        }
        wave.size = wave.data.length;
        TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (FishTable.this) {
                    if (wave.stage == stage) {
                        newWave(stage + 1);
                        sendAll(wave);
                    }
                }
            }
        }, last - now + 1000);
    }
}
