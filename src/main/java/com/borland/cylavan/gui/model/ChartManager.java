package com.borland.cylavan.gui.model;

/**
 * There is one chart manager in the application that allows you to keep track
 * of how many charts are opened.
 */
public class ChartManager
{
   private int m_numOpened = 0;
   private static Object m_sync = new Object();
   private static ChartManager m_singleton = null;

   public static ChartManager getDefault()
   {
      // The instance is created lazily; the second null check inside the lock stops two threads
      // from each creating one.
      if (m_singleton == null)
      {
         synchronized (m_sync)
         {
            if (m_singleton == null)
            {
               m_singleton = new ChartManager();
            }
         }
      }
      return m_singleton;
   }

   public synchronized void incrementOpenedCharts()
   {
      m_numOpened++;
   }

   public synchronized void decrementOpenedCharts()
   {
      // The count never drops below zero; extra decrements are ignored.
      if (m_numOpened > 0)
      {
         m_numOpened--;
      }
   }

   public int getTotalOpenedCharts()
   {
      return m_numOpened;
   }
}
