/*
 * German strings for the blame writer labels, the diff-history revision title and the SDK time and
 * user display, kept as key/value pairs that ListResourceBundle serves for German locales. Keys
 * are ResIDs constants; values containing {0}, {1} or {2} are patterns whose numbered arguments
 * the caller supplies.
 */
package com.borland.blame;

import java.util.ListResourceBundle;

/**
 * These are the German resources for the Blame writer
 */
public class Resources_de extends ListResourceBundle {
     /**
      * ListResourceBundle calls this to build its key lookup and gets back the shared static table
      * itself, not a copy; a null key or value in the table makes that build throw a
      * NullPointerException.
      */
     public Object[][] getContents() {
       return m_impl;
     }
     /**
      * Singular and plural forms are separate keys, so filling "{0} Tag" with 1 gives "1 Tag" and
      * "{0} Tage" with 3 gives "3 Tage"; the caller chooses the key, and "vor {0}, {1}" then joins
      * two such parts.
      */
     private static final Object[][] m_impl = {
         { ResIDs.BLAME_WRITER_COMMENT_LABEL , "Kommentar"},
         { ResIDs.BLAME_WRITER_DESCRIPTION_LABEL , "Beschreibung"},
         { ResIDs.BLAME_WRITER_DOT_NOTATION_LABEL , "Punktnotation"},
         { ResIDs.BLAME_WRITER_LABEL_VALUE_FORMAT , "{0}: {1}"},
         { ResIDs.BLAME_WRITER_MOD_TIME_LABEL_VALUE_FORMAT , "{0}: {1} ({2})"},
         { ResIDs.BLAME_WRITER_MODIFIED_BY_LABEL , "Geändert von"},
         { ResIDs.BLAME_WRITER_MODIFIED_TIME_LABEL , "Geändert um"},
         { ResIDs.BLAME_WRITER_NAME_LABEL , "Name"},
         { ResIDs.BLAME_WRITER_NOTES_LABEL , "Hinweise"},
         { ResIDs.BLAME_WRITER_SYNOPSIS_LABEL , "Kurzbezeichnung"},

         { ResIDs.DIFF_HISTORY_COMPARE_REVISION_TITLE , "{0} (Revisionen: {1} zu {2})"},

         { ResIDs.SDK_DISPLAY_BOTH_AGO_FORMAT , "vor {0}, {1}"},
         { ResIDs.SDK_DISPLAY_DAY_FORMAT , "{0} Tag"},
         { ResIDs.SDK_DISPLAY_HOUR_FORMAT , "{0} Stunde"},
         { ResIDs.SDK_DISPLAY_ITEM_DISPLAY_FORMAT , "{0} {1}"},
         { ResIDs.SDK_DISPLAY_MINUTE_FORMAT , "{0} Minute"},
         { ResIDs.SDK_DISPLAY_MONTH_FORMAT , "{0} Monat"},
         { ResIDs.SDK_DISPLAY_MULTI_DAYS_FORMAT , "{0} Tage"},
         { ResIDs.SDK_DISPLAY_MULTI_HOURS_FORMAT , "{0} Stunden"},
         { ResIDs.SDK_DISPLAY_MULTI_MINUTES_FORMAT , "{0} Minuten"},
         { ResIDs.SDK_DISPLAY_MULTI_MONTHS_FORMAT , "{0} Monate"},
         { ResIDs.SDK_DISPLAY_MULTI_SECONDS_FORMAT , "{0} Sekunden"},
         { ResIDs.SDK_DISPLAY_MULTI_WEEKS_FORMAT , "{0} Wochen"},
         { ResIDs.SDK_DISPLAY_MULTI_YEARS_FORMAT , "{0} Jahre"},
         { ResIDs.SDK_DISPLAY_ONE_AGO_FORMAT , "vor {0}"},
         { ResIDs.SDK_DISPLAY_SECOND_FORMAT , "{0} Sekunde"},
         { ResIDs.SDK_DISPLAY_UNKNOWN_ITEM , "Unbekanntes Element"},
         { ResIDs.SDK_DISPLAY_USER_ID_FORMAT , "Benutzer-ID - {0}"},
         { ResIDs.SDK_DISPLAY_WEEK_FORMAT , "{0} Woche"},
         { ResIDs.SDK_DISPLAY_YEAR_FORMAT , "{0} Jahr"}
     };
}
