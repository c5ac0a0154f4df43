package com.caltalix.cylavan;

/**
 * Represents all synchronization data for a file.
 */
public interface FileSyncInfo
{
	/**
	 * Retrieves the revision identifier containing the MD5 for the most recently obtained
	 * revision of this item.
	 *
	 * @return
	 *	The revision identifier for a previously obtained revision.
	 */
	public RevisionIdentifier getRevisionIdentifier();
	
	/**
	 * Gets the digested form of the contents of the workfile, along with
	 * the file's date stamp and size.
	 *
	 * @return
	 *	The fileDigest instance containing this information.
	 */
	public FileDigest getFileDigest();
}
