/*
 * Fetches cached file contents from a CacheServer for every distinct raw MD5 in a CacheRequestList
 * and hands each file to a caller-supplied CacheClientCallback. fetchRequestList completes
 * zero-byte files locally, then fetchFilesHTTP splits the remaining MD5s into groups. All groups
 * but the last go to pooled CacheClientThread workers, and the last runs on the caller's thread.
 * The caller then waits on this object's monitor until every worker has cleared its fetching flag.
 * Worker threads and HTTPClient connections are reused through two stacks that are filled lazily
 * and emptied by stopThreads. cancelRequest sets a flag that every HTTPClient built here polls
 * through its RequestStopper.
 */
package com.borland.cylavan.cacheagent;

import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.impl.util.MD5;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 *  The CacheClient class provides methods to fetch files from a CacheServer
 *  given an array of required file contents keyed by their MD5 signatures.
 */

public class CacheClient {
    /**
     * Used when the constructor gets a non-positive count. Because the last group always runs on
     * the caller's thread, a fetch starts at most this many minus one worker threads.
     */
    public static final short DEFAULT_MAX_THREADS = 5;      // maximum number of network connections
    /**
     * Divisor for sizing the thread count in fetchFilesHTTP: one thread per this many distinct
     * files, rounded down, with at least one thread.
     */
    private static final short DEFAULT_MIN_THREAD_FILES = 5;  // minimum number of files to fetch in separate thread
    public static final byte[] EMPTY_FILE_MD5 = {(byte) 0xD4, 0x1D, (byte) 0x8C, (byte) 0xD9,
                                     (byte) 0x8F, 0x00, (byte) 0xB2, 0x04,
                                     (byte) 0xE9, (byte) 0x80, 0x09, (byte) 0x98,
                                     (byte) 0xEC, (byte) 0xF8, 0x42, 0x7E};
    // raw MD5 of a zero-byte file
    public static final MD5 EmptyFileMD5 = new MD5(EMPTY_FILE_MD5);
    // buffer size when reading or writing streams
    private static final int BUFFER_SIZE = 64*1024;
    // logging output
    private static PrintStream g_logOut = null;
    /**
     * Address and port are read only when getClientConnection builds a new HTTPClient, so pooled
     * connections keep the values they were built with.
     */
    private String m_caAddress;
    private short m_caPort;
    private short m_maxFetchThreads;
    private short m_minThreadFiles;
    /**
     * Read through the RequestStopper of every connection, and cleared by fetchRequestList before
     * it starts network fetches.
     */
    private boolean m_bCancelRequest;
    private String m_localIPAddress;
    /**
     * Both pools are last-in, first-out; objects are popped by getWorkerThread/getClientConnection
     * and pushed back by the matching return methods.
     */
    private Stack m_workerStack;                  // Stack of CacheClientThread
    private Stack m_connStack;                    // Stack of HTTPClient

    /**
     *  Creates a new CacheClient instance with the given CacheServer address,
     *  CacheServer port, and number of parallel worker threads.
     *  @param caAddress IP address of CacheServer as dotted notation.
     *  @param caPort IP port of CacheServer.
     *  @param maxThreads the maximum number of parallel fetch threads.
     */
    public CacheClient(String caAddress, short caPort, short maxThreads) {
        m_caAddress = caAddress;
        m_caPort = caPort;
        // A zero or negative maxThreads falls back to DEFAULT_MAX_THREADS.
        if (maxThreads <= 0)
            m_maxFetchThreads = DEFAULT_MAX_THREADS;
        else
            m_maxFetchThreads = maxThreads;
        // Not settable through the constructor; always DEFAULT_MIN_THREAD_FILES.
        m_minThreadFiles = DEFAULT_MIN_THREAD_FILES;
        m_bCancelRequest = false;
        m_workerStack = new Stack();
        m_connStack = new Stack();
        // If the local host can't be resolved, the address is left as an empty string rather than
        // null.
        try {
            m_localIPAddress = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ex) {
            m_localIPAddress = "";
        }
    }

    /**
     *  Adds a raw file contents to the remote CacheServer.
     *  @param localFileName the full path name of a local file to add to the remote CacheServer.
     *  @param rawMD5 the raw unencrypted MD5 of the file contents.
     *  @return boolean 'true' if the file is added successfully; 'false' if unable to add the file.
     */
    public boolean addCacheFile(String localFileName, MD5 rawMD5) {
        //!!!  NYI
        log("Add file to remote Cache Agent NYI.");
        return false;
    }

    /**
     *  Cancels a request in progress.
     */
    public void cancelRequest() {
        // Only connections that query their RequestStopper see this. A cancel issued before
        // fetchRequestList reaches the network stage is lost, because that method resets the flag.
        m_bCancelRequest = true;
    }

    /**
     *  Fetches an empty (zero-byte) file.
     */
    void fetchEmptyFile(CacheRequestList requestList, CacheRequest request, CacheClientCallback clientCallback) {
        // A null receiver marks the request failed with FailIOError; otherwise finish is called
        // with no write calls, since a zero-byte file has no data.
        CacheClientReceiver clientReceiver = clientCallback.startRequest(request);
        if (clientReceiver == null)
            requestList.setRequestStatus(request, CacheRequest.RequestFailed, CacheRequest.FailIOError);
        else {
            clientReceiver.finish();
            requestList.setRequestStatus(request, CacheRequest.RequestComplete, CacheRequest.NoFailure);
        }
    }

    /**
     *  Fetches all contents specified in 'requestList' from the CacheServer.
     *  @param serverGUID the unique server ID.
     *  @param requestList the requests for each file to fetch.
     *  @param clientCallback the callback that receives the file contents.
     *  @return boolean always 'true'.
     */
    public boolean fetchRequestList(String serverGUID, CacheRequestList requestList, CacheClientCallback clientCallback) {
        // Counts distinct raw MD5 keys, not requests, so several requests for the same contents
        // are served by one fetch.
        int totalMD5sToFetch = requestList.getMD5Count();
        if (0 == totalMD5sToFetch)
            return true;                    // nothing we need to fetch
        // check for empty files
        Vector rawMD5Vector = requestList.getMD5Vector(EmptyFileMD5);
        // Every request under the empty-file key is completed locally; the key counts as one
        // distinct MD5, hence the single decrement.
        if (null != rawMD5Vector) {
            totalMD5sToFetch -= 1;
            for (int inx = 0; inx < rawMD5Vector.size(); ++inx) {
                CacheRequest request = (CacheRequest)rawMD5Vector.elementAt(inx);
                fetchEmptyFile(requestList, request, clientCallback);
            }
        }
        // When the list held only empty files, no connection or thread is used.
        if (0 == totalMD5sToFetch)
            return true;
        // fetch files which are not empty
        m_bCancelRequest = false;
        // Blocks until every group, including those on worker threads, has finished.
        fetchFilesHTTP(serverGUID, requestList, clientCallback);
        return true;
    }

    /**
     *  Fetches the files in 'requestList' from the CacheServer using separate HTTP threads.
     */
    private void fetchFilesHTTP(String serverGUID, CacheRequestList requestList, CacheClientCallback clientCallback) {
        // compute number of threads to create to fetch files
        int totalMD5sToFetch = requestList.getMD5Count();
        if (null != requestList.getMD5Vector(EmptyFileMD5))
            totalMD5sToFetch -= 1;          // avoid counting the zero length files
        // Example: 23 non-empty MD5s give 23/5 = 4 threads and 5 per thread, so groups of 5, 5, 5
        // and 8. Three MD5s give 0 threads, raised to 1. Sixty MD5s give 12 threads, capped at
        // m_maxFetchThreads.
        int numThreads = totalMD5sToFetch/m_minThreadFiles;
        if (numThreads == 0)
            numThreads = 1;
        else if (numThreads > m_maxFetchThreads)
            numThreads = m_maxFetchThreads;
        // With one thread the whole count goes to the caller's thread; otherwise the remainder of
        // the division is added to the last group.
        int targetMD5sPerThread = (numThreads == 1) ? totalMD5sToFetch : totalMD5sToFetch/numThreads;
        if (0 == targetMD5sPerThread)
            targetMD5sPerThread = 1;        // make sure we have something to do

        // Holds only the worker threads; the last group never has a slot because it runs on the
        // caller's thread.
        CacheClientThread workerThreadArray[] = null;
        if (numThreads > 1)
            workerThreadArray = new CacheClientThread[numThreads-1];

        // enumerate the MD5 table
        Enumeration enums = requestList.getMD5s();
        int md5sAllocated = 0;
        StringBuffer publicMD5List = new StringBuffer();
        MD5 rawMD5 = null;
        for(int threadInx = 0; threadInx < numThreads; ++threadInx) {
            int md5sForThread = 0;
            if (threadInx == numThreads-1)
                md5sForThread = totalMD5sToFetch - md5sAllocated;   // cover all remaining files
            else
                md5sForThread = targetMD5sPerThread;
            // The buffer is reused per group; each worker gets its own String snapshot from
            // toString.
            publicMD5List.setLength(0);
            for (int md5Num = 0; md5Num < md5sForThread; ++md5Num) {
                // skip over the empty file
                do {
                    // Because the total already excludes the empty-file key, skipping it here
                    // still leaves exactly enough keys to fill every group.
                    rawMD5 = (MD5)enums.nextElement();
                } while (rawMD5.equals(EmptyFileMD5));
                Vector rawMD5Vector = requestList.getMD5Vector(rawMD5);
                // Only the first request is read, since every request under one raw MD5 has the
                // same public MD5.
                CacheRequest request = (CacheRequest)rawMD5Vector.elementAt(0);
                String publicMD5 = request.getPublicMD5();
                // The group is sent as public MD5 hex strings, each ended by CR LF.
                publicMD5List.append(publicMD5 + "\r\n");
            }
            md5sAllocated += md5sForThread;
            // Each group gets its own connection, so up to numThreads connections are in use at
            // once.
            HTTPClient httpClient = getClientConnection();
            if (threadInx < numThreads - 1) {
                workerThreadArray[threadInx] = getWorkerThread();
                // startMD5Fetch returns once the worker has marked itself as fetching, so the wait
                // loop below can't see it as idle too early.
                workerThreadArray[threadInx].startMD5Fetch(serverGUID, requestList, clientCallback,
                                                        httpClient, publicMD5List.toString());
            } else {                         // this thread is main thread for last file group
                // this ends up being a blocking call
                httpClient.fetchMD5List(serverGUID, requestList, clientCallback, publicMD5List.toString());
                // Only the caller's connection is returned here; worker connections are returned
                // in the wait loop once each worker is idle.
                returnClientConnection(httpClient);
            }
        }   // end 'for(int threadInx = 0...'
        // With one thread there are no workers to wait for or return to the pools.
        if (numThreads == 1) {
            // return immediately if we have decided to run in just one thread (the current thread)
            return;
        }
        // wait for all threads to complete (have all threads pushed to m_workerStack)
        boolean bOneActive = true;
        do {
            // Workers clear their fetching flag and notify while holding this same monitor. A
            // worker can't finish between the check below and the wait, because wait releases the
            // monitor only once it is waiting.
            synchronized (this) {
                bOneActive = false;         // assume no threads active
                // check if all worker threads are done (numThreads-1 because the main thread is already done)
                for (int threadInx = 0; (!bOneActive && threadInx < numThreads-1); ++threadInx) {
                    // null entries belong to threads already returned to the pool
                    if (null == workerThreadArray[threadInx])
                        continue;
                    // if the current thread is busy fetching, stop checking and wait
                    if (workerThreadArray[threadInx].isFetching())
                        bOneActive = true;
                    else {          // thread is done; return to pool and null its entry in our list
                        // An idle worker's connection and the worker itself go back to their
                        // pools, and the null slot keeps them from being returned twice.
                        returnClientConnection(workerThreadArray[threadInx].getHttpClient());
                        returnWorkerThread(workerThreadArray[threadInx]);
                        workerThreadArray[threadInx] = null;
                    }
                }
                //  if a thread is still busy, wait until awakened by a finished thread
                if (bOneActive) {
                    try {
                        // Any finishing worker's notify wakes this loop, which then re-checks all
                        // remaining slots.
                        this.wait();
                    } catch (InterruptedException ex) {
                        // An interrupt is only logged; the loop keeps waiting while any worker is
                        // still fetching.
                        log("CacheClient 'wait' was interrupted");
                    }
                }
            }       // end 'synchronized (this) ...'
        } while (bOneActive);
    }

    /**
     *  Stops all active worker threads.
     */
    public void stopThreads() {
        // stop the worker threads
        while (!m_workerStack.empty()) {
            // Only workers sitting in the pool are reached; a worker still handed out to a fetch
            // isn't on the stack.
            CacheClientThread workerThread = (CacheClientThread)m_workerStack.pop();
            if (workerThread.isAlive()) {
                // The stop flag is set and notify is sent under the worker's request lock. That
                // wakes it from its wait in run, so its loop ends.
                synchronized (workerThread.getRequestLock()) {
                    workerThread.stopThread();
                    try {
                        workerThread.getRequestLock().notify();
                    } catch (IllegalMonitorStateException ex) {}
                }
            }
        }
        // close the connections
        while (!m_connStack.empty()) {
            HTTPClient httpClient = (HTTPClient)m_connStack.pop();
            // Closes only the pooled connections; a connection in use by a fetch isn't on the
            // stack.
            httpClient.closeConnection();
        }
    }

    /**
     *  Returns an HTTPClient instance for use in fetching a group of files.
     */
    HTTPClient getClientConnection() {
        HTTPClient httpClient = null;
        if (m_connStack.empty())
            httpClient = new HTTPClient(m_caAddress, m_caPort, new RequestStopper() {
                                                                   public boolean isRequestCancelled() {
                                                                       return m_bCancelRequest;
                                                                   }
                                                               }
                                       );
        else
            httpClient = (HTTPClient)m_connStack.pop();
        return httpClient;
    }

    /**
     *  Returns a CacheClientThread for use in fetching a group of files.
     */
    CacheClientThread getWorkerThread() {
        CacheClientThread workerThread = null;
        if (m_workerStack.empty()) {
            // Started at once; CacheClientThread.start blocks until run has begun, so the worker
            // is ready for startMD5Fetch.
            workerThread = new CacheClientThread(this);
            workerThread.start();
        } else
            workerThread = (CacheClientThread)m_workerStack.pop();
        return workerThread;
    }

    /**
     *	Logs 'message' to the logging output stream if it is set.
     */
    static void log(String message) {
        // With no stream set, messages are dropped.
        if (null != g_logOut)
        	g_logOut.println(message);
    }

    /**
     *  Sends an I-AM-ALIVE query/reply to the CacheServer.
     */
    public boolean pingCacheAgent() {
        HTTPClient httpClient = getClientConnection();
        // A null field map means no valid reply and gives false; the connection is returned to the
        // pool in either case.
        Hashtable fieldMap = httpClient.pingCacheAgent();
        returnClientConnection(httpClient);
        if (null == fieldMap)
                return false;
        return true;
    }

    /**
     *  Returns an HTTPClient instance to the pool.
     */
    void returnClientConnection(HTTPClient httpClient) {
        // No duplicate check: returning the same connection twice would let two later callers
        // share it.
        m_connStack.push(httpClient);
    }

    /**
     *  Returns a CacheClientThread instance to the pool.
     */
    void returnWorkerThread(CacheClientThread workerThread) {
        // No duplicate check either; each worker must be returned exactly once.
        m_workerStack.push(workerThread);
    }

    /**
     *  Sets 'logOut' as the current logging object. 
     */
    public static void setLog(PrintStream logOut) {
        // Static, so one stream serves every CacheClient and CacheClientThread; null turns logging
        // off.
        g_logOut = logOut;
    }
}   // public class CacheClient
