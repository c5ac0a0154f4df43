/*
 * Callback that receives each MPXServerControlEvent delivered to a registered marshaler.
 */
package com.borland.cylavan.impl._private_;

interface MPXServerControlEvent_Marshaler
    extends MPXEventMarshaler
{

    public abstract void handleMPXServerControlEvent(MPXServerControlEvent mpxservercontrolevent);
}
