/*
 * Declares hooks that notify of a database change by event type and ID, map a connect string to a
 * repository ID, open or create a SyncDB for a repository, and derive a sync-file path for a file
 * or folder.
 */
package com.borland.cylavan.impl._private_;

import java.io.File;
import java.io.IOException;

abstract public class FBSMBase
{
  protected FBSMBase()
  {
  }

  protected abstract void notifyDBChange( int eventType, int dbID );

  protected abstract String getRepositoryID( String connectStr );

  protected abstract SyncDB getDB( String repoID, boolean create )
    throws IOException;

  protected abstract String getSyncfilePath( File fileObj, boolean isFolder );

}
