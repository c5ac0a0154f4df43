package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CacheAgent;
import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.CheckoutPhase;
import com.borland.cylavan.impl.CheckoutProgress;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.MD5;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class CacheAgentClient {

    public static final short DEFAULT_MAX_THREADS = 5;
    public static final short DEFAULT_MIN_THREAD_FILES = 5;     // min. number of files to force new thread spawn

    private static PrintStream g_logOut = null;

    public int m_maxFetchThreads = DEFAULT_MAX_THREADS;
    public int m_minThreadFiles= DEFAULT_MIN_THREAD_FILES;

    // request cancellation flag
    public boolean m_bCancelRequest = false;

    // stack of available worker threads
    private Stack m_workerStack = new Stack();

    // flag indicating this Cache Agent client is available
    private boolean m_isAvailable = true;

    // Cache agent information received from the Cache Agent ping.
    private CacheAgent m_features = null;

    private Server m_server = null;

    // MD5 hex codes for empty file
    public static final byte[] EMPTY_FILE_MD5 = {(byte)'\u00D4', (byte)'\u001D', (byte)'\u008C', (byte)'\u00D9', (byte)'\u008F',
	(byte)'\u0000', (byte)'\u00B2', (byte)'\u0004',
	(byte)'\u00E9', (byte)'\u0080', (byte)'\u0009', (byte)'\u0098',
	(byte)'\u00EC', (byte)'\u00F8', (byte)'\u0042', (byte)'\u007E'};

    public static final MD5 EmptyFileMD5 = new MD5(EMPTY_FILE_MD5);

    private static final int BUFFER_SIZE = 64 * 1024;

    // this is the CA address used during the "ping" (set at construction)
    private String m_caAddress;
    private int    m_caPort;

    // Stack of unused HTTPClient connections.
    private Stack m_connStack = new Stack();

    // Array of cache agent worker threads in use for the current fetch.
    CacheAgentClientThread[] m_workerThreadArray = new CacheAgentClientThread[0];

    // number of worker threads spawned to fetch the requested files.
    private int m_nNumberOfThreads = 0;

    /**
     * Construct a CacheAgentClient for the given cache agent address and port.
     */
    public CacheAgentClient(Server server, String address, int port, int nbrThreads) {
        m_server = server;
        if (nbrThreads > 0) {                   // accept user-defined threads
            m_maxFetchThreads = nbrThreads;
        }

        m_caAddress = address;
        m_caPort = port;
    }

    /**
     * Construct a CacheAgentClient from a Properties instance cache agent value
     * @param cachedInfo CacheAgentInfo wraps a Server's cache agent property.
     * @param nbrThreads maximum number of threads to fork to check content from cache agent.
     */
    public CacheAgentClient(Server server, CacheAgentInfo cachedInfo, int nbrThreads) {
        this(server, cachedInfo.getAddresses(), cachedInfo.getPort(), nbrThreads);
    }

    // The MPX Cache Agent is only present if file content is
    // being accessed.

    public boolean hasFileContent() {
        return (m_features == null)? false : m_features.cachesFileContent();
    }

    // Exposed to external classes as necessary.

    public void cancelRequest() {
        m_bCancelRequest = true;
    }

    /**
        Wrapper method to fetch an empty file. No content is read from the
        cache agent; the receiver is started and finished directly.

        A request whose file is skipped by its CheckoutOptions is treated
        as successful.

        @param requestList The Request List for the CheckoutManager.
        @param request The request for an empty file.
	@param clientCallback-contains Request List that owns the current request.
    */
    private boolean fetchEmptyFile(CacheAgentCheckoutRequestList requestList, CacheAgentCheckoutRequest request,
	CacheAgentClientCallback clientCallback) {

        boolean status;

	if (request.getOptions().isFileSkipped())
            return true;

        CacheAgentReceiver receiver = clientCallback.startRequest(request);
        Exception e;
        if (receiver == null) {
            e = new IOException(Res.getString(Res.MPX_FILE_CACHE_CANNOT_RECEIVE_CONTENT));
            status = requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, e);
        } else {
            e = receiver.finish();
            if (e == null)
                status = requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_ONGOING, FileRequest.FAILURE_NONE, null);
            else
                status = requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, e);
        }
        return status;
    }
    /**
     * Minimize HttpConnection creation by reusing worker threads, both
     * the threads themselves and the data communication connections.
     */
    public boolean fetchRequestList(CheckoutRequestList requestList, boolean useTwoPhase) {
        try {
        try {

            int nbrMD5 = 0;
            final CacheAgentCheckoutRequestList caRequestList = (CacheAgentCheckoutRequestList) requestList;
            CacheAgentClientCallback cacheAgentClientCallback = new CacheAgentClientCallback(caRequestList, useTwoPhase);
            Vector v;

            nbrMD5 = caRequestList.getMD5Count();

            // if no requests then return
            if (nbrMD5 == 0) {
		return true;
            }

            // Fetch empty file.
            v = caRequestList.getRawMD5Vector(EmptyFileMD5);
            if (v != null) {
                nbrMD5--;

                for (int i = 0; i < v.size(); i++) {
                    if (!fetchEmptyFile(caRequestList, (CacheAgentCheckoutRequest) v.elementAt(i), cacheAgentClientCallback)) {
                    }
                }
            }

            if (nbrMD5 == 0) {
                return true;
            }

            // reset the cancellation flag for the HTTP requests
            m_bCancelRequest = false;

            // Create worker threads as necessary and use them to transmit file content to the agent.

            spawnWorkerThreads(caRequestList, cacheAgentClientCallback, (caRequestList.m_COManager));

            // wait until all worker threads have finished fetching
            checkThreadProgress((caRequestList.m_COManager));

        } catch (Throwable e) {
            return true;        // without throwing exception, some files checked out
        }
        } catch (Exception n) {
            return true;        // Some files checked out
        }
        return true;
    }

    /**
        Calculate the number of worker threads based on the number of MD5s to fetch.
        The number is bounded between 1 and the configured maximum number of threads.

        Each thread handles N files; the last thread is given the remaining files.

        @param cacheAgentClientCallback - contains Request List that owns the current request
    */
    private void spawnWorkerThreads(CacheAgentCheckoutRequestList requestList, CacheAgentClientCallback cacheAgentClientCallback,
                                    CheckoutManager coManager) {


        // Number of MD5s to fetch.

        int nMD5 = requestList.getMD5Count();

        // check if empty file included.
        if (requestList.getRawMD5Vector(EmptyFileMD5) != null) {
            nMD5--;
        }

        int nbrThreads = nMD5 / m_minThreadFiles;
        if (nbrThreads == 0) {
            nbrThreads = 1;         // a single worker thread fetches all files
        } else if (nbrThreads > m_maxFetchThreads) {
            nbrThreads = m_maxFetchThreads;
        }

        int minThreadFiles = (nbrThreads == 1)? nMD5 : nMD5 / nbrThreads; // min files per thread
        if (minThreadFiles == 0) {
            minThreadFiles = 1;         // each thread fetches 1 file
        }

        int totalFiles = 0;
        m_nNumberOfThreads = nbrThreads;
        m_workerThreadArray = new CacheAgentClientThread[m_nNumberOfThreads];
        CheckoutProgress progress = null;
        CheckoutProgress.Statistics statistics;

        if (coManager != null) {
            progress = coManager.getProgress();
            _PrivateMethods_.initializeStatistics(progress, m_nNumberOfThreads);
        }

        CacheAgentCheckoutRequest request;
        Vector mdVector;
        String publicMD5;
        Enumeration e = requestList.getRawMD5s();
        int fileCount = 0;
        MD5 md;
        StringBuffer md5List = new StringBuffer();

        // The buffer is reused; each thread receives its own String copy.

        for(int i=0; i < nbrThreads; i++) {

            // Last thread gets extra files, if any unassigned.

            boolean lastThread = (i == nbrThreads-1);

            if (lastThread) {
                minThreadFiles = nMD5 - fileCount;
            }

            if (progress != null) {
                // Each thread has its own CheckoutStatistics instance.
                statistics = progress.getStatisticsByThread(i);
                _PrivateMethods_.setCheckoutPhase(statistics, CheckoutPhase.CHECKING_OUT, minThreadFiles);
            }

            md5List.setLength(0);

            for(int j=0; j < minThreadFiles; j++) {
                do {
                    if (coManager != null && coManager.isCanceled()) {
                        return;
                    }
                    md = (MD5) e.nextElement();
                } while (md.equals(CacheAgentClient.EmptyFileMD5));

                mdVector = requestList.getRawMD5Vector(md);
                request = (CacheAgentCheckoutRequest) mdVector.elementAt(0);
                request.setThreadID(i);                         // store for thread reference
                publicMD5 = request.getPublicMD5();
                md5List.append(publicMD5 + "\r\n");             // cache Agent Message Format
            }

            // start file checkout in a worker thread
            m_workerThreadArray[i] = getWorkerThread();         // get thread, either idle or new

            log("Using worker thread #" + m_workerThreadArray[i].getThreadID() + " to fetch " +
                minThreadFiles + " MD5s.");

            m_workerThreadArray[i].startMD5Fetch(requestList, cacheAgentClientCallback,
                            getClientConnection(),
                            md5List.toString(), i);

            fileCount += minThreadFiles;
        }
    }

    // Create a new thread if the worker stack is empty, otherwise
    // pop an existing thread.

    private CacheAgentClientThread getWorkerThread() {

        CacheAgentClientThread workerThread = null;

        if (m_workerStack.empty()) {
            workerThread = new CacheAgentClientThread(this);
            workerThread.start();
        } else {
            workerThread = (CacheAgentClientThread) m_workerStack.pop();
        }

        return workerThread;
    }

    /**
        Walk through the worker thread array. When a thread has finished
        fetching, stop its statistics clock, push its connection and the
        thread itself on the idle stacks and remove it from the array.
        While any thread is still fetching, wait to be notified.

        Returns immediately if the checkout is canceled.
    */

    private void checkThreadProgress(CheckoutManager coManager) {

        boolean running;
        int nbrThreads = m_workerThreadArray.length;
        CacheAgentClientThread thread;

        do {
            synchronized(this) {

                running = false;                // assume all threads are done
                int i = 0;

                while (!running && i < nbrThreads) {
                    if (coManager != null && coManager.isCanceled()) {
                        // A canceled worker may still be fetching on its connection, so it is
                        // not reused; it is told to stop and ends once its fetch returns.
                        for (int j = 0; j < nbrThreads; j++) {
                            thread = m_workerThreadArray[j];
                            if (thread != null) {
                                synchronized (thread.getRequestLock()) {
                                    thread.stopThread();
                                    thread.getRequestLock().notify();
                                }
                                m_workerThreadArray[j] = null;
                            }
                        }
                        return;
                    }

                    thread = m_workerThreadArray[i];

                    if (thread != null) {

                        if (thread.isFetching()) {
                            running = true;
                        } else {

                            // mark thread completion in CheckoutStatistics

                            if (coManager != null) {
                                _PrivateMethods_.stopClock(coManager.getProgress().getStatisticsByThread(i));
                            }

                            m_connStack.push(thread.getHttpClient()); // save idle connection
                            m_workerStack.push(thread);               // save idle thread
                            m_workerThreadArray[i] = null;            // loop variable logic
                            thread.getHttpClient().freeMemory();      // free unused memory.
                        }
                    }

                    i++;
                }

                if (running) {
                    try {
                        wait();
                    } catch(InterruptedException e) {
                        log("CacheAgentClient 'wait' was interrupted");
                    }
                }
            }
        } while (running);
    }

    /**
        Stop all worker threads.
    */
    public void stopThreads() {

        CacheAgentClientThread thread;
        HTTPClient client;

        log("Shutting down worker threads");

        while (!m_workerStack.empty()) {

            thread = (CacheAgentClientThread) m_workerStack.pop();

            if (thread.isAlive()) {
                synchronized (thread.getRequestLock()) {
                    // Mark the thread as stopping, then wake it so it
                    // leaves its loop.
                    thread.stopThread();
                    try {
                        thread.getRequestLock().notify();
                    } catch (IllegalMonitorStateException e) {
                        // ignore--signal thread so it can die quickly.
                    }
                }
            }
        }

        while (!m_connStack.empty()) {
            client = (HTTPClient) m_connStack.pop();
            client.closeConnection();
        }
    }

    /**
        Provide an HTTPClient connection for different thread users.
    */
    private HTTPClient getClientConnection() {

        HTTPClient retval = null;

        if (m_connStack.empty()) {
            retval = new HTTPClient(m_caAddress, m_caPort,
                               m_server.getRepositoryID().getCanonicalFormat(),
                               getRequestStopper());
        } else {
            retval = (HTTPClient) m_connStack.pop();
        }

        return retval;
    }

    private HTTPRequestStopper getRequestStopper() {
        return new HTTPRequestStopper() {
            public boolean isRequestCancelled() {
                return m_bCancelRequest;
            }
        };
    }


    public CacheAgent getCacheAgent() {
        return m_features;
    }

    /**
     * Ping the Cache Agent and, on success, store the Cache Agent features it reports.
     */
    public boolean pingMPXCacheAgent() {
        HTTPClient httpClient = getClientConnection();
        Hashtable pingResponse = httpClient.pingCacheAgent();

	// Return connection to the pool.

	boolean retval = false;
        m_connStack.push(httpClient);

	if (pingResponse == null) {
            m_features = null;
	} else {
	    try {
 	        m_features = m_server.newCacheAgent(pingResponse);
		retval = true;
	    } catch (IllegalStateException n) {
		 retval = false;
	    }
	}

	return retval;
    }

    // Pings the Cache Agent at the configured address and port.

    public boolean isAlive() {
	return CacheAgentFinder.pingCacheAgent(m_caAddress, m_caPort);
    }

    public boolean isAvailable() {
        return m_isAvailable;
    }

    public void setUnavailable() {
        m_isAvailable = false;
    }


    // Methods for logging debug information from this class and its related classes.

    static void log(String str) {
        if (g_logOut != null) {
            try {
                try {
                    g_logOut.println(str);
                } catch(Throwable th) {
                }
            } catch (Exception e) {
            }
        }
    }

    static void setLog(PrintStream ps) {
        g_logOut = ps;
    }

}
