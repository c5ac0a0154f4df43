/*
 * A DependantBlock of kind 2 that only passes its ranges and link to the superclass.
 */
package com.borland.dspspb.diff.engine.rangediff.strategy.sufftree;

import com.borland.dspspb.diff.engine.DiffChange;

public class MovedDifference extends DependantBlock {
    public MovedDifference(int left, int right, int deleted, int inserted, DiffChange link) {
        super(left, right, deleted, inserted, link);
    }

    public int getKind() {
        return 2;
    }

}
