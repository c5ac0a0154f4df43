/*
 * CheckoutManager copies File items to working files or to a stream in three phases that share one
 * request list. Pre-processing rebuilds m_checkoutRequestList, choosing the revision to fetch for
 * each item by checkout type, populating file and folder properties in bulk, and preparing
 * directories and write flags. The checking-out phase filters requests that need checkout and
 * sends them to a cache agent client when one with file content exists. Whatever the agent leaves
 * goes one request at a time through CheckoutFromServer. Post-processing relocks files, sets
 * timestamps, read-only and executable flags, and marks finished requests complete. Listener
 * callbacks return false once setCanceled has been called, and the phase loops stop on that.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CacheAgentClient;
import com.borland.cylavan.impl._private_.CheckoutFromServer;
import com.borland.cylavan.impl._private_.CheckoutManagerImpl;
import com.borland.cylavan.impl._private_.CheckoutRequest;
import com.borland.cylavan.impl._private_.CheckoutRequestList;
import com.borland.cylavan.impl._private_.FileRequest;
import com.borland.cylavan.impl._private_.ServerCheckoutRequest;
import com.borland.cylavan.impl._private_.SimpleCheckoutRequestList;
import com.borland.cylavan.impl._private_._PrivateMethods_;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * StreamUtils.Listener is met by bytesTransferred, which turns transferred byte counts into
 * statistics and listener progress events.
 */
public class CheckoutManager extends CheckoutManagerImpl implements StreamUtils.Listener {

    /**
     * Shared value for the Hashtable in populateWorkingFolderProperty, where only the keys matter
     * and the value is a placeholder.
     */
    static private Boolean isTrue = new Boolean(true);

    /**
     * Resolved once in initialize and used to look up File property handles such as Executable and
     * the checkout property set.
     */
    private Type m_fileType = null;
    /**
     * Request list of the current operation; each doPreProcessingPhase replaces it, and
     * getCheckoutRequestList copies from it and then calls empty on it.
     */
    private SimpleCheckoutRequestList m_checkoutRequestList = null;

    /**
     * Request currently being transferred from the server; bytesTransferred puts it into the
     * progress event it builds.
     */
    private transient CheckoutRequest m_currentRequest = null;
    /**
     * Progress event built lazily in bytesTransferred; checkoutFromServer sets it to null per
     * request so the next file gets a fresh event.
     */
    private transient CheckoutEvent m_currentEvent = null;

    View m_view = null;

    private Vector m_listeners = new Vector();
    /**
     * Cached label ID of the promotion state named in the options; -1 means not yet found, so the
     * lookup repeats until some state matches.
     */
    private int m_nPromotionStateLabelID = -1;
    /**
     * Set by setCanceled and cleared again by checkoutFiles when a checking-out phase starts.
     */
    private boolean m_bCanceled = false;
    private boolean m_bRunning = false;
    /**
     * Holds the error from onCheckoutError or a Throwable thrown by a listener.
     */
    private Throwable m_lastError = null;
    /**
     * Result of the last successful server transfer; checkout(File, java.io.File) clears it before
     * the run and reads it afterwards.
     */
    private CheckOutResult m_result = null;
    private CheckoutOptions m_checkoutOptions = null;
    /**
     * Created on first use by getProgress, so every reader must go through that method.
     */
    private CheckoutProgress m_progress = null;

    /**
     * initialize must run first, because it sets m_view, and both m_fileType and the default
     * options are derived from that view.
     */
    protected CheckoutManager(View view) {
        initialize(view);

        m_checkoutOptions = new CheckoutOptions(view);
    }

    /**
     * The given options object is stored as it is, so a caller that changes it later also changes
     * this manager's behaviour.
     */
    protected CheckoutManager(View view, CheckoutOptions options) {
        initialize(view);

        m_checkoutOptions = options;
    }

    //<api>
    /**
     * This method creates a new instance of this CheckoutManager, using the option set
     * of this CheckoutManager to instantiate the new instance.
     * @return Object
     */
    public Object clone() {
        // The copy shares the view and the same options instance, but starts with its own
        // listeners, progress, request list and cancel flag.
        return new CheckoutManager(getView(), getOptions());
    }
    //</api>

    // ***************************************************************************
    //  initialize(View view)
    // ***************************************************************************
    private void initialize(View view) {
        m_view = view;
        // Throws if view is null, so a manager cannot exist without a view that has a server.
        m_fileType = m_view.getServer().typeForName("File");
    }

    // ***************************************************************************
    //  getPromotionStateLabelID()
    // ***************************************************************************
    private int getPromotionStateLabelID() {

        // Looked up lazily because only checkout type 3 needs it, in getFileByCheckoutType.
        if (m_nPromotionStateLabelID == -1) {
            // get LabelID of PromotionState of StartingPoint
            PromotionState[] promotionState = null;
            m_view.getPromotionModel().getPromotionStates();
            promotionState = m_view.getPromotionModel().getPromotionStates();

            // Linear scan; the first state whose ID equals the options' promotion state ID
            // supplies the label ID, and if none matches -1 is returned.
            for (int j = 0; j < promotionState.length; j++) {
                if (promotionState[j].getID() == this.getOptions().getPromotionStateID()) {
                    m_nPromotionStateLabelID = promotionState[j].getLabelID();
                    break;
                }
            }
        }

        return m_nPromotionStateLabelID;
    }

    // ***************************************************************************
    //  setMPXCacheAgentEnabled(boolean b)
    // ***************************************************************************
    public void setMPXCacheAgentEnabled(boolean b) {
        m_view.getServer().setMPXCacheAgentEnabled(b);
    }

    // ***************************************************************************
    //  getMPXCacheAgentEnabled()
    // ***************************************************************************
    public boolean getMPXCacheAgentEnabled() {
        return m_view.getServer().getMPXCacheAgentEnabled();
    }

    // ***************************************************************************
    //  setMPXCacheAgentAddress(String tst)
    // ***************************************************************************
    public void setMPXCacheAgentAddress(String tst) {
        // A null or empty address turns on auto-location of the cache agent, and any call also
        // enables the agent for object properties.
        _PrivateMethods_.getServerInfo(m_view.getServer()).setMPXCacheAgentAddress(tst);
        _PrivateMethods_.getServerInfo(m_view.getServer()).setAutoLocateCacheAgent(
                (tst == null || tst.length() == 0));
        _PrivateMethods_.getServerInfo(m_view.getServer()).setEnableCacheAgentForObjectProperties(true);
    }

    // ***************************************************************************
    //  getMPXCacheAgentAddress()
    // ***************************************************************************
    public String getMPXCacheAgentAddress() {
        return _PrivateMethods_.getServerInfo(m_view.getServer()).getMPXCacheAgentAddress();
    }

    // ***************************************************************************
    //  setMPXCacheAgentPort(int tst)
    // ***************************************************************************
    public void setMPXCacheAgentPort(int tst) {
        _PrivateMethods_.getServerInfo(m_view.getServer()).setMPXCacheAgentPort(tst);
    }

    // ***************************************************************************
    //  getMPXCacheAgentPort()
    // ***************************************************************************
    public int getMPXCacheAgentPort() {
        return _PrivateMethods_.getServerInfo(m_view.getServer()).getMPXCacheAgentPort();
    }

    // ***************************************************************************
    //  setMPXCacheAgentThreadCount(int v)
    // ***************************************************************************
    public void setMPXCacheAgentThreadCount(int v) {
        _PrivateMethods_.getServerInfo(m_view.getServer()).setMPXCacheAgentThreadCount(v);
    }

    // ***************************************************************************
    //  getMPXCacheAgentThreadCount()
    // ***************************************************************************
    public int getMPXCacheAgentThreadCount() {
        return _PrivateMethods_.getServerInfo(m_view.getServer()).getMPXCacheAgentThreadCount();
    }

    //<api>
    // ***************************************************************************
    //  setCanceled()
    // ***************************************************************************
    public void setCanceled() {
        // Checked by doCheckingOutPhase, doPostProcessingPhase and
        // populateFileAndFolderProperties, and reflected in every listener callback's return
        // value.
        m_bCanceled = true;
    }
    //</api>

    //<api>
    // ***************************************************************************
    //  isCanceled()
    // ***************************************************************************
    public boolean isCanceled() {
        return m_bCanceled;
    }
    //</api>

    private CheckoutRequestList getCheckoutRequestList(boolean bUseMPXAgent) {
        // Builds a fresh list for this phase with the agent flag, the restore-on-error option and
        // the server thread ID, then copies only the requests that still need checkout.
        CheckoutRequestList checkoutRequestList =
                getNewCheckoutRequestList(
                        bUseMPXAgent,
                        getOptions().getRestoreFileOnError(),
                        getProgress().getServerThreadID());

        CheckoutRequest[] requests = m_checkoutRequestList.getRequestArray();

        for (int i = 0; i < requests.length; i++) {
            if (requests[i].needsCheckout()) {
                checkoutRequestList.addRequest(requests[i]);
            }
        }

        // Runs only after the array has been read, so the requests copied above are already held
        // by the new list.
        m_checkoutRequestList.empty();

        return checkoutRequestList;
    }

    /**
     * fetchRequestList lets the agent attempt every request first, and the status it leaves on
     * each request then decides what goes to the server. Status 0 and status 2 are wrapped as
     * ServerCheckoutRequest; every other status is dropped. Example: statuses 1,0,2,1,3 return an
     * array of two requests.
     */
    private CheckoutRequest[] checkoutFilesViaMPXCacheAgent(CheckoutRequestList requestFilter, CacheAgentClient mpxCacheAgentClient) throws IOException {
        ServerCheckoutRequest[] failedRequests = null;

        // The true argument is passed straight through to the agent client.
        mpxCacheAgentClient.fetchRequestList(requestFilter, true);

        CheckoutRequest[] requests = requestFilter.getRequestArray();

        Vector serverCheckoutRequests = new Vector();

        for (int i = 0; i < requests.length; i++) {
            CheckoutRequest request = requests[i];

            // If file didn't need checkout, ignored this request
            if (!request.needsCheckout()) {
                continue;
            }

            switch (request.getStatus()) {

                case 0:
                    // If file hasn't yet been checked out, put it on the
                    // list of failed requests
                    serverCheckoutRequests.add(new ServerCheckoutRequest(request));
                    break;

                case 2:
                    // If file was partially checked out, we can resume
                    getProgress().getStatisticsByThread(request.getThreadID()).retry();

                    serverCheckoutRequests.add(new ServerCheckoutRequest(request));
                    break;

                default:
                    // Other statuses need no checkout from the server
                    break;

            }
        }

        // Copied into a typed array because checkoutFilesViaSDK casts each element to
        // ServerCheckoutRequest.
        failedRequests = new ServerCheckoutRequest[serverCheckoutRequests.size()];

        for (int i = 0; i < failedRequests.length; i++)
            failedRequests[i] = (ServerCheckoutRequest) serverCheckoutRequests.get(i);

        return failedRequests;
    }

    /**
     * Checks out one request through the server using its own one-entry list with the agent
     * disabled. Returns false only when that list refuses a status change, which the caller treats
     * as a cancel. Skips, connection failures and skipped-file errors all return true. Other IO
     * and missing-revision errors are rethrown after the request has been marked failed.
     */
    private boolean checkoutFromServer(ServerCheckoutRequest originalServerCheckoutRequest) throws IOException {
        boolean bOptimizeCheckout = getOptions().getOptimizeForSlowConnections();
        CheckoutRequestList checkoutRequestList =
                getNewCheckoutRequestList(
                        false, /* useAgent = */
                        getOptions().getRestoreFileOnError(),
                        getProgress().getServerThreadID());

        // addRequest returns the request as held by the new list, and that object is used from
        // here on instead of the argument.
        ServerCheckoutRequest currentRequest =
                (ServerCheckoutRequest) checkoutRequestList.addRequest(originalServerCheckoutRequest);

        // The current file is shown in progress before any failure can happen.
        getProgress().getStatisticsForCylaVanServerCheckout().setCurrentFile(
                currentRequest.getCheckoutRevision());

        // set the content-or-notes filter
        currentRequest.setContentFilter(this.getOptions().getContentFilter());

        CheckOutResult retVal = null;

        try {
            CheckoutFromServer checkoutFromServer =
                    new CheckoutFromServer(currentRequest, this);

            CheckoutOptions currentOptions = currentRequest.getOptions();

            // The skip test comes before the missing-revision test, so a skipped file with no
            // revision is marked canceled rather than raising.
            if (currentOptions.isFileSkipped() || !currentRequest.needsCheckout()) {
                // mark request as skipped with no error -- no need to throw exception
                checkoutRequestList.setRequestStatus(currentRequest, FileRequest.REQUEST_STATUS_CANCELED, FileRequest.FAILURE_NONE, null);
                return true;
            }

            // A null revision means getFileByCheckoutType found nothing for the chosen date, label
            // or promotion state, or met an unknown checkout type.
            if (currentRequest.getCheckoutRevision() == null) {
                throw new ItemRevisionNotFoundException(currentRequest.getOriginalRevision());
            }

            // Advances this request's progress by the fixed amount 8 before the transfer starts.
            _PrivateMethods_.incrementProgress(getProgress(), originalServerCheckoutRequest, 8);

            // A refused ONGOING status stops the request before any transfer, and false propagates
            // the cancel to checkoutFilesViaSDK.
            if (!checkoutRequestList.setRequestStatus(currentRequest, FileRequest.REQUEST_STATUS_ONGOING, FileRequest.FAILURE_NONE, null)) {
                return false;
            }

            // Set before the transfer so bytesTransferred callbacks during it report this request,
            // with a new event built for it.
            m_currentRequest = currentRequest;
            m_currentEvent = null;

            // A stream target takes only lock type and EOL conversion. The file targets also take
            // timestamp, status update, slow-connection optimisation and read-only marking, with
            // an explicit working file or null passed.
            if (currentRequest.UseCheckoutToStream()) {
                retVal = checkoutFromServer.checkoutToStream(
                        currentRequest.getCheckoutToStream(),
                        currentOptions.getLockType(),
                        currentOptions.getEOLConversionEnabled());
            } else if (currentRequest.UseWorkingFile()) {
                retVal = checkoutFromServer.checkoutTo(
                        currentRequest.getWorkingFile(),
                        currentOptions.getLockType(),
                        currentOptions.getTimeStampNow(),
                        currentOptions.getEOLConversionEnabled(),
                        currentOptions.getUpdateStatus(),
                        bOptimizeCheckout,
                        currentOptions.getMarkUnlockedFilesReadOnly());
            } else {
                retVal = checkoutFromServer.checkoutTo(
                        /* workingFile = */
                        null,
                        currentOptions.getLockType(),
                        currentOptions.getTimeStampNow(),
                        currentOptions.getEOLConversionEnabled(),
                        currentOptions.getUpdateStatus(),
                        bOptimizeCheckout,
                        currentOptions.getMarkUnlockedFilesReadOnly());
            }

            // Reached only when no exception was thrown, so m_result stays as it was for skipped
            // or failed requests.
            m_result = retVal;
        } catch (ConnectionException ex) {
            getProgress().setLastError(ex);
            if (!checkoutRequestList.setRequestStatus(currentRequest, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_OTHER, ex)) {
                return false;
            }
        } catch (ItemRevisionNotFoundException ex) {
            getProgress().setLastError(ex);
            if (!checkoutRequestList.setRequestStatus(currentRequest, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_OTHER, ex)) {
                return false;
            }

            // The error is swallowed only when the options mark the file as skipped; otherwise it
            // ends the whole phase.
            if (!currentRequest.getOptions().isFileSkipped()) {
                throw ex;
            }
        } catch (IOException ex) {
            getProgress().setLastError(ex);
            if (!checkoutRequestList.setRequestStatus(currentRequest, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, ex)) {
                return false;
            }

            // Same rule as above: an IO failure on a file not marked skipped propagates after
            // being recorded as FAILURE_IO_ERROR.
            if (!currentRequest.getOptions().isFileSkipped()) {
                throw ex;
            }
        }

        return true;
    }

    /**
     * Runs the leftover requests one by one and stops at the first request whose status change is
     * refused; an empty array returns before progress is touched.
     */
    private void checkoutFilesViaSDK(CheckoutRequest[] requests) throws IOException {
        CheckoutRequest currentRequest = null;
        int length = requests.length;

        if (length == 0)
            return;

        // The phase total is the number of leftover requests, for example 3 after the agent
        // handled 7 of 10.
        getProgress().getStatisticsForCylaVanServerCheckout().setCheckoutPhase(CheckoutPhase.CHECKING_OUT, length);
        for (int i = 0; i < length; i++) {
            currentRequest = requests[i];

            if (!checkoutFromServer((ServerCheckoutRequest) currentRequest)) {
                // If client canceled operation, return now
                return;
            }
        }
    }

    /**
     * Chooses which revision of a trunk file to check out from the checkout type: 0 keeps the
     * trunk file, 1 uses history by date, 2 by label ID, 3 by the promotion state's label ID, and
     * any other value gives null. The trunk file's cached values are backed up before any branch
     * so restoreCachedValues can put them back later.
     */
    private File getFileByCheckoutType(File file) {
        file.backupCachedValues();

        File newFile = null;

        switch (getOptions().getCheckoutType()) {

            // Checkout the trunk. File is file passed in
            case 0:
                // The trunk file is returned itself, so its single backup above also covers the
                // checkout revision.
                return file;

            case 1:
                newFile = (File) file.getFromHistoryByDate(getOptions().getCheckoutDate());
                break;

            case 2:
                newFile = (File) file.getFromHistoryByLabelID(getOptions().getCheckoutLabelID());
                break;

            case 3:
                newFile = (File) file.getFromHistoryByLabelID(getPromotionStateLabelID());
                break;

            default:
                // This shouldn't ever happen, but if it does then
                // no file was retrieved
                return null;
        }

        // We saved the cached values of the trunk file, so
        // save the cached values of the history one also.
        if (newFile != null) {
            // The history revision is a separate object and needs its own backup for
            // restoreCachedValues.
            newFile.backupCachedValues();
        }

        return newFile;
    }

    /**
     * Runs the full single-file checkout and returns its result. m_result is cleared first because
     * only a successful server transfer sets it. When it is still null afterwards, a result is
     * built from the file's current locker and own lock with an empty keyword array.
     */
    public CheckOutResult checkout(File file, java.io.File workingFile) throws IOException {
        m_result = null;
        checkoutTo(file, workingFile);

        CheckOutResult retVal = m_result;
        if (retVal == null) {
            // Probably skipped
            int locker = file.getLocker();
            int myLock = file.getMyLock();

            Keyword[] tmp = new Keyword[0];
            retVal =
                    file.getServer().newCheckOutResult(tmp, locker, myLock);
        }

        return retVal;
    }

    /**
     * Delegates with a null working file, which the checkoutTo overload passes to pre-processing.
     */
    public void checkout(File file) {
        this.checkoutTo(file, (java.io.File) null);
    }

    /**
     * The single-file path runs the same three phases as checkout(ItemList), but without calling
     * validate.
     */
    public void checkoutTo(File file, java.io.File workingFile) {
        this.doPreProcessingPhase(file, workingFile, null);

        // Pre-processing already built the request list, so this list only sets the progress total
        // of one.
        doCheckingOutPhase(new ItemList(new Item[]{file}));

        this.doPostProcessingPhase();
    }

    public void checkoutTo(File file, OutputStream stream) {
        // No working file is given, and the stream becomes the request's target in
        // doPreProcessingPhaseCore and checkoutFromServer.
        this.doPreProcessingPhase(file, null, stream);

        doCheckingOutPhase(new ItemList(new Item[]{file}));

        this.doPostProcessingPhase();
    }

    /**
     * Does nothing if already canceled. It uses the cache agent only when server info enables it
     * for file content and the client reports that it has file content. Any MPXException leaves
     * the client null, so all requests go to the server.
     */
    private void doCheckingOutPhase(ItemList fileList) {
        if (m_bCanceled) {
            return;
        }

        CacheAgentClient mpxCacheAgentClient = null;

        try {
            if (getView().getServer().getServerInfo().getEnableCacheAgentForFileContent()) {
                mpxCacheAgentClient = (m_view.getServer()).getLiveCacheClient(false, null, null, 0L, 0L, 0L);
            }
            // If the direct connection could not be set up for some reason
            // the client will be uninitialized.
            if (mpxCacheAgentClient != null) {
                if (!mpxCacheAgentClient.hasFileContent()) {
                    mpxCacheAgentClient = null;
                }
            }
        }
        // Not having an MPXDirectFileClient is ok, we'll just fall back to
        // non-MPX
        catch (MPXException e) {
        }

        // The total is the item count, even though the filtered request list may be smaller.
        getProgress().init(/*totalWork*/fileList.size(), CheckoutPhase.CHECKING_OUT);

        try {
            // Get the request filter list
            boolean bUseMPXAgent = (mpxCacheAgentClient != null);
            CheckoutRequestList requestFilter = getCheckoutRequestList(bUseMPXAgent);

            // Checkout the files
            checkoutFiles(requestFilter, mpxCacheAgentClient);
        } catch (IOException ex) {
            // IOException is wrapped in SDKRuntimeException because the public checkout methods
            // declare no checked exceptions, and ItemRevisionNotFoundException is rethrown
            // unchanged.
            throw new SDKRuntimeException(ex);
        } catch (ItemRevisionNotFoundException ex) {
            throw ex;
        }
    }

    /**
     * Each element is cast to File here, so a non-File item throws ClassCastException before
     * validate in checkout(ItemList) can report it.
     */
    public void checkout(Item[] items) {
        ItemList list = new ItemList();
        for (int i = 0; i < items.length; i++)
            list.addItem((File) items[i]);
        this.checkout(list);
    }

    /**
     * Checks out all files in a single folder
     *
     * @param folder The folder to be checked out
     */
    public void checkout(Folder folder) {
        // A level count of 0 adds only this folder's own files, with no subfolders.
        checkout(folder, 0);
    }

    /**
     * Checks out all files in the entire folder hierarchy
     *
     * @param folder The top level folder
     * @param nMaxLevels Max levels to recurse down (-1 = all)
     */
    public void checkout(Folder folder, int nMaxLevels) {
        // Example: nMaxLevels 1 adds the folder's files and those of its direct subfolders, and
        // any negative value walks the whole tree.
        ItemList list = new ItemList();
        build(list, folder, nMaxLevels);
        this.checkout(list);
    }

    /**
     * Adds the folder's File items, then recurses into subfolders while the level budget lasts.
     * Only positive budgets are decremented, so a negative budget never reaches 0 and recursion is
     * unlimited. Trace with 1: the root's files are added, the budget drops to 0, and each
     * subfolder adds its files and stops.
     */
    private void build(ItemList list, Folder folder, int nDescendLevels) {
        if (folder == null) {
            return;
        }

        list.addItems(folder.getItems(getView().getServer().typeForName("File")));

        // Only descend into sub folder if the number of descend levels is not exhausted
        // If nDescendLevels is negative, then there is no limit to number of levels
        if (nDescendLevels == 0) {
            return;
        }

        if (nDescendLevels > 0) {
            nDescendLevels--;
        }

        // Get all the sub folders below this folder
        Folder[] subfolders = folder.getSubFolders();

        // For each of the folders
        for (int i = 0; i < subfolders.length; i++) {
            // Add sub folder files
            build(list, subfolders[i], nDescendLevels);
        }
    }

    /**
     * Same per-element cast to File as checkout(Item[]).
     */
    public void checkout(Items items) {
        int nNumItems = items.size();
        ItemList itemList = new ItemList();

        for (int i = 0; i < nNumItems; i++) {
            itemList.addItem((File) items.getAt(i));
        }

        this.checkout(itemList);
    }

    /**
     * Prepares one request: it marks it NEW, marks requests that need no checkout as CANCELED,
     * creates the parent directory and clears a read-only flag on an existing working file. It
     * returns false only when the NEW status is refused, which callers treat as a cancel.
     */
    private boolean doPreProcessingPhaseCore(CheckoutRequest request) {
        // Registers the request in progress with 0 work done.
        getProgress().incrementProgress(request, 0);

        if (!m_checkoutRequestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_NEW, FileRequest.FAILURE_NONE, null)) {
            return false;
        }

        // A request that needs no checkout is marked CANCELED and skips the file-system
        // preparation.
        if (!request.needsCheckout()) {
            // mark request as skipped with no error -- no need to throw exception
            m_checkoutRequestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_CANCELED, FileRequest.FAILURE_NONE, null);
            return true;
        }

        // Stream requests have no working file, so the file-system preparation is skipped for
        // them.
        if (!request.UseCheckoutToStream()) {
            java.io.File workingFile = request.getResolvedFile();
            java.io.File dir = new java.io.File(workingFile.getParent());

            if (!dir.exists()) {

                // Create the missing directory.
                dir.mkdirs();

            }

            // Clearing read-only lets the checkout overwrite an existing file; a failure here
            // marks the request failed but still returns true, so pre-processing continues.
            try {
                // If file exists and it's read-only
                // then turn off the read-only attribute
                if (workingFile.exists() && !Platform.getFileWritable(workingFile)) {
                    Platform.setFileWritable(workingFile, true);
                }
            } catch (IOException ex) {
                m_checkoutRequestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, ex);
            }
        }

        if (request.m_item != null) {
            // The ExclusiveLocker value is read twice through the same property name, and
            // getMyUserName is called only when that value is not -1.
            if (request.m_item.getIntegerValue(request.m_item.getType().propertyForName("ExclusiveLocker")) != -1) {
                request.m_item.getMyUserName(request.m_item.getIntegerValue(
                        request.m_item.getType().propertyForName("ExclusiveLocker")));
            }
        }

        return true;
    }

    /**
     * Batch pre-processing: every item gets a request with no working file or stream, properties
     * are populated for all of them at once, and then each request is prepared in order until one
     * is refused.
     */
    private void doPreProcessingPhase(ItemList items) {
        m_checkoutRequestList = new SimpleCheckoutRequestList(this, true);

        int nNumItems = items.size();

        // Progress counts items, and each doPreProcessingPhaseCore call registers its request
        // against that total.
        getProgress().init(nNumItems, CheckoutPhase.PRE_PROCESSING);

        for (int i = 0; i < nNumItems; i++) {
            File originalRevision = (File) items.getAt(i);
            File checkoutRevision = getFileByCheckoutType(originalRevision);

            m_checkoutRequestList.addRequest(originalRevision, checkoutRevision, null /*workingfile*/, null /*stream*/);
        }

        // Runs after all requests are added so the bulk fetch covers every file and parent folder
        // in one pass.
        populateFileAndFolderProperties();

        CheckoutRequest[] requests = m_checkoutRequestList.getRequestArray();

        for (int i = 0; i < requests.length; i++) {
            if (!doPreProcessingPhaseCore(requests[i])) {
                // client canceled operation------------
                return;
            }
        }
    }

    /**
     * Single-file pre-processing with an optional working file or stream. It returns the request
     * whether or not it was canceled, because the cancel is recorded on the request list.
     */
    private CheckoutRequest doPreProcessingPhase(File originalRevision, java.io.File workingFile, OutputStream stream) {
        getProgress().init(1, CheckoutPhase.PRE_PROCESSING);

        m_checkoutRequestList = new SimpleCheckoutRequestList(this, true);

        File checkoutRevision = getFileByCheckoutType(originalRevision);
        CheckoutRequest request
                = m_checkoutRequestList.addRequest(originalRevision, checkoutRevision, workingFile, stream);

        populateFileAndFolderProperties();
        if (!doPreProcessingPhaseCore(request)) {
            // client canceled operation------------
            return request;
        }

        return request;
    }

    /**
     * Puts back the cached values backed up in getFileByCheckoutType on both revisions, passing
     * bRestore through; the checkout revision may be null when no history match was found.
     */
    private void restoreCachedValues(CheckoutRequest request, boolean bRestore) {
        // Request's original revision and checkout revisions have cached properties. Restore the copies
        // of those cached properties in the request's checkout revision and original revision.
        request.getOriginalRevision().restoreCachedValues(bRestore);
        if (request.getCheckoutRevision() != null) {
            request.getCheckoutRevision().restoreCachedValues(bRestore);
        }
    }

    /**
     * Finishes one request: file restoration, timestamp and status, read-only and executable
     * flags, then COMPLETE for requests still ONGOING, then cached values restored. Every failure
     * is recorded on the request list and none is thrown.
     */
    private void doPostProcessingPhaseCore(CheckoutRequest request) {
        CheckoutOptions currentOptions = request.getOptions();
        File originalRevision = request.getOriginalRevision();

        // Finalize restoration of the working file.
        request.finalizeFileRestoration();

        // If the file needs check out
        if (request.needsCheckout()) {
            Property timeStampProperty;
            java.io.File originalFile = request.getResolvedFile();

            try {
                // The local timestamp is copied from the revision's Modified value only when
                // TimeStampNow is off. getFilePropertiesForCheckout fetches Modified in exactly
                // that case.
                if ((originalFile != null) && originalFile.exists()) {
                    // If the time stamp should not be the current time
                    if (!currentOptions.getTimeStampNow()) {
                        // Get the file's Modified property
                        timeStampProperty = request.getCheckoutRevision().getType().propertyForName("Modified");

                        // Set check in file's time stamp into local file
                        Platform.setFileLastModified(originalFile,
                                ((DateTime) request.getCheckoutRevision().getValue(timeStampProperty)).toOATime());

                        // If has to update the status, then do it here
                        if (currentOptions.getUpdateStatus()) {
                            // The request is not an alternate path request
                            if (!request.isAlternatePath()) {
                                // The view's status is updated with the file's size, the
                                // modification time just set and the revision's MD5. This runs
                                // only inside the timestamp branch and never for alternate-path
                                // requests.
                                getView().updateStatus(
                                        request.getCheckoutRevision(),
                                        originalFile.length(),
                                        new DateTime(originalFile.lastModified()),
                                        request.getCheckoutRevision().getMD5());
                            }
                        }
                    }
                }
            } catch (IOException ex) {
                m_checkoutRequestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, ex);
            }
        }

        // This part runs for every request with a resolved file, including those that needed no
        // checkout.
        java.io.File currentFile = request.getResolvedFile();
        if (currentFile != null) {
            try {
                //If want to mark unlocked files read only and file isn't locked,
                //then turn off the read only flag because we may be overwriting a
                //read only file.
                if (currentOptions.getMarkUnlockedFilesReadOnly()) {
                    int nStatusBeforeCheckin;

                    // An own-lock value of 1 makes the file writable and 0 makes it read-only; any
                    // other value leaves the flag unchanged.
                    nStatusBeforeCheckin = originalRevision.getMyLock();

                    // file is currently locked by user
                    if (nStatusBeforeCheckin == 1) {
                        Platform.setFileWritable(currentFile, true);
                    } // file is currently unlocked
                    else if (nStatusBeforeCheckin == 0) {
                        Platform.setFileWritable(currentFile, false);
                    }
                }

                // The executable bit is set only when the Executable property equals 1 and cleared
                // otherwise.
                Platform.setFileExecutable(currentFile,
                        originalRevision.getIntegerValue(m_fileType.propertyForName("Executable")) == 1 ? true : false);
            } catch (IOException e) {
                m_checkoutRequestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, e);
            }
        }

        // Cleared before the status check, which reads only the request's status and not these
        // properties.
        originalRevision.clearFileProperties();
        // Only a request still ONGOING is moved to COMPLETE. Error and skip statuses set
        // earlier are kept.
        if (request.getStatus() == FileRequest.REQUEST_STATUS_ONGOING) {
            m_checkoutRequestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_COMPLETE, FileRequest.FAILURE_NONE, null);
        }
        // Always runs last, whatever the request's final status.
        restoreCachedValues(request, true);
    }

    /**
     * Skipped entirely after a cancel, including relocking. Locking happens only when the view is
     * not read-only. A lock failure marks that request failed but does not stop the loop. The last
     * lock exception is thrown only after every request has been post-processed, so no request is
     * left unfinished.
     */
    private void doPostProcessingPhase() {
        // If the client canceled the operation
        if (m_bCanceled) {
            return;
        }

        // Requests are read from the shared list after the checking-out phase, so this sees
        // whatever getCheckoutRequestList left in it.
        getProgress().init(m_checkoutRequestList.getRequestCount(), CheckoutPhase.POST_PROCESSING);
        CheckoutRequest[] requests = m_checkoutRequestList.getRequestArray();
        ServerException lockException = null;

        // Lock these files back if they need it
        if (!m_view.isReadOnly()) {
            for (int i = 0; i < requests.length; i++) {
                CheckoutRequest request = requests[i];

                try {
                    request.lockFile();
                } catch (ServerException ex) {
                    m_checkoutRequestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_OTHER, ex);
                    lockException = ex;
                }
            }
        }

        // Restore the file attributes for each file
        for (int i = 0; i < requests.length; i++) {

            // Post process the current request
            doPostProcessingPhaseCore(requests[i]);
        }

        // Throw the last lock exception if there was one
        if (lockException != null) {
            throw lockException;
        }
    }

    /**
     * Fetches the checkout property set for all request files and WorkingFolder and Name for their
     * parent folders in two bulk calls. It does nothing when canceled or before any request list
     * exists.
     */
    private void populateFileAndFolderProperties() {
        if (m_bCanceled || (m_checkoutRequestList == null)) {
            return;
        }

        m_checkoutRequestList.getFiles().populateNow(getFilePropertiesForCheckout());
        Type folderType = getView().getServer().typeForName("Folder");
        m_checkoutRequestList.getParentFolders().populateNow(
                new Property[]{
                    folderType.propertyForName("WorkingFolder"),
                    folderType.propertyForName("Name")
                });
    }

    //<api>
    // ***************************************************************************
    // Synchronous Call
    // ***************************************************************************
    public void checkout(ItemList list) {
        // Validation runs before any phase, so a non-File item fails without touching the request
        // list or progress.
        validate(list);

        doPreProcessingPhase(list);
        doCheckingOutPhase(list);
        doPostProcessingPhase();
    }
    //</api>

    static void validate(ItemList list) {
        // Throws IllegalArgumentException at the first element that is not a File; an empty list
        // passes.
        Item[] items = list.toArray();
        for (int i = 0; i < items.length; i++) {
            if (!(items[i] instanceof File)) {
                throw new IllegalArgumentException(Res.getString(Res.ITEMS_OF_FILE_TYPE));
            }
        }
    }

    /**
     * Marks the manager running and clears the cancel flag for this run. The agent then gets the
     * first attempt when present, and only the requests it leaves are sent through the server
     * path.
     */
    private void checkoutFiles(CheckoutRequestList requestFilter, CacheAgentClient mpxCacheAgentClient) throws IOException {
        m_bRunning = true;
        m_bCanceled = false;

        CheckoutRequest[] requests = requestFilter.getRequestArray();

        // If a direct connection to the cache is available, we can attempt to
        // use it; the requests left over must come from the server.
        if (mpxCacheAgentClient != null) {
            // With an agent, the array is replaced by its leftovers; without one, every filtered
            // request goes to the server.
            requests = checkoutFilesViaMPXCacheAgent(requestFilter, mpxCacheAgentClient);
        }

        // Finish any remaining requests using the SDK
        if (requests.length > 0) {
            // Progress work is reset to the leftover count before the server path starts.
            getProgress().resetWork(requests.length);

            if (mpxCacheAgentClient != null) {
                // Progress monitoring for all remaining requests
                for (int n = 0; n < requests.length; n++) {
                    // Each leftover item is reported to NetMonitor, and only when an agent was
                    // tried first.
                    NetMonitor.onItemMissed(false, requests[n].m_item);
                }
            }

            checkoutFilesViaSDK(requests);
        }

        m_bRunning = false;
    }

    //<api>
    // ***************************************************************************
    //  isRunning()
    // ***************************************************************************
    public boolean isRunning() {
        return m_bRunning;
    }
    //</api>

    // ***************************************************************************
    //  getLastError()
    // ***************************************************************************
    protected Throwable getLastError() {
        return m_lastError;
    }

    //<api>
    // ***************************************************************************
    //  addCheckoutListener(CheckoutListener listener)
    // ***************************************************************************
    public void addCheckoutListener(CheckoutListener listener) {
        m_listeners.addElement(listener);
    }
    //</api>

    //<api>
    // ***************************************************************************
    //  removeCheckoutListener(CheckoutListener listener)
    // ***************************************************************************
    public void removeCheckoutListener(CheckoutListener listener) {
        m_listeners.removeElement(listener);
    }
    //</api>

    //<api>
    // ***************************************************************************
    //  hasCheckoutListeners()
    // ***************************************************************************
    public boolean hasCheckoutListeners() {
        return !m_listeners.isEmpty();
    }
    //</api>

    // ***************************************************************************
    //  onCheckoutStart(CheckoutEvent ev)
    // ***************************************************************************
    public boolean onCheckoutStart(CheckoutEvent ev) {
        // Notifies each listener that a file is starting. A Throwable from a listener is caught by
        // the inner handler, which logs it and stores it in m_lastError. The outer catch only sees
        // Exceptions thrown by that handler itself. The result is false once any listener has
        // called setCanceled.
        Enumeration e = m_listeners.elements();

        while (e.hasMoreElements()) {
            CheckoutListener listener = (CheckoutListener) e.nextElement();

            try {
                try {
                    onStartFile(listener, ev);
                } catch (Throwable t) {
                    onUncaughtEventHandlerException(t);
                }
            } catch (Exception t) {
                onUncaughtEventHandlerException(t);
            }
        }

        return !isCanceled();
    }

    /**
     * Protected hook so subclasses can change how one listener is told about a file start.
     */
    protected void onStartFile(CheckoutListener listener, CheckoutEvent ev) {
        listener.onStartFile(ev);
    }

    /**
     * Per-listener hook used by the broadcasting onNotifyProgress overload below.
     */
    public void onNotifyProgress(CheckoutListener listener, CheckoutEvent ev) {
        listener.onNotifyProgress(ev);
    }

    // ***************************************************************************
    //  onNotifyProgress(CheckoutEvent ev)
    // ***************************************************************************
    public boolean onNotifyProgress(CheckoutEvent ev) {
        // Same broadcast and error handling as onCheckoutStart, with the progress hook used for
        // each listener.
        Enumeration enumeration = m_listeners.elements();

        while (enumeration.hasMoreElements()) {
            CheckoutListener listener = (CheckoutListener) enumeration.nextElement();

            try {
                try {
                    onNotifyProgress(listener, ev);
                } catch (Throwable t) {
                    onUncaughtEventHandlerException(t);
                }
            } catch (Exception t) {
                onUncaughtEventHandlerException(t);
            }
        }

        return !isCanceled();
    }

    // ***************************************************************************
    //  onCheckoutError(CheckoutEvent ev)
    // ***************************************************************************
    public boolean onCheckoutError(CheckoutEvent ev) {
        // The error is stored before the broadcast, so it is already recorded even if a listener
        // throws.
        m_lastError = ev.getError();
        return onNotifyProgress(ev);
    }

    // ***************************************************************************
    //  onUncaughtEventHandlerException(Throwable t)
    // ***************************************************************************
    private void onUncaughtEventHandlerException(Throwable t) {
        // This overload prints the trace and records the Throwable in m_lastError; the Exception
        // overload below does neither of those.
        System.out.println(Res.getString(Res.UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER));
        System.out.println(t.getMessage());
        t.printStackTrace();

        m_lastError = t;
    }

    // ***************************************************************************
    //  onUncaughtEventHandlerException(Exception t)
    // ***************************************************************************
    private void onUncaughtEventHandlerException(Exception t) {
        System.out.println(Res.getString(Res.UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER));
        System.out.println(t.getMessage());
        System.out.println(t.getStackTrace());
    }

    // ***************************************************************************
    //  toString()
    // ***************************************************************************
    public String toString() {
        // Builds a multi-line summary of total and cache-agent statistics. Speed is computed in
        // double arithmetic and is added only when some file was checked out. Example: 5000 bytes
        // in 2000 ms gives 1000.0 * 5000 / 2000 = 2500.0 bytes/sec, and a time of 0 gives Infinity
        // rather than an exception.
        StringBuffer sb = new StringBuffer();

        sb.append("\tCheckoutManager:");

        CheckoutProgress.Statistics stats = getProgress().getSummaryStatistics();

        sb.append("\n\t\tBytes Checked Out:        " + stats.getTotalBytesCheckedOut());
        sb.append("\n\t\tTime (millisec.):         " + stats.getTotalTimeSpent());
        sb.append("\n\t\tFiles Checked Out:        " + stats.getTotalFilesCheckedOut());
        sb.append("\n\t\tFiles Failed:             " + stats.getTotalFilesFailed());
        sb.append("\n\t\tFiles Remaining:          " + stats.getTotalFilesRemaining());
        sb.append("\n\t\tFiles Skipped:            " + stats.getTotalFilesSkipped());

        CheckoutProgress.Statistics cacheAgentStats = getProgress().getStatisticsForCacheAgentCheckout();

        sb.append("\n\t\tBytes Checked Out (MPX):  " + cacheAgentStats.getTotalBytesCheckedOut());
        sb.append("\n\t\tCommand Time (millisec.): " + cacheAgentStats.getTotalTimeSpent());
        sb.append("\n\t\tFiles Checked Out (MPX):  " + cacheAgentStats.getTotalFilesCheckedOut());
        sb.append("\n\t\tFiles Skipped (MPX):      " + cacheAgentStats.getTotalFilesSkipped());

        if (stats.getTotalFilesCheckedOut() > 0) {
            sb.append("\n\t\tSpeed:                    "
                    + (1000.0 * ((double) stats.getTotalBytesCheckedOut())
                    / (double) stats.getTotalTimeSpent())
                    + " bytes/sec.\n");
        }

        return sb.toString();
    }

    //<api>
    public CheckoutOptions getOptions() {
        return m_checkoutOptions;
    }

    /**
     * Replacing options after construction affects later calls, including the property list in
     * getFilePropertiesForCheckout.
     */
    public void setOptions(CheckoutOptions options) {
        this.m_checkoutOptions = options;
    }

    public CheckoutProgress getProgress() {
        // Lazy creation means every phase and callback shares one progress object for this
        // manager's lifetime.
        if (m_progress == null) {
            m_progress = new CheckoutProgress();
        }

        return m_progress;
    }
    //</api>

    protected static void populateWorkingFolderProperty(ItemList itemList) {
        // Collects each item's parent folder and all of its ancestors as Hashtable keys. Folders
        // shared by several items are fetched once, then WorkingFolder and Name are populated on
        // all of them in one call. Items with no parent folder add nothing.
        Hashtable parentFolders = new Hashtable();

        // Get parent folders of the items passed in
        for (int i = 0; i < itemList.size(); i++) {
            Folder dir = itemList.getAt(i).getParentFolder();
            if (dir != null) {
                parentFolders.put(dir, isTrue);
                // Get working folders of each parent folder. This ensures we catch disconnected tree folder hierarchies.
                while (dir.getParentFolder() != null) {
                    parentFolders.put(dir.getParentFolder(), isTrue);
                    dir = dir.getParentFolder();
                }
            }
        }

        ItemList folders = new ItemList();
        Enumeration walker = parentFolders.keys();
        while (walker.hasMoreElements()) {
            folders.addItem((Item) walker.nextElement());
        }

        folders.populateNow(new String[]{"WorkingFolder", "Name"});
    }

    //<api>
    public View getView() {
        return m_view;
    }
    //</api>

    // Called before Checkout to ensure that the appropriate properties get populated.

    protected Property[] getFilePropertiesForCheckout() {

        // Builds the property list fetched before checkout: nine fixed properties, plus
        // NonExclusiveLockers when unlocked files are marked read-only, plus Modified when the
        // timestamp is not set to now, giving 9 to 11 entries.
        Vector propVector = new Vector();
        propVector.add(m_fileType.propertyForName("MD5"));
        propVector.add(m_fileType.propertyForName("Name"));
        propVector.add(m_fileType.propertyForName("Type"));
        propVector.add(m_fileType.propertyForName("ContentVersion"));
        propVector.add(m_fileType.propertyForName("RootObjectID"));
        propVector.add(m_fileType.propertyForName("DotNotation"));
        propVector.add(m_fileType.propertyForName("Charset"));
        propVector.add(m_fileType.propertyForName("ExclusiveLocker"));
        propVector.add(m_fileType.propertyForName("Executable"));

        if (m_checkoutOptions.getMarkUnlockedFilesReadOnly()) {
            propVector.add(m_fileType.propertyForName("NonExclusiveLockers"));
        }

        // Fetch the modified property only when setting the system time is not necessary.
        if (!m_checkoutOptions.getTimeStampNow()) {
            propVector.add(m_fileType.propertyForName("Modified"));
        }

        return (Property[]) propVector.toArray(new Property[0]);
    }

    // ***************************************************************************
    //  bytesTransferred(int nbytes)
    // ***************************************************************************
    //<api>
    public boolean bytesTransferred(int nbytes) {
        // Adds the bytes to the server-checkout statistics. When listeners exist, it builds one
        // event for the current request on the first call and reuses it on later calls. With no
        // listeners the broadcast loop does nothing even if the event is null. The result is false
        // once canceled.
        getProgress().getStatisticsForCylaVanServerCheckout().incrementTotalBytesCheckedOut(nbytes);

        if (hasCheckoutListeners()) {
            if (m_currentEvent == null) {
                m_currentEvent = getView().getServer().newCheckoutEvent(
                        CheckoutManager.this,
                        m_currentRequest,
                        false,
                        false,
                        isCanceled(),
                        null,
                        null);
            }
        }

        onNotifyProgress(m_currentEvent);

        return !isCanceled();
    }
    //</api>
}
