/*
 * Shows a MapDetailsTableModel, through a TableModelAdapter, in a table inside a scroll pane, and
 * acts as a focus container for it. A focus listener records whether the table has focus and swaps
 * the selection colour to a non-focused colour while it does not. resetFocus then requests focus
 * again and re-selects the current row later on the event thread. Column widths are set once, on
 * the first paint after the table is visible, from the viewport's width.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.MapDetailsTableModel;
import com.borland.cylavan.gui.model.ToolItems;
import com.caltalix.cylavan.gui.utility.StScrollPane;
import com.caltalix.cylavan.gui.utility.StTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

public class MapDetailsComponent extends JPanel
implements FocusContainer
{
	private static final long serialVersionUID = 1L;

	public MapDetailsComponent()
	{
		super();
		createTable();
		this.setLayout(new BorderLayout());

		// A one-element array lets the anonymous scroll pane flip this flag, since a captured
		// local must be final.
		final boolean sizeDone[] = new boolean[1];
		sizeDone[0] = false;

		JScrollPane sp = new StScrollPane(m_table)
		{
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				if (m_table.isVisible() && !sizeDone[0])
				{
					TableColumnModel colModel = m_table.getColumnModel();

					Container tp = m_table.getParent();
					if (tp instanceof JViewport)
					{
						double total = tp.getSize().getWidth();

						//  Set the column widths based on the total width of the viewport
						double minus = total;
						// The width is split one third to column 0 and the rest to column 1; a
						// 600-pixel viewport gives 200 and 400. This assumes the model has at
						// least two columns.
						double sections = minus / 3.0;
						int sec = (int) sections;

						colModel.getColumn(0).setPreferredWidth(sec);
						colModel.getColumn(1).setPreferredWidth((int) minus - sec);

						// Set once the widths are applied, so later paints and resizes leave any
						// column widths the user changed alone.
						sizeDone[0] = true;

						((JScrollPane) tp.getParent()).revalidate();
						((JScrollPane) tp.getParent()).repaint();
					}
				}
			}
		};
		this.add(sp, BorderLayout.CENTER);

		// The original selection colour is saved before any focus change so focusGained can put it
		// back.
		m_default = m_table.getSelectionBackground();
		m_table.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				m_hasFocus = true;
				m_table.setSelectionBackground(m_default);
			}

			@Override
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

	public ToolItems getToolItems()
	{
		return null;
	}

	public String getTabDisplayName()
	{
		return Res.getString(Res.DETAILS_TAB_DETAIL);
	}

	private void createTable()
	{
		m_model = new MapDetailsTableModel();
		m_swingmodel = new TableModelAdapter(m_model);

		m_table = new StTable()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void setEnabled(boolean enabled)
			{
				super.setEnabled(enabled);
				// Records the flag that isTableEnabled returns and resetFocus checks.
				m_tableEnabled = enabled;
			}
		};

		m_table.setModel(m_swingmodel);
		m_table.getTableHeader().setUpdateTableInRealTime(false);
		// With auto-resize off, the preferred widths set during the first paint become the actual
		// column widths.
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_table.setShowGrid(false);
		m_table.updateUI();
	}

	/**
	 * Forwards the keys and values to the details model; synchronized on this panel.
	 */
	public synchronized void setValue(Object[] keys, Hashtable ht)
	{
		m_model.setValue(keys, ht);
	}

	public JTable getTable()
	{
		return m_table;
	}

	public boolean isTableEnabled()
	{
		return m_tableEnabled;
	}

	/**
	 * @see FocusContainer#isFocusedContainer()
	 */
	public boolean isFocusedContainer()
	{
		return m_hasFocus;
	}

	/**
	 * @see FocusContainer#isFocusableContainer()
	 */
	public boolean isFocusableContainer()
	{
		return true;
	}

	/**
	 * @see FocusContainer#resetFocus(boolean)
	 */
	public void resetFocus(boolean over_ride_focus_state)
	{
		// Acts when the caller forces it or the table has focus, and only while the table is
		// enabled.
		if ((over_ride_focus_state == true) || (isFocusedContainer()))
		{
			if (isTableEnabled())
			{
				// Deferred to the event thread so it runs after the events already queued.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						JTable tab = MapDetailsComponent.this.getTable();
						tab.requestFocusInWindow();
						int i = 0;
						// i becomes the selected row, or -1 when nothing is selected, in which
						// case nothing is re-selected.
						if (tab.getSelectedRowCount() >= 0)
							i = tab.getSelectedRow();
						if (i < 0)
							return;

						try
						{
							// The clear and the re-select are marked as one adjusting change, and
							// the finally block ends that state even if a step throws.
							tab.getSelectionModel().setValueIsAdjusting(true);
							tab.clearSelection();
							tab.setRowSelectionInterval(i, i);
							tab.scrollRectToVisible(tab.getCellRect(i, 0, true));
							tab.changeSelection(i, 0, false, false);
						}
						finally
						{
							tab.getSelectionModel().setValueIsAdjusting(false);
						}
					}
				});
			}
		}
	}

	/**
	 * @see FocusContainer#focusedContainer()
	 */
	public FocusContainer focusedContainer()
	{
		return (isFocusedContainer() ? this : null);
	}

	private MapDetailsTableModel m_model = null;
	private TableModelAdapter m_swingmodel = null;
	private JTable m_table = null;
	private boolean m_tableEnabled = true;

	private boolean m_hasFocus = false;
	private Color m_default = null;

}
