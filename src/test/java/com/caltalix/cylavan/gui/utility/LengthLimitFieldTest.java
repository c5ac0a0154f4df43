/*
 * Inserts text directly into a LengthLimitField's document and sets text on a LengthLimitArea,
 * then checks the text that each one holds.
 */
package com.caltalix.cylavan.gui.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The dialogs' name fields hold no more than the property's maximum length, and only one line.
 */
class LengthLimitFieldTest
{
    @Test
    void textIsCutToTheLimitAndToItsFirstLine() throws Exception
    {
        LengthLimitField name = new LengthLimitField("abc", 6);
        // Inserting five characters into abc with a limit of 6 keeps only three of them: abc plus
        // def makes six.
        name.getDocument().insertString(3, "defgh", null);
        assertEquals("abcdef", name.getText());
        // At the limit, an insert at the start is dropped entirely rather than pushing text off
        // the end.
        name.getDocument().insertString(0, "x", null);
        assertEquals("abcdef", name.getText());

        LengthLimitField pasted = new LengthLimitField(10);
        pasted.setText("first\nsecond");
        assertEquals("first", pasted.getText());
    }

    @Test
    void areaTakesShorterTextWithTheCaretAtTheEnd()
    {
        LengthLimitArea area = new LengthLimitArea(5, 20, 100);
        area.setText("a longer text");
        // The caret is left at 13, past the end of the five-character text that follows, so
        // setText must cope with an old caret beyond the new length.
        area.setCaretPosition(13);
        area.setText("short");
        assertEquals("short", area.getText());
    }
}
