/*
 * Lists the profiles of an EventHandlerInfo in a name/description table and marks the current
 * profile's name with an icon. The current profile name is the shared state: setProfileName, the
 * Set button, the Enter key and the Restore button change it, and the cell renderer compares each
 * name cell against it. After each change inside the panel, the model fires a data change so the
 * icons repaint, and the row selection, which that change clears, is put back. The Properties
 * button opens a modal viewer dialog for the selected profile. Properties and Set stay disabled
 * until a mouse press finds a valid selected row.
 */
package com.borland.cylavan.gui.swing;

import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.EventHandlerInfo;
import com.cylavan.EventHandlerProfile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *   Implements the MPXProfilesPanel that may be added by applications
 *   to dialogs that will manage mpx event profiles.
 */
public class MPXProfilesComponent extends JPanel
{
	public static final String SERVER_DEFAULT = "ServerDefault";
	/**
	 * Property key read from the info object to get the default profile name.
	 */
	public static final String CLIENT_DEFAULT = "ClientDefault";


	public MPXProfilesComponent()
	{
		// m_info is still null here, so this yields the empty string; setEventHandlerInfo fills in
		// the default later if the name is still empty.
		m_current = getDefaultProfile();
		init();
	}

	/**
	 *   Sets the Info object that will be used to obtains
	 *   all of the MPX profile information.
	 *   @param info             the info object.
	 */
	public void setEventHandlerInfo(EventHandlerInfo info)
	{
		m_info = info;

		if (m_info != null)
		{
			m_profileNames = m_info.getProfileNames();
			// The default replaces the current name only when it is empty, so a name given through
			// setProfileName before the info arrives is kept.
			if (m_current == null || m_current.equals(EMPTY_STRING))
				m_current = getDefaultProfile();
		}
		else
		{
			m_profileNames = null;
		}

		MPXTableModel model = (MPXTableModel) m_table.getModel();
		model.fireTableDataChanged();
	}

	/**
	 *   Returns the EventHandlerInfo object that was supplied
	 *   by setEventHandlerInfo().
	 *   @return                 the EventHandlerInfo object or null.
	 */
	public EventHandlerInfo getEventHandlerInfo()
	{
		return m_info;
	}

	/**
	 *   Sets the name of the profile that will be checked when
	 *   the viewer is first displayed.
	 *   @param profile          the name of the profile.
	 */
	public void setProfileName(String profile)
	{
		// A null or empty name falls back to the default, which is itself empty while no info is
		// set.
		if (profile != null && !profile.equals(EMPTY_STRING))
			m_current = profile;
		else
			m_current = getDefaultProfile();
	}

	/**
	 *   Gets the current profile name selected by this viewer.
	 *   @return                 the name of the profile.
	 */
	public String getProfileName()
	{
		return m_current;
	}

	/*-------------------------------------------------------------------------
	 * PRIVATE PART:
	 *-----------------------------------------------------------------------*/
	private static final String EMPTY_STRING = "";
	private static final String MPX_ICON     = "/com/caltalix/cylavan/gui/images/mpxchk.gif";

	private void init()
	{
		MPXTableModel model = new MPXTableModel();

		m_table = new StTable(model);
		// This is Object.class, the class AbstractTableModel reports for every column, so this
		// renderer draws both columns.
		m_table.setDefaultRenderer((new Object()).getClass(), new MPXCellRenderer());
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.setShowGrid(false);
		m_table.setShowVerticalLines(false);
		m_table.setShowHorizontalLines(false);

		JScrollPane pane = new JScrollPane(m_table);
		pane.setBorder(BorderFactory.createLoweredBevelBorder());
		pane.setPreferredSize(new Dimension(350, 225));
		pane.getViewport().setBackground(m_table.getBackground());

		JLabel lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.MPX_PROFILE_DLG_MPX_PROFILES_LBL_ACTION));
		JTextArea msg = UIUtil.createWordWrap(Res.getString(Res.MPX_PROFILE_DLG_MPX_NOTE));

		msg.setFont(lbl.getFont());
		msg.setBackground(this.getBackground());

		m_properties = ButtonFactory.createButton(Res.getActionInfo(Res.MPX_PROFILE_DLG_PROPERTIES_BTN_ACTION), null);
		// Properties and Set start disabled; the mouse listener below turns them on once a valid
		// row is pressed.
		m_properties.setEnabled(false);
		m_properties.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					showProperties();
				}
			});

		m_set = ButtonFactory.createButton(Res.getActionInfo(Res.MPX_PROFILE_DLG_SET_BTN_ACTION), null);
		m_set.setEnabled(false);
		m_set.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setCurrent();
				}
			});

		JButton restore = ButtonFactory.createButton(Res.getActionInfo(Res.MPX_PROFILE_DLG_RESTORE_DEFAULT_BTN_ACTION), null);
		restore.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Restoring changes only the current name; the selected row is kept, as the steps
				// below show.
				m_current = getDefaultProfile();

				// Fire data changed to re-draw the icon!
				//
				int row = m_table.getSelectedRow();

				((MPXTableModel) m_table.getModel()).fireTableDataChanged();

				// A data change de-selects the rows, so restore the selection.
				//
				if (m_profileNames != null && row >= 0 && row < m_profileNames.length)
					m_table.setRowSelectionInterval(row, row);
			}
		});

		UIUtil.makeSameSize(new JComponent[] { m_properties, m_set, restore });

		m_table.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					// The selected row is read when the press arrives; a press that leaves no row
					// selected (-1) disables both buttons again. A double-click on a valid row
					// also opens the properties dialog.
					if (m_profileNames != null)
					{
						int row = m_table.getSelectedRow();

						if (row >= 0 && row < m_profileNames.length)
						{
							m_properties.setEnabled(true);
							m_set.setEnabled(true);

							if (UIUtil.isDoubleClick(e))
								showProperties();
						}
						else
						{
							m_properties.setEnabled(false);
							m_set.setEnabled(false);
						}
					}
				}
			});

		m_table.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// Enter makes the selected row the current profile, and the event is consumed
					// so nothing else handles it.
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
					{
						setCurrent();
						e.consume();
					}
				}
			});

		Box buttonBox = Box.createVerticalBox();

		buttonBox.add(m_properties);
		buttonBox.add(Box.createVerticalStrut(6));
		buttonBox.add(m_set);
		buttonBox.add(Box.createVerticalStrut(6));
		buttonBox.add(restore);
		buttonBox.add(Box.createVerticalGlue());

		Box horiz = Box.createHorizontalBox();

		horiz.add(pane);
		horiz.add(Box.createHorizontalStrut(6));

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(horiz, BorderLayout.CENTER);
		tablePanel.add(buttonBox, BorderLayout.EAST);

		Box vbox = Box.createVerticalBox();

		vbox.add(msg);
		vbox.add(Box.createVerticalStrut(12));

		horiz = Box.createHorizontalBox();

		horiz.add(lbl);
		horiz.add(Box.createHorizontalGlue());

		vbox.add(horiz);
		vbox.add(tablePanel);

		this.setLayout(new BorderLayout());
		this.add(vbox, BorderLayout.CENTER);
	}

	/**
	 * The default is the info's CLIENT_DEFAULT property as a string; it is empty when there is no
	 * info or no such property, so it never returns null.
	 */
	private String getDefaultProfile()
	{
		if (m_info != null)
		{
			Object val = m_info.getProperty(CLIENT_DEFAULT);
			if (val != null)
				return val.toString();
		}

		return EMPTY_STRING;
	}

	/**
	 * Does nothing when no valid row is selected or the info has no profile for that name.
	 * Otherwise it shows a modal dialog titled with the profile name that holds a viewer for the
	 * profile.
	 */
	private void showProperties()
	{
		if (m_profileNames != null)
		{
			int row = m_table.getSelectedRow();

			if (row >= 0 && row < m_profileNames.length)
			{
				EventHandlerProfile profile = m_info.getProfile(m_profileNames[row]);

				if (profile != null)
				{
					MPXProfileViewerComponent comp = new MPXProfileViewerComponent();
					comp.setEventHandlerProfile(profile);

					OkCancelDialog dlg = OkCancelDialog.create(this, profile.getName(), true);
					dlg.addCenterPanel(comp);
					dlg.setOkInvisible(Res.getActionInfo(Res.MPX_PROFILE_VIEWER_DLG_CLOSE_BTN_ACTION));
					dlg.show();
				}
			}
		}
	}

	/**
	 * Uses the same row checks as showProperties; for example, selecting row 2 of names {A, B, C}
	 * makes C current, repaints the icons and selects row 2 again.
	 */
	private void setCurrent()
	{
		if (m_profileNames != null)
		{
			int row = m_table.getSelectedRow();

			if (row >= 0 && row < m_profileNames.length)
			{
				m_current = this.m_profileNames[row];

				// Fire data changed to re-draw the icon!
				//
				((MPXTableModel) m_table.getModel()).fireTableDataChanged();

				// A data change de-selects the rows, so restore the selection.
				//
				m_table.setRowSelectionInterval(row, row);
			}
		}
	}

private class MPXTableModel extends AbstractTableModel
{
	public int getRowCount()
	{
		if (m_profileNames == null)
			return 0;
		else
			return m_profileNames.length;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int column)
	{
		switch (column)
		{
			case 0:
				return Res.getString(Res.MPX_PROFILE_DLG_NAME_COLUMN);

			case 1:
				return Res.getString(Res.MPX_PROFILE_DLG_DESCRIPTION_COLUMN);

			default:
				return EMPTY_STRING;
		}
	}

	/**
	 * Each cell fetches its profile from m_info by name, so this relies on the info returning a
	 * profile for every name it listed.
	 */
	public Object getValueAt(int row, int column)
	{
		if (m_profileNames != null)
		{
			EventHandlerProfile profile = m_info.getProfile(m_profileNames[row]);

			switch (column)
			{
				case 0:
					return profile.getName();

				case 1:
					return profile.getDescription();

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

private class MPXCellRenderer extends DefaultTableCellRenderer
{
	public Component getTableCellRendererComponent(
		JTable  table,
		Object  obj,
		boolean isSelected,
		boolean hasFocus,
		int     row,
		int     column)
	{
		super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);

		// The column is mapped to the model's index so the icon stays on the name column even
		// after the user moves columns.
		if (table.convertColumnIndexToModel(column) == 0)
		{
			// Pick a different part of the icon strip depending on
			// whether the profile is the current one.
			//
			if (obj != null && m_current.equals(obj.toString()))
			{
				this.setIcon(new com.caltalix.cylavan.gui.utility.IconStrip(
					new ImageIcon(this.getClass().getResource(MPX_ICON)),
					0,
					3));
			}
			else
			{
				this.setIcon(new com.caltalix.cylavan.gui.utility.IconStrip(
					new ImageIcon(this.getClass().getResource(MPX_ICON)),
					2,
					3));
			}
		}
		else
		{
			// The renderer component is reused for every cell, so the icon must be cleared here or
			// description cells would keep the last icon set.
			this.setIcon(null);
		}

		return this;
	}
}

private JTable         m_table;
private JButton        m_properties;
private JButton        m_set;

private EventHandlerInfo m_info         = null;
private String[]         m_profileNames = null;
/**
 * Starts empty and is only ever replaced with non-null names, which the renderer's equals call
 * depends on.
 */
private String           m_current      = EMPTY_STRING;

}
