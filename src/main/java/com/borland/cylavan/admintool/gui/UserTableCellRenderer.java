/*
 * Renders user table cells as default text cells. Column 0 also gets a license icon for the
 * account with ID 0 and for fixed-license accounts. The static block loads both icons once for the
 * whole class, and every other cell gets the empty icon.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.UsersTableModel;
import com.cylavan.User;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a license icon in the first column for users with a fixed license.
 */
public class UserTableCellRenderer extends DefaultTableCellRenderer
{
	public UserTableCellRenderer()
	{
		super();
	}

	public Component getTableCellRendererComponent(   JTable table,
											   		  Object value,
											   		  boolean isSelected,
											   		  boolean hasFocus,
											   		  int row,
											   		  int column
											   )
	{
		// Passing false for hasFocus draws the focused cell without its focus border.
		super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		try
		{
			UsersTableModel aModel = (UsersTableModel)table.getModel();
			// The view row is converted to a model row so the right account is found when the
			// table is sorted or filtered.
			int modelRow = table.convertRowIndexToModel(row);
			User aAccount = aModel.getAccountAt(modelRow);

			if( column == 0 && (aAccount.getID() == 0 || aAccount.getHasFixedLicense()) )
			{
				setIcon(m_icon);
				setDisabledIcon(m_icon);
			}
			else
			{
				setIcon(m_emptyIcon);
				setDisabledIcon(m_emptyIcon);
			}
		}
		catch(Exception e)
		{
			// Any failure, such as a model that is not a UsersTableModel or a null account, falls
			// back to the empty icon and rendering continues.
			setIcon(m_emptyIcon);
			setDisabledIcon(m_emptyIcon);
		}
		return this;
	}

	private static ImageIcon loadImageIcon(UserTableCellRenderer aObj, String url)
	{
		return  new ImageIcon( aObj.getClass().getResource(url) );
	}


	///////////////////////////////////////////////////////////////////////////////////
	// attributes
	//

	private static final String FIXED_LICENSE_ICON_FILE_NAME="/com/borland/cylavan/admintool/icons/fixedLic.gif";
	private static final String EMPTY_ICON_FILE_NAME="/com/borland/cylavan/admintool/icons/empy.gif";

	private static ImageIcon  m_icon = null;
	private static ImageIcon  m_emptyIcon = null;

	/**
	 * The null initializers above this block run first, in textual order. Moving this block above
	 * them would reset the loaded icons to null.
	 */
	static
	{
		// The temporary instance only supplies a Class for getResource. A missing resource makes
		// loading throw, which leaves that icon null, so setIcon then draws nothing.
		UserTableCellRenderer aTmpObj = new UserTableCellRenderer();

		try
		{
			m_icon = loadImageIcon(aTmpObj, FIXED_LICENSE_ICON_FILE_NAME);
		}
		catch(Exception e)
		{
			m_icon = null;
		}

		try
		{
			m_emptyIcon = loadImageIcon(aTmpObj, EMPTY_ICON_FILE_NAME);
		}
		catch(Exception e)
		{
			m_emptyIcon = null;
		}
	}
}
