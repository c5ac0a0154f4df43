/*
 * Queues Runnable handlers and runs them in batches when fireEvents is called. Each event carries
 * a group, a time and a per-queue sequence number, and fireEvents sorts the whole queue by group,
 * then time, then sequence before running handlers in that order. Timed events run only when their
 * time falls inside the filter window set through the min and max setters; the rest stay queued
 * for a later call. Queue access is synchronized on m_queue, and handlers run while that lock is
 * held.
 */
package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;

import java.util.Enumeration;
import java.util.Vector;

public class SortingEventQueue {
   /**
    * Bounds of the filter window for timed events; the defaults let every timed event through, and
    * removeAllEventFilters restores them.
    */
   private long m_nMinTime = Long.MIN_VALUE;
   private long m_nMaxTime = Long.MAX_VALUE;

   private static final int GROUP_TIMED = 0;
   /**
    * Shared by all queues and handed out from 1 upward, so timed events (group 0) sort ahead of
    * any group obtained from newGroupNumber.
    */
   private static int m_nextGroupNumber = 1;

   /**
    * Numbers events in creation order; used as the last sort key so events with equal group and
    * time keep their insertion order.
    */
   private int m_nextEventNumber = 0;

   private Vector m_queue = new Vector();


   public void setEventFilterMinTime(long nMinTime) {
      m_nMinTime = nMinTime;
   }

   public long getEventFilterMinTime() {
      return m_nMinTime;
   }

   public void setEventFilterMaxTime(long nMaxTime) {
      m_nMaxTime = nMaxTime;
   }

   public long getEventFilterMaxTime() {
      return m_nMaxTime;
   }

   public void removeAllEventFilters() {
      m_nMinTime = Long.MIN_VALUE;
      m_nMaxTime = Long.MAX_VALUE;
   }


   public static int newGroupNumber() {
      return m_nextGroupNumber++;
   }

   /**
    * Adds a timed event at time 0, which runs under the default filter but is held back once the
    * minimum is set to 0 or more.
    */
   public Event addEvent(Runnable handler) {
      if (handler == null) {
         Assert.nullArgument("Runnable");
      }
      Event event = new Event(GROUP_TIMED, 0, handler);
      addEvent(event);
      return event;
   }

   public void addTimedEvent(long nTime, Runnable handler) {
      if (handler == null) {
         Assert.nullArgument("Runnable");
      }
      addEvent(new Event(GROUP_TIMED, nTime, handler));
   }

   public void addUntimedEvent(int nGroup, Runnable handler) {
      if (handler == null) {
         Assert.nullArgument("Runnable");
      }
      addEvent(new Event(nGroup, 0, handler));
   }

   /**
    * Largest time among queued timed events, or 0 when there are none or all are at or below 0.
    */
   long getLatestEventTime() {
      long nTime = 0;
      synchronized (m_queue) {
         for (Enumeration e = m_queue.elements(); e.hasMoreElements();) {
            Event event = (Event)e.nextElement();
            if (event.isTimed() && event.getTime() > nTime) {
               nTime = event.getTime();
            }
         }
         return nTime;
      }
   }

   public void fireEvents() {
      synchronized (m_queue) {
         sortEvents();
         Vector vector = new Vector();
         long nMin = getEventFilterMinTime();
         long nMax = getEventFilterMaxTime();
         for (Enumeration e = m_queue.elements(); e.hasMoreElements();) {
            Event event = (Event)e.nextElement();
            boolean bRun = true;
            if (event.isTimed()) {
               long nEventTime = event.getTime();
               // The window is open at the minimum and closed at the maximum: with min 100 and max
               // 200, times 150 and 200 run while 100 and 250 stay queued.
               bRun = nEventTime > nMin && nEventTime <= nMax;
            }
            if (bRun) {
               event.getHandler().run();
            }
            else {
               vector.addElement(event);
            }
         }
         m_queue.removeAllElements();
         // Held-back events stay in the queue and are checked again at the next fireEvents.
         m_queue.addAll(vector);
      }
   }

   private void addEvent(Event event) {
      synchronized (m_queue) {
         m_queue.addElement(event);
      }
   }

   private void sortEvents() {
      // The Sortable adapter lets QuickSort reorder m_queue in place; fireEvents calls this while
      // holding the m_queue lock.
      QuickSort.sort(
          new Sortable() {
         public int compare(Object o1, Object o2) {
            return compareEvents((Event)o1, (Event)o2);
         }

         public Object get(int index) {
            return m_queue.elementAt(index);
         }

         public void set(int index, Object obj) {
            m_queue.setElementAt(obj, index);
         }

         public int getSize() {
            return m_queue.size();
         }
      }
      );
   }

   private static int compareEvents(Event e1, Event e2) {
      // Groups compare by difference, so a lower group number fires first.
      int n = e1.getGroup() - e2.getGroup();
      if (n != 0) {
         return n;
      }
      n = compare(e1.getTime(), e2.getTime());
      if (n != 0) {
         return n;
      }
      return compare(e1.getEventNumber(), e2.getEventNumber());
   }

   /**
    * Reduces v1 - v2 to its sign, giving only -1, 0 or 1.
    */
   private static int compare(long v1, long v2) {
      long diff = v1 - v2;
      if (diff > 0) {
         return 1;
      }
      else if (diff < 0) {
         return -1;
      }
      else {
         return 0;
      }
   }

   /**
    * Inner rather than static so its constructor can take the next number from the enclosing
    * queue's counter.
    */
   class Event {
      private final int m_group;
      private long m_time;
      private final long m_number;
      private final Runnable m_handler;

      public Event(int nGroup, long nTime, Runnable handler) {
         m_group = nGroup;
         m_time = nTime;
         m_number = m_nextEventNumber++;
         m_handler = handler;
      }

      public int getGroup() {
         return m_group;
      }

      public long getTime() {
         return m_time;
      }

      public long getEventNumber() {
         return m_number;
      }

      public Runnable getHandler() {
         return m_handler;
      }

      public boolean isTimed() {
         return getGroup() == GROUP_TIMED;
      }

      public void setTime(long nTime) {
         m_time = nTime;
      }
   }
}
