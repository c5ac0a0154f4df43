/*
 * Collects CacheRequest objects and indexes each one three ways: in insertion order, by raw MD5
 * and by public MD5 string. Each table maps a key to a Vector of every request for that contents.
 * CacheClient walks the distinct raw keys to decide what to fetch and updates progress through
 * setRequestStatus.
 */
package com.borland.cylavan.cacheagent;

import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.impl.util.MD5;

import java.util.Enumeration;
import java.util.Vector;

/**
 *	Collects CacheRequest objects prepared by applications requesting fetches from a 
 *	CacheServer.
 *  @see CacheRequest
 *
 */

public class CacheRequestList {
    private final static int INITIAL_CAPACITY = 100;
    /**
     * Values in both tables are Vectors of CacheRequest, never a single request.
     */
    private Hashtable m_rawMD5Table = new Hashtable(INITIAL_CAPACITY);
    private Hashtable m_publicMD5Table = new Hashtable(INITIAL_CAPACITY);
    private Vector m_requestVector = new Vector(INITIAL_CAPACITY);
    private int m_reqsCompleted = 0;

    public CacheRequestList() {
    }

    /**
     *	Adds a new request to the list. If a request for the 'rawMD5' exists,
     *  the new request is added to a list of CacheRequest objects under the 'rawMD5' key.
     *  @param rawMD5 the raw MD5 instance.
     *  @param reqArg an application-defined object to return to the client when a request completes.
     */
    public CacheRequest addRequest(MD5 rawMD5, Object reqArg) {
        // Each call creates a new request even for a repeated MD5 and argument, so duplicates are
        // kept and all of them are completed.
        CacheRequest request = new CacheRequest(rawMD5, reqArg);
        m_requestVector.addElement(request);
        Vector requests = (Vector)m_rawMD5Table.get(rawMD5);
        if (null == requests) {
            requests = new Vector();
            m_rawMD5Table.put(rawMD5, requests);
        }
        requests.addElement(request);
        // add the list under the public MD5 key
        String publicMD5 = request.getPublicMD5();
        // A separate Vector from the raw-MD5 one, holding the same request objects.
        requests = (Vector)m_publicMD5Table.get(publicMD5);
        if (null == requests) {
            requests = new Vector();
            m_publicMD5Table.put(publicMD5, requests);
        }
        requests.addElement(request);
        return request;
    }

    public int getRequestsComplete() {
        return m_reqsCompleted;
    }

    public CacheRequest[] getRequestArray() {
        CacheRequest requestArray[] = new CacheRequest[m_requestVector.size()];
        m_requestVector.copyInto(requestArray);
        return requestArray;
    }

    public int getPercentComplete() {
        if (0 == m_requestVector.size())
            return 0;
        // Example: 3 of 8 requests done gives 37, since 37.5 is truncated; an empty list returns 0
        // before dividing.
        return (int) ((float)m_reqsCompleted / m_requestVector.size() * 100.0f);
    }

    /**
     *	Returns the Vector of CacheRequest objects associated with 'publicMD5'.
     */
    Vector getPublicMD5Vector(String publicMD5) {
        return (Vector)m_publicMD5Table.get(publicMD5);
    }

    /**
     *	Returns the enumeration of MD5 instances used in the client's request list.
     */
    Enumeration getMD5s() {
        return m_rawMD5Table.keys();
    }

    /**
     *	Returns the Vector of CacheRequest objects associated with 'rawMD5'.
     */
    Vector getMD5Vector(MD5 rawMD5) {
        return (Vector)m_rawMD5Table.get(rawMD5);
    }

    public int getRequestCount() {
        return m_requestVector.size();
    }

    public int getMD5Count() {
        // Distinct raw MD5s, which can be fewer than getRequestCount when requests repeat
        // contents.
        return m_rawMD5Table.size();
    }

    /**
     *	Sets 'request' to status 'status' with failure reason 'failReason'.
     */
    void setRequestStatus(CacheRequest request, int status, int failReason) {
        request.setStatus(status, failReason);
        // Any change to a non-new status counts once per call, so setting one request's status
        // twice counts it twice.
        if (status != CacheRequest.NewRequest) {
            // Synchronized because worker threads and the caller's thread complete requests at the
            // same time.
            synchronized (this) {
                ++m_reqsCompleted;
            }
        }
    }
}
