/*
 * Reads artifact rows for every catalog-defined dynamic entity type out of the backup file and
 * acts as a producer for a shared queue whose consumer lives elsewhere. call() loads the catalog
 * types from the target persistence unit and registers them with a JPA dynamic helper. For import
 * operations it may also load pattern sets. It then builds a fixed processing order and
 * unmarshalls each type in turn into artifactDataQueue. Whether it succeeds or fails, both queues
 * get a poison marker at the end so their consumers stop waiting.
 */
package com.cylavan.importexport;

import com.cylavan.importexport.database.schema.CylavanCatalogManager;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanServerConstants.PersistenceUnits;
import com.cylavan.importexport.utility.CylavanServerConstants.CylavanArtifact;
import com.cylavan.importexport.vault.ContentMetaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.logging.Level;

import javax.persistence.EntityManagerFactory;

import org.eclipse.persistence.dynamic.DynamicClassLoader;
import org.eclipse.persistence.dynamic.DynamicEntity;
import org.eclipse.persistence.dynamic.DynamicType;
import org.eclipse.persistence.jpa.dynamic.JPADynamicHelper;

public class ArtifactDataUnMarshaller implements Callable<Boolean> {

	private EntityManagerFactory entityManagerFactory;
	private BlockingQueue<DataSetWrapper<? extends DynamicEntity>> artifactDataQueue;
	/**
	 * Within this class this queue only ever receives the poison marker; no content entries are
	 * put on it here.
	 */
	BlockingQueue<ContentMetaData> vaultContentQueue;
	private ImportExportManager importExportMgr;

	ArtifactDataUnMarshaller(ImportExportManager importExportMgr,
			BlockingQueue<DataSetWrapper<? extends DynamicEntity>> artifactDataQueue,
			BlockingQueue<ContentMetaData> vaultContentQueue) {
		this.importExportMgr = importExportMgr;
		this.artifactDataQueue = artifactDataQueue;
		this.vaultContentQueue = vaultContentQueue;
		// The factory is fetched once, for the target unit, and is shared by the catalog loader
		// and the JPA helper in call().
		this.entityManagerFactory = importExportMgr.getDbConnectionManager()
				.getEntityManagerFactoryInstance(PersistenceUnits.target);
	}

	@Override
	public Boolean call() throws Exception {
		try {
			DynamicClassLoader dcl = importExportMgr.getDbConnectionManager().getDynamicClassLoaderInstance();
			CylavanCatalogManager cylavanCatalogMgr = new CylavanCatalogManager(importExportMgr, dcl,
					entityManagerFactory, PersistenceUnits.target, null);

			List<DynamicType> allCatalogObjectTypes = cylavanCatalogMgr.loadAllCatalogObjects();
			JPADynamicHelper jpaHelper = new JPADynamicHelper(entityManagerFactory);
			// The types must be registered before any unmarshalling, so that the backup reader can
			// build entities of these classes through jpaHelper.
			jpaHelper.addTypes(false, false,allCatalogObjectTypes.toArray(new DynamicType[0]));
			List<Class<? extends DynamicEntity>> dynamicTypeClasses = new ArrayList<Class<? extends DynamicEntity>>();
			for (DynamicType dynType : allCatalogObjectTypes) {
				dynamicTypeClasses.add(dynType.getJavaClass());
			}

			// Set when any whiteboard, plan or concept type is in the catalog. For import
			// operations loadRioSpecificPatterns then runs once after the scan, while
			// loadTopazSpecificPatterns runs inside the loop each time a sprint type matches.
			boolean bHasAltasData = false;
			for (Class<? extends DynamicEntity> cls : dynamicTypeClasses) {
				if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.SPRINT.getViewName())) {
					if (importExportMgr.getCurrentOperationType().requiresImport()) {
						importExportMgr.loadTopazSpecificPatterns();
					}
				}
				
				if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.WHITEBOARD.getViewName())
						|| cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.PLAN.getViewName())
						|| cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.CONCEPT.getViewName())) {
					bHasAltasData = true;
				}
			}
			if (importExportMgr.getCurrentOperationType().requiresImport() && bHasAltasData) {
				importExportMgr.loadRioSpecificPatterns();
			}

			String importFromFilePath = importExportMgr.getOptions().getBackupFileLocation();
			// Slots 0 to 2 hold user, group and group members, and the last eight slots hold the
			// eight named link and change types. Every other type fills upward from slot 3. With
			// 20 types, changepackage-change goes to slot 12 and syn_changepackages_att to slot
			// 19, and the nine other types fill slots 3 through 11. The scheme assumes each of the
			// eleven named types is present exactly once, so that the free slots match the other
			// types in count.
			int indx = 3;
			int numArtifactTypes = dynamicTypeClasses.size();
			Class<? extends DynamicEntity>[] processOrder = new Class[numArtifactTypes];
			for (Class<? extends DynamicEntity> cls : dynamicTypeClasses) {
				if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.USER.getViewName())) {
					processOrder[0] = cls;
				} else if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.GROUP.getViewName())) {
					processOrder[1] = cls;
				} else if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.GROUPMEMBERS.getViewName())) {
					processOrder[2] = cls;
				} else if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.CHANGEPACKAGECHANGE.getViewName())) {
					processOrder[numArtifactTypes - 8] = cls;
				} else if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.CHANGEREFERENCE.getViewName())) {
					processOrder[numArtifactTypes - 7] = cls;
				} else if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.VIEWMEMBER.getViewName())) {
					processOrder[numArtifactTypes - 6] = cls;
				} else if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.TRACES_LINKVALUES.getViewName())) {
					processOrder[numArtifactTypes - 5] = cls;
				} else if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.LINKPIN.getViewName())) {
					processOrder[numArtifactTypes - 4] = cls;
				} else if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.LINK.getViewName())) {
					processOrder[numArtifactTypes - 3] = cls;
				} else if (cls.getSimpleName().equalsIgnoreCase(CylavanArtifact.CONFIGLABELENTRY.getViewName())) {
					processOrder[numArtifactTypes - 2] = cls;
				} else if (cls.getSimpleName().equalsIgnoreCase("syn_changepackages_att")) {
					processOrder[numArtifactTypes - 1] = cls;
				} else {
					processOrder[indx++] = cls;
				}
			}

			// The backup path is checked only here, after catalog loading and any pattern loading
			// have already run.
			if (!new File(importFromFilePath).exists()) {
				throw new IEMRuntimeException(Res.formatKey(Res.ERR_BACKUP_FILE_MISSING,
						new String[] { importFromFilePath }));
			}

			// Progress is sized by the number of types, and each iteration reports the current
			// type name before its data is read.
			importExportMgr.getImportProgress().setStage(ImportExportProgress.Stage.EXTRACT_DATA_FROM_BACKUP,
					processOrder.length, false);
			try {
				for (Class<? extends DynamicEntity> cls : processOrder) {
					importExportMgr.log(Level.FINE, "Importing " + cls.getSimpleName() + " memory used "
							+ Runtime.getRuntime().freeMemory(), false);
					importExportMgr.getImportProgress().getCurrentStage().setArtifactType(cls.getSimpleName());
					importExportMgr.getImportProgress().showProgress();
					// unmarshall data from backup file into DynamicEntity object
					importExportMgr.getBackupFile().unmarshallArtifactDataFromDumpFile(jpaHelper, cls,
							artifactDataQueue);
				}
			} catch (Throwable e) {
				throw new IEMRuntimeException(e);
			}
			return true;
		} catch (Throwable e) {
			throw new IEMRuntimeException(e);
		} finally {
			// Runs on success and failure alike, so consumers blocked on either queue always
			// receive their end marker; put can block while a bounded queue is full.
			poisonTheQueues();
		}
	}

	private void poisonTheQueues() throws InterruptedException {
		artifactDataQueue.put(DataSetWrapper.getPoisonInstance());
		vaultContentQueue.put(ContentMetaData.getPoisonInstance());
	}

}
