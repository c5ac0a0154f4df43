/*
 * backup() moves or copies the original to a fresh name in the temp directory and records that
 * file in m_backup. restore() puts that file back over the original, and discardBackup() deletes
 * it. isRecoverable reports whether m_backup is set. backup() does nothing once m_backup is set,
 * so a second call never overwrites the first backup.
 */
package com.cylavan;

//A recoverable file is a file object with a backup that can be
//cleaned up or used to recover the original file.
public class RecoverableFile {

    //Back up file location.
   private java.io.File m_backup;

   //Original file that is being backed up and restored.
   private java.io.File m_original;

   //If this object's backup was made using a copy.
   private boolean m_bDuplicateBackup = false;

   //Constructs a RecoverableFile object and sets the original file reference.
   //Also lets the caller specify if the backup is made using a copy.
   RecoverableFile(java.io.File f, boolean bDuplicate) {
      m_original = f;
      m_bDuplicateBackup = bDuplicate;
   }

   //Returns the backup file.
   java.io.File getBackupFile() { return m_backup; }

   //Returns the original file.
   java.io.File getOriginalFile() { return m_original; }

   //Returns an unused location in the temp directory whose name is derived
   //from the name of the file passed in as an argument.
   private java.io.File createBackupFile(java.io.File f) {
      // Missing files and directories get no backup location, so backup() leaves m_backup null.
      if(f != null && f.isFile() && f.exists()) {
         for(int i = 0; ; i++) {
            String tmpDir = System.getProperty("java.io.tmpdir");
            // Names are tried as name~0~, name~1~ and so on; if report.txt~0~ already exists,
            // report.txt~1~ is returned.
            java.io.File backup = new java.io.File(tmpDir, f.getName() + "~" + i + "~");
            if(!backup.exists())
               return backup;
         }
      }
      return null;
   }

   //Backs up the original file.
   void backup() {
      if(m_backup == null) {
         m_backup = createBackupFile(m_original);
         if(m_backup != null) {
            boolean bBackedUp = false;

            try {
               // The duplicate flag given at construction is passed through unchanged.
               bBackedUp = CacheAgentClient.renameOrCopyFile(m_original, m_backup, m_bDuplicateBackup);
            }
            catch(java.io.IOException e) {
               //Couldn't backup the file.
            }

            // A false result and an IOException both clear m_backup, so isRecoverable stays false.
            if(!bBackedUp)
               m_backup = null;
         }
      }
   }

   //Returns if this object's backup was made using a copy.
   boolean getDuplicateBackup() { return m_bDuplicateBackup; }

   //Returns if this object can be restored.
   boolean isRecoverable() {
      return m_backup != null;
   }

   //Restores the backup by moving the backup over the original.
   void restore() {
      if(isRecoverable()) {
         try {
            // m_backup is not cleared here, so isRecoverable still returns true after a restore.
            CacheAgentClient.renameOrCopyFile(m_backup, m_original, false);
         }
         catch(java.io.IOException ioe) {
            //If we couldn't restore it then it's a lost cause.
         }
      }
   }

   //Cleans up the backup file.
   void discardBackup() {
      if(isRecoverable()) {
         // When the backup file no longer exists, m_backup stays set and isRecoverable keeps
         // returning true.
         if(m_backup.exists()) {
            m_backup.delete();
            m_backup = null;
         }
      }
   }
};
