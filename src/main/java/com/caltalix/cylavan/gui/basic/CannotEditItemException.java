/*
 * Builds the cannot-edit error message from a resource key, filling its one format argument with a
 * type display name taken from either an SDK member or a wrapper item.
 */
package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.caltalix.cylavan.Item;
import com.cylavan.ViewMember;

/**
 * The message names the item's type display name. A null item yields the literal text "null".
 */
public class CannotEditItemException extends Exception {
	private static final long serialVersionUID = 1L;
	private static final String NULL = "null";

    /**
     * Gets the name by passing the member's type to SDKDisplayNames.
     */
    public CannotEditItemException(ViewMember item) {
        super(Res.formatKey(Res.CANNOT_EDIT_ERR,
                            new Object[]{
                            item != null ?
                            SDKDisplayNames.getTypeDisplayName(item.getType()) : NULL}));
    }

    /**
     * Unwraps the item first, then reads the display name from its type.
     */
    public CannotEditItemException(Item item) {
        super(Res.formatKey(Res.CANNOT_EDIT_ERR,
                            new Object[]{
                            item != null ?
                            item.unwrap().getType().getDisplayName() : NULL}));
    }
}
