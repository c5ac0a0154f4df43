package com.borland.cylavan.impl._private_;

/**
 * Interface to check whether we should stop the rest of these requests.
 * It is checked while a batch of file requests is being processed, to
 * break out of working the rest of the batch.
 */
interface HTTPRequestStopper
{
    /**
     * Return true if the further processing of file requests should stop.
     */
    boolean isRequestCancelled();
}
