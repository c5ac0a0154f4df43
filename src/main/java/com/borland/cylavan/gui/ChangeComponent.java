/*
 * Shows change packages in a split pane, with the change package table on one side and a details
 * pane on the other, split horizontally or vertically according to a saved per-view option.
 * Nothing is built until onComponentSetCurrent calls init while a view exists, so most methods
 * check the panes for null before using them. A selection in the table reaches the details pane on
 * an idle callback. A keyboard focus listener records whether the table or the details pane is the
 * current item viewer and fires an active-type change whenever that flips. Queries for type
 * viewers, tool items, revision listeners and focus are delegated to the two panes.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.CPDetailsContext;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.ILayout;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ItemRevisionListener;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ChangePackagePane;
import com.borland.cylavan.gui.swing.EmbeddedEditorsPane;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.borland.cylavan.gui.util.IdleEventListener;
import com.borland.cylavan.gui.util.IdleEventManager;
import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ToolbarIcons;
import com.caltalix.cylavan.gui.ItemSelectionEvent;
import com.caltalix.cylavan.gui.ItemSelectionListener;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.ChangePackage;
import com.cylavan.Filter;
import com.cylavan.Item;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JSplitPane;

/**
 * Acts as a FocusContainer only by forwarding, and as an ILayout that can switch the split
 * orientation.
 */
public class ChangeComponent extends ViewComponent implements FocusContainer, ILayout
{
   private static final long serialVersionUID = 0;

   /**
    * Per-view option key, built through getViewLevelKey, that is handed to the SplitterPersister
    * for the divider of this split pane.
    */
   private static String CHANGE_SPLITTER =
      "UIShell::Application\\Window State\\Change Splitter";

   /**
    * Per-view option key for the layout flag, stored as OPTION_TRUE for vertical and OPTION_FALSE
    * for horizontal.
    */
   private static String CHANGE_LAYOUT =
      "UIShell::Application\\Window State\\Change Layout";
   
   /**
    * init reads this before it builds the split pane, setLayoutVertical updates it, and
    * saveLayoutSetting writes it back.
    */
   private boolean m_useVerticalLayout = false;
   
   private SplitterPersister m_splitterPersister;

   private EmbeddedEditorsPane m_embeddedEditorsPane;

   private ItemSelectionListener m_itemListener = null;

   /**
    * Maps a type name to its ItemsPane; setupChangePackagePanel only ever adds the change package
    * type.
    */
   private HashMap<String, ItemsPane> m_itemComponents = new HashMap<String, ItemsPane>();

   private ChangePackagePane m_cpPanel;

   private CPDetailsPane m_detailsPane;

   /**
    * is CP the current item viewer?
    *
    * as opposed to the selected tab in the details pane
    */
   private boolean isCPCurrentItemViewer = true;

   /**
    * Stays null until init runs, so isLayoutVertical reports false (horizontal) before then.
    */
   private JSplitPane m_splitPane;

   //The following provide reasonable defaults for the client options
   private static final String OPTION_TRUE = Integer.toString(1);
   /**
    * Integer.toString gives "1" and "0" here, so any stored layout value other than "1" reads as
    * horizontal.
    */
   private static final String OPTION_FALSE = Integer.toString(0);
   
   public ChangeComponent()
   {
   }

   /**
    * This assumes init has run and that the details panel with ID "Replays" is a CPReplayPane,
    * because the cast and flushCache run with no null check.
    */
   public void componentRefresh(boolean collapse)
   {
      super.componentRefresh(collapse);
      CPReplayPane p = (CPReplayPane) m_detailsPane.getPanel("Replays");
      p.flushCache();
   }

   public String canFrameClose()
   {
    // A close-blocking message from the details pane takes priority; the base class is asked only
    // when that message is null or the pane does not exist.
    String msg = m_detailsPane != null ? m_detailsPane.canFrameClose() : null;
    return msg != null ? msg : super.canFrameClose();
   }

   public void saveUserSettings()
   {
      // The splitter and the details pane are skipped if init never ran, but the layout flag is
      // still written with its current value.
      super.saveUserSettings();
      if(m_splitterPersister != null)
      {
         m_splitterPersister.saveSettings();
      }
      if (m_detailsPane != null)
      {
         m_detailsPane.saveUserSettings();
      }
      saveLayoutSetting();
   }
    
   /**
    * Sets m_useVerticalLayout to true only when the stored value equals "1"; a missing key
    * defaults to "0", which means horizontal. On IOException the flag keeps whatever value it had.
    */
   private void readLayoutSetting()
   {
      try
      {
            CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
            opts.reloadIfNeeded();
            m_useVerticalLayout = opts.getOption(getViewLevelKey(CHANGE_LAYOUT), OPTION_FALSE).equals(OPTION_TRUE);
      }
      catch (IOException e)
      {
      }
   }
   
   /**
    * On IOException the layout flag is not saved and no error is reported.
    */
   private void saveLayoutSetting()
   {
      try
      {
         CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
         opts.reloadIfNeeded();
         opts.setOption(getViewLevelKey(CHANGE_LAYOUT), m_useVerticalLayout ? OPTION_TRUE:OPTION_FALSE );
      }
      catch (IOException e)
      {
      }
   }

   /**
    * Returns null until init has created the change package panel, and also while that panel holds
    * no ItemsPane.
    */
   public ItemsPane getChangePackageTypeViewer()
   {
      return m_cpPanel != null ? m_cpPanel.getItemsPane() : null;
   }

   public SplitterPersister getSplitterPersister()
   {
      return m_splitterPersister;
   }

   /**
    * The body runs once: the first call with a view creates m_cpPanel, and every later call finds
    * it non-null and does nothing. The layout must be read first because the split pane takes its
    * orientation when it is constructed.
    */
   private void init()
   {
      if (m_cpPanel == null && getView() != null)
      {
         readLayoutSetting();//should set m_useVerticalLayout appropriately
         //setup all the pieces
         m_splitPane = new JSplitPane(m_useVerticalLayout?JSplitPane.VERTICAL_SPLIT:JSplitPane.HORIZONTAL_SPLIT );

         m_splitterPersister =
            new SplitterPersister(getViewLevelKey(CHANGE_SPLITTER), 0.25d, m_splitPane);

         // The embedded editors pane is registered before the panels are built, but its init waits
         // until the change package panel is set up and receives the splitter persister.
         m_embeddedEditorsPane = new EmbeddedEditorsPane(this);
         setEmbeddedEditor(m_embeddedEditorsPane);

         m_cpPanel = new ChangePackagePane();
         m_splitPane.setLeftComponent(m_cpPanel);

         m_detailsPane = new CPDetailsPane(this);
         m_splitPane.setRightComponent(m_detailsPane);

         /* This code must only run when the component sets itself as current
         for the first time, because it creates all the other panels.  If it
         runs before they are created, they will be blank*/
         setLayout(new BorderLayout());
         add(m_splitPane, BorderLayout.CENTER);

         // A failure while setting up the table is shown to the user rather than thrown, so the
         // focus listener is still installed; the left panel may then have no ItemsPane.
         try
         {
            setupChangePackagePanel();
         }
         catch (Throwable t)
         {
            ErrorHandler.showError(this, t);
         }

         m_embeddedEditorsPane.init(null, m_splitterPersister);

         // On each permanent focus change, this walks up the parent chain from the focus owner.
         // The first ancestor that is the table panel or the details pane decides
         // isCPCurrentItemViewer; focus anywhere else leaves the flag unchanged.
         KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(new PropertyChangeListener()
         {
            public void propertyChange(PropertyChangeEvent e)
            {
               String prop = e.getPropertyName();
               if ("permanentFocusOwner".equals(prop))
               {
                  // walk up from the focus owner to the pane that contains it

                  KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

                  Component c = focusManager.getFocusOwner();

                  while (c != null)
                  {
                     if (c == m_cpPanel || c == m_detailsPane)
                     {
                        // Fires only on a real switch. For example, with the flag true and focus
                        // landing in the details pane, (false != true) holds, the flag becomes
                        // false and listeners are told once; later moves inside the details pane
                        // change nothing.
                        if ((c == m_cpPanel) != isCPCurrentItemViewer)
                        {
                           isCPCurrentItemViewer = !isCPCurrentItemViewer;

                           ChangeComponent.this.fireActiveTypeChanged();
                        }
                        break;
                     }
                     c = c.getParent();
                  }
               }
            }
         });
      }
   }
   
   /**
    * Determines the current layout of horizontal splitter + toolbar (false) or vertical splitter + tabs (true)
    * <p> 
    *  @return boolean - whether splitter layout is vertical (true) or horizontal (false)
    *                          
    */
   
   public boolean isLayoutVertical()
   {
      // Reads the live orientation of the split pane rather than m_useVerticalLayout.
      return m_splitPane != null ? (m_splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT):false;
   }

   /**
    * Change the layout to vertical splitter + tabs (true) or horizontal splitter + toolbar (false)
    * 
    *  <p> 
    *  @param bVertical is the desired layout vertical splitter + tabs, or horizontal splitter + toolbar
    */
   
   public void setLayoutVertical(boolean bVertical)
   {
      // Does nothing before init, or when the details pane cannot show tabs, because the vertical
      // layout shows tabs in place of the toolbar.
      if (m_splitPane != null && m_detailsPane != null && m_detailsPane.canShowTabs() ) {
         if (bVertical != isLayoutVertical())
         {
            // Updating the flag here is what lets saveUserSettings persist the new orientation;
            // moveSplit runs after the orientation has changed.
            m_useVerticalLayout = bVertical;
            m_splitPane.setOrientation(bVertical ? JSplitPane.VERTICAL_SPLIT:JSplitPane.HORIZONTAL_SPLIT );
            m_splitterPersister.moveSplit();
            fireActiveTypeChanged();
            //adjust tabs + toolbar
            m_cpPanel.setShowToolBar(!bVertical);
            m_detailsPane.setShowTabs(bVertical);
         }
      }
   }

   /**
    * Passes null as the viewer ID, where the overload below forwards a given ID; both do nothing
    * before init.
    */
   public void refreshDetailsPane()
   {
      if (m_detailsPane != null)
      {
         m_detailsPane.refreshItemViewers(null);
      }
   }

   public void refreshDetailsPane(String viewerID)
   {
      if (m_detailsPane != null)
      {
         m_detailsPane.refreshItemViewers(viewerID);
      }
   }

   /**
    * Get the selected Change package on the CP table
    */
   public ChangePackage[] getSelectedChangePackages()
   {
      // Returns an empty array rather than null when there is no table, so callers can rely on
      // length.
      ItemsPane comp = getChangePackageTypeViewer();
      if (comp == null)
      {
         return new ChangePackage[0];
      }
      IViewMembers items = comp.getSelectedItems();
      ChangePackage[] changePackages = new ChangePackage[items.size()];
      for (int i = 0; i < items.size(); i++)
      {
         // The cast assumes that every selected member of the change package table is a
         // ChangePackage.
         changePackages[i] = (ChangePackage) items.get(i);
      }
      return changePackages;
   }

   private void setupChangePackagePanel()
   {
      // If the server has no change package type, nothing is set up: the panel stays without an
      // ItemsPane and no selection listener is attached.
      Type taskType = getView().getServer().getTypes().CHANGE_PACKAGE;
      if (taskType != null)
      {
         ItemsPane table = createItemType(taskType);
         table.setView(getView());
         table.refreshItems(null, false);
         table.showViewType(0);
         table.getItemListTable().setDragActions(Workarounds.getDNDCopy());
         m_cpPanel.setItemsPane(table);
         // Shows the toolbar only in the horizontal layout, matching what setLayoutVertical does
         // on a switch.
         m_cpPanel.setShowToolBar(!m_useVerticalLayout);

         m_itemComponents.put(taskType.getName(), table);

         m_itemListener = new ItemSelectionListener()
         {
            // Records the selected type viewer, pushes the current selection to the details pane,
            // and fires an active-type change only if the selected type viewer differs after that
            // update.
            private IdleEventListener detailsIdleEvent = new IdleEventListener()
            {
               public void idleEvent()
               {
                  ItemsPane comp = getChangePackageTypeViewer();
                  if (comp != null)
                  {
                     // fire type changed event if user switched from CPDetailsPane
                     // to item viewer or vice-versa
                     ItemsPane last = getSelectedTypeViewer();

                     if (m_detailsPane != null)
                     {
                        // A details pane that supports several change packages gets the whole
                        // selection; otherwise it gets the first selected package, or null when
                        // nothing is selected.
                        if (m_detailsPane instanceof CPDetailsContext.MultiChangePackageSupport)
                        {
                           ((CPDetailsContext.MultiChangePackageSupport) m_detailsPane).setChangePackages(getSelectedChangePackages());
                        }
                        else
                        {
                           ChangePackage singleChangePackage =
                              getSelectedChangePackages().length > 0 ? getSelectedChangePackages()[0] : null;
                           m_detailsPane.setChangePackage(singleChangePackage, comp.getDisplayProperties(), true);
                        }
                     }
                     if (last != getSelectedTypeViewer())
                     {
                        fireActiveTypeChanged();
                     }
                  }
               }
            };

            public void valueChanged(ItemSelectionEvent e)
            {
               // Events sent while the selection is still adjusting are ignored, so only the
               // settled selection schedules the idle update.
               if (!e.getValueIsAdjusting())
               {
                  IdleEventManager.callOnce(detailsIdleEvent);
               }
            }
         };
         table.addItemSelectionListener(m_itemListener);
      }
   }

   /**
    * Always returns null.
    */
   public Item getActiveProcessItem()
   {
      return null;
   }

   public ItemsPane[] getAllTypeViewers()
   {
      // The change package table comes first, followed by the details pane's viewers in their own
      // order; before init the result is an empty array.
      ArrayList<ItemsPane> vws = new ArrayList<ItemsPane>();
      ItemsPane vwr = getChangePackageTypeViewer();
      if (vwr != null)
      {
         vws.add(vwr);
      }
      if (m_detailsPane != null)
      {
         ItemsPane[] selViewers = m_detailsPane.getAllTypeViewers();
         for (ItemsPane ip : selViewers)
         {
            vws.add(ip);
         }
      }
      return vws.toArray(new ItemsPane[vws.size()]);
   }

   public ItemsPane getSelectedTypeViewer()
   {
      ItemsPane ip = m_detailsPane != null ? m_detailsPane.getSelectedTypeViewer() : null;
      /* Note:
         If the tabs are not shown then there are chances of mis-management of the focus.
         It also can create troubles when Right-Click (contextual menu) is requested.
         So we assume that the current type viewer is the Change Package one.
         In this situation the main side effect is in case several types are shown in the tabs the
         current type is not the expected one.
      */
      return ip == null && (m_detailsPane != null) && m_detailsPane.canShowTabs() ? getChangePackageTypeViewer() : ip;
   }

   public ItemContainer getCurrentItemViewer()
   {
      // Chooses the side from the flag kept by the focus listener in init; the flag starts true,
      // so the table stays current until focus first enters the details pane.
      return isCPCurrentItemViewer ? (ItemContainer) getChangePackageTypeViewer() : (ItemContainer) getSelectedTypeViewer();
   }

   public ItemsPane getComponentForType(Type type)
   {
      // The change package type is always served by the table, and other types are delegated to
      // the details pane.
      return SDKTypeUtils.isChangePackage(type) ? getChangePackageTypeViewer() :
            (m_detailsPane != null ? m_detailsPane.getComponentForType(type) : null);
   }

   public String getSelectedViewer()
   {
      // Assumes that getCurrentPanel is non-null once the details pane exists.
      return (m_detailsPane != null ? m_detailsPane.getCurrentPanel().getID() : null);
   }

   public void setSelectedViewer(String viewer)
   {
      if (m_detailsPane != null)
      {
         m_detailsPane.setCurrentPanel(viewer);
      }
   }

   public void addItemRevisionListener(ItemRevisionListener l)
   {
      // Listeners added before init reach only the base class, because the details pane does not
      // exist yet.
      super.addItemRevisionListener(l);
      if (m_detailsPane != null)
      {
         m_detailsPane.addItemRevisionListener(l);
      }
   }

   public void removeItemRevisionListener(ItemRevisionListener l)
   {
      super.removeItemRevisionListener(l);
      if (m_detailsPane != null)
      {
         m_detailsPane.removeItemRevisionListener(l);
      }
   }

   public ToolItems getToolItems()
   {
      // Tool items from the details pane take priority. Otherwise they are built from the table
      // selection, starting at index 0, and null is returned when nothing is selected.
      ToolItems ti = null;
      if (m_detailsPane != null)
      {
         ti = m_detailsPane.getToolItems();
      }
      if (ti == null)
      {
         ItemsPane ip = getChangePackageTypeViewer();
         if (ip != null)
         {
            IViewMembers list = ip.getSelectionModel().getSelection();
            if (list != null && list.size() > 0)
            {
               ti = new ToolItems(list, 0);
            }
         }
      }
      return ti;
   }

   public void refreshFilters(Type type, Filter currentFilter)
   {
      super.refreshFilters(type, currentFilter);

      // We only have one type in this component (change packages); filter only to it
      ItemsPane ip = m_cpPanel.getItemsPane();
      if (ip != null)
      {
         ip.refreshFilters(type, currentFilter);
      }
   }

   protected void onViewSet(String options)
   {
      // Before init this does nothing, since init binds the table to the view itself; afterwards
      // it rebinds the existing table and reloads its items.
      if (m_cpPanel != null)
      {
         ItemsPane ip = m_cpPanel.getItemsPane();
         if (ip != null)
         {
            ip.setView(getView());
            ip.refreshItems(null, false);
         }
      }
   }

   public void onComponentSetCurrent(String options)
   {
      // Safe to call repeatedly, since init builds the panes only once.
      init();
   }

   public String getID()
   {
      return "Change";
   }

   public IconInfo getToolbarIcon()
   {
      return ToolbarIcons.getChangePerspectiveIcon();
   }

   public IconInfo getFrameIcon()
   {
      return getToolbarIcon();
   }

   public ActionInfo getActionInfo()
   {
      return Res.getActionInfo(Res.CHANGE_PERSPECTIVE_ACTION);
   }

   // ============BEGIN FOCUS CONTAINER METHODS=================================
   public boolean isFocusedContainer()
   {
      // Focused when either pane reports focus, whether or not that pane is focusable.
      return focusedContainer(false) != null;
   }

   public void resetFocus(boolean over_ride_focus_state)
   {
      FocusContainer fc = focusedContainer(false);
      if (fc != null)
      {
         fc.resetFocus(over_ride_focus_state);
      }
   }

   public FocusContainer focusedContainer()
   {
      return focusedContainer(true);
   }

   private FocusContainer focusedContainer(boolean needFocusable)
   {
      // The table panel is checked first, so it wins when both panes report focus.
      FocusContainer fc = focusedContainer(m_cpPanel, needFocusable);
      if (fc == null)
      {
         fc = focusedContainer(m_detailsPane, needFocusable);
      }
      return fc;
   }

   private FocusContainer focusedContainer(FocusContainer fc, boolean needFocusable)
   {
      if (fc != null && fc.isFocusedContainer())
      {
         // When a focusable container is needed and the focused pane is not focusable, that pane's
         // own focusedContainer() is returned instead. For example, focusedContainer() with a
         // focused but unfocusable table panel returns m_cpPanel.focusedContainer().
         return !needFocusable || fc.isFocusableContainer() ? fc : fc.focusedContainer();
      }
      return null;
   }


   public boolean isFocusableContainer()
   {
      // aggregate or forwarding container does not have its own focus
      return false;
   }
   // ============END FOCUS CONTAINER METHODS=================================

}
