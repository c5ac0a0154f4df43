/*
 * German bundle mapping four database-type keys to display names; ResourceBundle reads the pairs
 * through getContents, and only the unknown-type text is actually translated.
 */
package com.borland.cylavan.admintool.configtools;

import java.util.ListResourceBundle;

public class Resources_de extends ListResourceBundle
{
    private static final Object[][] m_impl = {
            {ResIDs.DB_TYPE_DB2, "DB2"},
            {ResIDs.DB_TYPE_MSSQL, "Microsoft SQL Server/SSE"},
            {ResIDs.DB_TYPE_ORACLE, "Oracle"},
            {ResIDs.DB_TYPE_UNKOWN, "Unbekannter Datenbanktyp"},

    };

    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }
}
