/*
 * Exposes a way of storing file status, plus the static status settings and managers tied to it,
 * as a thin layer over the implementation StatusMethod class of the same name. Each instance holds
 * one implementation object, and each method forwards either to that object or to a static method
 * of that class. Any RuntimeException raised on the way is passed to Server.wrap, and whatever
 * that returns is thrown. Implementation results are rewrapped through wrap or
 * FileBasedStatusManager.wrap, and wrapper arguments are unwrapped before they are passed on.
 */
package com.caltalix.cylavan;

import java.io.IOException;
import java.util.Enumeration;

/**
 * A simple class used to model the StatusMethod enumeration used to indicate to CylaVan
 * how to store file status information.
 * <p>
 * Wraps a {@code com.borland.cylavan.impl.StatusMethod} and forwards every call to it.
 */
public final class StatusMethod
{
	/**
	 * Holds the object that every instance method delegates to. The private one-argument
	 * constructor sets it, and the no-argument constructor leaves it null.
	 */
	protected com.borland.cylavan.impl.StatusMethod m_wrap = null;

	/**
	 * Built once when the class is initialized; if the implementation constant is null, wrap makes
	 * this null too.
	 */
	public static final StatusMethod DEFAULT = wrap(com.borland.cylavan.impl.StatusMethod.DEFAULT);

	public static final StatusMethod CENTRAL = wrap(com.borland.cylavan.impl.StatusMethod.CENTRAL);

	public static final StatusMethod PER_FOLDER = wrap(com.borland.cylavan.impl.StatusMethod.PER_FOLDER);

	public com.borland.cylavan.impl.StatusMethod unwrap() { return m_wrap; }

	private StatusMethod(com.borland.cylavan.impl.StatusMethod obj) { m_wrap = obj; }

	private StatusMethod()
	{
	}

	/**
	 * Build a wrapper version of the StatusMethod
	 * @param unwrapped - the unwrapped StatusMethod
	 * @return wrapped Status Method, or null if unwrapped is null
	 */
	static public StatusMethod wrap(com.borland.cylavan.impl.StatusMethod unwrapped)
	{
		// Every call creates a fresh wrapper, so compare wrappers with equals, not ==. For
		// example, getDefaultStatusMethod() == DEFAULT is false even when both wrap the same
		// non-null value.
		try{ return (unwrapped == null) ? null : new StatusMethod(unwrapped); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public String getName()
	{
		try{ return unwrap().getName(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public String getDisplayName()
	{
		try{ return unwrap().getDisplayName(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public String toString()
	{
		try{ return unwrap().toString(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public static StatusMethod getDefaultStatusMethod()
	{
		try{ return wrap(com.borland.cylavan.impl.StatusMethod.getDefaultStatusMethod()); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public static void setDefaultStatusMethod(StatusMethod method)
	{
		// A null wrapper is passed on as null rather than unwrapped, so the implementation decides
		// what null means here.
		try{ com.borland.cylavan.impl.StatusMethod.setDefaultStatusMethod((method == null) ? null : method.unwrap()); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public static void setCentralStatusDirectory(String dirs) throws IOException
	{
		// Only a RuntimeException is converted; an IOException from the implementation propagates
		// unchanged, as the throws clause allows.
		try{ com.borland.cylavan.impl.StatusMethod.setCentralStatusDirectory(dirs); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public static String getCentralStatusDirectory()
	{
		try{ return com.borland.cylavan.impl.StatusMethod.getCentralStatusDirectory(); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public static FileBasedStatusManager getDefaultStatusManager()
	{
		try{ return FileBasedStatusManager.wrap(com.borland.cylavan.impl.StatusMethod.getDefaultStatusManager()); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public static FileBasedStatusManager getCentralStatusManager()
	{
		try{ return FileBasedStatusManager.wrap(com.borland.cylavan.impl.StatusMethod.getCentralStatusManager()); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public static FileBasedStatusManager getPerFolderStatusManager()
	{
		try{ return FileBasedStatusManager.wrap(com.borland.cylavan.impl.StatusMethod.getPerFolderStatusManager()); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public static FileBasedStatusManager getStatusManagerForView(View view)
	{
		// The view is unwrapped with unwrapVw, and a null view reaches the implementation as null.
		try{ return FileBasedStatusManager.wrap(com.borland.cylavan.impl.StatusMethod.getStatusManagerForView((view == null) ? null : view.unwrapVw())); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public static FileBasedStatusManager getStatusManagerForViewId(int cfgID, String srcRoot) throws IOException
	{
		// The int ID and root path go straight to the implementation; only the returned manager is
		// wrapped.
		try{ return FileBasedStatusManager.wrap(com.borland.cylavan.impl.StatusMethod.getStatusManagerForViewId(cfgID, srcRoot)); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	static public Enumeration getSourceDirs(java.io.File srcRoot) throws IOException
	{
		// The enumeration is returned exactly as the implementation built it, and its elements are
		// not rewrapped.
		try{ return com.borland.cylavan.impl.StatusMethod.getSourceDirs(srcRoot); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	static public void deleteSyncDB(java.io.File sourceDir, String syncDB)
	{
		try{ com.borland.cylavan.impl.StatusMethod.deleteSyncDB(sourceDir, syncDB); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	static public int getSourceDirsCount(java.io.File sourceDir)
	{
		try{ return com.borland.cylavan.impl.StatusMethod.getSourceDirsCount(sourceDir); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof StatusMethod)
		{
			// Two wrappers are equal exactly when their wrapped objects are, and hashCode hashes
			// that same object, so equal wrappers hash alike.
			return unwrap().equals(((StatusMethod) obj).unwrap());
		}
		return false;
	}

	public int hashCode()
	{
		return unwrap().hashCode();
	}

}
