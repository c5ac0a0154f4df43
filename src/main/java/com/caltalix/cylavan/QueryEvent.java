/*
 * Adapts the impl package's QueryEvent to java.util.EventObject. getQuery, getSource, toString,
 * equals and hashCode delegate to the wrapped event inside try blocks, with getQuery converting
 * its result through QueryInfo.wrap. Any RuntimeException is passed to Server.wrap, and the result
 * is thrown.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class QueryEvent extends EventObject
{
    public com.borland.cylavan.impl.QueryEvent unwrap()
    {
        return m_wrap;
    }

    protected QueryEvent(com.borland.cylavan.impl.QueryEvent m_wrap)
    {
        // EventObject's constructor rejects a null source, so a placeholder is passed; getSource
        // is overridden to report the wrapped event's source instead.
        super("");
        this.m_wrap = m_wrap;

    }

    protected com.borland.cylavan.impl.QueryEvent m_wrap = null;

    public static QueryEvent wrap(com.borland.cylavan.impl.QueryEvent m_wrap)
    {
        try {
            return m_wrap == null ? null : new QueryEvent(m_wrap);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public QueryInfo getQuery()
    {
        try {
            return QueryInfo.wrap(unwrap().getQuery());
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }



  public Object getSource()
  {
    try {
      return unwrap().getSource();
    }
    catch (RuntimeException ex) {
      throw Server.wrap(ex);
    }
  }



  public String toString()
  {
    try {
      return unwrap().toString();
    }
    catch (RuntimeException ex) {
      throw Server.wrap(ex);
    }
  }



  public boolean equals(Object o)
  {
    try {
      // Equal only to another QueryEvent whose wrapped event equals this one's.
      return (o instanceof QueryEvent) ? unwrap().equals(((QueryEvent)o).unwrap()) : false;
    }
    catch (RuntimeException ex) {
      throw Server.wrap(ex);
    }
  }



  public int hashCode()
  {
    try {
      return unwrap().hashCode();
    }
    catch (RuntimeException ex) {
      throw Server.wrap(ex);
    }
  }



}
