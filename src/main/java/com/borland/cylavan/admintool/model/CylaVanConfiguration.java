/*
 * Wraps one server configuration's CylaVanConfigurationInfo as an AdminServer and turns its status
 * string into predicates, tooltips and icons. The status strings handled are New, Disabled, Ready,
 * Starting, Stopping, Running and Needs Migration; the tooltip and icon code treats anything else
 * as Unknown. When the configuration is running with an endpoint, it builds a loopback ServerInfo
 * so that logon-based shortcuts can connect. Hive settings are read and written through static
 * ServerApp calls, each after installing a StatusEventImpl as ServerApp's shared listener.
 * Transitional statuses go through a TempStatus that is shared with the factory: setConfigStatus
 * records one, and calculateStatus consults it on each status refresh until it is dropped.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.ServerSessionConfigList;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.cylavan.HiveInfo;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.Icon;

public class CylaVanConfiguration extends CylaVanServer
{
  private CylaVanConfigurationInfo m_configInfo;
  private CylaVanConfigurationFactory m_factory;
  /**
   * Maps icon resource paths to Icon objects; getStatusIcon looks up fixed paths, so a missing key
   * yields a null icon.
   */
  private HashMap m_iconMap;
  /**
   * The pending transitional status, or null when none is pending; the same object is registered
   * with the factory under the configuration name.
   */
  private TempStatus m_tempStatus;

  /**
   * The number of consecutive strings per hive in the flat list returned by
   * ServerApp.getHiveInfoList; for example, 18 strings give 2 hives, and integer division drops a
   * trailing group of fewer than 9.
   */
  public static final int HIVE_INFO_PROPERTIES_NUMBER = 9;

  public CylaVanConfiguration( CylaVanConfigurationInfo configInfo,
                                 CylaVanConfigurationFactory factory,
                                 HashMap icons,
                                 Object tempStatus)
  {
    // The factory name goes to the superclass, while getServerName reports the configuration's own
    // name.
    super(factory.getFactoryName());

    m_configInfo = configInfo;
    m_factory = factory;
    m_iconMap = icons;
    // A null tempStatus is accepted and means nothing is pending; any other type fails this cast.
    m_tempStatus = (TempStatus) tempStatus;
  }

  public String getServerName()
  {
    return m_configInfo.getName();
  }

  public Object getServerObject()
  {
    Object serverObject = null;

    // Only a Running configuration with a non-empty endpoint gets a server object; every other
    // status yields null.
    if ((m_configInfo.getStatusValue().equals("Running"))
        && (m_configInfo.getEndpoint().length() !=0))
    {
      ServerInfo serverInfo = new ServerInfo();
      try
      {
        serverInfo.setDescription("(local)" + m_configInfo.getName()); // dummy value
      }
      catch (Exception ex)
      {
        return null;
      }

      serverInfo.setConnectionType(6);
      // The connection targets the loopback address at the endpoint's port, with compression off
      // and the NULL encryption algorithm.
      serverInfo.setHost("127.0.0.1");

      // The endpoint string is the port, e.g. "8000" gives port 8000; a non-numeric endpoint
      // throws NumberFormatException out of this method.
      serverInfo.setPort(Integer.parseInt(m_configInfo.getEndpoint()));
      serverInfo.setCompression(false);
      serverInfo.setEncryption(Server.EncryptionAlgorithm.NULL);

      serverObject = serverInfo;
    }

    return serverObject;
  }

  public CylaVanConfigurationInfo getConfigObject()
  {
    return m_configInfo;
  }

  public boolean isNew()
  {
    String statusValue = m_configInfo.getStatusValue();
    return statusValue.equals("New");
  }

  public boolean isDisabled()
  {
    String statusValue = m_configInfo.getStatusValue();
    return statusValue.equals("Disabled");
  }

  /**
   * Starting and Stopping count as running, so isRunning stays true through a transition;
   * isTempStatus covers just those two.
   */
  public boolean isRunning()
  {
    String statusValue = m_configInfo.getStatusValue();
    return ( statusValue.equals("Starting") ||
             statusValue.equals("Stopping") ||
             statusValue.equals("Running"));
  }

  public boolean isService()
  {
    return m_configInfo.isService();
  }

  public boolean isUnsupportedDb()
  {
    String statusValue = m_configInfo.getStatusValue();
    return statusValue.equals("Needs Migration");
  }


  public boolean isTempStatus()
  {
    String statusValue = m_configInfo.getStatusValue();
    return ( statusValue.equals( "Starting" ) ||
             statusValue.equals( "Stopping" ) );
  }

  public boolean isUnknownStatus()
  {
    String statusValue = m_configInfo.getStatusValue();
    return ( statusValue.equals( "Unknown" ) );
  }

  public boolean isWorthless()
  {
    String statusValue = m_configInfo.getStatusValue();
    // An unrecognized status string gives false here, even though the tooltip and icon code treat
    // it as Unknown.
    return ( statusValue.equals( "Unknown" ) ||
             statusValue.equals( "Disabled" ) ||
             statusValue.equals ( "Needs Migration" ) );
  }

  public int getDBType()
  {
    // The stored database type string is translated into DBTool's numeric code.
    return DBTool.getDBTypeCode(m_configInfo.getDBType() );
  }

  /**
   * Each status picks a resource text, and Ready and Running split further on isService. Any
   * unmatched value falls into the Unknown text, and the name plus the chosen text are formatted
   * with CONFIGURATION_TOOLTIP_FORMAT.
   */
  public String getStatusToolTip()
  {
    String name = getServerName();
    String statusValue = m_configInfo.getStatusValue();
    Object[] args = null;
    String tooltip = null;

    if (statusValue.equals("Disabled"))
    {
      args = new Object[]{name, Res.getString(Res.DISABLED_TOOLTIP)};
    }
    else if (statusValue.equals("New"))
    {
      args = new Object[]{name, Res.getString(Res.ENABLED_NEW_CONFIG_TOOLTIP)};
    }
    else if (statusValue.equals("Ready"))
    {
      if (m_configInfo.isService())
      {
        args = new Object[]{name, Res.getString(Res.ENABLED_SERVICE_TOOLTIP)};
      }
      else
      {
        args = new Object[]{name, Res.getString(Res.ENABLED_TOOLTIP)};
      }
    }
    else if (statusValue.equals("Starting"))
    {
      args = new Object[]{name, Res.getString(Res.STARTING_TOOLTIP)};
    }
    else if (statusValue.equals("Stopping"))
    {
      args = new Object[]{name, Res.getString(Res.STOPPING_TOOLTIP)};
    }
    else if (statusValue.equals("Running"))
    {
      if (m_configInfo.isService())
      {
        args = new Object[]{name, Res.getString(Res.RUNNING_SERVICE_TOOLTIP)};
      }
      else
      {
        args = new Object[]{name, Res.getString(Res.RUNNING_TOOLTIP)};
      }
    }
    else if (statusValue.equals("Needs Migration"))
    {
      args = new Object[]{name, Res.getString(Res.UNSUPPORTED_TOOLTIP)};
    }
    else // Unknown
    {
      args = new Object[]{name, Res.getString(Res.UNKNOWN_TOOLTIP)};
    }

    tooltip = Res.formatKey(Res.CONFIGURATION_TOOLTIP_FORMAT, args);
    return tooltip;
  }


  /**
   * Uses the same branching as getStatusToolTip, but each branch is a lookup in the icon map by
   * resource path.
   */
  public Icon getStatusIcon()
  {
    Icon icon = null;
    String statusValue = m_configInfo.getStatusValue();

    if (statusValue.equals("Disabled"))
    {
      icon = (Icon)m_iconMap.get( "/com/borland/cylavan/admintool/icons/status_disabled16.gif" );
    }
    else if (statusValue.equals("New"))
    {
      icon = (Icon)m_iconMap.get( "/com/borland/cylavan/admintool/icons/status_new_enabled16.gif" );
    }
    else if (statusValue.equals("Ready"))
    {
      if (m_configInfo.isService())
      {
        icon = (Icon)m_iconMap.get( "/com/borland/cylavan/admintool/icons/status_service_enabled16.gif" );
      }
      else
      {
        icon = (Icon)m_iconMap.get( "/com/borland/cylavan/admintool/icons/status_enable16.gif" );
      }
    }
    else if (statusValue.equals("Starting"))
    {
      icon = (Icon)m_iconMap.get( "/com/borland/cylavan/admintool/icons/status_starting16.gif" );
    }
    else if (statusValue.equals("Stopping"))
    {
      icon = (Icon)m_iconMap.get( "/com/borland/cylavan/admintool/icons/status_stopping16.gif" );
    }
    else if (statusValue.equals("Running"))
    {
      if (m_configInfo.isService())
      {
        icon = (Icon)m_iconMap.get( "/com/borland/cylavan/admintool/icons/status_service_running16.gif" );
      }
      else
      {
        icon = (Icon)m_iconMap.get( "/com/borland/cylavan/admintool/icons/status_running16.gif" );
      }
    }
    else if (statusValue.equals("Needs Migration"))
    {
      icon = (Icon)m_iconMap.get( "/com/borland/cylavan/admintool/icons/status_unsupported16.gif" );
    }
    else // Unknown
    {
      icon = (Icon)m_iconMap.get( "/com/borland/cylavan/admintool/icons/status_unknown16.gif" );
    }

    return icon;
  }

  /**
   * Equality depends only on the configuration name, so wrappers of the same name are equal
   * whatever their status, and a null name never matches.
   */
  public boolean equals(Object obj)
  {
    if (obj instanceof CylaVanConfiguration)
    {
      CylaVanConfiguration comp = (CylaVanConfiguration)obj;
      if (getServerName() != null && comp.getServerName() != null &&
          getServerName().equals(comp.getServerName()))
      {
        return true;
      }
    }

    return false;
  }

  public HiveInfo[] getHiveInfo(Component comp)
  {
    try
    {
      StatusEventImpl EventImpl = new StatusEventImpl(comp);

      // This replaces ServerApp's static listener, so ServerApp events during the call are
      // reported against comp and the listener set by any earlier call is replaced.
      ServerApp.m_eventListener = EventImpl;

      String[] hiveInfoList = ServerApp.getHiveInfoList( m_configInfo.getName() );

      int hiveCount = hiveInfoList.length / HIVE_INFO_PROPERTIES_NUMBER;
      HiveInfo [] hiveInfoArray = new HiveInfo[ hiveCount ];

      // Each group of 9 is, in order: name, id, archive dir, cache dir, root CA archive dir, max
      // cache size, interval, limit and the allow-new flag.
      for ( int i = 0; i < hiveCount; i ++)
      {
        InterimHiveInfo info = new InterimHiveInfo();
        info.name                  = hiveInfoList[i * HIVE_INFO_PROPERTIES_NUMBER + 0];
        info.id                    = Long.valueOf(hiveInfoList[i * HIVE_INFO_PROPERTIES_NUMBER + 1]);
        info.archiveDir            = hiveInfoList[i * HIVE_INFO_PROPERTIES_NUMBER + 2];
        info.cacheDir              = hiveInfoList[i * HIVE_INFO_PROPERTIES_NUMBER + 3];
        info.rootCAArchiveDir      = hiveInfoList[i * HIVE_INFO_PROPERTIES_NUMBER + 4];
        info.maxCacheSize          = Long.valueOf(hiveInfoList[i * HIVE_INFO_PROPERTIES_NUMBER + 5]);
        info.interval              = Long.valueOf(hiveInfoList[i * HIVE_INFO_PROPERTIES_NUMBER + 6]);
        info.limit                 = Long.valueOf(hiveInfoList[i * HIVE_INFO_PROPERTIES_NUMBER + 7]);
        // Only the exact string "1" enables new archives; "0", "true" or an empty string all give
        // false.
        info.bAllowNew = hiveInfoList[i * HIVE_INFO_PROPERTIES_NUMBER + 8].compareTo("1") == 0;

        // Every hive is given type NATIVE_II and the config file path from
        // ServerSessionConfigList, and the id, limit and interval are narrowed to int.
        hiveInfoArray[ i ] = new HiveInfo( info.id.intValue(),                                /*id */
                                           HiveInfo.HiveType.NATIVE_II.getID(),               /*type*/
                                           info.name,                                          /*name*/
                                           ServerSessionConfigList.getConfigFilePath(),       /*configFilePath*/
                                           info.cacheDir,
                                           info.archiveDir,
                                           info.rootCAArchiveDir,
                                           info.bAllowNew,
                                           info.limit.intValue(),
                                           info.maxCacheSize.longValue(),
                                           info.interval.intValue() );
      }
      return hiveInfoArray;
    }
    catch (Exception err)
    {
      // A parse or ServerApp failure is shown to the user and returns null instead of a partial
      // array.
      ErrorHandler.showError(comp, err);
      return null;
    }
  }

  public boolean setHiveInfo( HiveInfo[] hiveInfo, boolean bNew, Component comp )
  {
    boolean bResult = false;
    try
    {
      StatusEventImpl EventImpl = new StatusEventImpl( comp );

      ServerApp.m_eventListener = EventImpl;

      // The result starts false for an empty array and is then ANDed with each hive's outcome, so
      // a single failure gives false; the loop still processes the remaining hives. An add fails
      // when addHive returns -1.
      bResult = hiveInfo.length != 0;
      for ( int i = 0; i < hiveInfo.length; i++ )
      {
        if ( bNew)
        {
          bResult &= ( ServerApp.addHive( m_configInfo.getName(),
                                      hiveInfo[ i ].getName(),
                                      hiveInfo[ i ].getArchiveDirectory(),
                                      hiveInfo[ i ].getCacheDirectory(),
                                      hiveInfo[ i ].getRootCacheAgentArchiveDirectory(),
                                      hiveInfo[ i ].getMaxCacheSize(),
                                      hiveInfo[ i ].getCacheCleanupInterval(),
                                      hiveInfo[ i ].getStorageLimitThreshold(),
                                      hiveInfo[ i ].getAllowNewArchives() ) != -1 );
        }
        else
        {
          int hiveID = hiveInfo[ i ].getID();

          bResult &= ( ServerApp.updateHive( m_configInfo.getName(),
                                         hiveID,
                                         hiveInfo[ i ].getName(),
                                         hiveInfo[ i ].getArchiveDirectory(),
                                         hiveInfo[ i ].getCacheDirectory(),
                                         hiveInfo[ i ].getRootCacheAgentArchiveDirectory(),
                                         hiveInfo[ i ].getMaxCacheSize(),
                                         hiveInfo[ i ].getCacheCleanupInterval(),
                                         hiveInfo[ i ].getStorageLimitThreshold(),
                                         hiveInfo[ i ].getAllowNewArchives() ) );
        }
      }

    }
    catch (Exception err)
    {
      ErrorHandler.showError(comp, err);
      return false;
    }
    return bResult;
  }

  public String getRepositoryPath( Component comp )
  {
    return super.getRepositoryPath(comp);
  }

  public Server getServer( Component comp )
  {
    return super.getServer(comp);
  }

  /**
   * Always true, since configurations handled here run on the local machine.
   */
  public boolean isLocalServer( Component comp )
  {
    return true;
  }

  public void decommisionODBC(String aConfigName)
  {
    // The given name is used, not this configuration's, and ServerApp's result is not returned.
    ServerApp.decommissionODBC(aConfigName);
  }

  public void calculateStatus( String newDisplayStatus, String newStatusValue, boolean bUnsupportedDb)
  {
    if( m_tempStatus != null)
    {
      // The temporary status is dropped, both here and in the factory, once its counter is spent
      // or the reported value differs from the value recorded before the transition; a Starting
      // report instead keeps it with a reset counter. In either case the reported status is then
      // applied below.
      if( m_tempStatus.tempStatusCounter <= 0 || !m_tempStatus.oldStatusValue.equals(newStatusValue) )
      {
        if( !newStatusValue.equals("Starting") )
        {
          m_tempStatus = null;
          m_factory.removeTempStatus(m_configInfo.getName());
        }
        else
        {
          m_tempStatus.resetCounter();
        }
      }
      else if( m_tempStatus.tempStatusCounter != m_tempStatus.CheckForFailure ||
              !m_tempStatus.oldStatusValue.equals(newStatusValue) ||
              (!newStatusValue.equals("Ready") &&
               !newStatusValue.equals("New")) )
      {
        m_tempStatus.tempStatusCounter--;
        m_configInfo.setStatus(m_tempStatus.tempStatus, m_tempStatus.tempStatusValue);
        return;
      }
      else
      {
        m_tempStatus.resetCounter();
      }
    }

    // When the database is unsupported, a Ready status becomes Needs Migration in both fields, so
    // isUnsupportedDb and isWorthless see it.
    if( bUnsupportedDb && newStatusValue.equals("Ready") )
    {
      m_configInfo.setStatus("Needs Migration",
                             "Needs Migration");
      return;
    }
    else // all is OK
    {
      m_configInfo.setStatus(newDisplayStatus, newStatusValue);
    }
  }

  /**
   * Records the current display and value as the old status and the requested pair as the
   * temporary one, then registers it with the factory for later calculateStatus calls.
   */
  public void setConfigStatus(String NewStatus, String NewStatusValue)
  {
    m_tempStatus = new TempStatus();

    m_tempStatus.oldStatus = m_configInfo.getStatusToDisplay();
    m_tempStatus.oldStatusValue = m_configInfo.getStatusValue();
    m_tempStatus.tempStatus = NewStatus;
    m_tempStatus.tempStatusValue = NewStatusValue;
    m_factory.setTempStatus(getServerName(), m_tempStatus);
  }
}
