/*
 * Handler interface called with each parsed filter event.
 */
package com.borland.cylavan.impl._private_;

interface MPXFilterEvent_Marshaler extends MPXEventMarshaler
{
    void handleMPXFilterEvent(MPXFilterEvent filterEvent);
}
