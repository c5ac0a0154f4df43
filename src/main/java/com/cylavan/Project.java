/*
 * Models a server-side project as a live object and proxies it for artifact-cache contexts.
 * Project keeps property values in cached typed-resource data and stages edits in new data. update
 * sends them through command macros: a create command for new projects, then a set-properties
 * command. WebCacheProject wraps a Project for one ArtifactCacheManager.Context and routes reads,
 * rights and view lookups through that context's caches. Per-project settings records live in
 * Project_Cache keyed by project ID; they are edited in memory, marked dirty and written on
 * update, and createProject moves records made under a temporary negative ID to the server's ID.
 * Project_Cache also turns MPX object events into cache changes and posts them to event queues,
 * where ProjectEvent_Marshaler delivers them to registered ProjectListeners.
 */
package com.cylavan;

import com.cylavan.events.ProjectEvent;
import com.cylavan.events.ProjectListener;
import com.cylavan.events.TypeEvent;
import com.cylavan.events.TypeListener;
import com.cylavan.events.ViewListener;
import com.cylavan.events.WebCacheViewListener;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Equality uses the project ID plus either the same Server or matching repository IDs. IDs at or
 * below -1 are temporary values handed out by initialize from a shared decreasing counter; getID
 * swaps in the server ID once the ID property holds one.
 */
public final class Project extends LiveObject implements ISecurable, ISecurableContainer {
    @Override
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context proxyCntxt) {
        // Each call builds a fresh proxy, so two calls with the same context return distinct
        // WebCacheProject objects over the same Project.
        return new WebCacheProject(proxyCntxt, this);
    }

    /**
     * Proxy over one Project within one context. Most getters read the wrapped project directly.
     * Setters either hand an internal property name and value to the inherited setValue, or call
     * makeWritable and then the project's own setter. View, trace and group lookups go through the
     * context's cache manager and cache, and each returns an empty array or null when either is
     * missing.
     */
    public static class WebCacheProject extends LiveObject.WebCacheLiveObject
            implements ArtifactCacheManager.Securable, ArtifactCacheManager.SecurableContainer {
        WebCacheProject(ArtifactCacheManager.Context cntxt, Project prj) {
            super(cntxt, prj);
        }

        public static WebCacheProject create(ArtifactCacheManager.Context cntxt, String name, String rootDirectory) {
            // Only a tip context may create a project; any other context gets a command exception
            // built from the read-only configuration message key.
            if (!cntxt.isTip()) {
                String errorMessageKey = "ERROR_READ_ONLY_CONFIGURATION";
                throw new ProtocolException.CommandExceptionEx().nwSDKRE(errorMessageKey,
                        Res.getString(errorMessageKey));
            }
            String absRootDir = null;
            if (rootDirectory != null) {
                // java.io.File resolves a relative directory against the process working
                // directory, so "src" becomes that directory plus "src"; a null directory stays
                // null and the Project constructor later turns it into a backslash.
                java.io.File file = new java.io.File(rootDirectory);
                absRootDir = file.getAbsolutePath();
            }
            // The project is built on the server of the context's cache with no folder tree, so
            // the constructor creates a single root folder named after the project.
            Project prj = new Project(cntxt.getArtifactCacheManager().getCache(cntxt).getServer(), name, absRootDir,
                    null);
            WebCacheProject proxy = new WebCacheProject(cntxt, prj);
            // Set directly on the new proxy so the freshly built project can take edits without a
            // separate makeWritable call first.
            proxy.m_isWritable = true;

            return proxy;
        }

        Project getProject() {
            return (Project) m_liveObject;
        }

        public void setRights(ACE.WebCacheACE[] aces) {
            // Project-level rights go through JobRunner with the context's user and cache manager;
            // the overloads taking a type proxy address rights for items of that type inside this
            // project.
            ArtifactCacheManager am = m_cntxt.getArtifactCacheManager();
            JobRunner.assign(m_cntxt.getUserEx(), am, (Project) m_liveObject, aces);
        }

        public ACE.WebCacheACE[] getRights() {
            ArtifactCacheManager am = m_cntxt.getArtifactCacheManager();
            return JobRunner.queryRights(m_cntxt.getUserEx(), am, (Project) m_liveObject);
        }

        public void setRights(com.cylavan.Type.WebCacheType typeProxy, ACE.WebCacheACE[] aces) {
            ArtifactCacheManager am = m_cntxt.getArtifactCacheManager();
            JobRunner.assign(m_cntxt.getUserEx(), am, (Project) m_liveObject, aces, typeProxy.m_type);
        }

        public ACE.WebCacheACE[] getRights(com.cylavan.Type.WebCacheType typeProxy) {
            ArtifactCacheManager am = m_cntxt.getArtifactCacheManager();
            return JobRunner.queryRights(m_cntxt.getUserEx(), am, (Project) m_liveObject, typeProxy.m_type);
        }

        /**
         * Gets the default view for this project.
         * @return The default view.
         */
        public View.WebCacheView getDefaultView() {
            // Outside tip the context's own view is the only one reachable, so it is returned as
            // the default. At tip the wrapped project's first view supplies an ID that findView
            // turns into a proxy, which is null when no proxy has that ID.
            if (!m_cntxt.isTip()) {
                return m_cntxt.getView();
            } else {
                Project prj = (Project) m_liveObject;
                View defaultView = prj.getDefaultView();
                int defaultViewId = defaultView.getID();
                return findView(defaultViewId);
            }
        }

        /**
         * Gets all views for this project.
         * @return All views for this project.
         */
        public View.WebCacheView[] getViews() {
            ArtifactCacheManager am = m_cntxt.getArtifactCacheManager();
            // Non-tip contexts expose just their own view as a one-element array, without
            // consulting either cache.
            if (!m_cntxt.isTip()) {
                View.WebCacheView[] proxies = new View.WebCacheView[1];
                proxies[0] = m_cntxt.getView();
                return proxies;
            }
            // Cached proxies are stored first, keyed by view ID, so a view present in both sources
            // keeps its cached proxy. With cached views 3 and 5 and manager views 5 and 7, the
            // result holds cached 3, cached 5 and a new proxy for 7. Order follows the Hashtable,
            // not the server.
            View.WebCacheView[] cachedViewProxies = getCachedViews();
            Hashtable hash = new Hashtable();
            for (int i = 0; i < cachedViewProxies.length; ++i) {
                hash.put(new Integer(cachedViewProxies[i].getID()), cachedViewProxies[i]);
            }

            // With no cache manager the result is empty even when cached views were collected
            // above.
            if (am == null) {
                return new View.WebCacheView[0];
            }
            View[] plainViews = am.getViews(m_cntxt.getUserEx(), (Project) m_liveObject);
            for (int i = 0; i < plainViews.length; ++i) {
                if (!hash.containsKey(new Integer(plainViews[i].getID()))) {
                    // Only IDs not already in the table get a new proxy from the plain view's own
                    // getProxy.
                    hash.put(new Integer(plainViews[i].getID()), plainViews[i].getProxy(m_cntxt));
                }
            }
            return (View.WebCacheView[]) hash.values().toArray(new View.WebCacheView[hash.size()]);
        }

        View.WebCacheView[] getCachedViews() {
            // Returns an empty array when the context has no artifact cache.
            ArtifactCache ac = m_cntxt.getArtifactCache();
            if (ac == null) {
                return new View.WebCacheView[0];
            }
            // The project is registered with the artifact cache before its views are read from it.
            ac.cacheProject((Project) m_liveObject);
            View[] plainViews = ac.getViews(m_cntxt.getUserEx(), (Project) m_liveObject);
            View.WebCacheView[] proxies = new View.WebCacheView[plainViews.length];
            for (int i = 0; i < proxies.length; ++i) {
                // Each call builds new proxies, so repeated calls return distinct proxy objects
                // for the same views.
                proxies[i] = new View.WebCacheView(m_cntxt, plainViews[i]);
            }
            return proxies;
        }

        public String getName() {
            return ((Project) m_liveObject).getName();
        }
        
        public int getPresentationID() {
        	return ((Project) m_liveObject).getPresentationID();
        }

        public void setName(String name) {
            // Names passed to setValue in these setters are the internal names mapped in
            // Project.Type.getProperty, such as "State" for status and "KWFileExt" for keyword
            // extensions; they must match those names exactly.
            super.setValue("Name", name);
        }

        public String getDescription() {
            return ((Project) m_liveObject).getDescription();
        }

        public boolean isDeleted() {
            return ((Project) m_liveObject).isDeleted();
        }

        public void setDescription(String description) {
            super.setValue("Description", description);
        }

        public Project.Status getStatus() {
            return ((Project) m_liveObject).getStatus();
        }

        public Trace.WebCacheTrace[] getTraces() {
            // Both a missing manager and a missing cache for this context give an empty array.
            ArtifactCacheManager am = m_cntxt.getArtifactCacheManager();
            if (am == null) {
                return new Trace.WebCacheTrace[0];
            }
            ArtifactCache ac = am.getCache(m_cntxt);
            if (ac == null) {
                return new Trace.WebCacheTrace[0];
            }

            Trace[] traces = ac.getTraces(m_cntxt.getUserEx(), (Project) m_liveObject);
            Trace.WebCacheTrace[] proxies = new Trace.WebCacheTrace[traces.length];
            for (int i = 0; i < traces.length; ++i) {
                // Each trace builds its own proxy for this context; the cast assumes that proxy is
                // a WebCacheTrace.
                proxies[i] = (Trace.WebCacheTrace) traces[i].getProxy(m_cntxt);
            }

            return proxies;
        }

        public void setStatus(Project.Status status) {
            super.setValue("State", status);
        }

        public Project.Methodology getMethodology() {
            return ((Project) m_liveObject).getMethodology();
        }

        public void setMethodology(Project.Methodology methodology) {
            super.setValue("Methodology", methodology);
        }

        public EnumeratedValue[] getAllowedStates(
            EnumeratedProperty.WebCacheEnumeratedProperty wcPropertyContainer
        ) {
            // A null wrapper gives an empty array without asking the project.
            if (wcPropertyContainer == null) {
                return new EnumeratedValue[0];
            }
            // The wrapped property inside the cache-side container is passed to the project, which
            // reads the allowed codes from its settings.
            EnumeratedValue[] values = ((Project) m_liveObject).getAllowedStates(
                (EnumeratedProperty) wcPropertyContainer.m_property
            );
            for (int i = 0; i < values.length; ++i) {
                // Each returned value is re-pointed at the supplied wrapper, so callers see the
                // cache-side container as the value's parent.
                values[i].m_myPropertyContainer = wcPropertyContainer;
            }
            return values;
        }

        public void setAllowedState(EnumeratedValue stateValue, boolean allow) {
            // makeWritable runs before every write through the wrapped project; the setters that
            // go through setValue by name do not call it here.
            makeWritable();
            ((Project) m_liveObject).setAllowedState(stateValue, allow);
        }

        public Task.Status[] getStatus(Story.Status storyStatus) {
            return ((Project) m_liveObject).getStatus(storyStatus);
        }

        public boolean hasSavedStatus(Story.Status storyStatus) {
            return ((Project) m_liveObject).hasSavedStatus(storyStatus);
        }

        public void setStatus(Story.Status storyStatus, Task.Status[] statusSet) {
            makeWritable();
            ((Project) m_liveObject).setStatus(storyStatus, statusSet);
        }

        public EnumeratedValue[] getUDAGroupings(Requirement.RequirementType type) {
            return ((Project) m_liveObject).getUDAGroupings(type);
        }

        public void setUDAGroupings(Requirement.RequirementType type, EnumeratedValue[] groups) {
            makeWritable();
            ((Project) m_liveObject).setUDAGroupings(type, groups);
        }

        public Property.WebCacheProperty[] getVisibleProperties(EnumeratedValue value) {
            // The project's collection is read-only; its properties become proxies in array order,
            // so an unsupported server or a missing record gives an empty array.
            PropertyCollection pc = ((Project) m_liveObject).getVisibleProperties(value);
            Property.WebCacheProperty[] propertyProxies = new Property.WebCacheProperty[pc.size()];
            Property[] properties = (Property[]) pc.toArray(new Property[0]);
            for (int i = 0; i < properties.length; ++i) {
                propertyProxies[i] = properties[i].getProxy(m_cntxt);
            }

            return propertyProxies;
        }

        public void setVisibleProperties(EnumeratedValue value, Property.WebCacheProperty[] properties) {
            // A null array throws NullPointerException at the length check after makeWritable has
            // run.
            makeWritable();

            PropertyCollection pc = new PropertyCollection();
            for (int i = 0; i < properties.length; ++i) {
                // Each proxy is unwrapped to its underlying property before being added to the
                // fresh collection the project stores.
                pc.add(properties[i].m_property, false);
            }
            ((Project) m_liveObject).setVisibleProperties(value, pc);
        }

        /**
         * Finds the view with the given id.
         * @return The view, or null if it cannot be found.
         */
        public View.WebCacheView findView(int id) {
            ArtifactCacheManager am = m_cntxt.getArtifactCacheManager();
            // On servers reporting release fourteen zero features the given number is treated as a
            // presentation key and resolved to a view ID through a fresh context for the same
            // manager GUID and user. If key 12 maps to 40, the scan below looks for view 40; with
            // no mapping the number is used as it stands.
            if (m_cntxt.getServerEx().getSupportedFeatures().supportsReleaseFourteenZeroFeatures()) {
                Integer resolvedId = null;
                // Only on those servers does a missing manager or cache make the lookup return
                // null before scanning.
                if (am == null) {
                    return null;
                }

                ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(am.getGUID(), m_cntxt.getUserEx().getID());
                ArtifactCache ac = am.getCache(ctx);
                if (ac == null) {
                    return null;
                }
                resolvedId = ac.getIDFromPresentationKey("View", id);
                if (resolvedId != null) {
                    id = resolvedId.intValue();
                }
            }

            // The linear scan goes through getViews, which at tip also asks the manager for its
            // views on every call.
            View.WebCacheView[] proxies = getViews();
            for (int i = 0; i < proxies.length; ++i) {
                if (proxies[i].getID() == id) {
                    return proxies[i];
                }
            }
            return null;
        }

        /**
         * Finds the view with the given name.
         * @return The view, or null if it cannot be found.
         */
        public View.WebCacheView findView(String name) {
            // Matching is exact and case-sensitive, the first match in getViews order wins, and a
            // null name throws NullPointerException on the first comparison.
            View.WebCacheView[] proxies = getViews();
            for (int i = 0; i < proxies.length; ++i) {
                if (name.equals(proxies[i].getName())) {
                    return proxies[i];
                }
            }
            return null;
        }

        public boolean isCached(int id) {
            // Looks only at the artifact cache, never at the manager's full view list.
            return findCachedView(id) != null;
        }

        View.WebCacheView findCachedView(int id) {
            ArtifactCacheManager am = m_cntxt.getArtifactCacheManager();
            if (am == null) {
                return null;
            }

            // The scan stops at the first cached proxy whose ID matches; null means the view is
            // not in this context's cache.
            View.WebCacheView[] proxies = getCachedViews();
            View.WebCacheView result = null;
            for (int i = 0; i < proxies.length; ++i) {
                if (proxies[i].getID() == id) {
                    result = proxies[i];
                    break;
                }
            }

            if (result == null) {
                return null;
            } else {
                return result;
            }
        }

        public Group.WebCacheGroup[] getGroups(PermissionCollection pc) {
            // A missing manager gives an empty array rather than every group.
            ArtifactCacheManager am = m_cntxt.getArtifactCacheManager();
            if (am == null) {
                return new Group.WebCacheGroup[0];
            }
            Group.WebCacheGroup[] allGroups = m_cntxt.getServer().getGroups();
            Vector result = new Vector();
            for (int i = 0; i < allGroups.length; ++i) {
                // Each server group is kept only when the manager's rights check passes for this
                // proxy and the permission collection; order follows the server's group list.
                if (am.hasRights(allGroups[i], this, pc)) {
                    result.add(allGroups[i]);
                }
            }
            return (Group.WebCacheGroup[]) result.toArray(new Group.WebCacheGroup[result.size()]);
        }

        public void addViewListener(WebCacheViewListener listener) {
            // Null listeners and a missing manager are ignored silently, with no registration.
            if (listener == null) {
                return;
            }
            ArtifactCacheManager am = m_cntxt.getArtifactCacheManager();
            if (am == null) {
                return;
            }

            // The listener is registered on the context's cache for the wrapped project rather
            // than on the project itself.
            am.getCache(m_cntxt).addViewListener((Project) m_liveObject, listener);
        }

        public Filter.WebCacheFilter[] getFilters(com.cylavan.Type.WebCacheType typeProxy) {
            // A null proxy, or a proxy with no underlying type, yields an empty array.
            if (typeProxy == null) {
                return new Filter.WebCacheFilter[0];
            }
            com.cylavan.Type type = typeProxy.m_type;
            if (type == null) {
                return new Filter.WebCacheFilter[0];
            }

            Filter[] filters = type.getFilters();
            Hashtable filterTable = new Hashtable();
            // A filter qualifies when any of its projects has this proxy's ID; keying the table by
            // filter ID collapses a filter that lists the project more than once.
            for (int i = 0; i < filters.length; i++) {
                Project[] projects = filters[i].getProjects();
                for (int j = 0; j < projects.length; j++) {
                    if (projects[j].getID() == getID()) {
                        filterTable.put(new Integer(filters[i].getID()), filters[i]);
                    }
                }
            }

            Object[] filterIds = filterTable.keySet().toArray();
            Vector proxies = new Vector();
            // IDs are resolved through a new type proxy in this context, and filters it cannot
            // find are dropped, so the result may be shorter than the matching set.
            com.cylavan.Type.WebCacheType typeProxy2 = new com.cylavan.Type.WebCacheType(m_cntxt, type);
            for (int i = 0; i < filterIds.length; ++i) {
                Filter.WebCacheFilter proxy = typeProxy2.findFilter(((Integer) filterIds[i]).intValue());
                if (proxy != null) {
                    proxies.add(proxy);
                }
            }

            return (Filter.WebCacheFilter[]) proxies.toArray(new Filter.WebCacheFilter[proxies.size()]);
        }

        public Query.WebCacheQuery[] getQueries(com.cylavan.Type.WebCacheType typeProxy) {
            // Same selection as getFilters, applied to the type's queries and resolved through the
            // type proxy's findQuery.
            if (typeProxy == null) {
                return new Query.WebCacheQuery[0];
            }
            com.cylavan.Type type = typeProxy.m_type;
            if (type == null) {
                return new Query.WebCacheQuery[0];
            }

            Query[] queries = type.getQueries();
            Hashtable queryTable = new Hashtable();
            for (int i = 0; i < queries.length; i++) {
                Project[] projects = queries[i].getProjects();

                for (int j = 0; j < projects.length; j++) {
                    if (projects[j].getID() == getID()) {
                        queryTable.put(new Integer(queries[i].getID()), queries[i]);
                    }
                }
            }

            Object[] queryIds = queryTable.keySet().toArray();
            Vector proxies = new Vector();
            com.cylavan.Type.WebCacheType typeProxy2 = new com.cylavan.Type.WebCacheType(m_cntxt, type);
            for (int i = 0; i < queryIds.length; ++i) {
                Query.WebCacheQuery proxy = typeProxy2.findQuery(((Integer) queryIds[i]).intValue());
                if (proxy != null) {
                    proxies.add(proxy);
                }
            }

            return (Query.WebCacheQuery[]) proxies.toArray(new Query.WebCacheQuery[proxies.size()]);
        }

        public boolean getExpandKeywords() {
            return ((Project) m_liveObject).getExpandKeywords();
        }

        public void setExpandKeywords(boolean expand) {
            // Passes a Boolean under "UseKeywords", whereas Project.setExpandKeywords stores
            // Integer 1 or 0 and getExpandKeywords treats only 1 as true.
            super.setValue("UseKeywords", new Boolean(expand));
        }

        public boolean isRequireLockForCheckin() {
            return ((Project) m_liveObject).isRequireLockForCheckin();
        }

        public void setRequireLockForCheckin(boolean lock) {
            // Boolean values are passed under the internal names the Project getters read back as
            // integers.
            super.setValue("RequireLockForCheckin", new Boolean(lock));
        }
        
        public boolean isForceCheckinReasonRequired() {
            return ((Project) m_liveObject).isForceCheckinReasonRequired();
        }
        
        public void setForceCheckinReasonRequired(boolean _value) {
            super.setValue("ForceCheckinReason", new Boolean(_value));
        }

        public String getKeywordExpansionFileExtensions() {
            return ((Project) m_liveObject).getKeywordExpansionFileExtensions();
        }

        public void setKeywordExpansionFileExtensions(String extensions) {
            super.setValue("KWFileExt", extensions);
        }

        public String getAlternateEditorPath(Item.Type.WebCacheItemType wcIType) {
            // A null type proxy gives the empty string constant without asking the project.
            if (wcIType == null) {
                return EMPTY_STRING;
            }
            Item.Type type = (Item.Type) wcIType.m_type;
            return ((Project) m_liveObject).getAlternateEditorPath(type);
        }

        /**
         * Sets the path to an alternate editor used for items of the given type.
         * @param wcIType the type of the item which the editor can edit.
         * @param path the path of the alternate editor.
         */
        public void setAlternateEditorPath(Item.Type.WebCacheItemType wcIType, String path) {
            if (wcIType == null) {
                // A null type proxy returns before makeWritable, so nothing is marked for writing.
                return;
            }
            Item.Type type = (Item.Type) wcIType.m_type;
            makeWritable();
            ((Project) m_liveObject).setAlternateEditorPath(type, path);
        }

        public boolean isProcessItemRequired() {
            return ((Project) m_liveObject).isProcessItemRequired();
        }

        public boolean isProcessItemTypeEnabled(Item.Type.WebCacheItemType wcIType) {
            // A null type proxy counts as not enabled.
            if (wcIType == null) {
                return false;
            }
            Item.Type type = (Item.Type) wcIType.m_type;
            return ((Project) m_liveObject).isProcessItemTypeEnabled(type);
        }

        public EnumeratedValue[] getActiveProcessItemStates(Item.Type.WebCacheItemType wcIType) {
            // A null type proxy gives an empty array.
            if (wcIType == null) {
                return new EnumeratedValue[0];
            }
            Item.Type type = (Item.Type) wcIType.m_type;
            return ((Project) m_liveObject).getActiveProcessItemStates(type);
        }

        public Item.Type.WebCacheItemType[] getProcessItemTypes() {
            // Each item type builds its own proxy for this context; the cast assumes it is a
            // WebCacheItemType.
            Item.Type[] types = ((Project) m_liveObject).getProcessItemTypes();
            ArtifactCacheManager.Context cntxtProxy = m_cntxt;
            Item.Type.WebCacheItemType[] typeProxies = new Item.Type.WebCacheItemType[types.length];
            for (int i = 0; i < types.length; ++i) {
                typeProxies[i] = (Item.Type.WebCacheItemType) types[i].getProxy(cntxtProxy);
            }
            return typeProxies;
        }

        @Override
        public void remove() {
            // The proxy is dropped from the artifact cache before the inherited removal runs; with
            // no cache that step is skipped.
            ArtifactCache ac = m_cntxt.getArtifactCache();
            if (ac != null) {
                ac.remove(this);
            }
            super.remove();
        }
    }

    /**
     * Returned for missing editor paths and used as the constructor's initial description and
     * keyword extension list.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Enumerated project state with fixed IDs 0 for ACTIVE and 1 for PARKED. equals and hashCode
     * use only the ID, so any Status with ID 0 equals ACTIVE whatever server or property it came
     * from.
     */
    public static final class Status extends EnumeratedValue {
        private static final long serialVersionUID = -9002218511208119716L;
        private final int m_id;
        private Status(int id) {
            m_id = id;
        }
        public int getID() {
            return m_id;
        }
        @Override
        public int getCode() {
            return getID();
        }

        public static final Status ACTIVE = new Status(0);
        public static final Status PARKED = new Status(1);
        public static final Status ALL[] = { ACTIVE, PARKED };

        public static Status fromValue(EnumeratedValue value) {
            // Only values whose parent property is a StatusProperty convert. A shared constant is
            // returned when its ID matches the value's code and sameServer agrees, after copyInto
            // fills it from the value.
            if (value != null && value.getParentProperty() instanceof Project.Type.StatusProperty) {
                for (int i = 0; i < ALL.length; ++i) {
                    if (ALL[i].getID() == value.getCode() && sameServer(ALL[i], value)) {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }

            // When no constant matches, a new Status carries the value's code, so codes other than
            // 0 and 1 still convert; null or a value from another property gives null.
            if (value != null && value.getParentProperty() instanceof Project.Type.StatusProperty) {
                Status status = new Status(value.getCode());
                value.copyInto(status);

                return status;
            } else {
                return null;
            }
        }

        public static Status fromID(int id) {
            // Only the shared constants are searched, so an unknown ID such as 2 gives null;
            // StatusProperty.createInstance relies on this lookup.
            for (int i = 0; i < ALL.length; ++i) {
                if (ALL[i].getID() == id) {
                    return ALL[i];
                }
            }
            return null;
        }

        @Override
        public boolean equals(Object other) {
            // Identity first, then comparison by ID alone.
            if (this == other) {
                return true;
            }
            boolean result = false;
            if (other instanceof Status) {
                Status values = (Status) other;
                result = this.m_id == values.m_id;
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Returning the ID keeps hashing consistent with the ID-only equals.
            return m_id;
        }
    }

    /**
     * Enumerated project methodology with fixed IDs 0 to 3 for AGILE, KANBAN, WATERFALL and
     * MIGRATION; conversion, lookup and equality follow the same rules as Status.
     */
    public static final class Methodology extends EnumeratedValue {
        private static final long serialVersionUID = 6399045949074825319L;
        private final int m_id;
        private Methodology(int id) {
            m_id = id;
        }
        public int getID() {
            return m_id;
        }
        @Override
        public int getCode() {
            return getID();
        }

        public static final Methodology AGILE = new Methodology(0);
        public static final Methodology KANBAN = new Methodology(1);
        public static final Methodology WATERFALL = new Methodology(2);
        public static final Methodology MIGRATION = new Methodology(3);
        public static final Methodology ALL[] = { AGILE, KANBAN, WATERFALL, MIGRATION };

        public static Methodology fromValue(EnumeratedValue value) {
            // Only values whose parent property is a MethodologyProperty convert, matching a
            // shared constant by code when sameServer agrees and otherwise building a new
            // Methodology with that code.
            if (value != null && value.getParentProperty() instanceof Project.Type.MethodologyProperty) {
                for (int i = 0; i < ALL.length; ++i) {
                    if (ALL[i].getID() == value.getCode() && sameServer(ALL[i], value)) {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }

            if (value != null && value.getParentProperty() instanceof Project.Type.MethodologyProperty) {
                Methodology methodology = new Methodology(value.getCode());
                value.copyInto(methodology);

                return methodology;
            } else {
                return null;
            }
        }

        public static Methodology fromID(int id) {
            // Unknown IDs such as 4 give null.
            for (int i = 0; i < ALL.length; ++i) {
                if (ALL[i].getID() == id) {
                    return ALL[i];
                }
            }
            return null;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            boolean result = false;
            if (other instanceof Methodology) {
                Methodology values = (Methodology) other;
                result = this.m_id == values.m_id;
            }
            return result;
        }

        @Override
        public int hashCode() {
            return m_id;
        }
    }

    /**
     * Project type whose getProperty picks a property class by internal name. Each nested property
     * class records its internal name in a NAME constant, and PropertyCollection exposes them as
     * typed fields.
     */
    public static final class Type extends LiveObject.Type {
        public static final String NAME = "Project";

        /**
         * Like the other boolean properties here, it passes its metadata through
         * BooleanProperty.fixup before construction.
         */
        public static final class IsProcessItemRequiredProperty extends BooleanProperty {
            public static final String NAME = "ProcessRequired";
            IsProcessItemRequiredProperty(Project.Type type, Property.MetaData metaData) {
                super(type, BooleanProperty.fixup(metaData));
            }
        } 

        /**
         * Integer property read as a tri-state by getCreateCheckinChangePackage: -1 means unset, 0
         * false, any other value true.
         */
        public static final class CanCreateCheckinChangePackageProperty extends IntegerProperty {
            public static final String NAME = "UseCheckinCP"; 
            CanCreateCheckinChangePackageProperty(Project.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        public static final class TenantProperty extends IntegerProperty {
            public static final String NAME = "TenantID"; 
            TenantProperty(Project.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        public static final class GUIDProperty extends TextProperty {
            public static final String NAME = "GUID";
            GUIDProperty(Project.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        public static final class KeywordFileExtensionsProperty extends TextProperty {
            public static final String NAME = "KWFileExt";
            KeywordFileExtensionsProperty(Project.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        public static final class CompactionProperty extends IntegerProperty {
            public static final String NAME = "Compaction";
            CompactionProperty(Project.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * createInstance maps codes to Status constants through fromID, so codes other than 0 and
         * 1 give null there.
         */
        public static final class StatusProperty extends EnumeratedProperty {
            public static final String NAME = "State";
            StatusProperty(Project.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
            @Override
            protected EnumeratedValue createInstance(int code) {
                return Status.fromID(code);
            }
            public EnumeratedValue fromValue(Status value) {
                // A Status is swapped for this property's own value with the same ID, so callers
                // may pass either kind of value.
                if (value == null) {
                    return null;
                }
                return findValue(value.getID());
            }
            @Override
            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                // A Status is converted first, then the inherited conversion handles the result;
                // any other value goes through unchanged.
                if (value instanceof Status) {
                    value = fromValue((Status) value);
                }
                return super.toEnumeratedValues(value);
            }
        } 

        /**
         * Mirrors StatusProperty for methodology values, mapping codes through Methodology.fromID.
         */
        public static final class MethodologyProperty extends EnumeratedProperty {
            public static final String NAME = "Methodology";
            MethodologyProperty(Project.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
            @Override
            protected EnumeratedValue createInstance(int code) {
                return Methodology.fromID(code);
            }
            public EnumeratedValue fromValue(Methodology value) {
                if (value == null) {
                    return null;
                }
                return findValue(value.getID());
            }
            @Override
            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                if (value instanceof Methodology) {
                    value = fromValue((Methodology) value);
                }
                return super.toEnumeratedValues(value);
            }
        }

        public static final class EncryptionAlgorithmProperty extends EnumeratedProperty {
            public static final String NAME = "Encryption";

            EncryptionAlgorithmProperty(Project.Type type, Property.MetaData metaData) {
                // The metadata is marked as server-calculated before construction, and codes map
                // to Server.EncryptionAlgorithm values.
                super(type, Property.makeServerCalculated(metaData));
            }

            @Override
            protected EnumeratedValue createInstance(int code) {
                return Server.EncryptionAlgorithm.fromID(code);
            }

            public EnumeratedValue fromValue(Server.EncryptionAlgorithm _instance) {
                if (_instance == null) {
                    return null;
                }
                return findValue(_instance.getID());
            }

            @Override
            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                // An EncryptionAlgorithm is replaced by the matching value of this property before
                // the inherited conversion.
                if (value instanceof Server.EncryptionAlgorithm) {
                    value = fromValue((Server.EncryptionAlgorithm) value);
                }
                return super.toEnumeratedValues(value);
            }
        }

        /**
         * Holds item-type class IDs as an int array; setDefaultItemTypes writes it and
         * getDefaultItemTypes reads it.
         */
        public static final class DefaultTypesProperty extends ObjectArrayProperty {
            public static final String NAME = "DefaultTypes";

            DefaultTypesProperty(Project.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        public static final class MarkUnlockedFilesReadOnlyProperty extends BooleanProperty {
            public static final String NAME = "MarkUnlockedFilesReadOnly";
            MarkUnlockedFilesReadOnlyProperty(Project.Type type, Property.MetaData metaData) {
                super(type, BooleanProperty.fixup(metaData));
            }
        }

        public static final class ForceCheckinReasonProperty extends BooleanProperty {
            public static final String NAME = "ForceCheckinReason";
            ForceCheckinReasonProperty(Project.Type type, Property.MetaData metaData) {
                super(type, BooleanProperty.fixup(metaData));
            }
        } 

        public static final class RequireLockForCheckinProperty extends BooleanProperty {
            public static final String NAME = "RequireLockForCheckin";
            RequireLockForCheckinProperty(Project.Type type, Property.MetaData metaData) {
                super(type, BooleanProperty.fixup(metaData));
            }
        } 

        public static final class UseKeywordsProperty extends BooleanProperty {
            public static final String NAME = "UseKeywords";
            UseKeywordsProperty(Project.Type type, Property.MetaData metaData) {
                super(type, BooleanProperty.fixup(metaData));
            }
        } 

        /**
         * An object property whose metadata getProperty ties to the VIEW type before construction.
         */
        public static final class DefaultViewProperty extends ObjectProperty {
            public static final String NAME = "DefaultViewID";

            DefaultViewProperty(Project.Type parent, Property.MetaData metaData) {
                super(parent, metaData);
            }
        }

        public static final class MailProperty extends IntegerProperty {
            public static final String NAME = "Mail";
            MailProperty(Project.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        protected Type(Server server, com.cylavan.Type.MetaData metaData) {
            super(server, metaData);
        }

        @Override
        protected Property getProperty(Property.MetaData metaData) {
            String name = metaData.getInternalName();

            if (name.equals("CreatedUserID")) {
                return new LiveObject.Type.CreatedByProperty(this, metaData);
            }

            if (name.equals("CreatedTime")) {
                return new LiveObject.Type.CreatedTimeProperty(this, metaData);
            }

            if (name.equals("DeletedUserID")) {
                return new LiveObject.Type.DeletedByProperty(this, metaData);
            }

            if (name.equals("DeletedTime")) {
                return new LiveObject.Type.DeletedTimeProperty(this, metaData);
            }

            if (name.equals("Name")) {
                return new LiveObject.Type.NameProperty(this, metaData);
            }

            if (name.equals("Description")) {
                return new LiveObject.Type.DescriptionProperty(this, metaData);
            }

            if (name.equals("ID")) {
                return new TypedResource.Type.IDProperty(this, metaData);
            }

            if (name.equals("GUID")) {
                return new GUIDProperty(this, metaData);
            }

            if (name.equals("Mail")) {
                return new MailProperty(this, metaData);
            }

            if (name.equals("Compaction")) {
                return new CompactionProperty(this, metaData);
            }

            if (name.equals("ProcessRequired")) {
                return new IsProcessItemRequiredProperty(this, metaData);
            }

            if (name.equals("ForceCheckinReason")) {
                return new ForceCheckinReasonProperty(this, metaData);
            }

            if (name.equals("UseKeywords")) {
                return new UseKeywordsProperty(this, metaData);
            }

            if (name.equals("KWFileExt")) {
                return new KeywordFileExtensionsProperty(this, metaData);
            }

            if (name.equals("RequireLockForCheckin")) {
                return new RequireLockForCheckinProperty(this, metaData);
            }
            
            if (name.equals("DefaultTypes")) {
                return new DefaultTypesProperty(this, metaData);
            }

            if (name.equals("Encryption")) {
                return new EncryptionAlgorithmProperty(this, metaData);
            }

            if (name.equals("MarkUnlockedFilesReadOnly")) {
                return new MarkUnlockedFilesReadOnlyProperty(this, metaData);
            }

            if (name.equals("DefaultViewID")) {
                // The metadata is tied to the server's VIEW type so this object property's values
                // refer to views.
                metaData = ObjectProperty.fixup(metaData, getServer().getTypes().VIEW);
                return new DefaultViewProperty(this, metaData);
            }

            if (name.equals("State")) {
                return new StatusProperty(this, metaData);
            }

            if (name.equals("UseCheckinCP")) {
                return new CanCreateCheckinChangePackageProperty(this, metaData);
            }

            if (name.equals("TenantID")) {
                return new TenantProperty(this, metaData);
            }

            if (name.equals("Methodology")) {
                return new MethodologyProperty(this, metaData);
            }

            if (name.equals("GlobalID")) {
            	return new LiveObject.Type.GlobalIDProperty(this, metaData);
            }
            
            return super.getProperty(metaData);
        }

        @Override
        protected com.cylavan.PropertyCollection newPropertyCollection(Property[] properties) {
            // Returning the project's own collection type lets Project.getProperties cast the
            // type's properties to it.
            return new PropertyCollection(this, properties);
        }

        /**
         * Exposes each project property as a field looked up by internal name. Callers such as
         * getPresentationID and getCreateCheckinChangePackage test a field for null before using
         * it.
         */
        public static final class PropertyCollection extends com.cylavan.PropertyCollection {
            /**
             * Java runs these field initializers after the super constructor has stored the
             * properties and before the constructor body, so find already sees the full set here.
             */
            public final LiveObject.Type.CreatedByProperty CREATED_BY = (LiveObject.Type.CreatedByProperty) find("CreatedUserID");
            public final LiveObject.Type.CreatedTimeProperty CREATED_TIME = (LiveObject.Type.CreatedTimeProperty) find("CreatedTime");
            public final LiveObject.Type.DeletedByProperty DELETED_BY = (LiveObject.Type.DeletedByProperty) find("DeletedUserID");
            public final LiveObject.Type.DeletedTimeProperty DELETED_TIME = (LiveObject.Type.DeletedTimeProperty) find("DeletedTime");

            public final LiveObject.Type.NameProperty NAME = (LiveObject.Type.NameProperty) find("Name");
            public final LiveObject.Type.DescriptionProperty DESCRIPTION;
            public final TypedResource.Type.IDProperty ID = (TypedResource.Type.IDProperty) find("ID");
            public final MailProperty MAIL;
            public final MarkUnlockedFilesReadOnlyProperty MARK_UNLOCKED_FILES_READ_ONLY;
            public final DefaultViewProperty DEFAULT_VIEW;
            public final UseKeywordsProperty USE_KEYWORDS;
            public final RequireLockForCheckinProperty REQUIRE_LOCK_FOR_CHECKIN;
            public final ForceCheckinReasonProperty FORCE_CHECKIN_REASON;
            public final KeywordFileExtensionsProperty KEYWORD_FILE_EXTENSIONS;
            public final CompactionProperty COMPACTION;
            public final EncryptionAlgorithmProperty ENCRYPTION_ALGORITHM;
            public final IsProcessItemRequiredProperty IS_PROCESS_ITEM_REQUIRED;
            public final DefaultTypesProperty DEFAULT_TYPES;
            public final GUIDProperty GUID = (GUIDProperty) find("GUID");
            public final StatusProperty STATUS;
            public final MethodologyProperty METHODOLOGY;
            public final CanCreateCheckinChangePackageProperty CAN_CREATE_CHECKIN_CHANGE_PACKAGE;
            public final TenantProperty TENANT;
            public final LiveObject.Type.GlobalIDProperty GLOBAL_ID;

            protected PropertyCollection(Project.Type type, Property[] properties) {
                super(type, properties);
                // The remaining fields are assigned in the body; all are final, so each must be
                // assigned exactly once in this constructor.
                this.DESCRIPTION = (LiveObject.Type.DescriptionProperty) find("Description");
                this.USE_KEYWORDS = (UseKeywordsProperty) find("UseKeywords");
                this.REQUIRE_LOCK_FOR_CHECKIN = (RequireLockForCheckinProperty) find("RequireLockForCheckin");
                this.FORCE_CHECKIN_REASON = (ForceCheckinReasonProperty) find("ForceCheckinReason");
                this.MARK_UNLOCKED_FILES_READ_ONLY = (MarkUnlockedFilesReadOnlyProperty) find(
                        "MarkUnlockedFilesReadOnly");
                this.DEFAULT_VIEW = (DefaultViewProperty) find("DefaultViewID");
                this.MAIL = (MailProperty) find("Mail");
                this.KEYWORD_FILE_EXTENSIONS = (KeywordFileExtensionsProperty) find("KWFileExt");
                this.IS_PROCESS_ITEM_REQUIRED = (IsProcessItemRequiredProperty) find("ProcessRequired");
                this.COMPACTION = (CompactionProperty) find("Compaction");
                this.ENCRYPTION_ALGORITHM = (EncryptionAlgorithmProperty) find("Encryption");
                this.DEFAULT_TYPES = (DefaultTypesProperty) find("DefaultTypes");
                this.STATUS = (StatusProperty) find("State");
                this.CAN_CREATE_CHECKIN_CHANGE_PACKAGE =
                        (CanCreateCheckinChangePackageProperty) find("UseCheckinCP");
                this.METHODOLOGY = (MethodologyProperty) find("Methodology");
                this.TENANT = (TenantProperty) find("TenantID");
                this.GLOBAL_ID = (LiveObject.Type.GlobalIDProperty) find("GlobalID");
            }
        }
    } 

    public Project.Type.PropertyCollection getProperties() {
        // The cast holds because Project.Type creates its collections through
        // newPropertyCollection.
        return (Project.Type.PropertyCollection) getType().getProperties();
    }


    /**
     * Shared counter for temporary IDs. Each initialize decrements it first, so the first project
     * gets -2, the next -3, and so on; -1 itself is never handed out and stays the marker that
     * getID and getSettings test against.
     */
    private static Integer gProjectID = new Integer(-1);

    /**
     * Scope bits tested with a bitwise AND by copy: SCOPE_DEFAULT (3) and SCOPE_ALLPROPERTIES (2)
     * share bit 2 and populate before copying, while SCOPE_SELF (1) does not.
     */
    static final int SCOPE_SELF = 1;
    static final int SCOPE_ALLPROPERTIES = 2;
    static final int SCOPE_DEFAULT = 3;

    /**
     * Volatile so the double-checked creation in getViewEventMarshaler publishes a fully built
     * marshaler to other threads.
     */
    private volatile View.ViewEvent_Marshaler m_viewEventMarshaler;

    /**
     * Path separators accepted by findView(String); a slash is checked before a colon.
     */
    private static final char SLASH_DELIM = '/';
    private static final char COLON_DELIM = ':';
    
    /**
     * Server-wide project cache, shared by every Project on the same server; it also holds the
     * per-project settings lists.
     */
    private Project_Cache m_cache;
    private Folder m_folderTree;
    /**
     * Created lazily by getViewCollection; copyInto shares the same collection with copies.
     */
    View_CacheRefCollection m_views;

    /**
     * Cleared by discard and set once refreshCache fills the cached data; populate and
     * isRefreshRequired test it.
     */
    private boolean m_bPopulated;
    /**
     * Set by discard and after creating a project, so the next getDefaultValue re-fetches;
     * retrieveProperties clears it after a successful refresh.
     */
    boolean m_bDiscarded;
    /**
     * Set on results of copyInto so their close leaves the shared views untouched.
     */
    private boolean m_isCopy;

    private String m_description;
    private boolean m_bUseMail, m_isDeleted;
    private int m_nCompaction, m_nEncryption;
    private String m_rootDirectory;
    private int m_nProjectType;
    /**
     * getID replaces a value at or below -1 with the ID property once that property holds a value
     * above -1; updateProject resets it to -1 so the next getID reads the property again.
     */
    private int m_projectID; // negative value indicates that no ID has been
                             // assigned

    private Hashtable m_unsavedNewProjectProperties;
    /**
     * Guards retrieveProperties against re-entry while a refresh is running on the same thread.
     */
    private boolean m_bRetrievingProperties;
    /**
     * Keyed by configuration text plus view ID; filled by cacheRolledBackView and closed by close.
     */
    Hashtable m_rolledBackViews;
    /**
     * Recycle bins closed by close.
     */
    Hashtable m_recycleBins;
    /**
     * Set by the settings setters; update writes the cached settings list only when it is set.
     */
    private boolean m_settingsDirty;

    // settings codes of project settings records
    private static final int eSettings_ProcessSupport = 0;
    private static final int eSettings_ComponentSpecific = 1;
    /**
     * Codes 2, 3 and 4 select the task-per-story status map, the visible-property list per pivot
     * value and the UDA groupings per requirement type, read by getStatus, getVisibleProperties
     * and getUDAGroupings.
     */
    private static final int eSettings_TaskStoryStatusMap = 2;
    private static final int eSettings_StoryPivot = 3;
    private static final int eSettings_RequirementTypeUdaGroupingMap = 4;


    public Project(Server server, String projName, String rootDirectory, Folder folderTree) {
        // Builds a new, unsaved project. initialize leaves m_bIsNew false, so the setters below
        // write straight into the data instead of also recording names in
        // m_unsavedNewProjectProperties.
        super(getType(server), newData(server));

        this.initialize();

        // Every folder in a supplied tree must still be new; a folder already saved throws
        // IllegalArgumentException.
        this.verifyIsNew(folderTree);
        // The cache is fetched after initialize and before any setter that might read settings
        // through it.
        this.m_cache = server.getServerCacheManager().getProjectCache(server);

        this.setName(projName);
        this.setDescription(EMPTY_STRING);
		this.setExpandKeywords(false);

        this.setKeywordExpansionFileExtensions(EMPTY_STRING);

        setMailUsed(false);
        // A null root directory, or the EMPTY_STRING constant itself (compared by reference),
        // becomes a single backslash; other strings are kept as given.
        m_rootDirectory = ((rootDirectory == null) || (rootDirectory == EMPTY_STRING)) ? "\\" : rootDirectory;

        // Without a tree a single root folder named after the project is created; the create
        // command later sends this tree's names and child counts.
        if (folderTree == null) {
            m_folderTree = new Folder(server);
            m_folderTree.setName(projName);
        } else
            m_folderTree = folderTree;

        // Set last, after the constructor's own setters, so only later edits are recorded for
        // replay by update.
        m_bIsNew = true;
    }

    View cacheRolledBackView(View view, ViewConfiguration config, boolean clone) {
        // The key joins the configuration text and the view ID, so a configuration printing as "X"
        // with view 7 gives "X7".
        String key = config.toString() + view.getID();
        Hashtable rolledBackViews = m_rolledBackViews;
        // The lock makes the check-and-insert atomic, so the first view stored under a key is the
        // one every later call returns.
        synchronized (rolledBackViews) {
            if (!rolledBackViews.containsKey(key)) {
                // With clone set, a new View built from the view and configuration is stored
                // instead of the caller's object.
                rolledBackViews.put(key, clone ? new View(view, config) : view);
            }
            return (View) rolledBackViews.get(key);
        }
    }

    void close() {
		// Copies share m_views with their source (see copyInto) and return here without closing
		// anything.
		if (m_isCopy) {
			return;
		}
        // Rolled-back views, then recycle bins, then cached views are closed, each inside its own
        // catch so one failing close does not stop the rest.
        Object[] keys = m_rolledBackViews.keySet().toArray();
        for (int i = 0; i < keys.length; ++i) {
            try {
                View view = (View) m_rolledBackViews.get(keys[i]);
                view.close();
            }
            catch (Throwable e) {
            }
        }
        keys = m_recycleBins.keySet().toArray();
        for (int i = 0; i < keys.length; ++i) {
            try {
                RecycleBin recycleBin = (RecycleBin) m_recycleBins.get(keys[i]);
                recycleBin.close();
            }
            catch (Throwable e) {
            }
        }

        // With no view collection there are no cached views to close.
        if (m_views == null) {
            return;
        }
        Vector views = m_views.getRefs();
        for (int i = 0; i < views.size(); ++i) {
            try {
                View view = (View) views.get(i);
                view.close();
            }
            catch (Throwable e) {
            }
        }
    }

    private void verifyIsNew(Folder folder) {
        // A null tree has nothing to check.
        if (folder == null)
            return;

        if (!folder.isNew()) {
            String msg = Res.getString("FOLDER_BELONGS_TO_ANOTHER_PROJECT");
            throw new IllegalArgumentException(msg);
        }

        // Recurses depth-first, so the first saved folder found anywhere in the tree stops
        // construction.
        Folder[] kids = folder.getSubFolders();
        for (int i = 0; i < kids.length; ++i) {
            verifyIsNew(kids[i]);
        }
    }

    public void populate() {
        // Properties are fetched only once until discard or setPopulated clears the flag.
        if (!this.m_bPopulated)
            this.retrieveProperties();
    }

    protected void setPopulated(boolean bPopulated) {
        this.m_bPopulated = bPopulated;
    }

    public boolean isRefreshRequired() {
        // New projects have nothing on the server to refresh; unpopulated ones always need a
        // fetch; otherwise the cache decides.
        if (this.isNew())
            return false;
        if (!this.m_bPopulated)
            return true;
        return this.getCache().isRefreshRequired(this);
    }

    public void refresh() {
        // refreshCache runs only when isRefreshRequired reports true.
        if (this.isRefreshRequired())
            this.refreshCache();
    }

    public Project copy() {
        // SCOPE_DEFAULT includes the all-properties bit, so a plain copy populates first.
        return copy(Project.SCOPE_DEFAULT);
    }

    Project copy(int scope) {
        // A bitwise test: 3 & 2 and 2 & 2 are non-zero and populate, while 1 & 2 is zero and
        // copies only what is already cached.
        if ((scope & Project.SCOPE_ALLPROPERTIES) != 0)
            this.populate();

        // The copy starts from a null data record and gets its state from copyInto.
        Project result = new Project(this.getServer(), null);
        copyInto(result);
        return result;
    }

    @Override
    void copyInto(TypedResource result) {
        Project dupResult = (Project) result;
        // The inherited state is copied before the project fields.
        super.copyInto(dupResult);
        dupResult.m_bPopulated = this.m_bPopulated;
        dupResult.m_bDiscarded = this.m_bDiscarded;
        dupResult.m_description = this.m_description;
        dupResult.m_bUseMail = this.m_bUseMail;
        dupResult.m_bIsNew = this.m_bIsNew;
        dupResult.m_nCompaction = this.m_nCompaction;
        dupResult.m_nEncryption = this.m_nEncryption;
        dupResult.m_rootDirectory = this.m_rootDirectory;
        dupResult.m_nProjectType = this.m_nProjectType;
        // The folder tree and view collection are shared references, not copies.
        dupResult.m_folderTree = this.m_folderTree;
        dupResult.m_views = this.m_views;
        dupResult.m_settingsDirty = this.m_settingsDirty;
        // The unsaved-properties table gets a new Hashtable with the same keys and values, so
        // later edits on either project do not show in the other's table.
        if (this.m_unsavedNewProjectProperties != null) {
            dupResult.m_unsavedNewProjectProperties = new Hashtable();
            Object[] pids = this.m_unsavedNewProjectProperties.keySet().toArray();
            for (int i = 0; i < pids.length; ++i) {
                Object key = pids[i];
                Object value = this.m_unsavedNewProjectProperties.get(key);
                dupResult.m_unsavedNewProjectProperties.put(key, value);
            }
        }
		// Marks the result so its close does not close views shared with the source.
		dupResult.m_isCopy = true;
    }

    public boolean isEqualTo(Project other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Both sides are populated so the data comparison covers full property sets rather than
        // partial caches.
        this.populate();
        other.populate();
        // Unlike equals, which compares server and ID, this compares the property data itself.
        return this.getTypedResourceData().isEqualTo(other.getTypedResourceData());
    }

    /**
     * Gets the value of the given property on this Project.
     * @see TypedResource#getValue(Property)
     */
    @Override
    public Object getValue(Property property) throws NoSuchPropertyException {
        // A null property yields null rather than an exception.
        if (property == null) {
            return null;
        }
        Object result = getDefaultValue(property);
        // Object properties hold an Integer ID that transformTRV turns into the referenced object;
        // object-array properties hold an int[] converted by transform. Other properties return
        // getDefaultValue's result as it stands.
        if (property instanceof ObjectProperty) {
            ObjectProperty op = (ObjectProperty) property;
            result = transformTRV(op, this.getServer(), (Integer) result);
        } else if (property instanceof ObjectArrayProperty) {
            ObjectArrayProperty yarp = (ObjectArrayProperty) property;
            result = transform(yarp, this.getServer(), (int[]) result);
        }
        return result;
    }

    /**
     * Gets the value of the given property on this Project without fetching records.
     * @see TypedResource#getDefaultValue(Property)
     */
    @Override
    Object getDefaultValue(Property property) {
        // A null property yields null.
        if (property == null) {
            return null;
        }
        int pid = property.getID();
        Object result;
        TypedResource.TypedResource_Data newData = m_newData;
        // Staged edits win first; a new project without one falls back to the property's generic
        // default; otherwise the cached server data is read.
        if (newData != null && newData.hasValueForPid(pid)) {
            int index = newData.indexForPid(pid);
            Object value = newData.get(index);
            result = property.toValue(value);
        } else if (isNew()) {
            result = property.toValue(property.getGenericDefaultValue());
        } else {
            // After discard the cached data was emptied, so properties are fetched again before
            // reading.
            if (m_bDiscarded) {
                retrieveProperties(); // force a re-fetch
            }
            result = property.toValue(getCacheData().getByPid(pid));
        }
        return result;
    }

    /**
     * Sets the value of a given property on this Project
     * @see TypedResource#setValue(Property,Object)
     */
    @Override
    public Object setValue(Property property, Object value) throws NoSuchPropertyException, ClassCastException {
        // A null property throws IllegalArgumentException before anything is recorded.
        if (property == null) {
            throw new IllegalArgumentException();
        }
        String propertyName = property.getName();
        // While the project is new, names the create command does not carry are also recorded for
        // update to replay after creation; "UseKeywords" is recorded, "Name" is not, as
        // isSetOnProjectCreate lists it.
        if (m_bIsNew && !isSetOnProjectCreate(propertyName)) {
            m_unsavedNewProjectProperties.put(propertyName, value);
        }

		Object result;
		// The value is written to the cached data in every case, under a lock on the cached
		// object.
		synchronized (getCachedObject()) {
            result = super.setCachedValue(property, value);
        }
        return result;
    }

    /**
     * Set the value of the specified property on this project. This is the faster method of
     * setting a value on a TypedResource by propertyID instead of name.
     *
     * @param propertyID The ID of the property to set the value for.
     * @param value The new value of the property.
     */
    @Override
    Object setByPropertyID(int propertyID, Object value) throws NoSuchPropertyException, ClassCastException {
        PropertyCollection propertyCollection = getType().getProperties();
        // An unknown ID is reported through thrwNSPE with the type name and the ID.
        Property property = propertyCollection.find(propertyID);
        if (property == null) {
            new ProtocolException.CommandExceptionEx().thrwNSPE(getType().getName(), propertyID);
        }
        return setValue(property, value);
    }

    public boolean hasPermissions(PermissionCollection pc) {
        // A null collection is denied.
        if (pc == null)
            return false;

        // The check runs against the project's accessible view with this type's class ID and this
        // project's ID.
        return SecurityAccess.objectAccessTest(this.getServer(), this.getAccessibleView(), this.getType().getClassID(),
            this.getID(), pc.getPermissions());
    }

    public boolean hasPermissions(PermissionCollection pc, com.cylavan.Type itemType) {
        if (pc == null)
            return false;

        // Item-type permissions use the container-level test on the accessible view.
        return SecurityAccess.containerAccessTest(this.getServer(), this.getAccessibleView(),
            2, -1, itemType, pc.getPermissions());
    }

    public ACE[] getRights(com.cylavan.Type itemType) {
        // A null type, or a project with no accessible view, gives null rather than an empty
        // array.
        if (itemType == null)
            return null;

        View view = this.getAccessibleView();
        if (view == null)
            return null;

        // Passes true as the final flag; getCachedRights passes false and maps a null result to
        // ZERO_ACES.
        SecurityAccess.GetACLDetails d = SecurityAccess.getContainerLevelACL(this.getServer(), view,
            2, new int[] {
            -1 }, new ISecurableContainer[] { this }, itemType, true);

        return SecurityAccess.ACEManager.fromRaw(d.exists(-1), d.getAceManagers(-1), this);
    }

    ACE[] getCachedRights(com.cylavan.Type itemType) {
        // internal use only

        SecurityAccess.GetACLDetails d = SecurityAccess.getContainerLevelACL(this.getServer(), this.getAccessibleView(),
            2, new int[] {
            -1 }, new ISecurableContainer[] { this }, itemType, false);
        if (d == null)
            return SecurityAccess.ZERO_ACES;

        return SecurityAccess.ACEManager.fromRaw(d.exists(-1), d.getAceManagers(-1), this);
    }

    public void setRights(com.cylavan.Type itemType, ACE[] aces) {
        // A null type is ignored silently.
        if (itemType == null)
            return;

        SecurityAccess.setContainerLevelACL(this.getServer(), this.getAccessibleView(),
            2, -1, this, itemType, aces);
    }

    @Override
    public boolean equals(Object other) {
        // Identity first, then the server-and-ID comparison.
        if (this == other)
            return true;

        boolean result = false;
        if (other instanceof Project) {
            Project otherProj = (Project) other;

            // Repository IDs count only when both servers have one.
            boolean bbothhaveid = (this.getServer().hasRepositoryID() && otherProj.getServer().hasRepositoryID());

            // Same ID and either the same Server object or equal repository IDs; project 5 on two
            // Server objects with one repository ID is equal.
            result = ((this.getServer().equals(otherProj.getServer())) || (bbothhaveid && this.getServer()
                .getRepositoryID().equals(otherProj.getServer().getRepositoryID()))) && this.getID() == otherProj
                .getID();
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Multiplies the server hash by 37 and adds the ID; getID may read the ID property when
        // the stored ID is still temporary.
        return getServer().hashCode() * 37 + getID();
    }

    public void discard() {
        // ID and name are read before the cached object is dropped, then written back so the
        // project stays identifiable after discard.
        int iprojectID = getID();
        String projname = getName();
        // Both flags make the next property read fetch from the server again.
        this.m_bPopulated = false;
        this.m_bDiscarded = true;
        synchronized (getCachedObject()) {
            // Both the property record and the settings list for this ID are dropped from the
            // shared cache.
            this.getCache().discard(iprojectID);
            this.getCache().discardSettings(iprojectID);
            this.setCachedObject(null);
            // setID clears m_bIsNew for any ID other than -1, including temporary ones.
            this.setID(iprojectID);
            this.setNameNoPopulate(projname);
            // Staged edits and recorded new-project properties are thrown away with the cached
            // data.
            m_newData = null;
            this.m_unsavedNewProjectProperties.clear();
        }
    }

    public void update() {
        // ensureUpdateableForWorkflow runs before anything is sent.
        this.ensureUpdateableForWorkflow();
        if (this.isNew()) {
            // The server's project list is requested before the create command; its result is not
            // used here.
            this.getServer().getProjects();
            try {
                this.createProject();
            }
            catch (IOException e) {
                // An IOException from the create command becomes a command exception carrying its
                // message as both key and text.
                throw new ProtocolException.CommandExceptionEx().nwSDKRE(e.getMessage(), e.getMessage());
            }

            // Replays recorded properties through setValue; createProject has already cleared
            // m_bIsNew, so they are not recorded again, and updateProject sends them in a second
            // command.
            if (!m_unsavedNewProjectProperties.isEmpty()) {
                Object[] pids = m_unsavedNewProjectProperties.keySet().toArray();
                for (int i = 0; i < pids.length; ++i) {
                    String propertyName = (String) pids[i];
                    this.setValue(this.getType().getProperties().find(propertyName), this.m_unsavedNewProjectProperties
                        .get(propertyName));
                }
                this.updateProject();
                // The table is cleared only after updateProject returns, so a failed send leaves
                // the recorded values in place.
                this.m_unsavedNewProjectProperties.clear();
            }
            this.getCache().setIDsModified();
            // writeSettings looks records up by getID, which now returns the server ID because
            // createProject moved the temporary-ID settings onto it.
            if (this.m_settingsDirty) {
                this.getCache().writeSettings(this);
            }
            // The cache holds only what was sent; the next read fetches the values the server set.
            this.m_bDiscarded = true;
        } else {
            // Settings are written before the properties; the dirty flag is cleared here but not
            // in the new-project branch.
            if (this.m_settingsDirty) {
                this.getCache().writeSettings(this);
            }
            this.m_settingsDirty = false;
            this.updateProject();
        }

        // The current data becomes the cached object, staged edits are dropped and the folder tree
        // is released, since it was only needed to create the project.
        this.setCachedObject(this.getTypedResourceData());
        m_newData = null;
        this.m_folderTree = null;
        this.m_bIsNew = false;
        this.unbindWorkflow();
    }

    public void remove() {
        // The delete command runs on the accessible view's session; an exception from it stops
        // before any local state changes.
        Project_Cmd_Delete command = new Project_Cmd_Delete();
        Server server = this.getServer();
        command.execute(server.useConnection(), server.getSession().getID(),
            server.getViewSession(this.getAccessibleView()).getID(), 0);

        // Local state is updated only after the server accepted the delete: the deleted flag is
        // set and the server's cached project dropped.
        this.markDeleted();
        server.removeCachedProject(this);

        this.m_folderTree = null;
        // Marks the cached ID list as modified for the shared project cache.
        this.getCache().setIDsModified();
    }

    /**
     * Delete command with no body: push writes nothing and pop reads nothing, so only the session
     * IDs given to execute and the route identify the project.
     */
    private static final class Project_Cmd_Delete extends CommandMacro {
        public Project_Cmd_Delete() {
        }

        @Override
        public boolean isRetrySupported() {
            // Retry support follows the inherited rule for edit commands.
            return isRetrySupportedForEditCommand();
        }

        @Override
        public void push(Command cmd) throws IOException {
        }

        @Override
        public void pop(Command cmd) throws IOException {
        }

        private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0,
            10083, "PROJ_CMD_DELETE_PROJECT");

        @Override
        CommandRoute getCommandRoute() {
            return m_route;
        }
    }



    protected void markDeleted() {
        // Set by remove; isDeleted reads it.
        this.m_isDeleted = true;
    }

    void markDeleted(boolean bIsDeleted, boolean forceIt) {
        // Sets the flag to the given value; the marshaler uses this for projects built from Delete
        // events.
        this.m_isDeleted = bIsDeleted;
    }

    public boolean isDeleted() {
        return this.m_isDeleted;
    }

    /**
     * Returns a presentation of this Project suitable for printing.
     */
    @Override
    public String toString() {
        // Returns the name, which may read the property from the cache.
        return this.getName();
    }

    /**
     * Gets the default view in this project, which is the first of its views.
     * @return The default view of this project.
     */
    public View getDefaultView() {
        // The default view is the first element of getViews, so the collection's order decides
        // which view it is.
        View[] views = this.getViews();
        int n = views.length;
        // An empty view list is reported through Assert.internalError.
        if (n == 0) {
            Assert.internalError("Project.getDefaultView(), views.length=" + views.length);
        }
        return views[0];
    }

    public void setDefaultItemTypes(TypeCollection typeCollection) {
        // A null collection stores an empty array, which getDefaultItemTypes later reads as "all
        // item types".
        int[] classIDs = new int[0];
        if (typeCollection != null) {
            classIDs = new int[typeCollection.size()];

            for (int i = 0; i < classIDs.length; ++i) {
                // Each element's class ID is stored in collection order.
                classIDs[i] = ((com.cylavan.Type) typeCollection.get(i)).getClassID();
            }
        }
        this.setValue(this.getProperties().DEFAULT_TYPES, classIDs);
    }

    public TypeCollection getDefaultItemTypes() {
        int[] rawClassIDs = (int[]) this.getDefaultValue(this.getProperties().DEFAULT_TYPES);
        // An empty, missing or -1-led array means no explicit list: every server Item.Type except
        // Audit.Type is returned, so [-1] and [] both give all item types.
        if (rawClassIDs == null || rawClassIDs.length <= 0 || rawClassIDs[0] == -1) {
            Vector types = new Vector();
            Object[] rawAllTypes = this.getServer().getTypes().toArray();
            for (int i = 0; i < rawAllTypes.length; ++i) {
                com.cylavan.Type type = (com.cylavan.Type) rawAllTypes[i];
                if (type instanceof Item.Type && !(type instanceof Audit.Type)) {
                    types.addElement(type);
                }
            }
    
            com.cylavan.Type[] defaultTypes = (com.cylavan.Type[]) types.toArray(new com.cylavan.Type[0]);
    
            return new TypeCollection(defaultTypes);
        }

        // Otherwise each stored class ID is looked up in the server's types, keeping the stored
        // order; [12, 15] gives two types.
        com.cylavan.Type[] defaultTypes = new com.cylavan.Type[rawClassIDs.length];
        for (int i = 0; i < defaultTypes.length; ++i) {
            defaultTypes[i] = this.getServer().getTypes().find(rawClassIDs[i]);
        }
        return new TypeCollection(defaultTypes);
    }


    /**
     * Returns the ID of this Project.
     * @return The ID of this Project.
     */
    @Override
    public int getID() {
        // A temporary ID at or below -1 is replaced once the ID property reads above -1, and the
        // result is kept so later calls skip the property read.
        if (this.m_projectID <= -1) {
            int id = ((Integer) this.getValue(this.getProperties().ID)).intValue();
            if (id > -1) // -1 means that the project has not been created yet
            {
                this.m_projectID = id;
            }
        }

        return this.m_projectID;
    }
    
    public int getPresentationID() {
        // A present GLOBAL_ID with a value wins, truncated from Long to int; otherwise the
        // ordinary ID is used.
        if (getProperties().GLOBAL_ID != null) {
        	Long value = (Long) getValue(getProperties().GLOBAL_ID);
        	if (value != null) {
        		return value.intValue();
        	}
        }
        
        return getID();
    }

    /**
     * Gets the description of this Project.
     * @return The description of this Project.
     */
    public String getDescription() {
        return this.getStringValue(this.getProperties().DESCRIPTION);
    }

    public Project.Status getStatus() {
        // An empty value array converts as null, giving a null status.
        EnumeratedValue[] value = getEnumeratedValues(getProperties().STATUS);
        return Project.Status.fromValue(value.length == 0 ? null : value[0]);
    }

    /**
     * Sets the description of this Project.
     * @param description The new description.
     */
    public void setDescription(String description) {
        this.setValue(this.getProperties().DESCRIPTION, description);
    }

    public void setStatus(Project.Status status) {
        this.setValue(this.getProperties().STATUS, status);
    }

    /**
     * Gets whether keywords should be expanded on this Project.
     * @return whether keywords should be auto expanded.
     */
    public boolean getExpandKeywords() {
        // Only the integer 1 counts as true; 0 or any other value is false.
        return (getIntegerValue(this.getProperties().USE_KEYWORDS) == 1 ? true : false);
    }

    /**
     * Sets whether keywords should be expanded on this Project.
     * @param expand Whether keywords should be auto expanded.
     */
    public void setExpandKeywords(boolean expand) {
        // Stored as Integer 1 or 0.
        this.setValue(this.getProperties().USE_KEYWORDS, new Integer(expand ? 1 : 0));
    }

    /**
     * Returns whether a lock must be held to checkin an item of this project.
     *
     * @return Whether a lock must be held to checkin an item of this project.
     */
    public boolean isRequireLockForCheckin() {
        // Only 1 counts as true.
        return getIntegerValue(this.getProperties().REQUIRE_LOCK_FOR_CHECKIN) == 1;
    }
    
    public void setRequireLockForCheckin(boolean requireLockForCheckin) {
        // Stored as Integer 1 or 0.
        setValue(getProperties().REQUIRE_LOCK_FOR_CHECKIN, new Integer(requireLockForCheckin ? 1 : 0));
    }
    
    public boolean isForceCheckinReasonRequired() {
        // Only 1 counts as true.
        return getIntegerValue(this.getProperties().FORCE_CHECKIN_REASON) == 1;
    }
    
    public void setForceCheckinReasonRequired(boolean required) {
        setValue(getProperties().FORCE_CHECKIN_REASON, new Integer(required ? 1 : 0));
    }

    public Boolean getCreateCheckinChangePackage() {
        // Servers whose metadata lacks this property give null before any fetch.
        Project.Type.CanCreateCheckinChangePackageProperty createCheckinChangePackageProp = this.getProperties().CAN_CREATE_CHECKIN_CHANGE_PACKAGE;
        if (createCheckinChangePackageProp == null) {
            return null;
        }
        
        // Populates first so the value comes from a full fetch rather than a partial cache.
        this.populate();

        Integer rawCreateCheckinChangePackage = (Integer) this.getValue(createCheckinChangePackageProp);
        // Tri-state mapping: -1 is null, 0 is FALSE, and any other value such as 1 or 2 is TRUE.
        if (rawCreateCheckinChangePackage.intValue() == -1) {
            return null;
        }
        else if (rawCreateCheckinChangePackage.intValue() == 0) {
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }
    
    public void setCreateCheckinChangePackage(Boolean useChangePackage) {
        Integer rawUseChangePackage = null;
        // Inverse of the getter: null stores -1, FALSE stores 0, TRUE stores 1.
        if (useChangePackage == null) {
            rawUseChangePackage = Variant.toInteger(-1);
        }
        else if (useChangePackage.equals(Boolean.FALSE)) {
            rawUseChangePackage = Variant.toInteger(0);
        }
        else {
            rawUseChangePackage = Variant.toInteger(1);
        }

        this.setValue(this.getProperties().CAN_CREATE_CHECKIN_CHANGE_PACKAGE, rawUseChangePackage);
    }

    /**
     * Gets the methodology of this project.
     * @return the methodology of this project
     */
    public Methodology getMethodology() {
        EnumeratedValue[] value = getEnumeratedValues(getProperties().METHODOLOGY);
        // An empty value array gives a null methodology.
        return Project.Methodology.fromValue(value.length == 0 ? null : value[0]);
    }

    /**
     * Sets the methodology of this project.
     * @param methodology the desired methodology
     */
    public void setMethodology(Methodology methodology) {
        // Servers below release twelve five are rejected before the value is staged.
        getServer().getSupportedFeatures().verifyIsRelease125Server();
        setValue(getProperties().METHODOLOGY, methodology);
    }

    /**
     * Gets the date and time on which this Project was created.
     * @return The date and time on which this Project was created.
     */
    @Override
    public DateTime getCreatedTime() {
        return this.getDateTimeValue(this.getProperties().CREATED_TIME);
    }

    /**
     * Returns all the filters in this Project that apply to the given type.
     */
    public Filter[] getFilters(com.cylavan.Type type) {
        if (type == null) {
            // A null type gives an empty array.
            return new Filter[0];
        }
        Filter[] filters = type.getFilters();

        // Get all the filter IDs for this type and then see if they are in this
        // project
        Hashtable filterTable = new Hashtable();
        // Keeps filters that list this project's ID; keying by filter ID collapses duplicates.
        for (int i = 0; i < filters.length; i++) {
            Project[] projects = filters[i].getProjects();
            for (int j = 0; j < projects.length; j++) {
                if (projects[j].getID() == this.getID()) {
                    filterTable.put(new Integer(filters[i].getID()), filters[i]);
                }
            }
        }

        Object[] filterIds = filterTable.keySet().toArray();
        Vector filterVector = new Vector();

        for (int i = 0; i < filterIds.length; i++) {
            Filter filter = null;
            int filterId = ((Integer) filterIds[i]).intValue();

            // Each candidate is confirmed through the type itself, and IDs the type no longer has
            // are dropped; order follows the Hashtable key set.
            if (type.hasFilter(filterId)) {
                filter = type.getFilter(filterId);
            }
            if (filter != null) {
                filterVector.add(filter);
            }
        }
        return (Filter[]) filterVector.toArray(new Filter[filterVector.size()]);
    }

    /**
     * Returns all the queries in this Project that apply to the given type.
     * @param type The type of the query.
     * @return Returns all the Queries in this Project that apply to the given type.
     */
    public Query[] getQueries(com.cylavan.Type type) {
        if (type == null) {
            return new Query[0];
        }
        // Same selection as getFilters, over the type's queries.
        Query[] queries = type.getQueries();

        // Get all the query IDs for this type and then see if they are in this
        // project
        Hashtable queryTable = new Hashtable();
        for (int i = 0; i < queries.length; i++) {
            Project[] projects = queries[i].getProjects();
            for (int j = 0; j < projects.length; j++) {
                if (projects[j].getID() == this.getID()) {
                    queryTable.put(new Integer(queries[i].getID()), queries[i]);
                }
            }
        }
        Object[] queryIds = queryTable.keySet().toArray();
        Vector queryVector = new Vector();

        for (int i = 0; i < queryIds.length; i++) {
            Query query = null;
            int queryId = ((Integer) queryIds[i]).intValue();

            // IDs the type no longer has are dropped.
            if (type.hasQuery(queryId)) {
                query = type.getQuery(queryId);
            }
            if (query != null) {
                queryVector.add(query);
            }
        }
        return (Query[]) queryVector.toArray(new Query[queryVector.size()]);
    }

    /**
     * Returns the User that created this Project.
     * @return The User that created this Project.
     */
    @Override
    public User getCreatedBy() {
        // Populates first so the creator value comes from a full fetch.
        this.populate();
        return (User) this.getValue(this.getProperties().CREATED_BY);
    }

    /**
     * Returns the Server of this Project.
     * @return The Server of this Project.
     */
    @Override
    public Server getServer() {
        // The server comes from the project's type, not from the cached data.
        return this.m_type.getServer();
    }

    /**
     * Returns the file extensions to search when searching for keywords in files.
     * @return The file extensions to search when searching for keywords in files.
     */
    public String getKeywordExpansionFileExtensions() {
        return this.getStringValue(this.getProperties().KEYWORD_FILE_EXTENSIONS);
    }

    /**
     * Sets the file extensions to search when searching for keywords in files.
     * @param extensions The file extensions to search when searching for keywords in files.
     */
    public void setKeywordExpansionFileExtensions(String extensions) {
        this.setValue(this.getProperties().KEYWORD_FILE_EXTENSIONS, extensions);
    }

    /**
     * Determines whether this project uses mail.
     * @return <code>true</code> if mail is used, <code>false</code> otherwise.
     */
    public boolean isMailUsed() {
        // Only the integer 1 counts as true.
        return (getIntegerValue(this.getProperties().MAIL) == 1 ? true : false);
    }

    /**
     * Returns the name of this Project.
     * @return The name of this Project.
     */
    public String getName() {
        return this.getStringValue(this.getProperties().NAME);
    }

    /**
     * Sets the name of this Project.
     * @param name The name of this Project.
     */
    public void setName(String name) {
        this.setValue(this.getProperties().NAME, name);
    }

    /**
     * Used only for servers without release twelve zero features; each of these accessors looks
     * its property up by internal name on every call.
     */
    private String getAlternateChangeRequestEditorPath() {
        return this.getStringValue(this.getProperties().find("AltCREditorPath"));
    }

    private void setAlternateChangeRequestEditorPath(String path) {
        this.setStringValue(this.getProperties().find("AltCREditorPath"), path);
    }

    private String getAlternateFileEditorPath() {
        return this.getStringValue(this.getProperties().find("AltFileEditorPath"));
    }

    private void setAlternateFileEditorPath(String path) {
        this.setStringValue(this.getProperties().find("AltFileEditorPath"), path);
    }

    private String getAlternateRequirementEditorPath() {
        return this.getStringValue(this.getProperties().find("AltReqEditorPath"));
    }

    private void setAlternateRequirementEditorPath(String path) {
        this.setStringValue(this.getProperties().find("AltReqEditorPath"), path);
    }

    private String getAlternateTaskEditorPath() {
        return this.getStringValue(this.getProperties().find("AltTaskEditorPath"));
    }

    private void setAlternateTaskEditorPath(String path) {
        this.setStringValue(this.getProperties().find("AltTaskEditorPath"), path);
    }

    private String getAlternateTopicEditorPath() {
        return this.getStringValue(this.getProperties().find("AltTopicEditorPath"));
    }

    private void setAlternateTopicEditorPath(String path) {
        this.setStringValue(this.getProperties().find("AltTopicEditorPath"), path);
    }

    /**
     * Returns whether the alternate requirement editor is used by default for this project.
     */
    private boolean isAlternateRequirementEditorDisplayed() {
        return this.getBooleanValue(this.getProperties().find("DisplayAltReqEditor"));
    }

    /**
     * Sets whether the alternate requirement editor is used by default for this project.
     */
    private void setAlternateRequirementEditorDisplayed(boolean use) {
        this.setBooleanValue(this.getProperties().find("DisplayAltReqEditor"), use);
    }

    /**
     * Returns whether the alternate change request editor is used by default for this project.
     */
    private boolean isAlternateChangeRequestEditorDisplayed() {
        return this.getBooleanValue(this.getProperties().find("DisplayAltCREditor"));
    }

    /**
     * Sets whether the alternate change request editor is used by default for this project.
     */
    private void setAlternateChangeRequestEditorDisplayed(boolean use) {
        this.setBooleanValue(this.getProperties().find("DisplayAltCREditor"), use);
    }

    /**
     * Returns whether the alternate file editor is used by default for this project.
     */
    private boolean isAlternateFileEditorDisplayed() {
        return this.getBooleanValue(this.getProperties().find("DisplayAltFileEditor"));
    }

    /**
     * Sets whether the alternate file editor is used by default for this project.
     */
    private void setAlternateFileEditorDisplayed(boolean use) {
        this.setBooleanValue(this.getProperties().find("DisplayAltFileEditor"), use);
    }

    /**
     * Returns whether the alternate task editor is used by default for this project.
     */
    private boolean isAlternateTaskEditorDisplayed() {
        return this.getBooleanValue(this.getProperties().find("DisplayAltTaskEditor"));
    }

    /**
     * Sets whether the alternate task editor is used by default for this project.
     */
    private void setAlternateTaskEditorDisplayed(boolean use) {
        this.setBooleanValue(this.getProperties().find("DisplayAltTaskEditor"), use);
    }

    /**
     * Returns whether the alternate topic editor is used by default for this project.
     */
    private boolean isAlternateTopicEditorDisplayed() {
        return this.getBooleanValue(this.getProperties().find("DisplayAltTopicEditor"));
    }

    /**
     * Sets whether the alternate topic editor is used by default for this project.
     */
    private void setAlternateTopicEditorDisplayed(boolean use) {
        this.setBooleanValue(this.getProperties().find("DisplayAltTopicEditor"), use);
    }

    public Server.EncryptionAlgorithm getEncryptionAlgorithm() {
        EnumeratedValue[] value = getEnumeratedValues(getProperties().ENCRYPTION_ALGORITHM);
        // Assumes at least one value; an empty array throws ArrayIndexOutOfBoundsException.
        return Server.EncryptionAlgorithm.fromID(value[0].getCode());
    }

    public void setEncryptionAlgorithm(Server.EncryptionAlgorithm encryptionAlgorithm) {
    	// Stored as the algorithm's Integer ID.
    	this.setValue(this.getProperties().ENCRYPTION_ALGORITHM, new Integer(encryptionAlgorithm.getID()));
    }

    public String getGUID() {
        return getStringValue(getProperties().GUID);
    }

    public void setGUID(String guid) {
        setStringValue(this.getProperties().GUID, guid);
    }

    // process item settings used by servers older than release 12.0

    private boolean isChangeRequestInProgressALegalProcessState() {
        // Each legacy flag is read or written by internal name on every call.
        return this.getBooleanValue(this.getProperties().find("ProcessShowCRInProgress"));
    }

    private void setChangeRequestInProgressAsLegalProcessState(boolean bLegal) {
        this.setBooleanValue(this.getProperties().find("ProcessShowCRInProgress"), bLegal);
    }

    /**
     * Returns whether or not change request is one of the possible types of process items.
     * @return true if change request is one of the possible types of process items.
     */
    private boolean isChangeRequestALegalProcessItem() {
        return this.getBooleanValue(this.getProperties().find("ProcessSelectCR"));
    }

    /**
     * Sets whether or not change request is one of the possible types of process items.
     * @param bLegal Whether or not change request is one of the possible types of process
     * items.
     */
    private void setChangeRequestAsLegalProcessItem(boolean bLegal) {
        this.setBooleanValue(this.getProperties().find("ProcessSelectCR"), bLegal);
    }

    private boolean isRequirementALegalProcessItem() {
        return this.getBooleanValue(this.getProperties().find("ProcessSelectRequirement"));
    }

    private void setTaskAsLegalProcessItem(boolean bLegal) {
        this.setBooleanValue(this.getProperties().find("ProcessSelectTask"), bLegal);
    }

    private boolean isTaskALegalProcessItem() {
        return this.getBooleanValue(this.getProperties().find("ProcessSelectTask"));
    }

    private void setRequirementAsLegalProcessItem(boolean bLegal) {
        this.setBooleanValue(this.getProperties().find("ProcessSelectRequirement"), bLegal);
    }

    private boolean isChangeRequestOpenALegalProcessState() {
        return this.getBooleanValue(this.getProperties().find("ProcessShowCROpen"));
    }

    private void setChangeRequestOpenAsLegalProcessState(boolean bLegal) {
        this.setBooleanValue(this.getProperties().find("ProcessShowCROpen"), bLegal);
    }

    private boolean isRequirementApprovedALegalProcessState() {
        return this.getBooleanValue(this.getProperties().find("ProcessShowReqApproved"));
    }

    private void setRequirementApprovedAsLegalProcessState(boolean bLegal) {
        this.setBooleanValue(this.getProperties().find("ProcessShowReqApproved"), bLegal);
    }

    private boolean isTaskInProgressALegalProcessState() {
        return this.getBooleanValue(this.getProperties().find("ProcessShowTaskInProgress"));
    }

    private void setTaskInProgressAsLegalProcessState(boolean bLegal) {
        this.setBooleanValue(this.getProperties().find("ProcessShowTaskInProgress"), bLegal);
    }

    private boolean isTaskReadyALegalProcessState() {
        return this.getBooleanValue(this.getProperties().find("ProcessShowTaskReady"));
    }

    private void setTaskReadyAsLegalProcessState(boolean bLegal) {
        this.setBooleanValue(this.getProperties().find("ProcessShowTaskReady"), bLegal);
    }

    /**
     * Returns all the views defined for this project.
     * @return All the views defined for this project.
     * @see #getAccessibleViews()
     */
    public View[] getViews() {
        // View properties are ensured before any view is built. Servers with release twelve five
        // features fill the collection through populate, older ones through populateViews; the
        // array is a snapshot of the references at call time.
        this.getServer().getTypes().VIEW.ensureProperties();
        View_CacheRefCollection viewCollection = this.getViewCollection();
        if (this.getServer().getSupportedFeatures().supportsReleaseTwelveFiveFeatures()) {
            viewCollection.populate();
        } else {
            viewCollection.populateViews();
        }
        Vector views = viewCollection.getRefs();
        View[] results = new View[views.size()];
        views.toArray(results);
        return results;
    }
    
    /**
     * Same population as getViews, but returns the collection's raw getRefsEx array.
     */
    Object[] getViewsEx() {
        this.getServer().getTypes().VIEW.ensureProperties();
        View_CacheRefCollection viewCollection = this.getViewCollection();
        if (this.getServer().getSupportedFeatures().supportsReleaseTwelveFiveFeatures()) {
            viewCollection.populate();
        }
        else {
            viewCollection.populateViews();
        }
        return viewCollection.getRefsEx();
    }

    public boolean isRefreshViewsRequired() {
        // Creates the view collection if needed before asking it.
        this.getServer().getTypes().VIEW.ensureProperties();
        return (this.getViewCollection().isRefreshRequired());
    }


    /**
     * Returns all the views in the project to which the logged on user has access.
     * @see #getViews()
     */
    public View[] getAccessibleViews() {
        // Keeps views whose access-check ID is not -1, in getViews order.
        View[] views = this.getViews();
        Vector accessibleViews = new Vector();
        int n = views.length;
        for (int i = 0; i < n; i++) {
            View view = views[i];

            if (view.getIdForAccessCheck() != -1) {
                accessibleViews.addElement(view);
            }
        }

        views = (View[]) accessibleViews.toArray(new View[accessibleViews.size()]);
        return views;
    }

    /**
     * Refreshes from the Server all the views defined for this project.
     */
    public void refreshViews() {
        this.getServer().getTypes().VIEW.ensureProperties();
        // The false flag distinguishes this from refreshAllViewsInBulk, which passes true.
        this.getViewCollection().refresh(false);
    }

    /**
     * Refreshes from the Server all the views of this project together with all their properties.
     */
    public void refreshAllViews() {
        // Delegates to the bulk refresh, which passes true to the collection.
        this.refreshAllViewsInBulk();
    }

    void refreshAllViewsInBulk() {
        this.getServer().getTypes().VIEW.ensureProperties();
        this.getViewCollection().refresh(true);
    }

    /**
     * Discards all the cached views defined for this project.
     */
    public void discardViews() {
        // With no collection there is nothing cached; returning here avoids creating one just to
        // discard it.
        if (this.m_views == null) {
            return;
        }

        this.getServer().getTypes().VIEW.ensureProperties();
        this.getViewCollection().discard();
    }

    void cacheNewView(View view) {
        // Adds a view to the collection, creating the collection if needed.
        this.getViewCollection().addView(view);
    }

    void removeCachedView(View view) {
        this.getViewCollection().removeView(view);
    }

    protected View[] refreshAndCopyViews() {
        // Refreshes first, then replaces each array element with views[i].copy(1), so callers get
        // copies rather than the cached views.
        this.refreshViews();
        View[] views = this.getViews();
        for (int i = 0; i < views.length; ++i) {
            views[i] = views[i].copy(1);
        }
        return views;
    }

    public View findView(int viewID) {
        // Matches by ID in getViews order; null when no view has it.
        View[] views = this.getViews();
        for (int i = 0; i < views.length; ++i) {
            View view = views[i];
            if (viewID == view.getID()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Finds a view by name. A name containing '/' or ':' is taken as a path of view
     * names starting at a root view.
     */
    public View findView(String name) {
        if (name == null) {
            // A null name goes to Assert.nullArgument.
            Assert.nullArgument("String");
        }
        // A '/' anywhere makes the name a slash path, checked before ':', so "A/B:C" splits on '/'
        // into "A" and "B:C".
        if (name.indexOf("/") != -1) {
            return this.findViewFromHierarchy(this, name, SLASH_DELIM);
        }
        if (name.indexOf(":") != -1) {
            return this.findViewFromHierarchy(this, name, COLON_DELIM);
        }
        // Plain names match exactly against every view, first match wins.
        View[] views = this.getViews();
        for (int i = 0; i < views.length; ++i) {
            View view = views[i];
            if (name.equals(view.getName())) {
                return view;
            }
        }
        return null;
    }

    private View findViewFromHierarchy(Project project, String path, char delim) {
        View view = null;
        // A path made only of delimiters such as "/" splits into no parts and gives null.
        String[] names = this.splitHierarchy(path, delim);
        if (names.length == 0) {
            return null;
        }
        View[] views = project.getViews();
        for (int i = 0; i < views.length; ++i) {
            // The first part must name a root view.
            if (names[0].equals(views[i].getName()) && views[i].isRoot()) {
                view = views[i];
                break;
            }
        }
        if (view == null) {
            return null;
        }
        // Each later part must name a direct derived view of the previous match:
        // "Main/Release/Fix" finds root Main, its derived Release, then Release's derived Fix. Any
        // missing step gives null.
        for (int i = 1; i < names.length; ++i) {
            View[] derivedViews = view.getDerivedViews();
            boolean bFound = false;
            for (int j = 0; j < derivedViews.length; ++j) {
                if (derivedViews[j].getName().equals(names[i])) {
                    view = derivedViews[j];
                    bFound = true;
                    break;
                }
            }
            if (!bFound) {
                return null;
            }
        }
        return view;
    }

    private String[] splitHierarchy(String path, char delim) {
        // Always trims ends, so leading and trailing delimiters yield no empty part.
        return this.splitImpl(path, delim, true);
    }

    // with trimEnds set, a leading or trailing delimiter yields no empty part
    private String[] splitImpl(String text, char delim, boolean trimEnds) {
        // For "a//b/" the parts are "a", "" and "b": an inner double delimiter yields an empty
        // part, the trailing one does not. With trimEnds false the buffer starts non-null, so "/a"
        // gives "" and "a".
        Vector parts = new Vector();
        int length = text.length();
        StringBuffer buffer = trimEnds ? null : new StringBuffer();
        for (int i = 0; i < length; ++i) {
            char c = text.charAt(i);
            if (c != delim) {
                // With trimEnds, the buffer is created lazily, so a leading delimiter finds it
                // null and adds nothing.
                if (buffer == null) {
                    buffer = new StringBuffer();
                }
                buffer.append(c);
            } else {
                if (buffer != null) {
                    parts.addElement(buffer.toString());
                }
                // At the last character with trimEnds, the buffer becomes null so the check after
                // the loop adds no empty trailing part.
                buffer = trimEnds && i == length - 1 ? null : new StringBuffer();
            }
        }
        if (buffer != null) {
            parts.addElement(buffer.toString());
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    public ACE[] getRights() {
        // A project with no accessible view gives null.
        View view = this.getAccessibleView();
        if (view == null)
            return null;

        // Passes true as the final flag; getCachedRights passes false and maps a null result to
        // ZERO_ACES.
        SecurityAccess.GetACLDetails d = SecurityAccess.getContainerACL(this.getServer(), view,
            2, new int[] {
            -1 }, true);

        return SecurityAccess.ACEManager.fromRaw(d.exists(-1), d.getAceManagers(-1), this);
    }

    ACE[] getCachedRights() {
        // internal use only

        SecurityAccess.GetACLDetails d = SecurityAccess.getContainerACL(this.getServer(), this.getAccessibleView(),
            2, new int[] {
            -1 }, false);
        if (d == null)
            return SecurityAccess.ZERO_ACES;

        return SecurityAccess.ACEManager.fromRaw(d.exists(-1), d.getAceManagers(-1), this);
    }

    public void setRights(ACE[] aces) {
        // Applies the given entries to the project container through the accessible view.
        SecurityAccess.setContainerACL(this.getServer(), this.getAccessibleView(),
            2, -1, aces);
    }

    public void addProjectListener(ProjectListener listener) {
        // Null listeners are ignored.
        if (listener == null) {
            return;
        }
        // Registered on the server-wide marshaler with this project, so the listener only receives
        // events for this project's ID.
        this.getProjectEventMarshaler().addListener(listener, this);
    }

    public void removeProjectListener(ProjectListener listener) {
        if (listener == null) {
            return;
        }
        // Removal matches both the listener and this project's current ID.
        ProjectEvent_Marshaler em = this.getProjectEventMarshaler();
        if (em != null) {
            em.removeListener(listener, this);
        }
    }

    ProjectEvent_Marshaler getProjectEventMarshaler() {
        return this.getServer().getProjectEventMarshaler();
    }

    /**
     * Null listeners are ignored.
     */
    public void addViewListener(ViewListener listener) {
        if (listener == null) {
            return;
        }
        // Registered on this project's own view marshaler with no specific view.
        this.getViewEventMarshaler().addListener(listener, null);
    }

    public void removeViewListener(ViewListener listener) {
        if (listener == null) {
            return;
        }
        View.ViewEvent_Marshaler em = this.getViewEventMarshaler();
        if (em != null) {
            em.removeListener(listener, null);
        }
    }

    View.ViewEvent_Marshaler getViewEventMarshaler() {
        // Double-checked creation on this project's lock: only one marshaler is built even when
        // threads race, and the volatile field publishes it.
        if (this.m_viewEventMarshaler == null) {
            synchronized (this) {
                if (this.m_viewEventMarshaler == null) {
                    this.m_viewEventMarshaler = new View.ViewEvent_Marshaler(this);
                }
            }
        }

        return this.m_viewEventMarshaler;
    }

    Project(Server server, TypedResource.TypedResource_Data data) {
        // Used by the cache's newCacheRef to wrap existing data; initialize gives a temporary ID
        // until getID reads the data's own ID.
        super(getType(server), data);
        this.initialize();
        this.m_cache = server.getServerCacheManager().getProjectCache(server);
    }

    /**
     * Creates a project with the given name and ID.
     */
    Project(Server server, String name, int id) {
        super(getType(server), newData(server));
        this.initialize();

        // setID with any ID other than -1 clears the new flag; the name is written without
        // triggering a property fetch.
        this.setID(id);
        this.setNameNoPopulate(name);
        this.m_cache = server.getServerCacheManager().getProjectCache(server);
    }

    private View getAccessibleView() {
        // prefer default view
        if (this.getDefaultView().getIdForAccessCheck() != -1)
        {
            return this.getDefaultView();
        }

        // Otherwise the server is asked for a fresh view list, which may give null.
        return this.findAccessibleView();
    }

    protected int getViewSessionID() {
        Server server = this.getServer();
        // First tries cached accessible views that already have a session on the server.
        Object[] views = this.getViewCollection().getRefs().toArray();
        for (int i = 0; i < views.length; ++i) {
            View view = (View) views[i];

            if (view.getIdForAccessCheck() != -1) {
                if (server.hasViewSession(view, view.getID())) {
                    return server.getViewSession(view, false).getID();
                }
            }
        }

        // Otherwise asks the server for an accessible view, refreshing it first when the server
        // has no session for it.
        View view = this.findAccessibleView();
        if (view != null) {
            if (!server.hasViewSession(view, view.getID()))
            {
                view.refresh();
            }

            return server.getViewSession(view, false).getID();
        }

        // 0 means no accessible view was found.
        return 0;
    } // getViewSessionID()

    View_CacheRefCollection getViewCollection() {
        // View properties are ensured before the collection is created.
        if (this.m_views == null) {
            this.getServer().getTypes().VIEW.ensureProperties();
            this.m_views = new View_CacheRefCollection(this);
        }
        return this.m_views;
    }

    boolean isViewCollectionPopulated() {
        // False when no collection exists yet.
        return (this.m_views != null && this.m_views.isPopulated());
    }

    private View findAccessibleView() {
        this.getServer().getTypes().VIEW.ensureProperties();

        // A separate collection filled by the get-views command leaves the project's cached
        // collection untouched.
        View_CacheRefCollection views = new View_CacheRefCollection(this);
        View_CacheRefCollection.Project_Cmd_GetViews.execute(this.getServer(), this, views);
        Object[] objs = views.getRefs().toArray();

        View view = null;
        for (int i = 0; i < objs.length; ++i) {
            view = (View) objs[i];

            // The first view that passes the access check wins.
            if (view.getIdForAccessCheck() != -1)
                return view;
        }

        return null;
    }

    private boolean isSetOnProjectCreate(String _name) {
        // Compared ignoring case, so "mail" counts; these are the fields the create command sends
        // itself, so setValue does not record them for replay.
        return _name.equalsIgnoreCase("Name") || _name.equalsIgnoreCase("Description")
            || _name.equalsIgnoreCase("Compaction") || _name.equalsIgnoreCase("Encryption")
            || _name.equalsIgnoreCase("Mail") || _name.equalsIgnoreCase("ProjectType");
    }

    private void updateProject() {
        // The cached data is marked dirty and the stored ID reset so the next getID reads the ID
        // property again.
        this.getCacheData().setDirty(true);
        this.m_projectID = -1;

        // Sends every property that has a value, then commits the staged data into the cache.
        Project_Cmd_SetProperties.execute(this.getServer(), this, this.getAccessibleView());
        this.completeUpdate();
    }

    /**
     * Set-properties command bound to a project and view; the type's property list is captured
     * when the command is built.
     */
    private static final class Project_Cmd_SetProperties extends CmdMacroProjectSpecificCommand {
        public static void execute(Server _server, Project _project, View _view) {
            new Project_Cmd_SetProperties(_server, _project, _view).execute();
        }

        public Project_Cmd_SetProperties(Server _server, Project _project, View _view) {
            super(_server, _view);
            this.m_project = _project;
            this.typeProps = (Property[]) this.m_project.getType().getProperties().toArray(new Property[0]);
        }

        @Override
        public boolean isRetrySupported() {
            // Unlike create and delete, this command always allows retry.
            return true;
        }

        @Override
        public void push(Command commandOutput) throws IOException {
            // write only the properties that have a value
            Vector propertyForWrite = new Vector();
            for (int i = 0; i < this.typeProps.length; i++) {
                // Only properties the project has a value for are written, so unset properties are
                // not sent.
                if (this.m_project.hasValue(this.typeProps[i].getName())) {
                    propertyForWrite.addElement(this.typeProps[i]);
                }
            }
            Property[] writeProps = (Property[]) propertyForWrite.toArray(new Property[propertyForWrite.size()]);
            (new TypedResource_Marshaler()).writeItem(commandOutput, this.m_project, writeProps);
        }

        @Override
        public void pop(Command commandInput) throws IOException {
        }

        @Override
        CommandRoute getCommandRoute() {
            return m_route;
        }

        private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0,
            10086, "PROJ_CMD_SET_PROJECT_PROPERTIES");

        private Project m_project;
        private Property[] typeProps;

    } // Project_Cmd_SetProperties


    private void createProject() throws IOException {
        // The temporary ID is captured first because swapSettings needs it after the ID changes.
        int oldProjectID = this.m_projectID;
        Integer projectID;

        // The create command receives the project fields plus the folder tree, which it flattens
        // in its constructor.
        Project_Cmd_Create createCmd = new Project_Cmd_Create(getServer().getSession().getID(),
                this.getName(), // projectName
                -1, // viewID
                ViewConfiguration.createTip(),
                this.getDescription(), // description
                this.m_nCompaction, // compaction
                this.m_nEncryption, // encryption
                this.isMailUsed(), // bUseMail
                this.m_rootDirectory, // rootDirectory
                this.m_nProjectType, // projectType
                this.m_folderTree); // folderTree

        createCmd.execute(getServer().useConnection(), this.getServer().getSession().getID(), -1, 0);
        projectID = createCmd.getProjectID();

        // The server's ID goes into the staged data before completeUpdate commits it, so the
        // cached record carries it.
        getNewData().putByName("ID", projectID);
        this.completeUpdate();

        // The project is registered with the server under its new ID.
        this.getServer().cacheNewProject(this, projectID.intValue());

        // Cleared here so update's later replay through setValue does not record the values again.
        m_bIsNew = false;

        this.getViews(); // populate views for fixup method

        // Attaches the local folders to the server's root folder, then moves settings from the
        // temporary ID to the server ID.
        this.fixupFoldersAndView();
        this.getCache().swapSettings(oldProjectID, projectID.intValue());
    }

    /**
     * Create command. Its constructor flattens the folder tree depth-first in pre-order: root "P"
     * with children "a" (which has child "x") and "b" gives names P, a, x, b and child counts 2,
     * 1, 0, 0.
     */
    private static final class Project_Cmd_Create extends CommandMacro {
        public int getProjectID() {
            return this.m_ID;
        }

        public Project_Cmd_Create(GUID clientID,
        String projectName, int viewID, ViewConfiguration config, String description, int compaction, int encryption,
            boolean bUseMail, String rootDirectory, int projectType, Folder folderTree) throws IOException {
            this.m_ClientID = clientID;
            this.m_ProjectName = projectName;
            this.m_nViewID = viewID;
            this.m_Config = config;
            this.m_Description = description;
            this.m_nCompaction = compaction;
            this.m_nEncryption = encryption;
            this.m_bUseMail = bUseMail;
            this.m_RootDirectory = rootDirectory;
            this.m_nProjectType = projectType;

            this.m_FolderTree = folderTree;
            this.m_folderNames = new Vector();
            this.m_childCounts = new Vector();
            this.getNamesAndCounts(this.m_FolderTree, this.m_folderNames, this.m_childCounts);
            // Each visit adds one entry to both lists, keeping them the same length.
            if (this.m_folderNames.size() != this.m_childCounts.size())
                Assert.internalError("Project_Cmd_Create.push(), folderNames.size()=" + this.m_folderNames.size()
                        + ", childCounts.size()=" + this.m_childCounts.size());
        }

        @Override
        public boolean isRetrySupported() {
            // Retry support follows the inherited rule for edit commands.
            return isRetrySupportedForEditCommand();
        }

        @Override
        public void push(Command commandOutput) throws IOException {
            // The write order is the layout of the command and must match what the server reads,
            // including the constant true and the two empty strings.
            commandOutput.writeGUID(this.m_ClientID);
            commandOutput.writeString(this.m_ProjectName);
            commandOutput.writeInt(this.m_nViewID);
            this.m_Config.writeGuts(commandOutput);
            commandOutput.writeBoolean(true);
            commandOutput.writeString(this.m_Description);
            commandOutput.writeInt(this.m_nCompaction);
            commandOutput.writeInt(this.m_nEncryption);
            commandOutput.writeBoolean(this.m_bUseMail);
            commandOutput.writeString(this.m_RootDirectory);
            commandOutput.writeInt(this.m_nProjectType);
            commandOutput.writeString("");
            commandOutput.writeString("");

            // Folder names and child counts go out as two length-prefixed lists in pre-order.
            String[] folderNames = (String[]) this.m_folderNames.toArray(new String[0]);
            commandOutput.writeInt(folderNames.length);
            for (int i = 0; i < folderNames.length; ++i)
                commandOutput.writeString(folderNames[i]);

            Integer[] childCounts = (Integer[]) this.m_childCounts.toArray(new Integer[0]);
            commandOutput.writeInt(childCounts.length);
            for (int i = 0; i < childCounts.length; ++i)
                commandOutput.writeInt(childCounts[i].intValue());
        }

        @Override
        public void pop(Command commandInput) throws IOException {
            // The reply is read in full: an int, a GUID array, the new project ID and a final int;
            // only the ID is kept.
            commandInput.readInt();
            commandInput.readGUIDArray();
            this.m_ID = commandInput.readInt();
            commandInput.readInt();
        }

        private void getNamesAndCounts(Folder folder, Vector folderNames, Vector childCounts) throws IOException {
            // Pre-order: a folder is recorded before its subfolders.
            folderNames.addElement(folder.getName());
            childCounts.addElement(new Integer(folder.getSubFolderCount()));

            Folder[] kids = folder.getSubFolders();
            for (int i = 0; i < kids.length; i++)
                this.getNamesAndCounts(kids[i], folderNames, childCounts);
        }

        @Override
        CommandRoute getCommandRoute() {
            return m_route;
        }

        private static final CommandRoute m_route = new CommandRoute(1073741824, 0,
            1011, "SRVR_CMD_PROJECT_LOGIN");

        GUID m_ClientID;
        String m_ProjectName;
        int m_nViewID;
        ViewConfiguration m_Config;
        String m_Description;
        int m_nCompaction = 0;
        int m_nEncryption = 0;
        boolean m_bUseMail;
        String m_RootDirectory;
        int m_nProjectType = 0;
        Folder m_FolderTree;
        Vector m_folderNames, m_childCounts;
        int m_ID;

    } // Project_Cmd_Create

    private void completeUpdate() {
        // The staged data becomes the clean cached object and replaces the record in the shared
        // cache.
        TypedResource.TypedResource_Data newData = this.getNewData();
        m_newData = null;
        newData.setDirty(false);
        this.setCachedObject(newData);
        this.getCache().set(newData);
    }

    // Use the server-created folders and set up the default view
    private void fixupFoldersAndView() {
        // pull in server root folder from default view
        View defaultView = this.getDefaultView();
        // With no server root folder there is nothing to attach the local tree to.
        Folder serverRoot = defaultView.getRootFolder();
        if (serverRoot == null)
            return;

        // Local folders get the item IDs of the server folders before the local tree replaces the
        // default view's root.
        this.copyVMIDs(serverRoot, this.m_folderTree); // matches local folders
                                                        // to server vm ids
        defaultView.setRootFolder(this.m_folderTree);

        // Every local folder is bound to the default view, then the view's folder members and the
        // server root are populated.
        this.setViewInFolders(defaultView, this.m_folderTree);
        defaultView.getViewMembers(getServer().getTypes().FOLDER).getCache().populate();
        serverRoot.populate();

        // set root directory
        serverRoot.setDefaultPathFragment(this.m_rootDirectory);
    } // fixupFoldersAndView()

    // Put View into folders
    private void setViewInFolders(View view, Folder folder) {
        // Recursive over the whole tree.
        folder.setView(view);

        Folder[] kids = folder.getSubFolders();
        for (int i = 0; i < kids.length; ++i) {
            this.setViewInFolders(view, kids[i]);
        }
    }

    // Put server VMIDs into appropriate folders
    private void copyVMIDs(Folder fromParent, Folder toParent) {
        // Each local folder gets the item ID of the server folder at the same position, matched by
        // name.
        toParent.setVMID(fromParent.getItemID());
        Folder[] fromKids = fromParent.getSubFolders();
        Folder[] toKids = toParent.getSubFolders();

        // A server leaf whose local twin still has children is reported through
        // Assert.internalError.
        if (fromKids.length == 0) {
            if (toKids.length != 0)
                Assert.internalError("Project.copyVMIDs(), toKids.length=" + toKids.length);

            return;
        }

        // Capacity 100 with load factor 0.1 gives a rehash threshold of 10 entries before the
        // table grows.
        Hashtable children = new Hashtable(100, 0.1f);
        Folder fromChild = null;
        Folder toChild = null;
        // Children are matched by name, so the order of the two child lists does not matter; local
        // children without a server counterpart are not visited.
        for (int i = 0; i < toKids.length; ++i) {
            toChild = toKids[i];
            children.put(toChild.getName(), toChild);
        }

        for (int i = 0; i < fromKids.length; ++i) {
            fromChild = fromKids[i];
            toChild = (Folder) children.get(fromChild.getName());
            // A server child with no local folder of the same name is reported through
            // Assert.internalError.
            if (toChild == null)
                Assert.internalError("Project.copyVMIDs(), toChild=null");
            this.copyVMIDs(fromChild, toChild);
        }
    }

    private void refreshCache() {
        // This project alone goes in a Repository with all properties requested, so fetch can map
        // IDs back to this object.
        Vector projects = new Vector();
        projects.addElement(this);
        Project_Cache.Repository projRepos = new Project_Cache.Repository(projects, true);
        this.getCache().refresh(projRepos, projects);
        this.m_bPopulated = true;
    } // refreshCache()

    private synchronized void retrieveProperties() {
        // synchronized is re-entrant, so a nested call from the same thread during a refresh
        // reaches this flag and returns at once.
        if (!this.m_bRetrievingProperties) {
            try {
                this.m_bRetrievingProperties = true;

                // Only projects with a server ID that are not new are fetched; otherwise the data
                // is taken as loaded by hand.
                if (this.getID() != -1 && !m_bIsNew) {
                    this.refreshCache();
                    this.m_bDiscarded = false;
                } // Otherwise assume that property data was loaded in manually
            }
            finally {
                // Cleared in finally so a failing refresh does not block later fetches.
                this.m_bRetrievingProperties = false;
            }
        }
    } // retrieveProperties()

    protected void setID(int _pID) {
        // The ID goes straight into the cached data, not through setValue.
        this.getCacheData().putByName("ID", new Integer(_pID));

        // Any ID other than -1 clears the new flag, including temporary negative ones.
        if (_pID != -1)
            this.m_bIsNew = false;
    }

    private void setNameNoPopulate(String name) {
        // Writes the name straight into the cached data, bypassing setValue and the recorded
        // new-project properties.
        this.getCacheData().putByName("Name", name);
    }

    private void setMailUsed(boolean bUseMail) {
        // Stored as Integer 1 or 0.
        this.setValue(this.getProperties().MAIL, new Integer(bUseMail ? 1 : 0));
    }

    private Project_Cache getCache() {
        return this.m_cache;
    }

    private Vector getSettings() {
        // Returns the cache's own list for this ID, so setters that add records change the cached
        // settings directly.
        return this.getCache().getSettings(this.getServer(), this.getID());
    }

    private Settings getProcessSupportSettings(Item.Type type) {
        Settings[] settings = (Settings[]) this.getSettings().toArray(new Settings[0]);
        for (int i = 0; i < settings.length; ++i) {
            // Matches the item type's ID and the process-support code.
            if (settings[i].m_typeID == type.getID()
                && settings[i].m_settingsCode == eSettings_ProcessSupport) {
                return settings[i];
            }
        }
        return null;
    }

    private Settings getSpecificProperties(Property property) {
        Settings[] settings = (Settings[]) this.getSettings().toArray(new Settings[0]);
        for (int i = 0; i < settings.length; ++i) {
            // Matches the property's type ID, the property ID and the component-specific code.
            if (settings[i].m_typeID == property.getType().getID() && settings[i].m_propertyID == property.getID()
                && settings[i].m_settingsCode == eSettings_ComponentSpecific) {
                return settings[i];
            }
        }
        return null;
    }

    private Settings getTaskStoryStatusMapSettings() {
        Settings[] settings = (Settings[]) this.getSettings().toArray(new Settings[0]);
        for (int i = 0; i < settings.length; ++i) {
            // The first task-story status record wins.
            if (settings[i].m_settingsCode == eSettings_TaskStoryStatusMap) {
                return settings[i];
            }
        }
        return null;
    }

    private Settings getRequirementTypeUdaGroupingMap(Requirement.RequirementType valueKey) {
        Settings[] settings = (Settings[]) this.getSettings().toArray(new Settings[0]);
        for (int i = 0; i < settings.length; ++i) {
            // Matches the grouping code, the requirement type's code as pivot, its parent
            // property's ID and that property's type class ID.
            if (settings[i].m_settingsCode == eSettings_RequirementTypeUdaGroupingMap
                && valueKey.getCode() == settings[i].m_pivotID
                && valueKey.getParentProperty().getID() == settings[i].m_propertyID
                && valueKey.getParentProperty().getType().getClassID() == settings[i].m_typeID) {
                return settings[i];
            }
        }
        return null;
    }

    private Settings getStoredSpecificProperties(EnumeratedValue valueKey) {
        Settings[] settings = (Settings[]) this.getSettings().toArray(new Settings[0]);
        for (int i = 0; i < settings.length; ++i) {
            // Matches the story-pivot code, the value's code as pivot, its parent property's ID
            // and that property's type class ID.
            if (settings[i].m_settingsCode == eSettings_StoryPivot
                && valueKey.getCode() == settings[i].m_pivotID
                && valueKey.getParentProperty().getID() == settings[i].m_propertyID
                && valueKey.getParentProperty().getType().getClassID() == settings[i].m_typeID) {
                return settings[i];
            }
        }
        return null;
    }

    /**
     * Gets the potential parent container of this Project, always null as Project is the
     * top level container.
     * @return null
     */
    public ISecurableContainer getParentContainer() {
        return null;
    }

    private static com.cylavan.Type getType(Server server) {
        // Every Project uses the server's PROJECT type.
        return server.getTypes().PROJECT;
    }

    private static TypedResource.TypedResource_Data newData(Server server) {
        com.cylavan.Type type = getType(server);
        // Properties are ensured so the type's metadata exists before the data record is built
        // from it.
        type.ensureProperties();

        return new TypedResource.TypedResource_Data(type.getTypeData());
    }

    private void initialize() {
		// Every constructor runs this first, so each project starts with fresh tables and flags.
		this.m_isCopy = false;
        this.m_bPopulated = false;
        this.m_bDiscarded = false;
        this.m_settingsDirty = false;

        this.m_description = EMPTY_STRING;

        this.m_bUseMail = false;
        this.m_bIsNew = false;
        this.m_isDeleted = false;
        this.m_nCompaction = 0;
        this.m_nEncryption = 0;
        this.m_rootDirectory = EMPTY_STRING;
        this.m_nProjectType = 0;
        this.m_unsavedNewProjectProperties = new Hashtable();
        this.m_bRetrievingProperties = false;
        this.m_rolledBackViews = new Hashtable();
        this.m_recycleBins = new Hashtable();
        // Decrements the shared counter and takes the new value as this project's temporary ID.
        synchronized (gProjectID) {
            gProjectID = new Integer(gProjectID.intValue() - 1);
            this.m_projectID = gProjectID.intValue();
        }
    }

    void setWorkflow(com.cylavan.Type type, Workflow workflow) {
        // Stored in the shared cache per project ID and type ID.
        this.getCache().setWorkflow(this, (ViewMember.Type) type, workflow);
    }

    Workflow getWorkflow(ViewMember.Type type) {
        Workflow workflow = this.getCache().getWorkflow(this, type);
        // Falls back to the type's own workflow when none is set for this project.
        return workflow == null ? type.getWorkflow() : workflow;
    }

    PropertyCollection getDisplayableProperties(com.cylavan.Type type) {
        PropertyCollection pc = this.getCache().getDisplayableProperties(this, type);
        // Falls back to the type's own displayable properties.
        return pc == null ? type.getDisplayableProperties() : pc;
    }

    void setDisplayableProperties(com.cylavan.Type type, PropertyCollection pc) {
        this.getCache().setDisplayableProperties(this, type, pc);
    }

    public boolean isProcessItemRequired() {
        // Read and written as a boolean property.
        return this.getBooleanValue(this.getProperties().IS_PROCESS_ITEM_REQUIRED);
    }

    public void setProcessItemRequired(boolean required) {
        this.setBooleanValue(this.getProperties().IS_PROCESS_ITEM_REQUIRED, required);
    }

    // one project settings record as stored on the server
    private static final class Settings {
        /**
         * m_codes depends on m_settingsCode: status codes for codes 0 and 1, the task-status map
         * for 2, property IDs for 3 and grouping codes for 4; m_editor is read only from
         * process-support records here.
         */
        int m_projectID;
        int m_typeID;
        int m_propertyID;
        int m_pivotID;
        int m_settingsCode;
        int[] m_codes = new int[0];
        String m_editor = "";

        Settings() {
            // Records that are not pivoted keep -1, which is still written when the server
            // supports release fourteen zero features.
            this.m_pivotID = -1;
        }
    }

    public EnumeratedValue[] getAllowedStates(EnumeratedProperty property) {
        // A null property, a server without release twelve five features or a missing record each
        // give an empty array.
        if (property == null) {
            return new EnumeratedValue[0];
        }
        if (!this.getServer().getSupportedFeatures().supportsReleaseTwelveFiveFeatures()) {
            return new EnumeratedValue[0];
        }
        Settings settings = this.getSpecificProperties(property);
        if (settings == null) {
            return new EnumeratedValue[0];
        }
        int[] codes = settings.m_codes;
        EnumeratedValue[] values = new EnumeratedValue[codes.length];
        for (int i = 0; i < values.length; ++i) {
            // Each stored code becomes the property's value with that code.
            values[i] = property.findValue(codes[i]);
        }
        return values;
    }

    public void setAllowedState(EnumeratedValue stateValue, boolean allow) {
        // Servers below release twelve five are rejected before any change.
        this.getServer().getSupportedFeatures().verifyIsRelease125Server();
        if (stateValue == null) {
            return;
        }
        Settings settings = this.getSpecificProperties(stateValue.getParentProperty());
        // A missing record is created and added to the cached list before editing.
        if (settings == null) {
            settings = new Settings();
            settings.m_projectID = this.getID();
            settings.m_propertyID = stateValue.getParentProperty().getID();
            settings.m_typeID = stateValue.getParentProperty().getType().getID();
            settings.m_settingsCode = eSettings_ComponentSpecific;
            this.getSettings().add(settings);
        }
        // The code set is rebuilt through a Hashtable, so duplicates collapse and order follows
        // the table: codes [3, 5] with 7 allowed give {3, 5, 7}, and disallowing 5 gives {3}.
        Hashtable codeTable = new Hashtable();
        for (int i = 0; i < settings.m_codes.length; ++i) {
            codeTable.put(new Integer(settings.m_codes[i]), Boolean.TRUE);
        }
        if (allow) {
            codeTable.put(new Integer(stateValue.getCode()), Boolean.TRUE);
        } else {
            codeTable.remove(new Integer(stateValue.getCode()));
        }
        settings.m_codes = new int[codeTable.size()];
        Integer[] codes = (Integer[]) codeTable.keySet().toArray(new Integer[codeTable.size()]);
        for (int i = 0; i < codes.length; ++i) {
            settings.m_codes[i] = codes[i].intValue();
        }
        this.setSettingsDirty();
    }

    // task status codes are stored as: not started, completed, then the in progress ones
    public boolean hasSavedStatus(Story.Status storyStatus) {
        // NOT_STARTED and COMPLETED count as saved when their slot is not -1; other story statuses
        // count when codes follow the first two slots. Codes [-1, 9] report COMPLETED saved but
        // neither NOT_STARTED nor in progress.
        if (storyStatus != null && this.getServer().getSupportedFeatures().supportsReleaseThirteenZeroFeatures()) {
            Settings settings = this.getTaskStoryStatusMapSettings();
            if (settings != null && settings.m_codes.length != 0) {
                if (Story.Status.NOT_STARTED.equals(storyStatus)) {
                    return settings.m_codes[0] != -1;
                }
                if (Story.Status.COMPLETED.equals(storyStatus)) {
                    return settings.m_codes[1] != -1;
                }
                return settings.m_codes.length > 2;
            }
            return false;
        }
        return false;
    }

    /**
     * Codes [-1, 9, 4, 6] give PENDING for NOT_STARTED, the status with code 9 for COMPLETED and
     * statuses 4 and 6 for any other story status; codes whose lookup gives null are skipped.
     */
    public Task.Status[] getStatus(Story.Status storyStatus) {
        if (storyStatus != null && this.getServer().getSupportedFeatures().supportsReleaseThirteenZeroFeatures()) {
            Settings settings = this.getTaskStoryStatusMapSettings();
            // The fixed defaults after this block are returned when no record exists or it holds
            // fewer than two codes. Inside it, a -1 in slot 0 or 1 maps to PENDING or FINISHED.
            if (settings != null && settings.m_codes.length >= 2) {
                int[] codes = settings.m_codes;
                Vector statuses = new Vector();
                Task.Type.PropertyCollection taskProperties = (Task.Type.PropertyCollection) this.getServer()
                    .getTypes().TASK.getProperties();
                if (Story.Status.NOT_STARTED.equals(storyStatus)) {
                    Task.Status taskStatus;
                    if (codes[0] == -1) {
                        taskStatus = Task.Status.PENDING;
                    } else {
                        taskStatus = Task.Status.fromValue(taskProperties.STATUS.findValue(codes[0]));
                    }
                    if (taskStatus != null) {
                        statuses.add(taskStatus);
                    }
                } else if (Story.Status.COMPLETED.equals(storyStatus)) {
                    Task.Status taskStatus;
                    if (codes[1] == -1) {
                        taskStatus = Task.Status.FINISHED;
                    } else {
                        taskStatus = Task.Status.fromValue(taskProperties.STATUS.findValue(codes[1]));
                    }
                    if (taskStatus != null) {
                        statuses.add(taskStatus);
                    }
                } else if (codes.length < 3) {
                    statuses.add(Task.Status.IN_PROGRESS);
                } else {
                    for (int i = 2; i < codes.length; ++i) {
                        Task.Status taskStatus = Task.Status.fromValue(taskProperties.STATUS.findValue(codes[i]));
                        if (taskStatus != null) {
                            statuses.add(taskStatus);
                        }
                    }
                }
                return (Task.Status[]) statuses.toArray(new Task.Status[0]);
            }
            if (Story.Status.NOT_STARTED.equals(storyStatus)) {
                return new Task.Status[] { Task.Status.PENDING };
            }
            if (Story.Status.COMPLETED.equals(storyStatus)) {
                return new Task.Status[] { Task.Status.FINISHED };
            }
            return new Task.Status[] { Task.Status.IN_PROGRESS };
        }
        // Null story statuses and servers without release thirteen zero features give an empty
        // array.
        return new Task.Status[0];
    }

    public void setStatus(Story.Status storyStatus, Task.Status[] statusSet) {
        // Servers below release thirteen are rejected before any change; null or empty input
        // changes nothing.
        this.getServer().getSupportedFeatures().verifyIsRelease130Server();
        if (storyStatus == null || statusSet == null || statusSet.length == 0) {
            return;
        }
        Task.Type.PropertyCollection taskProperties = (Task.Type.PropertyCollection) this.getServer()
            .getTypes().TASK.getProperties();
        Settings settings = this.getTaskStoryStatusMapSettings();
        // A new record starts as [-1, -1], meaning neither fixed slot is set.
        if (settings == null) {
            settings = new Settings();
            settings.m_projectID = this.getID();
            settings.m_propertyID = taskProperties.STATUS.getID();
            settings.m_typeID = taskProperties.getType().getID();
            settings.m_settingsCode = eSettings_TaskStoryStatusMap;
            settings.m_codes = new int[2];
            settings.m_codes[1] = -1;
            settings.m_codes[0] = -1;
            this.getSettings().add(settings);
        }
        this.setSettingsDirty();
        // NOT_STARTED and COMPLETED store only statusSet[0]'s code in slot 0 or 1.
        if (Story.Status.NOT_STARTED.equals(storyStatus)) {
            settings.m_codes[0] = statusSet[0].getCode();
        } else if (Story.Status.COMPLETED.equals(storyStatus)) {
            settings.m_codes[1] = statusSet[0].getCode();
        } else {
            // Any other story status keeps the two fixed slots and replaces everything after them:
            // from [-1, 9, 2] with codes 4 and 6 the result is [-1, 9, 4, 6].
            Vector codes = new Vector();
            codes.add(new Integer(settings.m_codes[0]));
            codes.add(new Integer(settings.m_codes[1]));
            for (int i = 0; i < statusSet.length; ++i) {
                codes.add(new Integer(statusSet[i].getCode()));
            }
            settings.m_codes = new int[codes.size()];
            for (int i = 0; i < settings.m_codes.length; ++i) {
                settings.m_codes[i] = ((Integer) codes.get(i)).intValue();
            }
        }
    }

    public EnumeratedValue[] getUDAGroupings(Requirement.RequirementType type) {
        // Only servers with release fourteen zero features and a non-null type return groupings.
        if (type != null && this.getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures()) {
            Vector groupings = new Vector();
            Settings settings = this.getRequirementTypeUdaGroupingMap(type);
            Requirement.Type.UDAGroupingProperty groupingProperty = (Requirement.Type.UDAGroupingProperty) this
                .getServer().getTypes().REQUIREMENT.getProperties().find("UDAGrouping");
            if (settings != null) {
                for (int i = 0; i < settings.m_codes.length; ++i) {
                    // Stored codes are looked up on the "UDAGrouping" property; codes without a
                    // value are skipped.
                    EnumeratedValue value = groupingProperty.findValue(settings.m_codes[i]);
                    if (value != null) {
                        groupings.add(value);
                    }
                }
            }
            return (EnumeratedValue[]) groupings.toArray(new EnumeratedValue[0]);
        }
        return new EnumeratedValue[0];
    }

    public void setUDAGroupings(Requirement.RequirementType type, EnumeratedValue[] groups) {
        // Servers below release fourteen are rejected before any change; a null type or array
        // changes nothing.
        this.getServer().getSupportedFeatures().verifyIsRelease140Server();
        if (type == null || groups == null) {
            return;
        }
        Requirement.Type.PropertyCollection requirementProperties = (Requirement.Type.PropertyCollection) this
            .getServer().getTypes().REQUIREMENT.getProperties();
        Settings settings = this.getRequirementTypeUdaGroupingMap(type);
        if (settings == null) {
            settings = new Settings();
            settings.m_projectID = this.getID();
            settings.m_propertyID = type.getParentProperty().getID();
            settings.m_typeID = requirementProperties.getType().getID();
            settings.m_settingsCode = eSettings_RequirementTypeUdaGroupingMap;
            settings.m_pivotID = type.getCode();
            this.getSettings().add(settings);
        }
        // The code array is replaced in full, keeping the order of the given groups.
        settings.m_codes = new int[groups.length];
        for (int i = 0; i < groups.length; ++i) {
            // Each group must come from a property of the same class as UDA_GROUPING; otherwise
            // IllegalArgumentException names the group's property.
            if (requirementProperties.UDA_GROUPING.getClassID() != groups[i].getParentProperty().getClassID()) {
                throw new IllegalArgumentException(groups[i].getParentProperty().getName());
            }
            settings.m_codes[i] = groups[i].getCode();
        }
        this.setSettingsDirty();
    }

    public PropertyCollection getVisibleProperties(EnumeratedValue value) {
        PropertyCollection result = new PropertyCollection();
        // Only servers with release fourteen zero features and a non-null value read a stored
        // list; every path returns a read-only collection.
        if (value != null && this.getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures()) {
            Settings settings = this.getStoredSpecificProperties(value);
            if (settings != null) {
                PropertyCollection typeProperties = value.getParentProperty().getType().getProperties();
                for (int i = 0; i < settings.m_codes.length; ++i) {
                    // Stored property IDs are resolved on the value's parent type, and IDs it does
                    // not know are skipped.
                    Property property = typeProperties.find(settings.m_codes[i]);
                    if (property != null) {
                        result.add(property, false);
                    }
                }
            }
            result.setReadOnly(true);
            return result;
        }
        result.setReadOnly(true);
        return result;
    }

    public void setVisibleProperties(EnumeratedValue value, PropertyCollection pc) {
        // Servers below release fourteen are rejected; a null value or collection changes nothing.
        this.getServer().getSupportedFeatures().verifyIsRelease140Server();
        if (value == null || pc == null) {
            return;
        }
        Settings settings = this.getStoredSpecificProperties(value);
        if (settings == null) {
            settings = new Settings();
            settings.m_projectID = this.getID();
            settings.m_propertyID = value.getParentProperty().getID();
            settings.m_typeID = value.getParentProperty().getType().getID();
            settings.m_settingsCode = eSettings_StoryPivot;
            settings.m_pivotID = value.getCode();
            this.getSettings().add(settings);
        }
        // Property IDs are stored in the collection's order, replacing any earlier list.
        settings.m_codes = new int[pc.size()];
        Property[] properties = (Property[]) pc.toArray(new Property[0]);
        for (int i = 0; i < properties.length; ++i) {
            settings.m_codes[i] = properties[i].getID();
        }
        this.setSettingsDirty();
    }

    public String getAlternateEditorPath(Item.Type type) {
        // A null type gives the empty string constant.
        if (type == null) {
            return EMPTY_STRING;
        }
        // Servers with release twelve zero features keep the path in the type's process-support
        // record; with no record the result is the empty string constant.
        if (this.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
            Settings settings = this.getProcessSupportSettings(type);
            return settings == null ? EMPTY_STRING : settings.m_editor;
        }
        // Older servers use per-type legacy properties; a path counts only while its display flag
        // is set.
        if (type instanceof File.Type && this.isAlternateFileEditorDisplayed()) {
            return this.getAlternateFileEditorPath();
        }
        if (type instanceof ChangeRequest.Type && this.isAlternateChangeRequestEditorDisplayed()) {
            return this.getAlternateChangeRequestEditorPath();
        }
        if (type instanceof Requirement.Type && this.isAlternateRequirementEditorDisplayed()) {
            return this.getAlternateRequirementEditorPath();
        }
        if (type instanceof Task.Type && this.isAlternateTaskEditorDisplayed()) {
            return this.getAlternateTaskEditorPath();
        }
        if (type instanceof Topic.Type && this.isAlternateTopicEditorDisplayed()) {
            return this.getAlternateTopicEditorPath();
        }
        return EMPTY_STRING;
    }

    public void setAlternateEditorPath(Item.Type type, String path) {
        // An unchanged path returns early, so nothing is marked dirty; a null path never equals
        // the stored one and continues.
        if (type == null || this.getAlternateEditorPath(type).equals(path)) {
            return;
        }
        if (this.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
            Settings settings = this.getProcessSupportSettings(type);
            if (settings == null) {
                settings = new Settings();
                settings.m_projectID = this.getID();
                settings.m_typeID = type.getID();
                // The process-support record created here has property ID -1.
                settings.m_propertyID = -1;
                settings.m_settingsCode = eSettings_ProcessSupport;
                this.getSettings().add(settings);
            }
            // A null path is stored as the empty string constant.
            if (path == null) {
                path = EMPTY_STRING;
            }
            settings.m_editor = path;
            this.setSettingsDirty();
            return;
        }
        // On older servers the display flag is true only for a non-empty path; each type check
        // below is a separate if.
        boolean bDisplayed = path != null && path.length() > 0;
        if (type instanceof File.Type) {
            this.setAlternateFileEditorPath(path);
            this.setAlternateFileEditorDisplayed(bDisplayed);
        }
        if (type instanceof ChangeRequest.Type) {
            this.setAlternateChangeRequestEditorPath(path);
            this.setAlternateChangeRequestEditorDisplayed(bDisplayed);
        }
        if (type instanceof Requirement.Type) {
            this.setAlternateRequirementEditorPath(path);
            this.setAlternateRequirementEditorDisplayed(bDisplayed);
        }
        if (type instanceof Task.Type) {
            this.setAlternateTaskEditorPath(path);
            this.setAlternateTaskEditorDisplayed(bDisplayed);
        }
        if (type instanceof Topic.Type) {
            this.setAlternateTopicEditorPath(path);
            this.setAlternateTopicEditorDisplayed(bDisplayed);
        }
    }

    public Item.Type[] getProcessItemTypes() {
        // On servers with release twelve zero features a type counts when its process-support
        // record holds at least one code.
        if (this.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
            Settings[] settings = (Settings[]) this.getSettings().toArray(new Settings[0]);
            Vector types = new Vector();
            for (int i = 0; i < settings.length; ++i) {
                if (settings[i].m_settingsCode == eSettings_ProcessSupport && settings[i].m_codes.length > 0) {
                    types.add((Item.Type) this.getServer().getTypes().find(settings[i].m_typeID));
                }
            }
            return (Item.Type[]) types.toArray(new Item.Type[0]);
        }
        // Older servers test legacy flags for change requests, requirements and tasks, skipping
        // types the server lacks.
        Vector types = new Vector();
        TypeCollection allTypes = this.getServer().getTypes();
        if (allTypes.CHANGE_REQUEST != null && this.isChangeRequestALegalProcessItem()) {
            types.add(allTypes.CHANGE_REQUEST);
        }
        if (allTypes.REQUIREMENT != null && this.isRequirementALegalProcessItem()) {
            types.add(allTypes.REQUIREMENT);
        }
        if (allTypes.TASK != null && this.isTaskALegalProcessItem()) {
            types.add(allTypes.TASK);
        }
        return (Item.Type[]) types.toArray(new Item.Type[types.size()]);
    }

    public EnumeratedValue[] getActiveProcessItemStates(Item.Type type) {
        // A null type gives an empty array.
        if (type == null) {
            return new EnumeratedValue[0];
        }
        Vector states = new Vector();
        if (this.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
            // With release twelve zero features, stored codes are resolved through the type's
            // status property, skipping unknown codes.
            Settings settings = this.getProcessSupportSettings(type);
            if (settings == null || settings.m_codes.length == 0) {
                return new EnumeratedValue[0];
            }
            EnumeratedProperty statusProperty = type.getStatusProperty();
            for (int i = 0; i < settings.m_codes.length; ++i) {
                EnumeratedValue value = statusProperty.findValue(settings.m_codes[i]);
                if (value != null) {
                    states.add(value);
                }
            }
        } else if (type instanceof ChangeRequest.Type) {
            ChangeRequest.Type.PropertyCollection crProperties = (ChangeRequest.Type.PropertyCollection) type
                .getProperties();
            // Older servers list the flagged states; when the item type is allowed but no state is
            // flagged, every status value counts.
            if (this.isChangeRequestInProgressALegalProcessState()) {
                int code = ChangeRequest.Status.IN_PROGRESS.getCode();
                states.add(crProperties.STATUS.findValue(code));
            }
            if (this.isChangeRequestOpenALegalProcessState()) {
                int code = ChangeRequest.Status.OPEN.getCode();
                // Looks the OPEN value up on the same status property as the in-progress branch
                // above.
                states.add(((ChangeRequest.Type.PropertyCollection) type.getProperties()).STATUS.findValue(code));
            }
            if (this.isChangeRequestALegalProcessItem() && states.size() == 0) {
                EnumeratedValue[] values = ((ChangeRequest.Type.PropertyCollection) type.getProperties()).STATUS
                    .getValues();
                for (int i = 0; i < values.length; ++i) {
                    states.add(values[i]);
                }
            }
        } else if (type instanceof Requirement.Type) {
            if (this.isRequirementApprovedALegalProcessState()) {
                int code = Requirement.Status.APPROVED.getCode();
                states.add(((Requirement.Type.PropertyCollection) type.getProperties()).STATUS.findValue(code));
            }
            if (this.isRequirementALegalProcessItem() && states.size() == 0) {
                EnumeratedValue[] values = ((Requirement.Type.PropertyCollection) type.getProperties()).STATUS
                    .getValues();
                for (int i = 0; i < values.length; ++i) {
                    states.add(values[i]);
                }
            }
        } else if (type instanceof Task.Type) {
            if (this.isTaskInProgressALegalProcessState()) {
                int code = Task.Status.IN_PROGRESS.getCode();
                states.add(((Task.Type.PropertyCollection) type.getProperties()).STATUS.findValue(code));
            }
            if (this.isTaskReadyALegalProcessState()) {
                int code = Task.Status.READY_TO_START.getCode();
                states.add(((Task.Type.PropertyCollection) type.getProperties()).STATUS.findValue(code));
            }
            if (this.isTaskALegalProcessItem() && states.size() == 0) {
                EnumeratedValue[] values = ((Task.Type.PropertyCollection) type.getProperties()).STATUS.getValues();
                for (int i = 0; i < values.length; ++i) {
                    states.add(values[i]);
                }
            }
        }
        return (EnumeratedValue[]) states.toArray(new EnumeratedValue[states.size()]);
    }

    private void setSettingsDirty() {
        this.m_settingsDirty = true;
    }

    public void setActiveProcessItemStateEnabled(EnumeratedValue value, boolean enabled) {
        // Values without a parent property throw the active-state exception at the end; non-item
        // types return silently.
        if (value != null && value.getParentProperty() != null) {
            com.cylavan.Type type = value.getParentProperty().getType();
            if (type != null && type instanceof Item.Type) {
                if (this.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                    EnumeratedProperty statusProperty = ((Item.Type) type).getStatusProperty();
                    // On servers with release twelve zero features the value must belong to the
                    // type's status property.
                    if (!value.getParentProperty().equals(statusProperty)) {
                        throw new ProtocolException.CommandExceptionEx()
                            .nwSDKRE("ILLEGAL_PROJECT_PROCESS_ITEM_OPEN_STATES_FMT",
                                Res.formatKey("ILLEGAL_PROJECT_PROCESS_ITEM_OPEN_STATES_FMT",
                                    new Object[] { value.getDisplayName() }));
                    }
                    Settings settings = this.getProcessSupportSettings((Item.Type) type);
                    // Disabling a state with no record changes nothing.
                    if (!enabled && settings == null) {
                        return;
                    }
                    if (settings == null) {
                        settings = new Settings();
                        settings.m_projectID = this.getID();
                        settings.m_typeID = type.getID();
                        settings.m_propertyID = statusProperty.getID();
                        settings.m_settingsCode = eSettings_ProcessSupport;
                        this.getSettings().add(settings);
                    }
                    this.setSettingsDirty();
                    // Codes are rebuilt through a Hashtable as in setAllowedState, so duplicates
                    // collapse and order follows the table.
                    Hashtable codeTable = new Hashtable();
                    for (int i = 0; i < settings.m_codes.length; ++i) {
                        codeTable.put(new Integer(settings.m_codes[i]), Boolean.TRUE);
                    }
                    if (enabled) {
                        codeTable.put(new Integer(value.getCode()), Boolean.TRUE);
                    } else {
                        codeTable.remove(new Integer(value.getCode()));
                    }
                    settings.m_codes = new int[codeTable.size()];
                    Integer[] codes = (Integer[]) codeTable.keySet().toArray(new Integer[codeTable.size()]);
                    for (int i = 0; i < codes.length; ++i) {
                        settings.m_codes[i] = codes[i].intValue();
                    }
                } else {
                    // Older servers set per-state flags for recognised codes and always set the
                    // item-type flag to the same value, so disabling any state also clears the
                    // type flag.
                    if (type instanceof ChangeRequest.Type) {
                        if (value.getCode() == ChangeRequest.Status.IN_PROGRESS.getCode()) {
                            this.setChangeRequestInProgressAsLegalProcessState(enabled);
                        } else if (value.getCode() == ChangeRequest.Status.OPEN.getCode()) {
                            this.setChangeRequestOpenAsLegalProcessState(enabled);
                        }
                        this.setChangeRequestAsLegalProcessItem(enabled);
                    }
                    if (type instanceof Task.Type) {
                        if (value.getCode() == Task.Status.IN_PROGRESS.getCode()) {
                            this.setTaskInProgressAsLegalProcessState(enabled);
                        } else if (value.getCode() == Task.Status.READY_TO_START.getCode()) {
                            this.setTaskReadyAsLegalProcessState(enabled);
                        }
                        this.setTaskAsLegalProcessItem(enabled);
                    }
                    if (type instanceof Requirement.Type) {
                        if (value.getCode() == Requirement.Status.APPROVED.getCode()) {
                            this.setRequirementApprovedAsLegalProcessState(enabled);
                        }
                        this.setRequirementAsLegalProcessItem(enabled);
                    }
                }
            }
            return;
        }
        throw new ProtocolException.CommandExceptionEx()
            .nwSDKRE("ILLEGAL_PROJECT_PROCESS_ITEM_ACTIVE_STATE",
                Res.getString("ILLEGAL_PROJECT_PROCESS_ITEM_ACTIVE_STATE"));
    }

    public boolean isProcessItemTypeEnabled(Item.Type type) {
        // Compares type IDs against getProcessItemTypes; a null type is false.
        if (type != null) {
            Item.Type[] types = this.getProcessItemTypes();
            for (int i = 0; i < types.length; ++i) {
                if (types[i].getID() == type.getID()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isActiveProcessItemStateEnabled(EnumeratedValue value) {
        // Only values whose parent type is an item type can match; comparison uses the value's
        // equals.
        if (value != null && value.getParentProperty() != null
            && value.getParentProperty().getType() instanceof Item.Type) {
            EnumeratedValue[] states = this.getActiveProcessItemStates((Item.Type) value.getParentProperty()
                .getType());
            for (int i = 0; i < states.length; ++i) {
                if (states[i].equals(value)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public boolean getMarkUnlockedWorkingFilesReadOnly() {
        // Read and written as a boolean property.
        return this.getBooleanValue(this.getProperties().MARK_UNLOCKED_FILES_READ_ONLY);
    }

    public void setMarkUnlockedWorkingFilesReadOnly(boolean readOnly) {
        this.setBooleanValue(this.getProperties().MARK_UNLOCKED_FILES_READ_ONLY, readOnly);
    }

    @Override
    int getTenant() {
        // Read as an integer property.
        return this.getIntegerValue(this.getProperties().TENANT);
    }

    /**
     * Server-wide cache of project records. It also keeps per-project settings lists, workflows
     * and displayable properties keyed by project ID, and the project event marshalers that MPX
     * events are handed to.
     */
    static final class Project_Cache extends TypedResource_Cache {
        /**
         * Marshalers are stored as both key and value; only the keys are read.
         */
        final Hashtable m_MPXProjectEventMarshalers = new Hashtable();

        final Variant.TSHashMap m_projectSettings = new Variant.TSHashMap();
        /**
         * Marked when a Modify event arrives; getSettings clears the mark for an ID when it loads
         * that ID's list.
         */
        final Variant.TSHashMap m_projectSettingsEvent = new Variant.TSHashMap();
        /**
         * Inner tables hold two kinds of entries per project: Integer type IDs mapping to
         * Workflow, and type-name strings mapping to PropertyCollection.
         */
        private Hashtable m_workflow = new Hashtable();

        Project_Cache(Server_CacheManager parent, Project.Type type) {
            super(parent, type);
        }

        Workflow getWorkflow(Project project, ViewMember.Type type) {
            // A null project gives null; a project with no stored table also gives null.
            if (project == null) {
                return null;
            }

            Hashtable workflowHash = (Hashtable) this.m_workflow.get(new Integer(project.getID()));
            if (workflowHash == null) {
                return null;
            }
            return (Workflow) workflowHash.get(new Integer(type.getID()));
        }

        void setWorkflow(Project project, ViewMember.Type type, Workflow workflow) {
            // Null project or type is ignored; the inner table is created on first use.
            if (project == null || type == null) {
                return;
            }


            Hashtable wokflowHash = (Hashtable) this.m_workflow.get(new Integer(project.getID()));
            if (wokflowHash == null) {
                wokflowHash = new Hashtable();
                this.m_workflow.put(Variant.toInteger(project.getID()), wokflowHash);
            }
            wokflowHash.put(Variant.toInteger(type.getID()), workflow);
        }

        void setDisplayableProperties(Project project, com.cylavan.Type type, PropertyCollection pc) {
            // Stored under the type's name in the same inner table that holds workflows.
            if (project == null || type == null) {
                return;
            }


            Hashtable projectHash = (Hashtable) this.m_workflow.get(new Integer(project.getID()));
            if (projectHash == null) {
                projectHash = new Hashtable();
                this.m_workflow.put(Variant.toInteger(project.getID()), projectHash);
            }
            projectHash.put(Variant.toString(type.getName()), pc);
        }

        PropertyCollection getDisplayableProperties(Project project, com.cylavan.Type type) {
            // A null project or missing table gives null.
            if (project == null) {
                return null;
            }


            Hashtable projectHash = (Hashtable) this.m_workflow.get(new Integer(project.getID()));
            if (projectHash == null) {
                return null;
            }
            return (PropertyCollection) projectHash.get(type.getName());
        }


        Vector getSettings(Server server, int pID) {
            // Loaded once per project ID and kept until discardSettings or swapSettings, so later
            // calls return the same Vector.
            Integer key = new Integer(pID);
            Vector settings = (Vector) this.m_projectSettings.get(key);
            if (settings == null) {
                if (this.m_projectSettingsEvent.containsKey(key)) {
                    this.m_projectSettingsEvent.remove(key);
                }
                // Negative IDs belong to new projects and start with an empty list; other IDs are
                // read from the server.
                if (pID <= -1) // we are dealing with new project, return empty
                               // set
                    settings = new Vector();
                else // we are dealing with a server-known project, query
                     // server for its settings
                    settings = this.readSettings(server, pID);
                this.m_projectSettings.put(key, settings);
            }
            return settings;
        }

        void discardSettings(int pID) {
            // The next getSettings call for this ID reads it again.
            this.m_projectSettings.remove(new Integer(pID));
        }

        void swapSettings(int fromID, int toID) {
            // Moves the list from the temporary ID to the server ID and rewrites each record's
            // project ID, which the set-settings command filters on.
            Object settingsList = this.m_projectSettings.get(new Integer(fromID));
            if (settingsList != null) {
                this.m_projectSettings.put(new Integer(toID), settingsList);
                this.m_projectSettings.remove(new Integer(fromID));
                Settings[] settings = (Settings[]) ((Vector) settingsList).toArray(new Settings[0]);
                for (int i = 0; i < settings.length; ++i)
                    settings[i].m_projectID = toID;
            }
        }

        void readAllProjectSettings(Server server) {
            // Only servers with release thirteen zero features support reading all projects at
            // once.
            if (!server.getSupportedFeatures().supportsReleaseThirteenZeroFeatures()) {
                return;
            }

            Project_Cmd_Get_Project_Settings readAllSettings = new Project_Cmd_Get_Project_Settings();
            readAllSettings.execute(server.useConnection(), server.getSession().getID(), 0, server.getComponentID(
                ServerComponentInfo.PROJECT));

            // Records are grouped by project ID and each group replaces any cached list for that
            // ID; projects with no records get no entry and are read later on demand.
            Variant.TSHashMap resultTable = new Variant.TSHashMap();
            Settings[] settingsArray = readAllSettings.m_settings;
            for (int i = 0; i < settingsArray.length; ++i) {
                Settings settings = settingsArray[i];
                Integer key = new Integer(settings.m_projectID);
                if (!resultTable.containsKey(key)) {
                    resultTable.put(key, new Vector());
                }
                Vector pSettings = (Vector) resultTable.get(key);
                pSettings.add(settings);
            }

            Object[] projectIDs = resultTable.keys();
            for (int i = 0; i < projectIDs.length; ++i) {
                this.m_projectSettings.put(projectIDs[i], resultTable.get(projectIDs[i]));
            }
        }

        private Vector readSettings(Server server, int pID) {
            // Older servers give null instead of a list.
            if (!server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                return null;
            }

            Project_Cmd_Get_Project_Settings readSettings = new Project_Cmd_Get_Project_Settings(pID);
            readSettings.execute(server.useConnection(), server.getSession().getID(), 0, server.getComponentID(
                ServerComponentInfo.PROJECT));

            return readSettings.loadPayload(server);
        }

        private void writeSettings(Project project) {
            // Older servers have no settings to write; with no cached list there is nothing to
            // send.
            if (!project.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                return;
            }

            Object settingsList = this.m_projectSettings.get(new Integer(project.getID()));
            if (settingsList == null) {
                return;
            }

            Settings[] settings = (Settings[]) ((Vector) settingsList).toArray(new Settings[((Vector) settingsList).size()]);

            new Project_Cmd_Set_Project_Settings(project, settings).execute();
        }

        /**
         * Get-settings command for one project or, with -1, every project.
         */
        private static final class Project_Cmd_Get_Project_Settings extends CommandMacro {
            // Query Data: project id and item type id, -1 for all
            int m_projectid, m_typeid;

            // Result Data
            Settings[] m_settings;

            private Vector loadPayload(Server server) {
                // Keeps only records whose project ID matches the one requested.
                Vector settings = new Vector();
                for (int i = 0; i < this.m_settings.length; ++i) {
                    Settings settingsCode = this.m_settings[i];
                    if (settingsCode.m_projectID == this.m_projectid)
                        settings.add(settingsCode);
                }
                return settings;
            }

            private Project_Cmd_Get_Project_Settings(int pID) {
                this.m_projectid = pID;
                this.m_typeid = -1;
            }

            private Project_Cmd_Get_Project_Settings() {
                this.m_projectid = -1;
                this.m_typeid = -1;
            }

            @Override
            protected boolean isRetrySupported() {
                return true;
            }

            @Override
            protected void push(Command commandOutput) throws IOException {
                commandOutput.writeInt(this.m_projectid); // project id or -1 for
                // all projects
                commandOutput.writeInt(this.m_typeid); // item type id or -1 for
                // all types
            }

            @Override
            protected void pop(Command commandInput) throws IOException {
                // Each record is read in a fixed order. Property ID and settings code are present
                // only with release twelve five features, and the pivot ID only with release
                // fourteen zero features; otherwise those fields keep 0, 0 and -1.
                int length = commandInput.readInt();
                this.m_settings = new Settings[length];
                boolean bMoreThan125Props = commandInput.getServer().getSupportedFeatures()
                    .supportsReleaseTwelveFiveFeatures();
                boolean supportsReleaseFourteenZeroFeatures = commandInput.getServer().getSupportedFeatures()
                    .supportsReleaseFourteenZeroFeatures();
                for (int i = 0; i < length; ++i) {
                    Settings settings = new Settings();
                    settings.m_projectID = commandInput.readInt();
                    settings.m_typeID = commandInput.readInt();
                    settings.m_codes = commandInput.readIntArray();
                    settings.m_editor = commandInput.readString();
                    if (bMoreThan125Props) {
                        settings.m_propertyID = commandInput.readInt();
                        settings.m_settingsCode = commandInput.readInt();
                    }
                    if (supportsReleaseFourteenZeroFeatures) {
                        settings.m_pivotID = commandInput.readInt();
                    }
                    m_settings[i] = settings;
                }
            }

            @Override
            CommandRoute getCommandRoute() {
                return m_route;
            }

            private static final CommandRoute m_route = new CommandRoute(16777216, 0,
                10087, "PROJ_CMD_GET_PROJECT_SETTINGS");
        }


        /**
         * Set-settings command whose constructor keeps only records for this project's ID.
         */
        private static final class Project_Cmd_Set_Project_Settings extends CmdMacroProjectSpecificCommand {
            protected Project_Cmd_Set_Project_Settings(Project _project, Settings[] settings) {
                super(_project.getServer(), _project.getAccessibleView());
                this.m_projectid = _project.getID();
                Vector projectSettings = new Vector();
                for (int i = 0; i < settings.length; ++i) {
                    if (this.m_projectid == settings[i].m_projectID)
                        projectSettings.add(settings[i]);
                }
                this.m_settings = (Settings[]) projectSettings.toArray(new Settings[projectSettings.size()]);
            }

            @Override
            protected boolean isRetrySupported() {
                // Always allows retry.
                return true;
            }

            @Override
            public void push(Command command) throws IOException {
                // Writes the project ID once, then each record in the same field order the get
                // command reads, with the same version-dependent fields.
                boolean m_bMoreThan125Props =
                    command.getServer().getSupportedFeatures().supportsReleaseTwelveFiveFeatures();
                boolean supportsReleaseFourteenZeroFeatures = command.getServer().getSupportedFeatures()
                    .supportsReleaseFourteenZeroFeatures();

                command.writeInt(this.m_projectid);
                command.writeInt(this.m_settings.length);
                for (int i = 0; i < this.m_settings.length; ++i) {
                    Settings settings = this.m_settings[i];
                    command.writeInt(settings.m_typeID);
                    command.writeIntArray(settings.m_codes);
                    command.writeString(settings.m_editor);
                    if (m_bMoreThan125Props) {
                        command.writeInt(settings.m_propertyID);
                        command.writeInt(settings.m_settingsCode);
                    }
                    if (supportsReleaseFourteenZeroFeatures) {
                        command.writeInt(settings.m_pivotID);
                    }
                }
            }

            @Override
            public void pop(Command command) throws IOException {
            }

            @Override
            CommandRoute getCommandRoute() {
                return m_route;
            }

            private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0,
                10088, "PROJ_CMD_SET_PROJECT_SETTINGS");

            // Query Data
            int m_projectid;

            // Result Data
            Settings[] m_settings;
        }

        @Override
        public synchronized void discard(int id) {
            TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data) this.getCached(id);
            if (data != null) {
                data = new TypedResource.TypedResource_Data(this.getTypeData());
                data.setID(id);
                this.set(data);
            }
        }

        /**
         * Runs on an event queue's thread and hands the event to the marshalers bound to that
         * queue.
         */
        private static final class RunnableEx implements Runnable {
            private final Project_Cache m_cache;
            private final MPXEvent.MPXObjectEvent m_event;
            private final TypedResource.TypedResource_Data m_data;
            private final MPXEventQueue m_queue;

            private RunnableEx(Project_Cache cache, MPXEvent.MPXObjectEvent event,
                    TypedResource.TypedResource_Data data, MPXEventQueue queue) {
                this.m_event = event;
                this.m_data = data;
                this.m_queue = queue;
                this.m_cache = cache;
            }

            public void run() {
                this.m_cache.invokeMPXProjectEventMarshalers(this.m_queue, this.m_event, this.m_data);
            }
        }

        /**
         * Maps project IDs to project objects for fetch; an unknown ID is reported through
         * Assert.internalError.
         */
        static final class Repository {
            private final Hashtable m_projects;
            private final boolean m_bAllProperties;

            public Repository(Vector projects, boolean bAllProperties) {
                Hashtable projectTable = new Hashtable();

                Object[] pArr = projects.toArray();
                for (int i = 0; i < pArr.length; ++i) {
                    Project project = (Project) pArr[i];

                    // A later project with the same ID replaces an earlier one in the table.
                    projectTable.put(new Integer(project.getID()), project);
                }
                this.m_projects = projectTable;
                this.m_bAllProperties = bAllProperties;
            }

            public Project getProject(int projectID) {
                Project result = (Project) this.m_projects.get(new Integer(projectID));
                if (result == null)
                    Assert.internalError("Project_Cache.Repository.getProject(" + projectID + ")");

                return result;
            }

            public boolean isAllProperties() {
                return this.m_bAllProperties;
            }
        }

        @Override
        protected Cacheable[] fetch(Object _context, int[] _IDs) {
            // Fills the existing cached records in place; every ID must already have a cached
            // record and a project in the repository.
            Repository repository = (Repository) _context;
            TypedResource.TypedResource_Data[] data = new TypedResource.TypedResource_Data[_IDs.length];
            Project[] projects = new Project[_IDs.length];
            // An empty request returns before the first project is looked up.
            if (_IDs.length == 0) {
                return new Cacheable[0];
            }
            Server server = repository.getProject(_IDs[0]).getServer();
            boolean b125or140 = server.getSupportedFeatures().supportsReleaseTwelveFiveFeatures();
            for (int i = 0; i < data.length; ++i) {
                int pid = _IDs[i];

                Project project = repository.getProject(pid);
                projects[i] = project;
                TypedResource.TypedResource_Data d = (TypedResource.TypedResource_Data) this.getCached(pid);
                if (d == null)
                    Assert.internalError("Project_Cache.fetch(" + pid + ")");
                data[i] = d;

                // older servers are queried one project at a time
                if (!b125or140) {
                    Project_Cmd_GetProperties.execute(server, new Project[] {
                        project }, new TypedResource.TypedResource_Data[] {
                        d });
                }
            }
            // Servers with release twelve five features get one command for all IDs; older ones
            // were sent one command per project inside the loop.
            if (b125or140 && _IDs.length > 0) {
                Project_Cmd_GetProperties.execute(server, projects, data);
            }

            return data;
        }

        /**
         * Get-properties command whose reply fills the given data records.
         */
        private static final class Project_Cmd_GetProperties extends CommandMacro {
            public static void execute(Server _server, Project[] _projects, TypedResource.TypedResource_Data[] _newData) {
                Project_Cmd_GetProperties cmd = new Project_Cmd_GetProperties(_server, _projects, _newData);
                cmd.execute(cmd.m_connection, cmd.m_sessionID, cmd.m_viewSessionID, cmd.m_projectComponentID);
            } // .execute()

            private Project_Cmd_GetProperties(Server _server, Project[] _projects,
                    TypedResource.TypedResource_Data[] _newData) {
                this.m_server = _server;
                this.m_type = _server.getTypes().PROJECT;
                this.m_pc = this.m_type.getProperties();

                this.m_projects = _projects;
                this.m_dataArray = _newData;

                this.m_connection = _server.useConnection();
                this.m_sessionID = _server.getSession().getID();
                this.m_projectComponentID = _server.getComponentID(ServerComponentInfo.PROJECT);
                this.m_viewSessionID = 0;
            }

            @Override
            protected boolean isBulkCommand() {
                return this.m_server.getSupportedFeatures().supportsReleaseTwelveFiveFeatures();
            }

            @Override
            public boolean isRetrySupported() {
                return true;
            }

            @Override
            public void push(Command commandOutput) throws IOException {
                // The bulk form prefixes the count; the older form writes the IDs only.
                if (this.isBulkCommand()) {
                    commandOutput.writeInt(this.m_projects.length);
                }
                for (int i = 0; i < this.m_projects.length; ++i) {
                    commandOutput.writeInt(this.m_projects[i].getID());
                }
            }

            @Override
            public void pop(Command commandInput) throws IOException {
                // Records are indexed by ID so the matrix reader fills each one by its ID.
                Hashtable dataTable = new Hashtable();
                for (int i = 0; i < this.m_dataArray.length; ++i) {
                    dataTable.put(new Integer(this.m_dataArray[i].getID()), this.m_dataArray[i]);
                }

                VariantMatrix_Reader
                    .read(commandInput, new TypedResource_VariantMatrix_Marshaler(this.m_type, this.m_pc, dataTable));
            } // .pop()

            @Override
            CommandRoute getCommandRoute() {
                return m_route;
            }

            private static final CommandRoute m_route = new CommandRoute(16777216, 0,
                10085, "PROJ_CMD_GET_PROJECT_PROPERTIES");

            private final Server m_server;
            private final Project.Type m_type;
            private final PropertyCollection m_pc;
            private final Project[] m_projects;
            private final TypedResource.TypedResource_Data[] m_dataArray; // output
            private final Connection m_connection; // input
            private final GUID m_sessionID;
            private final int m_projectComponentID;
            private final int m_viewSessionID;

        } // .Project_Cmd_GetProperties


        @Override
        public CacheRef newCacheRef(Object _context, Cacheable _data) {
            // The context must be the Server the project belongs to.
            Server server = (Server) _context;
            TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data) _data;
            return new Project(server, data);
        }

        synchronized void handleMPXProjectEvent(MPXEvent.MPXObjectEvent event) {
            // The event's property values are copied into a fresh record; nothing happens when
            // getData gives null.
            String eventName = event.getEventVerb();
            TypedResource.TypedResource_Data data = this.getData(event);
            if (data != null) {
                // New stores the record and marks IDs modified, Modify stores it and marks the
                // settings event, Delete discards it and marks IDs modified; any other verb marks
                // everything dirty.
                if (eventName.equals("New"))
                    this.OnProjectAdded(event, data);
                else if (eventName.equals("Modify"))
                    this.OnProjectChanged(event, data);
                else if (eventName.equals("Delete"))
                    this.OnProjectDeleted(event, data);
                else
                    this.setAllDirty();

                // One runnable per event queue is posted, so each queue's marshalers see the event
                // on that queue's thread.
                MPXEventQueue[] queues = this.getEventQueues();
                for (int i = 0; i < queues.length; ++i) {
                    MPXEventQueue queue = queues[i];
                    queue.postEvent(new RunnableEx(this, event, data, queue));
                }
            }
        }

        @Override
        public synchronized void refresh(Object _context, Vector _projects) {
            Repository repos = (Repository) _context;

            Vector dirtyProjects;
            // Without MPX every requested project is refreshed; with MPX only those checkRefresh
            // finds dirty or incomplete, and nothing happens when none are.
            if (!this.isMPXAvailable())
                dirtyProjects = _projects;
            else {
                dirtyProjects = new Vector();
                if (!this.checkRefresh(_projects, repos.isAllProperties(), dirtyProjects))
                    return;
            }

            this.internalRefresh(_context, dirtyProjects);
        } // .refresh()

        public boolean isRefreshIDsRequired(long startTimestamp) {
            // True when the ID list changed after the given timestamp.
            return startTimestamp < this.getIDsLastModified();
        }

        public boolean checkRefresh(Vector _projects, boolean forAllProperties, Vector dirtyProjects) {
            Object[] projects = _projects.toArray();
            for (int i = 0; i < projects.length; ++i) {
                Project project = (Project) projects[i];

                TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data) project.getCachedObject();
                // A project counts as stale when its data is dirty or, for all-property requests,
                // any cacheable property is missing.
                if (data.isDirty() || (forAllProperties && !this.isFullyPopulated(data))) {
                    // With no list, the first stale project returns true at once; with a list, all
                    // stale projects are collected.
                    if (dirtyProjects != null)
                        dirtyProjects.addElement(project);
                    else
                        return true;
                }
            }

            return dirtyProjects != null && dirtyProjects.size() > 0;
        }

        @Override
        public boolean isFetchRequired(Cacheable data, Object context) {
            // A record is fetched when the inherited rule says so or when any cacheable property
            // is missing.
            if (super.isFetchRequired(data, context)) {
                return true;
            }
            if (!this.isFullyPopulated((TypedResource.TypedResource_Data) data)) {
                return true;
            }
            return false;
        }

        public boolean isFullyPopulated(TypedResource.TypedResource_Data data) {
            // Checks property indexes 0 to count-1; one missing value makes the record incomplete.
            for (int i = 0; i < this.getTypeData().getCacheablePropertyCount(); ++i) {
                if (!data.hasValue(i)) {
                    return false;
                }
            }
            return true;
        }

        private void OnProjectAdded(MPXEvent.MPXObjectEvent event, TypedResource.TypedResource_Data data) {
            // Stores the record and marks the ID list modified, since a project was added.
            this.set(data);
            this.setIDsModified();
        }

        private void OnProjectChanged(MPXEvent.MPXObjectEvent event, TypedResource.TypedResource_Data data) {
            // Stores the record and marks the project's settings as touched by an event.
            this.set(data);
            this.m_projectSettingsEvent.put(new Integer(data.getID()), Boolean.TRUE);
        }

        private void OnProjectDeleted(MPXEvent.MPXObjectEvent event, TypedResource.TypedResource_Data data) {
            // Resets the cached record and marks the ID list modified.
            this.discard(data.getID());
            this.setIDsModified();
        }

        private MPXEventQueue[] getEventQueues() {
            return ((Server_CacheManager) this.getParent()).getEventQueues();
        }

        private void invokeMPXProjectEventMarshalers(MPXEventQueue queue, MPXEvent.MPXObjectEvent event,
                TypedResource.TypedResource_Data data) {
            Object[] marshalerArray;

            // Only marshalers bound to the running queue receive the event.
            marshalerArray = this.m_MPXProjectEventMarshalers.keySet().toArray();
            for (int i = 0; i < marshalerArray.length; ++i) {
                ProjectEvent_Marshaler marshaler = (ProjectEvent_Marshaler) marshalerArray[i];

                if (marshaler != null && marshaler.getEventQueue() == queue) {
                    marshaler.handleMPXProjectEvent(event, data);
                }
            }
        }

        public void addMPXProjectEventMarshaler(ProjectEvent_Marshaler marshaler) {
            this.m_MPXProjectEventMarshalers.put(marshaler, marshaler);
        }

        public void removeMPXProjectEventMarshaler(ProjectEvent_Marshaler marshaler) {
            this.m_MPXProjectEventMarshalers.remove(marshaler);
        }

        private TypedResource.TypedResource_Data getData(MPXEvent.MPXObjectEvent event) {
            com.cylavan.Type.MetaData meta = this.getTypeData();
            // A type without properties gives null, which makes handleMPXProjectEvent ignore the
            // event.
            if (!meta.hasProperties()) {
                return null;
            }

            TypedResource.TypedResource_Data result = new TypedResource.TypedResource_Data(meta);
            String[] propertyNames = event.getPropertyNames();

            for (int i = 0; i < propertyNames.length; ++i) {
                String propertyName = propertyNames[i];

                // Names that cannot be read or stored are skipped, so a partial event still yields
                // a record.
                try {
                    Object value = event.getValue(propertyName);
                    try {
                        result.putByName(propertyName, value);
                    }
                    catch (RuntimeException e) {
                        // ignore unknown properties
                    }
                }
                catch (Exception e) {
                    // ignore unknown properties
                }
            }

            return result;
        }

        @Override
        public int[] fetchAllIDs(Object context) {
            // Reported through Assert.internalError; an empty array is returned if it returns.
            Assert.internalError("Project_Cache.fetchAllIDs()");
            return new int[0];
        }

    } // Project_Cache

    /**
     * Server-wide dispatcher of project events. It registers with the project cache, starts its
     * queue and loads the project list when its first listener arrives, and stops and unregisters
     * when the last leaves.
     */
    static final class ProjectEvent_Marshaler extends MPXEventMarshalerImpl implements TypeListener {
        private Project_CacheRefCollection m_projects;

        public ProjectEvent_Marshaler(Server server) {
            super(server);
            this.m_projects = new Project_CacheRefCollection(server);
        }

        @Override
        public synchronized boolean hasListener(EventListener listener) {
            // Matches on the wrapped listener's identity, ignoring the project.
            Object[] listeners = this.m_listeners.keySet().toArray();
            for (int i = 0; i < listeners.length; ++i) {
                if (((MyListener) listeners[i]).m_listener == listener)
                    return true;
            }
            return false;
        }

        public synchronized void addListener(ProjectListener listener, Project project) {
            // Each call adds a new wrapper; MyListener keeps identity equality, so the same
            // listener added twice needs two removals.
            MyListener myListener = new MyListener(listener, project);
            this.m_listeners.put(myListener, myListener);

            Server server = this.getServer();
            if (this.m_listeners.size() == 1 && server != null) {
                this.m_cacheManager.getProjectCache(server).addMPXProjectEventMarshaler(this);
                this.getEventQueue().start();
                this.m_projects.refreshProjects();
            }
        }

        public void removeListener(ProjectListener listener, Project project) {
            // Nothing to remove when no listener is registered.
            if (this.m_listeners.size() == 0)
                return;

            // A null project matches wrappers that cover every project, whose ID is -1.
            int projectID = (project != null ? project.getID() : -1);

            Object[] listeners = this.m_listeners.keySet().toArray();
            for (int i = 0; i < listeners.length; ++i) {
                MyListener myListener = (MyListener) listeners[i];

                // Removes the first wrapper with the same listener object and project ID.
                if (myListener != null && myListener.m_listener == listener && myListener.m_ID == projectID) {
                    this.m_listeners.remove(myListener);
                    break;
                }
            }

            Server server = this.getServer();
            // Removing the last listener stops the queue and unregisters from the project cache.
            if (this.m_listeners.size() == 0 && server != null) {
                MPXEventQueue queue = this.getEventQueue();
                if (queue != null)
                    queue.stop();

                Project_Cache cache = this.m_cacheManager.getProjectCache(server);
                if (cache != null)
                    cache.removeMPXProjectEventMarshaler(this);
            }
        }

        public void typeChanged(TypeEvent e) {
        }

        public void typeAdded(TypeEvent e) {
        }

        synchronized void handleMPXProjectEvent(MPXEvent.MPXObjectEvent event, TypedResource.TypedResource_Data data) {
            // Events are dropped when there are no listeners, no server or no project list, or
            // when the server is disconnected.
            if (this.m_listeners.size() <= 0 || this.getServer() == null || this.m_projects == null)
            {
                return;
            }

            if (!this.m_projects.getServer().isConnected()) {
                return;
            }

            int objectID = event.getObjectID();

            // Events are dropped when no listener covers the object ID; a listener with ID -1
            // covers all.
            boolean bRecognizedID = false;
            Object[] listeners = this.m_listeners.keySet().toArray();
            for (int i = 0; i < listeners.length; ++i) {
                MyListener myListener = (MyListener) listeners[i];
                if (myListener.isListener(objectID)) {
                    bRecognizedID = true;
                    break;
                }
            }
            if (!bRecognizedID) { // no listeners that are interested in ID
                return;
            }

            Project project = null;
            String eventName = event.getEventVerb();
            // For Delete the project is looked up before the list refresh, which may no longer
            // contain it; the earlier match is kept when the refreshed list lacks it.
            if (eventName.equals("Delete")) {
                project = this.findProject(this.m_projects, objectID);
                this.m_projects.refreshProjects();
                // check if deletion event was not dealt with already
                Project prj = this.findProject(this.m_projects, objectID);
                if (prj == null)
                    prj = project;
                project = prj;
            } else {
                this.m_projects.refreshProjects();
                project = this.findProject(this.m_projects, objectID);
            }

            if (project != null) {
                // The delivered project is built from the event's data rather than the cached
                // object, and marked deleted for Delete.
                project = new Project(this.m_projects.getServer(), data);
                if (eventName.equals("Delete")) {
                    project.markDeleted(true, false);
                }
                ProjectEvent pe = new NetMonitor.CommandProcessorPasswordEventEx().nwPrjctE(project);

                // broadcast event to listeners
                listeners = this.m_listeners.keySet().toArray();
                // Only listeners covering the object ID receive the event, through the method
                // matching its verb; unknown verbs reach no one.
                for (int i = 0; i < listeners.length; ++i) {
                    MyListener myListener = (MyListener) listeners[i];
                    if (myListener.isListener(objectID)) {
                        ProjectListener listener = myListener.m_listener;
                        if (eventName.equals("New"))
                            listener.projectAdded(pe);
                        else if (eventName.equals("Modify"))
                            listener.projectChanged(pe);
                        else if (eventName.equals("Delete"))
                            listener.projectDeleted(pe);
                    }
                }
            }
        } // .handleMPXProjectEvent()

        /**
         * Wraps a listener with the ID of its project; -1 covers every project.
         */
        private static final class MyListener {
            public ProjectListener m_listener;
            public int m_ID = -1;

            MyListener(ProjectListener listener, Project project) {
                this.m_listener = listener;

                if (project != null) {
                    this.m_ID = project.getID();
                }
            } // .MyListener()

            public boolean isListener(int ID) {
                return this.m_ID == -1 || this.m_ID == ID;
            }
        } // .myListener


        private Project findProject(Project_CacheRefCollection projects, int projectID) {
            // Linear search by ID; null when the project is not in the list.
            Object[] refs = projects.getRefs();
            for (int i = 0; i < refs.length; ++i) {
                Project project = (Project) refs[i];

                if (project.getID() == projectID) {
                    return project;
                }
            }

            return null;
        }
    } // ProjectEvent_Marshaler


    /**
     * Fills caller-supplied records with view properties. When exactly one non-null view is given
     * and the server returns a session for it, the command uses that session's route and sends -1
     * instead of IDs; otherwise explicit IDs go on the other route.
     */
    static final class View_Cmd_GetProperties extends CommandMacro {
        public static void execute(Server _server, View[] _view, TypedResource.TypedResource_Data[] _newData) {
            int[] viewIDs = new int[_view.length];
            for (int i = 0; i < viewIDs.length; ++i) {
                viewIDs[i] = _view[i].getID();
            }
            new View_Cmd_GetProperties(_server, _view, viewIDs, _newData).execute();
        } // .execute()

        public static void execute(Server _server, int _viewID, TypedResource.TypedResource_Data _newData) {
            // Passing no views means no session is looked up, so the ID is always sent explicitly.
            new View_Cmd_GetProperties(_server, null, new int[] {
                _viewID }, new TypedResource.TypedResource_Data[] {
                _newData }).execute();
        }

        private void execute() {
            this.execute(this.m_connection, this.m_sessionID, this.m_viewSessionID, this.m_projectComponentID);
        }

        private View_Cmd_GetProperties(Server _server, View[] _views, int[] _viewIDs,
                TypedResource.TypedResource_Data[] _newData) {
            this.m_server = _server;
            this.m_type = _server.getTypes().VIEW;
            this.m_pc = this.m_type.getProperties();

            this.m_viewIDs = _viewIDs;
            this.m_data = _newData;

            this.m_connection = _server.useConnection();
            this.m_sessionID = _server.getSession().getID();
            this.m_projectComponentID = _server.getComponentID(ServerComponentInfo.PROJECT);

            ViewSession viewSession = null;
            // Only a single non-null view may bind the command to a session.
            if (_views != null && _views.length == 1 && _views[0] != null) {
                viewSession = _server.getViewSession(_views[0], false);
            }
            if (viewSession != null) {
                this.m_viewSessionID = viewSession.getID();
                this.m_bViewSessionProvided = true;
            } else {
                this.m_viewSessionID = 0;
                this.m_bViewSessionProvided = false;
            }
        }

        @Override
        public boolean isRetrySupported() {
            return true;
        }

        @Override
        protected boolean isBulkCommand() {
            return this.m_server.getSupportedFeatures().supportsReleaseTwelveFiveFeatures();
        }

        @Override
        public void push(Command _cmd) throws IOException {
            // The count prefix is written for servers with release twelve five features, even when
            // -1 replaces the IDs.
            if (isBulkCommand()) {
                _cmd.writeInt(this.m_viewIDs.length);
            }
            if (this.m_bViewSessionProvided) {
                _cmd.writeInt(-1);
            } else {
                for (int i = 0; i < this.m_viewIDs.length; ++i) {
                    _cmd.writeInt(this.m_viewIDs[i]);
                }
            }
        }

        @Override
        public void pop(Command _cmd) throws IOException {
            // Records are indexed by their own IDs, one per requested ID, so the reader fills each
            // by ID.
            Hashtable dataTable = new Hashtable();
            for (int i = 0; i < this.m_viewIDs.length; ++i) {
                dataTable.put(new Integer(this.m_data[i].getID()), this.m_data[i]);
            }
            VariantMatrix_Reader
                .read(_cmd, new TypedResource_VariantMatrix_Marshaler(this.m_type, this.m_pc, dataTable));
        }

        @Override
        CommandRoute getCommandRoute() {
            // The session route goes with the -1 payload; the other route goes with explicit IDs.
            return this.m_bViewSessionProvided ? m_oldRoute : m_newRoute;
        }

        private static final CommandRoute m_oldRoute = new CommandRoute(Integer.MIN_VALUE, 0,
            10093, "PROJ_CMD_GET_VIEW_PROPERTIES");
        private static final CommandRoute m_newRoute = new CommandRoute(16777216, 0,
            10093, "PROJ_CMD_GET_VIEW_PROPERTIES");

        private final Server m_server;
        private final View.Type m_type;
        private final PropertyCollection m_pc;
        private final int[] m_viewIDs;
        private final TypedResource.TypedResource_Data[] m_data;
        private final Connection m_connection; // input
        private final GUID m_sessionID;
        private final int m_projectComponentID;
        private final boolean m_bViewSessionProvided;
        private final int m_viewSessionID;
    } // View_Cmd_GetProperties

} // Project
