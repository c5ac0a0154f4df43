/*
 * Wraps one DBTool type code and supplies its display name, which is also its toString text, so
 * lists and combo boxes show readable names. Two instances are equal when their codes match.
 */
package com.borland.cylavan.admintool.configtools;

/**
 * DBType
 * <p/>
 * This class manages the display format of DB Type.
 */


public class DBType {
  private static final String
          EMPTY_STRING = "";

  private int
          m_DBTypeCode = DBTool.DBTypeUnknown;

  public DBType(int DBTypeCode) {
    m_DBTypeCode = DBTypeCode;
  }

  public int getCode() {
    return m_DBTypeCode;
  }

  public String getDisplayName() {
    switch (m_DBTypeCode) {
      case DBTool.DBTypeUnknown:
        return EMPTY_STRING;
      case DBTool.DBTypeMSAccess:
        return EMPTY_STRING;
      case DBTool.DBTypeSQLServer:
        return "Microsoft SQL Server/SSE";
      case DBTool.DBTypeOracle:
        return "Oracle";
      case DBTool.DBTypeSybase:
        return "Sybase";
      case DBTool.DBTypeInformix:
        return "Informix";
      case DBTool.DBTypeDB2:
        return "DB2";
        case DBTool.DBTypePostgreSQL:
        return "PostgreSQL";
      default:
        // Codes outside 0 to 7, such as 9, get the bundle's Unknown Database Type text, whereas
        // the unknown and Access codes give an empty string.
        return Res.getString(Res.DB_TYPE_UNKOWN);
    }
  }

  public String toString() {
    return getDisplayName();
  }

  public boolean equals(Object obj) {
    if (obj instanceof DBType)
      return (m_DBTypeCode == ((DBType) obj).getCode());
    else
      return false;
  }
}
