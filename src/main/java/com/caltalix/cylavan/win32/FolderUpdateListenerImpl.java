/*
 * Relays folder update events for additions, changes, moves and removals to static native
 * handlers, each along with the int kept by the instance. The native library is loaded on first
 * use through ensureLibrary, guarded by a static flag that is set only after loading succeeds, so
 * until then every event tries again.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.FolderUpdateEvent;
import com.caltalix.cylavan.FolderUpdateListener;

class FolderUpdateListenerImpl implements FolderUpdateListener {

    private static boolean m_bIsLoaded = false;
    /**
     * Supplied by the creator and passed unchanged as the first argument to the native handlers.
     */
    int m_cp = 0;

    public FolderUpdateListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.FolderUpdateListener
    public void folderChanged(FolderUpdateEvent folderupdateevent) {
        // If ensureLibrary throws, this event never reaches native code; the same holds for the
        // other three callbacks.
        ensureLibrary();
        folderChanged(this.m_cp, folderupdateevent);
    }

    @Override // com.caltalix.cylavan.FolderUpdateListener
    public void folderRemoved(FolderUpdateEvent folderupdateevent) {
        ensureLibrary();
        folderRemoved(this.m_cp, folderupdateevent);
    }

    @Override // com.caltalix.cylavan.FolderUpdateListener
    public void folderMoved(FolderUpdateEvent folderupdateevent) {
        ensureLibrary();
        folderMoved(this.m_cp, folderupdateevent);
    }

    @Override // com.caltalix.cylavan.FolderUpdateListener
    public void folderAdded(FolderUpdateEvent folderupdateevent) {
        ensureLibrary();
        folderAdded(this.m_cp, folderupdateevent);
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

    private static native void folderChanged(int cp, FolderUpdateEvent folderupdateevent);

    private static native void folderRemoved(int cp, FolderUpdateEvent folderupdateevent);

    private static native void folderMoved(int cp, FolderUpdateEvent folderupdateevent);

    private static native void folderAdded(int cp, FolderUpdateEvent folderupdateevent);
}
