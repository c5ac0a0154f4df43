package com.caltalix.cylavan;

/**
 * The RevisionIdentifier interface provides access to the values that
 * uniquely identify an item's revision.
 */
public interface RevisionIdentifier
{
    /**
     * Gets the repository ID.  A repository ID is 
     * a unique identifier that identifies exactly 
     * one Server on a network.
     * @return the repository ID
     */
    String getRepositoryID();

    /**
     * Gets the root object ID.
     * An object's root object ID refers to the static view 
     * that is created when a view is branched or forked from 
     * another view.
     * @return the root object ID
     */
    int getRootObjectID();

    /**
     * Sets the root object ID for the item.
     * An object's root object ID refers to the static view 
     * that is created when a view is branched or forked from 
     * another view.
     * @param roid the root object ID
     */
    public void setRootObjectID(int roid);

    /**
     * Gets the object ID for the item.
     * An object's object ID identifies exactly one instance 
     * of an item in the repository.
     * @return the object ID for the item
     */
    int getObjectID();

    /**
     * Sets the object ID for the item.
     * An object's object ID identifies exactly one instance 
     * of an item in the repository.
     * @param oid the object ID for the item
     */
    public void setObjectID(int oid);

    /**
     * Gets the revsion number for the item.
     * @return the revision number for the item
     */
    int getRevisionNumber();

    /**
     * Sets the revision number for the item.
     * @param revisionNumber the revision number for the item
     */
    public void setRevisionNumber(int revisionNumber);

    /**
     * Gets the dot notation for the item.
     * A dot notation is the dot-separated, hierarchical 
     * connection of branches made to reach this revision, 
     * such as 2.0.1.0.15.
     * @return the dot notation for the item
     */
    String getDotNotation();

    /**
     * Sets the dot notation for the item.
     * A dot notation is the dot-separated, hierarchical 
     * connection of branches made to reach this revision, 
     * such as 2.0.1.0.15.
     * @param dotNotation the dot notation for the item
     */
    public void setDotNotation(String dotNotation);

    /**
     * Gets the content revision for the item. An item's content revision is the revision that changed its content
     * (whereas the revision number represents the revision that made any change to the item,
     *  including changes in its properties).
     * 
     * @return The revision that changed the item's content. Returns the value passed to
     *         {@link #setContentRevision(int)}
     */
     int getContentRevision();

     /** 
      * Sets the item's content revision.An item's content revision is the revision that changed its content
      * (whereas the revision number represents the revision that made any change to the item,
      *  including changes in its properties).
      * 
      * @param revision The revision that changed the content of the item.
      */
     public void setContentRevision(int revision);
}
