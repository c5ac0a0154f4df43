/*
 * Portuguese bundle giving labels for four database-type keys, chosen by ResourceBundle.getBundle
 * for any pt locale; only the unknown-type entry differs from the product names.
 */
package com.borland.cylavan.admintool.configtools;

import java.util.ListResourceBundle;

public class Resources_pt extends ListResourceBundle
{
    private static final Object[][] m_impl = {
            {ResIDs.DB_TYPE_DB2, "DB2"},
            {ResIDs.DB_TYPE_MSSQL, "Microsoft SQL Server/SSE"},
            {ResIDs.DB_TYPE_ORACLE, "Oracle"},
            {ResIDs.DB_TYPE_UNKOWN, "Tipo de Base de Dados desconhecido"},

    };

    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }
}
