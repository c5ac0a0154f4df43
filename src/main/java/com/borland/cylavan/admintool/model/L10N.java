/*
 * Locale-aware number formatting and sorting. A collator for the default locale is built once in
 * the static initializer, ignoring case, and shared by every sort. English locales and any failure
 * while building it leave no collator, and sorting then falls back to comparing lower-cased
 * strings. Each sort reads an element's text through a StringView, so arrays of any object type
 * can be ordered by their display text.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.Locale;

public class L10N
{
   public static String formatNumber(Number n)
   {
      // MessageFormat formats a Number argument with the locale's number format, so 1234567
      // becomes "1,234,567" in an English locale.
      return MessageFormat.format(SINGLE_ARG, n);
   }
   
   public static String formatInt(int n)
   {
      return formatNumber(new Integer(n));
   }
   
   public static void sort(Object[] data, final StringView view)
   {
      final Collator coll = getCollator();
      QuickSort.sortArray(data, new SortCompare()
      {
         public int compare(Object o1, Object o2)
         {
            String aa = view.getText(o1);
            String bb = view.getText(o2);
            // Without a collator, "b" and "A" compare as "b" and "a", giving A before b.
            if(coll != null)
               return coll.compare(aa, bb);
            return aa.toLowerCase().compareTo(bb.toLowerCase());
         }
      });
   }
   
   public static void sort(String[] data)
   {
      sort(data, new StringView()
      {
         public String getText(Object o)
         {
            return o.toString();
         }
      });
   }
   
   public static Collator getCollator()
   {
      return m_collator;
   }
   
   public static Collator createCollator(boolean caseSensitive)
   {
      Locale locale = Locale.getDefault();
      String language = locale.getLanguage();
      // English gets no collator, so comparison falls back to lower-cased strings.
      Collator collator = language.equals(KEY_EN) ? null : Collator.getInstance(locale);
      if(collator != null)
      {
         // PRIMARY strength ignores case and accent differences; TERTIARY keeps them.
         collator.setStrength(caseSensitive ? Collator.TERTIARY : Collator.PRIMARY);
         // Japanese text gets full decomposition; every other language gets canonical
         // decomposition.
         if(language.equals(KEY_JA))
            collator.setDecomposition(Collator.FULL_DECOMPOSITION);
         else
            collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
      }
      return collator;
   }
   
   private static final String SINGLE_ARG = "{0}"; //$NON-NLS-1$
   private static final String KEY_EN = "en"; //$NON-NLS-1$
   private static final String KEY_JA = "ja"; //$NON-NLS-1$
   
   private static Collator m_collator;
   
   static
   {
      m_collator = null;
      // Any failure leaves m_collator null, so sorting uses the lower-case fallback instead of
      // failing.
      try
      {
         m_collator = createCollator(false);
      }
      catch(Throwable t)
      {
         m_collator = null;
      }
   }
   
   private interface StringView
   {
      public String getText(Object obj);
   }

}
