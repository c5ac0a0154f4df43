/*
 * Callback that receives a property and its new value from a control.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.cylavan.Property;

public interface CustomControlAction
{
    public void propertyChanged(Property prop, Object value);
}
