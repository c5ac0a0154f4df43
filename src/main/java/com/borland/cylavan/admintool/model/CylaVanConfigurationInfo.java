/*
 * Holds one configuration's name, exec mode, database type and endpoint, plus a status pair. The
 * status value is compared against fixed strings by CylaVanConfiguration, and the other string is
 * for display. Both status fields stay null until setStatus is called, and the no-argument
 * constructor leaves every field null.
 */
package com.borland.cylavan.admintool.model;

public class CylaVanConfigurationInfo
{
  private String        m_name;
  private String        m_status;
  private String        m_statusValue;
  private String        m_execMode;
  private String        m_dbType;
  private String        m_endpoint;

  public CylaVanConfigurationInfo()
  {
  }

  public CylaVanConfigurationInfo(String name, String execMode,
                                    String dbType, String endpoint)
  {
    m_name = name;
    m_execMode = execMode;
    m_dbType = dbType;
    m_endpoint = endpoint;
  }

  /**
   * The display text and the status value are always set together, so they cannot disagree.
   */
  public void setStatus( String status, String statusValue )
  {
    m_status = status;
    m_statusValue = statusValue;
  }

  public String getStatusValue()
  {
    return m_statusValue;
  }

  public String getDBType()
  {
    return m_dbType;
  }

  public String getStatusToDisplay()
  {
    return m_status;
  }

  public String getName()
  {
    return m_name;
  }

  public boolean isService()
  {
    // The exec mode is compared, ignoring case, with the EXEMODE_SERVICE resource string.
    if( m_execMode.equalsIgnoreCase( Res.getString(Res.EXEMODE_SERVICE )))
      return true;
    return false;
  }

  public String getEndpoint()
  {
    return m_endpoint;
  }
}
