/*
 * Shows the reference tree for a single item, as folder references or history references depending
 * on the flag given at construction. It is enabled only when the list holds exactly one member
 * that is an Item and is not new. The whole selection stays one chunk, and doChunk opens the tree
 * in an OK dialog between sub pre-hook and sub post-hook events.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ItemReferenceTree;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Item;
import com.cylavan.ViewMember;

public class ItemReferencesOp extends BulkItemsOperation
{
    /**
     * Set once by the constructor; it chooses both the operation ID and the dialog title.
     */
    private boolean m_folder = false;

    public ItemReferencesOp( boolean folder)
    {
        m_folder = folder;
    }

    public String getID()
    {
        return m_folder ? "cylavan.folder.references" : "cylavan.history.references";
    }


    protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped)
    {
        return list;
    }
    protected boolean isEnabled( IViewMembers list)
    {
        if (list == null)
        {
            return false;
        }
        if (list.size() != 1)
        {
            return false;
        }
        else
        {
            ViewMember vm = list.getAt(0);
            // A new member or a non-Item member disables the operation even when it is the only
            // one selected.
            return vm instanceof Item && !vm.isNew();
        }
    }



    protected void doChunk( ItemContainer container, IViewMembers chunk, ViewMemberList success, ViewMemberList failed, ViewMemberList skipped, ErrorHandler h)
    {
        // The container's current selection is used instead of the chunk argument. Anything other
        // than exactly one member returns without adding to success, failed or skipped.
        IViewMembers items = container.getSelectedItems();
        if (items.size() != 1)
        {
            return;
        }

        OperationListenerManager opManager = OperationListenerManager.getManager();
        opManager.preSubHookItems( new PreItemsOpEvent( container, items, this));

        String title = m_folder ? Res.getString( Res.FOLDER_REFERENCES_DIALOG_TITLE) : Res.getString( Res.REFERENCES_TITLE);
        ViewMember vm = items.getAt(0);
        if( vm instanceof Item)
        {
            ItemReferenceTree tree = new ItemReferenceTree();
            tree.setItem( (Item) vm);

            m_context.showOK(tree, container, title);
            success.addAll(items);
        }
        else
        {
            skipped.addAll(items);
        }

        opManager.postSubHookItems( new PostItemsOpEvent( container, items, null/*failed*/, null/*skipped*/, this));

    }

    protected IViewMembers[] segregate( IViewMembers selection)
    {
        return new IViewMembers[]{ selection}; // don't break this up
    }

    protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler h)
    {
        return false;
    }

}
