/*
 * Declares the start, progress and error callbacks for a checkout, each returning a boolean, and
 * picks the request list for a checkout.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckoutEvent;

public abstract class CheckoutManagerImpl
{
    protected abstract boolean onNotifyProgress(CheckoutEvent event);

    protected abstract boolean onCheckoutError(CheckoutEvent event);

    protected abstract boolean onCheckoutStart(CheckoutEvent event);

    /**
     * A true first argument selects a cache-agent list, which does not take the thread count;
     * otherwise a server list is given the thread count.
     */
    protected CheckoutRequestList getNewCheckoutRequestList(boolean m_nCheckoutMPX, boolean forOpen, int threads)
    {
        CheckoutRequestList list = null;
        if( m_nCheckoutMPX)
        {
            list = new CacheAgentCheckoutRequestList( this, forOpen);
        }
        else
        {
            list = new ServerCheckoutRequestList( this, forOpen, threads);
        }

        return list;
    }

}
