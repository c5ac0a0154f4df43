/*
 * Deletes a node's component at one position, together with that component in its whole sub-tree,
 * and keeps one memento per node for undo. The constructor and isValid both require canDelete to
 * hold. perform returns the parent of the deleted node, or the node itself when it has no parent.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.operations;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNodeStateMemento;

import javax.swing.tree.TreePath;

public class DeleteOperation extends BasicDiffTreeOperation {   

    public DeleteOperation(DiffTreeNode node, int position, DiffTreeComponentSystem treeComponentSystem) {
        super(node, position, treeComponentSystem);
        if (node == null) throw new NullPointerException();
        if (!node.canDelete(position)) throw new IllegalArgumentException();
    }
    
    public boolean isValid(DiffTreeNode root) {
        DiffTreeNode node = root.getDiffTreeNodeByIdPath(_nodeIdPath);
        if (node == null) return false;
        return node.canDelete(_position);      
    }

    public DiffTreeNode perform(DiffTreeNode root) {
        DiffTreeNode node = root.getDiffTreeNodeByIdPath(_nodeIdPath);
        if (node == null) return null;
        if (!node.canDelete(_position)) {
            return null;
        }
        // Children are deleted before their parent, and each one's memento is stored under its id
        // path.
        handle(node);
        DiffTreeNode parent = node.getParentDiffTreeNode();
        if (parent != null) {
            _rootOfChangeIdPath = parent.getIdPath();
            return parent;
        }
        else {
            _rootOfChangeIdPath = node.getIdPath();
            return node;
        }
    }

    protected void shallowHandle(DiffTreeNode node) {
        TreePath nodeIdPath = node.getIdPath();
        // The id path is read before the delete and used as the memento's key.
        DiffTreeNodeStateMemento memento = node.delete(_position);
        mementosMap.put(nodeIdPath, memento);
    }

    public boolean commit(DiffTreeNode root, boolean confirm) throws Exception {
        DiffTreeNode node = root.getDiffTreeNodeByIdPath(_nodeIdPath);
        return _treeComponentSystem.delete(node, _position, confirm);
    }
}
