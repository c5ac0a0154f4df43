package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.SortAndGroupComponent;
import com.borland.cylavan.gui.model.LinkedGroupSortInfo;
import com.borland.cylavan.gui.model.SortOpts;
import com.cylavan.Filter;
import com.cylavan.Property;

public class LinkedSortAndGroupComponent extends SortAndGroupComponent {
    public LinkedSortAndGroupComponent() {
        super();
        // always advanced mode; the toggle is hidden
        m_advanced.setSelected(true);
        m_advanced.setVisible(false);
    }


    /**
     * Set the sort and group rows based on the given array.
     * The array must contain items which can be cast to a <code>LinkedGroupSortInfo</code> instance.
     * The rows are filled in with the contents of the array starting from the 0 array element for the
     * first row, 1 for second, ... With a maximum of four rows.
     *
     * @param info the array containing the sort and group specifications
     */
    public void setSelectedInfo(Filter.Grouping[] info) {
        // Entries fill rows 0 upward, and there are at most four rows. Every entry must be a
        // LinkedGroupSortInfo or the cast fails. Rows past info.length keep their earlier
        // settings.
        for (int i = 0; i < info.length; i++) {
            LinkedGroupSortInfo it = (LinkedGroupSortInfo)info[i];
            Property prop = it.getProperty();
            m_sortBy[i].setSelectedItem(prop);
            m_groupBy[i].setSelected(it.isGroup());
            m_asc[i].setSelected(it.isAscending());
            // The descending button is always the opposite of ascending.
            m_desc[i].setSelected(!it.isAscending());
            // set (or reset) the sort options for this row
            m_sortOpts[ i] = new SortOpts(it.isByTextValue(), it.isCaseSensitive());
        }
    }

    /**
     * Get the sort and group specifications composed of <code>LinkedGroupSortInfo</code> components
     * as an array of <code>Filter.Grouping</code> elements.
     */
    public Filter.Grouping[] getSelectedInfo() {
        int validRows;
        // Rows count until the first one whose sort choice is index 0. For example, rows 0 and 1
        // set and row 2 at index 0 yields two entries, even if row 3 is set.
        for (validRows = 0; validRows < 4; validRows++) {
            if (m_sortBy[validRows].getSelectedIndex() == 0) {
                break;
            }
        }
        LinkedGroupSortInfo[] ret = new LinkedGroupSortInfo[validRows];
        for (int i = 0; i < validRows; i++) {
            Property prop = (Property)m_sortBy[i].getSelectedItem();
            int id = prop.getID();
            boolean group = m_groupBy[i].isSelected();
            boolean asc = m_asc[i].isSelected();
            ret[i] = new LinkedGroupSortInfo(group, id, asc, prop);
            ret[i].setByTextValue(m_sortOpts[ i].getIsText());
            ret[i].setCaseSensitive(m_sortOpts[ i].getIsCase());
        }
        return ret;
    }
}
