/*
 * Adjusts the EclipseLink login of the target session according to the database type code of the
 * current target parameters. Type code 2 gets transaction isolation 0, type code 3 has tables
 * qualified with the target user name, and other codes leave the login unchanged.
 */
package com.cylavan.importexport.utility;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.cylavan.importexport.ImportExportManager;

import org.eclipse.persistence.config.SessionCustomizer;
import org.eclipse.persistence.sessions.DatabaseLogin;
import org.eclipse.persistence.sessions.Session;

/**
 * Customizes the login of the target database session.
 */

public class TargetSessionCustomizer implements SessionCustomizer 
{
	/**
	 * Adjusts the login depending on the target database type
	 */
	public void customize(Session session) 
	{
        DatabaseLogin login = (DatabaseLogin)session.getDatasourceLogin();
        // Relies on ImportExportManager's current instance holding target parameters at the time
        // the session is customized.
        int dbType = DBTool.getDBTypeCode(ImportExportManager.getCurrentInstance().getTargetParameters().getDatabaseType());

        // Adjust transaction scheme and table qualifier.

        if(dbType == 2)
        {
            login.setTransactionIsolation(0);
        }
        if(dbType == 3)
        {
            login.setTableQualifier(ImportExportManager.getCurrentInstance().getTargetParameters().getDatabaseUserName());
        }        
    }
}
