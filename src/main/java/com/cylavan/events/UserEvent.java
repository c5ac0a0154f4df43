/*
 * Event object that carries a User as its source; only code in this package can construct it, and
 * getUser casts the stored source back.
 */
package com.cylavan.events;

import com.cylavan.User;

import java.util.EventObject;

/**
 * Contains User event data.
 */
public final class UserEvent extends EventObject
{
    UserEvent(User source)
    {
        super(source);
    }

    public User getUser()
    {
        return (User)getSource();
    }

    public String toString()
    {
        User source = getUser();
        return new StringBuffer().append("UserEvent(\"").append(source.getName()).append("\")").toString();
    }

}
