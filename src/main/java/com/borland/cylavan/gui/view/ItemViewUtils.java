package com.borland.cylavan.gui.view;

import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.cylavan.Folder;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.ViewMember;

/**
 * Utility class to perform common tasks of tree/list view.
 */
public class ItemViewUtils {

    private static final String EMPTY = "";

    /**
     * Returns the basic title for an item (does not include
     * the read-only state.)
     */
    public static String getBasicTitleForItem(ViewMember item) {

        Type type = item.getType();
        String typeName = type.getDisplayName();

        // New items are titled with the type name only, so no descriptor value is read for them.
        if (item.isNew()) {
            return Res.formatKey(Res.NEW_ITEM_DIALOG_TITLE, new Object[]{typeName});
        }
        // Change packages are titled with their type name alone.
        if (SDKTypeUtils.isChangePackage(type)) {
            return typeName;
        }

        Property primaryDescriptor = type.getPrimaryDescriptor();
        String displayValue = item.getDisplayValue(primaryDescriptor);
        return Res.formatKey(Res.ITEM_DIALOG_TITLE, new Object[]{typeName, displayValue});
    }

    /**
     * Returns the complete title for an item.
     *
     * @param item               the view member
     * @param isItemRevEditable  <code>true</code> if the item is editable
     *
     * @return the complete Title for an item
     */
    public static String getCompleteTitleForItem(ViewMember item, boolean isItemRevEditable) {
        // Empty when editable. A locker, if any, is then combined with this text through
        // LOCKED_BY_STRING.
        String roTxt = isItemRevEditable ? EMPTY : Res.getString(Res.READ_ONLY_STRING);
        if (item.getLocker() != null) {
            String name = item.getLocker().getName();
            roTxt = Res.formatKey(Res.LOCKED_BY_STRING, new Object[]{roTxt, name});
        }

        String title = getBasicTitleForItem(item);
        // A new folder's title is the new-item title wrapped once more in NEW_FILE_DIALOG_TITLE.
        if (item.isNew() && item instanceof Folder) {
            title = Res.formatKey(Res.NEW_FILE_DIALOG_TITLE, new Object[]{title});
        }

        // Only existing items get the dot notation and the read-only or lock text; new items keep
        // the shorter title.
        if (!item.isNew()) {
            title = Res.formatKey(Res.COMPLETE_ITEM_DIALOG_TITLE, new Object[]{title, item.getDotNotation(), roTxt});
        }

        return title;
    }

}
