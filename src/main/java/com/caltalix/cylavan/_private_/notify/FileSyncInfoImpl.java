/*
 * Turns a com.caltalix.cylavan FileSyncInfo into one object that the impl package can read as its
 * FileSyncInfo, FileDigest or RevisionIdentifier. The constructor reads each value once through
 * the source's digest and revision views and stores it in a plain field. After that, both views
 * handed out are this same object, so a setter called through either view is seen through the
 * other. Repository ID has no setter and keeps the value copied at construction.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.util.MD5;

/**
 * Flat holder that implements all three impl interfaces at once. Values are copied from a
 * com.caltalix.cylavan FileSyncInfo in the constructor, and later changes to that source are not
 * seen here.
 */
public class FileSyncInfoImpl implements com.borland.cylavan.impl.FileSyncInfo, com.borland.cylavan.impl.FileDigest,com.borland.cylavan.impl.RevisionIdentifier
{
	//---------------------------------------------------------------------------------------------------------------------------------
	// Construction, etc.
	//---------------------------------------------------------------------------------------------------------------------------------
	public com.borland.cylavan.impl.FileDigest getFileDigest()
	{
		// Callers that cast or compare the returned view get this FileSyncInfoImpl itself, not a
		// separate digest object.
		return this;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	public com.borland.cylavan.impl.RevisionIdentifier getRevisionIdentifier()
	{
		// Never null, since it is this instance.
		return this;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	// FileDigest impl.
	//---------------------------------------------------------------------------------------------------------------------------------
	private long		m_fileSize;
	/**
	 * Copied exactly as the source digest reported it; no unit conversion is applied.
	 */
	private double		m_fileTime;
	/**
	 * Holds the impl MD5 type, which is what the impl getFileMD5 returns directly.
	 */
	private MD5			m_fileMD5;

	public long getFileSize()
	{
		return m_fileSize;
	}//getFileSize()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void setFileSize( long fileSize)
	{
		// Any long is accepted, including negatives; nothing checks it against the stored time or
		// MD5.
		m_fileSize = fileSize;
	}//setFileSize()
	//---------------------------------------------------------------------------------------------------------------------------------
	public double getFileTime()
	{
		return m_fileTime;
	}//getFileTime()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void setFileTime( double fileTime)
	{
		m_fileTime = fileTime;
	}//setFileTime()
	//---------------------------------------------------------------------------------------------------------------------------------
	public MD5 getFileMD5()
	{
        return m_fileMD5;
	}//getFileMD5()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void setFileMD5( MD5 fileMD5)
	{
		m_fileMD5 = fileMD5;
	}//setFileMD5()
	//---------------------------------------------------------------------------------------------------------------------------------
	// RevisionIdentifierimpl.
	//---------------------------------------------------------------------------------------------------------------------------------
	private String	m_RepositoryID;
	/**
	 * Of the revision fields, only m_RepositoryID lacks a setter; the other five can all be
	 * changed after construction.
	 */
	private int		m_rootObjectID;
	private int		m_contentRevision;
	private String	m_dotNotation;
	private int	m_objectID;
	/**
	 * Read and written by getRevisionNumber and setRevisionNumber; no separate version value
	 * exists.
	 */
	private int	m_version;
	//---------------------------------------------------------------------------------------------------------------------------------
	public String getRepositoryID()
	{
		return m_RepositoryID;
	}//getRepositoryID()
	//---------------------------------------------------------------------------------------------------------------------------------
	public int getRootObjectID()
	{
		return m_rootObjectID;
	}//getRootObjectID()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void setRootObjectID( int rootObjectID )
	{
		m_rootObjectID = rootObjectID;
	}//setRootObjectID()
	//---------------------------------------------------------------------------------------------------------------------------------
	public int getContentRevision()
	{
		return m_contentRevision;
	}//getContentRevision()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void setContentRevision( int contentRevision )
	{
		m_contentRevision = contentRevision;
	}//setContentRevision()
	//---------------------------------------------------------------------------------------------------------------------------------
	public String getDotNotation()
	{
		return m_dotNotation;
	}//getDotNotation()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void setDotNotation( String dotNotation )
	{
		// Stored as given; null and empty strings are accepted without checks.
		m_dotNotation = dotNotation;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	public void setObjectID(int objectID) {
		m_objectID = objectID;
	}//setObjectID()
	//---------------------------------------------------------------------------------------------------------------------------------
	public int getObjectID() {
		return m_objectID;
	}//getObjectID()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void setRevisionNumber(int revisionNumber) {
		m_version = revisionNumber;
	}//setRevisionNumber()
	//---------------------------------------------------------------------------------------------------------------------------------
	public int getRevisionNumber() {
		return m_version;
	}//getRevisionNumber()
	//---------------------------------------------------------------------------------------------------------------------------------
	// public
	//---------------------------------------------------------------------------------------------------------------------------------
	public FileSyncInfoImpl( com.caltalix.cylavan.FileSyncInfo fileInfo )
	{
		// A null fileInfo throws NullPointerException here; a null digest or revision view throws
		// when it is first dereferenced below.
		com.caltalix.cylavan.FileDigest  fileDigest = fileInfo.getFileDigest();
		com.caltalix.cylavan.RevisionIdentifier rev = fileInfo.getRevisionIdentifier();
    	// The digest must carry an MD5, because the unwrap call on its result below has no null
    	// guard.
    	m_fileSize    = fileDigest.getFileSize();
    	m_fileTime    = fileDigest.getFileTime();
    	// unwrap turns the com.caltalix MD5 wrapper into the impl MD5 type this field needs.
    	m_fileMD5     = fileDigest.getFileMD5().unwrap();
    	// Revision values come from the view fetched at the top and are read only after all digest
    	// fields are stored.
    	m_RepositoryID    = rev.getRepositoryID();
    	m_rootObjectID    = rev.getRootObjectID();
    	m_contentRevision = rev.getContentRevision();
    	m_dotNotation     = rev.getDotNotation();
    	m_objectID        = rev.getObjectID();
    	m_version         = rev.getRevisionNumber();
	}
}//FileSyncInfoImpl
