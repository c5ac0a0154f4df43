/*
 * Holds shared constants for the admin model: the names NULL, RC4 and RC2 modes, a password length
 * limit, IP address bounds, database type labels, status labels, property keys for migration and
 * configuration settings, a log file name, parameter key names and data file extensions. The class
 * has only static final fields of String and int type with literal values, so they are
 * compile-time constants, copied into each class that reads them when that class is compiled.
 */
package com.borland.cylavan.admintool.model;

public class Constants {
  /**
   * This is the four-letter text "NULL", not a null reference.
   */
  public static final String NULL_STRING =
      "NULL";

  public static final String RC4_STRING =
      "RC4";

  /**
   * Each RC2 mode has separate constants for the underscore and the hyphen spelling, and a string
   * comparison against one will not match the other.
   */
  public static final String RC2_ECB_STRING =
      "RC2_ECB";

  public static final String RC2_HYPHEN_ECB_STRING =
      "RC2-ECB";

  public static final String RC2_CBC_STRING =
      "RC2_CBC";

  public static final String RC2_HYPHEN_CBC_STRING =
      "RC2-CBC";

  public static final String RC2_CFB_STRING =
      "RC2_CFB";

  public static final String RC2_HYPHEN_CFB_STRING =
      "RC2-CFB";

  public static final int MAX_PASSWORD_LENGTH =
      127;

  /**
   * IP_RANGE_ZEROS is the all-zero address, one below IP_RANGE_START, and IP_RANGE_END is the
   * highest dotted-quad value.
   */
  public static final String IP_RANGE_ZEROS =
      "0.0.0.0";

  public static final String IP_RANGE_START =
      "0.0.0.1";

  public static final String IP_RANGE_END =
      "255.255.255.255";

  public static final String IP_LOCALHOST =
      "127.0.0.1";

  /**
   * ADMINISTRATOR_ID further down holds the same text, so both compare equal to the same string.
   */
  public static final String ADMINISTRATOR_USER =
      "Administrator";

  public static final String LOCALHOST_STRING =
      "localhost";

  public static final String DB_TYPE_MSSQL =
      "Microsoft SQL Server/SSE";

  public static final String DB_TYPE_ORACLE =
      "Oracle";
  public static final String DB_TYPE_DB2 =
      "DB2";

  public static final String DB_TYPE_ACCESS =
      "Microsoft Access";

  public static final String DB_TYPE_SYBASE =
      "Sybase";

  public static final String DB_TYPE_INFORMX =
      "Informix";

  public static final String DB_TYPE_POSTGRESQL =
      "PostgreSQL";

  /**
   * The status labels are plain text, and STATUS_UNSUPPORTEDDB holds "Needs Migration", which
   * differs from its name.
   */
  public static final String STATUS_UNKNOWN =
      "Unknown";

  public static final String STATUS_DISABLED =
      "Disabled";

  public static final String STATUS_NEW =
      "New";

  public static final String STATUS_READY =
      "Ready";

  public static final String STATUS_RUNNING =
      "Running";

  public static final String STATUS_STARTING =
      "Starting";

  public static final String STATUS_STOPPING =
      "Stopping";

  public static final String STATUS_UNSUPPORTEDDB =
      "Needs Migration";

  /**
   * All migration keys but one share the "migrate." prefix; PROP_MIGRATE_NEWCONFIG holds
   * "PROP_MIGRATE_NEWDB", so a prefix match on "migrate." skips it.
   */
  public static final String PROP_MIGRATE_EXISTINGCONFIG =
      "migrate.mode";

  public static final String PROP_MIGRATE_NEWCONFIG =
      "PROP_MIGRATE_NEWDB";

  public static final String PROP_TARGET_CONFIGNAME =
      "migrate.targetconfigname";

  public static final String PROP_CONFIG_DBTYPE =
      "migrate.dbtype";

  public static final String PROP_CONFIG_HOSTNAME =
      "migrate.dbhostname";

  public static final String PROP_CONFIG_DBNAME =
      "migrate.dbname";

  public static final String PROP_CONFIG_DBUSERNAME =
      "migrate.dbusername";

  public static final String PROP_CONFIG_DBPASSWORD =
      "migrate.dbpassword";

  public static final String PROP_CONFIG_DBSERVICENAME =
      "migrate.dbservicename";

  public static final String PROP_CONFIG_DBSID =
      "migrate.dbsid";

  public static final String PROP_CONFIG_TNS_NAME =
      "migrate.tns";
  public static final String PROP_CONFIG_DBPORT =
      "migrate.dbport";

  /**
   * The configuration keys use the "config." prefix, so a config entry and a migration entry for
   * the same setting, such as dbtype, do not collide.
   */
  public static final String PROPERTY_CONFIG_DBTYPE =
      "config.dbtype";

  public static final String PROPERTY_CONFIG_LOCATION =
      "config.location";

  public static final String PROPERTY_CONFIG_NAME =
      "config.name";

  public static final String PROPERTY_CONFIG_HIVE_NAME =
      "config.hivename";

  public static final String PROPERTY_CONFIG_HIVE_ARCHIVE =
      "config.hivearchive";

  public static final String PROPERTY_CONFIG_HIVE_CACHE =
      "config.hivecache";

  public static final String PROPERTY_CONFIG_HIVE_MAX_SIZE =
      "config.hivemaxsize";

  public static final String PROPERTY_CONFIG_HIVE_INTERVAL =
      "config.hiveinterval";

  public static final String PROPERTY_CONFIG_HIVE_LIMIT =
      "config.hivelimit";

  public static final String PROPERTY_MESSAGE_BROKER_TYPE =
      "config.msgBrokerType";

  /**
   * The file name has mixed case, which matters on file systems that compare names
   * case-sensitively.
   */
  public static final String SERVER_LOG_FILENAME =
      "Server.Log";

  public static final String ADMINISTRATOR_ID =
      "Administrator";

  public static final String KEY_DBPARAMS =
      "DBParams";

  public static final String KEY_SQLPARAMS =
      "SQLParams";

  public static final String KEY_ORACLEPARAMS =
      "OracleParams";

  public static final String KEY_POSTGRESQLPARAMS =
      "PostgreSQLParams";

  public static final String KEY_SQLDATAFILES =
      "SQLDataFiles";

  public static final String KEY_ORACLEDATAFILES =
      "OracleDataFiles";

  /**
   * Extensions have no leading dot, so building a file name needs the dot added: "name" plus "."
   * plus SQL_DATAFILE_EXT_DATA gives "name.data".
   */
  public static final String ORACLE_DATAFILE_EXT_ORA =
      "dbf";

  public static final String SQL_DATAFILE_EXT_LDF =
      "ldf";

  public static final String SQL_DATAFILE_EXT_MDF =
      "mdf";

  public static final String SQL_DATAFILE_EXT_NDF =
      "ndf";

  public static final String SQL_DATAFILE_EXT_DATA =
      "data";

  public static final String SQL_DATAFILE_EXT_LOG =
      "log";

  public static final String KEY_CYLAVAN_SEARCH =
      "CylaVanSearch";
}
