/*
 * Shows the current user's account in three tabs (general details, logon password and group
 * membership) and writes edits back through a MyAccountModel that wraps the User. The constructor
 * loads the account into the model before building the UI, because every tab reads its initial
 * values and limits from it. When the dialog asks isValidInput, validFieldValues checks the full
 * name and then the password rules in a fixed order. On success it copies every field into the
 * model and calls updateAccount. Errors and the final notice go through an ErrorHandlerImpl bound
 * to this panel. On a failed check, the panel switches to the offending tab and focuses the field.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.MyAccountModel;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.LengthLimitField;
import com.caltalix.cylavan.gui.utility.UI;
import com.cylavan.User;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

/**
 * The <code>MyAccountComponent</code> class is used to display and
 * edit a user's account information.  It extends Swing's JPanel
 * to maintain the same semantics as a JPanel and allow users to add
 * the component to a dialog, as needed.
 */
public class MyAccountComponent extends JPanel implements InputValidator
{
    /**
     * Public constructor.
     *
     * @param account Instance of the account we'd like to view/edit.
     */
   public MyAccountComponent(User account)
   {
      // The model must hold the account before init runs, since the tabs read the account fields,
      // the minimum password length, the blank-allowed flag and the group list from it.
      m_model.setMyAccount(account);
      m_handler = new ErrorHandlerImpl(this);
      init();
   }

   /**
    * Test to see if the values in the password fields match.
    *
    * @return true if they match; otherwise, false.
    */
   public boolean isPasswordConfirmed()
   {
      // Both passwords are compared as Strings, so two empty fields count as confirmed.
      return new String(m_passwordField.getPassword()).
        equals(new String(m_confirmField.getPassword()));
   }

   public void showPasswordTab()
   {
      // Index 1 is the logon tab, because init adds the general (0), logon (1) and membership (2)
      // tabs in that order; reordering those calls breaks this and validFieldValues.
      m_tabs.setSelectedIndex(1);
      m_passwordField.selectAll();
      m_passwordField.grabFocus();
   }

   /**
    * Clear both password text fields.  Typically used when
    * one of the fields is invalid based on a server rule
    * and the user wants to re-enter both values.
    */
   public void clearPasswords()
   {
      m_passwordField.setText("");
      m_confirmField.setText("");
   }

    /**
     * Initialize the user interface.
     */
    private void init()
    {
        setLayout(new BorderLayout());

        JTabbedPane tabs = new JTabbedPane();
        // Kept in a field so that showPasswordTab and validFieldValues can switch tabs later.
        m_tabs = tabs;
        addGeneralTab(tabs);
        addLogonTab(tabs);
        addMembershipTab(tabs);

        add(tabs,BorderLayout.CENTER);
    }

    private void addLogonTab(JTabbedPane tabs)
    {
       m_passwordField = new JPasswordField();
       m_confirmField = new JPasswordField();

       // Set the password fields to empty strings
       // by default.
       m_passwordField.setText("");
       m_confirmField.setText("");

       m_logonName = new LengthLimitField();
       // We cannot edit the user's UID.
       m_logonName.setEnabled(false);
       // The logon name is shown disabled and is never copied back in transferUserAccountData.
       m_logonName.setText(m_model.getMyAccount().getLogOnName());

       setBlank = ButtonFactory.createCheckBox(Res.getActionInfo
         (Res.SET_BLANK_PASSWORD_CHECKBOX),null);
       // A blank password can be chosen only when the model allows it.
       setBlank.setEnabled(m_model.isBlankAllowed());
       setBlank.addActionListener(new ActionListener()
       {
          public void actionPerformed(ActionEvent e)
          {
             // Checking the box empties and disables both password fields. Unchecking re-enables
             // them but leaves them empty. transferUserAccountData then treats a checked box as a
             // request to set the empty password.
             if (setBlank.isSelected()) {
                m_passwordField.setText("");
                m_confirmField.setText("");
                m_passwordField.setEnabled(false);
                m_confirmField.setEnabled(false);
             } else {
                m_passwordField.setEnabled(true);
                m_confirmField.setEnabled(true);
             }
          }
       });

       TabPanel foo = new TabPanel();
       foo.setLayout(new BorderLayout());

       JLabel userLabel = ButtonFactory.createLabel
                          (Res.getActionInfo(Res.USER_NAME_LABEL));
       userLabel.setLabelFor(m_logonName);
       JLabel passLabel = ButtonFactory.createLabel
                          (Res.getActionInfo(Res.PASSWORD_LABEL));
       passLabel.setLabelFor(m_passwordField);
       JLabel confLabel = ButtonFactory.createLabel
                          (Res.getActionInfo(Res.CONFIRM_LABEL));
       confLabel.setLabelFor(m_confirmField);
       Component fields = UI.twocolumngrid
                          (userLabel,m_logonName,
                           passLabel,m_passwordField,
                           confLabel,m_confirmField,
                           new JLabel(SPACE_STRING),
                           setBlank);

       // Read-only, word-wrapped note about strong passwords.
       JTextArea wrap = new EOLTextArea(Res.getString
         (Res.PASSWORD_STRONG_PASSWORD_NOTE)) {
          // Not focusable, so keyboard focus traversal skips the read-only note and goes straight
          // to the input fields.
          public boolean isFocusable() {
             return false;
          }
       };

       wrap.setLineWrap(true);
       wrap.setWrapStyleWord(true);
       wrap.setEditable(false);
       wrap.setForeground(foo.getForeground());
       wrap.setFont(foo.getFont());
       wrap.setBackground(foo.getBackground());

       String passwordLengthKey = Res.PASSWORD_LENGTH_LABEL;

       Component contents = UI.vert(
         UI.left(new JLabel(Res.getString(Res.PASSWORD_CASE_SENSITIVE_LABEL))),
         UI.left(new JLabel(Res.formatKey(passwordLengthKey,
         new Object[] {new Integer(m_model.getMinimumPasswordLength()),
         new Integer(MAX_PASSWORD_LENGTH)}))),FIVE,
         UI.left(wrap),TEN,
         UI.hcenter(UI.top(fields)),SPRING_CONSTRAINT);

       // Placed in NORTH so the stacked labels, note and field grid keep their preferred height at
       // the top, and extra space stays below.
       foo.add(contents,BorderLayout.NORTH);

       JPanel main = new JPanel();
       main.setLayout(new BorderLayout());
       main.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
       main.add(foo,BorderLayout.CENTER);
       tabs.add(Res.getString(Res.TAB_LOGON),main);
    }

   /**
    * Add the general information tab to the collection of tabs.
    */
   private void addGeneralTab(JTabbedPane tabs)
   {
      m_nameField = new LengthLimitField();
      m_nameField.setLimit(254);
      // Both sizes are 350 wide and as tall as a single-line field. They are shared by all six
      // text fields so the grid column keeps a fixed width.
      Dimension fieldMin = new Dimension
        (350, m_nameField.getPreferredSize().height);
      Dimension fieldPref = new Dimension
        (350, m_nameField.getPreferredSize().height);
      m_nameField.setMinimumSize(fieldMin);
      m_nameField.setPreferredSize(fieldPref);
      m_nameField.setText(m_model.getMyAccount().getName());

      m_emailField = new LengthLimitField();
      m_emailField.setLimit(254);
      m_emailField.setMinimumSize(fieldMin);
      m_emailField.setPreferredSize(fieldPref);
      m_emailField.setText(m_model.getMyAccount().getEmailAddress());

      m_phoneField = new LengthLimitField();
      m_phoneField.setLimit(64);
      m_phoneField.setMinimumSize(fieldMin);
      m_phoneField.setPreferredSize(fieldPref);
      m_phoneField.setText(m_model.getMyAccount().getPhoneNumber());

      m_voiceField = new LengthLimitField();
      m_voiceField.setLimit(64);
      m_voiceField.setMinimumSize(fieldMin);
      m_voiceField.setPreferredSize(fieldPref);
      m_voiceField.setText(m_model.getMyAccount().getVoiceMailNumber());

      m_pagerField = new LengthLimitField();
      m_pagerField.setLimit(64);
      m_pagerField.setMinimumSize(fieldMin);
      m_pagerField.setPreferredSize(fieldPref);
      m_pagerField.setText(m_model.getMyAccount().getPagerNumber());

      m_faxField = new LengthLimitField();
      m_faxField.setLimit(64);
      m_faxField.setMinimumSize(fieldMin);
      m_faxField.setPreferredSize(fieldPref);
      m_faxField.setText(m_model.getMyAccount().getFaxNumber());

      // The address is a multi-line area limited through its constructor argument. It borrows the
      // fax field's font so it matches the single-line fields.
      m_addressField = new LengthLimitArea(254);
      m_addressField.setFont(m_faxField.getFont());
      m_addressField.setLineWrap(true);
      m_addressField.setWrapStyleWord(true);
      m_addressField.setText(m_model.getMyAccount().getPostalAddress());
      JScrollPane addPane = new JScrollPane(m_addressField,
        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // Fixed preferred size for the scroll pane; the vertical scrollbar is always shown, and the
      // horizontal one only as needed.
      addPane.setPreferredSize(new Dimension(350,150));

      Component foo = generalLayout(m_nameField, m_emailField,
        m_phoneField, m_voiceField, m_pagerField, m_faxField, addPane);
      JPanel main = new JPanel();
      main.setLayout(new BorderLayout());
      main.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
      main.add(foo,BorderLayout.CENTER);
      tabs.add(Res.getString(Res.GENERAL_TAB_NAME),main);
    }

   /**
    * Add the membership tab to the collection of tabs.
    */
   private void addMembershipTab(JTabbedPane tabs)
   {
      JList groupList = new JList(m_model.getMembershipGroups());
      // Only one group can be selected at a time; the tab only displays group names, and nothing
      // reads the selection.
      groupList.getSelectionModel().setSelectionMode(
        ListSelectionModel.SINGLE_SELECTION);
      JLabel label = ButtonFactory.createLabel(Res.getActionInfo
                     (Res.MY_ACCOUNT_GROUPS_LABEL));
      label.setLabelFor(groupList);

      JPanel pan = new JPanel();
      pan.setLayout(new BorderLayout());
      pan.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
      pan.add(label,BorderLayout.NORTH);
      pan.add(new JScrollPane(groupList),BorderLayout.CENTER);
      tabs.add(Res.getString(Res.MY_ACCOUNT_TAB_MEMBERSHIP),pan);
   }

   /**
    * Has the user modified the values displayed in this window?
    *
    * @return true if the user updated a field; otherwise, false.
    */
   public boolean isModified()
   {
      return m_model.wasAccountModified();
   }

   /**
    * Transfer all of the values from this window back into
    * the user's account object.
    */
   public void transferUserAccountData()
   {
      // All general fields are copied into the model unconditionally, whether or not the user
      // changed them.
      m_model.setName(m_nameField.getText());
      m_model.setEmailAddress(m_emailField.getText());
      m_model.setPhoneNumber(m_phoneField.getText());
      m_model.setVoiceMailNumber(m_voiceField.getText());
      m_model.setPagerNumber(m_pagerField.getText());
      m_model.setFaxNumber(m_faxField.getText());
      m_model.setPostalAddress(m_addressField.getText());

      // Only set the password if the caller indicated one
      // is necessary.
      if (setBlank.isSelected() ||
          (new String(m_passwordField.getPassword())).length() > 0) {
          // An empty, unchecked password field leaves the stored password unchanged. A checked
          // blank box sets the empty string, because the listener cleared the field.
          m_model.setPassword(new String(m_passwordField.getPassword()));
      }
   }

   /**
    * Validate all field values within the component.  In particular,
    * we're testing to assure that the password confirmation (if
    * specified) matches the first password entry.
    *
    * @return true if the entries are valid; otherwise, false is
    * returned.
    */
   public boolean validFieldValues()
   {
      String errorMsg = null;

      // A name that is empty or only whitespace is rejected first. The general tab (index 0) is
      // selected and the name field focused before the error is shown.
      if (m_nameField.getText().length() == 0 ||
          m_nameField.getText().trim().length() == 0) {
          m_tabs.setSelectedIndex(0);
          m_nameField.selectAll();
          m_nameField.grabFocus();
          UserInput.showError(m_handler,Res.
            getString(Res.ERR_BLANK_USER_FULLNAME));
          return false;
      } else {
         int pwdLen = m_passwordField.getPassword().length;
         // The minimum length applies only when a minimum is configured and both fields are
         // non-empty. For example, with a minimum of 8 and the password "abc", 3 < 8 so both
         // fields are cleared and the error cites 8.
         if (m_model.getMinimumPasswordLength() != 0 &&
             pwdLen > 0 &&
             m_confirmField.getPassword().length > 0 &&
             pwdLen < m_model.getMinimumPasswordLength()) {
             clearPasswords();
             showPasswordTab();
             UserInput.showError(m_handler,Res.formatKey
               (Res.ERR_MINIMUM_PASSWORD_LENGTH,new
                Object[] {new Integer(m_model.getMinimumPasswordLength())}));

             return false;
         } else if (pwdLen > MAX_PASSWORD_LENGTH) {
             showPasswordTab();
             UserInput.showError(m_handler,Res.
               getString(Res.ERR_PASSWORD_TOO_LONG));

             return false;
         } else if (isPasswordConfirmed() != true) {
             UserInput.showError(m_handler,Res.
               getString(Res.ERR_PASSWORDS_DONOT_MATCH));

             // Clear the password fields too.
             clearPasswords();
             showPasswordTab();
             return false;
         } else {
             // Reached only after every check passes. The fields are copied into the model and
             // saved; any exception from updateAccount is shown through the handler and counts as
             // invalid.
             transferUserAccountData();
             try {
                m_model.updateAccount();
                return true;
             } catch(Exception exc) {
                UserInput.showError(m_handler,exc);
                return false;
             }
         }
     }
   }

   /**
    * Factory method to create the "General" tab. We place the containers and
    * components ONLY in this method.
    *
    * @param name "Full Name" component.
    * @param email "E-Mail" component.
    * @param phone "Phone" component.
    * @param voice "Voice Mail" component.
    * @param pager "Pager" component.
    * @param fax "Fax" component.
    * @param address "Address" component.
    */
   private static Component generalLayout(Component name, Component email, Component phone,
           Component voice, Component pager, Component fax, Component address)
   {
       // A single GridBagConstraints is reused for every cell. setConstraints stores a copy, so
       // changing c afterwards does not affect components already added.
       TabPanel result = new TabPanel();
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

       JLabel lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.ADDRESS_LABEL));
       lbl.setLabelFor(address);

       // The address label gets the same one-column, no-stretch constraints as the labels added by
       // addRow.
       c.gridwidth = 1;
       c.weightx = 0;
       layout.setConstraints(lbl, c);
       result.add(lbl);

       c.gridwidth = GridBagConstraints.REMAINDER;
       // The address cell spans five rows, takes all extra vertical space (weighty 1.0) and fills
       // both directions, so it is the part that grows when the dialog is resized.
       c.gridheight = 5;
       c.weighty = 1.0;
       c.fill = GridBagConstraints.BOTH;
       layout.setConstraints(address, c);
       result.add(address);
        
       return result;
   }

    private static void addRow(ActionInfo label, Component compo,
                               GridBagLayout layout, GridBagConstraints c, JPanel panel)
    {
        JLabel cl = ButtonFactory.createLabel(label);
        cl.setLabelFor(compo);
        Component left = UI.vert(cl, EIGHT);
        Component right = UI.vert(compo, EIGHT);
        // A label cell with gridwidth 1 and weightx 0, followed by a field cell with REMAINDER
        // that ends the grid row. This way each call produces exactly one label/field row.
        c.gridwidth = 1;
        c.weightx = 0;
        layout.setConstraints(left, c);
        panel.add(left);
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(right, c);
        panel.add(right);
    }

   /**
    * Required by the InputValidator interface.
    */
   public boolean isValidInput()
   {
      // Validation also saves the account, so the notice appears only after a successful update
      // and only when the model reports the account as modified.
      boolean valid = validFieldValues();
      if (valid && isModified()) {
         UserInput.showInformation
           (m_handler,Res.getString(Res.MSG_NEW_SETTINGS_FOR_USER));
      }
      return valid;
   }

   // Inner class used to keep a reference to the component
   // that wants focus set (by default) in a panel.
   private static class TabPanel extends JPanel
   {
      private Component m_initFocusComponent = null;

      public TabPanel()
      {
      }

      public void paint(Graphics g)
      {
         super.paint(g);
         // Focus is requested on every repaint while a component is set; setInitFocusComponent
         // sets or clears that component.
         if (m_initFocusComponent != null) {
            m_initFocusComponent.requestFocus();
         }
      }

      public void setInitFocusComponent(Component c)
      {
         m_initFocusComponent = c;
      }
   }

   /**
    * Upper bound used by validFieldValues and shown in the logon tab's length label.
    */
   private static final int MAX_PASSWORD_LENGTH = 127;
   private static final String SPACE_STRING = " ";
   private static final String EIGHT = "8";
   private static final String SPRING_CONSTRAINT = "spring";
   private static final String EMPTY_STRING = "";
   private static final String FIVE = "5";
   private static final String TEN = "10";
   private MyAccountModel m_model = new MyAccountModel();
   private JTabbedPane m_tabs;
   private LengthLimitField m_nameField;
   private LengthLimitField m_emailField;
   private LengthLimitField m_phoneField;
   private LengthLimitField m_voiceField;
   private LengthLimitField m_pagerField;
   private LengthLimitField m_faxField;
   private JTextArea m_addressField;
   private LengthLimitField m_logonName;
   private JPasswordField m_passwordField;
   private JPasswordField m_confirmField;
   private JCheckBox setBlank;
   private ErrorHandlerImpl m_handler;
}
