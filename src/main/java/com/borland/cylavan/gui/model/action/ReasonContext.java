package com.borland.cylavan.gui.model.action;

import com.cylavan.File;

/**
 * Callback through which a file operation obtains a per-file reason from the user.
 */
public interface ReasonContext
{
  /**
   * Returns the reason string, if the user wishes to.
   *
   * @param f the file being checked in/checked out/etc.
   * @param force it is ok to show the reason.
   * @return the reason string.
   */
  public String getReason( File f, boolean force );
}
