/*
 * Lets MPXQueryEvent_Marshaler instances register to receive query events and later unregister.
 */
package com.borland.cylavan.impl._private_;

interface MPXQueryEvent_Source
{

    public abstract void addMPXQueryEventMarshaler(MPXQueryEvent_Marshaler MPXQueryevent_marshaler);

    public abstract void removeMPXQueryEventMarshaler(MPXQueryEvent_Marshaler MPXQueryevent_marshaler);
}
