/*
 * Tracks one file transfer request: which local file it targets, its status and failure reason,
 * and an optional backup of that file that is restored or discarded when the request ends. The
 * target is the working file when one is set, and otherwise a path built from the item's full
 * name. Status, failure reason and backup flags share one packed int in PersistentStatus. A backup
 * exists only after backup or getBackupFile creates it, and only when the backup-required flag was
 * set at construction.
 */
package com.cylavan;

import com.borland.cylavan.impl.util.FileUtils;

import java.io.File;

// NOTE:
// -----
// Generally, the presence of a working file indicates that the
// request is for the specified working file, and the absence indicates that the
// request is for defaultFile.
//
public class FileRequest
{
  /**
   * Copy constructor. The two backup flags are passed as false because m_status is then replaced
   * by the source's own status object. The copy and the source therefore share one
   * PersistentStatus, and a setStatus on either one changes both.
   */
  FileRequest(FileRequest fileRequest)
  {
    this(fileRequest.getRequestedFile(), fileRequest.getWorkingFile(), false, false, fileRequest.m_bDelayFileRestoration);
    m_workingFile = fileRequest.m_workingFile;
    m_recoverableFile = fileRequest.m_recoverableFile;
    m_status = fileRequest.m_status;
  }

  // this does no backup
  FileRequest(Item iFile, File f, boolean isBackupRequired, boolean backupDupe, boolean bDelayFileRestoration)
  {
    m_item = iFile;
    m_defaultFile = null;
    m_workingFile = f;
    // Each request gets its own status object here; only the copy constructor makes two requests
    // share one.
    m_status = new PersistentStatus();
    if (isBackupRequired)
      m_status.setBackupRequired();
    // The duplicate flag is only stored now and is handed to RecoverableFile when the backup is
    // created.
    if (backupDupe)
      m_status.setBackupADuplicate();
    this.m_bytesWritten = 0;
    this.m_bDelayFileRestoration = bDelayFileRestoration;
    // Every request starts as NEW with FAILURE_NONE. Unless restoration is delayed,
    // finalizeFileRestoration runs here, but it does nothing yet because m_recoverableFile is
    // still null.
    setStatus(REQUEST_STATUS_NEW, FileRequest.FAILURE_NONE);
  }

  public File getResolvedFile()
  {
    // A non-null working file always wins. Otherwise the path comes from the item's full name.
    return (useWorkingFile()) ? getWorkingFile() : getDefaultFile();
  }

  File getDefaultFile()
  {
    // Built lazily and then cached. Returns null when there is no item. The cast requires m_item
    // to be a com.cylavan.File.
    if (m_defaultFile == null) {

      if (m_item == null) 
        return null;

      // The cached path is not rebuilt if m_item is replaced afterwards.
      m_defaultFile = new File(((com.cylavan.File) m_item).getFullName());

    }

    return m_defaultFile;
  }

  public File getWorkingFile()
  {
    return m_workingFile;
  }

  public void setWorkingFile(File pathToFile)
  {
    // Changing the working file after a backup exists does not move that backup, which stays bound
    // to the file resolved when it was created.
    m_workingFile = pathToFile;
  }

  public boolean useWorkingFile()
  {
    return m_workingFile != null;
  }

  public boolean isAlternatePath()
  {
    if (m_workingFile == null) {
      return false;
    }
    else {
      // Both paths are canonicalized under the client's case-sensitivity setting before they are
      // compared. A working file requires a non-null m_item here.
      boolean caseSensitive = m_item.getServer().getClientContext().getCaseSensitiveFileNames();
      String workingPath = FileUtils.getCanonicalPathName(m_workingFile.getPath(), caseSensitive);
      String defaultPath = FileUtils.getCanonicalPathName(((com.cylavan.File) m_item).getFullName(), caseSensitive);
      // True only when the two canonical paths differ as strings.
      return !workingPath.equals(defaultPath);
    }
  }

  protected com.cylavan.File getRequestedFile()
  {
    return (com.cylavan.File) m_item;
  }

  // state methods
  public int getStatus()
  {
    return m_status.getStatus();
  }

  public int getFailReason()
  {
    return m_status.getFailReason();
  }

  public void setBytesWritten(long i)
  {
    m_bytesWritten = i;
  }

  // modifiers
  int setStatus(int iReqStat, int iFailReason)
  {
    // Replaces the status and failure nibbles together and returns the previous status. When
    // restoration is delayed, the caller must call finalizeFileRestoration itself.
    int iOldReqStat = m_status.setStatus(iReqStat, iFailReason);
    if (!m_bDelayFileRestoration)
      finalizeFileRestoration();
    return iOldReqStat;
  }

  public void finalizeFileRestoration()
  {
    // COMPLETE discards the backup. FAILED restores and then discards it. CANCELED restores but
    // keeps the backup. NEW and ONGOING do nothing. None of these cases clears m_recoverableFile.
    int status = getStatus();
    // With no backup object, no status has any effect.
    if (m_recoverableFile != null) {
      switch (status) {
        case FileRequest.REQUEST_STATUS_COMPLETE:
          m_recoverableFile.discardBackup();
          break;
        case FileRequest.REQUEST_STATUS_FAILED:
          m_recoverableFile.restore();
          m_recoverableFile.discardBackup();
          break;
        case FileRequest.REQUEST_STATUS_CANCELED:
          m_recoverableFile.restore();
          break;
      }
    }
  }

  private void ensureBackupInitialization()
  {
    // Created at most once, and only when the backup-required flag is set. It uses the resolved
    // file at that moment, so set the working file first.
    if (m_status.IsBackupRequired() && m_recoverableFile == null) {
      // The second argument carries the duplicate flag from the status bits.
      m_recoverableFile = new RecoverableFile(getResolvedFile(), m_status.IsBackupADuplicate());
    }
  }  

  public void backup()
  {
    // A no-op when backup was not requested, because no RecoverableFile gets created.
    ensureBackupInitialization();
    if (m_recoverableFile != null)
      m_recoverableFile.backup();
  }

  public void restore()
  {
    if (m_recoverableFile != null) {
      m_recoverableFile.restore();
      // Clears the reference, which makes later restore or discard calls no-ops.
      discardBackup();
    }
  }

  public void discardBackup()
  {
    if (m_recoverableFile != null) {
      m_recoverableFile.discardBackup();
      m_recoverableFile = null;
    }
  }

  File getBackupFile()
  {
    ensureBackupInitialization();
    // Can create the backup object as a side effect, even if backup has never been called.
    return (m_recoverableFile != null) ? m_recoverableFile.getBackupFile() : null;
  }

  /**
   * Public, so code elsewhere can replace the item or the cached default path directly.
   */
  public Item m_item;
  public File m_defaultFile;
  private File m_workingFile;
  private long m_bytesWritten;
  private RecoverableFile m_recoverableFile = null;
  /**
   * When true, setStatus leaves finalizeFileRestoration to the caller.
   */
  private boolean m_bDelayFileRestoration = false;

  // request status values (low nibble)
  private static final int REQUEST_STATUS_MASK = 0x00F;
  /**
   * Each status is one bit in the low nibble and NEW is zero, so a status of NEW means no status
   * bit is set.
   */
  public static final int REQUEST_STATUS_NEW = 0x000;
  public static final int REQUEST_STATUS_COMPLETE = 0x001;
  public static final int REQUEST_STATUS_FAILED = 0x002;
  public static final int REQUEST_STATUS_CANCELED = 0x004;
  public static final int REQUEST_STATUS_ONGOING = 0x008;

  // failure reasons (second nibble)
  private static final int FAILURE_MASK = 0x0F0;
  /**
   * FAILURE_NONE is 0x010, not zero, so "no failure" still sets a bit. Compare against
   * FAILURE_NONE, not against 0.
   */
  public static final int FAILURE_NONE = 0x010;
  /**
   * Failure reasons are single bits in the second nibble, kept in place rather than shifted.
   */
  public static final int FAILURE_NO_SUCH_MD5 = 0x020;
  public static final int FAILURE_IO_ERROR = 0x040;
  public static final int FAILURE_OTHER = 0x080;

  // the following is used internally to state if a file backup is required
  public static final int REQUEST_BACKUP_MASK = 0xF00;
  /**
   * setStatus leaves the backup bits alone. For example, flags 0x142 with setStatus(COMPLETE,
   * FAILURE_NONE) become 0x111.
   */
  public static final int REQUEST_BACKUP_REQUIRED = 0x100;
  public static final int REQUEST_BACKUP_DUPLICATE = 0x200;

  /**
   * Packs the status, the failure reason and the backup flags into a single int.
   */
  public class PersistentStatus
  {
    /**
     * The flags start at zero; the owning request's constructor sets NEW and FAILURE_NONE right
     * after.
     */
    public PersistentStatus()
    {
    }

    public int getStatus()
    {
      // Returns the bits in place, so the result compares directly with the REQUEST_STATUS_
      // constants.
      return m_flags & REQUEST_STATUS_MASK;
    }

    public int getFailReason()
    {
      // Returns the bits in place, for example 0x040, so the result compares directly with the
      // FAILURE_ constants.
      return m_flags & FAILURE_MASK;
    }

    int setStatus(int newStat, int newReason)
    {
      int oldStatus = getStatus();
      // The new values are OR-ed in, so passing two values from the same group would set both
      // bits.
      m_flags &= ~(REQUEST_STATUS_MASK | FAILURE_MASK);   // clear status and failure bits
      m_flags |= newStat | newReason;
      return oldStatus;
    }          

    public boolean IsBackupRequired()
    {
      // The flags never go negative through these setters, so a test for greater than zero works
      // as a bit test.
      return (m_flags & REQUEST_BACKUP_REQUIRED) > 0;
    }

    public void setBackupRequired()
    {
      m_flags |= REQUEST_BACKUP_REQUIRED;
    }

    public boolean IsBackupADuplicate()
    {
      return (m_flags & REQUEST_BACKUP_DUPLICATE) > 0;
    }

    public void setBackupADuplicate()
    {
      m_flags |= REQUEST_BACKUP_DUPLICATE;
    }

    protected int m_flags;
  }          

  private PersistentStatus m_status = null;
}
