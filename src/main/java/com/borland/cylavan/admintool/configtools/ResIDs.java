package com.borland.cylavan.admintool.configtools;

/**
 * This is the class that contains all the Resource Identifiers.
 * The Res class inherits from this class.
 *
 */
public class ResIDs
{
    /**
     * Each key must match a first-column entry in Resources; compare keys with equals, because new
     * String makes distinct objects.
     */
    public  static final String DB_TYPE_DB2 = new String("DB_TYPE_DB2");
    public  static final String DB_TYPE_MSSQL = new String("DB_TYPE_MSSQL");
    public  static final String DB_TYPE_ORACLE = new String("DB_TYPE_ORACLE");
    public  static final String DB_TYPE_UNKOWN = new String("DB_TYPE_UNKOWN");
}
