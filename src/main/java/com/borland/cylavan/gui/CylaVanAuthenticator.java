/*
 * Shows a log-on dialog that asks for a user name and password for one server and returns them as
 * a PasswordAuthentication, together with a save-as-default flag, or null when cancelled. The name
 * goes into an editable combo box of cached names when the context supplies any, and into a plain
 * text field otherwise. Both name editors share one length-limited document, so text set in one
 * appears in the other. Typing or choosing a cached name fills in its cached password from
 * ServerConnectionsModel, and it locks the password field while that user is connected.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.PasswordAuthentication;
import com.borland.cylavan.gui.model.PasswordAuthenticator;
import com.borland.cylavan.gui.model.PasswordAuthenticatorContext;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.Password127Field;
import com.caltalix.cylavan.gui.utility.UIUtil;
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
import java.util.Locale;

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

/** The Authenticator implementation for the application */
public class CylaVanAuthenticator
        implements PasswordAuthenticator {

    /**
     * EMPTY is the password field's starting text, the value used to clear the combo selection,
     * and the value that decides where focus starts.
     */
    private static final String EMPTY = ""; //$NON-NLS-1$
    private static final String USER_NAME = "user.name"; //$NON-NLS-1$
    private static final String END_LINE_N = "\n"; //$NON-NLS-1$

    /** The parent component for the authenticator */
    private Component m_comp = null;

    /** Constructor, the parent is used as dialog owner when it is a Component */
    public CylaVanAuthenticator(Object parent) {

        // A null or non-Component parent leaves m_comp null, and m_comp is then passed on as the
        // dialog owner.
        if (parent != null && parent instanceof Component) {
            m_comp = (Component) parent;
        }
    }

    /** This method will prompt the user for a password, and username if applicable */
    public PasswordAuthentication getPasswordAuthentication(PasswordAuthenticatorContext context) {

        // The model supplies cached passwords and per-user connection state for this server; the
        // listeners below query it each time the name changes.
        final ServerConnectionsModel model = ServerConnectionsModel.getDefault();
        final ServerInfo info = context.getServerInfo();
        // The title is formatted from the server's description and host.
        final OkCancelDialog dlg = OkCancelDialog.create(m_comp, Res.formatKey(Res.LOG_ON_DIALOG_TITLE, new Object[]{info.getDescription(), info.getHost()}), true);
        final OkCancelDialog fdlg = dlg;
        dlg.setOkDefault(true);
        // Input-method composition is turned off when isJapaneseLocale reports a Japanese locale,
        // and left on otherwise.
        dlg.getInputContext().setCompositionEnabled(!isJapaneseLocale());

        JLabel nameLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.LOGON_AS_USER_NAME_LABEL_ACTION));
        // The account name from the user.name system property is the starting name, and it is
        // replaced below when the context carries a user name.
        String name = System.getProperty(USER_NAME); //$NON-NLS-1$
        final Password127Field password = new Password127Field(EMPTY);

        final JTextField txtName = new JTextField();
        final JTextField ftxtName = txtName;
        // Selecting all text when focus arrives lets a typed name replace the old one; the
        // selection is collapsed when focus leaves.
        txtName.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {

                ftxtName.setSelectionStart(0);
                ftxtName.setSelectionEnd(ftxtName.getText().length());


            }

            public void focusLost(FocusEvent e) {
            	
            	ftxtName.setSelectionEnd(0);
            }
        });


        // Whether this array is null decides the layout: a non-null array, even an empty one,
        // shows the combo box, and null shows the plain field.
        String[] cachedUsers = context.getAllNames();
        JComboBox logOnName;
        if (cachedUsers != null) {
            logOnName = new JComboBox(cachedUsers);
        } else {
            logOnName = new JComboBox();
        }

        if (context.getUserName() != null) {
            name = context.getUserName();
        }

        // The combo is editable so that a name missing from the list can still be typed.
        logOnName.setEditable(true);
        final JComboBox flogOnName = logOnName;

        final Password127Field fpassword = password;
        // Every insert is cut to the space left under 254 characters and at the first newline.
        // Example: with 250 characters present, pasting "abcdef" inserts "abcd"; pasting
        // "bob\nsmith" into an empty field inserts "bob"; at 254 characters nothing is inserted.
        PlainDocument doc = new PlainDocument() {
            private static final int MAX_LENGTH = 254;

            public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
                if (str == null)
                    return;

                int charsAvailable = MAX_LENGTH - getLength();
                if (charsAvailable > 0) {
                    if (charsAvailable >= str.length()) {
                        if (str.indexOf(END_LINE_N) != -1) {
                            str = str.substring(0, str.indexOf(END_LINE_N));
                        }
                        super.insertString(offs, str, attributes);
                    } else {
                        // The string is cut to the free space first, so only a newline inside the
                        // kept part shortens it further.
                        str = str.substring(0, charsAvailable);
                        if (str.indexOf(END_LINE_N) != -1) {
                            str = str.substring(0, str.indexOf(END_LINE_N));
                        }
                        super.insertString(offs, str, attributes);
                    }
                }
            }
        };

        // The same document goes on both name editors, so the later setText calls and the final
        // read agree whichever editor is visible.
        txtName.setDocument(doc);
        // If the editor component is not a JTextField, no length limit, password prefill or
        // selection handling is attached to it.
        if (logOnName.getEditor().getEditorComponent() instanceof JTextField) {
            JTextField field = (JTextField) logOnName.getEditor().getEditorComponent();
            field.setDocument(doc);

            logOnName.getEditor().getEditorComponent().addKeyListener(
                    new KeyAdapter() {

                        public void keyReleased(KeyEvent e) {
                            boolean cached = false;

                            // getText trims the text, and the match ignores case, so " ADMIN "
                            // matches a cached "admin".
                            String user = getText(flogOnName);
                            if (cachedUsers != null) {
                                for (int i = 0; i < cachedUsers.length; i++) {
                                    if (user.equalsIgnoreCase(cachedUsers[i])) {
                                        cached = true;
                                        break;
                                    }
                                }
                            }

                            if (cached) {
                                // The name is passed to the model as typed, not as cached; a null
                                // result leaves the current password text unchanged.
                                String pwd = model.getCachedPassword(info, user);
                                if (pwd != null) {
                                    fpassword.setText(pwd);
                                }
                            }
                            // Example: a cached user who is connected gets a read-only password
                            // field with the dialog's background; a new name, or a cached user who
                            // is not connected, gets an editable white field.
                            boolean connected = model.isServerConnected(info, user);
                            // if the username is new or the username/password are NOT currently connected
                            // allow changes to the password field
                            fpassword.setEditable(!cached || !connected);

                            // if the username is cached and currently connected, the field is read only
                            fpassword.setBackground( (cached && connected) ? fdlg.getBackground() : Color.white );
                        }
                    });

            // The combo's editor gets the same select-all-on-focus behaviour as the plain name
            // field.
            logOnName.getEditor().getEditorComponent().addFocusListener(new FocusListener() {

                public void focusGained(FocusEvent e) {
                    JTextField fld = (JTextField) flogOnName.getEditor().getEditorComponent();
                    fld.setSelectionStart(0);
                    fld.setSelectionEnd(fld.getText().length());
                }

                public void focusLost(FocusEvent e) {
                	JTextField fld = (JTextField) flogOnName.getEditor().getEditorComponent();
                    fld.setSelectionEnd(0);
                }
            });
        }

        // Choosing a name from the list runs the same cache lookup and locking as typing, so both
        // paths leave the password field in the same state.
        logOnName.addActionListener(
                new ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        boolean cached = false;
                        String user = getText(flogOnName);
                        if (cachedUsers != null) {
                            for (int i = 0; i < cachedUsers.length; i++) {
                                if (user != null && user.equalsIgnoreCase(cachedUsers[i])) {
                                    cached = true;
                                    break;
                                }
                            }
                        }

                        if (cached) {
                            String pwd = model.getCachedPassword(info, user);
                            if (pwd != null) {
                                fpassword.setText(pwd);
                            }
                        }
                        boolean connected = model.isServerConnected(info, user);
                        // if the username is new or the username/password are NOT currently connected
                        // allow changes to the password field
                        fpassword.setEditable(!cached || !connected);
                        // if the username is cached and currently connected, the field is read only
                        fpassword.setBackground( (cached && connected) ? fdlg.getBackground() : Color.white );
                    }
                });

        // The combo's selection is cleared before the starting name is written into its editor
        // below.
        logOnName.setSelectedItem(EMPTY);
        JLabel passLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.LOGON_AS_PASSWORD_LABEL_ACTION));
        // Equal label sizes keep the name and password fields aligned.
        UIUtil.makeSameSize(new JComponent[]{passLabel, nameLabel});
        passLabel.setLabelFor(password);

        JCheckBox defaultChk = ButtonFactory.createCheckBox(Res.getActionInfo(Res.LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION), null);
        // The box is ticked by default only when there are no cached names, and its state is
        // returned even when it is not added to the dialog.
        defaultChk.setSelected(cachedUsers == null);

        Box horiz = Box.createHorizontalBox();
        horiz.add(nameLabel);
        horiz.add(Box.createHorizontalStrut(5));
        if (cachedUsers != null) {
            nameLabel.setLabelFor(logOnName);
            horiz.add(logOnName);
        } else {
            nameLabel.setLabelFor(txtName);
            horiz.add(txtName);
        }

        Box vbox = Box.createVerticalBox();
        vbox.add(horiz);
        vbox.add(Box.createVerticalStrut(6));

        horiz = Box.createHorizontalBox();
        horiz.add(passLabel);
        horiz.add(Box.createHorizontalStrut(5));
        horiz.add(password);
        vbox.add(horiz);
        vbox.add(Box.createVerticalStrut(6));

        if (model.isToolbarInstalled()) {
            Box hbox = Box.createHorizontalBox();
            hbox.add(defaultChk);
            hbox.add(Box.createHorizontalGlue());

            vbox.add(hbox);
            vbox.add(Box.createVerticalStrut(6));
        }
        // A preferred width of 200 with minimum equal to preferred keeps the boxes from shrinking
        // the name fields; the password field takes the name field's height.
        txtName.setPreferredSize(new Dimension(200, txtName.getPreferredSize().height));
        txtName.setMinimumSize(txtName.getPreferredSize());
        logOnName.setPreferredSize(new Dimension(200, logOnName.getPreferredSize().height));
        password.setPreferredSize(new Dimension(password.getPreferredSize().width, txtName.getPreferredSize().height));
        logOnName.setMinimumSize(logOnName.getPreferredSize());
        password.setMinimumSize(password.getPreferredSize());
        JPanel totalPanel = new JPanel();
        totalPanel.setLayout(new BorderLayout());
        totalPanel.add(vbox, BorderLayout.NORTH);
        // Tab order runs from the visible name editor to the password field, and then to the
        // checkbox when it is shown.
        if (cachedUsers != null) {
            if (logOnName.getEditor().getEditorComponent() instanceof JTextField) {
                ((JTextField) logOnName.getEditor().getEditorComponent()).setNextFocusableComponent(password);
            } else {
                logOnName.setNextFocusableComponent(password);
            }
        } else {
            txtName.setNextFocusableComponent(password);
        }
        if (model.isToolbarInstalled()) {
            password.setNextFocusableComponent(defaultChk);
        }

        // Writing the name straight into the editor does not trigger the combo's action listener,
        // so no cached password is filled in until the user types or picks a name.
        setText(logOnName, name);
        txtName.setText(name);

        dlg.addCenterPanel(totalPanel);

        // When a name is already filled in, focus starts on the password field; otherwise the
        // dialog's own focus choice applies.
        if (cachedUsers != null) {
            if (!(getText(logOnName)).equals(EMPTY)) {
                dlg.setFocusComponent(password);
            }
        } else {
            if (!txtName.getText().equals(EMPTY)) {
                dlg.setFocusComponent(password);
            }
        }

        dlg.show();

        // On OK the name is read from whichever editor was shown: the combo's value is trimmed by
        // getText, the plain field's is not.
        if (dlg.isOK()) {
            String username;
            if (cachedUsers != null) {
                username = getText(logOnName);
            } else {
                username = txtName.getText();
            }
            return new PasswordAuthentication(username, password.getText(), defaultChk.isSelected());
        }
        return null;
    }

    /**
     * This does nothing when the combo's editor is not a JTextField.
     */
    private void setText(JComboBox box, String text) {
        if (box.getEditor().getEditorComponent() instanceof JTextField) {
            JTextField field = (JTextField) box.getEditor().getEditorComponent();
            field.setText(text);
        }
    }

    /**
     * Returns the editor's trimmed text, or EMPTY when the editor is not a JTextField, so callers
     * never receive null.
     */
    private String getText(JComboBox box) {
        if (box.getEditor().getEditorComponent() instanceof JTextField) {
            JTextField field = (JTextField) box.getEditor().getEditorComponent();
            return field.getText().trim();
        }
        return EMPTY;
    }

    /**
     * Returns true when the default locale equals Locale.JAPAN or Locale.JAPANESE, when either
     * format system property is "ja", or when the display or format locale prints as "ja_JA"; any
     * single match is enough.
     */
    private boolean isJapaneseLocale() {
        return (Locale.JAPAN.equals(Locale.getDefault()) ||
                Locale.JAPANESE.equals(Locale.getDefault()) ||
                "ja".equalsIgnoreCase(System.getProperty("user.language.format")) || //$NON-NLS-1$ //$NON-NLS-2$
                "ja".equalsIgnoreCase(System.getProperty("user.country.format")) || //$NON-NLS-1$ //$NON-NLS-2$
                "ja_JA".equalsIgnoreCase(Locale.getDefault(Locale.Category.DISPLAY).toString()) || //$NON-NLS-1$
                "ja_JA".equalsIgnoreCase(Locale.getDefault(Locale.Category.FORMAT).toString())); //$NON-NLS-1$
    }
}
