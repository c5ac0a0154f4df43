/*
 * Forwards item list change events to a static native method with the int captured at
 * construction, loading the native library first if this class has not yet done so successfully.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.ItemListEvent;
import com.caltalix.cylavan.ItemListListener;

class ItemListListenerImpl implements ItemListListener {

    private static boolean m_bIsLoaded = false;
    int m_cp = 0;

    public ItemListListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.ItemListListener
    public void itemsChanged(ItemListEvent itemlistevent) {
        ensureLibrary();
        itemsChanged(this.m_cp, itemlistevent);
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

    /**
     * Resolvable only after ensureLibrary has loaded the library.
     */
    private static native void itemsChanged(int cp, ItemListEvent itemlistevent);
}
