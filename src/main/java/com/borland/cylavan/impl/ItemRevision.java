package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

/**
 *	PUBLIC: Represents one revision of an item.
 */
public final class ItemRevision extends SimpleTypedResource
{
	/**
	 * Package-private; revisions are built from a Type by this package only.
	 */
	ItemRevision(Type type)
	{
		super(type);
	}
	
	/** Implement abstract method */
	protected String getRefName()
	{
		// A revision has no name of its own, so any call is reported as an internal error.
		Assert.internalError("ItemRevision.getRefName()");
		return null;
	}
	
	/** Implement abstract method */
	public int getRefID()
	{
		Assert.internalError("ItemRevision.getRefID()");
		return -1;
	}

	/**
	 * Not supported for item revisions.
	 */
	public int getID()
	{
		// Use getParentItemID or getObjectID instead.
		throw new UnsupportedOperationException();
	}
   
   /**
    * The ID of the <i>Item</i> under which this <i>Revision</i> is saved.
    */
	public int getParentItemID()
	{
		// As in every int getter here, a null property value makes intValue throw
		// NullPointerException.
		return ((Integer)getValue(getType().propertyForName("ParentItemID"))).intValue();
	}
   
   /**
    * The ID of the <i>Project</i> under which this <i>Revision</i> is saved.
    */
	public int getProjectID()
	{
		return ((Integer)getValue(getType().propertyForName("ProjectID"))).intValue();
	}
   
	/**
    * The ID of the object referenced by this <i>Revision</i>.
    */
	public int getObjectID()
	{
		return ((Integer)getValue(getType().propertyForName("ObjectID"))).intValue();
	}
   
   /**
    * The ID of the <i>User</i> of this <i>Revision</i>.
    */
	public int getUserID()
	{
		return ((Integer)getValue(getType().propertyForName("UserID"))).intValue();
	}
   
   /**
    * The ID of the <i>View</i> of this <i>Revision</i>.
    */
	public int getViewID()
	{
		return ((Integer)getValue(getType().propertyForName("ViewID"))).intValue();
	}

   /**
    * The object time of this <i>Revision</i>.
    */
	public DateTime getObjectTime()
	{
		return getDateTimeValue(getType().propertyForName("ObjectTime"));
	}   
   
   /**
    * The time of this <i>Revision</i>.
    */
	public DateTime getTime()
	{
		return getDateTimeValue(getType().propertyForName("Time"));
	}
  
   /**
    * The location item ID of this <i>Revision</i>.
    */
	public int getLocationItemID()
	{
		return ((Integer)getValue(getType().propertyForName("LocationItemID"))).intValue();
	}
   
   /**
    * The branch flag of this <i>Revision</i>.
    */
	public int getBranchFlag()
	{
		return ((Integer)getValue(getType().propertyForName("BranchFlag"))).intValue();
	}
   
   /**
    * The branch state of this <i>Revision</i>.
    */
	public int getBranchState()
	{
		return ((Integer)getValue(getType().propertyForName("BranchState"))).intValue();
	}

	/** Lists all properties of this revision. */
	public String toString()
	{
		String propStr = new String();
		String separator = "\n\t";
		
		Property[] props = getType().getProperties();
		propStr += "ITEM REVISION Properties:";
		for (int i = 0; i < props.length; i++)
		{
			// A property with no value prints as "null". The output lists only properties, with no
			// flags.
			propStr += separator + props[i].getName() + ": " + getValue(props[i]);
		}

		return "" + propStr;
	}
}
