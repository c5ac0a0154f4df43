/*
 * Passes check-in progress and start-of-file events straight through to static native handlers,
 * together with the int stored at construction. Each callback first makes sure the native library
 * is loaded, so loading happens on the first event this class receives.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.CheckinEvent;
import com.caltalix.cylavan.CheckinListener;

class CheckinListenerImpl implements CheckinListener {

    private static boolean m_bIsLoaded = false;
    /**
     * Given unchanged as the first argument to every native call.
     */
    int m_cp = 0;

    public CheckinListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.CheckinListener
    public void onNotifyProgress(CheckinEvent checkinevent) {
        ensureLibrary();
        onNotifyProgress(this.m_cp, checkinevent);
    }

    @Override // com.caltalix.cylavan.CheckinListener
    public void onStartFile(CheckinEvent checkinevent) {
        ensureLibrary();
        onStartFile(this.m_cp, checkinevent);
    }

    /**
     * A failed load leaves the flag false so the next event retries, and the link error becomes a
     * RuntimeException holding only its message.
     */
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

    private static native void onNotifyProgress(int cp, CheckinEvent checkinevent);

    private static native void onStartFile(int cp, CheckinEvent checkinevent);
}
