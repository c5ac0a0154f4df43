/*
 * Diffs two small texts with CylaVanDiff and passes the resulting EditList to DiffWriter, which
 * fills a source and a target DefaultDiffedDocument. Each line's type is then read back through
 * getTypeAtOffset at the line's start offset. A second writer, built with true as its last
 * argument, yields only the differing source lines. A separate test runs DefaultDiffViewer.find
 * over a plain document.
 */
package com.caltalix.cylavan.gui.visdiff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.cylavan.impl.diff.BasicCompare;
import com.borland.cylavan.impl.diff.CylaVanDiff;
import com.borland.cylavan.impl.diff.EditList;
import com.borland.cylavan.impl.diff.ParsedCharSequence;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

/**
 * The visual diff fills its two documents as SplitDualDiffPane does: both sides stay line-aligned,
 * and each line carries the type its colour comes from.
 */
class DiffWriterTest
{
    private static ParsedCharSequence seq(String text) throws Exception
    {
        return new ParsedCharSequence(new StringReader(text));
    }

    @Test
    void changedAddedAndDeletedLinesAreTypedAndAligned() throws Exception
    {
        ParsedCharSequence source = seq("one\ntwo\nthree\nold\n");
        ParsedCharSequence target = seq("one\n2\nthree\n");
        // BasicCompare gets 0 as its flags, so IGNORE_CASE and the other flags are unset.
        EditList list = new CylaVanDiff().diff(source, target, new BasicCompare(0, null));
        DefaultDiffedDocument src = new DefaultDiffedDocument();
        DefaultDiffedDocument tgt = new DefaultDiffedDocument();

        // write takes both sequences' sizes along with the edit list.
        new DiffWriter(src, tgt, 8, source, target, false).write(list, source.getSize(), target.getSize());

        assertEquals("one\ntwo\nthree\nold\n", src.getText(0, src.getLength()));
        // The target gets an extra empty line opposite old, so both documents hold four lines and
        // line n faces line n: one/one, two/2, three/three, old/blank.
        assertEquals("one\n2\nthree\n\n", tgt.getText(0, tgt.getLength()));
        int[] srcTypes = { DiffedDocument.INDEX_UNCHANGED_LINES, DiffedDocument.INDEX_REPLACED_LINES,
            DiffedDocument.INDEX_UNCHANGED_LINES, DiffedDocument.INDEX_DELETED_LINES };
        int[] tgtTypes = { DiffedDocument.INDEX_UNCHANGED_LINES, DiffedDocument.INDEX_REPLACED_LINES,
            DiffedDocument.INDEX_UNCHANGED_LINES, DiffedDocument.INDEX_MISSING_LINES };
        for (int line = 0; line < 4; line++)
        {
            // Each line's start offset comes from the root element's child for that line, and the
            // type is read at that offset.
            assertEquals(srcTypes[line], src.getTypeAtOffset(src.getDefaultRootElement().getElement(line).getStartOffset()), "source line " + line);
            assertEquals(tgtTypes[line], tgt.getTypeAtOffset(tgt.getDefaultRootElement().getElement(line).getStartOffset()), "target line " + line);
        }

        DefaultDiffedDocument only = new DefaultDiffedDocument();
        new DiffWriter(only, new DefaultDiffedDocument(), 8, source, target, true).write(list, source.getSize(), target.getSize());
        // With true, only the source lines that differ, two and old, are written, whether replaced
        // or deleted.
        assertEquals("two\nold\n", only.getText(0, only.getLength()));
    }

    @Test
    void findSearchesUpWhenAsked() throws Exception
    {
        DefaultDiffedDocument doc = new DefaultDiffedDocument();
        doc.insertString(0, "one\ntwo\nthree\n", null);
        DefaultDiffViewer viewer = new DefaultDiffViewer();
        viewer.setDocument(doc);
        assertTrue(viewer.find("three", true, true));
        // After three is found, this call with false as its last argument succeeds only by
        // searching back toward the start, where one lies.
        assertTrue(viewer.find("one", true, false));
    }
}
