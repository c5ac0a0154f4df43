/*
 * Saves the active session to its remembered file, or falls back to the partial save-as dialog
 * when no file is remembered.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.viewcomparemerge.MergePreview;

import java.io.File;
import java.io.IOException;

public class VCMSessionSaveOp extends Operation
{
    public VCMSessionSaveOp()
    {
    }

    public String getID()
    {
        return "cylavan.vcmsession.save";
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        return true;
    }

    public void performAction(Object source, ErrorHandler handler)
    {
        MergePreview view = DialogUtils.getVCMView(source);
        CylaVanDesktop desktop = DialogUtils.getDesktop(source);
        if (view != null && desktop != null)
        {
            // Set by a partial save-as and cleared when delete or update removes the file, so null
            // routes to the save-as dialog.
            String name = VCMSessionData.getData(view.getSession()).m_filename;
            if (name != null)
            {
                File file = new File(name);
                if (file != null)
                {
                    try
                    {
                        com.borland.cylavan.gui.model.Shortcut.createShortcut(file, desktop, view);
                    }
                    catch (IOException ioe)
                    {
                        // On a write failure the error is shown, and the remembered path is kept
                        // for the next attempt.
                        m_context.showError(ioe);
                    }
                }
            }
            else
            {
                // Passing false makes this a partial .vcms save whose chosen path is then
                // remembered.
                VCMSessionSaveAsOp.saveSession(view, false, desktop, m_context);
            }
        }
    }
}
