package com.borland.cylavan.impl.diff;

import com.borland.cylavan.impl.util.Assert;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Three-way merge of a mine, a common and a yours source,
 * writing the merged text with conflict markers.
 */
public final class CylaVanMerge {
    /**
     * Conflict markers; each is followed by a space and a label, except the divider.
     */
    private static final String PREFIX_OUT     = "<<<<<<<";
    private static final String PREFIX_DIV     = "=======";
    private static final String PREFIX_IN      = ">>>>>>>";
    private static final String PREFIX_FLAG    = "|||||||";
    /**
     * ISO-8859-1 maps every byte to one char, so any input decodes and is written back byte for
     * byte when the output uses the same encoding.
     */
    private static final String ENCODING  = "8859_1";

    /**
     * MINE and COMMON must stay 0 and 1: side1 ^= 1 flips between them and the loops over i < 2
     * use MINE+i.
     */
    static final int MINE = 0;
    static final int COMMON = 1;
    static final int YOURS = 2;
    static final int START = 0;
    static final int END = 1;

    private CylaVanMerge() {}

    /**
     * Generate all of the merge edits between three parsed sequences, using the specified DiffCompare.
     * @param mine the mine ParsedCharSequence to compare.
     * @param common the common ParsedCharSequence to compare.
     * @param yours the yours ParsedCharSequence to compare.
     * @param comparator user-defined DiffCompare logic for comparing lines.
     * @return the starting MergeEdit of the linked list returned.
     * @throws DiffException error may be thrown as an internal error or data source reader error.
     */
    private static MergeEdit merge(ParsedCharSequence mine, ParsedCharSequence common, ParsedCharSequence yours, DiffCompare comparator) throws DiffException {
        //diff all contributed to the third, yours
        CylaVanDiff diff = new CylaVanDiff();
        // Both diffs target yours, so their target line numbers share one numbering and can be
        // interleaved.
        DiffEdit list0 = getDiff(common, yours, diff, comparator);
        DiffEdit list1 = getDiff(mine, yours, diff, comparator);

        //for each of list0 and list1, we place them
        //into a list by order of target start
        DiffEdit[] ast = new DiffEdit[2], end = new DiffEdit[2], current = new DiffEdit[2];
        int dInit;

        MergeEdit merge = null, mergeStart = null;

        // current[MINE] holds the next unconsumed mine-to-yours edit; current[COMMON] holds the
        // next common-to-yours edit.
        current[MINE] = list1;
        current[COMMON] = list0;

        int side0;
        // Each pass consumes at least one edit and produces one MergeEdit, so the loop ends when
        // both lists are used up.
        while (current[MINE] != null || current[COMMON] != null) {
            ast[MINE] = ast[COMMON] = null;
            end[MINE] = end[COMMON] = null;
            if (current[MINE] == null) {
                side0 = COMMON;
            }
            else if (current[COMMON] == null) {
                side0 = MINE;
            }
            else {
                // Takes the edit that starts first in yours; on a tie MINE wins.
                side0 = (current[MINE].targetStart > current[COMMON].targetStart) ? COMMON : MINE;
            }

            int side1 = side0;
            DiffEdit diff0 = current[side0];
            int tending = diff0.targetEnd;
            ast[side0] = end[side0] = diff0;
            current[side0] = diff0.next;
            // Detaches the taken edit so each side's per-region list ends at its own last edit.
            end[side0].next = null;
            //we have the first diff edit of a mergeedit
            //find the other start, for nested,overlapped diff edits
            //as long as the line ranges overlap or abut in the target,
            //we continue editing the merge edit
            dInit = (side1 == MINE) ? COMMON : MINE;
            DiffEdit diff1 = current[dInit];
            while (diff1 != null &&
                   diff1.targetStart <= tending+1) {
                if (ast[dInit] != null)
                    end[dInit].next = diff1;
                else
                    ast[dInit] = diff1;
                end[dInit] = diff1;
                current[dInit] = current[dInit].next;
                end[dInit].next = null;

                //if the diff1 end past the mergeEdit target end,
                //we extend the mergeEdit target end to here
                if (tending < diff1.targetEnd) {
                    tending = diff1.targetEnd;
                    // side1 tracks the side whose edit reaches furthest in yours; dInit then looks
                    // at the other side, which may still overlap.
                    side1 ^= 1;
                }
                dInit = (side1 == MINE) ? COMMON : MINE;
                diff1 = current[dInit];
            }

            // side0 gives the region's first yours line and side1 its last.
            MergeEdit nextMerge = convertToMergeEdit(comparator, ast, end, side0, side1, merge);
            if (mergeStart == null)
                mergeStart = nextMerge;

            if (merge != null)
                merge.next = nextMerge;
            merge = nextMerge;
        }

        return mergeStart;
    }

    /**
     * Builds one region with inclusive ranges for all three sources and classifies how mine and
     * common differ from yours there.
     */
    private static MergeEdit convertToMergeEdit(DiffCompare comparator, DiffEdit[] list, DiffEdit[] end, int dInit, int dEnd, MergeEdit previousMergeEdit) {
        //set the ranges for the MergeEdit, remember that YOURS is the
        //target that mine and common were diffed against
        int[][] range = new int[3][];
        for (int i = 0; i < 3; i++)
            range[i] = new int[2];
        //set the target line numbers
        int highT = list[dInit].targetStart;
        // Both line numbers are inclusive yours lines and bound the whole region.
        int loT = end[dEnd].targetEnd;
        for (int i = 0; i < 2; i++) {
            if (list[i] != null) {
                // Lines before this side's first edit are unchanged, so they keep its offset:
                // highT 10, targetStart 12, sourceStart 15 gives 13.
                range[i][START] = highT - list[i].targetStart + list[i].sourceStart;
                // Likewise the lines after this side's last edit keep that edit's end offset.
                range[i][END] = loT - end[i].targetEnd + end[i].sourceEnd;
            }
            else {
                if (previousMergeEdit == null) {
                    // With no edit on this side and no earlier region, the side still numbers its
                    // lines as yours does.
                    range[i][START] = highT;
                    range[i][END] = loT;
                }
                else {
                    // With no edit here, this side keeps the offset left at the end of the
                    // previous region.
                    range[i][START] = previousMergeEdit.highMapLine(YOURS, MINE+i, highT);
                    range[i][END] = previousMergeEdit.highMapLine(YOURS, MINE+i, loT);
                }
            }
        }
        MergeEdit merge = new MergeEdit(range[MINE][START],
                                        range[MINE][END],
                                        range[COMMON][START],
                                        range[COMMON][END],
                                        highT, loT);

        //fill in the target lines, looking at all of the diff edits linked together
        //for the target lines, subtract the exclusive target line start from all target linenumbers
        for (int i = 0; i < 2; i++) {
            DiffEdit diff = list[i];
            while (diff != null) {
                // Index of the edit's first yours line within the region's line array.
                int targetOffset = diff.targetStart - highT;
                //pull in the target source lines
                copyLines(diff.targetLines, merge.lines[YOURS], targetOffset, diff.numTargetLines());
                diff = diff.next;
            }
        }

        //fill in the unchanged lines before, between and after the source edits
        //from the target lines
        for (int i = 0; i < 2; i++) {
            DiffEdit diff = list[i];
            int sFrom = range[i][START];
            int sTo = range[i][END];
            int e = (diff != null) ? diff.sourceStart : sTo + 1;
            // Lines before this side's first edit equal yours lines at the same index; with no
            // edit the whole range is copied.
            for (int no = 0; no + sFrom < e; no++)
                merge.lines[MINE+i][no] = merge.lines[YOURS][no];
            //apply the source lines and the filler lines for the skipped lines
            int t = 0;
            while (diff != null) {
                int lineOffset = diff.sourceStart - sFrom;
                copyLines(diff.sourceLines, merge.lines[MINE+i], lineOffset, diff.numSourceLines());
                // Yours index just after this edit; the unchanged source lines that follow are
                // taken from there.
                t = diff.targetEnd+1 - highT;
                DiffEdit next = diff.next;
                int j = diff.sourceEnd+1 - sFrom;
                // The filler runs up to the next edit, or to the end of this side's range after
                // the last edit.
                e = (next != null) ? next.sourceStart - sFrom : sTo - sFrom + 1;
                for(; j < e; j++) {
                    merge.lines[MINE+i][j] = merge.lines[YOURS][t++];
                }
                diff = diff.next;
            }
        }

        // No mine edit means mine equals yours across the region.
        if (null == list[MINE])
            merge.correspond = // only the common differs from yours
                MergeEdit.DIFF_2ND;
        else if (null == list[COMMON])
            merge.correspond = // only the mine differs from yours
                MergeEdit.DIFF_1ST;
        else {
            // Both sides changed; they count as the same change only if line counts and every line
            // match under the comparator.
            if (merge.numLines(MINE) == merge.numLines(COMMON) &&
                sameLines(comparator, merge.lines[MINE], merge.lines[COMMON]))
                merge.correspond = // the same change
                    MergeEdit.DIFF_3RD;
            else
                merge.correspond = // different changes
                    MergeEdit.DIFF_ALL;
        }

        return merge;
    }

    /**
     * Lines are compared pairwise with the caller's comparator; arrays of different length never
     * match.
     */
    private static boolean sameLines(DiffCompare comparator, Object[] mine, Object[] common) {
        if (mine.length != common.length)
            return false;

        for (int i = 0; i < mine.length; i++) {
            if (!comparator.equalObjects(mine[i], common[i]))
                return false;
        }
        return true;
    }

    /**
     * A slot already filled by the other side's edit must hold the same object, since both take it
     * from yours; otherwise it is an internal error.
     */
    private static void copyLines(Object[] lines, Object[] list, int targetOffset, int num) {
        for (int o = 0; o < num; o++) {
            if (list[targetOffset+o] != null) {
                if (list[targetOffset+o] != lines[o])
                    Assert.internalError("CylaVanMerge.copyLines()");
            }
            else
                list[targetOffset+o] = lines[o];
        }
    }

    /**
     * Converts the diff into a linked list in getChanges order; returns null when there are no
     * changes.
     */
    private static DiffEdit getDiff(ParsedCharSequence fromF, ParsedCharSequence toF, Differ d, DiffCompare comparator) throws DiffException {
        DiffEdit diff = null, nDiff, start = null;
        EditList list0 = d.diff(fromF, toF, comparator);
        Edit[] al = list0.getChanges();
        Edit e;
        for (int j = 0; j < al.length; j++) {
            nDiff = new DiffEdit();
            e = al[j];
            nDiff.sourceStart = e.getStartSource();
            nDiff.sourceEnd = e.getEndSource();
            nDiff.targetStart = e.getStartTarget();
            nDiff.targetEnd = e.getEndTarget();
            // Shifting a start by one shrinks that side by one line; an end one below the start
            // yields an empty array.
            if (e.getAction() == 1)
                nDiff.sourceStart++;
            else if (e.getAction() == 2)
                nDiff.targetStart++;
            int i = nDiff.numSourceLines();
            nDiff.sourceLines = new Object[i];
            for (i = 0; i < nDiff.sourceLines.length; i++)
                nDiff.sourceLines[i] = fromF.get(nDiff.sourceStart+i-1);
            i = nDiff.numTargetLines();
            nDiff.targetLines = new Object[i];
            for (i = 0; i < nDiff.targetLines.length; i++)
                nDiff.targetLines[i] = toF.get(nDiff.targetStart+i-1);
            if (start == null)
                start = nDiff;
            if (diff != null)
                diff.next = nDiff;
            diff = nDiff;
        }
        return start;
    }

    /**
     * Writes the merge result of the three sources.
     * @return boolean true if a conflict occurs in the merge.
     */
    private static boolean outputMergeEdits(BufferedWriter buffWriter, ParsedCharSequence mine, ParsedCharSequence common, ParsedCharSequence yours, DiffCompare comparator, MergeEdit merge,
                                            String ml, String bl, String yl, boolean sbr, boolean cas, String eol) throws IOException {
        boolean conflict = false;
        int correspond;
        int e, from = 1;
        boolean checked;
        String prefix;
        int outLine = 0;
        int r, lineTo;
        DelayedEOLWriter writer = new DelayedEOLWriter(buffWriter);
        for (MergeEdit m = merge; m != null; m = m.next) {
            correspond = m.correspond;
            checked = true;
            prefix = PREFIX_OUT;
            switch (correspond) {
            case MergeEdit.DIFF_2ND:
                // Mine equals yours here, so the region is shown only with sbr and then counts as
                // a conflict.
                if (!sbr)
                    continue;
                break;
            case MergeEdit.DIFF_3RD:
                // Both sides made the same change; without cas the yours lines replace the mine
                // lines with no markers and no conflict.
                if (cas)
                    continue;
                checked = false;
                break;
            case MergeEdit.DIFF_ALL:
                prefix = PREFIX_FLAG;
                break;
            // Includes DIFF_1ST: only mine differs, so its lines stay and are written with the
            // next unmarked run.
            default:
                continue;
            }
            //fill in unmarked lines before a mergeEdit
            r = m.ranges[MINE][START] - outLine - 1;
            e = outLine + r;
            //lines To
            lineTo = 0;
            // Clamps a negative count to zero.
            while (0 <= --r)
                lineTo++;
            writeLines(writer, mine, from, lineTo, eol);

            from += lineTo;
            // Any region written with markers makes the merge report a conflict.
            if (checked)
                    conflict = true;
            if (checked) {
                //write the mine side, only when both sides changed
                if (correspond == MergeEdit.DIFF_ALL) {
                    writer.writeEOL();
                    buffWriter.write(PREFIX_OUT+" "+ml);
                    buffWriter.write(eol);
                    for (int i = 0; i < m.numLines(MINE); i++) {
                        if (!comparator.equalObjects(m.lines[MINE][i], mine.get(m.ranges[MINE][START]+i-1)))
                            Assert.internalError("CylaVanMerge.outputMergeEdits(), MINE");
                    }
                    writeLines(writer, mine, m.ranges[MINE][START], m.numLines(MINE), eol);
                }
                if (sbr) {
                    writer.writeEOL();
                    buffWriter.write(prefix+" "+bl);
                    buffWriter.write(eol);
                    for (int i = 0; i < m.numLines(COMMON); i++) {
                        if (!comparator.equalObjects(m.lines[COMMON][i], common.get(m.ranges[COMMON][START]+i-1)))
                            Assert.internalError("CylaVanMerge.outputMergeEdits(), COMMON");
                    }
                    writeLines(writer, common, m.ranges[COMMON][START], m.numLines(COMMON), eol);
                }
                //write the division line
                writer.writeEOL();
                buffWriter.write(PREFIX_DIV);
                buffWriter.write(eol);
            }
            for (int i = 0; i < m.numLines(YOURS); i++) {
                if (!comparator.equalObjects(m.lines[YOURS][i], yours.get(m.ranges[YOURS][START]+i-1)))
                    Assert.internalError("CylaVanMerge.outputMergeEdits(), YOURS");
            }
            writeLines(writer, yours, m.ranges[YOURS][START], m.numLines(YOURS), eol);
            if (checked) {
                //write the terminal option
                writer.writeEOL();
                buffWriter.write(PREFIX_IN+" "+yl);
                buffWriter.write(eol);
            }
            // The region's mine lines have been replaced by its output, so outLine becomes
            // ranges[MINE][END] and from moves past them.
            r = m.numLines(MINE);
            outLine = e + r;
            while (0 <= --r)
                from++;
        }
        //write out the rest of mine
        if (from <= mine.getSize())
            writeLines(writer, mine, from, mine.getSize() - from + 1, eol);
        // The result ends with a line end only if mine or yours did; otherwise the pending ones
        // are dropped.
        if (mine.endsWithEOL() || yours.endsWithEOL())
            writer.writeEOL();
        else
            writer.eatEOL();

        return conflict;
    }

    /**
     * Holds back line ends until the next character, so the last line's ending can be decided at
     * the end of the merge.
     */
    private static class DelayedEOLWriter {
        Writer m_writer = null;
        String m_eol = null;
        int countEOLs = 0;

        DelayedEOLWriter(Writer writer) {
            m_writer = writer;
        }

        /**
         * Writing a character first flushes every pending line end.
         */
        public void write(int c) throws IOException {
            writeEOL();
            m_writer.write(c);
        }

        /**
         * Records a line end instead of writing it; consecutive empty lines accumulate in
         * countEOLs.
         */
        public void write(String eol) throws IOException {
            m_eol = eol;
            countEOLs++;
        }

        /**
         * Drops all pending line ends, including those of trailing empty lines.
         */
        public void eatEOL() {
            m_eol = null;
        }

        public void writeEOL() throws IOException {
            if (m_eol != null) {
                for (int i = 0; i < countEOLs; i++) {
                    m_writer.write(m_eol);
                }
                countEOLs = 0;
                m_eol = null;
            }
        }
    }

    /**
     * Writes lines highLine to highLine+lines-1, one-based, each followed by eol.
     */
    private static void writeLines(DelayedEOLWriter writer, ParsedCharSequence src, int highLine, int lines, String eol) throws IOException {
        for (int k = 0; k < lines; k++) {
            CharSequence sequence = (CharSequence) src.get(highLine+k-1);
            int u = sequence.getLength();
            for (int i = 0; i < u; i++) {
                writer.write(sequence.charAt(i));
            }
            writer.write(eol);
        }
    }

    /**
     * Generate the merge according to CylaVan conventions, where mine is the destination file.
     * A common is specified as are your version of intermediate changes, if there are any.
     * @param mine the source file.
     * @param common another source file.
     * @param yours the third source file.
     * @param compare user specified logic for comparing lines.
     * @param o the output file.
     * @param ml text label for origin file, or mine
     * @param bl text label for common file
     * @param tl text label for terminal file
     * @param sbr also show the common lines, and the regions where only the common differs
     * @param cas skip the regions where mine and common made the same change
     * @return boolean true if a conflict occurs in the merge.
     * @throws IOException for any IO problems during the processing.
     * @throws DiffException for internal diff process errors.
     */
    public static boolean merge(File mine, File common, File yours, DiffCompare compare, File o, String ml, String bl, String tl, boolean sbr, boolean cas) throws IOException, DiffException {
        // Uses the platform line separator.
        String eol = System.getProperty("line.separator");
        return mergeToFile(mine, common, yours, compare, o, ml, bl, tl, sbr, cas, eol);
    }

    /**
     * Similar method to merge(File,File,File,DiffCompare,File,String,String,String,boolean,boolean)
     * but takes an explicit newline value.
     */
    public static boolean mergeToFile(File mine, File common, File yours, DiffCompare compare, File o, String ml, String bl, String tl, boolean sbr, boolean cas, String eol) throws IOException, DiffException {
        return mergeToFile(mine, ENCODING, common, ENCODING, yours, ENCODING, compare, o, ENCODING, ml, bl, tl, sbr, cas, eol);
    }

    /**
     * Similar method to merge(File,File,File,DiffCompare,File,String,String,String,boolean,boolean)
     * but takes explicit file encoding values.
     */
    public static boolean mergeToFile(File mine, String mineEncoding, File common, String commonEncoding, File yours, String yourEncoding, DiffCompare compare, File o, String oEncoding, String ml, String bl, String tl, boolean sbr, boolean cas, String eol) throws IOException, DiffException {
        OutputStream strm = null;
        boolean results = false;
        try {
            // Creates or truncates the output file.
            strm = new BufferedOutputStream(new FileOutputStream(o));
            results = merge(mine, mineEncoding, common, commonEncoding, yours, yourEncoding, compare, strm, oEncoding, ml, bl, tl, sbr, cas, eol);
            strm.flush();
        }
        finally {
            // The stream is closed even when the merge throws.
            if (strm != null)
                strm.close();
        }
        return results;
    }

    /**
     * Similar method to merge(File,File,File,DiffCompare,File,String,String,String,boolean,boolean), but takes a OutputStream for the destination.
     */
    public static boolean merge(File mine, File common, File yours, DiffCompare compare, OutputStream strm, String mLabel, String cLabel, String yLabel, boolean showBoth, boolean checkAll) throws IOException, DiffException{
        String eol = System.getProperty("line.separator");
        return merge(mine, common, yours, compare, strm, mLabel, cLabel, yLabel, showBoth, checkAll, eol);
    }

    /**
     * Similar method to merge(File,File,File,DiffCompare,OutputStream,String,String,String,boolean,boolean)
     * but takes explicit line terminator.
     */
    public static boolean merge(File mine, File common, File yours, DiffCompare compare, OutputStream o, String ml, String bl, String tl, boolean sbr, boolean cas, String eol) throws IOException, DiffException {
        return merge(mine, ENCODING, common, ENCODING, yours, ENCODING, compare, o, ENCODING, ml, bl, tl, sbr, cas, eol);
    }

    /**
     * Similar method to merge(File,File,File,DiffCompare,OutputStream,String,String,String,boolean,boolean,String)
     * but takes explicit file encoding values.
     */
    public static boolean merge(File mine, String mineEncoding, File common, String commonEncoding, File yours, String yourEncoding, DiffCompare compare, OutputStream strm, String encoding, String ml, String bl, String tl,  boolean sbr, boolean cas, String eol) throws IOException, DiffException {
        ParsedCharSequence mineFile = new ParsedCharSequence(mine, mineEncoding);
        ParsedCharSequence commonFile = new ParsedCharSequence(common, commonEncoding);
        ParsedCharSequence yoursFile = new ParsedCharSequence(yours, yourEncoding);
        MergeEdit merge = CylaVanMerge.merge(mineFile, commonFile, yoursFile, compare);
        //coerce the output to a simple buffered writer
        BufferedWriter buffWriter = new BufferedWriter(new OutputStreamWriter(strm, encoding));
        boolean conflict = outputMergeEdits(buffWriter, mineFile, commonFile, yoursFile, compare, merge, ml, bl, tl, sbr, cas, eol);
        buffWriter.flush();

        return conflict;
    }

    /**
     * A merged region, holding the line ranges and the lines
     * of mine, common and yours. Merge edits are linked
     * together in order of the yours lines.
     */
    private static class MergeEdit {
        /**
         * ERROR marks a region not yet classified.
         */
        public static final int ERROR = 0;
        public static final int DIFF_ALL = 4;
        public static final int DIFF_1ST = 5;
        public static final int DIFF_2ND = 6;
        public static final int DIFF_3RD = 7;

        int correspond = ERROR;
        //3 x 2 ranges
        int[][] ranges;
        Object[][] lines;

        //linked list
        MergeEdit next = null;

        /**
         * Ranges are inclusive; a range whose end is one below its start holds no lines.
         */
        MergeEdit(int mLoLine, int mHiLine, int bLoLine, int bHiLine, int yLoLine, int yHiLine) {
            ranges = new int[3][];
            for (int i = 0; i < 3; i++)
                ranges[i] = new int[2];
            lines = new Object[3][];
            correspond = ERROR;
            next = null;
            //copy the ranges, in row major order
            ranges[MINE][START] = mLoLine;
            ranges[MINE][END] = mHiLine;
            ranges[COMMON][START] = bLoLine;
            ranges[COMMON][END] = bHiLine;
            ranges[YOURS][START] = yLoLine;
            ranges[YOURS][END] = yHiLine;
            //create all the lines for the yours, common and mine involved
            lines[MINE] = new Object[numLines(MINE)];
            lines[COMMON] = new Object[numLines(COMMON)];
            lines[YOURS] = new Object[numLines(YOURS)];
        }

        //maps a line of one range onto another range, relative to the range ends
        private int highMapLine(int range, int toRange, int line) {
            return (line - ranges[range][END] + ranges[toRange][END]);
        }

        private int numLines(int range) {
            return ranges[range][END] - ranges[range][START] + 1;
        }

        public String toString() {
            String cMsg = null;
            switch (correspond) {
            case ERROR:
                cMsg = "ERROR";
                break;
            case DIFF_ALL:
                cMsg = "DIFF_ALL";
                break;
            case DIFF_1ST:
                cMsg = "DIFF_1ST";
                break;
            case DIFF_2ND:
                cMsg = "DIFF_2ND";
                break;
            case DIFF_3RD:
                cMsg = "DIFF_3RD";
                break;
            default:
                cMsg = "ERROR!!!!";
            }
            return (cMsg +
                    " ["+ranges[MINE][START]+", "+ranges[MINE][END]+
                    "] ["+ranges[COMMON][START]+", "+ranges[COMMON][END]+
                    "] ["+ranges[YOURS][START]+", "+ranges[YOURS][END]+"]");
        }
    }

    //line ranges and lines copied from an Edit of the diff
    private static class DiffEdit {
        /**
         * Inclusive one-based line ranges in the diffed source and in yours.
         */
        int sourceStart = 0, sourceEnd = 0;
        int targetStart = 0, targetEnd = 0;
        Object[] sourceLines = null;
        Object[] targetLines = null;
        //linked list
        DiffEdit next = null;

        private DiffEdit() {
        }

        int numSourceLines() {
            return sourceEnd - sourceStart + 1;
        }

        int numTargetLines() {
            return targetEnd - targetStart + 1;
        }

        public String toString() {
            return (super.toString() + ": " + "source: [" + sourceStart +", " + sourceEnd+"]; " + "target: [" + targetStart+", "+ targetEnd+"]");
        }
    }
}
