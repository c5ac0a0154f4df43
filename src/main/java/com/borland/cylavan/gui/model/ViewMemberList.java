/*
 * Extends ViewMemberCollection with conversions between arrays, IViewMembers, plain Collections
 * and the caltalix Items wrapper, plus ID-based filtering and index-based sorting. Most
 * constructors and addAll overloads turn their input into a ViewMember array and add that, while
 * other collections go to super.addAll. Sorting is done in two steps: sortByIndex sorts an array
 * of Integer positions with the caller's comparator, and reorder applies that array to the list. A
 * static Integer cache shared by all instances backs those position arrays.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.Items;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.util.Collection;
import java.util.Iterator;

/**
 * ViewMember collection with array conversions and bridges to the caltalix Items interface.
 */
public class ViewMemberList extends ViewMemberCollection implements IViewMembers
{

   public ViewMemberList()
   {
      super();
   }
   public ViewMemberList (ViewMember item)
   {
      // A non-ViewMember argument is silently dropped.
      addValid(item);
   }
   public ViewMemberList(ViewMember[] items)
   {
      if (items != null)
         addAll(items);
   }
   public ViewMemberList (IViewMembers items)
   {
      addAll(items);
   }
   public ViewMemberList (Collection items)
   {
      addAll(items);
   }
   public ViewMemberList(Items items)
   {
      addAll(items);
   }
   public ViewMember getAt(int index)
   {
      // An out-of-range index gives null rather than an exception.
      if (index < 0 || index >= size())
         return null;
      return (ViewMember)super.get(index);
   }
   public void setReadOnly()
   {
      super.setReadOnly(true);
   }
   public boolean addValid(Object obj)
   {
      if (obj instanceof ViewMember)
         return add(obj);
      return false;
   }
   public boolean addAll(Items items)
   {
      if (items != null)
      {
         int count = items.size();
         ViewMember[] array = new ViewMember[count];
         for (int i = 0; i < count; i++)
            array[i] = (ViewMember)(Object)items.getAt(i).unwrap();
         return addAll(array);
      }
      return false;
   }
   public boolean addAll(IViewMembers list)
   {
      // toArray(null) always allocates a fresh array of the right size.
      return list != null && addAll(list.toArray(null));
   }
   public boolean addAll(Collection items)
   {
      if (items != null)
      {
         // Another ViewMemberCollection is copied through an array into the array overload rather
         // than through super.addAll.
         if (items instanceof ViewMemberCollection)
         {
            ViewMemberCollection vmc = (ViewMemberCollection)items;
            return addAll(vmc.toArray(new ViewMember[vmc.size()]));
         }
         else
            return super.addAll(items);
      }
      return false;
   }
   public ViewMember[] toArray(ViewMember[] arr)
   {
      // The given array is reused only when it can hold every member; otherwise a new one of
      // exactly size() is made.
      if (arr == null || arr.length < size())
         arr = new ViewMember[size()];
      super.toArray(arr);
      return arr;
   }
   /**
    * The first pass counts Items and nulls out everything else in the copy, and the second packs
    * the Items; for example [Item, other, Item] gives a two-element array.
    */
   public Item[] toItemArray()
   {
      ViewMember[] vms = toArray((ViewMember[])null);
      int i;
      int itemCount = 0;
      for (i = 0; i < vms.length; i++)
      {
         if (vms[i] instanceof Item)
            itemCount++;
         else
            vms[i] = null;
      }
      Item[] items = new Item[itemCount];
      itemCount = 0;
      for (i = 0; i < vms.length; i++)
      {
         if (vms[i] != null)
            items[itemCount++] = (Item)vms[i];
      }
      return items;
   }
   public ViewMemberCollection toBorlandItems()
   {
      Item[] items = toItemArray();
      return new ViewMemberCollection(items);
   }
   
   /**
    * Holds a copy of the items taken at construction, and getViewMemberList returns the outer
    * list.
    */
   public class CaltaLixItems implements Items
   {
      /**
       * Snapshot taken when CaltaLixItems is created; later changes to the list are not seen.
       */
      Item[] items = toItemArray();
      public CaltaLixItems(){ }
      /**
       * The index is not range-checked, so an index outside the copy throws
       * ArrayIndexOutOfBoundsException.
       */
      public com.caltalix.cylavan.Item getAt(int index) { return com.caltalix.cylavan.Item.wrap((com.borland.cylavan.impl.Item)(Object)items[index]); }
      public int size() { return items.length; }
      public ViewMemberList getViewMemberList(){ return ViewMemberList.this; }
   }
   
   public Items toCaltaLixItems()
   {
      return new CaltaLixItems();
   }
   /**
    * With validIsMatch true, members whose ID is in itemIDs are kept; with false, those whose ID
    * is absent are kept.
    */
   public IViewMembers getFromIDs(int[] itemIDs, boolean validIsMatch)
   {
      Hashtable map = new Hashtable(itemIDs.length);
      int i;
      for (i = 0; i < itemIDs.length; i++)
      {
         Integer v = new Integer(itemIDs[i]);
         // Each ID is stored as both key and value.
         map.put(v, v);
      }
      ViewMemberList list = new ViewMemberList();
      Iterator iter = iterator();
      while (iter.hasNext())
      {
         ViewMember vm = (ViewMember)iter.next();
         if (map.contains(new Integer(vm.getID())) == validIsMatch)
            list.add(vm);
      }
      return list;
   }
   public int[] getIDs()
   {
      // IDs come out in iteration order, one per member.
      int[] vals = new int[size()];
      int index = 0;
      Iterator iter = iterator();
      while (iter.hasNext())
         vals[index++] = ((ViewMember)iter.next()).getID();
      return vals;
   }
   public IViewMembers getValid(boolean validIsNew)
   {
      ViewMemberList list = new ViewMemberList();
      Iterator iter = iterator();
      while (iter.hasNext())
      {
         ViewMember vm = (ViewMember)iter.next();
         // validIsNew false keeps members already saved; true keeps only new ones.
         if (vm.isNew() == validIsNew)
            list.add(vm);
      }
      return list;
   }
   public int[] getValidIDs()
   {
      // Only members that are not new contribute IDs.
      IViewMembers list = getValid(false);
      int count = list.size();
      int[] vals = new int[count];
      for (int i = 0; i < count; i++)
         vals[i] = list.getAt(i).getID();
      return vals;
   }   
   public void refresh(Property[] properties)
   {
      // A null array refreshes the whole cache; otherwise only the given properties.
      if (properties == null)
         getCache().refresh();
      else
         getCache().refresh(new PropertyCollection(properties));
   }
   public void populate(String[] propertyNames)
   {
      // Property names are resolved against the first member's type; names that type lacks are
      // skipped, and an empty list or no matches does nothing.
      if (size() > 0)
      {
         int i;
         Type type = getAt(0).getType();
         ObjectList v = new ObjectList();
         for (i = 0; i < propertyNames.length; i++)
            if (type.getProperties().find(propertyNames[i]) != null)
               v.add(type.getProperties().find(propertyNames[i]));
         if (v.size() > 0)
         {
            Property[] props = new Property[v.size()];
            v.toArray(props);
            populate(props);
         }
      }
   }
   public void populate(Property[] properties)
   {
      if (properties == null)
         getCache().populate();
      else
         getCache().populate(new PropertyCollection(properties));
   }
   
   public Integer[] sortByIndex(SortCompare sc)
   {
      // The comparator receives Integer positions into this list, not members, and must map them
      // back itself.
      Integer[] map = getIndexArray(size());
      QuickSort.sortArray(map, sc);
      return map;
   }
   /**
    * Grows the shared cache when asked for more entries, then returns a fresh copy of the first
    * size entries so a sort cannot disturb the cache.
    */
   private static Integer[] getIndexArray(int size)
   {
      int nextIndex;
      if (integerCache == null)
      {
         nextIndex = 0;
         integerCache = new Integer[size];
      }
      else
      {
         // With a cache of 3 and a size of 5, the 3 entries are copied and the loop below fills
         // positions 3 and 4.
         nextIndex = integerCache.length;
         if (size > integerCache.length)
         {
            Integer[] tempCache = new Integer[size];
            System.arraycopy(integerCache, 0, tempCache, 0, nextIndex);
            integerCache = tempCache;
         }
      }
      // Entry n always holds the Integer n.
      for ( ; nextIndex < integerCache.length; nextIndex++)
         integerCache[nextIndex] = new Integer(nextIndex);
      
      Integer[] array = new Integer[size];
      System.arraycopy(integerCache, 0, array, 0, size);
      return array;
   }
   public ViewMemberList reverseOrder()
   {
      // This list is left unchanged; a new reversed list is returned.
      ViewMember[] source = toArray((ViewMember[])null);
      for (int i = 0, j = source.length - 1; i < j; i++, j--)
      {
         ViewMember tmp = source[i];
         source[i] = source[j];
         source[j] = tmp;
      }
      return new ViewMemberList(source);
   }
   public void reorder(Integer[] map)
   {
      // The source copy is taken before clear so the members survive the rebuild.
      ViewMember[] source = toArray((ViewMember[])null);
      int len = Math.min(map.length, size());
      ViewMember[] sorted = new ViewMember[len];
      // map[i] names the old position for new slot i; map [2,0,1] on [a,b,c] gives [c,a,b]. A map
      // shorter than the list drops the remaining members.
      for (int i = 0; i < len; i++)
         sorted[i] = source[map[i].intValue()];
      clear();
      addAll(sorted);
   }
   public String toString()
   {
      return "toString removed for j# sake";
   }

   /**
    * Shared by every instance and grown by getIndexArray.
    */
   private static Integer[] integerCache = null;
}
