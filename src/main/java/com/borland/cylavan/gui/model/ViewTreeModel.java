package com.borland.cylavan.gui.model;

import com.cylavan.View;

/**
 * Build a tree of Views starting with the specified View.  The tree will contain
 * all Views deriving from this View.
 */
public class ViewTreeModel {
    
    public ViewTreeModel() {
    }

    /**
     * This creates a tree of View models.  The root node of the tree is 
     * returned.
     * @param deriveFrom - The view to derive the tree from.
     * @param tBuilder - The object that creates the tree nodes.
     * @return the root of the tree.
     */
    public Object buildTree(View deriveFrom, TreeBuilder tBuilder) {
        // A null root makes the private overload create the node for deriveFrom itself.
        return buildTree(deriveFrom, null, tBuilder);
    }

    /**
     * Depth-first: each derived view's node is attached to its parent before its own derived views
     * are visited. Recursion depth grows with derivation depth.
     */
    private Object buildTree(View deriveFrom, Object rootNode,
                    TreeBuilder tBuilder) {
        
        // Create an identifier for this object.
        if (rootNode == null) { 
            rootNode = tBuilder.createNode(deriveFrom);
        }
        // Find all derivations of this view and create a node for them in the tree.
        View[] children = deriveFrom.getDerivedViews();
        for (int i = 0; i < children.length; i++) {
            // Create a node in the tree for this child.
            Object child = tBuilder.createNode(children[i]);
            // Add this child to the root node.
            tBuilder.addChild(rootNode, child);
            // Have this child check for its children.
            buildTree(children[i], child, tBuilder);
        }
        return rootNode;
    }
    
}
