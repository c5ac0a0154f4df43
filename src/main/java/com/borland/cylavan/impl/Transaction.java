/*
 * Holds one server transaction's server, ID, user ID and time; the constructor sets server and ID,
 * while package code fills in the user ID and time later through the setters, and getUser resolves
 * the user through the server.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.DateTime;

/**
 * Internal implementation.<br>
 * A transaction on the CylaVan server.
 */
public final class Transaction
{
  private Server   m_server   = null;
  private int      m_ID       = -1;
  /**
   * Stays -1 until setUserID is called, and getUser passes it to the server as is.
   */
  private int      m_userID   = -1;
  private DateTime m_dateTime = null;

  //============================================================--

  Transaction(Server server, int ID)
  {
    m_server = server;
    m_ID     = ID;
  }

  //============================================================--

  /**
   *
   * @return     the server
   */
  public Server getServer()
  {
    return m_server;
  }
  /**
   *
   * @return     the ID
   */
  public int getID()
  {
    return m_ID;
  }

  void setUserID(int userID)
  {
    m_userID = userID;
  }
  /**
   *
   * @return     the time
   */
  public DateTime getTime()
  {
    // Null until setDateTime has been called.
    return m_dateTime;
  }
  void setDateTime(DateTime dateTime)
  {
    m_dateTime = dateTime;
  }
  /**
   *
   * @return     the user
   */
  public User getUser()
  {
    return m_server.getUser(m_userID);
  }

  void begin()
  {

  }

  void commit()
  {

  }

  void rollback()
  {

  }
}
