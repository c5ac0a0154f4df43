/*
 * Builds a panel of four sort levels, each with a property combo, a group-by check box, a
 * sort-options button and an ascending/descending radio pair, all filled from a SortAndGroupModel.
 * The constructor sets a fresh model, gives every level default sort options, builds the controls
 * and then runs fixEnabled, and that order matters because each step reads what the one before it
 * set. fixEnabled makes levels usable strictly in order, so a level can be chosen only after every
 * earlier level names a property. fixGroups keeps the checked group-by boxes a leading run.
 * getSelectedInfo turns the chosen levels into Filter.Grouping objects, and setSelectedInfo loads
 * such objects back into the controls.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SortAndGroupModel;
import com.borland.cylavan.gui.model.SortOpts;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.KeySelectionManager;
import com.borland.cylavan.gui.swing.SortOptionsComponent;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.UI;
import com.cylavan.EnumeratedProperty;
import com.cylavan.Filter;
import com.cylavan.MapProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.TextProperty;
import com.cylavan.Type;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A JPanel for setting an array of Grouping objects, which Filters use
 * for sorting and grouping.
 *
 * @see Filter.Grouping
 * @see Filter
 */
@SuppressWarnings("unchecked")
public class SortAndGroupComponent extends JPanel
{
    /**
     * just a convenience.
     */
    private static final String EMPTY = "";

    /**
     * Maximum number of sort levels.
     */
    protected static final int MAX = 4;

    /**
     * Four combos for choosing the sort property.
     */
    protected JComboBox[] m_sortBy = new JComboBox[MAX];

    /**
     * Four check-boxes that represent same or different value grouping (by property).
     */
    protected JCheckBox[] m_groupBy = new JCheckBox[MAX];

    /**
     * Four buttons for showing SortOptions dialog.
     */
    private JButton[] m_sortOptions = new JButton[MAX];

    /**
     * Four radio buttons for sort directions: ascending or descending.
     */
    protected JRadioButton[] m_asc = new JRadioButton[MAX], m_desc = new JRadioButton[MAX];

    /**
     * This groups the m_asc and m_desc together for mutual exclusion.
     *
     * @see #m_asc
     * @see #m_desc
     */
    private ButtonGroup[] m_grouping = new ButtonGroup[MAX];

    /**
     * Will clear out all combos and boxes and buttons and radios.
     */
    private JButton m_clear;
    /**
     * Selects whether the list of properties is limited to standard ones or
     * includes those not exposed in the main UI as column choices.
     */
    protected JCheckBox m_advanced;

    /**
     * Holds the text/case options for each field.
     */
    protected SortOpts[] m_sortOpts = new SortOpts[MAX];

    /**
     * Set to true only while a combo's model is being replaced, so that the combo's action
     * listener ignores any events fired during the refill instead of running fixEnabled and
     * resetting that level's sort options.
     */
    private boolean m_changingModel = false;

    /**
     * Supplies the properties offered in every combo and answers ID lookups in setSelectedInfo.
     */
    private SortAndGroupModel m_model;

    /**
     * Constructs the object with a new model and builds the controls.
     *
     */
    public SortAndGroupComponent() {
        // The model must exist before init reads its properties, and configureData must fill
        // m_sortOpts before any listener or options dialog reads it. With every combo on the
        // "none" entry, fixEnabled then leaves only the first level enabled.
        setModel(new SortAndGroupModel());
        configureData();
        init();
        fixEnabled();
    }

    /**
     * Sets the model.
     *
     */
    public void setModel(SortAndGroupModel model) {
        // Only swaps the reference: the combos keep their current choices until populate or
        // showAdvanced refills them.
        m_model = model;
    }

    /**
     * Gets the model.
     *
     */
    public SortAndGroupModel getModel() {
        return m_model;
    }

    /**
     * Initializes the model from the specified Type.
     *
     */
    public void initFromType(Type type) {
        m_model.initFromType(type);
        // Refills the combos so they match the properties the model now holds.
        populate();
    }

    /**
     * Initializes the model from the specified Property array.
     *
     */
    public void initFromProperties(Property[] props) {
        m_model.initFromProperties(props);
        // Refills the combos so they match the properties the model now holds.
        populate();
    }

    /**
     * Populates the combo boxes.
     */
    private void populate() {
        // Index 0 is always the "none" string, which fixEnabled and getSelectedInfo read as "no
        // property at this level"; map properties are left out of the choices here.
        Vector choices = new Vector();
        Property[] props = m_model.getProperties();
        choices.addElement(Res.getString(Res.SORT_NONE_OPTION));
        for (int i = 0; i < props.length; i++) {
            if (!(props[i] instanceof MapProperty)) {
                choices.addElement(props[i]);
            }
        }
        for (int i = 0; i < MAX; i++) {
            // A new DefaultComboBoxModel selects its first element, so every level goes back to
            // "none"; the flag stops the listener from reacting while that happens.
            m_changingModel = true;
            m_sortBy[i].setModel(new DefaultComboBoxModel(choices));
            m_changingModel = false;
        }
    }

    /**
     * Fields and such needed for construction.
     *
     */
    private void init() {
        setLayout(new BorderLayout());

        JPanel[] panel = new JPanel[MAX];
        JPanel[] tempPanel = new JPanel[MAX];

        // outer big vertical box.
        Box vert = Box.createVerticalBox();
        // The first set of choices comes from whatever properties the model holds at construction
        // time.
        Property[] props = m_model.getProperties();

        Vector v = new Vector();
        v.addElement(Res.getString(Res.SORT_NONE_OPTION));
        for (int i = 0; i < props.length; i++) {
            v.addElement(props[i]);
        }

        for (int i = 0; i < MAX; i++) {
            // define the first control.
            m_sortBy[i] = new JComboBox(new DefaultComboBoxModel(v));
            m_sortBy[i].setKeySelectionManager(new KeySelectionManager());
            // Shows the display name of each Property rather than its toString.
            m_sortBy[i].setRenderer(new DisplayNameRenderer());
            m_sortBy[i].setEditable(false);
            m_sortBy[i].setMaximumRowCount(4);
            // Copied into a final local so each anonymous listener keeps its own row index.
            final int level = i;
            m_sortBy[i].addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e) {
                    // Events raised while models are being replaced are skipped; after that, only
                    // an enabled combo with a selection is handled.
                    if (!m_changingModel) {
                        if (m_sortBy[level].isEnabled() && m_sortBy[level].getSelectedIndex() != -1) {
                            // Recomputing the enabled states first means choosing "none" here
                            // resets and disables every later level.
                            fixEnabled();
                            if (m_sortBy[level].getSelectedIndex() > 0) {
                                Property prop = (Property)m_sortBy[level].getSelectedItem();
                                // Choosing a real property resets that level's options: object and
                                // enumerated properties default to non-text sorting, and
                                // everything else to text; both are case-insensitive. For example,
                                // picking a TextProperty gives SortOpts(true, false).
                                if (prop instanceof ObjectProperty || prop instanceof EnumeratedProperty) {
                                    m_sortOpts[level] = new SortOpts(false, false);
                                } else {
                                    m_sortOpts[level] = new SortOpts(true, false);
                                }
                            }
                        }
                    }
                }
            });

            m_groupBy[i] = ButtonFactory.createCheckBox(Res.getActionInfo(Res.SORT_AND_GROUP_GROUP_BY_CHECKBOX_ACTION), null);
            m_groupBy[i].addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e) {
                    // Keeps the checked group-by boxes a leading run, ending at or before this
                    // level.
                    fixGroups(level);
                }
            });

            m_sortOptions[i] = ButtonFactory.createButton(Res.getActionInfo(Res.SORT_AND_GROUP_SORT_OPTIONS_BUTTON_ACTION), null);
            m_sortOptions[i].addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e) {
                    Object selectedItem = m_sortBy[level].getSelectedItem();
                    // The dialog opens only when a Property is chosen, not while the "none" string
                    // is shown.
                    if (selectedItem instanceof Property) {
                        Property prop = (Property) selectedItem;
                        SortOptionsComponent comp = new SortOptionsComponent();
                        comp.setProperty(prop);
                        // The dialog starts from the level's current options, which were set
                        // either by the combo listener or by setSelectedInfo.
                        comp.setText(m_sortOpts[level].getIsText());
                        comp.setCase(m_sortOpts[level].getIsCase());

                        OkCancelDialog dialog = OkCancelDialog.create(SortAndGroupComponent.this,
                                Res.getString(Res.SORT_OPTIONS_DIALOG_TITLE), true);
                        dialog.addCenterPanel(comp);
                        dialog.show();
                        // Only OK stores the new options; Cancel keeps the previous SortOpts.
                        if (dialog.isOK()) {
                            m_sortOpts[level] = new SortOpts(comp.isText(), comp.isCase());
                        }
                    }
                }
            });

            // the next two controls.
            m_asc[i] = ButtonFactory.createRadioButton(Res.getActionInfo(Res.SORT_AND_GROUP_ASCENDING_RADIO_ACTION), null);
            m_desc[i] = ButtonFactory.createRadioButton(Res.getActionInfo(Res.SORT_AND_GROUP_DESCENDING_RADIO_ACTION), null);

            // Makes the ascending and descending buttons mutually exclusive within this level
            // only.
            m_grouping[i] = new ButtonGroup();
            m_grouping[i].add(m_asc[i]);
            m_grouping[i].add(m_desc[i]);

            // default to ascending.
            m_asc[i].setSelected(true);

            // ////////////////////////////////////////////////////////////////////////////////
            // layout the panel for this sort by and order by.
            panel[i] = new JPanel();
            panel[i].setLayout(new BorderLayout());

            Box one = Box.createHorizontalBox();
            one.add(UI.left(m_groupBy[i]));
            one.add(Box.createHorizontalGlue());
            one.add(UI.left(m_sortOptions[i]));

            tempPanel[i] = new JPanel();
            tempPanel[i].setLayout(new BorderLayout());
            tempPanel[i].add(one, BorderLayout.NORTH);

            // Widens the combo to the preferred width of the row holding the check box and the
            // options button, keeping its own heights, so that the combo lines up with that row.
            m_sortBy[i]
                .setPreferredSize(new Dimension(tempPanel[i].getPreferredSize().width,
                            m_sortBy[i].getPreferredSize().height));
            m_sortBy[i]
                    .setMinimumSize(new Dimension(tempPanel[i].getPreferredSize().width,
                            m_sortBy[i].getMinimumSize().height));
            m_sortBy[i]
                    .setMaximumSize(new Dimension(tempPanel[i].getPreferredSize().width,
                            m_sortBy[i].getMaximumSize().height));

            Box two = Box.createVerticalBox();
            two.add(Box.createVerticalGlue());
            two.add(UI.left(m_sortBy[i]));
            two.add(UI.left(tempPanel[i]));
            two.add(Box.createVerticalGlue());

            Box three = Box.createVerticalBox();
            three.add(Box.createVerticalGlue());
            three.add(UI.left(m_asc[i]));
            three.add(UI.left(m_desc[i]));
            three.add(Box.createVerticalGlue());

            Box four = Box.createHorizontalBox();
            four.add(UI.left(two));
            four.add(Box.createHorizontalStrut(12));
            four.add(UI.left(three));

            panel[i].add(four, BorderLayout.CENTER);

            String borderText = Res.getString(Res.THEN_BY_TITLE_BORDER);
            // The first level gets its own title and each later level gets the "then by" title.
            if (i == 0) {
                borderText = Res.getString(Res.FIRST_BY_TITLE_BORDER);
            }

            panel[i].setBorder(BorderFactory.createCompoundBorder(BorderFactory
                    .createTitledBorder(BorderFactory.createEtchedBorder(), borderText), BorderFactory
                    .createEmptyBorder(0, 6, 0, 6)));

            // ////////////////////////////////////////////////////////////////////////////////
            // add this box
            Box box = Box.createHorizontalBox();
            if (i != 0) {
                // Indents each level 6 pixels more than the one before, so level 3 sits 18 pixels
                // in and the levels form a staircase.
                box.add(Box.createHorizontalStrut(i * 6));
            }
            box.add(panel[i]);

            // Pinning the minimum and maximum size to the preferred size stops the box layout from
            // stretching the level panels.
            panel[i].setMinimumSize(panel[i].getPreferredSize());
            panel[i].setMaximumSize(panel[i].getPreferredSize());

            vert.add(UI.left(box));
            vert.add(Box.createVerticalStrut(6));
        }

        // ////////////////////////////////////////////////////////////////////////////////
        m_advanced = ButtonFactory.createCheckBox(Res.getActionInfo(Res.SORT_AND_GROUP_ADVANCED_FIELDS_CHECKBOX_ACTION), null);
        m_advanced.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                // Switches the model between standard and advanced properties and refills every
                // combo.
                showAdvanced(m_advanced.isSelected());
            }
        });
        vert.add(UI.left(m_advanced));
        vert.add(Box.createVerticalGlue());

        add(vert, BorderLayout.CENTER);
        add(createClearPanel(), BorderLayout.EAST);
    }

    /**
     * Creates the panel holding the clear all button.
     */
    public JPanel createClearPanel() {
        // /////////////////////////////
        m_clear = ButtonFactory.createButton(Res.getActionInfo(Res.SORT_AND_GROUP_CLEAR_ALL_BUTTON_ACTION), null);
        // The clear button resets all levels through clearAll.
        m_clear.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                clearAll();
            }
        });
        Box box = Box.createVerticalBox();
        box.add(m_clear);
        box.add(Box.createVerticalGlue());

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(box, BorderLayout.NORTH);
        panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        return panel;
    }

    /**
     * Sets the default sort options for every level.
     */
    private void configureData() {
        // Every level starts as a case-insensitive text sort, matching what the combo listener
        // assigns to non-object, non-enumerated properties.
        for (int j = 0; j < MAX; j++) {
            m_sortOpts[j] = new SortOpts(true, false);
        }
    }

    /**
     * Clear all combos, etc.
     */
    public void clearAll() {
        // Level 0 is always enabled, so this selection reaches its action listener, whose
        // fixEnabled call resets and disables every later level.
        m_sortBy[0].setSelectedIndex(0);
        // reset the grouping
        m_groupBy[0].setSelected(false);
        // Unchecking level 0 and then calling fixGroups(0) unchecks every later group-by box.
        fixGroups(0);
    }

    /**
     * Ensure that any elements ahead of the one passed in are selected.
     *
     */
    public void fixGroups(int spot) {
        // Checking a level checks all earlier ones, and unchecking a level unchecks all later
        // ones. For example, checking level 2 checks levels 0 and 1, and unchecking level 1
        // unchecks levels 2 and 3.
        if (m_groupBy[spot].isSelected()) {
            for (int i = 0; i < spot; i++) {
                m_groupBy[i].setSelected(true);
            }
        } else {
            for (int j = spot + 1; j < MAX; j++) {
                m_groupBy[j].setSelected(false);
            }
        }
    }

    /**
     * Fix all the enabled states based on what's currently selected.
     */
    public void fixEnabled() {
        // Declared outside the loop so that the second loop starts at the first level with no
        // property chosen.
        int i;
        // Enable based on the current state of the properties.
        for (i = 0; i < MAX; i++) {
            int sel = m_sortBy[i].getSelectedIndex();
            if (sel > 0) {
                m_groupBy[i].setEnabled(true);

                Property prop = (Property)m_sortBy[i].getSelectedItem();
                // Sort options are offered only for object, enumerated and text properties.
                if (prop instanceof ObjectProperty || prop instanceof EnumeratedProperty ||
                    prop instanceof TextProperty) {
                    m_sortOptions[i].setEnabled(true);
                } else {
                    m_sortOptions[i].setEnabled(false);
                }

                m_asc[i].setEnabled(true);
                m_desc[i].setEnabled(true);
            } else {
                // no sort property was selected so break here.
                break;
            }
        }
        // From the first unset level onward, each level but level 0 is disabled before it is reset
        // to "none", so its listener ignores the reset. Only the first unset level is then
        // re-enabled for the next choice. For example, with levels 0 and 1 set, level 2 becomes an
        // enabled "none" and level 3 a disabled "none".
        for (int j = i; j < MAX; j++) {
            if (j != 0) {
                m_sortBy[j].setEnabled(false);
                m_sortBy[j].setSelectedIndex(0); // set to the clear out.
            }
            if (j == i) {
                m_sortBy[j].setEnabled(true); // one immediate after the last enabled one.
            }

            m_groupBy[j].setEnabled(false);

            m_sortOptions[j].setEnabled(false);

            m_asc[j].setEnabled(false);
            m_desc[j].setEnabled(false);
            // Each level that is not in use goes back to ascending, the default direction.
            m_asc[j].setSelected(true);
        }
    }

    /**
     * Select the groupings.
     */
    public void setSelectedInfo(Filter.Grouping[] info) {
        // Fills levels in array order starting at 0, so it expects at most MAX groupings.
        for (int i = 0; i < info.length; i++) {
            Filter.Grouping it = info[i];
            Property prop = it.getProperty();
            int id = prop.getID();
            // Looks up the model's own instance by ID so that setSelectedItem finds an equal
            // element in the combo. When that property is advanced, the advanced list is shown
            // first so that the property is among the choices.
            prop = m_model.getPropertyForID(id);
            if (prop.isAdvanced()) {
                m_advanced.setSelected(true);
                showAdvanced(true);
            }
            // This selection runs the combo listener, which enables the next level through
            // fixEnabled and resets this level's sort options. The options are therefore restored
            // from the grouping only afterwards.
            m_sortBy[i].setSelectedItem(prop);
            m_groupBy[i].setSelected(it.isGroup());
            m_asc[i].setSelected(it.isAscending());
            // Both radio buttons are set explicitly from the grouping's direction.
            m_desc[i].setSelected(!it.isAscending());
            // Add the sort options.
            m_sortOpts[i] = new SortOpts(it.isByTextValue(), it.isCaseSensitive());
        }
    }

    /**
     * Return the grouping from the selections made by the users.
     */
    public Filter.Grouping[] getSelectedInfo() {
        // Counts the consecutive chosen levels and stops at the first "none". Since fixEnabled
        // never leaves gaps, levels 0 and 1 set with level 2 on "none" gives a total of 2.
        int total = 0;
        for (int i = 0; i < MAX; i++) {
            if (m_sortBy[i].getSelectedIndex() != 0) {
                total++;
            } else {
                break;
            }
        }
        Filter.Grouping[] ret = new Filter.Grouping[total];
        for (int j = 0; j < total; j++) {
            Property prop = (Property)m_sortBy[j].getSelectedItem();
            prop.getID();
            boolean group = m_groupBy[j].isSelected();
            boolean asc = m_asc[j].isSelected();
            // Each grouping carries its property, its group flag, that level's text and case
            // options, and its direction.
            Filter.Grouping grouping = new Filter.Grouping(prop, group);
            // Add the sort options.
            grouping.setByTextValue(m_sortOpts[j].getIsText());
            grouping.setCaseSensitive(m_sortOpts[j].getIsCase());
            // Set the sort direction.
            grouping.setAscending(asc);
            ret[j] = grouping;
        }
        return ret;
    }

    /**
     * Fill the combo boxes with the advanced fields or not.
     */
    public void showAdvanced(boolean adv) {
        // Refills the combos with every property the model now exposes. Each level keeps its
        // current choice when that choice is still listed and otherwise falls back to "none".
        m_model.showAdvanced(adv);

        Vector choices = new Vector();
        Property[] props = m_model.getProperties();
        choices.addElement(Res.getString(Res.SORT_NONE_OPTION));
        for (int i = 0; i < props.length; i++) {
            choices.addElement(props[i]);
        }
        for (int i = 0; i < MAX; i++) {
            Object item = m_sortBy[i].getSelectedItem();
            m_changingModel = true;
            m_sortBy[i].setModel(new DefaultComboBoxModel(choices));
            m_changingModel = false;
            // These selections happen outside the m_changingModel guard, so the action listener
            // handles them like a user choice.
            if (choices.contains(item)) {
                m_sortBy[i].setSelectedItem(item);
            } else {
                m_sortBy[i].setSelectedIndex(0);
            }
        }
    }

    /**
     * Returns the dialog's title.
     */
    public String getDialogTitle() {
        return Res.getString(Res.SORT_AND_GROUP_DIALOG_TITLE);
    }

    /**
     * Renders the "none" entry by its toString and every Property by its display name.
     */
    private class DisplayNameRenderer extends DefaultListCellRenderer
    {
        public DisplayNameRenderer() {
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Property) {
                setText(SDKDisplayNames.getPropertyDisplayName((Property)value));
            } else {
                setText(value.toString());
            }
            return this;
        }
    }
}
