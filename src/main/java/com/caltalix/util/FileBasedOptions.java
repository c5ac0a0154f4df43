/*
 * Reads and writes named options through a wrapped FileBasedOptions from the impl.util package.
 * The public constructor creates a new wrapped instance, and wrap adopts an existing one. Each
 * option call delegates to that instance and converts its WorkStationException into this package's
 * exception type, so callers only see the types in this package.
 */
package com.caltalix.util;

public class FileBasedOptions implements WorkStationOptions
{

	protected com.borland.cylavan.impl.util.FileBasedOptions m_wrap = null;

	public com.borland.cylavan.impl.util.FileBasedOptions unwrap () { return m_wrap; }
	private FileBasedOptions (com.borland.cylavan.impl.util.FileBasedOptions wrapper) { 
		m_wrap = wrapper; 
	}
	/**
	 * A null argument returns null instead of a wrapper around null.
	 */
	public static FileBasedOptions wrap (com.borland.cylavan.impl.util.FileBasedOptions wrap) { 
		return (wrap == null) ? null : new FileBasedOptions (wrap); 
	}

    public String locationMsg()
    {
        return unwrap().getLocationMsg();
    }

	public FileBasedOptions ()
    {
		// The no-argument constructor always creates its own fresh wrapped instance.
		m_wrap = new com.borland.cylavan.impl.util.FileBasedOptions ();
    }

    public String getOption (String name) throws WorkStationException
    {
        try
        {
			return unwrap().getOption(name);
        }
        catch(com.borland.cylavan.impl.util.WorkStationException ex)
        {
            // Only the impl.util WorkStationException is translated; any other exception from the
            // wrapped call passes through untouched.
            throw WorkStationException.wrap( ex );
        }
    }

    public void setOption (String name, String value) throws WorkStationException
    {
        try
        {
			unwrap().setOption(name, value);
        }
        catch(com.borland.cylavan.impl.util.WorkStationException ex)
        {
            throw WorkStationException.wrap( ex );
        }
    }

    /**
     * Equality and hashCode both use the wrapped object, so two wrappers around equal instances
     * compare equal and hash alike.
     */
    public boolean equals (Object rhs)
    {
        if (rhs instanceof FileBasedOptions)
        {
            return unwrap ().equals (((FileBasedOptions)rhs).unwrap ());
        }
        else
        {
            return false;
        }
    }

    public int hashCode ()
    {
        return unwrap ().hashCode ();
    }

}
