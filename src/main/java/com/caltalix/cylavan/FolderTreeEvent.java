/*
 * Wraps an impl-side folder tree event. getFolder rewraps the impl folder, and getSource,
 * toString, equals and hashCode forward to the wrapped event, each passing any RuntimeException
 * through Server.wrap. The only constructor is protected, so code outside the package and its
 * subclasses gets instances from wrap, which maps a null impl event to null.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class FolderTreeEvent extends EventObject
{
	private static final long serialVersionUID = 3359379599753540660L;
	
	// We implement the "cloaked twin" pattern with this class:
	protected com.borland.cylavan.impl.FolderTreeEvent m_wrap = null;
	
	public com.borland.cylavan.impl.FolderTreeEvent unwrap()
		{
		return m_wrap;
		}
	
	protected FolderTreeEvent(com.borland.cylavan.impl.FolderTreeEvent wrap)
		{
		// EventObject refuses a null source, so an empty string is passed; getSource never returns
		// it and answers from the wrapped event instead.
		super("");
		m_wrap = wrap;
		}
	
	public static FolderTreeEvent wrap(com.borland.cylavan.impl.FolderTreeEvent wrap)
		{
		try
			{
			if (wrap == null)
				return null;
			
			return new FolderTreeEvent(wrap);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public Folder getFolder()
		{
		try
			{
			return Folder.wrap(unwrap().getFolder());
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
	
	
	public boolean equals(Object o)
		{
		try
			{
			if (!(o instanceof FolderTreeEvent))
				return false;
			
			return unwrap().equals(((FolderTreeEvent)o).unwrap());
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
