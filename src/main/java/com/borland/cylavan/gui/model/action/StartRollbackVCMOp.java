/*
 * Opens a view-compare-merge session to roll back a committed change package. The change package
 * comes from the source container's selection, and the action is enabled only when that package is
 * committed. When run, it builds a rollback Session and hands it to the desktop's VCM view. If
 * another user holds the lock, it first asks whether to continue.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ItemLockingModel;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.model.UserInput;
import com.cylavan.ChangePackage;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.Session;

public class StartRollbackVCMOp extends Operation
{
    public String getID()
    {
        return "cylavan.vcmsession.start";
    }

    public void performAction( Object source, ErrorHandler h )
    {
        ChangePackage cp = getSelectedChangePackage(source);

        CylaVanDesktop desktop = DialogUtils.getDesktop(source);

        if (desktop != null)
        {
            boolean readOnly = false;
            
            // When another user holds the lock, an OK/Cancel prompt naming that user decides the
            // outcome, and Cancel returns before any session is created.
            if(cp != null && ItemLockingModel.isLockedByAnotherUser(cp))
            {
                String name = cp.getLocker().getName();
                String msg = Res.formatKey(Res.CP_IS_LOCKED_PROMPT_RO, new Object[] {name});
                
                if(UserInput.okCancelQuestion(h, msg))
                {
                    readOnly = true;
                }
                else
                {
                    return;
                }
            }
            
            Session session = Session.forRollback(cp);

            DialogUtils.createVCMView(session, null, desktop, h);
            
            // The log entry is written only when a change package was found, and only after the
            // VCM view has been requested.
            if(cp != null)
            {
                CylaVanLogger.getDefaultLogger().logMessage(getID() + " " + cp.getDisplayName());
            }
        }
    }

    private ChangePackage getSelectedChangePackage(Object source)
    {
        ChangePackage cp = null;
        if (source instanceof ItemContainer)
        {
            ItemContainer ic = (ItemContainer)source;
            IViewMembers items = ic.getSelectedItems();
            
            // Only a selection of exactly one item qualifies, so an empty or multiple selection
            // leaves cp null.
            if (items.size() == 1)
            {
                ViewMember vm = (ViewMember)items.getAt(0);
                if (vm instanceof ChangePackage)
                    cp = (ChangePackage)vm;
            }
        }
        
        return cp;
    }
    
    public boolean isEnabled( Object source, ErrorHandler h )
    {
        ChangePackage cp = getSelectedChangePackage(source);
        // Disabled whenever there is no single selected change package or that package is not yet
        // committed.
        if (cp != null && cp.isCommitted())
            return true;

        return false;
    }

}
