package com.borland.cylavan.impl;

public final class UserGroupSecLogID {
	/**
	 * Stays -1 only through the private constructor; the package constructor always sets it.
	 */
	private int m_userGroupID = -1;
	
	private UserGroupSecLogID(){} //private default ctor is useless.
	
	UserGroupSecLogID (int userGroupID)
	{
		m_userGroupID = userGroupID;
	}
	
	public int getUserGroupID()
	{
		return m_userGroupID;
	}
	
	/**
	 * Returns a string holding the user/group ID
	 * */
	public String toString()
	{
		return new StringBuffer()		
        	.append("userGroupID: ").append(m_userGroupID)
        	.toString();		
	}
}
