/*
 * Lets a caller cancel a fetch; HTTPClient checks it after each multipart part.
 */
package com.borland.cylavan.cacheagent;

interface RequestStopper
{
   /**
    * If the request is cancelled by a user, returns true.
    * Returns false in all other cases.
    * @return true for cancelled requests, false for all other.
    */
   boolean isRequestCancelled();
}
