/*
 * Forwards type-change notifications to native code. The constructor stores an int, and
 * typeChanged passes it with the event to a static native method once ensureLibrary has loaded the
 * native library.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.TypeEvent;
import com.caltalix.cylavan.TypeListener;

class TypeListenerImpl  implements TypeListener
{

    /**
     * Handed unchanged to the native call as its first argument.
     */
    int m_cp = 0;

    // ========================================================================
    // Public Constructors
    // ========================================================================
    public TypeListenerImpl(int cp)
    {
        m_cp = cp;
        return;
    }


    // ========================================================================
    // Public Methods
    // ========================================================================
    public void typeChanged(TypeEvent event)
    {
        ensureLibrary();
        typeChanged(m_cp, event);
        return;
    }
    

    // ========================================================================
    // Private Methods
    // ========================================================================
    private static void ensureLibrary()
    {
        // This class keeps its own static flag, separate from the other listener classes, so it
        // loads the library on its own first event. A failed load leaves the flag false and is
        // retried on the next event.
        if(!m_bIsLoaded)
        {
            try{
                System.loadLibrary("StarTeamSDK110");
            }catch(UnsatisfiedLinkError ex){
                throw new RuntimeException( ex.getMessage() );
            }
            m_bIsLoaded = true;
        }
        return;
    }

    // native methods
    private static native void typeChanged(int cp, TypeEvent event);

    // ========================================================================
    // Private State Variables
    // ========================================================================
    private static boolean m_bIsLoaded = false;
}
