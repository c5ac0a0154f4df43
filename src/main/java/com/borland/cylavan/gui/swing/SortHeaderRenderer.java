package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ISortTableModel;
import com.borland.cylavan.gui.view.IconInfo;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderer that draws the column name, with an arrow for the model's sort direction.
 */
public class SortHeaderRenderer extends DefaultTableCellRenderer
{
	static private final String DOWNARROW_ICON_FILE = "downarrow.gif";
	static private final String UPARROW_ICON_FILE = "uparrow.gif";
	static private final String EMPTY_STRING = "";

	private IconInfo m_upArrow = new IconInfo(UPARROW_ICON_FILE, 0);
	private IconInfo m_downArrow = new IconInfo(DOWNARROW_ICON_FILE, 0);
	private ISortTableModel m_model = null;

	public SortHeaderRenderer(ISortTableModel model)
	{
		m_model = model;

		this.setHorizontalAlignment(CENTER);
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		// Text sits left of the icon, so the arrow follows the column name.
		this.setHorizontalTextPosition(LEFT);
	}

	/**
	 * @return the component used for drawing the header cell, showing the
	 * column name and an arrow for the sort direction.
	 *
	 * @param table the <code>JTable</code> that is asking the
	 * 		 renderer to draw
	 * @param value the value of the cell; when <code>null</code>
	 * 		 no text is shown, otherwise the model's column name
	 * @param isSelected is true if the cell is to be rendered with
	 * 		 the selection colors
	 * @param hasFocus  whether the cell has focus
	 * @param row the row index of the cell being drawn. When
	 * 		 drawing the header, the value of
	 * 		 <code>row</code> is -1
	 * @param column	the column index of the cell being drawn
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JTableHeader header = table.getTableHeader();
		Color background;
		Color foreground;

		if (isSelected)
		{
			background = table.getSelectionBackground();
			setBackground(background);

			foreground = table.getSelectionForeground();
			setForeground(foreground);
		}
		else
		{
			background = header.getBackground();
			setBackground(background);

			foreground = header.getForeground();
			setForeground(foreground);
		}

		// Names and sort directions are looked up by model index, so reordered view columns still
		// get the right label and arrow.
		int modelcolumn = table.convertColumnIndexToModel(column);
		setFont(header.getFont());
		// value only decides whether the cell is blank. The text shown always comes from the
		// model's column name.
		setText((value == null) ? EMPTY_STRING : table.getModel().getColumnName(modelcolumn));

		int direction = m_model.getSortDirection(modelcolumn);

		m_model.getTableColumn(table.convertColumnIndexToModel(column));
		// Only the sign counts: 0 means no arrow, positive means up, negative means down.
		if (direction == 0)
			setIcon(null);
		else if (direction > 0)
			setIcon(IconCache.getIcon(m_upArrow));
		else
			setIcon(IconCache.getIcon(m_downArrow));

		// One component serves every header cell, so each call must reset colors, font, text and
		// icon.
		return this;
	}
}
