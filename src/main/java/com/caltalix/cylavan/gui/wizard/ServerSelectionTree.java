package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.CylaVanAuthenticator;
import com.borland.cylavan.gui.CylaVanPasswordChooser;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.LogOnContext;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.ServerInfoModel;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;
import com.cylavan.exceptions.ServerException;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
* Provides a tree of defined CylaVan servers and their projects.
* Facilitates server selection.
*/
public class ServerSelectionTree extends JTree implements TreeWillExpandListener
{
	private static final String JTREE_LINESTYLE = "JTree.lineStyle"; //$NON-NLS-1$
	private static final String ANGLED = "Angled"; //$NON-NLS-1$
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	private NestedDialog m_owner;
	private boolean m_canExpand;
	private ServerSelectionTreeNode m_rootNode;
	private boolean cancelChange;

	/**
	 * Constructs a Tree that is populated with the list of servers in the
	 * ServerInfoCollection.
	 * <p>
	 * @param owner The owner for the dialogs that are launched while password entry
	 *              is performed.
	 * @param list A collection of servers (created from a server configuration file,
	 *             USER.SSA).
	 */
	public ServerSelectionTree(NestedDialog owner,ServerInfoCollection list)
	{
		this(owner,list,true);
	}
	/**
	 * Constructs a Tree that is populated with the list of servers in the
	 * ServerInfoCollection.
	 * <p>
	 * @param owner The owner for the dialogs that are launched while password entry
	 *              is performed.
	 * @param list A collection of servers (created from a server configuration file,
	 *             USER.SSA).
	 * @param expand Defines whether nodes are allowed to expand in the tree.
	 */
	public ServerSelectionTree(NestedDialog owner, ServerInfoCollection list, boolean expand)
	{
		// The root node holds an empty-string user object and is never shown; the server nodes are
		// its children.
		super( new DefaultTreeModel( new ServerSelectionTreeNode() ) );

		m_rootNode = null;
		cancelChange = false;

		m_owner = owner;
		m_canExpand = expand;

		// The root is read back from the model only after super() has created it, and
		// updateServerList needs it here because clear() empties m_rootNode's children.
		m_rootNode = (ServerSelectionTreeNode)((DefaultTreeModel)getModel()).getRoot();
		updateServerList( list );

		// With the root hidden, root handles give each top-level server node its own expand
		// control.
		setRootVisible(false);
		setEditable(false);
		setShowsRootHandles(true);
		putClientProperty( JTREE_LINESTYLE, ANGLED );

		setCellRenderer( new ServerSelectionCellRenderer() );
		// Only one node can be selected, so the getSelected* methods read a single selection path.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Every expansion goes through treeWillExpand, which logs on to a server before its
		// projects are shown.
		addTreeWillExpandListener( this );
		
		// so we can have tool tips for server name (so we can read them all)
		ToolTipManager.sharedInstance().registerComponent(this);
		
		this.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				int x = 0;
				e.getOppositeComponent();
				int y = 0;
			}

			public void focusLost(FocusEvent e) {
				// do nothing
			}
			
		});

	}
	
	/**
	 * indicates whether expanding is allowed
	 */
	public boolean canExpand() {
		return m_canExpand;
	}

	/**
	 * Returns the root node of the tree.  This object is provided for support
	 * for the wizard to call the <code>getPathForRow</code> method on the tree.
	 * @return the root node of the tree
	 */
	public ServerSelectionTreeNode getRootNode() {
		return m_rootNode;
	}


	/**
	 * Returns the <code>ServerInfo</code> object that is currently selected
	 * or, if a project is selected, the <code>ServerInfo</code> of its parent server node.
	 *
	 * @return     the <code>ServerInfo</code> selected.
	 */
	public ServerInfo getTopParentServerInfoSelection() {

		// Returns null when nothing is selected, or when the selected node is neither a server nor
		// a project directly under a server, such as an empty placeholder.
		TreePath currentSelection = getSelectionPath();
		if (currentSelection != null && currentSelection.getLastPathComponent() instanceof ServerSelectionTreeNode)
		{
			ServerSelectionTreeNode currentNode = (ServerSelectionTreeNode) currentSelection.getLastPathComponent();
			if (currentNode.getUserObject() instanceof ServerInfo)
			{
				return (ServerInfo)currentNode.getUserObject();
			}
			 if (currentNode.getUserObject() instanceof Project)
			{
             ServerSelectionTreeNode parent = (ServerSelectionTreeNode) currentNode.getParent();
			 if (parent != null 
           	 && parent.getUserObject() instanceof ServerInfo)
             {
            	  return (ServerInfo) parent.getUserObject();
             }
            }

		}
		return null;
	}
	
	/**
	 * Returns the <code>ServerInfo</code> object that is currently selected.
	 *
	 * @return     the <code>ServerInfo</code> selected.
	 */
	public ServerInfo getSelectedServer()
	{

		TreePath currentSelection = getSelectionPath();
		if (currentSelection != null && currentSelection.getLastPathComponent() instanceof ServerSelectionTreeNode)
		{
			ServerSelectionTreeNode currentNode = (ServerSelectionTreeNode) currentSelection.getLastPathComponent();
			if (currentNode.getUserObject() instanceof ServerInfo)
			{
				return (ServerInfo)currentNode.getUserObject();
			}
		}
		return null;
	}
	/**
	 * Returns the <code>Project</code> object that is currently selected.
	 *
	 * @return     the <code>Project</code> selected.
	 */
	public Project getSelectedProject()
	{
		TreePath currentSelection = getSelectionPath();
		if (currentSelection != null && currentSelection.getLastPathComponent() instanceof ServerSelectionTreeNode)
		{
			ServerSelectionTreeNode currentNode = (ServerSelectionTreeNode) currentSelection.getLastPathComponent();
			if (currentNode.getUserObject() instanceof Project)
			{
				return (Project)currentNode.getUserObject();
			}
		}
		return null;
	}

	/**
	 * Add a new server node to the tree.
	 * @param info A valid ServerInfo object.
	 */
	public void addServer( ServerInfo info )
	{
		// The empty-string child makes the server node a non-leaf so it shows an expand handle;
		// loadServerProjects removes it.
		ServerSelectionTreeNode node = addObjectAscent( getRootNode(), info, false );
		addObject( node, EMPTY_STRING, false ); // add dummy object so we get the expand handle...
	}

	/**
	 * Removes a server node from the tree.
	 * @param info A valid ServerInfo object.
	 */
	public void deleteServer( ServerInfo info )
	{
		//@todo Flesh this out.
	}

	/**
	 * Erases and repopulates the tree with the list of servers in the
	 * ServerInfoCollection.
	 * <p>
	 * @param list A collection of servers (created from a server configuration file,
	 *             USER.SSA).
	 */
	public void updateServerList( ServerInfoCollection list )
	{
		//make sure there is nothing in the tree first
		clear();

		// Only the servers returned by getTCPServers are listed; an empty collection leaves the
		// tree empty.
		ServerInfo[] infos = ServerInfoModel.getTCPServers( list );
		for( int i = 0; i < infos.length; i++ )
		{
			ServerSelectionTreeNode node = addObjectAscent( getRootNode(), infos[i], false );
			addObject( node, EMPTY_STRING, false ); // add dummy object so we get the expand handle...
		}
	}

	/**
	 * Loads the projects for the server associated with the given node.
	 * <p>
	 * @param node A node in the tree that represents a server.
	 * @param newServer The server from which the projects will be loaded.
	 */
	public void loadServerProjects( ServerSelectionTreeNode node, Server newServer )
	{
		// Non-server nodes are ignored. removeAllChildren sends no model event, so the caller must
		// fire nodeStructureChanged afterwards, as treeWillExpand does.
		if( node.getUserObject() instanceof ServerInfo )
		{

			node.removeAllChildren();
			ServerInfo selected = (ServerInfo) node.getUserObject();
			
			Project[] projectList = SDKTypedResourceUtils.getRefreshedProjects(newServer);
			for( int i = 0; i < projectList.length; i++ )
			{
				addObjectAscent( node, projectList[i], false );
			}
		}
	}

	/**
	 * Removes all the elements from the tree.
	 */
	public void clear()
	{
		// Children are removed behind the model's back, so reload() is needed to refresh the view.
		m_rootNode.removeAllChildren();
		((DefaultTreeModel)getModel()).reload();
	}

	/**
	 * Removes the selected node from the tree
	 */
	public void removeCurrentNode()
	{
		TreePath currentSelection = getSelectionPath();
		if (currentSelection != null && currentSelection.getLastPathComponent() instanceof ServerSelectionTreeNode)
		{
			ServerSelectionTreeNode currentNode = (ServerSelectionTreeNode) currentSelection.getLastPathComponent();
			// removeNodeFromParent throws IllegalArgumentException for a node without a parent, so
			// parentless nodes are left in place.
			MutableTreeNode parent = (MutableTreeNode) currentNode.getParent();

			if (parent != null)
			{
				((DefaultTreeModel)getModel()).removeNodeFromParent(currentNode);
			}
		}
	}

	/**
	 * Add a child to a node in the tree.  Passing in a null argument for parent node
	 * will attach the child to the root node of the tree.
	 *
	 * @param	parent a valid node in the tree.
	 * @param	child  the user object of the new child node.
	 * @return	the new node that was added to the tree
	 */
	public ServerSelectionTreeNode addObject( ServerSelectionTreeNode parent, Object child )
	{
		return addObject(parent, child, false);
	}
	/**
	 * Add a child to a node in the tree.  Passing in a null argument for parent node
	 * will attach the child to the root node of the tree.
	 *
	 * @param	parent a valid node in the tree.
	 * @param	child  the user object of the new child node.
	 * @param	shouldBeVisible is true if the child should be made visible in the tree
	 * @return	the new node that was added to the tree
	 */
	public ServerSelectionTreeNode addObject( ServerSelectionTreeNode parent, Object child, boolean shouldBeVisible )
	{
		ServerSelectionTreeNode childNode = new ServerSelectionTreeNode( child, this );
		if( parent == null ) parent = m_rootNode;

		((DefaultTreeModel)getModel()).insertNodeInto( childNode, parent, parent.getChildCount() );

		//Make sure the user can see the lovely new node.
		if( shouldBeVisible )
		{
			scrollPathToVisible(new TreePath( childNode.getPath() ) );
		}
		return childNode;
	}
	/**
	 * Gives the text used for sorting: a server's description, a project's name, and an empty
	 * string for anything else.
	 */
	private String getObjectText(Object obj)
	{
		String result = EMPTY_STRING;
		
		if (obj instanceof ServerInfo)
		{
			ServerInfo info = (ServerInfo)obj;
			result = info.getDescription();
		}
		else if (obj instanceof Project)
		{
			Project p = (Project)obj;
			result = p.getName();
		}

		return result;
		
	}
	/**
	 * Add a child to a node in the tree, keeping the children sorted in ascending,
	 * case-insensitive order of their text.  Passing in a null argument for parent node
	 * will attach the child to the root node of the tree.
	 *
	 * @param	parent a valid node in the tree.
	 * @param	child  the user object of the new child node.
	 * @param	shouldBeVisible is true if the child should be made visible in the tree
	 * @return	the new node that was added to the tree
	 */
	public ServerSelectionTreeNode addObjectAscent( ServerSelectionTreeNode parent, Object child, boolean shouldBeVisible )
	{
		ServerSelectionTreeNode childNode = new ServerSelectionTreeNode( child, this );
		if( parent == null ) parent = m_rootNode;
		
		String childText = getObjectText(child);

		// Inserts before the first child whose lower-cased text is not less than the new one. For
		// children "alpha", "Gamma", adding "Beta" goes to index 1. Equal texts place the new node
		// first, and an empty text sorts before everything else. Each insert scans the children
		// linearly, and the order holds only while every insert into that parent uses this method.
		int i=0;
		for (i=0;i<parent.getChildCount();i++)
		{
			String siblingText = getObjectText(((ServerSelectionTreeNode)parent.getChildAt(i)).getUserObject());
			if (siblingText.toLowerCase().compareTo(childText.toLowerCase()) >= 0)
				break;
		}
	
		
		((DefaultTreeModel)getModel()).insertNodeInto( childNode, parent, i );

		//Make sure the user can see the lovely new node.
		if( shouldBeVisible )
		{
			scrollPathToVisible(new TreePath( childNode.getPath() ) );
		}
		return childNode;
	}

	/**
	 * Attempts to log the user onto the given ServerInfo, with
	 * an <code>ErrorHandler</code>
	 * set up.
	 * @param selected
	 * @param model
	 * @param ctx
	 * @return a logged-on Server, or null if the login was cancelled
	 * @see com.borland.cylavan.gui.model.ErrorHandler
	 */
	protected Server logOnToServer(ServerInfo selected, ServerConnectionsModel model, LogOnContext ctx)
	{
		// Password, authentication and error dialogs are owned by m_owner. A null return means the
		// user cancelled the logon.
		ctx.setServerInfo( selected );
		ctx.setAuthenticator( new CylaVanAuthenticator( m_owner ) );		
		ctx.setPasswordChooser( new CylaVanPasswordChooser( m_owner ) );		
		ctx.setErrorHandler( new ErrorHandlerImpl(m_owner) );										
		return model.logOn( ctx );
	}

	/**
	 * This method is invoked when a branch of the tree is about to expand.
	 * @param e the tree expansion event
	 */
	public void treeWillExpand( TreeExpansionEvent e ) throws ExpandVetoException
	{
		// When expansion is disabled, every node stays collapsed.
		if( !m_canExpand ) throw new ExpandVetoException( e );
		
		final TreePath path = e.getPath();
		if( !(path.getLastPathComponent() instanceof ServerSelectionTreeNode ) )
			throw new ExpandVetoException(e);
			
		final ServerSelectionTreeNode node = (ServerSelectionTreeNode) path.getLastPathComponent();
		// A node whose projects are already loaded expands normally, with no new logon.
		if( node.hasExpanded() ) return;
		
		// The expansion is vetoed here; once the logon has finished, the node
		// is expanded or collapsed later on the event thread.

		if( m_owner == null ) {
			// Without an owner, a centered NestedDialog is created and kept in the field, so later
			// expansions reuse it.
			m_owner = new NestedDialog();			
			UIUtil.center( m_owner );
		}
		// The logon runs through waitAndRun2. All tree changes are then posted with invokeLater so
		// they run on the event thread.
		Runnable waitRun = new Runnable() { public void run() {
			if( node.getUserObject() instanceof ServerInfo )
			{	
				ServerInfo selected = (ServerInfo) node.getUserObject();
				ServerConnectionsModel model = ServerConnectionsModel.getDefault();
				final LogOnContext ctx = new LogOnContext();
				final Server s = logOnToServer(selected, model, ctx);
				Runnable runner = new Runnable() { public void run() {
				if (s != null)
				{
					node.setServer( s );
					try
					{
						loadServerProjects( node, s );
					}
					catch( ServerException se )
					{
						// If the handler says the server needs a refresh, it is marked
						// disconnected, logged on again with the same context, and loading is
						// retried once. Any other ServerException is swallowed, and the node ends
						// up with the projects loaded so far.
						ErrorHandler handler = ctx.getErrorHandler(); 
						if (handler.checkServerNeedsRefresh(se))
						{
							handler.markFramesDisconnected(se.getServer(),false);
							Server reconnected = logOnToServer(selected, model, ctx);
							node.setServer( reconnected ); 
							loadServerProjects( node, reconnected );
						}
					}
					// set server info
					node.setUserInfo( model.getDefaultServerString( s ) );
					((DefaultTreeModel)getModel()).nodeStructureChanged( node );
				
					// The flag must be set before expandPath, or the nested treeWillExpand would
					// start another logon and veto again.
					node.setExpanded( true );
					expandPath( path );
						// Focus is requested only after the events already queued, including this
						// expansion, have been processed.
						SwingUtilities.invokeLater(new Runnable() { public void run() 
							{ requestFocusInWindow(); }});
			
					}
					else
					{
						// The logon was cancelled, so the node stays collapsed and stays unloaded;
						// the next expand attempt tries again.
						collapsePath( path );
					}
				}
				};
				SwingUtilities.invokeLater(runner);
			}
		}};
		UIUtil.waitAndRun2( m_owner, waitRun );
		// The first expansion is always vetoed; the posted runnable expands or collapses the node
		// once the logon has finished.
		throw new ExpandVetoException( e );
	}
	/**
	* This method is invoked when a branch of the tree is allowed to collapse.
	* @param e the tree expansion event
	*/
	public void treeWillCollapse( TreeExpansionEvent e )
	{
		//Collapsing is always allowed.
	}

	/**
	 * Provides the default server tooltip for server nodes.
	 */
	public String getToolTipText(MouseEvent e) 
	{
		// Only server nodes show a tooltip; null means none. This needs the ToolTipManager
		// registration done in the constructor.
		TreePath path = getPathForLocation( e.getX(), e.getY() );
		if( path != null && path.getLastPathComponent() instanceof ServerSelectionTreeNode)
		{
			ServerSelectionTreeNode node = (ServerSelectionTreeNode) path.getLastPathComponent();
			if (node.getUserObject() instanceof ServerInfo)
			{
				ServerConnectionsModel model = ServerConnectionsModel.getDefault();
				return model.getDefaultServerTooltip( (ServerInfo) node.getUserObject() );
			}
		}
		return null;
	}
}
