/*
 * Shows an item's properties through ItemDetailsTableModel, wrapped in a TableModelAdapter; every
 * setter changes the model and then fires a full data change so the table rereads it. A custom
 * renderer switches Swing's HTML rendering on or off for each cell from m_useHTMLRenderer. A focus
 * listener keeps m_hasFocus up to date and dims the selection colour when the table loses focus.
 * The FocusContainer methods read that flag, and resetFocus later returns focus to the table and
 * its selected row on the event thread.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.ItemDetailsTableModel;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.ToolItems;
import com.caltalix.cylavan.gui.utility.StScrollPane;
import com.caltalix.cylavan.gui.utility.StTable;
import com.cylavan.Property;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The Detail tab: a two-column table of property names and values of one item, the item viewer
 * that the details panes show first. Values that are HTML text are rendered as HTML unless that is
 * turned off.
 */
public class DetailsComponent extends JPanel implements ItemViewer, FocusContainer
{
    private static final long serialVersionUID = 1L;

    private ItemDetailsTableModel m_model = new ItemDetailsTableModel();
    private TableModelAdapter m_swingmodel = new TableModelAdapter(m_model);
    private JTable m_table = null;
    /**
     * Mirrors the table's enabled state and is kept in step by the table's setEnabled override.
     */
    private boolean m_tableEnabled = true;
    private boolean m_alwaysKeepEnabled = false;
    private boolean m_useHTMLRenderer = true;
    private boolean m_hasFocus = false;
    /**
     * Selection colour captured at construction and restored whenever the table regains focus.
     */
    private Color m_default = null;

    public DetailsComponent()
    {
        setLayout(new BorderLayout());
        m_table = new StTable()
        {
            private static final long serialVersionUID = 1L;

            // Overridden so m_tableEnabled follows every change, including changes made directly
            // through getTable.
            public void setEnabled(boolean enabled)
            {
                super.setEnabled(enabled);
                m_tableEnabled = enabled;
            }
        };
        m_table.setModel(m_swingmodel);
        m_table.setShowGrid(false);
        m_table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
            {
                // The property is set on every call because the renderer reuses one component for
                // all cells; TRUE stops text starting with <html> from rendering as HTML, and null
                // allows it again.
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                ((JComponent) c).putClientProperty("html.disable", m_useHTMLRenderer ? null : Boolean.TRUE);
                return c;
            }
        });
        add(new StScrollPane(m_table), BorderLayout.CENTER);

        // Read once the table exists, so it holds the look and feel's own selection colour.
        m_default = m_table.getSelectionBackground();
        m_table.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                m_hasFocus = true;
                m_table.setSelectionBackground(m_default);
            }

            public void focusLost(FocusEvent e)
            {
                m_hasFocus = false;
                m_table.setSelectionBackground(FocusContainer.DEFAULT_NON_FOCUSED_COLOR);
            }
        });
    }

    public String getID()
    {
        return "Detail";
    }

    public String getTabDisplayName()
    {
        return Res.getString(Res.DETAILS_TAB_DETAIL);
    }

    public ToolItems getToolItems()
    {
        return null;
    }

    public synchronized void setItem(ViewMember item)
    {
        // Synchronized with the other setters so the model change and its event happen together
        // for each call.
        m_model.setItem(item);
        m_swingmodel.fireTableDataChanged();
    }

    public synchronized void setProperties(Property[] props)
    {
        m_model.setProperties(props);
        m_swingmodel.fireTableDataChanged();
    }

    public synchronized void setItem(ViewMember item, Property[] props, boolean propsRefreshed)
    {
        // Item and properties are both set before a single change event, so the table never shows
        // the new item with the old properties.
        m_model.setItem(item);
        m_model.setProperties(props);
        m_swingmodel.fireTableDataChanged();
    }

    public ViewMember getItem()
    {
        return m_model.getItem();
    }

    public void refresh()
    {
        m_swingmodel.fireTableDataChanged();
    }

    /**
     * Renders the values again, so HTML text that depends on the current settings is redone.
     */
    public void refreshHTMLDetailsComponent()
    {
        refresh();
    }

    public void setUseHTMLRenderer(boolean use)
    {
        m_useHTMLRenderer = use;
        // A repaint is enough because the renderer reads the flag on every cell; the model does
        // not change.
        m_table.repaint();
    }

    /**
     * When set, disabling this component leaves the table enabled.
     */
    public void setAlwaysKeepEnabled(boolean keep)
    {
        m_alwaysKeepEnabled = keep;
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // When keep is set, the panel becomes disabled but the table stays enabled and usable.
        if (!m_alwaysKeepEnabled)
        {
            m_table.setEnabled(enabled);
        }
    }

    public JTable getTable()
    {
        return m_table;
    }

    public TableModel getTableModel()
    {
        return m_swingmodel;
    }

    public boolean isTableEnabled()
    {
        return m_tableEnabled;
    }

    public boolean isFocusedContainer()
    {
        return m_hasFocus;
    }

    public boolean isFocusableContainer()
    {
        return true;
    }

    public FocusContainer focusedContainer()
    {
        return isFocusedContainer() ? this : null;
    }

    public void resetFocus(boolean overrideFocusState)
    {
        // Acts when forced or when the table already has focus, and only while the table is
        // enabled.
        if ((overrideFocusState || isFocusedContainer()) && isTableEnabled())
        {
            // Deferred to the event thread so focus moves after the current event has been
            // handled.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    m_table.requestFocusInWindow();
                    int i = m_table.getSelectedRow();
                    // With no selected row (-1), focus moves but nothing scrolls.
                    if (i >= 0)
                    {
                        m_table.scrollRectToVisible(m_table.getCellRect(i, 0, true));
                    }
                }
            });
        }
    }
}
