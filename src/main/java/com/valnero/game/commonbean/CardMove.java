/*
 * Classifies a set of played cards into one move type and decides whether one move may be played
 * over another. Either constructor sorts the cards by ascending id. It then compares values at
 * fixed positions to label the set as skip, single, pair, treble, streak, four of a kind or double
 * streak, and throws InvalidCardMoveException when no type fits. The sorted array and its first
 * and last cards are kept as the move's state. checkValid then compares two such moves by type,
 * card count and the id of their highest cards. No method changes the fields after construction.
 */
package com.valnero.game.commonbean;

public class CardMove {

    /**
     * A move's type is one of these codes. checkValid tests them only for equality, so their
     * numeric order carries no rank.
     */
    public static final int MOVE_TYPE_SKIP = 0;
    public static final int MOVE_TYPE_SINGLE = 1;
    public static final int MOVE_TYPE_DOUBLE = 2;
    public static final int MOVE_TYPE_TREBLE = 3; //ba la
    public static final int MOVE_TYPE_STREAK = 4; //sanh
    public static final int MOVE_TYPE_4KINDS = 5; // tu quy
    public static final int MOVE_TYPE_DOUBLE_STREAK = 6; // doi thong
    private int moveType;
    /**
     * Holds the cards sorted by ascending id for moves of two or more cards, and is null for a
     * skip, which getCardsName turns into an empty string.
     */
    private Card[] cards;
    /**
     * The last card of the sorted array, or the only card of a single, and null for a skip.
     * checkValid ranks moves of the same type by its id.
     */
    private Card highestCard;

    /**
     * The first card of the sorted array. checkValid reads its value to spot a single two or a
     * pair of twos.
     */
    private Card lowestCard;

    /**
     * Builds a move from integer card codes. sortCard reorders the given array in place, so the
     * caller sees it sorted by ascending code afterwards. Null or empty input becomes a skip with
     * no cards.
     */
    public CardMove(Integer[] cards) {
        if (cards == null || cards.length == 0) {
            this.moveType = MOVE_TYPE_SKIP;
        } else {
            if (cards.length == 1) {
                this.moveType = MOVE_TYPE_SINGLE;
                this.cards = new Card[] { Card.getCard(cards[0]) };
                this.highestCard = Card.getCard(cards[0]);
                // A single's highest and lowest card are the same card, so two singles compare by
                // that card's id alone.
                this.lowestCard = highestCard;

            } else {
                // The checks below compare values only at fixed positions of this id order. For
                // example, a pair is tested only as sortedCard[0] against sortedCard[1].
                Card[] sortedCard = sortCard(cards);
                if (cards.length == 2) { // 2 la, kiem tra doi
                    // A two-card move is valid only as a pair: values 7 and 7 pass, while 7 and 8
                    // throw.
                    if (sortedCard[0].getValue() != sortedCard[1].getValue()) {
                        throw new InvalidCardMoveException(sortedCard);
                    }
                    this.moveType = MOVE_TYPE_DOUBLE;
                } else if (cards.length == 3) { // 3 la kiem tra ba la | sanh
                    // Equal first two values lead to the treble check. Otherwise the three values
                    // must run consecutively without a two, e.g. 4, 5, 6.
                    if (sortedCard[0].getValue() == sortedCard[1].getValue()) {
                        // ba la
                        if (sortedCard[0].getValue() != sortedCard[2].getValue()) {
                            throw new InvalidCardMoveException(sortedCard);
                        }
                        this.moveType = MOVE_TYPE_TREBLE;
                    } else {
                        // sanh
                        if (sortedCard[2].getValue() == Card.TWO) {
                            throw new InvalidCardMoveException(sortedCard);
                        }
                        if (sortedCard[0].getValue() + 2 != sortedCard[2].getValue()) {
                            throw new InvalidCardMoveException(sortedCard);
                        }
                        // For values 4, 6, 6 the span check above passes, and this middle check is
                        // the one that rejects the set.
                        if (sortedCard[0].getValue() + 1 != sortedCard[1].getValue()) {
                            throw new InvalidCardMoveException(sortedCard);
                        }
                        this.moveType = MOVE_TYPE_STREAK;
                    }
                } else if (cards.length == 4) { // 4 la kiem tra sanh | tu quy
                    // Equal first two values commit four cards to four of a kind, so values 9, 9,
                    // 9, 10 throw rather than being tried as anything else. Four cards never form
                    // a double streak.
                    if (sortedCard[0].getValue() == sortedCard[1].getValue()) {
                        // tu quy
                        if (sortedCard[0].getValue() != sortedCard[3].getValue()) {
                            throw new InvalidCardMoveException(sortedCard);
                        }
                        this.moveType = MOVE_TYPE_4KINDS;
                    } else {
                        // sanh
                        if (sortedCard[3].getValue() == Card.TWO) {
                            throw new InvalidCardMoveException(sortedCard);
                        }
                        // Each later card must equal the first value plus its offset, as with 5,
                        // 6, 7, 8. A two is rejected only as the top card here.
                        if (sortedCard[0].getValue() + 1 != sortedCard[1].getValue()) {
                            throw new InvalidCardMoveException(sortedCard);
                        }
                        if (sortedCard[0].getValue() + 2 != sortedCard[2].getValue()) {
                            throw new InvalidCardMoveException(sortedCard);
                        }
                        if (sortedCard[0].getValue() + 3 != sortedCard[3].getValue()) {
                            throw new InvalidCardMoveException(sortedCard);
                        }
                        this.moveType = MOVE_TYPE_STREAK;
                    }
                } else { // co nhieu hon 4 la , kiem tra sanh | doi thong
                    // With five or more cards, differing first two values mean a streak and equal
                    // ones mean a double streak. No other set of this size is accepted.
                    if (sortedCard[0].getValue() != sortedCard[1].getValue()) {
                        // sanh
                        for (int i = 0; i < sortedCard.length; i++) {
                            Card card = sortedCard[i];
                            // A two is rejected anywhere in a streak of five or more.
                            if (card.getValue() == Card.TWO) {
                                throw new InvalidCardMoveException(sortedCard);
                            }
                            // Card i must hold the first value plus i. Values 3, 4, 5, 6, 7 pass,
                            // since at i = 4 the check is 3 + 4 = 7.
                            if (sortedCard[0].getValue() + i != card.getValue()) {
                                throw new InvalidCardMoveException(sortedCard);
                            }
                        }
                        this.moveType = MOVE_TYPE_STREAK;
                    } else {
                        // doi thong
                        if (sortedCard.length % 2 != 0) {
                            throw new InvalidCardMoveException(sortedCard);
                        }
                        // Pairs are checked two cards at a time: each pair must match, must not be
                        // twos, and must be one value below the next pair. For 4, 4, 5, 5, 6, 6
                        // the steps at i = 0 and i = 2 compare 4 with 5 and then 5 with 6. Odd
                        // counts were already rejected, so i + 1 stays in range, and five cards
                        // can never pass, which makes six the smallest double streak.
                        for (int i = 0; i < sortedCard.length; i += 2) {
                            Card card = sortedCard[i];
                            if (card.getValue() == Card.TWO) {
                                throw new InvalidCardMoveException(sortedCard);
                            }
                            if (sortedCard[i].getValue() != sortedCard[i + 1].getValue()) {
                                throw new InvalidCardMoveException(sortedCard);
                            }
                            // The i < length - 2 guard stops the lookahead at the last pair, where
                            // i + 2 would run past the end of the array.
                            if (i < sortedCard.length - 2 && sortedCard[i].getValue() + 1 != sortedCard[i + 2].getValue()) {
                                throw new InvalidCardMoveException(sortedCard);
                            }
                        }
                        this.moveType = MOVE_TYPE_DOUBLE_STREAK;
                    }
                }
                // The sorted array becomes the move's cards, and its first and last entries by id
                // serve as the lowest and highest cards.
                this.cards = sortedCard;
                this.lowestCard = sortedCard[0];
                this.highestCard = sortedCard[sortedCard.length - 1];
            }
        }
    }

    /**
     * Classifies the cards the same way as the integer constructor. For two or more cards, the
     * given array is sorted in place and stored as this move's cards, so the caller and the move
     * share one array. That array is also the one the exceptions carry, already sorted.
     */
    public CardMove(Card[] cards) {
        if (cards == null || cards.length == 0) {
            this.moveType = MOVE_TYPE_SKIP;
        } else {
            if (cards.length == 1) {
                this.moveType = MOVE_TYPE_SINGLE;
                // A single gets its own one-element array, unlike multi-card moves.
                this.cards = new Card[] { cards[0] };
                this.highestCard = cards[0];
                this.lowestCard = highestCard;

            } else {
                Card[] sortedCard = sortCard(cards);
                if (cards.length == 2) { // 2 la, kiem tra doi
                    if (sortedCard[0].getValue() != sortedCard[1].getValue()) {
                        throw new InvalidCardMoveException(cards);
                    }
                    this.moveType = MOVE_TYPE_DOUBLE;
                } else if (cards.length == 3) { // 3 la kiem tra ba la | sanh
                    if (sortedCard[0].getValue() == sortedCard[1].getValue()) {
                        // ba la
                        if (sortedCard[0].getValue() != sortedCard[2].getValue()) {
                            throw new InvalidCardMoveException(cards);
                        }
                        this.moveType = MOVE_TYPE_TREBLE;
                    } else {
                        // sanh
                        if (sortedCard[2].getValue() == Card.TWO) {
                            throw new InvalidCardMoveException(cards);
                        }
                        if (sortedCard[0].getValue() + 2 != sortedCard[2].getValue()) {
                            throw new InvalidCardMoveException(cards);
                        }
                        if (sortedCard[0].getValue() + 1 != sortedCard[1].getValue()) {
                            throw new InvalidCardMoveException(cards);
                        }
                        this.moveType = MOVE_TYPE_STREAK;
                    }
                } else if (cards.length == 4) { // 4 la kiem tra sanh | tu quy
                    if (sortedCard[0].getValue() == sortedCard[1].getValue()) {
                        // tu quy
                        if (sortedCard[0].getValue() != sortedCard[3].getValue()) {
                            throw new InvalidCardMoveException(cards);
                        }
                        this.moveType = MOVE_TYPE_4KINDS;
                    } else {
                        // sanh
                        if (sortedCard[3].getValue() == Card.TWO) {
                            throw new InvalidCardMoveException(cards);
                        }
                        if (sortedCard[0].getValue() + 1 != sortedCard[1].getValue()) {
                            throw new InvalidCardMoveException(cards);
                        }
                        if (sortedCard[0].getValue() + 2 != sortedCard[2].getValue()) {
                            throw new InvalidCardMoveException(cards);
                        }
                        if (sortedCard[0].getValue() + 3 != sortedCard[3].getValue()) {
                            throw new InvalidCardMoveException(cards);
                        }
                        this.moveType = MOVE_TYPE_STREAK;
                    }
                } else { // co nhieu hon 4 la , kiem tra sanh | doi thong
                    if (sortedCard[0].getValue() != sortedCard[1].getValue()) {
                        // sanh
                        for (int i = 0; i < sortedCard.length; i++) {
                            Card card = sortedCard[i];
                            if (card.getValue() == Card.TWO) {
                                throw new InvalidCardMoveException(cards);
                            }
                            if (sortedCard[0].getValue() + i != card.getValue()) {
                                throw new InvalidCardMoveException(cards);
                            }
                        }
                        this.moveType = MOVE_TYPE_STREAK;
                    } else {
                        // doi thong
                        if (sortedCard.length % 2 != 0) {
                            throw new InvalidCardMoveException(cards);
                        }
                        for (int i = 0; i < sortedCard.length; i += 2) {
                            Card card = sortedCard[i];
                            if (card.getValue() == Card.TWO) {
                                throw new InvalidCardMoveException(cards);
                            }
                            if (sortedCard[i].getValue() != sortedCard[i + 1].getValue()) {
                                throw new InvalidCardMoveException(cards);
                            }
                            if (i < sortedCard.length - 2 && sortedCard[i].getValue() + 1 != sortedCard[i + 2].getValue()) {
                                throw new InvalidCardMoveException();
                            }
                        }
                        this.moveType = MOVE_TYPE_DOUBLE_STREAK;
                    }
                }
                this.cards = sortedCard;
                this.lowestCard = sortedCard[0];
                this.highestCard = sortedCard[sortedCard.length - 1];
            }
        }
    }

    public Card getHighestCard() {
        return highestCard;
    }

    public Card getLowestCard() {
        return lowestCard;
    }

    public int getMoveType() {
        return moveType;
    }

    /**
     * Returns the stored array itself, not a copy, and null for a skip.
     */
    public Card[] getCards() {
        return cards;
    }

    @Override
    public String toString() {
        // Shows the type label followed by each card in brackets with a trailing comma. A skip
        // shows only its label and a space.
        return getMoveTypeName() + " " + getCardsName();
    }

    private String getCardsName() {
        if (cards == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Card c : cards) {
            sb.append("[" + getCardName(c) + "],");
        }
        return sb.toString();
    }

    private String getCardName(Card card) {
        return card.toString();
    }

    private String getMoveTypeName() {
        // Each move type constant maps to its label, and any other code gives an empty string.
        switch (moveType) {
        case MOVE_TYPE_SKIP:
            return "Bỏ";
        case MOVE_TYPE_SINGLE:
            return "Cốc";
        case MOVE_TYPE_DOUBLE:
            return "Đôi";
        case MOVE_TYPE_TREBLE:
            return "Ba lá";
        case MOVE_TYPE_STREAK:
            return "Sảnh";
        case MOVE_TYPE_DOUBLE_STREAK:
            return "Đôi thông";
        case MOVE_TYPE_4KINDS:
            return "Tứ quý";
        }
        return "";
    }

    /**
     * Sorts the given codes in ascending order, in place, with an exchange sort, then maps each
     * code to a Card. For each i, every earlier slot holding a larger code is swapped with slot i,
     * which inserts the new code into the sorted prefix. For example, 5, 3, 4 becomes 3, 5, 4 at i
     * = 1 and 3, 4, 5 at i = 2.
     */
    public static Card[] sortCard(Integer[] card) {
        Card[] sortedCard = new Card[card.length];

        for (int i = 0; i < card.length; i++) {
            for (int j = 0; j < i; j++) {
                if (card[i] < card[j]) {
                    int temp = card[i];
                    card[i] = card[j];
                    card[j] = temp;
                }
            }
        }
        for (int i = 0; i < sortedCard.length; i++) {
            sortedCard[i] = Card.getCard(card[i]);
        }
        return sortedCard;
    }

    /**
     * Runs the same exchange sort on card ids. It reorders and returns the argument itself rather
     * than a new array.
     */
    public static Card[] sortCard(Card[] card) {
        for (int i = 0; i < card.length; i++) {
            for (int j = 0; j < i; j++) {
                if (card[i].getId() < card[j].getId()) {
                    Card temp = card[i];
                    card[i] = card[j];
                    card[j] = temp;
                }
            }
        }
        return card;
    }

    /**
     * Decides whether move may be played over last. A skip is always allowed, and last is not read
     * in that case. For any other move last must be non-null. If last is a skip, no other move
     * passes, because its type matches none of the branches below.
     */
    public static boolean checkValid(CardMove last, CardMove move) {
        boolean canMove = true;
        if (move.getMoveType() == MOVE_TYPE_SKIP) {
            canMove = true;
        } else {

            // kiem tra loai bai
            if (last.getMoveType() != move.getMoveType()) { // khac loai
                // A different type only beats a single or a pair whose lowest card is a two. A
                // single two falls to any four of a kind or double streak, and a pair of twos only
                // to a four of a kind or an 8-card double streak.
                if (last.getMoveType() == MOVE_TYPE_SINGLE || last.getMoveType() == MOVE_TYPE_DOUBLE) { // doi
                                                                                                        // hho;
                                                                                                        // cốc
                                                                                                        // chan
                                                                                                        // 2
                    if (move.getMoveType() == MOVE_TYPE_4KINDS || move.getMoveType() == MOVE_TYPE_DOUBLE_STREAK) { // chan
                                                                                                                    // bang
                                                                                                                    // tu
                                                                                                                    // quy
                                                                                                                    // hoac
                                                                                                                    // doi
                                                                                                                    // thong
                        if (last.getLowestCard().getValue() == Card.TWO) {
                            // Worked cases: a last single two against any four of a kind or double
                            // streak gives true. A last pair of twos against a six-card double
                            // streak gives false, since that move is neither four of a kind nor
                            // eight cards long.
                            if (last.getCards().length == 1
                                    || (last.getCards().length == 2 && (move.getMoveType() == MOVE_TYPE_4KINDS || move.getCards().length == 8))) {
                                // 1 cốc 2
                                // hoặc 2 đôi 2
                                canMove = true;
                            } else {
                                canMove = false;
                            }
                        } else {
                            canMove = false;
                        }
                    } else {
                        canMove = false;
                    }
                } else if (last.getMoveType() == MOVE_TYPE_DOUBLE_STREAK || last.getMoveType() == MOVE_TYPE_4KINDS) {
                    // On this path the move is always of a different type than last.
                    if (last.getMoveType() == MOVE_TYPE_DOUBLE_STREAK) {
                        if (last.getCards().length == 8) { // doi thong 4
                            if (move.getMoveType() == MOVE_TYPE_DOUBLE_STREAK && move.getCards().length == 8) {
                                // kiem tra high
                                if (move.getHighestCard().getId() > last.getHighestCard().getId()) {
                                    canMove = true;
                                } else {
                                    canMove = false;
                                }
                            } else {
                                canMove = false;
                            }
                        } else { // doi thong 2
                            // A four of a kind beats a double streak shorter than eight cards
                            // whatever their ranks.
                            if (move.getMoveType() == MOVE_TYPE_4KINDS || (move.getMoveType() == MOVE_TYPE_DOUBLE_STREAK && move.getCards().length == 8)) {
                                canMove = true;
                            } else {
                                canMove = false;
                            }
                        }
                    } else {// tu quy bi chan
                        if (move.getMoveType() == MOVE_TYPE_4KINDS) {
                            if (move.getHighestCard().getId() > last.getHighestCard().getId()) {
                                canMove = true;
                            } else {
                                canMove = false;
                            }
                        } else if (move.getMoveType() == MOVE_TYPE_DOUBLE_STREAK && move.getCards().length == 8) {
                            // An eight-card double streak beats any four of a kind whatever their
                            // ranks.
                            canMove = true;
                        } else {
                            canMove = false;
                        }
                    }
                } else {
                    canMove = false;
                }

            } else { // cung loai
                // For the same type, four of a kind and double streaks of equal length compare by
                // highest id. A longer double streak beats a shorter one outright, so an
                // eight-card double streak beats a six-card one even when the six-card one holds
                // higher cards.
                if (move.getMoveType() == MOVE_TYPE_4KINDS || move.getMoveType() == MOVE_TYPE_DOUBLE_STREAK) {
                    if (move.getMoveType() == MOVE_TYPE_4KINDS || move.getCards().length == last.getCards().length) {
                        if (move.getHighestCard().getId() > last.getHighestCard().getId()) {
                            canMove = true;
                        } else {
                            canMove = false;
                        }
                    } else {
                        if (move.getCards().length > last.getCards().length) {
                            canMove = true;
                        } else {
                            canMove = false;
                        }
                    }
                } else if (move.getHighestCard().getId() > last.getHighestCard().getId() && move.getCards().length == last.getCards().length) {
                    // Other types need the same card count and a higher top id. A four-card streak
                    // therefore cannot beat a three-card one, and a single beats a single only by
                    // id.
                    canMove = true;
                } else {
                    canMove = false;
                }
            }
        }
        return canMove;
    }

    /**
     * Thrown when the cards fit no move type. As an inner class, each instance is tied to the
     * CardMove being built, and its private constructors mean only CardMove code creates it.
     */
    public class InvalidCardMoveException extends RuntimeException {

        private static final long serialVersionUID = 676217807449886570L;
        /**
         * Holds the rejected cards, already sorted by id on every constructor path that supplies
         * them, or null when the no-argument form is used.
         */
        private Card[] cards;

        private InvalidCardMoveException() {
        }

        private InvalidCardMoveException(Card[] cards) {
            this.cards = cards;
        }

        @Override
        public String toString() {
            // Without cards it falls back to the default exception text. Otherwise each card is
            // followed by " ." with no message prefix.
            if (cards == null) {
                return super.toString();
            }
            StringBuilder sb = new StringBuilder();
            for (Card c : cards) {
                sb.append(c.toString()).append(" .");
            }
            return sb.toString();
        }
    }
}
