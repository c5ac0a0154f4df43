/*
 * Indexes cache agent checkout requests two ways: by raw MD5 and by a public MD5 string, which is
 * the hex of an MD5 computed over the raw digest's bytes, so fetch code can find every request
 * sharing a content hash. One constructor builds requests from an item map and records
 * master-cached properties. The other starts empty and receives requests through addRequest, which
 * wraps each one. Every request also goes into the inherited request vector, which notifyMissed
 * walks to report misses to each item's server.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.MD5;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class CacheAgentCheckoutRequestList extends CheckoutRequestList {

    // master hashtable--key is MD5, value is Vector of requests
    // containing that MD5
    private Hashtable m_rawMD5Table = new Hashtable();

    // master hashtable--key is public MD5 signature, value is
    // Vector of requests containing that MD5.
    private Hashtable m_publicMD5Table = new Hashtable();

    // Properties that are master cached
    Hashtable m_CACachedProperties = new Hashtable();
    /**
     * Shared value stored against each master-cached property key in m_CACachedProperties.
     */
    static Boolean isTrue = new Boolean(true);

    // statistics for bytes sent from the current Cache Agent
    private long m_totalBytesReceived = 0;
    /**
     * Time total accumulated alongside the byte count; both change only through incrementTotals.
     */
    private long m_timeToDiscount = 0;

    long getTotalBytesReceived() {
        return m_totalBytesReceived;
    }

    long getTimeToDiscount() {
        return m_timeToDiscount;
    }

    /**
     * Both sums are updated inside one lock on this list, so concurrent callers do not lose
     * increments; the getters read without that lock.
     */
    void incrementTotals(long nbrBytesReceived, long timeToDiscount) {
        synchronized (this) {
            m_totalBytesReceived += nbrBytesReceived;
            m_timeToDiscount += timeToDiscount;
        }
    }

    CacheAgentCheckoutRequestList(Hashtable itemMap, Property[] propLocs) {
        // No checkout manager and no file-content fetching are passed to the base list, so
        // m_COManager stays whatever the base constructor sets for null.
        super(null, false);
        CacheAgentCheckoutRequest request;
        MD5 md5, publicMD5Obj;
        Item item;
        Vector v;
        String publicMD5;

        // Cache MD5 CA info for each item and corresponding
        // public MD5.
        Enumeration en = itemMap.keys();
        while (en.hasMoreElements()) {
            md5 = (MD5) en.nextElement();
            publicMD5Obj = new MD5();
            // Hashes the raw digest bytes again rather than the file, so the public key differs
            // from the raw one.
            publicMD5Obj.computeBufferMD5(md5.getData());
            publicMD5 = publicMD5Obj.toHexString();
            item = (Item) itemMap.get(md5);
            request = new CacheAgentCheckoutRequest(item, md5, publicMD5);

            // add to raw md5 table
            if (!m_rawMD5Table.containsKey(md5))
                m_rawMD5Table.put(md5, new Vector());
            // The bucket is created on first sight of a key, so each key maps to a vector holding
            // every request with that hash.
            v = (Vector)m_rawMD5Table.get(md5);
            v.add(request);

            // add to public md5 table
            if (!m_publicMD5Table.containsKey(publicMD5))
                m_publicMD5Table.put(publicMD5, new Vector());
            v = (Vector)m_publicMD5Table.get(publicMD5);
            v.add(request);

            // Also kept in the inherited vector so notifyMissed and the base list see it.
            m_requestVector.add(request);
        }

        // Cache properties that are master cached.
        for(int i=0; i < propLocs.length; i++)
            m_CACachedProperties.put(propLocs[i], isTrue);
    }

    CacheAgentCheckoutRequestList(CheckoutManagerImpl manager, boolean fetchFileContents) {
        super((CheckoutManager)manager, fetchFileContents);
        // Replaces the field-initialized tables with ones given an initial capacity of 100.
        m_rawMD5Table = new Hashtable(100);
        m_publicMD5Table = new Hashtable(100);
    }

    public CheckoutRequest addRequest(CheckoutRequest request) {
        CacheAgentCheckoutRequest newRequest = new CacheAgentCheckoutRequest(request);
        addCacheAgentRequest(newRequest);
        // Returns the wrapper, not the argument, so callers must use the returned request.
        return newRequest;
    }

    private CheckoutRequest addCacheAgentRequest(CheckoutRequest request) {
        CacheAgentCheckoutRequest req = (CacheAgentCheckoutRequest) request;
        m_requestVector.addElement(req);
        // A request the base list says needs no checkout stays in the request vector but is left
        // out of both tables, so getMD5Count and the lookups ignore it.
        if (!super.needsCheckout(req)) {
            return req;
        }
        Vector v;
        MD5 md5 = req.getRawMD5();
        // A null hash skips that table only; the other may still index the request.
        if (md5 != null) {
            v = (Vector) m_rawMD5Table.get(md5);
            if (v == null) {
                v = new Vector();
                m_rawMD5Table.put(md5, v);
            }
            v.addElement(req);
        }
        String hexMD5 = req.getPublicMD5();
        if (hexMD5 != null) {
            v = (Vector) m_publicMD5Table.get(hexMD5);
            if (v == null) {
                v = new Vector();
                m_publicMD5Table.put(hexMD5, v);
            }
            v.addElement(req);
        }
        return req;
    }

    Vector getPublicMD5Vector(String publicMD5) {
        return (Vector) m_publicMD5Table.get(publicMD5);
    }

    Enumeration getRawMD5s() {
        return m_rawMD5Table.keys();
    }

    Vector getRawMD5Vector(MD5 md5) {
        return (Vector) m_rawMD5Table.get(md5);
    }

    public int getMD5Count() {
        // Counts distinct raw digests, not requests: three requests sharing one MD5 count as one.
        return m_rawMD5Table.size();
    }

    // Fire the onItemMissed event for every request that missed
    // the cache agent (m_isCacheMiss = true).

    void notifyMissed(boolean fetchTypes) {
	int size = m_requestVector.size();
	CacheAgentCheckoutRequest cacheAgentRequest;

	for (int i=0; i < size; i++) {
            cacheAgentRequest = (CacheAgentCheckoutRequest)m_requestVector.get(i);

            // Only requests flagged as cache misses are reported, each to the server of its own
            // item.
            if (cacheAgentRequest.m_isCacheMiss) {
                Server server = cacheAgentRequest.m_item.getServer();
                server.onItemMissed(fetchTypes, cacheAgentRequest.m_item);
            }
	}
    }

}
