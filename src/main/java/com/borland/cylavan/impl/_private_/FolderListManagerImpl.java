package com.borland.cylavan.impl._private_;

import java.io.Writer;

/**
 * Base for folder list managers; subclasses decide how one is written to a stream.
 */
public abstract class FolderListManagerImpl
{
   /************************************************************************
    * Protected methods
    ***********************************************************************/

   /**
    * Saves the folder list manager to a stream.
    */
   abstract protected void saveTo(Writer out);

} /* end class FolderListManagerImpl */
