package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ItemLinksTableModel;
import com.borland.cylavan.gui.view.IconInfo;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * A header renderer which allows us to show sort direction for a column,
 * and the fact that the column header has been selected.
 *
 */
public class ItemLinkHeaderRenderer extends DefaultTableCellRenderer
{

    /**
     * The sort arrows are loaded through IconCache, keyed by these IconInfo entries.
     */
    private static final String DOWNARROW_ICON_FILE = "downarrow.gif";
    private static final String UPARROW_ICON_FILE = "uparrow.gif";
    private static final String EMPTY_STRING = "";

    private IconInfo m_upArrow = new IconInfo(UPARROW_ICON_FILE, 0);
    private IconInfo m_downArrow = new IconInfo(DOWNARROW_ICON_FILE, 0);

    private ItemLinksTableModel m_model = null;

    /**
     * A constructor for this renderer
     * @param model the table model from the table for which we are correcting
     * the column headers
     */
    public ItemLinkHeaderRenderer(ItemLinksTableModel model)
    {
     m_model = model;
     setHorizontalAlignment(CENTER);
     setBorder(BorderFactory.createRaisedBevelBorder());
     // The text sits to the left of the icon, so the sort arrow appears after the column title.
     setHorizontalTextPosition(SwingConstants.LEFT);
    }
   
    /**
     * Called to get the components for the column headers.
     * Determine sort direction, and the currently selected state,
     * and setup the components as needed.
     * @param table The JTable instance for which we are getting the components
     * @param value  The value to assign to the component
     * @param isSelected True if cell is selected
     * @param hasFocus True if the cell has focus
     * @param row The row of the cell
     * @param column The column for which we are computing the component to be used for the header
     * @return the component cell renderer 
     */
    public Component getTableCellRendererComponent( JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row,
                                                    int column )
    {
        // get the table header
        JTableHeader header = table.getTableHeader();
        // if is the current selection
        if( isSelected )
        {
            // A selected header takes the table's selection colours so it stands out from the
            // other headers.
            setBackground( table.getSelectionBackground() );
            setForeground( table.getSelectionForeground() );
        }
        // otherwise use the header colors
        else 
        {
            // Colours are set on every call because this one component is returned for every
            // header cell, so the previous column's state must be overwritten.
            setBackground( header.getBackground() );
            setForeground( header.getForeground() );

        }
        // Use the model column to look up the column name
        int modelcolumn = table.convertColumnIndexToModel(column);
        setFont( header.getFont() );
        // The title comes from the model's column name at the model index, not from value, so it
        // stays correct after columns are dragged; a null value gives an empty header.
        setText( ( value == null ) ? EMPTY_STRING : table.getModel().getColumnName(modelcolumn));

        //  Get the sortdirection and store it here
        int direction = m_model.getSortDirection(modelcolumn);
        // Get the column
        m_model.getTableColumn(table.convertColumnIndexToModel(column));
        // The sign of sortDirection picks the icon: zero means unsorted, positive shows the up
        // arrow and negative the down arrow. The icon is cleared explicitly because the component
        // is reused.
        if (direction == 0)
        {
            setIcon(null);
        }
        else if (direction > 0)
        {
            setIcon(IconCache.getIcon(m_upArrow));
        }
        else
        {
            setIcon(IconCache.getIcon(m_downArrow));
        }
        return this;
    }
}
