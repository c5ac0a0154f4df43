/*
 * Mirrors a diff tree node and its entire subtree with fake nodes that carry the same tree
 * components, so a JTree path can be mapped back to a diff tree node. Leaf state, expansion and
 * component id are read live from the associated node, while each fake node keeps its own
 * preferred size.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.difftree;

import java.awt.Dimension;
import java.util.Enumeration;

/**
 * <p>
 * Fake diff tree node. Used to associate JTree path with diff tree node
 * 
 */
public class FakeDiffTreeNode extends DiffTreeNode {

    public static final Dimension DEFAULT_DIMENSION = new Dimension();

    private DiffTreeNode _associatedNode;
    private Dimension _preferredSize;

    @SuppressWarnings("unchecked")
    public FakeDiffTreeNode(DiffTreeNode associatedNode) {
        super(associatedNode.getTreeComponents());

        _associatedNode = associatedNode;

        // The whole subtree is copied here by recursing through each child of the associated node.
        Enumeration childrens = _associatedNode.children();
        while (childrens.hasMoreElements()) {
            add(new FakeDiffTreeNode((DiffTreeNode) childrens.nextElement()));
        }
    }

    public DiffTreeNode getAssociatedNode() {
        return _associatedNode;
    }

    public void setPreferredSize(Dimension pref) {
        _preferredSize = pref;
    }

    public Dimension getPreferredSize() {
        // Until a non-null size is set, the shared empty DEFAULT_DIMENSION is returned.
        if (_preferredSize == null) {
            return DEFAULT_DIMENSION;
        }
        return _preferredSize;
    }

    public boolean isLeaf() {
        return _associatedNode.isLeaf();
    }

    public String getName() {
        return "fake";
    }

    public boolean isExpanded() {
        return _associatedNode.isExpanded();
    }

    public String getComponentId() {
        return _associatedNode.getComponentId();
    }

    public String toString() {
        return " FAKE!: " + super.toString();
    }

}
