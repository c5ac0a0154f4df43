/*
 * Lets item event marshalers be registered and unregistered.
 */
package com.borland.cylavan.impl._private_;

interface MPXItemEvent_Source
{
    void addMPXItemEventMarshaler(MPXItemEvent_Marshaler marshaler);
    void removeMPXItemEventMarshaler(MPXItemEvent_Marshaler marshaler);
}
