package com.valnero.game;

import com.valnero.game.bean.User;

/**
 * static object for access to properties of a user easily
 */
public class UserManager {
	private static User owner;
	/**
	 * gets the owner.
	 * @return 
	 * the owner
	 */

	public static User getOwner() {
		// Never returns null. After logout, or before any owner is set, a blank User is created on
		// demand.
		if (owner == null) {
			owner = new User();
		}
		return owner;
	}

	/**
	 * sets the owner.
	 * @param owner 
	 * the owner to set
	 */

	public static void setOwner(User owner) {
		// A null argument is ignored, so this cannot clear the owner; logout does that.
		if (owner != null) {
			UserManager.owner = owner;
		}
	}
	
	/**
	 * Copies fields onto the existing owner instead of replacing it, so references already held
	 * elsewhere see the new values. Cards, ready flag and facebookAvatar are not copied. user must
	 * be non-null.
	 */
	public static void updateOwner(User user) {
		UserManager.getOwner().setActivated(user.isActivated());
		owner.setUserId(user.getUserId());
		owner.setActorId(user.getActorId());
		owner.setAvatar(user.getAvatar());
		owner.setEmail(user.getEmail());
		owner.setGold(user.getGold());
		owner.setXu(user.getXu());
		owner.setPhone(user.getPhone());
		owner.setRealName(user.getRealName());
		owner.setUserId(user.getUserId());
		owner.setUsername(user.getUsername());
	}

	public static void logout() {
		owner = null;
	}
}
