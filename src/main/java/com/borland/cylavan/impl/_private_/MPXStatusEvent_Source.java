/*
 * Lets MPXStatusEvent_Marshaler instances register for status notifications and later be removed.
 */
package com.borland.cylavan.impl._private_;

interface MPXStatusEvent_Source
{

    public abstract void addMPXStatusEventMarshaler(MPXStatusEvent_Marshaler MPXStatusevent_marshaler);

    public abstract void removeMPXStatusEventMarshaler(MPXStatusEvent_Marshaler MPXStatusevent_marshaler);
}
