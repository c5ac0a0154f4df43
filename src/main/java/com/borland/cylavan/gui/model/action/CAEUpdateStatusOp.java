/*
 * Runs a CAE status update on selected files through one shared StatusUpdater. A single item goes
 * through performAction, and bulk runs go through performSingleItemAction. Before a bulk run,
 * actionStarted loads the default delimiters into that same updater and stops the run if loading
 * fails. When history searching is on, the updater's progress callbacks are forwarded to a
 * progress meter on the Swing event thread. Only items that are not new are enabled, and read-only
 * views are allowed.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.UserInput;
import com.caltalix.cae.InvalidFormatException;
import com.caltalix.cae.ProgressMonitor;
import com.caltalix.cae.StatusUpdater;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.ViewMember;

import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Updates the CAE-Update Status of the selected view members
 */
public class CAEUpdateStatusOp extends MultiItemsOperation
{
    /**
     * Key passed to control.warn, together with the file name and the exception message, when a
     * file's format is rejected.
     */
    private static final String INVALID_FORMAT = "INVALID_FORMAT";
    private static final String COMMA_STRING   = ", ";

    /**
     * Fixed at construction. When true, updateStatus gets true and a progress monitor; when false,
     * it gets false and null.
     */
    private   boolean m_searchHistory = true;
    /**
     * One updater is reused for every item, so delimiters loaded in actionStarted apply to all
     * later updates.
     */
    private   StatusUpdater m_updater = null;

    public CAEUpdateStatusOp(boolean searchHistory)
    {
        m_searchHistory = searchHistory;
        m_updater = new StatusUpdater();

    }

    /**
     * Performs the action contain within this item.
     */
    public boolean performAction(Item item, OperationControl control)
            throws Exception
    {
        // The cast requires the item to be a File; any other Item throws ClassCastException out of
        // this method.
        File f = (File) item;
        try
        {
            doCAEUpdateStatus(control, f);
        }
        catch(InvalidFormatException ife)
        {
            // A format problem becomes a warning and the method still returns true. An IOException
            // is not caught here and propagates through the throws clause.
            control.warn(INVALID_FORMAT,
                         f.getName(),
                         ife.getMessage());
        }
        return true;
    }

    /**
     * Returns "cylavan.cae.updatestatus"
     */
    public String getID()
    {
        return "cylavan.cae.updatestatus";
    }

    private void doCAEUpdateStatus(OperationControl control, final File file) throws IOException
    {
        if(m_searchHistory)
        {
            // pd is final so the anonymous monitor below can read it; cancellation is polled from
            // pd and not tracked separately.
            final OperationControl pd = DialogUtils.createProgressMeter(control);
            ProgressMonitor        pm = new ProgressMonitor()
            {
                public boolean isCanceled()
                {
                    return pd.isCanceled();
                }

                public void startHistory(final int length)
                {
                    // Changes to pd are posted with invokeLater instead of being made directly, so
                    // they run later, in order, on the Swing event thread.
                    SwingUtilities.invokeLater(new Runnable()
                                               {
                                                  public void run()
                                                  {
                                                      pd.start(
                                                         Res.getString(Res.CAEUPDATE_STATUS_CHECKING_FILE_HISTORY_TITLE),
                                                         length, null);
                                                  }
                                               });
                }

                public void next(final String dotNotation)
                {
                    SwingUtilities.invokeLater(new Runnable()
                                               {
                                                  public void run()
                                                  {
                                                      // Progress text is the file name, a comma and the
                                                      // notation; for a file "a.txt" at "1.2" it reads
                                                      // "a.txt, 1.2".
                                                      pd.next(file.getName() + COMMA_STRING + dotNotation);
                                                  }
                                               });
                }
            };
            m_updater.updateStatus(file, true, pm);
        }
        else
            m_updater.updateStatus(file, false, null);
    }

    /**
     * Returns true if the default CAE configuration file exists
     */
    public static boolean isAvailable()
    {
        // Throwable is caught, so any failure, even while constructing StatusUpdater, makes the
        // operation report as unavailable.
        try
        {
            StatusUpdater up = new StatusUpdater();
            return up.getDefaultConfigFile().exists();
        }
        catch(Throwable t)
        {
            return false;
        }
    }

    /**
     * Returns true
     */
    protected boolean useProgressDialog()
    {
        return true;
    }

    /**
     * Determines whether the item is non-new.
     */
    protected boolean isItemEnabled(ViewMember item)
    {
        return (item.isNew() == false);
    }

    /**
     * Prepare for a bulk CAE Update Status by loading the default delimiters.
     * Returns false if they could not be loaded.
     */
    protected boolean actionStarted(ItemContainer c, ErrorHandler h)
    {
        try
        {
            m_updater.loadDefaultDelims();
            return true;
        }
        catch(Exception e)
        {
            // The error is shown through the handler, and the false return then stops the bulk
            // action.
            UserInput.showError(h, e);
        }
        return false;
    }

    /**
     * Do nothing.
     */
    protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h)
    {
    }

    /**
     * Gives the item operation the opportunity to provide an operation name
     * to present to the progress monitor
     */
    protected String getOperationDisplayName()
    {
        return Res.getString(Res.CAEUPDATE_STATUS_OPERATION_NAME);
    }


    /**
     * Performs the CAE-Update Status on the item.
     * Returns 0 on success, 1 on failure, 2 if skipped.
	 */
    protected int performSingleItemAction(ViewMember item, boolean last, ItemContainer container,
                                           OperationControl progress, ErrorHandler h)
    {
        //if missing or new, then skip
        if(item == null || item.isNew())
            return 2;
        try
        {
            // Success is 0 only if the update returns without an IOException; an IOException is
            // reported with the last flag and counted as a failure (1).
            doCAEUpdateStatus(progress, (File) item);
            return 0;
        }
        catch(IOException ioe)
        {
            UserInput.continueError(h, ioe, last);
            return 1;
        }
    }

    protected String getSkippedMessage()
    {
        return Res.getString(Res.CAEUPDATE_STATUS_SKIPPED_MSG);
    }

    protected boolean isEnabledForROView()
    {
        return true;
    }

    protected String getItemDisplayName(ViewMember item)
    {
        return ((File) item).getName();
    }


}
