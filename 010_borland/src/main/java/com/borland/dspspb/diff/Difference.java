/*
 * One change, seen as a deleted range on the left and an inserted range on the right, plus a kind
 * code.
 */
package com.borland.dspspb.diff;

public interface Difference {
	int PLAIN_DIFFERENCE			= 0;
	int MOVED_BLOCK					= 1;
	int MOVED_DIFFERENCE 			= 2;
	
	int 	left ();
	int 	right ();
	int 	deleted ();
	int 	inserted ();
	int 	leftEnd ();
	int 	rightEnd ();
	
	int		getKind ();
}
