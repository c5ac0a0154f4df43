/*
 * Declares the abstract hooks a concrete ACE provides to set its ID, permissions and flags, and to
 * read its flags.
 */
package com.borland.cylavan.impl._private_;

public abstract class ACEImpl
{
    protected abstract void setID(int userID);
    protected abstract void setPerms(int perms);    
    protected abstract void setFlags(int aceFlags);
    protected abstract int getFlags();     
}
