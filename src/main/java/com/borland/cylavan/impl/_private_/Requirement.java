package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.TreeItem;
import com.borland.cylavan.impl.View;

/**
 * A Requirement item.
 */
public class Requirement extends TreeItem
{
	/**
	 * Name of the client property representing the number of child requirements.
	 */
	static final String REQ_CHILDREN_COUNT = "ChildrenCount";

	/**
	 * Name of the client property representing the count of people responsible
	 * for this requirement.
	 */
	static final String REQ_RESPONSIBLE_COUNT = "ResponsibleCount";
	/**
	 * Name of the client property representing whether I am responsible for this 
	 * requirement as a single value {true|false}.
	 */
	static final String REQ_AM_I_IRESPONSIBLE = "AmIResponsible";
	/**
	 * Name of the client property representing the array of people responsible
	 * for this requirement as {id[]}.
	 */
	static final String REQ_RESPONSIBLE_IDS = "ResponsibleIDs";
	/**
	 * Name of the client property representing the "RequirementChild Type" as one 
	 * of the enumerated values {Requirement, Subrequirement}
	 */
	static final String REQ_CHILD_TYPE = "ChildType";

	/**
	 * Create a new fresh Requirement object that's linked to the given Type.
	 * For internal use only.
	 */
	protected Requirement(String type, Server server, View view)
	{
		super(type, server, view);
	}

	/**
	 * Create a new fresh Requirement object in the given folder.
	 */
	public Requirement(Folder parent)
	{
		// The type name is fixed, and the server and view come from the folder.
		super("Requirement", parent.getServer(), parent.getView());
		setParentFolder(parent);
	}

	/**
	 * Create a new fresh Requirement object as a child of the given Requirement.
	 */
	Requirement(Requirement parent)
	{
		// A child shares its parent's folder. Its parent link is set to the parent's item ID.
		this(parent.getParentFolder());
		setParentID(parent.getItemID());
	}

	/**
	 * Returns the property holding the parent requirement ID.
	 */
	protected Property getObjectIDProperty()
	{
		// For requirements the object ID property is the parent link.
		return getType().propertyForName("ParentRequirementID");
	}
	
	/**
	 * Retrieve the array of IDs of users who are responsible for this requirement.
	 *
	 * @see ClientPropertyHelper
	 */
	public int[] getResponsible()
	{
		return getIntegerArrayValue(Requirement.REQ_RESPONSIBLE_COUNT, Requirement.REQ_RESPONSIBLE_IDS);
	}

	/**
	 * Retrieve a flag denoting whether the calling user is responsible for this requirement
	 *
	 * @see ClientPropertyHelper
	 */
	public int getAmIResponsible()
	{
		// Returns 1 or 0 rather than a boolean. These are the two values of the enumerated
		// AmIResponsible property.
		int ids[] = getResponsible();
		int uid = getServer().getSession().getUserID();

		for (int i = 0; i < ids.length; i++)
		{
			if (ids[i] == uid)
			{
				return 1;
			}
		}

		return 0;
	}

	/**
	 * Retrieve the child type: 0 for a top-level requirement, 1 for a subrequirement
	 *
	 * @see ClientPropertyHelper
	 */
	public int getChildType()
	{
		Property parentReqIdProp = getType().propertyForName("ParentRequirementID");
		// A parent ID of -1 marks a top-level requirement.
		return (getIntegerValue(parentReqIdProp) == -1 ? 0 : 1);
	}

	/**
	 * Retrieve the number of children the Requirement has 
	 *
	 * @see ClientPropertyHelper
	 */
	public int getChildrenCount()
	{
		// Declared here so the lookup of getChildrenCount by name on the Requirement class finds
		// it.
		return super.getChildrenCount();
	}

}
