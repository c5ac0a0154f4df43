/*
 * Holds the sync details of one file revision: repository ID, root and object IDs, revision
 * numbers, dot notation, size, time and MD5 digest. The object serves as its own FileSyncInfo,
 * FileDigest and RevisionIdentifier, because getRevisionIdentifier and getFileDigest return this,
 * so a change made through a setter shows through every view. The repository ID is the only field
 * without a setter and keeps its constructed value.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.FileDigest;
import com.borland.cylavan.impl.FileSyncInfo;
import com.borland.cylavan.impl.RevisionIdentifier;
import com.borland.cylavan.impl.util.MD5;

public class SimpleSyncRecord implements
         FileSyncInfo,
         FileDigest,
         RevisionIdentifier
{
   /**
    * Leaves every field at its default of null or zero, and can be called only from inside this
    * class.
    */
   private SimpleSyncRecord() {}

   public SimpleSyncRecord(String serverID, int rootID, int objectID,
         int revisionNumber, int contentRevision, String dotNotation,
         long fileSize, double fileTime, byte[] fileDigest)
   {
      this.serverID        = serverID;
      this.rootID          = rootID;
      this.objectID        = objectID;
      this.revisionNumber  = revisionNumber;
      this.contentRevision = contentRevision;
      this.dotNotation     = dotNotation;
      this.fileSize        = fileSize;
      this.fileTime        = fileTime;
      // The raw digest bytes are wrapped in an MD5 once here, and getFileMD5 returns that wrapper.
      this.fileMD5         = new MD5(fileDigest);
   }

   /**
    * Returns this object, not a copy, so changes made through either reference affect both.
    */
   public RevisionIdentifier getRevisionIdentifier()
   {
      return this;
   }

   public FileDigest getFileDigest()
   {
      return this;
   }

   public String getRepositoryID()
   {
      return serverID;
   }

   public int getRootObjectID()
   {
      return rootID;
   }

   public void setRootObjectID(int ID)
   {
      rootID = ID;
   }

   public int getObjectID()
   {
      return objectID;
   }

   public void setObjectID(int ID)
   {
      objectID = ID;
   }

   public int getRevisionNumber()
   {
      return revisionNumber;
   }

   public void setRevisionNumber(int revisionNumber)
   {
      this.revisionNumber = revisionNumber;
   }

   public String getDotNotation()
   {
      return dotNotation;
   }

   public void setDotNotation(String notation)
   {
      dotNotation = notation;
   }

   public int getContentRevision()
   {
      return contentRevision;
   }

   public void setContentRevision(int rev)
   {
      contentRevision = rev;
   }

   public long getFileSize()
   {
      return fileSize;
   }

   public void setFileSize(long fileSize)
   {
      this.fileSize = fileSize;
   }

   public double getFileTime()
   {
      return fileTime;
   }

   public void setFileTime(double fileTime)
   {
      this.fileTime = fileTime;
   }

   public MD5 getFileMD5()
   {
      return fileMD5;
   }

   public void setFileMD5(MD5 fileMD5)
   {
      this.fileMD5 = fileMD5;
   }

   /**
    * For example, serverID S, rootID 5, dotNotation 1.2, contentRevision 3, fileSize 100 and
    * fileTime 2.5 give S:5:1.2:3=100/2.5; objectID, revisionNumber and the digest are left out.
    */
   public String toString()
   {
      return serverID + ":" + rootID + ":" + dotNotation + ":" + contentRevision + "=" + fileSize + "/" + fileTime;
   }

   private String serverID;
   private int rootID, objectID, revisionNumber, contentRevision;
   private String dotNotation;
   private long fileSize;
   private double fileTime;
   private MD5 fileMD5;
}
