package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
	Manager object for access rights.  An off-line version of the lookup algorithm
	run by the server.  An instance of this manager is associated with
	each server instance.
*/
public final class AccessRightsManager
{
	/**
	 * Cache sentinel meaning no container in the hierarchy has an ACL for the type. It is compared
	 * by identity and never handed to callers. A real empty ACL is a separate array, so it is
	 * never mistaken for this one.
	 */
	private static final EffectiveACE[] NO_ACL =
		new EffectiveACE[0];

	private Server m_server = null;
	private SystemPolicy m_policy = null;

	/**
	 * Filled lazily. discard clears all of these caches, so server-side changes are seen only
	 * after refresh or discard.
	 */
	private EffectiveACE[] m_ACLForPrivileges = null;
	private Hashtable m_containerAclCache = null;
	private Hashtable m_userAccessLists = null;

	public AccessRightsManager(Server server)
	{
		m_server = server;
	}

	public void refresh()
	{
		discard();
	}

	public void discard()
	{
		m_policy = null;
		m_ACLForPrivileges = null;
		m_containerAclCache = null;
		m_userAccessLists = null;
	}

	/**
	 * Result order: group privilege ACEs, the owner ACE, then the object-level, container-level or
	 * missing-ACL entries, then an implied ACE for leftover rights. accessTest lets the first
	 * matching ACE decide each right, so changing this order changes the outcome.
	 */
	public EffectiveACE[] getEffectiveACL(ISecurable item)
	{
		Vector effectiveACE =
			new Vector();

		addACEsForPrivileges(effectiveACE);

		// only securable objects have an owner
		if (item instanceof ISecurableObject)
			addACEForOwner((ISecurableObject)item, effectiveACE);

		addACEsForACL(item, effectiveACE);

		EffectiveACE[] single =
			new EffectiveACE[effectiveACE.size()];

		effectiveACE.copyInto(single);
		return single;
	}

	// Builds the ACL for a type within a container without requiring
	// an actual item be present.
	public EffectiveACE[] getEffectiveContainerACL(ISecurableContainer container, Type type)
	{
		Vector effectiveACE =
			new Vector();

		addACEsForPrivileges(effectiveACE);
		addACEsForACL(container, type, effectiveACE);

		EffectiveACE[] single =
			new EffectiveACE[effectiveACE.size()];

		effectiveACE.copyInto(single);
		return single;
	}

	//////////////////////////////////////////////////////////////////////////////
	//
	// Group privilege ACEs are independent of the object on which the ACL check
	// occurs, so they are computed once and cached.
	//
	//////////////////////////////////////////////////////////////////////////////
	private void addACEsForPrivileges(Vector collection)
	{
		//	If group privileges checking is off, don't add ACEs with
		// group privileges
		if (m_ACLForPrivileges == null)
		{
			Vector toBeCached =
				new Vector();

			if (getPrivilegesEnabled())
			{
				GroupAccount[] groups =
					m_server.getAdministration().getGroupAccounts();

				for (int i = 0; i < groups.length; i++)
				{
					GroupAccount group = groups[i];

					int privilegesFlags = group.getPermissionsFlags();

					if (privilegesFlags != 0)
					{
						EffectiveACE ace =
							EffectiveACE.forGroupPrivileges(
								m_server,
								group);

						toBeCached.addElement(ace);
					}
				}
			}

			// Cached even when empty, so the group scan runs once per refresh.
			m_ACLForPrivileges =
				new EffectiveACE[toBeCached.size ()];

			toBeCached.copyInto(m_ACLForPrivileges);
		}
		addAll(m_ACLForPrivileges, collection);
	}

	/**
	 * A null array adds nothing.
	 */
	private void addAll(EffectiveACE[] aceArray, Vector collection)
	{
		if (aceArray != null)
		{
			for (int i = 0; i < aceArray.length; i++)
			{
				EffectiveACE ace = aceArray[i];

				collection.addElement(ace);
			}
			return;
		}
	}

	private void addACEForOwner(ISecurableObject item, Vector collection)
	{
		if (getOwnershipEnabled())
		{
			EffectiveACE ownerACE =
				EffectiveACE.forOwner(
						m_server,
						item.getOwner(),
						item);

			collection.addElement(ownerACE);
		}
	}

	private void addACEsForACL(ISecurable item, Vector collection)
	{
		// ordering is critical for matching server algorithm
		// ACL hierarchy is Object Level, Parent Folder Level, Type Level
		if (!addACEsForObjectLevelACL(item, collection))
		{
			if (!addACEsForContainerLevelACL(
					item.getParentContainer(),
					item.getType(),
					collection))
			{
					// No ACL at either level: one missing-ACL entry is added and no implied ACE
					// follows.
					addACEforMissingACL(collection);
					return;
			}
		}
		// Must run after the ACL entries are added, so it can see which rights they already cover.
		addImpliedACE(item, collection);
	}

	// container-level counterpart of addACEsForACL(ISecurable, Vector),
	// used when there is no actual item
	private void addACEsForACL(ISecurableContainer container, Type type, Vector collection)
	{
		if (!addACEsForContainerLevelACL(container, type, collection))
		{
			addACEforMissingACL(collection);
			return;
		}
		addImpliedACE(container, type, collection);
	}

	private void addACEforMissingACL(Vector collection)
	{
		EffectiveACE missingACL =
			EffectiveACE.forMissingACL(m_server);

		collection.addElement(missingACL);
	}

	private boolean addACEsForObjectLevelACL(ISecurable item, Vector collection)
	{
		EffectiveACE[] objectLevelACL =
			getObjectLevelACL(item);

		if (objectLevelACL != null)
		{
			addAll(objectLevelACL, collection);
			return true;
		}
		else
			return false;
	}

	/**
	 * Null when the item has no ACL of its own. An empty ACL gives an empty array, which still
	 * counts as present and stops the search at the object level.
	 */
	private EffectiveACE[] getObjectLevelACL(ISecurable item)
	{
		EffectiveACE[] objectLevelACL =
			null;

		ACE[] singleACL =
			item.getACL();

		if (singleACL != null)
		{
			objectLevelACL =
				new EffectiveACE[singleACL.length];

			for (int i = 0, count = objectLevelACL.length;
				 i < count; i++)
			{
				objectLevelACL[i] = EffectiveACE.forObjectACE(m_server, singleACL[i], item);
			}
			return objectLevelACL;
		}
		return objectLevelACL;
	}

	private boolean addACEsForContainerLevelACL(ISecurableContainer container, Type type, Vector collection)
	{
		EffectiveACE[] objectLevelACL =
			getContainerLevelACL(container, type);

		if (objectLevelACL != null)
		{
			addAll(objectLevelACL, collection);
			return true;
		}
		else
			return false;
	}

	//////////////////////////////////////////////////////////////////////////////
	//
	// This method searches the hierarchy of containers for a type-level ACL.
	//
	// The results are cached in order to minimize calls to the server.  A null
	// container yields null; the type cannot be null.
	//
	//////////////////////////////////////////////////////////////////////////////
	private EffectiveACE[] getContainerLevelACL(ISecurableContainer container, Type type)
	{
		if (container == null)
			return null;

		EffectiveACE[] containerLevelACL =
			getCachedContainerACL(container, type);

		//
		// NO_ACL is cached for containers known to have no ACL in
		// their hierarchy; it is compared by identity and reported
		// as null.
		//
		if (containerLevelACL != null)
			return (containerLevelACL != NO_ACL) ? containerLevelACL : null;

		//
		// the container is not part of the cache
		//

		ACE[] singleACL =
			container.getContainerLevelACL(type);

		if (singleACL != null)
		{
			containerLevelACL =
				new EffectiveACE[singleACL.length];

			for (int i = 0, count = containerLevelACL.length;
				 i < count; i++)
			{
				containerLevelACL[i] = EffectiveACE.forContainerACE(m_server, singleACL[i], container, type);
			}
		}
		else
		{
			// No ACL here, so the parent's result is inherited recursively. A null parent ends the
			// search with null. Every container passed along the way gets its own cache entry.
			containerLevelACL =
				getContainerLevelACL(container.getParentContainer (), type);
		}

		/////////////////////////////////////
		// add entry to cache
		/////////////////////////////////////
		
		//
		// note: we do this once the ACL has been computed so as
		// to avoid the overhead of finding it again while ACLs
		// are inherited.
		//
		setCachedContainerACL(
			container,
			type,
			(containerLevelACL != null) ? containerLevelACL : NO_ACL);
		
		return containerLevelACL;
	}

	/**
	 * Null means not cached. A cached NO_ACL is returned as it is, and the caller checks for it.
	 */
	private EffectiveACE[] getCachedContainerACL(ISecurableContainer container, Type type)
	{
		if (m_containerAclCache != null)
		{
			// The cache is keyed first by class ID and then by the container object, using its
			// equals and hashCode.
			Integer classID =
				new Integer(type.getClassID());

			Hashtable containerCache =
				(Hashtable)m_containerAclCache.get(classID);

			if (containerCache != null)
			{
				EffectiveACE[] aclForType =
					(EffectiveACE[])containerCache.get(container);

				return aclForType;
			}
		}
		return null;
	}

	private void setCachedContainerACL(ISecurableContainer container, Type type, EffectiveACE[] containerACL)
	{
		// REVIEW: we do not clean up this cache so it will contain
		// references to all containers used by the security manager
		// since the last refresh.
		if (m_containerAclCache == null)
		{
			m_containerAclCache =
				new Hashtable();
		}

		Integer classID =
			new Integer(type.getClassID());

		Hashtable containers =
			(Hashtable)m_containerAclCache.get(classID);

		if (containers == null)
		{
			containers = new Hashtable();
			m_containerAclCache.put(classID, containers);
		}

		containers.put(container, containerACL);
	}

	//////////////////////////////////////////////////////////////////////////////
	//
	// Implied ACEs are filled in to plug the holes in the ACL.
	//
	//////////////////////////////////////////////////////////////////////////////
	private void addImpliedACE(ISecurable item, Vector collection)
	{
		int allPossiblePermissions =
			getAllRights(item);

		addImpliedACE(allPossiblePermissions, collection);
	}

	private void addImpliedACE(ISecurableContainer container, Type type, Vector collection)
	{
		int allPossiblePermissions =
			getAllRights(container, type);

		addImpliedACE(allPossiblePermissions, collection);
	}

	private void addImpliedACE(int allPossiblePermissions, Vector collection)
	{
		// permissions not covered by ACEs with the minimum int ID
		int missingPermissions =
			getUnspecifiedPermissions(
				allPossiblePermissions,
				Integer.MIN_VALUE,
				collection);

		// An implied ACE is added only for rights left uncovered; e.g. all rights 0x7 with
		// covering ACEs 0x5 gives an implied ACE for 0x2.
		if (missingPermissions != 0)
		{
			EffectiveACE missingACE =
				EffectiveACE.forMissingACE(
					m_server,
					missingPermissions);

			collection.addElement(missingACE);
		}
	}

	/**
	 * Returns the bits of flags not set by any collected ACE whose ID equals topID. ACEs with
	 * other IDs are ignored.
	 */
	private int getUnspecifiedPermissions(int flags, int topID, Vector collection)
	{
		// clear the permissions specified by every ACE
		// with the given ID
		int omittedPermissions =
			flags;

		for (Enumeration e = collection.elements();
			 e.hasMoreElements(); )
		{
			EffectiveACE ace =
				(EffectiveACE)e.nextElement();

			if (ace.getID() == topID)
			{
				int permFlags =
					ace.getPermissionFlags();

				omittedPermissions &= ~permFlags;
			}
		}
		return omittedPermissions;
	}

	private boolean getPrivilegesEnabled()
	{
		boolean automaticPrivileges =
			!getSystemPolicy().getSkipGroupPrivilegesCheck();

		return automaticPrivileges;
	}

	private boolean getOwnershipEnabled()
	{
		boolean automaticPrivileges =
			!getSystemPolicy().getSkipOwnershipCheck();

		return automaticPrivileges;
	}

	/**
	 * Fetched once and reused until discard.
	 */
	private SystemPolicy getSystemPolicy()
	{
		if (m_policy == null)
		{
			ServerAdministration tree =
				m_server.getAdministration();

			m_policy = tree.getPolicy();
		}
		return m_policy;
	}

	private int getAllRights(ISecurable item)
	{
		Type type =
			item.getType();

		return getAllRights(type);
	}

	/*
		Returns a flag with all permissions that apply to the given type.
	*/
	private int getAllRights(Type type)
	{
		String typeName =
			type.getName();

		if (type.isItemType())
		{
			if (typeName.equals("File"))
				return getFileRights();

			return getItemRights();
		}
		else if (typeName.equals("Folder"))
			return getFolderRights();
		else if (typeName.equals("View"))
			return getViewRights();
		else if (typeName.equals("Project"))
			return getProjectRights();
		else if (typeName.equals("PromotionState"))
			return getPromotionStateRights();
		else
			Assert.internalError("AccessRightsManager.getAllRights(), type=" + typeName);	
			
		return getGenericObjectRights();
	}

	private int getGenericObjectRights()
	{
		return 114;
	}

	private int getGenericItemRights()
	{
		// e.g. 114 | 0x1000 | 0x800 | 4 | 8 = 6270.
		return getGenericObjectRights() |
			   0x1000 |
			   0x800 |
			   4 |
			   8;
	}

	private int getItemRights()
	{
		return getGenericItemRights() |
			   getItemLabelRights() |
			   getItemLinkRights();
	}

	private int getItemLabelRights()
	{
		return 201408512;
	}

	private int getItemLinkRights()
	{
		return 925696;
	}

	/**
	 * 4 and 8 repeat bits already in getItemRights.
	 */
	private int getFileRights()
	{
		return getItemRights() |
			   4 |
			   8 |
			   0x100000 |
			   0x200000;
	}

	private int getViewLabelRights()
	{
		return 7798784;
	}

	private int getFolderRights()
	{
		int rights =
			(getGenericObjectRights() |
			 0x1000 |
			 getItemLabelRights() |
			 getItemLinkRights());

		// Servers supporting feature "1.30" get 0x80c, which is 0x800 | 0x8 | 0x4, on folders.
		if (m_server.getSupportedFeatures().supports("1.30"))
			rights |= 0x80c;

		return rights;
	}

	private int getViewRights()
	{
		return getGenericObjectRights() |
			   getViewLabelRights() |
			   0x1000000;
	}

	private int getProjectRights()
	{
		return getGenericObjectRights();
	}

	private int getPromotionStateRights()
	{
		return 131074;
	}

	/**
	 * Adds rights that apply only at container level. Non-item types other than Folder and View,
	 * such as Project, get none extra.
	 */
	private int getAllRights(ISecurableContainer folder, Type type)
	{
		int rights =
			getAllRights(type);

		String typeName =
			type.getName();

		if (type.isItemType())
			rights |= getItemContainerRights();
		else if (typeName.equals("Folder"))
			rights |= getFolderContainerRights();
		else if (typeName.equals("View"))
			rights |= getViewContainerRights();

		return rights;
	}

	private int getItemContainerRights()
	{
		return 1792;
	}

	private int getFolderContainerRights()
	{
		return getItemContainerRights();
	}

	private int getViewContainerRights()
	{
		return 256;
	}

	/**
		Tests the permissions for a given user.
		@param permissions Permissions to test.
		@param securable ISecurable object subject of the request.
		@param userID User ID for which permissions are to be tested.
	*/
	public boolean isAccessGranted(int userID, int permissions, ISecurable securable)
	{
		EffectiveACE[] objectACL =
			getEffectiveACL(securable);
			
		return isAccessGranted(userID, permissions, objectACL);
	}

	public boolean isAccessGranted(int userID, int permissions, ISecurableContainer container, Type type)
	{
		EffectiveACE[] containerLevelACL =
			getEffectiveContainerACL(container, type);
			
		return isAccessGranted(userID, permissions, containerLevelACL);
	}

	/**
	 * Passing no match list lets the scan stop at the first denial.
	 */
	public boolean isAccessGranted(int userID, int testPermissions, EffectiveACE[] objectACL)
	{
		return accessTest(userID, testPermissions, objectACL, null);
	}

	/**
		Tests the permissions for a given user.  This method returns an
		AccessTestResults object, allowing the caller to inspect which
		permissions were granted/explicitly/by-default denied/missing-from-ACL.
		@param permissions Permissions to test.
		@param securable ISecurable object subject of the request.
		@param userID User ID for which permissions are to be tested.
	*/
	public AccessTestResults accessTest(int userID, int permissions, ISecurable securable)
	{
		EffectiveACE[] objectACL =
			getEffectiveACL(securable);
		return accessTest(userID, permissions, objectACL);
	}

	public AccessTestResults accessTest(int userID, int testRights, ISecurableContainer container, Type type)
	{
		EffectiveACE[] objectACL =
			getEffectiveContainerACL(container, type);
		return accessTest(userID, testRights, objectACL);
	}

	public AccessTestResults accessTest(int userID, int testPermissions, EffectiveACE[] objectACL)
	{
		Vector collection =
			new Vector();

		boolean accessGranted =
			accessTest(userID, testPermissions, objectACL, collection);

		MatchedACE[] matchedACL =
			new MatchedACE[collection.size()];

		collection.copyInto(matchedACL);

		return new AccessTestResults(accessGranted, matchedACL);
	}

	/**
	 * A null ACL grants everything. Otherwise ACEs are scanned in order. The first ACE that is for
	 * one of the user's IDs and covers a tested right decides that right. Any denial, or any right
	 * left uncovered, gives false. e.g. test 0x3, ACE 1 grants 0x1, ACE 2 denies 0x3: ACE 2
	 * decides only 0x2, and the result is false.
	 */
	private boolean accessTest(int userID, int testRights, EffectiveACE[] objectACL, Vector matchedACL)
	{
		if (objectACL == null)
		{
			if (matchedACL != null)
			{
				EffectiveACE noACE =
					EffectiveACE.forMissingACL(m_server);

				// Index -1 marks an entry not taken from the ACL.
				matchedACL.addElement(new MatchedACE(-1, testRights, noACE));
			}
			//
			// return true if no ACL found.
			//
			return true;    // allow access but no explanation
		}

		//
		// Map user and rights to query to this user's
		// internal group membership (more than one ACE
		// could apply, each maybe with a different set
		// of rights)
		//
		int[] accessListIDs =
			getAccessListForUser(userID);

		//
		// Assume access granted to start.  We can get out of
		// the test early where denied is returned but not if
		// we need to get all the matched list.
		//
		boolean allow = true;

		// Stops early once every tested right has been decided.
		for (int i = 0, count = objectACL.length;
			 i < count && testRights != 0; i++)
		{
			EffectiveACE singleACE =
				objectACL[i];

			//
			// Test if the embedded rights in the current ACE
			// are what's being tested.  If not, we don't even
			// have to process the rest of this block
			//
			int permFlags =
				singleACE.getPermissionFlags();

			int matchedPermissions =
				(permFlags & testRights);

			if ((matchedPermissions != 0) && isForUser(singleACE, accessListIDs))
			{
				boolean effectAccess =
					singleACE.isGranted();

				//
				// Deny permission if *any* permission is denied in current ACE
				//
				if (!effectAccess)
				{
					allow = false;
				}

				// While collecting explanations, the scan goes on after a denial so that every
				// deciding ACE is recorded.
				if (matchedACL != null)
				{
					MatchedACE explanation =
						new MatchedACE(i, matchedPermissions, singleACE);

					matchedACL.addElement(explanation);
				}
	            else if (!allow) // potential optimization
                    break;

				// Remove the decided rights so that later ACEs cannot override them.
				testRights &= ~matchedPermissions;
			}
		}
		
		// Rights that no ACE covered count as denied.
		if (testRights != 0)
		{
			allow = false;
			if (matchedACL != null)
			{
				EffectiveACE missingPermissions =
					EffectiveACE.forMissingACE(m_server, testRights);

				matchedACL.addElement(
					new MatchedACE(-1, testRights, missingPermissions));
			}
		}

		return allow;
	}

	/**
	 * Returns the user's group IDs followed by the user's own ID, cached per user until discard;
	 * e.g. membership in groups 7 and 9 gives [7, 9, userID]. An unknown or deleted user throws
	 * IllegalArgumentException, but only when the user belongs to no group.
	 */
	private int[] getAccessListForUser(int userID)
	{
		int[] accessListIDs =
			null;

		Integer key =
			new Integer(userID);

		if (m_userAccessLists != null)
			accessListIDs =
				(int[])m_userAccessLists.get(key);
		else
			m_userAccessLists =
				new Hashtable();

		if (accessListIDs != null)
			return accessListIDs;

		Vector groupCollection =
			new Vector();

		ServerAdministration admin =
			m_server.getAdministration();

		GroupAccount[] groups =
			admin.getGroupAccounts();

		for (int i = 0; i < groups.length; i++)
		{
			GroupAccount group =
				groups[i];

			if (group.isMember(userID))
				groupCollection.addElement(group);
		}

		int accessListSize =
			groupCollection.size();

		// At this point, all groups that the current user are a member of
		// are in groupCollection.

		// a user in no group must be a valid, non-deleted user
		if (accessListSize == 0)
		{
			User user =
				m_server.getUser(userID);

			if (user == null)
			{
				String message =
					Res.getString(ResIDs.USERID_INVALID);

				throw new IllegalArgumentException(message);
			}
			else if (user.isDeleted())
			{
				String message =
					Res.getString(ResIDs.USERID_DELETED);

				throw new IllegalArgumentException(message);
			}
			// fall though to return the list of just the user
		}

		accessListIDs = new int[accessListSize+1];

		for (int i = 0; i < accessListSize; i++)
		{
			GroupAccount groupAccount =
				(GroupAccount)groupCollection.elementAt(i);

			accessListIDs[i] = groupAccount.getID();
		}

		// the user's own ID follows the group IDs
		accessListIDs[accessListSize] = userID;

		m_userAccessLists.put (key, accessListIDs);

		return accessListIDs;
	}

	/**
	 * Linear search of the ACE's ID in the access list.
	 */
	private boolean isForUser(ACE ace, int[] ownerIDArray)
	{
		int aceOwnerID =
			ace.getID();

		for (int i = 0, count = ownerIDArray.length;
			 i < count; i++)
		{
			if (aceOwnerID == ownerIDArray[i])
				return true;
		}
		return false;
	}
}
