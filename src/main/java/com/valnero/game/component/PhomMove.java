/*
 * Finds melds in lists of PhomCard and wraps each as a move holding its own copy of the cards.
 * getPhomNgang collects groups of three or more cards sharing a value, getPhomDoc collects
 * three-card runs within one suit, and getPhom returns the first group or else the first run, or
 * null. Both finders sort the list they are given in place. equals compares two moves card by card
 * after sorting both, and hashCode sums card hashes so card order does not affect it.
 */
package com.valnero.game.component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class PhomMove {

    private List<PhomCard> cards;

    private final MoveType moveType;

    public enum MoveType{
        SameValue,
        SameType
    };

    private PhomMove(List<PhomCard> cards, MoveType moveType) {
        this.cards = new LinkedList<>(cards);
        this.moveType = moveType;
    }



    public static PhomMove getPhom(List<PhomCard> cards) {
        PhomCard[] array = new PhomCard[cards.size()];
        // toArray copies into a new array, so the caller's list is not reordered by the sorts
        // below.
        return PhomMove.getPhom(cards.toArray(array));
    }

    public static PhomMove getPhom(PhomCard[] cards_) {
        PhomMove result = null;
        if (cards_ != null && cards_.length != 0) {
            // Arrays.asList is backed by the given array, so the finders' sorting reorders the
            // caller's array.
            List<PhomCard> cards = Arrays.asList(cards_);
            List<PhomMove> phoms = getPhomNgang(cards);
            if (phoms.size() != 0) {
                result = phoms.get(0);
            } else {
                phoms = getPhomDoc(cards);
                if (phoms.size() != 0) {
                    result = phoms.get(0);
                }
            }
        }
        return result;
    }

    public static List<PhomMove> getPhomNgang(List<PhomCard> cards) {
        List<PhomMove> allPossibleMoves = new LinkedList<PhomMove>();

        // After sorting by level, cards of equal value sit next to each other, so each scan stops
        // at the first higher value.
        Collections.sort(cards);

        // A group is started at each index, so a value held four times yields a four-card move and
        // then a three-card move starting from the second of those cards.
        for (int i = 0; i < cards.size()-2; i++) {
            List<PhomCard> contiguousMoves = new LinkedList<PhomCard>();
            for (int j = i; j < cards.size(); j++) {
                if (cards.get(i).getValue() == (cards.get(j).getValue()))
                {
                    contiguousMoves.add(cards.get(j));
                } else if (cards.get(j).getValue() > cards.get(i).getValue()) {
                    break;
                }
            }
            if (contiguousMoves.size() >= 3) {
                allPossibleMoves.add(new PhomMove(contiguousMoves, MoveType.SameValue));

            }
        }
        return allPossibleMoves;
    }


    public static List<PhomMove> getPhomDoc(List<PhomCard> cards) {
        List<PhomMove> allPossibleMoves = new ArrayList<PhomMove>();
        // Sorting by suit then value puts each suit's cards together in ascending order.
        Collections.sort(cards, new Comparator<PhomCard>() {
            @Override
            public int compare(PhomCard o1, PhomCard o2) {
                if (o1.getType() == o2.getType()) {
                    return o1.getValue() - o2.getValue();
                } else {
                    return o1.getType() - o2.getType();
                }
            }
        });
        for (int i = 0; i < cards.size(); i++) {
            List<PhomCard> set = new LinkedList<PhomCard>();
            set.add(cards.get(i));
            int j = i;
            for (; j < cards.size(); j++) {
                // the scan stops at the first card of another suit
                if (cards.get(i).getType() != cards.get(j).getType()) {
                    break;
                }
                // A card joins when its value is the start's value plus the set size, so a start
                // of 3 takes 4, then 5. At three cards a copy is recorded and the set is emptied,
                // so for distinct cards each start yields at most one three-card run: spades 3 to
                // 6 give 3-4-5 and 4-5-6.
                if (cards.get(j).getValue() == cards.get(i).getValue() + set.size()) {
                    set.add(cards.get(j));
                    if (set.size() >= 3) {
                        allPossibleMoves.add(new PhomMove(new LinkedList<PhomCard>(set), MoveType.SameType));
                        set.clear();
                    }
                }
            }
            if (j >= cards.size() && set.size() >= 3)
                allPossibleMoves.add(new PhomMove(set, MoveType.SameType));

        }
        return allPossibleMoves;
    }


    public MoveType getMoveType() {
        return moveType;
    }

    public List<PhomCard> getCards() {
        return cards;
    }

    public void sortCards() {
        switch (this.getMoveType()) {
            case SameType:
                Collections.sort(cards, new Comparator<PhomCard>() {
                    @Override
                    public int compare(PhomCard o1, PhomCard o2) {
                        if (o1.getType() == o2.getType()) {
                            return o1.getValue() - o2.getValue();
                        } else {
                            return o1.getType() - o2.getType();
                        }
                    }
                });
                break;
            default:
                Collections.sort(cards);
                break;
        }
    }


    @Override
    public boolean equals(Object o) {
        boolean success = false;
        if (o instanceof PhomMove) {
            if (o == this)
                success = true;
            else {
                PhomMove t = (PhomMove) o;
                if (t.cards.size() == this.cards.size() && t.moveType == this.moveType) {
                    // Sorting puts equal card sets in the same order; it reorders both moves'
                    // lists, and cards are then compared by identity.
                    t.sortCards();
                    this.sortCards();
                    for (int i = 0; i < this.cards.size(); i++) {
                        if (this.cards.get(i) != t.cards.get(i)) return success;
                    }
                    success = true;
                }
            }
        }
        return success;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < this.cards.size(); i++) {
            result += this.cards.get(i).hashCode();
        }
        return result;

    }

    @Override
    public String toString() {
        return this.cards.toString();
    }
}
