/*
 * Bridges check-out callbacks to native code: each event, together with the int held by the
 * instance, goes to a static native method of the same name. The library those methods live in is
 * loaded on first use, and that load is tracked by one flag for this class.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.CheckoutEvent;
import com.caltalix.cylavan.CheckoutListener;

class CheckoutListenerImpl implements CheckoutListener {

    /**
     * Static, so one successful load covers every instance of this class.
     */
    private static boolean m_bIsLoaded = false;
    int m_cp = 0;

    public CheckoutListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.CheckoutListener
    public void onNotifyProgress(CheckoutEvent checkoutevent) {
        ensureLibrary();
        onNotifyProgress(this.m_cp, checkoutevent);
    }

    @Override // com.caltalix.cylavan.CheckoutListener
    public void onStartFile(CheckoutEvent checkoutevent) {
        ensureLibrary();
        onStartFile(this.m_cp, checkoutevent);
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

    private static native void onNotifyProgress(int cp, CheckoutEvent checkoutevent);

    private static native void onStartFile(int cp, CheckoutEvent checkoutevent);
}
