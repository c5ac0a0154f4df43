package com.borland.cylavan.admintool.gui;

import com.cylavan.Group;
import com.cylavan.Server;
import com.cylavan.User;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree that is used to move one or more users in and out of a set of groups.
 */
public class MultiGroupMembershipTree extends JTree
{
   /**
    * These two tables are used as sets, each group mapping to itself. m_allGroups holds groups
    * every account belongs to; m_someGroups holds groups only some accounts belong to.
    */
   private Hashtable m_allGroups;
   private Hashtable m_someGroups;
   private User[] m_accounts;
   private Server  m_server;
   /**
    * Reentrancy guard. clearSelection() inside the listener fires valueChanged again, which would
    * toggle the node a second time.
    */
   private boolean m_inValueChanged = false;
   private TreeNode m_rootNode;
   /**
    * A group is in at most one of these two vectors. The node helpers remove it from one before
    * adding it to the other.
    */
   private Vector m_addForAll = new Vector(); // List of Group to add for the set of people.
   private Vector m_removeForAll = new Vector(); // List of Group to remove from the set of people.
   
   public static final int SELECTED = 0;
   public static final int PARTIAL = 1;
   public static final int NOT_SELECTED = 2;
   
   /** 
    * A tree node that is used to toggle the membership of a group for two states, selected
    * and not selected, or for a third, partial state when only some of the users are
    * members of the group.
    */
   public class MultiGroupNode extends DefaultMutableTreeNode implements GroupNode
   {
      private boolean hasLoaded = false;
      private Group m_group = null;
      private boolean m_isPartial = false;
      private int m_state;

      /**
       * The initial state comes from current membership. Only nodes that start partial can later
       * return to PARTIAL.
       */
      public MultiGroupNode(Group group)
      {
         this.m_group = group;
         // Reads the outer tree's tables, so they must be filled before any node is built; init()
         // does that before createTreeRoot().
         this.m_isPartial = m_someGroups.get(group) != null;
         if (this.m_isPartial)
         {
            this.m_state = PARTIAL;
         }
         else
         {
            if (m_allGroups.get(group) != null)
            {
               this.m_state = SELECTED;
            }
            else
            {
               this.m_state = NOT_SELECTED;
            }
         }
      }
      
      private void addToAll()
      {
          m_removeForAll.removeElement(m_group);
          m_addForAll.addElement(m_group);
      }
      
      private void removeFromAll()
      {
          m_addForAll.removeElement(m_group);
          m_removeForAll.addElement(m_group);
      }
      
      private void neutralForAll()
      {
          m_addForAll.removeElement(m_group);
          m_removeForAll.removeElement(m_group);
      }

      /**
       * A partial node cycles PARTIAL to SELECTED to NOT_SELECTED and back to PARTIAL, and the
       * return to PARTIAL clears any pending change. Other nodes alternate between SELECTED and
       * NOT_SELECTED. This order never calls the same helper twice in a row, so the vectors get no
       * duplicates.
       */
      public void toggleState()
      {  
          if (m_isPartial)
         {   
             switch (m_state)
             { 
                 case SELECTED:
                    m_state = NOT_SELECTED;
                    removeFromAll();
                    break;
                    
                 case PARTIAL:
                    m_state = SELECTED;
                    addToAll();
                    break;

                 case NOT_SELECTED:
                    m_state = PARTIAL;
                    neutralForAll();
                    break;
                    
                 default:
                    throw new IllegalStateException(Res.formatKey(Res.INVALID_STATE_EXCEPTION, new Object[] { new Integer(this.m_state) }));
             }
         }
         else
         {
             switch(m_state)
            {
               case SELECTED:
                  m_state = NOT_SELECTED;
                  removeFromAll();
                  break;

               case NOT_SELECTED:
                  m_state = SELECTED;
                  addToAll();
                  break;

               case PARTIAL:
                  // This shouldn't happen for a node that is not partial.
                  throw new IllegalStateException(Res.formatKey(Res.INVALID_STATE_EXCEPTION, new Object[] { new Integer(this.m_state) }));

               default:
                  throw new IllegalStateException(Res.formatKey(Res.INVALID_STATE_EXCEPTION, new Object[] { new Integer(this.m_state) }));
            }
         }  
      }

      public int getState()
      {
         return this.m_state;
      }
      
      /**
       * Return the group that the node represents.
       * @see GroupNode#getGroup()
       */
      public Group getGroup()
      {
         return this.m_group;
      }

      /**
       * @see javax.swing.tree.TreeNode#getChildCount()
       */
      public int getChildCount()
      {
         // Subgroups are created the first time the tree asks for the child count, which happens
         // on expansion. This avoids fetching the whole group hierarchy up front.
         if (!this.hasLoaded)
         {
            this.loadChildren();
         }
         return super.getChildCount();
      }

      /**
       * @see javax.swing.tree.TreeNode#isLeaf()
       */
      public boolean isLeaf()
      {
         // Always reported as a branch, since children are unknown until loaded.
         return false;
      }

      /**
       * Return the text associated with the node.
       */
      public String getText()
      {
         return this.m_group.getName();
      }


      /**
       * Return the text associated with the node.
       */
      public String toString()
      {
         return this.getText();
      }

      /**
       * Create a node for each sub group of this group.
       */
      private void loadChildren()
      {
         int cnt = 0;
         Group[] kids = sortGroups(this.m_group.getSubGroups());
         for (int i = 0; i < kids.length; i++)
         {
            this.insert(new MultiGroupNode(kids[i]), cnt++);
         }
         this.hasLoaded = true;
      }


      /**
       * Sort the groups.
       */
      private Group[] sortGroups(Group[] accounts)
      {
         // Sorts a copy, leaving the array from getSubGroups() untouched.
         Group[] newlist = new Group[accounts.length];
         System.arraycopy(accounts, 0, newlist, 0, accounts.length);
         QuickSort.sortArray(newlist, new SortCompare() {
                                         public int compare(Object a, Object b)
                                         {
                                            // Case-insensitive by name, using the default locale's
                                            // lower-casing.
                                            return ((Group)a).getName().toLowerCase().compareTo(((Group)b).getName().toLowerCase());
                                         }
                                      });
         return newlist;
      }
   }

   /**
    * Create a JTree that will allow the user to move the set of given accounts
    * in and out of various groups.
    * @param server The server the accounts and groups lie on.
    * @param accounts An array of User's. All of the accounts in the array need to come from the same server.
    */
   public MultiGroupMembershipTree(Server server, User[] accounts)
   {
      this.m_server = server;
      this.m_accounts = accounts;
      init();
   }

   private void init()
   {
      // With the root hidden, top-level groups show as roots with their own expand handles.
      this.setRootVisible(false);
      this.setShowsRootHandles(true);

      m_allGroups = new Hashtable();
      m_someGroups = new Hashtable();
      // Find the groups an account belongs to
      Hashtable rootTable = new Hashtable(); // List of Group -> Table of Account 
      
      // Builds a map from each group to the set of accounts that belong to it, covering only
      // groups at least one account is in.
      for(int i=0; i < m_accounts.length; i++)
      {
          Group[] groups = m_accounts[i].getGroups();
          for (int j=0; j < groups.length; j++)
         {
             Hashtable gtable = (Hashtable)rootTable.get(groups[j]);
            if (gtable == null)
            {
               gtable = new Hashtable();
               rootTable.put(groups[j], gtable);
            }
            gtable.put(m_accounts[i], m_accounts[i]);
         }         
      }
     
      // which ones belong to all and which ones to only some of the accounts.  
      Enumeration groupKeys = rootTable.keys();
      while (groupKeys.hasMoreElements())
      {
         Group group = (Group)groupKeys.nextElement();
         boolean inall = true;
         // A group is "all" only if every account is in its set. For example, with 3 accounts and
         // 2 members the group goes to m_someGroups. An empty account array leaves both tables
         // empty.
         for (int i=0; i < m_accounts.length; i++)
         {
            if (((Hashtable)rootTable.get(group)).get(m_accounts[i]) == null)
            {
               inall = false;
               break;
            }
         }
         if (inall)
         {
            m_allGroups.put(group, group);
         }
         else
         {
            m_someGroups.put(group, group);
         }
      }

      // Add Listener
      this.addTreeSelectionListener(new TreeSelectionListener() {
                                       public void valueChanged(TreeSelectionEvent e)
                                       {
                                          if (m_inValueChanged)
                                          {
                                             return;
                                          }

                                          try
                                          {
                                             m_inValueChanged = true;
                                             TreePath p = e.getPath();
                                             if (p != null && p.getLastPathComponent() instanceof MultiGroupNode)
                                             {
                                                MultiGroupNode node = (MultiGroupNode)p.getLastPathComponent();
                                                // Selecting a node acts as a click that toggles it.
                                                // Clearing the selection lets the same node be
                                                // clicked again.
                                                node.toggleState();
                                                clearSelection();
                                             }
                                          }
                                          finally
                                          {
                                             m_inValueChanged = false;
                                          }
                                       }
                                    });

      // Built only after both membership tables are filled, because node constructors read them.
      m_rootNode = this.createTreeRoot();
      this.setModel(new DefaultTreeModel(this.m_rootNode));
      this.setCellRenderer(new MultiCellRenderer());

      groupKeys = m_allGroups.keys();
      while (groupKeys.hasMoreElements())
      {
         Group grp = (Group)groupKeys.nextElement();
         // Expands the path to every group any account belongs to, so those groups are visible on
         // open.
         TreePath path = UserManagerComponent.getPathForGroup(this.m_rootNode, grp);
         this.expandPath(path);
      }
      groupKeys = m_someGroups.keys();
      while (groupKeys.hasMoreElements())
      {
         Group grp = (Group)groupKeys.nextElement();
         TreePath path = UserManagerComponent.getPathForGroup(this.m_rootNode, grp);
         this.expandPath(path);
      }
  }

  /**
   * 
   * @return Vector of Group.
   */
  public Vector getGroupsToAddToAll()
  {
      // Returns the live vector rather than a copy, so later toggles show up in it.
      return m_addForAll;
  }

  /**
   * 
   * @return Vector of Group.
   */
  public Vector getGroupsToRemoveFromAll()
  {
      return m_removeForAll;
  }

   /*
    Create the root of the tree for the group membership tree.
   */
   private TreeNode createTreeRoot()
   {
      DefaultMutableTreeNode root = new DefaultMutableTreeNode();
      // Add groups as children of the root.
      Group[] list = m_server.getAdministration().getGroups();
      for (int i=0; i < list.length; i++)
      {
         // Only root groups are added here; their subgroups load lazily when expanded.
         if (list[i].isRoot())
         {
            if (list[i].getID() == Integer.MIN_VALUE)
            {
               // Insert the group with this reserved ID at the top of the list.
               root.insert(new MultiGroupNode(list[i]), 0);
            }
            else
            {
               root.add(new MultiGroupNode(list[i]));
            }
         }
      }
      return root;
   }


}
