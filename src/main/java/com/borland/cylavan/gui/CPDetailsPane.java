/*
 * Hosts the detail panels for the selected change package inside one Swing panel, either as cards
 * under a strip holding a title and a toolbar or as tabs of a tabbed pane. Each panel is
 * registered by ID in a map and appended to an ordered list, and m_detailsPanel tracks the one on
 * display. setCurrentPanel switches panels, feeding the new panel the change packages selected in
 * the ChangeComponent and updating the title or tab, the toolbar and the embedded editor's
 * splitter persister. Tab mode exists exactly when the top strip is hidden. Focus queries and
 * close checks are delegated to the registered panels.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.CPDetailsContext;
import com.borland.cylavan.gui.model.CPDetailsContext.DetailsPanel;
import com.borland.cylavan.gui.model.CPDetailsContext.MultiChangePackageSupport;
import com.borland.cylavan.gui.model.EmbeddedEditorContext;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.ItemDetailsIDs;
import com.borland.cylavan.gui.model.ItemRevisionListener;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.DefaultToolbars;
import com.borland.cylavan.gui.swing.DetailsComponent;
import com.borland.cylavan.gui.swing.EmbeddedEditorsPane;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.HistoryComponent;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.borland.cylavan.gui.swing.JavaToolbarBuilder;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.view.ChangePackageIcons;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.ItemLabelTree;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ChangePackage;
import com.cylavan.Property;
import com.cylavan.Type;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CPDetailsPane extends JPanel implements FocusContainer, ItemDetailsIDs
{
	private static final long serialVersionUID = 1L;

	JTextField m_title;
	JToolBar m_toolbar;
	CardLayout m_cardLayout;
	JPanel m_panels;
	JPanel m_topPanel;

	private JTabbedPane m_detailsTab;

	/**
	 * Gates the CPChangedItemsPane in init; while it is true, canShowTabs returns false.
	 */
	boolean m_hasChangedItemsPane;

	private HashMap<String, DetailsPanel> m_detailsPanels = new HashMap<String, DetailsPanel>();
	private ObjectList m_panelList = new ObjectList(); // keep the order the panels were added
	private DetailsPanel m_detailsPanel; // currently visible details panel

	private ChangeComponent m_changeComponent;

	private ObjectList m_revisionListeners = new ObjectList();

	/**
	 * Set while panels are added or removed, so the selection events the tabbed pane fires then do
	 * not switch the current panel.
	 */
	private boolean m_detailReconfig = false;

	CPDetailsPane( ChangeComponent cp )
	{
		m_changeComponent = cp;
		init();
	}

	private void init()
	{
		// Create the top panel holding the title of the displayed view and the toolbar
		m_topPanel = new JPanel();
		Color background = new Color( 114, 158, 219 );
		m_topPanel.setBackground( background );
		m_topPanel.setLayout( new BorderLayout() );
		m_topPanel.setBorder( BorderFactory.createEmptyBorder( 2, 4, 2, 4 ) );

		// Create the m_title field
		JLabel label = new JLabel();
		m_title = new JTextField();
		Font oldFont = label.getFont();
		m_title.setEditable( false );
		int oldSize = oldFont.getSize();
		// Bold title at one and a half times the label font size; the product is divided as
		// integers before rounding, so a 13-point label gives 19.
		Font font = new Font( oldFont.getName(), Font.BOLD, Math.round( oldSize * 3 / 2 ) );
		m_title.setFont( font );
		m_title.setForeground( Color.WHITE );
		m_title.setBackground( background );
		m_title.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );

		// Create the m_cardLayout and the panels that it applies to
		m_cardLayout = new CardLayout();
		m_panels = new JPanel( m_cardLayout );
		m_detailsTab = new JTabbedPane(SwingConstants.BOTTOM);
		// A tab the user selects becomes the current panel through setCurrentPanel, unless panels
		// are being reconfigured.
		m_detailsTab.getModel().addChangeListener
			(
				new ChangeListener()
				{
					public void stateChanged( ChangeEvent e )
					{
						if( !m_detailReconfig )
						{
							Component c = m_detailsTab.getSelectedComponent();
							if( c instanceof DetailsPanel )
								setCurrentPanel( ((DetailsPanel)c).getID() );
						}
					}
				}
			);
		// Vertical layouts start in tab mode: hiding the strip makes isShowTabs true, so the
		// addPanel calls below put every panel into the tabbed pane, which becomes the only card.
		if( m_changeComponent.isLayoutVertical() )
		{
			m_topPanel.setVisible( false );
			m_panels.add( m_detailsTab, "" ); // no unique ID needed
		}

		// The first panel's ID is kept so that it can be shown once construction ends.
		String defaultPanelID = addPanel( new CPDetailsComponent() );
		addPanel( new CPHistoryComponent() );
		addPanel( new CPLabelsComponent() );
		addPanel( new CPLinksPane() );
		// Add the ChangeViewerComponent
		ChangeViewerComponent cvc = new ChangeViewerComponent( false );
		// Selection changes in the change viewer go to the revision listeners only once the
		// selection stops adjusting.
		cvc.addSelectionListener
		(
			new ListSelectionListener()
			{
				@Override
				public void valueChanged( ListSelectionEvent ev ) 
				{
					if( !ev.getValueIsAdjusting() )
						historySelectionChanged();
				}
			}

		);
		addPanel( cvc );
		if( m_hasChangedItemsPane )
		{
			// Add the ChangedItemsPane to the components
			addPanel( new CPChangedItemsPane( m_changeComponent ) );
		}
		addPanel( new CPReplayPane( m_changeComponent ) );

		// Now create the display
		JavaToolbarBuilder builder =
				new JavaToolbarBuilder
				(
					this,
					new ErrorHandlerImpl( this )
					);
		// The toolbar receives a DetailsContext so that its actions can read and switch the
		// visible panel.
		DefaultToolbars.configureCPDetailsToolbar( builder, new DetailsContext() );
		m_toolbar = builder.getSubBar( "CPDetailsIdentifier" );
		m_toolbar.setOpaque( false );

		// Create the topPanel
		Box box = new Box( BoxLayout.X_AXIS );
		box.add( m_title );
		box.add( Box.createHorizontalGlue() );
		box.add( m_toolbar );
		m_topPanel.add( box, BorderLayout.NORTH);

		// Set the layout of this CPDetailsPane
		setLayout( new BorderLayout() );
		add( m_topPanel, BorderLayout.NORTH );
		add( m_panels, BorderLayout.CENTER );

		// Show the default panel
		setCurrentPanel( defaultPanelID );
	}
    
	public void addItemRevisionListener( ItemRevisionListener l )
	{
		// Duplicate registrations are ignored so that a listener is not added twice.
		if( !m_revisionListeners.contains( l ) )
			m_revisionListeners.add( l );
    }

	public void removeItemRevisionListener( ItemRevisionListener l ) { m_revisionListeners.remove( l ); }

	/**
	 * Shared by the history component and the change viewer.
	 */
	private void historySelectionChanged()
	{
		ObjectIterator iter = m_revisionListeners.iterator();
		while( iter.hasNext() )
			((ItemRevisionListener)iter.next()).selectedRevisionChanged();
	}

	public ToolItems getToolItems()
	{
		// Null until a panel has been made current.
		return m_detailsPanel != null ? m_detailsPanel.getToolItems() : null;
	}

	/**
	 * Returns the panel's ID, or null when the panel is not a JPanel, in which case nothing is
	 * registered or shown. Re-adding a panel that is already registered, as setShowTabs does,
	 * leaves the map and list unchanged but attaches the component to the current container again.
	 */
	public String addPanel( DetailsPanel panel )
	{
		m_detailReconfig = true;

		String id = null;

		if(panel instanceof JPanel)
		{
			id = panel.getID();

			// Register each panel only once
			if (!m_detailsPanels.containsKey(id))
			{
				m_detailsPanels.put(id, panel);
				m_panelList.add(panel);
			}

			// In tab mode the title labels the tab; in card mode the ID is the card name that
			// setCurrentPanel shows.
			if( isShowTabs() )
				m_detailsTab.addTab(panel.getTitle(),(JPanel)panel);
			else
				m_panels.add((JPanel)panel,id);
		}
	
		m_detailReconfig = false;
		return id;
	}


	public void setShowTabs( boolean showTabs )
	{
		// Does nothing when tabs are not allowed or the requested mode is already active.
		if( canShowTabs() && showTabs != isShowTabs() )
		{
			m_detailReconfig = true;

			// Hiding the strip is what flips isShowTabs, so it has to happen before the re-adding
			// loop below.
			m_topPanel.setVisible( !showTabs );
			// Both containers are emptied so that each panel can be put back into the container
			// for the new mode.
			m_panels.removeAll();
			m_detailsTab.removeAll();

			if( showTabs )
			{
				// the detailsTab is placed in its own panel
				JPanel panel = new JPanel( new BorderLayout() );
				panel.add( m_detailsTab, BorderLayout.CENTER );
				m_panels.add( panel, "" );// doesn't need an id, there's only 1 component
			}

			// Panels come back in the order they were first added, so tabs keep their original
			// order.
			ObjectIterator iter = m_panelList.iterator();
			while( iter.hasNext() )
				addPanel( (DetailsPanel)iter.next() );

			validate();
			doLayout();

     		// The current panel is forgotten first because setCurrentPanel ignores a request for
     		// the panel already shown; without this the new container would not show it.
     		if( m_detailsPanel != null ) // clear and refresh the display
     		{
     			String id = m_detailsPanel.getID();
     			m_detailsPanel = null;
     			setCurrentPanel( id );
     			refreshItemViewers( "HTML_Detail" );
     		}

			m_detailReconfig = false;
		}
	}

	public boolean isShowTabs()
	{
		// No separate flag is kept; a hidden top strip means tab mode.
		return !m_topPanel.isVisible();
	}

	public boolean canShowTabs()
	{
		return !m_hasChangedItemsPane;
	}

	private ItemViewer getSelectedItemViewer()
	{
		// Requires that a panel has been made current.
		return m_detailsPanel.getCurrentItemViewer();
	}

	private ItemViewer[] getAllItemViewers()
	{
		ObjectList list = new ObjectList();

		// Collects the viewers of every registered panel, in the map's iteration order.
		Collection<DetailsPanel> panels = m_detailsPanels.values();
		Iterator<DetailsPanel> iter = panels.iterator();
		while( iter.hasNext() )
		{
			DetailsPanel panel = iter.next();
			list.addAll( panel.getAllItemViewers() );
		}

		ItemViewer[] viewers = new ItemViewer[list.size()];
		list.toArray( viewers );
		return viewers;
	}

	/**
	 * Refresh the ItemViewers with the given viewer ID, or the HTML detail viewer.
	 * The selected viewer is refreshed; other matching viewers are cleared.
	 *
	 * @param viewerID the viewer ID, or null for all viewers
	 */
	public void refreshItemViewers( String viewerID )
	{ 
		boolean HTML_refresh = false;
		// An "HTML_Detail" request targets viewers with the "Detail" ID. It only calls
		// refreshHTMLDetailsComponent on DetailsComponent viewers and clears nothing.
		if( "HTML_Detail".equals( viewerID ) )
		{
			viewerID = "Detail";
			HTML_refresh = true;
		}
		ItemViewer viewer = getSelectedItemViewer();
		ItemViewer[] all  = getAllItemViewers();
		Property[]    none = new Property[0];
		for( int i=0; i<all.length; ++i )
		{
			ItemViewer iv = all[i];
			if( viewerID == null || viewerID.equals( iv.getID() ) )
			{
				if( HTML_refresh )
				{
					if( iv instanceof DetailsComponent )
						((DetailsComponent)iv).refreshHTMLDetailsComponent();
				}
				else
				{
					// For example, a null ID refreshes the selected viewer and gives every other
					// viewer a null item and an empty property array.
					if( all[i] == viewer )
						viewer.refresh();
					else
					{
						all[i].setItem( null );
						all[i].setProperties( none );
					}
				}
			}
		}
	}

	public DetailsPanel getCurrentPanel()
	{
		return m_detailsPanel;
	}

	public DetailsPanel getPanel( String panelID )
	{
		return m_detailsPanels.get( panelID );
	}

	/**
	 * Returns true when a switch is scheduled. Returns false for an unknown ID or for the panel
	 * already current.
	 */
	public boolean setCurrentPanel( String panelID )
	{
		final DetailsPanel panel = m_detailsPanels.get( panelID );
		if( panel != null && panel != m_detailsPanel )
		{
			UIUtil.runAlwaysNoFocus
			(
				this,
				new Runnable()
				{
					@Override
					public void run()
					{
						// The type viewer from before the switch is captured, so the active type
						// change is fired only when switching changes it. For example, leaving a
						// CPChangedItemsPane for the history panel turns its viewer into null and
						// fires the event.
						ItemsPane last = getSelectedTypeViewer();

						m_detailsPanel = panel;

						 	ChangePackage[] selectedChangePackages = m_changeComponent.getSelectedChangePackages();
						 	// Panels that support several change packages get the whole selection.
						 	// Other panels get the first one, or null when nothing is selected,
						 	// and the update is skipped when that same object is already shown.
						 	if (panel instanceof MultiChangePackageSupport)
						 		((MultiChangePackageSupport) panel).setChangePackages(selectedChangePackages);
						 	else
						 	{
								ChangePackage singleChangePackage = selectedChangePackages.length > 0 ? selectedChangePackages[0] : null;
								// don't refresh if the change package hasn't changed 
								if (panel.getChangePackage() != singleChangePackage)
								{
									ItemsPane changePackageTypeViewer = m_changeComponent.getChangePackageTypeViewer();
									panel.setChangePackage(singleChangePackage, changePackageTypeViewer.getDisplayProperties(), true);
								}
							}

						panel.onComponentSetCurrent();

						// The title field is updated only in card mode, since the strip holding it
						// is hidden when tabs are shown.
						if( isShowTabs() )
							m_detailsTab.setSelectedComponent( (JPanel)m_detailsPanel );
						else
						{
							m_cardLayout.show( m_panels, panelID );
							m_title.setText( panel.getTitle() );
						}
						// The toolbar is refreshed because getToolItems depends on which panel is
						// current.
						CylaVanFrame.refreshToolbar( m_toolbar );
						if( last != getSelectedTypeViewer() )
							m_changeComponent.fireActiveTypeChanged();

						EmbeddedEditorContext ebc = m_changeComponent.getEmbeddedEditor();
						if( ebc instanceof EmbeddedEditorsPane )
						{
							// Only a CPChangedItemsPane supplies a splitter persister; any other
							// panel resets the editor's persister to null.
							SplitterPersister splitterPersister = null;
							if( panel instanceof CPChangedItemsPane )
								splitterPersister = ( (CPChangedItemsPane)panel ).getSplitterPersister();
							( (EmbeddedEditorsPane)ebc ).setFolderSplitterPersister( splitterPersister );
						}
					}
				}
			);
			return true;
		}
		return false;
	}

	public void setChangePackage( final ChangePackage item, final Property[] props, final boolean refresh )
    {
		// Only the current panel receives the change package; with none current the call does
		// nothing.
		if( m_detailsPanel != null )
		{
			UIUtil.runAlwaysNoFocus
			(
				this,
				new Runnable()
				{
					@Override
					public void run()
					{
				        if( m_detailsPanel != null ) // may have been cleared in the meantime
				        	m_detailsPanel.setChangePackage( item, props, refresh );
					}
				}
			);
		}
    }

	public DetailsPanel[] getPanels()
	{
		// Returns the panels in the order they were first added.
		DetailsPanel[] panels = new DetailsPanel[ m_panelList.size() ];
		m_panelList.toArray( panels );
		return panels;
	}

	//==========================================================================
	// DetailsContext

	private final class DetailsContext
		extends CPDetailsContext
	{
		/**
		 * Adapts the pane for toolbar actions: showing details switches panels, and the panel list
		 * comes from getPanels.
		 */
		public DetailsPanel getShownDetails()
		{
			return m_detailsPanel;
		}

		public boolean showDetails( String id )
		{
			return setCurrentPanel( id );
		}

		public DetailsPanel[] getDetailsPanels()
		{
			return getPanels();
		}
	}

	//==========================================================================
	// CPDetailsComponent

	private final class CPDetailsComponent
		extends DetailsComponent
		implements DetailsPanel
	{
		private static final long serialVersionUID = -9137863396702810996L;

		/**
		 * Kept so that getChangePackage returns the object last passed in, which setCurrentPanel
		 * compares by reference.
		 */
		private ChangePackage m_item;

		//
		// FrameComponent members
		//

		public String canFrameClose() { return null; }

		public ActionInfo getActionInfo()
		{
			return Res.getActionInfo( Res.DETAIL_VIEWER_ACTION );
		}

		public String getTitle()
		{
        	return getTabDisplayName();
		}

		public IconInfo getToolbarIcon()
		{
			return ChangePackageIcons.getDetailIcon();
		}

		public ToolItems getToolItems()
        {
        	// Null means this panel contributes no panel-specific tool items.
        	return null;
        }

		public void onComponentSetCurrent() { }
		public void saveUserSettings() { }

		//
		// DetailsPanel members
		//

		public ChangePackage getChangePackage() { return m_item; }
    
		public void setChangePackage( ChangePackage item, Property[] props, boolean refresh )
		{
			m_item = item;
			super.setItem( item, props, refresh );
        }

		/**
		 * The component is its own and only item viewer.
		 */
		public ItemViewer getCurrentItemViewer()
		{
			return this;
		}

		public ItemViewer[] getAllItemViewers()
		{
			return new ItemViewer[]{ this };
		}
	}

	//==========================================================================
	// CPHistoryComponent

	private final class CPHistoryComponent
		extends JPanel
		implements DetailsPanel
	{
		private static final long serialVersionUID = 2087479666481000913L;

		private HistoryComponent historyComponent;

		public CPHistoryComponent()
		{
			setLayout( new BorderLayout() );
			// The scroll pane's viewport takes the history component's background so that empty
			// space matches it.
			historyComponent = new HistoryComponent();
			JScrollPane jScrollPane = new JScrollPane (historyComponent);
			jScrollPane.getViewport().setBackground( historyComponent.getBackground() );
			add( jScrollPane, BorderLayout.CENTER );

			// Revision selections in the history go to the pane's revision listeners once the
			// selection stops adjusting.
			historyComponent.addSelectionListener
			(
				new ListSelectionListener()
				{
					@Override
					public void valueChanged( ListSelectionEvent ev ) 
					{
						if( !ev.getValueIsAdjusting() )
							historySelectionChanged();
					}
				}
			);
		}

		//
		// FrameComponent members
		//

		public String canFrameClose() { return null; }
		public ActionInfo getActionInfo()
		{
			return Res.getActionInfo( Res.HISTORY_VIEWER_ACTION );
		}
		/**
		 * ID, title, item and focus state are all delegated to the wrapped history component.
		 */
		public String getID() { return historyComponent.getID(); }
		public String getTitle() { return historyComponent.getTabDisplayName(); }
		public IconInfo getToolbarIcon()
		{
			return ChangePackageIcons.getHistoryIcon();
		}
		public void onComponentSetCurrent() { }
		public void saveUserSettings() { }

		//
		// DetailsPanel members
		//

		public ChangePackage getChangePackage() { return (ChangePackage)historyComponent.getItem(); }
    
		public void setChangePackage( ChangePackage item, Property[] props, boolean refresh )
		{
			historyComponent.setItem( item, props, refresh );
        }
    
		public ToolItems getToolItems()
		{
			return historyComponent.getToolItems();
		}

		//
		// FocusContainer members
		//

		public FocusContainer focusedContainer() { return historyComponent.focusedContainer(); }
		public boolean isFocusableContainer() { return historyComponent.isFocusableContainer(); }
		public boolean isFocusedContainer() { return historyComponent.isFocusedContainer(); }
		public void resetFocus( boolean overrideFocusState ) { historyComponent.resetFocus( overrideFocusState ); }

		//
		// Item viewer access
		//

		public ItemViewer getCurrentItemViewer()
		{
			return historyComponent;
		}

		public ItemViewer[] getAllItemViewers()
		{
			return new ItemViewer[]{ historyComponent };
		}
	}

	//==========================================================================
	// CPLabelsComponent

	private final class CPLabelsComponent
		extends JPanel
		implements DetailsPanel
	{
		private static final long serialVersionUID = -3926765971465317312L;

		private ItemLabelTree itemLabelTree;

		public CPLabelsComponent()
		{
			setLayout( new BorderLayout() );
			// The label tree holds the item; getChangePackage casts that item back to a change
			// package.
			itemLabelTree = new ItemLabelTree();
			JScrollPane jScrollPane = new JScrollPane (itemLabelTree);
			jScrollPane.getViewport().setBackground( itemLabelTree.getBackground() );
			add( jScrollPane, BorderLayout.CENTER );
		}

		//
		// FrameComponent members
		//

		public String canFrameClose() { return null; }
		public ActionInfo getActionInfo()
		{
			return Res.getActionInfo( Res.LABEL_VIEWER_ACTION );
		}
		public String getID() { return itemLabelTree.getID(); }
		public String getTitle() { return itemLabelTree.getTabDisplayName(); }
		public IconInfo getToolbarIcon()
		{
			return ChangePackageIcons.getLabelIcon();
		}
		public void onComponentSetCurrent() { }
		public void saveUserSettings() { }

		//
		// DetailsPanel members
		//

		public ChangePackage getChangePackage() { return (ChangePackage)itemLabelTree.getItem(); }
    
		public void setChangePackage( ChangePackage item, Property[] props, boolean refresh )
		{
			itemLabelTree.setItem( item, props, refresh );
        }
    
		public ToolItems getToolItems()
		{
			return null;
		}

		//
		// FocusContainer members
		//

		public FocusContainer focusedContainer() { return itemLabelTree.focusedContainer(); }
		public boolean isFocusableContainer() { return itemLabelTree.isFocusableContainer();
		}
		public boolean isFocusedContainer() { return itemLabelTree.isFocusedContainer(); }
		public void resetFocus( boolean overrideFocusState ) { itemLabelTree.resetFocus( overrideFocusState ); }

		//
		// Item viewer access
		//

		public ItemViewer getCurrentItemViewer()
		{
			return itemLabelTree;
		}

		public ItemViewer[] getAllItemViewers()
		{
			return new ItemViewer[]{ itemLabelTree };
		}
	}

	//==========================================================================
	// Close and settings handling

	public String canFrameClose()
	{
		String msg = null;
		DetailsPanel[] panels = getPanels();
		// Stops at the first panel returning a message; null means every panel allows the frame to
		// close.
		for( int i=0; msg == null && i<panels.length; ++i )
		{
			msg = panels[i].canFrameClose();
		}
		return msg;
   }

	public void saveUserSettings()
	{
		DetailsPanel[] panels = getPanels();
		for( int i=0; i<panels.length; ++i )
			panels[i].saveUserSettings();
	}

	//==========================================================================
	// ItemsPane methods

	public ItemsPane getSelectedTypeViewer()
	{
		// Only a CPChangedItemsPane has type viewers; with any other panel current these methods
		// return null or an empty array.
		return m_detailsPanel instanceof CPChangedItemsPane ? ( (CPChangedItemsPane)m_detailsPanel ).getSelectedTypeViewer() : null;
	}

	public ItemsPane[] getAllTypeViewers()
	{
		return m_detailsPanel instanceof CPChangedItemsPane ? ( (CPChangedItemsPane)m_detailsPanel ).getAllTypeViewers() : new ItemsPane[0];
	}

	public ItemsPane getComponentForType( Type type)
	{
		return m_detailsPanel instanceof CPChangedItemsPane ? ( (CPChangedItemsPane)m_detailsPanel ).getComponentForType( type ) : null;
	}

	//==========================================================================
	// FocusContainer members

	@Override public boolean isFocusableContainer() { return false; }

	@Override
	public boolean isFocusedContainer()
	{
		// Counts any focused panel, even one that is not itself focusable.
		return focusedContainer( false ) != null;
	}

	@Override
	public void resetFocus( boolean over_ride_focus_state )
	{
		FocusContainer fc = focusedContainer( false );
		if( fc != null )
			fc.resetFocus( over_ride_focus_state );
	}

	@Override
	public FocusContainer focusedContainer()
	{
		return focusedContainer( true );
	}

	private FocusContainer focusedContainer( boolean need_focusable )
	{
		// The first registered panel that reports focus wins. When a focusable container is
		// required and that panel is not focusable, its own focusedContainer answer is returned
		// instead.
		for( FocusContainer fc : m_detailsPanels.values() )
		{
			if( fc.isFocusedContainer() )
				return need_focusable && !fc.isFocusableContainer() ? fc.focusedContainer() : fc;
		}
		return null;
	}
}
