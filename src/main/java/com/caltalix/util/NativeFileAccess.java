package com.caltalix.util;

import java.io.IOException;

/**  
 * Defines native operating system-supported file access services. 
 * <p>This class contains internal fields and methods that are subject to
 * change. <b>Customer use of this class will result in programs that stop
 * working with future releases of CylaVan.</b>
 */

public class NativeFileAccess extends FileAccess
{
	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */
	/**
	 * For Internal CylaVan Use Only.
	 */
	private NativeFileAccess(com.borland.cylavan.impl.util.NativeFileAccess wrap)
	{
		// m_wrap is the field inherited from FileAccess; every constructor here stores a native
		// implementation object in it.
		m_wrap = wrap;
	}

	/**
	 * For Internal CylaVan Use Only.
	 */
	public static NativeFileAccess wrap(com.borland.cylavan.impl.util.NativeFileAccess wrap)
	{
		// A null implementation maps to a null wrapper.
		return wrap == null ? null : new NativeFileAccess(wrap);
	}

	/*
	 * ------------------------------------------------------------------
	 * M E T H O D S
	 * ------------------------------------------------------------------
	 */
    /**
     * Default constructor, provided for use by class derivations.
     */
    public NativeFileAccess()
	{
		// Subclasses that call this get their own native implementation object, which unwrapNtv
		// depends on.
		m_wrap = new com.borland.cylavan.impl.util.NativeFileAccess();
		return;
	}

	/**
	 * For Internal CylaVan Use Only.
	 */
	com.borland.cylavan.impl.util.NativeFileAccess unwrapNtv()
	{
		// The cast holds only while m_wrap contains an implementation NativeFileAccess. Storing
		// any other object there makes every method below throw ClassCastException.
		return (com.borland.cylavan.impl.util.NativeFileAccess) m_wrap;
	}

	/* (non-Javadoc)
	 * @see com.caltalix.util.FileAccess#getLastModified(java.lang.String)
	 */
	public long getLastModified(String path) throws IOException
	{
		// Each operation takes a path string and is carried out by the native implementation;
		// exceptions propagate unchanged.
		return unwrapNtv().getLastModified(path);
	}

	/* (non-Javadoc)
	 * @see com.caltalix.util.FileAccess#setLastModified(java.lang.String, long)
	 */
	public void setLastModified(String path, long time) throws IOException
	{
		unwrapNtv().setLastModified(path, time);
		return;
	}

	/* (non-Javadoc)
	 * @see com.caltalix.util.FileAccess#getCanWrite(java.lang.String)
	 */
	public boolean getCanWrite(String path)
	{
		// Unlike the setter, this getter declares no IOException.
		return unwrapNtv().getCanWrite(path);
	}

	/* (non-Javadoc)
	 * @see com.caltalix.util.FileAccess#setCanWrite(java.lang.String, boolean)
	 */
	public void setCanWrite(String path, boolean writable) throws IOException
	{
		unwrapNtv().setCanWrite(path, writable);
		return;
	}

	/* (non-Javadoc)
	 * @see com.caltalix.util.FileAccess#getIsExecutable(java.lang.String)
	 */
	public boolean getIsExecutable(String path) throws IOException
	{
		return unwrapNtv().getIsExecutable(path);
	}

	/* (non-Javadoc)
	 * @see com.caltalix.util.FileAccess#setIsExecutable(java.lang.String, boolean)
	 */
	public void setIsExecutable(String path, boolean executable)
		throws IOException
	{
		unwrapNtv().setIsExecutable(path, executable);
		return;
	}

	/*
	 * ------------------------------------------------------------------
	 * C O M M O N   M E T H O D S
	 * ------------------------------------------------------------------
	 */
	/**
	 * Tests whether this object is equal to the specified object.
	 * @param obj an object.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof NativeFileAccess)
		{
			// Compares the objects returned by the inherited unwrap(), not by unwrapNtv.
			return this.unwrap().equals(((NativeFileAccess) obj).unwrap());
		}
		else
		{
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		return this.unwrap().hashCode();
	}

}
