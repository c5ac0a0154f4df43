/*
 * A marshaler receives a project object event together with its TypedResource_Data.
 */
package com.borland.cylavan.impl._private_;

interface MPXProjectEvent_Marshaler extends MPXEventMarshaler
{
    void handleMPXProjectEvent(MPXObjectEvent e, TypedResource_Data data);
}
