package com.borland.cylavan.impl.diff;

/**
 * Computes the edit list between a source and a target sequence.
 * 
 */
public interface Differ 
{ 
    /**
     * Produces the edits that turn source into target; cmp decides which elements match.
     */
    public EditList diff (Sequence source, Sequence target, 
                          DiffCompare cmp)
        throws DiffException;
}
