/*
 * Japanese versions of the same keys, returned through getContents for Japanese locales. Values
 * with {n} placeholders are patterns the caller fills for blame labels, the revision title and
 * relative-time text.
 */
package com.borland.blame;

import java.util.ListResourceBundle;

/**
 * These are the Japanese resources for the Blame writer
 */
public class Resources_ja extends ListResourceBundle {
     /**
      * Passes the shared static table, not a copy, to ListResourceBundle, which reads it to build
      * its lookup by key.
      */
     public Object[][] getContents() {
       return m_impl;
     }
     /**
      * Singular and plural keys carry identical text because these Japanese unit words take no
      * plural form. The "ago" word follows the time parts, so "{0}{1}前" filled with "2 日" and "3
      * 時間" gives "2 日3 時間前". Word order therefore lives in each pattern rather than in the calling
      * code.
      */
     private static final Object[][] m_impl = {
         { ResIDs.BLAME_WRITER_COMMENT_LABEL , "コメント"},
         { ResIDs.BLAME_WRITER_DESCRIPTION_LABEL , "説明"},
         { ResIDs.BLAME_WRITER_DOT_NOTATION_LABEL , "ドット記法"},
         { ResIDs.BLAME_WRITER_LABEL_VALUE_FORMAT , "{0} : {1}"},
         { ResIDs.BLAME_WRITER_MOD_TIME_LABEL_VALUE_FORMAT , "{0}: {1} ({2})"},
         { ResIDs.BLAME_WRITER_MODIFIED_BY_LABEL , "変更者"},
         { ResIDs.BLAME_WRITER_MODIFIED_TIME_LABEL , "変更日時"},
         { ResIDs.BLAME_WRITER_NAME_LABEL , "名前"},
         { ResIDs.BLAME_WRITER_NOTES_LABEL , "注意点"},
         { ResIDs.BLAME_WRITER_SYNOPSIS_LABEL , "概要"},

         { ResIDs.DIFF_HISTORY_COMPARE_REVISION_TITLE , "{0} (リビジョン: {1} から {2})"},

         { ResIDs.SDK_DISPLAY_BOTH_AGO_FORMAT , "{0}{1}前"},
         { ResIDs.SDK_DISPLAY_DAY_FORMAT , "{0} 日"},
         { ResIDs.SDK_DISPLAY_HOUR_FORMAT , "{0} 時間"},
         { ResIDs.SDK_DISPLAY_ITEM_DISPLAY_FORMAT , "{0} {1}"},
         { ResIDs.SDK_DISPLAY_MINUTE_FORMAT , "{0} 分"},
         { ResIDs.SDK_DISPLAY_MONTH_FORMAT , "{0} ヵ月"},
         { ResIDs.SDK_DISPLAY_MULTI_DAYS_FORMAT , "{0} 日"},
         { ResIDs.SDK_DISPLAY_MULTI_HOURS_FORMAT , "{0} 時間"},
         { ResIDs.SDK_DISPLAY_MULTI_MINUTES_FORMAT , "{0} 分"},
         { ResIDs.SDK_DISPLAY_MULTI_MONTHS_FORMAT , "{0} ヵ月"},
         { ResIDs.SDK_DISPLAY_MULTI_SECONDS_FORMAT , "{0} 秒"},
         { ResIDs.SDK_DISPLAY_MULTI_WEEKS_FORMAT , "{0} 週間"},
         { ResIDs.SDK_DISPLAY_MULTI_YEARS_FORMAT , "{0} 年"},
         { ResIDs.SDK_DISPLAY_ONE_AGO_FORMAT , "{0}前"},
         { ResIDs.SDK_DISPLAY_SECOND_FORMAT , "{0} 秒"},
         { ResIDs.SDK_DISPLAY_UNKNOWN_ITEM , "不明なアイテム"},
         { ResIDs.SDK_DISPLAY_USER_ID_FORMAT , "ユーザー ID - {0}"},
         { ResIDs.SDK_DISPLAY_WEEK_FORMAT , "{0} 週間"},
         { ResIDs.SDK_DISPLAY_YEAR_FORMAT , "{0} 年"}
     };
}
