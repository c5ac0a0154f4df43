package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Item;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;

/**
 * Edits the properties of several selected items at once.
 */
public class ItemBulkEditOp extends BulkItemsOperation
{
    /**
     * Default ID. setID replaces it, and getID returns the last value set.
     */
    private String m_id = "cylavan.item.bulkeditprops";

    /**
     * Constructor for the ItemBulkEditOp object
     */
    public ItemBulkEditOp()
    {
    }

	/**
	 *  Sets the ID property.
	 *
	 * @param  id  a string value for the ID.
	 */
	public void setID(String id)
	{
		m_id = id;
	}

	/**
	 * Gets the ID property.
	 *
	 * @return  the ID string.
	 */
    public String getID()
    {
        return m_id;
    }


    /**
     * Gets the ValidItems property
     *
     * @param list
     * @param skipped 
     * @return The ValidItems value
     */
    protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped)
    {
        // Every item counts as valid, and nothing is added to skipped.
        return list;
    }


    /**
     * Enabled for more than one item, unless the first item is shown in a
     * merge preview, is not in a tip configuration, or its type has an
     * alternate editor.
     *
     * @param list the items to check
     * @return true if the operation is enabled
     */
    protected boolean isEnabled(IViewMembers list)
    {
        if(list == null) return false;
        // Only the first item is checked against the rules below. The other selected items are not
        // looked at.
        if (list.size() > 1)
        {
           ViewMember item = list.getAt(0);
           if (item instanceof Item)
           {
              if (item.getView() instanceof MergePreview)
                 return false;
           }
           if (item instanceof Item)
           {
              if (!item.getView().getConfiguration().isTip())
                  return false;
           }
           // A non-empty alternate editor path for the first item's type disables bulk editing.
           String path = (item.getView().getProject()).getAlternateEditorPath((Item.Type)item.getType());
           if ((path != null) && (!path.equals("")))
              return false;
           return true;
       }
       return false;
    }


    /**
     * Opens the bulk editor for the container's current selection and
     * refreshes the properties of the edited items.
     *
     * @param container the container holding the selection
     * @param chunk
     * @param success
     * @param failed
     * @param skipped
     * @param h
     */
    protected void doChunk(ItemContainer container, IViewMembers chunk, ViewMemberList success, ViewMemberList failed, ViewMemberList skipped,  ErrorHandler h)
    {

        // The editor works on the container's whole current selection, not on the chunk passed in.
        IViewMembers items = container.getSelectedItems();
        // An empty selection opens nothing and refreshes nothing.
        if (items.size() == 0)
            return;
        int firstIndex = 0;
        m_context.bulkEditItems(container, items, firstIndex, false, false);
        container.refreshProperties(items);
    }


    /**
     * Divides the selection into chunks.
     *
     * @param selection The selection to divide
     * @return Array of IViewMembers 
     */
    protected IViewMembers[] segregate(IViewMembers selection)
    {
        // The selection is not split, so it forms a single chunk.
        return new IViewMembers[] { selection };
    }


    /**
     * Perform the bulk action.
     *
     * @param container
     * @param validItems
     * @param h
     * @return always false
     */
    protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler h)
    {
        // The editing is done in doChunk. This returns false on every call.
        return false;
    }
}
