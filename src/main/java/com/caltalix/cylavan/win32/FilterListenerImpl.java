/*
 * Hands filter added, changed and deleted events to matching static native methods along with the
 * instance's int. Every callback calls ensureLibrary first, so the library is loaded lazily and
 * the load is skipped once it has succeeded.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.FilterEvent;
import com.caltalix.cylavan.FilterListener;

class FilterListenerImpl implements FilterListener {

    /**
     * Flipped to true only after loadLibrary returns; a failure leaves it false.
     */
    private static boolean m_bIsLoaded = false;
    int m_cp = 0;

    public FilterListenerImpl(int cp) {
        this.m_cp = cp;
    }

    @Override // com.caltalix.cylavan.FilterListener
    public void filterChanged(FilterEvent filterevent) {
        ensureLibrary();
        filterChanged(this.m_cp, filterevent);
    }

    @Override // com.caltalix.cylavan.FilterListener
    public void filterDeleted(FilterEvent filterevent) {
        ensureLibrary();
        filterDeleted(this.m_cp, filterevent);
    }

    @Override // com.caltalix.cylavan.FilterListener
    public void filterAdded(FilterEvent filterevent) {
        ensureLibrary();
        filterAdded(this.m_cp, filterevent);
    }

    /**
     * If loading throws, the UnsatisfiedLinkError is converted to an unchecked RuntimeException
     * with just its message, and the event is not forwarded.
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

    private static native void filterChanged(int cp, FilterEvent filterevent);

    private static native void filterDeleted(int cp, FilterEvent filterevent);

    private static native void filterAdded(int cp, FilterEvent filterevent);
}
