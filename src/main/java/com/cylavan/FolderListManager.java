package com.cylavan;

import com.cylavan.events.FolderUpdateListener;
import com.cylavan.events.IFolderListener;
import com.cylavan.exceptions.SDKRuntimeException;



import com.cylavan.util.Assert;

import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Manages a list of <code>Folder</code> objects in a <code>View</code>.
 * Lists are managed by including or excluding folder hierarchies in a <code>View</code>
 * based on depth and validity contexts.
 *
 * <p>A <code>Folder</code> does not have to be native to a <code>View</code> in order to be
 * included in a <code>FolderListManager</code> for that <code>View</code>.</p>
 *
 * <p>A folder context is one of:</p>
 * <ul>
 * <li>
 * <em>Native</em> (<code>1</code>) - <code>Folder</code> instances that already exist in the view.
 * </li>
 * <li>
 * <em>Foreign</em> (<code>2</code>) - new <code>Folder</code> instances.
 * </li>
 * <li>
 * <em>All</em> (<code>3</code>) - both of the above.
 * </li>
 * </ul>
 *
 * <p>Each include or exclude request is recorded as a <em>folder operation</em>, consisting of:</p>
 *
 * <ul>
 * <li>
 * <code>Folder</code> at the root of the hierarchy.
 * </li>
 * <li>
 * <code>Depth</code> of the hierarchy to include or exclude (<code>0</code> for the folder only,
 * <code>-1</code> for unlimited depth).
 * </li>
 * <li>
 * Folder <code>Context</code> used to evaluate the <code>Folder</code>.
 * </li>
 * </ul>
 *
 * <p>The operations are applied in the order they were added, so a later operation
 * overrides an earlier one for the folders both of them cover.</p>
 *
 * <p>Note: A <code>FolderListManager</code> is <em>NOT</em> backed by a
 * CylaVan <code>View</code>. Therefore, changes to the list do <em>NOT</em>
 * result in a change to the underlying <code>View</code>.</p>
 *
 * <br><br>This class/method is NOT thread-safe.
 */
public final class FolderListManager extends FolderListManagerImpl {
    //=====================================================
    // Fields
    //=====================================================
    /**
     * <code>View</code> associated with the <code>FolderListManager</code>.
     */
    private View m_view = null;
    /**
     * <code>Hashtable</code> of <code>ExcludableFolder</code> objects, keyed by folder ID.
     */
    private Hashtable m_excludableFolderList = new Hashtable();

    /**
     * <code>boolean</code> indicating whether the excludableFolderList has been populated.
     */
    private boolean m_bListPopulated = false;

    /**
     * <code>Vector</code> of <code>FolderOperation</code> objects.
     */
    private Vector m_folderOperationList = new Vector();

    /**
     * Table to keep track of all the new folder paths that we have
     * seen among all folder list managers.
     * Key = path
     * Value = id - e.g. -2
     */
    private static Hashtable m_NotInViewFolderPathToID = new Hashtable();


    /**
     * Table to keep track of the IDs assigned to all new folders
     * Key = id
     * Value = Folder object
     */
    private static Hashtable m_NotInViewFolderIDToFolder = new Hashtable();

    /**
     * Int to hold the next unique id
     */
    private static int m_nNextNotInViewFolderID = -2;


    /**
     * <code>Hashtable</code> of active ItemListManager objects to be
     * invalidated when this folder list changes.
     */
    private Hashtable m_ilms = new Hashtable();

    //=====================================================
    // Construction/Finalization
    //=====================================================
    /**
     * Constucts a new <code>FolderListManager</code> for a given <code>View</code>.
     *
     * <p><b>NOTE:</b> A <code>FolderListManager</code> created using this constructor
     * does <em>NOT</em> contain any folder operations in its list.</p>
     *
     * @param view The <code>View</code> for which the <code>FolderListManager</code>
     * is to be initialized.
     */
    public FolderListManager(View view) {
        if (view == null)
            Assert.nullArgument("View");
        m_view = view;
    }

    /**
     * Constructs a new <code>FolderListManager</code> for the same <code>View</code>,
     * using the same folder operations as another <code>FolderListManager</code>.
     *
     * @param source The <code>FolderListManager</code> to be copied.
     */
    public FolderListManager(FolderListManager source) {
        // A null source passes a null view on. The two-argument constructor checks the source
        // before the view.
        this(
                (source != null) ? source.m_view : null,
                source);
    }

    /**
     * Constructs a new <code>FolderListManager</code> for a given <code>View</code>
     * based on a folder operations of another <code>FolderListManager</code>.
     *
     * @param view The <code>View</code> for which the <code>FolderListManager</code>
     * is to be initialized.
     * @param source The <code>FolderListManager</code> to be copied.
     *
     * @exception IllegalArgumentException <code>view</code> does not have the
     * same view id (returned by <code>View.getViewID</code>) as the <code>view</code>
     * managed by the <code>source</code> <code>FolderListManager</code>.
     */
    public FolderListManager(
            View view,
            FolderListManager source ) {
        if (source == null)
            Assert.nullArgument("FolderListManager");
        if (view == null)
            Assert.nullArgument("View");
        // Compares the new view's getID with the source view's getViewID. A mismatch throws
        // IllegalArgumentException before any field is set.
        if (view.getID() != source.m_view.getViewID())
            throw new IllegalArgumentException("View");

        m_view = view;
        // Only the operations are copied. The cached list starts empty and unpopulated, and
        // registered item list managers are not carried over. Vector.clone is shallow, so both
        // managers share the FolderOperation objects, whose fields are set only in their
        // constructors.
        m_folderOperationList = (Vector)source.m_folderOperationList.clone();
    }

    //=====================================================
    // Public Interface/General
    //=====================================================

    /**
     * Return the <code>View</code> associated with the <code>FolderListManager</code>.
     *
     * @return The <code>View</code> associated with the <code>FolderListManager</code>.
     */
    public View getView() {
        return m_view;
    }

    /**
     * Adds a single native <code>Folder</code> to the list.
     *
     * <code>includeFolder(folder);</code>
     * is equivalent to
     * <code>includeFolders(folder, 0)</code>.
     *
     * @param folder The <code>Folder</code> object to be added to the list.
     *
     * @see #includeFolders(Folder,int)
     */
    public void includeFolder(Folder folder) {
        this.includeFolders(folder, 0); // zero means don't expand
    }

    /**
     * Checks whether a given folder is from the same view..
     *
     * @param folder The <code>Folder</code> to check.
     *
     * @exception IllegalArgumentException Throws if the given folder is from a different view.
     */
    private void checkView(Folder folder) {
        // Views are compared with equals, so a folder from a different View object passes if that
        // view is equal to this one.
        if( !m_view.equals(folder.getView()) )
            throw new IllegalArgumentException(Res.getString("MISMATCH_VIEW_FOLDERS") );
    }

    /**
     * Adds the folders in the folder tree rooted at the given <code>Folder</code> to the list,
     * using the native context.
     * <p>When the <code>FolderListManager</code> is populated, the list will include the folder identified by <code>folder</code>
     * and its subfolders up to the depth specified by <code>depthLimit</code> (<code>-1</code> for unlimited depth).</p>
     *
     * @param folder The <code>Folder</code> object for which this, and its subfolders, will be added to the list.
     * @param depthLimit The maximum depth for which to include sub-folders of the folder.
     */
    public void includeFolders(Folder folder, int depthLimit) {
        // Context 1 is native, so new folders in the tree are not included by this overload.
        addFolders(folder, depthLimit, false, 1); // native context
    }

   /**
    * Adds the folders in the folder tree rooted at the given <code>Folder</code> to the list.
    * <p>When the <code>FolderListManager</code> is populated, the list will include
    * the folder identified by <code>folder</code> and its subfolders up to the depth specified by <code>depthLimit</code>
    * that are valid in the given context.
    * </p>
    *
    * @param folder The <code>Folder</code> object for which this, and its subfolders, will be added to the list.
    * @param context An integer defining the validity context for both the <code>Folder</code> to add and its subfolders.
    *        One of these contexts:
    *        <ul>
    *            <li><code>1</code> - to specify a view-native context.
    *            </li>
    *            <li><code>2</code> - to specify a foreign context.
    *            </li>
    *            <li><code>3</code> - to specify an all inclusive context.
    *            </li>
    *        </ul>
    * @param depthLimit The maximum depth for which to include sub-folders of the folder.
    */
    public void includeFolders(
            Folder folder,
            int context,
            int depthLimit ) {
        addFolders(folder, depthLimit, false, context);
    }

    /**
     * @param folder <code>Folder</code> at the root of the operation.
     * @param depthLimit Depth at which to stop if the folder's contents are valid in the supplied context.
     * @param excluded If <code>true</code>, the folder added will be excluded from the list.
     * @param context Integer defining the validity context for the folder's contents.
     */
    private void addFolders(
            Folder folder,
            int depthLimit,
            boolean excluded,
            int context ) {
        // Both checks run before anything is recorded, so a rejected context or view leaves the
        // operation list unchanged.
        Filter.verifyContext(context);

        checkView(folder);

        // Add the include/exclude depth to the run list.
        int folderID = getFolderID(folder);
        synchronized (m_folderOperationList) {
	        m_folderOperationList.addElement(
	            new FolderOperation(folderID, depthLimit, excluded, context) );
        }
        // Only the flag is reset. Cached entries stay, and the next populate replays every
        // operation, in order, on top of them.
        m_bListPopulated = false;

        // invalidate anything that depends on this list
        setIlmsDirty();
    }

   /**
    * Excludes the folder indicated by folder from the folder list and must be be used in conjunction with one or more of the
    * <code>includeFolders</code> methods.
    *
    * <code>excludeFolder(folder);</code> is equivalent to <code>excludeFolders(folder, 0)</code>
    *
    * @param folder The <code>Folder</code> object to be excluded from the list.
    *
    * @see #excludeFolders(Folder,int)
    * @see #includeFolders(Folder,int)
    * @see #includeFolders(Folder,int,int)
    */
    public void excludeFolder(Folder folder) {
        this.excludeFolders(folder, 0); // zero means don't expand
    }

  /**
   * Excludes the native folders in the folder tree rooted at the given <code>Folder</code> from the list.
   * This method must be used in conjunction with one or more of
   * the <code>includeFolders</code> methods.
   *
   * @param folder The <code>Folder</code> object for which this, and its subfolders, will be removed from the list.
   * @param depthLimit The maximum depth for which to exclude sub-folders of the folder.
   *
   * @see #includeFolders(Folder,int)
   */
    public void excludeFolders(Folder folder, int depthLimit) {
        addFolders(folder, depthLimit, true, 1); // native context
    }

   /**
    * Excludes the folders in the folder tree rooted at the given <code>Folder</code> from the list. This method
    * must be used in conjunction with one or more of the <code>includeFolders</code> methods.
    *
    * @param folder The <code>Folder</code> object for which this, and its subfolders, will be removed from the list.
    * @param context An integer defining the validity context for both the <code>Folder</code> to remove and its subfolders. One of these contexts:
    *                <ul>
    *                    <li> <code>1</code> - to specify a view-native context.
    *                    </li>
    *                    <li> <code>2</code> - to specify a foreign context.
    *                    </li>
    *                    <li> <code>3</code> - to specify an all inclusive context.
    *                    </li>
    *                </ul>
    * @param depthLimit The maximum depth for which to exclude sub-folders of the folder.
    */
    public void excludeFolders(
            Folder folder,
            int context,
            int depthLimit ) {
        addFolders(folder, depthLimit, true, context);
    }

    /**
     * Removes all folder operations from this <code>FolderListManager</code>
     */
    public void clear() {
        synchronized (m_folderOperationList) {
	        // The list is emptied in place under the same lock that MyFolderScope holds while
	        // enumerating it.
	        m_folderOperationList.setSize(0);
        }
        // Unlike adding an operation, clearing also drops the cached entries, so a folder from a
        // removed operation cannot linger.
        clearCachedFolderList();
        setIlmsDirty();
    }

    /**
     * Gets the item ID of the folder.
     * In the case of a new folder, will return a negative number
     * For new folders, the negative number will be consistent
     * within this process even across FLM's.
     * @return int
     */
    public int getFolderID(Folder folder)
    {
        // New folders are numbered by path rather than by getItemID, in two static tables shared
        // by every manager in the process. The counter starts at -2 and only decreases. The first
        // new path gets -2, the next distinct path -3, and the same path always maps back to its
        // first ID.
        if( folder.isNew() )
        {
            String path = folder.getPath();
            Integer intID = (Integer)m_NotInViewFolderPathToID.get(path);
            if( intID == null)
            {
                intID = new Integer( m_nNextNotInViewFolderID-- );
                m_NotInViewFolderPathToID.put( path, intID );
                // Only the first Folder seen for a path is stored. Later objects with that path
                // reuse its ID, and findFolderByID returns that first object. Nothing in this
                // class removes entries.
                m_NotInViewFolderIDToFolder.put( intID, folder );
            }
            return intID.intValue();
        }
        else
        {
            return folder.getItemID();
        }
    }

    /**
     * The view is searched first, and the new-folder table is the fallback for the negative IDs.
     * Returns null if neither knows the ID, which populateExcludableList counts as an incomplete
     * run.
     */
    Folder findFolderByID(int nFolderID)
    {
        // Try the main view
        Folder folder = m_view.findFolder(nFolderID);
        if( folder == null )
        {
            // This folder was not found in the view
            // Try the table of folders that do not yet exist in any view.
            folder = (Folder) m_NotInViewFolderIDToFolder.get( new Integer( nFolderID ) );
        }         
        
        return folder;
    }

    /**
     * Context 1 accepts only saved folders, 2 only new ones, and 3 both; any other value accepts
     * nothing. A folder that is not operable is skipped, but runOperation still descends into its
     * subfolders.
     */
    boolean isOperable(Folder folder, int context)
    {
        boolean isOperable = false;
        switch (context)
        {
        case 2:
            isOperable = folder.isNew();
            break;
        case 1:
            isOperable = !folder.isNew();
            break;
        case 3:
            isOperable = true;
            break;
        default:
            break;
        }
        return isOperable;
    }

    /**
     * Executes <code>FolderOperation</code> on the root folder.
     *
     * @param root - Root from which the hierarchy is expanded.
     * @param level - Depth at which to stop if the <code>Folder</code>'s valid in the
     *        supplied <code>context</code>.
     * @param excluded If <code>true</code>, the folder added will be excluded from the list.
     * @param context - The context used to determine if a <code>Folder</code> is valid, one of 1 (native), 2 (foreign) or 3 (all).
     */
    void runOperation(
            Folder root,
            int level,
            boolean excluded,
            int context) {

        Folder folder = root;

        // The folder that is tested to see if the FLM contains it.
        Integer folderID = new Integer(getFolderID(folder));
        // The cache is keyed by the same IDs as getFolderID, so each new path has a single entry.
        ExcludableFolder excludableFolder = (ExcludableFolder)m_excludableFolderList.get(folderID);

        if( isOperable(folder, context) )
        {
	        // verify the folder exists in the list - if not, add it
	        if (excludableFolder == null) {
	            m_excludableFolderList.put(
	                    folderID,
	                    new ExcludableFolder(folder, excluded));
	        }
	        // verify the folder inclusion sign
	        else {
	            // Overwriting the flag is what lets a later operation override an earlier one for
	            // the same folder.
	            excludableFolder.setExcludeFlag(excluded);
	        }
        }

        // Depth counts down one per level. 0 stops after this folder, and 2 covers the folder, its
        // children and its grandchildren. Any negative level never reaches 0, so it walks the
        // whole subtree like -1.
        if (level == 0)
            return;

        // -1 means unlimited depth
        int subLevel = (level == -1) ? -1 : (level - 1);

        folder = root;
        Folder child[] = folder.getSubFolders();

        // Children are visited even when the parent was skipped by isOperable, so an operation can
        // reach native folders below a new folder, or the reverse.
        for (int ichild = 0; ichild < child.length; ichild++) {
            runOperation(
                child[ichild],
                subLevel,
                excluded,
                context);
        }
    }

    /**
     * Populates the list of subfolders based on the list of
     * <code>FolderOperations</code>.
     *
     * @returns true if the root folder of every operation was found, false otherwise
     * @throws IOException
     */
    boolean populateExcludableList() throws java.io.IOException
    {
        // whether every operation's root folder was found
        boolean bComplete = true;

        // need to synchronize when enumerating m_folderOperationList
        synchronized (m_folderOperationList)
		{
	        // Operations run in insertion order, and this order decides which flag a folder ends
	        // with.
	        int cOperations = m_folderOperationList.size();
	        for( int i=0 ; i < cOperations ; i++ )
	        {
	            FolderOperation folderOperation = (FolderOperation)m_folderOperationList.elementAt(i);
	
	            // The folder from where this folder operation starts
	            Folder rootFolder = findFolderByID( folderOperation.m_nItemID );
	
	            // A missing root skips only this operation; later ones still run.
	            if( rootFolder != null )
	            {
	                // native context: walk the subfolders directly
	                if( folderOperation.m_nContext == 1 )
	                {
	                    runOperation(
	                        rootFolder,
	                        folderOperation.m_nLevel,
	                        folderOperation.m_bExcluded,
	                        folderOperation.m_nContext);
	                }
	                // other contexts: fetch the folder tree for the context first
	                else
	                {
	                    // The same depth is passed to getFolderTree and to the walk over the
	                    // returned folder.
	                    runOperation(
	                        rootFolder.getFolderTree(
	                            Filter.Context.fromID(folderOperation.m_nContext),
	                            folderOperation.m_nLevel),
	                        folderOperation.m_nLevel,
	                        folderOperation.m_bExcluded,
	                        folderOperation.m_nContext);
	                }
	            }
	            else
	            {
	                // couldn't find the rootFolder
	                bComplete = false;
	            }
	        }
		}

        // The list is marked populated even when a root was missing, so that operation is not
        // retried until the cache is cleared or another operation is added.
        m_bListPopulated = true;
        return bComplete;
    }

    /**
     * Initializes the folder list (if necessary), and return an array
     * of <code>Folder</code> objects managed by this <code>FolderListManager</code>.
     *
     * @return An array of <code>Folder</code> objects managed by this <code>FolderListManager</code>.
     */
    public Folder[] getFolders() {
        Object folders[] = null;
        Vector ret;
        try
        {
            ret = getFoldersInVector();
        }
        catch( java.io.IOException ex )
        {
            // The IOException is rethrown unchecked, with the original as its cause.
            throw new ProtocolException.CommandExceptionEx().nwSDKRE(ex);
        }
        folders = new Folder[ret.size()];
        ret.copyInto((Folder[])folders);

        return (Folder[])folders;
    }

    /**
     * <code>getFolders</code> uses this method to construct an array
     * to hold its results.
     *
     * @return Vector
     */
    Vector getFoldersInVector() throws java.io.IOException
{
        // The cache is built lazily on first use after any change.
        if (m_bListPopulated == false) {
            populateExcludableList();
        }

        Vector includedFolders = new Vector();

        //Populate the temp Vector
        java.util.Enumeration
            e=m_excludableFolderList.keys();

        // This enumerates Hashtable keys, so the result order is unspecified. It follows neither
        // the order of operations nor the folder tree.
        while ( e.hasMoreElements() ) {
            java.lang.Object
                key=e.nextElement();

            ExcludableFolder excludableFolder=(ExcludableFolder)m_excludableFolderList.get(key);

            // Excluded folders stay in the cache so a later operation can flip them back; they are
            // only filtered out here.
            if ( !excludableFolder.isExcluded() )
                includedFolders.addElement(excludableFolder.getFolder());
        }

        return includedFolders;
    }

    /**
     * Checks to see if the <code>Folder</code> is included in this list.
     *
     * @param folder the <code>Folder</code> to be checked.
     * @return <code>true</code> if the <code>Folder</code> exists in this list, otherwise <code>false</code>.
     */
    public boolean isFolderIncluded(Folder folder) {
        // Same lazy population as getFoldersInVector, with any IOException turned into
        // SDKRuntimeException.
        if (m_bListPopulated == false) {
            try {
                populateExcludableList();
            } catch (java.io.IOException ex) {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE(ex);
            }
        }
        ExcludableFolder excludableFolder = (ExcludableFolder)m_excludableFolderList.get(new Integer(getFolderID(folder)));
        if ((excludableFolder != null) && !excludableFolder.isExcluded())
            return true;
        return false;
    }

    /*
     * Refreshes the view's folders if required and clears the cached folder list.
     */
    public void refresh() {
        // The cache is cleared only after the view's folders are refreshed, so the next read
        // rebuilds against the refreshed folders. Nothing changes when no refresh is required.
        if (isRefreshRequired())
        {
            m_view.refreshFolders();
            clearCachedFolderList();
        }
    }

    void clearCachedFolderList() {
        m_excludableFolderList = new Hashtable();
        m_bListPopulated = false;
    }

    /**
     * Determines whether the list refresh is required.
     * @return <code>true</code> if the view needs a folder refresh and either the list could not be
     * fully populated or an included folder needs a folder refresh; otherwise <code>false</code>
     */
    public boolean isRefreshRequired() {
        // Without a pending view refresh, nothing else is checked and the list is not populated.
        if (!m_view.isRefreshFoldersRequired())
            return false;

        // Populating here is a side effect: it marks the list populated even though only the need
        // for a refresh was asked.
        if (m_bListPopulated == false) {
            try {
	            // An incomplete populate needs a refresh if the view has one pending;
	            // the refresh may allow the folder operations to be executed.
	            if( !populateExcludableList() && m_view.isRefreshFoldersRequired() )
	                return true;
            }            
            catch (java.io.IOException ex)
            {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE(ex);
            }
        }

        java.util.Enumeration e = m_excludableFolderList.keys();

        while ( e.hasMoreElements() ) {
            java.lang.Object key = e.nextElement();
            ExcludableFolder excludableFolder = (ExcludableFolder)m_excludableFolderList.get(key);
            // Only included folders are asked; excluded entries never force a refresh.
            if ( ! excludableFolder.isExcluded() ) {
                Folder folder = excludableFolder.getFolder();
                if (folder.isRefreshFoldersRequired())
                    return true;
            }
        }
        return false;
    }
    /**
     * Discards the folders contained in the list and the folders of the view.
     */
    public void discard() {
        // getFolders may populate the list first. Only included folders are discarded one by one,
        // then all of the view's folders.
        Folder []folders = this.getFolders();
        for ( int i = 0; i < folders.length; i++) {
            Folder folder = folders[i];
            folder.discard();
        }
        m_view.discardFolders();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private helper class to hold folder and folder's exclusion status.
    // NOTE: This class is not synchronized, you must synchronize externally.
    ///////////////////////////////////////////////////////////////////////////
    private class ExcludableFolder {
        private Folder m_folder = null;
        private boolean m_bExcluded = false;
        ExcludableFolder( Folder folder, boolean bExcluded ) {
            m_folder = folder;
            m_bExcluded = bExcluded;
        }
        void setExcludeFlag(boolean bExcluded) {
            m_bExcluded = bExcluded;
        }
        boolean isExcluded() {
            return m_bExcluded;
        }
        Folder getFolder() {
            return m_folder;
        }
    } /*  end class ExcludableFolder */

    ///////////////////////////////////////////////////////////////////////////
    // Helper class to build internal list of folder operations.
    ///////////////////////////////////////////////////////////////////////////
    private class FolderOperation {
        /**
         * Defaults are item ID -1, depth -1 and the native context.
         */
        int m_nItemID = -1;
        int m_nLevel = -1;
        boolean m_bExcluded = false;
        int m_nContext = 1;

        /**
         * This constructor leaves the context at 1 (native); the four-argument one overrides it.
         */
        FolderOperation(int nItemID, int nDepth, boolean bExcluded) {
           m_nItemID = nItemID;
           m_nLevel = nDepth;
           m_bExcluded = bExcluded;
        }
        FolderOperation(int nItemID, int nDepth, boolean bExcluded, int nContext) {
           this(nItemID, nDepth, bExcluded);
           m_nContext = nContext;
        }
    } /* end class FolderOperation */

    /**
     * The manager is both key and value, so registering an equal manager again keeps a single
     * entry. Every registered manager is marked dirty whenever the operations change.
     */
    boolean registerIlm(ViewMemberListManager ilm)
    {
        // True when the manager was not registered yet, so the caller attaches its listeners.
        return m_ilms.put(ilm, ilm) == null;
    }

    void unregisterIlm(ViewMemberListManager ilm)
    {
        m_ilms.remove(ilm);
    }

    /**
     * Marks every registered manager dirty, the given one included.
     */
    void setIlmsDirty(ViewMemberListManager ilm)
    {
        registerIlm(ilm);
        setIlmsDirty();
    }

    /**
     * The folders of this list, as getFolders gives them.
     */
    Folder[] getFolderArray()
    {
        return getFolders();
    }

    /**
     * The folders of this list at and (with includeSubFolders) below the given folder, each its
     * own key and value.
     */
    Variant.TSHashMap flattenFolderTree(Folder folder, boolean includeSubFolders)
    {
        Variant.TSHashMap result = new Variant.TSHashMap();
        Vector folders = new Vector();
        Folder.FolderTreeEvent_Marshaler.flattenFolderTree(folder, folders, includeSubFolders ? -1 : 0);
        for (int i = 0; i < folders.size(); i++)
        {
            Folder f = (Folder)folders.elementAt(i);
            if (isFolderIncluded(f))
                result.put(f, f);
        }
        return result;
    }

    /**
     * True when a folder inclusion covers the foreign context (2, or the all-inclusive 3), whose
     * local files are then listed as not-in-view files.
     */
    boolean includeNotInViewFiles()
    {
        synchronized (m_folderOperationList)
        {
            Enumeration e = m_folderOperationList.elements();
            while (e.hasMoreElements())
            {
                FolderOperation folderOperation = (FolderOperation)e.nextElement();
                if (!folderOperation.m_bExcluded && (folderOperation.m_nContext & 2) != 0)
                    return true;
            }
        }
        return false;
    }

    /**
     * One shared Integer per value, so that keys made from the same ID are the same object.
     */
    Integer getInteger(int value)
    {
        Integer key = new Integer(value);
        Integer shared = (Integer)m_integers.get(key);
        if (shared == null)
        {
            m_integers.put(key, key);
            shared = key;
        }
        return shared;
    }

    private Hashtable m_integers = new Hashtable();

    /**
     * Invalidate items, users or anything else that might depend
     * on the list.
     */
    private void setIlmsDirty()
    {
        Enumeration e = m_ilms.elements();
        while(e.hasMoreElements())
        {
            ViewMemberListManager ilm = (ViewMemberListManager)e.nextElement();
            // Flag 4 is set on every registered manager after each add or clear, whether or not
            // that manager uses the changed folders.
            ilm.setDirtyFlag(4, true);
        }
    }

    /**
     * The <code>addFolderListener</code> method registers a listener object with the
     * <code>View</code> of this <code>FolderListManager</code>, scoped to the folders
     * of this <code>FolderListManager</code>.
     *
     * @param listener An interface that is notified when the state of any folder in its scope of interest has changed.
     *
     * @see #removeFolderListener
     */
    public void addFolderListener(IFolderListener listener) {

        // Each call makes a fresh scope, but scopes of the same manager are equal under isEqualTo.
        // So the scope built in removeFolderListener is equal to this one.
        FolderEventHelper.FolderEventScope scope = new MyFolderScope();
        getView().addFolderListener(listener, scope);
    }

    /**
     * The <code>removeFolderListener</code> method unregisters a listener object
     * from the <code>FolderListManager</code>.
     *
     * @param listener The listener to unregister.
     *
     * @see #addFolderListener
     */
    public void removeFolderListener(IFolderListener listener) {

        // Equal under isEqualTo to the scope made by addFolderListener, since both belong to this
        // manager.
        FolderEventHelper.FolderEventScope scope = new MyFolderScope();
        getView().removeFolderListener(listener, scope);
    }

    /**
    * Returns a <code>FolderEventHelper.FolderEventScope</code> that represents the scope of this
    * event producer.
    *
    * @return A <code>FolderEventHelper.FolderEventScope</code> that represents the scope of this event producer.
    */
    FolderEventHelper.FolderEventScope getFolderEventScope() {
        return new MyFolderScope();
    }

    /**
     * The <code>addFolderUpdateListener</code> method registers a listener object
     * with the <code>View</code> of this <code>FolderListManager</code>, scoped to the
     * folders of this <code>FolderListManager</code>.
     *
     * @param listener An interface that is notified when the state of any folder in its scope of interest has changed.
     *
     * @see #removeFolderUpdateListener
     */
    public void addFolderUpdateListener(FolderUpdateListener listener) {

       FolderEventHelper.FolderEventScope scope = new MyFolderScope();
       getView().addFolderUpdateListener(listener, scope);

    }

    /**
     * Unregisters a FolderUpdateListener object.
     *
     * @param listener The listener to unregister.
     *
     * @see #addFolderUpdateListener
     */
    public void removeFolderUpdateListener(FolderUpdateListener listener) {

       FolderEventHelper.FolderEventScope scope = new MyFolderScope();
       getView().removeFolderUpdateListener(listener, scope);
    }

    /**
     * <code>MyFolderScope</code> monitors the <code>Folder</code> of a <code>FolderListManager</code>.
     */
    private class MyFolderScope implements FolderEventHelper.FolderEventScope {
        private FolderListManager m_parent;

        MyFolderScope() {
            m_parent = FolderListManager.this;
        }

        /**
         * Tests whether a <code>Folder</code> is covered by the folder operations of this
         * <code>FolderListManager</code>, by checking the folder and its parents.
         *
         * @param folder <code>Folder</code> to test for containment in this <code>FolderListManager</code>.
         *
         * @return <code>true</code> if the last operation covering the folder is an inclusion, otherwise <code>false</code>.
         */
        public boolean isMyEvent(Folder folder) {

            // A null folder is in no scope.
            if (folder == null) {
                return false;
            }

            boolean b = false;

            // need to synchronize when enumerating m_folderOperationList
            synchronized (m_folderOperationList) {
                // Every operation is checked, and context is not considered here. Example: include
                // the root with -1, then exclude folder X with 0. X is out, X's children stay in,
                // and a folder covered by no operation is out.
                Enumeration e = m_folderOperationList.elements();
	            while (e.hasMoreElements()) {
	                FolderOperation folderOperation = (FolderOperation)e.nextElement();
	                // the last matching operation decides
	                if (this.isMyEvent(folder, folderOperation.m_nItemID, folderOperation.m_nLevel)){
	                    b = (folderOperation.m_bExcluded == false);
	                }
	            }
            }

            return b;
        }

        /**
         * Walks up from the folder toward the root, spending one level per step and comparing
         * getItemID. With level 1, a direct child of the root matches and a grandchild does not.
         * Any negative level never runs out, and a null parent ends the walk.
         */
        private boolean isMyEvent(Folder folder, int rootItemID, int level){
            if (folder == null) {
                return false;
            }

            if (folder.getItemID() == rootItemID) {
                return true;
            }

            if (level == 0) {
                return false;
            }

            if (level > 0) {
                level--;
            }

            return this.isMyEvent(folder.getParentFolder(), rootItemID, level);
        }

        /**
         * @param scope A <code>FolderEventHelper.FolderEventScope</code> to test for equality to this
         * <code>FolderEventHelper.FolderEventScope</code>.
         *
         * @returns <code>true</code> if <code>FolderEventHelper.FolderEventScope</code>s represent the same scope, <code>false</code> otherwise.
         */
        public boolean isEqualTo(FolderEventHelper.FolderEventScope scope) {

            // Equality is by owning manager, not by instance, so any two scopes of one manager are
            // equal.
            if ((scope == null) || !(scope instanceof FolderListManager.MyFolderScope))
                return false;

            MyFolderScope fscope = (MyFolderScope)scope;
            return m_parent == fscope.m_parent;
        }
    } /* end class MyFolderScope */

    ///////////////////////////////////////////////////////////////
    // Query
    ///////////////////////////////////////////////////////////////

    /**
     * Returns <code>true</code> if this <code>FolderListManager</code> includes the <code>View</code>'s root folder
     * with unlimited depth and has no exclusions. Foreign-context operations are ignored.
     *
     * @return true if the <code>FolderListManager</code> contains everything in the View
     */
    public boolean isFullScope() {

        // used to remember if itemID folder == view root exists
        boolean bRootFolder = false;

        // loop through all operations
        Enumeration e = m_folderOperationList.elements();
        // Full scope needs an inclusion of the view root with a negative depth; a root inclusion
        // with depth 3 does not count. Any native or all-context exclusion returns false
        // regardless of order, even if a full root inclusion comes after it.
        while (e.hasMoreElements()) {
            FolderOperation folderOperation = (FolderOperation)e.nextElement();

            // foreign-context operations don't affect the scope
            if (folderOperation.m_nContext == 2) {
                continue;
            }

            // an unlimited inclusion of the root folder gives full scope,
            // any exclusion breaks it
            if ((folderOperation.m_bExcluded == false) && (folderOperation.m_nLevel < 0)
                && (folderOperation.m_nItemID == this.getView().getRootFolder().getItemID())) {

                bRootFolder = true;
            }
            else if (folderOperation.m_bExcluded == true) {
                return false;
            }
        }

        return bRootFolder;
    }

    /**
     * Saves the view ID and the folder operations of this list to a <code>Writer</code>.
     * Each folder operation is written as a <code>folderOperation</code> element with its
     * item ID, depth, exclusion flag and context.
     *
     * @param writer A <code>Writer</code> to store the folder list in XML format.
     */

    public void saveTo(Writer writer) {
        try {
	        // The view ID is written first, then the operations in list order, which is the order
	        // populate applies them in.
	        MessageFormat fmt = new MessageFormat("<FolderListManager> viewid=\"{0}\"/>");
	        Object args[] =  new Object [1];
	        args[0] = Integer.toString(this.m_view.getID());
	        writer.write( fmt.format( args ) );
	
	        // Write each folder operation
	        fmt = new MessageFormat(
	                "<folderOperation itemId=\"{0}\" depth=\"{1}\" excluded=\"{2}\" context=\"{3}\"/>");
	        Object args_new[] =  new Object [4];
	        writer.write("<FolderOperations>");
	        for (int nIter = 0; nIter < m_folderOperationList.size(); nIter++) {
	            FolderOperation folderOperation;
	            folderOperation = (FolderOperation) m_folderOperationList.get(nIter);
	            // Numbers are converted to strings first so MessageFormat writes them verbatim; a
	            // raw Integer would get locale grouping, for example 12345 as 12,345. The negative
	            // IDs of new folders are written as they are, though they only map to folders
	            // within this process.
	            args_new[0] = Integer.toString( folderOperation.m_nItemID );
	            args_new[1] = Integer.toString( folderOperation.m_nLevel );
	            // The excluded flag is written as true or false.
	            args_new[2] = new Boolean(folderOperation.m_bExcluded).toString();
	            args_new[3] = Integer.toString( folderOperation.m_nContext );
	            writer.write( fmt.format(args_new) );
	        }
	        writer.write("</FolderOperations>");
	        writer.write("</FolderListManager>");
        }
        catch( java.io.IOException ex )
        {
            // Write failures surface as SDKRuntimeException; output already written is not rolled
            // back.
            throw new ProtocolException.CommandExceptionEx().nwSDKRE(ex);
        }
    }

} /* end class FolderListManager */
