package com.caltalix.cylavan.gui.wizard;

import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the server selection tree.
 * Server nodes display their description followed by a line of user
 * information; project nodes display the project name.
 * <p>
 * The user info is stored as a plain string in this node.
 */
public class ServerSelectionTreeNode extends DefaultMutableTreeNode
{
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * Set to true once projects are loaded, so the tree skips the logon on later expansions.
	 */
	private boolean m_hasExpanded = false;
	private String m_userInfo;
	private JTree m_tree;
	private Server m_loggedInServer = null;

	/**
	 * Default constructor.
	 */
	public ServerSelectionTreeNode()
	{
		// Resolves to the JTree constructor, so the user object is an empty string and there is no
		// tree.
		this(null);
	}

	/**
	 * A constructor that sets the node's user object to "".
	 *
	 * @param	tree the tree this node belongs to.
	 */
	public ServerSelectionTreeNode(JTree tree)
	{
		this(EMPTY_STRING, tree);
	}

	/**
	 * A constructor that sets the node's user object.
	 *
	 * @param	userObject the user object of the node.
	 * @param	tree the tree this node belongs to.
	 */
	public ServerSelectionTreeNode(Object userObject, JTree tree)
	{
		this(userObject, true, tree);
	}

	/**
	 * Creates a node of the tree.
	 *
	 * @param	userObject the user object of the node.
	 * @param allowsChildren true indicates that this node can have children.
	 * @param	tree the tree this node belongs to.
	 */
	public ServerSelectionTreeNode(Object userObject, boolean allowsChildren, JTree tree)
	{
		super( userObject, allowsChildren );
		m_tree = tree;
		// Starts empty, so a server node's text before any logon has an empty user-info part.
		m_userInfo = EMPTY_STRING;
	}

	/**
	 * Indicate the expansion state of this node.
	 * @param expand true for the default state of expanded, false for collapsed.
	 */
	public void setExpanded( boolean expand )
	{
		m_hasExpanded = expand;
	}

	/**
	 * Flag to indicate if this node's expanded state is expanded or collapsed.
	 * @return true indicates that the default state of expanded is set.
	 */
	public boolean hasExpanded()
	{
		return m_hasExpanded;
	}
	
	/**
	 * Changes the Server contained in the node.
	 * @param server logged-in CylaVan Server
	 */
	public void setServer(Server server)
	{
		m_loggedInServer = server;
	}
	
	/**
	 * Retrieves the Server stored in the node.
	 * @return the logged-in Server, or null if none was set
	 */
	public Server getServer()
	{
		return m_loggedInServer;
	}

	/**
	 * Set the display text for the end of this node.
	 *
	 * @param	info represents the end of string text displayed on the
	 *          node's last line.
	 */
	public void setUserInfo( String info )
	{
		m_userInfo = info;
	}

	/**
	 * Returns the display text of this node: the formatted server description
	 * and user info for servers, the name for projects.
	 */
	public String toString()
	{
		String x;
		Object obj = getUserObject();
		if( obj instanceof ServerInfo )
		{
			// The format key combines the server description with the user info set after logon.
			x = Res.formatKey(Res.SERVER_TREE_NODE_TOSTRING, new Object[]{((ServerInfo)obj).getDescription(),m_userInfo}); //$NON-NLS-1$
		}
		else if(obj instanceof Project)
		x = ((Project)obj).getName();
		else				
			x = super.toString();

		return x;
	}
}
