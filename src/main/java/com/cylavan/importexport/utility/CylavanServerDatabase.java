/*
 * Locates the SQL scripts and builds the JDBC URLs for each supported database type. Most script
 * paths sit under the user.dir system property in DBScripts/IEM/<constant>_Scripts, split into
 * Install, Create_Stored_Procedures and Run folders. Those paths use "export" for the source unit
 * and "import" for the target. The pre-install list names the log-message function and iem_init
 * scripts directly, and the install and run listings skip those same file names. getDatabase maps
 * a display name to a constant, and getJDBCUrl hands off to a URL builder for that database.
 */
package com.cylavan.importexport.utility;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.Res;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.util.Platform;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;

/**
 * Each constant carries the display name that getDatabase matches ignoring case, so "postgresql"
 * gives Postgres. Script file names start with "cylavan_" plus the lower-cased constant name, as
 * in "cylavan_sqlserver_".
 */
public enum CylavanServerDatabase {
	SqlServer("Microsoft SQL Server/SSE"),
	Oracle("Oracle"),
	Postgres("PostgreSQL");

	private String dbType;
	private final String INSTALL_DIR = "Install";
	private final String CREATE_DIR = "Create_Stored_Procedures";
	private final String RUN_DIR = "Run";
	private static final String SA_USER_NAME = "sa";
	private static final String SYSTEM_USER_NAME = "system";
	private static final String PG_SYSTEM_USER_NAME = "postgres";
	private final String SQL_NAME_PREFIX;
	private static final String SQLServerJDBURLPrefix = "jdbc:sqlserver://";
	private static final String PostGresSQLURLPrefix = "jdbc:postgresql://";

	CylavanServerDatabase(String dbType) {
		this.dbType = dbType;
		this.SQL_NAME_PREFIX = "cylavan_" + this.name().toLowerCase() + "_";
	}

	private String getDbType() {
		return this.dbType;
	}

	private String getDBTypePrefix() {
		// Keeps the constant's own case, so Oracle gives DBScripts/IEM/Oracle_Scripts joined with
		// the platform delimiter, unlike SQL_NAME_PREFIX, which is lower-cased.
		return "DBScripts" + Platform.getFilePathDelimiter() + "IEM" + Platform.getFilePathDelimiter() + this.name() + "_Scripts";
	}

	String getInstallStoredProcedurePath(String iemOperation) {
		// Ends with a delimiter so a file name can be appended directly. For Oracle and "export"
		// this gives <user.dir>/DBScripts/IEM/Oracle_Scripts/Install/export/.
		return System.getProperty("user.dir") + Platform.getFilePathDelimiter() + getDBTypePrefix() + Platform.getFilePathDelimiter() + INSTALL_DIR + Platform.getFilePathDelimiter() + iemOperation + Platform.getFilePathDelimiter();
	}

	String getCreateStoredProcedurePath() {
		return System.getProperty("user.dir") + Platform.getFilePathDelimiter() + getDBTypePrefix() + Platform.getFilePathDelimiter() + CREATE_DIR + Platform.getFilePathDelimiter();
	}

	String getRunStoredProcedurePath(String iemOperation) {
		return System.getProperty("user.dir") + Platform.getFilePathDelimiter() + getDBTypePrefix() + Platform.getFilePathDelimiter() + RUN_DIR + Platform.getFilePathDelimiter() + iemOperation + Platform.getFilePathDelimiter();
	}

	String[] getPreInstallDBScripts(CylavanServerConstants.PersistenceUnits pu) {
		// Staging logging DB scripts are taken from export, unless PersistenceUnits is target
		if (CylavanServerConstants.PersistenceUnits.target == pu)
			return new String[0];
		
		ArrayList<String> preInstallDbScripts = new ArrayList<String>();
		// source and tempdb both get these three paths in this order: the log function, the init
		// tables, then the iem_init script from the Run folder. The paths are built whether or not
		// the files exist.
		preInstallDbScripts.add(getInstallStoredProcedurePath("export") + this.SQL_NAME_PREFIX + "create_fn_log_message.sql");
		preInstallDbScripts.add(getInstallStoredProcedurePath("export") + this.SQL_NAME_PREFIX + "iem_init_tables.sql");
		preInstallDbScripts.add(getRunStoredProcedurePath("export") + this.SQL_NAME_PREFIX + "iem_init.sql");
		return preInstallDbScripts.toArray(new String[0]);
	}

	String[] getServerDBScripts() {
		String serverOracleDBScriptsPath = System.getProperty("user.dir")
				+ Platform.getFilePathDelimiter() + "DBScripts" + Platform.getFilePathDelimiter() + this.name() + "_Scripts";
		ArrayList<String> serverDBScripts = new ArrayList<String>();
		// This path lies outside the IEM tree:
		// <user.dir>/DBScripts/<constant>_Scripts/cylavan_<name>_create_fix_spillover_tables.sql,
		// for every database type.
		serverDBScripts.add(serverOracleDBScriptsPath + Platform.getFilePathDelimiter() + this.SQL_NAME_PREFIX + "create_fix_spillover_tables.sql");
		return serverDBScripts.toArray(new String[0]);
	}

	String[] getInstallDBScripts(CylavanServerConstants.PersistenceUnits pu) {
		// Filter out the log message function script, it is part of preInstallDBScripts
		ArrayList<String> iemOps = new ArrayList<String>();
		// tempdb matches no case, so iemOps stays empty and an empty array is returned.
		switch (pu) {
			case source:
				iemOps.add("export");
				break;
			case target:
				iemOps.add("import");
				break;
		}
		
		ArrayList<String> allDbScripts = new ArrayList<String>();
		for (String iemOp : iemOps) {
			File installDir = new File(getInstallStoredProcedurePath(iemOp));
			// listFiles returns null when the folder is missing or not a directory, which adds
			// nothing. Its order is not guaranteed, so the result follows the file system's
			// listing.
			File[] dbScripts = installDir.listFiles();
			if (dbScripts != null) {
				for (File dbScript : dbScripts) {
					if (!dbScript.getName().equalsIgnoreCase(this.SQL_NAME_PREFIX + "create_fn_log_message.sql")) {
						allDbScripts.add(dbScript.getPath());
					}
				}
			}	
		}
		return allDbScripts.toArray(new String[0]);
	}

	String[] getCreateSPScripts() {
		File installDir = new File(getCreateStoredProcedurePath());
		
		File[] dbScripts = installDir.listFiles();
		// Every entry in the folder is returned, unfiltered and regardless of persistence unit. A
		// missing folder gives a zero-length array.
		String[] createSPScripts = new String[dbScripts != null ? dbScripts.length : 0];
		int i = 0;
		if (dbScripts != null) {
			for (File dbScript : dbScripts) {
				createSPScripts[i++] = dbScript.getPath();
			}
		}
		return createSPScripts;
	}

	String[] getRunDBScripts(CylavanServerConstants.PersistenceUnits pu) {
		// Filter out iem_init SP as it is already executed as part of preInstallDBScripts
		ArrayList<String> iemOps = new ArrayList<String>();
		// As in getInstallDBScripts, tempdb matches no case and gets an empty array.
		switch (pu) {
			case source:
				iemOps.add("export");
				break;
			case target:
				iemOps.add("import");
				break;
		}

		ArrayList<String> allRunDbScripts = new ArrayList<String>();
		for (String iemOp : iemOps) {
			File installDir = new File(getRunStoredProcedurePath(iemOp));
			File[] dbScripts = installDir.listFiles();
			if (dbScripts != null) {
				for (File dbScript : dbScripts) {
					// Only this exact file name is skipped, ignoring case; for Postgres that is
					// cylavan_postgres_iem_init.sql.
					if (!dbScript.getName().equalsIgnoreCase(this.SQL_NAME_PREFIX + "iem_init.sql")) {
						allRunDbScripts.add(dbScript.getPath());
					}
				}
			}
		}
		return allRunDbScripts.toArray(new String[0]);
	}

	public String getSystemAdministratorUser() {
		switch (this) {
			case SqlServer:
				return SA_USER_NAME;
			case Oracle:
				return SYSTEM_USER_NAME;
			case Postgres:
				return PG_SYSTEM_USER_NAME;
			default:
				throw new IEMRuntimeException(Res.formatKey(Res.ERR_INVALID_DB_TYPE, new String[]{this.dbType}));
		}
	}

	/**
	 * bServiceName and tnsName are passed only to the Oracle builder; SqlServer and Postgres
	 * ignore them.
	 */
	public String getJDBCUrl(String dbServerName, String dbName, int dbPort, boolean bServiceName, String tnsName) {
		switch (this) {
			case SqlServer:
				return constructMSSQLJDBCUrl(dbServerName, dbName, dbPort);
			case Oracle:
				return constructOracleJDBCUrl(dbServerName, dbName, dbPort, bServiceName, tnsName);
			case Postgres:
				return constructPostgresqlJDBCUrl(dbServerName, dbName, dbPort);
			default:
				throw new IEMRuntimeException(Res.formatKey(Res.ERR_INVALID_DB_TYPE, new String[]{this.dbType}));
		}
	}

	/**
	 * Matching ignores case, so "oracle" gives Oracle and "postgresql" gives Postgres. A null or
	 * unmatched name, such as "mssql", reaches the exception, because equalsIgnoreCase(null) is
	 * false.
	 */
	public static CylavanServerDatabase getDatabase(String dbType) {
		for (CylavanServerDatabase stDb : values()) {
			if (stDb.getDbType().equalsIgnoreCase(dbType)) {
				return stDb;
			}
		}
		throw new IEMRuntimeException(Res.formatKey(Res.ERR_INVALID_DB_TYPE, new String[]{dbType}));
	}

	private String constructOracleJDBCUrl(String dbHostName, String dbName, int dbPort, boolean bServiceName, String tnsName) {
		String dbURL = null;
		String tnsAdmin = null;

		// A port of 0 becomes 1521; any other value, including a negative one, is kept.
		if (dbPort == 0)
			dbPort = 1521;

		StringBuilder dbURLBuf = new StringBuilder();
		// A non-empty tnsName takes priority over host and database, giving "jdbc:oracle:thin:@"
		// plus the alias. If TNS_ADMIN is set in the environment, it is copied into the JVM-wide
		// oracle.net.tns_admin system property.
		if (tnsName != null && !tnsName.isEmpty()) {
			tnsAdmin = System.getenv("TNS_ADMIN");
			if (tnsAdmin != null) {
				System.setProperty("oracle.net.tns_admin", tnsAdmin);
				ImportExportManager.getCurrentInstance().log(Level.INFO,
						"TNS_ADMIN environment variable set to point to " + tnsAdmin, false);
			} else {
				ImportExportManager.getCurrentInstance().log(Level.INFO,
						"Missing TNS_ADMIN environment variable ", false);
			}
			dbURLBuf.append("jdbc:oracle:thin:@" + tnsName);
		} else if ((dbHostName != null) && (dbHostName.length() != 0)) {
			// A host of "host:port:name" replaces both the port and database arguments, and
			// "host:port" replaces only the port. For example, "dbhost:1600:orcl" gives host
			// dbhost, port 1600 and database orcl.
			if (dbHostName.indexOf(":") != -1) {
				StringTokenizer stok = new StringTokenizer(dbHostName, ":");
				if (stok.countTokens() == 3) {
					dbHostName = (String)stok.nextElement();
					dbPort = Integer.parseInt((String)stok.nextElement());
					dbName = (String)stok.nextElement();
				} else {
					dbHostName = (String)stok.nextElement();
					dbPort = Integer.parseInt((String)stok.nextElement());
				}
			}
			dbURLBuf.append("jdbc:oracle:thin:@");
			dbURLBuf.append(dbHostName + ":");
			// A service name is joined with "/" and otherwise with ":", for example
			// "jdbc:oracle:thin:@dbhost:1521/orcl" versus "jdbc:oracle:thin:@dbhost:1521:orcl".
			if (bServiceName)
				dbURLBuf.append(dbPort + "/");
			else
				dbURLBuf.append(dbPort + ":");
			dbURLBuf.append(dbName);
		} else {
			// With neither alias nor host, the OCI form is built from dbName alone.
			dbURLBuf.append("jdbc:oracle:oci:@" + dbName);
		}
		// "DBURL" and the URL are logged run together, with no separator.
		ImportExportManager.getCurrentInstance().log(Level.INFO, "DBURL" + dbURLBuf, false);
		dbURL = dbURLBuf.toString();
		return dbURL;
	}

	private String constructMSSQLJDBCUrl(String dbServerName, String dbName, int dbPort) {
		StringBuilder dbURL = new StringBuilder();
		dbURL.append(SQLServerJDBURLPrefix);
		if ((dbServerName != null) && (dbServerName.length() != 0)) {
			dbURL.append(dbServerName);
		} else {
			dbURL.append("localhost");
		}

		if (dbPort > 0) {
			dbURL.append(":");
			dbURL.append(dbPort);
		}
		dbURL.append(";DatabaseName=" + dbName);

		return dbURL.toString();
	}

	private String constructPostgresqlJDBCUrl(String dbServerName, String dbName, int dbPort) {
		StringBuilder dbURL = new StringBuilder();
		dbURL.append(PostGresSQLURLPrefix);
		if ((dbServerName != null) && (dbServerName.length() != 0)) {
			dbURL.append(dbServerName);
		} else {
			dbURL.append("localhost");
		}

		if (dbPort > 0) {
			dbURL.append(":");
			dbURL.append(dbPort);
		}
		dbURL.append("/" + dbName);

		return dbURL.toString();
	}
}
