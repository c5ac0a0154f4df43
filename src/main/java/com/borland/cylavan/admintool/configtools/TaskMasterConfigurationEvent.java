/*
 * Listener interface whose one callback receives an error message string.
 */
package com.borland.cylavan.admintool.configtools;

import java.util.EventListener;

public interface TaskMasterConfigurationEvent extends EventListener
{
    public void onErrorMessageBox(String errmsg);
}
