package com.cylavan;

import com.cylavan.util.Assert;

/**
 * A "person-centric" view of an object's ACE's.  This makes it easier to display privileges grouped by person/group.
 * <br><BR>In CylaVan, objects (files, requirements, etc) can be secured via
 * an {@link ACL}.  Each {@link ACL} contains zero or more {@link ACE}'s.
 * <br><BR>An effective ACE records where its privileges come from:
 * <ul>
 * <li>Explicit ACE's are stored on the object itself or on its container.</li>
 * <li>Implied ACE's are not stored on the item: group privileges, object ownership,
 *     and missing ACE's or ACL's.</li>
 *</ul>
 *
 */
public final class EffectiveACE extends ACE
{
	// group types
	static final int ID_ALL_USERS = 0x80000000;
	static final int ALL_PERMISSIONS = 0xFFFFFFFF;


	//
	// ACE origin types
	//
	private static final int UNKNOWN 	= 0;
	private static final int GROUP_PRIVILEGES 	= 1;
	private static final int OBJECT_OWNERSHIP 	= 2;
	private static final int OBJECT_ACL 		= 3;
	private static final int CONTAINER_ACL 		= 4;
	private static final int MISSING_ACE 		= 5;
	private static final int MISSING_ACL 		= 6;
	private static final String EMPTY = "";

	private int m_type = UNKNOWN;

	private ISecurable m_object = null;				// for ObjOwnership, ObjACL types
	private ISecurableContainer m_container = null;	// for ContainerACL type only
	private Type m_objtype = null;					// for ContainerACL type only


	/**
	 * Create an effective ACE defining the privileges passed for the group passed.
	 *
	 * @param server the Server to which this connects (used only to map the ID to a group)
	 * @param group  the Group to which these privileges apply
	 */
	static EffectiveACE forGroupPrivileges(Server server, Group group)
	{
		return new EffectiveACE(
			server,
			group.getID(),
			true,
			group.getPermissionFlags(),
			GROUP_PRIVILEGES
		);
	}

	/**
	 * Create an effective ACE defining the object and user used in the object ACE specified.
	 *
	 * @param server the Server to which this belongs
	 * @param ace the ACE to convert
	 *
	 * @return an EffectiveACE created from the ACE specified
	 */
	static EffectiveACE forObjectACE(Server server, ACE ace, ISecurable obj)
	{
		EffectiveACE eace = new EffectiveACE(server, ace, OBJECT_ACL);
		eace.m_object = obj;
		return eace;
	}

	/**
	 * Create an effective ACE from the container ACE's on the container specified.
	 */
	static EffectiveACE forContainerACE(Server server, ACE ace, ISecurableContainer container, Type type)
	{
		EffectiveACE eace = new EffectiveACE(server, ace, CONTAINER_ACL);
		eace.m_container = container; // required here
		eace.m_objtype = type; // required here
		return eace;
	}

	/**
	 * Create an effective ACE for a missing ACE on the item specified.  This indicates
	 * permissions that SHOULD be in place but that the item itself does not have.
	 *
	 * @param server      the Server to which this belongs
	 * @param permissions The MISSING permissions that SHOULD be in place for the item
	 */
	static EffectiveACE forMissingACE(Server server, int permissions)
	{
		return new EffectiveACE(
			server,
			ID_ALL_USERS,
			false,
			permissions,
			MISSING_ACE
		);
	}

	/**
	 * Create an Effective ACE to indicate that the item does not have an ACL and that a top-level
	 * ACL should, in fact, be created for this item.  This is equivalent to an Effective ACE
	 * with full permissions for all users and groups.
	 *
	 * @param server the Server to which this belongs
	 */
	static EffectiveACE forMissingACL(Server server)
	{
		return new EffectiveACE(
			server,
			ID_ALL_USERS,
			true,
			ALL_PERMISSIONS,
			MISSING_ACL
		);
	}

	/*
	 * Constructor used to create an "Effective" Access Control Entry for the object and user/group
	 *
	 * @param server  the Server to which this belongs
	 * @param ace the ACE to use when creating this
	 */
	private EffectiveACE(Server server, ACE ace, int type)
	{
		this(server, ace.getID(), ace.isGranted(), ace.getPermissionFlags(), type);
	}

	/**
	 * Constructor to create an "Effective" ACE
	 */
	private EffectiveACE(Server server, int id, boolean granted, int permissionFlags, int type)
	{
		super(id, granted);

		addPermission(permissionFlags);
		m_server = server;
		m_type = type;
	}

	/**
	 * Check whether this represents an ACE inherited from the parent container.
	 *
	 * @return true if this is from the container; false otherwise
	 */
	public boolean isFromContainerACL()
	{
		return (m_type == CONTAINER_ACL);
	}

	/**
	 * Convenience method to retrieve the group associated with this ACE.<BR>
	 *
	 * This method simply checks to see whether a group exists by this ID.<BR>
	 *
	 * @return           the Group which corresponds to this ACE (or null if ID is not a group)
	 */
	/**
	 * The same entry (ID, flags, permissions) from the same kind of origin.
	 */
	boolean isEqualTo(EffectiveACE other)
	{
		return equals(other) && m_type == other.m_type;
	}

	public Group getGroup()
	{
		return m_server.findGroup(getID());
	}

	/**
	 * Convenience method to retrieve the user associated with this ACE.<BR>
	 *
	 * This method simply checks to see whether a user exists by this ID.<BR>
	 *
	 * @return the User which corresponds to this ACE (or null if ID is not a user)
	 */
	public User getUser()
	{
		return isGroupID() ? null : m_server.findUser(getID());
	}

	/**
	 * Get the object for which this ACE was generated.
	 *
	 * @return the object which owns this ACE (or null if there is none)
	 */
	public ISecurable getObject()
	{
		return m_object;
	}

	/**
	 * If this ACE represents a derived ACE from a container, get the container for this ACE.<BR>
	 * IF this does not represent a REAL ACE from a container, this returns null.
	 *
	 * @return the container or null
	 */
	public ISecurableContainer getContainer()
	{
		return m_container;
	}

	/**
	 * Get the type of object which this ACE represents.
	 *
	 * @return the type of object from which this ACE was derived (e.g., Folder, Label, Requirement, Issue, etc.)
	 */
	public Type getObjectType()
	{
		if (isFromContainerACL())
		{
			if (m_objtype == null)
			{
				Assert.internalError("EffectiveACE.getObjectType()");
			}
			return m_objtype;
		}
		else
		{
			ISecurable securable = getObject();
			return (securable != null) ? securable.getType() : null;
		}
	}

	/**
	 * Return a convenience string suitable for display to the user
	 */
	public String getDescription()
	{
		String desc = EMPTY;
		if (m_type == GROUP_PRIVILEGES)
		{			
			Object[] args = { getAccountDescription() };
			desc = Res.formatKey(ResIDs.ACE_GROUP_PRIVILEGES_FMT, args);
		}
		else if (m_type == OBJECT_OWNERSHIP)
		{
			User user = getUser();
			if (user == null)
			{
				Assert.internalError("EffectiveACE.getDescription(), user=null");
			}

			ISecurable owned = getObject();
			if (owned == null)
			{
				Assert.internalError("EffectiveACE.getDescription(), owned.obj=null");
			}

			Object[] args = { user.getName(), getDescription(owned) };
			desc = Res.formatKey(ResIDs.ACE_OBJECT_OWNERSHIP_FMT, args);

		}
		else if (m_type == OBJECT_ACL)
		{
			ISecurable owned = getObject();
			if (owned == null)
			{
				Assert.internalError("EffectiveACE.getDescription(), acl.obj=null");
			}
			Object[] args = { getGrantedOrDenied(), getAccountDescription(), getDescription(owned) };
			desc = Res.formatKey(ResIDs.ACE_OBJECT_ACL_FMT, args);
		}
		else if (m_type == CONTAINER_ACL)
		{
			ISecurableContainer container = getContainer();
			if (container == null)
			{
				Assert.internalError("EffectiveACE.getDescription(), container=null");
			}
			Type type = getObjectType();
			if (type == null)
			{
				Assert.internalError("EffectiveACE.getDescription(), type=null");
			}
			Object[] args = { getGrantedOrDenied(), getAccountDescription(), type.getDisplayName(), getDescription(container) };
			desc = Res.formatKey(ResIDs.ACE_CONTAINER_ACL_FMT, args);
		}
		else if (m_type == MISSING_ACE)
		{
			desc = Res.getString(ResIDs.ACE_MISSING);
		}
        else if (m_type == MISSING_ACL)
        {
            desc = Res.getString(ResIDs.ACE_MISSING_ACL);
        }
		else
		{
			Assert.internalError("EffectiveACE.getDescription(), type=" + m_type);
		}
		return desc;
	}

	/**
	 * Get a string to describe the container specified
	 */
	private String getDescription(ISecurableContainer container)
	{
		if (container instanceof TypedResource)
		{
			return getDescription((TypedResource) container);
		}
		else
		{
			return Res.getString(ResIDs.GENERIC_PARENT_CONTAINER);
		}
	}

	/**
	 * Get a string to describe the item specified
	 */
	private String getDescription(ISecurable owned)
	{
		if (owned instanceof TypedResource)
		{
			return getDescription((TypedResource) owned);
		}
		else
		{
			Type type = owned.getType();
			Object[] arg = { type.getDisplayName() };
			return Res.formatKey(ResIDs.GENERIC_INSTANCE_OF_TYPE_FMT, arg);
		}
	}

	/**
	 * Get a string to describe the object specified.
	 */
	private String getDescription(TypedResource obj)
	{
		return obj.getDisplayName();
	}

	/**
	 * Return a string indicating whether this is a granted or denied ACE
	 */
	private String getGrantedOrDenied()
	{
		return isGranted() ? Res.getString(ResIDs.GRANTED) : Res.getString(ResIDs.DENIED);
	}

	/**
	 * Return a string indicating the user/group represented by this ACE
	 */
	private String getAccountDescription()
	{
		User user = getUser();
		if (user != null)
		{
			Object[] args = { user.getName() };
			return Res.formatKey(ResIDs.USER_DESCRIPTION_FMT, args);
		}
		Group group = getGroup();
		if (group != null)
		{
			Object[] args = { group.getName() };
			return Res.formatKey(ResIDs.GROUP_MEMBERS_DESCRIPTION_FMT, args);
		}
		Assert.internalError("EffectiveACE.getAccountDescription()");
		
		return EMPTY;
	}
}
