/*
 * Copies a node's component from the source position (_position) to the target position
 * (_toPosition), with its sub-tree, and keeps a memento for each touched node so the base class
 * can undo the copy. perform calls the recursive handle to copy the node and its children. It then
 * walks up the ancestors, shallow-copying each one that is missing at the target position, and
 * stores the last node reached as the root of change. commit finds the copied node by the id path
 * that perform saved, so perform must run first.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.operations;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNodeStateMemento;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.alternative.CrossLinkDiffTreeNode;

import javax.swing.tree.TreePath;

public abstract class BasicCopyOperation extends BasicDiffTreeOperation {    
    protected DiffTree _tree;
    
    /**
     * Target position; swap keeps it in step when two component positions are exchanged.
     */
    protected int _toPosition;
    /**
     * Id path of the node that received the copy, set by perform and used by commit to find that
     * node again.
     */
    protected TreePath _toNodeIdPath;
    /**
     * When no target node is given, the source's own id path is used, so the node copies onto
     * itself.
     */
    protected TreePath _targetNodeIdPath;
    /**
     * True: the target is the parent to copy into. False: the target receives the copy itself.
     */
    protected boolean targetIsParent;

    public BasicCopyOperation(DiffTree diffTree, DiffTreeNode sourceNode, DiffTreeNode targetNode, boolean targetIsParent, 
                              int fromPosition, int toPosition, DiffTreeComponentSystem treeComponentSystem)
    {   
        super(sourceNode, fromPosition, treeComponentSystem);
        _tree = diffTree;
        _toPosition = toPosition;
        if (targetNode != null) {
            _targetNodeIdPath = targetNode.getIdPath();
        }
        else {
            targetNode = sourceNode;
            _targetNodeIdPath = _nodeIdPath;
        }
        this.targetIsParent = targetIsParent;
    }
    
    /**
     * Returns the root of change for the caller. A node that handle created or reused gets an
     * equivalence state and an expansion listener. When handle returns null, because the node is
     * already present or was copied onto itself, the target stands in for it.
     */
    protected DiffTreeNode perform(DiffTreeNode node, DiffTreeNode to) {
        DiffTreeNode newNode = handle(node, to, targetIsParent);
        if (newNode != null) {
            _tree.assignEquivalenceState(newNode, _treeComponentSystem, null, 0d, 0d);
            _tree.addExpandedPropertyChangeListenerToTree(newNode);
            node = newNode;
        }
        else {
            node = to;
        } 
        // Saved before the ancestor walk, so commit finds the copied node and not one of its
        // ancestors.
        _toNodeIdPath = node.getIdPath();
        
        /*
         * Copy the ancestors that are not yet present at the target position.
         */
        if (!node.isRoot()) {
            node = node.getParentDiffTreeNode();
            while(!node.isRoot()) {
                // Each missing ancestor gets a shallow copy so the copied node has a parent chain
                // at the target position. The walk stops at the first ancestor already present, or
                // at the root.
                if (!node.isNodeInTree(_toPosition)) {
                    shallowHandle(node);
                    node = node.getParentDiffTreeNode();
                }
                else {
                    if (node instanceof CrossLinkDiffTreeNode) {
                        // For a cross-link node, the walk ends at the node it links to for these
                        // two positions, and that node becomes the root of change.
                        DiffTreeNode refNode = ((CrossLinkDiffTreeNode)node).getCrossLinkedNode(_position, _toPosition);
                        node = refNode;
                        int kk =0;
                    }                   
                    break;
                }
            }        
        }
        _rootOfChangeIdPath = node.getIdPath();
        node.setExpanded(true);
        return node;
    }

    
    protected void shallowHandle(DiffTreeNode node) {
        shallowHandle(node, node);
    }

    /**
     * Handles copy operation over DiffTree for the given source node and its sub-tree.
     * @param node Source node.
     * @param targetNode Parent node to copy into when targetIsParent is set, otherwise
     * the node receiving the copy.
     * @param targetIsParent Whether targetNode is the parent of the copy.
     * @return The node that received the copy, or null if the source node already exists
     * at the target position or was copied onto itself.
     */
    private DiffTreeNode handle(DiffTreeNode node, DiffTreeNode targetNode, boolean targetIsParent)
     {
        // Set when a node is copied onto itself; its children are then copied onto themselves as
        // well.
        boolean doPlainCopy = false;
        DiffTreeNode newNode = null;
        
        if (targetIsParent) {
            String componentId = node.getTreeComponent(_position).getComponentId();
            DiffTreeNode siblingOrSame = targetNode.getDiffTreeNodeById(componentId);
            if (siblingOrSame != null) {            
                // The source is already present at the target position, so handle returns null and
                // skips its children.
                if(siblingOrSame == node && node.exists(_toPosition)) {
                    return null;
                }
                shallowHandle(node, siblingOrSame);
                newNode = siblingOrSame;
            }
            else {
                // No matching child exists, so a new node gets one component slot per position,
                // with only the target slot filled. It is marked new and refers back to the source
                // at _position, and commit copies from that reference.
                DiffTreeComponent[] components = new DiffTreeComponent[targetNode.getTreeComponents().length];
                components[_toPosition] = targetNode.getTreeComponent(_toPosition).makeChildComponent(componentId, node.isLeaf());
                newNode = new DiffTreeNode(components);
                targetNode.add(newNode);
                newNode.getComponentsState()[_toPosition].setState(DiffTreeNode.DiffComponentState.COMPONENT_NEW);  
                newNode.getComponentsState()[_toPosition].setReferencePath(node, _position);
                // Undoing the new node removes it from its parent and drops its listener, and sets
                // _nodeIdPath to the parent's id path.
                mementosMap.put(newNode.getIdPath(), new DiffTreeNodeStateMemento() {
                    public void undo(DiffTreeNode node) {
                        _nodeIdPath = node.getParentDiffTreeNode().getIdPath();
                        node.removeFromParent();
                        _tree.removeExpandedPropertyChangeListenerFromTree(node);
                    }
                    
                    public void swap(int position1, int position2) {
                    }
                });
            }
        }
        else {
            // newNode is set only when the target is not a leaf; for a leaf target it stays null.
            shallowHandle(node, targetNode);
            if (!targetNode.isLeaf()) {
                if (node == targetNode) {
                    doPlainCopy = true;
                }
                newNode = targetNode;
            }
        }
        
        /*
         * Recursive drill-down handle children. Handle based on the same target invariant
         */
        int nChildren = node.getChildCount();
        // Only children with a component at _position are copied. Example: source A with children
        // B and C, pasted under parent T, is matched or created under T as A2, and B and C are
        // then matched or created under A2.
        for (int i = 0; i < nChildren; i++) {
            DiffTreeNode child = node.getChildDiffTreeNodeAt(i);
            if (child.getTreeComponent(_position) != null) { //handle sub-tree if needed
                if (doPlainCopy) {
                    handle(child, child, false);
                }
                else {
                    handle(child, newNode, true);
                }
            }
        }
        return doPlainCopy ? null : newNode;
    }
    
    protected void shallowHandle(DiffTreeNode node, DiffTreeNode target) {
        // Keyed by the target's id path, so undo finds the node that changed; a second put for the
        // same path replaces the earlier memento.
        DiffTreeNodeStateMemento memento = node.copy(target, _position, _toPosition);
        TreePath nodeIdPath = target.getIdPath();
        mementosMap.put(nodeIdPath, memento);
    }

    //keeps the target position consistent when components are swapped
    public void swap(int position1, int position2) {
        super.swap(position1, position2);
        // Example: swap(1, 2) with _toPosition 1 makes it 2, and with 2 makes it 1; any other
        // value stays.
        if (_toPosition == position1) {
            _toPosition = position2;
        }
        else if (_toPosition == position2) {
            _toPosition = position1;
        }
    }

    public boolean commit(DiffTreeNode root, boolean confirm) throws Exception {
        DiffTreeNode node = root.getDiffTreeNodeByIdPath(_toNodeIdPath);
        DiffTreeNode.DiffComponentState state = node.getComponentsState()[_toPosition];
        // A node created by handle holds a reference to its source, so the copy is committed from
        // that node and position; otherwise the node copies from itself.
        if (state.getReferenceNode() != null) {
            /*
             * Copy was set to node via component to component reference,
             * so it is committed from the referenced node.
             */
            return _treeComponentSystem.copy(
                state.getReferenceNode(), state.getReferencePosition(), node, _toPosition, true, confirm);
        }
        else {
            return _treeComponentSystem.copy(node, _position, node, _toPosition, true, confirm);
        }
    }

}
