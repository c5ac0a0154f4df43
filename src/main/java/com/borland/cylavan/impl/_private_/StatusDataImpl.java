/*
 * Gathers the revision fields and the local sync-file digest (time, size, MD5) that status checks
 * read into one object. getFileDigest and getRevisionIdentifier both return this same instance, so
 * it serves all three interfaces. It is filled from another FileSyncInfo, or from a FileRevisionID
 * or tip File (revision fields only), and setLocalFileInfo adds the digest of a file on disk.
 * Integer fields start at -1, meaning not set, and isValid tests the root object id for that.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.FileDigest;
import com.borland.cylavan.impl.FileSyncInfo;
import com.borland.cylavan.impl.RevisionIdentifier;
import com.borland.cylavan.impl._private_.vts.pickle.FileRevisionID;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.FileUtils;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Holds the revision and local file information required to compute the
 * status of a synced file.
 */
public class StatusDataImpl implements FileSyncInfo, FileDigest, RevisionIdentifier
{
    private GUID           m_serverID;
    /**
     * Starts at -1, and every copy or init method below resets it to -1.
     */
    private int	           m_recordID = -1;

    /**
     * -1 marks an unset revision; isValid relies on this value.
     */
    private int	           m_rootObjectID = -1;
    private int	           m_objectID = -1;
    private int	           m_version  = -1;
    private String         m_dotNotation = null;
    private int	           m_contentRevision = -1;

    /**
     * Set from Platform.getFileLastModified in setLocalFileInfo; 0.0 until then.
     */
    private double	   m_syncTime = 0.0;	// when the the sync-file was stored
    private long       	   m_syncSize = -1L;	// length of sync-file at sync-time

    /** MD5 checksum of the sync-file */
    private MD5	           m_syncMD5  = null;

    private double	   m_recordTime = 0.0;

    public StatusDataImpl(GUID serverID) {
	m_serverID = serverID;
    }

    /**
     * Returns this object itself, so changes made through the returned digest alter this instance.
     */
    public FileDigest getFileDigest() { return this; }

    public long getFileSize() {
	return m_syncSize;
    }

    public void setFileSize( long value ) {
	m_syncSize = value;
    }

    public double getFileTime() {
	return m_syncTime;
    }

    public void setFileTime( double value ) {
	m_syncTime = value;
    }

    public MD5 getFileMD5() {
	return m_syncMD5;
    }

    public void setFileMD5( MD5 value ) {
	m_syncMD5 = value;
    }

    /**
     * Also returns this object, so revision and digest views share the same fields.
     */
    public RevisionIdentifier getRevisionIdentifier() {
        return this;
    }

    /**
     * The repository id is the canonical form of the server GUID; a null serverID passed to the
     * constructor makes this throw NullPointerException.
     */
    public String getRepositoryID() {
        return m_serverID.getCanonicalFormat();
    }

    public int getRootObjectID() {
	return m_rootObjectID;
    }

    public void setRootObjectID( int value ) {
	m_rootObjectID = value;
    }


    public int getContentRevision() {
	return m_contentRevision;
    }

    public void setContentRevision( int value ) {
	m_contentRevision = value;
    }

    public String getDotNotation() {
	return m_dotNotation;
    }

    public void setDotNotation( String value ) {
	m_dotNotation = value;
    }

    public void setRecordID(int value) {
	m_recordID = value;
    }

    public int getRecordID() {
	return m_recordID;
    }

    public double getRecordTime() {
	return m_recordTime;
    }

    public void setObjectID( int value ) {
	m_objectID = value;
    }

    public int getObjectID() {
	return m_objectID;
    }

    public void setRevisionNumber( int value ) {
	m_version = value;
    }

    public int getRevisionNumber() {
	return m_version;
    }

    /**
     * Copies every revision and digest field from fsi but keeps this object's own server id and
     * resets the record id to -1; the MD5 reference is stored as returned.
     */
    public void setFromFileSyncInfo(FileSyncInfo fsi) {
        setRecordID(-1);

        RevisionIdentifier rev = fsi.getRevisionIdentifier();
        setRootObjectID(rev.getRootObjectID());
        setObjectID(rev.getObjectID());
        setRevisionNumber(rev.getRevisionNumber());
        setDotNotation(rev.getDotNotation());
        setContentRevision(rev.getContentRevision());

        FileDigest digest = fsi.getFileDigest();
        setFileTime(digest.getFileTime());
        setFileSize(digest.getFileSize());
        setFileMD5(digest.getFileMD5());
    }

    /**
     * Sets only revision fields, so the digest fields keep their previous values; object version
     * maps to revision number and content version to content revision.
     */
    public void initFromFileRevisionID( FileRevisionID rev ) {
	setRecordID(-1);
	setRootObjectID( rev.getRootObjectID() );
	setObjectID( rev.getObjectID() );
	setRevisionNumber( rev.getObjectVersion() );
	setDotNotation( rev.getDotNotation() );
	setContentRevision( rev.getContentVersion() );
    }

    /**
     * Like initFromFileRevisionID, this fills revision fields only and leaves time, size and MD5
     * untouched.
     */
    public void initFromFile(File tip) {
	setRecordID(-1);
	setRootObjectID( tip.getRootObjectID() );
	setObjectID( tip.getObjectID() );
	setRevisionNumber( tip.getRevisionNumber() );
	setDotNotation( tip.getDotNotation() );
	setContentRevision( tip.getContentVersion() );
    }

    /**
     * Time and size are set before the MD5 pass reads the whole file, so an IOException there
     * leaves them updated but the MD5 unchanged.
     */
    public void setLocalFileInfo(java.io.File file) throws IOException {
	setFileTime( Platform.getFileLastModified(file) );
	setFileSize( FileUtils.getFileLength(file) );
	MD5 md5 = new MD5();
	md5.computeFileMD5(file);
	setFileMD5(md5);
    }

    /**
     * A record counts as valid once its root object id has been set to something other than -1.
     */
    public boolean isValid() {
	return getRootObjectID() != -1;
    }

    /**
     * Prints every field, with both times converted through DateTime.
     */
    public void dump(PrintStream ps)
    {
	ps.println("===== StatusData =====");
        ps.println("RecordID " + getRecordID());
	ps.println("RootObjectID: " + getRootObjectID());
	ps.println("ObjectID: " + getObjectID());
	ps.println("Version: " + getRevisionNumber());
	ps.println("DotNotation: " + getDotNotation());
	ps.println("ContentRev: " + getContentRevision());
	ps.println("SyncTime: " + new DateTime(getFileTime()));
	ps.println("SyncSize: " + getFileSize());
	ps.println("SyncMD5: " + getFileMD5());
	ps.println("Record time: " + new DateTime(getRecordTime()));
	ps.println("===== End StatusData =====");
    }
}
