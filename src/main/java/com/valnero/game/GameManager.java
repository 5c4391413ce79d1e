/*
 * Holds client-wide game state in static fields: the room list keyed by room id, the room
 * currently entered, and the selected game type and mode. It sends room and session requests
 * through the Networking singleton. joinRoom only sends a request and leaves the current room
 * unchanged, so setCurrentRoom must be called separately. leaveRoom clears it straight away.
 */
package com.valnero.game;

import com.core.SVScreen;
import com.valnero.game.bean.RoomInfo;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.room.JoinRoomPacket;
import com.valnero.game.network.packet.room.LeaveRoomPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.system.ConfigurationPacket;
import com.valnero.game.network.packet.system.LogoutPacket;
import com.valnero.screen.RoomRenderScreen;

import java.util.HashMap;
import java.util.Map;

/**
 * Manage logic of game common
 * 
 */
public class GameManager {
	public static ConfigurationPacket config;
	/**
	 * Keyed by room id, so adding a room whose id is already present replaces the earlier entry.
	 */
	private static final Map<Integer, RoomInfo> roomList = new HashMap<Integer, RoomInfo>();
	/**
	 * Current room which is entered
	 */
	private static RoomInfo currentRoom;
	private static int currentGameType;
	
	private static int currentMode;

	public static final void addRoom(RoomInfo roomInfo) {
		if (roomInfo != null) {
			roomList.put(roomInfo.getRoomId(), roomInfo);
		}
	}

	public static final void addRoom(RoomInfoPacket roomInfoPacket) {
		if (roomInfoPacket != null) {
			// Copies the packet fields into a new RoomInfo, which is then stored under its room
			// id.
			RoomInfo info = RoomInfo.getRoomInfo(roomInfoPacket);
			addRoom(info);
		}
	}

	public static void joinRoom(int roomId) {
		JoinRoomPacket joinRoomPacket = new JoinRoomPacket();
		joinRoomPacket.roomId = roomId;
		// Only the request is sent here; currentRoom keeps its old value.
		Networking.getInstance().send(joinRoomPacket);
	}

	public static RoomInfo getCurrentRoom() {
		return currentRoom;
	}

	public static void setCurrentRoom(RoomInfo currentRoom) {
		GameManager.currentRoom = currentRoom;
	}

	public static Map<Integer, RoomInfo> getRoomList() {
		// Returns the live shared map, so changes made by callers alter the stored room list.
		return roomList;
	}

	public static void leaveRoom() {
		Networking.getInstance().send(new LeaveRoomPacket());
		// Cleared right after sending, without waiting for any reply.
		setCurrentRoom(null);
	}

	
	public static void setCurrentGameType(int gameType, int mode) {
		GameManager.currentGameType = gameType;
		GameManager.currentMode = mode;
		// Type and mode are stored before the screen is built, so a screen reading them sees the
		// new values.
		SVScreen.setScreen(new RoomRenderScreen());
	}
	
	public static int getCurrentMode() {
		return currentMode;
	}

	public static int getCurrentGameType() {
		return currentGameType;
	}

	public static void logout() {
		// Only the packet is sent; the current room and user state stay as they are.
		Networking.getInstance().send(new LogoutPacket());
		
	}

}
