/*
 * Modal dialog that asks for an Oracle DSN name to pair with a Microsoft DSN, which is shown
 * read-only. The constructor builds the form and wires one window listener and one action listener
 * shared by both buttons. The OK handler checks the typed name and sets the success flag only when
 * both checks pass. The caller can read isSuccessful once the dialog is closed.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.ServerSessionConfig;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for creating a new Oracle DSN
 *
 */
public class NewOracleDSNDlg extends StDialog
{
   JButton m_OKButton = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION));
   JButton m_CancelButton = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION));
   JLabel m_descText1 = new JLabel(Res.getString(Res.DSN_DESC_LABEL));
   /**
    * Shows the DSN passed to the constructor; the constructor disables it so only the Oracle name
    * can be edited.
    */
   JTextField m_MicrosoftDSNField = new JTextField();
   JTextField m_OracleDSNField = new JTextField();

   /**
    * Kept for the OK handler, which passes it to the ServerSessionConfig lookups.
    */
   String m_configName;
   String m_OracleServerName;
   /**
    * Becomes true only when OK passes both checks; Cancel resets it to false.
    */
   boolean m_bSuccess = false;  // Were we successful creating a DSN ?
   private static final String EMPTY_STRING = "";

   /**
    * Constructor
    *
    */
   public NewOracleDSNDlg(String MicrosoftDSN,String configName, String OracleServerName, Dialog parent)
   {
      super(parent,170,170);
      // Being modal, showing the dialog blocks the caller until it closes, so isSuccessful is read
      // only after the user has finished.
      setModal(true);
      setTitle(Res.getString(Res.TITLE_ORACLE_DSN));
      m_configName = configName;
      m_OracleServerName = OracleServerName;
      m_MicrosoftDSNField.setText(MicrosoftDSN);
      m_MicrosoftDSNField.setEnabled(false);

      SymWindow aSymWindow = new SymWindow();
      this.addWindowListener(aSymWindow);

      SymAction lSymAction = new SymAction();
      m_OKButton.addActionListener(lSymAction);
      m_CancelButton.addActionListener(lSymAction);

      VerticalPanel   aDescPanel = new VerticalPanel(m_descText1);
      aDescPanel.setBorder(BorderFactory.createEmptyBorder(2,2,5,2));

      JLabel    MicrosoftLabel = new JLabel(Res.getString(Res.MICROSOFT_DSN));
      MicrosoftLabel.setLabelFor(m_MicrosoftDSNField);
      JLabel    OracleLabel    = new JLabel(Res.getString(Res.ORACLE_DSN));
      OracleLabel.setLabelFor(m_OracleDSNField);
      // Because of setLabelFor, Alt+O moves focus to the Oracle field.
      OracleLabel.setDisplayedMnemonic('o');

      // Two-column grid with each label to the left of its field, the Microsoft row above the
      // Oracle row.
      JPanel MainPanel = (JPanel)UI.ncolumngrid(new Component[] {
                            UI.addBorder(MicrosoftLabel,4,8,2,0), UI.addBorder(m_MicrosoftDSNField,4,0,2,8),
                            UI.addBorder(OracleLabel,2,8,4,9),UI.addBorder(m_OracleDSNField,2,0,4,8)},2);

      HorizontalPanel   aButtonPanel = new HorizontalPanel(m_OKButton,m_CancelButton);
      aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5,2,2,2));

      JPanel all = UI.createBorderLayoutPanel();
      all.add(aDescPanel,"North");
      all.add(MainPanel,"Center");
      all.add(aButtonPanel,"South");
      getContentPane().add(all);
      this.setResizable(false);
      // pack sizes the fixed-size dialog to the preferred size of the assembled panels.
      this.pack();
   }

   /**
    * Closing the window
    *
    */
   class SymWindow extends java.awt.event.WindowAdapter
   {
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            // Only closing events whose source is this dialog are handled.
            if (object == NewOracleDSNDlg.this)
                NewOracleDSNDlg_WindowClosing(event);
        }
    }
   /**
    * Closing from the window frame disposes the dialog directly, without calling onCancel, so
    * m_bSuccess is not reset here.
    */
   void NewOracleDSNDlg_WindowClosing(java.awt.event.WindowEvent event) {
        this.dispose();
   }

   /**
    * Listen to OK and Cancel button presses
    *
    */
   class SymAction implements java.awt.event.ActionListener
   {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
         Object object = event.getSource();
         // One listener serves both buttons, and the event source picks the handler; events from
         // any other source are ignored.
         if (object == m_OKButton)
            OKButton_actionPerformed(event);
         else if (object == m_CancelButton)
            CancelButton_actionPerformed(event);
      }
   }

   /**
    * OK button pressed
    *
    */
   void OKButton_actionPerformed(java.awt.event.ActionEvent event)
   {
      // Reset first so that every early return below leaves the result false.
      m_bSuccess = false;
      String MicrosoftDSN = m_MicrosoftDSNField.getText();
      String OracleDSN = m_OracleDSNField.getText();

      // An empty Oracle name is ignored silently: the dialog stays open and no message is shown.
      // The text is not trimmed, so a name of only spaces passes this check.
      if (OracleDSN.length() == 0)
         return;
      // The two names must differ. For example, "Sales" and "Sales" shows the message and keeps
      // the dialog open, while "Sales" and "sales" passes because equals is case-sensitive.
      if (MicrosoftDSN.equals(OracleDSN)) {
         showMessageDialog(this,null, Res.getString(Res.MSG_DIFF_DSN_NAME));
         return;
      }
      ServerSessionConfig.getDBUserName(m_configName);
      ServerSessionConfig.getDBPassword(m_configName);

      // Success !!!.
      m_bSuccess = true;
      // The flag is set before control passes to the base class's onOK, so it is already true when
      // that runs.
      super.onOK();
   }

   /**
    * Cancel button pressed
    *
    */
   void CancelButton_actionPerformed(java.awt.event.ActionEvent event)
   {
      m_bSuccess = false;   // This might be a change of heart from the default state.
      super.onCancel();
   }

   /**
    * Read after the modal dialog returns: true only if OK passed both checks.
    */
   public boolean isSuccessful() {
      return m_bSuccess;
   }

}
