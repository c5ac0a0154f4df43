/*
 * A details panel that shows change packages in a CPReplayTree inside a bevelled scroll pane, with
 * drag and drop attached to the tree and the tree registered for tooltips. The tree's view list is
 * loaded lazily, on the first call to either change-package setter: it is filled from the
 * project's refreshed default view, and then the component's own view is selected.
 * getChangePackage reports the first package held by the tree. canFrameClose undoes the tooltip
 * registration made in the constructor, and several of the remaining interface methods do nothing
 * or return null or an empty array.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.CPDetailsContext;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.view.ChangePackageIcons;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.utility.StDragSource;
import com.caltalix.cylavan.gui.utility.StDropTarget;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.ChangePackage;
import com.cylavan.Property;
import com.cylavan.View;
import com.cylavan.exceptions.ServerException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;

public class CPReplayPane extends JPanel implements CPDetailsContext.DetailsPanel, CPDetailsContext.MultiChangePackageSupport
{
   private static final long serialVersionUID = 1L;

   private CPReplayTree m_tree;

   private StDropTarget m_dropTarget;
   private StDragSource m_dragSource;

   /**
    * Guards initTree so the view list is loaded at most once per pane.
    */
   private boolean m_treeInitialized;

   /**
    * Supplies the view whose project decides which default view the tree lists.
    */
   ChangeComponent m_changeComponent;

   public CPReplayPane(ChangeComponent cc)
   {
      m_changeComponent = cc;

      setLayout(new BorderLayout());

      m_tree = new CPReplayTree();

      m_dropTarget = new StDropTarget(m_tree);
      // The drag source offers the copy action that Workarounds supplies.
      m_dragSource = new StDragSource(m_tree, Workarounds.getDNDCopy());

      JScrollPane pane = new JScrollPane(m_tree);
      pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      pane.getViewport().setBackground(Color.white);
      pane.setPreferredSize(new Dimension(400, 400));
      add(pane, BorderLayout.CENTER);

      // Add tree component to tool tip manager
      ToolTipManager toolTipMgr = ToolTipManager.sharedInstance();
      toolTipMgr.registerComponent(m_tree);
   }

   // Loads the view list once, on first use
   private void initTree()
   {
      if( !m_treeInitialized )
      {
         // The flag is set before the load, so if a ServerException escapes, later calls do not
         // try the load again.
         m_treeInitialized = true;
         try
         {
            View view = m_changeComponent.getView();
            // The list must be filled from the default view before selectView runs, so that the
            // current view can be found in it.
            View def = SDKTypedResourceUtils.getRefreshedDefaultView(view.getProject());
            m_tree.updateViewList(def);
            m_tree.selectView(view);
         }
         catch( ServerException se )
         {
            throw se;
         }
      }
   }

   public void flushCache()
   {
      m_tree.flushCache();
   }

   //////////////////////////////////////////////////////////////////////////////
   // Multiple changepackage support

   public void setChangePackages(ChangePackage[] cps)
   {
      // Both setters run initTree first, so the tree has its view list before any change packages
      // arrive.
      if( m_tree != null )
      {
         initTree();
         m_tree.setChangePackages(cps);
      }
   }

   //////////////////////////////////////////////////////////////////////////////
   // Single changepackage support

   public ChangePackage getChangePackage()
   {
      // Returns null when the tree holds no packages, and otherwise the first one.
      if( (m_tree != null) && (m_tree.getChangePackages().length != 0) )
         return m_tree.getChangePackages()[0];
      return null;
   }

   @Deprecated
   public void setChangePackage(ChangePackage cp, Property[] props, boolean refresh)
   {
      if( m_tree != null )
      {
         initTree();
         // Only cp is passed on, wrapped in a one-element array; props and refresh are not read.
         m_tree.setChangePackages(new ChangePackage[] { cp } );
      }
   }

   //////////////////////////////////////////////////////////////////////////////
   public String getID()
   {
      return "Replays";
   }

   public String getTitle()
   {
      return Res.getString(Res.REPLAY_TITLE);
   }

   public IconInfo getToolbarIcon()
   {

      return ChangePackageIcons.getReplaysIcon();

   }

   //////////////////////////////////////////////////////////////////////////////
   public void onComponentSetCurrent()
   {
   }

   public String canFrameClose()
   {
      ToolTipManager toolTipMgr = ToolTipManager.sharedInstance();
      // Balances the registerComponent call in the constructor, so the shared ToolTipManager no
      // longer holds the tree.
      toolTipMgr.unregisterComponent(m_tree);

      return null;
   }

   public void saveUserSettings()
   {
   }

   public ToolItems getToolItems()
   {
      return null;
   }

   //////////////////////////////////////////////////////////////////////////////

   public ActionInfo getActionInfo()
   {
      return Res.getActionInfo(Res.REPLAY_VIEWER_ACTION);
   }

   public ItemViewer getCurrentItemViewer()
   {
      return null;
   }

   public ItemViewer[] getAllItemViewers()
   {
      return new ItemViewer[0];
   }

   public boolean isFocusedContainer()
   {
      return false;
   }

   public void resetFocus(boolean over_ride_focus_state)
   {
   }

   public FocusContainer focusedContainer()
   {
      return null;
   }

   public boolean isFocusableContainer()
   {
      return false;
   }
}
