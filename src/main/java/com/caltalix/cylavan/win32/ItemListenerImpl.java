/*
 * Maps the four item events, added, changed, moved and removed, onto static native methods,
 * passing each the event and the int held by the instance. Each callback calls ensureLibrary
 * before the native call, so the library is loaded when the first event arrives.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.ItemEvent;
import com.caltalix.cylavan.ItemListener;

class ItemListenerImpl implements ItemListener {

    /**
     * One flag per class; once true, later callbacks skip the load entirely.
     */
    private static boolean m_bIsLoaded = false;
    int m_cp = 0;

    public ItemListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.ItemListener
    public void itemChanged(ItemEvent itemevent) {
        ensureLibrary();
        itemChanged(this.m_cp, itemevent);
    }

    @Override // com.caltalix.cylavan.ItemListener
    public void itemMoved(ItemEvent itemevent) {
        ensureLibrary();
        itemMoved(this.m_cp, itemevent);
    }

    @Override // com.caltalix.cylavan.ItemListener
    public void itemAdded(ItemEvent itemevent) {
        ensureLibrary();
        itemAdded(this.m_cp, itemevent);
    }

    @Override // com.caltalix.cylavan.ItemListener
    public void itemRemoved(ItemEvent itemevent) {
        ensureLibrary();
        itemRemoved(this.m_cp, itemevent);
    }

    /**
     * A failed load throws a RuntimeException with the link error's message and leaves the flag
     * unset, so the next event tries again.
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

    private static native void itemChanged(int cp, ItemEvent itemevent);

    private static native void itemMoved(int cp, ItemEvent itemevent);

    private static native void itemAdded(int cp, ItemEvent itemevent);

    private static native void itemRemoved(int cp, ItemEvent itemevent);
}
