package com.borland.cylavan.impl;

import java.util.Hashtable;

// used for ServerException that represent locking.
// getItem() gives access to the database item
// that is causing the locking exception, if one was set.
public class LockingException extends ServerException
{

	/**
	 * Only ItemDataServiceException with code 1 counts as a locking error. Any other class or code
	 * returns null.
	 */
	static LockingException get(Server server, String className, String msg, int exceptionCode, String arg1, boolean writableMembers, double serverTime, int minProtocolVer, Hashtable props)
	{
		if(className.equals("ItemDataServiceException") && exceptionCode==1 )
	        return new LockingException(server, className,msg,exceptionCode,arg1, writableMembers, serverTime, minProtocolVer, props);
		return null;
	}

	/**
	 * Stays null until setItem is called.
	 */
	private Item m_item = null;

	private LockingException(Server server, String className, String msg, int exceptionCode, String arg1, boolean writableMembers, double serverTime, int minProtocolVer, Hashtable props)
	{
	    super(className, msg, exceptionCode, arg1, writableMembers, serverTime, minProtocolVer, props);
	}

	void setItem(Item item)
	{
		this.m_item = item;
	}

	public Item getItem()
	{
		return m_item;
	}

}
