package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.inet.editor.BaseEditor;
import com.inet.editor.HtmlConverter;
import com.inet.editor.handler.HyperlinkHandler;
import com.inet.html.InetHtmlDocument;
import com.inet.html.css.Styles;
import com.inet.html.parser.CssParser;
import com.cylavan.TextProperty;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * HTML Editor, with max-length restriction
 *
 */
public class HTMLEditor extends BaseEditor
{
    private TextProperty m_maxLenProperty;
    /**
     * Length of the text at the last focus-time error, so the same overflow is not reported again.
     */
    private int m_lastLenDisplay = 0;

    /** List of Document Listener members */
    private List m_documentListenerList = new ArrayList();

    /**
     * Final text read right after the last setText and the baseline for isModified; while null, any non-null text
     * counts as modified.
     */
    private String m_text = null;

    public HTMLEditor()
    {
        super(true, true, true, true);
        removeLeadingSeparator();
        setParagraphStyles();

        // custom preferred size
        setPreferredSize(new Dimension(800, 300));

        // Open activated hyperlinks with the java desktop api.
        setCustomHyperlinkHandler(new HyperlinkHandler() {

            @Override
            public boolean processActivated(HyperlinkEvent e)
            {
                String url = e.getDescription();
                try
                {
                    // Any failure, including a malformed URL from URI.create, is ignored;
                    // returning true still marks the activation handled.
                    Desktop.getDesktop().browse(URI.create(url));
                }
                catch (Exception ex)
                {}

                return true;
            }

            @Override
            public boolean processEntered(HyperlinkEvent e)
            {
                return false;
            }

            @Override
            public boolean processExited(HyperlinkEvent e)
            {
                return false;
            }
        });

        // so that we can add the document listeners again
        // whenever the editor gets a new document.
        getEditor().addPropertyChangeListener(
            new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt)
            {
                // Fires when the editor's document is replaced; the listed listeners are attached
                // to the new one.
                if ("document".equals(evt.getPropertyName()))
                {
                    doAddListener();
                }
            }
        });
    }

    public void setMaxLength(TextProperty maxLenProperty)
    {
        m_maxLenProperty = maxLenProperty;
    }

    /**
     * Shows the max-length error, if any, before handling the focus event.
     */
    protected void processFocusEvent(FocusEvent evt)
    {
        // Only shown when nbr of characters changes vs the previous time
        // (so the same message doesn't repeat forever).
        String err = getLengthError(true);
        if (err != null)
        {
            // Shown before the focus event reaches the base class.
            UserInput.showError(new ErrorHandlerImpl(this), err);
        }

        super.processFocusEvent(evt);
    }

    /*
     * Get the error from max-length limitation, if any.
     */
    public String getLengthError()
    {
        return getLengthError(false);
    }

    /*
     * Get the error from max-length limitation, if any
     */
    private String getLengthError(boolean filtered)
    {
        if (m_maxLenProperty != null)
        {
            String text = getFinalText();
            // Measured on getFinalText, the inlined HTML when in HTML mode, not the visible
            // characters.
            int maxLen = m_maxLenProperty.getMaxLength();
            int len = text.length();
            if (len <= maxLen)
            {
                return null;
            }
            // The filtered call only skips a repeat of the same length; any other length, even a
            // shorter overflow, is reported again.
            if (filtered && len == m_lastLenDisplay)
            {
                return null;
            }
            m_lastLenDisplay = len;
            // With maxLen 254 and len 260 the message receives "6" over the limit and "254" as the
            // limit.
            return Res.formatKey(Res.HTML_EDITOR_MAX_LEN, new Object[] { m_maxLenProperty.getDisplayName(),
                new Integer(len - maxLen).toString(), new Integer(maxLen).toString() });
        }
        return null;
    }

    public boolean isModified()
    {
        // Compares the converted final text with the final text read right after setText.
        return (!this.getFinalText().equals(m_text));
    }

    // This will return the text TODAY. Make sure you do this at save
    // time and don't cache it up front.
    public String getFinalText()
    {
        // Read at call time; the result changes with every edit.
        String text = super.getText();
        // Then, if is HTML, do some magic on the XML so we get inlined styles
        if (isHtml())
        {
            // Styles are inlined into the markup so the stored HTML carries them.
            text = HtmlConverter.html2inlinedHtml(text);
        }
        return text;
    }

    public void setText(String text, boolean isHtml)
    {
        // Keep a copy of this.
        m_text = text;

        // Then, do regular processing
        super.setText(text, isHtml);

        // Use the converted final text as the baseline, so an unedited text is not modified.
        m_text = getFinalText();
    }

    private void removeLeadingSeparator()
    {
        JToolBar tb = getToolbar();
        if (tb == null)
            return;

        // If we add extra controls, make sure nothing gets left dangling.
        tb.addContainerListener(new ContainerAdapter() {

            @Override
            public void componentAdded(ContainerEvent e)
            {
                // A separator that ends up as the toolbar's only component is removed at once, so
                // none is left alone.
                if (e.getChild() instanceof JToolBar.Separator && e.getContainer().getComponentCount() == 1)
                    e.getContainer().remove(e.getChild());
            }
        });

        // Now do what we came here for
        if (tb.getComponentCount() > 0 && tb.getComponent(0) instanceof JToolBar.Separator)
            tb.remove(0);
    }

    // Paragraphs with no top and bottom margins.
    // this also affects the HTML pasted content.
    private void setParagraphStyles()
    {
        String css = "p { margin-top: 0px; margin-bottom: 0px; }";
        Styles styleSheet = new Styles("baseStyles");
        CssParser parser = new CssParser(css, styleSheet, null, true, false);
        try
        {
            parser.parse();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        Document doc = getEditor().getDocument();
        // A parse failure is only printed; the sheet is applied in whatever state parsing left it.
        setDocumentProperty(InetHtmlDocument.PROPERTY_PERSISTENT_STYLES, styleSheet);

        // ensure that there isn't extra text in the document, besides the html that has the styles applied.
        try
        {
            // Empties the document so only content added later carries these styles.
            doc.remove(0, doc.getLength());
        }
        catch (BadLocationException e)
        {
            e.printStackTrace();
        }
    }

    public void addDocumentListener(DocumentListener listener)
    {
        // ensure that we do not already have this in our list,
        // if we do, we SHOULD have already added it.
        if (m_documentListenerList.contains(listener))
        {
            return;
        }
        // capture this within our list as well.
        m_documentListenerList.add(listener);

        // add this listener to our currently bound document.
        getEditor().getDocument().addDocumentListener(listener);
    }

    public void removeDocumentListener(DocumentListener listener)
    {
        // nothing to do if this is not in our list
        if (!m_documentListenerList.contains(listener))
        {
            return;
        }
        // Remove this from our list
        m_documentListenerList.remove(listener);

        // remove this listener from our currently bound document.
        getEditor().getDocument().removeDocumentListener(listener);
    }

    /**
     * Attaches every listed listener to the editor's current document.
     */
    private void doAddListener()
    {
        // add all of our listeners to our bound document.
        for (int i = 0; i < m_documentListenerList.size(); i++)
        {
            DocumentListener listener = (DocumentListener)m_documentListenerList.get(i);
            getEditor().getDocument().addDocumentListener(listener);
        }
    }

}
