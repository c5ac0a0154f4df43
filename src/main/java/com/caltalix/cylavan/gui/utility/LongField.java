/*
 * Holds a panel with one inner text field and checks that the field's text parses as a long. A
 * document listener re-checks the text after every change and shows it in italic when it is
 * invalid or regular when it is valid. getValue trims the text with the class's own trim and
 * parses it, turning a parse failure into a RuntimeException, and isValidInput relies on that
 * exception. The remaining setters and listener hooks pass straight through to the inner field.
 */
package com.caltalix.cylavan.gui.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LongField extends JPanel
{
    private static final String EMPTY_STRING = "";

    private Font m_regular;
    private Font m_italic;
    private Locale m_loc;

    private JTextField m_field;

    /**
     * Creates an empty LongField.
     */
    public LongField()
    {
        super();
        // Use BorderLayout to make field as tall as possible
        setLayout( new BorderLayout() );
        setBorder( BorderFactory.createEmptyBorder() );

        m_field = new JTextField( EMPTY_STRING );
        m_regular = m_field.getFont();
        // Built once from the field's starting font; textChanged always switches between these two
        // stored fonts, so a font set through setFieldFont is replaced on the next edit.
        m_italic = new Font( m_regular.getName(), Font.ITALIC, m_regular.getSize() );
        setupField();

        add( m_field, BorderLayout.CENTER );

        // Fires on every insert, removal and attribute change, so the font follows the text's
        // validity on each keystroke, including the setText call in setValue.
        m_field.getDocument().addDocumentListener( new DocumentListener()
        {
            public void changedUpdate( DocumentEvent e ) { textChanged(); }
            public void insertUpdate( DocumentEvent e ) { textChanged(); }
            public void removeUpdate( DocumentEvent e ) { textChanged(); }
        } );
    }

    /**
     * Creates a LongField with the specified value.
     * @param value the value for the field.
     */
    public LongField( long value )
    {
        this();
        setValue( value );
    }

    private void setupField()
    {
        // Pins the preferred width to 10 pixels so long text does not widen the panel's preferred
        // size; the computed height is kept.
        m_field.setPreferredSize( new Dimension( 10,
            m_field.getPreferredSize().height ) );
    }

    /**
     * Sets the value for this LongField.
     */
    public void setValue( long value )
    {
        m_field.setText( Long.toString( value ) );
    }

    public long getValue()
    {
        try
        {
            return getValueImpl();
        }
        catch ( NumberFormatException pe )
        {
            // The message shows the raw text, before trimming.
            throw new RuntimeException( "Invalid Number: " + m_field.getText() );
        }
    }

    public String getUserText()
    {
        return m_field.getText();
    }

    public long getValueImpl() throws NumberFormatException
    {
        String txt = getSourceText();

        // Parses the trimmed text, so " 42 " gives 42, while an empty or blank field throws and is
        // therefore treated as invalid.
        return Long.parseLong( txt );
    }

    public boolean isEmpty()
    {
        // Also true for text that is only whitespace or no-break spaces, because the text is
        // trimmed first.
        return getSourceText().equals( EMPTY_STRING );
    }

    public void setFieldEnabled( boolean val )
    {
        m_field.setEnabled( val );
    }

    public boolean isFieldEnabled()
    {
        return m_field.isEnabled();
    }

    public void setFieldEditable( boolean val )
    {
        m_field.setEditable( val );
    }

    public void setFieldBackground( Color c )
    {
        m_field.setBackground( c );
    }

    public void setFieldFont( Font f )
    {
        m_field.setFont( f );
    }

    public void requestFieldFocus()
    {
        m_field.requestFocus();
    }

    public void setFieldLabel( JLabel label )
    {
        label.setLabelFor( m_field );
    }

    public void addFieldKeyListener( KeyListener listen )
    {
        m_field.addKeyListener( listen );
    }

    public void addFieldFocusListener( FocusListener listen )
    {
        m_field.addFocusListener( listen );
    }

    private void textChanged()
    {
        try
        {
            m_field.setFont( isValidInput() ? m_regular : m_italic );
        }
        catch ( Throwable t )
        {
            /*ignore*/
        }
    }

    public boolean isValidInput()
    {
        try
        {
            getValue();
            return true;
        }
        catch ( Throwable t )
        {
            return false;
        }
    }

    private String getSourceText()
    {
        return trim( m_field.getText() );
    }

    public static String trim( String source )
    {
        int count = source.length(), st = 0, len = count;

        while ( ( st < len ) && shouldTrim( source.charAt( st ) ) )
         ++st;

        while ( ( st < len ) && shouldTrim( source.charAt( len - 1 ) ) )
           --len;

        return ( ( st > 0 ) || ( len < count ) ) ? source.substring( st, len ) : source;
    }

    private static boolean shouldTrim( char ch )
    {
        // Matches every character up to and including the space (tab, newline and the other
        // control characters) as well as the no-break space.
        return ( ch <= '\u0020' ) || ( ch == '\u00A0' );
    }
}
