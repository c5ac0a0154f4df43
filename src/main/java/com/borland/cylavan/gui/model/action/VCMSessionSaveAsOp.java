/*
 * Saves the active session as a shortcut file chosen by the user. saveSession is shared with
 * VCMSessionSaveOp. A partial save (.vcms) proposes the remembered filename and records the chosen
 * path afterwards. A full save (.vcmx) always proposes a name built from the session and leaves
 * the remembered path unchanged.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.viewcomparemerge.MergePreview;

import java.io.File;
import java.io.IOException;

public class VCMSessionSaveAsOp extends Operation
{
    boolean m_fullSession;

    public VCMSessionSaveAsOp(boolean fullSession)
    {
        m_fullSession = fullSession;
    }

    public String getID()
    {
        return "cylavan.vcmsession.saveas";
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        return true;
    }

    public void performAction(Object source, ErrorHandler handler)
    {
        MergePreview view = DialogUtils.getVCMView(source);
        CylaVanDesktop desktop = DialogUtils.getDesktop(source);
        if (view != null && desktop != null) saveSession(view, m_fullSession, desktop, m_context);
    }

    public static void saveSession(MergePreview view, boolean fullSession, CylaVanDesktop desktop, OperationLoggingContext context)
    {
        // A full save never reuses the remembered filename, so its default name always comes from
        // the session.
        String name = fullSession ? null : VCMSessionData.getData(view.getSession()).m_filename;
        if (name == null)
        {
            String ext = fullSession ? ".vcmx" : ".vcms";
            name = view.getSession().getName();
            // The name is cut at its first colon, so "Merge:2" becomes "Merge.vcms"; a colon at
            // index 0 is kept because colonPos must be positive.
            int colonPos = name.indexOf(":");
            if (colonPos > 0) name = name.substring(0, colonPos);
            name = name + ext;
        }

        // A null file from the chooser skips the save entirely.
        File file = context.showSaveShortcutFileChooser(name, desktop);
        if (file != null)
        {
            try
            {
                com.borland.cylavan.gui.model.Shortcut.createShortcut(file, desktop, view);
                if (!fullSession) VCMSessionData.getData(view.getSession()).m_filename = file.getAbsolutePath();
            }
            catch (IOException ioe)
            {
                // On a write failure the error is shown and the remembered path is left as it was.
                context.showError(ioe);
            }
        }
    }
}
