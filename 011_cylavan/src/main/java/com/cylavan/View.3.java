package com.cylavan;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import java.io.IOException;
import java.util.Vector;

public class View extends LiveObject implements ISecurable, ISecurableContainer
{
    /**
     * -1 here means no usable ID; getID then falls back to the ID property.
     */
    protected int m_nViewID;
    private Vector m_derivedViews;
    private Project m_project;
    private String m_fullName;
    private Folder m_rootFolder;

    private boolean m_bRootNeedsRefresh;
    protected ViewConfiguration m_config;

    protected View_CacheManager m_viewCacheManager;  

    /**
     * findLabel searches m_activeLabels first and falls back to m_labels.
     */
    private Label_CacheRefCollection m_labels; // contains ALL labels (active and deleted)
    private Label_CacheRefCollection m_activeLabels; 

    private View m_parentView;

    private StatusMethod m_viewStatusMethod;

    private static final class Label_CacheRefCollection extends NamedCacheRefCollection
    {
        public Label_CacheRefCollection(
            Label.Label_Cache cache, 
            Label.Label_Repository repository)
        {
            super(cache, repository);
        }

        Label_CacheRefCollection(Label_CacheRefCollection that)
        {
            super(that);
        }

        /**
         * The cache is always updated with the incoming object, but a ref is added only if no
         * label with that ID is present, so adding a duplicate refreshes the cached data without
         * growing the collection.
         */
        public void add(CacheRef cr)
        {
            ((Label.Label_Cache)m_cache).set(cr.getCachedObject());
            if (getByID(((Label) cr).getID()) == null)
            {
                super.add(cr);
            }
        }
    }


    public boolean isReadOnly() 
    {
        verifyAccessRights();
        // A disconnected view always reports read-only, before the flag is consulted.
        if (!getServer().isConnected())
            return true;
        return (getIntegerValue(getProperties().FLAGS) & 0x10000000) == 0x10000000;
    }

    // a root view will not have a parent view
    public boolean isRoot() 
    {
        verifyAccessRights();
        return (getParentView() == null);
    }

    public boolean isBranch() 
    {
        verifyAccessRights();
        return (getIntegerValue(getProperties().FLAGS) & (0x00000004)) == 4;
    }
    public boolean isNonDerived()
    {
        verifyAccessRights();
        return (getIntegerValue(getProperties().FLAGS) & (0x00000008)) == 0x00000008;
    }

    // all folders are branch-able
    public boolean isBranchAll() 
    {
        verifyAccessRights();
        return(getIntegerValue(getProperties().FLAGS) & (0x00010000)) == 0x00010000;
    }

    // no folders are branch-able
    public boolean isBranchNone() 
    {
        verifyAccessRights();
        return(getIntegerValue(getProperties().FLAGS) & (0x00020000)) == 0x00020000;
    }

   public boolean isBranchOnShare() 
    {
        verifyAccessRights();
        // A server without SHARE_FLAGS reports false instead of throwing.
        try
        {
            return (getIntegerValue(getProperties().SHARE_FLAGS) & 1) == 1;
        }
        catch(NoSuchPropertyException ex)
        {
            return false;
        }
    }

    public void setBranchOnShare(boolean bBranchOnShare) throws NoSuchPropertyException
    {
        verifyAccessRights();

        // A new view has no stored SHARE_FLAGS, so it starts from 0; otherwise only bit 1 changes
        // and the other bits are kept.
        int nValue = m_bIsNew ? 0 :  getIntegerValue(getProperties().SHARE_FLAGS);

        if (bBranchOnShare)
            nValue |= 1;
        else
            nValue &= ~1;

        setValue(getProperties().SHARE_FLAGS, new Integer(nValue));
    }

    public boolean isAccessible() 
    {
        // A new view is always accessible; otherwise -1 in m_nViewID marks it as not accessible.
        return m_bIsNew ? true :  m_nViewID != -1;
    }  

    public int getViewID()
    {
        verifyAccessRights();
        return getID();
    }

    /**
     * The cached m_nViewID wins; the ID property is read only when it is -1.
     */
    public int getID()
    {
        if (m_nViewID != -1)
            return m_nViewID;
        else
            return ((Integer)getValue(getProperties().ID)).intValue();
    }

    /**
     * The long GLOBAL_ID is narrowed to int, which keeps only its low 32 bits; without that
     * property the plain ID is used.
     */
    public int getPresentationID() {
        if (getProperties().GLOBAL_ID != null)
            return (int) ((Long)getValue(getProperties().GLOBAL_ID)).longValue();
        else
            return getID();
    }


    public Label[] getLabels() 
    {
        verifyAccessRights();
        getLabelCacheRefCollection().populate();
        
        Vector vec = getLabelCacheRefCollection().getRefs();
        return (Label[]) vec.toArray( new Label[vec.size()] );
    }

    public Label[] getActiveLabels() 
    {
        verifyAccessRights();

        getActiveLabelCacheRefCollection().populate();
        
        Vector refs = getActiveLabelCacheRefCollection().getRefs();
        // Deleted labels are filtered out here even though the collection is the active one.
        Vector vec = new Vector();
        Object[] objs = refs.toArray();
        for(int i = 0; i < objs.length; i++)
        {
            Label l = (Label) objs[i];
            if (!l.isDeleted())
                vec.add(l);
        }

        return (Label[]) vec.toArray( new Label[vec.size()] );
    }

    public Label  findLabel(String name) 
    {
        if (name == null || name.length() == 0)
            return null;
        
        getActiveLabels();

        Object objs[] = getActiveLabelCacheRefCollection().getRefs().toArray();
        for(int i = 0; i < objs.length; i++)
        {
            Label l = (Label)objs[i];
            if (l.getName().equals(name))
                return l;
        }

        Label.Label_Cache cache = null;
        
        View_CacheManager viewCache = getViewCacheManager();
        if (viewCache != null)
            cache = viewCache.getLabelCache();
        
        if (cache != null)
            cache.setCacheDirty(true);

        // search all labels
        Label[] labels = getLabels();

        for(int i = 0; i < labels.length; i++)
            if (labels[i].getName().equals(name))
                return labels[i];

        return null;
    }

    public Label  findLabel(int nLabelID) 
    {
        // -1 never matches a label and -2 maps to Label.NEXT_BUILD; neither reaches the server.
        if (nLabelID == -1)
            return null;
        else if (nLabelID == -2)
            return Label.NEXT_BUILD;

        
        getActiveLabels();

        Object objs[] = getActiveLabelCacheRefCollection().getRefs().toArray();
        for(int i = 0; i < objs.length; i++)
        {
            Label l = (Label)objs[i];
            if (l.getID() == nLabelID)
                return l;
        }

        Label.Label_Cache cache = null;

        View_CacheManager viewCache = getViewCacheManager();
        if (viewCache != null)
            cache = viewCache.getLabelCache();
        
        if (cache != null)
            cache.setCacheDirty(true);

        // search all labels        
        Label[] labels = getLabels();
        for(int i = 0; i < labels.length; i++)
            if (labels[i].getID() == nLabelID)
                return labels[i];

        return null;
    }

    public void   discardActiveLabels() 
    {
        // Dirtying the cache together with dropping the collection makes the next access re-read
        // labels from the server.
        if (m_viewCacheManager != null && m_viewCacheManager.hasLabelCache())
            m_viewCacheManager.getLabelCache().setCacheDirty(true);
        m_activeLabels = null;
    }


    public boolean isRefreshActiveLabelsRequired()
    {
        // Labels never loaded need no refresh.
        if (m_activeLabels == null)
            return false;
    
        return getActiveLabelCacheRefCollection().isRefreshRequired();
    }
    
    
    public void   refreshActiveLabels()  
    {
        verifyAccessRights();

        Label_CacheRefCollection labels = getActiveLabelCacheRefCollection();
        if (labels != null)
            labels.refresh();
    }

    public Label[] fetchAllLabels()
    {
        // A fresh collection is built each call, so the result does not depend on the collections
        // held by this view.
        Label_CacheRefCollection labels = new Label_CacheRefCollection(
            getViewCacheManager().getLabelCache(), 
            new Label.Label_Repository(View.this, false) );
        
        labels.refresh();
        return (Label[])labels.getRefs().toArray(new Label[0]);
    }

    public Label[] fetchAllLabels(View viewNewLabel)
    {
        // The shortcut is taken only when both the view ID and the project ID match; any other
        // view is queried through LabelMethods.
        if (viewNewLabel.getID() == getID() 
            && viewNewLabel.getProject().getID() == getProject().getID())
        {
                return fetchAllLabels();
        }
        else
        {
            Label.LabelMethods labelMethods = new Label.LabelMethods(
                View.this, 
                viewNewLabel);
                
            Label[] labels = labelMethods.getLabels(
                viewNewLabel.getProject().getID(), 
                viewNewLabel.getID(), 
                -1, 
                true, 
                true, 
                false);
            return labels;
        }
    } 


    /**
     * dateStamp is dereferenced, so it must not be null. The label is created on the server first,
     * then a local Label is filled from its returned ID and registered with this view.
     */
    public Label  createViewLabel(String sLabelName, String sLabelDesc, DateTime dateStamp,
                           boolean bLockOnPromotion, boolean bLockOnCreation) 
    {
        Label.LabelMethods lm = new Label.LabelMethods(this);
        int nLabelID = lm.createLabel(-1, sLabelName, sLabelDesc, bLockOnPromotion, 
            dateStamp.toOATime(), false, bLockOnCreation);
        
        Label l = new Label(this);
        l.setID(nLabelID);
        lm.getLabelInfo(l);
        registerLabel(l);
        return l;
    }

    public Label  createRevisionLabel(String sLabelName, String sLabelDesc,
                                 boolean bLockOnCreation) 
    {
        Label.LabelMethods lm = new Label.LabelMethods(this);
        // A revision label is created with time 0 and the promotion lock off, whatever the caller
        // wants.
        int nLabelID = lm.createLabel(-1, sLabelName, sLabelDesc, false, 0, true, bLockOnCreation);
        
        Label l = new Label(this);
        l.setID(nLabelID);
        lm.getLabelInfo(l);
        registerLabel(l);
        return l;
    }

    public Label  cloneViewLabel(Label label, String sNewName, String sNewDesc,
                                boolean bLockOnPromotion, boolean bLockOnCreation) 
    {
        Label.LabelMethods lm = new Label.LabelMethods(this);
        // Cloning passes the source label's ID in place of -1; the new label is then loaded and
        // registered the same way as a created one.
        int nLabelID = lm.createLabel(label.getID(), sNewName, sNewDesc, bLockOnPromotion, 
            0, false, bLockOnCreation);
        
        Label l = new Label(this);
        l.setID(nLabelID);
        lm.getLabelInfo(l);
        registerLabel(l);
        return l;
    }

    public Label  cloneRevisionLabel(Label label, String sNewName, String sNewDesc, 
                                boolean bLockOnCreation) 
    {
        Label.LabelMethods lm = new Label.LabelMethods(this);
        int nLabelID = lm.createLabel(label.getID(), sNewName, sNewDesc, false, 0, true, bLockOnCreation);
        
        Label l = new Label(this);
        l.setID(nLabelID);
        lm.getLabelInfo(l);
        registerLabel(l);
        return l;
    }


    private PromotionModel m_promotionModel;

    public PromotionModel getPromotionModel()
    {
        verifyAccessRights();

        // Both promotion types must have their properties loaded before the model is read.
        getServer().getTypes().PROMOTION_MODEL.ensureProperties();
        getServer().getTypes().PROMOTION_STATE.ensureProperties();

        // The model is built once and kept until a root refresh clears it.
        if (m_promotionModel == null)
            m_promotionModel = getPromotionModel(getServer(), this);
        return m_promotionModel;
    }


    // loads view properties for the specified views in bulk
    static void loadViewPropertiesInBulk( Server server, View[] views)
    {
        // Views whose m_nViewID is -1 are skipped; nIds is filled in the same order as vec, which
        // the repository receives.
        Vector vec = new Vector();
        for( int i=0; i<views.length; i++ )
            if (views[i].m_nViewID != -1)
                vec.add(views[i]);

        View[] views_new = (View[]) vec.toArray(new View[0]);

        int[] nIds = new int[views_new.length];
        for(int i = 0; i < nIds.length; i++)
            nIds[i] = views_new[i].getID();

        View_Cache.Repository repository = new View_Cache.Repository(vec, true, true);
        // With a null server the IDs are still gathered but nothing is fetched.
        if (server != null)
            server.getServerCacheManager().getViewCache(server).fetch(repository, nIds);
    }


    private static final PromotionModel getPromotionModel(Server server, View view)
    {
        PromotionModel pmodel = new PromotionModel(view);
        PromotionModel.CmdRefreshPromotionModel command =  new PromotionModel.CmdRefreshPromotionModel(pmodel);
        command.execute(server.useConnection(),
          server.getSession().getID(),
          server.getViewSession(view).getID(),
          server.getComponentID(ServerComponentInfo.PROJECT));

        return pmodel;
    }


    public String getDefaultPath() 
    {
        // Disconnected views report no default path.
        if (!getServer().isConnected())
            return null;

        return (String)getValue(getProperties().WORKING_FOLDER);
    }

    public void setDefaultPath(String sPath)
    {
        getRootFolder().setDefaultPathFragment(sPath);
    }

    public String getAlternatePath() 
    {
        Folder rootFolder = getRootFolder();
        if (rootFolder == null)
            return null;
        return rootFolder.getAlternatePathFragment();    
    }

    public void setAlternatePath(String sPath)
    {
        try 
        {
            // A non-null path is stored in canonical form; null passes through unchanged. An
            // IOException from canonicalizing is rethrown as an SDK runtime exception.
            if (sPath != null)
                sPath = new java.io.File(sPath).getCanonicalPath();
        }
        catch(IOException e)
        {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE(e);
        }
        getRootFolder().setAlternatePathFragment(sPath);
    }

   public void setStatusMethodOverride(StatusMethod status)
    {
        // A null status method is reported through Assert.nullArgument.
        if (status == null)
            Assert.nullArgument("StatusMethod");
        m_viewStatusMethod = status;
    }


    public StatusMethod getStatusMethodOverride()
    {
        return m_viewStatusMethod;
    }

    public FileBasedStatusManager getFileStatusManager() 
    {
        return StatusMethod.getStatusManager(this);
    }

    public String getPath() 
    {
        // A set alternate path takes precedence over the default one.
        return getAlternatePath() != null ? getAlternatePath() : getDefaultPath();
    }


    Folder getRootFolderObject() 
    {
        return m_rootFolder;
    }

    public Folder getRootFolder()
    {
        verifyAccessRights();

        Server server = getProject().getServer();

        // Folder properties are loaded only while connected.
        if (server.isConnected())
            server.getTypes().FOLDER.ensureProperties();

        // A refresh drops both label collections and the promotion model, so they are rebuilt
        // against the new root folder on next access.
        if (m_bRootNeedsRefresh)
        {
            m_labels = null;
            m_activeLabels = null;
            m_promotionModel = null;

            FolderEventNotifier folderNotifier = getFolderNotifier(false);
            FolderEventNotifier.Snapshot folderSnapshot = null;
            // The snapshot is taken before the refresh replaces m_rootFolder and is handed back to
            // onEndRefreshFolders with the new root.
            if (folderNotifier != null)
                folderSnapshot = folderNotifier.onBeginRefreshFolders(m_rootFolder);

            Folder root = refreshRootFolder();
            // When caching is disabled there is no root; the refresh flag stays set, so the next
            // call tries again.
            if (root == null)
                return null;

            m_rootFolder = root;
            m_bRootNeedsRefresh = false;

            // Runs only after m_rootFolder is assigned and the flag cleared.
            initializeItemsForType(com.cylavan.Type.MetaData.getCanonicalName("Folder"));

            if (folderNotifier != null)
                folderNotifier.onEndRefreshFolders(m_rootFolder, folderSnapshot);
        }
        return m_rootFolder;
    }

    // returns null if caching is disabled
    protected Folder refreshRootFolder()
    {
        final Folder.Folder_Cache folderCache = getFolderCache();
        if (folderCache == null)  // caching disabled
            return null;
        final Vector folders = getFolderList();

        folderCache.refreshItems(this, folders);
        // The first folder in the list is taken as the root; an empty list keeps the current root,
        // which is null before the first refresh.
        return folders.size() > 0 ? (Folder) folders.elementAt(0) : m_rootFolder;
    }


    public ViewConfiguration getConfiguration() 
    {
        verifyAccessRights();
        // Built lazily with the same arguments as the tip case in getBaseConfiguration.
        if (m_config == null)
            m_config = new ViewConfiguration(0, 0, this);
        
        return m_config;
    }

    /**
     * Returns null for a tip configuration. A label-based or promotion-state-based configuration
     * yields that label's time; if the label is not found, or the state has no label, the result
     * falls back to newDt, which is null unless the configuration is time-based.
     */
    DateTime getConfigurationTime()
    {
        if (getConfiguration().isTip())
            return null;

        DateTime newDt = null;
        ViewConfiguration config = getConfiguration();

        if (config.isTimeBased())
            newDt = config.getTime();

        int nLabelID = -1;
        if (config.isPromotionStateBased())
        {
            int nPromotionStateID = config.getPromotionState().getID();
            PromotionState[] pss = getPromotionModel().getPromotionStates();
            for(int i = 0; i < pss.length; i++)
            {
                PromotionState ps = pss[i];
                if (ps.getID() == nPromotionStateID)
                {
                    Label label = ps.getLabel();
                    if (label != null)
                        nLabelID = label.getID();
                    break;
                }
            }
        }
        else if (config.isLabelBased())
            nLabelID = (config.getLabel() == null ? -1 : config.getLabel().getID());

        if (nLabelID != -1)
        {
            Label[] labels = getLabels();
            for(int i = 0; i < labels.length; i++)
            {
                if (labels[i].getID()==  nLabelID)
                {
                    return labels[i].getTime();
                }
            }
            return newDt;
        }
        else
            return newDt;
    }

    /**
     * A new view has no stored base yet, so it reports the parent view's current configuration; a
     * new view therefore needs a parent.
     */
    public ViewConfiguration getBaseConfiguration()
    {
        ViewConfiguration config;
        if (isNew())
        {
            config = getParentView().getConfiguration();
        }
        else
        {
            verifyAccessRights();
            int nType = getIntegerValue(getProperties().BASE_CONFIGURATION_TYPE);
            // BASE_CONFIGURATION_DATA is read as a date value even for label and promotion-state
            // bases; cases 1 and 3 truncate it back to an integer ID, so a stored 42.0 becomes
            // label or state 42.
            double nData = getDateTimeValue(getProperties().BASE_CONFIGURATION_DATA).toOATime();

            // 0: tip, 1: label, 2: time, 3: promotion state
            switch (nType)
            {
                case 0:
                    // A root view has no parent, so a tip base is expressed against the view
                    // itself.
                    config = new ViewConfiguration(0, 0, (getParentView() != null ? getParentView() : this) );
                    break;

                case 2:
                    config = ViewConfiguration.createFrom(new DateTime(nData));
                    break;

                case 1:
                {
                    View parentView = getParentView();
                    // Returns null instead of throwing when the parent view cannot be accessed.
                    if (!parentView.isAccessible())
                        return null;
                    int nID = (int)nData;
                    Label l = parentView.findLabel(nID);
                    if (l == null)
                    {
                        String sMsg = Res.formatKey("CANNOT_FIND_LABEL_FMT", 
                            new Object[] {new Integer(nID), getParentView().getName()});
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_FIND_LABEL_FMT", sMsg);
                    }
                    
                    config = ViewConfiguration.createFrom(l);
                }
                break;

                case 3:
                {
                    PromotionModel pm = getParentView().getPromotionModel();
                    PromotionState ps = pm.findPromotionState(
                        (int) nData);
                    if (ps == null)
                    {
                        String sMsg = Res.formatKey("CANNOT_FIND_PROMOTION_STATE_FMT", 
                            new Object[] { new Integer( (int)nData), getParentView().getName()});
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_FIND_PROMOTION_STATE_FMT",sMsg);
                    }
                    
                    config = ViewConfiguration.createFrom(ps);
                }
                break;

                // An unrecognized base type is reported through Assert.internalError and yields
                // null.
                default:
                    Assert.internalError("View.getBaseConfiguration(), nType="+ nType);
                    return null;
            }
        }

        return config;
    }


    public DateTime getCreatedTime()
    {
        verifyAccessRights();
        return (DateTime) getDateTimeValue(getProperties().CREATED_TIME);
    }

    public String getDescription() 
    {
        verifyAccessRights();
        return getStringValue(getProperties().DESCRIPTION);
    }
    
    public void setDescription(String sDesc)
    {
        verifyAccessRights();
        setValue(getProperties().DESCRIPTION, sDesc);
    }

    public void setViewType(ViewType type)
    {
        // The server release check runs before the access check and before the value is set.
        getProject().getServer().getSupportedFeatures().verifyIsRelease120Server();
        verifyAccessRights();
        
        setValue(getProperties().TYPE, type);
    }

    public ViewType getViewType()
    {
        getProject().getServer().getSupportedFeatures().verifyIsRelease120Server();
        
        return ViewType.fromID(getIntegerValue(getProperties().TYPE));
    }
    
    public void setStartDate(DateTime dt)
    {
        verifyAccessRights();

        setValue(getProperties().START_DATE, dt);
    }

    public DateTime getStartDate()
    {
        // These date accessors require a release 125 server; the check precedes the access check.
        getServer().getSupportedFeatures().verifyIsRelease125Server();
        verifyAccessRights();
        return getDateTimeValue(getProperties().START_DATE);
    }

    public void setEndDate(DateTime dt)
    {
        getServer().getSupportedFeatures().verifyIsRelease125Server();
        verifyAccessRights();
        setValue(getProperties().END_DATE, dt);
    }

    public DateTime getEndDate()
    {
        getServer().getSupportedFeatures().verifyIsRelease125Server();
        verifyAccessRights();
        return getDateTimeValue(getProperties().END_DATE);
    }

    public String getFullName() 
    { 
        return m_fullName;
    }

    public Server getServer()
    {
        return getType().getServer();
    }

    public String getName() 
    {
        return getStringValue(getProperties().NAME);
    }

    public void   setName(String sName) 
    {
        setValue(getProperties().NAME, sName);
    }

    public Project getProject() 
    {
        return m_project;
    }


    public View getParentView()
    {
        return m_parentView;
    }

    public View[] getDerivedViews()
    {
        return (View[]) m_derivedViews.toArray(new View[0]);
    }


    public View findDerivedView(String sName)
    {
        View[] views = getDerivedViews();
        for(int i = 0; i < views.length; i++)
            if (views[i].getName().equals(sName))
                return views[i];

        return null;
    }

    public CheckinManager createCheckinManager() 
    {
        return new CheckinManager(this);
    }

    public CheckinManager createCheckinManager(CheckinOptions options) 
    {
        return new CheckinManager(this, options);
    }

    public CheckoutManager createCheckoutManager() 
    {
        return new CheckoutManager(this);
    }

    public CheckoutManager createCheckoutManager(CheckoutOptions options) 
    {
        return new CheckoutManager(this, options);
    }


    public boolean hasPermissions(PermissionCollection permissions) 
    {
        // Null permissions always yield false, without asking the server.
        if (permissions == null)
            return false;
        return SecurityAccess.objectAccessTest(getServer(),
                                               this,
                                               getType().getClassID(),
                                               getID(),
                                               permissions.getPermissions());            
    }

    public boolean hasPermissions(PermissionCollection permissions, com.cylavan.Type type) 
    {
        // Null permissions or a null type yield false without a server call.
        if (permissions == null  || type == null) 
            return false;
            
        return SecurityAccess.containerAccessTest(getServer(),
                                                  this,
                                                  1, 
                                                  -1, 
                                                  type, 
                                                  permissions.getPermissions());
    }

    public ACE[] getRights() 
    {
        verifyAccessRights();
        SecurityAccess.GetACLDetails details = 
                SecurityAccess.getContainerACL(getServer(), this, 1, new int[] {-1}, true);

        return SecurityAccess.ACEManager.fromRaw(details.exists(-1), details.getAceManagers(-1), this);
    }


    ACE[] getCachedRights() 
    {
        verifyAccessRights();
     
        // With false the ACL is not fetched, and a null result becomes ZERO_ACES, not null.
        SecurityAccess.GetACLDetails details =  SecurityAccess.getContainerACL(getServer(), this, 1, new int[] {-1}, false);
        if (details == null)
            return SecurityAccess.ZERO_ACES;
        return SecurityAccess.ACEManager.fromRaw(details.exists(-1), details.getAceManagers(-1), this);
    }

    public void setRights(ACE[] aces) 
    {
        verifyAccessRights();

        SecurityAccess.setContainerACL(getServer(), this, 1, -1, aces);
    }


    public ACE[] getRights(com.cylavan.Type type) 
    {
        // A null type returns null before any access check.
        if (type == null)
            return null;
    
        verifyAccessRights();     
    
        SecurityAccess.GetACLDetails details =  SecurityAccess.getContainerLevelACL(getServer(),
                                                   this, 1, 
                                                   new int[] {-1}, 
                                                   new ISecurableContainer[] {this}, 
                                                   type, true);
        return SecurityAccess.ACEManager.fromRaw(
            details.exists(-1), 
            details.getAceManagers(-1),
            this);
    }

    ACE[] getCachedRights(com.cylavan.Type type) 
    {
        verifyAccessRights();
     
        SecurityAccess.GetACLDetails details =  SecurityAccess.getContainerLevelACL(getServer(),
                                                   this, 
                                                   1, 
                                                   new int[] {-1}, 
                                                   new ISecurableContainer[] {this}, 
                                                   type, 
                                                   false);  //bFetch
        if (details == null)
            return SecurityAccess.ZERO_ACES;

        return SecurityAccess.ACEManager.fromRaw(
            details.exists(-1), 
            details.getAceManagers(-1),
            this);
    }

    public void setRights(com.cylavan.Type type, ACE[] aces) 
    {
        // A null type makes this a no-op.
        if (type == null)
            return;

        verifyAccessRights();     

        SecurityAccess.setContainerLevelACL(getServer(),
                                            this,
                                            1, 
                                            -1,
                                            this,
                                            type,
                                            aces);
    }

    public Folder findFolder(int id)
    {
        return (Folder) findItem(getProject().getServer().getTypes().FOLDER, id);
    }

}
