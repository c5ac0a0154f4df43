/*
 * Holds a display string in up to three forms: a fallback, a string localized for one locale, and
 * optionally a full Translations set. It also moves that string over a Command stream. read builds
 * an instance from the wire, where a flag picks which forms arrive. write sends it back, either as
 * one string to peers lacking the (100, "1.9") capability or as a delta against the last instance
 * sent. copy and copyForModify give new instances so callers edit without touching this one, and
 * isEqualTo and areEqual compare every form.
 */
package com.cylavan;



import com.borland.cylavan.impl.Translations;
import com.cylavan.util.Assert;

import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

public class TranslationCache
{
/**
 * Used only by read and copy, which then fill every field themselves.
 */
private TranslationCache() {};

/**
 * Plain-string form: the same text serves as both fallback and localized string, tagged with the
 * JVM default locale, and there is no Translations set.
 */
public TranslationCache(String str) { m_localized = str; m_locale = Locale.getDefault(); m_fallback = str; m_translations = null; }

public TranslationCache(Translations translations)
{
   m_translations = translations;
   m_fallback = translations.getDefault(); 
   // m_localized is looked up under whatever locale closestDefined returns for the JVM default,
   // not necessarily under the default itself.
   m_locale = translations.closestDefined(Locale.getDefault());
   m_localized = m_translations.getTranslation(m_locale);
}

/**
 * Edits a copy, never this instance. Without a Translations set the copy's localized string and
 * locale are replaced; with one, only the set gains or changes the entry for locale, while the
 * copy's m_localized and m_locale keep their old values.
 */
public TranslationCache copyForModify(Locale locale, String localString)
{
   TranslationCache tc = copy();

   if (tc.m_translations == null)
   {
      tc.m_localized = localString;
      tc.m_locale = locale;
   }
   else
   {
      tc.m_translations.setTranslation(locale, localString);
   } 
  
   return tc;
}
public Translations getTranslations() { return m_translations; }


public static TranslationCache read(Command cmd, int flag) throws IOException
{
   TranslationCache rc = new TranslationCache();

   rc.readGuts(cmd, flag);

   return rc;
}

private void readGuts(Command cmd, int flag) throws IOException
{
   // Peers without the (100, "1.9") capability send just one string, kept as the fallback.
   // Otherwise flag must match what the sender wrote: ALL reads a full set, FALLBACK_AND_CLIENT a
   // fallback then a locale/string pair, FALLBACK only the fallback, and CLIENT only the pair.
   // Fields not sent are set to null, and any other flag is reported as an internal error.
   if (!cmd.supports((short) 100, "1.9"))
   {
      m_fallback = cmd.readString();
      m_localized = null;
      m_translations = null;
   }
   else
   {
      if (flag == TRANSLATIONS_ALL)
      {
         Translations translations = readTranslations(cmd);
         m_translations = translations;
         m_fallback = translations.getDefault();
         m_locale = translations.closestDefined(Locale.getDefault());
         m_localized = m_translations.getTranslation(m_locale);
      }
      else
      {
         if (flag == TRANSLATIONS_FALLBACK_AND_CLIENT)
         {
            m_fallback = cmd.readString();
            m_locale = cmd.readLocale();
            m_localized = cmd.readString();
            m_translations = null;
         }
         else
         {
            if (flag == TRANSLATIONS_FALLBACK)
            {
               m_fallback = cmd.readString();
               m_localized = null;
               m_locale = null;
               m_translations = null;
            }
            else
            {
               if (flag == TRANSLATIONS_CLIENT)
               {
                  m_locale = cmd.readLocale();
                  m_localized = cmd.readString();
                  m_fallback = null;
                  m_translations = null;
               }
               else               
                  Assert.internalError("TranslationCache.readGuts;flag=" + flag);
            }
         }
      }
   }
}

/**
 * Reads the default string, then a count and that many locale/string pairs into a new set.
 */
private static Translations readTranslations(Command cmd) throws IOException
{ 
   Translations ret = new Translations();

   ret.setDefault(cmd.readString());

   int numTranslations = cmd.readInt();
   for (int i = 0; i < numTranslations; ++i)
   {
      Locale locale = cmd.readLocale();
      String trans = cmd.readString();

      ret.setTranslation(locale, trans);
   }

   return ret;
}

/**
 * Null-safe: two nulls are equal, and exactly one null is unequal.
 */
public static boolean areEqual(TranslationCache tc1, TranslationCache tc2)
{          
   if (tc1 == null && tc2 == null) 
      return true;
   else
   {
      if (tc1 == null || tc2 == null)
         return false;
      else
         return tc1.isEqualTo(tc2);
   }
}

public void write(Command cmd, TranslationCache lastSent) throws IOException
{
      // Single-string path for older peers: with a Translations set it sends the entry for the JVM
      // default locale, and the set's default when that entry is null.
      if (!cmd.supports((short) 100, "1.9")) 
      {
         String fallback;

         if (getTranslations() == null)
            fallback = (m_fallback == null ? m_localized : m_fallback);
         else
         {
            fallback = m_translations.getTranslation(Locale.getDefault());
            if (fallback == null) fallback = m_translations.getDefault(); 
         }

         cmd.writeString(fallback);
      }
      else
      {
         Translations oldTranslations = (lastSent!=null? lastSent.getTranslations() : null);
         Translations newTranslations  = getTranslations(); 

         // Without a Translations set the output still follows the layout of saveTranslations:
         // default string, removed-locale count, changed pairs, then added pairs. The reader
         // therefore sees a set with at most one locale.
         if (newTranslations == null)
         {
            // Use the fallback if it is set, else the localized string.
            cmd.writeString((m_fallback == null ? m_localized : m_fallback));
            cmd.writeInt(0); // no translations in this mode
         
            // A null locale, or one equal to INVARIANT, is sent as two
            // zero counts with no pair.
            if (m_locale == null || m_locale.equals(INVARIANT)) // not valid
            {
               cmd.writeInt(0);
               cmd.writeInt(0);
            } 
            else
            { 
               // The pair goes in the changed list when lastSent carried the same locale, and in
               // the added list otherwise; e.g. lastSent in fr and this in fr writes fallback, 0,
               // 1, fr, text, 0.
               if (lastSent!=null && m_locale.equals(lastSent.m_locale))
               {
                  // Mode is "Fallback plus Client"
                  cmd.writeInt(1); // one Locale, String
                  cmd.writeLocale(m_locale);
                  cmd.writeString(m_localized);
                  cmd.writeInt(0); // number of changes
               } // if
               else
               {
                  // Mode is "Client Only"
                  cmd.writeInt(0); // no translations in this mode
                  cmd.writeInt(1); // 1 Locale/String pair follows 
                  cmd.writeLocale(m_locale);
                  cmd.writeString(m_localized);
               }
            } 
         } // if (newTranslations == null)
         else
         {
            // Mode is "All".
            saveTranslations(cmd, oldTranslations, newTranslations);
         }
      }
}

/**
 * other must not be null; areEqual covers that case. Both sides must agree on whether a
 * Translations set is present, and even with equal sets the fallback, localized string and locale
 * must also match.
 */
public boolean isEqualTo(TranslationCache other)
{
   boolean isEqual = true;
   if (!((other.m_translations == null) == (m_translations == null))) 
      isEqual = false;
   else
   { 
      if (m_translations != null && !m_translations.isEqualTo(other.m_translations)) 
         isEqual = false;
      else
         isEqual = (objectsEqual(other.m_fallback, m_fallback) && objectsEqual(other.m_localized, m_localized) && objectsEqual(other.m_locale, m_locale));
   }

   return isEqual;
}

private boolean objectsEqual(Object o1, Object o2)
{
   if (o1 == null) return (o2 == null ? true : false);
   if (o2 == null) return false;

   return o1.equals(o2);
}         

/**
 * Strings and the Locale are shared as is; the Translations set goes through its own copy() so
 * copyForModify changes the copy's set.
 */
public TranslationCache copy()
{
   TranslationCache ret = new TranslationCache();

   ret.m_fallback = m_fallback;
   ret.m_locale = m_locale;
   ret.m_localized = m_localized;
   ret.m_translations = (m_translations == null ? null : m_translations.copy());

   return ret;
}

/**
 * Writes a delta from oldTranslations (null means none) to newTranslations. It sends the default,
 * then locales only in the old set, then locales in both whose non-null strings differ, with their
 * new text, then locales only in the new set, with their text. E.g. old {fr, de} and new {de, it}
 * with de changed writes default, 1, fr, 1, de, text, 1, it, text.
 */
public static void saveTranslations(Command cmd, Translations oldTranslations, Translations newTranslations)
  throws IOException
{
   // Send the default.
   cmd.writeString(newTranslations.getDefault());

   // Get the locales of the new translations.
   Locale[] allLocales = newTranslations.getLocales();

   // Get the locales of the old translations.
   Locale[] oldLocales = (oldTranslations == null ? new Locale[0] : oldTranslations.getLocales());

   // Send locales that are no longer present.
   Locale[] added = getAdded(oldLocales, allLocales);
   cmd.writeInt(added.length);
   for (int i = 0; i < added.length; ++i)
   {
      cmd.writeLocale(added[i]);
   }

   // Send changed translations
   Locale[] changed = getModified(newTranslations, allLocales, oldTranslations, oldLocales);
   cmd.writeInt(changed.length);
   for (int i = 0; i < changed.length; ++i)
   {
      cmd.writeLocale(changed[i]);
      cmd.writeString(newTranslations.getTranslation(changed[i]));
   }

   // Send new translations
   Locale[] newLocales = getAdded(allLocales, oldLocales);
   cmd.writeInt(newLocales.length);
   for (int i = 0; i < newLocales.length; ++i)
   {
      cmd.writeLocale(newLocales[i]);
      cmd.writeString(newTranslations.getTranslation(newLocales[i]));
   }

}

/**
 * Prefers the localized string; after a TRANSLATIONS_FALLBACK read only the fallback is set.
 */
public String getDisplayName()
{
   return (m_localized != null? m_localized : m_fallback);
}


/**
 * Only fields that are already non-null are replaced, so which forms hold the name depends on how
 * this instance was built or read. The Translations entry for m_locale is also set when both
 * exist.
 */
public void setDisplayName(String name)
{
   if(m_localized != null) m_localized = name;
   if(m_fallback != null) m_fallback = name;
   
   if ((m_translations != null) && (m_locale != null))  m_translations.setTranslation(m_locale, name);
}

/**
 * A locale counts only when both sets hold a non-null string for it and the strings differ; a
 * locale absent from the old set is left to the added list.
 */
private static Locale[] getModified(Translations newCS,  Locale[] newCSLocales,
                                    Translations oldCS,  Locale[] oldCSLocales)
{ 
   Vector vec = new Vector();

   for (int i = 0; i < newCSLocales.length; ++i)
   { 
      Locale l = newCSLocales[i];

      String newS = newCS.getTranslation(l);
      String oldS = (oldCS == null? null : oldCS.getTranslation(l));

      if ((oldS != null) && (newS != null) && !newS.equals(oldS))
         vec.addElement(l);
   }             

   Locale[] ret = new Locale[vec.size()];
   vec.copyInto(ret);

   return ret;
}

// Returns the locales of the first array that are not in the second.
private static Locale[] getAdded(Locale[] locales, Locale[] otherLocales)
{
   Vector vec = new Vector();

   for (int i = 0; i < locales.length; ++i)
   { 
      if (!isMember(locales[i], otherLocales))
         vec.addElement(locales[i]);
   }

   Locale[] ret = new Locale[vec.size()];

   vec.copyInto(ret);

   return ret;
}

/**
 * Compares with Locale.equals; a null array has no members.
 */
private static boolean isMember(Locale locale, Locale[] allLocales)
{ 
   if (allLocales == null) return false;

   for (int i = 0; i < allLocales.length; ++i)
   {
      if (locale.equals(allLocales[i]))
         return true;
   }

   return false;
}

private static final String EMPTY = "";
/**
 * write treats a locale equal to this one like a missing locale.
 */
private static final Locale INVARIANT = new Locale(EMPTY, EMPTY, EMPTY);

private String m_fallback;
private String m_localized;
private Locale m_locale;
private Translations m_translations;

/**
 * Flag values for read that say which forms the sender wrote.
 */
public static final int TRANSLATIONS_FALLBACK = 0;
public static final int TRANSLATIONS_CLIENT = 1;
public static final int TRANSLATIONS_FALLBACK_AND_CLIENT = 2;
public static final int TRANSLATIONS_ALL = 3;
}
