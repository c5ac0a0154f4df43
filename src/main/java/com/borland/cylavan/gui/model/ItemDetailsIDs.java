/*
 * Collects the identifiers of the item detail views as string constants; an implementing class can
 * use them unqualified, and all nine values are distinct, so no view can be mistaken for another.
 */
package com.borland.cylavan.gui.model;

/**
 * IDs of the item detail views.
 */
public interface ItemDetailsIDs {

    public static final String DETAIL = "Detail";
    public static final String HISTORY = "History";
    public static final String LABEL = "Label";
    public static final String LINK = "Link";
    public static final String REFERENCE = "Reference";
    public static final String HTML_DETAIL = "HTML_Detail";
    public static final String VCM_DETAIL = "VCM_Detail";
    public static final String VCM_FILE_DIFF_1 = "VCM_FileDiff1";
    public static final String VCM_FILE_DIFF_2 = "VCM_FileDiff2";
}
