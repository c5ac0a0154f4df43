/*
 * Callbacks for status-bar changes: one for its data, one for the process item.
 */
package com.borland.cylavan.gui.model;

public interface StatusBarListener
{
    public void statusBarDataChanged();

    public void statusBarProcessItemChanged();
}
