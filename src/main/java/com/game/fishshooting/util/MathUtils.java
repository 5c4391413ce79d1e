/*
 * Geometry and timing helpers for 2D movement: angles in degrees from atan2, points projected
 * along an angle, distances, travel times, and positions found from a start time.
 * calculatePosition chains these helpers. It takes elapsed time from getServerTime, which offsets
 * the local clock by FishDataManager.getTimeDiff(), turns that into distance, and then
 * getMaxDistance projects it from the start toward the destination.
 */
package com.game.fishshooting.util;

import com.badlogic.gdx.math.Vector2;
import com.valnero.game.bean.FishDataManager;

public class MathUtils {

	public static float getAngleBetweenTwoPoints(Vector2 first, Vector2 second) {
		return getAngleBetweenTwoPoints(first.x, first.y, second.x, second.y);
	}
	
	/**
	 * Returns degrees in (-180, 180]; for example (0,0) to (0,1) gives 90, and identical points
	 * give 0.
	 */
	public static float getAngleBetweenTwoPoints(float x1, float y1, float x2, float y2) {
		final float dx = x2 - x1;
		final float dy = y2 - y1;
		double radians = Math.atan2(dy,dx);
		return (float) Math.toDegrees(radians);
	}

	public static Vector2 getPointByAngleAndRange(Vector2 start, float range, float angle) {
		float x = (float) (range * Math.cos(Math.toRadians(angle)));
		float y = (float) (range * Math.sin(Math.toRadians(angle)));
		return new Vector2(start.x + x, start.y + y);
	}

	public final static long getServerTime() {
		return System.currentTimeMillis() - FishDataManager.getTimeDiff();
	}

	/**
	 * A speed of zero gives Infinity, or NaN when the points coincide; for example, a 3-4-5 gap at
	 * speed 2 gives 2.5.
	 */
	public static final float getTimeBetweenTwoPoints(float startX, float startY, float destX, float destY,
			float speed) {
		return (float) (Math.sqrt(Math.pow(startX - destX, 2) + Math.pow(startY - destY, 2)) / speed);
	}

	/**
	 * The result is not clamped, so a distance larger than the gap lands past (x2, y2).
	 */
	public static Vector2 getMaxDistance(float x1, float y1, float x2, float y2, float distance) {
		float angle = getAngleBetweenTwoPoints(x1, y1, x2, y2);
		float y = (float) Math.sin(Math.toRadians(angle));
		float x = (float) Math.cos(Math.toRadians(angle));
		float xNew = x1 + x * distance;
		float yNew = y1 + y * distance;
		return new Vector2(xNew, yNew);
	}

	public static float getDistance(Vector2 from, Vector2 dest) {
		return (float) Math.sqrt(Math.pow((dest.x - from.x), 2) + Math.pow((dest.y - from.y), 2));
	}

	public static float getDistance(float x1, float y1, float x2, float y2) {
		return getDistance(new Vector2(x1, y1), new Vector2(x2, y2));
	}

	public static Vector2 calculatePosition(long time, float speed, float startX, float startY, float destX,
			float destY) {
		// time must be a server-clock timestamp in milliseconds, so speed is per second; for
		// example, 500 ms at 200 gives 100 units.
		long timeMove = MathUtils.getServerTime() - time;
		float distanceCurrent = (timeMove * speed) / 1000;
		return getMaxDistance(startX, startY, destX, destY, distanceCurrent);
	}

}
