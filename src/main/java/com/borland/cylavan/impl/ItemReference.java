package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

/**
 *	PUBLIC: Represents one view's item reference.
 *	An ItemReference is a small subset of a regular Item, read from
 *	its type's properties.
 */
public final class ItemReference extends SimpleTypedResource
{
	// Parent-child linkage in a hierarchy.
	private ItemReference m_parent = null;
	/**
	 * Starts as an empty array rather than null, because getParent and getChildren throw
	 * IllegalStateException when this is null.
	 */
	private ItemReference[] m_children = new ItemReference[]{};
	
	ItemReference(Type type)
	{
		super(type);
	}
	
	/** Implement abstract method */
	protected String getRefName()
	{
		// An item reference has no name of its own, so any call here is reported as an internal
		// error.
		Assert.internalError("ItemReference.getRefName()");
		return null;
	}
	
	/** Implement abstract method */
	public int getRefID()
	{
		Assert.internalError("ItemReference.getRefID()");
		return -1;
	}

	/** Not supported for item references. */
	public int getID()
	{
		// Use getItemID, getObjectID or getFolderItemID instead; an item reference has no single
		// ID.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * In the view, get the item's unique ID from the Folder.
	 */
	public int getFolderItemID()
	{
		// Each getter looks up its property by name on every call. If the value is null, the
		// Integer cast passes but intValue throws NullPointerException.
		return ((Integer)this.getValue(this.getType().propertyForName("Folder Item ID"))).intValue();
	}
	
	/**
	 * In the view, get the path for the item's parent Folder.
	 */
	public String getFolderPath()
	{
		return (String)getValue(getType().propertyForName("Folder Path"));
	}
	
	/**
	 * Indicates whether the item is deleted from the view or not.
	 */
	public boolean isViewDeleted()
	{
	     // Each test reads one bit of the Flags property; see RefFlags. Bits are not combined, so
	     // isViewDeleted checks only bit 0x1.
	     return (getFlags() & RefFlags.VIEW_DELETED) != 0;
	}
	
	/**
	 * Indicates whether the item is deleted from the repository.
	 */
	public boolean isDeleted()
	{
		return (getFlags() & RefFlags.ITEM_DELETED) != 0;
	}
	
	/**
	 * Indicates whether the referenced item has a revision.
	 */
	public boolean isRelated()
	{
		return (getFlags() & RefFlags.HAS_REVISION) != 0;
	}
	
	/**
	 * Lists the path for the item in the view.
	 */
	public String getViewPath()
	{
		return (String)getValue(getType().propertyForName("View Path"));
	}
	
	/**
	 * This is the ProjectID in which the item's referenced Revision lives.
	 */
	public int getProjectID()
	{
		return ((Integer)getValue(getType().propertyForName("Project ID"))).intValue();
	}
	
	/**
	 * The item's derived count.
	 */
	public int getDerivedCount()
	{
		return ((Integer)getValue(getType().propertyForName("Derived Count"))).intValue();
	}
	
	/**
	 * Lists the corresponding Item object ID.
	 */
	public int getObjectID()
	{
		return ((Integer)this.getValue(this.getType().propertyForName("Item Object ID"))).intValue();
	}
	
	/**
	 * Lists the name of the Project containing the item's referenced Revision.
	 */
	public String getProjectName()
	{
		return (String)getValue(getType().propertyForName("Project Name"));
	}

	/**
	 * Lists the dot notation of the item's revision.
	 */
	public String getDotNotation()
	{
		return (String)getValue(getType().propertyForName("Item Revision"));
	}
	
	/**
	 * The item's ID.
	 */
	public int getItemID()
	{
		return ((Integer)getValue(getType().propertyForName("Item ID"))).intValue();
	}
	
	/** @return the ID of the view */
	public int getViewID()
	{
		return ((Integer)getValue(getType().propertyForName("View ID"))).intValue();
	}
	
	/** Lists all properties and flags of this reference. */
	public String toString()
	{
		String propStr = new String();
		String separator = "\n\t";
		
		Property[] props = getType().getProperties();
		propStr += "ITEM REFERENCE Properties:";
		for (int i = 0; i < props.length; i++)
		{
			// A property with no value prints as "null".
			propStr += separator + props[i].getName() + ": " + getValue(props[i]);
		}
		propStr += separator + "isViewDeleted() = " + new Boolean(isViewDeleted()).toString();
		propStr += separator + "isDeleted() = " + new Boolean(isDeleted()).toString();
		propStr += separator + "isRelated() = " + new Boolean(isRelated()).toString();
		return "" + propStr;
	}
	
    /**
      * @return the time this item was created in this view
      */
    public DateTime getCreatedTime()
   	{
    	return getDateTimeValue(getType().propertyForName("CreatedTime"));
   	}  

   /**
    * @return the ID of the user who created the item in the view
    */
	public int getCreatedUserID()
	{
		return ((Integer)getValue(getType().propertyForName("CreatedUserID"))).intValue();
	}
    /**
     * @return the last time this item was modified in this view
     */
    public DateTime getModifiedTime()
   	{
    	return getDateTimeValue(getType().propertyForName("ModifiedTime"));
   	}

	/**
	 * @return the end of the modified time range for the item in this view
	 */
	public DateTime getEndModifiedTime()
	{
		return getDateTimeValue(getType().propertyForName("EndModifiedTime"));
	}

	/**
	 * @return the ID of the last user to modify the item in this view
	 */
   	public int getModifiedUserID()
   	{
   		return ((Integer)getValue(getType().propertyForName("ModifiedUserID"))).intValue();
   	}
   
    /**
      * @return the time this item was deleted in this view
      */
    public DateTime getDeletedTime()
   	{
    	return getDateTimeValue(getType().propertyForName("DeletedTime"));
   	}

	/**
	 * @return the ID of the user who deleted the item in this view
	 */
   	public int getDeletedUserID()
   	{
   		return ((Integer)getValue(getType().propertyForName("DeletedUserID"))).intValue();
   	}

	/*
	 * Intended usage of the parent reference is from the next level down
	 * in a hierarchy of ItemReferences.  If there is a 'root' directory,
	 * there will be no parent.
	 */
	public ItemReference getParent()
	{
		// The guard is on m_children, not m_parent. A null parent is legal for the root, while a
		// null children array marks the tree as invalid.
		if (m_children == null)
			throw new IllegalStateException(Res.getString(ResIDs.INVALID_ITEM_REFERENCE_TREE));
		return m_parent;
	}
	
	/**
	 * Package-private so that only this package builds the hierarchy.
	 */
	void setParent(ItemReference parent)
	{
		m_parent = parent;
	}
	
	/*
	 * Returns the child references in the hierarchy; empty if there are none.
	 */
	public ItemReference[] getChildren()
	{
		if (m_children == null)
			throw new IllegalStateException(Res.getString(ResIDs.INVALID_ITEM_REFERENCE_TREE));
		return m_children;
	}
	
	void setChildren(ItemReference[] children)
	{
		// The array is stored as given and getChildren returns that same array, so callers share
		// it. Passing null makes both getters throw.
		m_children = children;
	}
	
   	/**
	 * Return the "flags" for this item reference in this view.
	 */
	int getFlags()
	{
		// An integer bit set whose bits are defined in RefFlags.
		return ((Integer)getValue(getType().propertyForName("Flags"))).intValue();
	}
	
	// Bits of the Flags property
	interface RefFlags
	{
		/** The referenced item has been deleted from the view. */
		int VIEW_DELETED = 0x00000001;
		/** The referenced item has been deleted from the repository.  Implied view deletion. */
		int ITEM_DELETED = 0x00000002;
		/** The referenced item has a revision or has derived a revision. */
		int HAS_REVISION = 0x00000010;
	}
}
