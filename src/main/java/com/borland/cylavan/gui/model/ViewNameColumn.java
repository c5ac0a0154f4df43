/*
 * Supplies the History Dialog's view column, showing for each row object the name of the view it
 * belongs to. For an Item whose type defines a "ViewID" property, the text comes from
 * SDKDisplayNames for that property; otherwise it is the item's own view name. The column has no
 * icon, no bold rows, leading alignment, and a width the table stores and reads back.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Item;
import com.cylavan.Property;

/**
 * This class models the "View" column for the History Dialog.
 */
public class ViewNameColumn implements IHistoryColumn {
    
    /**
     * This column's unique identifier.
     */
    public static final String COLUMN_ID = ":View";
    
    /**
     * Starts at -1 until setWidth is called; getWidth hands back whatever value was last stored.
     */
    private int m_width = -1;
        
    /**
     * @see IHistoryColumn#getDisplayValue(Object)
     */
    public String getDisplayValue(Object obj) {
        // Any row that is not an Item, including null, shows an empty cell.
        if ( (obj != null) && (obj instanceof Item)) {
            Item item = (Item) obj;
            Property p = getViewIDProperty(item);
            // The view name is the fallback whenever the item's type has no "ViewID" property or
            // the lookup failed.
            if (p == null) {
                return item.getView().getName();
            }
            else {
                return SDKDisplayNames.getDisplayValueForHistory(item, p);
            }
        }
        else {
            return "";
        }
    }
    
    /**
     * @see IHistoryColumn#getColumnDisplayName()
     */
    public String getColumnDisplayName() {
        return Res.getString(Res.VIEW_NAME_COLUMN_HEADING);
    }

    /**
     * @see IHistoryColumn#getHorizontalAlignment()
     */
    public HAlign getHorizontalAlignment() {
        return HAlign.LEADING;
    }
    
    /**
     * @see IHistoryColumn#getIcon(Object)
     */
    public IconInfo getIcon(Object obj) {
        return null;
    }
    
    /**
     * @see IHistoryColumn#isBold(Object)
     */
    public boolean isBold(Object rowObject) {
        return false;
    }
    
    /**
     * Any Throwable raised while reading the type's properties is swallowed, so a failed lookup
     * looks the same as a missing property and the caller falls back to the view name.
     */
    private static Property getViewIDProperty(Item item) {
        Property p = null;
        try {
            p = item.getType().getProperties().find("ViewID");
        } catch (Throwable e) {
        }
        return p;
    }
    
    /**
     * @see IHistoryColumn#getColumnID()
     */
    public String getColumnID() {
        return COLUMN_ID;
    }
    
    /**
     * @see IHistoryColumn#getWidth()
     */
    public int getWidth() {
        return m_width;
    }
    
    /**
     * @see IHistoryColumn#setWidth(int)
     */
    public void setWidth(int w) {
        m_width = w;
    }
    
    /**
     * @see IHistoryColumn#isAdvanced()
     */
    public boolean isAdvanced() {
        return false;
    }
    
}
