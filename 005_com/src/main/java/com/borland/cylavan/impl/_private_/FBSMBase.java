/*
 * Abstract hooks a subclass supplies: change notification by object type and ID, the repository ID
 * for a database file, and opening or creating a SyncDB.
 */
package com.borland.cylavan.impl._private_;

import java.io.IOException;

public abstract class FBSMBase
{
    protected FBSMBase()
    {
        // Do nothing
    }

    protected abstract void notifyDBChange( int objectType, int objectID );

    protected abstract String getRepositoryID( String dbfile );

    protected abstract SyncDB getDB( String dbName, boolean create ) throws IOException;
}
