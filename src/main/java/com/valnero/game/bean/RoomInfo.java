package com.valnero.game.bean;

import com.valnero.game.UserManager;
import com.valnero.game.network.packet.room.PlayerListPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.system.UserInfoPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomInfo {

	private int roomId;
	private String roomName;
	private int betMoney;
	private int maxPlayer;
	private int currentPlayers;
	private int status;
	private int gameType;	
	private Map<Integer, User> players;
	private String password;
	private int betType;

	public static RoomInfo getRoomInfo(RoomInfoPacket roomInfoPacket) {
		// currentPlayers is assigned directly because it has no setter. It is only used while no
		// player map is attached.
		RoomInfo rs = new RoomInfo();
		rs.setRoomId(roomInfoPacket.roomId);
		rs.setGameType(roomInfoPacket.gameType);
		rs.setRoomName(roomInfoPacket.roomName);
		rs.setBetMoney(roomInfoPacket.bet);
		rs.setMaxPlayer(roomInfoPacket.maxPlayers);
		rs.currentPlayers = roomInfoPacket.currentPlayers;
		rs.setPassword(roomInfoPacket.password);
		rs.setStatus(roomInfoPacket.status);
		rs.setBetType(roomInfoPacket.betType);
		return rs;
	}

	/**
	 * gets the roomId.
	 * 
	 * @return the roomId
	 */

	public int getRoomId() {
		return roomId;
	}

	/**
	 * sets the roomId.
	 * 
	 * @param roomId
	 *            the roomId to set
	 */

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * gets the roomName.
	 * 
	 * @return the roomName
	 */

	public String getRoomName() {
		return roomName;
	}

	/**
	 * sets the roomName.
	 * 
	 * @param roomName
	 *            the roomName to set
	 */

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * gets the betMoney.
	 * 
	 * @return the betMoney
	 */

	public int getBetMoney() {
		return betMoney;
	}

	/**
	 * sets the betMoney.
	 * 
	 * @param betMoney
	 *            the betMoney to set
	 */

	public void setBetMoney(int betMoney) {
		this.betMoney = betMoney;
	}

	/**
	 * gets the maxPlayer.
	 * 
	 * @return the maxPlayer
	 */

	public int getMaxPlayer() {
		return maxPlayer;
	}

	/**
	 * sets the maxPlayer.
	 * 
	 * @param maxPlayer
	 *            the maxPlayer to set
	 */

	public void setMaxPlayer(int maxPlayer) {
		this.maxPlayer = maxPlayer;
	}

	/**
	 * gets the status.
	 * 
	 * @return the status
	 */

	public int getStatus() {
		return status;
	}

	/**
	 * sets the status.
	 * 
	 * @param status
	 *            the status to set
	 */

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * gets the currentPlayer.
	 * 
	 * @return the currentPlayer
	 */

	public int getCurrentPlayer() {
		// Once a player map is attached, its size overrides the count received in the packet.
		return getPlayers() == null ? currentPlayers : getPlayers().size();
	}

	/**
	 * gets the players.
	 * 
	 * @return the players
	 */

	public Map<Integer, User> getPlayers() {
		return players;
	}

	/**
	 * sets the players.
	 * 
	 * @param players
	 *            the players to set
	 */

	public void setPlayers(Map<Integer, User> players) {
		this.players = players;
	}

	/**
	 * Only id, name, player count, bet and game type are filled. Password, status, max players and
	 * bet type keep the packet's defaults.
	 */
	public RoomInfoPacket buildPacket() {
		RoomInfoPacket roomInfoPacket = new RoomInfoPacket();
		roomInfoPacket.roomId = getRoomId();
		roomInfoPacket.roomName = getRoomName();
		roomInfoPacket.currentPlayers = getCurrentPlayer();
		roomInfoPacket.bet = getBetMoney();
		roomInfoPacket.gameType = getGameType();
		return roomInfoPacket;
	}

	public void appendPlayer(PlayerListPacket players) {
		// Each call starts a fresh map, so earlier players are dropped rather than appended to.
		setPlayers(new HashMap<Integer, User>());
		List<UserInfoPacket> listPacket = players.get();
		for (UserInfoPacket packet : listPacket) {
			User user = User.getUser(packet);
			if (user.getUserId() == UserManager.getOwner().getUserId()) {
			}

			// Keyed by actorId, so two entries with the same actorId keep only the last one.
			getPlayers().put(user.getActorId(), user);
			System.out.println(user + ": " + user.getDisplayName() + " gold: "
					+ user.getGold());
		}
	}

	/**
	 * gets the gameType.
	 * @return 
	 * the gameType
	 */

	public int getGameType() {
		return gameType;
	}

	/**
	 * sets the gameType.
	 * @param gameType 
	 * the gameType to set
	 */

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	/**
	 * The host is the player with the lowest actorId.
	 */
	public User getHost() {
		// Returns null when no player list has been received yet, or when it is empty.
		if (players == null) {
			return null;
		}
		// The values are copied into a new list so that sorting leaves the map untouched.
		List<User> users = new ArrayList<User>(players.values());
		Collections.sort(users, new Comparator<User>() {
			@Override
			public int compare(User o1, User o2) {
				return o1.getActorId() - o2.getActorId();
			}
		});
		return users.isEmpty() ? null : users.get(0);
	}

	/**
	 * gets the password.
	 * @return 
	 * the password
	 */

	public String getPassword() {
		return password;
	}

	/**
	 * sets the password.
	 * @param password 
	 * the password to set
	 */

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * gets the betType.
	 *
	 * @return
	 * the betType
	 */

	public int getBetType() {
		return betType;
	}

	/**
	 * sets the betType.
	 *
	 * @param betType
	 * the betType to set
	 */

	private void setBetType(int betType) {
		this.betType = betType;
	}

}
