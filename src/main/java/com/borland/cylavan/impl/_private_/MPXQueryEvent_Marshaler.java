/*
 * Callback that receives each MPXQueryEvent delivered to a registered marshaler.
 */
package com.borland.cylavan.impl._private_;

interface MPXQueryEvent_Marshaler
    extends MPXEventMarshaler
{

    public abstract void handleMPXQueryEvent(MPXQueryEvent mpxqueryevent);
}
