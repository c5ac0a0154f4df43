/*
 * Combo editor model for a property of a view member, whose choices are every ID in the item
 * type's catalog, shown by their catalog display names.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Catalog;
import com.cylavan.Property;
import com.cylavan.ViewMember;

public class BasicPropertyEditorModel extends ComboPropertyEditorModel
{
    private Property m_prop;
    private ViewMember m_item;

    /**
     * Leaves item and property null; call setItem before getAllPossibleValues or getValueDisplay,
     * since both read the item's type.
     */
    public BasicPropertyEditorModel()
    {
        super();
    }

    public BasicPropertyEditorModel(ViewMember item, Property prop, int initialValue)
    {
        // Values are left unsorted with this constructor.
        super(initialValue, false);
        m_prop = prop;
        m_item = item;
    }

    public BasicPropertyEditorModel(ViewMember item, Property prop, int initialValue, boolean sort)
    {
        super(initialValue, sort);
        m_prop = prop;
        m_item = item;
    }

    public void setItem(ViewMember item)
    {
        m_item = item;
    }

    public void setProperty(Property prop)
    {
        m_prop = prop;
    }

    public Property getProperty()
    {
        return m_prop;
    }

    public ViewMember getItem()
    {
        return m_item;
    }

    public int[] getAllPossibleValues()
    {
        Catalog cat = m_item.getType().getCatalog();
        // Every catalog ID is offered, whatever the current value.
        return cat.getAllIDs();
    }

    protected String getValueDisplay(int value)
    {
        return SDKDisplayNames.getFromCatalog(value, m_item.getType(), false);
    }
}
