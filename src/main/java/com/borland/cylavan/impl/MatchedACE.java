/*
 * Immutable record pairing an effective ACE with its index in the ACL and the permissions value
 * that matched.
 */
package com.borland.cylavan.impl;

public final class MatchedACE
{
	private final int m_index;
	private final int m_permissions;
	private final EffectiveACE m_ace;

	MatchedACE(int index, int permissions, EffectiveACE ace)
	{
		m_index = index;
		m_permissions = permissions;
		m_ace = ace;
	}

	public int getPermissions()
	{
		return m_permissions;
	}

	public EffectiveACE getEffectiveACE()
	{
		return m_ace;
	}

	public int getIndexInACL()
	{
		return m_index;
	}

}
