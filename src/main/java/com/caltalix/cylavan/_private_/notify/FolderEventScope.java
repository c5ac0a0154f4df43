package com.caltalix.cylavan._private_.notify;

import com.caltalix.cylavan.Folder;

/**
 *  Implementations may use this to restrict the entanglement
 *  of <b>FolderUpdateListeners</b> with the "noise" occuring
 *  elsewhere within the project.
 */
public interface FolderEventScope
{
   /**
    * Returns <b>true</b> if the given folder is within scope.
    *
    * @param folder The folder to check.
    * @return <b>true</b> if the folder is within scope.
    */
   public boolean isMyEvent( Folder folder );

   /**
    * Returns <b>true</b> if this is the same scope as <b>that</b>, a
    * convenient way of knowing when a second addListener() call was
    * really a double-add.
    *
    * @param that The other scope.
    * @return <b>true</b> if both scopes are equal.
    */
   public boolean isEqualTo( FolderEventScope that );
}
