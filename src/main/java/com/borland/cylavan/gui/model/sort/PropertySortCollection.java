/*
 * Base for one cached sort column: holds the list, grouping and property and builds group labels,
 * while subclasses cache the values and handle comparison and reordering.
 */
package com.borland.cylavan.gui.model.sort;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Filter;
import com.cylavan.Property;

public abstract class PropertySortCollection {
    private ViewMemberList m_list;
    private Filter.Grouping m_info;
    private Property m_prop;

    public PropertySortCollection(ViewMemberList source, Filter.Grouping info, Property prop) {
        m_list = source;
        m_info = info;
        m_prop = prop;
    }

    protected Filter.Grouping getGrouping() {
        return m_info;
    }

    protected Property getProperty() {
        return m_prop;
    }

    /**
     * The label joins the property's display name and the row's display value with the GROUP_NAME
     * pattern, for example "Status: Open".
     */
    public String getGroupName(int index) {
        return Res.formatKey(Res.GROUP_NAME,
            new Object[] {
                SDKDisplayNames.getPropertyDisplayName(m_prop),
                getValueDisplay(index)
            }
        );
    }

    protected String getValueDisplay(int index) {
        return SDKDisplayNames.getDisplayValue(m_list.getAt(index), m_prop);
    }

    /**
     * Compares a row with the one above it, so index must be at least 1 and rows must already be
     * sorted.
     */
    public boolean sameForGrouping(int index) {
        int val = compareDest(index, index - 1);
        return val == 0;
    }

    public abstract int compareDest(int x, int y);
    public abstract void reorder(Integer[] map);
}
