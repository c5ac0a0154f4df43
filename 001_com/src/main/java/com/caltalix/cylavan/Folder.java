package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.FolderListenerImpl;
import com.caltalix.cylavan._private_.notify.FolderTreeListenerImpl;
import com.caltalix.cylavan._private_.notify.FolderUpdateListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemIDListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemListListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemUpdateListenerImpl;
import com.caltalix.cylavan._private_.notify.NotificationListenerImpl;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A CylaVan view folder.
 */
public class Folder extends Item implements ISecurableContainer {

    /**
     * View folders have no exclude list.
     *
     * @see #setExcludeFlags
     */
    public static final int EXCLUDE_NONE = 0;

    /**
     * View folders have a local exclude list.
     *
     * @see #setExcludeFlags
     */
    public static final int EXCLUDE_LOCAL = 1;

    /**
     * View folders inherit their exclude list from the parent folder.
     *
     * @see #setExcludeFlags
     */
    public static final int EXCLUDE_INHERIT = 2;

    /**
     * End-of-line token: carriage return and line feed
     *
     * @see #getFileEOL
     */
    public static final String EOL_CRLF = "\r\n";

    /**
     * End-of-line token: newline (line feed)
     *
     * @see #getFileEOL
     */
    public static final String EOL_LF = "\n";

    /**
     * End-of-line token: carriage return
     *
     * @see #getFileEOL
     */
    public static final String EOL_CR = "\r";

    /**
     * Maps each registered listener to the impl listener that wraps it.
     */
    private Hashtable m_listeners = new Hashtable();

    static Class cachedFolderClass;
    static Class cachedImplFolderClass;

    protected Folder(com.borland.cylavan.impl.Folder wrappedObject) {
        super(wrappedObject);
    }

    /**
     * Returns the CylaVan API object for the given unwrapped object, or null if it is null.
     */
    public static Folder wrap(com.borland.cylavan.impl.Folder unwrappedObject) {
        try {
            // Null maps to null, which lets callers such as getParentFolder return null for a
            // folder with no parent.
            if (unwrappedObject == null) {
                return null;
            } else {
                // The Server wrapper is obtained first because Server.cloak builds the Folder
                // wrapper for that server.
                Server server = Server.wrap(unwrappedObject.getServer());

                // Each class is looked up by name once and kept in a static field. If two threads
                // make the first call together, both may look it up, and both store the same Class
                // object for that loader.
                Class wrapperClass = (cachedFolderClass == null) ? (cachedFolderClass = classForName("com.caltalix.cylavan.Folder")) : cachedFolderClass;
                Class wrappedClass = (cachedImplFolderClass == null) ? (cachedImplFolderClass = classForName("com.borland.cylavan.impl.Folder")) : cachedImplFolderClass;

                return (Folder) Server.cloak(server, wrapperClass, wrappedClass, unwrappedObject);
            }
        } catch (RuntimeException e) {
            // Every RuntimeException from the impl layer leaves this class through Server.wrap, so
            // callers see the API's exception types. The same try/catch pattern repeats in the
            // methods below.
            throw Server.wrap(e);
        }
    }

    /**
     * Returns an array of CylaVan API wrapper objects for the
     * given unwrapped array, or null if it is null.
     */
    static Folder[] wrap(com.borland.cylavan.impl.Folder[] unwrappedObjects) {
        if (unwrappedObjects == null) {
            return null;
        }
        // The result has the input's length, and a null element stays null because the
        // single-object wrap maps null to null.
        Folder[] result = new Folder[unwrappedObjects.length];
        for (int i = 0; i < unwrappedObjects.length; ++i) {
            result[i] = wrap(unwrappedObjects[i]);
        }
        return result;
    }

    /**
     * Cast the unwrapped object in the base class to the desired type.
     */
    com.borland.cylavan.impl.Folder unwrapFldr() {
        // Throws ClassCastException if the wrapped object is not an impl Folder. Every constructor
        // shown stores one.
        return (com.borland.cylavan.impl.Folder) unwrap();
    }

    /**
     * Creates a new, empty folder object.
     *
     * @see #add
     */
    public Folder(Server server) {
        try {
            // A null server is passed to the impl constructor as null rather than rejected here.
            m_wrap = new com.borland.cylavan.impl.Folder((server == null) ? null : server.unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Copy constructor.
     *
     * @param from the folder to copy from
     */
    public Folder(Folder from) {
        try {
            // A null source folder is passed to the impl copy constructor as null.
            m_wrap = new com.borland.cylavan.impl.Folder((from == null) ? null : from.unwrapFldr());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Creates a new folder object.
     *
     * @param parent      Parent folder.
     * @param name        Folder name.
     * @param description Folder description.
     * @see #add
     */
    public Folder(Folder parent, String name, String description) {
        try {
            // A null parent is passed to the impl constructor as null; name and description are
            // passed unchanged.
            m_wrap = new com.borland.cylavan.impl.Folder((parent == null) ? null : parent.unwrapFldr(), name, description);

        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets a property on the folder.
     *
     * @see #getProperty
     */
    public Object put(String propertyName, Object newValue) throws NoSuchPropertyException, ClassCastException {
        try {
            // A null value is passed on as null; any other value is converted to its impl form
            // first, and the impl result is wrapped back for the caller.
            return _PrivateMethods_.wrap(unwrapFldr().setValue(getType().propertyForName(propertyName).unwrap(),
                    (newValue == null) ? null : _PrivateMethods_.unwrap(newValue)));
        } catch (com.borland.cylavan.impl.NoSuchPropertyException ex) {
            throw NoSuchPropertyException.wrap(ex);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of a property specified by property ID.
     *
     * @see #put
     */
    public Object putByPropertyID(int propertyID, Object newValue) throws NoSuchPropertyException, ClassCastException {
        try {
            // Same value handling as put, but the property is addressed by numeric ID instead of
            // being looked up by name on the type.
            return _PrivateMethods_.wrap(
                    com.borland.cylavan.impl._private_._PrivateMethods_.setByPropertyID(unwrapFldr(), propertyID,
                            (newValue == null) ? null : _PrivateMethods_.unwrap(newValue)));
        } catch (com.borland.cylavan.impl.NoSuchPropertyException ex) {
            throw NoSuchPropertyException.wrap(ex);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the dot notation of this folder.
     */
    public String getDotNotation() {
        try {
            return unwrapFldr().getDotNotation();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the current folder's sub-folders.
     *
     * @return an array of subfolder objects.
     */
    public Folder[] getSubFolders() {
        try {
            return Folder.wrap(unwrapFldr().getSubFolders());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the number of folders in the current folder.
     */
    public int getSubFolderCount() {
        try {
            return unwrapFldr().getSubFolderCount();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the folder description.
     */
    public String getDescription() {
        try {
            return unwrapFldr().getDescription();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the folder description.
     */
    public void setDescription(String value) {
        try {
            unwrapFldr().setDescription(value);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the default path fragment for this folder.
     */
    public String getDefaultPathFragment() {
        try {
            return unwrapFldr().getDefaultPathFragment();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the default path fragment for this folder.
     */
    public void setDefaultPathFragment(String value) {
        try {
            unwrapFldr().setDefaultPathFragment(value);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the alternate path fragment for this folder.
     */
    public String getAlternatePathFragment() {
        try {
            return unwrapFldr().getAlternatePathFragment();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the alternate path fragment for this folder.
     */
    public void setAlternatePathFragment(String value) {
        try {
            unwrapFldr().setAlternatePathFragment(value);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the path fragment for this folder.
     */
    public String getPathFragment() {
        try {
            return unwrapFldr().getPathFragment();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the path for the current folder.
     */
    public String getPath() {
        try {
            return unwrapFldr().getPath();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the exclude flags for the folder.
     *
     * @see #isExcluded
     * @see #resolveExcludeList
     * @see #setExcludeList
     */
    public int getExcludeFlags() {
        try {
            return unwrapFldr().getExcludeFlags();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the exclude flags for the folder.
     *
     * @see #isExcluded
     * @see #resolveExcludeList
     * @see #setExcludeList
     */
    public void setExcludeFlags(int excludeFlags) {
        try {
            unwrapFldr().setExcludeFlags(excludeFlags);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the exclude list for the folder.
     *
     * @see #resolveExcludeList
     */
    public String getExcludeList() {
        try {
            return unwrapFldr().getExcludeList();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the exclude list for the folder.
     *
     * @see #setExcludeFlags
     */
    public void setExcludeList(String excludeList) {
        try {
            unwrapFldr().setExcludeList(excludeList);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Constructs a file path for the given filename in <tt>this</tt> folder.
     *
     * @see #getFolderHierarchy
     * @see #getQualifiedName
     */
    public String getFilePath(String fileName) {
        try {
            return unwrapFldr().getFilePath(fileName);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the hierarchy of folder names of <tt>this</tt> folder.
     *
     * @see #getQualifiedName
     * @see #getFilePath
     */
    public String getFolderHierarchy() {
        try {
            return unwrapFldr().getFolderHierarchy();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the qualified name of <tt>this</tt> folder.
     *
     * @see #getFolderHierarchy
     * @see #getFilePath
     */
    public String getQualifiedName() {
        try {
            return unwrapFldr().getQualifiedName();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a flag that indicates if the file is excluded by this folder.
     */
    public boolean isExcluded(String fileName) {
        try {
            return unwrapFldr().isExcluded(fileName);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the effective exclude list for the folder.
     *
     * @see #getExcludeList
     */
    public String resolveExcludeList() {
        try {
            return unwrapFldr().getEffectiveExcludeList();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the folder name.
     */
    public String getName() {
        try {
            return unwrapFldr().getName();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the folder name.
     */
    public void setName(String value) {
        try {
            unwrapFldr().setName(value);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the current folder's parent folder object, or <code>null</code> if there is none.
     */
    public Folder getParentFolder() {
        try {
            // Goes through wrap, so a folder with no parent yields null rather than a wrapper.
            return wrap(unwrapFldr().getParentFolder());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns true if the current folder has a parent folder.
     */
    public boolean hasParentFolder() {
        try {
            return unwrapFldr().getHasParentFolder();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns an enumeration of the items of the given type in this folder.
     *
     * @param type Type of items to enumerate.
     * @see #getItems
     * @see #getHistory
     */
    public Enumeration enumerateItems(String type) {
        try {
            Enumeration e = unwrapFldr().enumerateItems(type);
            // All impl items are wrapped eagerly into a Vector before returning, so the returned
            // enumeration is a snapshot that later folder changes do not alter.
            Vector items = new Vector();
            while (e.hasMoreElements()) {
                // Each element must be an impl Item. Anything else throws ClassCastException,
                // which is reported through Server.wrap.
                items.addElement(Item.wrap((com.borland.cylavan.impl.Item) e.nextElement()));
            }
            return items.elements();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns the EOL conventions currently in effect for this folder.
     */
    public String getFileEOL() {
        try {
            return unwrapFldr().getFileEOL();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a flag that indicates if file names are case-sensitive or not.
     */
    public boolean getCaseSensitiveFileNames() {
        try {
            return unwrapFldr().getCaseSensitiveFileNames();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Obtains the folder tree below this folder.
     *
     * @return the folder tree.
     * @see #updateFolderTree
     */
    public Folder getFolderTree(int flags, int timeoutSeconds) throws IOException {
        try {
            // The returned tree root is a new wrapper around the impl result.
            return Folder.wrap(unwrapFldr().getFolderTree(flags, timeoutSeconds));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Updates the folder tree.
     *
     * @param flags specification of what tree data this method should refresh.
     * @see #getFolderTree
     */
    public void updateFolderTree(int flags) {
        try {
            unwrapFldr().updateFolderTree(flags);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Fetches a list of NIV (not in view) files.
     *
     * @return the not-in-view files
     */
    public File[] getNotInViewFiles() throws IOException {
        try {
            return File.wrap(unwrapFldr().getNotInViewFiles());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the revision history of this folder.
     *
     * @see #getItems
     */
    public Item[] getHistory() {
        try {
            return Item.wrap(unwrapFldr().getHistory());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes this folder.
     */
    public void remove() {
        try {
            unwrapFldr().remove();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds the given item to this folder.
     *
     * @return the newly added item
     */
    public Item add(Item newItem) {
        try {
            // A null item is passed as null. The returned item is a fresh wrapper around what the
            // impl folder returns.
            return Item.wrap(unwrapFldr().add((newItem == null) ? null : newItem.unwrapItm()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Shares this item with the target folder.
     *
     * @param toFolder the folder to share this item with.
     * @return the item in the target folder.
     */
    public Item shareTo(Folder toFolder) {
        try {
            // A null target is passed to the impl folder as null.
            return Item.wrap(unwrapFldr().shareTo((toFolder == null) ? null : toFolder.unwrapFldr()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Shares this folder to toFolder.
     *
     * @param toFolder  the folder to share this folder to.
     * @param recursive indicates if the share operation should be recursive or not.
     */
    public Folder shareTo(Folder toFolder, boolean recursive) {
        try {
            // The cast assumes Item.wrap yields a Folder wrapper for a folder result. Otherwise
            // ClassCastException is thrown and passed through Server.wrap.
            return (Folder) Item.wrap(
                    unwrapFldr().shareTo((toFolder == null) ? null : toFolder.unwrapFldr(), recursive));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Reverse-shares this folder with the given folder.
     *
     * @param fromFolder  the folder to reverse share with.
     * @param isRecursive indicates if the share operation should be recursive or not.
     */
    public Folder reverseShareTo(Folder fromFolder, boolean isRecursive) {
        try {
            // Same cast assumption as shareTo: the wrapped result must be a Folder.
            return (Folder) Item.wrap(
                    unwrapFldr().reverseShareTo((fromFolder == null) ? null : fromFolder.unwrapFldr(), isRecursive));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Moves this folder to <TT>toFolder</TT>.
     *
     * @param toFolder folder into which this folder is moved
     */
    public void move(Folder toFolder) {
        // Delegates to moveTo, so both names behave identically.
        moveTo(toFolder);
    }

    /**
     * Moves this folder to <TT>toFolder</TT>.
     *
     * @param toFolder folder into which this folder is moved
     */
    public void moveTo(Folder toFolder) {
        try {
            // A null target is passed to the impl folder as null.
            unwrapFldr().moveTo((toFolder == null) ? null : toFolder.unwrapFldr());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a list of a specific type of Item in this folder.
     *
     * @param myTypeName The type name of the item to find.
     * @return an ItemList of the specified type.
     * @see #getItems
     */
    public ItemList getList(String myTypeName) {
        try {
            ItemList list = new ItemList();
            // Items come from getItems, so the type name is resolved the same way; each item is
            // added to the list in array order.
            Item[] items = getItems(myTypeName);
            for (int i = 0; i < items.length; ++i) {
                list.addItem(items[i]);
            }
            return list;
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets an array of all items of a specific type in this folder.
     *
     * @param type the type name of items to return
     * @return the array of Items
     */
    public Item[] getItems(String type) {
        try {
            // The type name is resolved through the server's type table before the impl call.
            return Item.wrap(unwrapFldr().getItems(getServer().typeForName(type).unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns true if the folder is populated with items of the specified type.
     *
     * @param type Type name of the items.
     * @see #getItems
     * @see #populateNow
     * @see #isRefreshItemsRequired
     */
    public boolean isPopulated(String type) {
        try {
            // The name is resolved to an API Type, then unwrapped for the impl folder.
            Type myType = getServer().typeForName(type);
            return unwrapFldr().isPopulated(myType.unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Populates the given properties on the items of the given type in this folder.
     *
     * @see #getList
     * @see #getItems
     * @see #isPopulated
     */
    public void populateNow(String myTypeName, String[] myPropertyNames, int INTENT) {
        try {
            Type myType = getServer().typeForName(myTypeName);
            // Property names are resolved against the impl type, and INTENT is passed through
            // unchanged.
            unwrapFldr().populate(myType.unwrap(), myType.unwrap().propertiesForNames(myPropertyNames), INTENT);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Populates the given properties on the items of the given type in this folder,
     * by calling populateNow with a flag value of 0.
     *
     * @see #populateNow
     */
    public void populateAsNeeded(String myTypeName, String[] myPropertyNames, int INTENT) {
        try {
            populateNow(myTypeName, myPropertyNames, 0);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Populates the given properties on the items of the given type in this folder
     * in a background daemon thread.
     *
     * @param myTypeName      Type name of the items
     * @param myPropertyNames Properties to populate
     * @see #populateNow
     */
    public void populateInBackground(final String myTypeName, final String[] myPropertyNames, int FLAG) {
        // This try covers only creating and starting the thread, not the population itself.
        try {
            Thread thread = new Thread(new Runnable() {
                private final Folder folder = Folder.this;
                private final String typeName = myTypeName;
                // The array reference is captured, not copied, so changing its elements after this
                // call can change what the thread populates.
                private final String[] propertyNames = myPropertyNames;

                // run is outside the try in the enclosing method, so an exception from populateNow
                // stays on the background thread and never reaches the caller.
                public void run() {
                    folder.populateNow(typeName, propertyNames, 0);
                }
            });
            // A daemon thread does not keep the JVM alive, so population can be cut short if the
            // application exits first.
            thread.setDaemon(true);
            thread.start();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a flag indicating if the items of the given type need to be refreshed.
     *
     * @see #populateNow
     * @see #isPopulated
     */
    public boolean isRefreshItemsRequired(String myTypeName, String[] myItemProperties, int FLAG) {
        try {
            Type myType = getServer().typeForName(myTypeName);
            // Property names are resolved on the API Type, then unwrapped as an array for the impl
            // call.
            Property[] myProperties = myType.propertiesForNames(myItemProperties);
            return unwrapFldr().isRefreshItemsRequired(myType.unwrap(), Property.unwrap(myProperties),
                    FLAG);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns true if the folders need to be refreshed.
     */
    boolean isRefreshFoldersRequired() {
        try {
            return unwrapFldr().isRefreshRequired();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Refreshes the given properties on the items of the given type in this folder.
     *
     * @param myTypeName      Type name of the items
     * @param myPropertyNames The names of properties to refresh.
     * @see #getItems
     * @see #populateNow
     */
    public void refreshItems(String myTypeName, String[] myPropertyNames, int FLAG) {
        try {
            Type myType = getServer().typeForName(myTypeName);
            // Same resolution as isRefreshItemsRequired: type first, then its properties, both
            // unwrapped.
            Property[] myProperties = myType.propertiesForNames(myPropertyNames);
            unwrapFldr().refreshItems(myType.unwrap(), Property.unwrap(myProperties), FLAG);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the count of items of the given type.
     *
     * @param type Type of items to count.
     * @return The count of items.
     */
    public long countItems(Type type, int FLAG) {
        return unwrapFldr().countItems((type == null) ? null : type.unwrap(), FLAG);
    }

    /**
     * Scans for foreign files.
     *
     * @return the result of the scan
     */
    public ForeignRefreshResult refreshForeignFiles(int FLAG) {
        try {
            return ForeignRefreshResult.wrap(unwrapFldr().refreshForeignFiles(FLAG));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Discards the cached items of the given type in this folder.
     *
     * @see #isPopulated
     * @see #populateNow
     */
    public void discardItems(String myTypeName, int FLAG) {
        try {
            Type myType = getServer().typeForName(myTypeName);
            unwrapFldr().discardItems(myType.unwrap(), FLAG);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Tells if the permission is granted to the current user for the given item type in this folder.
     *
     * @return true if the permission is granted, false otherwise.
     */
    public boolean hasPermission(int permission, String myTypeName) {
        try {
            // The permission is checked for the resolved item type, not for the folder itself.
            return unwrapFldr().hasPermission(permission, getServer().typeForName(myTypeName).unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the access control list of this folder.
     *
     * @return the AclEntrys that comprise the ACL for this object.
     */
    public AclEntry[] getACL() {
        try {
            return AclEntry.wrap(unwrapFldr().getACL());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the ACL for this folder.
     *
     * @param myACL the new ACL entries
     * @see #getACL()
     */
    public void setACL(AclEntry[] myACL) {
        try {
            // A null ACL is passed as null; otherwise the entries are unwrapped as an array.
            unwrapFldr().setACL((myACL == null) ? null : AclEntry.unwrap(myACL));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the container level access control list for the given item type.
     *
     * @param myTypeName Item type name.
     * @return returns an array of AclEntries.
     */
    public AclEntry[] getContainerLevelACL(String myTypeName) {
        try {
            return AclEntry.wrap(unwrapFldr().getContainerLevelACL(getServer().typeForName(myTypeName).unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the container level access control list for the given item type.
     *
     * @param aclList array of AclEntries.
     * @param type    Item type name.
     * @see #getContainerLevelACL
     */
    public void setContainerLevelACL(AclEntry[] aclList, String type) {
        try {
            // A null list is passed as null. The type name is resolved through the server before
            // the impl call.
            unwrapFldr().setContainerLevelACL((aclList == null) ? null : AclEntry.unwrap(aclList),
                    getServer().typeForName(type).unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Updates this folder.
     */
    public void update() {
        try {
            unwrapFldr().update();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the string form of the wrapped folder.
     */
    public String toString() {
        try {
            return unwrapFldr().toString();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the value of this folder's user visible field.
     *
     * @return the value of the user visible field
     */
    public boolean getUserVisible() {
        try {
            return unwrapFldr().getUserVisible();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets this folder's user visible field.
     *
     * @param userVisible new user visible
     */
    public void setUserVisible(boolean userVisible) {
        try {
            unwrapFldr().setUserVisible(userVisible);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the effective user visible value of this folder.
     *
     * @return the effective user visible value
     */
    public boolean resolveUserVisible() {
        try {
            return unwrapFldr().getEffectiveUserVisible();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Copies this instance.
     *
     * @return the copy
     */
    public Item copy() {
        try {
            // The copy is wrapped as a plain Item, so callers cast it if they need a Folder.
            return Item.wrap(unwrapFldr().copy());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Makes a copy of the folder tree rooted at this folder.
     *
     * @return the copied subtree
     */
    public Folder copyFolderTree() {
        try {
            // Unlike copy, the result is wrapped directly as a Folder.
            return Folder.wrap(unwrapFldr().copyFolderTree());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public boolean isEqualTo(Item other) {
        try {
            // Compares through the impl folder; a null argument is passed on as null.
            return unwrapFldr().isEqualTo((other == null) ? null : other.unwrapItm());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds the given folder listener, wrapped as a FolderListenerImpl if it is a FolderListener
     * and as a FolderTreeListenerImpl otherwise. A listener already added is ignored.
     *
     * @param listener the IFolderListener instance to add.
     * @param FLAG     what kind of events to notify of
     */
    public void addFolderListener(IFolderListener listener, int FLAG) {
        try {
            // Hashtable rejects null keys, so a null listener throws NullPointerException here,
            // and the caller sees it through Server.wrap. The check is per Folder object: two
            // Folder wrappers of the same view folder keep separate maps.
            if (m_listeners.containsKey(listener)) {
                return;
            }
            com.borland.cylavan.impl.IFolderListener implListener = null;
            // Any IFolderListener that is not a FolderListener gets the tree wrapper.
            if (listener instanceof FolderListener) {
                implListener = new FolderListenerImpl(listener);
            } else {
                implListener = new FolderTreeListenerImpl(listener);
            }
            // The map entry is how the remove methods find the impl listener registered here, so
            // removal hands the impl folder the same wrapper instance that was added, not a new
            // one. The entry is stored before the impl folder registers the listener; if that
            // registration throws, the entry remains and a repeat add of the same listener returns
            // early.
            m_listeners.put(listener, implListener);
            unwrapFldr().addFolderListener(implListener, FLAG);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes the given folder listener.
     *
     * @param listener the listener
     */
    public void removeFolderListener(IFolderListener listener, int FLAG) {
        try {
            com.borland.cylavan.impl.IFolderListener implListener = null;
            // Only a listener added through this same Folder object is found. For any other
            // listener the impl folder is still asked to remove one, with a null impl listener.
            if (m_listeners.containsKey(listener)) {
                implListener = (com.borland.cylavan.impl.IFolderListener) m_listeners.remove(listener);
            }
            // Called even when the listener was not found, in which case implListener is null.
            unwrapFldr().removeFolderListener(implListener, FLAG);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds the given folder update listener. A listener already added is ignored.
     */
    public void addFolderUpdateListener(FolderUpdateListener listener, int FLAG) {
        try {
            if (m_listeners.containsKey(listener)) {
                return;
            }
            // One impl wrapper per listener. This instance is what the matching remove later
            // retrieves from the map.
            FolderUpdateListenerImpl implListener = new FolderUpdateListenerImpl(listener);
            m_listeners.put(listener, implListener);
            unwrapFldr().addFolderUpdateListener(implListener, FLAG);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes the given folder update listener.
     */
    public void removeFolderUpdateListener(FolderUpdateListener listener, int FLAG) {
        try {
            FolderUpdateListenerImpl implListener = null;
            if (m_listeners.containsKey(listener)) {
                implListener = (FolderUpdateListenerImpl) m_listeners.remove(listener);
            }
            // Called even when the listener was not found, with a null impl listener.
            unwrapFldr().removeFolderUpdateListener(implListener, FLAG);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds an item listener for items of the given type.
     *
     * @param listener an object implementing one of the interfaces: ItemListener, ItemIDListener, ItemListListener or
     *                 NotificationListener.
     */
    public void addItemListener(IItemListener listener, Type type, int FLAG) {
        try {
            if (m_listeners.containsKey(listener)) {
                return;
            }
            com.borland.cylavan.impl.IItemListener implListener = null;
            // The checks run in this order, so a listener implementing more than one of these
            // interfaces is wrapped as the first one matched.
            if (listener instanceof ItemListener) {
                implListener = new ItemListenerImpl(listener);
            } else if (listener instanceof ItemIDListener) {
                implListener = new ItemIDListenerImpl(listener);
            } else if (listener instanceof ItemListListener) {
                implListener = new ItemListListenerImpl(listener);
            } else if (listener instanceof NotificationListener) {
                implListener = new NotificationListenerImpl(listener);
            }
            // If the listener implements none of the four interfaces, implListener is still null
            // here, and Hashtable.put throws NullPointerException for a null value.
            m_listeners.put(listener, implListener);
            unwrapFldr().addItemListener(implListener, (type == null) ? null : type.unwrap(), FLAG);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds an item listener for items of the given type, monitoring the given properties.
     *
     * @param listener   an object implementing one of these interfaces: ItemListener, ItemIDListener, ItemListListener,
     *                   or NotificationListener.
     * @param properties the properties in which you are interested.
     */
    public void addItemListener(IItemListener listener, Type type, String[] properties, int FLAG) {
        try {
            if (m_listeners.containsKey(listener)) {
                return;
            }
            com.borland.cylavan.impl.IItemListener implListener = null;
            // Same order of checks as the other overload: the first matching interface decides the
            // wrapper.
            if (listener instanceof ItemListener) {
                implListener = new ItemListenerImpl(listener);
            } else if (listener instanceof ItemIDListener) {
                implListener = new ItemIDListenerImpl(listener);
            } else if (listener instanceof ItemListListener) {
                implListener = new ItemListListenerImpl(listener);
            } else if (listener instanceof NotificationListener) {
                implListener = new NotificationListenerImpl(listener);
            }
            m_listeners.put(listener, implListener);

            Property[] myProps = type.propertiesForNames(properties);
            unwrapFldr()
                    .addItemListener(implListener, (type == null) ? null : type.unwrap(), Property.unwrap(myProps),
                            FLAG);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes the given item listener.
     */
    public void removeItemListener(IItemListener listener, Type type, int FLAG) {
        try {
            com.borland.cylavan.impl.IItemListener implListener = null;
            if (m_listeners.containsKey(listener)) {
                implListener = (com.borland.cylavan.impl.IItemListener) m_listeners.remove(listener);
            }
            // Called even when the listener was not found, with a null impl listener. A null type
            // is passed as null.
            unwrapFldr().removeItemListener(implListener, (type == null) ? null : type.unwrap(), FLAG);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds an item update listener to the folder. A listener already added is ignored.
     *
     * @see #removeItemUpdateListener
     */
    public void addItemUpdateListener(ItemUpdateListener listener, Type type, int FLAG) {
        try {
            if (m_listeners.containsKey(listener)) {
                return;
            }
            // One impl wrapper per listener, kept in the map so removeItemUpdateListener can pass
            // the same instance.
            ItemUpdateListenerImpl implListener = new ItemUpdateListenerImpl(listener);
            m_listeners.put(listener, implListener);
            unwrapFldr().addItemUpdateListener(implListener, (type == null) ? null : type.unwrap(), FLAG);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes an item update listener from the folder.
     */
    public void removeItemUpdateListener(ItemUpdateListener listener, Type listenType, int flags) {
        try {
            ItemUpdateListenerImpl implListener = null;
            if (m_listeners.containsKey(listener)) {
                implListener = (ItemUpdateListenerImpl) m_listeners.remove(listener);
            }
            // Called even when the listener was not found, with a null impl listener.
            unwrapFldr().removeItemUpdateListener(implListener, (listenType == null) ? null : listenType.unwrap(),
                    flags);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /*** ISecurableContainer implementation *******************************/

    public ISecurableContainer getParentContainer() {
        try {
            return _PrivateMethods_.wrapSecurableContainer(unwrapFldr().getParentContainer());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    protected Object setCachedValue(String name, Object value) {
        return null;
    }

    void setParentFolder(Folder parentFolder) {
    }

    protected String unsetDirtyComment() {
        return null;
    }

    protected String getDisembodiedMessage() {
        return null;
    }

    public boolean equals(Object other) {
        try {
            if (!(other instanceof Folder)) {
                return false;
            }
            // Equality is that of the wrapped impl objects, so two wrapper instances around the
            // same impl folder are equal. A null or non-Folder argument gives false.
            return unwrap().equals(((Folder) other).unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int hashCode() {
        try {
            // Hashes the wrapped object, so hashCode stays consistent with equals.
            return unwrap().hashCode();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Loads the named class, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        // Class.forName declares the checked ClassNotFoundException. It is turned into
        // NoClassDefFoundError, an Error, so callers need not declare it and it passes through the
        // RuntimeException handler in wrap unchanged.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
