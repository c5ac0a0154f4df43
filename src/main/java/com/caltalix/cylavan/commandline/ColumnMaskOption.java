/*
 * Parses a column mask option value such as "1-6 (numeric), 20-30" into an array of ColumnMask
 * ranges. resolveValue splits the text at commas and turns each piece into a BasicColumnMask; if
 * any piece is invalid, the whole value is null.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.diff.BasicColumnMask;
import com.caltalix.diff.ColumnMask;

import java.util.StringTokenizer;
import java.util.Vector;

class ColumnMaskOption extends Option
{

	ColumnMaskOption(String name, boolean mustHaveArg)
	{
		super(name, mustHaveArg);
	}

	ColumnMaskOption(String name, boolean mustHaveArg, Object defaultValue)
	{
		super(name, mustHaveArg, defaultValue);
	}

	String getUsage()
	{
		return Messages.getMessage("COLUMN_MASK_USAGE", new Object[] {
			"1-6 (numeric), 20-30"
		});
	}

	Object resolveValue(String value)
	{
		return getEntry(value);
	}

	private ColumnMask[] getEntry(String value)
	{
		Object masks = null;
		boolean valid = false;
		Vector vector = new Vector();
		StringTokenizer stringtokenizer = new StringTokenizer(value, ",", false); //$NON-NLS-1$
		do
		{
			if(!stringtokenizer.hasMoreTokens())
				break;
			ColumnMask columnmask = parseColumnMask(stringtokenizer.nextToken());
			if(columnmask == null)
			{
				// One bad piece discards all the earlier ones: "1-6, x" yields null, not one mask.
				valid = false;
				break;
			}
			vector.addElement(columnmask);
			valid = true;
		} while(true);
		// valid becomes true only after at least one piece has parsed, so an empty value or a bare
		// "," also gives null.
		if(valid)
		{
			masks = new ColumnMask[vector.size()];
			vector.copyInto(((Object []) (masks)));
		}
		return ((ColumnMask []) (masks));
	}

	private ColumnMask parseColumnMask(String text)
	{
		Object mask = null;
		String trimmed = text.trim();
		boolean numeric = false;
		if(trimmed.endsWith("(numeric)")) //$NON-NLS-1$
		{
			numeric = true;
			// "3-9 (numeric)" becomes "3-9 " with numeric set; the trim calls below remove the
			// trailing space.
			trimmed = trimmed.substring(0, trimmed.length() - "(numeric)".length()); //$NON-NLS-1$
		}
		int dash = trimmed.indexOf("-"); //$NON-NLS-1$
		if(dash != -1)
		{
			String startText = trimmed.substring(0, dash);
			String endText = trimmed.substring(dash + 1, trimmed.length());
			try
			{
				int start = Integer.valueOf(startText.trim()).intValue();
				int end = Integer.valueOf(endText.trim()).intValue();
				// Both ends must be positive and in order. "5-3", "0-4" and text without a dash
				// give null, and "-2-4" fails to parse because startText is empty.
				if(start <= end && start > 0 && end > 0)
					mask = new BasicColumnMask(start, end, numeric);
			}
			catch(NumberFormatException _ex) { }
		}
		return ((ColumnMask) (mask));
	}

	static final String NUMERIC_SUFFIX = "(numeric)"; //$NON-NLS-1$
}
