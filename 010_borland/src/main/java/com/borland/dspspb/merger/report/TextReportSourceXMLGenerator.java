/*
 * Produces a SAX stream describing a text merge, so that transformers can render it as a
 * text-merge document. The UI's changed ranges become linked lists of Blocks, one list per
 * compared pair of texts. For a three-way merge, mergeBlocks combines the left–base and base–right
 * lists into a single list over all three texts. TextReader then walks that list and emits
 * alternating unmodified-block and modified-block elements, each holding one element per text,
 * inside a text-diff root.
 */
package com.borland.dspspb.merger.report;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.DefaultTextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

import java.io.IOException;
import java.util.Arrays;

import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

public class TextReportSourceXMLGenerator implements ReportSourceXMLGenerator {

    public static final String SCHEMA_NAME = "text-merge";

    public Source getSource(Object mergeUI) {
        // The cast is unchecked, so isApplicable must be true first; any other UI throws
        // ClassCastException.
        DefaultTextMergeUI textMergeUI = (DefaultTextMergeUI)mergeUI;
        // The empty InputSource is ignored, because TextReader reads straight from the UI when the
        // transformer calls parse.
        return new SAXSource(new TextReader(textMergeUI), new InputSource());
    }

    public boolean isApplicable(Object mergeUI) {
        return mergeUI instanceof DefaultTextMergeUI;
    }

    public String getGeneratedSchema() {
        return SCHEMA_NAME;
    }

    /**
     * Node of a linked list of changed regions, in which index j of s and c refers to the j-th
     * text. Each list built here ends in a sentinel whose s holds every text's total line count,
     * so the trailing unchanged lines can be written.
     */
    public static class Block {

        /** Start indices. */
        public int s[];
        /** Line counts. */
        public int c[];
        /** Next block. */
        public Block next;
        /** True, if it is last block. */
        public boolean f;

        /** Constructor. */
        public Block(int ranges) {
            s = new int[ranges];
            c = new int[ranges];
        }
    }

    /**
     * Creates one Block(2) per merge range of the text area, filled from its sub-ranges and linked
     * in range order. A null or empty range array yields only the sentinel.
     */
    private static Block getMergeTextAreaBlocks(MergeTextArea notABaseTextArea, int[] lineCounts) {
        // prepare block
        Block result = null;
        Block current = null;

        MergeRange[] ranges = notABaseTextArea.getRanges();
        for (int i = 0; ranges != null && i < ranges.length; i++) {
            MergeRange range = ranges[i];
            MergeRange[] rs = range.getRanges();
            Block prev = current;
            current = new Block(2);
            if (prev != null) {
                prev.next = current;
            }
            for (int j = 0; j < rs.length; j++) {
                TextMergeRange r = (TextMergeRange)rs[j];
                current.s[j] = r.getStartLine();
                current.c[j] = r.getLineCount();
            }

            // Remember first block.
            if (result == null) {
                result = current;
            }
        }
        Block last = new Block(2);
        last.s = lineCounts;
        last.f = true;
        if (current == null) {
            return last;
        } else {
            current.next = last;
        }
        return result;
    }

    /**
     * Folds a left–base chain (indices left, base) and a base–right chain (indices base, right)
     * into one chain of Block(3) indexed left, base, right and ordered by base position. Blocks
     * whose base ranges touch or overlap become one result block. Both inputs must end in a
     * sentinel, because the loop stops only when both have reached f.
     */
    public static Block mergeBlocks(Block left, Block right) {
        // prepare variables
        int origin[] = {0, 0, 0};

        // resulting block
        Block result = null;
        Block current = null;

        // merge blocks
        boolean testRight = true;
        while (!left.f || !right.f) {
            // Takes the left block when the right chain is done or the left block starts earlier
            // in base; when base starts are equal, the right block goes first.
            testRight = right.f || (!left.f && (left.s[1] < right.s[0]));

            Block prev = current;
            current = new Block(3);
            if (prev != null) {
                prev.next = current;
            }

            intersects(left, right);
            if (testRight) {

                // Copy appropriate block.
                current.s[0] = left.s[0];
                current.s[1] = left.s[1];
                current.s[2] = origin[2] + (left.s[1] - origin[1]);
                current.c[0] = left.c[0];
                current.c[1] = left.c[1];
                // Caps the right count at the next right change, e.g. base start 2, left counts
                // {1,1} and right start 10 give min(1, 8) = 1.
                current.c[2] = Math.min(left.c[1], right.s[1] - current.s[1]);
                // Get next block.
                if (!intersects(left, right)) {
                    // An overlapping left block is not advanced here, because the extension loop
                    // below steps past it.
                    left = left.next;
                }
            } else {
                // Copy appropriate block.
                current.s[0] = origin[0] + (right.s[0] - origin[1]);
                current.s[1] = right.s[0];
                current.s[2] = right.s[1];
                current.c[0] = Math.min(right.c[0], left.s[0] - current.s[0]);
                current.c[1] = right.c[0];
                current.c[2] = right.c[1];

                // Get next block.
                if (!intersects(left, right)) {
                    right = right.next;
                }
            }

            // Extend current block by intersecting blocks.
            while (intersects(left, right)) {
                int d;
                if (testRight) {
                    left = left.next;
                    d = current.s[1] + current.c[1] - right.s[0];
                    current.c[2] += right.c[1];
                    current.c[1] += right.c[0] - d;
                    current.c[0] += Math.min(right.c[0] - d, left.s[0] - (current.s[0] + current.c[0]));

                } else {
                    right = right.next;
                    d = current.s[1] + current.c[1] - left.s[1];
                    current.c[0] += left.c[0];
                    current.c[1] += left.c[1] - d;
                    current.c[2] += Math.min(left.c[1] - d, right.s[1] - (current.s[2] + current.c[2]));

                }
                testRight = !testRight;
            }

            // Remember first block.
            if (result == null) {
                result = current;
            }
        }

        // add last block
        Block fin = new Block(3);
        fin.s[0] = left.s[0];
        fin.s[1] = left.s[1];
        fin.s[2] = right.s[1];
        fin.f = true;
        if (current == null) {
            return fin;
        } else {
            current.next = fin;
        }

        // Return.
        return result;
    }

    /**
     * Bounds are inclusive, so ranges that merely touch count as intersecting: a base range of 3
     * lines at 5 meets a block starting at 8. A sentinel on either side never intersects.
     */
    private static boolean intersects(Block left, Block right) {
        if (left.f || right.f) {
            return false;
        }
        return (left.s[1] <= right.s[0] && right.s[0] <= left.s[1] + left.c[1]) ||
                (right.s[0] <= left.s[1] && left.s[1] <= right.s[0] + right.c[0]);
    }

    /**
     * XMLReader that ignores its input and emits events from the merge UI; it stores only the
     * content handler.
     */
    private static class TextReader implements XMLReader {

        private ContentHandler _contentHandler;
        private DefaultTextMergeUI _textMergeUI;

        /**
         * Reused scratch buffer, so text reaches the handler in chunks of at most 512 characters.
         */
        private char[] _charBuffer = new char[512];


        public TextReader(DefaultTextMergeUI textMergeUI) {
            _textMergeUI = textMergeUI;
        }

        public ContentHandler getContentHandler() {
            return _contentHandler;
        }

        public void setContentHandler(ContentHandler handler) {
            this._contentHandler = handler;
        }

        /**
         * A content handler must be set first. Any merge type other than 2 is handled as
         * three-way.
         */
        public void parse(InputSource input) throws IOException, SAXException {
            _contentHandler.startDocument();
            _contentHandler.startElement("", "text-diff", "text-diff", new AttributesImpl());
            // 2 is a two-way merge
            if (_textMergeUI.getMergeType() == 2) {
                MergeTextArea[] textAreas = new MergeTextArea[]{_textMergeUI.getMergeTextArea(0), _textMergeUI.getMergeTextArea(1)};
                Block block = getMergeTextAreaBlocks(textAreas[0], new int[]{textAreas[0].getLineCount(), textAreas[1].getLineCount()});
                String[] textNames = {"left", "right"};
                outBlocks(block, textAreas, textNames);
            } else {
                // 3-way
                MergeTextArea[] textAreas = new MergeTextArea[]{_textMergeUI.getMergeTextArea(0), _textMergeUI.getMergeTextArea(1), _textMergeUI.getMergeTextArea(2)};
                Block left = getMergeTextAreaBlocks(textAreas[0], new int[]{textAreas[0].getLineCount(), textAreas[1].getLineCount()});
                // Base is passed first, because mergeBlocks reads index 0 of right-chain blocks as
                // base lines.
                Block right = getMergeTextAreaBlocks(textAreas[2], new int[]{textAreas[1].getLineCount(), textAreas[2].getLineCount()});
                Block merged = mergeBlocks(left, right);


                String[] textNames = {"left", "base", "right"};
                outBlocks(merged, textAreas, textNames);
            }
            _contentHandler.endElement("", "text-diff", "text-diff");
            _contentHandler.endDocument();
        }

        private void outBlocks(Block block, MergeTextArea[] textAreas, String[] textNames) throws SAXException {
            int[] lineIndicies = new int[textAreas.length];
            int[] lineCountArray = new int[textAreas.length];
            while (block != null) {
                Block b = block;
                if (b.s[0] > lineIndicies[0]) {
                    // Output unmodified block.
                    int lineCount = b.s[0] - lineIndicies[0];
                    Arrays.fill(lineCountArray, lineCount);
                    outBlock("unmodified-block", textAreas, lineIndicies, lineCountArray, textNames);
                    incLineIndicies(lineIndicies, lineCountArray);
                }
                if (!b.f) {
                    // Output block.
                    for (int i = 0; i < lineCountArray.length; i++) {
                        lineCountArray[i] = b.c[i];
                    }
                    outBlock("modified-block", textAreas, lineIndicies, lineCountArray, textNames);
                    incLineIndicies(lineIndicies, lineCountArray);
                }
                block = block.next;
            }
        }

        private void incLineIndicies(int[] indiciesArray, int[] lineCountArray) {
            for (int i = 0; i < indiciesArray.length; i++) {
                indiciesArray[i] += lineCountArray[i];
            }
        }

        private void outBlock(String blockName, MergeTextArea[] textAreas, int[] startLines, int[] lineCounts, String[] textNames) throws SAXException {
            _contentHandler.startElement("", blockName, blockName, new AttributesImpl());
            for (int i = 0; i < textAreas.length; i++) {
                _contentHandler.startElement("", textNames[i], textNames[i], new AttributesImpl());
                outLines(startLines[i], lineCounts[i], textAreas[i]);
                _contentHandler.endElement("", textNames[i], textNames[i]);
            }
            _contentHandler.endElement("", blockName, blockName);
        }

        /**
         * Numbers lines from 1 and stops at the first line that the text area rejects. Characters
         * below a space, such as tabs and line breaks, are stripped from both ends of each line.
         */
        public void outLines(int startLine, int lineCount, MergeTextArea textArea) throws SAXException {
            int limit = startLine + lineCount;
            for (int i = startLine; i < limit; i++) {
                String line = null;
                try {
                    line = textArea.getTextAtLines(i, 1);
                } catch (IllegalArgumentException e) {
                    // No such line in the text area; stop here.
                    return;
                }
                AttributesImpl attrs = new AttributesImpl();
                attrs.addAttribute("", "number", "number", "CDATA", "" + (i + 1));
                _contentHandler.startElement("", "line", "line", attrs);
                int start = 0;
                int end = line.length();
                for (; start < end; start++) {
                    if (line.charAt(start) >= ' ') {
                        break;
                    }
                }
                for (; end > start; end--) {
                    if (line.charAt(end - 1) >= ' ') {
                        break;
                    }
                }
                characters(line.substring(start, end));
                _contentHandler.endElement("", "line", "line");
            }
        }

        /**
         * For example, 1200 characters are sent as 512, 512 and 176, and an empty string sends
         * nothing.
         */
        private void characters(String chars) throws SAXException {
            int len = chars.length();
            int nChars = 0;
            for (int stringIndex = 0; stringIndex < len; stringIndex += nChars) {
                nChars = Math.min(_charBuffer.length, len - stringIndex);
                chars.getChars(stringIndex, stringIndex + nChars, _charBuffer, 0);
                _contentHandler.characters(_charBuffer, 0, nChars);
            }
        }

        public void parse(String systemId) throws IOException, SAXException {
            // Current we simply do nothing.
        }

        /**
         * Every feature reads as false, and unknown names raise no exception.
         */
        public boolean getFeature(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
            return false;
        }

        public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
            // do nothing, because current getFeature return false for all features
        }

        public DTDHandler getDTDHandler() {
            return null;
        }

        public void setDTDHandler(DTDHandler handler) {
            // also do nothing
        }

        public EntityResolver getEntityResolver() {
            return null;
        }

        public void setEntityResolver(EntityResolver resolver) {
            // also do nothing
        }

        public ErrorHandler getErrorHandler() {
            return null;
        }

        public void setErrorHandler(ErrorHandler handler) {
            // also do nothing
        }

        public Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
            return null;
        }

        public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException {
            // also do nothing ;-)
        }
    }

}
