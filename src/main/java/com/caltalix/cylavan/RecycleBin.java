package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 * A view into items and folders that have been deleted.
 */
public class RecycleBin extends View
{
	protected RecycleBin( com.borland.cylavan.impl.RecycleBin wrap )
	{
		super(wrap);
	}
	
	/**
	 * Returns null for a null argument instead of wrapping it, so callers must check the result.
	 */
	public static RecycleBin wrap( com.borland.cylavan.impl.RecycleBin arg )
	{
		try
		{
			return arg == null ? null : new RecycleBin(arg);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * The cast assumes unwrap() returns the implementation RecycleBin handed to the constructor.
	 */
	com.borland.cylavan.impl.RecycleBin unwrapRBin()
	{
		return (com.borland.cylavan.impl.RecycleBin) unwrap();
	}

	/**
	 * Gets a value that, if true, indicates that deleted folders should be
	 * included in the view.
	 */
	public boolean getIncludeDeletedFolders()
	{
		// Every accessor here delegates to the implementation object and passes any
		// RuntimeException through Server.wrap.
		try
		{
			return unwrapRBin().getIncludeDeletedFolders();
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	public void setIncludeDeletedFolders( boolean arg )
	{
		try
		{
			unwrapRBin().setIncludeDeletedFolders(arg);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * Gets a value that, if true, indicates that deleted items should be
	 * included in the view.
	 */
	public boolean getIncludeDeletedItems()
	{
		try
		{
			return unwrapRBin().getIncludeDeletedItems();
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	public void setIncludeDeletedItems( boolean arg )
	{
		try
		{
			unwrapRBin().setIncludeDeletedItems(arg);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * Gets a value that, if true, indicates that active items should be
	 * included in the view.
	 */
	public boolean getIncludeActiveItems()
	{
		try
		{
			return unwrapRBin().getIncludeActiveItems();
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	public void setIncludeActiveItems( boolean arg )
	{
		try
		{
			unwrapRBin().setIncludeActiveItems(arg);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * Gets the deleted-as-of time of the view, or null if none is set.
	 */
	public OLEDate getDeletedAsOf()
	{
		try
		{
			return OLEDate.wrap(unwrapRBin().getDeletedAsOf());
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	public void setDeletedAsOf( OLEDate arg )
	{
		try
		{
			// A null argument is not a way to clear the setting: arg.unwrap() throws, and that
			// exception is passed through Server.wrap.
			unwrapRBin().setDeletedAsOf(arg.unwrap());
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
}
