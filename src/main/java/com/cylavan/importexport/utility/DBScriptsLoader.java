/*
 * Installs stored procedures and related database objects by reading SQL script files, splitting
 * each one into statements at a delimiter line chosen per database type, and executing them in
 * order over a JDBC connection taken from a freshly created entity manager.
 * installStoredProcedures drives the sequence. For the source unit it runs the pre-install
 * scripts, sets up a temporary user or schema on some database types, and calls the init
 * procedure. For every unit it then runs the install, create and run scripts. Each step opens its
 * own transaction and commits it in a finally block. installDatabaseViews separately calls
 * install_database_views through the persistence session.
 */
package com.cylavan.importexport.utility;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.cylavan.importexport.IEMExtractStoredProcedure;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ImportExportProgress;
import com.cylavan.importexport.Res;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanServerConstants.PersistenceUnits;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;

import javax.persistence.EntityManager;

import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.queries.Call;
import org.eclipse.persistence.queries.DataModifyQuery;
import org.eclipse.persistence.queries.DataReadQuery;
import org.eclipse.persistence.queries.DatabaseQuery;
import org.eclipse.persistence.queries.StoredFunctionCall;
import org.eclipse.persistence.queries.StoredProcedureCall;
import org.eclipse.persistence.sessions.Session;

/**
 * Helper class which loads the SQL scripts for creating stored procedures.
 */
public class DBScriptsLoader {

	/**
	 * Each delimiter is matched only at the start of a script line, and that whole line is left
	 * out of the output; both the given form and its lower-case form match, so GO and go split a
	 * script but Go does not.
	 */
	private final static String SQLSERVER_SP_SCRIPT_DELIMITER = "GO";
	private final static String ORACLE_SP_SCRIPT_DELIMITER = "/";
	/**
	 * Because matching is by line start, a Postgres script splits only where a line begins with
	 * ';'; a semicolon at the end of a code line stays inside the statement.
	 */
	private final static String POSTGRESQL_SP_SCRIPT_DELIMITER = ";";
	
	/**
	 * This method installs the Stored Procedures.
	 * @throws IOException 
	 * @throws SQLException 
	 */
	public static synchronized void installStoredProcedures(ImportExportManager importExportMgr, String dbType, PersistenceUnits pu) throws IOException, SQLException {
		// The same stDb supplies the pre-install, server, install, create and run script paths
		// used below.
		CylavanServerDatabase stDb = CylavanServerDatabase.getDatabase(dbType);
		importExportMgr.getExportProgress().setStage(ImportExportProgress.Stage.INSTALLING_SP, 2, true);				
		importExportMgr.log(Level.FINE, "Installing Stored Procedures on " + pu.name() + " server database", false);
		// Only the source unit gets the pre-install scripts, the temporary user or schema setup
		// and the init procedure call, in that order.
		if (pu == PersistenceUnits.source) {
			EntityManager srcEntityMgr = importExportMgr.getDbConnectionManager().createEntityManagerInstance(PersistenceUnits.source); 
			try {
				srcEntityMgr.getTransaction().begin();
				Connection connection = importExportMgr.getDbConnectionManager().getConnection(srcEntityMgr, pu);
				installSP(importExportMgr, dbType, stDb.getPreInstallDBScripts(pu), connection);
			} finally {
				// Commit sits in finally, so it is attempted even when a script throws; the
				// script's exception still propagates unless commit itself throws.
				srcEntityMgr.getTransaction().commit();
				if (srcEntityMgr.isOpen()) srcEntityMgr.close();
			}	

			// These options are read here and passed unchanged to invokeIemInitSP at the end of
			// this branch.
			Integer tenantId = importExportMgr.getOptions().getTenantID();
			boolean bIgnoreAudits = importExportMgr.getOptions().shouldIgnoreAudits();
			boolean bExcludeDisabledProperties = importExportMgr.getOptions().shouldExcludeDisabledProperties();
			importExportMgr.getExportProgress().setStage(ImportExportProgress.Stage.IEM_INIT_SP, 2, true);
			importExportMgr.getExportProgress().showProgress();
			
			//Oracle-Specific
			if (DBTool.getDBTypeCode(dbType) == 3) {
				String defaultTableSpaceName = getDefaultTableSpaceName(importExportMgr, pu);
				dropTempDbUser(importExportMgr, pu);
				createTempdbUser(importExportMgr, pu, defaultTableSpaceName);
				grantInheritPriviliges(importExportMgr, pu);				
			} else if (DBTool.getDBTypeCode(dbType) == 7) {
				dropTempDbUserPgSQL(importExportMgr, pu);
				createTempdbUserPgSQL(importExportMgr, pu);				
			}
			IEMExtractStoredProcedure.invokeIemInitSP(importExportMgr, dbType, tenantId, bIgnoreAudits, bExcludeDisabledProperties);
		}
		//Server database scripts on the target
		if (pu == PersistenceUnits.target && DBTool.getDBTypeCode(dbType) == 3) {
			EntityManager tgtEntityMgr = importExportMgr.getDbConnectionManager().createEntityManagerInstance(pu); 
			try {
				tgtEntityMgr.getTransaction().begin();
				Connection connection = importExportMgr.getDbConnectionManager().getConnection(tgtEntityMgr, pu);
				installSP(importExportMgr, dbType, stDb.getServerDBScripts(), connection);
			} finally {
				tgtEntityMgr.getTransaction().commit();
				if (tgtEntityMgr.isOpen()) tgtEntityMgr.close();
			}
		}
		
		// Runs for both units; the stage is given 2 for non-target units and 1 for the target,
		// matching whether the create-SP scripts run.
		EntityManager srcEntityMgr = importExportMgr.getDbConnectionManager().createEntityManagerInstance(pu); 
		try {
			importExportMgr.getExportProgress().setStage(ImportExportProgress.Stage.INSTALLING_SP, pu != PersistenceUnits.target ? 2 : 1 , true);				
			srcEntityMgr.getTransaction().begin();
			Connection connection = importExportMgr.getDbConnectionManager().getConnection(srcEntityMgr, pu);
			// Order is install scripts, then create-SP scripts (skipped on the target), then run
			// scripts, all on one connection inside one transaction.
			installSP(importExportMgr, dbType, stDb.getInstallDBScripts(pu), connection);
			if (pu != PersistenceUnits.target) {
				installSP(importExportMgr, dbType, stDb.getCreateSPScripts(), connection);	
			}
			installSP(importExportMgr, dbType, stDb.getRunDBScripts(pu), connection);
			importExportMgr.log(Level.INFO, "Done installing Stored Procedures.", false);
		} finally {
			srcEntityMgr.getTransaction().commit();
			if (srcEntityMgr.isOpen()) srcEntityMgr.close();
		}	
	}

	/**
	 * Looks up the default tablespace of the source user name, whatever pu is. Returns the first
	 * row's value, null when no row matches, and an empty string when the query throws, since the
	 * catch only logs and falls through to the final return.
	 */
	private static String getDefaultTableSpaceName(ImportExportManager importExportMgr, PersistenceUnits pu) {	
		String dbUserName = importExportMgr.getSourceParameters().getDatabaseUserName();
		String query = "select default_tablespace from dba_users where upper(username) = ?";		
		EntityManager entityMgr = importExportMgr.getDbConnectionManager().createEntityManagerInstance(PersistenceUnits.source);
		try {
			entityMgr.getTransaction().begin();
			Connection connection = importExportMgr.getDbConnectionManager().getConnection(entityMgr, pu);
			PreparedStatement stmt = connection.prepareStatement(query);
			// The name is upper-cased because the query compares it with upper(username), which
			// makes the match case-insensitive.
			stmt.setString(1, dbUserName.toUpperCase());
			ResultSet rs = stmt.executeQuery();				
			String defaultTablespace = null;
			if(rs.next()) {
				defaultTablespace = rs.getString(1);
			}
			return defaultTablespace;
		} catch (SQLException ex) {
			importExportMgr.log(Level.INFO, ex.getMessage(), false);
		} finally {
			entityMgr.getTransaction().commit();
		}
		return "";
	}

	/**
	 * Drops the temporary user with cascade so its owned objects go too; any SQL error is logged
	 * and swallowed, so createTempdbUser still runs afterwards.
	 */
	private static void dropTempDbUser(ImportExportManager importExportMgr, PersistenceUnits pu) {			
		String query = "drop user iem_tempdb__ cascade ";			
		importExportMgr.log(Level.INFO, "Dropping user iem_tempdb__", false);
		EntityManager entityMgr = importExportMgr.getDbConnectionManager().createEntityManagerInstance(PersistenceUnits.source);
		try {
			entityMgr.getTransaction().begin();
			Connection connection = importExportMgr.getDbConnectionManager().getConnection(entityMgr, pu);
			Statement stmt = connection.createStatement();
			stmt.executeUpdate(query);
		} catch (SQLException ex) {
			importExportMgr.log(Level.INFO, ex.getMessage(), false);
		} finally {
			entityMgr.getTransaction().commit();
		}
	}
	
	/**
	 * IF EXISTS keeps a missing schema from being an error; any other failure is only logged.
	 */
	private static void dropTempDbUserPgSQL(ImportExportManager importExportMgr, PersistenceUnits pu) {			
		String query = "DROP SCHEMA if exists iem_tempdb__ cascade";
		importExportMgr.log(Level.INFO, "Dropping user iem_tempdb__", false);
		EntityManager entityMgr = importExportMgr.getDbConnectionManager().createEntityManagerInstance(PersistenceUnits.source);
		try {
			entityMgr.getTransaction().begin();
			Connection connection = importExportMgr.getDbConnectionManager().getConnection(entityMgr, pu);
			Statement stmt = connection.createStatement();
			stmt.executeUpdate(query);
		} catch (SQLException ex) {
			importExportMgr.log(Level.INFO, ex.getMessage(), false);
		} finally {
			entityMgr.getTransaction().commit();
		}
	}	

	/* 
	 * Grants 'inherit any privileges' on the Oracle database to the user with
	 * which the Extractor connects. 
	 * 
	 * A failure to grant is only logged; the exception is not propagated.  
	 */
	private static void grantInheritPriviliges(ImportExportManager importExportMgr, PersistenceUnits pu) {
		// The grantee follows pu, though installStoredProcedures calls this method only for the
		// source unit.
		String userName = (pu == PersistenceUnits.source) ? importExportMgr.getSourceParameters().getDatabaseUserName() 
				: importExportMgr.getTargetParameters().getDatabaseUserName();
		String query = " grant inherit any privileges to " + userName;
		EntityManager entityMgr = importExportMgr.getDbConnectionManager().createEntityManagerInstance(PersistenceUnits.source);
		try {
			entityMgr.getTransaction().begin();
			Connection connection = importExportMgr.getDbConnectionManager().getConnection(entityMgr, pu);
			Statement stmt = connection.createStatement();
			stmt.executeUpdate(query);
			importExportMgr.log(Level.INFO, "Grant inherit any privileges to " + userName, false);
		} catch (SQLException ex) {
			importExportMgr.log(Level.INFO, "Could not grant inherit any privileges to " + userName + " " + ex.getMessage(), false);
		} finally {
			entityMgr.getTransaction().commit();
		}
	}

	/**
	 * The statement quotes the source database password and uses the tablespace found earlier;
	 * TEMP is fixed as the temporary tablespace.
	 */
	private static void createTempdbUser(ImportExportManager importExportMgr, PersistenceUnits pu, String defaultTableSpaceName) {
		String sourceSchemaPassword = importExportMgr.getSourceParameters().getDatabasePassword();
		String query = "create user iem_tempdb__ profile default identified by \""  + sourceSchemaPassword + "\""
				+ " default tablespace " + defaultTableSpaceName +" temporary tablespace TEMP account unlock";
		// Same text with the password replaced by asterisks; only this version is written to the
		// FINE log.
		String loggedQuery = "create user iem_tempdb__ profile default identified by ********"
				+ " default tablespace " + defaultTableSpaceName +" temporary tablespace TEMP account unlock";
		importExportMgr.log(Level.INFO, "Creating tempdb user ", false);
		importExportMgr.log(Level.FINE, loggedQuery, false);
		EntityManager entityMgr = importExportMgr.getDbConnectionManager().createEntityManagerInstance(PersistenceUnits.source);
		try {
			entityMgr.getTransaction().begin();
			Connection connection = importExportMgr.getDbConnectionManager().getConnection(entityMgr, pu);
			Statement stmt = connection.createStatement();
			stmt.executeUpdate(query);
		} catch (SQLException ex) {
			importExportMgr.log(Level.INFO, ex.getMessage(), false);
		} finally {
			entityMgr.getTransaction().commit();
		}
	}

	/**
	 * The schema is owned by postgres; errors such as the schema already existing are only logged,
	 * and dropTempDbUserPgSQL runs before this one.
	 */
	private static void createTempdbUserPgSQL(ImportExportManager importExportMgr, PersistenceUnits pu) {
		String query = "CREATE SCHEMA iem_tempdb__ AUTHORIZATION postgres";
		importExportMgr.log(Level.INFO, "Creating tempdb user ", false);
		importExportMgr.log(Level.FINE, "CREATE SCHEMA iem_tempdb__ AUTHORIZATION postgres", false);
		EntityManager entityMgr = importExportMgr.getDbConnectionManager().createEntityManagerInstance(PersistenceUnits.source);
		try {
			entityMgr.getTransaction().begin();
			Connection connection = importExportMgr.getDbConnectionManager().getConnection(entityMgr, pu);
			Statement stmt = connection.createStatement();
			stmt.executeUpdate(query);
		} catch (SQLException ex) {
			importExportMgr.log(Level.INFO, ex.getMessage(), false);
		} finally {
			entityMgr.getTransaction().commit();
		}
	}	

	/**
	 * 
	 * @param importExportMgr
	 * @param storedProcedurePath - fully qualified path name of the sql script
	 * @return array list containing individual stored procedure script statement
	 * @throws IOException
	 */
	private static ArrayList<String> splitStoredProcedureStatements(String dbType, ImportExportManager importExportMgr, String storedProcedurePath) throws IOException {
		importExportMgr.log(Level.FINE, "Parsing multi statement script from SP", false);
		InputStream is = new FileInputStream(new File(storedProcedurePath));
		BufferedReader bis = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		ArrayList<String> statements = new ArrayList<String>();
		try {
			String current;
			// Lines accumulate in sb joined by single spaces, so line breaks become spaces, and a
			// delimiter line closes the current statement. Example with GO: the lines CREATE PROC
			// a, AS x, GO, CREATE PROC b, GO give "CREATE PROC a AS x " and "CREATE PROC b ".
			while ((current = bis.readLine()) != null) {                
				if (current.startsWith(getStoredProcedureScriptDelimiter(dbType)) 
					|| current.startsWith(getStoredProcedureScriptDelimiter(dbType).toLowerCase())) {
					statements.add(sb.toString());
					importExportMgr.log(Level.FINE, sb.toString(), false);
					sb = new StringBuilder();
				} else {
					sb.append(current).append(" ");
				}
			}
			// With no delimiter line the whole file becomes one statement, and an empty file gives
			// one empty string. When delimiters were found, any text after the last one is not
			// added.
			if(statements.isEmpty()) {
				statements.add(sb.toString());	
				importExportMgr.log(Level.FINE, sb.toString(), false);
			}
			importExportMgr.log(Level.FINE, "Completed spiltting SP statements.", false);
		} finally {
			// Both readers are closed in finally, so the file is released even when reading or a
			// delimiter lookup throws.
			bis.close();		        
			is.close();
		}
		return statements;		
	}

	/**
	 * Each stored procedure will be ended with the following token delimiters and
	 * will be used to split the stored procedure statements since the JDBC driver
	 * will not handle a script containing more than one PL statement in a single 
	 * execute packet.  
	 * @return delimiter that ends the current statement
	 */
	private static String getStoredProcedureScriptDelimiter(String dbType) {
		// An unrecognised database type throws IEMRuntimeException, which stops splitting at the
		// first line read; an empty file never reaches this call.
		CylavanServerDatabase db = CylavanServerDatabase.getDatabase(dbType);
		if (db == CylavanServerDatabase.Oracle) 
			return ORACLE_SP_SCRIPT_DELIMITER;	//Oracle ends its PL procedure with '/'
		else if (db == CylavanServerDatabase.SqlServer) 
			return SQLSERVER_SP_SCRIPT_DELIMITER;	//SQL Server ends its PL procedure with "GO"
		else if (db == CylavanServerDatabase.Postgres)
			return POSTGRESQL_SP_SCRIPT_DELIMITER;
		else 
			throw new IEMRuntimeException(Res.formatKey(Res.ERR_INVALID_DB_TYPE, new String[]{dbType}));
	}

	/**
	 * Installs a set of stored procedures
	 * @param importExportMgr
	 * @param dbType
	 * @param storedProceduresPath - array of fully qualified commands
	 * @param connection
	 * @throws IOException
	 * @throws SQLException
	 */
	private static void installSP(ImportExportManager importExportMgr, String dbType, String[] storedProceduresPath, Connection connection) throws IOException, SQLException  {
		// Scripts run in array order, and an exception from any script stops the rest and
		// propagates to the caller's transaction block. Progress is shown after each script here
		// and once more inside the single-script overload.
		for(String spPath : storedProceduresPath) {
			installSP(importExportMgr, dbType, spPath, connection);
			importExportMgr.getExportProgress().showProgress();
		}
	}

	/**
	 * Install an individual stored procedure script to the database
	 * @param importExportMgr
	 * @param dbType
	 * @param spPath - fully qualified sql script
	 * @param connection
	 * @throws IOException
	 * @throws SQLException
	 */
	private static void installSP(ImportExportManager importExportMgr, String dbType, String spPath, Connection connection) throws IOException, SQLException {
		importExportMgr.log(Level.INFO, Res.COMPILING_STORED_PROCEDURE, true, spPath);
		ArrayList<String> statements = splitStoredProcedureStatements(dbType, importExportMgr, spPath);
		// Each statement gets its own Statement, which is closed after execute; an execute that
		// throws skips the close and all remaining statements.
		for (String sql: statements ) {
			Statement statement = connection.createStatement();
			importExportMgr.log(Level.FINE, "SQL " + sql, false);
			statement.execute(sql);
			statement.close();
		}
		importExportMgr.getExportProgress().showProgress();
	}

	public static void installDatabaseViews(ImportExportManager importExportMgr, PersistenceUnits pu, String ... stNames) {
		importExportMgr.log(Level.FINE, " Executing 'install database views' Stored Procedure to refresh the target views", false );
		// Oracle targets are called as a stored function and all others as a procedure; the choice
		// reads the target parameters whatever pu is.
		StoredProcedureCall call = ( importExportMgr.getTargetParameters().isDatabaseOracleType() ? new StoredFunctionCall() : new StoredProcedureCall() );
		call.setProcedureName("install_database_views");
		// The procedure parameter n_stname is bound to the query argument stname, whose value
		// comes from the arguments vector.
		call.addNamedArgument("n_stname", "stname", String.class);
		// PgSQL targets use a read query, and the next line marks the call as returning a result
		// set; other types use a modify query.
		DatabaseQuery dbQuery = ( importExportMgr.getTargetParameters().isDatabasePgSQLType() ? new DataReadQuery() : new DataModifyQuery());
		if (importExportMgr.getTargetParameters().isDatabasePgSQLType()) call.setReturnsResultSet(true);
		dbQuery.setCall((Call) call);
		dbQuery.addArgument("stname");
		// Only stNames[0] is passed; any further names are ignored.
		Vector<String> arguments = new Vector<String>();
		//The stname argument is optional; null is passed when none is given
		if (stNames.length == 0)
			arguments.add(null);
		else
			arguments.add(stNames[0]);

		// begin runs before try, so a failure there skips the finally; once it succeeds, commit
		// and close run even when executeQuery throws.
		EntityManager importerEntityMgr = importExportMgr.getDbConnectionManager().getEntityManagerFactoryInstance(pu).createEntityManager();
		importerEntityMgr.getTransaction().begin();
		try {
			Session session = ((EntityManagerImpl) importerEntityMgr).getActiveSession();
			session.executeQuery(dbQuery, arguments);
		} finally {
			importExportMgr.log(Level.FINE, " Completed Executing 'install database views'.", false );
			importerEntityMgr.getTransaction().commit();
			if (importerEntityMgr.isOpen()) importerEntityMgr.close();
		}		
	}

}
