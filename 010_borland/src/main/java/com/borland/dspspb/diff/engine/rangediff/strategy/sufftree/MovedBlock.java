/*
 * A DependantBlock of kind 1 whose dependency list begins with itself.
 */
package com.borland.dspspb.diff.engine.rangediff.strategy.sufftree;

import com.borland.dspspb.diff.engine.DiffChange;

public class MovedBlock extends DependantBlock {
    public MovedBlock(int left, int right, int deleted, int inserted, DiffChange link) {
        super(left, right, deleted, inserted, link);
        // Added in the constructor, so it precedes any dependency added later.
        this.addDependency(this);
    }

    public int getKind() {
        return 1;
    }
}
