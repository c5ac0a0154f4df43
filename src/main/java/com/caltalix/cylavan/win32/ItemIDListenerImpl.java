/*
 * Sends item ID events, added, changed and removed, to static native methods along with the int
 * stored in the listener. The native library is loaded lazily by ensureLibrary at the start of
 * each callback, with the load tracked per class.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.ItemIDEvent;
import com.caltalix.cylavan.ItemIDListener;

class ItemIDListenerImpl implements ItemIDListener {

    /**
     * Static, so it tracks the load for the class as a whole; true only after System.loadLibrary
     * returned normally.
     */
    private static boolean m_bIsLoaded = false;
    int m_cp = 0;

    public ItemIDListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.ItemIDListener
    public void itemChanged(ItemIDEvent itemidevent) {
        ensureLibrary();
        itemChanged(this.m_cp, itemidevent);
    }

    @Override // com.caltalix.cylavan.ItemIDListener
    public void itemAdded(ItemIDEvent itemidevent) {
        ensureLibrary();
        itemAdded(this.m_cp, itemidevent);
    }

    @Override // com.caltalix.cylavan.ItemIDListener
    public void itemRemoved(ItemIDEvent itemidevent) {
        ensureLibrary();
        itemRemoved(this.m_cp, itemidevent);
    }

    /**
     * On UnsatisfiedLinkError the flag stays false and a RuntimeException with the error's message
     * is thrown instead.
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

    private static native void itemChanged(int cp, ItemIDEvent itemidevent);

    private static native void itemAdded(int cp, ItemIDEvent itemidevent);

    private static native void itemRemoved(int cp, ItemIDEvent itemidevent);
}
