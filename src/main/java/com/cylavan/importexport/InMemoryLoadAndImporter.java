package com.cylavan.importexport;

import com.cylavan.importexport.database.catalog.CoreCatalogTable;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.vault.ContentMetaData;
import com.cylavan.importexport.vault.HiveMap;
import com.cylavan.importexport.vault.VaultCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.logging.Level;

import org.eclipse.persistence.dynamic.DynamicEntity;

/**
 * Manager class responsible for allocating and creating the queues
 * which then enable each of the data copiers/exporters/importer tasks
 * to run concurrently. Data exporter (from source repository,) artifact
 * data importer (to target repository,) vault copy and core catalog data
 * import tasks are therefore run concurrently.  High-level collaborator
 * classes involved with this process include:
 *<p>
 * CylavanDataExporter (i.e., reads data from source repository.)
 * ArtifactDataImporter (i.e., responsible for saving artifact data in target repository.)
 * VaultCopier (i.e., responsible for performing source-to-target vault content copy.)
 * CoreCatalogDataImporter (i.e., responsible for saving core catalog data in target repository.)
 *
 * @see CylavanDataExporter
 * @see ArtifactDataImporter
 * @see VaultCopier
 * @see CoreCatalogDataImporter
 */
public class InMemoryLoadAndImporter
{

   public InMemoryLoadAndImporter( ImportExportManager importExportManager, ExecutorService executorService )
   {
         this.executorService = executorService;
         importExportMgr = importExportManager;
   }

   /**
    * Creates blocking queues, instantiates and spawns child workers for loading data
    * from the source repository and importing it into the target repository.
    * The executor service is shut down when this method returns.
    * @throws Exception
    */
  public void start( ) throws Exception
  {
    importExportMgr.log( Level.INFO, importExportMgr.getSourceParameters().toString(), false );
    importExportMgr.log( Level.INFO, importExportMgr.getTargetParameters().toString(), false );
    importExportMgr.log( Level.INFO, importExportMgr.getOptions().toString(), false );
    // Advances the import progress by one unit and notifies listeners before the hive index files
    // are loaded.
    importExportMgr.getImportProgress().showProgress();
    // Both hive maps must be loaded before the vault path provider below builds archive file names
    // from them.
    sourceHiveMap.loadHiveIndexFile( importExportMgr.getSourceConfigName( ), importExportMgr.getSourceParameters().getRepositoryPath() );
    targetHiveMap.loadHiveIndexFile( importExportMgr.getTargetConfigName( ), importExportMgr.getTargetParameters().getRepositoryPath() );
    
    // Create three queues:
    // (1) DataSets holding artifact data read from the source repository.
    final BlockingQueue<DataSetWrapper<? extends DynamicEntity>> artifactDataQueue = new SynchronousQueue<>();
    // (2) DataSets holding the Catalog Table data.
    final BlockingQueue<DataSetWrapper<? extends CoreCatalogTable>> coreCatalogDataQueue = new SynchronousQueue<>();
    // (3) Queue containing Vault Archive content information.
    final BlockingQueue<ContentMetaData> vaultContentQueue = new LinkedBlockingQueue<>();

          // The two SynchronousQueues have no capacity. Each put by the exporter blocks until an
          // importer takes the item, so export runs at the importers' pace. The vault queue is
          // unbounded, so the exporter never waits on it; entries build up until the vault copier
          // takes them.
          final CoreCatalogTableDataService catalogDataImporter = new CoreCatalogDataImporter( importExportMgr, coreCatalogDataQueue );
          final CylavanDataExporter exporter = new CylavanDataExporter( importExportMgr, coreCatalogDataQueue, artifactDataQueue, vaultContentQueue );
          final CylavanDataImporterInitializer importerInit = new CylavanDataImporterInitializer( importExportMgr );
          final ArtifactDataImporter artifactDataImporter = new ArtifactDataImporter( importExportMgr, artifactDataQueue );
          // hand the vault content queue to the vault copier
          final VaultCopier vaultCopier = importExportMgr.getVaultCopier();
          vaultCopier.registerVaultContentQueue( vaultContentQueue );
          vaultCopier.setVaultPathProvider( vaultCopier.new VaultPathProvider( )
          {
            @Override
            public InputStream getSourceInputStream( ContentMetaData contentMetaData ) throws FileNotFoundException
            {
                // A null MD5 or a RuntimeException yields null instead of a stream.
                // FileNotFoundException is not a RuntimeException, so a missing archive file
                // propagates to the caller.
                if (contentMetaData.getMd5InHex()==null)
                    return null;

                try
                {
                    final String archiveFileName = sourceHiveMap.buildArchiveFilename( contentMetaData.getMd5InHex(), contentMetaData.getSrcHiveID(), contentMetaData.getCompression() > 0 );

                    return new FileInputStream( new File( archiveFileName ) );
                }
                catch (RuntimeException ex)
                {
                    importExportMgr.log( Level.INFO, ex );
                    return null;
                }
            }

            @Override
            public String getTargetPath( ContentMetaData contentMetaData )
            {
                if (contentMetaData.getMd5InHex()==null)
                    return null;
                // Set only after export and artifact import have finished. Content copied before
                // that point is not counted against the IMPORT_CONTENT stage.
                if (bShowVaultCopyProgress){
                    importExportMgr.getImportProgress().getCurrentStage().setContentToExtract( contentMetaData.getMd5InHex() );
                    importExportMgr.getImportProgress().showProgress();
                }

                importExportMgr.log( Level.FINE, Res.IMPORT_CONTENT, true, contentMetaData.getMd5InHex() );
                try
                {
                     // Exceptions from building or checking the target path are logged and turned
                     // into a null path.
                     final String archiveFileName = targetHiveMap.buildArchiveFilename( contentMetaData.getMd5InHex(), contentMetaData.getTgtHiveID(), contentMetaData.getCompression() > 0 );
                     targetHiveMap.checkArchiveFile( importExportMgr,archiveFileName, contentMetaData.getTgtHiveID( ) );
                     return archiveFileName;
                 }
                 catch (RuntimeException cause)
                 {
                     importExportMgr.log( Level.INFO, cause );
                     return null;
                 }
            }
          });
         
          vaultCopier.setSourceHiveMap( sourceHiveMap );
          vaultCopier.setTargetHiveMap( targetHiveMap );
          
         // Counts one unit without notifying listeners.
         importExportMgr.getImportProgress().incrementProgress( 1 );

          // Submitted first so the copier can drain the vault queue while the exporter fills it.
          final Future<Boolean> vaultCopyFuture = executorService.submit( vaultCopier );

          try
          {
              final Future<Boolean> exporterFuture = executorService.submit( exporter );
              final Future<CoreCatalogTableDataService.CatalogDataSet> catalogDataFuture = executorService.submit( catalogDataImporter );                          
              // hand the catalog data future and its importer over to the manager
              importExportMgr.registerCatalogDataFuture( catalogDataFuture, catalogDataImporter );
              // Artifact import is submitted only after the initializer returns true. Until then
              // the exporter stays blocked on the artifact queue.
              final Future<Boolean> doneInitializingImport = executorService.submit( importerInit );
                Future<Boolean> doneImporting = null;
                if ( doneInitializingImport.get() ) // if import setup done ...
                {
                       // start importing artifact data from the artifact data queue
                      doneImporting = executorService.submit( artifactDataImporter );
                }
                else
                {
                    throw new IllegalStateException( "Artifact data import initialization did not complete" );
                }

                // Evaluated left to right: waits for the exporter first, then for the artifact
                // importer. The vault queue size at this point becomes the IMPORT_CONTENT total.
                // For example, 40 entries not yet copied give a stage of 0 of 40.
                if (exporterFuture.get() && doneImporting.get() && (vaultCopyFuture!=null))
                {
                    bShowVaultCopyProgress = true;
                    importExportMgr.getImportProgress().setStage( ImportExportProgress.Stage.IMPORT_CONTENT, vaultCopier.getVaultContentQueue().size(), false );
                    vaultCopyFuture.get();
                }
          }
          catch (Throwable cause)
          {
              // Any failure is rethrown as an import failure carrying the original cause. This
              // includes an ExecutionException or interruption from get().
              throw new IEMRuntimeException( ImportExportType.IMPORT_FROM_BKUP_FILE,
                                             Res.formatKey( Res.OPERATION_FAILED, Res.getString( Res.IMPORT ) ),
                                             cause );
          }
          finally
          {
              // Interrupts any task still running, such as the vault copier when an earlier step
              // threw. The executor passed in cannot be reused afterwards.
              executorService.shutdownNow();
          }
  }


    private ExecutorService executorService;
    private final HiveMap targetHiveMap = new HiveMap( );
    private final HiveMap sourceHiveMap = new HiveMap( );
    private ImportExportManager importExportMgr;
    private boolean bShowVaultCopyProgress;

}
