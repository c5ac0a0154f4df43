/*
 * Handler interface whose callback receives an object event and its Label_Data.
 */
package com.borland.cylavan.impl._private_;

interface MPXLabelEvent_Marshaler extends MPXEventMarshaler
{
    public void handleMPXLabelEvent(MPXObjectEvent objectEvent, Label_Data labelData);
}
