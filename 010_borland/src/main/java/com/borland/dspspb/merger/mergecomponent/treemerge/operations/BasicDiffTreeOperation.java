/*
 * Base for diff-tree operations. It holds the id path of the node acted on, its component
 * position, and a map from changed id paths to mementos in insertion order. Subclasses fill the
 * map in perform, often through handle, which visits the children before the node itself and calls
 * the shallowHandle hook on each. undo replays the mementos newest first and returns the root of
 * change.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.operations;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNodeStateMemento;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.tree.TreePath;

public abstract class BasicDiffTreeOperation implements DiffTreeOperation {
    protected TreePath _nodeIdPath;
    /**
     * Insertion order matters because undo walks the keys backwards.
     */
    protected LinkedHashMap mementosMap = new LinkedHashMap();
    /**
     * Node that undo returns; each undo clears it.
     */
    protected TreePath _rootOfChangeIdPath;
    protected DiffTreeComponentSystem _treeComponentSystem;
    protected int _position;
    
    protected BasicDiffTreeOperation(DiffTreeNode node, int position, DiffTreeComponentSystem treeComponentSystem) {
        _position = position;
        _nodeIdPath = node.getIdPath();
        _treeComponentSystem = treeComponentSystem;
    }

    /**
     * Valid as long as the node can still be found by its id path.
     */
    public boolean isValid(DiffTreeNode root) {
        DiffTreeNode node = root.getDiffTreeNodeByIdPath(_nodeIdPath);
        return node != null;
    }
    
    public abstract DiffTreeNode perform(DiffTreeNode root);

    /**
     * Children are handled before their parent, so a parent's memento is stored after its
     * children's and is undone first.
     */
    protected void handle(DiffTreeNode node) {
        int nChildren = node.getChildCount();
        for (int i = 0; i < nChildren; i++) {
            DiffTreeNode child = node.getChildDiffTreeNodeAt(i);
            handle(child);
        }
        shallowHandle(node);
    }
    
    /**
     * Does nothing here; subclasses change one node and store its memento.
     */
    protected void shallowHandle(DiffTreeNode node) {
    }
        
    public DiffTreeNode undo(DiffTreeNode root) {
        DiffTreeNode rootOfChange = null;
        Set keySet = mementosMap.keySet();
        // Fills the array back to front, so keys A, B, C come out as C, B, A and the newest change
        // is undone first.
        TreePath[] changedIdPaths = new TreePath[keySet.size()];
        int insertionIndex = changedIdPaths.length-1;
        for (Iterator iter = keySet.iterator(); iter.hasNext();) {
            TreePath next = (TreePath) iter.next();
            changedIdPaths[insertionIndex] = next;
            insertionIndex--;
        }
        for (int i = 0; i < changedIdPaths.length; i++) {
            DiffTreeNodeStateMemento memento = (DiffTreeNodeStateMemento) mementosMap.get(changedIdPaths[i]);
            if (memento != null) {
                DiffTreeNode node = root.getDiffTreeNodeByIdPath(changedIdPaths[i]);
                // A memento whose node can no longer be found is skipped.
                if (node != null) {
                    memento.undo(node);
                }
            }
        }
        if (_rootOfChangeIdPath != null) {
            rootOfChange = root.getDiffTreeNodeByIdPath(_rootOfChangeIdPath);
        }
        // Cleared, so a second undo returns null until perform sets it again.
        _rootOfChangeIdPath = null;
        return rootOfChange;
    } 
    
    abstract public boolean commit(DiffTreeNode root, boolean confirm) throws Exception;
    
    //passes a swap of component positions on to the recorded mementos
    public void swap(int position1, int position2) {
        // Positions are exchanged, not shifted: only a value equal to one of the two changes.
        if (_position == position1) {
            _position = position2;
        } else if (_position == position2) {
            _position = position1;
        }
        for (Iterator iterator = mementosMap.values().iterator(); iterator.hasNext();) {
            DiffTreeNodeStateMemento memento = (DiffTreeNodeStateMemento) iterator.next();
            if (memento != null) {
                memento.swap(position1, position2);
            }
        }
    }
}
