/*
 * Game message granting an actor a move: actorId and moveType, two ints read and written in that
 * order.
 */
package com.valnero.game.network.packet.game.tienlen;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

public class MovePermissionPacket extends GamePacket {
    /**
     * The values run 0 to 5 with no gaps; moveType carries one of them, and neither parse nor
     * build checks the range.
     */
    public static final int MOVE_TYPE_NORMAL        = 0;
    public static final int MOVE_TYPE_START_GAME    = 1;
    public static final int MOVE_TYPE_START_STREAK  = 2;
    public static final int MOVE_TYPE_DRAW_OR_TAKE  = 3;
    public static final int MOVE_TYPE_MOVE_CARD     = 4;
    public static final int MOVE_TYPE_END           = 5;

    public int actorId;
    public int moveType;
    public MovePermissionPacket() {
        super(MOVE_PERMISSION_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        actorId = token.getNextInt();
        moveType = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(actorId).append(moveType);
    }
}
