/*
 * Adds new, not-yet-stored files from the current selection to the repository through a single
 * check-in run. performItemsAction fires the pre-hook, then asks actionStarted for an
 * AddFileContext, either from a dialog, from the constructor or from built-in defaults. It then
 * runs doItemAction either inside a progress meter or directly. doItemAction turns that context
 * into CheckinOptions, registers this object as a CheckinListener and checks in all selected
 * files. The startFile and notifyProgress callbacks sort each file into succeeded, failed or
 * skipped lists, which doItemAction then passes to actionEnded and the post-hook.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.AddFileComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.CylaVanReasonContext;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewContext;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.events.CheckinEvent;
import com.cylavan.events.CheckinListener;
import com.borland.cylavan.impl.util.Encoding;
import com.cylavan.viewcomparemerge.MergePreview;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Base class that manages the addition of multiple files.
 */
public class FileAddOp extends MultiItemsOperation
        implements CheckinListener {
    /**
     * Default description, reason and change package name; an empty change package name means the
     * manager's name is left unset.
     */
    private static final String EMPTY_STRING = "";
    /**
     * Supplied by the context constructor or built in actionStarted, and read by doItemAction,
     * transferContext and the listener callbacks, so it must be set before the check-in starts.
     */
    private AddFileContext m_addContext = null;
    /**
     * Manager of the current run; this object stays registered as its listener until the next run
     * or cleanup removes it.
     */
    private CheckinManager m_manager;
    private CheckinOptions m_options;
    /**
     * Result lists rebuilt at the start of each doItemAction and filled by notifyProgress as each
     * file finishes.
     */
    private ViewMemberList m_skipped;
    private ViewMemberList m_succeded;
    private ViewMemberList m_failed;
    /**
     * Progress meter of the current run, or null when no progress dialog is used; the callbacks
     * skip progress updates and cancel checks when it is null.
     */
    private OperationControl m_control = null;
    private OperationListenerManager m_olManager = OperationListenerManager.getManager();
    private ItemContainer m_itemContainer;
    private ErrorHandler m_defaultHandler;
    protected boolean m_prompt = true; // by default always prompt user.

    protected int m_lockType = ViewMember.LockType.UNCHANGED.getID();
    protected boolean m_unlock = false;
    /**
     * Created lazily on first use by startFile or performSingleItemAction, and reset by
     * actionEnded so the next run starts with a fresh one.
     */
    private ReasonContext m_reasonContext = null;

    public FileAddOp() {
    }

    public FileAddOp(boolean prompt) {
        m_prompt = prompt;
    }

    /**
     * A context passed in here turns off prompting, and because m_addContext is already set,
     * actionStarted shows no dialog and builds no default context.
     */
    public FileAddOp(AddFileContext context, ReasonContext reasonContext) {
        m_prompt = false;
        m_addContext = context;
        m_reasonContext = reasonContext;
    }

    /**
     * Detaches this listener from the manager so a finished operation no longer receives check-in
     * events.
     */
    protected void cleanup() {
        super.cleanup();
        m_addContext = null;
        m_reasonContext = null;
        m_control = null;
        if (m_manager != null) {
            m_manager.removeCheckinListener(this);
            m_manager = null;
        }
        m_options = null;
    }

    /**
     * Get the short identifier of this action.
     */
    public String getID() {
        return "cylavan.file.add";
    }

    /**
     * Get the message reported when files were skipped.
     */
    protected String getSkippedMessage() {
        return Res.getString(Res.ADD_FILE_SKIPPED_MESSAGE);
    }

    /**
     * Get the display name of this action suitable for end-user display.
     */
    public String getOperationDisplayName() {
        return Res.getString(Res.ADD_FILE_OPERATION_NAME);
    }

    /**
     * Give the model the display name.
     */
    public String getItemDisplayName(ViewMember item) {
        // Casts without checking, so it relies on callers passing only File members, which
        // isItemEnabled enforces.
        return ((File) item).getName();
    }

    /**
     * Override in subclasses that do not create new files
     */
    protected boolean isEnabledForROView() {
        return false;
    }

    /**
     * Override in subclasses that do not matter the state of the selected item.
     */
    protected boolean isItemEnabled(ViewMember item) {
        // Enabled only for new files that are not part of a merge preview.
        return item.isNew() && item instanceof File && !(item.getView() instanceof MergePreview);
    }

    protected boolean useProgressDialog() {
        return true;
    }

    /**
     * Hook called before the operation begins.
     *
     * @return false if the operation should be aborted
     */
    protected boolean actionStarted(final ItemContainer c, final ErrorHandler h) {
        // Project settings and the process item are read from the first selected member only, so
        // the selection is assumed to share one view.
        IViewMembers sel = c.getSelectedItems();
        if (sel.size() > 0) {
            ViewMember sample = sel.getAt(0);
            boolean markROtmp = false;
            Project p = sample.getView().getProject();
            try {
                // Any failure while reading this project setting is ignored, and the files are
                // then not marked read-only.
                markROtmp = FileUtils.getMarkUnlockedFilesReadOnly(p);
            } catch (Throwable t) {

            }
            // Copied into a final local so the anonymous default context below can return it.
            final boolean markRO = markROtmp;
            boolean processRules = ProcessItem.requiresProcessRules(p);
            boolean requiresComment =
                    FileUtils.requiresCheckinComment(p);
            final Item processItem = ProcessItem.getProcessItem(sample.getView());
            // The dialog appears when prompting is on, or when the project requires process rules
            // or a check-in comment, but only if no context was supplied.
            if ((m_prompt || processRules || requiresComment) && m_addContext == null) {
                AddFileComponent ctx = new AddFileComponent(sample.getView());
                ctx.setProcessItem(processItem);
                ctx.setItems(sel);
                ctx.setProcessRules(processRules);
                ctx.setUpdateStatus(true);
                ctx.setRequiresComment(requiresComment);
                m_addContext = ctx;
                // Cancelling the dialog aborts the operation; the dialog component itself stays as
                // m_addContext.
                if (!m_context.showOKCancel(ctx, c, getOperationDisplayName(), ctx)) {
                    return false;
                }
            } else if (m_addContext == null) {
                // Defaults for a silent add: empty description and change package name, files left
                // unlocked, status updated, and the process item linked only when the view has
                // one.
                m_addContext = new AddFileContext() {
                    public String getDescription() {
                        return EMPTY_STRING;
                    }

                    public String getReason() {
                        return EMPTY_STRING;
                    }

                    public int getLockStatus() {
                        return ViewMember.LockType.UNLOCKED.getID();
                    }

                    public boolean getDeleteWorkingFiles() {
                        return false;
                    }

                    public Label getRevisionLabel() {
                        return null;
                    }

                    public File.CharacterSet getCharacterSet() {
                        return null;
                    }

                    public File.EOLFormat getEOLFormat() {
                        return null;
                    }

                    public boolean getUpdateStatus() {
                        return true;
                    }

                    public Item getProcessItem() {
                        return processItem;
                    }

                    public boolean getLinkProcessItem() {
                        if (processItem != null) {
                            return true;
                        }
                        return false;
                    }

                    public boolean getMarkProcessItemFixed() {
                        return false;
                    }

                    public boolean getShowEditor() {
                        return false;
                    }

                    public boolean getMarkUnlockedFilesReadOnly() {
                        return markRO;
                    }

                    public Encoding getFileEncoding() {
                        return null;
                    }

                    public String getChangePackageName() {
                        return EMPTY_STRING;
                    }
                };
            }
            Item actualProcessItem = m_addContext.getProcessItem();
            // Only checked when the context asks to mark the process item fixed; if the user
            // cancels the warning, the operation is aborted.
            if (m_addContext.getMarkProcessItemFixed() && ProcessItem.isLockedByAnotherUser(actualProcessItem)) {
                String msg = Res.getString(Res.ACTIVE_PROCESS_ITEM_LOCKKED_WARNING);
                if (!UserInput.okCancelWarn(h, msg)) {
                    return false;
                }
            }

            // Process item validity is only enforced when the project requires process rules.
            if (processRules) {
                if (!FileUtils.verifyProcessItem(actualProcessItem, p,
                        m_addContext.getLinkProcessItem(), processRules, h)) {
                    return false;
                }
            }
            return true;
        }
        // An empty selection aborts, and the caller then posts an event with nothing done.
        return false;
    }

    /**
     * Hook called after the operation has ended.
     */
    protected void actionEnded(final ItemContainer c, PostItemsOpEvent event, final ErrorHandler h) {
        // Dropped so the next run creates a new reason context.
        m_reasonContext = null;              // dispose context
        IViewMembers succeeded = event.getSuccess();
        c.refreshProperties(succeeded);
        // When the process item was to be marked fixed, the view's process item is cleared if it
        // is no longer valid, and listeners are told it changed with true; otherwise they get
        // false, and only when a process item was used.
        if (m_addContext.getMarkProcessItemFixed()) {
            if (succeeded.size() > 0) {
                ProcessItem.clearProcessItemIfNotValid(succeeded.getAt(0).getView());
            }
            if (c instanceof IViewContext) {
                ((IViewContext) c).notifyProcessItemChanged(true);
            }
        } else {
            if (m_addContext.getProcessItem() != null) {
                if (c instanceof IViewContext) {
                    ((IViewContext) c).notifyProcessItemChanged(false);
                }
            }
        }
        // The process item editor opens only if at least one file succeeded and the context asks
        // for it.
        if (succeeded.size() > 0 && m_addContext.getShowEditor()) {
            if (m_addContext.getProcessItem() != null) {
                ItemEditorManager.editItem(c, m_addContext.getProcessItem());
            }
        }
    }

    /**
     * Execute this action on the list of selected items.
     */
    protected void performItemsAction(final ItemContainer container, final ErrorHandler h) {
        IViewMembers items = container.getSelectedItems();
        int max = getMaxSelection();
        // A selection larger than getMaxSelection is ignored without firing any hooks; -1 means no
        // limit.
        if (max > -1 && items.size() > max) {
            return;
        }
        OperationListenerManager manager = OperationListenerManager.getManager();
        manager.preHookItems(new PreItemsOpEvent(container, items, this));
        if (!actionStarted(container, h)) {
            // On abort, every selected item is reported in the skipped slot, with empty success
            // and failure lists, so the post-hook still runs after the pre-hook.
            PostItemsOpEvent event =
                    new PostItemsOpEvent(container,
                            new ViewMemberList(),
                            new ViewMemberList(),
                            items,
                            this);
            manager.postHookItems(event);
            return;
        }
        if (useProgressDialog()) {
            m_progress = DialogUtils.createProgressMeter(container);
            final OperationControl control = m_progress;
            // Runs the whole check-in under the progress meter; any error is shown through the
            // best handler available, and the finally block always closes the meter and clears
            // m_progress.
            Runnable runner = new Runnable() {
                public void run() {
                    try {
                        try {
                            doItemAction(control,
                                    container,
                                    m_progress.getErrorHandler(),
                                    h);
                        } catch (Throwable t) {
                            ErrorHandler handler = getValidHandler(m_progress, h);
                            m_context.showError(handler, t);
                        }
                    } finally {
                        try {
                            // Errors while closing the meter are swallowed so they cannot hide the
                            // outcome of the check-in.
                            if (m_progress != null) {
                                OperationControl ctrl = m_progress;
                                if (null != ctrl) {
                                    ctrl.done();
                                    m_progress = null;
                                }
                            }
                        } catch (Throwable t) {
                        }
                    }
                }
            };
            m_progress.setSubTitle(getOperationDisplayName());
            // Starts the meter with one unit per selected item and the runner as its task.
            m_progress.start(getOperationDisplayName(), items.size(), runner);
        } else {
            // Without a meter, progress is null, so the callbacks update nothing and doItemAction
            // reports neither cancellation nor skipped files.
            doItemAction(null, container, h, h);
        }

    }

    /**
     * Inside the control, perform the action on this list of items.
     */
    protected void doItemAction(OperationControl progress,
                                ItemContainer container,
                                ErrorHandler progressHandler,
                                ErrorHandler defaultHandler) {
        // Fresh result lists for this run; notifyProgress appends to them during checkin.
        m_succeded = new ViewMemberList();
        m_failed = new ViewMemberList();
        m_skipped = new ViewMemberList();
        IViewMembers items = container.getSelectedItems();
        m_control = progress;
        m_defaultHandler = defaultHandler;
        m_itemContainer = container;
        // Detaches from any manager left by an earlier run so events are not delivered twice.
        if (m_manager != null) {
            m_manager.removeCheckinListener(this);
            m_manager = null;
        }
        // start the add operation.
        if (items.size() > 0) {
            // One manager, taken from the first item's view, handles every file in the selection.
            m_manager = items.getAt(0).getView().createCheckinManager();
            m_manager.addCheckinListener(this);
            try {
                // Options start from the client defaults; if those cannot be built, they are built
                // from the first item's view instead.
                m_options = new CheckinOptions(CylaVanClientOptions.getDefault());
            } catch (Throwable exc) {
                m_options = new CheckinOptions(items.getAt(0).getView());
            }
            // The options are filled from the add context before they are given to the manager.
            transferContext();
            m_manager.setOptions(m_options);
        }
        // Waits until the meter is visible so the first progress callbacks have a dialog to
        // update.
        if (progress != null)
            progress.waitForVisible();
        try {
            // Only a ViewMemberList selection is checked in; any other kind skips check-in but
            // still produces the end event below.
            if (items instanceof ViewMemberList) {
                ViewMemberCollection vc = ((ViewMemberList) items).toBorlandItems();
                File[] files = (File[]) vc.toArray(new File[0]);
                if (!m_addContext.getChangePackageName().equals(EMPTY_STRING)) {
                    m_manager.setName(m_addContext.getChangePackageName());
                }
                // checkin drives the startFile and notifyProgress callbacks, and commit then
                // completes the run.
                m_manager.checkin(files);
                m_manager.commit();
                ItemPropertyIcons.folderStates.clear(); // force refresh
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorHandler valid = getValidHandler(progress, defaultHandler);
            m_context.showError(valid, e);
        }
        boolean userCanceled = false;
        if (progress != null && progress.isCanceled()) {
            userCanceled = true;
        }
        if (progress != null) {
            if (userCanceled) {
                String msg = Res.getString(Res.OPERATION_CANCELED_INFO_MSG);
                m_context.showInformation(getValidHandler(progress, defaultHandler), msg);
            } else {
                String skippedMsg = getSkippedMessage();
                // The skipped count comes from the manager's progress, not from m_skipped; for
                // example, 3 skipped files pass 3 as argument 0 of the message pattern.
                int totalSkipped = (int) m_manager.getProgress().getTotalFilesSkipped();
                if (skippedMsg != null && totalSkipped > 0) {
                    MessageFormat fmt = new MessageFormat(skippedMsg);
                    m_context.reportNotDone(progress, fmt.format(new Object[]{new Integer(totalSkipped)}));
                }
            }
        }
        PostItemsOpEvent event =
                new PostItemsOpEvent(container,
                        m_succeded,
                        m_failed,
                        m_skipped,
                        this);
        // actionEnded runs before the post-hook, and the meter's cancel notice is sent last.
        actionEnded(container, event, getValidHandler(progress, defaultHandler));
        m_olManager.postHookItems(event);
        if (userCanceled) {
            progress.userCancled();
        }
    }

    /**
     * Transfer the add context into the manager options.
     */
    private void transferContext() {
        if (m_addContext != null) {
            // A null description is sent as a single space; the default context's empty
            // description is passed through unchanged.
            String reason = m_addContext.getDescription() == null ? " " : m_addContext.getDescription();

            m_options.setCheckinReason(reason);
            // The context stores the lock as an integer ID, which is converted back to a LockType
            // here.
            m_options.setLockType(ViewMember.LockType.fromID(m_addContext.getLockStatus()));
            m_options.setEOLFormat(m_addContext.getEOLFormat());
            m_options.setCharacterSet(m_addContext.getCharacterSet());
            m_options.setUpdateStatus(m_addContext.getUpdateStatus());
            m_options.setMarkUnlockedFilesReadOnly(m_addContext.getMarkUnlockedFilesReadOnly());
            m_options.setDeleteWorkingFile(m_addContext.getDeleteWorkingFiles());
            // Encoding and revision label are set only when present, leaving the option defaults
            // otherwise, while EOL format and character set are copied even when null.
            if (m_addContext.getFileEncoding() != null) {
                m_options.setFileEncoding(m_addContext.getFileEncoding());
            }
            // The process item is attached only when linking is requested and an item exists;
            // marking it complete follows the context's mark-fixed flag.
            if (m_addContext.getLinkProcessItem() && m_addContext.getProcessItem() != null) {
                m_options.setProcessItem(m_addContext.getProcessItem());
                m_options.setMarkProcessItemComplete(m_addContext.getMarkProcessItemFixed());
            }
            if (m_addContext.getRevisionLabel() != null) {
                m_options.setRevisionLabel(m_addContext.getRevisionLabel());
            }
            m_options.setUpdateStatus(m_addContext.getUpdateStatus());
        }
    }

    /**
     * performs the action over a single item of the list and returns a status code
     * to describe the outcome
     *
     * @return 0 when the file was added, 2 when it was skipped,
     *         1 when the item is not a file
     */
    protected int performSingleItemAction(ViewMember item,
                                          boolean last,
                                          ItemContainer container,
                                          OperationControl progress,
                                          ErrorHandler h) {
        // Returns 2 for an existing file or a failed add and 1 for null or non-file items, so only
        // a successful add of a new file gives 0.
        boolean succeeded = false;
        if (item != null && item instanceof File) {
            if (!item.isNew()) {
                return 2;  // Checkin only supports creation
            }
            try {
                if (m_reasonContext == null) {
                    m_reasonContext = new CylaVanReasonContext(getProgressMeter());
                }
                File file = (File) item;
                succeeded = FileUtils.add(m_addContext, file, m_reasonContext, getProgressMeter());
                return succeeded ? 0 : 2;
            } catch (IOException ioe) {
                // IOException is wrapped in an unchecked NestedException so it can leave this
                // method.
                throw new NestedException(ioe);
            }
        }
        return 1;
    }


    /**
     * Called by the manager during each file's check-in; it updates progress, resolves errors and,
     * once a file finishes, records which list the file belongs in.
     */
    public void notifyProgress(CheckinEvent event) {
        if (m_control != null) {
            // A cancel on the meter stops the manager, and the current event is then not recorded
            // in any list.
            if (m_control.isCanceled()) {
                m_manager.setCanceled();
                return;
            } else {
                CheckinManager.Progress prog = event.getCheckinManager().getProgress();
                m_control.setSubTitle(prog.getCurrentPhase().getName());
                // The total shown is processed plus remaining units of the current phase, so 4
                // processed and 6 remaining shows 4 of 10.
                m_control.updateProgress(getItemDisplayName(event.getCurrentFile()),
                        (int) prog.getCurrentPhaseUnitsOfWorkProcessed(),
                        (int) prog.getCurrentPhaseUnitsOfWorkProcessed() +
                                (int) prog.getCurrentPhaseUnitsOfWorkRemaining());
            }
        }
        if (event.getError() != null) {
            // The last argument is true when no files remain to be checked in; refusing to
            // continue cancels the whole run.
            boolean keepgoing =
                    m_context.continueError(getValidHandler(m_control, m_defaultHandler),
                            event.getError(),
                            (int) event.getCheckinManager().getProgress().getTotalFilesRemaining() == 0);
            if (!keepgoing) {
                if (m_control != null) {
                    m_control.userCancled();
                }
                m_manager.setCanceled();
                return;
            } else {
                // Continuing after an error marks this file skipped, so it lands in m_skipped when
                // it finishes.
                event.getOptions().setFileSkipped(true);
            }
        }
        if (event.isFinished()) {
            if (event.getOptions().isFileSkipped()) {
                m_skipped.add(event.getCurrentFile());
            } else {
                // Each finished file also gets its own sub-hook event, with a one-item list in the
                // success or failure slot.
                ViewMemberList vil = new ViewMemberList();
                vil.add(event.getCurrentFile());
                if (event.isSuccessful()) {
                    m_succeded.add(event.getCurrentFile());
                    m_olManager.postSubHookItems(new PostItemsOpEvent(m_itemContainer,
                            vil,
                            null,
                            null,
                            this));
                } else {
                    m_failed.add(event.getCurrentFile());
                    m_olManager.postSubHookItems(new PostItemsOpEvent(m_itemContainer,
                            null,
                            vil,
                            null,
                            this));
                }
            }
        }
    }

    /**
     * Called before each file is checked in: checks for cancel, fires the per-file pre-hook,
     * updates progress and sets the file's description.
     */
    public void startFile(CheckinEvent event) {
        if (m_control != null && m_control.isCanceled()) {
            m_manager.setCanceled();
            return;
        }
        ViewMemberList vil = new ViewMemberList();
        vil.add(event.getCurrentFile());
        m_olManager.preSubHookItems(new PreItemsOpEvent(m_itemContainer,
                vil,
                this));
        if (m_control != null) {
            CheckinManager.Progress prog = event.getCheckinManager().getProgress();
            m_control.setSubTitle(prog.getCurrentPhase().getName());
            m_control.updateProgress(getItemDisplayName(event.getCurrentFile()),
                    (int) prog.getCurrentPhaseUnitsOfWorkProcessed(),
                    (int) prog.getCurrentPhaseUnitsOfWorkProcessed() +
                            (int) prog.getCurrentPhaseUnitsOfWorkRemaining());
        }
        if (m_reasonContext == null) {
            m_reasonContext = new CylaVanReasonContext(getProgressMeter());
        }
        boolean isNew = false;
        try {
            // If the status cannot be read, the file is treated as not new and its description is
            // left alone.
            isNew = event.getCurrentFile().getStatus().getID() == File.Status.NEW.getID();
        } catch (Throwable t) {

        }
        // A non-null context description is used for every file; the default context gives "", so
        // the user is asked for a reason only when the context's description is null.
        String reason = (m_addContext.getDescription());

        if (reason == null) {
            reason = m_reasonContext.getReason(event.getCurrentFile(), isNew);
            // A null answer from the reason context cancels the whole check-in, not just this
            // file.
            if (reason == null) {
                if (m_control != null) {
                    m_control.userCancled();
                }
                m_manager.setCanceled();
                return;
            } else if (isNew) {
                event.getCurrentFile().setDescription(reason);
            }
        } else if (isNew) {
            event.getCurrentFile().setDescription(reason);
        }

        // Errors reported at the start of a file are handled as in notifyProgress: refusing to
        // continue cancels the run, and continuing marks the file skipped.
        if (event.getError() != null) {
            boolean keepgoing =
                    m_context.continueError(getValidHandler(m_control, m_defaultHandler),
                            event.getError(),
                            (int) event.getCheckinManager().getProgress().getTotalFilesRemaining() == 0);
            if (!keepgoing) {
                if (m_control != null) {
                    m_control.userCancled();
                }
                m_manager.setCanceled();
                return;
            } else {
                event.getOptions().setFileSkipped(true);
            }
        }

    }

}
