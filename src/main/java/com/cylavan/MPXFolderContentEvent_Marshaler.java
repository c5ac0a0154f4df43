/*
 * Declares the callback through which folder content events reach a marshaler, which also supplies
 * its event queue.
 */
package com.cylavan;

/**
 * Handler for folder content events, registered with a view member cache manager.
 */
interface MPXFolderContentEvent_Marshaler extends MPXEventMarshaler
{
    public void handleMPXFolderContentEvent(MPXEvent.MPXFolderContentEvent folderContentEvent);
}
