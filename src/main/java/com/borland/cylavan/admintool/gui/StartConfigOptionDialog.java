/*
 * Modal dialog that asks for a TCP/IP endpoint port; callers check isDlgReturnsOK and then read
 * getTcpPort. OK closes it only when the text is all digits and, if not empty, a number from 1 to
 * 65535. Otherwise an error box is shown and the dialog stays open. Cancel and the window's close
 * button dispose it with the result left false.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StartConfigOptionDialog extends StDialog
{ 
  public StartConfigOptionDialog(Frame parent)
  { 
    super( parent, 80, 150 );
    // The field initializers below run after the superclass constructor and before this body, so
    // the buttons and the field already exist here.
    SymWindow aSymWindow = new SymWindow();
    this.addWindowListener(aSymWindow);
      
    SymAction lSymAction = new SymAction();
    CancelButton.addActionListener(lSymAction);
    OKButton.addActionListener(lSymAction);
      
    UI.makeSameSize( new JComponent[] { OKButton, CancelButton } );
      
    setTitle( Res.getString(Res.TITLE_SERVER_OPTIONS) );
   
    JPanel aMainGroup = UI.createBorderLayoutPanel();
    //
    // TCP/IP endpoint
    //
    JPanel aG2 = (JPanel)UI.ncolumngrid(new Component[]{ JLabel1, 
                                    UI.addBorder( TcpField, 0, 0, 5, 0 ), 
                                    null 
                                  }, 3);
    aMainGroup.add(aG2);
    //
    // Buttons
    //
    HorizontalPanel aButtonPanel = new HorizontalPanel( OKButton, CancelButton );
    JPanel aButton = UI.createBorderLayoutPanel();
    aButton.add( aButtonPanel, BorderLayout.EAST );
    
    JPanel all = UI.createBorderLayoutPanel();
    all.add( aMainGroup );
    all.add( aButton, BorderLayout.SOUTH );
    
    getContentPane().add(all);
    pack();
  }

  class SymWindow extends java.awt.event.WindowAdapter
  {
    public void windowClosing(java.awt.event.WindowEvent event)
    {
      Object object = event.getSource();
      if (object == StartConfigOptionDialog.this)
      {
        StStartConfigOptionDialog_WindowClosing(event);
      }
    }
  }
    
  void StStartConfigOptionDialog_WindowClosing(java.awt.event.WindowEvent event)
  {
    dispose();
  }
  
  JLabel       JLabel1       = new JLabel(Res.getString(Res.TCP_IP_ENDPOINT_LABEL));
  JTextField   TcpField      = new JTextField(32);
  JButton      OKButton      = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION));
  JButton      CancelButton  = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION));
  
  class SymAction implements java.awt.event.ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      Object object = event.getSource();
      if (object == CancelButton)
        CancelButton_actionPerformed(event);
      else if (object == OKButton)
        OKButton_actionPerformed(event);
    }
  }

  void OKButton_actionPerformed(ActionEvent event)
  {
    if( !isVaildInput() )
      return;
    super.onOK();
  }
  
  void CancelButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    super.onCancel();
  }
  
  public String getTcpPort()
  {
    return TcpField.getText();
  }
  
  boolean isDigit( String aStr )
  {
  	// An empty string has no characters to fail on, so it counts as digits.
  	for( int i = 0; i < aStr.length(); i++ )
  		if( !Character.isDigit( aStr.charAt(i) ) )
  			return false;
  	return true;
  }
  
  	protected boolean isVaildInput()
  	{
  		// An empty field passes both checks, so OK accepts an empty port.
  		if( !isDigit( TcpField.getText() ) )
  		{
  			StDialog.showErrorDialog( this, null, Res.getString( Res.ERR_STARTOPTION_TCP ) );
  			return false;
  		}
  		String errMsg = validateEndPort();
  		if (errMsg != null)
  		{
  			StDialog.showErrorDialog(this, null, errMsg); 
  			return false;
  		}
  		return true;
  	}
  	
    private String validateEndPort()
    {
      try
      {
        // The range of 1 to 65535 is checked only for non-empty text; e.g. 70000 fails. A digit
        // string too long for an int, such as 99999999999, makes parseInt throw, and the catch
        // reports it as the same error.
        if ((TcpField.getText().length() > 0) && ((Integer.parseInt(TcpField.getText()) <= 0) || (Integer.parseInt(TcpField.getText()) > 65535)))
          return Res.getString(Res.ERR_ENDPORT_TCPIP);
      }
      catch (Exception ex)
      {
        return  Res.getString(Res.ERR_ENDPORT_TCPIP);
      }
      return null;
    }

}
