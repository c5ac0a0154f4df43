package com.borland.dspspb.diff.engine.rangediff.strategy.sufftree;

import com.borland.dspspb.diff.engine.DiffChange;

public class OverwritingBlock extends DependantBlock {
    public OverwritingBlock(int left, int right, int deleted, int inserted, DiffChange link) {
        super(left, right, deleted, inserted, link);
    }

    /**
     * Kind 0 marks an ordinary difference between two ordered common blocks.
     */
    public int getKind() {
        return 0;
    }
}
