package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.action.DefaultToolbars;
import com.caltalix.cylavan.gui.ItemListTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The main panel of the changepkg dialog. This panel consists of an ItemsPanel
 * and a special toolbar specific to the ChangePackageDialog.
 */

public class ChangePackagePane extends JPanel implements FocusContainer{
    private static final long serialVersionUID = 1L;
    /**
     * constructor
     */
    public ChangePackagePane(){
        super(new BorderLayout());
    }

    /** 
     * Set the ItemsPanel
     *
     * @param itemsPane ItemsPane that we're going to show
     */

    public void setItemsPane(ItemsPane itemsPane){
        // removeAll also drops the toolbar panel, so the toolbar must be shown again after a new
        // items pane is set.
        removeAll();
        m_toolBar = null;
        add(itemsPane, BorderLayout.CENTER);
        m_itemsPane = itemsPane;
    }


    private void initToolBar()
    {
        if(m_toolBar == null)
        {
            m_toolBarPanel = new JPanel();
            m_toolBarPanel.setBackground(new Color(114,158,219));
            m_toolBarPanel.setLayout(new BorderLayout());
            m_toolBarPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
            add(m_toolBarPanel, BorderLayout.NORTH);
        }

        JavaToolbarBuilder toolbarBuilder = new JavaToolbarBuilder(this, new ErrorHandlerImpl(this));
        DefaultToolbars.configureChangePackageToolbar(toolbarBuilder, m_itemsPane);

        m_toolBar = toolbarBuilder.getSubBar("ChangePackageIdentifier");
        m_toolBar.setOpaque(false);
        m_toolBarPanel.add(m_toolBar, BorderLayout.CENTER);
    }

    /**
     * Focus listeners are forwarded to the items pane's table, not registered on this panel.
     * Nothing happens if no pane or table is set yet. A pane set later does not get listeners that
     * were added earlier.
     */
    public void addFocusListener(FocusListener l){
        if(m_itemsPane != null){
            ItemListTable table = m_itemsPane.getItemListTable();
            if(table != null){
                table.addFocusListener(l);
            }
        }
    }

    public void removeFocusListener(FocusListener l){
        if(m_itemsPane != null){
            ItemListTable table = m_itemsPane.getItemListTable();
            if(table != null){
                table.removeFocusListener(l);
            }
        }
    }
    
    /**
     * Walks up the parent chain from the keyboard focus owner. The result is true when this pane
     * or any component inside it holds focus, and false when nothing in the window has focus.
     */
    public boolean isChildComponentFocused() {
        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Component c = focusManager.getFocusOwner();
        while (c != null && c != this)
            c = c.getParent();
        return c != null;
    }
    
    public ItemsPane getItemsPane(){
        return m_itemsPane;
    }

    public JToolBar getToolBar(){
        return m_toolBar;
    }

    public void setShowToolBar(boolean bShow){
        // Whether the toolbar is shown is tracked only by m_toolBar being non-null. A call that
        // asks for the current state does nothing.
        if(bShow != (m_toolBar != null)){
            if(bShow){
                initToolBar();
                m_toolBarPanel.setVisible(true);
            }else{
                m_toolBarPanel.setVisible(false);
                // Clearing m_toolBar marks the toolbar as hidden. The next show builds a fresh
                // toolbar from the current items pane.
                m_toolBar = null;
                m_toolBarPanel.removeAll();
            }
        }
    }

    /**
     * Does this container contain a FocusContainer?
     * @return true if a focused container was located, false otherwise
     */
    public boolean isFocusedContainer(){
        return focusedContainer(false) != null;
    }

    /**
     * Direct FocusContainers with this method to save any state and trigger
     * methods appropriately to reflect the reset focus.
     */

    public void resetFocus(boolean over_ride_focus_state){
        FocusContainer fc = focusedContainer(false);
        if(fc != null){
            fc.resetFocus(over_ride_focus_state);
        }
    }

    /**
     * Get the FocusContainer that can be directed to save any state and trigger
     * methods appropriately to reflect the reset focus, i,e,
     * isFocusableContainer() returns true
     * @return the FocusContainer, or null if none could be found.
     */

    public FocusContainer focusedContainer(){
        return focusedContainer(true);
    }

    /**
     * With needFocusable false the items pane itself is returned. With true, the search goes one
     * level deeper when the items pane cannot take the focus state itself. Null is returned unless
     * the items pane reports focus.
     */
    private FocusContainer focusedContainer(boolean needFocusable){
        if(m_itemsPane != null && m_itemsPane.isFocusedContainer()){
            return needFocusable && !m_itemsPane.isFocusableContainer() ?
                m_itemsPane.focusedContainer() : m_itemsPane;
        }else{
            return null;
        }
    }

    /**
     * Is this container a FocusableContainer?
     * @return true if it is.
     */
    public boolean isFocusableContainer(){
        // This pane never holds focus state itself and always defers to its items pane.
        return false;
    }

    private JPanel m_toolBarPanel;
    private JToolBar m_toolBar;
    private ItemsPane m_itemsPane;

}
