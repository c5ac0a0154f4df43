/*
 * Drains DataSetWrapper batches from a blocking queue until a poisoned wrapper arrives, and writes
 * each batch's dynamic entities into the target persistence unit. Batches are split into chunks of
 * the manager's maximum bulk size, each with its own entity manager and transaction. Before an
 * entity is persisted, the conflict handler registered for its class can send it to a later merge
 * pass or skip it, and spillover rows are rebuilt as entities of the mapped target class. Once the
 * queue ends or an error occurs, the catalog table's stmaxid is raised for each non-spillover
 * class passed to the import step. When the target database type is 2, index-disabling and
 * index-enabling stored procedures bracket the whole run, with the enabling call in a finally
 * block.
 */
package com.cylavan.importexport;

import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.logging.Level;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.FlushModeType;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.eclipse.persistence.descriptors.ClassDescriptor;
import org.eclipse.persistence.dynamic.DynamicEntity;
import org.eclipse.persistence.dynamic.DynamicType;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.jpa.dynamic.JPADynamicHelper;
import org.eclipse.persistence.queries.DataModifyQuery;
import org.eclipse.persistence.queries.StoredProcedureCall;
import org.eclipse.persistence.sessions.Session;

/**
 * This class implements a consumer thread which will consume <code>DataSetWrappers<code> from the
 * <code>artifactDataQueue</code> and import artifact data to target.
 *
 */
public class ArtifactDataImporter implements Callable<Boolean> {
	
	/**
	 * Supplied by the caller and shared with the producer; a wrapper whose isPoisoned() is true
	 * marks the end of the stream.
	 */
	private final BlockingQueue<DataSetWrapper<? extends DynamicEntity>> artifactDataQueue;
	private ImportExportManager importExportMgr;

	/**
	 * Bound to the target factory and used only to look up target class descriptors when spillover
	 * entities are rebuilt.
	 */
	private JPADynamicHelper jpaHelper;
	private EntityManagerFactory tgtEntityManagerFactory;
	
	ArtifactDataImporter( ImportExportManager importExportMgr,
						  BlockingQueue<DataSetWrapper<? extends DynamicEntity>> artifactDataQueue ) {
		this.artifactDataQueue = artifactDataQueue;
		this.importExportMgr = importExportMgr;
		
		// Resolves the target persistence unit's factory once, so the helper created below works
		// against the target session.
		this.tgtEntityManagerFactory = importExportMgr.getDbConnectionManager()
							  					      .getEntityManagerFactoryInstance(	CylavanServerConstants.PersistenceUnits.target );

		jpaHelper = new JPADynamicHelper( tgtEntityManagerFactory );
	}
	

	/**
	 * Returns true only when the queue ends with a poisoned wrapper. Any throwable is wrapped in
	 * IEMRuntimeException and rethrown, but the finally block still updates max IDs and re-enables
	 * indexes first.
	 */
	@Override
	public Boolean call() throws Exception {
		
		// Holds the classes whose data went through the import step, excluding spillover tables.
		// It drives both the once-per-class conflict reset and the final max-ID update.
		Set<Class<? extends DynamicEntity>> artifactsImported = new HashSet<Class<? extends DynamicEntity>>();
		// Kept so that an error from the cleanup below is attached as suppressed instead of
		// replacing the original failure.
		IEMRuntimeException failure = null;
		
		try{
			
			// Indexes are disabled before any rows are written only when the target type is 2. The
			// matching enable runs in the innermost finally, so it happens even if the import or
			// the max-ID update fails.
			if( importExportMgr.getTargetDatabaseType() == 2 ) {		
				updateIndexesOnTarget( true );
			}
			
			DataSetWrapper<? extends DynamicEntity> catalogDataSetWrapper = null;
			HashSet<String> lookupIgnoredViews = CylavanDataAccessor.getViewsToIgnore();
			
			// take() blocks until a wrapper is available. The loop ends on the poisoned wrapper,
			// which is itself never imported.
			while( !( catalogDataSetWrapper = artifactDataQueue.take() ).isPoisoned() ) {
				
				Class<? extends DynamicEntity> catalogClazz = catalogDataSetWrapper.getCatalogClass();
				importExportMgr.getCrossServerIDMap().print( catalogClazz );

				/*
					If current artifact data set is not encountered (or first occurrence) in the queue then
					reset any conflict choices that have not been resolved.
				 */
				if( !artifactsImported.contains( catalogClazz ) &&
					importExportMgr.getArtifactDataManualConflictHandler() != null ) {
					
					importExportMgr.getArtifactDataManualConflictHandler().resetDefaultChoiceForRemainingConflicts();
				}
				
				// The class name is lower-cased before lookup, so the ignore set must hold
				// lower-case view names. Skipped views never reach the imported set and get no
				// max-ID update.
				if( lookupIgnoredViews.contains( catalogClazz.getSimpleName().toLowerCase() ) ) {
					continue;
				}
	
				/*
					When filters and queries are to be ignored, don't import Filter Queries data.
				 */
				if( importExportMgr.getOptions().shouldIgnoreFiltersAndQueries() &&
					CylavanServerConstants.isFilterQueryView( catalogClazz.getSimpleName() ) ) {
					
					// The display name is fetched only for the log message; the skipped class is
					// not added to the imported set.
					String artifactDisplayName = importExportMgr.getTargetDataAccessor().
														     getDisplayName(catalogClazz.getSimpleName(), 
														    		        Locale.getDefault(), 
														    		        false );
					importExportMgr.log(  Level.INFO, 
										  Res.IGNORE_ARTIFACT_FILTER_QRY,
										  true,
										  artifactDisplayName,
										  Res.IMPORT );
					continue;
				}			
			
				List<? extends DynamicEntity> importDataSet = catalogDataSetWrapper.getCatalogDataSet();
				importDynamicEntity( catalogClazz,
									 importDataSet );
				
				
				/*
				  * MAX_ID counter is updated only for artifacts that are not spillover tables.
				 */
	            if( !CylavanServerConstants.isSpilloverTable( catalogClazz )) {
					// Spillover classes are never added, so the first-occurrence reset above runs
					// again each time one appears, and their ctables row is not touched.
					artifactsImported.add( catalogClazz );
	            }
				
			}
		
			// Logged only after the poisoned wrapper is reached; the max-ID update still runs
			// afterwards in finally.
			importExportMgr.log( Level.INFO, Res.OPERATION_COMPLETED_SUCCESSFULLY, true, Res.IMPORT );
		
		}catch( Throwable cause ) {
			// Remembered before rethrowing so the finally block can tell that a primary failure
			// exists.
			failure = new IEMRuntimeException( cause );
			throw failure;
		} finally {
			
			try{
				// Runs on success and on failure, so classes imported before an error still get
				// their stmaxid raised.
				updateMaxIDInCatalogTable( artifactsImported );
			}catch( Throwable e ) {
				if( failure == null ) {
					// With no earlier failure, the max-ID error becomes the method's exception;
					// otherwise it is added as suppressed and the original error propagates.
					throw e;
				}
				failure.addSuppressed( e );
			} finally {
				if( importExportMgr.getTargetDatabaseType() == 2 ) {
					updateIndexesOnTarget( false );
				}
			}
		}

		return true;
	}
	
	/**
	 * Runs the stored procedure iem_index_disable when the flag is true, and iem_index_enable
	 * otherwise. The call is a DataModifyQuery on the EclipseLink session of a fresh target entity
	 * manager, inside its own transaction, which is committed and closed in finally. Progress is
	 * set to the matching stage with a total of 0 and shown before and after the call.
	 */
	private void updateIndexesOnTarget( boolean bdisableIndex ) throws Exception {

		importExportMgr.log( Level.INFO, bdisableIndex ? Res.DISABLE_DATABASE_INDEX 
													   : Res.ENABLE_DATABASE_INDEX,
							 true );
		
		importExportMgr.getImportProgress().setStage( bdisableIndex ? ImportExportProgress.Stage.DISABLE_DB_INDEX_ON_TARGET
				 													: ImportExportProgress.Stage.ENABLE_DB_INDEX_ON_TARGET, 0, true );
		importExportMgr.getImportProgress().showProgress();

		/*
			Execute Stored Procedure to disable or enable database indexes on target.
		 */
		StoredProcedureCall spcall = new StoredProcedureCall();
		spcall.setProcedureName( bdisableIndex ? "iem_index_disable"
										       : "iem_index_enable" );

		DataModifyQuery query = new DataModifyQuery();
		query.setCall(spcall);
		
		EntityManagerFactory entityManagerFactory = importExportMgr.getDbConnectionManager()
				 													.getEntityManagerFactoryInstance( CylavanServerConstants.PersistenceUnits.target );

		EntityManager importerEntityMgr = entityManagerFactory.createEntityManager();

    	// Begun before the session is fetched so the procedure runs inside this transaction, which
    	// the finally block commits.
    	importerEntityMgr.getTransaction().begin();

		try{
			Session session = ((EntityManagerImpl) importerEntityMgr).getActiveSession();
			session.executeQuery( query );
		}catch( Throwable cause ) {
			throw new IEMRuntimeException( cause );
		}
		finally{
			try{
				importerEntityMgr.getTransaction().commit();
				
				if(importerEntityMgr.isOpen()){ //always
					importerEntityMgr.close();
				}
			}catch( Throwable cause ){
				throw new IEMRuntimeException( cause );				
			}

			importExportMgr.getImportProgress().showProgress();
		}
	}

	/**
	 * For each imported class, finds the highest ID used in the target and stores it as stmaxid in
	 * that class's CTables row, all in one transaction committed in finally. The value is the
	 * cross-server map's max target ID, raised to the low 32 bits of the last known global ID when
	 * the table has a global ID column. The progress total equals the set size; an empty set
	 * commits an empty transaction.
	 */
	private void updateMaxIDInCatalogTable( Set<Class<? extends DynamicEntity>> artifactsImported ) {
		
		/*
			Update the max ID in the ctables for each imported artifact type.
		 */
		importExportMgr.getImportProgress().setStage( ImportExportProgress.Stage.UPDATE_MAX_ID_CTABLE, artifactsImported.size(), false );
																	
		EntityManagerFactory entityManagerFactory = importExportMgr.getDbConnectionManager()
																.getEntityManagerFactoryInstance( CylavanServerConstants.PersistenceUnits.target );

		EntityManager entityMgr = entityManagerFactory.createEntityManager();
		entityMgr.getTransaction().begin();
		entityMgr.setFlushMode( FlushModeType.AUTO );
		
		try{
			for( Class<? extends DynamicEntity> clazz : artifactsImported ) {
	
				int maxID = importExportMgr.getCrossServerIDMap().getMaxTargetIDUsed( clazz.getSimpleName() );
	
				importExportMgr.log(	Level.INFO,
										" MaxID imported in target for artifact type " + clazz.getSimpleName() + "=" + maxID, 
										false );
				
				if( importExportMgr.getTargetDataAccessor().doesFieldExistsInTable( CylavanDescriptorConstants.GLOBAL_ID.propertyName(),
																					clazz.getSimpleName() ) ) {
					
					Long maxGlobalID = importExportMgr.getTargetDataAccessor()
							 								.getLastKnownGlobalIDInTarget( clazz );
					
					if( maxGlobalID != null ) {
						
						/*
							Grab the lower 32-bits of the global ID used in the target.
						 */
						Long l = 0xffffffffL; 
						// Example: a global ID of 0x0000000300000025 masks to 0x25, which is 37.
						// With a map maximum of 20 the stored value becomes 37; with 50 it stays
						// 50.
						Integer lowBits = (int)((long)maxGlobalID & l);
						
						maxID = (maxID > lowBits) 	? maxID 
													: lowBits;
					}
				}
				
				// The returned ID is the primary key used to find this class's CTables row.
				Integer catalogTableID = importExportMgr.getTargetDataAccessor().getCatalogTableID( clazz.getSimpleName(), true );
				
				CTables ctable = entityMgr.find( CTables.class, catalogTableID );
				
				ctable.setStmaxid( maxID );
				entityMgr.merge( ctable );
				importExportMgr.getImportProgress().showProgress();
			}
		}catch( Throwable e ) {
			throw e;
		} finally{
			
			try{
				// Commits even after a loop failure, so rows updated before the error are kept. A
				// commit or close failure is wrapped with the backup-file import type.
				entityMgr.getTransaction().commit();
				
				if(entityMgr.isOpen() ){ //always
					entityMgr.close();
				}
			}catch( Throwable cause ){
				throw new IEMRuntimeException( ImportExportType.IMPORT_FROM_BKUP_FILE, cause );
			}
		}

		return;
	}

	/**
	 * Call method to persist dynamic entities to the database, in chunks of at most the
	 * maximum bulk size.
	 *
	 * @param importDataSet The list of dynamic entities to be persisted to the data store.
	 */
	public void importDynamicEntity( Class<? extends DynamicEntity> catalogClazz, 
								     List<? extends DynamicEntity> importDataSet ) throws Exception {

		// An empty data set returns before any logging or change of progress stage.
		if( importDataSet.size() == 0 ) {
			return;
		}

		String localizedArtifactName = importExportMgr.getTargetDataAccessor()
													  .getDisplayName( catalogClazz.getSimpleName(),  
														Locale.getDefault(), false );
		
		importExportMgr.log( Level.INFO,
							 Res.IMPORT_ARTIFACT_DATA,
							 true,
							 localizedArtifactName,
							 importDataSet.size() );
		
		boolean done = false;
		// The first chunk ends at min(size, bulk size); for example, 2500 entities with a bulk
		// size of 1000 give indexes 0 to 1000.
		int toIndex = importDataSet.size() < importExportMgr.getMaxBulkSize() ? importDataSet.size()
																			  : importExportMgr.getMaxBulkSize();
		
		int startIndex = 0;

		List<? extends DynamicEntity> artifacts = importDataSet.subList( 0, toIndex );
		// Collects target entities returned by conflict handling under MERGE. It is created once
		// per call and never cleared, so each chunk's merge pass covers every entry gathered so
		// far.
		List<DynamicEntity> mergedEntities = new ArrayList<DynamicEntity>();

		importExportMgr.getImportProgress().setStage( ImportExportProgress.Stage.IMPORT_ARTIFACTS, importDataSet.size(), false );
		importExportMgr.getImportProgress().getCurrentStage().setArtifactType( catalogClazz.getSimpleName() );
		
		while( !done ) {
			
			// A new entity manager for each chunk keeps each chunk's persistence context and
			// transaction separate; it is closed in the innermost finally.
			EntityManager em = importExportMgr.getDbConnectionManager()
										      	.createEntityManagerInstance( CylavanServerConstants.PersistenceUnits.target );
			
			try{
				// Set flush mode to flush only at commit.
				em.setFlushMode( FlushModeType.COMMIT );

				em.getTransaction().begin();
	
				if( catalogClazz.getSimpleName().equalsIgnoreCase( CylavanServerConstants.CylavanArtifact.GROUP.getViewName() ) ) {
					
					HashMap<Integer, DynamicEntity> groupMap = new HashMap<Integer, DynamicEntity>();
					
					for( DynamicEntity srcGroup : artifacts ) {
						
						Integer grpID = (Integer) srcGroup.get( CylavanDescriptorConstants.ID.propertyName() );
						groupMap.put( grpID, srcGroup );
					}
				}

				// Reports the size of the whole data set, not of the current chunk, on every
				// chunk.
				importExportMgr.getImportProgress().getCurrentStage().setArtifactChunkSize( catalogClazz.getSimpleName(), importDataSet.size() );

				for( DynamicEntity artifact : artifacts ) {
	
					// Read only for the FINE log line below; the lookup key is the lower-cased ID
					// property name.
					Integer srcArtifactID = (Integer) artifact.get( CylavanDescriptorConstants.ID.propertyName().toLowerCase() );

					// Cleared before each artifact so the stage's conflict flag reflects only the
					// current one.
					importExportMgr.getImportProgress().getCurrentStage().setInConflict( false );
					
					// A null handler means this class gets no conflict check, and the entity goes
					// straight to persist.
					ArtifactDataConflictHandler conflictHandler = importExportMgr.getHandler( catalogClazz );
	
					if( conflictHandler != null ) {
	
						boolean matchingEntityFoundInTarget = conflictHandler.lookupMatchingEntityInTarget( artifact );
						
						if( matchingEntityFoundInTarget ) {
							
							// We found a conflict, so handle the conflict. Return value is used only by MERGE.
							DynamicEntity targetEntity = conflictHandler.handleConflict( artifact );
							ConflictHandler.ResolveOption defaultResolveOption = conflictHandler.getDefaultResolveOption();

							// Only MERGE and IGNORE skip the persist. Any other default option
							// falls out of the switch, and the source entity is persisted below.
							switch( defaultResolveOption ) {
							
								case MERGE:
									
									if( targetEntity != null ) {
										// Merged later in a second transaction, after the chunk's
										// persists commit; a null return adds nothing but still
										// counts toward progress.
										mergedEntities.add( targetEntity );
									}
	
									importExportMgr.getImportProgress().showProgress();
									continue;
									
								case IGNORE:
									// IGNORE skips both the persist and the progress tick.
									continue;
							}
						}
						else {
							importExportMgr.getImportProgress().getCurrentStage().setInConflict( false );
						}
					}
					
					if( CylavanServerConstants.isSpilloverTable( catalogClazz ) ) {
						// Replaces the source row with a new entity of the mapped target spillover
						// class before it is persisted.
						artifact = getTargetSpilloverEntity( artifact );
					}
					
					importExportMgr.log( Level.FINE, "persisting artifact id " + srcArtifactID, false );
					
					/*
					 	Keep track of new warnings that may be generated during artifact persist as it
					    may be result in an exception being generated further down the line in or outside of this 
					    method. The warnings can provide useful information as to the cause of the exception.
					 */
					int prePersistWarnings = importExportMgr.getNumberOfWarnings();
					
					em.persist( artifact );
					
					int postPersistWarnings = importExportMgr.getNumberOfWarnings();

					if( postPersistWarnings != prePersistWarnings ) {
						importExportMgr.log( Level.WARNING,
											"The above warnings were generated while persisting " + artifact.toString(), 
											false );							
					}
					importExportMgr.getImportProgress().showProgress();
				}
	
				// Persist the remainder of the entities.
				if( startIndex + artifacts.size() < importDataSet.size() ) {
					
					// Trace with 2500 entities and a bulk size of 1000: after 0 to 1000,
					// startIndex 1000 gives 1000 to 2000. Then startIndex 2000 leaves 500, fewer
					// than the bulk size, so toIndex is 2500. After that chunk, 2000 plus 500
					// equals the size, so done becomes true.
					startIndex += importExportMgr.getMaxBulkSize();
					toIndex = ( importDataSet.size() - startIndex ) < importExportMgr.getMaxBulkSize() ? 
							  importDataSet.size() : startIndex + importExportMgr.getMaxBulkSize();
							  
					artifacts = importDataSet.subList( startIndex, toIndex );
				}
				else {
					done = true;
				}
			}catch( Throwable cause ) {
				// Rolling back leaves the transaction inactive, so the finally block below skips
				// both the commit and the merge pass for a failed chunk.
				if( em.getTransaction().isActive() ) {
					em.getTransaction().rollback();
				}
				throw new IEMRuntimeException( importExportMgr.getCurrentOperationType(), cause );
			} finally{
				
				try{
					// The commit runs in finally when the chunk succeeded, so the merges below follow
					// the chunk's persists, in a second transaction on the same entity manager.
					if( em.getTransaction().isActive() ) {
						em.getTransaction().commit();
					
						/*
							Merge any pending entities...
						 */
						processEntitiesToMerge( em, mergedEntities );
					}
				}catch( Throwable cause ){
					
					throw new IEMRuntimeException( 	importExportMgr.getCurrentOperationType(), 
													cause );					
				} finally{
					
					if(em.isOpen() ){ //always
						em.close();
					}

				}
			}
		}
	}

	/*
	 *  This method returns a target spillover DynamicEntity with each source field mapped to its target field.
	 */
	private DynamicEntity getTargetSpilloverEntity( DynamicEntity srcSpilloverEntity ) {

		// Asks the cross-server map for the target key of the source class's ID field, only to
		// learn the target entity class, then creates an empty entity of that class's dynamic
		// type. The ID is copied under its source property name. Each other property is looked up
		// by its own key and written under the target field's SQL name.
		Class<?> srcSpilloverEntityClass = srcSpilloverEntity.getClass();
		SpilloverFieldKey srcSpilloverFieldKey =  new SpilloverFieldKey( srcSpilloverEntityClass.getSimpleName(), 
																		 CylavanDescriptorConstants.ID.propertyName(), 
																		 srcSpilloverEntityClass );
		
		SpilloverFieldKey tgtSpilloverFieldKey = importExportMgr.getCrossServerIDMap().getSpilloverFieldInTgt( srcSpilloverFieldKey );

		Class<?> tgtSpilloverEntityClass = tgtSpilloverFieldKey.getJavaClass(); 
		
		/*
			Get the source and target dynamic types.
		 */
		DynamicType srcDynamicType = JPADynamicHelper.getType( srcSpilloverEntity);
		List<String> srcFieldNames = srcDynamicType.getPropertiesNames();

		// The descriptor comes from the helper bound to the target factory, so the new entity uses
		// the target session's type.
		ClassDescriptor tgtClassDescriptor = jpaHelper.getSession().getClassDescriptor( tgtSpilloverEntityClass );
		DynamicType tgtDynamicType = JPADynamicHelper.getType( tgtClassDescriptor );
		
		DynamicEntity tgtDynamicEntity = tgtDynamicType.newDynamicEntity();

		String value;

		for( String srcFieldName : srcFieldNames ) {
			
			if( srcFieldName.equalsIgnoreCase( CylavanDescriptorConstants.ID.propertyName() ) ) {
				
				Integer idValue = (Integer) srcSpilloverEntity.get( srcFieldName );
				tgtDynamicEntity.set( srcFieldName, idValue );
				continue;
			}
			
			srcSpilloverFieldKey =  new SpilloverFieldKey( srcSpilloverEntityClass.getSimpleName(),
					 													srcFieldName,
					 													srcSpilloverEntityClass );

			tgtSpilloverFieldKey = importExportMgr.getCrossServerIDMap().getSpilloverFieldInTgt( srcSpilloverFieldKey );
			
			String tgtFieldName = tgtSpilloverFieldKey.getFieldSQLName();
			// Values are cast to String, so every non-ID spillover property must hold text or
			// null.
			value = (String) srcSpilloverEntity.get( srcFieldName );
			tgtDynamicEntity.set( tgtFieldName, value );			
		}
		
		return tgtDynamicEntity;
	}

	/**
	 * Method to delete a specific set of iemRecordes from the database where objects in a collection have the server GUID and tenant ID specified.
	 * 
	 * @param serverGUID The GUID of the server
	 * @param tenantID The tenant ID
	 */
	public void deleteIEMRecords( 	String serverGUID,
										int tenantID ) {
		
		// Uses two entity managers. The first reads the IEMRecorder rows matching both serverGUID
		// and tenantID and is then closed. The second removes each row and commits in finally, so
		// rows removed before an error are still committed.
		EntityManagerFactory entityManagerFactory = importExportMgr.getDbConnectionManager()
																.getEntityManagerFactoryInstance( CylavanServerConstants.PersistenceUnits.target );
		EntityManager em;
		em = entityManagerFactory.createEntityManager();
		
		List<IEMRecorder> iemProcessedRecords = null;
		
		try{
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<?> cq = cb.createQuery();

			Root<IEMRecorder> e  = cq.from( IEMRecorder.class );

			cq.where( cb.and(  cb.equal( e.get( "serverGUID" ), serverGUID ),
							   cb.equal( e.get( "tenantID" ), tenantID ) ) );

			Query qry = em.createQuery( cq );
			// The results become detached once this manager closes, which is why the delete phase
			// merges each one before removing it.
			qry.setHint( "eclipselink.read-only", "true" );

			iemProcessedRecords = qry.getResultList(); 
		}
		finally{
			if(em.isOpen()){ //always
				em.close();
			}
		}

		em = entityManagerFactory.createEntityManager();

    	em.getTransaction().begin();
    	
		try{
			for( IEMRecorder iemRecord : iemProcessedRecords ) {
				
				// Reference the managed version of the processed record and remove it.
				em.remove( em.merge( iemRecord ) );
			}
		}
		finally{
			em.getTransaction().commit();
			
			if(em.isOpen()){ //always
				em.close();
			}
		}
	}
	
	/*
		Merge any pending entities...
	 */
	private void processEntitiesToMerge( EntityManager em,
							             List<DynamicEntity> mergedEntities) {
		
    	// Opens a second transaction on an entity manager whose chunk transaction has just
    	// committed. Entities are merged in list order and the transaction is committed in
    	// finally. If that commit fails, a warning naming the last entity handed to merge is
    	// logged and the error is rethrown.
    	em.getTransaction().begin();
    	DynamicEntity temp = null;
		try{
			for( DynamicEntity mergeEntity : mergedEntities ) {
				temp = mergeEntity;
	    		em.merge( mergeEntity );
	    	}
		}catch(Throwable e)
		{
			throw e;
		}
		finally{
			try{
	    		em.getTransaction().commit();
				}
			catch(Throwable cause)
			{				
				// Unable to merge the entry.
				importExportMgr.log( Level.WARNING,
									"The above error were error while persisting " + temp.toString(), 
									false );
				throw cause;
			}
		}
	}
}
