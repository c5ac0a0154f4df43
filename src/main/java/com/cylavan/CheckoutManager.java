/*
 * Queues files and folders for checkout from a view, then runs the checkout in three phases when
 * commit is called. Pre-processing chooses the revision each file should get and prepares working
 * files on a thread pool. The checking-out phase sends requests to a cache agent client when the
 * server enables one and passes the rest to per-request server checkouts. Post-processing sets
 * timestamps, permissions and status on a thread pool. A shared Progress object keeps per-thread
 * Statistics and current-phase counters, listeners receive start, progress and error events, and a
 * nested wrapper lets web-cache proxies queue files and receive the events as web-cache events.
 */
package com.cylavan;

import com.cylavan.events.CheckoutEvent;
import com.cylavan.events.CheckoutListener;
import com.cylavan.events.WebCacheCheckoutEvent;
import com.cylavan.events.WebCacheCheckoutListener;
import com.cylavan.exceptions.ConnectionException;
import com.cylavan.exceptions.ItemRevisionNotFoundException;
import com.cylavan.exceptions.MPXException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class CheckoutManager implements StreamUtils.Listener
{
    /**
     * Wraps a CheckoutManager for web-cache proxies. checkoutTo records each proxy with its
     * target, and commit hands the live File behind each proxy to the wrapped manager and then
     * runs the job. The map is replaced after every commit, so targets recorded before one commit
     * are not carried into the next.
     */
    public static final class WebCacheCheckoutManager
    {
        private ArtifactCacheManager.Context m_context;
        private CheckoutManager m_manager;
        /**
         * Maps each web-cache file proxy to its target, either a java.io.File or an OutputStream;
         * commit picks the wrapped manager's overload from the runtime type of the value.
         */
        private Hashtable m_files;
        /**
         * The single web-cache listener. addCheckoutListener replaces it rather than appending,
         * and commit installs the event adapter only when this is set.
         */
        private WebCacheCheckoutListener m_wcco_listener;
        /**
         * Adapter created by commit and registered on the wrapped manager so that its plain events
         * reach m_wcco_listener.
         */
        private MyCheckoutListenerImpl m_listener;

        /**
         * Turns plain checkout events into web-cache events. For each event it wraps the checkout
         * and original revisions as proxies in the owner's context, leaving either null when the
         * event has none, wraps the options the same way, and forwards the result to the owner's
         * web-cache listener.
         */
        private static final class MyCheckoutListenerImpl implements CheckoutListener
        {
            private WebCacheCheckoutManager m_wc_comgr = null;

            private MyCheckoutListenerImpl(WebCacheCheckoutManager wc_comgr)
            {
                        m_wc_comgr = wc_comgr;
            }

            public void startFile(CheckoutEvent evnt)
            {
                if (evnt == null)
                    return;

                WebCacheCheckoutEvent webcache_evnt = null;

                File.WebCacheFile webcache_ct_rev = null;
                File.WebCacheFile webcache_or_rev = null;

                CheckoutOptions.WebCacheCheckoutOptions webcache_options = null;

                // Proxies are built from the revisions carried by this event, not from the proxies
                // recorded through checkoutTo.
                webcache_ct_rev = evnt.getCheckoutRevision() == null ? null : (File.WebCacheFile) evnt.getCheckoutRevision().getProxy(m_wc_comgr.m_context);
                webcache_or_rev = evnt.getOriginalRevision() == null ? null : (File.WebCacheFile) evnt.getOriginalRevision().getProxy(m_wc_comgr.m_context);
                webcache_options = new CheckoutOptions.WebCacheCheckoutOptions(evnt.getOptions(), m_wc_comgr.m_context);

                // nwWCChkOutEvnt combines the plain event, the owning wrapper, and the wrapped
                // options and revisions into the web-cache event.
                webcache_evnt =
                        (new NetMonitor.CommandProcessorPasswordEventEx()).nwWCChkOutEvnt(evnt, m_wc_comgr, webcache_options, webcache_ct_rev, webcache_or_rev);

                // commit registers this adapter only when m_wcco_listener is set at that moment.
                m_wc_comgr.m_wcco_listener.startFile(webcache_evnt);
            }

            /**
             * Same conversion as startFile, forwarded to notifyProgress instead; null events are
             * ignored.
             */
            public void notifyProgress(CheckoutEvent evnt)
            {
                if (evnt == null)
                    return;

                WebCacheCheckoutEvent webcache_evnt = null;

                File.WebCacheFile webcache_ct_rev = null;
                File.WebCacheFile webcache_or_rev = null;

                CheckoutOptions.WebCacheCheckoutOptions webcache_options = null;

                webcache_ct_rev = evnt.getCheckoutRevision() == null ? null : (File.WebCacheFile) evnt.getCheckoutRevision().getProxy(m_wc_comgr.m_context);
                webcache_or_rev = evnt.getOriginalRevision() == null ? null : (File.WebCacheFile) evnt.getOriginalRevision().getProxy(m_wc_comgr.m_context);
                webcache_options = new CheckoutOptions.WebCacheCheckoutOptions(evnt.getOptions(), m_wc_comgr.m_context);

                webcache_evnt =
                        (new NetMonitor.CommandProcessorPasswordEventEx()).nwWCChkOutEvnt(evnt, m_wc_comgr, webcache_options, webcache_ct_rev, webcache_or_rev);

                m_wc_comgr.m_wcco_listener.notifyProgress(webcache_evnt);
            }
        }

        /**
         * The context given here is used for every proxy and options wrapper this object creates.
         */
        WebCacheCheckoutManager(ArtifactCacheManager.Context context, CheckoutManager manager)
        {
            m_context = context;
            m_manager = manager;
            m_files   = new Hashtable();
        }

        public void addCheckoutListener(WebCacheCheckoutListener webcache_listener)
        {
            m_wcco_listener = webcache_listener;
        }

        /**
         * Builds a new web-cache wrapper over the wrapped manager's current options on each call.
         */
        public CheckoutOptions.WebCacheCheckoutOptions getOptions()
        {
            return new CheckoutOptions.WebCacheCheckoutOptions(m_manager.getOptions(), m_context);
        }

        /**
         * Returns null when the wrapped manager has no view, otherwise the view's proxy in this
         * context.
         */
        public View.WebCacheView getView()
        {
            View view = m_manager.getView();
            if (view == null)
                return null;
            else
                return (View.WebCacheView) view.getProxy(m_context);
        }

        /**
         * Items not taken from history are made writable before being recorded. Recording the same
         * proxy again replaces its earlier target, whether that was a file or a stream.
         */
        public void checkoutTo(File.WebCacheFile item, java.io.File file)
        {
            if (!item.isFromHistory())
                item.makeWritable();

            m_files.put(item, file);
        }

        /**
         * Same rule as the file overload, with a stream as the target.
         */
        public void checkoutTo(File.WebCacheFile item, OutputStream stream)
        {
            if (!item.isFromHistory())
                item.makeWritable();

            m_files.put(item, stream);
        }

        /**
         * Delegates to the wrapped manager, whose queue is filled from m_files only during commit;
         * before commit it sees only files queued on it directly, and returns false when there are
         * none.
         */
        public boolean canCommit()
        {
            return m_manager.canCommit();
        }

        /**
         * Steps run in this order: move every recorded item to the wrapped manager's queue,
         * register the event adapter, run the checkout job, clear status information for file
         * targets, and reset both queues. Returns the proxies that were recorded.
         */
        public File.WebCacheFile[] commit()
        {
            File.WebCacheFile[] items = (File.WebCacheFile []) m_files.keySet().toArray(new File.WebCacheFile[0]);

            for(int i = 0; i < items.length; ++i)
            {
                try
                {
                    Object fileobj = m_files.get(items[i]);
                    // m_liveObject is the File behind the proxy. A java.io.File value goes to the
                    // file overload; any other value is cast to OutputStream.
                    if (fileobj instanceof java.io.File)
                        m_manager.checkoutTo((File) items[i].m_liveObject, (java.io.File) fileobj);
                    else
                        m_manager.checkoutTo((File) items[i].m_liveObject, (OutputStream) fileobj);
                }
                catch(IOException ex)
                {
                    // An IOException while queuing stops commit before the job runs; items already
                    // moved stay in the wrapped manager's queue.
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(ex);
                }
            }

            if (m_wcco_listener != null)
            {
                // Each commit made while a listener is set adds one more adapter to the wrapped
                // manager's listener list.
                m_listener = new MyCheckoutListenerImpl(this);
                m_manager.addCheckoutListener(m_listener);
            }

            // JobRunner.checkout runs the wrapped manager's work with the context's user and
            // artifact cache manager.
            JobRunner.checkout(m_context.getUserEx(), m_context.getArtifactCacheManager(), m_manager);

            Object[] files = m_files.values().toArray();
            // The platform's case-sensitivity setting is passed with each file target to
            // deleteStatusInformation.
            boolean fileNameChange = Platform.getCaseSensitiveFileNames();
            // Stream targets carry no status and are skipped; a failure for one file is ignored so
            // the remaining files are still cleared.
            for(int i = 0; i < files.length; ++i)
            {
                try
                {
                    if (files[i] instanceof java.io.File)
                        StatusMethod.getDefaultStatusManager().deleteStatusInformation((java.io.File) files[i], fileNameChange);
                }
                catch(IOException ex)
                {
                    // suppress
                }
            }

            // Both this wrapper's map and the wrapped manager's file queue are replaced, so the
            // next commit starts from nothing.
            m_files = new Hashtable();
            m_manager.m_filesToCheckout = new Hashtable();

            return items;
        }
    }

    /**
     * Tracks checkout progress for one manager: a Statistics per cache-agent thread, one for the
     * server thread, and counters for the current phase. Thread IDs below m_nCacheAgentThreadCount
     * select the per-thread array and the ID equal to that count selects the server statistics;
     * with a count of 3, IDs 0 to 2 are cache-agent threads and 3 is the server thread.
     */
    public static final class Progress
    {
        /**
         * Empty until initializeStatistics sizes it to the cache-agent thread count.
         */
        private Statistics [] m_statistics = new Statistics[0];
        /**
         * Statistics for the server thread; created by the constructor and kept across
         * initializeStatistics.
         */
        private Statistics m_serverStatistics = null;

        // # of threads used by cache agent

        private int m_nCacheAgentThreadCount = 0;

        /**
         * Milliseconds recorded by the last clone and reported by getSnapshotTime; init sets it
         * back to 0.
         */
        private long m_snapshotTime            = 0;

        /**
         * Phase start in milliseconds, reset whenever a different phase begins;
         * getCurrentPhaseEstimatedTimeRemaining measures elapsed time from it.
         */
        private long m_currentPhaseStartedAt = 0;
        /**
         * Processed, remaining and total units of the current phase. incrementProgress moves one
         * unit from remaining to processed, setCheckoutPhase sets or extends them, and resetWork
         * moves units back.
         */
        private long m_nCurrentPhaseUnitsOfWorkProcessed = 0;
        private long m_nCurrentPhaseUnitsOfWorkRemaining = 0;
        private long m_nCurrentPhaseUnitsOfWork  = 0;
        /**
         * Null until the first init; getCurrentPhase reports PRE_PROCESSING in that case.
         */
        private Phase m_checkoutPhase = null;
        private long m_nTotalFilesForCheckout    = 0;
        private Date m_clock = new Date();
        /**
         * Cleared whenever a different phase begins.
         */
        private java.io.File m_workingFile = null;
        private Throwable m_lastError = null;

        /**
         * Fixed set of four phases compared by ID. The name is looked up through Res with the
         * given key, so getName returns whatever Res maps that key to.
         */
        public static final class Phase
        {
            private int    m_nID = 0;
            private String m_sName = null;

            public static final Phase PRE_PROCESSING  = new Phase(0, "CHECKOUT_PHASE_PRE_PROCESSING");
            public static final Phase CHECKING_OUT    = new Phase(1, "CHECKOUT_PHASE_CHECKING_OUT");
            public static final Phase POST_PROCESSING = new Phase(2, "CHECKOUT_PHASE_POST_PROCESSING");
            public static final Phase CANCELED        = new Phase(3, "CHECKOUT_PHASE_CANCELED");

            private Phase(int id, String name)
            {
                m_nID = id;
                m_sName = Res.getString(name);

            }

            public String getName()
            {
                return m_sName;
            }

            public String toString()
            {
                StringBuffer p = new StringBuffer();
                p.append("\tCheckoutPhase:");
                p.append("\n\t\tName: " + getName());
                p.append("\n\t\tID:   " + getID());

                return p.toString();
            }

            /**
             * Equality depends only on the ID, matching hashCode, which returns the ID.
             */
            public boolean equals(Object o)
            {
                if (this == o)
                    return true;

                boolean result = false;
                if (o != null && (o instanceof Phase))
                    result = (getID() == ((Phase) o).getID());

                return result;
            }

            public int hashCode()
            {
                return getID();
            }

            int getID()
            {
                return m_nID;
            }
        }

        /**
         * Counters for one thread's checkout work. Files remaining start at the count given to
         * setCheckoutPhase and drop by one for each checked-out, failed or skipped file, and retry
         * moves a file between failed and skipped, so processed plus remaining stays at the total
         * while only these methods change the counters.
         */
        public static final class Statistics
        {
            /**
             * Set by every increment and by retry; once set, setCheckoutPhase adds to the totals
             * instead of resetting them.
             */
            private boolean m_bUsed = false;

            private long m_nTotalFilesForCheckout = 0;
            private long m_nTotalBytesCheckedOut = 0;

            private long m_nTotalFilesSkipped = 0;

            private long m_nTotalFilesFailed = 0;

            private long m_nTotalFilesRemaining = 0;
            private long m_nTotalFilesCheckedOut = 0;

            private long m_nCurrentFileBytesExpected = 0;
            private long m_nCurrentFileBytesCheckedOut = 0;

            private File m_currentFile = null;

            /**
             * m_startedAt is set when the CHECKING_OUT phase begins; m_clock is the end time used
             * by getTotalTimeSpent, refreshed on each call until stopClock freezes it.
             */
            private boolean m_clockStopped = false;
            private Date m_clock = null;
            private Date m_startedAt = null;

            /**
             * Last computed elapsed time; on aggregates built by add it is the accumulated sum
             * that getTotalTimeSpent returns.
             */
            private transient long m_nTotalTimeSpent = 0;

            Statistics()
            {
                m_clock = new Date();
            }

            /**
             * Only the first call records the end time; later calls leave the frozen time as it
             * is.
             */
            protected void stopClock()
            {
                if (m_clockStopped)
                    return;

                m_clock = new Date();
                m_clockStopped = true;
            }

            public File getCurrentFile()
            {
                return m_currentFile;
            }

            /**
             * Restarts per-file byte counting: expected bytes come from the file's working size,
             * or 0 for null, and bytes checked out return to 0.
             */
            protected void setCurrentFile(File currentFile)
            {
                m_currentFile = currentFile;

                if (m_currentFile != null)
                        m_nCurrentFileBytesExpected = m_currentFile.getWorkingFileSize();
                    else
                    m_nCurrentFileBytesExpected = 0;

                m_nCurrentFileBytesCheckedOut = 0;
            }

            public long getTotalBytesCheckedOut()
            {
                return m_nTotalBytesCheckedOut;
            }

            long getCurrentFileBytesExpected()
            {
                return m_nCurrentFileBytesExpected;
            }

            long getCurrentFileBytesCheckedOut()
            {
                return m_nCurrentFileBytesCheckedOut;
            }

            public long getTotalFilesCheckedOut()
            {
                return m_nTotalFilesCheckedOut;
            }

            public long getTotalFilesSkipped()
            {
                return m_nTotalFilesSkipped;
            }

            public long getTotalFilesFailed()
            {
                    return m_nTotalFilesFailed;
                    }

            public long getTotalFilesRemaining()
            {
                return m_nTotalFilesRemaining;
            }

            /**
             * Counts every outcome, e.g. 5 checked out, 1 failed and 2 skipped give 8.
             */
            public long getTotalFilesProcessed()
            {
                return m_nTotalFilesCheckedOut + m_nTotalFilesFailed + m_nTotalFilesSkipped;
            }

            /**
             * Without a start time, before CHECKING_OUT or on an aggregate built by add, the
             * stored total is returned. Otherwise the result is end minus start in milliseconds,
             * with the end taken as now unless the clock is stopped; a start at 1,000 and a
             * current time of 4,500 give 3,500.
             */
            public long getTotalTimeSpent()
            {
                if (m_startedAt == null)
                    return m_nTotalTimeSpent;

                if (!m_clockStopped)
                    m_clock = new Date();

                m_nTotalTimeSpent = m_clock.getTime() - m_startedAt.getTime();
                return m_nTotalTimeSpent;
            }

            /**
             * Makes the per-thread snapshot used by Progress.clone, taken under this object's lock
             * so the counters are read together.
             */
            Statistics duplicate()
            {
                Statistics tmp_p;

                // Only the counters and the clock references are copied. The copy's current file,
                // per-file bytes and used flag start fresh, and its clock keeps its stopped state.
                synchronized(this)
                {
                    tmp_p = new Statistics();

                    tmp_p.m_nTotalFilesCheckedOut = m_nTotalFilesCheckedOut;
                    tmp_p.m_nTotalBytesCheckedOut = m_nTotalBytesCheckedOut;
                    tmp_p.m_nTotalFilesFailed = m_nTotalFilesFailed;
                    tmp_p.m_nTotalFilesRemaining = m_nTotalFilesRemaining;
                    tmp_p.m_nTotalFilesSkipped = m_nTotalFilesSkipped;
                    tmp_p.m_nTotalFilesForCheckout = m_nTotalFilesForCheckout;

                    tmp_p.m_startedAt = m_startedAt;
                    tmp_p.m_clock = m_clock;
                    tmp_p.m_clockStopped = m_clockStopped;
                }

                return tmp_p;
            }

            /**
             * Entering CHECKING_OUT restarts the timer. Once any counter has been touched the new
             * files are added, so a total of 10 with 4 remaining plus 5 new files gives 15 and 9;
             * otherwise every counter is reset and total and remaining both become the new count.
             * The current file is cleared either way.
             */
            protected void setCheckoutPhase(Phase checkoutPhase, int nTotalWorkingFilesToCheckout)
            {
                if (checkoutPhase.equals(Phase.CHECKING_OUT))
                    m_startedAt = new Date();

                if (m_bUsed)
                {
                    m_nTotalFilesForCheckout += nTotalWorkingFilesToCheckout;
                    m_nTotalFilesRemaining += nTotalWorkingFilesToCheckout;
                }
                else
                {
                    m_nTotalFilesCheckedOut = 0;
                    m_nTotalFilesForCheckout = nTotalWorkingFilesToCheckout;
                    m_nTotalBytesCheckedOut = 0;
                    m_nTotalFilesFailed = 0;
                    m_nTotalFilesRemaining = nTotalWorkingFilesToCheckout;
                    m_nTotalFilesSkipped = 0;
                }

                setCurrentFile(null);
            }

            protected void incrementTotalFilesCheckedOut()
            {
                m_bUsed = true;
                m_nTotalFilesCheckedOut++;
                m_nTotalFilesRemaining--;
            }

            protected void incrementTotalFilesFailed()
            {
                m_bUsed = true;
                m_nTotalFilesFailed++;
                m_nTotalFilesRemaining--;
            }

            protected void incrementTotalFilesSkipped()
            {
                m_bUsed = true;
                m_nTotalFilesSkipped++;
                m_nTotalFilesRemaining--;
            }

            /**
             * Moves one file from failed to skipped when a cache-agent failure is passed on to the
             * server; remaining is unchanged because the file was already counted once.
             */
            protected void retry()
            {
                m_bUsed = true;
                m_nTotalFilesSkipped++;
                m_nTotalFilesFailed--;
            }

            /**
             * Adds to both the running total and the current file's count; the per-file count
             * restarts at the next setCurrentFile.
             */
            protected void incrementTotalBytesCheckedOut(long nBytesCheckedOut)
            {
                m_bUsed = true;
                m_nTotalBytesCheckedOut += nBytesCheckedOut;
                m_nCurrentFileBytesCheckedOut += nBytesCheckedOut;
            }

            /**
             * Adds another object's byte and file counts and its elapsed time into this one.
             * Clearing m_startedAt makes getTotalTimeSpent return the accumulated sum, so threads
             * that took 2,000 and 3,000 ms report 5,000 ms. The total-for-checkout counter is not
             * summed.
             */
            void add(Statistics progress)
            {
                m_nTotalBytesCheckedOut += progress.m_nTotalBytesCheckedOut;
                m_nTotalFilesSkipped += progress.m_nTotalFilesSkipped;
                m_nTotalFilesFailed += progress.m_nTotalFilesFailed;
                m_nTotalFilesRemaining += progress.m_nTotalFilesRemaining;
                m_nTotalFilesCheckedOut += progress.m_nTotalFilesCheckedOut;

                m_startedAt = null;
                m_nTotalTimeSpent += progress.getTotalTimeSpent();
            }

            public String toString()
            {
                StringBuffer p = new StringBuffer();
                p.append("\tCheckoutProgress.Statistic:");
                p.append("\n\t\tm_nTotalBytesCheckedOut: " + m_nTotalBytesCheckedOut);
                p.append("\n\t\tm_nTotalFilesSkipped: " + m_nTotalFilesSkipped);
                p.append("\n\t\tm_nTotalFilesFailed: " + m_nTotalFilesFailed);
                p.append("\n\t\tm_nTotalFilesRemaining: " + m_nTotalFilesRemaining);
                p.append("\n\t\tm_nTotalFilesCheckedOut: " + m_nTotalFilesCheckedOut);
                p.append("\n\t\tm_nTotalTimeSpent: " + getTotalTimeSpent());

                return p.toString();
            }
        }

        /**
         * Starts with no cache-agent threads, so every thread ID of 0 maps to the server
         * statistics until initializeStatistics is called.
         */
        Progress()
        {
            m_serverStatistics = new Statistics();
        }

        /**
         * True for IDs below the cache-agent thread count; with 2 threads, IDs 0 and 1 are
         * cache-agent threads and 2 is not.
         */
        protected boolean isMPXCacheAgentThread(int nThreadID)
        {
            return (nThreadID < m_nCacheAgentThreadCount);
        }

        /**
         * Replaces the per-thread array with fresh statistics, discarding earlier per-thread
         * counts; the server statistics keep theirs.
         */
        protected void initializeStatistics(int nCacheAgentThreadCount)
        {
            m_nCacheAgentThreadCount = nCacheAgentThreadCount;

            m_statistics = new Statistics[m_nCacheAgentThreadCount];

            for(int i = 0; i < m_nCacheAgentThreadCount; i++)
                m_statistics[i] = new Statistics();
        }

        /**
         * Prepares for a phase: records the file total, sets or extends the phase counters, clears
         * every thread's current file, and drops the last error and the snapshot time.
         */
        void init(int nTotalWorkingFilesToBeCheckedOut, Phase checkoutPhase)
        {
            m_nTotalFilesForCheckout = nTotalWorkingFilesToBeCheckedOut;

            setCheckoutPhase(checkoutPhase, nTotalWorkingFilesToBeCheckedOut);

            m_serverStatistics.setCurrentFile(null);

            if (m_statistics != null)
            {
                for(int i = 0; i < m_statistics.length; i++)
                m_statistics[i].setCurrentFile(null);
            }

            m_lastError = null;
            m_snapshotTime = 0;
        }

        public long getTotalFilesForCheckout()
        {
            return m_nTotalFilesForCheckout;
        }

        /**
         * Adds each thread's elapsed time and the server's, so times of threads that ran side by
         * side are summed rather than overlapped.
         */
        public long getTotalTimeSpent()
        {
            long nTotalTimeSpent = 0;

            for(int i = 0; i < m_nCacheAgentThreadCount; i++)
                nTotalTimeSpent += m_statistics[i].getTotalTimeSpent();

            return nTotalTimeSpent + m_serverStatistics.getTotalTimeSpent();
        }

        public long getCurrentPhaseUnitsOfWork()
        {
            return m_nCurrentPhaseUnitsOfWork;
        }

        public long getCurrentPhaseUnitsOfWorkRemaining()
        {
            return m_nCurrentPhaseUnitsOfWorkRemaining;
        }

        /**
         * Asserts that the ID is not above the server ID, then reads the expected size from the
         * cache-agent or server statistics.
         */
        protected long getCurrentPhaseBytesExpected(int nThreadID)
        {
            if (nThreadID > m_nCacheAgentThreadCount)
                Assert.internalError("Progress.getCurrentPhaseBytesExpected(), threadIndex > " + m_nCacheAgentThreadCount);

            if (isMPXCacheAgentThread(nThreadID))
                 return m_statistics[nThreadID].getCurrentFileBytesExpected();
            else
                 return m_serverStatistics.getCurrentFileBytesExpected();
        }

        protected File getCurrentPhaseFileBeingProcessed(int nThreadID)
        {
            if (nThreadID > m_nCacheAgentThreadCount)
                Assert.internalError("Progress.getCurrentPhaseFileBeingProcessed(), threadIndex > " + m_nCacheAgentThreadCount);

            if (isMPXCacheAgentThread(nThreadID))
            return m_statistics[nThreadID].m_currentFile;
            else
                return m_serverStatistics.m_currentFile;
        }

        /**
         * Same lookup as getCurrentPhaseBytesExpected, returning the bytes received so far for the
         * current file.
         */
        protected long getCurrentPhaseBytesSoFar(int nThreadID)
        {
            if (nThreadID > m_nCacheAgentThreadCount)
                Assert.internalError("Progress.getCurrentPhaseBytesSoFar(), threadIndex > " + m_nCacheAgentThreadCount);

            if (isMPXCacheAgentThread(nThreadID))
            return m_statistics[nThreadID].getCurrentFileBytesCheckedOut();
            else
                return m_serverStatistics.getCurrentFileBytesCheckedOut();
        }

        public Throwable getLastError()
        {
            return m_lastError;
        }

        void setLastError(Throwable error)
        {
            m_lastError = error;
        }

        /**
         * PRE_PROCESSING stands in until a phase has been set by init.
         */
        public Phase getCurrentPhase()
        {
            if (m_checkoutPhase == null)
                return Phase.PRE_PROCESSING;

            return m_checkoutPhase;
        }

        /**
         * Entering the same phase again adds to its units, so 10 units plus 4 gives 14 with
         * remaining also raised by 4, while the processed count and start time stay. A different
         * phase resets processed to 0, sets total and remaining to the new count, clears the
         * working file and restarts the phase timer.
         */
        private void setCheckoutPhase(Phase checkoutPhase, int nTotalFilesOrFolders)
        {
            if (m_checkoutPhase != null && m_checkoutPhase.equals(checkoutPhase))
            {
                m_nCurrentPhaseUnitsOfWork += nTotalFilesOrFolders;
                m_nCurrentPhaseUnitsOfWorkRemaining += nTotalFilesOrFolders;
            }
            else
            {
                m_checkoutPhase = checkoutPhase;
                m_nCurrentPhaseUnitsOfWorkProcessed = 0;
                m_nCurrentPhaseUnitsOfWork = nTotalFilesOrFolders;
                m_nCurrentPhaseUnitsOfWorkRemaining = nTotalFilesOrFolders;

                m_workingFile = null;
                m_currentPhaseStartedAt = new Date().getTime();
            }
        }

        /**
         * Moves units back out of processed and total into remaining: processed 10, total 10 and
         * remaining 0 with 3 units become 7, 7 and 3. Nothing changes when fewer units than
         * requested have been processed.
         */
        void resetWork(long nUnitsOfWork)
        {
            if (m_nCurrentPhaseUnitsOfWorkProcessed >= nUnitsOfWork)
            {
                m_nCurrentPhaseUnitsOfWorkProcessed -= nUnitsOfWork;

                m_nCurrentPhaseUnitsOfWork -= nUnitsOfWork;
                m_nCurrentPhaseUnitsOfWorkRemaining += nUnitsOfWork;
            }
        }

        public long getCurrentPhaseUnitsOfWorkProcessed()
        {
            return m_nCurrentPhaseUnitsOfWorkProcessed;
        }

        /**
         * Estimates remaining milliseconds as remaining units times elapsed time over processed
         * units; 80 remaining after 20 processed in 10,000 ms gives 40,000 ms. With nothing
         * processed the divisor is 1, giving remaining times elapsed.
         */
        public long getCurrentPhaseEstimatedTimeRemaining()
        {
            long t = new Date().getTime() - m_currentPhaseStartedAt;

            double eta = (double) (m_nCurrentPhaseUnitsOfWorkRemaining * t);

            eta = eta / (m_nCurrentPhaseUnitsOfWorkProcessed > 0 ? m_nCurrentPhaseUnitsOfWorkProcessed : 1);

            return (long) eta;
        }

        /**
         * Uses the first current file found scanning cache-agent threads and then the server
         * thread, and an empty name when none is busy.
         */
        public String getDescription()
        {
            File file = null;

            int nThreadCount = m_nCacheAgentThreadCount + 1;

            for(int i = 0; i < nThreadCount; i++)
            {
                file = getCurrentFile(i);
                if (file != null)
                    break;
            }

            if (file == null)
                return Res.formatKey("CHECKOUT_PROGRESS_DESCRIPTION_FMT",
                    new Object[]{"", getCurrentPhase().getName()});
            else
                return Res.formatKey("CHECKOUT_PROGRESS_DESCRIPTION_FMT",
                    new Object[]{file.getDisplayName(), getCurrentPhase().getName()});
        }

        public java.io.File getCurrentWorkingFile()
        {
            return m_workingFile;
        }

        void setCurrentWorkingFile(java.io.File file)
        {
            m_workingFile = file;
        }

        public File getCurrentFile(int nThreadID)
        {
            if (nThreadID > m_nCacheAgentThreadCount)
                Assert.internalError("Progress.getCurrentFile(), threadIndex > " + m_nCacheAgentThreadCount);

            if (isMPXCacheAgentThread(nThreadID))
            return m_statistics[nThreadID].getCurrentFile();
            else
                return m_serverStatistics.getCurrentFile();
        }

        public Statistics getStatisticsByThread(int nThreadID)
        {
            if (nThreadID > m_nCacheAgentThreadCount)
                Assert.internalError("Progress.getStatisticsByThread(), threadIndex > " + m_nCacheAgentThreadCount);

            if (isMPXCacheAgentThread(nThreadID))
            return m_statistics[nThreadID];
            else
                return m_serverStatistics;
        }

        /**
         * Builds a new aggregate on every call, so changes to it do not reach the per-thread
         * statistics; its time is the sum of the per-thread times.
         */
        public Statistics getStatisticsForCacheAgentCheckout()
        {
            Statistics progress = new Statistics();

            for(int i = 0; i < m_nCacheAgentThreadCount; i++)
                progress.add(m_statistics[i]);

            return progress;
        }

        public Statistics getStatisticsForCylaVanServerCheckout()
        {
            return m_serverStatistics;
        }

        /**
         * The cache-agent aggregate with the server statistics added to it.
         */
        public Statistics getSummaryStatistics()
        {
            Statistics progress = getStatisticsForCacheAgentCheckout();

            progress.add(m_serverStatistics);

            return progress;
        }

        /**
         * Returns every valid thread ID, 0 through the server ID, so the array has one more entry
         * than there are cache-agent threads.
         */
        public int [] getCheckoutThreadIndices()
        {
            int nThreadCount = m_nCacheAgentThreadCount + 1;
            int indices [] = new int[nThreadCount];

            for(int i = 0; i < nThreadCount; i++)
                indices[i] = i;

            return indices;
        }

        /**
         * Copies the phase counters, last error, totals and each thread's statistics through
         * duplicate, under this object's lock. The copy keeps the previous snapshot time, while
         * this object records the time of this copy, so getSnapshotTime on the live object reports
         * when it was last cloned.
         */
        public Object clone()
        {
            Progress tmp_p;

            synchronized(this)
            {
                tmp_p = new Progress();

                tmp_p.m_nCurrentPhaseUnitsOfWork = m_nCurrentPhaseUnitsOfWork;
                tmp_p.m_nCurrentPhaseUnitsOfWorkProcessed = m_nCurrentPhaseUnitsOfWorkProcessed;
                tmp_p.m_nCurrentPhaseUnitsOfWorkRemaining = m_nCurrentPhaseUnitsOfWorkRemaining;

                tmp_p.m_checkoutPhase = m_checkoutPhase;

                tmp_p.m_lastError = m_lastError;

                tmp_p.m_nTotalFilesForCheckout = m_nTotalFilesForCheckout;
                tmp_p.m_currentPhaseStartedAt = m_currentPhaseStartedAt;

                tmp_p.m_snapshotTime = m_snapshotTime;

                tmp_p.m_nCacheAgentThreadCount = m_nCacheAgentThreadCount;
                tmp_p.m_statistics = new Statistics[m_nCacheAgentThreadCount];

                for(int i = 0; i < m_nCacheAgentThreadCount; i++)
                    tmp_p.m_statistics[i] = m_statistics[i].duplicate();

                tmp_p.m_serverStatistics = m_serverStatistics.duplicate();

                tmp_p.m_clock = new Date();

                m_snapshotTime = tmp_p.m_clock.getTime();
            }

            return tmp_p;
        }

        /**
         * Reports the time of the last clone; after init it is built from 0.
         */
        public DateTime getSnapshotTime()
        {
            return DateTime.fromJavaMsec(m_snapshotTime);
        }

        /**
         * Works under this object's lock on the statistics of the request's thread. Failed and
         * skipped results leave the phase counters alone unless the phase is CANCELED; any other
         * status, including 0 from pre-processing and 8 from server checkout, advances them. File
         * counts change only for statuses 1, 2 and 4.
         */
        protected void incrementProgress(CheckoutRequest request, int nStatus)
        {
            synchronized(this)
            {
                Statistics progress = getStatisticsByThread(request.getThreadID());

                // Status 1 = checked out, 2 = failed, 4 = skipped
                if (getCurrentPhase() == Phase.CANCELED ||
                    (nStatus != 4 && nStatus != 2))
                {
                    m_nCurrentPhaseUnitsOfWorkProcessed++;
                    m_nCurrentPhaseUnitsOfWorkRemaining--;
                }

                switch(nStatus)
                {
                    case 1:
                        progress.incrementTotalFilesCheckedOut();
                    break;
                    case 2:
                        progress.incrementTotalFilesFailed();
                    break;
                    case 4:
                        progress.incrementTotalFilesSkipped();
                    break;
                }
            }
        }

        /**
         * Formats one statistics object for toString; reading its time refreshes its clock.
         */
        private String getStatisticString(String id, Statistics statistics)
        {
            StringBuffer p = new StringBuffer();
            p.append("\n\t\tStatistics " + id + ": ");
            p.append("\n\t\t\tTotalBytesCheckedOut: " + statistics.getTotalBytesCheckedOut());
            p.append("\n\t\t\tTotalTimeSpent: " + statistics.getTotalTimeSpent());
            p.append("\n\t\t\tTotalFilesProcessed: " + statistics.getTotalFilesProcessed());
            p.append("\n\t\t\tTotalFilesFailed: " + statistics.getTotalFilesFailed());
            p.append("\n\t\t\tTotalFilesCheckedOut: " + statistics.getTotalFilesCheckedOut());
            p.append("\n\t\t\tTotalFilesRemaining: " + statistics.getTotalFilesRemaining());
            p.append("\n\t\t\tTotalFilesSkipped: " + statistics.getTotalFilesSkipped());
            return p.toString();
        }

        /**
         * Each getter here computes fresh values, including new aggregates for the cache-agent and
         * summary lines.
         */
        public String toString()
        {
            StringBuffer p = new StringBuffer();
            p.append("\tCheckoutProgress:");
            p.append("\n\t\tCheckoutPhase:        " + getCurrentPhase().getName());
            p.append("\n\t\t\tUnitsofWork: " + getCurrentPhaseUnitsOfWork());
            p.append("\n\t\t\tEstimatedTimeRemaining: " + getCurrentPhaseEstimatedTimeRemaining());
            p.append("\n\t\t\tUnitsOfWorkProcessed:   " + getCurrentPhaseUnitsOfWorkProcessed());
            p.append("\n\t\t\tUnitsOfWorkRemaining:   " + getCurrentPhaseUnitsOfWorkRemaining());

            p.append("\n\t\tDescription: " + getDescription());
            p.append("\n\t\tSnapshotTime: " + getSnapshotTime());

            p.append(getStatisticString("CacheAgentCheckout", getStatisticsForCacheAgentCheckout()));

            p.append(getStatisticString("CylaVanServerCheckout", getStatisticsForCylaVanServerCheckout()));

            p.append("\n\t\tTotalFilesForCheckout: " + getTotalFilesForCheckout());

            p.append("\n\t\tTotalTimeSpent: " + getTotalTimeSpent());

            if (getTotalFilesForCheckout() > 0)
            {
                Statistics summary = getSummaryStatistics();
                // Speed is bytes times 1,000 over milliseconds, so 5,000,000 bytes in 2,500 ms
                // shows 2,000,000 bytes/sec.
                p.append("\n\t\tSpeed:                    " + (summary.getTotalBytesCheckedOut() * 1000.0 / (double) summary.getTotalTimeSpent()) + " bytes/sec.\n");
            }

            return p.toString();
        }

        /**
         * The server thread's ID equals the cache-agent thread count, one past the last
         * cache-agent index.
         */
        protected int getServerThreadID()
        {
            return m_nCacheAgentThreadCount;
        }
    }

    /**
     * Shared value stored for every folder in the set that populateWorkingFolderProperty builds.
     */
    private static Boolean isTrue = Variant.toBoolean(true);

    /**
     * File type taken from the view's server by initialize and used for every file property
     * lookup.
     */
    private File.Type m_fileType  = null;
    /**
     * Server request being processed; set in checkoutFromServer and read by bytesTransferred to
     * describe progress events.
     */
    private transient CheckoutRequest m_currentRequest = null;

    View m_view = null;
    /**
     * Maps each queued File to its own CheckoutOptions; queuing the same file again replaces its
     * entry.
     */
    private Hashtable m_filesToCheckout = new Hashtable();
    /**
     * Folders queued with depth -2, each mapped to itself; commit only creates their directories.
     */
    private Hashtable m_foldersToCheckout = new Hashtable();
    private Vector m_listeners = new Vector();
    /**
     * Cached label ID of the requested promotion state, -1 until getPromotionStateLabelID finds
     * one.
     */
    private int m_nPromotionStateLabelID = -1;
    /**
     * Set by setCanceled, checked between commit phases and by the event dispatchers, and cleared
     * when checkoutFiles starts.
     */
    private boolean m_bCanceled = false;
    private boolean m_bRunning = false;
    /**
     * Passed as the pool size to the pre- and post-processing thread pools; the constructor sets
     * it to 0.
     */
    int m_threads = 0;
    private Throwable m_lastError = null;


    private CheckoutOptions m_checkoutOptions = null;
    private Progress m_progress = null;
    /**
     * When set, checkoutFilesViaSDK sends a completion event through
     * bytesTransferred(Integer.MIN_VALUE) after each server checkout.
     */
    boolean m_fireContentCompleteEvent;

    protected CheckoutManager(View view)
    {
        this(view, new CheckoutOptions(view));
    }

    /**
     * Null options fall back to defaults built from the view. initialize dereferences the view, so
     * a null view fails here.
     */
    protected CheckoutManager(View view, CheckoutOptions options)
    {
        initialize(view);
        if(options == null)
            m_checkoutOptions = new CheckoutOptions(view);
        else
            m_checkoutOptions = options;
        m_threads = 0;
    }

    /**
     * The new manager shares this view and this options object; queued files, listeners and
     * progress are not carried over.
     */
    public Object clone()
    {
        return new CheckoutManager(getView(), getOptions());
    }

    private void initialize(View view)
    {
        m_view = view;
        m_fileType = m_view.getProject().getServer().getTypes().FILE;
    }

    /**
     * Finds the promotion state whose ID matches the options' promotion state and caches its
     * label's ID. When nothing matches, or the state has no label, the field stays -1 and the
     * search runs again on the next call.
     */
    protected int getPromotionStateLabelID()
    {
        if (m_nPromotionStateLabelID == -1)
        {
            int promotionState = getOptions().getCheckoutByPromotionState() != null ? getOptions().getCheckoutByPromotionState().getID() : -1;

            PromotionState[] promotionStates = m_view.getPromotionModel().getPromotionStates();

            for(int i = 0; i < promotionStates.length; ++i)
            {
                if (promotionStates[i].getID() == promotionState)
                {
                    Label label = promotionStates[i].getLabel();
                    m_nPromotionStateLabelID = label != null ? label.getID() : -1;
                    break;
                }
            }
        }

        return m_nPromotionStateLabelID;
    }

    /**
     * commit checks this between phases, and the listener dispatchers and bytesTransferred return
     * false once it is set.
     */
    public void setCanceled()
    {
        m_bCanceled = true;
    }

    public boolean isCanceled()
    {
        return m_bCanceled;
    }

    /**
     * Moves requests that still need checkout from the pre-processing list into a new list of the
     * chosen kind, where server lists tag each request with the server thread ID. Afterwards
     * empty() on the pre-processing list replaces its item and folder records.
     */
    private CheckoutRequestList getCheckoutRequestList(boolean useCacheAgent)
    {
        CheckoutRequestList checkoutRequests = getNewCheckoutRequestList(useCacheAgent, getOptions().getRestoreFileOnError(), getProgress().getServerThreadID());

        // Commit only those requests which need to be processed

        CheckoutRequest [] requests = m_checkoutRequestList.getRequestArray();
        // Only requests for which needsCheckout returns true are copied.
        for(int i = 0; i < requests.length; ++i)
        {
            if (needsCheckout(requests[i]))
                checkoutRequests.addRequest(requests[i]);
        }

        // Clear out all requests

        m_checkoutRequestList.empty();

        return checkoutRequests;
    }


    /**
     * Lets the cache agent client process the whole list, then collects the requests that still
     * need checkout and ended with status 0 or 2 as server requests. Requests with any other
     * status are left as the client set them.
     */
    private CheckoutRequest []  checkoutFilesViaMPXCacheAgent(CheckoutRequestList checkoutRequests, CacheAgentClient client) throws IOException
    {
        client.fetchRequestList(checkoutRequests, true);

        ///////////////////////////////////////////////////////////////////
        //
        // Identify any file requests which need to be processed
        // via the SDK because CacheAgent was unable to process them
        //
        ///////////////////////////////////////////////////////////////////

        CheckoutRequest requests[] = checkoutRequests.getRequestArray();

        Vector sdkRequests = new Vector();
        for(int i = 0; i != requests.length; ++i)
        {
            CheckoutRequest request = requests[i];

            if (!needsCheckout(request))
                continue;

            // Status 0 becomes a server request as it is; status 2 first moves its thread's count
            // from failed to skipped.
            switch (request.getStatus())
            {
                case 0:
                    sdkRequests.add(new CheckoutFromServer.ServerCheckoutRequest(request));
                    break;
                case 2:
                    // Failed via the cache agent: retry through the server
                    getProgress().getStatisticsByThread(request.getThreadID()).retry();

                    sdkRequests.add(new CheckoutFromServer.ServerCheckoutRequest(request));
            }
        }

        // Typed array for checkoutFilesViaSDK, which casts each element back to a server request.
        CheckoutFromServer.ServerCheckoutRequest [] sdkRequestArray =
        new CheckoutFromServer.ServerCheckoutRequest [sdkRequests.size()];

        for(int i = 0; i < sdkRequestArray.length; ++i)
            sdkRequestArray[i] = (CheckoutFromServer.ServerCheckoutRequest) sdkRequests.get(i);

        return sdkRequestArray;
    }

    /**
     * Checks out one request through the server and returns false only when the request list
     * rejects a status change, which stops checkoutFilesViaSDK's loop. Connection errors are
     * recorded and not rethrown; missing-revision and I/O errors are recorded and rethrown unless
     * the file's options mark it skipped.
     */
    private boolean checkoutFromServer(CheckoutFromServer.ServerCheckoutRequest request) throws IOException
    {
        // Always false on this path; passed to the file-target checkout.
        boolean exclusiveLock = false;

        // A one-request server list wraps the request and gives the wrapper the server thread ID,
        // so its progress goes to the server statistics.
        CheckoutRequestList checkoutRequests = getNewCheckoutRequestList(false, getOptions().getRestoreFileOnError(), getProgress().getServerThreadID());

        CheckoutFromServer.ServerCheckoutRequest request2 = (CheckoutFromServer.ServerCheckoutRequest)
        checkoutRequests.addRequest(request);

        // Restarts the server statistics' per-file byte counts for this revision.
        getProgress().getStatisticsForCylaVanServerCheckout().setCurrentFile(request2.getCheckoutRevision());

        request2.setContentFilter(getOptions().getContentFilter());
        try
        {
            CheckoutFromServer checkout = new CheckoutFromServer(request2, this);

            CheckoutOptions options = request2.getOptions();

            m_currentRequest = request2;

            // Skipped requests and those needing nothing are marked CANCELED and still return
            // true, so the caller moves on to the next request.
            if (options.isFileSkipped() || !needsCheckout(request2))
            {
                checkoutRequests.setRequestStatus(request2, FileRequest.REQUEST_STATUS_CANCELED,
                                                            FileRequest.FAILURE_NONE,
                                                            null);
                return true;
            }

            // A request left without a checkout revision by pre-processing, where no historical
            // match was found, is passed to thrwIRNFE with its original revision.
            if (request2.getCheckoutRevision() == null)
                (new ProtocolException.CommandExceptionEx()).thrwIRNFE(request2.getOriginalRevision());

            // Status 8 advances only the phase counters; no file count changes here.
            getProgress().incrementProgress(request, 8);

            if (!checkoutRequests.setRequestStatus(request2, FileRequest.REQUEST_STATUS_ONGOING, FileRequest.FAILURE_NONE, null))
                return false;

            m_currentRequest = request2;

            // Flags start from the lock type's ID; a requested lock break also sets bit 0x10, so
            // an ID of 1 becomes 0x11.
            int lockFlags = options.getLockType().getID();

            if (options.getBreakLock())
                lockFlags |= 0x10;

            // A stream target takes precedence; otherwise the request's working file is used, or
            // null when it has none.
            if (request2.useCheckoutToStream())
            {
                checkout.checkoutToStream(request2.getCheckoutToStream(), lockFlags);
            }
            else
            {
                if (request2.useWorkingFile())
                        checkout.checkoutTo(request2.getWorkingFile(),
                                            lockFlags,
                                            options.getTimeStampNow(),
                                            options.getUpdateStatus(),
                                            exclusiveLock,
                                            options.getMarkUnlockedFilesReadOnly());
                else
                    checkout.checkoutTo(null,
                                        lockFlags,
                                        options.getTimeStampNow(),
                                        options.getUpdateStatus(),
                                        exclusiveLock,
                                        options.getMarkUnlockedFilesReadOnly());
            }
        }
        catch(ConnectionException ex)
        {
            // Connection errors are recorded and the request marked failed, but the method still
            // returns true, so the next request is tried.
            getProgress().setLastError(ex);

            if (!checkoutRequests.setRequestStatus(request2, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_OTHER, ex))
                return false;
        }
        catch(ItemRevisionNotFoundException ex)
        {
            getProgress().setLastError(ex);

            if (!checkoutRequests.setRequestStatus(request2, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_OTHER, ex))
                return false;

            // Files whose options mark them skipped absorb the error; others propagate it to
            // checkoutFilesViaSDK.
            if (!request2.getOptions().isFileSkipped())
                throw ex;
        }
        catch(IOException ex)
        {
            getProgress().setLastError(ex);

            if (!checkoutRequests.setRequestStatus(request2, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, ex))
                return false;

            if (!request2.getOptions().isFileSkipped())
                throw ex;
        }

        return true;
    }

    /**
     * Runs server checkouts one at a time in array order; an empty array returns before the
     * statistics are touched.
     */
    private void checkoutFilesViaSDK(CheckoutRequest[] requests) throws IOException
    {
        int nFiles = requests.length;
        if (nFiles == 0)
            return;

        // Starting CHECKING_OUT restarts the server clock; the file count is added to earlier
        // counts if the server statistics were already used.
        getProgress().getStatisticsForCylaVanServerCheckout().setCheckoutPhase(Progress.Phase.CHECKING_OUT, nFiles);

        for(int i = 0; i != requests.length; ++i)
        {
            try
            {
                // A false result ends the loop, leaving later requests unprocessed.
                if (!checkoutFromServer((CheckoutFromServer.ServerCheckoutRequest) requests[i]))
                    break;

                // The sentinel value marks a content-complete event rather than a byte count.
                if (m_fireContentCompleteEvent)
                    bytesTransferred(Integer.MIN_VALUE);
            }
            catch(IOException ex)
            {
                // When the request names a file, the detail text gets the folder path and name
                // plus the HiveID and the MD5 in hex appended; the first nwSDKRE argument keeps
                // the plain message.
                File file = requests[i].getRequestedFile();

                String msg = ex.getMessage();

                if (file != null)
                {
                    msg = msg + " " + file.getParentFolderHierarchy() + Platform.getFilePathDelimiter() + file.getName();
                    msg += "(HiveID:" + file.getHiveID() + Platform.getFilePathDelimiter() + "MD5" + ":" + file.getMD5().toHexString() + ")";
                }

                // Any I/O error ends the whole loop, so later requests are not attempted.
                throw new ProtocolException.CommandExceptionEx().nwSDKRE(ex.getMessage(), msg);
            }
        }
    }

    //
    // Queue the given file for checkout to the given working file
    //
    public void checkoutTo(File file, java.io.File workingFile) throws IOException
    {
        // Both arguments must be non-null; each entry gets its own CheckoutOptions built from the
        // manager's options, with this working file set on it.
        Assert.argNotNull(file, "CheckoutManager::checkoutFrom");
        Assert.argNotNull(workingFile, "CheckoutManager::checkoutFrom");
        // Only a view with a positive ID insists that each file belongs to it; with any other ID,
        // files from any view are accepted.
        if (m_view.getID() > 0 && !file.getView().equals(m_view))
            throw new IllegalArgumentException(Res.getString("CHECKOUT_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED"));

        CheckoutOptions options = new CheckoutOptions(getOptions());
        options.setWorkingFile(workingFile);
        m_filesToCheckout.put(file, options);
    }

    /**
     * Queues the file with options built from the manager's, with no explicit target, replacing
     * any earlier entry.
     */
    public void checkout(File file)
    {
        Assert.argNotNull(file, "CheckoutManager::checkout");
        if (m_view.getID() > 0 && !file.getView().equals(m_view))
            throw new IllegalArgumentException(Res.getString("CHECKOUT_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED"));

        CheckoutOptions options = new CheckoutOptions(getOptions());
        m_filesToCheckout.put(file, options);
    }

    /**
     * Replaces the options of a file already queued but copies its earlier working file and stream
     * into the given options object, so a target set by checkoutTo survives; the caller's object
     * is changed.
     */
    public void checkout(File file, CheckoutOptions options)
    {
        Assert.argNotNull(file, "CheckoutManager::checkout");
        Assert.argNotNull(options, "CheckoutManager::checkout");
        if (m_view.getID() > 0 && !file.getView().equals(m_view))
            throw new IllegalArgumentException(Res.getString("CHECKOUT_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED"));

        CheckoutOptions oldOptions = (CheckoutOptions) m_filesToCheckout.get(file);

        m_filesToCheckout.put(file, options);
        if(oldOptions != null)
        {
            options.setWorkingFile(oldOptions.getWorkingFile());
            options.setWorkingStream(oldOptions.getWorkingStream());
        }
    }

    //
    // Queue the given file for checkout to the given stream
    //
    public void checkoutTo(File file, OutputStream stream)
    {
        Assert.argNotNull(file, "CheckoutManager::checkoutFrom");
        Assert.argNotNull(stream, "CheckoutManager::checkoutFrom");
        if (m_view.getID() > 0 && !file.getView().equals(m_view))
            throw new IllegalArgumentException(Res.getString("CHECKOUT_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED"));

        CheckoutOptions options = new CheckoutOptions(getOptions());
        // Queues the file with options built from the manager's and the stream as its target,
        // replacing any earlier entry for that file.
        options.setWorkingStream(stream);
        m_filesToCheckout.put(file, options);
    }

    /**
     * Returns false when no files or folders are queued. Otherwise it loads the checkout
     * properties for all queued files in one call and refuses when any file not forced has a smart
     * status ID in the listed set; a file whose status lookup throws does not count against the
     * commit. With only folders queued the loop is empty and the result is true.
     */
    public boolean canCommit()
    {
        if (size() == 0)
            return false;

        // Since checkout may not have been called on the members by the user prior
        // to the commit() call, we need to populate the checkout-time file properties
        // manually

        Object [] filesToCheckout =  m_filesToCheckout.keySet().toArray();

        ViewMemberCollection coll = new ViewMemberCollection();
        coll.addAll(filesToCheckout, false);

        coll.getCache().populate(new PropertyCollection(getFilePropertiesForCheckout()));

        boolean canCommit = true;

        for(int i = 0; i < filesToCheckout.length; ++i)
        {
            CheckoutOptions options = (CheckoutOptions) m_filesToCheckout.get(filesToCheckout[i]);

            // Forced files are never blocked by their status.
            if (options == null || options.getForceCheckout())
                continue;

            try
            {
                switch(((File) filesToCheckout[i]).getSmartStatusEx().getID())
                {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                    case 6:
                        canCommit = false;
                    break;
                }
            }
            catch(IOException ex)
            {
                // suppress
            }
        }

        return canCommit;
    }

    /**
     * Counts files and folders together, so a queue with only folders still has a non-zero size.
     */
    public long size()
    {
        return (m_filesToCheckout.size() + m_foldersToCheckout.size());
    }

    /**
     * Runs pre-processing, checking out and post-processing in that order, creates directories for
     * queued folders, and empties both queues before throwing any lock failure, so a failed lock
     * request still leaves files written and the queues cleared. Returns the revisions chosen
     * during pre-processing, leaving out files with no match.
     */
    public File [] commit()
    {
        m_view.populate();

        Object [] files =  m_filesToCheckout.keySet().toArray();

        File[] checkedOutFiles = doPreProcessingPhase(files);

        // Lock failures come back as a value, while I/O errors during checkout are thrown from
        // here and skip the rest of commit, including clearing the queues.
        SDKRuntimeException ex = doCheckingOutPhase(files);

        doPostProcessingPhase();

        Object[] folders = m_foldersToCheckout.keySet().toArray();
        for(int i = 0; i < folders.length; ++i)
        {
            Folder folder = (Folder) folders[i];
            // Folders queued alone are only created on disk, together with any missing parents.
            java.io.File file = new java.io.File(folder.getPath());
            file.mkdirs();
        }

        m_filesToCheckout = new Hashtable();
        m_foldersToCheckout = new Hashtable();

        if (ex != null)
            throw ex;

        return checkedOutFiles;
    }

    /**
     * A folder removes every file found under it at any depth, and the folder itself, from the
     * file queue; folders queued with depth -2 stay in the folder queue.
     */
    public void ignore(Item item)
    {
        if (item instanceof Folder)
        {
            Vector filesToIgnore = build((Folder) item, new Vector());

            for(int i = 0; i < filesToIgnore.size(); ++i)
                m_filesToCheckout.remove(filesToIgnore.get(i));
        }
        else
            m_filesToCheckout.remove(item);
    }

    //
    // Peforms a depth first search to build a list of all items in a folder,
    // including the folder itself
    //
    private Vector build(Folder parent, Vector files)
    {
        // Walks every Item type the server defines, recursing into folders and collecting every
        // other item, depth first.
        TypeCollection typeCollection = parent.getServer().getTypes();

        for(int i = 0; i < typeCollection.size(); ++i)
        {
            Type type = (Type) typeCollection.get(i);
            if (type instanceof Item.Type)
            {
                ViewMemberCollection coll = parent.getItems((Item.Type) type);
                for(int j = 0; j < coll.size(); ++j)
                {
                    Item item = (Item) coll.get(j);
                    if (item instanceof Folder)
                        // Recurse
                        build((Folder) item, files);
                    else
                        files.add(coll.get(j));
                }
            }
        }
        // The parent is added last, after everything beneath it.
        files.add(parent);

        return files;
    }

    /**
     * Does nothing when cancelled. Uses the cache agent client only when the server enables
     * cache-agent file content and the client reports content; a client error falls back to
     * server-only checkout. After the files are written it requests locks on original revisions
     * still in the view and returns any lock failure instead of throwing it.
     */
    private SDKRuntimeException doCheckingOutPhase(Object[] files)
    {
        if (m_bCanceled)
            return null;

        CacheAgentClient client = null;

        try
        {
            boolean enableUseOfCacheAgentForFileContent =
                getView().getProject().getServer().getServerInfo().getEnableCacheAgentForFileContent();

            if (enableUseOfCacheAgentForFileContent)
                client = m_view.getServer().getLiveCacheClient(false, null, null);

            if (client != null && !client.hasFileContent())
                client = null;
        }
        catch(MPXException ex)
        {
            // ignore
        }

        // The CHECKING_OUT phase is sized to every queued file, including ones later found to need
        // no checkout.
        getProgress().init(files.length, Progress.Phase.CHECKING_OUT);

        boolean useCacheAgent = (client != null);

        try
        {
            CheckoutRequestList checkoutRequests = getCheckoutRequestList(useCacheAgent);

            // Keyword history is fetched in one batch only when a cache agent is used, the project
            // expands keywords and the server supports those features; each request whose revision
            // uses keywords gets its history stored in m_history.
            if (checkoutRequests != null && client != null && getView().getProject().getExpandKeywords() &&
                getView().getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            {
                CheckoutRequest[] requests = checkoutRequests.getRequestArray();
                ViewMemberCollection items = new ViewMemberCollection();

                for(int i = 0; i != requests.length; ++i)
                {
                    File item = requests[i].getCheckoutRevision();
                    if (item == null || !item.getUsesKeywords())
                        continue;
                    items.add(item);
                }

                if (items.size() > 0)
                {
                    ViewMemberCollection.LogLineContainer logLineContainer = items.getLogLines();
                    if (logLineContainer != null)
                    {
                        for(int i = 0; i != requests.length; ++i)
                        {
                            File item = requests[i].getCheckoutRevision();
                            if (item == null || !item.getUsesKeywords())
                                continue;
                            requests[i].m_history = logLineContainer.getHistory(item);
                        }
                    }
                }
            }

            checkoutFiles(checkoutRequests, client);
        }
        catch(IOException ex)
        {
            // I/O errors become a runtime exception through nwSDKRE; missing-revision errors pass
            // through unchanged.
            throw new ProtocolException.CommandExceptionEx().nwSDKRE(ex);
        }
        catch(ItemRevisionNotFoundException ex)
        {
            throw ex;
        }

        // Lock candidates are the original revisions of the pre-processing requests; a read-only
        // view collects none.
        CheckoutRequest[] requests = m_checkoutRequestList.getRequestArray();
        ViewMemberCollection members = new ViewMemberCollection();

        if (!m_view.isReadOnly())
        {
            for(int i =0; i < requests.length; ++i)
                members.add(requests[i].getOriginalRevision(), false);
        }

        SDKRuntimeException ex = null;

        try
        {
            File.Type fileType = (File.Type) m_view.getServer().getTypes().find("File");

            ViewMember [] tmp = (ViewMember[]) members.toArray(new ViewMember[0]);

            ViewMemberCollection deduped = new ViewMemberCollection();
            View view = m_view;
        
            // A non-tip configuration is checked against the project's view with the same ID,
            // falling back to this view when none is found.
            if (!m_view.getConfiguration().isTip())
                view = m_view.getProject().findView(m_view.getID());

            if (view == null)
                view = m_view;

            view.findItem(fileType, -1);

            // Only revisions that view finds by ID are kept, so items no longer in it are not
            // locked.
            for(int i = 0; i < tmp.length; ++i)
            {
                if (view.findItem(fileType, tmp[i].getID()) != null)
                    deduped.add(tmp[i]);
            }

            // Uses the manager's lock type and break-lock setting; a failure is kept for commit to
            // throw after cleanup.
            deduped.acquireLocks(m_checkoutOptions.getLockType(),
                                 m_checkoutOptions.getBreakLock(),
                                 false);
        }
        catch(SDKRuntimeException ex2)
        {
            ex = ex2;
        }

        return ex;
    }

    /**
     * A null array does nothing and null entries are skipped; a file from another view throws
     * partway through, leaving the files before it queued.
     */
    public void checkout(File[] files)
    {
        if (files == null)
            return;

        for(int i = 0; i < files.length; ++i)
        {
            if (files[i] == null)
                continue;

            if (m_view.getID() > 0 && !files[i].getView().equals(m_view))
                throw new IllegalArgumentException(Res.getString("CHECKOUT_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED"));

            CheckoutOptions options = new CheckoutOptions(getOptions());
            m_filesToCheckout.put(files[i], options);
        }
    }

    /**
     * Depth 0 queues only the folder's own files.
     */
    public void checkout(Folder parent)
    {
        checkout(parent, 0);
    }

    /**
     * Queues the folder's files to the given depth: 0 takes only its own files, a positive depth
     * takes that many levels of subfolders, and any negative depth other than -2 takes every level
     * because it is never decreased. With depth 1 the folder's files and those directly in each
     * subfolder are queued.
     */
    public void checkout(Folder parent, int depth)
    {
        if (parent == null)
            return;

        if (m_view.getID() > 0 && !parent.getView().equals(m_view))
            throw new IllegalArgumentException(Res.getString("CHECKOUT_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED"));

        m_view.getViewMembers(m_view.getServer().getTypes().FOLDER);
        m_view.getViewMembers(m_view.getServer().getTypes().FILE);

        // A depth of -2 checks out only the folder itself
        if (depth == -2)
        {
            m_foldersToCheckout.put(parent, parent);
        }
        else
        {
            Vector filesVector = new Vector();
            build(filesVector, parent, depth);
            checkout((File[]) filesVector.toArray(new File[0]));
        }
    }

    /**
     * Null folders end the branch; each folder adds its files before its subfolders are visited.
     */
    private void build(Vector files, Folder parent, int depth)
    {
        if (parent == null)
            return;

        ViewMemberCollection coll = parent.getItems(parent.getServer().getTypes().FILE);

        for(int i = 0; i < coll.size(); ++i)
            files.add(coll.get(i));

        // Depth 0 stops after this folder's own files.
        if (depth == 0)
            return;

        // Negative depths are passed down unchanged, so the walk never stops on depth.
        if (depth > 0)
            --depth;

        Folder[] subfolders = parent.getSubFolders();
        for(int i = 0; i < subfolders.length; ++i)
            build(files, subfolders[i], depth);
    }

    /**
     * Prepares one request on a pool thread: counts it in the pre-processing phase, marks it NEW,
     * cancels it when it needs no checkout, disables keyword expansion for binary or Unicode
     * originals, and for file targets creates the parent directory and makes an existing read-only
     * file writable. Returns false when the NEW status is rejected; PreProcessor ignores the
     * result.
     */
    private boolean doPreProcessingPhaseCore(CheckoutRequest request)
    {
        getProgress().incrementProgress(request, 0);

        if (!m_checkoutRequestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_NEW, FileRequest.FAILURE_NONE, null))
            return false;

        if (!needsCheckout(request))
        {
            m_checkoutRequestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_CANCELED, FileRequest.FAILURE_NONE, null);
            return true;
        }

        // No keyword expansion for binary or unicode content
        if (request.getOriginalRevision().isBinary() || request.getOriginalRevision().isUnicode())
            request.getOptions().setKeywordExpansionEnabled(false);

        // Stream targets have no working file to prepare.
        if (!request.useCheckoutToStream())
        {
            java.io.File workingFile = request.getResolvedFile();
            java.io.File parentDir = new java.io.File(workingFile.getParent());
            if (!parentDir.exists())
                parentDir.mkdirs();

            try
            {
                if (workingFile.exists() && !Platform.getFileWritable(workingFile))
                    Platform.setFileWritable(workingFile, true);
            }
            catch(IOException ex)
            {
                // A failure to make the file writable marks the request failed with an I/O reason;
                // the remaining steps still run.
                m_checkoutRequestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, ex);
            }
        }

        // When the item has an exclusive locker, any ID other than -1, getMyUserName is called
        // with that ID and its result is not kept here.
        if (request.m_item != null)
        {
            Integer lockerID = (Integer) request.m_item.getDefaultValue(request.m_item.getType().getProperties().find("ExclusiveLocker"));
            if (lockerID != null && lockerID.intValue() != -1)
                request.m_item.getMyUserName(lockerID);
        }

        return true;
    }

    /**
     * Builds one request per queued file and runs doPreProcessingPhaseCore for each on a pool
     * sized by m_threads. The revision to check out comes from history chosen by the options'
     * checkout type and then resolveHistoricalRevision. Returns the non-null chosen revisions in
     * queue order.
     */
    private File[] doPreProcessingPhase(Object[] files)
    {
        ViewMemberCollection coll = new ViewMemberCollection();
        coll.addAll(files, false);

        // Only the ID property is loaded at this point, which is enough to match history entries
        // to files by ID.
        coll.getCache().populate(new PropertyCollection(
        getView().getProject().getServer().getTypes().FILE.getProperties().find("ID")));

        // history starts as the same collection, so a tips checkout matches each file to itself.
        ViewMemberCollection history = coll;

        // A new request list replaces any earlier one; all later phases read from it.
        m_checkoutRequestList = new SimpleCheckoutRequestList(this, true);

        int nFiles = files.length;

        getProgress().init(nFiles, Progress.Phase.PRE_PROCESSING);

        // Get the contents of the view at the given point in history

        CheckoutOptions options = getOptions();

        // A tips checkout uses the files as they are. Checkouts by date, label and promotion state
        // read history. Any other value looks up each file's revision at the requested view
        // version.
        if (options.getCheckoutType() != CheckoutOptions.CHECKOUT_TIPS)
        {
            if (options.getCheckoutType() == CheckoutOptions.CHECKOUT_BY_DATE)
            {
                history = coll.getFromHistory(getOptions().getCheckoutByDate());
            }
            else if (options.getCheckoutType() == CheckoutOptions.CHECKOUT_BY_LABEL)
            {
                history = coll.getFromHistory(getOptions().getCheckoutByLabel());
            }
            else if (options.getCheckoutType() == CheckoutOptions.CHECKOUT_BY_PROMOTION_STATE)
            {
                history = coll.getFromHistory(getOptions().getCheckoutByPromotionState());
            }
            else
            {
                // Each file's history is scanned for the entry with the requested view version,
                // and the result is added to history, which on this path is still coll itself.
                ViewMemberCollection.HistoryContainer historyContainer = coll.getHistory();

                for(int i = 0; i < files.length; i++)
                {
                    ViewMember line = getFromHistory(historyContainer.getHistory((ViewMember) files[i]), options.getCheckoutByViewVersion());
                    history.add((File)line, false);
                }
            }
        }

        Vector historicalFileContents = new Vector();

        for(int i =0; i < nFiles; ++i)
        {
            File file = (File) files[i];
            // Matched by ID; a file missing from history gets a null checkout revision.
            File historicalFile = (File) history.find(file.getID());
            File fileToCheckout = resolveHistoricalRevision(file, historicalFile);

            // Every queued file gets a request, even with a null checkout revision, carrying its
            // own queued options.
            m_checkoutRequestList.addRequest(file,
                fileToCheckout,
                (CheckoutOptions) m_filesToCheckout.get(file));

            if (fileToCheckout != null)
                historicalFileContents.add(fileToCheckout);
        }

        populateFileAndFolderProperties();

        CheckoutRequest [] requests = m_checkoutRequestList.getRequestArray();
        PreProcessor[] tasks = new PreProcessor[requests.length];

        for(int i = 0; i < tasks.length; ++i)
            tasks[i] = new PreProcessor(this, requests[i]);

        // All tasks are handed to one pool built with m_threads, 0 unless changed after
        // construction.
        Server.ThreadPool threadPool = new Server.ThreadPool(m_threads);
        threadPool.run(tasks);

        return (File[]) historicalFileContents.toArray(new File[historicalFileContents.size()]);
    }

    /**
     * Binds a manager and one request so each request's pre-processing runs as its own pool task.
     */
    private static final class PreProcessor implements Runnable
    {
        CheckoutManager m_mgr;
        CheckoutRequest m_rqst;

        private PreProcessor(CheckoutManager mgr, CheckoutRequest rqst)
        {
            m_mgr = mgr;
            m_rqst = rqst;
        }

        public void run()
        {
            m_mgr.doPreProcessingPhaseCore(m_rqst);
        }
    }

    /**
     * Returns the first entry whose view version equals vv, or null when none does.
     */
    private ViewMember getFromHistory(ViewMemberCollection collection, int vv)
    {
        ViewMember m = null;

        Object []obj = collection.toArray();
        for(int i = 0; i < obj.length; ++i)
        {
            ViewMember tmp_m = (ViewMember) obj[i];
            if (tmp_m.getViewVersion() == vv)
            {
                m = tmp_m;
                break;
            }
        }
        return m;
    }

    //
    // Returns the correct view member revision to checkout based on what is in the view
    // and what the user has requested
    private File resolveHistoricalRevision(File file, File historicalFile)
    {
        // Without a historical match there is no revision to check out.
        if (historicalFile == null)
            return null;

        // Cached values of both files are backed up here and restored by restoreCachedValues
        // during post-processing.
        file.backupCachedValues();
        historicalFile.backupCachedValues();

        int viewFile_Revision = file.getObjectID();
        int viewFile_VV = file.getRevisionNumber();
        int history_Revision = historicalFile.getObjectID();
        int history_VV = historicalFile.getRevisionNumber();

        // Object IDs are compared first and revision numbers only on a tie; the historical file
        // wins only when it is older. View file 12 rev 5 against history 12 rev 3 picks the
        // historical file, while history 12 rev 7 picks the view file.
        boolean historyFileOlderInView = viewFile_Revision > history_Revision;
        if (viewFile_Revision == history_Revision)
            historyFileOlderInView = viewFile_VV > history_VV;

        File file2Checkout = historyFileOlderInView ? historicalFile : file;

        return file2Checkout;
    }

    /**
     * Forces restoration on the original revision and on the checkout revision when there is one.
     */
    private void restoreCachedValues(CheckoutRequest request, boolean bForce)
    {
        request.getOriginalRevision().restoreCachedValues(bForce);

        if (request.getCheckoutRevision() != null)
            request.getCheckoutRevision().restoreCachedValues(bForce);
    }

    /**
     * Finishes one request on a pool thread. A successful checkout to an existing file gets the
     * revision's content time as its modified time unless the options ask for the current time,
     * and records status unless it went to an alternate path. Permissions and the executable flag
     * are then applied to any resolved file, and an ongoing request is marked complete before
     * cached values are restored.
     */
    private void doPostProcessingPhaseCore(CheckoutRequest checkoutRequest)
    {
        CheckoutOptions options = checkoutRequest.getOptions();
        File originalRevision = checkoutRequest.getOriginalRevision();

        checkoutRequest.finalizeFileRestoration();

        if (needsCheckout(checkoutRequest) && checkoutRequest.getFailReason() == FileRequest.FAILURE_NONE)
        {
            java.io.File workingFile = checkoutRequest.getResolvedFile();

            if (workingFile != null && workingFile.exists() && !options.getTimeStampNow())
            {
                File.Type.ContentModifiedTimeProperty property =
                checkoutRequest.getCheckoutRevision().getProperties().CONTENT_MODIFIFIED_TIME;


                try
                {
                    try
                    {
                        // The revision's time is converted with toOATime; any failure leaves the
                        // file's time as it was.
                        Platform.setFileLastModified(workingFile, ((DateTime) checkoutRequest.getCheckoutRevision().getDefaultValue(property)).toOATime());
                    }
                    catch(IOException ex)
                    {
                        // suppress
                    }
                }
                catch(Exception ex)
                {

                }

                // Status records the file's size and modified time after the timestamp step, with
                // the revision's MD5.
                if (options.getUpdateStatus() && !checkoutRequest.isAlternatePath())
                {
                    getView().updateStatus(checkoutRequest.getCheckoutRevision(),
                                           workingFile.length(),
                                           new DateTime(workingFile.lastModified()),
                                           checkoutRequest.getCheckoutRevision().getMD5());

                }
            }

        }

        // Apply the nessesary file permissions.
        java.io.File workingFile = checkoutRequest.getResolvedFile();
        // Runs for failed and skipped requests too, whenever a file path resolves.
        if (workingFile != null)
        {
            try
            {
                try
                {
                    // Read-only marking makes exclusively locked files writable and unlocked files
                    // read-only; other lock types keep the file's current mode.
                    if (options.getMarkUnlockedFilesReadOnly())
                    {
                        if(originalRevision.getMyLockType().getID() ==
                            ViewMember.LockType.EXCLUSIVE.getID())
                        {
                            Platform.setFileWritable(workingFile, true);
                        }
                        else if (originalRevision.getMyLockType().getID() == ViewMember.LockType.UNLOCKED.getID())
                        {
                            Platform.setFileWritable(workingFile, false);
                        }
                    }

                    // An Executable value of 1 sets the flag; any other value clears it.
                    boolean executable = originalRevision.getIntegerValue(m_fileType.getProperties().find("Executable")) == 1;

                    Platform.setFileExecutable(workingFile, executable);
                }
                catch(IOException ex)
                {
                    // Suppress
                }
            }
            catch(Exception ex)
            {
                // Suppress
            }
        }

        originalRevision.clearFileProperties();

        // Only requests still ONGOING become COMPLETE; failed or cancelled ones keep their status.
        if (checkoutRequest.getStatus() == FileRequest.REQUEST_STATUS_ONGOING)
            m_checkoutRequestList.setRequestStatus(checkoutRequest, FileRequest.REQUEST_STATUS_COMPLETE, FileRequest.FAILURE_NONE, null);

        restoreCachedValues(checkoutRequest, true);
    }

    /**
     * Skipped entirely when cancelled; otherwise sizes the POST_PROCESSING phase to the request
     * count and runs each request's post-processing on a thread pool.
     */
    private void doPostProcessingPhase()
    {
        if (m_bCanceled)
            return;

        getProgress().init(m_checkoutRequestList.getRequestCount(), Progress.Phase.POST_PROCESSING);

        CheckoutRequest[] checkoutRequests = m_checkoutRequestList.getRequestArray();
        PostProcessor[] tasks = new PostProcessor[checkoutRequests.length];

        for(int i = 0; i < tasks.length; ++i)
            tasks[i] = new PostProcessor(this, checkoutRequests[i]);

        Server.ThreadPool threadPool = new Server.ThreadPool(m_threads);
        threadPool.run(tasks);
    }

    /**
     * Binds a manager and one request so each request's post-processing runs as its own pool task.
     */
    private static final class PostProcessor implements Runnable
    {
        CheckoutManager m_mgr;
        CheckoutRequest m_rqst;

        private PostProcessor(CheckoutManager mgr, CheckoutRequest rqst)
        {
            m_mgr = mgr;
            m_rqst = rqst;
        }

        public void run()
        {
            m_mgr.doPostProcessingPhaseCore(m_rqst);
        }
    }

    /**
     * Loads the checkout properties for every requested file in one call, and the working-folder
     * and name properties for all ancestor folders gathered by addRequest. Does nothing when
     * cancelled or before a request list exists.
     */
    private void populateFileAndFolderProperties()
    {
        if (m_bCanceled || m_checkoutRequestList == null)
            return;

        ViewMemberCollection toBeCheckedOutFiles = m_checkoutRequestList.getFiles();

        toBeCheckedOutFiles.getCache().populate(new PropertyCollection(getFilePropertiesForCheckout()));

        Folder.Type.PropertyCollection fpc = (Folder.Type.PropertyCollection) getView().getProject().getServer().getTypes().FOLDER.getProperties();

        ViewMemberCollection toBeCheckedOutParents = m_checkoutRequestList.getParentFolders();

        toBeCheckedOutParents.getCache().populate(new PropertyCollection(
        new Property[] { fpc.WORKING_FOLDER,
                         fpc.NAME }));
    }

    /**
     * Marks the manager running and clears any earlier cancel. With a client the list goes to the
     * cache agent first and only what it returns goes to the server; without one every request
     * goes to the server. Leftover requests are taken back out of the processed count with
     * resetWork before the server handles them.
     */
    private void checkoutFiles(CheckoutRequestList checkoutRequests, CacheAgentClient client) throws IOException
    {
        m_bRunning = true;
        m_bCanceled = false;

        m_view.getServer().getAdministration().treatMixedEOLFileContentAsBinary();

        CheckoutRequest [] noManagedRequests = checkoutRequests.getRequestArray();

        if (client != null)
            noManagedRequests = checkoutFilesViaMPXCacheAgent(checkoutRequests, client);

        if (noManagedRequests.length > 0)
        {
            getProgress().resetWork(noManagedRequests.length);

            if (client != null)
            {
                // Each leftover item is reported to NetMonitor.onItemMissed only when a cache
                // agent was tried.
                for(int i = 0; i < noManagedRequests.length; i++)
                    NetMonitor.onItemMissed(false,noManagedRequests[i].m_item);
            }

            checkoutFilesViaSDK(noManagedRequests);
        }

        m_bRunning = false;
    }

    public boolean isRunning()
    {
        return m_bRunning;
    }

    protected Throwable getLastError()
    {
        return m_lastError;
    }

    /**
     * Null is ignored; the same listener added twice is called twice.
     */
    public void addCheckoutListener(CheckoutListener listener)
    {
        if (listener != null)
            m_listeners.addElement(listener);
    }

    public void removeCheckoutListener(CheckoutListener listener)
    {
        if (listener != null)
            m_listeners.removeElement(listener);
    }

    public boolean hasCheckoutListeners()
    {
        return !m_listeners.isEmpty();
    }

    CheckoutListener [] getListeners()
    {
        return (CheckoutListener[]) m_listeners.toArray(new CheckoutListener[0]);
    }

    /**
     * Calls every listener on a snapshot of the list, so listeners may add or remove listeners
     * during dispatch. An exception from one is printed and stored as the last error and the rest
     * still run. Returns false once cancelled, including when a listener cancels during the call.
     */
    protected boolean onCheckoutStart(CheckoutEvent event)
    {
        Object [] listeners = m_listeners.toArray();

        for(int i =0; i < listeners.length; ++i)
        {
            CheckoutListener listener = (CheckoutListener) listeners[i];

            try
            {
                try
                {
                    onStartFile(listener, event);
                }
                catch(Throwable ex)
                {
                    onUncaughtEventHandlerException(ex);
                }
            }
            catch(Exception ex)
            {
                onUncaughtEventHandlerException(ex);
            }
        }

        return !isCanceled();
    }

    protected void onStartFile(CheckoutListener listener, CheckoutEvent event)
    {
        listener.startFile(event);
    }

    protected void onNotifyProgress(CheckoutListener listener, CheckoutEvent event)
    {
        listener.notifyProgress(event);
    }

    /**
     * Same dispatch as onCheckoutStart, calling notifyProgress; a null event reaches listeners as
     * it is.
     */
    protected boolean onNotifyProgress(CheckoutEvent event)
    {
        Object[] listeners = m_listeners.toArray();

        for(int i = 0; i < listeners.length; ++i)
        {
            CheckoutListener listener = (CheckoutListener) listeners[i];

            try
            {
                try
                {
                    onNotifyProgress(listener, event);
                }
                catch(Throwable ex)
                {
                    onUncaughtEventHandlerException(ex);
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
     * Stores the event's error as the last error before notifying listeners as progress.
     */
    protected boolean onCheckoutError(CheckoutEvent event)
    {
        m_lastError = event.getError();

        return onNotifyProgress(event);
    }

    /**
     * Prints the message and stack trace and keeps the throwable as the last error.
     */
    private void onUncaughtEventHandlerException(Throwable ex)
    {
        System.out.println(Res.getString("UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER"));
        System.out.println(ex.getMessage());
        ex.printStackTrace();

        m_lastError = ex;
    }

    /**
     * Prints the message but leaves m_lastError unchanged.
     */
    private void onUncaughtEventHandlerException(Exception ex)
    {
        System.out.println(Res.getString("UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER"));
        System.out.println(ex.getMessage());
        System.out.println(ex.getStackTrace());
    }

    public String toString()
    {
        StringBuffer p = new StringBuffer();
        p.append("\tCheckoutManager:");

        Progress.Statistics summary = getProgress().getSummaryStatistics();
        p.append("\n\t\tBytes Checked Out:        " + summary.getTotalBytesCheckedOut());
        p.append("\n\t\tTime (millisec.):         " + summary.getTotalTimeSpent());
        p.append("\n\t\tFiles Checked Out:        " + summary.getTotalFilesCheckedOut());
        p.append("\n\t\tFiles Failed:             " + summary.getTotalFilesFailed());
        p.append("\n\t\tFiles Remaining:          " + summary.getTotalFilesRemaining());
        p.append("\n\t\tFiles Skipped:            " + summary.getTotalFilesSkipped());

        Progress.Statistics progress = getProgress().getStatisticsForCacheAgentCheckout();
        p.append("\n\t\tBytes Checked Out (MPX):  " + progress.getTotalBytesCheckedOut());
        p.append("\n\t\tCommand Time (millisec.): " + progress.getTotalTimeSpent());
        p.append("\n\t\tFiles Checked Out (MPX):  " + progress.getTotalFilesCheckedOut());
        p.append("\n\t\tFiles Skipped (MPX):      " + progress.getTotalFilesSkipped());

        // Speed is bytes times 1,000 over milliseconds and appears only after at least one file
        // was checked out.
        if (summary.getTotalFilesCheckedOut() > 0)
            p.append("\n\t\tSpeed:                    " + (summary.getTotalBytesCheckedOut() * 1000.0 / (double) summary.getTotalTimeSpent()) + " bytes/sec.\n");

        return p.toString();
    }

    public CheckoutOptions getOptions()
    {
        return m_checkoutOptions;
    }

    public void setOptions(CheckoutOptions checkoutOptions)
    {
        m_checkoutOptions = checkoutOptions;
    }

    /**
     * Created on first use and reused for the manager's lifetime.
     */
    public Progress getProgress()
       {
        if (m_progress == null)
                   m_progress = new Progress();

        return m_progress;
    }

    /**
     * Collects the parent of each item and, unless that parent is disembodied, every ancestor
     * above it into a set, then loads working folder, exclusive locker, name and ID for all of
     * them in one call. The folder type comes from the last item's server.
     */
    protected static void populateWorkingFolderProperty(Object[] s)
    {
        Folder.Type folderType = null;
        Hashtable parents = new Hashtable();

        for(int i = 0; i < s.length;++i)
        {
            folderType = ((Item) s[i]).getServer().getTypes().FOLDER;

            Folder parent = ((Item) s[i]).getParentFolder();

            if (parent != null)
            {
                parents.put(parent, isTrue);

                // If the folder is just disembodied, we can not go up any further
                if (parent.isDisembodied())
                    continue;

                while(parent.getParentFolder() != null)
                {
                    parents.put(parent.getParentFolder(), isTrue);
                    parent = parent.getParentFolder();
                }
            }
        }

        ViewMemberCollection parentFolders = new ViewMemberCollection();
        parentFolders.addAll(parents.keySet().toArray(), false);

        Folder.Type.PropertyCollection fpc = null;

        PropertyCollection props = null;

        if (folderType != null)
        {
                fpc = (Folder.Type.PropertyCollection) folderType.getProperties();

            props = new PropertyCollection();

            props.add(fpc.WORKING_FOLDER, false);
            props.add(fpc.EXCLUSIVE_LOCKER, false);
            props.add(fpc.NAME, false);
            props.add(fpc.ID, false);
        }

        parentFolders.getCache().populate(props);
    }

    /**
     * The argument must be a CheckoutRequest; any other type fails the cast.
     */
    protected boolean needsCheckout(Object o)
    {
        return ((CheckoutRequest) o).needsCheckout();
    }

    public View getView()
    {
        return m_view;
    }

    /**
     * Sixteen file properties looked up by name on the cached file type, loaded in bulk by
     * canCommit and populateFileAndFolderProperties.
     */
    protected Property[] getFilePropertiesForCheckout()
    {
        Vector props = new Vector();
        props.add(m_fileType.getProperties().find("MD5"));
        props.add(m_fileType.getProperties().find("Name"));
        props.add(m_fileType.getProperties().find("Type"));
        props.add(m_fileType.getProperties().find("ContentVersion"));
        props.add(m_fileType.getProperties().find("RootObjectID"));
        props.add(m_fileType.getProperties().find("ID"));
        props.add(m_fileType.getProperties().find("DotNotation"));
        props.add(m_fileType.getProperties().find("Charset"));
        props.add(m_fileType.getProperties().find("EOL"));
        props.add(m_fileType.getProperties().find("ExclusiveLocker"));
        props.add(m_fileType.getProperties().find("Executable"));
        props.add(m_fileType.getProperties().find("NonExclusiveLockers"));
        props.add(m_fileType.getProperties().find("RevisionNumber"));
        props.add(m_fileType.getProperties().find("PathRevision"));
        props.add(m_fileType.getProperties().find("ModifiedUserID"));
        props.add(m_fileType.getProperties().find("Modified"));

        return (Property[]) props.toArray(new Property[props.size()]);
    }

    /**
     * Request list built by pre-processing and read by every later phase; null until the first
     * commit.
     */
    private SimpleCheckoutRequestList m_checkoutRequestList = null;

    /**
     * Holds the requests made during pre-processing plus their original files and ancestor folders
     * for bulk property loading. It accepts only requests built from files; the CheckoutRequest
     * overload is an internal error.
     */
    private static final class SimpleCheckoutRequestList extends CheckoutRequestList
    {
        private Vector m_itemList = new Vector();
        private Hashtable m_folders = new Hashtable();

        public SimpleCheckoutRequestList(CheckoutManager manager, boolean b)
        {
            super(manager, b);
        }


        //
        // Adds a request for the given original and checkout revisions
        // and records the parent folders of the original file
        //
        public CheckoutRequest addRequest(File originalFile, File checkoutFile, CheckoutOptions options)
        {
            // Options with a stream choose the stream constructor; otherwise the working file is
            // used even when null, as when no target was set. The request keeps the given options.
            java.io.File workingFile = null;
            OutputStream workingStream = null;

            if (options != null)
            {
                workingFile = options.getWorkingFile();
                workingStream = options.getWorkingStream();
            }

            CheckoutRequest request = null;

            if (workingStream == null)
                request = new CheckoutRequest(m_COManager, originalFile, checkoutFile, workingFile, m_bNeedsBackup);
            else
                request = new CheckoutRequest(m_COManager, originalFile, checkoutFile, workingStream, m_bNeedsBackup);

            request.setOptions(options);

            m_requestVector.addElement(request);

            m_itemList.add(originalFile);

            // Disembodied files add no folders; otherwise every ancestor up to the root is
            // recorded once.
            if (!originalFile.isDisembodied())
            {
                Folder f = originalFile.getParentFolder();
                while(f != null)
                {
                    m_folders.put(f, f);

                    f = f.getParentFolder();
                }
            }

            return request;
        }

        public ViewMemberCollection getFiles()
        {
            ViewMemberCollection memberCollection = new ViewMemberCollection();

            memberCollection.addAll(m_itemList.toArray(), false);

            return memberCollection;
        }

        public ViewMemberCollection getParentFolders()
        {
            ViewMemberCollection memberCollection = new ViewMemberCollection();

            memberCollection.addAll(m_folders.keySet().toArray(), false);

            return memberCollection;
        }

        /**
         * Replaces only the file and folder records kept for property loading.
         */
        public void empty()
        {
            m_itemList = new Vector();
            m_folders = new Hashtable();
        }

        /**
         * Plain requests are rejected with an internal error and null.
         */
        public CheckoutRequest addRequest(CheckoutRequest request)
        {
            Assert.internalError("SimpleCheckoutRequestList.addRequest()");
            return null;
        }
    }

    /**
     * Chooses a cache-agent list or a server list tagged with the server thread ID; both receive
     * the backup flag.
     */
    protected CheckoutRequestList getNewCheckoutRequestList(boolean cacheAgentCheckout, boolean needBackup, int serverID)
    {
        CheckoutRequestList requestList = null;

        if (cacheAgentCheckout)
            requestList = new CacheAgentCheckoutRequestList(this, needBackup);
        else
            requestList = new ServerCheckoutRequestList(this, needBackup, serverID);

        return requestList;
    }

    /**
     * Every request added is wrapped as a server request pinned to the server thread ID, and the
     * wrapper is what is stored and returned.
     */
    private static final class ServerCheckoutRequestList extends CheckoutRequestList
    {
        private int m_nServerThreadID;

        public ServerCheckoutRequestList(CheckoutManager manager, boolean b, int nServerThreadID)
        {
            super(manager, b);

            m_nServerThreadID = nServerThreadID;
        }

        public CheckoutRequest addRequest(CheckoutRequest request)
        {
            CheckoutFromServer.ServerCheckoutRequest sdkRequest = new CheckoutFromServer.ServerCheckoutRequest(request);

            sdkRequest.setThreadID(m_nServerThreadID);

            m_requestVector.addElement(sdkRequest);

            return sdkRequest;
        }
    }

    /**
     * Real byte counts go to the server statistics only. A progress event is built from
     * m_currentRequest only when listeners exist, so with listeners registered it needs a request
     * set by checkoutFromServer. Returns true unless the manager has been cancelled.
     */
    public boolean bytesTransferred(int numbytes)
    {
        // If numbytes is not Integer.MIN_VALUE, this is an actual number of bytes
        // transferred, and not an event to notify progress listeners of a change
        // in progress.

        if (numbytes != Integer.MIN_VALUE)
        {
            getProgress().getStatisticsForCylaVanServerCheckout().incrementTotalBytesCheckedOut(numbytes);
        }

        CheckoutEvent event = null;

        // The event flags completion when numbytes is the sentinel and leaves out the file path
        // for stream targets.
        if (hasCheckoutListeners())
                event = (new NetMonitor.CommandProcessorPasswordEventEx()).
                nwChktE(this,
                        m_currentRequest.getThreadID(),
                        getProgress().isMPXCacheAgentThread(m_currentRequest.getThreadID()),
                        m_currentRequest.getOriginalRevision(),
                        m_currentRequest.getCheckoutRevision(),
                        m_currentRequest.useCheckoutToStream() ? null : m_currentRequest.getResolvedFile(),
                        getProgress().getCurrentPhaseBytesExpected(m_currentRequest.getThreadID()),
                        getProgress().getCurrentPhaseBytesSoFar(m_currentRequest.getThreadID()),
                        (numbytes == Integer.MIN_VALUE),
                        false,
                        isCanceled(),
                        null,
                        null);

        // With no listeners the event stays null and the dispatch loop has nothing to call.
        onNotifyProgress(event);

        return !isCanceled();
    }

    /**
     * Keys of the file queue, in the map's own order.
     */
    File [] getFilesForCheckout()
    {
        return (File[]) m_filesToCheckout.keySet().toArray(new File [0]);
    }

    /**
     * Returns null for a file that is not queued.
     */
    CheckoutOptions getOptionsFor(File file)
    {
        return (CheckoutOptions) m_filesToCheckout.get(file);
    }
}
