/*
 * Lets MPXServerControlEvent_Marshaler instances register for server control events and later be
 * removed.
 */
package com.borland.cylavan.impl._private_;

interface MPXServerControlEvent_Source
{

    public abstract void addMPXServerControlEventMarshaler(MPXServerControlEvent_Marshaler MPXServerControlevent_marshaler);

    public abstract void removeMPXServerControlEventMarshaler(MPXServerControlEvent_Marshaler MPXServerControlevent_marshaler);
}
