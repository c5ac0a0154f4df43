package com.cylavan;
import com.cylavan.events.FolderUpdateEvent;
import com.cylavan.events.FolderUpdateListener;
import com.cylavan.events.ItemUpdateEvent;
import com.cylavan.exceptions.NoSuchPropertyException;
import java.util.Hashtable;

public class View extends LiveObject implements ISecurable, ISecurableContainer
{
  // --------------------------------------------------------------------------
  // View Type
  // --------------------------------------------------------------------------

  public static final class Type extends LiveObject.Type
  {
    public static final class PropertyCollection extends com.cylavan.PropertyCollection
    {
      public final LiveObject.Type.CreatedByProperty CREATED_BY;
      public final LiveObject.Type.CreatedTimeProperty CREATED_TIME;
      public final LiveObject.Type.DeletedByProperty DELETED_BY;
      public final LiveObject.Type.DeletedTimeProperty DELETED_TIME;
      public final LiveObject.Type.NameProperty NAME;
      public final LiveObject.Type.DescriptionProperty DESCRIPTION;
      public final TypedResource.Type.IDProperty ID;

      public final View.Type.RootFolderIDProperty ROOT_FOLDER_ID;
      public final View.Type.PromotionStateProperty PROMOTION_STATE;
      public final View.Type.BaseConfigurationDataProperty BASE_CONFIGURATION_DATA;
      public final View.Type.BaseConfigurationTypeProperty BASE_CONFIGURATION_TYPE;
      public final View.Type.ResolvedViewProperty RESOLVED_VIEW;
      public final View.Type.ParentViewProperty PARENT_VIEW;
      public final TypedResource.Type.ProjectProperty PROJECT;
      public final LiveObject.Type.FlagsProperty FLAGS;
      public final View.Type.ShareFlagsProperty SHARE_FLAGS;
      public final View.Type.IsDeleteCompleteProperty IS_DELETE_COMPLETE;
      public final View.Type.IsPurgedProperty IS_PURGED;
      public final LiveObject.Type.WorkingFolderProperty WORKING_FOLDER;
      public final View.Type.TypeProperty TYPE;
      public final View.Type.StartDateProperty START_DATE;
      public final View.Type.EndDateProperty END_DATE;
      public final View.Type.TenantProperty TENANT;
      public final LiveObject.Type.GlobalIDProperty GLOBAL_ID;

      protected PropertyCollection(View.Type type, Property[] properties)
      {
        super(type, properties);

        // These literal names must match those in getProperty, otherwise the cast fails or the
        // wrong class is found.
        CREATED_BY = (LiveObject.Type.CreatedByProperty)find("CreatedUserID");
        CREATED_TIME = (LiveObject.Type.CreatedTimeProperty)find("CreatedTime");
        DELETED_BY = (LiveObject.Type.DeletedByProperty)find("DeletedUserID");
        DELETED_TIME = (LiveObject.Type.DeletedTimeProperty)find("DeletedTime");
        NAME = (LiveObject.Type.NameProperty)find("Name");
        DESCRIPTION = (LiveObject.Type.DescriptionProperty)find("Description");
        ID = (TypedResource.Type.IDProperty)find("ID");

        // Each cast relies on getProperty having built that exact class for the name.
        ROOT_FOLDER_ID = (RootFolderIDProperty)find(RootFolderIDProperty.NAME);
        PROMOTION_STATE = (PromotionStateProperty)find(PromotionStateProperty.NAME);
        BASE_CONFIGURATION_DATA = (BaseConfigurationDataProperty)find(BaseConfigurationDataProperty.NAME);
        BASE_CONFIGURATION_TYPE = (BaseConfigurationTypeProperty)find(BaseConfigurationTypeProperty.NAME);
        RESOLVED_VIEW = (ResolvedViewProperty)find(ResolvedViewProperty.NAME);
        PARENT_VIEW = (ParentViewProperty)find(ParentViewProperty.NAME);
        PROJECT = (TypedResource.Type.ProjectProperty)find("ProjectID");
        FLAGS = (LiveObject.Type.FlagsProperty)find("Flags");
        SHARE_FLAGS = (ShareFlagsProperty)find(ShareFlagsProperty.NAME);
        IS_DELETE_COMPLETE = (IsDeleteCompleteProperty)find(IsDeleteCompleteProperty.NAME);
        IS_PURGED = (IsPurgedProperty)find(IsPurgedProperty.NAME);
        WORKING_FOLDER = (LiveObject.Type.WorkingFolderProperty)find("WorkingFolder");

        TYPE = (TypeProperty)find(TypeProperty.NAME);
        START_DATE = (StartDateProperty)find(StartDateProperty.NAME);
        END_DATE = (EndDateProperty)find(EndDateProperty.NAME);

        TENANT = (TenantProperty)find(TenantProperty.NAME);
        GLOBAL_ID = (LiveObject.Type.GlobalIDProperty)find("GlobalID");
      }
    }

    // ------------------------------------------------------------------------
    // View Type Properties
    // ------------------------------------------------------------------------

    public static final class RootFolderIDProperty extends IntegerProperty
    {
      public static final String NAME = "RootMemberID";

      RootFolderIDProperty(View.Type type, Property.MetaData metaData)
      {
        super(type, metaData);
      }
    }

    public static final class PromotionStateProperty extends ObjectProperty
    {
      public static final String NAME = "PromotionID";

      PromotionStateProperty(View.Type propertyType, Property.MetaData metaData)
      {
        super(propertyType, metaData);
      }
    }

    public static final class BaseConfigurationDataProperty extends DateTimeProperty
    {
      public static final String NAME = "BaseConfigData";

      BaseConfigurationDataProperty(View.Type type, Property.MetaData metaData)
      {
        super(type, metaData);
      }
    }

    public static final class BaseConfigurationTypeProperty extends IntegerProperty
    {
      public static final String NAME = "BaseConfigType";

      BaseConfigurationTypeProperty(View.Type type, Property.MetaData metaData)
      {
        super(type, metaData);
      }
    }

    public static final class ResolvedViewProperty extends ObjectProperty
    {
      public static final String NAME = "ResolvedViewID";

      ResolvedViewProperty(View.Type type, Property.MetaData metaData)
      {
        super(type, metaData);
      }
    }

    public static final class ParentViewProperty extends ObjectProperty
    {
      public static final String NAME = "ParentViewID";

      ParentViewProperty(View.Type type, Property.MetaData metaData)
      {
        super(type, metaData);
      }
    }

    public static final class ShareFlagsProperty extends IntegerProperty
    {
      public static final String NAME = "ShareFlags";

      ShareFlagsProperty(View.Type type, Property.MetaData metaData)
      {
        super(type, metaData);
      }
    }

    public static final class IsDeleteCompleteProperty extends BooleanProperty
    {
      public static final String NAME = "DeleteComplete";

      IsDeleteCompleteProperty(View.Type type, Property.MetaData metaData)
      {
        // The metadata passes through BooleanProperty.fixup before the base constructor sees it.
        super(type, BooleanProperty.fixup(metaData));
      }
    }

    public static final class IsPurgedProperty extends BooleanProperty
    {
      public static final String NAME = "IsViewPurged";

      IsPurgedProperty(View.Type type, Property.MetaData metaData)
      {
        super(type, BooleanProperty.fixup(metaData));
      }
    }

    public static final class TypeProperty extends EnumeratedProperty
    {
      public static final String NAME = "Type";

      TypeProperty(View.Type type, Property.MetaData metaData)
      {
        super(type, metaData);
      }

      @Override
      protected EnumeratedValue createInstance(int id)
      {
        // Enumerated values are built from their IDs through ViewType.
        return ViewType.fromID(id);
      }

      /**
       * A null ViewType maps to null; otherwise the value is looked up by its ID.
       */
      public EnumeratedValue fromValue(ViewType value)
      {
        if (value == null)
        {
          return null;
        }
        else
        {
          return findValue(value.getID());
        }
      }

      @Override
      protected EnumeratedValue[] toEnumeratedValues(Object value)
      {
        // A ViewType argument is converted to its enumerated value before the base conversion
        // handles it.
        if (value instanceof ViewType)
        {
          value = fromValue((ViewType)value);
        }

        return super.toEnumeratedValues(value);
      }
    }

    public static final class StartDateProperty extends DateTimeProperty
    {
      public static final String NAME = "StartDate";

      StartDateProperty(View.Type type, Property.MetaData metaData)
      {
        super(type, metaData);
      }
    }

    public static final class EndDateProperty extends DateTimeProperty
    {
      public static final String NAME = "EndDate";

      EndDateProperty(View.Type type, Property.MetaData metaData)
      {
        super(type, metaData);
      }
    }

    public static final class TenantProperty extends IntegerProperty
    {
      public static final String NAME = "TenantID";

      TenantProperty(View.Type type, Property.MetaData metaData)
      {
        super(type, metaData);
      }
    }

    // ------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------

    public static final String NAME = "View";

    // ------------------------------------------------------------------------
    // View Type Initialization
    // ------------------------------------------------------------------------

    protected Type(Server server, com.cylavan.Type.MetaData metaData)
    {
      super(server, metaData);
    }

    @Override
    protected Property getProperty(Property.MetaData metaData)
    {
      String name = metaData.getInternalName();

      if (name.equals("CreatedUserID"))
        return new LiveObject.Type.CreatedByProperty(this, metaData);
      if (name.equals("CreatedTime"))
        return new LiveObject.Type.CreatedTimeProperty(this, metaData);
      if (name.equals("DeletedUserID"))
        return new LiveObject.Type.DeletedByProperty(this, metaData);
      if (name.equals("DeletedTime"))
        return new LiveObject.Type.DeletedTimeProperty(this, metaData);
      if (name.equals("Name"))
        return new LiveObject.Type.NameProperty(this, metaData);
      if (name.equals("Description"))
        return new LiveObject.Type.DescriptionProperty(this, metaData);

      if (name.equals("ID"))
        return new TypedResource.Type.IDProperty(this, metaData);
      if (name.equals(RootFolderIDProperty.NAME))
        return new RootFolderIDProperty(this, metaData);
      // The promotion state property's metadata is adjusted to refer to the server's
      // PROMOTION_STATE type.
      if (name.equals(PromotionStateProperty.NAME))
        return new PromotionStateProperty(this, ObjectProperty.fixup(metaData, getServer().getTypes().PROMOTION_STATE));
      if (name.equals(IsDeleteCompleteProperty.NAME))
        return new IsDeleteCompleteProperty(this, metaData);
      if (name.equals("Flags"))
        return new LiveObject.Type.FlagsProperty(this, metaData);
      if (name.equals(ShareFlagsProperty.NAME))
        return new ShareFlagsProperty(this, metaData);
      if (name.equals("WorkingFolder"))
        return new LiveObject.Type.WorkingFolderProperty(this, metaData);
      if (name.equals(IsPurgedProperty.NAME))
        return new IsPurgedProperty(this, metaData);
      if (name.equals(ParentViewProperty.NAME))
        return new ParentViewProperty(this, metaData);
      if (name.equals(ResolvedViewProperty.NAME))
        return new ResolvedViewProperty(this, metaData);
      if (name.equals("ProjectID"))
        return new TypedResource.Type.ProjectProperty(this, metaData);
      if (name.equals(BaseConfigurationTypeProperty.NAME))
        return new BaseConfigurationTypeProperty(this, metaData);
      if (name.equals(BaseConfigurationDataProperty.NAME))
        return new BaseConfigurationDataProperty(this, metaData);
      if (name.equals(TypeProperty.NAME))
        return new TypeProperty(this, metaData);

      if (name.equals(StartDateProperty.NAME))
        return new StartDateProperty(this, metaData);
      if (name.equals(EndDateProperty.NAME))
        return new EndDateProperty(this, metaData);

      if (name.equals(TenantProperty.NAME))
        return new TenantProperty(this, metaData);
      if (name.equals("GlobalID"))
        return new LiveObject.Type.GlobalIDProperty(this, metaData);

      // Names not matched above fall back to the base type's properties.
      return super.getProperty(metaData);
    }

    @Override
    protected com.cylavan.PropertyCollection newPropertyCollection(Property[] properties)
    {
      return new PropertyCollection(this, properties);
    }
  }

  public Type.PropertyCollection getProperties()
  {
    // The cast holds because newPropertyCollection always builds a View.Type.PropertyCollection.
    return (Type.PropertyCollection)getType().getProperties();
  }

  /**
   * Creates a child view of this view that initially shares all items with it.
   * 
   * @param name The required name of the new view.
   * @param description The required description of the new view.
   * @param rootFolder The required root folder of the view.
   * @param defaultWorkingFolder The required default working folder of the view.
   * @param baseConfiguration The starting configuration for the new view; the
   *            tip configuration if null.
   * @param isBranched Whether the view should function in a branched state.
   * @return A new View.
   */
  public View createChildViewShareAllItems(String name, String description, Folder rootFolder, String defaultWorkingFolder, ViewConfiguration baseConfiguration, boolean isBranched)
  {
    View result = new View(this, true, false, name, description, rootFolder, defaultWorkingFolder, baseConfiguration, isBranched);
    result.m_typesSharedOnCreate = new int[] { -1 };
    return result;
  }

  /**
   * Creates a child view of this view that initially shares the default items
   * with it.
   * 
   * @param name The required name of the new view.
   * @param description The required description of the new view.
   * @param rootFolder The required root folder of the view.
   * @param defaultWorkingFolder The required default working folder of the view.
   * @param baseConfiguration The starting configuration for the new view; the
   *            tip configuration if null.
   * @param isBranched Whether the view should function in a branched state.
   * @return A new View.
   */
  public View createChildViewShareDefaultItems(String name, String description, Folder rootFolder, String defaultWorkingFolder, ViewConfiguration baseConfiguration, boolean isBranched)
  {
    View result = new View(this, true, false, name, description, rootFolder, defaultWorkingFolder, baseConfiguration, isBranched);
    result.m_typesSharedOnCreate = new int[0];
    return result;
  }

  /**
   * Creates a child view of this view that initially shares no items with it.
   * 
   * @param name The required name of the new view.
   * @param description The required description of the new view.
   * @param rootFolder The required root folder of the view.
   * @param defaultWorkingFolder The required default working folder of the view.
   * @param baseConfiguration The starting configuration for the new view; the
   *            tip configuration if null.
   * @param isBranched Whether the view should function in a branched state.
   * @return A new View.
   */
  public View createChildViewShareNoItems(String name, String description, Folder rootFolder, String defaultWorkingFolder, ViewConfiguration baseConfiguration, boolean isBranched)
  {
    View result = new View(this, true, false, name, description, rootFolder, defaultWorkingFolder, baseConfiguration, isBranched);
    result.m_typesSharedOnCreate = new int[] { -2 };
    return result;
  }

  /**
   * Creates a child view of this view that initially shares the items of the
   * given types with it.
   * 
   * @param name The required name of the new view.
   * @param description The required description of the new view.
   * @param rootFolder The required root folder of the view.
   * @param defaultWorkingFolder The required default working folder of the view.
   * @param baseConfiguration The starting configuration for the new view; the
   *            tip configuration if null.
   * @param isBranched Whether the view should function in a branched state.
   * @param typesToShare The types whose items are shared between the parent and
   *            the child view. If null, the default items are shared.
   * @return A new View.
   */
  public View createChildViewShareTheseItems(String name, String description, Folder rootFolder, String defaultWorkingFolder, ViewConfiguration baseConfiguration, boolean isBranched, TypeCollection typesToShare)
  {
    // A null typesToShare falls back to the default items; an empty collection gives an empty
    // array, which also means the default items.
    Object[] types = typesToShare == null ? null : typesToShare.toArray();
    if (types != null) {
      View result = new View(this, true, false, name, description, rootFolder, defaultWorkingFolder, baseConfiguration, isBranched);
      result.m_typesSharedOnCreate = new int[types.length];
      for (int i = 0; i < types.length; i++) {
        // Every element must be a com.cylavan.Type, or the cast throws ClassCastException after
        // the view has already been constructed.
        result.m_typesSharedOnCreate[i] = ((com.cylavan.Type)types[i]).getClassID();
      }
      return result;
    }
    else {
      return createChildViewShareDefaultItems(name, description, rootFolder, defaultWorkingFolder, baseConfiguration, isBranched);
    }
  }

  // ------------------------------------------------------------------------
  // View Initialization
  // ------------------------------------------------------------------------

  View(Server server, Project project, TypedResource.TypedResource_Data data)
  {
    super(server.getTypes().VIEW, data);
    intiialize();
    setServer(server);
    setProject(project);
    // The view ID is set only when data carries an "ID" value; otherwise it stays as set by
    // intiialize.
    if (data != null && data.hasValueForName("ID"))
      setViewID(data.getID());
  }

  View(Server server, Project project, int viewID, String name, String description)
  {
    this(server, project, viewID, name, description, ViewConfiguration.createTip());
  }

  public View(View parentView, boolean shareItems, boolean readonly, String name, String description, Folder rootFolder, String webLM, ViewConfiguration baseConfiguration, boolean isBranched)
  {
    // The this(...) call must come first, so parentView is guarded with ternaries; a null parent
    // yields a null server, and the private constructor throws IllegalArgumentException before the
    // checks below run.
    this(parentView == null ? null : parentView.getProject().getServer(), parentView == null ? null : parentView.getProject(), -1, name, description, ViewConfiguration.createTip());

    if (parentView == null || name == null || description == null || rootFolder == null || webLM == null)
      throw new IllegalArgumentException();

    m_bIsNew = true;
    // A null baseConfiguration means the tip configuration.
    m_configForCreate = baseConfiguration == null ? ViewConfiguration.createTip() : baseConfiguration;

    m_parentView = parentView;
    m_bIsVariantView = shareItems;
    m_bIsROView = readonly;
    // Only the root folder's ID is kept; the Folder reference is cleared on the next line.
    m_nRootFolderID = rootFolder.getCommandVMID();
    setRootFolder(null);
    m_defaultWorkingFolder = webLM;
    m_bIsBranched = isBranched;
  }

  /**
   * Creates a new variant, branched child view of the given view, based on the
   * tip configuration.
   * 
   * @param parentView The view from which to create a child
   * @param name a name for the new view
   * @param description a description for the new view
   * @param webLM the default working folder for the new view
   */
  public View(View parentView, String name, String description, String webLM)
  {
    // A null parentView gives a null server here, which the private constructor rejects with
    // IllegalArgumentException; that is why the check below leaves parentView out.
    this(parentView == null ? null : parentView.getServer(), parentView == null ? null : parentView.getProject(), -1, name, description, ViewConfiguration.createTip());
    if (name == null || description == null || webLM == null)
      throw new IllegalArgumentException();

    m_bIsNew = true;
    m_configForCreate = ViewConfiguration.createTip();

    m_parentView = parentView;
    m_bIsVariantView = true;
    m_bIsROView = false;
    m_nRootFolderID = -1;
    setRootFolder(null);
    m_defaultWorkingFolder = webLM;
    m_bIsBranched = true;
  }

  public View(View view, ViewConfiguration config)
  {
    // super must be called first, so the ternaries only keep this expression from dereferencing a
    // null view; the real argument check follows.
    super(view == null ? null : view.getServer().getTypes().VIEW, new TypedResource.TypedResource_Data(view == null ? null : view.getServer().getTypes().VIEW.getTypeData()));

    if (view == null || config == null)
      throw new IllegalArgumentException();

    intiialize();
    // The copy takes the view's identity, parent and derived views, but uses the given config in
    // place of the view's own.
    init(view.getServer(), view.getProject(), view.getViewID(), view.getName(), view.getDescription(), config, view.getParentView(), view.getDerivedViews());
    setFullName(view.getFullName());

    // This is registered with the project only after init has opened its view session.
    view.getProject().cacheRolledBackView(this, config, false);
  }

  /**
   * The session is opened with view ID 0 and the requested viewID is applied only afterwards, so
   * openViewSession never sees the caller's ID.
   */
  private View(Server server, Project project, int viewID, String name, String description, ViewConfiguration baseConfiguration)
  {
    super(server == null ? null : server.getTypes().VIEW, new TypedResource.TypedResource_Data(server == null ? null : server.getTypes().VIEW.getTypeData()));

    if (server == null)
      throw new IllegalArgumentException();

    intiialize();
    init(server, project, 0, name, description, baseConfiguration, null, null);
    setViewID(viewID);
  }

  private void init(Server server, Project project, int viewID, String name, String description, ViewConfiguration baseConfiguration, View parent, View[] children)
  {
    setServer(server);
    setProject(project);
    setViewID(viewID);
    setInitialName(name);
    setInitialDescription(description);
    setConfiguration(baseConfiguration);
    setParentView(parent);
    setDerivedViews(children);
    setRootFolder(null);
    // The session is opened last, after server, project, ID, names and configuration are set.
    server.openViewSession(this, viewID);
  }

  @Override
  public Object getValue(Property property) throws NoSuchPropertyException
  {
    final Object defaultResult = getDefaultValue(property);
    Object value = defaultResult;

    // The default value must be an Integer for an ObjectProperty and an int[] for an
    // ObjectArrayProperty, otherwise the cast throws ClassCastException; getProject() must be set.
    if (property instanceof ObjectProperty)
    {
      value = transformTRV((ObjectProperty)property, getProject().getServer(), (Integer)defaultResult);
    }
    else if (property instanceof ObjectArrayProperty)
    {
      value = transform((ObjectArrayProperty)property, getProject().getServer(), (int[])defaultResult);
    }

    return value;
  }

  @Override
  Object getDefaultValue(Property property)
  {
    if (property == null)
      return null;

    Object value = null;

    final int pid = property.getID();

    // Pending values in m_newData take precedence over the cache, and reading them never triggers
    // a server fetch.
    final TypedResource.TypedResource_Data data = m_newData;

    if (data != null && data.hasValueForPid(pid))
    {
      value = data.get(data.indexForPid(pid));
      value = property.toValue(value);
    }
    else
    {
      // Properties are fetched when the value is not loaded yet, or when the view was discarded
      // but not deleted, so the cache is not trusted after a discard.
      final boolean populateRequired = !hasValue(property.getName()) || (m_bDiscarded && !isDeleted());
      if (populateRequired)
        retrieveProperties();

      value = getCacheData().getByPid(pid);
      value = property.toValue(value);
    }

    return value;
  }

  @Override
  public Object setValue(Property property, Object value) throws NoSuchPropertyException, ClassCastException
  {
    if (property == null)
      throw new IllegalArgumentException();

    final String name = property.getName();

    // On a new view, properties that view creation does not set are remembered so they can be
    // applied later; Hashtable.put rejects a null value with NullPointerException.
    if (m_bIsNew)
    {
      if (false == isSetOnViewCreate(name))
      {
        m_unsavedNewProperties.put(name, value);
      }
    }

    // The base setValue runs under the cached object's lock, so it is serialized with other code
    // that locks that object.
    synchronized (getCachedObject())
    {
      return super.setValue(property, value);
    }
  }

  @Override
  Object setByPropertyID(int pid, Object value) throws NoSuchPropertyException, ClassCastException
  {
    Property property = getType().getProperties().find(pid);

    // If thrwNSPE returns instead of throwing, setValue below rejects the null property with
    // IllegalArgumentException.
    if (property == null)
      new ProtocolException.CommandExceptionEx().thrwNSPE(getType().getName(), pid);

    return setValue(property, value);
  }

  // ------------------------------------------------------------------------
  // Population
  // ------------------------------------------------------------------------

  /**
   * Populates the view's properties if they are not populated yet.
   * 
   */
  public void populate()
  {
    // Once populated this does nothing; use refresh() to reload from the server.
    if (m_bPopulated)
      return;

    retrieveProperties();
  }

  /**
   * Determines if this view needs to be refreshed with the state of the view on
   * the server
   * 
   * @return true if the view needs to be refreshed, otherwise false
   */
  public boolean isRefreshRequired()
  {
    // A new view always needs a refresh, as does one that has not been populated yet.
    return isNew() || !m_bPopulated || getCache().isRefreshRequired(this);
  }

  public void refresh()
  {
    if (isRefreshRequired())
      refreshCache();
  }

  // ------------------------------------------------------------------------
  // General View Modifiers
  // ------------------------------------------------------------------------

  public View copy()
  {
    // Mode 3 includes bit 2 (3 & 2 = 2), so the public copy populates an accessible view before
    // copying.
    return copy(3);
  }

  View copy(int mode)
  {
    // bit 2 asks for the properties to be populated before copying
    if ((mode & 2) != 0 && isAccessible())
      populate();

    // No data is passed, so the copy gets its view ID from copyInto and not from data.
    View result = new View(this.m_project.getServer(), this.m_project, null);
    copyInto(result);
    return result;
  }

  @Override
  void copyInto(TypedResource resource)
  {
    View view = (View)resource;

    super.copyInto(view);

    // Configuration, cache managers, labels and the item ID map are shared by reference; the
    // creation settings such as m_configForCreate, m_bIsVariantView and m_typesSharedOnCreate are
    // not assigned here.
    view.m_bIsNew = m_bIsNew;
    view.m_nViewID = m_nViewID;
    view.setDerivedViews(getDerivedViews());
    view.m_fullName = m_fullName;
    view.m_sRootDir = m_sRootDir;
    view.m_sOverrideRootDir = m_sOverrideRootDir;
    view.m_rootFolder = m_rootFolder;
    view.m_parentView = m_parentView;
    view.m_bDiscarded = m_bDiscarded;
    view.m_config = m_config;
    view.m_promotionModel = m_promotionModel;
    view.m_ItemIDsByType = m_ItemIDsByType;
    view.m_viewCacheManager = m_viewCacheManager;
    view.m_viewConfigCacheManager = m_viewConfigCacheManager;
    view.m_labels = m_labels;
    view.m_activeLabels = m_activeLabels;
    view.m_bPopulated = m_bPopulated;

    // The pending properties are copied into a new Hashtable so changes on the copy do not affect
    // this view; when this view has none, the copy's map is left as its constructor set it.
    if (m_unsavedNewProperties != null)
    {
      view.m_unsavedNewProperties = new Hashtable();
      // The keys are snapshot into an array before iterating over them.
      final Object[] names = m_unsavedNewProperties.keySet().toArray();
      for (int i = 0; i < names.length; i++)
      {
        final Object name = names[i];
        final Object value = m_unsavedNewProperties.get(name);
        view.m_unsavedNewProperties.put(name, value);
      }
    }
  }

  public boolean isEqualTo(View view)
  {
    if (this == view)
      return true;

    if (view == null)
      return false;

    // Both views are populated before comparing, which can contact the server; the identity check
    // above avoids that.
    populate();
    view.populate();

    return getTypedResourceData().isEqualTo(view.getTypedResourceData());
  }

  // ------------------------------------------------------------------------
  // Attributes
  // ------------------------------------------------------------------------

  /**
   * Retrieves whether this view is a reference view or not.
   * 
   * @return Returns true if the view is a reference view; otherwise - false.
   */
  public boolean isReference()
  {
    verifyAccessRights();
    // A disconnected server always reports false, whatever the stored flags say.
    if (!getServer().isConnected())
      return false;
    // Only bit 0 of FLAGS is tested: flags 5 gives 5 & 1 = 1, true; flags 4 gives 0, false.
    return ((getIntegerValue(getProperties().FLAGS) & 1) == 1);
  }

  // ------------------------------------------------------------------------
  // Nested Types
  // ------------------------------------------------------------------------

  private static abstract class FolderUpdateAdapter implements FolderUpdateListener
  {
    public void folderAdded(FolderUpdateEvent event)
    {
    }

    public void folderChanged(FolderUpdateEvent event)
    {
    }

    public void folderMoved(FolderUpdateEvent event)
    {
    }
  }

  private static final class FolderUpdateAdapterEx extends FolderUpdateAdapter
  {
    private final View m_view;

    FolderUpdateAdapterEx(View view)
    {
      m_view = view;
    }

    public void folderRemoved(FolderUpdateEvent event)
    {
      Folder folder = event.getOldFolder();
      Object[] array = folder.getProject().getServer().getTypes().toArray();

      for (int i = 0; i < array.length; i++)
      {
        com.cylavan.Type type = (com.cylavan.Type)array[i];
        if (type instanceof Item.Type)
        {
          // Only types already populated in the removed folder produce events, so listing its
          // items here does not require populating types that were never loaded.
          boolean populatedFolder = folder.isPopulated((Item.Type)type);

          if (populatedFolder) {
            com.cylavan.Type updatableType = type;
            ItemEventNotifier notifier = m_view.getItemNotifier(updatableType, false);
            // With no notifier for the type, nothing fires for it.
            if (notifier != null)
            {
              Object[] removedArray = folder.getItems((Item.Type)updatableType).toArray();
              for (int r = 0; r < removedArray.length; r++)
              {
                Item removedItem = (Item)removedArray[r];
                // The event carries the removed item and no new item.
                notifier.itemRemoved(new ItemUpdateEvent(removedItem, null));
              }
            }
          }
        }
      }
    }
  }

  protected int m_nViewID;
  private Project m_project;
  private String m_fullName;
  private String m_sRootDir;
  private String m_sOverrideRootDir;
  private Folder m_rootFolder;
  private boolean m_bPopulated;
  private boolean m_bDiscarded;
  protected ViewConfiguration m_config;
  private PromotionModel m_promotionModel;
  private Variant.TSHashMap m_ItemIDsByType;

  /**
   * Cache Managers
   */
  protected View_CacheManager m_viewCacheManager;
  private ViewConfiguration_CacheManager m_viewConfigCacheManager;
  private Label_CacheRefCollection m_labels;
  private Label_CacheRefCollection m_activeLabels;
  private View m_parentView;
  private ViewConfiguration m_configForCreate;

  private boolean m_bIsVariantView;
  private boolean m_bIsROView;
  private int m_nRootFolderID;
  private String m_defaultWorkingFolder;
  private boolean m_bIsBranched;


  /**
   * Class IDs of the item types shared with the parent view when this view is
   * created; { -1 } shares all items, { -2 } none, and an empty array the
   * default items.
   */
  int[] m_typesSharedOnCreate;

  /**
   * Properties set on a new view that are not set on view creation
   */
  private Hashtable m_unsavedNewProperties;
}
