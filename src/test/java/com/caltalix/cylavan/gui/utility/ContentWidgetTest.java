/*
 * Checks, on the Swing event thread, that a ContentWidget given null content reports no changes.
 * It then checks that the widget does report a change once text is inserted into its first
 * editable text component. The test is skipped when no display is available.
 */
package com.caltalix.cylavan.gui.utility;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** A content field with no value (a new attachment, a content property without default) is unchanged until it is typed in. Needs a display (Xvfb). */
class ContentWidgetTest
{
    @Test
    void noContentIsUnchangedUntilEdited() throws Exception
    {
        assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            ContentWidget widget = new ContentWidget();
            // Null content stands for a field with no value at all.
            widget.setContent(null);
            assertFalse(widget.hasChanges());
            try
            {
                JTextComponent text = find(widget);
                // Inserting through the document model changes the text the way typing would,
                // without sending key events.
                text.getDocument().insertString(0, "typed", null);
            }
            catch (Exception e)
            {
                // insertString can throw the checked BadLocationException, which a Runnable cannot
                // declare, so it is wrapped and rethrown.
                throw new RuntimeException(e);
            }
            assertTrue(widget.hasChanges());
        });
    }

    /**
     * Returns the first editable text component found depth-first, skipping read-only ones, or
     * null if there is none.
     */
    private static JTextComponent find(Container c)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JTextComponent && ((JTextComponent) child).isEditable())
                return (JTextComponent) child;
            if (child instanceof Container)
            {
                JTextComponent found = find((Container) child);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
