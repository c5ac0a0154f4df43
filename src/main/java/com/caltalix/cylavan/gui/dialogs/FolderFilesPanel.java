/*
 * Builds a folder-properties page for end-of-line conversion and file-path case conventions, each
 * with an override check box that gates its dependent controls. The constructor lays out both
 * bordered panels, then applies the caller's flags in a fixed order. It calls stateChanged itself
 * after each check box, because setSelected fires no change event when the value is unchanged.
 * stateChanged keeps the radio buttons and the case box enabled only while their override box is
 * checked. It also writes a description of the current choice into the read-only fields.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 *  FolderFilesPanel.
 *  Shows file settings page in folder properties!
 */
public class FolderFilesPanel extends JPanel implements ChangeListener {

    // Member variables.
    private JCheckBox m_eol;
    private JCheckBox m_path;
    private JCheckBox m_case;
    private JRadioButton m_crlf;
    private JRadioButton m_lf;
    private JRadioButton m_cr;
    private JTextField m_eolField;
    private JTextField m_pathField;

    /*
     *  Constructs a new files panel
     */
    public FolderFilesPanel(boolean bEOL, boolean bCRLF, boolean bLF, boolean bCR, boolean bFPC, boolean bCSFPC) {
        // Call superclass
        super();

        // Set layout of panel
        this.setLayout(new BorderLayout());

        JLabel inhlbl = ButtonFactory.createLabel(Res.getActionInfo(Res.FOLDER_FILES_SETTINGS_INHERITED_LABEL_ACTION));
        Box vert = Box.createHorizontalBox();
        vert.add(inhlbl);
        vert.add(Box.createHorizontalGlue());

        Box temp = Box.createVerticalBox();
        temp.add(vert);
        temp.add(Box.createVerticalStrut(12));
        temp.add(createEOLPanel());
        temp.add(Box.createVerticalStrut(6));
        temp.add(createPathPanel());
        temp.add(Box.createVerticalGlue());
        this.add(temp, BorderLayout.NORTH);

        // Example: with bEOL false the box does not change, so the explicit call is what disables
        // the radio buttons and selects CRLF.
        m_eol.setSelected(bEOL);
        stateChanged(new ChangeEvent(m_eol));
        // Each radio selection fires stateChanged and updates m_eolField. A false value is ignored
        // by the ButtonGroup, so with all three false the CRLF choice from the step above stays,
        // or no button is selected if bEOL was true.
        m_crlf.setSelected(bCRLF);
        m_lf.setSelected(bLF);
        m_cr.setSelected(bCR);
        // The path box is applied before the case box because unchecking it clears and disables
        // m_case, which the next step sets again.
        m_path.setSelected(bFPC);
        stateChanged(new ChangeEvent(m_path));
        // The explicit call fills m_pathField even when the case box keeps its value.
        m_case.setSelected(bCSFPC);
        stateChanged(new ChangeEvent(m_case));
    }

    /*
     *  createEOLPanel
     *  Builds the EOL Panel
     */
    public JPanel createEOLPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(),
                        Res.getString(Res.EOL_CONVERSION_TITLE_BORDER)),
                BorderFactory.createEmptyBorder(6, 6, 6, 6)));
        JLabel lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.FOLDER_FILES_CURRENT_SETTINGS_LABEL_ACTION));
        // Display-only field that stateChanged fills with the name of the selected line ending.
        m_eolField = UIUtil.createTextField();
        m_eolField.setEditable(false);
        m_eolField.setBackground(this.getBackground());
        Box t1 = Box.createHorizontalBox();
        t1.add(lbl);
        t1.add(Box.createHorizontalStrut(6));
        t1.add(m_eolField);

        // Override box that enables or disables the three radio buttons through stateChanged.
        m_eol = ButtonFactory.createCheckBox(Res.getActionInfo(Res.FOLDER_FILES_EOL_OVERRIDE_CHECKBOX_ACTION), null);
        m_eol.setFocusPainted(false);
        m_eol.addChangeListener(this);

        m_crlf = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FOLDER_FILES_EOL_CRLF_RADIO_ACTION), null);
        m_crlf.setFocusPainted(false);
        m_crlf.addChangeListener(this);

        m_lf = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FOLDER_FILES_EOL_LF_RADIO_ACTION), null);
        m_lf.setFocusPainted(false);
        m_lf.addChangeListener(this);

        m_cr = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FOLDER_FILES_EOL_CR_RADIO_ACTION), null);
        m_cr.setFocusPainted(false);
        m_cr.addChangeListener(this);

        // The group keeps at most one line ending selected, so the radio branch of stateChanged
        // picks a single name.
        ButtonGroup bg = new ButtonGroup();
        bg.add(m_crlf);
        bg.add(m_lf);
        bg.add(m_cr);
        Box t2 = Box.createHorizontalBox();
        t2.add(m_eol);
        t2.add(Box.createHorizontalGlue());
        Box t3 = Box.createHorizontalBox();
        // The strut indents the line-ending choices under the override box they depend on.
        t3.add(Box.createHorizontalStrut(24));
        t3.add(m_crlf);
        t3.add(Box.createHorizontalStrut(6));
        t3.add(m_lf);
        t3.add(Box.createHorizontalStrut(6));
        t3.add(m_cr);
        t3.add(Box.createHorizontalGlue());
        Box vert = Box.createVerticalBox();
        vert.add(t1);
        vert.add(t2);
        vert.add(t3);
        panel.add(vert, BorderLayout.CENTER);
        return (panel);
    }

    /*
     *  createPathPanel
     *  Builds the path panel.
     */
    public JPanel createPathPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(),
                        Res.getString(Res.FILE_PATH_CONVENTION_TITLE_BORDER)),
                BorderFactory.createEmptyBorder(6, 6, 6, 6)));
        JLabel lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.FOLDER_FILES_CURRENT_SETTINGS_LABEL_ACTION));
        // Display-only field that stateChanged fills with the case-sensitive or case-insensitive
        // description.
        m_pathField = UIUtil.createTextField();
        m_pathField.setEditable(false);
        m_pathField.setBackground(this.getBackground());
        Box t1 = Box.createHorizontalBox();
        t1.add(lbl);
        t1.add(Box.createHorizontalStrut(6));
        t1.add(m_pathField);

        // Override box that gates m_case; the case box's own state picks the text in m_pathField.
        m_path = ButtonFactory.createCheckBox(Res.getActionInfo(Res.FOLDER_FILES_PATH_OVERRIDE_CHECKBOX_ACTION), null);
        m_path.setFocusPainted(false);
        m_path.addChangeListener(this);

        m_case = ButtonFactory.createCheckBox(Res.getActionInfo(Res.FOLDER_FILES_CASE_SENSITIVE_CHECKBOX_ACTION), null);
        m_case.setFocusPainted(false);
        m_case.addChangeListener(this);
        Box t2 = Box.createHorizontalBox();
        t2.add(m_path);
        t2.add(Box.createHorizontalGlue());
        Box t3 = Box.createHorizontalBox();
        t3.add(Box.createHorizontalStrut(24));
        t3.add(m_case);
        t3.add(Box.createHorizontalGlue());
        Box vert = Box.createVerticalBox();
        vert.add(t1);
        vert.add(t2);
        vert.add(t3);
        panel.add(vert, BorderLayout.CENTER);
        return (panel);
    }

    /*
     *  stateChanged
     *  Event methods for items changed, etc.
     */
    public void stateChanged(ChangeEvent e) {
        // Get source
        Object source = e.getSource();

        // Check source
        if (source.equals(m_eol)) {
            // Determine state of EOL checkbox
            if (!m_eol.isSelected()) m_crlf.setSelected(true);

            // Enable radio buttons
            m_crlf.setEnabled(m_eol.isSelected());
            // When the override is unchecked, CRLF is selected first, which fires the radio branch
            // and shows the CRLF name before the buttons are disabled.
            m_lf.setEnabled(m_eol.isSelected());
            // Button change events also come from rollover and press, so each branch recomputes
            // from current state and repeated calls are harmless.
            m_cr.setEnabled(m_eol.isSelected());
        }
        else if (source.equals(m_path)) {
            // Clearing the case box fires stateChanged again, which switches m_pathField to the
            // case-insensitive text.
            if (!m_path.isSelected()) m_case.setSelected(false);
            // The case box is usable only while the path override is checked.
            m_case.setEnabled(m_path.isSelected());
        }
        else if (source.equals(m_case)) {
            // Select message
            if (m_case.isSelected())
                m_pathField.setText(Res.getString(Res.CASE_SENSITIVE_PATH_CONVENTION_TEXT));
            else
                m_pathField.setText(Res.getString(Res.CASE_INSENSITIVE_PATH_CONVENTION_TEXT));
        }
        else if (source instanceof JRadioButton) {
            // Select text
            if (m_crlf.isSelected())
                m_eolField.setText(SDKDisplayNames.getCRLFName());
            else if (m_lf.isSelected())
                m_eolField.setText(SDKDisplayNames.getLFName());
            else if (m_cr.isSelected())
                m_eolField.setText(SDKDisplayNames.getCRName());
        }
    }
}
