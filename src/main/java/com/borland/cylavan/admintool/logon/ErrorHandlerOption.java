/*
 * Defines the fixed options that error dialogs offer as choices. Each option holds a resource key,
 * and its caption is looked up from resources each time it is rendered. The private constructors
 * mean the seven constants below are the only instances the shown code creates.
 */
package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.model.ActionInfo;

/**
 * Identifies an option displayed by an <code>ErrorHandler</code> in a user
 * error dialog.
 *
 * @see ErrorHandler
 */
public class ErrorHandlerOption {

    /**
     * Options built this way treat their key as a plain string, not as an action description.
     */
    private ErrorHandlerOption(String key) {
        this(key, false);
    }

    private ErrorHandlerOption(String key, boolean actionInfo) {
        m_key = key;
        m_isActionInfo = actionInfo;
    }

    /**
     * Returns the action info that describes this error handler option.
     */
    public ActionInfo getActionInfo() {
        // The flag set at construction picks the lookup. YES_ALL and NO_ALL use action lookups;
        // the others wrap a plain string.
        if (m_isActionInfo) {
            return Res.getActionInfo(m_key);
        }
        else {
            String txt = Res.getString(m_key);
            return new ActionInfo(txt, null);
        }
    }

    @Override
    public String toString() {
        // Option panes label option objects that are not components with toString, so this text
        // becomes the button caption.
        return getActionInfo().getDisplayText();
    }

    private String m_key = null;
    private boolean m_isActionInfo;

    public static final ErrorHandlerOption IGNORE_ALL = new ErrorHandlerOption(ResIDs.IGNORE_ALL);
    public static final ErrorHandlerOption YES = new ErrorHandlerOption(ResIDs.OPTION_DIALOG_YES_OPTION);
    public static final ErrorHandlerOption YES_ALL = new ErrorHandlerOption(ResIDs.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION, true);
    public static final ErrorHandlerOption NO = new ErrorHandlerOption(ResIDs.OPTION_DIALOG_NO_OPTION);
    public static final ErrorHandlerOption NO_ALL = new ErrorHandlerOption(ResIDs.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION, true);
    public static final ErrorHandlerOption OK = new ErrorHandlerOption(ResIDs.OK);
    public static final ErrorHandlerOption CANCEL = new ErrorHandlerOption(ResIDs.CANCEL);
}
