/*
 * Builds a four-tab editor (passwords, logon failures, access rights, security events) over a
 * server's SystemPolicy, which it edits in place while keeping a copy taken at construction.
 * Checkbox listeners write their settings into the policy as soon as they are clicked, but the
 * numeric fields are only checked and copied into the policy by validFieldValues. That method
 * checks the fields in tab order and, at the first bad value, switches to its tab, focuses the
 * field and shows an error. close runs this check first, then, if saving is asked for and the
 * policy no longer equals the copy, asks the user and on Yes sends the policy to the server's
 * administration interface.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.Server;
import com.cylavan.SystemPolicy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * A tabbed pane of UI showing system policy information
 * for a server.
 */
public class SystemPolicyComponent extends AdminToolPanel
{
    /**
     * String constant
     */
    private static final String LOGIN_FAILURES_LIMIT_STRING = "Login failures limit";
    /**
     * String constant
     */
    private static final String PASSWORD_EXPIRATION_STRING = "Password expiration";
    /**
     * String constant
     */
    private static final String PURGE_SECURITY_EVENTS_STRING = "Purge security events";
    /**
     * String constant
     */
    private static final String LOCKOUT_DURATION_STRING = "Lockout duration";
    /**
     * String constant
     */
    private static final String FOUR = "4";
    /**
     * String constant
     */
    private static final String SPRING_CONSTRAINT = "spring";
    /**
     * String constant
     */
    private static final String EMPTY_STRING = "";
    /**
     * Minimum password length without strong passwords
     */
    private static final int PASSWORD_LENGTH_ZERO = 0;
    /**
     * Password length for strong password
     */
    private static final int PASSWORD_LENGTH_THREE = 3;
    /**
     * Password length for strong password
     */
    private static final int PASSWORD_LENGTH_THIRTYTWO = 32;

    /**
     * The policy object passed in, edited directly by the listeners and by validFieldValues;
     * getSystemPolicy returns this same instance, and close sends it to the server.
     */
    private SystemPolicy m_policy = null;
    /**
     * Snapshot from construction that close compares against with isEqualTo to decide whether to
     * offer saving.
     */
    private SystemPolicy m_originalPolicy = null;
    private Server     m_server;

    private JTabbedPane m_tabs = null;
    /**
     * Numeric toggles are read only in validFieldValues, through getErrorMessage and
     * getNumericValue, so the policy does not see their values until that method runs.
     */
    private NumberToggle m_passwordExpires = null;
    private NumberToggle m_passwordLength = null;
    private NumberToggle m_loginFailures = null;
    private NumberToggle m_loginLockout = null;
    private NumberToggle m_securityPurge = null;
    private javax.swing.JCheckBox m_strongPassword = null;
    /**
     * Uses IntegerDocument, so it holds only digits; the 0 to 32 or 3 to 32 bounds are enforced
     * later in validFieldValues.
     */
    private javax.swing.JTextField m_lengthField = null;
    /**
     * Creates a new instance of SystemPolicyComponent
     * @param s Server
     * @param policy SystemPolicy
     */
    public SystemPolicyComponent(Server s, SystemPolicy policy)
    {
        m_server = s;
        m_policy = policy;
        // The copy must be taken before init so it reflects the policy before any listener changes
        // it.
        m_originalPolicy = policy.copy();
        init();
    }

    public SystemPolicy getSystemPolicy()
    {
        return m_policy;
    }

    private void init()
    {
        setLayout(new BorderLayout());

        // The order in which tabs are added fixes their indices (Passwords 0, Logon failures 1,
        // Access rights 2, Security events 3), which validFieldValues uses when selecting the tab
        // of a bad field.
        m_tabs = new JTabbedPane();
        addPasswordsTab(m_tabs);
        addLogonFailuesTab(m_tabs);
        addAccessRightsTab(m_tabs);
        addSecurityEventsTab(m_tabs);
        
                             
        add(m_tabs, BorderLayout.CENTER);
    } // init

    private void addPasswordsTab(JTabbedPane tabs)
    {
        // Starts from the policy's current expiration period; the edited value is written back
        // only in validFieldValues.
        m_passwordExpires = UIComponentFactory.createNumberToggle(
                        PASSWORD_EXPIRATION_STRING,
                        m_policy.getPasswordExpirationPeriod(), Integer.MAX_VALUE, 1,
                        Res.getActionInfo(Res.PASSWORDS_NEVER_EXPIRE_NUMBERTOGGLE),
                        Res.getActionInfo(Res.PASSWORDS_EXPIRE_AFTER_NUMBERTOGGLE),
                        Res.getString(Res.PWD_EXPIRE_UNITS),
                        new IntegerRange(true, 1, false, 0));

        JPanel pp = new JPanel();
        pp.setLayout(new BorderLayout());
        pp.setBorder(new TitledBorder(Res.getString(Res.PWD_EXPIRE_GROUP)));
        pp.add(m_passwordExpires, BorderLayout.CENTER);

        JPanel all = new JPanel();
        all.setLayout(new BorderLayout());

        JPanel pl = new JPanel();
        pl.setLayout(new BorderLayout());
        pl.setBorder(new TitledBorder(Res.getString(Res.PASSWORD_CONFIGURATION_TITLED_BORDER)));

        m_lengthField = new JTextField();
        // IntegerDocument must be set before setText so the initial length passes through the same
        // digit filter as user input.
        m_lengthField.setDocument(new IntegerDocument());
        m_lengthField.setText(Integer.toString(m_policy.getMinimumPasswordLength()));
        JLabel ll = UIComponentFactory.createLabel(Res.getActionInfo(Res.MINIMUM_PASSWORD_LENGTH_LABEL));
        ll.setLabelFor(m_lengthField);
        JLabel ch = new JLabel(Res.getString(Res.PWD_LENGTH_UNITS));
        Box b = Box.createHorizontalBox();
        b.add(ll);
        b.add(Box.createHorizontalStrut(6));
        b.add(m_lengthField);
        b.add(Box.createHorizontalStrut(6));
        b.add(ch);

        // Auxiliary components for vert box
        Box vert = Box.createVerticalBox();
        // Read-only, word-wrapped text area with the tab's font and background, so the
        // strong-password message reads like a label but can wrap.
        javax.swing.JTextArea aStrongPasswdText = new javax.swing.JTextArea();        
        m_strongPassword = UIComponentFactory
                        .createCheckBox(
                                        Res.getActionInfo(Res.REQUIRE_STRONG_PASSWORDS_CHECKBOX),
                                        m_policy.getStrongPasswordRulesEnforced());
        
        // On each click, ticking the box first raises a blank or too-small length to the THREE
        // resource string, then the checkbox state is copied into the policy whether it was ticked
        // or cleared.
        m_strongPassword.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                if (m_strongPassword.isSelected())
                {
                    // Make sure that the desired minimum length is allowed
                    // otherwise, set the length to the prescribed minimum length
                    String len = m_lengthField.getText();
                    // The null and empty checks come first so Integer.valueOf is never called on
                    // empty text; for example "2" is below PASSWORD_LENGTH_THREE and gets
                    // replaced, while "8" is left as is.
                    if (len == null || len.length() == 0
                                    || Integer.valueOf(len).intValue() < PASSWORD_LENGTH_THREE)
                    {
                        m_lengthField.setText(Res.getString(Res.THREE));
                    }
                }
                // Store the setting in the system policy instance
                m_policy.setStrongPasswordRulesEnforced(m_strongPassword.isSelected());
            }
        });
        
        aStrongPasswdText.setText(Res.getString(Res.MSG_STRONG_PASSWORD));
        aStrongPasswdText.setFont(tabs.getFont());
        aStrongPasswdText.setEditable(false);
        aStrongPasswdText.setBackground(tabs.getBackground());
        aStrongPasswdText.setLineWrap(true);
        aStrongPasswdText.setWrapStyleWord(true);

        
        vert.add(UI.left(m_strongPassword));
        vert.add(Box.createVerticalStrut(4));
        vert.add(UI.left(b));
        
        // Now, center the vertical box
        pl.add(vert, BorderLayout.CENTER);

        // Width is fixed at 40 pixels and height taken from the checkbox; setting preferred,
        // maximum and minimum alike keeps the horizontal Box from stretching the field.
        Dimension d = m_strongPassword.getPreferredSize();
        m_lengthField
                        .setPreferredSize(new Dimension(40, d.height));
        m_lengthField
                        .setMaximumSize(new Dimension(40, d.height));
        m_lengthField
                        .setMinimumSize(new Dimension(40, d.height));

        JPanel pl2 = new JPanel();
        pl2.setLayout(new BorderLayout());
        pl2
                        .setBorder(new javax.swing.border.EmptyBorder(2, 4, 6, 4));
        
        pl2.add(aStrongPasswdText, BorderLayout.CENTER);
        
        // Placing the stacked panels at NORTH gives them their preferred height instead of
        // stretching them to fill the tab.
        all.add(UI.vert(pp, FOUR, pl, FOUR, pl2, SPRING_CONSTRAINT), BorderLayout.NORTH);

        tabs.add(Res.getString(Res.TAB_PASSWORDS), all);
    } // addPasswordsTab

    private void addLogonFailuesTab(JTabbedPane tabs)
    {
        // Starts from the policy's failed-login limit; written back only when validFieldValues
        // passes this toggle.
        m_loginFailures = UIComponentFactory.createNumberToggle(
                        LOGIN_FAILURES_LIMIT_STRING,
                        m_policy.getFailedLoginLimit(), Integer.MAX_VALUE, 3,
                        Res.getActionInfo(Res.IGNORE_LOGIN_FAILURE_NUMBERTOGGLE),
                        Res.getActionInfo(Res.LOCKOUT_ACCOUNT_AFTER_NUMBERTOGGLE),
                        Res.getString(Res.FAILURES_STRING),
                        new IntegerRange(true, 1, true, 100000));
        JPanel lf = new JPanel();
        lf.setLayout(new BorderLayout());
        lf.setBorder(new TitledBorder(Res
                        .getString(Res.LOGON_FAILURES_TITLED_BORDER)));
        lf.add(UI.horiz(FOUR, m_loginFailures, SPRING_CONSTRAINT),
                        BorderLayout.CENTER);

        // Starts from the policy's lockout duration in minutes; written back only when
        // validFieldValues passes this toggle.
        m_loginLockout = UIComponentFactory.createNumberToggle(LOCKOUT_DURATION_STRING,
                        m_policy.getFailedLoginLockout(), Integer.MAX_VALUE, 5,
                        Res.getActionInfo(Res.LOCKED_FOREVER_NUMBERTOGGLE),
                        Res.getActionInfo(Res.KEEP_LOCKED_FOR_NUMBERTOGGLE),
                        Res.getString(Res.MINUTES_UNIT),
                        new IntegerRange(true, 0, false, 0));
        JPanel ld = new JPanel();
        ld.setLayout(new BorderLayout());
        ld.setBorder(new TitledBorder(Res
                        .getString(Res.LOCKOUT_DURATION_TITLED_BORDER)));
        ld.add(UI.horiz(FOUR, m_loginLockout, SPRING_CONSTRAINT), BorderLayout.CENTER);

        // Declared final so the anonymous listener below can read its state; each click stores it
        // in the policy immediately.
        final JCheckBox notifyAdmin = UIComponentFactory.createCheckBox(
                        Res.getActionInfo(Res.BY_EMAIL_CHECKBOX),
                        m_policy.getNotifyByEmail());
        JPanel notify = new JPanel();
        notify.setLayout(new BorderLayout());
        notify.setBorder(new TitledBorder(Res
                        .getString(Res.NOTIFY_SECURITY_ADMINS_TITLED_BORDER)));
        notify.add(UI.horiz(FOUR, notifyAdmin, SPRING_CONSTRAINT),
                        BorderLayout.CENTER);
        notifyAdmin.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                m_policy.setNotifyByEmail(notifyAdmin.isSelected());
            }
        });

        JPanel all = new JPanel();
        all.setLayout(new BorderLayout());
        all.add(UI.vert(lf, FOUR, ld, FOUR, notify, SPRING_CONSTRAINT),
                        BorderLayout.NORTH);

        tabs.add(Res.getString(Res.TAB_LOGON_FAILURES), all);
    } // addLogonFailuesTab

    private void addAccessRightsTab(JTabbedPane tabs)
    {
        // Like notifyAdmin, this checkbox writes straight into the policy on each click and needs
        // no check in validFieldValues.
        final JCheckBox ignoreGroup = UIComponentFactory.createCheckBox(
                        Res.getActionInfo(Res.IGNORE_GROUP_PRIVILEGES_CHECKBOX),
                        m_policy.getSkipGroupPrivilegesCheck());
        ignoreGroup.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                m_policy.setSkipGroupPrivilegesCheck(ignoreGroup.isSelected());
            }
        });

        JPanel av = new JPanel();
        av.setLayout(new BorderLayout());
        av.setBorder(new TitledBorder(Res
                        .getString(Res.ACCESS_VALIDATION_OPTIONS_TITLED_BORDER)));
        av.add(UI.vert(UI.horiz(FOUR, ignoreGroup, SPRING_CONSTRAINT),
                        SPRING_CONSTRAINT), BorderLayout.CENTER);

        JPanel all = new JPanel();
        all.setLayout(new BorderLayout());
        all.add(av, BorderLayout.NORTH);

        tabs.add(Res.getString(Res.TITLE_ACCESS_RIGHTS), all);
    } // addAccessRightsTab

    private void addSecurityEventsTab(JTabbedPane tabs)
    {
        // Starts from the policy's auto-purge days; written back only when validFieldValues passes
        // this toggle.
        m_securityPurge = UIComponentFactory.createNumberToggle(PURGE_SECURITY_EVENTS_STRING,
                        m_policy.getSecurityLogAutoPurgeDays(), 0, 180,
                        Res.getActionInfo(Res.DISABLED_PURGE_SECURITY_EVENTS_NUMBERTOGGLE),
                        Res.getActionInfo(Res.ENABLED_PURGE_SECURITY_EVENTS_NUMBERTOGGLE),
                        Res.getString(Res.DAYS_UNIT),
                        new IntegerRange(true, 1, true, 1000));
        JPanel all = new JPanel();
        all.setLayout(new BorderLayout());
        all.add(m_securityPurge, BorderLayout.NORTH);

        tabs.add(Res.getString(Res.TAB_SECURITY_EVENTS), all);
    } // addSecurityEventsTab

    /**
     * Checks fields in tab order and stops at the first failure, but values that passed before it
     * stay stored in m_policy; for example a valid expiration period is already set when an
     * invalid minimum length makes the method return false.
     */
    public boolean validFieldValues()
    {
        String errorMsg = null;
        errorMsg = m_passwordExpires.getErrorMessage();
        if (errorMsg != null)
        {
            m_tabs.setSelectedIndex(0);
            m_passwordExpires.selectForEdit();
            UI.error(this, errorMsg, Res.getString(Res.TITLE_ERROR));
            return false;
        }
        // Stored only after the toggle reports no error, so an invalid period never reaches the
        // policy.
        m_policy.setPasswordExpirationPeriod(m_passwordExpires
                        .getNumericValue());

        // The minimum length must be bounded depending on whether the strong
        // passwords check is made
        // or not.
        try
        {
            // Empty text makes parseInt throw, which the catch below turns into the
            // unspecified-length error.
            int val = Integer.parseInt(m_lengthField.getText());
            boolean ok = false;
            // Upper bound is 32 in both cases; only the lower bound depends on the strong-password
            // flag, which the checkbox listener keeps in sync with the policy. Example: 2 passes
            // when the flag is off (range 0 to 32) but fails when it is on (range 3 to 32).
            int max = PASSWORD_LENGTH_THIRTYTWO;
            String error = EMPTY_STRING;
            int min = PASSWORD_LENGTH_ZERO;
            // Now check the minimum length depending on whether the strong
            // passwords
            // check is made
            if (m_policy.getStrongPasswordRulesEnforced())
            {
                // Check that the length is not less than PASSWORD_LENGTH_THREE
                // and that is less than or equal to PASSWORD_LENGTH_THIRTYTWO
                if (val >= PASSWORD_LENGTH_THREE && val <= PASSWORD_LENGTH_THIRTYTWO)
                {
                    ok = true;
                }
                else
                {
                    // The message names the bounds that were applied, 3 and 32 here.
                    error = Res.formatKey(
                            Res.ERR_MINIMUM_PASSWORD_LENGTH_RANGE, new Object[]
                            {
                                             Integer.valueOf(PASSWORD_LENGTH_THREE),
                                             Integer.valueOf(max) });
                }
            }
            else
            {
                // Check the plain lower and upper bounds
                if (val >= min && val <= max)
                {
                    ok = true;
                }
                else
                {
                    // Same message key as the strong case, but with 0 and 32 as bounds.
                    error = Res
                                    .formatKey(Res.ERR_MINIMUM_PASSWORD_LENGTH_RANGE, new Object[]
                                    {
                                                     Integer.valueOf(min),
                                                     Integer.valueOf(max) });
                }
            }
            // Now if the value is not OK,
            // let the appropriate message be displayed and
            // request focus to be placed within the text field containing the
            // value
            if (!ok)
            {
                // Index 0 is the Passwords tab, which holds the length field.
                m_tabs.setSelectedIndex(0);
                m_lengthField.requestFocusInWindow();
                UI.error(this, error, Res.getString(Res.TITLE_ERROR));
                return false;
            }
            else
            {
                // Store the minimum password length in the system policy instance
                m_policy.setMinimumPasswordLength(val);
            }
        }
        catch (Exception exc)
        {
            // Reached for any exception in the block above, most often text that parseInt cannot
            // read.
            m_tabs.setSelectedIndex(0);
            m_lengthField.requestFocusInWindow();
            UI.error(this, Res.getString(Res.ERR_UNSPECIFIED_MINIMUM_PWD_LEN),
                            Res.getString(Res.TITLE_ERROR));
            return false;
        }

        // Both login toggles live on the Logon failures tab, index 1.
        errorMsg = m_loginFailures.getErrorMessage();
        if (errorMsg != null)
        {
            m_tabs.setSelectedIndex(1);
            m_loginFailures.selectForEdit();
            UI.error(this, errorMsg, Res.getString(Res.TITLE_ERROR));
            return false;
        }
        m_policy.setFailedLoginLimit(m_loginFailures.getNumericValue());

        errorMsg = m_loginLockout.getErrorMessage();
        if (errorMsg != null)
        {
            m_tabs.setSelectedIndex(1);
            m_loginLockout.selectForEdit();
            UI.error(this, errorMsg, Res.getString(Res.TITLE_ERROR));
            return false;
        }
        m_policy.setFailedLoginLockout(m_loginLockout.getNumericValue());

        errorMsg = m_securityPurge.getErrorMessage();
        if (errorMsg != null)
        {
            // Index 3 is Security events; index 2, Access rights, has only a checkbox and nothing
            // to check here.
            m_tabs.setSelectedIndex(3);
            m_securityPurge.selectForEdit();
            UI.error(this, errorMsg, Res.getString(Res.TITLE_ERROR));
            return false;
        }
        m_policy.setSecurityLogAutoPurgeDays(m_securityPurge.getNumericValue());
        return true;
    } // validFieldValues

    /* (non-Javadoc)
     * @see com.borland.cylavan.admintool.gui.AdminToolPanel#isDirty()
     */
    @Override
    public boolean isDirty()
    {
        // Always false; whether anything changed is found instead in close, by comparing m_policy
        // with m_originalPolicy.
        return false;
    }

    /* (non-Javadoc)
     * @see com.borland.cylavan.admintool.gui.AdminToolPanel#close(boolean)
     */
    @Override
    public boolean close(boolean doSave)
    {
        // Checks if the values in the component results in valid form
        // checked and store them in the system policy instance
        if (!validFieldValues()) return false;

        // If saving is requested and the policy was modified, ask the user
        if (doSave && !m_policy.isEqualTo(m_originalPolicy))
        {
            String title = getTabTitle();
            // YES_NO_CANCEL_OPTION returns YES_OPTION, NO_OPTION, CANCEL_OPTION or CLOSED_OPTION;
            // YES_OPTION and OK_OPTION share the value 0, so Yes takes the save branch.
            int val = JOptionPane.showConfirmDialog(this, Res.formatKey(Res.SAVE_CHANGES_MESSAGE, new String[]
            { title }), Res.getString(Res.SAVE_CHANGES_TITLE),
                            JOptionPane.YES_NO_CANCEL_OPTION);
            if (val != JOptionPane.OK_OPTION)
            {
                // No closes without saving, though the edited values stay in m_policy; Cancel or
                // closing the dialog returns false and keeps the panel open.
                if (val == JOptionPane.NO_OPTION)
                {
                    return true;
                }
                return false;
            }
            else
            // Save the changes
            {
                try
                {
                    // Save the changes
                    m_server.getAdministration().setPolicy(getSystemPolicy());
                }
                catch (Exception exc)
                {
                    // A failed save shows the exception and returns false, so the panel stays open
                    // and the edits are kept.
                    ErrorHandler.showError(this, exc);
                    return false;
                }
            }
        }
        return true;
    } // close

    /**
     * Document subclass to support proper string input for integer values
     */
    private static class IntegerDocument extends javax.swing.text.PlainDocument 
    {
        /**
         * Limits the insertion offset, not the text length: digits are accepted only at offsets 0
         * and 1.
         */
        private static final int MAX_LENGTH = 2;

        /**
         * Insert a string into the underlying document
         * @param offs int
         * @param str String
         * @param attributes AttributeSet
         * @throws BadLocationException
         */
        @Override
        public void insertString(int offs, String str,
                        javax.swing.text.AttributeSet attributes)
                        throws javax.swing.text.BadLocationException
        {
            // A null string inserts nothing and raises no error.
            if (str == null)
            {
                return;
            }

            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                // Non-digit characters are dropped one by one rather than rejecting the whole
                // string; pasting "1a23" into an empty field inserts "1" at 0 and "2" at 1, then
                // drops "3" because the offset has reached 2.
                if (Character.isDigit(chars[i]) && offs < MAX_LENGTH)
                {
                    super.insertString(offs, new String(new char[]
                    { chars[i] }), attributes);
                    // Moving the offset after each insert keeps the accepted digits in their
                    // original order.
                    offs++;
                }
            }
        }

    } // IntegerDocument
}
