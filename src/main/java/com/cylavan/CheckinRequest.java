/*
 * Carries one file's checkin from the caller to the server. The constructors capture the target
 * File, a working file or an input stream, a backup copy of the File for rollback(), and whether
 * the checkin needs a separate transaction. createRevision() and checkIfBinaryOrUnicode() then
 * read the working file to record its last synchronized revision, whether it changed locally, and
 * its character set. The send methods pass CheckinEvents to the CheckinManager carried by each
 * event and then adopt the event's options. Options are built on demand from the manager's
 * options, so calling getOptions() early makes hasOptions() true.
 */
package com.cylavan;


import com.cylavan.events.CheckinEvent;











import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.FileUtils;
import com.cylavan.util.Platform;

import java.io.IOException;
import java.io.InputStream;

/**
 Used to carry information between the View level and the Server level during
 a checkin
 */
public class CheckinRequest extends FileRequest {
  /**
   * Set once in the constructor and never reassigned; the copy constructor and getOptions() both
   * read it.
   */
  private CheckinManager m_manager = null;

  // The stream to check in from; null when checking in from a file
  private InputStream m_checkinFromStream = null;

  // The CheckinEvent returned from this request
  private CheckinEvent m_checkinEvent = null;

  // CheckinOptions applied to this request
  private CheckinOptions m_checkinOptions = null;

  // The content that was checked in from either a File|InputStream
  private Content m_content = null;

  // The result returned from this request
  private File.CheckInResult m_checkInResult = null;

  // Backup copy of checking in File state; used for rollback
  private File m_backupFile = null;

  // The CmdFileCheckin or CmdFileAdd instance used in this request
  private CmdFileUpdate m_updateCommand = null;

  // Keep the keywordValues and history for the request.
  private Keywords.KeywordValues m_keywordValues = null;
  /**
   * The revisions stored by setHistory(); null until that is called.
   */
  private ItemRevisionEX[] m_history = null;

  // The keywords expanded for this request
  private File.Keyword[] m_keywords = new File.Keyword[0];

  // Variables that require communication with the server
  FileRevisionID    m_revID = new FileRevisionID();
  /**
   * Left false unless createRevision() finds a sync record from the connected repository;
   * package-visible, so code in this package can also set it.
   */
  boolean           m_locallyModified = false;
  /**
   * Copied from the File by checkIfBinaryOrUnicode() once the character set is settled; false
   * until that method runs.
   */
  boolean           m_isBinary = false;

  // Indicates whether this is a request to add a new file
  private boolean m_isAdd = false;

  // Original state of File prior to checking in
  private ViewMember.ViewMember_Data m_originalData = null;

  // Whether a revision label has already been applied for this request
  private boolean m_isLabeled = false;

  // Whether this request has been processed
  private boolean m_isProcessed = false;

  public void setProcessed(boolean processed_) {
      m_isProcessed = processed_;
  }


  /**
   Constructor for CheckinRequest
   */
  public CheckinRequest(CheckinManager manager, File stFile, java.io.File localFile) {
    // Casting the null to InputStream selects the private four-argument constructor rather than
    // the overload taking CheckinOptions. Options stay null until getOptions() builds them.
    this(manager, stFile, localFile, (InputStream) null);
  }

  /**
   Constructor for CheckinRequest
   */
  public CheckinRequest(CheckinManager manager, File stFile, InputStream checkinStream) {
    // Passes no local file, so the request checks in from the stream and restore-on-error is
    // always off for it.
    this(manager, stFile, null, checkinStream);
    m_checkinFromStream = checkinStream;
  }

  /**
   Constructor for CheckinRequest with the options given for this file
   */
  public CheckinRequest(CheckinManager manager, File stFile, java.io.File localFile, CheckinOptions options) {
    // Runs the file-based setup first and then installs the given options. When options is
    // non-null, hasOptions() is true from construction.
    this(manager, stFile, localFile, (InputStream) null);
    m_checkinOptions = options;
  }

  /**
   Constructor for CheckinRequest with the options given for this file
   */
  public CheckinRequest(CheckinManager manager, File stFile, InputStream checkinStream, CheckinOptions options) {
    // Chains through the stream constructor, so the stream is stored and restore-on-error is off
    // before the given options replace the empty default.
    this(manager, stFile, checkinStream);
    m_checkinOptions = options;
  }

  /**
   Constructor for CheckinRequest
   */
  public CheckinRequest(CheckinRequest request) {
    // Only the manager, File, working file and stream carry over. Options, content, result,
    // history and the labeled flag start empty, and the backup is taken again from the File's
    // current state.
    this(request.m_manager,
         request.getFile(),
         request.getWorkingFile(),
         request.m_checkinFromStream);
  }

    /**
     Constructor for CheckinRequest
     */
    private CheckinRequest(CheckinManager manager,
                           File stFile,
                           java.io.File localFile,
                           InputStream checkinStream) {

      // The file is only restored on error when not checking in from a stream
      super(stFile,
            localFile,
            manager.getOptions().getRestoreFileOnError() && (checkinStream == null),
            true,
            isTransacted(manager.getView().getServer(), manager.getOptions()));

      // This check runs only after the superclass constructor has already received stFile.
      if (stFile == null) {
        Assert.internalError("CheckinRequest.CheckinRequest(), stFile=null");
      }

      m_manager = manager;
      m_checkinFromStream = checkinStream;

      // The backup holds the File's state when the request is built, so rollback() undoes every
      // change made to it after that point.
      m_backupFile = (File) getFile().copyItem(1);
      // Captured once; if the File's new status changes later, isAdd() still reports the value
      // from construction.
      m_isAdd = stFile.isNew();
      // Taken once as the File's cached object, so getOriginalData() keeps reporting the
      // pre-checkin state. The cast throws ClassCastException if the cache holds another type.
      m_originalData = (ViewMember.ViewMember_Data) stFile.getCachedObject();
    }

  /**
   * Determine if given server/option combination can checkin file contents in a transaction that is
   * separate from the checkin operation.
   * @param server The server on which checkin will be attempted
   * @param options The options specified for this checkin request
   * (refer to CheckinOptions.setAtomicCheckinDisabled())
   * @return True if a transaction is required; False otherwise.
   */
  public static boolean isTransacted(Server server, CheckinOptions options) {
      // If either of the two low bits is set, no transaction is needed whatever the options say.
      // For example, a value of 2 or 3 returns false.
      int atomicBehavior = server.getAtomicBehavior();

      // If the server has atomic checkin, then no transaction required
      if ((atomicBehavior & 1) != 0) {
          return false;
      }
      // If the server has atomic checkin and unlock, then no transaction required
      if ((atomicBehavior & 2) != 0) {
          return false;
      }

      // CheckinOptions has no switch to disable atomic checkins, so a transaction is required
      return true;
  }


    /**
     Returns an indication if this request was originate a new file add command.
     @return <code>true</code> if this CheckinRequest originated from a new file; <code>false</code> otherwise
     */
    public boolean isAdd() {
        return m_isAdd;
    }

    /**
     Returns the original data of the File object prior to checkin.
     @return the original data of the File object prior to checkin
     */
    public ViewMember.ViewMember_Data getOriginalData() {
        return m_originalData;
    }

    /**
     * Get the keyword values stored for this request.
     */
    public Keywords.KeywordValues getKeywordValues() {
        return m_keywordValues;
    }

    /**
     * Get the history values stored for this request.
     */
    public ItemRevisionEX[] getHistory() {
        return m_history;
    }

    /**
     * Fills m_revID and m_locallyModified, so getRevisionID() and isLocallyModified() carry
     * meaningful values only after this runs. It reads getOptions(), which builds per-request
     * options if none exist yet.
     */
    public void createRevision() throws IOException {
        // With force checkin on, m_revID and m_locallyModified keep their defaults: an empty
        // FileRevisionID and false.
        CheckinOptions opts = getOptions();
        // The server and parent folder come from the requested item held by the base class, the
        // same File that getFile() returns.
        Server server = m_item.getServer();
        Folder    parentFolder = m_item.getParentFolder();
        // The working file as the base class resolves it. Its path finds the sync record, and its
        // length and timestamp are compared below.
        java.io.File resolvedFile = getResolvedFile();

        // If necessary, ensure that the file doesn't differ from its archived revision.
        if (!opts.getForceCheckin()) {
          // The sync record is looked up by the resolved file's path within the parent folder.
          File.WorkspaceSync fileSyncInfo = server.getFileSyncInfo(parentFolder, resolvedFile.getPath());

          // If necessary, ensure that the local file was archived in the repository corresponding to currently connected server
          if ((fileSyncInfo != null) && fileSyncInfo.getRevisionIdentifier().getRepositoryID().
              equals(server.getRepositoryID())) {

              // Determine local file's length and modification time
              long length = FileUtils.getFileLength(resolvedFile);
              // The timestamp comparison is exact on a double, so a file that was touched but left
              // unchanged still counts as locally modified.
              DateTime localModTime = Platform.getFileLastModified(resolvedFile);

              // A different length or modification time indicates a local change
              m_locallyModified = ((length != fileSyncInfo.getFileDigest().getFileSize()) ||
                           !localModTime.equals(fileSyncInfo.getFileDigest().getFileTime()));

              // The revision identifier is recorded only when the sync record belongs to this
              // server's repository. Otherwise m_revID stays empty.
              File.Revision revisionInfo = fileSyncInfo.getRevisionIdentifier();
              // Package identifier of revision
              m_revID.setRevisionInfo(revisionInfo.getRootObjectID(),
                                         revisionInfo.getObjectID(),
                                         revisionInfo.getRevisionNumber(),
                                         revisionInfo.getContentRevision(),
                                         revisionInfo.getDotNotation().toString());
          }
        }
    }

    /**
     * Restores the File associated with this CheckinRequest to its pre-checkin state prior to being uploaded
     */
    public void rollback() {
        // Overwrites m_item with the backup taken at construction. Names, descriptions and
        // modification times set while preparing the command are discarded too.
        m_backupFile.copyInto(m_item, 1);
    }

    /**
     * The revision of the working file as last synchronized, as found by createRevision().
     */
    public FileRevisionID getRevisionID() {
        // Returns the same object that createRevision() fills in place, so callers see its later
        // updates.
        return m_revID;
    }

    /**
     * Whether createRevision() found the working file changed since it was last synchronized.
     */
    public boolean isLocallyModified() {
        return m_locallyModified;
    }

    /**
     * The copy of the File as it stood when this request was built: the source of its change.
     */
    public File getSourceFile() {
        // The same object rollback() copies from, so any change made to it also changes what a
        // rollback restores.
        return m_backupFile;
    }

    /**
     * The keywords expanded into the working file after the checkin.
     */
    public File.Keyword[] getKeywords() {
        return m_keywords;
    }

    /**
     * Stores the array as given. The default is an empty array, so getKeywords() returns null only
     * if null is passed here.
     */
    public void setKeywords(File.Keyword[] keywords) {
        m_keywords = keywords;
    }

    /**
     * Settles the character set of a file that has none yet (a new file) from its working file:
     * Unicode when it starts with a byte-order mark, else binary or ASCII. Content from a stream
     * cannot be scanned, so the File's own character set is used.
     */
    public void checkIfBinaryOrUnicode() throws IOException {
        File file = getFile();
        // A character set already present on the File is kept. The check uses the character-set
        // property's cache index, so only a File with no value gets a scanned set.
        if (!useCheckinFromStream() &&
            !file.hasValue(file.getProperties().CHARACTER_SET.getCacheIndex())) {
            java.io.File resolvedFile = getResolvedFile();
            // Unicode is tested before binary, so a file passing both tests is recorded as
            // Unicode. ASCII is chosen only when both tests fail.
            file.setCharacterSet(FileUtils.isUnicode(resolvedFile) ? File.CharacterSet.UNICODE
                                 : FileUtils.isBinary(resolvedFile) ? File.CharacterSet.BINARY
                                 : File.CharacterSet.ASCII);
        }
        // Read back from the File after any change above. For stream checkins, or Files that
        // already had a set, this reflects the existing character set.
        m_isBinary = file.isBinary();
    }

    /**
     * Stores the array reference as given; getHistory() returns the same array.
     */
    public void setHistory(ItemRevisionEX[] rev) {
        m_history = rev;
    }

    /**
     * Stores the values as given; getKeywordValues() returns this same object.
     */
    public void setKeywordValues(Keywords.KeywordValues values) {
        m_keywordValues = values;
    }

  /**
   Returns the File object associated with this request
   @return the File
   */
  public File getFile() {
    // The File passed as stFile to the constructor, as held by the base class.
    return getRequestedFile();
  }

  /**
   * Sets the working file associated with this request.
   * Once a working file is set, a check-in from stream is no longer used.
   */
  @Override
  public void setWorkingFile(java.io.File workingFile) {
      // From here on, the working file takes priority. Clearing the stream makes
      // useCheckinFromStream() false and stops getSender() from using it.
      super.setWorkingFile(workingFile);
      if (useCheckinFromStream()) {
          m_checkinFromStream = null;
      }
  }

  /**
   Returns the input from stream associated with this request
   @return the InputStream
   */
  public InputStream getCheckinFromStream() {
    // Null for file-based requests, and also after setWorkingFile() has dropped the stream.
    return m_checkinFromStream;
  }

  /**
   Returns if the request will be performed using the <code>InputStream</code> or a disk <code>File</code>
   @return <code>true</code> if the request is based on a CheckinStream; <code>false</code> otherwise
   */
  public boolean useCheckinFromStream() {
      return m_checkinFromStream != null;
  }

  /**
   * Sets the update command associated with this request
   * @param updateCommand Sets the CmdFileCheckin or CmdFileAdd command being performed with this request
   * @see CmdFileUpdate
   * @see CmdFileCheckin
   * @see CmdFileAdd
   */
  public void setUpdateCommand(CmdFileUpdate updateCommand) {
    // Stores the command as given; calling it again replaces the previous one.
    m_updateCommand = updateCommand;
  }

  /**
   Sends a CheckinEvent to the request listeners
   @return <code>false</code> to cause the operation to abort
   */
  public boolean sendCheckinEvent(CheckinEvent checkinEvent) {
    // Routing: an unfinished event goes to onCheckinStart, a finished successful one to
    // onNotifyProgress, and a finished failed one to onCheckinError.
    boolean bContinue = false;
    int status = 0;

    // Stored before any listener runs, so this request keeps the latest event even when the
    // callback asks to abort.
    m_checkinEvent = checkinEvent;

    if (m_checkinEvent.isFinished()) {
        if (m_checkinEvent.isSuccessful()) {
            // Each branch calls the manager carried by the event, which need not be this request's
            // m_manager.
            bContinue = m_checkinEvent.getCheckinManager().onNotifyProgress(m_checkinEvent);
        } else {
            bContinue = m_checkinEvent.getCheckinManager().onCheckinError(m_checkinEvent);
        }
    } else {
        bContinue = m_checkinEvent.getCheckinManager().onCheckinStart(m_checkinEvent);
    }

    // Runs after the listener, so any options the listener set on the event replace this request's
    // options.
    setOptions(checkinEvent.getOptions());

    return bContinue;
  }

  /**
   * Sends a CheckinEvent to the request listeners when the request is ongoing (in progress)
   * @param checkinEvent Sets the current CheckinEvent to provide notification to the parent CheckinManager
   * @return <code>false</code> to cause the operation to abort
   * @see CheckinManager
   */
  public boolean sendOngoingCheckinEvent(CheckinEvent checkinEvent) {
    boolean bContinue = false;
    int status = 0;

    // Replaces any earlier event, including a finished one, since this method does not check the
    // event's state.
    m_checkinEvent = checkinEvent;

    // Always routed to onNotifyProgress, whatever the event's finished or successful state.
    bContinue = m_checkinEvent.getCheckinManager().onNotifyProgress(m_checkinEvent);
    // As in sendCheckinEvent, the event's options replace this request's. A null there clears the
    // override, so the next getOptions() builds a fresh copy from the manager.
    setOptions(checkinEvent.getOptions());

    return bContinue;
  }

  /**
   * Sends an ongoing CheckinEvent for the content being transferred for this request.
   */
  public boolean sendOngoingCheckinEvent(CheckinEvent checkinEvent, Content content) {
    // Stored before the event goes out, so the content stays recorded even when the progress
    // callback returns false.
    m_content = content;
    return sendOngoingCheckinEvent(checkinEvent);
  }

  /**
   Returns this request's <code>Content</code> object
   @return the Content
   */
  public Content getContent() {
      return m_content;
  }

  /**
   Sets this request's <code>Content</code> object
   @param content The Content
   */
  public void setContent(Content content) {
      // Replaces any content recorded by sendOngoingCheckinEvent(checkinEvent, content).
      m_content = content;
  }

    /**
     * Sets the File.CheckInResult object containing information about the checkin operation 
     * @param result Sets the CheckinResult associated with this checkin operation
     * @see File.CheckInResult
     */
    public void setCheckInResult(File.CheckInResult result) {
        // Overwrites any earlier result; getCheckInResult() returns null until this is called.
        m_checkInResult = result;
    }

  /**
   Returns the result of this request
   @return the File.CheckInResult
   */
  public File.CheckInResult getCheckInResult() {
      return m_checkInResult;
  }

  /**
   * Determines whether there are any local CheckinOptions for this request
   * @return <code>true</code> if there are local CheckinOptions; <code>false</code> otherwise
   * @see getOptions
   * @see setOptions
   */
  public boolean hasOptions() {
      // Becomes true after any call to getOptions(), which creates options on demand. An early
      // getOptions() call therefore changes how sendStartCheckinEvent treats the request.
      return (m_checkinOptions != null);
  }

  /**
   * Gets the locally defined set of CheckinOptions associated with this checkin request
   * @return a CheckinOptions object
   * @see hasOptions
   * @see setOptions
   */
  public CheckinOptions getOptions() {

    // return the options for this request
    if (m_checkinOptions == null) {
      // Lazily built from the manager's options, so later per-request changes go to this object
      // rather than to the manager's own instance.
      m_checkinOptions = new CheckinOptions(m_manager.getOptions());
    }
    // Each call returns the same instance, so changes made to it stay with this request.
    return m_checkinOptions;
  }

  /**
   * Sets the CheckinOptions override for the current checkin request
   * @param options The CheckinOptions to use during this checkin request
   * @see hasOptions
   * @see getOptions
   */
  public void setOptions(CheckinOptions options) {
    // Null clears the override. The next getOptions() then copies the manager's current options,
    // and hasOptions() reports false until that happens.
    m_checkinOptions = options;
  }

    /**
     * Determines whether there is an attached Label object for the current checkin request
     * @return <code>true</code> if there is a labeled object; <code>false</code> otherwise
     * @see setLabeled
     */
    public boolean isLabeled() {
    // Set while a command is being prepared, before the label is actually applied on the server.
    return m_isLabeled;
    }

    /**
     * Specifies whether the current item to be checked in is labeled
     * @param label Indicates whether the item is labeled
     * @see isLabeled
     */
    public void setLabeled(boolean label) {
        m_isLabeled = label;
    }

    /**
     * Gets the CheckinManager attached to the current checkin request
     * @return The CheckinManager associated with this CheckinRequest
     */
    public CheckinManager getManager() {
        return m_manager;
    }


}
