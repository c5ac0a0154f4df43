package com.borland.cylavan.gui.model;

import com.cylavan.User;

/**
 * NOTE that this has been deprecated by PasswordAuthenticator
 * but remains intact for use in PasswordDialog.
 * 
 * The PasswordChooser is implemented by the client application in order to 
 * "choose" the password for a given user.  The password chooser is simply called by
 * the password dialog, and the response is parsed into the password text field.
 * If null is specified, then the password dialog is canceled if necessary.
 * 
 * If null is returned during a login operation, then the connection attempt
 * is failed.   If an empty string value is specified, then the password text
 * is left empty inside the PasswordDialog.
 */
public interface PasswordChooser {
    /**
     * Null and an empty string differ: null cancels or fails the login, while an empty string
     * leaves the password field blank.
     */
    public String getPassword(User user);
}
