package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 *
 * This class is used to create 3-way merge outputs of multiline text.
 *
 */
public class CylaVanMerge  {
 
    /**
     * Positions of the three merge inputs: MINE 0, COMMON 1, YOURS 2.
     */
    static final int MINE = 0;
    static final int COMMON = 1;
    static final int YOURS = 2;
   
    /**
     * Positions of the two ends of a range: START 0, END 1.
     */
    static final int START = 0;
    static final int END = 1;
   
    /**
     * Merges changes from 2 parallel changes to the same file.
     *
     * @param myfile     the first file to merge
     * @param yourfile   the second file to merge
     * @param basefile   the third file to merge
     * @param dc         the comparator to use; may be null
     * @param outfile    the target to write the merged data
     * @param label1     first label
     * @param label2     second label
     * @param label3     third label
     * @return           the result of the merge
     */
    public static boolean merge(final File myfile, final File yourfile, final File basefile,
            DiffCompare dc, final File outfile, final String label1,
            final String label2, final String label3, final boolean trimWhitespace,
            final boolean ignoreCase) throws java.io.IOException, DiffException {
                  // Each public overload converts only the comparator and translates
                  // DiffException; the files, labels and flags pass through unchanged.
                  try {
                  // Returns the wrapped merge's boolean result as given.
                  return com.borland.cylavan.impl.diff.CylaVanMerge.merge(myfile, yourfile, basefile, (dc==null)?(null):(_PrivateMethods_.unwrapDiffCompare(dc)), outfile, label1, label2, label3, trimWhitespace, ignoreCase);
                  }
                  catch (com.borland.cylavan.impl.diff.DiffException e) {
                    throw DiffException.wrap(e);
                  }
    }

    /**
     * Merges changes from 2 parallel changes to the same file.
     *
     * @param myfile     the first file to merge
     * @param yourfile   the second file to merge
     * @param basefile   the third file to merge
     * @param dc         the comparator to use; may be null
     * @param outfile    the target to write the merged data
     * @param label1     first label
     * @param label2     second label
     * @param label3     third label
     * @param title      title string
     * @return           the result of the merge
     */
    public static boolean mergeToFile(final File myfile, final File yourfile, final File basefile,
            DiffCompare dc, final File outfile, final String label1,
            final String label2, final String label3, final boolean trimWhitespace,
            final boolean ignoreCase, final String title) throws java.io.IOException,DiffException {
                  try {
                  // Same as the file form of merge, with the title forwarded as the last argument.
                  return com.borland.cylavan.impl.diff.CylaVanMerge.mergeToFile(myfile, yourfile, basefile, (dc==null)?(null):(_PrivateMethods_.unwrapDiffCompare(dc)), outfile, label1, label2, label3, trimWhitespace, ignoreCase, title);
                  }
                  catch (com.borland.cylavan.impl.diff.DiffException e) {
                    throw DiffException.wrap(e);
                  }
    }

    /**
     * This overload pairs each file with its label and adds the start, middle, end and common
     * strings, all forwarded in this same order.
     */
    public static boolean mergeToFile(final File myfile, final String label1, 
                                      final File yourfile, final String label2, 
                                      final File basefile, final String label3,
                                      DiffCompare dc, final File outfile,
                                      final String start, final String middle, 
                                      final String end, final String common,
                                      final boolean trimWhitespace, final boolean ignoreCase, 
                                      final String title) throws java.io.IOException, DiffException {
                  try {
                  return com.borland.cylavan.impl.diff.CylaVanMerge.mergeToFile(myfile, label1, yourfile, label2, basefile, label3, (dc==null)?(null):(_PrivateMethods_.unwrapDiffCompare(dc)), outfile, start, middle, end, common, trimWhitespace, ignoreCase, title);
                  }
                  catch (com.borland.cylavan.impl.diff.DiffException e) {
                    throw DiffException.wrap(e);
                  }
    }

     /**
     * Merges changes from 2 parallel changes to the same file.
     *
     * @param myfile     the first file to merge
     * @param yourfile   the second file to merge
     * @param basefile   the third file to merge
     * @param dc         the comparator to use; may be null
     * @param out        the target to write the merged data
     * @param label1     first label
     * @param label2     second label
     * @param label3     third label
     * @return           the result of the merge
     */
     public static boolean merge(final File myfile, final File yourfile, final File basefile,
            DiffCompare dc, final OutputStream out, final String label1,
            final String label2, final String label3, final boolean trimWhitespace, 
            final boolean ignoreCase) throws java.io.IOException, DiffException {
                  try {
                  // The output stream is forwarded as given, so the caller keeps it.
                  return com.borland.cylavan.impl.diff.CylaVanMerge.merge(myfile, yourfile, basefile, (dc==null)?(null):(_PrivateMethods_.unwrapDiffCompare(dc)), out, label1, label2, label3, trimWhitespace, ignoreCase);
                  }
                  catch (com.borland.cylavan.impl.diff.DiffException e) {
                    throw DiffException.wrap(e);
                  }
    }

    /**
     * Merges changes from 2 parallel changes to the same file.
     *
     * @param myfile     the first file to merge
     * @param yourfile   the second file to merge
     * @param basefile   the third file to merge
     * @param dc         the comparator to use; may be null
     * @param out        the target to write the merged data
     * @param label1     first label
     * @param label2     second label
     * @param label3     third label
     * @param title      title string
     * @return           the result of the merge
     */
    public static boolean merge(final File myfile, final File yourfile, final File basefile,
                                DiffCompare dc, final OutputStream out, 
                                final String label1, final String label2, 
                                final String label3, final boolean trimWhitespace, 
                                final boolean ignoreCase, final String title) 
    	                          throws java.io.IOException,DiffException {
                  try {
                  return com.borland.cylavan.impl.diff.CylaVanMerge.merge(myfile, yourfile, basefile, (dc==null)?(null):(_PrivateMethods_.unwrapDiffCompare(dc)), out, label1, label2, label3, trimWhitespace, ignoreCase, title);
                  }
                  catch (com.borland.cylavan.impl.diff.DiffException e) {
                    throw DiffException.wrap(e);
                  }
    }

    /**
     * Merges changes from 2 parallel changes to the same file.
     *
     * @param myfile     the first file to merge
     * @param yourfile   the second file to merge
     * @param basefile   the third file to merge
     * @param dc         the comparator to use; may be null
     * @param out        the target to write the merged data
     * @param title      title string
     * @return           the result of the merge
     */
    public static boolean merge(final File myfile, final String label1, 
                                final File yourfile, final String label2, 
                                final File basefile, final String label3, 
                                final DiffCompare dc, final OutputStream out, 
                                final String start, final String middle, 
                                final String end, final String common, 
                                final boolean trimWhitespace, final boolean ignoreCase, 
                                final String title) throws java.io.IOException, DiffException {
                  try {
                  // Forwards the paired file-and-label arguments and the four marker strings in
                  // the order received.
                  return com.borland.cylavan.impl.diff.CylaVanMerge.merge(myfile, label1, yourfile, label2, basefile, label3, (dc==null)?(null):(_PrivateMethods_.unwrapDiffCompare(dc)), out, start, middle, end, common, trimWhitespace, ignoreCase, title);
                  }
                  catch (com.borland.cylavan.impl.diff.DiffException e) {
                    throw DiffException.wrap(e);
                  }
    }

    // 
    // static class methods only
    //
    private CylaVanMerge() {     
    }

    static MergeEdit merge(Sequence basefile, Sequence myfile, Sequence yourfile,
            DiffCompare dc) throws DiffException {
        return null;
    }

    static boolean outputMergeEdits(final BufferedWriter bw,
            final Sequence basefile, final Sequence myfile, final Sequence yourfile,
            DiffCompare dc, MergeEdit ml, final String label1,
            final String label2, final String label3, final boolean trimWhitespace,
            final boolean ignoreCase, final String title) throws IOException {
        return false;
    }

    static class DiffEdit {
    }

    static class MergeEdit {}        
}
