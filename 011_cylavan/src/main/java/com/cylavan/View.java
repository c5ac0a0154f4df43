package com.cylavan;
import com.cylavan.events.WebCacheLabelListener;
import com.cylavan.events.WebCacheViewMemberListener;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import java.util.Hashtable;
import java.util.Vector;

public class View extends LiveObject implements ISecurable, ISecurableContainer {
    /**
     * Class IDs of the types shared when the view is created. Set by WebCacheView.update from the
     * types recorded by shareItems.
     */
    int[] m_typesSharedOnCreate;
    /**
     * Flag values, each a single bit, so several can be combined in one int. For example, ROOT |
     * BRANCH = 6.
     */
    static final int REFERENCE = 1;
    static final int ROOT = 2;
    static final int BRANCH = 4;
    static final int NON_DERIVED = 8;
    static final int BRANCH_ALL = 65536;
    static final int BRANCH_NONE = 131072;
    static final int READ_ONLY = 268435456;
    /**
     * Has the same value as REFERENCE, so the two cannot be told apart within one flag word.
     */
    private static final int BRANCH_ON_SHARE = 1;
    private static final String EMPTY = "";
    static final int SCOPE_SELF = 1;
    static final int SCOPE_ALLPROPERTIES = 2;
    /**
     * Equals SCOPE_SELF | SCOPE_ALLPROPERTIES, that is 1 | 2 = 3.
     */
    static final int SCOPE_DEFAULT = 3;
    private Hashtable m_notifiers;
    private Hashtable m_notificationItems;

    @Override
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context context) {
        return new WebCacheView(context, this);
    }

    public static final class ViewType extends EnumeratedValue {
        private static final long serialVersionUID = -9002218511208119716L;

        public int getID() { return m_id; }
        @Override
        public int getCode() { return getID(); }

        private ViewType(int id) {
            this.m_id = id;
        }
        private final int m_id;

        public static final ViewType UNKNOWN = new ViewType(0);
        public static final ViewType MAIN = new ViewType(1);
        public static final ViewType SANDBOX = new ViewType(2);
        public static final ViewType RELEASE = new ViewType(3);
        public static final ViewType[] ALL = { UNKNOWN, MAIN, SANDBOX, RELEASE };

        /**
         * Returns null when value is null or its parent property is not a Type.TypeProperty. A
         * matching constant is returned only if it has the same code and comes from the same
         * server as value. In that case value is first copied into the shared constant, so every
         * holder of that constant sees the copied state. Any other code gets a fresh ViewType.
         */
        public static ViewType fromValue(EnumeratedValue value) {
            if (value != null && value.getParentProperty() instanceof Type.TypeProperty) {
                for (int i = 0; i < ALL.length; i++) {
                    if (ALL[i].getID() == value.getCode()) {
                        if (EnumeratedValue.sameServer(ALL[i], value)) {
                            value.copyInto(ALL[i]);
                            return ALL[i];
                        }
                    }
                }
            }
            
            if (value != null && value.getParentProperty() instanceof Type.TypeProperty) {
                ViewType viewType = new ViewType(value.getCode());
                value.copyInto(viewType);
                return viewType;
            }
            
            return null;
        }
        /**
         * Only the ids 0 to 3 in ALL are known here. Any other id gives null, not UNKNOWN.
         */
        public static ViewType fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id)
                    return ALL[i];
            }
            return null;
        }
        
        /**
         * Equality and hash use only m_id. A ViewType built by fromValue for code 2 is therefore
         * equal to SANDBOX, even when it is a separate instance.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other instanceof ViewType) {
                return m_id == ((ViewType)other).m_id;
            }
            return false;
        }
        @Override
        public int hashCode() {
            return m_id;
        }
    }

    /**
     * Wrapper that serves a View through the artifact cache for one context, with the context's
     * user. Reads defer to the cache where one is present. Setters go through setValue on the base
     * wrapper.
     */
    public static class WebCacheView extends LiveObject.WebCacheLiveObject implements ArtifactCacheManager.Securable, ArtifactCacheManager.SecurableContainer {
        private TypeCollection m_types;

        protected WebCacheView(ArtifactCacheManager.Context context, View view) {
            super(context, view);
        }
        
        /**
         * prnt and root must be non-null, and the context must be the tip configuration, or an
         * exception is thrown. The new view's root folder path comes from the parent view's root
         * folder. The Folder type is always shared on creation.
         */
        public static WebCacheView create(ArtifactCacheManager.Context context, WebCacheView prnt, String string, String string2, Folder.WebCacheFolder root, ViewConfiguration config) {
            if (prnt == null || root == null)
                Assert.nullArgument("prnt == null || root == null");
            if (!context.isTip()) {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_READ_ONLY_CONFIGURATION", Res.getString("ERROR_READ_ONLY_CONFIGURATION"));
            }

            View parentView = (View)prnt.m_liveObject;
            View view = new View(parentView, true, false, string, string2, (Folder)root.m_liveObject, parentView.getRootFolder().getPath(), config, true);
            WebCacheView webCacheView = new WebCacheView(context, view);
            // The wrapper is marked writable up front, so setters can be used before the first
            // update.
            webCacheView.m_isWritable = true;
            webCacheView.shareItems((Item.Type.WebCacheItemType)context.getServer().findType("Folder"));
            return webCacheView;
        }

        /**
         * A null type fails the argument assertion. A view without a workflow for the type yields
         * null.
         */
        public Workflow.WebCacheWorkflow getWorkflow(ViewMember.Type.WebCacheViewMemberType whichType) {
            if (whichType == null) {
                Assert.nullArgument("typ == null");
            }

            Workflow theWorkflow = ((View)m_liveObject).getWorkflow((ViewMember.Type)whichType.m_type);
            if (theWorkflow == null) {
                return null;
            }

            return new Workflow.WebCacheWorkflow(theWorkflow, m_cntxt);
        }

        /**
         * Null when the context has no artifact cache.
         */
        public DateTime getLastUsedAt() {
            ArtifactCache cache = m_cntxt.getArtifactCache();
            if (cache == null) return null;
            return cache.getLastUsedAt(this);
        }

        /**
         * -1 when the context has no artifact cache.
         */
        public int getHighestChangePackageID() {
            ArtifactCache cache = m_cntxt.getArtifactCache();
            if (cache == null) return -1;
            return cache.getHighestChangePackageID(this);
        }

        /**
         * Types are recorded only while the view is new. On an existing view the call does
         * nothing.
         */
        public void shareItems(Item.Type.WebCacheItemType whichType) {
            if (m_liveObject.isNew()) {
                if (this.m_types == null)
                    this.m_types = new TypeCollection();
                this.m_types.add(whichType.m_type, false);
            }
        }

        public CheckoutManager.WebCacheCheckoutManager createCheckoutManager() {
            final CheckoutManager result = ((View)m_liveObject).createCheckoutManager();
            return new CheckoutManager.WebCacheCheckoutManager(m_cntxt, result);
        }

        /**
         * Types recorded by shareItems are turned into class IDs on the view before super.update()
         * runs. This happens only while the view is new.
         */
        @Override
        public void update() {
            if (m_liveObject.isNew()) {
                final Object[] types = m_types == null ?  null : m_types.toArray();

                if (types != null) {
                    ((View)m_liveObject).m_typesSharedOnCreate = new int[types.length];
                    for (int i = 0; i < types.length; ++i)
                        ((View)m_liveObject).m_typesSharedOnCreate[i] = ((com.cylavan.Type)types[i]).getClassID();
                }
            }
            super.update();
            // Read after super.update(), so the context follows the ID the view has once the
            // update is done.
            m_cntxt.viewID = ((View)m_liveObject).getID();
        }

        View getView() {
            return (View)m_liveObject;
        }

        /**
         * The cache's recycle bin is tried first, then the view's own. The returned proxy gets a
         * new context with the same GUID and user, but with the recycle bin's view ID.
         */
        public WebCacheView getRecycleBin() {
            if ((m_liveObject == null) || (m_cntxt == null)) return null;
            ArtifactCache cache = m_cntxt.getArtifactCache();
            if (cache == null) return null;
            RecycleBin recycleBin = cache.getRecycleBin((View)m_liveObject);
            if (recycleBin == null) {
                recycleBin = getView().getRecycleBin();
            }
            if (recycleBin == null) return null;
            ArtifactCacheManager.Context cntxt = new ArtifactCacheManager.Context(m_cntxt.getGUID(), m_cntxt.getUserID());
            cntxt.viewID = recycleBin.getViewID();
            return (WebCacheView)recycleBin.getProxy(cntxt);
        }

        public Project.WebCacheProject getProject() {
            return new Project.WebCacheProject(m_cntxt, ((View)m_liveObject).getProject());
        }

        public Label.WebCacheLabel[] getLabels() {
            final Label[] labels = getView().getLabels();

            final Label.WebCacheLabel[] result = new Label.WebCacheLabel[labels.length];
            for (int i = 0; i < labels.length; ++i) {
                result[i] = new Label.WebCacheLabel(m_cntxt, labels[i]);
            }
            return result;
        }

        public Label.WebCacheLabel[] getActiveLabels() {
            final Label[] labels = getView().getActiveLabels();

            final Label.WebCacheLabel[] result = new Label.WebCacheLabel[labels.length];
            for (int i = 0; i < labels.length; ++i) {
                result[i] = new Label.WebCacheLabel(m_cntxt, labels[i]);
            }
            return result;
        }

        public Label.WebCacheLabel findLabel(String name) {
            Label label = getView().findLabel(name);

            if (label == null)
                return null;

            return new Label.WebCacheLabel(m_cntxt , label);
        }

        public Label.WebCacheLabel findLabel(int id) {
            Label label = getView().findLabel(id);

            if (label == null)
                return null;

            return new Label.WebCacheLabel(m_cntxt , label);
        }

        /**
         * Each derived view is looked up by ID in this view's project, so the entries come from
         * the project's own view wrappers.
         */
        public WebCacheView[] getDerivedViews() {
            Project.WebCacheProject wcp = this.getProject();
            View[] result = ((View)m_liveObject).getDerivedViews();
            Vector viewCollection =new Vector();
            
            for (int i = 0; i < result.length; i++) {
                viewCollection.add(wcp.findView(result[i].getID()));
            }

            return (WebCacheView[])viewCollection.toArray(new WebCacheView[0]);
        }

        /**
         * Null for a view without a parent. Otherwise the parent comes from the project by ID.
         */
        public WebCacheView getParentView() {
            View parent = ((View)m_liveObject).getParentView();
            if (parent == null)
                return null;

            return this.getProject().findView(parent.getID());
        }

        /**
         * The folder comes from the cache when this view is cached, and from the view otherwise.
         * It is returned only if the user can read both the folder and its container, and null
         * otherwise.
         */
        public Folder.WebCacheFolder getRootFolder() {
            ArtifactCache cache = m_cntxt.getArtifactCache();
            if (cache == null) return null;
            User user = m_cntxt.getUserEx();
            Folder rootFolder = null;

            View view = (View)m_liveObject;
            if (cache.isCached(this))
                rootFolder = cache.getRootFolder(user, view);
            else
                rootFolder = view.getRootFolder();
            if (rootFolder == null) return null;

            if (cache.canAccessContainerForReading(user, rootFolder)
                && cache.canAccessForReading(user, rootFolder)) {
                return new Folder.WebCacheFolder(m_cntxt, rootFolder);
            }

            return null;
        }

        public void setRights(ACE.WebCacheACE[] value) {
            JobRunner.assign(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), (View)m_liveObject, value);
        }

        public ACE.WebCacheACE[] getRights() {
            return JobRunner.queryRights(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), (View)m_liveObject);
        }

        public void setRights(com.cylavan.Type.WebCacheType whichType, ACE.WebCacheACE[] value) {
            JobRunner.assign(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), (View)m_liveObject, value, whichType.m_type);
        }

        public ACE.WebCacheACE[] getRights(com.cylavan.Type.WebCacheType whichType) {
            return JobRunner.queryRights(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), (View)m_liveObject, whichType.m_type);
        }

        /**
         * A null type, a missing cache or a type the cache does not hold for this view all give
         * null.
         */
        public ViewMember.WebCacheViewMember findViewMember(ViewMember.Type.WebCacheViewMemberType whichType, int id) {
            if (whichType == null)
                return null;

            ArtifactCache cache = m_cntxt.getArtifactCache();
            if (cache == null || !cache.isCached(this, whichType))
                return null;

            // Recycle bin members are read straight from the view, not through
            // cache.findViewMember. A deleted member is returned without the read checks. A live
            // one must pass both the container check and the member check.
            if (m_liveObject instanceof RecycleBin) {
                ViewMember vm = ((View)m_liveObject).findViewMember((ViewMember.Type)whichType.m_type, id);
                if (vm != null) {
                    // resolves the parent before the access checks below
                    if (vm instanceof TreeItem)
                        ((TreeItem)vm).getParentEx();
                    User uxr = m_cntxt.getUserEx();
                    if (vm.isDeleted()
                        || (cache.canAccessContainerForReading(uxr, vm)
                            && cache.canAccessForReading(uxr, vm))) {
                        return (ViewMember.WebCacheViewMember)vm.getProxy(m_cntxt);
                    }
                }
                return null;
            }
            
            // On servers with the release fourteen features, id may be a presentation key. It is
            // swapped for the ID the cache maps it to. When no mapping exists, id is used
            // unchanged.
            if (m_cntxt.getServerEx().getSupportedFeatures().supportsReleaseFourteenZeroFeatures()) {
                Integer presentationKey = cache.getIDFromPresentationKey(whichType.getName(), id);
                if (presentationKey != null) id = presentationKey.intValue();
            }
            final ViewMember result = cache.findViewMember(m_cntxt.getUserEx(), m_liveObject.getID(), whichType.getName(), id);
            if (result == null) return null;
            return (ViewMember.WebCacheViewMember)result.getProxy(m_cntxt);
        }

        public int getPresentationID() {
            return ((View)this.m_liveObject).getPresentationID();
        }

        public ViewMember.WebCacheViewMember[] getViewMembers(ViewMember.Type.WebCacheViewMemberType whichType, Filter.WebCacheFilter filter) {
            final Folder.WebCacheFolder root = getRootFolder();

            // An empty array, never null, is returned for a null type, an unreadable root folder,
            // a missing cache or a type the cache does not hold for this view.
            if (whichType == null || root == null)
                return new ViewMember.WebCacheViewMember[0];

            ArtifactCache cache = m_cntxt.getArtifactCache();
            if (cache == null || !cache.isCached(this, whichType))
                return new ViewMember.WebCacheViewMember[0];

            if (whichType instanceof Item.Type.WebCacheItemType) {
                // Folders are matched by type name. The root folder is always added first, so a
                // view with three readable subfolders yields four entries.
                if (whichType.getName().equals("Folder")) {
                    // the root folder comes first, followed by all folders below it
                    Item.WebCacheItem[] items = root.getItems((Item.Type.WebCacheItemType)whichType, filter, true);
                    Vector result = new Vector();
                    result.add(root);

                    for (int i = 0; i < items.length; i++) {
                        result.add(items[i]);
                    }

                    return (Folder.WebCacheFolder[])result.toArray(new Folder.WebCacheFolder[result.size()]);
                }

                return root.getItems((Item.Type.WebCacheItemType)whichType, filter, true);
            }

            final Filter f = filter != null ? filter.m_filter : null;
            // Recycle bin path. The query is applied to each member, and deleted members skip the
            // read checks, as in findViewMember. Each kept member goes into both lists in the same
            // order. The Vector keeps that order, and the ViewMemberList is what gets sorted when
            // groupings are present.
            if (m_liveObject instanceof RecycleBin) {
                ViewMember[] allViewMembers = (ViewMember[])((View)m_liveObject).getViewMembers((ViewMember.Type)whichType.m_type).toArray(new ViewMember[0]);
                Vector prefilteredResult = new Vector();
                ViewMemberListManager.ViewMemberList result = new ViewMemberListManager.ViewMemberList();
                User uxr = m_cntxt.getUserEx();
                Query q = (f != null) ? f.getQuery() : null;
                Query.Context qContext = (q != null) ? new Query.Context(uxr) :  null;
                for (int i = 0; i < allViewMembers.length; ++i) {
                    ViewMember vm = allViewMembers[i];
                    if ( (q != null)
                         && !q.evaluate(qContext, vm))
                        continue;
                    if (vm.isDeleted()
                        || (cache.canAccessContainerForReading(uxr, vm)
                            && cache.canAccessForReading(uxr, vm))) {
                        prefilteredResult.add(vm);
                        result.addItem(vm);
                    }
                }

                ViewMember[] array;
                Filter.Grouping[] groupings = f != null ? f.getGroupings() : null;
                // With no groupings, or an empty groupings array, members keep the order the view
                // returned them in.
                if (groupings != null && groupings.length > 0) {
                    new ViewMemberListManager.ViewMemberListSortCollection(result).sort(groupings);
                    array = result.toArray();
                } else {
                    array = (ViewMember[])prefilteredResult.toArray(new ViewMember[0]);
                }

                ViewMember.WebCacheViewMember[] proxies = (ViewMember.WebCacheViewMember[])TypeCollection.toArray(whichType, array.length);
                for (int i = 0; i < proxies.length; i++) {
                    proxies[i] = (ViewMember.WebCacheViewMember)array[i].getProxy(m_cntxt);
                }
                return proxies;
            }
            final ViewMember[] vms = cache.getViewMembers(m_cntxt.getUserEx(), getView(), (ViewMember.Type)whichType.m_type, f);
            ViewMember.WebCacheViewMember[] result = (ViewMember.WebCacheViewMember[]) TypeCollection.toArray(whichType, vms.length);

            for (int i = 0; i < result.length; i++) {
                result[i] = (ViewMember.WebCacheViewMember)vms[i].getProxy(m_cntxt);
            }

            return result;
        }

        public String getFullName() {
            return ((View)m_liveObject).getFullName();
        }

        public boolean isDeleted() {
            return ((View)m_liveObject).isDeleted();
        }

        public boolean isReference() {
            return ((View)m_liveObject).isReference();
        }

        public boolean isReadOnly() {
            return ((View)m_liveObject).isReadOnly();
        }

        public boolean isRoot() {
            return ((View)m_liveObject).isRoot();
        }

        public boolean isBranch() {
            return ((View)m_liveObject).isBranch();
        }

        public boolean isNonDerived() {
            return ((View)m_liveObject).isNonDerived();
        }

        public boolean isBranchAll() {
            return ((View)m_liveObject).isBranchAll();
        }

        public boolean isBranchNone() {
            return ((View)m_liveObject).isBranchNone();
        }

        public boolean isBranchOnShare() {
            return ((View)m_liveObject).isBranchOnShare();
        }

        public String getName() {
            return ((View)m_liveObject).getName();
        }

        public void setName(String value) {
            super.setValue("Name", value);
        }

        public DateTime getStartDate() {
            return ((View)m_liveObject).getStartDate();
        }

        public void setStartDate(DateTime date) {
            super.setValue("StartDate", date);
        }

        public DateTime getEndDate() {
            return ((View)m_liveObject).getEndDate();
        }

        public void setEndDate(DateTime date) {
            super.setValue("EndDate", date);
        }

        public String getDescription() {
            return ((View)m_liveObject).getDescription();
        }

        public void setDescription(String value) {
            super.setValue("Description", value);
        }

        public CheckinManager.WebCacheCheckinManager createCheckinManager() {
            final CheckinManager result = ((View)m_liveObject).createCheckinManager();
            return new CheckinManager.WebCacheCheckinManager(m_cntxt, result);
        }

        public void setViewType(ViewType viewType) {
            super.setValue("Type", viewType);
        }

        public ViewType getViewType() {
            return ((View)m_liveObject).getViewType();
        }

        /**
         * Lists the types the artifact cache holds for this view and this user, in the order the
         * cache's collection returns them.
         */
        public ViewMember.Type.WebCacheViewMemberType[] getCachedTypes() {
            final TypeCollection types = m_cntxt.getArtifactCache().getTypes(m_cntxt.getUserEx(), (View)m_liveObject);
            final com.cylavan.Type[] sTypes = (com.cylavan.Type[])types.toArray(new com.cylavan.Type[types.size()]);

            final ViewMember.Type.WebCacheViewMemberType[] result = new ViewMember.Type.WebCacheViewMemberType[sTypes.length];

            for (int i = 0; i < sTypes.length; i++) {
                result[i] = (ViewMember.Type.WebCacheViewMemberType)sTypes[i].getProxy(m_cntxt);
            }

            return result;
        }

		public PromotionModel.WebCachePromotionModel getPromotionModel() {
			PromotionModel pm = ((View)m_liveObject).getPromotionModel();
			if (pm != null) {
				return (PromotionModel.WebCachePromotionModel)pm.getProxy(m_cntxt);
			}
			return null;
		}

		public ViewConfiguration.WebCacheViewConfiguration getBaseConfiguration() {
        	final ViewConfiguration result = ((View)m_liveObject).getBaseConfiguration();

        	if (result != null) {
				return new ViewConfiguration.WebCacheViewConfiguration(m_cntxt, result);
			}

        	return null;
		}

		public ViewConfiguration.WebCacheViewConfiguration getConfiguration() {
        	final ViewConfiguration result = ((View)m_liveObject).getConfiguration();

        	if (result != null) {
				return new ViewConfiguration.WebCacheViewConfiguration(m_cntxt, result);
			}

        	return null;
		}

        /**
         * A null listener or type is ignored without error.
         */
        public void addViewMemberListener(WebCacheViewMemberListener listener, ViewMember.Type.WebCacheViewMemberType whichType) {
            if (whichType == null || listener == null)
                return;

            m_cntxt.getArtifactCache().addViewMemberListener(getContext().getUserEx(), whichType.m_type, (View)m_liveObject, listener);
        }

        /**
         * A null listener or type is ignored without error.
         */
        public void removeViewMemberListener(WebCacheViewMemberListener listener, ViewMember.Type.WebCacheViewMemberType whichType) {
            if (whichType == null || listener == null)
                return;

            m_cntxt.getArtifactCache().removeViewMemberListener(whichType.m_type, (View)m_liveObject, listener);
        }

        public boolean hasViewMemberListener(ViewMember.Type.WebCacheViewMemberType whichType) {
            if (whichType == null)
                return false;

            return m_cntxt.getArtifactCache().hasViewMemberListener(whichType.m_type, (View)m_liveObject);
        }

        /**
         * A null listener is ignored without error.
         */
        public void addLabelListener(WebCacheLabelListener listener) {
            if (listener == null)
                return;
            m_cntxt.getArtifactCache().addLabelListener((View)m_liveObject, listener);
        }

        /**
         * The wrapper is made writable before the view is changed.
         */
        public void setDefaultPath(String value) {
            this.makeWritable();
            ((View)m_liveObject).setDefaultPath(value);
        }

        public String getDefaultPath() {
            return ((View)m_liveObject).getDefaultPath();
        }

        /**
         * Compares against a label. Null arguments give an empty array.
         */
        public ViewMember.WebCacheViewMember[] queryDifferences(ViewMember.Type.WebCacheViewMemberType[] whichTypes, Label.WebCacheLabel lbl) {
            if (whichTypes == null || lbl == null)
                return new ViewMember.WebCacheViewMember[0];

            final ViewMember[] vms = JobRunner.queryDifferences(this, whichTypes, null, lbl);
            final ViewMember.WebCacheViewMember[] result = new ViewMember.WebCacheViewMember[vms.length];
            for (int i = 0; i < vms.length; i++) {
                result[i] = (ViewMember.WebCacheViewMember)vms[i].getProxy(m_cntxt);
            }

            return result;
        }

        /**
         * Compares against a point in time. Null arguments give an empty array.
         */
        public ViewMember.WebCacheViewMember[] queryDifferences(ViewMember.Type.WebCacheViewMemberType[] whichTypes, DateTime dt) {
            if (whichTypes == null || dt == null)
                return new ViewMember.WebCacheViewMember[0];

            final ViewMember[] vms = JobRunner.queryDifferences(this, whichTypes, dt, null);
            final ViewMember.WebCacheViewMember[] result = new ViewMember.WebCacheViewMember[vms.length];
            for (int i = 0; i < vms.length; i++) {
                result[i] = (ViewMember.WebCacheViewMember)vms[i].getProxy(m_cntxt);
            }

            return result;
        }

        /**
         * A null or empty query gives an empty result. Any other query must start with "select" or
         * "describe", matched case-sensitively and with no leading spaces, or the argument
         * assertion fails.
         */
        public String[][] execute(String query) {
            if (query == null || query.length() == 0)
                return new String[0][0];
            if (!query.startsWith("select") && !query.startsWith("describe"))
                Assert.argIsTrue(false, query);

            CommandProcessor p = new CommandProcessor();
            p.parse(query);
            return JobRunner.execute(this, query);
        }

        /**
         * The view and its recycle bin are dropped from the cache before the base removal. When
         * there is no cache, only the base removal runs.
         */
        @Override
        public void remove() {
            ArtifactCache cache = m_cntxt.getArtifactCache();
            if (cache != null) {
                cache.remove(this);
                RecycleBin rb = cache.getRecycleBin((View)m_liveObject);
                if (rb != null)
                    cache.remove(rb);
            }
            super.remove();
        }
    }

}
