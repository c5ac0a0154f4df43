/*
 * Shows a floating window just below a clicked cell of an item list table, holding a small
 * TooltipTable of command rows. A caller builds a TooltipTable subclass whose doAction handles
 * each row and passes it to createTooltip. createTooltip copies row height, tooltip colours,
 * renderers and column widths from the parent table, then sizes and shows the window. Hovering
 * highlights one action row, and releasing on that row runs doAction and refreshes the parent
 * table. Leaving the tooltip hands the pointer position back to the parent table through
 * updateInButton. The outer object and its inner table share m_table, m_childTable, m_window and
 * m_actionRowCount.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.ContentComponent;
import com.borland.cylavan.gui.model.PropertyColumn;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.borland.cylavan.gui.vcm.VCMInternalFrame;
import com.borland.cylavan.gui.vcm.VCMItemListTable;
import com.caltalix.cylavan.gui.utility.StTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Where multiple commands can be done on an item, show the individual command buttons using a tooltip-style floating window.
 */
public class ItemListTableTooltip
{
	/**
	 * Generic table for showing either the command buttons (in the immediate command tooltip table case),
	 * or a list of the commands (in the button drop-down menu case).
	 */
	public class TooltipTable extends StTable implements java.awt.event.MouseListener, java.awt.event.MouseMotionListener
	{
        /**
         * Needed to satisfy some compilers
         */
        private static final long serialVersionUID = 0L;

        /**
		 * Command result - nothing needs refreshing
		 */
		protected static final int NO_REFRESH = 0;

		/**
		 * Command result - repaint the item list
		 */
		protected static final int REFRESH = 1;

		/**
		 * Command result - item list rows have probably changed
		 */
		protected static final int FULL_REFRESH = 2;

		/**
		 * Create from a table model
		 * @param model the table model
		 */
		public TooltipTable(final AbstractTableModel model)
		{
			super(model);

			// no column resize (if mouse inside anywhere but button area, nothing should happen)
			setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

			// no grid or spacing
			setShowGrid(false);
			setIntercellSpacing(new Dimension(0, 0));

			// mouse controls
			addMouseListener(this);
			// The table listens to its own mouse events, so dispose must remove both listeners for
			// a discarded tooltip table to stop reacting.
			addMouseMotionListener(this);
		}

		/**
		 * Called on dispose - overriders should deregister listeners, nullify large objects, etc
		 */
		protected void dispose()
		{
			removeMouseListener(this);
			removeMouseMotionListener(this);
		}

		/**
		 * This is called when mouse is released over a selected row: overriders should handle the command
		 * works by subclassing and overriding this method with switch on row index over the commands
		 * @param row the row clicked in
		 * @return what level of refresh of the main table (parent class) might be needed after the action : NO_REFRESH, REFRESH, FULL_REFRESH
		 */
		protected int doAction(int row)
		{
			// The default runs nothing. mouseReleased tests the result as plain numbers: 0
			// (NO_REFRESH) skips the refresh, and 2 (FULL_REFRESH) asks refreshEnablement for a
			// full refresh.
			return NO_REFRESH;
		}

		/* MouseListener methods */

		/**
		 * Part of MouseListener interface - empty
		 */
		@Override
		public void mouseClicked(final java.awt.event.MouseEvent e)
		{
		}

		/**
		 * Part of MouseListener interface - empty
		 */
		@Override
		public void mousePressed(final java.awt.event.MouseEvent e)
		{
		}

		/**
		 * Part of MouseListener interface
		 * @param e the mouse event
		 */
		@Override
		public void mouseReleased(final java.awt.event.MouseEvent e)
		{
			// Reads the outer tooltip's m_childTable, the table installed by createTooltip. A
			// release only counts on a row that mouseMoved already highlighted, so releasing
			// outside the action rows does nothing.
			int row = m_childTable.rowAtPoint(e.getPoint());
			final ListSelectionModel sel = m_childTable.getSelectionModel();
			if (sel.isSelectedIndex(row))
			{
				// consume events on the tooltip
				e.consume();
				// stop mouseEntered/mouseExited from swapping which button we're in
				m_table.updateInButton(null);
				// do the command
				final int refreshLevel = doAction(row);

				// refresh
				if (refreshLevel != 0)
					VCMInternalFrame.refreshEnablement(m_table, refreshLevel == 2);
			}
		}

		/**
		 * Part of MouseListener interface - empty
		 */
		@Override
		public void mouseEntered(final java.awt.event.MouseEvent e)
		{
		}

		/**
		 * Part of MouseListener interface
		 * @param e the mouse event
		 */
		@Override
		public void mouseExited(final java.awt.event.MouseEvent e)
		{
			// m_window is null once the window has been disposed, so exit events arriving after
			// closing are ignored.
			if (m_window != null)
			{
				// deselect the command row
				final ListSelectionModel sel = m_childTable.getSelectionModel();
				// Clearing the highlight first means a later release outside any action row can't
				// run a command.
				sel.clearSelection();
				m_window.repaint();

				// shift to parent table coords
				final Point childTable = m_window.getLocationOnScreen();
				final Point parentTable = m_table.getLocationOnScreen();
				final Point loc = e.getPoint();
				// Moves the tooltip-local point into parent table coordinates by adding the offset
				// between the two screen origins. For example, a window at (500,300), a table at
				// (400,200) and an event at (10,5) give (110,105).
				loc.move(childTable.x - parentTable.x, childTable.y - parentTable.y);
				m_table.updateInButton(loc);
			}
		}

		/* MouseMotionListener methods */

		/**
		 * Part of the MouseMotionListener interface - empty
		 */
		@Override
		public void mouseDragged(final java.awt.event.MouseEvent e)
		{
		}

		/**
		 * Part of the MouseMotionListener interface - moving the mouse over the tooltip table selects the movement highlight
		 * @param e the mouse motion event
		 */
		@Override
		public void mouseMoved(final java.awt.event.MouseEvent e)
		{
			// Nothing is highlighted when there are no action rows. The selection and repaint only
			// change when the hovered row differs from the selected one, so motion within one row
			// costs nothing. Rows at or past m_actionRowCount are never selectable: with a count
			// of 3, row 3 clears the selection.
			if (m_window != null)
				if (m_actionRowCount > 0)
				{
					final int row = m_childTable.rowAtPoint(e.getPoint());
					final ListSelectionModel sel = m_childTable.getSelectionModel();
					if (!sel.isSelectedIndex(row))
					{
						if (row < m_actionRowCount)
							sel.setSelectionInterval(row, row);
						else
							sel.clearSelection();
						m_window.repaint();
					}
				}
		}
	}

	/**
	 * Create the tooltip on the given table on the given row and column
	 * @param table the item list table
	 * @param row the row over the buttons
	 * @param column the column
	 */
	public ItemListTableTooltip(final VCMItemListTable table, final int row, final int column)
	{
		m_table = table;
		m_row = row;
		m_column = column;
		// Only the model column is derived here. A negative view column stays negative and selects
		// the full-width layout in createTooltip, while getPropertyColumn needs it to be zero or
		// more.
		m_modelCol = table.convertColumnIndexToModel(column);
	}

	/**
	 * Clean up - dispose the tooltip window if it is showing
	 */
	public void dispose()
	{
		if (m_window != null && m_window.isShowing())
		{
			m_window.dispose();
			// When the window is showing, its overriding dispose from createTooltip already
			// disposes the child table and nulls m_window. A window that is not showing is left
			// alone.
			m_window = null;
		}
	}

	/**
	 * Create, do the layout, get things ready, then show a tooltip for the buttons
	 * @param child the child to display in the tooltip
	 */
	protected void createTooltip(final TooltipTable child)
	{
		// m_childTable must be set first, because the window's dispose and the mouse handlers read
		// it. m_actionRowCount is reset here to the child model's full row count, and the window
		// height below is sized from that count.
		m_childTable = child;

		// set row count - this is how many rows in tooltip when selected
		m_actionRowCount = child.getModel().getRowCount();

		// do config and line up columns child with same ones in table
		child.setRowHeight(m_table.getRowHeight());
		LookAndFeel.installColors(child, "ToolTip.background", "ToolTip.foreground");

		// get cell rect in parent table
		final Rectangle rect = m_table.getCellRect(m_row, m_column, false);
		// move to one row down (plus whatever else) - keep same width & leftmost x
		rect.y += rect.height;
		// Example: a cell at y=40 with height 20 and 3 action rows gives a rectangle starting at
		// y=60 and 60 high, covering the rows directly below the clicked one.
		rect.height *= m_actionRowCount;
		if (m_modelCol < 0) // if it's a tool button not column header, just make display same size as parent table
		{
			rect.x = 0;
			rect.width = m_table.getWidth();
		}

		final TableColumnModel colModel = m_table.getColumnModel();
		final TableColumnModel ccolModel = m_childTable.getColumnModel();
		// For a column cell the single child column takes the clicked column's renderer and width.
		if (m_modelCol >= 0)
		{
			final TableColumn ccol = ccolModel.getColumn(0);
			final TableColumn col = colModel.getColumn(m_column);
			ccol.setCellRenderer(col.getCellRenderer());
			ccol.setWidth(col.getWidth());
		}
		else
		{
			int totalWidth = 0;
			final int colCount = colModel.getColumnCount();
			final int ccolCount = ccolModel.getColumnCount();
			// In the full-width case each child column copies the parent column with the same
			// index. Widths are clipped so their sum never exceeds the table width: with a
			// 300-wide table and columns of 120, 120 and 120, the child gets 120, 120 and 60.
			if (colCount == ccolCount) // just to be safe
				for (int i = 0; i < ccolCount; ++i)
				{
					final TableColumn ccol = ccolModel.getColumn(i);
					final TableColumn col = colModel.getColumn(i);
					ccol.setCellRenderer(col.getCellRenderer());
					int width = col.getWidth();
					if (width > rect.width - totalWidth)
						width = rect.width - totalWidth;
					totalWidth += width;
					ccol.setWidth(width);
					ccol.setPreferredWidth(width); // can't fiddle column widths 
				}
			// Shrinks the window to the copied columns when they are narrower than the table.
			if (rect.width > totalWidth)
				rect.width = totalWidth;
		}

		// put the child table into a sized panel so the table doesn't get a too-big or too-small default size
		// can't give the panel the rectangle because getCellRect returns one which can have x or y -1, so get round that
		final JPanel pad = new JPanel(new BorderLayout());
		pad.setSize(rect.width, rect.height);
		pad.add(child);

		// create the window
		m_window = new BasicWindow(findFrame(m_table), pad)
		{
			/**
			 * Needed to satisfy some compilers
			 */
			private static final long serialVersionUID = 0L;

			/**
			 * Dispose of the tooltip
			 */
			@Override
			public void dispose()
			{
				// Order matters here. super closes the window, then the child table drops its
				// listeners, then m_window is cleared so the mouse handlers and the outer dispose
				// see the tooltip as gone.
				super.dispose();
				m_childTable.dispose();
				m_window = null;
			}
		};

		// Enter or Esc is taken to mean close this thing
		m_window.setKeyHandler(new BasicWindow.KeyHandler()
		{
			/**
			 * Close
			 */
			@Override
			public void handleEnter()
			{
				// stop (un)mouseEntered/mouseExited from swapping which button we're in
				m_table.updateInButton(null);
			}

			/**
			 * Close
			 */
			@Override
			public void handleEsc()
			{
				// stop (un)mouseEntered/mouseExited from swapping which button we're in
				m_table.updateInButton(null);
			}

			/**
			 * Ignore other keys
			 * @param e key event
			 */
			@Override
			public void handleKeyStroke(final KeyEvent e)
			{
			}
		});

		// show the window
		final java.awt.Point loc = rect.getLocation();
		// rect is in parent table coordinates, so its top-left corner is converted to screen
		// coordinates before showing. The key handler above only clears the parent's in-button
		// tracking on Enter or Esc.
		javax.swing.SwingUtilities.convertPointToScreen(loc, m_table);
		m_window.showWindowIgnoreBestLocation(loc);
	}

	/**
	 * Get the grid view's property column for this tooltip's column
	 * @return the property column
	 */
	protected PropertyColumn getPropertyColumn()
	{
		// Only valid when m_modelCol is zero or more. The parent table's model is cast to
		// ItemListTableModel.
		return (PropertyColumn) ((ItemListTableModel) m_table.getModel()).getColumnInfo()[m_modelCol];
	}

	/**
	 * Find the current active frame.
	 * @param c a component to use as a starting point if the current Active Frame cannot be found
	 * @return the active frame (if one is found) or null otherwise
	 */
	public static Frame findFrame(Component c)
	{
		// The currently active window *should* be the frame or dialog that the
		// component is in.  This is the most frequent case
		Window activeWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		// The active window wins whenever it is a Frame, even if c sits in a different window.
		if (activeWindow instanceof Frame)
			return (Frame) activeWindow;

		// Walk up the component hierarchy looking for a Window that we can
		// use as the dialog's parent.
		while (c != null)
		{
			// The first Window ancestor decides the result. Its owner chain is searched for a
			// Frame, and if none is found the method returns null without climbing further.
			if (c instanceof Window)
			{
				Window w = (Window) c;
				while (w != null)
				{
					if (w instanceof Frame)
					{
						return (Frame) w;
					}

					w = w.getOwner();
				}

				return null;
			}

			c = c.getParent();
		}

		return null;
	}

	/**
	 * Refresh the item toolbar
	 */
	protected void refreshItemToolbar()
	{
		// Nothing is refreshed when no CylaVanFrame is found for the table.
		final CylaVanFrame frame = CylaVanFrame.findFrame(m_table);
		if (frame != null)
		{
			frame.refreshItemToolbar();
			frame.refreshMenuEnablement();
		}
	}

	/**
	 * Repaint the folder tree
	 */
	protected void repaintFolderTree()
	{
		// Nothing happens without a ContentComponent ancestor. The details pane is refreshed even
		// when there is no folder tree.
		final ContentComponent cc = getContentComponent();
		if (cc != null)
		{
			final FolderTree ft = cc.getFolderTree();
			if (ft != null)
				ft.repaint();
			cc.refreshDetailsPane();
		}
	}

	/**
	 * Get the ContentComponent the item grid's part of
	 * @return the ContentComponent
	 */
	private ContentComponent getContentComponent()
	{
		// Starts at the table itself and returns the nearest ContentComponent ancestor, or null.
		for (Component c = m_table; c != null; c = c.getParent())
			if (c instanceof ContentComponent)
				return (ContentComponent) c;
		return null;
	}

	/**
	 * Set the number of action rows in the tooltip (needs to be no more than in child table)
	 * @param count how many actions there will be
	 */
	protected void setActionRowCount(final int count)
	{
		// Only takes effect when called after createTooltip, which overwrites the count. A lower
		// count leaves the trailing rows visible but unselectable, and the window height is not
		// recomputed.
		m_actionRowCount = count;
	}

	/** The categorized item table view */
	protected VCMItemListTable m_table;

	/** The table in the tooltip */
	protected TooltipTable m_childTable;

	/** The floating window the tooltip is displayed as */
	protected BasicWindow m_window;

	/** The model index of the clicked column */
	protected int m_modelCol;

	/** How many rows in tooltip represent actions */
	protected int m_actionRowCount;

	/** The clicked row in the parent table */
	private int m_row;

	/** The clicked column in the parent table */
	private int m_column;
}
