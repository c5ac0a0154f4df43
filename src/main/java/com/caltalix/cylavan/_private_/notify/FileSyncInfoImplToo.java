/*
 * Does the reverse conversion of FileSyncInfoImpl. It reads an impl FileSyncInfo once and presents
 * the copied values through the com.caltalix.cylavan FileSyncInfo, FileDigest and
 * RevisionIdentifier interfaces. The digest is wrapped into the com.caltalix.util MD5 type during
 * construction, so getFileMD5 returns that wrapper. Both views are this instance, and every field
 * except the repository ID has a setter. Edits made through one view show up through the other,
 * but never in the source object, since no reference to it is kept.
 */
package com.caltalix.cylavan._private_.notify;

import com.caltalix.cylavan.FileDigest;
import com.caltalix.cylavan.FileSyncInfo;
import com.caltalix.cylavan.RevisionIdentifier;
import com.caltalix.util.MD5;

/**
 * Mirror of FileSyncInfoImpl in the other direction. It is built from an impl FileSyncInfo and
 * exposes the com.caltalix.cylavan interfaces, with getFileDigest and getRevisionIdentifier both
 * returning this object.
 */
public class FileSyncInfoImplToo implements FileSyncInfo, FileDigest,RevisionIdentifier
{
	//---------------------------------------------------------------------------------------------------------------------------------
	// Construction, etc.
	//---------------------------------------------------------------------------------------------------------------------------------
	public FileSyncInfoImplToo( com.borland.cylavan.impl.FileSyncInfo fileInfo )
	{
		// A null fileInfo fails here with NullPointerException; a null digest or revision view
		// fails when it is first used below.
		com.borland.cylavan.impl.FileDigest  fileDigest =fileInfo.getFileDigest();
		com.borland.cylavan.impl.RevisionIdentifier  rev =fileInfo.getRevisionIdentifier();
    	// Size and time are copied as plain numbers with no conversion, so their units are
    	// whatever the impl digest reports.
    	m_fileSize    = fileDigest.getFileSize();
    	m_fileTime    = fileDigest.getFileTime();
    	// MD5.wrap turns the impl digest into the com.caltalix.util MD5 type this field holds.
    	m_fileMD5     = MD5.wrap(fileDigest.getFileMD5()) ;
    	// If the revision view throws, construction stops after the digest fields are set, and the
    	// partly filled object is never returned.
    	m_RepositoryID    = rev.getRepositoryID();
    	m_rootObjectID    = rev.getRootObjectID();
    	m_contentRevision = rev.getContentRevision();
    	m_dotNotation     = rev.getDotNotation();
    	m_objectID        = rev.getObjectID();
    	// The impl revision number lands in m_version, which is what getRevisionNumber returns.
    	m_version         = rev.getRevisionNumber();
	}

	public FileDigest getFileDigest()
	{
		// Returns this object, so callers get the same instance whichever view they ask for.
		return this;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	public RevisionIdentifier getRevisionIdentifier()
	{
		// Never null, since it is this instance.
		return this;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	// FileDigest impl.
	//---------------------------------------------------------------------------------------------------------------------------------
	private long		m_fileSize;
	private double		m_fileTime;
	/**
	 * Holds the com.caltalix.util MD5 wrapper; setFileMD5 replaces it without touching the source
	 * digest.
	 */
	private MD5			m_fileMD5;

	public long getFileSize()
	{
		return m_fileSize;
	}//getFileSize()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void setFileSize( long fileSize)
	{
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
	 * All revision fields except m_RepositoryID have setters, so only the repository ID is fixed
	 * for the object's life.
	 */
	private int		m_rootObjectID;
	private int		m_contentRevision;
	private String	m_dotNotation;
	private int	    m_objectID;
	/**
	 * Named m_version, but read and written by getRevisionNumber and setRevisionNumber.
	 */
	private int	    m_version;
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
}//FileSyncInfoImplToo
