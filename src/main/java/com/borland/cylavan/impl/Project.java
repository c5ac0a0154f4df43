package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.File_CmdStartGoNative;
import com.borland.cylavan.impl._private_.ForeignArchiveManager;
import com.borland.cylavan.impl._private_.PVCSManager;
import com.borland.cylavan.impl._private_.ProjectEvent_Marshaler;
import com.borland.cylavan.impl._private_.Project_Cache;
import com.borland.cylavan.impl._private_.Project_Cmd_Create;
import com.borland.cylavan.impl._private_.Project_Cmd_Delete;
import com.borland.cylavan.impl._private_.Project_Cmd_GetViews;
import com.borland.cylavan.impl._private_.Project_Cmd_SetProperties;
import com.borland.cylavan.impl._private_.SecurityAccess;
import com.borland.cylavan.impl._private_.ServerComponentInfo;
import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl._private_.VSSManager;
import com.borland.cylavan.impl._private_.ViewEvent_Marshaler;
import com.borland.cylavan.impl._private_.View_CacheRefCollection;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Project extends SimpleTypedResource implements ISecurableObject, ISecurableContainer {

    private static final String EMPTY_STRING = "";

    static final int SCOPE_SELF           = 1;
    static final int SCOPE_ALLPROPERTIES  = 2;
    static final int SCOPE_DEFAULT        = SCOPE_SELF|SCOPE_ALLPROPERTIES;

    private ViewEvent_Marshaler m_viewEventMarshaler = null;

    //If a foreign archive manager was used for project creation it is placed here.
    private ForeignArchiveManager m_FAManager = null;

    private Server    m_server;
    private boolean   m_bPopulated             = false;
    private boolean   m_bDiscarded             = false;
    private String    m_description            = EMPTY_STRING;
    private boolean   m_bUseMail               = false;
    private boolean   m_isNew                  = false;
    private boolean   m_isDeleted              = false;
    private int       m_nCompaction            = 0;
    private int       m_nEncryption            = 0;
    private String    m_rootDirectory          = EMPTY_STRING;
    private int       m_nProjectType           = 0;
    private String    m_configSource1          = EMPTY_STRING;
    private String    m_configSource2          = EMPTY_STRING;
    private Folder    m_folderTree;
    private Hashtable m_unsavedNewProjectProperties = new Hashtable();
    private boolean   m_bRetrievingProperties  = false;
    private View_CacheRefCollection m_views = null;

    public Project(Server server, String name, String description, int compaction,
        int encryption, boolean useMail,
        String rootDirectory, int projectType, String projectPassword,
        String configSource1, String configSource2)
    {
        super(Project.getType(server), newData(server));
        m_server = server;

        setName(name);
        setDescription(description);
        setExpandKeywords(false);
        setKeywordExpansionFileExtensions(EMPTY_STRING);
        setMailUsed(useMail);

        //Save parameters that might be needed for later processing.
        m_description = description;
        m_nCompaction = compaction;
        m_nEncryption = encryption;
        m_bUseMail = useMail;
        m_rootDirectory = rootDirectory;
        m_nProjectType = projectType;
        m_configSource1 = configSource1;
        m_configSource2 = configSource2;

        //The project is not yet in the database.
        m_isNew = true;

        //Remember the password if the CM source is password protected
        m_server.setForeignPasswordExplicit(m_configSource1, m_nProjectType, projectPassword);

        //Only foreign project types are accepted here; pick the matching archive manager.
        if (projectType == 0)
        {
            String typesList = Res.formatKey(Res.LIST_FMT,new Object[] {"PropertyEnums.PROJECT_TYPE_PVCS", "PropertyEnums.PROJECT_TYPE_VISUAL_SOURCESAFE"});
            throw new IllegalArgumentException(Res.formatKey(Res.FOREIGN_PROJECT_TYPE_EXPECTED_FMT, new Object[] {typesList}));
        }
        else if (projectType == 1)
            m_FAManager = new PVCSManager(server, name, server.getMyUserAccount().getName(), projectPassword, m_configSource1, m_rootDirectory, m_configSource2);
        else if (projectType == 2)
            m_FAManager = new VSSManager(server, name, server.getMyUserAccount().getName(), projectPassword, m_configSource1, m_rootDirectory, m_configSource2);
        if (m_FAManager == null)
            Assert.internalError("Project.Project(), getProjectType()="+m_nProjectType);
        // The folder tree to create comes from the foreign archive manager's root folder, not from
        // the caller.
        m_folderTree = m_FAManager.getRootFolder();
    }

    /**
     * This constructor is used when a new project is being moved (copied) to a database.
     */
    public Project(Server server, String name,
        String rootDirectory, Folder folderTree)
    {
        super(Project.getType(server), newData(server));

        // The tree is checked before any state is set, so a folder already owned by a project
        // fails the constructor outright.
        verifyIsNew(folderTree);

        m_server = server;

        //Save parameters that might be needed for later processing.
        setName(name);
        setDescription(EMPTY_STRING);
        setExpandKeywords(false);
        setKeywordExpansionFileExtensions(EMPTY_STRING);
        setMailUsed(false);
        m_rootDirectory = rootDirectory;

        //Ensure that there is folder tree to move.
        if (folderTree == null)
        {
            m_folderTree = new Folder(server);
            m_folderTree.setName(name);
        }
        else
            m_folderTree = folderTree;

        //The project is not yet in the database.
        m_isNew = true;
    }

    /**
     * Ensures that the content is new and that it is not part of another project.
     */
    private void verifyIsNew(Folder folder)
    {
        // The whole subtree is walked, and the first folder that is not new throws.
        if (folder != null)   //No folder is OK.
        {
            if (!folder.isNew())
            {
                String str = Res.getString(ResIDs.FOLDER_BELONGS_TO_ANOTHER_PROJECT);
                throw new IllegalArgumentException(str);
            }

            //Check all folders below this folder.
            Folder[] subFolders = folder.getSubFolders();
            for (int i=0; i<subFolders.length; i++)
                verifyIsNew(subFolders[i]);
        }
    }

    public void populate()
    {
        if (!m_bPopulated)
            retrieveProperties();
    }

    public boolean isRefreshRequired()
    {
        // A new project has nothing on the server to refresh from. One never populated always
        // needs a load; otherwise the project cache decides.
        if (isNew())
            return false;
        else if (!m_bPopulated)
            return true;
        else
        {
            Vector projects = new Vector();
            projects.addElement(this);
            return getCache().isRefreshRequired(projects);
        }
    }

    public void refresh()
    {
        if (isRefreshRequired())
            refreshCache();
    }

    public Project copy()
    {
        return copy(SCOPE_DEFAULT);
    }

    /**
     * Exists for internal use only.
     * Preserves all data not contained in the typed resource data object.
     */
    Project copy(int copyFlags)
    {
        // Only flags with the SCOPE_ALLPROPERTIES bit (2 or 3) fetch server values first;
        // SCOPE_SELF alone copies just what is already loaded.
        if ((copyFlags & SCOPE_ALLPROPERTIES) != 0)
            populate();

        //Copy all data in the base class.
        Project p = new Project(m_server, null);
        super.copyInto(p);

        //Copy all data in this class.
        p.m_bPopulated               = m_bPopulated;
        p.m_bDiscarded               = m_bDiscarded;
        p.m_description              = m_description;
        p.m_bUseMail                 = m_bUseMail;
        p.m_isNew                    = m_isNew;
        p.m_nCompaction              = m_nCompaction;
        p.m_nEncryption              = m_nEncryption;
        p.m_rootDirectory            = m_rootDirectory;
        p.m_nProjectType             = m_nProjectType;
        p.m_configSource1            = m_configSource1;
        p.m_configSource2            = m_configSource2;
        // The folder tree and the view collection are shared with the copy, and m_FAManager and
        // the event marshaler are not carried over.
        p.m_folderTree               = m_folderTree;  //shared, not a deep copy.
        p.m_views                    = m_views;
        if (m_unsavedNewProjectProperties != null)
        {
            // The copy gets its own map holding the same key and value references, so adding or
            // removing entries on one project does not affect the other.
            p.m_unsavedNewProjectProperties = new Hashtable();
            Enumeration it = m_unsavedNewProjectProperties.keys();
            while (it.hasMoreElements())
            {
                Object key = it.nextElement();
                Object value = m_unsavedNewProjectProperties.get(key);
                p.m_unsavedNewProjectProperties.put(key, value);
            }
        }

        return p;
    }

    public boolean isEqualTo(Project other)
    {
        if (other == null)
            return false;
        else
        {
            populate();
            other.populate();
            return getTypedResourceData().isEqualTo(other.getTypedResourceData());
        }
    }

    public Object getValue(String key)
        throws NoSuchPropertyException
    {
        return getValue(getType().propertyForName(key));
    }

    public Object getValue(Property prop)
        throws NoSuchPropertyException
    {
        //Provide lazy initialization.
        if (!hasValue(prop.getName()) || m_bDiscarded)
            retrieveProperties();

        return super.getValue(prop);
    }

    public Object setValue(String key, Object newValue)
        throws NoSuchPropertyException, ClassCastException
    {
        return setValue(getType().propertyForName(key), newValue);
    }

    public Object setValue(Property prop, Object newValue)
        throws NoSuchPropertyException, ClassCastException
    {
        String propName = prop.getName();

        //Properties not sent by the create command are kept and sent after the project is created.
        if (m_isNew && !isSetOnProjectCreate(propName))
            m_unsavedNewProjectProperties.put(propName, newValue);

        return super.setValue(prop, newValue);
    }

    public Object setByPropertyID(int pid, Object newValue)
        throws NoSuchPropertyException, ClassCastException
    {
        Property p = getType().propertyForPID(pid);
        if (p == null)
            throw new NoSuchPropertyException(getType().getName(), pid);
        return setValue(p, newValue);
    }

    public boolean hasPermission(int requestedPermissions)
    {
        return SecurityAccess.objectAccessTest(
            getServer(),
            getAccessibleView(),
            getType().getClassID(),
            getID(),
            requestedPermissions);
    }

    public boolean hasPermission(int permissions, String classID)
    {
        return hasPermission(permissions, getServer().typeForName(classID));
    }

    public boolean hasPermission(int permissions, Type type)
    {
        return SecurityAccess.containerAccessTest(
            getServer(),
            getAccessibleView(),
            2,
            -1,
            type.getName(),
            permissions);
    }

    public ACE[] getContainerLevelACL(String type)
    {
        return getContainerLevelACL(getServer().typeForName(type));
    }

    public ACE[] getContainerLevelACL(Type type)
    {
        return SecurityAccess.getContainerLevelACL(
            getServer(),
            getAccessibleView(),
            2,
            -1,
            type.getName());
    }

    public void setContainerLevelACL(ACE[] acl, String type)
    {
        setContainerLevelACL(acl, getServer().typeForName(type));
    }

    public void setContainerLevelACL(ACE[] acl, Type type)
    {
        SecurityAccess.setContainerLevelACL(
            getServer(),
            getAccessibleView(),
            2,
            -1,
            type.getName(),
            acl);
    }

    public boolean equals(Object obj)
    {
        boolean retVal = ((obj != null)  &&  (obj instanceof Project));
        if (retVal)
        {
            Project other = (Project) obj;
            // Identity is the server plus the project ID; other properties are not compared.
            retVal = getServer().equals(other.getServer()) && (getID() == other.getID());
        }
        return retVal;
    }

    public int hashCode()
    {
        // This matches equals(): for example, a server hash of 10 and ID 5 give 10 * 37 + 5 = 375.
        int b = getServer().hashCode();
        int id = getID();
        return b * 37 + id;
    }

    public void discard()
    {
        // ID and name are read before the data is dropped, because afterwards getValue() would
        // trigger a retrieval. They are then written straight back into the cache data so a later
        // lazy load can still find this project.
        int id = getID();
        String oldName = getName();
        m_bPopulated = false;
        m_bDiscarded = true;
        m_newData = null;
        getCache().discard(id);
        setCachedObject(null);
        // setID() with any value other than -1 also clears m_isNew.
        setID(id);
        // Writing the name through setNameNoPopulate() skips setValue(), so nothing lands in the
        // unsaved-properties map.
        setNameNoPopulate(oldName);
        m_unsavedNewProjectProperties.clear();
    }

    /**
     * Exists for internal use only.
     * Updates the project on the server.
     */
    public void update()
    {
        boolean hasForeignArchives = false;

        if (isNew())
        {
            // createProject() clears m_isNew, so the setValue() calls in the replay below no
            // longer write into the map being enumerated.
            createProject();

            //Take care of unsaved properties.
            if (!m_unsavedNewProjectProperties.isEmpty())
            {
                Enumeration it = m_unsavedNewProjectProperties.keys();
                while (it.hasMoreElements())
                {
                    String name = (String)it.nextElement();
                    setValue(getType().propertyForName(name), m_unsavedNewProjectProperties.get(name));
                }
                // The replayed values only reach the server through this second update; the map is
                // cleared afterwards, not before.
                updateProject();
                m_unsavedNewProjectProperties.clear();
            }

            //If there is a foreign archive manager registered then the foreign archives are added below.
            if (m_FAManager != null)
                hasForeignArchives = true;
        }
        else
            updateProject();
        // The foreign-archive decision is taken above while m_FAManager is known to be needed. The
        // archives are added last, after the project is cached, no longer new and has released its
        // folder tree.
        setCachedObject(getTypedResourceData());
        m_newData = null;

        //Project fixup is complete so release the dependencies.
        m_folderTree = null;
        m_isNew = false;

        if (hasForeignArchives)
            m_FAManager.addForeignArchives(this);
    }

    public void remove()
    {
        Project_Cmd_Delete command = new Project_Cmd_Delete();
        Server server = getServer();
        // The delete runs in the session of an accessible view. Afterwards the project is marked
        // deleted, its folder tree is released and the cached ID list is flagged as modified.
        command.execute(
            server.useConnection(),
            server.getSession().getID(),
            server.getViewSession(getAccessibleView()).getID(),
            0);
        markDeleted();
        m_folderTree = null;
        getCache().setIDsModified();
    }

    public void markDeleted()
    {
        m_isDeleted = true;
    }

    public void markDeleted(boolean b, boolean f)
    {
        m_isDeleted = b;
    }

    public boolean isDeleted()
    {
        return m_isDeleted;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer(200);
        // The description goes on a new line using the platform's line separator.
        String crlf = System.getProperty("line.separator");
        sb.append("Project name: ");
        sb.append(getName());
        sb.append(", ID: ");
        sb.append(getID());
        sb.append(", keyword expansion=");
        sb.append(isExpandKeywords());
        sb.append(crlf);
        sb.append("description: ");
        sb.append(getDescription());
        return sb.toString();
    }

    public boolean isNew()
    {
        return m_isNew;
    }

    public View getDefaultView()
    {
        // The first view returned is taken as the default; an empty list is an internal error.
        View[] views = getViews();
        if (views.length <= 0)
            Assert.internalError("Project.getDefaultView(), views.length="+views.length);
        return views[0]; //The default view is the first one.
    }

    public int getID()
    {
        return (Integer) getValue(getType().propertyForName("ID"));
    }

    public String getDescription()
    {
        return getStringValue(getType().propertyForName("Description"));
    }

    public void setDescription(String newValue)
    {
        setValue(getType().propertyForName("Description"), newValue);
    }

    public boolean isExpandKeywords()
    {
        // Boolean flags are stored as Integer 1 or 0, and only 1 reads as true.
        return getIntegerValue(getType().propertyForName("UseKeywords")) == 1;
    }

    public void setExpandKeywords(boolean newValue)
    {
        setValue(getType().propertyForName("UseKeywords"), new Integer(newValue ? 1 : 0));
    }

    public boolean isRequireLockForCheckin()
    {
        return getIntegerValue(getType().propertyForName("RequireLockForCheckin")) == 1;
    }

    public void setRequireLockForCheckin(boolean newValue)
    {
        setValue(getType().propertyForName("RequireLockForCheckin"), new Integer(newValue ? 1 : 0));
    }

    public boolean isForceCheckinReason()
    {
        return getIntegerValue(getType().propertyForName("ForceCheckinReason")) == 1;
    }

    public void setForceCheckinReason(boolean newValue)
    {
        setValue(getType().propertyForName("ForceCheckinReason"), new Integer(newValue ? 1 : 0));
    }

    public String getConfigSource1()
    {
        return getStringValue(getType().propertyForName("ConfigSource1"));
    }

    public String getConfigSource2()
    {
        return getStringValue(getType().propertyForName("ConfigSource2"));
    }

    public DateTime getCreatedTime()
    {
        return getDateTimeValue(getType().propertyForName("CreatedTime"));
    }

    public int getCreatedBy()
    {
        return getIntegerValue(getType().propertyForName("CreatedUserID"));
    }

    public Server getServer()
    {
        return m_server;
    }

    public String getKeywordExpansionFileExtensions()
    {
        return getStringValue(getType().propertyForName("KWFileExt"));
    }

    public void setKeywordExpansionFileExtensions(String newValue)
    {
        setValue(getType().propertyForName("KWFileExt"), newValue);
    }

    public int getProjectType()
    {
        return getIntegerValue(getType().propertyForName("ProjectType"));
    }

    public void goNative()
    {
        // Refreshing first makes the project type read below come from the server.
        refresh();

        //Just return if already native.
        if (getProjectType() == 0)
            return;

        //Initiate replacement of foreign archives with native files.
        int component = getServer().getComponentID(ServerComponentInfo.FILE);
        File_CmdStartGoNative command = new File_CmdStartGoNative(getServer(), getDefaultView(), component);
        command.execute();
        // A command that does not complete successfully is reported as a conversion already under
        // way.
        if (!command.isOK())
            throw new IllegalStateException(Res.getString(Res.FOREIGN_CONVERSION_ALREADY_IN_PROGRESS));
    }

    public boolean isMailUsed()
    {
        return getIntegerValue(getType().propertyForName("Mail")) == 1;
    }

    public String getName()
    {
        return getStringValue(getType().propertyForName("Name"));
    }

    public void setName(String newValue)
    {
        setValue(getType().propertyForName("Name"), newValue);
    }

    public View[] getViews()
    {
        // If the View type doesn't know how many properties it has then
        // the bulk ref-collection operation won't be able to find the properties.
        // Initialize the type instance before proceeding.
        getServer().typeForName("View").ensureProperties();

        View_CacheRefCollection rc = getViewCollection();
        rc.refreshViews();
        Vector refs = rc.getRefs();
        // Each element is item.copy(1) rather than the collection's own instance.
        View[] views = new View[refs.size()];
        int i = 0;
        for (Enumeration it=refs.elements(); it.hasMoreElements(); )
        {
            View item = (View) it.nextElement();
            views[i++] = item.copy(1);
        }

        //Query the access ID of each view up to the first accessible one.
        for (i=0; i<views.length; i++)
        {
            if (views[i].getIdForAccessCheck() != -1)
                break;
        }
        return views;
    }

    /**
     * Sets the item types that new views of this project show by default. Null or an empty array
     * means every item type.
     */
    public void setDefaultItemTypes(Type[] types)
    {
        int[] classIDs = new int[types == null ? 0 : types.length];
        for (int i = 0; i < classIDs.length; i++)
            classIDs[i] = types[i].getClassID();
        setValue(getType().propertyForName("DefaultTypes"), classIDs);
    }

    /**
     * The item types that new views of this project show by default, or null for every item type.
     */
    public Type[] getDefaultItemTypes()
    {
        int[] classIDs = (int[]) getValue(getType().propertyForName("DefaultTypes"));
        // A missing array, an empty array, or a first entry of -1 all mean every item type.
        if (classIDs == null || classIDs.length <= 0 || classIDs[0] == -1)
            return null;
        Type[] types = new Type[classIDs.length];
        for (int i = 0; i < types.length; i++)
            types[i] = getServer().typeForClassID(classIDs[i]);
        return types;
    }

    /**
     * Return only the views to which the user has access.
     */
    public View[] getAccessibleViews()
    {
        View_CacheRefCollection rc = getViewCollection();
        rc.refreshViews();
        Vector refs = rc.getRefs();
        Vector accessibleViews = new Vector();
        for (Enumeration it=refs.elements(); it.hasMoreElements(); )
        {
            View item = (View) it.nextElement();
            if (item.getIdForAccessCheck() != -1)
                accessibleViews.addElement(item);
        }

        View[] views = new View[accessibleViews.size()];
        int i = 0;
        for (Enumeration it=accessibleViews.elements(); it.hasMoreElements(); )
        {
            View item = (View) it.nextElement();
            views[i++] = item.copy(1);
        }

        return views;
    }

    public ACE[] getACL()
    {
        return SecurityAccess.getContainerACL(getServer(), getAccessibleView(), 2, -1);
    }

    public void setACL(ACE[] acl)
    {
        SecurityAccess.setContainerACL(getServer(), getAccessibleView(), 2, -1, acl);
    }

    public void addProjectListener(ProjectListener listener)
    {
        getProjectEventMarshaler().addListener(listener, this);
    }

    public void removeProjectListener(ProjectListener listener)
    {
        getProjectEventMarshaler().removeListener(listener, this);
    }

    /**
     * Exists for internal use only.
     */
    ProjectEvent_Marshaler getProjectEventMarshaler()
    {
        return getServer().getProjectEventMarshaler();
    }

    public void addViewListener(ViewListener listener)
    {
        getViewEventMarshaler().addListener(listener, null);
    }

    public void removeViewListener(ViewListener listener)
    {
        getViewEventMarshaler().removeListener(listener, null);
    }

    /**
     * Exists for internal use only.
     */
    ViewEvent_Marshaler getViewEventMarshaler()

    {
        // The marshaler is created lazily under this object's lock and at most once per project;
        // later calls return the same instance.
        if (m_viewEventMarshaler == null)
        {
            synchronized (this)
            {
                if (m_viewEventMarshaler == null)
                    m_viewEventMarshaler = new ViewEvent_Marshaler(this);
            }
        }
        return m_viewEventMarshaler;
    }

    //---------------------------------------------------------------------
    // Friend members
    //---------------------------------------------------------------------

    /**
     * Exists for internal use only.
     */
    Project(Server server, TypedResource_Data data)
    {
        super(getType(server), data);
        m_server = server;
    }

    /**
     * Exists for internal use only.
     */
    Project(Server server, String name, int projectID)
    {
        super(getType(server), newData(server));
        setID(projectID);
        setNameNoPopulate(name);
        m_server = server;
    }

    /**
     * Exists for internal use only.
     */
    private View getAccessibleView()
    {
        // Every security call below goes through this method and so costs one server fetch of the
        // view list.
        return findAccessibleView();
    }

    /**
     * Exists for internal use only.
     */
    public int getViewSessionID()
    {
        //Use a cached view session if possible.
        Server server = getServer();
        // A view that is accessible and already has a session is preferred, so no new session is
        // opened.
        View_CacheRefCollection rc = getViewCollection();
        Vector refs = rc.getRefs();
        for (Enumeration it=refs.elements(); it.hasMoreElements(); )
        {
            View view = (View)it.nextElement();
            if ((view.getIdForAccessCheck() != -1) && server.hasViewSession(view, view.getID()))
                return server.getViewSession(view, false).getID();
        }

        //No cached session; find any accessible view.
        View view = findAccessibleView();
        // The view from findAccessibleView() may not be accessible when none is. The result is 0
        // only when the project has no views at all.
        if (view != null)
        {
            if (!server.hasViewSession(view, view.getID()))
                view.refresh();
            return server.getViewSession(view, false).getID();
        }

        return 0;
    }

    private View_CacheRefCollection getViewCollection()
    {
        // The collection is created once per project and reused; ensureProperties() must run first
        // so the bulk fetch can locate the View properties.
        if (m_views == null)
        {
            getServer().typeForName("View").ensureProperties();
            m_views = new View_CacheRefCollection(this);
        }
        return m_views;
    }

    /**
     * This builds a fresh collection and asks the server for all views on every call. It returns
     * the first view with an access ID other than -1, the last view if none qualifies, and null
     * only when the project has no views.
     */
    private View findAccessibleView()
    {
        //If the View type doesn't know how many properties it has then
        //the bulk ref-collection operation won't be able to find the properties.
        //Initialize the type instance before proceeding.
        getServer().typeForName("View").ensureProperties();

        //Fetches all views from the server each time; returns the first accessible one,
        //or the last view if none is accessible.
        View firstView = null;
        View_CacheRefCollection rc = new View_CacheRefCollection(this);
        Project_Cmd_GetViews.execute(m_server, this, rc, false);
        Vector refs = rc.getRefs();
        for (Enumeration it=refs.elements(); it.hasMoreElements(); )
        {
            firstView = (View) it.nextElement();
            if (firstView.getIdForAccessCheck() != -1)
                return firstView;
        }
        return firstView;
    }

    /**
     * Exists for internal use only.
     */
    public View find(int viewID)
    {
        View result = null;
        // The cached collection is searched first and a hit is copied with its item-ID map reset.
        // The fallback uses getViews(), whose elements are already copies, so they are returned as
        // found.
        result = search(viewID, getViewCollection().toArray(), true);
        if (result == null)
            result = search(viewID, getViews(), false);
        return result;
    }

    private View search(int viewID, View[] theArray, boolean allViewsLoaded)
    {
        for (int i=0; i<theArray.length;  i++)
        {
            View one = theArray[i];
            if (one.getID() == viewID)
            {
                View cp = one;
                if (allViewsLoaded)
                {
                    cp = one.copy(1);
                    cp.resetItemIDsMap();
                }

                return cp;
            }
        }
        return null;
    }

    /**
     * Exists for internal use only.
     */
    private boolean isSetOnProjectCreate(String propName)
    {
        // This list must match the fields createProject() sends; a name left off is queued by
        // setValue() and sent by a separate update after creation. Matching ignores case, so
        // "name" and "Name" are treated alike.
        return (propName.equalsIgnoreCase("Name")                ||
                propName.equalsIgnoreCase("Description")         ||
                propName.equalsIgnoreCase("Compaction")          ||
                propName.equalsIgnoreCase("Encryption")          ||
                propName.equalsIgnoreCase("Mail")                ||
                propName.equalsIgnoreCase("ProjectType")         ||
                propName.equalsIgnoreCase("ConfigSource1")       ||
                propName.equalsIgnoreCase("ConfigSource2"));
    }

    private void updateProject()
    {
        getCacheData().setDirty(true);
        Project_Cmd_SetProperties.execute(m_server, this, getAccessibleView());
        completeUpdate();
    }

    private void createProject()
    {
        Project_Cmd_Create command = new Project_Cmd_Create(
            m_server.getSession().getID(),      // Session ID
            getName(),                          // Project name
            -1,
            ViewConfiguration.createTip(),      // Project root view configuration.
            getDescription(),                   // Description.
            m_nCompaction,
            m_nEncryption,
            isMailUsed(),                       // Mail.
            m_rootDirectory,                    // The root directory where the project is checked out.
            m_nProjectType,                     // Type of project: native, VSS, and PVCS.
            m_configSource1,
            m_configSource2,
            m_folderTree);                      // The top level folder.

        //Send the create request to the server.
        command.execute(
            m_server.useConnection(),
            m_server.getSession().getID(),
            -1,
            0);

        //Assign data and cache.
        getNewData().putByName("ID", new Integer(command.getProjectID()));
        // completeUpdate() must run after the ID is put into the new data, so the cached object
        // carries the server-assigned ID.
        completeUpdate();
        getServer().cacheNewProject(this);
        // Cleared here so that property writes made while creation finishes are no longer queued
        // as unsaved.
        m_isNew = false;

        //Load the views before fixing up the folders.
        getViews();

        //Fixup all folders and the view to finish the creation steps.
        fixupFoldersAndView();
    }

    private void completeUpdate()
    {
        // The new data is taken before m_newData is cleared, then marked clean and installed both
        // as this object's cache entry and in the project cache.
        TypedResource_Data modifiedView = getNewData();
        m_newData = null;
        modifiedView.setDirty(false);
        setCachedObject(modifiedView);
        getCache().set(modifiedView);
    }

    private void fixupFoldersAndView()
    {
        // Server item IDs are copied into the local tree before it becomes the view's root, so the
        // installed folders carry server IDs.
        View defaultView = getDefaultView();
        View theView = null;

        //Copy the item ids of the server's folders into the matching folders of the tree.
        copyVMIDs(defaultView.getRootFolder(), m_folderTree);

        //Set the view's root object to the top level folder.
        defaultView.setRootFolder(m_folderTree);

        //Set the view in all folders.
        setViewInFolders(defaultView, m_folderTree);

        defaultView.getRootFolder().populate();

        //Set the root folder's in-place path as its default path
        defaultView.getRootFolder().setDefaultPathFragment(m_rootDirectory);
    }

    private void setViewInFolders(View theView, Folder parentFolder)
    {
        parentFolder.setView(theView);
        Folder[] children = parentFolder.getSubFolders();
        for (int i=0; i<children.length; i++)
            setViewInFolders(theView, children[i]);
    }

    /**
     * Item IDs are copied top-down, and subfolders are matched by name only. Every server
     * subfolder needs a same-named target subfolder, and a server folder with no children must map
     * to a target with none.
     */
    private void copyVMIDs(Folder fromFolder, Folder toFolder)
    {
        toFolder.setItemID(fromFolder.getItemID());
        Folder[] fromKids = fromFolder.getSubFolders();
        Folder[] toKids = toFolder.getSubFolders();
        // Target subfolders whose names do not occur on the server side are left without copied
        // IDs when the server folder has children.
        if (fromKids.length == 0)
        {
            if (toKids.length != 0)
                Assert.internalError("Project.copyVMIDs(), toKids.length="+toKids.length);
            return;
        }

        // With capacity 100 and load factor 0.1 the table rehashes once it holds more than 10
        // entries (100 x 0.1 = 10).
        Hashtable map = new Hashtable(100,(float).1);
        Folder fromChild = null;
        Folder toChild = null;

        //Hash the target sub-folders by name for fast searching.
        for (int i=0; i<toKids.length; i++)
        {
            toChild = toKids[i];
            String nam = toChild.getName();
            // If two target subfolders share a name, the later one replaces the earlier in the map
            // and only it receives an ID.
            map.put(nam, toChild);
        }

        //Set the same item id for all sub-folders with the same name.
        for (int i=0; i<fromKids.length; i++)
        {
            fromChild = fromKids[i];
            String fromFolderName = fromChild.getName();
            toChild = (Folder)map.get(fromFolderName);
            if (toChild == null)
                Assert.internalError("Project.copyVMIDs(), toChild=null");
            copyVMIDs(fromChild, toChild);
        }
    }

    private void refreshCache()
    {
        Vector me = new Vector();
        me.addElement(this);
        getCache().refresh(m_server, me);
        m_bPopulated = true;
    }

    private synchronized void retrieveProperties()
    {
        if (!m_bRetrievingProperties)
        {
            try
            {
                // The flag stops recursion rather than other threads: getID() goes through
                // getValue(), which can call back into this method on the same thread. Java locks
                // are reentrant, so synchronized alone would not stop that inner call.
                m_bRetrievingProperties = true;
                int id   = getID();
                // An ID of -1 or a still-new project has nothing on the server yet, so the
                // retrieval is skipped and the project keeps its local values.
                if (id != -1 && !m_isNew)
                {
                    refreshCache();
                    m_bDiscarded = false;
                }
            }
            finally
            {
                m_bRetrievingProperties = false;
            }
        }
    }

    /**
     * Exists for internal use only.
     */
    protected void setID(int newVal)
    {
        // Any ID other than -1 marks the project as no longer new; -1 leaves m_isNew unchanged.
        getCacheData().putByName("ID", new Integer(newVal));
        if (newVal != -1)
            m_isNew = false;
    }

    /**
     * Exists for internal use only.
     */
    private void setNameNoPopulate(String value)
    {
        getCacheData().putByName("Name", value);
    }

    /**
     * Exists for internal use only.
     */
    private void setMailUsed(boolean on)
    {
        setValue(getType().propertyForName("Mail"), new Integer(on ? 1 : 0));
    }


    //---------------------------------------------------------------------
    // Private members
    //---------------------------------------------------------------------

    private Project_Cache getCache()
    {
        return m_server.getServerCacheManager().getProjectCache(m_server);
    }

    public int getOwner()
    {
        return com.borland.cylavan.impl._private_.SecurityAccess.getObjectOwner(
            m_server,
            getAccessibleView(),
            getType().getClassID(),
            getID());
    }

    public void acquireOwnership()
    {
        com.borland.cylavan.impl._private_.SecurityAccess.acquireObjectOwnership(
            m_server,
            getAccessibleView(),
            getType().getClassID(),
            getID());
    }

    public ISecurableContainer getParentContainer()
    {
        return null;
    }

    //---------------------------------------------------------------------
    // Static Private members
    //---------------------------------------------------------------------

    private static Type getType(Server server)
    {
        return server.typeForName("Project");
    }

    /**
     * Ensures that the property data is populated before use.
     */
    private static TypedResource_Data newData(Server server)
    {
        // The type's properties are ensured before its type data is used to size the new data
        // object.
        Type type = getType(server);
        type.ensureProperties();
        TypedResource_Data data = new TypedResource_Data(type.getTypeData());
        return data;
    }

    //Process methods-------------------------------------------------------------------------------

    /**
     * Set whether items must be included in a process.
     *@param required true if an item is required to be associated to a process or false if it is optional.
     */
    public void setProcessItemsRequired(boolean required)
    {
        setBooleanValue( getType().propertyForName( "ProcessRequired" ), required );
    }

    /**
     * Returns true if items are required to be part of a process.
     *@return true if item association to a process is required.
     */
    public boolean isProcessItemsRequired()
    {
        return getBooleanValue( getType().propertyForName( "ProcessRequired" ) );
    }

    /**
     * A null type always throws. Types other than ChangeRequest, Requirement and Task throw when
     * throwException is true and otherwise give null.
     */
    private String getPropertyNameForType(Type type, boolean throwException)
    {
        String result = null;
        if (type == null)
            throw new IllegalArgumentException();
        else if( type.getName().equals( "ChangeRequest" ) )
            result = "ProcessSelectCR";
        else if( type.getName().equals( "Requirement" ) )
            result = "ProcessSelectRequirement";
        else if( type.getName().equals( "Task" ) )
            result = "ProcessSelectTask";
        else if (throwException)
            throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_TYPE_FMT,new String[]{type.getName()}));

        return result;
    }

    /**
     * Set whether to show this item type in the process selection list.
     *@param itemType is one of the possible item types.
     *@param enabled true to show or false to hide the item type.
     */
    public void setProcessItemTypeEnabled(Type itemType, boolean enabled)
    {
        String name = getPropertyNameForType(itemType, true);
        setBooleanValue( getType().propertyForName( name ), enabled );
    }

    /**
     * Returns true if this item type is to be shown in the process selection list.
     *@param itemType is one of the possible item types.
     *@return true to show the item type in the process selection list.
     */
    public boolean isProcessItemTypeEnabled(Type itemType)
    {
        // Unsupported types read as disabled instead of throwing.
        String name = getPropertyNameForType(itemType, false);
        if (name == null)
            return false;
        return getBooleanValue( getType().propertyForName( name ) );
    }

    private String getPropertyNameForEnumeratedValue(EnumeratedValue value, boolean throwException)
    {
        // A null value always throws; a value without a parent property throws or gives null
        // depending on throwException.
        if (value == null)
            throw new IllegalArgumentException();
        if (value.getParentProperty() == null) {
            if (throwException)
                throw new IllegalArgumentException();
            return null;
        }
        Type type = value.getParentProperty().getType();
        //Validates the item type.
        getPropertyNameForType(type, throwException);
        // Only codes 1 and 2 for ChangeRequest and Task, and 9 for Requirement, map to a property.
        // Other codes give null.
        if (type.getName().equals("ChangeRequest")) {
            if (!(value.getParentProperty().getName().equals("Status")) && throwException)
                throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_PROPERTY_FMT,new String[]{value.getParentProperty().getName(), type.getName()}));
            if (value.getCode() == 1)
                return "ProcessShowCROpen";
            if (value.getCode() == 2)
                return "ProcessShowCRInProgress";
        }
        else if (type.getName().equals("Task")) {
            if (!(value.getParentProperty().getName().equals("StTaskStatus")) && throwException)
                throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_PROPERTY_FMT,new String[]{value.getParentProperty().getName(), type.getName()}));
            if (value.getCode() == 1)
                return "ProcessShowTaskReady";
            if (value.getCode() == 2)
                return "ProcessShowTaskInProgress";
        }
        else if (type.getName().equals("Requirement")) {
            if (!(value.getParentProperty().getName().equals("Status")) && throwException)
                throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_PROPERTY_FMT,new String[]{value.getParentProperty().getName(), type.getName()}));
            if (value.getCode() == 9)
                return "ProcessShowReqApproved";
        }
        return null;
    }

    /**
     * Sets whether items in the given Change Request, Task or Requirement state are shown
     * for processes.
     *@param sourceState is the source state you want to affect.
     *@param enabled true when the state is active and false when not active.
     */
    public void setActiveProcessItemStateEnabled(EnumeratedValue sourceState, boolean enabled)
    {
        String name = getPropertyNameForEnumeratedValue(sourceState, true);
        setBooleanValue(getType().propertyForName(name), enabled );
    }

    /**
     * Returns whether items in the given Change Request, Task or Requirement state are shown
     * for processes.
     *@param sourceState is the source state you want to query.
     *@return flag true when the state is active and false when not active.
     */
   public boolean isActiveProcessItemStateEnabled(EnumeratedValue sourceState)
   {
        // Unmapped states read as disabled instead of throwing.
        String name = getPropertyNameForEnumeratedValue(sourceState, false);
        if (name == null)
            return false;
        return getBooleanValue(getType().propertyForName(name));
   }


    /**
     * Return true if enhanced process items are enabled for this project.
     *
     * @return if <code>Server.getSupportedFeatures().hasEnhancedProcessItemsNative()</code>
     * returns true, whether "ProcessLinks" is non-zero in the project property list; otherwise
     * the result of <code>ProcessItem.isCustomPropertyEnabled(server)</code>.
     */
    public boolean isEnhancedProcessItemsEnabled()
    {
        Server server = getServer();
        if (server.getSupportedFeatures().hasEnhancedProcessItemsNative())
            return getIntegerValue(getType().propertyForName("ProcessLinks")) != 0;
        return ProcessItem.isCustomPropertyEnabled(server);
    }

    public void setEnhancedProcessItemsEnabled(boolean enabled)
    {
        Server server = getServer();
        // The feature check runs before the write, so an unsupported server fails without changing
        // "ProcessLinks".
        server.getSupportedFeatures().verifyHasEnhancedProcessItemsNative();
        setIntegerValue(getType().propertyForName("ProcessLinks"), enabled ? 1 : 0);
    }
}
