/*
 * Forwards user added, changed and deleted notifications to native code. Every public method
 * follows the same two steps: ensureLibrary loads the native library on first use, then the
 * matching static native method receives the stored int and the event.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.UserEvent;
import com.caltalix.cylavan.UserListener;

class UserListenerImpl  implements UserListener
{

    /**
     * Set only by the constructor and passed unchanged as the first argument of all three native
     * calls.
     */
    int m_cp = 0;

    // ========================================================================
    // Public Constructors
    // ========================================================================
    public UserListenerImpl(int cp)
    {
        m_cp = cp;
        return;
    }


    // ========================================================================
    // Public Methods
    // ========================================================================
    public void userChanged(UserEvent event)
    {
        // Loading before the native call is required; without it the native method would not be
        // linked and the call would fail.
        ensureLibrary();
        userChanged(m_cp, event);
        return;
    }

    // ========================================================================
    // Public Methods
    // ========================================================================
    public void userDeleted(UserEvent event)
    {
        ensureLibrary();
        userDeleted(m_cp, event);
        return;
    }

    // ========================================================================
    // Public Methods
    // ========================================================================
    public void userAdded(UserEvent event)
    {
        ensureLibrary();
        userAdded(m_cp, event);
        return;
    }
    

    // ========================================================================
    // Private Methods
    // ========================================================================
    private static void ensureLibrary()
    {
        // The static flag is shared by all instances of this class only. It stays false after a
        // failed load, so each later event retries the load.
        if(!m_bIsLoaded)
        {
            try{
                System.loadLibrary("StarTeamSDK110");
            }catch(UnsatisfiedLinkError ex){
                // The UnsatisfiedLinkError is reduced to its message and rethrown unchecked, so
                // the caller raising the event receives a RuntimeException without the original
                // stack trace.
                throw new RuntimeException( ex.getMessage() );
            }
            m_bIsLoaded = true;
        }
        return;
    }

    // native methods
    private static native void userChanged(int cp, UserEvent event);
    private static native void userDeleted(int cp, UserEvent event);
    private static native void userAdded(int cp, UserEvent event);

    // ========================================================================
    // Private State Variables
    // ========================================================================
    private static boolean m_bIsLoaded = false;
}
