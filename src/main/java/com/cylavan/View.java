/*
 * Models a project view as a live object: flags, configuration, root folder tree, labels,
 * promotion model, view members and security, with WebCacheView reaching the same view through an
 * artifact cache context. Reads go through getDefaultValue, which prefers pending new values and
 * otherwise fills cached data from the shared View_Cache; on a new view, update() sends the create
 * command before the held-back properties. Item maps, member collections, notifiers and marshalers
 * are built lazily per type. Each marshaler registers with caches and starts an MPX event queue on
 * its first listener, diffs saved snapshots to fire events, and unregisters on the last removal or
 * on view deletion.
 */
package com.cylavan;
import com.cylavan.events.WebCacheLabelListener;
import com.cylavan.events.WebCacheViewMemberListener;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import java.util.Hashtable;
import java.util.Vector;
import com.cylavan.events.FolderUpdateEvent;
import com.cylavan.events.FolderUpdateListener;
import com.cylavan.events.ItemUpdateEvent;
import com.cylavan.exceptions.NoSuchPropertyException;
import java.io.IOException;
import com.cylavan.events.NotificationEvent;
import com.cylavan.events.NotificationListener;
import com.cylavan.exceptions.ServerException;
import com.cylavan.events.FolderListener;
import com.cylavan.events.FolderTreeListener;
import com.cylavan.events.IFolderListener;
import com.cylavan.events.ItemUpdateListener;
import com.cylavan.events.LabelListener;
import com.cylavan.events.ViewListener;
import com.cylavan.events.ViewMemberUpdateEvent;
import com.cylavan.events.ViewMemberUpdateListener;
import java.util.Iterator;
import com.cylavan.events.IItemListener;
import com.cylavan.events.ItemIDListener;
import com.cylavan.events.ItemListListener;
import com.cylavan.events.ItemListener;
import com.cylavan.events.ViewMemberListener;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.util.Platform;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.EventListener;
import com.cylavan.events.FolderEvent;
import com.cylavan.events.FolderTreeEvent;
import com.cylavan.events.LabelEvent;
import com.cylavan.events.ViewEvent;
import java.util.BitSet;
import com.cylavan.events.ItemListEvent;
import com.cylavan.events.ViewMemberEvent;
import com.cylavan.events.ItemEvent;
import com.cylavan.events.ItemIDEvent;
import com.cylavan.events.ProjectEvent;
import com.cylavan.events.ProjectListener;
import com.cylavan.events.TypeEvent;
import com.cylavan.events.TypeListener;

/**
 Instances of this class provide a representation of a CylaVan
	ViewConfiguration in a given Project and provide access to the
	Folders and files assigned to the View.
 */
public class View extends LiveObject implements ISecurable, ISecurableContainer {


  /**
   * Class IDs of the item types shared with the parent view when this view is
   * created; { -1 } shares all items, { -2 } none, and an empty array the
   * default items.
   */
  int[] m_typesSharedOnCreate;
    /**
     * Flag bits of the FLAGS property. The isX methods below test the same values as literals:
     * isReference masks 1, isBranch 4, isNonDerived 8, isBranchAll 0x10000, isBranchNone 0x20000
     * and isReadOnly 0x10000000. isRoot does not use ROOT; it checks for a missing parent view
     * instead.
     */
    static final int REFERENCE = 1;
    static final int ROOT = 2;
    static final int BRANCH = 4;
    static final int NON_DERIVED = 8;
    static final int BRANCH_ALL = 65536;
    static final int BRANCH_NONE = 131072;
    static final int READ_ONLY = 268435456;
    /**
     * Bit of the separate SHARE_FLAGS property that isBranchOnShare tests and setBranchOnShare
     * sets or clears, leaving the other share bits as they were.
     */
    private static final int BRANCH_ON_SHARE = 1;
    private static final String EMPTY = "";
    static final int SCOPE_SELF = 1;
    static final int SCOPE_ALLPROPERTIES = 2;
    static final int SCOPE_DEFAULT = 3;
    /**
     * Per item type, the NotificationListenerImpl that hasNewNotificationItems registered while
     * MPX is enabled. A type gets one listener for the view's lifetime, because the table is
     * checked before registering.
     */
    private Hashtable m_notifiers;
    /**
     * Per item type, a Vector of items collected by that type's NotificationListenerImpl.
     * getNewNotificationItems hands out the current list and puts an empty one in its place, so
     * each item is returned once.
     */
    private Hashtable m_notificationItems;

    @Override
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context context) {
        // Every call builds a new proxy bound to the given context, so two contexts never share a
        // WebCacheView instance for the same view.
        return new WebCacheView(context, this);
    }

    /**
     * Fixed enumeration of view kinds identified by an integer ID. Equality and hash use only the
     * ID, so a ViewType that fromValue creates for a known ID still equals the constant in ALL
     * with that ID.
     */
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
         * Only values whose parent property is a View TypeProperty are converted; null or any
         * other value yields null. A known ID whose value comes from the same server returns the
         * shared constant after value.copyInto has been applied to it. A known ID from another
         * server, or an ID not in ALL, gets a new ViewType with the value copied into it, so the
         * caller always receives an instance carrying the value's data.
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
         * Linear search over ALL; an ID other than 0 to 3 returns null, which getViewType and
         * TypeProperty.createInstance pass straight on to their callers.
         */
        public static ViewType fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id)
                    return ALL[i];
            }
            return null;
        }
        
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
     * Proxy that serves a View to one artifact cache context: reads come from the ArtifactCache
     * when it holds the view, access checks use the context's user, and results are wrapped in
     * proxies bound to the same context. While the view is new, m_types collects the types to
     * share with the parent.
     */
    public static class WebCacheView extends LiveObject.WebCacheLiveObject implements ArtifactCacheManager.Securable, ArtifactCacheManager.SecurableContainer {
        /**
         * Types to share with the parent view, gathered by shareItems before the first save and
         * turned into class IDs in update; null until the first shareItems call.
         */
        private TypeCollection m_types;

        protected WebCacheView(ArtifactCacheManager.Context context, View view) {
            super(context, view);
        }
        
        /**
         * Creates a new writable child of prnt. The child passes true for shareItems and
         * isBranched, false for read-only, uses the parent's root folder path as its default
         * working folder and preselects the Folder type for sharing, so the create command always
         * sends at least that type's class ID.
         */
        public static WebCacheView create(ArtifactCacheManager.Context context, WebCacheView prnt, String string, String string2, Folder.WebCacheFolder root, ViewConfiguration config) {
            if (prnt == null || root == null)
                Assert.nullArgument("prnt == null || root == null");
            // Only the tip configuration of a context may create views; any other configuration is
            // read-only and gets ERROR_READ_ONLY_CONFIGURATION through nwSDKRE before anything is
            // built.
            if (!context.isTip()) {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_READ_ONLY_CONFIGURATION", Res.getString("ERROR_READ_ONLY_CONFIGURATION"));
            }

            View parentView = (View)prnt.m_liveObject;
            View view = new View(parentView, true, false, string, string2, (Folder)root.m_liveObject, parentView.getRootFolder().getPath(), config, true);
            WebCacheView webCacheView = new WebCacheView(context, view);
            webCacheView.m_isWritable = true;
            webCacheView.shareItems((Item.Type.WebCacheItemType)context.getServer().findType("Folder"));
            return webCacheView;
        }

        /**
         * View.getWorkflow walks the view, its ancestors and then the project, so null here means
         * none of them has a workflow for the type.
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
         * Returns null, and getHighestChangePackageID below returns -1, when the context has no
         * artifact cache; otherwise the cache answers for this proxy.
         */
        public DateTime getLastUsedAt() {
            ArtifactCache cache = m_cntxt.getArtifactCache();
            if (cache == null) return null;
            return cache.getLastUsedAt(this);
        }

        public int getHighestChangePackageID() {
            ArtifactCache cache = m_cntxt.getArtifactCache();
            if (cache == null) return -1;
            return cache.getHighestChangePackageID(this);
        }

        /**
         * Only takes effect while the live view has not been saved; after the first update the
         * call is silently ignored, because the shared types are only sent with the create
         * command.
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
         * For a new view the collected types become class IDs in m_typesSharedOnCreate before
         * View.update sends the create command that carries that array. Afterwards the context's
         * viewID is set from the view, because a new view only learns its ID from the server
         * during that update.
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
            m_cntxt.viewID = ((View)m_liveObject).getID();
        }

        View getView() {
            return (View)m_liveObject;
        }

        /**
         * Prefers the recycle bin the artifact cache holds for the view and falls back to one
         * built by the live view. The proxy gets a fresh context with the same GUID and user but
         * the bin's view ID, so later calls through it address the bin rather than this view.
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
         * Maps each derived view of the live object to its proxy through the project proxy's
         * findView by ID; whatever findView returns for an ID is put in the array as it is.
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
         * Root views have no parent and return null; otherwise the parent proxy is looked up
         * through the project by ID.
         */
        public WebCacheView getParentView() {
            View parent = ((View)m_liveObject).getParentView();
            if (parent == null)
                return null;

            return this.getProject().findView(parent.getID());
        }

        /**
         * Returns null when the context has no artifact cache, when no root folder is found, or
         * when the user may not read the folder or its container. A view the cache holds asks the
         * cache for this user's root folder; any other view lets the live object load it.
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

        /**
         * Rights are assigned and queried through JobRunner with the context's user and cache
         * manager, not on the live view directly; the typed overloads below pass the unwrapped
         * type as well.
         */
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
         * Returns null for a null type, a missing cache or a type the cache does not hold for this
         * view. Recycle bins look the member up on the live view and check access here; other
         * views ask the cache, after mapping the ID through the presentation key table on servers
         * with release 14.0 features.
         */
        public ViewMember.WebCacheViewMember findViewMember(ViewMember.Type.WebCacheViewMemberType whichType, int id) {
            if (whichType == null)
                return null;

            ArtifactCache cache = m_cntxt.getArtifactCache();
            if (cache == null || !cache.isCached(this, whichType))
                return null;

            if (m_liveObject instanceof RecycleBin) {
                ViewMember vm = ((View)m_liveObject).findViewMember((ViewMember.Type)whichType.m_type, id);
                if (vm != null) {
                    // resolves the parent before the access checks below
                    if (vm instanceof TreeItem)
                        ((TreeItem)vm).getParentEx();
                    User uxr = m_cntxt.getUserEx();
                    // Deleted members are returned without the read checks, since they sit in the
                    // bin; others need read access to both the member and its container for this
                    // user.
                    if (vm.isDeleted()
                        || (cache.canAccessContainerForReading(uxr, vm)
                            && cache.canAccessForReading(uxr, vm))) {
                        return (ViewMember.WebCacheViewMember)vm.getProxy(m_cntxt);
                    }
                }
                return null;
            }
            
            // The incoming id may be a presentation key; when the cache maps it to an internal ID
            // for this type name, that ID replaces it before the cache lookup.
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

        /**
         * Empty array for a null type, no readable root folder, no cache or a type the cache does
         * not hold. Item types are read through the root folder recursively; other types either go
         * through the live recycle bin with a local filter and access check or come from the
         * artifact cache with the filter applied there.
         */
        public ViewMember.WebCacheViewMember[] getViewMembers(ViewMember.Type.WebCacheViewMemberType whichType, Filter.WebCacheFilter filter) {
            final Folder.WebCacheFolder root = getRootFolder();

            if (whichType == null || root == null)
                return new ViewMember.WebCacheViewMember[0];

            ArtifactCache cache = m_cntxt.getArtifactCache();
            if (cache == null || !cache.isCached(this, whichType))
                return new ViewMember.WebCacheViewMember[0];

            if (whichType instanceof Item.Type.WebCacheItemType) {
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

            // The proxy filter is unwrapped to the live Filter; a null filter means no query and
            // no grouping in the recycle bin path.
            final Filter f = filter != null ? filter.m_filter : null;
            // For a recycle bin the filter's query is evaluated here on each member with the
            // user's query context. Deleted members skip the access check. Members that pass are
            // sorted by the filter's groupings when it has any and otherwise keep the collection's
            // order.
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
                if (groupings != null && groupings.length > 0) {
                    new ViewMemberListManager.ViewMemberListSortCollection(result).sort(groupings);
                    array = result.toArray();
                } else {
                    array = (ViewMember[])prefilteredResult.toArray(new ViewMember[0]);
                }

                // TypeCollection.toArray creates an array suited to the requested type with the
                // given length; each slot is then filled with the member's proxy for this context.
                ViewMember.WebCacheViewMember[] proxies = TypeCollection.toArray(whichType, array.length);
                for (int i = 0; i < proxies.length; i++) {
                    proxies[i] = (ViewMember.WebCacheViewMember)array[i].getProxy(m_cntxt);
                }
                return proxies;
            }
            // Ordinary views read members from the artifact cache, which applies the filter for
            // the context's user and view.
            final ViewMember[] vms = cache.getViewMembers(m_cntxt.getUserEx(), getView(), (ViewMember.Type)whichType.m_type, f);
            ViewMember.WebCacheViewMember[] result = TypeCollection.toArray(whichType, vms.length);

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

        /**
         * Setters store by property name through the WebCacheLiveObject base, while getters read
         * the live view directly, so a set value is seen by the getter only once the base has
         * applied it to the live object.
         */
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
         * Lists the types the artifact cache holds for this view and user and wraps each as a view
         * member type proxy for this context.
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
         * A null listener or type is ignored. These listeners are kept by the artifact cache per
         * type and view, not by the live view's marshalers, so they do not appear in View's
         * listener tables.
         */
        public void addViewMemberListener(WebCacheViewMemberListener listener, ViewMember.Type.WebCacheViewMemberType whichType) {
            if (whichType == null || listener == null)
                return;

            m_cntxt.getArtifactCache().addViewMemberListener(getContext().getUserEx(), whichType.m_type, (View)m_liveObject, listener);
        }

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

        public void addLabelListener(WebCacheLabelListener listener) {
            if (listener == null)
                return;
            m_cntxt.getArtifactCache().addLabelListener((View)m_liveObject, listener);
        }

        /**
         * The proxy must be writable before the change is applied to the live root folder's
         * default path fragment.
         */
        public void setDefaultPath(String value) {
            this.makeWritable();
            ((View)m_liveObject).setDefaultPath(value);
        }

        public String getDefaultPath() {
            return ((View)m_liveObject).getDefaultPath();
        }

        /**
         * An empty array answers null types or a null label. JobRunner compares the view against
         * the label with a null date; the DateTime overload below passes the date and a null label
         * instead.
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
         * An empty or null query gives an empty result. Text not starting with "select" or
         * "describe" is passed to Assert.argIsTrue with false. The query is parsed by a
         * CommandProcessor before JobRunner runs it, and the parse result is not kept.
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
         * Drops the view and, when one is cached, its recycle bin from the artifact cache before
         * the base class removal runs on the live object.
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
  // --------------------------------------------------------------------------
  // View Type
  // --------------------------------------------------------------------------

  public static final class Type extends LiveObject.Type
  {
    /**
     * Typed shortcuts to the view's properties, each looked up by internal name when the
     * collection is built. Fields hold whatever find returns for the name; getPresentationID tests
     * GLOBAL_ID against null before using it.
     */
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

        CREATED_BY = (LiveObject.Type.CreatedByProperty)find("CreatedUserID");
        CREATED_TIME = (LiveObject.Type.CreatedTimeProperty)find("CreatedTime");
        DELETED_BY = (LiveObject.Type.DeletedByProperty)find("DeletedUserID");
        DELETED_TIME = (LiveObject.Type.DeletedTimeProperty)find("DeletedTime");
        NAME = (LiveObject.Type.NameProperty)find("Name");
        DESCRIPTION = (LiveObject.Type.DescriptionProperty)find("Description");
        ID = (TypedResource.Type.IDProperty)find("ID");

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
        // BooleanProperty.fixup adjusts the metadata before the base constructor sees it;
        // IsPurgedProperty below does the same.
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

      /**
       * Enumerated instances are the shared ViewType constants looked up by ID; an ID not in ALL
       * yields null.
       */
      @Override
      protected EnumeratedValue createInstance(int id)
      {
        return ViewType.fromID(id);
      }

      /**
       * Converts a ViewType to the enumerated value this property holds for the same ID; null maps
       * to null.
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

      /**
       * Lets callers pass a ViewType wherever an enumerated value is expected by converting it
       * before the base conversion runs; other values go to the base unchanged.
       */
      @Override
      protected EnumeratedValue[] toEnumeratedValues(Object value)
      {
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

    /**
     * Maps each internal property name to its typed Property class; names not listed fall through
     * to LiveObject.Type. PromotionID is built with metadata passed through ObjectProperty.fixup
     * together with the server's PROMOTION_STATE type.
     */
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

      return super.getProperty(metaData);
    }

    /**
     * Makes the type's properties live in the View-specific PropertyCollection, which
     * getProperties below casts to.
     */
    @Override
    protected com.cylavan.PropertyCollection newPropertyCollection(Property[] properties)
    {
      return new PropertyCollection(this, properties);
    }
  }

  /**
   * The cast holds because newPropertyCollection always builds a View.Type.PropertyCollection for
   * this type.
   */
  public Type.PropertyCollection getProperties()
  {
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
    // -1 is the marker createView sends for sharing all items. Without this line the array from
    // intiialize, new int[0], would mean the default items.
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
    // A null collection falls back to the default items. A non-null empty collection gives an
    // empty array, which the field's rules also read as default items.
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
    // Used by View_Cache.newCacheRef, copy and ViewEvent_Marshaler to wrap server data. The ID is
    // taken from the data only when it has one; otherwise m_nViewID stays -1 from intiialize and
    // getID reads the ID property.
    super(server.getTypes().VIEW, data);
    intiialize();
    setServer(server);
    setProject(project);
    if (data != null && data.hasValueForName("ID"))
      setViewID(data.getID());
  }

  /**
   * Builds a saved-looking view on the tip configuration for the given ID.
   */
  View(Server server, Project project, int viewID, String name, String description)
  {
    this(server, project, viewID, name, description, ViewConfiguration.createTip());
  }

  public View(View parentView, boolean shareItems, boolean readonly, String name, String description, Folder rootFolder, String webLM, ViewConfiguration baseConfiguration, boolean isBranched)
  {
    // A null parent passes a null server to the private constructor, which rejects it before this
    // check runs, so the parentView test below matters only for non-null parents.
    this(parentView == null ? null : parentView.getProject().getServer(), parentView == null ? null : parentView.getProject(), -1, name, description, ViewConfiguration.createTip());

    if (parentView == null || name == null || description == null || rootFolder == null || webLM == null)
      throw new IllegalArgumentException();

    // The view exists only locally until update(); these fields are what createView sends. The
    // root folder is remembered by its command VMID, and setRootFolder(null) leaves the folder
    // tree to be loaded on demand once the view is saved.
    m_bIsNew = true;
    m_configForCreate = baseConfiguration == null ? ViewConfiguration.createTip() : baseConfiguration;

    m_parentView = parentView;
    m_bIsVariantView = shareItems;
    m_bIsROView = readonly;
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
    // Always a branched variant on the tip configuration, with no root folder ID (-1) recorded. A
    // null parent passes a null server, which the private constructor rejects.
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

  /**
   * Builds a second View object for the same view ID, name and family but a different
   * configuration, copies the full name and registers it with the project as a rolled-back view.
   * getRecycleBin uses this for read-only reference views on tip.
   */
  public View(View view, ViewConfiguration config)
  {
    super(view == null ? null : view.getServer().getTypes().VIEW, new TypedResource.TypedResource_Data(view == null ? null : view.getServer().getTypes().VIEW.getTypeData()));

    if (view == null || config == null)
      throw new IllegalArgumentException();

    intiialize();
    init(view.getServer(), view.getProject(), view.getViewID(), view.getName(), view.getDescription(), config, view.getParentView(), view.getDerivedViews());
    setFullName(view.getFullName());

    view.getProject().cacheRolledBackView(this, config, false);
  }

  /**
   * init runs with view ID 0, so its openViewSession call sees 0; the setViewID call after it
   * stores the given ID in the field and the cached data, and clears the new flag unless that ID
   * is -1.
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

  /**
   * Sets server, project, ID, name, description, configuration and family links, clears the root
   * folder so it loads on demand, and opens a view session on the server for viewID as the last
   * step.
   */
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
    server.openViewSession(this, viewID);
  }

  /**
   * Object-valued properties hold an Integer ID and become objects through transformTRV with the
   * project's server; object-array properties hold int arrays and go through transform. Every
   * other property returns the raw default value.
   */
  @Override
  public Object getValue(Property property) throws NoSuchPropertyException
  {
    final Object defaultResult = getDefaultValue(property);
    Object value = defaultResult;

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

  /**
   * Pending values in m_newData win over cached data. Otherwise the properties are fetched from
   * the server when the name has no cached value, or when the view was discarded and is not
   * deleted; then the cached value is converted by the property.
   */
  @Override
  Object getDefaultValue(Property property)
  {
    if (property == null)
      return null;

    Object value = null;

    final int pid = property.getID();

    final TypedResource.TypedResource_Data data = m_newData;

    if (data != null && data.hasValueForPid(pid))
    {
      value = data.get(data.indexForPid(pid));
      value = property.toValue(value);
    }
    else
    {
      final boolean populateRequired = !hasValue(property.getName()) || (m_bDiscarded && !isDeleted());
      if (populateRequired)
        retrieveProperties();

      value = getCacheData().getByPid(pid);
      value = property.toValue(value);
    }

    return value;
  }

  /**
   * While the view is new, every property except Name, Description and Flags is also stored in
   * m_unsavedNewProperties, because the create command sends only those three; update() replays
   * the stored ones after creation. The write itself happens under the cached object's lock.
   */
  @Override
  public Object setValue(Property property, Object value) throws NoSuchPropertyException, ClassCastException
  {
    if (property == null)
      throw new IllegalArgumentException();

    final String name = property.getName();

    if (m_bIsNew)
    {
      if (false == isSetOnViewCreate(name))
      {
        m_unsavedNewProperties.put(name, value);
      }
    }

    synchronized (getCachedObject())
    {
      return super.setValue(property, value);
    }
  }

  /**
   * An unknown property ID is passed to thrwNSPE with the type name and ID; the looked-up property
   * then goes through setValue, so new-view buffering applies here too.
   */
  @Override
  Object setByPropertyID(int pid, Object value) throws NoSuchPropertyException, ClassCastException
  {
    Property property = getType().getProperties().find(pid);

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
    // Does nothing once populated; retrieveProperties itself also skips new or deleted views.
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
    // New views, views never populated and views the View_Cache reports as stale all need a
    // refresh; refresh() below only goes to the server in those cases.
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
    return copy(3);
  }

  View copy(int mode)
  {
    // bit 2 asks for the properties to be populated before copying
    if ((mode & 2) != 0 && isAccessible())
      populate();

    // The copy starts empty and copyInto fills it. copy() passes 3, which has bit 2 set, so public
    // copies of accessible views are populated first.
    View result = new View(this.m_project.getServer(), this.m_project, null);
    copyInto(result);
    return result;
  }

  /**
   * Fields are copied by reference, so the copy shares the root folder, label collections, item ID
   * map, configuration and cache managers with this view; only the unsaved new properties get a
   * table of their own holding the same values.
   */
  @Override
  void copyInto(TypedResource resource)
  {
    View view = (View)resource;

    super.copyInto(view);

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

    if (m_unsavedNewProperties != null)
    {
      view.m_unsavedNewProperties = new Hashtable();
      final Object[] names = m_unsavedNewProperties.keySet().toArray();
      for (int i = 0; i < names.length; i++)
      {
        final Object name = names[i];
        final Object value = m_unsavedNewProperties.get(name);
        view.m_unsavedNewProperties.put(name, value);
      }
    }
  }

  /**
   * Identity short-circuits and null gives false; otherwise both views are populated first so
   * their typed resource data is complete before it is compared.
   */
  public boolean isEqualTo(View view)
  {
    if (this == view)
      return true;

    if (view == null)
      return false;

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
    // verifyAccessRights throws for a saved view without an ID. A disconnected server reports
    // false here, while isReadOnly reports true for the same state.
    verifyAccessRights();
    if (!getServer().isConnected())
      return false;
    return ((getIntegerValue(getProperties().FLAGS) & 1) == 1);
  }

  // ------------------------------------------------------------------------
  // Nested Types
  // ------------------------------------------------------------------------

  private static abstract class FolderUpdateAdapter implements FolderUpdateListener
  {
    /**
     * No-op handlers so the subclass below only implements folderRemoved.
     */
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

    /**
     * When a folder is removed, fires itemRemoved for every item of every item type that the
     * folder has populated and that has an item notifier, using the folder's items as they were.
     * Types without a notifier, or not populated in that folder, produce no events.
     */
    public void folderRemoved(FolderUpdateEvent event)
    {
      Folder folder = event.getOldFolder();
      Object[] array = folder.getProject().getServer().getTypes().toArray();

      for (int i = 0; i < array.length; i++)
      {
        com.cylavan.Type type = (com.cylavan.Type)array[i];
        if (type instanceof Item.Type)
        {
          boolean populatedFolder = folder.isPopulated((Item.Type)type);

          if (populatedFolder) {
            ItemEventNotifier notifier = m_view.getItemNotifier(type, false);
            if (notifier != null)
            {
              Object[] removedArray = folder.getItems((Item.Type)type).toArray();
              for (int r = 0; r < removedArray.length; r++)
              {
                Item removedItem = (Item)removedArray[r];
                notifier.itemRemoved(new ItemUpdateEvent(removedItem, null));
              }
            }
          }
        }
      }
    }
  }
    /**
     * -1 until the server assigns an ID; isAccessible, getID and close depend on it.
     */
    protected int m_nViewID;

    private Project m_project;
    /**
     * Slash-separated names from the root view down, built by buildFullName on update; empty until
     * then.
     */
    private String m_fullName;
  private String m_sRootDir;
  private String m_sOverrideRootDir;
    /**
     * Null until getRootFolder loads it; discardFolders resets it and flags a reload.
     */
    private Folder m_rootFolder;
   /**
    * Set by refreshCache and setPopulated; cleared by discard.
    */
   private boolean m_bPopulated;
   /**
    * Set by discard. While set and the view is not deleted, getDefaultValue fetches from the
    * server again.
    */
   private boolean m_bDiscarded;
    protected ViewConfiguration m_config;


    /**
     * Loaded on first getPromotionModel and cleared by root folder reloads, refreshPromotionModel
     * and close.
     */
    private PromotionModel m_promotionModel;

   //maintains all the ViewMember objects retrieved out of this
   //view so we can do an item lookup 
   private Variant.TSHashMap m_ItemIDsByType;

  /**
   * Cache Managers
   */
  protected View_CacheManager m_viewCacheManager;
    private ViewConfiguration_CacheManager m_viewConfigCacheManager;  

    private Label_CacheRefCollection m_labels; // contains ALL labels (active and deleted)
    private Label_CacheRefCollection m_activeLabels; 

    private View m_parentView;
    /**
     * Base configuration sent by createView; tip unless a configuration was passed in.
     */
    private ViewConfiguration m_configForCreate;
    /**
     * Creation parameters passed unchanged to View_Cmd_Create; they have no effect after the view
     * is saved.
     */
    private boolean m_bIsVariantView;
    private boolean m_bIsROView;
    private int m_nRootFolderID;
    private String m_defaultWorkingFolder;
    private boolean m_bIsBranched;

  /**
   * Properties set on a new view that are not set on view creation
   */
  private Hashtable m_unsavedNewProperties;
    /**
     * Child views. Unsaved children with ID -1 are always kept; saved ones are unique by ID, see
     * addDerivedView.
     */
    private Vector m_derivedViews;

    /**
     * True when the root folder must be reloaded; starts true and is cleared only by a
     * getRootFolder call that got a root.
     */
    private boolean m_bRootNeedsRefresh;

    /**
     * Defaults to StatusMethod.DEFAULT; only setStatusMethodOverride changes it.
     */
    private StatusMethod m_viewStatusMethod;
   private static final class Label_CacheRefCollection extends NamedCacheRefCollection
   {
      /**
       * Standard constructor.
       * @param cache
       * @param repository
       */
      public Label_CacheRefCollection(Label.Label_Cache cache,
                                      Label.Label_Repository repository)
      {
         super(cache, repository);
      }

      /**
       * Standard copy constructor.
       * @param toCopy
       */
      Label_CacheRefCollection(Label_CacheRefCollection toCopy)
      {
         super(toCopy);
      }

        /**
         * Always stores the label's data in the label cache, but adds the reference only when no
         * label with that ID is in the collection, so registering a label twice keeps one entry.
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


    /**
     * Disconnected servers count as read-only. Otherwise bit 0x10000000 of FLAGS decides; for
     * example, flags 0x10000004 describe a read-only branch.
     */
    public boolean isReadOnly() 
    {
        verifyAccessRights();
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

   /**
    * Servers without the ShareFlags property raise NoSuchPropertyException, which reads as false.
    */
   public boolean isBranchOnShare() 
    {
        verifyAccessRights();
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

        // A new view has no stored share flags, so the value starts from 0. Example: stored 5 with
        // false clears bit 1 and writes 4; stored 4 with true writes 5.
        int nValue = m_bIsNew ? 0 :  getIntegerValue(getProperties().SHARE_FLAGS);

        if (bBranchOnShare)
            nValue |= 1;
        else
            nValue &= ~1;

        setValue(getProperties().SHARE_FLAGS, new Integer(nValue));
    }

    public boolean isAccessible() 
    {
        // New views count as accessible before they have an ID; saved views need an ID other than
        // -1.
        return m_bIsNew ? true :  m_nViewID != -1;
    }  

    public int getViewID()
    {
        verifyAccessRights();
        return getID();
    }

    public int getID()
    {
        // Prefers the stored view ID and reads the ID property only while it is -1.
        if (m_nViewID != -1)
            return m_nViewID;
        else
            return ((Integer)getValue(getProperties().ID)).intValue();
    }

    /**
     * Uses GlobalID, narrowed from long to int, when the type has that property, and the view ID
     * otherwise.
     */
    public int getPresentationID() {
        if (getProperties().GLOBAL_ID != null)
            return (int) ((Long)getValue(getProperties().GLOBAL_ID)).longValue();
        else
            return getID();
    }


    /**
     * Returns all labels, deleted ones included, from the lazily built full collection after it is
     * populated.
     */
    public Label[] getLabels() 
    {
        verifyAccessRights();
        getLabelCacheRefCollection().populate();
        
        Vector vec = getLabelCacheRefCollection().getRefs();
        return (Label[]) vec.toArray( new Label[vec.size()] );
    }

    /**
     * Populates the active label collection and leaves out labels marked deleted, so the result
     * can be shorter than the collection.
     */
    public Label[] getActiveLabels() 
    {
        verifyAccessRights();

        getActiveLabelCacheRefCollection().populate();
        
        Vector refs = getActiveLabelCacheRefCollection().getRefs();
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

    /**
     * Empty or null names return null. Active labels are searched first; on a miss the label cache
     * is marked dirty so the full list, which also holds deleted labels, is fetched again before
     * the second search.
     */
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
        // -1 means no label and -2 the shared NEXT_BUILD label; neither goes to the caches. Other
        // IDs follow the same two-stage search as the name lookup above.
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

    /**
     * Marks the label cache dirty and drops the active collection, so the next use rebuilds it
     * from the server.
     */
    public void   discardActiveLabels() 
    {
        if (m_viewCacheManager != null && m_viewCacheManager.hasLabelCache())
            m_viewCacheManager.getLabelCache().setCacheDirty(true);
        m_activeLabels = null;
    }


    /**
     * Nothing to refresh until the active collection has been built.
     */
    public boolean isRefreshActiveLabelsRequired()
    {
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

    /**
     * Builds a separate collection for a one-off refresh; the result is not stored in m_labels or
     * m_activeLabels.
     */
    public Label[] fetchAllLabels()
    {
        Label_CacheRefCollection labels = new Label_CacheRefCollection(
            getViewCacheManager().getLabelCache(), 
            new Label.Label_Repository(View.this, false) );
        
        labels.refresh();
        return (Label[])labels.getRefs().toArray(new Label[0]);
    }

    public Label[] fetchAllLabels(View viewNewLabel)
    {
        // The same view in the same project uses the local fetch; otherwise the labels of
        // viewNewLabel are read through LabelMethods built for both views.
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
                
            return labelMethods.getLabels(
                viewNewLabel.getProject().getID(), 
                viewNewLabel.getID(), 
                -1, 
                true, 
                true, 
                false);
        }
    } 


    /**
     * The server creates the label and returns its ID; getLabelInfo fills a new Label with that ID
     * and registerLabel puts it into the caches. The timestamp is sent as an OA time, so dateStamp
     * must not be null.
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
        int nLabelID = lm.createLabel(-1, sLabelName, sLabelDesc, false, 0, true, bLockOnCreation);
        
        Label l = new Label(this);
        l.setID(nLabelID);
        lm.getLabelInfo(l);
        registerLabel(l);
        return l;
    }

    /**
     * Same steps as the create methods, but the source label's ID is passed where they pass -1 and
     * no timestamp is sent.
     */
    public Label  cloneViewLabel(Label label, String sNewName, String sNewDesc,
                                boolean bLockOnPromotion, boolean bLockOnCreation) 
    {
        Label.LabelMethods lm = new Label.LabelMethods(this);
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

    /**
     * Both promotion types must know their properties before the model is read. The model is
     * fetched once and kept until refreshPromotionModel, a root folder reload or close clears it.
     */
    public PromotionModel getPromotionModel()
    {
        verifyAccessRights();

        getServer().getTypes().PROMOTION_MODEL.ensureProperties();
        getServer().getTypes().PROMOTION_STATE.ensureProperties();

        if (m_promotionModel == null)
            m_promotionModel = getPromotionModel(getServer(), this);
        return m_promotionModel;
    }


    // loads view properties for the specified views in bulk
    static void loadViewPropertiesInBulk( Server server, View[] views)
    {
        // Views without an ID are skipped; the rest are fetched in one call with all properties. A
        // null server fetches nothing.
        Vector vec = new Vector();
        for( int i=0; i<views.length; i++ )
            if (views[i].m_nViewID != -1)
                vec.add(views[i]);

        View[] views_new = (View[]) vec.toArray(new View[0]);

        int[] nIds = new int[views_new.length];
        for(int i = 0; i < nIds.length; i++)
            nIds[i] = views_new[i].getID();

        View_Cache.Repository repository = new View_Cache.Repository(vec, true, true);
        if (server != null)
            server.getServerCacheManager().getViewCache(server).fetch(repository, nIds);
    }


    /**
     * Builds an empty model and fills it by running the refresh command in the view's session
     * against the server's project component.
     */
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
        // Returns null when disconnected; otherwise the WorkingFolder property, which may trigger
        // a fetch.
        if (!getServer().isConnected())
            return null;

        return (String)getValue(getProperties().WORKING_FOLDER);
    }

    /**
     * Both path setters write the root folder's fragments, so they need a loaded root folder.
     */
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
            // Relative paths become canonical absolute paths against the process's working
            // directory, and an IOException is wrapped by nwSDKRE. A null path is passed on
            // unchanged.
            if (sPath != null)
                sPath = new java.io.File(sPath).getCanonicalPath();
        }
        catch(IOException e)
        {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE(e);
        }
        getRootFolder().setAlternatePathFragment(sPath);
    }

   /**
    * A null status goes to Assert.nullArgument before the field is set.
    */
   public void setStatusMethodOverride(StatusMethod status)
    {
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

    /**
     * Falls back to the default path when no alternate path is set.
     */
    public String getPath() 
    {
        return getAlternatePath() != null ? getAlternatePath() : getDefaultPath();
    }


    /**
     * Returns the field as it is, without triggering a load.
     */
    Folder getRootFolderObject() 
    {
        return m_rootFolder;
    }

    /**
     * When a reload is pending, labels and promotion model are dropped, the folder notifier takes
     * a snapshot, the root is refreshed and the folder item map rebuilt, then the notifier
     * compares against the snapshot. If refreshRootFolder gives null, null is returned and the
     * reload stays pending.
     */
    public Folder getRootFolder()
    {
        verifyAccessRights();

        Server server = getProject().getServer();

        // Folder properties must be known before folders are refreshed.
        if (server.isConnected())
            server.getTypes().FOLDER.ensureProperties();

        if (m_bRootNeedsRefresh)
        {
            m_labels = null;
            m_activeLabels = null;
            m_promotionModel = null;

            FolderEventNotifier folderNotifier = getFolderNotifier(false);
            FolderEventNotifier.Snapshot folderSnapshot = null;
            if (folderNotifier != null)
                folderSnapshot = folderNotifier.onBeginRefreshFolders(m_rootFolder);

            Folder root = refreshRootFolder();
            if (root == null)
                return null;

            m_rootFolder = root;
            m_bRootNeedsRefresh = false;

            initializeItemsForType(com.cylavan.Type.MetaData.getCanonicalName("Folder"));

            if (folderNotifier != null)
                folderNotifier.onEndRefreshFolders(m_rootFolder, folderSnapshot);
        }
        return m_rootFolder;
    }

    // returns null if caching is disabled
    protected Folder refreshRootFolder()
    {
        // Returns null without a folder cache. Otherwise the flattened folder list is refreshed in
        // the cache and its first element taken as the root; an empty list keeps the old root.
        final Folder.Folder_Cache folderCache = getFolderCache();
        if (folderCache == null)  // caching disabled
            return null;
        final Vector folders = getFolderList();

        folderCache.refreshItems(this, folders);
        return folders.size() > 0 ? (Folder) folders.elementAt(0) : m_rootFolder;
    }


    /**
     * A view without a configuration gets ViewConfiguration(0, 0, this) on first use and keeps it.
     */
    public ViewConfiguration getConfiguration() 
    {
        verifyAccessRights();
        if (m_config == null)
            m_config = new ViewConfiguration(0, 0, this);
        
        return m_config;
    }

    /**
     * Tip gives null, a time-based configuration its time. Label and promotion state
     * configurations return the time of their label (a state's label), looked up among all labels;
     * when no label is found, the configuration time, which is only set for time-based ones, is
     * returned.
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
     * A new view has no stored base, so the parent's current configuration stands in. A saved view
     * decodes BaseConfigType and BaseConfigData; the data is read as a DateTime and converted to
     * an OA time, which then holds a time, a label ID or a promotion state ID.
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
            double nData = getDateTimeValue(getProperties().BASE_CONFIGURATION_DATA).toOATime();

            // 0: tip, 1: label, 2: time, 3: promotion state
            switch (nType)
            {
                case 0:
                    // A tip base refers to the parent's tip, or to this view's own for a root
                    // view.
                    config = new ViewConfiguration(0, 0, (getParentView() != null ? getParentView() : this) );
                    break;

                case 2:
                    config = ViewConfiguration.createFrom(new DateTime(nData));
                    break;

                case 1:
                {
                    View parentView = getParentView();
                    if (!parentView.isAccessible())
                        return null;
                    // The label ID is stored in the date value and truncated here. An inaccessible
                    // parent gives null; a missing label throws CANNOT_FIND_LABEL_FMT with the ID
                    // and the parent's name.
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
                    // A missing promotion state throws CANNOT_FIND_PROMOTION_STATE_FMT with the
                    // state ID and parent name.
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
        return getDateTimeValue(getProperties().CREATED_TIME);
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
        // The view type needs a server with release 12.0 features; the getter checks this too
        // before reading the property.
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
        // Start and end dates need a server with release 12.5 features, checked before the access
        // check.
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

    /**
     * Set by update, setFullName or copyInto; empty until then.
     */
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

    /**
     * Returns a new array each call; changing it does not change m_derivedViews.
     */
    public View[] getDerivedViews()
    {
        return (View[]) m_derivedViews.toArray(new View[0]);
    }


    /**
     * Compares names exactly and returns the first match.
     */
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


    /**
     * Null permissions return false; the object check uses the view's class ID and view ID.
     */
    public boolean hasPermissions(PermissionCollection permissions) 
    {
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
        if (permissions == null  || type == null) 
            return false;
            
        return SecurityAccess.containerAccessTest(getServer(),
                                                  this,
                                                  1, 
                                                  -1, 
                                                  type, 
                                                  permissions.getPermissions());
    }

    /**
     * Reads the ACL from the server. getCachedRights below passes false instead and returns
     * ZERO_ACES when nothing is cached.
     */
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


    /**
     * Type-level rights: a null type returns null here, and setRights with a null type does
     * nothing.
     */
    public ACE[] getRights(com.cylavan.Type type) 
    {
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

    /**
     * Looks the folder up in the per-type item map, loading the map first when needed.
     */
    public Folder findFolder(int id)
    {
        return (Folder) findItem(getProject().getServer().getTypes().FOLDER, id);
    }
    /**
     * Shared View_Cache of the server, bound by setServer.
     */
    private View_Cache m_cache;
    /**
     * Per view member type object, that type's update notifier; see getViewMemberNotifier.
     */
    private Hashtable m_viewMemberNotifiers;
    /**
     * Per item type name, that type's update notifier; see getItemNotifier.
     */
    private Hashtable m_itemNotifiers;

   /* 
    * Start of Fields 
    */

   private boolean m_isDeleted;
    /**
     * Per type name, the view member collection; every access locks the table.
     */
    protected java.util.Hashtable m_vmCollections;

  /**
   * Returns null for a null type or disconnected server. The type's item map is built on first
   * use; with itemID -1 the type's notifier is held out during the load so initializeItemsForType
   * takes no snapshot for it, and finally puts it back even if the load throws. A hit is returned
   * through swapInPlace for its parent folder.
   */
  public Item findItem(Item.Type type, int itemID) {
    if (type == null || !getServer().isConnected()) {
      return null;
    }
    verifyAccessRights();

    String typeName = type.getName();
    Hashtable items = (Hashtable) m_ItemIDsByType.get(typeName);
    if (items == null) {
      ItemEventNotifier notifier = null;
      try {
        if (itemID == -1) {
          notifier = (ItemEventNotifier) m_itemNotifiers.remove(typeName);
        }
        initializeItemsForType(typeName);
      } finally {
        if (notifier != null) {
          m_itemNotifiers.put(typeName, notifier);
        }
      }
      items = (Hashtable) m_ItemIDsByType.get(typeName);
    }
    if (items == null) {
      return null;
    }
    Item cachedItem = (Item) items.get(new Integer(itemID));
    if (cachedItem == null) {
      return null;
    }
    Item[] itemCopy = type.swapInPlace(cachedItem.getParentFolder(), new Item[] {cachedItem});
    return itemCopy[0];
  }

  /**
   * Item types go through findItem; other types use the view's member collection, holding the
   * notifier out for ID -1 in the same way.
   */
  public ViewMember findViewMember(ViewMember.Type type, int viewMemberID) {
    if (type == null || !getServer().isConnected()) {
      return null;
    }
    if (type instanceof Item.Type) {
      return findItem((Item.Type) type, viewMemberID);
    }
    ViewMemberCollection vmCollection = null;
    ViewMemberEventNotifier notifier = null;
    try {
      if (viewMemberID == -1) {
        notifier = (ViewMemberEventNotifier) m_viewMemberNotifiers.remove(type);
      }
      vmCollection = getViewMembers(type);
      return vmCollection.find(viewMemberID);
    } finally {
      if (notifier != null) {
        m_viewMemberNotifiers.put(type, notifier);
      }
    }
  }

  /**
   * Returns a new, unstored empty table when the type has no map yet.
   */
  Hashtable getItemsForType(com.cylavan.Type type) {
    Hashtable entry = (Hashtable) m_ItemIDsByType.get(type.getName());
    if (entry != null) {
      return entry;
    }
    else {
      return new Hashtable();
    }
  }

  /**
   * Deletes the view on the server, then detaches it locally: marks it deleted, unlinks it from
   * the parent and the project cache, clears children and item maps, marks view IDs modified in
   * the cache, and closes it.
   */
  public void remove() {
    View_Cmd_Delete.execute(getServer(), this);
    markDeleted();
    if (m_parentView != null) {
      m_parentView.removeDerivedView(this);
    }
    getProject().removeCachedView(this);
    m_derivedViews.clear();
    m_ItemIDsByType.clear();
    m_cache.setIDsModified();
    close();
  }

  /**
   * push and pop carry nothing; the project-specific base command is built with the view.
   */
  private static final class View_Cmd_Delete extends CmdMacroProjectSpecificCommand {

    public static void execute(Server server, View view) {
      new View_Cmd_Delete(server, view).execute();
    }

    public View_Cmd_Delete(Server server, View view) {
      super(server, view);
    }
    public boolean isRetrySupported() {
      return isRetrySupportedForEditCommand();
    }
    public void push(Command subcommand) throws IOException {
    }
    public void pop(Command subcommand) throws IOException {
    }

    CommandRoute getCommandRoute() {
      return m_route;
    }

    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE,
        0, 10095,
        "PROJ_CMD_DELETE_VIEW");

  }

  protected void markDeleted() {
    m_isDeleted = true;
  }

  /**
   * The second argument is ignored.
   */
  void markDeleted(boolean isDeleted, boolean ignored) {
    m_isDeleted = isDeleted;
  }

  public boolean isDeleted() {
    return m_isDeleted;
  }

  /**
   * Runs once until the view is loaded again. It saves the ID and name, discards the shared cache
   * entry for the ID and drops the cached object, then writes the ID and name back so the view can
   * still be named and fetched again. Pending and unsaved values are cleared.
   */
  public void discard() {
    if (m_bDiscarded) {
      return;
    }

    boolean hasViewID = hasValue("ID");
    int viewID = hasViewID ? getViewID() : -1;
    boolean hasName = getProperties().NAME != null;
    String name = hasName ? getName() : null;
    m_bPopulated = false;
    m_bDiscarded = true;

    synchronized (getCachedObject()) {
      ((Server_CacheManager)m_cache.getParent()).getViewCache(getServer()).discard(viewID);
      setCachedObject(null);
      if (hasViewID) {
        setViewID(viewID);
      }
      if (hasName) {
        setInitialName(name);
      }
      m_newData = null;
      m_unsavedNewProperties.clear();
    }
  }

  /**
   * A new view is created on the server, then properties held back during creation are written
   * with a second update; the view joins its parent's children, gets its full name and enters the
   * project cache. A saved view only sends its properties and rebuilds its name. Both paths then
   * store the data and unbind the workflow.
   */
  public void update() {
    ensureUpdateableForWorkflow();
    if (isNew()) {
      createView();
      if (!m_unsavedNewProperties.isEmpty()) {
        Object[] sortKeys = m_unsavedNewProperties.keySet().toArray();
        for (int i = 0; i < sortKeys.length; i++) {
          String key = (String) sortKeys[i];
          setValue(getType().getProperties().find(key), m_unsavedNewProperties.get(key));
        }
        updateView();
        m_unsavedNewProperties.clear();
      }
      if (m_parentView != null) {
        m_parentView.addDerivedView(this);
      }
      m_fullName = buildFullName(this, "");
      getProject().cacheNewView(this);
    }
    else {
      updateView();
      m_fullName = buildFullName(this, "");
    }
    setCachedObject(getTypedResourceData());
    m_newData = null;
    if (isNew()) {
      getProject().cacheNewView(this);
      m_bIsNew = false;
    }
    unbindWorkflow();
  }

  /**
   * Prepends names while walking up to the root, putting a slash before each name that has a
   * parent. Example: view Dev under root Main gives "Dev", then "/Dev", then "Main/Dev", and the
   * null parent of Main ends the recursion.
   */
  private static String buildFullName(View view, String result) {
    if (view == null) {
      return result;
    }
    result = view.getName() + result;
    if (view.getParentView() != null) {
      result = "/" + result;
    }
    return buildFullName(view.getParentView(), result);
  }

  // labels

  public void discardLabels() {
    if (m_viewCacheManager != null && m_viewCacheManager.hasLabelCache()) {
      m_viewCacheManager.getLabelCache().setCacheDirty(true);
    }
    m_labels = null;
  }

  /**
   * Nothing to refresh until the full label collection has been built.
   */
  public boolean isRefreshLabelsRequired() {
    if (m_labels == null) {
      return false;
    }
    Label_CacheRefCollection labels = getLabelCacheRefCollection();
    return labels.isRefreshRequired();
  }

  public void refreshLabels() {
    verifyAccessRights();
    Label_CacheRefCollection labels = getLabelCacheRefCollection();
    if (labels != null) {
      labels.refresh();
    }
  }

  public void refreshPromotionModel() {
    verifyAccessRights();
    m_promotionModel = null;
    getPromotionModel();
  }

  /**
   * Resets every folder's item collections first, then reloads the root only when the cache
   * reports changed folders or a reload is already pending.
   */
  public void refreshFolders() {
    verifyAccessRights();
    Vector folders = getFolderList();
    Object[] sortKeys = folders.toArray();
    for (int i = 0; i < sortKeys.length; i++) {
      ((Folder) sortKeys[i]).resetItemCollections();
    }
    if (isRefreshFoldersRequired(folders)) {
      m_bRootNeedsRefresh = true;
      getRootFolder();
    }
  }

  /**
   * A disconnected server never needs a folder refresh.
   */
  public boolean isRefreshFoldersRequired() {
    verifyAccessRights();
    if (!getServer().isConnected()) {
      return false;
    }
    Vector folders = getFolderList();
    return isRefreshFoldersRequired(folders);
  }

  /**
   * Without MPX every check says true, since no events keep the caches current. Non-item types
   * check their collection's list and properties; item types walk the folder tree from the root.
   */
  boolean isRefreshRequired(ViewMember.Type type) {
    if (type == null) {
      return false;
    }
    if (!getServer().isMPXAvailable()) {
      return true;
    }
    if (m_bRootNeedsRefresh && type instanceof Folder.Type) {
      return true;
    }
    if (!(type instanceof Item.Type)) {
      ViewMember_CacheRefCollection collection = getViewMembers(type).getCollection();
      if (collection.isRefreshListRequired()) {
        return true;
      }
      if (collection.isRefreshPropertiesRequired(collection.getType()
          .getBitsForNames(collection.getManager().getCache()))) {
        return true;
      }
      return false;
    }
    Folder root = getRootFolder();
    return isRefreshRequired(root, (Item.Type) type);
  }

  /**
   * Folders ask the folder cache about this folder; other item types check this folder's
   * collection list and properties. The check then recurses into subfolders and stops at the first
   * hit.
   */
  private boolean isRefreshRequired(Folder parent, Item.Type type) {
    if (type instanceof Folder.Type) {
      Folder.Folder_Cache cache = getFolderCache();
      if (cache == null) {
        return false;
      }
      if (cache.isRefreshFoldersRequired(parent)) {
        return true;
      }
    }
    else {
      Item_CacheRefCollection collection = Folder.gatherItemCollections(parent, type.getName(),
          0, false, null);
      if (collection != null) {
        if (collection.isRefreshItemsRequired()) {
          return true;
        }
        if (collection.isRefreshPropertiesRequired(collection.getType()
            .getBitsForNames(collection.getManager().getItemCache()))) {
          return true;
        }
      }
    }
    Folder[] mySubFolders = parent.getSubFolders();
    for (int i = 0; i < mySubFolders.length; i++) {
      if (isRefreshRequired(mySubFolders[i], type)) {
        return true;
      }
    }
    return false;
  }

  /**
   * No folder cache means nothing to refresh; otherwise a pending root reload or cache changes in
   * any listed folder.
   */
  private boolean isRefreshFoldersRequired(Vector folders) {
    Folder.Folder_Cache fcache = getFolderCache();
    if (fcache == null) {
      return false;
    }
    return m_bRootNeedsRefresh || fcache.isRefreshFoldersRequired(folders);
  }

  /**
   * Discards the root's cached folder entries and clears the root, forcing the next getRootFolder
   * to reload the tree.
   */
  public void discardFolders() {
    verifyAccessRights();
    if (m_rootFolder != null) {
      m_rootFolder.getType().discard(m_rootFolder, -1);
      m_bRootNeedsRefresh = true;
      m_rootFolder = null;
    }
  }

  // miscellaneous

  public Item resolveLinkEndpoint(Link.Endpoint endpoint) {
    // A null endpoint goes to Assert.nullArgument and returns null. The endpoint's VMID is looked
    // up as an item of its type, then resolveLinkEndpointToItem picks the pinned revision when
    // there is one.
    if (endpoint == null) {
      Assert.nullArgument("LinkEndpoint");
      return null;
    }
    verifyAccessRights();
    Item.Type type = (Item.Type)endpoint.getType();

    Item item = findItem(type, endpoint.getVMID());
    if (item != null) {
      return resolveLinkEndpointToItem(endpoint, item);
    }
    return null;
  }

  /**
   * Builds a member with only its ID set and no data, without any lookup; the type is resolved
   * again by name on this view's server.
   */
  public ViewMember getDisembodiedViewMember(ViewMember.Type type, int vmID) {
    if (type == null) {
      return null;
    }
    if (type instanceof Item.Type) {
      return getDisembodiedItem((Item.Type) type, vmID);
    }
    else {
      return getDisembodiedViewMemberEx(type, vmID);
    }
  }

  ViewMember getDisembodiedViewMemberEx(ViewMember.Type type, int vmID) {
    if (type instanceof Item.Type) {
      return getDisembodiedItemEx((Item.Type) type, vmID);
    }
    else {
      Server server = getServer();
      ViewMember viewMember = server.newViewMember(
          (ViewMember.Type)server.getTypes().find(type.getName()), this, true, false);
      viewMember.setVMID(vmID);
      return viewMember;
    }
  }

  public Item getDisembodiedItem(Item.Type type, int vmID) {
    if (type == null) {
      return null;
    }
    else {
      return getDisembodiedItemEx(type, vmID);
    }
  }

  Item getDisembodiedItemEx(Item.Type type, int vmID) {
    Server server = getServer();
    Item item = server.newItem(
        (Item.Type)server.getTypes().find(type.getName()), this, true, false);
    item.setVMID(vmID);
    return item;
  }

  protected ChangePackage newChangePackage() {
    return new ChangePackage(this);
  }

  protected Trace newTrace() {
    return new Trace(this);
  }

  /**
   * The cast relies on the CHANGE_PACKAGE type creating a ChangePackageCollection; getTraces
   * relies on the same for TRACE.
   */
  public ChangePackageCollection getChangePackages() {
    return (ChangePackageCollection) getViewMembers(getServer().getTypes().CHANGE_PACKAGE);
  }

  public TraceCollection getTraces() {
    return (TraceCollection) getViewMembers(getServer().getTypes().TRACE);
  }

  /**
   * A null type or disconnected server gives an empty collection. For item types the folder map
   * loads first unless the type is Folder, then the type's map; items are copied into a new
   * read-only collection, swapped through swapInPlace when the type has a registered property.
   * Other types return the view's shared collection.
   */
  public ViewMemberCollection getViewMembers(ViewMember.Type type) {
    if (type == null || !getServer().isConnected()) {
      return new ViewMemberCollection();
    }
    if (type instanceof Item.Type) {
      ViewMemberCollection itemVMCollection;
      if (!(type instanceof Folder.Type)) {
        findItem(type.getServer().getTypes().FOLDER, -1);
      }
      findItem((Item.Type) type, -1);
      itemVMCollection = new ViewMemberCollection();
      Hashtable items = (Hashtable) m_ItemIDsByType.get(type.getName());
      if (items != null) {
        Object[] objs = items.values().toArray();
        String lookupKey = Server.lookUpRegisteredProperty(type.getName());
        for (int i = 0; i < objs.length; i++) {
          Item item = (Item) objs[i];
          itemVMCollection.add(lookupKey == null ? item : type.swapInPlace(item.m_parentFolder, item), false);
        }
      }
      itemVMCollection.setReadOnly(true);
      return itemVMCollection;
    }
    else {
      return getViewMemberCollection(type);
    }
  }

  /**
   * Same loading as getViewMembers, but returns a plain array and no read-only wrapper.
   */
  Object[] getViewMembersEx(ViewMember.Type type) {
    if (type instanceof Item.Type) {
      if (!(type instanceof Folder.Type)) {
        findItem(type.getServer().getTypes().FOLDER, -1);
      }
      findItem((Item.Type) type, -1);
      Hashtable items = (Hashtable) m_ItemIDsByType.get(type.getName());
      return items == null ? new Object[0] : items.values().toArray();
    }
    else {
      return getViewMemberCollection(type).toArray();
    }
  }

  void setWorkflow(com.cylavan.Type type, Workflow workflow) {
    getCache().setWorkflow(this, (ViewMember.Type)type, workflow);
  }

  /**
   * Drops the workflows set on this view, so the next load reads them again.
   */
  public void removeWorkflow() {
    getCache().removeWorkflow(this);
  }

  /**
   * Falls back along the parent chain and then to the project, so a view's own workflow shadows
   * its ancestors'.
   */
  public Workflow getWorkflow(ViewMember.Type type) {
    Workflow workflow = getWorkflowEx(type);
    if (workflow == null) {
      if (getParentView() == null) {
        return getProject().getWorkflow(type);
      }
      else {
        return getParentView().getWorkflow(type);
      }
    }
    else {
      return workflow;
    }
  }

  Workflow getWorkflowEx(ViewMember.Type type) {
    return getCache().getWorkflow(this, type);
  }

  void setDisplayableProperties(com.cylavan.Type type, PropertyCollection iDisplayableProperties) {
    getCache().setDisplayableProperties(this, type, iDisplayableProperties);
  }

  /**
   * Same fallback as getWorkflow: view, then ancestors, then project.
   */
  PropertyCollection getDisplayableProperties(com.cylavan.Type type) {
    PropertyCollection dp = getCache().getDisplayableProperties(this, type);
    if (dp == null) {
      if (getParentView() == null) {
        return getProject().getDisplayableProperties(type);
      }
      else {
        return getParentView().getDisplayableProperties(type);
      }
    }
    return dp;
  }

  /**
   * Additions and removals go to the cached per-type collection, which is created when absent.
   */
  protected void addViewMember(ViewMember vm) {
    ViewMemberCollection collection = getViewMemberCollection(vm.getType());
    if (collection != null) {
      collection.addViewMember(vm);
    }
  }

  protected void removeViewMember(ViewMember vm) {
    ViewMemberCollection collection = getViewMemberCollection(vm.getType());
    if (collection != null) {
      collection.removeViewMember(vm);
    }
  }

  /**
   * The collection is created and stored on first access under the table's lock, so concurrent
   * callers share one instance.
   */
  private ViewMemberCollection getViewMemberCollection(com.cylavan.Type type) {
    ViewMemberCollection result = null;
    synchronized (m_vmCollections) {
      result = (ViewMemberCollection) m_vmCollections.get(type.getName());
      if (result == null) {
        result = type.newViewMemberCollection(this);
        m_vmCollections.put(type.getName(), result);
      }
    }
    return result;
  }

  void discardViewMemberCollection(com.cylavan.Type type) {
    if (type == null) {
      return;
    }
    synchronized (m_vmCollections) {
      m_vmCollections.remove(type.getName());
    }
  }

  /**
   * Discards each collection's cache, detaches the update listener of trace collections, and
   * replaces the table with an empty one.
   */
  private void discardViewMemberCollections() {
    synchronized (m_vmCollections) {
      Object[] keys = m_vmCollections.keySet().toArray();
      for (int i = 0; i < keys.length; i++) {
        ViewMemberCollection collection = (ViewMemberCollection) m_vmCollections.get(keys[i]);
        collection.getCache().discard();
        if (collection instanceof TraceCollection) {
          removeViewMemberUpdateListener(((TraceCollection) collection).m_listener, getServer().getTypes().TRACE);
        }
      }
      m_vmCollections = new Hashtable();
    }
  }

  // tools

  public boolean equals(Object object) {
    // Views are equal when their projects are equal and their IDs match, in line with hashCode's
    // project hash times 37 plus ID.
    if (this == object) {
      return true;
    }
    if (object instanceof View) {
      View that = (View) object;
      return getProject().equals(that.getProject()) && getID() == that.getID();
    }
    else {
      return false;
    }
  }

  public int hashCode() {
    return getProject().hashCode() * 37 + getID();
  }

  // notifications

  public boolean hasNewNotificationItems(Item.Type type) {
    // Unsupported types return false. With MPX, the first call per type registers a collecting
    // listener and every call reports whether that listener has collected items. Without MPX each
    // call asks the server through PROJ_CMD_LIST_ANY_NEWITEMS.
    if (!supportsNotifications(type)) {
      return false;
    }
    if (getServer().isMPXEnabled()) {
      if (m_notifiers == null) {
        m_notifiers = new Hashtable();
      }
      if (m_notifiers.get(type) == null) {
        NotificationListenerImpl listener = new NotificationListenerImpl(this);
        m_notifiers.put(type, listener);
        addItemListener(listener, type);
      }
      if (m_notificationItems != null && m_notificationItems.containsKey(type)) {
        Vector items = (Vector) m_notificationItems.get(type);
        return items != null && items.size() > 0;
      }
      return false;
    }
    return new NotifyMethods(this).listAnyNewItems(type);
  }

  public ViewMemberCollection getNewNotificationItems(Item.Type type) {
    ViewMemberCollection result = new ViewMemberCollection();
    if (supportsNotifications(type)) {
      if (getServer().isMPXEnabled()) {
        if (m_notificationItems != null && m_notificationItems.containsKey(type)) {
          // hand out the collected items and start a fresh list
          Vector items = (Vector) m_notificationItems.put(type, new Vector());
          result.addAll((Item[]) items.toArray(new Item[0]), false);
        }
        result.setReadOnly(true);
        return result;
      }
      // Without MPX the server lists the new items on each call, and each is rebuilt with its
      // folder.
      NotificationItem[] items = new NotifyMethods(this).listGetNewItems(type);
      for (int i = 0; i < items.length; i++) {
        result.add(getNotificationItem(items[i]), false);
      }
    }
    result.setReadOnly(true);
    return result;
  }

  /**
   * The folder comes from the saved folder tree when it has one and from the view otherwise. A
   * ServerException leaves the item as built so far: possibly without a folder, or null.
   */
  private Item getNotificationItem(NotificationItem notificationItem) {
    Item item = null;
    try {
      item = getDisembodiedItem(notificationItem.m_type, notificationItem.m_itemID);
      if (item != null) {
        Folder folder = getFolderTreeEventMarshaler().findFolder(notificationItem.m_parentFolderID);
        if (folder == null) {
          folder = findFolder(notificationItem.m_parentFolderID);
        }
        item.makeEmbodied(folder);
      }
    } catch (ServerException e) {
    }
    return item;
  }

	// An item reported by the new-items notification command
	private static final class NotificationItem {
		/** Passed to the constructor */
		private int		m_itemID;
		
		/** Passed to the constructor */
		private int		m_parentFolderID;
		
		/** Passed to the constructor */
		private Item.Type	m_type;
		
		// ---------------------------------------------------
		// 
		// Funk Factories
		// 
		// ---------------------------------------------------
		
		NotificationItem(View view, com.cylavan.Type type, int itemID, int parentFolderID, int userID)
		{
			m_itemID = itemID;
			m_parentFolderID = parentFolderID;
			m_type = (Item.Type)type;
		}
  }

  /**
   * Appends each notified item to the view's list for its type, creating the table and the list on
   * first use.
   */
  private static final class NotificationListenerImpl implements NotificationListener {
    private View m_view;

    NotificationListenerImpl(View view) {
      m_view = view;
    }

    public void notify(NotificationEvent event) {
      if (m_view.m_notificationItems == null) {
        m_view.m_notificationItems = new Hashtable();
      }
      Vector items = (Vector) m_view.m_notificationItems.get(event.getItem().getType());
      if (items == null) {
        items = new Vector();
        m_view.m_notificationItems.put(event.getItem().getType(), items);
      }
      items.add(event.getItem());
    }
  }
    /**
     * Created on first use by double-checked getters; volatile so a second thread sees a fully
     * built instance.
     */
    private volatile Folder.FolderTreeEvent_Marshaler m_folderTreeEventMarshaler;
    private volatile LabelEvent_Marshaler m_labelEventMarshaler;
    private volatile FolderEvent_Marshaler m_folderEventMarshaler;
	/**
	 * Runs the two notification list commands for a view. Each command writes its result into a
	 * one-element array supplied by the caller, since pop returns nothing.
	 */
	private static final class NotifyMethods {

		// ctor
		public NotifyMethods(View view) {
			m_view = view;
		}
		private View m_view;

		private static final class NotifyCommandExEx extends NotifyCommand {

			private NotifyCommandExEx(NotifyMethods methods, com.cylavan.Type type, NotificationItem[][] result) {
				super(methods, type);
				this.result = result;
			}
			private final NotificationItem[][] result;

			public void push(Command cmd) throws IOException {
			}

			/**
			 * Three parallel int arrays arrive, one entry per item: item ID, parent folder ID and
			 * a third value passed to the NotificationItem constructor.
			 */
			public void pop(Command cmd) throws IOException {
				int[] IDs = cmd.readIntArray();
				int[] parentFolderIDs = cmd.readIntArray();
				int[] tipVersionNumbers = cmd.readIntArray();
				NotificationItem[] items = new NotificationItem[IDs.length];
				for (int i = 0; i < items.length; i++) {
					items[i] = new NotificationItem(m_methods.m_view, getType(), IDs[i], parentFolderIDs[i], tipVersionNumbers[i]);
				}
				result[0] = items;
			}

			public int getCommandID() {
				return 1021;
			}

			public String getCommandName() {
				return "PROJ_CMD_LIST_GET_NEWITEMS";
			}

			public boolean isRetrySupported() {
				return isRetrySupportedForEditCommand();
			}
		}

		private final class NotifyCommandEx extends NotifyCommand {

			private NotifyCommandEx(NotifyMethods methods, com.cylavan.Type type, boolean[] result) {
				super(methods, type);
				this.result = result;
			}
			private final boolean[] result;

			public void push(Command cmd) throws IOException {
			}

			public void pop(Command cmd) throws IOException {
				result[0] = cmd.readBoolean();
			}

			public int getCommandID() {
				return 1020;
			}

			public String getCommandName() {
				return "PROJ_CMD_LIST_ANY_NEWITEMS";
			}

			public boolean isRetrySupported() {
				return true;
			}
		}

		private abstract static class NotifyCommand extends CommandMacro {

			public NotifyCommand(NotifyMethods methods, com.cylavan.Type type) {
				m_type = type;
				m_methods = methods;
			}
			private final com.cylavan.Type m_type;
			protected final NotifyMethods m_methods;

			public com.cylavan.Type getType() {
				return m_type;
			}

			/**
			 * Executes on the server connection with the session ID, the view's session ID and the
			 * type's class ID.
			 */
			public void invokeCommand() {
				execute(
					m_methods.m_view.getServer().useConnection(),
					m_methods.m_view.getServer().getSession().getID(),
					m_methods.m_view.getServer().getViewSession(m_methods.m_view).getID(),
					m_type.getClassID());
			}

			public void push(Command cmd) throws IOException {
			}

			public void pop(Command cmd) throws IOException {
			}

			CommandRoute getCommandRoute() {
				return new CommandRoute(Integer.MIN_VALUE, 65536, getCommandID(), getCommandName());
			}

			public abstract int getCommandID();

			public abstract String getCommandName();
		}

		/** A lightweight method to figure out if anything has been modified. */
		public boolean listAnyNewItems(com.cylavan.Type type) {
			boolean[] result = new boolean[1];
			NotifyCommandEx notifyCmd = new NotifyCommandEx(this, type, result);
			notifyCmd.invokeCommand();
			return result[0];
		}

		/** Get a list of items that are different from the current view. */
		public NotificationItem[] listGetNewItems(com.cylavan.Type type) {
			NotificationItem[][] result = new NotificationItem[1][];
			NotifyCommandExEx notifyCmd = new NotifyCommandExEx(this, type, result);
			notifyCmd.invokeCommand();
			return result[0];
		}
	}
	private static boolean supportsNotifications(com.cylavan.Type type) {
		// Types without a component GUID, and the Project, File and Audit types, get no
		// notifications.
		if (type == null) {
			return false;
		}
		if (type.getComponentGUID() == null) {
			return false;
		}
		// Excluded types
		if ((type instanceof Project.Type)) {
			return false;
		}
		if ((type instanceof File.Type)) {
			return false;
		}
		if ((type instanceof Audit.Type)) {
			return false;
		}
		return true;
	}

	/** @see java.lang.Object#toString() */
	public String toString() {
		return getName();
	}

	/**
	 * Best-effort teardown: the first block discards item caches, type catalogs and folders only
	 * when a root is loaded and the server is logged on; the second drops collections, labels and
	 * the config cache manager, discards the view, closes the session and removes the view cache
	 * manager. Each block swallows every Throwable so later steps still run.
	 */
	public void close() {
		// Discard the cached items and catalogs of each type
		if (this.m_rootFolder != null && getServer().isLoggedOn()) {
			try {
				Object[] types = getServer().getTypes().toArray();
				for (int i = 0; i < types.length; ++i) {
					com.cylavan.Type type = (com.cylavan.Type) types[i];
					if (type instanceof Item.Type) {
						m_rootFolder.discardItems((Item.Type) type, -1);
						if ((type instanceof Label.Type) || (type instanceof ViewMember.Type)) {
							type.discardCatalog();
						}
					}
				}

				discardFolders();

			} catch (Throwable t) {
				// We want to at least cleanup the view so ignore all
				// exceptions.
			}
		}

		try {
			// Remove ViewMember collections from the type catalogs
			discardViewMemberCollections();
			// Remove the promotion model
			m_promotionModel = null;
			// Remove Item collections from types
			m_ItemIDsByType.clear();
			// Remove labels
			m_labels = null;
			m_activeLabels = null;

			if (m_viewCacheManager != null) {
				m_viewCacheManager.discardViewConfigCacheManager(m_config);
			}

			// Discard everything in the view
			discard();

			// Close the view Session
			getServer().closeViewSession(this, m_nViewID);
			// For a reference view the parent's ID is used as the key when the view cache manager
			// is removed below.
			int refViewID = m_nViewID;
			if (getParentView() != null && hasValue("Flags")) {
				if (isReference()) {
					refViewID = getParentView().m_nViewID;
				}
			}

			/* If last reference Remove from Cache Collection */
			Server_CacheManager sCache = ((Server_CacheManager) m_cache.getParent());
			if (sCache != null) {
				// The cache manager is removed only when no configuration of this view is still
				// cached.
				if (!sCache.hasViewConfigCached(m_nViewID)) {
					sCache.removeViewCacheManager(refViewID);
				}
			}

			m_viewCacheManager = null;

		} catch (Throwable t) {
			// If the close fails we want to try to cleanup as much as possible.
		}
	}

	/**
	 * Gets the Recycle bin for this <code>View</code>.
	 *
	 * @return the <code>RecycleBin</code> for this View.
	 */
	public RecycleBin getRecycleBin() {
		// A read-only reference view on tip that has a parent gets a bin built on a rolled-back
		// copy of the parent at this view's base configuration; any other view builds the bin on
		// itself.
		View rbView = this;
		if (isReadOnly() && getParentView() != null && isReference() && getConfiguration().isTip()) {
			rbView = new View(getParentView(), getBaseConfiguration());
		}
		return new RecycleBin(rbView);
	}

	RecycleBin getRecycleBin(ChangeSession changeSession) {
		View rbView = this;
		if (isReadOnly() && getParentView() != null && isReference() && getConfiguration().isTip()) {
			rbView = new View(getParentView(), getBaseConfiguration());
		}
		return new ChangeSession.VCMRecycleBin(changeSession, rbView);
	}

	protected void refeshViewMemberLists(com.cylavan.Type type, Vector list,
										ViewMemberUpdateListener listener) {
		Server server = getServer();
		type.ensureProperties();
		ViewMember_Cmd_GetVMIDs.execute(server, this, type, list, listener);
	}

	/**
	 * Asks the server for the current member IDs of each collection, keyed by the command VMID of
	 * the collection's view root folder, then adds new members, removes vanished ones and reports
	 * both. execute runs the command, updateItems and fireEvents in that order.
	 */
	static class ViewMember_Cmd_GetVMIDs extends CmdMacroComponentServiceCommand {

		public static void execute(Server server, View view, com.cylavan.Type type, Vector list,
									ViewMemberUpdateListener listener) {
			ViewMember_Cmd_GetVMIDs cmd = new ViewMember_Cmd_GetVMIDs(server, view, type, list, listener);
			cmd.execute();
			cmd.updateItems();
			cmd.fireEvents();
		}

		public boolean isRetrySupported() {
			return true;
		}

		protected ViewMember_Cmd_GetVMIDs(Server server, View view, com.cylavan.Type type, Vector list,
											ViewMemberUpdateListener listener) {
			super(server, view, type.getClassID());
			// A null list goes to Assert.internalError before the collections are mapped.
			if (list == null) {
				Assert.internalError("ViewMember_Cmd_GetVMIDs.ViewMember_Cmd_GetVMIDs()");
			}
			m_added = new Vector();
			m_removed = new Vector();
			Hashtable VMIDsToCollection = new Hashtable();
			m_collections = list;
			m_listener = listener;
			// Map each collection by the command VMID of its view's root folder
			for (Iterator iter = m_collections.iterator(); iter.hasNext();) {
				ViewMember_CacheRefCollection collection = (ViewMember_CacheRefCollection) iter.next();
				Folder folder = collection.getView().getRootFolder();
				int vmid = folder.getCommandVMID();
				VMIDsToCollection.put(new Integer(vmid), collection);
			}
			m_VMIDsToCollection = VMIDsToCollection;
			m_results = new Hashtable();
		}

		public void push(Command cmd) throws IOException {
			// Writes the count followed by each VMID.
			Integer[] array = (Integer[]) m_VMIDsToCollection.keySet().toArray(new Integer[0]);
			int length = array.length;
			cmd.writeInt(length);
			for (int i = 0; i < length; i++) {
				cmd.writeInt(array[i].intValue());
			}
		}

		public void pop(Command cmd) throws IOException {
			// Reads, per VMID, a count and that many IDs; results wait in m_results until
			// updateItems.
			int numberOfVMIDs = cmd.readInt();
			for (int i = 0; i < numberOfVMIDs; i++) {
				int vmid = cmd.readInt();
				int count = cmd.readInt();
				int[] ids = new int[count];
				for (int j = 0; j < ids.length; j++) {
					ids[j] = cmd.readInt();
				}
				m_results.put(new Integer(vmid), ids);
			}
		}

		/**
		 * For each answered VMID the collection's current references are matched against the
		 * returned IDs; every ID at or past existing.size() becomes a new member with its deleted
		 * mark cleared.
		 */
		protected void updateItems() {
			Integer[] vmids = (Integer[]) m_results.keySet().toArray(new Integer[0]);
			for (int i = 0; i < vmids.length; i++) {
				int usedvmid = vmids[i].intValue();
				int[] ids = (int[]) m_results.get(vmids[i]);
				ViewMember_CacheRefCollection collection = (ViewMember_CacheRefCollection) m_VMIDsToCollection.get(new Integer(usedvmid));
				collection.getType().ensureProperties();
				Vector existing = new Vector();
				ViewMember_CacheRefCollection.copyInto(collection.getRefs(), existing);
				// compare add/delete
				Vector tempRemoveds = m_removed;
				ReferenceFactoryCache.resolveReferencesToIDs(existing, ids, tempRemoveds);
				Vector tempAdds = new Vector();
				for (int index = existing.size(); index < ids.length; ++index) {
					ViewMember vMember = collection.newViewMember(ids[index]);
					markNotDeleted(vMember);
					m_added.add(vMember);
					tempAdds.add(vMember);
				}
				collection.addViewMembers(tempAdds.toArray());
				collection.removeViewMembers(tempRemoveds.toArray());
			}
		}

		/**
		 * Fires added events first, then removed ones; nothing at all without a listener.
		 */
		void fireEvents() {
			if (m_listener != null) {
				Object[] array = m_added.toArray();
				for (int i = 0; i < array.length; ++i) {
					ViewMember vm = (ViewMember) array[i];
					ViewMemberUpdateEvent e = new ViewMemberUpdateEvent(null, vm);
					m_listener.added(e);
				}
			}
			if (m_listener != null) {
				Object[] array = m_removed.toArray();
				for (int i = 0; i < array.length; ++i) {
					ViewMember vm = (ViewMember) array[i];
					ViewMemberUpdateEvent e = new ViewMemberUpdateEvent(vm, null);
					m_listener.removed(e);
				}
			}
		}

		protected void markNotDeleted(ViewMember vm) {
			vm.markDeleted(false, false);
		}
		private Vector m_collections;
		private ViewMemberUpdateListener m_listener;
		private Vector m_added;
		private Vector m_removed;
		private Hashtable m_results;
		private Hashtable m_VMIDsToCollection;

		private static final CommandRoute m_route =
			new CommandRoute(Integer.MIN_VALUE,
							524288,
							2001,
							"PROJ_CMD_GET_FOLDER_ITEMS");

		CommandRoute getCommandRoute() {
			return m_route;
		}
	}

	/**
	 * Loads the type's properties and the root folder before the query runs.
	 */
	protected void refeshItemLists(String typename, Vector list, ItemUpdateListener listener) {
		Server server = getServer();
		com.cylavan.Type type = server.getTypes().find(typename);
		type.ensureProperties();
		getRootFolder();
		Item_Cmd_GetVMIDs.execute(server, this, type, list, listener);
	}

	/**
	 * Same query for item collections, keyed by each collection's folder VMID. Folders with VMID
	 * -1 are left out, and so are deleted folders unless they belong to a recycle bin.
	 */
	static class Item_Cmd_GetVMIDs extends CmdMacroComponentServiceCommand {

		public static void execute(Server server, View view, com.cylavan.Type type, Vector list,
									ItemUpdateListener listener) {
			// An empty list sends nothing.
			if (list.size() > 0) {
				Item_Cmd_GetVMIDs cmd = new Item_Cmd_GetVMIDs(server, view, type, list, listener);
				cmd.execute();
				cmd.updateItems();
			}
		}

		public boolean isRetrySupported() {
			return true;
		}

		protected Item_Cmd_GetVMIDs(Server server, View view, com.cylavan.Type type, Vector _collections,
									ItemUpdateListener listen) {
			super(server, view, type.getClassID());
			if (_collections.size() <= 0) {
				Assert.internalError("Item_Cmd_GetVMIDs.Item_Cmd_GetVMIDs()");
			}
			m_collections = _collections;
			m_listener = listen;
			for (Iterator iter = m_collections.iterator(); iter.hasNext();) {
				Item_CacheRefCollection c = (Item_CacheRefCollection) iter.next();
				Folder folder = c.getFolder();
				int vmid = folder.getCommandVMID();
				if (vmid != -1 && (!folder.isDeletedEx() || folder.getView() instanceof RecycleBin)) {
					m_VMIDsToCollection.put(new Integer(vmid), c);
				}
			}
		}

		public void push(Command cmd) throws IOException {
			Integer[] array = (Integer[]) m_VMIDsToCollection.keySet().toArray(new Integer[0]);
			int length = array.length;
			cmd.writeInt(length);
			for (int i = 0; i < length; i++) {
				cmd.writeInt(array[i].intValue());
			}
		}

		public void pop(Command cmd) throws IOException {
			int numberOfVMIDs = cmd.readInt();
			for (int i = 0; i < numberOfVMIDs; i++) {
				int vmid = cmd.readInt();
				int count = cmd.readInt();
				int[] ids = new int[count];
				for (int j = 0; j < ids.length; j++) {
					ids[j] = cmd.readInt();
				}
				updateItems(vmid, ids);
			}
		}

		/**
		 * For each answered folder, references not in the ID list are removed, every ID at or past
		 * existing.size() becomes a new item passed to markDeleted with false, added events fire
		 * as each item is built, and removed events follow the adds.
		 */
		protected void updateItems() {
			Integer[] vmids = (Integer[]) m_results.keySet().toArray(new Integer[0]);
			for (int i = 0; i < vmids.length; i++) {
				int usedvmid = vmids[i].intValue();
				int[] ids = (int[]) m_results.get(vmids[i]);
				Item_CacheRefCollection collection = (Item_CacheRefCollection) m_VMIDsToCollection.get(new Integer(usedvmid));
				collection.getType().ensureProperties();
				// matching the ids is the method for resolving the reference in the collection
				Vector existing = Item_CacheRefCollection.toVector(collection.getRefs());
				Vector tempRemoves = new Vector();
				ReferenceFactoryCache.resolveReferencesToIDs(existing, ids, tempRemoves);
				collection.removeElements(tempRemoves.toArray());
				Vector tempAdds = new Vector();
				for (int m = existing.size(); m < ids.length; m++) {
					Item item = collection.newItem(ids[m]);
					tempAdds.add(item);
					markDeleted(item);
					if (m_listener != null) {
						ItemUpdateEvent event = new ItemUpdateEvent(null, item);
						m_listener.itemAdded(event);
					}
				}
				collection.addItems(tempAdds.toArray());
				if (m_listener != null) {
					Object[] array = tempRemoves.toArray();
					for (int k = 0; k < array.length; k++) {
						Item item = (Item) array[k];
						ItemUpdateEvent event = new ItemUpdateEvent(item, null);
						m_listener.itemRemoved(event);
					}
				}
			}
		}

		/**
		 * Stores the ID list per VMID for updateItems.
		 */
		protected void updateItems(int vmid, int[] ids) {
			Integer cmdint = Variant.toInteger(vmid);
			m_results.put(cmdint, ids);
		}

		protected void markDeleted(Item item) {
			item.markDeleted(false, false);
		}
		private Vector m_collections;
		private ItemUpdateListener m_listener;
		private Hashtable m_VMIDsToCollection = new Hashtable();
		private Hashtable m_results = new Hashtable();

		private static final CommandRoute m_route =
			new CommandRoute(Integer.MIN_VALUE,
							524288,
							2001,
							"PROJ_CMD_GET_FOLDER_ITEMS");

		CommandRoute getCommandRoute() {
			return m_route;
		}
	}

	/**
	 * gets if the item should be refreshed.
	 */
	protected boolean isRefreshItemsRequired(long timeInMillis) {
		return false;
	}

	/**
	 * Add a listener for View events.
	 *
	 * @param listener ViewListener
	 */
	public void addViewListener(ViewListener listener) {
		// Null is ignored; the listener is held by the project's marshaler with this view's ID as
		// filter.
		if (listener == null) {
			return;
		}
		verifyAccessRights();
		getViewEventMarshaler().addListener(listener, this);
	}

	/**
	 * Remove a listener of View events.
	 *
	 * @param listener ViewListener
	 */
	public void removeViewListener(ViewListener listener) {
		if (listener == null) {
			return;
		}
		ViewEvent_Marshaler ev = getViewEventMarshaler();
		if (ev != null) {
			ev.removeListener(listener, this);
		}
	}

	// The project's marshaler for View events.
	ViewEvent_Marshaler getViewEventMarshaler() {
		return getProject().getViewEventMarshaler();
	}

	/**
	 * Add a listener in which Label events are passed.
	 *
	 * @param listener Label listener
	 */
	public void addLabelListener(LabelListener listener) {
		if (listener == null) {
			return;
		}
		verifyAccessRights();
		getLabelEventMarshaler().addListener(listener);
	}

	/**
	 * Remove a listener that listens for Label events.
	 *
	 * @param listener Label listener
	 */
	public void removeLabelListener(LabelListener listener) {
		if (listener == null) {
			return;
		}
		LabelEvent_Marshaler le = getLabelEventMarshaler();
		if (le != null) {
			le.removeListener(listener);
		}
	}

	// Lazily creates the marshaler for Label events.
	LabelEvent_Marshaler getLabelEventMarshaler() {
		if (m_labelEventMarshaler == null) {
			synchronized (this) {
				if (m_labelEventMarshaler == null) {
					m_labelEventMarshaler = new LabelEvent_Marshaler(this);
				}
			}
		}
		return m_labelEventMarshaler;
	}

	/**
	 * Add a listener in which Folder events are passed.
	 *
	 * @param listener Folder Notifier
	 */
	public void addFolderListener(IFolderListener listener) {
		if (listener == null) {
			return;
		}
		verifyAccessRights();
		addFolderListener(listener, null);
	}

	/**
	 * A listener implementing both interfaces is added to both marshalers; one implementing
	 * neither gives IllegalArgumentException.
	 */
	void addFolderListener(IFolderListener listener, FolderEventHelper.FolderEventScope scope) {
		boolean okay = false;
		if (listener instanceof FolderTreeListener) {
			okay = true;
			getFolderTreeEventMarshaler().addListener((FolderTreeListener) listener, scope);
		}
		if (listener instanceof FolderListener) {
			okay = true;
			getFolderEventMarshaler().addListener((FolderListener) listener, scope);
		}
		if (!okay) {
			// Fire an error
			String types = Res.formatKey("LIST_FMT", new Object[] {
									"FolderListener",
									"FolderTreeListener"
			});
			throw new IllegalArgumentException(Res.formatKey("UNRECOGNIZED_LISTENER_FMT", new Object[] {
									types
			}));
		}
	}

	/**
	 * Remove an Folder Listener object from listening to all Folder events.
	 *
	 * @param listener Folder Notifier
	 */
	public void removeFolderListener(IFolderListener listener) {
		removeFolderListener(listener, null);
	}

	void removeFolderListener(IFolderListener listener, FolderEventHelper.FolderEventScope scope) {
		if (listener instanceof FolderTreeListener) {
			Folder.FolderTreeEvent_Marshaler m = getFolderTreeEventMarshaler();
			if (m != null) {
				m.removeListener((FolderTreeListener) listener, scope);
			}
		}
		if (listener instanceof FolderListener) {
			FolderEvent_Marshaler m = getFolderEventMarshaler();
			if (m != null) {
				m.removeListener((FolderListener) listener, scope);
			}
		}
	}

	// Lazily creates the marshaler for Folder tree events.
	protected Folder.FolderTreeEvent_Marshaler getFolderTreeEventMarshaler() {
		if (m_folderTreeEventMarshaler == null) {
			synchronized (this) {
				if (m_folderTreeEventMarshaler == null) {
					m_folderTreeEventMarshaler = new Folder.FolderTreeEvent_Marshaler(this);
				}
			}
		}
		return m_folderTreeEventMarshaler;
	}

	// Lazily creates the marshaler for Folder events.
	protected FolderEvent_Marshaler getFolderEventMarshaler() {
		if (m_folderEventMarshaler == null) {
			synchronized (this) {
				if (m_folderEventMarshaler == null) {
					m_folderEventMarshaler = new FolderEvent_Marshaler(this);
				}
			}
		}
		return m_folderEventMarshaler;
	}

	/**
	 * Add a listener in which Folder events are passed.
	 *
	 * @param listener Folder Notifier
	 */
	public void addFolderUpdateListener(FolderUpdateListener listener) {
		if (listener == null) {
			return;
		}
		verifyAccessRights();
		addFolderUpdateListener(listener, null, false);
	}

	void addFolderUpdateListener(FolderUpdateListener listener, FolderEventHelper.FolderEventScope scope) {
		addFolderUpdateListener(listener, scope, false);
	}

	void addFolderUpdateListener(FolderUpdateListener listener,
								FolderEventHelper.FolderEventScope scope,
								boolean recycleBin) {
		// Creates the folder notifier on the first registration.
		FolderEventNotifier fem = getFolderNotifier(true);
		fem.addListener(listener, scope, recycleBin);
	}

	/**
	 * Remove a Folder Listener object from listening to Folder events.
	 *
	 * @param listener Folder Notifier
	 */
	public void removeFolderUpdateListener(FolderUpdateListener listener) {
		removeFolderUpdateListener(listener, null);
	}

	void removeFolderUpdateListener(FolderUpdateListener listener, FolderEventHelper.FolderEventScope scope) {
		// Drops the notifier when removeListener returns true, so the next addition builds a new
		// one on the current root folder.
		synchronized (this) {
			if (m_folderNotifier != null &&
				m_folderNotifier.removeListener(listener, scope)) {
				m_folderNotifier = null;
			}
		}
	}
    /**
     * Built lazily with the root folder held at that moment; see getFolderNotifier.
     */
    private volatile FolderEventNotifier m_folderNotifier = null;
    /**
     * The marshaler tables below are keyed by the type's class ID as an Integer.
     */
    private Hashtable m_itemListEventMarshalers;
    private Hashtable m_notificationEventMarshalers;
    private Hashtable m_viewMemberEventMarshalers;
    /**
     * FolderUpdateAdapterEx registered while any item notifier exists.
     */
    private FolderUpdateListener m_folderRemovedListener;
    private Hashtable m_itemIDEventMarshalers;
    private Hashtable m_itemEventMarshalers;
    /**
     * Guards retrieveProperties against re-entry.
     */
    private boolean m_bRetrievingProperties;

    protected FolderEventNotifier getFolderNotifier(boolean create) {
        if (create && m_folderNotifier==null) {
            synchronized(this) {
                if (m_folderNotifier==null) {
                    m_folderNotifier = new FolderEventNotifier(m_rootFolder);
                }
            }
        }
        return m_folderNotifier;
    }


    /**
     * Uses the type's descriptor names as the properties to watch; a type without descriptors
     * passes null.
     */
    public void addViewMemberListener(ViewMemberListener listener, ViewMember.Type viewMemberType) {
        if (listener != null && viewMemberType != null) {
            verifyAccessRights();
            String[] propertyNames = null;
            Property[] descriptors = viewMemberType.getDescriptors();
            if (descriptors.length > 0) {
                propertyNames = new String[descriptors.length];
                for (int i = 0; i < descriptors.length; i++)
                    propertyNames[i] = descriptors[i].getName();
            }
            addViewMemberListenerImpl(listener, viewMemberType, propertyNames, null);
        }
    }

    /**
     * The names come from the type's full property list; the properties argument is only checked
     * for null.
     */
    public void addViewMemberListener(ViewMemberListener listener, ViewMember.Type viewMemberType, PropertyCollection properties) {
        if (listener != null && viewMemberType != null && properties != null) {
            verifyAccessRights();
            String[] propertyNames = viewMemberType.getProperties().getPropertyNames();
            addViewMemberListenerImpl(listener, viewMemberType, propertyNames, null);
        }
    }

    void addViewMemberListenerImpl(ViewMemberListener listener, com.cylavan.Type viewMemberType, String[] propertyNames, ViewMemberListManager.ViewMemberEventScope scope) {
        getViewMemberEventMarshaler(viewMemberType).addListener(listener, propertyNames, scope);
    }

    public void removeViewMemberListener(ViewMemberListener listener, ViewMember.Type viewMemberType) {
        removeViewMemberListenerImpl(listener, viewMemberType, null);
    }

    /**
     * When the marshaler holds this listener it is dropped from the table before removeListener
     * runs on it.
     */
    void removeViewMemberListenerImpl(ViewMemberListener listener, ViewMember.Type viewMemberType, ViewMemberListManager.ViewMemberEventScope scope) {
        ViewMemberEvent_Marshaler vmMarshaler = getViewMemberEventMarshaler(viewMemberType);
        if (vmMarshaler != null) {
            Integer typeID = new Integer(viewMemberType.getClassID());
            if (vmMarshaler.hasListener(listener)) {
                m_viewMemberEventMarshalers.remove(typeID);
            }
            vmMarshaler.removeListener(listener, scope);
        }
    }

    /**
     * One marshaler per class ID, created on demand under the table's lock; the getters for the
     * other marshaler tables below follow the same pattern.
     */
    ViewMemberEvent_Marshaler getViewMemberEventMarshaler(com.cylavan.Type viewMemberType) {
        Integer typeID = new Integer(viewMemberType.getClassID());
        synchronized (m_viewMemberEventMarshalers) {
            ViewMemberEvent_Marshaler vmMarshaler = (ViewMemberEvent_Marshaler) m_viewMemberEventMarshalers.get(typeID);
            if (vmMarshaler == null) {
                vmMarshaler = new ViewMemberEvent_Marshaler(this, viewMemberType);
                m_viewMemberEventMarshalers.put(typeID, vmMarshaler);
            }
            return vmMarshaler;
        }
    }

    public void addItemListener(IItemListener listener, Item.Type itemType) {
        if (listener != null && itemType != null) {
            verifyAccessRights();
            addItemListener(listener, itemType, (ItemEventNotifier.ItemEventScope) null);
        }
    }

    public void addItemListener(IItemListener listener, Item.Type itemType, PropertyCollection properties) {
        if (listener != null && itemType != null && properties != null) {
            verifyAccessRights();
            String[] propertyNames = itemType.getProperties().getPropertyNames();
            addItemListener(listener, itemType, propertyNames, (ItemEventNotifier.ItemEventScope) null);
        }
    }

    /**
     * Only ItemListener needs property names, and they come from the type's descriptors.
     */
    void addItemListener(IItemListener listener, com.cylavan.Type itemType, ItemEventNotifier.ItemEventScope scope) {
        String[] propertyNames = null;
        if (listener instanceof ItemListener) {
            Property[] itemTypeDescriptors = itemType.getDescriptors();
            if (itemTypeDescriptors.length > 0) {
                propertyNames = new String[itemTypeDescriptors.length];
                for (int i = 0; i < itemTypeDescriptors.length; i++)
                    propertyNames[i] = itemTypeDescriptors[i].getName();
            }
        }
        addItemListener(listener, itemType, propertyNames, scope);
    }

    /**
     * A listener implementing several interfaces registers with each matching marshaler.
     * NotificationListener counts as recognized even for types without notification support, where
     * it is not registered. Anything else gives IllegalArgumentException naming the four accepted
     * interfaces.
     */
    void addItemListener(IItemListener listener, com.cylavan.Type itemType, String[] propertyNames, ItemEventNotifier.ItemEventScope scope) {
        boolean bRecognized = false;
        if (listener instanceof ItemListListener) {
            ItemListEvent_Marshaler iletMarshaler = getItemListEventMarshaler(itemType);
            iletMarshaler.addListener((ItemListListener)listener, scope);
            bRecognized = true;
        }
        if (listener instanceof ItemIDListener) {
            ItemIDEvent_Marshaler ieMarshaler = getItemIDEventMarshaler(itemType);
            ieMarshaler.addListener((ItemIDListener)listener, scope);
            bRecognized = true;
        }
        if (listener instanceof ItemListener) {
            ItemEvent_Marshaler ieMarshaler = getItemEventMarshaler(itemType);
            ieMarshaler.addListener((ItemListener)listener, propertyNames, scope);
            bRecognized = true;
        }
        if (listener instanceof NotificationListener) {
            if (supportsNotifications(itemType)) {
                NotificationEvent_Marshaler neMarshaler = getNotificationEventMarshaler(itemType);
                neMarshaler.addListener((NotificationListener)listener, scope);
            }
            bRecognized = true;
        }
        if (!bRecognized) {
            String msg = Res.formatKey("LIST_FMT", new Object[] {"ItemListener", "ItemIDListener"});
            msg = Res.formatKey("LIST_FMT", new Object[] {msg, "ItemListListener"});
            msg = Res.formatKey("LIST_FMT", new Object[] {msg, "NotificationListener"});
            throw new IllegalArgumentException(Res.formatKey("UNRECOGNIZED_LISTENER_FMT", new Object[] {msg}));
        }
    }

    public void removeItemListener(IItemListener listener, Item.Type itemType) {
        removeItemListener(listener, itemType, null);
    }

    /**
     * Fetching the four marshalers creates any that are missing. Each table entry is removed when
     * its marshaler holds the listener; the ID and item marshalers also drop the list marshaler
     * entry when it lists them. The listener is then removed from every marshaler whose interface
     * it implements.
     */
    void removeItemListener(IItemListener listener, com.cylavan.Type itemType, ItemEventNotifier.ItemEventScope scope) {
        ItemListEvent_Marshaler iletMarshaler = getItemListEventMarshaler(itemType);
        ItemIDEvent_Marshaler ieMarshaler = getItemIDEventMarshaler(itemType);
        ItemEvent_Marshaler ieiMarshaler = getItemEventMarshaler(itemType);
        NotificationEvent_Marshaler neMarshaler = getNotificationEventMarshaler(itemType);
        Integer typeID = new Integer(itemType.getClassID());

        if (iletMarshaler != null && iletMarshaler.hasListener(listener)) {
            m_itemListEventMarshalers.remove(typeID);
        }

        if (ieMarshaler != null && ieMarshaler.hasListener(listener)) {
            if (iletMarshaler != null && iletMarshaler.hasListener(ieMarshaler))
                m_itemListEventMarshalers.remove(typeID);
            m_itemIDEventMarshalers.remove(typeID);
        }

        if (ieiMarshaler != null && ieiMarshaler.hasListener(listener)) {
            if (iletMarshaler != null && iletMarshaler.hasListener(ieiMarshaler))
                m_itemListEventMarshalers.remove(typeID);
            m_itemEventMarshalers.remove(typeID);
        }

        if (neMarshaler != null && neMarshaler.hasListener(listener)) {
            m_notificationEventMarshalers.remove(typeID);
        }

        if (listener instanceof ItemListListener) {
            if (iletMarshaler != null)
                iletMarshaler.removeListener((ItemListListener)listener, scope);
        }

        if (listener instanceof ItemIDListener) {
            if (ieMarshaler != null)
                ieMarshaler.removeListener((ItemIDListener)listener, scope);
        }

        if (listener instanceof ItemListener) {
            if (ieiMarshaler != null)
                ieiMarshaler.removeListener((ItemListener)listener, scope);
        }

        if (listener instanceof NotificationListener) {
            if (neMarshaler != null)
                neMarshaler.removeListener((NotificationListener)listener, scope);
        }
    }

    protected ItemListEvent_Marshaler getItemListEventMarshaler(com.cylavan.Type itemType) {
        Integer typeID = new Integer(itemType.getClassID());
        synchronized (m_itemListEventMarshalers) {
            ItemListEvent_Marshaler iletMarshaler = (ItemListEvent_Marshaler) m_itemListEventMarshalers.get(typeID);
            if (iletMarshaler == null) {
                iletMarshaler = new ItemListEvent_Marshaler(this, itemType);
                m_itemListEventMarshalers.put(typeID, iletMarshaler);
            }
            return iletMarshaler;
        }
    }

    ItemIDEvent_Marshaler getItemIDEventMarshaler(com.cylavan.Type itemType) {
        Integer typeID = new Integer(itemType.getClassID());
        synchronized (m_itemIDEventMarshalers) {
            ItemIDEvent_Marshaler ieMarshaler = (ItemIDEvent_Marshaler) m_itemIDEventMarshalers.get(typeID);
            if (ieMarshaler == null) {
                ieMarshaler = new ItemIDEvent_Marshaler(this, itemType);
                m_itemIDEventMarshalers.put(typeID, ieMarshaler);
            }
            return ieMarshaler;
        }
    }

    ItemEvent_Marshaler getItemEventMarshaler(com.cylavan.Type itemType) {
        Integer typeID = new Integer(itemType.getClassID());
        synchronized (m_itemEventMarshalers) {
            ItemEvent_Marshaler ieiMarshaler = (ItemEvent_Marshaler)m_itemEventMarshalers.get(typeID);
            if (ieiMarshaler == null) {
                ieiMarshaler = new ItemEvent_Marshaler(this, itemType);
                m_itemEventMarshalers.put(typeID, ieiMarshaler);
            }
            return ieiMarshaler;
        }
    }

    NotificationEvent_Marshaler getNotificationEventMarshaler(com.cylavan.Type itemType) {
        Integer typeID = new Integer(itemType.getClassID());
        synchronized (m_notificationEventMarshalers) {
            NotificationEvent_Marshaler neMarshaler = (NotificationEvent_Marshaler)m_notificationEventMarshalers.get(typeID);
            if (neMarshaler == null) {
                neMarshaler = new NotificationEvent_Marshaler(this, itemType);
                m_notificationEventMarshalers.put(typeID, neMarshaler);
            }
            return neMarshaler;
        }
    }

    public void addItemUpdateListener(ItemUpdateListener listener, Item.Type itemType) {
        if (listener != null && itemType != null) {
            verifyAccessRights();
            addItemUpdateListener(listener, itemType, (ItemEventNotifier.ItemEventScope) null);
        }
    }

    public void addViewMemberUpdateListener(ViewMemberUpdateListener listener, ViewMember.Type viewMemberType) {
        if (listener != null && viewMemberType != null) {
            addViewMemberUpdateListenerImpl(listener, viewMemberType, null);
        }
    }

    void addViewMemberUpdateListenerImpl(ViewMemberUpdateListener listener, ViewMember.Type viewMemberType, ViewMemberListManager.ViewMemberEventScope scope) {
        verifyAccessRights();
        synchronized (m_viewMemberNotifiers) {
            ViewMemberEventNotifier notifier = getViewMemberNotifier(viewMemberType, true);
            notifier.addListener(listener, scope);
        }
    }

    public void removeViewMemberUpdateListener(ViewMemberUpdateListener listener, ViewMember.Type viewMemberType) {
        removeViewMemberUpdateListenerImpl(listener, viewMemberType, null);
    }

    void removeViewMemberUpdateListenerImpl(ViewMemberUpdateListener listener, ViewMember.Type viewMemberType, ViewMemberListManager.ViewMemberEventScope scope) {
        synchronized (m_viewMemberNotifiers) {
            ViewMemberEventNotifier notifier = getViewMemberNotifier(viewMemberType, false);
            if (notifier != null && notifier.removeListener(listener, scope)) {
                // notifiers are keyed by the type itself
                m_viewMemberNotifiers.remove(viewMemberType);
            }
        }
    }

    /**
     * Keyed by the type object itself, unlike the marshaler tables.
     */
    protected ViewMemberEventNotifier getViewMemberNotifier(com.cylavan.Type viewMemberType, boolean bCreate) {
        synchronized (m_viewMemberNotifiers) {
            ViewMemberEventNotifier notifier = (ViewMemberEventNotifier) m_viewMemberNotifiers.get(viewMemberType);
            if (bCreate && notifier == null) {
                m_viewMemberNotifiers.put(viewMemberType, notifier = new ViewMemberEventNotifier());
            }
            return notifier;
        }
    }

    /**
     * The first item update listener also installs one FolderUpdateAdapterEx on the folder
     * notifier, recycle bin events included, so removed folders emit removals for their items.
     */
    void addItemUpdateListener(ItemUpdateListener listener, com.cylavan.Type itemType, ItemEventNotifier.ItemEventScope scope) {
        synchronized (m_itemNotifiers) {
            ItemEventNotifier notifier = getItemNotifier(itemType, true);
            notifier.addListener(listener, scope);
            if (m_folderRemovedListener==null) {
                m_folderRemovedListener = new FolderUpdateAdapterEx(this);
                addFolderUpdateListener(m_folderRemovedListener, null, true);
            }
        }
    }

    public void removeItemUpdateListener(ItemUpdateListener listener, Item.Type itemType) {
        removeItemUpdateListener(listener, itemType, null);
    }

    /**
     * When the notifier reports its last listener gone it is dropped; once no notifiers remain,
     * the folder adapter is removed too.
     */
    void removeItemUpdateListener(ItemUpdateListener listener, com.cylavan.Type itemType, ItemEventNotifier.ItemEventScope scope) {
        synchronized (m_itemNotifiers) {
            ItemEventNotifier notifier = getItemNotifier(itemType, false);
            if (notifier != null && notifier.removeListener(listener, scope)) {
                m_itemNotifiers.remove(itemType.getName());
                if (m_itemNotifiers.size()==0) {
                    removeFolderUpdateListener(m_folderRemovedListener);
                    m_folderRemovedListener = null;
                }
            }
        }
    }

    protected ItemEventNotifier getItemNotifier(com.cylavan.Type itemType, boolean bCreate) {
        return getItemNotifier(itemType.getName(), bCreate);
    }

    /**
     * New notifiers take the root folder current at creation.
     */
    protected ItemEventNotifier getItemNotifier(String typeName, boolean bCreate) {
        synchronized (m_itemNotifiers) {
            ItemEventNotifier notifier = (ItemEventNotifier) m_itemNotifiers.get(typeName);
            if (bCreate && notifier == null) {
                notifier = new ItemEventNotifier(m_rootFolder);
                m_itemNotifiers.put(typeName, notifier);
            }
            return notifier;
        }
    }

    /**
     * Fetched from the view cache manager for the current configuration, creating it if needed;
     * setConfiguration and setViewID reset it.
     */
    protected ViewConfiguration_CacheManager getViewConfigCacheManager() {
        if (m_viewConfigCacheManager == null) {
            synchronized (this) {
                m_viewConfigCacheManager = getViewCacheManager().getViewConfigCacheManager(getConfiguration(), true);
            }
        }
        return m_viewConfigCacheManager;
    }

    void setRootFolder(Folder rootFolder) {
        m_rootFolder = rootFolder;
    }

    protected void setFullName(String fullName) {
        m_fullName = fullName;
    }

    protected void setParentView(View view) {
        m_parentView = view;
    }

    /**
     * Starts a fresh list and routes each view through addDerivedView, which applies the ID check.
     */
    protected void setDerivedViews(View[] views) {
        m_derivedViews = new Vector();
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                addDerivedView(views[i]);
            }
        }
    }

    /**
     * Null is ignored. Unsaved children with ID -1 are always appended; saved ones only when no
     * child with the same ID is present.
     */
    void addDerivedView(View derivedView) {
        if (derivedView != null) {
            if (derivedView.getID() == -1) {
                m_derivedViews.add(derivedView);
            }
            else {
                for (int i = 0; i < m_derivedViews.size(); i++) {
                    if (derivedView.getID() == ((View) m_derivedViews.get(i)).getID())
                        return;
                }
                m_derivedViews.add(derivedView);
            }
        }
    }

    void removeDerivedView(View derivedView) {
        if (m_derivedViews != null)
            m_derivedViews.removeElement(derivedView);
    }

    /**
     * New items have no ID yet and are not mapped; items of a type whose map is not loaded are
     * ignored.
     */
    protected void mapItem(Item item) {
        if (item.isNew())
            return;
        String typeName = item.getType().getName();
        Hashtable itemIDHash = (Hashtable)m_ItemIDsByType.get(typeName);
        if (itemIDHash != null)
            itemIDHash.put(Variant.toInteger(item.getItemID()), item);
    }

    protected void unmapItem(Item item) {
        String typeName = item.getType().getName();
        Hashtable itemIDHash = (Hashtable)m_ItemIDsByType.get(typeName);
        if (itemIDHash != null)
            itemIDHash.remove(new Integer(item.getItemID()));
    }

    /**
     * Creates an empty map for the type unless one exists.
     */
    protected void addTypeToItemIDMap(com.cylavan.Type type) {
        String typeName = type.getName();
        if (m_ItemIDsByType.get(typeName) == null)
            m_ItemIDsByType.put(type.getName(), new Hashtable());
    }

    protected void clearItemsForType(String typeName) {
        m_ItemIDsByType.remove(typeName);
    }

    /**
     * Stores the label's data, pushes it into the shared label cache through a throwaway
     * collection, adds it to whichever of the view's label collections exist with their timestamps
     * reset to 0, and marks the label cache dirty.
     */
    void registerLabel(Label label) {
        Label.Label_Cache labelCache = null;
        View_CacheManager vcm = getViewCacheManager();
        if (vcm != null) {
            labelCache = vcm.getLabelCache();
        }
        label.setCachedObject();

        new Label_CacheRefCollection(labelCache, new Label.Label_Repository(this, false)).add(label);

        if (m_labels != null) {
            getLabelCacheRefCollection().add(label);
            getLabelCacheRefCollection().setTimestamp(0L);
        }

        if (m_activeLabels != null) {
            getActiveLabelCacheRefCollection().add(label);
            getActiveLabelCacheRefCollection().setTimestamp(0L);
        }

        if (labelCache != null)
            labelCache.setCacheDirty(true);
    }

    int getIdForAccessCheck() {
        return m_nViewID;
    }

    /**
     * Null when disconnected or when no item type cache manager exists for folders.
     */
    protected Folder.Folder_Cache getFolderCache() {
        Server server = getProject().getServer();
        if (!server.isConnected())
            return null;
        Folder.Type folderType = server.getTypes().FOLDER;
        ItemType_CacheManager itemTypeCacheManager = getViewConfigCacheManager().getItemTypeCacheManager(folderType, true);
        return itemTypeCacheManager == null ? null : (Folder.Folder_Cache)itemTypeCacheManager.getItemCache();
    }

    protected Label newLabel(int id) {
        Label label = new Label(this);
        label.setID(id);
        return label;
    }

    /**
     * Flattens the whole tree (depth -1) from the root; empty without a root.
     */
    private Vector getFolderList() {
        Vector folders = new Vector();
        if (m_rootFolder != null)
            Folder.FolderTreeEvent_Marshaler.flattenFolderTree(m_rootFolder, folders, -1);
        return folders;
    }

    /**
     * An unpinned endpoint, or one pinned to the item's own object ID and revision, resolves to
     * the item. Otherwise the item's history is searched for that object and revision, and no
     * match gives null.
     */
    private Item resolveLinkEndpointToItem(Link.Endpoint endpoint, Item parentItem) {
        Item item = null;
        if (endpoint.isPinned()) {
            int pinnedObjectID = endpoint.getObjectID();
            int pinnedRevision = endpoint.getRevisionNumber();
            if (pinnedObjectID != parentItem.getObjectID() || pinnedRevision != parentItem.getRevisionNumber()) {
                Object[] revisions = parentItem.getHistory().toArray();
                for (int i = 0; i < revisions.length; i++) {
                    Item testItem = (Item) revisions[i];
                    if (pinnedObjectID == testItem.getObjectID() && pinnedRevision == testItem.getRevisionNumber())
                        return testItem;
                }
            } else {
                item = parentItem;
            }
        } else {
            item = parentItem;
        }
        return item;
    }

    void setProject(Project project) {
        m_project = project;
    }

    /**
     * A new view throws IllegalStateException. Without a parent cache manager null is returned and
     * nothing is stored.
     */
    protected View_CacheManager getViewCacheManager() {
        if (m_viewCacheManager == null) {
            verifyAccessRights();

            if (m_bIsNew)
                throw new IllegalStateException(Res.getString("VIEW_NOT_SAVED_YET"));

            if (m_cache != null && m_cache.getParent() != null)
                m_viewCacheManager = ((Server_CacheManager) m_cache.getParent()).getViewCacheManager(this);
            else
                return null;
        }

        return m_viewCacheManager;
    }

    private void setInitialName(String name) {
        getCacheData().putByName("Name", name);
    }

    private void setInitialDescription(String description) {
        getCacheData().putByName("Description", description);
    }
   
   protected void setViewID(int id)
   {
      m_nViewID = id;
      getCacheData().putByName("ID", new Integer(m_nViewID));
      // a valid ID means the object is no longer new
      if (id != -1)
         m_bIsNew = false;
      // Cache managers fetched for the old ID are dropped and fetched again on next use.
      m_viewCacheManager = null;
      m_viewConfigCacheManager = null;
   }

   /** 
    * Private helper for the label collection methods.
    * Since a <code>View</code> is needed but not available during construction, 
    * the first time is used the obtainment is performed.
    */
   private Label_CacheRefCollection getLabelCacheRefCollection()
   {
      // Built on first use, with Label_Repository(this, true); the active collection below uses
      // false. Null while no view cache manager or label cache exists.
      if (m_labels == null)
      {
         View_CacheManager mgr = getViewCacheManager();
         if (mgr == null || mgr.getLabelCache() == null)
            return null;
         m_labels = new Label_CacheRefCollection(mgr.getLabelCache(),
                                                 new Label.Label_Repository(this, true));
      }
      return m_labels;
   }

   /** 
    * Private helper for the active label collection methods.
    * Since a <code>View</code> is needed but not available during construction, 
    * the first time is used the obtainment is performed.
    */
   private Label_CacheRefCollection getActiveLabelCacheRefCollection()
   {
      if (m_activeLabels == null)
      {
         View_CacheManager mgr = getViewCacheManager();
         if (mgr == null || mgr.getLabelCache() == null)
            return null;
         m_activeLabels = new Label_CacheRefCollection(mgr.getLabelCache(),
                                                       new Label.Label_Repository(this, false));
      }
      return m_activeLabels;
   }

   void setConfiguration(ViewConfiguration config)
   {
      m_config = config;
      m_viewCacheManager = null;
      //if a CacheManager for this View has already been created
      //setup dirty bits and clear the reference so if this View
      //item is asked for itemfactories we get new ones created
      //using the now changed configuration.
      if (m_viewConfigCacheManager != null)
      {
         getViewConfigCacheManager().setAllDirty();
         m_viewConfigCacheManager = null;
      }
   }

   private void setServer(Server server)
   {
      m_cache = server.getServerCacheManager().getViewCache(server);
      // drop cache managers tied to the previous server
      m_viewCacheManager = null;
      m_viewConfigCacheManager = null;
   }

   /**
    * Collects the items of <code>type</code> in this view, keyed by item ID.
    * Does nothing if <code>type</code> is not the folder type and there is no root folder. */
   protected void initializeItemsForType(String type)
   {
      Hashtable items = new Hashtable();
      Vector vColls = new Vector();
      boolean bValid = false;
      // Without a root, a reload is flagged and getRootFolder loads it; that call rebuilds the
      // folder map itself before returning.
      if (m_rootFolder == null)
      {
         m_bRootNeedsRefresh = true;
      }
      Folder folder = m_rootFolder != null ? m_rootFolder : getRootFolder();

      // Folders are collected from the whole tree, root included. Other types populate their
      // collections in all folders, wrapped in the type notifier's begin and end refresh when one
      // exists so it can report the changes.
      if (type.equals(com.cylavan.Type.MetaData.getCanonicalName("Folder")))
      {
         int depth = -1;
         Folder.FolderTreeEvent_Marshaler.flattenFolderTree(folder, vColls, depth);
         Object[] folders = vColls.toArray();
         for (int i = 0; i < folders.length; i++)
         {
            Folder f = (Folder)folders[i];
            items.put(new Integer(f.getItemID()), f);
         }
         bValid = true;
      }
      else if (folder != null)
      {
         int depth = -1;
         vColls = folder.getItemCollections(type, depth);
         ItemEventNotifier.Snapshot snapshot = null;
         ItemEventNotifier notifier = getItemNotifier(type, false);
         if (notifier != null)
            snapshot = notifier.onBeginRefreshItems();
         Item_CacheRefCollection.populateItems(vColls, snapshot);
         if (snapshot != null)
            notifier.onEndRefreshItems(snapshot);
         Object[] colls = vColls.toArray();
         for (int i = 0; i < colls.length; i++)
         {
            Item_CacheRefCollection coll = (Item_CacheRefCollection)colls[i];
            Object[] values = coll.getRefs();
            for (int j = 0; j < values.length; j++)
            {
               Item item = (Item)values[j];
               items.put(new Integer(item.getItemID()), item);
            }
         }
         bValid = true;
      }

      // The map is replaced only when a folder was available, so a missing root leaves any older
      // map in place.
      if (bValid)
         m_ItemIDsByType.put(type, items);
   }

   // properties written by the create-view command itself
   private boolean isSetOnViewCreate(String propertyName)
   {
      return propertyName.equalsIgnoreCase("Name") || propertyName.equalsIgnoreCase("Description")
            || propertyName.equalsIgnoreCase("Flags");
   }

   /** 
    * Communicates access rights violation by throwing <code>CommandExceptionEx</code>. 
    */
   private void verifyAccessRights()
   {
      if (!isAccessible())
         throw new ProtocolException.CommandExceptionEx().nwSDKRE("NO_ACCESS_RIGHTS", Res.getString("NO_ACCESS_RIGHTS"));
   }

   private View_Cache getCache()
   {
      return m_cache;
   }

   /**
    * Refreshes just this view through the View_Cache with all properties, then marks it populated.
    */
   private void refreshCache()
   {
      Vector v = new Vector();
      v.addElement(this);
      View_Cache.Repository repository = new View_Cache.Repository(v, true, false);
      getCache().refresh(repository,v);
      m_bPopulated = true;
   }

   /**
    * Does nothing for new or deleted views beyond the access check; the flag stops nested calls
    * from refreshing again while a refresh runs.
    */
   private void retrieveProperties()
   {
      verifyAccessRights();
      if (m_bRetrievingProperties)
         return;
      try
      {
         m_bRetrievingProperties = true;
         if (!m_bIsNew && !m_isDeleted)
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

   /**
    * Marks the data dirty, sends the properties and stores the result through completeUpdate with
    * the current ID.
    */
   private void updateView()
   {
      getCacheData().setDirty(true);
      View_Cmd_SetProperties.execute(getServer(), m_project, this);
      // Properties set OK, updated CacheData:
      completeUpdate(m_nViewID);
   }

   private static final class View_Cmd_SetProperties extends CmdMacroProjectSpecificCommand
   {
      public static void execute(Server server, Project project, View view)
      {
         View_Cmd_SetProperties cmd = new View_Cmd_SetProperties(server, project, view);
         cmd.execute();
      }

      public View_Cmd_SetProperties(Server server, Project project, View view)
      {
         // The property list is captured at construction and filtered by value presence when the
         // command is sent.
         super(server, view);
         m_view = view;
         typeProps =
            (Property[])m_view.getType().getProperties().toArray(new Property[0]);
      }

      public boolean isRetrySupported()
      {
         return true;
      }

      /**
       * Only properties with a value are written.
       */
      public void push(Command cmd) throws IOException
      {
         Vector v = new Vector();
         for (int i = 0; i < typeProps.length; ++i)
         {
            if (m_view.hasValue(typeProps[i].getName()))
               v.addElement(typeProps[i]);
         }
         Property[] properties = (Property[])v.toArray(new Property[v.size()]);
         new TypedResource_Marshaler().writeItem(cmd, m_view, properties);
      }

      public void pop(Command cmd) throws IOException {}

      CommandRoute getCommandRoute()
      {
         return m_route;
      }

      private final static CommandRoute m_route =
         new CommandRoute(Integer.MIN_VALUE, 0, 10094, "PROJ_CMD_SET_VIEW_PROPERTIES");

      private View m_view;
      Property[] typeProps;
   }

   /**
    * Sends the create command in the parent view's session. A non-tip base makes the view static.
    * The view type is read and sent only on servers with release 12.0 features; otherwise
    * UNKNOWN's ID is held. The returned ID is stored through setViewID and completeUpdate.
    */
   private void createView()
   {
      boolean isStatic = !m_configForCreate.isTip();
      Server server = getServer();
      View_Cmd_Create cmd =
         new View_Cmd_Create(server, m_bIsVariantView, m_bIsROView, getName(),
            getDescription(), m_nRootFolderID, m_defaultWorkingFolder,
            m_configForCreate, isStatic, m_bIsBranched, m_typesSharedOnCreate,
            (server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
             ? ViewType.fromID(getIntegerValue(getProperties().TYPE)) : null);
      cmd.execute(server.useConnection(), server.getSession().getID(),
                  server.getViewSession(m_parentView).getID(),
                  server.getComponentID(ServerComponentInfo.PROJECT));
      // after success, we have a new View ID and all other IDs are dirty:
      getCache().setIDsModified();
      int id = cmd.getID();
      setViewID(id);
      completeUpdate(id);
   }

   private static final class View_Cmd_Create extends CommandMacro
   {
      public int getID()
      {
         return m_nID;
      }

      public View_Cmd_Create(Server server, boolean isVariantView,
                             boolean isROView, String name, String desc,
                             int rootFolderID, String defaultWorkingFolder,
                             ViewConfiguration config, boolean isFixed,
                             boolean isBranched, int[] sharedTypeIDs, 
                             ViewType viewType)
      {
         super();
         m_bIsVariantView = isVariantView;
         m_bIsROView = isROView;
         m_name = name;
         m_description = desc;
         m_nRootFolderID = rootFolderID;
         m_defaultWorkingFolder = defaultWorkingFolder;
         m_baseConfig = config;
         m_bIsFixed = isFixed;
         m_bIsBranched = isBranched;
         m_sharedTypeIDs = sharedTypeIDs;
         m_viewType = (viewType == null) ? ViewType.UNKNOWN.getID() : viewType.getID();
      }
      
      public boolean isRetrySupported()
      {
         return isRetrySupportedForEditCommand();
      }

      /**
       * Field order is what the server reads; the trailing view type is written only to servers
       * with release 12.0 features.
       */
      public void push(Command cmd) throws IOException
      {
         cmd.writeBoolean(m_bIsVariantView);
         cmd.writeBoolean(m_bIsROView);
         cmd.writeString(m_name);
         cmd.writeString(m_description);
         cmd.writeInt(m_nRootFolderID);
         cmd.writeString(m_defaultWorkingFolder);
         m_baseConfig.writeGuts(cmd);
         cmd.writeBoolean(m_bIsFixed);
         cmd.writeBoolean(m_bIsBranched);
         cmd.writeBoolean(m_bUnused);
         cmd.writeIntArray(m_sharedTypeIDs);
         if (cmd.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            cmd.writeInt(m_viewType);
      }

      public void pop(Command cmd) throws IOException
      {
         m_nID = cmd.readInt();
      }

      private static final CommandRoute m_route =
         new CommandRoute(Integer.MIN_VALUE, 0, 10091, "PROJ_CMD_ADD_VIEW");

      CommandRoute getCommandRoute()
      {
         return m_route;
      }

      boolean m_bIsVariantView;
      boolean m_bIsROView;
      String m_name;
      String m_description;
      int m_nRootFolderID;
      String m_defaultWorkingFolder;
      ViewConfiguration m_baseConfig;
      boolean m_bIsFixed;
      boolean m_bIsBranched;
      int[] m_sharedTypeIDs;
      boolean m_bUnused = false;

      int m_viewType;

      int m_nID = -1;
   }

   /**
    * Moves the pending data into place: stamps the ID, clears the dirty mark, and stores it both
    * as this view's object and in the shared cache.
    */
   private void completeUpdate(int id)
   {
      TypedResource.TypedResource_Data newData = getNewData();
      m_newData = null;
      newData.putByName("ID", new Integer(id));
      newData.setDirty(false);
      setCachedObject(newData);
      // store the updated data in the shared view cache
      getCache().set(newData);
   }

   /**
    * Retrieves the parent Project container that contains this container. 
    * @see com.cylavan.ISecurable#getParentContainer()
    * @return Project of this View.
    */
   public ISecurableContainer getParentContainer()
   {
      return getProject();
   }

   /**
    * Each protected method from here to populateWorkRecords forwards to the matching My method of
    * the given item, file or task, or to the server.
    */
   protected ViewMember.ViewMember_Data getCachedObject(ViewMember item)
   {
      return (ViewMember.ViewMember_Data)item.getCachedObject();
   }

   protected void setCachedObject(Item item, ViewMember.ViewMember_Data vmd)
   {
      item.setCachedObject(vmd);
   }

   protected void update(ViewMember item, boolean viewOnly, boolean isvdBackupUpdate)
   {
      item.updateMyself(viewOnly, isvdBackupUpdate);
   }

   protected void putLock(ViewMember item, ViewMember.LockType lockType, boolean lock)
   {
      item.putMyLock(lockType, lock);
   }

   /**
    * Builds a text report of an item: type, all cached property values, MPX state, refresh need
    * and view configuration.
    */
   protected String getDebugString(Item item)
   {
      StringBuffer sb = new StringBuffer(200);
      String crlf = Platform.getEOL();
      sb.append(item.getType());
      sb.append(" item" + crlf);
      getDebugProperties(item, sb);
      sb.append("MPX information:" + crlf);
      sb.append("Is MPX Enabled?" + getServer().isMPXEnabled());
      sb.append(crlf);
      if (getServer().isMPXEnabled())
      {
         sb.append(getServer().getCurrentMPXProfile());
         sb.append(crlf);
      }
      sb.append("Is Refresh required for item properties?" + item.isRefreshRequired());
      sb.append(crlf);
      sb.append("View configuration: " + getConfiguration());
      return sb.toString();
   }

   /**
    * Lists every property of the item, marking new values and uncached ones.
    */
   private void getDebugProperties(Item item, StringBuffer sb)
   {
      String crlf = Platform.getEOL();
      //Dump all properties first
      Object[] props = item.getType().getProperties().toArray();
      for (int i = 0; i < props.length; i++)
      {
         String propName = ((Property)props[i]).getName();
         sb.append(propName);
         sb.append(": ");
         if (item.hasValue(item.indexForName(propName)))
         {
            sb.append(
               ((item.hasNewValue(item.indexForName(propName)))
                  ? " [New Value]: "
                  : "")
                  + item.getDefaultValue((Property)props[i]));
         }
         else
            sb.append("[not cached]");
         sb.append(crlf);
      }

      //Dump only properties different from populated history
      Item tip = (Item)getHistory(item).get(0);
      // The first history entry is populated and compared with the item; prevEqual turns true once
      // any differing or uncached value is written, and " No changes" is appended otherwise.
      sb.append(
         "Property values different in Item History Revision Number["
            + tip.getRevisionNumber()
            + "] compared to tip:");
      sb.append(crlf);
      tip.populate();

      sb.append(crlf);
      props = tip.getType().getProperties().toArray();
      boolean prevEqual = false;
      for (int i = 0; i < props.length; i++)
      {
         Property prop = (Property)props[i];
         String propName = prop.getName();
         if (tip.hasValue(tip.indexForName(propName)))
         {
            if (!Property.areValuesEqual(tip.getValue(prop), item.getValue(prop)))
            {
               sb.append(propName);
               sb.append(": ");
               sb.append(tip.getValue(prop));
               sb.append(crlf);
               prevEqual = true;
            }
         }
         else if (item.hasValue(item.indexForName(propName)))
         {
            sb.append(propName);
            sb.append(": ");
            sb.append("[not cached]");
            sb.append(crlf);
            prevEqual = true;
         }
      }
      if (!prevEqual)
      {
         sb.append(" No changes");
         sb.append(crlf);
      }

      ViewMember.ViewMember_Cache cache =
         item
            .getView()
            .getViewConfigCacheManager()
            .getViewMemberCacheManager(item.getType())
            .getCache();
      // The cache dump prints to System.out, so the stream is swapped for one writing into bos
      // while dump runs and then set back.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      PrintStream ps = System.out;
      System.setOut(new PrintStream(bos));
      cache.dump();
      sb.append(bos.toString());
      System.setOut(ps);
   }

   protected ViewMemberCollection getHistory(ViewMember item)
   {
      return item.getMyViewMemberHistory();
   }

   protected Label[] getLabels(ViewMember item, boolean forView)
   {
      return item.getMyLabels(forView);
   }

   protected Object getValue(ViewMember item, Property prop)
   {
      return item.getMyValue(prop);
   }

   protected Object getCachedValue(ViewMember item, Property prop)
   {
      return item.getMyCachedValue(prop);
   }

   protected Object setCachedValue(ViewMember item, Property prop, Object value)
   {
      return item.setMyCachedValue(prop, value);
   }

   protected boolean isRefreshPropertiesRequired(ViewMember item, Property[] props)
   {
      return item.isRefreshMyPropertiesRequired(props);
   }

   protected void refresh(ViewMember item, Property[] props)
   {
      item.refreshMyself(props);
   }

   protected void populate(ViewMember item, Property[] props)
   {
      item.populateMyself(props);
   }

   protected String getViewKey()
   {
      // uses the view ID alone
      return "" + getID();
   }

   protected int getStatus(File item, String checksum) throws IOException
   {
      return item.getMyStatus(new FileWrapper(checksum));
   }

   protected int getSyncViewVersion(File item)
   {
      return item.getMySyncViewVersion();
   }

   protected int getStatus(File item, com.borland.cylavan.impl.util.MD5 pmpChecksum)
   {
      return item.getMyStatus(pmpChecksum);
   }

   protected int getStatus(File item, long size, com.borland.cylavan.impl.util.DateTime mtime)
   {
      return item.getMyStatus(size, mtime);
   }

   protected File.Status updateStatus(File item) throws IOException
   {
      return item.updateMyStatus();
   }

   protected void updateStatus(
      File item,
      long size,
      com.borland.cylavan.impl.util.DateTime mtime,
      com.borland.cylavan.impl.util.MD5 pmpChecksum)
   {
      item.updateMyStatus(size, mtime, pmpChecksum);
   }

   protected void discard(ViewMember item)
   {
      item.discardMyself();
   }

   protected ViewMember getPeerViewMemberForServerView(ViewMember item)
   {
      // a server view member is its own peer
      return item;
   }

   protected void resyncStatus(
      File item,
      com.borland.cylavan.impl.util.MD5 serverChecksum,
      long serverFileSize,
      com.borland.cylavan.impl.util.MD5 localChecksum,
      long localFileSize,
      com.borland.cylavan.impl.util.DateTime mtime)
   {
      item.resyncMyStatus(
         serverChecksum, serverFileSize,
         localChecksum, localFileSize, mtime);
   }

   protected boolean isReadOnly(ViewMember item)
   {
      return item.amIReadOnly();
   }

   protected void refreshCache(Object cache, java.util.Vector itemIDs,
                               String[] activeLabelNames, java.util.EventListener l)
   {
      ViewMember.ViewMember_Cache vmCache = (ViewMember.ViewMember_Cache)cache;
      vmCache.refresh(this, itemIDs, activeLabelNames, l);
   }

   protected void modifyReadStatusForUser(ViewMember item, boolean isRead)
   {
      item.modifyMyReadStatusForUser(isRead);
   }

   protected void modifyFlagForUser(ViewMember item, boolean isFlag)
   {
      item.modifyMyFlagForUser(isFlag);
   }

   /**
    * Updates the revision comment for this <code>ViewMember</code>.
    * <p>
    * See {@link com.cylavan.Item#getRevisionComment()}.
    *
    * @param comment The comment related to the revision unit related to <code>item</code>
    */
   protected void updateRevisionComment(ViewMember item, String comment)
   {
      item.updateMyRevisionComment(comment);
   }

   /**
    * Start of internal methods used for population of Task items
    */

   //populate work records of the given tasks
   void populateWorkRecords(Task[] tasks)
   {
      // Empty input or no task cache manager does nothing. Saved tasks get ID, modified time and
      // work record count cached and are marked dirty before one batched refresh of their work
      // records.
      if (tasks.length == 0)
         return;
      ViewMember_CacheManager viewMemberCacheManager =
         getViewConfigCacheManager().getViewMemberCacheManager(
            getProject().getServer().getTypes().TASK.getTypeID());
      if (viewMemberCacheManager == null)
         return;

      for (int i = 0; i < tasks.length; i++)
      {
         //Assure that WORK_RECORD_COUNT value is cached
         Task task = tasks[i];
         if (!task.isNew())
         {
            task.getDefaultValue(task.getProperties().ID);
            task.getDefaultValue(task.getProperties().MODIFIED_TIME);
            task.getDefaultValue(task.getProperties().WORK_RECORD_COUNT);
            task.setWorkRecordsDirty();
         }
      }

      Task.Task_Cache workRecCache =
         (Task.Task_Cache)viewMemberCacheManager.getCache();
      workRecCache.getWorkRecCacheRefCollection(tasks).refresh(tasks);
   }

   //populate dependencies of the given tasks
   void populateTaskDependencies(Task[] tasks)
   {
      // Same steps for task dependencies, without the work record count.
      if (tasks.length == 0)
         return;
      Server server = getProject().getServer();
      ViewMember_CacheManager viewMemberCacheManager =
         getViewConfigCacheManager().getViewMemberCacheManager(server.getTypes().TASK.getTypeID());
      if (viewMemberCacheManager == null)
         return;

      Task.Task_Cache taskDepCache = (Task.Task_Cache)viewMemberCacheManager.getCache();
      for (int i = 0; i < tasks.length; i++)
      {
         //Assure that ID and MODIFIED_TIME values are cached
         Task task = tasks[i];
         if (!task.isNew())
         {
            task.getDefaultValue(task.getProperties().ID);
            task.getDefaultValue(task.getProperties().MODIFIED_TIME);
            task.setTaskDependenciesDirty();
         }
      }
      taskDepCache.getTaskDepCacheRefCollection(tasks).refresh(tasks);
   }

   //base for the work record and task dependency caches
   static abstract class TaskAttributes_Cache extends SimpleSecureResourceCache
   {
      /**
       * Standard constructor.
       * @param mgr
       * @param serverCmdArtifactTypeNumber
       */
      public TaskAttributes_Cache(
         ViewMember_CacheManager mgr,
         int serverCmdArtifactTypeNumber)
      {
         // The server cache manager comes from the view member cache manager, and the server from
         // that parent.
         super(mgr.getServerCacheManager(), serverCmdArtifactTypeNumber);
         m_mgr = mgr;
         m_server = getParent().getServer();
      }

      /**
       * Refresh all when there is no prior result (0 or less), without MPX, or when any listed
       * work record or dependency is not dirty; only lists where every entry is dirty avoid it.
       */
      public synchronized boolean isRefreshAllRequired(Vector itemIDVector, long previousMainResult)
      {
         if (previousMainResult <= 0)
            return true;
         if (!isMPXAvailable())
            return true;
         //If any work record or dependency is not dirty, refresh all
         for(int i = 0; i < itemIDVector.size(); i++)
         {
            if (itemIDVector.get(i) instanceof WorkRecord
                  && !((WorkRecord)itemIDVector.get(i)).isDirty())
               return true;
            if (itemIDVector.get(i) instanceof TaskDependency
                  && !((TaskDependency)itemIDVector.get(i)).isDirty())
               return true;
         }
         return false;
      }

      public Server_CacheManager getServerCacheManager()
      {
         return m_mgr.getServerCacheManager();
      }

      public ViewConfiguration_CacheManager getViewConfigCacheManager()
      {
         return m_mgr.getViewConfigCacheManager();
      }

      public abstract Cacheable[] fetchAll(Object param);

      /**
       * This cache does not list IDs; the call goes to Assert.internalError and returns an empty
       * array.
       */
      public int[] fetchAllIDs(Object param) 
      {
         Assert.internalError("ViewMember_Cache.fetchAllIDs()");
         return new int[] {}; 
      }

      public abstract CacheRef newCacheRef(Object param, Cacheable cacheable);

      protected ViewMember_CacheManager m_mgr;
      protected Server m_server;
   }

   //////////////
   //task dependency cache
   static class TaskDependency_Cache extends TaskAttributes_Cache
   {
      /**
       * Standard constructor.
       * @param mgr
       * @param serverCmdArtifactTypeNumber
       */
      TaskDependency_Cache(
         ViewMember_CacheManager mgr,
           int serverCmdArtifactTypeNumber)
      {
         super(mgr, serverCmdArtifactTypeNumber);
      }

      /**
       * Fetches the dependencies of the tasks given as criteria from the task cache.
       */
      public synchronized Cacheable[] fetchAll(Object param)
      {
         Task[] owners = (Task[]) param;
         return ((Task.Task_Cache)m_mgr.getCache()).getTaskDependencies(owners);
      }

      public CacheRef newCacheRef(final Object param, final Cacheable data)
      {
         TypedResource.TypedResource_Data tdd = (TypedResource.TypedResource_Data)data;
         return new TaskDependency(tdd, getServerCacheManager().
               getServer().getTypes().TASK_DEPENDENCY);
      }
   }

	static class WorkRecord_Cache extends TaskAttributes_Cache
	{
		/**
		 * Task objects by object ID, filled from newCacheRef criteria and cleared by discardAll.
		 */
		private Variant.TSHashMap m_tasks = new Variant.TSHashMap();

		public WorkRecord_Cache(ViewMember_CacheManager mgr, int nTypeConstant)
		{
			super(mgr, nTypeConstant);
		}

		public void discardAll()
		{
			super.discardAll();
			m_tasks.clear();
		}

		public synchronized Cacheable[] fetchAll(Object missingItemCriteria)
		{
			Task[] tasks = (Task[]) missingItemCriteria;
			return ((Task.Task_Cache) m_mgr.getCache()).
				getWorkRecords(tasks);
		}

		/**
		 * Finds the owning task by the record's StWorkTaskID. On a miss, all tasks in the criteria
		 * are indexed by object ID first; a record whose task is still missing gets no reference
		 * (null).
		 */
		public CacheRef newCacheRef(Object criteria, Cacheable item)
		{
			TypedResource.TypedResource_Data workRecord =
				(TypedResource.TypedResource_Data) item;
			Task[] tasks = (Task[]) criteria;
			Integer taskID = (Integer) workRecord.getByName("StWorkTaskID");
			Task task = (Task) m_tasks.get(taskID);
			if (task == null)
			{
				for (int i = 0; i < tasks.length; i++)
				{
					m_tasks.put(new Integer(tasks[i].getObjectID()), tasks[i]);
					if (tasks[i].getObjectID() == taskID.intValue())
						task = tasks[i];
				}
			}
			if (task == null)
				return null;
			else
				return new WorkRecord(task, (TypedResource.TypedResource_Data) item);
		}
	}

	protected WorkRecord[] getWorkRecords(Task task)
	{
		return task.getMyWorkRecords();
	}

	protected void fetchTaskDependencies(Task task)
	{
		task.fetchMyDependencies();
	}

	protected ViewMemberBehavior getBehavior(ViewMember vm)
	{
		return vm.getMyViewMemberBehavior();
	}

	protected void setBehavior(ViewMember vm, ViewMemberBehavior behavior)
	{
		vm.setMyBehavior(behavior);
	}

	protected boolean hasPermission(ViewMember vm, int nPermBit)
	{
		return vm.hasMyPermission(nPermBit);
	}

	protected ACE[] getACL(ViewMember vm)
	{
		return vm.getMyACL();
	}

	protected void setACL(ViewMember vm, ACE[] acl)
	{
		vm.setMyACL(acl);
	}

	protected void convertToNativeIIArchive(File file, boolean addToView)
	{
		file.convertMeToNativeIIArchive(addToView);
	}

	protected void sendMailWithAttachments(View view, User[] to,
			                               User[] cc, User[] bcc, String subject,
			                               String body, Server.EmailAttachment[] attachments)
	{
		getServer().sendMyMailWithAttachments(view, to,
											  cc, bcc, subject,
			                                  body, attachments);
	}

	protected void setPopulated(boolean populated)
	{
		m_bPopulated = populated;
	}

	protected boolean hasValues(ViewMember host, Property[] properties)
	{
		return host.hasMyValues(properties);
	}

	/**
	 * Initialize fields.
	 */
	private void intiialize()
	{
		// Defaults for every constructor: m_bRootNeedsRefresh starts true so the first
		// getRootFolder loads the tree, and an empty m_typesSharedOnCreate means default items.
		m_isDeleted = false;
		m_nViewID = -1;
		m_derivedViews = new Vector();
		m_fullName = "";
		m_sRootDir = "";
		m_bPopulated = false;
		m_bDiscarded = false;
		m_bRootNeedsRefresh = true;

		m_ItemIDsByType = new Variant.TSHashMap();

		m_viewMemberNotifiers = new Hashtable();

		m_itemListEventMarshalers = new Hashtable();
		m_notificationEventMarshalers = new Hashtable();
		m_vmCollections = new Hashtable();
		m_viewMemberEventMarshalers = new Hashtable();
		m_itemNotifiers = new Hashtable();
		m_itemIDEventMarshalers = new Hashtable();
		m_itemEventMarshalers = new Hashtable();

		m_bIsVariantView = false;
		m_bIsROView = false;
		m_defaultWorkingFolder = "";
		m_viewStatusMethod = StatusMethod.DEFAULT;

		m_typesSharedOnCreate = new int[0];

		m_unsavedNewProperties = new Hashtable();
		m_bRetrievingProperties = false;
	}

	/**
	 * Turns folder tree changes into folderAdded, folderRemoved, folderMoved and folderChanged
	 * events. It keeps copies of the folders keyed by item ID, diffs the current tree against them
	 * when the tree marshaler reports a change, then saves the new tree.
	 */
	private static final class FolderEvent_Marshaler
		extends MPXEventMarshalerImpl
		implements
			FolderTreeListener,
			Folder.FolderTreeEvent_Marshaler.FolderTreeListenerEx,
			MPXViewMemberEvent_Marshaler
	{

		private abstract static class ViewAdapter implements ViewListener
		{
			public void viewAdded(ViewEvent event)
			{
			}

			public void viewChanged(ViewEvent event)
			{
			}
		}

		private static final class ViewAdapterEx01 extends ViewAdapter
		{
			private final FolderEvent_Marshaler m_marshaler;

			ViewAdapterEx01(FolderEvent_Marshaler m)
			{
				m_marshaler = m;
			}

			public void viewDeleted(ViewEvent event)
			{
				m_marshaler.removeAll();
			}
		}

		private static final class MyListener
		{
			public FolderListener m_listener;
			public FolderEventHelper.FolderEventScope m_scope;

			MyListener(FolderListener l, FolderEventHelper.FolderEventScope s)
			{
				m_listener = l;
				m_scope = s;
			}

			/**
			 * Unscoped listeners get every event; scoped ones get events whose new or old folder
			 * is in scope.
			 */
			public boolean isListener(FolderEvent e)
			{
				if (m_scope == null)
				{
					return true;
				}
				if (e.getNewFolder() != null
					&& m_scope.isMyEvent(e.getNewFolder()))
				{
					return true;
				}
				if (e.getOldFolder() != null
					&& m_scope.isMyEvent(e.getOldFolder()))
				{
					return true;
				}
				return false;
			}
		}

		private View m_view;
		private Folder.Folder_Cache m_items;
		private BitSet m_bits;

		Folder m_root;
		Hashtable m_folders = new Hashtable();

		public FolderEvent_Marshaler(View view)
		{
			super(view.getServer());
			m_view = view;
			// The folder cache of the view's current configuration supplies folder data and MPX
			// registration.
			m_items = (Folder.Folder_Cache) m_view
				.getViewConfigCacheManager()
				.getFolderCacheManager()
				.getItemCache();
			//	We always need ID.
			m_bits =
				m_items.getBitsForPropertyNames(
					m_view.getServer().getTypes().FOLDER,
					new String[] { "ID" });
			// On view deletion every listener is removed, which also undoes the registrations made
			// for the first listener.
			m_view.addViewListener(new ViewAdapterEx01(this));
		}

		/**
		 * @see com.cylavan.events.ListenerSupport#hasListener(java.util.EventListener)
		 */
		public synchronized boolean hasListener(EventListener l)
		{
			//
			//	Listeners are stored keyed by instances of MyListener, since a FolderListener 
			//	can be associated with multiple scopes, or as an unscoped global handler.
			//
			Object[] keys = m_listeners.keySet().toArray();
			for (int i = 0; i < keys.length; i++)
			{
				if (((MyListener) keys[i]).m_listener == l)
					return true;
			}
			return false;
		}

		synchronized void addListener(
			FolderListener l,
			FolderEventHelper.FolderEventScope scope)
		{
			//
			//	Listeners are stored keyed by instances of MyListener, since a FolderListener 
			//	can be associated with multiple scopes, or as an unscoped global handler.
			//
			MyListener key = new MyListener(l, scope);
			m_listeners.put(key, key);
			// The first listener hooks into the tree marshaler and the folder cache, takes the
			// initial snapshot and starts the event queue; later listeners only join the table.
			if (m_listeners.size() == 1 && getServer() != null)
			{
				m_view.getFolderTreeEventMarshaler().addListener(this, null);
				m_items.addMPXViewMemberEventMarshaler(this);
				initFolders();

				getEventQueue().start();
			}
		}

		void removeListener(FolderListener l, FolderEventHelper.FolderEventScope scope)
		{
			if (m_listeners.size() == 0)
			{
				return;
			}
			//
			//	Listeners are stored keyed by instances of MyListener, since a FolderListener 
			//	can be associated with multiple scopes, or as an unscoped global handler.
			//
			Object[] keys = m_listeners.keySet().toArray();
			MyListener key = null;
			for (int i = 0; i < keys.length; i++)
			{
				key = (MyListener) keys[i];
				if (key == null)
				{
					//	This should not happen.
					continue;
				}
				//
				//	If the listener and scope match then remove it 
				//	from the list of listeners.
				//
				if (key.m_listener == l
					&& ((scope == null) == (key.m_scope == null)
						&& (scope == null || scope.isEqualTo(key.m_scope))))
				{
					m_listeners.remove(key);
					break;
				}
			}
			// The last removal stops the queue and undoes the hooks made on the first addition.
			if (m_listeners.size() == 0 && getServer() != null)
			{
				MPXEventQueue thrd = getEventQueue();
				if (thrd != null)
				{
					thrd.stop();
				}
				Folder.FolderTreeEvent_Marshaler flet =
					m_view.getFolderTreeEventMarshaler();
				if (flet != null)
				{
					flet.removeListener(this, null);
				}
				m_items.removeMPXViewMemberEventMarshaler(this);
			}
		}

		private void removeAll()
		{
			// Each registered listener goes through removeListener, so the last one stops the
			// queue and undoes the registrations.
			Object[] keys = m_listeners.keySet().toArray();
			for (int i = 0; i < keys.length; i++)
				removeListener(((MyListener)keys[i]).m_listener, ((MyListener)keys[i]).m_scope);
		}

		/**
		 * Notified of the creation of a root folder.
		 */
		public synchronized void rootFolderCreated(FolderTreeEvent event)
		{
			// A new root replaces the snapshot: it is cleared, the root reported as added, and the
			// tree diffed and saved.
			initFolders(null);
			onFolderAdded(event.getFolder());
			folderTreeChanged(event);
		}

		/**
		 * Notified of the deletion of a root folder.  We must fake up folderRemoved
		 * events.
		 */
		public synchronized void rootFolderDeleted(FolderTreeEvent event)
		{
			onRemoveAllFolders(m_root);
		}

		/**
		 * Sends folderRemoved events for the given folder and all its subfolders.
		 */
		private void onRemoveAllFolders(Folder folder)
		{
			if (folder == null)
			{
				return;
			}
			Folder[] folders = folder.getSubFolders();
			for (int i = 0; i < folders.length; i++)
			{
				onRemoveAllFolders(folders[i]);
			}
			onFolderRemoved(folder);
		}

		/**
		 * One or more folders in the tree changed: either deleted, added, or just
		 * a folder's name changed.
		 * 
		 * @param event the event holding the parent folder to scan for changes
		 */
		public synchronized void folderTreeChanged(FolderTreeEvent event)
		{
			Folder parentFolder = event.getFolder();
			diffFolderTree(parentFolder);
			saveFolderTree(parentFolder);
		}

		/**
		 * Compute and notify removed and added folder changes.
		 */
		private void diffFolderTree(Folder parentFolder)
		{
			// Removals are found against the saved tree and reported before additions and moves.
			findRemovedFolders(parentFolder.getItemID());
			findAddedFolders(parentFolder);
		}

		/**
		 * Look for folders that were removed.
		 */
		private void findRemovedFolders(int parentFolderID)
		{
			// Walks the saved copy depth-first; a saved subfolder missing from the tree
			// marshaler's current folders is reported removed after its own subfolders.
			Folder oldFolder = findFolder(parentFolderID);
			if (oldFolder == null)
			{
				return;
			}
			Folder[] oldSubFolders = oldFolder.getSubFolders();
			for (int i = 0; i < oldSubFolders.length; i++)
			{
				Folder oldSubFolder = oldSubFolders[i];
				int oldSubFolderID = oldSubFolder.getItemID();
				//	RECURSE first.
				findRemovedFolders(oldSubFolderID);
				//	Removed if it is no longer in the current folder tree.
				Folder newSubFolder =
					m_view.getFolderTreeEventMarshaler().findFolder(oldSubFolderID);
				if (newSubFolder == null)
				{
					onFolderRemoved(oldSubFolder);
				}
			}
		}

		private void onFolderRemoved(Folder oldFolder)
		{
			FolderEvent event =
				new NetMonitor.CommandProcessorPasswordEventEx().nwFldrE(oldFolder, null);
			Object[] keys = m_listeners.keySet().toArray();
			MyListener l = null;
			for (int i = 0; i < keys.length; i++)
			{
				l = (MyListener) keys[i];
				if (l.isListener(event))
					l.m_listener.folderRemoved(event);
			}
		}

		/**
		 * Look for folders that were added or moved.
		 */
		private void findAddedFolders(Folder folder)
		{
			// A subfolder with a saved copy counts as moved when the copy's parent was missing or
			// different; one without a copy counts as added. Either way the walk continues into
			// it. Example: folder 7 saved under 3 and now under 5 gives folderMoved.
			int folderID = folder.getItemID();
			Folder[] newSubFolders = folder.getSubFolders();
			for (int i = 0; i < newSubFolders.length; i++)
			{
				Folder newSubFolder = newSubFolders[i];
				//	Get the previously saved copy of the folder.
				Folder oldSubFolder =
					findFolder(newSubFolder.getItemID());
				//	Only notify of folder added or moved at this level.
				if (oldSubFolder != null)
				{
					if (oldSubFolder.getParentFolder() == null
						|| oldSubFolder.getParentFolder().getItemID()
							!= folderID)
					{
						onFolderMoved(oldSubFolder, newSubFolder);
					}
				}
				else
				{
					onFolderAdded(newSubFolder);
				}
				//	RECURSE
				findAddedFolders(newSubFolder);
			}
		}

		private void onFolderAdded(Folder newFolder)
		{
			FolderEvent event =
				new NetMonitor.CommandProcessorPasswordEventEx().nwFldrE(null, newFolder);
			Object[] keys = m_listeners.keySet().toArray();
			MyListener l = null;
			for (int i = 0; i < keys.length; i++)
			{
				l = (MyListener) keys[i];
				if (l.isListener(event))
					l.m_listener.folderAdded(event);
			}
		}

		private void onFolderMoved(Folder oldFolder, Folder newFolder)
		{
			FolderEvent event =
				new NetMonitor.CommandProcessorPasswordEventEx().nwFldrE(
					oldFolder,
					newFolder);
			Object[] keys = m_listeners.keySet().toArray();
			MyListener l = null;
			for (int i = 0; i < keys.length; i++)
			{
				l = (MyListener) keys[i];
				if (l.isListener(event))
					l.m_listener.folderMoved(event);
			}
		}

		/**
		 * On an MPX folder event, refresh the changed folder and notify
		 * listeners of the change.
		 */
		public void handleMPXViewMemberEvent(
			int nViewMemberID,
			ViewMember.ViewMember_Data dataJustReceived)
		{
			// Ignored when disconnected or when the folder is not in the snapshot. The saved copy
			// is copied again as the old state, then updated from the received data or a cache
			// refresh, whose ServerException is ignored, and sent as the new state.
			if (getServer() == null
				|| m_view == null
				|| !m_view.getServer().isConnected())
				return;
			Folder changedFolder = findFolder(nViewMemberID);
			if (changedFolder == null)
				return;
			Folder oldFolderToSend = (Folder) changedFolder.copyItem(1);
			Folder newFolderToSend = changedFolder;
			//
			//	Make the changed folder refresh.
			//
			if (dataJustReceived != null)
				changedFolder.setCachedObject(dataJustReceived);
			else
			{
				try
				{
					changedFolder.getCache().refresh();
				}
				catch (ServerException dontCare)
				{
				}
			}

			FolderEvent event =
				new NetMonitor.CommandProcessorPasswordEventEx().nwFldrE(
					oldFolderToSend,
					newFolderToSend);
			Object[] keys = m_listeners.keySet().toArray();
			MyListener l = null;
			for (int i = 0; i < keys.length; i++)
			{
				l = (MyListener) keys[i];
				if (l.isListener(event))
					l.m_listener.folderChanged(event);
			}
		}

		/**
		 * Populates the root's whole folder tree before taking the first snapshot.
		 */
		private void initFolders()
		{
			Folder root =
				m_view.getFolderTreeEventMarshaler().getRootFolder();
			root.populate(root.getType(), -1);
			initFolders(root);
		}

		private void initFolders(Folder root)
		{
			// Clears the snapshot; a null root leaves it empty.
			m_folders.clear();
			m_root = null;
			if (root == null)
				return;
			saveFolderTree(root);
		}

		/**
		 * Copies folders not yet saved, then refreshes the new copies' properties in one call.
		 */
		private void saveFolderTree(Folder oldStyleFolder)
		{
			Vector vNewElements = new Vector();
			saveFolderTree(oldStyleFolder, vNewElements);
			refreshProperties(vNewElements);
		}

		/**
		 * Saves copies of the folder and its subfolders, collecting the newly
		 * created copies in the given Vector.
		 */
		private Folder saveFolderTree(Folder folder, Vector vNewElement)
		{
			// Reuses the saved copy when one exists, so only new folders are copied; children and
			// parent links of each copy are rewritten to point at saved copies. A folder without a
			// parent becomes the saved root.
			Folder newFolder = findFolder(folder.getItemID());
			if (newFolder == null)
			{
				newFolder = (Folder) folder.copyItem(1);
				m_folders.put(new Integer(folder.getItemID()), newFolder);
				vNewElement.addElement(newFolder);
			}
			Folder[] ourChildren = folder.getSubFolders();
			int nLen = ourChildren.length;
			Folder[] newChildren = new Folder[nLen];
			for (int i = 0; i < nLen; i++)
			{
				//	RECURSE
				newChildren[i] = saveFolderTree(ourChildren[i], vNewElement);
			}
			newFolder.setChildren(newChildren);
			//	Link to the saved copy of the parent.
			if (folder.getParentFolder() != null)
			{
				Folder parent = findFolder(folder.getParentFolder().getItemID());
				newFolder.setParentFolder(parent);
			}
			else
			{
				m_root = newFolder;
			}
			return newFolder;
		}

		public Folder getRootFolder()
		{
			return m_root;
		}

		public Folder findFolder(int id)
		{
			return (Folder) m_folders.get(new Integer(id));
		}

		/**
		 * Refresh all Items in the given Vector of Folder objects.
		 */
		void refreshProperties(Vector vFolders)
		{
			m_items.refreshProperties(m_view, vFolders, m_bits);
		}

	}

	/**
	 * Forwards MPX label events to LabelListeners. Each listener is kept once; the first registers
	 * with the label cache and starts the queue, and the last unregisters.
	 */
	static final class LabelEvent_Marshaler extends MPXEventMarshalerImpl
	{

		private abstract static class ViewAdapter implements ViewListener
		{
			public void viewAdded(ViewEvent event)
			{
			}

			public void viewChanged(ViewEvent event)
			{
			}
		}

		private static final class ViewAdapterEx02 extends ViewAdapter
		{
			private final LabelEvent_Marshaler m_marshaler;

			ViewAdapterEx02(LabelEvent_Marshaler m)
			{
				m_marshaler = m;
			}

			public void viewDeleted(ViewEvent event)
			{
				m_marshaler.removeAll();
			}
		}

		private View m_view;

		public LabelEvent_Marshaler(View view)
		{
			super(view.getServer());
			m_view = view;
			m_view.addViewListener(new ViewAdapterEx02(this));
		}

		public synchronized boolean hasListener(EventListener l)
		{
			return m_listeners.containsKey(l);
		}

		public synchronized void addListener(LabelListener l)
		{
			//	The listener is already registered, so simply return.
			if (m_listeners.containsKey(l))
				return;
			m_listeners.put(l, l);
			if (m_listeners.size() == 1 && getServer() != null)
			{
				m_view.getViewConfigCacheManager()
					.getViewCacheManager()
					.getLabelCache()
					.addMPXLabelEventMarshaler(this);
				getEventQueue().start();
			}
		}

		public void removeListener(LabelListener l)
		{
			if (m_listeners.size() == 0)
			{
				return;
			}
			if (l != null)
			{
				m_listeners.remove(l);
			}
			if (m_listeners.size() == 0 && getServer() != null)
			{
				MPXEventQueue eventQueue = getEventQueue();
				if (eventQueue != null)
				{
					eventQueue.stop();
				}
				Label.Label_Cache store = m_view
					.getViewConfigCacheManager()
					.getViewCacheManager()
					.getLabelCache();
				if (store != null)
				{
					store.removeMPXLabelEventMarshaler(this);
				}
			}
		}

		private void removeAll()
		{
			// Each registered listener goes through removeListener, so the last one stops the
			// queue and undoes the registration.
			Object[] keys = m_listeners.keySet().toArray();
			for (int i = 0; i < keys.length; i++)
				removeListener((LabelListener)keys[i]);
		}

		/**
		 * Needs a listener and a connected server; the event's label data is wrapped in a new
		 * Label. New, Modify and Delete call labelAdded, labelChanged and labelDeleted; other
		 * verbs reach no listener.
		 */
		synchronized void handleMPXLabelEvent(
			MPXEvent.MPXObjectEvent event,
			Label.Label_Data newLabelData)
		{
			if (m_listeners.size() > 0
				&& getServer() != null
				&& m_view != null
				&& m_view.getProject().getServer().isConnected())
			{
				Label l = new Label(m_view, newLabelData);
				LabelEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwLblE(l);
				String eventName = event.getEventVerb();
				Object[] keys = m_listeners.keySet().toArray();
				LabelListener cl = null;
				for (int i = 0; i < keys.length; i++)
				{
					cl = (LabelListener) keys[i];
					if (eventName.equals("New"))
						cl.labelAdded(e);
					else
						if (eventName.equals("Modify"))
							cl.labelChanged(e);
						else
							if (eventName.equals("Delete"))
								cl.labelDeleted(e);
				}
			}
		}
	}
	
	/**
	 * NotificationEvent Marshaler
	 */
	final static class NotificationEvent_Marshaler extends MPXEventMarshalerImpl implements FolderTreeListener
	{
		/** Passed to the constructor */
		private View		m_view;
		
		/** Type */
		private com.cylavan.Type		m_type;
		
		/** Current user */
		private int			m_userID;
		
		/** Class */
		private static final class MyListener
		{
			public NotificationListener			m_listener;
			public ItemEventNotifier.ItemEventScope		m_scope;
			
			
			// ---------------------------------------------------
			// 
			// Funk Factories
			// 
			// ---------------------------------------------------
			/**
			 * MyListener
			 */
			MyListener(NotificationListener listener, ItemEventNotifier.ItemEventScope scope)
			{
				m_listener = listener;
				m_scope = scope;
			}
			
			
			// ---------------------------------------------------
			// 
			// isListener
			// 
			// ---------------------------------------------------
			/**
			 * isListener
			 */
			public boolean isListener(Item item)
			{
				// Scoped listeners receive items whose parent folder and item fall in scope.
				if (m_scope == null)
				{
					return true;
				}
				return m_scope.isMyEvent(item.getParentFolder(), item);
			}
		}
		
		/**
		 * View Adapter
		 */
		private static abstract class ViewAdapter implements ViewListener
		{
			public void viewAdded(ViewEvent event) {}
			public void viewChanged(ViewEvent event) {}
		}
		
		/**
		 * View Adapter
		 */
		private final static class ViewAdapterEx03 extends ViewAdapter
		{
			/** Passed to the constructor */
			private final NotificationEvent_Marshaler		m_marshaler;
		
			// ---------------------------------------------------
			// 
			// Funk Factories
			// 
			// ---------------------------------------------------
			/**
			 * ViewAdapter
			 */
			ViewAdapterEx03(NotificationEvent_Marshaler marshaler)
			{
				m_marshaler = marshaler;
			}
			
			/**
			 * viewDeleted
			 */
			@Override public void viewDeleted(ViewEvent event)
			{
				m_marshaler.removeAll();
			}
		}
		
		/**
		 * Constructor
		 */
		public NotificationEvent_Marshaler(View view, com.cylavan.Type type)
		{
			// Base class
			super(view.getServer());
			
			// Events are matched against the logged-in user's ID captured here.
			m_view = view;
			m_type = type;
			m_userID = m_view.getServer().getLoggedInUser().getID();
			
			// View listener
			m_view.addViewListener(new ViewAdapterEx03(this));
		}
		
		/**
		 * hasListener
		 */
		@Override
		public synchronized boolean hasListener(EventListener listener)
		{
			Object[] oa = m_listeners.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				if (((MyListener)oa[i]).m_listener == listener)
				{
					return true;
				}
			}
			return false;
		}
		
		/**
		 * addListener
		 */
		public synchronized void addListener(NotificationListener listener, ItemEventNotifier.ItemEventScope scope)
		{
			MyListener ita = new MyListener(listener, scope);
			m_listeners.put(ita, ita);
			// The first listener registers with the server cache manager for notify events and
			// with the folder tree marshaler, then starts the queue.
			if (m_listeners.size() == 1 && getServer() != null)
			{
				// Add us!
				m_cacheManager.addMPXNotifyEventMarshaler(this);

				// Tree changed notification
				m_view.getFolderTreeEventMarshaler().addListener(this, null);
				
				getEventQueue().start();
			}
		}

		/**
		 * removeListener
		 */
		public void removeListener(NotificationListener listener, ItemEventNotifier.ItemEventScope scope)
		{
			// Wrapper
			if (m_listeners.size() == 0)
			{
				return;
			}

			// Remove
			Object[] oa = m_listeners.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				MyListener ita = (MyListener)oa[i];
				if (ita != null)
				{
					if (ita.m_listener == listener && (scope == null) == (ita.m_scope == null) &&
						(scope == null || scope.isEqualTo(ita.m_scope)))
					{
						m_listeners.remove(ita);
						break;
					}
				}
			}
			
			// Remove cache marshaler
			if (m_listeners.size() == 0 && getServer() != null)
			{
				// Queue stop and cache unregistration happen only while connected; the tree
				// marshaler hook is removed in either case.
				if (getServer().isConnected())
				{
					MPXEventQueue q = getEventQueue();
					if (q != null)
					{
						q.stop();
					}
					
					Server_CacheManager cm = m_cacheManager;
					if (cm != null)
					{
						cm.removeMPXNotifyEventMarshaler(this);
					}
				}
				
				// Tree changed notification
				Folder.FolderTreeEvent_Marshaler	ts = m_view.getFolderTreeEventMarshaler();
				if (ts != null)
				{
					ts.removeListener(this, null);
				}
			}
		}
		
		/**
		 * removeAll
		 */
		private void removeAll()
		{
			// Each registered listener goes through removeListener, so the last one stops the
			// queue and undoes the registrations.
			Object[] keys = m_listeners.keySet().toArray();
			for (int i = 0; i < keys.length; i++)
				removeListener(((MyListener)keys[i]).m_listener, ((MyListener)keys[i]).m_scope);
		}

		/**
		 * handleMPXNotifyEvent
		 */
		public synchronized void handleMPXNotifyEvent(MPXEvent.MPXNotifyEvent event)
		{
			// Reacts only to New events for this marshaler's class that list the current user; the
			// event carries no items, so the server is asked for them.
			if (event.getClassID() == m_type.getClassID() && event.getEventVerb().equals("New"))
			{
				if (isEventForUser(event.getUserIDs()))
				{
					// Check for new notifications
					checkNotifications();
				}
			}
		}
		
		/**
		 * isEventForUser
		 */
		private boolean isEventForUser(int[] ia)
		{
			for (int i = 0; i < ia.length; i++)
			{
				if (m_userID == ia[i])
				{
					return true;
				}
			}
			return false;
		}

		/**
		 * checkNotifications
		 */
		private void checkNotifications()
		{
			// Lists new items through the server command, rebuilds them with their folders and
			// notifies in-scope listeners per item; items that could not be built (null) are
			// skipped.
			if (m_listeners.size() > 0 && getServer() != null && m_view != null && m_view.getServer().isConnected())
			{
				// ViewMember Collection
				ViewMemberCollection vm_col = new ViewMemberCollection();
				
				// New Items
				NotifyMethods nm = new NotifyMethods(m_view);
				NotificationItem[] na = nm.listGetNewItems(m_type);
				for (int i = 0; i < na.length; i++)
				{
					NotificationItem item = na[i];
					vm_col.add(m_view.getNotificationItem(item), false);
				}
				
				// Fire events
				for (int i = 0; i < vm_col.size(); i++)
				{
					Item item = (Item)vm_col.get(i);
					if (item != null)
					{
						NotificationEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwNtfctnE(item);
						notify(e);
					}
				}
			}
		}
		
		/**
		 * Notify
		 */
		private void notify(NotificationEvent e)
		{
			Object[] la = m_listeners.keySet().toArray();
			for (int i = 0; i < la.length; i++)
			{
				MyListener ita = (MyListener)la[i];
				if (ita.isListener(e.getItem()))
				{
					ita.m_listener.notify(e);
				}
			}
		}
		
		/**
		 * folderTreeChanged
		 */
		public synchronized void folderTreeChanged(FolderTreeEvent event)
		{
		}
		
	}
	
	/**
	 * Marshals View Member Events
	 */
	final static class ViewMemberEvent_Marshaler extends MPXEventMarshalerImpl implements MPXViewMemberEvent_Marshaler, MPXFolderContentEvent_Marshaler
	{
		/** Passed to the constructor */
		private View				m_view;
		
		/** Passed to the constructor */
		private com.cylavan.Type				m_type;
		
		/** Cached properties */
		private Property[]			m_properties;
		
		/** Current View Members */
		private Hashtable	m_VMs;
		
		/** Class */
		private static final class MyListener
		{
			public ViewMemberListener			m_listener;
			public ViewMemberListManager.ViewMemberEventScope			m_scope;
			

			// ---------------------------------------------------
			// 
			// Funk Factories
			// 
			// ---------------------------------------------------
			/**
			 * MyListener Constructor
			 */
			MyListener(ViewMemberListener listener, ViewMemberListManager.ViewMemberEventScope scope)
			{
				m_listener = listener;
				m_scope = scope;
			}

			
			// isListener
			public boolean isListener(ViewMemberEvent event)
			{
				// Unscoped listeners get all events; scoped ones when the new or old member is in
				// scope.
				if (m_scope == null)
				{
					return true;
				}
				ViewMember	vm;
				vm = event.getNewViewMember();
				if (vm != null && m_scope.isMyEvent(vm))
				{
					return true;
				}
				vm = event.getOldViewMember();
				if (vm != null && m_scope.isMyEvent(vm))
				{
					return true;
				}
				return false;
			}
			
		}
		
		/**
		 * View Adapter
		 */
		private static abstract class ViewAdapter implements ViewListener
		{
			public void viewAdded(ViewEvent event) {}
			public void viewChanged(ViewEvent event) {}
		}
		
		/**
		 * View Adapter
		 */
		private final static class ViewAdapterEx04 extends ViewAdapter
		{
			/** Passed to the constructor */
			private final ViewMemberEvent_Marshaler		m_marshaler;
		
			// ---------------------------------------------------
			// 
			// Funk Factories
			// 
			// ---------------------------------------------------
			/**
			 * ViewAdapter
			 */
			ViewAdapterEx04(ViewMemberEvent_Marshaler marshaler)
			{
				m_marshaler = marshaler;
			}
			
			/**
			 * viewDeleted
			 */
			@Override public void viewDeleted(ViewEvent event)
			{
				m_marshaler.removeAll();
			}
		}
		
		/**
		 * Constructor
		 */
		public ViewMemberEvent_Marshaler(View view, com.cylavan.Type type)
		{
			// Base
			super(view.getServer());
			
			// Store
			m_view = view;
			m_type = type;
			
			// Cache
			initProperties();
			
			// View Listener
			m_view.addViewListener(new ViewAdapterEx04(this));
		}

		/**
		 * hasListener
		 */
		@Override
		public synchronized boolean hasListener(EventListener listener)
		{
			Object[] oa = m_listeners.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				if (((MyListener)oa[i]).m_listener == listener)
				{
					return true;
				}
			}
			return false;
		}
		
		/**
		 * addListener
		 */
		public synchronized void addListener(ViewMemberListener listener, String[] propertyNames, ViewMemberListManager.ViewMemberEventScope scope)
		{
			// Every addition merges the listener's property names into the watched set; the first
			// also registers with the member cache and folder content events and loads the current
			// members before starting the queue.
			MyListener ita = new MyListener(listener, scope);
			m_listeners.put(ita, ita);

			// Cache properties
			cacheProperties(propertyNames);

			// First listener?
			if (m_listeners.size() == 1 && getServer() != null)
			{
				// MPX Marshaler
				m_view.getViewConfigCacheManager().getViewMemberCacheManager(m_type).getCache().addMPXViewMemberEventMarshaler(this);
				
				// MPX Folder Marshaler
				m_view.getViewConfigCacheManager().getViewMemberCacheManager(m_type).addMPXFolderContentEventMarshaler(this);
				
				// Initialize members
				initVMs();
				
				// Start events
				getEventQueue().start();
			}
		}
		
		/**
		 * removeListener
		 */
		public void removeListener(ViewMemberListener listener, ViewMemberListManager.ViewMemberEventScope scope)
		{
			// Wrapper
			if (m_listeners.size() == 0)
			{
				return;
			}

			// Remove
			Object[] oa = m_listeners.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				MyListener ita = (MyListener)oa[i];
				if (ita != null)
				{
					if (ita.m_listener == listener && (scope == null) == (ita.m_scope == null) &&
						(scope == null || scope.isEqualTo(ita.m_scope)))
					{
						m_listeners.remove(ita);
						break;
					}
				}
			}
			
			// Remove cache marshaler
			if (m_listeners.size() == 0 && getServer() != null)
			{
				// Stop
				MPXEventQueue q = getEventQueue();
				if (q != null)
				{
					q.stop();
				}
				
				// Clear cache
				ViewMember.ViewMember_Cache vc = m_view.getViewConfigCacheManager().getViewMemberCacheManager(m_type).getCache();
				if (vc != null)
				{
					vc.removeMPXViewMemberEventMarshaler(this);
				}
				
				// Folder marshaler
				ViewMember_CacheManager cm = m_view.getViewConfigCacheManager().getFolderCacheManager();
				if (cm != null)
				{
					cm.removeMPXFolderContentEventMarshaler(this);
				}
			}
		}
		
		/**
		 * removeAll
		 */
		private void removeAll()
		{
			// Each registered listener goes through removeListener, so the last one stops the
			// queue and undoes the registrations.
			Object[] keys = m_listeners.keySet().toArray();
			for (int i = 0; i < keys.length; i++)
				removeListener(((MyListener)keys[i]).m_listener, ((MyListener)keys[i]).m_scope);
		}
		
		/**
		 * handleMPXViewMemberEvent
		 */
		public void handleMPXViewMemberEvent(int id, ViewMember.ViewMember_Data newData)
		{
			// Copy the cache entry, update it, and ask cache to replace entry
			if (getServer() != null)
			{
				// Find the VM
				ViewMember vm = findViewMember(id);
				// Only members loaded in m_VMs are reported. The member is copied before and after
				// its cached data is replaced, so viewMemberChanged gets two separate snapshots.
				if (vm != null)
				{
					// Old ViewMember
					ViewMember vmOld = makeViewMemberForEvent(vm);
					
					// Replace VM cache
					vm.setCachedObject(newData);
					
					// New ViewMember
					ViewMember vmNew = makeViewMemberForEvent(vm);
					
					// Create event
					ViewMemberEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwVwMmbrE(vmOld, vmNew);

					// Fire notifications
					Object[] la = m_listeners.keySet().toArray();
					for (int i = 0; i < la.length; i++)
					{
						MyListener ita = (MyListener)la[i];
						if (ita.isListener(e))
						{
							ita.m_listener.viewMemberChanged(e);
						}
					}
				}
			}
		}
		
		/**
		 * makeViewMemberForEvent
		 */
		private ViewMember makeViewMemberForEvent(ViewMember vm)
		{
			// Copy the new version
			ViewMember vc = vm.copyViewMember(1);
			
			// Configure
			vc.updateType(m_type);
			
			// Return
			return vc;
		}

		/**
		 * initProperties
		 */
		private void initProperties()
		{
			// Init
			m_properties = null;
			
			// Type
			Property[] pa = m_type.getDescriptors();
			// A primary descriptor first in the list is watched alone; otherwise all descriptors.
			// No descriptors leaves null.
			if (pa.length > 0)
			{
				// First only?
				if (pa[0].isPrimaryDescriptor())
				{
					m_properties = new Property[1];
					m_properties[0] = pa[0];
				}
				else
				{
					// All descriptors
					m_properties = new Property[pa.length];
					for (int i = 0; i < pa.length; i++)
					{
						m_properties[i] = pa[i];
					}
				}
			}
		}

		/**
		 * cacheProperties
		 */
		private void cacheProperties(String[] propertyNames)
		{
			// Nothing to cache
			if (m_properties == null || propertyNames == null || propertyNames.length == 0)
			{
				// A null watched set, or a listener with no names, clears the set, and a null set
				// stays null for later listeners.
				m_properties = null;
				return;
			}

			// Current properties
			Hashtable ct = new Hashtable();
			// Otherwise names not yet watched, compared without case, are looked up on the type
			// and appended. Example: watching Name, names {"name", "Status"} add only Status.
			for (int i = 0; i < m_properties.length; i++)
			{
				ct.put((m_properties[i].getName()).toLowerCase(), Boolean.TRUE);
			}
			
			// New properties
			Vector np = new Vector();
			for (int i = 0; i < propertyNames.length; i++)
			{
				String name = propertyNames[i];
				if (!ct.containsKey(name.toLowerCase()))
				{
					np.addElement(name);
				}
			}
			
			// Composite
			if (np.size() > 0)
			{
				// Composite
				Property[] ca = new Property[m_properties.length + np.size()];
				for (int i = 0; i < m_properties.length; i++)
				{
					ca[i] = m_properties[i];
				}
				
				// New
				String[] na = (String[])np.toArray(new java.lang.String[0]);
				for (int i = 0; i < na.length; i++)
				{
					ca[m_properties.length + i] = m_type.getProperties().find(na[i]);
				}
				
				// Assign
				m_properties = ca;
			}
		}
		
		/**
		 * initVMs
		 */
		private void initVMs()
		{
			refreshAll();
		}
		
		/**
		 * findViewMember
		 */
		public ViewMember findViewMember(int id)
		{
			// Returns null for members not loaded by refreshAll or the last folder content event.
			return (ViewMember)m_VMs.get(new Integer(id));
		}
		
		/**
		 * handleMPXFolderContentEvent
		 */
		public synchronized void handleMPXFolderContentEvent(MPXEvent.MPXFolderContentEvent event)
		{
			// Connected?
			if (!m_view.getServer().isConnected())
			{
				// Ignored when disconnected, without listeners or for another class.
				return;
			}
			
			// List?
			if (m_listeners.size() <= 0)
			{
				return;
			}
			
			// Our type?
			if (event.getClassID() != m_type.getClassID())
			{
				return;
			}
			
			// Rebuild the view member cache
			Hashtable vmh_prev = new Hashtable();
			{
				// Previous members are copied and the copies mapped to the live objects, so the
				// removal check sees the old state after the live collection refreshes.
				Object[] oa = m_VMs.values().toArray();
				for (int i = 0; i < oa.length; i++)
				{
					ViewMember vm = (ViewMember)oa[i];
					ViewMember vmc = vm.copyViewMember(1);
					vmh_prev.put(vmc, vm);
				}
			}
			// The view's collection is refreshed and becomes the new m_VMs, keyed by ID.
			ViewMemberCollection vm_col = m_view.getViewMembers((ViewMember.Type)m_type);
			vm_col.getCache().refresh();
			
			// Create a new hashtable
			Hashtable vmh_new = new Hashtable();
			for (int i = 0; i < vm_col.size(); i++)
			{
				ViewMember vm = vm_col.getAt(i);
				vmh_new.put(Variant.toInteger(vm.getID()), vm);
			}
			m_VMs = vmh_new;
		
			// Find removed view members
			findRemovedViewMembers(vmh_prev, vm_col);
		
			// Find newly added view members
			findAddedViewMembers(vmh_prev, vm_col);
		}
		
		/**
		 * findRemovedViewMembers
		 */
		private void findRemovedViewMembers(Hashtable vmh_prev, ViewMemberCollection vm_col)
		{
			Object[] oa = vmh_prev.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				ViewMember vm = (ViewMember)oa[i];
				// A previous member whose VMID is gone is reported removed, and its live object is
				// marked deleted.
				if (vm_col.find(vm.getVMID()) == null)
				{
					onViewMemberRemoved(vm);
					
					// Mark item deleted
					ViewMember vc = (ViewMember)vmh_prev.get(vm);
					vc.markDeleted(true, false);
				}
			}
		}

		/**
		 * onViewMemberRemoved
		 */
		private void onViewMemberRemoved(ViewMember vm)
		{
			// Old ViewMember
			ViewMember vmOld = makeViewMemberForEvent(vm);

			// Create event
			ViewMemberEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwVwMmbrE(vmOld, null);

			// Fire notifications
			Object[] la = m_listeners.keySet().toArray();
			for (int i = 0; i < la.length; i++)
			{
				MyListener ita = (MyListener)la[i];
				if (ita.isListener(e))
				{
					ita.m_listener.viewMemberRemoved(e);
				}
			}
		}
		
		/**
		 * findAddedViewMembers
		 */
		private void findAddedViewMembers(Hashtable vmh_prev, ViewMemberCollection vm_col)
		{
			// Use an integer hash table
			Hashtable vmh = new Hashtable(vmh_prev.size());
			{
				// Previous members are indexed by VMID; any current member missing from that index
				// is reported added.
				Object[] oa = vmh_prev.keySet().toArray();
				for (int i = 0; i < oa.length; i++)
				{
					ViewMember vm = (ViewMember)oa[i];
					vmh.put(new Integer(vm.getVMID()), vm);
				}
			}
			
			// Find new ones
			Object[] oa = vm_col.toArray();
			for (int i = 0; i < oa.length; i++)
			{
				ViewMember vm = (ViewMember)oa[i];
				if (vmh.get(new Integer(vm.getVMID())) == null)
				{
					onViewMemberAdded(vm);
				}
			}
		}

		/**
		 * onViewMemberAdded
		 */
		private void onViewMemberAdded(ViewMember vm)
		{
			// New ViewMember
			ViewMember vmNew = makeViewMemberForEvent(vm);

			// Create event
			ViewMemberEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwVwMmbrE(null, vmNew);

			// Fire notifications
			Object[] la = m_listeners.keySet().toArray();
			for (int i = 0; i < la.length; i++)
			{
				MyListener ita = (MyListener)la[i];
				if (ita.isListener(e))
				{
					ita.m_listener.viewMemberAdded(e);
				}
			}
		}

		/**
		 * refreshAll
		 */
		private void refreshAll()
		{
			// Nothing?
			if (m_VMs == null)
			{
				// Grab an initial list
				ViewMemberCollection vm_col = m_view.getViewMembers((ViewMember.Type)m_type);
				
				// Allocate our view member array
				Hashtable h = new Hashtable();
				for (int i = 0; i < vm_col.size(); i++)
				{
					ViewMember vm = vm_col.getAt(i);
					h.put(Variant.toInteger(vm.getID()), vm);
				}
				
				// Persist
				m_VMs = h;
			}
			
			// See if we need to be updated
			ViewMemberCollection vm_col = new ViewMemberCollection();
			// m_VMs is filled from the view's collection only the first time; the loaded members
			// are then refreshed together when their cache says so.
			vm_col.addAll(m_VMs.values().toArray(), false);
			if (vm_col.getCache().isRefreshRequired())
			{
				vm_col.getCache().refresh();
			}
		}

	}
	
	/**
	 * Marshals Folder Content Events
	 */
	final static class ItemListEvent_Marshaler extends MPXEventMarshalerImpl implements FolderTreeListener, MPXFolderContentEvent_Marshaler
	{
		/** Passed to the constructor */
		private View		m_view;
		
		/** Passed to the constructor */
		private com.cylavan.Type		m_type;
		
		/** Class */
		private static final class MyListener
		{
			public ItemListListener			m_listener;
			public ItemEventNotifier.ItemEventScope		m_scope;
			
			
			// ---------------------------------------------------
			// 
			// Funk Factories
			// 
			// ---------------------------------------------------
			/**
			 * MyListener
			 */
			MyListener(ItemListListener listener, ItemEventNotifier.ItemEventScope scope)
			{
				m_listener = listener;
				m_scope = scope;
			}
			
			
			// ---------------------------------------------------
			// 
			// isListener
			// 
			// ---------------------------------------------------
			/**
			 * isListener
			 */
			public boolean isListener(ItemListEvent event)
			{
				if (m_scope == null)
				{
					return true;
				}
				// Scoped listeners are checked against the event's folder alone.
				return m_scope.isMyEvent(event.getFolder(), null);
			}
		}
		
		/**
		 * View Adapter
		 */
		private static abstract class ViewAdapter implements ViewListener
		{
			public void viewAdded(ViewEvent event) {}
			public void viewChanged(ViewEvent event) {}
		}
		
		/**
		 * View Adapter
		 */
		private final static class ViewAdapterEx05 extends ViewAdapter
		{
			/** Passed to the constructor */
			private final ItemListEvent_Marshaler		m_marshaler;
		
			// ---------------------------------------------------
			// 
			// Funk Factories
			// 
			// ---------------------------------------------------
			/**
			 * ViewAdapter
			 */
			ViewAdapterEx05(ItemListEvent_Marshaler marshaler)
			{
				m_marshaler = marshaler;
			}
			
			/**
			 * viewDeleted
			 */
			@Override public void viewDeleted(ViewEvent event)
			{
				m_marshaler.removeAll();
			}
		}
		
		/**
		 * Constructor
		 */
		public ItemListEvent_Marshaler(View view, com.cylavan.Type type)
		{
			// Base class
			super(view.getServer());
			
			m_view = view;
			m_type = type;
			
			// View listener
			m_view.addViewListener(new ViewAdapterEx05(this));
		}
		
		/**
		 * hasListener
		 */
		@Override
		public synchronized boolean hasListener(EventListener listener)
		{
			Object[] oa = m_listeners.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				if (((MyListener)oa[i]).m_listener == listener)
				{
					return true;
				}
			}
			return false;
		}
		
		/**
		 * addListener
		 */
		public synchronized void addListener(ItemListListener listener, ItemEventNotifier.ItemEventScope scope)
		{
			MyListener ita = new MyListener(listener, scope);
			m_listeners.put(ita, ita);
			// The first listener registers for folder content events and the folder tree, then
			// starts the queue.
			if (m_listeners.size() == 1 && getServer() != null)
			{
				// Add us!
				m_view.getViewConfigCacheManager().getFolderCacheManager().addMPXFolderContentEventMarshaler(this);

				// Tree changed notification
				m_view.getFolderTreeEventMarshaler().addListener(this, null);
				
				getEventQueue().start();
			}
		}
		
		/**
		 * folderTreeChanged
		 */
		public void folderTreeChanged(FolderTreeEvent event) {}
		
		/**
		 * removeListener
		 */
		public void removeListener(ItemListListener listener, ItemEventNotifier.ItemEventScope scope)
		{
			// Wrapper
			if (m_listeners.size() == 0)
			{
				return;
			}

			// Remove
			Object[] oa = m_listeners.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				MyListener ita = (MyListener)oa[i];
				if (ita != null)
				{
					if (ita.m_listener == listener && (scope == null) == (ita.m_scope == null) &&
						(scope == null || scope.isEqualTo(ita.m_scope)))
					{
						m_listeners.remove(ita);
						break;
					}
				}
			}
			
			// Remove cache marshaler
			if (m_listeners.size() == 0 && getServer() != null)
			{
				// Stop events
				MPXEventQueue q = getEventQueue();
				if (q != null)
				{
					q.stop();
				}
				
				// Clear cache
				ItemType_CacheManager cm = m_view.getViewConfigCacheManager().getFolderCacheManager();
				if (cm != null)
				{
					cm.removeMPXFolderContentEventMarshaler(this);
				}
				
				// Tree changed notification
				Folder.FolderTreeEvent_Marshaler	ts = m_view.getFolderTreeEventMarshaler();
				if (ts != null)
				{
					ts.removeListener(this, null);
				}
			}
		}
		
		/**
		 * removeAll
		 */
		private void removeAll()
		{
			// Each registered listener goes through removeListener, so the last one stops the
			// queue and undoes the registrations.
			Object[] keys = m_listeners.keySet().toArray();
			for (int i = 0; i < keys.length; i++)
				removeListener(((MyListener)keys[i]).m_listener, ((MyListener)keys[i]).m_scope);
		}

		/**
		 * handleMPXFolderContentEvent
		 */
		public synchronized void handleMPXFolderContentEvent(MPXEvent.MPXFolderContentEvent event)
		{
			// Started?
			if (m_listeners.size() <= 0 || getServer() == null || m_view == null || !m_view.getServer().isConnected())
			{
				return;
			}
			
			// Our type?
			if (event.getClassID() != m_type.getClassID())
			{
				return;
			}
			
			// Find folder
			Folder f = findFolder(event.getFolderID());
			// Only folders known to the folder tree marshaler produce an itemsChanged event;
			// others are dropped.
			if (f != null)
			{
				// Create event
				ItemListEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwItmLstE(f, m_type);

				// Fire notifications
				Object[] la = m_listeners.keySet().toArray();
				for (int i = 0; i < la.length; i++)
				{
					MyListener ita = (MyListener)la[i];
					if (ita.isListener(e))
					{
						ita.m_listener.itemsChanged(e);
					}
				}
			}
		}

		/**
		 * findFolder
		 * ^ Attempt to find it in folder notifier
		 */
		public Folder findFolder(int folderID)
		{
			return m_view.getFolderTreeEventMarshaler().findFolder(folderID);
		}

	}

    /**
     * Produces per-item added, removed, moved and changed events for one item type. It keeps an
     * item list per folder and an index of all items by ID, and rebuilds them when folder contents
     * change, when folders are added or removed, and when MPX sends new item data.
     */
    private static final class ItemEvent_Marshaler
        extends MPXEventMarshalerImpl
        implements ItemListListener, MPXViewMemberEvent_Marshaler, FolderListener
    {
        private static final class MyListener
        {
            public ItemListener m_listener;
            public ItemEventNotifier.ItemEventScope m_scope;

            MyListener(ItemListener listener, ItemEventNotifier.ItemEventScope scope)
            {
                m_listener = listener;
                m_scope = scope;
            }

            /**
             * Scoped listeners get events whose new or old item, with its parent folder, is in
             * scope.
             */
            public boolean isListener(ItemEvent event)
            {
                if (m_scope == null)
                    return true;

                Item newItem = event.getNewItem();
                if (newItem != null && m_scope.isMyEvent(newItem.getParentFolder(), newItem))
                    return true;

                Item oldItem = event.getOldItem();
                if (oldItem != null && m_scope.isMyEvent(oldItem.getParentFolder(), oldItem))
                    return true;

                return false;
            }
        }

        private static final class DeletedViewAdapter extends ViewAdapter
        {
            private final ItemEvent_Marshaler m_marshaler;

            private DeletedViewAdapter(ItemEvent_Marshaler marshaler)
            {
                m_marshaler = marshaler;
            }

            public void viewDeleted(ViewEvent event)
            {
                m_marshaler.removeAll();
            }
        }

        private static abstract class ViewAdapter implements ViewListener
        {
            public void viewAdded(ViewEvent event)
            {
            }

            public void viewChanged(ViewEvent event)
            {
            }
        }

        private View m_view;
        private com.cylavan.Type m_type;
        private String[] m_propertyNames;
        private Hashtable m_itemLists = new Hashtable();
        private Hashtable m_allItems = new Hashtable();

        public ItemEvent_Marshaler(View view, com.cylavan.Type type)
        {
            super(view.getServer());
            m_view = view;
            m_type = type;
            initPropertyNames();
            m_view.addViewListener(new DeletedViewAdapter(this));
        }

        public synchronized boolean hasListener(EventListener l)
        {
            Object[] entries = m_listeners.keySet().toArray();
            for (int i = 0; i < entries.length; i++)
                if (((MyListener)entries[i]).m_listener == l)
                    return true;
            return false;
        }

        public synchronized void addListener(ItemListener l, String[] additionalPropertyNames, ItemEventNotifier.ItemEventScope scope)
        {
            MyListener listener = new MyListener(l, scope);
            m_listeners.put(listener, listener);
            cachePropertyNames(additionalPropertyNames);

            // The first listener hooks into the type's list marshaler, the item cache's MPX events
            // and the folder marshaler, loads all item lists and starts the queue.
            if (m_listeners.size() == 1 && getServer() != null)
            {
                m_view.getItemListEventMarshaler(m_type).addListener(this, null);
                m_view.getViewConfigCacheManager().getItemTypeCacheManager(m_type).getItemCache().addMPXViewMemberEventMarshaler(this);
                m_view.getFolderEventMarshaler().addListener(this, null);

                initItemLists();
                getEventQueue().start();
            }
        }

        public void removeListener(ItemListener l, ItemEventNotifier.ItemEventScope scope)
        {
            if (m_listeners.size() == 0)
                return;

            Object[] entries = m_listeners.keySet().toArray();
            for (int i = 0; i < entries.length; i++)
            {
                MyListener listener = (MyListener)entries[i];
                if (listener != null && listener.m_listener == l &&
                    (scope == null) == (listener.m_scope == null) &&
                    (scope == null || scope.isEqualTo(listener.m_scope)))
                {
                    m_listeners.remove(listener);
                    break;
                }
            }

            // The last removal stops the queue and undoes those three hooks.
            if (m_listeners.size() == 0 && getServer() != null)
            {
                MPXEventQueue eventQueue = getEventQueue();
                if (eventQueue != null)
                    eventQueue.stop();

                ViewMember.ViewMember_Cache cache = m_view.getViewConfigCacheManager().getItemTypeCacheManager(m_type).getItemCache();
                if (cache != null)
                    cache.removeMPXViewMemberEventMarshaler(this);

                FolderEvent_Marshaler marshaler = m_view.getFolderEventMarshaler();
                if (marshaler != null)
                    marshaler.removeListener(this, null);

                ItemListEvent_Marshaler marshaler2 = m_view.getItemListEventMarshaler(m_type);
                if (marshaler2 != null)
                    marshaler2.removeListener(this, null);
            }
        }

        private void removeAll()
        {
            // Each registered listener goes through removeListener, so the last one stops the
            // queue and undoes the registrations.
            Object[] keys = m_listeners.keySet().toArray();
            for (int i = 0; i < keys.length; i++)
                removeListener(((MyListener)keys[i]).m_listener, ((MyListener)keys[i]).m_scope);
        }

        // ItemListListener
        //
        public synchronized void itemsChanged(ItemListEvent event)
        {
            // Generated from View.getFolderEventMarshaler().getRootFolder()
            // (not from ((Folder)event.getSourceObject()))
            //
            Vector oldfolders = gatherItemLists(m_view.getFolderEventMarshaler().getRootFolder());
            // Copies the items of every folder list needing a refresh, refreshes, then diffs. Pass
            // one reports items gone from a folder as removed, or as moved when the refreshed
            // index still holds the ID; pass two reports new IDs as added unless moved. Example:
            // item 9 moving from refreshed folder A to refreshed B gives one itemMoved.
            int count = oldfolders.size();

            Vector olditems = new Vector(count);
            Object[] folders = oldfolders.toArray();
            for (int i = 0; i < folders.length; i++)
            {
                Object[] oldItems = ((Item_CacheRefCollection)folders[i]).getRefs();

                Vector items = new Vector(oldItems.length);
                for (int k = 0; k < oldItems.length; k++)
                    items.addElement(((Item)oldItems[k]).copyItem(1));

                olditems.addElement(items);
            }

            refresh(oldfolders);

            // pass 1
            //
            Hashtable movedIDs = new Hashtable();
            for (int j = 0; j < count; j++)
            {
                findRemovedItems((Vector)olditems.elementAt(j),
                                 Item_CacheRefCollection.toVector(((Item_CacheRefCollection)oldfolders.elementAt(j)).getRefs()),
                                 movedIDs);
            }

            // pass 2
            //
            for (int j = 0; j < count; j++)
            {
                findAddedItems((Vector)olditems.elementAt(j),
                               Item_CacheRefCollection.toVector(((Item_CacheRefCollection)oldfolders.elementAt(j)).getRefs()),
                               movedIDs);
            }
        }

        private void findRemovedItems(Vector olditems, Vector newitems, Hashtable movedIDs)
        {
            Hashtable newItemIDs = new Hashtable(newitems.size());
            Object[] items = newitems.toArray();
            for (int i = 0; i < items.length; i++)
            {
                Item item = (Item)items[i];
                newItemIDs.put(new Integer(item.getItemID()), item);
            }

            items = olditems.toArray();
            for (int i = 0; i < items.length; i++)
            {
                Item olditem = (Item)items[i];

                if (newItemIDs.get(new Integer(olditem.getItemID())) == null)
                {
                    Item movedItem = findItem(olditem.getItemID());
                    if (movedItem == null)
                    {
                        onItemRemoved(olditem);
                    }
                    else
                    {
                        onItemMoved(olditem, movedItem);
                        movedIDs.put(new Integer(movedItem.getItemID()), movedItem);
                    }
                }
            }
        }

        private void findAddedItems(Vector olditems, Vector newitems, Hashtable movedIDs)
        {
            Hashtable oldItemIDs = new Hashtable(olditems.size());
            Object[] items = olditems.toArray();
            for (int i = 0; i < items.length; i++)
            {
                Item item = (Item)items[i];
                oldItemIDs.put(new Integer(item.getItemID()), item);
            }

            items = newitems.toArray();
            for (int i = 0; i < items.length; i++)
            {
                Item newItem = (Item)items[i];
                Integer key = new Integer(newItem.getItemID());
                if (oldItemIDs.get(key) == null && movedIDs.get(key) == null)
                    onItemAdded(newItem);
            }
        }

        private void onItemAdded(Item item)
        {
            Item copy = makeItemForEvent(item);

            ItemEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwItmE(null, copy);

            Object[] entries = m_listeners.keySet().toArray();
            for (int i = 0; i < entries.length; i++)
            {
                MyListener listener = (MyListener)entries[i];
                if (listener.isListener(event))
                    listener.m_listener.itemAdded(event);
            }
        }

        private void onItemMoved(Item olditem, Item newitem)
        {
            ItemEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwItmE(makeItemForEvent(olditem), makeItemForEvent(newitem));

            Object[] entries = m_listeners.keySet().toArray();
            for (int i = 0; i < entries.length; i++)
            {
                MyListener listener = (MyListener)entries[i];
                if (listener.isListener(event))
                    listener.m_listener.itemMoved(event);
            }
        }

        private void onItemRemoved(Item item)
        {
            Item copy = makeItemForEvent(item);

            ItemEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwItmE(copy, null);

            Object[] entries = m_listeners.keySet().toArray();
            for (int i = 0; i < entries.length; i++)
            {
                MyListener listener = (MyListener)entries[i];
                if (listener.isListener(event))
                    listener.m_listener.itemRemoved(event);
            }
        }

        // MPXViewMemberEvent_Marshaler
        //
        public void handleMPXViewMemberEvent(int itemID, ViewMember.ViewMember_Data itemData)
        {
            // Only indexed items are reported; the item is copied before and after its data is
            // replaced so itemChanged gets old and new snapshots.
            if (getServer() == null || m_view == null || !m_view.getServer().isConnected())
                return;

            Item item = findItem(itemID);
            if (item == null)
                return;

            Item oldItem = makeItemForEvent(item);
            item.setCachedObject(itemData);
            Item newItem = makeItemForEvent(item);

            ItemEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwItmE(oldItem, newItem);

            Object[] entries = m_listeners.keySet().toArray();
            for (int i = 0; i < entries.length; i++)
            {
                MyListener listener = (MyListener)entries[i];
                if (listener.isListener(event))
                    listener.m_listener.itemChanged(event);
            }
        }

        private Item makeItemForEvent(Item item)
        {
            // Events carry copies retyped to this marshaler's type, not the cached items.
            Item copy = item.copyItem(1);
            copy.updateType(m_type);
            return copy;
        }

        // FolderListener
        //
        public synchronized void folderAdded(FolderEvent event)
        {
            // Items of a newly added folder are loaded and each reported as added.
            Folder newFolder = event.getNewFolder();
            if (newFolder != null)
            {
                Item_CacheRefCollection coll = getItemList(newFolder);
                if (coll != null)
                {
                    refresh(coll);

                    Object[] items = coll.getRefs();
                    for (int i = 0; i < items.length; i++)
                        onItemAdded((Item)items[i]);
                }
            }
        }

        public synchronized void folderChanged(FolderEvent event)
        {
        }

        public synchronized void folderMoved(FolderEvent event)
        {
        }

        public synchronized void folderRemoved(FolderEvent event)
        {
            // Items of a removed folder are reported removed and dropped from the index, and the
            // folder's list is forgotten.
            Folder oldFolder = event.getOldFolder();
            if (oldFolder != null)
            {
                Item_CacheRefCollection coll = findItemList(oldFolder.getItemID());
                if (coll != null)
                {
                    // clean up deleted items
                    //
                    Object[] items = coll.getRefs();
                    for (int j = 0; j < items.length; j++)
                    {
                        Item item = (Item)items[j];
                        onItemRemoved(item);
                        m_allItems.remove(new Integer(item.getItemID()));
                    }

                    m_itemLists.remove(new Integer(oldFolder.getItemID()));
                }
            }
        }

        // things related to caching
        //

        private void initPropertyNames()
        {
            // A primary descriptor first in the list is watched alone; otherwise all descriptor
            // names. Without descriptors the names stay null.
            m_propertyNames = null;

            Property[] properties = m_type.getDescriptors();
            if (properties.length > 0)
            {
                if (properties[0].isPrimaryDescriptor())
                {
                    m_propertyNames = new String[1];
                    m_propertyNames[0] = properties[0].getName();
                }
                else
                {
                    m_propertyNames = new String[properties.length];
                    for (int i = 0; i < properties.length; i++)
                        m_propertyNames[i] = properties[i].getName();
                }
            }
        }

        /**
         * A null current list, or a listener with no additional names, sets the list to null, and
         * after that the list stays null for all later listeners. Otherwise, names not already
         * present are appended in order, compared without regard to case. For example, {"Name"}
         * plus {"name", "Status"} gives {"Name", "Status"}. cachedNames is not updated while scanning,
         * so {"Status", "status"} would append both names.
         */
        private void cachePropertyNames(String[] additionalPropertyNames)
        {
            if (m_propertyNames == null || additionalPropertyNames == null || additionalPropertyNames.length == 0)
            {
                m_propertyNames = null;
                return;
            }

            // build additional property names
            //
            Hashtable cachedNames = new Hashtable();
            for (int i = 0; i < m_propertyNames.length; i++)
                cachedNames.put(m_propertyNames[i].toLowerCase(), Boolean.TRUE);

            Vector newNames = new Vector();
            for (int i = 0; i < additionalPropertyNames.length; i++)
            {
                String name = additionalPropertyNames[i];
                if (!cachedNames.containsKey(name.toLowerCase()))
                    newNames.addElement(name);
            }

            // append names to current cached properties
            //
            if (newNames.size() > 0)
            {
                String[] newPropertyNames = new String[m_propertyNames.length + newNames.size()];
                for (int i = 0; i < m_propertyNames.length; i++)
                    newPropertyNames[i] = m_propertyNames[i];

                String[] additionalProperties = (String[])newNames.toArray(new String[0]);
                for (int i = 0; i < additionalProperties.length; i++)
                    newPropertyNames[m_propertyNames.length + i] = additionalProperties[i];

                m_propertyNames = newPropertyNames;
            }
        }

        private void initItemLists()
        {
            m_itemLists.clear();

            refreshAll();
        }

        private void refreshAll()
        {
            // Clears the index, then refreshes every folder list that needs it from the saved root
            // down.
            m_allItems.clear();

            refresh(gatherItemLists(m_view.getFolderEventMarshaler().getRootFolder()));
        }

        private void refresh(Item_CacheRefCollection coll)
        {
            Vector folders = new Vector();
            folders.addElement(coll);

            refresh(folders);
        }

        private void refresh(Vector folders)
        {
            // Old index entries of these folders are removed before the refresh, so IDs that left
            // them are not found through the index; refreshed items are indexed again afterwards.
            if (m_allItems.size() > 0)
            {
                // drop the old entries of these folders
                //
                Object[] f = folders.toArray();
                for (int i = 0; i < f.length; i++)
                {
                    Object[] items = ((Item_CacheRefCollection)f[i]).getRefs();
                    for (int j = 0; j < items.length; j++)
                    {
                        Item item = (Item)items[j];
                        m_allItems.remove(new Integer(item.getItemID()));
                    }
                }
            }

            Item_CacheRefCollection.refresh(folders, m_propertyNames, null, true);

            // index the refreshed items by item ID
            //
            Object[] f = folders.toArray();
            for (int i = 0; i < f.length; i++)
            {
                Object[] items = ((Item_CacheRefCollection)f[i]).getRefs();
                for (int j = 0; j < items.length; j++)
                {
                    Item item = (Item)items[j];
                    m_allItems.put(new Integer(item.getItemID()), item);
                }
            }
        }

        private Vector gatherItemLists(Folder parentFolder)
        {
            Vector folders = new Vector();
            gatherItemLists(parentFolder, folders);
            return folders;
        }

        private void gatherItemLists(Folder parentFolder, Vector folders)
        {
            Item_CacheRefCollection coll = getItemList(parentFolder);
            // Only lists that need a refresh are gathered, but the walk still visits every
            // subfolder.
            if (coll != null && coll.isRefreshRequired(null))
                folders.addElement(coll);

            Folder[] subFolders = parentFolder.getSubFolders();
            for (int i = 0; i < subFolders.length; i++)
                gatherItemLists(subFolders[i], folders);
        }

        private Item_CacheRefCollection getItemList(Folder parentFolder)
        {
            Item_CacheRefCollection coll = findItemList(parentFolder.getItemID());
            // Lists are created on demand for saved folders only; a new folder without a list
            // gives null.
            if (!parentFolder.isNew() && coll == null)
            {
                coll = new Item_CacheRefCollection(parentFolder, m_type);
                m_itemLists.put(new Integer(parentFolder.getItemID()), coll);
            }
            return coll;
        }

        private Item_CacheRefCollection findItemList(int folderID)
        {
            return (Item_CacheRefCollection)m_itemLists.get(new Integer(folderID));
        }

        public Item findItem(int itemID)
        {
            return (Item)m_allItems.get(new Integer(itemID));
        }

    }
	
	/**
	 * Tracks only item IDs: per folder its last known ID array and per item ID its folder.
	 * Differences between known and refreshed ID lists become itemAdded and itemRemoved carrying
	 * just the ID, and MPX item data becomes itemChanged for items with a known folder.
	 */
	private static final class ItemIDEvent_Marshaler 
		extends MPXEventMarshalerImpl
		implements ItemListListener, MPXViewMemberEvent_Marshaler, FolderListener
	{
		private static final class ViewAdapterEx07
			extends ViewAdapter 
		{
			private final ItemIDEvent_Marshaler m_marshaler;
			
			ViewAdapterEx07(final ItemIDEvent_Marshaler marshaler)
			{
				m_marshaler = marshaler;
			}

			public void viewDeleted(final ViewEvent e) 
			{
				m_marshaler.removeAll();
			}
		}

		private static abstract class ViewAdapter implements ViewListener
		{
			public void viewAdded(final ViewEvent e) {}
			public void viewChanged(final ViewEvent e) {}
		}

		//
		// Data members
		//
		
		private View m_view;
		private com.cylavan.Type m_type;
		private String[] m_propertyNames;
		private Hashtable/*<Integer, int[]>*/ m_FolderIDtoItemList = new Hashtable();
		private Hashtable/*<Integer, Folder>*/ m_ItemIDtoFolder = new Hashtable();
		
		public ItemIDEvent_Marshaler(final View view, final com.cylavan.Type type)
		{
			super(view.getServer());
			
			m_view				= view;
			m_type				= type;
			// Only the ID property is fetched for refreshes.
			m_propertyNames = new String[1];
			m_propertyNames[0] = "ID";

			m_view.addViewListener(new ViewAdapterEx07(this));
		}
	
		public synchronized boolean hasListener(final EventListener listener)
		{
			Object[] entries = m_listeners.keySet().toArray();
			for (int i=0; i<entries.length; i++)
			{
				if (((ItemIDEvent_Marshaler.MyListener)entries[i]).m_listener == listener) return true;
			}
		
			return false;
		}

		public synchronized void addListener(final ItemIDListener listener, final ItemEventNotifier.ItemEventScope scope)
		{
			final ItemIDEvent_Marshaler.MyListener entry = new ItemIDEvent_Marshaler.MyListener(listener, scope);
			m_listeners.put(entry, entry);
		
			// The first listener hooks into the list marshaler, item cache MPX events and folder
			// marshaler, loads all folders without events and starts the queue.
			if ((m_listeners.size() == 1) && (getServer() != null))
			{				
				m_view.getItemListEventMarshaler(m_type).addListener(this, null);
				m_view.getViewConfigCacheManager().getItemTypeCacheManager(m_type).getItemCache().addMPXViewMemberEventMarshaler(this);
				m_view.getFolderEventMarshaler().addListener(this, null);
				init();
				getEventQueue().start();
			}
		}
		
		public void removeListener(final ItemIDListener listener, final ItemEventNotifier.ItemEventScope scope)
		{
			if (m_listeners.size() == 0) return;
		
			final Object[] entries = m_listeners.keySet().toArray();
			for (int i=0; i<entries.length; i++)
			{
				final ItemIDEvent_Marshaler.MyListener entry = (ItemIDEvent_Marshaler.MyListener)entries[i];
				if ((entry != null) && (entry.m_listener == listener) && ((scope == null)?1:0) == ((entry.m_scope == null)?1:0) && ((scope == null) || scope.isEqualTo(entry.m_scope)))
				{
					m_listeners.remove(entry);
					break;
				}
			}
		
			// The last removal stops the queue and undoes those hooks.
			if ((m_listeners.size() == 0) && (getServer() != null))
			{
				final MPXEventQueue queue = getEventQueue();
				if (queue != null) queue.stop();
				
				final ItemListEvent_Marshaler it = m_view.getItemListEventMarshaler(m_type);
				if (it != null)	it.removeListener(this, null);

				final ViewMember.ViewMember_Cache ivc = m_view.getViewConfigCacheManager().getItemTypeCacheManager(m_type).getItemCache();
				if (ivc != null)	ivc.removeMPXViewMemberEventMarshaler(this);

				final FolderEvent_Marshaler fr = m_view.getFolderEventMarshaler();
				if (fr != null)	fr.removeListener(this, null);
			}
		}
	
		private void removeAll()
		{
			// Each registered listener goes through removeListener, so the last one stops the
			// queue and undoes the registrations.
			Object[] keys = m_listeners.keySet().toArray();
			for (int i = 0; i < keys.length; i++)
				removeListener(((ItemIDEvent_Marshaler.MyListener)keys[i]).m_listener, ((ItemIDEvent_Marshaler.MyListener)keys[i]).m_scope);
		}
	
		public synchronized void itemsChanged(final ItemListEvent e)
		{
			updateFolder(e.getFolder(), false, true);
		}
	
		/**
		 * Builds collections for the folder, and for its subfolders when recursive, refreshes
		 * their IDs and diffs each against the stored ID list.
		 */
		private void updateFolder(final Folder folder, final boolean recursive, final boolean notify)
		{
			final Vector/*<Item_CacheRefCollection>*/ collections = gatherItemLists(folder, recursive);
			Item_CacheRefCollection.refresh(collections, m_propertyNames, null, true);

			final Object[] entries = collections.toArray();
			for (int i=0; i<entries.length; i++)
			{
				updateItemList((Item_CacheRefCollection)entries[i], notify);
			}
		}
	
		private void updateItemList(final Item_CacheRefCollection list, final boolean notify)
		{
			updateItemList(list.getFolder(), getItemIDs(list), notify);
		}
	
		private int[] getItemIDs(final Item_CacheRefCollection list)
		{
			final Object[] refs = list.getRefs();
			final int[] itemIDs = new int[refs.length];
			for (int i=0; i<itemIDs.length; i++)
			{
				itemIDs[i] = ((Item)refs[i]).getItemID();
			}
		
			return itemIDs;
		}
	
		/**
		 * IDs in the new list but not the old are added and mapped to the folder; IDs only in the
		 * old list are removed and unmapped; the new list is then stored. Example: old {1, 2, 3},
		 * new {2, 3, 4} reports 4 added and 1 removed.
		 */
		private void updateItemList(final Folder folder, final int[] newItemIDs, final boolean notify)
		{
			int[] oldItemIDs	= getItemIDs(folder);
			final Hashtable oldMap = new Hashtable(oldItemIDs.length);
			for (int i=0; i<oldItemIDs.length; i++)
			{
				oldMap.put(new Integer(oldItemIDs[i]), java.lang.Boolean.TRUE);
			}
		
			final Hashtable newMap = new Hashtable(newItemIDs.length);
			for (int i=0; i<newItemIDs.length; i++)
			{
				final Integer id = new Integer(newItemIDs[i]);
				newMap.put(id, java.lang.Boolean.TRUE);
	
				if (!oldMap.containsKey(id))
				{
					if (notify) onItemAdded(folder, id);
					setFolderForItem(id, folder);
				}
			}
			
			for (int i=0; i<oldItemIDs.length; i++)
			{
				final Integer id = new Integer(oldItemIDs[i]);
				if (!newMap.containsKey(id))
				{
					if (notify) onItemRemoved(folder, id);
					setFolderForItem(id, null);
				}
			}
	
			setItemIDs(folder, newItemIDs);
		}
	
		private void onItemAdded(final Folder folder, final int id)
		{
			final ItemIDEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwItmdE(id);
			
			final Object[] entries = m_listeners.keySet().toArray();
			for (int j=0; j<entries.length; j++)
			{
				final ItemIDEvent_Marshaler.MyListener entry = (ItemIDEvent_Marshaler.MyListener)entries[j];
				if (entry.isListener(folder, e)) entry.m_listener.itemAdded(e);
			}		
		}

		private void onItemRemoved(final Folder folder, final int id)
		{
			final ItemIDEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwItmdE(id);
			
			final Object[] entries = m_listeners.keySet().toArray();
			for (int j=0; j<entries.length; j++)
			{
				final ItemIDEvent_Marshaler.MyListener entry = (ItemIDEvent_Marshaler.MyListener)entries[j];
				if (entry.isListener(folder, e)) entry.m_listener.itemRemoved(e);
			}		
		}
	
		private final static class MyListener
		{
			public ItemIDListener m_listener;
			public ItemEventNotifier.ItemEventScope m_scope;
		
			MyListener(final ItemIDListener listener, final ItemEventNotifier.ItemEventScope scope)
			{
				m_listener	= listener;
				m_scope		= scope;
			}
		
			/**
			 * Scope is checked against the folder only.
			 */
			public boolean isListener(final Folder folder, final ItemIDEvent e)
			{
				if (m_scope == null) return true;
				if (m_scope.isMyEvent(folder, null)) return true;
			
				return false;
			}
		}
	
	
		//
		// All per-item events come in here... determine the actual item ID and enumerate listeners
		//
		public void handleMPXViewMemberEvent(final int evt, final ViewMember.ViewMember_Data data)
		{
			// Only items with a recorded folder are reported.
			if ((getServer() != null) && (m_view != null) && m_view.getServer().isConnected())
			{
				final Folder folder = getFolderForItemID(evt);
			
				if (folder != null)
				{
					final ItemIDEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwItmdE(evt);
				
					final Object[] entries = m_listeners.keySet().toArray();
					for (int j=0; j<entries.length; j++)
					{
						final ItemIDEvent_Marshaler.MyListener entry = (ItemIDEvent_Marshaler.MyListener)entries[j];
						if (entry.isListener(folder, e)) entry.m_listener.itemChanged(e);
					}
				}
			}
		}
	
		
		//////////////////
		// FolderListener
		//////////////////
	
		public synchronized void folderAdded(final FolderEvent e)
		{
			final Folder newFolder = e.getNewFolder();
			if(newFolder != null) updateFolder(newFolder, false, true );
		}
	
		public synchronized void folderChanged(final FolderEvent e)
		{
		}
	
		public synchronized void folderMoved(final FolderEvent e)
		{
		}
	
		/**
		 * A removed folder's items are all reported removed by diffing against the empty list, and
		 * its stored list is dropped.
		 */
		public synchronized void folderRemoved(final FolderEvent e)
		{
			final Folder oldFolder = e.getOldFolder();
			if (oldFolder != null)
			{
				updateItemList(oldFolder, ItemIDEvent_Marshaler.EMPTY_IDS, true);
				setItemIDs(oldFolder, null);
			}
		}
	
		//
		// Heavy-lifting methods
		//
		
		private void init()
		{
			// Rebuilds both maps from the whole tree without firing events.
			m_FolderIDtoItemList.clear();
			m_ItemIDtoFolder.clear();
			updateFolder(m_view.getFolderEventMarshaler().getRootFolder(), true, false );	// full, but don't send events
		}
	
		private Vector/*<Item_CacheRefCollection>*/ gatherItemLists(final Folder folder, final boolean recursive)
		{
			final Vector collections = new Vector();
			gatherItemLists(folder, collections, recursive);
			return collections;
		}
	
		private void gatherItemLists(final Folder folder, final Vector/*<Item_CacheRefCollection>*/ collections, final boolean recursive)
		{
			// A new collection is created for each folder on every call.
			collections.addElement(new Item_CacheRefCollection(folder, m_type));
		
			if (recursive)
			{
				final Folder[] subFolders = folder.getSubFolders();
				for (int i=0; i<subFolders.length; i++)
				{
					gatherItemLists(subFolders[i], collections, true);
				}
			}
		}
	
		// folder item list elements
		private static int[] EMPTY_IDS = new int[0];
	
		private int[] getItemIDs(final Folder folder)
		{
			final Integer id = new Integer(folder.getItemID());
			int[] list = (int[])m_FolderIDtoItemList.get(id);
			// Unknown folders read as having no items.
			if (list == null) list = ItemIDEvent_Marshaler.EMPTY_IDS;
			return list;
		}
	
		private void setItemIDs(final Folder folder, final int[] itemIDs)
		{
			final Integer id = new Integer(folder.getItemID());
			if (itemIDs != null)
			{
				m_FolderIDtoItemList.put(id, itemIDs);
			}
			else
			{
				m_FolderIDtoItemList.remove(id);
			}
		}
	
		// item-to-folder mapping
	
		private void setFolderForItem(final Integer itemID, Folder folder)
		{
			if (folder != null)
			{
				m_ItemIDtoFolder.put(itemID, folder);
			}
			else
			{
				m_ItemIDtoFolder.remove(itemID);
			}
		}
		
		private Folder getFolderForItemID(final int itemID) { return getFolderForItemID(new Integer(itemID)); }
		private Folder getFolderForItemID(final Integer itemID)
		{
			return (Folder)m_ItemIDtoFolder.get(itemID);
		}
	
	}
	
	/**
	 * Shared cache of view data for a server. Besides fetch and refresh it holds per-view
	 * workflows and displayable properties, applies MPX view events to its entries and hands them
	 * to ViewEvent_Marshalers on their own queues.
	 */
	static final class View_Cache extends TypedResource_Cache
	{
		//
		// Support for MPX event handling
		//
		private boolean m_bMPXEnabled/*MPXAvailable*/				= true;
		/**
		 * Registered ViewEvent_Marshalers, each used as its own key.
		 */
		private Hashtable/*<ViewEvent_Marshaler, ViewEvent_Marshaler>*/ m_MPXViewEventMarshalers = new Hashtable();

		/**
		 * Per view ID, a table holding workflows under Integer type IDs and displayable properties
		 * under String type names.
		 */
		private Hashtable/*<Integer, Hashtable>*/ m_workflow = new Hashtable();
		
		View_Cache(final Server_CacheManager parent, final View.Type type)
		{
			super(parent, type);
		}
				
		/**
		 * A null view or type, or nothing set, gives null; callers then fall back to the parent
		 * view or project.
		 */
		Workflow getWorkflow(final View view, final ViewMember.Type type)
		{
			if ((view == null) || (type == null)) return null;
			final Integer id = new Integer(view.getID());
			final Hashtable/*<Integer, Workflow>*/ map = (Hashtable)m_workflow.get(id);
			if (map == null) return null;
			return (Workflow)map.get(new Integer(type.getID()));
		}

		void setWorkflow(final View view, final ViewMember.Type type, final Workflow workflow)
		{
			if ((view == null) || (type == null)) return;

			Hashtable/*<Integer, Workflow>*/ map = (Hashtable)m_workflow.get(new Integer(view.getID()));
			if (map == null)
			{
				map = new Hashtable();
				m_workflow.put(Variant.toInteger(view.getID()), map);
			}
			map.put(Variant.toInteger(type.getID()), workflow);
		}

		void removeWorkflow(final View view)
		{
			if (view == null) return;
			final Hashtable/*<Object, Object>*/ map = (Hashtable)m_workflow.get(new Integer(view.getID()));
			if (map == null) return;
			// Only the Integer keys are workflows; the displayable properties stay.
			for (java.util.Iterator it = map.keySet().iterator(); it.hasNext(); )
			{
				if (it.next() instanceof Integer) it.remove();
			}
		}

		void setDisplayableProperties(final View view, final com.cylavan.Type type, final PropertyCollection properties)
		{
			if ((view == null) || (type == null)) return;

			Hashtable/*<String, PropertyCollection>*/ map = (Hashtable)m_workflow.get(new Integer(view.getID()));
			if (map == null)
			{
				map = new Hashtable();
				m_workflow.put(Variant.toInteger(view.getID()), map);
			}
			map.put(Variant.toString(type.getName()), properties);
		}
		
		PropertyCollection getDisplayableProperties(final View view, final com.cylavan.Type type)
		{
			if (view == null) return null;
			final Hashtable/*<String, PropertyCollection>*/ map = (Hashtable)m_workflow.get(new Integer(view.getID()));
			if (map == null) return null;
			return (PropertyCollection)map.get(type.getName());
		}

		//
		// MPXAvailable
		//
		
		public boolean isMPXAvailable() { return super.isMPXAvailable() && m_bMPXEnabled; }
		
		//
		// Cacheable
		//
		
		public void discard(final int id)
		{
			// Replaces a cached entry with empty data that carries only the ID, so later reads
			// find it unpopulated; an uncached ID is left alone.
			final TypedResource.TypedResource_Data cached = (TypedResource.TypedResource_Data) getCached(id);
			if (cached != null)
			{
				final TypedResource.TypedResource_Data data = new TypedResource.TypedResource_Data(getTypeData());
				data.setID(id);
				set(data);
			}
		}
		
		private static final class RunnableEx implements Runnable
		{
			private final MPXEventQueue m_queue;
			private final TypedResource.TypedResource_Data m_data;
			private final MPXEvent.MPXObjectEvent m_event;
			private final View_Cache m_cache;

			private RunnableEx(final View_Cache cache, final MPXEventQueue queue, final TypedResource.TypedResource_Data data, final MPXEvent.MPXObjectEvent event)
			{
				m_queue = queue;
				m_data = data;
				m_event = event;
				m_cache = cache;
			}

			/**
			 * Runs on an event queue and delivers the event only to marshalers bound to that
			 * queue.
			 */
			public void run()
			{
				m_cache.invokeMPXViewEventMarshalers(m_queue, m_event, m_data);		
			}
		}
		
		//
		// Fetching
		//
		
		static final class Repository
		{
			/**
			 * Views being fetched, by ID, plus whether all properties are wanted and whether the
			 * fetch covers all views.
			 */
			private final Hashtable/*<Integer, View>*/ m_views;
			private final boolean m_bAllProperties;
			private final boolean m_bAllViews;
			
			Repository(final Vector/*<View>*/ views, final boolean bAllProperties, final boolean bAllViews)
			{
				final Hashtable/*<Integer, View>*/ table = new Hashtable();
				final Object[] _views = views.toArray();
				for (int i=0; i<_views.length; i++)
				{
					final View view = (View)_views[i];
					table.put(new Integer(view.getID()), view);
				}
				m_views = table;
				
				m_bAllProperties = bAllProperties;
				m_bAllViews = bAllViews;
			}
		
			/**
			 * An ID not in the repository goes to Assert.internalError.
			 */
			View getView(final int id)
			{
				final View view = (View)m_views.get(new Integer(id));
				if (view == null) Assert.internalError("View_Cache.Repository.getView(" + id + ")");
				return view;
			}
			
			boolean isAllProperties() { return m_bAllProperties; }
		}
		
		/**
		 * Starts each view's data from the cached entry or an empty one. A single ID, or a server
		 * without release 12.5 features when the repository covers all views, fetches per view
		 * inside the loop; servers with release 12.5 features and all views get one batched
		 * command afterwards.
		 */
		protected Cacheable[] fetch(final Object oRepository, final int[] ids)
		{
			final Repository repository = (Repository)oRepository;
			final TypedResource.TypedResource_Data[] batch = new TypedResource.TypedResource_Data[ids.length];
			final View[] viewBatch = new View[ids.length];
			// The empty case returns before the first ID is read.
			if (ids.length == 0) return new Cacheable[0];
			
			final Server server = repository.getView(ids[0]).getServer();
			final boolean bSupportsBatchedFetch = server.isConnected() && server.getSupportedFeatures().supportsReleaseTwelveFiveFeatures();

			for (int i=0; i<batch.length; i++)
			{
				final int id = ids[i];
				final View view = repository.getView(id);
				viewBatch[i] = view;
				TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data) getCached(id);
				if (data == null)
				{
					data = new TypedResource.TypedResource_Data(view.getServer().getTypes().VIEW.getTypeData());
					data.setID(id);
				}
				batch[i] = data;
				
				if (((!bSupportsBatchedFetch) && (repository.m_bAllViews)) || (ids.length == 1))
				{
					Project.View_Cmd_GetProperties.execute(server, new View[] { view }, new TypedResource.TypedResource_Data[] { data });
				}
			}
		
			if (bSupportsBatchedFetch && (repository.m_bAllViews) && (ids.length > 0))
			{
				Project.View_Cmd_GetProperties.execute(server, viewBatch, batch);
			}
		
			return batch;
		}
		
		public CacheRef newCacheRef(final Object oProject, final Cacheable cacheable)
		{
			final Project project = (Project)oProject;
			final Server server = project.getServer();
			
			final TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data)cacheable;
			// Wraps cached data in a new View of the given project.
			return new View(server, project, data);
		}

		synchronized void handleMPXViewEvent(final MPXEvent.MPXObjectEvent evt)
		{
			// Builds data from the event's properties; without property metadata nothing happens.
			// New stores the data and marks IDs changed, Modify stores it, Delete discards the
			// entry and marks IDs changed, other verbs dirty the whole cache. The event is then
			// posted to every event queue.
			final String verb = evt.getEventVerb();
			final TypedResource.TypedResource_Data data = getData(evt);
			if (data != null)
			{
				if (verb.equals("New"))
				{
					OnViewAdded(evt, data);
				}
				else if (verb.equals("Modify"))
				{
					OnViewChanged(evt, data);
				}
				else if (verb.equals("Delete"))
				{
					OnViewDeleted(evt, data);
				}
				else
				{
					setAllDirty();
				}

				final MPXEventQueue[] queues = getEventQueues();
				for (int i=0; i<queues.length; ++i)
				{
					final MPXEventQueue queue = queues[i];
					queue.postEvent(new RunnableEx(this, queue, data, evt));
				}
			}
		}
			
		//
		// Refresh
		//
		
		public void refresh(final Object oRepository, final Vector/*<View>*/ views)
		{
			final Repository repository = (Repository)oRepository;
			final Vector/*<View>*/ refreshViews;
			// Without MPX every view is refreshed; with MPX only dirty or partly populated views
			// are, and nothing happens when none is.
			if (!isMPXAvailable())
			{
				refreshViews = views;
			}
			else
			{
				refreshViews = new Vector();
				if (!checkRefresh(views, repository.isAllProperties(), refreshViews)) return;
			}
			
			internalRefresh(oRepository, refreshViews);
		}
		
		/**
		 * IDs need refreshing when they changed after the reference time.
		 */
		public boolean isRefreshIDsRequired(final long referenceTime) { return referenceTime < getIDsLastModified(); }

		public void markViewMPXEnabled(final boolean enabled) { m_bMPXEnabled = enabled; }

		/**
		 * With a null output vector this is a probe that returns true at the first view needing
		 * refresh.
		 */
		public boolean checkRefresh(final Vector/*<View>*/ views, final boolean bAllProperties, final Vector/*<View>*/ refreshViews)
		{
			final Object[] _views = views.toArray();
			for (int i=0; i<_views.length; i++)
			{
				final View view = (View)_views[i];
				final TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data)view.getCachedObject();
				if (data.isDirty() || (bAllProperties && (!isFullyPopulated(data))))
				{
					if (refreshViews == null) return true;
					refreshViews.addElement(view);
				}
			}
			
			return (refreshViews != null) && (refreshViews.size() > 0);
		}
		
		public boolean isFetchRequired(final Cacheable cacheable, final Object oRepository)
		{
			if (super.isFetchRequired(cacheable, oRepository)) return true;
			if (!isFullyPopulated((TypedResource.TypedResource_Data)cacheable)) return true;

			return false;
		}
		
		public boolean isFullyPopulated(final TypedResource.TypedResource_Data data)
		{
			// Every cacheable property slot must hold a value.
			for (int i=0; i<getTypeData().getCacheablePropertyCount(); i++)
			{
				if (!data.hasValue(i)) return false;
			}
			return true;
		}

		//
		// MPX view event handlers
		//
		
		private void OnViewAdded(final MPXEvent.MPXObjectEvent evt, final TypedResource.TypedResource_Data data)
		{
			set(data);
			setIDsModified();
		}
		
		private void OnViewChanged(final MPXEvent.MPXObjectEvent evt, final TypedResource.TypedResource_Data data)
		{
			set(data);
		}
		
		private void OnViewDeleted(final MPXEvent.MPXObjectEvent evt, final TypedResource.TypedResource_Data data)
		{
			discard(data.getID());
			setIDsModified();
		}
		
		/**
		 * Copies each named property the event carries; a value that throws on read is left out,
		 * so the data may be partial.
		 */
		private TypedResource.TypedResource_Data getData(final MPXEvent.MPXObjectEvent evt)
		{
			if (getTypeData().hasProperties())
			{
				final TypedResource.TypedResource_Data retVal = new TypedResource.TypedResource_Data(getTypeData());
				final String[] props = evt.getPropertyNames();
			
				for (int i=0; i<props.length; i++)
				{
					final String prop = props[i];
					try
					{
						try
						{
							final Object propValue = evt.getValue(prop);
							retVal.putByName(prop, propValue);
						}
						catch (RuntimeException e) { }
					}
					catch (Exception ex)
					{
					}
				}
			
				return retVal;
			}
		
			return null;
		}
			
		//
		// Event Handling
		//

		private MPXEventQueue[] getEventQueues()
		{
			return ((Server_CacheManager)getParent()).getEventQueues();
		}

		private void invokeMPXViewEventMarshalers(final MPXEventQueue queue, final MPXEvent.MPXObjectEvent evt, final TypedResource.TypedResource_Data data)
		{
			final Object[] marshalers = m_MPXViewEventMarshalers.keySet().toArray();
			for (int i=0; i<marshalers.length; i++)
			{
				final ViewEvent_Marshaler marshaler = (ViewEvent_Marshaler)marshalers[i];
				if (marshaler != null)
				{
					if (marshaler.getEventQueue() == queue) marshaler.handleMPXViewEvent(evt, data);
				}
			}
		}
			
		public void addMPXViewEventMarshaler(final ViewEvent_Marshaler marshaler)
		{
			m_MPXViewEventMarshalers.put(marshaler, marshaler);
		}
		
		public void removeMPXViewEventMarshaler(final ViewEvent_Marshaler marshaler)
		{
			m_MPXViewEventMarshalers.remove(marshaler);
		}
		
		//
		// CacheableCollection
		//
		
		public int[] fetchAllIDs(final Object oRepository)
		{
			// This cache does not support fetching all IDs.
			Assert.internalError("View_Cache.fetchAllIDs()");
			return new int[0];
		}
	}
    //-------------------------------------------------------
    // Event marshaler
    //-------------------------------------------------------

    static final class ViewEvent_Marshaler extends MPXEventMarshalerImpl implements TypeListener
    {
        /**
         * Project whose view events this marshaler forwards; events of other projects are ignored.
         */
        private Project m_project;
        /**
         * Copy of the project's view collection, refreshed on the first listener and on non-delete
         * events.
         */
        private View_CacheRefCollection m_views;

        private static final class ProjectAdapterEx extends ProjectAdapter
        {
            private final ViewEvent_Marshaler m_marshaler;

            ProjectAdapterEx(ViewEvent_Marshaler marshaler)
            {
                m_marshaler = marshaler;
            }

            public void projectDeleted(ProjectEvent inPrj)
            {
                m_marshaler.removeAll();
            }
        }

        private String m_PROJECTID;
        private static abstract class ProjectAdapter implements ProjectListener
        {
            public void projectAdded(ProjectEvent e)
            {
            }

            public void projectChanged(ProjectEvent e)
            {
            }
        }

        public ViewEvent_Marshaler(Project p)
        {
            super(p.getServer());
            m_project = p;
            m_views = new View_CacheRefCollection(m_project);
            m_views.copy(m_project.getViewCollection());
            // Name of the event value holding the project ID.
            m_PROJECTID = "ProjectID";
            m_project.addProjectListener(new ProjectAdapterEx(this));
        }

        public synchronized boolean hasListener(EventListener p)
        {
            Object[] container = m_listeners.keySet().toArray();
            for (int i = 0; i < container.length; i++)
            {
                MyListener l = (MyListener) container[i];
                if (l.m_listener == p) return true;
            }
            return false;
        }

        /**
         * A listener is stored per view ID, or -1 for all views; a repeated pair is ignored. The
         * first listener registers with the view cache, starts the queue and refreshes the copied
         * views.
         */
        public synchronized void addListener(ViewListener theListener, View theView)
        {
            MyListener newListener = new MyListener(theListener, theView);
            Server server = getServer();
            if (!m_listeners.containsKey(newListener))
            {
                m_listeners.put(newListener, newListener);
                if ((m_listeners.size() == 1) && (server != null))
                {
                    View_Cache vc = m_cacheManager.getViewCache(server);
                    vc.addMPXViewEventMarshaler(this);
                    getEventQueue().start();

                    m_views.refreshViews();
                }
            }
        }

        public void removeListener(ViewListener theListener, View theView)
        {
            // Removes only the entry with the same listener and view ID, -1 standing for a null
            // view.
            if (m_listeners.size() == 0) return;

            int t = (theView != null ? theView.getID() : -1);
            Object[] container = m_listeners.keySet().toArray();
            for (int i = 0; i < container.length; i++)
            {
                MyListener l = (MyListener) container[i];
                if ((l != null) && (l.m_listener == theListener) && (l.m_ID == t))
                {
                    m_listeners.remove(l);
                    break;
                }
            }

            Server server = getServer();
            if ((m_listeners.size() == 0) && (server != null))
            {
                MPXEventQueue mpxEQ = getEventQueue();
                if (mpxEQ != null) mpxEQ.stop();

                View_Cache vc = m_cacheManager.getViewCache(server);
                if (vc != null)
                {
                    vc.removeMPXViewEventMarshaler(this);
                }
            }
        }

        private void removeAll()
        {
            if (m_listeners.size() == 0) return;

            // removeListener would return early on the cleared table, so the queue is stopped and
            // the marshaler unregistered here.
            m_listeners.clear();
            Server server = getServer();
            if (server != null)
            {
                MPXEventQueue mpxEQ = getEventQueue();
                if (mpxEQ != null) mpxEQ.stop();

                View_Cache vc = m_cacheManager.getViewCache(server);
                if (vc != null)
                {
                    vc.removeMPXViewEventMarshaler(this);
                }
            }
        }

        public void typeChanged(TypeEvent e)
        {
        }

        public void typeAdded(TypeEvent e)
        {
        }

        private static final class MyListener
        {
            /**
             * Without a view the ID stays -1, which isListener treats as all views.
             */
            MyListener(ViewListener l, View theView)
            {
                m_listener = l;
                if (theView != null)
                {
                    this.m_ID = theView.getID();
                }
            }

            public ViewListener m_listener = null;
            public int m_ID = -1;

            public boolean isListener(int objectID)
            {
                return ((m_ID == -1) || (m_ID == objectID));
            }

            /**
             * Equality and hash use the listener identity and the view ID, so the same listener
             * can be held once per view.
             */
            public boolean equals(Object obj)
            {
                if (obj instanceof MyListener)
                {
                    MyListener to = (MyListener) obj;
                    return (to.m_ID == m_ID && to.m_listener == m_listener);
                }
                return false;
            }

            public int hashCode()
            {
                return m_ID * 37 + m_listener.hashCode();
            }
        }

        private View findView(View_CacheRefCollection allReferences, int inID)
        {
            Object[] arrVm = allReferences.getRefs().toArray();
            for (int i = 0; i < arrVm.length; i++)
            {
                View v = (View) arrVm[i];
                if (v.getID() == inID) return v;
            }
            return null;
        }

        /**
         * Drops events when idle or disconnected, or when the event's ProjectID differs. A
         * listener must match the object ID. Views are refreshed except on deletes, the view must
         * be found and accessible, and listeners get a View built from the data, marked deleted
         * for Delete, through viewAdded, viewChanged or viewDeleted.
         */
        synchronized void handleMPXViewEvent(MPXEvent.MPXObjectEvent e, TypedResource.TypedResource_Data outResult)
        {
            if ((0 == m_listeners.size()) || (null == getServer()) ||
                    (null == m_project) || (!m_project.getServer().isConnected())) return;

            int objectID = -1;
            {                         // only events of this marshaler's project are handled
                java.lang.Object objPrjID = e.getValue(m_PROJECTID);
                if (objPrjID != null && objPrjID instanceof Integer)
                    objectID = ((Integer) objPrjID).intValue();
            }
            if (objectID != m_project.getID()) return;
            boolean found = false;
            objectID = e.getObjectID();

            Object[] container = m_listeners.keySet().toArray();
            for (int i = 0; i < container.length; i++)
            {
                if (((MyListener) container[i]).isListener(objectID))
                {
                    found = true;
                    break;
                }
            }

            String eventType = e.getEventVerb();
            if (found == false) return;
            if (!eventType.equals("Delete")) m_views.refreshViews();

            View v = findView(m_views, objectID);
            if ((v == null) || (!v.isAccessible())) return;

            View rzlt = new View(m_project.getServer(), m_project, outResult);
            if (eventType.equals("Delete")) rzlt.markDeleted(true, false);

            ViewEvent ev = new NetMonitor.CommandProcessorPasswordEventEx().nwVwE(rzlt);

            container = m_listeners.keySet().toArray();
            for (int i = 0; i < container.length; i++)
            {
                MyListener l = (MyListener) container[i];
                if (l.isListener(objectID))
                {
                    ViewListener lst = l.m_listener;
                    if (eventType.equals("New"))
                    {
                        lst.viewAdded(ev);
                    } else if (eventType.equals("Modify"))
                    {
                        lst.viewChanged(ev);
                    } else if (eventType.equals("Delete"))
                    {
                        lst.viewDeleted(ev);
                    }
                }
            }
        }

    }

    protected void discardViewConfigCacheManager(View_CacheManager cacheMgr, ViewConfiguration configuration)
    {
        cacheMgr.discardViewConfigCacheManager(configuration);
    }

    /**
     * A non-reference view gives its parent's ID, or -1 at the root. A reference view walks up to
     * the first ancestor that is a root or not a reference. Example: root A, reference B under A,
     * reference C under B: for C, B is a reference with a parent, so A is returned. A
     * ServerException gives the view's own ID.
     */
    int resolveReferenceViewParentID()
    {
        try
        {
            if (!isReference())
            {
                View v = getParentView();
                return (v != null ? v.getID() : -1);
            }
            int outParentID = getID();
            View p = getParentView();
            while (p != null)
            {
                if (p.getParentView() == null || !p.isReference())
                    return p.getID();
                p = p.getParentView();
            }
            return outParentID;
        } catch (ServerException e)
        {
        }
        return getID();
    }

    /**
     * True only for a reference view with inViewID somewhere among its ancestors.
     */
    boolean isReferentView(int inViewID)
    {
        if (!isReference())
            return false;
        View p = getParentView();
        while (p != null)
        {
            if (p.getID() == inViewID) return true;
            p = p.getParentView();
        }
        return false;
    }

    int getTenant()
    {
        return (Integer) getValue(getProperties().TENANT);
    }

    /**
     * Prunes cached member data of one type: folders are kept, item types use the loaded item map,
     * other types the member collection.
     */
    private void discardItms(ViewMember.Type vmType, com.borland.cylavan.impl.util.DateTime modifiedTimeLimit)
    {
        if (vmType instanceof Folder.Type)
        {
            // folders are not pruned
        } else if (vmType instanceof Item.Type)
        {
            {
                java.util.Hashtable tsHash = (java.util.Hashtable) m_ItemIDsByType.get(vmType.getName());
                if (tsHash != null)
                {
                    Property[] propertys = (Property[]) vmType.getProperties().toArray(new Property[0]);
                    ViewMember[] itms = (ViewMember[]) tsHash.values().toArray(new ViewMember[0]);
                    prune(propertys, itms, modifiedTimeLimit, vmType);
                    propertys = null;
                    itms = null;
                }
                tsHash = null;
            }
        } else
        {
            {
                ViewMemberCollection vmc = (ViewMemberCollection) m_vmCollections.get(vmType.getName());
                if (vmc != null)
                {
                    Property[] propertys = (Property[]) vmType.getProperties().toArray(new Property[0]);
                    ViewMember[] vmArr = (ViewMember[]) vmc.toArray(new ViewMember[0]);
                    prune(propertys, vmArr, modifiedTimeLimit, vmType);
                    propertys = null;
                    vmArr = null;
                }
            }
        }
    }

    /**
     * For members modified before the limit, drops cached change lists of change packages and
     * cached members of tasks, then removes every cached property except ID, RootObjectID,
     * RevisionNumber, ModifiedTime, ConfigurationTime and the item type's status property.
     */
    private void prune(Property[] propertys, ViewMember[] vm, com.borland.cylavan.impl.util.DateTime modifiedTimeLimit,
                       ViewMember.Type vmType)
    {
        String sStatusPropertyName = null;
        if (vmType instanceof Item.Type)
        {
            Property pt = ((Item.Type) vmType).getStatusProperty();
            if (pt != null) sStatusPropertyName = pt.getName();
            pt = null;
        }

        for (int j = 0; j < vm.length; j++)
        {
            ViewMember vmRef = vm[j];
            if (vmRef.getModifiedTime().isBefore(modifiedTimeLimit))
            {
                if (vmRef instanceof ChangePackage)
                    ((ChangePackage) vmRef).m_changes = null;
                else if (vmRef instanceof Task) ((Task) vmRef).discardCachedMembers();
                ViewMember.ViewMember_Data cacheData = (ViewMember.ViewMember_Data) vmRef.getCacheData();
                for (int i = 0; i < propertys.length; i++)
                {
                    if (cacheData.hasIndexForPid(propertys[i].getID()))
                    {
                        String name = propertys[i].getName();
                        if (name.equals("ID") || name.equals("RootObjectID") ||
                                name.equals("RevisionNumber") || name.equals("ModifiedTime") ||
                                name.equals("ConfigurationTime") || name.equals(sStatusPropertyName))
                            continue;
                        else
                            cacheData.remove(propertys[i].getID());
                    }
                }
                cacheData = null;
            }
            vmRef = null;
        }
    }

    /**
     * Prunes the cached data of every view member type on the server.
     */
    void discard(com.borland.cylavan.impl.util.DateTime modifiedTimeLimit)
    {
        com.cylavan.Type[] vmtArr = (com.cylavan.Type[]) getServer().getTypes().toArray(new com.cylavan.Type[0]);
        for (int j = 0; j < vmtArr.length; j++)
        {
            com.cylavan.Type vmRef = vmtArr[j];
            if (vmRef instanceof ViewMember.Type)
                discardItms((ViewMember.Type) vmRef, modifiedTimeLimit);
            vmRef = null;
        }
    }

}
