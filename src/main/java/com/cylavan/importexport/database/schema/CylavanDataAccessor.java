/*
 * Reads catalog metadata and row statistics from the database behind one persistence unit, for use
 * during import and export. Catalog tables, fields, enums, strings and components are loaded
 * lazily into in-memory maps the first time a lookup finds its map empty, and are then served from
 * those maps. getAllCatalogTables fills the two table maps, and most table lookups call it first,
 * so name-to-id and id-to-name resolution works in either direction. Each query opens its own
 * EntityManager from getEntityManagerFactory and closes it in a finally block. The size helpers
 * use raw JDBC on a connection taken from that EntityManager, inside a begun-and-committed
 * transaction.
 */
package com.cylavan.importexport.database.schema;

import com.google.common.collect.HashBiMap;
import com.google.common.collect.HashMultimap;
import com.cylavan.importexport.CatalogEnumKey;
import com.cylavan.importexport.CatalogFieldKey;
import com.cylavan.importexport.CatalogStrcKey;
import com.cylavan.importexport.DataSetWrapper;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ImportExportType;
import com.cylavan.importexport.Res;
import com.cylavan.importexport.database.catalog.CComponents;
import com.cylavan.importexport.database.catalog.CEnums;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.database.catalog.CoreCatalogTable;
import com.cylavan.importexport.database.catalog.CtStrc;
import com.cylavan.importexport.database.catalog.LComm;
import com.cylavan.importexport.database.catalog.Syn_ServerSettings;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanServerConstants;
import com.cylavan.importexport.utility.CylavanServerDatabase;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.eclipse.persistence.dynamic.DynamicEntity;

public class CylavanDataAccessor {
	private Syn_ServerSettings serverSettings;
	/**
	 * The key is the lowercased field stname, a slash and the owning table id. For example, field
	 * "a" in table 5 gives "a/5". Every read must build the key the same way.
	 */
	private HashMap<String, Cfields> cfieldsByName = new HashMap<>();
	/**
	 * Stays null until isCustomComponent first runs, so null means not loaded yet rather than no
	 * components. Keys are "syn_" plus the lowercased component stname.
	 */
	private HashMap<String, CComponents> ccomponentsByName = null;
	/**
	 * Key is the table stname without the "syn_" prefix plus the field stfieldid. It is filled by
	 * fetchCatalogFields, which resolves each field's table id to that name through
	 * getCatalogTableStName.
	 */
	private HashMap<CatalogFieldKey, Cfields> cfieldsById = new HashMap<>();
	/**
	 * Filled by fetchCatalogEnums with only the rows whose enumstid is set. Key is table id, field
	 * id and stcode.
	 */
	private HashMap<CatalogEnumKey, CEnums> catalogEnums = new HashMap<>();
	/**
	 * Maps "syn_" plus the lowercased table stname to the CTables id, and maps it back through
	 * inverse(). A Guava HashBiMap rejects a put whose id is already bound to a different name, so
	 * table ids must be unique across names.
	 */
	private HashBiMap<String, Integer> catalogTableNameIDBiMap = HashBiMap.create();
	/**
	 * Maps each CtStrc's locale, category and id (flag false) to its string. The null-locale entry
	 * acts as the language-neutral fallback used by getDisplayName.
	 */
	private HashMap<CatalogStrcKey, String> ctstrcToStStringMap = new HashMap<>();
	/**
	 * Holds only null-locale CtStrc rows, keyed with the flag true. It is a multimap, so several
	 * strings can share one category and id; checkIfEnumValueExists scans them.
	 */
	private HashMultimap<CatalogStrcKey, CtStrc> ctstrcToObjectMap = HashMultimap.create();
	private ImportExportManager importExportMgr;
	/**
	 * Largest archive file length seen. It is written only while
	 * getEstimatedSizeFromVaultContentTable walks the vault, so it stays 0 until
	 * getEstimatedContentSize has run.
	 */
	private long maxContentSize = 0;

	/**
	 * Same keys as catalogTableNameIDBiMap, mapped to the full CTables row. Both maps are filled
	 * together in getAllCatalogTables.
	 */
	private HashMap<String, CTables> catalogTableNameObjectMap = new HashMap<>();
	private CylavanServerConstants.PersistenceUnits persistenceUnit;
	/**
	 * Table stnames skipped for import. getViewsToIgnore turns them into view names, and
	 * getAllCatalogTables leaves those views out of its result.
	 */
	private final static String tableNamesToIgnoreForImport[] = { "ServerSettings", "Merge", "CommProtocol",
			"IPRangeObject", "SystemPolicyObject2", "ObjectSecurityLog", "Tenant", "ProfileType", "ProfileData",
			"Workstation" };

	public CylavanDataAccessor(ImportExportManager importExportMgr,
			CylavanServerConstants.PersistenceUnits persistenceUnit) {
		this.importExportMgr = importExportMgr;
		this.persistenceUnit = persistenceUnit;
	}

	/**
	 * Runs a read-only JPQL query over the entity named by the lowercased simple class name,
	 * ordered by id. It wraps the full list for the given class.
	 */
	@SuppressWarnings("unchecked")
	public <T extends DynamicEntity> DataSetWrapper<T> getArtifacts(Class<T> catalogClazz) {
		EntityManager entityManager = getEntityManagerFactory().createEntityManager();
		try {
			String exportQuery = "select b from " + catalogClazz.getSimpleName().toLowerCase() + " b order by b.id asc";
			final Query qry = entityManager.createQuery(exportQuery);
			qry.setHint("eclipselink.read-only", "true");
			final List<T> catalogs = qry.getResultList();
			return new DataSetWrapper<>(catalogs, catalogClazz);
		} finally {
			if (entityManager.isOpen()) {
				entityManager.close();
			}
		}
	}

	/**
	 * Returns the Cfields rows whose sttableid equals the table's id, and only those with a
	 * non-null sqlname. The query is read-only.
	 */
	public List<Cfields> getCfieldEntriesForTable(CTables cTableEntry) {
		EntityManager entityManager = getEntityManagerFactory().createEntityManager();
		try {
			final Query qry = entityManager.createQuery(
					"select b from Cfields b where b.sttableid = " + cTableEntry.getId() + " and b.sqlname is not null ");
			qry.setHint("eclipselink.read-only", "true");
			final List<Cfields> cfieldEntries = qry.getResultList();
			return cfieldEntries;
		} finally {
			if (entityManager.isOpen()) {
				entityManager.close();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T> int getLastKnownMaxIDInTarget(Class<T> catalogClazz, boolean isCoreCatalogTable) {
		final EntityManager entityMgr = getEntityManagerFactory().createEntityManager();
		try {
			Query maxIDQuery = entityMgr.createQuery("Select MAX(c.id) from " + catalogClazz.getSimpleName() + " c");
			final Integer maxID = (Integer) maxIDQuery.getSingleResult();
			final String tableName = catalogClazz.isAnnotationPresent(javax.persistence.Table.class)
					? catalogClazz.getAnnotation(javax.persistence.Table.class).name() : catalogClazz.getSimpleName();
			final boolean isSpilloverTable = CylavanServerConstants.isSpilloverTable(catalogClazz);
			if (isCoreCatalogTable || isSpilloverTable) {
				/*
				 * Core catalog and spillover tables: track the max ID found in the target.
				 */
				importExportMgr.getCrossServerIDMap().setLastMaxID(maxID == null ? -1 : maxID, tableName);
			} else {
				/*
				 * Other tables: use stmaxid from CTables when it is set and not below the max ID
				 * found in the target.
				 */
				final Query maxIDFromCtablesQuery = entityMgr
						.createQuery("Select c.stmaxid from CTables c where upper(c.stname) = upper('"
								+ catalogClazz.getSimpleName().replace("syn_", "") + "')");
				final Integer maxIDInCTable = (Integer) maxIDFromCtablesQuery.getSingleResult();
				importExportMgr.getCrossServerIDMap().setLastMaxID(
						maxID == null ? -1 : (maxIDInCTable != -1 && maxID <= maxIDInCTable ? maxIDInCTable : maxID),
						tableName);
			}
			return importExportMgr.getCrossServerIDMap().getLastMaxId(tableName);
		} finally {
			if (entityMgr.isOpen()) {
				entityMgr.close();
			}
		}
	}

	/**
	 * Returns MAX(globalid) over the entity named by the class's simple name. With no rows the
	 * aggregate comes back null, and null is returned as is.
	 */
	@SuppressWarnings("unchecked")
	public <T> Long getLastKnownGlobalIDInTarget(Class<T> catalogClazz) {
		final EntityManager importerEntityMgr = getEntityManagerFactory().createEntityManager();
		try {
			Query maxGlobalIDQuery = importerEntityMgr
					.createQuery("Select MAX(c.globalid) from " + catalogClazz.getSimpleName() + " c");
			final Long maxGlobalID = (Long) maxGlobalIDQuery.getSingleResult();
			return maxGlobalID;
		} finally {
			if (importerEntityMgr.isOpen()) {
				importerEntityMgr.close();
			}
		}
	}

	/**
	 * True when getCatalogFieldEntity resolves the property in that view. It therefore shares that
	 * method's need for the table map to be loaded already.
	 */
	public boolean doesFieldExistsInTable(String propName, String catalogDbViewName) {
		return (getCatalogFieldEntity(propName, catalogDbViewName) != null);
	}

	/**
	 * Loads every CTables row in id order and records each row in both table maps. For example,
	 * stname "Folder" with id 7 becomes key "syn_folder" → 7. All rows go into the maps, but the
	 * returned set leaves out ignored views and views that checkIfTableExists cannot query. This
	 * costs one probe query per table.
	 */
	public DataSetWrapper<CTables> getAllCatalogTables() {
		EntityManager entityManager = getEntityManagerFactory().createEntityManager();
		try {
			final CriteriaBuilder cb = entityManager.getCriteriaBuilder();
			final CriteriaQuery<?> cq = cb.createQuery();
			final Root<CTables> e = cq.from(CTables.class);
			cq.orderBy(cb.asc(e.get("id")));
			@SuppressWarnings("unchecked")
			final Query qry = entityManager.createQuery(cq);
			qry.setHint("eclipselink.read-only", "true");
			final List<CTables> catalogs = qry.getResultList();
			List<CTables> filteredCatalogs = new ArrayList<>();
			for (CTables cTable : catalogs) {
				final String viewName = "syn_" + cTable.getStname().toLowerCase();
				catalogTableNameIDBiMap.put(viewName, cTable.getId());
				catalogTableNameObjectMap.put(viewName, cTable);
				if (!getViewsToIgnore().contains(viewName) && checkIfTableExists(viewName)) {
					filteredCatalogs.add(cTable);
				}
			}
			return new DataSetWrapper<>(filteredCatalogs, CTables.class);
		} finally {
			if (entityManager.isOpen()) {
				entityManager.close();
			}
		}
	}

	/**
	 * Loads the tables when the map is empty, and throws when it is still empty after loading. The
	 * view name is lowercased before lookup. A missing entry throws only when bThrowException is
	 * set; otherwise null is returned.
	 */
	public Integer getCatalogTableID(String catalogObjectViewName, boolean bThrowException) {
		if (catalogTableNameIDBiMap.isEmpty()) {
			getAllCatalogTables();
		}
		if (catalogTableNameIDBiMap.isEmpty()) {
			throw new IEMRuntimeException(Res.getString(Res.ERR_NO_CATALOG_TABLES_FOUND));
		}
		final Integer ctableID = catalogTableNameIDBiMap.get(catalogObjectViewName.toLowerCase());
		if (bThrowException && ctableID == null) {
			throw new IEMRuntimeException(
					Res.formatKey(Res.ERR_CATALOG_TABLE_ENTRY_NOT_FOUND, new String[] { catalogObjectViewName }));
		}
		return ctableID;
	}

	/**
	 * Same loading and lookup rules as getCatalogTableID, but returns the CTables row instead of
	 * its id.
	 */
	public CTables getCatalogTableObject(String catalogObjectViewName, boolean bThrowException) {
		if (catalogTableNameObjectMap.isEmpty()) {
			getAllCatalogTables();
		}
		if (catalogTableNameObjectMap.isEmpty()) {
			throw new IEMRuntimeException(Res.getString(Res.ERR_NO_CATALOG_TABLES_FOUND));
		}
		final CTables ctableObj = catalogTableNameObjectMap.get(catalogObjectViewName.toLowerCase());
		if (bThrowException && ctableObj == null) {
			throw new IEMRuntimeException(
					Res.formatKey(Res.ERR_CATALOG_TABLE_ENTRY_NOT_FOUND, new String[] { catalogObjectViewName }));
		}
		return ctableObj;
	}

	/**
	 * The field is looked up in cfieldsByName with the "name/tableId" key. It first asks the
	 * string resource loader for the field's objcat and objstid in the locale's language. If that
	 * gives null, it falls back to the CtStrc string for the full locale and the table's classcat.
	 * A missing table or field throws whatever bThrowException is.
	 */
	public String getPropertyDisplayName(String catalogObjectViewName, String propertyName, Locale locale,
			boolean bThrowException) {
		if (catalogTableNameIDBiMap.isEmpty()) {
			getAllCatalogTables();
		}
		if (catalogTableNameIDBiMap.isEmpty()) {
			throw new IEMRuntimeException(Res.getString(Res.ERR_NO_CATALOG_TABLES_FOUND));
		}
		final CTables catalogTable = catalogTableNameObjectMap.get(catalogObjectViewName.toLowerCase());
		if (catalogTable == null) {
			throw new IEMRuntimeException(
					Res.formatKey(Res.ERR_CATALOG_TABLE_ENTRY_NOT_FOUND, new String[] { catalogObjectViewName }));
		}

		final Cfields cfield = cfieldsByName.get(propertyName.toLowerCase() + "/" + catalogTable.getId());
		if (cfield == null) {
			throw new IEMRuntimeException(Res.formatKey(Res.ERR_CATALOG_FIELD_NOT_FOUND,
					new String[] { propertyName, catalogObjectViewName }));
		}
		String displayName = importExportMgr.getStringResourceLoader().getResourceValue(cfield.getObjcat(),
				cfield.getObjstid(), locale.getLanguage());
		if (displayName == null) {
			CatalogStrcKey ctstrcKey = new CatalogStrcKey(locale.toString(), catalogTable.getClasscat(),
					cfield.getObjstid(), false);
			displayName = ctstrcToStStringMap.get(ctstrcKey);
		}
		return displayName;
	}

	/**
	 * Spillover tables return their own view name with no catalog lookup. Otherwise the name comes
	 * from the resource loader by the table's classcat and classid. The fallbacks are the CtStrc
	 * string for the full locale, then the null-locale one.
	 */
	public String getDisplayName(String catalogObjectViewName, Locale locale, boolean bThrowException) {
		if (CylavanServerConstants.isSpilloverTable(catalogObjectViewName)) {
			return catalogObjectViewName;
		}
		assert locale != null;
		if (catalogTableNameIDBiMap.isEmpty()) {
			getAllCatalogTables();
		}
		if (catalogTableNameIDBiMap.isEmpty()) {
			throw new IEMRuntimeException(Res.getString(Res.ERR_NO_CATALOG_TABLES_FOUND));
		}
		final CTables catalogTable = catalogTableNameObjectMap.get(catalogObjectViewName.toLowerCase());
		if (catalogTable == null) {
			if (bThrowException) {
				throw new IEMRuntimeException(
						Res.formatKey(Res.ERR_CATALOG_TABLE_ENTRY_NOT_FOUND, new String[] { catalogObjectViewName }));
			}
			return null;
		}
		String displayName = importExportMgr.getStringResourceLoader().getResourceValue(catalogTable.getClasscat(),
				catalogTable.getClassid(), locale == null ? null : locale.getLanguage());
		if (displayName == null) {
			CatalogStrcKey ctstrcKey = new CatalogStrcKey(locale.toString(), catalogTable.getClasscat(),
					catalogTable.getClassid(), false);
			displayName = ctstrcToStStringMap.get(ctstrcKey);
			if (displayName == null) {
				ctstrcKey = new CatalogStrcKey(null, catalogTable.getClasscat(), catalogTable.getClassid(), false);
				displayName = ctstrcToStStringMap.get(ctstrcKey);
			}
		}

		// An auxiliary view's name is prefixed with its parent component's display name, found by
		// recursing on the parent view. If either part is null, string concatenation yields the
		// text "null" in its place.
		if (CylavanServerConstants.isAuxillaryView(catalogObjectViewName)) {
			final String parentCatalogViewName = getParentCatalogViewName(catalogObjectViewName, false);
			if (parentCatalogViewName != null) {
				final String parentComponentDisplayName = getDisplayName(parentCatalogViewName, locale,
						bThrowException);
				return parentComponentDisplayName + displayName;
			}
		}
		return displayName;
	}

	/**
	 * The view name is used as the map key without lowercasing, so callers must pass the lowercase
	 * "syn_" form. The table's compguid is lowercased and mapped to a component name through
	 * COMPONENT_GUID_MAP, and the result is "syn_" plus that name.
	 */
	public String getParentCatalogViewName(String catalogViewName, boolean bThrowException) {
		if (catalogTableNameIDBiMap.isEmpty()) {
			getAllCatalogTables();
		}
		assert !catalogTableNameObjectMap.isEmpty();
		final CTables ctable = catalogTableNameObjectMap.get(catalogViewName);
		if (ctable == null) {
			if (bThrowException) {
				throw new IEMRuntimeException(
						Res.formatKey(Res.ERR_CATALOG_TABLE_ENTRY_NOT_FOUND, new String[] { catalogViewName }));
			}
			return null;
		}
		final String compGuid = ctable.getCompguid();
		final String componentName = CylavanServerConstants.COMPONENT_GUID_MAP.get(compGuid.toLowerCase());
		if (componentName == null) {
			if (bThrowException) {
				throw new IEMRuntimeException(importExportMgr.getCurrentOperationType(), Res
						.formatKey(Res.ERR_COULD_NOT_FIND_OWNER_COMPONENT, new String[] { catalogViewName }));
			} else {
				return null;
			}
		}
		return "syn_" + componentName;
	}

	/**
	 * Any failure, including the exception getCatalogTableStName throws for an unknown id, ends in
	 * null. A warning is logged only when bThrowExceptions is true.
	 */
	public String getCatalogViewName(int classID, boolean bThrowExceptions) {
		try {
			final String catalogTableStName = getCatalogTableStName(classID);
			if (catalogTableStName == null) {
				return null;
			}
			return "syn_" + catalogTableStName;
		} catch (Throwable e) {
			if (bThrowExceptions) {
				importExportMgr.logWarnings(" Invalid classID " + classID, false);
			}
			return null;
		}
	}

	/**
	 * Unlike the two-argument form, this lets the unknown-id exception from getCatalogTableStName
	 * reach the caller. It returns null only for classID -1.
	 */
	public String getCatalogViewName(int classID) {
		String catalogTableName = getCatalogTableStName(classID);
		if (catalogTableName == null) {
			return null;
		}
		return "syn_" + catalogTableName;
	}

	/**
	 * An id of -1 means no class and gives null. Other ids are resolved through the inverse bi-map
	 * and lose the first "syn_", so 7 → "syn_folder" → "folder". An id not in the map throws.
	 */
	public String getCatalogTableStName(int classID) {
		if (classID == -1) {
			return null;
		}
		if (catalogTableNameIDBiMap.isEmpty()) {
			getAllCatalogTables();
		}
		if (catalogTableNameIDBiMap.isEmpty()) {
			throw new IEMRuntimeException(Res.getString(Res.ERR_NO_CATALOG_TABLES_FOUND));
		}
		String ctableName = catalogTableNameIDBiMap.inverse().get(classID);
		if (ctableName == null) {
			throw new IEMRuntimeException(Res.formatKey(Res.ERR_CATALOG_TABLE_ENTRY_FOR_CLASS_ID_NOT_FOUND,
					new Integer[] { Integer.valueOf(classID) }));
		}
		ctableName = ctableName.replaceFirst("syn_", "");
		return ctableName;
	}

	/**
	 * Lowercases the stname and looks up "syn_" plus it, so "Folder" finds "syn_folder". It
	 * returns that table's sqlname and throws when the table is unknown; a null stname gives null.
	 */
	public String getCatalogTableSqlName(String tableStname) {
		if (tableStname == null) {
			return null;
		}
		tableStname = tableStname.toLowerCase();
		if (catalogTableNameObjectMap.isEmpty()) {
			getAllCatalogTables();
		}
		if (catalogTableNameObjectMap.isEmpty()) {
			throw new IEMRuntimeException(Res.getString(Res.ERR_NO_CATALOG_TABLES_FOUND));
		}
		final CTables ctableObj = catalogTableNameObjectMap.get("syn_" + tableStname);
		if (ctableObj == null) {
			throw new IEMRuntimeException(
					Res.formatKey(Res.ERR_CATALOG_TABLE_ENTRY_NOT_FOUND, new String[] { tableStname }));
		}
		return ctableObj.getSqlname();
	}

	/**
	 * The key must carry the same locale, category, id and flag false that fetchCatalogCtStrcs
	 * used. Otherwise the lookup returns null.
	 */
	public String getCatalogStrc(CatalogStrcKey key) {
		if (ctstrcToStStringMap.isEmpty()) {
			fetchCatalogCtStrcs();
		}
		return ctstrcToStStringMap.get(key);
	}

	/**
	 * Searches only null-locale strings under the given category and id, comparing
	 * case-insensitively. It returns the first match. A key with no entries gives an empty set
	 * from the multimap, so the result is null.
	 */
	public CtStrc checkIfEnumValueExists(String ctstrcCat, String ctstrcStId, String ctstrcStr) {
		if (ctstrcToObjectMap.isEmpty()) {
			fetchCatalogCtStrcs();
		}
		CatalogStrcKey key = new CatalogStrcKey(null, ctstrcCat, ctstrcStId, true);
		final Set<CtStrc> ctstrcs = ctstrcToObjectMap.get(key);
		for (CtStrc ctstrc : ctstrcs) {
			if (ctstrc.getStString() != null && ctstrc.getStString().equalsIgnoreCase(ctstrcStr)) {
				return ctstrc;
			}
		}
		return null;
	}

	/**
	 * Fills cfieldsByName for every field with a stname, and cfieldsById when its table id
	 * resolves. A field whose table id is unknown is logged as a warning and left out of
	 * cfieldsById only.
	 */
	public DataSetWrapper<Cfields> fetchCatalogFields() {
		EntityManager entityManager = getEntityManagerFactory().createEntityManager();
		try {
			final Query catalogQuery = entityManager
					.createQuery("select b from " + Cfields.class.getSimpleName() + " b order by b.id asc");
			catalogQuery.setHint("eclipselink.read-only", "true");
			List<Cfields> cfields = catalogQuery.getResultList();
			for (Cfields cfield : cfields) {
				if (cfield.getStname() != null) {
					cfieldsByName.put(cfield.getStname().toLowerCase() + "/" + cfield.getSttableid(), cfield);
					try {
						final String tableName = getCatalogTableStName(cfield.getSttableid());
						cfieldsById.put(new CatalogFieldKey(tableName, cfield.getStfieldid()), cfield);
					} catch (Throwable cause) {
						importExportMgr.logWarnings(cause.getMessage(), false);
					}
				}
			}
			return new DataSetWrapper<>(catalogQuery.getResultList(), Cfields.class);
		} finally {
			if (entityManager.isOpen()) {
				entityManager.close();
			}
		}
	}

	public boolean isCustomComponent(String catalogObjectViewName) {
		if (ccomponentsByName == null) {
			fetchCatalogCComponents();
		}
		return ccomponentsByName.containsKey(catalogObjectViewName.toLowerCase());
	}

	/**
	 * The entityManagerFactory argument is not used; the accessor's own factory is.
	 */
	public DataSetWrapper<Cfields> getGroupHierarchies(EntityManagerFactory entityManagerFactory) {
		EntityManager entityManager = getEntityManagerFactory().createEntityManager();
		try {
			final Query catalogQuery = entityManager.createQuery(
					"select b.id, b.groupname from " + Cfields.class.getSimpleName() + " b order by b.id asc");
			catalogQuery.setHint("eclipselink.read-only", "true");
			List<Cfields> cfields = catalogQuery.getResultList();
			for (Cfields cfield : cfields) {
				if (cfield.getStname() != null) {
					cfieldsByName.put(cfield.getStname().toLowerCase() + "/" + cfield.getSttableid(), cfield);
					try {
						final String tableName = getCatalogTableStName(cfield.getSttableid());
						cfieldsById.put(new CatalogFieldKey(tableName, cfield.getStfieldid()), cfield);
					} catch (Throwable cause) {
						importExportMgr.logWarnings(cause.getMessage(), false);
					}
				}
			}
			return new DataSetWrapper<>(catalogQuery.getResultList(), Cfields.class);
		} finally {
			if (entityManager.isOpen()) {
				entityManager.close();
			}
		}
	}

	/**
	 * Loads the enums on first use and throws when none have an enumstid. The live map is
	 * returned, not a copy.
	 */
	public HashMap<CatalogEnumKey, CEnums> getCatalogEnums() {
		if (catalogEnums.isEmpty()) {
			fetchCatalogEnums();
		}
		if (catalogEnums.isEmpty()) {
			throw new IEMRuntimeException(Res.getString(Res.ERR_NO_CATALOG_ENUMS_FOUND));
		}
		return catalogEnums;
	}

	/**
	 * Returns the shared array itself, so changes made by a caller would affect getViewsToIgnore.
	 */
	public static String[] getTablesToIgnore() {
		return tableNamesToIgnoreForImport;
	}

	/**
	 * Builds a fresh set on each call, turning "ServerSettings" into "syn_serversettings".
	 */
	public static HashSet<String> getViewsToIgnore() {
		HashSet<String> lookupIgnoredTables = new HashSet<>();
		for (String table : tableNamesToIgnoreForImport) {
			lookupIgnoredTables.add("syn_" + table.toLowerCase());
		}
		return lookupIgnoredTables;
	}

	/**
	 * The "where 1=0" probe returns no rows and only checks that the view can be queried. An
	 * SQLException is logged at FINE and gives false. The transaction is committed and the
	 * EntityManager closed in nested finally blocks, so the close runs even if the commit throws.
	 */
	public boolean checkIfTableExists(String catalogViewName) {
		final String query = "select 1 from " + catalogViewName + " where 1=0";
		final EntityManager entityMgr = getEntityManagerFactory().createEntityManager();
		try {
			entityMgr.getTransaction().begin();
			Connection connection = importExportMgr.getDbConnectionManager().getConnection(entityMgr, persistenceUnit);
			try (Statement statement = connection.createStatement()) {
				statement.execute(query);
			}
			return true;
		} catch (SQLException ex) {
			importExportMgr.log(Level.FINE, ex.getMessage(), false);
			return false;
		} finally {
			try {
				entityMgr.getTransaction().commit();
			} finally {
				if (entityMgr.isOpen()) {
					entityMgr.close();
				}
			}
		}
	}

	/**
	 * Loads the fields when the id map is empty. Resolving the table id throws for unknown ids,
	 * while an unknown field id within a known table gives null.
	 */
	public Cfields getCatalogFieldFromMap(int catalogTableId, int fieldId) {
		if (cfieldsById.isEmpty()) {
			fetchCatalogFields();
		}
		final String catalogTableName = getCatalogTableStName(catalogTableId);
		final CatalogFieldKey key = new CatalogFieldKey(catalogTableName, fieldId);
		if (!cfieldsById.containsKey(key)) {
			return null;
		}
		return cfieldsById.get(key);
	}

	/**
	 * The property is unquoted for the persistence unit's keyword rules and lowercased. This
	 * method does not load the table map, so it returns null for every name until some table
	 * lookup has filled catalogTableNameIDBiMap.
	 */
	public Cfields getCatalogFieldEntity(String propName, String catalogViewName) {
		propName = importExportMgr.unquotePostGresKeyword(persistenceUnit, propName).toLowerCase();
		catalogViewName = catalogViewName.toLowerCase();
		final Integer catalogTableID = catalogTableNameIDBiMap.get(catalogViewName);
		if (catalogTableID == null) {
			return null;
		}
		if (cfieldsByName.isEmpty()) {
			fetchCatalogFields();
		}
		if (!cfieldsByName.containsKey(propName.toLowerCase() + "/" + catalogTableID)) {
			return null;
		}
		return cfieldsByName.get(propName.toLowerCase() + "/" + catalogTableID);
	}

	/**
	 * Every row goes into the string map, and a later row with the same key replaces an earlier
	 * one. Null-locale rows are also added to the object multimap under the flag-true key used by
	 * checkIfEnumValueExists.
	 */
	private DataSetWrapper<CtStrc> fetchCatalogCtStrcs() {
		EntityManager entityManager = getEntityManagerFactory().createEntityManager();
		try {
			final Query catalogQuery = entityManager
					.createQuery("select b from " + CtStrc.class.getSimpleName() + " b order by b.id asc");
			catalogQuery.setHint("eclipselink.read-only", "true");
			final List<CtStrc> ctstrcs = catalogQuery.getResultList();
			for (CtStrc ctstrc : ctstrcs) {
				final CatalogStrcKey key = new CatalogStrcKey(ctstrc.getStlocale(), ctstrc.getStrcat(),
						ctstrc.getStrid(), false);
				ctstrcToStStringMap.put(key, ctstrc.getStString());
				if (ctstrc.getStlocale() == null) {
					final CatalogStrcKey stStringkey = new CatalogStrcKey(ctstrc.getStlocale(), ctstrc.getStrcat(),
							ctstrc.getStrid(), true);
					ctstrcToObjectMap.put(stStringkey, ctstrc);
				}
			}
			return new DataSetWrapper<>(ctstrcs, CtStrc.class);
		} finally {
			if (entityManager.isOpen()) {
				entityManager.close();
			}
		}
	}

	/**
	 * Replaces the map before querying, so after the first call isCustomComponent never triggers
	 * another load, even if the query fails.
	 */
	private DataSetWrapper<CComponents> fetchCatalogCComponents() {
		ccomponentsByName = new HashMap<>();
		EntityManager entityManager = getEntityManagerFactory().createEntityManager();
		try {
			final Query catalogQuery = entityManager
					.createQuery("select b from " + CComponents.class.getSimpleName() + " b order by b.id asc");
			catalogQuery.setHint("eclipselink.read-only", "true");
			final List<CComponents> ccomponents = catalogQuery.getResultList();
			for (CComponents ccomponent : ccomponents) {
				if (ccomponent.getStName() != null) {
					ccomponentsByName.put("syn_" + ccomponent.getStName().toLowerCase(), ccomponent);
				}
			}
			return new DataSetWrapper<>(ccomponents, CComponents.class);
		} finally {
			if (entityManager.isOpen()) {
				entityManager.close();
			}
		}
	}

	private DataSetWrapper<LComm> fetchCatalogLComms() {
		EntityManager entityManager = getEntityManagerFactory().createEntityManager();
		try {
			final Query catalogQuery = entityManager
					.createQuery("select b from " + LComm.class.getSimpleName() + " b order by b.id asc");
			catalogQuery.setHint("eclipselink.read-only", "true");
			final List<LComm> lcomms = catalogQuery.getResultList();
			return new DataSetWrapper<>(lcomms, LComm.class);
		} finally {
			if (entityManager.isOpen()) {
				entityManager.close();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private DataSetWrapper<CEnums> fetchCatalogEnums() {
		EntityManager entityManager = getEntityManagerFactory().createEntityManager();
		try {
			final Query catalogQuery = entityManager
					.createQuery("select b from " + CEnums.class.getSimpleName() + " b order by b.id asc");
			catalogQuery.setHint("eclipselink.read-only", "true");
			final List<CEnums> cenums = catalogQuery.getResultList();
			for (CEnums cenum : cenums) {
				if (cenum.getEnumstid() != null) {
					CatalogEnumKey key = new CatalogEnumKey(cenum.getSttableid(), cenum.getStfieldid(),
							cenum.getStcode());
					catalogEnums.put(key, cenum);
				}
			}
			return new DataSetWrapper<>(catalogQuery.getResultList(), CEnums.class);
		} finally {
			if (entityManager.isOpen()) {
				entityManager.close();
			}
		}
	}

	/**
	 * Caches the first row of the server settings on first call. An empty result makes get(0)
	 * throw IndexOutOfBoundsException, and nothing is cached.
	 */
	public Syn_ServerSettings getServerSettings() {
		if (serverSettings == null) {
			EntityManager entityManager = getEntityManagerFactory().createEntityManager();
			try {
				Query qry = entityManager.createQuery("select b from " + Syn_ServerSettings.class.getSimpleName() + " b ");
				qry.setHint("eclipselink.read-only", "true");
				serverSettings = (Syn_ServerSettings) qry.getResultList().get(0);
			} finally {
				if (entityManager.isOpen()) {
					entityManager.close();
				}
			}
		}
		return serverSettings;
	}

	/**
	 * Appends the six core catalog sets in a fixed order. Tables come first, so the table maps are
	 * already filled when fetchCatalogFields resolves each field's table name.
	 */
	public void getAllCoreCatalogTables(List<DataSetWrapper<? extends CoreCatalogTable>> catalogDataSet) {
		catalogDataSet.add(getAllCatalogTables());
		catalogDataSet.add(fetchCatalogFields());
		catalogDataSet.add(fetchCatalogEnums());
		catalogDataSet.add(fetchCatalogCtStrcs());
		catalogDataSet.add(fetchCatalogCComponents());
		catalogDataSet.add(fetchCatalogLComms());
	}

	/**
	 * Sums the vault archive sizes and the file content sizes. As a side effect it sets
	 * maxContentSize.
	 */
	public long getEstimatedContentSize() {
		final long estimatedDiskSpace = getEstimatedSizeFromVaultContentTable() + getEstimatedSizeForFileContent();
		return estimatedDiskSpace;
	}

	/**
	 * Returns the larger of the vault maximum and the largest filesize. For example, 300 and 500
	 * give 500.
	 */
	public long getMaxContentSize() {
		final long maxContentSize = getMaxSizeFromVaultContentTable();
		final long maxFileSize = getMaxForFileContent();
		final long maxSize = maxContentSize > maxFileSize ? maxContentSize : maxFileSize;
		return maxSize;
	}

	private long getMaxSizeFromVaultContentTable() {
		return maxContentSize;
	}

	/**
	 * Reads the largest filesize from syn_file over raw JDBC. An SQLException becomes an EXPORT
	 * IEMRuntimeException, and an empty table gives 0.
	 */
	private long getMaxForFileContent() {
		long maxFileSize = 0L;
		final String query = "select max(filesize)from syn_file";
		final EntityManager entityMgr = getEntityManagerFactory().createEntityManager();
		try {
			entityMgr.getTransaction().begin();
			Connection connection = importExportMgr.getDbConnectionManager().getConnection(entityMgr, persistenceUnit);
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(query);
			if (resultSet.next()) {
				maxFileSize = resultSet.getLong(1);
			}
			statement.close();
		} catch (SQLException ex) {
			throw new IEMRuntimeException(ImportExportType.EXPORT, ex);
		} finally {
			entityMgr.getTransaction().commit();
		}
		return maxFileSize;
	}

	/**
	 * Picks the query text by the source database type. The SqlServer query takes the largest
	 * filesize in each md5 group and sums those values. A type outside the three listed reaches
	 * only an assert, leaving the query null.
	 */
	private long getEstimatedSizeForFileContent() {
		long estimatedDiskSpace = 0L;
		final CylavanServerDatabase stDb = CylavanServerDatabase
				.getDatabase(importExportMgr.getSourceParameters().getDatabaseType());
		String query = null;
		switch (stDb) {
		case Oracle:
			query = "select sum(filesize)from syn_file where md5 in ( select distinct md5 from syn_file)";
			break;
		case SqlServer:
			query = "select SUM(filesize) from (  select max(filesize) as filesize from syn_file group by md5) as a";
			break;
		case Postgres:
			query = "select sum(filesize)from syn_file where md5 in ( select distinct md5 from syn_file)";
			break;
		default:
			assert false : stDb;
		}
		final EntityManager entityMgr = getEntityManagerFactory().createEntityManager();
		try {
			entityMgr.getTransaction().begin();
			Connection connection = importExportMgr.getDbConnectionManager().getConnection(entityMgr, persistenceUnit);
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(query);
			if (resultSet.next()) {
				estimatedDiskSpace = resultSet.getLong(1);
			}
			statement.close();
		} catch (SQLException ex) {
			throw new IEMRuntimeException(ImportExportType.EXPORT, ex);
		} finally {
			entityMgr.getTransaction().commit();
		}
		return estimatedDiskSpace;
	}

	/**
	 * For each vault_content row, the archive path is built from the md5, the hive id and whether
	 * compression is above 0. Only archives that exist on disk add their length and update
	 * maxContentSize. A RuntimeException for one row is logged and that row is skipped. An
	 * SQLException is logged and returns the total so far.
	 */
	private long getEstimatedSizeFromVaultContentTable() {
		long estimatedDiskSpace = 0L;
		final String query = "select md5,hiveid,compression from vault_content";
		final EntityManager entityMgr = getEntityManagerFactory().createEntityManager();
		try {
			entityMgr.getTransaction().begin();
			Connection connection = importExportMgr.getDbConnectionManager().getConnection(entityMgr, persistenceUnit);
			Statement statement = connection.createStatement();
			statement.execute("select md5,hiveid,compression from vault_content");
			ResultSet resultSet = statement.getResultSet();
			while (resultSet.next()) {
				String md5InHex = resultSet.getString(1);
				int hiveID = resultSet.getInt(2);
				int compression = resultSet.getInt(3);
				try {
					String archiveFileName = importExportMgr.getVaultCopier().getSourceHiveMap().buildArchiveFilename(md5InHex,
							hiveID, compression > 0);
					final File archiveFile = new File(archiveFileName);
					if (archiveFile.exists()) {
						estimatedDiskSpace += archiveFile.length();
						maxContentSize = maxContentSize > archiveFile.length() ? maxContentSize : archiveFile.length();
					}
				} catch (RuntimeException ex) {
					importExportMgr.log(Level.INFO, ex);
				}
			}
			statement.close();
		} catch (SQLException ex) {
			importExportMgr.log(Level.INFO, ex.getMessage(), false);
			return estimatedDiskSpace;
		} finally {
			entityMgr.getTransaction().commit();
		}
		return estimatedDiskSpace;
	}

	/**
	 * Asks the connection manager for the factory of this accessor's persistence unit on each
	 * call. Every query method here builds its EntityManager from it.
	 */
	public EntityManagerFactory getEntityManagerFactory() {
		return importExportMgr.getDbConnectionManager().getEntityManagerFactoryInstance(persistenceUnit);
	}
}
