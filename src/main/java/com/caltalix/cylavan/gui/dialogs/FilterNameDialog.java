package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.LengthLimitField;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
 *  FilterNameDialog
 *  Prompts user for a filter name.
 */
public class FilterNameDialog extends OkCancelDialog {
    /**
     * Compared against the trimmed name, so a name made only of spaces counts as blank.
     */
    private static final String EMPTY = "";

    /// Data Members.
    private JTextField m_name; // The name field
    private JCheckBox m_public; // public/private checkbox
    /**
     * Holds the name passed to setName. The privatize check in setVisible compares the current
     * name against it.
     */
    private String m_setName = null; // Used to set/get names
    /**
     * Cleared by setPublic(true) and never set back. A filter that started public therefore can't
     * become private under its original name.
     */
    private boolean m_canPrivatize = true; // Allow make private toggle

    private JCheckBox projectScopeCheckBox;
    private boolean projectScope = false;
    private boolean supports143Features = false;

    /*
     *  Constructs a new dialog.
     */
    public FilterNameDialog(Dialog owner, String title) {
        super(owner, title);
        addCenterPanel(createNamePanel());

        // Add a window listener to force the focus to the text field
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                // Runs once the window first opens. A focus request made while the dialog is still
                // hidden would not land on the field.
                FilterNameDialog.this.m_name.requestFocus();
            }
        });

    }

    /*
     *  Constructs a new dialog.
     */
    public FilterNameDialog(Frame owner, String title) {
        super(owner, title);
        addCenterPanel(createNamePanel());

        // Add a window listener to force the focus to the text field
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                // Same focus rule as the Dialog-owner constructor.
                FilterNameDialog.this.m_name.requestFocus();
            }
        });
    }

    public FilterNameDialog(Dialog owner, String title, boolean supports143Features) {
        this(owner, title);
        this.supports143Features = supports143Features;
        projectScopeCheckBox.setVisible(supports143Features);
    }

    /*
     *  Creates an instance of the filter name dialog, 
     *  automatically attaching it to the window within which the specified 
     *  component appears.
     */
    public static FilterNameDialog create(Component component, String title) {
        Window win = UIUtil.findWindow(component);
        // No enclosing window, or one that is neither a Frame nor a Dialog, gives a dialog with a
        // null Frame owner.
        if (win == null) return new FilterNameDialog((Frame) null, title);
        else if (win instanceof Frame) return new FilterNameDialog((Frame) win, title);
        else if (win instanceof Dialog) return new FilterNameDialog((Dialog) win, title);
        else return new FilterNameDialog((Frame) null, title);
    }

    /*
     *  createNamePanel
     *  Creates the Filter Name Panel
     */
    public JPanel createNamePanel() {
        // Create panel
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        // Create name field
        m_name = new LengthLimitField(254);
        m_name.setFont(panel.getFont());
        // Fixes the preferred width at 200 pixels and keeps the height the field computes for its
        // font.
        m_name.setPreferredSize(new Dimension(200, m_name.getPreferredSize().height));
        JLabel nlbl = ButtonFactory.createLabel(Res.getActionInfo(Res.FILTER_NAME_LABEL_ACTION));
        nlbl.setLabelFor(m_name);

        // Create public checkbox
        m_public = ButtonFactory.createCheckBox(Res.getActionInfo(Res.FILTER_DIALOG_PUBLIC_CHECKBOX_ACTION), null);

        // Create project scope checkbox
        projectScopeCheckBox = ButtonFactory.createCheckBox(Res.getActionInfo(Res.FILTER_DIALOG_PROJECT_SCOPE_CHECKBOX_ACTION), null);
        projectScopeCheckBox.setEnabled(true);

        Box temp = Box.createVerticalBox();
        temp.add(UI.left(nlbl));
        temp.add(Box.createVerticalStrut(6));
        temp.add(m_name);
        temp.add(Box.createVerticalStrut(6));
        temp.add(UI.left(m_public));
        temp.add(Box.createVerticalGlue());

        projectScopeCheckBox.setVisible(supports143Features);
        temp.add(UI.left(projectScopeCheckBox));
        temp.add(Box.createVerticalGlue());

        panel.add(temp, BorderLayout.NORTH);

        return (panel);
    }

    /*
     *  setName
     *  Sets the default name
     */
    public void setName(String name) {
        m_setName = name;
        m_name.setText(name);
    }

    /*
     *  setPublic
     *  Sets the public check box
     */
    public void setPublic(boolean pub) {
        // Only true turns privatizing off. False leaves the current permission unchanged.
        if (pub) m_canPrivatize = false;
        m_public.setSelected(pub);
    }

    /**
     * Sets the project scope check box.
     */
    public void setProjectScope(boolean projScope) {
        this.projectScope = projScope;
        this.projectScopeCheckBox.setSelected(projScope);
    }

    /*
     *  getName
     *  Returns the name
     */
    public String getName() {
        // Trimmed, so leading and trailing spaces never reach the caller and "   " reads as empty.
        return (m_name.getText().trim());
    }

    /*
     *  isPublic
     *  Returns the public state
     */
    public boolean isPublic() {
        return (m_public.isSelected());
    }

    /**
     * Returns the projectScope value.
     */
    public boolean isProjectScope() {
        // Reads the checkbox rather than the projectScope field, so it reflects what the user left
        // checked.
        return this.projectScopeCheckBox.isSelected();
    }

    /*
     *  setVisible
     *  Sets visibility to on or off.
     *  Also checks for blank name - preventing OK if blank or original
     */
    public void setVisible(boolean vis) {
        // Validation runs only when hiding after OK. Showing the dialog, or hiding after cancel,
        // passes straight to the superclass.
        boolean doit = true;

        // Check for blank name if OK was selected
        if (!vis) {
            if (isOK()) {
                // If the dialog is already hidden, this returns without calling the superclass or
                // showing any warning, so a repeated hide does nothing.
                if (!isVisible()) return;
                if (getName().equals(EMPTY)) {
                    JOptionPane.showMessageDialog(
                            UIUtil.findOptionParent(this),
                            Res.getString(Res.FILTER_NAME_BLANK_WARNING_MSG),
                            AppName.getAppName(),
                            JOptionPane.WARNING_MESSAGE
                    );
                    m_name.requestFocus();
                    // Keeps the dialog open so the user can enter a name.
                    doit = false;
                }

                // Check privatization
                if (!m_canPrivatize && !isPublic() && m_setName.equals(getName())) {
                    // A public filter is being made private while keeping its original name. Both
                    // warnings can show in one attempt, and either one keeps the dialog open.
                    JOptionPane.showMessageDialog(
                            UIUtil.findOptionParent(this),
                            Res.getString(Res.FILTER_PRIVATIZE_WARNING_MSG),
                            AppName.getAppName(),
                            JOptionPane.WARNING_MESSAGE
                    );
                    m_public.requestFocus();
                    doit = false;
                }
            }
        }

        // Call superclass
        if (doit) super.setVisible(vis);
    }
}
