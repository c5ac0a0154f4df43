/*
 * French bundle for the four database-type keys; the product names stay as written, and only the
 * unknown-type label is in French.
 */
package com.borland.cylavan.admintool.configtools;

import java.util.ListResourceBundle;

public class Resources_fr extends ListResourceBundle
{
    private static final Object[][] m_impl = {
            {ResIDs.DB_TYPE_DB2, "DB2"},
            {ResIDs.DB_TYPE_MSSQL, "Microsoft SQL Server/SSE"},
            {ResIDs.DB_TYPE_ORACLE, "Oracle"},
            {ResIDs.DB_TYPE_UNKOWN, "Type de base de donn\u00e9es inconnu"},

    };

    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }
}
