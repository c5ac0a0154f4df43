package com.cylavan.exceptions;

import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.ViewMember;
import java.util.Hashtable;

// used for ServerException that represent locking.
// getViewMember()/getItem() give access to the database item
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
	 * Stays null until setViewMember is called.
	 */
	private ViewMember m_member = null;

	private LockingException(Server server, String className, String msg, int exceptionCode, String arg1, boolean writableMembers, double serverTime, int minProtocolVer, Hashtable props)
	{
	    super(server, className, msg, exceptionCode, arg1, writableMembers, serverTime, minProtocolVer, props);
	}

	void setViewMember(ViewMember member)
	{
		this.m_member = member;
	}

	public ViewMember getViewMember()
	{
		return m_member;
	}

	public Item getItem()
	{
		return (m_member instanceof Item) ? (Item) m_member : null;
	}

}
