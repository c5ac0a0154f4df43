/*
 * Builds and shows a dialog that asks for a new server password twice, then returns it.
 * getPassword lays out three wrapped notes above two password rows. The notes cover case
 * sensitivity, length limits (the account's minimum and a fixed maximum of 127) and
 * strong-password advice. It then opens an OkCancelDialog whose InputValidator holds the dialog
 * open until both fields match. The component given to the constructor is the parent of the dialog
 * and of the mismatch warning. The typed password is returned after OK and null otherwise.
 */
package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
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

/**
 *  CylaVan password chooser for JFC/JDeveloper use.
 */
public class CylaVanPasswordChooser implements PasswordChooser
{
    private static final String EMPTY = "";
    /**
     * Maximum length quoted in the length note; this class only shows it to the user and does not
     * check it.
     */
    private static final int MAX_LENGTH = 127;
    /**
     * Parent for the dialog and for the ErrorHandlerImpl that reports a mismatch.
     */
    private java.awt.Component m_comp;

    public CylaVanPasswordChooser( java.awt.Component component )
    {
        m_comp = component;
    }

    public String getPassword( User account )
    {
        final ErrorHandlerImpl handler = new ErrorHandlerImpl( m_comp );
        final JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );

        String len;
        int minLength = account.getMinimumPasswordLength();
        // A minimum of zero means a blank password is accepted, so a different message key is
        // used. For a minimum of 8, PASSWORD_MIN_LENGTH_STRING is formatted with 8, and that text
        // then goes into the length note together with 127.
        if( minLength == 0 )
            len = Res.formatKey( Res.BLANK_PASSWORD_MIN_LENGTH_STRING,
                                 new Object[]{new Integer( minLength )} );
        else
            len = Res.formatKey( Res.PASSWORD_MIN_LENGTH_STRING,
                                 new Object[]{new Integer( minLength )} );

        JTextArea top = UI.createWordWrap( Res.getString( Res.PASSWORDS_CASE_SENSITIVE_NOTE ) );
        // Each note takes the panel's font and background so the text areas look like plain labels
        // rather than input fields.
        top.setFont( panel.getFont() );
        top.setBackground( panel.getBackground() );

        JTextArea mid = UI.createWordWrap( Res.formatKey( Res.PASSWORD_LENGTH_NOTE,
                                                          new Object[]{len,
                                                                      new Integer( MAX_LENGTH ) } ) );
        mid.setFont( panel.getFont() );
        mid.setBackground( panel.getBackground() );

        JTextArea bottom = UI.createWordWrap( Res.getString( Res.PASSWORD_STRONG_PASSWORD_NOTE ) );
        bottom.setFont( panel.getFont() );
        bottom.setBackground( panel.getBackground() );

        final Password127Field password = new Password127Field();
        final Password127Field confirm = new Password127Field();
        // Only the first field gets the 200-pixel preferred width; makeSameSize below brings the
        // confirm field to match it.
        password.setPreferredSize( new Dimension( 200, password.getPreferredSize().height ) );

        Box passBox = Box.createHorizontalBox();
        JLabel passLabel = UIComponentFactory.createLabel(
                                                  Res.getActionInfo( Res.CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION ) );
        passBox.add( passLabel );
        passBox.add( Box.createHorizontalStrut( 6 ) );
        passBox.add( password );

        Box confBox = Box.createHorizontalBox();
        JLabel confLabel = UIComponentFactory.createLabel(
                                                  Res.getActionInfo( Res.CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION ) );
        confBox.add( confLabel );
        confBox.add( Box.createHorizontalStrut( 6 ) );
        confBox.add( confirm );

        Box vert = Box.createVerticalBox();
        vert.add( top );
        vert.add( mid );
        vert.add( bottom );
        vert.add( Box.createVerticalStrut( 6 ) );
        vert.add( passBox );
        vert.add( Box.createVerticalStrut( 6 ) );
        vert.add( confBox );
        vert.add( Box.createVerticalGlue() );

        // The two labels and the two fields are each passed to makeSameSize so that both rows
        // share sizes and line up.
        UI.makeSameSize( new JComponent[]{passLabel, confLabel} );
        UI.makeSameSize( new JComponent[]{password, confirm} );

        panel.add( vert, BorderLayout.NORTH );

        final Password127Field fpassword = password;
        final Password127Field fconfirm = confirm;
        final OkCancelDialog dlg = OkCancelDialog.create( m_comp,
                                               Res.getString( Res.CHANGE_SERVER_PASSWORD_TITLE ), true );
        dlg.addCenterPanel( panel );
        // The dialog is packed when it opens, so its size follows the preferred size of the panel
        // added above.
        dlg.addWindowListener( new WindowAdapter()
                               {
                                   public void windowOpened( WindowEvent e )
                                   {
                                       dlg.pack();
                                   }
                               } );

        // This 'InputValidator' will check to make sure the password and
        // confirm match;  the 'OkCancelDialog' will not close unless the
        // 'InputValidator' approves the input fields.

        dlg.setInputValidator( new InputValidator()
            {
                // Returning false leaves both fields as typed so the user can correct them, after
                // a warning has been shown.
                public boolean isValidInput()
                {
                    // check for confirm match
                    String passwordStr = new String( fpassword.getPassword() );
                    String confirmStr = new String( fconfirm.getPassword() );

                    // Both are compared exactly as entered, so the value returned after OK is the
                    // confirmed one.
                    if( !passwordStr.equals( confirmStr ) )
                    {
                        // The mismatch warning has no title and no option list; once it is
                        // dismissed, the user is still in the password dialog.
                        handler.handleMessage( null,
                                               Res.getString( Res.PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG ),
                                               null, CylaVanConstants.ERROR_HANDLER_WARNING,
                                               CylaVanConstants.BUTTON_EXTENSION_LEFT,
                                               CylaVanConstants.ERROR_HANDLER_WARNING );
                        return false;
                    }
                    else
                        return true;
                }
            } );

        dlg.setVisible( true );
        // isOK is read after setVisible returns; a null result tells the caller that no password
        // was confirmed.
        if( dlg.isOK() )
            return new String( password.getPassword() );

        return null;
    } // end getPassword
} // end CylaVanPasswordChooser
