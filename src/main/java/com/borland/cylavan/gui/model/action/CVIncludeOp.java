/*
 * Toggles whether the selected changes in a change viewer container are enabled. isToggleOn reads
 * as on only when each selected change is non-null and enabled. performAction sets every selected
 * change to the opposite of that state and updates each change's package.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IChangeContainer;
import com.cylavan.Change;

public class CVIncludeOp extends ToggleOperation
{
    public boolean isToggleOn(Object source, ErrorHandler h)
    {
        // With an empty selection the loop never runs, so the toggle reads as on.
        if (source != null && source instanceof IChangeContainer)
        {
            IChangeContainer cc = (IChangeContainer)source;
            Change changes[] = cc.getSelectedChanges();
            for (int r = 0; r < changes.length; ++r)
            {
                Change change = changes[r];
                if (change == null || change.isEnabled() == false)
                    return false;
            }
        }
        else
            return false;
        return true;
    }
    public String getID()
    {
        return "cylavan.changeviewer.include";
    }

    public boolean keepFocus()
    {
        return true;
    }

    public boolean isEnabled(Object source, ErrorHandler h)
    {
        if (source != null && source instanceof IChangeContainer)
        {
            IChangeContainer cc = (IChangeContainer)source;
            return (cc.getSelectedChanges().length > 0);
        }
        else
            return false;
    }

    public void performAction(Object source, ErrorHandler h)
    {
        if (source != null && source instanceof IChangeContainer)
        {
            IChangeContainer cc = (IChangeContainer)source;
            Change changes[] = cc.getSelectedChanges();
            // Computed once before the loop. For example, with two changes, one disabled,
            // isToggleOn is false, newSetting is true, and both become enabled.
            boolean newSetting = !isToggleOn(source, h);
            for (int ii = 0; ii < changes.length; ++ii)
            {
                Change change = changes[ii];
                try
                {
                    // Each change has its own try, so a failure is shown and the loop goes on with
                    // the next change; null entries are skipped.
                    if (change != null)
                    {
                        change.setEnabled(newSetting);
                        // update runs once per change, so a package holding several selected
                        // changes is updated once for each of them.
                        change.getChangePackage().update();
                    }
                }
                catch (Exception t)
                {
                    m_context.showError(t);
                }
            }
        }
        else
            return;
    }
}
