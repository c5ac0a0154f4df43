/*
 * Tracks one file's checkout: the revision to fetch, the original revision, and a target that is
 * either a working file or an output stream. A PersistentStates object, shared by a request and
 * every copy made from it, holds the event state, thread ID, options and the cached needs-checkout
 * answer. sendCheckoutEvent() moves the event state from NONE to STARTED, ONGOING and FINISHED,
 * and forwards each event to the CheckoutManager carried by the event, whose return value decides
 * whether to continue. Helpers apply the lock from the options, choose the line ending, name the
 * default target and create temp files beside the target.
 */
package com.cylavan;

import com.cylavan.events.CheckoutEvent;




import com.borland.cylavan.impl.util.StreamUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents a file to checkout.
 */
public class CheckoutRequest extends FileRequest
{
    /**
     * Null when the request is built around a bare item. There, getOptions() throws
     * NullPointerException unless options were set first, because it copies this manager's
     * options.
     */
    private CheckoutManager m_checkoutManager;
    /**
     * Locked by lockFile(), and used to name the default target when there is no requested item.
     */
    private File m_originalRevision;
    /**
     * When this is non-null, content goes to this stream instead of a file; setWorkingFile clears
     * it.
     */
    private OutputStream m_checkoutToStream;
    /**
     * The latest event seen. Once it is a finished event, sendCheckoutEvent ignores every later
     * event.
     */
    private CheckoutEvent m_checkoutEvent = null;
    private CheckoutOptions m_checkoutOptions = null;

    /**
     * No event has been sent yet
     */
    final public static int EVENTSTATE_NONE = 0;

    /**
     * The start event has been sent
     */
    final public static int EVENTSTATE_STARTED = 1;

    /**
     * Progress events are being sent
     */
    final public static int EVENTSTATE_ONGOING = 2;

    /**
     * The finished event has been sent
     */
    final public static int EVENTSTATE_FINISHED = 3;

    /**
     * A copy made by the copy constructor shares this same instance, so event state, thread ID and
     * the needs-checkout cache are seen by every copy.
     */
    public class PersistentStates
    {
        /**
         * Holds one of the EVENTSTATE_ constants and starts at EVENTSTATE_NONE.
         */
        private int m_eventState;
        /**
         * Together with the next flag, caches the result of needsCheckout() until setOptions()
         * clears the evaluated flag.
         */
        private boolean m_bNeedsCheckout;
        private boolean m_bNeedsCheckoutEvaluated;
        private int m_nThreadID;
        private CheckoutOptions m_checkoutOptions;

        public PersistentStates()
        {
            m_eventState = EVENTSTATE_NONE;
            m_bNeedsCheckout = false;
            m_bNeedsCheckoutEvaluated = false;
            m_nThreadID = 0;
            m_checkoutOptions = null;
        }

        public int getEventState()
        {
            return m_eventState;
        }

        /**
         * The answer is cached until setOptions resets it. The checks run in order: with no
         * revision the answer is false; forced or stream checkouts are true; disembodied revisions
         * are true. Otherwise the server status decides: 2 or 5 give true, while any other status
         * or an IOException gives false.
         */
        public boolean needsCheckout()
        {
            // When the answer is already evaluated, this block is skipped and the cached value is
            // returned without contacting the server.
            if (!m_bNeedsCheckoutEvaluated)
            {
                // -> need to reevaluate
                if (CheckoutRequest.this.getCheckoutRevision() == null)
                {
                    return setNeedsCheckout(false);
                }
                else if (getOptions().getForceCheckout() || CheckoutRequest.this.useCheckoutToStream())
                {
                    return setNeedsCheckout(true);
                }
                else if (CheckoutRequest.this.getCheckoutRevision().isDisembodied())
                {
                    return setNeedsCheckout(true);
                }
                else
                {
                    try
                    {
                        // check against server revision
                        final int status;
                        // With a working file, the status is computed against that file; otherwise
                        // the revision's own status is used.
                        if (CheckoutRequest.this.useWorkingFile())
                        {
                            status = CheckoutRequest.this.getCheckoutRevision()
                                    .getStatus(CheckoutRequest.this.getWorkingFile()).getID();
                        }
                        else
                        {
                            status = CheckoutRequest.this.getCheckoutRevision().getStatus().getID();
                        }

                        switch (status)
                        {
                            case 0:
                            case 1:
                            case 3:
                            case 4:
                            case 6:
                                // Does not need checkout
                                return setNeedsCheckout(false);

                            case 2:
                            case 5:
                                // Needs checkout
                                return setNeedsCheckout(true);
                            default:
                                break;
                        }
                    }
                    catch (IOException e)
                    {
                        // ignore
                    }
                    // Reached after an IOException or an unlisted status ID. This false answer is
                    // cached like any other, so the server is not asked again until the options
                    // change.
                    return setNeedsCheckout(false);
                }
            }
            return m_bNeedsCheckout;
        }

        /**
         * Records the answer and marks it evaluated, returning it so needsCheckout() can store and
         * return in one step. Callers can also use it to override the computed answer.
         */
        public boolean setNeedsCheckout(boolean bNeedsCheckout)
        {
            m_bNeedsCheckout = bNeedsCheckout;
            m_bNeedsCheckoutEvaluated = true;
            return m_bNeedsCheckout;
        }

        public void setThreadID(int m_nThreadID)
        {
            this.m_nThreadID = m_nThreadID;
        }

        public int getThreadID()
        {
            return m_nThreadID;
        }

        public CheckoutOptions getOptions()
        {
            // Created from the manager's options on first access, and kept until setOptions
            // replaces it.
            if (m_checkoutOptions == null)
            {
                // m_checkoutManager belongs to the enclosing request, so this copy reflects that
                // manager's options at first access.
                m_checkoutOptions = new CheckoutOptions(m_checkoutManager.getOptions());
            }
            return m_checkoutOptions;
        }

        public void setOptions(CheckoutOptions checkoutOptions)
        {
            this.m_checkoutOptions = checkoutOptions;
            // New options can change the forced-checkout decision and the status check, so the
            // cached answer is discarded.
            m_bNeedsCheckoutEvaluated = false; // force re-evaluation
        }

        /**
         * True once getOptions() has run, because that call creates the options.
         */
        public boolean hasOptions()
        {
            return m_checkoutOptions != null;
        }
    }

    /**
     * Every constructor sets this, so it is never null. Copies share the instance.
     */
    private PersistentStates m_states;

    // The log lines of the file, for the history and log keywords of a cache agent checkout
    Keywords.LogLine[] m_history;

    // Package-private constructor around a bare item
    CheckoutRequest(Item dummyItem)
    {
        // No manager, target file or stream is set; the restore-on-error flag is false.
        super(dummyItem, null, false, false, false);
        // A bare request gets its own fresh state, starting at EVENTSTATE_NONE.
        m_states = new PersistentStates();
    }

    /**
     * @return The checkoutManager used by the request.
     */
    public CheckoutManager getCheckoutManager()
    {
        return m_checkoutManager;
    }

    /**
     * Constructor with the checkoutTo parameter.
     */
    public CheckoutRequest(CheckoutManager checkoutManager, File originalRevision, File checkoutRevision,
            java.io.File checkoutTo, boolean bProgressPhase2)
    {
        // A null stream makes this a file-targeted checkout, so restore-on-error follows the
        // manager's option.
        this(checkoutManager, originalRevision, checkoutRevision, checkoutTo, null, bProgressPhase2);
    }

    /**
     * Constructor with the checkoutToStream parameter.
     */
    public CheckoutRequest(CheckoutManager checkoutManager, File originalRevision, File checkoutRevision,
            OutputStream checkoutToStream, boolean bProgressPhase2)
    {
        // A null file with a non-null stream makes this a stream checkout, so restore-on-error is
        // off and needsCheckout() answers true.
        this(checkoutManager, originalRevision, checkoutRevision, null, checkoutToStream, bProgressPhase2);
    }

    /**
     * Constructor that creates a copy of the incoming request.
     */
    public CheckoutRequest(CheckoutRequest in)
    {
        // Base fields come from FileRequest's copy constructor.
        super(in);

        // The copy starts with the source's latest event. If that event is finished, the copy's
        // sendCheckoutEvent only reports cancellation.
        m_checkoutEvent = in.m_checkoutEvent;
        m_checkoutManager = in.m_checkoutManager;
        m_checkoutOptions = in.m_checkoutOptions;
        m_checkoutToStream = in.m_checkoutToStream;
        m_originalRevision = in.m_originalRevision;
        // The state object is shared with the source request, not duplicated.
        m_states = in.m_states;
    }

    private CheckoutRequest(CheckoutManager manager, File originalRevision, File checkoutRevision,
            java.io.File checkoutTo, OutputStream checkoutToStream, boolean bProgressPhase2)
    {
        // Restore-on-error applies only when the option is set and the request writes to a file,
        // never when it writes to a stream.
        super(checkoutRevision, checkoutTo,
                (manager.getOptions().getRestoreFileOnError() && checkoutToStream == null), false, true);

        m_checkoutManager = manager;
        m_originalRevision = originalRevision;
        m_checkoutToStream = checkoutToStream;
        // Fresh state for a new request; copies made from it later share this instance.
        m_states = new PersistentStates();

    }

    /**
     * Returns the default target file, named after the requested item or else the original revision.
     */
    public java.io.File getDefaultCheckoutToFile()
    {
        // Computed once. It uses the requested item when present, otherwise the original revision.
        if (m_defaultFile == null)
        {
            // m_item is the requested revision held by the base class. When it is absent, the
            // original revision supplies the name.
            if (m_item == null)
            {
                m_defaultFile = new java.io.File(m_originalRevision.getFullName());
            }
            else
            {
                m_defaultFile = new java.io.File(((File) m_item).getFullName());
            }
        }
        return m_defaultFile;
    }

    public void setWorkingFile(java.io.File workingFile)
    {
        // The base class stores the file first; dropping the stream afterwards makes
        // useCheckoutToStream() false.
        super.setWorkingFile(workingFile);
        if (useCheckoutToStream())
        {
            // A working file takes precedence over a stream
            m_checkoutToStream = null;
        }
    }

    /** @return optional : Maybe null */
    public OutputStream getCheckoutToStream()
    {
        return m_checkoutToStream;
    }

    public boolean useCheckoutToStream()
    {
        return m_checkoutToStream != null;
    }

    /**  returns the originalRevision parameter passed in the constructor */
    public File getOriginalRevision()
    {
        return m_originalRevision;
    }

    /**
     * @return the checkoutRevision parameter passed in the constructor.
     */
    public File getCheckoutRevision()
    {
        // The checkoutRevision given to the constructor, as stored by the base class.
        return getRequestedFile();
    }

    public void setThreadID(int nThreadID)
    {
        // Writes the shared state directly, so every copy sharing it sees the new ID.
        m_states.m_nThreadID = nThreadID;
    }

    /**
     * The line ending the checked-out text is written with: the options' EOL format, or the
     * platform's line end when none is set.
     */
    public String getEOLString()
    {
        // getOptions() may create options from the manager here if none exist yet.
        File.EOLFormat eolFormat = getOptions().getEOLFormat();
        return (eolFormat == null) ? com.cylavan.util.Platform.getEOL() : eolFormat.getEOL();
    }

    /**
     * Returns a unique index for the thread processing the request.
     */
    public int getThreadID()
    {
        return m_states.m_nThreadID;
    }

    /**
     * Determines, once per set of options, whether the file needs a checkout.
     * @return true if the file requires a checkout.
     */
    public boolean needsCheckout()
    {
        // The cache lives in the shared state, so copies reuse an answer computed by any one of
        // them.
        return m_states.needsCheckout();
    }

    protected boolean setNeedsCheckout(boolean bNeedsCheckout)
    {
        return m_states.setNeedsCheckout(bNeedsCheckout);
    }

    /**
     * Returns the eventState
     */
    public int getEventState()
    {
        return m_states.getEventState();
    }

    /**
     * Returns false to stop the checkout. Once a finished event is stored, every later event is
     * ignored and the return value only reflects cancellation.
     */
    public boolean sendCheckoutEvent(CheckoutEvent checkoutEvent)
    {
        // Stays true when the state is already FINISHED, so such events are accepted without
        // notifying anyone.
        boolean bContinue = true;

        // If we already have a Finished event, suppress all other events and return.
        if (m_checkoutEvent != null && m_checkoutEvent.isFinished())
        {
            // Cancellation is asked of the manager carried by the stored finished event.
            return !m_checkoutEvent.getCheckoutManager().isCanceled();
        }

        if (checkoutEvent.isFinished())
        {
            // Stored before branching, so even a suppressed cache-agent failure blocks later
            // events, although the event state is not moved to FINISHED in that case.
            m_checkoutEvent = checkoutEvent;
            if (checkoutEvent.isSuccessful())
            {
                m_states.m_eventState = EVENTSTATE_FINISHED;
                bContinue = m_checkoutEvent.getCheckoutManager().onNotifyProgress(m_checkoutEvent);
            }
            else if (checkoutEvent.isMPXCacheAgentThread())
            {
                // Suppress errors from the CacheAgent checkout thread
                bContinue = true;
            }
            else
            {
                // FAILED event
                m_states.m_eventState = EVENTSTATE_FINISHED;
                bContinue = m_checkoutEvent.getCheckoutManager().onCheckoutError(m_checkoutEvent);
            }
            return bContinue;
        }

        // For example, the first unfinished event moves NONE to STARTED and calls onCheckoutStart.
        // The second moves STARTED to ONGOING and calls onNotifyProgress.
        m_checkoutEvent = checkoutEvent;

        // Non-final events move NONE to STARTED and send a start event. STARTED or ONGOING move to
        // ONGOING and send progress. In FINISHED nothing is sent and the result is true.
        switch (m_states.m_eventState)
        {
            case EVENTSTATE_NONE:
                m_states.m_eventState = EVENTSTATE_STARTED;
                // Send start event
                bContinue = m_checkoutEvent.getCheckoutManager().onCheckoutStart(m_checkoutEvent);
                break;

            case EVENTSTATE_STARTED:
            case EVENTSTATE_ONGOING:
                m_states.m_eventState = EVENTSTATE_ONGOING;
                // send ongoing update
                bContinue = m_checkoutEvent.getCheckoutManager().onNotifyProgress(m_checkoutEvent);
                break;

            // Reached when another request sharing this state recorded the finish, since this
            // request's own finished event would have returned earlier.
            case EVENTSTATE_FINISHED:
                break;
            default:
                break;
        }

        return bContinue;
    }

    public boolean hasOptions()
    {
        return m_states.hasOptions();
    }

    /**
     * Options live in the shared state, so options set through one copy apply to all copies.
     */
    public CheckoutOptions getOptions()
    {
        return m_states.getOptions();
    }

    public void setOptions(CheckoutOptions options)
    {
        // Also clears the cached needs-checkout answer for every request sharing this state.
        m_states.setOptions(options);
    }

    /**
     * Applies the lock type from the options to the original revision.
     */
    public void lockFile()
    {
        final ViewMember.LockType lockType1 = getOptions().getLockType();
        // Lock type 3 makes no call to putLock; every other value is applied to the original
        // revision.
        if (lockType1.getID() != 3)
        {
            getOriginalRevision().putLock(lockType1, false);
        }
    }

    /**
     * Overwrites the target with the source bytes in 2048-byte chunks. If opening the output
     * fails, the input is still closed in the finally block.
     */
    private void copyFile(java.io.File source, java.io.File target) throws IOException
    {
        FileInputStream fin = null;
        FileOutputStream fout = null;

        try
        {
            fin = new FileInputStream(source);
            fout = new FileOutputStream(target);
            StreamUtils.bufferedTransfer(fin, fout, 2048);
        }
        finally
        {
            // Errors while closing the streams are swallowed.
            try
            {
                if (fin != null)
                    fin.close();
                if (fout != null)
                {
                    fout.close();
                }
            }
            catch (java.io.IOException e)
            {
            }
        }
    }

    /**
     * Creates a ~stmpxco*.tmp file in the target's own directory, creating that directory if
     * needed. Returns null if the directory still does not exist after 10 tries or the file cannot
     * be created.
     */
    java.io.File createTempFile(java.io.File file)
    {
        try
        {
            // create the temp file in the file's directory
            final String tmpdir = file.getParent();
            final java.io.File tmpDirFile = new java.io.File(tmpdir);
            // Up to ten attempts. exists() is checked on every pass, so a directory created
            // elsewhere between attempts ends the loop.
            for (int i = 0; i < 10; i++)
            {
                if (tmpDirFile.exists() || tmpDirFile.mkdirs())
                {
                    break;
                }
            }
            // When all ten attempts fail, the directory is still missing and null is returned
            // instead of a file.
            if( !tmpDirFile.exists())
            {
                return null;
            }
            // java.io.File.createTempFile creates an empty file whose unique name sits between the
            // prefix and the suffix, inside the target's directory.
            return java.io.File.createTempFile("~stmpxco", ".tmp", tmpDirFile);
        }
        catch (java.io.IOException e)
        {
            // A failure to create the file also gives null, so callers must check the result.
            return null;
        }
    }

}
