package com.borland.cylavan.admintool.configtools;

import java.util.EventListener;

/**
 * This interface is the interface for callback functions
 * from the native catalog export code.
 */


public interface DBCatalogExportEvent extends EventListener
{
   /**
    * Called with the text of each error from the native export, through
    * CatalogExport.onErrorMessageBox.
    */
   void onErrorMessageBox(String MsgBoxText);
}
