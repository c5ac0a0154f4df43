/*
 * Runs an export to, or an import from, a backup file by submitting cooperating tasks to the
 * executor and linking them with three queues. For export it loads the source hive index, starts
 * the vault copier and the catalog and artifact stages, waits for the exporter and artifact
 * marshaller, writes the cross-server ID map, and only then waits for content copying. For import
 * it opens the backup zip, logs its manifest, loads the target hive index and the ID map, runs the
 * initializer, and starts the artifact stages only if the initializer succeeds, then waits for
 * content copying. bShowVaultCopyProgress is switched on only for that final content wait, and the
 * executor is shut down when start ends.
 */
package com.cylavan.importexport;

import com.cylavan.importexport.database.catalog.CoreCatalogTable;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.vault.ContentMetaData;
import com.cylavan.importexport.vault.HiveMap;
import com.cylavan.importexport.vault.VaultCopier;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.persistence.dynamic.DynamicEntity;

/**
 * Performs an export or import in two independent steps: Gather meta data first,
 * then the artifact content.
 */
public class TwoStepLoadAndDumper {
    /**
     * Selects the branch that start runs; any other value reaches the default case.
     */
    private final ImportExportType                 importExportType            ;
    private final ExecutorService                  execService                 ;
    /**
     * Used only by the import branch to build and check target archive paths; its index is loaded
     * before it is given to the vault copier.
     */
    private final HiveMap                          targetHiveMap               = new HiveMap();
    /**
     * Used only by the export branch to locate source archive files; its index is loaded before
     * the vault copier runs.
     */
    private final HiveMap                          sourceHiveMap               = new HiveMap();
    /**
     * False while the metadata stages run and set to true just before the final wait on the vault
     * copy, so per-item content progress is reported only during the content stage.
     */
    private boolean                                bShowVaultCopyProgress      ;
    private ImportExportManager                    importExportMgr             ;

    /**
     * start shuts the executor down in its finally block, so the executor passed in cannot take
     * new tasks after start returns.
     */
    public TwoStepLoadAndDumper(ImportExportManager importExportManager, ExecutorService execService, ImportExportType importExportType) {
        this.importExportMgr   = importExportManager;
        this.importExportType  = importExportType;
        this.execService       = execService;
    }

    /**
     * In this approach, all the catalog and artifact Data is gathered first and loaded into memory
     * then its dumped or written in to the target.
     */
    public void start() throws Exception {
        // A SynchronousQueue holds no elements, so each put blocks until another task takes the
        // item, and the two sides pass catalog data sets one at a time.
        BlockingQueue<DataSetWrapper<? extends CoreCatalogTable>> catalogDataQueue       = new SynchronousQueue<DataSetWrapper<? extends CoreCatalogTable>>();
        BlockingQueue<DataSetWrapper<? extends DynamicEntity>>    artifactDataQueue      = new SynchronousQueue<DataSetWrapper<? extends DynamicEntity>>();
        // Unbounded, so content entries can pile up while the metadata stages run; its size later
        // sets the total for the content progress stage.
        BlockingQueue<ContentMetaData>                         	  vaultContentQueue      = new LinkedBlockingQueue<ContentMetaData>();

        importExportMgr.log(Level.INFO, this.importExportMgr.getOptions().toString(), false);
        try {
            switch (this.importExportType) {
                case EXPORT:
                {
                    final String exportToFilePath =  this.importExportMgr.getOptions().getBackupFileLocation();
                    importExportMgr.log(Level.INFO, Res.BACKUP_FILE_LOCATION, true, exportToFilePath);
                    importExportMgr.log(Level.INFO, importExportMgr.getSourceParameters().toString(), false);
					// Must be loaded before the copier runs, because copyVaultContent builds
					// archive names from this map.
					sourceHiveMap.loadHiveIndexFile(importExportMgr.getSourceConfigName(),
                            importExportMgr.getSourceParameters().getRepositoryPath());

                    // The three tasks share the queues created above, and the exporter is the only
                    // one given all three.
                    final CoreCatalogDataMarshaller      catalogDataService = new CoreCatalogDataMarshaller(importExportMgr, catalogDataQueue);
                    final CylavanDataExporter           exporter           = new CylavanDataExporter(importExportMgr, catalogDataQueue, artifactDataQueue, vaultContentQueue);
                    final ArtifactDataMarshaller         artifactDataMarshallerThread = new ArtifactDataMarshaller(importExportMgr, artifactDataQueue);

                    final VaultCopier                    vaultCopier        = importExportMgr.getVaultCopier();
                    Future<Boolean>                      vaultCopyFuture    = null;
                    try {

                        // In export only copyVaultContent does work; the other two provider
                        // methods throw UnsupportedOperationException, and each content entry is
                        // copied by adding its source archive file to the backup file.
                        vaultCopier.setVaultPathProvider(vaultCopier.new VaultPathProvider() {
							@Override
							public InputStream getSourceInputStream(ContentMetaData contentData) throws FileNotFoundException {
								throw new UnsupportedOperationException();
							}
							@Override
							public String getTargetPath(ContentMetaData contentMetaData) {
								throw new UnsupportedOperationException();
							}
							@Override
							protected void copyVaultContent(ContentMetaData contentData) throws IOException {
								// An entry without an MD5 has no content to copy and is skipped
								// without logging.
								if (contentData.getMd5InHex() == null) {
									return;
								}
								if ( bShowVaultCopyProgress == true ) {
									importExportMgr.getExportProgress().getCurrentStage().setContentToExtract(contentData.getMd5InHex());
									importExportMgr.getExportProgress().showProgress();
								}
								importExportMgr.log(Level.INFO, Res.EXPORT_CONTENT, true, contentData.getMd5InHex());

								try {
									// The archive name comes from the MD5, the source hive ID and
									// whether compression is greater than zero.
									final String archiveFileName = sourceHiveMap.buildArchiveFilename(contentData.getMd5InHex(), contentData.getSrcHiveID(), contentData.getCompression() > 0);
									final File   srcFile = new File(archiveFileName);
									importExportMgr.getBackupFile().addToBackupFile(srcFile);
									importExportMgr.getExportProgress().showProgress();
									importExportMgr.getVaultCopier().incrementNumOfContentCopied();
								} catch(RuntimeException ex) {
									importExportMgr.log(Level.INFO, ex);
									importExportMgr.logWarnings(Res.MISSING_ARCHIVE_IN_SOURCE, true, contentData.getMd5InHex());
								}
							}
                        });

                        // The hive map and the queue are registered before submit, since the
                        // copier may start running as soon as it is submitted.
                        vaultCopier.setSourceHiveMap(sourceHiveMap);
                        importExportMgr.getVaultCopier().registerVaultContentQueue(vaultContentQueue);
                        vaultCopyFuture     = this.execService.submit(vaultCopier);

                        //Gather Data in separate threads
                        execService.submit(catalogDataService);
                        Future<Boolean>  artifactMarshallerFuture = this.execService.submit(artifactDataMarshallerThread);
                        Future<Boolean>  exporterFuture           = this.execService.submit(exporter);
                        // Both get calls block; an exception in either task arrives as an
                        // ExecutionException and is handled below.
                        Boolean doneExporting = exporterFuture.get();
                        Boolean doneDumping = artifactMarshallerFuture.get();
                        // The cross-server ID map is written only when both stages report true; a
                        // false result fails the export.
                        if (doneExporting && doneDumping) {
                        	// store the cross server ID map
                        	importExportMgr.getCrossServerIDMap().marshal();
                        } else {
                        	throw new IEMRuntimeException(Res.formatKey(Res.OPERATION_FAILED, new Object[]{Res.getString(Res.EXPORT)}));
                        }

                        if ( vaultCopyFuture != null ) {
                        	// The progress total is the number of content entries still queued at
                        	// this point, after the metadata stages have finished.
                        	bShowVaultCopyProgress = true;
                    		importExportMgr.getExportProgress().setStage(ImportExportProgress.Stage.EXPORT_CONTENT, vaultCopier.getVaultContentQueue().size(), false);
                            // Waiting here makes sure all content has been added before the
                            // finally block closes the backup file.
                            vaultCopyFuture.get();
                        }
                    } catch(ExecutionException ex) {
                    	// The task's own cause is passed on, not the ExecutionException wrapper.
                    	throw new IEMRuntimeException(ImportExportType.EXPORT, Res.formatKey(Res.OPERATION_FAILED, new Object[]{Res.getString(Res.EXPORT)}), ex.getCause());
                    } catch(Throwable cause) {
                        // This also catches the IEMRuntimeException thrown for a false stage
                        // result and wraps it once more.
                        throw new IEMRuntimeException(ImportExportType.IMPORT_FROM_BKUP_FILE, Res.formatKey(Res.OPERATION_FAILED, new Object[]{Res.getString(Res.EXPORT)}), cause);
                    } finally {
                        // Runs on success and on failure, after the vault copy wait when that wait
                        // is reached.
                        importExportMgr.getBackupFile().close();
                    }
                    importExportMgr.log(Level.INFO, Res.OPERATION_COMPLETED_SUCCESSFULLY, true, Res.EXPORT);

                    break;
                }
                case IMPORT_FROM_BKUP_FILE:
                {
                    importExportMgr.log(Level.INFO, importExportMgr.getTargetParameters().toString(), false);
                    final String importFromFilePath =  this.importExportMgr.getOptions().getBackupFileLocation();
                    importExportMgr.log(Level.INFO, Res.IMPORT_FROM_BACKUP_FILE, true, importFromFilePath);
                    // The zip stays open for the whole import because the source stream provider
                    // reads entries from it; the inner finally closes it.
                    ZipFile dumpFile = importExportMgr.getBackupFile().openForRead();
                	ExportManifest manifest = importExportMgr.getBackupFile().getManifest();
             		// Turns each "<br>" into a space and then strips every other tag, so
             		// "Source:<br><b>dev</b>" is logged as "Source: dev".
             		String manifestStr = manifest.toString().replaceAll("<br>", " ").replaceAll("\\<.*?>","");
                	importExportMgr.log(Level.INFO, Res.BACKUP_FILE_MANIFEST, true);
             		importExportMgr.log(Level.INFO, "**********************************************************", false);
             		importExportMgr.log(Level.INFO, manifestStr, false);
             		importExportMgr.log(Level.INFO, "**********************************************************", false);
                    // Later stages then use the source configuration name recorded in the backup,
                    // not one taken from the options.
                    importExportMgr.setSourceConfigName(manifest.getSourceConfigName());

                    final File backupFileObj = new File(importFromFilePath);

                    if (!backupFileObj.exists()) {
                        throw new IEMRuntimeException(Res.formatKey(Res.ERR_BACKUP_FILE_MISSING, new String[]{importFromFilePath}));
                    }

                    try {
                        targetHiveMap.loadHiveIndexFile(importExportMgr.getTargetConfigName(),
                                importExportMgr.getTargetParameters().getRepositoryPath());
                        final CylavanDataImporterInitializer importerInit = new CylavanDataImporterInitializer(importExportMgr);
                        final ArtifactDataUnMarshaller        unMarshaller = new ArtifactDataUnMarshaller(importExportMgr, artifactDataQueue, vaultContentQueue);
                        final ArtifactDataImporter            artifactDataImporter = new ArtifactDataImporter(importExportMgr, artifactDataQueue);

                        final CoreCatalogDataUnmarshaller     coreCatalogDataUnmarshaller  = new CoreCatalogDataUnmarshaller(importExportMgr, catalogDataQueue);
                        final CoreCatalogTableDataService     coreCatalogDataImporter      = new CoreCatalogDataImporter(importExportMgr, catalogDataQueue);
                        Future<Boolean> doneInitializingImport;
                        Future<Boolean> doneImporting = null;
                        Future<Boolean> doneUnmarshalling = null;

                        final VaultCopier                    vaultCopier        = importExportMgr.getVaultCopier();
                        // In import, content is streamed out of the backup zip and written to a
                        // path built from the target hive map.
                        vaultCopier.setVaultPathProvider(vaultCopier.new VaultPathProvider() {
							@Override
							public InputStream getSourceInputStream(ContentMetaData contentMetaData) throws IOException {
								// Returns null when there is no MD5 to look up or when no zip
								// entry matches.
								if (contentMetaData.getMd5InHex() == null) {
									return null;
								}
				                final String md5HexName = contentMetaData.getMd5InHex();
				                StringBuilder archiveFilename = new StringBuilder();
				                archiveFilename.append(md5HexName);
				                // The entry name is the MD5, plus ".gz" when compression is
				                // greater than zero; for example "abc" with compression 1 becomes
				                // "abc.gz".
				                if (contentMetaData.getCompression() > 0) {
				                    archiveFilename.append(".gz");
				                }
				                ZipEntry  zipEntry  = dumpFile.getEntry(archiveFilename.toString());
				                if ( zipEntry == null ) {
				                    importExportMgr.logWarnings("Could not find entry " + archiveFilename.toString(), false);
				                	return null;
				                }
				                InputStream istream = dumpFile.getInputStream(zipEntry);
				                return istream;
							}
							@Override
							public String getTargetPath(ContentMetaData contentMetaData) {
								if (bShowVaultCopyProgress == true) {
									importExportMgr.getImportProgress().getCurrentStage().setContentToExtract(contentMetaData.getMd5InHex());
									importExportMgr.getImportProgress().showProgress();
								}
								// Builds the target archive name from the MD5, the target hive ID
								// and the compression flag, then checks it against that hive.
								try {
									final String archiveFileName = targetHiveMap.buildArchiveFilename(contentMetaData.getMd5InHex(),
					                        contentMetaData.getTgtHiveID(), contentMetaData.getCompression() > 0);
									targetHiveMap.checkArchiveFile(importExportMgr, archiveFileName, contentMetaData.getTgtHiveID());
									return archiveFileName;
								} catch(RuntimeException ex) {
									importExportMgr.log(Level.INFO, ex);
									return null;
								}
							}
                        });

                        vaultCopier.setTargetHiveMap(targetHiveMap);
                        importExportMgr.getVaultCopier().registerVaultContentQueue(vaultContentQueue);
                        // The ID map is read from the backup before any import task is submitted.
                        importExportMgr.getCrossServerIDMap().unmarshall();

                        Future<Boolean> vaultCopyFuture     = this.execService.submit(vaultCopier);

                        execService.submit(coreCatalogDataUnmarshaller);
                        final Future<CoreCatalogTableDataService.CatalogDataSet> coreCatalogDataFuture   = execService.submit(coreCatalogDataImporter);
                        // Hands the catalog importer's Future to the manager together with the
                        // importer itself.
                        importExportMgr.registerCatalogDataFuture(coreCatalogDataFuture, coreCatalogDataImporter);
                        doneInitializingImport = this.execService.submit(importerInit);
                        // Artifact stages start only after the initializer returns true; otherwise
                        // doneUnmarshalling stays null and the import fails below.
                        if (doneInitializingImport.get()) {
                            doneUnmarshalling = this.execService.submit(unMarshaller);
                            doneImporting = this.execService.submit(artifactDataImporter);
                        }

                        // doneImporting is assigned together with doneUnmarshalling, so the null
                        // check covers both; the conditions are checked left to right, and the
                        // gets block until each stage returns.
                        if ( doneUnmarshalling != null && doneUnmarshalling.get() == true &&
                             doneImporting.get() == true && vaultCopyFuture != null ) {
                        	bShowVaultCopyProgress = true;
                    		importExportMgr.getImportProgress().setStage(ImportExportProgress.Stage.IMPORT_CONTENT, vaultCopier.getVaultContentQueue().size(), false);
                            vaultCopyFuture.get();
                        } else {
                            throw new IEMRuntimeException(Res.formatKey(Res.OPERATION_FAILED, new Object[]{Res.getString(Res.IMPORT)}));
                        }
                    } catch(ExecutionException ex) {
                    	// The task's own cause is passed on, not the ExecutionException wrapper.
                    	throw new IEMRuntimeException(ImportExportType.IMPORT_FROM_BKUP_FILE, Res.formatKey(Res.OPERATION_FAILED, new Object[]{Res.getString(Res.IMPORT)}), ex.getCause());
                    } catch(Throwable cause) {
                        throw new IEMRuntimeException(ImportExportType.IMPORT_FROM_BKUP_FILE, Res.formatKey(Res.OPERATION_FAILED, new Object[]{Res.getString(Res.IMPORT)}), cause);
                    } finally {
                        // Closes the backup file and the zip opened above, whether the import
                        // succeeded or failed.
                        importExportMgr.getBackupFile().close();
                        if ( dumpFile != null ) {
                            dumpFile.close();
                        }
                    }

                    break;
                }
                default:
                    // With assertions disabled, an unhandled type does nothing, and start returns
                    // after shutting down the executor.
                    assert false;
            }
        } catch(Throwable cause) {
            // Every failure, including the IEMRuntimeExceptions thrown by the branches, is wrapped
            // once more here.
            throw new IEMRuntimeException(cause);
        } finally {
            // shutdownNow asks running tasks to stop, for example the vault copier when a stage
            // has failed, and the executor then rejects new tasks.
            this.execService.shutdownNow();
        }
    }
}
