/*
 * Closes or deletes the compare/merge session shown in the active view, and closes that view when
 * the operation goes ahead. The constructor flag picks the path. Close offers to save a dirty
 * session that has differences, using VCMSessionUpdateOp. Delete asks whether to remove the saved
 * session file and its working repository, or the session's change package. Both paths end in
 * closeAndCheckLocks, which may ask whether to keep item locks, releases them through removeLocks
 * and closes the session. A null reason lets performAction close the view; any non-null string,
 * including an empty one, leaves it open.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.UserInput;
import com.cylavan.ChangePackage;
import com.cylavan.NetMonitor;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.events.ServerCommandListener;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.io.File;

public class VCMSessionCloseOp extends Operation
{
    /**
     * True selects the delete path in performAction and limits enablement to writable, uncommitted
     * sessions; false selects close and is enabled even when no view is found.
     */
    boolean m_delete;

    /**
     * Used both to detect a blank root directory and as the non-null reason delete returns when
     * the user declines, which keeps the view open without showing a cancellation message.
     */
    private static String EMPTY = "";
    
    /**
     * Server command name that the progress listener in removeLocks counts; completions of other
     * commands are ignored.
     */
    private static String SET_ITEM_LOCK_SERVER_CMD_NAME = "PROJ_CMD_SET_ITEM_LOCK";
    /**
     * Lock count above which removal runs under a status control, and also the step at which
     * progress is reported: with 120 locks the count is shown at 50 and at 100.
     */
    private static int LOCK_PROGRESS_INCREMENT = 50;

    public VCMSessionCloseOp(boolean delete)
    {
        m_delete = delete;
    }

    public String getID()
    {
        return "cylavan.vcmsession.close";
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        // Closing needs no checks at all; only delete requires a view whose session is writable.
        if (m_delete == false) return true;

        MergePreview view = DialogUtils.getVCMView(source);
        if (view != null)
        {
            Session session = view.getSession();
            if (session.isReadOnly()) return false;

            // A committed session can no longer be deleted.
            return !Session.State.COMMITTED.equals(session.getSessionState());
        }
        return false;
    }

    public void performAction(Object source, ErrorHandler handler)
    {
        // The returned reason decides whether the view closes; m_context is passed on so a save
        // triggered during close is logged in the same context.
        String errorMsg = m_delete ? delete(source, handler, m_context) : close(source, handler, m_context);
        if (errorMsg == null)
        {
            CylaVanDesktop desktop = DialogUtils.getDesktop(source);
            if (desktop != null) desktop.closeActiveView();
        }
    }

    /**
     * Only a session in the COMPARED state is closed here; with no view or any other state, close
     * returns null, so performAction still closes the view.
     */
    public static String close(Object source, ErrorHandler handler, OperationLoggingContext context)
    {
        MergePreview view = DialogUtils.getVCMView(source);
        String reason = null;
        if (view != null)
        {
            Session session = view.getSession();
            if (Session.State.COMPARED.equals(session.getSessionState()))
            {
                // The save prompt appears only when there are unsaved edits and at least one real
                // difference; Yes runs the update dialog, and cancelling that dialog aborts the
                // whole close.
                if (session.isDirty() && VCMSessionUpdateOp.hasDifferences(session))
                {
                    String msg = Res.getString(Res.VCM_CLOSE_SAVE_CHANGES_MSG);
                    ErrorHandlerOption res = UserInput.yesNoCancel(handler, msg, ErrorHandler.QUESTION);
                    if (ErrorHandlerOption.CANCEL.equals(res)) return Res.getString(Res.VCM_CLOSE_CANCELLED);
                    if (ErrorHandlerOption.YES.equals(res))
                    {
                        VCMSessionUpdateOp op = new VCMSessionUpdateOp();
                        op.performAction(source, handler, context);
                        if (op.isCancelled()) return Res.getString(Res.VCM_CLOSE_CANCELLED);
                    }
                }
                // prompt=true lets the user choose to keep locks; removeOnlyIfNoCP=true skips lock
                // handling entirely when the session has a change package.
                reason = closeAndCheckLocks(session, handler, true, true);
            }
        }
        return reason;
    }

    /**
     * Deletes any session not yet CLOSED. A session saved to a file gets a three-way prompt, and
     * one without a file gets a yes/no prompt whose text depends on whether it has a change
     * package.
     */
    public static String delete(Object source, ErrorHandler handler, OperationLoggingContext context)
    {
        MergePreview view = DialogUtils.getVCMView(source);
        String reason = null;
        if (view != null)
        {
            Session session = view.getSession();
            if (session.getSessionState() != Session.State.CLOSED)
            {
                String filename = VCMSessionData.getData(session).m_filename;
                if (filename != null)
                {
                    String msg = Res.getString(Res.VCM_DELETE_SESSION_FILE_MSG);
                    ErrorHandlerOption res = UserInput.yesNoCancel(handler, msg, ErrorHandler.QUESTION);
                    if (ErrorHandlerOption.CANCEL.equals(res))
                    {
                        reason = Res.getString(Res.VCM_CLOSE_CANCELLED);
                    }
                    else
                    {
                        // On Yes, prompt is false, so all locks are removed without asking; on No,
                        // the file is kept and the user is asked whether to retain the locks.
                        reason = closeAndCheckLocks(session, handler, !ErrorHandlerOption.YES.equals(res), false);
                    }
                    // The file and its repository directory are removed only when the user chose
                    // Yes and the lock prompt was not cancelled; clearing the filename makes a
                    // later save ask for a new location.
                    if (reason == null && ErrorHandlerOption.YES.equals(res))
                    {
                        (new File(filename)).delete();
                        VCMSessionData.getData(session).m_filename = null;

                        String rootdir = session.getRootDirectory();
                        if (rootdir != null && !EMPTY.equals(rootdir))
                        {
                            File repository = new File(rootdir);
                            if (repository.exists())
                            {
                                FileUtils.deleteDirectory(repository);
                            }
                        }
                    }
                }
                else
                {
                    ChangePackage cp = session.getChangePackage();
                    String msg;
                    if (cp != null)
                    {
                        msg = Res.getString(Res.VCM_DELETE_SESSION_CP_MSG);
                    }
                    else
                    {
                        msg = Res.getString(Res.VCM_DELETE_SESSION_MSG);
                    }

                    if (!UserInput.yesNoMessage(handler, msg, ErrorHandler.QUESTION))
                    {
                        // Declining returns the empty string rather than a message, which still
                        // stops performAction from closing the view.
                        reason = EMPTY;
                    }
                    else
                    {
                        // Locks are removed without prompting whenever any exist, and the change
                        // package is removed only after the session has been closed.
                        reason = closeAndCheckLocks(session, handler, false, false);
                        if (cp != null) cp.remove();
                    }
                }
            }
        }
        return reason;
    }

    /**
     * Lock sets of up to LOCK_PROGRESS_INCREMENT are released directly; larger ones run under a
     * status control sized to the lock count. The parent is held in a one-element array that the
     * runner reads only when it runs, and if that object is an IStatusControl, a temporary
     * listener reports progress while the locks are removed.
     */
    public static void removeLocks(Object parent, final Session session)
    {
        int lockCount = session.getLockCount();
        if (lockCount > LOCK_PROGRESS_INCREMENT)
        {
            final Object[] parentRef = new Object[]{parent};
            Runnable runner =
                new Runnable()
                {
                    public void run()
                    {
                        if (parentRef[0] instanceof IStatusControl)
                        {
                            ServerCommandListener listener = 
                                new ServerCommandListener()
                                {
                                    private int m_count = 0;
                                    public void end(ServerCommandEvent e)
                                    {
                                        // The counter advances only for lock commands, so a
                                        // display update fires at every 50th completed lock
                                        // command.
                                        if ( e.getCommandName().equals(SET_ITEM_LOCK_SERVER_CMD_NAME) && 
                                             ((++m_count % LOCK_PROGRESS_INCREMENT) == 0))
                                        {
                                            ((IStatusControl)parentRef[0]).setCount(m_count);
                                        }
                                    }
                                    public void error(ServerCommandEvent e) { }
                                    public void start(ServerCommandEvent e) { }
                                };
                            NetMonitor.addServerCommandListener(listener);
                            session.removeLocks();
                            // Unregistering right after the call keeps the listener from counting
                            // later, unrelated lock commands.
                            NetMonitor.removeServerCommandListener(listener);
                        }
                        else
                        {
                            session.removeLocks();
                        }
                    }
                };
            DialogUtils.runStatusControlNow( parentRef, 
                                             runner, 
                                             Res.getString(Res.VCM_REMOVING_LOCKS_MSG),
                                             null,
                                             lockCount,
                                             false );
        }
        else
        {
            session.removeLocks();
        }
    }

    /**
     * Returns null after closing the session, or the cancellation message if the user cancels the
     * retain-locks prompt, in which case the session stays open.
     */
    public static String closeAndCheckLocks(Session session, ErrorHandler handler, boolean prompt, boolean removeOnlyIfNoCP)
    {
        int lockCount = 0;
        // With removeOnlyIfNoCP set and a change package present, lockCount stays 0, so locks are
        // neither prompted for nor removed.
        if (removeOnlyIfNoCP == false || session.getChangePackage() == null)
        {
            lockCount = session.getLockCount();
        }
        
        if (lockCount > 0)
        {
            boolean bRemoveLocks = true;
            if (prompt)
            {
                String msg = Res.getString(Res.VCM_RETAIN_LOCKS_MSG);
                ErrorHandlerOption res = UserInput.yesNoCancel(handler, msg, ErrorHandler.QUESTION);
                if (ErrorHandlerOption.CANCEL.equals(res)) return Res.getString(Res.VCM_CLOSE_CANCELLED);
                // Yes means keep the locks; No removes them.
                bRemoveLocks = !ErrorHandlerOption.YES.equals(res);
            }

            if (bRemoveLocks)
            {
                removeLocks(VCMSessionData.getData(session).m_frame, session);
            }
        }

        session.close();
        return null;
    }
}
