/*
 * A marshaler receives each MPXNotifyEvent through handleMPXNotifyEvent.
 */
package com.borland.cylavan.impl._private_;

interface MPXNotifyEvent_Marshaler extends MPXEventMarshaler
{
    void handleMPXNotifyEvent(MPXNotifyEvent e);
}
