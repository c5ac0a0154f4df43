/*
 * Represents a server-side change package whose properties (name, description, source and target
 * view IDs, responsibility, commit transaction data and label IDs) are read and written through
 * the superclass's cached values, with -1 meaning "no value" in integer fields. Its change list is
 * a live collection that is created and populated on first access. update, isDirty and putObject
 * consult that list so pending changes go to the server together with the package while it has no
 * commit transaction. Commit state decides whether label lookups and item resolution return
 * anything and how the package may be opened as a change session; attachment calls delegate to a
 * container built on first use.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ChangePackageImpl;
import com.borland.cylavan.impl._private_.CmdPutViewMemberData;
import com.borland.cylavan.impl._private_.LiveChangeCollection;
import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl._private_.TypedResource_Marshaler;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.viewcomparemerge.ItemDifference;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ChangePackage extends ChangePackageImpl implements AttachmentContainer {

  /**
   * Cached source view, replaced by getSourceView whenever the stored SourceViewID differs from
   * its view ID.
   */
  private View m_source = null;
  /**
   * Created and populated by getChanges on first use, then reused for the life of this object.
   */
  private LiveChangeCollection m_changes = null;

  /**
   * Built by initAttachments before the first attachment call and reused afterwards.
   */
  private AttachmentContainerImpl m_attachmentImpl = null;

  protected ChangePackage(Server server, View view) {
    super("ChangePackage", server, view);
  }

  ChangePackage(View view) {
    super(view.getServer().typeForName("ChangePackage"), view);
  }

  protected ChangePackage(View view, TypedResource_Data data) {
    super(view, data);
  }

  /**
   * After the superclass write, the live change collection is committed only if, before that
   * write, there was no commit transaction and the change list was non-empty.
   */
  public void update() {
    // Save whether the commit changes command will be needed
    // in the superclass update call.
    boolean commitChangesRequired = isCommitChangesRequired();

    super.update();

    // Commit the changes as well if required
    if (commitChangesRequired) {
      LiveChangeCollection changes = (LiveChangeCollection) getChanges();
      changes.commit();
    }
  }

  /**
   * A package with unchanged properties still counts as dirty while its change list holds
   * uncommitted changes, so update is not skipped in that case.
   */
  public boolean isDirty() {
    if (super.isDirty()) {
      return true;
    }

    return isCommitChangesRequired();
  }

  /**
   * New packages also report no commit transaction, so a new package with recorded changes
   * qualifies; the call to getChanges creates and populates the list if it does not exist yet.
   */
  private boolean isCommitChangesRequired() {
    LiveChangeCollection changes = (LiveChangeCollection) getChanges();

    boolean active = getCommitTransaction() == null;
    return active && changes.size() > 0;
  }

  public String getName() {
    return (String) getCachedValue("Name");
  }

  void setName(String s) {
    setCachedValue("Name", s);
  }

  public String getDescription() {
    return (String) getCachedValue("Description");
  }

  public void setDescription(String s) {
    setCachedValue("Description", s);
  }

  public SessionType getSessionType() {
    Property _prop = getType().propertyForName("SessionType");
    return (SessionType) getEnumeratedValue(_prop);
  }

  void setSessionType(SessionType type) {
    setCachedValue("SessionType", type);
  }

  /**
   * A stored ID of -1 clears the cache and returns null. Example: with ID 7 and a cached view
   * whose ID is 7, the cache is returned with no server lookup; if the ID becomes 9, findView(9)
   * runs.
   */
  public View getSourceView() {
    Property prop = getType().propertyForName("SourceViewID");
    int id = getIntegerValue(prop);
    if (id != -1) {
      if (m_source == null || m_source.getViewID() != id) {
        m_source = getServer().findView(id);

        // When the server returns no view for the ID, a placeholder View is built from the current
        // view's type data and project, with only its ID set.
        if (m_source == null) {
          // create a hollow object so all the context is handled right
          View projView = getView();
          TypedResource_Data typeData = new TypedResource_Data(projView.getType().getTypeData());
          m_source = new View( getServer(), projView.getProject(), typeData);
          m_source.setViewID(id);
        }
      }
    } else {
      m_source = null;
    }
    return m_source;
  }

  /**
   * A null view is stored as -1; the cache is set directly so getSourceView will not look the view
   * up again.
   */
  void setSourceView(View view) {
    int id = (view != null) ? view.getViewID() : -1;

    Property prop = getType().propertyForName("SourceViewID");
    setCachedValue(prop, new Integer(id));

    m_source = view;
  }

  // TODO: is the "view" field better than the target view field from the db?
  public View getView() {
    // A reference view resolves to its parent, so callers get the view that holds the data.
    if (m_view != null && m_view.isReference()) {
      return m_view.getParentView();
    } else {
      return m_view;
    }
  }

  /**
   * Reports an internal error through Assert when the view from getView does not match the stored
   * TargetViewID, then returns that view either way.
   */
  public View getTargetView() {
    View view = getView();
    if (view.getViewID() != getIntegerValue(getType().propertyForName("TargetViewID"))) {
      Assert.internalError("ChangePackage.getTargetView()");
    }
    return view;
  }

  void setTargetView(View view) {
    Property prop = getType().propertyForName("TargetViewID");
    setCachedValue(prop, new Integer(view.getViewID()));
  }

  public EnumeratedValue getState() {
    Property _prop = getType().propertyForName("State");
    return getEnumeratedValue(_prop);
  }

  public void setState(EnumeratedValue value) {
    Property _prop = getType().propertyForName("State");
    setEnumeratedValue(_prop, value);
  }

  /**
   * -1 means unassigned and yields null without asking the server.
   */
  public User getResponsibility() {
    int userId = getIntegerValue(getType().propertyForName("Responsibility"));
    return (userId != -1) ? getServer().getUser(userId) : null;
  }

  public void setResponsibility(User user) {
    int userId = (user != null) ? user.getID() : -1;
    setCachedValue(getType().propertyForName("Responsibility"), new Integer(userId));
  }

  public boolean isMyResponsibility() {
    return getIntegerValue(getType().propertyForName("Responsibility")) == getServer().getLoggedInUserID();
  }

  /**
   * A fresh Transaction is built on every call from the stored ID, commit user and commit time, so
   * two calls return distinct objects.
   */
  public Transaction getCommitTransaction() {

    if (isNew()) {
      return null;
    }

    int transactionId = getIntegerValue(getType().propertyForName("TransactionID"));
    if (transactionId == -1) {
      return null;
    }

    // TODO: should this call Server.getTransaction(transactionID)?
    Transaction transaction = new Transaction(getView().getServer(), transactionId);
    transaction.setUserID(getIntegerValue(getType().propertyForName("CommitUserID")));
    transaction.setDateTime(getDateTimeValue(getType().propertyForName("CommitTime")));
    return transaction;
  }

  /**
   * Active and committed are exact opposites; both depend only on whether TransactionID is -1.
   */
  public boolean isActive() {
    // a change package is active if it has not been committed.
    return !isCommitted();
  }

  public boolean isCommitted() {
    return getIntegerValue(getType().propertyForName("TransactionID")) != -1;
  }

  /**
   * Each of the four label getters returns null for uncommitted packages; otherwise it reads the
   * label ID by property name and resolves it against the view's labels.
   */
  public Label getPreCommitViewLabel() {
    Label label = null;

    if (isCommitted()) {
      final int preViewID = getIntegerValue("PreCommitViewLabel");

      label = resolveLabel(preViewID);
    }

    return label;
  }

  public Label getPostCommitViewLabel() {
    Label label = null;

    if (isCommitted()) {
      final int postViewID = getIntegerValue("PostCommitViewLabel");

      label = resolveLabel(postViewID);
    }

    return label;
  }

  public Label getPreCommitRevisionLabel() {
    Label label = null;

    if (isCommitted()) {
      final int preRevID = getIntegerValue("PreCommitRevisionLabel");

      label = resolveLabel(preRevID);
    }

    return label;
  }

  public Label getPostCommitRevisionLabel() {
    Label label = null;

    if (isCommitted()) {
      final int postRevID = getIntegerValue("PostCommitRevisionLabel");

      label = resolveLabel(postRevID);
    }

    return label;
  }

  /**
   * A miss in the view's label list triggers one refresh and a second search, so a label added
   * after the list was loaded is still found; a second miss returns null.
   */
  private Label resolveLabel(int labelID) {
    final View view = getView();
    Label retval = findLabel(view, labelID);
    if (retval == null) {
      // cache is bad...
      view.refreshLabels(); // refresh and...
      retval = findLabel(view, labelID); // try again.
    }
    return retval;
  }

  /**
   * Linear scan that returns the first label with a matching ID, or null.
   */
  private static Label findLabel(View view, int labelID) {
    final Label[] labels = view.getLabels();

    for (int i = 0; i < labels.length; i++) {
      final Label label = labels[i];
      if (label.getID() == labelID) {
        return label;
      }
    }

    return null;
  }

  /**
   * Sends nothing when the package is not dirty. The command runs on the server connection with
   * the session ID, the view session of getView and the class ID of this type.
   */
  protected void putObject(Property[] _properties, String vpath) {

    if (isDirty()) {
      // If we are not already in a transaction and we have outstanding changes,
      // then all of the changes are grouped and committed at once (102).
      int putFlags = 1;
      // Calling getChanges here may create and populate the change list before the flag is chosen.
      if (!isCommitted() && getChanges().size() > 0) {
        putFlags = 102;
      }

      Server _server = getServer();
      Command _cmd;
      _cmd = new CmdPutViewMemberData(this, _properties, vpath, new TypedResource_Marshaler(), putFlags, false);

      _cmd.execute(_server.useConnection(), _server.getSession().getID(),
                    _server.getViewSession(getView()).getID(), _server.getClassID(getType().getName()));
    }
  }

  /**
   * Returns the cached name, which is null when no name has been set.
   */
  public String toString() {
    return getName();
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  //  Change package specific behaviour
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  public ChangeCollection getChanges() {
    // The cache is populated right after creation, so later callers see an already loaded list.
    if (m_changes == null) {
      m_changes = new LiveChangeCollection(this);
      m_changes.getCache().populate();
    }
    return m_changes;
  }

  /**
   * Builds the change from the command's data, stamps it with the given time and user, then
   * records it in the live collection.
   */
  protected Change addChange(Command voCmd, double dTimestamp, int iUserID) throws IOException {
    Change change = new Change(this);
    change.readFrom(voCmd, false);
    change.setCreatedTime(dTimestamp);
    change.setCreatedBy(iUserID);
    addChange(change);
    return change;
  }

  /**
   * Records one change from the difference; when isNormal is set it also records a second change
   * built with the extra true flag, but only the first change is returned.
   */
  protected Change addChange(ItemDifference difference, boolean isNormal) {
    Change change = new Change(this, difference);
    addChange(change);
    if (isNormal) {
      addChange(new Change(this, difference, true));
    }
    return change;
  }

  /**
   * Going through getChanges ensures the collection exists and is populated before the change is
   * recorded.
   */
  private void addChange(Change change) {
    LiveChangeCollection changes = (LiveChangeCollection) getChanges();
    changes.recordChange(change);
  }

  public ChangeSession open() {
    // A committed package passes true, the only value open(boolean) accepts for it; an uncommitted
    // package passes false.
    return open(isCommitted());
  }

  /**
   * Restores this uncommitted change package into a new change session.
   *
   * @return change session
   *
   * @throws IllegalStateException if this change package is committed
   *
   * @see #getSourceForChangeSession
   */
  public ChangeSession restore() {
    // restore, restart and open differ only in the flags passed to ChangeSession.open: restore
    // uses no file cache, no change list and false; restart uses the change list and true; open
    // uses the caller's cacheFiles, no change list and true.
    if (isCommitted()) {
      throw new IllegalStateException(Res.getString("COMMITTED_SESSION_IS_READ_ONLY"));
    }
    boolean cacheLocal    = false;
    boolean useChangelist = false;
    final ViewMember sourceForChangeSession = getSourceForChangeSession();
    return ChangeSession.open(this, sourceForChangeSession, cacheLocal, useChangelist, false);
  }

  /**
   * Restarts this uncommitted change package in a new change session.
   *
   * @return change session
   *
   * @throws IllegalStateException if this change package is committed
   *
   * @see #getSourceForChangeSession
   */
  public ChangeSession restart() {
    if (isCommitted()) {
      throw new IllegalStateException(Res.getString("COMMITTED_SESSION_IS_READ_ONLY"));
    }
    boolean cacheLocal    = false;
    boolean useChangelist = true;
    final ViewMember sourceForChangeSession = getSourceForChangeSession();
    return ChangeSession.open(this, sourceForChangeSession, cacheLocal, useChangelist, true);
  }

  /**
   * Opens this change package in a new change session. A committed change package
   * can only be opened with cacheFiles set to true.
   *
   * @param cacheFiles passed on to the change session when it is opened
   *
   * @return change session
   *
   * @throws IllegalStateException if this change package is committed and cacheFiles is false
   *
   * @see #getSourceForChangeSession
   */
  public ChangeSession open(boolean cacheFiles) {
    if (isCommitted() && !cacheFiles) {
      throw new IllegalStateException(Res.getString("COMMITTED_SESSION_IS_READ_ONLY"));
    }
    boolean useChangelist = false;
    final ViewMember sourceForChangeSession = getSourceForChangeSession();
    return ChangeSession.open(this, sourceForChangeSession, cacheFiles, useChangelist, true);
  }

  /**
   * Return the source for the change session. In the base class, change package, the
   * source is "this", but derived classes may return other kinds of view members as the
   * source for the change session.
   *
   * @return this
   */
  protected ViewMember getSourceForChangeSession() {
    return this;
  }

  /**
   * Every attachment method calls this first so the delegate exists; it is created at most once
   * per package.
   */
  private void initAttachments() {
    if (m_attachmentImpl == null) {
      m_attachmentImpl = new AttachmentContainerImpl(this);
    }
  }

  public void getAttachment(int attachmentIndex, OutputStream propertyStream) throws IOException {
    initAttachments();
    m_attachmentImpl.getAttachment(attachmentIndex, propertyStream);
  }

  public int createAttachment(String filename, InputStream fileStream) throws IOException {
    initAttachments();
    return m_attachmentImpl.createAttachment(filename, fileStream);
   }

  public void getAttachmentToFile(int attachmentIndex, java.io.File localFile) throws IOException {
    initAttachments();
    m_attachmentImpl.getAttachmentToFile(attachmentIndex, localFile);
  }

  public int createAttachmentFromFile(String attachmentName, java.io.File localFile) throws IOException {
    initAttachments();
    return m_attachmentImpl.createAttachmentFromFile(attachmentName, localFile);
   }

  public int[] getAttachmentIDs() {
    initAttachments();
    return m_attachmentImpl.getAttachmentIDs();
  }

  public String[] getAttachmentNames() {
    initAttachments();
    return m_attachmentImpl.getAttachmentNames();
  }

  public void addAttachment(String attachmentName, int attachmentID) {
    initAttachments();
    m_attachmentImpl.addAttachment(attachmentName, attachmentID);
  }

  public void setAttachments(String[] attachmentNames, int[] attachmentIDs) {
    initAttachments();
    m_attachmentImpl.setAttachments(attachmentNames, attachmentIDs);
  }

  public void removeAttachment(int attachmentIndex) {
    initAttachments();
    m_attachmentImpl.removeAttachment(attachmentIndex);
  }

  public int getAttachmentCount() {
    initAttachments();
    return m_attachmentImpl.getAttachmentCount();
  }

  /**
   * Uncommitted packages yield an empty array. Both passes consider only changes with a non-null
   * change type.
   */
  public Item[] resolve() {
    if (!isCommitted()) {
      return new Item[0];
    }
    ChangeCollection changes = getChanges();
    final int changeCount = changes.size();
    ItemList itemList = new ItemList();
    for (int i = 0; i < changeCount; i++) {
      Change change = (Change) changes.get(i);
      ChangeType ct = change.getChangeType();
      if (ct != null) {
        LinkValue linkValue = change.getTargetLink();
        if (linkValue != null) {
          // getTargetView checks that the view and the stored TargetViewID agree.
          View view = getTargetView();
          Type type = getServer().typeForClassID(linkValue.getClassID());
          itemList.addItem(view.findItem(type, linkValue.getVMID()));
        }
      }
    }
    // Populates all items gathered in the first pass in one batch; the list is then replaced, and
    // the result is built in a second pass.
    itemList.populateNow((Property[]) null);
    itemList = new ItemList();
    for (int i = 0; i < changeCount; i++) {
      Change change = (Change) changes.get(i);
      ChangeType ct = change.getChangeType();
      if (ct != null) {
        Item item = change.getTargetItem();
        // Only target items whose view ID equals this package's view ID are returned.
        if (item.getView().getID() == getView().getID()) {
          itemList.addItem(item);
        }
      }
    }
    return itemList.toArray();
  }

  /**
   * Find all linked change packages with a lower VMID than this change package.
   *
   * @return empty read-only collection if no replay sources
   */
  public ChangePackageCollection getReplaySources() {
    Link[] links = findLinks();
    ChangePackageCollection replays = getReplays(links, true, false);
    return replays;
  }

  /**
   * Find all linked change packages with a higher VMID than this change package.
   *
   * @return empty read-only collection if no replay targets
   */
  public ChangePackageCollection getReplayTargets() {
    Link[] links = findLinks();
    ChangePackageCollection replays = getReplays(links, false, true);
    return replays;
  }

  /**
   * Only links whose child endpoint has the ChangePackage type are considered. With a parent VMID
   * of 10, a child with VMID 4 is added when earlier is set and one with VMID 15 when later is
   * set; equal VMIDs are never added. The result is marked read-only.
   */
  static ChangePackageCollection getReplays(Link[] links, boolean earlier, boolean later) {
    ChangePackageCollection replays = new ChangePackageCollection();
    for (int i = 0; i < links.length; i++) {
      Link link = links[i];
      LinkEndpoint child  = link.getChildEndpoint();
      if ("ChangePackage".equals(child.getType().getName())) { //$NON-NLS-1$
        LinkEndpoint parent = link.getParentEndpoint();
        int parentVMID = parent.getVMID();
        int childVMID = child.getVMID();
        if (earlier && childVMID < parentVMID) {
          replays.add(link.resolveChild());
        }
        if (later && childVMID > parentVMID) {
          replays.add(link.resolveChild());
        }
      }
    }
    replays.setReadOnly(true);
    return replays;
  }
}
