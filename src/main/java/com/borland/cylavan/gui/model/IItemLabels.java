package com.borland.cylavan.gui.model;

import com.cylavan.Label;
import com.cylavan.ViewMember;

/**
 * An interface for objects supporting access to a selected Item
 */
public interface IItemLabels
{
    /**
     * Selected revisions and labels both belong to this item.
     */
    ViewMember getItem();
    
    IViewMembers getSelectedRevisions();
    Label[] getSelectedLabels();

    void structureChanged();
}
