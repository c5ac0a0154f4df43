/*
 * Holder of three nested Swing text components, an area, a field and an editor pane. Each is built
 * read-only with setEditable(false), so its text can be selected and copied. The holder itself
 * cannot be instantiated.
 */
package com.borland.dspspb.merger.util.ui;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Text components that show text the user can select and copy but not change.
 */
public class UnmodifieableTextComponents
{
    private UnmodifieableTextComponents()
    {
    }

    public static class TextArea extends JTextArea
    {
        public TextArea()
        {
            setEditable(false);
        }
    }

    public static class TextField extends JTextField
    {
        public TextField()
        {
            setEditable(false);
        }
    }

    public static class EditorPane extends JEditorPane
    {
        public EditorPane()
        {
            setEditable(false);
        }
    }
}
