/*
 * French versions of the same keys, served by ListResourceBundle for French locales. The values
 * are patterns with numbered placeholders that the caller fills, covering the blame writer labels,
 * the revision title and the relative-time and user-ID text.
 */
package com.borland.blame;

import java.util.ListResourceBundle;

/**
 * These are the French resources for the Blame writer
 */
public class Resources_fr extends ListResourceBundle {
     /**
      * Hands ListResourceBundle the shared static table, which it reads to build its lookup by
      * key.
      */
     public Object[][] getContents() {
       return m_impl;
     }
     /**
      * The label patterns put a space before the colon, as French punctuation requires, so "{0} :
      * {1}" filled with "Nom" and "x" gives "Nom : x". "mois" is the same in the singular and
      * plural month keys. "il y a {0}, {1}" filled with "2 jours" and "3 heures" yields "il y a 2
      * jours, 3 heures".
      */
     private static final Object[][] m_impl = {
         { ResIDs.BLAME_WRITER_COMMENT_LABEL , "Commentaire"},
         { ResIDs.BLAME_WRITER_DESCRIPTION_LABEL , "Description"},
         { ResIDs.BLAME_WRITER_DOT_NOTATION_LABEL , "Notation par point"},
         { ResIDs.BLAME_WRITER_LABEL_VALUE_FORMAT , "{0} : {1}"},
         { ResIDs.BLAME_WRITER_MOD_TIME_LABEL_VALUE_FORMAT , "{0} : {1} ({2})"},
         { ResIDs.BLAME_WRITER_MODIFIED_BY_LABEL , "Modifié par"},
         { ResIDs.BLAME_WRITER_MODIFIED_TIME_LABEL , "Date de modification"},
         { ResIDs.BLAME_WRITER_NAME_LABEL , "Nom"},
         { ResIDs.BLAME_WRITER_NOTES_LABEL , "Notes"},
         { ResIDs.BLAME_WRITER_SYNOPSIS_LABEL , "Synopsis"},

         { ResIDs.DIFF_HISTORY_COMPARE_REVISION_TITLE , "{0} (Révisions : {1} sur {2})"},

         { ResIDs.SDK_DISPLAY_BOTH_AGO_FORMAT , "il y a {0}, {1}"},
         { ResIDs.SDK_DISPLAY_DAY_FORMAT , "{0} jour"},
         { ResIDs.SDK_DISPLAY_HOUR_FORMAT , "{0} heure"},
         { ResIDs.SDK_DISPLAY_ITEM_DISPLAY_FORMAT , "{0} {1}"},
         { ResIDs.SDK_DISPLAY_MINUTE_FORMAT , "{0} minute"},
         { ResIDs.SDK_DISPLAY_MONTH_FORMAT , "{0} mois"},
         { ResIDs.SDK_DISPLAY_MULTI_DAYS_FORMAT , "{0} jours"},
         { ResIDs.SDK_DISPLAY_MULTI_HOURS_FORMAT , "{0} heures"},
         { ResIDs.SDK_DISPLAY_MULTI_MINUTES_FORMAT , "{0} minutes"},
         { ResIDs.SDK_DISPLAY_MULTI_MONTHS_FORMAT , "{0} mois"},
         { ResIDs.SDK_DISPLAY_MULTI_SECONDS_FORMAT , "{0} secondes"},
         { ResIDs.SDK_DISPLAY_MULTI_WEEKS_FORMAT , "{0} semaines"},
         { ResIDs.SDK_DISPLAY_MULTI_YEARS_FORMAT , "{0} années"},
         { ResIDs.SDK_DISPLAY_ONE_AGO_FORMAT , "il y a {0}"},
         { ResIDs.SDK_DISPLAY_SECOND_FORMAT , "{0} seconde"},
         { ResIDs.SDK_DISPLAY_UNKNOWN_ITEM , "Elément inconnu"},
         { ResIDs.SDK_DISPLAY_USER_ID_FORMAT , "ID utilisateur - {0}"},
         { ResIDs.SDK_DISPLAY_WEEK_FORMAT , "{0} semaine"},
         { ResIDs.SDK_DISPLAY_YEAR_FORMAT , "{0} année"}
     };
}
