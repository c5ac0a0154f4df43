/*
 * Forwards server start and stop notifications to native code. Each instance keeps the int it was
 * built with and passes it, together with the unchanged event, to a static native method. Before
 * each native call, ensureLibrary makes sure the native library has been loaded, so the native
 * methods are linked before they are first invoked.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.ServerControlEvent;
import com.caltalix.cylavan.ServerControlListener;

class ServerControlListenerImpl implements ServerControlListener
{

    /**
     * Passed unchanged as the first argument of every native call this instance makes; the Java
     * side does nothing else with it.
     */
    int m_cp = 0;

    // ========================================================================
    // Public Constructors
    // ========================================================================
    public ServerControlListenerImpl(int cp)
    {
        m_cp = cp;
        return;
    }


    // ========================================================================
    // Public Methods
    // ========================================================================
    public void serverStarted(ServerControlEvent event)
    {
        // The load must come first; calling the native method before its library is loaded would
        // fail with an UnsatisfiedLinkError.
        ensureLibrary();
        serverStarted(m_cp, event);
        return;
    }
    
    // ========================================================================
    // Public Methods
    // ========================================================================
    public void serverStopped(ServerControlEvent event)
    {
        ensureLibrary();
        serverStopped(m_cp, event);
        return;
    }

    // ========================================================================
    // Private Methods
    // ========================================================================
    private static void ensureLibrary()
    {
        // The flag is static, so one successful load serves every instance of this class. It is
        // set only after loadLibrary returns, so a failed load leaves it false and the next event
        // tries again.
        if(!m_bIsLoaded)
        {
            try{
                System.loadLibrary("StarTeamSDK110");
            }catch(UnsatisfiedLinkError ex){
                // Only the link error's message is kept; its type and stack trace are not chained,
                // and the RuntimeException goes back to whoever raised the event.
                throw new RuntimeException( ex.getMessage() );
            }
            m_bIsLoaded = true;
        }
        return;
    }

    // native methods
    private static native void serverStarted(int cp, ServerControlEvent event);
    private static native void serverStopped(int cp, ServerControlEvent event);

    // ========================================================================
    // Private State Variables
    // ========================================================================
    private static boolean m_bIsLoaded = false;
}
