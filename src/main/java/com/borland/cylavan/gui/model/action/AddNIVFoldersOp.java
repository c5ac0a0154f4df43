/*
 * Saves folders that are new in the selection. getValidItems splits the selection into new Folder
 * members and skipped ones, and isEnabled is true as soon as any selected member qualifies.
 * doBulkOperation saves each valid folder, first saving any new ancestors from the top down.
 * segregate puts the whole selection into one group, and performAction runs only when the context
 * is an ItemContainer.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Folder;
import com.cylavan.ViewMember;

public class AddNIVFoldersOp extends BulkItemsOperation {

	@Override
	public String getID() {
		return "cylavan.folder.new";
	}

	@Override
	protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped){
		ViewMemberList col = new ViewMemberList();
        for( int i = 0, len = list.size(); i < len; i++ ) {
            ViewMember item = list.getAt(i);
            if( validFolder(item) ) {
                col.add(item);
            }
            else {
                skipped.add(item);
            }
        }
        return col;
	}
	
	private boolean validFolder(ViewMember item){
        // Null members, folders that are not new and members that are not folders are all
        // rejected.
        return (item != null) && item.isNew() && (item instanceof Folder);
	}
	
	@Override
	protected boolean isEnabled(IViewMembers list) {
        for( int i = 0, len = list.size(); i < len; i++ ) {
            ViewMember item = list.getAt(i);
            if( validFolder(item) ) {
                return true;
            }
        }
        return false;
	}

	@Override
	protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler h) {
		for(int i = 0, len = validItems.size(); i < len; i++){
			Folder f = (Folder)validItems.getAt(i);
			if(f.isNew()){
				ensureParentFolderExists(f); // and it will create the folder...
			}
		}
		return true;
	}
	
	/**
	 * The recursion climbs parent folders until it reaches a null parent or one that is not new,
	 * then calls update(false) on the way back down; for example, with A existing and B and C new
	 * in A/B/C, B is saved before C.
	 */
	private void ensureParentFolderExists(Folder f){
		if(f != null && f.isNew()){

			ensureParentFolderExists(f.getParentFolder());
			
			// if we get here then this is a new folder whose parent was successfully created or was not new
			
			f.update(false);
		}
	}

	@Override
	public void performAction(Object context, ErrorHandler h) {
		// Any other kind of context is ignored.
		if(context instanceof ItemContainer){
			ItemContainer container = (ItemContainer)context;
			performItemsAction(container, h);
		}
	}
	
	@Override
	protected IViewMembers[] segregate(IViewMembers selection){
		// All selected members go into a single group, so one bulk operation handles the whole
		// selection.
		return new IViewMembers[]{ selection }; // add all of the selection to one segregate...
	}
}
