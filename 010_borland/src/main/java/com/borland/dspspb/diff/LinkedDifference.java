/*
 * A difference that is also a node in a singly linked list.
 */
package com.borland.dspspb.diff;

public interface LinkedDifference extends Difference {
	public LinkedDifference	next ();
	public LinkedDifference	unlink ();
}
