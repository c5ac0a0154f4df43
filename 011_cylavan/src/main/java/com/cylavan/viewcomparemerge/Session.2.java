package com.cylavan.viewcomparemerge;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeSession;
import com.cylavan.FileBasedStatusManager;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.RecycleBin;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.util.Platform;
import com.cylavan.xml.XMLDocument;
import com.cylavan.xml.XMLElement;
import com.cylavan.xml.XMLException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

//-----------------------------------------------------------------------------
/**
 * Represents a view comparison and merging session.
 */
public final class Session extends ChangeSession
{
    /* The source and target views of the session. */
    private View m_source;
    private View m_target;

    /* the target view used for comparison with source view during Compare */
    private View m_targetViewForCompare;

    /* Contains (ItemDifference) */
    private Vector m_diffs;

    /* The merge preview view. */
    private View m_mergePreview;

    /*
     * A hash table of (MergedItem)merged item:(ItemDifference) diff of
     * differences for merged items
     */
    private Hashtable m_mergedItemDifferences;

    /* A hash table of (source item):(ItemDifference) diff of differences for
     * the source items
     */
    private Hashtable m_sourceItemDifferences;

    /* A hash table of (target item):(ItemDifference) diff of differences for
     * the target items
     */
    private Hashtable m_targetItemDifferences;

    /*
     * Object representing the folder/options scope of the comparison
     */
    private Scope m_scope;

    transient ItemComparer m_comparer;

    /*
     * The hash table of items in the source view locked by this session
     */
    private Hashtable m_sourceLocks;

    /* The hash table of items in the target view locked by this session
     */
    private Hashtable m_targetLocks;

    /* The progress of the current compare */
    private Progress m_progress;

    private boolean m_isRunning;

    private transient boolean m_isDirty;

    /* Is the current compare canceled */
    transient boolean m_isCanceled;


    private Server m_server;

    private transient XMLDocument m_serializedSession;

    boolean m_workspaceChange = false;

    /* The current state of the session */
    private State m_sessionState;

    /**
     * Gets the target view used for all comparison.
     * If the target view is a tip config view then a new view will be created
     * using the sessions timestamp.
     * 
     * @return The target view snapshot.
     */

    public View getTargetViewForCompare()
    {
        if (m_sessionState.equals(State.DISCONNECTED))
        {
            throw new IllegalStateException(
                    Res.getString("SESSION_DISCONNECTED")); //$NON-NLS-1$
        }

        // Ordering matters: pending check-in changes make the live target the comparison view, but
        // a session whose source and target are the same view is overridden just below by the
        // source comparison view. A non-null value here also skips the recycle-bin wrapping below.
        if (getCheckinChanges().length > 0)
        {
            m_targetViewForCompare = m_target;
        }

        if (m_source == m_target)
        {
            m_targetViewForCompare = getSourceViewForCompare();
        }
        if (m_targetViewForCompare == null)
        {
            View viewForCompare = m_target;
            // A tip target is pinned to the session timestamp so the comparison does not shift
            // while the session is open. Read-only reference views and committed sessions keep the
            // tip configuration.
            if (!(m_sessionState.equals(State.COMMITTED))
                    && viewForCompare.getConfiguration().isTip())
            {
                if (m_target.isReadOnly() && m_target.isReference())
                {
                }
                else
                {
                    // Get the target view at the time the session was created.
                    viewForCompare = new View(
                            viewForCompare,
                            ViewConfiguration
                                    .createFrom(getSessionTimestamp()));
                }
            }
            m_targetViewForCompare = viewForCompare;

            RecycleBin recycleBin = null;
            // After a compare or commit, only active items are included. Before that, deleted
            // folders and items are also included, limited to deletions after the session's begin
            // time.
            if (m_sessionState.equals(State.COMPARED)
                    || m_sessionState.equals(State.COMMITTED))
            {
                recycleBin = getRecycleBinForView(viewForCompare);
                recycleBin.setIncludeActiveItems(true);
                recycleBin.setIncludeDeletedFolders(false);
                recycleBin.setIncludeDeletedItems(false);
            }
            else
            {
                recycleBin = viewForCompare.getRecycleBin();
                recycleBin.setIncludeActiveItems(true);
                recycleBin.setIncludeDeletedFolders(true);
                recycleBin.setIncludeDeletedItems(true);

                // Only items deleted after the session's begin time are included
                recycleBin.setDeletedAsOf(getBeginTimeForRecycleBin(false));
            }
            m_targetViewForCompare = recycleBin;
        }

        // The comparison view is cached, but it is populated again on every call.
        m_targetViewForCompare.populate();
        return m_targetViewForCompare;
    }

    /**
     * Gets the timestamp for the session. On first use the server's current
     * time is taken as the timestamp.
     * 
     * @return The timestamp of the session.
     */

    DateTime getSessionTimestamp()
    {
        // The timestamp is taken lazily once and then reused, so every comparison view built for
        // this session uses the same instant.
        if (m_timestamp == null)
            m_timestamp = getServer().getCurrentTime();
        return m_timestamp;
    }

    /**
     * Gets the target view of this session.
     * 
     * @return The target view.
     */

    @Override
    public View getTargetView()
    {
        return m_target;
    }

    /**
     * Discards this session by deleting its workspace root directory.
     */
    public void remove()
    {
        removeFromWorkspace(new File(getRootDirectory()),null);
    }

    /**
     * Discards the session saved in the given file by deleting the workspace
     * root directory recorded in it.
     */
    public static void remove(File saveToFile)
    {
        // The root directory is read from the saved session file rather than from this instance.
        removeFromWorkspace(new File(getRootDirectory(saveToFile)),null);
    }
    
    /*
     * Read the session xml from zip or gzip file and return its root directory
     */
    private static String getRootDirectory(File saveToFile) 
    {
    	ZipFile zipFile = null;
    	InputStream is = null;
        FileInputStream fis = null;
        try
        {
            try
            {
                // A file that is not a zip makes this throw, and it is then read as gzip. A zip
                // without an "xml" entry falls back to gzip as well.
                zipFile = new ZipFile(saveToFile);
            }
            catch (IOException ex)
            {
            } // Means that this is not zip file

            ZipEntry xmlEntry = null;
            if (zipFile != null)
            {
                xmlEntry = zipFile.getEntry("xml"); //$NON-NLS-1$
            }

            if (xmlEntry != null)
            {
                is = zipFile.getInputStream(xmlEntry);
            }
            else
            {
                fis = new FileInputStream(saveToFile);
                try
                {
                    is = new GZIPInputStream(new BufferedInputStream(fis,
                            64 * 1024));
                }
                catch (java.io.IOException ex)
                {
                    // The file is neither a zip with an "xml" entry nor gzip, so it is reported as
                    // a bad session state.
                    throw new Session().nwSDKRE(
                            "ERROR_SESSION_STATE", Res.getString("ERROR_SESSION_STATE")); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }           
            XMLDocument doc = null;
            doc = XMLDocument.build(is, false);
            // The root directory is stored in the root element's "I" attribute.
            return doc.getRootElement().getAttributeValue("I");
            
        }
        catch (IOException e)
        {
        	throw new Session().nwSDKRE(
                    "ERROR_SESSION_STATE", Res.getString("ERROR_SESSION_STATE")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        catch (XMLException ex)
        {
            throw new Session().nwSDKRE(
                    "ERROR_SESSION_STATE", Res.getString("ERROR_SESSION_STATE")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        finally
        {
            // All three streams are closed here on every path. Close failures are ignored so they
            // do not replace the result or the original exception.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ex)
                {
                }
                is = null;
            }

            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                }
                catch (IOException ex)
                {
                }
                zipFile = null;
            }
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException ex)
                {
                }
                fis = null;
            }
        }
    }
    
    /**
     * Deletes depth-first so each directory is empty before its own delete. Files are made
     * writable first so read-only files can be removed. Failures are ignored, and the callers here
     * pass null, so no status information is deleted.
     */
    private static void removeFromWorkspace(File directory, FileBasedStatusManager statusManager)
    {
    	if (!directory.exists())
    		return;
        if (!directory.isDirectory())
        {
            try {
        		Platform.setFileWritable(directory, true);
        	} catch(IOException ex) {}
            directory.delete();
            try {
            	if(statusManager != null) {
            		statusManager.deleteStatusInformation(directory,
               				Platform.getCaseSensitiveFileNames());
            	}
            } catch (IOException e){}
            return;
        }
        
        // listFiles returns null on an I/O error, in which case only the directory itself is
        // attempted.
        File[] files = directory.listFiles();
        if (files != null){
        	for (int i = 0; i<files.length; i++){
        		if (!files[i].isDirectory()) {
                    try {
                		Platform.setFileWritable(files[i], true);
                	} catch(IOException ex) {}
                	files[i].delete();
                    try {
                    	if(statusManager != null) {
                    		statusManager.deleteStatusInformation(directory,
                       				Platform.getCaseSensitiveFileNames());
                    	}                    	
                    } catch (IOException e){}
        		}
        		else
        			removeFromWorkspace(files[i],statusManager);
        	}        		
        }
        try {
    		Platform.setFileWritable(directory, true);
    	} catch(IOException ex) {}
    	directory.delete();
    }
    
    /**
     * This method determines whether there are any locks in the view associated
     * with this session.
     * 
     * @return <b>true</b> if there are locks in the view associated with this
     *         session.
     */

    @Override
    public boolean hasLocks()
    {
        // While disconnected, locks are counted from the serialized document: child "E" holds "G"
        // for source locks and "H" for target locks. Without a document, the in-memory tables are
        // used.
        if (m_sessionState.equals(State.DISCONNECTED))
        {
            if (m_serializedSession != null)
            {
                XMLElement mergeData = m_serializedSession.getRootElement()
                        .getChild("E"); //$NON-NLS-1$
                XMLElement sourceLocks = mergeData.getChild("G"); //$NON-NLS-1$
                XMLElement targetLocks = mergeData.getChild("H"); //$NON-NLS-1$

                return sourceLocks.getChildren().length > 0
                        || targetLocks.getChildren().length > 0;
            }
        }

        return !m_sourceLocks.isEmpty() || !m_targetLocks.isEmpty();
    }

    /**
     * This method returns a number indicating the current number of locked
     * items in the view associated with this session.
     * 
     * @return The number of locks in the view associated with this session.
     */

    @Override
    public int getLockCount()
    {
        // Same source as hasLocks: the document while disconnected with a saved session, the lock
        // tables otherwise.
        if (m_sessionState.equals(State.DISCONNECTED))
        {
            if (m_serializedSession != null)
            {
                XMLElement mergeData = m_serializedSession.getRootElement()
                        .getChild("E"); //$NON-NLS-1$
                XMLElement sourceLocks = mergeData.getChild("G"); //$NON-NLS-1$
                XMLElement targetLocks = mergeData.getChild("H"); //$NON-NLS-1$

                return sourceLocks.getChildren().length
                        + targetLocks.getChildren().length;
            }
        }

        return m_sourceLocks.size() + m_targetLocks.size();
    }

    /**
     * Removes the locks held by this session.
     * 
     * @see #hasLocks()
     */

    @Override
    public void removeLocks()
    {
        if (!hasLocks())
            return;

        // Recover the locks recorded in a disconnected session.
        if ((m_serializedSession != null) && (getChangePackage() != null)
                && m_sessionState.equals(State.DISCONNECTED))
        {
            XMLElement mergeData = m_serializedSession.getRootElement()
                    .getChild("E"); //$NON-NLS-1$
            ChangePackage changePackage = getChangePackage();

            if (mergeData.getChild("G").getChildren().length > 0) //$NON-NLS-1$
            {
                identifyLocks(changePackage.getSourceView());
            }
            if (mergeData.getChild("H").getChildren().length > 0) //$NON-NLS-1$
            {
                identifyLocks(changePackage.getTargetView());
            }

            m_server = changePackage.getServer();
        }

        // Locks gathered from the differences go into this local table and are released in one
        // batch before the session's own source and target locks.
        Hashtable sourceLocks = new Hashtable();
        ItemDifference[] diffs = (ItemDifference[]) m_diffs
                .toArray(new ItemDifference[0]);
        for (int i = 0; i < diffs.length; i++)
        {
            unlock(diffs[i], sourceLocks);
        }
        unlock(sourceLocks);

        unlock(m_sourceLocks);
        unlock(m_targetLocks);
    }

    /* Identify folders and items to be locked/unlocked */

    private void identifyLocks(View view)
    {
        if (view == null)
            Assert.nullArgument("View"); //$NON-NLS-1$
        // Only a disconnected session with a saved document can be resolved against a view. A
        // connected session is rejected.
        if ((m_serializedSession != null)
                && m_sessionState.equals(State.DISCONNECTED))
        {
            XMLElement mergeData = m_serializedSession.getRootElement();

            // Sessions saved as compare-only cannot be used to resolve a view. A non-numeric
            // attribute makes the Integer constructor throw NumberFormatException.
            if (MergeType.COMPARE.toInt() == (new Integer(mergeData
                    .getAttributeValue("J")).intValue())) //$NON-NLS-1$
            {
                throw nwSDKRE(
                        "INVALID_SESSION_FOR_RESOLVING_VIEW", Res.getString("INVALID_SESSION_FOR_RESOLVING_VIEW")); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else
            {
                int sourceViewID = (new Integer(mergeData.getChild("B")
                        .getAttributeValue("D"))).intValue();
                int targetViewID = (new Integer(mergeData
                        .getAttributeValue("L"))).intValue();
                // The target and source view IDs should match one of the two
                // views.
                if ((view.getViewID() != sourceViewID)
                        && (view.getViewID() != targetViewID))
                {
                    // Invalid merge session for resolving view. The view ID
                    // should be same as based or target view
                    throw nwSDKRE(
                            "INVALID_SESSION_FOR_RESOLVING_VIEW", Res.getString("INVALID_SESSION_FOR_RESOLVING_VIEW")); //$NON-NLS-1$ //$NON-NLS-2$
                }

                // When the source and target IDs are equal, the source branch wins.
                if (sourceViewID == view.getViewID())
                {
                    /* The view to be resolved is the base view of the merge session */

                    collectLocks(mergeData, view, m_sourceLocks, "G"); //$NON-NLS-1$
                }
                else if (targetViewID == view.getViewID())
                {
                    /*
                     * The view to be resolved is the target view of the merge
                     * session
                     */

                    collectLocks(mergeData, view, m_targetLocks, "H"); //$NON-NLS-1$
                }
            }
        }
        else
            // SESSION_ALREADY_CONNECTED
            throw nwSDKRE("SESSION_ALREADY_CONNECTED", Res.getString("SESSION_ALREADY_CONNECTED")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private void collectLocks(XMLElement mergeData, View view,
            Hashtable locks, String viewType)
    {
        XMLElement sourceLocks = mergeData.getChild("E").getChild(viewType); //$NON-NLS-1$
        XMLElement[] sourceLockElements = sourceLocks.getChildren();
        Server server = view.getServer();

        for (int i = 0; i < sourceLockElements.length; i++)
        {
            XMLElement currentLock = sourceLockElements[i];
            Item lockedItem = null;
            Item.Type type = null; 
        	String typeID = currentLock.getAttributeValue("i");
        	// The type ID in attribute "i" is used directly when the server knows it; otherwise it
        	// is translated through MergeData.lookupType.
        	if (server.getTypes().find(typeID)!= null)
        	{
        		type = (Item.Type) 
        		server.getTypes().find(typeID);
        	}
        	else
        	{
        		type = (Item.Type) 
        		server.getTypes().find((String)MergeData.lookupType.get(typeID));
        	}            	
        	lockedItem = view.findItem(type,Integer.parseInt(currentLock
                    .getAttributeValue("c"))); //$NON-NLS-1$
            // A recorded lock whose item is no longer found in the view is dropped without error.
            if (lockedItem != null)
                locks.put(lockedItem, lockedItem);
            // Each lock element is removed from the serialized document once read, so a later
            // hasLocks or getLockCount on the document no longer counts it and a repeated collect
            // cannot add it twice. Removing it does not disturb the loop because the children
            // array was taken beforehand.
            sourceLocks.removeChild(currentLock);
            sourceLockElements[i] = null; // To remove object reference.
        }
    }

    /* Unlock the given locks and remove them from the hash */

    void unlock(Hashtable locks)
    {
        ViewMemberCollection locksArray = new ViewMemberCollection();

        // All keys are unlocked in a single acquireLocks call before the merge preview is updated.
        locksArray.addAll(locks.keySet().toArray());

        acquireLocks(locksArray, ViewMember.LockType.UNLOCKED, false,
                true);

        // Remove any unlocked items from the hashtable.
        Object[] keys = locks.keySet().toArray();
        for (int i = 0; i < keys.length; i++)
        {
            Item item = (Item) keys[i];
            // Unlock the item in the merge preview tree.
            if (!item.isDeleted() && !item.isNew())
            {
                try
                {
                    if (m_mergePreview != null)
                    {
                        Item peerItem = null;
                        if (item instanceof Folder)
                        {
                            peerItem = ((MergePreview) m_mergePreview)
                                    .findPeerVCMFolder((Folder) item);
                        }
                        else
                        {
                            // For a non-folder, the peer folder of its parent is found first and
                            // the item is then looked up inside it.
                            VCMFolder peerFolder = ((MergePreview) m_mergePreview)
                                    .findPeerVCMFolder(item.getParentFolder());
                            if (peerFolder != null)
                            {
                                peerItem = peerFolder.find(item);
                            }
                        }
                        if (peerItem != null)
                        {
                            ((MergePreview) m_mergePreview)
                                    .copyLockProperties(item, peerItem);
                        }
                    }
                }
                catch (ServerException ex)
                {
                    // Server errors while updating the merge preview are ignored.
                }
            }

            // The item leaves the table even if its preview update failed or found no peer.
            locks.remove(item);
        }
    }

    /* Set the given lock on ViewMember. */

    void setLock(ViewMember member, int lockType)
    {
        if (lockType == ViewMember.LockType.UNLOCKED.getID())
        {
            // Members of the source tip configuration's view go to the source table, and every
            // other view goes to the target table. Each key maps to itself, so the tables act as
            // sets.
            if (member.getView().getViewID() == getSourceTipConfig()
                    .getViewID())
                m_sourceLocks.remove(member);
            else
                m_targetLocks.remove(member);
        }
        else
        {
            if (member.getView().getViewID() == getSourceTipConfig()
                    .getViewID())
                m_sourceLocks.put(member, member);
            else
                m_targetLocks.put(member, member);
        }
    }

    /**
     * Performs a compare between the source and target views. This is a
     * synchronous operation, and may take a long time to complete, depending
     * on the size of the views. The results are stored in the model and can be
     * accessed using the accessors. The session state is changed to COMPARED
     * after successful completion of this method.
     * 
     * @see #isRunning
     */

    public void compare()
    {
        if (m_sessionState.equals(State.DISCONNECTED))
            throw new IllegalStateException(
                    Res.getString("SESSION_DISCONNECTED")); //$NON-NLS-1$
        if (m_sessionState.equals(State.CLOSED))
            throw new IllegalStateException(
                    Res.getString("ERROR_SESSION_CLOSED")); //$NON-NLS-1$

        if (m_sessionState.equals(State.COMPARED))
            throw new IllegalStateException(
                    Res.getString("ERROR_SESSION_COMPARED")); //$NON-NLS-1$

        m_isRunning = true;
        m_progress = new Progress();

        /*
         * Keep the server connection alive during the compare. Save off the
         * current keep-alive state, and turn on keep-alive for the server
         */
        boolean wasKeepAlive = m_server.isKeepAliveEnabled();
        // Keep-alive is turned on only when the server has an inactivity timeout and it was off.
        // The finally block turns it off again only if it was off beforehand.
        if (m_server.hasInactivityTimeout() && !wasKeepAlive)
            m_server.setKeepAlive(true);

        try
        {
            getProgress().setDescription(
                    Res.getString("PROGRESS_INITIALIZING_SCOPE")); //$NON-NLS-1$
            initScope();

            // Scope legality is checked only after initScope, and a null scope skips the check.
            if (m_scope != null && !m_scope.isLegal(this))
                throw new IllegalArgumentException(
                        Res.getString("INVALID_SCOPE_SPECIFIED")); //$NON-NLS-1$

            // Work is counted before comparing so that progress has its total before any item is
            // processed.
            determineWork();

            // The tables start empty for each compare.
            m_mergedItemDifferences = new Hashtable();
            m_sourceItemDifferences = new Hashtable();
            m_targetItemDifferences = new Hashtable();
            m_diffs = m_comparer.compare();

            // Build the merge preview tree and set up its merged items.
            getMergePreview().getRootFolder();

            ((MergePreview) getMergePreview())
                    .setUpMergedItems(getSourceView() == getTargetView());

            // Remove folder differences that are only implicitly in scope,
            // unless they or their ancestors may be shared or reverse shared.
            if (getScope() != null)
                for (int i = m_diffs.size() - 1; i >= 0; i--)
                {
                    ItemDifference diff = (ItemDifference) m_diffs.get(i);
                    Item sourceItem = diff.getSourceItem();
                    if (!(sourceItem instanceof Folder)
                            || mustKeep(diff)
                            || !getScope().isImplicitlyInScope(
                                    (Folder) sourceItem)
                            || mustKeep(sourceItem.getParentFolder()))
                        continue;

                    m_diffs.remove(diff);
                    m_sourceItemDifferences.remove(sourceItem);
                    if (diff.getTargetItem() != null)
                        m_targetItemDifferences.remove(diff.getTargetItem());
                    if (diff.getOriginalMergedItem() != null)
                        m_mergedItemDifferences.remove(diff
                                .getOriginalMergedItem());
                }

            // Collect the differences of folders deleted in the source that
            // have a target folder, keyed by the target folder.
            Hashtable baseMovedFolders = new Hashtable();
            for (int i = 0; i < m_diffs.size(); i++)
            {
                ItemDifference diff = (ItemDifference) m_diffs.get(i);
                if (!(diff.getSourceItem() instanceof Folder)
                        || !diff.getSourceItem().isDeleted()
                        || diff.getTargetItem() == null)
                    continue;
                // Folders deleted in the source are keyed by their target folder so that target
                // items below them can find them by walking up.
                baseMovedFolders.put(diff.getTargetItem(), diff);
            }

            // Differences of type 700 below such a folder take over the
            // folder's difference type and action.
            if (baseMovedFolders.size() > 0)
                for (int i = 0; i < m_diffs.size(); i++)
                {
                    ItemDifference diff = ((ItemDifference) m_diffs.get(i));
                    if (diff.getDifferenceType().getID() != 700)
                        continue;
                    // The nearest enclosing moved folder, starting at the target item's parent,
                    // supplies the difference type. The action is copied only when the session is
                    // not read-only.
                    ItemDifference moveFolder = descendant(diff.getTargetItem()
                            .getParentFolder(), baseMovedFolders);
                    if (moveFolder == null)
                        continue;
                    diff.getMergeData().setDifferenceType(
                            moveFolder.getDifferenceType());
                    if (!isReadOnly())
                        diff.setAction(moveFolder.getAction());
                }

            // Items deleted in the source whose parent folder is deleted too
            // get the delete action.
            for (int i = 0; i < m_diffs.size(); i++)
            {
                ItemDifference diff = ((ItemDifference) m_diffs.get(i));
                Item item = diff.getSourceItem();
                // if the diff has base item
                if (item != null && item.isDeleted())
                {
                    Folder parent = item.getParentFolder();
                    if ((parent != null && parent.isDeleted()) && !isReadOnly())
                    {
                        diff.setAction(MergeAction.DELETE);
                    }
                }
            }

            // The state is set to COMPARED before the preview folder properties are filled in.
            m_sessionState = State.COMPARED;
            ((MergePreview) getMergePreview()).populateFolderProperties();
            ((MergePreview) m_mergePreview)
                    .rescanForChangesIfNeeded();

        }
        finally
        {
            // A cancelled compare releases its locks and leaves an empty difference list.
            if (m_isCanceled)
            {
                removeLocks();
                m_diffs = new Vector();
            }
            if (!wasKeepAlive)
                m_server.setKeepAlive(false);
            m_progress = new Progress();
            m_isRunning = false;
            // These resets run even when the compare throws. The session becomes dirty unless it
            // is read-only, and a fresh comparer is made for the next run.
            m_isDirty = !isReadOnly();
            m_comparer = new ItemComparer(this);
        }
    }

    /**
     * Search the hash table to see if any of the containing folders is a key.
     * If any return the value associated with that key.
     */

    private ItemDifference descendant(Folder folder, Hashtable hash)
    {
        // Returns the difference of the closest key among the folder and its ancestors. Recursion
        // ends at the root, whose parent is null.
        if (folder == null)
            return null;

        if (hash.containsKey(folder))
        {
            return (ItemDifference) hash.get(folder);
        }
        else
        {
            return descendant(folder.getParentFolder(), hash);
        }
    }

    private void determineWork()
    {
        Object[] diffs;
        int i;
        // Folders are always counted in both views. Without a scope, files are counted in both
        // views too.
        incrementWorkFor(m_server.getTypes().FOLDER, true);

        if (m_scope == null)
            incrementWorkFor(m_server.getTypes().FILE, true);
        else
        {
            int items = m_scope.countItems();
            getProgress().incrementRemainingUnitsOfWork(items);
            diffs = m_scope.getItemTypes().toArray();
            for (i = 0; i < diffs.length; i++)
            {
                Item.Type type = (Item.Type) diffs[i];
                if (type instanceof Folder.Type)
                    continue;
                boolean incrementBase = true;
                // Types in full scope are counted in both views, while others are counted only in
                // the target, alongside the scope's own item count. Folder types were already
                // counted above.
                if (m_scope.isFullScope(type))
                {
                    incrementWorkFor(type, incrementBase);
                }
                else
                {
                    incrementWorkFor(type, !incrementBase);
                }
            }
        }
        getProgress().weightTheCompare();
    }

    private void incrementWorkFor(Item.Type type, boolean incrementBase)
    {
        int count;
        if (incrementBase)
        {
            getSourceView().findItem(type, -1);// Load the items of this type before counting them.
            count = (int) getSourceView().getRootFolder().countItems(type, -1);
            getProgress().incrementRemainingUnitsOfWork(count);
        }
        getTargetView().findItem(type, -1);// Load the items of this type before counting them.
        count = (int) getTargetView().getRootFolder().countItems(type, -1);
        getProgress().incrementRemainingUnitsOfWork(count);
    }

    /**
     * <b>Begin SDK Internal Use Only:</b> Whether a compare operation is
     * running.
     * 
     * @return <b>true</b> if a compare operation is running.
     */

    boolean isRunning()
    {
        return m_isRunning;
    }

    /* Returns true if the default or legal actions of the difference include
     * a share or reverse share. Returns false otherwise 
     */
    private boolean mustKeep(ItemDifference diff)
    {
        // The default action is checked first, then the legal actions. A null legal-action list
        // means nothing needs to be kept.
        MergeAction defaultAction = (diff.getMergeData().getDiffType())
                .getDefaultAction();
        if (defaultAction != null
                && (defaultAction.includes(MergeAction.SHARE) || defaultAction
                        .includes(MergeAction.REVERSE_SHARE)))
            return true;

        MergeAction allActions[] = (diff.getMergeData().getDiffType())
                .getLegalActions();
        if (allActions == null)
            return false;
        for (int i = 0; i < allActions.length; i++)
            if (allActions[i].includes(MergeAction.SHARE)
                    || allActions[i].includes(MergeAction.REVERSE_SHARE))
                return true;
        return false;
    }

    /*
     * Returns true if this folder or one of its ancestors has a difference
     * that must be kept. Returns false otherwise.
     * 
     * @param testFolder The folder that we're asking about. @return boolean
     */

    private boolean mustKeep(Folder testFolder)
    {
        if (testFolder == null)
            return false;

        ItemDifference testDiff = getDifferencesForSourceItem(testFolder);
        // The walk stops at the first ancestor with no difference, so differences further up are
        // not consulted.
        if (testDiff == null)
            return false;

        if (mustKeep(testDiff))
            return true;

        return mustKeep(testFolder.getParentFolder());
    }

    /**
     * This method can be called to determine whether the session
     * is in a state that would allow committing of selected differences.
     * @return boolean
     */

    public boolean canCommit()
    {
        if (isReadOnly())
            return false;

        // check for conflicts
        if (((MergePreview)getMergePreview()).hasConflicts())
            return false;

        // check for items that can be committed/unresolved items
        ItemDifference[] diffs = getDifferences();
        boolean isDefaultAction = true;
        // The scan stops at the first difference whose action is neither IGNORE nor already
        // committed. A NEEDS_REVIEW difference met before that point returns false at once.
        for (int i = 0; i < diffs.length; i++)
        {
            ItemDifference diff = diffs[i];
            if (diff.getAction().equals(MergeAction.NEEDS_REVIEW))
                return false;
            else if (!diff.getAction().equals(MergeAction.IGNORE))
            {
                if (!diff.isCommitted())
                {
                    isDefaultAction = false;
                    break;
                }
            }
        }
        // Still true here when the list is empty or every difference is ignored or committed,
        // meaning there is nothing to commit.
        if (isDefaultAction)
            return false;

        // A workspace change also requires canDoWorkspaceCommit(false) to pass.
        if (m_workspaceChange && !canDoWorkspaceCommit(false))
            return false;
        // Session should be in compared state
        if (m_sessionState.equals(State.COMPARED))
        {
            return true;
        }
        return false;
    }

}
