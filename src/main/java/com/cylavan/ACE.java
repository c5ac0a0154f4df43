package com.cylavan;



/**
 * An access control entry: an account ID, grant/deny flags and a permission bit mask.
 */
public class ACE {
	
	int m_flags = 0;
	int m_id = -1;
	int m_perms = 0;
	
	/**
	 * The principal the entry was made for, when it was made from one; else null.
	 */
	Principal m_principal = null;

	/**
	 * The securable or container the entry was read for; set when the entry is cached.
	 */
	Object m_context;

	/**
	 * Whether entries are shown by principal name; a web cache turns it off, and the user cache
	 * then refreshes the administration's access data when group membership changes.
	 */
	static boolean gUseACENames = true;

	/**
	 * The entry of an empty access list: no principal, no permissions.
	 */
	public static final ACE ZERO_ACE = new ACE(0, 0, false);

	public ACE(Principal principal, boolean isGranted) {
		this(principal.getID(), 0, isGranted);
		m_principal = principal;
	}

	public ACE(Principal principal, int perms, boolean isGranted) {
		this(principal.getID(), perms, isGranted);
		m_principal = principal;
	}

	/**
	 * The server an entry read by ID was read from; getPrincipal looks the ID up there.
	 */
	Server m_server;

	/**
	 * The user or group of this entry: the principal it was made for, else the one its ID names on
	 * the server it was read from (null when neither is known).
	 */
	public Principal getPrincipal() {
		if (m_principal == null && m_server != null)
			m_principal = isGroupID() ? (Principal) m_server.findGroup(m_id) : m_server.findUser(m_id);
		return m_principal;
	}

	public boolean equals(Object other) {
		if (!(other instanceof ACE))
			return false;
		ACE ace = (ACE) other;
		return ace.m_id == m_id && ace.m_flags == m_flags && ace.m_perms == m_perms;
	}

	public int hashCode() {
		return m_id ^ m_perms;
	}

	public ACE(int id, boolean isGranted) {
		this(id, 0, isGranted);
	}
	
	public ACE(int id, int perms, boolean isGranted) {
		m_id = id;
		// flag 2 marks a granted entry, flag 1 a denied one
		m_flags = isGranted ? 2 : 1;
		m_perms = perms;
	}
	
	public int getID() {
		return m_id;
	}
	
	/**
	 * A set high bit makes the ID negative, so every negative ID counts as a group ID.
	 */
	public boolean isGroupID() {
		// group IDs have the high bit set
		return (m_id & 0x80000000) != 0;
	}
	
	public boolean isGroup() {
		return isGroupID();
	}

	/**
	 * The permissions of this entry as a collection, named for the securable it was read for.
	 */
	public PermissionCollection getPermissions() {
		return PermissionCollection.getPermissions(m_perms, m_context);
	}

	public void isGranted(boolean val) {
		setGranted(val);
	}
	
	/**
	 * Keeps the grant bit and the deny bit mutually exclusive; setFlags writes the flags without
	 * this rule.
	 */
	public void setGranted(boolean val) {
		if (val) {
			m_flags |= 2;
			m_flags &= ~1;
		} else {
			m_flags |= 1;
			m_flags &= ~2;
		}
	}
	
	public boolean isGranted() {
		return (m_flags & 2) != 0;
	}
	
	public int getPermissionFlags() {
		return m_perms;
	}
	
	public void addPermission(int perm) {
		m_perms |= perm;
	}
	
	public void removePermission(int perm) {
		m_perms &= ~perm;
	}
	
	/**
	 * True if any bit of perm is set, not all of them; e.g. with permissions 4, hasPermission(6)
	 * is true.
	 */
	public boolean hasPermission(int perm) {
		return (m_perms & perm) != 0;
	}

	public void addPermission(Permission perm) {
		addPermission(perm.getID());
	}

	public void removePermission(Permission perm) {
		removePermission(perm.getID());
	}

	public boolean hasPermission(Permission perm) {
		return hasPermission(perm.getID());
	}

	public int getFlags() {
		return m_flags;
	}

	public void setID(int id) {
		m_id = id;
	}

	public void setFlags(int flags) {
		m_flags = flags;
	}

	/**
	 * Web cache proxy of an access control entry.
	 */
	public static class WebCacheACE {
		final ArtifactCacheManager.Context m_cntxt;
		final ACE m_ace;

		WebCacheACE(ArtifactCacheManager.Context cntxt, ACE ace) {
			m_cntxt = cntxt;
			m_ace = ace;
		}

		ACE getACE() {
			return m_ace;
		}

		public int getID() {
			return m_ace.getID();
		}

		public boolean isGroupID() {
			return m_ace.isGroupID();
		}

		public boolean isGranted() {
			return m_ace.isGranted();
		}

		public int getPermissionFlags() {
			return m_ace.getPermissionFlags();
		}

		public boolean hasPermission(int perm) {
			return m_ace.hasPermission(perm);
		}
	}
}
