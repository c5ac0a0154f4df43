/*
 * Lets notify-event marshalers register with and unregister from an event source.
 */
package com.borland.cylavan.impl._private_;

interface MPXNotifyEvent_Source
{
    void addMPXNotifyEventMarshaler(MPXNotifyEvent_Marshaler marshaler);

    void removeMPXNotifyEventMarshaler(MPXNotifyEvent_Marshaler marshaler);
}
