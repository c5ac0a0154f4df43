/*
 * Callback that receives class-level events once they are built.
 */
package com.borland.cylavan.impl._private_;

interface MPXClassEvent_Marshaler extends MPXEventMarshaler
{
    void handleMPXClassEvent(MPXClassEvent aClassLevelEvent);
}
