package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.IReferenceContainer;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.DefaultMenus;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.JavaMenuBuilder;
import com.cylavan.Application;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.Share;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.ViewMember;
import com.cylavan.exceptions.ItemNotFoundException;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * An ReferenceComponent displays a selected item's related (Requirements)
 * items in a tree. The tree is displayed in a ScrollPane and this component
 * controls the popup menu.
 */
public class ReferenceComponent extends JPanel implements ItemViewer,
		IReferenceContainer, FocusContainer {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Client option values are the strings "0" and "1". Tool support turns on only when the option
	 * reads exactly "1".
	 */
	private static final String WS_OPTION_FALSE = Integer
			.toString(0);
	private static final String WS_OPTION_TRUE = Integer
			.toString(1);
	private static final String REFERENCE_TREE_TOOL_SUPPORT = "reference_tree_tool_support";
	private boolean m_supportTools = false;


	/**
	 * This tree knows how to generate the correct nodes when given a
	 * view member. This component just displays it.
	 */
	private ReferenceTree m_tree = null;

	// the current item we are viewing
	private Item m_item = null;
	private JPopupMenu m_popup;
	private ErrorHandler m_handler = new ErrorHandlerImpl(this);

	/**
	 * Create a new reference view panel.
	 */
	public ReferenceComponent() {
		setLayout(new BorderLayout());
		m_tree = new ReferenceTree();
		JScrollPane sp = new JScrollPane(m_tree);
		// Give the viewport the tree's background so the area below the last row matches the tree.
		sp.getViewport().setBackground(m_tree.getBackground());
		add(sp, BorderLayout.CENTER);
		// The popup is built after the tree exists, because its listeners are attached to the
		// tree.
		setupPopup();
        try 
        {
            CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
            // Reload the options before reading them. If this throws IOException, m_supportTools
            // stays false.
            opts.reloadIfNeeded();
            m_supportTools = opts.getOption(REFERENCE_TREE_TOOL_SUPPORT, WS_OPTION_FALSE).equals(WS_OPTION_TRUE); 
        } 
        catch (IOException e)
		{
            // options could not be read; tool support stays off
		}

	}

	/**
	 * Get the ID of this viewer.
	 * 
	 * @return the ID for this viewer.
	 */
	public String getID() {
		return "Reference";
	}

	/**
	 * Return the tab name in the Details Panel TabbedPane to use for this
	 * panel.
	 * 
	 * @return the Tab name
	 */
	public String getTabDisplayName() {
		return Res.getString(Res.DETAILS_TAB_REFERENCE);
	}

	/**
	 * Define the popup to use for this viewer. Does nothing; this component
	 * builds its own popup menu.
	 * 
	 * @param menu
	 *            the popup menu to use.
	 */
	public void usePopup(JPopupMenu menu) {
	}

	/**
	 * Refresh the view.
	 */
	public void refresh() {
		// Clearing to null first forces a rebuild, because ReferenceTree.setItem does nothing when
		// handed the item it already shows.
		ViewMember item = m_item;
		setItem(null);
		setItem(item);
	}

	/**
	 * Set the item to change to.
	 * 
	 * @param item
	 *            the item to switch to
	 * @param props
	 *            the properties to show
	 * @param refresh
	 *            refresh the view?
	 */
	public void setItem(ViewMember item, Property[] props, boolean refresh) {
        // Computed before m_item changes. A forced refresh counts as the same item, so the old
        // selection is carried over.
        boolean sameItem = refresh || (item == m_item);
		// Capture the selection now, because replacing the tree's model drops it.
		TreePath tp = m_tree.getSelectionPath();
		// Note that refresh may be false even when item == m_item, and true
		// when it is not.
		if (refresh)
			setItem(null);
		setItem(item);
        if (sameItem && (tp != null))
        {
        	// The tree's nodes have been rebuilt, so map the old selection
        	// path onto the new nodes.
        	tp = m_tree.findCorrespondingPath(tp);
            m_tree.scrollPathToVisible(tp);
            m_tree.setSelectionPath(tp);
        }
	}

	/**
	 * Set the item to change to. Does not do a complete refresh.
	 * 
	 * @param item
	 *            the item to switch to
	 */
	public void setItem(ViewMember item) {
		try {
			// Any view member that is not an Item shows as an empty tree.
			if (!(item instanceof Item))
				item = null;
			m_item = (Item) item;
			m_tree.setItem(m_item);
		} catch (ItemNotFoundException nfe) {
			// An item that can no longer be found shows as an empty tree. A null item never
			// reaches a lookup, so this recursion ends.
			setItem(null);
		}
	}

	/**
	 * Do nothing.
	 * 
	 * @param displayProps
	 *            a list of the properties to display
	 */
	public void setProperties(Property[] displayProps) {
		// no need to do anything
	}

	/**
	 * Get the item (references) that have been selected by the user.
	 * 
	 * @return the selected References
	 */
	public Share[] getSelectedReferences() {
		return m_tree.getSelectedReferences();
	}

	/**
	 * Get the item that owns the reference
	 * 
	 * @return the source item
	 */
	public Item getSourceItem() {
		return m_item;
	}

	/**
	 * Get the tree displayed by this component.
	 * 
	 * @return the reference tree
	 */
	public ReferenceTree getReferenceTree() {
		return m_tree;
	}
	
    /**
     * Return the ToolItems that this viewer would like to 
     * register with Cylavan. Only returned if client 
     * options "reference_tree_tool_support" == 1.
     * @return a ToolItems set
     */
	@Override
	public ToolItems getToolItems()
	{
		// Returns null unless the client option turned tool support on.
		if (!m_supportTools)
			return null;

		Item source = getSourceItem();
		Share[] refs = getSelectedReferences();

		// Tools are offered only for exactly one selected share. The root node carries no share,
		// so its entry is null and is rejected here.
		if ((source != null) && (refs.length == 1) && (refs[0] != null))
		{
			Share ref = refs[0];

			Item refItem = null;
			// Same view: look the referenced item up directly by its item ID, using the source's
			// type.
			if (source.getView().getID() == ref.getView().getID()) 
			{
				int refID = ((Integer)ref.getValue(ref.getProperties().ITEM_ID)).intValue();
				refItem = source.getView().findItem(source.getType(), refID);
			}
			else 
			{
				Server server = source.getServer();
				String url = "cylavan://" + //$NON-NLS-1$
						server.getAddress() + ":" + server.getPort() //$NON-NLS-1$
						+ "/" + //$NON-NLS-1$
						ref.getProject().getID() + ";scheme=id;ns=Project"
						+ "/" + //$NON-NLS-1$
						ref.getView().getID() + ";scheme=id;ns=View"
						+ "/" + //$NON-NLS-1$
						ref.getValue(ref.getProperties().ITEM_ID) + ";scheme=id;ns="
						+ source.getType().getName() + ";scope="
						+ "full";
				Application app = ServerConnectionsModel.getDefault().getApplication();
				Object resolved = app.resolve(url);
				// Any result that is not an Item, including null, leaves no tool items.
				if (resolved instanceof Item)
				{
					refItem = (Item) resolved;
				}
			}
			if (refItem != null) 
			{
				ViewMemberList list = new ViewMemberList(source);
				list.add(refItem);
				return new ToolItems(list, 1);
			}
		}
		return null;
			
	}

	/**
	 * Find the popup menu and attach it to the tree and all the fake items.
	 */
	private void setupPopup() {
		JavaMenuBuilder builder = new JavaMenuBuilder(this, m_handler);
		m_popup = builder.startPopupMenu(this);
		DefaultMenus.buildReferencesMenu(builder);
		m_popup.setInvoker(this);
		// Both press and release are checked because the popup trigger comes on press on some
		// platforms and on release on others. A trigger over a row selects that row first, so menu
		// actions apply to it. Over empty space the selection is kept.
		m_tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger() && (m_popup != null)) {
					int row = m_tree.getRowForLocation(e.getX(), e.getY());
					if (row != -1)
						m_tree.setSelectionRow(row);
					m_popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger() && (m_popup != null)) {
					int row = m_tree.getRowForLocation(e.getX(), e.getY());
					if (row != -1)
						m_tree.setSelectionRow(row);
					m_popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		m_tree.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// The context-menu key shows the popup at the first selected row's top-left
				// corner. With no selection nothing is shown, and the key is consumed either way.
				if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU) {
					int[] selRows = m_tree.getSelectionRows();
					if (m_popup != null && selRows.length > 0) {
						Rectangle rect = m_tree.getRowBounds(selRows[0]);
						m_popup.show(e.getComponent(), (int) rect.getX(),
								(int) rect.getY());
					}
					e.consume();
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.borland.cylavan.gui.model.FocusContainer#isFocusedContainer()
	 */
	public boolean isFocusedContainer() 
	{
		if (m_tree.isFocusedContainer()) return true;
		return false;
	}

	/* (non-Javadoc)
	 * @see com.borland.cylavan.gui.model.FocusContainer#isFocusableContainer()
	 */
	public boolean isFocusableContainer() 
	{
		return false; // because "this" is not itself focusable
	}
	
	/* (non-Javadoc)
	 * @see com.borland.cylavan.gui.model.FocusContainer#resetFocus(boolean)
	 */
	public void resetFocus(boolean over_ride_focus_state)
	{
		// This component is not itself ever focused. So here we just need to
		// look for a focused child to propagate resetFocus to: 
		if (m_tree.isFocusedContainer())
		{
			m_tree.resetFocus(over_ride_focus_state);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.borland.cylavan.gui.model.FocusContainer#focusedContainer()
	 */
	public FocusContainer focusedContainer() 
	{
		// This component is not itself ever focused. So here we just need to
		// look for a focused child to pass back: 
		if (m_tree.isFocusedContainer())
		{
			// Hand back the innermost focusable container.
			if (!m_tree.isFocusableContainer())
				return m_tree.focusedContainer();
			else
				return m_tree;
		}			
		return null;
	}
	
}
