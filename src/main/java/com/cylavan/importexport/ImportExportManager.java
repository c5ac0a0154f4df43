package com.cylavan.importexport;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.cylavan.importexport.ImportExportOptions.MemoryUsage;
import com.cylavan.importexport.ImportExportProgress.Stage;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.exceptions.ExceptionCallback;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.listeners.ImportExportListener;
import com.cylavan.importexport.listeners.OptionChangeEvent;
import com.cylavan.importexport.listeners.OptionsListener;
import com.cylavan.importexport.utility.CylavanDbConnectionManager;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;
import com.cylavan.importexport.utility.CylavanServerConstants.CylavanArtifact;
import com.cylavan.importexport.utility.StringResourceLoader;
import com.cylavan.importexport.vault.VaultCopier;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;
import com.cylavan.util.Platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.eclipse.persistence.dynamic.DynamicEntity;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.queries.DataModifyQuery;
import org.eclipse.persistence.queries.StoredProcedureCall;
import org.eclipse.persistence.sessions.Session;

/**
 * The manager class which handles the import and export functionality
 *
 */
public final class ImportExportManager implements OptionsListener
{

    private Future<CoreCatalogTableDataService.CatalogDataSet> catalogDataFuture;

    //A  service variable which holds all the proxies and provides mechanisms to get the data from catalog tables.
    private CoreCatalogTableDataService catalogService;

    private static final String LOCALE_DIR = "Locale";

    //This handles all exceptions that occur during the course of this operation
    private static ExceptionCallback errorCallBackHandler;

    private ExecutorService executorService;

    private ArrayList<ImportExportListener> importExportListeners = new ArrayList<>();

    boolean               bOperationAborted    = false;
    private ImportExportOptions iemOptions;
    private ManualConflictHandler<DynamicEntity> artifactDataManualConflictHandler;
    private ManualConflictHandler<Cfields> catalogDataManualConflictHandler;
    protected IEMRuntimeException causeOfFailure;
    private String              tgtConfigName;
    private String              srcConfigName;
    private ImportExportParameters sourceParameters;
    private ImportExportParameters targetParameters;
    private ImportExportType       chosenOperationType;
    private VaultCopier            vaultCopier;
    private CrossServerIDMap       crossServerIDMap;
    private IEMBackupFile          backupFile;
    private ImportExportProgress importProgress;
    //This is used to extract the data from source database
    private CylavanDataAccessor sourceStDataAccessor;
    //This is used to push the data to target database
    private CylavanDataAccessor targetStDataAccessor;
    private HashMap<String, ArrayList<CustomPattern>> patternMap = new HashMap<>();
    private FilterQueryDataConflictHandler filterQryConflictHandler;
    private ProjectDataConflictHandler projConflictHandler;
    private GroupDataConflictHandler   grpConflictHandler;
    private UserDataConflictHandler  usrDataConflictHandler;
    private GroupMembersDataConflictHandler grpMembersConflictHandler;

    /**
     * The static instance points to the manager that most recently started or initialized.
     */
    private static ImportExportManager currentInstance;

    private BiMap<String, Integer> projectNameIdMap = HashBiMap.create();
    private CylavanDbConnectionManager stDbConnectionMgr;
    private boolean                     bFirstTime     = true;
    private ImportExportProgress        exportProgress;
    private AtomicInteger               numWarnings    = new AtomicInteger(0);
    private ImportExportLogger importExportLogger;
    //This property file holds the configurable options that is used internally
    private final String propertiesFileName = "iemconfig.ini";
    final Properties importExportConfigOptions = new Properties();
    //This property controls if the vault content needs to be copied over
    private final String COPY_VAULT_CONTENTS = "copyvaultcontents";
    //Enables debug mode. Currently used for retaining the temp tables.
    private final String DEBUG_MODE_KEY      = "debugmode";
    //Controls the number of records to extract using the SPs
    private final String CHUNK_SIZE_KEY      = "chunksize";
    //default value -1 which will translate to 10000(50000 for high memory usage) internally
    private int chunkSize        = -1;
    /**
     * -1 means the database type has not been determined yet.
     */
    private int srcDatabaseType  = -1;
    private int tgtDatabaseType  = -1;

    //variable to enable debug mode using the property file
    private static boolean      DEBUG_MODE     = false;

    private static volatile StringResourceLoader strResLoader;

    //This pattern matches a string of form Agile_Team_<projectId>_custom* and stores the project id
    public static final String TOPAZ_GROUP_NAME_PATTERN = "(Agile_Team_)([0-9]+)(_.*)";
    /**
     * The greedy ".*" makes group 2 the digits after the last underscore. For example, "Rio_12_3"
     * yields 3 and "Rio_123" yields 123.
     */
    public static final String RIO_GROUP_NAME_PATTERN_1 = "(Rio.*_)([0-9]+)";
    public static final String RIO_GROUP_NAME_PATTERN_2 = "(ProjectTeam_)([0-9]+)";
    
    private ArrayList<String> reservedKeywords = new ArrayList<>();
    
    /**
     * 
     * @param iemOptions Options given by the user that has to be used while importing/ exporting.
     */
    public ImportExportManager(ImportExportOptions iemOptions)
    {
        // Options must be set before initialize(), which builds helpers that are handed this
        // manager.
        setOptions(iemOptions);
        initialize();
    }
    
    public void setOperationType(ImportExportType importExportType)
    {
        chosenOperationType = importExportType;
    }

    public ImportExportType getCurrentOperationType()
    {
        return chosenOperationType;
    }
    
    /**
     * Prints usage and ends the JVM with exit code 0, even on an error.
     */
    private static void error(String msg)
    {
        System.out.println("Error: " + msg);
        displayUsage();
        System.exit(0);
    }

    private static void displayUsage()
    {
        display("IEM: Migrates selected project data from one Cylavan server to another.");
        display("Usage: stiem [options] ");
        display("");
        display("Valid options are:");
        display("");        
        display("-export");
        display("    Dumps the artifact data and vault content(unless -noVaultCopy is used) from source Cylavan Server");
        display("    to disk. The dump file is later consumed by an import to be loaded into the target Cylavan server.");
        display("    This is a two step approach and is useful when source and target machines are remotely located and ");
        display("    -singlestep option will not work for lack of access to database or vault.");
        display("");        
        display("-restore");        
        display("    Loads the artifact data and vault content(unless -noVaultCopy is used) from a backup file(dumped from the exporter)");
        display("    into target Cylavan Server. The dump files includes source database metadata and vault content.");
        display("    Importer works on target Cylavan server which has existing data by remapping the ids correctly.");
        display("    This is a two step approach and is useful when source and target machines are remotely located and ");
        display("    when the -import option will not work due to lack of access to database or vault.");
        display("");
        display("-import");        
        display("    Loads and dumps the artifacts from source to target Cylavan servers in one step. This option");
        display("    should be used when this process has access to both server's database and vault. ");
        display("");
        display("-sourceConfigName <sourceConfigFileName>");        
        display("    Name of the source Cylavan server configuration name, whose data needs to be used for the import/export operation.");        
        display("-targetConfigName <targetConfigFileName>");
        display("    Name of the target Cylavan server configuration name, to which project data needs to be imported into .");
        display("");
        display("-importfile <importConfigFileName>");        
        display("    Specifies the configuration file's path, which holds the details of the target Cylavan server");
        display("    If not provided, IemDdb looks up for a configuration file named StImport.ini in the current working directory");
        display("");
        display("-exportfile <exportConfigFileName>");        
        display("    Specifies the configuration file's path, which holds the details of the source Cylavan server");
        display("    If not provided, IemDdb looks up for a configuration file named StExport.ini in the current working directory");
        display("");        
        display("-help (or -h or -?)");        
        display("    Display this usage information.");
        display("");
        display("-useHiveId <hiveID>");
        display("    Specifies the hiveID to be used while importing data to the target Cylavan server");
        display("    Vault content will be copied over to the hive id specified and corresponding metadata");
        display("    will be be remapped with the input hive id.");
        display("");
        display("-projectList <project ids | -1>");
        display("    Specifies the ids of the projects in comma delimited format. These projects will be used during an import/export operation. ");
        display("    Input -1 to select all projects.");
        display("");
        display("-noVaultCopy");
        display("    If this option is provided, IEMDdb will ignore extracting/importing vault content.");
        display("    Typically, this option can be used if the source vault path can be used as an additional hive path");
        display("    on the target, or the user wants to manually copy over the contents.");
        display("");
        display("-sourceDbSaPassword");
        display("    Specify the system admin password for the source database");
        display("    The source database's sa password is required with -export and -import options.");
        display("");
        display("-verbose");
        display("    Display additional status information as the verification proceeds.");
        display("");
    }

    private static void display(String msg)
    {
        System.out.println(msg);
    }

    public static void main(String[] args) throws Exception
    {
        // Always throws. Runs are started through the API, not from the command line.
        throw new UnsupportedOperationException(
                "Command line operation not supported in this release of Cylavan Server.");
    }

    void setMaxBulkSize(int chunkSize)
    {
        this.chunkSize = chunkSize;
    }

    public int getMaxBulkSize()
    {
        // A zero or negative chunk size, including the -1 default, falls back to the memory
        // setting. For example, -1 gives 10000 rows, or 50000 when memory usage is HIGH. A config
        // value of chunksize=2000 gives 2000.
        if(chunkSize > 0)
        {
            return chunkSize;
        }
        
        return (getOptions().getMemoryUsage() == MemoryUsage.HIGH ? 50000 : 10000);
    }

    /**
     *
     * @param tgtConfigName Config name that represents the target cylavan server
     */
    public void setTargetConfigName(String tgtConfigName)
    {
        this.tgtConfigName = tgtConfigName;
    }

    public void setSourceConfigName(String srcConfigName)
    {
        this.srcConfigName = srcConfigName;
    }

    public String getSourceConfigName()
    {
        return srcConfigName;
    }

    public String getTargetConfigName()
    {
        return tgtConfigName;
    }

    /**
     *
     * @param iemOptions The options to be set to the current ImportExportManager
     */
    public void setOptions(ImportExportOptions iemOptions)
    {
        this.iemOptions = iemOptions;
        // The manager listens for option changes so that a changed backup location replaces the
        // cached backup file.
        this.iemOptions.addOptionChangeListener(this);
    }

    /**
     *
     * @return The backup file instance being used by this ImportExportManager instance.
     */
    public IEMBackupFile getBackupFile()
    {
        // Recreated lazily after a run ends, because start() clears it.
        if(backupFile == null)
        {
            backupFile = new IEMBackupFile(this);
        }
        return backupFile;
    }

    /**
     *
     * @return The options set to this instance
     */
    public ImportExportOptions getOptions()
    {
        return iemOptions;
    }

    /**
     * This is mainly used during a two step import/export where vault files need to be
     * copied over to a staging area
     *
     * @return The vault copier instance used by this ImportExportManager instance
     */
    public VaultCopier getVaultCopier()
    {
        return vaultCopier;
    }

    /**
     *
     * This contains the list of custom patterns to be used, in the form
     * of a datastructure
     *
     * @return The custom pattern instances read from file containing field level string patterns to be re-mapped
     */
    public HashMap<String, ArrayList<CustomPattern>> getCustomPatterns()
    {
        return patternMap;
    }

    /**
     * This function fetches the map of project Id and names.
     *
     * @return The project id's vs names map for the source database
     */
    public BiMap<String, Integer> getActiveProjectNameIDMapInSource()
    {
        //Let's lazy load this map since it is used only during export. No point in holding this in memory
        if(!projectNameIdMap.isEmpty())
        {
            return projectNameIdMap;
        }
        EntityManager em = getDbConnectionManager().createEntityManagerInstance(CylavanServerConstants.PersistenceUnits.source);
        int numProjs = 0;
        try
        {
            em.getTransaction().begin();
            Connection connection = getDbConnectionManager().getConnection(em,
                    CylavanServerConstants.PersistenceUnits.source);
            String query;
            // For database type 7 the column name is quoted as "Name", so its case is kept. Only
            // rows whose deleted-user id is -1 count as active.
            if(getSourceDatabaseType() == 7)
            {
                query = new StringBuilder().append("select id,\"Name\" from ").
                    append(CylavanArtifact.PROJECT.getViewName()).
                    append(" where  ").append(CylavanDescriptorConstants.DELETED_USER_ID.propertyName()).
                    append(" = ").append(-1).toString();
            }
            else
            {
                query = new StringBuilder().append("select id,name from ").
                    append(CylavanArtifact.PROJECT.getViewName()).
                    append(" where  ").append(CylavanDescriptorConstants.DELETED_USER_ID.propertyName()).
                    append(" = ").append(-1).toString();
            }
            Statement stmt = connection.createStatement();
            ResultSet rs = stmt.executeQuery(query);
            String projectName = null;

            while(rs.next())
            {
                numProjs += 1;
                int projectID = rs.getInt(1);
                byte[] projectNm = rs.getBytes(2);
                // Names are read as raw bytes and decoded as UTF-8, so the decoding does not
                // depend on the driver's string conversion.
                projectName = new String(projectNm, Charset.forName("UTF-8"));
                // A repeated name replaces the earlier id. An id already held under a different
                // name makes the BiMap throw IllegalArgumentException, which is rethrown as
                // IEMRuntimeException.
                projectNameIdMap.put(projectName, projectID);
            }

        }
        catch(Throwable cause)
        {
            throw new IEMRuntimeException(cause);
        }
        finally
        {
            try
            {
                // The commit runs even after a failed query so the transaction is not left open. A
                // failure here replaces the original exception.
                em.getTransaction().commit();
                if(em.isOpen())
                {
                    em.close();
                }
                log(Level.FINE, "Fetched " + numProjs + " active projects from source database.", false);
            }
            catch(Throwable cause)
            {
                throw new IEMRuntimeException(cause);
            }
        }

        return projectNameIdMap;
    }

    /**
     *
     * @return The instance that loads the strings from the property files
     */
    public StringResourceLoader getStringResourceLoader()
    {
        String resourceFolderPath = System.getProperty("user.dir") + File.separator + LOCALE_DIR + File.separator;
        // Created once and shared through a static field. It is reset to null after a successful
        // run, so the next call builds it again from the current working directory.
        if(strResLoader == null)
        {
            strResLoader = new StringResourceLoader(resourceFolderPath);
        }

        return strResLoader;
    }

    /**
     * It starts the import / export functionality based on the input provided
     *
     * @return - Returns true for a successful operation and false if the user has aborted the operation
     * @throws Exception
     */
    public boolean start() throws Exception
    {

        // The constructor already ran initialize(). Later runs on the same manager need a new
        // executor, new progress objects and new ID maps, because the previous executor may have
        // been shut down. initialize() also clears the listener list, so listeners must be added
        // again before each repeated start.
        if(!bFirstTime)
        {
            initialize();
        }
        bFirstTime = false;

        // This must run before the vault-copy check below, because the config file can switch
        // vault copying off for this run.
        loadImportExportConfigOptions();

        if(!getOptions().shouldCopyVaultContents())
        {
            getVaultCopier().disableVaultCopy();
        }

        currentInstance = this;

        ImportExportType currentIemType = getCurrentOperationType();

        try
        {
            switch(currentIemType)
            {

                case IMPORT_FROM_SERVER_CONFIGURATION ://In memory import
                    initializeLogger();
                    validateInputParameters();
                    fetchCustomPatterns();

                    InMemoryLoadAndImporter singleStepLoader = new InMemoryLoadAndImporter(this, executorService);
                    singleStepLoader.start();
                    break;
                case IMPORT_FROM_BKUP_FILE:
                    initializeLogger();
                    fetchCustomPatterns();
                    validateInputParameters();
                    TwoStepLoadAndDumper importer = new TwoStepLoadAndDumper(this, executorService,
                            ImportExportType.IMPORT_FROM_BKUP_FILE);
                    importer.start();
                    break;

                case EXPORT:
                    initializeLogger();
                    getStringResourceLoader();
                    validateInputParameters();
                    TwoStepLoadAndDumper exporter = new TwoStepLoadAndDumper(this, executorService,
                            ImportExportType.EXPORT);
                    exporter.start();
                    break;
                default:
            }
        }
        catch(Throwable t)
        {
            // While the operation is not marked aborted, any failure propagates after the finally
            // block. After a cancel, errors caused by torn-down connections or interrupted threads
            // are swallowed here.
            t.printStackTrace();
            if(!bOperationAborted)
            {
                throw t;
            }
        }
        finally
        {
            if(getOptions().shouldGenerateLogs())
            {
                importExportLogger.makeCopy();
            }

            if(currentIemType.requiresExport())
            {
                try
                {//These logs are present only in Export
                    IEMExtractStoredProcedure.dumpSpLogs(this);
                }
                catch(SQLException ex)
                {
                    //Just ignore.
                }
            }

            // Undo on the target only after an import that failed or was cancelled. The projects
            // named in the options are flagged as deleted instead of being removed, so a partly
            // imported project is no longer counted as active.
            if((causeOfFailure != null || bOperationAborted) && getCurrentOperationType().requiresImport())
            {
                markProjectsAsDeleted();
            }

            // Temp tables exist only on the export side and only for source database type 2. Debug
            // mode keeps them for inspection.
            if(getCurrentOperationType().requiresExport() && getSourceDatabaseType() == 2 && !isDebugMode())
            {
                dropTemdbTables();
            }

            closeDbConnections();

            // A cancelled run returns false from inside finally. This return discards any
            // exception still in flight, so a cancel never surfaces an error, even when
            // causeOfFailure was recorded first.
            if(bOperationAborted)
            {
                if(currentIemType == ImportExportType.EXPORT)
                {
                    //Only if it is export, the cleanup needs to be done.
                    getBackupFile().delete();
                    
                } 
                   
                if(getOptions().shouldGenerateLogs())
                {
                    importExportLogger.close();
                }
                
                return false;
            }

            // Clearing the backup file and recreating the ID map keeps a later run from reusing
            // state built by this run.
            backupFile = null;
            crossServerIDMap = new CrossServerIDMap(this);

            if(bOperationAborted)
            {
                log(Level.SEVERE, Res.OPERATION_CANCELLED, true, getCurrentOperationType().toString());
            }

            if(getOptions().shouldGenerateLogs())
            {
                importExportLogger.close();
            }

            // Only the first failure a worker reported is rethrown. The static error handler and the
            // string loader are reset only on the path that does not throw.
            if(causeOfFailure != null && !bOperationAborted)
            {
                throw causeOfFailure;
            }
            else
            {
                errorCallBackHandler = null;
                strResLoader = null;
                System.gc();
            }
        }
        return true;
    }

    /**
     * Loads the configuration options from a property file
     *
     * @throws IOException In case there is an issue with IO operations
     */
    private void loadImportExportConfigOptions() throws IOException
    {
        File pf = new File(propertiesFileName);
        if(pf.exists())
        {//file exists. Load the properties from it

            FileInputStream fis = new FileInputStream(pf);
            importExportConfigOptions.load(fis);

            if(!importExportConfigOptions.isEmpty())
            {
                //get the value of vault copy key
                String value = importExportConfigOptions.getProperty(COPY_VAULT_CONTENTS);
                // A file that exists but has no copyvaultcontents key parses as false, so vault
                // copying is turned off. This file can only disable copying, never enable it.
                if(!Boolean.parseBoolean(value))//If not true, it sets to false
                {
                    getOptions().setCopyVaultContents(false);
                    log(Level.INFO, "CopyVaultContents = " + getOptions().shouldCopyVaultContents(), false);
                }

                String debugMode = importExportConfigOptions.getProperty(DEBUG_MODE_KEY);
                // Debug mode is static. Once a config file turns it on, it stays on for every
                // later manager in this JVM.
                if(Boolean.parseBoolean(debugMode))
                {
                    DEBUG_MODE = true;
                    log(Level.INFO, "Debug mode = " + DEBUG_MODE, false);
                }

                String chunkSize = importExportConfigOptions.getProperty(CHUNK_SIZE_KEY);
                try
                {
                    // A missing or non-numeric chunksize throws NumberFormatException. It is only
                    // logged at INFO, and the previous chunk size stays in effect.
                    Integer maxChunkSize = Integer.parseInt(chunkSize);
                    setMaxBulkSize(maxChunkSize);
                }
                catch(NumberFormatException cause)
                {
                    log(Level.INFO, cause.getMessage(), false);
                }

            }
        }
    }

    
    private void dropTemdbTables()
    {
        EntityManagerFactory entityMgrFactory = getDbConnectionManager().getEntityManagerFactoryInstance(CylavanServerConstants.PersistenceUnits.source);
        EntityManager entityManager = entityMgrFactory.createEntityManager();       
        entityManager.getTransaction().begin();
        
        try
        {
            // Failures of this stored procedure are only logged as a warning and counted. Cleanup
            // must not mask the outcome of the export.
            StoredProcedureCall spcall = new StoredProcedureCall();
            String spName = "DROP_TEMPDB_OBJECTS";
            spcall.setProcedureName(spName);
            
            log(Level.INFO, Res.CLEAN_UP_TEMP_DB_TABLES,true);
            
            DataModifyQuery query = new DataModifyQuery();
            query.setCall(spcall);
            Session session = ((EntityManagerImpl)entityManager).getActiveSession();
            session.executeQuery(query);
        }
        catch(Throwable cause)
        {
            //ignore
            logWarnings(Res.ERR_FAILED_TO_DROP_TEMPDB, true,cause.getLocalizedMessage());
        }
        finally
        {
            // The commit runs whether or not the procedure succeeded, so the transaction is never
            // left open.
            entityManager.getTransaction().commit();
        }
    }
    
    private void markProjectsAsDeleted() throws Exception
    {
        EntityManagerFactory entityMgrFactory = getDbConnectionManager().
                getEntityManagerFactoryInstance(CylavanServerConstants.PersistenceUnits.target);
        
        String srcProjectIds = getOptions().getProjectIdList();
        
        // Nothing was selected, so there is nothing to roll back on the target.
        if(srcProjectIds == null || srcProjectIds.isEmpty())
        {
            return;
        }
        
        Splitter sp = Splitter.on(",");
        Iterable<String> projIdVals = sp.split(srcProjectIds);
        Joiner joiner = Joiner.on(",");
        ArrayList<String> tgtProjIdStr = new ArrayList<>();
        for(String projIdVal : projIdVals)
        {
            // Source ids are translated to the ids they received on the target. For example,
            // "12,40" might become "105,106" in the where clause.
            Integer srcProjId = Integer.valueOf(projIdVal);
            Integer tgtProjId = getCrossServerIDMap().
                    getTargetIDMappedToSource(srcProjId, CylavanArtifact.PROJECT.getViewName());
            tgtProjIdStr.add(tgtProjId.toString());
        }
        String projsToDelete = joiner.join(tgtProjIdStr);
        
        try (Formatter queryFormatter = new Formatter(Locale.ROOT))
        {
            // Stamps the current time as an OA date with %f, which uses 6 decimals, and sets the
            // deleted-user id to 0. That value no longer equals -1, so the active-project query
            // skips these rows.
            queryFormatter.format("update %s set %s = %f , %s = %d  where id in (%s)",
                    CylavanArtifact.PROJECT.getViewName(),
                    CylavanDescriptorConstants.DELETED_TIME.propertyName(),
                    DateTime.now().toOATime(),
                    CylavanDescriptorConstants.DELETED_USER_ID.propertyName(), 0, projsToDelete);
            
            EntityManager entityMgr = entityMgrFactory.createEntityManager();
            
            try
            {
                entityMgr.getTransaction().begin();
                Connection connection = getDbConnectionManager().
                        getConnection(entityMgr, CylavanServerConstants.PersistenceUnits.target);               
                Statement statement = connection.createStatement();               
                statement.executeUpdate(queryFormatter.toString());
                log(Level.FINE, "Query " + queryFormatter.toString(),false);
                log(Level.INFO, Res.MARK_PROJECTS_AS_DELETED, true, projsToDelete);               
                statement.close();
            }
            catch(SQLException ex)
            {
                throw new IEMRuntimeException(getCurrentOperationType(), ex);
            }
            finally
            {
                entityMgr.getTransaction().commit();
            }
        }
    }

    /**
     * Closes the internal database connection instances
     */
    private void closeDbConnections()
    {
        try
        {
            ImportExportType opType = getCurrentOperationType();

            // Each operation type touches only its own persistence units. An export uses source
            // and tempdb, a backup import uses target, and an in-memory import uses both.
            if(opType == ImportExportType.EXPORT)
            {
                getDbConnectionManager().releaseSession(CylavanServerConstants.PersistenceUnits.source);               
                getDbConnectionManager().closeEntityManagerFactoryInstance(CylavanServerConstants.PersistenceUnits.source);
                getDbConnectionManager().closeEntityManagerFactoryInstance(CylavanServerConstants.PersistenceUnits.tempdb);
            }
            else if(opType == ImportExportType.IMPORT_FROM_BKUP_FILE)
            {
                getDbConnectionManager().releaseSession(CylavanServerConstants.PersistenceUnits.target);
                getDbConnectionManager().closeEntityManagerFactoryInstance(CylavanServerConstants.PersistenceUnits.target);
            }
            else
            {
                getDbConnectionManager().releaseSession(CylavanServerConstants.PersistenceUnits.source);
                getDbConnectionManager().releaseSession(CylavanServerConstants.PersistenceUnits.target);
                getDbConnectionManager().closeAllEntityManagerFactoryInstance(this);
            }
        }
        catch(Throwable cause)
        {
            // After a cancel, a failure while closing is expected, because cancel() may already
            // have closed these connections.
            if(!bOperationAborted)
            {
                throw cause;
            }
        }
    }

    /**
     * Validates the input parameters supplied by the user for import and export operations
     *
     * @throws IOException thrown if there are any exceptions with validating the backup file during import
     */
    public void validateInputParameters() throws IOException
    {
        ImportExportType currentOperationType = getCurrentOperationType();
        try
        {
            //check if the tns admin path is set. If not, throw an exception
            checkIfTNSAdminEnvVariableIsSet();
        }
        catch(java.lang.UnsatisfiedLinkError error)
        {
            //consume silently
        }
        
        // The project list is validated only for exports. The same-database-type and backup-file
        // checks apply only to backup imports. Revision checks apply to every type.
        if(currentOperationType.requiresExport())
        {
            validateSelectedProjectList();
        }

        if(currentOperationType == ImportExportType.IMPORT_FROM_BKUP_FILE)
        {
            validateSourceAndTargetAreSameDatabaseType();//IMPORT_FROM_BKUP_FILE
            validateBackupFile();//validate the input backup file
        }

        validateSourceAndTargetServerRevisions();
        
    }

    /**
     * Checks if the TNS_ADMIN environment variable is set prior to an import/export
     * operation
     */
    public void checkIfTNSAdminEnvVariableIsSet()
    {
        ImportExportType currentOperationType = getCurrentOperationType();
        boolean bTnsNamesUsed = false;
        // Each operation type checks only the configs it connects to. TNS_ADMIN is required as
        // soon as any of them names a TNS entry.
        if(currentOperationType == ImportExportType.IMPORT_FROM_BKUP_FILE)
        {
            String tnsName = ServerSessionConfig.getTNSName(getTargetConfigName());
            if(tnsName != null && !tnsName.isEmpty())
            {
                bTnsNamesUsed = true;
            }
        }
        else if(currentOperationType == ImportExportType.IMPORT_FROM_SERVER_CONFIGURATION)
        {
            String tnsName = ServerSessionConfig.getTNSName(getTargetConfigName());

            if(tnsName != null && !tnsName.isEmpty())
            {
                bTnsNamesUsed = true;
            }

            tnsName = ServerSessionConfig.getTNSName(getSourceConfigName());

            if(tnsName != null && !tnsName.isEmpty())
            {
                bTnsNamesUsed = true;
            }
        }
        else if(currentOperationType == ImportExportType.EXPORT)
        {
            String tnsName = ServerSessionConfig.getTNSName(getSourceConfigName());

            if(tnsName != null && !tnsName.isEmpty())
            {
                bTnsNamesUsed = true;
            }
        }

        if(bTnsNamesUsed)
        {//check if tns admin path is set
            String tnsAdminValue = System.getenv("TNS_ADMIN");
            log(Level.INFO, "TNS Admin value " + tnsAdminValue, false);

            if(tnsAdminValue == null || tnsAdminValue.isEmpty())
            {
                String errorMessage = Res.getString(Res.ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND);
                throw new IEMRuntimeException(errorMessage);
            }

        }
    }

    /**
     * Checks if all the entries in the backup file provided by the user exist.
     *
     * @throws IOException
     */
    private void validateBackupFile() throws IOException
    {
        IEMBackupFile bkupFile = getBackupFile();
        bkupFile.validate();
        
    }

    /**
     *
     * Checks if the given build number is not older than the build number of the local server.
     * @param buildNumber The build number based on which the validation needs to be done
     * @param pu An enum of type @see PersistenceUnits, which identifies whether this applies to source or target
     * @return false if the local server has a newer build, true otherwise
     * @throws UnsatisfiedLinkError
     */
    public boolean validateBuildNumber(String buildNumber, CylavanServerConstants.PersistenceUnits pu) throws UnsatisfiedLinkError
    {
        String serverBuildNumber = ServerApp.getBuildNumber();//the local version of cylavan

        log(Level.FINE, pu.name() + buildNumber + " Current build number " + serverBuildNumber, false);

        // A negative comparison means the stored build sorts before the local one. Only that case
        // fails. Equal or newer builds pass.
        if(new DotNotation(buildNumber).compareTo(new DotNotation(serverBuildNumber)) < 0)
        {
            //The local server has a bigger build
            return false;
        }

        return true;
    }

    //Exports - Source server
    //Imports - Target server
    /**
     *
     * @param dbRevision The database revision number for either source or target, which needs to be validated
     * @param pu An enum of type @see CylavanServerConstants.PersistenceUnits, which identifies whether this applies to source or target
     * @throws java.lang.UnsatisfiedLinkError
     */
    public void validateDbRevision(int dbRevision, CylavanServerConstants.PersistenceUnits pu) throws UnsatisfiedLinkError
    {
        String errorMessage = null;

        // The empty config name asks for the revision this local server expects. Both source and
        // target are compared against that value, not against each other.
        int currentDatabaseRevisionNumber = ServerApp.getDatabaseRevisionNumber("");

        // Each later check overwrites errorMessage, so the last matching condition decides the
        // text that is thrown. Only a revision exactly equal to the local server's revision passes
        // without an error.
        if(dbRevision == -7)
        {
            errorMessage = com.borland.cylavan.admintool.model.Res.getString(com.borland.cylavan.admintool.model.Res.ERR_DATABASE_NOT_SUPPORTED);
        }

        if(dbRevision < 0)
        {
            errorMessage = com.borland.cylavan.admintool.model.Res.formatKey(com.borland.cylavan.admintool.model.Res.
                    ERR_FAILED_OBTAIN_DB_REV, new Integer[]
            {
                new Integer(dbRevision)
            });

            if(dbRevision == -1)
            {
                errorMessage = com.borland.cylavan.admintool.model.Res.
                        getString(com.borland.cylavan.admintool.model.Res.ERR_CONFIG_COULD_NOT_LOAD);
            }
            else
            {
                if(dbRevision == -2)
                {
                    errorMessage = com.borland.cylavan.admintool.model.Res.
                            getString(com.borland.cylavan.admintool.model.Res.ERR_CONFIG_NOT_INITIALIZED);
                }
            }
        }

        if(dbRevision < currentDatabaseRevisionNumber)
        {
            errorMessage = Res.formatKey(Res.ERR_INCOMPATIBLE_REPOSITORY_OLDER, new Object[]
            {
                pu.name()
            });

        }

        if(dbRevision > currentDatabaseRevisionNumber)
        {
            errorMessage = Res.formatKey(Res.ERR_INCOMPATIBLE_REPOSITORY_NEWER, new Object[]
            {
                pu.name()
            });
        }

        if(errorMessage != null)
        {
            throw new IEMRuntimeException(errorMessage);
        }
    }

    /**
     *
     * Checks if the source and target server's database types are the same
     */
    public void validateSourceAndTargetAreSameDatabaseType()
    {
        ImportExportType currentOperationType = getCurrentOperationType();

        // Both sides start at 2. An export compares the source with itself, so it never fails this
        // check.
        int sourceDbType = 2;
        int targetDbType = 2;

        switch(currentOperationType)
        {

            case IMPORT_FROM_SERVER_CONFIGURATION:
                sourceDbType = DBTool.getDBTypeCode(getSourceParameters().getDatabaseType());
                targetDbType = DBTool.getDBTypeCode(getTargetParameters().getDatabaseType());
                break;
            case IMPORT_FROM_BKUP_FILE:
                //The source database type is from the backup file
                try
                {
                    sourceDbType = DBTool.getDBTypeCode(getBackupFile().getManifest().dbType);
                }
                catch(NumberFormatException | IOException cause)
                {
                    cause.printStackTrace();
                    throw new IEMRuntimeException(Res.getString(Res.ERR_CORRUPT_BACKUP_FILE), true);
                }

                targetDbType = DBTool.getDBTypeCode(getTargetParameters().getDatabaseType());

                break;
            case EXPORT:
                sourceDbType = targetDbType = DBTool.getDBTypeCode(getSourceParameters().getDatabaseType());
                break;
            default:
                assert false: currentOperationType;
        }

        // Differing database types are tolerated unless one side is type 3. In that case the
        // message depends on whether the import is in-memory or from a backup file.
        if(sourceDbType != targetDbType)
        {
            String errorMessage;
            if(currentOperationType == ImportExportType.IMPORT_FROM_SERVER_CONFIGURATION)
            {
                errorMessage = Res.getString(Res.ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_INMEMORY_IMPORT);
            }
            else
            {
                errorMessage = Res.getString(Res.ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_IMPORT_FROM_BKUP_FILE);
            }           
            //Error out only when either side uses database type 3
            if(sourceDbType == 3 || targetDbType == 3)
            {
                throw new IEMRuntimeException(errorMessage);
            }
        }

        // The result is cached in fields. A value of -1 means not yet computed, and the getters
        // below run this validation lazily on first use.
        srcDatabaseType = sourceDbType;
        tgtDatabaseType = targetDbType;
    }

    /**
     * 
     * @return The source database type @see DBTool.getDBTypeCode
     */
    public int getSourceDatabaseType()
    {
        if(srcDatabaseType == -1)
        {
            validateSourceAndTargetAreSameDatabaseType();
        }
        return srcDatabaseType;
    }

    /**
     * 
     * @return The target database type @see DBTool.getDBTypeCode
     */
    public int getTargetDatabaseType()
    {
        if(tgtDatabaseType == -1)
        {
            validateSourceAndTargetAreSameDatabaseType();
        }
        return tgtDatabaseType;
    }
    /**
     * Checks if the source and target server's database revisions are the same and validates the database revision and other
     * information from the server for a given config
     */
    public void validateSourceAndTargetServerRevisions()
    {
        try
        {
            ImportExportType currentOperationType = getCurrentOperationType();

            boolean buildValidationSource = true;
            boolean buildValidationTarget = true;
            int sourceDbRevision;
            int targetDbRevision;

            switch(currentOperationType)
            {
                case IMPORT_FROM_SERVER_CONFIGURATION: //In memory import
                    sourceDbRevision = ServerApp.getDatabaseRevisionNumber(getSourceConfigName());
                    targetDbRevision = ServerApp.getDatabaseRevisionNumber(getTargetConfigName());

                    validateDbRevision(sourceDbRevision, CylavanServerConstants.PersistenceUnits.source);
                    validateDbRevision(targetDbRevision, CylavanServerConstants.PersistenceUnits.target);

                    String sourceBuildNumber = getBuildNumber(CylavanServerConstants.PersistenceUnits.source);
                    buildValidationSource = validateBuildNumber(sourceBuildNumber, CylavanServerConstants.PersistenceUnits.source);

                    String targetBuildNumber = getBuildNumber(CylavanServerConstants.PersistenceUnits.target);
                    buildValidationTarget = validateBuildNumber(targetBuildNumber, CylavanServerConstants.PersistenceUnits.target);

                    break;
                case IMPORT_FROM_BKUP_FILE: //Import from a backup file
                    //The source backup file's database revision needs to be validated with the target's
                    try
                    {
                        sourceDbRevision = getBackupFile().getManifest().dbRevision;
                    }
                    catch(NumberFormatException | IOException cause)
                    {
                        cause.printStackTrace();
                        throw new IEMRuntimeException(Res.getString(Res.ERR_CORRUPT_BACKUP_FILE), true);
                    }

                    targetDbRevision = ServerApp.getDatabaseRevisionNumber(getTargetConfigName());

                    validateDbRevision(sourceDbRevision, CylavanServerConstants.PersistenceUnits.source);
                    validateDbRevision(targetDbRevision, CylavanServerConstants.PersistenceUnits.target);

                    targetBuildNumber = getBuildNumber(CylavanServerConstants.PersistenceUnits.target);
                    buildValidationTarget = validateBuildNumber(targetBuildNumber, CylavanServerConstants.PersistenceUnits.target);

                    break;
                case EXPORT:

                    // The build number is read before the revision check, so a failed database
                    // read throws first.
                    sourceBuildNumber = getBuildNumber(CylavanServerConstants.PersistenceUnits.source);
                    validateSourceServer();

                    buildValidationSource = validateBuildNumber(sourceBuildNumber, CylavanServerConstants.PersistenceUnits.source);

                    break;
                default:
                    assert false: currentOperationType;
            }

            // Picks one message naming the side or sides whose build is older than the local
            // server.
            if(!buildValidationSource || !buildValidationTarget)
            {
                String errorMessage;
                if(!buildValidationTarget && !buildValidationSource)
                {
                    errorMessage = Res.getString(Res.ERR_START_BOTH_SERVERS_PRIOR_TO_IMPORT_EXPORT);
                }
                else if(!buildValidationSource)
                {
                    errorMessage = Res.getString(Res.ERR_START_SOURCE_SERVER_PRIOR_TO_IMPORT_EXPORT);
                }
                else
                {
                    errorMessage = Res.getString(Res.ERR_START_TARGET_SERVER_PRIOR_TO_IMPORT_EXPORT);
                }

                throw new IEMRuntimeException(errorMessage);
            }
        }
        catch(java.lang.UnsatisfiedLinkError cause)
        {
            //ignore this error and only log it
            log(Level.FINEST, cause);
        }
    }

    /**
     * Fetches the build number from the server
     *
     * @param pu An enum of type @see PersistenceUnits, which identifies whether this applies to source or target
     * @return The build number of the server identified by the source/target persistence unit
     */
    public String getBuildNumber(CylavanServerConstants.PersistenceUnits pu)
    {
        String buildNumber = "";
        String query = "select buildNo from syn_ServerSettings";
        EntityManager entityMgr = getDbConnectionManager().
                createEntityManagerInstance(pu);
        try
        {
            entityMgr.getTransaction().begin();
            Connection connection = getDbConnectionManager().getConnection(entityMgr, pu);
            Statement statement = connection.createStatement();

            ResultSet resultSet = statement.executeQuery(query);
            // Only the first row is read. If the table is empty, the result is an empty string.
            if(resultSet.next())
            {
                buildNumber = resultSet.getString(1);
            }

            statement.close();
        }
        catch(SQLException ex)
        {
            throw new IEMRuntimeException(getCurrentOperationType(), ex);
        }
        finally
        {
            entityMgr.getTransaction().commit();
        }

        return buildNumber;
    }

    /**
     * Validates the source config to see if the server configuration has the
     * correct database revision number.
     *
     * @throws UnsatisfiedLinkError
     */
    public void validateSourceServer() throws UnsatisfiedLinkError
    {
        int sourceDbRevision = ServerApp.getDatabaseRevisionNumber(getSourceConfigName());
        validateDbRevision(sourceDbRevision, CylavanServerConstants.PersistenceUnits.source);
    }

    /**
     * Validates the target config to see if the server configuration has the
     * correct database revision number.
     *
     * @throws UnsatisfiedLinkError
     */
    public void validateTargetServer() throws UnsatisfiedLinkError
    {
        int targetDbRevision = ServerApp.getDatabaseRevisionNumber(getTargetConfigName());
        validateDbRevision(targetDbRevision, CylavanServerConstants.PersistenceUnits.target);
    }

    /**
     * Checks if the project IDs selected for export are valid.
     *
     */
    private void validateSelectedProjectList()
    {
        String selectedProjectIDList = getOptions().getProjectIdList();

        if(getCurrentOperationType().requiresExport() && selectedProjectIDList.isEmpty())
        {
            throw new IEMRuntimeException(Res.getString(Res.ERR_NO_PROJECTS_SELECTED_FOR_EXPORT), false);
        }

        // The list must start with a digit and contain only digits and commas, so "12,40" passes
        // and "-1" or " 12" is rejected.
        if(!selectedProjectIDList.matches("[0-9][0-9,]*"))
        {
            throw new IEMRuntimeException(Res.formatKey(Res.ERR_INVALID_PROJECT_LIST_FORMAT,new Object[]
            {
                Res.getString(selectedProjectIDList)
            }), false);
        }

        //Let's verify if projects are active in the source database
        Map<String, Integer> availableProjects = getActiveProjectNameIDMapInSource();
        Collection<Integer> availableProjIds = availableProjects.values();

        Splitter splitter = Splitter.on(",");
        Iterable<String> pids = splitter.split(selectedProjectIDList);

        ArrayList<Integer> invalidProjIDs = new ArrayList<>();
        // A list that passes the regex can still contain an empty entry, as in "12," or "12,,40".
        // That entry fails to parse and aborts with the parse message.
        for(String selectedPid : pids)
        {
            try
            {
                Integer pidVal = Integer.valueOf(selectedPid);
                if(!availableProjIds.contains(pidVal))
                {
                    invalidProjIDs.add(pidVal);
                }
            }
            catch(NumberFormatException cause)
            {
                throw new IEMRuntimeException(cause.getMessage());
            }
        }

        // Every unknown id is collected first and all of them are reported at once, formatted like
        // [7, 9].
        if(!invalidProjIDs.isEmpty())
        {
            Joiner joiner = Joiner.on(",");
            joiner.join(invalidProjIDs);
            throw new IEMRuntimeException(Res.formatKey(Res.ERR_INVALID_PROJECT_IDS_SELECTED_FOR_EXPORT,
                    new Object[]
            {
                invalidProjIDs.toString()
            }), false);
        }
    }

    /**
     * Initializes all the internal data to initial values
     */
    private void initialize()
    {

        currentInstance = this;
        bOperationAborted = false;
        causeOfFailure = null;
        importExportListeners.clear();
        executorService = Executors.newCachedThreadPool();
        vaultCopier = new VaultCopier(this);
        crossServerIDMap = new CrossServerIDMap(this);
        backupFile = new IEMBackupFile(this);
        importProgress = new ImportExportProgress(this);
        exportProgress = new ImportExportProgress(this);
        stDbConnectionMgr = new CylavanDbConnectionManager(this);
        sourceStDataAccessor = new CylavanDataAccessor(this,CylavanServerConstants.PersistenceUnits.tempdb);
        targetStDataAccessor = new CylavanDataAccessor(this,CylavanServerConstants.PersistenceUnits.target);

        // Installed as a static handler, so workers always reach the handler of the most recently
        // initialized manager.
        errorCallBackHandler = new ExceptionCallback()
        {
            @Override
            public void callOnFailure(IEMRuntimeException ex)
            {
                ex.printStackTrace();
                // Errors reported after a cancel are not logged as SEVERE, since they usually come
                // from the interruption.
                if(importExportLogger != null && !bOperationAborted)
                {
                    log(Level.SEVERE, ex);
                }

                // Only the first failure is kept. Later failures, often caused by the shutdown
                // itself, are only printed.
                if(causeOfFailure == null)
                {
                    causeOfFailure = ex;
                }

                // One failing worker stops all the others.
                executorService.shutdownNow();
            }
        };
    }

    /**
     * Performs the logging using the internal logger
     *
     * @param logMessage The message that needs to be logged using the internal logger
     * @param logLevel The level of the to be assigned displayed in the log file
     * @param ex The exception that occurred and needs to be stored to the log file
     */
    public void log(String logMessage, Level logLevel, Throwable ex)
    {
        if(!getOptions().shouldGenerateLogs())
        {
            return;
        }

        // Each logging entry point does nothing when logs are disabled and creates the logger on
        // first use, so logging before start() is allowed.
        initializeLogger();
        importExportLogger.log(logMessage, logLevel, ex);
    }

    /**
     * This logs the exception using the internal logger.
     *
     * @param logLevel - Specifies the log level
     * @param ex - The exception to be logged
     */
    public void log(Level logLevel, Throwable ex)
    {
        if(!getOptions().shouldGenerateLogs())
        {
            return;
        }

        initializeLogger();
        importExportLogger.log(logLevel, ex);
    }

    /**
     * Reads and fetches the custom patterns from a file containing the patterns.
     *
     */
    private void fetchCustomPatterns()
    {
        File customPatterns = new File("custompatterns.txt");

        if(customPatterns.exists())
        {
            log(Level.FINE, "Processing custom pattern file", false);

            byte[] b = new byte[ (int)customPatterns.length() ];

            try
            {
                FileInputStream fis = new FileInputStream(customPatterns);
                try
                {
                    fis.read(b);
                }
                finally
                {
                    fis.close();
                }
            }
            catch(IOException e)
            {
                throw new IEMRuntimeException(e);
            }

            // StringTokenizer treats every character of the line separator as a delimiter and
            // skips empty tokens, so blank lines are ignored. The file is decoded with the
            // platform default charset.
            StringTokenizer patterns = new StringTokenizer(new String(b), Platform.getEOL());

            while(patterns.hasMoreTokens())
            {//The format is viewname,fieldname,pattern,index to replace on fail,viewname to replace from
                // Each line needs five comma-separated fields. A missing one throws
                // NoSuchElementException, and extra fields are ignored. The pattern itself cannot
                // contain a comma, because commas split the line. For example, the line
                // "group,name,(Team_)([0-9]+),2,project" remaps capture group 2 against the
                // project view.
                String nxtToken = patterns.nextToken();
                StringTokenizer strTok = new StringTokenizer(nxtToken, ",");
                // View and field names are lowercased, and so is the map key, so lookups must use
                // lowercase view names.
                String viewName = strTok.nextToken().toLowerCase();
                String fieldName = strTok.nextToken().toLowerCase();
                String pattern = strTok.nextToken();
                // A non-numeric group index throws NumberFormatException and aborts the run.
                Integer indexToReplace = Integer.parseInt(strTok.nextToken());
                String replaceFromViewName = strTok.nextToken();
                CustomPattern cp = new CustomPattern(viewName, fieldName, pattern, indexToReplace, replaceFromViewName);
                ArrayList<CustomPattern> lst;
                if(!patternMap.containsKey(viewName))
                {
                    lst = new ArrayList<>();
                }
                else
                {
                    lst = patternMap.get(viewName);
                }
                lst.add(cp);
                patternMap.put(viewName, lst);
            }
        }
    }

    /**
     * Loads the Topaz product specific patterns for adhering to team names
     * and discussion titles and descriptions
     */
    public void loadTopazSpecificPatterns()
    {
        // Group 2 is the number to remap. For example, "Agile_Team_42_custom" yields 42, which is
        // looked up in the project view. In topic titles and descriptions, "#17" yields 17, which
        // is looked up in the view-member view.
        loadPattern(CylavanArtifact.GROUP.getViewName(), CylavanDescriptorConstants.GROUP_NAME.propertyName(), TOPAZ_GROUP_NAME_PATTERN, 2, CylavanArtifact.PROJECT.getViewName());
        loadPattern(CylavanArtifact.TOPIC.getViewName(), CylavanDescriptorConstants.TITLE.propertyName(), "(#)(\\d+)", 2, CylavanArtifact.VIEWMEMBER.getViewName());
        loadPattern(CylavanArtifact.TOPIC.getViewName(), CylavanDescriptorConstants.DESCRIPTION.propertyName(), "(#)(\\d+)", 2, CylavanArtifact.VIEWMEMBER.getViewName());
        importExportLogger.log(Level.INFO, "Loaded Topaz specific patterns for importing", false);
    }

    /**
     * Loads the Rio specific patterns for adhering to team names
     */
    public void loadRioSpecificPatterns()
    {
        // Both patterns go into the same group list, so each group name is checked against both.
        loadPattern(CylavanArtifact.GROUP.getViewName(), CylavanDescriptorConstants.GROUP_NAME.propertyName(), RIO_GROUP_NAME_PATTERN_1, 2, CylavanArtifact.PROJECT.getViewName());
        loadPattern(CylavanArtifact.GROUP.getViewName(), CylavanDescriptorConstants.GROUP_NAME.propertyName(), RIO_GROUP_NAME_PATTERN_2, 2, CylavanArtifact.PROJECT.getViewName());

        importExportLogger.log(Level.INFO, "Loaded Atlas specific patterns for importing", false);
    }

    /**
     * Loads the pattern from a given string.
     *
     * @param viewName The artifact view name, for which the mapping needs to be performed
     * @param fieldName The field name within the artifact in which the pattern exists
     * @param pattern The pattern to be used to apply on the field value and re-map the value
     * @param indexToReplace The index with in Matcher#groups to map to.
     * @param replaceFromViewName The view name from where the mapping needs to be obtained
     */
    private void loadPattern(String viewName, String fieldName, String pattern, int indexToReplace, String replaceFromViewName)
    {
        // The CustomPattern stores lowercased names, but the map key below is viewName as it was
        // passed in.
        CustomPattern customPattern = new CustomPattern(viewName.toLowerCase(), fieldName.toLowerCase(), pattern, indexToReplace, replaceFromViewName.toLowerCase());

        ArrayList<CustomPattern> lst;
        if(!patternMap.containsKey(viewName))
        {
            lst = new ArrayList<>();
        }
        else
        {
            lst = patternMap.get(viewName);
        }
        lst.add(customPattern);
        patternMap.put(viewName, lst);
    }

    /**
     * Initializes the logger instance if not already set
     */
    private void initializeLogger()
    {
        if(!getOptions().shouldGenerateLogs())
        {
            return;
        }
        if(importExportLogger == null)
        {
            importExportLogger = new ImportExportLogger(this);
        }
    }

    /**
     * Cancels the import/export. Forcefully shutsdown the thread pool. Note
     * that, this might leave the vault and cat/myi tables partially modified.In
     * this case, it is advised to restore the servers using the backup prior to
     * the operation.
     *
     */
    public void cancel()
    {

        // The flag is set first so errors raised while tearing down are treated as part of the
        // cancel, not as failures.
        bOperationAborted = true;
        if(getCurrentOperationType().requiresExport())
        {
            Stage currentStage = getExportProgress().getCurrentStage();

            // Closing the connections aborts the long extraction query now running. In later
            // stages, shutting down the pool is enough.
            if(currentStage != null && currentStage == Stage.EXTRACT_PROJECT_DATA)
            {//Let's just cancel the active query currently getting executed.
                closeDbConnections();
            }
        }

        // shutdownNow interrupts running workers. Work already written to the target or the vault
        // is not rolled back here.
        executorService.shutdownNow();

    }

    /**
     * This is invoked by a thread on its failure. So that all the executing
     * threads gets cancelled
     *
     * @return
     */
    public static ExceptionCallback getErrorCallBack()
    {
        return errorCallBackHandler;
    }

    /**
     *
     * @return The progress object associated with a particular migration
     * instance
     */
    public ImportExportProgress getImportProgress()
    {
        return importProgress;
    }

    /**
     *
     * @return The progress object associated with a particular migration
     * instance
     */
    public ImportExportProgress getExportProgress()
    {
        return exportProgress;
    }

    /**
     * Adds a new listener to the monitor object.
     *
     * @param listener
     */
    public void addImportExportListener(ImportExportListener listener)
    {
        // The null check only guards the list itself. Null listeners are never stored.
        if(importExportListeners == null)
        {
            importExportListeners = new ArrayList<>();
        }

        if(listener != null)
        {
            importExportListeners.add(listener);
        }
    }

    public void removeImportExportListener(ImportExportListener listener)
    {
        if(listener != null)
        {
            importExportListeners.remove(listener);
        }
    }

    /**
     * Get a list of all registered import/export listeners
     *
     * @return
     */
    public ArrayList<ImportExportListener> getImportExportListeners()
    {
        return importExportListeners;
    }

    public boolean hasImportExportListeners()
    {
        return !importExportListeners.isEmpty();
    }

    /**
     * This is a conflict handler for handling any errors while inserting
     * artifact data
     *
     * @param handler The manual conflict resolver used for the artifact data being
     * worked on
     */
    public void addManualArtifactDataConflictHandler(ManualConflictHandler<DynamicEntity> handler)
    {
        artifactDataManualConflictHandler = handler;
    }

    /**
     * This is a conflict handler for handling any errors while inserting
     * artifact data
     *
     * @return
     */
    public ManualConflictHandler<DynamicEntity> getArtifactDataManualConflictHandler()
    {
        return artifactDataManualConflictHandler;
    }

    public ManualConflictHandler<Cfields> getCatalogDataManualConflictHandler()
    {
        return catalogDataManualConflictHandler;
    }

    /**
     * This is a conflict handler for handling any errors while inserting into
     * catalog tables. Such as Group and user table
     *
     * @param handler
     */
    public void addManualCatalogDataConflictHandler(ManualConflictHandler<Cfields> handler)
    {
        catalogDataManualConflictHandler = handler;
    }

    /**
     *
     * @return The connection manager used for querying the source/target database
     * during an import/export process.
     */
    public CylavanDbConnectionManager getDbConnectionManager()
    {
        return stDbConnectionMgr;
    }

    /**
     * This method provides access to the various object's handlers. Each catalog has
     * a distinct handler instance which guides the system when there is some conflict
     * during the data insertion.
     *
     * @param <T> catalogClazz The class of type DynamicEntity which represents one of the catalog objects used in ImportExportManager.
     * @param catalogClazz The class whose specific handler needs to be selected.
     * @return The handler that handles the conflict during the import operation
     */
    <T extends DynamicEntity> ArtifactDataConflictHandler getHandler(Class<T> catalogClazz)
    {

        // Handlers are chosen by comparing the entity class's simple name with view names,
        // ignoring case. Each handler is created once per manager and kept across runs, because
        // initialize() does not reset it.
        if(catalogClazz.getSimpleName().equalsIgnoreCase(CylavanArtifact.USER.getViewName()))
        {
            //lazy load the instance for the session
            if(usrDataConflictHandler == null)
            {
                usrDataConflictHandler = new UserDataConflictHandler(this);
            }
            return usrDataConflictHandler;
        }
        else if(catalogClazz.getSimpleName().equalsIgnoreCase(CylavanArtifact.GROUP.getViewName()))
        {
            if(grpConflictHandler == null)
            {
                grpConflictHandler = new GroupDataConflictHandler(this);
            }
            return grpConflictHandler;
        }
        else if(catalogClazz.getSimpleName().equalsIgnoreCase(CylavanArtifact.GROUPMEMBERS.getViewName()))
        {
            if(grpMembersConflictHandler == null)
            {
                grpMembersConflictHandler = new GroupMembersDataConflictHandler(this);
            }
            return grpMembersConflictHandler;
        }
        else if(catalogClazz.getSimpleName().equalsIgnoreCase(CylavanArtifact.PROJECT.getViewName()))
        {
            if(projConflictHandler == null)
            {
                projConflictHandler = new ProjectDataConflictHandler(this);
            }
            return projConflictHandler;
        }
        else if(catalogClazz.getSimpleName().toLowerCase().endsWith("_fltr")
            || catalogClazz.getSimpleName().toLowerCase().endsWith("_qry"))
        {//put all the filter and query handlers to this handler
            if(filterQryConflictHandler == null)
            {
                filterQryConflictHandler = new FilterQueryDataConflictHandler(this);
            }
            return filterQryConflictHandler;
        }
        // Other entity types have no conflict handler, and callers receive null.
        return null;
    }

    /**
     *
     * @return The import/export parameter instance associated with a particular
     * migration operation. This is used for obtaining source cylavan server's
     * configuration which can then be used to connect to the database and the
     * vault folders.
     */
    public ImportExportParameters getSourceParameters()
    {

        // Built from the config name at first use. Changing the config name afterwards does not
        // rebuild the cached parameters.
        if(sourceParameters == null)
        {
            setSourceParameters(new ImportExportParameters(getSourceConfigName(), true));
        }
        return sourceParameters;
    }

    /**
     *
     * @return The import/export parameter instance associated with a particular
     * migration operation
     */
    public ImportExportParameters getTargetParameters()
    {
        if(targetParameters == null)
        {
            setTargetParameters(new ImportExportParameters(getTargetConfigName(), false));
        }
        return targetParameters;
    }

    public void setSourceParameters(ImportExportParameters sourceParameters)
    {
        this.sourceParameters = sourceParameters;
    }

    private void setTargetParameters(ImportExportParameters importExportParameters)
    {
        this.targetParameters = importExportParameters;
    }

    /*
     * Returns the instance which is used for keeping Source and target
     * server's id mappings.
     */
    public CrossServerIDMap getCrossServerIDMap()
    {
        return crossServerIDMap;
    }

    public CylavanDataAccessor getSourceDataAccessor()
    {
        // The source accessor reads through the tempdb persistence unit, not the source unit. Both
        // asserts run only when assertions are enabled.
        assert this.getCurrentOperationType().requiresExport();
        return sourceStDataAccessor;
    }

    /**
     * @return the targetDataAccessor 
     */
    public CylavanDataAccessor getTargetDataAccessor()
    {
        assert this.getCurrentOperationType().requiresImport();
        return targetStDataAccessor;
    }

    /**
     *
     * This method returns the instance of this class which is currently being
     * used to guide import/export.
     *
     * @return The ImportExportManager instance currently being used
     */
    public static ImportExportManager getCurrentInstance()
    {
        return currentInstance;
    }

    public int getMaxBulkSizeIdPrefetch()
    {
        // A fixed batch size used for id prefetching. It does not depend on chunksize or on the
        // memory setting.
        return 100000;
    }
  
    public void log(Level logLevel, String logMessageKey, boolean isResourceKey, Object... args)
    {
        if(!getOptions().shouldGenerateLogs())
        {
            return;
        }
        initializeLogger();
        importExportLogger.log(logLevel, logMessageKey, isResourceKey, args);
    }

    public void logWarnings(String logMessageKey, boolean isResourceKey, Object... args)
    {
        if(!getOptions().shouldGenerateLogs())
        {
            return;
        }

        initializeLogger();
        importExportLogger.log(Level.WARNING, logMessageKey, isResourceKey, args);
        // The count is never reset by initialize(), so it grows across runs of the same manager.
        numWarnings.incrementAndGet();
    }

    /**
     * This method checks if any warnings were generated during this import/
     * export operation
     *
     * @return true if the operation was successful with warnings, false if
     * there were no warnings
     */
    public boolean hasCompletedWithWarnings()
    {
        if(!getOptions().shouldGenerateLogs())
        {
            return false;
        }

        // Warnings are counted only while logs are enabled, because logWarnings returns early
        // otherwise. With logging off, this method therefore always returns false.
        if(numWarnings.get() > 0)
        {
            initializeLogger();
            log(Level.INFO, Res.COMPLETED_WITH_WARNINGS, true, getCurrentOperationType().toString(), numWarnings.get());
        }
        return numWarnings.get() > 0;
    }

    /**
     * Get the number of warnings generated by a particular import/export operation
     *
     * @return -
     */
    public Integer getNumberOfWarnings()
    {
        return numWarnings.get();
    }
    
    /**
     * If there was any change in options, call this function
     * @param event 
     */
    @Override
    public void optionsChanged(OptionChangeEvent event)
    {
        if(event.hasBackupFileLocationChanged())
        {
            // The backup file object is bound to a location, so a new location needs a new object.
            backupFile = new IEMBackupFile(this);
        }
    }

    /**
     * Returns whether the debug mode is enabled. This can be used to retain
     * temporary data for diagnostic purposes.
     * 
     * @return true if the debug mode is enabled
     */
    public boolean isDebugMode()
    {
        return DEBUG_MODE;
    }

    /*
     *Registers the future of type CatalogDataSet. This is used to provide the catalog data
     @param catalogDataFuture is the catalog data

     */
    public void registerCatalogDataFuture(Future<CoreCatalogTableDataService.CatalogDataSet> catalogDataFuture,
        CoreCatalogTableDataService catalogService)
    {
        this.catalogDataFuture = catalogDataFuture;
        this.catalogService = catalogService;
    }

    
    public Future<CoreCatalogTableDataService.CatalogDataSet> getCatalogDataFuture()
    {
        return catalogDataFuture;
    }

    public CoreCatalogTableDataService getCoreCatalogTableDataService()
    {
        return catalogService;
    }

    public CoreCatalogTableDataService.CatalogDataSet getSourceCoreCatalogData() throws InterruptedException,ExecutionException
    {
        // Blocks until the catalog loader registered through registerCatalogDataFuture finishes,
        // and rethrows its failure as an ExecutionException.
        return getCatalogDataFuture().get();
    }

    public String unquotePostGresKeyword(CylavanServerConstants.PersistenceUnits pu, String fieldName)
    {
        int databaseType = (pu == CylavanServerConstants.PersistenceUnits.target?getTargetDatabaseType():getSourceDatabaseType());
        
        if(databaseType != 7)
        {
            return fieldName;
        }
        
        return fieldName.replace("\"", "");
    }
    
    public String quotePostGresKeyword(CylavanServerConstants.PersistenceUnits pu, String fieldName)
    {
        int databaseType = (pu == CylavanServerConstants.PersistenceUnits.target?getTargetDatabaseType():getSourceDatabaseType());
        
        // Outside database type 7, every field name is simply lowercased.
        if(databaseType != 7)
        {
            return fieldName.toLowerCase();
        }
        
        getReservedPgsqlKeywords(pu);
        
        // For type 7, only names found in the keyword list are quoted, and they keep their
        // original case inside the quotes. For example, a reserved "Order" becomes "Order" in
        // quotes, and any other name is lowercased.
        if(reservedKeywords.contains(fieldName.toLowerCase()))
        {
            return "\"" + fieldName + "\"";
        }
        else
        {
            return fieldName.toLowerCase();
        }
    }
    
    private void getReservedPgsqlKeywords(CylavanServerConstants.PersistenceUnits pu)
    {
        // The keyword list is loaded once per manager from whichever persistence unit asks first.
        // It is reused for both sides afterwards.
        if(!reservedKeywords.isEmpty())
        {
            return;
        }
        
        EntityManager em = getDbConnectionManager().createEntityManagerInstance(pu);

        try
        {
            em.getTransaction().begin();
            Connection connection = getDbConnectionManager().getConnection(em, pu);
            String query = "select lower(word) from pg_get_keywords()";
            Statement stmt = connection.createStatement();
            ResultSet rs = stmt.executeQuery("select lower(word) from pg_get_keywords()");

            while(rs.next())
            {
                reservedKeywords.add(rs.getString(1));
            }

        }
        catch(Throwable cause)
        {
            throw new IEMRuntimeException(cause);
        }
        finally
        {
            try
            {
                // The commit runs even after a failed query, and a failure here replaces the
                // original exception.
                em.getTransaction().commit();
                if(em.isOpen())
                {
                    em.close();
                }               
            }
            catch(Throwable cause)
            {
                throw new IEMRuntimeException(cause);
            }
        }
        
        log(Level.FINE,"List of keywords in postgresql " +reservedKeywords, false);

    }
}
