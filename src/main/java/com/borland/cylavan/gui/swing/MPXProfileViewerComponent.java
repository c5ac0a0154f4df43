/*
 * Shows one event handler profile as a description text area above a two-column name/value table.
 * setEventHandlerProfile caches the profile's property names and fires a data change, and the
 * inner table model then reads the outer fields directly to answer row and cell queries. A null
 * profile empties both the description and the table.
 */
package com.borland.cylavan.gui.swing;

import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.EventHandlerProfile;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 *   Provides a panel that displays details about a specific    
 *   mpx event handler profile.
 */
public class MPXProfileViewerComponent extends JPanel
{
	/**
	 *   Constructor.
	 */
	public MPXProfileViewerComponent()
	{
		// Builds the table and text area; setEventHandlerProfile needs both, so this must run
		// first.
		init();
	}

	/**
	 *   Sets the profile that this panel will use to display its
	 *   data.
	 *   @param profile         the mpx events profile.
	 */
	public void setEventHandlerProfile(EventHandlerProfile profile)
	{
		m_profile = profile;

		if (m_profile != null)
		{
			// The row count and row order come from this cached array; values are looked up by
			// name only when a cell is asked for.
			m_propertyNames = m_profile.getPropertyNames();
			m_desc.setText(m_profile.getDescription());
		}
		else
		{
			m_propertyNames = null;
			// Clearing the names makes the model report zero rows.
			m_desc.setText(EMPTY_STRING);
		}

		((AbstractTableModel) m_table.getModel()).fireTableDataChanged();
	}

	/**
	 *   Obtains the profile supplied by 'setEventHandlerProfile()'.
	 *   @return                 the mxp event profile or null.
	 */
	public EventHandlerProfile getEventHandlerProfile()
	{
		return m_profile;
	}

	/*-------------------------------------------------------------------------
	 * PRIVATE PART:
	 *-----------------------------------------------------------------------*/
	private static final String EMPTY_STRING = "";

	private void init()
	{
		MPXTableModel model = new MPXTableModel();

		m_table = new StTable(model);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.setShowGrid(false);
		m_table.setShowVerticalLines(false);
		m_table.setShowHorizontalLines(false);

		JScrollPane pane = new JScrollPane(m_table);
		pane.setBorder(BorderFactory.createLoweredBevelBorder());
		pane.setPreferredSize(new Dimension(350, 225));
		// Gives the empty area below the last row the table's own background.
		pane.getViewport().setBackground(m_table.getBackground());

		JLabel lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.MPX_PROFILE_VIEWER_DLG_DESCRIPTION_LBL_ACTION));

		m_desc = UIUtil.createWordWrap(EMPTY_STRING);
		m_desc.setFont(lbl.getFont());
		// The description area takes the panel's background and the label's font.
		m_desc.setBackground(this.getBackground());
		m_desc.setBorder(BorderFactory.createLoweredBevelBorder());
		m_desc.setPreferredSize(new Dimension(350, 100));

		Box vert = Box.createVerticalBox();
		Box horiz = Box.createHorizontalBox();

		horiz.add(lbl);
		horiz.add(Box.createHorizontalGlue());

		vert.add(horiz);
		vert.add(m_desc);
		vert.add(Box.createVerticalStrut(6));
		vert.add(pane);

		this.setLayout(new BorderLayout());
		this.add(vert, BorderLayout.CENTER);
	}

/**
 * Keeps no state of its own: every answer is read from m_propertyNames and m_profile at call time,
 * so a fireTableDataChanged is all a refresh needs.
 */
private class MPXTableModel extends AbstractTableModel
{
	public int getRowCount()
	{
		if (m_propertyNames == null)
			return 0;
		else
			return m_propertyNames.length;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int column)
	{
		switch(column)
		{
			case 0:
				return Res.getString(Res.MPX_PROFILE_VIEWER_DLG_NAME_COLUMN_NAME);

			case 1:
				return Res.getString(Res.MPX_PROFILE_VIEWER_DLG_VALUE_COLUMN_NAME);

			default:
				return EMPTY_STRING;
		}
	}

	/**
	 * Column 0 is the name at that row; column 1 asks the profile for that name's value and shows
	 * its toString, or an empty cell when the value is null.
	 */
	public Object getValueAt(int row, int column)
	{
		if (m_propertyNames != null)
		{
			switch (column)
			{
				case 0:
					return m_propertyNames[row];

				case 1:
				{
					Object val = m_profile.getProperty(m_propertyNames[row]);
					if (val != null)
						return val.toString();
					else
						return EMPTY_STRING;
				}

				default:
					return EMPTY_STRING;
			}
		}
		else
			return EMPTY_STRING;
	}

	public void fireTableDataChanged()
	{
		super.fireTableDataChanged();
	}
}

private JTable         m_table;
private JTextArea      m_desc;

private EventHandlerProfile m_profile  = null;
/**
 * Row i of the table shows element i; null means the table has zero rows.
 */
private String[]            m_propertyNames = null;

}
