/*
 * Item container that gives a source item, its history as view members, and a change notification.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ViewMember;

public interface IItemHistory extends ItemContainer
{
    ViewMember getSourceItem();
    IViewMembers getItemHistory();
    void dataChanged();
}
