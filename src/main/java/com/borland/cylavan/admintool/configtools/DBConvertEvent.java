package com.borland.cylavan.admintool.configtools;

import java.util.EventListener;

/**
 * This interface is the interface for all callback functions
 * from the native DB Convert code.
 */


public interface DBConvertEvent extends EventListener
{
   void onStatusInitialize(String Text, int Start, int Total, boolean bTop);
   void onStatusChange(int Index, boolean bTop);
   void onStatusIncrement(boolean bTop);
   /**
    * Returns an int, unlike DBEvent.onMessageBox, so a DBEvent cannot stand in for this interface.
    */
   int onMessageBox(String MsgBoxText, int MsgType);
}
