/*
 * Forwards item update events for additions, changes, moves and removals to static native methods,
 * always adding the int this listener was built with. The native library behind those methods is
 * loaded on demand: ensureLibrary runs at the start of every callback and does real work only
 * until the first successful load.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.ItemUpdateEvent;
import com.caltalix.cylavan.ItemUpdateListener;

class ItemUpdateListenerImpl implements ItemUpdateListener {

    private static boolean m_bIsLoaded = false;
    /**
     * Passed untouched to the native side as the first argument.
     */
    int m_cp = 0;

    public ItemUpdateListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.ItemUpdateListener
    public void itemChanged(ItemUpdateEvent itemupdateevent) {
        // Loading first is required; calling the native method before its library is loaded raises
        // UnsatisfiedLinkError.
        ensureLibrary();
        itemChanged(this.m_cp, itemupdateevent);
    }

    @Override // com.caltalix.cylavan.ItemUpdateListener
    public void itemMoved(ItemUpdateEvent itemupdateevent) {
        ensureLibrary();
        itemMoved(this.m_cp, itemupdateevent);
    }

    @Override // com.caltalix.cylavan.ItemUpdateListener
    public void itemAdded(ItemUpdateEvent itemupdateevent) {
        ensureLibrary();
        itemAdded(this.m_cp, itemupdateevent);
    }

    @Override // com.caltalix.cylavan.ItemUpdateListener
    public void itemRemoved(ItemUpdateEvent itemupdateevent) {
        ensureLibrary();
        itemRemoved(this.m_cp, itemupdateevent);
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

    private static native void itemChanged(int cp, ItemUpdateEvent itemupdateevent);

    private static native void itemMoved(int cp, ItemUpdateEvent itemupdateevent);

    private static native void itemAdded(int cp, ItemUpdateEvent itemupdateevent);

    private static native void itemRemoved(int cp, ItemUpdateEvent itemupdateevent);
}
