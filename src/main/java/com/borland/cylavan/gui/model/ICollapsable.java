/*
 * Expand-all and collapse-all commands, each paired with a check of whether it can run.
 */
package com.borland.cylavan.gui.model;

public interface ICollapsable
{
    void expandAll();
    void collapseAll();

    boolean canExpandAll();
    boolean canCollapseAll();
}
