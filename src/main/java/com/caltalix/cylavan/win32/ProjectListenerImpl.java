/*
 * Sends project added, changed and deleted events to static native methods, each with the int
 * given to the constructor. The native library is loaded lazily by ensureLibrary at the top of
 * every callback, and a static flag skips the load once it has succeeded.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.ProjectEvent;
import com.caltalix.cylavan.ProjectListener;

class ProjectListenerImpl implements ProjectListener {

    private static boolean m_bIsLoaded = false;
    /**
     * Handed unchanged to the native side as the first argument.
     */
    int m_cp = 0;

    public ProjectListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.ProjectListener
    public void projectChanged(ProjectEvent projectevent) {
        ensureLibrary();
        projectChanged(this.m_cp, projectevent);
    }

    @Override // com.caltalix.cylavan.ProjectListener
    public void projectAdded(ProjectEvent projectevent) {
        ensureLibrary();
        projectAdded(this.m_cp, projectevent);
    }

    @Override // com.caltalix.cylavan.ProjectListener
    public void projectDeleted(ProjectEvent projectevent) {
        ensureLibrary();
        projectDeleted(this.m_cp, projectevent);
    }

    /**
     * On failure the flag stays false and the UnsatisfiedLinkError is rethrown as a
     * RuntimeException with its message.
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

    private static native void projectChanged(int cp, ProjectEvent projectevent);

    private static native void projectAdded(int cp, ProjectEvent projectevent);

    private static native void projectDeleted(int cp, ProjectEvent projectevent);
}
