package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Type_Data;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.util.Enumeration;

/**
 * A helper class whose public vars are Strings that refer
 * to builtin types.
 */
public final class TypeNames
{
   /**
    * The type name for audit records.
    */
   public static final String AUDIT = "Audit";

   /**
    * The type name for the base item type.
    */
   public static final String ITEM = "Item";

   /**
    * A reference to an item.
    */
   public static final String ITEM_REFERENCE = "ItemReference";

   /**
    * An item type.
    */
   public static final String TYPE = "Type";

   /**
    * A type of user
    */
   public static final String USERACCOUNT = "User";
   public static final String USER = "User";
   public static final String GROUP = "Group";
   public static final String ITEM_REVISION = "ItemRevision";

   public static final String PROJECT = "Project";

   public static final String VIEW = "View";

   public static final String FOLDER = "Folder";

   public static final String PROMOTIONSTATE = "PromotionState";
   public static final String PROMOTIONMODEL = "PromotionModel";
   public static final String TOPIC = "Topic";
   public static final String LINK = "Link";
   public static final String TASK = "Task";
   public static final String TASKDEPENDENCY = "TaskDependency";
   public static final String WORKRECORD = "WorkRecord";
   public static final String CHANGEREQUEST = "ChangeRequest";
   public static final String REQUIREMENT = "Requirement";
   public static final String LABEL = "Label";
   public static final String FILE = "File";

   /**
    * Provide a sorted set of mapped names. These have the form &lt;name&gt;: &lt;canonical name&gt;
    */
   public static String[] getMappedValues()
   {
      // make an array with everything in the map
      int count = Type_Data.m_map.size();
      // The array is sized from the map's size read just before the keys are enumerated.
      String[] names = new String[count];
      int ch = 0;
      Enumeration e = Type_Data.m_map.keys();
      while (e.hasMoreElements())
         names[ch++] = (String)e.nextElement();

      // sort them
      QuickSort.sortArray(names, new SortCompare()
      {
         public int compare(Object f_a, Object f_b)
         {
            return ((String)f_a).compareTo((String)f_b);
         }
      });

      // pair each name with its canonical name
      for (int i = 0; i < count; i++)
         names[i] = names[i] + ": " + Type_Data.getCanonicalName(names[i]);

      return names;
   }
}
