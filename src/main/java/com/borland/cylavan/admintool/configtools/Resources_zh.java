/*
 * Chinese bundle for the four database-type keys, chosen for any zh locale whatever its country;
 * the unknown-type label uses Unicode escapes so the file stays ASCII.
 */
package com.borland.cylavan.admintool.configtools;

import java.util.ListResourceBundle;

public class Resources_zh extends ListResourceBundle
{
    private static final Object[][] m_impl = {
            {ResIDs.DB_TYPE_DB2, "DB2"},
            {ResIDs.DB_TYPE_MSSQL, "Microsoft SQL Server/SSE"},
            {ResIDs.DB_TYPE_ORACLE, "Oracle"},
            {ResIDs.DB_TYPE_UNKOWN, "\u672a\u77e5\u6570\u636e\u5e93\u7c7b\u578b"},

    };

    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }
}
