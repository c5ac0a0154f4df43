/*
 * Passes folder tree change events to a static native method with the int given at construction,
 * loading the native library on the first event.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.FolderTreeEvent;
import com.caltalix.cylavan.FolderTreeListener;

class FolderTreeListenerImpl implements FolderTreeListener {

    private static boolean m_bIsLoaded = false;
    int m_cp = 0;

    public FolderTreeListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.FolderTreeListener
    public void folderTreeChanged(FolderTreeEvent foldertreeevent) {
        ensureLibrary();
        folderTreeChanged(this.m_cp, foldertreeevent);
    }

    /**
     * A failed load is rethrown as a RuntimeException and retried on the next event, since the
     * flag stays false.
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

    private static native void folderTreeChanged(int cp, FolderTreeEvent foldertreeevent);
}
