/*
 * Carries a folder update as a public wrapper around an impl-side event: getNewFolder and
 * getOldFolder rewrap impl folders, and getSource, toString, equals and hashCode forward to the
 * wrapped event. Instances come from wrap, around an existing impl event, or from the public
 * constructor, which builds the impl event directly from the two unwrapped folders. Each public
 * method other than unwrap sends any RuntimeException through Server.wrap.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class FolderUpdateEvent extends EventObject
{
	private static final long serialVersionUID = 5973789164786450876L;
	
	// We implement the "cloaked twin" pattern with this class:
	protected com.borland.cylavan.impl.FolderUpdateEvent m_wrap = null;
	
	public com.borland.cylavan.impl.FolderUpdateEvent unwrap()
		{
		return m_wrap;
		}
	
	protected FolderUpdateEvent(com.borland.cylavan.impl.FolderUpdateEvent wrap)
		{
		super("");
		m_wrap = wrap;
		}
	
	public static FolderUpdateEvent wrap(com.borland.cylavan.impl.FolderUpdateEvent wrap)
		{
		try
			{
			if (wrap == null)
				return null;
			
			return new FolderUpdateEvent(wrap);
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
	
	
	// Cloaked public methods
	public FolderUpdateEvent( Folder sourceFolder,
	                          Folder changeFolder )
		{
		// The EventObject source must be non-null, so an empty string is passed here; getSource
		// answers from the impl event.
		super("");
		
		try
			{
			// Either folder may be null and is passed on as null. Unlike the FolderEvent
			// constructor, no server lookup comes first.
			m_wrap = new com.borland.cylavan.impl.FolderUpdateEvent(sourceFolder == null ? null : sourceFolder.unwrapFldr(),
			                                                         changeFolder == null ? null : changeFolder.unwrapFldr());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	
	public boolean equals(Object o)
		{
		try
			{
			if (!(o instanceof FolderUpdateEvent))
				return false;
			
			return unwrap().equals(((FolderUpdateEvent)o).unwrap());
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
