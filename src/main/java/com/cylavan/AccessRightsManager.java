/*
 * Caches access control lists for one server session and answers access tests from them. Raw ACE
 * arrays are fetched from the server through SecurityAccess, batched by class, view or type where
 * the server allows it, and stored in nested TSHashMaps split by view and, for containers, by
 * Type. getEffectiveRights builds an EffectiveACE array from three parts: group-privilege entries,
 * then the object's own ACL or the nearest ancestor container ACL, then an implied all-users
 * entry. accessTest checks that array against a principal's group list and memoizes the outcome.
 * The populate, remove and refresh methods keep these layers consistent, and ACLs handled by
 * populate are reported to an optional listener.
 */
package com.cylavan;

import com.cylavan.SecurityAccess.GetACLDetails;
import com.cylavan.Variant.TSHashMap;
import com.cylavan.events.WebCacheAccessRightsEvent;
import com.cylavan.events.WebCacheAccessRightsListener;
import com.cylavan.exceptions.ItemNotFoundException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;

import java.util.Vector;

/**
 * The AccessRightsManager class is responsible for managing (populating and refreshing) the
 * various access control lists, which are used primarily for testing user access rights to
 * various artifacts, such as views, item types, items etc.
 * <p>
 * The ACEs (Access Control Entries) are kept in caches partitioned by type and view.
 * Clients may manage the cached content explicitly by using the populate() and remove() methods.
 * </p>
 * <p>
 * The AccessRightsManager class does provide some facility for the user to explicitly
 * manage the various maintained ACE's with additional methods such as populate(i),
 * remove(i) etc. Manage carefully.
 *
 */
public final class AccessRightsManager {

    /**
     * Give the caller a chance to listen for the cache events.
     * @param aceListener
     */
    void addListener(WebCacheAccessRightsListener aceListener) {
        // Only one listener is held, so a second call replaces the first; fireEvent checks this
        // field each time it would build an event.
        m_acesListener = aceListener;
    }

    /**
     * Remove the listener
     */
    void removeListener() {
        // With the field null, fireEvent builds no proxies or events, so populating costs nothing
        // extra for notification.
        m_acesListener = null;
    }

    // ----------------------------------------------------------------------
    // Inner class AccessTestResults
    // ----------------------------------------------------------------------

    /**
     * When accessTest() is called on an AccessRightsManager instance, the method returns a
     * AccessTestResults instance. This describes whether or not the access
     * test in question passed, and which of the supplied ACE artifacts contributed
     * to the conclusion.
     */
    public static final class AccessTestResults {
        // --------------------------------------------------------------------------

        private final boolean m_bGranted;
        /**
         * Holds one MatchedACE per ACE that decided some of the tested flags, plus synthetic
         * entries for a missing ACL or for flags no ACE covered.
         */
        private final MatchedACE[] m_explanation;

        // --------------------------------------------------------------------------

        AccessTestResults( boolean bGranted, MatchedACE[] explanation ) {
            // Instances are built only by accessTest and stored in m_accessCache, so repeated
            // identical tests get back the same instance.
            m_bGranted    = bGranted;
            m_explanation = explanation;
        }

        // --------------------------------------------------------------------------

        /**
         * Determines whether or not access was granted by the access test that
         * generated the given AccessTestResults artifact.
         *
         * @return true if access was granted, false otherwise.
         */
        public boolean isGranted() {
            return m_bGranted;
        }

        /**
         * Returns the explanation for that access test.
         *
         * @return MatchedACE[] array of ACE's that explain the access test result.
         *                      May be null when sparse rights are in use.
         */
        public MatchedACE[] getExplanation() {
            // Stays null whenever g_sparseRights is true, because accessTest then collects no
            // matches.
            return m_explanation;
        }

        // --------------------------------------------------------------------------
    }

    // ----------------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------------

    /**
     * Construct a new AccessRightsManager instance. All access rights maintained by
     * this instance will assume the Server argument for origination.
     *
     * @param context the Server instance context from which this AccessRightsManager instance
     * will be associated with. This argument may not be null as the AccessRightsManager
     * needs a context to work with, in almost all of its access rights management work load.
     *
     */
    public AccessRightsManager( Server context ) {
        // Every cache key, proxy context and fetch below goes through the server, so a null
        // context is rejected here before any of them are built.
        if ( context == null )
            Assert.nullArgument("Server");
        m_server = context;
        // Starting at zero means the first refresh discards the caches whenever the server cache
        // manager has already recorded an access-rights event.
        m_lastAccessRightsEventProcessed = 0;
        // This context is passed to every proxy and WebCacheACE that fireEvent builds, tying
        // events to this repository and logged-in user.
        m_cntxt = new ArtifactCacheManager.Context( context.getRepositoryID().toString(),
                  context.getLoggedInUser().getID() );
        // discard creates every cache map; without this call the fields would be null and the
        // first lookup, such as the size() check in isCached, would throw NullPointerException.
        discard(); // initialize our variables
    }

    // ----------------------------------------------------------------------
    // Public methods
    // ----------------------------------------------------------------------

    /**
     * Analyze all current cache entries, and bring the cache up to date.
     */
    public void refresh() {
        // first get the current acls, they may get discarded.
        TSHashMap current = null;
        // Both top-level maps are captured before discard may replace them, so the same securables
        // can be fetched again into the fresh maps afterwards.
        current = m_securableAclCache;
        TSHashMap holding = m_securableContainerAclCache;
        // The caches are dropped when the server lacks 12.0 features, when MPX is off, or when the
        // server cache manager has seen an access-rights event newer than the last one handled
        // here. When they are kept, populate skips every entry already present, except in sparse
        // mode where each object's cached rights are read again.
        if ( ! m_server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures() ||
             ! m_server.isMPXEnabled()                                             ||
             m_server.getServerCacheManager().m_acessRightsEventReceived > m_lastAccessRightsEventProcessed ){
            m_lastAccessRightsEventProcessed = m_server.getServerCacheManager().m_acessRightsEventReceived;
            discard();
        }
        // First deal with securable. They store by view.
        if ( current != null ) {
            // Top-level keys are either non-view securables or View objects whose value is a child
            // map of that view's securables; both the keys and the child keys are collected.
            Object keys[] = current.keys();
            Vector securables = new Vector();
            for ( int i = 0; i < keys.length; i++ ) {
                securables.add( keys[i] );
                // if it is a child map, we need to loop over it too.
                Object o = current.get( keys[i] );
                if ( o instanceof TSHashMap ) {
                    Object[] childHashKeys = ((TSHashMap) o).keys();
                    for ( int j = 0; j < childHashKeys.length; j++ )
                        securables.add( childHashKeys[j] );
                }
            }
            // The view keys are also ISecurables, so they are passed along with their members and
            // each view gets its own rights fetched again.
            populate(( ISecurable[]) securables.toArray(new ISecurable[0]));

        }
        // The container cache has one more level: Type to a map of containers, where a View key
        // again points to a child map of view-scoped containers.
        if ( holding != null ) {
            Object[] keys = holding.keys();
            for ( int i = 0; i < keys.length; i++ ) {
                Type type = (Type)keys[i];
                TSHashMap sc = (TSHashMap) holding.get( type );
                Object[] keyz = sc.keys();
                Vector securables = new Vector();
                for ( int j = 0; j < keyz.length; j++ ) {
                    securables.add( keyz[j] );
                    Object o = sc.get( keyz[j] );
                    if ( o instanceof TSHashMap ) {
                        Object[] childHashKeys = ((TSHashMap) o).keys();
                        for ( int k = 0; k < childHashKeys.length; k++ )
                            securables.add( childHashKeys[k] );
                    }
                }
                // Each Type is populated separately because container rights are fetched and
                // stored per Type.
                populate( ( ISecurableContainer[]) securables.toArray(new ISecurableContainer[0]), type );
            }
        }
    }

    /**
     * Refresh the passed in ISecurable from the AccessRightsManager.
     *
     * @param securable the ISecurable object to refresh.
     */
    public void refresh( ISecurable securable ) {
        // remove also clears the principal and access-test caches; populate then goes through
        // populateAll, so the parent containers and effective rights are loaded as well.
        remove(securable);
        populate(securable);
    }

    /**
     * Refresh the passed in array of ISecurable's from the AccessRightsManager.
     *
     * @param securables an array of securable objects to refresh.
     */
    public void refresh(ISecurable[] securables ) {
        if ( securables == null || securables.length == 0 )
            return;
        // The removals run before populateAll because populate and put skip any key already
        // cached, so stale entries would otherwise survive.
        remove( securables );
        populateAll( securables );
    }

    /**
     * Refresh the passed in array of ISecurableContainer's from the AccessRightsManager.
     *
     * @param securables an array of securable containers to refresh.
     * @param type the type associated with the array of securable containers
     * whose ACL(s) are being refreshed.
     */
    public void refresh( ISecurableContainer[] securables, Type type  ) {
        if ( type == null || securables == null || securables.length == 0 ) return;
        // This path only repopulates the containers themselves; unlike the ISecurable overloads it
        // does not load effective rights.
        remove( securables, type );
        populate( securables, type );
    }

    /**
     * Refresh the passed in ISecurableContainer from the AccessRightsManager.
     *
     * @param securable the ISecurableContainer whose access control entries
     * will be refreshed/re-populated.
     *
     * @param type the Type whose rights must be refreshed for the AccessControlEntries
     * introduced into the reservoir. The type may not be null.
     */
    public void refresh( ISecurableContainer securable, Type type ) {
        if ( securable == null || type == null )
            return;
        // A null argument makes this a silent no-op instead of an assertion, unlike
        // getEffectiveRights.
        remove(securable, type);
        populate(securable, type);
    }

    /**
     * Throw away all the information held in this AccessRightsManager
     *
     */
    public void discard() {
        // Each map is replaced with a new instance rather than cleared. m_policy, the listener and
        // m_lastAccessRightsEventProcessed are left unchanged.
        m_containerAclCache              = new TSHashMap();
        m_securableAclCache              = new TSHashMap();
        m_securableContainerAclCache     = new TSHashMap();
        m_securableEffectiveACECache     = new TSHashMap();
        m_securableContainerEffectiveACECache = new TSHashMap();
        // Principal lists and memoized access results depend on the ACLs, so they are dropped
        // together with them.
        discardUserGroups();
    }

    void discardUserGroups() {
        // Clears only caches derived from users, groups and earlier access tests; the ACL maps
        // stay. The privilege ACL is rebuilt lazily by addACEsForPrivileges on its next use.
        m_userAccessLists  = new TSHashMap();
        m_groupAccessLists = new TSHashMap();
        m_accessCache      = new TSHashMap();
        m_ACLForPrivileges = null;
    }

    /**
     * Always guaranteed to return an array of EffectiveACE's. Even if this
     * is just an array holding the result of a call to
     * EffectiveACE.forMissingACL() - when no ACL applies.
     */
    public EffectiveACE[] getEffectiveRights( ISecurable securable ) {
        // The result is memoized per securable, partitioned by view, and returned as the same
        // array on later calls until remove or discard drops it.
        if ( securable == null )
            Assert.nullArgument("ISecurable");
        EffectiveACE[] ret = null;
        // Securables with no view are keyed directly in the top-level map; view-scoped ones sit in
        // a child map keyed by their View.
        View view = getView( securable );
        if ( view == null ) {
            ret = (EffectiveACE[])m_securableEffectiveACECache.get(securable);
        }
        else {
            TSHashMap viewSpecific = (TSHashMap)m_securableEffectiveACECache.get(view);
            if ( viewSpecific != null )
                ret = (EffectiveACE[])viewSpecific.get(securable);
        }
        // The composed order matters: accessTest assigns each flag to the first matching ACE, so
        // privilege entries take precedence over the object or container ACL, which in turn take
        // precedence over the implied all-users entry.
        if ( ret == null ) {
            Vector v = new Vector();
            addACEsForPrivileges(v);
            addACEsForACL(securable, v);
            // addACEsForACL adds either a missing-ACL marker or the ACL entries, so the array is
            // never empty.
            ret = (EffectiveACE[])v.toArray(new EffectiveACE[v.size()]);
            if ( view == null )
                m_securableEffectiveACECache.put(securable, ret);
            else {
                TSHashMap viewSpecific = (TSHashMap)m_securableEffectiveACECache.get(view);
                if ( viewSpecific == null ) {
                    viewSpecific = new TSHashMap();
                    m_securableEffectiveACECache.put(view, viewSpecific);
                }
                viewSpecific.put( securable, ret );
            }
        }
        return ret;
    }

    /**
     * Always guaranteed to return an array of EffectiveACE's. Even if this
     * is just an array holding the result of a call to
     * EffectiveACE.forMissingACL() - when no ACL applies.
     */
    public EffectiveACE[] getEffectiveRights( ISecurableContainer securable, Type type ) {
        if ( securable == null )
            Assert.nullArgument("ISecurableContainer)");
        if ( type == null )
            Assert.nullArgument("Type");
        // The per-Type map is created even when the lookup below finds nothing, so this call also
        // creates the type partition.
        TSHashMap typeSpecific = (TSHashMap)m_securableContainerEffectiveACECache.get(type);
        if ( typeSpecific == null ) {
            typeSpecific = new TSHashMap();
            m_securableContainerEffectiveACECache.put(type, typeSpecific);
        }
        EffectiveACE[] ret = null;
        View view = getView( securable );
        // The lookup mirrors the ISecurable overload, with one extra Type level above the view
        // split.
        if ( view == null )
            ret = (EffectiveACE[])typeSpecific.get(securable);
        else {
            TSHashMap viewSpecific = (TSHashMap)typeSpecific.get(view);
            if ( viewSpecific != null )
                ret = (EffectiveACE[])viewSpecific.get(securable);
        }

        if ( ret == null ) {
            Vector v = new Vector();
            addACEsForPrivileges(v);
            // Containers have no object-level ACL step; only their own container ACL, or an
            // inherited one, is consulted.
            addACEsForACL(securable, type, v);
            ret = (EffectiveACE[])v.toArray(new EffectiveACE[v.size()]);
            if ( view == null )
                typeSpecific.put(securable, ret);
            else {
                TSHashMap viewSpecific = (TSHashMap)typeSpecific.get(view);
                if ( viewSpecific == null ) {
                    viewSpecific = new TSHashMap();
                    typeSpecific.put(view, viewSpecific);
                }
                viewSpecific.put( securable, ret );
            }
        }
        return ret;
    }

    /**
     * Populate all supplied ISecurable array instances, and also all
     * ISecurableContainer's above them in the container hierarchy,
     * then load their effective rights.
     */
    public void populateAll( ISecurable[] securables ) {
        // Null elements in the array are not filtered, so each element must be non-null here.
        if (securables == null) return;
        // Keyed by the securable's Type, not the container's, because container ACLs are fetched
        // for the item type they govern; the inner map acts as a set of containers.
        TSHashMap table = new TSHashMap(); // maps type to hashmap of (securablecontainer, securablecontainer)
        for ( int i = 0; i < securables.length; i++ ) {
            // find all the securable containers and populate with one call if possible.
            ISecurableContainer container = securables[i].getParentContainer();
            while ( container != null ) {
                Type type = securables[i].getType();
                // putIf adds the empty map only when the type is absent, so containers from
                // several securables of the same Type share one map.
                table.putIf(type, new TSHashMap());
                ((TSHashMap) table.get(type)).put(container, container);
                // keep walking up the container hierarchy.
                container = container.getParentContainer();
            }
        }
        // Securables are loaded first, then one batched populate per Type covers every ancestor
        // container found above.
        populate(securables);
        Object[] types = table.keys();
        for ( int i = 0; i < types.length; i++ ) {
            Type type = (Type) types[i];
            TSHashMap map = ((TSHashMap) table.get(type));
            // Every container up to the root is included, so the inherited ACL lookup in
            // getContainerLevelACLEx can find entries in the cache.
            ISecurableContainer[] sc = (ISecurableContainer[]) map.keys(new ISecurableContainer[map.size()]);
            populate(sc, type);
        }
        // now loop through the securables and their parent containers and load up the
        // effective ace cache.
        for ( int i = 0; i < securables.length; i++ ) {
            // These calls fill the effective-ACE caches now, so later access tests for these
            // objects need no fetch.
            getEffectiveRights(securables[i]);
            ISecurableContainer parent = securables[i].getParentContainer();
            if ( parent != null )
                getEffectiveRights( parent, securables[i].getType() );
        }
    }

    /**
     * Determine if the specified ISecurable has been cached by the AccessRightsManager
     */
    public boolean isCached( ISecurable securable ) {
        if ( securable == null )
            return false;
        // An empty top-level map means nothing can be cached, so the view lookup is skipped.
        if ( m_securableAclCache.size() == 0 )
            return false;
        // Get the associated view, to see if it is a view specific acl
        // populate.
        View view = getView( securable );
        // A View is its own view, so a View securable is looked up inside the child map keyed by
        // itself.
        if ( view == null )
            return m_securableAclCache.containsKey(securable);
        else {
            TSHashMap viewSpecific = (TSHashMap)m_securableAclCache.get(view);
            if ( viewSpecific == null )
                return false;
            else
                return viewSpecific.containsKey(securable);
        }
    }

    /**
     * Determine if the specified ISecurableContainer has been cached by the AccessRightsManager
     */
    public boolean isCached(ISecurableContainer securable, Type type ) {
        if ( securable == null || type == null )
            return false;
        // Both the whole container cache and the Type partition must exist before the view split
        // is checked.
        if ( m_securableContainerAclCache.size() == 0 )
            return false;
        TSHashMap typeSpecific = (TSHashMap)m_securableContainerAclCache.get(type);
        if ( typeSpecific == null )
            return false;
        // Get the associated view, to see if it is a view specific acl
        // populate.
        View view = getView( securable );
        if ( view == null )
            return typeSpecific.containsKey(securable);
        else {
            TSHashMap viewSpecific = (TSHashMap)typeSpecific.get(view);
            if ( viewSpecific == null )
                return false;
            else
                return viewSpecific.containsKey(securable);
        }
    }

    /**
     * Put an ISecurable onto the cache.
     * This is a no op if the ISecurable is null.
     */
    public void populate( ISecurable securable ) {
        if ( securable == null )
            return;
        // Going through populateAll also loads the parent containers and the effective rights, not
        // only this securable's ACL.
        populateAll( new ISecurable[]{securable} );
    }

    /**
     * Remove an ISecurable from the cache.
     * This is a no op if ISecurable is not in the cache.
     */
    public void remove( ISecurable securable ) {
        if ( securable == null )
            return;
        // Get the associated view, to see if it is a view specific acl
        // pull from the map
        View view = getView( securable );
        // Both the effective-ACE cache and the raw ACL cache are cleared, so getEffectiveRights
        // will rebuild from fresh rights.
        if ( view == null ){
            m_securableEffectiveACECache.remove(securable);
            m_securableAclCache.remove(securable);
        }
        else {
            TSHashMap viewSpecific = (TSHashMap)m_securableEffectiveACECache.get(view);
            if ( viewSpecific != null ) {
                viewSpecific.remove(securable);
                // Empty view maps are removed so refresh does not collect a View key with no
                // members.
                if ( viewSpecific.size() == 0 )
                    m_securableEffectiveACECache.remove(view);
            }
            viewSpecific = (TSHashMap)m_securableAclCache.get(view);
            if ( viewSpecific != null ) {
                viewSpecific.remove(securable);
                if ( viewSpecific.size() == 0 )
                    m_securableAclCache.remove(view);
            }
        }

        // Access results and privilege entries computed from the old ACL may be wrong now, so all
        // principal-derived caches are reset. m_containerAclCache is not touched by this overload.
        m_userAccessLists  = new TSHashMap();
        m_groupAccessLists = new TSHashMap();
        m_accessCache      = new TSHashMap();
        m_ACLForPrivileges = null;
    }

    /**
     * Remove an ISecurableContainer from the cache.
     * This is a no op if ISecurableContainer is not in the cache.
     */
    public void remove(ISecurableContainer securable, Type type ) {
        if ( securable == null || type == null )
            return;
        // Get the associated view, to see if it is a view specific acl
        View v = getView( securable );
        // pull from the map
        TSHashMap typeSpecific = (TSHashMap)m_securableContainerAclCache.get(type);
        if ( typeSpecific != null ) {
            if ( v == null )
                typeSpecific.remove(securable);
            else {
                TSHashMap viewSpecific = (TSHashMap)typeSpecific.get(v);
                if ( viewSpecific != null ) {
                    viewSpecific.remove(securable);
                    if ( viewSpecific.size() == 0 )
                        typeSpecific.remove(v);
                }
            }
        }
        // The effective-ACE cache is pruned with the same Type/view structure as the ACL cache.
        typeSpecific = (TSHashMap)m_securableContainerEffectiveACECache.get(type);
        if ( typeSpecific != null ) {
            if ( v == null )
                typeSpecific.remove(securable);
            else {
                TSHashMap viewSpecific = (TSHashMap)typeSpecific.get(v);
                if ( viewSpecific != null ) {
                    viewSpecific.remove(securable);
                    if ( viewSpecific.size() == 0 )
                        typeSpecific.remove(v);
                }
            }
        }
        // The resolved-ACL cache is keyed by class ID, so the whole partition for this type is
        // dropped. That includes other containers that inherited an ACL from this one.
        m_containerAclCache.remove( new Integer( type.getClassID() ) );
        m_userAccessLists  = new TSHashMap();
        m_groupAccessLists = new TSHashMap();
        m_accessCache      = new TSHashMap();
        m_ACLForPrivileges = null;
    }

    /**
     * Remove an ISecurableContainer[] from the cache.
     * This is a no op if ISecurableContainer is not in the cache.
     */
    public void remove( ISecurableContainer[] securable, Type type ) {
        if ( securable == null || securable.length == 0 || type == null )
            return;
        // Each element takes the single-container path, so the access caches are reset once per
        // element.
        for ( int i = 0; i < securable.length; i++ )
            remove( securable[i], type );
    }

    /**
     * Remove an ISecurable[] from the cache.
     * This is a no op if ISecurable is not in the cache.
     */
    public void remove( ISecurable[] securable ) {
        if ( securable == null || securable.length == 0 )
            return;
        for ( int i = 0; i < securable.length; i++ )
            remove( securable[i] );
    }

    /**
     * Push an array of ISecurable onto the cache in a batch.
     * This is a no op if a given ISecurable is already in the cache.
     */
    public void populate( ISecurable[] securables ) {
        if ( securables == null || securables.length == 0 )
            return;

        // Group the securables by class, and then by view or type, so that each
        // group can be fetched with one request.
        TSHashMap classMap = new TSHashMap();
        // The check is made once per batch and decides whether Project and View rights are fetched
        // one by one or in bulk.
        boolean supportsReleaseTwelveFiveFeatures =  m_server.getSupportedFeatures().supportsReleaseTwelveFiveFeatures();
        // sort objects by view.
        for ( int i = 0; i < securables.length; i++ ) {
            ISecurable securable = securables[i];
            // A securable from another server is replaced by its counterpart on this server; if
            // none is found it is skipped.
            if ( !m_server.equals( securable.getServer() ) )
                    securable = m_server.findSecurable(securable);
            if ( securable == null )
                continue;
            // A deleted securable, or one whose state cannot be read, is skipped without caching
            // anything.
            try {
                if ( securable.isDeleted() )
                    continue;
            }catch( ServerException e ) {
                continue;
            }
            View v = getView( securable );
            // viewHash ends up as the map this securable's ACL belongs in: the top level for
            // viewless securables, or a child map for view-scoped ones, created here if missing.
            TSHashMap viewHash = m_securableAclCache;
            if ( v != null ) {
                viewHash = (TSHashMap) viewHash.get( v );
                if ( viewHash == null ) {
                    viewHash = new TSHashMap();
                    m_securableAclCache.put( v, viewHash );
                }
            }
            // In sparse mode the rights cached on the object itself decide: null removes any cache
            // entry, a single ZERO_ACE falls through to the server fetch, and anything else is
            // stored directly. That direct store overwrites, unlike put.
            if ( g_sparseRights == true ){
                ACE[] aces = null;
                if ( securable instanceof Filter )
                    aces = ((Filter) securable).getCachedRights();
                else if ( securable instanceof Query )
                    aces = ((Query) securable).getCachedRights();
                else if ( securable instanceof Project )
                    aces = ((Project) securable).getCachedRights();
                else if ( securable instanceof View ) {
                    if ( ( (View) securable).m_nViewID != -1 )
                        aces = ((View) securable).getCachedRights();
                }
                else if ( securable instanceof PromotionState )
                    aces = ((PromotionState) securable).getCachedRights();
                else if ( securable instanceof ViewMember )
                    aces = ((ViewMember) securable).getCachedRights();
                else
                    Assert.argIsTrue( false, "ISecurable" );

                if ( aces == null ){
                    if ( viewHash.containsKey( securable ) )
                        viewHash.remove( securable );
                    continue;
                }
                // a single ZERO_ACE means the rights still have to be fetched below.
                if ( aces.length != 1 || !aces[0].equals( ACE.ZERO_ACE ) ){
                    viewHash.put( securable, aces );
                    fireEvent( securable, aces, null );
                    continue;
                }
            }
            // First cached entry wins; nothing below replaces an existing key.
            if ( viewHash.containsKey( securable ) )
                continue;
            // before 12.5 projects and views are fetched one at a time,
            // otherwise they are grouped by class for a bulk request.
            if ( securable instanceof Project || securable instanceof View ){
                // Without 12.5 support each Project or View is fetched on its own; a
                // ServerException leaves no entry, so a later getRights will try again.
                if ( !supportsReleaseTwelveFiveFeatures ) {
                    try {
                        put( viewHash, securable, securable.getRights(), null );
                    }catch( ServerException e ) {}
                }
                else {
                    // Projects and Views are collected flat under their class for a bulk request
                    // in the second loop.
                    classMap.putIf( securable.getClass(), new TSHashMap() );
                    ( (TSHashMap) classMap.get( securable.getClass() ) ).put( securable, securable );
                }
            }
            else {
                classMap.putIf( securable.getClass(), new TSHashMap() );
                TSHashMap groupMap = (TSHashMap) classMap.get( securable.getClass() );
                // Filters and Queries are grouped by Type because their ACLs are fetched per
                // component class, which comes from the Type.
                if ( securable instanceof Filter || securable instanceof Query ){
                    groupMap.putIf( securable.getType(), new TSHashMap() );
                    ( (TSHashMap) groupMap.get( securable.getType() ) ).put( securable, securable );
                }
                else {
                    // All other securables are grouped by view, since item-level and folder ACLs
                    // are fetched per view.
                    v = getView( securable );
                    groupMap.putIf( v, new TSHashMap() );
                    //Keyed by securable to make this operation o(n)
                    ( (TSHashMap) groupMap.get( v ) ).put( securable, securable );
                }
            }
        }
        GetACLDetails details;
        // Each class key is handled by a branch matching its grouping: flat for Project/View, by
        // Type for Filter/Query, by view for the rest.
        Object[] classKeys =  classMap.keys();

        for ( int i = 0; i < classKeys.length; i++ ){

            // unpack the server's ACL details and update the cache.
            Object classOrType = classKeys[i];
            // group by view
            TSHashMap groupMap = (TSHashMap) classMap.get( classOrType );

            // View and Project are handled together, everything else is handled in it's own branch.
            if ( supportsReleaseTwelveFiveFeatures && ( classOrType.equals( Project.class ) || classOrType.equals( View.class ) ) ){

                // with a single securable, fetch its rights directly instead of using a bulk request.
                if ( groupMap.size() == 1 ) {
                    // The keys are read before toIntArray adds Integer id keys to the same map;
                    // read afterwards, they would include those Integers.
                    ISecurable[] theOne =  (ISecurable[]) groupMap.keys( new ISecurable[0]);
                    ACE[] rights = null;
                    try {
                        rights = theOne[0].getRights();
                    }catch( ServerException e ) {
                        continue;
                    }

                    // toIntArray also maps each id back to its securable, which is how the object
                    // is recovered with groupMap.get(new Integer(id)).
                    int [] ids = toIntArray( groupMap );
                    if ( classOrType.equals( Project.class ) )
                        put( m_securableAclCache, groupMap.get( new Integer( ids[0] ) ), rights, null );
                    else {
                        View v = (View) groupMap.get( new Integer( ids[0] ) );
                        TSHashMap viewScope = (TSHashMap)m_securableAclCache.get(v);
                        if ( viewScope == null){
                            viewScope = new TSHashMap();
                            m_securableAclCache.put(v, viewScope);
                        }
                        put( viewScope, v, rights, null );
                    }
                }
                else {
                    int [] ids = toIntArray( groupMap );
                    // The bulk request passes 2 for a Project group and 1 for a View group.
                    int type = 2;
                    if ( !classOrType.equals( Project.class ) )
                        type = 1;
                    try {
                        // One server call returns ACL details for all ids in the group; fromRaw
                        // turns each id's raw entries into an ACE array.
                        details = SecurityAccess.getContainerACL( m_server, null, type, ids, true );
                        for ( int j = 0; j < ids.length; j++ ) {
                            if ( classOrType.equals( Project.class ) )
                                put( m_securableAclCache, groupMap.get( new Integer( ids[j] ) ),
                                        SecurityAccess.ACEManager.fromRaw( details.exists( ids[j] ), details.getAceManagers( ids[j] ), null), null );
                            else {
                                // A View's own ACL is stored in the child map keyed by that View,
                                // matching where getView sends lookups for it.
                                View v = (View)groupMap.get(new Integer(ids[j]));
                                TSHashMap viewScope = (TSHashMap)m_securableAclCache.get(v);
                                if ( viewScope == null ){
                                    viewScope = new TSHashMap();
                                    m_securableAclCache.put( v, viewScope );
                                }
                                put( viewScope, v,
                                    SecurityAccess.ACEManager.fromRaw( details.exists( ids[j] ), details.getAceManagers( ids[j] ), null ), null );
                            }
                        }
                    }catch( ServerException e ) {
                        continue;
                    }
                }
            }
            else if ( classOrType.equals( Filter.class ) || classOrType.equals( Query.class ) ) {
                Object[] typez =  groupMap.keys();
                for ( int j = 0; j < typez.length; j++ ) {
                    Type t = (Type) typez[j];
                    TSHashMap typeMap = (TSHashMap) groupMap.get( t );
                    // pull out a list of items that we want acls for
                    int [] ids = toIntArray( typeMap );
                    // The component class ID comes from the Type, depending on whether the group
                    // holds filters or queries.
                    int componentclass = classOrType.equals( Filter.class ) ? t.getFilterClassID(): t.getQueryClassID();
                    try {
                        // If the request fails, only this Type's group is skipped and the other
                        // types continue.
                        details = SecurityAccess.getComponentObjectACL( t, componentclass, ids, true );
                    }catch( ServerException e ) {
                        continue;
                    }
                    for ( int k = 0; k < ids.length; k++ ) {
                        put( m_securableAclCache, typeMap.get( new Integer( ids[k] ) ),
                             SecurityAccess.ACEManager.fromRaw( details.exists( ids[k] ), details.getAceManagers( ids[k] ), null ), null );
                    }
                }
            }
            else if ( classOrType.equals( PromotionState.class ) ) {
                // Group by view.
                Object[] views =  groupMap.keys();
                for ( int j = 0; j < views.length; j++ ) {
                    View v = (View)views[j];
                    TSHashMap viewMap = (TSHashMap)groupMap.get( v );
                    // pull out a list of items that we want acls for
                    int [] ids = toIntArray( viewMap );
                    try {
                        // Promotion-state ACLs are requested per view, using the class ID of the
                        // server's promotion-state type.
                        details = SecurityAccess.getObjectACL( m_server, v,
                              ids, m_server.getTypes().PROMOTION_STATE.getClassID(), true );
                    }catch( ServerException e ){
                        continue;
                    }
                    for ( int k = 0; k <ids.length; k++ ) {
                        // The view map was created in the first loop for every view-scoped
                        // securable, so this lookup finds it; put also tolerates a null map by
                        // storing nothing.
                        put( (TSHashMap)m_securableAclCache.get( v ),
                             viewMap.get( new Integer( ids[k] ) ),
                             SecurityAccess.ACEManager.fromRaw( details.exists( ids[k] ),
                             details.getAceManagers( ids[k] ), null ), null );
                    }
                }
            }
            else if ( classOrType.equals( Folder.class ) ) {
                // Group by view.
                Object[] views =  groupMap.keys();
                for ( int j = 0; j < views.length; j++ ) {
                    View v = (View)views[j];
                    TSHashMap viewMap = (TSHashMap)groupMap.get( v );
                    // pull out a list of items that we want acls for
                    int [] ids = toIntArray( viewMap );
                    try {
                        // Folder ACLs use the container request with 0 as the kind argument.
                        details = SecurityAccess.getContainerACL( m_server, v, 0, ids, true );
                    }
                    catch( ServerException e ) {
                        continue;
                    }
                    for ( int k = 0; k <ids.length; k++ ) {
                        put( (TSHashMap)m_securableAclCache.get( v ), viewMap.get( new Integer( ids[k] ) ),
                             SecurityAccess.ACEManager.fromRaw( details.exists( ids[k] ), details.getAceManagers( ids[k] ), null ), null );
                    }
                }
            }
            else { // all other securables.
                // Group by view.
                Object[] views =  groupMap.keys();
                for ( int j = 0; j < views.length; j++ ) {
                    View v = (View)views[j];
                    TSHashMap viewMap = (TSHashMap)groupMap.get( v );
                    // Like theOne above, the key array is taken before toIntArray adds Integer
                    // keys, so it holds only securables.
                    ISecurable[] securablez = (ISecurable[]) viewMap.keys( new ISecurable[0] );
                    // pull out a list of items that we want acls for
                    int [] ids = toIntArray( viewMap );
                    try {
                        // Any failure for one view, including a missing item, skips that view's
                        // batch and leaves its items uncached.
                        details = SecurityAccess.getItemACL( m_server, v, ids, securablez, true );
                    }catch( ItemNotFoundException e ) {
                        continue;
                    }catch( ServerException e ) {
                        continue;
                    }
                    for ( int k = 0; k <ids.length; k++ ) {
                        put( (TSHashMap)m_securableAclCache.get( v ), viewMap.get( new Integer( ids[k] ) ),
                             SecurityAccess.ACEManager.fromRaw( details.exists( ids[k] ),
                                details.getAceManagers( ids[k] ), null ), null );
                    }
                }
            }
        }
    }

    /**
     * Populate the rights of a single ISecurableContainer for the given Type.
     *
     * @param securable the securable container to populate
     * @param type the Type whose rights are populated
     *
     * @throws com.cylavan.exceptions.ServerException if an internal
     * ACL retrieval operation throws.
     */
    public void populate( ISecurableContainer securable,  Type type ) {
        // A null container is not checked here; the array overload reads its server before any
        // null test.
        populate( new ISecurableContainer[]{securable}, type );
    }

    /**
     * Populate the rights of the given ISecurableContainer's for the given Type,
     * batching the requests where the server allows it.
     *
     * @param securables the containers to populate
     *
     * @param type the type of the securable, any existing ACE will be stored for that type
     */
    public void populate( ISecurableContainer[] securables, Type type ) {
        if ( securables == null || securables.length == 0 )
            return;
        if ( type == null )
            return;
        ACE[] rights = null;

        // The Type partition is created up front so every path below can store into it.
        m_securableContainerAclCache.putIf( type, new TSHashMap() );
        TSHashMap typeSpecific = (TSHashMap)m_securableContainerAclCache.get(type);

        // need to auto populate by view
        TSHashMap views = new TSHashMap();
        TSHashMap projects = new TSHashMap();
        TSHashMap projectViews = new TSHashMap();
        TSHashMap map = new TSHashMap();
        // Three collections gather the containers that can be fetched in bulk: folders by view,
        // projects, and views; map memoizes individually fetched rights by ID within this call.
        for ( int i = 0; i < securables.length; i++ ) {
            ISecurableContainer securable = securables[i];

            // If the Securable is from another server then go find it to make sure it also exists
            // on this server.
            if ( !m_server.equals( securable.getServer() ) )
                    securable = m_server.findSecurableContainer(securable);
            // Containers from another server are looked up on this one; a missing or deleted one
            // is skipped.
            if ( securable == null || securable.isDeleted() )
                continue;
            View v = getView( securable );
            TSHashMap viewSpecific = typeSpecific;
            if ( v != null ) {
                viewSpecific = (TSHashMap)viewSpecific.get(v);
                if ( viewSpecific == null ) {
                    viewSpecific = new TSHashMap();
                    typeSpecific.put(v, viewSpecific);
                }
            }
            // The sparse-mode rules match the ISecurable path, but the cached rights are read for
            // the given Type.
            if ( g_sparseRights == true ){
                ACE[] aces = null;
                if ( securable instanceof Project ) {
                    aces = ((Project)securable).getCachedRights(type);
                }
                else if ( securable instanceof View ) {
                    aces = ((View)securable).getCachedRights(type);
                }
                else if ( securable instanceof Folder ) {
                    aces = ((Folder)securable).getCachedRights(type);
                }
                else if ( securable instanceof Type ) {
                    aces = ((Type)securable).getCachedRights(type);
                }
                else if ( securable instanceof Filter.SecurableContainerEx ) {
                    aces = ( (Filter.SecurableContainerEx ) securable).getCachedRights(type);
                }
                else if ( securable instanceof Query.SecurableContainerEx ) {
                    aces = ( (Query.SecurableContainerEx ) securable).getCachedRights(type);
                }
                else {
                    Assert.argIsTrue( false, "ISecurableContainer" );
                }
                if ( aces == null ){
                    if ( viewSpecific.containsKey( securable ) )
                        viewSpecific.remove( securable );
                    continue;
                }
                // a single ZERO_ACE means the rights still have to be fetched below.
                if ( aces.length != 1 || !aces[0].equals( ACE.ZERO_ACE ) ){
                    viewSpecific.put( securable, aces );
                    fireEvent( securable, aces, type);
                    continue;
                }
            }
            // As with securables, an existing entry is never replaced by this method.
            if ( viewSpecific.containsKey( securable ) )
                continue;
            // The feature check uses the Type's server, not m_server.
            boolean supportsReleaseTwelveFiveFeatures =  type.getServer().getSupportedFeatures().supportsReleaseTwelveFiveFeatures();
            // Anything that is not a Folder is fetched on its own, except Projects and Views when
            // 12.5 bulk requests are supported. Folders always go through the per-view bulk
            // request.
            if ( !( securable instanceof Folder ) && ( !supportsReleaseTwelveFiveFeatures || !( ( securable instanceof Project ) || ( securable instanceof View ) ) ) ){
                // Containers sharing an ID in this call share one fetch; for example two entries
                // with ID 7 cause one getRights call and both get the same array.
                Integer id = Variant.toInteger(securable.getID());
                if ( !map.containsKey(id) ) {
                    try {
                        rights = securable.getRights(type);
                        // Outside sparse mode a null result is stored as the NO_ACL marker, so the
                        // container counts as cached with an inherited ACL.
                        if ( rights == null && g_sparseRights == false )
                            rights = NO_ACL;
                        if ( rights != null )
                            map.put(id, rights);
                    }
                    catch( ServerException e ) {
                        continue;
                    }
                }
                // If the fetch returned null in sparse mode, map has no entry and put receives
                // null, which stores nothing but still fires an event.
                put( viewSpecific, securable, (ACE[])map.get(id), type );
            }
            else {
                // folders are grouped by view; projects and views are collected for bulk requests
                if ( !(securable instanceof Project) && !(securable instanceof View) ) {
                    if ( !views.containsKey(v) )
                        views.put(v, new TSHashMap());
                    ((TSHashMap)views.get(v)).put(securable, securable);
                }
                else {
                    // Projects and views are collected as sets here and fetched after the loop.
                    if ( !map.containsKey(Variant.toInteger(securable.getID())) ) {
                        if ( securable instanceof Project )
                            projects.put(securable, securable);
                        else
                            projectViews.put(securable, securable);
                    }
                }
            }
        }
        if ( views.size() != 0 ) {
            Object[] viewX = views.keys();
            for ( int i = 0; i < viewX.length; i++ ) {
                View v = (View)viewX[i];
                TSHashMap viewContainers = (TSHashMap)views.get(v);
                ISecurableContainer[]   sc =  (ISecurableContainer[])viewContainers.keys( new ISecurableContainer[0] );
                int[] ids = toIntArray( viewContainers );
                GetACLDetails acl;
                try {
                    // One request per view covers all its folders, using 0 as the kind argument
                    // and the given Type.
                    acl = SecurityAccess.getContainerLevelACL( m_server, v, 0, ids, sc, type, true );
                }
                catch( ServerException e ) {
                    continue;
                }
                // The folder's view map already exists from the first loop, since each folder
                // passed through the view-map creation above.
                for ( int j = 0; j < ids.length; j++ ) {
                    ISecurableContainer s = (ISecurableContainer)viewContainers.get( new Integer(ids[j]) );
                    put( (TSHashMap)typeSpecific.get(v), s,
                         SecurityAccess.ACEManager.fromRaw( acl.exists( ids[j] ), acl.getAceManagers( ids[j] ), null ), type );
                }
            }
        }
        if ( projects.size() != 0 ) {
            GetACLDetails acl;
            ISecurableContainer [] x = (ISecurableContainer[])projects.keys(new ISecurableContainer[0]);
            // A single project is fetched directly. Unlike the other fetches in this method, a
            // ServerException from this call is not caught here and propagates to the caller.
            if ( projects.size() == 1 ) {
                rights = x[0].getRights( type );
                int[] ids = toIntArray( projects );
                put( typeSpecific, (ISecurableContainer)projects.get(new Integer(ids[0])), rights, type );
            }
            else {
                int [] ids = toIntArray( projects );
                // Projects live at the top of the Type partition, so they are stored without a
                // view map.
                acl = SecurityAccess.getContainerLevelACL( m_server, null, 2, ids, x, type, true );
                for ( int i = 0; i < ids.length; i++ ) {
                    put( typeSpecific, (ISecurableContainer)projects.get(new Integer(ids[i])),
                         SecurityAccess.ACEManager.fromRaw( acl.exists( ids[i] ), acl.getAceManagers( ids[i] ), null ), type );
                }
            }
        }
        if ( projectViews.size() != 0 ) {
            GetACLDetails acl;
            ISecurableContainer [] x = (ISecurableContainer[])projectViews.keys(new ISecurableContainer[0]);
            // As with securables, a View container's ACL is stored in the child map keyed by the
            // View itself.
            if ( projectViews.size() == 1 ) {
                rights = x[0].getRights( type );
                int[] ids = toIntArray( projectViews );
                View v = (View)projectViews.get(new Integer(ids[0]));
                TSHashMap viewSpecific = (TSHashMap) typeSpecific.get(v);
                if ( viewSpecific == null ) {
                    viewSpecific = new TSHashMap();
                    typeSpecific.put(v, viewSpecific);
                }
                put( viewSpecific, v, rights, type );
            }
            else {
                int [] ids = toIntArray( projectViews );
                // Views use 1 as the kind argument, projects 2.
                acl = SecurityAccess.getContainerLevelACL( m_server, null, 1, ids, x, type, true  );
                for ( int i = 0; i < ids.length; i++ ) {
                    View v = (View) projectViews.get( new Integer( ids[i] ) );
                    TSHashMap viewSpecific = (TSHashMap) typeSpecific.get( v );
                    if ( viewSpecific == null ){
                        viewSpecific = new TSHashMap();
                        typeSpecific.put( v, viewSpecific );
                    }
                    put( viewSpecific, v,
                         SecurityAccess.ACEManager.fromRaw( acl.exists( ids[i] ), acl.getAceManagers( ids[i] ), null ), type );
                }
            }
        }
    }

    /**
     * The user can call this directly to get the rights for an ISecurable.
     *
     * @param securable the securable
     *
     * @return ACE[] if rights are defined or null if they are inherited
     */
    public ACE[] getRights( ISecurable securable ) {
        if ( securable == null )
            Assert.nullArgument("ISecurable");
        View v = getView( securable );
        // A missing view map is created here as a side effect, even when populate then caches
        // nothing.
        TSHashMap viewSpecific = m_securableAclCache;
        if ( v != null ) {
            viewSpecific = (TSHashMap) viewSpecific.get( v );
            if ( viewSpecific == null ) {
                viewSpecific = new TSHashMap();
                m_securableAclCache.put( v, viewSpecific );
            }
        }
        // populate caches an entry only on success; a failed fetch leaves no entry, so each later
        // call will fetch again.
        if ( !viewSpecific.containsKey( securable ) )
            populate( new ISecurable[]{securable} );
        return get( viewSpecific, securable );
    }

    /**
     * Get the rights for the specified ISecurableContainer. Populate for this specific
     * ISecurableContainer if needed.
     *
     * @param securable the securable container to populate.
     * @param type the Type whose rights are requested.
     *
     * @return ACE[] if rights are defined or null if they are inherited
     *
     */
    public ACE[] getRights( ISecurableContainer securable, Type type  ) {
        if ( securable == null )
            Assert.nullArgument("ISecurableContainer");
        if ( type == null )
            Assert.nullArgument("Type");
        // The Type partition and view map are created eagerly so the containsKey test below runs
        // against the right map.
        m_securableContainerAclCache.putIf( type, new TSHashMap() );
        TSHashMap typeSpecific = (TSHashMap)m_securableContainerAclCache.get(type);

        View v = getView( securable );
        if ( v != null ) {
            TSHashMap viewSpecific = (TSHashMap) typeSpecific.get(v);
            if ( viewSpecific == null ) {
                viewSpecific = new TSHashMap();
                typeSpecific.put(v, viewSpecific);
            }
            typeSpecific = viewSpecific;
        }
        // Only this container is populated, not its ancestors; getContainerLevelACLEx calls this
        // at each level it walks up.
        if ( !typeSpecific.containsKey( securable ) )
            populate( new ISecurableContainer[]{securable}, type );
        // get turns the NO_ACL marker into null, so null means either an inherited ACL or nothing
        // could be cached.
        return get( typeSpecific, securable );
    }

    // ----------------------------------------------------------------------
    // Static data
    // ----------------------------------------------------------------------

    static boolean g_sparseRights = false;
    /**
     * Marks a container whose chain of ancestors holds no ACL; it is compared by identity so it is
     * told apart from a lookup miss.
     */
    private static final EffectiveACE[] NO_EFFECTIVE_ACL = new EffectiveACE[0];
    /**
     * Marks an object that is cached but has no ACL of its own; get compares by identity and
     * returns null for it.
     */
    private static final ACE[] NO_ACL = new ACE[0];

    // ----------------------------------------------------------------------
    // Member data
    // ----------------------------------------------------------------------

    private transient Server m_server;
    /**
     * Read lazily by getSystemPolicy and not reset by discard.
     */
    private transient SystemPolicy m_policy;
    /**
     * Built once by addACEsForPrivileges and reset by discardUserGroups and both remove overloads.
     */
    private transient EffectiveACE[] m_ACLForPrivileges;
    /**
     * Maps a user ID to that user's group IDs followed by the user ID.
     */
    private transient TSHashMap m_userAccessLists;
    /**
     * Maps a group ID to that group and its ancestors' IDs.
     */
    private transient TSHashMap m_groupAccessLists;
    /**
     * Maps AccessCache keys to AccessTestResults.
     */
    private transient TSHashMap m_accessCache;
    /**
     * Maps a type's class ID to resolved, possibly inherited, container EffectiveACE arrays, split
     * by view.
     */
    private transient TSHashMap m_containerAclCache;
    /**
     * Non-view securables map to ACE arrays; each View maps to a child map of its securables'
     * arrays, including its own.
     */
    private transient TSHashMap m_securableAclCache;
    /**
     * Type, then optional View, then container to ACE array.
     */
    private transient TSHashMap m_securableContainerAclCache;
    /**
     * Same layout as m_securableAclCache, holding composed EffectiveACE arrays.
     */
    private transient TSHashMap m_securableEffectiveACECache;
    /**
     * Type, then optional View, then container to composed EffectiveACE arrays.
     */
    private transient TSHashMap m_securableContainerEffectiveACECache;
    private WebCacheAccessRightsListener m_acesListener;
    ArtifactCacheManager.Context m_cntxt;
    /**
     * Compared in refresh against the server cache manager's counter of access-rights events.
     */
    transient long m_lastAccessRightsEventProcessed;

    // ----------------------------------------------------------------------

    private int[] toIntArray( TSHashMap tableMap ) {
        // The array is filled in key order, and the id array's order defines the order in which
        // callers read server details.
        int [] ids = new int[tableMap.size()];
        ISecurable[] securables = new ISecurable[tableMap.size()];
        int idx = 0;
        Object[] keys = tableMap.keys();
        for ( int m = 0; m < keys.length; m++ ){
            ISecurable ttr = (ISecurable) keys[m];
            // Only TypedResource, Filter and Query supply IDs here.
            if ( ttr instanceof TypedResource )
                ids[ idx ] = ( (TypedResource) ttr ).getID();
            else if ( ttr instanceof Filter )
                ids[ idx ] = ( (Filter) ttr ).getID();
            else if ( ttr instanceof Query )
                ids[ idx ] = ( (Query) ttr ).getID();
            securables[ idx ] = ttr;
            idx++;
        }
        // Adding Integer keys after reading the key array lets callers recover each securable by
        // ID; it also leaves those Integer keys in the map for anyone who reads keys() later.
        for ( int m = 0; m < ids.length; m++ ) {
            tableMap.put( Variant.toInteger( ids[ m ] ), securables[ m ] );
        }
        return ids;
    }

    private void put(TSHashMap securableMap, Object item, ACE[] list, Type type ) {
        // Only inserts: an existing key is kept. A null list becomes NO_ACL outside sparse mode
        // and is dropped in sparse mode.
        if ( securableMap != null && !securableMap.containsKey(item) )
            if ( list == null ) {
                if ( g_sparseRights == false )
                    securableMap.put(item, NO_ACL);
            }
            else {
                // Each ACE records the object it was fetched for, through m_context.
                securableMap.put(item, list);
                for ( int i = 0; i < list.length; i++ )
                    list[i].m_context = item;
            }
        // The event is fired even when nothing was stored, for example when the key already
        // existed.
        fireEvent( item, list, type);
    }

    private void fireEvent( Object item, ACE[] list, Type type ) {
        if ( m_acesListener != null ){
            // if it is a container ACE then we do different events.
            // cons up an event and send it off to the listener.
            NetMonitor.CommandProcessorPasswordEventEx comProc = new NetMonitor.CommandProcessorPasswordEventEx();
            Type.WebCacheType ctype = null;
            ArtifactCacheManager.Securable securL = null;
            ArtifactCacheManager.SecurableContainer containerL = null;
            // A null list produces an empty WebCacheACE array rather than a null one.
            ACE.WebCacheACE[] listL = new ACE.WebCacheACE[0];
            if ( list != null ){
                listL = new ACE.WebCacheACE[list.length];
                for ( int j = 0; j < list.length; j++ )
                    listL[j] = new ACE.WebCacheACE( m_cntxt, list[j] );
            }
            // A non-null Type marks a container ACL, so a container proxy and a type proxy are
            // sent; otherwise only a securable proxy is sent.
            if ( type != null ) {
                ctype = type.getProxy( m_cntxt );
                if ( item instanceof LiveObject )
                    containerL = (ArtifactCacheManager.SecurableContainer)((LiveObject)item).getProxy( m_cntxt );
                else if ( item instanceof Type )
                    containerL = ((Type)item).getProxy( m_cntxt );
            }
            else {
                // A securable that is not a LiveObject or a Filter is cast to Query.
                if ( item instanceof LiveObject )
                    securL = (ArtifactCacheManager.Securable)((LiveObject)item).getProxy( m_cntxt );
                else if ( item instanceof Filter )
                    securL = new Filter.WebCacheFilter( m_cntxt, (Filter)item );
                else
                    securL = new Query.WebCacheQuery( m_cntxt, (Query)item );
            }
            // Exactly one of securL and containerL is set, according to the Type branch above.
            WebCacheAccessRightsEvent accEvent = comProc.nwWCACEREvnt( securL, containerL, ctype, listL );
             m_acesListener.accessRightsChanged( accEvent );
        }
    }

    private ACE[] get(TSHashMap securableMap, Object item ) {
        ACE[] result = null;
        if ( securableMap != null && securableMap.containsKey(item) )
            result = (ACE[])securableMap.get(item);
        // Identity comparison turns the shared empty marker into null, while an empty ACE array
        // fetched from the server is returned as is.
        if ( result == NO_ACL )
            return null;
        return result;
    }

    /**
     * PromotionStates are scoped by their promotion model's view.
     */
    private View getView(ISecurable securable) {
        if ( securable instanceof View )
            return (View)securable;
        else if ( securable instanceof ViewMember )
            return ((ViewMember)securable).getView();
        else if ( securable instanceof PromotionState )
            return ((PromotionState)securable).getPromotionModel().getView();
        else
            return null;
    }

    /**
     * Containers have no PromotionState case; other containers are viewless.
     */
    private View getView(ISecurableContainer container) {
        if ( container instanceof View )
            return (View)container;
        else if ( container instanceof ViewMember )
            return ((ViewMember)container).getView();
        else
            return null;
    }

    private void addACEsForPrivileges(Vector ACEs) {
        // The privilege entries depend only on the server's groups and policy, so they are built
        // once and reused for every securable.
        if (m_ACLForPrivileges == null) {
            Vector v = new Vector();
            if (getPrivilegesEnabled()) {
                Group[] groups = m_server.getAdministration().getGroups();
                for (int i = 0; i < groups.length; i++) {
                    Group group = groups[i];
                    int privileges = group.getPermissionFlags();
                    // Only groups with at least one permission flag contribute an entry.
                    if (privileges != 0)
                        v.addElement( EffectiveACE.forGroupPrivileges( m_server, group ));
                }
            }
            m_ACLForPrivileges = (EffectiveACE[])v.toArray(
                new EffectiveACE[v.size()]);
        }
        // The cached array is copied element by element into the caller's vector.
        addAll(m_ACLForPrivileges, ACEs);
    }

    /**
     * A null array adds nothing.
     */
    private void addAll(EffectiveACE[] ACEs, Vector v) {
        if (ACEs == null)
            return;
        for (EffectiveACE ace : ACEs) {
            v.addElement(ace);
        }
    }

    private void addACEsForACL(ISecurable securable, Vector ACEs) {
        // Short-circuit: the parent container chain is consulted only when the object has no ACL
        // of its own.
        boolean found =
            addACEsForObjectLevelACL(securable, ACEs) ||
            addACEsForContainerLevelACL(
                securable.getParentContainer(), securable.getType(), ACEs);
        if (found)
            addImpliedACE(securable, ACEs);
        else
            addACEforMissingACL(ACEs);
    }

    private void addACEsForACL(
        ISecurableContainer securable, Type type, Vector ACEs) {
        // Containers skip the object-level step and go straight to their own or an inherited
        // container ACL.
        if (addACEsForContainerLevelACL(securable, type, ACEs))
            addImpliedACE(securable, type, ACEs);
        else
            addACEforMissingACL(ACEs);
    }

    private void addACEforMissingACL(Vector ACEs) {
        // Used when neither the object nor any ancestor container has an ACL.
        ACEs.addElement(EffectiveACE.forMissingACL(m_server));
    }

    private boolean addACEsForObjectLevelACL(
        ISecurable securable, Vector ACEs) {
        // A null ACL means the object inherits, which tells addACEsForACL to fall back to its
        // container.
        EffectiveACE[] ACL = getObjectLevelACL(securable);
        if (ACL != null) {
            addAll(ACL, ACEs);
            return true;
        }
        else
            return false;
    }

    private EffectiveACE[] getObjectLevelACL(ISecurable securable) {
        EffectiveACE[] objectACL = null;
        // getRights populates the object on a cache miss, so this step may reach the server.
        ACE[] objectACE = getRights(securable);
        if (objectACE != null) {
            int count = objectACE.length;
            objectACL = new EffectiveACE[count];
            for (int i = 0; i < count; i++) {
                // Each ACE is wrapped with the securable as its source.
                objectACL[i] = EffectiveACE.forObjectACE(
                    m_server, objectACE[i], securable);
            }
        }
        return objectACL;
    }

    private boolean addACEsForContainerLevelACL(
        ISecurableContainer parent, Type t, Vector ACEs) {
        // null here means no ACL was found up to the root of the container chain.
        EffectiveACE[] ACL = getContainerLevelACLEx(parent, t);
        if (ACL != null) {
            addAll(ACL, ACEs);
            return true;
        }
        else
            return false;
    }

    private EffectiveACE[] getContainerLevelACLEx(
        ISecurableContainer container, Type type) {
        if (container == null)
            return null;
        EffectiveACE[] cacheEntry = getCachedContainerACL(container, type);
        // NO_EFFECTIVE_ACL is a cached answer of none, turned into null here without walking the
        // chain again.
        if ( cacheEntry != null )
            return cacheEntry != NO_EFFECTIVE_ACL? cacheEntry: null;
        // getRights may populate this container, so walking a deep chain can make one fetch per
        // level on a cold cache.
        ACE[] containerACE = getRights(container, type);
        EffectiveACE[] containerACL = null;
        if (containerACE != null) {
            int count = containerACE.length;
            containerACL = new EffectiveACE[count];
            for (int i = 0; i < count; i++) {
                containerACL[i] = EffectiveACE.forContainerACE(
                    m_server, containerACE[i], container, type);
            }
        }
        else {
            // With no ACL of its own, the container inherits its nearest ancestor's entries, still
            // tagged with that ancestor as source.
            ISecurableContainer parent = container.getParentContainer();
            containerACL = getContainerLevelACLEx(parent, type);
        }
        // Both outcomes are cached under this container, so a chain with no ACL at any level is
        // resolved only once.
        setCachedContainerACL(
            container,
            type,
            containerACL != null? containerACL: NO_EFFECTIVE_ACL);
        return containerACL;
    }

    private EffectiveACE[] getCachedContainerACL(
        ISecurableContainer container, Type type) {
        if ( m_containerAclCache != null ){
            // Keyed by class ID, matching setCachedContainerACL and the removal in
            // remove(ISecurableContainer, Type).
            Integer key = new Integer(type.getClassID());
            TSHashMap typeSpecific = (TSHashMap)m_containerAclCache.get(key);
            if ( typeSpecific != null ){
                View v = getView( container );
                if ( v == null )
                    return (EffectiveACE[])typeSpecific.get(container);
                else {
                    TSHashMap viewSpecific = (TSHashMap)typeSpecific.get(v);
                    if ( viewSpecific != null )
                        return (EffectiveACE[])viewSpecific.get(container);
                }
            }
        }
        return null;
    }

    private void setCachedContainerACL(
        ISecurableContainer container, Type type, EffectiveACE[] acl) {
        // Creates the class-ID and view partitions on demand.
        Integer key = Variant.toInteger(type.getClassID());
        TSHashMap typeSpecific = (TSHashMap)m_containerAclCache.get(key);
        if ( typeSpecific == null ) {
            typeSpecific = new TSHashMap();
            m_containerAclCache.put(key, typeSpecific);
        }
        View v = getView( container );
        if ( v == null )
            typeSpecific.put(container, acl);
        else {
            TSHashMap viewSpecific = (TSHashMap)typeSpecific.get(v);
            if ( viewSpecific == null ){
                viewSpecific = new TSHashMap();
                typeSpecific.put(v, viewSpecific);
            }
            viewSpecific.put( container, acl );
        }
    }

    private void addImpliedACE(ISecurable securable, Vector ACEs) {
        // The full set of rights a securable's type allows is the starting point for the implied
        // entry.
        addImpliedACE( getAllRights( securable ), ACEs );
    }

    private void addImpliedACE(
     ISecurableContainer container, Type type, Vector ACEs) {
        addImpliedACE( getAllRights( container, type ), ACEs );
    }

    /**
     * Rights the all-users group has no entry for become one implied EffectiveACE. For example,
     * rights 0b1111 with an all-users entry covering 0b0101 leave 0b1010 in the implied entry.
     */
    private void addImpliedACE(int rights, Vector ACEs) {
        int flags = getUnspecifiedPermissions(
            rights, m_server.getAllUsersGroup().getID(), ACEs);
        if (flags != 0) {
            EffectiveACE implied =
                EffectiveACE.forMissingACE(m_server, flags);
            ACEs.addElement(implied);
        }
    }

    private int getUnspecifiedPermissions(
        int rights, int p, Vector ACEs) {
        // Only entries whose ID equals p subtract flags; entries for other principals leave the
        // rights unchanged.
        int flags = rights;
        Object[] a = ACEs.toArray();
        for (int i = 0; i < a.length; i++) {
            EffectiveACE ace = (EffectiveACE)a[i];
            if (ace.getID() == p)
                flags &= ~ace.getPermissionFlags();
        }
        return flags;
    }

    /**
     * A policy that skips group-privilege checks leaves m_ACLForPrivileges empty.
     */
    private boolean getPrivilegesEnabled() {
        SystemPolicy policy = getSystemPolicy();
        return !policy.getSkipGroupPrivilegesCheck();
    }

    private SystemPolicy getSystemPolicy() {
        if ( m_policy == null )
            m_policy = m_server.getAdministration().getPolicy();
        return m_policy;
    }

    private int getAllRights(ISecurable securable) {
        Type t = securable.getType();
        return getAllRights(t);
    }

    /**
     * The type hierarchy is tested in order, so a File.Type gets file rights before the general
     * Item.Type case.
     */
    private int getAllRights(Type t) {
        if (t instanceof Item.Type) {
            if (t instanceof File.Type)
                return getFileRights();
            else
                return getItemRights();
        }
        else if (t instanceof Folder.Type)
            return getFolderRights();
        else if (t instanceof View.Type)
            return getViewRights();
        else if (t instanceof Project.Type)
            return getProjectRights();
        else if (t instanceof PromotionState.Type)
            return getPromotionStateRights();
        else if (t instanceof ViewMember.Type)
            return getItemRights();
        else {
            // Unknown types are reported and then given only the generic object rights.
            Assert.internalError("AccessRightsManager.getAllRights(), type=" +t.getName());
            return getGenericObjectRights();
        }
    }

    /**
     * Every rights set below ORs these four generic permissions in, except promotion states.
     */
    private int getGenericObjectRights() {
        return Permission.GENERIC_SEE_OBJECT.getID()
            | Permission.GENERIC_MODIFY_OBJECT.getID()
            | Permission.GENERIC_DELETE_OBJECT.getID()
            | Permission.GENERIC_CHANGE_ACCESS_RIGHTS.getID();
    }

    private int getGenericItemRights() {
        return getGenericObjectRights()
            | Permission.ITEM_SEE_HISTORY.getID()
            | Permission.ITEM_PERFORM_MAINTENANCE.getID()
            | Permission.ITEM_LOCK_EXCLUSIVELY.getID()
            | Permission.ITEM_BREAK_EXCLUSIVE_LOCK.getID();
    }

    private int getItemRights() {
        return getGenericItemRights() | getItemLabelRights() | getItemLinkRights();
    }
    private int getItemLabelRights() {
        return Permission.ITEM_ADD_TO_VIEW_LABEL.getID()
            | Permission.ITEM_ADD_TO_REVISION_LABEL.getID()
            | Permission.ITEM_DETACH_FROM_VIEW_LABEL.getID()
            | Permission.ITEM_DETACH_FROM_REVISION_LABEL.getID();
    }

    private int getItemLinkRights() {
        return Permission.ITEM_SEE_LINKS.getID()
            | Permission.ITEM_CREATE_LINKS.getID()
            | Permission.ITEM_MODIFY_LINKS.getID()
            | Permission.ITEM_DELETE_LINKS.getID();
    }

    /**
     * Adds check-in and check-out to the item rights; the lock bits are already part of item
     * rights, and ORing them again changes nothing.
     */
    private int getFileRights() {
        return getItemRights()
            | Permission.ITEM_LOCK_EXCLUSIVELY.getID()
            | Permission.ITEM_BREAK_EXCLUSIVE_LOCK.getID()
            | Permission.FILE_CHECKIN.getID()
            | Permission.FILE_CHECKOUT.getID();
    }

    private int getViewLabelRights() {
        return Permission.VIEW_CREATE_VIEW_LABEL.getID() |
                    Permission.VIEW_CREATE_REVISION_LABEL.getID() |
                    Permission.VIEW_EDIT_VIEW_LABEL.getID() |
                    Permission.VIEW_EDIT_REVISION_LABEL.getID() |
                    Permission.VIEW_DELETE_VIEW_LABEL.getID() |
                    Permission.VIEW_DELETE_REVISION_LABEL.getID();
    }

    /**
     * Like item rights but without check-in, check-out or the container-level permissions.
     */
    private int getFolderRights() {
        return getGenericObjectRights()
            | Permission.ITEM_SEE_HISTORY.getID()
            | getItemLabelRights()
            | getItemLinkRights()
            | Permission.ITEM_PERFORM_MAINTENANCE.getID()
            | Permission.ITEM_LOCK_EXCLUSIVELY.getID()
            | Permission.ITEM_BREAK_EXCLUSIVE_LOCK.getID();
    }

    private int getViewRights() {
        return getGenericObjectRights()
            | getViewLabelRights()
            | Permission.VIEW_DEFINE_PROMOTION_MODEL.getID()
            | Permission.VIEW_OVERRIDE_DEFAULT_TYPES.getID();
    }
    private int getProjectRights() {
        return getGenericObjectRights();
    }

    /**
     * Promotion states carry only these two permissions, without the generic see, modify or
     * delete.
     */
    private int getPromotionStateRights() {
        return Permission.GENERIC_CHANGE_ACCESS_RIGHTS.getID()
            | Permission.PROMOTION_STATE_MODIFY_STATUS.getID();
    }

    private int getAllRights(
        ISecurableContainer container, Type type ) {
        // Container ACLs also govern creating objects inside the container, so those rights are
        // added on top of the type's own.
        int allRights = getAllRights(type);
        if (type instanceof ViewMember.Type)
            allRights |= getItemContainerRights();
        else if (type instanceof View.Type)
            allRights |= getViewContainerRights();
        return allRights;
    }

    private int getItemContainerRights() {
        // Servers with 12.0 features also get the ITEM_MOVE permission.
        if ( !m_server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures() )
            return (Permission.GENERIC_CREATE_NEW_OBJECT.getID()
                | Permission.ITEM_SHARE.getID()
                | Permission.ITEM_MODIFY_BEHAVIOR.getID());
        else
            return (Permission.GENERIC_CREATE_NEW_OBJECT.getID()
                | Permission.ITEM_SHARE.getID()
                | Permission.ITEM_MOVE.getID()
                | Permission.ITEM_MODIFY_BEHAVIOR.getID());
    }

    private int getViewContainerRights() {
        return Permission.GENERIC_CREATE_NEW_OBJECT.getID();
    }

    public boolean isAccessGranted(
        Principal p, PermissionCollection rights, ISecurable securable) {
        // Builds or reuses the effective ACL, then runs the memoized access test.
        return isAccessGranted( p, rights, getEffectiveRights(securable) );
    }

    public boolean isAccessGranted(
            Principal p, PermissionCollection rights, ISecurableContainer parent, Type t) {
        return isAccessGranted(p, rights, getEffectiveRights(parent, t));
    }

    public boolean isAccessGranted(
        Principal p,
        PermissionCollection rights,
        EffectiveACE[] ACEs) {
        return accessTest(p, rights, ACEs).isGranted();
    }

    public AccessTestResults accessTest(
     Principal p, PermissionCollection rights, ISecurable securable) {
            return accessTest(p, rights, getEffectiveRights(securable));
    }

    public AccessTestResults accessTest(
     Principal p, PermissionCollection rights, ISecurableContainer parent, Type t) {
            return accessTest(p, rights, getEffectiveRights(parent, t));
    }


	/**
	 * Performs an access test on sets of rights
	 * @param p The Principal whose access rights need to be tested.
	 * @param rights PermissionCollection for the list of permission flags to test.
	 * @param ACEs EffectiveACE[] set of ACEs that contains the rights.
	 * @return instance of AccessTestResults containing the results of the test.
	 */
    public AccessTestResults accessTest(
     Principal p, PermissionCollection rights, EffectiveACE[] ACEs) {
        // A null principal is tested under ID -1.
        int pID  = p != null ? p.getID() : -1;
        // Results are memoized on principal ID, requested flags and the ACE contents, not on array
        // identity.
        AccessCache key = new AccessCache(pID, rights.getPermissions(), ACEs);
        AccessTestResults result = (AccessTestResults) m_accessCache.get(key);
        if (result != null)
            return result;
        // In sparse mode no explanation is gathered, which lets the private test stop at the first
        // denial.
        Vector collectedACEs = g_sparseRights? null : new Vector();
        boolean b = accessTest(
            pID, rights.getPermissions(), ACEs,
            collectedACEs, p instanceof Group);
        MatchedACE[] matches = g_sparseRights? null : (MatchedACE[])collectedACEs.toArray(
            new MatchedACE[collectedACEs.size()]);
        // The result is cached until remove, discardUserGroups or discard replaces m_accessCache.
        result = new AccessTestResults(b, matches);
        m_accessCache.put(key, result);
        return result;
    }

    // ----------------------------------------------------------------------

    private static final class AccessCache {
        private int m_principalID;
        private int m_permissions;
        private EffectiveACE[] m_aces;
        private int m_hash;

        // ----------------------------------------------------------------------

        AccessCache(int pID, int permissions, EffectiveACE[] aces) {
            m_principalID = pID;
            m_permissions = permissions;
            m_aces = aces;
            // The hash adds 37 times each ACE's hashCode; for example principal 5 and permissions
            // 3 with no ACEs give 5 + 37 * 3 = 116.
            m_hash = m_principalID + 37 * m_permissions;
            if (m_aces != null) {
                for (int i = 0; i < m_aces.length; i++)
                    m_hash += 37 * m_aces[i].hashCode();
            }
        }

        // ----------------------------------------------------------------------

        public int hashCode() {
            return m_hash;
        }

        // ----------------------------------------------------------------------

        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof AccessCache))
                return false;
            AccessCache k = (AccessCache)o;
            if (k.m_principalID != m_principalID)
                return false;
            if (k.m_permissions != m_permissions)
                return false;
            // When either key has no ACE array, both must lack one to be equal.
            if (k.m_aces == null || m_aces == null)
                return k.m_aces == m_aces;
            if (k.m_aces.length != m_aces.length)
                return false;
            // ACEs are compared position by position with isEqualTo, so the same entries in a
            // different order make a different key.
            for (int i = 0; i < k.m_aces.length; i++)
                if (!k.m_aces[i].isEqualTo(m_aces[i]))
                    return false;
            return true;
        }

        // ----------------------------------------------------------------------
    }

    // ----------------------------------------------------------------------

    private boolean accessTest(int pID, int rights, EffectiveACE[] ACEs,
     Vector collectedACEs, boolean isGroup) {
        // A missing ACL means that all rights are granted.
        if (ACEs == null) {
            // A null ACE array grants every requested flag, with a single missing-ACL entry as the
            // explanation.
            if (collectedACEs != null) {
                // Just add this explanation to the list:  the user
                // has all rights because we are dealing with a
                // missing ACL condition.
                EffectiveACE ace = EffectiveACE.forMissingACL(m_server);
                collectedACEs.addElement(new MatchedACE(-1, rights, ace));
            }
            return true;
        }

        // Group principals are matched against their ancestor chain, users against their groups
        // plus their own ID.
        int[] groups = null;
        if (isGroup)
            groups = getAccessListForGroup(pID);
        else
            groups = getAccessListForUser(pID);

        int count = ACEs.length;
        boolean allow = true;
        int flags = rights;
        // The loop stops as soon as every requested flag has been decided.
        for (int index = 0;
         flags != 0 && index < count;
         index++) {
            EffectiveACE ace = ACEs[index];
            int aceFlags = ace.getPermissionFlags();
            // An ACE decides only the requested flags still undecided, so the first matching entry
            // for a flag wins. For example, requesting 0b0110 with a granting group entry of
            // 0b0100 then a denying user entry of 0b0011 leaves allow false.
            int aceApplied = aceFlags & flags;
            if (aceApplied != 0 && isForPrincipal(ace, groups)) {
                if (!ace.isGranted())
                    allow = false;
                // Without a collection, the first denial ends the test early since the answer
                // cannot change.
                if ( collectedACEs != null )
                    collectedACEs.addElement(new MatchedACE( index,  aceApplied, ace));
                else if (!allow)
                    break;              // no need to examine more
                // Decided flags are cleared whether the entry grants or denies.
                flags &= ~aceApplied;
            }
        }

        //
        // At this point, check to see if there are any permission
        // flags that no ACE has matched.
        //
        if (flags != 0) {
            // Any requested flag that no matching entry covers denies access, and is explained
            // with a missing-ACE entry.
            allow = false;
            if (collectedACEs != null) {
                EffectiveACE ace = EffectiveACE.forMissingACE(m_server, flags);
                collectedACEs.addElement(new MatchedACE(-1, flags, ace));
            }
        }
        return allow;
    }

    // ----------------------------------------------------------------------

    private int[] getAccessListForUser(int pID) {
        // Lists are cached per user ID until the principal caches are reset.
        Integer key = Variant.toInteger(pID);
        int[] list = (int[])m_userAccessLists.get(key);
        if (list != null)
            return list;
        Vector groups = new Vector();
        Group[] serverGroups = m_server.getAdministration().getGroups();
        for (int i = 0; i < serverGroups.length; i++) {
            Group g = serverGroups[i];
            // Membership is checked against every server group, one group at a time.
            if (m_server.findCachedUser(pID).isMemberOf(g))
                groups.addElement(g);
        }
        // The validity check runs only when the user belongs to no group; an unknown or deleted
        // user then causes IllegalArgumentException.
        if (groups.size() == 0) {
            // No groups were found, so verify that the supplied
            // id belongs to a valid, undeleted user.
            User u = m_server.findUser(pID);
            if (u == null){
                String message = Res.getString( "USERID_INVALID" );
                throw new IllegalArgumentException( message );
            }
            if( u.isDeleted()){
                String message = Res.getString( "USERID_DELETED" );
                throw new IllegalArgumentException( message );
            }
        }
        Group[] userGroups = (Group[])groups.toArray(new Group[0]);
        int groupCount = userGroups.length;
        // One extra slot holds the user's own ID; a user in groups 3 and 7 with ID 12 gets [3, 7,
        // 12].
        int[] accessList = new int[groupCount + 1];
        for (int i = 0; i < groupCount; i++)
            accessList[i] = userGroups[i].getID();
        accessList[groupCount] = pID;
        m_userAccessLists.put(key, accessList);
        return accessList;
    }

    // ----------------------------------------------------------------------

    private int[] getAccessListForGroup(int pID) {
        Integer key = Variant.toInteger(pID);
        int[] list = (int[])m_groupAccessLists.get(key);
        if (list != null)
            return list;
        Vector groups = new Vector();
        // An unknown group ID yields an empty list, so no entry will match it.
        Group g = m_server.getAdministration().findGroup(pID);
        // Walks up the parent chain; group 9 under 4 under 1 gives [9, 4, 1].
        while (g != null) {
            groups.addElement(g);
            g = g.getParent();
        }
        Group[] groupArray = (Group[])groups.toArray(new Group[0]);
        int count = groupArray.length;
        int[] IDs = new int[count];
        for (int i = 0; i < count; i++)
            IDs[i] = groupArray[i].getID();
        m_groupAccessLists.put(key, IDs);
        return IDs;
    }

    // ----------------------------------------------------------------------

    private boolean isForPrincipal(ACE ace, int[] groups) {
        // A linear scan: the entry applies when its principal ID appears anywhere in the list.
        int aceID = ace.getID();
        for (int i = 0; i < groups.length; i++)
            if (aceID == groups[i])
                return true;
        return false;
    }

    // ----------------------------------------------------------------------
}
