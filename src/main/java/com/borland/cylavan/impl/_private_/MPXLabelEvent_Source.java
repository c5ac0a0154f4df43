/*
 * Lets label event marshalers be registered and unregistered.
 */
package com.borland.cylavan.impl._private_;

interface MPXLabelEvent_Source
{
    void addMPXLabelEventMarshaler(MPXLabelEvent_Marshaler marshaler);
    void removeMPXLabelEventMarshaler(MPXLabelEvent_Marshaler marshaler);
}
