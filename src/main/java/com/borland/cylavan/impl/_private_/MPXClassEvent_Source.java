/*
 * Lets marshalers register and unregister for class-level events.
 */
package com.borland.cylavan.impl._private_;

interface MPXClassEvent_Source
{
    void addMPXClassEventMarshaler(MPXClassEvent_Marshaler aMarshaler);

    void removeMPXClassEventMarshaler(MPXClassEvent_Marshaler aMarshaler);
}
