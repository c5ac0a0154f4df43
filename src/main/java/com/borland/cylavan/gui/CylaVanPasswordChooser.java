/*
 * Asks the user to enter a new password twice in a dialog, and returns it when OK is confirmed or
 * null on cancel. Notes above the fields cover case sensitivity, the allowed length and strong
 * passwords. The minimum length comes from the account and uses separate wording when it is zero.
 * An input validator on the dialog compares the two entries and shows a warning through the error
 * handler when they differ.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.PasswordChooser;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.Password127Field;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.User;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class CylaVanPasswordChooser
        implements PasswordChooser {
    private static final String EMPTY = ""; //$NON-NLS-1$

    /** Maximum password length shown in the length note */
    private static final int MAX_LENGTH = 127;
    /**
     * Used as the dialog owner and as the error handler's parent; it stays null when the
     * constructor receives null or a non-Component.
     */
    private Component m_comp = null;

    public CylaVanPasswordChooser(Object parent) {
        if (parent != null && parent instanceof Component) {
            m_comp = (Component) parent;
        }
    }

    /** This routine will return the "Validated" password chosen by the user, this
     *  will be null if the user cancelled the operation */
    public String getPassword(User account) {
        // The handler is created up front so that the validator below can report a mismatch.
        final ErrorHandlerImpl handler = new ErrorHandlerImpl(m_comp);
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        String len = EMPTY;
        // A null account is treated as having no minimum, which selects the blank-password
        // wording.
        int minLength = (account != null) ? account.getMinimumPasswordLength() : 0;
        if (minLength == 0) {
            // Example: minLength 0 picks the blank-password message, while minLength 8 picks the
            // general message with 8 filled in; either one is then inserted into the length note
            // together with MAX_LENGTH.
            len = Res.formatKey(Res.BLANK_PASSWORD_MIN_LENGTH_STRING, new Object[]{new Integer(minLength)});
        } else {
            len = Res.formatKey(Res.PASSWORD_MIN_LENGTH_STRING, new Object[]{new Integer(minLength)});
        }
        JTextArea top = UIUtil.createWordWrap(Res.getString(Res.PASSWORDS_CASE_SENSITIVE_NOTE));
        // Each note copies the panel's font and background so that it reads as a label rather than
        // an editable text box.
        top.setFont(panel.getFont());
        top.setBackground(panel.getBackground());
        JTextArea mid = UIUtil.createWordWrap(Res.formatKey(Res.PASSWORD_LENGTH_NOTE, new Object[]{len, new Integer(MAX_LENGTH)}));
        mid.setFont(panel.getFont());
        mid.setBackground(panel.getBackground());
        JTextArea bottom = UIUtil.createWordWrap(Res.getString(Res.PASSWORD_STRONG_PASSWORD_NOTE));
        bottom.setFont(panel.getFont());
        bottom.setBackground(panel.getBackground());

        final Password127Field password = new Password127Field();
        final Password127Field confirm = new Password127Field();
        // Only the password field is given the 200-pixel width; the confirm field is paired with
        // it through makeSameSize below.
        password.setPreferredSize(new Dimension(200, password.getPreferredSize().height));
        Box passBox = Box.createHorizontalBox();
        JLabel passLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION));
        passBox.add(passLabel);
        passBox.add(Box.createHorizontalStrut(6));
        passBox.add(password);

        Box confBox = Box.createHorizontalBox();
        JLabel confLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION));
        confBox.add(confLabel);
        confBox.add(Box.createHorizontalStrut(6));
        confBox.add(confirm);

        Box vert = Box.createVerticalBox();
        vert.add(top);
        vert.add(mid);
        vert.add(bottom);
        vert.add(Box.createVerticalStrut(6));
        vert.add(passBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(confBox);
        vert.add(Box.createVerticalGlue());

        UIUtil.makeSameSize(new JComponent[]{passLabel, confLabel});
        UIUtil.makeSameSize(new JComponent[]{password, confirm});

        panel.add(vert, BorderLayout.NORTH);
        final Password127Field fpassword = password;
        final Password127Field fconfirm = confirm;
        final OkCancelDialog dlg = OkCancelDialog.create(m_comp, Res.getString(Res.CHANGE_SERVER_PASSWORD_TITLE), true);
        dlg.addCenterPanel(panel);
        // The dialog is packed again once its window opens, so its size reflects the notes and
        // fields as laid out.
        dlg.addWindowListener(new WindowAdapter() {

            public void windowOpened(WindowEvent e) {
                dlg.pack();
            }
        });
        dlg.setInputValidator(
                new InputValidator() {

                    public boolean isValidInput() {
                        // Both fields are compared exactly as entered. On a mismatch a warning is
                        // shown and false is returned.
                        if (!fpassword.getText().equals(fconfirm.getText())) {
                            handler.handleMessage(null, Res.getString(Res.PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG), null, 0, 0, 0);
                            return false;
                        }
                        return true;
                    }
                });
        dlg.show();
        // Only the first field is read here; the validator has already compared it with the
        // confirm field.
        if (dlg.isOK()) {
            // The returned text is not trimmed and matches the confirmed text exactly.
            // The minimum length is only shown in the note and is not checked here.
            return password.getText();
        }
        return null;  //return null to cancel the change
    }
}
