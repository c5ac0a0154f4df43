/*
 * A difference across three sequences, left, middle and right, with per-side inserted lengths and
 * nested change lists for each side.
 */
package com.borland.dspspb.diff;

public interface TripleDifference extends Difference {
    public int  middle ();
    public int	insertedLeft ();
    public int	insertedRight ();
    public LinkedDifference		leftList ();
    public LinkedDifference		rightList ();

    public int middleEnd ();
}
