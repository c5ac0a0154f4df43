package com.caltalix.cylavan;

import java.io.IOException;

/**
 * Facade over the implementation server list. Null maps to null when wrapping, and runtime
 * failures are converted by Server.wrap; checked exceptions pass through unchanged.
 */
public class ServerList {


	/**
	 * Get underlying com.borland.cylavan.impl.ServerList instance.
	 * @exclude from public view
	 */
	public com.borland.cylavan.impl.ServerList unwrap() {
		return m_wrap;
	}

	/**
	 * Wrap around a com.borland.cylavan.impl.ServerList instance.
	 * @exclude from public view
	 */
	protected ServerList(com.borland.cylavan.impl.ServerList wrap) {
		// Stores the given implementation list as is, including null; the public wrap screens out
		// null before calling this.
		m_wrap = wrap;
	}

	/**
	 * Wrap around a com.borland.cylavan.impl.ServerList instance.
	 * @exclude from public view
	 */
	public static ServerList wrap(com.borland.cylavan.impl.ServerList wrap) {
		try {
			return (wrap == null) ? null : new ServerList(wrap);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Empty this list of all entries.
	 */
	public void removeAll() {
		try {
			unwrap().removeAll();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Empties this ServerList, then populates it with information read from a file. 
	 * The file must be in a ServerList file format.
	 * 
	 * @exception java.io.IOException
	 */
	public void loadFrom(java.io.File file) throws IOException {
		try {
			// IOException propagates unchanged, and only runtime failures are converted. The list
			// is emptied before it is filled from the file.
			unwrap().loadFrom(file);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * This method returns the default file where the list is stored if you do not give a file name.
	 * 
	 * @return java.io.File the ServerList file to use
	 * 
	 * @exception java.io.IOException I/O error obscured by API conventions; details will appear in the exception string.
	 */
	public static java.io.File getDefaultFile() throws IOException {
		try {
			// Static, so it needs no list instance. The implementation chooses the file.
			return com.borland.cylavan.impl.ServerList.getDefaultFile();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * @return an array of ServerInfo objects which are based on sockets connections
	 * Note: this array can be empty.
	 */
	public ServerInfo[] getSocketBasedServers() {
		try {
			// ServerInfo.wrap turns a null array into an empty one, so callers never receive null
			// from this method.
			return ServerInfo.wrap(unwrap().getSocketBasedServers());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * @return an array of ServerInfo objects in the ServerList.
	 * Note: this array can be empty.
	 */
	public ServerInfo[] getServers() {
		try {
			return ServerInfo.wrap(unwrap().getServers());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Adds a ServerInfo object to the ServerSet.
	 * 
	 * @param info the ServerInfo object to add
	 * 
	 * @exception com.caltalix.cylavan.DuplicateServerListEntryException
	 *    if this ServerInfo description is not unique
	 */
	public void addServer(ServerInfo info) throws DuplicateServerListEntryException {
		try {
			// A null entry is forwarded as null. A duplicate description surfaces as the public
			// DuplicateServerListEntryException this method declares.
			unwrap().addServer((info == null) ? null : info.unwrap());
		}
		catch (com.borland.cylavan.impl.DuplicateServerListEntryException e) {
			throw DuplicateServerListEntryException.wrap(e);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Removes a ServerInfo object from the ServerSet.
	 * 
	 * @param info the ServerInfo object to remove
	 */
	public void removeServer(ServerInfo info) {
		try {
			unwrap().removeServer((info == null) ? null : info.unwrap());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Searches for a ServerInfo object in this ServerList that is the same object the caller specifies.
	 * @return true if the specified ServerInfo object exists in this ServerList;
	 * false otherwise
	 */
	public boolean contains(ServerInfo info) {
		try {
			// Matching is on the identical object, not on content; use descriptionExists or find
			// to look up an entry by description.
			return unwrap().contains((info == null) ? null : info.unwrap());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Searches for a ServerInfo object in this ServerList with the specified description.
	 * @return true if a ServerInfo object exists in this ServerList with the specified description;
	 * false otherwise.
	 */
	public boolean descriptionExists(String description) {
		try {
			return unwrap().descriptionExists(description);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Searches for a ServerInfo object that contains the "description" matching the caller's parameter.
	 * @return com.caltalix.cylavan.ServerInfo a server configuration entry if a match is found;
	 * null otherwise
	 */
	public ServerInfo find(String description) {
		try {
			// Returns null when nothing matches, because ServerInfo.wrap maps null to null.
			return ServerInfo.wrap(unwrap().find(description));
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Stores the ServerInfo objects to a file.
	 * 
	 * @exception java.io.IOException
	 */
	public void saveTo(java.io.File file) throws IOException {
		try {
			unwrap().saveTo(file);
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public ServerList() {
		try {
			// Creates a fresh, unsaved implementation list; nothing is loaded until loadFrom is
			// called.
			this.m_wrap = new com.borland.cylavan.impl.ServerList();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	  * Comparison of all the fields of both objects.
	  * @return true if all field values are equal; false otherwise
	  * @exclude from public view
	  */
	public boolean equals(Object other) {
		try {
			if (!(other instanceof ServerList))
				return false;
			return unwrap().equals(((ServerList) other).unwrap());
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * @exclude from public view
	 */
	public int hashCode() {
		try {
			return unwrap().hashCode();
		}
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	protected com.borland.cylavan.impl.ServerList m_wrap = null;

}
