/*
 * Works on parent/child trees of items kept in a single folder, where each item stores its
 * parent's object ID in an integer property chosen by its type, and moveItem writes -1 there for
 * an item with no parent. Tree structure is never stored as links: it is rebuilt each time by
 * scanning every item of the same type in the item's parent folder and matching parent IDs, with
 * getDescendants walking down and getRoot walking up. Deleting, listing and moving whole trees all
 * build on that scan, and moveItem adds an optional user confirmation before changing anything.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.PropertyCollection;
import com.cylavan.Requirement;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.util.Enumeration;
import java.util.Vector;

// Utility methods for rearranging items in item trees:
public class SDKTreeItemUtils
{
  /**
   * The two operation values accepted by moveItem; any other string makes it return false without
   * doing anything.
   */
  public static final String MOVE = "MOVE";
  public static final String COPY = "COPY";
  /**
   * Used for requirements, and in moveItem for any item that is neither a Task nor a Topic.
   */
  private static final String REQ_PARENT_OBJECT_ID = "ParentRequirementID";

  // Delete a specific item and its descendants from its containing folder:

  public static void deleteTreeItem(Item item)
  {
    // The item is added first, so the vector holds it followed by its descendants in depth-first
    // order, parent before children.
    Vector delete = new Vector();
    delete.addElement(item);
    Folder parent = item.getParentFolder();
    // Only items of the same type in the same folder can count as descendants; children stored
    // elsewhere are not found and not removed.
    Item[] others = (Item[])parent.getItems(item.getType()).toArray(new Item[0]);
    getDescendants(item, others, delete);

    // Now remove all of 'item' and its children!
    Enumeration elements = delete.elements();
    while (elements.hasMoreElements())
    {
      Item tmp = (Item)elements.nextElement();
      tmp.remove();
    }
  }


  // Return an item tree for all children, parent, grandparent, etc.

  public static IViewMembers getWholeTree(Item item)
  {
    Vector tree = new Vector();
    Folder parent = item.getParentFolder();
    Item[] others = (Item[])parent.getItems(item.getType()).toArray(new Item[0]);

    // Example: if C's parent is B and B's parent is A, getRoot(C) returns A, so the result is A
    // and then A's descendants, whichever node of the tree was passed in.
    Item root = getRoot(item, others);
    tree.addElement(root);
    getDescendants(root, others, tree);
    ViewMemberList result = new ViewMemberList();
    int len = tree.size();
    for (int i = 0; i < len; i++)
    {
      Item tmp = (Item)tree.elementAt(i);
      result.add(tmp);
    }
    return result;
  }

  // Return an item tree for all children

  public static IViewMembers getChildrenOnlyTree(Item item)
  {
    Vector tree = new Vector();
    Folder parent = item.getParentFolder();
    Item[] others = (Item[])parent.getItems(item.getType()).toArray(new Item[0]);

    // Unlike getWholeTree, the item itself is left out; a leaf item gives an empty list.
    getDescendants(item, others, tree);
    int len = tree.size();
    ViewMemberList result = new ViewMemberList();
    for (int i = 0; i < len; i++)
    {
      Item tmp = (Item)tree.elementAt(i);
      result.add(tmp);
    }
    return result;
  }

  // findParent - find parent of specified item:

  private static Item findParent(Item child, Item[] all)
  {
    // Linear scan that returns the first item whose object ID equals the child's parent ID, or
    // null when none matches, e.g. for a parent ID of -1.
    for (int i = 0; i < all.length; i++)
      if (isParent(all[i], child))
        return all[i];
    return null;
  }


  // Return root item in tree containing 'from' item:

  private static Item getRoot(Item from, Item[] all)
  {
    // Climbs one findParent step at a time and stops at the first item whose parent is not among
    // 'all'; this can be 'from' itself.
    Item top;
    for (top = from; top != null;)
    {
      Item temp = findParent(top, all);
      if (temp == null)
        break;
      top = temp;
    }
    return top;
  }



  // Add all descendants of 'item' to 'result' vector:


  private static void getDescendants(Item item, Item[] all, Vector result)
  {
    // Pre-order traversal: each child is appended just before its own descendants. Every call
    // scans the whole array, so the cost grows with folder size times tree size.
    for (int i = 0; i < all.length; i++)
    {
      if (isParent(item, all[i]))
      {
        result.addElement(all[i]);
        getDescendants(all[i], all, result);
      }
    }
  }

  // True if 'parent' is the direct parent of 'child':

  private static boolean isParent(Item parent, Item child)
  {
    // The property read for the child depends on the child's type, through getTreeParentID.
    return parent.getObjectID() == getTreeParentID(child);
  }

  // True if 'candidate' is 'item' or one of its descendants:

  private static boolean isInSubtree(Item item, Item candidate)
  {
    // Used by moveItem to refuse a same-folder move. Example: with A as B's parent, moving A under
    // B finds B in A's subtree, returns true, and the move is refused.
    Item[] others = (Item[])item.getParentFolder().getItems(item.getType()).toArray(new Item[0]);
    Vector subtree = new Vector();
    subtree.addElement(item);
    getDescendants(item, others, subtree);
    for (int i = 0; i < subtree.size(); i++)
      if (((Item)subtree.elementAt(i)).getObjectID() == candidate.getObjectID())
        return true;
    return false;
  }


  // Get objectID of the direct parent item:
  public static int getTreeParentID(ViewMember item)
  {
    // Returns -1 when SDKTypeUtils gives no parent-ID property name for this type.
    Type type = item.getType();
    String prop = SDKTypeUtils.getParentIDProperyName(type);
    if (prop != null)
    {
      return item.getIntegerValue(type.getProperties().find(prop));
    }
    return -1;
  }


  // Set objectID of direct parent item tree property:
  public static void setTreeParentID(Item item, int id)
  {
    Type type = item.getType();
    String prop = null;
    // These are separate ifs rather than else-ifs; for a type matching none of the three, prop
    // stays null and nothing is written.
    if (type instanceof Task.Type)
      prop = "StTaskParentID";
    if (type instanceof Topic.Type)
      prop = "ParentTopicID";
    if (type instanceof Requirement.Type)
      prop = REQ_PARENT_OBJECT_ID;
    if (prop != null)
      item.setIntegerValue(item.getType().getProperties().find(prop), id);
  }



  // Move or share item under a different parent:

  public static boolean moveItem(Folder parFold, Item parent, Item child, String operation,
    ErrorHandler handler)
  {
    // Confirmation stays on when reading the client option throws.
    boolean confirm = true;
    try
    {
      confirm = CylaVanClientOptions.getDefault().getWorkspaceConfirmMove();
    } catch (Exception exc) {}

    // If 'moveTo' folder is the same as source folder then these items could be
    // possibly converted to sub items instead being held up at the
    // same level as their parent items:

    boolean sameFolder = false;
    // Folders are treated as the same when their item IDs match.
    if (parFold.getItemID() == child.getParentFolder().getItemID())
      sameFolder = true;

    String itemLowerCase = Res.getString(Res.ITEM_TREE_ITEM_LOWER_CASE);

    if (operation.equals(MOVE))
    {
      boolean confirmed = true;
      if (confirm)
        confirmed = UserInput.okCancelWarn(handler,
          Res.formatKey(Res.ITEM_TREE_MOVE_ITEM_CONFIRM_MSG, new Object[] {itemLowerCase}));
      if (confirmed)
      {
        Item item = child;
        PropertyCollection props = item.getType().getProperties();
        if (sameFolder)
        {
          // Inside one folder only the parent-ID property changes. A null parent writes -1 and
          // makes the item a root. A target parent that is the item or one of its descendants is
          // refused, since it would make the parent links circular.
          if (parent != null && isInSubtree(item, parent))
            return false;
          if (item instanceof Task)
          {
            if (parent != null)
              item.setIntegerValue(props.find("StTaskParentID"), parent.getObjectID());
            else
              item.setIntegerValue(props.find("StTaskParentID"), -1);
            item.update();
          }
          else if (item instanceof Topic)
          {
            if (parent != null)
              item.setIntegerValue(props.find("ParentTopicID"), parent.getObjectID());
            else
              item.setIntegerValue(props.find("ParentTopicID"), -1);
            item.update();
          }
          else
          {
            if (parent != null)
              item.setIntegerValue(props.find(REQ_PARENT_OBJECT_ID), parent.getObjectID());
            else
              item.setIntegerValue(props.find(REQ_PARENT_OBJECT_ID), -1);
            item.update();
          }

        }
        else
        {
          // Descendants are collected while the item is still in its source folder, because
          // getChildrenOnlyTree scans the item's current parent folder.
          IViewMembers selection = getChildrenOnlyTree(item);
          item.moveTo(parFold);
          if (item instanceof Task)
          {
            if (parent != null)
              item.setIntegerValue(props.find("StTaskParentID"), parent.getObjectID());
            else
              item.setIntegerValue(props.find("StTaskParentID"), -1);
            item.update();
          }
          else if (item instanceof Topic)
          {
            if (parent != null)
              item.setIntegerValue(props.find("ParentTopicID"), parent.getObjectID());
            else
              item.setIntegerValue(props.find("ParentTopicID"), -1);
            item.update();
          }
          else
          {
            if (parent != null)
              item.setIntegerValue(props.find(REQ_PARENT_OBJECT_ID), parent.getObjectID());
            else
              item.setIntegerValue(props.find(REQ_PARENT_OBJECT_ID), -1);
            item.update();
          }
          // Descendants keep their own parent IDs, so they still hang under the moved item in the
          // destination folder; only the item itself is reparented.
          for (int i = 0; i < selection.size(); i++)
          {
            ((Item)selection.getAt(i)).moveTo(parFold);
          }
        }

        return true;
      }
      else return false;
    }
    else if (operation.equals(COPY))
    {
      boolean confirmed = true;
      if (confirm)
        confirmed = UserInput.okCancelWarn(handler,
          Res.formatKey(Res.ITEM_TREE_SHARE_ITEM_CONFIRM_MSG, new Object[] {itemLowerCase}));
      if (confirmed)
      {
        Item item = child;
        PropertyCollection props = item.getType().getProperties();

        // Only the root of a tree may be shared:
        if (item instanceof Task)
        {
          // A parent ID other than -1 means the item is not a root, so a warning is shown and
          // nothing is shared. A value that is not an Integer skips this check.
          Object value = item.getValue(props.find("StTaskParentID"));

          if (value instanceof Integer)
          {
            Integer parentId = (Integer)value;
            if (parentId.intValue() != -1)
            {
              UserInput.showWarning(handler,
                Res.getString(Res.ITEM_NOT_ROOT_TREE_WARNING_MSG));
              return false;
            }
          }
        }
        else if (item instanceof Topic)
        {
          Object value = item.getValue(props.find("ParentTopicID"));

          if (value instanceof Integer)
          {
            Integer parentId = (Integer)value;
            if (parentId.intValue() != -1)
            {
              UserInput.showWarning(handler,
                Res.getString(Res.ITEM_NOT_ROOT_TREE_WARNING_MSG));
              return false;
            }
          }
        }
        else
        {
          Object value = item.getValue(props.find(REQ_PARENT_OBJECT_ID));

          if (value instanceof Integer)
          {
            Integer parentId = (Integer)value;
            if (parentId.intValue() != -1)
            {
              UserInput.showWarning(handler,
                Res.getString(Res.ITEM_NOT_ROOT_TREE_WARNING_MSG));
              return false;
            }
          }
        }

        // The item is shared first and then gets -1 as its parent ID, so it is saved as a root.
        item.shareTo(parFold);

        if (item instanceof Task)
        {
          item.setIntegerValue(props.find("StTaskParentID"), -1);
          item.update();
        }
        else if (item instanceof Topic)
        {
          item.setIntegerValue(props.find("ParentTopicID"), -1);
          item.update();
        }
        else
        {
          item.setIntegerValue(props.find(REQ_PARENT_OBJECT_ID), -1);
          item.update();
        }

        // Descendants are shared after the root and keep their parent IDs pointing at it, so the
        // whole tree appears in the destination folder.
        IViewMembers selection = getChildrenOnlyTree(item);
        for (int i = 0; i < selection.size(); i++)
        {
          ((Item)selection.getAt(i)).shareTo(parFold);
        }

        return true;
      }
      else return false;
    }
    else
      return false;
  }
}
