/*
 * Builds the list of EclipseLink dynamic entity types for one persistence unit from catalog table
 * rows. When no data accessor was supplied, the rows come from the source core catalog data
 * already held by the manager, minus those flagged as ignored for export. Otherwise they are read
 * from the CTables entity with a criteria query. Both paths hand the rows to createCatalogObject,
 * which asks a schema builder for one type per row plus, where flagged, a spillover type.
 */
package com.cylavan.importexport.database.schema;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.eclipse.persistence.dynamic.DynamicClassLoader;
import org.eclipse.persistence.dynamic.DynamicType;

public class CylavanCatalogManager {

	private final EntityManagerFactory entityMgrFactory;
	private final DynamicClassLoader dynamicClassLoader;
	private ImportExportManager importExportMgr = null;
	private CylavanServerConstants.PersistenceUnits pu;
	/**
	 * Null selects the source path in loadAllCatalogObjects; a non-null accessor selects the
	 * target query and is also passed on to the schema builder.
	 */
	private CylavanDataAccessor stDataAccessor = null;


	public CylavanCatalogManager(ImportExportManager importExportMgr, DynamicClassLoader dcl, EntityManagerFactory emFactory, CylavanServerConstants.PersistenceUnits pu, CylavanDataAccessor stDataAccessor) {
		this.dynamicClassLoader = dcl;
		this.entityMgrFactory = emFactory;
		this.importExportMgr = importExportMgr;
		this.pu = pu;
		this.stDataAccessor = stDataAccessor;
	}
	
	
	public List<DynamicType> loadAllCatalogObjects() throws Exception {
		
		List<DynamicType> allCatalogObjectTypes = null;
		
		EntityManager entityMgr = this.entityMgrFactory.createEntityManager();
		
		if (stDataAccessor == null) {
			//Source
			List<CTables> ctables = this.importExportMgr.getSourceCoreCatalogData().getCatalogTables();
			List<CTables> filteredCTables = new ArrayList<CTables>();
			for (CTables ctable : ctables) {
				if (!ctable.isIgnoredForExport()) { 
					filteredCTables.add(ctable);
				}
			}
			allCatalogObjectTypes = createCatalogObject(this.dynamicClassLoader, filteredCTables, entityMgr);
		}	else {
			//Target query for CT_Tables
			try {
				CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
				CriteriaQuery<?> cq = cb.createQuery();
				Root<CTables> e = cq.from(CTables.class);
				
				// The array holds one not-equal predicate per ignored table name plus the trailing
				// non-null classid check, so every slot is filled before cb.and combines them.
				Predicate[] predicates = new Predicate[CylavanDataAccessor.getTablesToIgnore().length+1];
				int index = 0;
				for (String tableName : CylavanDataAccessor.getTablesToIgnore()
                        ) {
					predicates[index++] = cb.notEqual(e.get("stname"), tableName);
				}
				predicates[index++] = cb.isNotNull(e.get("classid"));
				cq.where(cb.and(predicates));
				// Rows come back in ascending id order, so the types are built and returned in
				// that order.
				cq.orderBy(cb.asc(e.get("id")));
				Query qry = entityMgr.createQuery(cq);
				// The read-only hint lets EclipseLink return the CTables rows without registering
				// them for change tracking.
				qry.setHint("eclipselink.read-only", "true");
				List<CTables> catalogs = qry.getResultList();
				allCatalogObjectTypes = createCatalogObject(this.dynamicClassLoader, catalogs, entityMgr);
			} catch (Throwable e) {
				throw new IEMRuntimeException(e);
			} finally {
				if (entityMgr.isOpen()) {
					entityMgr.close();
				}
			}
			
		}
		return allCatalogObjectTypes;
			
	}
		
	public List<DynamicType> createCatalogObject(DynamicClassLoader dcl, List<CTables> cTableEntries, EntityManager em) throws Exception {
		
		ArrayList<DynamicType> catalogObjectTypes = new ArrayList<DynamicType>();		
		// One schema builder is shared across all rows and receives the same entity manager and
		// accessor.
		CylavanDatabaseSchemaBuilder stDbSchemaBuilder = new CylavanDatabaseSchemaBuilder(importExportMgr, this.dynamicClassLoader, em, stDataAccessor);
		for (CTables cTableEntry : cTableEntries) {
			//"Catalog Objects"
			catalogObjectTypes.add(stDbSchemaBuilder.buildSchema(cTableEntry, pu));
			
			/**
			 * Also build the spillover table schema for tables flagged with extflags 1 on database type 3
			 */
			int dbType = (pu == CylavanServerConstants.PersistenceUnits.target) ? this.importExportMgr.getTargetDatabaseType() : this.importExportMgr.getSourceDatabaseType();
			// A spillover type is added right after its table's main type only when extflags
			// equals 1 and the database type for this unit is 3; for example, extflags 1 on
			// database type 2 yields just the main type.
			if ((cTableEntry.getExtflags() != null) 
		     	 && (cTableEntry.getExtflags().intValue() == 1) 
		     	 && (dbType == 3)
		     ) {
				catalogObjectTypes.add(stDbSchemaBuilder.buildSpilloverTableSchema(cTableEntry, pu));
			}
		}
		List<DynamicType> types = new ArrayList<DynamicType>();
		for (DynamicType coType : catalogObjectTypes) {
			types.add(coType);
		}
		return types;
	}
}
