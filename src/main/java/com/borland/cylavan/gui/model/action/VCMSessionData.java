/*
 * Holds per-session state for the user interface, stored as the session's application object, plus
 * the perspective IDs used for compare/merge views. getData creates and attaches a new instance on
 * first access. Later calls therefore see the same frame, filename and options for that session.
 */
package com.borland.cylavan.gui.model.action;

import com.cylavan.viewcomparemerge.Session;

public class VCMSessionData
{
    public static final String MERGE = "VCMMerge";
    public static final String TEST = "VCMTest";
    public static final String COMPARE = "VCMCompare";
    public static final String COMPARE_SHOW_UNRESOLVED = "CompareShowUnresolved";
    public static final String COMPARE_SHOW_ALL_TYPES = "CompareShowAllTypes";

    /**
     * Passed as the parent object for the lock-removal progress display in VCMSessionCloseOp.
     */
    public Object m_frame;
    /**
     * Path of the saved session file; null until a partial save records one, and cleared again
     * when that file is deleted.
     */
    public String m_filename;
    public VCMOptions m_vcmOptions;

    public static VCMSessionData getData(Session session)
    {
        VCMSessionData sd = null;
        Object appObject = session.getApplicationObject();
        if (appObject instanceof VCMSessionData)
        {
            sd = (VCMSessionData)appObject;
        }
        else
        {
            // Any other non-null application object already on the session is replaced by this new
            // instance.
            sd = new VCMSessionData();
            session.setApplicationObject(sd);
        }
        return sd;
    }

    public static boolean isMergeCompareID(String id)
    {
        // TEST is deliberately excluded here; isID accepts all three perspective IDs.
        return MERGE.equals(id) || COMPARE.equals(id);
    }

    public static boolean isID(String id)
    {
        return isMergeCompareID(id) || TEST.equals(id);
    }
}
