/*
 * Contract for a reversible diff-tree edit: check, perform, undo, commit, and follow a swap of two
 * component positions.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.operations;

import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;

public interface DiffTreeOperation {
    public boolean isValid(DiffTreeNode root); 
    public DiffTreeNode perform(DiffTreeNode root);
    public DiffTreeNode undo(DiffTreeNode root);
    public boolean commit(DiffTreeNode root, boolean confirm) throws Exception;
    public void swap(int oldPosition, int newPosition);
}
