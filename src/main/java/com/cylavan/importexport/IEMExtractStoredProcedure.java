/*
 * Runs the export stored procedures on the source database through EclipseLink and copies their
 * log table into the tool's log. invokeIemInitSP calls IEM_INIT_ON_DEMAND for a positive tenant
 * ID, or otherwise IEM_INIT with the selected project list. call runs IEM_EXEC for a tenant, and
 * dumpSpLogs reads t_iem_exp_log and logs each row with its timestamp. Each method opens its own
 * entity manager on the source persistence unit and commits its transaction in a finally block.
 * call and dumpSpLogs also advance the export progress display.
 */
package com.cylavan.importexport;

import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanServerConstants;
import com.cylavan.util.Platform;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Formatter;
import java.util.Vector;
import java.util.logging.Level;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.queries.Call;
import org.eclipse.persistence.queries.DataModifyQuery;
import org.eclipse.persistence.queries.DataReadQuery;
import org.eclipse.persistence.queries.DatabaseQuery;
import org.eclipse.persistence.queries.StoredFunctionCall;
import org.eclipse.persistence.queries.StoredProcedureCall;
import org.eclipse.persistence.sessions.Session;

public class IEMExtractStoredProcedure {
	
	/**
	 * Builds a named-argument call whose names must match the names later added to the query, in
	 * the same order as the values in the arguments vector. Both boolean flags are sent as 1 or 0.
	 */
	public static void invokeIemInitSP(ImportExportManager importExportMgr, String dbType, Integer tenantID, boolean bIgnoreAudits, boolean bExcludeDisabledProperties) {
		EntityManagerFactory entityMgrFactory = importExportMgr.getDbConnectionManager().getEntityManagerFactoryInstance(CylavanServerConstants.PersistenceUnits.source);
		EntityManager entityManager = entityMgrFactory.createEntityManager();

		entityManager.getTransaction().begin();

		String projectsSelected = importExportMgr.getOptions().getProjectIdList();
		
		
		try {
			StoredProcedureCall spcall = new StoredProcedureCall();
			
			String spName = null;
				
			// A positive tenant ID selects the on-demand procedure keyed by tenant. Zero or a
			// negative ID selects IEM_INIT, which takes the project ID list from the options
			// instead.
			if (tenantID > 0) {
				spName = "IEM_INIT_ON_DEMAND";
				spcall.setProcedureName(spName);
				spcall.addNamedArgument("n_tenantid", "n_tenantid");
				spcall.addNamedArgument("n_ignore_audits", "n_ignore_audits");
				spcall.addNamedArgument("n_ignore_disabled_udas", "n_ignore_disabled_udas");				
			} else {
				spName = "IEM_INIT";
				spcall.setProcedureName(spName);
				spcall.addNamedArgument("n_project_list", "n_project_list");
				spcall.addNamedArgument("n_ignore_audits", "n_ignore_audits");	
				spcall.addNamedArgument("n_ignore_disabled_udas", "n_ignore_disabled_udas");
				// The Oracle and PostgreSQL procedures also take a schema name, which is passed
				// below as the source database user name in upper case.
				if (importExportMgr.getSourceParameters().isDatabaseOracleType() ||
						importExportMgr.getSourceParameters().isDatabasePgSQLType()) {
					spcall.addNamedArgument("n_cylavan_schema", "n_cylavan_schema");
				}
			}
			
			importExportMgr.log(Level.INFO, Res.INVOKE_IEM_INIT_SP, true, spName, bIgnoreAudits, projectsSelected);

			DatabaseQuery dbQueryObj;
			
			// On PostgreSQL the procedure runs as a read query that returns a result set. Other
			// databases run it as a modify query that returns no rows.
			if (importExportMgr.getSourceParameters().isDatabasePgSQLType()) {
				dbQueryObj = new DataReadQuery();
				spcall.setReturnsResultSet(true);
			} else {
				dbQueryObj = new DataModifyQuery();
			}

			dbQueryObj.setCall(spcall);

			// Values are positional: each add pairs with the addArgument call just before it, so
			// both lists must change together.
			Vector arguments = new Vector();
			if (tenantID > 0) {
				dbQueryObj.addArgument("n_tenantid");
				arguments.add(tenantID);
			} else {
				dbQueryObj.addArgument("n_project_list");
				arguments.add(projectsSelected);
			}

			dbQueryObj.addArgument("n_ignore_audits");
			arguments.add(bIgnoreAudits ? 1 : 0);

			dbQueryObj.addArgument("n_ignore_disabled_udas");
			arguments.add(bExcludeDisabledProperties ? 1 : 0);
			
			if (importExportMgr.getSourceParameters().isDatabaseOracleType() ||
					importExportMgr.getSourceParameters().isDatabasePgSQLType()) {
				dbQueryObj.addArgument("n_cylavan_schema");
				String sourceSchemaUser = importExportMgr.getSourceParameters().getDatabaseUserName();
				arguments.add(sourceSchemaUser.toUpperCase());
			}
			
			// The query runs on the entity manager's active EclipseLink session, so it takes part
			// in the transaction begun above.
			Session session = ((EntityManagerImpl) entityManager).getActiveSession();
			session.executeQuery(dbQueryObj, arguments);
		} finally {
			// Committing in finally means the transaction is committed even when the procedure
			// call throws.
			entityManager.getTransaction().commit();
		}
		

	}
	
	public static void call(ImportExportManager importExportMgr, Integer tenantID, String projectsSelected, boolean bIgnoreAudits) {

		// The stage is set with a count of 2, and showProgress is called twice, once before the
		// procedure and once in the outer finally, so both ticks happen even if the call fails.
		importExportMgr.getExportProgress().setStage(ImportExportProgress.Stage.EXTRACT_PROJECT_DATA, 2, true);
		EntityManagerFactory entityMgrFactory = importExportMgr.getDbConnectionManager().getEntityManagerFactoryInstance(CylavanServerConstants.PersistenceUnits.source);
		EntityManager entityManager = entityMgrFactory.createEntityManager();
		Object procCall = null;
		try {
			importExportMgr.getExportProgress().showProgress();
			entityManager.getTransaction().begin();
			
			try {
				importExportMgr.log(Level.INFO, Res.INVOKE_IEM_EXEC_SP, true);
				// On Oracle, IEM_EXEC is invoked as a stored function. StoredFunctionCall extends
				// StoredProcedureCall, so the casts below hold for every database type.
				procCall = importExportMgr.getSourceParameters().isDatabaseOracleType() ? 
						new StoredFunctionCall() : new StoredProcedureCall();
				((StoredProcedureCall) procCall).setProcedureName("IEM_EXEC");
				((StoredProcedureCall) procCall).addNamedArgument("n_tenantid", "n_tenantid");
				DatabaseQuery dbQueryObj;
				// PostgreSQL again needs a read query that expects a result set.
				if (importExportMgr.getSourceParameters().isDatabasePgSQLType()) {
					dbQueryObj = new DataReadQuery();
					((StoredProcedureCall) procCall).setReturnsResultSet(true);
				} else {
					dbQueryObj = new DataModifyQuery();
				}
				dbQueryObj.setCall((Call)procCall);	
				
				dbQueryObj.addArgument("n_tenantid");
				Vector arguments = new Vector();	
				arguments.add(tenantID);
				
				Session session = ((EntityManagerImpl) entityManager).getActiveSession();
				session.executeQuery(dbQueryObj, arguments);				
			}
			finally {
				// The commit runs before the outer finally closes the entity manager, so the
				// transaction ends first.
				entityManager.getTransaction().commit();
			}
		}
		finally {
			if(entityManager.isOpen())
				entityManager.close();
			
			importExportMgr.getExportProgress().showProgress();
		}
	}
	
	public static void dumpSpLogs(ImportExportManager importExportMgr) throws SQLException, IOException	{
		
		importExportMgr.log(Level.INFO, ImportExportProgress.Stage.DUMP_SP_LOGS.toString(), false);
		importExportMgr.getExportProgress().setStage(ImportExportProgress.Stage.DUMP_SP_LOGS, 2, false);
		EntityManagerFactory entityMgrFactory = importExportMgr.getDbConnectionManager().getEntityManagerFactoryInstance(CylavanServerConstants.PersistenceUnits.source);
		EntityManager srcEntityMgr = entityMgrFactory.createEntityManager();
		
		importExportMgr.log(Level.INFO, " ***************** Stored Procedure Logs *****************", false);
		importExportMgr.getExportProgress().showProgress();
		try {
			srcEntityMgr.getTransaction().begin();

			CylavanServerConstants.PersistenceUnits pu = CylavanServerConstants.PersistenceUnits.source;
	        // When the source database type is 3, the connection comes from the tempdb persistence
	        // unit instead of the source unit.
	        if(importExportMgr.getSourceDatabaseType() == 3) {
				pu = CylavanServerConstants.PersistenceUnits.tempdb;
	        } 
	        final Connection connection = importExportMgr.getDbConnectionManager().getConnection(srcEntityMgr, pu);
			String query = "Select * FROM t_iem_exp_log";
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(query); 
			String logText = null;
			Timestamp timeStamp=null;
			StringBuffer spLogs = new StringBuffer();
			
			try (Formatter formatter = new Formatter()) {
				// Column 2 holds the log text and column 3 its timestamp. Each row becomes the
				// timestamp, a hyphen and the text, followed by the platform line ending.
				while (rs.next()) {
					logText = rs.getString(2);
					timeStamp = rs.getTimestamp(3);
					spLogs.append(timeStamp.toString()).append("-").append(logText).append(Platform.getEOL());
				}
			} finally {
				// The result set and statement are closed and the collected text is logged as one
				// INFO entry, even if reading stops partway.
				rs.close();
				stmt.close();
				importExportMgr.log(Level.INFO, spLogs.toString(), false);
			}
		} finally {
			// Any failure while committing or closing is wrapped in IEMRuntimeException. In that
			// case the closing banner and the final progress tick are skipped.
			try {
				srcEntityMgr.getTransaction().commit();
				
				if(srcEntityMgr.isOpen()) {
					srcEntityMgr.close();
				}
				
				importExportMgr.log(Level.INFO, " *********End of stored procedure logs***********", false);
			} catch (Throwable cause) {
				throw new IEMRuntimeException(cause);
			}
			
			importExportMgr.getExportProgress().showProgress();
		}
	}
}
