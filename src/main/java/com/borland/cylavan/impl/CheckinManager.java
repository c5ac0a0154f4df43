package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CheckinManagerImpl;
import com.borland.cylavan.impl._private_.CheckinRequest;
import com.borland.cylavan.impl._private_.CheckinRequestList;
import com.borland.cylavan.impl._private_.CheckinToServer;
import com.borland.cylavan.impl._private_.CmdBulkFileUpdate;
import com.borland.cylavan.impl._private_.CmdFileUpdate;
import com.borland.cylavan.impl._private_.CmdPingServer;
import com.borland.cylavan.impl._private_.FileContent;
import com.borland.cylavan.impl._private_.FileRequest;
import com.borland.cylavan.impl._private_.Item_Data;
import com.borland.cylavan.impl._private_.Keywords;
import com.borland.cylavan.impl._private_.Requirement;
import com.borland.cylavan.impl._private_.ServerCheckinRequestList;
import com.borland.cylavan.impl._private_.StatusDataImpl;
import com.borland.cylavan.impl._private_.TaskFactory;
import com.borland.cylavan.impl._private_.notify.ItemEventNotifier;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides the ability to add and check in files into the repository.
 *
 */
public class  CheckinManager
    extends CheckinManagerImpl
    implements StreamUtils.Listener
{

    // constants

    private static final int gSetSize = 100;

    static final String REQ_STATUS = "Status";
    static final int REQ_STATUS_COMPLETE = 6;

    // data members

    /**
     * The current request being processed by the check-in manager.
     */
    private transient CheckinRequest m_currentRequest = null;

    /**
     * The current event being used for sending check-in ongoing events.
     */
    private transient CheckinEvent m_currentEvent = null;

    /**
     * Links of the batch process item, used to tell whether
     * a Process Task In Progress is already linked to it.
     */
    private Link[] m_piLinks = null;
    
    /**
     * The ProcessTaskInProgress to be used for items for which
     * a new Process Item to link and check in is specified, but for
     * which no Process Task In Progress is specified.
     */
    private Item m_ptip = null;

    /**
     * Maps new Process Task in Progress to work on
     * each of the new Process Items.
     * Map: ProcessItem -> ProcessTaskInProgress
     * <em>Only</em> used for Enhanced
     * Process Items.
     */
    private Hashtable m_PIsToPTIPs
        = new Hashtable();

    /**
     * The view whose contents are to be checked in.
     */
    View m_view = null;

    /**
     * The files and checkin options for the checkin request.
     */
    private CheckinRequestList m_checkinRequestList = null;

    /**
     * Used to keep track of the manager's progress through the checkin operation.
     */
    private CheckinProgress m_progress = null;

    /**
     * The checkin options to be used for all files checked in by this checkin
     * manager instance.
     */
    private CheckinOptions m_checkinOptions = null;

    /**
     * Listeners that are notified of checkin progress.
     */
    private Vector m_listeners = new Vector();

    /**
     * Set to true when the checkin request is canceled via a call to setCanceled().
     */
    private boolean m_bCanceled = false;

    /**
     * Set to true when in the process of checking in files.
     */
    private boolean m_bRunning = false;

    /**
     * Set to true if the preloaded content checkin protocol is supported by the server.
     */
    private boolean m_bHasPreloadedContentCheckIn = false;

    /**
     * Contains the last exception to be thrown by the checkin operation,
     * or null if no exception has been thrown.
     */
    private Throwable m_lastError = null;

    /**
     * Used to link checked-in files and new folders to the process items
     * specified in the checkin options.
     */
    private LinkFactory m_linker = null;

    /**
     * Table containing Items that will be marked as complete once all of the
     * checkin operations have succeeded
     */
    private Hashtable m_processItemsToMarkComplete = new Hashtable();

    /**
     * Table containing Process Tasks In Progress that will be marked as complete once all of the
     * checkin operations have succeeded
     */
    private Hashtable m_processTasksInProgressToFinish = new Hashtable();

    /**
     * Table containing change requests that will be marked as fixed once all of the
     * checkin operations have succeeded
     */
    private Hashtable m_changeRequestsToMarkFixed = new Hashtable();

    /**
     * Table containing new folders that were created during checkin.
     * Key is a copy of the folder taken before it was saved,
     * value is the folder itself.
     */
    private Hashtable m_newFolders = new Hashtable();

    /**
     * Views to which the current user has access and should
     * be used for keyword substitution during check in.
     * The first time they are needed, they are retrieved from the
     * server.  After this they are cached.
     */
    private View [] m_accessibleViews = null;


    // methods

    /**
     * Creates a new <code>CheckinManager</code> instance for the given view.
     *
     * @param view The view whose contents are to be checked in.
     */
    protected CheckinManager(View view)
    {
        this(view, new CheckinOptions(view));
    }

    /**
     * Creates a new <code>CheckinManager</code> instance for the given view
     * and checkin options.
     *
     * @param view The view whose contents are to be checked in.
     * @param coptions The initial checkin options for this checkin operation.
     */
    protected CheckinManager(View view, CheckinOptions coptions)
    {
    	initialize(view);
    	m_checkinOptions = coptions;
    }

    /**
     * Used to make a copy of this class.
     */
    public Object clone()
    {
        // The clone shares this manager's view and its options object, but none of its run state.
        return new CheckinManager(getView(), getOptions());
    }

    /**
     * Initializes the given <code>CheckinManager</code> instance with the given view.
     *
     * @param view The view whose contents are to be checked in.
     */
    private void initialize(View view)
    {
        m_view = view;
        // Server support for preloaded content is read once, when the manager is built.
        m_bHasPreloadedContentCheckIn = m_view.getServer().getSupportedFeatures().hasPreloadedContentCheckIn();
    }
    
    /**
     * Call this method to cancel the checkin request.
     */
    public void setCanceled()
    {
        m_bCanceled = true;
    }

    /**
     * Call this method to determine if the checkin request has been canceled.
     * @return true if the checkin request has been canceled, and false otherwise.
     */
    public boolean isCanceled()
    {
        return m_bCanceled;
    }

    /**
     * Returns the active check-in request list being used to check
     * in the files.
     *
     * @return the active check-in request list being used to check
     * in the files, or null if invalid/not running.
     */
    public CheckinRequestList getCheckinRequestList()
    {
    	return m_checkinRequestList;
    }

    /**
     * Returns a list of files and checkin options used to
     * determine which files are to be checked in to the repository.
     */
    public CheckinRequestList getCheckinRequestList(ItemList items)
    {
        CheckinRequestList rList = new ServerCheckinRequestList(this);
        for (int i = 0, size = items.size(); i < size; ++i)
        {
            // Every item must be a File, otherwise the cast throws.
            rList.addRequest((File) items.getAt(i), null, null);
        }
        return rList;
    }

    /**
     * Returns a default list of files and checkin options used to
     * determine which files are to be checked in to the repository.
     */
    public CheckinRequestList getCheckinRequestList(File file, java.io.File workingFile,
                                                       InputStream checkinFromStream)
    {
        CheckinRequestList rList = new ServerCheckinRequestList(this);
        rList.addRequest(file, workingFile, checkinFromStream);
        return rList;
    }

    /**
     * Checkin the file contents if the server supports preloaded file content check-in.
     */
    public boolean checkinContents(CheckinRequestList requests)
    {
        CheckinRequest[] requestArray = requests.getRequestArray();
        int counter = requestArray.length;
        CheckinProgress cp = getProgress();
        cp.setCheckinPhase(CheckinPhase.PRE_PROCESSING, counter);
        CheckinRequest request;
        int status;
        Exception ex;

        boolean enableCROSSmartEOLConversion = getOptions().getEOLConversionEnabled();
        ItemList itemList = new ItemList();

        for (int i = 0; i < counter; i++)
        {
            request = requestArray[i];
            ex = null;

            // Refuse files whose status does not allow a check-in.
            if (!request.getOptions().getForceCheckin())
            {
                try
                {
                    status = request.getFile().getStatus();
                    // These five status values refuse the file. All other values let it through.
                    switch (status)
                    {
                        case 0:
                        case 1:
                        case 2:
                        case 5:
                        case 6:
                            ex = new SDKRuntimeException(Res.formatKey(
                                Res.CHECKIN_MANAGER_WRONG_STATUS_FMT, new Object[]{Status.name(status)}));
                            break;
                        default:
                            break;
                    }
                }
                catch (IOException sdkex)
                {
                    // ignore
                }
            }

            if (ex == null)
            {
                // Without preloaded content support no status is set for allowed files, but
                // refused files are always reported.
                if (m_bHasPreloadedContentCheckIn)
                {
                    if (!setRequestStatus(requests, request, FileRequest.REQUEST_STATUS_NEW, FileRequest.FAILURE_NONE, null))
                    {
                        // checkin was canceled
                        return false;
                    }
                }
            }
            else
            {
                if (!setRequestStatus(requests, request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_OTHER, ex))
                {
                    // checkin was canceled
                    return false;
                }
            }

            // If the file is not to be skipped, update the content if the checkin operation supports it
            if (!request.getOptions().isFileSkipped())
            {
                if (m_bHasPreloadedContentCheckIn)
                {
                    File sTfile = request.getFile();
                    cp.setCurrentCylaVanItem(sTfile);
                    // Add to item list to set properties for checkin to
                    itemList.addItem(sTfile);

                    // Whether keywords are expanded for this file.
                    boolean usesKeywords = sTfile.getUsesKeywords(getOptions());

                    // Create the content object which will transmit the file data to the server
                    try {
                        ContentType type;
                        Content content;
                        if (request.checkBinary())
                        {
                            type = ContentType.BINARY;
                        }
                        else
                        {
                            type = ContentType.ANY_TEXT;
                        }
                        if (request.UseCheckinFromStream())
                        {
                            content = FileContent.fromStream(request.getCheckinFromStream(),
                            type,usesKeywords,enableCROSSmartEOLConversion);
                            cp.setCurrentWorkingFile(null);
                        }
                        else
                        {
                            content = FileContent.fromFile(request.getResolvedFile(),
                                type,usesKeywords,enableCROSSmartEOLConversion);
                            cp.setCurrentWorkingFile(request.getResolvedFile());
                        }
                        request.setContent(content);
                        // Compute the MD5 of the content now.
                        if (content != null)
                        {
                            // The digest is computed while the content is at hand. expandKeywords
                            // later reuses it instead of rereading the file.
                            content.getMD5();
                        }

                        request.createRevision();

                        // An IOException while building the content leaves this request's progress
                        // unincremented, and the loop goes on.
                        cp.incrementProgress(0);
                    }
                    catch (IOException e) {
                        // ignore
                    }
                }
            }
        }

        // Fetch the properties needed for preloaded content check-in.
        itemList.populateNow(CheckinToServer.getPreloadedContentProperties(m_view.getServer()));
        // The list is stored before saving. LinkCreatedListener later reads it through
        // getCheckinRequestList().
        m_checkinRequestList = requests;
        if (!m_view.getServer().save(this))
            return false;
        return true;
    }


    /**
     * Ensures that parents of the files to be checked in exist in the repository.
     * Side effect:
     * If any new folders are found, they are put in the table of new folders,
     * to be used later for adding links and for restoring them if the
     * checkin is rolled back.
     */
    private void createParentFolders(CheckinRequestList list)
    {
    	CheckinRequest[] requests = list.getRequestArray();
    	
    	for (int i = 0; i < requests.length; i++)
    	{
    		File file = requests[i].getFile();
    		Folder parent = file.getParentFolder();

    		ensureParentFolderExists(parent);
    	}
    }
    
    /**
     * Ensures that the specified folder exists on the server.
     * If it does not, it is created.
     * This is a recursive method, and will walk up the
     * folder tree as needed.
     * Any new folders are entered into m_newFolders,
     * keyed by a copy taken before they were saved.
     *
     * @param folder The folder check for existence; may be <code>null</code>.
     */
    private void ensureParentFolderExists(Folder folder)
    {            
        if ((folder == null) || !folder.isNew())
        {
            return;
        }
        //first deal with any containers first
        ensureParentFolderExists(folder.getParentFolder());
        //keep a copy of the folder as it was before saving
        Folder serverFolder = (Folder) folder.copy();
        // The key is a copy taken before the save and the value is the live folder. On rollback
        // the copy is written back into the live folder, which restores the state it had before
        // update(false) ran.
        m_newFolders.put(serverFolder, folder);
        //create the folder on the server
        folder.update(false);
    }

    /**
     * Ensures that all of the overall set of files to be checked in
     * belong to the same view.
     *
     * @param  list  The set of requests whose views are to be validated.
     * @throws IllegalArgumentException  Thrown if not all of the files to be checked in
     *         belong to the same view, which is referenced by <code>CheckinManager.m_view</code>.
     */
    protected void validateViews(CheckinRequestList list)
    {
    	CheckinRequest[] requests = list.getRequestArray();

        for (int i = 0; i < requests.length; i++)
        {
            File file = requests[i].getFile();
            // A file from another view stops the checkin before any file is processed.
            if(!file.getView().equals(m_view))
                throw new IllegalArgumentException(Res.getString(Res.CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED));
        }
    }


    /**
     * This is the main method that does the check-in of files to the server.  It calls
     * <code>checkinFilesImpl</code> which does the bulk of the work, checking-in
     * the file contents, adding the files to folders, updating the server with
     * file properties, linking, etc.  Also, before calling <code>checkinFilesImpl</code>,
     * it sets the check-in phase to pre-processing, causing the appropriate information
     * to be provided when calls to <code>onNotifyProgress</code> are made.
     *
     * @param requests A list of the files to check in and their check-in options.
     */
    protected void checkinFiles(CheckinRequestList requests)
    {
        Server server = m_view.getServer();
        // Ping the server before doing any work
        new CmdPingServer().execute(server.useConnection(),
                                    server.getSession().getID(),
                                    0,
                                    0);
        // Per-run state is reset because one manager may run several checkins.
        m_PIsToPTIPs = new Hashtable();
        m_ptip = null;
        m_piLinks = null;

        CheckinProgress cp = getProgress();
        cp.init(requests.getRequestCount(), CheckinPhase.PRE_PROCESSING);

        // Make sure that all files are in the same view.
        validateViews(requests);

        // Update the properties of the files to be checked in that need to be updated for all files
        File[] files = requests.getFilesForCheckin();
        ItemList itemList = new ItemList();
        itemList.addItems(files);
        // The properties of all files are fetched together before the per-file work.
        itemList.populateNow(new String[]{"Name","Charset","Modified","Type", "ExclusiveLocker"});
        Type fileType = m_view.getServer().typeForName("File");

        for (int i = 0; i < files.length; i++)
        {
            // The cached values are saved before anything changes them, and restored at the end of
            // checkinFiles.
            files[i].backupCachedValues();

            // File is exclusively locked
            if (files[i].getIntegerValue(fileType.propertyForName("ExclusiveLocker")) != -1)
            {
                // Call getMyUserName() so that the locker's name is populated.
                files[i].getMyUserName(files[i].getIntegerValue(fileType.propertyForName("ExclusiveLocker")));
            }
        }
        CheckoutManager.populateWorkingFolderProperty(itemList);

        // Check preloaded file contents into the server
        if (!checkinContents(requests))
        {
            m_bRunning = false;
            // Fire events for all requests so that listeners see their final state.
            CheckinRequest[] frs = requests.getRequestArray();
            for (int i = 0; i < frs.length; i++)
            {
            	setCurrentRequest(frs[i]);
            	sendOngoingEvent();
            }
            return;
        }

        CheckinRequest[] rRequests = requests.getRequestArray();
        getProgress().setCheckinPhase(CheckinPhase.PRE_PROCESSING, rRequests.length);
        CheckinRequest request;
        // The status set on every request before the label checks depends on whether
        // checkinContents already sent the contents.
        int curStatus = m_bHasPreloadedContentCheckIn ? 8 : 0;
        // Labels attached to the checked-in files are added to this table,
        // keyed by the label
        Hashtable tableOfLabels = new Hashtable();
        for (int i = 0; i < rRequests.length; ++i)
        {
        	request = rRequests[i];
        	
        	requests.setRequestStatus(request, curStatus, FileRequest.FAILURE_NONE, null);

            if (!request.getOptions().isFileSkipped())
            {
                checkForLabelsToBeTested(request, tableOfLabels);
                getProgress().incrementProgress(8);

                if (isCanceled())
                {
                    m_bRunning = false;
                    return;
                }
            }
        }

        // Determine if any of the files are already labeled,
        // and set a flag in the checkin request if they are.  This is done ONLY if
        // attachNewLabelsOnly is TRUE.
        markPreviouslyLabeledRequests(tableOfLabels);

        //initialize table of new folders (used below)
        m_newFolders = new Hashtable();

        // Find the links and the Process Task In Progress of the batch process item,
        // if it is an enhanced one.
        Item pi = getOptions().getProcessItem();
        if (pi != null)
        {
	        ProcessItem pItem = new ProcessItem(pi, m_view);
	        if (pItem.isEnhanced())
	        {
	            m_piLinks = m_view.getServer().findLinks(pItem.getItem());
	            // Only an enhanced batch process item gets a PTIP. When it has none for check-in,
	            // a new one is made, and it is saved later in completeProcessTask.
	            m_ptip = pItem.getProcessTaskInProgress(ProcessItem.Usage.CHECKIN);
	
	            if (m_ptip == null)
	            {
	                m_ptip = createProcessTaskInProgress(pi);
	            }
	        }
        }

        // Record the PTIP for each enhanced PI specified on individual checkin requests.
        // The batch process item's ProcessTaskInProgress is used for items that
        // specify an enhanced process item but no process task.
        for (int i = 0; i < rRequests.length; ++i)
        {
            request = rRequests[i];

            Item itemPI = request.getOptions().getProcessItem();
            // The batch process item is left out here, because its PTIP is held in m_ptip.
            if ((itemPI != null) && (!itemPI.equals(getOptions().getProcessItem())))
            {
                ProcessItem pItem = new ProcessItem(itemPI);
                // If the PI is already in the table, skip it
                if (!m_PIsToPTIPs.containsKey(new ProcessItem(itemPI, m_view)))
                {
                    if (pItem.isEnhanced())
                    {
                        Item ptip = pItem.getProcessTaskInProgress(ProcessItem.Usage.CHECKIN);
                        if (ptip == null)
                        {
                            // We need to record that these items should
                            // be linked to the batch's PTIP
                            ptip = m_ptip;
                        }
                        if (ptip != null)
                            m_PIsToPTIPs.put(pItem, ptip);
                    }
                }
            }
        }

        if (m_view.getServer().isTypeSupported("Task"))
        {
            m_view.getRootFolder().getItems("Task");
        }

        // Perform checkin of requests.
        // In the case of atomic checkins, the actual checkin
        // happens within a transaction, and post-processing of the
        // requests is done after it was committed.
        if (CheckinRequest.isTransacted(m_view.getServer(), getOptions()))
        {
            Server svr = m_view.getServer();

            // True if changes to the server can be committed
            boolean commit = false;
            // True if the transaction was started; used to
            // determine whether anything needs to be rolled back
            boolean started = false;
            try
            {
                try
                {
                    svr.beginTransaction();
                    started = true;
                    // Do the actual work
                    try
                    {
                        // The flag true means files are collected into bulk sets when the server
                        // supports them, and each request's final status is set only after the
                        // commit.
                        checkinFilesImpl(requests, true);
                        // If canceled, do a roll-back!
                        commit = !isCanceled();
                    }
                    catch (RuntimeException allErrors)
                    {
                        throw allErrors;
                    }
                }
                catch (IllegalStateException SDKImplError)
                {
                    throw SDKImplError;
                }
            }
            finally
            {
                // If all went well, commit changes and do the post-processing.
                m_bRunning = false;
                // commit is true only when checkinFilesImpl returned normally and no cancel was
                // seen. An exception therefore leads to the rollback branch first, and is then
                // rethrown from the finally block.
                if (commit)
                {
                    svr.commitTransaction();

                    CheckinProgress progress = getProgress();
                    progress.setCheckinPhase(CheckinPhase.POST_PROCESSING, rRequests.length);
                    // The view list used for keyword expansion is fetched again during
                    // post-processing and dropped afterwards.
                    m_accessibleViews = null;
                    for (int i = 0; i < rRequests.length; i++)
                    {
                        request = rRequests[i];
                        progress.setCurrentCylaVanItem(request.getFile());
                        progress.setCurrentWorkingFile(request.getResolvedFile());
                        if (!rRequests[i].getOptions().isFileSkipped())
                        {
                            try
                            {
                                // Results and keyword expansion are produced only after the
                                // commit, because the add and checkin calls return null inside a
                                // transaction.
                                request.setCheckInResult(svr.newCheckInResult(
                                    expandKeywords(request)));
                                //delete any working files as needed
                                deleteWorkingFiles(request);

                                //carry out the various processing needed
                                //to dispose of items checked in in the server and cache
                                processRequestAfterTransaction(request);
                            }
                            catch (Exception ex)
                            {
                                // ignore
                            }
                            progress.incrementProgress(1);
                            // Set final status and throw final event
                            requests.setRequestStatus(request, FileRequest.REQUEST_STATUS_COMPLETE, FileRequest.FAILURE_NONE, null);
                        }
                    }
                    m_accessibleViews = null;
                }
                else if (started)
                {
                    svr.rollbackTransaction();
                    // Restore new folders to their state before saving
                    Folder newFolder, localFolder;
                    Enumeration ef = m_newFolders.keys();
                    while (ef.hasMoreElements())
                    {
                        newFolder = (Folder) ef.nextElement();
                        localFolder = (Folder)m_newFolders.get(newFolder);
                        newFolder.copyInto(localFolder, 0);
                    }
                    // On an aborted checkin, discard the pending changes to the
                    // process items, change requests and tasks, then roll back
                    // each request and mark it failed.
                    CheckinProgress progress = getProgress();
                    // There is one unit of abort work per request and per pending item. For
                    // example, 10 requests, 2 process items, 1 change request and 1 PTIP give 14
                    // units.
                    int maxUnits =
                        requests.getRequestCount()
                        + m_processItemsToMarkComplete.size()
                        + m_changeRequestsToMarkFixed.size()
                        + m_processTasksInProgressToFinish.size()
                        ;
                        progress.setCheckinPhase(CheckinPhase.ABORTING_CHANGES, maxUnits);
                    
                    Item itemToRemove;
                    Enumeration e = m_processItemsToMarkComplete.elements();
                    
                    while (e.hasMoreElements())
                    {
                        itemToRemove = (Item) e.nextElement();
                        progress.setCurrentCylaVanItem(itemToRemove);
                        progress.incrementProgress(2);
                        itemToRemove.discard();
                    }
                    e = m_changeRequestsToMarkFixed.elements();
                    while (e.hasMoreElements())
                    {
                        itemToRemove = (ChangeRequest) e.nextElement();
                        progress.setCurrentCylaVanItem(itemToRemove);
                        progress.incrementProgress(2);
                        itemToRemove.discard();
                    }
                    e = m_processTasksInProgressToFinish.elements();
                    while (e.hasMoreElements())
                    {
                        itemToRemove = (Item) e.nextElement();
                        progress.setCurrentCylaVanItem(itemToRemove);
                        progress.incrementProgress(2);
                        itemToRemove.discard();
                    }

                    // Every request is rolled back and marked failed, including those that were
                    // skipped or never reached. Each gets the last recorded error, which may be
                    // null.
                    for (int i = 0; i < rRequests.length; i++)
                    {
                    	rRequests[i].rollback();
                        progress.setCurrentCylaVanItem(rRequests[i].getFile());
                        progress.setCurrentWorkingFile(rRequests[i].getResolvedFile());
                        progress.incrementProgress(2);
                        setRequestStatus(requests, rRequests[i], FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_OTHER,
                                         getLastErrorAsException());
                    }

                } // end: if(started)
            }// end: finally
        }  // end: if (CheckinRequest.isTransacted(m_view.getServer(), getOptions()))
        else
        {
            try
            {
                checkinFilesImpl(requests, false);
            }                                                                                        
            catch (RuntimeException e)
            {
                // Outside a transaction, files checked in before the failure stay on the server,
                // so they are still linked before the exception propagates.
                completeProcessTask(requests.getRequestArray());
                throw e;
            }
        }
        // Reached only when no exception escaped and no early return was taken above. Only then
        // are the cached values of all files restored.
        m_newFolders = new Hashtable();
        cp.stopClock();
        for (int i = 0; i < files.length; i++)
        {
            files[i].restoreCachedValues(true);
            files[i].clearFileProperties();
        }
    } // end: checkinFiles

    /**
     * Calls the <code>setRequestStatus</code> method of the request list,
     * incrementing the progress if the status could not be set
     * or the checkin has been canceled.
     */
    boolean setRequestStatus(CheckinRequestList requestList, CheckinRequest request,
                             int status, int action, Exception ex)
    {
        boolean b = requestList.setRequestStatus(request, status, action, ex);
        if (!b || isCanceled())
        {
    		getProgress().incrementProgress(4);
        }
        return b;
    }
    
    /**
     * Checks in the requested files, sending them to the server in sets
     * if the server supports bulk file updates and a transaction is used.
     *
     * @param requests The requests for checking in files.
     * @param inTransaction  True if the checkin operations are to be included in a transaction.
     */
    protected void checkinFilesImpl(CheckinRequestList requests, boolean inTransaction)
    {
        View view = getView();
        Server svr = view.getServer();

        CmdBulkFileUpdate bulkUpdateCommand = null;
        if (inTransaction && CmdBulkFileUpdate.isSupported(svr))
            bulkUpdateCommand = new CmdBulkFileUpdate();

        //ensure the parents of all files exist in the repository
        createParentFolders(requests);
        m_bRunning = true;
        // This also clears a cancel that was requested before the files are processed.
        m_bCanceled = false;

        CheckinProgress cp = getProgress();
        cp.setCheckinPhase(CheckinPhase.COMMITTING_CHANGES, requests.getRequestCount());

        CheckinRequest r;
        CheckinRequest [] frs = requests.getRequestArray();
        int transactionStartCount = frs.length;

        m_linker = new LinkFactory();

        int updateSetCount = 0;
        CheckinRequest[] updateRequestSet = new CheckinRequest[gSetSize];
        // Used to keep track of items and the CR's and process task
        // in progress that need to be marked complete
        m_processItemsToMarkComplete = new Hashtable();
        m_processTasksInProgressToFinish = new Hashtable();
        m_changeRequestsToMarkFixed = new Hashtable();
        m_accessibleViews = null;

        for (int i = 0; i < transactionStartCount; i++)
        {
        	r = frs[i];
        	setCurrentRequest(r);

            File file = r.getFile();
            cp.setCurrentCylaVanItem(file);
            cp.setCurrentWorkingFile(r.getResolvedFile());

            try
            {
            	// If the status is refused inside a transaction, the method returns at once and
            	// commit then depends only on isCanceled(). Outside a transaction, it moves to the
            	// next request.
            	if (!setRequestStatus(requests, r, FileRequest.REQUEST_STATUS_ONGOING, FileRequest.FAILURE_NONE, null))
                {
                    if (inTransaction)
                    	return;
                    continue; // to next item in for loop
                }
                if (r.getOptions().isFileSkipped())
                {
                    setRequestStatus(requests, r, FileRequest.REQUEST_STATUS_CANCELED, FileRequest.FAILURE_NONE, null);
                    continue; // to next item in for loop
                }

                computeBinary(r, file, inTransaction);

                if (r.isAdd())
                {
                	add(r, inTransaction, bulkUpdateCommand);
                }
                else
                {
                	r.setCheckInResult(
                	    checkin(r, inTransaction, bulkUpdateCommand));
                }

                if (bulkUpdateCommand == null)
                {
                    processRequestAfterCheckin(r);
                    if (!inTransaction)
                    {
                        deleteWorkingFiles(r);
                        processRequestAfterTransaction(r);
                    }
                }
                else
                {
                	// In bulk mode a cancel stops the loop before the request joins the set.
                	// Requests already in a partial set are then not sent, because the cancel
                	// check at the end returns first.
                	if(isCanceled())
                		break;
                    updateRequestSet[updateSetCount++] = r;

                    // Requests are sent in sets of gSetSize (100). The 100th request sends its
                    // set, and any remainder smaller than 100 is sent by the bulkCheckin call
                    // after the loop.
                    if (updateSetCount == gSetSize)
                    {
                        // The set is full, send it to the server
                        try
                        {
                            bulkCheckin(bulkUpdateCommand, view, updateRequestSet);
                        }
                        finally
                        {
                            // The counter, command and array are reset in finally, so a set whose
                            // send failed is never resent with the next set. The exception still
                            // leaves the loop, because it is not a ConnectionException or
                            // IOException caught below.
                            updateSetCount = 0;
                            bulkUpdateCommand = new CmdBulkFileUpdate();
                            updateRequestSet = new CheckinRequest[gSetSize];
                        }
                    }
                }

                // Outside a transaction each request gets its final status here. Refusal stops the
                // remaining requests.
                if (!inTransaction && !setRequestStatus(requests, r, FileRequest.REQUEST_STATUS_COMPLETE, FileRequest.FAILURE_NONE, null))
                    break;

                if (inTransaction && m_bHasPreloadedContentCheckIn)
                    cp.incrementProgress(8);
                else
                    cp.incrementProgress(1);
            }
            catch (ConnectionException ex)
            {
                if(!setRequestStatus(requests, r, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_OTHER, ex))
                {
                    if (inTransaction)
                        return;
                    break;
                }
            }
            catch (IOException ex)
            {
                if(!setRequestStatus(requests, r, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, ex))
                {
                    if (inTransaction)
                        return;
                    break;
                }
            }
            // Skipped requests, and requests that ended the loop, never reach this line. Requests
            // whose error was reported and accepted do reach it, and completeProcessTask links
            // only requests marked here.
            r.setProcessed(true);
        }

        // A cancel leaves out the final bulk send, the marking of items complete and all linking.
        // In a transaction, checkinFiles then rolls everything back.
        if (isCanceled())
        {
            return;
        }

        bulkCheckin(bulkUpdateCommand, view, updateRequestSet);

        // Process items and change requests are marked first. The links are made next in
        // completeProcessTask. Process Tasks In Progress are finished last, after their links
        // exist.
        markProcessItemsComplete(m_processItemsToMarkComplete);
        markProcessItemsComplete(m_changeRequestsToMarkFixed);

        completeProcessTask(frs);

        markProcessItemsComplete(m_processTasksInProgressToFinish);
    }

    /**
     * Links all processed items to their process items as
     * specified in the check-in options.
     * Along the way, it also links the Process Tasks In Progress
     * to their process items.
     *
     * @param frs all check in manager's file requests
     */
    private void completeProcessTask(CheckinRequest [] frs)
    {
        if (null != m_ptip)
        {
            linkProcessTaskInProgress(m_ptip, getOptions().getProcessItem(), true);
        }

        ProcessItem item;
        Item ptip;
        for (Enumeration e = m_PIsToPTIPs.keys(); e.hasMoreElements(); )
        {
            item = (ProcessItem) e.nextElement();
            ptip = (Item) m_PIsToPTIPs.get(item);
            // The batch PTIP was already linked with firstLink true, so it is skipped here to
            // avoid a second save and link.
            if (!ptip.equals(m_ptip))
            {
                linkProcessTaskInProgress(ptip, item.getItem(), false);
            }
        }

        for (int i = 0; i < frs.length; ++i)
        {
            if (frs[i].isProcessed())
            {
                handleProcessItem(frs[i], true);
            }
        }

        //create the links for the new folders
        linkNewFolders();

        // Link progress is counted in the linker's approximate units of work.
        getProgress().setCheckinPhase(CheckinPhase.LINKING, m_linker.getApproximateUnitsOfWorks());
        LinkCreatedListener listener = new LinkCreatedListener(this);
        // The opening event carries an arbitrary request from the list, or null when the list is
        // empty.
        onNotifyProgress(new CheckinEvent(this, listener.getARequest(),
        	false, true, isCanceled(), null, null));
        m_linker.addListener(listener);
        m_linker.updateAll();
        m_linker.removeListener(listener);
        // The linker is dropped only after linkNewFolders, which does nothing when m_linker is
        // null.
        m_linker = null;
        m_bRunning = false;
        m_accessibleViews = null; // the cached value isn't needed
    }
    
    /**
     * Links any folder listed as having been created in m_newFolders
     * to the process item of the checkin options.
     */
    private void linkNewFolders()
    {
        if (m_linker != null && !isCanceled())
        {
            Item pi = getOptions().getProcessItem();
            if (null != pi)
            {
		        Folder folder;
		        Enumeration e = m_newFolders.elements();
		        while (e.hasMoreElements())
		        {
		        	folder = (Folder) e.nextElement();
		            // New folders are linked to the batch PTIP if there is one, otherwise straight
		            // to the batch process item.
		            if (m_ptip != null)
		            {
		                m_linker.linkAndPin(folder, m_ptip, "", false);
		            }
		            else
		            {
		                m_linker.linkAndPin(folder, pi, "", true);
		            } 
		        }
		    }
        }
    }
    
    private void computeBinary(CheckinRequest request, File file, boolean inTransaction)
    	throws IOException
    {
        // The file type is set only for new files that are not read from a stream. In a
        // transaction it comes from the request's binary flag, otherwise from the working file.
        if (!request.UseCheckinFromStream() && file.isNew())
        {
            if (inTransaction)
                file.setFileType(request.getIsBinary());
            else
                file.setFileType(request.getResolvedFile());
        }
        //set this to be dirty
        Item_Data dat = (Item_Data) file.getCachedObject();
        // The data is marked dirty, then a copy of it is stored as the file's cached object.
        dat.setDirty(true);
        file.setCachedObject((Item_Data) dat.copy());    	
    }

    /**
     * Sends the bulk update command to the server and finishes
     * the requests it carried.
     */
    private void bulkCheckin(CmdBulkFileUpdate bulkUpdateCommand,
                             View view, CheckinRequest [] requests)
    {
        // There might not be anything to do, if the commands
        // are not bulked.
        if (isCanceled())
        	return;
        // A null command means this checkin is not bulked. A null first slot means the set is
        // empty, since the set is always filled from index 0.
        if (bulkUpdateCommand == null || requests[0] == null)
        	return;

        Server svr = view.getServer();
        bulkUpdateCommand.execute(svr.useConnection(),
                                          svr.getSession().getID(),
                                          svr.getViewSession(view).getID(),
                                          svr.getClassID("File"));

        for (int j = 0; j < requests.length; j++)
        {
        	CheckinRequest request = requests[j];
        	//the set is filled from the start; a null request ends it
            if (request == null)
            	return;
            CmdFileUpdate update = request.getUpdateCommand();
            if (update == null)
            	continue;
            File f = request.getFile();
            if (f != null)
            {
                //add the file to the folder here since we've sent the data to the server
                Folder folder = f.getParentFolder();
                //don't add items that exist in the containers already
                if (!folder.findItem(f))
                {
                    folder.addItem(f);
                }
            }

            request.setKeywordValues(update.getKeywordValues());
            request.setHistory(update.getHistory());
            // We no longer need this
            request.setUpdateCommand(null);

            processRequestAfterCheckin(request);
        }
    }

    /**
     * Marks the checked-in file clean and records its process item work.
     */
    private void processRequestAfterCheckin(CheckinRequest request)
    {
        File sTFile = request.getFile();
        sTFile.markClean();
        handleProcessItem(request, false);
    }


    /**
     * Adds a newly added file to its folder on the server
     * and notifies listeners of the added or changed item.
     */
    private void processRequestAfterTransaction(CheckinRequest request)
    {
        File sTFile = request.getFile();
        if (request.isAdd())
        {
            //add the file to the folder after the transaction
            //occurred
            sTFile.getServer().folderAddItem(sTFile.getParentFolder(), sTFile);
        }
        triggerEvents(request);
    }

    /**
     * Records the request under its revision label if only new labels
     * are to be attached, so it can be tested for an existing label later.
     *
     * @param request       The check-in request to examine.
     * @param tableOfLabels The table of labels to the requests to be tested.
     */
    private void checkForLabelsToBeTested(CheckinRequest request, Hashtable tableOfLabels)
    {
        // New files are never tested for an existing label.
        if (!request.getFile().isNew())
        {
            CheckinOptions options = request.getOptions();
            if (options.getAttachNewLabelsOnly())
            {
                // File is not new, check if in labels...
                Label revisionLabel = options.getRevisionLabel();
                if (revisionLabel != null)
                {
                    // Get the list of requests for this label
                    Vector updatingFiles = (Vector) tableOfLabels.get(revisionLabel);
                    if (updatingFiles == null)
                    {
                        // Not found, add it to the table of labels
                        updatingFiles = new Vector();
                        tableOfLabels.put(revisionLabel, updatingFiles);
                    }
                    updatingFiles.addElement(request);
                }
            }
        }
    }

    /**
     * Check each label to see if ANY of the specified updating
     * files are already labeled.  This prevents the updating files
     * from being labeled.
     *
     * @param tableOfLabels A table of labels pointing to the files
     *        that will be updated by this checkin which are candidates for
     *        labeling.  The table is filled out only if the
     *        attachNewLabelsOnly option is TRUE.
     */
    private void markPreviouslyLabeledRequests(Hashtable tableOfLabels)
    {
        Label label;
        Vector requestList;
        for (Enumeration labelEnum = tableOfLabels.keys(); labelEnum.hasMoreElements(); )
        {
            label = (Label)labelEnum.nextElement();
            requestList = (Vector) tableOfLabels.get(label);
            int count = requestList.size();

            // One query per label gives all of that label's requested item IDs.
            int itemIDs[] = new int[count];

            for (int i = 0; i < count; i++)
            {
                itemIDs[i] = ((CheckinRequest)requestList.elementAt(i)).getFile().getItemID();
            }                  
            int[] labeledItemIDs = label.getLabeledItemIDs(itemIDs);

            if(labeledItemIDs.length > 0)
            {
                // Convert the returned labeledItemIDs to a table
                Hashtable labeledItemIDTable = new Hashtable();
                // A table entry with value!=null means it is an item already labeled
                for (int i = 0; i < labeledItemIDs.length; i++)
                    labeledItemIDTable.put(new Integer(labeledItemIDs[i]), Boolean.TRUE);

                // Mark the requests whose files are already labeled.
                for (Enumeration reqEnum = requestList.elements(); reqEnum.hasMoreElements(); )
                {
                    CheckinRequest currentRequest = (CheckinRequest) reqEnum.nextElement();
                    int id = currentRequest.getFile().getItemID();

                    if (labeledItemIDTable.get(new Integer(id)) != null)
                    {
                        // Marked requests get no new label.
                        currentRequest.setLabeled(true);
                    }
                }
            }
        }
    }
    

    /**
     * Handles the creation of a link between the file and the
     * selected process item.
     * <code>getOptions().getProcessItem()</code> may return null, thus no need for
     * checking.
     *
     * If the check-in options ask to mark the process item complete,
     * it is recorded to be marked complete later, as are the change
     * requests to mark fixed.
     *
     * @param single true if the file is to be linked to its process item.
     */
    private void handleProcessItem(CheckinRequest request, boolean single)
    {
        CheckinOptions options = request.getOptions();
        Item item = options.getProcessItem();
        if (item == null)
        {
            //do nothing
        }
        else
        {
            // If going with enhanced PI and a different PTIP was specified,
            // use the one specified
            Item thePTIP = null;
            File f = request.getFile();
            // handleProcessItem runs with single false after each checkin and again with single
            // true from completeProcessTask. Completion is therefore recorded twice, but the
            // tables are keyed so the second entry replaces the first.
            if (single)
            {
                ProcessItem pi = new ProcessItem(item, m_view);
                //If the PI is the same as that for the entire checkin operation,
                // attach to the PTIP associated with it
                if (item.equals(getOptions().getProcessItem()))
                    thePTIP = this.m_ptip;
                // Get the PTIP associated with the specified PI as an option
                // for the item; only enhanced PIs have PTIPs
                else if (m_PIsToPTIPs.containsKey(pi))
                    thePTIP = (Item) m_PIsToPTIPs.get(pi);

    	        if (null != thePTIP)
    	        {
    	        	m_linker.linkAndPin(f, thePTIP, "", false);
    	        }
    	        else
    	        { 
    	        	m_linker.linkAndPin(f, item, "", true);
    	        }
            }

            if (options.getMarkProcessItemComplete())
            {
                // Keyed by item ID, so many files naming the same process item mark it complete
                // once. Change requests are keyed by number and PTIPs by themselves, for the same
                // reason.
                m_processItemsToMarkComplete.put(new Integer(item.getItemID()), item);
                if (thePTIP != null)
                {
                    m_processTasksInProgressToFinish.put(thePTIP, thePTIP);
                }
            }
        }

        // Change requests are recorded even when the request has no process item.
        ChangeRequest[] associatedChangeRequests = options.getCRsToMarkFixed();
        if (null != associatedChangeRequests)
        {
            ChangeRequest cr;
            for (int i = 0; i < associatedChangeRequests.length; ++i)
            {
                cr = associatedChangeRequests[i];
                m_changeRequestsToMarkFixed.put(new Integer(cr.getNumber()), cr);
            }
        }
    }

    /**
     * @param ptip the Process Task In Progress to be linked.
     * @param pi the Process Item to link the Process Task In Progress to
     * @param firstLink true if the Process Task In Progress is to be saved first
     * @return the Process Task In Progress.
     */
    private Item linkProcessTaskInProgress(Item ptip, Item pi, boolean firstLink)
    {
        // A PTIP already found among the batch process item's links is returned unchanged, with no
        // save and no new link.
        for (int i = 0; m_piLinks != null && i < m_piLinks.length; ++i)
        {
            // If a link already exists, just return the
            // pi in progress
            if (m_piLinks[i].getChild().equals(ptip))
                return ptip;
        }
        // Only the batch PTIP is saved here, because it may have just been created by
        // createProcessTaskInProgress.
        if (firstLink)
            ptip.update();
        // If the PI is not also the PTIP, create the
        // links between the PTIP and PI
        if (!pi.equals(ptip))
        {
            // The link's child side is pinned to the PTIP's current revision number.
            Link link = new Link(pi, -1, ptip, ptip.getRevisionNumber());
            link.update();
        }
        return ptip;
    }

    private Item createProcessTaskInProgress(Item pi)
    {
        return TaskFactory.createProcessTaskInProgress(
                    m_view.getRootFolder(),
                    Res.formatKey(Res.WORK_FOR_FMT, new Object[]{pi.getDisplayName()}),
                    ProcessItem.Usage.CHECKIN,
                    Res.formatKey(Res.FOR_ADDING_AND_CHECKING_IN_FMT,
                                new Object[]{pi.getDisplayName(), m_view.getName()})
                );
    }

    /**
     * Notifies the item listeners of the view that the file
     * of the check-in request was added or changed.
     * <p>
     * This is meant to be called after changes have been committed
     * to the server.
     *
     */
    private void triggerEvents(CheckinRequest request)
    {
        File file = request.getFile();
        Type type = file.getType();
        // With no notifier for the file's type, no event is sent.
        ItemEventNotifier notifier = getView().getItemNotifier(type, false);
        if (notifier != null)
        {
            if (request.isAdd())
            {
                notifier.onItemAdded(file);
            }
            else
            {
                // The copy carries the data from before the checkin, so listeners get both the old
                // and the new state of the file.
                Item changedItem = file.copyItem(1);
                //set item to reflect what it used to be
                changedItem.setCachedObject(request.getOriginalData());
                //now let the call dispatch based upon it
                notifier.onItemChanged(changedItem, file);
            }
        }
    }

    /**
     * Updates the writable flag of the working file according to the lock,
     * and deletes the working file if the options ask for it.
     */
    private void deleteWorkingFiles(CheckinRequest request) throws IOException
    {
    	CheckinOptions options = request.getOptions();
    	File file = request.getFile();

    	// Set a local working file to ReadOnly when the file is unlocked
    	File rFile;
    	java.io.File ioFile;
        ioFile = request.getResolvedFile();
        if (ioFile != null && ioFile.exists())
        {
        	rFile = file;
        	if (options.getMarkUnlockedFilesReadOnly())
            {
                // A lock value of 1 makes the working file writable and 0 makes it read-only. Any
                // other value leaves it as it is.
                if (rFile.getMyLock() == 1)
				    Platform.setFileWritable(ioFile, true);
                else if (rFile.getMyLock() == 0)
                    Platform.setFileWritable(ioFile, false);
            }
        }

    	if (options.getDeleteWorkingFile())
        {
            ioFile = request.getResolvedFile();
            if (ioFile != null && ioFile.exists())
            {
                // The file is made writable before deleting, so a read-only working file can still
                // be removed. The result of delete() is not checked.
                if (!Platform.getFileWritable(ioFile))
                	Platform.setFileWritable(ioFile, true);
                ioFile.delete();
            }
        }
    }

    private void markProcessItemsComplete (Hashtable tableOfItemsToMarkComplete)
    {
        Item item;
        for(Enumeration e = tableOfItemsToMarkComplete.elements(); e.hasMoreElements() ; )
        {
            item = (Item) e.nextElement();
            markProcessItemComplete(item);
        }
    }

    /**
     * Marks a process item complete, or fixed
     * if it is a change request.
     */
    private void markProcessItemComplete(Item item)
    {
        if (item instanceof ChangeRequest)
        {
            item.setValue(item.getType().propertyForName("Status"),
                          new Integer(5));
            // Hand the responsibility back to the submitter
            item.setValue(item.getType().propertyForName("Responsibility"),
            		new Integer(item.getIntegerValue(item.getType().propertyForName("EnteredBy"))));
            item.setValue(item.getType().propertyForName("AddressedIn"),
                    new Integer(-2));
            item.update();
        }
        else if (item instanceof Task)
        {
            item.setValue(item.getType().propertyForName("StTaskStatus"),
                            new Integer(3));
            item.setDateValue(item.getType().propertyForName("StTaskActualFinish"), Date.today());
            item.update();
        }
        else if (item instanceof Requirement)
        {
            item.setValue(item.getType().propertyForName("Status"),
            		new Integer(REQ_STATUS_COMPLETE));
            item.update();
        }
    }


    /**
     * Checks in the contents of the specified file.
     *
     * @param file The file to check in.
     */
    public void checkin(File file)
    {
        checkinFrom(file, (java.io.File)null);
    }

    /**
     * Checks in the contents of the specified file from the specified working file file.
     *
     * @param file        The file to check in.
     * @param workingFile The working file from which to check in the file.  If this value
     *                    is set to null, the system attempts to open a file using the file's name
     *                    as a resolved path.
     *                    If you want to check in from an input stream, then use
     *                    the CheckinFrom(File, InputStream) call instead.
     */
    public void checkinFrom(File file, java.io.File workingFile)
    {
        // Each public checkin clears an earlier cancel before it starts.
        m_bCanceled = false;
        m_checkinRequestList  = getCheckinRequestList(file, workingFile, null);
        checkinFiles(m_checkinRequestList);
    }

    /**
     * Checks in the contents of the specified file from the specified input stream.
     *
     * @param file        The file to check in.
     * @param inputStream The input stream from which to check in the file.
     */
    public void checkinFrom(File file, InputStream inputStream)
    {
    	file.verifyNotDisembodied();
        m_bCanceled = false;
        m_checkinRequestList  = getCheckinRequestList(file, null, inputStream);
        checkinFiles(m_checkinRequestList);
    }

    /**
     * Checks in the contents of the specified files.
     *
     * @param files The list of files whose contents are to be checked in.
     */
    public void checkin(Items files)
    {
        int size = files.size();
        ItemList il = new ItemList();
        for (int i = 0; i < size; ++i)
        {
            il.addItem((File) files.getAt(i));
        }
        checkin(il);
    }

    /**
     * Checks in the contents of the specified files.
     *
     * @param files The list of files whose contents are to be checked in.
     */
    public void checkin(ItemList files)
    {
        m_bCanceled = false;

        // An empty list returns before any validation or server call.
        if (files.size()==0)
            return;

        CheckoutManager.validate(files);

        m_checkinRequestList  = getCheckinRequestList(files);
        checkinFiles(m_checkinRequestList);
    }

    /**
     * Checks in the contents of the specified files.
     *
     * @param files The list of files whose contents are to be checked in.
     */
    public void checkin(Item[] files)
    {
        ItemList il = new ItemList();
        for (int i = 0; i < files.length; ++i)
        {
            il.addItem((File) files[i]);
        }
        checkin(il);
    }

    /**
     * Checks in the contents of the files directly in the specified folder.
     *
     * @param folder The folder containing the files whose contents are to be checked in.
     */
    public void checkin(Folder folder)
    {
        checkin(folder, 0);
    }

    /**
     * Checks in the contents of the specified folder and its subfolders.
     *
     * @param folder The folder containing the files whose contents are to be checked in.
     * @param depth Specifies how many levels of the parent subfolders are to be traversed
     *              when doing the check-in operation.  If this parameter is set to a positive
     *              value, at most <code>depth</code> levels of subfolders are traversed
     *              for checking in files.  If the parameter is set to <code>0</code>,
     *              then only items directly in the parent folder are checked in (non-recursively). If the
     *              value is set to a negative number, then the entire folder hierarchy
     *              is traversed.
     */
    public void checkin(Folder folder, int depth)
    {
    	if(!folder.getView().equals(m_view))
    		throw new IllegalArgumentException(Res.CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED);

        // This verifies that the folder is still valid.
        folder.verifyNotDisembodied();

        // Create list of items from the folder to checkin.
        ItemList toCheckin = new ItemList();
        build(toCheckin, folder, depth);
        checkin(toCheckin);
    }

    /**
     * Recursively collects the files of a folder and its subfolders into the list.
     */
    private void build(ItemList list, Folder target, int depth)
    {
        if (target == null)
        {
            return;
        }
        Type fileType = getView().getServer().typeForName("File");

        // Get the files from the current folder.
        list.addItems(target.getItems(fileType));

        // Depth 0 takes only this folder's files. Depth 2 takes the folder, its subfolders and
        // theirs. A negative depth stays negative and walks the whole tree.
        if (depth != 0)
        {
            // Decrement counter if this is not a full tree check in.
        	if (depth > 0)
        	{
        		depth--;
        	}

            // Get all the subfolders for this folder and recursively collect files to add.
            Folder[] fileFolders = target.getSubFolders();
            for (int i = 0; i < fileFolders.length; i++)
            {
                build(list, fileFolders[i], depth);
            }
        }
    }

    /**
     * Adds the contents of the specified file, obtaining the contents from the given working file file.
     *
     * @param file        The file to add.
     * @param workingFile The working file from which to add file.  If this value
     *                    is set to null, the system attempts to open a file using the file's name
     *                    as a resolved path.  If you want to add from an input stream, then use
     *                    the add(File, InputStream) call instead.
     */
    protected AddResult add(File file, java.io.File workingFile)
        throws java.io.IOException
    {
        getProgress().init(1, CheckinPhase.COMMITTING_CHANGES);
        ensureParentFolderExists(file.getParentFolder());
        // A single add runs without a transaction and without bulk sets, so its post-processing
        // runs right after it.
        CheckinRequest request = new CheckinRequest(this, file, workingFile);
        getProgress().stopClock();
        // The add is not atomic, so it returns a result right away.
        AddResult result = add(request, false /*not isAtomic*/, null);
        processRequestAfterCheckin(request);
        processRequestAfterTransaction(request);
        return result;
    }

    /**
     * Adds the contents of the specified file, obtaining the contents from the given inputStream.
     *
     * @param file    The file to add.
     * @param inputStream The stream from which to add file.  If this object
     *                is set to null, the system attempts to open a file using the file's name
     *                as a resolved path.
     */
    protected AddResult add(File file, java.io.InputStream inputStream)
        throws java.io.IOException
    {
        getProgress().init(1, CheckinPhase.COMMITTING_CHANGES);
        ensureParentFolderExists(file.getParentFolder());
        CheckinRequest request = new CheckinRequest(this, file, inputStream);
        getProgress().stopClock();
        AddResult result = add(request, false /*not isAtomic*/, null);
        processRequestAfterCheckin(request);
        processRequestAfterTransaction(request);
        return result;
    }

    /**
     * Checks in the contents of the specified file from the specified working file file.
     *
     * @param file        The file to check in.
     * @param workingFile The working file from which to check in the file.  If this value
     *                    is set to null, the system attempts to open a file using the file's name
     *                    as a resolved path.
     */
    public CheckInResult checkin(File file, java.io.File workingFile)
        throws java.io.IOException
    {
        return checkin(file, workingFile,
            CheckinRequest.isTransacted(getView().getServer(), getOptions()));
    }


    /**
     * Checks in the contents of the specified file from the specified working file file.  Allows
     * this method to be called as atomic or non-atomic.
     *
     * @param file        The file to check in.
     * @param workingFile The working file from which to check in the file.  If this value
     *                    is set to null, the system attempts to open a file using the file's name
     *                    as a resolved path.
     *
     * @param inTransaction if true causes the check in to take place in a transaction.
     */
    protected CheckInResult checkin(File file, java.io.File workingFile, boolean inTransaction)
        throws java.io.IOException
    {
        getProgress().init(1, CheckinPhase.COMMITTING_CHANGES);
        if(!file.getView().equals(m_view))
        {
            throw new IllegalArgumentException(Res.CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED);
        }

        m_progress.setCurrentCylaVanItem(file);
        m_progress.setCurrentWorkingFile(workingFile);

        CheckinRequest request = new CheckinRequest(this, file, workingFile);
        setCurrentRequest(request);
        computeBinary(request, file, inTransaction);

        // If the item is exclusively locked
        if (file.getIntegerValue(file.getType().propertyForName("ExclusiveLocker")) != -1)
        {
            // Call getMyUserName() so that the locker's name is populated.
            file.getMyUserName(
                  file.getIntegerValue(file.getType().propertyForName("ExclusiveLocker")));
        }

        // The transaction opens only after the binary type has been set.
        if (inTransaction)
            getView().getServer().beginTransaction();

        CheckInResult result;
        try
        {
            result = checkin(request, inTransaction, null);
        }
        catch(RuntimeException | IOException e)
        {
            // A RuntimeException or IOException rolls back the transaction before it is rethrown.
            if(inTransaction)
                getView().getServer().rollbackTransaction();
            throw e;
        }

        if (inTransaction)
            getView().getServer().commitTransaction();

        getProgress().incrementProgress(1);

        file.markClean();

        m_linker = new LinkFactory();
        handleProcessItem(request, true);
        // Same order as in checkinFilesImpl: items and change requests are marked, then the links
        // are written, then the PTIPs are finished.
        markProcessItemsComplete(m_processItemsToMarkComplete);
        markProcessItemsComplete(m_changeRequestsToMarkFixed);
        m_linker.updateAll();
        markProcessItemsComplete(m_processTasksInProgressToFinish);

	    triggerEvents(request);

	    deleteWorkingFiles(request);

        getProgress().stopClock();

        return result;
    }


    /**
     * Adds a file to the server and sets options based on the given CheckinOptions in
     * the checkin request.  The contents come from the request's input stream,
     * or else from its working file.
     *
     * @param request    The request containing the file to add and the check-in options
     * @param inTransaction States transactional semantics to be used.
     * @param bulkUpdateCommand The bulk update command used for set-based file checkin.
     *
     * @return the result of the add, or null if in transaction
     * @throws IOException if a problem writing to file occurred
     */
    private AddResult add(CheckinRequest request, boolean inTransaction,
                  CmdBulkFileUpdate bulkUpdateCommand) throws java.io.IOException
    {
        InputStream checkinFromStream = request.getCheckinFromStream();
        java.io.File fileContentFile = null;

        if(checkinFromStream == null)
        {
            fileContentFile = request.getWorkingFile();
            if (fileContentFile == null)
            {
                // Without a working file, the file's full name is used as the path on disk.
                fileContentFile = new java.io.File(request.getFile().getFullName());
            }
        }
        // Add the file.
    	return add(request, fileContentFile, inTransaction, bulkUpdateCommand);
    }

    /**
     * Adds a file to the server and sets options based on the given CheckinOptions in
     * the checkin request.
     *
     * @param request    The request containing the file to add and the check-in options
     * @param fileContentFile file to use for actual file contents
     * @param inTransaction States transactional semantics to be used.
     * @param bulkUpdateCommand The bulk update command used for set-based file checkin.
     *
     * @return the result of the add, or null if in transaction
     * @throws IOException if a problem writing to file occurred
     */
    private AddResult add(CheckinRequest request, java.io.File fileContentFile,
                          boolean inTransaction,CmdBulkFileUpdate bulkUpdateCommand)
        throws java.io.IOException
    {
    	request.getFile().verifyNotDisembodied();
       Server server = request.getFile().getServer();

        CmdFileUpdate update = null;
        CheckinToServer cts = new CheckinToServer(request);
        try
        {
            update = cts.prepareAddCommand(fileContentFile);

            // Use set-based file update.
            if (bulkUpdateCommand != null)
            {
                if (!inTransaction)
                {
                    // Bulk updates are only valid inside a transaction.
                    Assert.internalError("CheckinToServer.add(), isBulk=true, isAtomic=false");
                }
                bulkUpdateCommand.add(update);
                // Save this so it can be sent to the server later
                request.setUpdateCommand(update);
            }
            else
            {
               try
               {
                  update.execute(server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(request.getFile().getView()).getID(),
                    request.getFile().getRoutingClassID());
               }
               catch (ServerException ex)
               {
                   // Errors after a cancel are ignored.
                   if (!isCanceled())
                       throw ex;
               }
               // Keep the results for keyword substitution.
               request.setKeywordValues(update.getKeywordValues());
               request.setHistory(update.getHistory());
            }
        }
        finally
        {
            // The command is closed whether or not sending succeeded.
            if (update != null)
                update.close();
        }

        // Inside a transaction no result is built here. checkinFiles builds it after the commit.
        if (inTransaction)
        {
            return null;
        }
        else
        {
            return server.newAddResult(expandKeywords(request));
        }
    }

    /**
     * Checks in the contents of the specified file.
     *
     * @param request   The request containing the file to check in and the options
     *                  to use during checkin.
     * @param inTransaction    States transactional semantics to be used.
     * @param bulkUpdateCommand The bulk update command used for set-based file checkin.
     */
    private CheckInResult checkin(CheckinRequest request, boolean inTransaction,
                                  CmdBulkFileUpdate bulkUpdateCommand)
    	throws IOException
    {
        request.getFile().verifyNotDisembodied();
        Server server = request.getFile().getServer();

        java.io.File	fileContentFile = null;

        if (!inTransaction)
            request.checkBinary();

        if(!request.UseCheckinFromStream())
        {
            fileContentFile = request.getWorkingFile();
            if(request.getWorkingFile() == null)
            {
                fileContentFile = new java.io.File(request.getFile().getFullName());
            }
        }

        CmdFileUpdate update;

        CheckinToServer cts = new CheckinToServer(request);
        update = cts.prepareCheckinCommand(fileContentFile, inTransaction);

        try
        {
            if (bulkUpdateCommand != null)
            {
                if (!inTransaction)
                {
                    Assert.internalError("CheckinToServer.checkin(), isBulk=true, isAtomic=false");
                }
                bulkUpdateCommand.add(update);
                // Save this so it can be sent to the server later
                request.setUpdateCommand(update);
            }
            else
            {
               try
               {
                   update.execute(server.useConnection(),
                       server.getSession().getID(),
                       server.getViewSession(request.getFile().getView()).getID(),
                       request.getFile().getRoutingClassID());
               }
               catch (ServerException ex)
               {
                   // Errors after a cancel are ignored.
                   if (!isCanceled())
                       throw ex;
               }
               // Keep the results for keyword substitution.
               request.setKeywordValues(update.getKeywordValues());
               request.setHistory(update.getHistory());
            }
        }
        finally
        {
            if (update != null)
                update.close();
        }

        // A checkin from a stream returns null before any keyword or status work.
        if(fileContentFile == null)
            return null;

        if (inTransaction)
        {
            return null;
        }
        else
        {
            return server.newCheckInResult(expandKeywords(request));
        }
    }


    /**
     * Expand the keywords for the local file, and update the
     * cached status data for the file.
     *
     * @return Array of the keywords that were replaced in the file.
     */
    private Keyword[] expandKeywords(CheckinRequest request)
        throws java.io.IOException
    {
        boolean usesKeywords = request.getFile().getUsesKeywords(request.getOptions());

        java.io.File fileContentFile = null;

    	if(!request.UseCheckinFromStream())
    	{
    		fileContentFile = request.getWorkingFile();
    		if(request.getWorkingFile() == null)
    		{
    			fileContentFile = new java.io.File(request.getFile().getFullName());
    		}
    	}

        if (fileContentFile == null)
            // Nothing to do.
            return null;

        // Returns an empty array when no substitution happens, and null only when there is no file
        // on disk.
        Keyword[] expandedKeywords = new Keyword[0];

        // Take the MD5 from the Content object if there is one,
        // otherwise compute it from the file.
        MD5 md5 = new MD5();
        // Uses the digest computed in checkinContents when content was built there. Otherwise the
        // file is read.
        if (request.getContent() != null)
        {
            md5 = request.getContent().getMD5();
        }
        else
        {
            md5.computeFileMD5(fileContentFile);
        }

        Server server = request.getFile().getServer();

        // Flag indicating if the status data needs to be updated.
        boolean updateStatus = request.getOptions().getUpdateStatus();

        // Keyword substitution is not performed on binary files,
        // when keywords are not used, or if there are no keyword values.
        if (!request.getIsBinary() &&
            usesKeywords &&
            request.getKeywordValues() != null)
        {
            Keywords keywords = new Keywords();
            keywords.setFrom(request.getFile(), request.getKeywordValues(), request.getHistory(),
            					getAccessibleViews());
            expandedKeywords = keywords.getKeywords();

            // Now update the file on disk.
            request.getFile().expandKeywords(keywords.getKeywords(), fileContentFile);
        }

        if (updateStatus)
        {
        	StatusDataImpl statusData = new StatusDataImpl(server.getRepositoryID());
            statusData.initFromFile(request.getFile());
            statusData.setDotNotation(request.getFile().getDotNotation());
            statusData.setFileSize(fileContentFile.length());

            // The working file needs to be examined to calculate the MD5 value
            // if keywords are substituted.
            if (usesKeywords)
                md5.computeFileMD5(fileContentFile);
            statusData.setFileMD5(md5);
            statusData.setFileTime(Platform.getFileLastModified(fileContentFile));

            // The status data is cached under the working file's path for the view.
            server.cacheStatusData(request.getFile().getView(), fileContentFile.getPath(), statusData);
        }
        // Return the keywords that were updated
        return expandedKeywords;
    }

    /**
     * Caches our views.
     * @return Views to which the current user has access.
     */
    private View [] getAccessibleViews()
    {
        if (m_accessibleViews == null)
    	{
    		m_accessibleViews = getView().getProject().getAccessibleViews();
    	}
    	return m_accessibleViews;
    }

    /**
     * Indicates whether the check-in operation is running or not.
     *
     * @return true if the check-in manager is running the check-in operation,
     *         and false otherwise.
     */
    public boolean isRunning()
    {
        return m_bRunning;
    }

    /**
     * Returns the last error that occurred during the checkin operation.
     *
     * @return the last error that occurred during the checkin operation,
     *         or null if no error has occurred.
     */
    protected Throwable getLastError()
    {
        return m_lastError;
    }

    /**
     * Returns the last error that occurred during the checkin operation
     * as an exception.  This calls getLastError to retrieve the last error,
     * then casts the result to an exception if the error is an exception,
     * else it wraps the error in an SDKRuntimeException.
     *
     * @return the last error as an Exception, or null if no error has occurred.
     */
    protected Exception getLastErrorAsException()
    {
        Throwable lastError = getLastError();
        if (lastError == null)
        {
            return null;
        }
        else if (lastError instanceof Exception)
        {
            return (Exception) lastError;
        }
        else
        {
            // A Throwable that is not an Exception is wrapped so callers always get an Exception.
            return new SDKRuntimeException(lastError);
        }
    }

    /**
     * Adds a listener to the <code>CheckinManager</code>.
     */
    public void addCheckinListener(CheckinListener listener)
    {
        m_listeners.addElement(listener);
    }

    /**
     * Removes a listener from the <code>CheckinManager</code>.
     */
    public void removeCheckinListener(CheckinListener listener)
    {
        m_listeners.removeElement(listener);
    }

    /**
     * Returns true if any listeners have been added to the
     * <code>CheckinManager</code>, otherwise false.
     */
    public boolean hasCheckinListeners()
    {
        return !m_listeners.isEmpty();
    }

    /**
     * Notifies listeners that the <code>CheckinManager</code> is checking in
     * a new file.
     *
     * @return true if the checkin request should continue, otherwise false.
     */
    public boolean onCheckinStart(CheckinEvent event)
    {
        Enumeration listenersEnum = m_listeners.elements();
        CheckinListener listener;
        while (listenersEnum.hasMoreElements())
        {
            listener = (CheckinListener)listenersEnum.nextElement();
            try
            {
            	// The outer catch covers an exception raised while the first one is being
            	// reported.
            	try
                {
                    onStartFile(listener, event);
                }
                catch(Throwable t)
                {
                    onUncaughtEventHandlerException(t);
                }
            }
            catch(Exception ex)
            {
                // This call resolves to the Exception overload, which does not record the last
                // error. The Throwable overload does.
                onUncaughtEventHandlerException(ex);
            }
        }

        // A listener can stop the checkin by calling setCanceled(); the result reflects it.
        return !isCanceled();
    }

    /**
     * Notifies a single listener that a new file is to be checked in.
     */
    protected void onStartFile(CheckinListener listener, CheckinEvent event)
    {
        listener.onStartFile(event);
    }


    /**
     *  Notifies listeners that checkin progress has occurred.
     *
     * @return true if the checkin request should continue, otherwise false.
     */
    public boolean onNotifyProgress(CheckinEvent event)
    {
        Enumeration listenersEnum = m_listeners.elements();
        CheckinListener listener;
        while (listenersEnum.hasMoreElements())
        {
            listener = (CheckinListener)listenersEnum.nextElement();
            try
            {
                try
                {
                    listener.onNotifyProgress(event);
                }
                catch(Throwable t)
                {
                    onUncaughtEventHandlerException(t);
                }
            }
            catch(Exception ex)
            {
                onUncaughtEventHandlerException(ex);
            }
        }
        return !isCanceled();
    }


    /**
     * Notifies listeners that an error occurred for a particular check-in request.
     *
     * @return true if the checkin operation should continue, otherwise false.
     */
    public boolean onCheckinError(CheckinEvent event)
    {
        // Cache the last error occurred
        m_lastError = event.getError();
        // The error is recorded before the listeners are notified.
        getProgress().setLastError(m_lastError);
        return onNotifyProgress(event);
    }

    /**
     * Used to display uncaught exceptions generated from within event handlers.
     *
     * NOTE: The exceptions are NOT re-thrown to the caller of this method, the exceptions
     * are caught, the stack is printed to stdout, and the next handler is called.
     *
     * @param cause The uncaught throwable.
     */
    private void onUncaughtEventHandlerException(Throwable cause)
    {
        System.out.println(Res.getString(Res.UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER));
        System.out.println(cause.getMessage());
        cause.printStackTrace();
    	m_lastError = cause;
        getProgress().setLastError(m_lastError);
    }

    /**
     * Used to display uncaught exceptions generated from within event handlers.
     *
     * NOTE: The exceptions are NOT re-thrown to the caller of this method, the exceptions
     * are caught, the stack is printed to stdout, and the next handler is called.
     *
     * @param ex The uncaught exception.
     */
    private void onUncaughtEventHandlerException(Exception ex)
    {
        System.out.println(Res.getString(Res.UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER));
        System.out.println(ex.getMessage());
        System.out.println(ex.getStackTrace());
    }

    /**
     * Returns a string representation of the contents of the <code>CheckinManager</code>.
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        result.append("\tCheckinManager:");
        result.append("\n\t\tCheckinProgress:        " + getProgress().toString());
        return result.toString();
    }

    /**
     * Returns the default check-in options for files.  Updating the values of options will allow
     * the default options of the manager to be set appropriately.
     *
     * @return The checkin options used for the checkin operation.
     */
    public CheckinOptions getOptions()
    {
        return m_checkinOptions;
    }

    /**
     * Invoked to change the checkin options of the <code>CheckinManager</code>.
     *
     * @param options The new checkin options to be used for the checkin operation.
     */
    public void setOptions(CheckinOptions options)
    {
        this.m_checkinOptions = options;
    }

    /**
     * Provides information on the current status of the checkin operation.
     *
     * @return The progress information for the check-in operation.
     */
    public CheckinProgress getProgress()
    {
        // The progress object is created on first use and kept for later runs.
        if (m_progress == null)
            m_progress = new CheckinProgress();
        return m_progress;
    }

    /**
     * @return the view for the checkin operation.
     */
    public View getView()
    {
        return m_view;
    }

    /**
     * A method used internally by the manager to update the request
     * currently being processed.
     */
    void setCurrentRequest(CheckinRequest currentRequest)
    {
    	m_currentRequest = currentRequest;
        m_currentEvent = null;
    }

    /**
     * Updates the total progress of the checkin operation to
     * account for transmission of data to the server.
     */
    public boolean bytesTransferred(int totalBytesSent)
    {
        getProgress().incrementTotalBytesCheckinIn(totalBytesSent);
        sendOngoingEvent();
        // Returns false once the checkin has been canceled.
        return !isCanceled();
    }

    private void sendOngoingEvent()
    {
        // Only do this work if checkin listeners are registered.
        if (hasCheckinListeners())
        {
            // The event is built once per current request. setCurrentRequest clears it.
            if (m_currentEvent == null)
            {
                m_currentEvent =
                getView().getServer().newCheckinEvent(this,
                								   m_currentRequest,
                								   false,
                								   false,
                								   isCanceled(),
                								   null,
                								   null);
            }
            m_currentRequest.sendOngoingCheckinEvent(m_currentEvent);
        }
    }

    /**
     * Used to handle link creation events.  Creates a <code>CheckinEvent</code>,
     * including the appropriate Check-in request, and notifies listeners.
     */
    private class LinkCreatedListener implements LinkFactory.LinkCreatedListener
    {
        /**
         * A reference to the check-in manager.
         */
        CheckinManager m_manager = null;
        /**
         * Used to track the original requests.
         */
        Hashtable m_requests = null;

        /**
         * Constructs the listener.
         */
        LinkCreatedListener(CheckinManager manager)
        {
            m_manager = manager;
            m_requests = new Hashtable();
            CheckinRequest reqs[] = m_manager.getCheckinRequestList().getRequestArray();
            for (int i = 0; i < reqs.length; i++)
            {
            	// Requests are keyed by file ID so that link events can find their request.
            	m_requests.put(new Integer(reqs[i].getFile().getID()), reqs[i]);
            }
        }

        /**
         * Returns a <code>CheckinRequest</code> object to be used
         * as a dummy value for a <code>CheckinEvent</code>.
         */
        CheckinRequest getARequest()
        {
            if (!m_requests.isEmpty())
            {
                // The Hashtable's enumeration order is not defined, so any request may be
                // returned.
                return (CheckinRequest) m_requests.elements().nextElement();
            }
            else
            {
               return null;
            }
        }

        public boolean linkCreated(LinkFactory.LinkCreatedEvent event)
        {
            // Progress counts every link, including links on folders that have no request.
            m_manager.getProgress().incrementProgress(8);

            // If the link was created on a non-file, just ignore it.
            if (!(event.getLink().getParentItem() instanceof File))
                return true;

            File file = (File) event.getLink().getParentItem();
            CheckinRequest request = (CheckinRequest) m_requests.get(new Integer(file.getID()));
            m_manager.getProgress().setCurrentCylaVanItem(request.getFile());
            m_manager.getProgress().setCurrentWorkingFile(request.getResolvedFile());
            CheckinEvent checkinEvent =
                new CheckinEvent(m_manager, request, false, true, false, null, null);
            onNotifyProgress(checkinEvent);

            return !m_manager.isCanceled();
        }
    }
}
