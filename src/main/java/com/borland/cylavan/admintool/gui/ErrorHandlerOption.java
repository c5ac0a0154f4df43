/*
 * Wraps a resource key as a dialog choice for ErrorHandler.handleMessage and resolves it to an
 * ActionInfo each time it is asked for. The five shared constants are the only instances, so
 * callers can compare results by identity.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;

public class ErrorHandlerOption
{
	private String m_key = null;
	private boolean m_isActionInfo;
	
	private ErrorHandlerOption(String key)
	{
		this(key, false);
	}
	
	private ErrorHandlerOption(String key, boolean actionInfo)
	{
		m_key = key;
		m_isActionInfo = actionInfo;
	}
	
	/**
	 * Keys flagged as action resources resolve to a full ActionInfo; others are looked up as plain
	 * strings and wrapped with a null second argument.
	 */
	public ActionInfo getActionInfo()
	{
		if (m_isActionInfo)
			return Res.getActionInfo(m_key);
		else
		{
			String txt = Res.getString(m_key);
			return new ActionInfo(txt, null);
		}
	}
	
	public String toString ()
	{
		return getActionInfo().getDisplayText();
	}
	
	public static final ErrorHandlerOption IGNORE_ALL = new ErrorHandlerOption(ResIDs.IGNORE_ALL);
    public static final ErrorHandlerOption YES = new ErrorHandlerOption(ResIDs.OPTION_DIALOG_YES_OPTION);
    public static final ErrorHandlerOption NO = new ErrorHandlerOption(ResIDs.OPTION_DIALOG_NO_OPTION);
    public static final ErrorHandlerOption OK = new ErrorHandlerOption(ResIDs.OK_BUTTON, true);
    public static final ErrorHandlerOption CANCEL = new ErrorHandlerOption(ResIDs.CANCEL_BUTTON, true);
}
