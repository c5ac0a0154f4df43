/*
 * Relays link added, changed and removed events to static native methods, each with the int stored
 * at construction. Callbacks load the native library on demand through ensureLibrary before
 * delegating, and a static flag stops repeat loads once one has succeeded.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.LinkUpdateEvent;
import com.caltalix.cylavan.LinkUpdateListener;

class LinkUpdateListenerImpl implements LinkUpdateListener {

    /**
     * Shared by every instance of this class only; other listener classes track their own load.
     */
    private static boolean m_bIsLoaded = false;
    int m_cp = 0;

    public LinkUpdateListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.LinkUpdateListener
    public void linkRemoved(LinkUpdateEvent linkupdateevent) {
        ensureLibrary();
        linkRemoved(this.m_cp, linkupdateevent);
    }

    @Override // com.caltalix.cylavan.LinkUpdateListener
    public void linkAdded(LinkUpdateEvent linkupdateevent) {
        ensureLibrary();
        linkAdded(this.m_cp, linkupdateevent);
    }

    @Override // com.caltalix.cylavan.LinkUpdateListener
    public void linkChanged(LinkUpdateEvent linkupdateevent) {
        ensureLibrary();
        linkChanged(this.m_cp, linkupdateevent);
    }

    /**
     * If System.loadLibrary throws UnsatisfiedLinkError, the error is rethrown unchecked with only
     * its message, and the event goes no further.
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

    private static native void linkRemoved(int cp, LinkUpdateEvent linkupdateevent);

    private static native void linkAdded(int cp, LinkUpdateEvent linkupdateevent);

    private static native void linkChanged(int cp, LinkUpdateEvent linkupdateevent);
}
