/*
 * Callback that receives an object event together with its TypedResource_Data.
 */
package com.borland.cylavan.impl._private_;

interface MPXViewEvent_Marshaler extends MPXEventMarshaler
{
    public abstract void handleMPXViewEvent(MPXObjectEvent objectEvent, TypedResource_Data typedresource_data);
}
