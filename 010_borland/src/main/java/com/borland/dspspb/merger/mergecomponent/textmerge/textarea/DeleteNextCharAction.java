/*
 * Editor action registered under Swing's delete-next-char name. If there is a selection, it
 * removes it. Otherwise it removes forward from the caret. For a MergeTextAreaDocument, the
 * document reports how many characters the line break at the caret spans. For a MergeTextArea, the
 * area is told that length before the removal.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.textarea;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Deletes the selection, or else the character after the caret. A line break of two characters
 * (CR LF) goes as one.
 */
public class DeleteNextCharAction extends TextAction
{
    public DeleteNextCharAction()
    {
        super(DefaultEditorKit.deleteNextCharAction);
    }

    public void actionPerformed(ActionEvent e)
    {
        JTextComponent target = getTextComponent(e);
        if (target == null) return;
        // A read-only or disabled component only gets the look and feel's error feedback.
        if (!target.isEditable() || !target.isEnabled())
        {
            UIManager.getLookAndFeel().provideErrorFeedback(target);
            return;
        }
        Document doc = target.getDocument();
        int dot = target.getCaret().getDot();
        int mark = target.getCaret().getMark();
        try
        {
            if (dot != mark)
            {
                // A selection made in either direction is removed from its lower end.
                doc.remove(Math.min(dot, mark), Math.abs(dot - mark));
                return;
            }
            // At the end of the document there is nothing ahead of the caret to remove.
            if (!(dot < doc.getLength()))
            {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
                return;
            }
            int count = 0;
            if (doc instanceof MergeTextAreaDocument)
            {
                count = ((MergeTextAreaDocument)doc).stepForwardNewlineChars(dot);
            }
            // A result of zero or less, or any plain document, falls back to one character; for
            // example, a CR LF at the caret gives 2, a letter gives 1.
            if (count <= 0) count = 1;
            // Set before the remove, because the remove is the change this length describes.
            if (target instanceof MergeTextArea)
            {
                ((MergeTextArea)target).setExpectedKeyEventChangeLength(count);
            }
            doc.remove(dot, count);
        }
        catch (BadLocationException ex)
        {
            // An offset the document rejects ends in error feedback instead of an exception.
            UIManager.getLookAndFeel().provideErrorFeedback(target);
        }
    }
}
