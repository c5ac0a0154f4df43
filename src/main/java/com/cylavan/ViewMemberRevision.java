/*
 * Exposes one item revision through getters that look up a named property of the revision's Type
 * and return its value. The project and the view are resolved through the server and then the
 * project, with null when either is not found. The reference name, the reference ID and the plain
 * ID are not supported. WebCacheViewMemberRevision pairs a revision with a cache context.
 */
package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

/**
 *	PUBLIC: Represents one revision of an item.
 */
public final class ViewMemberRevision extends TypedResource
{
	/**
	 * Package-private; revisions are built from a Type by this package only.
	 */
	ViewMemberRevision(com.cylavan.Type type)
	{
		super(type);
	}
	
	/** Implement abstract method */
	protected String getRefName()
	{
		// A revision has no name of its own, so any call is reported as an internal error.
		Assert.internalError("ViewMemberRevision.getRefName()");
		// Reached only if Assert.internalError returns without throwing.
		return null;
	}
	
	/** Implement abstract method */
	protected int getRefID()
	{
		Assert.internalError("ViewMemberRevision.getRefID()");
		// Likewise, -1 comes back only if the assertion does not throw.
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
		return ((Integer)getValue(getType().getProperties().find("ParentItemID"))).intValue();
	}
   
   /**
    * The ID of the <i>Project</i> under which this <i>Revision</i> is saved.
    */
	public int getProjectID()
	{
		// The property value must be an Integer; any other type makes the cast throw
		// ClassCastException.
		return ((Integer)getValue(getType().getProperties().find("ProjectID"))).intValue();
	}
   
	/**
    * The ID of the object referenced by this <i>Revision</i>.
    */
	public int getObjectID()
	{
		return ((Integer)getValue(getType().getProperties().find("ObjectID"))).intValue();
	}
   
	/**
	 * The <i>Project</i> under which this <i>Revision</i> is saved, looked up by ID on this
	 * revision's server; null if the server does not know it.
	 */
	public Project getProject()
	{
		return getServer().findProject(getProjectID());
	}

	/**
	 * The <i>View</i> of this <i>Revision</i>, looked up in its project; null if not found.
	 */
	public View getView()
	{
		Project project = getProject();
		// The project lookup runs first. A missing project returns null without reading ViewID;
		// otherwise the view is found by ViewID within that project.
		return project == null ? null : project.findView(getViewID());
	}
   
   /**
    * The ID of the <i>User</i> of this <i>Revision</i>.
    */
	public int getUserID()
	{
		return ((Integer)getValue(getType().getProperties().find("UserID"))).intValue();
	}
   
   /**
    * The ID of the <i>View</i> of this <i>Revision</i>.
    */
	public int getViewID()
	{
		return ((Integer)getValue(getType().getProperties().find("ViewID"))).intValue();
	}
   
   /**
    * The time of this <i>Revision</i>.
    */
	public DateTime getTime()
	{
		// Read through getDateTimeValue rather than a cast, unlike the int getters.
		return getDateTimeValue(getType().getProperties().find("Time"));
	}
  
   /**
    * The location item ID of this <i>Revision</i>.
    */
	public int getLocationItemID()
	{
		return ((Integer)getValue(getType().getProperties().find("LocationItemID"))).intValue();
	}

	/**
	 * The item ID of the folder this <i>Revision</i> was located in: its location item ID.
	 */
	public int getParentFolderItemID()
	{
		// Returns the same value as getLocationItemID and reads no separate property.
		return getLocationItemID();
	}
   
   /**
    * The branch state of this <i>Revision</i>.
    */
	public int getBranchState()
	{
		return ((Integer)getValue(getType().getProperties().find("BranchState"))).intValue();
	}

	/** Lists all properties of this revision. */
	public String toString()
	{
		String propStr = new String();
		String separator = "\n\t";
		
		// Iterates the Type's property list, so every property defined for this type is printed,
		// in the order of that list.
		Property[] props = (Property[]) getType().getProperties().toArray(new Property[0]);
		propStr += "ITEM REVISION Properties:";
		for (int i = 0; i < props.length; i++)
		{
			// A property with no value prints as "null". The output lists only properties, with no
			// flags.
			propStr += separator + props[i].getName() + ": " + getValue(props[i]);
		}

		return "" + propStr;
	}

    /**
     * The server-defined type of ViewMemberRevision objects.
     */
    public static final class Type extends TypedResource.Type
    {
        public Type(Server server, com.cylavan.Type.MetaData metaData)
        {
            // Only forwards to TypedResource.Type; the server and the metadata define the
            // properties that the getters look up by name.
            super(server, metaData);
        }
    }

    /**
     * Web cache proxy of a ViewMemberRevision.
     */
    public static class WebCacheViewMemberRevision
    {
        /**
         * Stored alongside the revision but not used by getID.
         */
        final ArtifactCacheManager.Context m_cntxt;
        final ViewMemberRevision m_viewMemberRevision;

        WebCacheViewMemberRevision(ArtifactCacheManager.Context cntxt, ViewMemberRevision object)
        {
            m_cntxt = cntxt;
            m_viewMemberRevision = object;
        }

        public int getID()
        {
            return m_viewMemberRevision.getID();
        }
    }
}
