package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdGetHistory;
import com.borland.cylavan.impl._private_.CmdListSetRead;
import com.borland.cylavan.impl._private_.CmdSetBookmark;
import com.borland.cylavan.impl._private_.FolderEvent_Marshaler;
import com.borland.cylavan.impl._private_.FolderTreeEvent_Marshaler;
import com.borland.cylavan.impl._private_.Folder_Cache;
import com.borland.cylavan.impl._private_.ItemEvent_Marshaler;
import com.borland.cylavan.impl._private_.ItemIDEvent_Marshaler;
import com.borland.cylavan.impl._private_.ItemListEvent_Marshaler;
import com.borland.cylavan.impl._private_.Item_Cache;
import com.borland.cylavan.impl._private_.Item_CacheRefCollection;
import com.borland.cylavan.impl._private_.Item_Cmd_GetVMIDs;
import com.borland.cylavan.impl._private_.Item_Data;
import com.borland.cylavan.impl._private_.LabelEvent_Marshaler;
import com.borland.cylavan.impl._private_.LabelMethods;
import com.borland.cylavan.impl._private_.Label_CacheRefCollection;
import com.borland.cylavan.impl._private_.Label_Repository;
import com.borland.cylavan.impl._private_.NotificationEvent_Marshaler;
import com.borland.cylavan.impl._private_.NotifyMethods;
import com.borland.cylavan.impl._private_.QueryManager;
import com.borland.cylavan.impl._private_.SecurityAccess;
import com.borland.cylavan.impl._private_.ServerComponentInfo;
import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl._private_.ViewBase;
import com.borland.cylavan.impl._private_.ViewConfiguration_CacheManager;
import com.borland.cylavan.impl._private_.ViewEvent_Marshaler;
import com.borland.cylavan.impl._private_.View_Cache;
import com.borland.cylavan.impl._private_.View_CacheManager;
import com.borland.cylavan.impl._private_.View_Cmd_Create;
import com.borland.cylavan.impl._private_.View_Cmd_Delete;
import com.borland.cylavan.impl._private_.View_Cmd_SetProperties;
import com.borland.cylavan.impl._private_.notify.FolderEventNotifier;
import com.borland.cylavan.impl._private_.notify.FolderEventScope;
import com.borland.cylavan.impl._private_.notify.FolderTreeDiffer;
import com.borland.cylavan.impl._private_.notify.ItemEventNotifier;
import com.borland.cylavan.impl._private_.notify.ItemEventScope;
import com.borland.cylavan.impl._private_.util.FileWrapper;
import com.borland.cylavan.impl._private_.vts.pickle.ItemConfig;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.MD5;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class View extends ViewBase implements ISecurableObject, ISecurableContainer
{
  private static final String EMPTY = "";

  /**
   * Scope bits for copy(int). They combine with |, so SCOPE_DEFAULT is 1 | 2 = 3.
   */
  static final int SCOPE_SELF = 1;
  static final int SCOPE_ALLPROPERTIES = 2;

  /**
   * The default scope desired for most fetches from the server.
   */
  static final int SCOPE_DEFAULT = SCOPE_SELF | SCOPE_ALLPROPERTIES;

  interface ViewShareFlags
  {
    /**
     * Bit of the 'ShareFlags' property that marks the view as branching on share.
     */
    public static final int BRANCH_ON_SHARE = 0x0001;
  }

  private LabelEvent_Marshaler _labelEventMarshaler = null;
  private FolderTreeEvent_Marshaler _folderTreeEventMarshaler = null;
  private FolderEvent_Marshaler _folderEventMarshaler = null;

  private FolderEventNotifier _folderNotifier = null;

  private Hashtable _itemListEventMarshalers = new Hashtable();
  private Hashtable _itemIDEventMarshalers = new Hashtable();
  private Hashtable _itemEventMarshalers = new Hashtable();
  private Hashtable _notificationEventMarshalers = new Hashtable();

  private Hashtable _itemNotifiers = new Hashtable();
  private FolderUpdateListener _folderRemovedListener = null;

  private boolean _isNew = false;
  private boolean _isDeleted = false;

  /**
   * The view's ID; -1 means the view cannot be accessed.
   */
  protected int m_nViewID;

  private View[] _derivedViews = new View[0];
  private Project _project;
  private Server _server;

  private String _fullName = EMPTY;

  private String _sRootDir = EMPTY;

  private String _sOverrideRootDir = null;

  /**
   * The object for the folder that serves as the view root.
   */
  private Folder _rootFolder = null;

  /**
   * true = a refresh has occurred
   */
  private boolean _bPopulated = false;

  /**
   * true = properties are out of sync with the server
   */
  private boolean _bDiscarded = false;

  /**
   * Flag set to indicate that the root folder reference has been invalidated and
   * must be refreshed on the next call to getRootFolder().
   */
  private boolean _bRootNeedsRefresh = true;

  /**
   * View configuration.
   */
  protected ViewConfiguration m_config;

  /**
   * Promotion Model for the Project
   */
  private PromotionModel _promotionModel = null;

  /**
   * Items of this View by item ID, grouped by type name.
   */
  private Hashtable _ItemIDsByType = new Hashtable();

  protected View_CacheManager m_viewCacheManager = null;

  private ViewConfiguration_CacheManager _viewConfigCacheManager = null;

  /**
   * Cached collection of the Labels of this View.
   */
  private Label_CacheRefCollection _labels = null;

  private Label_CacheRefCollection _activeLabels = null;

  private View _parentView;

  /**
   * The ViewConfiguration to use when creating a view. This value is only used
   * if _isNew==true.
   */
  private ViewConfiguration _configForCreate = null;
  private boolean _bIsVariantView = false;
  private boolean _bIsROView = false;

  /**
   * The Folder's ID to use as the root folder of a new view. This value is only
   * used if _isNew==true.
   */
  private int _nRootFolderID;
  private String _defaultWorkingFolder = EMPTY;

  private boolean _bIsBranched;

  private StatusMethod _viewStatusMethod = StatusMethod.DEFAULT;
  /**
   * Values set on an unsaved view, keyed by property name, for update() to send after creation.
   */
  private Hashtable  _unsavedNewProperties = new Hashtable();

  /**
   * Set only while retrieveProperties runs; see there.
   */
  private boolean _bRetrievingProperties = false;

  View(Server server, Project project, TypedResource_Data data)
  {
    super(server.typeForName("View"), data);
    setServer(server);
    setProject(project);
  }

  View(Server server, Project project, int nViewID, String sName, String sDescription)
  {
    this(server, project, nViewID, sName, sDescription, ViewConfiguration.createTip());
  }

  public View(View parentView,
              boolean bIsVariantView,
              boolean bIsROView,
              String name,
              String description,
              Folder rootFolder,
              String defaultWorkingFolder,
              ViewConfiguration config,
              boolean bIsBranched)
  {
    // Server and project are taken from the parent before the null checks. A null parent therefore
    // gives a null server, and the private constructor throws IllegalArgumentException. Only the
    // root folder's item ID is kept; the folder itself is loaded from the server after creation.
    this(parentView == null ? null : parentView.getServer(), parentView == null ? null : parentView.getProject(), -1, name, description, ViewConfiguration.createTip());

    if (parentView == null || name == null || description == null || rootFolder == null || defaultWorkingFolder == null || config == null)
      throw new IllegalArgumentException();

    _isNew = true;
    _configForCreate = config == null ?  ViewConfiguration.createTip() : config;

    _parentView = parentView;
    _bIsVariantView = bIsVariantView;
    _bIsROView = bIsROView;
    _nRootFolderID = rootFolder.getItemID();
    setRootFolder(null);
    _defaultWorkingFolder = defaultWorkingFolder;
    _bIsBranched = bIsBranched;
  }

  public View(View parentView, String name, String description, String defaultWorkingFolder)
  {
    // Creates an unsaved variant, branched view whose root folder ID is -1. A null parent gives a
    // null server, which the private constructor rejects with IllegalArgumentException.
    this(parentView == null ? null : parentView.getServer(), parentView == null ? null : parentView.getProject(), -1, name, description, ViewConfiguration.createTip());

    if (name == null || description == null || defaultWorkingFolder == null)
      throw new IllegalArgumentException();

    _isNew = true;
    _configForCreate = ViewConfiguration.createTip();

    _parentView = parentView;
    _bIsVariantView = true;
    _bIsROView = false;
    _nRootFolderID = -1;
    setRootFolder(null);
    _defaultWorkingFolder = defaultWorkingFolder;
    _bIsBranched = true;
  }


  /**
   * A second View object for the same view ID but with another configuration. It shares the
   * source's derived-view array and parent, and takes its full name.
   */
  public View(View view, ViewConfiguration config)
  {
    super(view == null ? null : view.getServer().typeForName("View"), new TypedResource_Data(view == null ? null : view.getServer().typeForName("View").getTypeData()));

    if (view == null || config == null)
      throw new IllegalArgumentException();

    init(view.getServer(), view.getProject(), view.getViewID(), view.getName(), view.getDescription(), config, view.getParentView(), view.getDerivedViews());
    setFullName(view.getFullName());
  }

  private View(Server server, Project project, int nViewID, String sName, String sDescription, ViewConfiguration config)
  {
    super(server == null ? null : server.typeForName("View"), new TypedResource_Data(server == null ? null : server.typeForName("View").getTypeData()));

    if (server == null)
      throw new IllegalArgumentException();

    // init stores ID 0 and setViewID then applies the real ID. With -1, which the public
    // constructors pass, _isNew stays false here; those constructors set it to true afterwards.
    init(server, project, 0, sName, sDescription, config, null, null);
    setViewID(nViewID);
  }

  private void init(Server server,
                    Project project,
                    int id,
                    String name,
                    String description,
                    ViewConfiguration config,
                    View parentView,
                    View[] derivedViews)
  {
    setServer(server);
    setProject(project);
    setViewID(id);
    setInitialName(name);
    setInitialDescription(description);
    setConfiguration(config);
    setParentView(parentView);
    setDerivedViews(derivedViews);
    setRootFolder(null);
  }

  public Object getValue(String name) throws NoSuchPropertyException
  {
    return getValue(getType().propertyForName(name));
  }

  public Object getValue(Property property) throws NoSuchPropertyException
  {
    // A property is fetched from the server when it has no value yet or after discard(). For an
    // unsaved view retrieveProperties does nothing, so the local value, or none, is used.
    if (hasValue(property.getName()) == false || _bDiscarded)
      retrieveProperties();
    return super.getValue(property);
  }

  public Object setValue(String name, Object newValue) throws NoSuchPropertyException, ClassCastException
  {
    return setValue(getType().propertyForName(name), newValue);
  }

  /**
   * While the view is unsaved, every property except Name, Description and Flags is also queued,
   * so update() can send it once the view exists. The value is stored locally as well, so getters
   * see it at once. After creation values are only stored, and update() sends them.
   */
  public Object setValue(Property property, Object newValue) throws NoSuchPropertyException, ClassCastException
  {
    String sName = property.getName();
    if (!_isNew || isSetOnViewCreate(sName))
      return super.setValue(property, newValue);
    // remember the value so update() can send it after the view is created
    //
    _unsavedNewProperties.put(sName, newValue);
    return super.setValue(property, newValue);
  }

  public Object setByPropertyID(int nPid, Object newValue) throws NoSuchPropertyException, ClassCastException
  {
    Property prop = getType().propertyForPID(nPid);
    if (prop == null)
      throw new NoSuchPropertyException(getType().getName(), nPid);
    return setValue(prop, newValue);
  }

  public void populate()
  {
    if (!_bPopulated)
      retrieveProperties();
  }

  public boolean isRefreshRequired()
  {
    // An unsaved or never populated view always needs a refresh; otherwise the view cache decides.
    if (!isNew() && _bPopulated)
    {
      Vector objects = new Vector();
      objects.addElement(this);
      return getCache().isRefreshRequired(objects);
  }
    else
  {
      return true;
    }
  }

  public void refresh()
  {
    if (isRefreshRequired())
      refreshCache();
  }

  public View copy()
  {
    return copy(SCOPE_DEFAULT);
  }

  /**
   * Shallow copy. Root folder, derived views, configuration, item-ID map, cache managers and label
   * collections are the same objects as in this view, so changes made through either object are
   * seen by both. Only the queued properties of an unsaved view get a table of their own. Listener
   * tables and notifiers start empty in the copy.
   */
  View copy(int nScope)
  {
    // With SCOPE_ALLPROPERTIES every property is fetched first, so the copied data are complete.
    // SCOPE_SELF alone copies whatever is cached.
    if ((nScope & SCOPE_ALLPROPERTIES) != 0)
      populate();

    View copy = new View(_server, _project, null);
    super.copyInto(copy);
    copy._isNew = _isNew;
    copy.m_nViewID = m_nViewID;
    copy._derivedViews = _derivedViews;
    copy._fullName = _fullName;
    copy._sRootDir = _sRootDir;
    copy._sOverrideRootDir = _sOverrideRootDir;
    copy._rootFolder = _rootFolder;
    copy._parentView = _parentView;
    copy._bDiscarded = _bDiscarded;
    copy.m_config = m_config;
    copy._promotionModel = _promotionModel;
    copy._ItemIDsByType = _ItemIDsByType;
    copy.m_viewCacheManager = m_viewCacheManager;
    copy._viewConfigCacheManager = _viewConfigCacheManager;
    copy._labels = _labels;
    copy._activeLabels = _activeLabels;
    copy._bPopulated = _bPopulated;

    if (_unsavedNewProperties != null)
    {
      copy._unsavedNewProperties = new Hashtable();

      Enumeration keys = _unsavedNewProperties.keys();
      while (keys.hasMoreElements())
      {
        Object key = keys.nextElement();
        Object val = _unsavedNewProperties.get(key);
        copy._unsavedNewProperties.put(key, val);
  }
    }

    return copy;
  }

  /**
   * Returns true if this View has the same field values as another View.
   */
  public boolean isEqualTo(View view)
  {
    if (view == null)
      return false;

    // Both sides are populated, so the comparison is never made against partly fetched data.
    populate();
    view.populate();
    return getTypedResourceData().isEqualTo(view.getTypedResourceData());
  }

  /**
   * Returns true if this view is a reference view.
   */
  public boolean isReference()
  {
    verifyAccessRights();
    // Each flag test reads the Flags property, which may fetch the view's properties from the
    // server.
    int nViewFlags = getIntegerValue(getType().propertyForName("Flags"));
    return (nViewFlags & 1) == 1;
  }

  public boolean isReadOnly()
  {
    verifyAccessRights();
    int nViewFlags = getIntegerValue(getType().propertyForName("Flags"));
    return (nViewFlags & 0x10000000) == 0x10000000;
  }

  public boolean isRoot()
  {
    verifyAccessRights();
    return (getParentView() == null);
  }

  public boolean isBranch()
  {
    verifyAccessRights();
    int nViewFlags = getIntegerValue(getType().propertyForName("Flags"));
    return ((nViewFlags & 4) == 4);
  }

  public boolean isNonDerived()
  {
    verifyAccessRights();
    int nViewFlags = getIntegerValue(getType().propertyForName("Flags"));
    return ((nViewFlags & 8) == 8);
  }

  public boolean isBranchAll()
  {
    verifyAccessRights();
    int nViewFlags = getIntegerValue(getType().propertyForName("Flags"));
    return ((nViewFlags & 0x10000) == 0x10000);
  }

  public boolean isBranchNone()
  {
    verifyAccessRights();
    int nViewFlags = getIntegerValue(getType().propertyForName("Flags"));
    return ((nViewFlags & 0x20000) == 0x20000);
  }

  public boolean isBranchOnShare()
  {
    verifyAccessRights();
    try
    {
      // When the View type has no ShareFlags property the method reports false instead of
      // throwing.
      return (getIntegerValue(getType().propertyForName("ShareFlags")) & ViewShareFlags.BRANCH_ON_SHARE) == ViewShareFlags.BRANCH_ON_SHARE ? true : false;
    }
    catch (NoSuchPropertyException e)
    {
      return false;
    }
  }

  public void setBranchOnShare(boolean bValue) throws NoSuchPropertyException
  {
    verifyAccessRights();
    String name = "ShareFlags";
    // An unsaved view has no ShareFlags from the server, so the value is built from 0 and holds
    // only this bit. For a saved view the other bits are kept: clearing on 0x3 gives 0x2, and
    // setting on 0x2 gives 0x3.
    int nShareFlags = _isNew ? 0 : getIntegerValue(getType().propertyForName(name));
    int nFlags = (bValue ? nShareFlags | ViewShareFlags.BRANCH_ON_SHARE : nShareFlags & ~ViewShareFlags.BRANCH_ON_SHARE);
    setValue(getType().propertyForName(name), new Integer(nFlags));
  }

  public boolean getHaveAccessRights()
  {
    // An unsaved view always has access; a saved one has access unless its ID is -1.
    if (_isNew)
      return true;
    else
      return (m_nViewID != -1);
  }

  /**
   * Get the unique ID for the View.
   *
   * @return the View ID
   */
  public int getViewID()
  {
    verifyAccessRights();
    return getID();
  }

  public int getID()
  {
    // Unlike getViewID, this skips the access check. equals, hashCode and getViewKey rely on it.
    return ((Integer)getValue(getType().propertyForName("ID"))).intValue();
  }

  /**
   * Return all the Labels created on this View. This list is cached. The list may not be accurate
   * if new Labels are created on this View outside of this application, which should be uncommon.
   * {@link #discardLabels()} to update the cached list, or {@link #fetchAllLabels()} to fetch and
   * return the list directly from the server.
   *
   * @see #discardLabels()
   * @see #getActiveLabels()
   * @see #fetchAllLabels()
   * @see #fetchAllLabelsFromView(int, int)
   *
   * @return the list of Labels for this View
   */
  public Label[] getLabels()
  {
    verifyAccessRights();

    getLabelCacheRefCollection().populate();

    Vector refs = getLabelCacheRefCollection().getRefs();
    Label[] labelArray = new Label[refs.size()];
    refs.copyInto(labelArray);
    return labelArray;
  }

  /**
   * Return all the active Labels created on this View. This list is cached. The list may not be accurate
   * if new Labels are created on this View outside of this application, which should be uncommon.
   * {@link #discardActiveLabels()} to update the cached list, or {@link #fetchAllLabels()} to fetch and
   * return the list directly from the server.  Deleted labels are left out.
   *
   * @see #getActiveLabels()
   * @see #discardActiveLabels()
   * @see #isRefreshActiveLabelsRequired()
   * @see #refreshActiveLabels()
   * @see #fetchAllLabels()
   * @see #fetchAllLabelsFromView(int, int)
   *
   * @return the list of Active Labels for this View
   */
  public Label[] getActiveLabels()
  {
    verifyAccessRights();

    getActiveLabelCacheRefCollection().populate();

    Vector refs = getActiveLabelCacheRefCollection().getRefs();
    Vector lblVector = new Vector();
    Enumeration e = refs.elements();
    while (e.hasMoreElements())
    {
      Label lbl = (Label)e.nextElement();
      // Deleted labels are skipped here on every call; they stay in the cached collection.
      if (!lbl.isDeleted())
        lblVector.add(lbl);
    }

    Label[] labelArray = new Label[lblVector.size()];
    lblVector.copyInto(labelArray);
    return labelArray;
  }

  /**
   * Discard cached Active Labels created on this View.
   *
   * @see #getActiveLabels()
   */
  public void discardActiveLabels()
  {
    _activeLabels = null;
  }

  /**
   * Return true if the cached active Label list is not in sync with the server Labels.
   * If false, the cached list is guaranteed to be accurate. If true,
   * the cached list may not be accurate.
   *
   * @see #getActiveLabels()
   */
  public boolean isRefreshActiveLabelsRequired()
  {
    // When nothing is cached, nothing can be stale, so the answer is false; getActiveLabels builds
    // the list on its next call.
    if (_activeLabels == null)
    {
      return false;
    }
    else
    {
      return getActiveLabelCacheRefCollection().isRefreshRequired();
    }
  }

  /**
   * Refresh the cached list of active Labels from the server.
   */
  public void refreshActiveLabels()
  {
    verifyAccessRights();
    getActiveLabelCacheRefCollection().refresh();
  }

  /**
   * Fetch all Labels created on this View directly from the server.
   * <p>
   * Use this method instead of {@link #getLabels()} when the latter returns
   * an out-of-date Label list.
   *
   * @see #isRefreshLabelsRequired()
   */

  public Label[] fetchAllLabels()
  {
    // A new collection on each call, refreshed at once and not kept. The cached lists behind
    // getLabels and getActiveLabels are left untouched.
    Label_CacheRefCollection lcrc = new Label_CacheRefCollection(getViewCacheManager().getLabelCache(), new Label_Repository(this, false));
    lcrc.refresh();
    Vector refs = lcrc.getRefs();
    Label[] labels = new Label[refs.size()];
    Enumeration e = refs.elements();
    int cur = 0;
    while (e.hasMoreElements())
    {
      labels[cur++] = (Label)e.nextElement();
    }
    return labels;
  }

  /**
   * Fetch all labels of the given view of the given project.
   *
   * @param projectID the Project ID for the View whose labels we want to retrieve
   * @param viewID the ID of the View whose labels we want to retrieve
   */
  public Label[] fetchAllLabelsFromView(int projectID, int viewID)
  {
    // For this view's own project and ID the request goes through fetchAllLabels.
    if (projectID == getProject().getID() && viewID == getID())
      return fetchAllLabels();

    return (new LabelMethods(this)).getLabels(projectID, viewID, -1, true, true, false);
  }

  /**
   * Creates a View Label on the CylaVan server.
   *
   * @param labelName the Label's name
   * @param description the Label's description
   * @param asOfDate the configuration time of the Label
   * @param includeAllFolders whether all Folders under the view's root Folder will be labeled
   * @param useDateForHistory whether member items should use the time indicated in "asOfDate"
   * @return the newly-added Label
   */
  public Label createViewLabel(String labelName,
                               String description,
                               DateTime asOfDate,
                               boolean includeAllFolders,
                               boolean useDateForHistory)
  {
    // create label on server
    LabelMethods labelMethods = new LabelMethods(this);
    // The clone methods pass the source label's ID as the first argument; here it is -1. asOfDate
    // must not be null.
    int id = labelMethods.createLabel(-1, labelName, description, includeAllFolders, asOfDate.toOATime(), false, useDateForHistory);

    // add label to view's cached label collection and return it
    Label label = new Label(this);
    label.setID(id);
    labelMethods.getLabelInfo(label);
    registerLabel(label);
    return label;
  }

  /**
   * Creates a Revision Label on the CylaVan server.
   *
   * @param labelName the Label's name
   * @param description the Label's description
   * @param useDateForHistory passed on to the server when creating the Label
   * @return the newly-added Revision Label
   */
  public Label createRevisionLabel(String labelName,
                               String description,
                               boolean useDateForHistory)
  {
    // create label on server
    LabelMethods labelMethods = new LabelMethods(this);
    boolean useCurrentTime = true;
    // The time argument is 0 and useCurrentTime is set instead.
    int id = labelMethods.createLabel(-1, labelName, description, false, 0, useCurrentTime, useDateForHistory);

    // add label to view's cached label collection and return it
    Label label = new Label(this);
    label.setID(id);
    labelMethods.getLabelInfo(label);
    registerLabel(label);
    return label;
  }

  /**
   * Copy an existing view Label to a new view Label
   *
   * @param sourceLabel source view Label to copy
   */
  public Label cloneViewLabel(Label sourceLabel,
                              String labelName,
                              String description,
                              boolean includeAllFolders,
                              boolean useDateForHistory)
  {
    // Throws before anything is sent if the server lacks label copy support.
    getServer().getSupportedFeatures().verifyHasLabelCopy();

    // create label on server
    LabelMethods labelMethods = new LabelMethods(this);
    int id = labelMethods.createLabel(sourceLabel.getID(), labelName, description, includeAllFolders, 0, false, useDateForHistory);

    // add label to view's cached label collection and return it
    Label label = new Label(this);
    label.setID(id);
    labelMethods.getLabelInfo(label);
    registerLabel(label);
    return label;
  }

  /**
   * Copy an existing Label to a new Revision Label
   *
   * @param sourceLabel source Revision Label to copy
   * @see #cloneViewLabel
   */
  public Label cloneRevisionLabel(Label sourceLabel,
                              String labelName,
                              String description,
                              boolean useDateForHistory)
  {
    getServer().getSupportedFeatures().verifyHasLabelCopy();

    // create label on server
    LabelMethods labelMethods = new LabelMethods(this);
    boolean includeAllFolders = false;
    boolean useCurrentTime = true;
    int id = labelMethods.createLabel(sourceLabel.getID(), labelName, description, includeAllFolders, 0, useCurrentTime, useDateForHistory);

    // add label to view's cached label collection and return it
    Label label = new Label(this);
    label.setID(id);
    labelMethods.getLabelInfo(label);
    registerLabel(label);
    return label;
  }

  public PromotionModel getPromotionModel()
  {
    verifyAccessRights();

    // Pre-populate the properties of the types used below.
    //
    Type type = getServer().typeForName("PromotionModel");
    type.ensureProperties();
    getServer().typeForName("PromotionState").ensureProperties();

    // Fetched once and cached until refreshPromotionModel, close or a root folder refresh clears
    // it. The first query result is used, so an empty result throws
    // ArrayIndexOutOfBoundsException.
    if (_promotionModel == null)
    {
      QueryManager qm = QueryManager.newQueryContainedBy("PromotionModel", this);
      Vector objs = getServer().getItems(qm);
      _promotionModel = (PromotionModel)objs.elementAt(0);
    }
    return _promotionModel;
  }

  /**
   * Get the default path for the view's root folder content
   */
  public String getDefaultPath()
  {
    return (String)getValue(getType().propertyForName("WorkingFolder"));
  }

  /**
   * Set the default path for the view's root folder content.
   *
   * @param newPath new default path for the folder's content
   */
  public void setDefaultPath(String newPath)
  {
    // Sets the root folder's path fragment, not the WorkingFolder property that getDefaultPath
    // reads. Loads the folder tree if needed.
    Folder rootFolder = getRootFolder();
    rootFolder.setDefaultPathFragment(newPath);
  }

  /**
   * Get the alternate path for the view's root folder content
   */
  public String getAlternatePath()
  {
    return getRootFolder().getAlternatePathFragment();
  }

  /**
   * Set the alternate path for the view's root folder content, null to reset.
   *
   * @param newAltPath new alternate path for the view
   */
  public void setAlternatePath(String newAltPath)
  {
    getRootFolder().setAlternatePathFragment(newAltPath);
  }

  /**
   * Set the status method override for the view's content.
   *
   * @param newStatusMethod the status method; StatusMethod.DEFAULT means no override
   */
  public void setStatusMethodOverride(StatusMethod newStatusMethod)
  {
    // Kept only on this object: it is not sent to the server, and copy() does not carry it over.
    if (newStatusMethod == null)
      Assert.nullArgument("StatusMethod");
    _viewStatusMethod = newStatusMethod;
  }

  public StatusMethod getStatusMethodOverride()
  {
    return _viewStatusMethod;
  }

  /**
   * Get the file status manager object for this view.
   *
   * @return a FileBasedStatusManager object for this view
   */

  public FileBasedStatusManager getFileStatusManager()
  {
    return StatusMethod.getStatusManagerForView(this);
  }

  /**
   * Get the path to view content
   *
   * @return the {@link #getAlternatePath() Alternate Path} if set, otherwise the
   *         {@link #getDefaultPath() Default Path}
   */
  public String getPath()
  {
    // A null alternate path means none is set.
    return getAlternatePath() != null ? getAlternatePath() : getDefaultPath();
  }

  Folder getRootFolderObject()
  {
    return _rootFolder;
  }

  /**
   * Get the root folder of a view.
   *
   * @return The view's root folder
   */
  public Folder getRootFolder()
  {
    verifyAccessRights();
    Type type = getServer().typeForName("Folder");
    type.ensureProperties();

    // Labels, active labels and the promotion model are dropped together with the folder tree, so
    // they are fetched again after it.
    if (_bRootNeedsRefresh)
    {
      // Cached labels and promotion model are dropped along with the folder tree.
      //
      _labels = null;
      _activeLabels = null;
      _promotionModel = null;

      FolderEventNotifier notifier = getFolderNotifier(false);

      // Only take a snapshot for change events if someone is listening.
      //
      FolderTreeDiffer.Snapshot snapshot = null;

      if (notifier != null)
      {
        snapshot = notifier.onBeginRefreshFolders(_rootFolder);
      }

      _rootFolder = refreshRootFolder();
      // Cleared before the item map is rebuilt. initializeItemsForType calls getRootFolder when
      // _rootFolder is null, and with the flag still set that call would start another refresh.
      _bRootNeedsRefresh = false;

      // The Folder entry of the item-ID map is rebuilt from the new tree, so findFolder sees added
      // and removed folders.
      initializeItemsForType("Folder");

      if (notifier != null)
      {
        // Events go out only after the map is rebuilt, so listeners that call findFolder see the
        // new tree.
        notifier.onEndRefreshFolders(_rootFolder, snapshot);
      }
    }
    return _rootFolder;
  }

  /**
   * Refreshes the cached folder tree of this View from the server.
   *
   * @return The root folder of the view
   */

  protected Folder refreshRootFolder()
  {
    // Get the folder cache
    Folder_Cache folderCache = getFolderCache();

    // Refresh the folders currently known in the tree.
    //
    Vector folderList = getFolderList();

    // refreshItems receives the folders currently in the tree; before any root is loaded the list
    // starts empty. The root is taken as the first element afterwards.
    folderCache.refreshItems(this, folderList);
    Folder root = (Folder)folderList.elementAt(0);
    return root;
  }

  /**
   * Gets the configuration associated with this view; a tip configuration is
   * created if none is set.
   *
   * @return the view's configuration
   */
  public ViewConfiguration getConfiguration()
  {
    verifyAccessRights();
    // A view without a configuration gets tip, which is kept for later calls.
    if (m_config == null)
    {
      m_config = ViewConfiguration.createTip();
    }

    return m_config;
  }

  /**
   * Gets the view configuration from which this view is derived
   *
   * @return base view configuration, or null if the configuration type is unknown
   */
  public ViewConfiguration getBaseConfiguration()
  {
    verifyAccessRights();
    // BaseConfigData is read as a DateTime. For label and promotion state configurations its OA
    // time value is cast to an int ID, so 42.0 gives label 42. An unknown type goes to
    // Assert.internalError, and the method returns null if that call returns.
    int typeID = getIntegerValue(getType().propertyForName("BaseConfigType"));
    DateTime orgData = getDateTimeValue(getType().propertyForName("BaseConfigData"));
    final double data = orgData.toOATime();
    switch (typeID)
    {
      case 0:  // tip
      {
        return ViewConfiguration.createTip();
      }
      case 1:  // by label
      {
        return ViewConfiguration.createFromLabel((int)data);
      }
      case 2:  // by time
      {
        return ViewConfiguration.createFromTime(new DateTime(data));
      }
      case 3:  // by promotion state
      {
        return ViewConfiguration.createFromPromotionState((int)data);
      }
      default:
      {
        Assert.internalError("View.getBaseConfiguration(), nType=" + typeID);
        return null;
      }
    }
  }

  /**
   * Get the view creation time
   */
  public DateTime getCreatedTime()
  {
    verifyAccessRights();
    return getDateTimeValue(getType().propertyForName("CreatedTime"));
  }

  /**
   * Get the view creator's user ID.
   *
   * @return View creator's user ID
   */
  public int getCreatedBy()
  {
    verifyAccessRights();
    return getIntegerValue(getType().propertyForName("CreatedUserID"));
  }

  /**
   * Get the view's description
   */
  public String getDescription()
  {
    verifyAccessRights();
    return getStringValue(getType().propertyForName("Description"));
  }

  /**
   * Set the view's description.
   *
   * @param sNewDescription new View description
   */

  public void setDescription(String sNewDescription)
  {
      verifyAccessRights();
      setValue(getType().propertyForName("Description"), sNewDescription);
  }

  public String getFullName()
  {
    return _fullName;
  }

  public Server getServer()
  {
    return _server;
  }

  public String getName()
  {
    return getStringValue(getType().propertyForName("Name"));
  }

  public void setName(String sNewName)
  {
    setValue(getType().propertyForName("Name"), sNewName);
  }

  public Project getProject()
  {
    return _project;
  }

  public View getParentView()
  {
    return _parentView;
  }

  public View[] getDerivedViews()
  {
    return _derivedViews;
  }

  public CheckinManager createCheckinManager()
  {
    return new CheckinManager(this);
  }

  /**
   * Returns a CheckinManager for this view that uses the given options.
   *
   * @param options check-in options
   */

  public CheckinManager createCheckinManager(CheckinOptions options)
  {
    return new CheckinManager(this, options);
  }

  /**
   * Returns a CheckoutManager for this view.
   */
  public CheckoutManager createCheckoutManager()
  {
    return new CheckoutManager(this);
  }

  /**
   * Returns a CheckoutManager for this view that uses the given options.
   *
   * @param options check-out options
   */

  public CheckoutManager createCheckoutManager(CheckoutOptions options)
  {
    return new CheckoutManager(this, options);
  }

  public boolean hasPermission(int right)
  {
    return SecurityAccess.objectAccessTest(getServer(), this, getType().getClassID(), getID(), right);
  }

  public boolean hasPermission(int right, String itemTypeName)
  {
    Type type = getServer().typeForName(itemTypeName);
    return hasPermission(right, type);
  }

  public boolean hasPermission(int right, Type type)
  {
    return SecurityAccess.containerAccessTest(getServer(), this, 1, -1, type.getName(), right);
  }

  public ACE[] getACL()
  {
    verifyAccessRights();
    return SecurityAccess.getContainerACL(getServer(), this, 1, -1);
  }

  public void setACL(ACE[] acl)
  {
    verifyAccessRights();
    SecurityAccess.setContainerACL(getServer(), this, 1, -1, acl);
  }

  public ACE[] getContainerLevelACL(String itemTypeName)
  {
    Type type = getServer().typeForName(itemTypeName);
    return getContainerLevelACL(type);
  }

  public ACE[] getContainerLevelACL(Type type)
  {
    verifyAccessRights();
    return SecurityAccess.getContainerLevelACL(getServer(), this, 1, -1, type.getName());
  }

  public void setContainerLevelACL(ACE[] acl, String itemTypeName)
  {
    setContainerLevelACL(acl, getServer().typeForName(itemTypeName));
  }

  public void setContainerLevelACL(ACE[] acl, Type type)
  {
    verifyAccessRights();
    SecurityAccess.setContainerLevelACL(getServer(), this, 1, -1, type.getName(), acl);
  }

  public Folder findFolder(int itemID)
  {
    Item item = findItem(_server.typeForName("Folder"), itemID);
    return (Folder)item;
  }

  /**
   * Returns the Item with the given ID and Type found in this View.
   *
   * @param type the item's type
   * @param itemID the item's id
   *
   * @return the item, or null if not found
   */
  public Item findItem(Type type, int itemID)
  {
    // The whole map stays locked while a missing type is built, so two threads never build the
    // same type at once. Building loads every item of the type in the folder tree. Returns null
    // when the ID is not in this view.
    synchronized(_ItemIDsByType)
    {
      verifyAccessRights();

      String typeName = type.getName();
      if (!_ItemIDsByType.containsKey(typeName))
      {
        // Populate all items of the specified type
        initializeItemsForType(typeName);
      }
      Hashtable items = (Hashtable)_ItemIDsByType.get(typeName);
      return (Item)items.get(new Integer(itemID));
    }
  }

  Enumeration getItemsForType(Type type)
  {
    // Unlike findItem, this never builds the map. A type that is not mapped yet gives an empty
    // enumeration.
    if (_ItemIDsByType.containsKey(type.getName()) == true)
      return ((Hashtable)_ItemIDsByType.get(type.getName())).elements();
    else
      return (new Hashtable()).elements();
  }

  public void remove()
  {
    // The server delete runs first, so local state is changed only if it returns. Afterwards
    // derived views and item map are emptied, and the view cache is told that its IDs changed.
    View_Cmd_Delete.execute(getServer(), this);
    markDeleted();

    _derivedViews = new View[0];
    _ItemIDsByType = new Hashtable();
    getCache().setIDsModified();
  }

  public void markDeleted()
  {
    _isDeleted = true;
  }

  public void markDeleted(boolean onOff, boolean notify)
  {
    _isDeleted = onOff;
  }

  public boolean isDeleted()
  {
    return _isDeleted;
  }

  /**
   * Clears all property values but keeps the ID and name. Both are read first and written back
   * after setCachedObject(null) drops the data. getViewID checks access rights, so a saved view
   * whose ID is -1 throws here. Values queued on an unsaved view are dropped as well.
   */
  public void discard()
  {
    int nViewID = getViewID();
    String name = getName();
    _bPopulated = false;
    _bDiscarded = true;
    m_newData = null;
    getCache().discard(nViewID);
    setCachedObject(null);

    // setViewID also drops both cache managers, so they are rebuilt on next use.
    setViewID(nViewID);
    setInitialName(name);
    _unsavedNewProperties.clear();
  }

  /**
   * Commit the changes done to the view, creating it on the server if it is new.
   */
  public void update()
  {
    if (isNew())
    {
      // The view is created first so that it has a server ID. createView also clears _isNew, so
      // the setValue calls below write straight into the property data instead of queueing the
      // values again into the table being enumerated.
      createView();

      // set all other pending property values
      //
      if (!_unsavedNewProperties.isEmpty())
      {
        Enumeration propNames = _unsavedNewProperties.keys();

        while (propNames.hasMoreElements())
        {
          String name = (String)propNames.nextElement();
          Object val = _unsavedNewProperties.get(name);
          setValue(getType().propertyForName(name), val);
        }
        // Queued values reach the server in a second round trip after creation. When nothing was
        // queued this step is skipped.
        updateView();
        _unsavedNewProperties.clear();
      }

      // The parent learns of the new child only after the server has accepted it.
      if (_parentView != null)
        _parentView.addDerivedView(this);
    }
    else
    {
      updateView();
    }

    // Make the current values the cached ones.
    //
    setCachedObject(getTypedResourceData());
    m_newData = null;
    _isNew = false;

    // Rebuilt from the parent chain. This replaces the name createView took from the project's
    // view list.
    _fullName = buildFullName(this, new String());
  }

  /**
   * Recurse through parent views to build the full name, e.g., "Silver/Bullets"
   *
   * @param v the View whose parent names in the hierarchy will be traversed for names
   * @param suffix the String to append to
   * @return "Silver/Bullets"
   */
  private static String buildFullName(View v, String suffix)
  {
    // Example: a root view Main with child Dev and grandchild Fix. For Fix the value becomes
    // "/Fix", for Dev "/Dev/Fix", and for Main, which has no parent, "Main/Dev/Fix" with no
    // leading slash.
    if (v == null)
      return suffix;

    String value = v.getName() + suffix;

    // Prefix "/" if not the root
    if (v.getParentView() != null)
      value = "/" + value;

    // Recurse up parent view tree
    return buildFullName(v.getParentView(), value);
  }

  /**
   * Discard all Labels
   */
  public void discardLabels()
  {
    // discard the collection if it's initialized
    _labels = null;
  }

  /**
   * Return true if the cached list of Labels contains an out of date Label list.
   */
  public boolean isRefreshLabelsRequired()
  {
    // Same rule as for active labels: no cached list, no refresh needed.
    if (_labels == null)
    {
      return false;
    }
    else
    {
      return getLabelCacheRefCollection().isRefreshRequired();
    }
  }

  /**
   * Refresh the cached list of Labels from the server.
   */
  public void refreshLabels()
  {
    verifyAccessRights();
    getLabelCacheRefCollection().refresh();
  }

  /**
   * Discard any cached Promotion Model information and fetch it again.
   */
  public void refreshPromotionModel()
  {
    verifyAccessRights();
    _promotionModel = null;
    getPromotionModel();
    return;
  }

  public void refreshFolders()
  {
    verifyAccessRights();

    // Item collections of every loaded folder are reset, whether or not the tree itself is
    // refreshed.
    Vector folderList = getFolderList();
    Enumeration e = folderList.elements();
    while (e.hasMoreElements())
      ((Folder)e.nextElement()).resetItemCollections();

    if (isRefreshFoldersRequired(folderList))
    {
      // Setting the flag makes getRootFolder run the full refresh path, folder events included.
      _bRootNeedsRefresh = true;
      getRootFolder();  // causes refreshRootFolder() to be called
    }
  }

  /**
   * Returns true is this view's folders are out of sync with the server, false otherwise.
   */
  public boolean isRefreshFoldersRequired()
  {
    verifyAccessRights();

    Vector folderList = getFolderList();
    return isRefreshFoldersRequired(folderList);
  }

  private boolean isRefreshFoldersRequired(Vector folderList)
  {
    Folder_Cache folderCache = getFolderCache();
    // A pending root refresh counts as out of sync without asking the cache.
    return _bRootNeedsRefresh || folderCache.isRefreshFoldersRequired(folderList);
  }

  /**
   * Discard all cached view folders and their descendants,
   * forcing a refresh of the folder tree on next access.
   */
  public void discardFolders()
  {
    verifyAccessRights();

    // With no root loaded nothing happens, and the refresh flag keeps its value.
    if (_rootFolder != null)
    {
      _rootFolder.getType().discard(_rootFolder, -1);
      _bRootNeedsRefresh = true;
      _rootFolder = null;
    }
  }

  public Item resolveLinkEndpoint(LinkEndpoint link)
  {
    // A null link goes to Assert.nullArgument; null is returned if that call returns.
    if (link == null)
    {
      Assert.nullArgument("LinkEndpoint");
      return null;
    }
    else
    {
      verifyAccessRights();
    }

    // To start out, find the item using its item ID, which is common
    // to all revisions of the item.
    //
    Item item = findItem(link.getType(), link.getItemID());
    return (item == null ? null : resolveLinkEndpointToItem(link, item));
  }

  public void modifyItemsReadStatusForUser(int[] ids, Type itemType, boolean readOrUnread)
  {
    Server server = getServer();
    CmdListSetRead cl = new CmdListSetRead(ids, readOrUnread);
    cl.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(this).getID(), itemType.getClassID());
  }

  public void modifyItemsFlagForUser(int[] ids, Type itemType, boolean setOrClear)
  {
    Server server = getServer();
    CmdSetBookmark cb = new CmdSetBookmark(ids, setOrClear);
    cb.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(this).getID(), itemType.getClassID());
  }

  /**
   * Returns a disembodied Item object with the given id and type. Its purpose
   * is to be capable of fetching the history of items.
   *
   * @param nItemID the item's ID
   * @param t the item's type
   */
  public Item getDisembodiedItem(int nItemID, Type t)
  {
    Item item = getServer().newItem(t, this, true, false);
    item.setItemID(nItemID);
    return item;
  }

  /**
   * Returns an array of the revisions of the item.
   *
   * @param nItemID the item's id
   * @param t the item's type
   *
   * @return an array of revisions
   */
  public Item[] getHistoryForItemID(int nItemID, Type t)
  {
    // Time 0 as the starting point, so no revision falls before it.
    return getHistoryForItemIDSince(nItemID, t, new DateTime(0.0));
  }

  /**
   * Return true if this View returns the same values for getProject() and getID() as
   * the argument's getProject() and getID().
   */
  public boolean equals(Object o)
  {
    if (o == null) return false;
    // Two View objects are equal when project and ID match, whatever their configuration, so a
    // view and a copy with another configuration are equal. Unsaved views carry ID -1, so two of
    // them in the same project are equal.
    if (o instanceof View)
    {
      View v = (View)o;
      return (getProject().equals(v.getProject()) && getID() == v.getID());
    }
    return false;
  }

  public int hashCode()
  {
    // Consistent with equals. Example: a project hash of 5 and ID 12 give 5 * 37 + 12 = 197.
    return getProject().hashCode() * 37 + getID();
  }

  /**
   * Returns true if there are new Items of the given type in the this View since the
   * last call to {@link #getNewNotificationItems(Type)}.
   *
   * @see #getNewNotificationItems(String)
   *
   * @param typeName the name of the type of items to query
   * @return true if new Items exist, false otherwise
   */
  public boolean hasNewNotificationItems(String typeName)
  {
    return hasNewNotificationItems(getServer().typeForName(typeName));
  }

  /**
   * Returns true if there are new Items of the given type in the this View since the
   * last call to {@link #getNewNotificationItems(Type)}.
   *
   * @see #getNewNotificationItems(Type)
   *
   * @param type the type of items to query
   * @return true if new Items exist, false otherwise
   */
  public boolean hasNewNotificationItems(Type type)
  {
    // Unsupported types give false without a server call.
    if (supportsNotifications(type))
    {
      NotifyMethods notifyUtils = new NotifyMethods(this);
      return notifyUtils.listAnyNewItems(type);
    }
    else
      return false;
  }

  /**
   * Retrieve a list of new Items since the last call to {@link #getNewNotificationItems(Type)}.
   *
   * @see #getNewNotificationItems(Type)
   *
   * @param typeName the name of the type of items to retrieve
   * @return a list of items, or an empty list if there are no new ones
   */
  public NotificationItem[] getNewNotificationItems(String typeName)
  {
    return getNewNotificationItems(getServer().typeForName(typeName));
  }

  /**
   * Retrieve a list of new Items since the last call to {@link #getNewNotificationItems(Type)}.
   *
   * @see #getNewNotificationItems(String)
   * @see #hasNewNotificationItems
   *
   * @param type the type of items to retrieve
   * @return a list of items, or an empty list if there are no new ones
   */
  public NotificationItem[] getNewNotificationItems(Type type)
  {
    if (supportsNotifications(type))
    {
      NotifyMethods notifyUtils = new NotifyMethods(this);
      return notifyUtils.listGetNewItems(type);
    }
    else
      return new NotificationItem[0];
  }

  private static boolean supportsNotifications(Type type)
  {
    // A type needs a component GUID; Project, File and Audit are excluded by name.
    if (type.getComponentGUID() == null)
      return false;
    if (type.getName().equals("Project"))
      return false;
    if (type.getName().equals("File"))
      return false;
    if (type.getName().equals("Audit"))
      return false;
    return true;
  }

  public String toString()
  {
    StringBuffer result = new StringBuffer(500);
    final String EOL = System.getProperty("line.separator");

    // Superclass info
    result.append(super.toString() + EOL);

    result.append(" Name: " + getName() + EOL);
    if (getHaveAccessRights())
      result.append(" ID: " + getViewID() + EOL);
    result.append(" Project: " + getProject().getName() + EOL);
    result.append(" Description: " + getDescription() + EOL);

    // The flags are checked in order: reference, root, branch, non-derived. The first match wins.
    String viewType = "";
    if (isReference())
    {
      viewType = isReadOnly() ? "Read-only Reference" : "Reference";
    }
    else if (isRoot())
    {
      viewType = "Root";
    }
    else if (isBranch())
    {
      viewType = "Branch";
    }
    else if (isNonDerived())
    {
      viewType = "Non-Derived";
    }
    else
    {
      viewType = "Unknown. Either Branch or Non-Derived.";
    }
    result.append(" View Type: " + viewType + EOL);

    String defaultBranching = "";
    if (isBranchAll())
    {
      defaultBranching = "All";
    }
    else if (isBranchNone())
    {
      defaultBranching = "None";
    }
    else
    {
      defaultBranching = "Unknown.";
    }
    result.append(" Original Branching Default: " + defaultBranching + EOL);

    return result.toString();
  }

  /**
   * Items are discarded before discardFolders runs, because discardFolders sets _rootFolder to
   * null. Nothing is discarded if no folder tree was ever loaded.
   */
  public void close()
  {
    // discard folders and items
    if (_rootFolder != null)
    {
      Type[] types = getServer().getTypes();
      for (int i = 0; i < types.length; i++)
      {
        Type type = types[i];
        if (type.isItemType())
        {
          _rootFolder.discardItems(type, -1);  // discard items
        }
      }
      discardFolders();
    }

    _promotionModel = null;

    _ItemIDsByType.clear();
    _labels = null;
    _activeLabels = null;

    // drop the cache manager of this view's configuration
    if (m_viewCacheManager != null)
      m_viewCacheManager.discardViewConfigCacheManager(m_config);

    // clears its property values
    discard();

    // close the server's view session
    getServer().closeViewSession(this, m_nViewID);
  }

  boolean isOpen()
  {
    return getServer().hasViewSession(this, m_nViewID);
  }

  public RecycleBin getRecycleBin()
  {
    getServer().getSupportedFeatures().verifyHasDeletedItems();
    View v = this;
    // For a read-only reference view at tip, the recycle bin is opened on the parent with this
    // view's base configuration.
    if (this.isReadOnly() && this.isReference() && this.getConfiguration().isTip())
    {
      // Use the base configuration of the parent view.
      //
      v = new View(this.getParentView(), this.getBaseConfiguration());
    }

    return new RecycleBin(v);
  }

  public void refeshItemLists(String itemTypeName, Vector itemCRCs, ItemUpdateListener notifier)
  {
    Server server = getServer();
    final Type itemType = server.typeForName(itemTypeName);
    itemType.ensureProperties();
    Item_Cmd_GetVMIDs.execute(server, this, itemTypeName, itemCRCs, notifier);
  }

  public boolean isRefreshItemsRequired(long nLatest)
  {
    return false;
  }

  public void addViewListener(ViewListener listener)
  {
    verifyAccessRights();
    getViewEventMarshaler().addListener(listener, this);
  }

  public void removeViewListener(ViewListener listener)
  {
    getViewEventMarshaler().removeListener(listener, this);
  }

  ViewEvent_Marshaler getViewEventMarshaler()
  {
    return getProject().getViewEventMarshaler();
  }

  public void addLabelListener(LabelListener listener)
  {
    verifyAccessRights();
    getLabelEventMarshaler().addListener(listener);
  }

  public void removeLabelListener(LabelListener listener)
  {
    getLabelEventMarshaler().removeListener(listener);
  }

  LabelEvent_Marshaler getLabelEventMarshaler()
  {
    // Created once on first use; the lock makes concurrent first calls share one marshaler.
    if (_labelEventMarshaler == null)
    {
      synchronized(this)
      {
        if (_labelEventMarshaler == null)
        {
          _labelEventMarshaler = new LabelEvent_Marshaler(this);
        }
      }
    }
    return _labelEventMarshaler;
  }

  public void addFolderListener(IFolderListener listener)
  {
    verifyAccessRights();
    addFolderListener(listener, null);
  }

  void addFolderListener(IFolderListener listener, FolderEventScope fes)
  {
    // A listener that implements both interfaces is added to both marshalers. One that implements
    // neither is rejected.
    boolean recognizedListener = false;
    if (listener instanceof FolderTreeListener)
    {
      FolderTreeListener tListener = (FolderTreeListener)listener;
      getFolderTreeEventMarshaler().addListener(tListener, fes);
      recognizedListener = true;
    }
    if (listener instanceof FolderListener)
    {
      FolderListener fListener = (FolderListener)listener;
      getFolderEventMarshaler().addListener(fListener, fes);
      recognizedListener = true;
    }
    if (!recognizedListener)
    {
      String listAsOneString =
        Res.formatKey(Res.LIST_FMT, new Object[]{"FolderListener", "FolderTreeListener"});
      throw new IllegalArgumentException(Res.formatKey(Res.UNRECOGNIZED_LISTENER_FMT, new Object[]{listAsOneString}));
    }
  }

  public void removeFolderListener(IFolderListener listener)
  {
    removeFolderListener(listener, null);
  }

  void removeFolderListener(IFolderListener listener, FolderEventScope fes)
  {
    // Unknown listener types are ignored here rather than rejected.
    if (listener instanceof FolderTreeListener)
    {
      FolderTreeListener tListener = (FolderTreeListener)listener;
      getFolderTreeEventMarshaler().removeListener(tListener, fes);
    }
    if (listener instanceof FolderListener)
    {
      FolderListener fListener = (FolderListener)listener;
      getFolderEventMarshaler().removeListener(fListener, fes);
    }
  }

  public FolderTreeEvent_Marshaler getFolderTreeEventMarshaler()
  {
    if (_folderTreeEventMarshaler == null)
    {
      synchronized(this)
      {
        if (_folderTreeEventMarshaler == null)
        {
          _folderTreeEventMarshaler = new FolderTreeEvent_Marshaler(this);
        }
      }
    }
    return _folderTreeEventMarshaler;
  }

  public FolderEvent_Marshaler getFolderEventMarshaler()
  {
    if (_folderEventMarshaler == null)
    {
      synchronized(this)
      {
        if (_folderEventMarshaler == null)
        {
          _folderEventMarshaler = new FolderEvent_Marshaler(this);
        }
      }
    }
    return _folderEventMarshaler;
  }

  public void addFolderUpdateListener(FolderUpdateListener listener)
  {
    verifyAccessRights();
    addFolderUpdateListener(listener, null, false);
  }

  void addFolderUpdateListener(FolderUpdateListener listener, FolderEventScope fes)
  {
    addFolderUpdateListener(listener, fes, false);
  }

  void addFolderUpdateListener(FolderUpdateListener listener, FolderEventScope fes, boolean isInternal)
  {
    getFolderNotifier(true).addListener(listener, fes, isInternal);
  }

  public void removeFolderUpdateListener(FolderUpdateListener listener)
  {
    removeFolderUpdateListener(listener, null);
  }

  void removeFolderUpdateListener(FolderUpdateListener listener, FolderEventScope fes)
  {
     // The notifier is dropped when its last listener goes. The next add creates a new one bound
     // to whatever root folder is loaded at that time.
     synchronized(this)
    {
      if (_folderNotifier != null)
      {
        if (_folderNotifier.removeListener(listener, fes))
        {
           _folderNotifier = null;
        }
      }
     }
  }

  public FolderEventNotifier getFolderNotifier(boolean createIfAbsent)
  {
    // With createIfAbsent false, null means there are no folder update listeners; getRootFolder
    // uses this to skip the snapshot.
    if (_folderNotifier == null && createIfAbsent)
    {
      synchronized(this)
      {
        if(_folderNotifier == null)
        {
           _folderNotifier = new FolderEventNotifier(_rootFolder);
        }
      }
    }
    return _folderNotifier;
  }

  public void addItemListener(IItemListener listener, Type theType)
  {
    verifyAccessRights();
    addItemListener(listener, theType, (ItemEventScope)null);
  }

  public void addItemListener(IItemListener listener, Type theType, String[] propertyNames)
  {
    addItemListener(listener, theType, theType.propertiesForNames(propertyNames));
  }

  public void addItemListener(IItemListener listener, Type theType, Property[] properties)
  {
    verifyAccessRights();
    addItemListener(listener, theType, theType.getPropertyNames(properties), (ItemEventScope)null);
  }

  void addItemListener(IItemListener listener, Type theType, ItemEventScope ies)
  {
    // An ItemListener added without property names watches every descriptor property of the type.
    // A type with no descriptors passes null.
    String[] propertyNames = null;

    if (listener instanceof ItemListener)
    {
      Property[] descriptors = theType.getDescriptors();

      if (descriptors.length > 0)
      {
        propertyNames = new String[descriptors.length];

        for (int i = 0; i < descriptors.length; ++i)
          propertyNames[i] = descriptors[i].getName();
      }
    }

    addItemListener(listener, theType, propertyNames, ies);
  }

  void addItemListener(IItemListener listener, Type theType, String[] propertyNames, ItemEventScope ies)
  {
    boolean recognizedListener = false;
    if (listener instanceof ItemListListener)
    {
      ItemListListener lListener = (ItemListListener)listener;
      getItemListEventMarshaler(theType).addListener(lListener, ies);
      recognizedListener = true;
    }
    if (listener instanceof ItemIDListener)
    {
      ItemIDListener idListener = (ItemIDListener)listener;
      getItemIDEventMarshaler(theType).addListener(idListener, ies);
      recognizedListener = true;
    }
    if (listener instanceof ItemListener)
    {
      ItemListener iListener = (ItemListener)listener;
      getItemEventMarshaler(theType).addListener(iListener, propertyNames, ies);
      recognizedListener = true;
    }
    if (listener instanceof NotificationListener)
    {
      // A NotificationListener is accepted for any type but registered only for types that support
      // notifications, so for other types it receives nothing.
      if (supportsNotifications(theType))
        getNotificationEventMarshaler(theType).addListener((NotificationListener)listener, ies);
      recognizedListener = true;
    }
    if (!recognizedListener)
    {
      String listAsOneString = Res.formatKey(Res.LIST_FMT, new Object[]{"ItemListener", "ItemIDListener"});
      listAsOneString = Res.formatKey(Res.LIST_FMT, new Object[]{listAsOneString, "ItemListListener"});
      listAsOneString = Res.formatKey(Res.LIST_FMT, new Object[]{listAsOneString, "NotificationListener"});
      throw new IllegalArgumentException(Res.formatKey(Res.UNRECOGNIZED_LISTENER_FMT, new Object[]{listAsOneString}));
    }
  }

  public void removeItemListener(IItemListener listener, Type theType)
  {
    removeItemListener(listener, theType, null);
  }

  void removeItemListener(IItemListener listener, Type theType, ItemEventScope ies)
  {
    if (listener instanceof ItemListListener)
    {
      ItemListListener lListener = (ItemListListener)listener;
      getItemListEventMarshaler(theType).removeListener(lListener, ies);
    }
    if (listener instanceof ItemIDListener)
    {
      ItemIDListener idListener = (ItemIDListener)listener;
      getItemIDEventMarshaler(theType).removeListener(idListener, ies);
    }
    if (listener instanceof ItemListener)
    {
      ItemListener iListener = (ItemListener)listener;
      getItemEventMarshaler(theType).removeListener(iListener, ies);
    }
    if (listener instanceof NotificationListener)
    {
      getNotificationEventMarshaler(theType).removeListener((NotificationListener)listener, ies);
    }
  }

  public ItemListEvent_Marshaler getItemListEventMarshaler(Type itemType)
  {
    // Marshalers are keyed by the type's class ID, created on first use and kept for the life of
    // the view.
    synchronized(_itemListEventMarshalers)
    {
      ItemListEvent_Marshaler marshaler = null;
      Integer typeID = new Integer(itemType.getClassID());
      marshaler = (ItemListEvent_Marshaler)_itemListEventMarshalers.get(typeID);
      if (marshaler == null)
      {
        marshaler = new ItemListEvent_Marshaler(this, itemType);
        _itemListEventMarshalers.put(typeID, marshaler);
      }
      return marshaler;
    }
  }

  ItemIDEvent_Marshaler getItemIDEventMarshaler(Type itemType)
  {
    synchronized(_itemIDEventMarshalers)
    {
      ItemIDEvent_Marshaler marshaler = null;
      Integer typeID = new Integer(itemType.getClassID());
      marshaler = (ItemIDEvent_Marshaler)_itemIDEventMarshalers.get(typeID);
      if (marshaler == null)
      {
        marshaler = new ItemIDEvent_Marshaler(this, itemType);
        _itemIDEventMarshalers.put(typeID, marshaler);
      }
      return marshaler;
    }
  }

  ItemEvent_Marshaler getItemEventMarshaler(Type itemType)
  {
    synchronized(_itemEventMarshalers)
    {
      ItemEvent_Marshaler marshaler = null;
      Integer typeID = new Integer(itemType.getClassID());
      marshaler = (ItemEvent_Marshaler)_itemEventMarshalers.get(typeID);
      if (marshaler == null)
      {
        marshaler = new ItemEvent_Marshaler(this, itemType);
        _itemEventMarshalers.put(typeID, marshaler);
      }
      return marshaler;
    }
  }

  NotificationEvent_Marshaler getNotificationEventMarshaler(Type itemType)
  {
    synchronized(_notificationEventMarshalers)
    {
      NotificationEvent_Marshaler marshaler = null;
      Integer typeID = new Integer(itemType.getClassID());
      marshaler = (NotificationEvent_Marshaler)_notificationEventMarshalers.get(typeID);
      if (marshaler == null)
      {
        marshaler = new NotificationEvent_Marshaler(this, itemType);
        _notificationEventMarshalers.put(typeID, marshaler);
      }
      return marshaler;
    }
  }

  public void addItemUpdateListener(ItemUpdateListener listener, Type theType)
  {
    verifyAccessRights();
    addItemUpdateListener(listener, theType, (ItemEventScope)null);
  }

  void addItemUpdateListener(ItemUpdateListener listener, Type theType, ItemEventScope ies)
  {
    // The first item update listener also registers an internal folder listener. Through it, the
    // items of a removed folder are reported as removed to the item listeners.
    synchronized(_itemNotifiers)
    {
      getItemNotifier(theType, true).addListener(listener, ies);

      if (_folderRemovedListener == null)
      {
        // Reports the items of a removed folder as removed.
        _folderRemovedListener = new FolderUpdateAdapter()
        {
          private final View view = View.this;

          public void folderRemoved(FolderUpdateEvent e)
          {
            // Only item types that have a notifier and whose items were populated in the removed
            // folder are reported. Each item goes out with a null new item.
            Folder folder = e.getOldFolder();

            Server server = folder.getServer();
            Type[] types = server.getTypes();
            for (int ii=0; ii<types.length; ++ii)
            {
              Type type = types[ii];
              if (type.isItemType() && folder.isPopulated(type))
              {
                ItemEventNotifier notifier = view.getItemNotifier(type, false);
                if(notifier != null)
                {
                  Item[] items = folder.getItems(type);
                  for (int jj=0; jj<items.length; ++jj)
                  {
                    ItemUpdateEvent iue = new ItemUpdateEvent(items[jj], null);
                    notifier.itemRemoved(iue);
                  }
                }
              }
            } // end for types
          }
        };

        addFolderUpdateListener(_folderRemovedListener, null, true);
      }
    } // end sync
  }

  public void removeItemUpdateListener(ItemUpdateListener listener, Type theType)
  {
    removeItemUpdateListener(listener, theType, null);
  }

  void removeItemUpdateListener(ItemUpdateListener listener, Type theType, ItemEventScope ies)
  {
    // When the last listener of a type goes, its notifier is dropped. When no notifier remains,
    // the internal folder listener is removed too.
    synchronized(_itemNotifiers)
    {
      ItemEventNotifier notifier = getItemNotifier(theType, false);
      if (notifier != null)
      {
        if (notifier.removeListener(listener, ies))
        {
          _itemNotifiers.remove(theType.getName());

          if (_itemNotifiers.size() == 0)
          {
            removeFolderUpdateListener(_folderRemovedListener);
            _folderRemovedListener = null;
          }
        }
      }
    }
  }

  public ItemEventNotifier getItemNotifier(Type type, boolean createIfAbsent)
  {
     return getItemNotifier(type.getName(), createIfAbsent);
  }

  public ItemEventNotifier getItemNotifier(String typeName, boolean createIfAbsent)
  {
     // Item notifiers are keyed by type name, while the marshalers use the class ID.
     synchronized(_itemNotifiers)
    {
      ItemEventNotifier notifier = (ItemEventNotifier)_itemNotifiers.get(typeName);
      if (notifier == null && createIfAbsent)
      {
        notifier = new ItemEventNotifier(_rootFolder);
        _itemNotifiers.put(typeName, notifier);
      }
      return notifier;
    }
  }

  /**
   * Returns the cache manager for this view's configuration, creating it on first use.
   */
  public ViewConfiguration_CacheManager getViewConfigCacheManager()
  {
    // Built from the view cache manager for the current configuration. setConfiguration, setViewID
    // and setServer clear it.
    if (_viewConfigCacheManager == null)
    {
      _viewConfigCacheManager = getViewCacheManager().getViewConfigCacheManager(getConfiguration());
    }
    return _viewConfigCacheManager;
  }

  void setRootFolder(Folder fld)
  {
    _rootFolder = fld;
  }

  public void setFullName(String fullName)
  {
    _fullName = fullName;
  }

  public void setParentView(View parent)
  {
    _parentView = parent;
  }

  public void setDerivedViews(View[] children)
  {
    // A null argument becomes an empty array, so getDerivedViews never returns null.
    if (children == null)
      _derivedViews = new View[0];
    else
      _derivedViews = children;
  }

  void addDerivedView(View child)
  {
    // Add another derived view to
    // _derivedViews
    if (_derivedViews != null)
    {
      // The array is replaced rather than grown in place, so a copy sharing the old array does not
      // see the new child.
      View[] newViews = new View[_derivedViews.length + 1];
      for (int i = 0; i < _derivedViews.length; i++)
      {
        newViews[i] = _derivedViews[i];
      }
      newViews[_derivedViews.length] = child;
      _derivedViews = newViews;
    }
    else
    {
      _derivedViews = new View[0];
      _derivedViews[0] = child;
    }
  }

  protected void mapItem(Item item)
  {
    // Only types already in the map are updated. An unmapped type is built complete on its next
    // lookup; adding a single entry for it here would make findItem skip that build.
    synchronized(_ItemIDsByType)
    {
      String typeName = item.getType().getName();
      if (_ItemIDsByType.containsKey(typeName))
      {
        Hashtable ItemIDs = (Hashtable)_ItemIDsByType.get(typeName);
        ItemIDs.put(new Integer(item.getItemID()), item);
      }
    }
  }

  void unmapItem(Item item)
  {
    // As in mapItem, unmapped types are left alone.
    synchronized(_ItemIDsByType)
    {
      String typeName = item.getType().getName();
      if (_ItemIDsByType.containsKey(typeName))
      {
        Hashtable ItemIDs = (Hashtable)_ItemIDsByType.get(typeName);
        ItemIDs.remove(new Integer(item.getItemID()));
      }
    }
  }

  protected void addTypeToItemIDMap(Type type)
  {
    if (_ItemIDsByType.containsKey(type.getName()) == false)
    {
      _ItemIDsByType.put(type.getName(), new Hashtable());
    }
  }

  public void clearItemsForType(String name)
  {
    // Removing the entry makes the next findItem rebuild it.
    synchronized(_ItemIDsByType)
    {
      _ItemIDsByType.remove(name);
    }
  }

  /**
   * Register this newly created Label in our Label cache.
   * @param label the newly created Label
   */
  void registerLabel(Label label)
  {
    // Set its cached object so its properties can be updated
    // within their cached container
    label.setCachedObject();

    // Add the label to the label cache and to the collections
    // of this view, but only if they were used.
    Label_CacheRefCollection lcrc;
    // A temporary collection over the shared label cache puts the label into that cache even when
    // neither of this view's collections has been built. Collections not built yet load their list
    // when first used.
    lcrc = new Label_CacheRefCollection(getViewCacheManager().getLabelCache(), new Label_Repository(this, false));
    lcrc.add(label);
    if (_labels != null)
    {
      getLabelCacheRefCollection().add(label);
      getLabelCacheRefCollection().setTimestamp(0);
    }
    if (_activeLabels != null)
    {
      getActiveLabelCacheRefCollection().add(label);
      getActiveLabelCacheRefCollection().setTimestamp(0);
    }
  }

  int getIdForAccessCheck()
  {
    return m_nViewID;
  }

  /**
   * A new view is always accessible; otherwise an ID of -1 marks a view the user may not access.
   */
  public boolean isAccessible()
  {
    return isNew() ? true : m_nViewID != -1;
  }

  public Folder_Cache getFolderCache()
  {
    // Asks for the configuration cache manager with the create flag set, instead of using the
    // field kept by getViewConfigCacheManager.
    Type type = getServer().typeForName("Folder");
    View_CacheManager viewCacheManager = getViewCacheManager();
    ViewConfiguration_CacheManager viewConfigCacheManager = viewCacheManager.getViewConfigCacheManager(getConfiguration(), true);
    return (Folder_Cache)viewConfigCacheManager.getItemTypeCacheManager(type, true).getItemCache();
  }

  private Vector getFolderList()
  {
    // Store all the folders in a linear list
    Vector folderList = new Vector();
    if (_rootFolder != null)
    {
      FolderTreeEvent_Marshaler.flattenFolderTree(_rootFolder, folderList, -1);
    }

    return folderList;
  }

  /**
   * Returns the revision of the item that the LinkEndpoint refers to: the item
   * itself if the link is not pinned or pinned to the item's revision, otherwise
   * the matching revision from the item's history, or null if there is none.
   */
  private Item resolveLinkEndpointToItem(LinkEndpoint link, Item item)
  {
    // Only an exact match of both object ID and revision number counts. The result is null when
    // the history holds no such revision.
    Item result = null;

    // Is the link pinned to a particular revision?
    if (link.isPinned())
    {
      // Check whether this item is at the required revision or not.
      int linkedItemObjectID = link.getObjectID();
      int linkedItemRevision = link.getRevisionNumber();
      if (linkedItemObjectID != item.getObjectID() || linkedItemRevision != item.getRevisionNumber())
      {
        // Search the item's history for the linked revision.
        Item[] history = item.getHistory();
        for (int i = 0; i < history.length; i++)
        {
          Item histItem = history[i];
          if (linkedItemObjectID == histItem.getObjectID() && linkedItemRevision == histItem.getRevisionNumber())
          {
            result = histItem;
            break;
          }
        }
      }
      else
      {
        result = item; // the item is at the linked revision
      }
    }
    else
    {
      // Not pinned to a revision, so the item that was found is the one in question.
      result = item;
    }
    return result;
  }

  private void setProject(Project p)
  {
    _project = p;
  }

  protected View_CacheManager getViewCacheManager()
  {
    // Created on first use from the server's cache manager. An unsaved view has none, so labels,
    // folder caches and anything else that needs it throw IllegalStateException until update() has
    // run.
    if (m_viewCacheManager == null)
    {
      verifyAccessRights();
      if (_isNew)
      {
        throw new IllegalStateException(Res.getString(Res.VIEW_NOT_SAVED_YET));
      }
      else
      {
        m_viewCacheManager = _server.getServerCacheManager().getViewCacheManager(this);
      }
    }
    return m_viewCacheManager;
  }

  /**
   * Writes straight into the cache data and bypasses setValue, so nothing is queued for update().
   */
  private void setInitialName(String sName)
  {
    getCacheData().putByName("Name", sName);
  }

  private void setInitialDescription(String sDescription)
  {
    getCacheData().putByName("Description", sDescription);
  }

  protected void setViewID(int nID)
  {
    // Every ID except -1 marks the view as saved. Both cache managers are dropped because they
    // belong to the previous ID. The ID also goes into the ID property, which getID reads.
    m_nViewID = nID;
    getCacheData().putByName("ID", new Integer(nID));
    if (nID != -1)
      _isNew = false;
    m_viewCacheManager = null;
    _viewConfigCacheManager = null;
  }

  /**
   * Returns the cached collection of all Labels of this View, creating it on first use.
   */
  private Label_CacheRefCollection getLabelCacheRefCollection()
  {
    if (_labels == null)
    {
      _labels = new Label_CacheRefCollection(getViewCacheManager().getLabelCache(), new Label_Repository(this, true));
    }
    return _labels;
  }

  /**
   * Returns the cached collection of active Labels of this View, creating it on first use.
   */
  private Label_CacheRefCollection getActiveLabelCacheRefCollection()
  {
    if (_activeLabels == null)
    {
      _activeLabels = new Label_CacheRefCollection(getViewCacheManager().getLabelCache(), new Label_Repository(this, false));
    }
    return _activeLabels;
  }

  /**
   * Get the BooleanValue of the _isNew flag.
   *
   * @return _isNew value
   */
  private boolean isNew()
  {
    return (_isNew);
  }

  /**
   * Set the View Configuration and drop the cache managers that depend on it.
   *
   * @param config the View's new configuration
   */
  void setConfiguration(ViewConfiguration config)
  {
    // The view cache manager is always dropped. The configuration manager is rebuilt only if one
    // was already in use, and then every entry of the new one is marked dirty. Rebuilding goes
    // through getViewCacheManager, which requires a saved view.
    m_config = config;
    m_viewCacheManager = null;// new configuration causes new CacheManager to be required
    if (_viewConfigCacheManager != null)
    {
      _viewConfigCacheManager = null; // new configuration requires new manager
      getViewConfigCacheManager().setAllDirty();
    }
  }

  /**
  * Set the Server object for this View
  *
  * @param s the View's server
  */
  private void setServer(Server s)
  {
    _server = s;
    m_viewCacheManager = null; // require recalculation
    _viewConfigCacheManager = null;
  }

  /**
   * Builds a new item-ID map for the given item type from the items
   * of the complete folder tree of this View.
   */
  protected void initializeItemsForType(String typeName)
  {
    // Replaces the type's entry with a table built from the current folder tree, so items mapped
    // earlier that are no longer in any collection drop out. Loads the root folder first if none
    // is loaded.
    synchronized(_ItemIDsByType)
    {
      Hashtable itemIDs = new Hashtable();

      Vector itemListVector = new Vector();
      Folder rootFolder = (_rootFolder == null ? getRootFolder() : _rootFolder);

      if (typeName.equals("Folder"))
      {
       FolderTreeEvent_Marshaler.flattenFolderTree(rootFolder, itemListVector, -1);

        Enumeration e = itemListVector.elements();
        while (e.hasMoreElements())
        {
          Folder subFolder = (Folder)e.nextElement();
          itemIDs.put(new Integer(subFolder.getItemID()), subFolder);
        }
      }
      else
      {
        Vector itemCollections = rootFolder.getItemCollections(typeName, (-1));

        // Event dispatching is handled in a three step process.
        //
        // 1. Set up the pre-conditions for event dispatching.
        // 2. Make the call, capturing information about changes that occur.
        // 3. Do event dispatching for information generated in the call to populateItems.
        //
        ItemEventNotifier.Snapshot snapshot = null;

        // Changes are recorded and dispatched only if someone listens for this type. Without a
        // notifier the snapshot stays null.
        ItemEventNotifier notifier = getItemNotifier(typeName, false); // 1. Create Snapshot object

        if (notifier != null)
        {
          snapshot = notifier.onBeginRefreshItems();
        }

        Item_CacheRefCollection.populateItems(itemCollections, snapshot);  // 2. Call with changes

        if (snapshot !=  null)                                             // 3. Dispatch events
        {
          notifier.onEndRefreshItems(snapshot);
        }

        for (Enumeration e1 = itemCollections.elements(); e1.hasMoreElements(); )
        {
          Item_CacheRefCollection collection = (Item_CacheRefCollection)e1.nextElement();
          Vector coll = collection.getRefs();
          for (Enumeration e2 = coll.elements(); e2.hasMoreElements(); )
          {
            Item item = (Item)e2.nextElement();
            itemIDs.put(new Integer(item.getItemID()), item);
          }
        }
      }

      _ItemIDsByType.put(typeName, itemIDs);
    }
  }

  private boolean isSetOnViewCreate(String propertyName)
  {
    return propertyName.equalsIgnoreCase("Name") ||
           propertyName.equalsIgnoreCase("Description") ||
           propertyName.equalsIgnoreCase("Flags");
  }

  private void verifyAccessRights()
  {
    if (getHaveAccessRights() == false)
      throw new RuntimeException(Res.getString(Res.NO_ACCESS_RIGHTS));
  }

  /**
   * Method getHistoryForItemIDSince.
   * private
   * @param nItemID
   * @param type
   * @param since
   * @return Item[]
   */
  private Item[] getHistoryForItemIDSince(int nItemID, Type type, DateTime since)
  {
    Server server = getServer();
    CmdGetHistory command = new CmdGetHistory(nItemID, since.toOATime(), getConfiguration().supportsDeletedItems());
    command.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(this).getID(), server.getClassID(type.getName()));
    com.borland.cylavan.impl._private_.vts.pickle.ItemRevision[] startRevs = command.getHistory();

    // ViewID is set only on types that declare that property.
    boolean hasView = type.hasPropertyForName("ViewID");

    Item[] items = new Item[startRevs.length];
    // One Item per revision, in the order the command returns them. All share nItemID and differ
    // in revision number and object ID.
    for (int i = 0; i < startRevs.length; i++)
    {
      // Instantiate an object of the proper type
      Item item = server.newItem(type, this, true, true);

      com.borland.cylavan.impl._private_.vts.pickle.ItemRevision rev = startRevs[i];

      // Set the object's initial values:
      //  1) nItemID
      //  2) Revision number
      //  3) Item's object ID
      //  4) modified time and userID
      //  5) dot notation
      //  6) Check-in comment
      //  7) ViewID, if the type has one

      items[i] = item;

      item.setItemID(nItemID);
      item.initializeReplicaValue("RevisionNumber", new Integer(rev.m_revisionID.getRevision()));
      item.initializeReplicaValue("ID", new Integer(rev.m_revisionID.getObjectID()));
      item.initializeReplicaValue("ModifiedTime", new DateTime(rev.m_time));
      item.initializeReplicaValue("DotNotation", rev.m_dotNotation);
      item.initializeReplicaValue("Comment", rev.m_comment);
      item.initializeReplicaValue("ModifiedUserID", new Integer(rev.m_userID));

      if (item.isBranchable())
      {
        // Stored relative to the revision: a path revision of 10 on revision 3 is stored as 10 - 3
        // - 1 = 6.
        item.initializeReplicaValue("PathRevision", new Integer(rev.m_pathRevision - rev.m_revisionID.getRevision() - 1));
      }
      if (hasView)
        item.initializeReplicaValue("ViewID", new Integer(rev.m_viewID));
    }
    return items;
  }

  private View_Cache getCache()
  {
    return _server.getServerCacheManager().getViewCache(_server);
  }

  private void refreshCache()
  {
    Vector objects = new Vector();
    objects.addElement(this);
    getCache().refresh(_project, objects);
    _bPopulated = true;
  }

  /**
   * Runs only for a saved view with a valid ID, so an unsaved or inaccessible view keeps whatever
   * values were set locally. The flag stops a nested call on the same thread from starting a
   * second refresh, for example when the cache refresh reads a property back through getValue.
   * Because the method is synchronized, other threads wait until the first refresh ends.
   */
  private synchronized void retrieveProperties()
  {
    // The try is the whole body of this if. The finally therefore runs, and resets the flag, only
    // in the call that set it.
    if(!_bRetrievingProperties)
    try
    {
      _bRetrievingProperties = true;
      if (m_nViewID != -1 && _isNew == false)
      {
        refreshCache();
        _bDiscarded = false;
      }
    }
    finally
    {
      _bRetrievingProperties = false;
    }
  }

  /**
   * Send the changed properties to the server and make them the cached data.
   */
  private void updateView()
  {
    // The cached data become the new values only after the command returns. If it throws,
    // m_newData keeps the pending changes.
    getCacheData().setDirty(true);
    getNewData().setDirty(true);

    View_Cmd_SetProperties.execute(_server, _project, this);
    completeUpdate();
  }

  /**
   * Create the view on the server using the current values.
   */
  private void createView()
  {
    // The configuration is sent as custom only when it is not tip. The command runs in the parent
    // view's session, so a parent is required.
    boolean useCustomConfig = (_configForCreate.isTip() == false);

    View_Cmd_Create cmd = new View_Cmd_Create(_bIsVariantView,
                                              _bIsROView,
                                              getName(),
                                              getDescription(),
                                              _nRootFolderID,
                                              _defaultWorkingFolder,
                                              _configForCreate,
                                              useCustomConfig,
                                              _bIsBranched);
    Server server = _server;
    cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(_parentView).getID(), server.getComponentID(ServerComponentInfo.PROJECT));

    // Done before the project's view list is read below.
    getCache().setIDsModified();
    int nNewViewID = cmd.getID();
    setViewID(nNewViewID);

    _isNew = false;

    // Take the full name from the project's copy of the new view.
    View[] views = _project.getViews();
    for (int i = 0; i < views.length; i++)
    {
      View view = views[i];
      if (view.getID() == nNewViewID)
      {
        setFullName(view.getFullName());
        break;
      }
    }
  }

  /**
   * Make the cached data point to the new values.
   */
  private void completeUpdate()
  {
    // copy over the new data since the saves worked
    setCachedObject(getNewData());
    m_newData = null;
  }

  public int getOwner()
  {
    return (SecurityAccess.getObjectOwner(this._server, this, this.getType().getClassID(), this.getViewID()));
  }

  public void acquireOwnership()
  {
    SecurityAccess.acquireObjectOwnership(this._server, this, this.getType().getClassID(), this.getViewID());
  }

  public ISecurableContainer getParentContainer()
  {
    return getProject();
  }

  // The following methods give access to the internal functionality
  // of Items, Files and Tasks through this ViewBase.

  protected Item_Data getCachedObject(Item item)
  {
    return (Item_Data)item.getCachedObject();
  }

  protected void setCachedObject(Item item, Item_Data data)
  {
    item.setCachedObject(data);
  }

  protected void update(Item item, boolean bFromReplicator, boolean bUpdateView)
  {
    item.updateMyself(bFromReplicator, bUpdateView);
  }

  protected void putLock(Item item, int lockType, boolean bLockValue)
  {
    item.putMyLock(lockType, bLockValue);
  }

  protected String getDebugString(Item item)
  {
    StringBuffer result = new StringBuffer(200);
    final String EOL = System.getProperty("line.separator");

    result.append(item.getType());
    result.append(" item" + EOL);

    // List all properties with cached values
    Property[] props = item.getType().getProperties();

    for (int i = 0; i < props.length; i++)
    {
      String name = props[i].getName();
      result.append(name);
      result.append(": ");

      if (item.hasValue(item.indexForName(name)))
        result.append(item.getValue(props[i]));
      else
        result.append("[not cached]");

      result.append(EOL);
    }
    return result.toString();
  }

  protected Item[] getHistory(Item item)
  {
    return item.getMyHistory();
  }

  protected Label[] getLabels(Item item, boolean forViewConfiguration)
  {
    return item.getMyLabels(forViewConfiguration);
  }

  protected Object getValue(Item item, Property prop)
  {
    return item.getMyValue(prop);
  }

  protected Object getCachedValue(Item item, Property prop)
  {
    return item.getMyCachedValue(prop);
  }

  protected Object setCachedValue(Item item, Property prop, Object value)
  {
    return item.setMyCachedValue(prop, value);
  }

  protected boolean isRefreshPropertiesRequired(Item item, Property[] properties)
  {
    return item.isRefreshMyPropertiesRequired(properties);
  }

  protected void refresh(Item item, Property[] properties)
  {
    item.refreshMyself(properties);
  }

  protected void populate(Item item, Property[] properties)
  {
    item.populateMyself(properties);
  }

  protected Item getFromHistory(Item item, ItemConfig itemConfig, String[] propertyNames)
  {
    return item.getFromMyHistory(itemConfig, propertyNames);
  }

  protected String getViewKey()
  {
    // The ID as decimal text; view 12 gives "12".
    return EMPTY+getID();
  }

  protected int getStatus(File file, FileWrapper localFile) throws IOException
  {
    return file.getMyStatus(localFile);
  }

  protected int getStatus(File file, MD5 snapshotKey)
  {
    return file.getMyStatus(snapshotKey);
  }

  protected int getStatus(File file, long localModifiedTime, DateTime snapshotKey)
  {
    return file.getMyStatus(localModifiedTime, snapshotKey);
  }

  protected void updateStatus(File file, boolean putLocalFile, boolean allowOverwriteLock) throws IOException
  {
    file.updateMyStatus(putLocalFile, allowOverwriteLock);
  }

  protected void updateStatus(File file, long localModifiedTime, DateTime snapshotKey, MD5 lockedContainer)
  {
    file.updateMyStatus(localModifiedTime, snapshotKey, lockedContainer);
  }

  protected void discard(Item item)
  {
    item.discardMyself();
  }

  public Item getPeerItemForServerView(Item item)
  {
    return item;
  }

  protected void resyncStatus(File file, MD5 snapshotKey, long localModifiedTime,
        MD5 snapshotKey1, long localModifiedTime1, DateTime d)
  {
    file.resyncMyStatus(snapshotKey, localModifiedTime,
          snapshotKey1, localModifiedTime1, d);
  }

  protected boolean isReadOnly(Item item)
  {
    return item.amIReadOnly();
  }

  protected void refreshCache(Item_Cache itemCache, Vector objectRefs, String[] properties, ItemUpdateListener listener)
  {
    itemCache.refresh(this, objectRefs, properties, listener);
  }

  protected void modifyReadStatusForUser(Item item, boolean nRead)
  {
    item.modifyMyReadStatusForUser(nRead);
  }

  protected void modifyFlagForUser(Item item, boolean nFlag)
  {
    item.modifyMyFlagForUser(nFlag);
  }

  protected void updateRevisionComment(Item item, String comment)
  {
    item.updateMyRevisionComment(comment);
  }

  protected WorkRecord[] getWorkRecords(Task task)
  {
    return task.getMyWorkRecords();
  }

  protected void fetchTaskDependencies(Task task)
  {
    task.fetchMyDependencies();
  }

  protected ItemBehavior getBehavior(Item item)
  {
    return item.getMyBehavior();
  }

  protected void setBehavior(Item item, ItemBehavior behavior)
  {
    item.setMyBehavior(behavior);
  }

  protected boolean hasPermission(Item item, int requestedRight)
  {
    return item.hasMyPermission(requestedRight);
  }

  protected ACE[] getACL(Item item)
  {
    return item.getMyACL();
  }

  protected void setACL(Item item, ACE[] acl)
  {
    item.setMyACL(acl);
  }

  protected void convertToNativeIIArchive(File file, boolean convertToIIArchive)
  {
    file.convertMeToNativeIIArchive(convertToIIArchive);
  }

  protected void sendMailWithAttachments(View rootView, int[] users, int[] cc,
        int[] bcc, String subject, String body, EmailAttachment[] attachments)
  {
    getServer().sendMyMailWithAttachments(rootView, users, cc, bcc, subject, body, attachments);
  }

  void resetItemIDsMap()
  {
    // findItem rebuilds each type from the folder tree on its next lookup.
    _ItemIDsByType = new Hashtable();
  }
}
