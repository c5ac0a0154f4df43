/*
 * A dialog that collects a serial number and an access key and passes them to ServerApp.register.
 * The constructor lays out two labelled fields above right-aligned OK and Cancel buttons, routes
 * both buttons through one SymAction dispatcher, and makes Escape in any field or button act as
 * Cancel. On OK the input must be non-empty, and a status listener is installed before
 * registering. Failure or an exception leads to onCancel, while success shows a message and then
 * calls onOK. Closing the window disposes it directly.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegisterDialog extends StDialog 
{
  public RegisterDialog(JDialog parent)
  {
    super(parent,120,160);
    
    // Routes the title-bar close to RegisterDialog_WindowClosing, which disposes the dialog
    // without calling onCancel.
    SymWindow aSymWindow = new SymWindow();        
    addWindowListener(aSymWindow);
    SymAction lSymAction = new SymAction();
    OKButton.addActionListener(lSymAction);
    CancelButton.addActionListener(lSymAction);
    // Enter in either field presses OK.
    getRootPane().setDefaultButton(OKButton);

    Container aPathBox = UI.vert(SerialNumberField);
    JPanel aPathPanel = UI.createBorderLayoutPanel();
    aPathPanel.add(aPathBox);
    
    VerticalPanel aPathList = new VerticalPanel(JLabel1,aPathPanel);
  
    Container aPathBox2 = UI.vert(AccessKeyField);
    JPanel aPathPanel2 = UI.createBorderLayoutPanel();
    aPathPanel2.add(aPathBox2);
   
    VerticalPanel aPathList2 = new VerticalPanel(JLabel2,aPathPanel2);

    HorizontalPanel aButtonPanel = new HorizontalPanel(OKButton,CancelButton);
   
    JPanel aButtonGroupPanel = UI.createBorderLayoutPanel();
    aButtonGroupPanel.add(aButtonPanel,BorderLayout.EAST);
   
    // Two equal grid rows, one for each labelled field.
    JPanel bigPanel = UI.createGridLayoutPanel(2,1);
    bigPanel.add(aPathList);
    bigPanel.add(aPathList2);
      
    JPanel bigPanel1 = UI.createBorderLayoutPanel();
    bigPanel1.add(bigPanel);
    bigPanel1.add(aButtonGroupPanel,BorderLayout.SOUTH);
       
    getContentPane().add(bigPanel1);

    setTitle(Res.getString(Res.TITLE_SERVER_REGISTRATION));
    
    // attach escape keystroke listener
    KeyAdapter escapeAdapter = new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
          CancelButton_actionPerformed(null);
      }
    };

    // Attached to every focusable component so Escape cancels wherever focus sits.
    SerialNumberField.addKeyListener(escapeAdapter);
    AccessKeyField.addKeyListener(escapeAdapter);
    OKButton.addKeyListener(escapeAdapter);
    CancelButton.addKeyListener(escapeAdapter);

    UI.makeSameSize( new JComponent[] {OKButton, CancelButton});
    
    pack();
  }
  
  /**
   * Instance initializers run after super(...) returns and before the rest of the constructor
   * body, so these components exist when the constructor uses them.
   */
  JLabel 	    JLabel1 = new JLabel(Res.getString(Res.SERIAL_NUMBER_LABEL));
  JLabel 	    JLabel2 = new JLabel(Res.getString(Res.ACCESS_KEY_LABEL));
  JTextField  SerialNumberField = new JTextField(40);
  JTextField  AccessKeyField = new JTextField(40);
  JButton     OKButton = UIComponentFactory.createButton(
                 Res.getActionInfo(Res.OK_BUTTON_ACTION));
  JButton     CancelButton = UIComponentFactory.createButton(
                 Res.getActionInfo(Res.CANCEL_BUTTON_ACTION));
  
  class SymWindow extends WindowAdapter
  {
    public void windowClosing(WindowEvent event)
    {
      Object object = event.getSource();
      // Acts only on close events from this dialog itself.
      if (object == RegisterDialog.this)
        RegisterDialog_WindowClosing(event);
    }
  }


  void RegisterDialog_WindowClosing(WindowEvent event)
  {
    dispose();
  }

  class SymAction implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      Object object = event.getSource();
      // Dispatches by identity of the source button; other sources are ignored.
      if (object == OKButton)
        OKButton_actionPerformed(event);
      else if (object == CancelButton)
        CancelButton_actionPerformed(event);
    }
  }

  void OKButton_actionPerformed(ActionEvent event)
  {
    // Invalid input leaves the dialog open after the error message.
    if (!isVaildInput()) return;

    try 
    {
      StatusEventImpl EventImpl = new  StatusEventImpl(this);
      // Installed before register so any status events raised during the call go to this dialog's
      // handler.
      ServerApp.m_eventListener = EventImpl;
      // A false result cancels without showing any message.
      if (!ServerApp.register(SerialNumberField.getText(),AccessKeyField.getText()))
      {
         onCancel();
         return;
      }
      StDialog.showMessageDialog(this,null,Res.getString(Res.MSG_REGISTER));
    } 
    catch(Exception e) 
    {
      // Any exception is treated like a failed registration and closes through onCancel without a
      // message.
      onCancel();
      return;
    }
    
    // Reached only when registration returned true and the success message was shown.
    onOK();
  }

  void CancelButton_actionPerformed(ActionEvent event)
  {
    onCancel();
  }
  
  // This will validate the input and report
  // any error to user
  protected boolean isVaildInput()
  {
    // Only emptiness is checked, so whitespace passes. The serial number is tested first, so with
    // both fields empty only the serial number error appears.
    if ( SerialNumberField.getText().length() == 0 )
    {
      StDialog.showErrorDialog(this,null,Res.getString(Res.ERR_REGISTER_SERIAL));
      return false;
    }
    
    if ( AccessKeyField.getText().length() == 0 )
    {
      StDialog.showErrorDialog(this,null,Res.getString(Res.ERR_REGISTER_ACCESSKEY));
      return false;
    }
    
    return true;
  }
}
