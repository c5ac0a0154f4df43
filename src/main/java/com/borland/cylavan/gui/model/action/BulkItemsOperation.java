package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectMap;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

/**
 * Base class for CylaVan Item Operations which apply to bulk selections
 * of Items from a CylaVan view.
 */
public abstract class BulkItemsOperation extends ItemOperation
{
    /**
     * Groups items by view and type.
     */
    private static class ViewTypePair
    {
        /**
         * Views and types are compared by reference in equals, so two pairs match only when they
         * hold the very same View and Type objects.
         */
        private View m_view = null;
        private Type m_type = null;

        public ViewTypePair(View v, Type t)
        {
            m_type = t;
            m_view = v;
        }

        public boolean equals(Object o)
        {
            if(o == null)
                return false;
            if( !(o instanceof ViewTypePair))
                return false;
            ViewTypePair other = (ViewTypePair) o;
            return (m_view == other.m_view && m_type == other.m_type);
        }

        public int hashCode()
        {
            // Both fields are dereferenced here, so a null view or type fails on the first map
            // lookup; identity equality keeps this consistent with equals.
            return m_type.hashCode() + m_view.hashCode();
        }
    }

    /**
     * Do nothing
     */
    protected void cleanup()
    {
    }

    /**
     * Returns true if the operation can apply to *any* of the view members
     * contained in the container
     */
    protected boolean isEnabled(ItemContainer container, ErrorHandler h)
    {
        //determine the sublists that we want to process
        IViewMembers[] all = segregate(container.getSelectedItems());
        //any one of the sublists being enabled is all it takes
        for(int i = 0; i < all.length; i++)
            if(isEnabled(all[i]))
                return true;
        // An empty selection yields no sublists and so reports disabled.
        return false;
    }

    /**
     * Performs bulk item operation in a one or more batches whose contents are
     * "uniform" with respect to the operation.  Precise criteria as to how the items list
     * is segregated are controlled by the implementing subclass via segregate.
     *
     * <p>As each batch completes, a {@link PostItemsOpEvent PostItemsOpEvent} is raised through
     * the operation sub-hooks with regard to the membership of the batch, followed by a
     * {@link PostItemsOpEvent PostItemsOpEvent} describing the collective outcome of the entire action.</p>
     *
     * <p>These are preceeded by {@link PreItemsOpEvent PreItemsOpEvent}s describing the entire
     * selection as a whole, as well as those describing each batch through the pre-operation sub-hooks.</p>
     */
    protected void performItemsAction(ItemContainer container, ErrorHandler h)
    {
        //No transfer state to be maintained or restored.
        //Just be sure to do all PRE and POST hook notifications.

        //retrieve the entire list of items
        IViewMembers selection = container.getSelectedItems();
        //retrieve the operation manager and allow clients to do operation pre-processing
        OperationListenerManager manager = OperationListenerManager.getManager();
        //all action notifications occur on the calling thread
        manager.preHookItems(new PreItemsOpEvent(container, selection, this));
        //these record the ViewMember members contained in the selection that were actually processed,
        //and the ones that weren't on the basis of the origial selection.
        ViewMemberList success = new ViewMemberList(); //members that succeeded
        ViewMemberList skipped = new ViewMemberList(); //members that were skipped
        ViewMemberList failed  = new ViewMemberList(); //members that failed
        //segregate the ViewMembers into lists
        IViewMembers[] all = segregate(selection);
        //process each list independently but catching up the success or failure
        for(int i = 0; i < all.length; i++)
        {
            //list of this chunk of ViewMembers
            IViewMembers chunk = all[i];
            //do it!
            doChunk(container, chunk, success, failed, skipped, h);
        }
        //do operation post-processing and notify all clients
        manager.postHookItems(new PostItemsOpEvent(container, success, failed, skipped, this));
        //result of the action is available but the client is responsible for
        //refreshing any completely invalid state the container may have as a result.
     }


     /**
      * Each chunk is first filtered through getValidItems, and rejected items go to the skipped
      * list. When doBulkOperation returns false, the whole valid set is also counted as skipped,
      * not as failed.
      */
     protected void doChunk(ItemContainer container, IViewMembers chunk, ViewMemberList success,
                            ViewMemberList failed, ViewMemberList skipped, ErrorHandler h)
     {
         //find out which ones are actually enabled
         ViewMemberList subskipped = new ViewMemberList();
         // subskipped is a fresh list per chunk so the sub-hook event describes only this chunk,
         // while the caller's lists accumulate across all chunks.
         IViewMembers valid = getValidItems(chunk, subskipped);
         //track this for statistics
         skipped.addAll((IViewMembers) subskipped);
         //retrieve the operation manager and allow clients to do operation pre-processing
         OperationListenerManager manager = OperationListenerManager.getManager();
         //allow clients to insert actions to occur "during" the operation
         //(this is the sub-hook call)
         manager.preSubHookItems(new PreItemsOpEvent(container, valid, this));
         //if anything to actually do
         if(doBulkOperation(container, valid, h))
         {
             // On success every valid item is counted; no outcome is tracked per item.
             success.addAll(valid);
             //let the client know about what happened
             manager.postSubHookItems(new PostItemsOpEvent(container, valid, null, subskipped, this));
         }
         else
         {
             //perform no action for any of the valid items
             skipped.addAll(valid);
             // Also added here so this chunk's sub-hook event lists the rejected and the
             // unprocessed items together.
             subskipped.addAll(valid);
             //let the client know about what happened
             manager.postSubHookItems(new PostItemsOpEvent(container, null, null, subskipped, this));
         }
     }

     /**
      * Method which segregates a bulk set of View members into a homogeneous subsets
      * on which the operation will be applied.
      */
     protected abstract IViewMembers[] segregate(IViewMembers list);

    /**
    * Returns the subset of ViewMembers contained in the list which are valid
     * targets for the operation.
     *
     * @param arrived the actual set to be processed.
     * @param skipped a blank collection which shall be filled out with any items which will
     * not be processed (even though initially in arrived set) because they are not valid.
     * @return the toBeProcessed set.
     */
    protected abstract IViewMembers getValidItems(IViewMembers arrived, ViewMemberList skipped);

    /**
     * Returns true if the operation can apply to any ONE of the view members
     * contained in the list.
     */
    protected abstract boolean isEnabled(IViewMembers list);

    /**
     * Performs the operation on the given list of valid items.
     *
     * @return true if everything is OK, else the items of the list are treated as skipped.
     */
    protected abstract boolean doBulkOperation(ItemContainer container, IViewMembers list, ErrorHandler h);

     /**
      * Regroup the list of objects by their view and type.
      *
      * @param all an entire container of objects.
      * @return one list per distinct view and type combination.
      */
    protected static IViewMembers[] segregateByViewAndType(IViewMembers all)
    {
        //group them by view and type
        ObjectMap map = new ObjectMap();
        // Items enter their lists in selection order, so each list keeps the selection's relative
        // order.
        int len = all.size();
        for(int i = 0; i < len; i++)
        {
            ViewMember  item = all.getAt(i);
            // Grouping uses the identity of view and type, as ViewTypePair.equals does.
            ViewTypePair  key  = new ViewTypePair(item.getView(), item.getType());
            ViewMemberList list = (ViewMemberList)map.get(key);
            if(list == null)
            {
                list = new ViewMemberList();
                map.put(key, list);
            }
             list.add(item);
        }
        // One slot per distinct key; for example, three files and two change requests from one
        // view give an array of length 2, in whatever order map.values() yields.
        IViewMembers[] result = new IViewMembers[map.size()];
        ObjectIterator itr = map.values();
        // The iterator yields exactly map.size() values, so the index stays inside result.
        for(int i = 0; itr.hasNext(); i++)
            result[i] = (IViewMembers)itr.next();
        return result;
    }

}
