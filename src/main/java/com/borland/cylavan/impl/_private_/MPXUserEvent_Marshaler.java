/*
 * Callback that receives an object event together with its User_Data.
 */
package com.borland.cylavan.impl._private_;

interface MPXUserEvent_Marshaler extends MPXEventMarshaler
{
    public abstract void handleMPXUserEvent(MPXObjectEvent objectEvent, User_Data user_data);
}
