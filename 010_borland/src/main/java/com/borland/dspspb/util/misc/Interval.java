/*
 * Holds a pair of int bounds, start and end, in public fields that callers may set directly, and
 * offers overlap tests, intersection, merge and cutting around another interval. intersects counts
 * touching bounds as overlap, while makeIntersection, cutBefore and cutAfter return null unless
 * the result has positive length. The instance merge and set change this object in place; the
 * static merge and the cut methods build new ones.
 */
package com.borland.dspspb.util.misc;

public class Interval {

    public Interval () {
        reset();
    }

    public Interval (int _start, int _end) {
        set(_start, _end);
    }

    public boolean intersects (Interval another) {
        return intersects (another.start, another.end);
    }

    public boolean intersects (int _start, int _end) {
        return intersects(start, end, _start, _end);
    }

    public static boolean intersects (int _start1, int _end1, int _start2, int _end2) {
        // Inclusive test: [0,5] and [5,9] intersect because 5 >= 5.
        return _end1 >= _start2 && _end2 >= _start1;
    }

    public Interval makeIntersection (Interval _i) {
        int _start = Math.max(start, _i.start);
        int _end = Math.min(end, _i.end);
        // [0,5] with [5,9] gives start 5 and end 5, so null, although intersects is true for them.
        if (_end > _start) {
            return new Interval(_start, _end);
        }
        else {
            return null;
        }
    }

    public static Interval merge (Interval _i1, Interval _i2) {
        return new Interval(Math.min(_i1.start, _i2.start), Math.max(_i1.end, _i2.end));
    }

    public void merge (Interval _i) {
        merge(_i.start, _i.end);
    }

    public void merge (int _start, int _end) {
        if (start > _start) {
            start = _start;
        }
        if (end < _end) {
            end = _end;
        }
    }


    public Interval cutBefore (Interval interval) {
        // Keeps the part lying before the other's start: [0,10] cut before [4,8] gives [0,4].
        int newEnd = Math.min(end, interval.start);
        if (newEnd > start) {
            return new Interval(start, newEnd);
        }
        return null;
    }

    public Interval cutAfter (Interval interval) {
        // [0,10] cut after [4,8] gives [8,10]; null when nothing remains.
        int newStart = Math.max(start, interval.end);
        if (end > newStart) {
            return new Interval(newStart, end);
        }
        return null;
    }

    public void shrinkUp (int delta) {
        // Non-positive deltas are ignored.
        if (delta > 0) {
            end += delta;
        }
    }

    public void shrinkDown (int delta) {
        if (delta > 0) {
            start -= delta;
        }
    }

    public int length () {
        return end-start;
    }

    public void reset () {
        set(0,0);
    }

    public Interval set (Interval interval) {
        return set(interval.start, interval.end);
    }

    public Interval set (int _start, int _end) {
        start = _start;
        end = _end;
        return this;
    }

    public int start;
    public int end;

    /**
     * One shared mutable instance: set or merge on it changes it for every user.
     */
    public static Interval emptyInterval = new Interval();
}
