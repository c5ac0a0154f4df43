package com.cylavan;

import com.cylavan.events.CheckinEvent;
import com.cylavan.events.CheckoutEvent;
import com.cylavan.exceptions.ConnectionException;
import com.cylavan.exceptions.FileMergeException;
import com.cylavan.exceptions.PropertyMergeException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.exceptions.ServerException;
import com.borland.cylavan.impl.util.WorkStationException;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.Options;
import com.cylavan.viewcomparemerge.Session;
import com.borland.cylavan.impl.xml.XMLElement;

import java.util.Hashtable;
import java.util.Vector;

/**
 *  A change session represents all steps taken in order to merge a source and target view. <p>
 *
 *  Use save to create an active change package, which records the ongoing session as an attachment so that it can be opened again later.
 */
public abstract class ChangeSession {

  /** The prefix of temporary session files. */
  private static final String TMP = "session";

  /** The extension used for this type of file. */
  private static final String EXT = ".vcmx";


  /** Checkin changes recorded for this session. */
  private Object[] m_changes = new CheckinChange[0];

  // Both timestamps are set when the session is committed.
  protected DateTime m_timestamp;
  protected DateTime m_commitTimestamp;

  /** Whether or not this is a read-only session. */
  private boolean m_isReadOnly = false;

  /** The change package associated with this session. */
  private ChangePackage m_cp;

  /** Whether or not to unlock the change package on close. */
  private boolean m_isUnlockOnClose = false;


  /**
   *  A small collection of references for a single checkin operation.
   */
  protected static final class CheckinChange {

    private Item m_source, m_target;
    private Item.Type m_type;
    private int m_differenceType;


    public CheckinChange(Item source, Item target, Item.Type type, int differenceType) {
      // The fields hold copyItem(1) results rather than the given items; null stays null.
      m_source = (source == null) ? null : source.copyItem(1);
      m_target = (target == null) ? null : target.copyItem(1);
      m_type = type;
      m_differenceType = differenceType;
    }

    public Item getSource() {
      return m_source;
    }

    public Item getTarget() {
      return m_target;
    }

    public Item.Type getType() {
      return m_type;
    }

    public int getDifferenceType() {
      return m_differenceType;
    }

  }


  /** Protected constructor for subclasses. */
  protected ChangeSession() {
  }


  /**
   *  Opens the session saved as a change package attachment (.vcmx file).
   *
   *@param  cp         the change package
   *@param  member     the view member holding the session attachment
   *@param  readOnly   whether or not this is a readonly package
   *@param  restart    whether or not to restart this session
   *@param  connect    whether or not to connect to the views and determine differences
   *@return            the session
   */
  static ChangeSession open(ChangePackage cp, ViewMember member, boolean readOnly, boolean restart, boolean connect) {
    int ID = getAttachmentID(member);
    if (ID == -1) {
      throw new ProtocolException.CommandExceptionEx().nwSDKRE(new IllegalStateException(Res.getString("NO_SAVED_SESSION_FOUND")));
    }

    boolean isUnlockOnClose = false;
    if (!readOnly) {
      // A writable session keeps the member locked exclusively until close; a read-only one takes
      // no lock.
      member.lockExclusive();
      isUnlockOnClose = true;
    }
    try {
      ChangeSession cs = open(member.getServer(), member, ID, restart, connect);
      cs.setReadOnly(readOnly);
      cs.setChangePackage(cp);
      cs.setUnlockOnClose(isUnlockOnClose);
      // From here the session owns the lock and releases it in close(); the finally block unlocks
      // only when opening failed after the lock was taken.
      isUnlockOnClose = false; // don't unlock unless exception
      return cs;
    }
    finally {
      if (isUnlockOnClose) {
        try {
          // An unlock failure is swallowed so it cannot hide the exception that is already
          // propagating.
          member.unlock();
        }
        catch (ServerException se) {
          // we tried....
        }
      }
    }
  }


  /**
   *  Restores a session from a change package attachment (.vcmx file).
   *
   *@param  server   The server
   *@param  member   The viewmember holding the attachment
   *@param  ID       The ID of the session attachment
   *@param  reset    Whether or not to restart the session when connecting
   *@param  connect  Whether or not to automatically connect (get differences)
   *@return          the ChangeSession
   */
  private static ChangeSession open(Server server, ViewMember member, int ID, boolean reset, boolean connect) {
    java.io.File f = null;
    try {
      f = java.io.File.createTempFile(TMP, EXT);
      Content[] attach = member.getAttachments();
      // Only the attachment whose ID matches is written to the temp file. If several match, the
      // last one wins; if none match, the file stays as createTempFile left it.
      for (int i = 0; i < attach.length; i++) {

        if (attach[i].getID() == ID) {
          attach[i].toFile(f);
        }
      }

      Session cs = Session.restoreFrom(f, false);

      // Without connect, the session is restored but no differences are computed; reset chooses
      // restart over connect.
      if (connect) {
        if (reset) {
          cs.restart(server);
        }
        else {
          cs.connect(server);
        }
      }

      return cs;
    }
    catch (java.io.IOException ie) {
      throw new ProtocolException.CommandExceptionEx().nwSDKRE(ie);
    }
    finally {
      // The temp file is removed whether restore and connect succeed or throw.
      if (f != null) {
        f.delete();
      }
    }

  }


  /**
   *  Restarts this session against the given server.
   */
  public abstract void restart(Server server);

  /**
   *  Flag this session as committed for restore purposes.
   */
  protected abstract void setSessionCommitted();

  /**
   *  Sets checkin changes.
   *
   *@param  cp       The change package of the commit
   *@param  changes  The new checkinChanges value
   */
  protected void setCheckinChanges(ChangePackage cp, Object[] changes) {
    // Null is stored as an empty array, so getCheckinChanges never returns null.
    if (changes == null) {
      m_changes = new CheckinChange[0];
    }
    else {
      m_changes = changes;
    }
    // The change package must be set before the next line reads its commit transaction time from
    // m_cp.
    setChangePackage(cp);
    setCommitTimestamp(m_cp.getCommitTransaction().getTime());
    // A committed session becomes read-only, so save() rejects it from then on.
    this.setReadOnly(true);
    setSessionCommitted();
  }


  /**
   *  Returns the checkin changes.
   *
   *@return    The checkinChanges value
   */
  protected Object[] getCheckinChanges() {
    return m_changes;
  }


  /**
   *  Connects and computes differences.
   *
   *@param  server  the server
   */
  public abstract void connect(Server server);


  /**
   *  Returns the attachment ID.
   *
   *@param  member  The member on which the attachment may live
   *@return         The attachment ID, or -1 if not found.
   */
  static int getAttachmentID(ViewMember member) {

    int[] IDs = member.getAttachmentIDs();
    String[] names = member.getAttachmentNames();
    // Names and IDs are paired by index, and entries past the shorter array are ignored. The first
    // name ending in ".vcmx" wins (case-sensitive): names {"a.txt","s.vcmx"} with IDs {4,9} give
    // 9.
    int min = Math.min(IDs.length, names.length);
    for (int i = 0; i < min; i++) {
      if (names[i].endsWith(EXT)) {
        return IDs[i];
      }
    }

    return -1;
  }


  /**
   *  Sets the commitTimestamp value.
   *
   *@param  timestamp  The new commitTimestamp value
   */
  protected void setCommitTimestamp(DateTime timestamp) {
    // A commit sets both timestamps to the same value.
    this.m_timestamp = timestamp;
    this.m_commitTimestamp = timestamp;
  }


  /**
   *  Returns true if this is a read-only session.
   *
   *@return    isReadOnly.
   */
  public boolean isReadOnly() {
    return m_isReadOnly;
  }


  /**
   *  Sets the readOnly.
   *
   *@param  b  the new readOnly
   *@see       #isReadOnly()
   */
  protected void setReadOnly(boolean b) {
    this.m_isReadOnly = b;
  }


  /**
   *  Returns the change package associated with this session.
   *
   *@return    changePackage
   */
  public ChangePackage getChangePackage() {
    return m_cp;
  }


  /**
   *  Gets the changePackage.
   *
   *@param  create  whether or not to create a change package
   *@return         changePackage
   */
  private ChangePackage getChangePackage(boolean create) {
    // A package is created only when none exists and create is true, and always in the target
    // view. Both operands are plain booleans, so the non-short-circuit & has no side effects.
    if ((m_cp == null) & create) {
      m_cp = newChangePackage(getTargetView());
    }
    return m_cp;
  }


  /**
   *  Sets the changePackage.
   *
   *@param  package_  changePackage
   */
  protected void setChangePackage(ChangePackage package_) {
    this.m_cp = package_;
  }


  /**
   *  Returns true if the session needs to unlock the change package on close.
   *
   *@return    isUnlockOnClose
   */
  protected boolean isUnlockOnClose() {
    return m_isUnlockOnClose;
  }


  /**
   *  Sets the unlockOnClose.
   *
   *@param  b  isUnlockOnClose
   */
  protected void setUnlockOnClose(boolean b) {
    this.m_isUnlockOnClose = b;
  }


  //////////////////////
  // Commit Section //
  /////////////////////

  /**
   *  Returns the name of this session.
   *
   *@return    name
   */
  public String getName() {
    // Reading the name never creates a change package; until one exists the subclass default is
    // returned.
    if (getChangePackage() == null) {
      return getDefaultName();
    }
    return getChangePackage().getName();
  }


  /**
   *  Sets the name of this session.
   *
   *@param  name  name
   */
  public void setName(String name) {
    // Null leaves the name unchanged and does not create a change package.
    if (name == null) {
      return;
    }
    // Line breaks become spaces, one per character: "a\r\nb" becomes "a  b".
    String newName = name.replace('\n', ' ').replace('\r', ' ');

    // Setting a name creates the change package if there is none yet.
    getChangePackage(true).setName(newName);
  }


  /**
   *  Returns the description of this session.
   *
   *@return    description
   */
  public String getDescription() {
    if (getChangePackage() == null) {
      return getDefaultDescription();
    }
    return getChangePackage().getDescription();
  }


  /**
   *  Sets the description of this session, which will be associated with a change package on commit.
   *
   *@param  description  description
   */
  public void setDescription(String description) {
    // This creates the change package if there is none yet; the description is passed on as given,
    // null included.
    getChangePackage(true).setDescription(description);
  }


  /**
   *  Saves this session to the repository, for possible later restoration. If this session does not have an associated change package, a new
   *  one will be created.
   *
   *@return                                The change package holding the session
   *@exception  IllegalStateException      Session is read-only or not active
   */
  public ChangePackage save() {
    //--- exceptions
    if (this.isReadOnly() == true) {
      throw new IllegalStateException(Res.getString("CANNOT_SAVE_READONLY_SESSION"));
    }
    if (this.isActive() == false) {
      throw new IllegalStateException(Res.getString("CANNOT_SAVE_INACTIVE_SESSION"));
    }

    ChangePackage cp = getChangePackage();
    // A missing or not-yet-stored package is created, stored and locked, and this session then
    // owns the lock. An already stored package is used as is: it is not locked here, and the
    // unlock flag is unchanged.
    if (cp == null || cp.isNew()) {
      cp = createActiveChangePackage();

      // Lock the change package.
      cp.lockExclusive();
      m_isUnlockOnClose = true;
    }

    // Commit the session to the change package.
    try {
      attachSession(cp);
    }
    catch (java.io.IOException e) {
      // Only the I/O message goes into the new exception, not the IOException itself.
      throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, e.getMessage());
    }
    // This update runs after attachSession has already updated the member with the new attachment.
    cp.update();
    return cp;
  }


  /**
   *  Returns the created time of the other view if it was created after the given view, otherwise null.
   *
   *@param  source  true if recycle bin is on the source view or false for the target view
   *@return         recycle bin time for item, or null
   */
  protected DateTime getBeginTimeForRecycleBin(boolean source) {
    if (source) {
      DateTime src = getSourceView().getCreatedTime();
      DateTime tgt = getTargetView().getCreatedTime();
      // The later creation time is returned only if it belongs to the other view. Example: source
      // created at t1 and target at t2 > t1 gives t2 for source=true and null for source=false.
      // Equal times give null.
      if (tgt.isAfter(src)) {
        return tgt;
      }
    }
    else {
      DateTime tgt = getTargetView().getCreatedTime();
      DateTime src = getSourceView().getCreatedTime();
      if (src.isAfter(tgt)) {
        return src;
      }
    }
    return null;
  }


  /**
   *  Creates a new active change package associated to this session.
   *
   *@return    The new active change package
   */
  private ChangePackage createActiveChangePackage() {
    final ChangePackage cp = getChangePackage(true);
    // The package is stored here, so it already exists on the server when save() goes on to lock
    // it.
    cp.update();
    return cp;
  }


  /**
   *  Returns the change package of this session, set to be committed in the next build.
   *
   *@param  forCommit  whether or not to create a change package if there is none
   *@return            The changePackage, or null
   */
  protected ChangePackage getChangePackageForCommit(boolean forCommit) {

    ChangePackage cp = getChangePackage(forCommit);
    if (cp == null) {
      return null;
    }
    // Commit into the next build.
    cp.setIntegerValue(cp.getProperties().COMMITTED_IN_BUILD, Label.NEXT_BUILD.getID());
    return cp;
  }


  /**
   *  Creates a change package in the target view with a default name, description, and comment so that it can support a later, final
   *  commit.
   *
   *@param  view  The view to create the change package
   *@return       The changePackage
   */
  private ChangePackage newChangePackage(View view) {
    ChangePackage cp = view.newChangePackage();

    cp.setSessionType(getSessionType());
    cp.setSourceView(getSourceView());
    cp.setTargetView(view);
    cp.setName(getDefaultName());
    cp.setDescription(getDefaultDescription());
    cp.setComment(getDefaultComment());

    // Always the command user right now.
    final Server server = cp.getServer();
    // The responsible user is always the server's command user.
    cp.setIntegerValue(cp.getProperties().RESPONSIBILITY, server.getCommandUser());
    return cp;
  }


  /**
   *  Attach the session to the change package as a binary attachment.
   *
   *@param  cm         The change package that will receive the session attachment
   *@exception  java.io.IOException  Could not write the session file data
   */
  protected void attachSession(ViewMember cm) throws java.io.IOException {
    // getAttachmentID later matches this ".vcmx" suffix to find the session again. The base name
    // comes from the change package, so one must be set before this call.
    String fileName = getSessionAttachmentName() + EXT;
    java.io.File f = java.io.File.createTempFile(TMP, EXT);
    try {
      saveTo(f);
      // An earlier session attachment is cleared first, and the list set next holds only the
      // session file.
      if (getAttachmentID(cm) != -1) {
        cm.setAttachments(new Content[0]);
      }
      Content cv = Content.fromFile(f, Content.Type.BINARY, fileName);
      cm.setAttachments(new Content[]{cv});
      cm.update();
    }
    finally {
      // The temp copy is deleted even when saving or the update fails.
      f.delete();
    }
  }


  /**
   *  A file name to use to hold this attachment.
   *
   *@return    attachmentName
   */
  protected String getSessionAttachmentName() {
    return getChangePackage().getName();
  }


  //
  //   Abstract Methods
  //

  /**
   *  A description of the type of change session (used in commit packages)
   *
   *@return    sessionType
   */
  protected abstract ChangePackage.SessionType getSessionType();

  /**
   *  A default name to distinguish this commit.
   *
   *@return    defaultValue
   */
  public abstract String getDefaultName();

  /**
   *  A default description to associate with the commit package on commit.
   *
   *@return    defaultValue
   */
  protected abstract String getDefaultDescription();


  /**
   *  Returns a default comment for any comments on commit.
   *
   *@return    The default comment
   */
  protected abstract String getDefaultComment();


  /**
   *  Returns true if this session is able to be activated.
   *
   *@return    isActive
   */
  public abstract boolean isActive();


  /**
   *  Returns true if this session has been completed via final commit.
   *
   *@return    committed
   */
  public abstract boolean isCommitted();


  /**
   *  Returns the target view.
   *
   *@return    targetView
   */
  public abstract View getTargetView();


  /**
   *  Returns the source view.
   *
   *@return    sourceView
   */
  public abstract View getSourceView();


  /**
   *  Returns true if this session has exclusive locks.
   *
   *@return    hasLocks
   */
  public abstract boolean hasLocks();


  /**
   *  Returns the number of locks on this session.
   *
   *@return    lockCount
   */
  public abstract int getLockCount();


  /**
   *  Removes all locks on this session.
   */
  public abstract void removeLocks();


  /**
   *  Save the session state as an attachment.
   *
   *@param  f                       The file to write
   *@exception  java.io.IOException in case of a problem writing to the file
   */
  protected abstract void saveTo(java.io.File f) throws java.io.IOException;


  /**
   *  Unlocks the change package if required.
   */
  public void close() {
    if ((m_isUnlockOnClose == true) & (m_cp != null)) {
      try {
        m_cp.unlock();
      }
      catch (ServerException e) { /* ignore */
      }
      // The flag is cleared even when unlock threw, so a second close() does nothing.
      setUnlockOnClose(false);
    }
  }


  /**
   *  Unlocks the change package if desired.
   *
   *@param  unlock  whether or not to unlock the change package
   */
  public void close(boolean unlock) {
    // The argument can only clear the flag, never set it: close(true) unlocks only if the session
    // already owned the lock.
    setUnlockOnClose(unlock & isUnlockOnClose());
    close();
  }


  // Wrapped methods.  For internal use only.  This is done to make it clear in the code
  // where methods are accessed that normally end users don't access directly, but still
  // need to be called.

  protected Object toValue(Property property, Object s) {
    return property.toValue(s);
  }

  protected static String[] split(final String string, final String delim) {
    return MPXClient.split(string, delim);
  }

  protected String toString(MapProperty property, Object i) {
    return property.toString(i);
  }

  protected String getDisplayName(TypedResource res, boolean includeMissingParts) {
    return res.getDisplayName(includeMissingParts);
  }

  protected void markDeleted(ViewMember vm, boolean status, boolean markLocal) {
    vm.markDeleted(status, markLocal);
  }

  protected void deleteSubFolder(Folder vm, Folder child) {
    vm.deleteSubFolder(child);
  }

  protected void rollbackReverseShare(ViewMember vm, Item item, Folder src, Folder sharedFolder, boolean unmapItemOnFolder) {
    vm.rollbackReverseShare(item, src, sharedFolder, unmapItemOnFolder);
  }

  protected void removeItem(Folder vm, Item item) {
    vm.removeItem(item);
  }

  protected void addItem(Folder vm, Item item) {
    vm.addItem(item);
  }

  protected Item copyItem(Item item) {
    return item.copyItem(1);
  }

  protected Item copyItem(Item item, int i) {
    return item.copyItem(i);
  }

  protected void copyInto(Item item, Item dest, int i) {
    item.copyInto(dest, i);
  }

  protected Item getCommonAncestor(Item vm, Item dest, Object[] odimensions, Object[] edimensions) {
    return vm.getCommonAncestor(dest, odimensions, edimensions);
  }

  protected void setCachedObjectCopy(Item vm) {
    vm.setCachedObject((Cacheable) vm.getCachedObject().copy());
  }

  protected DateTime getSnapshotTime(ViewMember vm) {
    ViewMember.ViewMember_Data data = (ViewMember.ViewMember_Data) vm.getCachedObject();
    return data.getSnapshotTime();
  }

  protected void setSnapshotTime(ViewMember vm, DateTime dt) {
    ViewMember.ViewMember_Data data = (ViewMember.ViewMember_Data) vm.getCachedObject();
    data.setSnapshotTime(dt);
  }

  protected void setCacheValue(ViewMember vm, String s, Object o) {
    ViewMember.ViewMember_Data data = (ViewMember.ViewMember_Data) vm.getCachedObject();
    data.putByName(s, o);
  }

  protected void setCachedValue(ViewMember vm, Property property, Object o) {
    vm.setCachedValue(property, o);
  }

  protected Object getCacheValue(ViewMember vm, String s) {
    ViewMember.ViewMember_Data data = (ViewMember.ViewMember_Data) vm.getCachedObject();
    return data.getByName(s);
  }

  protected boolean checkUnknown(ViewMember vm) {
    // A missing cached object and an unset deleted flag both count as unknown.
    return vm.getCachedObject() == null || ((ViewMember.ViewMember_Data) vm.getCachedObject()).isDeleted() == null;
  }

  protected void setDirty(ViewMember vm, String s, boolean b) {
    vm.setDirty(s, b);
  }

  protected void setCachedObject(Item item, Item copyFrom) {
    // The cached object is copied here, so the two items do not share it, unlike shareCachedObject
    // below.
    item.setCachedObject((Cacheable) copyFrom.getCachedObject().copy());
  }

  protected void shareCachedObject(Item item, Item copyFrom) {
    // Both items now hold the same cached object, so a change made through either one shows in
    // both.
    item.setCachedObject(copyFrom.getCachedObject());
  }

  protected void setFromHistory(VersionedObject obj, boolean dirty) {
    obj.setFromHistory(dirty);
  }

  protected void setReadOnly(CylaVanCollection obj, boolean dirty) {
    obj.setReadOnly(dirty);
  }

  protected void setVMID(ViewMember vm, int id) {
    vm.setVMID(id);
  }

  protected void markClean(ViewMember vm) {
    vm.markClean();
  }

  protected void beginTransaction(Server rep) {
    rep.beginTransaction();
  }

  protected void commitTransaction(Server rep) {
    rep.commitTransaction();
  }

  protected void rollbackTransaction(Server rep) {
    rep.rollbackTransaction();
  }

  protected boolean isInTransaction(Server rep) {
    return rep.isInTransaction();
  }

  protected ViewConfiguration newViewConfiguration(int id, double version, View view) {
    return new ViewConfiguration(id, version, view);
  }

  protected Label newLabel(View view, String label, String comment, boolean lw, double version, boolean dynamic, boolean promotion) {
    return view.newLabel(new Label.LabelMethods(view).createLabel(-1, label, comment, lw, version, dynamic, promotion));
  }

  protected ViewMember shareImpl(ViewMember vm, Folder other) {
    return vm.shareImpl(other, true, false, true, false, true);
  }

  protected Hashtable reverseShareToImpl(ViewMember vm, Folder newShareItem, View view, ViewMemberBehavior behavior, Share share) {
    return vm.reverseShareToImpl(newShareItem, view, null, behavior, share);
  }

  protected Change addChange(ChangePackage cm, ItemDifference cg, boolean discardRest) {
    return cm.addChange(cg, discardRest);
  }

  protected void ensureProperties(Type ityp) {
    ityp.ensureProperties();
  }

  protected Property[] getDirtyProperties(ViewMember vm) {
    return vm.getDirtyProperties();
  }

  protected int getStatus(Server server, File obj, String path)
      throws java.io.IOException {
    return server.getStatus(obj, new FileWrapper(path));
  }

  protected int getStatus(Server server, File obj, MD5 md5) {
    return server.getStatus(obj, md5);
  }

  protected int getStatus(Server server, File obj, long length, DateTime dt) {
    return server.getStatus(obj, length, dt);
  }

  protected File.WorkspaceSync getWSSync(GUID repositoryID, File in, long length, MD5 md5, double dt) {
    // The record is first filled from the file, then its size, MD5 and time are overridden with
    // the given values; dt is converted to a DateTime.
    File.SyncRecord retval =  new File.SyncRecord(repositoryID);
    retval.initFromFile(in);
    retval.setFileSize(length);
    retval.setFileMD5(md5);
    retval.setFileTime(new DateTime(dt));
    return retval;
  }

  protected void refreshCache(View view, Object moniker, Vector filesAndFolders, String[] names, java.util.EventListener tracker) {
    view.refreshCache(moniker, filesAndFolders, names, tracker);
  }

  protected Item[] getItemCollection(Folder f, String name) {
    // An empty array is returned when the folder has no collection under that name.
    Item[] retval = new Item[0];
    Item_CacheRefCollection coll = f.getItemCollection(name);
    if (coll != null) {
      Vector v = Item_CacheRefCollection.toVector(coll.getRefs());
      retval = new Item[v.size()];
      v.toArray(retval);
    }
    return retval;
  }

  protected void saveContent(ViewMemberCollection coll) {
    Item.saveContent(coll);
  }

  protected void checkinContents(CheckinManager cm, Hashtable fileMap) {
      ViewMemberCollection col = new ViewMemberCollection(true);
      col.addAll(fileMap.keySet(), false);
      CheckinRequestList checkinList = cm.getCheckinRequestList(col.toArray());
      CheckinRequest[] requests = checkinList.getRequestArray();
      for (int i = 0; i < requests.length; ++i) {
        CheckinRequest request = requests[i];
        // Each request gets the working file stored in fileMap under its File key.
        request.setWorkingFile((java.io.File) fileMap.get(request.getFile()));
      }
      cm.checkinContents(checkinList);
      for (int i = 0; i < requests.length; ++i) {
        CheckinRequest request = requests[i];
        Content c = request.getContent();
        // After checkin every request must have content; the first one without content aborts the
        // loop, so later requests are not updated in the cache.
        if (c == null) {
          throw new ProtocolException.CommandExceptionEx().nwSDKRE(
              "UNABLE_TO_ADD_FILE_FMT", Res.formatKey("UNABLE_TO_ADD_FILE_FMT", new String[]{request.getFile().getFullName()}));
        }
        ViewMember.ViewMember_Data data = (ViewMember.ViewMember_Data) request.getFile().getCachedObject();
        // The new content's MD5, hive ID, size and compression are written into the cached data.
        data.putByName("MD5", c.getMD5().getData());
        data.putByName("HiveID", new Integer(c.getHiveID()));
        data.putByName("FileSize", new Long(c.getSize()));
        data.putByName("Compression", request.getFile().getProperties().COMPRESSION.findValue(c.getCompressionLevel()));
      }
  }

  protected void setItemBehavior(Session session, View view, Hashtable overrides) {
    // An empty map returns early, before any cache entry is copied or discarded.
    if (overrides.size() == 0)
    {
      return;
    }
    Hashtable oldItemData = new Hashtable();
    ViewMemberCollection.BehaviorContainer container = new ViewMemberCollection.BehaviorContainer();
    Object[] keys = overrides.keySet().toArray();
    for (int i = 0; i < keys.length; i++) {
      Item key = (Item) keys[i];
      ViewMember.ViewMember_Data vmd = ((ViewMember.ViewMember_Data) key.getCachedObject());
      // The old data is marked dirty and then copied, so the copy installed on the next line
      // carries the dirty flag.
      vmd.setDirty(true);    // Process correctly on update.
      ViewMember.ViewMember_Data data = (ViewMember.ViewMember_Data) vmd.copy();
      key.setCachedObject(data);
      // The view member cache entry is discarded so it no longer serves the replaced data for this
      // VMID.
      view.getViewConfigCacheManager().getViewMemberCacheManager(key.getType()).getCache().discard(key.getVMID());
      // The old data is kept so the change event below can report the values from before the
      // behavior change.
      oldItemData.put(key, vmd);
      container.setBehavior(key, (ViewMemberBehavior) overrides.get(key));
    }
    // All behaviors are applied in one call after every item has been prepared.
    ViewMemberCollection.setViewMemberBehavior(container);
    keys = overrides.keySet().toArray();
    for (int i = 0; i < keys.length; i++) {
      Item key = (Item) keys[i];
      ItemDifference cd = session.getDifferencesForTargetItem(key);
      // Only differences whose action includes RE_PIN copy the shared properties from the source
      // item and fire a change event.
      if (cd.getAction().includes(MergeAction.RE_PIN)) {
        cd.getSourceItem().copySharedProperties(key);
        key.fireChangedEvent((ViewMember.ViewMember_Data) oldItemData.get(key));
      }
    }
  }

  protected Object makeRevisionFrom(File file, CheckinOptions options, boolean keepUncompressed) {
    return file.makeRevisionFrom(file, options, keepUncompressed);
  }

  protected void executeBulkFileUpdates(Hashtable requests, Server server, View view) {
    CheckinManager.executeBulkFileUpdates(requests, server, view);
  }

  protected void acquireLocks(ViewMemberCollection vm, ViewMember.LockType lt, boolean l, boolean i) {
    vm.acquireLocks(lt, l, i);
  }

  protected void restoreFrom(ServerInfo server, XMLElement xmlElement) throws java.io.IOException {
    server.restoreFrom(server, xmlElement);
  }

  protected void saveTo(FolderListManager folder, java.io.Writer w) {
    folder.saveTo(w);
  }

  protected void saveTo(ViewConfiguration view, java.io.Writer w) {
    view.saveTo(w);
  }

  protected void saveTo(ServerInfo vm, java.io.Writer w) throws java.io.IOException {
    vm.saveTo(w);
  }

  protected SDKRuntimeException nwSDKRE(String sRes, String param1) {
    return new ProtocolException.CommandExceptionEx().nwSDKRE(sRes, param1);
  }

  protected SDKRuntimeException nwSDKRE(Throwable t) {
  	return new ProtocolException.CommandExceptionEx().nwSDKRE(t);
  }

  protected FileMergeException nwFlMrgE(String formKey) {
    return new ProtocolException.CommandExceptionEx().nwFlMrgE(formKey);
  }

  protected PropertyMergeException nwPrprtyMrgE(String formKey, Property property) {
    return new ProtocolException.CommandExceptionEx().nwPrprtyMrgE(formKey, property);
  }

  protected SDKRuntimeException nwSDKRE(String sRes, String param1, Throwable e) {
  	return new ProtocolException.CommandExceptionEx().nwSDKRE(sRes, param1, e);
  }

  protected void thrwDE(String param1, ViewMember ex) {
  	new ProtocolException.CommandExceptionEx().thrwDE(param1, ex);
  }

  protected void thrwSE(Server rep, String cmdName, String hostName, int port, String iCMD, boolean isCMDDroppedConnection, double timeElapsed, final int errorCode, final Hashtable errorStrings) {
  	new ProtocolException.CommandExceptionEx().thrwSE(rep, cmdName, hostName, port, iCMD, isCMDDroppedConnection, timeElapsed, errorCode, errorStrings);
  }

  protected WorkStationException nwWrkStnE(String sRes) {
  	return new ProtocolException.CommandExceptionEx().nwWrkStnE(sRes);
  }

  protected void addRE(ConnectionException ex, java.io.IOException e) {
  	new ProtocolException.CommandExceptionEx().addRE(ex, e);
  }

  protected void stRvsns(CheckoutEvent event, File file, File RVSFile) {
    new NetMonitor.CommandProcessorPasswordEventEx().stRvsns(event, file, RVSFile);
  }

  protected CheckinEvent nwChknE(CheckinManager cm, CheckinOptions options, java.io.File file, File RVSFile, boolean completed, boolean binary, boolean updateNeeded, File.CheckInResult cir, Throwable ex) {
    return new NetMonitor.CommandProcessorPasswordEventEx().nwChknE(cm, options, file, RVSFile, completed, binary, updateNeeded, cir, ex);
  }

  protected CheckoutEvent nwChktE( CheckoutManager cm, int update, boolean revisionOnly, File RVSFile, File LocalFile, java.io.File destFile, long actualLength, long length, boolean completed, boolean locked, boolean fileAlreadyUpToDate, File.CheckOutResult cor, Throwable ex) {
    return new NetMonitor.CommandProcessorPasswordEventEx().nwChktE(cm, update, revisionOnly, RVSFile, LocalFile, destFile, actualLength, length, completed, locked, fileAlreadyUpToDate, cor, ex);
  }

  protected Object getDefaultValue(ViewMember vm, Property property) {
    return vm.getDefaultValue(property);
  }

  protected void reuseMyChangePackage(CheckinManager cm) {
	  cm.setName(getName());
	  // The checkin manager gets this session's name and m_cp, which may still be null.
	  cm.setChangePackage(m_cp);
  }

  protected void setAttachments(ViewMember vm, ViewMember cp) {
	  vm.setAttachments(cp.getAttachmentNames(), cp.getAttachmentIDs());
  }

  protected void amwr(Task vm, WorkRecord record) {
    vm.addMyWorkRecord(record);
  }

  protected Object toiv(Property property, Object value) {
    // With no property, conversion falls back to Coerce.
    return (property != null) ? property.toIntegerValue(value) : Coerce.toInteger(value);
  }

  protected Object tocv(Property property, Object value) {
    return (property != null) ? property.toContent(value) : Coerce.toContent(value);
  }

  protected Object todv(Property property, Object value) {
    return (property != null) ? property.toDoubleValue(value) : Coerce.toDouble(value);
  }

  protected Object crc(Property property, Object value) throws ClassCastException{
    return property.coerce(value);
  }

  protected QueryPart nwQryPrt(int propID, QueryPart.Relation relation, Object s, boolean wildCards, boolean caseSensitive)
  {
    if (s instanceof Double)
      return new QueryPart(propID, relation, new Variant(((Double)s).doubleValue()), wildCards, caseSensitive);
    if (s instanceof Integer)
      return new QueryPart(propID, relation, new Variant(((Integer)s).intValue()), wildCards, caseSensitive);
    if (s instanceof DateTime)
      return new QueryPart(propID, relation, new Variant((DateTime)s), wildCards, caseSensitive);
    if (s instanceof int[])
      return new QueryPart(propID, relation, new Variant((int[])s), wildCards, caseSensitive);
    if (s instanceof byte[])
      return new QueryPart(propID, relation, new Variant((byte[])s), wildCards, caseSensitive);
    // Any value not matched above is cast to String, so other types throw ClassCastException. Null
    // also reaches this line and becomes a String Variant.
    return new QueryPart(propID, relation, new Variant((String)s), wildCards, caseSensitive);
  }

  protected void ignrTm(QueryPart query, boolean iTE) {
    query.ignoreTime(iTE);
  }

  protected void stProprtyID(QueryPart query, int proprtyID) {
    query.setPropertyID(proprtyID);
  }

  protected int getPermissions(Group vm) {
    return vm.getPermissionFlags();
  }

  protected int getPermissions(ACE ace) {
    return ace.getPermissionFlags();
  }

  protected Link createLink(ViewMember vType, int vmID, ViewMember vType1, int vmID1)
  {
      return new Link(vType, vmID, vType1, vmID1);
  }

  protected abstract PropertyCollection propertiesFor(Type type, Options options, boolean checkin, boolean excludeIgnored, final boolean excludeCalculated);

  /////////////////////////////////
  // Recycle Bin Section
  ////////////////////////////////

  /**
   * A Recycle Bin that refreshes deleted items of a type on demand when an item is not found.
   */
  final static class VCMRecycleBin extends RecycleBin {

    private ChangeSession m_session;
    private final Hashtable m_typeRefreshed;

    VCMRecycleBin(ChangeSession session, View rep) {
      super(rep);
      m_session = session;
      m_typeRefreshed = new Hashtable();
    }

    public Item findItem(Item.Type type, int ID)
    {
      return findItemOptimized(this, type, ID);
    }

    /**
     * Brings the deleted folders into the bin's folder tree now that they are included: the tree
     * is dropped and rebuilt, and RecycleBin.refreshRootFolder adds the deleted folders to it.
     */
    void getDeletedFolders()
    {
      discardFolders();
      getRootFolder();
    }

    Item findItemOptimized (View view,
                            Item.Type type,
                            int ID) {
      // A hit in the normal lookup returns at once; ID -1 never triggers the deleted-item search.
      Item t = super.findItem(type, ID);
      if (t == null) {
        if (ID != -1) {
          boolean wasIncludeDeletedFolders = false;
          if (this.getIncludeDeletedFolders()) {
            wasIncludeDeletedFolders = true;
          }
          // These settings stay in force after the lookup, so later lookups also see deleted
          // folders and items.
          setIncludeDeletedFolders(true);
          setIncludeDeletedItems(true);
          setDeletedAsOf(m_session.getBeginTimeForRecycleBin(true));
          // Deleted folders are fetched here only if they were not already included before this
          // call.
          if (!wasIncludeDeletedFolders) {
            getDeletedFolders();
          }
          // Each non-folder type is refreshed at most once per bin; m_typeRefreshed records the
          // types done.
          if (!(type instanceof Folder.Type) && !m_typeRefreshed.containsKey(type)) {
              // The cast requires the owning session to be a Session.
              getRootFolder().refreshItems(type, m_session.propertiesFor(type, ((Session)m_session).getOptions(), false, false, false), -1);
              m_typeRefreshed.put(type, type);
          }
          super.findItem(type, -1);
          t = super.findItem(type, ID);
        }
      }
      return t;
    }
  }

  protected RecycleBin getRecycleBinForView(View view)   	{
    return view.getRecycleBin(this);
  }

  protected Boolean toBoolean(boolean parm) {
    return Variant.toBoolean(parm);
  }

  protected String toString(String parm) {
    return Variant.toString(parm);
  }

  protected Integer toInteger(int parm) {
    return Variant.toInteger(parm);
  }

  protected Long toLong(long parm) {
    return Variant.toLong(parm);
  }

  protected Double toDouble(double parm) {
    return Variant.toDouble(parm);
  }

  protected DateTime toDateTime(DateTime parm) {
    return Variant.toDateTime(parm);
  }

  protected Change createChange(Server rep) {
    return new Change(rep);
  }

  protected void getViewSession(Server rep, View view) {
    rep.getViewSession(view);
  }

  protected void dontQueryNames(PropertyCollection proprtyData) {
    proprtyData.dontQueryNames();
  }

}
