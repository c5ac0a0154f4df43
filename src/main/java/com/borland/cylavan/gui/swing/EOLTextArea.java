package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.SDKDisplayNames;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.FocusManager;
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * A <code>JTextArea</code> that displays its text with LF line endings and
 * returns it with CRLF line endings.
 * <br/><b>Note</b> that the text set into the component may contain mixed
 * line endings; this is recorded in {@link #containsMixedEOL}.
 * <p>Shift+Tab moves the focus to the previous component.
 */
public class EOLTextArea extends JTextArea
{
    //Fields
    private static final long serialVersionUID = 1L;
    //- The upper limit on the number of characters to display
    protected int m_limit = 0;
    //- Whether the text on initial input was mixed eol
    protected boolean containsMixedEOL = false;
    
    /**
     * Constructors
     */
    public EOLTextArea()
    {
        super();
        //- Shift+Tab moves focus to the previous component
        setupTabKeyFocus();
    }

    public EOLTextArea(Document doc)
    {
        super(doc);
        //- Shift+Tab moves focus to the previous component
        setupTabKeyFocus();
    }

    public EOLTextArea(Document doc, String text, int rows, int columns)
    {
        //- Display the text with LF line endings
        super(doc, SDKDisplayNames.getLFString(text), rows, columns);
        //- Shift+Tab moves focus to the previous component
        setupTabKeyFocus();
        // The mixed-EOL check uses the original text, because the converted text has only LF
        // endings.
        containsMixedEOL = SDKDisplayNames.containsMixedEOL(text);
    }

    /**
     * Constructors without text leave containsMixedEOL false.
     */
    public EOLTextArea(int rows, int columns)
    {
        super(rows, columns);
        //- Shift+Tab moves focus to the previous component
        setupTabKeyFocus();
    }

    public EOLTextArea(String text)
    {
        //- Display the text with LF line endings
        super(SDKDisplayNames.getLFString(text));
        //- Shift+Tab moves focus to the previous component
        setupTabKeyFocus();
        //- Check for mixed eol
        containsMixedEOL = SDKDisplayNames.containsMixedEOL(text);
    }

    public EOLTextArea(String text, int rows, int columns)
    {
        //- Display the text with LF line endings
        super(SDKDisplayNames.getLFString(text), rows, columns);
        //- Shift+Tab moves focus to the previous component
        setupTabKeyFocus();
        //- Check for mixed EOL
        containsMixedEOL = SDKDisplayNames.containsMixedEOL(text);
    }

    public void setText(String text)
    {
        //- Display the text with LF line endings
        super.setText(SDKDisplayNames.getLFString(text));
        //- Move the caret to the start of the text
        this.setCaretPosition(0);
        //- Check for mixed eol
        containsMixedEOL = SDKDisplayNames.containsMixedEOL(text);
    }

    public String getText()
    {
        String text = SDKDisplayNames.getCRLFString(super.getText());
        if(m_limit <= 0)
            return text;
        if(m_limit >= text.length())
            return text;
        return super.getText();
    }
    
    public String getCRLFText()
    {
        // Unlike getText, this always returns CRLF text, regardless of m_limit.
        return SDKDisplayNames.getCRLFString(super.getText());
    }
    
    private void setupTabKeyFocus()
    {
        addKeyListener(new KeyListener()
        {
            public void keyTyped(KeyEvent e) {}
            public void keyPressed(KeyEvent e)
            {
                // Only a plain Shift+Tab matches; any other modifier added fails the equality.
                // Consuming the event keeps other handlers from acting on it.
                if((e.getKeyChar() ==  '\t') && (e.getModifiers() == KeyEvent.SHIFT_MASK))
                {
                    e.consume();
                    FocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent();
                }
            }
            public void keyReleased(KeyEvent e) {}
        });        
    }

}
