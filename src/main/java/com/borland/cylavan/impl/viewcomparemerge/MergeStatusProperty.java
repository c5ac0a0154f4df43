package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Translations;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;

// Supports the "Merge Status" virtual field.
public class MergeStatusProperty extends ViewCompareMergeProperty
{
   public static final String NAME = "com.borland.cylavan.viewcomparemerge.MergeStatus";
   public static final int ID = 3207425;

   public static final int ID_NOT_COMPARED = 0;
   public static final int ID_UNCHANGED    = 1;
   public static final int ID_RESOLVED     = 2;
   public static final int ID_UNRESOLVED   = 3;
   public static final int ID_CHANGED      = 4;

   /**
    * Filled by the constructor once the superclass constructor returns, so they are still null
    * while it runs.
    */
   public EnumeratedValue VALUE_NOT_COMPARED = null;
   public EnumeratedValue VALUE_UNCHANGED    = null;
   public EnumeratedValue VALUE_RESOLVED     = null;
   public EnumeratedValue VALUE_UNRESOLVED   = null;
   public EnumeratedValue VALUE_CHANGED      = null;

   //------------------------------------------------------------------------------------------------------
   public MergeStatusProperty(Type property_type)
   {
      // Codes 0 to 4 come from the ID_ constants; display text comes from resources.
      super(property_type, ID, NAME, ResIDs.MERGESTATUS, new EnumeratedValue[] 
      {
         new EnumeratedValue(ID_NOT_COMPARED, new Translations(Res.getString(ResIDs.MERGESTATUS_NOT_COMPARED))),
         new EnumeratedValue(ID_UNCHANGED,    new Translations(Res.getString(ResIDs.MERGESTATUS_UNCHANGED))),
         new EnumeratedValue(ID_RESOLVED,     new Translations(Res.getString(ResIDs.MERGESTATUS_RESOLVED))),
         new EnumeratedValue(ID_UNRESOLVED,   new Translations(Res.getString(ResIDs.MERGESTATUS_UNRESOLVED))),
         new EnumeratedValue(ID_CHANGED,      new Translations(Res.getString(ResIDs.MERGESTATUS_CHANGED)))
      });

      // Save the created EnumeratedValues for easy access...
      VALUE_NOT_COMPARED = findValue(ID_NOT_COMPARED);
      // Looked up after super, from the value set just passed to it.
      VALUE_UNCHANGED    = findValue(ID_UNCHANGED);
      VALUE_RESOLVED     = findValue(ID_RESOLVED);
      VALUE_UNRESOLVED   = findValue(ID_UNRESOLVED);
      VALUE_CHANGED      = findValue(ID_CHANGED);
   }

   //------------------------------------------------------------------------------------------------------
   protected Object calculate(Item item)
   {
      EnumeratedValue ev = getMergeStatus(item);

      return toValue(ev);
   }

   //------------------------------------------------------------------------------------------------------
   private EnumeratedValue getMergeStatus(Item item)
   {
      if (item != null)
      {
         // In a compare/merge preview, the item's view should be a MergePreview.
         View v = item.getView();

         if (v instanceof MergePreview)
         {
            Session session = ((MergePreview)v).getSession();

            if (session != null)
            {
               // To begin with, if the item type was not included in the session, return Not Compared
               if (!session.isIncluded(item.getType()))
               {
                  return VALUE_NOT_COMPARED;
               }

               ItemDifference diff = session.getDifferencesForMergedItem(item);

               if (diff != null)
               {
                  // Checks run in a fixed order: no real difference gives Unchanged, and any
                  // difference in a compare session gives Changed. Only merge sessions reach
                  // Unresolved or Resolved.
                  return getMergeStatus(diff);
               }
   
               // No difference entry.  If we're in verbose mode, that means we didn't even compare this item,
               // so return "Not Compared".  Otherwise, return "Unchanged".

               if (session.getOptions().getVerboseDifferences(item.getType()))
               {
                  return VALUE_NOT_COMPARED;
               }

               return VALUE_UNCHANGED;
            }
         }
      }

      // Null for a null item, a view that is not a MergePreview, or no session.
      return null;
   }

   //------------------------------------------------------------------------------------------------------
   EnumeratedValue getMergeStatus(ItemDifference diff)
   {
      // If the item was unchanged, here's where it gets represented...
      if (!diff.getDifferenceType().isDifference())
      {
         return VALUE_UNCHANGED;
      }
      // Differences in a compare session are represented as "Changed"
      if (diff.getSession().getMergeType().equals(MergeType.COMPARE))
      {
         return VALUE_CHANGED;
      }
      // If the difference has an unresolved file or property merge, the item change is unresolved...
      if (diff.isUnresolvedFileMerge()   ||
          diff.isUnresolvedPropertyMerge()  )
      {
         // An unresolved file or property merge outranks the action, so even a non-FAIL action
         // reads Unresolved.
         return VALUE_UNRESOLVED;
      }
      // A FAIL action gets represented as unresolved.
      if (diff.getAction().equals(MergeAction.FAIL))
      {
         return VALUE_UNRESOLVED;
      }
      // Everything else is represented as "Resolved".
      return VALUE_RESOLVED;
   }
   
}  // MergeStatusProperty
