package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.model.AdminServer;
import com.borland.cylavan.admintool.model.AdminServerModel;
import com.borland.cylavan.admintool.model.CylaVanConfiguration;
import com.borland.cylavan.admintool.model.CylaVanServer;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *
 * The tree control in the administration client
 */
public class AdminServerTree extends JTree
{
private static final String JTREE_LINESTYLE = "JTree.lineStyle";

private static final String ANGLED = "Angled";

private static final String EMPTY_STRING = "";

private AdminServerModel m_model;
private Vector           m_selectionListeners;

/**
 * Constructs the Tree
 */
public AdminServerTree() {
    // now modify the look and feel of this tree
    setRootVisible(true);
    setEditable(false);
    setShowsRootHandles(true);
    // This client property asks a look and feel that supports it to draw angled lines between
    // nodes.
    putClientProperty(JTREE_LINESTYLE, ANGLED);

    // add the custom renderer for our icons
    setCellRenderer(new AdminServerCellRenderer());

    // set the selection mode
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    // register this tree with the tooltip manager
    ToolTipManager.sharedInstance().registerComponent(this);
}


/**
 * Returns the admin model
 */
public AdminServerModel getAdminServerModel() {
    return m_model;
}

/**
 * Sets up the model
 */
public void setAdminServerModel(AdminServerModel model) {
    m_model = model;
    // The model must be installed before expandAll, which reads it through getModel.
    super.setModel(m_model);
    expandAll();
}

/**
 * Returns the object for the currently selected AdminServerTreeNode, or null
 * if there is no selection.
 */
public Object getSelectedObject() {

    TreePath currentSelection = getSelectionPath();
    // A selected node that is not an AdminServerTreeNode is treated as no selection.
    if (currentSelection != null && (currentSelection.getLastPathComponent() instanceof AdminServerTreeNode)) {
        AdminServerTreeNode currentNode = (AdminServerTreeNode)currentSelection.getLastPathComponent();
           return currentNode.getUserObject();
    } else
        return null;
}

/**
 * Returns the tree node for the currently selected AdminServerTreeNode, or null
 * if there is no selection.
 */
private AdminServerTreeNode getSelectedServerNode() {

    TreePath currentSelection = getSelectionPath();
    if (currentSelection != null && (currentSelection.getLastPathComponent() instanceof AdminServerTreeNode)) {
        return (AdminServerTreeNode)currentSelection.getLastPathComponent();
    } else
        return null;
}

/**
 * Returns the AdminServer for the currently selected AdminServerTreeNode or null 
 * if there is no selection
 */
public AdminServer getSelectedServer() {
	// This is also null when the selected object is not an AdminServer.
	AdminServer selected = null;
    Object obj = getSelectedObject();
	if(obj instanceof AdminServer)
		selected = (AdminServer)obj;
	return selected;
}


public void setSelectedServer(AdminServer server) {
    // A server with no path in the model leaves the current selection unchanged.
    TreePath treePath = m_model.getTreePath(server);
    if (treePath != null) {
        setSelectionPath(treePath);
    }
}

public void addAdminServer(AdminServer server) {
	m_model.addServer(server);
}

public void removeServer(AdminServer server)
{
    m_model. removeServer(server);
}

/**
 * Convenience method which ensures that all parts of the tree are visible.
 */
private void expandAll() {
    // The root cast is outside the try, so a root that is not a DefaultMutableTreeNode throws. A
    // failure on a single node is ignored and expansion continues.
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)(this.getModel().getRoot());
    // Breadth-first order expands each parent before its children, so every node with children
    // ends up expanded.
    Enumeration enums = root.breadthFirstEnumeration();
    if (enums == null)
        return;
    while (enums.hasMoreElements()) {
        try {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)(enums.nextElement());
            TreeNode[] nodes = ((DefaultTreeModel)this.getModel()).getPathToRoot(node);
            TreePath path = new TreePath(nodes);
            expandPath(path);
        } catch (Exception exc) {
            // ignore
        }
    }
}

/**
 * Updates the user object for an already selected server
 */ 
public void updateSelectedServerInfo() {
    AdminServer selected = getSelectedServer();
    // Only a CylaVanServer whose server object is a ServerInfo with an active connection is
    // updated. Otherwise nothing changes.
    if (selected != null && selected instanceof CylaVanServer) {
        CylaVanServer sts = (CylaVanServer)selected;
        Object serverObject = sts.getServerObject();
        if (serverObject instanceof ServerInfo) {
            ServerInfo si = (ServerInfo)serverObject;
            ServerConnectionsModel scm = ServerConnectionsModel.getDefault();
            Server s = scm.findActiveServer(si);
            if (s != null) {
                sts.setUserInfo(scm.getDefaultServerString(s));

                // mark the tree node as changed
                AdminServerTreeNode astn = getSelectedServerNode();
                // The structure-changed event makes the tree redraw the node with the new user
                // info.
                if (astn != null) {
                    ((DefaultTreeModel)getModel()).nodeStructureChanged(astn);
                }
            }

        }
    }

}

public String getToolTipText(MouseEvent e) {
    // Only CylaVanConfiguration nodes show a status tooltip. Null means no tooltip at this point.
    TreePath path = getPathForLocation(e.getX(), e.getY());

    if (path != null && path.getLastPathComponent() instanceof AdminServerTreeNode) {
        AdminServerTreeNode node = (AdminServerTreeNode)path.getLastPathComponent();
        if (node.getUserObject() instanceof AdminServer) {
            AdminServer aserver = (AdminServer)node.getUserObject();
            if (aserver instanceof CylaVanConfiguration) {
                CylaVanConfiguration stc = (CylaVanConfiguration)aserver;
                return stc.getStatusToolTip();
            }
        }
    }
    return null;
}

}
