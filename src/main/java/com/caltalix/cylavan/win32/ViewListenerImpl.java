/*
 * Forwards view added, changed and deleted notifications to native code. Each public method first
 * calls ensureLibrary, which loads the native library once for this class, and then hands the
 * stored int and the event to the matching static native method.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.ViewEvent;
import com.caltalix.cylavan.ViewListener;

class ViewListenerImpl  implements ViewListener
{

    /**
     * Given by the constructor and passed unchanged as the first argument to each native method.
     */
    int m_cp = 0;

    // ========================================================================
    // Public Constructors
    // ========================================================================
    public ViewListenerImpl(int cp)
    {
        m_cp = cp;
        return;
    }


    // ========================================================================
    // Public Methods
    // ========================================================================
    public void viewAdded(ViewEvent event)
    {
        // The load has to come before the native call, or the call would fail because the native
        // method is not yet linked.
        ensureLibrary();
        viewAdded(m_cp, event);
        return;
    }

    // ========================================================================
    // Public Methods
    // ========================================================================
    public void viewChanged(ViewEvent event)
    {
        ensureLibrary();
        viewChanged(m_cp, event);
        return;
    }

    // ========================================================================
    // Public Methods
    // ========================================================================
    public void viewDeleted(ViewEvent event)
    {
        ensureLibrary();
        viewDeleted(m_cp, event);
        return;
    }

    // ========================================================================
    // Private Methods
    // ========================================================================
    private static void ensureLibrary()
    {
        // The flag belongs to this class alone and is set only after a successful load, so a
        // failure is retried on the next event.
        if(!m_bIsLoaded)
        {
            try{
                System.loadLibrary("StarTeamSDK110");
            }catch(UnsatisfiedLinkError ex){
                // Only the message of the link error survives; it reaches the caller as an
                // unchecked RuntimeException.
                throw new RuntimeException( ex.getMessage() );
            }
            m_bIsLoaded = true;
        }
        return;
    }

    // native methods
    private static native void viewAdded(int cp, ViewEvent event);
    private static native void viewChanged(int cp, ViewEvent event);
    private static native void viewDeleted(int cp, ViewEvent event);

    // ========================================================================
    // Private State Variables
    // ========================================================================
    private static boolean m_bIsLoaded = false;
}
