package com.borland.cylavan.gui.model;

import com.cylavan.Change;
import com.cylavan.ChangePackage;
import com.cylavan.Item;

/**
 * An interface for objects supporting access to selected changes and change packages
 */
public interface IChangeContainer
{
    /**
     * The array getters return the whole selection; the getFirstSelected variants return a single
     * object.
     */
    Change[] getSelectedChanges();
    ChangePackage[] getSelectedChangePackages();
    Change getFirstSelectedChange();
    ChangePackage getFirstSelectedChangePackage();

    ToolItems getToolItems();

    boolean isTargetSelected();
    boolean isSourceSelected();

    Item getItem();
}
