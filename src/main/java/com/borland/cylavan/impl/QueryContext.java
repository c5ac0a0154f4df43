/*
 * Wraps one User, fixed at construction and returned unchanged by getMe.
 */
package com.borland.cylavan.impl;

class QueryContext
{

    private final User m_user;

    QueryContext(User user)
    {
        m_user = user;
    } // QueryContext()

    public User getMe()
    {
        return m_user;
    } // getMe()

} // class
