/*
 * Lets filter event marshalers be registered and unregistered.
 */
package com.borland.cylavan.impl._private_;

interface MPXFilterEvent_Source
{
    void addMPXFilterEventMarshaler(MPXFilterEvent_Marshaler marshaler);
    void removeMPXFilterEventMarshaler(MPXFilterEvent_Marshaler marshaler);
}
