/*
 * Hands notification events to a static native notify method along with the int kept by the
 * instance, loading the native library first when this class has not loaded it yet.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.NotificationEvent;
import com.caltalix.cylavan.NotificationListener;

class NotificationListenerImpl implements NotificationListener {

    private static boolean m_bIsLoaded = false;
    int m_cp = 0;

    public NotificationListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.NotificationListener
    public void notify(NotificationEvent notificationevent) {
        ensureLibrary();
        notify(this.m_cp, notificationevent);
    }

    /**
     * Load failures become a RuntimeException with the link error's message.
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

    private static native void notify(int cp, NotificationEvent notificationevent);
}
