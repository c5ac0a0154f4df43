package com.caltalix.util;

/**
 * Options specific to the Windows platform.
 */
public class WintelOptions implements WorkStationOptions
{
	//wrapper related

	protected com.borland.cylavan.impl.util.WintelOptions m_wrap = null;

	public com.borland.cylavan.impl.util.WintelOptions unwrap()
	{ return m_wrap; }

	private WintelOptions( com.borland.cylavan.impl.util.WintelOptions wrap )
	{ m_wrap = wrap; }

	public static WintelOptions wrap( com.borland.cylavan.impl.util.WintelOptions wrap )
	{ return (wrap == null) ? null : new WintelOptions( wrap ); }

	/**
	 * Forwards to getLocationMsg. The public name drops the get prefix.
	 */
	public String locationMsg()
	{ return unwrap().getLocationMsg(); }
	
	public static final String WORKSTATIONIDPROP = "wsidfile";

	/**
	 * Creates a fresh implementation object, while the private constructor wraps an existing one.
	 */
	public WintelOptions()
	{ m_wrap = new com.borland.cylavan.impl.util.WintelOptions(); }

	/**
	 * Get an option.
	 * @param optionName the name of the property to get.
	 * @return the option value for a given option.
	 */
	public String getOption( String optionName )
		throws WorkStationException
	{
		// Implementation exceptions are rethrown as the public WorkStationException type, so
		// callers never see the implementation class.
		try
		{ return unwrap().getOption( optionName ); }
		catch( com.borland.cylavan.impl.util.WorkStationException wse )
		{ throw WorkStationException.wrap( wse ); }
	}

	/**
	 * Sets the value of a single workstation option.
	 * @param optionName the name of the property to set.
	 * @param value the value of the property to set as a string object.
	 */
	public void setOption( String optionName, String value )
		throws WorkStationException
	{
		// Same exception translation as getOption.
		try
		{ unwrap().setOption( optionName, value ); }
		catch( com.borland.cylavan.impl.util.WorkStationException wse )
		{ throw WorkStationException.wrap( wse ); }
	}
	
	/**
	 * Equal when the wrapped implementation options are equal.
	 */
	public boolean equals(Object obj) 
	{
		if (obj instanceof WintelOptions) 
		{
			WintelOptions other = (WintelOptions) obj;
			return unwrap().equals( other.unwrap() );
		}
		return false;
	}

	public int hashCode() 
	{
		return unwrap().hashCode();
	}	
}
