/*
 * Classifies a single difference by its counts of deleted and inserted items, so callers can treat
 * a missing difference as unchanged text.
 */
package com.borland.dspspb.diff;

public class DifferenceFeatures {
	public static final int UNCHANGED	   = 1;
	public static final int MODIFIED 	   = 2;
	public static final int DELETED 	   = 3;
	public static final int INSERTED 	   = 4;
	
	private DifferenceFeatures () {
	}
	
	/**
	 * A null diff is UNCHANGED, deletions with insertions are MODIFIED, and deletions alone are
	 * DELETED; any other diff, including one with no deletions, is INSERTED.
	 */
	public static final int getType (Difference diff) {
		if (diff==null)	
			return UNCHANGED;
		if (diff.deleted () > 0) 
			if (diff.inserted () > 0)
				return MODIFIED;
			else return DELETED;
		return INSERTED;
	}
}
