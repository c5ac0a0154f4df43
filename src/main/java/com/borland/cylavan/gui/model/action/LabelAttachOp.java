/*
 * Attaches a label to the selected revision through a dialog. applyToItem returns true and
 * allowWhenReadOnly returns false, and the label callback is empty. doItemAction sets up an
 * ItemLabelComponent in folder mode or item mode according to whether the revision is a Folder,
 * and hands the dialog a validator that performs the attach.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ItemLabelComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemLabels;
import com.borland.cylavan.gui.model.InputValidator;
import com.cylavan.Folder;
import com.cylavan.Label;
import com.cylavan.ViewMember;

/**
 * Attach a label to an item
 * 
 *
 */
public class LabelAttachOp extends LabelTreeOperation
{
	public String getID()
	{
		return "cylavan.label.attach";
	}

	protected boolean applyToItem() { return true; }
	protected boolean allowWhenReadOnly(){ return false;}
	protected void doLabelAction(IItemLabels labelComponent, Label lbl, ErrorHandler handler)
	{
		// unused
	}
	protected void doItemAction(IItemLabels labelComponent, ViewMember revision, ErrorHandler handler)
	{
		if (revision != null)
		{
            final boolean fisFolder = revision instanceof Folder;
            
            ItemLabelComponent lblComp = new ItemLabelComponent();
			lblComp.setView(revision.getView());
			// A folder gets folder scope shown; any other member is limited to showing labels.
			lblComp.setShowFolderScope(fisFolder);
			lblComp.setShowLabelsOnly(!fisFolder);
			
			if (fisFolder)
			{
				lblComp.setFolder( (Folder) revision);
			}
			else
			{
				lblComp.setItem(revision);
			}
			
            final ItemLabelComponent flblComp = lblComp;            
			InputValidator valid = new InputValidator()
			{
				public boolean isValidInput()
				{
                    boolean ret = false;
					// The attach runs inside validation: a failed attach returns false, and only
					// on success is the label tree told its structure changed before returning
					// true.
					if (fisFolder)
					{
                        ret = flblComp.attachFolder();
					}
					else
					{   
						ret = flblComp.attachItem();
					}
						
                    if (ret)
                    {
                        labelComponent.structureChanged();
                        return true;
                    }
                    else
                    {
					    return false;
                    }
				}
			};
			
			m_context.showOKCancel(
				lblComp,
				labelComponent,
				Res.getString(Res.ATTACH_A_LABEL_TITLE),
				valid);			
		}
	}
}
