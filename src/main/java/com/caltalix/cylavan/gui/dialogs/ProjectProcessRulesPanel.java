/*
 * Edits a project's process rules and shows them as a table of configured item types above a
 * detail panel. The detail panel holds a type combo, a read-only status property, the active
 * states and the close state, plus Add, Modify and Delete buttons. Table selection and combo
 * selection keep each other in step: a table selection sets the combo item, and the combo's action
 * listener selects the matching row and reloads the detail fields through initStatusCombo.
 * m_activeStateValues carries the pending active states from initStatusCombo or the selection
 * dialog into the model on Add or Modify. Edits stay in ProcessRulesTableModel until
 * doUpdateOfValues applies them and refreshes the desktop's pop-up menus and toolbar.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.Res;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.ProcessRulesTableModel;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.CylaVanDesktopContext;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.borland.cylavan.gui.swing.TableModelAdapter;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * UI interface to allow users to configure the Process Rules for a project
 */
public class ProjectProcessRulesPanel extends JPanel {
    /**
     * Besides its own model flag, this box gates every detail control: setEnablement turns them
     * all off while it is unchecked.
     */
    private PropertyCheckBox m_require; // Checkbox to set "require process items"
    private Project m_project;
    private ProcessRulesTableModel m_model;
    private TableModelAdapter m_swingmodel;
    private StTable m_table;
    /**
     * Pending active states for the type in the detail panel. initStatusCombo loads them from the
     * model and the selection dialog replaces them; nothing reaches the model until Add or Modify
     * passes this array on. Add refuses an empty array.
     */
    private EnumeratedValue[] m_activeStateValues;

    private JPanel m_changePanel;
    private JComboBox m_type;
    private JTextField m_statusProperty;
    private JTextField m_activeStates; // comma-separated list of states
    private JButton m_changeActiveStatesButton;
    private JTextField m_closeState;
    private JButton m_add;
    private JButton m_modify;
    private JButton m_delete;

    private JLabel m_typeLabel;
    private JLabel m_propertyLabel;
    private JLabel m_closeLabel;
    private JLabel m_activeStatesLabel;

    /**
     * Re-entry guard for the combo's action listener. That listener selects a table row, the
     * table's selection listener then calls m_type.setSelectedItem, and a JComboBox notifies its
     * action listeners again; the flag makes that nested call return at once.
     */
    private boolean m_isAdjusting = false;

    /**
     * Parent for error messages from the Add button and from verifyRules.
     */
    private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);

    /**
     * Create a new instance to set the process rules for a project
     *
     * @param project The project
     */
    public ProjectProcessRulesPanel(Project project) {
        m_project = project;
        setLayout(new BorderLayout());

        // Checkbox for requiring process items
        m_require = ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.PROJECT_PROCESS_RULES_REQUIRE_PROCESS_ITEM_CHECKBOX_ACTION), null);

        m_require.setFocusPainted(false);
        // The box starts from the project's stored flag, while later toggles are written only to
        // the model.
        m_require.setSelected(m_project.isProcessItemRequired());
        m_require.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // Update model with new value
                m_model.setIsProcessItemRequired(m_require.isSelected());
                // A full data-changed event makes the table re-read every row from the model.
                // Clearing the selection first keeps a stale row index from staying selected, and
                // setEnablement then follows the new checkbox state.
                m_table.clearSelection();
                m_swingmodel.fireTableDataChanged(); // fire change event
                setEnablement();
            }
        });
        Box reqBox = Box.createHorizontalBox();
        reqBox.add(m_require);
        reqBox.add(Box.createHorizontalGlue());

        Box vert = Box.createVerticalBox();
        vert.add(Box.createVerticalStrut(12));
        vert.add(reqBox);
        vert.add(Box.createVerticalStrut(12));

        add(vert, BorderLayout.NORTH);

        // Table describing configured types and statuses
        m_model = new ProcessRulesTableModel(project);
        // The adapter does not see model changes on its own, so every handler that mutates m_model
        // afterwards fires fireTableDataChanged through m_swingmodel.
        m_swingmodel = new TableModelAdapter(m_model);
        m_table = new StTable(m_swingmodel);
        // Handlers read getSelectedRow as the one type being edited, so only one row may be
        // selected.
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.setShowGrid(false);

        JScrollPane scrollPane = new JScrollPane(m_table);
        scrollPane.getViewport().setBackground(m_table.getBackground());
        scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 200));

        add(scrollPane, BorderLayout.CENTER);

        // When the selected row changes, update the selected type.
        // This is how the "change" panel get the line of values configured in the table.
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events during a mouse drag are ignored, so only the final row is
                // pushed into the combo.
                if (e.getValueIsAdjusting()) return;

                int selectedRow = m_table.getSelectedRow();

                // With no row selected, such as after clearSelection, the combo keeps its current
                // type and the detail panel keeps showing it.
                if (selectedRow != -1) {
                    Item.Type type = m_model.getTypeAt(selectedRow);
                    // This fires the combo's action listener, which reloads the detail fields for
                    // the row's type. When the call comes from inside that listener, m_isAdjusting
                    // turns it into a no-op.
                    m_type.setSelectedItem(type);
                }
            }
        });

        m_add = ButtonFactory.createButton(Res.getActionInfo(Res.PROCESS_RULES_ADD_BUTTON_ACTION), null);
        m_add.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // don't allow adds if no "active" or "open" states.
                if (m_activeStateValues.length < 1) {
                    // An empty active-state set is refused before the model is touched. For
                    // example, if the dialog was closed with OK and nothing selected, the array
                    // has length 0, this error is shown and no row is added.
                    String error = Res.getString(Res.PROCESS_RULES_REQUIRES_AT_LEAST_ONE_OPEN_STATE);
                    UserInput.showError(m_handler, error);
                } else {
                    addOrUpdate(true); // true for add
                }
            }
        });
        m_modify = ButtonFactory.createButton(Res.getActionInfo(Res.PROCESS_RULES_MODIFY_BUTTON_ACTION), null);
        m_modify.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Modify passes m_activeStateValues as it stands, with no length check.
                addOrUpdate(false); // false for modify
            }
        });

        m_delete = ButtonFactory.createButton(Res.getActionInfo(Res.PROCESS_RULES_DELETE_BUTTON_ACTION), null);
        m_delete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Deletion removes the selected row and then selects the row above it, or row 0
                // when the first row was removed. With four rows, deleting row 2 selects row 1.
                // Deleting row 0 selects the new row 0, which was row 1 before. Selecting that row
                // loads its type into the combo through the table listener. If the table is now
                // empty, nothing is selected and setEnablement recomputes the buttons for the type
                // still shown in the combo.
                int row = m_table.getSelectedRow();
                m_model.removeType(row);
                m_table.clearSelection();
                m_swingmodel.fireTableDataChanged();
                if (m_model.getRowCount() > 0) {
                    if (row > 0) {
                        row = row - 1;
                    }
                    m_table.getSelectionModel().setSelectionInterval(row, row);
                }
                setEnablement();
            }
        });
        m_delete.setPreferredSize(new Dimension(100, m_delete.getPreferredSize().height));

        UIUtil.makeSameSize(new JComponent[]{m_add, m_modify, m_delete});

        // Combo box of available types.  Note that this does not automatically update
        // if custom field changes cause the list of available types to change.
        m_typeLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.PROCESS_RULES_TYPE_LABEL_ACTION));

        m_type = new JComboBox();
        // Item.Type values are drawn by display name. Any other value, including null, goes to the
        // default renderer unchanged.
        m_type.setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                Object newval = value;
                if (value != null && value instanceof Item.Type) {
                    newval = ((Item.Type) value).getDisplayName();
                }
                return super.getListCellRendererComponent(list, newval, index, isSelected, cellHasFocus);
            }
        });

        m_type.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (m_isAdjusting) return;

                try {
                    // The flag is cleared in finally, so an exception while reloading cannot leave
                    // the combo ignoring all later selections.
                    m_isAdjusting = true;
                    // When the user selects a different type, we want to change the table's selection
                    // to match that type, unless the selected type is not in the table, in which
                    // case we should just clear the table's selection.
                    Item.Type type = (Item.Type) m_type.getSelectedItem();
                    // The re-sync is skipped only when the table has no selection and the combo
                    // has no item. Suppose row 1 is selected and the user picks a type stored at
                    // row 3: row 3 is selected, and the selection listener's nested
                    // setSelectedItem is ignored. Picking a type with no row clears the table
                    // selection.
                    int selectedRow = m_table.getSelectedRow();
                    // The table is re-synced to the chosen type, whether or not it currently has
                    // a selected row, and then the detail fields are reloaded.
                    if (selectedRow != -1 || type != null) {
                        // getIndexOfType gives -1 for a type that has no row in the table.
                        int indexToSelect = m_model.getIndexOfType(type);
                        if (indexToSelect == -1) {
                            // Type not in table
                            m_table.clearSelection();
                        } else if (selectedRow != indexToSelect) {
                            // Type in table, not currently selected
                            m_table.getSelectionModel().setSelectionInterval(indexToSelect, indexToSelect);
                        }
                    }

                    // If the type has changed, then we need to reinitialize the control panel
                    // to reflect the values for the currently selected type.
                    initStatusCombo(type);
                } finally {
                    m_isAdjusting = false;
                }
            }
        });

        // Links the label to the combo so the label's mnemonic moves focus there.
        m_typeLabel.setLabelFor(m_type);
        Box typeBox = Box.createHorizontalBox();
        typeBox.add(m_typeLabel);
        typeBox.add(Box.createHorizontalStrut(6));
        typeBox.add(UI.left(m_type));

        // Status Property
        m_propertyLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.PROCESS_RULES_STATUS_PROPERTY_LABEL_ACTION));

        m_statusProperty = new JTextField();
        // The status property and close state come from the model's per-type state and cannot be
        // edited here; only the active states change, through the dialog.
        m_statusProperty.setEditable(false);
        m_propertyLabel.setLabelFor(m_statusProperty);
        Box propertyBox = Box.createHorizontalBox();
        propertyBox.add(m_propertyLabel);
        propertyBox.add(Box.createHorizontalStrut(6));
        propertyBox.add(UI.left(m_statusProperty));


        // The active states are shown in a read-only text field plus a button
        // that raises a dialog for selecting the active states for
        // a process item type.
        m_activeStatesLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.PROCESS_RULES_RESTRICTED_STATES_LABEL_ACTION));
        m_activeStates = new JTextField();
        m_activeStates.setEditable(false);
        // The preferred size is frozen at its current value and the maximum height is capped to
        // it, so the stacked layout cannot stretch the field taller than one text line.
        m_activeStates.setPreferredSize(new Dimension(m_activeStates.getPreferredSize().width, m_activeStates.getPreferredSize().height));
        m_activeStates.setMaximumSize(new Dimension(m_activeStates.getMaximumSize().width, m_activeStates.getPreferredSize().height));
        m_activeStates.setFocusable(true);
        m_activeStates.setEnabled(true);

        m_changeActiveStatesButton = ButtonFactory.createButton(Res.getActionInfo(Res.PROCESS_RULES_CHANGE_ACTIVE_STATES_LABEL_ACTION), null);

        m_changeActiveStatesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The dialog is built for the type currently in the combo, and its result is read
                // as soon as setVisible returns.
                ModifyActiveStatesPanel p = new ModifyActiveStatesPanel();
                OkCancelDialog dlg = OkCancelDialog.create(ProjectProcessRulesPanel.this, Res.getString(Res.PROCESS_RULES_OPEN_STATE_SELECTION_TITLE), true);
                dlg.addCenterPanel(p);
                dlg.setInputValidator(p);
                dlg.setVisible(true);

                // Cancel leaves both the array and the text unchanged. On OK the selection
                // replaces m_activeStateValues and is joined by display name; for values named A,
                // B and C the text becomes "A, B, C".
                if (dlg.isOK()) {
                    m_activeStateValues = p.getSelectedEnumerationValues();

                    String states = "";
                    for (int i = 0; i < m_activeStateValues.length; i++) {
                        String ac = m_activeStateValues[i].getDisplayName();
                        if (i == 0)
                            states = ac;
                        else
                            states += ", " + ac;
                    }

                    m_activeStates.setText(states);
                    // Puts the caret at the start so a long list shows its beginning rather than
                    // scrolling to its end.
                    m_activeStates.setCaretPosition(0); // start of string
                }
            }
        });

        JPanel activeStatesPanel = new JPanel();
        activeStatesPanel.setLayout(new BorderLayout());

        Box activeStateLabelBox = Box.createHorizontalBox();
        activeStateLabelBox.add(m_activeStatesLabel);
        activeStateLabelBox.add(Box.createHorizontalStrut(6));
        activeStatesPanel.add(activeStateLabelBox, BorderLayout.WEST);
        activeStatesPanel.add(m_activeStates, BorderLayout.CENTER);

        Box activeStatesChangeBox = Box.createHorizontalBox();
        activeStatesChangeBox.add(Box.createHorizontalStrut(6));
        activeStatesChangeBox.add(m_changeActiveStatesButton);
        activeStatesPanel.add(activeStatesChangeBox, BorderLayout.EAST); // Button goes in the east

        // Close State Value
        m_closeLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.PROCESS_RULES_CLOSE_STATE_LABEL_ACTION));

        m_closeState = new JTextField();
        m_closeState.setEditable(false);
        m_closeLabel.setLabelFor(m_closeState);

        Box closeValueBox = Box.createHorizontalBox();
        closeValueBox.add(m_closeLabel);
        closeValueBox.add(Box.createHorizontalStrut(6));
        closeValueBox.add(UI.left(m_closeState));

        // Combo box and buttons for the controlled panel
        UIUtil.makeSameSize(new JComponent[]{m_typeLabel, m_propertyLabel, m_closeLabel, m_activeStatesLabel});
        // Gives the combo a fixed preferred width before the three value fields are sized alike.
        m_type.setPreferredSize(new Dimension(100, m_type.getPreferredSize().height));
        UIUtil.makeSameSize(new JComponent[]{m_type, m_statusProperty, m_closeState});

        Box combos = Box.createVerticalBox();
        combos.add(typeBox);
        combos.add(Box.createVerticalStrut(6));
        combos.add(propertyBox);
        combos.add(Box.createVerticalStrut(6));
        combos.add(activeStatesPanel);
        combos.add(Box.createVerticalStrut(6));
        combos.add(closeValueBox);

        // Combine combos and add/modify/delete buttons together in one panel
        JPanel comboPanel = new JPanel();
        comboPanel.setLayout(new BorderLayout());
        comboPanel.add(combos, BorderLayout.CENTER);

        Box buttons = Box.createHorizontalBox();
        buttons.add(m_add);
        buttons.add(Box.createHorizontalStrut(6));
        buttons.add(m_modify);
        buttons.add(Box.createHorizontalStrut(6));
        buttons.add(m_delete);

        Box box = Box.createVerticalBox();
        box.add(comboPanel);
        box.add(Box.createVerticalStrut(12));
        box.add(buttons);

        // The final build-out of the controlled panel
        m_changePanel = new JPanel();
        // Empty title placeholder; setEnablement replaces it with a title naming the type whenever
        // a type is selected.
        m_changePanel.setBorder(new TitledBorder(""));
        m_changePanel.setLayout(new BorderLayout());
        m_changePanel.add(UI.inset(6, box), BorderLayout.CENTER);

        // Put #changePanel# south for layout
        Box vbox = Box.createVerticalBox();
        vbox.add(Box.createVerticalStrut(6));
        vbox.add(m_changePanel);
        add(vbox, BorderLayout.SOUTH);

        // Initialize the combobox.  If the table has any values, select the first one.
        // Otherwise, select the first value in the type combobox.
        initTypeCombo();
        // Selecting row 0 loads the details through the table listener, the combo and
        // initStatusCombo. With an empty table, selecting combo index 0 fires the combo listener
        // directly. If there are no types at all, nothing is selected and the details stay
        // disabled.
        if (m_model.getRowCount() > 0) {
            m_table.getSelectionModel().setSelectionInterval(0, 0);
        } else if (m_type.getItemCount() > 0) {
            m_type.setSelectedIndex(0);
        }

        setEnablement();
    }

    /**
     * This is the panel that allows users to select the multiple active
     * states.
     */
    private class ModifyActiveStatesPanel extends JPanel implements InputValidator {
        /**
         * Candidate active states for the dialog's type; multiple intervals may be selected.
         */
        JList m_list;

        public ModifyActiveStatesPanel() {
            setLayout(new BorderLayout());
            m_list = new JList();
            m_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            JScrollPane sp = new JScrollPane(m_list);
            add(sp, BorderLayout.CENTER);

            // The type is read from the outer panel's combo when the dialog is built.
            Item.Type type = (Item.Type) m_type.getSelectedItem();

            // Potential active states are those values of the status property the model accepts;
            // the ones currently enabled for the project are preselected
            EnumeratedProperty ep = ProcessItem.getStatusProperty(type);
            // Only values the model accepts as possible active states for this type are listed.
            // Preselection comes from the project's enabled states through m_project, not from
            // m_activeStateValues.
            EnumeratedValue[] allValues = ep.getAllValues();
            Vector<EnumeratedValue> possibleActiveValues = new Vector<EnumeratedValue>();
            Vector<EnumeratedValue> actualActiveValues = new Vector<EnumeratedValue>();
            for (int i = 0; i < allValues.length; i++) {
                EnumeratedValue ev = allValues[i];
                if (m_model.isPotentialProcessItemActiveState(type, ev)) {
                    if (m_project.isActiveProcessItemStateEnabled(ev))
                        actualActiveValues.add(ev);
                    possibleActiveValues.add(ev);
                }
            }

            // The vector is copied into an array for DefaultComboBoxModel, which also serves as
            // the list's model.
            EnumeratedValue[] pav = new EnumeratedValue[possibleActiveValues.size()];
            for (int i = 0; i < possibleActiveValues.size(); i++)
                pav[i] = possibleActiveValues.get(i);
            m_list.setModel(new DefaultComboBoxModel(pav));

            m_list.setCellRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                              boolean cellHasFocus) {
                    Object newval = value;
                    if (value != null && value instanceof EnumeratedValue) {
                        newval = ((EnumeratedValue) value).getDisplayName();
                    }
                    return super.getListCellRendererComponent(list, newval, index, isSelected, cellHasFocus);
                }
            });

            // Each preselected value is mapped to its position in the candidate list. Every one
            // was also added to possibleActiveValues, so indexOf finds it. For candidates [A, B,
            // C] with only C enabled, the indices are [2].
            int[] selectionIndexes = new int[actualActiveValues.size()];
            for (int i = 0; i < actualActiveValues.size(); i++) {
                EnumeratedValue ev = actualActiveValues.get(i);
                selectionIndexes[i] = possibleActiveValues.indexOf(ev);
            }

            m_list.setSelectedIndices(selectionIndexes);
            setPreferredSize(new Dimension(300, 300));
        }

        public EnumeratedValue[] getSelectedEnumerationValues() {
            // getSelectedValues returns items in list order, so the result follows the status
            // property's value order. An empty selection yields an empty array.
            Object[] selections = m_list.getSelectedValues();
            EnumeratedValue[] evs = new EnumeratedValue[selections.length];
            for (int i = 0; i < selections.length; i++) {
                evs[i] = (EnumeratedValue) selections[i];
            }

            return evs;
        }


        // Implement the InputValidator interface
        public boolean isValidInput() {
            // The dialog accepts any selection, including none; the Add button is where an empty
            // set is refused.
            return true;
        }
    }

    ////////////////
    // Implementation methods
    ////////////////
    private void addOrUpdate(boolean add) {
        // Add takes the row index the model returns for the new type, while Modify reuses the
        // selected row. A full data-changed event makes JTable drop its selection, so that row is
        // selected again. The selection listener then reloads the detail fields from what the
        // model now stores.
        Item.Type type = (Item.Type) m_type.getSelectedItem();
        int indexToSelect;
        if (add) {
            indexToSelect = m_model.addType(type, m_activeStateValues);
        } else {
            indexToSelect = m_table.getSelectedRow();
            m_model.updateType(type, m_activeStateValues);
        }
        m_swingmodel.fireTableDataChanged();
        m_table.getSelectionModel().setSelectionInterval(indexToSelect, indexToSelect);
        setEnablement();
    }

    private void setEnablement() {
        // A type counts as new when the model has no PIState for it. If the checkbox is unchecked,
        // every detail control is off. If it is checked and the type is configured, Modify and
        // Delete are on and Add is off; for an unconfigured type it is the other way round.
        Item.Type type = (Item.Type) m_type.getSelectedItem();

        boolean typeSelected = (type != null);
        boolean detailsEnabled = m_require.isSelected() && typeSelected;
        boolean isNew = typeSelected && m_model.getPIState(type) == null;

        m_type.setEnabled(detailsEnabled);
        m_typeLabel.setEnabled(detailsEnabled);
        m_statusProperty.setEnabled(detailsEnabled);
        m_propertyLabel.setEnabled(detailsEnabled);

        if (typeSelected) {
            // The panel title changes only while a type is selected; with none, the previous title
            // stays.
            String title = Res.formatKey(Res.PROJECT_PROCESS_RULES_CHANGE_PANEL_TITLE, new Object[]{type.getDisplayName()});
            m_changePanel.setBorder(new TitledBorder(title));
        }

        m_changePanel.setEnabled(detailsEnabled);
        m_activeStates.setEnabled(detailsEnabled);
        m_closeState.setEnabled(detailsEnabled);
        m_closeLabel.setEnabled(detailsEnabled);
        m_activeStatesLabel.setEnabled(detailsEnabled);

        // If the current type has already been configured, then disable the "add" button.  Similarly,
        // if the selected type has not yet been configured to be a Process Item type, disable the
        // "modify" button and "delete" buttons.
        m_add.setEnabled(detailsEnabled && isNew);
        m_modify.setEnabled(detailsEnabled && !isNew);
        m_delete.setEnabled(detailsEnabled && !isNew);
        m_changeActiveStatesButton.setEnabled(detailsEnabled);
    }

    private void initTypeCombo() {
        Vector<Type> choices = new Vector<Type>();

        // Only server types that ProcessItem accepts as possible process item types are offered.
        TypeCollection tc = m_project.getServer().getTypes();
        for (int i = 0; i < tc.size(); i++) {
            Type t = (Type) tc.get(i);
            if (ProcessItem.isPotentialProcessItemType(t))
                choices.add(t);
        }

        // Sort by display name
        Item.Type[] types = new Item.Type[choices.size()];
        for (int i = 0; i < choices.size(); i++) {
            types[i] = (Item.Type) choices.get(i);
        }
        QuickSort.sortArray(types, new SortCompare() {
            public int compare(Object first, Object second) {
                // Names are compared in lower case, so "beta" sorts before "Gamma" even though 'G'
                // precedes 'b' in plain ordering.
                return ((Item.Type) first).getDisplayName().toLowerCase().compareTo(((Item.Type) second).getDisplayName().toLowerCase());
            }
        });
        choices.clear();
        for (int i = 0; i < types.length; i++)
            choices.add(types[i]);

        // The combo's list is built once here; later changes to the server's types are not picked
        // up.
        m_type.setModel(new DefaultComboBoxModel(choices));
    }

    private void initStatusCombo(Item.Type type) {
        // For a type with no stored rule, createPIState supplies a default state so the fields
        // still show a status property, active states and close state.
        ProcessRulesTableModel.PIState piState = m_model.getPIState(type);
        if (piState == null)
            piState = m_model.createPIState(type);

        m_statusProperty.setText(piState.getStatusProperty().getDisplayName());
        m_activeStates.setText(piState.getActiveStatesString());
        // Keeps the start of a long active-states string visible.
        m_activeStates.setCaretPosition(0);
        m_closeState.setText(piState.getCloseState().getDisplayName());
        // The active states in effect for this type are reloaded here, which discards any dialog
        // choice that was not yet added or modified.
        m_activeStateValues = piState.getActiveStates();

        setEnablement();
    }


    /**
     * Reports whether the model holds unapplied edits.
     */
    public boolean isDirty() {
        return m_model.isDirty();
    }

    /**
     * Apply the changed process rules and refresh the views of the changed types
     */
    public void doUpdateOfValues() {
        // The changed types are read before the model applies its values, so the refresh loop uses
        // the set that was pending when the edits were made.
        Type[] changedTypes = m_model.getChangedTypes();
        m_model.doUpdateOfValues();

        CylaVanDesktop top = CylaVanDesktopContext.getDesktop();
        ViewComponent vc = top.getActiveViewComponent();
        // The selected type of the active view decides which changed type also needs its toolbar
        // rebuilt.
        Type activeType = vc.getSelectedComponent();

        for (int i = 0; i < changedTypes.length; i++) {
            Type changedType = changedTypes[i];
            ItemsPane itemsPane = vc.getComponentForType(changedType);
            // Changed types that have no pane in the active view are skipped.
            if (itemsPane == null)
                continue;

            // recreate the pop-up menu for the associated ItemsPane for each changed type
            itemsPane.recreatePopup();

            // refresh the toolbar if the active type is the changed type
            if (changedType.getClassID() == activeType.getClassID()) {
                // Types are matched by class ID rather than by object identity, and the active
                // frame's item toolbar is reconfigured for each matching changed type.
                CylaVanFrame sf = CylaVanFrame.getActiveFrame();
                sf.configureItemToolbar();
            }
        }

    }

    /**
     * Show the model's error message, if any, and return false in that case.
     * Return true otherwise.
     */
    public boolean verifyRules() {
        // A null message means the model found no error; otherwise the message is shown and false
        // is returned.
        String error = m_model.getErrorMsg();
        if (error != null) {
            UserInput.showError(m_handler, error);
        }

        return error == null;
    }
}
