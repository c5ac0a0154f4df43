package com.borland.cylavan.gui.model;

import com.borland.cylavan.impl.Project;

/*
 * Interface implemented by objects that can supply the password of a
 * foreign project when a "foreign password exception" is thrown.
 */

public interface ForeignPasswordChooser
{

    /*
     * Called when the user decides to convert to native.  A ForeignPasswordException
     * is thrown if the password for the foreign project is not
     * entered in the Server object.  This method should prompt the
     * user for a password for the foreign project and return
     * the password, or null if the user no longer wants to
     * convert the project to Native.
     */
    public String getForeignPassword(Project proj);

}
