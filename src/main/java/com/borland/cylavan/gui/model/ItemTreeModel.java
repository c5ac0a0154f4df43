package com.borland.cylavan.gui.model;

import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.PropertyCollection;
import com.cylavan.Query;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.ViewMemberCollection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* The ItemTreeModel class contains a variety of utilities for operating on the
* tree of CylaVan items in a view.
**/
public class ItemTreeModel
{
   /**
    * Map key for a tree node. View and server are compared by identity, so keys match only for the
    * same View and Server objects.
    */
   private class NodeID
   {
      private Server server = null;
      private String typeName = null;
      private View view = null;
      private int id = -1;
      private int hash = 0;

      public NodeID(Item item, int id)
      {
         this.server = item.getServer();
         this.typeName = item.getType().getName();
         this.view = item.getView();
         this.id = id;
         cacheHash();
      }
      
      public int hashCode()
      {
         return hash;
      }

      /**
       * Computed once in the constructor; the fields never change afterwards, so the hash stays
       * consistent with equals.
       */
      private void cacheHash()
      {
         hash = 0;

         // Generate the hash from the id, view, type name and server
         hash = (31 * hash) + id;
         hash = (31 * hash) + view.hashCode();
         hash = (31 * hash) + typeName.hashCode();
         hash = (31 * hash) + server.hashCode();
      }
      
      public boolean equals(Object o)
      {
         if (o == null) 
            return false;
         
         if (o instanceof NodeID)
         {
            NodeID other = (NodeID)o;
            return (id == other.id) && (view == other.view) && (server == other.server) && 
                             (typeName.equals(other.typeName));
         }
         else
            return false;
      }
   }
   
   public Object buildTree(ItemTreeNode root, TreeBuilder builder)
   {
      Object r = builder.createNode(root);
      build(r, root, builder);
      return r;
   }
   
   private void build(Object node, ItemTreeNode item, TreeBuilder builder)
   {
      ItemTreeNode[] kids = item.getChildren();
      for (int i=0; i<kids.length; i++)
      {
         Object nd = builder.createNode(kids[i]);
         builder.addChild(node, nd);
         build(nd, kids[i], builder);
      }
   }
   
   /**
    * Nodes are created only for items that pass the query, or for all items when it is null. Each
    * node is linked to its parent, then every level is sorted. Items whose parent is not in the
    * map and whose parent ID is not -1 are left out of the tree.
    */
   public ItemTreeNode buildTreeNodes(ViewMemberCollection items, Filter.Grouping[] gsinfo, Query query) 
   {
      ItemTreeNode root = new ItemTreeNode(null); // create an unseen root

      // Generate item tree nodes for all of the items
      HashMap map = new HashMap();
      int size = items.size();
      for (int i=0; i<size; i++)
      {
         Item item = (Item)items.getAt(i);

         // Apply the query if it isn't null
         if (query != null)
         {
            if (query.evaluate(null, item))
            {
               ItemTreeNode node = new ItemTreeNode(item);
               NodeID nodeID = createNodeID(item);
               map.put(nodeID, node);
            }
         }
         else
         {
            ItemTreeNode node = new ItemTreeNode(item);
            NodeID nodeID = createNodeID(item);
            map.put(nodeID, node);
         }
      }
      
      // Tack the nodes onto the tree according to their parentId value
      // Nodes without a parent id become children of the root
      Iterator itr = map.values().iterator();
      while (itr.hasNext())
      {
         Object oo = itr.next();
         ItemTreeNode node = (ItemTreeNode)oo;
         ItemTreeNode parent = findParentNode(node.getItem(), map);
         // A parent ID of -1 means no parent, so the node goes under the hidden root.
         if (parent == null && getItemParentID(node.getItem()) == -1)
            root.add(node);
         else if (parent != null)
            parent.add(node);
      }
   
      // Sort the children of each node
      itr = map.values().iterator();
      while (itr.hasNext())
      {
         Object oo = itr.next();
         ItemTreeNode node = (ItemTreeNode)oo;
         node.sort(gsinfo);
      }
      root.sort(gsinfo);

      return root;
   }
   
   private ItemTreeNode findParentNode(Item item, Map map)
   {
      // The key uses the child's own type name, so a parent is found only among items of the same
      // type.
      NodeID parentID = new NodeID(item, getItemParentID(item));
      return (ItemTreeNode)map.get(parentID);
   }
   
   private NodeID createNodeID(Item item)
   {
      return new NodeID(item, getItemTreeID(item));
   }

   /**
    * Folders are keyed by item ID and other items by object ID, matching how each refers to its
    * parent.
    */
   private int getItemTreeID(Item item)
   {
      // Folders are connected together by parentids and itemids, while
      // children items are connected to folders by parentids and objectids
      if (item instanceof Folder)
         return item.getItemID();
      else
         return item.getObjectID();
   }

   /**
    * Returns -1 for a top folder, or for a type with no parent-ID property.
    */
   private int getItemParentID(Item item)
   {
      if (item instanceof Folder)
      {
         // The Folder class doesn't define a method for returning the value
         // of the FO_PARENT_ID property, so we'll get it from the parent folder
         Folder p = (Folder)item;
         if (p != null)
         {   
            p = p.getParentFolder();
            if (p == null)
               return -1;
            else
               return p.getItemID();
         }
         else
            return -1;
      }
      else
      {
         String pname = SDKTypeUtils.getParentIDProperyName(item.getType());
         if (pname == null)
            return -1;

         PropertyCollection pc = item.getType().getProperties();
         return item.getIntegerValue(pc.find(pname));
      }
   }
}
