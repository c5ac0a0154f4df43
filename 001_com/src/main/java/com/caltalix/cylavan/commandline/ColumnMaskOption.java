/*
 * Parses a column-mask option value, a comma-separated list of ranges such as "1-6 (numeric),
 * 20-30", into an array of ColumnMask. Each range may carry the numeric suffix. If any range is
 * malformed, or no range is given, parseValue returns null instead of a partial array.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.diff.BasicColumnMask;
import com.caltalix.diff.ColumnMask;

import java.util.StringTokenizer;
import java.util.Vector;

class ColumnMaskOption extends CommandLineOption


{
    /**
     * This text, parentheses included, must end the trimmed range exactly for it to be treated as
     * numeric.
     */
    final static String NUMERIC_SUFFIX = "(numeric)";

    /* ------------------------------------------------------------------ */

    ColumnMaskOption(String name, boolean isMandatory)
    {
        super(name, isMandatory);
    }

    /* ------------------------------------------------------------------ */

    ColumnMaskOption(String name, boolean isMandatory, Object exclusiveFlag)
    {
        super(name, isMandatory, exclusiveFlag);
    }

    /* ------------------------------------------------------------------ */

    String getUsage()
    {
        // The example value shows both a numeric range and a plain range.
        return( Messages.format(Messages.COLUMN_MASK_USAGE, new Object[] { "1-6 " + NUMERIC_SUFFIX + ", 20-30" }) );
    }

    /* ------------------------------------------------------------------ */

    Object parseValue(String value)
    {
        return( findEntry(value) );
    }

    /* ------------------------------------------------------------------ */

    private ColumnMask[] findEntry(String value)
    {
        // ok stays false when there are no tokens, for example with "" or ",,", so the result is
        // null rather than an empty array.
        ColumnMask[] masks = null;
        Vector maskList = new Vector();
        boolean ok = false;

        for (StringTokenizer st = new StringTokenizer(value, ",", false) ; st.hasMoreTokens() ; )
        {
            ColumnMask mask = parseColumnMask(st.nextToken());

            if (null == mask)
            {
                // One bad range throws away every range parsed so far.
                ok = false;
                break;
            }

            maskList.addElement(mask);
            ok = true;
        }

        if (ok)
        {
            masks = new ColumnMask[maskList.size()];
            maskList.copyInto(masks);
        }

        return( masks );
    }

    /* ------------------------------------------------------------------ */

    private ColumnMask parseColumnMask(String range)
    {
        BasicColumnMask mask = null;
        // The range is trimmed before the suffix test, so "1-6 (numeric) " still matches. The
        // space left before the suffix is removed later by trimming each side.
        range = range.trim();
        boolean isNumericColumn = false;

        if (range.endsWith(NUMERIC_SUFFIX))
        {
            isNumericColumn = true;
            range = range.substring(0, range.length() - NUMERIC_SUFFIX.length());
        }

        // Only the first dash splits the range. Text without a dash, such as "5", yields null, and
        // "-3" fails because its start text is empty.
        int dashIndex = range.indexOf("-");

        if (dashIndex != -1)
        {
            String startText = range.substring(0, dashIndex);
            String finishText = range.substring(dashIndex + 1, range.length());

            try
            {
                int startColumn = Integer.valueOf(startText.trim()).intValue();
                int finishColumn = Integer.valueOf(finishText.trim()).intValue();

                // Columns are 1-based and inclusive, and start may not exceed finish. So "5-5" is
                // accepted, while "6-1" and "0-4" give null.
                if (startColumn > finishColumn || startColumn <= 0 || finishColumn <= 0)
                {
                    /* error */
                }
                else
                {
                    mask = new BasicColumnMask(startColumn, finishColumn, isNumericColumn);
                }
            }
            catch (NumberFormatException e)
            {
                // badly formatted start or end part of column expression
            }
        }

        return( mask );
    }
}
