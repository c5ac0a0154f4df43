/*
 * Builds and caches one JPA EntityManagerFactory for each persistence unit (source, target and
 * tempdb), creating it only when a caller first asks or when the cached one has been closed.
 * Connection properties are read from the ImportExportManager's parameters and options at that
 * moment, so these must be set before the first request for a unit. Building a factory also moves
 * the export or import progress to its acquire stage and logs it. createEntityManagerInstance
 * keeps the last manager it made in a single field that getCurrentEntityManager returns, and
 * getConnection unwraps a manager's JDBC connection and sets its schema by database type.
 */
package com.cylavan.importexport.utility;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ImportExportParameters;
import com.cylavan.importexport.ImportExportProgress.Stage;
import com.cylavan.importexport.Res;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanServerConstants.PersistenceUnits;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.eclipse.persistence.config.PersistenceUnitProperties;
import org.eclipse.persistence.dynamic.DynamicClassLoader;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.sessions.Session;

public class CylavanDbConnectionManager {
	private ImportExportManager		importExportMgr 	= null;
	
	private EntityManagerFactory	sourceEmf			= null;
	private EntityManagerFactory	targetEmf			= null;
	private EntityManagerFactory	tempdDbEmf			= null;
	
	/**
	 * One loader serves as the CLASSLOADER property for all three units; its parent is the context
	 * class loader of the thread that constructs this manager.
	 */
	private final DynamicClassLoader dynamicClassLoader = new DynamicClassLoader( Thread.currentThread().getContextClassLoader( ) );
	
	/**
	 * getConnection sets this as the schema for the tempdb unit when the source type is 3.
	 */
	final static String		TEMPDB_SCHEMA_USER_NAME_ORACLE = "iem_tempdb__";		
	final static String		TEMPDB_SCHEMA_USER_NAME_PGSQL = "iem_tempdb__";		

	/**
	 * Shared by all units: it holds whichever manager createEntityManagerInstance made most
	 * recently.
	 */
	private EntityManager			m_entityMgr = null;

	public CylavanDbConnectionManager(ImportExportManager importExportMgr) {
		this.importExportMgr = importExportMgr;
	}

	/**
	 * A factory is rebuilt when its field is null or the cached one reports closed. Any failure,
	 * from building properties or from Persistence, comes back as IEMRuntimeException wrapping the
	 * cause.
	 */
	private final EntityManagerFactory getEntityManagerFactory(
			final PersistenceUnits persistenceUnit) {
		try {
			switch( persistenceUnit ) {
				case source:
					if ( sourceEmf == null || !sourceEmf.isOpen() ) {
						Map<Object,Object> properties = getDBProperties(persistenceUnit);
						// For source type 3 the progress shows the user name, so a user "scott" is
						// reported as "scott"; for other types it shows the database name.
						String dbName = importExportMgr.getSourceDatabaseType() == 3 ?
											importExportMgr.getSourceParameters().getDatabaseUserName() : importExportMgr.getSourceParameters().getDatabaseName();

						importExportMgr.getExportProgress().setStage(Stage.ACQUIRE_SOURCE_DB_CONNECTION, 2, true);
						importExportMgr.getExportProgress().getCurrentStage().setDatabaseName(dbName);
						importExportMgr.log(Level.INFO,Res.ACQUIRE_SOURCE_DB_CONNECTION,true,dbName);
						importExportMgr.getExportProgress().showProgress();
						sourceEmf = Persistence.createEntityManagerFactory( persistenceUnit.name(), properties);
						importExportMgr.getExportProgress().showProgress();
					} 
					return sourceEmf;
				case target:
					if ( targetEmf == null || !targetEmf.isOpen() ) {
						String 		dbName		= importExportMgr.getTargetDatabaseType() == 3 ?
												importExportMgr.getTargetParameters().getDatabaseUserName() :  importExportMgr.getTargetParameters().getDatabaseName();
						Map<Object,Object> properties = getDBProperties(persistenceUnit);
						
						importExportMgr.getImportProgress().setStage(Stage.ACQUIRE_TARGET_DB_CONNECTION, 2, true);
						importExportMgr.getImportProgress().getCurrentStage().setDatabaseName(dbName);
						importExportMgr.log(Level.INFO,Res.ACQUIRE_TARGET_DB_CONNECTION,true,dbName);
						importExportMgr.getImportProgress().showProgress();
						targetEmf = Persistence.createEntityManagerFactory( persistenceUnit.name(), properties);
						importExportMgr.getImportProgress().showProgress();
					}
					return targetEmf;
				case tempdb:
					if ( tempdDbEmf == null || !tempdDbEmf.isOpen() ) {
						Map<Object,Object> properties = getDBProperties(persistenceUnit);

						importExportMgr.getExportProgress().setStage(Stage.ACQUIRE_TEMP_DB_CONNECTION, 2, true);
						importExportMgr.getExportProgress().showProgress();
						importExportMgr.log(Level.INFO,Res.ACQUIRE_TEMP_DB_CONNECTION,true);

						tempdDbEmf = Persistence.createEntityManagerFactory( persistenceUnit.name(), properties);
						importExportMgr.getExportProgress().showProgress();
					}
					return tempdDbEmf;
				default:
					assert false : persistenceUnit;
			}
	        // Only reached through the default branch, when assertions are disabled.
	        return null;
		} catch ( Throwable cause ){
			throw new IEMRuntimeException( cause );
		}
		
	}
	
	public DynamicClassLoader getDynamicClassLoaderInstance() {
		return dynamicClassLoader;
	}
	
	/**
	 * Each call overwrites m_entityMgr with the new manager. Failures keep only their message.
	 */
	public EntityManager createEntityManagerInstance(PersistenceUnits pu){
		
		try{
			EntityManagerFactory emf = getEntityManagerFactoryInstance(  pu  );
			
			m_entityMgr = emf.createEntityManager();
		}catch(Throwable ex)
		{
			throw new IEMRuntimeException(ex.getMessage());
		}
		
		return m_entityMgr;
	}
	
	/**
	 * The unit argument is not used; the last manager created is returned, or null if none was.
	 */
	public EntityManager getCurrentEntityManager(final PersistenceUnits pu)
	{
		return m_entityMgr;
	}

	
	/**
	 * The three units all delegate to getEntityManagerFactory; any other value gives null.
	 */
	public EntityManagerFactory getEntityManagerFactoryInstance(PersistenceUnits pu)
	{
		
		switch( pu ) {
		case source:
			return getEntityManagerFactory(pu);
		case target:
			return getEntityManagerFactory(pu);
		case tempdb:
			return getEntityManagerFactory(pu);
		default:
			return null;
		}
	}
	
	/**
	 * Each branch fills an anonymous HashMap subclass in its instance initializer, so the
	 * parameters are read when the map is built. Source and tempdb take credentials from the
	 * export options, while target takes them from the target parameters.
	 */
	private Map<Object, Object> getDBProperties(final PersistenceUnits pu){
		
		Map<Object, Object> dbProperties = null;

		switch(pu){
			case source:
				dbProperties = new HashMap<Object, Object>() {
					
					private static final long serialVersionUID = 1L;
					{
						ImportExportParameters sourceParameters = importExportMgr.getSourceParameters();
						
						CylavanServerDatabase stdb = CylavanServerDatabase.getDatabase(sourceParameters.getDatabaseType());
						
						put(PersistenceUnitProperties.CLASSLOADER, getDynamicClassLoaderInstance());

						put(PersistenceUnitProperties.ID_VALIDATION, "NULL");

						put(PersistenceUnitProperties.WEAVING, "static");
						
						put(PersistenceUnitProperties.JDBC_DRIVER, sourceParameters.getJdbcDriver());
						
						String dbServerName = sourceParameters.getDatabaseServerName();
						String dbName = "";
						boolean bServiceName = false;
						String tnsName = "";
						
						/**Postgres URL does not support ServiceName, SID, TnsName**/
						if (stdb == CylavanServerDatabase.Oracle ){
							
							String serviceName = sourceParameters.getDatabaseServiceName();
							String sid = sourceParameters.getDatabaseSID();
							tnsName = sourceParameters.getDatabaseTNSName();
							// An empty or null service name selects the SID instead: service ""
							// with SID "orcl" gives dbName "orcl" and bServiceName false.
							bServiceName = serviceName != null && !serviceName.isEmpty();
							dbName = bServiceName ? serviceName : sid;
						}else if(stdb == CylavanServerDatabase.SqlServer){
							dbName = sourceParameters.getDatabaseName();
						}else if(stdb == CylavanServerDatabase.Postgres){
							dbName = sourceParameters.getDatabaseName();
						}
						
						 Integer dbPort = sourceParameters.getDbPort();
						put(PersistenceUnitProperties.JDBC_URL, stdb.getJDBCUrl(dbServerName, dbName, dbPort,bServiceName, tnsName));
						
						put(PersistenceUnitProperties.JDBC_USER, importExportMgr.getOptions().getDatabaseUserForExport());
						
						put(PersistenceUnitProperties.JDBC_PASSWORD, importExportMgr.getOptions().getDbPasswordForExport());
						
						put("eclipselink.jpa.uppercase-column-names" ,"true");
						
						importExportMgr.log(Level.INFO," JDBC URL for " + pu.toString() +  " database " + get(PersistenceUnitProperties.JDBC_URL), false);

					}
				};
				
				break;
			case target:
				dbProperties = new HashMap<Object, Object>() {
					private static final long serialVersionUID = 1L;
					{
						// Only the target unit always gets a session customizer; tempdb gets one
						// only for Oracle and PostgreSQL.
						put(PersistenceUnitProperties.SESSION_CUSTOMIZER, TargetSessionCustomizer.class.getName());
						
						put( PersistenceUnitProperties.CLASSLOADER, getDynamicClassLoaderInstance() );
						
						put(PersistenceUnitProperties.WEAVING, "static");
						
						put(PersistenceUnitProperties.ID_VALIDATION, "NULL");
						
						put(PersistenceUnitProperties.WEAVING, "static");
						
						
						ImportExportParameters targetParameters = importExportMgr.getTargetParameters();
						
						put(PersistenceUnitProperties.JDBC_DRIVER, targetParameters.getJdbcDriver());
						
						String dbServerName = targetParameters.getDatabaseServerName();
						String dbName = "";
						CylavanServerDatabase stdb = CylavanServerDatabase.getDatabase(targetParameters.getDatabaseType());
						boolean bServiceName  = false;
						String tnsName = "";
						
						/**Postgres URL does not support ServiceName and SID**/
						if (stdb == CylavanServerDatabase.Oracle ){
							
							String serviceName = targetParameters.getDatabaseServiceName();
							String sid = targetParameters.getDatabaseSID();
							tnsName = targetParameters.getDatabaseTNSName();
							bServiceName = serviceName != null && !serviceName.isEmpty();
							dbName = bServiceName ? serviceName : sid;
						}else if(stdb == CylavanServerDatabase.SqlServer){
							dbName = targetParameters.getDatabaseName();
						}else if(stdb == CylavanServerDatabase.Postgres){
							dbName = targetParameters.getDatabaseName();
						}
						
						Integer dbPort = targetParameters.getDbPort();
						
						put(PersistenceUnitProperties.JDBC_URL, stdb.getJDBCUrl(dbServerName, dbName, dbPort,bServiceName, tnsName));
						put(PersistenceUnitProperties.JDBC_USER, targetParameters.getDatabaseUserName());
						put(PersistenceUnitProperties.JDBC_PASSWORD, targetParameters.getDatabasePassword());
						// The persistence context is closed at each commit.
						put("eclipselink.persistence-context.close-on-commit", "true");

						// Writes are sent to JDBC in batches of up to 10000 statements.
						put(PersistenceUnitProperties.BATCH_WRITING, "JDBC");
						put(PersistenceUnitProperties.BATCH_WRITING_SIZE, "10000");
						
						importExportMgr.log(Level.INFO," JDBC URL for " + pu.toString() +  " database " + get(PersistenceUnitProperties.JDBC_URL), false);
					}
				};
				break;
			case tempdb:
				dbProperties = new HashMap<Object, Object>() {
					private static final long serialVersionUID = 1L;
					{
						put( PersistenceUnitProperties.CLASSLOADER, getDynamicClassLoaderInstance() );
						
						put(PersistenceUnitProperties.ID_VALIDATION, "NULL");
						
						ImportExportParameters sourceParameters	= importExportMgr.getSourceParameters();
						CylavanServerDatabase stdb = CylavanServerDatabase.getDatabase(sourceParameters.getDatabaseType());
						
						// The session customizer, which points the tables at the temp store, is
						// registered for Oracle and PostgreSQL.
						if ( stdb == CylavanServerDatabase.Oracle || stdb == CylavanServerDatabase.Postgres )
							put(PersistenceUnitProperties.SESSION_CUSTOMIZER, TempdbSessionCustomizer.class.getName());

						put(PersistenceUnitProperties.WEAVING, "static");

						put(PersistenceUnitProperties.JDBC_DRIVER, sourceParameters.getJdbcDriver());

						String dbServerName = sourceParameters.getDatabaseServerName();
						// "tempdb" stays the database name only when the source is neither Oracle
						// nor PostgreSQL, since both of those branches replace it.
						String dbName = "tempdb";
						String userName = importExportMgr.getOptions().getDatabaseUserForExport();
						boolean bServiceName = false;
						String tnsName = "";
						
						/**Postgres URL does not support ServiceName and SID**/
						if (stdb == CylavanServerDatabase.Oracle ){
							
							String serviceName = sourceParameters.getDatabaseServiceName();
							String sid = sourceParameters.getDatabaseSID();
							tnsName = sourceParameters.getDatabaseTNSName();
							bServiceName = serviceName != null && !serviceName.isEmpty();
							dbName = bServiceName ? serviceName : sid;
						
						}
						
						if (stdb == CylavanServerDatabase.Postgres ){
							dbName = sourceParameters.getDatabaseName();
						}
						
						Integer dbPort = sourceParameters.getDbPort();
						
						put(PersistenceUnitProperties.JDBC_URL, stdb.getJDBCUrl(dbServerName, dbName, dbPort,bServiceName, tnsName));

						put(PersistenceUnitProperties.JDBC_USER, userName);

						put(PersistenceUnitProperties.JDBC_PASSWORD, importExportMgr.getOptions().getDbPasswordForExport());

						// The shared cache is turned off for the tempdb unit.
						put(PersistenceUnitProperties.CACHE_SHARED_DEFAULT ,"false");
						
						importExportMgr.log(Level.FINE," JDBC URL for " + pu.toString() +  " database " + get(PersistenceUnitProperties.JDBC_URL), false);
					}
				};
				break;
		default:
			// With assertions disabled, an unlisted unit leaves the returned map null.
			assert false : pu;
			
		}

		return dbProperties;
	}
	
	/**
	 * Opens a new EclipseLink entity manager, releases its active session, then closes the manager
	 * even if the release throws. If the unit's factory is absent or closed, this call builds a
	 * new one first.
	 */
	public void releaseSession(PersistenceUnits pu)
	{
		EntityManagerFactory emf = getEntityManagerFactoryInstance(pu);
		EntityManager entityMgr = emf.createEntityManager();
		try {
			Session session = ((EntityManagerImpl) entityMgr).getActiveSession();
			session.release();
		} finally {
			if (entityMgr.isOpen())
				entityMgr.close();
		}
	}
	
	/**
	 * The factory is fetched through getEntityManagerFactoryInstance, so an absent or closed one
	 * is first built, with its progress stage, and then closed. Setting emf to null clears only
	 * the local variable; the field keeps the closed factory, which the next request replaces
	 * because isOpen is false.
	 */
	public void closeEntityManagerFactoryInstance(final PersistenceUnits pu)
	{
		EntityManagerFactory emf = getEntityManagerFactoryInstance(pu);

		emf.close();
		importExportMgr.log(Level.INFO,Res.CLOSING_DB_CONNECTION,true,pu.name());
		emf = null;
	}
	
	/**
	 * Only a unit whose cached factory is already built and open is logged and closed; no new
	 * factory is built here.
	 */
	public void closeAllEntityManagerFactoryInstance(ImportExportManager importExportMgr)
	{
		// The importExportMgr argument hides the field, so the log calls use the instance passed
		// in.
		PersistenceUnits[] persistenceUnits = {PersistenceUnits.source, PersistenceUnits.target, PersistenceUnits.tempdb};
		// Copies the three fields in the same order as persistenceUnits, so index i pairs each
		// unit with its factory.
		EntityManagerFactory[] cached = {sourceEmf, targetEmf, tempdDbEmf};
		for(int i = 0 ; i < persistenceUnits.length ; i++) 
		{
			if(cached[i] == null || !cached[i].isOpen())
				continue;
			importExportMgr.log(Level.INFO,Res.CLOSING_DB_CONNECTION,true,persistenceUnits[i].name());
			cached[i].close();
		}
	}
	
	/**
	 * Database type 2 leaves the connection unchanged for every unit. For source or target, type 7
	 * also leaves it unchanged; any other type sets the schema to that side's configured user
	 * name, so target type 3 with user "ST" gets schema "ST". For tempdb, types 3 and 7 set the
	 * iem_tempdb__ schema and other types leave it alone.
	 */
	public Connection getConnection(EntityManager entityMgr, final PersistenceUnits pu) throws SQLException
	{
		Connection connection = entityMgr.unwrap(Connection.class);
		// The manager comes from ImportExportManager.getCurrentInstance rather than from the
		// field.
		ImportExportManager	importExportMgr	 = ImportExportManager.getCurrentInstance() ;
		// The tempdb unit uses the source database type.
		int databaseType					 = (pu == PersistenceUnits.target) ? importExportMgr.getTargetDatabaseType() :  importExportMgr.getSourceDatabaseType();
		
		if (databaseType == 2)
			return connection;
			
		switch(pu){
			case source:
				if (databaseType == 7)
					return connection;
				else
					connection.setSchema(importExportMgr.getSourceParameters().getDatabaseUserName());
				break;
			case target:
				if (databaseType == 7)
					return connection;
				else
					connection.setSchema(importExportMgr.getTargetParameters().getDatabaseUserName());
				break;
			case tempdb:
				if (databaseType == 3)
					connection.setSchema(TEMPDB_SCHEMA_USER_NAME_ORACLE);
				if (databaseType == 7)
					connection.setSchema(TEMPDB_SCHEMA_USER_NAME_PGSQL);
				break;
			default:
		}
		
		return connection;
	}	
}
