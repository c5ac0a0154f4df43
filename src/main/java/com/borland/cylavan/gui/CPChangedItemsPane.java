/*
 * Shows the items changed by one change package: each change's target item is collected, grouped
 * by type through the owning ChangeComponent, and given its own ItemsPane tab above an
 * ItemDetailsPane in a vertical split. The components are built lazily by init, which
 * setChangePackage calls first, so the split pane, tabs and listeners exist before any tab is
 * filled. Tabs and m_itemComponents share the tab title as key. A selection in a table updates the
 * details pane when idle, and a tab change refreshes that tab if it has not yet loaded,
 * reconfigures the details pane and notifies the ChangeComponent. Focus queries check the details
 * pane first and then the tables.
 */
package com.borland.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.CPDetailsContext;
import com.borland.cylavan.gui.model.ComponentOrderModel;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.IFolderTreeModel;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ItemDetailsPane;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.borland.cylavan.gui.util.IdleEventListener;
import com.borland.cylavan.gui.util.IdleEventManager;
import com.borland.cylavan.gui.view.ChangePackageIcons;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.ItemSelectionEvent;
import com.caltalix.cylavan.gui.ItemSelectionListener;
import com.cylavan.Change;
import com.cylavan.ChangeCollection;
import com.cylavan.ChangePackage;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Query;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CPChangedItemsPane extends JPanel implements CPDetailsContext.DetailsPanel
{
	
	/**
	 * Prefix of the splitter settings key; getSplitterKey appends the lowercased repository ID and
	 * the view ID so each view keeps its own divider position.
	 */
	private static String DETAILS_SPLITTER = "UIShell::Application\\Window State\\Changed Items Splitter";

	private Log m_logger = LogFactory.getLogger(ChangeViewerComponent.class);
	private static final long serialVersionUID = 0L;
	private JTabbedPane m_itemsTab = null;
	private SplitterPersister m_splitterPersister;
	/**
	 * Keyed by tab title, including any "_" + type name suffix added for clashing titles, so
	 * getSelectedTypeViewer can map the selected title back to its pane; cleared together with the
	 * tabs in setItems.
	 */
	private HashMap<String, ItemsPane>  m_itemComponents = new HashMap<String, ItemsPane>();
	private ItemSelectionListener m_itemListener = null;
	private ChangeComponent m_changeComponent = null;
	private ItemDetailsPane m_itemsDetailsPane;
	private ChangePackage m_item;

	boolean m_isRefreshing = false;
	boolean m_refreshCompleted;

	public CPChangedItemsPane(ChangeComponent pane)
	{
		m_changeComponent = pane;
	}

	public void onComponentSetCurrent()
	{
		
	}

	private View getView()
	{
		return m_changeComponent.getView();
	}

	public String getID()
	{
		return "Changed Items";
	}

	public String getTitle()
	{
		return Res.getString( Res.CHANGED_ITEM_TITLE );
	}

	public IconInfo getToolbarIcon()
	{
		return ChangePackageIcons.getChangedItemsIcon();
	}

	public ActionInfo getActionInfo()
	{
		return Res.getActionInfo( Res.CHANGED_ITEM_VIEWER_ACTION );
	}

	public String canFrameClose()
	{
		return null; // Can close
	}
	
	
	/**
	 * Saves the divider position under the per-view key; m_splitterPersister is only assigned by
	 * init, so this relies on init having run with a view present.
	 */
	public void saveUserSettings()
	{
		m_splitterPersister.saveSettings();
	}

	public ItemDetailsPane getItemDetailsPane()
	{
		return m_itemsDetailsPane;
	}
	
	/**
	 * For example, a repository ID that prints as "ABC" and a view ID of 7 give DETAILS_SPLITTER +
	 * "\abc\7".
	 */
	private String getSplitterKey()
	{
		String viewKey = getView().getServer().getRepositoryID().toString().toLowerCase() + "\\" + getView().getID();
		return DETAILS_SPLITTER + "\\" + viewKey;
	}
	
	protected void init()
	{
		// Builds the components only once, since m_itemsDetailsPane is non-null afterwards, and
		// only when a view exists, because the splitter key needs the view's server and ID.
		if( m_itemsDetailsPane == null && getView() != null )
		{
			// Create the components.
			m_itemsTab = new JTabbedPane( SwingConstants.BOTTOM );

			m_itemsDetailsPane = new ItemDetailsPane( false );
			JSplitPane splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
			// The small minimum sizes let the divider move almost to either edge.
			m_itemsTab.setMinimumSize( new Dimension( 5, 5 ) );
			splitPane.setTopComponent( m_itemsTab );
			m_itemsDetailsPane.setMinimumSize( new Dimension( 5, 5 ) );
			splitPane.setBottomComponent( m_itemsDetailsPane );

			// Add the components to the frame.
			setLayout( new BorderLayout() );
			add( splitPane, BorderLayout.CENTER );

			m_splitterPersister = new SplitterPersister( getSplitterKey(), .5, splitPane );

			// Must come after m_itemsTab is created, since a listener is registered on its model;
			// this also creates m_itemListener, which setItems attaches to every table it makes.
			addListeners();
		}
	}
	
	public SplitterPersister getSplitterPersister()
	{
		return m_splitterPersister;
	}
	
	public ChangePackage getChangePackage()
	{
		return m_item;
	}

	
	/**
	 * Changes whose target item is null are skipped; a null package leaves items null, and
	 * setItems hands that null list to splitItems.
	 */
	public void setChangePackage(ChangePackage item, Property[] displayProps, boolean recreateTable)
	{
		init();
		m_item = item;
		ViewMemberList items = null;
		if(item != null)
		{
			items = new ViewMemberList();
			ChangeCollection changes = item.getChanges();
			// Copies the collection into an array of exactly its size before walking it by index.
			Change  changeArray[] = new Change[changes.size()];
			changes.toArray(changeArray);
			for (int i=0; i<changeArray.length; i++ )
			{
				Change change = changeArray[i];
				Item targetItem = change.getTargetItem();
				if(targetItem != null)
					items.add(targetItem);
			}
			
		}
		setItems(items);
	}

	
	public ToolItems getToolItems()
	{
		return null;
	}
	
	private void setItems( IViewMembers items )
	{
	    // Does nothing until init has built the components for a view.
	    if( m_itemsDetailsPane != null && getView() != null )
	    {
	        // Remove all the tabs first before adding the new ones.
	        m_itemsTab.removeAll();
	        m_itemComponents.clear();
	        // splitItems groups the items by type; a null result leaves the tab set empty while
	        // the details pane is still cleared below.
	        HashMap<Type, ViewMemberList> split = m_changeComponent.splitItems( items );
	        if( split != null )
	        {
	            // Walking the server's component order keeps the tabs in that order; a type
	            // present in split but missing from the order gets no tab.
	            Type[] model = ComponentOrderModel.getComponentOrder( getView().getServer() );
	            for( int i = 0; i < model.length; i++ )
	            {
	                Type type = model[ i ];

	                ViewMemberList typeItems = split.get( type );
	                if( typeItems != null )
	                {
	                    // Create the components to display data of this item type.
	                    ItemsPane table = m_changeComponent.createItemType( type );
	                    table.addItemSelectionListener( m_itemListener );
	                    String dname = SDKDisplayNames.getComponentTabNameFromType( type );
	                    // When two types have the same display name, for example "Items", the
	                    // later tab becomes "Items_" plus its type name, so map keys stay unique.
	                    if(m_itemsTab.indexOfTab(dname) != -1){
	                        dname = dname + "_" + type.getName();
	                    }
	                    m_itemsTab.addTab( dname, table );
	                    m_itemComponents.put( dname, table );

	                    // The provider returns the list prepared here instead of querying, which
	                    // lets refreshItems work from the change package's items.
	                    table.setItemListProvider(new CPItemListProvider(typeItems));
	                    if( SDKTypeUtils.isTask( type ) )
	                    {
	                        table.showViewType( 0 );
	                    }
	                }
	            }

	            // Only the first tab is refreshed now, with the change package type viewer; the
	            // other tabs load when the tab listener sees them selected with an unrefreshed
	            // provider.
	            if( m_itemsTab.getTabCount() > 0 )
	            {
	                Type type = ((ItemsPane)m_itemsTab.getComponentAt( 0 )).getItemType();
	                m_itemsDetailsPane.reconfigureDetails( type );
	                m_itemsTab.setSelectedIndex( 0 );
	                ItemsPane table = getSelectedTypeViewer();
	                table.refreshItems(m_changeComponent.getChangePackageTypeViewer(),false);
	                m_changeComponent.recreatePopupMenus();
	            }
	        }

	        // Flush out the old stuff in the item details table.
	        m_itemsDetailsPane.setItem( null, new Property[ 0 ], true );

	    }
	}

	/**
	 * gather ignores all of its arguments and returns the list given at construction; its first
	 * call sets refreshed, which the tab listener reads to avoid loading the same tab twice.
	 */
	private class CPItemListProvider implements ItemsPane.ItemListProvider
	{
		
		ViewMemberList items;
		boolean refreshed = false;
		
		CPItemListProvider(ViewMemberList items)
		{
			this.items = items;
		}

		
		public ViewMemberList gather( Folder folder, IFolderTreeModel folderTreeModel, boolean recursive,
									  Filter filter, Query sortcriteria, boolean filterOutNIV, boolean refresh,
									  Property[] itemCacheProperties )
									  
		{
			refreshed = true;
			return items;
		}
		
	}
	/**
	 * Add the listeners.
	 *
	 */
	private void addListeners()
	{
		m_itemListener = new ItemSelectionListener()
		{
			// Shows the details only when exactly one item is selected; no selection or several
			// selections pass null, which clears the details pane.
			private IdleEventListener detailsIdleEvent = new IdleEventListener()
			{
				public void idleEvent()
				{
					ItemsPane comp = getSelectedTypeViewer();
					if( comp != null )
					{
						ViewMember item = null;
						IViewMembers items = comp.getSelectedItems();
						if( items != null && items.size() == 1 )
						{
							item = items.getAt( 0 );
						}
						// Show the selected item in the details pane.
						m_itemsDetailsPane.setItem( item, comp.getDisplayProperties(), true );
					}
				}
			};

			public void valueChanged( ItemSelectionEvent e )
			{
				// Events fired while the selection is still adjusting are ignored, so only the
				// settled selection schedules the idle update.
				if( !e.getValueIsAdjusting() )
				{
					IdleEventManager.callOnce( detailsIdleEvent );
				}
			}
		};

		m_itemsTab.getModel().addChangeListener( new ChangeListener()
		{
			public void stateChanged( ChangeEvent evt )
			{
				m_logger.debug("TAB CHANGED");
					    ItemsPane table = getSelectedTypeViewer();
						if( table != null )
						{
							// If this is a CP Items view and has not been refreshed, refresh it
							ItemsPane.ItemListProvider ilp = table.getItemListProvider();
							// Tables whose provider is not a CPItemListProvider count as already
							// refreshed and are not reloaded here.
							boolean refreshed = true;
							if (ilp instanceof CPItemListProvider)
								refreshed = ((CPItemListProvider)ilp).refreshed;
							
							// Unlike the first-tab refresh in setItems, this refresh passes null
							// rather than the change package type viewer.
							if(!refreshed)
								table.refreshItems(null,false);
				
						    setupDetailsForItemsPane( table );
						    m_changeComponent.fireActiveTypeChanged();
						}
				}
		});

	}

	/**
	 * Reads the selection with the same single-item rule as the idle listener, then reconfigures
	 * the details pane for the table's item type and sets the item. On the event thread it runs
	 * directly; elsewhere invokeAndWait blocks until it finishes, and any throwable, including
	 * interruption, is only logged at debug level.
	 */
	private void setupDetailsForItemsPane(final ItemsPane itemComp) 
	{
	    IViewMembers sel =  itemComp.getSelectedItems();
	    ViewMember item = null;
	    if(sel != null && sel.size() == 1) {
	        item = sel.getAt(0);
	    }
	    final ViewMember finalItem = item;
	    Runnable runner = new Runnable() {
	        public void run() {
	            CPChangedItemsPane.this.m_itemsDetailsPane.reconfigureDetails(itemComp.getItemType());
	            CPChangedItemsPane.this.m_itemsDetailsPane.setItem(finalItem,  itemComp.getDisplayProperties(),false);
	        }
	    };
	    
	    // The following code is required in order to ensure that the details table
	    // list is repainted on the Event Dispatch Thread.
	    try 
	    {
	        if (SwingUtilities.isEventDispatchThread()) {
	           runner.run(); 
	        } else {
	            SwingUtilities.invokeAndWait(runner); // blocks until the runner has finished
	        }
	    } 
	    catch(Throwable th) 
	    {
            m_logger.debug("problem updating DetailsTab on EDT", th );
	    }
	    
	}
   
	
	/**
	 * Returns null when there are no tabs or none is selected; otherwise looks up the pane by the
	 * selected title, using the keys written in setItems.
	 */
	public  ItemsPane getSelectedTypeViewer()
	{
		if(m_itemsTab == null || m_itemsTab.getTabCount() == 0)
			return null;
		int index = m_itemsTab.getSelectedIndex();
		if(index == -1)
			return null;
		return m_itemComponents.get(m_itemsTab.getTitleAt(index));
		
	}

	public ItemsPane[] getAllTypeViewers()
	{
		return m_itemComponents.values().toArray(new ItemsPane[m_itemComponents.size()]);
	
	}

	/**
	 * Linear scan that returns the first pane whose type equals the argument; a null type matches
	 * nothing and gives null.
	 */
	public  ItemsPane getComponentForType(Type type)
	{
		// The map is keyed by tab title, so look the type up among the panes.
		for (ItemsPane comp : m_itemComponents.values())
		{
			if (type != null && type.equals(comp.getType()))
				return comp;
		}
		return null;
	
	}
	

	/**
	 * Unlike getComponentForType, this calls type.equals directly, so type must not be null; it
	 * stops at the first match and leaves the selection unchanged when nothing matches.
	 */
	public void selectComponentTab(Type type)
	{
		ItemsPane     comp;
		Iterator        iter = m_itemComponents.values().iterator();
		while(iter.hasNext())
		{
			comp = (ItemsPane) iter.next();
			if(type.equals(comp.getType())){
				  int idx = m_itemsTab.indexOfComponent(comp);
	              //select the tab we want to see
	              m_itemsTab.setSelectedIndex(idx);
	              break;
			}
		}
	
	}
	
	
	public ItemViewer getCurrentItemViewer() {
		return m_itemsDetailsPane.getSelectedItemViewer();
	}

	public ItemViewer[] getAllItemViewers()
	{
		return m_itemsDetailsPane.getAllItemViewers();
	}
	
	
	public boolean isFocusedContainer()
	{
		return focusedContainer(false) != null;
	}


	public void resetFocus(boolean over_ride_focus_state)
	{
		FocusContainer fc = focusedContainer(false);
		if (fc != null)
			fc.resetFocus(over_ride_focus_state);
	}

	public FocusContainer focusedContainer()
	{
		return focusedContainer(true);
	}

	/**
	 * Returns the first container, the details pane before the tables in map order, that reports
	 * focus, or null if none does. When needFocusable is set and that container cannot take focus
	 * itself, its own focusedContainer is returned instead.
	 */
	private FocusContainer focusedContainer(boolean needFocusable)
	{
		ArrayList<FocusContainer> fcs = new  ArrayList<FocusContainer>();
		fcs.add((FocusContainer)m_itemsDetailsPane);
		fcs.addAll(m_itemComponents.values());

		for (FocusContainer fc : fcs)
		{
			if (fc != null && fc.isFocusedContainer())
				return (needFocusable && !fc.isFocusableContainer() ? fc.focusedContainer() : fc);
		}
		return null;
	}

	/**
	 * This pane never takes focus itself; focus is resolved through the details pane and the
	 * tables.
	 */
	public boolean isFocusableContainer()
	{
		return false;
	}
	
}
