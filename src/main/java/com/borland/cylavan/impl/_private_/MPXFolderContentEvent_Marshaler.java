/*
 * Handler interface called with each parsed folder content event.
 */
package com.borland.cylavan.impl._private_;

interface MPXFolderContentEvent_Marshaler extends MPXEventMarshaler
{
    public void handleMPXFolderContentEvent(MPXFolderContentEvent folderContentEvent);
}
