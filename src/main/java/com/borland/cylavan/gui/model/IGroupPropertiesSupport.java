package com.borland.cylavan.gui.model;

import com.cylavan.Property;

/**
 * Implemented by views whose group properties can be selected.
 */
public interface IGroupPropertiesSupport
{
    /**
     * Returns an array of properties from the active view.
     */
    Property[] getSelectedGroupProperties();
}
