/*
 * Access-control entry holding a principal ID, a permission bitmask and a flag word in which bit 2
 * marks granted and bit 1 denied; all members edit these through bitwise operations.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ACEImpl;

public class ACE extends ACEImpl {
	
	int m_flags = 0;
	int m_id = -1;
	int m_perms = 0;
	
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
	
	public boolean isGroupID() {
		// group IDs have the high bit set
		return (m_id & 0x80000000) != 0;
	}
	
	public void isGranted(boolean val) {
		setGranted(val);
	}
	
	/**
	 * Sets one grant bit and clears the other, leaving all other flag bits unchanged.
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
	
	public boolean hasPermission(int perm) {
		// True when any requested bit overlaps: perms 6 with perm 3 gives 6 & 3 = 2, so true.
		return (m_perms & perm) != 0;
	}

	public int getFlags() {
		return m_flags;
	}

	public void setID(int id) {
		m_id = id;
	}

	/**
	 * Replaces the whole flag word, grant bits included, without checking them.
	 */
	public void setFlags(int flags) {
		m_flags = flags;
	}

	public void setPerms(int perms) {
		m_perms = perms;
	}
}
