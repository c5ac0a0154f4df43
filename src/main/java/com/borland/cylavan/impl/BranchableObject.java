package com.borland.cylavan.impl;

/**
 * An interface to track attributes so they can be used by the
 * client transactions tracking attribute changes between
 * views and branches.
 */
public interface BranchableObject {
    /**
     * Returns the root object ID of this item.
     *
     * @return the root object ID
     */
    int getRootObjectID();

    /**
     * Returns the view version attribute of this item.
     *
     * @return the view version
     */
    int getViewVersion();

    /**
     * Returns the parent revision number of this item.
     *
     * @return the parent revision number
     */
    int getParentRevision();
}
