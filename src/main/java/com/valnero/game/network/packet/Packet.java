/*
 * Base of every wire packet: a token string that starts with type, id and result code, followed by
 * fields the subclass writes in build and reads back in parse in the same order. parsePacket reads
 * the three-int header and asks the installed Marshaller for an empty instance, or uses the
 * built-in switch when none is set, then fills it. toString caches its encoding, so callers must
 * call reset after changing fields before encoding again.
 */
package com.valnero.game.network.packet;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.room.RoomPacket;
import com.valnero.game.network.packet.system.SystemPacket;
import com.valnero.game.network.packet.util.TokenUtils;

/**
 * Defines a packet and helper functions.
 *
 */
public abstract class Packet {

	public static final int SYSTEM_TYPE = 1;
	public static final int GAME_TYPE = 2;
	public static final int ROOM_TYPE = 3;

	public static final int SERVER_TYPE = 4;

	// Signature
	public final int type;
	public final int id;
	/**
	 * Defaults to OK; parsePacket overwrites it with the header value before the body is parsed.
	 */
	public int resultCode = ResultCode.OK;

	public Packet(int type, int id) {
		this.type = type;
		this.id = id;
	}

	public static final int CREATE_ROOM_ID = 4;
	public static final int JOIN_ROOM_ID = 3;
	public static final int LEAVE_ROOM_ID = 5;

	private String parsedString;

	/**
	 * Encoding tokenized data
	 * 
	 * @return string of data
	 */
	@Override
	public final String toString() {
		// A cached string is returned even if fields changed since it was built; reset clears it.
		if (parsedString != null)
			return parsedString;
		TokenUtils token = new TokenUtils();
		token.append(this.type).append(this.id).append(this.resultCode);
		build(token);
		String ret = token.toString();
		this.parsedString = ret;
		return ret;
	}

	/**
	 * Marshalls a string to a packet
	 *
	 * @param string the string
	 * @return the packet
	 */
	public static Packet parsePacket(String string) {
		TokenUtils token = new TokenUtils(string);
		int type = token.getNextInt();
		int id = token.getNextInt();
		int resultCode = token.getNextInt();

		Packet ret = null;
		if (Packet.getMarshaller() != null) {
			ret = Packet.getMarshaller().marshall(type, id);
		} else {
			switch (type) {

			case SYSTEM_TYPE:
				ret = SystemPacket.marshallPacket(id);
				break;

			case GAME_TYPE:
				ret = GamePacket.marshallPacket(id);
				break;

			case ROOM_TYPE:
				ret = RoomPacket.marshallPacket(id);
				break;
			default:
				break;
			}
		}
		// An unknown type or id leaves ret null, and the body tokens are left unread.
		if (ret != null) {
			ret.resultCode = resultCode;
			ret.parse(token);
		}
		return ret;
	}

	/**
	 * @return the marshaller
	 */
	public static Marshaller getMarshaller() {
		return marshaller;
	}

	/**
	 * @param marshaller the marshaller to set
	 */
	public static void setMarshaller(Marshaller marshaller) {
		Packet.marshaller = marshaller;
	}

	protected abstract TokenUtils build(TokenUtils token);

	protected abstract void parse(TokenUtils token);

	/**
	 * Shared by all packets; when null, parsePacket uses its own type switch.
	 */
	private static Marshaller marshaller;

	/**
	 * Reset parsedString
	 */
	public void reset() {
		this.parsedString = null;
	}
}
