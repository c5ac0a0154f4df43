package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.diff.BasicCompare;
import com.borland.cylavan.impl.diff.CylaVanMerge;
import com.borland.cylavan.impl.diff.DiffException;

import java.io.IOException;

/**
 * The CylaVan default merge adapter. It merges the source and target files against their common
 * ancestor in process (CylaVanMerge). When the merge has conflicts, or lines without conflicts are
 * not to be merged automatically, it hands the files on to the VisMerge tool.
 */
public class CylaVanFileMergeAdapter extends VisMergeAdapter
{
    public CylaVanFileMergeAdapter(ItemDifference source)
    {
        super(source);
    }

    protected int run3WayMerge()
        throws IOException
    {
        if (getAutoMergeLinesWithNoConflicts())
        {
            try
            {
                boolean conflict = CylaVanMerge.merge(getSourceFile(), getCommonAncestor(), getTargetFile(),
                    new BasicCompare(0, null), getOutputFile(), null, null, null, false, false);
                if (!conflict)
                    return 0;
            }
            catch (DiffException e)
            {
                // merged by the tool below
            }
        }
        return super.run3WayMerge();
    }
}
