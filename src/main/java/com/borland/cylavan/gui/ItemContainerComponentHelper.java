/*
 * Implements ItemContainer over a fixed selected list and all-items list without any visible
 * component. It reports itself as not visible, single-select and always initialized, and ignores
 * selection and change notifications. setItems replaces both lists.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Type;

public class ItemContainerComponentHelper implements ItemContainer
{
    private IViewMembers m_list;
    private IViewMembers m_all;
    private Object m_parent = null;

    /**
     * The given list serves as both the selected and the all-items list.
     */
    public ItemContainerComponentHelper(Object parent, IViewMembers list)
    {
        m_list = list;
        m_all = list;
        m_parent = parent;
    }

    public ItemContainerComponentHelper(Object parent, IViewMembers list, IViewMembers all)
    {
        m_list = list;
        m_all = all;
        m_parent = parent;
    }

    /**
     * The parent stays null with this constructor.
     */
    public ItemContainerComponentHelper(ViewMemberList selected)
    {
        m_list = selected;
        m_all = selected;
    }

    public void setItems(IViewMembers list, IViewMembers all)
    {
        m_list = list;
        m_all = all;
    }

    public Object getParent()
    {
        return m_parent;
    }

    public boolean isVisible()
    {
        return false;
    }

    // --------- ItemContainer implementation ---------

    public void selectAll()
	{
        // no-op
	}

    public boolean getAllowsMultiSelect()
	{
        return false;
	}

    public IViewMembers getSelectedItems()
	{
        return m_list;
	}

    public IViewMembers getAllItems()
	{
        return m_all;
	}

    public void refreshProperties(IViewMembers items)
	{
        // no-op
	}

    public void itemsRemoved(IViewMembers items)
	{
        // no-op
	}

    public void itemsAdded(IViewMembers items)
	{
        // no-op
	}

    public void selectItems(IViewMembers items)
	{
        // no-op
	}

    public void setSelectedItems(IViewMembers items)
	{
        // no-op
	}

    /**
     * Takes the type of the first selected member; returns null when the list is null or empty.
     */
    public Type getItemType()
	{
        if(m_list == null || m_list.size() == 0)
        	return null;
		return m_list.getAt(0).getType();
	}

    public boolean isInitialized()
	{
		return true;
	}
}
