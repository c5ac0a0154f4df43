/*
 * Reusable worker thread that runs one HTTPClient.fetchMD5List call per assignment and then goes
 * back to waiting. start does not return until run has signalled through m_startLock that the
 * thread is running. startMD5Fetch stores the assignment, sets m_bHaveFetchRequest and keeps
 * notifying m_requestLock until run reports that the fetch began. After each fetch run clears
 * m_bFetching and notifies the owning CacheClient's monitor, where fetchFilesHTTP waits.
 * stopThread plus a notify on the request lock ends the loop.
 */
package com.borland.cylavan.cacheagent;

class CacheClientThread extends Thread {
    private static int g_nextThreadID = 1;

    /**
     *  Returns the next unique thread ID.
     *  @return int a unique thread ID.
     */
    synchronized static int getNextThreadID() {
        // Synchronized on the class so threads built at the same time get distinct IDs, counting
        // up from 1.
        return g_nextThreadID++;
    }

    static final long SLEEP_WAIT_MILLI = 500;
    private int m_threadID = getNextThreadID();
    private boolean m_bRunning = false;
    private boolean m_bFetching = false;
    private boolean m_bFetchStarted = false;
    private boolean m_bStopping = false;
    private boolean m_bHaveFetchRequest = false;
    private CacheClient m_cacheClient = null;
    private Object m_startLock = new Object();
    private Object m_requestLock = new Object();
    private HTTPClient m_httpClient = null;
    private CacheClientCallback m_clientCallback = null;
    private CacheRequestList m_requestList = null;
    private String m_publicMD5List = null;
    private String m_serverGUID = null;

    CacheClientThread(CacheClient cacheClient) {
        super("CacheClientThread");
        m_cacheClient = cacheClient;
    }

    /**
     *  Returns unique identifier of the current thread instance.
     */
    int getThreadID() {
        return m_threadID;
    }
    Object getStartLock() {
        return m_startLock;
    }
    Object getRequestLock() {
        return m_requestLock;
    }
    HTTPClient getHttpClient() {
        return m_httpClient;
    }
    boolean isFetching() {
        return m_bFetching;
    }

    /**
     * Loops because a wait can end by interrupt before m_bRunning is set. run sets the flag under
     * m_startLock, so its notify can't come between the check and the wait.
     */
    public void start() {
        super.start();
        while (!m_bRunning) {
            synchronized (m_startLock) {
                try {
                    if (!m_bRunning)
                        m_startLock.wait();
                } catch (InterruptedException ex) {
                    CacheClient.log("CacheClientThread.startLock wait: " + ex);
                }
            }
        }
    }

    /**
     *  Notifies the current instance that it is to start fetching files.
     */
    void startMD5Fetch(String serverGUID, CacheRequestList requestList, CacheClientCallback clientCallback,   
       HTTPClient httpClient, String publicMD5List) {
        // Cleared first so the loop below waits for this assignment's start and not a previous
        // one.
        m_bFetchStarted = false;
        m_serverGUID = serverGUID;
        m_requestList = requestList;
        m_clientCallback = clientCallback;
        m_httpClient = httpClient;
        m_publicMD5List = publicMD5List;
        // Set after all fields are stored, so run never sees the flag with a partly stored
        // assignment.
        m_bHaveFetchRequest = true;
        // The worker may not be inside its wait when the first notify is sent, so notify repeats
        // until run sets m_bFetchStarted.
        do {
            synchronized (m_requestLock) {
                try {
                    m_requestLock.notify();
                } catch (IllegalMonitorStateException ex) {
                    CacheClient.log("CacheClientThread.startMD5Fetch notify: " + ex);
                }
            }
        } while (!m_bFetchStarted);
    }

    /**
     *  Stops the current thread instance.
     */
    void stopThread() {
        m_bStopping = true;
    }

    /**
     *  Runs a thread to execute a client file request operation.
     */
    public void run() {
        synchronized (m_startLock) {
            m_bRunning = true;
            try {
                m_startLock.notify();
            } catch (IllegalMonitorStateException ex) {
                CacheClient.log("CacheClientThread.startLock notify: " + ex);
            }
        }
        while (!m_bStopping) {
            synchronized (m_requestLock) {
                try {
                    // Waits for either an assignment or a stop; both are signalled by a notify on
                    // this lock.
                    m_requestLock.wait();
                } catch (InterruptedException ex) {
                    CacheClient.log("CacheClientThread.run wait[1]: " + ex);
                }
            }
            // A wake-up with no pending assignment, or one caused by stopThread, skips the fetch.
            if (!m_bStopping && m_bHaveFetchRequest) {
                // perform the file fetch operation
                m_bFetching = true;
                m_bFetchStarted = true;
                m_httpClient.fetchMD5List(m_serverGUID, m_requestList, m_clientCallback, m_publicMD5List);
                m_bHaveFetchRequest = false;
                // Done under the CacheClient monitor so the notify matches the wait in
                // fetchFilesHTTP and can't be missed.
                synchronized (m_cacheClient) {
                    m_bFetching = false;
                    try {
                        m_cacheClient.notify();     // safe because we synchronize on m_cacheClient here
                    } catch (IllegalMonitorStateException ex) {
                        CacheClient.log("CacheClientThread.run notify[2]: " + ex);
                    }
                }
            }   // end 'if (!m_bStopping) ...'
        }   // end 'while (!m_bStopping) ...'
        m_bRunning = false;
    }   // end run() method definition
}   // end CacheClientThread class definition
