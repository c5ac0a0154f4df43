/*
 * Wraps a word-wrapping, multi-line text area in a scroll pane that fills the panel. setText and
 * getText pass straight through to that area, which the constructor creates, so both can be called
 * as soon as the panel exists.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.swing.EOLTextArea;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A CommentComponent is a simple text sub panel for users to type in.
 */
public class CommentComponent extends JPanel
{
    private JTextArea m_text;

    public CommentComponent() {initializeComponent();}
    public void setText(String txt) {m_text.setText(txt);}

    public String getText() {return m_text.getText();}

    private void initializeComponent()
    {
        m_text = new EOLTextArea(10, 40);
        m_text.setText("");
        m_text.setLineWrap(true);
        m_text.setWrapStyleWord(true);
        JScrollPane pane = new JScrollPane(m_text);

        this.setLayout(new BorderLayout());
        this.add(pane, BorderLayout.CENTER);
    }
}
