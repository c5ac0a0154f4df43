package com.borland.cylavan.admintool.gui;

/**
 * The most useful event on the NumberToggle is when the number changes.
 *
 */
public interface NumberToggleListener
{
   /**
    * There is only one method to implement.  This is called after the value changes
    */
   public void valueChanged(int newValue);
}
