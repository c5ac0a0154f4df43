/*
 * Shows one compared item's properties as a table and lets the user resolve their differences
 * through a popup menu, the context-menu key or a double-click on an operation column. The
 * constructor builds the popup and stores each Operation in a map keyed by its display text, so
 * doOperation and isOperationEnabled reach the same objects as the menu. Operations read the
 * model's ItemDifference and the selected bold rows, write into the merged item, then call
 * refreshComponents to repaint and refresh VCM menu enablement. Merge only works after
 * setupActions has filled the merge action list.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.Operation;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.JavaMenuBuilder;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.viewcomparemerge.ItemDifference;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellRenderer;

/**
 *  Purpose:
 *  This class provides support for the VCM item details table component.
 */
public class VCMItemDetailsTable extends StTable implements MouseListener, KeyListener, FocusContainer
{
	static final long serialVersionUID = 0;
	private JPopupMenu m_popup = null;

	VCMItemDetailsTableModel m_model;
	VCMDetailsCellRenderer m_renderer;
	private ErrorHandler m_handler = new ErrorHandlerImpl(this);
	/**
	 * Filled only by setupActions; while empty, the Merge operation is disabled and does nothing.
	 */
	private ArrayList<VCMMergeAction> mergeActions = new ArrayList<VCMMergeAction>();
	/**
	 * Keyed by ActionInfo display text and filled once in createPopup; the same Operation
	 * instances serve the popup, double-click and doOperation.
	 */
	private HashMap<String,Operation> m_operations = new HashMap<String,Operation>();
	private boolean m_refreshed;
	private boolean m_hasFocus = false;
	private Color m_default = null;
	static final int OPERATIONS_FOR_BUTTONS = 3;

	private static final ActionInfo USE_SOURCE = Res.getActionInfo(Res.USE_SOURCE);
	private static final ActionInfo USE_TARGET = Res.getActionInfo(Res.USE_TARGET);
	private static final ActionInfo MERGE = Res.getActionInfo(Res.MERGE_ITEM);
	private static final ActionInfo VIEW_SOURCE = Res.getActionInfo(Res.VIEW_SOURCE_PROPERTIES);
	private static final ActionInfo VIEW_TARGET = Res.getActionInfo(Res.VIEW_TARGET_PROPERTIES);
	private static final ActionInfo EDIT_MERGED = Res.getActionInfo(Res.EDIT_MERGED_PROPERTIES);

	/**
	 * The order must match the operation columns: doubleClick maps model column 1 to index 0,
	 * column 2 to index 1, and so on.
	 */
	private static final ActionInfo[] m_operationActionInfos =
	{
		USE_SOURCE,
		USE_TARGET,
		MERGE,
		VIEW_SOURCE,
		VIEW_TARGET,
		EDIT_MERGED
	};

	VCMItemDetailsTable(VCMItemDetailsTableModel model)
	{
		m_model = model;
		VCMDetailsCellRenderer m_renderer = new VCMDetailsCellRenderer(m_model);
		// JTable falls back to the Object renderer for column classes that have no renderer of
		// their own, so this covers every such column.
		setDefaultRenderer(new Object().getClass(), m_renderer);
		addMouseListener(this);
		addKeyListener(this);
		createPopup();
		// The original selection colour is captured before any focus change, so focusGained can
		// restore it after focusLost has swapped in the non-focused colour.
		m_default = getSelectionBackground();
		this.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
            	m_hasFocus = true;
            	VCMItemDetailsTable.this.setSelectionBackground(m_default);
            }

            @Override
            public void focusLost(FocusEvent e)
            {
            	m_hasFocus = false;
            	VCMItemDetailsTable.this.setSelectionBackground(FocusContainer.DEFAULT_NON_FOCUSED_COLOR);
            }
        });
	}

	/**
	 * Rebuilds the list from scratch on each call, so repeated calls never add duplicates; with no
	 * current difference it stays empty.
	 */
	void setupActions()
	{
		mergeActions.clear();

		ItemDifference diff = m_model.getDifference();
		if (diff != null)
		{
			mergeActions.add(new VCMMergeFileContentAction(this, m_handler));
			mergeActions.add(new VCMMergeTextPropertyAction(this, m_handler, diff));
		}
	}

	public VCMItemDetailsTableModel getDetailsModel()
	{
		return m_model;
	}

	/**
	 * Scans from the lowest to the highest selected index and keeps only rows that are selected
	 * and bold. For example, with rows 2, 3 and 5 selected and row 3 not bold, it returns the
	 * objects of rows 2 and 5. With no selection both indexes are -1, so nothing is added and an
	 * empty array is returned.
	 */
	public Object[] getSelectedProperties()
	{
		ArrayList<Object> aProps = new ArrayList<Object>(10);
		ListSelectionModel sel = getSelectionModel();

		ItemDifference diff = m_model.getDifference();
		if (diff != null)
		{
			int min = sel.getMinSelectionIndex();
			int max = sel.getMaxSelectionIndex();
			for (int row = min; row <= max; row++)
			{
				if (sel.isSelectedIndex(row) && m_model.isBold(row))
				{
					aProps.add(m_model.getRowObject(row));
				}
			}
		}

		return aProps.toArray(new Object[aProps.size()]);
	}

	private void doubleClick(MouseEvent e)
	{
		Point p = e.getPoint();
		// Column 0 has no operation; for example, model column 3 becomes index 2 and runs Merge.
		int column = this.convertColumnIndexToModel(this.columnAtPoint(p));
		// Skip first column...
		if (--column >= 0)
			this.doOperation(m_operationActionInfos[column].getDisplayText());
	}

	/**
	 * Unknown names have no map entry and count as disabled.
	 */
	boolean isOperationEnabled(String name)
	{
		Operation op = m_operations.get(name);
		return op != null ? op.isEnabled(this, m_handler) : false;
	}

	ActionInfo[] getOperationActionInfos()
	{
		return m_operationActionInfos;
	}

	void doOperation(String name)
	{
		Operation op = m_operations.get(name);
		if (op != null)
			op.performAction(this, m_handler);
	}

	private void createPopup()
	{
		// Each operation is both registered in the map and added as a menu item, so the menu text
		// and the lookup key stay the same string.
		JavaMenuBuilder builder = new JavaMenuBuilder(this, m_handler);
		m_popup = builder.startPopupMenu(this);
		Operation op;

		// Use Source
		op = new VCMDetailsUsePropertyOp(false);
		m_operations.put(USE_SOURCE.getDisplayText(), op);
		builder.addMenuItem(USE_SOURCE, op, null);

		// Use Target
		op = new VCMDetailsUsePropertyOp(true);
		m_operations.put(USE_TARGET.getDisplayText(), op);
		builder.addMenuItem(USE_TARGET, op, null);

		// Merge...
		op = new VCMDetailsMergePropertyOp();
		m_operations.put(MERGE.getDisplayText(), op);
		builder.addMenuItem(MERGE, op, null);

		builder.addSeparator();

		// View Source Properties...
		op = new VCMDetailsViewPropertiesOp(0);
		m_operations.put(VIEW_SOURCE.getDisplayText(), op);
		builder.addMenuItem(VIEW_SOURCE, op, null);

		// View Target Properties...
		op = new VCMDetailsViewPropertiesOp(1);
		m_operations.put(VIEW_TARGET.getDisplayText(), op);
		builder.addMenuItem(VIEW_TARGET, op, null);

		// Edit Merged Properties...
		op = new VCMDetailsViewPropertiesOp(2);
		m_operations.put(EDIT_MERGED.getDisplayText(), op);
		builder.addMenuItem(EDIT_MERGED, op, null);

		m_popup.setInvoker(this);
	}

	/**
	 * Called on both press and release, because platforms report the popup trigger on different
	 * events. The popup only appears over a selected row, which mousePressed has already ensured.
	 * Any error is reported instead of being thrown.
	 */
	private void triggerPopup(MouseEvent e)
	{
		try
		{
			if (e.isPopupTrigger() && m_popup != null)
			{
				ListSelectionModel sel = getSelectionModel();
				int row = rowAtPoint(e.getPoint());
				if (sel.isSelectedIndex(row))
				{
					m_popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}
		catch (Throwable t)
		{	
			com.caltalix.cylavan.gui.utility.ErrorHandler.showError(this, t);
		}
	}

	public void addPopupMenuListener(PopupMenuListener listener)
	{
		if (m_popup != null)
		{
			m_popup.addPopupMenuListener(listener);
		}
	}

	public void keyTyped(KeyEvent e)
	{
		// We need to implement this method to satisfy the interface but
		// we do nothing here....
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU)
		{
			try
			{
				int selRow = getSelectedRow();
				if (m_popup != null && selRow >= 0)
				{
					// The popup opens just below the first cell of the first selected row, because
					// a key event has no pointer position.
					Rectangle rect = getCellRect(selRow, 0, false);
					int x = (int)rect.getX();
					int y = (int)(rect.getY()+rect.getHeight());

					m_popup.show(e.getComponent(), x, y);
				}
			}
			catch (Throwable t)
			{	
				com.caltalix.cylavan.gui.utility.ErrorHandler.showError(this, t);
			}
			// The key is consumed even when no popup is shown, so the table does no further
			// handling of it.
			e.consume();
		}
	}

	public void keyReleased(KeyEvent e)
	{
		// We need to implement this method to satisfy the interface but
		// we do nothing here....
	}

	public void mouseClicked(MouseEvent e)
	{
		if (UIUtil.isDoubleClick(e))
		{
			this.doubleClick(e);
		}
	}

	/**
	 * Pressing on an unselected row selects it, or extends the selection from the anchor when
	 * Shift is held, before the popup check. A right-click on an unselected row therefore selects
	 * it and still opens the menu. An already selected row keeps the current multi-row selection.
	 */
	public void mousePressed(MouseEvent e)
	{
		int row = rowAtPoint(e.getPoint());
		ListSelectionModel sel = getSelectionModel();
		if (!sel.isSelectedIndex(row))
		{
			int anchor = row;
			if (e.isShiftDown())
			{
				anchor = sel.getAnchorSelectionIndex();
				if (anchor < 0)
					anchor = row;
			}

			sel.setSelectionInterval(anchor, row);
		}
		triggerPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		triggerPopup(e);
	}

	public void mouseEntered(MouseEvent e)
	{
		// We need to implement this method to satisfy the interface but
		// we do nothing here....
	}

	public void mouseExited(MouseEvent e)
	{
		// We need to implement this method to satisfy the interface but
		// we do nothing here....
	}

	boolean isRefreshed()
	{
		return m_refreshed;
	}

	// Mark this table as refreshed, repaint it together with its enclosing
	// view component (or frame) and update the VCM menu enablement.
	protected void refreshComponents()
	{
		// isRefreshed reports this flag; no shown code sets it back to false.
		m_refreshed = true;

		// Schedule this object for repainting
		Component c = this;
		c.repaint();

		// Find the parent view component of this object...
		while ((c = c.getParent()) != null)
			if (c instanceof ViewComponent)	// Find the view component of this object...
				break;

		// Schedule the view component for repainting...
		if (c != null)
			c.repaint();

		// Otherwise repaint the frame...
		else 
		{
			CylaVanFrame frame = CylaVanFrame.findFrame(c);
	
			if (frame != null)
				frame.repaint();
		}

		// And finally, flush VCM menu enablement state...
		DialogUtils.refreshVCMEnablement(this);
	}

	/**
	 * Copies each selected value from the source item (false) or the target item (true) into the
	 * merged result.
	 */
	private class VCMDetailsUsePropertyOp extends Operation
	{
		boolean m_useTarget;

		VCMDetailsUsePropertyOp(boolean useTarget)
		{
			m_useTarget = useTarget;
		}

		public String getID()
		{
			return null;
		}

		public void performAction(Object source, ErrorHandler handler)
		{
			ItemDifference diff = m_model.getDifference();
			if (diff != null)
			{
				Item item = m_useTarget ? diff.getTargetItem() : diff.getSourceItem();
				for (Object o : getSelectedProperties())
				{
					if (o instanceof Property)
					{
						Property p = (Property)o;
						//We do need to treat AttachmentIDs specially here
						if (p.getName().equals("AttachmentIDs"))
						{
							Item mergedItem = diff.getMergedItem();
							mergedItem.setAttachments(item.getAttachments());
							mergedItem.update();
						}
						else
						{
							diff.setMergedPropertyValue(p, item.getValue(p));
						}
					}
					else if (o instanceof FileContentProperty)
						diff.setMergedFileContentItem((File)item);
				}

				refreshComponents();
			}
		}

		/**
		 * Returns false once the session is committed. Otherwise it returns true as soon as one
		 * selected property would change the merged result. Properties that are null on the chosen
		 * item never enable the operation.
		 */
		public boolean isEnabled(Object source, ErrorHandler handler)
		{
			ItemDifference diff = m_model.getDifference();
			if (diff != null)
			{
				
				//If the session is already committed, use source and use target are not allowed.
				if (diff.getSession().isCommitted())
				{
					return false;
				}
				Item item = m_useTarget ? diff.getTargetItem() : diff.getSourceItem();
				Item merged = diff.getMergedItem();
				for (Object o : getSelectedProperties())
				{
					if (o instanceof Property)
					{
						Property p = (Property)o;

						//An unresolved property merge can always be resolved this way
						if (diff.isUnresolvedPropertyMergeFor(p))
							return true;

						Object val = item.getValue(p);
						if (val != null && merged != null)
						{
							Object other = merged.getValue(p);
							// Array equals compares identity, so int arrays are compared element
							// by element: [1,2] against [1,3] differs at index 1 and returns true,
							// and a missing or shorter merged array also returns true.
							if (val instanceof int[])
							{
								int[] iaVal = (int[]) val;
								int[] iaOther = (int[]) other;
								if (iaOther == null || iaVal.length != iaOther.length)
									return true;
								for ( int i = iaVal.length - 1; i >= 0; i--)
									if ( iaVal[i] != iaOther[i])
										return true;
							}
							else if (!val.equals(other))
								return true;
						}
					}
					else if (o instanceof FileContentProperty)
						if (diff.getMergedFileContentItem() != item)
							return true;
				}
			}

			return false;
		}
	}

	private class VCMDetailsMergePropertyOp extends Operation
	{
		public String getID()
		{
			return null;
		}

		/**
		 * Every merge action is applied to every selected object, one action at a time, and the
		 * view is refreshed once at the end.
		 */
		public void performAction(Object source, ErrorHandler handler)
		{
			Object[] props = getSelectedProperties();

			for (VCMMergeAction ma : mergeActions)
			{
				for (Object o : props)
				{
					ma.performAction(o);
				}
			}

			refreshComponents();
		}

		/**
		 * Enabled if any merge action accepts any selected object, so an empty action list or an
		 * empty selection gives false.
		 */
		public boolean isEnabled(Object source, ErrorHandler handler)
		{
			Object[] props = getSelectedProperties();

			for (VCMMergeAction ma : mergeActions)
			{
				for (Object o : props)
					if (ma.isEnabled(o))
						return true;
			}

			return false;
		}
	}

	private class VCMDetailsViewPropertiesOp extends Operation
	{
		// 0 = source, 1 = target, 2 = merged
		int m_itemIndex;

		public VCMDetailsViewPropertiesOp(int itemIndex)
		{
			m_itemIndex = itemIndex;
		}

		public String getID()
		{
			return null;
		}

		public void performAction(Object source, ErrorHandler handler)
		{
			Item item = getItem();
			if (item != null)
			{
				ItemEditorManager.editItems(VCMItemDetailsTable.this, new ViewMemberList(item), 0, m_itemIndex < 2);
			}
		}

		public boolean isEnabled(Object source, ErrorHandler handler)
		{
			return getItem() != null;
		}

		/**
		 * Returns null when there is no difference or the item is absent; isEnabled relies on that
		 * null to disable the operation.
		 */
		private Item getItem()
		{
			Item item = null;

			ItemDifference diff = m_model.getDifference();

			if (diff != null)
			{
				switch (m_itemIndex)
				{
					case 0:
					item = diff.getSourceItemForCompare();
					break;

					case 1:
					item = diff.getTargetItemForCompare();
					break;
		
					case 2:
					item = diff.getMergedItem();
					// The merged item is withheld while a property merge is still unresolved,
					// which disables Edit Merged Properties until it is resolved.
					if (item != null && diff.isUnresolvedPropertyMerge())
						item = null;
					break;
				}
			}

			return item;
		}
	}

	/**
	 * A Cell renderer class for the details table component.  This class is
	 * responsible for rendering each cell as either bold or plain text, using the
	 * VCMDetailsColumn class to determine which cells are bold.
	 */
	private static class VCMDetailsCellRenderer extends JLabel implements TableCellRenderer
	{
		/**
		 * The details table model instance 
		 */
		private VCMItemDetailsTableModel m_model;
		
		static final long serialVersionUID = 0;

		/**
		 * The precalculated normal font
		 */
		Font normalFont;

		/**
		 * The precalculated bold font
		 */
		Font boldFont;

		private Color m_unselectedForeground;
		private Color m_unselectedBackGround;

		/**
		 * The default constructor.
		 * 
		 * @param model the Details table model
		 */
		public VCMDetailsCellRenderer(VCMItemDetailsTableModel model)
		{
			super();
			m_model = model;
			normalFont = getFont();
			boldFont = new Font(normalFont.getName(), Font.BOLD, normalFont.getSize());
			setOpaque(true);
		}

		public void setForeground(Color c)
		{
			// The overrides record the colour as the unselected one; the renderer itself sets
			// colours through super so the stored values are never overwritten by selection
			// colours.
			super.setForeground(c);
			m_unselectedForeground = c;
		}

		public void setBackground(Color c)
		{
			super.setBackground(c);
			m_unselectedBackGround = c;
		}

		public void updateUI()
		{
			// Clearing both colours makes unselected cells follow the table's current foreground
			// and background after a look-and-feel change.
			super.updateUI();
			setForeground(null);
			setBackground(null);
		}

		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
		{
			if (isSelected)
			{
				super.setBackground(table.getSelectionBackground());
				super.setForeground(table.getSelectionForeground());
			}
			else
			{
				super.setForeground((m_unselectedForeground != null) ? m_unselectedForeground : table.getForeground());
				super.setBackground((m_unselectedBackGround != null) ? m_unselectedBackGround : table.getBackground());
			}

			// Cell values must be Strings or null; any other type fails the cast.
			setText((String) value);

			// Find the colum info for this column...
			VCMItemDetailsTableModel.VCMDetailsColumn colInfo = m_model.getTableColumn(column);
			// Boldness is decided per cell by the column's rule applied to the row object, and
			// bold rows are also the only rows that getSelectedProperties returns.
			boolean bold = colInfo.isBold(m_model.getRowObject(row));

			setFont(bold ? boldFont : normalFont);
			return this;
		}
	}

	public boolean isFocusedContainer()
    {
	    return m_hasFocus;
    }	
	
	public boolean isFocusableContainer()
	{
		return true;
	}

	/**
	 * Does nothing unless this table has focus or the caller overrides that check. The work is
	 * deferred to the event thread. It collapses the selection to the first selected row, scrolls
	 * that row into view and makes it the lead; with nothing selected it only requests focus.
	 */
	public void resetFocus(boolean over_ride_focus_state)
	{
		if (!over_ride_focus_state && !isFocusedContainer())
		{
		    return;
		}
		SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    VCMItemDetailsTable.this.requestFocusInWindow();
                    int i = 0;
                    if (VCMItemDetailsTable.this.getSelectedRowCount() >= 0)
                    {
                        i = VCMItemDetailsTable.this.getSelectedRow();
                    }
                    if (i < 0)
                    {
                        return;
                    }
                    try
                    {
                        // The selection changes are marked as adjusting so listeners can treat the
                        // clear and reselect as one change; finally always ends the adjusting
                        // state.
                        VCMItemDetailsTable.this.getSelectionModel().setValueIsAdjusting(true);
                        VCMItemDetailsTable.this.clearSelection();
                        VCMItemDetailsTable.this.setRowSelectionInterval(i, i);
                        VCMItemDetailsTable.this.scrollRectToVisible(VCMItemDetailsTable.this.getCellRect(i, 0, true));
                        VCMItemDetailsTable.this.changeSelection(i, 0, false, false);
                    }
                    finally
                    {
                        VCMItemDetailsTable.this.getSelectionModel().setValueIsAdjusting(false);
                    }
                }
            });

	}

	/**
	 * Returns this table while it has focus, else null.
	 */
	public FocusContainer focusedContainer()
	{
		if (isFocusedContainer())
		{
			return this;
		}
		return null;
	}

}
