/*
 * Callback for status changes. The int codes below select which MPXStatusListener method
 * MPXStatus_Marshaler calls, unless an exception is passed.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;

interface MPXStatusEvent_Marshaler
    extends MPXEventMarshaler
{

    public abstract void handleMPXStatusEvent(int i, MPXException mpxexception);

    public static final int EXCEPTION = 0;
    public static final int ENABLED = 1;
    public static final int DISABLED = 2;
    public static final int ONLINE = 3;
    public static final int OFFLINE = 4;
}
