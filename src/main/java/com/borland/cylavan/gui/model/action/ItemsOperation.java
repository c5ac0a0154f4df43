package com.borland.cylavan.gui.model.action;

/**
 * Marker interface for all the operations that can get applied to a group of
 * ViewMembers.
 *
 */
public interface ItemsOperation
{
    /**
     * Should be something good and unique like "cylavan.history.properties" or
     * "cylavan.folder.move".  Guarenteed to be unique within each set of ItemOperations.
     */
    public String getID();
}
