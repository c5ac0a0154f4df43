package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.CheckinFileComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.CylaVanReasonContext;
import com.borland.cylavan.gui.model.BasicClientException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewContext;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.ChangeRequest;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.events.CheckinEvent;
import com.cylavan.events.CheckinListener;
import com.borland.cylavan.impl.util.Encoding;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * File checkin operation that registers itself as the listener of the CheckinManager it creates.
 * It sorts the per-file results reported by that manager into the succeeded, failed and skipped
 * lists.
 */
public class FileCheckinOp extends MultiItemsOperation implements CheckinListener {
    /**
     * Empty string used as the reason of a quick checkin and to test
     * for an empty change package name.
     */
    private static final String EMPTY_STRING = "";

    /** Checkin context setup by the user. May be null until it is set up. */
    private CheckinContext m_checkinContext = null;

    // The checkin manager.
    private CheckinManager m_manager;
    private CheckinOptions m_options;
    private ViewMemberList m_skipped;
    private ViewMemberList m_succeded;
    private ViewMemberList m_failed;


    // The current progress and option.
    private OperationControl m_control = null;

    // The operation manager.
    private OperationListenerManager m_olManager = OperationListenerManager.getManager();

    // The currently active container.
    private ItemContainer m_itemContainer;

    // The default error handler.
    private ErrorHandler m_defaultHandler;

    /**
     * Whether to prompt or not. If not - then the options passed to
     * the constructor will be used.
     */
    protected boolean m_prompt = true;
    /** Default lock type. */
    protected int m_lockType = ViewMember.LockType.UNCHANGED.getID();

    /** Reason context. */
    private ReasonContext m_reasonContext = null;

    /** Current items for this operation. */
    private ViewMemberList m_currentItems = new ViewMemberList();

    /** Default constructor. */
    public FileCheckinOp() {
    }

    /** Construsts a checkin op with the given prompt and lock type. */
    public FileCheckinOp(boolean prompt, int lockType) {
        // With prompt set to true, the dialog is always shown, and the lock type is its preset.
        m_prompt = prompt;
        m_lockType = lockType;
    }

    /** Creates a checkin without prompt using the given context. */
    public FileCheckinOp(CheckinContext context) {
        // A given context skips the dialog, unless process rules or a required comment force it.
        m_prompt = false;
        m_checkinContext = context;
    }

    /** Creates a checkin without prompt using the given contexts. */
    public FileCheckinOp(CheckinContext context, ReasonContext reasonContext) {
        m_prompt = false;
        m_checkinContext = context;
        m_reasonContext = reasonContext;
    }

    /**
     * Cleans up. Subclasses must call super.cleanup().
     */
    protected void cleanup() {
        // Removing the listener keeps a cleaned-up op from getting callbacks from its old manager.
        super.cleanup();

        m_checkinContext = null;
        m_reasonContext = null;
        m_currentItems.clear();
        m_control = null;

        if (m_manager != null) {
            m_manager.removeCheckinListener(this);
            m_manager = null;
        }

        // only used within a checkin.
        m_options = null;
    }

    // From MultiItemsOperation.
    public String getID() {
        return "cylavan.file.checkin";
    }

    // From Operation.
    protected String getSkippedMessage() {
        return null;
    }

    // From Operation.
    public String getOperationDisplayName() {
        return Res.getString(Res.CHECK_IN_OPERATION_NAME);
    }

    /**
     * Returns the display name for a particular item, which is the
     * name of the file.
     *
     * @param item the file
     */
    public String getItemDisplayName(ViewMember item) {
        // This cast relies on isItemEnabled letting only File items through.
        return ((File)item).getName();
    }

    // From MultiItemsOperation.
    protected boolean isEnabledForROView() {
        return false;
    }

    // From MultiItemsOperation.
    protected boolean isItemEnabled(ViewMember item) {
        // New items cannot be checked in by this op.
        if (item.isNew())
            return false;

        // is it a file?
        if (!(item instanceof File)) {
            return false;
        }

        /**
         * If file status is MISSING, the file can not be checked in.
         */
        try {
            File f = (File)item;
            // A MISSING file cannot be checked in. A status that cannot be read also disables the
            // item.
            if (f.getStatus().equals(File.Status.MISSING)) {
                return false;
            }
        } catch(Exception ioe) {
            return false; // did not get status
        }

        // first check if item in a merge session and the item is the target of an OVERWRITE or MERGE action
        if (item.getView() instanceof MergePreview) {
            // In a merge preview, only items that an OVERWRITE or MERGE action targets need a
            // checkin. An item with no difference needs none.
            MergePreview mpv = (MergePreview)item.getView();
            Session session = mpv.getSession();
            ItemDifference diff = session.getDifferencesForMergedItem((Item)item);

            // if no diff, no action to take place for item, don't need to check it in
            if (diff == null) {
                return false;
            }

            // only items that are overwritten or merged need a checkin
            return diff.getAction().equals(MergeAction.OVERWRITE) || diff.getAction().equals(MergeAction.MERGE);
        }

        return true;
    }

    // From Operation.
    protected boolean useProgressDialog() {
        return true;
    }

    // From Operation.
    protected boolean actionStarted(ItemContainer c, ErrorHandler h) {
        try {
            IViewMembers sel = c.getSelectedItems();

            if (sel.size() <= 0)
                return false;

            // checkin context setup.
            if (m_prompt || m_checkinContext == null) {

                int defaultLock = FileUtils.getDefaultCheckinLock();
                boolean updateStatus = true;
                ViewMember sample = sel.getAt(0);

                Project project = sample.getView().getProject();
                boolean markROtmp = false;
                try {
                    // If the setting cannot be read, unlocked files are not marked read-only.
                    markROtmp = FileUtils.getMarkUnlockedFilesReadOnly(project);
                } catch(Throwable e) {};

                int lockType = m_lockType;
                // UNCHANGED is replaced by the default checkin lock for the dialog.
                if (lockType == ViewMember.LockType.UNCHANGED.getID()) {
                    lockType = defaultLock;
                }

                final boolean markRO = markROtmp;

                // need to worry about the process item for view
                boolean processRules = ProcessItem.requiresProcessRules(project);
                boolean requiresComment = FileUtils.requiresCheckinComment(project);
                final Item processItem = ProcessItem.getProcessItem(sample.getView());

                // A quick checkin without a dialog is only possible when no prompt is wanted and
                // the project demands neither process rules nor a comment. Otherwise the dialog is
                // shown even for an op built with prompt set to false.
                if (!m_prompt && !processRules && !requiresComment) {
                    final int colock = m_lockType;
                    m_checkinContext = new CheckinContext() {
                        // The reason must be non-null. A null reason makes startFile prompt for a
                        // reason per file, so this empty reason keeps the quick checkin without
                        // any prompt.
                        public String getReason() { return EMPTY_STRING; }
                        public int getLockStatus() { return colock; }
                        public boolean getForceCheckin() { return false; }
                        public boolean getDeleteWorkingFiles() { return false; }
                        public Label getRevisionLabel() { return null; }
                        public boolean getMoveLabelIfAssigned() { return false; }
                        public File.EOLFormat getEOLFormat() { return null; }
                        public File.CharacterSet getCharacterSet() { return null; }
                        public boolean getUpdateStatus() { return true; }
                        public ChangeRequest[] getMarkAsFixed() { return null; }
                        public Item getProcessItem() { return processItem; }
                        // A process item is linked whenever one exists for the view.
                        public boolean getLinkProcessItem() { if (processItem != null) return true; else return false;  }
                        public boolean getMarkProcessItemFixed() { return false; }
                        public boolean getShowEditor() { return false; }
                        public boolean getMarkUnlockedFilesReadOnly() { return markRO; }
                        public Encoding getFileEncoding() { return null; }
                        public String getChangePackageName() {return null;}

                    };
                } else {

                    View view = sample.getView();
                    CheckinFileComponent ctx = new CheckinFileComponent(view);
                    ctx.setProcessItem(processItem);
                    ctx.setItems(sel);
                    ctx.enableEOLOptions(FileUtils.eolOptionsApplicable(sel));
                    ctx.setUpdateStatus(true);
                    ctx.setLockStatus(lockType);
                    ctx.setProcessRules(processRules);
                    ctx.setRequiresComment(requiresComment);

                    m_checkinContext = ctx;
                    // Cancelling the dialog ends the operation before any checkin.
                    boolean ok = m_context.showOKCancel(ctx, c, getOperationDisplayName(), ctx);

                    if (!ok) {
                        return false;
                    }

                }
            }

            // give the user the option to cancel if the process item is to be
            // marked fixed and is locked by another user
            if (m_checkinContext.getMarkProcessItemFixed() && ProcessItem.isLockedByAnotherUser(m_checkinContext.getProcessItem())) {

                String msg = Res.getString(Res.ACTIVE_PROCESS_ITEM_LOCKKED_WARNING);
                // OK goes on with the checkin, while Cancel stops the whole operation.
                if (UserInput.okCancelWarn(h, msg)) {
                    return true;
                } else {
                    return false;  // cancelled
                }
            }
            return true;
        } catch (IOException ioe) {
            // IOExceptions are passed on unchecked.
            throw new NestedException(ioe);
        }
    }

    // From Operation.
    protected void actionEnded(ItemContainer c, final PostItemsOpEvent event, ErrorHandler h) {        
        /**
         * Remember to clear reason context.
         */
        m_reasonContext = null;

        // work with all successful checin's
        IViewMembers succeeded = event.getSuccess();
        // Succeeded files and current files are merged into one list, so both get their properties
        // refreshed.
        ViewMemberList allSuccessful = new ViewMemberList();
        allSuccessful.addAll(succeeded);

        // current files are not reported as successful, so add them
        // here to have them refreshed as well
        allSuccessful.addAll((IViewMembers) m_currentItems);

        c.refreshProperties(allSuccessful);

        // notify and clear if completed
        if (m_checkinContext.getMarkProcessItemFixed()) {
            // The process item is only cleared when there is a succeeded item whose view can be
            // used.
            if (succeeded.size() > 0) {
                // clear the process item of this view if no longer valid
                ProcessItem.clearProcessItemIfNotValid(succeeded.getAt(0).getView());
            }

            // true tells the view that the process item was marked fixed. Without that, false is
            // sent only when a process item was set.
            if (c instanceof IViewContext) {
             ((IViewContext)c).notifyProcessItemChanged(true);
            }
        } else if (m_checkinContext.getProcessItem() != null && c instanceof IViewContext) {
             ((IViewContext)c).notifyProcessItemChanged(false);
        }


        // if required show the editor for the linked process item.
        if (succeeded.size() > 0 &&
            m_checkinContext.getShowEditor() &&
            m_checkinContext.getProcessItem() != null) {
             // The editor is only opened when at least one file went in.
             ItemEditorManager.editItem(c, m_checkinContext.getProcessItem());
        } 

        // clear out the checkin context
        m_checkinContext = null;
    }

    // From MultiItemsOperation.
    protected void performItemsAction(ItemContainer container, ErrorHandler h) {
        IViewMembers items = container.getSelectedItems();

        // A max of -1 means no limit. Too large a selection returns silently, without pre or post
        // hooks.
        int max = getMaxSelection();
        if (max > -1 && items.size() > max) {
            return;
        }

        // Call hook.
        m_olManager.preHookItems(new PreItemsOpEvent(container, items, this));

        // Need to hook here, so we get all notifications.
        if (!actionStarted(container, h)) {

            // Notify stopped.
            PostItemsOpEvent event = new PostItemsOpEvent(
                container,
                new ViewMemberList(),
                new ViewMemberList(),
                items, this);

            // When setup is refused or cancelled, the post hook still fires, with every selected
            // item reported as skipped.
            m_olManager.postHookItems(event);
            return;
        }

        // Check them in with a progress dialog.
        if (useProgressDialog()) {
            // The runner clears m_progress in its finally block, so the dialog is closed and
            // released even if the checkin throws.
            m_progress = DialogUtils.createProgressMeter(container);

            final OperationControl d = m_progress;

            Runnable runner = new Runnable() {
                     public void run() {
                        try {
                            doItemAction(d, container, m_progress.getErrorHandler(), h);
                        } catch (Throwable t) {
                            ErrorHandler handler = getValidHandler(m_progress, h);
                            m_context.showError(handler, t);
                        } finally {
                            try {
                                if (m_progress != null) {
                                    OperationControl ctrl = m_progress;
                                    if (ctrl != null) {
                                        ctrl.done();
                                        m_progress = null;
                                    }
                                }
                            } catch (Throwable t) {
                            }
                        }
                     }
                 };

            m_progress.setSubTitle( getOperationDisplayName() );
            m_progress.start(getOperationDisplayName(), items.size(), runner);
        } else {
            // Without a progress dialog, the given handler serves as both the progress handler and
            // the default handler.
            doItemAction(null, container, h, h);
        }
    }

    // From MultiItemsOperation.
    protected void doItemAction(
        OperationControl progress,
        ItemContainer container,
        ErrorHandler progressHandler,
        ErrorHandler defaultHandler) {

        // Setup.
        m_succeded = new ViewMemberList();
        m_failed = new ViewMemberList();
        m_skipped = new ViewMemberList();

        IViewMembers items = container.getSelectedItems();
        m_control = progress;
        m_defaultHandler = defaultHandler;
        m_itemContainer = container;

        // This drops the listener from a previous run, so this op never gets events from two
        // managers.
        if (m_manager != null) {
            m_manager.removeCheckinListener(this);
            m_manager = null;
        }

        // Transfer the context to the options.
        if (items.size() > 0) {
            // The manager comes from the view of the first selected item, and all selected files
            // go through it. An empty selection leaves m_manager null.
            m_manager = items.getAt(0).getView().createCheckinManager();
            m_manager.addCheckinListener(this);

            // Create the options.
            try {
                // Options start from the client defaults. If these cannot be read, they are based
                // on the first item's view instead.
                m_options = new CheckinOptions(CylaVanClientOptions.getDefault());
            } catch (Throwable exc) {
            	m_options = new CheckinOptions(items.getAt(0).getView());
            }

            // Will set the values for the defaults.
            transferContext();

            // Set the options.
            m_manager.setOptions(m_options);
        }

        // This waits for the progress dialog to show before the checkin starts sending progress
        // updates.
        if (progress != null)
            progress.waitForVisible();

        // Check it!
        try {
            // Unforced, a current file is left out, as FileUtils.checkin leaves it for
            // performSingleItemAction, and is only refreshed; the manager would refuse it with an
            // error whose prompt can stop the others.
            java.util.List<File> toCheckin = new java.util.ArrayList<File>();
            for (File file : (File[])items.toBorlandItems().toArray(new File[0])) {
                if (!m_checkinContext.getForceCheckin() && file.getStatus().getID() == File.Status.CURRENT.getID())
                    m_currentItems.add(file);
                else
                    toCheckin.add(file);
            }
            File[] files = toCheckin.toArray(new File[0]);
            // A change package name is only set when it is non-null and not empty.
            if (m_checkinContext.getChangePackageName() != null
                    && !m_checkinContext.getChangePackageName().equals(EMPTY_STRING)) {
            	m_manager.setName(m_checkinContext.getChangePackageName());
            }
            m_manager.checkin(files);
            // Checkin and commit drive the listener callbacks. startFile and notifyProgress fill
            // the result lists during these two calls.
            m_manager.commit();

            // force status tree to update
            ItemPropertyIcons.folderStates.clear();

        } catch (Throwable e) {
            // Any failure is only shown. The flow goes on so that actionEnded and the post hook
            // still run, with whatever the lists hold.
            ErrorHandler valid = getValidHandler(progress, defaultHandler);
            m_context.showError(valid, e);
        }

        // See if we were canceled.
        boolean userCanceled = false;
        if (progress != null && progress.isCanceled()) {
            userCanceled = true;
        }

        // Let the user know.
        if (progress != null) {
            // If we were canceled, then we may not need to show skipped files.
            if (userCanceled == true) {

                String msg = Res.getString(Res.OPERATION_CANCELED_INFO_MSG);
                m_context.showInformation(getValidHandler(progress, defaultHandler), msg);
                
            } else {
                String skippedMsg = getSkippedMessage();
                // This class returns a null skipped message, so the count is only reported by a
                // subclass that overrides getSkippedMessage.
                int totalSkipped = (int)m_manager.getProgress().getTotalFilesSkipped();
                if (skippedMsg != null && totalSkipped > 0) {
                    // The message is filled with the count. For example, a pattern "{0} skipped"
                    // with 3 skipped files gives "3 skipped".
                    MessageFormat fmt = new MessageFormat(skippedMsg);
                    m_context.reportNotDone(
                        progress,
                        fmt.format(new Object[] { new Integer(totalSkipped) }));
                }
            }
        }

        // Call action ended.
        PostItemsOpEvent event = new PostItemsOpEvent(container, m_succeded, m_failed, m_skipped, this);
        // This must run after the checkin, because it reads the lists filled by the listener and
        // m_checkinContext, which it then sets to null.
        actionEnded(container, event, getValidHandler(progress, defaultHandler));

        // Notify post hook.
        m_olManager.postHookItems(event);

        // If we put the user canceled message up, then we should
        // let the progress dialog silently go away.
        if (userCanceled)
            progress.userCancled();
    }

    // Transfers all the options in the selection context.
    private void transferContext() {
        // transferContext must run after m_options is created and before setOptions, so the
        // manager gets the filled options.
        if (m_checkinContext != null) {
            // A null reason becomes a single space, so the options always get a non-null reason.
            String reason = m_checkinContext.getReason() == null ? " " : m_checkinContext.getReason();
            m_options.setCheckinReason(reason);
            m_options.setLockType(ViewMember.LockType.fromID(m_checkinContext.getLockStatus()));
            m_options.setForceCheckin(m_checkinContext.getForceCheckin());
            m_options.setEOLFormat(m_checkinContext.getEOLFormat());
            m_options.setCharacterSet(m_checkinContext.getCharacterSet());
            m_options.setUpdateStatus(m_checkinContext.getUpdateStatus());
            m_options.setMarkUnlockedFilesReadOnly(m_checkinContext.getMarkUnlockedFilesReadOnly());

            if (m_checkinContext.getMarkAsFixed() != null) {
                // CRs to mark fixed are only set when the context gives some. Otherwise the
                // default options stand.
                m_options.setCRsToMarkFixed(m_checkinContext.getMarkAsFixed());
            }

            // always need to set this
            m_options.setDeleteWorkingFile(m_checkinContext.getDeleteWorkingFiles());

            // set the file encoding if one is given
            if (m_checkinContext.getFileEncoding() != null) {
                m_options.setFileEncoding(m_checkinContext.getFileEncoding());
            }

            // do the linking if required
            if (m_checkinContext.getLinkProcessItem() && m_checkinContext.getProcessItem() != null) {
                // The process item is linked, and maybe marked complete, only when linking is
                // asked for and an item exists.
                m_options.setProcessItem(m_checkinContext.getProcessItem());
                m_options.setMarkProcessItemComplete(m_checkinContext.getMarkProcessItemFixed());
            }

            if (m_checkinContext.getRevisionLabel() != null) {
                // If the label should not be moved, it is only attached to revisions that do not
                // have it yet.
                m_options.setAttachNewLabelsOnly(!m_checkinContext.getMoveLabelIfAssigned());
                m_options.setRevisionLabel(m_checkinContext.getRevisionLabel());
            }

            m_options.setUpdateStatus(m_checkinContext.getUpdateStatus());
        }
    }

    // From MultiItemsOperation.
    protected int performSingleItemAction(
        ViewMember item,
        boolean last,
        ItemContainer container,
        OperationControl progress,
        ErrorHandler h) {

        // Return codes: 0 for success, 2 for failure, 1 for a skipped item that is not a file.
        boolean succeeded = false;

        // Acting on this will change stuff.
        if (item != null && item instanceof File) {
            try {

                // The reason context is made on first use and is kept until actionEnded or
                // cleanup.
                if (m_reasonContext == null)
                    m_reasonContext = new CylaVanReasonContext(getProgressMeter());

                File file = (File)item;
                if (item.isNew()) {
                    // Note: we use the adapter, as we only want to apply the
                    // Add options that are relevant to an add operation.
                    succeeded = FileUtils.add(
                        new AddContextAdapter(m_checkinContext),
                        file,
                        m_reasonContext,
                        getProgressMeter());
                } else {
                    // is the file current and force checkin is not selected, then we will not get
                    // success notifications for this file since it will be ignored
                    // so keep in a list to manually add to the success list for refresh
                    if (file.getStatus().getID() == File.Status.CURRENT.getID() &&
                        !m_checkinContext.getForceCheckin()) {

                        // A CURRENT file without force checkin is ignored by the manager and sends
                        // no success event. It is recorded here so that actionEnded still
                        // refreshes it.
                        m_currentItems.add(file);
                    }

                    succeeded = FileUtils.checkin(
                        m_checkinContext,
                        file,
                        m_reasonContext,
                        getProgressMeter());
                }
            } catch (IOException ioe) {
                throw new NestedException(ioe);
            }

            // 0 for success, 2 for failure.
            return succeeded ? 0 : 2;

        }

        // Not a file: 1 for skipped.
        return 1;
    }

    // From CheckinListener.
    public void notifyProgress(CheckinEvent event) {
        // We're still running.
        if (m_control != null) {
            // If they canceled then advise the manager.
            if (m_control.isCanceled()) {
                // Cancelling from the dialog only takes effect when the manager is told. The
                // callback then returns without sorting this file.
                m_manager.setCanceled();
                return;
            }

            // Update the subtitle to reflect the current phase.
            CheckinManager.Progress prog = event.getCheckinManager().getProgress();
            // Progress is shown for the current phase. The total is processed plus remaining
            // units, so 30 processed and 70 remaining show as 30 of 100. The long counts are cut
            // to int.
            m_control.setSubTitle(prog.getCurrentPhase().getName());
            // Update the progress.
            m_control.updateProgress(
                getItemDisplayName(event.getCurrentFile()),
                (int)prog.getCurrentPhaseUnitsOfWorkProcessed(),
                (int)prog.getCurrentPhaseUnitsOfWorkProcessed() + (int)prog.getCurrentPhaseUnitsOfWorkRemaining());
        }

        if (event.getError() != null) {
            boolean keepgoing = true;
            boolean isMerge = false;

            // Status errors count as not being in merge state, so the plain error is shown.
            try {
                isMerge = event.getCurrentFile().getStatus().getID() == File.Status.MERGE.getID();
            } catch (Throwable th) {
                // no status available
            }

            // The last argument tells continueError whether this is the last file, which is when
            // no files remain.
            if (isMerge) {
                String fullPath = EMPTY_STRING;
                try {
                    fullPath = getFullPath(event.getCurrentFile());
                } catch (Throwable th) {
                    // cannot get the fullpath
                }

                // for files in merge status a custom exception gives a little more detail
                // to explain why the checkin was skipped.
                keepgoing = m_context.continueError(
                        getValidHandler(m_control, m_defaultHandler),
                        new BasicClientException(fullPath + "\n\n" + Res.getString(Res.FILE_METHOD_MERGE_ON_CHECKIN_WARNING_MSG)),
                        ((int)event.getCheckinManager().getProgress().getTotalFilesRemaining()) == 0);

            } else {
                keepgoing = m_context.continueError(
                                getValidHandler(m_control, m_defaultHandler),
                                event.getError(),
                                ((int)event.getCheckinManager().getProgress().getTotalFilesRemaining()) == 0);
            }

            // If the user stops, the manager is cancelled. If the user goes on, this file is
            // marked skipped and the checkin continues.
            if (!keepgoing) {
                // They didn't want to continue - they may or may not have
                // canceled from here.
                if (m_control != null)
                    m_control.userCancled();

                m_manager.setCanceled();
                return;
            } else {
                // They told us to continue, so we'll skip this item.
                event.getOptions().setFileSkipped(true);
            }
        }

        // If it was finished, sort it into skipped, succeeded or failed.
        if (event.isFinished()) {
            // A skipped file goes only to the skipped list, even if it also finished successfully.
            // Each success or failure also sends its own sub hook event.
            if (event.getOptions().isFileSkipped()) {
                m_skipped.add(event.getCurrentFile());
            } else {
                ViewMemberList vil = new ViewMemberList();
                vil.add(event.getCurrentFile());
                if (event.isSuccessful()) {
                    m_succeded.add(event.getCurrentFile());
                    m_olManager.postSubHookItems(new PostItemsOpEvent(m_itemContainer, vil, null, null, this));
                } else {
                    m_failed.add(event.getCurrentFile());
                    m_olManager.postSubHookItems(new PostItemsOpEvent(m_olManager, null, vil, null, this));
                }
            }
        }
    }

    // From CheckinListener.
    public void startFile(CheckinEvent event) {
        // Cancled?
        if (m_control != null && m_control.isCanceled()) {
            // If the progress dialog was cancelled, the manager is stopped before this file is
            // handled.
            m_manager.setCanceled();
            return;
        }

        // Send the pre hook.
        ViewMemberList vil = new ViewMemberList();
        vil.add(event.getCurrentFile());
        // The per-file pre hook is sent before the reason prompt, so it fires even if the user
        // then cancels.
        m_olManager.preSubHookItems(new PreItemsOpEvent(m_itemContainer, vil, this));

        // We're still running.
        if (m_control != null) {
            // Update the subtitle to reflect the current phase.
            CheckinManager.Progress prog = event.getCheckinManager().getProgress();
            m_control.setSubTitle(prog.getCurrentPhase().getName());
            // Update the progress.
            m_control.updateProgress(
                getItemDisplayName(event.getCurrentFile()),
                (int)prog.getCurrentPhaseUnitsOfWorkProcessed(),
                (int)prog.getCurrentPhaseUnitsOfWorkProcessed() + (int)prog.getCurrentPhaseUnitsOfWorkRemaining());
        }

        // Get the reason for the checkin.
        if (m_reasonContext == null) {
            m_reasonContext = new CylaVanReasonContext(getProgressMeter());
        }

        boolean isNew = false;

        try {
            // If the status cannot be read, the file is treated as not new.
            isNew = event.getCurrentFile().getStatus().getID() == File.Status.NEW.getID();
        } catch (Throwable th) {
            // no status available
        }
        // Note: it is possible for all files to use the same context.
        String reason = m_checkinContext.getReason();

        // A null context reason means each file gets its own reason from the reason context. A
        // non-null reason, even an empty one, is used for every file without asking.
        if (reason == null) {
            reason = m_reasonContext.getReason(event.getCurrentFile(), isNew);
            // If null, then they canceled.
            if (reason == null) {
                // A null reason from the reason context means the user cancelled, so the whole
                // checkin is cancelled, not just this file.
                if (m_control != null)
                    m_control.userCancled();
                m_manager.setCanceled();
                return;
            }
            // Existing files get the reason as checkin reason, new files as description.
            if (!isNew) {
                // Existing files take the reason as their checkin reason, while new files take it
                // as their description.
                event.getOptions().setCheckinReason(reason);
            } else {
                event.getCurrentFile().setDescription(reason);
            }
        } else {
        	// new files take the reason as description
        	if (isNew) {
        		// Existing files already carry this reason through the options set in
        		// transferContext, so only new files need it copied, as their description.
        		event.getCurrentFile().setDescription(reason);
        	}
        }

        if (event.getError() != null) {
            boolean keepgoing = true;
            boolean isMerge = false;

            try {
                isMerge = event.getCurrentFile().getStatus().getID() == File.Status.MERGE.getID();
            } catch (Throwable th) {
                // no status available
            }

            if (isMerge) {
                String fullPath = EMPTY_STRING;
                try {
                    fullPath = getFullPath(event.getCurrentFile());
                } catch (Throwable th) {
                    // cannot get the fullpath
                }

                // for files in merge status a custom exception gives a little more detail
                // to explain why the checkin was skipped.
                keepgoing = m_context.continueError(
                        getValidHandler(m_control, m_defaultHandler),
                        new BasicClientException(fullPath + "\n\n" + Res.getString(Res.FILE_METHOD_MERGE_ON_CHECKIN_WARNING_MSG)),
                        ((int)event.getCheckinManager().getProgress().getTotalFilesRemaining()) == 0);

            } else {
                keepgoing = m_context.continueError(
                                getValidHandler(m_control, m_defaultHandler),
                                event.getError(),
                                ((int)event.getCheckinManager().getProgress().getTotalFilesRemaining()) == 0);
            }

            if (!keepgoing) {
                // They didn't want to continue - they may or may not have
                // canceled from here.
                if (m_control != null)
                    m_control.userCancled();

                m_manager.setCanceled();
                return;
            } else {
                // They told us to continue, so we'll skip this item.
                event.getOptions().setFileSkipped(true);
            }
        }
    }

    public static String getFullPath(File file) throws IOException {
        // The canonical path resolves relative parts and can throw IOException. Callers fall back
        // to an empty path.
        return new java.io.File(file.getFullName()).getCanonicalPath();
    }
}
