package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * DeleteConfirmComponent implements the UI needed to qualify whether an item
 * should be permanently deleted from a CylaVan repository.
 *
 * Implements the InputValidator to check that the name the user enters
 * matches the name of the item being deleted.
 */
public class DeleteConfirmComponent extends JPanel implements InputValidator
{
    // ............
    // variables
    // ............

    private String m_item;
    private String m_itemType;
    private JTextField m_field;

    /** the error handler used to display messages */
    private ErrorHandlerImpl m_handler = new ErrorHandlerImpl( this );

    /**
     * item is the exact name the user must type. itemType appears in the mismatch warning, and
     * itemTypeUCase in the label and message.
     */
    public DeleteConfirmComponent( String item, String itemType,
        String itemTypeUCase )
    {
        m_item = item;
        m_itemType = itemType;

        setLayout( new BorderLayout() );

        // the label for the name field
        final JLabel lbl = ButtonFactory.createLabel(
            Res.getActionInfo( Res.DELETE_ITEM_CONFIRM_LBL_ACTION ),
            new Object[]{ itemTypeUCase } );

        // the message to display
        final JTextArea msg = UIUtil.createWordWrap( Res.formatKey(
            Res.DELETE_ITEM_CONFIRM_MSG, new Object[]{ itemType, itemTypeUCase } ) );
        msg.setBackground( getBackground() );
        msg.setFont( lbl.getFont() );
        // Keep the message's own preferred width but fix its height at 75 pixels.
        msg.setPreferredSize( new Dimension( msg.getPreferredSize().width, 75 ) );

        // the text field for the name
        m_field = new JTextField();
        // Cap the field's maximum height at its preferred height so the horizontal box does not
        // stretch it vertically; its preferred width is 200.
        m_field.setMaximumSize( new Dimension(
            m_field.getMaximumSize().width, m_field.getPreferredSize().height ) );
        m_field.setPreferredSize( new Dimension( 200,
            m_field.getPreferredSize().height ) );

        // create a box to contain the message and label...
        final Box vert = Box.createVerticalBox();
        vert.add( msg );
        vert.add( Box.createVerticalStrut( 12 ) );

        // create a box to put the label and field on
        final Box horiz = Box.createHorizontalBox();
        horiz.add( lbl );
        horiz.add( Box.createHorizontalStrut( 2 ) );
        horiz.add( m_field );
        vert.add( horiz );

        add( vert, BorderLayout.CENTER );
    }

    // ....................................
    // InputValidator implmentation
    // ....................................

    public boolean isValidInput()
    {
        final String text = m_field.getText();
        // The name must match exactly; case or surrounding spaces that differ fail the check.
        if( !text.equals( m_item ) )
        {
            // The warning repeats the text the user typed and the item type; the method then
            // returns false.
            m_handler.handleMessage( null,
                Res.formatKey( Res.DELETE_ITEM_CONFRIM_BAD_NAME_WARNING_MSG,
                    new Object[]{ m_field.getText(), m_itemType } ),
                null, 0, 0, 0 );
            return false;
        }
        else
        {
            return true;
        }
    }
}
