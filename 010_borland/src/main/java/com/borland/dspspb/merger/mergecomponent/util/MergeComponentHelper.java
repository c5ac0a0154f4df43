/*
 * Validates merge kinds: both lookups accept only 2 or 3, return the value unchanged and throw
 * IllegalArgumentException otherwise, so a merge type and its component count are the same number.
 */
package com.borland.dspspb.merger.mergecomponent.util;

public class MergeComponentHelper {
    private MergeComponentHelper() {
    }

    public static int getMergeComponentCount(int mergeType) {
        switch (mergeType) {
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                throw new IllegalArgumentException("Invalid merge type: " + mergeType);
        }
    }

    public static int getMergeType(int mergeComponentCount)
    {
        switch(mergeComponentCount)
        {
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                throw new IllegalArgumentException("Invalid component count: " + mergeComponentCount);
        }
    }

    /**
     * Equals the larger accepted value.
     */
    public final static int MAX_MERGE_COMPONENT_COUNT = 3;
}
