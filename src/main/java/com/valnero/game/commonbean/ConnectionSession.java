/*
 * Holds a session token and lifetime from a SessionPacket, stamped with the local receipt time so
 * isExpired can measure age; toPacket returns token and lifetime only.
 */
package com.valnero.game.commonbean;

import com.valnero.game.network.packet.system.SessionPacket;

public class ConnectionSession {
	private String session;
	private long expiration;
	private long certificateDate;

	private ConnectionSession() {

	}

	public SessionPacket toPacket() {
		SessionPacket packet = new SessionPacket();
		packet.session = session;
		packet.expiration = expiration;
		return packet;
	}

	public void parse(SessionPacket packet) {
		this.session = packet.session;
		this.expiration = packet.expiration;
		this.certificateDate = System.currentTimeMillis();
	}

	/**
	 * An expiration of -1 never expires. Otherwise it counts milliseconds after parse, so a value
	 * of 60000 expires one minute after receipt.
	 */
	public boolean isExpired() {
		return (expiration != -1 && System.currentTimeMillis() > certificateDate + expiration);
	}

	public static ConnectionSession createSession(SessionPacket packet) {
		ConnectionSession session = new ConnectionSession();
		session.parse(packet);
		return session;
	}
}
