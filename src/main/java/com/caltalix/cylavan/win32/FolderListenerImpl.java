/*
 * Forwards the four folder events, added, changed, moved and removed, to static native methods,
 * each call carrying the int stored when the listener was created. Before forwarding, each
 * callback runs ensureLibrary, which loads the native library the first time and skips the load
 * after it has succeeded.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.FolderEvent;
import com.caltalix.cylavan.FolderListener;

class FolderListenerImpl implements FolderListener {

    private static boolean m_bIsLoaded = false;
    /**
     * Held per instance and handed unchanged to each native call.
     */
    int m_cp = 0;

    public FolderListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.FolderListener
    public void folderChanged(FolderEvent folderevent) {
        ensureLibrary();
        folderChanged(this.m_cp, folderevent);
    }

    @Override // com.caltalix.cylavan.FolderListener
    public void folderRemoved(FolderEvent folderevent) {
        ensureLibrary();
        folderRemoved(this.m_cp, folderevent);
    }

    @Override // com.caltalix.cylavan.FolderListener
    public void folderMoved(FolderEvent folderevent) {
        ensureLibrary();
        folderMoved(this.m_cp, folderevent);
    }

    @Override // com.caltalix.cylavan.FolderListener
    public void folderAdded(FolderEvent folderevent) {
        ensureLibrary();
        folderAdded(this.m_cp, folderevent);
    }

    /**
     * Because the flag is static, listeners of this class share one load; the other listener
     * classes keep their own flags.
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

    /**
     * These resolve only once the library is loaded, which is why every callback calls
     * ensureLibrary first.
     */
    private static native void folderChanged(int cp, FolderEvent folderevent);

    private static native void folderRemoved(int cp, FolderEvent folderevent);

    private static native void folderMoved(int cp, FolderEvent folderevent);

    private static native void folderAdded(int cp, FolderEvent folderevent);
}
