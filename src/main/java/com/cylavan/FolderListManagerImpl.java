package com.cylavan;

import java.io.Writer;

/**
 * Base for folder list managers; subclasses decide how one is written to a stream.
 */
public abstract class FolderListManagerImpl
{
   /**
    * Saves the folder list manager to a stream.
    */
   abstract protected void saveTo(Writer out);
}
