/*
 * Renders each header cell with its model column's name, the alignment from the column info and an
 * arrow icon for the sort direction that the shared ItemListTableModel reports. The text sits to
 * the left of the arrow on a raised bevel border, and the colors come from the header unless the
 * cell is selected.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.ITableColumn;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * 
 *
 * ItemHeaderRenderer
 */
public class ItemHeaderRenderer extends DefaultTableCellRenderer{
	//
	private static final String DOWNARROW_ICON_FILE = "images/downarrow.gif"; //$NON-NLS-1$
	private static final String UPARROW_ICON_FILE = "images/uparrow.gif"; //$NON-NLS-1$
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	// External members
	private Icon m_upArrow = new ImageIcon(getClass().getResource(UPARROW_ICON_FILE));
	/**
	 * Both arrow images are loaded per instance from resources next to this class.
	 */
	private Icon m_downArrow = new ImageIcon(getClass().getResource(DOWNARROW_ICON_FILE));
	private ItemListTableModel m_model = null;
	
	public ItemHeaderRenderer(ItemListTableModel model){
		m_model = model;
		// This default centering is replaced per cell by the column's alignment.
		setHorizontalAlignment(JLabel.CENTER);
		setBorder(BorderFactory.createRaisedBevelBorder());
		setHorizontalTextPosition(JLabel.LEFT);
	}
	
	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
		JTableHeader header = table.getTableHeader();
		if (isSelected){
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		}else{
			setBackground(header.getBackground());
			setForeground(header.getForeground());
		}
		ITableColumn[] cols = m_model.getColumnInfo();
		// Converting to the model index keeps the name, alignment and arrow with their column when
		// columns are reordered.
		int modelcolumn = table.convertColumnIndexToModel(column);
		// For columns beyond the column info, the text, font and icon stay as the previous header
		// cell left them.
		if (modelcolumn < cols.length){
			setFont(header.getFont());
			// The name comes from the table model, and value only decides between that name and
			// empty text.
			setText(value != null ? table.getModel().getColumnName(modelcolumn) : EMPTY_STRING);
			int align = ItemCellRenderer.convertAlign(cols[modelcolumn].getHorizontalAlignment());
			setHorizontalAlignment(align);
			int direction = m_model.sortDirection(modelcolumn);
			// A positive direction shows the up arrow, a negative one the down arrow and zero
			// shows no icon.
			setIcon(direction > 0 ? m_upArrow : direction < 0 ? m_downArrow : null);
		}
		return this;
	}
	
}
