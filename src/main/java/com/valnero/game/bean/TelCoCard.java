/*
 * Plain holder for one phone card's PIN, serial, telCo and amount. Each field starts null or zero,
 * and each getter returns what its setter last stored, with no checks.
 */
package com.valnero.game.bean;

/**
 * A phone card the account has bought, as one TelcoCardInfoPacket gives it.
 */
public class TelCoCard {
	private String PIN;
	private String serial;
	private String telCo;
	private int amount;

	public String getPIN() {
		return PIN;
	}

	public void setPIN(String PIN) {
		this.PIN = PIN;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getTelCo() {
		return telCo;
	}

	public void setTelCo(String telCo) {
		this.telCo = telCo;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
