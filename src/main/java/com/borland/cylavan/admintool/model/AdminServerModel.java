package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.gui.AdminServerTreeNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model of the known admin servers and local server configurations.
 */
public class AdminServerModel extends DefaultTreeModel {
  //
  // constants
  //

  public static final String SERVER_ICON_FILE = "/com/borland/cylavan/admintool/icons/servers16.gif";

  public static final String LOCAL_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_local16.gif";


  //
  // members
  //

  // maps factory names to AdminServerFactory instances
  private Hashtable m_factoryTable = new Hashtable();

  // stores the AddServer Actions of the factories
  private Vector m_addServerActions = new Vector();

  // stores the Listener
  private AdminServerListener m_listener;

  // stores the current AdminServerFactory
  private AdminServerFactory m_currentFactory = null;

  // stores the local configurations node
  private AdminServerTreeNode m_localNode = null;


  //
  // public methods
  //

  /**
   * Creates a new model.
   */
  public AdminServerModel() {
    // The root node sits at the top of the tree. When a local configurations node exists it is
    // always child 0 of this root, so root searches and inserts start at index 1.
    super(new AdminServerTreeNode(Res.getString(Res.SERVER_TREE_ROOT_NODE)));

    ((AdminServerTreeNode)getRoot()).setDefaultIcon(new ImageIcon(getClass().getResource(SERVER_ICON_FILE)));

    // This listener adds only non-configuration servers. Configurations under the local node are
    // rebuilt by updateConfigList instead.
    m_listener = new AdminServerListener() {
      public void serverAdded(AdminServer s) {
        if (!(s instanceof CylaVanConfiguration)) {  
          addServer(s);
        }
      }
      // Removal is handled for every kind of server. removeServer picks the local node or the root
      // from the server's type.
      public void serverRemoved(AdminServer s) {
        removeServer(s);
      }
    };
  }

  /**
   * Adds a server to the root node, if it is a CylaVanConfiguration object it adds it to the
   * LocalNode.
   */
  public void addServer(AdminServer s) {
    // A configuration is silently dropped when there is no local node, that is, when ServerApp was
    // not initialized.
    if (s instanceof CylaVanConfiguration) {
      if (m_localNode != null) {
        addServerNode(s, m_localNode);
      }
    }
    else {
      addServerNode(s, (AdminServerTreeNode)getRoot());
    }
  }

  /**
   * Adds a server under the given parent node.
   */
  public void addServer(AdminServer s, AdminServerTreeNode parent) {
    // This bypasses the type check in addServer(AdminServer). The caller picks the parent, which
    // is how factory loads put configurations under the local node.
    addServerNode(s, parent);
  }


  /**
   * Removes a server from the model.
   */
  public void removeServer(AdminServer s) {
    AdminServerTreeNode parent = (AdminServerTreeNode)getRoot();
    // Index 1 skips the local node, which is child 0 of the root. The search under the local node
    // itself starts at 0.
    int j = 1;

    /** If AdminServer is a CylaVanConfiguration object check the LocalNode, otherwise just the
     *  TopParentNode.
     */
    if (s instanceof CylaVanConfiguration) {
      if (m_localNode != null) {
        parent = m_localNode;
        j = 0;
      }
    }

    // With no local node, nothing sits at index 0 to skip. A configuration then falls back to a
    // search of the root.
    if (m_localNode == null) j = 0;

    for (int i = j; i < parent.getChildCount(); i++) {
      AdminServerTreeNode node = (AdminServerTreeNode)parent.getChildAt(i);
      AdminServer nodeServer = (AdminServer)node.getUserObject();
      if (s.equals(nodeServer)) {
        // Only the first matching node is removed, so a duplicate entry would stay.
        removeNodeFromParent(node);
        break;
      }
    }
  }

  /**
   * Creates the server factories, loads their servers into the tree and registers
   * the AdminServerListener with them.
   */
  public void loadKnownServers() {
    AdminServerTreeNode parent = (AdminServerTreeNode)getRoot();
    CylaVanServerFactory stfactory;
    CylaVanConfigurationFactory configfactory = null;


    // The local node must be inserted at index 0 before any factory loads into the root.
    // addServerNode relies on m_localNode being set so it can skip that slot.
    if (ServerApp.isInitialized()) {
      m_localNode = new AdminServerTreeNode(Res.getString(Res.SERVER_TREE_LOCAL_NODE),
                                            new ImageIcon(getClass().getResource(LOCAL_ICON_FILE)));
      insertNodeInto(m_localNode, parent, 0);
      configfactory = new CylaVanConfigurationFactory();
      m_factoryTable.put(configfactory.getFactoryName(), configfactory);
      configfactory.addAdminServerListener(m_listener);
      loadFactory(configfactory, m_localNode);
      m_addServerActions.addElement(configfactory.getAddServerAction());
    }

    // The server factory is always created, even when ServerApp is not initialized. Then it is the
    // only entry in the factory table and the only add action.
    stfactory = new CylaVanServerFactory();
    m_factoryTable.put(stfactory.getFactoryName(), stfactory);
    stfactory.addAdminServerListener(m_listener);
    loadFactory(stfactory, parent);
    m_addServerActions.addElement(stfactory.getAddServerAction());
  }

  /**
   * Adds the servers returned by loadServers of the AdminServerFactory under the given parent.
   */
  private void loadFactory(AdminServerFactory factory, AdminServerTreeNode parent) {
    AdminServer[] loads = factory.loadServers();
    for (int i = 0; i < loads.length; i++) {
      addServer(loads[i], parent);
    }
  }

  /**
   * Replaces the children of the parent node with the servers of the factory.
   */
  private void reloadFactory(AdminServerFactory factory, AdminServerTreeNode parent) {
    // Clearing the node directly sends no model events. nodeStructureChanged below tells the tree
    // views to rebuild this subtree.
    parent.removeAllChildren();
    loadFactory(factory,  parent);
    nodeStructureChanged(parent);
  }
  /**
   * check if an AdminServer is from the same Factory.
   */
  public boolean isFromSameFactory(Object obj) {
    // m_currentFactory is the factory remembered by the last getSelectedServerTools or
    // getSelectedServerShortcuts call. Before either call, this returns false.
    if (obj instanceof AdminServer && m_currentFactory != null) {
      AdminServer server = (AdminServer) obj;
      if (server.getFactoryName().equals(m_currentFactory.getFactoryName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Return the ToolbarAction for this AdminServer.
   */
  public ToolbarGroup[] getSelectedServerTools(AdminServer server) {
    // This has a side effect: it remembers the server's factory for isFromSameFactory and
    // getServerListFileDisplay. A null server or an unknown factory name clears it and returns
    // null.
    if (server != null) {
      Object obj = m_factoryTable.get(server.getFactoryName());
      if (obj instanceof AdminServerFactory) {
        m_currentFactory = (AdminServerFactory)obj;
        return m_currentFactory.getToolbarActions();
      }
      else {
        m_currentFactory = null;
        return null;
      }
    }
    else {
      m_currentFactory = null;
      return null;
    }
  }

  /**
   * Returns the ShortcutAction for this AdminServer.
   */
  public ShortcutGroup[] getSelectedServerShortcuts(AdminServer server) {
    // This sets or clears m_currentFactory exactly as getSelectedServerTools does.
    if (server != null) {
      Object obj = m_factoryTable.get(server.getFactoryName());
      if (obj instanceof AdminServerFactory) {
        m_currentFactory = (AdminServerFactory)obj;
        return m_currentFactory.getShortcutTools();
      }
      else {
        m_currentFactory = null;
        return null;
      }
    }
    else {
      m_currentFactory = null;
      return null;
    }
  }

  /**
   * Return a Vector of AdminServerActions to add a server.
   */
  public Vector getAddServerActions() {
    return m_addServerActions;
  }

  /**
   * The number of servers in the model.
   */
  public int serverCount() {
    // This counts the local node too when it exists. Example: the local node plus 3 servers gives
    // 4.
    return ((AdminServerTreeNode)getRoot()).getChildCount();
  }

  /**
   * The number of children of the LocalNode.
   */
  public int configCount() {
    if (m_localNode != null) {
      return m_localNode.getChildCount();
    }
    else {
      return 0;
    }
  }

  /**
   * Returns the AdminServer at an index in the tree.
   */
  public AdminServer getServerAt(int i) {
    // An out-of-range index, or a child whose user object is not an AdminServer, gives null
    // instead of an exception.
    try {
      AdminServerTreeNode node = (AdminServerTreeNode)((AdminServerTreeNode)getRoot()).getChildAt(i);
      return (AdminServer)node.getUserObject();
    }
    catch (Exception exc) {
      return null;
    }
  }

  /**
   *  Returns the CylaVanConfiguration object at an index, under the LocalNode.
   */
  public AdminServer getConfigAt(int i) {
    if (m_localNode != null) {
      try {
        AdminServerTreeNode node = (AdminServerTreeNode)m_localNode.getChildAt(i);
        return (AdminServer)node.getUserObject();
      }
      catch (Exception exc) {
        return null;
      }
    }
    else {
      return null;
    }
  }

  /**
   * Returns the CylaVanConfiguration object under the LocalNode whose name
   * matches the string, ignoring case.
   */
  public AdminServer getConfig(String configName) {
    AdminServer aServer = null;
    
    if (m_localNode != null) {
      // This is the same lock that updateConfigList holds, so the search never runs while the list
      // is being reloaded.
      synchronized (m_localNode) {
        int n = configCount();
        for (int i=0; i < n; i++) {
          CylaVanConfiguration stc = (CylaVanConfiguration)getConfigAt(i);
          // The match ignores case and returns the first hit. A null name never matches, so the
          // result is null.
          if (stc.getServerName().equalsIgnoreCase(configName)) {
            return stc;
          }
        }
      }      
    }
    return aServer;
  }
  
  /**
   * Updates the list of the server configurations under the node, for example
   * after a new configuration is created.
   */
  public void updateConfigList() {
    if (m_localNode != null) {
      synchronized (m_localNode) {

        Object factory;
        for(Enumeration e = m_factoryTable.elements(); e.hasMoreElements();) {
          factory = e.nextElement();
          if(factory instanceof CylaVanConfigurationFactory){
            CylaVanConfigurationFactory stcfactory = (CylaVanConfigurationFactory) factory;
            // Only the first configuration factory found is reloaded.
            reloadFactory(stcfactory, m_localNode);
            break;
          }
        }
      }      
    }
  }
  
  /**
   * Returns the tree path for the specified server, as a TreePath, null if not found.
   */
  public TreePath getTreePath(AdminServer server) {
    AdminServerTreeNode parent = (AdminServerTreeNode)getRoot();
    int j = 1;

    /** If AdminServer is a CylaVanConfiguration object check the LocalNode, otherwise just the
     *  TopParentNode. 
     */
    if (server instanceof CylaVanConfiguration) {
      if (m_localNode != null) {
        parent = m_localNode;
        j = 0;
      }
    }

    /** Without a local node there is no leading local entry to skip.
     */
    if (m_localNode == null) {
      j = 0;      
    }

    // Returns null when the server is absent. Note the same skip of index 0 on the root as in
    // removeServer.
    for (int i = j; i < parent.getChildCount(); i++) {
      AdminServerTreeNode node = (AdminServerTreeNode)parent.getChildAt(i);
      if ( ((AdminServer)node.getUserObject()).equals(server) ) {
    	return new TreePath(node.getPath());
      }
    }
    return null;
  }

  //
  // private methods
  //

  /**
   * Adds a server to the model and orders the list.
   */
  private void addServerNode(Object obj, AdminServerTreeNode parent) {
    // Children are kept sorted by display text, ignoring case. The new node goes before the first
    // child whose text is equal or greater. Example: with [local, "alpha", "Delta"], adding "beta"
    // stops at "Delta" and inserts at index 2.
    AdminServerTreeNode childNode = new AdminServerTreeNode(obj);
    String childText = childNode.toString();

    int j = 0;
    
    if (parent.isRoot())  {
      // This keeps the local node pinned at index 0 of the root, whatever its name sorts to.
      if (m_localNode != null) j = 1;
    }
    
    int i;
    for (i = j; i < parent.getChildCount(); i++) {
      String tmp = ((AdminServerTreeNode)parent.getChildAt(i)).toString();
      if (tmp.toLowerCase().compareTo(childText.toLowerCase()) >= 0) {
        break;
      }
    }

    insertNodeInto(childNode, parent, i);
  }

  /**
   * Returns the server list file display of the current factory, or of the
   * configuration factory if the local node text is given.
   */
  public String getServerListFileDisplay (Object obj) {
    String display = "";

    // A factory remembered from the last selection wins over the node text.
    if (m_currentFactory != null) {
      display = m_currentFactory.getServerListFileDisplay();
    } else if(obj instanceof String) {
      String nodeText = (String) obj;

      // The configuration factory's display is used only when the text equals the local node label
      // exactly. Otherwise the initial display is returned.
      if (nodeText.compareTo(Res.getString(Res.SERVER_TREE_LOCAL_NODE)) == 0) {
        Object factory;

        for(Enumeration e = m_factoryTable.elements(); e.hasMoreElements();) {
          factory = e.nextElement();
          if(factory instanceof CylaVanConfigurationFactory){
            CylaVanConfigurationFactory stcfactory = (CylaVanConfigurationFactory) factory;
            display = stcfactory.getServerListFileDisplay();
            break;
          }
        }
      }
    }

    return display;
  }
}
