/*
 * Reads and sets one flag telling whether the layout is vertical.
 */
package com.borland.cylavan.gui.model;

public interface ILayout
{
    boolean isLayoutVertical();
    void setLayoutVertical(boolean b);
}
