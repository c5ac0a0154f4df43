/*
 * A triple difference that is also a list node, with a typed step to the next triple.
 */
package com.borland.dspspb.diff;

public interface LinkedTripleDifference extends TripleDifference, LinkedDifference {
    public LinkedTripleDifference nextTriple ();
}
