/*
 * Copy, cut and paste for diff-tree nodes. All of them share one static clipboard: a map from node
 * id path to node, plus the position the node was taken from. Copy and cut empty the clipboard
 * when constructed and fill it in perform; cut fills it only when its delete returned a node.
 * Paste copies from a source position to a target position, and it treats the target as a parent
 * unless the target is a leaf.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.operations;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;

import java.util.HashMap;
import java.util.Map;

public class ClipboardOperations {
    /**
     * Static, so every operation shares one clipboard.
     */
    private static Map clipboard = new HashMap();
    private static int clipboardPosition;
    
    public static Map clipboard() {
        return clipboard;
    }

    public static int clipboardPosition() {
        return clipboardPosition;
    }

    /**
     * Copy to clipboard operation.
     */
    public static class CopyOperation extends BasicDiffTreeOperation {
        public CopyOperation(DiffTreeNode node, int position, DiffTreeComponentSystem treeComponentSystem) {
            super(node, position, treeComponentSystem);
            // Emptied in the constructor, so it is cleared even if perform never runs.
            clipboard.clear();
        }

        /**
         * The tree is not changed, so no memento is recorded and null is returned.
         */
        public DiffTreeNode perform(DiffTreeNode root) {
            DiffTreeNode node = root.getDiffTreeNodeByIdPath(_nodeIdPath);
            clipboardPosition = _position;
            clipboard.put(node.getIdPath(), node);
            return null;
        }
        
        public boolean commit(DiffTreeNode root, boolean confirm) throws Exception {
            return true;
        }
    }
     
    /**
     * Cut to clipboard operation.
     */
    public static class CutOperation extends DeleteOperation {

        public CutOperation(DiffTreeNode node, int position, DiffTreeComponentSystem treeComponentSystem) {
            super(node, position, treeComponentSystem);
            clipboard.clear();
        }

        public DiffTreeNode perform(DiffTreeNode root) {
            // Looked up before the delete runs, and stored only when the delete returned a node.
            DiffTreeNode node = root.getDiffTreeNodeByIdPath(_nodeIdPath);
            DiffTreeNode result = super.perform(root);
            if (result != null) {
                clipboardPosition = _position;
                clipboard.put(node.getIdPath(), node);
            }
            return result;
        }
    }
    
    /**
     * Paste from clipboard operation.
     */
    public static class PasteOperation extends BasicCopyOperation {

        public PasteOperation(DiffTree diffTree, DiffTreeNode sourceNode, DiffTreeNode targetNode, 
            int sourcePosition, int targetPosition, DiffTreeComponentSystem treeComponentSystem) 
        {
            // A non-leaf target is the parent to paste into; a leaf target receives the copy
            // itself.
            super(diffTree, sourceNode, targetNode, !targetNode.isLeaf(), sourcePosition, targetPosition, treeComponentSystem);
        }

        public boolean isValid(DiffTreeNode root) {
            DiffTreeNode node = root.getDiffTreeNodeByIdPath(_nodeIdPath);
            // Valid only when the source still has an actual component at the source position and
            // the target can still be found.
            if (node != null && node.getActualTreeComponent(_position) != null) {
                node = root.getDiffTreeNodeByIdPath(_targetNodeIdPath);
                if (node == null) {
                    return false;
                }
            }
            else {
                return false;
            }
            return true;
        }

        /**
         * Makes the same checks as isValid; when any check fails, it returns null and changes
         * nothing.
         */
        public DiffTreeNode perform(DiffTreeNode root) {
            DiffTreeNode node2Replicate = root.getDiffTreeNodeByIdPath(_nodeIdPath);
            if (node2Replicate != null && node2Replicate.getActualTreeComponent(_position) != null) {
                DiffTreeNode target = root.getDiffTreeNodeByIdPath(_targetNodeIdPath);
                if (target == null) {
                    return null;
                }
                return perform(node2Replicate, target);
            }
            else {
                return null;
            }
        }
    }

    
}
