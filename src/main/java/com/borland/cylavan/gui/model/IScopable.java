/*
 * Reads and sets one boolean flag for full scope.
 */
package com.borland.cylavan.gui.model;

public interface IScopable
{
    boolean isFullScope();
    void setFullScope(boolean b);
}
