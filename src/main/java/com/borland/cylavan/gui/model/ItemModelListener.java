/*
 * ItemModel both receives these property callbacks and relays each one to every listener it holds.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Property;

public interface ItemModelListener
{
   public void propertyChanged(Property prop, Object value);
   public void limitValues(Property prop, Object[] values);
   public void enableProperty(Property prop, boolean enable);
}
