/*
 * Supplies an extra button object and its side, either LEFT (0) or RIGHT (1).
 */
package com.borland.cylavan.gui.model;

public interface IButtonExtension
{
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    Object getButtonExtension();
    int getExtensionLocation();
}
