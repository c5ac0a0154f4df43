package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.TreeItem;

/**
 * An interface for a factory that creates items that can be put into
 * a tree structure.
 *
 */
interface TreeItemFactory extends ItemFactory
{
    /**
     * Create a new item that can be a child of object.
     */
    public TreeItem createChild(TreeItem parent);
}
