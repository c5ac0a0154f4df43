package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ViewMemberList;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * <p>Listenes for selection changes within the passed in <code>ItemListTable</code>
 *    and notifies the selection change to its listeners.
 */
public class ItemListTableSelectionModel implements ItemListSelectionModel
{
    /**
     * The table to listen to for selection changes.
     */
    private ItemListTable   m_table             = null;

    /**
     * Current selection.
     */
    private IViewMembers    m_selection         = new ViewMemberList();

    /**
     * The same Class object keys add, remove and fire, so listeners are stored and matched only
     * under this key.
     */
    private static Class g_lclass;

    /**
     * Event listeners.
     */
    private EventListenerList m_listeners       = null;
    
    /**
     * Construct an ItemListTableSelectionModel with the passed in table.
     */
    public ItemListTableSelectionModel(ItemListTable table)
    {
        this.m_listeners = new EventListenerList();
        this.m_table     = table;

        this.m_table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    // Intermediate events during a drag are ignored, and only the final selection
                    // is compared.
                    if (!e.getValueIsAdjusting())
                    {
                        // has the selection actually changed?
                        IViewMembers curSelection = ItemListTableSelectionModel.this.m_table.getSelectedItems();
                        int last = curSelection.size();
                        if (last == ItemListTableSelectionModel.this.m_selection.size())
                        {
                            // number of selected items matches, only fire the event
                            // if some item differs.
                            while (--last >= 0 && curSelection.getAt(last) == ItemListTableSelectionModel.this.m_selection.getAt(last));
                        }

                        if (last >= 0)
                        {
                            // it has truly changed.
                            ItemListTableSelectionModel.this.m_selection = curSelection;
                            ItemListTableSelectionModel.this.fireSelectionChanged(false);
                        }
                    }
                }
            });
    }

    /**
     * Return a boolean to indicate whether the selection is empty or not.
     */
    public boolean isSelectionEmpty()
    {
        // Reads the table directly, so this can differ from getSelection() until the next
        // non-adjusting event.
        return this.m_table.getSelectionModel().isSelectionEmpty();
    }

    /**
     * Get the current selection.
     * @returns an <code>IViewMembers</code> object of all the selected items.
     */
    public IViewMembers getSelection()
    {
        return this.m_selection;
    }

    /**
     * Runs before any instance exists, so g_lclass is set before listeners are added.
     */
    static
    {
        ItemSelectionListener li = new ItemSelectionListener()
        {
            public void valueChanged(ItemSelectionEvent e){}
        };
        g_lclass = li.getClass().getSuperclass();
    }

    /**
     * Add a listener to the selection model.
     */
    public void addItemSelectionListener(ItemSelectionListener l)
    {
        this.m_listeners.add(g_lclass, l);
    }

    /**
     * Remove a listener from the selection model.
     */
    public void removeItemSelectionListener(ItemSelectionListener l)
    {
        this.m_listeners.remove(g_lclass, l);
    }

    /**
     * Notify the listeners that the selection changed.
     */
    public void fireSelectionChanged(boolean isAdjusting)
    {
        Object[] listeners  = this.m_listeners.getListenerList();
        ItemSelectionEvent event  = null;
        // EventListenerList stores pairs of key and listener, so the loop steps by 2 from the end,
        // notifying the most recently added listener first. The event is created only when a
        // listener matches.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == g_lclass)
            {
                if (event == null)
                {
                    event = new ItemSelectionEvent(this, isAdjusting);
                }
                ((ItemSelectionListener)listeners[i + 1]).valueChanged(event);
            }
        }
    }
}
