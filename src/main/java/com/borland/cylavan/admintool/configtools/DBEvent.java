package com.borland.cylavan.admintool.configtools;

import java.util.EventListener;

/**
 * This interface is the interface for all callback functions
 * from the native database code.
 */


public interface DBEvent extends EventListener
{
    /**
     * Receives callbacks from DBTool, DBConvert and ServerApp; bTop is handed unchanged to the
     * progress dialog in DBEventImpl.
     */
    void onStatusInitialize(String Text, int Start, int Total, boolean bTop);
    void onStatusChange(int Index, boolean bTop);
	void onStatusIncrement(boolean bTop);
	void onNewMessage(boolean bTop, String NewMsg);
	void onUpdate(boolean bTop, String Msg, int Index, int Total);
	void onMessageBox(String MsgBoxText, int MsgType);
}
