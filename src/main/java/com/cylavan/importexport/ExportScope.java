/*
 * Chooses which database a paged export read comes from, then runs that read. ALL uses the source
 * persistence unit, while ONDEMAND and ONPREMISE share the tempdb unit. Both paths call the same
 * query routine with the chosen factory. Each call returns one page of a catalog class, starting
 * at fromIndex and holding at most the manager's bulk size, so reading a whole table takes
 * repeated calls with a growing fromIndex.
 */
package com.cylavan.importexport;

import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import org.eclipse.persistence.dynamic.DynamicEntity;
import org.eclipse.persistence.internal.helper.DatabaseField;

/**
 * This things controls from where we export the artifact data.
 * <p>
 * 
 * <b>ALL</b> Export all data from the source database.
 * <p>
 * 
 * <b>ONDEMAND</b> Export data from the temporary database
 * <p>
 * 
 * <b>ONPREMISE</b> Export data from the temporary database
 */
public enum ExportScope {
	
	ALL,
	ONDEMAND,
	ONPREMISE;
	
	<T extends DynamicEntity> List<T> exportData(ImportExportManager importExportMgr,Class<T> catalogClazz, List<DatabaseField> primaryKeys,int fromIndex) {

		EntityManagerFactory entityMgrFactory;
		List<T> exportDataSet = null;
		
		switch(this) {
		
			case ALL:
				entityMgrFactory = importExportMgr.getDbConnectionManager().getEntityManagerFactoryInstance(CylavanServerConstants.PersistenceUnits.source);
				exportDataSet  = exportArtifactDataByScope(importExportMgr, entityMgrFactory, catalogClazz, primaryKeys, fromIndex);
				break;
				
			case ONDEMAND:
			case ONPREMISE: 
				entityMgrFactory = importExportMgr.getDbConnectionManager().getEntityManagerFactoryInstance(CylavanServerConstants.PersistenceUnits.tempdb);
				exportDataSet  = exportArtifactDataByScope(importExportMgr, entityMgrFactory, catalogClazz, primaryKeys, fromIndex);
				break;
			
			default:	
		}
		return exportDataSet;
	}

	private <T extends DynamicEntity> List<T> exportArtifactDataByScope(ImportExportManager importExportMgr,
			EntityManagerFactory entityMgrFactory,Class<T> catalogClazz, List<DatabaseField> primaryKeys,int fromIndex) {

		// A new EntityManager is opened for each page and closed in the finally block below.
		EntityManager entityMgrSource = entityMgrFactory.createEntityManager();
		List<T> exportDataSet = null;
		try {
			String catalogClassName = catalogClazz.getSimpleName();
			StringBuilder orderByList = new StringBuilder();
			// The primary key names become the ORDER BY list. For example, keys ID and PROJECT_ID
			// give "select b from Cls b order by b.ID,b.PROJECT_ID asc". A fixed order keeps
			// offset paging from skipping or repeating rows between calls.
			for (DatabaseField primaryKey : primaryKeys) {
				
				if (!orderByList.toString().isEmpty())
					orderByList.append(",");

				orderByList.append("b." + primaryKey.getName());
			}
			String exportQuery = "select b from " + catalogClassName + " b order by " + orderByList.toString() + " asc";
			Query query = entityMgrSource.createQuery(exportQuery);
			// The EclipseLink read-only hint returns entities that are not tracked for changes.
			query.setHint("eclipselink.read-only", "true");
			query.setFirstResult(fromIndex);
			query.setMaxResults(importExportMgr.getMaxBulkSize());
			try {
				exportDataSet = query.getResultList();
			}
			catch(Throwable cause) {
				
				// Any Throwable, Errors included, is wrapped as an EXPORT-type runtime exception;
				// the outer finally still closes the manager.
				throw new IEMRuntimeException(ImportExportType.EXPORT, cause);
			}
		} finally {
			if (entityMgrSource.isOpen())
				entityMgrSource.close();
		}
		return exportDataSet;
	}
}
