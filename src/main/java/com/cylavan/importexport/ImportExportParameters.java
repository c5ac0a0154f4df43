package com.cylavan.importexport;

import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.cylavan.importexport.database.catalog.Syn_ServerSettings;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylaVanServerConfig;
import com.cylavan.util.Platform;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains the data needed by ImportExportManager to connect to a CylaVan server's database.
 * <p>
 * The information is read from the CylaVan server configuration with the given name: the database type,
 * the database connection arguments, the repository path and the matching JDBC driver.
 *
 * @see ImportExportManager
 */
public final class ImportExportParameters
{
    /**
    * Name of the database for MS SQL Server/SSE and PostgreSQL types.
    */
    private String databaseName = "";

    /**
    * Name/IP address of the database server.
    */
    private String databaseServerName;

    /**
    * Database user name.
    */
    private String databaseUserName;

    /**
    * Password of database user.
    */
    private String databasePassword;

    /**
    * This string gives the type of the database to connect (that is, Oracle, SQL Server/SSE or PostgreSQL).
    */
    private String databaseType;

    /**
    * The path of repository.
    */
    private String repositoryPath;

    /**
     * Name of the CylaVan server configuration the database information is read from.
     */
    private String serverConfigName;

    /**
     * Name of Jdbc driver.
     */
    private String jdbcDriver;

    /**
     * CylaVan Settings the object having source cylavan server connection parameters.
     */
    private Syn_ServerSettings sourceServerSettings;

    /**
     * CylaVan Server configuration name
     */
    private String sourceConfigName = "";

    /**
     * Port of the database server
     */
    private int dbPort = 0;

    /**
     * True if, and only if, this ImportExportParameters represent source side data.
     */
    private boolean isSource;

    /**
     * The SID of the Oracle database.
     */
    private String dbSid;

    /**
     * The service name of the Oracle database.
     */
    private String dbServiceName;

    /**
     * The TNS name of the Oracle database.
     */
    private String tnsName;
    /**
     * Creates a new ImportExportParameters object from the CylaVan server configuration with the given name.
     *
     * @param serverConfigName Name of the CylaVan ServerConfig to read the DB info from.
     * @param isSource true if these parameters describe the source side
     */
    ImportExportParameters(String serverConfigName, boolean isSource)
    {
        this.serverConfigName = serverConfigName;
        extractServerConfigInfo(serverConfigName);
        // isSource is set after the configuration is read. It only selects the source or target
        // label in toString.
        this.isSource = isSource;
    }

    public String getServerConfigName()
    {
        return this.serverConfigName;
    }

    /**
    * Returns the name of the database as read from this storage instance.
    *
    * @return The name of the database.
    */
    public String getDatabaseName()
    {
        // This is checked only with assertions enabled; otherwise the stored name, "" unless set,
        // is returned for any type.
        assert(isDatabaseMsSQLServerType() || isDatabasePgSQLType());
        return this.databaseName;
    }

    /**
     * Accessor to DB SID, used if and only if it is an Oracle database.
     * @return SID as string.
     */
    public String getDatabaseSID()
    {
        return this.dbSid;
    }

    /**
     * Assignment to DB SID
     *
     * used if and only if it is an Oracle database.
     * @param dbSid
     */
    public void setDatabaseSID(String dbSid)
    {
        this.dbSid = dbSid;
    }

    /**
     * Returns the service name of the database
     *
     * used if and only if it is an Oracle database.
     * @return The SERVICE NAME of the database.
     */
    public String getDatabaseServiceName()
    {
        return this.dbServiceName;
    }

    /**
     * Assignment to DB TNS name
     *
     * used if and only if it is an Oracle database.
     * @param tnsName
     */
    public void setDatabaseTNSName(String tnsName)
    {
        this.tnsName = tnsName;
    }

    public String getDatabaseTNSName()
    {
        return this.tnsName;
    }

    /**
     * Assignment to DB SERVICE NAME
     *
     * used if and only if it is an Oracle database.
     * @param dbServiceName
     */
    public void setDatabaseServiceName(String dbServiceName)
    {
        this.dbServiceName = dbServiceName;
    }

    /**
     * Assignment to database name
     *
     * used if and only if it is an MS SQL Server/SSE or PostgreSQL database.
     * @param databaseName name of the database.
     */
    public void setDatabaseName(String databaseName)
    {
        this.databaseName = databaseName;
    }

    /**
     * Database server name
     * @return
     */
    public String getDatabaseServerName()
    {
        return this.databaseServerName;
    }

    /**
     * Assignment to database server name.
     * This method transforms various db server names to their canonical form.
     * For instance, (local)  or .  becomes "localhost".
     * @param databaseServerName
     */
    public void setDatabaseServerName(String databaseServerName)
    {
        // Every non-null name is stored lower-cased and trimmed; null stays null.
        this.databaseServerName = resolveHostNameAliases(databaseServerName);
    }

    /**
     * Accessor to DB username.
     * @return user name as string.
     */
    public String getDatabaseUserName()
    {
        return databaseUserName;
    }

    /**
    * Assignment to DB username.
    * @param databaseUserName
    */
    public void setDatabaseUserName(String databaseUserName)
    {
        this.databaseUserName = databaseUserName;
    }

    /**
     * Accessor to Database user's password.
     * @return a String with the database user's password.
     */
    public String getDatabasePassword()
    {
        return databasePassword;
    }

    /**
    * Assignment to database user's password.
    * @param databasePassword
    */
    public void setDatabasePassword(String databasePassword)
    {
        this.databasePassword = databasePassword;
    }

    /**
     * Accessor to database type.
     * @return
     */
    public String getDatabaseType()
    {
        return databaseType;
    }

    /**
     * Assignment to Database type.
     * @param databaseType
     */
    public void setDatabaseType(String databaseType)
    {
        this.databaseType = databaseType;
    }

    /**
     * Accessor to repositoryPath.
     * @return
     */
    public String getRepositoryPath()
    {
        return repositoryPath;
    }

    /**
     * Assignment to repository path.
     * @param repositoryPath
     */
    public void setRepositoryPath(String repositoryPath)
    {
        this.repositoryPath = repositoryPath;
    }

    /**
     * Tells if the current source database is a MS SQL Server or a MS SSE type.
     *
     * @return True if the source database type is MS SQL Server or MS SSE.
     */
    public boolean isDatabaseMsSQLServerType()
    {
        // The type name is compared ignoring case; a null type throws NullPointerException.
        return getDatabaseType().equalsIgnoreCase("Microsoft SQL Server/SSE");
    }

    /**
     * Tells if the current source database is an Oracle Database type.
     * @return True if the source database type is Oracle
     */
    public boolean isDatabaseOracleType()
    {
        return getDatabaseType().equalsIgnoreCase("Oracle");
    }

    /**
     * Tells if the current source database is a PostgreSQL Database type.
     * @return True if the source database type is Postgres
     */
    public boolean isDatabasePgSQLType()
    {
        return getDatabaseType().equalsIgnoreCase("PostgreSQL");
    }

    /**
     * Extract the CylaVan Server configuration information and sets it to ImportExportParameters.
     * @param configName
     */
    private void extractServerConfigInfo(String configName)
    {
        //If the native library is missing, the configuration is read by extractServerConfigInfoEx() instead.
        try
        {
            // The result is discarded. The call only tests whether the native library links,
            // before any field has been set.
            ServerSessionConfig.getDBType(configName);
        }
        catch(UnsatisfiedLinkError error)
        {
            extractServerConfigInfoEx(configName);
            return;
        }

        // The type must be set first because the Oracle branch and the driver choice below both
        // test it.
        setDatabaseType(ServerSessionConfig.getDBType(configName));
        if(isDatabaseOracleType())
        {
            String sid = ServerSessionConfig.getDBSID(configName);
            String serviceName = ServerSessionConfig.getDBServiceName(configName);
            String tnsName = ServerSessionConfig.getTNSName(configName);
            // Oracle needs at least one of SID, service name or TNS name; this is checked only
            // when assertions are enabled.
            assert((sid != null && !sid.isEmpty()) || (serviceName != null && !serviceName.isEmpty()) || (tnsName != null && !tnsName.isEmpty()));
            setDatabaseServiceName(serviceName);
            setDatabaseSID(sid);
            setDatabaseTNSName(tnsName);
        }
        setDatabaseName(ServerSessionConfig.getDBName(configName));
        setDatabasePassword(ServerSessionConfig.getDBPassword(configName));
        setDatabaseServerName(ServerSessionConfig.getDBServerName(configName));
        setDatabaseUserName(ServerSessionConfig.getDBUserName(configName));
        setDbPort(ServerSessionConfig.getDBPort(configName)); //database port, kept at 0 when missing or invalid
        // A delimiter is appended unconditionally, so a repository path "/st/repo" is stored as
        // "/st/repo" followed by the platform delimiter.
        setRepositoryPath(ServerSessionConfig.getRepositoryPath(configName) + Platform.getFilePathDelimiter());

        if(getDatabaseType().equalsIgnoreCase("Microsoft SQL Server/SSE"))
        {
            setJdbcDriver("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        }
        else if(getDatabaseType().equalsIgnoreCase("Oracle"))
        {
            setJdbcDriver("oracle.jdbc.OracleDriver");
        }
        else if(getDatabaseType().equalsIgnoreCase("PostgreSQL"))
        {
            setJdbcDriver("org.postgresql.Driver");
        }
        else
        {
            // Any type other than these three names, compared ignoring case, aborts construction.
            throw new IEMRuntimeException(Res.formatKey(Res.ERR_INVALID_DB_TYPE, new String[]{getDatabaseType()}));
        }
    }

    /**
     * Extract the CylaVan Server configuration information and sets it to ImportExportParameters.
     * @param configName
     *
     * @see CylaVanServerConfig
     */
    private void extractServerConfigInfoEx(String configName)
    {
        CylaVanServerConfig serverConfig = new CylaVanServerConfig();
        // This needs a current ImportExportManager with options, since the configuration path
        // comes from them.
        serverConfig.openDocument(configName, ImportExportManager.getCurrentInstance().getOptions().getServerConfigPath());

        // Only codes 2, 3 and 7 set a type.
        if(serverConfig.GetDBType() == 2) //sql server type
            setDatabaseType("Microsoft SQL Server/SSE");
        if(serverConfig.GetDBType() == 3) //oracle type
            setDatabaseType("Oracle");
        if(serverConfig.GetDBType() == 7) //pgsql type
            setDatabaseType("PostgreSQL");

        if(isDatabaseOracleType())
        {
            String sid = serverConfig.GetDBSID();
            String serviceName = serverConfig.GetDBServiceName();
            String tnsName = serverConfig.GetDBTNSName();
            assert((sid != null && !sid.isEmpty()) || (serviceName != null && !serviceName.isEmpty()) || (tnsName != null && !tnsName.isEmpty()));
            setDatabaseServiceName(serviceName);
            setDatabaseSID(sid);
            setDatabaseTNSName(tnsName);
        }
        setDatabaseName(serverConfig.GetDBName());
        setDatabasePassword(serverConfig.GetDBUserPassword());
        setDatabaseServerName(serverConfig.GetDBHostName());
        setDatabaseUserName(serverConfig.GetDBUserName());
        setDbPort(serverConfig.GetDBPort()); //database port, kept at 0 when missing or invalid
        setRepositoryPath(serverConfig.GetRepositoryPath() + Platform.getFilePathDelimiter());
        if(getDatabaseType().equalsIgnoreCase("Microsoft SQL Server/SSE"))
        {
            setJdbcDriver("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        }
        else if(getDatabaseType().equalsIgnoreCase("Oracle"))
        {
            setJdbcDriver("oracle.jdbc.OracleDriver");
        }
        else if(getDatabaseType().equalsIgnoreCase("PostgreSQL"))
        {
            setJdbcDriver("org.postgresql.Driver");
        }
        else
        {
            throw new IEMRuntimeException(Res.formatKey(Res.ERR_INVALID_DB_TYPE, new String[]{getDatabaseType()}));
        }
    }

    /**
     * Accessor to jdbcDriver name.
     * @return jdbcDriver name as string
     */
    public String getJdbcDriver()
    {
        return jdbcDriver;
    }

    /**
     * Assignment operator to jdbcDriver name.
     * @param jdbcDriver
     */
    public void setJdbcDriver(String jdbcDriver)
    {
        this.jdbcDriver = jdbcDriver;
    }

    /**
     * Accessor to source CylaVan server settings.
     * @return A {@code Syn_ServerSettings} object encapsulating source cylavan server connection parameters
     */
    public Syn_ServerSettings getSourceServerSettings()
    {
        return sourceServerSettings;
    }

    /**
     * Sets source CylaVan server settings
     * @param sourceServerSettings A {@code Syn_ServerSettings} object encapsulating source cylavan server connection parameters
     */
    public void setSourceSettings(Syn_ServerSettings sourceServerSettings)
    {
        this.sourceServerSettings = sourceServerSettings;
    }

    /**
     * Gets the port used by dbServer
     * @return
     */
    public int getDbPort()
    {
        return dbPort;
    }

    public void setDbPort(int dbPort)
    {
        this.dbPort = dbPort;
    }

    /**
     * Sets the port from a configuration's text.
     */
    private void setDbPort(String dbPort)
    {
        // A missing or blank port leaves the default 0.
        if(dbPort != null && !dbPort.trim().isEmpty())
        {
            try
            {
                // The value is not trimmed before parsing, so " 1433" or "1433 " passes the blank
                // check but fails parseInt, and the port stays 0.
                setDbPort(Integer.parseInt(dbPort));
            }
            catch(NumberFormatException cause)
            {
            }
        }
    }

    @Override
    public String toString()
    {
        // The prefix is the localized source or target label. The password is not among the
        // formatted values.
        return ((isSource) ? Res.getString(Res.SOURCE) : Res.getString(Res.TARGET)) + Res.formatKey(Res.IMPORT_EXPORT_PARAMETERS, new Object[]{databaseName, databaseServerName, databaseUserName,
                databaseType, repositoryPath, serverConfigName, jdbcDriver, sourceServerSettings, sourceConfigName, dbPort});
    }

    /**
     * Transform various forms of hostnames to their canonical form.
     *
     * @param databaseServerName unrefined server name
     * @return a refined server name
     */
    private String resolveHostNameAliases(String databaseServerName)
    {
        // A null name passes through, so a configuration without a server name stays unset.
        if (databaseServerName == null)
            return null;

        String replacement = "localhost";
        databaseServerName = databaseServerName.toLowerCase().trim();
        Pattern hostnamePattern1 = Pattern.compile("\\(local\\)*");
        Pattern hostnamePattern2 = Pattern.compile("^\\.");

        Pattern[] allowedPatterns = {hostnamePattern1, hostnamePattern2};

        for(Pattern pattern : allowedPatterns)
        {
            Matcher matcher = pattern.matcher(databaseServerName);
            if (matcher.find())
            {
                return matcher.replaceFirst(replacement);
            }
        }

        return databaseServerName;
    }
}
