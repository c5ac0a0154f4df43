/*
 * Passes label added, changed and deleted events to static native methods together with the
 * instance's int. The library holding those methods is loaded by ensureLibrary on the first event,
 * tracked by a static flag for the class.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.LabelEvent;
import com.caltalix.cylavan.LabelListener;

class LabelListenerImpl implements LabelListener {

    private static boolean m_bIsLoaded = false;
    /**
     * Sent as the first argument of each native call made by this instance.
     */
    int m_cp = 0;

    public LabelListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.LabelListener
    public void labelAdded(LabelEvent labelevent) {
        ensureLibrary();
        labelAdded(this.m_cp, labelevent);
    }

    @Override // com.caltalix.cylavan.LabelListener
    public void labelChanged(LabelEvent labelevent) {
        ensureLibrary();
        labelChanged(this.m_cp, labelevent);
    }

    @Override // com.caltalix.cylavan.LabelListener
    public void labelDeleted(LabelEvent labelevent) {
        ensureLibrary();
        labelDeleted(this.m_cp, labelevent);
    }

    /**
     * A failing load surfaces as a RuntimeException with the UnsatisfiedLinkError's message; the
     * flag stays false for a later retry.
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

    private static native void labelAdded(int cp, LabelEvent labelevent);

    private static native void labelChanged(int cp, LabelEvent labelevent);

    private static native void labelDeleted(int cp, LabelEvent labelevent);
}
