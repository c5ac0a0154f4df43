/*
 * Always reports that no item was created, so every caller goes on to create and edit the item
 * itself.
 */
package com.borland.cylavan.gui.model.action;

import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Type;

/**
 * Creation of a new item outside the client's own editor. The alternate (APE) editors are started
 * by APEUtils, which works on the older SDK wrappers that the client's items do not cross to; so no
 * item is created here and the callers open their own editor.
 */
class NewItemUtils
{
    /**
     * @return true when the item was created here, false when the caller is to create and edit it
     */
    static boolean createNewItem(Folder folder, Item parent, Type type)
    {
        return false;
    }
}
