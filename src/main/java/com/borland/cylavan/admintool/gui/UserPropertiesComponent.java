/*
 * Builds a four-tab Swing editor (general details, logon, access policy, group membership) for one
 * server user account and writes the edits back into that account. The constructor works out the
 * license choices, then init creates the tabs in a fixed order, and showPasswordTab and
 * validFieldValues rely on the resulting indices 0 to 3. Access-policy edits go into working
 * copies (m_accessPolicy, m_timeZoneShift, m_customAccess) rather than straight into the account;
 * the other tabs keep their values in their widgets. validFieldValues is the commit path: it
 * checks the fields in order, then transferUserData copies everything into the account and sets
 * m_bModified on any difference, and finally update is called on the account.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;
import com.borland.cylavan.admintool.model.GroupMembershipModel;
import com.cylavan.Group;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.cylavan.User;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

public class UserPropertiesComponent extends JPanel {

    /**
     * Account being edited; its getters fill every tab, and transferUserData writes back into it.
     */
    private User                                m_account;
    /**
     * Minimum password length; a value of 0 also means a blank password is allowed (see
     * isBlankAllowed).
     */
    private int                                 m_minPasswordLength;
    private Server                              m_server;
    private JTabbedPane                         m_tabs;
    private StTextField                         m_nameField;
    private StTextField                         m_emailField;
    private StTextField                         m_phoneField;
    private StTextField                         m_voiceField;
    private StTextField                         m_pagerField;
    private StTextField                         m_faxField;
    private JTextArea                           m_addressField;
    private JComboBox                           m_License;
    private StTextField                         m_logonName;
    private StPasswordField                     m_passwordField;
    private StPasswordField                     m_confirmField;
    private NumberToggle                        m_timeZoneField;
    private JRadioButton                        m_validateServer;
    private JRadioButton                        m_validateDirectory;
    private StTextField                         m_distinguishedName;
    /**
     * Working copy of the logon policy, changed by the access-policy radio buttons and copied to
     * the account in transferAccessPolicyData.
     */
    private User.LogOnPolicy                    m_accessPolicy;
    /**
     * Working copy of the hours-from-GMT shift; validFieldValues refreshes it from m_timeZoneField
     * before the transfer.
     */
    private int                                 m_timeZoneShift;
    /**
     * Seven rows, Sunday first as in m_daymap, each holding start1, end1, start2 and end2 as the
     * account's values times 60; a day with no access holds -60 in all four slots.
     */
    private int[][]                             m_customAccess;
    /**
     * BLS license entries; their order fixes the first combo box positions, and each index maps
     * back to a slip GUID.
     */
    private ServerAdministration.License.BLS[]  m_BLSLicenseInfoArray;
    /**
     * Combo box labels: one per BLS entry, then the named entry only when m_bShowNamed is set,
     * then concurrent and unassigned.
     */
    private String[]                            m_AvailableLicenses;
    private GroupMembershipModel                m_groupModel;
    private JList                               dayOfWeekList;
    private JCheckBox                           noAccessOnDay;
    private JCheckBox                           setBlank;
    private TimeChooser                         start1;
    private TimeChooser                         start2;
    private TimeChooser                         end1;
    private TimeChooser                         end2;
    /**
     * Maps list and row indices 0..6 to days, Sunday first; filled by initAccessInfo.
     */
    private User.DayOfWeek[]                    m_daymap;
    /**
     * Only ever set to true, by the transfer methods, when an edited value differs from the
     * account's value.
     */
    private boolean                             m_bModified = false;
    private boolean                             m_bShowNamed = false;
    /**
     * Combo index chosen when the tab was built, kept so transferUserData can tell whether the
     * license selection changed.
     */
    private int                                 m_userLicenseInd = -1;
    /**
     * Labels for the two time ranges; the access-policy listeners enable and disable them together
     * with the time choosers.
     */
    final JLabel                                from1Lbl = new JLabel(Res.getString(Res.FROM_LABEL));
    final JLabel                                from2Lbl = new JLabel(Res.getString(Res.FROM_LABEL));
    final JLabel                                to1Lbl   = new JLabel(Res.getString(Res.TO_LABEL));
    final JLabel                                to2Lbl   = new JLabel(Res.getString(Res.TO_LABEL));

    private static final String WORKSTATION_TIME_ZONE_STRING = " Workstation time zone";  // NON-NLS
    private static final String FOUR = "4";  // NON-NLS
    private static final String SPACE_STRING = " "; // NON-NLS
    private static final String EIGHT = "8"; // NON-NLS
    private static final String SPRING_CONSTRAINT = "spring";  // NON-NLS
    private static final String EMPTY_STRING = ""; // NON-NLS
    private static final String FIVE = "5"; // NON-NLS
    private static final String TEN = "10"; // NON-NLS
    private static final String SIX = "6"; // NON-NLS
    private static final String TWELVE = "12"; // NON-NLS
    private static final String TWENTY_FOUR = "24"; // NON-NLS

    /**
      * The constructor for the user properties component.
      * m_bShowNamed is computed by looking at the current user,
      * and current license information in the available fixed
      * license pool and only is TRUE if any of the following
      * conditions are true:
      * 1 - A new user is being created
      * 2 - The current user is a CylaVan named user
      * 3 - There are available fixed licenses in the pool
      */
     public UserPropertiesComponent (  User account,
                                       int minPassword,
                                       Server server,
                                       ServerAdministration.License.BLS []BLSLicenseInfoArray   ) {
          super();

          m_account = account;
          m_minPasswordLength = minPassword;
          m_server = server;
          m_BLSLicenseInfoArray = BLSLicenseInfoArray;
          com.cylavan.ServerAdministration.License licenseInfo = null;

          // Fetched once here; a null result means the named option depends only on the account
          // being new or already fixed-licensed.
          licenseInfo = m_server.getAdministration().getLicenseInformation();

          // Named is offered for a new account (ID 0), for an account that already holds a fixed
          // license, or when the pool still has free fixed licenses.
          m_bShowNamed = account.getID() == 0 || account.getHasFixedLicense() || (null != licenseInfo && licenseInfo.getAvailableFixedLicenses() > 0);

          // Create the available license pull down list
          m_AvailableLicenses = new String[(m_BLSLicenseInfoArray.length) + (m_bShowNamed ? 3 : 2)];

          // Example: two BLS entries with m_bShowNamed true give five slots, filled as BLS 0, BLS
          // 1, named, concurrent, unassigned; with it false there are four and the named slot is
          // left out. The index i carries on from the BLS loop, so the fixed entries come right
          // after the BLS ones.
          int i;
          for (i = 0; i < m_BLSLicenseInfoArray.length; i++ ) {
               m_AvailableLicenses[i] = m_BLSLicenseInfoArray[i].getDescription();
          }

          if (m_bShowNamed) {
               m_AvailableLicenses[i++] = Res.getString(Res.CYLAVAN_NAMED_LICENSE);
          }

          m_AvailableLicenses[i++] = Res.getString(Res.CYLAVAN_CONCURRENT_LICENSE);
          m_AvailableLicenses[i++] = Res.getString(Res.UNASSIGNED_LICENSE);

          // init must come last, because the tabs read m_AvailableLicenses, m_bShowNamed and the
          // account set above.
          init();
     }

     /**
      * Compares the two password fields by content; two empty fields count as confirmed.
      */
     public boolean isPasswordConfirmed() {
         return new String(m_passwordField.getPassword()).equals(new String(m_confirmField.getPassword()));
     }

     public void showPasswordTab(){
         // Index 1 is the logon tab, since init adds it second.
         m_tabs.setSelectedIndex(1);
         m_passwordField.selectAll();
         m_passwordField.grabFocus();
     }

     public void clearPasswords() {
         m_passwordField.setText(EMPTY_STRING);
         m_confirmField.setText(EMPTY_STRING);
     }

     private void init() {

         setLayout(new BorderLayout());
         JTabbedPane tabs = new JTabbedPane();
         m_tabs = tabs;

         // initAccessInfo must run before addAccessPolicyTab, because the day list, the time
         // choosers and the time zone field read m_daymap, m_customAccess and the policy copies
         // that it fills.
         initAccessInfo();
         // The order of these add calls sets the tab indices: general 0, logon 1, access policy 2,
         // membership 3.
         addGeneralTab(tabs);
         addLogonTab(tabs);

         addAccessPolicyTab(tabs);
         addMembershipTab(tabs);
         add(tabs, BorderLayout.CENTER);
     }

     
     /**
      * Builds the access-policy tab: three policy radio buttons, a day list, a per-day no-access
      * check box, two from/to time ranges and the time zone toggle. Listeners keep the enable
      * state of these controls in step with the chosen policy and day, and push time edits into
      * m_customAccess for the selected day.
      */
     private void addAccessPolicyTab(JTabbedPane tabs) {
        JRadioButton alwaysBtn = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.ACCESS_NOT_RESTRICTED_RADIOBUTTON),false);
        JRadioButton standardAccessBtn = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.STANDARD_WORK_WEEK_RADIOBUTTON),false);
        JRadioButton customAccessBtn   = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.CUSTOM_ACCESS_HOURS_RADIOBUTTON),false);

        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(alwaysBtn);
        btnGroup.add(standardAccessBtn);
        btnGroup.add(customAccessBtn);

        // Day names come from m_daymap through getUserDayFromIndex, so list row i is the same day
        // as m_customAccess row i.
        Object[] days = new String[7];
        for(int i=0; i < 7; i++) {
            days[i] = getDayName(getUserDayFromIndex(i));
        }

        dayOfWeekList = new JList(days);
        // The first row is selected before the selection listener is added, so daySelectionChanged
        // does not run here; to match, the check box and choosers below are loaded directly from
        // Sunday's row.
        dayOfWeekList.setSelectedIndex(0);
        dayOfWeekList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        noAccessOnDay = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.NO_ACCESS_ON_DAY_CHECKBOX), false);
        // A day shows as no access when its first start time divided by 60 is -1; the stored -60
        // marker gives exactly -1, while a start of 0 gives 0.
        noAccessOnDay.setSelected(getAccessStartTime1(User.DayOfWeek.SUNDAY) / 60 == -1);

        start1 = new TimeChooser(getAccessStartTime1(User.DayOfWeek.SUNDAY));
        start2 = new TimeChooser(getAccessStartTime2(User.DayOfWeek.SUNDAY));
        end1 = new TimeChooser(getAccessEndTime1(User.DayOfWeek.SUNDAY));
        end2 = new TimeChooser(getAccessEndTime2(User.DayOfWeek.SUNDAY));

        // Starts from the working time zone shift and takes an IntegerRange of -12 to 12 hours
        // from GMT; validFieldValues reads its value back.
        m_timeZoneField = UIComponentFactory.createNumberToggle(WORKSTATION_TIME_ZONE_STRING, getPolicyTimeZoneShift(), 0, 0, Res.getActionInfo(Res.DISABLED_WORKSTATION_TIMEZONE_NUMBERTOGGLE), Res.getActionInfo(Res.ENABLED_WORKSTATION_TIMEZONE_NUMBERTOGGLE), Res.getString(Res.HOURS_FROM_GMT_STRING), new IntegerRange(true, -12, true, 12));
        // Under unrestricted access the time zone shift is not used, so the field starts disabled.
        if (getAccessPolicy() == User.LogOnPolicy.ALWAYS) m_timeZoneField.setEnabled(false);

        final JLabel dayLabel = new JLabel(Res.getString(Res.DAY_LABEL));

        ActionListener checkListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // The time fields are usable only under the custom policy, and only when the
                    // selected day is not marked as no access.
                    boolean enable = e.getSource() == customAccessBtn && !noAccessOnDay.isSelected();
                    from1Lbl.setEnabled(enable);
                    from2Lbl.setEnabled(enable);
                    to1Lbl.setEnabled(enable);
                    to2Lbl.setEnabled(enable);
                    start1.setEnabled(enable);
                    start2.setEnabled(enable);
                    end1.setEnabled(enable);
                    end2.setEnabled(enable);

                    // The day list and the no-access box depend only on the custom policy being
                    // chosen.
                    enable = e.getSource() == customAccessBtn;
                    dayLabel.setEnabled(enable);
                    dayOfWeekList.setEnabled(enable);
                    noAccessOnDay.setEnabled(enable);

                    // Each button also records its policy in m_accessPolicy; the time zone field
                    // is enabled for the standard and custom policies.
                    if (e.getSource() == alwaysBtn) {
                        setAccessPolicy(User.LogOnPolicy.ALWAYS);
                        m_timeZoneField.setEnabled(false);
                    }
                    if (e.getSource() == standardAccessBtn) {
                        setAccessPolicy(User.LogOnPolicy.STANDARD);
                       m_timeZoneField.setEnabled(true);
                    }
                    if (e.getSource() == customAccessBtn) {
                        setAccessPolicy(User.LogOnPolicy.CUSTOM);
                        m_timeZoneField.setEnabled(true);
                    }
                    
                } catch (Throwable err) {
                    ErrorHandler.showError(UserPropertiesComponent.this, err);
                }
            }
        };

        alwaysBtn.addActionListener(checkListener);
        standardAccessBtn.addActionListener(checkListener);
        customAccessBtn.addActionListener(checkListener);

        ActionListener timeListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Unchecking no access re-enables the choosers and resets them to 0, so the day
                // starts from an empty range; checking it only disables them.
                if (e.getSource() == noAccessOnDay) {
                    boolean enable = !noAccessOnDay.isSelected();
                    from1Lbl.setEnabled(enable);
                    from2Lbl.setEnabled(enable);
                    to1Lbl.setEnabled(enable);
                    to2Lbl.setEnabled(enable);
                    start1.setEnabled(enable);
                    start2.setEnabled(enable);
                    end1.setEnabled(enable);
                    end2.setEnabled(enable);
                    if (enable) {
                        start1.setTime(0);
                        start2.setTime(0);
                        end1.setTime(0);
                        end2.setTime(0);
                    }
                }
                // Every action, including one from the check box, ends by writing the current
                // day's values back through accessTimeChange.
                try {
                    accessTimeChange();
                } catch (Throwable err) {
                    ErrorHandler.showError(UserPropertiesComponent.this, err);
                }
            }
        };

        // Changing the day reloads the check box and the choosers from that day's row in
        // m_customAccess.
        dayOfWeekList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                try {
                daySelectionChanged();
                } catch (Throwable err) {
                    ErrorHandler.showError(UserPropertiesComponent.this, err);
                }
            }
        });
        noAccessOnDay.addActionListener(timeListener);
        start1.addActionListener(timeListener);
        start2.addActionListener(timeListener);
        end1.addActionListener(timeListener);
        end2.addActionListener(timeListener);

        // doClick runs checkListener once for the stored policy so that the enable states match
        // it; if the policy is none of the three, no button is selected and the controls keep
        // their initial enable states.
        if (getAccessPolicy().equals(User.LogOnPolicy.ALWAYS)) {
            alwaysBtn.setSelected(true);
            alwaysBtn.doClick(1);
        } else if (getAccessPolicy().equals(User.LogOnPolicy.STANDARD)) {
            standardAccessBtn.setSelected(true);
            standardAccessBtn.doClick(1);
        } else if (getAccessPolicy().equals(User.LogOnPolicy.CUSTOM)) {
            customAccessBtn.setSelected(true);
            customAccessBtn.doClick(1);
        }

        // Tab index 2: the radio buttons, the day list with its check box, the two time ranges in
        // four columns, then the time zone field.
        tabs.add(Res.getString(Res.TAB_ACCESS_POLICY),
                UI.vert(UI.left(alwaysBtn),
                        UI.left(standardAccessBtn),
                        UI.left(customAccessBtn),
                        UI.horiz(UI.top(dayLabel), UI.horiz(FIVE, new JScrollPane(dayOfWeekList), FIVE), UI.top(noAccessOnDay), SPRING_CONSTRAINT),
                        UI.horiz(UI.vert(SPRING_CONSTRAINT, from1Lbl, SPRING_CONSTRAINT, from2Lbl, SPRING_CONSTRAINT),
                        UI.vert(SPRING_CONSTRAINT, start1, SPRING_CONSTRAINT, start2, SPRING_CONSTRAINT),
                        UI.vert(SPRING_CONSTRAINT, to1Lbl, SPRING_CONSTRAINT, to2Lbl, SPRING_CONSTRAINT),
                        UI.vert(SPRING_CONSTRAINT, end1, SPRING_CONSTRAINT, end2, SPRING_CONSTRAINT)),
                        UI.onecolumngrid(m_timeZoneField)
                        )
                );
    }

    /**
     * Builds the logon tab: the logon name, a choice between server password validation and
     * directory validation by distinguished name, and the password fields with a blank-password
     * option.
     */
    private void addLogonTab(JTabbedPane tabs) {

        m_passwordField = new StPasswordField();
        m_confirmField = new StPasswordField();
        m_passwordField.setText(EMPTY_STRING);
        m_confirmField.setText(EMPTY_STRING);
        m_logonName = new StTextField();
        m_logonName.setText(m_account.getLogOnName());

        setBlank = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.SET_BLANK_PASSWORD_CHECKBOX), false);
        // Blank passwords are offered only when no minimum length is set.
        setBlank.setEnabled(isBlankAllowed());
        setBlank.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Selecting blank empties and locks both password fields; clearing it unlocks them
                // with their contents still empty.
                if (setBlank.isSelected()) {
                    m_passwordField.setText(EMPTY_STRING);
                    m_confirmField.setText(EMPTY_STRING);
                    m_passwordField.setEnabled(false);
                    m_confirmField.setEnabled(false);
                } else {
                    m_passwordField.setEnabled(true);
                    m_confirmField.setEnabled(true);
                }
            }
        });

        JLabel passLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.PASSWORD_LABEL));
        JLabel confirmLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.CONFIRM_LABEL));
        JLabel userLabel = new JLabel(Res.getString(Res.USER_PROPS_CASE_SENSITIVE));
        JLabel userNameLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.USER_NAME_ACTION));
        JLabel spacer = new JLabel(SPACE_STRING);
        // Giving these labels the same width lines the password fields and the check box (placed
        // behind the blank spacer label) up in one column.
        UI.makeSameSize(new JComponent[]{passLabel,confirmLabel,spacer});
        userNameLabel.setLabelFor(m_logonName);
        passLabel.setLabelFor(m_passwordField);
        confirmLabel.setLabelFor(m_confirmField);

        JPanel foo = new JPanel();
        foo.setLayout(new BorderLayout());

        Box nameBox = Box.createVerticalBox();
        nameBox.add(UI.left(userLabel));
        nameBox.add(Box.createVerticalStrut(6));
        nameBox.add(UI.horiz(userNameLabel, SIX, m_logonName));
        nameBox.add(Box.createVerticalStrut(12));


        Box passBox = Box.createVerticalBox();
        passBox.add(UI.horiz(passLabel, SIX, m_passwordField));
        passBox.add(Box.createVerticalStrut(6));
        passBox.add(UI.horiz(confirmLabel, SIX, m_confirmField));
        passBox.add(Box.createVerticalStrut(6));
        passBox.add(UI.left(UI.horiz(spacer, SIX, setBlank)));

        // A non-editable, non-focusable text area lets the long hint text wrap.
        JTextArea wrap = new JTextArea(Res.getString(Res.STRONG_PASSWORD_TEXT)) {
            public boolean isFocusable() {
                return false;
            }
        };

        wrap.setLineWrap(true);
        wrap.setWrapStyleWord(true);
        wrap.setEditable(false);
        // The panel's colors and font make the wrapped text look like a label.
        wrap.setForeground(foo.getForeground());
        wrap.setFont(foo.getFont());
        wrap.setBackground(foo.getBackground());


        // Shows the allowed length range, from the configured minimum up to 127, the same maximum
        // that validFieldValues enforces.
        Component contents = UI.vert(UI.left(new JLabel(Res.getString(Res.PASSWORDS_CASE_SENSITIVE_LABEL))),
                                     UI.left(new JLabel(Res.formatKey(Res.PASSWORD_LENGTH_LABEL, new Object[]{new Integer(m_minPasswordLength), new Integer(127)}))),
                                     FIVE,
                                     UI.left(wrap),
                                     TEN,
                                     UI.left(passBox),
                                     SPRING_CONSTRAINT);

        Box main = Box.createVerticalBox();
        main.add(UI.left(nameBox));

        // The two radio buttons start from the account's validation mode; the button group keeps
        // only one of them selected.
        m_validateServer = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.USER_PROPS_VALIDATE_SERVER), !m_account.getValidateThroughDirectoryService());
        m_validateDirectory = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.USER_PROPS_VALIDATE_DIRECTORY), m_account.getValidateThroughDirectoryService());
        JLabel distLabel    = UIComponentFactory.createLabel(Res.getActionInfo(Res.USER_PROPS_DISTINGUISHED_NAME));
        m_distinguishedName = new StTextField();
        m_distinguishedName.setText(m_account.getDistinguishedName());

        distLabel.setLabelFor(m_distinguishedName);

        ButtonGroup group = new ButtonGroup();
        group.add(m_validateServer);
        group.add(m_validateDirectory);

        Box valBox = Box.createVerticalBox();
        valBox.add(UI.left(m_validateServer));
        valBox.add(UI.left(UI.horiz(TWENTY_FOUR, contents)));
        valBox.add(Box.createVerticalStrut(6));
        valBox.add(UI.left(m_validateDirectory));
        valBox.add(UI.left(UI.horiz(TWENTY_FOUR, distLabel)));
        valBox.add(UI.left(UI.horiz(TWENTY_FOUR, m_distinguishedName)));
        valBox.add(Box.createVerticalGlue());

        main.add(UI.left(valBox));

        m_validateServer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                validateEnable();
            }
        });
        m_validateDirectory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                validateEnable();
            }
        });

        // When the server has directory service turned off, server validation is forced and
        // directory validation cannot be picked; validateEnable then matches the fields to the
        // final selection.
        if (!m_server.getAdministration().getConfiguration().getDirectoryServiceEnabled()) {
            m_validateServer.setSelected(true);
            m_validateDirectory.setEnabled(false);
        }
        validateEnable();

        // NORTH placement keeps the content at its preferred height at the top of the tab.
        foo.add(main, BorderLayout.NORTH);

        tabs.add(Res.getString(Res.TAB_LOGON), UI.inset(8, foo));
    }

    /**
     * The password fields and the blank box follow server validation, and the distinguished name
     * follows directory validation; disabled fields take the panel background so they look
     * inactive.
     */
    private void validateEnable() {
        m_passwordField.setEnabled(m_validateServer.isSelected());
        m_passwordField.setBackground(m_validateServer.isSelected() ? Color.white : getBackground());
        m_confirmField.setEnabled(m_validateServer.isSelected());
        m_confirmField.setBackground(m_validateServer.isSelected() ? Color.white : getBackground());
        // When a minimum length exists, the blank box stays disabled in either mode.
        if (isBlankAllowed()) {
            setBlank.setEnabled(m_validateServer.isSelected());
        }
        m_distinguishedName.setEnabled(m_validateDirectory.isSelected());
        m_distinguishedName.setBackground(m_validateDirectory.isSelected() ? Color.white : getBackground());
    }

    /**
     * Builds the general tab fields with length limits (254 for name, e-mail and address, 64 for
     * the numbers) and a fixed width of 350, all filled from the account.
     */
    private void addGeneralTab(JTabbedPane tabs) {
        m_nameField = new StTextField();
        m_nameField.setMaxLength(254);
        // The height comes from the text field's own preferred height, so only the width is fixed.
        Dimension fieldMin= new Dimension(350, m_nameField.getPreferredSize().height);
        Dimension fieldPref= new Dimension(350, m_nameField.getPreferredSize().height);
        m_nameField.setMinimumSize(fieldMin);
        m_nameField.setPreferredSize(fieldPref);
        m_nameField.setText(m_account.getName());

        m_emailField = new StTextField();
        m_emailField.setMaxLength(254);
        m_emailField.setMinimumSize(fieldMin);
        m_emailField.setPreferredSize(fieldPref);
        m_emailField.setText(m_account.getEmailAddress());

        m_phoneField = new StTextField();
        m_phoneField.setMaxLength(64);
        m_phoneField.setMinimumSize(fieldMin);
        m_phoneField.setPreferredSize(fieldPref);
        m_phoneField.setText(m_account.getPhoneNumber());

        m_voiceField = new StTextField();
        m_voiceField.setMaxLength(64);
        m_voiceField.setMinimumSize(fieldMin);
        m_voiceField.setPreferredSize(fieldPref);
        m_voiceField.setText(m_account.getVoiceMailNumber());

        m_pagerField = new StTextField();
        m_pagerField.setMaxLength(64);
        m_pagerField.setMinimumSize(fieldMin);
        m_pagerField.setPreferredSize(fieldPref);
        m_pagerField.setText(m_account.getPagerNumber());

        m_faxField = new StTextField();
        m_faxField.setMaxLength(64);
        m_faxField.setMinimumSize(fieldMin);
        m_faxField.setPreferredSize(fieldPref);
        m_faxField.setText(m_account.getFaxNumber());

        m_addressField = new JTextArea() {
            // Overriding createDefaultModel puts the 254-character LengthControlDocument in place
            // at construction, before the setText call below.
            protected Document createDefaultModel() {
                return new LengthControlDocument(254);
            }
        };
        // The address uses the fax field's font to match the single-line fields.
        m_addressField.setFont(m_faxField.getFont());
        m_addressField.setLineWrap(true);
        m_addressField.setWrapStyleWord(true);
        m_addressField.setText(m_account.getPostalAddress());
        JScrollPane addPane = new JScrollPane(m_addressField, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        addPane.setPreferredSize(new Dimension(350, 150));

        // BLS licenses first, then the CylaVan and unassigned entries
        m_License = new JComboBox(m_AvailableLicenses);
        // The selection is set from the account's current license; a result of -1 leaves nothing
        // selected.
        m_userLicenseInd = getComboBoxIndexFromLicense();
        m_License.setSelectedIndex(m_userLicenseInd);

        // If a new user is being created.
        if (m_account.getID() == 0){
            // The combo box is locked here, and transferUserLicenseData skips new accounts as
            // well.
            m_License.setEnabled(false);
        }

        tabs.add(Res.getString(Res.TAB_GENERAL), UI.inset(8, generalLayout(m_nameField, m_emailField, m_phoneField, m_voiceField,
                                   m_pagerField, m_faxField, addPane, m_License)));
    }

    /**
     * Lists the account's groups in a GroupMembershipModel and lets one group at a time be removed
     * from that model; the account itself changes only in transferUserData.
     */
    private void addMembershipTab(JTabbedPane tabs) {
        m_groupModel = new GroupMembershipModel(m_account.getGroups());
        final JList groupList = new JList(m_groupModel);
        final JButton removeBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.REMOVE_FROM_GROUP_BUTTON));
        removeBtn.setEnabled(false);
        groupList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    int index = groupList.getSelectedIndex();
                    // Removal needs a selected row and more than one group, so the last remaining
                    // group cannot be removed.
                    if (index != -1 &&
                        (m_groupModel.getSize() != 1)){
                        m_groupModel.removeGroupAt(index);
                        groupList.setSelectedIndex(-1);
                    }
                } catch (Throwable err) {
                    ErrorHandler.showError(UserPropertiesComponent.this, err);
                }
            }
        });
        groupList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // The button is enabled only for a selected group that is not the all-users group,
                // and only while at least two groups remain.
                if (groupList.getSelectedIndex() != -1 &&
                    (m_groupModel.getSize() != 1)){
                    if (m_groupModel.isAllUsersGroup(groupList.getSelectedIndex())) {
                        removeBtn.setEnabled(false);
                    } else {
                        removeBtn.setEnabled(true);
                    }
                } else {
                    removeBtn.setEnabled(false);
                }
            }
        });

        final JLabel label = UIComponentFactory.createLabel(Res.getActionInfo(Res.GROUPS_LABEL));
        label.setLabelFor(groupList);

        JPanel pan = new JPanel();
        pan.setLayout(new BorderLayout());
        pan.add(label, BorderLayout.NORTH);
        pan.add(new JScrollPane(groupList), BorderLayout.CENTER);
        tabs.add(Res.getString(Res.TAB_MEMBERSHIP), UI.vert(pan, FOUR, UI.hcenter(removeBtn)));
    }

    /**
     * Returns the localized name for each of the seven days; any other day throws, with its ID in
     * the message.
     */
    private String getDayName(User.DayOfWeek day) {
        if (day.equals(User.DayOfWeek.SUNDAY)) return Res.getString(Res.DAY_SUNDAY);
        if (day.equals(User.DayOfWeek.MONDAY)) return Res.getString(Res.DAY_MONDAY);
        if (day.equals(User.DayOfWeek.TUESDAY)) return Res.getString(Res.DAY_TUESDAY);
        if (day.equals(User.DayOfWeek.WEDNESDAY)) return Res.getString(Res.DAY_WEDNESDAY);
        if (day.equals(User.DayOfWeek.THURSDAY)) return Res.getString(Res.DAY_THURSDAY);
        if (day.equals(User.DayOfWeek.FRIDAY)) return Res.getString(Res.DAY_FRIDAY);
        if (day.equals(User.DayOfWeek.SATURDAY)) return Res.getString(Res.DAY_SATURDAY);
        throw new RuntimeException(Res.formatKey(Res.ERR_INVALID_DAY, new Object[] { new Integer(day.getID()) }));
    }

    /**
     * True while daySelectionChanged loads a day into the controls; any accessTimeChange call made
     * during that loading returns at once, so it does not overwrite the row being read.
     */
    private boolean updating = false;

    /**
     * Stores the selected day's controls into m_customAccess in the order start1, end1, start2,
     * end2. No access is stored as -60 in all four slots, which transferAccessPolicyData turns
     * into -60/60 = -1. Nothing is stored when no day is selected.
     */
    private void accessTimeChange() {
        if (updating) return;
        int index = dayOfWeekList.getSelectedIndex();
        if (index == -1) return;
        User.DayOfWeek dayofweek = getUserDayFromIndex(index);
        boolean deny = noAccessOnDay.isSelected();
        if(deny) {
            setAccessTimes(dayofweek,-60,-60,-60,-60);
        } else {
            setAccessTimes(dayofweek,
                           start1.getSelectedTime(),
                           end1.getSelectedTime(),
                           start2.getSelectedTime(),
                           end2.getSelectedTime());
        }

    }

    /**
     * Loads the newly selected day into the check box and the four choosers and sets their enable
     * state; with no selection, the check box and choosers are disabled. The finally block clears
     * updating on every path, including the early return.
     */
    private void daySelectionChanged() {
        try {
            updating = true;
            int index = dayOfWeekList.getSelectedIndex();
            if (index == -1) {
                noAccessOnDay.setEnabled(false);
                start1.setEnabled(false);
                start2.setEnabled(false);
                end1.setEnabled(false);
                end2.setEnabled(false);
                return;
            }
            User.DayOfWeek dayofweek = getUserDayFromIndex(index);
            noAccessOnDay.setEnabled(true);
            // Same -1 test as the initial Sunday setup in addAccessPolicyTab.
            noAccessOnDay.setSelected(getAccessStartTime1(dayofweek) / 60 == -1);
            boolean enable = !noAccessOnDay.isSelected();
            from1Lbl.setEnabled(enable);
            from2Lbl.setEnabled(enable);
            to1Lbl.setEnabled(enable);
            to2Lbl.setEnabled(enable);
            start1.setTime(getAccessStartTime1(dayofweek));
            start2.setTime(getAccessStartTime2(dayofweek));
            end1.setTime(getAccessEndTime1(dayofweek));
            end2.setTime(getAccessEndTime2(dayofweek));
            start1.setEnabled(enable);
            start2.setEnabled(enable);
            end1.setEnabled(enable);
            end2.setEnabled(enable);
            return;

        } finally {
            updating = false;
        }
    }

    /**
     * Copies the account's policy, time zone shift and per-day times into the working fields. Each
     * time is multiplied by 60, so a stored -1 becomes -60 and a stored 9 becomes 540.
     */
    private void initAccessInfo() {
        m_accessPolicy  = m_account.getAccessPolicy();
        m_timeZoneShift = m_account.getPolicyTimeZoneShift();

        m_daymap = new User.DayOfWeek[7];
        m_daymap[0] = User.DayOfWeek.SUNDAY;
        m_daymap[1] = User.DayOfWeek.MONDAY;
        m_daymap[2] = User.DayOfWeek.TUESDAY;
        m_daymap[3] = User.DayOfWeek.WEDNESDAY;
        m_daymap[4] = User.DayOfWeek.THURSDAY;
        m_daymap[5] = User.DayOfWeek.FRIDAY;
        m_daymap[6] = User.DayOfWeek.SATURDAY;

        m_customAccess = new int[7][];

        for (int i=0; i < 7; i++) {
            m_customAccess[i] = new int[4];
            User.DayOfWeek userday = getUserDayFromIndex(i);
            m_customAccess[i][0] = m_account.getAccessStartTime1(userday) * 60;
            m_customAccess[i][1] = m_account.getAccessEndTime1(userday)   * 60;
            m_customAccess[i][2] = m_account.getAccessStartTime2(userday) * 60;
            m_customAccess[i][3] = m_account.getAccessEndTime2(userday)   * 60;
        }
    }

    /**
     * Meaningful only after transferUserData has run, since nothing else sets the flag.
     */
    public boolean isModified() {
        return m_bModified;
    }

    /**
     * Copies every tab into the account. Each comparison is made before the matching setter, so
     * m_bModified reflects real differences; the flag is never cleared here.
     */
    public void transferUserData() {

        if (!m_account.getName().equals(m_nameField.getText())) {
            m_bModified = true;
        }
        if (!m_account.getEmailAddress().equals(m_emailField.getText())){
            m_bModified = true;
        }
        if (!m_account.getPhoneNumber().equals(m_phoneField.getText())) {
            m_bModified = true;
        }
        if (!m_account.getVoiceMailNumber().equals(m_voiceField.getText())) {
            m_bModified = true;
        }
        if (!m_account.getPagerNumber().equals(m_pagerField.getText())) {
            m_bModified = true;
        }
        if (!m_account.getFaxNumber().equals(m_faxField.getText())) {
            m_bModified = true;
        }
        if (!m_account.getPostalAddress().equals(m_addressField.getText())) {
            m_bModified = true;
        }
        // A license change is detected by comparing the combo index with the one chosen when the
        // tab was built.
        if (m_userLicenseInd != m_License.getSelectedIndex()) {
            m_bModified = true;
        }

        m_account.setName(m_nameField.getText());
        m_account.setEmailAddress(m_emailField.getText());
        m_account.setPhoneNumber(m_phoneField.getText());
        m_account.setVoiceMailNumber(m_voiceField.getText());
        m_account.setPagerNumber(m_pagerField.getText());
        m_account.setFaxNumber(m_faxField.getText());
        m_account.setPostalAddress(m_addressField.getText());
        transferUserLicenseData(m_License.getSelectedIndex());

        if (!m_account.getLogOnName().equals(m_logonName.getText())) {
            m_bModified = true;
        }
        if (m_account.getValidateThroughDirectoryService() != !isServerValidateSelected()) {
            m_bModified = true;
        }
        // A password is written only when blank is chosen or something was typed, so leaving the
        // fields empty keeps the existing password; with blank chosen, the empty field text is
        // written.
        if (isServerValidateSelected()) {
            m_account.setValidateThroughDirectoryService(false);
            if (setBlank.isSelected() || new String(m_passwordField.getPassword()).length() > 0) {
                m_bModified = true;
                m_account.setPassword(new String(m_passwordField.getPassword()));
            }
        } else {
            m_account.setValidateThroughDirectoryService(true);
            // The distinguished name is written only when it differs from the account's current
            // value.
            if (!m_account.getDistinguishedName().equals(m_distinguishedName.getText())) {
                m_bModified = true;
                m_account.setDistinguishedName(m_distinguishedName.getText());
            }
        }
        m_account.setLogOnName(m_logonName.getText());

        // Policy, time zone and day times come from the working copies, not from the widgets.
        transferAccessPolicyData();

        // Only removals are applied here: each current group whose ID is absent from the edited
        // list, matched by ID through member, is removed from the account.
        Group[] currentMemberShip = m_account.getGroups();
        Group[] newMemberShip     = m_groupModel.getGroups();
        for (int i=0; i < currentMemberShip.length; i++) {
            if (!member(currentMemberShip[i], newMemberShip)) {
                m_bModified = true;
                m_account.removeFrom(currentMemberShip[i]);
            }
        }
    }

    /**
     * Linear search by group ID, not by object identity; an empty list gives false.
     */
    private boolean member(Group group, Group [] list) {
        boolean res = false;
        for (int i=0; i < list.length; i++) {
            if ( group.getID() == list[i].getID() ) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Writes the working policy, shift and seven day rows into the account, dividing each time by
     * 60 to undo initAccessInfo; for example, 540 becomes 9 and -60 becomes -1.
     */
    private void transferAccessPolicyData() {
        if (m_account.getAccessPolicy() != m_accessPolicy) {
            m_bModified = true;
        }
        if (m_account.getPolicyTimeZoneShift() != m_timeZoneShift) {
            m_bModified = true;
        }
        m_account.setAccessPolicy(m_accessPolicy);
        m_account.setPolicyTimeZoneShift(m_timeZoneShift);
        for (int i=0; i < 7; i++) {
            User.DayOfWeek userday = getUserDayFromIndex(i);
            int [] info = m_customAccess[i];
            // Any of the four values differing from the account's getter marks the account as
            // modified.
            if (m_account.getAccessStartTime1(userday) != info[0] ||
                m_account.getAccessEndTime1(userday)   != info[1] ||
                m_account.getAccessStartTime2(userday) != info[2] ||
                m_account.getAccessEndTime2(userday)   != info[3]) {
                m_bModified = true;
            }
            m_account.setAccessTimes(userday, info[0]/60, info[1]/60, info[2]/60, info[3]/60);
        }
    }

    /**
     * Linear search by identity over m_daymap; a day not found there throws, with its ID in the
     * message.
     */
    private int getIndexFromUserDay(User.DayOfWeek day) {
        for (int i=0; i < 7; i++) {
            if (m_daymap[i] == day) {
                return i;
            }
        }
        throw new RuntimeException(Res.formatKey(Res.ERR_INVALID_DAY, new Object[] { Integer.valueOf(day.getID()) }));
    }

    /**
     * There is no bounds check here, so the index must be 0..6.
     */
    private User.DayOfWeek getUserDayFromIndex(int index) {
        return m_daymap[index];
    }

    private int getAccessStartTime1(User.DayOfWeek day) {
        return m_customAccess[getIndexFromUserDay(day)][0];
    }

    private int getAccessEndTime1(User.DayOfWeek day) {
        return m_customAccess[getIndexFromUserDay(day)][1];
    }

    private int getAccessStartTime2(User.DayOfWeek day) {
        return m_customAccess[getIndexFromUserDay(day)][2];
    }

    private int getAccessEndTime2(User.DayOfWeek day) {
        return m_customAccess[getIndexFromUserDay(day)][3];
    }

    /**
     * The parameters come in the order start1, end1, start2, end2, matching row slots 0..3.
     */
    private void setAccessTimes(User.DayOfWeek day, int s1, int e1, int s2, int e2)
    {
        int index = getIndexFromUserDay(day);
        m_customAccess[index][0] = s1;
        m_customAccess[index][1] = e1;
        m_customAccess[index][2] = s2;
        m_customAccess[index][3] = e2;
    }

    private int getPolicyTimeZoneShift()
    {
        return m_timeZoneShift;
    }

    private void setPolicyTimeZoneShift(int zone)
    {
        m_timeZoneShift = zone;
    }

    private User.LogOnPolicy getAccessPolicy()
    {
        return m_accessPolicy;
    }

    private void setAccessPolicy(User.LogOnPolicy policy)
    {
        m_accessPolicy = policy;
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, switching to the tab that
     * holds the bad field and showing an error. Only when every check passes does it transfer the
     * data and call update on the account; it returns true only when update throws nothing.
     */
    public boolean validFieldValues() {
        String errorMsg = null;
        // A non-null message means the time zone entry is invalid.
        errorMsg = m_timeZoneField.getErrorMessage();
        if(errorMsg != null){
            m_tabs.setSelectedIndex(2); //force user to timeZone tab
            m_timeZoneField.selectForEdit();

            UI.error(UserPropertiesComponent.this,
                     errorMsg,
                     Res.getString(Res.TITLE_ERROR));
            return false;
            }

        // The working shift is refreshed from the field only once that field is known to be valid.
        m_timeZoneShift = m_timeZoneField.getNumericValue();
        // A name made only of whitespace counts as blank.
        if(m_nameField.getText().length() == 0 || m_nameField.getText().trim().length() == 0) {
            m_tabs.setSelectedIndex(0);
            m_nameField.selectAll();
            m_nameField.grabFocus();
            UI.error(UserPropertiesComponent.this,
                     Res.getString(Res.ERR_BLANK_USER_FULLNAME),
                     Res.getString(Res.TITLE_ERROR));
            return false;
        }

        if(m_logonName.getText().length() ==0 || m_logonName.getText().trim().length() ==0) {
            m_tabs.setSelectedIndex(1);
            m_logonName.selectAll();
            m_logonName.grabFocus();
            UI.error(UserPropertiesComponent.this,
                     Res.getString(Res.ERR_BLANK_USER_NAME),
                     Res.getString(Res.TITLE_ERROR));
            return false;
        }

        // Password rules apply only with server validation. For a new account, a length below a
        // non-zero minimum is rejected; with no minimum, an empty password that is not marked
        // blank needs the admin to accept a warning dialog.
        int pwdLen = m_passwordField.getPassword().length;
        if (m_account.isNew()) {
            if (isServerValidateSelected()) {
                if (m_minPasswordLength != 0 && pwdLen < m_minPasswordLength) {
                    clearPasswords();
                    showPasswordTab();
                    UI.error(UserPropertiesComponent.this,
                        Res.formatKey(Res.ERR_MINIMUM_PASSWORD_LENGTH, new Object[]{new Integer(m_minPasswordLength)}),
                        Res.getString(Res.TITLE_ERROR));
                    return false;
                } else if (m_minPasswordLength == 0 && pwdLen == 0 && !setBlank.isSelected()){
                    clearPasswords();
                    showPasswordTab();
                    if (UI.showMultLineConfirmDlg(UserPropertiesComponent.this,
                            Res.getString(Res.TITLE_WARNING),
                            Res.getString(Res.WARNING_PASSWORD_BLANK)) != JOptionPane.OK_OPTION) {
                        return false;
                    }
                }
            }
        } else if (isServerValidateSelected() && (setBlank.isSelected() || new String(m_passwordField.getPassword()).length() > 0)){
            if (m_minPasswordLength != 0 && pwdLen < m_minPasswordLength) {
                clearPasswords();
                showPasswordTab();
                UI.error(UserPropertiesComponent.this,
                        Res.formatKey(Res.ERR_MINIMUM_PASSWORD_LENGTH, new Object[]{new Integer(m_minPasswordLength)}),
                        Res.getString(Res.TITLE_ERROR));
                return false;
            }
        }
        // 127 is the same upper limit that the logon tab displays.
        if (isServerValidateSelected() && pwdLen > 127) {
            showPasswordTab();
            UI.error(UserPropertiesComponent.this,
                     Res.getString(Res.ERR_PASSWORD_TOO_LONG),
                     Res.getString(Res.TITLE_ERROR));
            return false;
        }

        // A mismatch clears both fields, so both must be typed again.
        if (isServerValidateSelected() && (!isPasswordConfirmed())) {
            UI.error(UserPropertiesComponent.this,
                     Res.getString(Res.ERR_PASSWORDS_DONOT_MATCH),
                     Res.getString(Res.TITLE_ERROR));
            clearPasswords();
            showPasswordTab();
            return false;
        }

        // Directory validation needs a distinguished name that is not blank.
        if (!isServerValidateSelected() && (m_distinguishedName.getText().length() == 0 || m_distinguishedName.getText().trim().length() == 0)) {
            m_tabs.setSelectedIndex(1);
            m_distinguishedName.selectAll();
            m_distinguishedName.grabFocus();
            UI.error(UserPropertiesComponent.this,
                     Res.getString(Res.ERR_BLANK_DISTINGUISHED_NAME),
                     Res.getString(Res.TITLE_ERROR));
            return false;
        }

        // Under the custom policy, each day whose row differs from the account's getters is
        // checked for a start after its end in either range. Example: start1 600 with end1 300
        // fails; that day is then selected in the list, with focus in its first start hours.
        if (m_accessPolicy == User.LogOnPolicy.CUSTOM) {
            for (int i=0; i < 7; i++) {
                User.DayOfWeek userday = getUserDayFromIndex(i);
                int [] info = m_customAccess[i];
                if ((m_account.getAccessStartTime1(userday) != info[0] ||
                     m_account.getAccessEndTime1(userday)   != info[1] ||
                     m_account.getAccessStartTime2(userday) != info[2] ||
                     m_account.getAccessEndTime2(userday)   != info[3]) &&
                    (info[0] > info[1] || info[2] > info[3])) {
                    m_tabs.setSelectedIndex(2);
                    dayOfWeekList.setSelectedIndex(i);
                    start1.requestHoursFocus();
                    UI.error(UserPropertiesComponent.this,
                             Res.getString(Res.ACCESS_POLICY_CUSTOM_HOURS_ERROR),
                             Res.getString(Res.TITLE_ERROR));
                    return false;
                }
            }
        }
        // All checks have passed; from here the account is changed in memory before update is
        // called.
        transferUserData();

        try {
            // Any exception from update is shown as its toString text and reported as a failure;
            // the account keeps the transferred values.
            m_account.update();
        } catch (Exception exc) {
            UI.error(UserPropertiesComponent.this,
                     exc.toString(),
                     Res.getString(Res.TITLE_ERROR));
              return false;
        }
        return true;
    }

    /**
     * True when server password validation is chosen, false when directory validation is.
     */
    private boolean isServerValidateSelected() {
        if (m_validateServer.isSelected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lays the general fields out in a two-column GridBagLayout, with the label first and the
     * field ending the row. The address row spans five rows with fill BOTH and weighty 1, so it
     * takes up extra height; the license row is optional and skipped on null.
     */
    private Component generalLayout(Component name,
                                    Component email,
                                    Component phone,
                                    Component voice,
                                    Component pager,
                                    Component fax,
                                    Component address,
                                    Component license) {

        JPanel result = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);
        c.fill = GridBagConstraints.HORIZONTAL;
        addRow(Res.getActionInfo(Res.FULL_NAME_LABEL), name, layout, c, result);
        addRow(Res.getActionInfo(Res.EMAIL_LABEL), email, layout, c, result);
        addRow(Res.getActionInfo(Res.PHONE_LABEL), phone, layout, c, result);
        addRow(Res.getActionInfo(Res.VOICE_MAIL_LABEL), voice, layout, c, result);
        addRow(Res.getActionInfo(Res.PAGER_LABEL), pager, layout, c, result);
        addRow(Res.getActionInfo(Res.FAX_LABEL), fax, layout, c, result);
        JLabel lbl = UIComponentFactory.createLabel(Res.getActionInfo(Res.ADDRESS_LABEL));
        lbl.setLabelFor(m_addressField);

        // The address label is added by hand, rather than through addRow, so that its field can
        // take different constraints.
        c.gridwidth = 1;
        c.weightx= 0.0D;
        layout.setConstraints(lbl, c);
        result.add(lbl);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 5;
        c.weighty = 1.0D;
        c.fill = GridBagConstraints.BOTH;
        Component right = UI.vert(address, EIGHT);
        layout.setConstraints(right, c);
        result.add(right);
        if(license != null) {
            // Fresh constraints keep the address row's gridheight, weighty and BOTH fill from
            // carrying over into the license row.
            GridBagConstraints c1 = new GridBagConstraints();
            c1.fill = GridBagConstraints.HORIZONTAL;
            addRow(Res.getActionInfo(Res.LICENSE_LABEL), license, layout, c1, result);
        }
        return result;
    }

    /**
     * Adds one label and field pair by changing the shared constraints: the label takes one cell,
     * and REMAINDER on the field ends the row. The constraints are left with gridwidth REMAINDER
     * and weightx 0 for the caller.
     */
    private static void addRow(ActionInfo label, Component comp, GridBagLayout layout, GridBagConstraints c, JPanel panel) {
        JLabel lab = UIComponentFactory.createLabel(label);
        lab.setLabelFor(comp);
        Component left = UI.vert(lab, EIGHT);
        Component right = UI.vert(comp, EIGHT);
        c.gridwidth = 1;
        c.weightx = 0.0D;
        layout.setConstraints(left, c);
        panel.add(left);
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(right, c);
        panel.add(right);
    }

    /**
     * A zero minimum is what allows a blank password; any positive minimum forbids it.
     */
    private boolean isBlankAllowed() {
        return m_minPasswordLength == 0;
    }

    /**
      * Shared functionality that computes the combo box index for a given license
      * @return: -1 upon error, otherwise a valid combo box index
      */
     private int getComboBoxIndexFromLicense() {
          // Return the BLS size index for a new user
          if (m_account.getID() == 0) {
               // New accounts select slot n (the BLS count), which is the named entry because
               // m_bShowNamed is always true for ID 0.
               return m_BLSLicenseInfoArray.length;
          }
          // Fixed-license accounts also have m_bShowNamed true, so slot n is named for them;
          // non-fixed CylaVan accounts get the concurrent slot, which is n+1 when named is shown
          // and n otherwise.
          if (m_account.getLicenseType() == User.License.CYLAVAN) {
              if (m_account.getHasFixedLicense()) {
                  return m_BLSLicenseInfoArray.length;
              } else {
                  return m_BLSLicenseInfoArray.length + (m_bShowNamed ?  1 : 0);
              }
          } else if ((m_account.getLicenseType()).equals(User.License.UNASSIGNED)) {
              // Unassigned is always the last slot: n+2 or n+1.
              return m_BLSLicenseInfoArray.length + (m_bShowNamed ? 2 : 1);
          } else if ((m_account.getLicenseType()).equals(User.License.LICENSE_SERVER)) {
              // BLS accounts map to the entry with the same slip GUID; if none matches, control
              // falls through to -1.
              int userSlipGuid = m_account.getBLSSlipGuid();
              for (int i=0; i < m_BLSLicenseInfoArray.length; i++) {
                  if (m_BLSLicenseInfoArray[i].getSlipGuid() == userSlipGuid) {
                      return i;
                  }
              }
          }
          return -1;
     }

     /**
      * Shared functionality that changes a user object's license information.
      * @param index The selected combo box index
      */
     private void transferUserLicenseData(int index) {

          // No selection leaves the account's license as it is.
          if (index == -1) {
               return;
          }

          // New accounts keep their license; the combo box is disabled for them in addGeneralTab.
          if(m_account.getID() == 0) {
               return;
          }

          // This is the inverse of getComboBoxIndexFromLicense. The BLS count is named when
          // m_bShowNamed is set, otherwise concurrent. The next index is concurrent or unassigned,
          // and with named shown, BLS count + 2 is unassigned. Every CylaVan or unassigned choice
          // clears the BLS slip GUID.
          if((index == m_BLSLicenseInfoArray.length && m_bShowNamed) ) {
               // Named choice: CylaVan type with a fixed license.
               m_account.setLicenseType(User.License.CYLAVAN);
               m_account.setBLSSlipGuid(0);
               m_account.setHasFixedLicense(true);
          } else if ((index == m_BLSLicenseInfoArray.length && !m_bShowNamed) ||
                     (index == m_BLSLicenseInfoArray.length + 1 && m_bShowNamed) ) {
               m_account.setLicenseType(User.License.CYLAVAN);
               m_account.setBLSSlipGuid(0);
               m_account.setHasFixedLicense(false);
          } else if ((index == m_BLSLicenseInfoArray.length + 1 && !m_bShowNamed) ||
                     (index == m_BLSLicenseInfoArray.length + 2) )  {
               m_account.setLicenseType(User.License.UNASSIGNED);
               m_account.setBLSSlipGuid(0);
               m_account.setHasFixedLicense(false);
          } else if (index >= m_BLSLicenseInfoArray.length) {
               // Slots beyond the three fixed entries leave the account unchanged.
               return;
          } else {
               // The remaining indices below n are BLS entries, and the account takes that entry's
               // slip GUID; for example, with n=2, index 1 picks the second BLS entry's GUID.
               m_account.setLicenseType(User.License.LICENSE_SERVER);
               m_account.setBLSSlipGuid(m_BLSLicenseInfoArray[index].getSlipGuid());
               m_account.setHasFixedLicense(false);
          }
     }
}
