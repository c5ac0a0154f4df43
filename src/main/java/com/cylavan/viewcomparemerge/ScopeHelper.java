/*
 * Tracks which item revisions a scope includes and which folders are implied by them, and reads
 * and writes scopes and item references as XML. Adding an item keeps one revision per item ID and
 * records every ancestor folder as an implied parent; getIncludedRevision, getItems and populate
 * then read both maps. The static side writes a Scope element around a scope's own output and
 * rebuilds scopes by class name. Restoring a list of item elements takes two passes: the first
 * finds each item and groups it by type so getHistory can fetch histories in bulk, and the second
 * resolves each element to its exact revision.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.ChangePackage;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Instance state is the two maps below; the static methods use neither and work without an
 * instance.
 */
final class ScopeHelper {
    /**
     * Used as a set of implied parent folders: keys are Folder objects, and each value is the
     * shared isTrue marker, so lookups depend on Folder equality.
     */
    private final Hashtable m_parentFolders = new Hashtable();
    /**
     * Keys are boxed item IDs, so only one revision of any item can be held at a time.
     */
    private final Hashtable m_currentItems = new Hashtable(); //item-id => item-revision

    public ScopeHelper() {
    }

    /**
     * Given the specified item, return the current, scoped item revision.  An implied parent
     * folder will be returned as is.  If the provided item is an explicitly included folder,
     * its included revision will be returned.
     */
    public Item getIncludedRevision(Item item) {
        if (item == null) Assert.nullArgument("Item");
        if (m_currentItems == null) throw new IllegalStateException();
        if (m_parentFolders == null) Assert.internalError("ScopeHelper.getIncludedRevision()");

        // Lookup is by item ID alone, so any revision of an item maps to the stored one; for
        // example, passing revision 3 of item 42 when revision 5 is stored returns revision 5.
        Integer id = new Integer(item.getItemID());
        Item result = (Item) m_currentItems.get(id);

        if (result != null) return result;

        // A folder with no stored revision is still in scope if some added item lies beneath it;
        // any other unknown item yields null.
        if (item instanceof Folder) {
            Folder folder = (Folder) item;
            if (isImpliedParent(folder)) return folder;  //keep a parent ONLY if it is an implied parent
        }

        return null;
    }

    /**
     * Matches on item ID only, so any revision of the folder counts as explicitly included.
     */
    boolean isExplicitlyIncludedRevision(Folder folder) {
        Integer id = new Integer(folder.getItemID());
        return m_currentItems.get(id) != null;
    }

    public void addItemRevision(Item item) {
        //if the provided item is a dup of another item with the same item ID, store
        //the highest revision number
        Integer id = new Integer(item.getItemID());
        // Replacement rule: for example, with object 7 rev 2 stored, object 7 rev 3 replaces it,
        // object 9 rev 1 also replaces it (higher object ID), and object 5 rev 10 does not.
        Item dup = (Item) m_currentItems.get(id);
        if (dup != null) {
            if ((item.getObjectID() == dup.getObjectID() && item.getRevisionNumber() > dup.getRevisionNumber())
                    || item.getObjectID() > dup.getObjectID()) m_currentItems.put(id, item);
        } else {
            m_currentItems.put(id, item);
        }

        // Ancestors are recorded even when the new revision did not replace the stored one.
        addImpliedParentsOf(item);
    }

    public void addItemRevisions(Item[] items) {
        for (int i = 0; i < items.length; i++) addItemRevision(items[i]);
    }

    public Item[] getItemRevisions() {
        // Order follows the Hashtable's key iteration, which is not sorted.
        Object[] ids = m_currentItems.keySet().toArray();
        Item[] revisions = new Item[ids.length];
        for (int i = 0; i < ids.length; i++) revisions[i] = (Item) m_currentItems.get(ids[i]);
        return revisions;
    }

    /**
     * Returns the explicit revisions whose type equals the given type, plus, for folder types
     * only, the implied parent folders.
     */
    public Item[] getItems(Type type) {
        Item[] explicitItems = getItemRevisions();
        Item[] implicitItems = new Item[0];

        if (type instanceof Folder.Type) {
            implicitItems = getImpliedParents();
        }

        Vector out = new Vector();

        //first, fill out the collection with the explicitly scoped items of the given item type
        for (int i = 0; i < explicitItems.length; i++) {
            if (explicitItems[i].getType().equals(type)) {
                // Each stored revision is its own map entry, so this returns the same object.
                Item added = getIncludedRevision(explicitItems[i]);
                if (added != null) out.add(added);
            }
        }

        //next, account for the implicitly scoped items...
        for (int i = 0; i < implicitItems.length; i++) {
            // For an implied folder, this returns its stored revision if the folder is also
            // explicitly included, otherwise the folder itself; the contains check uses equals and
            // keeps each entry once.
            Item added = getIncludedRevision(implicitItems[i]);
            if (added != null && !out.contains(added)) out.add(added);
        }

        return toArray(out);
    }

    public void addImpliedParentsOf(Item item) {
        // Disembodied items are skipped, so their parents are not recorded.
        if (item == null || item.isDisembodied()) return;
        addParentFolder(item.getParentFolder());
    }

    public void addImpliedParentsOf(Item[] items) {
        if (items == null) return;
        for (int i = 0; i < items.length; i++) addImpliedParentsOf(items[i]);
    }

    public boolean isImpliedParent(Folder folder) {
        // Membership uses Folder equality, not the item ID used by m_currentItems.
        return m_parentFolders.get(folder) != null;
    }

    /**
     * One shared marker value for every entry in m_parentFolders.
     */
    private static final Boolean isTrue = new Boolean(true);

    /**
     * Add the given parent folder and all its parent folders, recursively,
     * up to the folder tree root.
     */
    private void addParentFolder(Folder parentFolder) {
        if (parentFolder != null) {
            // Recursion climbs one folder per call until getParentFolder returns null, so depth
            // equals the folder's nesting depth.
            m_parentFolders.put(parentFolder, isTrue);
            addParentFolder(parentFolder.getParentFolder());
        }
    }

    /**
     * Removes only the implied-parent entries; any explicit revisions of these folders stay in
     * m_currentItems.
     */
    public void removeExplicitParents(Folder[] folders) {
        for (int i = 0; i < folders.length; i++) {
            if (m_parentFolders.containsKey(folders[i]))
                m_parentFolders.remove(folders[i]);
        }
    }

    public Item[] getImpliedParents() {
        // toArray drops any null keys and casts the rest to Item.
        return toArray(m_parentFolders.keySet());
    }

    /**
     * Return a count of the number of items added to the post-populated scope
     */
    public int countItems() {
        // Counts distinct item IDs only; implied parent folders are not included.
        return m_currentItems.size();
    }

    static void save(Scope scope, Writer out) {
        if (scope == null) Assert.nullArgument("Scope");

        String fullClass = scope.getClass().getName();
        // Only the simple name survives; for a class named a.b.FolderScope, substring from the
        // last dot gives ".FolderScope", which is appended to the fixed prefix.
        String className = "com.borland.cylavan.impl.viewcomparemerge" + fullClass.substring(fullClass.lastIndexOf("."));

        try {
            out.write("<Scope class=\"" + className + "\">");
            scope.saveTo(out);
            out.write("</Scope>");
        } catch (IOException cause) {
            Session session = new Session();
            throw session.nwSDKRE(null, cause.getMessage(), cause);
        }
    }

    static Scope restore(Session s, XMLElement element) {
        if (element == null) return null;
        // Any element not named Scope is treated as an internal error.
        if (!element.getName().equals("Scope")) Assert.internalError("ScopeHelper.restore(), name=\"" + element.getName() + "\"");
        String fullClass = element.getAttributeValue("class");
        // As in save, only the text from the last dot counts, so restoring depends only on the
        // saved simple class name, now placed in this package.
        String className = "com.cylavan.viewcomparemerge" + fullClass.substring(fullClass.lastIndexOf("."));

        Scope result = null;
        // Dispatches to the matching subclass's restoreFrom; an unrecognised name throws
        // IllegalStateException with the rebuilt name.
        if (className.equals(AnyScope.class.getName())) {
            result = AnyScope.restoreFrom(s, element);
        } else if (className.equals(EveryScope.class.getName())) {
            result = EveryScope.restoreFrom(s, element);
        } else if (className.equals(FolderScope.class.getName())) {
            result = FolderScope.restoreFrom(s, element);
        } else if (className.equals(ItemListScope.class.getName())) {
            result = ItemListScope.restoreFrom(s, element);
        } else if (className.equals(ItemTypeScope.class.getName())) {
            result = ItemTypeScope.restoreFrom(s, element);
        } else if (className.equals(ProcessItemScope.class.getName())) {
            result = ProcessItemScope.restoreFrom(s, element);
        } else if (className.equals(RevisionLabelScope.class.getName())) {
            result = RevisionLabelScope.restoreFrom(s, element);
        } else throw new IllegalStateException(className);

        return result;
    }

    static String serialize(ViewMember vm) {
        int projectID = vm.getView().getProject().getID();
        int viewID = vm.getView().getViewID();
        String type = vm.getType().getName();
        int vmID = vm.getVMID();
        int objectID = vm.getObjectID();
        int revisionNumber = vm.getRevisionNumber();

        // Numbers are turned into strings first so MessageFormat does not apply locale grouping
        // (for example writing 1234 as 1,234), which parseInt could not read back.
        MessageFormat format = new MessageFormat("<Item project=\"{0}\" view=\"{1}\" type=\"{2}\" item=\"{3}\" object=\"{4}\" rev=\"{5}\" />");
        return format.format(new Object[]{
                Integer.toString(projectID),
                Integer.toString(viewID),
                type,
                Integer.toString(vmID),
                Integer.toString(objectID),
                Integer.toString(revisionNumber)
        });
    }

    static void restore(Session session, XMLElement[] items, ViewMemberCollection out) {
        // Each inner table starts with item => itself as a placeholder; getHistory either replaces
        // the value with the item's history or empties the table.
        Hashtable revisions = new Hashtable(); //Type => (Item=>ViewMemberCollection)

        // Carried across loop iterations and into the history fetch, so after the first loop it
        // holds the view found for the last element.
        View ancestorView = null;

        //First pass: collect the items whose history is to be fetched
        for (int i = 0; i < items.length; i++) {
            XMLElement item = items[i];
            int itemID = Integer.parseInt(item.getAttributeValue("item"));
            Type type = session.getServer().getTypes().find(item.getAttributeValue("type"));
            // Prefers the session's source view and switches to the compare view when the item is
            // not a member there.
            ancestorView = getViewForRestore(session, (ViewMember.Type) type, itemID);

            item = items[i];
            int projectID = Integer.parseInt(item.getAttributeValue("project"));
            int viewID = Integer.parseInt(item.getAttributeValue("view"));

            //look up the saved view among the server's projects and views
            if (ancestorView.getViewID() != viewID) {
                Project project = ancestorView.getProject();
                if (project.getID() != projectID) project = findProject(project.getServer(), projectID);
                if (project != null) ancestorView = findView(project, viewID);
            }

            if (ancestorView != null
                    && ancestorView.getViewID() == viewID
                    && !(type instanceof ChangePackage.Type)) {
                if (!revisions.containsKey(type)) revisions.put(type, new Hashtable());

                Item member = ancestorView.findItem((Item.Type) type, itemID);
                if (member != null) ((Hashtable) revisions.get(type)).put(member, member);
            }
        }

        // History is fetched per type, but always against the single view left in ancestorView.
        Object[] typeArray = revisions.keySet().toArray();
        for (int i = 0; i < typeArray.length; i++) {
            Type type = (Type) typeArray[i];
            getHistory(session, ancestorView, type, (Hashtable) revisions.get(type));
        }

        //Second pass
        for (int i = 0; i < items.length; i++) {
            XMLElement item = items[i];
            Type type = session.getServer().getTypes().find(item.getAttributeValue("type"));
            int projectID = Integer.parseInt(item.getAttributeValue("project"));
            int viewID = Integer.parseInt(item.getAttributeValue("view"));
            int itemID = Integer.parseInt(item.getAttributeValue("item"));
            int objectID = Integer.parseInt(item.getAttributeValue("object"));
            int itemRevision = Integer.parseInt(item.getAttributeValue("rev"));
            ViewMember resolvedItem = null;
            try {
                if(ancestorView != null && ancestorView.getViewID() != viewID) {
                    Project project = ancestorView.getProject();
                    if(project.getID() != projectID) project = findProject(project.getServer(), projectID);
                    if(project != null) ancestorView = findView(project, viewID);
                }


                // A view that cannot be matched raises IllegalStateException, which the catch
                // below turns into a session error.
                if(ancestorView == null || ancestorView.getViewID() != viewID) {
                    String message = Res.getString("BAD_VIEW_FOR_PROCESS_ITEM_SCOPE");
                    throw new IllegalStateException(message);
                }
                Item scopedItem = (type instanceof Item.Type) ? ancestorView.findItem((Item.Type)type, itemID) : null;

                //use the prefetched history when available
                Item[] altHistory = null;
                // Prefetched history is used only when getHistory kept the item's entry (the bulk
                // path); otherwise resolve loads the history itself.
                if(scopedItem != null && revisions.get(type) != null && ((Hashtable)revisions.get(type)).containsKey(scopedItem)) {
                    altHistory = (Item[])((ViewMemberCollection)((Hashtable)revisions.get(type)).get(scopedItem)).toArray(new Item[0]);
                }
                resolvedItem = resolve(session, ancestorView, type, itemID, objectID, itemRevision, altHistory);

            } catch (IllegalStateException e) {
                throw session.nwSDKRE("RESTORE_PROCESS_ITEM_SCOPE", Res.getString("RESTORE_PROCESS_ITEM_SCOPE"));
            }

            // Elements that resolve to nothing are left out of the result without an error.
            if (resolvedItem != null) out.add(resolvedItem);
        }
    }

    /**
     * Resolves one element, using the caller's prefetched history when given, and treats a failed
     * resolution as an internal error.
     */
    static ViewMember restore(Session session, View ancestorView, XMLElement element, Item[] alreadyRetrieved) {
        int projectID = Integer.parseInt(element.getAttributeValue("project"));
        int viewID = Integer.parseInt(element.getAttributeValue("view"));
        Type type = ancestorView.getServer().getTypes().find(element.getAttributeValue("type"));
        int itemID = Integer.parseInt(element.getAttributeValue("item"));
        int objectID = Integer.parseInt(element.getAttributeValue("object"));
        int itemRevision = Integer.parseInt(element.getAttributeValue("rev"));
        ViewMember resolvedItem = null;
        try {
            if(ancestorView.getViewID() != viewID) {
                Project project = ancestorView.getProject();
                if(project.getID() != projectID) project = findProject(project.getServer(), projectID);
                if(project != null) ancestorView = findView(project, viewID);
            }

            if(ancestorView == null || ancestorView.getViewID() != viewID) {
                String message = Res.getString("BAD_VIEW_FOR_PROCESS_ITEM_SCOPE");
                throw new IllegalStateException(message);
            }

            resolvedItem = resolve(session, ancestorView, type, itemID, objectID, itemRevision, alreadyRetrieved);

        } catch (IllegalStateException e) {
            throw session.nwSDKRE("RESTORE_PROCESS_ITEM_SCOPE", Res.getString("RESTORE_PROCESS_ITEM_SCOPE"));
        }

        if (resolvedItem == null) Assert.internalError("ScopeHelper.restoreFrom(), item=null");
        return resolvedItem;
    }

    private static ViewMember resolve(Session session, View ancestorView, Type type, int itemID, int objectID, int itemRevision, Item[] optionalHistory) {
        // Change packages are found by item ID only; the saved object ID and revision are not
        // checked.
        if (type instanceof ChangePackage.Type) {
            return ancestorView.getChangePackages().find(itemID);
        } else {
            Item rootItem = ancestorView.findItem((Item.Type) type, itemID);
            // A non-change-package item missing from the view resolves to null.
            if (rootItem != null) return resolve(session, rootItem, objectID, itemRevision, optionalHistory, null);
        }
        return null;
    }

    /**
     * ** Warning, this method hits the server to unravel history if it is not specified
     *
     * Return the given item revision, searching the given history or, if none is given,
     * the item's entire history.  If that fails and the given timestamp (optional) is not null,
     * search again starting from the item revision at the given timestamp.
     */
    static Item resolve(Session session, Item rootItem, int itemObjectID, int itemRevision, Item[] optionalHistory, DateTime timestamp) {
        // If the view's current revision is the one wanted, no history is read.
        if (rootItem.getObjectID() == itemObjectID && rootItem.getRevisionNumber() == itemRevision) return rootItem;

        Item[] history = optionalHistory != null ? optionalHistory : (Item[])rootItem.getHistory().toArray(new Item[0]);

        Item result = null;
        // Linear scan; the first entry matching both object ID and revision number wins.
        for (int i = 0; i < history.length; i++) {
            Item item = history[i];
            if (item.getObjectID() == itemObjectID && item.getRevisionNumber() == itemRevision) {
                result = item;
                break;
            }
        }

        if (result == null && timestamp != null) {
            // The retry passes a null timestamp, so this fallback recurses at most one level.
            result = resolve(session, (Item)rootItem.getFromHistory(timestamp), itemObjectID, itemRevision, null, null);
        }

        return result;
    }

    /**
     * Linear scan over all server projects; null when no ID matches.
     */
    private static Project findProject(Server server, int projectID) {
        Project[] projects = server.getProjects();
        for (int i = 0; i < projects.length; i++) {
            if (projects[i].getID() == projectID) return projects[i];
        }
        return null;
    }

    /**
     * Linear scan over the project's views; null when no ID matches.
     */
    private static View findView(Project project, int viewID) {
        View[] views = project.getViews();
        for (int i = 0; i < views.length; i++) {
            if (views[i].getID() == viewID) return views[i];
        }
        return null;
    }

    static View getViewForRestore(Session s, ViewMember.Type type, int itemID) {
        View view = s.getSourceView();
        // Falls back to the compare view whenever the member is absent from the source view,
        // without checking that it exists there.
        if (view.findViewMember(type, itemID) == null) return s.getSourceViewForCompare();
        return view;
    }

    static Item getItemForRestore(Session s, Item.Type type, int itemID) {
        View view = s.getSourceView();

        // Same preference as getViewForRestore, but returns the item itself; the source view may
        // be searched twice.
        if (view.findItem(type, itemID) == null) return s.getSourceViewForCompare().findItem(type, itemID);
        return view.findItem(type, itemID);
    }

    void populate(Session session) {
        View view = null;
        // The compare-view counterpart is looked up only when the session has a source view.
        if (session.getSourceView() != null) view = session.getSourceViewForCompare();

        Vector items = new Vector();
        Object[] parents = m_parentFolders.keySet().toArray();
        for (int i = 0; i < parents.length; i++) {
            Folder f1 = (Folder) parents[i];
            items.add(f1);
            // The counterpart may be null; toArray below drops nulls before the array is passed
            // on.
            if (view != null) items.add(view.findFolder(f1.getID()));
        }

        Item[] temp = getItemRevisions();
        for (int i = 0; i < temp.length; i++) {
            Item item = temp[i];
            items.add(item);
            if (view != null) items.add(view.findItem(item.getType(), item.getID()));
        }

        // Implied parents come before explicit revisions, each followed by its compare-view
        // counterpart when one was found.
        session.populateArray(toArray(items), true, true, false);
    }

    /**
     * Copies a collection into an Item array, skipping nulls; for example [a, null, b] becomes [a,
     * b], and a null collection gives an empty array.
     */
    static Item[] toArray(Collection c) {
        if (c == null) return new Item[0];
        Vector tempItemArray = new Vector();
        Object[] source = c.toArray();
        for (int i = 0; i < source.length; i++) {
            Object item = source[i];
            if (item != null) tempItemArray.add(item);
        }

        Item[] result = new Item[tempItemArray.size()];
        int index = 0;
        source = tempItemArray.toArray();
        for (int i = 0; i < source.length; i++) {
            // Every non-null element must be an Item, or the cast fails.
            result[index++] = (Item) source[i];
        }

        return result;
    }

    /**
     * True when the scope is a ProcessItemScope or ItemListScope, or directly contains one under
     * an AnyScope or EveryScope; deeper nesting is not examined.
     */
    private static boolean isBulkHistoryQuery(Session s) {
        Scope scope = s.getScope();
        if (scope instanceof ProcessItemScope || scope instanceof ItemListScope) return true;

        if (scope instanceof AnyScope) {
            Scope[] children = ((AnyScope) scope).getScopes();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof ProcessItemScope || children[i] instanceof ItemListScope) return true;
            }
        }

        if (scope instanceof EveryScope) {
            Scope[] children = ((EveryScope) scope).getScopes();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof ProcessItemScope || children[i] instanceof ItemListScope) return true;
            }
        }

        return false;
    }

    /**
     * On return, each entry of items maps to its history, or items is empty, so callers test
     * containsKey to decide whether prefetched history exists.
     */
    static void getHistory(Session session, View view, Type type, Hashtable items) {
        // An empty table means there is nothing to fetch.
        if (items.size() == 0) return;
        boolean supportsReleaseTwelveZeroFeatures = session.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures();

        Object[] scopedItems = items.keySet().toArray();

        //for process item and item list scopes, fetch the histories of all scoped items in one bulk call
        if (supportsReleaseTwelveZeroFeatures && isBulkHistoryQuery(session)) {
            ViewMemberCollection allScopedItems = new ViewMemberCollection();
            allScopedItems.addAll(scopedItems);
            // One history request covers every item in the table; each placeholder value is then
            // replaced with that item's history.
            ViewMemberCollection.HistoryContainer nutz = allScopedItems.getHistory();
            for (int i = 0; i < scopedItems.length; i++) {
                Item item = (Item) scopedItems[i];
                items.put(item, nutz.getHistory(item));
            }
        } else {
            // Emptying the table makes the second pass of restore find no entry, so resolve
            // fetches each history separately.
            items.clear(); //no cached history
        }
    }

}
