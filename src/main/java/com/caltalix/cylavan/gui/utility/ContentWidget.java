/*
 * Panel that shows a Content either as editable text in an HTML editor or as a read-only summary
 * in a text field, with only one of them attached at a time. setContent picks the child from the
 * content type, and getContent rebuilds a UTF-8 Content from the editor when it is active.
 * Otherwise it hands back the stored Content unchanged, which hasChanges relies on.
 */
package com.caltalix.cylavan.gui.utility;

import com.inet.editor.HtmlConverter;
import com.cylavan.Content;

import java.awt.BorderLayout;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Shows a Content in one of two children. Null, untyped US-ASCII, HTML and plain text use the HTML
 * editor; any other content shows a text field with the name and base type, if any.
 */
public class ContentWidget extends JPanel
{
    public ContentWidget()
    {
        this.setLayout(new BorderLayout());
        m_htmlEditor = new HTMLEditor();
        m_textField = new JTextField();
        m_textField.setSize(m_htmlEditor.getSize());
        // Starts in editor mode, so a new widget behaves as if given null content.
        switchEditors(true);
    }

    public void setContent(Content content)
    {
        m_content = content;

        if (m_content == null)
        {
            // Null content clears the editor, and the empty text is treated as plain text, not
            // HTML.
            switchEditors(true);
            m_htmlEditor.setText("", true);
            return;
        }


        Content.Type type = m_content.getContentType();
        if (type == null)
        {
            // An untyped Content is shown as text only if every byte decodes as US-ASCII. Any byte
            // above 0x7F falls back to showing just the name.
            String text = getAttachmentText(m_content.toBytes());
            if (text == null)
            {
                switchEditors(false);
                String name = m_content.getName();
                m_textField.setText(name != null ? name : "");
                return;
            }
            switchEditors(true);
            // Untyped text counts as HTML only when it starts with the exact lowercase tag <html>.
            m_htmlEditor.setText(text, isAttachmentTextHtml(text));
            return;
        }

        if (Content.Type.HTML_TEXT.match(type))
        {
            switchEditors(true);
            m_htmlEditor.setText(m_content.toText(), true);
            return;
        }
        if (Content.Type.PLAIN_TEXT.match(type))
        {
            switchEditors(true);
            m_htmlEditor.setText(m_content.toText(), false);
            return;
        }
        // Any other typed content is summarised, for example a name of report.pdf with base type
        // application/pdf shows "report.pdf (application/pdf)".
        switchEditors(false);
        String advisoryName = m_content.getName();
        if (advisoryName != null)
        {
            String display = "%s (%s)";
            m_textField.setText(String.format(display, advisoryName,
                                             type.getBaseType()));
        }
        else
            m_textField.setText(type.getBaseType());
    }

    /**
     * Decoding uses a fresh CharsetDecoder, which reports malformed input by throwing instead of
     * substituting. So bytes {0x48, 0x69} give "Hi", a byte 0xC3 gives null, and an empty array
     * gives "".
     */
    private String getAttachmentText(byte rbytes[])
    {
        String text = null;
        Charset charset = Charset.forName("US-ASCII");
        CharsetDecoder decoder = charset.newDecoder();
        CharBuffer cb;
        try
        {
            cb = decoder.decode(ByteBuffer.wrap(rbytes));
            text = cb.toString();
            return text;
        }
        catch(CharacterCodingException x)
        {
            return null;
        }
    }

    private boolean isAttachmentTextHtml(String text)
    {
        return text != null && text.startsWith("<html>");
    }

    public Content getContent()
    {
        if (m_usingHtmlEditor)
        {
            return getContentFromHtmlEditor();
        }
        else
        {
            return m_content;
        }
    }

    public boolean hasChanges()
    {
        // Null content shows an empty editor, which counts as changed only once it is edited.
        // Otherwise the editor's content is compared with the content last passed to setContent.
        if (m_content == null)
            return m_htmlEditor.isModified();
        // In text-field mode getContent returns m_content itself. In editor mode each call builds
        // a new Content from the current editor text.
        return (getContent() != null && !getContent().equalsEx(m_content));
    }

    public void addDocumentListener(DocumentListener listener)
    {
        m_htmlEditor.addDocumentListener(listener);
    }

    public void removeDocumentListener(DocumentListener listener)
    {
        m_htmlEditor.removeDocumentListener(listener);
    }

    /**
     * Both children are removed before one is added back, so exactly one is attached. Removing a
     * child that is not attached does nothing, and validate re-lays out the panel.
     */
    private void switchEditors(boolean showHtml)
    {
        m_usingHtmlEditor = showHtml;
        this.remove(m_textField);
        this.remove(m_htmlEditor);
        this.add(showHtml ? m_htmlEditor : m_textField);
        this.validate();
    }

    private Content getContentFromHtmlEditor()
    {
        String theString = m_htmlEditor.getText();
        Content.Type type;
        if (m_htmlEditor.isHtml())
        {
            // HTML is inlined before encoding, and the declared charset matches the UTF-8 bytes
            // produced below.
            theString = HtmlConverter.html2inlinedHtml(theString);
            type = Content.Type.fromString("text/html; charset=UTF-8");
        }
        else
            type = Content.Type.fromString("text/plain; charset=UTF-8");
        return Content.fromBytes(theString.getBytes(Charset.forName("UTF-8")), type, null);
    }


    public void setEditable(boolean editable)
    {
        m_htmlEditor.setEditable(editable);
    }

    /**
     * The Content last passed to setContent, used as the baseline for hasChanges and returned
     * as-is while the text field is showing.
     */
    private Content m_content = null;

    /**
     * True while the HTML editor is the attached child. It is set only by switchEditors.
     */
    private boolean m_usingHtmlEditor;
    private HTMLEditor m_htmlEditor;
    private JTextField m_textField;
}
