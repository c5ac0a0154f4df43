/*
 * Lets folder content event marshalers be registered and unregistered.
 */
package com.borland.cylavan.impl._private_;

interface MPXFolderContentEvent_Source
{
    void addMPXFolderContentEventMarshaler(MPXFolderContentEvent_Marshaler marshaler);
    void removeMPXFolderContentEventMarshaler(MPXFolderContentEvent_Marshaler marshaler);
}
