/*
 * Shows details for one item in a tabbed pane with tabs along the bottom, one tab per registered
 * viewer. Each viewer is registered with the component that is its tab: the component maps to the
 * viewer, the ID maps to the component, and the component maps back to the ID. init shows only the
 * details tab; reconfigureDetails rebuilds every later tab whenever the item's type changes. Items
 * and properties go only to the selected viewer, and the tab-change listener loads each newly
 * selected viewer before it notifies change and revision listeners. The last tab chosen is
 * remembered per type name and restored after a rebuild.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.ChangeViewerComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemDetailsIDs;
import com.borland.cylavan.gui.model.ItemRevisionListener;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.caltalix.cylavan.gui.ItemLabelTree;
import com.caltalix.cylavan.gui.LinksComponent;
import com.caltalix.cylavan.gui.ReferenceComponent;
import com.caltalix.cylavan.gui.utility.StDrop;
import com.caltalix.cylavan.gui.utility.StDropTarget;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Audit;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Class to manage multiple types and instances of Item detail viewing.
 */
public class ItemDetailsPane extends JPanel implements FocusContainer, StDrop, ItemDetailsIDs
{

	private static final long serialVersionUID = 1L;
	private static final String NULL_TAB_NAME_ERR = "Tab name can not be null";
	
  /**
   * keeps track of the item
   */
  private ViewMember m_item = null;

  /**
   * Tracks last item type selected, used to determine type
   * changes.
   */
  private Type m_lastType = null;

  /**
   * properties for selected item.
   */
  private Property[] m_props = null;

  /**
   * should history tab be shown.
   */
  private boolean m_showHistory = true;

  /**
   * Keeps track of details tab
   */
  private JTabbedPane m_detailsTab = null;

  /**
   * Object map to manage detail selection
   */
  private ObjectMap m_detailSelection = new ObjectMap();
  
  /**
   * Map to manage details viewer
   */
  private ObjectMap m_detailViewers = new ObjectMap();

  /**
   * Map to track all registered detail component types.
   */
  private ObjectMap m_detailComponents = new ObjectMap();
  
  /**
   * Reverse mapping of m_detailComponents
   */
  private ObjectMap m_componentToType = new ObjectMap();

  /**
   * list of listeners to tab changes
   */
  private ObjectList m_listeners = new ObjectList();
 
  /**
   * list of listeners to item history changes
   */
  private ObjectList m_revisionListeners = new ObjectList();
  /**
   * Label tree viewer built in init; its tab component is the scroll pane that wraps it, not the
   * tree itself.
   */
  private ItemLabelTree m_labelTree;  

  /**
   * Tell whether item dropping is supported.
   */
  private boolean m_supportItemDrop;
  
  /**
   * init runs before the tab-change listener is installed, so adding the first tab, which selects
   * it, loads no viewer and notifies no one.
   */
  public ItemDetailsPane(boolean supportItemDrop)
  {
    super();
    m_detailsTab = new JTabbedPane( SwingConstants.BOTTOM );
    m_supportItemDrop = supportItemDrop;

    init();

    setLayout( new BorderLayout() );
    add( m_detailsTab, BorderLayout.CENTER );
    m_detailsTab.getModel().addChangeListener( new ChangeListener()
    {
        public void stateChanged( ChangeEvent evt )
        {
          // While reconfigureDetails removes and re-adds tabs, each removal fires selection
          // changes; skipping them keeps the remembered tab and the viewers untouched until the
          // rebuild ends.
          if (m_detailReconfig)
            return;
          
          final Runnable runner = new Runnable()
          {
            public void run()
            {
              // The selection is recorded first, then the newly selected viewer gets the current
              // item and properties with refresh on, and only then are listeners told, so they see
              // a loaded viewer.
              rememberSelectedDetail();
              ItemViewer viewer = getSelectedItemViewer();
              if (viewer != null)
                viewer.setItem(m_item, m_props, true);
              fireStateChanged();
            }
          };

          UIUtil.runAlways(m_detailsTab, runner, m_detailsTab);
        }
    } );
    
    if (supportItemDrop)
    {
      StDropTarget dropTarget = new StDropTarget(this, false);
    }
  } // ItemDetailsPane

  /**
   * Registers six viewers but shows only the details tab; the others become tabs only when
   * reconfigureDetails adds the IDs returned by getTabIDs. When a viewer is wrapped in a scroll
   * pane, the scroll pane is the registered component.
   */
  protected void init()
  {
    //Detail Components
    JScrollPane scrollpane = null;
    ReferenceComponent refcomp = null;
    LinksComponent linkcomp = null;
    ChangeViewerComponent changes = null;

    // Add Detail Change Component to Details tab
    DetailsComponent detailcomp = new DetailsComponent();
    // The details viewer is its own tab component, so the maps key on the viewer itself.
    registerDetailTab( detailcomp, detailcomp );
    addDetailTab( detailcomp.getID() );
    
    // Add History Change Component to Details tab
    HistoryComponent histcomp = new HistoryComponent();
    histcomp.addSelectionListener( new ListSelectionListener()
    {
        public void valueChanged( ListSelectionEvent ev )
        {
          // Listeners are notified only once the selection has settled, not for each intermediate
          // step of a drag.
          if (ev.getValueIsAdjusting() == false)
          {
            historySelectionChanged();
          } // if
        } // valueChanged
    } );
    scrollpane = new JScrollPane(histcomp);
    // The viewport takes the list's background and mouse listener, so the area below the last row
    // looks like the list and receives the same clicks.
    scrollpane.getViewport().setBackground( histcomp.getBackground() );
    scrollpane.getViewport().addMouseListener( histcomp.getMousePopupListener() );
    // Registering the scroll pane means m_detailViewers maps the scroll pane to the history
    // viewer, which is how getSelectedItemViewer finds it.
    registerDetailTab( histcomp, scrollpane );
    histcomp.hookScrollButton( scrollpane );

    // Add Labels Component to Detail tab
    m_labelTree = new ItemLabelTree();
    scrollpane = new JScrollPane(m_labelTree);
    scrollpane.getViewport().setBackground( m_labelTree.getBackground() );
    registerDetailTab( m_labelTree, scrollpane );

    // Add Link component to detail tab
    linkcomp = new LinksComponent();
    linkcomp.showEnhancedFilterOptions(true);
    linkcomp.addListSelectionListener( new ListSelectionListener()
    {
        public void valueChanged( ListSelectionEvent ev )
        {
          if (ev.getValueIsAdjusting() == false)
          {
            linkSelectionChanged();
          } // if
        } // valueChanged
    } );
    registerDetailTab( linkcomp, linkcomp );

    // Add Reference component to Detail tab
    refcomp = new ReferenceComponent();
    // Reference tree selection changes notify revision listeners the same way, with no adjusting
    // check.
    refcomp.getReferenceTree().addTreeSelectionListener( new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent e)
      {
        linkSelectionChanged();
      }
    });
    registerDetailTab( refcomp, refcomp );

    // Add Change Viewer component to Detail tab
    changes = new ChangeViewerComponent(true);
    registerDetailTab( changes, changes );
    changes.addSelectionListener( new ListSelectionListener()
    {
        public void valueChanged( ListSelectionEvent ev )
        {
          if (ev.getValueIsAdjusting() == false)
          {
            historySelectionChanged();
          } // if
        } // valueChanged
    } );

  } // init

  /**
   * Add listener to tab changes
   */
  public void addChangeListener( ChangeListener listener )
  {
    // A listener already in the list is not added again, so each event reaches it once.
    if (!m_listeners.contains( listener ))
      m_listeners.add( listener );
  } // addChangeListener

  /**
   * Remove listener to tab changes
   */
  public void removeChangeListener( ChangeListener listener )
  {
    m_listeners.remove( listener );
  } // removeChangeListener

  /**
   * Add History listener.
   */
  public void addItemRevisionListener( ItemRevisionListener l )
  {
    if (!m_revisionListeners.contains(l))
      m_revisionListeners.add( l );
  }

  /**
   * Remove history listener.
   */
  public void removeItemRevisionListener( ItemRevisionListener l )
  {
    m_revisionListeners.remove( l );
  }

  /**
   * Notify all revision selection listeners.
   */
  private void historySelectionChanged()
  {
    // Revision listeners get no argument; each has to read the new selection itself.
    ObjectIterator enums = m_revisionListeners.iterator();
    while (enums.hasNext())
    {
      ItemRevisionListener rl = (ItemRevisionListener)enums.next();
      rl.selectedRevisionChanged();
    } // while
  }

  /**
   * Notify all revision selection listeners of a link selection change.
   */
  private void linkSelectionChanged()
  {
    // Link and reference selections share the revision notification with history selections.
    historySelectionChanged();
  }

  /**
   * Helper method used to notify listeners.
   */
  private void fireStateChanged()
  {
    // All change listeners receive the same event object, with this pane as its source.
    ChangeEvent ce = new ChangeEvent( this );

    // Notify ChangeListener's
    ObjectIterator enums = m_listeners.iterator();
    while (enums.hasNext())
    {
      ChangeListener cl = (ChangeListener)enums.next();
      cl.stateChanged( ce );
    } // while

    // Notify ItemRevisionListener's
    ItemViewer v = getSelectedItemViewer();
    // No selected viewer means no revision notice; when history is selected its own list listener
    // has already notified, so it is skipped here to avoid a second notice.
    if ( v != null )
    {
      if ( v instanceof HistoryComponent  )
      {
        // do nothing already notified by selectionChanged method
      } // if
      else
      {
        enums = m_revisionListeners.iterator();
        while (enums.hasNext())
        {
          ItemRevisionListener rl = (ItemRevisionListener)enums.next();
          rl.selectedRevisionChanged();
        } // while
      } // else 
    } // if
  } // fireStateChanged

  /**
   * Set the selected tab to the specified tabname.
   * @param tab the tab name to select.
   */
  public void setSelectedTab( String tab )
  {
    // A null name is rejected, while an unregistered name is ignored.
    if (tab == null)
      throw new IllegalArgumentException( NULL_TAB_NAME_ERR );

    Component comp = (Component)m_detailComponents.get( tab );
    // A registered ID whose tab is not shown gives index -1, which clears the tab selection.
    if (comp != null)
      m_detailsTab.setSelectedIndex( m_detailsTab.indexOfComponent( comp ) );
  } // setSelectedTab

  /**
   * Get the selected component name.
   */
  public String getSelectedTab()
  {
    // Returns the registered ID, not the tab's display title.
    Component comp = m_detailsTab.getSelectedComponent();
    if (comp != null)
      return (String)m_componentToType.get( comp );
    return null;
  } // getSelectedTab

  /**
   * set Item for details
   */
  public void setItem( Item item )
  {
    m_item = item;
    if (item != null)
    {
      // Types are compared by reference, and a different type rebuilds the tabs. A null item
      // leaves the tabs and m_lastType as they were, and the selected viewer receives null.
      if ( m_lastType != item.getType() )
        reconfigureDetails( item.getType() );
      
      m_lastType = item.getType();
    } //
    ItemViewer viewer = getSelectedItemViewer();
    if ( viewer != null )
      viewer.setItem(m_item);
  } // setItem

  public void setItem( ViewMember item, Property[] props, boolean refresh )
  {
    m_item = item;
    m_props = props;
    if (item != null)
    {
      if ( m_lastType != item.getType() )
        reconfigureDetails( item.getType() );
      
      m_lastType = item.getType();
    } 
    
    ItemViewer viewer = getSelectedItemViewer();
    if ( viewer != null )
      viewer.setItem(m_item, props, refresh);    
  } // setItem
  
  /**
   * get item
   */
  public ViewMember getItem()
  {
    return m_item;
  } // getItem

  /**
   * set properties for item
   */
  public void setProperties( Property[] props )
  {
    m_props = props;
    ItemViewer viewer = getSelectedItemViewer();
    // Other viewers receive m_props when their tab is next selected.
    if ( viewer != null )
      viewer.setProperties(m_props);
  } // setProperties

  public Property[] getProperties()
  {
    return m_props;
  }

  /**
   * Tell all details views to refresh content for selected
   * item.
   */
  public void refreshDetails()
  {
    // The selected viewer refreshes; every other registered viewer, shown or not, is cleared with
    // a null item and an empty property array. With six viewers and Link selected, Link refreshes
    // and five are cleared, each reloading when its tab is selected.
    ItemViewer viewer = getSelectedItemViewer();
    
    ItemViewer[] all = getAllItemViewers();
    Property[] none = new Property[0];
    for (int i = 0; i < all.length; i++)
    {
      if (all[i] == viewer)
      {
        viewer.refresh();
      }
      else
      {
        all[i].setItem( null );
        all[i].setProperties( none );
      }
    }
  } // refreshDetails

  /**
   * Tell specified view to refresh. If the specified view is not selected
   * its content is cleared instead.
   */
  public void refreshDetails( String tabID )
  {
    // An ID that is neither registered nor "HTML_Detail" does nothing.
    Component comp = (Component)m_detailComponents.get( tabID );
    if (comp != null)
    {
      // registerDetailTab always stores both mappings, so a registered component has a viewer.
      ItemViewer viewer = (ItemViewer)m_detailViewers.get( comp );
      if (comp == m_detailsTab.getSelectedComponent())
        viewer.refresh();
      else
      {
        Property[] none = new Property[0];
        viewer.setItem( null );
        viewer.setProperties( none );
      }
    }
    else if ("HTML_Detail".equals( tabID ))
    {
      comp = (Component)m_detailComponents.get( "Detail" );
      if ( comp instanceof DetailsComponent )
        ((DetailsComponent)comp).refreshHTMLDetailsComponent();
    } // else if
  } // refreshDetails

  /**
   * Set only for the duration of reconfigureDetails; the tab listener and rememberSelectedDetail
   * check it.
   */
  private boolean m_detailReconfig = false;
  
  /**
   * Gives the IDs of the tabs after the first for a type. Audit types get none, leaving one tab.
   * Any other type with history on gets History, Label, Link, Reference and Changes, which makes
   * six tabs.
   */
  protected ObjectList getTabIDs(Type type)
  {
    ObjectList list = new ObjectList();
    if (type instanceof Audit.Type)
      return list;

    if (m_showHistory)
      list.add( "History" );

    list.add( "Label" );
    list.add( "Link" );
    list.add( "Reference" );    
    list.add( "Changes" );

    return list;    
  }
  
  /**
   * Reconfigure all details based on type
   * selection. Tab order:
   * <ul>
   *  <li>Detail
   *  <li>History
   *  <li>Label
   *  <li>Link
   *  <li>Reference
   *  <li>Change
   *  </ul>
   */
  public void reconfigureDetails( Type type )
  {    
    try
    {
      m_detailReconfig = true;
      // Index 0 stays, keeping the tab added in init; every later tab is rebuilt in getTabIDs
      // order.
      while (m_detailsTab.getTabCount() > 1)
        m_detailsTab.removeTabAt( 1 );
  
      ObjectIterator iter = getTabIDs(type).iterator();
      while (iter.hasNext())
      {
        String id = (String)iter.next();
        addDetailTab( id );
      } // while    
      
      m_lastType = type;
      // type must not be null here: getName would throw after the tabs are rebuilt, and the
      // finally block still clears the flag.
      resetDetailsForComponent( type.getName() );
    }
    finally
    {
      m_detailReconfig = false;
    }
  } // reconfigureDetails

  private void resetDetailsForComponent( String typeName )
  {
    // Restores the tab last chosen for this type name, falling back to "Detail" when nothing is
    // remembered or that tab is no longer shown, for example after removeHistoryTab.
    Component comp = (Component)m_detailSelection.get( typeName );
    if (comp == null || m_detailsTab.indexOfComponent( comp ) == -1)
      comp = (Component)m_detailComponents.get( "Detail" );
    
    if (comp != null)
    {
      m_detailSelection.put( typeName, comp );
      // This runs while the reconfigure flag is still set, so the selection loads no viewer;
      // setItem loads the selected viewer afterwards.
      m_detailsTab.setSelectedIndex( m_detailsTab.indexOfComponent( comp ) );
    }
    else
      m_detailsTab.setSelectedIndex( 0 );
  }

  /**
   * Selections are keyed by type name and recorded only when an item is set; m_item's type must be
   * non-null.
   */
  private void rememberSelectedDetail()
  {
    if (m_detailReconfig)
      return;
    
    if (m_item != null)
    {
      int index = m_detailsTab.getSelectedIndex();
      if (index == -1) return;
      
      Component comp = m_detailsTab.getSelectedComponent();
      if (comp != null)
        m_detailSelection.put( m_item.getType().getName(), comp );
    }
  }

  /**
   * The tab is found by display title, and only the first match is removed. Exceptions from the
   * tab pane are swallowed.
   */
  protected void removeDetailTab( String key )
  {
    JComponent comp = (JComponent)m_detailComponents.get( key );
    if (comp != null)
    {
      ItemViewer viewer = (ItemViewer)m_detailViewers.get( comp );
      if (viewer != null)
      {
        try
        {
          for (int i=0; i<m_detailsTab.getTabCount(); i++)
          {
            if (m_detailsTab.getTitleAt( i ).equals( viewer.getTabDisplayName() ))
            {
              m_detailsTab.removeTabAt( i );
              break;
            }
          }
        }
        catch (Exception exc) {}        
      }
    }    
  } // removeDetailTab
  
  /**
   * Drops all three mappings but leaves a shown tab in place. Call removeDetailTab first, because
   * it finds the tab through these maps.
   */
  protected void unRegisterDetailTab( ItemViewer viewer, JComponent component )
  {
    m_detailViewers.remove( component );
    m_detailComponents.remove( viewer.getID() );
    m_componentToType.remove( component );
  } // unRegisterDetailTab
  
  /**
   * The three maps are kept in step: component to viewer, ID to component and component to ID.
   */
  protected void registerDetailTab( ItemViewer viewer, JComponent component )
  {
    m_detailViewers.put( component, viewer );
    m_detailComponents.put( viewer.getID(), component );
    m_componentToType.put( component, viewer.getID() );
  } // registerDetailTab

  /**
   * Appends the tab at the end; an unregistered ID is ignored.
   */
  protected void addDetailTab( String key )
  {
    JComponent comp = (JComponent)m_detailComponents.get( key );
    if (comp != null)
    {
      ItemViewer viewer = (ItemViewer)m_detailViewers.get( comp );
      if (viewer != null)
      {
        m_detailsTab.addTab( viewer.getTabDisplayName(), comp );
      }
    }
  } // addDetailTab
  
  /**
   * The flag also affects later rebuilds. The tab is removed now only if index 1, where getTabIDs
   * places History, carries the history title. With a single tab, as for audit types,
   * getTitleAt(1) throws and the exception is swallowed.
   */
  public void removeHistoryTab()
  {
    m_showHistory = false;
    JComponent comp = (JComponent)m_detailComponents.get( "History" );
    if (comp != null)
    {
      ItemViewer viewer = (ItemViewer)m_detailViewers.get( comp );
      if (viewer != null)
      {
        try
        {
          if (m_detailsTab.getTitleAt( 1 ).equals( viewer.getTabDisplayName() ))
            m_detailsTab.removeTabAt( 1 );          
        }
        catch (Exception exc) {}
      }
    }
  }
  
  /**
   * Inserts the history tab at index 1 unless it is already there. With only one tab,
   * getTitleAt(1) throws, the exception is swallowed, and nothing is inserted until the next
   * rebuild.
   */
  public void addHistoryTab()
  {
    m_showHistory = true;
    JComponent comp = (JComponent)m_detailComponents.get( "History" );
    if (comp != null)
    {
      ItemViewer viewer = (ItemViewer)m_detailViewers.get( comp );
      if (viewer != null)
      {
        try
        {
          if (!m_detailsTab.getTitleAt( 1 ).equals( viewer.getTabDisplayName() ))
            m_detailsTab.insertTab( viewer.getTabDisplayName(), null, comp, null, 1 );
        }
        catch (Exception exc) {}
      }
    }
  }

  public ItemViewer getSelectedItemViewer()
  {
    // The selected component may be a scroll pane; the map turns it back into its viewer. The
    // result is null when no tab is selected.
    Component comp = m_detailsTab.getSelectedComponent();
    if (comp != null)
      return (ItemViewer)m_detailViewers.get( comp );
    return null;
  } // getSelectedItemViewer

  /**
   * Includes every registered viewer, whether or not its tab is shown, in the map's iteration
   * order.
   */
  public ItemViewer[] getAllItemViewers()
  {
    ObjectList v = new ObjectList();
    ObjectIterator enums = m_detailViewers.values();
    while (enums.hasNext())
    {
      ItemViewer viewer = (ItemViewer)enums.next();
      v.add( viewer );
    } //
    ItemViewer[] result = new ItemViewer[v.size()];
    v.toArray( result );
    return result;
  }


  /*
   * For FocusContainer interface implementation.
   */

  public boolean isFocusedContainer()
  {
    // The check is on the viewer, not the tab component, so the history viewer inside its scroll
    // pane is still reached.
    ItemViewer v = getSelectedItemViewer();
    if (v != null && v instanceof FocusContainer)
    {
      FocusContainer fc = ((FocusContainer) v);
      return fc.isFocusedContainer();
    }
    return false;
  } // isFocusedContainer

  public void resetFocus( boolean over_ride_focus_state )
  {
    ItemViewer v = getSelectedItemViewer();
    if (v != null && v instanceof FocusContainer)
    {
      FocusContainer fc =  ((FocusContainer) v);
      if (fc.isFocusedContainer())
        fc.resetFocus( over_ride_focus_state );
    } // if
  } // resetFocus

  public FocusContainer focusedContainer()
  {
    ItemViewer v = getSelectedItemViewer();
    if (v != null && v instanceof FocusContainer)
    {
      FocusContainer fc =  ((FocusContainer) v);
      // A viewer that is not itself focusable is asked for its own focused container; a focusable
      // viewer is returned as is.
      if (!fc.isFocusableContainer())
        return fc.focusedContainer();
      else return fc;
    } // if
    return null;
  } // focusedContainer

  public boolean isFocusableContainer()
  {
    // This pane is never focusable itself, so callers use focusedContainer to reach the selected
    // viewer.
    return false;
  } // isFocusableContainer

  public boolean canAcceptDrop(Point pt, TransferableObject to, int action)
  {
    // Drops are refused when disabled at construction or when nothing is transferred.
    if (!m_supportItemDrop)
      return false;
    
    if (to == null)
      return false;
    
    Object transfer = to.getSource();
    
    // Only view members from this pane's active view can be dropped
    if (transfer instanceof IViewMembers)
    {
      // View members are accepted only when the desktop's active view component is the one that
      // contains this pane.
      CylaVanDesktop desktop = DialogUtils.getDesktop( this );
      ViewComponent vc = desktop.getActiveViewComponent();
      ViewComponent thisVc = ViewComponent.getViewComponent( this );
      if (vc != thisVc)
        return false;
      
      return true;
    }
    return false;
  }  

  public boolean completeDrop(TransferableObject to, Point pt, int action)
  {
    // Completing the drop is handed to EmbeddedEditorsPane together with this pane.
    return EmbeddedEditorsPane.completeItemDrop( this, to );
  }
}
