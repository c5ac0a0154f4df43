package com.borland.dspspb.diff;

public interface StructuredDifference extends Difference  {
    /**
     * May be null; dump treats null as no nested changes.
     */
    LinkedDifference children ();
    
	// -- Child marker in nested differ list.

	/** Diff's must be collected in order of their left size, and marker inserting special marker difference, 
	 * contained right and left indexes, when right or left part is finished.
	 * For diffs is supported only left(), right() indexes. 
	 */
	public interface ChildMarker extends Difference { }
}
