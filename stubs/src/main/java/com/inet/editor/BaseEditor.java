/*
 * Stand-in for the HTML editor component (com.inet.editor), which no registry serves: a text pane
 * on Swing's HTML kit (or plain text), with a tool bar of the Swing styled-text actions, in a
 * scroll pane. Only the members the client calls.
 */
package com.inet.editor;

import com.inet.editor.handler.HyperlinkHandler;
import com.inet.html.InetHtmlDocument;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

public class BaseEditor extends JPanel
{
    private final JTextPane m_editor = new JTextPane();
    private JToolBar m_toolbar = null;
    private HyperlinkHandler m_handler = null;
    private boolean m_html;

    /**
     * @param html edit HTML (else plain text)
     * @param editable whether the text can be changed
     * @param toolbar whether a tool bar of text styles is shown
     * @param scroll whether the text pane scrolls
     */
    public BaseEditor(boolean html, boolean editable, boolean toolbar, boolean scroll)
    {
        super(new BorderLayout());
        m_html = html;
        m_editor.setContentType(html ? "text/html" : "text/plain");
        m_editor.setEditable(editable);
        if (toolbar)
        {
            m_toolbar = new JToolBar();
            m_toolbar.setFloatable(false);
            m_toolbar.add(new StyledEditorKit.BoldAction()).setText("B");
            m_toolbar.add(new StyledEditorKit.ItalicAction()).setText("I");
            m_toolbar.add(new StyledEditorKit.UnderlineAction()).setText("U");
            add(m_toolbar, BorderLayout.NORTH);
        }
        add(scroll ? new JScrollPane(m_editor) : m_editor, BorderLayout.CENTER);
        m_editor.addHyperlinkListener(e -> {
            if (m_handler == null)
            {
                return;
            }
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
                m_handler.processActivated(e);
            }
            else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED)
            {
                m_handler.processEntered(e);
            }
            else if (e.getEventType() == HyperlinkEvent.EventType.EXITED)
            {
                m_handler.processExited(e);
            }
        });
    }

    public JTextPane getEditor()
    {
        return m_editor;
    }

    public JToolBar getToolbar()
    {
        return m_toolbar;
    }

    public void setCustomHyperlinkHandler(HyperlinkHandler handler)
    {
        m_handler = handler;
    }

    public boolean isHtml()
    {
        return m_html;
    }

    public String getText()
    {
        return m_editor.getText();
    }

    public void setText(String text, boolean html)
    {
        if (html != m_html)
        {
            m_html = html;
            m_editor.setContentType(html ? "text/html" : "text/plain");
        }
        m_editor.setText(text);
        m_editor.setCaretPosition(0);
    }

    public void setPage(URL url) throws IOException
    {
        m_html = true;
        m_editor.setPage(url);
    }

    public void setEditable(boolean editable)
    {
        m_editor.setEditable(editable);
        if (m_toolbar != null)
        {
            m_toolbar.setEnabled(editable);
        }
    }

    /**
     * Sets a property of the document; the persistent styles are added to an HTML document's
     * style sheet.
     */
    public void setDocumentProperty(Object key, Object value)
    {
        Document doc = m_editor.getDocument();
        if (InetHtmlDocument.PROPERTY_PERSISTENT_STYLES.equals(key) && value instanceof StyleSheet
            && doc instanceof HTMLDocument)
        {
            ((HTMLDocument) doc).getStyleSheet().addStyleSheet((StyleSheet) value);
        }
        doc.putProperty(key, value);
    }
}
