/*
 * Wraps an implementation folder event so that callers get public Folder objects back instead of
 * impl ones. Each accessor asks the wrapped event, converts any folder it returns with
 * Folder.wrap, and routes runtime exceptions through Server.wrap before rethrowing them. Wrappers
 * come either from the static wrap factory, which maps null to null, or from the package
 * constructor, which builds a new impl event through the server of one of the two folders.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class FolderEvent extends EventObject {
	
	protected com.borland.cylavan.impl.FolderEvent m_wrap = null;

    public com.borland.cylavan.impl.FolderEvent unwrap() {
        return m_wrap;
    }
    
    protected FolderEvent(com.borland.cylavan.impl.FolderEvent wrap) {
        // EventObject throws on a null source, so an empty string is passed here; getSource below
        // answers from the wrapped event instead of this value.
        super("");
        m_wrap = wrap;
    }

    public static FolderEvent wrap(com.borland.cylavan.impl.FolderEvent wrap) {
        try {
            if (wrap == null) {
                return null;
            } else {
                return new FolderEvent(wrap);
            }
        }

        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

	
	FolderEvent(Folder oldFolder, Folder newFolder) {
		// The new folder is the source when present, otherwise the old one: old A with new null
		// gives A, old A with new B gives B. If both are null, EventObject throws
		// IllegalArgumentException.
		super((newFolder != null) ? newFolder : oldFolder);
		// Reads the source back as a Folder and uses that folder's server to create the impl
		// event, unwrapping each folder only if it is non-null; this constructor has no catch, so
		// exceptions here do not pass through Server.wrap.
		m_wrap = ((Folder) source).unwrapFldr().getServer().newFolderEvent((oldFolder == null) ? null : oldFolder.unwrapFldr(), (newFolder == null) ? null : newFolder.unwrapFldr());
	}

	/**
	 * Method getOldFolder.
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
	 * Method getNewFolder.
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

    public boolean equals(Object o) {
        try {
        
            if ( !(o instanceof FolderEvent) ) 
                return false;
            // Equality and hashCode both defer to the wrapped event, so two wrappers over equal
            // impl events compare equal and hash alike.
            return this.unwrap().equals(((FolderEvent) o).unwrap());
        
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
