package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.TreeItem;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_._PrivateMethods_;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * ItemComparer matches the folders and items of the source and target views
 * and produces the differences between them.
 */

class ItemComparer
{
  public ItemComparer(Session s)
  {
    m_session = s;
  }

  /**
   * This runs in a fixed order. Folders of both views are populated, then each merge type is
   * prefetched and populated, and folders are matched. Items are then compared folder by folder,
   * leftovers are matched across folders, and the collected Match objects become ItemDifferences.
   * Finally they are ordered and locked. Each step relies on the matches recorded by the steps
   * before it.
   */
  public Vector compare()
  {
    View sourceView = m_session.getSourceViewForCompare();
    View targetView = m_session.getTargetViewForCompare();
    if (m_session.m_targetRootFolder == null)
    {
      m_session.m_targetRootFolder = targetView.getRootFolder();
    }
    // Get the folder property list!
    Type folderType = sourceView.getRootFolder().getType();
    populate(sourceView.getRootFolder(), folderType);
    // On cancel an empty Vector is returned, never null.
    if (m_session.m_isCanceled) { return new Vector(); }
    populate(targetView.getRootFolder(), folderType);
    if (m_session.getScope() != null)
    {
      m_session.getScope().populate(m_session);
    }
    Type[] mergeTypes = m_session.getItemTypes();
    for (int x = 0; x < mergeTypes.length; x++)
    {
      Type t = mergeTypes[x];
      Session.prefetch(sourceView, t);
      if (m_session.m_isCanceled) { return new Vector(); }
      Session.prefetch(targetView, t);
      if (m_session.isFullScope(t))
      {
        populate(sourceView.getRootFolder(), t);
        if (m_session.m_isCanceled) { return new Vector(); }
        populate(targetView.getRootFolder(), t);
        if (m_session.m_isCanceled) { return new Vector(); }
      }
      if (m_session.getOptions().getFixFloatingChildShares())
      {
        // Populate the Configuration Time on the items of the actual target view.
        View view = m_session.getTargetView();
        // ConfigurationTime is populated on the actual target view only when it is not the view
        // used for the comparison.
        if (view != targetView)
        {
          Type type = t;
          if (type.hasPropertyForName("ConfigurationTime"))
          {
            Property p = type.propertyForName("ConfigurationTime");
            Property[] pa = new Property[] {p};
            view.getRootFolder().populate(type, pa, -1);
          }
        }
      }
      // Every merge type gets its leftover tables here. copyLeftovers and compareItemsOfType fetch
      // these tables without a null check.
      m_sourceLeftOvers.put(t, new Hashtable());
      m_targetLeftOvers.put(t, new Hashtable());
    }
    // Folders must be matched before the item walk, because lookup() finds folder counterparts
    // only through the matches recorded here.
    matchFolders(sourceView, targetView);
    compare(sourceView.getRootFolder(), new Hashtable());
    generateItemDifferences(sourceView, targetView);
    processTheDifferences();
    Vector differenceArray = reorderDifferences(m_differences, m_session);
    // If locking throws, every difference is unlocked, including those not yet reached, and the
    // exception is rethrown.
    try
    {
      applyLocks(differenceArray);
    }
    catch (RuntimeException e)
    {
      removeLocks(differenceArray);
      throw e;
    }
    return differenceArray;
  }

  /**
   * compare handles the folder hierarchy structure.
   * it is written recursively.
   *
   * @param sourceFolder The current folder to work on.
   */
  private void compare(Folder sourceFolder, Hashtable m_needFullCompare)
  {
    // Only folders with a counterpart start a comparison. The walk still descends into every
    // subfolder, so matched subtrees below an unmatched folder are reached. m_needFullCompare, a
    // parameter, stops folders already handled by the inner recursion from being compared twice.
    if (lookup(sourceFolder) != null)
    {
      compare(sourceFolder, lookup(sourceFolder), m_needFullCompare);
    }

    // Lets do all the subFolders now...
    Folder[] subFolders = sourceFolder.getSubFolders();
    for (int i = 0; i < sourceFolder.getSubFolderCount(); i++)
    {
      compare(subFolders[i], m_needFullCompare);
    }
  }

  /**
   * Locks are applied in two passes. The first pass passes false and only gathers the returned
   * items. Items whose type has ExclusiveLocker are populated with their lock properties in one
   * batch, and only then does the second pass pass true.
   */
  private void applyLocks(Vector differenceArray)
  {
    Vector itemsToPopulate = new Vector();
    for (int i = 0; i < differenceArray.size(); i++)
    {
      ItemDifference id = (ItemDifference)differenceArray.get(i);
      Vector vlist = m_session.acquireLocksForDifference(id, id.getAction(), false);
      for (int j = 0; j < vlist.size(); j++)
      {
        Type t = ((Item)vlist.get(j)).getType();
        if (t.hasPropertyForName("ExclusiveLocker"))
        {
          itemsToPopulate.add(vlist.get(j));
        }
      }
    }
    ItemList il = new ItemList(toArray(itemsToPopulate));
    il.populateNow(new String[]{"ExclusiveLocker", "NonExclusiveLockers", "ReadOnly"});
    //now apply the locks
    for (int i = 0; i < differenceArray.size(); i++)
    {
      ItemDifference id = (ItemDifference)differenceArray.get(i);
      m_session.acquireLocksForDifference(id, id.getAction(), true);
    }
  }

  /**
   * The array is sized from c.size() before iterating, so c must not change meanwhile. Every
   * element must be an Item.
   */
  static Item[] toArray(Collection c)
  {
    Iterator it = c.iterator();
    Item[] ret = new Item[c.size()];
    int i = 0;
    while (it.hasNext())
    {
      ret[i++] = (Item)it.next();
    }
    return ret;
  }

  private void removeLocks(Vector differenceArray)
  {
    for (int i = 0; i < differenceArray.size(); i++)
    {
      m_session.unlock((ItemDifference)differenceArray.get(i));
    }
  }

  static Vector reorderDifferences(Hashtable differences, Session session)
  {
    //get all discarded parent/source-target.
    //loop through the differences structure to find and separate out the discarded parents.
    ItemList discardedList = new ItemList();
    // differences maps each Type to a Hashtable whose keys are ItemDifference objects. Every
    // discarded folder or item they refer to is gathered here so all of them can be repopulated in
    // one server call.
    for (Enumeration e = differences.elements(); e.hasMoreElements();)
    {
      Hashtable ht = (Hashtable)e.nextElement();
      for (Enumeration e2 = ht.keys(); e2.hasMoreElements();)
      {
        ItemDifference difference = ((ItemDifference)e2.nextElement());
        if (difference.getTargetFolder() != null
            && difference.getTargetFolder().isDiscarded())
        {
          discardedList.addItem(difference.getTargetFolder());
        }
        if (difference.getSourceFolder() != null
            && difference.getSourceFolder().isDiscarded())
        {
          discardedList.addItem(difference.getSourceFolder());
        }
        if (difference.getSourceItem() != null
            && difference.getSourceItem().isDiscarded())
        {
          discardedList.addItem(difference.getSourceItem());
        }
        if (difference.getTargetItem() != null
            && difference.getTargetItem().isDiscarded())
        {
          discardedList.addItem(difference.getTargetItem());
        }
      }
    }
    //repopulate discardedList
    session.populateArray(_PrivateMethods_.getItems(session.getServer(), discardedList), true, true, true);

    //now order and put discards in the same new order
    Type folderType = session.getServer().typeForName("Folder");
    Vector returnArray = new Vector();
    Vector deleteArray = new Vector();
    Vector folderSmallerThanTarget = new Vector();
    Vector folderArray = new Vector();
    Hashtable folderDifference = null;
    folderDifference = (Hashtable)differences.get(folderType);
    if (folderDifference != null)
    {
      for (Enumeration e = folderDifference.keys(); e.hasMoreElements();)
      {
        ItemDifference folderDif = (ItemDifference)e.nextElement();

        if ((folderDif.getTargetFolder() == null) || (folderDif.getTargetFolder().isDeleted()))
        {
          folderSmallerThanTarget.add(folderDif);
        }
        else if (MergeAction.DELETE.equals(folderDif.getAction()))
        {
          deleteArray.add(folderDif);
        }
        else
        {
          folderArray.add(folderDif);
        }
      }
    }

    returnArray.addAll(folderArray);

    folderSmallerThanTarget = orderFolders(folderSmallerThanTarget);
    returnArray.addAll(folderSmallerThanTarget);

    for (Enumeration e = differences.keys(); e.hasMoreElements();)
    {
      Type type = (Type)e.nextElement();
      if (type.getName().equals("Folder"))
      {
        continue;
      }
      Vector typeArray = getDifferencesFor((Hashtable)differences.get(type), type);
      returnArray.addAll(typeArray);
    }
    //put all the delete differences at the end of the list
    returnArray.addAll(deleteArray);
    return returnArray;
  }

  /**
   * Orders folder differences so that a folder's difference comes before
   * the differences of its descendants.
   * @param folderSmallerThanTarget  Vector of ItemDifference objects.
   * @return  Vector of ItemDifference objects with ancestors first.
   */
  private static Vector orderFolders(Vector folderSmallerThanTarget)
  {
    Hashtable folders = new Hashtable();
    for (int i = 0; i < folderSmallerThanTarget.size(); i++)
    {
      ItemDifference id = (ItemDifference)folderSmallerThanTarget.get(i);
      // Hashtable rejects a null key, so every difference given here must have a source item.
      folders.put(id.getSourceItem(), id);
    }
    Vector orderedFolders = new Vector();
    for (int i = 0; i < folderSmallerThanTarget.size(); i++)
    {
      Folder src = (Folder)((ItemDifference)folderSmallerThanTarget.get(i)).getSourceItem();
      while (src != null)
      {
        if (folders.containsKey(src))
        {
          ItemDifference id = (ItemDifference)folders.get(src);
          if (orderedFolders.indexOf(id) == -1)
          {
            boolean insertedFolder = false;
            for (int x = 0; x < orderedFolders.size(); x++)
            {
              // Only a direct child's entry, one whose source folder is src, is searched for. The
              // ancestor-first order therefore holds along chains where each folder has its own
              // difference. Example: with child C under P already placed, P's difference is
              // inserted just before C.
              if (src == ((ItemDifference)orderedFolders.get(x)).getSourceFolder())
              {
                orderedFolders.insertElementAt(id, x);
                insertedFolder = true;
                break;
              }
            }
            if (!insertedFolder)
            {
              orderedFolders.add(id);
            }
          }
        }
        src = src.getParentFolder();
      }
    }
    return orderedFolders;
  }

  /**
   * For tasks, topics, requirements to get assigned parentIDs correctly, must put the parent
   * first, then proceed down the tree.  Note this method should only be reached for items which have some sort
   * of parent-child relationship to each other.
   * @param differenceList  Vector of ItemDifference objects to be arranged in order.
   * @return  Vector of ItemDifference objects which may have the same contents as differenceList but must be ordered.
   */
  private static Vector orderTreeItems(Vector differenceList)
  {
    Hashtable lookup = new Hashtable();
    ItemList parents = new ItemList();
    Vector parentPropertyList = new Vector();
    // In the first pass, every item of the same type in each live source item's parent folder is
    // gathered, along with one parent-ID property per item. This lets all of them be populated in
    // a single call before parent IDs are read.
    for (int i = 0; i < differenceList.size(); i++)
    {
      ItemDifference difference = (ItemDifference)differenceList.get(i);
      TreeItem ti = (TreeItem)difference.getSourceItem();
      if (ti == null || ti.isDeleted())
      {
        continue;
      }
      parents.addItems(ti.getParentFolder().getItems(ti.getType()));
      Type t = ti.getType();
      if (t.hasPropertyForName("StTaskParentID"))
      {
        parentPropertyList.add(t.propertyForName("StTaskParentID"));
      }
      else if (t.hasPropertyForName("ParentTopicID"))
      {
        parentPropertyList.add(t.propertyForName("ParentTopicID"));
      }
      else if (t.hasPropertyForName("ParentRequirementID"))
      {
        parentPropertyList.add(t.propertyForName("ParentRequirementID"));
      }
    }
    // Populate the items with the appropriate parent fields.
    Property[] parentPropertyArray = new Property[parentPropertyList.size()];
    for (int i = 0; i < parentPropertyArray.length; i++)
    {
      parentPropertyArray[i] = (Property)parentPropertyList.get(i);
    }
    parents.populateNow(parentPropertyArray);
    for (int i = 0; i < differenceList.size(); i++)
    {
      ItemDifference difference = (ItemDifference)differenceList.get(i);
      TreeItem ti = (TreeItem)difference.getSourceItem();
      if (ti == null || ti.isDeleted())
      {
        continue;
      }
      // lookup holds two kinds of keys. A TreeItem maps to its difference, and an Integer object
      // ID maps to an item of the parent folder. A parent ID of -1 is treated as having no parent.
      lookup.put(ti, difference);
      int parentID = ti.getParentID();
      if (parentID != -1)
      {
        if (!lookup.containsKey(new Integer(parentID)))
        {
          Item[] items = ti.getParentFolder().getItems(ti.getType());
          // Map each object ID in the folder onto its item so parents can be found.
          for (int index=0; index < items.length; index++)
            lookup.put(new Integer(items[index].getObjectID()), items[index]);
        }
      }
    }
    Vector newOrderedList = new Vector();
    for (int i = 0; i < differenceList.size(); i++)
    {
      ItemDifference difference = (ItemDifference)differenceList.get(i);
      // Differences with no live source item have no parent chain to follow and keep their place
      // in the list.
      if (difference.getSourceItem() == null
          || difference.getSourceItem().isDeleted())
      {
        newOrderedList.add(difference);
      }
      else
      {
        newOrderedList = matchParent((TreeItem)difference.getSourceItem(), lookup, newOrderedList);
      }
    }
    return newOrderedList;
  }

  /**
   * Before adding an item's own difference, this recursively adds the differences of the chain of
   * parents reachable through lookup. The recursion stops at a parent ID of -1 or at a parent that
   * lookup does not hold. Each difference is added at most once.
   */
  private static Vector matchParent(TreeItem ti, Hashtable lookup, Vector newOrderedList)
  {
    if (ti == null)
    {
      return newOrderedList;
    }
    if (ti.getParentID() != -1)
    {
      matchParent((TreeItem)lookup.get(new Integer(ti.getParentID())), lookup, newOrderedList);
    }
    if (lookup.containsKey(ti))
    {
      ItemDifference id = (ItemDifference)lookup.get(ti);

      if (newOrderedList.indexOf(id) == -1)
      {
        newOrderedList.add(id);
      }
    }
    return newOrderedList;
  }

  private static Vector getDifferencesFor(Hashtable diffTypes, Type t)
  {
    if (diffTypes == null)
    {
      return new Vector();
    }
    Vector typeArray = new Vector();
    for (Enumeration typeEnum = diffTypes.keys(); typeEnum.hasMoreElements();)
    {
      typeArray.add(typeEnum.nextElement());
    }
    // Tree items are ordered here.
    if (t.getName().equals("Task")
        || t.getName().equals("Topic")
        || t.getName().equals("Requirement"))
    {
      typeArray = orderTreeItems(typeArray);
    }
    return typeArray;
  }

  /**
   * Compare two folders.
   *
   * @param sourceFolder The folder in source view.
   * @param targetFolder The corisponding folder in target view.
   */
  private void compare(Folder sourceFolder, Folder targetFolder, Hashtable m_needFullCompare)
  {
    // A folder already recorded in m_needFullCompare was fully compared along with its items, so
    // it is skipped.
    if (m_needFullCompare.containsKey(sourceFolder))
    {
      return;
    }

    if (sourceFolder != null && targetFolder != null)
    {
      boolean changeOfParent = false;
      // For the same folder in both views, only a differing parent counts as a change of parent.
      // For different folders, when names match but hierarchies do not, the folder counts as
      // moved.
      if (sourceFolder.getID() == targetFolder.getID()) //source and branch are the same
      {
        changeOfParent =
            ((sourceFolder.getParentFolder() != null
                && !sourceFolder.getParentFolder().equals(targetFolder.getParentFolder())) ||
                (targetFolder.getParentFolder() != null
                && !targetFolder.getParentFolder().equals(sourceFolder.getParentFolder())));
      }
      else if (!changeOfParent && m_session.getOptions().getMatchFilesByFileName())
      {
        if (m_session.getOptions().getTreatFileNamesAsCaseSensitive())
        {
          changeOfParent = (sourceFolder.getName().equals(targetFolder.getName()) &&
                            !compareHierarchies(sourceFolder, targetFolder));
        }
        else
        {
          changeOfParent = (sourceFolder.getName().equalsIgnoreCase(targetFolder.getName()) &&
                            !compareHierarchies(sourceFolder, targetFolder));
        }
      }
      createDifference(sourceFolder.getType(),
                       sourceFolder.getParentFolder(),
                       sourceFolder,
                       targetFolder.getParentFolder(),
                       targetFolder,
                       changeOfParent);
    }
    if (sourceFolder != null)
    {
      sourceFolder.populate(Session.propertiesFor(sourceFolder.getType(), m_session.getOptions(), true, false));
      Folder[] subFolders = sourceFolder.getSubFolders();
      for (int i = 0; i < subFolders.length; i++)
      {
        if (m_session.m_isCanceled)
        {
          return;
        }

        //this is written recursivly so we work from the top down...
        Folder subFolder = subFolders[i]; // The subfolder we are looking at in source view.
        Folder correpondingFolder = null;   // The equivalent folder in target view.
        // Once a counterpart is found for sourceFolder, it is kept for the remaining subfolders
        // and for the item comparison below. A subfolder has no counterpart when its parent has
        // none.
        if (targetFolder == null)
        {
          targetFolder = lookup(sourceFolder);  // See if targetFolder exists.
        }
        if (targetFolder == null) // The folder does not exist in the target view.
        {
          correpondingFolder = null;
        }
        else // targetFolder exists, so look up the corresponding subfolder.
        {
          correpondingFolder = lookup(subFolder); // See now if we can find corresponding folder in target.
        }
        compare(subFolder, correpondingFolder, m_needFullCompare);
      }

      Type[] mergeTypes = m_session.getItemTypes();
      for (int x = 0; x < mergeTypes.length; x++)
      {
        if (m_session.m_isCanceled)
        {
          return;
        }
        // Items are compared when the merge type is the folder's own type or when the folder is
        // included.
        if (mergeTypes[x].getName().equals(sourceFolder.getType().getName())
            || m_session.isIncluded(sourceFolder))
        {
          compareItemsOfType(mergeTypes[x], sourceFolder, targetFolder);
        }
      }
    }

    // Only folders with a counterpart are marked as fully compared.
    if (sourceFolder != null && targetFolder != null)
    {
      m_needFullCompare.put(sourceFolder, targetFolder);
    }
  }

  /**
   * @param sourceItem
   * @param targetItem
   * @return true iff the two parent hierarchies are the same
   */
  private boolean compareHierarchies(Item sourceItem, Item targetItem)
  {
    // s and t are the counterparts of each view's root folder. Each item's path is built from its
    // parent up to, but not including, the other side's root counterpart. Example: with delimiter
    // "/", an item under a/b below t gives "a/b/".
    Folder s = (Folder)m_matchedItems.get(sourceItem.getView().getRootFolder());
    Folder t = (Folder)m_matchedItems.get(targetItem.getView().getRootFolder());
    if (sourceItem.equals(t))
    {
      return true;
    }
    if (targetItem.equals(s))
    {
      return true;
    }
    if (s == null)
    {
      s = targetItem.getView().getRootFolder();
    }
    if (t == null)
    {
      t = sourceItem.getView().getRootFolder();
    }
    String delimiter = m_session.getServer().getClientContext().getFilePathDelimiter();
    StringBuffer sb = new StringBuffer();
    Folder folderS = sourceItem.getParentFolder();
    while (folderS != null
        && !folderS.equals(t))
    {
      sb.insert(0, delimiter);
      sb.insert(0, folderS.getName());
      folderS = folderS.getParentFolder();
    }
    String sourceHierarchy = sb.toString();
    sb = new StringBuffer();
    Folder folderT = targetItem.getParentFolder();
    while (folderT != null
        && !folderT.equals(s)
        )
    {
      sb.insert(0, delimiter);
      sb.insert(0, folderT.getName());
      folderT = folderT.getParentFolder();
    }
    String targetHierarchy = sb.toString();
    // Two empty paths under different roots are not the same hierarchy.
    if (sourceHierarchy.length() == 0
        && targetHierarchy.length() == 0
        && !s.equals(t)
        )
    {
      return false;
    }

    if (m_session.getOptions().getTreatFileNamesAsCaseSensitive())
    {
      return sourceHierarchy.equals(targetHierarchy);
    }
    else
    {
      return sourceHierarchy.equalsIgnoreCase(targetHierarchy);
    }
  }

  /**
   * sourceFolder is a target-view folder. Its items that are unmatched, or all of them in a
   * private session, become target leftovers. Nothing is added when a scope excludes unmatched
   * targets.
   */
  private void orphan(Folder sourceFolder)
  {
    if (m_session.getScope()!=null &&
        !m_session.getScope().areUnmatchedTargetsInScope())
    {
      return;
    }
    Type[] mergeTypes = m_session.getItemTypes();
    for (int x = 0; x < mergeTypes.length; x++)
    {
      if (m_session.m_isCanceled)
      {
        return;
      }
      Type t = mergeTypes[x];
      Item[] items = sourceFolder.getItems(t);
      populate(sourceFolder, t);
      Hashtable orphanTypes = new Hashtable();
      for (int i = 0; i < items.length; i++)
      {
        if (m_session.m_isPrivateSession || !m_matchedItems.containsKey(items[i]))
        {
          orphanTypes.put(items[i], m_isTrue);
        }
      }
      copyLeftovers(t, orphanTypes, m_targetLeftOvers);
    }
  }

  private void compareItemsOfType(Type t, Folder sourceFolder, Folder targetFolder)
  {
    Item[] items = sourceFolder.getItems(t);
    //find the children of the current item
    Hashtable orphanTypes = new Hashtable();
    for (int i = 0; i < items.length; i++)
    {
      if (m_session.m_isCanceled)
      {
        return;
      }
      // A null included revision skips the item entirely, so it does not become an orphan either.
      Item sourceItem = m_session.getIncludedRevision(items[i]);
      Item targetItem = null;

      if (sourceItem != null)
      {
        // A revision from another view is replaced by the same item in the compare source view.
        // That is the item itself when view versions agree, otherwise its history revision at that
        // version. A history revision gets its Name populated for name matching.
        if (sourceItem.getView() != m_session.getSourceViewForCompare())
        {
          Item correspondingItem = m_session.getSourceViewForCompare().findItem(sourceItem.getType(), sourceItem.getID());
          if (correspondingItem != null)
          {
            if (sourceItem.getViewVersion() == correspondingItem.getViewVersion())
            {
              sourceItem = correspondingItem;
            }
            else
            {
              sourceItem = correspondingItem.getFromHistoryByVersion(sourceItem.getViewVersion());
              if (m_session.getOptions().getMatchFilesByFileName() && sourceItem.getType().hasPropertyForName("Name"))
              {
                sourceItem.populate(new Property[] {sourceItem.getType().propertyForName("Name")});
              }
            }
          }
        }

        // Matching by ID is possible only when the source item already belongs to the target
        // compare view.
        if (sourceItem.getView().equals(m_session.getTargetViewForCompare()))
        {
          targetItem = m_session.getTargetViewForCompare().findItem(sourceItem.getType(), sourceItem.getID());

          if (targetItem != null)
          {
            m_matchedItems.put(sourceItem, targetItem);
            m_matchedTargets.put(targetItem, sourceItem);
            boolean changeOfParent =
                ((sourceItem.getParentFolder() != null
                 && !sourceItem.getParentFolder().equals(targetItem.getParentFolder())) ||
                (targetItem.getParentFolder() != null
                 && !targetItem.getParentFolder().equals(sourceItem.getParentFolder())));
            // The name-based change-of-parent test applies only to files.
            if (!changeOfParent && m_session.getOptions().getMatchFilesByFileName() && t.getName().equals("File"))
            {
              if (m_session.getOptions().getTreatFileNamesAsCaseSensitive())
              {
                changeOfParent = (((File)sourceItem).getName().equals(((File)targetItem).getName()) &&
                                  !compareHierarchies(sourceItem, targetItem));
              }
              else
              {
                changeOfParent = (((File)sourceItem).getName().equalsIgnoreCase(((File)targetItem).getName()) &&
                                  !compareHierarchies(sourceItem, targetItem));
              }
            }
            createDifference(t, //our current item type.
                             sourceItem.getParentFolder(),
                             sourceItem,
                             targetItem.getParentFolder(),
                             targetItem,
                             changeOfParent);

            // A matched pair may have been left over from another folder, so it is removed from
            // both leftover tables.
            Hashtable ht = (Hashtable)m_sourceLeftOvers.get(t);
            ht.remove(sourceItem);
            ht = (Hashtable)m_targetLeftOvers.get(t);
            ht.remove(targetItem);
          }
        }
        if (targetItem == null)
        {
          orphanTypes.put(sourceItem,
                          m_isTrue);
        }
      }
    }
    if (targetFolder != null)
    {
      Item[] items2 = targetFolder.getItems(t);
      //just to make sure we get all the goods...
      targetFolder.populate(t, Session.propertiesFor(t, m_session.getOptions(), true, false), 0);
      Hashtable leftoverTypes = new Hashtable();
      for (int i = 0; i < items2.length; i++)
      {
        if (!m_matchedTargets.containsKey(items2[i]))
        {
          leftoverTypes.put(items2[i], m_isTrue);
        }
      }
      // Matching runs from strictest to loosest: object ID plus revision, then object ID, then
      // root object alone. Each pass sees only what earlier passes left, so an item prefers the
      // closest revision. Name matching follows. The same three passes then repeat with deleted
      // sources allowed.
      attemptMatchesFor(/*Type*/ t,
                        /*Source*/ orphanTypes,
                        /*Target*/ leftoverTypes,
                        /*match all*/ false,
                        /*match objectID*/ false,
                        /*match objectID and revision*/ true,
                        /*change of parent*/ false,
                        /*include deleted*/ false);
      attemptMatchesFor(/*Type*/ t,
                        /*Source*/ orphanTypes,
                        /*Target*/ leftoverTypes,
                        /*match all*/ false,
                        /*match objectID*/ true,
                        /*match objectID and revision*/ false,
                        /*change of parent*/ false,
                        /*include deleted*/ false);

      attemptMatchesFor(/*Type*/ t,
                        /*Source*/ orphanTypes,
                        /*Target*/ leftoverTypes,
                        /*match all*/ true,
                        /*match objectID*/ false,
                        /*match objectID and revision*/ false,
                        /*change of parent*/ false,
                        /*include deleted*/ false);

      //match items by name, but only when the views are different
      if ((t.getName().equals("File") || t.getName().equals("Folder")) &&
          m_session.getOptions().getMatchFilesByFileName() &&
          !m_session.getSourceView().equals(m_session.getTargetView()))
      {
        attemptMatchesByNames(/*Type*/ t,
                              orphanTypes,
                              leftoverTypes);
      }

      /*items which were deleted*/
      attemptMatchesFor(t,
                        /*Source*/ orphanTypes,
                        /*Target*/ leftoverTypes,
                        /*match all*/ false,
                        /*match objectID*/ false,
                        /*match objectID and revision*/ true,
                        /*change of parent*/ false,
                        /*include deleted*/ true);
      attemptMatchesFor(/*Type*/ t,
                        /*Source*/ orphanTypes,
                        /*Target*/ leftoverTypes,
                        /*match all*/ false,
                        /*match objectID*/ true,
                        /*match objectID and revision*/ false,
                        /*change of parent*/ false,
                        /*include deleted*/ true);
      attemptMatchesFor(/*Type*/ t,
                        /*Source*/ orphanTypes,
                        /*Target*/ leftoverTypes,
                        /*match all*/ true,
                        /*match objectID*/ false,
                        /*match objectID and revision*/ false,
                        /*change of parent*/ false,
                        /*include deleted*/ true);


      //take leftovers and put them in the correct table
      copyLeftovers(t, leftoverTypes, m_targetLeftOvers);
    }

    //take leftovers and put them in the correct table
    copyLeftovers(t, orphanTypes, m_sourceLeftOvers);
  }

  /**
   * This merges the keys into the per-type table. That table must already exist. On cancel nothing
   * is copied.
   */
  private void copyLeftovers(Type type, Hashtable orphanTypes, Hashtable m_targetTypes)
  {
    if (m_session.m_isCanceled)
    {
      return;
    }
    Hashtable ht = (Hashtable)m_targetTypes.get(type);
    for (Enumeration ee = orphanTypes.keys(); ee.hasMoreElements();)
    {
      ht.put(ee.nextElement(), m_isTrue);
    }
  }

  /**
   * The walk stops at the first excluded source folder. Only its target counterpart and that
   * counterpart's direct subfolders are orphaned.
   */
  private void processExcluded(Folder startFolder)
  {
    if (m_session.m_isCanceled)
    {
      return;
    }
    if (m_session.isIncluded(startFolder))
    {
      for (int i = 0; i < startFolder.getSubFolderCount(); i++)
      {
        processExcluded(startFolder.getSubFolders()[i]);
      }
    }
    else
    {
      Folder f = lookup(startFolder);
      if (f != null)
      {
        orphan(f);//orphan all the children
        for (int i = 0; i < f.getSubFolderCount(); i++)
        {
          orphan(f.getSubFolders()[i]);
        }
      }
    }
  }

  /**
   * A target folder with no source counterpart is orphaned. The recursion continues into all of
   * its subfolders either way.
   */
  private void processOrphans(Folder startFolder)
  {
    if (m_session.m_isCanceled)
    {
      return;
    }
    if (lookup(startFolder) == null)
    {
      orphan(startFolder);
    }
    for (int i = 0; i < startFolder.getSubFolderCount(); i++)
    {
      processOrphans(startFolder.getSubFolders()[i]);
    }
  }

  /**
   * Excluded and orphaned targets are gathered first. Leftovers of each type are then retried
   * across folders with the change-of-parent flag set and deleted items allowed, and whatever
   * remains becomes one-sided differences.
   */
  private void generateItemDifferences(View sourceView, View targetView)
  {
    //before dealing with anything
    //get all of the differences with in excluded tree items!
    processExcluded(sourceView.getRootFolder());
    //now get the orphans in the target view
    processOrphans(targetView.getRootFolder());
    for (Enumeration e = m_sourceLeftOvers.keys(); e.hasMoreElements();)
    {
      if (m_session.m_isCanceled)
      {
        return;
      }
      Type t = (Type)e.nextElement();
      attemptMatchesFor(t,
                        (Hashtable)m_sourceLeftOvers.get(t),
                        (Hashtable)m_targetLeftOvers.get(t),
                        /*match all*/ false,
                        /*match objectID*/ false,
                        /*match objectID and revision*/ true,
                        /*change of parent*/ true,
                        /*include deleted*/ true);
      attemptMatchesFor(t, /*type*/
                        (Hashtable)m_sourceLeftOvers.get(t), /*source leftovers*/
                        (Hashtable)m_targetLeftOvers.get(t), /*target leftovers*/
                        /*match all*/ false,
                        /*match objectID*/ true,
                        /*match objectID and revision*/ false,
                        /*change of parent*/ true,
                        /*include deleted*/ true);
      attemptMatchesFor(t, /*type*/
                        (Hashtable)m_sourceLeftOvers.get(t), /*source leftovers*/
                        (Hashtable)m_targetLeftOvers.get(t), /*target leftovers*/
                        /*match all*/ true,
                        /*match objectID*/ false,
                        /*match objectID and revision*/ false,
                        /*change of parent*/ true,
                        /*include deleted*/ true);

      /*
       * The following Type-specific method makes an attempt to merge Folders and Files using their names.
       */
      if ((t.getName().equals("File") ||
          t.getName().equals("Folder")) &&
          m_session.getOptions().getMatchFilesByFileName())
        attemptMatchesByNames(t, /*type*/
                              (Hashtable)m_sourceLeftOvers.get(t), /*source leftovers*/
                              (Hashtable)m_targetLeftOvers.get(t)); /*target leftovers*/

      produceDifferencesForOrphans(targetView, t, (Hashtable)m_sourceLeftOvers.get(t), true);

      // Target-only differences are produced only when unmatched targets are in scope.
      if (m_session.getScope()==null ||
          m_session.getScope().areUnmatchedTargetsInScope())
      {
        produceDifferencesForOrphans(sourceView, t, (Hashtable)m_targetLeftOvers.get(t), false);
      }
    }
  }

  /**
   * Items are grouped by root object ID after one batch populate of RootObjectID, or ID for types
   * without it. Example: A and B with root 5 and C with root 9 give {5:{A,B}, 9:{C}}. On cancel
   * the result is empty.
   */
  private Hashtable transform(Hashtable items, Type t)
  {
    Hashtable transformed = new Hashtable();
    Enumeration itemEnum = items.keys();
    Item i = null;
    String property = "ID";
    if (t.hasPropertyForName("RootObjectID"))
    {
      property = "RootObjectID";
    }
    ItemList il = new ItemList(toArray(items.keySet()));
    il.populateNow(new String[] {property});

    while (itemEnum.hasMoreElements())
    {
      if (m_session.m_isCanceled)
      {
        return new Hashtable();
      }
      i = (Item)itemEnum.nextElement();
      Integer roid = new Integer(i.getRootObjectID());
      if (!transformed.containsKey(roid))
      {
        transformed.put(roid, new Hashtable());
      }
      ((Hashtable)transformed.get(roid)).put(i, m_isTrue);
    }
    return transformed;
  }

  //we have two hash tables full of items.
  //Items with the same root object are matched and removed from both tables.
  private void attemptMatchesFor(Type t, Hashtable sourceItems, Hashtable targetLeftOvers,
                                 boolean onlyMatchRootObject, boolean mustMatchObjectID, boolean mustNotMatchObjectID, boolean outOfDate, boolean includeDeleted)
  {
    Hashtable sourcetr = transform(sourceItems, t);
    Hashtable targettr = transform(targetLeftOvers, t);

    Enumeration itemEnum = sourcetr.keys();
    while (itemEnum.hasMoreElements())
    {
      if (m_session.m_isCanceled)
      {
        return;
      }
      Object key = itemEnum.nextElement();
      if (!targettr.containsKey(key))
      {
        continue;
      }
      {
        // Sources are sorted with live items first. Nulling a slot marks it as consumed, and break
        // moves on to the next source, so each item is matched at most once per call.
        Item[] files1 = sort(toArray(((Hashtable)sourcetr.get(key)).keySet()));
        Item[] files2 = toArray(((Hashtable)targettr.get(key)).keySet());
        for (int i = 0; i < files1.length; i++)
        {
          for (int j = 0; j < files2.length; j++)
          {
            if (files1[i] != null && files2[j] != null)
            {
              // The parameter named mustNotMatchObjectID selects the rule requiring both the
              // object ID and the revision to match.
              if (
                  onlyMatchRootObject ||
                  (mustMatchObjectID && files1[i].getObjectID() == files2[j].getObjectID()) ||
                  (mustNotMatchObjectID && files1[i].getObjectID() == files2[j].getObjectID() && files1[i].getRevisionNumber() == files2[j].getRevisionNumber())
                  )
              {
                //if the currently merged branch (a branch other than baseline) matches incorrectly on objectIDs from the baseline,
                //then bypass this match.
                if (files1[i].getView().equals(files2[j].getView()) &&
                    (files2[j].getView().findItem(t, files1[i].getID()) != null ||
                     files1[i].getView().findItem(t, files2[j].getID()) != null) &&
                    files1[i].getID() != files2[j].getID())
                {
                  // Don't match
                } //items must be in tree under the target tree root folder (the current baseline/branch/view).
                else if (!isDescendantOf(files2[j], m_session.m_targetRootFolder))
                {
                  // Don't match
                }
                else if (!includeDeleted && files1[i].isDeleted())
                {
                  // Don't match.  Different delete states.
                }
                else
                {
                  sourceItems.remove(files1[i]);
                  targetLeftOvers.remove(files2[j]);
                  ((Hashtable)m_sourceLeftOvers.get(t)).remove(files1[i]);
                  Item targetItem = files2[j];
                  // The target is passed on only when it is no longer held in the type's target
                  // leftovers. Otherwise the difference is created with a null target item.
                  if (((Hashtable)m_targetLeftOvers.get(t)).containsKey(files2[j]))
                  {
                    targetItem = null;
                  }

                  m_matchedItems.put(files1[i], files2[j]);
                  m_matchedItems.put(files2[j], files1[i]);

                  createDifference(/*Type*/ t,
                                   /*source folder*/ files1[i].getParentFolder(),
                                   /*source item*/ files1[i],
                                   /*target folder*/ lookup(files1[i].getParentFolder()),
                                   /*target item*/ targetItem,  // may be null
                                   /*change of parent*/ outOfDate);
                  files1[i] = null;
                  files2[j] = null;
                  break;
                }
              }
            }
          }
        }
      }
    }
  }

  /* Sorts the items by their deleted state.
   */
  private Item[] sort(Item[] items)
  {
    // Live items sort before deleted ones: a live item scores 1 and a deleted one 0, and compare
    // returns deleted2 - deleted1. The array is sorted in place and returned.
    QuickSort.sort(new Sortable()
    {
      public int compare(Object o1, Object o2)
      {
        int deleted1 = ((Item)o1).isDeleted() ? 0 : 1;
        int deleted2 = ((Item)o2).isDeleted() ? 0 : 1;
        return (deleted2 - deleted1);
      }
      public Object get(int i)
      {
        return items[i];
      }
      public void set(int i, Object o)
      {
        items[i] = (Item)o;
      }
      public int getSize()
      {
        return items.length;
      }
    });
    return items;
  }

  /**
   * Each source pairs with the first remaining target whose name matches, and matched entries are
   * removed from both tables.
   */
  private void attemptMatchesByNames(Type t, Hashtable sourceItems, Hashtable targetItems)
  {
    Item[] files1 = sort(toArray(sourceItems.keySet()));
    Item[] files2 = toArray(targetItems.keySet());
    for (int i = 0; i < files1.length; i++)
    {
      for (int j = 0; j < files2.length; j++)
      {
        if (m_session.m_isCanceled)
        {
          return;
        }
        if (files1[i] != null && files2[j] != null)
        {
          boolean matchFound = false;
          if (t.getName().equals("File"))
            matchFound = matchFilesByName((File)files1[i], (File)files2[j]);
          else
            matchFound = matchFoldersByName((Folder)files1[i], (Folder)files2[j]);

          if (matchFound)
          {
            sourceItems.remove(files1[i]);
            targetItems.remove(files2[j]);
            createDifference(/*Type*/ t,
                             /*source folder*/ files1[i].getParentFolder(),
                             /*source item*/ files1[i],
                             /*target folder*/ files2[j].getParentFolder(),
                             /*target item*/ files2[j],
                             /*change of parent*/ false);
            files1[i] = null;
            files2[j] = null;
            break;

          }

        }
      }
    }
  }

  private void produceDifferencesForOrphans(View view, Type type, Hashtable typeHash, boolean source)
  {
    if (typeHash.size() != 0)
    {
      Enumeration en2 = typeHash.keys();
      ItemList il = new ItemList();
      while (en2.hasMoreElements())
      {
        il.addItem((Item)en2.nextElement());
      }
      // The orphans are first matched in one batch against the whole of the other view, so
      // m_matchedItems holds their counterparts before differences are built.
      matchItems(type, il, view);
    }

    Enumeration e2 = typeHash.keys();
    while (e2.hasMoreElements())
    {
      if (m_session.m_isCanceled)
      {
        return;
      }
      Item targetItem = null;
      Folder targetFolder = null;
      Item sourceItem = null;
      Folder sourceFolder = null;

      Item item = (Item)e2.nextElement();

      if (source)
      {
        sourceItem = item;
        targetItem = null;
        sourceFolder = item.getParentFolder();
        targetFolder = lookup(sourceFolder);

        // A source item matched to a target in another folder gets that target as its counterpart.
        Item matchedTarget = (Item)m_matchedItems.get(sourceItem);
        Scope scope = m_session.getScope();
        // When only source items are traversed, a source matched to a target in another folder
        // gets that target as its counterpart.
        if (scope != null && !scope.areUnmatchedTargetsInScope()) // Only traversing source items
        {
          if (matchedTarget != null
              && matchedTarget.getParentFolder() != null
              && !matchedTarget.getParentFolder().equals(targetFolder))
          {
            targetItem = matchedTarget;
          }
        }
      }
      else
      {
        if (!isDescendantOf(item, m_session.m_targetRootFolder))
        {
          // Orphan isn't in target tree, so don't regard it as a difference.
          continue;
        }
        // An unmatched target counts only when its nearest matched ancestor is in scope. A matched
        // target counts only when its type is fully in scope.
        if (m_matchedItems.get(item) == null
            ? ! isAncestralPeerInScope(item)
            : ! m_session.isFullScope(type))
        {
          // We're not traversing either source views or target views, so we don't know about difference.
          continue;
        }
        targetItem = item;
        targetFolder = item.getParentFolder();
        sourceFolder = lookup(targetFolder);
        m_session.getProgress().incrementWeightedRemainingUnitsOfWork();
      }

      // Both folders must exist and share an ID for the difference to count as staying in the same
      // parent.
      boolean changeOfParent = true;

      if (sourceFolder != null
          && targetFolder != null
          && sourceFolder.getID() == targetFolder.getID())
      {
        changeOfParent = false;
      }

      createDifference(type,
                       sourceFolder,
                       sourceItem,
                       targetFolder,
                       targetItem,
                       changeOfParent);
    }
  }

  /**
   * @param type  type of the items to be matched
   * @param source  source item list
   * @param targetView  view whose items are matched against the source items
   */
  private void matchItems(Type type, ItemList source, View targetView)
  {
    // Matching runs in three passes: root object, object and revision; then root object and
    // object; then root object alone. Each pass sees only the items the previous pass left. A key
    // shared by two items keeps the last one put.
    Property[] propertyDefinitionArray = Session.propertiesFor(type, m_session.getOptions(), true, false);
    source.populateNow(propertyDefinitionArray);
    targetView.getRootFolder().populate(type, propertyDefinitionArray, -1);
    Item[] targetItems = toArray(collectItems(new Vector(), targetView.getRootFolder(), type));
    Hashtable ht = new Hashtable();
    for (int i = 0; i < targetItems.length; i++)
    {
      Item tItem = targetItems[i];
      ht.put(new HashKey(tItem.getRootObjectID(), tItem.getObjectID(), tItem.getRevisionNumber()), tItem);
    }
    Item[] items = _PrivateMethods_.getItems(m_session.getServer(), source);
    Hashtable al = new Hashtable();
    for (int i = 0; i < items.length; i++)
    {
      Item sItem = items[i];
      al.put(new HashKey(sItem.getRootObjectID(), sItem.getObjectID(), sItem.getRevisionNumber()), sItem);
    }
    doMatch(ht, al);
    if (al.size() == 0)
    {
      return;
    }
    Hashtable ht2 = new Hashtable();
    for (Enumeration e = ht.elements(); e.hasMoreElements(); )
    {
      Item i = (Item)e.nextElement();
      ht2.put(new HashKey(i.getRootObjectID(), i.getObjectID(), 0), i);
    }
    Hashtable al2 = new Hashtable();
    for (Enumeration e = al.elements(); e.hasMoreElements(); )
    {
      Item i = (Item)e.nextElement();
      al2.put(new HashKey(i.getRootObjectID(), i.getObjectID(), 0), i);
    }
    doMatch(ht2, al2);
    if (al2.size() == 0)
    {
      return;
    }
    Hashtable ht3 = new Hashtable();
    for (Enumeration e = ht2.elements(); e.hasMoreElements(); )
    {
      Item i = (Item)e.nextElement();
      ht3.put(new HashKey(i.getRootObjectID(), 0, 0), i);
    }
    Hashtable al3 = new Hashtable();
    for (Enumeration e = al2.elements(); e.hasMoreElements(); )
    {
      Item i = (Item)e.nextElement();
      al3.put(new HashKey(i.getRootObjectID(), 0, 0), i);
    }
    doMatch(ht3, al3);
  }

  /**
   * Items are collected depth-first, each folder's own items before those of its subfolders.
   */
  private Vector collectItems(Vector v, Folder targetFolder, Type type)
  {
    Item[] items = targetFolder.getItems(type);
    for (int i = 0; i < items.length; i++)
    {
      v.add(items[i]);
    }
    Folder[] subFolders = targetFolder.getSubFolders();
    for (int i = 0; i < subFolders.length; i++)
    {
      v = collectItems(v, subFolders[i], type);
    }
    return v;
  }

  /**
   * @param item A given item.
   * @return Whether the nearest matched ancestor folder of the item is in scope.
   */
  private boolean isAncestralPeerInScope(Item item)
  {
    // The nearest matched ancestor decides. Without one, the item is out of scope.
    Folder folder = item.getParentFolder();

    Scope scope = m_session.getScope();

    // This method assume that the item has already been found unmatched.
    while (folder != null)
    {
      if (m_matchedItems.containsKey(folder))
      {
        if (scope != null)
        {
          return scope.isUnambiguouslyInScope((Folder)m_matchedItems.get(folder));
        }
        else
        {
          return m_session.isFullScope(item.getType());
        }
      }
      folder = folder.getParentFolder();
    }
    return false;
  }

  /**
   * @param item  Source or target view item.
   * @param ancestor  Folder, or null for no restriction.
   * @return  True iff item is ancestor or a descendent of ancestor.
   */
  private boolean isDescendantOf(Item item, Folder ancestor)
  {
    // A null ancestor means no restriction. A folder counts as its own descendant, and the walk
    // ends at a null parent with false.
    if (ancestor == null)
    {
      return true;
    }
    if (item instanceof Folder)
    {
      Folder folder = (Folder)item;
      if (folder.equals(ancestor))
      {
        return true;
      }
    }
    for (; ; )
    {
      if (item == null)
      {
        return false;
      }
      item = item.getParentFolder();
      if (ancestor.equals(item))
      {
        return true;
      }
    }
  }

  private void createDifference(Type type, Folder sourceFolder, Item sourceItem,
                                Folder targetFolder, Item targetItem, boolean changeOfParent)
  {
    // The per-type vector is created even when this difference is dropped below.
    if (!m_unprocessedDifferences.containsKey(type))
    {
      m_unprocessedDifferences.put(type, new Vector());
    }
    if (sourceItem != null) // check that source items are in target tree
    {
      // A source item outside the source counterpart of the target root folder produces no
      // difference. When that root has no counterpart, nothing is dropped.
      if (m_session.m_targetRootFolder != null &&
          !isDescendantOf(sourceItem, (Folder)m_matchedItems.get(m_session.m_targetRootFolder)))
      {
        return;
      }
    }
    Match difference = new Match(type, sourceFolder, sourceItem, targetFolder, targetItem, changeOfParent);
    Vector diffVec = (Vector) m_unprocessedDifferences.get(type);
    diffVec.add(difference);
    m_session.getProgress().incrementWeightedRemainingUnitsOfWork();
    m_session.getProgress().setOneWorkUnitDone();
  }

  /**
   * Folder Match objects are processed before those of every other type, in ancestor-first order.
   * processTypes empties each vector it is given, so after this pass every vector in
   * m_unprocessedDifferences is empty.
   */
  private void processTheDifferences()
  {
    // Do the folders first, then all others.
    processTypes(sortFolders((Vector)m_unprocessedDifferences.get(m_session.getServer().typeForName("Folder"))));
    for (Enumeration e = m_unprocessedDifferences.keys(); e.hasMoreElements(); )
    {
      if (m_session.m_isCanceled)
      {
        return;
      }
      Type t = (Type)e.nextElement();
      if (! t.getName().equals("Folder"))
      {
        processTypes(m_unprocessedDifferences.get(t));
      }
    }
  }

  /**
   * Order changes the order of a vector of Match objects, putting folders high in the hierarchy before (at lower indices)
   * those which represent children.
   * @param differences  Vector of Match objects, may be null
   * @return  the ordered Vector of Match objects, or null
   */
  private Vector sortFolders(Vector differences)
  {
    if (differences == null)
    {
      return null;
    }
    // Only order those with non-null source items.  Others can be appended at end of list in any order.
    Vector nullSourceItems = new Vector();
    // Only differences with a source item are ordered. The insertion works as in orderFolders,
    // using identity through contains().
    Hashtable sourceItems = new Hashtable();
    for (int i = 0; i < differences.size(); i++)
    {
      Match m = (Match)differences.get(i);
      if (m.m_sourceItem != null)
      {
        sourceItems.put(m.m_sourceItem, m);
      }
      else
      {
        nullSourceItems.add(m);
      }
    }
    Vector sortedVector = new Vector();
    for (int i = 0; i < differences.size(); i++)
    {
      Match m = (Match)differences.get(i);
      Folder f = (Folder)m.m_sourceItem;
      while (f != null)
      {
        if (sourceItems.containsKey(f))
        {
          m = (Match)sourceItems.get(f);
          if (!contains(sortedVector, m))
          {
            boolean insertedFolder = false;
            for (int x = 0; x < sortedVector.size(); x++)
            {
              if (f == ((Match)sortedVector.get(x)).m_sourceFolder)
              {
                sortedVector.insertElementAt(m, x);
                insertedFolder = true;
                break;
              }
            }
            if (!insertedFolder)
            {
              sortedVector.add(m);
            }
          }
        }
        f = f.getParentFolder();
      }
    }
    sortedVector.addAll(nullSourceItems);
    return sortedVector;
  }

  private boolean contains(Vector vec, Match m)
  {
    boolean ret = false;
    for (int i = 0; i < vec.size(); i++)
    {
      if (vec.get(i) == m)
      {
        return true;
      }
    }
    return ret;
  }

  private void processTypes(Object types)
  {
    if (types == null)
    {
      return;
    }
    Vector typeArray = (Vector)types;
    Item[] items = new Item[2 * typeArray.size()];
    Vector matchList = new Vector();
    // The vector is drained from index 0, so the caller's vector ends up empty. items holds up to
    // two slots per Match, one for the source and one for the target. A slot stays null when the
    // source is absent or deleted, or when no target is found. Example: 3 matches give a 6-slot
    // array.
    while (typeArray.size() != 0)
    {
      int j = 0; // j is the next free index in items.
      for (int i = 0, len = typeArray.size(); i < len; i++)
      {
        Match m = (Match)typeArray.remove(0);
        if (m.m_sourceItem != null && !m.m_sourceItem.isDeleted())
        {
          items[j++] = m.m_sourceItem;
        }
        // When a match has no target and the server supports deleted items, the item deleted in
        // the target view is looked up only so it can be populated with the rest. The Match itself
        // keeps its null target.
        Item targetItem = (m.m_targetItem == null && m_session.getServer().getSupportedFeatures().hasDeletedItems()) ?
                          m_session.getTargetDeletedItemFinder().getItemDeletedInView(m.m_sourceItem) : m.m_targetItem;
        items[j++] = targetItem;
        matchList.add(m);
      }
    }
    // Every source and target item is populated in one batch before any MergeData is built from
    // them.
    m_session.populateArray(items, true);
    this.processPopulated(matchList);

  }

  private void processPopulated(Vector diffVec)
  {
    for (int xy = 0; xy < diffVec.size(); xy++)
    {
      if (m_session.m_isCanceled)
      {
        return;
      }

      Match m = (Match)diffVec.get(xy);

      Type d_type = m.m_type;
      Folder d_sourceFolder = m.m_sourceFolder;
      Item d_sourceItem = m.m_sourceItem;
      Folder d_targetFolder = m.m_targetFolder;
      Item d_targetItem = m.m_targetItem;

      // A missing folder on one side is filled in from the other side's counterpart.
      if (d_sourceFolder == null && d_targetFolder != null)
      {
        d_sourceFolder = lookup(d_targetFolder);
      }
      else if (d_sourceFolder != null && d_targetFolder == null)
      {
        d_targetFolder = lookup(d_sourceFolder);
      }

      boolean d_changeOfParent = m.m_differentFolders;

      //there is enough information in the item difference fields to build the item difference
      //we just needed the best possible chance of matches by now doing all of this at the end..
      MergeData dif = new MergeData(d_type, m_session.getMergeType(),
                                    d_sourceFolder, d_sourceItem, d_targetFolder, d_targetItem,
                                    m_session.getOptions(), m_session, d_changeOfParent);

      // Ignored kinds, and non-differences of a full-scope type when verbose output is off,
      // produce no ItemDifference. Their non-folder items are discarded instead.
      if (dif.getDiffType().isAlwaysIgnored() ||
          (!dif.getDiffType().isDifference() &&
          m_session.isFullScope(dif.getType()) &&
          !m_session.getOptions().getVerboseDifferences(dif.getType())))
      {
        if ((d_sourceItem != null) && (! (d_sourceItem instanceof Folder)))
        {
          d_sourceItem.discard();
        }
        if ((d_targetItem != null) && (! (d_targetItem instanceof Folder)))
        {
          d_targetItem.discard();
        }
      }
      else
      {
        // An excluded source folder is skipped entirely. Its matched pair is not recorded and its
        // work unit is not marked done.
        if ((d_sourceItem instanceof Folder) && (! m_session.isIncluded(d_sourceItem)))
        {
          continue;
        }
        ItemDifference newDifference = new ItemDifference(m_session, dif);

        if (!m_differences.containsKey(d_type))
        {
          m_differences.put(d_type, new Hashtable());
        }
        ((Hashtable)m_differences.get(d_type)).put(newDifference, m_isTrue);
        m_session.getProgress().incrementRemainingUnitsOfWork();
      }
      // Matches made while building the differences are recorded in both directions, so later
      // lookups can use either side as the key.
      if (dif.getSource() != null && dif.getTarget() != null)
      {
        m_matchedItems.put(dif.getSource(), dif.getTarget());
        m_matchedItems.put(dif.getTarget(), dif.getSource());
      }

      m_session.getProgress().setWeightedWorkUnitsDone();
    }
  }

  /**
   * Tries to find the corresponding Target folder to the Source folder,
   * or find the corresponding Source folder to the target folder.
   *
   * @param f More often the source folder, but could also be the target folder.
   * @return The corresponding fold, or null if not found.
   */
  private Folder lookup(Folder f)
  {
    // Both directions are stored in m_matchedItems. An entry mapped to itself is resolved through
    // m_matchedTargets instead. f must not be null, because Hashtable.containsKey throws on a null
    // key.
    Object folder = null;
    if (m_matchedItems.containsKey(f))
    {
      folder = m_matchedItems.get(f);
    }
    if (f == folder) // f is targetFolder corresponding to source, get the corresponding source below.
    {
      return (Folder)m_matchedTargets.get(f);
    }
    //else
    return (Folder)folder;
  }

  //
  //THIS section is about finding the folders and the families...
  //

  /**
   * Looks within the two views for matches on folders between the two views to help
   * find the target roots.
   *
   * @param sourceView The source view object.
   * @param targetView The target view object.
   */
  private void matchFolders(View sourceView, View targetView)
  {
    // The first table holds source-view folders and the second target-view folders. Both are keyed
    // by root object, object and revision.
    Hashtable targetFolders = loadFolders(sourceView);
    Hashtable branchFolders = loadFolders(targetView);

    // A hierarchy check is made for two different non-derived views, or when one view derives from
    // the other, except in the merge direction each clause excludes.
    boolean checkHierarchy = ((sourceView.isNonDerived() && targetView.isNonDerived()
        && sourceView.getID() != targetView.getID())||
        (targetView.isNonDerived() && !m_session.getMergeType().equals(MergeType.PROMOTE)
        && isAncestorOf(targetView, sourceView)) ||
        (sourceView.isNonDerived() && !m_session.getMergeType().equals(MergeType.REBASE)
        && isAncestorOf(sourceView, targetView))
        );
    if (checkHierarchy)
    {
      // Name matches come in priority over master/shared item matches.
      doMatchFoldersByName(targetFolders, branchFolders);
      if (m_session.getMergeType().equals(MergeType.REBASE))
      {
        handleAmbiguities(targetView, branchFolders, sourceView, targetFolders, false);
      }
      else
      {
        handleAmbiguities(sourceView, targetFolders, targetView, branchFolders, true);
      }
    }

    //first match on the views...
    doMatch(sourceView, targetFolders, targetView, branchFolders);

    doMatch(targetFolders, branchFolders);

    //match based on rootobjectID and objectID.
    Hashtable rootIDs1 = loadFolders(toArray(targetFolders.values()), true);
    Hashtable rootIDs2 = loadFolders(toArray(branchFolders.values()), true);
    doMatch(rootIDs1, rootIDs2);

    //match based on rootobjectID alone.
    Hashtable rootIDs3 = loadFolders(toArray(rootIDs1.values()), false);
    Hashtable rootIDs4 = loadFolders(toArray(rootIDs2.values()), false);
    doMatch(rootIDs3, rootIDs4);

    // Match Folders by Name.
    doMatchFoldersByName(rootIDs3, rootIDs4);

    //lookup the source root folder:
    if (checkHierarchy == false
       && m_matchedItems.containsKey(sourceView.getRootFolder())
       )
    {
      m_session.m_targetRootFolder = (Folder)m_matchedItems.get(sourceView.getRootFolder());
    }
    if (!m_matchedItems.containsKey(m_session.m_targetRootFolder))
    {
      m_session.m_targetRootFolder = (Folder)m_matchedItems.get(sourceView.getRootFolder());
    }
    if (m_session.m_targetRootFolder == null)
    {
      m_session.throwAmbiguousMatch(sourceView.getRootFolder(), true);
    }
  }

  /**
   * @param derivedView1  the view whose derivation path is searched
   * @param ancestor  the view to look for
   * @return whether ancestor is found in the derivation path of derivedView1
   */
  private boolean isAncestorOf(View derivedView1, View ancestor)
  {
    // The walk starts at the parent, so a view is never its own ancestor.
    View v1 = derivedView1;
    while (v1 != null)
    {
      v1 = v1.getParentView();
      if (ancestor.equals(v1))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Matches the folders of both tables by name when name matching is enabled
   * and removes the matched ones.
   * @param sourceFolders
   * @param targetFolders
   */
  private void doMatchFoldersByName(Hashtable sourceFolders, Hashtable targetFolders)
  {
    if (m_session.getOptions().getMatchFilesByFileName())
    {
      // Keys are ordered with live folders first. A slot is nulled once it is matched, and both
      // directions are recorded.
      HashKey[] hkeys1 = new HashKey().toArray(sourceFolders);
      HashKey[] hkeys2 = new HashKey().toArray(targetFolders);
      for (int a = 0; a < hkeys1.length; a++)
      {
        for (int b = 0; b < hkeys2.length; b++)
        {
          if (hkeys1[a] != null && hkeys2[b] != null)
          {
            if (matchFoldersByName((Folder)sourceFolders.get(hkeys1[a]),
                                   (Folder)targetFolders.get(hkeys2[b])))
            {
              m_matchedItems.put(sourceFolders.get(hkeys1[a]), targetFolders.get(hkeys2[b]));
              m_matchedItems.put(targetFolders.get(hkeys2[b]), sourceFolders.get(hkeys1[a]));
              sourceFolders.remove(hkeys1[a]);
              targetFolders.remove(hkeys2[b]);
              hkeys1[a] = null;
              hkeys2[b] = null;
            }
          }
        }
      }
    }
  }

  private void handleAmbiguities(View sourceView, Hashtable sourceFolders, View targetView,
                               Hashtable targetFolders, boolean backward)
  {
    Folder parentMostSource = null;
    for (Enumeration e = sourceFolders.keys(); e.hasMoreElements(); )
    {
      HashKey hk = (HashKey)e.nextElement();
      Folder sourceFolder = sourceView.findFolder(((Folder)sourceFolders.get(hk)).getID());

      // A source folder with a recorded ambiguous choice is matched to that choice. For a root
      // source when backward is set, the choice also becomes the target root.
      if (! m_session.m_ambiguousMatches.containsKey(sourceFolder))
      {
        if (parentMostSource != null
            && !isAncestorOf(parentMostSource, sourceFolder))
        {
          continue;
        }
        parentMostSource = sourceFolder;
        continue;
      }

      Item targetItem = (Item)m_session.m_ambiguousMatches.get(sourceFolder);
      Item matchedItem = targetView.findItem(targetItem.getType(), targetItem.getID());
      if (backward)
      {
        if (sourceFolder instanceof Folder && sourceFolder.getParentFolder() == null)
        {
          m_session.m_targetRootFolder = (Folder)matchedItem;
        }
      }
      m_matchedItems.put(sourceFolder, matchedItem);
      m_matchedItems.put(matchedItem, sourceFolder);
      sourceFolders.remove(hk);
      for (Enumeration h = targetFolders.keys(); h.hasMoreElements(); )
      {
        HashKey hk2 = (HashKey)h.nextElement();
        if (targetFolders.get(hk2).equals(matchedItem))
        {
          targetFolders.remove(hk2);
        }
      }
    }

    if (parentMostSource != null
        && hasCandidateMatch(parentMostSource, targetFolders))
    {
      m_session.throwAmbiguousMatch(parentMostSource, backward);
    }
  }

  /**
   * @param f A candidate source/target root folder of a view for which the target view has not been found.
   * @param targetFolders The target folder candidates.
   * @return Is at least one candidate is not related to any previously matched or unmatched source folder.
   */

  private boolean hasCandidateMatch(Folder f, Hashtable targetFolders)
  {
    Scope scope = m_session.getScope();
    if (scope != null && !scope.isUnambiguouslyInScope(f))
    {
      if (hasAllDescendantSharesInScope(f, targetFolders))
      {
        return false;
      }
    }
    // Each pairing of a candidate with a recorded match that is related by isAncestorOf lowers the
    // count by one.
    int candidateCount = targetFolders.size();
    for (Enumeration e = targetFolders.keys(); e.hasMoreElements(); )
    {
      HashKey hk = (HashKey)e.nextElement();
      Folder targetFolder = (Folder)targetFolders.get(hk);
      for (Enumeration s = m_matchedItems.keys(); s.hasMoreElements(); )
      {
        Item sItem = (Item)s.nextElement();  // Already matched source item.

        if (isAncestorOf((Item)m_matchedItems.get(sItem), targetFolder) ||
            isAncestorOf(f, sItem))
        {
          candidateCount--;
        }
      }
    }
    return (candidateCount > 0);
  }

  /**
   * This method will detect the case where there are candidate roots, but the default scope is sufficient to drink
   * all of the items in the source view, excluding sources which have been matched already to the target tree.
   * Assumption:  f is not candidate to be default scope.  This is tested by getScope().isUnambiguouslyInScope(f).
   * @param f  the folder whose subfolders are checked
   * @param targetCandidates  the target folder candidates
   * @return whether the default scope is sufficient
   */
  private boolean hasAllDescendantSharesInScope(Folder f, Hashtable targetCandidates)
  {
    // The result is false once a subfolder is unambiguously in scope but has no candidate with its
    // exact key. Descent stops after that.
    boolean hasIt = true;
    Folder[] subfolders = f.getSubFolders();
    for (int i = 0; i < subfolders.length; i++)
    {
      Folder subfolder = subfolders[i];
      Scope scope = m_session.getScope();
      if (scope != null
          && scope.isUnambiguouslyInScope(subfolder)
          && !targetCandidates.containsKey(new HashKey(subfolder.getRootObjectID(), subfolder.getObjectID(), subfolder.getRevisionNumber())))
      {
        hasIt = false;
      }
      if (hasIt && subfolder.getSubFolderCount() != 0)
      {
        hasIt = hasAllDescendantSharesInScope(subfolder, targetCandidates);
      }
    }
    return hasIt;
  }

  private boolean isAncestorOf(Item sourceItem, Item targetItem)
  {
    // This returns true only when both items share a view and sourceItem is neither targetItem nor
    // any folder above it.
    if (!sourceItem.getView().equals(targetItem.getView()))
    {
      return false;
    }
    while (targetItem != null)
    {
      if (targetItem.equals(sourceItem))
      {
        return false;
      }
      targetItem = targetItem.getParentFolder();
    }
    return true;
  }

  /**
   * Same as loadFolders(Folder,Hashtable) but applies it over the whole view.
   *
   * @param view The view to look at ( usually the source- baseline view )
   * @return The Hashtable full of folder keyed by rootObjectID, objectID and revision
   */
  private Hashtable loadFolders(View view)
  {
    Hashtable table = new Hashtable();
    loadFolders(view.getRootFolder(), table);
    return table;
  }

  /**
   * The hashtable is keyed off of roid, id and revision of the folders.
   *
   * @param f       The starting folder for looking for more folders.
   * @param candidateBranchFolders  This is where to put the found items.
   */
  private void loadFolders(Folder f, Hashtable candidateBranchFolders)
  {
    // The first folder reached under a key keeps the table slot. A later live folder with the same
    // key is recorded in m_shares against it, and a deleted one is dropped.
    HashKey hk = new HashKey(f.getRootObjectID(), f.getObjectID(), f.getRevisionNumber());
    if (!candidateBranchFolders.containsKey(hk))
    {
      candidateBranchFolders.put(hk, f);
    }
    else if (!f.isDeleted())
    {
      m_shares.put(f, candidateBranchFolders.get(hk));
    }
    Folder[] subFolders = f.getSubFolders();
    for (int i = 0; i < f.getSubFolderCount(); i++)
    {
      loadFolders(subFolders[i], candidateBranchFolders);
    }
  }

  /**
   * With src set, keys use the root object and object; otherwise the root object alone. A later
   * item with an equal key replaces the earlier one.
   */
  private Hashtable loadFolders(Item[] items, boolean src)
  {
    Hashtable ret = new Hashtable();
    for (int i = 0; i < items.length; i++)
    {
      if (src)
      {
        ret.put(new HashKey(items[i].getRootObjectID(), items[i].getObjectID(), 0), items[i]);
      }
      else
      {
        //otherwise match the rootobjectID
        ret.put(new HashKey(items[i].getRootObjectID(), 0, 0), items[i]);
      }
    }
    return ret;
  }

  /**
   * Matches the views and purges them from the list of things that need to be found.
   * Only done when both views are the same.
   *
   * @param sourceView
   * @param sourceFolders
   * @param targetView
   * @param targetFolders
   */
  private void doMatch(View sourceView, Hashtable sourceFolders, View targetView, Hashtable targetFolders)
  {
    // This applies only when both views are the same. Folders are paired by ID, and only the
    // source-to-target direction is recorded.
    if (!sourceView.equals(targetView))
    {
      return;
    }
    {
      for (Enumeration e = sourceFolders.elements(); e.hasMoreElements(); )
      {
        if (m_session.m_isCanceled)
        {
          return;
        }
        Folder sourceFolder = (Folder)e.nextElement();
        Type folderType = sourceView.getServer().typeForName("Folder");
        Item matchingBranchFolder = targetView.findItem(folderType, sourceFolder.getID());
        if (matchingBranchFolder != null)
        {
          m_matchedItems.put(sourceFolder, matchingBranchFolder);
          sourceFolders.remove(new HashKey(sourceFolder.getRootObjectID(), sourceFolder.getObjectID(), sourceFolder.getRevisionNumber()));
          targetFolders.remove(new HashKey(matchingBranchFolder.getRootObjectID(), matchingBranchFolder.getObjectID(), matchingBranchFolder.getRevisionNumber()));
        }
      }
    }
  }

  /**
   * Matches two hashtables of items with equal keys and records the matches in m_matchedItems.
   *
   * @param intermediateFolders
   * @param branchFolders
   */
  private void doMatch(Hashtable intermediateFolders, Hashtable branchFolders)
  {
    for (Enumeration sourceEnum = intermediateFolders.keys(); sourceEnum.hasMoreElements();)
    {
      {
        if (m_session.m_isCanceled)
        {
          return;
        }
      }
      HashKey hk = (HashKey)sourceEnum.nextElement();
      if (branchFolders.containsKey(hk))
      {
        Item source = (Item)intermediateFolders.get(hk);
        Item target = (Item)branchFolders.get(hk);
        // A pair whose shares cannot be placed yet stays in both tables for a later pass.
        if (! doMatchShares(source, target))
        {
          continue;
        }
        m_matchedItems.put(source, target);
        m_matchedItems.put(target, source);
        intermediateFolders.remove(hk);
        branchFolders.remove(hk);
      }
    }
  }

  /**
   * A share of either folder is matched with the other side only when the share's parent is
   * already matched. Otherwise the pair is refused.
   */
  private boolean doMatchShares(Item source, Item target)
  {
    boolean shareMatched = true;
    for (Enumeration e2 = m_shares.keys(); e2.hasMoreElements(); )
    {
      Item f = (Item)e2.nextElement();
      if (m_shares.get(f).equals(source))
      {
        if (m_matchedItems.containsKey(f.getParentFolder()))
        {
          m_matchedItems.put(f, target);
          m_matchedItems.put(target, f);
          m_shares.remove(f);
        }
        else
        {
          shareMatched = false;
        }
      }
      else if (m_shares.get(f).equals(target))
      {
        if (m_matchedItems.containsKey(f.getParentFolder()))
        {
          m_matchedItems.put(f, source);
          m_matchedItems.put(source, f);
          m_shares.remove(f);
        }
        else
        {
          shareMatched = false;
        }
      }
    }
    return shareMatched;
  }

  /**
   * This matches the first target with the same root object that meets the selected rule, and
   * records the match in both directions.
   */
  private Item attemptMatch(Item fold, Item[] targetArray, boolean matchRootObjectID, boolean matchID, boolean allPropertiesDefined)
  {
    Item match = null;
    for (int i = 0; i < targetArray.length; i++)
    {
      if (m_session.m_isCanceled)
      {
        return null;
      }
      if (targetArray[i].getRootObjectID() == fold.getRootObjectID())
      {
        if (matchRootObjectID ||
            (matchID && targetArray[i].getObjectID() == fold.getObjectID()) ||
            (allPropertiesDefined && targetArray[i].getObjectID() == fold.getObjectID() && targetArray[i].getRevisionNumber() == fold.getRevisionNumber())
            )
        {
          m_matchedItems.put(fold, targetArray[i]);
          m_matchedItems.put(targetArray[i], fold);
          return targetArray[i];
        }
      }
    }
    return match;
  }

  /**
   * A folder match occurs if any of the following three conditions are met:
   *  <ol>
   *  <li> A folder match has already been made and conflicts are limited to contents.
   *  <li> both folders have the same name and their parents are the same.
   *  <li> both folder names are the same and at least one of the parents is not matched.
   *  <ol>
   *  Note that getTreatFileNamesAsCaseSensitive determines file name equality in all cases.
   *  @param sourceFolder
   *  @param targetFolder
   *  @return  boolean indicating whether or not the two folders are the same.
   */
  private boolean matchFoldersByName(Folder sourceFolder, Folder targetFolder)
  {
    // First check for cancelled.
    if (m_session.m_isCanceled)
    {
      return false;
    }

    // Now the real work.
    if (sourceFolder != null && targetFolder != null)
    {
      boolean isMatched = false;
      if (m_matchedItems.containsKey(sourceFolder))
      {
        if (m_matchedItems.get(sourceFolder).equals(targetFolder))
        {
          isMatched = true;  // 1. already matched.
        }
      }
      if (!isMatched)
      {
        if (m_session.getOptions().getTreatFileNamesAsCaseSensitive())
        {
          isMatched = (sourceFolder.getName().equals(targetFolder.getName()) && compareHierarchies(sourceFolder, targetFolder));  // 2. same name and same parent.
        }
        else
        {
          isMatched = (sourceFolder.getName().equalsIgnoreCase(targetFolder.getName()) && compareHierarchies(sourceFolder, targetFolder));
        }
        if (!isMatched)
        {
          // At least one is a root folder and the other name appears only once in the file hierarchy of the other.
          if (((sourceFolder.getParentFolder() == null) || (targetFolder.getParentFolder() == null))
              && hasAtMostOneMatchByName(sourceFolder, targetFolder))
          {
            if (m_session.getOptions().getTreatFileNamesAsCaseSensitive())
            {
              isMatched = (sourceFolder.getName().equals(targetFolder.getName())
                           && (!hasSeveralMatchesByName(sourceFolder, targetFolder)
                    || compareHierarchies(sourceFolder, targetFolder)));  // 3. if possible, check hierarchies.
            }
            else
            {
              isMatched = (sourceFolder.getName().equalsIgnoreCase(targetFolder.getName())
                           && (!hasSeveralMatchesByName(sourceFolder, targetFolder)
                    || compareHierarchies(sourceFolder, targetFolder)));
            }
          }
          // A name match between children of folders that are already matched also counts.
          if (!isMatched && (sourceFolder.getParentFolder() != null) && (targetFolder.getParentFolder() != null))
          {
            if (m_matchedItems.containsKey(sourceFolder.getParentFolder())
                && m_matchedItems.get(sourceFolder.getParentFolder()).equals(targetFolder.getParentFolder()))
            {
              if (m_session.getOptions().getTreatFileNamesAsCaseSensitive())
              {
                isMatched = (sourceFolder.getName().equals(targetFolder.getName()));
              }
              else
              {
                isMatched = (sourceFolder.getName().equalsIgnoreCase(targetFolder.getName()));
              }
            }
          }
        }
        // Only the source-to-target direction is recorded here.
        if (isMatched)
        {
          m_matchedItems.put(sourceFolder, targetFolder);
        }
      }
      return isMatched;
    }
    return false;
  }

  /**
   * @param sourceCandidate  not null
   * @param targetCandidate  not null
   * @return True iff the name of <code>targetCandidate</code> if it is a root folder,
   *         else of <code>sourceCandidate</code>, occurs at most once among the
   *         folders of the other candidate's view. Checks are based on getTreatFileNamesAsCaseSensitive option.
   */
  private boolean hasAtMostOneMatchByName(Folder sourceCandidate, Folder targetCandidate)
  {
    Folder singleRoot = sourceCandidate;
    Folder other = targetCandidate;
    if (targetCandidate.getParentFolder() == null)
    {
      singleRoot = targetCandidate;
      other = sourceCandidate;
    }
    // Zero occurrences also pass.
    Vector v = walkFolderTree(singleRoot.getName(), other.getView().getRootFolder(), new Vector());
    return (v.size() <= 1);
  }

  /**
   * @param sourceCandidate  not null
   * @param targetCandidate  not null
   * @return True iff the name of either candidate occurs more than once
   *         among the folders of the other candidate's view.
   *         Checks are based on getTreatFileNamesAsCaseSensitive option.
   */
  private boolean hasSeveralMatchesByName(Folder sourceCandidate,
                                          Folder targetCandidate)
  {
    Vector v = walkFolderTree(sourceCandidate.getName(), targetCandidate.getView().getRootFolder(), new Vector());
    if (v.size() <= 1)
    {
      v = walkFolderTree(targetCandidate.getName(), sourceCandidate.getView().getRootFolder(), new Vector());
    }
    return (v.size() > 1);
  }

  /**
   * @param name  the folder name to look for
   * @param currentFolder  the root of the subtree to search
   * @param matched  the list the found folders are added to
   * @return The non-deleted folders of the subtree with the given name.
   *         Checks are based on getTreatFileNamesAsCaseSensitive option.
   */
  private Vector walkFolderTree(String name, Folder currentFolder, Vector matched)
  {
    // Subfolders are visited before the folder itself. Deleted folders are not counted.
    Folder[] subfolders = currentFolder.getSubFolders();
    for (int i = 0; i < subfolders.length; i++)
    {
      matched = walkFolderTree(name, subfolders[i], matched);
    }
    boolean matchFound = false;
    if (m_session.getOptions().getTreatFileNamesAsCaseSensitive())
    {
      matchFound = name.equals(currentFolder.getName());
    }
    else
    {
      matchFound = name.equalsIgnoreCase(currentFolder.getName());
    }
    if (matchFound)
    {
      if (!currentFolder.isDeleted())
      {
        matched.add(currentFolder);
      }
    }
    return matched;
  }

  /* Files are matched by name if their parent folders match by name.
  */
  private boolean matchFilesByName(File sourceFile, File targetFile)
  {
    // Matching the parent folders also records their match as a side effect.
    if (! matchFoldersByName(sourceFile.getParentFolder(), targetFile.getParentFolder()))
    {
      return false;
    }

    boolean matched = false;
    if (m_session.getOptions().getTreatFileNamesAsCaseSensitive())
    {
      matched = sourceFile.getName().equals(targetFile.getName());
    }
    else
    {
      matched = sourceFile.getName().equalsIgnoreCase(targetFile.getName());
    }
    if (matched == true)
    {
      m_matchedItems.put(sourceFile, targetFile);
    }
    return matched;
  }

  public Item find(View targetViewRestricted, Item sourceItem)
  {
    if (sourceItem == null)
    {
      return null;
    }
    // Within the same view, the item is found by its item ID.
    if (sourceItem.getView().equals(targetViewRestricted))
    {
      return (targetViewRestricted.findItem(sourceItem.getType(), sourceItem.getItemID()));
    }

    if (m_session.m_targetRootFolder == null)
    {
      m_session.m_targetRootFolder = targetViewRestricted.getRootFolder();
    }
    // Get the folder property list!
    Type folderType = m_session.getServer().typeForName("Folder");
    populate(targetViewRestricted.getRootFolder(), folderType);
    populate(sourceItem.getView().getRootFolder(), folderType);
    targetViewRestricted.findItem(sourceItem.getType(), -1);
    // match the folders if nothing has been matched yet
    if (m_matchedItems.isEmpty())
    {
      matchFolders(sourceItem.getView(), targetViewRestricted);
    }

    if (m_matchedItems.containsKey(sourceItem))
    {
      return (Item)m_matchedItems.get(sourceItem);
    }
    Item matchedItem = null;
    // Tried in order: the exact revision in the counterpart folder, then a match across the whole
    // view, then a name match in that folder.
    Folder targetFolder = lookup(sourceItem.getParentFolder());
    if (targetFolder != null)
    {
      matchedItem = find(targetFolder, sourceItem, /*match ID and RevNbr*/ 2);
      if (matchedItem != null)
      {
        m_matchedItems.put(sourceItem, matchedItem);
        return matchedItem;
      }
    }

    Type sourceItemType = sourceItem.getType();
    ItemList sourceList = new ItemList(new Item[] {sourceItem});
    matchItems(sourceItemType, sourceList, targetViewRestricted);
    if (m_matchedItems.containsKey(sourceItem))
    {
      return (Item)m_matchedItems.get(sourceItem);
    }

    // Match files by name within the matched parent folder.
    if (m_session.getOptions().getMatchFilesByFileName() &&  sourceItem.getType().getName().equals("File"))
    {
      Folder sourceFolder = lookup(sourceItem.getParentFolder());
      if (sourceFolder == null)
      {
        return null;
      }

      Item[] targetItemArray = sourceFolder.getItems(sourceItem.getType());
      for (int i = 0; i < targetItemArray.length; i++)
      {
        if (m_session.m_isCanceled)
        {
          return null;
        }

        if (matchFilesByName((File)sourceItem, (File)targetItemArray[i]))
        {
          return targetItemArray[i];
        }
      }
    }
    return null;
  }

  /**
   * Finds the item of <b>targetFolder</b> matching <b>sourceItem</b>.
   * @param targetFolder
   * @param sourceItem
   * @param matchRank
   *                0  match rootObjectID
   *                1  match objectID
   *                2  match objectID and revision number
   * @return  may be null
   */
  private Item find(Folder targetFolder, Item sourceItem, int matchRank)
  {
    if (sourceItem == null)
    {
      return null;
    }
    if (m_matchedItems.containsKey(sourceItem))
    {
      return (Item)m_matchedItems.get(sourceItem);
    }

    Item[] targetItemList = targetFolder.getItems(sourceItem.getType());
    populate(targetFolder, sourceItem.getType());

    Item targetItem = null;  // will be set if match found
    // Only the one rule selected by matchRank is tried. Rank 2, for example, never falls back to
    // rank 1.
    if (matchRank == 2)
    {
      targetItem = attemptMatch(sourceItem, targetItemList, false, false, true);
    }
    if (targetItem == null)
    {
      if (matchRank == 1)
      {
        targetItem = attemptMatch(sourceItem, targetItemList, false, true, false);
      }
    }
    if (targetItem == null)
    {
      if (matchRank == 0)
      {
        targetItem = attemptMatch(sourceItem, targetItemList, true, false, false);
      }
    }
    return targetItem;
  }

  private void populate(Folder folder, Type type)
  {
    folder.populate(type, Session.propertiesFor(type, m_session.getOptions(), true, false), -1);
  }

  // Instance Members
  private Session m_session;
  private final Hashtable m_sourceLeftOvers            = new Hashtable();
  private final Hashtable m_targetLeftOvers            = new Hashtable();
  private final Boolean m_isTrue                       = new Boolean(true);
  private final Hashtable m_differences                = new Hashtable();
  /**
   * Most matches are stored in both directions. matchFoldersByName, matchFilesByName and the
   * same-view doMatch store only source to target.
   */
  private final Hashtable m_matchedItems               = new Hashtable();
  /**
   * This is filled only by compareItemsOfType.
   */
  private transient Hashtable m_matchedTargets         = new Hashtable();
  private final Hashtable m_unprocessedDifferences     = new Hashtable();  // All unprocessed differences are kept here
  /**
   * This maps a duplicate folder to the first folder loaded under the same key.
   */
  private final Hashtable m_shares                     = new Hashtable();

  private class HashKey
  {
    //primary key fields
    int m_rootObjectID;
    int m_objectID;
    int m_revisionNumber;

    //constructors
    HashKey()
    {
      m_rootObjectID = 0;
      m_objectID = 0;
      m_revisionNumber = 0;
    }

    HashKey(int roid, int objectID, int revisionNumber)
    {
      m_rootObjectID = 0;
      m_objectID = 0;
      m_revisionNumber = 0;
      this.m_rootObjectID = roid;
      this.m_objectID = objectID;
      this.m_revisionNumber = revisionNumber;
    }

    public boolean equals(Object other)
    {
      HashKey hk = (HashKey)other;
      return ((this.m_rootObjectID == hk.m_rootObjectID) && (this.m_objectID == hk.m_objectID)
          && (this.m_revisionNumber == hk.m_revisionNumber));
    }

    /**
     * Example: key (1,2,3) hashes to ((1*37)+2)*37+3 = 1446.
     */
    public int hashCode()
    {
      int hc = 0;
      hc = ((hc * 37) + m_rootObjectID);
      hc = ((hc * 37) + m_objectID);
      hc = ((hc * 37) + m_revisionNumber);
      return hc;
    }

    public String toString()
    {
      return (" ROID:" + m_rootObjectID + " OID:" + m_objectID + " RevNbr:" + m_revisionNumber);
    }

    /**
     * Items key the reverse table, so a folder stored under two keys keeps only one. Keys come
     * back ordered with live folders first.
     */
    HashKey[] toArray(Hashtable src)
    {
      Hashtable reverse = new Hashtable();
      for (Iterator ii = src.keySet().iterator(); ii.hasNext(); )
      {
        HashKey hk = (HashKey)ii.next();
        reverse.put(src.get(hk), hk);
      }
      Item[] sourceArray = ItemComparer.toArray(reverse.keySet());
      sourceArray = sort(sourceArray);
      HashKey[] array = new HashKey[sourceArray.length];
      for (int a = 0; a < sourceArray.length; a++)
      {
        array[a] = (HashKey)reverse.get(sourceArray[a]);
      }
      return array;
    }
  }

  private class Match
  {
    Type m_type;
    Item m_sourceItem;
    Folder m_sourceFolder;
    Item m_targetItem;
    Folder m_targetFolder;
    boolean m_differentFolders;
    public Match(Type type, Folder sourceFolder, Item sourceItem, Folder targetFolder, Item targetItem, boolean differentFolders)
    {
      this.m_type = type;
      this.m_sourceFolder = sourceFolder;
      this.m_sourceItem = sourceItem;
      this.m_targetFolder = targetFolder;
      this.m_targetItem = targetItem;
      this.m_differentFolders = differentFolders;
    }
    /**
     * Equality based on Type, source and target item IDs and folders, plus differentFolders.
     */
    public boolean equals(Object o)
    {
      boolean isEqual = false;
      if ((o != null) && (o instanceof Match))
      {
        isEqual = (this.hashCode() == ((Match)o).hashCode());
      }
      return isEqual;
    }

    /**
     * Example: differentFolders true, class ID 10, a source item with ID 5 and nothing else set
     * gives (1*37+10)*37+5 = 1744.
     */
    public int hashCode()
    {
      int rc = this.m_differentFolders ? 1 : 0;
      rc = 37 * rc + this.m_type.getClassID();
      if (this.m_sourceItem != null)
      {
        rc = (37 * rc) + this.m_sourceItem.getID();
      }
      if (this.m_targetItem != null)
      {
        rc = (37 * rc) + this.m_targetItem.getID();
      }
      if (this.m_sourceFolder != null)
      {
        rc = (37 * rc) + this.m_sourceFolder.getID();
      }
      if (this.m_targetFolder != null)
      {
        rc = (37 * rc) + this.m_targetFolder.getID();
      }
      return rc;
    }

    public String toString()
    {
      String ret = "";
      if ( this.m_sourceItem != null )
      {
        ret += "SourceItem: ";
        if (this.m_sourceItem.getParentFolder() != null)
        {
          ret += " " + this.m_sourceItem.getParentFolder().getFolderHierarchy() + " ";
        }
        ret += this.m_sourceItem.getDisplayName();
      }
      if ( this.m_targetItem != null )
      {
        ret += " TargetItem: ";
        if (this.m_targetItem.getParentFolder() != null)
        {
          ret += " " + this.m_targetItem.getParentFolder().getFolderHierarchy() + " ";
        }
        ret += this.m_targetItem.getDisplayName();
      }
      return ret;
    }
  } // End of inner class Match
}
