/*
 * Supplies the English strings for the blame writer and the elapsed-time display as a
 * ListResourceBundle table keyed by ResIDs constants, which Res reads through
 * ResourceBundle.getBundle.
 */
package com.borland.blame;

import java.util.ListResourceBundle;

/**
 * These are the English resources for the Blame writer
 */
public class Resources extends ListResourceBundle {
     /**
      * Hands back the shared static table; ListResourceBundle builds its key lookup from it.
      */
     public Object[][] getContents() {
       return m_impl;
     }

     /**
      * Each row is a key and its text. Texts with {n} are MessageFormat patterns filled by
      * Res.formatKey, so a literal single quote must be doubled. For example,
      * SDK_DISPLAY_BOTH_AGO_FORMAT with "2 days" and "3 hours" gives "2 days, 3 hours ago".
      * Singular and plural units are separate keys, so the caller must choose between "{0} day"
      * and "{0} days".
      */
     private static final Object[][] m_impl = {
         { ResIDs.BLAME_WRITER_COMMENT_LABEL , "Comment"},
         { ResIDs.BLAME_WRITER_DESCRIPTION_LABEL , "Description"},
         { ResIDs.BLAME_WRITER_DOT_NOTATION_LABEL , "Dot Notation"},
         { ResIDs.BLAME_WRITER_LABEL_VALUE_FORMAT , "{0}: {1}"},
         { ResIDs.BLAME_WRITER_MODIFIED_BY_LABEL , "Modified By"},
         { ResIDs.BLAME_WRITER_MODIFIED_TIME_LABEL , "Modified Time"},
         { ResIDs.BLAME_WRITER_MOD_TIME_LABEL_VALUE_FORMAT , "{0}: {1} ({2})"},
         { ResIDs.BLAME_WRITER_NAME_LABEL , "Name"},
         { ResIDs.BLAME_WRITER_NOTES_LABEL , "Notes"},
         { ResIDs.BLAME_WRITER_SYNOPSIS_LABEL , "Synopsis"},
         { ResIDs.DIFF_HISTORY_COMPARE_REVISION_TITLE , "{0} (Revisions: {1} to {2})"},
         { ResIDs.SDK_DISPLAY_BOTH_AGO_FORMAT , "{0}, {1} ago"},
         { ResIDs.SDK_DISPLAY_DAY_FORMAT , "{0} day"},
         { ResIDs.SDK_DISPLAY_HOUR_FORMAT , "{0} hour"},
         { ResIDs.SDK_DISPLAY_ITEM_DISPLAY_FORMAT , "{0} {1}"},
         { ResIDs.SDK_DISPLAY_MINUTE_FORMAT , "{0} minute"},
         { ResIDs.SDK_DISPLAY_MONTH_FORMAT , "{0} month"},
         { ResIDs.SDK_DISPLAY_MULTI_DAYS_FORMAT , "{0} days"},
         { ResIDs.SDK_DISPLAY_MULTI_HOURS_FORMAT , "{0} hours"},
         { ResIDs.SDK_DISPLAY_MULTI_MINUTES_FORMAT , "{0} minutes"},
         { ResIDs.SDK_DISPLAY_MULTI_MONTHS_FORMAT , "{0} months"},
         { ResIDs.SDK_DISPLAY_MULTI_SECONDS_FORMAT , "{0} seconds"},
         { ResIDs.SDK_DISPLAY_MULTI_WEEKS_FORMAT , "{0} weeks"},
         { ResIDs.SDK_DISPLAY_MULTI_YEARS_FORMAT , "{0} years"},
         { ResIDs.SDK_DISPLAY_ONE_AGO_FORMAT , "{0} ago"},
         { ResIDs.SDK_DISPLAY_SECOND_FORMAT , "{0} second"},
         { ResIDs.SDK_DISPLAY_UNKNOWN_ITEM , "Unknown Item"},
         { ResIDs.SDK_DISPLAY_USER_ID_FORMAT , "User ID - {0}"},
         { ResIDs.SDK_DISPLAY_WEEK_FORMAT , "{0} week"},
         { ResIDs.SDK_DISPLAY_YEAR_FORMAT , "{0} year"}
     };
}
