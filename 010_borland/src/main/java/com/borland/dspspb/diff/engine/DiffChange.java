/*
 * A mutable change record that is both a list node and a structured difference. It holds a deleted
 * range [left, left+deleted) and an inserted range [right, right+inserted), links to the next
 * change through link, and can hold a nested list of child changes in inner. Every constructor
 * chains to the no-argument one, which bumps a static counter. The six-argument constructor
 * chooses whether the new node is prepended before next or appended after it. The conflict flag
 * and the matching partner are only stored and returned here.
 */
package com.borland.dspspb.diff.engine;

import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.StructuredDifference;

public class DiffChange implements LinkedDifference, StructuredDifference {
    /**
     * Shared by all instances, it rises once per construction because every constructor reaches
     * the no-argument one, and nothing here resets it.
     */
    static public int counter = 0;
    public DiffChange matching;
    public DiffChange		link;		/* Link to next Change */
    /**
     * Child changes, returned by children(); swapSides casts it to DiffChange when recursing.
     */
    public LinkedDifference inner;    
    public int inserted;
    public int deleted;
    public int left;
    public int right;

    public DiffChange () {
        ++counter;
    }

    public DiffChange (int left, int right) {
        this ();
        this.left = left;
        this.right = right;
    }

    public DiffChange (int left, int right, int deleted, int inserted, DiffChange next) {
        this (left, right, deleted, inserted, next, false);
    }

    /**
     * Makes an empty zero-length node appended after last, so a list can be grown forward one node
     * at a time.
     */
    public DiffChange (DiffChange last, boolean initiallyInReverseOrder) {
        this (0, 0, 0, 0, last, initiallyInReverseOrder);
    }

    /**
     * With initiallyInReverseOrder true, next is the previous node and is pointed at this, which
     * leaves this.link null as the new tail; with false, this is prepended and links to next.
     */
    public DiffChange (int left, int right, int deleted, int inserted, DiffChange next, boolean initiallyInReverseOrder) {
        this (left, right);
        this.inserted = inserted;
        this.deleted = deleted;
        if (initiallyInReverseOrder) {
            if (next!=null)
                next.link = this;
        } else {
            this.link = next;
        }
    }

    public LinkedDifference next () {
        return link;
    }

    public LinkedDifference unlink () {
        LinkedDifference r = link;
        link = null;
        return r;
    }

    public LinkedDifference children () {
        return inner;
    }

    public int inserted () {
        return inserted;
    }

    public int deleted () {
        return deleted;
    }

    public int left () {
        return left;
    }

    public int right () {
        return right;
    }

    /**
     * Exclusive end: left 4 with deleted 2 gives 6.
     */
    public int leftEnd () {
        return left + deleted;
    }

    public int rightEnd () {
        return right + inserted;
    }

    /* Returns true if no changes, or just a marker diff */
    public final boolean isEmpty() {
        return ((inserted == 0) && (deleted == 0));
    }

    /**
     * Every DiffChange reports PLAIN_DIFFERENCE.
     */
    public int getKind () {
        return PLAIN_DIFFERENCE;
    }

    public String toString () {
        return "DiffChange " + getKind() + " DELETED: " + left + " : " + deleted + " INSERTED: " + right + " : " + inserted;

    }
    public void setIsConflict(boolean value) {
        isConflict = value;
    }
    public boolean getIsConflict() {
        return isConflict;
    }
    public void setMatching(DiffChange dc) {
        this.matching = dc;
    }
    public DiffChange getMatching() {
        return matching;
    }
    public boolean isConflict = false;
}
