package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.EditViewMembers;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IReferenceContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Item;
import com.cylavan.Share;
import com.cylavan.viewcomparemerge.MergePreview;

public class ItemReferencePropertiesOp extends ItemReferenceOperation
{

    /**
     * Enabled only for exactly one selected reference, and only when the source item's view is not
     * a merge preview.
     */
    protected boolean isEnabled( IReferenceContainer container, ErrorHandler h)
    {
        if (container != null)
        {
            Share[] refs = container.getSelectedReferences();
            if (refs != null && refs.length == 1)
            {
                // don't allow for merge preview items
                return !(container.getSourceItem().getView() instanceof MergePreview);
            }
        }

        return false;
    }

    protected void performItemReferencesAction( IReferenceContainer container, ErrorHandler h)
    {
        Share[] selected = container.getSelectedReferences();

        if( selected == null || selected.length != 1)
            return;

        Share ref = selected[0];

        Item source = container.getSourceItem();

        // locate matching target in source view if possible

        Item editItem = null;
        int id = ref.getVMID();

        // A reference in the source item's own view is looked up there. Otherwise a disembodied
        // item with the same type and ID is taken from the source view.
        if( source.getView().getID() == ref.getView().getID())
            editItem = source.getView().findItem( source.getType(), id);
        else
            editItem = source.getView().getDisembodiedItem( source.getType(), id);


        // When no item matches, the operation ends without notifying any hook.
        if( editItem == null)
            return;



        OperationListenerManager opManager = OperationListenerManager.getManager();
        EditViewMembers itemsToEdit = new EditViewMembers(editItem);
        // notify external ops that were about to do dialog stuff, for confirming extra restrictions.
        opManager.preHookItems(new PreItemsOpEvent( container, itemsToEdit, this));
        opManager.preSubHookItems(new PreItemsOpEvent( container, itemsToEdit, this));

        boolean forceReadOnly = false;
        m_context.editItems( container, itemsToEdit, 0, false, forceReadOnly);// no init tab for single edit, forceReadOnly set to false
        // The true and false halves of getAllEdited split the single item into edited and unedited
        // for the post hooks.
        IViewMembers edited = itemsToEdit.getAllEdited(true);// success items. (has changes saved)
        IViewMembers unedited = itemsToEdit.getAllEdited(false);// skipped items. (had been ignored)
        // notify external ops of items that did not get edited,
        // and the ones the did get edited, successfully.
        opManager.postSubHookItems(new PostItemsOpEvent( container, edited, null, unedited, this));


        IViewMembers success = edited;
        IViewMembers skipped = unedited;
        // Failures are always reported as an empty list; the editor's outcome lands only in the
        // edited or skipped lists.
        IViewMembers failed = new ViewMemberList();
        // notify external ops of the overall result.
        opManager.postHookItems(new PostItemsOpEvent( container, success, failed, skipped, this));
    }

    public String getID()
    {
        return "cylavan.item.editprops";
    }
}
