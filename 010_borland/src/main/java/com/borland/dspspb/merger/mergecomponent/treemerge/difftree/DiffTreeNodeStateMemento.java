package com.borland.dspspb.merger.mergecomponent.treemerge.difftree;

/**
 * <p>
 * State holder for objects, implementing DiffTreeNodeStatePersistedObject.
 * </p>
 * 
 */
public interface DiffTreeNodeStateMemento {

    /**
     * Restores state. Restored state includes state of subcmponents.
     * 
     * @param node
     *            node, accociated with current memento
     */
    void undo(DiffTreeNode node);

    /**
     * The method is used during undo to return back moved tree components.
     */
    void swap(int comp1, int comp2);

}
