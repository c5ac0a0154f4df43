/*
 * Static helpers that work directly on the public fields of DiffChange lists. They read either
 * side of a change, reverse a list in place, mirror left and right through nested lists, and build
 * the list of regions lying between changes. getOppositeList measures its first gap from a shared
 * zero-length marker at position 0. It builds its output forward by passing each new node the
 * previous one in reverse-order mode.
 */
package com.borland.dspspb.diff.engine;

public class DiffChangeHelper {
    private DiffChangeHelper () {
    }
    
    /**
     * Right side reads right, left side reads left; length pairs right with inserted and left with
     * deleted.
     */
    public static int index (DiffChange a, boolean right) {
        return right ? a.right : a.left;
    }

    public static int length (DiffChange a, boolean right) {
        return right ? a.inserted : a.deleted ;
    }

    /**
     * Returns this list in reverse order.
     */
    public static DiffChange reverseList(DiffChange difflist) {
        // Relinks each node to point at its predecessor, so the old tail becomes the returned head
        // and the old head ends with a null link.
        DiffChange q, here, next;

        q = null;
        here = difflist;
        while (here != null) {
            next = here.link;
            here.link = q;
            q = here;
            here = next;
        }
        return q;
    }

    // Swaps sides of each change, recursing into inner change lists.
    public static void swapSides (DiffChange a) {
        while (a != null) {
            int aux = a.left;
            a.left = a.right;
            a.right = aux;
            aux = a.deleted;
            a.deleted = a.inserted;
            a.inserted = aux;
            // Assumes inner is null or a DiffChange list; a null child list ends the recursion at
            // once.
            swapSides ((DiffChange) a.inner);
            a = a.link;
        }
    }

    /**
     * Builds the gaps between successive changes, assuming indexList is sorted on both sides.
     * Example: changes (2,2,1,1) and (6,5,0,2), given as left, right, deleted, inserted, with
     * leftMax 10 and rightMax 9, give gaps (0,0,2,2), (3,3,3,2) and the tail (6,7,4,2).
     */
    public static DiffChange getOppositeList(DiffChange indexList, int leftMax, int rightMax) {
        DiffChange last = null;
        DiffChange first = null;
        DiffChange back = startMarker;
        while (indexList != null) {
            int lscrap, rscrap;
            lscrap = indexList.left - back.leftEnd();
            rscrap = indexList.right - back.rightEnd();
            // A gap is kept only when both sides have unchanged items before the change; a gap
            // empty on either side is dropped.
            if (lscrap > 0 && rscrap > 0) {
                last = new DiffChange (back.leftEnd(), back.rightEnd(), lscrap, rscrap, last, true);
                if (first == null) first = last;
            }
            back = indexList;
            indexList = indexList.link;
        }
        // Adds the trailing region after the last change, on the same both-sides-nonempty rule;
        // back is still startMarker when the list is empty, so the whole range becomes one gap.
        if (back.leftEnd() < leftMax && back.rightEnd() < rightMax)
            last = new DiffChange( back.leftEnd(), back.rightEnd(), leftMax - back.leftEnd(), rightMax - back.rightEnd(), last, true);
        // first holds the first node made in the loop; if none was made, last is the only node or null.
        return (first == null) ? last : first;
    }
    /**
     * A zero-length change at 0 that serves as the initial back; it is only read and is never
     * linked into a result.
     */
    private static DiffChange startMarker = new DiffChange (0,0, 0, 0, null);
}
