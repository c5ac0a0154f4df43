/*
 * A readable and writable boolean value that BooleanSelector binds a check box to.
 */
package com.borland.cylavan.admintool.gui;

public interface BooleanProperty
{
    boolean getValue();
    void setValue(boolean b);
}
