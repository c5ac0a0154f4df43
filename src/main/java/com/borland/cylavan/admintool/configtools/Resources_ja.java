/*
 * Japanese bundle for the four database-type keys; the unknown-type label is written as Unicode
 * escapes so the source stays ASCII, and getContents hands the pairs to ResourceBundle.
 */
package com.borland.cylavan.admintool.configtools;

import java.util.ListResourceBundle;

public class Resources_ja extends ListResourceBundle
{
    private static final Object[][] m_impl = {
            {ResIDs.DB_TYPE_DB2, "DB2"},
            {ResIDs.DB_TYPE_MSSQL, "Microsoft SQL Server/SSE"},
            {ResIDs.DB_TYPE_ORACLE, "Oracle"},
            {ResIDs.DB_TYPE_UNKOWN, "\u4e0d\u660e\u306a\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9 \u30bf\u30a4\u30d7"},

    };

    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }
}
