/*
 * Unchecked error for a missing property, with a resource-formatted message built from either the
 * name or the hex ID. Whichever identifier was not given stays null or -1.
 */
package com.borland.cylavan.impl;

public final class NoSuchPropertyException extends RuntimeException
{
	private String m_name = null;
	private int m_nID = -1;

	public NoSuchPropertyException(String message)
	{
		super(message);
	}

	public NoSuchPropertyException(String format, String name)
	{
		super(Res.formatKey(Res.NO_SUCH_PROPERTY_WITH_NAME_FMT, new Object[]{format, name}));
		m_name = name;
	}

	public NoSuchPropertyException(String format, int id)
	{
		super(Res.formatKey(Res.NO_SUCH_PROPERTY_WITH_ID_FMT, new Object[]{format, "0x" + Integer.toHexString(id)}));
		m_nID = id;
	}

	public String getPropertyName()
	{
		return m_name;
	}

	public int getPropertyID()
	{
		return m_nID;
	}


}
