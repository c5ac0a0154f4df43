/*
 * Groups several diff-tree operations into one. perform runs them in order and undo runs them in
 * reverse, and both return the deepest node common to the nodes the sub-operations report. isValid
 * drops invalid sub-operations and fails only when none remain, so later calls see only the kept
 * ones. commit passes each sub-operation to the shared DiffTreeOperations object.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.operations;

import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;

import java.util.ArrayList;

import javax.swing.tree.TreeNode;

public class CompositeOperation implements DiffTreeOperation {
    private DiffTreeOperations _diffTreeOperations;
    /**
     * isValid may replace this with a shorter array.
     */
    private DiffTreeOperation[] _operations;
    
    public CompositeOperation(DiffTreeOperations diffTreeOperations, DiffTreeOperation[] operations) {
        _diffTreeOperations = diffTreeOperations;
        if (operations == null) throw new NullPointerException();
        _operations = operations;
    }
    
    public DiffTreeNode undo(DiffTreeNode root) {
        DiffTreeNode result = null;
        for (int i = _operations.length-1; i >=0; i--) {
            DiffTreeNode node = _operations[i].undo(root);
            result = findCommonRoot(result, node, root);
        }
        return result;
    }

    public DiffTreeNode perform(DiffTreeNode root) {
        DiffTreeNode result = null;
        for (int i = 0; i < _operations.length; i++) {
            DiffTreeNode node = _operations[i].perform(root);
            result = findCommonRoot(result, node, root);
        }
        return result;
    }

    /**
     * Compares both root paths node by node until the ids differ, and returns the last matching
     * node. A null on either side yields the other. Example: R/A/B and R/A/C give A; if the first
     * ids already differ, the result is null.
     */
    private DiffTreeNode findCommonRoot(DiffTreeNode node1, DiffTreeNode node2, DiffTreeNode root) {
        if (node1 == null) return node2;
        if (node2 == null) return node1;
        
        TreeNode[] path1 = node1.getPath();
        TreeNode[] path2 = node2.getPath();
        int mPath = Math.min(path1.length, path2.length);
        int commonRootIndex = -1;
        for (int i = 0; i < mPath; i++) {
            DiffTreeNode diffTreeNode1 = (DiffTreeNode) path1[i];
            DiffTreeNode diffTreeNode2 = (DiffTreeNode) path2[i];
            if (diffTreeNode1.getDiffTreeNodeId().equals(diffTreeNode2.getDiffTreeNodeId())) {
                commonRootIndex = i;
            }
            else {
                break;
            }
        }
        
        if (commonRootIndex == -1) {
            return null;
        }
        return (DiffTreeNode)path1[commonRootIndex];
    }

    public boolean isValid(DiffTreeNode root) {
        // Created only at the first invalid operation and seeded with the valid ones before it, so
        // the array stays as is when every operation is valid.
        ArrayList validOperations = null;
        for (int i = 0; i < _operations.length; i++) {
            if (!_operations[i].isValid(root)) {
                if (validOperations == null) {
                    validOperations = new ArrayList();
                    for (int j = 0; j < i; j++) {
                        validOperations.add(_operations[j]);
                    }
                }
            }
            else {
                if (validOperations != null) {
                    validOperations.add(_operations[i]);
                }
            }
        }
        //replace sub-operations with only valid ones, invalid if none remain
        if (validOperations != null) {
            if (validOperations.size() == 0) {
                return false;
            }
            _operations = (DiffTreeOperation[]) 
                    validOperations.toArray(
                        new DiffTreeOperation[validOperations.size()]);
        }
        return true;
    }

    public boolean commit(DiffTreeNode root, boolean confirm) throws Exception {
        for (int i = 0; i < _operations.length; i++) {
            // Returns true once every sub-operation has been passed to commitOperation.
            _diffTreeOperations.commitOperation(_operations[i], confirm);
        }
        return true;
    }

    public void swap(int position1, int position2) {
        for (int i = 0; i < _operations.length; i++) {
            DiffTreeOperation operation = _operations[i];
            operation.swap(position1, position2);
        }
    }
    
    

}
