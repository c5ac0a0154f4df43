package com.caltalix.cylavan.commandline;

import com.caltalix.diff.BasicColumnMask;
import com.caltalix.diff.ColumnMask;

import java.util.StringTokenizer;
import java.util.Vector;

class ColumnMaskOption extends Option
{

	ColumnMaskOption(String s, boolean flag)
	{
		super(s, flag);
	}

	ColumnMaskOption(String s, boolean flag, Object obj)
	{
		super(s, flag, obj);
	}

	String getUsage()
	{
		return Messages.getMessage("COLUMN_MASK_USAGE", new Object[] {
			"1-6 (numeric), 20-30"
		});
	}

	Object resolveValue(String s)
	{
		return getEntry(s);
	}

	private ColumnMask[] getEntry(String s)
	{
		Object obj = null;
		boolean flag = false;
		Vector vector = new Vector();
		StringTokenizer stringtokenizer = new StringTokenizer(s, ",", false); //$NON-NLS-1$
		do
		{
			if(!stringtokenizer.hasMoreTokens())
				break;
			ColumnMask columnmask = parseColumnMask(stringtokenizer.nextToken());
			if(columnmask == null)
			{
				flag = false;
				break;
			}
			vector.addElement(columnmask);
			flag = true;
		} while(true);
		if(flag)
		{
			obj = new ColumnMask[vector.size()];
			vector.copyInto(((Object []) (obj)));
		}
		return ((ColumnMask []) (obj));
	}

	private ColumnMask parseColumnMask(String s)
	{
		Object obj = null;
		String trimmed = s.trim();
		boolean flag = false;
		if(trimmed.endsWith("(numeric)")) //$NON-NLS-1$
		{
			flag = true;
			trimmed = trimmed.substring(0, trimmed.length() - "(numeric)".length()); //$NON-NLS-1$
		}
		int i = trimmed.indexOf("-"); //$NON-NLS-1$
		if(i != -1)
		{
			String startText = trimmed.substring(0, i);
			String endText = trimmed.substring(i + 1, trimmed.length());
			try
			{
				int j = Integer.valueOf(startText.trim()).intValue();
				int k = Integer.valueOf(endText.trim()).intValue();
				if(j <= k && j > 0 && k > 0)
					obj = new BasicColumnMask(j, k, flag);
			}
			catch(NumberFormatException _ex) { }
		}
		return ((ColumnMask) (obj));
	}

	static final String NUMERIC_SUFFIX = "(numeric)"; //$NON-NLS-1$
}
