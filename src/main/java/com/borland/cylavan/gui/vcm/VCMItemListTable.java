package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.model.PropertyColumn;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.caltalix.cylavan.gui.ItemCellRenderer;
import com.caltalix.cylavan.gui.ItemListTable;
import com.caltalix.cylavan.gui.ItemListTableTooltip;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.ViewMember;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

/**
 * VCMItemListTable is the visual component that display a list
 * of merge preview items.
 *
 */
public class VCMItemListTable extends ItemListTable
{
    /**
	 * Attribute required by the inherited <code>java.io.Serializable</code> interface.
	 */
	static final long serialVersionUID = 0l;

    /**
     * -1 in either field means no help button is active. The row and column are always changed
     * together.
     */
    private int          buttonRow         = -1;
    private int          buttonColumn      = -1;
    private ItemListTableTooltip tableTooltip = null;

    private boolean      m_viewMerge       = false;

    /**
     * The constructor installs a key listener that shows the merge
     * status tooltip of the selected item when F1 is pressed in a
     * merge view.
     */
    VCMItemListTable()
    {
        super();
        // F1 in a merge view with exactly one selected row opens the tooltip on the merge status
        // cell. If that column is absent, the column is -1, so any open tooltip is closed and none
        // opens.
        this.addKeyListener( new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F1 && isViewMerge() && getSelectedRowCount()==1) {

                    // get the selected item
                    int[] sel = getSelectedRows();
                    int row = sel[0];
                    ViewMember item = m_model.getItemAt(row);
                    if (item != null) {
                        int column = getStatusColumn();
                        updateInButton( row, column );
                        e.consume();
                    }
                }
            }
            @Override
            public void keyReleased(KeyEvent e) {}
            @Override
            public void keyTyped(KeyEvent e) {}
        } );
    }

    /**
     * Returns a view index because columns can be reordered. Returns -1 when no VCMMergeStatus
     * column is shown.
     */
    private int getStatusColumn() {
        ITableColumn[] cinfo = m_model.getColumnInfo();

        for (int i = 0; i < cinfo.length; i++) {
            if (cinfo[i] instanceof PropertyColumn) {
                final PropertyColumn colInfo = (PropertyColumn) cinfo[i];
                Property prop = colInfo.getProperty();
                if ("VCMMergeStatus".equals(prop.getName())) { //$NON-NLS-1$
                    return convertColumnIndexToView(i);
                }
            }
        }
        return -1;
    }

    /**
     * Repeating the same cell does nothing, so the open tooltip survives mouse jitter. Otherwise
     * the old row is repainted across the full width, and the old tooltip is disposed before a new
     * one is created.
     */
    private void updateInButton(int nextButtonRow, int nextButtonColumn) {

        if ((nextButtonRow != buttonRow) || (nextButtonColumn != buttonColumn)) {

            if ((buttonRow != -1) && (buttonColumn != -1)) {
                Rectangle r = getCellRect(buttonRow, buttonColumn, false);

                r.x = 0;
                r.width = this.getWidth();
                repaint(r);
            }

            if (tableTooltip != null) {
                tableTooltip.dispose();
                tableTooltip = null;
            }

            buttonRow = nextButtonRow;
            buttonColumn = nextButtonColumn;

            if ((buttonRow != -1) && (buttonColumn != -1)) {
                Rectangle cellRect = getCellRect(buttonRow, buttonColumn, false);

                repaint(cellRect);
                // The merge action column gets its own tooltip type.
                if (MergeActionTableTooltip.isMergeActionColumn(this, buttonColumn))
                    tableTooltip = new MergeActionTableTooltip(this, buttonRow, buttonColumn);
                else
                    tableTooltip = new VCMItemTableTooltip(this, buttonRow, buttonColumn);
            }
        }
    }

    public void updateInButton(Point p)
    {
        int nextButtonRow = -1;
        int nextButtonColumn = -1;

        // A null point or a non-merge view clears the active button.
        if (p != null && isViewMerge()) {
            int row = rowAtPoint(p);
            int col = columnAtPoint(p);
            ITableColumn cinfo = null;
            // The view index is range checked before it is converted to a model index.
            if ((col >= 0) && (col < m_model.getColumnInfo().length))
                cinfo = m_model.getColumnInfo()[convertColumnIndexToModel(col)];
            if (cinfo instanceof PropertyColumn) {
                final PropertyColumn colInfo = (PropertyColumn) cinfo;
                Property prop = colInfo.getProperty();
                ViewMember item = m_model.getItemAt(row);
                if (item instanceof Item && ItemPropertyIcons.isDisplayVCMTooltip((Item)item, prop)) {
                    Rectangle cellRect = getCellRect(row, col, false);
                    int left = cellRect.x + m_renderer.getHorizontalTextPosition();
                    if (col == 0)
                        left += ((GroupNode.rowDepth(m_model.getGroups(), row) * ItemCellRenderer.GROUP_INDENT_SIZE));
                    // The button is 12 pixels wide, starting at the text position. For example, a
                    // cell at x 100 with offset 4 hits x 104 to 115. Column 0 is shifted further
                    // by the row's group depth.
                    int right = left + 12; // size of help button
                    // if within the button horizontally, assume its in vertically too
                    // else column can contain multiple lines and the help button
                    // is only displayed in the selected rows first line
                    if ((p.x >= left) && (p.x < right)) {
                        nextButtonRow = row;
                        nextButtonColumn = col;
                    }
                }
            }
        }

        updateInButton(nextButtonRow, nextButtonColumn);
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
    	updateInButton(e.getPoint());
    }

    public int getInButtonRow()
    {
        return buttonRow;
    }

    public int getInButtonColumn()
    {
        return buttonColumn;
    }

    /**
     * Always true.
     */
    public boolean getInButtonUp() {
        return true;
    }

    /**
     * Gets an indicator whether this table is displaying
     * an item view or a preview view.
     * @return true if displaying a preview view; otherwise,
     * false if displaying an item view.
     */
    public boolean isViewMerge()
    {
        return m_viewMerge;
    }

    /**
     * Sets an indicator whether this table is displaying
     * an item view or a preview view.
     * @param isMerge true if displaying a preview view;
     * otherwise, false if displaying an item view.
     */
    public void setViewMerge(boolean isMerge)
    {
        m_viewMerge = isMerge;
    }
}
