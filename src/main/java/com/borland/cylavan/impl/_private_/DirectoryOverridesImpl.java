/*
 * Declares the hooks that subclasses implement to get override properties for a Folder and for a
 * View.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.View;

abstract public class DirectoryOverridesImpl
{
  protected abstract OverrideProperties getFolderOverrideProperties( Folder folder );

  protected abstract OverrideProperties getViewOverrideProperties( View v );

}
