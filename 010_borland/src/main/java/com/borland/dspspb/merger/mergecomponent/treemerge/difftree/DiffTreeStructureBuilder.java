package com.borland.dspspb.merger.mergecomponent.treemerge.difftree;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;

/**
 * Provides function for merge tree building. Probably useful if folders structure can be reorganized, otherwise
 * initial tree structure must be used and good match must be analyzed. 
 * 
 */
public interface DiffTreeStructureBuilder {

    /**
     * Builds merge tree.
     * 
     * @param rootComponents
     *            root components of merged trees
     * @return created tree
     */
    DiffTreeNode buildTree(DiffTreeComponent[] rootComponents, DiffTreeComponentSystem system,
            DiffTree.ProgressUpdater updater, double progressStart, double progressLimit);

    /**
     * 
     * @return true if all nodes of different trees with the same path should be joined into one node, false otherwise
     */
    boolean needsRebuild(String pcase);

    /**
     * Provides description of node for tooltip.
     */
    String getToolTip(DiffTreeComponent component, boolean longText);

}
