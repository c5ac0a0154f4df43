/*
 * Handler interface called with each folder hierarchy event.
 */
package com.borland.cylavan.impl._private_;

interface MPXFolderHierarchyEvent_Marshaler extends MPXEventMarshaler
{
    public void handleMPXFolderHierarchyEvent(MPXFolderHierarchyEvent folderHierarchyEvent);
}
