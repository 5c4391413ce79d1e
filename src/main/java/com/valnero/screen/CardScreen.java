/*
 * Shared layout logic for card-table screens. It orders the room's players by actor id and rotates
 * that order so a chosen player comes first, for seat assignment. It also computes seat and card
 * positions from the screen size, the owner's UserInfo panel and the size of a shared template
 * card. The position methods read owner's bounds, so owner must be placed before they are called.
 */
package com.valnero.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.core.SVScreen;
import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.bean.User;
import com.valnero.game.component.Card;
import com.valnero.game.component.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class CardScreen extends SVScreen {

    /**
     * Shared across all subclasses and created lazily; only its width and height are used here,
     * for layout.
     */
    protected static Card CARD_OBJECT;

    protected Image background;
    protected UserInfo owner;
    protected Image table;
    protected Actor readyButton;

    protected static Card getDefaultCard() {
        if (CARD_OBJECT == null) {
            CARD_OBJECT = new Card(0);
        }
        return CARD_OBJECT;
    }

    /**
     * @return users sorted by position
     */
    protected User[] sortedUser() {
        if (GameManager.getCurrentRoom() == null) { // null current room
            return new User[0];
        }
        Map<Integer, User> players = GameManager.getCurrentRoom().getPlayers();
        if (players == null) {
            return new User[0];
        }
        // Copies the map values so sorting does not touch the room's map; the result is ascending
        // by actor id.
        List<User> userList = new ArrayList<>(players.values());
        Collections.sort(userList, new Comparator<User>() {
            @Override
            public int compare(User o1, User o2) {
                return o1.getActorId() - o2.getActorId();
            }
        });
        return userList.toArray(new User[userList.size()]);
    }

    /**
     * @return users sorted by clock with [0] is the user with zeroActorId
     */
    protected User[] sortedOtherUser(int zeroActorId) {
        // Rotates the sorted list so zeroActorId comes first and the rest keep clockwise order.
        // For ids [2, 5, 7, 9] with zeroActorId 7, ownerIndex is 2 and the result is [7, 9, 2, 5].
        // If the id is absent, ownerIndex stays 0 and the order is unchanged.
        User[] sorted = sortedUser();
        int ownerIndex = 0;
        for (int i = 0; i < sorted.length; i++) {
            if (sorted[i].getActorId() == zeroActorId) {
                ownerIndex = i;
                break;
            }
        }
        User[] sortedOtherUser = new User[sorted.length];
        for (int i = ownerIndex; i < sorted.length; i++) {
            sortedOtherUser[i - ownerIndex] = sorted[i];
        }
        for (int i = 0; i < ownerIndex; i++) {
            sortedOtherUser[sorted.length - ownerIndex + i] = sorted[i];
        }
        return sortedOtherUser;
    }

    /**
     * @return users sorted by clock with [0] is owner
     */
    protected User[] sortedOtherUser() {
        return sortedOtherUser(UserManager.getOwner().getActorId());
    }

    /**
     * Builds a throwaway table image on each call just to read its size. Seat 1 is right of the
     * table, seat 3 is left, and seat 2 is above it.
     */
    protected Vector2 getSeatLocation(UserInfo info, int seatIndex) {
        TextureAtlas tlmnAtlas = getTextureAtlas("thanbai.atlas");
        Image table = new Image(tlmnAtlas.createSprite("ban_tienlen"));
        switch (seatIndex) {
            case 1:
                return new Vector2(
                        getWidth() / 2 + table.getWidth() / 2,
                        getHeight() / 2);
            case 3:
                return new Vector2(
                        getWidth() / 2 - table.getWidth() / 2 - info.getWidth(),
                        getHeight() / 2);
            case 2:
                return new Vector2(
                        getWidth() / 2,
                        getHeight() / 2 + table.getHeight() / 2);
        }
        // Any other seat, including 0, gets the shared Vector2.Zero constant, so callers must not
        // modify the returned vector.
        return Vector2.Zero;
    }

    /**
     * Splits the width right of the owner panel into 13 card slots and centres the hand in it. For
     * a screen 1280 wide with the owner at x 0 and 200 wide: remainWidth is 1080 and cardWidth
     * about 83.1. Ten cards then start at x about 324.6.
     */
    protected Vector2 getPositionOfCardInHand(int cardIndex, int totalCardsCount) {
        Vector2 position = new Vector2();
        float remainWidth = getWidth() - (owner.getX() + owner.getWidth());
        float cardWidth = remainWidth / 13;
        float totalWidth = totalCardsCount * cardWidth;
        position.x = owner.getWidth() + (remainWidth - totalWidth) / 2 + cardIndex * cardWidth;
        position.y = 60;
        return position;
    }

    /**
     * @param totalCount total card count
     * @param index to get position
     */
    protected Vector2 getCardPosition(int seat, int totalCount, int index) {
        return getCardPosition(seat, totalCount, index, true);
    }

    /**
     * @param totalCount total card count
     * @param index to get position
     */
    protected Vector2 getCardPosition(int seat, int totalCount, int index, boolean isCentered) {
        // Cards overlap so each card advances a quarter of its own size per index. With a screen
        // 1280 wide, the owner at x 0 and 200 wide, 80-wide cards and four cards, index 0 is at x
        // 660 and index 3 at x 720. Without centring, the owner offset is left out.
        float x, y;
        if (seat % 2 == 0) {
            // top | bottom
            // card at center of table
            float displayWidth = totalCount * getDefaultCard().getWidth() / 2;
            if (isCentered) {
                x = owner.getX() + owner.getWidth() +
                        (getWidth() - owner.getX() - owner.getWidth()
                                - (displayWidth / totalCount) * (totalCount - index)) / 2;
            } else {
                x = (getWidth() - owner.getX() - owner.getWidth()
                        - (displayWidth / totalCount) * (totalCount - index)) / 2;
            }

            // Seat 2 goes just below the owner panel's height from the top; other even seats line
            // up with the owner panel's bottom edge.
            if (seat == 2) {
                // top
                y = getHeight() - owner.getHeight() - getDefaultCard().getHeight();
            } else {
                // bottom
                y = owner.getY() + (owner.getHeight() - getDefaultCard().getHeight());
            }
        } else {
            // left | right
            float displayHeight = totalCount * getDefaultCard().getHeight() / 2;
            // Side seats stack vertically, and y falls by a quarter card height per index.
            if (isCentered) {
                y = owner.getY() + owner.getHeight()
                        + (getHeight() - owner.getY() - owner.getHeight()
                        - (displayHeight / totalCount) * index) / 2;
            } else {
                y = (getHeight() - owner.getY() - owner.getHeight()
                        - (displayHeight / totalCount) * index) / 2;
            }

            if (seat == 1) {
                // right
                x = getWidth() - owner.getWidth() - getDefaultCard().getWidth();
            } else {
                // left
                x = owner.getWidth();
            }
        }
        return new Vector2(x, y);
    }

    /**
     * Compares against the logged-in owner's actor id.
     */
    protected boolean isOwner(int actorId) {
        return UserManager.getOwner().getActorId() == actorId;
    }

}
