package com.borland.cylavan.gui.model;

/**
 * Supplies the display text for an object.
 */
public interface StringView
{
    /**
     * @param obj The Object to display Text from
     * @return String The text to display
     */
    String getText(Object obj);
}
