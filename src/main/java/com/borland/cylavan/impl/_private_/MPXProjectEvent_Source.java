/*
 * Lets project-event marshalers register with and unregister from an event source.
 */
package com.borland.cylavan.impl._private_;

interface MPXProjectEvent_Source
{
    void addMPXProjectEventMarshaler(MPXProjectEvent_Marshaler marshaler);

    void removeMPXProjectEventMarshaler(MPXProjectEvent_Marshaler marshaler);
}
