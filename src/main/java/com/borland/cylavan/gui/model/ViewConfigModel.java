/*
 * Holds the selected view and the view configuration chosen in the GUI (tip, label, promotion
 * state or time) and tells registered listeners when either changes. setViewConfiguration sets a
 * base configuration and clears the cached one. The tip, label, promotion and date setters replace
 * the cached configuration, and fire, only when its kind or identity differs, and
 * getViewConfiguration prefers the cached configuration over the base. Labels for the current view
 * are cached from SDKDisplayNames and filtered on each read; setView drops that cache and refresh
 * reloads it.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Label;
import com.cylavan.PromotionState;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.util.Vector;

public class ViewConfigModel
{
   public ViewConfigModel()
   {
      // A new model starts from a tip configuration, so getViewConfiguration never returns null
      // before a setter runs.
      m_viewConfig = ViewConfiguration.createTip();
   }
   public String formatPromotionState(PromotionState state)
   {
      return state.getName();
   }
   public String formatLabel (Label label)
   {
      return label.getName();
   }
   /**
    * Sorts newest first unless the sort-by-name option is set, in which case the array is left as
    * it is.
    */
   public void sortLabelsByTime(Label[] labels)
   {
      if (!SDKDisplayNames.getSortByLabelNameOption())
         QuickSort.sortArray(labels, new SortCompare()
         {
            public int compare(Object a, Object b)
            {
               Label la = (Label) a;
               Label lb = (Label) b;
               double da;
               // View labels are dated by their own time; revision labels by their revision time.
               if (la.isViewLabel())
                  da = la.getTime().toOATime();
               else
                  da = la.getRevisionTime().toOATime();
               double db;
               if (lb.isViewLabel())
                  db = lb.getTime().toOATime();
               else
                  db = lb.getRevisionTime().toOATime();
               // Returning 1 when a is older puts later times first: da 10 and db 20 give 1, so b
               // sorts ahead of a.
               if (da < db)
                  return 1;
               else if (da == db)
                  return 0;
               return -1;
            }
         });
   }
   public void sortPromotionStates (PromotionState[] states)
   {
      L10N.sort(states, new StringView()
         {
            public String getText(Object o)
            {
               return formatPromotionState((PromotionState)o);
            }
         });
   }
   public void addViewConfigModelListener(ViewConfigModelListener l)
   {
      m_listeners.addElement(l);
   }
   public void removeViewConfigModelListener(ViewConfigModelListener l)
   {
      m_listeners.removeElement(l);
   }
   public boolean getIncludeRevisions()
   {
      return m_includeRev;
   }
   public void setIncludeRevisions(boolean val)
   {
      m_includeRev = val;
   }
   public void setView(View view)
   {
      m_view = view;
      // Clearing the cache makes the next getAllowableLabels reload labels for the new view.
      m_labelCache = null;
      fireViewChanged(view);
   }
   public Label[] getAllowableLabels()
   {
      if (m_labelCache == null)
      {
         // Without a view an empty array is returned and nothing is cached.
         if (m_view == null)
            return new Label[] {};
         
         m_labelCache = SDKDisplayNames.getSortedViewLabels(m_view, 2);
      }
      Vector v = new Vector();
      for (int i = 0; i < m_labelCache.length; i++)
      {
         Label lbl = m_labelCache[i];
         // Deleted labels are skipped on every read, not when the cache is built.
         if (lbl.isDeleted())
            continue;
         // Revision labels pass only when m_includeRev is on; view labels always pass.
         if ((lbl.isRevisionLabel() && m_includeRev) || lbl.isRevisionLabel() == false)
         {
            // Labels with a negative ID are left out.
            if (lbl.getID() >= 0)
               v.addElement(lbl);
         }
      }
      Label[] lbls = new Label[v.size()];
      v.copyInto(lbls);
      return lbls;
   }

   public void refresh()
   {
      if (m_view != null)
      {
         // Reloads the promotion model and labels together; with no view this is a no-op.
         m_view.refreshPromotionModel();
         m_labelCache = SDKDisplayNames.getSortedViewLabels(m_view, 2);
      }
   }

   public PromotionState[] getAllowablePromotionStates()
   {
      if (m_view != null)
         return m_view.getPromotionModel().getPromotionStates();
      return new PromotionState[] {};
   }
   public View getView()
   {
      return m_view;
   }
   public void setViewConfiguration(ViewConfiguration configuration)
   {
      // A null configuration falls back to a fresh tip.
      if (configuration == null)
         m_viewConfig = ViewConfiguration.createTip();
      else
         m_viewConfig = configuration;
      // Dropping the cached configuration lets the new base show through getViewConfiguration.
      m_cachedConfig = null;
      fireViewConfigurationChanged(m_viewConfig);
   }
   public void setTipConfiguration()
   {
      // Repeated tip requests fire only once, while the cached configuration is already tip-based.
      if (m_cachedConfig == null || m_cachedConfig.isTip() == false)
      {
         m_cachedConfig = ViewConfiguration.createTip();
         fireViewConfigurationChanged(m_cachedConfig);
      }
   }
   public void setLabelConfiguration(Label lbl)
   {
      if (m_cachedConfig == null || !m_cachedConfig.isLabelBased())
      {
         m_cachedConfig = ViewConfiguration.createFrom(lbl);
         fireViewConfigurationChanged(m_cachedConfig);
      }
      else
      {
         // Label configurations are compared by label ID, so a different Label object with the
         // same ID does not fire.
         if (m_cachedConfig.getLabel().getID() != lbl.getID())
         {
            m_cachedConfig = ViewConfiguration.createFrom(lbl);
            fireViewConfigurationChanged(m_cachedConfig);
         }
      }
   }
   public void setPromotionConfiguration(PromotionState state)
   {
      if (m_cachedConfig == null || !m_cachedConfig.isPromotionStateBased())
      {
         m_cachedConfig = ViewConfiguration.createFrom(state);
         fireViewConfigurationChanged(m_cachedConfig);
      }
      else
      {
         // Promotion configurations are compared by state ID.
         if (m_cachedConfig.getPromotionState().getID() != state.getID())
         {
            m_cachedConfig = ViewConfiguration.createFrom(state);
            fireViewConfigurationChanged(m_cachedConfig);
         }
      }
   }
   public void setDateConfiguration(DateTime date)
   {
      if (m_cachedConfig == null || !m_cachedConfig.isTimeBased())
      {
         m_cachedConfig = ViewConfiguration.createFrom(date);
         fireViewConfigurationChanged(m_cachedConfig);
      }
      else
      {
         // Time configurations are compared with equals on the DateTime.
         if (m_cachedConfig.getTime().equals(date) == false)
         {
            m_cachedConfig = ViewConfiguration.createFrom(date);
            fireViewConfigurationChanged(m_cachedConfig);
         }
      }
   }

   public void fireViewConfigurationChanged(ViewConfiguration vc)
   {
      // Listeners are notified in registration order on the calling thread.
      for (int i = 0; i < m_listeners.size(); i++)
      {
         ViewConfigModelListener l = (ViewConfigModelListener)m_listeners.elementAt(i);
         l.configChanged(vc);
      }
   }
   public void fireViewChanged(View v)
   {
      for (int i = 0; i < m_listeners.size(); i++)
      {
         ViewConfigModelListener l = (ViewConfigModelListener)m_listeners.elementAt(i);
         l.viewChanged(v);
      }
   }
   public ViewConfiguration getViewConfiguration()
   {
      // A cached configuration, once set, hides the base configuration until setViewConfiguration
      // clears it.
      if (m_cachedConfig != null)
         return m_cachedConfig;
      return m_viewConfig;
   }
   
   /**
    * Set to true by setCurrentServerConfiguration; no method here clears it.
    */
   private boolean serverTipConfig = false;
   
   public boolean isServerTipConfig(){
      return serverTipConfig;
   }
   
   /**
    * Needs a view to have been set, since it reads the server time through getView().
    */
   public void setCurrentServerConfiguration()
   {
      serverTipConfig = true;
      // Goes through setDateConfiguration, so listeners fire only when the server time differs
      // from a cached time configuration.
      setDateConfiguration(getView().getServer().getCurrentTime());
   }
   
   //
   // Members
   //
   private Label[]            m_labelCache       = null;
   private View               m_view             = null;
   private boolean            m_includeRev       = false;
   private ViewConfiguration  m_cachedConfig     = null;
   private ViewConfiguration  m_viewConfig       = null;
   private Vector             m_listeners        = new Vector();
}
