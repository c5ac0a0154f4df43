package com.cylavan.viewcomparemerge;

import com.borland.cylavan.impl.diff.DiffException;
import com.cylavan.diff.CylaVanMerge;

import java.io.IOException;

/**
 * Merges an item difference's files with the workstation's default merge, CylaVanMerge.
 * merge() returns 0 when the files merged without conflicts, 1 when conflict markers were written.
 */
public class WorkstationDefaultMergeAdapter extends FileMergeAdapter
{
	public WorkstationDefaultMergeAdapter(ItemDifference source)
	{
		super(source);
	}

	protected String getApplication()
	{
		return "CylaVanMerge"; //$NON-NLS-1$
	}

	protected boolean supports3WayMerge()
	{
		return true;
	}

	protected int run3WayMerge()
		throws IOException
	{
		try
		{
			boolean conflicts = new CylaVanMerge().merge(new CylaVanMerge.FileDetails(getSourceFile()),
				new CylaVanMerge.FileDetails(getCommonAncestor()), new CylaVanMerge.FileDetails(getTargetFile()),
				new CylaVanMerge.FileDetails(getOutputFile()));
			return conflicts ? 1 : 0;
		}
		catch (DiffException e)
		{
			throw new IOException(e.getMessage());
		}
	}
}
