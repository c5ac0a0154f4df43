package com.cylavan.importexport;

import com.cylavan.importexport.ImportExportProgress.Stage;
import com.cylavan.importexport.database.catalog.CoreCatalogTable;
import com.cylavan.importexport.database.catalog.Syn_ServerSettings;
import com.cylavan.importexport.database.schema.CylavanCatalogManager;
import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.DBScriptsLoader;
import com.cylavan.importexport.utility.CylavanServerConstants;
import com.cylavan.importexport.utility.CylavanServerConstants.PersistenceUnits;
import com.cylavan.importexport.utility.CylavanServerConstants.CylavanArtifact;
import com.cylavan.importexport.vault.ContentMetaData;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.xml.bind.JAXBException;

import org.eclipse.persistence.dynamic.DynamicClassLoader;
import org.eclipse.persistence.dynamic.DynamicEntity;
import org.eclipse.persistence.dynamic.DynamicType;
import org.eclipse.persistence.internal.helper.DatabaseField;
import org.eclipse.persistence.jpa.dynamic.JPADynamicHelper;

/**
 * Class acts as the source data extract job that runs in it's own thread. This controller
 * engine make datacalls and extract data from source in iterative chunks, caches the fetched
 * data wrapped in a class and puts it into a blocking queue.
 *
 */
public class CylavanDataExporter implements Callable<Boolean> {

    private DynamicClassLoader          dynamicClassLoader;
    private BlockingQueue<ContentMetaData> vaultContentQueue;

    private BlockingQueue<DataSetWrapper<? extends DynamicEntity>> artifactDataQueue;
    private BlockingQueue<DataSetWrapper<? extends CoreCatalogTable>> catalogDataQueue;

    private ExportScope                 exportScope = ExportScope.ONPREMISE;
    /**
     * This is set only after the catalog pill has been queued by exportSourceDatabase.
     */
    private boolean                     bCoreCatalogTablesExported = false;
    private ImportExportManager         importExportMgr;

    /**
     * The queues belong to the caller. This class only puts data and pills on them.
     */
    public CylavanDataExporter(ImportExportManager importExportMgr,
    							BlockingQueue<DataSetWrapper<? extends CoreCatalogTable>> catalogDataQueue,
                                BlockingQueue<DataSetWrapper<? extends DynamicEntity>> artifactDataQueue,
                                BlockingQueue<ContentMetaData> vaultContentQueue) {
        this.artifactDataQueue = artifactDataQueue;
        this.catalogDataQueue = catalogDataQueue;
        this.vaultContentQueue = vaultContentQueue;
        this.importExportMgr = importExportMgr;
    }
    
    
    /* (non-Javadoc)
     * @see java.util.concurrent.Callable#call()
     * 
     * Prepares the source data and exports it; the queues are always poisoned on completion
     */
    @Override
    public Boolean call() throws Exception {
        try {
            // A tenant id above zero selects ONDEMAND; zero or a negative id selects ONPREMISE.
            // This scope decides which persistence unit is read later and how each chunk is
            // fetched.
            exportScope = (importExportMgr.getOptions().getTenantID() > 0) ?
                    ExportScope.ONDEMAND : ExportScope.ONPREMISE;

            dynamicClassLoader = importExportMgr.getDbConnectionManager()
                                                .getDynamicClassLoaderInstance();

            // The stored procedures are installed before being called. The extract runs for the
            // tenant and project list taken from the options.
            if(exportScope != ExportScope.ALL) {
            	importExportMgr.log(Level.INFO, Res.INSTALLING_STORED_PROCEDURES, true);
            	//installs or replaces the existing one with new changes
            	installStoredProcedures();
            	
            	Integer tenantId = importExportMgr.getOptions().getTenantID();
            	String projectsSelected = importExportMgr.getOptions().getProjectIdList();
            	
            	importExportMgr.log(Level.INFO, Res.getString(Res.EXTRACT_PROJECT_DATA) +
            			projectsSelected, false);
            	
            	boolean bIgnoreAudits = importExportMgr.getOptions().shouldIgnoreAudits();
            	IEMExtractStoredProcedure.call(importExportMgr, tenantId, projectsSelected, bIgnoreAudits);
            	importExportMgr.log(Level.INFO, "Completed executing Stored procedure", false);
            }
            
            //compute and determine total content size requirement for the data set.
            importExportMgr.getExportProgress().setStage(Stage.CALCULATING_CONTENT_SIZE, 0, true);
            // The estimate is saved to the cross server ID map before the export starts and is
            // logged in bytes.
            getContentSpaceRequirement();
            importExportMgr.getExportProgress().showProgress();
            
            //get the max content size for exported data set.
            getMaxContentSize();
            
            exportSourceDatabase();
        } catch(Throwable ex) {
        	// Any Throwable is rethrown tagged as an EXPORT failure. The queues are still poisoned
        	// first by the finally block.
        	throw new IEMRuntimeException(ImportExportType.EXPORT, ex);
        }
        finally
        {
            // This runs on success, on failure and after an early return on interrupt. Consumers
            // always receive end-of-data pills, so they do not block forever on an export that
            // died.
            poisonTheQueues();
        }
        
        return true;
    }
    

    
    /**
     * Method obtains the content size for the data set
     */
    private void getContentSpaceRequirement() {

        //Now obtain the total size of content in bytes
        CylavanDataAccessor dbAccessor = importExportMgr.getSourceDataAccessor();
        long estimatedContentSize = dbAccessor.getEstimatedContentSize();

        //now update the estimated content size
        importExportMgr.getCrossServerIDMap().saveEstimatedContentSize(estimatedContentSize);

        importExportMgr.log(Level.INFO, Res.ESTIMATED_SPACE_FOR_IMPORTING_CONTENTS,
        					true, estimatedContentSize);
    }
    
    
    /**
     * Method obtains the max content size for the exported data set.
     */
    private void getMaxContentSize() {

        //Now obtain the max content size from the data set
        CylavanDataAccessor dbAccessor = importExportMgr.getSourceDataAccessor();
        // The largest single content size is recorded for the exported data set before any
        // artifact data is queued.
        long maxContentSize = dbAccessor.getMaxContentSize();

        //now update the max content size
        importExportMgr.getCrossServerIDMap().setMaxContentSizeExported(maxContentSize);

        importExportMgr.log(Level.INFO, Res.MAX_CONTENT_SIZE_FOUND,
        					true, maxContentSize);
    }

    /**
     * Push a poison pill on the queue to indicate completion of exporting
     * @throws InterruptedException
     */
    private void poisonTheQueues() throws InterruptedException {
        // Each put below may block until its consumer makes room.
        importExportMgr.log(Level.FINE, " Notify completion to all running threads.", false);

        //now the export job is complete, inform all producers and consumers who are active
        getArtifactDataQueue().put(DataSetWrapper.getPoisonInstance());
        getVaultContentQueue().put(ContentMetaData.getPoisonInstance());

        // exportSourceDatabase sends the catalog pill itself once the catalog tables are queued.
        // This flag stops a second pill being sent, so catalog consumers see exactly one.
        if(!bCoreCatalogTablesExported) {
            getCoreCatalogDataQueue().put(DataSetWrapper.getPoisonInstance());
        }
    }

    
    /**
     * Installs the tsql and stored procedure required for preprocessing db content before extracting
     * them.
     * 
     * @throws IOException, SQLException
     */
    private void installStoredProcedures() throws IOException, SQLException {
    	DBScriptsLoader.installStoredProcedures(importExportMgr,
    			importExportMgr.getSourceParameters().getDatabaseType(),
    			PersistenceUnits.source);
    }
    
    
    /**
     * Executes the JPA ORM queries for each of the artifact tables
     * 
     * @throws Throwable
     */
    private void exportSourceDatabase() throws Throwable{
    	importExportMgr.log(Level.INFO, Res.STARTING_EXPORT, true);
    	
    	// Outside the ALL scope, data is read from tempdb, which the extract stored procedure
    	// filled in call(). countArtifactIDs and fetchArtifactIDs pick the same unit by the same
    	// rule.
    	PersistenceUnits sourcePu = 
    			(exportScope != ExportScope.ALL) ? PersistenceUnits.tempdb : PersistenceUnits.source;
    	
        EntityManagerFactory entityMgrSrcFactory = importExportMgr.getDbConnectionManager()
                .getEntityManagerFactoryInstance(sourcePu);

        CylavanDataAccessor dbAccessor = importExportMgr.getSourceDataAccessor();

        //create an instance of catalog mapper for source db
        final CylavanCatalogManager catalogMgr = new CylavanCatalogManager(importExportMgr,
                dynamicClassLoader, entityMgrSrcFactory, sourcePu, dbAccessor);

        /**** extract the core catalog tables only */
        Syn_ServerSettings serverSetting = dbAccessor.getServerSettings();
        // Server settings are stored on the source parameters and queued first, as a one-element
        // list. Catalog consumers get them before any other catalog table.
        importExportMgr.getSourceParameters().setSourceSettings(serverSetting);
        List<Syn_ServerSettings> serverSettings = new ArrayList<>();
        serverSettings.add(serverSetting);
        getCoreCatalogDataQueue().put(new DataSetWrapper<>(serverSettings, Syn_ServerSettings.class));
        
        
        List<DynamicType> allArtifactTypes = catalogMgr.loadAllCatalogObjects();
        JPADynamicHelper jpaHelper = new JPADynamicHelper(entityMgrSrcFactory);
        List<Class<? extends DynamicEntity>> dynamicTypeClasses = new ArrayList<Class<? extends DynamicEntity>>();
        
        HashSet<String> lookupIgnoredViews = CylavanDataAccessor.getViewsToIgnore();
        List<DynamicType> filteredArtifactTypes = new ArrayList<DynamicType>();
        //Now load the type data set
        for(DynamicType dynType : allArtifactTypes) {
        	// The lower-cased simple class name is the key for both the ignore list and the table
        	// existence check. Types that are ignored or have no table are dropped from every
        	// later step.
        	String catalogViewName = dynType.getJavaClass().getSimpleName().toLowerCase();
        	if(! lookupIgnoredViews.contains(catalogViewName)) {
        		//check if table exsists in the data base
        		if(dbAccessor.checkIfTableExists(catalogViewName)) {
        			//add only those tables that exist in the database
	        		filteredArtifactTypes.add(dynType);
	            	dynamicTypeClasses.add(dynType.getJavaClass());
        		}
        	}
        }
        
        // Only the kept types are registered with the dynamic helper. The JPQL queries below name
        // these entities.
        jpaHelper.addTypes(false, false,
        		filteredArtifactTypes.toArray(new DynamicType[0]));
        
        // The stage total is the number of kept artifact types.
        importExportMgr.getExportProgress().setStage(Stage.EXPORT_PRE_PROCESSING,
        		dynamicTypeClasses.size(), false);

        /***** now optimize the process by prefetching all the artifact ids ***** */
        importExportMgr.log(Level.INFO, Res.PREFETCH_ARTIFACT_IDS, true);
        final HashMap<String,Long> artifactTypeToCountMap = new HashMap<String,Long>();
        boolean bHasAltasData = false;
        for(final Class<? extends DynamicEntity> cls : dynamicTypeClasses) {
        	long count = countArtifactIDs(cls);
        	
        	//check if it is a Topaz server instance
        	if((cls.getSimpleName().equalsIgnoreCase
        			(CylavanServerConstants.CylavanArtifact.SPRINT.getViewName()))) {
        		
        		// Topaz patterns are loaded only when the operation also imports and SPRINT has at
        		// least one row.
        		if(importExportMgr.getCurrentOperationType().requiresImport() && count > 0) {
        			importExportMgr.loadTopazSpecificPatterns();
        		}
        	}
        		
        		//only artifact types important to RIO are considered
        		
	        	if (cls.getSimpleName().equalsIgnoreCase
	        			(CylavanServerConstants.CylavanArtifact.WHITEBOARD.getViewName()) ||
	        			cls.getSimpleName().equalsIgnoreCase
	        			(CylavanServerConstants.CylavanArtifact.PLAN.getViewName()) ||
	        			cls.getSimpleName().equalsIgnoreCase
	        			(CylavanServerConstants.CylavanArtifact.CONCEPT.getViewName())) {
	        		
	        		//set flag such that the required classes may be loaded into memory
	        		bHasAltasData = true;
	        	} 
        	
        	// The ID map for each type is sized from its count before the prefetch fills it.
        	importExportMgr.getCrossServerIDMap().initializeMap(cls, count);
        	artifactTypeToCountMap.put(cls.getSimpleName(), count);
        }
        
        
        //check if it is a Rio server instance for import operation
        if(importExportMgr.getCurrentOperationType().requiresImport() 
        		&& bHasAltasData) {
        	//load all rio system classes if any related atlas data comes into play
        	importExportMgr.loadRioSpecificPatterns();
        }
        
        
        // Sort the EntityTypes from smaller datasets to largernumber of artifacts
    	Comparator<Class<? extends DynamicEntity>> comparator = 
    			new Comparator<Class<? extends DynamicEntity>>() {
	    	        // This orders by ascending ID count. For example, counts 3, 10 and 500 run in
	    	        // that order, so small types are submitted to the prefetch pool first. Every
	    	        // class here was put in artifactTypeToCountMap above, so the lookups are
	    	        // non-null.
	    	        @Override
	    	        public int compare(Class<? extends DynamicEntity> cls1, Class<? extends DynamicEntity> cls2) {
	    	            Long count1 = artifactTypeToCountMap.get(cls1.getSimpleName());
	    	            Long count2 = artifactTypeToCountMap.get(cls2.getSimpleName());
	    	            return count1.compareTo(count2); 
	    	        }
    	};
        Collections.sort(dynamicTypeClasses, comparator);
        
        // Up to three artifact types have their IDs prefetched at once. Each task opens its own
        // entity manager per chunk.
        ExecutorService prefetchIdsThreadPool = Executors.newFixedThreadPool(3);
        ArrayList<Callable<Boolean>> prefetchTasks = new ArrayList<Callable<Boolean>>();
        for (final Class<? extends DynamicEntity> cls : dynamicTypeClasses) {
        	importExportMgr.log(Level.FINE, "Prefetch ids for artifact type: " +
        			cls.getSimpleName(), false);

            // An interrupt stops the export before further prefetch tasks are built. call() still
            // poisons the queues.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            
            Callable<Boolean> prefetchArtifactIDsTask = new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    importExportMgr.getExportProgress()
                    				.getCurrentStage().setArtifactType(cls.getSimpleName());
                    importExportMgr.getExportProgress().showProgress();

 		            boolean done = false;
 		            int fromIndex=0;
 		            // The first chunk is fetched before the loop, so a type with no IDs makes a
 		            // single query.
 		            int idListsize = fetchArtifactIDs(cls, fromIndex);
 		            
 		            try {
						while(!done) {
							if(Thread.currentThread().isInterrupted()) {
								return false;
							}
							
							// A chunk shorter than the prefetch bulk size marks the end. With a
							// bulk size of 1000 and 2500 IDs, the fetches at 0, 1000 and 2000
							// return 1000, 1000 and 500, then stop. With exactly 2000 IDs, a third
							// fetch returns 0 and ends the loop.
							if(idListsize < importExportMgr.getMaxBulkSizeIdPrefetch()) {
								done=true;
							}
							
							//now recompute from index
							fromIndex += importExportMgr.getMaxBulkSizeIdPrefetch();
							if(!done) {
								idListsize = fetchArtifactIDs(cls, fromIndex);
							}
						}
						return true;
					} catch (Throwable t) {
						throw new IEMRuntimeException(t);
					}
                }
            };
            prefetchTasks.add(prefetchArtifactIDsTask);
        }
        
        // invokeAll waits until every prefetch task has finished. get() then rethrows the first
        // task failure, wrapped in an ExecutionException, and this aborts the export before any
        // catalog or artifact data is queued.
        List<Future<Boolean>> futures = prefetchIdsThreadPool.invokeAll(prefetchTasks);
        for(Future<Boolean> f : futures) {
        	f.get();
        }
        
        //extract the core catalog tables
        List<DataSetWrapper<? extends CoreCatalogTable>> catalogDataSet = new ArrayList<>();
        // Core catalog tables are read only after all ID prefetch tasks finish. The catalog pill
        // and flag then follow, so nothing more goes on this queue afterwards.
        dbAccessor.getAllCoreCatalogTables(catalogDataSet);
        for(DataSetWrapper<? extends CoreCatalogTable> catalogData : catalogDataSet) {
        	getCoreCatalogDataQueue().put(catalogData);
        }
        getCoreCatalogDataQueue().put(DataSetWrapper.getPoisonInstance());
        bCoreCatalogTablesExported = true;
        
        /***** now fetch the artifact data ******/
        // Room for the 3 head and 8 tail slots on top of the types, so a fixed type that is
        // missing or filtered out leaves only its own slot empty and no other type reaches it.
        int numArtifactTypes = filteredArtifactTypes.size() + 11;
        DynamicType[] processOrder = new DynamicType[numArtifactTypes];
        // Layout of processOrder: slots 0 to 2 hold USER, GROUP and GROUPMEMBERS. The last eight
        // slots hold fixed types, ending with syn_changepackages_att. All other types fill from
        // slot 3 in filtered order, so the dependent types come last. For example, with 20 types
        // CHANGEPACKAGECHANGE goes to slot 23, CONFIGLABELENTRY to 29, syn_changepackages_att to
        // 30, and the rest to slots 3 to 11; slots 12 to 22 stay empty.
        int indx = 3;
        // This iterates filteredArtifactTypes, not the count-sorted dynamicTypeClasses. The
        // size-based sort only affects the order of the ID prefetch.
        for(DynamicType dynType : filteredArtifactTypes) {
	        if (Thread.currentThread().isInterrupted()) {
	            return;
	        }
        	
        	final Class<? extends DynamicEntity> cls = dynType.getJavaClass();
	        if(cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.USER.getViewName())) {
	        	processOrder[0] = dynType;
	        	continue;
	        	
	        } else if(cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.GROUP.getViewName())) {
	        	processOrder[1] = dynType;
	        	continue;
	        	
	        } else if(cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.GROUPMEMBERS.getViewName())) {
	        	processOrder[2] = dynType;
	        	continue;
	        	
	        } else if(cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.CHANGEPACKAGECHANGE.getViewName())) {
	        	processOrder[numArtifactTypes - 8] = dynType;
	        	continue;
	        	
	        } else if(cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.CHANGEREFERENCE.getViewName())) {
	        	processOrder[numArtifactTypes - 7] = dynType;
	        	continue;
	        	
	        } else if(cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.VIEWMEMBER.getViewName())) {
	        	processOrder[numArtifactTypes - 6] = dynType;
	        	continue;
	        	
	        } else if(cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.TRACES_LINKVALUES.getViewName())) {
	        	processOrder[numArtifactTypes - 5] = dynType;
	        	continue;
	        	
	        } else if(cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.LINKPIN.getViewName())) {
	        	processOrder[numArtifactTypes - 4] = dynType;
	        	continue;
	        	
	        } else if(cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.LINK.getViewName())) {
	        	processOrder[numArtifactTypes - 3] = dynType;
	        	continue;
	        	
	        } else if(cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.CONFIGLABELENTRY.getViewName())) {
	        	processOrder[numArtifactTypes - 2] = dynType;
	        	continue;
	        	
	        } else if(cls.getSimpleName().equalsIgnoreCase("syn_changepackages_att")) {
	        	processOrder[numArtifactTypes - 1] = dynType;
	        	continue;

	        } else {
	        	processOrder[indx++] = dynType;
	        }
        }
        
        
        // Types are exported one at a time on this thread. Each type's chunks are all queued
        // before the next type starts.
        for(DynamicType dynType : processOrder) {
        	// The empty slots of missing fixed types are skipped.
        	if(dynType == null) {
        		continue;
        	}
        	final Class<? extends DynamicEntity> cls = dynType.getJavaClass();
            String artifactDisplayName = importExportMgr.getSourceDataAccessor().getDisplayName(cls.getSimpleName(),
                    Locale.getDefault(), false);

            //skip this if it is filter or query and filters and queries are to be ignored
            if(importExportMgr.getOptions().shouldIgnoreFiltersAndQueries() && 
            		CylavanServerConstants.isFilterQueryView(cls.getSimpleName())) {
                importExportMgr.log(Level.INFO, Res.IGNORE_ARTIFACT_FILTER_QRY,
                                    true, artifactDisplayName, Res.getString(Res.EXPORT));
                continue;
            }
            
            //fetch the group hierarchy information from source, this will be used to 
            //determine the effective permissions for both user and group for the given 
            //tenant id
            if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.GROUP.getViewName())) {
            	CylavanDataAccessor sourceDataAccessor = importExportMgr.getSourceDataAccessor();
            	GroupHierarchyCollector grpHierarhyCollector = new GroupHierarchyCollector();
                importExportMgr.getCrossServerIDMap()
                        	   .setSourceGroupHierarchy(grpHierarhyCollector.getGroupHierarchies(sourceDataAccessor,
                        			   importExportMgr, cls));
                
            }
            
            //dispatch the export data to source data dispatcher
        	exportArtifactData(cls, dynType.getDescriptor().getPrimaryKeyFields(), artifactDisplayName);
        	importExportMgr.getExportProgress().showProgress();
        }
        prefetchIdsThreadPool.shutdown();
        
    }

    /**
     * Executes the export query for the catalog class in chunks and puts each
     * chunk of data on the artifact data blocking queue.
     *
     * @param catalogClazz , instance of catalog class whose data set is to be extracted
     * @param primaryKeyFields, list of primary key fields of the catalog class
     * @param artifactDisplayName, display name of the artifact type used in log messages
     */
    private <T extends DynamicEntity> void exportArtifactData(Class<T> catalogClazz,
            List<DatabaseField> primaryKeyFields, String artifactDisplayName) throws Throwable{

        int fromIndex=0;
        // Fetching starts at offset zero. Each chunk holds at most the bulk size for the current
        // export scope.
        List<T> exportDataSet = exportScope.exportData(importExportMgr, catalogClazz,
                primaryKeyFields, fromIndex);

        //check if the dataset is empty
        if(exportDataSet.size() == 0) {
            if(importExportMgr.getCurrentOperationType() == ImportExportType.EXPORT) {
                importExportMgr.log(Level.INFO, Res.NO_DATA_TO_EXPORT, true, artifactDisplayName);
            }
            return;
        }
        
        importExportMgr.getExportProgress().setStage(Stage.EXPORT_ARTIFACT_DATA, 0, false);
        importExportMgr.getExportProgress().getCurrentStage().
                                            setArtifactChunkSize(catalogClazz.getSimpleName(),
                                                    exportDataSet.size());


        boolean done = false;
        importExportMgr.log(Level.INFO, Res.EXPORT_ARTIFACT_DATA, true,
                            artifactDisplayName, exportDataSet.size());

        try {
	        while (!done)
	        {
	        		// The same end rule as the ID prefetch applies: a chunk shorter than the bulk
	        		// size is the last one. A full last chunk costs one more query that returns
	        		// empty, and that empty chunk is not queued.
	        		if(exportDataSet.size() < importExportMgr.getMaxBulkSize()) {
	                    done = true;
	                }
	
	        		importExportMgr.getExportProgress().getCurrentStage().
                                                    setArtifactChunkSize(catalogClazz.getSimpleName(),
                                                            exportDataSet.size());
		        	//put entity objects at blocking queues
		        	DataSetWrapper<T> coreCatalogDataWrapper = new DataSetWrapper<>(
		        			exportDataSet, catalogClazz);
		        	// put() blocks while the artifact queue is full. This holds extraction back to
		        	// the consumer's pace.
		        	getArtifactDataQueue().put(coreCatalogDataWrapper);
	        		
	        		// The offset advances by the full bulk size even after a short chunk. It is
	        		// only used when another fetch follows.
	        		fromIndex += importExportMgr.getMaxBulkSize();
	        		if(!done) {
	        			exportDataSet = exportScope.exportData(importExportMgr, catalogClazz,
	        					primaryKeyFields, fromIndex);
	        		}
	
	        		importExportMgr.getExportProgress().showProgress();
	        }
        } catch (Throwable e) {
        	// Failures from fetching or queuing are wrapped. The finally block still logs
        	// completion for the type.
        	throw new IEMRuntimeException(e);
        } finally {
        	importExportMgr.log(Level.FINE, "Completed exporting data for " + catalogClazz.getSimpleName(), false);
        }
    }
    
    
    /**
     * Gets the count for the Entity instance.
     *
     * @param catalogClazz , instance of Entity class
     * @return number of distinct ids of the entity
     * @throws JAXBException
     * @throws IOException
     */
    <T extends DynamicEntity> long countArtifactIDs(Class<T> catalogClazz) throws JAXBException, IOException {
        //create a entity manager object
        EntityManagerFactory entityMgrSrcFactory = importExportMgr.getDbConnectionManager()
                .getEntityManagerFactoryInstance((exportScope != ExportScope.ALL) ?
                PersistenceUnits.tempdb : PersistenceUnits.source);
        EntityManager em = entityMgrSrcFactory.createEntityManager();

        try {
            String catalogClassName = catalogClazz.getSimpleName();
            // The JPQL uses the entity simple name, so only types registered with the helper can
            // be counted. COUNT returns a Long, which the cast below relies on.
            final Query query = em.createQuery("select Count(Distinct(b.id)) from " + catalogClassName  + " b");
            // Read-only results are not tracked for changes by the entity manager.
            query.setHint("eclipselink.read-only", "true");
            return (Long) query.getSingleResult();
        } catch(Throwable t) {
        	throw new IEMRuntimeException(t);
        } finally{
            // The entity manager is closed on every path, including when the query fails.
            if(em.isOpen()) {
                em.close();
            }
        }
    }

    /**
     * Fetches a chunk of the ids of the entity and collects them in the cross server id map.
     * 
     * @param catalogClazz , instance of Entity class
     * @param fromIndex, current start index for fetching the ids
     * @return number of ids fetched in this chunk
     * @throws JAXBException
     * @throws IOException
     */
    <T extends DynamicEntity> int fetchArtifactIDs(Class<T> catalogClazz, 
    		int fromIndex) throws JAXBException, IOException {
    	
    	importExportMgr.log(Level.FINE, "fetch artifact ids for " + catalogClazz +
    			" starting " + fromIndex , false);
    	
        //create a entity manager object
        EntityManagerFactory entityMgrSrcFactory = importExportMgr.getDbConnectionManager()
                .getEntityManagerFactoryInstance((exportScope != ExportScope.ALL) ?
                PersistenceUnits.tempdb : PersistenceUnits.source);
        EntityManager em = entityMgrSrcFactory.createEntityManager();

        try {
        	
            String catalogClassName = catalogClazz.getSimpleName();
            // IDs are ordered so that the offset windows from setFirstResult stay stable from one
            // chunk to the next, with no overlap and no gaps.
            final Query query = em.createQuery("select DISTINCT b.id from " 
            		+ catalogClassName + " b order by b.id asc");
            
            query.setHint("eclipselink.read-only", "true");
            // The window starts at fromIndex and holds at most the prefetch bulk size, whatever
            // the value of fromIndex.
            query.setFirstResult(fromIndex);
        	query.setMaxResults(importExportMgr.getMaxBulkSizeIdPrefetch()); //read in chunks
        	
        	// IDs are read as Integer and recorded under the entity's simple name.
        	List<Integer> idList = query.getResultList();
        	for(Integer id : idList) {
        		importExportMgr.getCrossServerIDMap().collectSourceIDsForArtifact(id, 
        				catalogClassName);
        	}
        	
            return idList.size();
        } catch(Throwable t) {
        	throw new IEMRuntimeException(t);
        } finally{
            if(em.isOpen()) {
                em.close();
            }
        }
    }


	public BlockingQueue<DataSetWrapper<? extends DynamicEntity>> getArtifactDataQueue() {
		return artifactDataQueue;
	}


	public BlockingQueue<DataSetWrapper<? extends CoreCatalogTable>> getCoreCatalogDataQueue() {
		return catalogDataQueue;
	}
	

	public BlockingQueue<ContentMetaData> getVaultContentQueue() {
		return vaultContentQueue;
	}
    
}
