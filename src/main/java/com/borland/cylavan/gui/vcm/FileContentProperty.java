/*
 * Describes the file-content row for one item difference in a compare/merge view. It sorts the
 * difference into a merge state and turns a column index into localized cell text. getDisplayValue
 * calls getMergeState for the merge column, and isBold marks rows that are file merges.
 */
package com.borland.cylavan.gui.vcm;

import com.cylavan.Item;
import com.cylavan.viewcomparemerge.ItemDifference;

class FileContentProperty
{
    /**
     * May be null; every method then treats the row as unchanged, not bold, and shows text only in
     * column 0.
     */
    ItemDifference m_diff;

    /**
     * Merge-state codes returned by getMergeState and switched on in getDisplayValue.
     */
    static final int CONTENT_UNCHANGED = 0;
    static final int CONTENT_UNRESOLVED = 1;
    static final int CONTENT_SOURCE = 2;
    static final int CONTENT_TARGET = 3;
    static final int CONTENT_MERGED = 4;
    static final int CONTENT_MISSING = 5;

    /*--------------------------------------------------------------------------
      Class data
      --------------------------------------------------------------------------*/
    private static final String EMPTY_STRING = "";

    /*--------------------------------------------------------------------------
      Constructors, decl & init
      --------------------------------------------------------------------------*/
    FileContentProperty(ItemDifference diff)
    {
        m_diff = diff;
    }

    ItemDifference getDifference()
    {
        return m_diff;
    }

    /**
     * A missing merged item is checked first, so it wins over any file-merge state.
     */
    int getMergeState()
    {
        int state = CONTENT_UNCHANGED;

        if(m_diff!=null)
        {
            if (m_diff.getMergedItem() == null)
            {
                state = CONTENT_MISSING;
            }
            else if (m_diff.isFileMerge())
            {
                // An unresolved file merge is reported before the merged content item is looked
                // at.
                if (m_diff.isUnresolvedFileMerge())
                    state = CONTENT_UNRESOLVED;
                else
                {
                    Item mergedItem = (Item)m_diff.getMergedFileContentItem();
                    // The merged content is compared by identity (==) with the source and target
                    // items; a non-null item that is neither leaves the state as
                    // CONTENT_UNCHANGED.
                    if (mergedItem == null)
                        state = CONTENT_MERGED;
                    else if (mergedItem == m_diff.getSourceItem())
                        state = CONTENT_SOURCE;
                    else if (mergedItem == m_diff.getTargetItem())
                        state = CONTENT_TARGET;
                }
            }
        }
        return state;
    }


    boolean isBold()
    {
        return m_diff != null && m_diff.isFileMerge();
    }


    /**
     * Columns 0 to 3 are the label, source, target and merge state; any other index yields an
     * empty string.
     */
    String getDisplayValue(int columnID)
    {
        String val = null;

        switch (columnID)
        {
            case 0:
                val = Res.FILE_CONTENT_IN_ANGLES;
                break;
            case 1:
                if(m_diff!=null && m_diff.getSourceItem()!=null)
                    val = Res.SOURCE_IN_ANGLES;
                break;
            case 2:
                if(m_diff!=null && m_diff.getTargetItem()!=null)
                    val = Res.TARGET_IN_ANGLES;
                break;
            case 3:
                switch (getMergeState())
                {
                    case CONTENT_MERGED:
                        val = Res.MERGED_IN_ANGLES;
                        break;
                    // No text is set, so a missing merged item shows as an empty cell.
                    case CONTENT_MISSING:
                        break;
                    case CONTENT_SOURCE:
                        val = Res.USING_SOURCE_IN_ANGLES;
                        break;
                    case CONTENT_TARGET:
                        val = Res.USING_TARGET_IN_ANGLES;
                        break;
                    case CONTENT_UNCHANGED:
                        val = Res.VCM_COMPARE_UNCHANGED;
                        break;
                    case CONTENT_UNRESOLVED:
                        val = Res.VCM_UNRESOLVED;
                        break;
                }
                break;
        }
        // val holds a resource key, not display text; it is resolved here, and a null key gives
        // the empty string.
        return val != null ? Res.getString(val) : EMPTY_STRING;
    }
}
