/*
 * A DiffChange that also records related changes: a growable list of dependencies and a two-slot
 * array of fathers, filled by index.
 */
package com.borland.dspspb.diff.engine.rangediff.strategy.sufftree;

import com.borland.dspspb.diff.engine.DiffChange;

import java.util.LinkedList;
import java.util.List;

public class DependantBlock extends DiffChange {
    private List dependencies = new LinkedList();
    private DiffChange[] fathers = new DiffChange[2];

    public DependantBlock(int left, int right, int deleted, int inserted, DiffChange othter) {
        super(left, right, deleted, inserted, othter);
    }

    public List getDependencies() {
        return dependencies;
    }

    public DiffChange[] getFathers() {
        return fathers;
    }

    /**
     * k must be 0 or 1, since the array has two slots; a larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setFather(int k, DiffChange father) {
        fathers[k] = father;
    }

    /**
     * Duplicates are kept, because nothing checks membership before adding.
     */
    public void addDependency(DiffChange dep) {
        dependencies.add(dep);
    }
}
