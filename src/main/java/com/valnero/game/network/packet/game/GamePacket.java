/*
 * Base for every game-type packet, and the factory that turns a game packet id into an empty
 * instance of its class, covering card, betting and fish-shooting games. Each subclass passes its
 * id constant to the constructor, which fixes the type to GAME_TYPE, so the header written for a
 * packet matches what marshallPacket expects when decoding. Adding a packet means defining a new
 * id constant, a subclass and a case here; an id without a constructor call decodes to null.
 */
package com.valnero.game.network.packet.game;

import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.game.fishshooting.ChangeGunPacket;
import com.valnero.game.network.packet.game.fishshooting.FishInfoPacket;
import com.valnero.game.network.packet.game.fishshooting.FishKilledPacket;
import com.valnero.game.network.packet.game.fishshooting.GunDataPacket;
import com.valnero.game.network.packet.game.fishshooting.HitPacket;
import com.valnero.game.network.packet.game.fishshooting.ShootPacket;
import com.valnero.game.network.packet.game.phom.ArrangeCardPacket;
import com.valnero.game.network.packet.game.phom.DrawCardPacket;
import com.valnero.game.network.packet.game.phom.PhomPacket;
import com.valnero.game.network.packet.game.phom.TakeCardPacket;
import com.valnero.game.network.packet.game.taixiu.BetPacket;
import com.valnero.game.network.packet.game.taixiu.EndBettingPacket;
import com.valnero.game.network.packet.game.taixiu.ResultPacket;
import com.valnero.game.network.packet.game.tienlen.CardResultPacket;
import com.valnero.game.network.packet.game.tienlen.DealCardPacket;
import com.valnero.game.network.packet.game.tienlen.MoveCardPacket;
import com.valnero.game.network.packet.game.tienlen.MovePermissionPacket;

/**
 * Packets for games
 *
 */
public abstract class GamePacket extends Packet {

	/**
	 * Ids must stay unique within the game type because marshallPacket switches on them; equal
	 * values would fail to compile as duplicate case labels.
	 */
	protected static final int MOVE_CARD_ID = 1;

	protected static final int MAP_PACKET_ID = 2;

	protected static final int READY_ID = 3;

	protected static final int DEAL_CARD_ID = 4;

	protected static final int MOVE_PERMISSION_ID = 5;

	protected static final int END_GAME_ID = 6;

	protected static final int SHOW_CARD_ID = 7;

	protected static final int CARD_RESULT_ID = 8;

	protected static final int BET_ID = 9;
	protected static final int END_BETTING_ID = 10;
	protected static final int RESULT_ID = 11;
	protected static final int TAKE_CARD_ID = 12;

	protected static final int DRAW_CARD_PACKET = 13;

	protected static final int ARRANGE_CARD_ID = 14;

	protected static final int FISH_INFO_PACKET_ID = 15;
	protected static final int CHANGE_GUN_PACKET_ID = 16;
	protected static final int FISH_KILLED_PACKET_ID = 17;
	protected static final int HIT_PACKET_ID = 18;
	protected static final int SHOOT_PACKET_ID = 19;

	protected static final int PHOM_PACKET_ID = 20;

	protected static final int GUN_DATA_PACKET_ID = 21;

	/**
	 * Instantiates a new GamePacket.
	 *
	 * @param id the id
	 */
	public GamePacket(int id) {
		// The type is fixed here, so subclasses supply only the id.
		super(GAME_TYPE, id);
	}

	/**
	 * Marshalls a packet.
	 *
	 * @param id the id
	 * @return the packet
	 */
	public static GamePacket marshallPacket(int id) {
		// Stays null for any id with no constructor call below, and Packet.parsePacket then
		// returns null without parsing the body.
		GamePacket ret = null;
		// For example, id 19 creates a ShootPacket, whose parse then reads bullet type,
		// coordinates, actor and bullet id.
		switch (id) {
		case MOVE_CARD_ID:
			ret = new MoveCardPacket();
			break;
		case MAP_PACKET_ID:
			ret = new MapPacket();
			break;
		case READY_ID:
			ret = new ReadyPacket();
			break;
		case MOVE_PERMISSION_ID:
			ret = new MovePermissionPacket();
			break;
		case DEAL_CARD_ID:
			ret = new DealCardPacket();
			break;
		case END_GAME_ID:
			ret = new EndGamePacket();
			break;
		case SHOW_CARD_ID:
			break;
		case CARD_RESULT_ID:
			ret = new CardResultPacket();
			break;
		case BET_ID:
			ret = new BetPacket();
			break;
		case END_BETTING_ID:
			ret = new EndBettingPacket();
			break;
		case RESULT_ID:
			ret = new ResultPacket();
			break;
		case TAKE_CARD_ID:
			ret = new TakeCardPacket();
			break;
		case DRAW_CARD_PACKET:
			ret = new DrawCardPacket();
			break;
		case ARRANGE_CARD_ID:
			ret = new ArrangeCardPacket();
			break;

		// Ids 15 through 19 and 21 are the fish-shooting packets; 20 is the phom packet.
		case FISH_INFO_PACKET_ID:
			ret = new FishInfoPacket();
			break;

		case CHANGE_GUN_PACKET_ID:
			ret = new ChangeGunPacket();
			break;
		case FISH_KILLED_PACKET_ID:
			ret = new FishKilledPacket();
			break;
		case HIT_PACKET_ID:
			ret = new HitPacket();
			break;
		case SHOOT_PACKET_ID:
			ret = new ShootPacket();
			break;
		case PHOM_PACKET_ID:
			ret = new PhomPacket();
			break;
		case GUN_DATA_PACKET_ID:
			ret = new GunDataPacket();
			break;
		}
		return ret;
	}

}
