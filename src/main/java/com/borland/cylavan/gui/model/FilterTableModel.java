package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.FilterQueryIcons;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Filter;

/**
 * <p>Title: FilterTableModel</p>
 * <p>Description: An ITableModel used to represent a collection of
 * Filter objects.</p>
 */

public class FilterTableModel implements ITableModel, ITableColumn
{
    /**
     * Stays null until setFilterAndQueryManager is called, and the table shows no rows until then.
     */
    private FilterAndQueryManager m_manager = null;

    /**
     * Both icons are fetched once, when the model is built.
     */
    private IconInfo m_publicIcon = FilterQueryIcons.getPublicIcon();
    private IconInfo m_privateIcon = FilterQueryIcons.getPrivateIcon();

    /**
     * Constructor for FilterTableModel.
     */
    public FilterTableModel()
    {
        m_manager = null;
    }

    /**
     * Set the data source for this model.
     *
     * @param manager A non-null FilterAndQueryManager.
     */
    public void setFilterAndQueryManager(FilterAndQueryManager manager)
    {
        m_manager = manager;
    }

    // =======================================================
    // ==== ITableModel Methods
    // =======================================================

    /**
     * Return the row count.
     *
     * @return The row count.
     */
    public int getRowCount()
    {
        // The manager's current array is read on every call, so a refresh changes the rows without
        // any notice to this model.
        return (m_manager == null ? 0 : m_manager.getFilters().length);
    }

    /**
     * Return 1.
     *
     * @return 1
     */
    public int getColumnCount()
    {
        return 1;
    }

    /**
     * Return self.
     */
    public ITableColumn getTableColumn(int columnIndex)
    {
        // There is only one column, and this object serves as that column for any index.
        return this;
    }

    /**
     * Return the filter at the given row index.
     */
    public Object getRowObject(int rowIndex)
    {
        // An out-of-range index, or having no manager, returns null instead of throwing.
        if (rowIndex >= 0 && rowIndex < getRowCount())
            return m_manager.getFilters()[rowIndex];
        else
            return null;
    }

    // =======================================================
    // ==== ITableColumn Methods
    // =======================================================

    /**
     * Return "" indicating no display name for the column header.
     */
    public String getColumnDisplayName()
    {
        return "";
    }

    /**
     * Return a String representation of the Filter object.  If the Filter
     * has modifications, the name is prepended with an asterick (*).
     *
     * @param rowObj The Filter object.
     * @return A String representation of the Filter.
     */
    public String getDisplayValue(Object rowObj)
    {
        // Anything that is not a Filter shows as empty text.
        if (rowObj != null && rowObj instanceof Filter)
        {
            Filter f = (Filter) rowObj;
            String prefix = "";
            // The asterisk appears only for types with saved filters, matching save, which never
            // writes other types.
            if (f.isDirty() && SDKTypeUtils.supportsFiltersAndQueries(f.getType()))
                prefix = "*";
            return prefix + f.getName();
        }
        return "";
    }

    /**
     * Return leading horizontal alignment.
     *
     * @return HAlign.LEADING.
     */
    public HAlign getHorizontalAlignment()
    {
        return HAlign.LEADING;
    }

    /**
     * Return an icon indicator whether or not this filter is public or private.
     *
     * @param rowObj The filter for which to return an icon.
     * @return An icon representing if the given filter is public or private.
     */
    public IconInfo getIcon(Object rowObj)
    {
        // Non-Filter rows get no icon.
        if (rowObj != null && rowObj instanceof Filter)
        {
            Filter f = (Filter) rowObj;
            if (f.isPublic())
                return m_publicIcon;
            else
                return m_privateIcon;
        }

        return null;
    }

    /**
     * Return false indicating the String representation of the Filter is not
     * displayed in bold font.
     * @return false indicating the String representation of the Filter is not
     * displayed in bold font.
     */
    public boolean isBold(Object rowObject)
    {
        return false;
    }
}
