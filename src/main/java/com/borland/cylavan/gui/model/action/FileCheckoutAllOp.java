/*
 * Checks out every file below the selected folder of a filtered, folder-aware item container.
 * performAction leads to performItemsAction, which calls actionStarted to collect the files, show
 * the checkout dialog and build m_checkoutContext; doItemAction then runs under a progress meter.
 * doItemAction creates a checkout manager with this object as its listener, so the manager calls
 * back into startFile and notifyProgress for each file. Those callbacks sort each file into the
 * succeeded, failed or skipped lists. Those lists feed the post-operation event, actionEnded and
 * the statistics dialog. cleanup must run afterwards to detach the listener and drop the per-run
 * state.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.CheckoutFileComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.IFilteredItems;
import com.borland.cylavan.gui.model.IFolderSelection;
import com.borland.cylavan.gui.model.IViewContext;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectSet;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Type;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;

import java.io.IOException;

/**
 * A multi-item operation that also listens to checkout events. The same instance both drives the
 * checkout and receives the manager's per-file callbacks, so the per-run fields below are shared
 * between those two roles.
 */
public class FileCheckoutAllOp extends MultiItemsOperation
        implements com.cylavan.events.CheckoutListener {
    //~ Static fields/initializers .................................................................................

    private final static String EMPTY = "";

    //~ Instance fields ............................................................................................

    private com.cylavan.CheckoutManager m_manager;
    /**
     * Built in doItemAction from client defaults and filled by transferContext before it is handed
     * to m_manager.
     */
    private com.cylavan.CheckoutOptions m_options;
    /**
     * Shared hook manager that gets the pre and post events for the whole run and for each single
     * file.
     */
    private OperationListenerManager m_olManager =
        OperationListenerManager.getManager();
    private ItemContainer m_itemContainer;
    /**
     * Original revision of the file the manager is currently starting; startFile sets it and
     * performSingleItemAction passes it to FileUtils.checkout.
     */
    private com.cylavan.File m_origFile;
    /**
     * Outcome lists, recreated at the start of every doItemAction and filled by the listener
     * callbacks.
     */
    private ViewMemberList m_skipped;
    private ViewMemberList m_succeded;
    private ViewMemberList m_failed;
    /**
     * Files collected by actionStarted; they replace the container's selection as the set that is
     * checked out.
     */
    private ViewMemberList m_items = null;
    /**
     * Set only when the user cancels the unresolved-merge warning, so that performItemsAction
     * sends no post-operation event for that aborted start.
     */
    private boolean m_aborted = false;
    /**
     * Progress meter for the current run; it is null before the run and again after the runner's
     * finally block.
     */
    private OperationControl m_progress = null;
    /**
     * Checkout settings captured from the dialog, wrapped in a cached context; both
     * transferContext and the per-file callbacks read it.
     */
    private CheckoutContext m_checkoutContext = null;
    /**
     * Fallback handler for the callbacks when no progress control is available, passed to
     * getValidHandler together with m_control.
     */
    private ErrorHandler m_defaultHandler;
    private OperationControl m_control = null;
    /**
     * Passed to CheckoutFileComponent to decide whether the dialog shows the view configuration.
     */
    private boolean m_showConfig = true;
    /**
     * True when actionStarted found files under a folder the user has hidden, which makes the
     * later removal pass necessary.
     */
    private boolean m_invisibleFilesFound = false;
    /**
     * Makes startFile log the cache agent address only once per run; doItemAction sets it back to
     * true.
     */
    private boolean m_reportCacheAgent = true;

    //~ Methods ....................................................................................................

    public void showViewConfiguration(boolean val) {
        // Read only when actionStarted builds the dialog, so it must be set before the operation
        // starts.
        m_showConfig = val;
    }


    /**
     * Detaches this listener from the manager before dropping it, so that a manager kept elsewhere
     * no longer calls back into this finished operation.
     */
    protected void cleanup() {
        super.cleanup();
        m_progress = null;
        m_checkoutContext = null;
        m_control = null;
        if (m_manager != null) {
            m_manager.removeCheckoutListener(this);
            m_manager = null;
        }
        m_options = null;
    }


    public String getID() {
        return "cylavan.file.checkoutall";
    }


    /**
     * Both interfaces are required because actionStarted needs the container's folder and its
     * filter; without either one it returns false anyway.
     */
    protected boolean isEnabled(ItemContainer c, ErrorHandler h) {
        return ((c instanceof IFilteredItems) && (c instanceof IFolderSelection));
    }


    /**
     * Every member is allowed, because the files are collected from the folder tree rather than
     * taken from the selection.
     */
    protected boolean isItemEnabled(ViewMember item) {
        return true;
    }


    /**
     * Always true, so performItemsAction always runs the checkout through the progress meter
     * branch.
     */
    protected boolean useProgressDialog() {
        return true;
    }


    /**
     * Returning null means the skipped-files report in doItemAction, which needs a non-null
     * message, is not produced by this class.
     */
    protected String getSkippedMessage() {
        return null;
    }


    protected boolean isEnabledForROView() {
        return true;
    }


    /**
     * Prepares the run and returns false to stop it: on a missing folder or filter, no files, a
     * settings error, a cancelled dialog or confirmation, or an invalid alternate location.
     */
    protected boolean actionStarted(ItemContainer c, ErrorHandler h) {
        try {
            // Clears the errors the user chose to ignore with IGNORE_ALL in an earlier run, so
            // every run asks again.
            setIgnoreList(new ObjectList());
            // Stays empty when the filter's context is LOCAL, because only non-local filters
            // collect files below.
            m_items = new ViewMemberList();

            Folder f = null;
            Filter curFilter = null;
            if (c instanceof IFolderSelection) {
                f = ((IFolderSelection)c).getFolder();
            }
            if (c instanceof IFilteredItems) {
                curFilter = ((IFilteredItems)c).getFilter();
            }
            if (f == null || curFilter == null) {
                return false;
            }

            Type type = c.getItemType();
            com.cylavan.Query query = null;
            // -1 marks a filter without a query; the query is used only if the item type still
            // knows that ID, otherwise every file matches.
            int queryID = ((curFilter.getQuery() == null) ? -1 : curFilter.getQuery().getID());
            if (queryID != -1 && type.hasQuery(queryID)) {
                query = type.getQuery(queryID);
            }

            // The property set built by getProps: fixed checkout properties, plus the properties
            // the query, columns and groupings need, so that refreshing loads what the query test
            // and the checkout read.
            PropertyCollection props = getProps(curFilter, query, type);
            //refresh the folder's items so the latest property values are used for the checkout
            f.refreshItems((Item.Type)type, props, -1);
            //collect all descendant files; in a merge preview, deleted items and unresolved merges are dropped
            if (curFilter.getContext() != Filter.Context.LOCAL) {
                ViewMemberList vl = new ViewMemberList();
                // The recursion starts with the folder's effective visibility; the result records
                // whether any collected file sits under a hidden folder.
                m_invisibleFilesFound = this.getRecurseItems(f, vl, query, f.getEffectiveUserVisible());
                com.cylavan.View view = f.getView();
                if (view instanceof com.cylavan.viewcomparemerge.MergePreview) {
                    boolean bContinueWithUnresolved = false;
                    com.cylavan.viewcomparemerge.Session session = ((MergePreview)f.getView()).getSession();
                    // Walks backwards so that removeAt does not shift the indexes still to be
                    // visited.
                    for (int i = vl.size() - 1; i >= 0; i--) {
                        ViewMember item = vl.getAt(i);
                        if (item.isDeleted()) {
                            vl.removeAt(i);
                        } else {
                            ItemDifference diff = session.getDifferencesForMergedItem((Item)item);
                            if (diff != null && diff.isUnresolvedFileMerge()) {
                                // The warning is shown only once per run; cancelling it sets
                                // m_aborted and stops, while accepting it still drops every
                                // unresolved file from the list.
                                if (!bContinueWithUnresolved) {
                                    if (!m_context.okCancelWarn(Res.getString(Res.CHECKOUT_FILESTATUS_UNRESOLVED_MERGE))) {
                                        m_aborted = true;
                                        return false;
                                    } else {
                                        bContinueWithUnresolved = true;
                                    }
                                }
                                vl.removeAt(i);
                            }
                        }
                    }
                }
                m_items = vl;
            }
            // The pre-hook fires before the empty check, so listeners are told about the operation
            // even when it then stops with no files.
            m_olManager.preHookItems(new PreItemsOpEvent(c, m_items, this));

            if (m_items.size() <= 0) {
                return false;
            }

            // The client settings are read before the dialog so that it opens with the current
            // lock, EOL and timestamp defaults; a failure is reported and ends the start.
            int defaultLock = FileUtils.getDefaultCheckoutLock();
            String eolTmp;
            boolean tsnTmp;
            try {
                eolTmp = FileUtils.getClientAutoEOL();
                tsnTmp = FileUtils.getClientTimestampNow();
            } catch (Exception e) {
                h.handleError(null, null, e, null, null, 0, 0, ErrorHandler.ERROR);
                return false;
            }
            final String eol = eolTmp;
            final boolean tsn = tsnTmp;

            // m_items is known to be non-empty here, so the first file's view is used for the
            // process item and the dialog.
            com.cylavan.View v = m_items.getAt(0).getView();
            com.cylavan.Item processItem = ProcessItem.getProcessItem(v);
            CheckoutFileComponent context = new CheckoutFileComponent(v, m_showConfig, true);
            context.setProcessItem(processItem);
            context.setItems(m_items);
            context.setTimeStampNow(tsn);
            context.setUpdateStatus(true);
            context.setEOL(eol);
            // EOL choices are offered only when CAEUpdateStatusOp reports that it is not
            // available.
            context.enableEOLOptions(!CAEUpdateStatusOp.isAvailable());
            context.setLockStatus(defaultLock);

            // The options dialog comes first and the yes/no confirmation second; declining either
            // one ends the start.
            boolean isOK = m_context.showOKCancel(context, c,
                                                  Res.formatKey(Res.CHECKOUT_ALL_DESCENDANTS_TITLE,
                                                                new Object[] {getOperationDisplayName()}),
                                                  context);
            if (!isOK) {
                return false;
            }

            boolean ret = m_context.yesNoMessage(Res.getString(Res.CHECKOUT_ALL_DESCENDANTS_CONFIRM), false, ErrorHandler.WARNING);
            if (ret == false) {
                return false;
            }

            // Hidden files are removed only if some were found and the user left the include
            // option off; otherwise the collected list is kept unchanged.
            boolean includeInvisible = context.getIncludeInvisibleFiles();
            if (!includeInvisible && m_invisibleFilesFound) {
                this.removeInvisibleFiles(f, m_items, query, f.getEffectiveUserVisible());
            }

            // An alternate location must be given; if it exists it must be a directory, and
            // otherwise it is created with mkdirs, and a failed create ends the start with an
            // error.
            boolean override = context.isOverride();
            if (override) {
                java.io.File newloc = context.getAlternateLocation();
                if (newloc == null) {
                    m_context.showError(Res.getString(Res.CHECKOUT_ALTERNATE_PATH_IS_EMPTY_ERROR_MSG));
                    return false;
                }
                if (newloc.exists()) {
                    if (newloc.isDirectory() == false) {
                        m_context.showError(Res.getString(Res.CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG));
                        return false;
                    }
                } else {
                    boolean created = newloc.mkdirs();
                    if (created == false) {
                        m_context.showError(Res.getString(Res.CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG));
                        return false;
                    }
                }
            }

            // When the checkout process check is on, the settings are wrapped in a process-aware
            // cached context; the six-argument form supplies the process item when the dialog
            // component is not itself a process context.
            if (FileUtils.verifyCheckoutProcess()) {
                if (context instanceof CheckoutProcessContext) {
                    m_checkoutContext = (CheckoutContext)(new CachedCheckoutProcessContext(context));
                } else {
                    m_checkoutContext = (CheckoutContext)(new CachedCheckoutProcessContext(context,
                                                                                           processItem,
                                                                                           false,
                                                                                           false,
                                                                                           null,
                                                                                           false));
                }
            } else {
                m_checkoutContext = (CheckoutContext)(new CachedCheckoutContext(context));
            }
            return true;
        } catch (IOException e) {
            // IOException is checked, so it is rethrown unchecked as NestedException to leave this
            // method's signature unchanged.
            throw new NestedException(e);
        }
    }


    /**
     * Process-item bookkeeping uses the number of collected files and the succeeded list; the view
     * is notified with true when the item is marked open, or with false when there is just a
     * process item.
     */
    protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h) {
        if (m_checkoutContext instanceof CheckoutProcessContext) {
            CheckoutProcessContext ctx = (CheckoutProcessContext)m_checkoutContext;
            IViewMembers succeeded = event.getSuccess();
            FileUtils.updateCheckoutProcessItem(ctx.getProcessItem(),
                                                m_items.size(),
                                                succeeded,
                                                ctx.getMarkProcessItemOpen(),
                                                ctx.getLinkProcessItem());
            if (ctx.getMarkProcessItemOpen() && (c instanceof IViewContext)) {
                ((IViewContext)c).notifyProcessItemChanged(true);
            } else if (ctx.getProcessItem() != null && (c instanceof IViewContext)) {
                ((IViewContext)c).notifyProcessItemChanged(false);
            }
        }
        // Properties are refreshed only for the files that succeeded.
        c.refreshProperties(event.getSuccess());
    }


    protected String getItemDisplayName(ViewMember item) {
        // Only File members reach here, because collection gathers FILE items and the callbacks
        // pass file revisions.
        return ((com.cylavan.File)item).getName();
    }


    protected String getOperationDisplayName() {
        return Res.getString(Res.CHECKOUT_OPERATION_NAME);
    }


    /**
     * Returns null outside a running checkout, since the runner clears m_progress when it
     * finishes.
     */
    protected OperationControl getProgressMeter() {
        return m_progress;
    }


    protected void performItemsAction(final ItemContainer container, final ErrorHandler h) {
        // The container's selection is only a fallback; after a successful start the collected
        // m_items replaces it.
        IViewMembers items = container.getSelectedItems();
        m_aborted = false;
        if (!actionStarted(container, h)) {
            // A start that ends for any reason other than the merge warning still sends a post
            // event, with empty success and failure lists and the collected files as the last
            // list.
            if (!m_aborted) {
                PostItemsOpEvent event = new PostItemsOpEvent(container, new ViewMemberList(), new ViewMemberList(),
                                                              m_items, this);
                m_olManager.postHookItems(event);
            }
            return;
        }
        if (m_items != null) {
            items = m_items;
        }
        if (useProgressDialog()) {
            m_progress = DialogUtils.createProgressMeter(container);
            final OperationControl d = m_progress;
            // The runner gets the meter's own error handler for reporting progress, keeps h as the
            // fallback, and in its finally block closes the meter and clears m_progress even when
            // the checkout throws.
            final Runnable runner = new Runnable() {
                public void run() {
                    try {
                        doItemAction(d, container, m_progress.getErrorHandler(), h);
                    } catch (Throwable t) {
                        m_context.showError(m_progress.getErrorHandler(), t);
                    } finally {
                        if (m_progress != null) {
                            OperationControl ctrl = m_progress;
                            if (ctrl != null) {
                                ctrl.done();
                            }
                            m_progress = null;
                        }
                    }
                }
            };

            m_progress.setSubTitle(Res.getString(Res.CHECKOUT_SUBTITLE));
            // The meter's total is the number of collected files, which is the count of items that
            // callbacks report against.
            m_progress.start(getOperationDisplayName(), items.size(), runner);
        } else {
            // Not reached while useProgressDialog returns true; h then serves as both the progress
            // handler and the fallback handler.
            doItemAction(null, container, h, h);
        }
    }


    /**
     * Sets up the per-run state the listener callbacks use, runs one checkout-and-commit through a
     * new manager, then sends the post events and shows statistics.
     */
    protected void doItemAction(OperationControl progress, ItemContainer container,
                                ErrorHandler progressHandler, ErrorHandler defaultHandler) {
        m_succeded = new ViewMemberList();
        m_failed = new ViewMemberList();
        m_skipped = new ViewMemberList();
        IViewMembers items = m_items;
        m_control = progress;
        m_defaultHandler = defaultHandler;
        m_itemContainer = container;
        // Any manager left from an earlier run is detached first, so that only the new manager
        // calls back into this object.
        if (m_manager != null) {
            m_manager.removeCheckoutListener(this);
            m_manager = null;
        }
        if (items.size() > 0) {
            // The manager comes from the first file's view and registers this object, so startFile
            // and notifyProgress fire during checkout.
            m_manager = items.getAt(0).getView().createCheckoutManager();
            m_manager.addCheckoutListener(this);
            m_reportCacheAgent = true;
            try {
                // Falls back to options built from the view if the client default options cannot
                // be loaded.
                m_options = new com.cylavan.CheckoutOptions(com.cylavan.CylaVanClientOptions.getDefault());
            } catch (Exception exc) {
                m_options = new com.cylavan.CheckoutOptions(items.getAt(0).getView());
            }
            // The options must be filled from the checkout context before setOptions, because the
            // manager takes them at that point.
            transferContext();
            m_manager.setOptions(m_options);
        }

        // m_checkoutContext is set by every start that returned true, which is the only way to
        // reach this method.
        boolean showStats = m_checkoutContext.showStatistics();
        String cacheString = "";
        String sdkString = "";

        if (progress != null) {
            // Waits until the meter is shown so that the first progress updates from the callbacks
            // are not lost.
            progress.waitForVisible();
        }

        String msg;
        ErrorHandler valid;
        boolean userCanceled = false;

        if (m_manager != null) {
            try {
                File[] files = (File[])items.toBorlandItems().toArray(new File[0]);
                m_manager.checkout(files);
                m_manager.commit();
                // After commit, the cached folder status icons are cleared so that folders show
                // their new state.
                ItemPropertyIcons.folderStates.clear();
            } catch (java.lang.Exception e) {
                // A failure in checkout or commit is shown, then the run goes on to send events
                // and statistics with whatever the callbacks recorded.
                valid = getValidHandler(progress, defaultHandler);
                m_context.showError(valid, e);
            }

            if ((progress != null && progress.isCanceled())) {
                userCanceled = true;
                msg = Res.getString(Res.OPERATION_CANCELED_INFO_MSG);
                m_context.showInformation(getValidHandler(progress, defaultHandler), msg);
            } else if (progress != null) {
                String skippedMsg = getSkippedMessage();
                int totalSkipped = (int)m_manager.getProgress().getSummaryStatistics().getTotalFilesSkipped();
                if (skippedMsg != null && totalSkipped > 0) {
                    java.text.MessageFormat fmt = new java.text.MessageFormat(skippedMsg);
                    m_context.reportNotDone(progress, fmt.format(new Object[] {new Integer(totalSkipped)}));
                }
            }
        }
        // The event carries the lists the callbacks filled while checkout was running.
        PostItemsOpEvent event = new PostItemsOpEvent(container, m_succeded, m_failed, m_skipped, this);
        actionEnded(container, event, getValidHandler(progress, defaultHandler));
        m_olManager.postHookItems(event);

        if (userCanceled) {
            // The meter is marked cancelled only after actionEnded and the post hooks have seen
            // the partial results.
            progress.userCancled();
        }

        com.cylavan.CheckoutManager.Progress cp = m_manager != null ? m_manager.getProgress() : null;

        long sdkMSeconds = 0;
        long cacheMSeconds = 0;
        long sdkSeconds = 0;
        long cacheSeconds = 0;
        int sdkFiles = 0;
        int cacheFiles = 0;
        long sdkBytes = 0;
        long cacheBytes = 0;

        if (cp != null) {
            sdkMSeconds = cp.getStatisticsForCylaVanServerCheckout().getTotalTimeSpent();
            cacheMSeconds = cp.getStatisticsForCacheAgentCheckout().getTotalTimeSpent();
            // Integer division drops the fraction: 2500 ms becomes 2 s, and any source that took
            // less than 1000 ms becomes 0 and gets no statistics line.
            sdkSeconds = sdkMSeconds / 1000;
            cacheSeconds = cacheMSeconds / 1000;
            sdkFiles = (int)cp.getStatisticsForCylaVanServerCheckout().getTotalFilesCheckedOut();
            cacheFiles = (int)cp.getStatisticsForCacheAgentCheckout().getTotalFilesCheckedOut();
            sdkBytes = cp.getStatisticsForCylaVanServerCheckout().getTotalBytesCheckedOut();
            cacheBytes = cp.getStatisticsForCacheAgentCheckout().getTotalBytesCheckedOut();
        }

        float sdkBPS = 0f;
        float cacheBPS = 0f;

        if (sdkSeconds != 0.0) {
            // Long division before widening to float: 10,000,001 bytes over 4 s gives 2,500,000
            // bytes per second.
            sdkBPS = sdkBytes / sdkSeconds;
        }
        if (cacheSeconds != 0.0) {
            cacheBPS = cacheBytes / cacheSeconds;
        }

        if (sdkSeconds != 0.0) {
            sdkString = Res.formatKey(Res.CHECKOUT_STATS_FORMAT,
                                      new Object[] {new Float(sdkSeconds), new Integer(sdkFiles),
                                                    new Long(sdkBytes), new Float(sdkBPS)});
        }

        if (cacheSeconds != 0.0) {
            cacheString = Res.formatKey(Res.CHECKOUT_STATS_FORMAT,
                                        new Object[] {new Float(cacheSeconds), new Integer(cacheFiles),
                                                      new Long(cacheBytes), new Float(cacheBPS)});
        }

        if (showStats && progressHandler != null) {
            String allOutput = "";
            // With no cache line the SDK header is used, even when the SDK line is empty too; the
            // combined header is used only when both lines exist.
            if (cacheString.equals("")) {
                allOutput = Res.formatKey(Res.CHECKOUT_STATS_SDK_HEADER, new Object[] {sdkString});
            } else if (sdkString.equals("")) {
                allOutput = Res.formatKey(Res.CHECKOUT_STATS_CACHE_HEADER, new Object[] {cacheString});
            } else {
                allOutput = Res.formatKey(Res.CHECKOUT_STATS_HEADERS, new Object[] {cacheString, sdkString});
            }

            // Failed files come from the manager's summary, while skipped files come from
            // m_skipped, which holds only the files startFile skipped after checking them out by
            // hand.
            int totalFilesFailed = cp != null ? (int)cp.getSummaryStatistics().getTotalFilesFailed() : 0;

            String allStats = Res.formatKey(Res.CHECKOUT_STATS_ALL_FOOTER,
                                            new Object[] {allOutput, new Integer(totalFilesFailed),
                                                          new Integer(m_skipped.size())});

            valid = getValidHandler(progress, defaultHandler);
            m_context.showInformation(valid, Res.getString(Res.CHECKOUT_STATS_DIALOG_TITLE), allStats);
        }
    }


    /**
     * Copies the checkout context into m_options; the view configuration is applied in the order
     * label, time, tip, then promotion state, and the first kind that matches wins.
     */
    private void transferContext() {
        if (m_checkoutContext != null) {
            ViewConfiguration config = m_checkoutContext.getViewConfiguration();
            if (config != null) {
                if (config.isLabelBased()) {
                    m_options.setCheckoutByLabel(config.getLabel());
                } else if (config.isTimeBased()) {
                    m_options.setCheckoutByDate(config.getTime());
                } else if (config.isTip()) {
                    m_options.setCheckoutTip();
                } else if (config.isPromotionStateBased()) {
                    m_options.setCheckoutByPromotionState(config.getPromotionState());
                }
            }
            String eol = m_checkoutContext.getEOL();
            if (eol != null) {
                // Only exact LF, CR or CRLF strings set a fixed format; any other non-null string
                // leaves the format as it was, while null clears it.
                if (eol.equals("\n")) {
                    m_options.setEOLFormat(File.EOLFormat.FIXED_LF);
                } else if (eol.equals("\r")) {
                    m_options.setEOLFormat(File.EOLFormat.FIXED_CR);
                } else if (eol.equals("\r\n")) {
                    m_options.setEOLFormat(File.EOLFormat.FIXED_CRLF);
                }
            } else {
                m_options.setEOLFormat(null);
            }
            m_options.setForceCheckout(m_checkoutContext.isForceCheckout());
            // The lock status stored in the context is an ID and is converted with
            // LockType.fromID.
            m_options.setLockType(ViewMember.LockType.fromID(m_checkoutContext.getLockStatus()));
            m_options.setRestoreFileOnError(true);
            m_options.setTimeStampNow(m_checkoutContext.getTimeStampNow());
            m_options.setUpdateStatus(m_checkoutContext.getUpdateStatus());
            m_options.setFileEncoding(m_checkoutContext.getFileEncoding());
            m_options.setMarkUnlockedFilesReadOnly(m_checkoutContext.getMarkUnlockedFilesReadOnly());
            m_options.setKeywordExpansionEnabled(true);
        }
    }


    /**
     * Checks out one file by hand through FileUtils; startFile maps 0 to succeeded, 1 to failed
     * and 2 to skipped.
     */
    protected int performSingleItemAction(ViewMember item, boolean last, ItemContainer container,
                                          OperationControl progress, ErrorHandler h) {
        if (item != null && (item instanceof com.cylavan.File)) {
            try {
                // 0 = checked out, 2 = skipped
                return (FileUtils.checkout(m_checkoutContext, (com.cylavan.File)item, m_origFile, getProgressMeter(),
                                           h, true)) ? 0 : 2;
            } catch (IOException ioe) {
                throw new NestedException(ioe);
            }
        } else {
            // A null or non-file member is reported as 1, which startFile counts as failed.
            return 1;
        }
    }


    /**
     * Depth-first walk that adds each FILE item passing the query, and skips folders that are new.
     * Visibility is ANDed downward: with a visible root, a hidden child A and a visible grandchild
     * B, B is treated as hidden. Returns true if any added file lies in a hidden folder.
     */
    private boolean getRecurseItems(Folder root, ViewMemberList list, com.cylavan.Query query, boolean isVisible) {
        boolean invisibleFilesFound = false;
        if (!root.isNew()) {
            Item[] files = (Item[])root.getItems(root.getServer().getTypes().FILE).toArray(new Item[0]);
            for (int i = 0; i < files.length; i++) {
                if (query == null || query.evaluate(null, files[i])) {
                    list.add(files[i]);
                    //files below an invisible folder count as invisible files
                    if (!isVisible) {
                        invisibleFilesFound = true;
                    }
                }
            }
            Folder[] subs = root.getSubFolders();
            for (int i = 0; i < subs.length; i++) {
                boolean subVisible = (isVisible && subs[i].getUserVisible());
                if (this.getRecurseItems(subs[i], list, query, subVisible)) {
                    invisibleFilesFound = true;
                }
            }
        }
        return invisibleFilesFound;
    }


    /**
     * Uses the same walk, query test and visibility rule as getRecurseItems, and removes from the
     * list the matching files of hidden folders.
     */
    private void removeInvisibleFiles(Folder root, ViewMemberList list, com.cylavan.Query query, boolean isVisible) {
        if (!root.isNew()) {
            if (!isVisible) {
                Item[] files = (Item[])root.getItems(root.getServer().getTypes().FILE).toArray(new Item[0]);
                for (int i = 0; i < files.length; i++) {
                    if (query == null || query.evaluate(null, files[i])) {
                        list.remove(files[i]);
                    }
                }
            }
            Folder[] subs = root.getSubFolders();
            for (int i = 0; i < subs.length; i++) {
                boolean subVisible = (isVisible && subs[i].getUserVisible());
                this.removeInvisibleFiles(subs[i], list, query, subVisible);
            }
        }
    }


    public void performAction(Object context, ErrorHandler h) {
        // Contexts that are not item containers are ignored without any message.
        if (context instanceof ItemContainer) {
            final ItemContainer container = (ItemContainer)context;
            performItemsAction(container, h);
        }
    }


    /**
     * Fills an array sized by the set with its keys in iterator order, and assumes every key is a
     * Property.
     */
    private static Property[] getPropsArray(ObjectSet props) {
        Property[] array = new Property[props.size()];
        ObjectIterator iter = props.keys();
        int cnt = 0;
        while (iter.hasNext()) {
            array[cnt++] = (Property)iter.next();
        }
        return array;
    }


    /**
     * Builds the property set for refreshItems. It starts from fixed names looked up on the type
     * and adds the query, column and grouping properties. It then adds all their dependencies
     * except those the client calculates.
     */
    private static PropertyCollection getProps(Filter filter, com.cylavan.Query query, Type type) {
        String[] names = { "Charset", "RootObjectID", "ContentVersion", "ID", "RevisionNumber", "DotNotation", "Name",
                           "MD5", "ExclusiveLocker", "NonExclusiveLockers", "Executable", "ModifiedTime", "EOL" };

        PropertyCollection props = new PropertyCollection();
        PropertyCollection allProps = type.getProperties();
        for (int i = 0; i < names.length; i++) {
            props.add(allProps.find(names[i]));
        }

        if (query != null) {
            props.addAll(query.getProperties());
        }

        if (filter != null) {
            Filter.Column[] columns = filter.getColumns();
            if (columns != null) {
                for (int i = 0; i < columns.length; i++) {
                    props.add(columns[i].getProperty());
                }
            }

            Filter.Grouping[] groupings = filter.getGroupings();
            if (groupings != null) {
                for (int i = 0; i < groupings.length; i++) {
                    props.add(groupings[i].getProperty());
                }
            }
        }

        PropertyCollection deps = Property.resolveAllDependencies(props);
        for (int i = 0; i < deps.size(); i++) {
            Property p = (Property)deps.get(i);
            if (!p.isClientCalculated()) {
                props.add(p);
            }
        }
        return props;
    }

    /**
     * Manager callback during a file's checkout. A cancel on the meter is passed to the manager
     * first. Otherwise the subtitle and progress are updated, an error is turned into skip or
     * cancel, and a finished, not skipped file is recorded as a success or a failure.
     */
    public void notifyProgress(com.cylavan.events.CheckoutEvent event) {
        if (m_control != null) {
            if (m_control.isCanceled()) {
                m_manager.setCanceled();
                return;
            }
            com.cylavan.CheckoutManager.Progress prog = event.getCheckoutManager().getProgress();
            // The subtitle shows whether the cache agent thread or the server thread is reporting,
            // plus the name of the current phase.
            if (event.isMPXCacheAgentThread()) {
                m_control.setSubTitle(Res.formatKey(Res.CA_CHECKOUT_SUBTITLE,
                                                    new Object[] {prog.getCurrentPhase().getName()}));
            } else {
                m_control.setSubTitle(Res.formatKey(Res.CYLAVAN_CHECKOUT_SUBTITLE,
                                                    new Object[] {prog.getCurrentPhase().getName()}));
            }
            // The progress total is worked out from processed plus remaining units of the current
            // phase, for example 30 processed and 70 remaining show 30 of 100.
            m_control.updateProgress(getItemDisplayName(event.getOriginalRevision()),
                                     (int)prog.getCurrentPhaseUnitsOfWorkProcessed(),
                                     ((int)prog.getCurrentPhaseUnitsOfWorkProcessed() +
                                      (int)prog.getCurrentPhaseUnitsOfWorkRemaining()));
        }
        if (event.getError() != null) {
            // Errors already on the ignore list skip the file without asking the user.
            if (this.isIgnored(event.getError())) {
                event.getOptions().setFileSkipped(true);
                return;
            }
            // The last argument tells the prompt whether this is the final file, so that it can
            // offer a choice that fits.
            ErrorHandlerOption keepgoing = m_context.ignoreError(getValidHandler(m_control, m_defaultHandler),
                                                                 event.getError(),
                                                                 (event.getCheckoutManager().getProgress()
                                                                  .getSummaryStatistics().getTotalFilesRemaining() == 0));
            if (keepgoing.equals(ErrorHandlerOption.CANCEL)) {
                if (m_control != null) {
                    m_control.userCancled();
                }
                m_manager.setCanceled();
                return;
            } else if (keepgoing.equals(ErrorHandlerOption.IGNORE_ALL)) {
                this.addIgnoreList(event.getError());
                event.getOptions().setFileSkipped(true);
            } else {
                event.getOptions().setFileSkipped(true);
            }
        }

        if (event.isFinished() && event.getOptions().isFileSkipped() == false) {
            File origFile = event.getOriginalRevision();
            ViewMemberList vil = new ViewMemberList(origFile);
            if (event.isSuccessful()) {
                com.cylavan.File coFile = event.getCheckoutRevision();
                // The process label is applied to the checked-out revision before the original
                // file is recorded as succeeded.
                this.linkProcessItem(coFile);
                m_succeded.add(origFile);
                m_olManager.postSubHookItems(new PostItemsOpEvent(m_itemContainer, vil, null, null, this));
            } else {
                m_failed.add(origFile);
                m_olManager.postSubHookItems(new PostItemsOpEvent(m_olManager, null, vil, null, this));
            }
        }
    }

    /**
     * Applies the process context's revision label to the file, either attaching it when no
     * attached label has the same ID, or moving the label onto the file when the context says to
     * move it.
     */
    private void linkProcessItem(com.cylavan.File file) {
        if (m_checkoutContext instanceof CheckoutProcessContext) {
            CheckoutProcessContext procCtx = (CheckoutProcessContext)m_checkoutContext;
            Label rev = procCtx.getRevisionLabel();
            if (rev != null) {
                boolean move = procCtx.getMoveLabelIfAssigned();
                if (move == false) {
                    com.cylavan.Label[] attached = file.getAttachedLabels();
                    boolean haveit = false;
                    for (int i = 0; i < attached.length; i++) {
                        if (attached[i].getID() == rev.getID()) {
                            haveit = true;
                            break;
                        }
                    }
                    if (haveit == false) {
                        rev.attachTo(file);
                    }
                    return;
                } else {
                    //move assignment
                    rev.moveItem(file);
                }
            }
        }
    }


    /**
     * Manager callback before each file. It logs the cache agent once per run, honours a cancel
     * and records the original revision. It skips files with no revision to check out and handles
     * errors the same way as notifyProgress. It can also take over the checkout of locally changed
     * files.
     */
    public void startFile(com.cylavan.events.CheckoutEvent event) {
        if (m_reportCacheAgent) {
            CylaVanLogger logger = CylaVanLogger.getDefaultLogger();
            com.cylavan.ServerInfo info = m_manager.getView().getServer().getServerInfo();
            // The address is logged only when the server enables the cache agent for file content
            // and gives an address.
            if (info.getEnableCacheAgentForFileContent() && info.getMPXCacheAgentAddress() != null) {
                logger.logMessage("Using a cache agent at " + info.getMPXCacheAgentAddress() + ":" +
                                  info.getMPXCacheAgentPort());
            }
            m_reportCacheAgent = false;
        }
        if (m_control != null && m_control.isCanceled()) {
            m_manager.setCanceled();
            return;
        }

        com.cylavan.File coFile = event.getCheckoutRevision();
        m_origFile = event.getOriginalRevision();

        if (m_control != null) {
            com.cylavan.CheckoutManager.Progress prog = event.getCheckoutManager().getProgress();
            if (event.isMPXCacheAgentThread()) {
                m_control.setSubTitle(Res.formatKey(Res.CA_CHECKOUT_SUBTITLE,
                                                    new Object[] {prog.getCurrentPhase().getName()}));
            } else {
                m_control.setSubTitle(Res.formatKey(Res.CYLAVAN_CHECKOUT_SUBTITLE,
                                                    new Object[] {prog.getCurrentPhase().getName()}));
            }
            m_control.updateProgress(getItemDisplayName(m_origFile),
                                     (int)prog.getCurrentPhaseUnitsOfWorkProcessed(),
                                     ((int)prog.getCurrentPhaseUnitsOfWorkProcessed() +
                                      (int)prog.getCurrentPhaseUnitsOfWorkRemaining()));
        }

        // With no revision to check out, the file is warned about and skipped; an IOException
        // while building its path drops only the warning.
        if (coFile == null) {
            try {
                m_control.warn("VERSION_NOT_FOUND", FileUtils.getFullPath(m_origFile),
                               Res.getString(Res.FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG));
            } catch (IOException ioe) {
            }
            event.getOptions().setFileSkipped(true);
            return;
        }

        if (event.getError() != null) {
            if (this.isIgnored(event.getError())) {
                event.getOptions().setFileSkipped(true);
                return;
            }
            ErrorHandlerOption keepgoing = m_context.ignoreError(getValidHandler(m_control, m_defaultHandler),
                                                                 event.getError(),
                                                                 (event.getCheckoutManager().getProgress()
                                                                  .getSummaryStatistics().getTotalFilesRemaining() == 0));
            if (keepgoing.equals(ErrorHandlerOption.CANCEL)) {
                if (m_control != null) {
                    m_control.userCancled();
                }
                m_manager.setCanceled();
                return;
            } else if (keepgoing.equals(ErrorHandlerOption.IGNORE_ALL)) {
                this.addIgnoreList(event.getError());
                event.getOptions().setFileSkipped(true);
            } else {
                event.getOptions().setFileSkipped(true);
            }
        }

        ViewMemberList vil = new ViewMemberList(m_origFile);

        // Each file that gets this far receives its own pre-hook event before it is redirected or
        // checked out by hand.
        m_olManager.preSubHookItems(new PreItemsOpEvent(m_itemContainer, vil, this));

        boolean isAlternate = (m_checkoutContext.getAlternateLocation() != null);
        if (isAlternate) {
            // With an alternate location, the file is written to that directory under its own name
            // instead of its usual working path.
            java.io.File file = new java.io.File(m_checkoutContext.getAlternateLocation(), coFile.getName());
            event.setCurrentWorkingFile(file);
        }

        // Force checkout skips the status test below and leaves every file to the manager.
        if (m_checkoutContext.isForceCheckout() == false) {
            try {
                int status = coFile.getStatus().getID();
                // files in these states are checked out individually instead of by the checkout manager
                if ((status == File.Status.MERGE.getID()) ||
                            (status == File.Status.MODIFIED.getID()) ||
                            (status == File.Status.UNKNOWN.getID()) || (status == File.Status.NEW.getID())) {
                    int suc = 1;
                    try {
                        suc = performSingleItemAction(coFile,
                                                      (event.getCheckoutManager().getProgress()
                                                       .getSummaryStatistics().getTotalFilesRemaining() == 0),
                                                      m_itemContainer, m_control,
                                                      getValidHandler(m_control, m_defaultHandler));
                    } catch (Exception ce) {
                        // When the manual checkout throws, the user chooses: stopping cancels the
                        // manager and the meter, while continuing records the file as failed.
                        boolean keepgoing = UserInput.continueError(getValidHandler(m_control, m_defaultHandler), ce,
                                                                    (event.getCheckoutManager().getProgress()
                                                                     .getSummaryStatistics().getTotalFilesRemaining() ==
                                                                     0));
                        if (!keepgoing) {
                            if (m_control != null) {
                                m_control.userCancled();
                            }
                            m_manager.setCanceled();
                            return;
                        }
                        suc = 1;
                    }

                    switch (suc) {
                    case 0:
                        m_succeded.add(m_origFile);
                        m_olManager.postSubHookItems(new PostItemsOpEvent(m_itemContainer, vil, null, null, this));
                        break;
                    case 1:
                        m_failed.add(m_origFile);
                        m_olManager.postSubHookItems(new PostItemsOpEvent(m_olManager, null, vil, null, this));
                        break;
                    case 2:
                        m_skipped.add(m_origFile);
                        m_olManager.postSubHookItems(new PostItemsOpEvent(m_itemContainer, null, null, vil, this));
                        break;
                    default:
                        break;
                    }
                    // The manager is told to skip the file it was about to process, because it has
                    // already been handled here.
                    event.getOptions().setFileSkipped(true);
                    return;
                }
            } catch (Exception exc) {
            }
        }
    }
}
