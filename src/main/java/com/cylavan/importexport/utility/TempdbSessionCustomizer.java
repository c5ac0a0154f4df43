/*
 * Sets the table qualifier of the temporary database session to a fixed prefix, but only when the
 * source parameters report type code 3 or 7. The type is taken from the source parameters, not the
 * target ones.
 */
package com.cylavan.importexport.utility;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.cylavan.importexport.ImportExportManager;

import org.eclipse.persistence.config.SessionCustomizer;
import org.eclipse.persistence.sessions.DatabaseLogin;
import org.eclipse.persistence.sessions.Session;

/**
 * Sets up table qualifier in the temp database session.
 */

public class TempdbSessionCustomizer implements SessionCustomizer 
{
	public void customize(Session session) {
        int dbType = DBTool.getDBTypeCode(ImportExportManager.getCurrentInstance().getSourceParameters().getDatabaseType());

        // Adjust table qualifier of the temp database: the temp store user (Oracle) or schema
        // (PostgreSQL).
        assert dbType == 3 || dbType == 7;
        // The assert runs only when assertions are enabled; otherwise other codes pass through and
        // leave the login unchanged.
        if(dbType == 3 || dbType == 7)
        {
            DatabaseLogin login = (DatabaseLogin)session.getDatasourceLogin();
            login.setTableQualifier("iem_tempdb__");
        }
    }
}
