/*
 * Runs one operation over every selected item and reports the per-item and overall results to the
 * listener manager. Control goes from performItemsAction either straight into doItemAction on the
 * calling thread, or into a runner started by the progress control, with m_progress set while it
 * runs and cleared in finally. The ignore list and m_progress are instance state shared by all
 * items of a run. Errors and messages go through m_context when it is set, and through UserInput
 * otherwise.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.ViewMember;

import java.text.MessageFormat;

/**
 * Base of the operations that act on the selected items one at a time (check in, check out,
 * add, lock, update status, history ...).
 * <p>
 * performItemsAction fires the pre-hook, asks the subclass to set up (actionStarted), then runs
 * doItemAction, in a progress dialog when useProgressDialog says so. doItemAction hands every
 * enabled item to performSingleItemAction, which answers SUCCESS, FAILED or SKIPPED; it then
 * reports the skipped ones, calls actionEnded and fires the post-hook with the three lists.
 */
public abstract class MultiItemsOperation extends ItemOperation
{
    /** Other names of SUCCESS and FAILED for the result of performSingleItemAction. */
    protected static final int OK = SUCCESS;
    protected static final int ERROR = FAILED;

    /** Progress dialog of the running action; null when none is shown. */
    protected OperationControl m_progress = null;

    protected abstract String getSkippedMessage();

    protected abstract String getOperationDisplayName();

    protected abstract String getItemDisplayName(ViewMember item);

    protected abstract boolean isEnabledForROView();

    protected abstract boolean isItemEnabled(ViewMember item);

    protected abstract boolean useProgressDialog();

    /**
     * Set-up before the items are processed; false stops the operation.
     */
    protected abstract boolean actionStarted(ItemContainer container, ErrorHandler h);

    /**
     * Called after all items, before the post-hook.
     */
    protected abstract void actionEnded(ItemContainer container, PostItemsOpEvent event, ErrorHandler h);

    /**
     * Acts on one item; returns SUCCESS, FAILED or SKIPPED.
     */
    protected abstract int performSingleItemAction(ViewMember item, boolean last, ItemContainer container,
        OperationControl progress, ErrorHandler h);

    /**
     * Largest selection the operation takes; -1 for no limit.
     */
    protected int getMaxSelection()
    {
        return -1;
    }

    /** Errors the user chose to ignore for the rest of the run (IGNORE_ALL). */
    private ObjectList m_ignoreList = new ObjectList();

    /**
     * Replaces the list rather than adding to it; later addIgnoreList calls add to the list given
     * here.
     */
    protected void setIgnoreList(ObjectList list)
    {
        m_ignoreList = list;
    }

    protected void addIgnoreList(Throwable t)
    {
        m_ignoreList.add(t);
    }

    /**
     * An error is ignored when one of the same class was put on the ignore list.
     */
    protected boolean isIgnored(Throwable t)
    {
        // Compares exact classes, so a subclass of an ignored error is not ignored; ignoring an
        // IOException does not ignore a FileNotFoundException.
        for (int i = 0; i < m_ignoreList.size(); i++)
        {
            if (m_ignoreList.get(i).getClass() == t.getClass())
            {
                return true;
            }
        }
        return false;
    }

    protected OperationControl getProgressMeter()
    {
        return m_progress;
    }

    /**
     * Drops only the reference to the progress control; the dialog itself is not closed here.
     */
    protected void cleanup()
    {
        m_progress = null;
    }

    /**
     * Enabled when the selection is within the size limit, the view allows the operation, and at
     * least one selected item is enabled for it.
     */
    protected boolean isEnabled(ItemContainer container, ErrorHandler h)
    {
        IViewMembers items = container.getSelectedItems();
        // A missing or empty selection disables the operation.
        if (items == null || items.size() == 0)
        {
            return false;
        }
        int max = getMaxSelection();
        // -1 means no limit; with a maximum of 1, selecting two items disables the operation.
        if (max > -1 && items.size() > max)
        {
            return false;
        }
        for (int i = 0; i < items.size(); i++)
        {
            ViewMember item = items.getAt(i);
            // Items in a read-only view are passed over unless the operation allows such views; a
            // single enabled item is enough to enable the whole operation.
            if (!isEnabledForROView() && isViewRO(item.getView()))
            {
                continue;
            }
            if (isItemEnabled(item))
            {
                return true;
            }
        }
        return false;
    }

    protected void performItemsAction(final ItemContainer container, final ErrorHandler h)
    {
        IViewMembers items = container.getSelectedItems();
        int max = getMaxSelection();
        // The size limit is checked here too, so a direct call with too many items returns before
        // any hook fires.
        if (max > -1 && items.size() > max)
        {
            return;
        }
        OperationListenerManager manager = OperationListenerManager.getManager();
        // The pre-hook fires before actionStarted, so listeners see the operation even when the
        // set-up then refuses.
        manager.preHookItems(new PreItemsOpEvent(container, items, this));
        if (!actionStarted(container, h))
        {
            // Set-up refused or cancelled: every selected item is reported as skipped.
            manager.postHookItems(new PostItemsOpEvent(container, new ViewMemberList(), new ViewMemberList(), items, this));
            return;
        }
        if (useProgressDialog())
        {
            m_progress = DialogUtils.createProgressMeter(container);
            // The runner uses this final local, so done still reaches the control even if cleanup
            // clears m_progress during the run.
            final OperationControl control = m_progress;
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // Per-item errors go to the progress control's handler, while h remains
                        // the fallback that getValidHandler can choose.
                        doItemAction(control, container, control.getErrorHandler(), h);
                    }
                    catch (Throwable t)
                    {
                        // Anything escaping doItemAction is shown here, and the finally block
                        // still calls done so the progress dialog closes.
                        showError(getValidHandler(control, h), t);
                    }
                    finally
                    {
                        control.done();
                        m_progress = null;
                    }
                }
            };
            control.setSubTitle(getOperationDisplayName());
            // The item count given to start matches the one next call made per item in
            // doItemAction.
            control.start(getOperationDisplayName(), items.size(), runner);
        }
        else
        {
            // Without a progress dialog the items are processed on the calling thread, and the
            // same handler serves both roles.
            doItemAction(null, container, h, h);
        }
    }

    protected void doItemAction(OperationControl progress, ItemContainer container,
        ErrorHandler progressHandler, ErrorHandler defaultHandler)
    {
        IViewMembers items = container.getSelectedItems();
        // Every item ends in exactly one of these three lists, which actionEnded and the post-hook
        // receive.
        ViewMemberList success = new ViewMemberList();
        ViewMemberList failed = new ViewMemberList();
        ViewMemberList skipped = new ViewMemberList();
        OperationListenerManager manager = OperationListenerManager.getManager();
        if (progress != null)
        {
            // Waits until the dialog is showing before the first next call.
            progress.waitForVisible();
        }
        boolean userCanceled = false;
        int total = items.size();
        for (int i = 0; i < total; i++)
        {
            ViewMember item = items.getAt(i);
            // Marks the final item for performSingleItemAction and continueError; with 3 items
            // only i == 2 is last.
            boolean last = (i == total - 1);
            if (progress != null)
            {
                progress.next(getItemDisplayName(item));
            }
            // A one-item list for the per-item sub-hooks.
            ViewMemberList one = new ViewMemberList();
            one.add(item);
            // Disabled items, and items in a read-only view when such views are not allowed, are
            // skipped without firing any sub-hook.
            if (!isItemEnabled(item) || (!isEnabledForROView() && isViewRO(item.getView())))
            {
                skipped.add(item);
            }
            else
            {
                try
                {
                    manager.preSubHookItems(new PreItemsOpEvent(container, one, this));
                    int result = performSingleItemAction(item, last, container, progress, progressHandler);
                    if (result == SUCCESS)
                    {
                        success.add(item);
                    }
                    else if (result == FAILED)
                    {
                        failed.add(item);
                    }
                    else
                    {
                        // Any result other than SUCCESS or FAILED counts as skipped.
                        skipped.add(item);
                    }
                    // The sub-hook gets the item in the list that matches its result and null for
                    // the other two.
                    manager.postSubHookItems(new PostItemsOpEvent(container,
                        result == SUCCESS ? one : null, result == FAILED ? one : null,
                        result != SUCCESS && result != FAILED ? one : null, this));
                }
                catch (Throwable t)
                {
                    // An exception marks the item failed without firing the post sub-hook; if
                    // continueError returns false, the run stops after this item.
                    failed.add(item);
                    if (!continueError(getValidHandler(progress, defaultHandler), t, last))
                    {
                        userCanceled = true;
                    }
                }
            }
            // Either a refused error or a cancel in the progress dialog ends the loop; with 5
            // items and a stop at index 1, items 2 to 4 are added to skipped.
            if (userCanceled || (progress != null && progress.isCanceled()))
            {
                userCanceled = true;
                // Items not reached are reported as skipped.
                for (int j = i + 1; j < total; j++)
                {
                    skipped.add(items.getAt(j));
                }
                break;
            }
        }
        // The cancel and skipped messages are only shown with a progress dialog; a direct run
        // reports only through actionEnded and the hooks.
        if (progress != null)
        {
            if (userCanceled)
            {
                showInformation(getValidHandler(progress, defaultHandler), Res.getString(Res.OPERATION_CANCELED_INFO_MSG));
            }
            else
            {
                String skippedMsg = getSkippedMessage();
                if (skippedMsg != null && skipped.size() > 0)
                {
                    // The skipped message is a MessageFormat pattern whose first argument is the
                    // count of skipped items.
                    String msg = new MessageFormat(skippedMsg).format(new Object[] { Integer.valueOf(skipped.size()) });
                    // With a context set, the message goes through it; otherwise it goes straight
                    // to the progress control.
                    if (m_context != null)
                    {
                        m_context.reportNotDone(progress, msg);
                    }
                    else
                    {
                        progress.reportNotDone(msg);
                    }
                }
            }
        }
        PostItemsOpEvent event = new PostItemsOpEvent(container, success, failed, skipped, this);
        // actionEnded runs before the post-hook and gets the same event object that the listeners
        // receive.
        actionEnded(container, event, getValidHandler(progress, defaultHandler));
        manager.postHookItems(event);
        if (userCanceled && progress != null)
        {
            // Called last, after both hooks, and only when the run used a progress control and was
            // cancelled.
            progress.userCancled();
        }
    }

    // The logging context is set when the operation runs through it; a direct call reports
    // through the handler alone.
    private boolean continueError(ErrorHandler h, Throwable t, boolean last)
    {
        return m_context != null ? m_context.continueError(h, t, last) : UserInput.continueError(h, t, last);
    }

    private void showError(ErrorHandler h, Throwable t)
    {
        if (m_context != null)
        {
            m_context.showError(h, t);
        }
        else
        {
            UserInput.showError(h, t);
        }
    }

    private void showInformation(ErrorHandler h, String msg)
    {
        if (m_context != null)
        {
            m_context.showInformation(h, msg);
        }
        else
        {
            UserInput.showInformation(h, msg);
        }
    }
}
