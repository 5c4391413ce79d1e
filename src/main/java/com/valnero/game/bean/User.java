package com.valnero.game.bean;

import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.system.TelcoCardInfoPacket;
import com.valnero.game.network.packet.system.UserInfoPacket;

import java.util.ArrayList;
import java.util.List;

public class User {
	private long userId;
	private String username;
	private long gold;
	private long xu;
	private String phone;
	private String realName;
	private boolean activated;
	private int actorId;
	private int avatar;
	private boolean isReady;
	private String email;
	private List<TelCoCard> telCoCards;
	private String facebookAvatar;
	

	public static User getUser(UserInfoPacket userInfoPacket) {
		User u = new User();
		u.setInfo(userInfoPacket);
		return u;
	}

	/**
	 * gets the userId.
	 * @return 
	 * the userId
	 */

	public long getUserId() {
		return userId;
	}

	/**
	 * sets the userId.
	 * @param userId 
	 * the userId to set
	 */

	public void setUserId(long userId) {
		// The id is compared before it is assigned, against the current owner's id. On a match,
		// this object becomes the owner. Note that a blank owner has id 0.
		if (userId == UserManager.getOwner().getUserId()) {
			UserManager.setOwner(this);
		}
		this.userId = userId;
	}

	/**
	 * gets the username.
	 * @return 
	 * the username
	 */

	public String getUsername() {
		return username;
	}

	/**
	 * sets the username.
	 * @param username 
	 * the username to set
	 */

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * gets the gold.
	 * @return 
	 * the gold
	 */

	public long getGold() {
		return gold;
	}

	/**
	 * sets the gold.
	 * @param gold 
	 * the gold to set
	 */

	public void setGold(long gold) {
		this.gold = gold;
	}

	public long getMoney(int betType){
		// Any bet type other than gold means xu.
		return betType==RoomInfoPacket.BET_TYPE_GOLD? getGold(): getXu();
	}
	public long getMoney(){
		// Needs a current room. getCurrentRoom returns null outside a room.
		return getMoney(GameManager.getCurrentRoom().getBetType());
	}
	/**
	 * gets the email.
	 * @return 
	 * the email
	 */

	public String getEmail() {
		return email;
	}

	/**
	 * sets the email.
	 * @param email 
	 * the email to set
	 */

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * gets the phone.
	 * @return 
	 * the phone
	 */

	public String getPhone() {
		return phone;
	}

	/**
	 * sets the phone.
	 * @param phone 
	 * the phone to set
	 */

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * gets the realName.
	 * @return 
	 * the realName
	 */

	public String getRealName() {
		return realName;
	}

	/**
	 * sets the realName.
	 * @param realName 
	 * the realName to set
	 */

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * gets the activated.
	 * @return 
	 * the activated
	 */

	public boolean isActivated() {
		return activated;
	}

	/**
	 * sets the activated.
	 * @param activated 
	 * the activated to set
	 */

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	/**
	 * gets the actorId.
	 * @return 
	 * the actorId
	 */

	public int getActorId() {
		return actorId;
	}

	/**
	 * sets the actorId.
	 * @param actorId 
	 * the actorId to set
	 */

	public void setActorId(int actorId) {
		this.actorId = actorId;
	}

	/**
	 * gets the avatar.
	 * @return 
	 * the avatar
	 */

	public int getAvatar() {
		return avatar;
	}

	/**
	 * sets the avatar.
	 * @param avatar 
	 * the avatar to set
	 */

	public void setAvatar(int avatar) {
		this.avatar = avatar;
	}

	/**
	 * gets the isReady.
	 * @return 
	 * the isReady
	 */

	public boolean isReady() {
		return isReady;
	}

	/**
	 * sets the isReady.
	 * @param isReady 
	 * the isReady to set
	 */

	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	/**
	 * gets the facebookAvatar.
	 * @return 
	 * the facebookAvatar
	 */

	public String getFacebookAvatar() {
		return facebookAvatar;
	}

	/**
	 * sets the facebookAvatar.
	 * @param facebookAvatar 
	 * the facebookAvatar to set
	 */

	public void setFacebookAvatar(String facebookAvatar) {
		this.facebookAvatar = facebookAvatar;
	}

	/**
	 * setUserId runs first, so if this user becomes the owner, every later field is written
	 * straight onto the owner.
	 */
	public void setInfo(UserInfoPacket userInfoPacket) {
		setUserId(userInfoPacket.userId);
		setUsername(userInfoPacket.username);
		setGold(userInfoPacket.gold);
		setPhone(userInfoPacket.phone);
		setRealName(userInfoPacket.realName);
		setEmail(userInfoPacket.email);
		setActorId(userInfoPacket.actorId);
		setAvatar(userInfoPacket.avatar);
		setXu(userInfoPacket.xu);

	}
	/**
	 * The int amount is widened and added to the long balance. A negative value subtracts.
	 */
	public void addGold(int addedGold) {
		setGold(getGold() + addedGold);
	}
	public void addXu(int addedXu) {
		setXu(getXu() + addedXu);
	}

	/**
	 * Appends without checking for duplicates.
	 */
	public void addNewTelCoCard(TelcoCardInfoPacket telcoCardInfoPacket) {
		TelCoCard card = new TelCoCard();
		card.setAmount(telcoCardInfoPacket.amount);
		card.setPIN(telcoCardInfoPacket.PIN);
		card.setSerial(telcoCardInfoPacket.serial);
		card.setTelCo(telcoCardInfoPacket.telCo);
		getTelCoCards().add(card);
	}

	/**
	 * gets the telCoCards.
	 * 
	 * @return the telCoCards
	 */

	public List<TelCoCard> getTelCoCards() {
		// Created lazily, so this never returns null.
		if (telCoCards == null) {
			telCoCards = new ArrayList<TelCoCard>();
		}
		return telCoCards;
	}

	/**
	 * gets the xu.
	 * @return 
	 * the xu
	 */

	public long getXu() {
		return xu;
	}

	/**
	 * sets the xu.
	 * @param xu 
	 * the xu to set
	 */

	public void setXu(long xu) {
		this.xu = xu;
	}

	public String getDisplayName(){
		// Tries realName first, then username, then "user" plus the id, for example "user42" when
		// both are null.
		return realName != null?realName:(username!=null?username:"user"+userId);
	}

	public void addMoney(int addedMoney, int betType){
		// Only gold and xu change a balance. Other values leave both unchanged.
		if(betType==RoomInfoPacket.BET_TYPE_GOLD){
			addGold(addedMoney);
		}
		if(betType ==RoomInfoPacket.BET_TYPE_XU){
			addXu(addedMoney);
		}
	}

	public void addMoney(int addedMoney){
		// Needs a current room, for the same reason as getMoney().
		addMoney(addedMoney, GameManager.getCurrentRoom().getBetType());
	}
}
