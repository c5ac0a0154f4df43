/*
 * Builds a folder-properties page where the user chooses an inherited exclude list, a local list
 * or no list, and edits the local list. The constructor keeps the caller's exclude and local
 * values as opaque objects. It builds the radio-button panel, then the text panels, and only then
 * preselects a button, because each selection fires stateChanged, which reads the labels and
 * fields made by createExclusionPanel. stateChanged keeps the local field's enabled state and
 * colour in step with the chosen button. getFlag and getLocal return the edited values, or the
 * original objects when they were not of an editable type.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.EnumeratedValue;
import com.cylavan.Folder;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 *  FolderExcludePanel.
 *  Shows exclude page in folder properties!
 */
public class FolderExcludePanel extends JPanel implements ChangeListener {
    /**
     * Shown as it stands in a plain label under the example heading; nothing here parses it.
     */
    private static final String FOLDER_EXCLUDE_EXAMPLE =
            "*.exe, *.dll" +
                    "*.clw;p*z.doc," +
                    "*obj*.t?t \"test.*.*\";" +
                    "doc/;" +
                    "Ce*/";

    private JRadioButton m_inherit;
    private JRadioButton m_local;
    private JRadioButton m_exclude;
    private Length256Field m_localList;
    private JTextField m_inheritList;

    private JLabel m_localLabel;
    private JLabel m_inheritLabel;

    private JTextArea first;
    private JTextArea second;

    /**
     * Exclude value as passed in; getFlag returns it untouched unless it is an EnumeratedValue
     * array.
     */
    private Object m_initFlag;
    /**
     * Local value as passed in; getLocal returns the field text instead only when this was a
     * String.
     */
    private Object m_initLocal;

    /*
     *  Constructs a new exclude panel
     */
    public FolderExcludePanel(Object exclude, Object local, String inherit) {
        // Call superclass
        super();

        // Set layout of panel
        this.setLayout(new BorderLayout());

        // Set initial features
        m_initFlag = exclude;
        m_initLocal = local;

        // Create vertical box for content panels
        Box vert = Box.createVerticalBox();
        // createFilesPanel must run first so the radio buttons exist; createExclusionPanel then
        // creates the labels and field that stateChanged reads.
        vert.add(createFilesPanel());
        vert.add(Box.createVerticalStrut(6));
        vert.add(createExclusionPanel(local, inherit));
        vert.add(Box.createVerticalGlue());

        // Determine desired buttons
        boolean doi = false;
        boolean dol = false;
        boolean dox = false;
        // A non-array value, including null, gives null here and takes the else branch that
        // disables the buttons.
        EnumeratedValue[] flags = exclude instanceof EnumeratedValue[] ? (EnumeratedValue[]) exclude : null;
        // Only the first element is examined. Example: new
        // Folder.ExcludeFlags[]{Folder.ExcludeFlags.LOCAL} sets dol, so the local button is
        // selected below. A code matching none of the three leaves all buttons enabled but none
        // selected.
        if (flags != null && flags.length > 0 && flags[0] instanceof Folder.ExcludeFlags) {
            // Decode value
            int eval = flags[0].getCode();
            if (eval == Folder.ExcludeFlags.INHERIT.getCode()) doi = true;
            else if (eval == Folder.ExcludeFlags.LOCAL.getCode()) dol = true;
            else if (eval == Folder.ExcludeFlags.NONE.getCode()) dox = true;
        }
        else {
            // Without a usable flag no mode can be shown, so the three buttons are disabled and
            // none is selected.
            m_inherit.setEnabled(false);
            m_local.setEnabled(false);
            m_exclude.setEnabled(false);
        }

        // Refine defaults
        m_inherit.setSelected(doi);
        // Each call fires stateChanged through the listeners added in createFilesPanel. The
        // ButtonGroup ignores a false selection, so only the one true value takes effect and the
        // order of the three calls does not matter.
        m_local.setSelected(dol);
        m_exclude.setSelected(dox);

        // Finish label
        m_localLabel.setLabelFor(m_localList);
        // Through setLabelFor above, the mnemonic moves focus to m_localList.
        m_localLabel.setDisplayedMnemonic('L');

        // Put vertical box in this container
        this.add(vert, BorderLayout.NORTH);
    }

    /*
     *  createFilesPanel
     *  Creates the files panel
     */
    public JPanel createFilesPanel() {
        // Create outer panel, bordered
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        // Create radio buttons
        m_inherit = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FOLDER_EXCLUDE_INHERIT_RADIO_ACTION), null);
        m_inherit.setFocusPainted(false);
        // Every button reports to the same stateChanged, which enables or greys the local list for
        // the chosen mode.
        m_inherit.addChangeListener(this);
        m_local = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FOLDER_EXCLUDE_USE_LOCAL_RADIO_ACTION), null);
        m_local.setFocusPainted(false);
        m_local.addChangeListener(this);
        m_exclude = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FOLDER_EXCLUDE_NO_LIST_RADIO_ACTION), null);
        m_exclude.setFocusPainted(false);
        m_exclude.addChangeListener(this);
        // Grouping makes the three modes mutually exclusive, so stateChanged sees at most one
        // selected.
        ButtonGroup group = new ButtonGroup();
        group.add(m_inherit);
        group.add(m_local);
        group.add(m_exclude);

        // Place radio buttons on line and add to center of panel
        Box box = Box.createHorizontalBox();
        box.add(m_inherit);
        box.add(Box.createHorizontalStrut(6));
        box.add(m_local);
        box.add(Box.createHorizontalStrut(6));
        box.add(m_exclude);
        panel.add(box, BorderLayout.CENTER);

        // Give panel an appropriate border
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(),
                        Res.getString(Res.EXCLUDED_FILES_TITLE_BORDER)),
                BorderFactory.createEmptyBorder(6, 6, 6, 6)));

        // Return panel
        return (panel);
    }

    /*
     *  createExclusionPanel
     *  Creates the exclusion panel
     *  @param local Exclusion list
     *  @param inherit Inherited exclusion list
     */
    public JPanel createExclusionPanel(Object local, String inherit) {
        // Create outer panel
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        // Add note about folder contents
        first = UIUtil.createWordWrap(Res.getString(Res.FILE_EXCLUSION_NOTE));
        // The word-wrapped text areas take the panel's background and font so the notes read as
        // plain text rather than input fields.
        first.setBackground(this.getBackground());
        first.setFont(this.getFont());
        JPanel firstBox = new JPanel();
        firstBox.setLayout(new BorderLayout());
        firstBox.add(first, BorderLayout.CENTER);
        first.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        firstBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The row counts fix the notes' preferred heights: two rows here, four for the second
        // note.
        first.setRows(2);

        // Add note about folder contents
        second = UIUtil.createWordWrap(Res.getString(Res.PROJECT_EXPANSION_NOTES));
        second.setBackground(this.getBackground());
        second.setFont(this.getFont());
        JPanel secondBox = new JPanel();
        secondBox.setLayout(new BorderLayout());
        secondBox.add(second, BorderLayout.CENTER);
        second.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        secondBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        second.setRows(4);

        // Add items on one line
        JLabel here = ButtonFactory.createLabel(Res.getActionInfo(Res.FOLDER_EXCLUDE_EXAMPLE_LABEL_ACTION));
        Box hereBox = Box.createHorizontalBox();
        hereBox.add(here);
        hereBox.add(Box.createHorizontalGlue());

        // Add example
        JLabel example = new JLabel(FolderExcludePanel.FOLDER_EXCLUDE_EXAMPLE);

        Box exampleBox = Box.createHorizontalBox();
        exampleBox.add(Box.createHorizontalStrut(30));
        exampleBox.add(example);
        exampleBox.add(Box.createHorizontalGlue());

        // Add label for local text field
        m_localLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FOLDER_EXCLUDE_LOCAL_EXCLUDE_LIST_LABEL_ACTION));
        Box localLabelBox = Box.createHorizontalBox();
        localLabelBox.add(m_localLabel);
        localLabelBox.add(Box.createHorizontalGlue());

        // Add text field for local items
        if (local instanceof String) {
            // A String value gives an editable, prefilled local list. Any other value gives an
            // empty field that stays non-editable even if stateChanged later enables it.
            m_localList = new Length256Field((String) local);
        }
        else {
            m_localList = new Length256Field();
            m_localList.setEnabled(false);
            m_localList.setEditable(false);
        }
        m_localList.setFont(this.getFont());
        Box locBox = Box.createHorizontalBox();
        locBox.add(m_localList);

        // Add label for inherit text field
        m_inheritLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FOLDER_EXCLUDE_INHERITED_EXCLUDE_LIST_LABEL_ACTION));
        Box inheritLabelBox = Box.createHorizontalBox();
        inheritLabelBox.add(m_inheritLabel);
        inheritLabelBox.add(Box.createHorizontalGlue());

        // Add text field for inherit items
        m_inheritList = UIUtil.createTextField(inherit);
        m_inheritList.setFont(this.getFont());
        // The inherited list is display-only in every mode; stateChanged toggles only its label,
        // never this field.
        m_inheritList.setEnabled(false);
        m_inheritList.setEditable(false);
        m_inheritList.setBackground(this.getBackground());
        Box inherBox = Box.createHorizontalBox();
        inherBox.add(m_inheritList);

        // Place boxes in vertical order in panel
        Box vert = Box.createVerticalBox();
        vert.add(firstBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(secondBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(hereBox);
        vert.add(exampleBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(localLabelBox);
        vert.add(locBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(inheritLabelBox);
        vert.add(inherBox);
        vert.add(Box.createVerticalGlue());
        panel.add(vert, BorderLayout.CENTER);

        // Return panel
        return (panel);
    }

    /*
     * Return exclude flags object
     */
    public Object getFlag() {
        Object retval = m_initFlag;
        // Only an EnumeratedValue array is replaced, each call building a new one-element array
        // for the selected button. With no button selected, the original object is returned.
        if (m_initFlag instanceof EnumeratedValue[]) {
            // Check inherit
            if (m_inherit.isSelected()) {
                retval = new Folder.ExcludeFlags[]{Folder.ExcludeFlags.INHERIT};
            }
            else if (m_local.isSelected()) {
                retval = new Folder.ExcludeFlags[]{Folder.ExcludeFlags.LOCAL};
            }
            else if (m_exclude.isSelected()) {
                retval = new Folder.ExcludeFlags[]{Folder.ExcludeFlags.NONE};
            }
        }
        return (retval);
    }

    /*
     * Return local string.
     */
    public Object getLocal() {
        Object retval = m_initLocal;
        // Example: built with local "" and the user types "*.tmp", this returns "*.tmp"; built
        // with null, it returns null whatever the field shows.
        if (m_initLocal instanceof String) {
            retval = m_localList.getText();
        }
        return (retval);
    }

    /**
     * Detects selection of inherit/local/exclude and
     * adjust local box enabled and selection colors.
     */
    public void stateChanged(ChangeEvent e) {

        // The event itself is ignored; the current selection decides. Inherit and local modes
        // enable the local field on white, and exclusion greys it with the panel background. The
        // inherited label is enabled only in inherit mode. With no button selected nothing
        // changes.
        if (m_inherit.isSelected()) {
            m_localLabel.setEnabled(true);
            m_localList.setEnabled(true);
            m_localList.setBackground(Color.white);
            m_inheritLabel.setEnabled(true);
        }
        else if (m_local.isSelected()) {
            m_localLabel.setEnabled(true);
            m_localList.setEnabled(true);
            m_localList.setBackground(Color.white);
            m_inheritLabel.setEnabled(false);
        }
        else if (m_exclude.isSelected()) {
            m_localLabel.setEnabled(false);
            m_localList.setEnabled(false);
            m_localList.setBackground(this.getBackground());
            m_inheritLabel.setEnabled(false);
        }
    }
}
