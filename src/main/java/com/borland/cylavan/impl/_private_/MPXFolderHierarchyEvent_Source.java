/*
 * Lets folder hierarchy event marshalers be registered and unregistered.
 */
package com.borland.cylavan.impl._private_;

interface MPXFolderHierarchyEvent_Source
{
    void addMPXFolderHierarchyEventMarshaler(MPXFolderHierarchyEvent_Marshaler marshaler);
    void removeMPXFolderHierarchyEventMarshaler(MPXFolderHierarchyEvent_Marshaler marshaler);
}
