/*
 * Draws header cells for label tables, showing the model's column name with an arrow icon for the
 * sort direction reported by LabelTableModel. The constructor fixes centered text, a raised bevel
 * border and text to the left of the icon.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.LabelTableModel;
import com.borland.cylavan.gui.view.IconInfo;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
Header renderer for label tables, showing the sort direction as an arrow icon.
 */
public class LabelHeaderRenderer extends DefaultTableCellRenderer {
	private static final String DOWNARROW_ICON_FILE = "downarrow.gif"; // NOT LOCALIZABLE
	private static final String UPARROW_ICON_FILE = "uparrow.gif"; // NOT LOCALIZABLE
	private static final String EMPTY_STRING = ""; // NOT LOCALIZABLE
    private IconInfo m_upArrow = new IconInfo(UPARROW_ICON_FILE,0);
	private IconInfo m_downArrow = new IconInfo(DOWNARROW_ICON_FILE,0);
	private LabelTableModel m_model = null;
	/**
	 * Class that renders headers for label lists.
	 * @param model The LabelTableModel that knows about the columns.
	 */
	public LabelHeaderRenderer(LabelTableModel model) {
        super();
		m_model = model;
		setHorizontalAlignment(SwingConstants.CENTER);
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		setHorizontalTextPosition(SwingConstants.LEFT);
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {

		JTableHeader header = table.getTableHeader();
        // Selected header cells take the table's selection colors; all others take the header's
        // own colors.
        if (isSelected) {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        }
		else {
			setBackground(header.getBackground());
			setForeground(header.getForeground());
        }
		// The view column is converted to a model index so the name and sort direction still match
		// after columns are moved.
		int modelcolumn = table.convertColumnIndexToModel(column);
		this.setFont(header.getFont());
		// The value is only checked for null; the text shown comes from the model's column name,
		// not from the value.
		setText((value == null) ? EMPTY_STRING : table.getModel().getColumnName(modelcolumn));
        int direction = m_model.sortDirection(modelcolumn);

        m_model.getTableColumn(table.convertColumnIndexToModel(column));
        // Only the sign matters: 0 shows no icon, a positive value the up arrow and a negative
        // value the down arrow, so -1 shows downarrow.gif.
        if (direction == 0) {
            setIcon(null);
        }
		else if (direction > 0) {
			setIcon(IconCache.getIcon(m_upArrow));
        }
		else {
			setIcon(IconCache.getIcon(m_downArrow));
        }
        // One renderer instance draws every header cell, which is why colors, font, text and icon
        // are all reset on each call.
        return this;
    }

}
