/*
 * Shows the values of an enumerated property in a single-selection table next to a stack of Add,
 * Edit and Delete buttons, and keeps a default-value combo box, a default-is-true check box and a
 * multi-select check box in step with the same PropertyEnumEditorModel. The inner table model
 * reads every count, column name and cell directly from m_model, so swapping the model only needs
 * a structure-change event and swapping the property only needs a data-change event. Each button
 * handler changes the model after a dialog is confirmed, fires a structure change, reselects the
 * affected row where it still exists, and calls fixDefaultCombo. That refill sets m_isAdjusting so
 * the combo's own listener does not write the refill back into the model as a new default.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.ErrorHandlerOption;
import com.borland.cylavan.admintool.gui.OKCancelDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
import com.borland.cylavan.admintool.model.PropertyEnumEditorModel;
import com.cylavan.EnumeratedValue;
import com.cylavan.Property;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A class to manage the editing of enumerated properties
 *
 */
public class EnumEditor extends JPanel
{
    /**
     * Returned as the column name and cell value while no model is set.
     */
    private static final String EMPTY = "";

    private JButton m_addBtn;
    private JButton m_editBtn;
    private JButton m_delBtn;

    private JButton m_enableBtn;
    private JButton m_disableBtn;
    /**
     * Adapter over m_model. It holds no rows of its own, so it must be refired whenever m_model or
     * its rows change.
     */
    private EnumTableModel m_tableModel;
    /**
     * The constructor installs a fresh model, so this is non-null after construction unless
     * setModel is later given null.
     */
    private PropertyEnumEditorModel m_model = null;
    private EnumTable m_table;
    private JScrollPane m_tableScroll;
    /**
     * Width in pixels of the band inside the table's visible area where EnumTable's autoscroll
     * starts moving the view.
     */
    private static final Insets scrollInsets =
            new Insets(10, 10, 10, 10); // autoscroll insets

    /**
     * Lists only enabled values in single-select mode. Its listener stores the chosen item in the
     * model as the only default.
     */
    private EnumeratedValueComboBox m_defaultBox;
    /**
     * Optional, supplied through setDefaultValueField. When it is set, fixDefaultCombo writes the
     * joined defaults into it in multi-select mode.
     */
    private JTextField m_defaultValueField;
    private JCheckBox m_defaultIsTrue;
    private JCheckBox m_isMultiSelectCheckBox;
    private JPanel m_buttonPanel;
    /**
     * True while fixDefaultCombo refills the controls. removeAllItems, addItem and setSelectedItem
     * fire action events on the combo, and this flag makes its listener ignore them.
     */
    private boolean m_isAdjusting;

    // The model we use to power our table
    private class EnumTableModel extends AbstractTableModel
    {
        /**
         *
         * @return the number of columns to display
         */
        public int getColumnCount()
        {
            // With no model, the table shows zero columns and zero rows.
            if (m_model != null)
            {
                return m_model.getColumnCount();
            }
            else
            {
                return 0;
            }
        }

        /**
         *
         * @return the number of rows to display
         */
        public int getRowCount()
        {
            if (m_model != null)
            {
                return m_model.getRowCount();
            }
            else
            {
                return 0;
            }
        }

        /**
         *
         * @param col the column in question
         * @return the label for the requested column
         */
        public String getColumnName(int col)
        {
            if (m_model != null)
            {
                // Column metadata is fetched by index from the model, so column order and labels
                // follow m_model.
                return m_model.getTableColumn(col).getColumnDisplayName();
            }
            else
            {
                return EMPTY;
            }
        }

        /**
         * Get the value at the row and column.
         *
         * @param row the row in question
         * @param col the column in question
         * @return the value to be displayed at the row, col coordinates
         */
        public Object getValueAt(int row, int col)
        {
            if (m_model != null)
            {
                // The row object is looked up first and then formatted by the column. For example,
                // row 2 and column 0 shows column 0's display value of the model's third row
                // object.
                Object rowobj = m_model.getRowObject(row);
                return m_model.getTableColumn(col).getDisplayValue(rowobj);
            }
            else
            {
                return EMPTY;
            }
        }

        /**
         * Called to notify any listeners that the data in the model has changed.
         */
        public void fireTableDataChanged()
        {
            super.fireTableDataChanged();
        }

        /**
         * Called to notify listeners that the structure of the model has changed.
         */
        public void fireTableStructureChanged()
        {
            super.fireTableStructureChanged();
        }
    }

    /**
     * Constructor
     */
    public EnumEditor()
    {
        super();
        // init must run before setModel, because setModel fires on m_tableModel and config refills
        // m_buttonPanel, and init creates both.
        init();

        setModel(new PropertyEnumEditorModel());
    }

    /**
     * Associate an model with the EnumEditor
     * @param model
     */
    public void setModel(PropertyEnumEditorModel model)
    {
        m_model = model;
        // A structure change is fired rather than a data change because the column count and names
        // come from the new model.
        m_tableModel.fireTableStructureChanged();
        // Brings the default controls and the button stack in line with the new model.
        config();
    }

    /**
     *
     * @return the model objects being used by the EnumEditor
     */
    public PropertyEnumEditorModel getModel()
    {
        return m_model;
    }

    /**
     * Associate a Property with the EnumEditor
     * @param prop the Property in question
     */
    public void setProperty(Property prop)
    {
        // The model keeps its columns when the property changes, so a data change is enough here.
        m_model.setProperty(prop);
        m_tableModel.fireTableDataChanged();
        config();
    }

    private void config()
    {
        // The default controls are synced first, then the button stack is rebuilt.
        fixDefaultCombo();

        Box box = Box.createVerticalBox();
        box.add(m_addBtn);
        box.add(Box.createVerticalStrut(6));
        box.add(m_editBtn);
        box.add(Box.createVerticalStrut(6));
        box.add(m_delBtn);
        // The panel is cleared so that repeated setModel or setProperty calls replace the box
        // instead of adding another one.
        m_buttonPanel.removeAll();
        m_buttonPanel.add(box, BorderLayout.CENTER);
    }

    /**
     *
     * @return the property being edited
     */
    public Property getProperty()
    {
        return m_model.getProperty();
    }

    /**
     *
     * @return an array of EnumeratedValue objects
     */
    public EnumeratedValue[] getEnumeratedValues()
    {
        return m_model.getEnumeratedValues();
    }

    /**
     *
     * @return the ComboBox holding the enumerated list
     */
    public EnumeratedValueComboBox getDefaultValueComboBox()
    {
        return m_defaultBox;
    }

    /**
     *
     * @return the CheckBox indicating the default value
     */
    public JCheckBox getDefaultIsTrueCheckBox()
    {
        return m_defaultIsTrue;
    }

    /**
     *
     * @return the CheckBox indicating whether an enumerated list supports multiple selections.
     */
    public JCheckBox getIsMultiSelectCheckBox()
    {
        return m_isMultiSelectCheckBox;
    }

    // Initialization code
    private void init()
    {
        // create all our UI
        // add button
        m_addBtn = UIComponentFactory.createButton(
                Res.getActionInfo(Res.PROP_ENUM_EDITOR_ADD_BUTTON_ACTION));
        // EDIT
        m_editBtn = UIComponentFactory.createButton(
                Res.getActionInfo(Res.PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION));
        // DELETE
        m_delBtn = UIComponentFactory.createButton(
                Res.getActionInfo(Res.PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION));

        // disable (indicate this is no longer a valid value
        m_disableBtn = UIComponentFactory.createButton(
                Res.getActionInfo(Res.PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION));

        // enable ( indicates this has become a valid value
        m_enableBtn = UIComponentFactory.createButton(
                Res.getActionInfo(Res.PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION));

        // default value combobox
        m_defaultBox = new EnumeratedValueComboBox();
        m_defaultBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                if (!m_isAdjusting)
                {
                    // The single combo selection is wrapped as a one-element defaults array, which
                    // fits the single-select mode this combo serves.
                    getModel().setDefaultValues(
                            new EnumeratedValue[] { (EnumeratedValue)m_defaultBox.getSelectedItem() });
                }
            }
        });

        // is default value true checkbox
        m_defaultIsTrue = UIComponentFactory.createCheckBox(
                Res.getActionInfo(Res.PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION), null);

        // applies to multiple select
        m_isMultiSelectCheckBox = UIComponentFactory.createCheckBox(
                Res.getActionInfo(Res.PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION), null);

        // All five action buttons get a common size, including enable and disable.
        UIComponentFactory.makeSameSize(new JComponent[] {
            m_addBtn,
            m_editBtn,
            m_delBtn,
            m_disableBtn,
            m_enableBtn
        });

        // our table model
        m_tableModel = new EnumTableModel();
        m_table = new EnumTable(m_tableModel);
        // Single selection lets getSelectedRow name the one row that every handler below acts on.
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.setRowSelectionAllowed(true);
        m_table.setShowGrid(false);

        this.setLayout(new BorderLayout());
        m_tableScroll = new JScrollPane(m_table);
        m_tableScroll.getViewport().setBackground(Color.white);

        // Keeps the scroll pane's natural width but fixes its preferred height at 150 pixels.
        // getTableWidth reports this width.
        m_tableScroll.setPreferredSize(
                new java.awt.Dimension(m_tableScroll.getPreferredSize().width,
                        150));

        // set up our table listeners
        addListeners();
        JPanel all = new JPanel();
        all.setLayout(new BorderLayout());
        Box hBox = Box.createHorizontalBox();

        hBox.add(m_tableScroll);

        // A 6-pixel gap separates the table from the button column on its right.
        hBox.add(Box.createHorizontalStrut(6));
        all.add(hBox, BorderLayout.CENTER);

        m_buttonPanel = new JPanel();
        m_buttonPanel.setLayout(new BorderLayout());

        // This builds the same stack that config builds. config replaces it on every setModel or
        // setProperty.
        Box box = Box.createVerticalBox();
        box.add(m_addBtn);
        box.add(Box.createVerticalStrut(6));
        box.add(m_editBtn);
        box.add(Box.createVerticalStrut(6));
        box.add(m_delBtn);
        m_buttonPanel.add(box, BorderLayout.CENTER);

        all.add(m_buttonPanel, BorderLayout.EAST);
        all.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        add(all, BorderLayout.CENTER);
        // The titled border wraps the whole editor.
        setBorder(new TitledBorder(Res.getString(Res.POSSIBLE_VALUES_TITLE_BORDER)));
    }


    // Adds listeners to our nested UI components
    private void addListeners()
    {
        // if a table row is selected, enable
        // the edit and delete buttons
        m_table.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent event)
            {
                // Button state follows the current table selection, and -1 means no row is
                // selected.
                int row = m_table.getSelectedRow();
                if (row >= 0)
                {
                    // Boolean values can be neither edited nor deleted
                    m_editBtn.setEnabled(true);
                    // For a non-boolean model, both Edit and Delete are turned on. For a boolean
                    // model, Edit is switched back off and Delete keeps its previous state.
                    if (!m_model.isBoolean())
                    {
                        m_delBtn.setEnabled(true);
                    }
                    else
                    {
                        m_editBtn.setEnabled(false);
                    }
                }
                else
                {
                    // With no selection, neither Edit nor Delete is available.
                    m_editBtn.setEnabled(false);
                    m_delBtn.setEnabled(false);
                }
            }
        });

        // add enum button
        m_addBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {

                // Create an EnumComponent to get the enum value typed by the user
                EnumeratedValue[] enums = m_model.getEnumeratedValues();
                // The component receives the boolean flag and the existing values, and it also
                // serves as the dialog's input validator.
                EnumComponent comp = new EnumComponent(m_model.isBoolean(), enums);

                Window w = UI.findWindow(EnumEditor.this);

                // The enclosing window is used as a Dialog parent, so this editor is expected to
                // sit inside a dialog when Add is pressed.
                Dialog parent = (Dialog)w;
                OKCancelDialog dlg = new OKCancelDialog(parent,
                        Res.getString(Res.ADD_ENUM_DIALOG_TITLE), comp);
                dlg.setResizable(false);
                dlg.setInputValidator(comp);

                // The model is changed only when the dialog is confirmed.
                if (dlg.confirm())
                {
                    EnumeratedValue enumval = comp.getEnumValue();
                    m_model.addEnum(enumval);
                    m_tableModel.fireTableStructureChanged();
                    // The new value's row is asked of the model rather than assumed to be last,
                    // because the model decides where it is placed.
                    int index = m_model.getRowOf(enumval);
                    m_table.setRowSelectionInterval(index, index);

                    // The new value may be enabled, so the default combo is refilled to include
                    // it.
                    fixDefaultCombo();
                }
            }
        });

        // Edit enum property
        m_editBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                int row = m_table.getSelectedRow();

                if (row >= 0)
                {
                    EnumeratedValue[] enums = m_model.getEnumeratedValues();
                    // The row object is read from the model by the same index the table shows,
                    // because EnumTableModel has no rows of its own.
                    Object enumval = m_model.getRowObject(row);

                    if (enumval != null)
                    {
                        EnumComponent comp = new
                                EnumComponent(m_model.isBoolean(), enums);
                        EnumeratedValue ev = (EnumeratedValue)enumval;
                        // The dialog starts from the current value, and its name can be changed
                        // because the component is editable.
                        comp.setEnumValue(ev);
                        comp.setEditable(true);

                        OKCancelDialog dlg = OKCancelDialog.
                                create(EnumEditor.this,
                                Res.getString(Res.EDIT_ENUM_DIALOG_TITLE),
                                comp);
                        dlg.setResizable(false);
                        dlg.setInputValidator(comp);

                        // The parent is captured before the dialog so that both the old and the
                        // current parent can be passed to parentChanged afterwards.
                        EnumeratedValue oldParent = ev.getParentValue();
                        if (dlg.confirm())
                        {
                            ev.getParentValue();

                            // these calls force the table to sort things properly
                            m_model.parentChanged(oldParent, ev);

                            // The display name is copied from the component after parentChanged.
                            // The row is then looked up again because the value's position can
                            // change.
                            ev.setDisplayName(comp.getDisplayName());
                            m_tableModel.fireTableStructureChanged();
                            row = m_model.getRowOf(ev);
                            m_table.setRowSelectionInterval(row, row);

                            fixDefaultCombo();
                            // After an edit, Edit stays on only when a property is set.
                            m_editBtn.setEnabled(m_model.getProperty() != null);

                            // With no property, Delete is turned off. With a property, the enable
                            // and disable buttons are turned off instead.
                            if (m_model.getProperty() == null)
                            {
                                m_delBtn.setEnabled(false);
                            }
                            else
                            {
                                m_enableBtn.setEnabled(false);
                                m_disableBtn.setEnabled(false);
                            }
                        }
                    }
                }
            }
        });

        // delete enum property
        m_delBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                int row = m_table.getSelectedRow();

                if (row >= 0)
                {
                    Object enumval = m_model.getRowObject(row);
                    if (enumval != null)
                    {
                        ErrorHandlerOption[] opts = new ErrorHandlerOption[]
                                { ErrorHandlerOption.YES,
                                ErrorHandlerOption.NO
                        };

                        // Asks a YES/NO question naming the value, and only YES deletes it.
                        ErrorHandlerOption ret = ErrorHandler.handleMessage(
                                null,
                                Res.formatKey(Res.DELETE_ENUM_VALUE_CONFIRM_MSG,
                                new Object[] { enumval.toString()}),
                                opts,
                                1,
                                1,
                                2);

                        if (ret == ErrorHandlerOption.YES)
                        {
                            // Removes by the selected table index, which matches the model's row
                            // index because the table reads its rows straight from m_model.
                            m_model.removeEnumAt(row);
                            m_tableModel.fireTableStructureChanged();

                            fixDefaultCombo();
                            // Nothing is selected after removal, so both row actions are turned
                            // off.
                            m_editBtn.setEnabled(false);
                            m_delBtn.setEnabled(false);
                        }
                    }
                }
            }
        });

        // enable enum property
        m_enableBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                int row = m_table.getSelectedRow();

                if (row >= 0)
                {
                    Object enumval = m_model.getRowObject(row);
                    if (enumval != null)
                    {
                        // Uses a plain Swing yes/no dialog, unlike the ErrorHandler prompts used
                        // by Delete and Disable.
                        int val = JOptionPane.showConfirmDialog(
                            EnumEditor.this, // parent
                            Res.formatKey(Res.ENABLE_ENUM_CONFIRM_MSG,
                            new Object[] { enumval.toString() }), // message
                            Res.getString(
                            Res.CUSTOM_COMPONENT_TITLE), // title
                            JOptionPane.YES_NO_OPTION, // type
                            JOptionPane.QUESTION_MESSAGE); // message kind

                        if (val == JOptionPane.YES_OPTION)
                        {
                            EnumeratedValue ev = (EnumeratedValue)enumval;

                            // The enabled flag is changed on the value itself. fixDefaultCombo
                            // then adds the value to the combo, which lists only enabled values.
                            ev.setEnabled(true);
                            fixDefaultCombo();

                            m_enableBtn.setEnabled(false);
                            m_disableBtn.setEnabled(true);
                            m_tableModel.fireTableStructureChanged();
                        }
                    }
                }
            }
        });

        // disable enum property
        m_disableBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                int row = m_table.getSelectedRow();

                if (row >= 0)
                {
                    EnumeratedValue ev =
                            (EnumeratedValue)m_model.getRowObject(row);
                    if (ev != null)
                    {
                        // A value that is currently a default cannot be disabled. An error is
                        // shown and nothing changes.
                        if (m_model.isDefaultValue(ev))
                        {
                            ErrorHandler.handleMessage(
                                    null,
                                    Res.formatKey(Res.DEFAULT_ENUM_DISABLED_ERROR_MSG,
                                    new Object[] { ev.getDisplayName()}),
                                    null, 0, 0, 0);

                            return;
                        }

                        ErrorHandlerOption[] opts = new ErrorHandlerOption[]
                                { ErrorHandlerOption.YES,
                                ErrorHandlerOption.NO
                        };

                        // Asks a YES/NO question naming the value, and only YES disables it.
                        ErrorHandlerOption ret = ErrorHandler.handleMessage(
                                null,
                                Res.formatKey(Res.DISABLE_ENUM_CONFIRM_MSG,
                                new Object[] { ev.getDisplayName()}),
                                opts, 0, 1,
                                3);

                        if (ret == ErrorHandlerOption.YES)
                        {
                            // After disabling, fixDefaultCombo drops the value from the combo's
                            // choices.
                            ev.setEnabled(false);
                            fixDefaultCombo();

                            m_enableBtn.setEnabled(true);
                            m_disableBtn.setEnabled(false);
                            // The structure change redraws the table so the value's new state is
                            // shown.
                            m_tableModel.fireTableStructureChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Called to enable or disable this component
     * @param enable true | false
     */
    public void setEnabled(boolean enable)
    {
        // Edit and Delete need both the enable flag and a selected row. The enable and disable
        // buttons are always turned off here.
        boolean selected = m_table.getSelectedRow() >= 0;
        m_editBtn.setEnabled(enable && selected);
        m_delBtn.setEnabled(enable && selected);
        m_table.setEnabled(enable);

        m_enableBtn.setEnabled(false);
        m_disableBtn.setEnabled(false);

        // When disabled, the table and viewport take the panel's background so they look inactive.
        // When enabled, they return to white.
        if (enable)
        {
            m_tableScroll.getViewport().setBackground(Color.white);
            m_table.setBackground(Color.white);
        }
        else
        {
            m_tableScroll.getViewport().setBackground(getBackground());
            m_table.setBackground(getBackground());
        }

        // For a boolean model, Add, Edit and Delete are all off whatever the enable flag is.
        if (m_model.isBoolean())
        {
            m_addBtn.setEnabled(false);
            m_editBtn.setEnabled(false);
            m_delBtn.setEnabled(false);
        }
        else
        {
            // Example with a property set, enable true, a row selected and a non-boolean model:
            // Add is on, and Edit and Delete keep the value enable && selected set above, so they
            // are on too.
            if (m_model.getProperty() == null)
            {
                // no property set yet
                m_addBtn.setEnabled(enable);
                m_delBtn.setEnabled(enable && selected);
            }
            else
            {
                m_addBtn.setEnabled(enable);
            }
        }
    }

    // Called to ensure the combo box reflects
    // the current state of the table
    // e.g. What's enum is selected as default
    private void fixDefaultCombo()
    {
        // Set before any control is touched, so events fired by the refill are ignored by the
        // combo listener.
        m_isAdjusting = true;

        m_isMultiSelectCheckBox.setSelected(m_model.getisMulti());

        m_defaultIsTrue.setSelected(m_model.getDefaultIsTrue());
        // In multi-select mode, only the optional text field is updated and the combo is left as
        // it is.
        if (m_model.getisMulti())
        {
            if (m_defaultValueField != null)
            {
                m_defaultValueField.setText(getModel().getDefaultValuesString());
            }
            // The flag is cleared on both branches so that later user picks in the combo reach the
            // model again.
            m_isAdjusting = false;
        }
        else
        {
            // In single-select mode, the combo is emptied and refilled with the enabled values
            // only, and then the model's default is selected.
            m_defaultBox.removeAllItems();
            EnumeratedValue[] allItems = m_model.getEnabledEnums();
            for (int i = 0; i < allItems.length; i++)
            {
                m_defaultBox.addItem(allItems[i]);
            }
            m_defaultBox.setSelectedItem(m_model.getDefaultValue());
            m_isAdjusting = false;
        }
    }

    /**
     *
     * @return the table width
     */
    public int getTableWidth()
    {
        // Returns the preferred width of the scroll pane, whose preferred height is fixed at 150
        // in init.
        return m_tableScroll.getPreferredSize().width;
    }

    // A class to handle autoscrolling for the table
    private class EnumTable extends StTable
    {
        private Object moving = null;
        private int selectedIndex = -1;

        public EnumTable(TableModel model)
        {
            super(model);
        }


        /**
         * The insets are measured from the table's full edges, so the autoscroll zone becomes a
         * 10-pixel band inside the visible rectangle. For example, with a table 400 pixels high
         * and a visible area at y 100 with height 150, top is 110 and bottom is 400-100-150+10 =
         * 160.
         */
        public Insets getAutoscrollInsets()
        {
            Rectangle r = getVisibleRect();
            Dimension size = getSize();
            Insets insets = new Insets(
                    r.y + scrollInsets.top, r.x + scrollInsets.left,
                    size.height - r.y - r.height + scrollInsets.bottom,
                    size.width - r.x - r.width + scrollInsets.right);
            return insets;
        }


        /**
         * Moves the scroll bars one unit toward each visible edge that the point lies within 10
         * pixels of, so two directions can apply together. For example, with r.x 0 and width 300,
         * x 295 is at least 290, so the view scrolls right.
         */
        public void autoscroll(Point location)
        {
            JScrollPane scroller =
                    (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class,
                    this);
            // Outside a scroll pane, nothing scrolls.
            if (scroller != null)
            {
                JScrollBar hBar = scroller.getHorizontalScrollBar();
                JScrollBar vBar = scroller.getVerticalScrollBar();

                Rectangle r = getVisibleRect();

                if (location.x <= r.x + scrollInsets.left)
                {
                    // Need to scroll left
                    hBar.setValue(hBar.getValue() - hBar.getUnitIncrement(-1));
                }

                if (location.y <= r.y + scrollInsets.top)
                {
                    // Need to scroll up
                    vBar.setValue(vBar.getValue() - vBar.getUnitIncrement(-1));
                }

                if (location.x >= r.x + r.width - scrollInsets.right)
                {
                    // Need to scroll right
                    hBar.setValue(hBar.getValue() + hBar.getUnitIncrement(1));
                }

                if (location.y >= r.y + r.height - scrollInsets.bottom)
                {
                    // Need to scroll down
                    vBar.setValue(vBar.getValue() + vBar.getUnitIncrement(1));
                }
            }
        }
    }

    /**
     * A JTable that sets its row height from the measured height of its current font.
     */
    private class StTable extends JTable
    {
        private static final long serialVersionUID = 1L;

        public StTable()
        {
            super();
            stInit();
        }


        public StTable(TableModel model)
        {
            super(model);
            stInit();
        }


        private void stInit()
        {
            fixRowHeight();
        }


        /**
         * Recalculates the row height once the table has been added to its parent.
         */
        public void addNotify()
        {
            super.addNotify();
            fixRowHeight();
        }


        /**
         * This method is called from both updateUI and addNotify to
         * manually try and recalculate the font height, since the
         * font used in the default table cell renderer changes, but
         * the font metrics used to set the row height are not updated.
         */
        private void fixRowHeight()
        {
            // getGraphics gives null while the table is not displayable, so the constructor's call
            // may do nothing. addNotify and updateUI repeat the measurement.
            Graphics gr = getGraphics();
            if (gr != null)
            {
                int h = gr.getFontMetrics(getFont()).getHeight();
                // Row height never drops below 17 pixels. A 13-pixel font gives 17 and a 20-pixel
                // font gives 20.
                if (h < 17)
                {
                    h = 17;
                }
                setRowHeight(h);
                resizeAndRepaint();
            }
        }


        public void updateUI()
        {
            super.updateUI();
            fixRowHeight();
        }
    }

    public void setDefaultValueField(JTextField defaultValueField)
    {
        // May be null, in which case the multi-select defaults are not shown in a text field.
        m_defaultValueField = defaultValueField;
    }
}
