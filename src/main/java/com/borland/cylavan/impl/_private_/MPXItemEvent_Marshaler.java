/*
 * Handler interface whose callback takes a change type and Item_Data.
 */
package com.borland.cylavan.impl._private_;

interface MPXItemEvent_Marshaler extends MPXEventMarshaler
{
    public void handleMPXItemEvent(int changeType, Item_Data data);
}
