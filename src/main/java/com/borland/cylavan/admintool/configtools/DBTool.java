/*
 * Holds database type codes, default ports and the OS-dependent list of supported databases, and
 * declares native calls that test connections, create databases and read database information for
 * SQL Server, Oracle and PostgreSQL. getDBTypeCode maps display names to codes, DBType maps codes
 * back to names, and isSupported checks a code against the list for the running OS. Message boxes
 * from the native code are forwarded to the static listener when one is set.
 */
package com.borland.cylavan.admintool.configtools;

public class DBTool {
  //
  //Consts
  //
  private static final String SYSTEM_PROP_OS_NAME = "os.name";
  private static final String WINDOWS_OS_NAME = "Windows";

  //
  // Fields
  //
  public static DBEvent m_eventListener = null;

  //
  //DB Type Codes
  //
  public static final int DBTypeUnknown = 0;
  public static final int DBTypeMSAccess = 1;
  public static final int DBTypeSQLServer = 2;
  public static final int DBTypeOracle = 3;
  public static final int DBTypeSybase = 4;
  public static final int DBTypeInformix = 5;
  public static final int DBTypeDB2 = 6;
  public static final int DBTypePostgreSQL = 7;

  public static final int ConnTypeServer = 0;
  public static final int ConnTypeDSN = 1;

  //
  //The size of the results arrays.
  //
  public static final int SQL_DBInfo_Res_Size = 6;
  /**
   * Length of the array returned by getOracleDBInfo.
   */
  public static final int Oracle_DBInfo_Res_Size = 3;

  //
  //The supported DB List
  //
  public static DBType[] Supported_DB_List() {
    // The os.name prefix check is case-sensitive: Windows Server 2019 gets SQL Server, Oracle and
    // PostgreSQL, while Linux gets only Oracle and PostgreSQL.
    String OSName = System.getProperty(SYSTEM_PROP_OS_NAME);
    if (OSName.startsWith(WINDOWS_OS_NAME)) {
      return new DBType[]{
          new DBType(DBTypeSQLServer),
          new DBType(DBTypeOracle),
          new DBType(DBTypePostgreSQL)
      };
    } else {
      return new DBType[]{
          new DBType(DBTypeOracle),
          new DBType(DBTypePostgreSQL)
      };
    }
  }

  public static boolean isSupported(int DBTypeCode) {
    // Builds a fresh list on each call; DB2, Sybase, Informix, Access and the unknown code are
    // never in it, so they return false.
    DBType[] dblist = Supported_DB_List();
    for (int i = 0; i < dblist.length; i++) {
      if (dblist[i].getCode() == DBTypeCode) {
        return true;
      }
    }
    return false;
  }

  public static int getDBTypeCode(String DBType) {
    // Matching is exact and case-sensitive against the DBType display names, so oracle or Sybase
    // yields DBTypeUnknown, and a null argument throws NullPointerException.
    if (DBType.equals("Microsoft SQL Server/SSE")) {
      return DBTypeSQLServer;
    } else if (DBType.equals("Oracle")) {
      return DBTypeOracle;
    } else if (DBType.equals("DB2")) {
      return DBTypeDB2;
    } else if (DBType.equals("PostgreSQL")) {
      return DBTypePostgreSQL;
    } else {
      return DBTypeUnknown;
    }
  }
  /**
   * Well-known default listener ports for each server type.
   */
  public static final int DB_DEFAULT_ORACLE_PORT = 1521;
  public static final int DB_DEFAULT_POSTGRESQL_PORT = 5432;
  public static final int DB_DEFAULT_SQLSERVER_PORT = 1433;

  public static native String[] testSQLServerConnect(int dbType, String serverName, int port, String instanceName, String sqlUser, String sqlPassword,
          String domainName, String NtName, boolean bWndsAuthen, boolean bTrustCert, String dsnName);

  public static native String[] testOracleConnect(int dbType, String databaseName, int port, String userName, String password, String sid,
          String serviceName, String serverName, String tnsName, boolean bconnect, String dsnName, String currConfigName);

  public static native String[] testPostgreSQLConnect(int dbType, String serverName, int port, String dbName, String userName, String password, String userName2, String password2,
          boolean bconnect, String dsnName);

  public static native boolean createSQLDatabase(int dbType, String dbName, String dbLocation, String logLocation, String dataPath, String logPath, String devName, String instanceName, String domainName, String NtName, String dsnName, String sqlUser, String password, String userName
		  , String enableReplication);

  public static native boolean createOracleDatabase(int dbType, String pchSystemPwd, String sid, String pchOwner, String pchPwd, String pchOradata, String pchLogpath, String pchTemppath, String dsnName, String serviceName, String serverName, String configName, String port, String tnsName);

  public static native boolean createPostgreSQLDatabase(String serverName, String db, String userName, String password, String userName2, String password2, String dataPath, String logPath, String dbType, String useSSL, String dsnName, String serviceName);

  //
  //this function returns bDbExist,isEngine1_8,repository,size,dbType,isCatalog
  //
  public static native String[] getSQLDBInfo(int dbType, String dbName, String userName, String password, String dsnName);

  public static native String[] getOracleDBInfo(int dbType, String dbName, String userName, String password, String sid, String serviceName, String serverName, String dsnName);

  public static native boolean isServiceInstalled(String serviceName);

	public static native boolean verifyDatabaseBeforeStart(String configName);

  /**
   * Receives message boxes raised by the native code; they are dropped while no listener is set.
   */
  public static void onMessageBox(String MsgBoxText, int MsgType) {
    if (m_eventListener != null)
      m_eventListener.onMessageBox(MsgBoxText, MsgType);
  }

}
