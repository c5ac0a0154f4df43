package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.LabelTableModel;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.view.LabelIcons;
import com.caltalix.cylavan.gui.utility.StTable;
import com.cylavan.Label;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The label table presents the labels in a multi-column format in
 * a table. The columns are sortable and selectable. The type of the
 * label may optionally be shown in its own column.
 *
 */
public class LabelTable extends StTable {
    /**
     * Adapter over the sorted label array held by the enclosing table. Column count and names come
     * from the table, so they follow the type-column setting.
     */
    private class LabelModel extends AbstractTableModel {
        public int getColumnCount() {
            return LabelTable.this.numColumns();
        }

        /**
         * There are no rows until setupModel has fetched labels from the model.
         */
        public int getRowCount() {
            if (m_labels == null)
                return 0;
            else
                return m_labels.length;
        }

        public String getColumnName(int col) {
            return LabelTable.this.columnName(col);
        }

        public Object getValueAt(int row, int col) {
            Label lbl = m_labels[row];
            if (col == 0)
                return lbl.getName();
            // Column numbering here always matches the six-column layout: 0 name, 1 type, 2
            // description, 3 time, 4 created on, 5 created by.
            if (LabelTable.this.m_showType) {
                if (col == 1)
                    return lbl.isRevisionLabel() ? Res.getString(Res.REVISION) : Res.getString(Res.VIEW);
            } else {
                // Without the type column, view column 1 is the description, so shifting by one
                // reuses the six-column numbering. For example, hidden type and col 1 becomes 2,
                // which is the description.
                col++;
            }
            if (col == 2)
                return lbl.getDescription();
            if (col == 3)
                return SDKDisplayNames.getTimeDisplay(lbl.getTime());
            if (col == 4)
                return SDKDisplayNames.getTimeDisplay(lbl.getCreatedTime());
            if (col == 5) {
                return lbl.getCreatedBy().getName();
            }
            // Any column index outside the layout shows as empty text.
            return EMPTY_STRING;
        }

        /**
         * Refresh m_labels before notifying listeners, so the rows they query reflect the model's
         * current filter and sort.
         */
        public void fireTableDataChanged() {
            LabelTable.this.setupModel();
            super.fireTableDataChanged();
        }

        /**
         * A structure change also reloads the labels, keeping row data consistent with the rebuilt
         * columns.
         */
        public void fireTableStructureChanged() {
            LabelTable.this.setupModel();
            super.fireTableStructureChanged();
        }
    }

    private LabelModel m_tableModel = null;
    private LabelTableModel m_model = null;
    private Label[] m_labels = null;
    private boolean m_showType = false;
    private static final String EMPTY_STRING = "";
    private JPopupMenu m_popup = null;

    /**
     * Create a label table.
     */
    public LabelTable() {
        setLabelTableModel(new LabelTableModel());
        createTable();
    }

    /**
     * Create a label table which is initially sorted.
     * Column values are predetermined by a defined number of column constants.
     * The LabelTableModel class has the definitions for these constants.
     *
     * @param sortedColumn the value for the column which should be initially sorted
     */
    public LabelTable(int sortedColumn) {
        setLabelTableModel(new LabelTableModel(sortedColumn));
        createTable();
    }


    /**
     * Set the label table model for this component.
     * <p>
     * This method is intended to be called before the
     * table has been created.
     * </p>
     */
    public void setLabelTableModel(LabelTableModel model) {
        m_model = model;
    }

    /**
     * Return the label table model for this component.
     */
    public LabelTableModel getLabelTableModel() {
        return m_model;
    }

    /**
     * Set the list of labels to be included in this table.
     */
    public void setLabels(Label[] labels) {
        m_model.setLabels(labels);
        setupModel();
        m_tableModel.fireTableDataChanged();
    }

    /**
     * Public access to the table model's fireTableDataChanged,
     * which is defined in AbstractTableModel as protected.
     */
    public void fireTableDataChanged() {
        m_tableModel.fireTableDataChanged();
    }

    /**
     * Public access to the table model's fireTableStructureChanged,
     * which is defined in AbstractTableModel as protected.
     */
    public void fireTableStructureChanged() {
        m_tableModel.fireTableStructureChanged();
    }


    /**
     * Return the label at the given row in the label table.
     */
    public Label getLabelAt(int index) {
        // An out-of-range index, including -1, gives null instead of throwing.
        if ((index >= 0) && (index < m_labels.length))
            return m_labels[index];
        else
            return null;
    }


    /**
     * Set whether or not revision labels are shown in the table.
     */
    public void setShowRevisionLabels(boolean value) {
        m_model.setIncludeRevisionLabels(value);
        setupModel();
        m_tableModel.fireTableDataChanged();
    }

    /**
     * Set whether or not view labels are shown in the table.
     */
    public void setShowViewLabels(boolean value) {
        m_model.setIncludeViewLabels(value);
        setupModel();
        m_tableModel.fireTableDataChanged();
    }

    /**
     * Set whether or not the label type is shown in the table.
     */
    public void setShowTypeColumn(boolean value) {
        // A structure change is needed because the column count switches between 5 and 6. The
        // overridden fire method also reloads the label array.
        m_showType = value;
        m_model.setShowType(m_showType);
        m_tableModel.fireTableStructureChanged();
    }

    /**
     * Return the seleted label in the table, or <code>null</code> if no
     * label is seleted.
     *
     * @return the selected label or <code>null</code> if no label is selected.
     */
    public Label getSelectedLabel() {
        int index = getSelectedRow();
        // Sorting reorders m_labels itself, so the selected view row is used directly as the array
        // index.
        return index == -1 ? null : m_labels[index];
    }

    /**
     * Set the selected label in the label table.
     *
     * @param labelID the id of the label to be selected
     */
    public void selectLabel(int labelID) {
        // The first label with a matching ID wins. An unknown ID leaves the selection and scroll
        // position unchanged.
        int pos = -1;
        for (int i = 0; i < m_labels.length; i++) {
            if (m_labels[i].getID() == labelID) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            getSelectionModel().setSelectionInterval(pos, pos);
            scrollRowsToVisible(pos, pos);
        }
    }

    /**
     * This method supports the incremental search the user can type on
     * a label list.
     */
    public String findMatch(int row, String prevMatch, char current) {
        String displayValueofProp;
        Label selectedLabel = getSelectedLabel();
        // The search starts at row and runs to the end without wrapping. A negative row returns
        // null. Names are compared in lower case.
        int start = row;
        // see if this incremental search continuation has been erased to far
        if (prevMatch != null && prevMatch.length() > 0) {
            displayValueofProp = (selectedLabel == null) ? EMPTY_STRING : SDKDisplayNames.getDisplayValue(selectedLabel, selectedLabel.getProperties().NAME).toLowerCase();
            // If the selected name no longer starts with the previous prefix, the prefix is
            // dropped and only the typed character is searched.
            if (displayValueofProp.indexOf(prevMatch) != 0) {
                // set to null and do it over again
                prevMatch = null;
            }
        }

        if (start >= 0) {
            // The typed character extends the previous prefix. For example, "re" plus 'L' searches
            // for "rel".
            String match = ("" + current).toLowerCase();
            if (prevMatch != null)
                match = prevMatch + match;
            for (int i = start; i < m_labels.length; i++) {
                Label searchlabel = m_labels[i];
                displayValueofProp = SDKDisplayNames.getDisplayValue(searchlabel, searchlabel.getProperties().NAME).toLowerCase();
                if (displayValueofProp.indexOf(match) == 0) {
                    // A match that is already selected returns the prefix without reselecting or
                    // scrolling.
                    if (searchlabel == selectedLabel)
                        return match;
                    selectLabel(searchlabel.getID());
                    return match;
                }
            }
        }
        return null;	// no match
    }

    /**
     * Make the given rows visible.
     * If the rows are not adjacent, all the rows between <code>start</code> and <code>end</code>
     * will also be made visible.
     */
    public void scrollRowsToVisible(int first, int last) {
        // A negative or reversed range is ignored.
        if (first < 0 || first > last) {
            return;
        }
        Rectangle firstRect = getCellRect(first, 0, true);
        if (firstRect == null) {
            return; // bail at this point.
        }

        // The union of the first and last cell rectangles also covers every row between them.
        if (last > first) {
            // First figure out the rectangle for the object at last, then
            // union it with the rectangle for the object at first.
            Rectangle lastRect = getCellRect(last, 0, true);
            if (lastRect != null) {
                firstRect = firstRect.union(lastRect);
            }
        }
        // Scrolling touches Swing components, so it must run on the event dispatch thread. Calls
        // from other threads block until it is done.
        if (SwingUtilities.isEventDispatchThread()) {
            scrollRectToVisible(firstRect);
        } else {
            // Called off the event thread: scroll on the event thread and wait for it.
            final Rectangle cellRect = firstRect;
            Runnable runner = new Runnable() {
                public void run() {
                    scrollRectToVisible(cellRect);
                }
            };
            // Any failure, including interruption while waiting, only skips the scroll.
            try {
                if (SwingUtilities.isEventDispatchThread()) {
                    runner.run();
                } else {
                    SwingUtilities.invokeAndWait(runner);
                }
            } catch (Throwable th) {
                // We can't really do anything about this; we'll just have to not scroll.
            }
        }
    }

    private void setupModel() {
        m_labels = m_model.getSortedLabels();
    }

    private void createTable() {
        m_tableModel = new LabelModel();
        setModel(m_tableModel);
        getTableHeader().setUpdateTableInRealTime(false);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setShowGrid(false);
        // The renderer is registered for Object, which every column reports by default, so it
        // renders all cells.
        setDefaultRenderer(new Object().getClass(), new LabelCellRenderer(this));

        // show the popup menu on the popup trigger
        addMouseListener(new MouseAdapter() {
            // The popup trigger is checked on both press and release because platforms differ in
            // which event reports it.
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger() && m_popup != null) {
                    m_popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger() && m_popup != null) {
                    m_popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });

        // setup listener so users can sort columns by clicking
        MouseAdapter sortMouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TableColumnModel columnModel = getColumnModel();
                // Convert to the model index so sorting follows the clicked column even after the
                // user reorders columns.
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = convertColumnIndexToModel(viewColumn);
                m_model.sort(column);
                // The data-changed event reloads m_labels in the new sort order before the table
                // repaints.
                m_tableModel.fireTableDataChanged();
            }
        };
        JTableHeader th = getTableHeader();
        th.addMouseListener(sortMouseListener);
        th.setDefaultRenderer(new LabelHeaderRenderer(m_model));
    }

    private int numColumns() {
        // The type column adds one to the five fixed columns.
        return m_showType ? 6 : 5;
    }

    private String columnName(int col) {
        if (m_showType) {
            switch (col) {
                case 0:
                    return Res.getString(Res.LABEL_TABLE_NAME_COLUMN);
                case 1:
                    return Res.getString(Res.LABEL_TABLE_TYPE_COLUMN);
                case 2:
                    return Res.getString(Res.LABEL_TABLE_DESCRIPTION_COLUMN);
                case 3:
                    return Res.getString(Res.LABEL_TABLE_TIME_COLUMN);
                case 4:
                    return Res.getString(Res.LABEL_TABLE_CREATED_ON_COLUMN);
                case 5:
                    return Res.getString(Res.LABEL_TABLE_CREATED_BY_COLUMN);
            }
        } else {
            switch (col) {
                case 0:
                    return Res.getString(Res.LABEL_TABLE_NAME_COLUMN);
                case 1:
                    return Res.getString(Res.LABEL_TABLE_DESCRIPTION_COLUMN);
                case 2:
                    return Res.getString(Res.LABEL_TABLE_TIME_COLUMN);
                case 3:
                    return Res.getString(Res.LABEL_TABLE_CREATED_ON_COLUMN);
                case 4:
                    return Res.getString(Res.LABEL_TABLE_CREATED_BY_COLUMN);
            }
        }
        return EMPTY_STRING;
    }


    /**
     * Associates the given popup to be shown whenever the user triggers
     * a popup on the table.
     *
     * @param popup the menu to associate to this mouse event.
     */
    public void usePopup(JPopupMenu popup) {
        m_popup = popup;
        m_popup.setInvoker(this);
    }

    /**
     * A single JLabel is reused for every cell, so each call must set the icon, colors, border and
     * text again. The name column shows a frozen or unfrozen icon depending on whether the label
     * is locked.
     */
    private class LabelCellRenderer extends JLabel implements TableCellRenderer, Serializable {
        private static final String EMPTY_STRING = "";
        protected LabelTable m_comp;
        protected Border m_emptyBorder = new EmptyBorder(new Insets(0, 10, 0, 10));
        protected Color m_insetColor = Color.lightGray;
        protected int m_insetWidth = 1;
        protected Border m_leftborder = new LineBorder(m_insetColor);
        protected Border m_middleborder = new LineBorder(m_insetColor);
        protected Border m_rightborder = new LineBorder(m_insetColor);
        Icon m_freezeIcon, m_notFrozenIcon;

        public LabelCellRenderer(LabelTable table) {
            m_freezeIcon = IconCache.getIcon(LabelIcons.getLabelFrozenIcon());
            m_notFrozenIcon = IconCache.getIcon(LabelIcons.getLabelUnfrozenIcon());
            m_comp = table;
            setOpaque(true);
        }

        private Color m_unselectedForeground;
        private Color m_unselectedBackGround;

        /**
         * Colors set from outside are remembered as the unselected colors. Per-cell painting calls
         * super directly so it does not overwrite them.
         */
        public void setForeground(Color c) {
            super.setForeground(c);
            m_unselectedForeground = c;
        }

        public void setBackground(Color c) {
            super.setBackground(c);
            m_unselectedBackGround = c;
        }

        /**
         * Clearing to null after a look-and-feel change makes cells fall back to the table's own
         * colors.
         */
        public void updateUI() {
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
                int column) {

            Icon icon = null;
            Border b = null;
            GroupNode group = null;
            String text = value.toString();
            int align = CENTER;

            // The icon is chosen by model column, so it stays with the name column wherever that
            // column is moved.
            if (table.convertColumnIndexToModel(column) == 0) {
                Label lbl = m_comp.getLabelAt(row);
                if (lbl.isLocked()) {
                    icon = m_freezeIcon;
                } else {
                    icon = m_notFrozenIcon;
                }
            }


            b = m_emptyBorder;
            align = LEFT;

            setBorder(b);
            setHorizontalAlignment(align);
            if (isSelected) {
                super.setBackground(table.getSelectionBackground());
                super.setForeground(table.getSelectionForeground());
            } else {
                super.setForeground((m_unselectedForeground != null) ? m_unselectedForeground : table.getForeground());
                if (group == null) {
                    super.setBackground((m_unselectedBackGround != null) ? m_unselectedBackGround : table.getBackground());
                } else {
                    super.setBackground(Color.lightGray);
                }
            }
            setFont(table.getFont());
            setIcon(icon);
            setText((text == null) ? EMPTY_STRING : text);
            return this;
        }

        protected Border getBorderForColumn(int column, int max) {
            Border b = null;

            if (column == 0) {
                b = m_leftborder;
            } else if (column == max) {
                b = m_rightborder;
            } else {
                b = m_middleborder;
            }
            return b;
        }
    }
}
