/*
 * Builds and shows a log-on dialog for one server and turns what the user enters into a
 * PasswordAuthentication. The server's description and host from the context fill the title. The
 * context's cached names decide whether the user name goes into a plain text field or into an
 * editable combo box listing those names. While a cached name is entered in the combo box,
 * listeners fetch its stored password from ServerConnectionsModel and lock the password field if
 * that user is already connected. When the dialog closes, OK returns the name, password and
 * save-as-default choice, and cancel returns null.
 */
package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
import com.cylavan.ServerInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * CylaVanAuthenticator pops up a dialog to ask for
 * a user name and password.
 */
public class CylaVanAuthenticator implements PasswordAuthenticator
{
    private static final String EMPTY      = "";
    /**
     * System property holding the operating-system login name, used as the default user name when
     * the context supplies none.
     */
    private static final String USER_NAME  = "user.name";
    /**
     * Pasted or inserted name text is cut at the first occurrence of this newline.
     */
    private static final String END_LINE_N = "\n";

    /**
     * Owner passed to OkCancelDialog.create each time a prompt is built.
     */
    private Component m_comp;

    /**
     * Creates a new CylaVanAuthenticator with <code>comp</code>
     * as the parent component for the username/password prompt.
     * @param comp The parent component from which to pop up dialogs.
     */
    public CylaVanAuthenticator(Component comp)
    {
        m_comp = comp;
    }

    // ********************************************************************************
    //  Interface PasswordAuthenticator

    /**
     * Shows a log-on dialog asking for a user name and password.
     * @return The entered credentials, or null if the dialog was cancelled.
     */
    @Override
    public PasswordAuthentication getPasswordAuthentication(PasswordAuthenticatorContext context)
    {
        // Shared by the name listeners, for cached passwords and connection state, and by the
        // layout, to decide whether the check box is shown.
        ServerConnectionsModel model = ServerConnectionsModel.getDefault();
        ServerInfo info = context.getServerInfo();

        OkCancelDialog dlg    = OkCancelDialog.create(m_comp,
                                                      Res.formatKey(Res.LOG_ON_DIALOG_TITLE, new Object[] { info.getDescription(), info.getHost() }),
                                                      true);
        final OkCancelDialog fdlg = dlg; // Let it be referenced by the inner class later
        dlg.setOkDefault(true);


        JLabel nameLabel      = UIComponentFactory.createLabel(Res.getActionInfo(Res.LOGON_AS_USER_NAME_LABEL_ACTION));
        // Starts as the login name and is replaced below when the context carries a user name.
        String name      = System.getProperty(USER_NAME);

        Password127Field password   = new Password127Field(EMPTY);
        // Default focus target, replaced near the end when there are cached names.
        dlg.setFocusComponent(password);
        final JTextField txtName;
        JTextField txtForFocus = new JTextField();
        // txtName and txtForFocus are the same field; the final alias lets the anonymous listener
        // below reach it.
        txtName=txtForFocus;

        // Selecting the whole name on focus lets typing replace it, and focus loss collapses the
        // selection.
        txtForFocus.addFocusListener(new FocusListener(){
            public void focusGained(FocusEvent e) {
                txtName.setSelectionStart(0);
                txtName.setSelectionEnd(txtName.getText().length());
            }

            public void focusLost(FocusEvent e) {
                txtName.setSelectionEnd(0);
            }
        });
        // A non-null array switches the layout from the plain text field to the combo box, and the
        // listeners match typed names against it.
        final String[] cachedUsers = context.getAllNames();
        final JComboBox logOnName;
        if(cachedUsers!=null)
            logOnName = new JComboBox(cachedUsers);
        else
            logOnName = new JComboBox();
        if (context.getUserName()!=null)
            name=context.getUserName();
        logOnName.setEditable(true);
        final JComboBox flogOnName=logOnName;
        final Password127Field fpassword=password;
        // The length cap, listeners and select-on-focus are only installed when the editor is a
        // JTextField; otherwise setText does nothing and getText returns EMPTY.
        if (logOnName.getEditor().getEditorComponent() instanceof JTextField) {
            JTextField field = (JTextField) logOnName.getEditor().getEditorComponent();
            // Caps the combo editor at 64 characters and drops everything from the first newline
            // in inserted text.
            field.setDocument(new PlainDocument() {
                private static final int MAX_LENGTH = 64;

                public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
                    if (str == null) {
                        return;
                    }
                    // Example: with 60 characters present and "abcdefgh" pasted, charsAvailable is
                    // 4, so only "abcd" is inserted; at 64 characters nothing is inserted.
                    int charsAvailable = MAX_LENGTH - getLength();
                    if (charsAvailable > 0) {
                        if (charsAvailable >= str.length()) {
                            if (str.indexOf(END_LINE_N) != -1) {
                                str = str.substring(0, str.indexOf(END_LINE_N));
                            }
                            super.insertString(offs, str, attrs);
                        } else {
                            // The text is trimmed to the remaining room first and then cut at a
                            // newline, so a newline beyond the room has no effect.
                            str = str.substring(0, charsAvailable);
                            if (str.indexOf(END_LINE_N) != -1) {
                                str = str.substring(0, str.indexOf(END_LINE_N));
                            }
                            super.insertString(offs, str, attrs);
                        }
                    }
                }
            });
            // Re-evaluates after every key so the password field follows the name as it is typed.
            logOnName.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    boolean cached = false;
                    String user=getText(flogOnName);
                    if(cachedUsers!=null) {
                        for (int i=0; i<cachedUsers.length; i++) {
                            // The match ignores case, but the password lookup and connection check
                            // use the name exactly as typed, after trimming.
                            if (user.equalsIgnoreCase(cachedUsers[i])) {
                                cached=true;
                                break;
                            }
                        }
                    }
                    if (cached) {
                        String pwd=model.getCachedPassword(info,user);
                        // When no password is cached, the field keeps whatever it already holds.
                        if (pwd!=null)
                            fpassword.setText(pwd);
                    }
                    boolean connected=model.isServerConnected(info,user);
                    // Example: a cached name that is connected gives a read-only field with the
                    // dialog's background; cached but not connected, or not cached at all, gives
                    // an editable white field.
                    fpassword.setEditable(!cached || !connected);
                    fpassword.setBackground(cached && connected ? fdlg.getBackground() : Color.white);
                }
            });
            logOnName.getEditor().getEditorComponent().addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    JTextField fld=(JTextField)flogOnName.getEditor().getEditorComponent();
                    fld.setSelectionStart(0);
                    fld.setSelectionEnd(fld.getText().length());
                }
                public void focusLost(FocusEvent e) {
                    JTextField fld=(JTextField)flogOnName.getEditor().getEditorComponent();
                    fld.setSelectionEnd(0);
                }
            });
        }

        // Applies the same cached-name check when an entry is picked from the list or editing is
        // confirmed, not just on key release.
        logOnName.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                boolean cached = false;
                String user=getText(flogOnName);
                if(cachedUsers!=null) {
                    for (int i=0; i<cachedUsers.length; i++) {
                        if (user!=null) {
                            if (user.equalsIgnoreCase(cachedUsers[i])) {
                                cached=true;
                                break;
                            }
                        }
                    }
                }
                if (cached) {
                    String pwd=model.getCachedPassword(info,user);
                    if (pwd!=null)
                        fpassword.setText(pwd);
                }
                boolean connected=model.isServerConnected(info,user);
                fpassword.setEditable(!cached || !connected);
                fpassword.setBackground(cached && connected ? fdlg.getBackground() : Color.white);
            }
        });
        // Clears the selection so no list entry starts selected; the name is written into the
        // editor further down.
        logOnName.setSelectedItem(EMPTY);
        JLabel passLabel      = UIComponentFactory.createLabel(Res.getActionInfo(Res.LOGON_AS_PASSWORD_LABEL_ACTION));
        // Equal label sizes make the two input fields line up.
        UI.makeSameSize(new JComponent[] { passLabel, nameLabel });
        final JCheckBox defaultChk=UIComponentFactory.createCheckBox(Res.getActionInfo(Res.LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION),
                                                               null);

        // Preselected only when there are no cached names; its state is returned even when the box
        // is not shown.
        defaultChk.setSelected(cachedUsers==null);
        Box horiz=Box.createHorizontalBox();
        horiz.add(nameLabel);
        horiz.add(Box.createHorizontalStrut(5));
        // Only one of the two name fields is placed in the dialog.
        if(cachedUsers!=null)
            horiz.add(logOnName);
        else
            horiz.add(txtName);
        Box vbox = Box.createVerticalBox();
        vbox.add(horiz);
        vbox.add(Box.createVerticalStrut(6));
        horiz=Box.createHorizontalBox();
        horiz.add(passLabel);
        horiz.add(Box.createHorizontalStrut(5));
        horiz.add(password);
        vbox.add(horiz);
        vbox.add(Box.createVerticalStrut(6));
        // The save-as-default check box is only shown when the model reports the toolbar as
        // installed.
        if (model.isToolbarInstalled()) {
           Box hbox=Box.createHorizontalBox();
           hbox.add(defaultChk);
           hbox.add(Box.createHorizontalGlue());
           vbox.add(hbox);
           vbox.add(Box.createVerticalStrut(6));
        }
        // Fixes the name fields at 200 pixels wide and uses each preferred size as its minimum so
        // the boxes cannot shrink them; the password field takes the text field's height.
        txtName.setPreferredSize(new Dimension(200, txtName.getPreferredSize().height));
        txtName.setMinimumSize(txtName.getPreferredSize());
        logOnName.setPreferredSize(new Dimension(200, logOnName.getPreferredSize().height));
        password.setPreferredSize(new Dimension(password.getPreferredSize().width, txtName.getPreferredSize().height));
        logOnName.setMinimumSize(logOnName.getPreferredSize());
        password.setMinimumSize(password.getPreferredSize());
        JPanel totalPanel = new JPanel();
        totalPanel.setLayout(new BorderLayout());
        totalPanel.add(vbox,BorderLayout.NORTH);
        if(cachedUsers != null) {
            // Tab order goes from whichever name field is shown to the password field.
            if (logOnName.getEditor().getEditorComponent() instanceof JTextField) {
                ((JTextField)logOnName.getEditor().getEditorComponent()).setNextFocusableComponent(password);
            } else logOnName.setNextFocusableComponent(password);
        }
        else
            txtName.setNextFocusableComponent(password);
        if(model.isToolbarInstalled())
            password.setNextFocusableComponent(defaultChk);

        // Both fields get the name; the combo editor's document keeps at most 64 characters of it,
        // while the plain field has no cap.
        setText(logOnName,name);
        txtName.setText(name);
        dlg.addCenterPanel(totalPanel);
        // With cached names, focus starts in the combo box; with a prefilled name, in the password
        // field; otherwise it stays on the password field set earlier.
        if(cachedUsers!=null)
            dlg.setFocusComponent(logOnName);
        else if(!txtName.getText().equals(""))
            dlg.setFocusComponent(password);
        dlg.setVisible(true);

        if (dlg.isOK()) {
            String username;
            // The combo box text is trimmed by getText, while the plain field's text is taken as
            // is.
            if(cachedUsers!= null)
               username=getText(logOnName);
            else
               username = txtName.getText();
            String passwordStr = new String(password.getPassword());
            return new PasswordAuthentication(username, passwordStr, defaultChk.isSelected());
        } else {
            return null;
        }
    }

    /**
     * Writes through the editor's document, so the 64-character limit and newline cut apply.
     */
    private void setText(JComboBox box, String text) {
        if (box.getEditor().getEditorComponent() instanceof JTextField) {
            JTextField field=(JTextField) box.getEditor().getEditorComponent();
            field.setText(text);
        }
    }

    /**
     * Never returns null: the trimmed editor text, or EMPTY when the editor is not a text field.
     */
    private String getText(JComboBox box) {
        if (box.getEditor().getEditorComponent() instanceof JTextField) {
            JTextField field=(JTextField)box.getEditor().getEditorComponent();
            return field.getText().trim();
        }
        return EMPTY;
    }

}
