/*
 * Static helpers that walk a singly linked change list by following next() until null, so every
 * helper accepts a null list. They count and search nodes by a position on one side, step to the
 * node before a child marker or to the tail, copy the list into an array, and print it. Triple
 * differences yield three offsets and lengths where plain ones yield two, and printing descends
 * into the child lists of structured differences.
 */
package com.borland.dspspb.diff;

import java.util.Vector;

public class DifferencesAssistent {
    /**
     * Offsets come back in left, middle, right order for a triple and left, right for a plain
     * difference, matching the order used by lengthes.
     */
    public static int[] offsets (LinkedDifference item) {
        if (item instanceof TripleDifference) {
            TripleDifference tdiff = (TripleDifference) item;
            return new int []{tdiff.left(), tdiff.middle(), tdiff.right()};
        } else return new int [] {item.left (), item.right ()};
    }

    /**
     * For a triple, deleted() serves as the middle length, placed between the left and right
     * inserted counts.
     */
    public static int[] lengthes (LinkedDifference item) {
        if (item instanceof TripleDifference) {
            TripleDifference tdiff = (TripleDifference) item;
            return new int []{tdiff.insertedLeft(), tdiff.deleted(), tdiff.insertedRight()};
        } else return new int [] {item.deleted (), item.inserted ()};
    }

    public static int length (LinkedDifference list) {
        int l = 0;
        for (LinkedDifference i = list; i!=null; i=i.next(), l++);
        return l;
    }

    /**
     * Returns the first node whose half-open range on the chosen side holds index; for example,
     * left 5 with deleted 3 covers 5, 6 and 7 but not 8. A zero-length node never matches, and
     * null means no hit.
     */
    public static LinkedDifference findDiff (LinkedDifference list, boolean right, int index ) {
        for (LinkedDifference i = list; i!=null; i=i.next()) {
            if (right) {
                if (index >= i.right() && index < i.rightEnd())
                    return i;
            } else {
                if (index >= i.left() && index < i.leftEnd())
                    return i;
            }
        }
        return null;
    }

    /**
     * Only ChildMarker nodes are tested, and only for an exact match on their start index, because
     * a marker carries indexes but no length.
     */
    public static LinkedDifference findMarkerDiff (LinkedDifference list, boolean right, int index ) {
        for (LinkedDifference i=list; i!=null; i = i.next()) {
            if (i instanceof StructuredDifference.ChildMarker) {
                if (right) {
                    if (index == i.right())
                        return i;
                } else {
                    if (index == i.left())
                        return i;
                }
            }
        }
        return null;
    }

    /**
     * Stops on the node whose successor is the first ChildMarker, so a caller can splice before
     * it. A marker at the head is never found this way, and a list with no marker yields null.
     */
    public static LinkedDifference seek2MarkerDiff (LinkedDifference list) {
        LinkedDifference i;
        for (i = list; i!=null; i = i.next()) {
            if (i.next() instanceof StructuredDifference.ChildMarker)
                break;
        }
        return i;
    }


    /**
     * Returns the tail node, or null for an empty list.
     */
    public static LinkedDifference seek2LastDiff (LinkedDifference list) {
        LinkedDifference i;
        for (i=list; i!=null && i.next()!=null; i = i.next());
        return i;
    }

    /**
     * Items are collected in list order, and the array length equals the node count.
     */
    public static Difference[] toArray (LinkedDifference list) {
        Vector v = new Vector (1);
        for (LinkedDifference i = list; i!=null; i=i.next())
            v.add (i);
        return (Difference[]) v.toArray (new Difference [v.size ()]);
    }

    public static void dump (LinkedDifference list) {
        dump ("", list);
    }

    /**
     * Markers are printed with a "MARKER> " label, and child lists are printed under a header with
     * a fixed two-tab indent whatever the depth.
     */
    public static void dump (String offset, LinkedDifference list) {
        for (LinkedDifference l = list; l!=null; l=l.next()) {
            if (!(l instanceof StructuredDifference.ChildMarker)) {
                System.out.println (offset+l);
                if ((l instanceof StructuredDifference) && (((StructuredDifference) l).children() != null)) {
                    System.out.println ("\t\tCHILD CHANGES: ");
                    dump ("\t\t", ((StructuredDifference) l).children ());
                }
            } else System.out.println (offset+"MARKER> "+l);
        }
    }

    /**
     * Totals inserted and deleted counts over the top-level nodes only; child lists are not
     * included.
     */
    public static void stat (LinkedDifference list) {
        int del = 0, add=0, count = 0;
        for (LinkedDifference l = list; l!=null; l=l.next(), count++) {
            add += l.inserted ();
            del += l.deleted ();
        }
        System.out.println ("Changes:"+count+" deleted:"+del+" inserted:"+add);
    }
}
