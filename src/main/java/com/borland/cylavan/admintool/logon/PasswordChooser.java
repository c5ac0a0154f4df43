/*
 * Declares one method that maps a User to a password string.
 */
package com.borland.cylavan.admintool.logon;

import com.cylavan.User;

public interface PasswordChooser
{
    public String getPassword(User user);
}
