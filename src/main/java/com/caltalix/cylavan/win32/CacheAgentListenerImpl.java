/*
 * Relays cache agent events to static native handlers, passing along the int given at construction
 * so the native side receives it with each event. The native library is loaded lazily on the first
 * event rather than when the listener is built.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.CacheAgentEvent;
import com.caltalix.cylavan.CacheAgentListener;

class CacheAgentListenerImpl implements CacheAgentListener {

    /**
     * Per-class flag, shared by every instance; set only once a load has succeeded.
     */
    private static boolean m_bIsLoaded = false;
    int m_cp = 0;

    public CacheAgentListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.CacheAgentListener
    public void itemReceived(CacheAgentEvent cacheagentevent) {
        // Loading must come before the native call, which would otherwise fail with an
        // UnsatisfiedLinkError.
        ensureLibrary();
        itemReceived(this.m_cp, cacheagentevent);
    }

    @Override // com.caltalix.cylavan.CacheAgentListener
    public void itemMissed(CacheAgentEvent cacheagentevent) {
        ensureLibrary();
        itemMissed(this.m_cp, cacheagentevent);
    }

    private static void ensureLibrary() {
        if (!m_bIsLoaded) {
            try {
                System.loadLibrary("StarTeamSDK110");
                m_bIsLoaded = true;
            } catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
                throw new RuntimeException(unsatisfiedlinkerror.getMessage());
            }
        }
    }

    private static native void itemReceived(int cp, CacheAgentEvent cacheagentevent);

    private static native void itemMissed(int cp, CacheAgentEvent cacheagentevent);
}
