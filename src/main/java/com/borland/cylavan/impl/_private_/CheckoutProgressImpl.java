/*
 * Abstract per-phase progress queries (bytes expected, bytes so far, current file), plus
 * statistics setup, per-request progress increments and a check whether a thread ID is an MPX
 * cache agent thread.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.File;

public abstract class CheckoutProgressImpl
{

    protected abstract long getCurrentPhaseBytesExpected(int currentPhase);

    protected abstract File getCurrentPhaseFileBeingProcessed(int currentPhase);

    protected abstract long getCurrentPhaseBytesSoFar(int currentPhase);

    protected abstract boolean isMPXCacheAgentThread(int threadID);

    protected abstract void initializeStatistics(int currentPhase);

    protected abstract void incrementProgress(CheckoutRequest checkout, int currentPhase);
}
