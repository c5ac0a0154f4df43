/*
 * Shows an item's merge action as an enumerated value while it is viewed in a merge preview. Each
 * instance builds one enumerated value per MergeAction, coded by the action's ID. calculate goes
 * from the item to its view's session and then to the item's difference, and converts that
 * difference's action. fromMergeAction and toMergeAction map between actions and values by
 * matching that ID.
 */
package com.cylavan.viewcomparemerge;

import com.borland.cylavan.impl.Translations;

import com.cylavan.EnumeratedValue;
import com.cylavan.Item;
import com.cylavan.Type;
import com.cylavan.View;

// Supports the "Merge Action" virtual field.
public class MergeActionProperty extends ViewCompareMergeProperty
{
   public static final String NAME = "VCMMergeAction";
   public static final int ID = 3207427;

   //------------------------------------------------------------------------------------------------------
   private static final EnumeratedValue[] getMyValues()
   {
      // Initialize the enumerated values
      MergeAction[] allActions = MergeAction.getAllActions();
      // One value per action, in the order getAllActions gives, so values[i] belongs to
      // allActions[i].
      EnumeratedValue[] values = new EnumeratedValue[allActions.length];

      for (int i = 0; i < allActions.length; i++)
      {
         MergeAction action = allActions[i];
         int id = action.getID();
         String name = action.getName();
         // The code is the action's ID, which is what findValue and toMergeAction later match on.
         values[i] = new EnumeratedValue(id, new Translations(name));
      }

      return values;
   }

   //------------------------------------------------------------------------------------------------------
   public MergeActionProperty(Type property_type)
   {
      this(property_type, ID, NAME, ResIDs.MERGE_ACTION);
   }

   //------------------------------------------------------------------------------------------------------
   protected MergeActionProperty(Type property_type, int id, String name, String display_name_res_id)
   {
      // getMyValues must be static because an argument to super() cannot call an instance method.
      super(property_type, id, name, display_name_res_id, getMyValues());
   }

   //------------------------------------------------------------------------------------------------------
   protected Object calculate(Item item)
   {
      EnumeratedValue ev = getMergeAction(item);

      return toValue(ev);
   }

   //------------------------------------------------------------------------------------------------------
   private EnumeratedValue getMergeAction(Item item)
   {
      // Each failed check falls through to null: a null item, a view that is not a MergePreview,
      // no session, a COMPARE session, or no difference.
      if (item != null)
      {
         // In a compare/merge preview, the item's view should be a MergePreview
         View v = item.getView();

         if (v instanceof MergePreview)
         {
            Session session = ((MergePreview)v).getSession();

            if (session != null)
            {
               if (!session.getMergeType().equals(MergeType.COMPARE))
               {
                  ItemDifference diff = session.getDifferencesForMergedItem(item);
   
                  if (diff != null)
                  {
                     return fromMergeAction(getTheAction(diff));
                  }
               }
            }
         }
      }

      return null;
   }

   /**
    * Subclasses can override this hook to report another action for the same difference.
    */
   protected MergeAction getTheAction(ItemDifference diff)
   {
      return diff.getAction();
   }
   
   //------------------------------------------------------------------------------------------------------
   public EnumeratedValue fromMergeAction(MergeAction action)
   {
      // Works only because getMyValues coded each value with its action's ID.
      return findValue(action.getID());
   }

   //------------------------------------------------------------------------------------------------------
   public static MergeAction toMergeAction(EnumeratedValue value)
   {
      MergeAction[] allActions = MergeAction.getAllActions();

      for (int i = 0; i < allActions.length; i++)
      {
         MergeAction action = allActions[i];

         // Linear scan; a code that matches no action's ID falls through to null.
         if (value.getCode() == action.getID())
         {
            return action;
         }
      }

      return null;
   }

}  // MergeActionProperty
