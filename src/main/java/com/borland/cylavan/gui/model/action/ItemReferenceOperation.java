/*
 * Operations on the selected references of a container: isEnabled and performAction accept any
 * source but forward only an IReferenceContainer, narrowed to the typed abstract methods that
 * subclasses implement. Any other source is disabled and ignored.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IReferenceContainer;
import com.cylavan.Share;

public abstract class ItemReferenceOperation extends Operation
{
    protected abstract boolean isEnabled( IReferenceContainer container, ErrorHandler h);

    protected abstract void performItemReferencesAction( IReferenceContainer container, ErrorHandler h);


    public boolean isEnabled( Object src, ErrorHandler h)
    {
        if( src instanceof IReferenceContainer)
            return isEnabled( (IReferenceContainer) src, h);
        else
            return false;
    }

    public void performAction( Object src, ErrorHandler h)
    {
        if( src instanceof IReferenceContainer)
        {
            IReferenceContainer container = (IReferenceContainer) src;

            Share[] refs = container.getSelectedReferences();

            // An empty selection returns before the subclass is called, so subclasses always
            // receive at least one selected reference.
            if( refs.length == 0)
                return;

            performItemReferencesAction( container, h);
        }
    }

}
