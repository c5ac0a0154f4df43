/*
 * Context for creating items: the target folder and type, plus itemsAdded, which receives the new
 * items.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Folder;
import com.cylavan.Type;

public interface INewItemContext
{
    public Folder getFolder();
    public Type   getType();

    public void itemsAdded(IViewMembers items);
}
