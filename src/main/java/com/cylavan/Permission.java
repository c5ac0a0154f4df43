package com.cylavan;

/**
 * Represents a permission, identified by a numeric permission ID and a list of advisory names.
 * This implementation only allows retrieval of existing access rights.
 * <p/>
 * Several permissions may share the same ID.  For example, {PROMOTION_STATE_MODIFY_STATUS}
 * and {SERVER_ADMINISTER_COMPONENT_RIGHTS} both use the ID 0x00020000; they differ only in
 * the order of their advisory names, and compare as equal.
 */

public final class Permission
{
	/**
     * Construct a new access right from the specified permission ID.
     * The returned object carries the ID only and has no advisory names.
     * <p/>
     * @param	id			the permission ID of the permission to retrieve.
     * @return	an access right representing the permission with the specified permission ID,
     *			or null if no permission with that ID is known.
     */

	public static Permission fromID(int id)
	{
		// ALL is the last static field initialised in this class, so this method must not be
		// reached from any of the constant initialisers above; there ALL would still be null and
		// the loop would throw.
		Permission[] all = ALL;
		// This is a linear scan over every entry in ALL. Several entries share an ID, but only the
		// ID is copied from the match, so which of them is found first does not change the result.
		for (int i = 0; i < all.length; ++i)
			if (all[i].getID() == id)
				return new Permission(all[i].getID());
		// Only an exact ID match counts, and a combination of bits is not split up. For example
		// 0x00000003 returns null even though 0x00000001 and 0x00000002 are both known, and 0
		// returns null. The value -1 matches ALL_PERMISSIONS.
		return null;
	}
	
	
	/**
	 * Gets the permission ID for this permission.
	 */

	public int getID()
	{
		// ALL_PERMISSIONS uses -1, so an ID is not always a single set bit.
		return m_ID;
	}


	/**
	 * Gets a list of names that the server uses as advisory names.
	 * A permission may have more than one name, in which case the first one is
	 * the primary name.  The array may be empty.
	 * @return	an array of names for this permission.
	 */

	public String[] getAdvisoryNames()
	{
		// The field itself is returned, not a copy. Callers must not modify it: a change alters
		// this instance's names, and for the public constants every user of that constant sees the
		// change.
		return m_advisoryNames;
	}
	
	
	/**
	 * Gets the advisory name for this permission, or an empty string if it has none.
	 */

	public String getName()
	{
		// The first entry is the primary name. This is why each constant that shares an ID lists
		// its own name first: the order decides what getName and toString show. Objects built with
		// only an ID, such as those from fromID, have an empty array and give "".
		return m_advisoryNames.length > 0 ? m_advisoryNames[0] : ""; //$NON-NLS-1$
	}
	
	
	/**
	 * Replaces the advisory names for this permission with the given single name.
	 * A null name is ignored.
	 */

	void setName(String name)
	{
		// A null name leaves the existing names unchanged, but an empty string is stored. Any
		// other names are dropped, so a shared-ID constant keeps only the given name. Because the
		// constants are shared, renaming one here renames it for every holder.
		if (name != null)
			m_advisoryNames = new String[]{ name };
	}
	
	
	/**
	 * Returns a formatted version of the data in this object, suitable for display.
	 * @return	a string containing the formatted content of this object.
	 */

	public String toString()
	{
		// Objects with no advisory names display as an empty string.
		return getName();
	}


	/**
	 * Checks to see whether this object is the same as another.
	 * @param	obj		the object to check for equality.
	 */

	public boolean equals(Object obj)
	{
		// Identity is checked first because the constants are usually compared against themselves.
		if (this == obj)
			return true;
		// Only the ID is compared and the advisory names are ignored. So FILE_CHECKIN,
		// SERVER_VIEW_LOG and VIEW_CREATE_VIEW_LABEL (all 0x00100000) are equal to each other. A
		// name-less result of fromID(0x00100000) is also equal to each of them.
		if (obj instanceof Permission)
			return m_ID == ((Permission)obj).m_ID;
		// A null argument fails the instanceof test and ends here. The class is final, so no
		// subclass can make this comparison asymmetric.
		return false;
	}

    /**
     * Returns a hash code for this Permission object.
     * @return		the hash code.
     */

	public int hashCode()
	{
		// This must stay consistent with equals, which compares only the ID. As a result,
		// shared-ID constants collapse in hashed collections: putting ITEM_CREATE_LINKS,
		// VIEW_EDIT_REVISION_LABEL and PROMOTION_STATE_MODIFY_STATUS into a HashSet leaves one
		// element, and it is the first one added.
		return m_ID;
	}


	// Constructors

	Permission(int id)
	{
		// This constructor is package-private and carries no names. fromID uses it so that its
		// result matches a constant by ID alone.
		m_ID = id;
		// An empty array, rather than null, keeps getName and getAdvisoryNames free of null
		// checks.
		m_advisoryNames = new String[0];
	}
	
	/**
	 * This form is used by permissions whose bit has a single meaning.
	 */
	private Permission(int id, String advisoryName)
	{
		m_ID = id;
		// The result of the resource lookup is stored as it is returned. Its value becomes both
		// the primary name and the only name.
		m_advisoryNames = new String[]{ advisoryName };
	}
	
	/**
	 * This form is used where one bit carries several meanings. The caller's array becomes the
	 * field directly, so its order is the order getAdvisoryNames reports, and element 0 is the
	 * primary name.
	 */
	private Permission(int id, String[] advisoryNames)
	{
		m_ID = id;
		// No copy is made, so the array passed in must not be reused or changed afterwards.
		m_advisoryNames = advisoryNames;
	}

	// Data

	private int m_ID;
	/**
	 * This field is not final because setName replaces the whole array. It is never null once a
	 * constructor has run with a non-null array.
	 */
	private String[] m_advisoryNames;


	// Constants -- all permissions

	/**
	 * An object that represents all permissions.
	 */

	public static final Permission ALL_PERMISSIONS					= new Permission(-1, Res.getString("PERMISSION_ALL")); //$NON-NLS-1$

	// Constants -- server permissions

	/**
	 * An object that represents the server view command statistics permission.
	 */

	public static final Permission SERVER_VIEW_COMMAND_STATS		= new Permission(0x40000000, Res.getString("PERMISSION_SERVER_VIEW_COMMAND_STATS")); //$NON-NLS-1$


	/**
	 * An object that represents the server add collaboration user permission.
	 */

	public static final Permission SERVER_ADD_COLLABORATION_USER	= new Permission(0x20000000, Res.getString("PERMISSION_SERVER_ADD_COLLABORATION_USER")); //$NON-NLS-1$


	/**
	 * An object that represents the server view security log permission.
	 */

	// This bit position is shared with the view override default types permission.
	public static final Permission SERVER_VIEW_SECURITY_LOG			= new Permission(0x10000000,
		new String[]{ Res.getString("PERMISSION_SERVER_VIEW_SECURITY_LOG"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_OVERRIDE_DEFAULT_TYPES") }); //$NON-NLS-1$

	/**
	 * An object that represents the view override default types permission, which
	 * shares the 0x10000000 bit with the server view security log permission.
	 */
	
	public static final Permission VIEW_OVERRIDE_DEFAULT_TYPES		= new Permission(0x10000000,
		new String[]{ Res.getString("PERMISSION_VIEW_OVERRIDE_DEFAULT_TYPES"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_VIEW_SECURITY_LOG") }); //$NON-NLS-1$

	/**
	 * An object that represents the server administer user accounts permission.
	 */

	// This bit position is shared with the detach items from revision label permission.
	public static final Permission SERVER_ADMIN_USER_ACCOUNTS		= new Permission(0x08000000,
		new String[]{ Res.getString("PERMISSION_SERVER_ADMIN_USER_ACCOUNTS"), //$NON-NLS-1$
				Res.getString("PERMISSION_ITEM_DETACH_FROM_REVISION_LABEL") }); //$NON-NLS-1$

	/**
	 * An object that represents the detach items from revision label permission, which
	 * shares the 0x08000000 bit with the server administer user accounts permission.
	 */
	
	public static final Permission ITEM_DETACH_FROM_REVISION_LABEL	= new Permission(0x08000000,
		new String[]{ Res.getString("PERMISSION_ITEM_DETACH_FROM_REVISION_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_ADMIN_USER_ACCOUNTS") }); //$NON-NLS-1$


	/**
	 * An object that represents the server administer remotely permission.
	 */

	// This bit position is shared with the add item to revision label permission.
	public static final Permission SERVER_ADMIN_REMOTELY			= new Permission(0x04000000,
		new String[]{ Res.getString("PERMISSION_SERVER_ADMIN_REMOTELY"), //$NON-NLS-1$
				Res.getString("PERMISSION_ITEM_ADD_TO_REVISION_LABEL") }); //$NON-NLS-1$

	/**
	 * An object that represents the add item to revision label permission, which
	 * shares the 0x04000000 bit with the server administer remotely permission.
	 */
	
	public static final Permission ITEM_ADD_TO_REVISION_LABEL		= new Permission(0x04000000,
		new String[]{ Res.getString("PERMISSION_ITEM_ADD_TO_REVISION_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_ADMIN_REMOTELY") }); //$NON-NLS-1$


	/**
	 * An object that represents the server modify system policy permission.
	 */

	// This bit position is shared with the view modify promotion status permission.
	public static final Permission SERVER_MODIFY_SYSTEM_POLICY		= new Permission(0x02000000,
		new String[]{ Res.getString("PERMISSION_SERVER_MODIFY_SYSTEM_POLICY"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_MODIFY_PROMOTION_STATUS") }); //$NON-NLS-1$

	/**
	 * An object that represents the view modify promotion status permission, which
	 * shares the 0x02000000 bit with the server modify system policy permission.
	 */
	
	public static final Permission VIEW_MODIFY_PROMOTION_STATUS		= new Permission(0x02000000,
		new String[]{ Res.getString("PERMISSION_VIEW_MODIFY_PROMOTION_STATUS"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_MODIFY_SYSTEM_POLICY") }); //$NON-NLS-1$


	/**
	 * An object that represents the server view system policy permission.
	 */

	// This bit position is shared with the view define promotion model permission.
	public static final Permission SERVER_VIEW_SYSTEM_POLICY		= new Permission(0x01000000,
		new String[]{ Res.getString("PERMISSION_SERVER_VIEW_SYSTEM_POLICY"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_DEFINE_PROMOTION_MODEL") }); //$NON-NLS-1$

	/**
	 * An object that represents the view define promotion model permission, which
	 * shares the 0x01000000 bit with the server view system policy permission.
	 */
	
	public static final Permission VIEW_DEFINE_PROMOTION_MODEL		= new Permission(0x01000000,
		new String[]{ Res.getString("PERMISSION_VIEW_DEFINE_PROMOTION_MODEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_VIEW_SYSTEM_POLICY") }); //$NON-NLS-1$


	/**
	 * An object that represents the server modify configuration permission.
	 */

	public static final Permission SERVER_MODIFY_CONFIGURATION		= new Permission(0x00800000,
		Res.getString("PERMISSION_SERVER_MODIFY_CONFIGURATION")); //$NON-NLS-1$


	/**
	 * An object that represents the view delete view label permission.
	 * The server view configuration permission and the component create queries
	 * permission share the same 0x00400000 bit.
	 */

	public static final Permission VIEW_DELETE_VIEW_LABEL			= new Permission(0x00400000,
		new String[]{ Res.getString("PERMISSION_VIEW_DELETE_VIEW_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_VIEW_CONFIGURATION"), //$NON-NLS-1$
				Res.getString("PERMISSION_COMPONENT_CREATE_QUERIES") }); //$NON-NLS-1$

	/**
	 * An object that represents the server view configuration permission, which
	 * shares the 0x00400000 bit with the view delete view label permission.
	 */
	
	public static final Permission 	SERVER_VIEW_CONFIGURATION		= new Permission(0x00400000,
		new String[]{ Res.getString("PERMISSION_SERVER_VIEW_CONFIGURATION"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_DELETE_VIEW_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_COMPONENT_CREATE_QUERIES") }); //$NON-NLS-1$


	/**
	 * An object that represents the component create queries permission.
	 */

	// Both the server view configuration permission and the component create queries
	// permission are represented by the same bit. 

	public static final Permission COMPONENT_CREATE_QUERIES			= new Permission(0x00400000,
		new String[]{ Res.getString("PERMISSION_COMPONENT_CREATE_QUERIES"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_VIEW_CONFIGURATION"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_DELETE_VIEW_LABEL") }); //$NON-NLS-1$


	/**
	 * An object that represents the component create filters permission.
	 */

	public static final Permission COMPONENT_CREATE_FILTERS			= new Permission(0x00300000,
		Res.getString("PERMISSION_COMPONENT_CREATE_FILTERS")); //$NON-NLS-1$


	/**
	 * An object that represents the view edit view label permission.
	 * The server view diagnostics permission and the file check-out permission
	 * share the same 0x00200000 bit.
	 */

	public static final Permission VIEW_EDIT_VIEW_LABEL				= new Permission(0x00200000,
		new String[]{ Res.getString("PERMISSION_VIEW_EDIT_VIEW_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_VIEW_DIAGNOSTICS"), //$NON-NLS-1$
				Res.getString("PERMISSION_FILE_CHECKOUT") }); //$NON-NLS-1$

	/**
	 * An object that represents the server view diagnostics permission, which
	 * shares the 0x00200000 bit with the view edit view label permission.
	 */
	
	public static final Permission 	SERVER_VIEW_DIAGNOSTICS			= new Permission(0x00200000,
		new String[]{ Res.getString("PERMISSION_SERVER_VIEW_DIAGNOSTICS"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_EDIT_VIEW_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_FILE_CHECKOUT") }); //$NON-NLS-1$


	/**
	 * An object that represents the file check-out permission.
	 */

	// Both the server view diagnostics permission and the file check-out permission
	// are represented by the same 0x00200000 bit. 
	
	public static final Permission FILE_CHECKOUT					= new Permission(0x00200000,
		new String[]{ Res.getString("PERMISSION_FILE_CHECKOUT"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_VIEW_DIAGNOSTICS"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_EDIT_VIEW_LABEL") }); //$NON-NLS-1$


	/**
	 * An object that represents the view create view label permission.
	 * The server view log permission and the file check-in permission
	 * share the same 0x00100000 bit.
	 */

	public static final Permission VIEW_CREATE_VIEW_LABEL			= new Permission(0x00100000,
		new String[]{ Res.getString("PERMISSION_VIEW_CREATE_VIEW_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_VIEW_LOG"), //$NON-NLS-1$
				Res.getString("PERMISSION_FILE_CHECKIN") }); //$NON-NLS-1$

	/**
	 * An object that represents the server view log permission, which
	 * shares the 0x00100000 bit with the view create view label permission.
	 */
	
	public static final Permission 	SERVER_VIEW_LOG					= new Permission(0x00100000,
		new String[]{ Res.getString("PERMISSION_SERVER_VIEW_LOG"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_CREATE_VIEW_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_FILE_CHECKIN") }); //$NON-NLS-1$

	/**
	 * An object that represents the file check-in permission.
	 */

	// Both the server view log permission and the file check-in permission
	// are represented by the same 0x00100000 bit.

	public static final Permission FILE_CHECKIN						= new Permission(0x00100000,
		new String[]{ Res.getString("PERMISSION_FILE_CHECKIN"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_VIEW_LOG"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_CREATE_VIEW_LABEL") }); //$NON-NLS-1$
	

	/**
	 * An object that represents the delete links permission.
	 * Both the server replication rights permission and the delete links
	 * permission are represented by the same 0x00080000 bit.
	 */

	public static final Permission ITEM_DELETE_LINKS				= new Permission(0x00080000,
		new String[]{ Res.getString("PERMISSION_ITEM_DELETE_LINKS"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_REPLICATION_RIGHTS") }); //$NON-NLS-1$

	/**
	 * An object that represents the server replication rights permission, which
	 * shares the 0x00080000 bit with the delete links permission.
	 */
	
	public static final Permission 	SERVER_REPLICATION_RIGHTS		= new Permission(0x00080000,
		new String[]{ Res.getString("PERMISSION_SERVER_REPLICATION_RIGHTS"), //$NON-NLS-1$
				Res.getString("PERMISSION_ITEM_DELETE_LINKS") }); //$NON-NLS-1$


	/**
	 * An object that represents the delete revision labels permission.
	 * Both the delete revision label permission and the modify links
	 * permission are represented by the same 0x00040000 bit.
	 */

	public static final Permission VIEW_DELETE_REVISION_LABEL		= new Permission(0x00040000,
		new String[]{ Res.getString("PERMISSION_VIEW_DELETE_REVISION_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_ITEM_MODIFY_LINKS") }); //$NON-NLS-1$

	/**
	 * An object that represents the modify links permission, which
	 * shares the 0x00040000 bit with the delete revision labels permission.
	 */
	
	public static final Permission 	ITEM_MODIFY_LINKS				= new Permission(0x00040000,
		new String[]{ Res.getString("PERMISSION_ITEM_MODIFY_LINKS"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_DELETE_REVISION_LABEL") }); //$NON-NLS-1$


	/**
	 * An object that represents the server administer component rights permission.
	 */
	
	public static final Permission SERVER_ADMINISTER_COMPONENT_RIGHTS = 
		new Permission(0x00020000, new String[]{
				Res.getString("PERMISSION_SERVER_ADMINISTER_COMPONENT_RIGHTS"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_EDIT_REVISION_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_PROMOTION_STATE_MODIFY_STATUS"), //$NON-NLS-1$
				Res.getString("PERMISSION_ITEM_CREATE_LINKS") }); //$NON-NLS-1$

	/**
	 * An object that represents the create links permission, which
	 * shares the 0x00020000 bit with the server administer component rights permission.
	 */
	
	public static final Permission 	ITEM_CREATE_LINKS				= new Permission(0x00020000, new String[]{
				Res.getString("PERMISSION_ITEM_CREATE_LINKS"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_ADMINISTER_COMPONENT_RIGHTS"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_EDIT_REVISION_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_PROMOTION_STATE_MODIFY_STATUS") }); //$NON-NLS-1$

	/**
	 * An object that represents the edit revision labels permission, which
	 * shares the 0x00020000 bit with the server administer component rights permission.
	 */
	
	public static final Permission 	VIEW_EDIT_REVISION_LABEL		= new Permission(0x00020000, new String[]{
				Res.getString("PERMISSION_VIEW_EDIT_REVISION_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_ADMINISTER_COMPONENT_RIGHTS"), //$NON-NLS-1$
				Res.getString("PERMISSION_PROMOTION_STATE_MODIFY_STATUS"), //$NON-NLS-1$
				Res.getString("PERMISSION_ITEM_CREATE_LINKS") }); //$NON-NLS-1$

	/**
	 * An object that represents the modify promotion status permission, which
	 * shares the 0x00020000 bit with the server administer component rights permission.
	 */
	
	public static final Permission PROMOTION_STATE_MODIFY_STATUS 	= new Permission(0x00020000, new String[]{
				Res.getString("PERMISSION_PROMOTION_STATE_MODIFY_STATUS"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_ADMINISTER_COMPONENT_RIGHTS"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_EDIT_REVISION_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_ITEM_CREATE_LINKS") }); //$NON-NLS-1$


	/**
	 * An object that represents the server create projects permission.
	 * This bit is shared by three permissions.
	 */

	public static final Permission SERVER_CREATE_PROJECT			= new Permission(0x00010000,
		new String[]{ Res.getString("PERMISSION_SERVER_CREATE_PROJECT"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_CREATE_REVISION_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_ITEM_DETACH_FROM_VIEW_LABEL") }); //$NON-NLS-1$

	/**
	 * An object that represents the create revision labels permission.
	 */

	public static final Permission 	VIEW_CREATE_REVISION_LABEL		= new Permission(0x00010000,
		new String[]{ Res.getString("PERMISSION_VIEW_CREATE_REVISION_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_ITEM_DETACH_FROM_VIEW_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_CREATE_PROJECT") }); //$NON-NLS-1$

	/**
	 * An object that represents the detach items from view labels permission.
	 */

	public static final Permission 	ITEM_DETACH_FROM_VIEW_LABEL		= new Permission(0x00010000,
		new String[]{ Res.getString("PERMISSION_ITEM_DETACH_FROM_VIEW_LABEL"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_CREATE_PROJECT"), //$NON-NLS-1$
				Res.getString("PERMISSION_VIEW_CREATE_REVISION_LABEL") }); //$NON-NLS-1$


	/**
	 * An object that represents the item move permission.
	 */

	public static final Permission ITEM_MOVE						= new Permission(0x00008000,
		Res.getString("PERMISSION_ITEM_MOVE")); //$NON-NLS-1$


	/**
	 * An object that represents the item add to view label permission.
	 */

	public static final Permission ITEM_ADD_TO_VIEW_LABEL			= new Permission(0x00004000,
		Res.getString("PERMISSION_ITEM_ADD_TO_VIEW_LABEL")); //$NON-NLS-1$


	/**
	 * An object that represents the item see links permission.
	 */

	public static final Permission ITEM_SEE_LINKS					= new Permission(0x00002000,
		Res.getString("PERMISSION_ITEM_SEE_LINKS")); //$NON-NLS-1$


	/**
	 * An object that represents the server modify schema permission.
	 */

	// This bit position is shared with the see history permission.
	public static final Permission SERVER_MODIFY_SCHEMA 			= new Permission(0x00001000,
		new String[]{ Res.getString("PERMISSION_SERVER_MODIFY_SCHEMA"), //$NON-NLS-1$
				Res.getString("PERMISSION_ITEM_SEE_HISTORY") }); //$NON-NLS-1$

	/**
	 * An object that represents the see history permission, which
	 * shares the 0x00001000 bit with the server modify schema permission.
	 */
	
	public static final Permission ITEM_SEE_HISTORY		 			= new Permission(0x00001000,
		new String[]{ Res.getString("PERMISSION_ITEM_SEE_HISTORY"), //$NON-NLS-1$
				Res.getString("PERMISSION_SERVER_MODIFY_SCHEMA") }); //$NON-NLS-1$


	/**
	 * An object that represents the item perform maintenance permission.
	 */

	public static final Permission ITEM_PERFORM_MAINTENANCE			= new Permission(0x00000800,
		Res.getString("PERMISSION_ITEM_PERFORM_MAINTENANCE")); //$NON-NLS-1$


	/**
	 * An object that represents the item modify behavior permission.
	 */

	public static final Permission ITEM_MODIFY_BEHAVIOR				= new Permission(0x00000400,
		Res.getString("PERMISSION_ITEM_MODIFY_BEHAVIOR")); //$NON-NLS-1$


	/**
	 * An object that represents the item share permission.
	 */

	public static final Permission ITEM_SHARE						= new Permission(0x00000200,
		Res.getString("PERMISSION_ITEM_SHARE")); //$NON-NLS-1$


	/**
	 * An object that represents the generic create new object permission.
	 */

	public static final Permission GENERIC_CREATE_NEW_OBJECT		= new Permission(0x00000100,
		Res.getString("PERMISSION_GENERIC_CREATE_NEW_OBJECT")); //$NON-NLS-1$


	/**
	 * An object that represents the generic purge object permission.
	 */

	public static final Permission GENERIC_PURGE_OBJECT				= new Permission(0x00000080,
		Res.getString("PERMISSION_GENERIC_PURGE_OBJECT")); //$NON-NLS-1$


	/**
	 * An object that represents the generic delete object permission.
	 */

	public static final Permission GENERIC_DELETE_OBJECT			= new Permission(0x00000040,
		Res.getString("PERMISSION_GENERIC_DELETE_OBJECT")); //$NON-NLS-1$


	/**
	 * An object that represents the generic modify object permission.
	 */

	public static final Permission GENERIC_MODIFY_OBJECT			= new Permission(0x00000020,
		Res.getString("PERMISSION_GENERIC_MODIFY_OBJECT")); //$NON-NLS-1$


	/**
	 * An object that represents the generic see object permission.
	 */

	public static final Permission GENERIC_SEE_OBJECT				= new Permission(0x00000010,
		Res.getString("PERMISSION_GENERIC_SEE_OBJECT")); //$NON-NLS-1$


	/**
	 * An object that represents the item break exclusive lock permission.
	 */

	public static final Permission ITEM_BREAK_EXCLUSIVE_LOCK		= new Permission(0x00000008,
		Res.getString("PERMISSION_ITEM_BREAK_EXCLUSIVE_LOCK")); //$NON-NLS-1$


	/**
	 * An object that represents the item lock exclusive permission.
	 */

	public static final Permission ITEM_LOCK_EXCLUSIVELY			= new Permission(0x00000004,
		Res.getString("PERMISSION_ITEM_LOCK_EXCLUSIVELY")); //$NON-NLS-1$


	/**
	 * An object that represents the generic change access rights permission.
	 */

	public static final Permission GENERIC_CHANGE_ACCESS_RIGHTS 	= new Permission(0x00000002,
		Res.getString("PERMISSION_GENERIC_CHANGE_ACCESS_RIGHTS")); //$NON-NLS-1$


	/**
	 * An object that represents the generic aquire ownership permission.
	 */

	public static final Permission GENERIC_AQUIRE_OWNERSHIP 		= new Permission(0x00000001,
		Res.getString("PERMISSION_GENERIC_AQUIRE_OWNERSHIP")); //$NON-NLS-1$


	/**
	 * An array containing all known permissions, grouped by category.
	 */

	public static final Permission[] ALL							=
	{
		// All.
		Permission.ALL_PERMISSIONS,
		// Generic
		Permission.GENERIC_AQUIRE_OWNERSHIP,
		Permission.GENERIC_CHANGE_ACCESS_RIGHTS,
		Permission.GENERIC_SEE_OBJECT,
		Permission.GENERIC_MODIFY_OBJECT,
		Permission.GENERIC_DELETE_OBJECT,
		Permission.GENERIC_PURGE_OBJECT,
		Permission.GENERIC_CREATE_NEW_OBJECT,
		// Server
		Permission.SERVER_MODIFY_SCHEMA,
		Permission.SERVER_CREATE_PROJECT,
		Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS,
		Permission.SERVER_REPLICATION_RIGHTS,
		Permission.SERVER_VIEW_LOG,
		Permission.SERVER_VIEW_DIAGNOSTICS,
		Permission.SERVER_VIEW_CONFIGURATION,
		Permission.SERVER_MODIFY_CONFIGURATION,
		Permission.SERVER_VIEW_SYSTEM_POLICY,
		Permission.SERVER_MODIFY_SYSTEM_POLICY,
		Permission.SERVER_ADMIN_REMOTELY,
		Permission.SERVER_ADMIN_USER_ACCOUNTS,
		Permission.SERVER_VIEW_SECURITY_LOG,
		Permission.SERVER_ADD_COLLABORATION_USER,
		Permission.SERVER_VIEW_COMMAND_STATS,
		// View management
		Permission.VIEW_CREATE_VIEW_LABEL,
		Permission.VIEW_CREATE_REVISION_LABEL,
		Permission.VIEW_EDIT_VIEW_LABEL,
		Permission.VIEW_EDIT_REVISION_LABEL,
		Permission.VIEW_DELETE_VIEW_LABEL,
		Permission.VIEW_DELETE_REVISION_LABEL,
		Permission.VIEW_DEFINE_PROMOTION_MODEL,
		Permission.VIEW_OVERRIDE_DEFAULT_TYPES,
		Permission.VIEW_MODIFY_PROMOTION_STATUS,
		// Component management
		Permission.PROMOTION_STATE_MODIFY_STATUS,
		// Item permissions
		Permission.ITEM_SEE_HISTORY,
		Permission.ITEM_SEE_LINKS,
		Permission.ITEM_LOCK_EXCLUSIVELY,
		Permission.ITEM_BREAK_EXCLUSIVE_LOCK,
		Permission.ITEM_PERFORM_MAINTENANCE,
		Permission.ITEM_ADD_TO_VIEW_LABEL,
		Permission.ITEM_ADD_TO_REVISION_LABEL,
		Permission.ITEM_DETACH_FROM_VIEW_LABEL,
		Permission.ITEM_DETACH_FROM_REVISION_LABEL,
		Permission.ITEM_CREATE_LINKS,
		Permission.ITEM_MODIFY_LINKS,
		Permission.ITEM_DELETE_LINKS,
		Permission.ITEM_SHARE,
		Permission.ITEM_MOVE,
		Permission.ITEM_MODIFY_BEHAVIOR,
		// Filepart permissions
		Permission.FILE_CHECKIN,
		Permission.FILE_CHECKOUT,
		// Filter/Query list permissions
		Permission.COMPONENT_CREATE_FILTERS,
		Permission.COMPONENT_CREATE_QUERIES
	};

}
