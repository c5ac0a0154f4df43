/*
 * Detaches the selected label from the tree's item or folder. It acts on labels rather than items
 * and is enabled only for exactly one selected label that is not locked, in a view whose item
 * labels may be changed. doLabelAction shows a DetachLabelComponent and, once the user confirms,
 * detaches in folder or item mode and tells the label component that its structure changed.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DetachLabelComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemLabels;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.InputValidator;
import com.cylavan.Folder;
import com.cylavan.Label;
import com.cylavan.View;
import com.cylavan.ViewMember;

/** 
 * Detach a label from all items
 * 
 *
 */
public class LabelDetachOp extends LabelTreeOperation
{
	public String getID()
	{
		return "cylavan.label.detach";
	}

	protected boolean applyToItem() { return false; }
	protected boolean allowWhenReadOnly(){ return false;}
	protected void doLabelAction(IItemLabels labelComponent, Label lbl, ErrorHandler handler)
	{
		if(lbl!=null)
		{
            ViewMember item = labelComponent.getItem();

            final boolean fisFolder = item instanceof Folder;
        
            DetachLabelComponent lblComp = new DetachLabelComponent();
			lblComp.setLabel(lbl);
			lblComp.setIsFolder(fisFolder);
			
			if (fisFolder)
			{
				lblComp.setFolder( (Folder) item);
			}
			else
			{
				lblComp.setItem(item);
			}
			
            final DetachLabelComponent flblComp = lblComp;            
			InputValidator valid = new InputValidator()
			{
				public boolean isValidInput()
				{
					if (fisFolder)
					{
						flblComp.detachFolder();
					}
					else 
					{
						flblComp.detachItem();
					}
					
					labelComponent.structureChanged();
                    return true;
				}
			};
			
			// No validator is passed to the dialog; the detach runs only when showOKCancel returns
			// true, by calling the validator object directly.
			if (m_context.showOKCancel(
				lblComp,
				labelComponent,
				Res.getString(Res.DETACH_A_LABEL_TITLE),
				null))
			{
                valid.isValidInput();
            }
		}
	}

	protected void doItemAction(IItemLabels labelComponent, ViewMember revision, ErrorHandler handler)
	{
		// unused
	}
	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		if (source instanceof IItemLabels)
		{
			IItemLabels lbls = (IItemLabels)source;
			int len = 0;

			// applyToItem returns false here, so this path counts selected labels, and a null
			// label array counts as zero.
			if(applyToItem())
			{
				IViewMembers revs = lbls.getSelectedRevisions();
				len = revs.size();
			}
			else
			{
			    Label[] labels = lbls.getSelectedLabels();
				len = labels == null ? 0 : labels.length;
				if( len == 1 && labels[0].isLocked())// a locked label cannot be detached
					return false;
			}

			if (len != 1)
			{
				return false;
			}

            // The read-only check uses the view of the component's item; allowWhenReadOnly is
            // false here, so canChangeItemLabels alone decides.
            View view = lbls.getItem().getView();

            if (!allowWhenReadOnly() && !ItemLabelOp.canChangeItemLabels( view))
            {
                return false;
            }

            return true;
		}
		else
			return false;
	}
}
