/*
 * Callback contract through which ViewConfigModel reports configuration and view changes to its
 * listeners.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.View;
import com.cylavan.ViewConfiguration;

public interface ViewConfigModelListener
{
   public void configChanged(ViewConfiguration configuration);
   public void viewChanged(View view);
}
