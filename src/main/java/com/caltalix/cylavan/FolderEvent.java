/*
 * Presents an impl-side folder event through public types: getNewFolder and getOldFolder rewrap
 * impl folders, and getSource, toString, equals and hashCode forward to the wrapped event. An
 * event comes either from wrap, around an existing impl event, or from the package-private
 * constructor, which asks a folder's server to build one. Each public method passes any
 * RuntimeException through Server.wrap.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class FolderEvent extends EventObject
{
	private static final long serialVersionUID = 4928890505564318753L;
	
	// We implement the "cloaked twin" pattern with this class:
	protected com.borland.cylavan.impl.FolderEvent m_wrap = null;
	
	public com.borland.cylavan.impl.FolderEvent unwrap()
		{
		return m_wrap;
		}
	
	protected FolderEvent(com.borland.cylavan.impl.FolderEvent wrap)
		{
		super("");
		m_wrap = wrap;
		}
	
	public static FolderEvent wrap(com.borland.cylavan.impl.FolderEvent wrap)
		{
		try
			{
			if (wrap == null)
				return null;
			
			return new FolderEvent(wrap);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public Folder getNewFolder()
		{
		try
			{
			return Folder.wrap(unwrap().getNewFolder());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public Folder getOldFolder()
		{
		try
			{
			return Folder.wrap(unwrap().getOldFolder());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public Object getSource()
		{
		try
			{
			return unwrap().getSource();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public String toString()
		{
		try
			{
			return unwrap().toString();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	
	// Cloaked "protected" methods:
	FolderEvent( Folder          sourceFolder,
	             Folder          newFolder )
		{
		// The source is newFolder when given, else sourceFolder, and EventObject throws
		// IllegalArgumentException when both are null. The next line reads that source back as a
		// Folder to reach its server, so this choice also decides which folder's server builds the
		// impl event.
		super( newFolder==null ? sourceFolder : newFolder );
		m_wrap = ((Folder)source).unwrapFldr().getServer().newFolderEvent(sourceFolder==null ? null : sourceFolder.unwrapFldr(), newFolder==null ? null : newFolder.unwrapFldr());
		}
	
	
	public boolean equals(Object o)
		{
		try
			{
			if (!(o instanceof FolderEvent))
				return false;
			
			return unwrap().equals(((FolderEvent)o).unwrap());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public int hashCode()
		{
		try
			{
			return unwrap().hashCode();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	} // class
