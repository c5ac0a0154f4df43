/*
 * Exposes the selected Share references together with a source Item.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Item;
import com.cylavan.Share;

public interface IReferenceContainer
{
    Share[] getSelectedReferences();

    Item getSourceItem();
}
