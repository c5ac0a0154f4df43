/*
 * Passes query added, changed and deleted events to static native methods, each with the int held
 * by the listener, after making sure the native library is loaded.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.QueryEvent;
import com.caltalix.cylavan.QueryListener;

class QueryListenerImpl implements QueryListener {

    /**
     * Static, so it covers every instance of this class; set only after a successful load.
     */
    private static boolean m_bIsLoaded = false;
    int m_cp = 0;

    public QueryListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.QueryListener
    public void queryAdded(QueryEvent queryevent) {
        // Loading has to come before the native call, which cannot be linked until the library is
        // present.
        ensureLibrary();
        queryAdded(this.m_cp, queryevent);
    }

    @Override // com.caltalix.cylavan.QueryListener
    public void queryChanged(QueryEvent queryevent) {
        ensureLibrary();
        queryChanged(this.m_cp, queryevent);
    }

    @Override // com.caltalix.cylavan.QueryListener
    public void queryDeleted(QueryEvent queryevent) {
        ensureLibrary();
        queryDeleted(this.m_cp, queryevent);
    }

    /**
     * A failed load leaves the flag false for a retry and is rethrown as a RuntimeException with
     * the link error's message.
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

    private static native void queryAdded(int cp, QueryEvent queryevent);

    private static native void queryChanged(int cp, QueryEvent queryevent);

    private static native void queryDeleted(int cp, QueryEvent queryevent);
}
