/*
 * Wraps an implementation folder tree event that carries a single folder, handing it back as a
 * public Folder. Each method delegates to the wrapped event and rethrows runtime exceptions
 * through Server.wrap. Outside subclasses, instances come from the static wrap factory, which maps
 * null to null.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class FolderTreeEvent extends EventObject {

	protected com.borland.cylavan.impl.FolderTreeEvent m_wrap = null;

	public com.borland.cylavan.impl.FolderTreeEvent unwrap() {
		return m_wrap;
	}
	
	protected FolderTreeEvent(com.borland.cylavan.impl.FolderTreeEvent wrap) {
		// EventObject throws on a null source, so an empty string is given; getSource reports the
		// wrapped event's source instead.
		super("");
		m_wrap = wrap;
	}

	public static FolderTreeEvent wrap(com.borland.cylavan.impl.FolderTreeEvent wrap) {
		try {
			if (wrap == null) {
				return null;
			} else {
				return new FolderTreeEvent(wrap);
			}
		}

		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * @return Folder
	 */
	public Folder getFolder() {
		try {
			return Folder.wrap(unwrap().getFolder());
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

	/**
	 * @param o Object
	 * @return boolean
	 */
	public boolean equals(Object o) {
		try {
		
			if ( !(o instanceof FolderTreeEvent) ) 
				return false;
			// Equality and hashCode both defer to the wrapped event, keeping them consistent with
			// each other.
			return this.unwrap().equals(((FolderTreeEvent) o).unwrap());
		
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
