package com.caltalix.cylavan;

import com.borland.cylavan.impl._private_.vts.pickle.FileRevisionID;
import com.caltalix.cylavan.vts.pickle.StStatusData;
import com.caltalix.util.FileUtils;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.io.IOException;
import java.io.PrintStream;

/**
 * This is a utility class used by various SDK functions to handle the minutia
 * associated with status of the working files.
 * @private
 */
 class StatusDataImpl
   implements FileSyncInfo, FileDigest, RevisionIdentifier
 {
   /**
    * Create new StatusData WITHOUT a RepositoryID
    */
   private StatusDataImpl()
   {
   }

   /**
    * Create new StatusData for the given RepositoryID
    * @param repositoryId The ID of the repository this is associated with.
    */
   public StatusDataImpl(GUID repositoryId)
   {
     // Each object created here owns a new StStatusData tied to the given repository ID.
     // getRepositoryID later reads it back in canonical form.
     m_data = new StStatusData(repositoryId);
   }

   /**
    * Create a new StatusData wrapping the passed in StStatusData
    */
   public StatusDataImpl(StStatusData statusData)
   {
     // The given StStatusData is shared, not copied, so changes made through this wrapper are
     // visible to every holder of it.
     m_data = statusData;
   }

   /**
    * Sets the StStatusData that this class wraps.
    */
   public void setData(StStatusData data)
   {
     // Replaces the backing object, so all later reads and writes go to the new one without
     // copying anything from the old.
     m_data = data;
   }

   /**
    * Gets the StStatusData that this class wraps.
    */
   public StStatusData getData()
   {
     return m_data;
   }

   /**
    * Create from an implementation layer FileSyncInfo.
    * @param fsi The FileSyncInfo to use to init this object.
    */
   StatusDataImpl(com.borland.cylavan.impl.FileSyncInfo fsi)
   {
     // fsi, its revision identifier and its file digest must all be non-null, as each is read
     // without a check.
     com.borland.cylavan.impl.RevisionIdentifier rev = fsi.getRevisionIdentifier();
     // The backing object is created from the revision's repository ID before any setter runs,
     // since every setter writes into its fields.
     com.borland.cylavan.impl.FileDigest digest = fsi.getFileDigest();

     // Init the StStatusData object
     m_data = new StStatusData(new GUID(rev.getRepositoryID()));

     // Init the FileDigest
     setFileSize(digest.getFileSize());
     setFileTime(digest.getFileTime());
     // The implementation digest is converted with MD5.wrap before being stored.
     setFileMD5(MD5.wrap(digest.getFileMD5()));

     // Init the RevisionIdentifier
     setRootObjectID(rev.getRootObjectID());
     setContentRevision(rev.getContentRevision());
     setDotNotation(rev.getDotNotation());
     setObjectID(rev.getObjectID());
     setRevisionNumber(rev.getRevisionNumber());
   }

   /**
    * Converts to FileDigest
    * @return Returned object is always this.
    */
   public FileDigest getFileDigest()
   {
     // The digest and revision views are this object, so writes through either change the same
     // backing data.
     return this;
   }

   /**
    * The file size of the working file.
    */
   public long getFileSize()
   {
     return m_data.m_syncSize;
   }

   /**
    * Set the file size of the working file.
    */
   public void setFileSize(long size)
   {
     m_data.m_syncSize = size;
   }

   /**
    * The the last modified time of the working file expressed through
    * the OLEDate class.
    * @see OLEDate
    */
   public double getFileTime()
   {
     return m_data.m_syncTime;
   }

   /**
    * Set the the last modified time of the working file expressed through
    * the OLEDate class.
    * @see OLEDate
    */
   public void setFileTime(double time)
   {
     m_data.m_syncTime = time;
   }

   /**
    * The MD5 checksum of the working file.
    */
   public MD5 getFileMD5()
   {
     return m_data.m_syncMD5;
   }

   /**
    * Set the MD5 checksum of the working file.
    */
   public void setFileMD5(MD5 md5)
   {
     m_data.m_syncMD5 = md5;
   }

   /**
    * Converts to a RevisionIdentifier
    * @return Returned object is always this.
    */
   public RevisionIdentifier getRevisionIdentifier()
   {
     return this;
   }

   /**
    * The repository ID in canonical form.
    */
   public String getRepositoryID()
   {
     return m_data.serverID.canonicalFormat();
   }

   /**
    * The Root Object ID.
    */
   public int getRootObjectID()
   {
     return m_data.m_rootObjectID;
   }

   /**
    * Set the Root Object ID.
    */
   public void setRootObjectID(int id)
   {
     m_data.m_rootObjectID = id;
   }

   /**
    * The Content Revision
    */
   public int getContentRevision()
   {
     return m_data.m_contentRevision;
   }

   /**
    * Set the Content Revision
    * @param rev The new CR
    */
   public void setContentRevision(int rev)
   {
     m_data.m_contentRevision = rev;
   }

   /**
    * The Dot Notation.
    */
   public String getDotNotation()
   {
     return m_data.m_dotNotation;
   }

   /**
    * Set the Dot Notation
    * @param dn The new dot notation string.
    */
   public void setDotNotation(String dn)
   {
     m_data.m_dotNotation = dn;
   }

   public void setRecordID(int recordId) {
     m_data.m_recordID = recordId;
   }

   public int getRecordID() {
       return m_data.m_recordID;
   }

   public double getRecordTime() {
       return m_data.m_recordTime;
   }

   public void setObjectID(int objectId) {
       m_data.m_objectID = objectId;
   }


   public int getObjectID() {
       return m_data.m_objectID;
   }

   public void setRevisionNumber(int version) {
       m_data.m_version = version;
   }


   public int getRevisionNumber() {
       return m_data.m_version;
   }

   /**
    * Set the values loaded into this status data from a "standard" FileSyncInfo object.
    * Useful when writing a raw StatusData object from one to the other without having
    * to deal only with the wrapped objects.
    */
   void setFromFileSyncInfo(FileSyncInfo otherStatus)
   {
     // The record ID is always reset to -1 here rather than taken from otherStatus.
     setRecordID(-1);

     RevisionIdentifier ri = otherStatus.getRevisionIdentifier();
     setRootObjectID(ri.getRootObjectID());
     setObjectID(ri.getObjectID());
     setRevisionNumber(ri.getRevisionNumber());
     setDotNotation(ri.getDotNotation());
     setContentRevision(ri.getContentRevision());

     FileDigest fd = otherStatus.getFileDigest();
     setFileTime(fd.getFileTime());
     setFileSize(fd.getFileSize());
     // The MD5 object is stored as returned by otherStatus, not copied.
     setFileMD5(fd.getFileMD5());
   }

   /**
    * Initialize out of a file revision ID object
    */
   public void initFromFileRevisionID(FileRevisionID fileRev)
   {
      // Only revision fields are set here. File time, size and MD5 keep their previous values.
      setRecordID(-1);
      setRootObjectID(fileRev.getRootObjectID());
      setObjectID(fileRev.getObjectID());
      setRevisionNumber(fileRev.getObjectVersion());
      setDotNotation(fileRev.getDotNotation());
      setContentRevision(fileRev.getContentVersion());
  }

    /**
     * Init this status object from the given server File object
     */
    public void initFromFile(File serverFile)
    {
        // As in initFromFileRevisionID, only revision fields change and the digest fields are left
        // as they were.
        setRecordID(-1);
        setRootObjectID(serverFile.getRootObjectID());
        setObjectID(serverFile.getObjectID());
        setRevisionNumber(serverFile.getRevisionNumber());
        setDotNotation(serverFile.getDotNotation());
        setContentRevision(serverFile.getContentVersion());
    }

  /**
   * Copy file system info to the correct fields.
   *
   * @param localFile The file to get system info from
   * @throws IOException If there were problems getting the information.
   */
  public void setLocalFileInfo(java.io.File localFile)
    throws IOException
  {
    setFileTime(Platform.getFileLastModified(localFile));
    setFileSize( FileUtils.getFileLengthEx(localFile) );
    // The checksum is built in a local object and stored only after it completes. An IOException
    // during hashing therefore leaves the previous MD5 in place, though time and size have already
    // been updated by then.
    MD5 checksum = new MD5();
    checksum.computeFileMD5Ex(localFile);
    setFileMD5(checksum);
  }

   /**
    * A StatusData object is valid unless its root object ID is -1.
    */
   public boolean isValid() {
     // A record ID of -1, as set by the init methods, does not by itself make the data invalid;
     // only the root object ID counts.
     return getRootObjectID() != -1;
   }

/**
  * Debug output to screen
  */
   public void dump(PrintStream os)
   {
     os.println("===== StatusData =====");
     os.println("RecordID " + getRecordID());
     os.println("RootObjectID: " + getRootObjectID());
     os.println("ObjectID: " + getObjectID());
     os.println("Version: " + getRevisionNumber());
     os.println("DotNotation: " + getDotNotation());
     os.println("ContentRev: " + getContentRevision());
     // File time and record time are OLE date doubles, converted to OLEDate so they print as
     // dates.
     os.println("SyncTime: " + new OLEDate(getFileTime()));
     os.println("SyncSize: " + getFileSize());
     os.println("SyncMD5: " + getFileMD5());
     os.println("Record time: " + new OLEDate(getRecordTime()));
     os.println("===== End StatusData =====");
   }

   /**
    * Stays null only after the private no-argument constructor, until setData supplies a value.
    */
   private StStatusData m_data = null;
 }
