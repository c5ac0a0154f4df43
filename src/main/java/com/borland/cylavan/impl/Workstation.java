package com.borland.cylavan.impl;

/**
 * A <code>Workstation</code> represents a machine registered with the Server.
 * It contains its name and a numeric id.
 */
public final class Workstation {

  // Private Data Members
  private int m_id = -1;
  /**
   * These defaults survive only through the private constructor. The package constructor
   * overwrites both fields.
   */
  private String m_name = "";
  // Constructors
  
  private Workstation()
  {
  }
  
  Workstation(int id, String name)
  {
    m_id = id;
    // The name is stored as given. A null name would print as "null" in toString.
    m_name = name;
  }

  /**
   * @return The numeric id of this Workstation.
   */
  public int getID()
  {
    return m_id;
  }
  
  /**
   * @return The name of this Workstation.
   */
  public String getName()
  {
    return m_name;
  }
  
  /**
   * Returns a string representation of this Workstation:<br>
   * <code>
   * Workstation ID: {id}, name: {name}
   * </code>
   * @return A string representation of this Workstation.
   */
  public String toString()
  {
    return "Workstation ID: " + m_id + ", name: " + m_name;
    
  }

}
