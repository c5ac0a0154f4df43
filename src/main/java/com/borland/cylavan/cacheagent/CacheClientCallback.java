package com.borland.cylavan.cacheagent;

/**
 *	Interface for starting fetches of files from a CacheServer.
 *
 */
public interface CacheClientCallback {
    /**
     *  Called by the CacheClient when it is about to fetch a file
     *  from a CacheServer for a given CacheRequest.
     *  @param request the CacheRequest instance
     *  @return a CacheClientReceiver object to receive the file
     */
    public CacheClientReceiver startRequest(CacheRequest request);
}
