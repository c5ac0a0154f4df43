/*
 * Turns native database callbacks into updates of one ProgressDialog: status and update calls set
 * the message text and progress bar range, increments advance the bar, and message boxes open a
 * warning, error or information dialog over it. Every handler catches and drops its own
 * exceptions, and all but onMessageBox return at once when no dialog was given.
 */
package com.borland.cylavan.admintool.configtools;

import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.gui.StDialog;

/**
 * Class implementing the callback interface
 * for the native database code.
 */

public class DBEventImpl extends Thread implements DBEvent
{
	private static final String
	EMPTY_STRING = "";

	protected ProgressDialog
	m_progressDlg;

	public DBEventImpl(ProgressDialog ProgressDlg)
	{
		m_progressDlg = ProgressDlg;
	}

	public void onStatusInitialize(String Text, int Start, int Total, boolean bTop)
	{
		if (m_progressDlg == null)
		   return;

		try
		{
			m_progressDlg.setMessageText(Text, bTop);
			m_progressDlg.adjustProgressBar(bTop, Start, Total);
		}
		catch (Exception e)
		{
		}
	}

	public void onStatusChange(int Index, boolean bTop)
	{
		if (m_progressDlg == null)
	    	return;
	  	try
		{
	  		m_progressDlg.increaseProgress(bTop, Index);
	    }
		catch (Exception e)
		{
		}
    }

	public void onStatusIncrement(boolean bTop)
	{
	    if (m_progressDlg == null)
	       return;
		try
		{
		    m_progressDlg.increaseProgress(bTop);
		}catch (Exception e)
		{
	    }
	}

	public void onNewMessage(boolean bTop, String NewMsg)
	{
		// Null or empty messages are ignored so the current text stays on screen.
		if (m_progressDlg == null || NewMsg == null || NewMsg.length() == 0)
	    	return;
		try
	    {
		    m_progressDlg.setMessageText(NewMsg, bTop);
	    }
		catch (Exception e)
		{
	    }
	}

     // This is some time like setMessageText and
     // adjustProgressBar together.
     public void onUpdate(boolean bTop, String NewMsg, int SoFar, int Total)
     {
     	if (m_progressDlg == null)
			return;
		try
		{
		    // An empty message updates only the bar, keeping the previous text.
		    if (NewMsg != null && NewMsg.length() > 0)
		       m_progressDlg.setMessageText(NewMsg, bTop);
		    m_progressDlg.adjustProgressBar(bTop, SoFar, Total);
		}
		catch (Exception e)
		{
		}
     }

	public void onMessageBox(String MsgBoxText, int MsgType)
	{
		// Unlike the other handlers this one runs without a dialog, passing null as the owner.
		try
		{
			// 1 = warning, 2 = error, anything else = information
			switch (MsgType)
			{
		        case 1:
		           StDialog.showWarningDialog(m_progressDlg, null, StDialog.formatMessage(MsgBoxText));
		           break;
		        case 2:
		           StDialog.showErrorDialog(m_progressDlg, null, StDialog.formatMessage(MsgBoxText));
		           break;
		        default:
		           StDialog.showMessageDialog(m_progressDlg, null, StDialog.formatMessage(MsgBoxText));
		           break;
			}
		}
		catch (Exception e)
		{};
	}
}
