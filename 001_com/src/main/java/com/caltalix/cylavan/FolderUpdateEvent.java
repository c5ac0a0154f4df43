/*
 * Wraps an implementation folder update event that holds an old and a new folder, converting each
 * to a public Folder when read. A wrapper is made either from an existing impl event by the static
 * wrap factory or, through the public constructor, by building a new impl event directly from two
 * folders. Runtime exceptions from the wrapped event go through Server.wrap before being rethrown.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class FolderUpdateEvent extends EventObject {

	protected com.borland.cylavan.impl.FolderUpdateEvent m_wrap = null;

	public com.borland.cylavan.impl.FolderUpdateEvent unwrap() {
		return m_wrap;
	}
	
	protected FolderUpdateEvent(com.borland.cylavan.impl.FolderUpdateEvent wrap) {
		super("");
		m_wrap = wrap;
	}

	public static FolderUpdateEvent wrap(com.borland.cylavan.impl.FolderUpdateEvent wrap) {
		try {
			if (wrap == null) {
				return null;
			} else {
				return new FolderUpdateEvent(wrap);
			}
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * @return Folder
	 */
	public Folder getOldFolder() {
		try {
			return Folder.wrap(unwrap().getOldFolder());
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}		
	}

	/**
	 * @return Folder
	 */
	public Folder getNewFolder() {
		try {
			return Folder.wrap(unwrap().getNewFolder());
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}		
	}
	
	public Object getSource() {
		try {
			return unwrap().getSource();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}		
	}
	
	public String toString() {
		try {
			return unwrap().toString();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}		
	}

	public FolderUpdateEvent(Folder oldFolder, Folder newFolder) {
		// The EventObject source is the empty string even here, because getSource below reads the
		// source from the wrapped event.
		super("");
		try {
			// Each folder is unwrapped only when non-null, so a null folder reaches the impl
			// constructor as null; the impl event is created directly rather than through a
			// server, as FolderEvent does.
			m_wrap = new com.borland.cylavan.impl.FolderUpdateEvent((oldFolder == null) ? null : oldFolder.unwrapFldr(),
																			 (newFolder == null) ? null : newFolder.unwrapFldr());
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}		
	}

    /**
     * @param o Object
     * @return boolean
     */
    public boolean equals(Object o) {
		try {
		
			if ( !(o instanceof FolderUpdateEvent) ) 
				return false;
			// Equality and hashCode both defer to the wrapped event.
			return this.unwrap().equals(((FolderUpdateEvent) o).unwrap());
		
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}		
    }

	public int hashCode() {
		try {
			return unwrap().hashCode();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}		
	}
}
