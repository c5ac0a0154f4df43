package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckoutManager;

/**
    This class provides a worker thread that fetches MD5 lists from
    the Cache Agent outside of the main thread.

    @see CacheAgentClientCallback
    @see CacheAgentCheckoutRequestList
    @see CacheAgentCheckoutRequest
*/
class CacheAgentClientThread extends Thread {

    /**
     * IDs start at 1 and are handed out through the synchronized getter, so concurrently
     * constructed threads get distinct IDs.
     */
    private static int g_nextThreadID = 1;
    static final long SLEEP_WAIT_MILLI = 500L;

    private int m_threadID = getNextThreadID();

    private boolean m_bRunning = false;         // when thread starts
    private boolean m_bFetching = false;        // when thread fetches a request
    private boolean m_bFetchStarted = false;    // when thread starts to fetch a request
    private boolean m_bStopping = false;        // when thread dies
    private boolean m_bHaveFetchRequest = false; // when request exists to fetch

    private CacheAgentClient m_cacheClient = null; // calling Cache Agent client

    private Object m_startLock = new Object();   // signal when thread starts
    private Object m_requestLock = new Object(); // signal when request exists
    private HTTPClient m_httpClient = null;     // transfer data to socket

    // callback used to start receiving each fetched file
    private CacheAgentClientCallback m_clientCallback = null;

    private CheckoutManager m_COManager = null;

    static synchronized int getNextThreadID() {
        return g_nextThreadID++;
    }

    /**
        Creates a new worker thread.
    */
    CacheAgentClientThread(CacheAgentClient cacheClient) {
        super("CacheAgentClientThread");
        m_cacheClient = cacheClient;
    }

    int getThreadID() {
        return m_threadID;
    }

    Object getStartLock() {
        return m_startLock;
    }

    Object getRequestLock() {
        return m_requestLock;
    }

    void setFetchStarted(boolean m) {
        m_bFetchStarted = m;
    }

    boolean isFetchStarted() {
        return m_bFetchStarted;
    }

    void setHaveFetchRequest(boolean m) {
        m_bHaveFetchRequest = m;
    }

    boolean haveFetchRequest() {
        return m_bHaveFetchRequest;
    }

    boolean isFetching() {
        return m_bFetching;
    }

    HTTPClient getHttpClient() {
        return m_httpClient;
    }

    void stopThread() {
        m_bStopping = true;
    }

    void signalMainThreadToStart() {

        CacheAgentClient.log("Cache worker thread #" + m_threadID + " signaling main thread to start");

        // Clear fetch-started first so that a true left over from the previous fetch cannot end
        // the loop below early.
        setFetchStarted(false);
        setHaveFetchRequest(true);

        // To ensure the thread starts once signalled, continue loop until
        // the 'started' flag is set to 'true.'

        do {
            // A notify sent before the worker waits on m_requestLock is lost. Re-notifying until
            // the worker sets m_bFetchStarted makes sure the request is picked up.
            synchronized(m_requestLock) {
                try {
                    m_requestLock.notify();
                } catch(IllegalMonitorStateException e) {
                    CacheAgentClient.log("CacheAgentClientThread.startMD5Fetch notify: " + e);
                }
            }
        } while(!isFetchStarted());
    }

    /**
        Start the thread via the superclass and block the current
        (master thread) until the worker thread starts execution.
    */
    public void start() {

        // Blocks the caller until run sets m_bRunning under m_startLock. The check inside the lock
        // avoids waiting after the notify has already happened.
        super.start();

        // Ensure the subthread starts before executing the main thread.

        while (!m_bRunning) {
            synchronized (m_startLock) {
                try {
                    if (!m_bRunning) {
                        m_startLock.wait();
                    }
                } catch(InterruptedException e) {
                    CacheAgentClient.log("CacheAgentClientThread.startLock wait: " + e);
                }
            }
        }
    }

    void startMD5Fetch(CacheAgentCheckoutRequestList requestList, CacheAgentClientCallback clientCallback,
                            HTTPClient httpClient, String md5List, int threadID) {

        m_clientCallback = clientCallback;
        m_httpClient = httpClient;

        // The HTTP client must hold the request list and MD5 list before the worker is signalled.
        m_httpClient.initializeRequests(requestList, md5List, threadID);
        m_COManager = requestList.m_COManager;
        signalMainThreadToStart();
    }

    private void fetch() {
        m_httpClient.fetchMD5List(m_clientCallback, m_COManager);
    }

    /**
        Waits for a fetch request and performs it. When the fetch is
        completed, it notifies the Cache Agent client.
    */
    public void run() {

        CacheAgentClient.log("Cache worker thread #" + m_threadID + " started");

        synchronized (m_startLock) {
            m_bRunning = true;
            try {
                m_startLock.notify();
            } catch(IllegalMonitorStateException e) {
                CacheAgentClient.log("CacheAgentClientThread.startLock notify: " + e);
            }
        }

        // Each wakeup re-checks m_bStopping and haveFetchRequest. A notify with no pending
        // request, such as the one from stopThreads, starts no fetch.
        while(!m_bStopping) {

            synchronized (m_requestLock) {
                try {
                    m_requestLock.wait();
                } catch(InterruptedException e) {
                    CacheAgentClient.log("CacheAgentClientThread.run wait[1]: " + e);
                }
            }

            if (!m_bStopping && haveFetchRequest()) {

                CacheAgentClient.log("CacheAgentClientThread #" + m_threadID + " starting fetch");

                // m_bFetching is set before m_bFetchStarted, so the main thread sees this worker
                // as busy once its signalling loop ends.
                m_bFetching = true;
                m_bFetchStarted = true;      // signal that thread started fetch operation

                // A canceled checkout ends the thread here, before fetch and without the cleanup
                // below; checkThreadProgress also returns on cancel.
                if (m_COManager != null && m_COManager.isCanceled()) {
                    return;
                }

                try {
                    fetch();        // fetch a previously set list of requests
                } finally {

                	// Runs even if fetch throws, so the request flag is cleared and the client is
                	// always notified.
                	setHaveFetchRequest(false);
                	CacheAgentClient.log("CacheAgentClientThread #" + m_threadID + " finishing fetch");
			        m_clientCallback = null;
			        m_COManager = null;

                    // Notify main thread so it moves it to the idle thread
                    // stack.

			        synchronized(m_cacheClient) {
                    	// Cleared under the client's monitor, the lock checkThreadProgress holds
                    	// while scanning and waiting, so the notify cannot fall between its scan
                    	// and its wait.
                    	m_bFetching = false;
                    	try {
                        	m_cacheClient.notify();
                    	} catch(IllegalMonitorStateException e) {
                        	CacheAgentClient.log("CacheAgentClientThread.run notify[2]: " + e);
                    	}
        	        }
                }
            }
        }

        CacheAgentClient.log("Cache worker thread #" + m_threadID + " terminating");
        m_bRunning = false;
    }
}
