package com.caltalix.visdiff;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * The file encoding selection panel.
 * This component presents a list of Java file encoding choices from 
 * which the user can choose.
 */
class FileEncodingPane extends JComponent 
  {
    /* A list of readable encodings */
    private String[]     m_validEncodings    = null;

    /* The initial value */
    private String       m_initialEncoding   = "8859_1";

    /* The overall selected encoding */
    private String       m_encoding          = m_initialEncoding;

    /* The list of encodings */
    private JList        m_encList           = null;

    /* The list scroller */
    private JScrollPane  m_scroller          = null;

    /* The label */
    private String       m_labelText         = "Select an encoding :";
    
    /* The button text */
    private String       m_approveButtonText = "OK";
    
    /* The other button text */
    private String       m_cancelButtontext  = "Cancel";

    /* Prompt format for the default encoding */
    private String       m_defaultDisplayFormat 
                                             = "(System default:{0})";
                                             
    /* The selection model of the encoding list */
    private ListSelectionModel m_listSelModel;


    /**
     * Create a new panel.
     */
    public FileEncodingPane()
      {
        // The list must be built before setInitialSelection runs, because that method selects
        // within m_encList.
        m_validEncodings = EncodingSupport.getValidInputEncodings();
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(10,10,10,10));

        m_encList        = new JList(m_validEncodings);
        m_encList.setSelectionMode(
                 javax.swing.ListSelectionModel.SINGLE_SELECTION);
        m_listSelModel = m_encList.getSelectionModel();
        
        m_scroller       = new JScrollPane(m_encList);

        // The label text and the default-format string are read only here. Their setters have no
        // effect on a pane that already exists.
        add(new JLabel(getLabelText()),   BorderLayout.NORTH);
        add(m_scroller,                   BorderLayout.CENTER);
        // If the file.encoding property is unset, MessageFormat shows the word "null" in the
        // label.
        Object args[] = 
          new Object[]{System.getProperty("file.encoding")};
        MessageFormat mf = new MessageFormat(getFormatDefaultString());
        add(new JLabel(mf.format(args)),  BorderLayout.SOUTH);  
        // If the initial encoding is not in the list, nothing is selected.
        setInitialSelection();
      }


    /**
     * Sets the encoding to be selected when this component is shown.
     */
    public void setEncoding(String encoding) 
      {
        m_initialEncoding = encoding;
        // getEncoding returns the requested value even when it is not in the list, until OK or
        // Cancel overwrites it.
        m_encoding        = m_initialEncoding;
        setInitialSelection();
      }


    /**
     * Returns the encoding selected.
     */
    public String getEncoding() 
      {
        return m_encoding;
      }


    /**
     * Returns the approve button text.
     */
    public String getApproveButtonText()
      {
        return m_approveButtonText;
      }


    /**
     * Sets the approve button text.
     */
    public void setApproveButtonText(String approveButtonText)
      {
        m_approveButtonText = approveButtonText;
      }
      
      
    /**
     * Returns the cancel button text.
     */
    public String getCancelButtonText()
      {
        return m_cancelButtontext;
      }

      
    /**
     * Sets the cancel button text.
     */
    public void setCancelButtonText(String cancelButtonText)
      {
        m_cancelButtontext = cancelButtonText;
      }
      
      
    /**
     * Returns the label text that is above the encoding list.
     */
    public String getLabelText()
      {
        return m_labelText;
      }


    /**
     * Sets the label text that is above the encoding list.
     */
    public void setLabelText(String labelText)
      {
        m_labelText = labelText;
      }


    /**
     * Returns the format of the default encoding label below the list.
     */
    public String getFormatDefaultString()
      {
        return m_defaultDisplayFormat;
      }


    /**
     * Sets the format of the default encoding label below the list.
     */
    public void setFormatDefaultString(String defaultDisplayFormat)
      {
        m_defaultDisplayFormat = defaultDisplayFormat;
      }


    /**
     * Creates a modal dialog containing this file encoding panel.
     */
    public JDialog createDialog(Component parent, String title) 
      {
        // The parent must be a Frame or null, otherwise the cast throws. The dialog is modal.
        JDialog dialog = new JDialog((Frame) parent, title, true);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);

        JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // OK and CANCEL buttons
        ButtonListener buttonListener = new ButtonListener(dialog);
        // Button texts are read here, so their setters take effect only if called before
        // createDialog.
        JButton ok = new JButton(getApproveButtonText());
        ok.setActionCommand("OK");
        ok.addActionListener(buttonListener);
        buttonBar.add(ok);
        // This pane must already be inside the dialog, so that getRootPane returns the dialog's
        // root pane.
        getRootPane().setDefaultButton(ok);

        JButton cancel = new JButton(getCancelButtonText());
        cancel.setActionCommand("CANCEL");
        cancel.addActionListener(buttonListener);
        buttonBar.add(cancel);

        contentPane.add(buttonBar, BorderLayout.SOUTH);
        dialog.pack();

        // Called after pack so that the list has its size when scrolling to the selection.
        m_encList.ensureIndexIsVisible(m_encList.getSelectedIndex());

        return dialog;
      }


    /**
     * Selects the initial encoding
     */
    private void setInitialSelection()
      {
        // When there is no match, any earlier selection is left as it is.
        for (int i=0; i<m_validEncodings.length; i++)
          {
            if (m_validEncodings[i].equals(m_initialEncoding))
              {
                m_encList.setSelectedIndex(i);
                break;
              }
          }
      }


    /**
     * This class is responsible for the OK and Cancel buttons 
     * respectively
     */
    private class ButtonListener implements ActionListener
      {
        private Component m_parent;

        ButtonListener(Component parent) 
          {
            m_parent = parent;
          }

        public void actionPerformed(ActionEvent e) 
          {
            String action = e.getActionCommand();
    
            // These strings must match the action commands set in createDialog.
            if (action.equals("OK"))
              {
                // NOTE that m_encoding is set here
                m_encoding =
                  (String) m_encList.getSelectedValue();
                m_parent.setVisible(false);
              }
            else if (action.equals("CANCEL"))
              {
                // A null encoding is how callers can tell that the user cancelled.
                m_encoding = null;
                m_parent.setVisible(false);
              }
          }
      }
  }
