/*
 * Shows the revision history of one ViewMember as a table and keeps the column layout, the row
 * context menu and the header menu in step with it. setItem loads the history through
 * ItemHistoryTableModel and fills the rows. It then sizes the columns from their stored widths and
 * rebuilds the row popup for the item's type. Header drags and the column chooser save widths in
 * units of one eighth of the font size, so saved widths scale with the font. When an owner dialog
 * is set, that dialog's Enter and Escape actions are lifted while the row popup is open and handed
 * back when it closes.
 */
package com.borland.cylavan.gui.swing;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.IHistoryColumn;
import com.borland.cylavan.gui.model.IHistoryColumnsDisplay;
import com.borland.cylavan.gui.model.IItemHistory;
import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemHistoryTableModel;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.DefaultMenus;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.HistoryItemEditOp;
import com.caltalix.cylavan.gui.ItemListTable;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.CylaVanPopupMenu;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class extends the {@link ItemListTable} (which extends {@link JTable}) to get custom
 * functionality.
 * 
 * This {@link ItemViewer} component shows the history for an item.
 * 
 */
public class HistoryComponent extends ItemListTable implements ItemViewer, IItemHistory, IHistoryColumnsDisplay, PopupMenuListener
{
    private final static long serialVersionUID = 1L;

    private Log m_logger = LogFactory.getLogger(HistoryComponent.class);

    private JPopupMenu m_popup = null;
    private CylaVanPopupMenu m_headerPopup;
    private MouseAdapter m_mousePopup = null;
    /**
     * Shared error handler passed to each menu builder and to the double-click edit operation.
     */
    private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);
    /**
     * Holds the current item, its history and the column state; getItem and the column methods
     * read from here rather than from the table.
     */
    private ItemHistoryTableModel m_model = new ItemHistoryTableModel();
    /**
     * When true, setupTable installs no double-click listener.
     */
    private boolean m_nolistener = false;

    /**
     * Set by a header drag and cleared on every header mouse release, so only a release that ends
     * a drag saves the column widths.
     */
    private boolean m_headerIsDragging = false;
    /**
     * Dialog whose Enter and Escape actions are suspended while the row popup shows; while it is
     * null, reconfigurePopup attaches no popup listener.
     */
    private NestedDialog m_owner = null;
    /**
     * Hold the owner's removed actions while the popup is visible; both null means nothing is
     * waiting to be restored.
     */
    private Action m_enter = null;
    private Action m_escape = null;

    public HistoryComponent()
    {
        super();
        setupTable();
    }

    /**
     * Constructor that takes in whether or not to listen for doubleclicks...
     * @param nolisten
     *        Pass in TRUE if you do not wish to listen for double-clicks.
     */
    public HistoryComponent(boolean nolisten)
    {
        super();
        // Must be assigned before setupTable, which reads it to decide whether to install the
        // double-click handler.
        m_nolistener = nolisten;
        setupTable();
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // don't want multiple selections.
    }

    public void setOwnerDialog(NestedDialog owner)
    {
        m_owner = owner;
        // m_popup must already exist; setupTable builds it in every constructor. The listener goes
        // on the popup held at this call, and reconfigurePopup adds it to each popup it builds
        // once an owner is set.
        m_popup.addPopupMenuListener(this);
    }

    /**
     * Method that gets this component's identifier, used to discriminate among
     * other ItemViewer.
     * @return 
     *        "History"
     */
    @Override
    public String getID()
    {
        return "History";
    }

    @Override
    public void itemsAdded(IViewMembers array)
    {
    }

    @Override
    public void itemsRemoved(IViewMembers array)
    {
    }

    @Override
    public void refreshProperties(IViewMembers array)
    {
    }

    @Override
    public Type getItemType()
    {
        ViewMember item = getItem();
        // Null when no item is loaded; reconfigurePopup passes this type to the menu builder.
        return item != null ? item.getType() : null;
    }

    /**
     * Method that updates through the default codepath, as well as updates this
     * class's context menu.
     */
    @Override
    public void updateUI()
    {
        super.updateUI();
        // m_popup stays null until setupTable builds it, and updateUI can already run during
        // superclass construction, so the check is needed there.
        if (m_popup != null)
            SwingUtilities.updateComponentTreeUI(m_popup);
    }

    @Override
    public String getTabDisplayName()
    {
        return Res.getString(Res.DETAILS_TAB_HISTORY);
    }

    // ===========================================================
    //
    // begin private functions.
    //
    // ===========================================================

    private void setupTable()
    {
        // Columns keep their own widths instead of being stretched to fill the viewport, which the
        // width bookkeeping below relies on.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        reconfigurePopup();

        // track header drags so that the new column widths are saved
        // once the mouse is released.
        getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
            {
                public void mouseDragged(MouseEvent e)
                {
                    m_headerIsDragging = true;
                }
            });
        getTableHeader().addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                }
                public void mouseReleased(MouseEvent e)
                {
                    // The finally block clears the flag even if saving fails, so the next plain
                    // click is not taken as the end of a drag.
                    try
                    {
                        if (m_headerIsDragging)
                            updateColumnInfo();
                    }
                    finally
                    {
                        m_headerIsDragging = false;
                    }
                }
            });
        // The header menu is built once here, unlike the row popup, which reconfigurePopup
        // rebuilds whenever the item changes.
        JavaMenuBuilder builder = new JavaMenuBuilder(this, m_handler);
        m_headerPopup = builder.startPopupMenu(this);
        DefaultMenus.buildHistoryColumnHeaderMenu(builder);
        m_headerPopup.setInvoker(getTableHeader());
        // The popup trigger is checked on both press and release because platforms differ in which
        // of the two reports it.
        getTableHeader().addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    if (e.isPopupTrigger() && m_headerPopup != null)
                        m_headerPopup.show(e.getComponent(), e.getX(), e.getY());
                }
                public void mouseReleased(MouseEvent e)
                {
                    if (e.isPopupTrigger() && m_headerPopup != null)
                        m_headerPopup.show(e.getComponent(), e.getX(), e.getY());
                }
            });

        this.addMouseListener(m_mousePopup = new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    if (e.isPopupTrigger() && m_popup != null)
                    {
                        // A right-click on an unselected row selects just that row, while a click
                        // inside the current selection keeps it so the menu acts on all selected
                        // rows; -1 means the point is below the last row.
                        int row = rowAtPoint(e.getPoint());
                        if (row != -1 && !isRowSelected(row))
                            setRowSelectionInterval(row, row);
                        m_popup.show(e.getComponent(), e.getX(), e.getY());
                    }
                }

                public void mouseReleased(MouseEvent e)
                {
                    if (e.isPopupTrigger() && m_popup != null)
                    {
                        int row = rowAtPoint(e.getPoint());
                        if (row != -1 && !isRowSelected(row))
                            setRowSelectionInterval(row, row);
                        m_popup.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            });
        addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU)
                    {
                        int selRow = getSelectedRow();
                        if (m_popup != null && selRow >= 0)
                        {
                            // With no mouse position, the menu opens at the top-left of the
                            // selected row's first cell.
                            Rectangle rect = getCellRect(selRow, 0, false);
                            m_popup.show(e.getComponent(), (int)rect.getX(), (int)rect.getY());
                        }
                        // The key is consumed even when no row is selected and no menu is shown.
                        e.consume();
                    }
                }
            });

        if (!m_nolistener)
        {
            this.addMouseListener(new MouseListener()
                {
                    public void mouseClicked(MouseEvent e)
                    {
                        if (UIUtil.isDoubleClick(e))
                        {
                            IViewMembers sel = getItemListSelectionModel().getSelection();
                            m_logger.debug("Selections: ", String.valueOf(sel.size()), null);
                            // The edit operation runs only when exactly one history entry is
                            // selected; a double-click with several rows selected does nothing.
                            if (sel.size() == 1)
                            {
                                HistoryItemEditOp hi_op = new HistoryItemEditOp();
                                hi_op.performAction(HistoryComponent.this, m_handler, new DefaultOperationLoggingContext());
                            }
                        }
                    }

                    public void mousePressed(MouseEvent e)
                    {
                    }

                    public void mouseReleased(MouseEvent e)
                    {
                    }

                    public void mouseEntered(MouseEvent e)
                    {
                    }

                    public void mouseExited(MouseEvent e)
                    {
                    }
                });
        }
    }

    // ===========================================================
    //
    // begin ItemViewer interface functions.
    //
    // ===========================================================

    @Override
    public synchronized void setItem(ViewMember item)
    {
        // Identity check: setting the same item again does nothing, which is why refresh passes
        // null first to force a reload.
        if (item == m_model.getItem())
            return;

        m_model.setItem(item);

        // Null and audit-typed items show an empty table without asking the model for history.
        if (item == null || SDKTypeUtils.isAudit(item.getType()))
        {
            setItems(new ViewMemberList());
        }
        else if (item.isNew())
        {
            // An item not yet stored gets a null history list, so setHistory clears both rows and
            // columns.
            setHistory(item, null);
        }
        else
            setHistory(item, m_model.getHistory());

        // Rebuilt last so the menu matches the type of the item just loaded.
        reconfigurePopup();
    }

    @Override
    public synchronized void setProperties(Property[] props)
    {
        // not used.
    }

    public ViewMember getItem()
    {
        return m_model.getItem();
    }

    public void setHistory(ViewMember item, IViewMembers list)
    {
        // do not set the table's list... we will do that just below...
        m_model.setHistory(item, list);
        // A null list empties both rows and column definitions, leaving a table with no columns.
        if (list == null)
        {
            setItems(new ViewMemberList()); // reset to not contain any items...
            getItemListTableModel().setColumnInfo(new ITableColumn[0]); // and remove column data..
        }
        else
        {
            // reset this list to contain just the new items...
            setItems(new ViewMemberList(list));
            // Column sizing runs after the model's history and the rows are set, so it reads the
            // columns of the new history.
            reconfigColumns();
        }
    }

    private void reconfigColumns()
    {
        // Uses the column set the model holds for the current history.
        IHistoryColumn[] cols = m_model.getColumns();
        reconfigColumns(cols);
    }

    private void reconfigColumns(IHistoryColumn[] cols)
    {
        // Column info is applied first, so the loops below read the column model built from it.
        getItemListTableModel().setColumnInfo(cols);
        TableColumnModel colModel = this.getColumnModel();
        Container tp = this.getParent();
        // Sizing happens only when the table sits in a viewport and has columns; the viewport's
        // parent is then cast to JScrollPane. Either way the state is saved at the end.
        if (tp instanceof JViewport && colModel.getColumnCount() > 0)
        {
            Font font = getFont();
            double allocated = 0;
            // Floor for unsized columns: 65 units, e.g. 65 * 12 / 8 = 97 pixels at a 12-point
            // font.
            int minWidth = unitsToPixels(65, font);
            int nonAllocatedCount = 0;
            int len = colModel.getColumnCount();
            double total = tp.getSize().getWidth();
            for (int i = 0; i < len; i++)
            {
                // A width of zero or less marks a column with no stored width; the others are
                // summed into allocated.
                int width = cols[i].getWidth();
                if (width <= 0)
                    nonAllocatedCount += 1;
                else
                    allocated += width;
            }
            int defaultWidth = minWidth;
            if (nonAllocatedCount > 0)
            {
                // Unsized columns share what remains of the viewport width, e.g. width 600 with
                // allocated 100 and two unsized columns gives (600 - 100) / 2 = 250 each, raised
                // to minWidth if smaller.
                defaultWidth = (int)((total - allocated) / nonAllocatedCount);
                if (defaultWidth < minWidth)
                    defaultWidth = minWidth;
            }

            for (int i = 0; i < len; i++)
            {
                TableColumn col = colModel.getColumn(i);
                int width = cols[i].getWidth();
                if (width <= 0)
                {
                    nonAllocatedCount += 1;
                    col.setPreferredWidth(defaultWidth);
                    col.setWidth(defaultWidth);
                    // The pixel width is stored back as units so the save below keeps it, e.g. 97
                    // * 8 / 12 = 64 units at a 12-point font.
                    cols[i].setWidth(defaultWidth * 8 / font.getSize()); // save as units...
                }
                else
                {
                    // Stored widths are in units and are converted to pixels for the current font.
                    int neww = unitsToPixels(width, font);
                    col.setPreferredWidth(neww);
                    col.setWidth(neww);
                }
            }
            ((JScrollPane)tp.getParent()).revalidate();
            ((JScrollPane)tp.getParent()).repaint();
        }
        // Runs whether or not sizing happened, saving the columns together with any widths just
        // filled in.
        m_model.saveColumnState(cols);
    }

    /**
     * Convert given units to the equivalent size in pixels.
     * <p>One "unit" is defined as "eight pixels in the given font."
     */
    private static int unitsToPixels(int units, Font font)
    {
        // Integer arithmetic truncates, e.g. 10 units at 13 points gives 130 / 8 = 16 pixels.
        int fsize = font.getSize();
        return units * fsize / 8;
    }

    @Override
    public void usePopup(JPopupMenu popup)
    {
        // Replaces the current row popup; the next reconfigurePopup, which runs on every setItem
        // that changes the item, replaces it again.
        m_popup = popup;
        m_popup.setInvoker(this);
    }

    public void reconfigurePopup()
    {
        // A fresh builder and popup are made on each call, discarding the previous menu.
        JavaMenuBuilder builder = new JavaMenuBuilder(this, m_handler);
        // start popup menu.
        m_popup = builder.startPopupMenu(this);
        m_popup.setInvoker(this);
        // The visibility callbacks use m_owner, so the listener is attached only once an owner
        // exists.
        if (m_owner != null)
            m_popup.addPopupMenuListener(this);
        // Menu contents depend on the loaded item's type, which is null when nothing is loaded.
        DefaultMenus.buildHistoryMenu(builder, getItemType());
    }

    public MouseAdapter getMousePopupListener()
    {
        return m_mousePopup;
    }

    @Override
    public void refresh()
    {
        // Item and selection are captured first because setItem(null) clears both the model's item
        // and the rows.
        ViewMember item = getItem();
        IViewMembers sel = getSelection();
        setItem(null);
        setItem(item);
        restoreSelection(sel);
    }

    @Override
    public void setItem(ViewMember m, Property[] props, boolean refresh)
    {
        IViewMembers sel = getSelection();
        // Clearing first keeps the identity check in setItem from skipping a reload of the same
        // item.
        if (refresh)
            setItem(null);
        setProperties(props);
        setItem(m);
        restoreSelection(sel);
    }

    private void restoreSelection(IViewMembers sel)
    {
        // Nothing was selected before, so the selection is left unchanged.
        if (sel == null || sel.size() == 0)
            return;
        // Each reloaded row is selected again if it matches a previously selected entry by value
        // through member, not by object identity.
        int len = getRowCount();
        ViewMemberList newsel = new ViewMemberList();
        for (int i = 0; i < len; i++)
        {
            ViewMember it = getItemAt(i);
            if (member(it, sel))
                newsel.add(it);
        }
        setSelectedItems(newsel);
    }

    private boolean member(ViewMember item, IViewMembers list)
    {
        // A null list or item never matches.
        if (list == null || item == null)
            return false;
        int len = list.size();
        for (int i = 0; i < len; i++)
        {
            ViewMember x = list.getAt(i);
            String d1 = x.getDotNotation().toString();
            String d2 = item.getDotNotation().toString();
            // Entries match when their IDs compare equal with == and their dot-notation strings
            // are equal.
            if (x.getID() == item.getID() && d1.equals(d2))
                return true;
        }
        return false;
    }

    // ----------------------------------------------------
    //
    // begin IItemHistory interface methods.
    //
    // ----------------------------------------------------

    @Override
    public ViewMember getSourceItem()
    {
        return getItem();
    }

    /**
     * This method is here simply as a 'passthru' operation.
     */
    @Override
    public IViewMembers getItemHistory()
    {
        return getAllItems();
    }

    /**
     * Return the appropriate ToolItems instance for the current selected items.
     */
    @Override
    public ToolItems getToolItems()
    {
        IViewMembers sel = getSelectedItems();
        // No selection gives null.
        if (sel.size() > 0)
        {
            // A single selected ViewMemberList entry gets source type 4, and the source item is
            // added to that list through addValid; several entries get type 1 in reversed order,
            // and any other selection type keeps type 1 and its order.
            int sourceType = 1;
            if (sel instanceof ViewMemberList)
            {
                if (sel.size() == 1)
                {
                    sourceType = 4;
                    ((ViewMemberList)sel).addValid(getSourceItem());
                }
                else
                    sel = ((ViewMemberList)sel).reverseOrder();
            }
            return new ToolItems(sel, sourceType);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dataChanged()
    {
        // Signals that every row may have changed, so the table redraws all cells.
        getItemListTableModel().fireTableDataChanged();
    }

    @Override
    public IHistoryColumn[] getShowingColumns()
    {
        return m_model.getColumns();
    }

    @Override
    public void showColumns(IHistoryColumn[] cols)
    {
        // Ignored when no columns are given or no item is loaded; otherwise the columns are
        // applied and saved, then refresh reloads the history and restores the selection.
        if (cols != null && this.getItem() != null)
        {
            reconfigColumns(cols);
            this.refresh();
        }
    }

    @Override
    public IHistoryColumn[] getAllPossibleColumns()
    {
        return m_model.getAllPossible();
    }

    private void updateColumnInfo()
    {
        // Reads the live column model after a header drag, so both widths and any reordering are
        // captured.
        IHistoryColumn[] showing = m_model.getColumns();
        TableColumnModel model = getColumnModel();
        IHistoryColumn[] res = new IHistoryColumn[model.getColumnCount()];
        // 1. adjust the column "width" via their pixel width for the model.
        for (int j = 0; j < model.getColumnCount(); j++)
        {
            // Converts the on-screen position to the model index because a drag may have moved
            // columns; res keeps the on-screen order.
            int index = this.convertColumnIndexToModel(j);
            IHistoryColumn pp = showing[index];
            int colwidth = model.getColumn(j).getWidth();
            // Pixels back to units, e.g. 97 pixels at a 12-point font becomes 97 * 8 / 12 = 64.
            colwidth = colwidth * 8 / getFont().getSize();
            // This changes the column objects held by the model in place before they are saved.
            pp.setWidth(colwidth);
            res[j] = showing[index];
        }
        // 2. save our column info state
        m_model.saveColumnState(res);
    }

//------------------------------------------------------------------------
// While the popup menu is visible, the owner dialog's "Enter" and "Escape"
// actions are taken away; they are put back once the popup is hidden or
// canceled.
//------------------------------------------------------------------------
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        // Actions are taken only if none are held, so a second show before hiding keeps the
        // originals.
        if (m_enter == null && m_escape == null)
        {
            m_enter = m_owner.removeEnterAction();
            m_escape = m_owner.removeEscapeAction();
        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        // Restores only when both were saved, then clears them, so if the cancel and hide
        // callbacks both fire for one dismissal the later one does nothing.
        if (m_enter != null && m_escape != null)
        {
            m_owner.setEnterAction(m_enter);
            m_owner.setEscapeAction(m_escape);
            m_enter = null;
            m_escape = null;
        }
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
        // Same restore as on hiding; whichever of the two callbacks runs first restores, and the
        // other finds the fields cleared.
        if (m_enter != null && m_escape != null)
        {
            m_owner.setEnterAction(m_enter);
            m_owner.setEscapeAction(m_escape);
            m_enter = null;
            m_escape = null;
        }
    }

    @Override
    public boolean isInitialized()
    {
        // This object is always ready to go initially.
        return true;
    }
}
