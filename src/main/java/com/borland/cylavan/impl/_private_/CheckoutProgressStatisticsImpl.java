/*
 * Abstract counters for a checkout's totals (bytes and files checked out, plus files skipped or
 * failed), together with setting the current file, the phase and thread count, and stopping the
 * clock.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckoutPhase;
import com.borland.cylavan.impl.File;

public abstract class CheckoutProgressStatisticsImpl
{
    protected abstract void incrementTotalBytesCheckedOut(long nCheckoutBytes);

    protected abstract void incrementTotalFilesCheckedOut();

    protected abstract void incrementTotalFilesSkipped();

    protected abstract void incrementTotalFilesFailed();

    protected abstract void setCurrentFile(File file);

    protected abstract void stopClock();

    protected abstract void setCheckoutPhase(CheckoutPhase phase, int numThreads);

}
