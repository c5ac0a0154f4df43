/*
 * Fixed set of choices that error and message prompts can offer, each holding a resource key for
 * its label. Options created with the flag set resolve to a full action description from
 * resources. The others get a description built from the plain resource string, with null as the
 * second argument. toString shows the resulting display text.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.ActionInfo;

public class ErrorHandlerOption
{
    private String m_key = null;//Res key
    /**
     * Chooses between the two resource lookups in getActionInfo.
     */
    private boolean m_isActionInfo;

    public static final ErrorHandlerOption IGNORE_ALL = new ErrorHandlerOption(ResIDs.IGNORE_ALL);
    public static final ErrorHandlerOption YES = new ErrorHandlerOption(ResIDs.OPTION_DIALOG_YES_OPTION);
    public static final ErrorHandlerOption YES_ALL = new ErrorHandlerOption(ResIDs.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION, true);
    public static final ErrorHandlerOption NO = new ErrorHandlerOption(ResIDs.OPTION_DIALOG_NO_OPTION);
    public static final ErrorHandlerOption NO_ALL = new ErrorHandlerOption(ResIDs.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION, true);

    public static final ErrorHandlerOption OK = new ErrorHandlerOption(ResIDs.OK);
    public static final ErrorHandlerOption CANCEL = new ErrorHandlerOption(ResIDs.CANCEL, true);
    public static final ErrorHandlerOption RECONNECT = new ErrorHandlerOption(ResIDs.RECONNECT_BTN, true);

    /**
     * Private constructors limit the options to these constants, so callers can compare an answer
     * with equals against a constant.
     */
    private ErrorHandlerOption(final String key)
    {
        this(key, false);
    }

    private ErrorHandlerOption(final String key, final boolean actionInfo)
    {
        m_key = key;
        m_isActionInfo = actionInfo;
    }

    public ActionInfo getActionInfo()
    {
        if (m_isActionInfo)
        {
            return Res.getActionInfo(m_key);
        }

        String txt = Res.getString(m_key);
        return new ActionInfo(txt, null);
    }

    public String toString()
    {
        return getActionInfo().getDisplayText();
    }
}
