/*
 * Copies a node's component from one position to another, either onto a given target node or onto
 * the node itself. The target is never treated as a parent. isValid and perform make the same
 * lookups and the same canCopy check before perform hands off to the shared copy logic.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.operations;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;

public class CopyOperation extends BasicCopyOperation {
   
    public CopyOperation(DiffTree diffTree, DiffTreeNode sourceNode, DiffTreeNode targetNode, 
                         int fromPosition, int toPosition, DiffTreeComponentSystem treeComponentSystem)
    {
        super(diffTree, sourceNode, targetNode, false, fromPosition, toPosition, treeComponentSystem);
    }
    
    public boolean isValid(DiffTreeNode root) {
        DiffTreeNode node = root.getDiffTreeNodeByIdPath(_nodeIdPath);
        if (node == null) return false;
        DiffTreeNode targetNode = node;
        // Both nodes must still be found, and canCopy must allow the copy between the two
        // positions.
        if (_targetNodeIdPath != null) {
            targetNode = root.getDiffTreeNodeByIdPath(_targetNodeIdPath);
            if(targetNode == null) return false;
        }
        return node.canCopy(targetNode, _position, _toPosition);      
    }

    public DiffTreeNode perform(DiffTreeNode root) {
        DiffTreeNode node = root.getDiffTreeNodeByIdPath(_nodeIdPath);
        if (node == null) return null;
        DiffTreeNode targetNode = node;
        if (_targetNodeIdPath != null) {
            targetNode = root.getDiffTreeNodeByIdPath(_targetNodeIdPath);
            if(targetNode == null) return null;
        }
        // Checked again, so perform changes nothing when the copy is not allowed, even if isValid
        // was not called.
        if(!node.canCopy(targetNode, _position, _toPosition)) {
            return null;
        }
        return perform(node, targetNode);      
    }

}
