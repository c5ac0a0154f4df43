/*
 * Package-private interface with one method reporting whether a request is cancelled.
 */
package com.caltalix.cylavan;

interface HTTPRequestStopper
{
   public abstract boolean isRequestCancelled();
}
