/*
 * Saves the session's edits through the change-package properties editor. VCMSessionCloseOp.close
 * reuses it and reads isCancelled after performAction to decide whether to abort the close. When
 * the session has no differences, the user must confirm before the editor opens. After OK the
 * editor's values are applied, and if the session then has a change package, the user may delete
 * the local session file, whose remembered path is cleared.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.SessionEditor;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ISessionEditor;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.UserInput;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.io.File;

public class VCMSessionUpdateOp extends VCMSessionSaveOp
{
    /**
     * Set only when the properties dialog is cancelled; declining the no-differences prompt
     * returns without setting it, so a caller treats that case as not cancelled.
     */
    private boolean m_cancelled;

    public VCMSessionUpdateOp()
    {
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        MergePreview mergePreview = DialogUtils.getVCMView(source);
        if (mergePreview != null)
        {
            Session session = mergePreview.getSession();
            if (session.isReadOnly()) return false;

            // Enabled when there are unsaved edits, or when the session has no change package, so
            // such a session can be saved even if unchanged.
            return session.isDirty() || session.getChangePackage() == null;
        }
        return false;
    }

    public boolean isCancelled()
    {
        return m_cancelled;
    }

    /**
     * Stops at the first item whose difference type counts as a difference; an empty array, or
     * items whose types all report no difference, yield false.
     */
    public static boolean hasDifferences(Session session)
    {
        ItemDifference[] diffs = session.getDifferences();
        boolean hasDifferences = false;
        for (int i = 0; i < diffs.length && hasDifferences == false; i++)
        {
            ItemDifference diff = diffs[i];
            hasDifferences = diff.getDifferenceType().isDifference();
        }

        return hasDifferences;
    }

    public void performAction(Object source, ErrorHandler handler)
    {
        MergePreview mergePreview = DialogUtils.getVCMView(source);
        if (mergePreview != null)
        {
            Session session = mergePreview.getSession();

            if (hasDifferences(session) == false)
            {
                // Saving a session with no differences needs explicit confirmation; answering No
                // ends the action.
                if (UserInput.yesNoMessage(handler, Res.getString(Res.SAVE_NO_DIFFERENCES), ErrorHandler.QUESTION) == false)
                {
                    return;
                }
            }

            ISessionEditor sessionEditor = SessionEditor.createSessionEditor();
            sessionEditor.setSession(session);

            if (m_context.showOKCancel(sessionEditor,
                                        null,
                                        source,
                                        Res.getString(Res.CHANGEPACKAGE_PROPERTIES_TITLE),
                                        sessionEditor,
                                        Res.getActionInfo(Res.VCM_SAVE) ))
            {
                sessionEditor.apply();

                // The change package is checked only after apply.
                if (session.getChangePackage() != null)
                {
                    String filename = VCMSessionData.getData(session).m_filename;
                    if (filename != null)
                    {
                        // The prompt names the file; Yes deletes it and clears the remembered
                        // path, so a later save asks for a new location.
                        String msg = Res.formatKey(Res.CHANGEPACKAGE_SAVE_DELETE_FILE_MSG, new Object[]{filename});
                        if (UserInput.yesNoMessage(handler, msg, ErrorHandler.QUESTION))
                        {
                            (new File(filename)).delete();
                            VCMSessionData.getData(session).m_filename = null;
                        }
                    }
                }

                CylaVanDesktop desktop = DialogUtils.getDesktop(source);
                // Menu enablement is refreshed because isDirty and the change package, which
                // isEnabled reads, may have changed.
                if (desktop != null) desktop.refreshMenuEnablement();
            }
            else
            {
                m_cancelled = true;
            }
        }
    }
}
