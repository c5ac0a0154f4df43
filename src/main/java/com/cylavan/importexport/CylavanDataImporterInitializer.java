/*
 * Brings a target database's catalog in line with a source catalog before an import, then
 * registers dynamic entity types and, on Oracle targets, maps spillover columns. call() fixes the
 * order: install stored procedures, prime the target accessor, compare and import catalog rows,
 * load dynamic types, then map spillover fields. The catalog import compares source and target by
 * lowercased name, gathers the missing entries, and collects source-to-target id mappings in
 * "_temp" maps on the cross-server ID map. Each "_temp" map is merged once its catalog class has
 * been written to the target. The fields entityManagerFactory and jpaHelper are set at the start
 * of call() and are read by nearly every later helper.
 */
package com.cylavan.importexport;

import com.google.common.base.Joiner;
import com.google.common.collect.HashMultimap;
import com.cylavan.importexport.database.catalog.CComponents;
import com.cylavan.importexport.database.catalog.CEnums;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.database.catalog.CtStrc;
import com.cylavan.importexport.database.catalog.LComm;
import com.cylavan.importexport.database.catalog.Syn_ServerSettings;
import com.cylavan.importexport.database.schema.CylavanCatalogManager;
import com.cylavan.importexport.database.schema.CylavanDataAccessor;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.DBScriptsLoader;
import com.cylavan.importexport.utility.PropertyFlags;
import com.cylavan.importexport.utility.CylavanDataTypes;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.utility.CylavanServerConstants;
import com.cylavan.importexport.utility.CylavanServerConstants.PersistenceUnits;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.logging.Level;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.xml.bind.JAXBException;

import org.eclipse.persistence.dynamic.DynamicClassLoader;
import org.eclipse.persistence.dynamic.DynamicEntity;
import org.eclipse.persistence.dynamic.DynamicType;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.jpa.dynamic.JPADynamicHelper;
import org.eclipse.persistence.queries.DataModifyQuery;
import org.eclipse.persistence.queries.DataReadQuery;
import org.eclipse.persistence.queries.DatabaseQuery;
import org.eclipse.persistence.queries.StoredProcedureCall;
import org.eclipse.persistence.sessions.Session;

/**
 * A Callable that returns true once the target catalog has been aligned; any failure during the
 * work surfaces as an IEMRuntimeException rather than as a false result.
 */
public class CylavanDataImporterInitializer implements Callable<Boolean> {

    /**
     * Built in initializeArtifactTableData and null before that method runs; it is kept for the
     * life of this object.
     */
    private CylavanCatalogManager cylavanCatalogMgr;
    /**
     * Factory for the target persistence unit, assigned at the start of call(). The fetch helpers
     * and checkRowLength create entity managers from it, so they work only after call() has begun.
     */
    private EntityManagerFactory entityManagerFactory;
    /**
     * Created from the target factory in call(). Dynamic types are registered with it in
     * initializeArtifactTableData, and loadClass resolves spillover classes through its class
     * loader.
     */
    private JPADynamicHelper jpaHelper;
    /**
     * Supplies every collaborator used here: connection manager, source and target data accessors,
     * cross-server ID map, progress display, options and logging.
     */
    private ImportExportManager importExportMgr;

    public CylavanDataImporterInitializer(ImportExportManager importExportMgr) {
        this.importExportMgr = importExportMgr;

    }

    @Override
    public Boolean call() throws Exception {
        try {
            // Both fields must be assigned before any other step, because the steps below read
            // them directly or through the fetch helpers.
            entityManagerFactory = importExportMgr.getDbConnectionManager().getEntityManagerFactoryInstance(PersistenceUnits.target);
            jpaHelper = new JPADynamicHelper(entityManagerFactory);
            // Procedures are installed before any catalog step runs; later steps call
            // iem_increase_uda_text_length and iem_length_check by name on the target.
            installStoredProcedures();
            CylavanDataAccessor stDataAccessor = importExportMgr.getTargetDataAccessor();
            // Loads the target's current catalog tables and fields into the accessor before the
            // source catalog is compared with it.
            stDataAccessor.getAllCatalogTables();
            stDataAccessor.fetchCatalogFields();
            // Writes the missing catalog rows and properties to the target and fills the catalog
            // id maps used by the later steps.
            importCatalogTableAndFields();
            // Runs after the catalog import, so the dynamic types are loaded only once the new
            // tables and properties have been written to the target.
            initializeArtifactTableData();
            List<CTables> sourceCTableEntries = importExportMgr.getSourceCoreCatalogData().catalogTables;
            // 3 = Oracle
            if (importExportMgr.getTargetDatabaseType() == 3) {
                // Runs last so that the classes of the dynamic types registered above can be
                // resolved through jpaHelper.
                mapSpilloverField(sourceCTableEntries);
            }

        } catch (Throwable cause) {
            // Every Throwable, errors included, is wrapped, so callers see only
            // IEMRuntimeException from this method.
            throw new IEMRuntimeException(cause);
        }
        return true;
    }

    /**
     * Loads every catalog object as an EclipseLink dynamic type, registers them all with
     * jpaHelper, and then asks the target accessor for the last known maximum id of each type's
     * class.
     */
    private void initializeArtifactTableData() throws Exception {
        DynamicClassLoader dcl = importExportMgr.getDbConnectionManager().getDynamicClassLoaderInstance();
        CylavanDataAccessor stDataAccessor = importExportMgr.getTargetDataAccessor();
        // The catalog manager works on the target persistence unit and shares the class loader
        // held by the connection manager.
        cylavanCatalogMgr = new CylavanCatalogManager(importExportMgr, dcl, entityManagerFactory, PersistenceUnits.target, stDataAccessor);
        List<DynamicType> allCatalogObjectTypes = cylavanCatalogMgr.loadAllCatalogObjects();
        // Per the JPADynamicHelper.addTypes signature, the two false flags mean no missing tables
        // and no foreign-key constraints are created; the types are only registered.
        jpaHelper.addTypes(false, false, allCatalogObjectTypes.toArray(new DynamicType[0]));
        List<Class<? extends DynamicEntity>> dynamicTypeClasses = new ArrayList<Class<? extends DynamicEntity>>();
        for (DynamicType dynType : allCatalogObjectTypes) {
            dynamicTypeClasses.add(dynType.getJavaClass());
            importExportMgr.log(Level.FINEST, " Types found " + dynType.getClassName(), false);
        }
        // Max-id lookups start only after every type has been registered and logged; these pass
        // false, while the catalog classes in importCatalogTableAndFields pass true.
        for (Class<? extends DynamicEntity> cls : dynamicTypeClasses) {
            stDataAccessor.getLastKnownMaxIDInTarget(cls, false);
        }
    }

    private void installStoredProcedures() throws IOException, SQLException {
        // Delegates to the script loader, passing the target's database type and the target
        // persistence unit.
        DBScriptsLoader.installStoredProcedures(importExportMgr, importExportMgr.getTargetParameters().getDatabaseType(), PersistenceUnits.target);
    }

    /**
     * Imports the catalog tables, properties, enums and strings that are
     * missing on the target and maps source catalog ids to target ids.
     */
    private void importCatalogTableAndFields() throws Exception {
        CoreCatalogTableDataService.CatalogDataSet catalogDataSet = importExportMgr.getSourceCoreCatalogData();
        // The source settings are stored on the target parameters before the revision check, so
        // they are recorded even when that check fails.
        Syn_ServerSettings sourceServerSettings = catalogDataSet.getSourceServerSettings();
        importExportMgr.getTargetParameters().setSourceSettings(sourceServerSettings);
        CylavanDataAccessor tgtStDataAccessor = importExportMgr.getTargetDataAccessor();
        Syn_ServerSettings targetServerSetting = tgtStDataAccessor.getServerSettings();
        // A revision mismatch throws here, before any catalog row is written to the target.
        validateSourceTargetServerRevision(sourceServerSettings, targetServerSetting);

        importExportMgr.getImportProgress().setStage(ImportExportProgress.Stage.ESTIMATE_DISK_SPACE_REQUIREMENTS, 2, true);
        importExportMgr.getImportProgress().showProgress();

        importExportMgr.log(Level.INFO, Res.ESTIMATE_DISK_SPACE_REQUIREMENTS, true);
        // By default both sizes come from the cross-server ID map; an import from a backup file
        // takes them from the backup's manifest instead.
        Long estimatedContentSize = importExportMgr.getCrossServerIDMap().getEstimatedContentSize();
        Long maxContentSize = importExportMgr.getCrossServerIDMap().getMaxContentSizeExported();
        if (importExportMgr.getCurrentOperationType() == ImportExportType.IMPORT_FROM_BKUP_FILE) {
            estimatedContentSize = importExportMgr.getBackupFile().getManifest().getEstimatedContentSize();
            maxContentSize = importExportMgr.getBackupFile().getManifest().getMaxContentSize();
        }
        // The assert runs only when assertions are enabled; otherwise a null size is passed
        // straight to the space test.
        assert (estimatedContentSize != null) : "Content size should have been estimated";
        boolean bContentSizeRequirementsMet = importExportMgr.getVaultCopier().getTargetHiveMap().testHiveSpaceRequirements(importExportMgr, estimatedContentSize, maxContentSize);

        // Too little hive space is fatal only when vault contents are to be copied; otherwise the
        // result of the test is ignored and the import goes on.
        if (!bContentSizeRequirementsMet && importExportMgr.getOptions().shouldCopyVaultContents()) {
            throw new IEMRuntimeException(importExportMgr.getCurrentOperationType(), Res.formatKey(Res.ERR_HIVE_NO_SPACE_AVAILABLE_FOR_ESTIMATED_CONTENT_SIZE, new Long[]{estimatedContentSize}));
        }

        List<CTables> sourceCTableEntries = catalogDataSet.getCatalogTables();
        // Only a null list aborts here; an empty list passes and simply yields no table
        // differences.
        if (sourceCTableEntries == null) {
            throw new IEMRuntimeException(Res.getString(Res.ERR_NO_CATALOG_TABLES_FOUND));
        }
        List<CtStrc> sourceCtStrcEntries = catalogDataSet.getCtstrc();
        List<CtStrc> differenceCtStrcEntries = new ArrayList<CtStrc>();
        HashMap<String, String> sourceCtStrcIdToStStringMap = new HashMap<String, String>();
        for (CtStrc sourceCtstrc : sourceCtStrcEntries) {
            // Only locale-neutral strings go into this id-to-text map; the enum loop later looks
            // up an enum's display text in it by string id.
            if (sourceCtstrc.getStlocale() == null) {
                sourceCtStrcIdToStStringMap.put(sourceCtstrc.getStrid(), sourceCtstrc.getStString());
            }
            CatalogStrcKey key = new CatalogStrcKey(sourceCtstrc.getStlocale(), sourceCtstrc.getStrcat(), sourceCtstrc.getStrid(), false);
            // Strings in a category starting with "Custom_" stay candidates even when the target
            // has the same key, because their ids are remapped to target property ids and checked
            // again just before the import.
            if (sourceCtstrc.getStrcat().startsWith("Custom_") || tgtStDataAccessor.getCatalogStrc(key) == null) {
                differenceCtStrcEntries.add(sourceCtstrc);
            }
        }

        List<CComponents> sourceCComponents = catalogDataSet.getCcomponents();
        List<LComm> sourceLcomms = catalogDataSet.getLcomms();
        // The keys are lowercased table names and the values are target table ids.
        TObjectIntHashMap<String> targetCTableentries = fetchTargetCatalogTableEntries();
        List<CTables> differenceCTableEntries = new ArrayList<CTables>();
        List<CTables> differenceCTableEntriesByCase = new ArrayList<CTables>();
        HashMap<String, LinkedHashSet<Cfields>> differenceCFieldEntries = new HashMap<String, LinkedHashSet<Cfields>>();
        List<CEnums> differenceCEnumEntries = new ArrayList<CEnums>();
        Class<?> clazzes[] = {CTables.class, Cfields.class, CEnums.class, CtStrc.class, CComponents.class, LComm.class};


        // Each catalog class's max id is refreshed before any of its rows are written; these calls
        // pass true.
        for (Class<?> clazz : clazzes) {
            tgtStDataAccessor.getLastKnownMaxIDInTarget(clazz, true);
        }

        // LComm rows are imported in full, without a comparison against the target.
        importCatalogTable(LComm.class, sourceLcomms);
        // Besides returning lowercase names, this call refreshes the shared COMPONENT_GUID_MAP
        // from the target's components.
        HashSet<String> targetCComponentNames = fetchTargetCComponentNames();
        List<CComponents> differenceCComponents = new ArrayList<CComponents>();

        for (CComponents ccomponent : sourceCComponents) {
            // Components match case-insensitively; only those missing from the target by lowercase
            // name are imported.
            if (!targetCComponentNames.contains(ccomponent.getStName().toLowerCase())) {
                differenceCComponents.add(ccomponent);
            }
        }
        importCatalogTable(CComponents.class, differenceCComponents);


        //Contains list of table that are not present on target. this information is used later during fields import
        //This information will be use to determine whether that table needs to be altered to insert a new column or not.
        HashSet<String> missingTableStNames = new HashSet<String>();
        ArrayList<Cfields> usrCustomizedFields = new ArrayList<Cfields>();
        for (CTables srcCTableEntry : sourceCTableEntries) {
            // Tables recorded in missingTableStNames are later skipped by the SQL Server
            // row-length check.
            if (!targetCTableentries.containsKey(srcCTableEntry.getStname()) && !targetCTableentries.containsKey(srcCTableEntry.getStname().toLowerCase())) {
                differenceCTableEntriesByCase.add(srcCTableEntry);
                missingTableStNames.add(srcCTableEntry.getStname().toLowerCase());
            }
            CoreCatalogTableDataService catalogService = importExportMgr.getCoreCatalogTableDataService();
            // The target keys are lowercased, so this lookup alone decides whether a table is new.
            // A new table takes all of its source fields and enums into the difference
            // collections.
            if (!targetCTableentries.containsKey(srcCTableEntry.getStname().toLowerCase())) {
                differenceCTableEntries.add(srcCTableEntry);
                LinkedHashSet<Cfields> cfieldList = new LinkedHashSet<Cfields>();
                cfieldList.addAll(catalogService.readSourceCatalogFields(srcCTableEntry));
                differenceCFieldEntries.put(srcCTableEntry.getStname().toLowerCase(), cfieldList);
                List<CEnums> cenumList = catalogService.readSourceCatalogEnums(srcCTableEntry);
                if (cenumList != null) {
                    differenceCEnumEntries.addAll(cenumList);
                }
            } else {
                /*
                 Catalog table found in target db. now need to check at field level.
                 */
                int tgtTableId = targetCTableentries.get(srcCTableEntry.getStname().toLowerCase());
                // The table id pair goes into the "CTables_temp" map, which is merged into the
                // main table map after the table import further down.
                importExportMgr.getCrossServerIDMap().cacheSourceTargetIDMapping(srcCTableEntry.getId(), tgtTableId, CTables.class.getSimpleName() + "_temp");
                List<Cfields> srcCFieldList = catalogService.readSourceCatalogFields(srcCTableEntry);
                List<CEnums> srcCenumList = catalogService.readSourceCatalogEnums(srcCTableEntry);
                // Source enums are grouped by source field id so that each field's enums can be
                // picked out inside the field loop.
                HashMap<Integer, ArrayList<CEnums>> srcfieldIDToEnumMap = buildSourceEnumMap(srcCenumList);
                // A name-to-field map of the target table, keyed by lowercase name, for matching
                // the source fields.
                HashMap<String, Cfields> tgtNameToFieldMap = fetchTargetCatalogFields(tgtTableId);
                for (Cfields srcCfield : srcCFieldList) {
                    boolean bCfieldMatchFound = false;
                    Cfields tgtField = null;
                    if (tgtNameToFieldMap.containsKey(srcCfield.getStname().toLowerCase())) {
                        tgtField = tgtNameToFieldMap.get(srcCfield.getStname().toLowerCase());
                        // A field customized by the user on the source but not on the target is
                        // queued; updateUserCustomizedFlagForFields sets the flag on it after the
                        // property import.
                        if (CylavanDataTypes.isUserCustomized(srcCfield.getStflags()) && !CylavanDataTypes.isUserCustomized(tgtField.getStflags())) {
                            usrCustomizedFields.add(tgtField);
                        }
                        boolean isSrcCfieldMultiSelectEnumProperty = CylavanDataTypes.isMultiSelectEnumerated(srcCfield.getStflags());
                        boolean isTgtCfieldMultiSelectEnumProperty = CylavanDataTypes.isMultiSelectEnumerated(tgtField.getStflags());
                        // A same-named field matches only when the field types are equal and both
                        // fields, or neither, are multi-select enumerated; the XOR is true when
                        // exactly one of them is.
                        if (tgtField.getStfldtype() == srcCfield.getStfldtype() && !(isSrcCfieldMultiSelectEnumProperty ^ isTgtCfieldMultiSelectEnumProperty)) {
                            bCfieldMatchFound = true;
                            // Outside Oracle targets, a matching text field whose source dbsize is
                            // larger gets its target column widened to the source's longmax value.
                            // The target table is looked up by its name with "syn_" prepended.
                            if (importExportMgr.getTargetDatabaseType() != 3) {
                                if (srcCfield.getStfldtype().equals(CylavanDataTypes.eText.value())) {
                                    if (srcCfield.getDbsize() > tgtField.getDbsize()) {
                                        CTables tgtCtableObj = tgtStDataAccessor.getCatalogTableObject(
                                                "syn_" + srcCTableEntry.getStname(), true);
                                        invokeIncreaseUdaTextLengthSp(tgtCtableObj.getSqlname(), tgtField.getSqlname(), srcCfield.getLongmax());
                                    }
                                }
                            }

                        } else {
                            // Conflict branch: the types disagree, so the source field is mapped
                            // to a suffixed name instead of the existing target field.
                            importExportMgr.log(Level.FINE, Res.ERR_INVALID_PROPERTY_TYPE, true, srcCfield.getStname());
                            // For example, if source "Priority" conflicts with target "priority",
                            // and "priority_1" also exists with a type different from the
                            // source's, the helper returns 2 and the mapped name becomes
                            // "priority_2".
                            int suffixIndex = checkIfCustomFieldAlreadyCreated(tgtNameToFieldMap, srcCfield);
                            String mappedCfieldName = srcCfield.getStname().toLowerCase() + "_" + suffixIndex;
                            CatalogFieldNameKey srcCfieldKey = new CatalogFieldNameKey(srcCTableEntry.getStname(), mappedCfieldName);
                            CatalogFieldNameKey tgtCfieldKey = new CatalogFieldNameKey(srcCTableEntry.getStname(), tgtField.getStname());
                            // Records that the target's existing field name corresponds to the
                            // suffixed source name for this table.
                            importExportMgr.getCrossServerIDMap().recordCatalogFieldsMatch(tgtCfieldKey, srcCfieldKey);
                            // tgtField becomes the already existing suffixed field, or null when
                            // the suffixed field still has to be created.
                            tgtField = tgtNameToFieldMap.get(srcCfield.getStname().toLowerCase() + "_" + suffixIndex);
                            if (tgtField == null) {
                                importExportMgr.log(Level.INFO, Res.ADDING_NEW_PROPERTY_ON_TARGET, true, srcCfield.getStname() + "_" + suffixIndex, srcCfield.getStname());
                                // The unchanged copy is taken before the rename, so that the
                                // conflict handler receives both the renamed field and the
                                // original.
                                Cfields srcCfieldCopy = new Cfields(srcCfield);
                                // The rename keeps the source field's own case, while the lookups
                                // above used the lowercased name.
                                srcCfield.setStname(srcCfield.getStname() + "_" + suffixIndex);
                                if (importExportMgr.getOptions().allowUserInterventionUponConflict() && importExportMgr.getCatalogDataManualConflictHandler() != null) {
                                    ManualConflictHandler.Choice userChoice = importExportMgr.getCatalogDataManualConflictHandler().handleConflict(srcCfield, srcCfieldCopy, ConflictHandler.ResolveOption.RENAME, null, null, null);
                                    // A null choice from the handler cancels the whole operation
                                    // and aborts the import with an invalid-property-type error.
                                    if (userChoice == null) {
                                        importExportMgr.cancel();
                                        throw new IEMRuntimeException(Res.getString(Res.ERR_INVALID_PROPERTY_TYPE), false);
                                    }
                                }
                                // The renamed source field joins its table's difference set and is
                                // added as a new property later on.
                                if (!differenceCFieldEntries.containsKey(srcCTableEntry.getStname().toLowerCase())) {
                                    LinkedHashSet<Cfields> cfieldLists = new LinkedHashSet<Cfields>();
                                    cfieldLists.add(srcCfield);
                                    differenceCFieldEntries.put(srcCTableEntry.getStname().toLowerCase(), cfieldLists);
                                } else {
                                    LinkedHashSet<Cfields> cfieldLists = differenceCFieldEntries.get(srcCTableEntry.getStname().toLowerCase());
                                    cfieldLists.add(srcCfield);
                                    differenceCFieldEntries.put(srcCTableEntry.getStname().toLowerCase(), cfieldLists);
                                }
                            } else {
                                importExportMgr.log(Level.FINE, "Matching property source field ", true, srcCfield.getStname() + "and target field " + tgtField.getStname());
                                // A suffixed field of the same type already exists on the target,
                                // so it is reused as the match rather than being created again.
                                bCfieldMatchFound = true;
                            }
                        }
                        if (tgtField != null) {
                            // Field id pairs collect in "Cfields_temp" until the merge that
                            // follows the property additions.
                            importExportMgr.getCrossServerIDMap().cacheSourceTargetIDMapping(srcCfield.getId(), tgtField.getId(), Cfields.class.getSimpleName() + "_temp");
                            CatalogFieldKey cfieldKey = new CatalogFieldKey(srcCTableEntry.getStname(), srcCfield.getStfieldid());
                            // Maps the source field's stfieldid, scoped by table name, to the
                            // target field's stfieldid.
                            importExportMgr.getCrossServerIDMap().cacheCatalogProperties(cfieldKey, tgtField.getStfieldid());
                        }
                    } else {
                        //Field does not exist in the target db.
                        if (!differenceCFieldEntries.containsKey(srcCTableEntry.getStname().toLowerCase())) {
                            LinkedHashSet<Cfields> cfieldLists = new LinkedHashSet<Cfields>();
                            cfieldLists.add(srcCfield);
                            differenceCFieldEntries.put(srcCTableEntry.getStname().toLowerCase(), cfieldLists);
                        } else {
                            LinkedHashSet<Cfields> cfieldLists = differenceCFieldEntries.get(srcCTableEntry.getStname().toLowerCase());
                            cfieldLists.add(srcCfield);
                        }
                    }

                    // Enumerated fields also need their enum values matched or queued for
                    // creation.
                    if (CylavanDataTypes.isEnumerated(srcCfield.getStfldtype())) {

                        // When there is no match, tgtField may be null; the ternary avoids
                        // dereferencing it by using an empty map instead.
                        HashMap<String, CEnums> tgtNametoEnumMap = !bCfieldMatchFound ? new HashMap<String, CEnums>() : fetchTargetCatalogEnums(tgtTableId, tgtField.getStfieldid());
                        ArrayList<CEnums> enumsForCfield = srcfieldIDToEnumMap.get(srcCfield.getStfieldid());
                        // Target enums here are keyed by table id, field id and enum code, in
                        // contrast to the name-keyed map above.
                        HashMap<CatalogEnumKey, CEnums> tgtEnumMap = tgtStDataAccessor.getCatalogEnums();


                        if (enumsForCfield != null) {
                            for (CEnums cenum : enumsForCfield) {
                                // Enums without a string id are skipped entirely: they are neither
                                // mapped nor created.
                                if (cenum.getEnumstid() == null) {
                                    continue;
                                }
                                // The display text may be null when the source has no
                                // locale-neutral string with this id.
                                String enumStString = sourceCtStrcIdToStStringMap.get(cenum.getEnumstid());
                                // With no matching target property, each enum of the field is
                                // queued to be created on the target.
                                if (!bCfieldMatchFound) {
                                    //The property has no matching property on target, so its enums are created there.
                                    differenceCEnumEntries.add(cenum);
                                } else {
                                    /*
                                     check whether the getEnumcat for an enum entry is custom catalog. If true, then
                                     convert the ctstrc id to be mapped with the target property id.
                                     Eg. Corresponding to a property id 100 on source, enums called ctstrc_1_100_0
                                     exists. Now, suppose the property id on target is 200, then this enums
                                     entry needs to be created on corresponding ctstrc with enums id  ctstrc_1_200_0
                                     for  custom catalog.
                                     */
                                    if (cenum.getEnumcat().startsWith("Custom_")) {
                                        String targetEnumStID = cenum.getEnumstid().replaceFirst(srcCfield.getStfieldid() + "", tgtField.getStfieldid() + "");
                                        // The target is checked for a value with the rewritten id
                                        // and the same category and text.
                                        CtStrc tgtCtstrc = tgtStDataAccessor.checkIfEnumValueExists(cenum.getEnumcat(), targetEnumStID, enumStString);
                                        if (tgtCtstrc != null) {
                                            // This string id mapping is what lets the matching
                                            // custom strings through the filter at the end of the
                                            // method.
                                            importExportMgr.getCrossServerIDMap().cacheSourceTargetEnumStID(cenum.getEnumstid(), tgtCtstrc.getStrid());
                                            /*
                                             The target enum code is taken from the suffix of the target string id.
                                             */
                                            Integer tgtEnumCode = Integer.valueOf(tgtCtstrc.getStrid().substring(tgtCtstrc.getStrid().lastIndexOf("_") + 1, tgtCtstrc.getStrid().length()));
                                            // The key holds the source enum code, so that source
                                            // data carrying that code can be translated to the
                                            // target's code.
                                            CatalogEnumKey key = new CatalogEnumKey(tgtTableId, tgtField.getStfieldid(), cenum.getStcode());
                                            importExportMgr.getCrossServerIDMap().cacheCatalogEnum(key, tgtEnumCode);
                                            importExportMgr.log(Level.FINE, "merging enum codes " + cenum.getStcode() + " and  " + tgtEnumCode, false);
                                            CatalogEnumKey tgtEnumKey = new CatalogEnumKey(tgtTableId, tgtField.getStfieldid(), tgtEnumCode);
                                            // Checks whether a target enum row already exists at
                                            // the translated code before mapping ids.
                                            CEnums tgtEnum = tgtEnumMap.get(tgtEnumKey);
                                            if (tgtEnum != null) {
                                                importExportMgr.getCrossServerIDMap().cacheSourceTargetIDMapping(cenum.getId(), tgtEnum.getId(), CEnums.class.getSimpleName() + "_temp");
                                            } else {
                                                /*
                                                 * For a given key if the same entry is not found coming as filtered enums,
                                                 * then it means the entry is not in target, then it is added
                                                 * as a different entity.
                                                 */
                                                differenceCEnumEntries.add(cenum);
                                            }
                                        } else {
                                            // No equal value exists on the target, so the enum is
                                            // created there.
                                            differenceCEnumEntries.add(cenum);
                                        }

                                    } else {
                                        //Catalog is built in
                                        if (tgtNametoEnumMap.containsKey(cenum.getEnumstid().toLowerCase())) {
                                            CEnums tgtEnum = tgtNametoEnumMap.get(cenum.getEnumstid().toLowerCase());
                                            int enumID = tgtEnum.getId();
                                            importExportMgr.getCrossServerIDMap().cacheSourceTargetIDMapping(cenum.getId(), enumID, CEnums.class.getSimpleName() + "_temp");
                                            CatalogEnumKey key = new CatalogEnumKey(tgtTableId, tgtField.getStfieldid(), cenum.getStcode());
                                            importExportMgr.getCrossServerIDMap().cacheCatalogEnum(key, tgtEnum.getStcode());
                                        } else {
                                            differenceCEnumEntries.add(cenum);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // 2 = SQL Server
        if (importExportMgr.getTargetDatabaseType() == 2) {
            // The keys are tables that gain at least one new or renamed field; each table that
            // already exists is checked before any property is added.
            Set<String> ctableNames = differenceCFieldEntries.keySet();
            Joiner joiner = Joiner.on(",");
            for (String tableName : ctableNames) {
                // The keys were stored in lowercase already, so this call leaves them unchanged.
                tableName = tableName.toLowerCase();
                //Tables missing on target are not checked for the row length limit.
                if (missingTableStNames.contains(tableName)) {
                    continue;
                }
                String tableSqlName = tgtStDataAccessor.getCatalogTableSqlName(tableName);
                LinkedHashSet<Cfields> cfields = differenceCFieldEntries.get(tableName);
                ArrayList<Integer> dataTypeList = new ArrayList<Integer>();
                // The LinkedHashSet keeps insertion order, so three new fields yield their three
                // type codes joined by commas in that order.
                for (Cfields cfield : cfields) {
                    dataTypeList.add(cfield.getStfldtype());
                }
                importExportMgr.log(Level.FINE, "Calling row length check SP for table sqlname " + tableSqlName + "new columns to be added " + joiner.join(dataTypeList), false);
                // A refusal for any single table aborts the import before any table or property is
                // written.
                if (!checkRowLength(tableSqlName, joiner.join(dataTypeList))) {
                    throw new IEMRuntimeException(importExportMgr.getCurrentOperationType(), Res.formatKey(
                            Res.ERR_ROW_LENGTH_CHECK_FAILED, new String[]{tableName}));
                }
            }
        }

        // New tables are created before any property is added, since addProperty may target one of
        // these tables.
        importCatalogTable(CTables.class, differenceCTableEntries);
        // Merging moves the table id pairs collected during comparison into the main CTables map
        // and marks that map as done.
        importExportMgr.getCrossServerIDMap().mergeCatalogIDMaps(CTables.class.getSimpleName() + "_temp", CTables.class.getSimpleName());
        importExportMgr.getCrossServerIDMap().setCatalogIdMapped(CTables.class.getSimpleName());
        //Reload the catalog tables so the newly imported ones are included
        tgtStDataAccessor.getAllCatalogTables();
        importExportMgr.getCrossServerIDMap().print(CTables.class);
        Set<String> tableNames = differenceCFieldEntries.keySet();

        // The multimap holds user-defined fields per table; their objstid values are rewritten
        // once the field maps have been merged.
        HashMultimap<String, Cfields> multimap = HashMultimap.create();
        for (String tableName : tableNames) {
            LinkedHashSet<Cfields> cfields = differenceCFieldEntries.get(tableName);
            for (Cfields cfield : cfields) {
                if (cfield.getPropertyFlag() == Cfields.PropertyFlag.eUserDefined) {
                    multimap.put(tableName, cfield);
                }
                // Each field is added on its own call, in set order, for new tables and for
                // existing ones alike.
                addProperty(tableName, cfield);
            }
        }
        importExportMgr.log(Level.INFO, " Completed adding properties on target db", false);

        // Views are installed only after every new table and property has been added.
        DBScriptsLoader.installDatabaseViews(importExportMgr, PersistenceUnits.target);

        tgtStDataAccessor.getAllCatalogTables();


        // Field id pairs from the comparison join the main Cfields map, and the accessor's field
        // data is then refetched.
        importExportMgr.getCrossServerIDMap().mergeCatalogIDMaps(Cfields.class.getSimpleName() + "_temp", Cfields.class.getSimpleName());
        importExportMgr.getCrossServerIDMap().setCatalogIdMapped(Cfields.class.getSimpleName());
        tgtStDataAccessor.fetchCatalogFields();
        for (String tableName : tableNames) {
            if (multimap.containsKey(tableName)) {
                // Requires a target field id recorded for each user-defined field under its table
                // name and source field id; otherwise the toString call inside the update fails.
                updateCfieldStObjStID(tableName, multimap.get(tableName));
            }
        }

        // Runs after the property import; it only updates flags on target fields that already
        // existed.
        updateUserCustomizedFlagForFields(usrCustomizedFields);
        importExportMgr.getCrossServerIDMap().print(Cfields.class);
        // Enums are imported after the fields they belong to and after the objstid rewrite.
        importCatalogTable(CEnums.class, differenceCEnumEntries);
        importExportMgr.getCrossServerIDMap().mergeCatalogIDMaps(CEnums.class.getSimpleName() + "_temp", CEnums.class.getSimpleName());
        importExportMgr.getCrossServerIDMap().setCatalogIdMapped(CEnums.class.getSimpleName());

        /*
         * Before adding record to CTSTRC table, check if the record with same key existed in target Db
         */
        List<CtStrc> filteredCtStrcEntries = new ArrayList<CtStrc>();
        for (CtStrc ctstrc : differenceCtStrcEntries) {
            if (ctstrc.getStrcat().startsWith("Custom_")) {
                // The mapping comes from either the custom enum match above or
                // updateCfieldStObjStID.
                String tgtStrID = ImportExportManager.getCurrentInstance().getCrossServerIDMap().getMappedTargetEnumStID(ctstrc.getStrid());
                // A custom string with no recorded target id is dropped and is not imported.
                if (tgtStrID != null) {
                    CatalogStrcKey ctstrckey = new CatalogStrcKey(ctstrc.getStlocale(), ctstrc.getStrcat(), tgtStrID, false);
                    if (importExportMgr.getTargetDataAccessor().getCatalogStrc(ctstrckey) == null) {
                        filteredCtStrcEntries.add(ctstrc);
                    }
                }
            } else {
                // Built-in strings reached this list only when the target lacked their key, so
                // they are kept as they are.
                filteredCtStrcEntries.add(ctstrc);

            }
        }


        // Strings are imported last, once every id mapping that could affect the filter is in
        // place.
        importCatalogTable(CtStrc.class, filteredCtStrcEntries);


    }

    /**
     * For each source table whose extflags equals 1, pairs the spillover class of the source table
     * with that of the target table: first for the ID property, then for each field that counts as
     * extended.
     */
    private void mapSpilloverField(List<CTables> sourceCTableEntries) {
        HashMap<String, CTables> targetSpilloverCTableMap = fetchTargetSpilloverCatalogTables();
        for (CTables srcCTable : sourceCTableEntries) {
            if ((srcCTable.getExtflags() != null) && srcCTable.getExtflags() == 1) {
                // The target table is matched by lowercase name from the map of target tables.
                CTables tgtCTable = targetSpilloverCTableMap.get(srcCTable.getStname().toLowerCase());
                HashMap<String, Cfields> tgtFields = fetchTargetCatalogFields(tgtCTable.getId());

                Class<?> srcSpillOverDynamicClass = null;
                Class<?> tgtSpillOverDynamicClass = null;
                // A source sqlname of "s_defect", for example, gives the class name of the tempdb
                // unit's string form followed by ".S_DEFECTEXT".
                srcSpillOverDynamicClass = loadClass(PersistenceUnits.tempdb + "." + srcCTable.getSqlname().toUpperCase() + "EXT");
                tgtSpillOverDynamicClass = loadClass(PersistenceUnits.target + "." + tgtCTable.getSqlname().toUpperCase() + "EXT");
                // The ID property is mapped first so that spillover rows can be matched to each
                // other.
                SpilloverFieldKey srcSpilloverFieldKey = new SpilloverFieldKey(srcCTable.getSqlname(), CylavanDescriptorConstants.ID.propertyName(), srcSpillOverDynamicClass);
                SpilloverFieldKey tgtSpilloverFieldKey = new SpilloverFieldKey(tgtCTable.getSqlname(), CylavanDescriptorConstants.ID.propertyName(), tgtSpillOverDynamicClass);
                importExportMgr.getCrossServerIDMap().mapSpilloverFields(srcSpilloverFieldKey, tgtSpilloverFieldKey);
                List<Cfields> srcCfields = importExportMgr.getCoreCatalogTableDataService().readSourceCatalogFields(srcCTable);
                for (Cfields srcCfield : srcCfields) {
                    // Only fields that isExtendedField accepts for their type and dbsize are
                    // mapped.
                    if (CylavanDataTypes.isExtendedField(srcCfield.getStfldtype(), srcCfield.getDbsize())) {
                        // The target field is matched by lowercase name within the target table.
                        Cfields tgtCfield = tgtFields.get(srcCfield.getStname().toLowerCase());
                        srcSpilloverFieldKey = new SpilloverFieldKey(srcCTable.getSqlname(), srcCfield.getSqlname(), srcSpillOverDynamicClass);
                        tgtSpilloverFieldKey = new SpilloverFieldKey(tgtCTable.getSqlname(), tgtCfield.getSqlname(), tgtSpillOverDynamicClass);
                        importExportMgr.getCrossServerIDMap().mapSpilloverFields(srcSpilloverFieldKey, tgtSpilloverFieldKey);
                    }
                }
            }
        }
    }

    /**
     * Resolves a class through jpaHelper's dynamic class loader and returns null instead of
     * throwing when it is not found, so a spillover key may carry a null class.
     */
    private Class<?> loadClass(String className) {
        try {
            return jpaHelper.getDynamicClassLoader().loadClass(className);
        } catch (ClassNotFoundException ex) {
            return null;//Class not found
        }
    }

    /**
     * Returns target catalog tables keyed by lowercase name, leaving out those on the accessor's
     * ignore list; a row later in id order replaces an earlier one that has the same lowercase
     * name.
     */
    HashMap<String, CTables> fetchTargetSpilloverCatalogTables() {
        EntityManager importerEntityMgr = entityManagerFactory.createEntityManager();
        try {
            CriteriaBuilder cb = importerEntityMgr.getCriteriaBuilder();
            CriteriaQuery<CTables> cq = cb.createQuery(CTables.class);
            Root<CTables> e = cq.from(CTables.class);
            String[] ignoreTableNamesForImport = CylavanDataAccessor.getTablesToIgnore();
            Predicate[] predicates = new Predicate[ignoreTableNamesForImport.length];
            int index = 0;
            for (String tableName : ignoreTableNamesForImport) {
                predicates[index++] = cb.notEqual(e.get("stname"), tableName);
            }
            cb.equal(e.get("extflags"), 1);
            // The filter consists only of the ignore-list predicates; with an empty ignore list,
            // and() returns a conjunction that matches every row.
            cq.where(cb.and(predicates));
            cq.orderBy(cb.asc(e.get("id")));
            List<CTables> ctables = importerEntityMgr.createQuery(cq).getResultList();
            HashMap<String, CTables> result = new HashMap<String, CTables>();
            for (CTables ctable : ctables) {
                result.put(ctable.getStname().toLowerCase(), ctable);
            }
            return result;
        } finally {
            if (importerEntityMgr.isOpen()) {
                importerEntityMgr.close();
            }
        }
    }

    /**
     * Widens a target text column through the iem_increase_uda_text_length procedure in its own
     * entity manager and transaction, and shows progress before and after the call.
     */
    public void invokeIncreaseUdaTextLengthSp(String tgtTableSQLName, String tgtCFieldSQLName, long srcCfieldLongMax) {
        EntityManagerFactory entityMgrFactory = importExportMgr.getDbConnectionManager().getEntityManagerFactoryInstance(PersistenceUnits.target);
        EntityManager entityManager = entityMgrFactory.createEntityManager();
        try {
            importExportMgr.getImportProgress().showProgress();
            entityManager.getTransaction().begin();
            try {
                importExportMgr.log(Level.INFO, Res.INCREASE_UDA_TEXT_LEN_TARGET, true, tgtTableSQLName, tgtCFieldSQLName, srcCfieldLongMax);
                StoredProcedureCall spcall = new StoredProcedureCall();
                // The named arguments bind the procedure parameters to query arguments of the same
                // names.
                spcall.setProcedureName("iem_increase_uda_text_length");
                spcall.addNamedArgument("n_table_name", "n_table_name");
                spcall.addNamedArgument("n_column_name", "n_column_name");
                spcall.addNamedArgument("n_length", "n_length");

                DatabaseQuery dbQuery;
                // For PostgreSQL the procedure is run as a read query that returns a result set;
                // other databases use a modify query.
                if (importExportMgr.getTargetParameters().isDatabasePgSQLType()) {
                    dbQuery = new DataReadQuery();
                    spcall.setReturnsResultSet(true);
                } else {
                    dbQuery = new DataModifyQuery();
                }

                dbQuery.setCall(spcall);
                dbQuery.addArgument("n_table_name");
                dbQuery.addArgument("n_column_name");
                dbQuery.addArgument("n_length");

                // The values are bound by position, so their order must match the addArgument
                // calls above: table, column, then length.
                Vector arguments = new Vector();
                arguments.add(tgtTableSQLName);
                arguments.add(tgtCFieldSQLName);
                arguments.add(srcCfieldLongMax);
                Session session = ((EntityManagerImpl) entityManager).getActiveSession();
                // The call runs on the entity manager's active EclipseLink session, inside the
                // transaction begun above.
                session.executeQuery(dbQuery, arguments);

            } finally {
                // The commit is in a finally block, so it is attempted even when the procedure
                // call throws; the exception then propagates.
                entityManager.getTransaction().commit();
            }
        } finally {
            if (entityManager.isOpen()) {
                entityManager.close();
            }
            importExportMgr.getImportProgress().showProgress();
        }
    }

    /**
     * Asks the iem_length_check procedure whether the listed column types can still be added to
     * the table, and returns true only when its output parameter equals 1.
     */
    public boolean checkRowLength(String tgtTableSQLName, String newCfieldDataTypeList) throws SQLException {
        // With no new columns, the check passes without touching the database.
        if (newCfieldDataTypeList == null || newCfieldDataTypeList.isEmpty()) {
            return true;
        }
        EntityManager importerEntityMgr = entityManagerFactory.createEntityManager();
        importExportMgr.log(Level.INFO, Res.CHECK_FOR_ROW_LENGTH_RESTRICTION, true);
        importerEntityMgr.getTransaction().begin();
        // The JDBC connection is obtained for the entity manager whose transaction is open, so the
        // call runs inside that transaction.
        Connection connection = importExportMgr.getDbConnectionManager().getConnection(importerEntityMgr, PersistenceUnits.target);
        String query = "{call iem_length_check(?,?,?)}";
        CallableStatement callabelStmt = connection.prepareCall(query);

        try {
            callabelStmt.setString(1, tgtTableSQLName);
            callabelStmt.setString(2, newCfieldDataTypeList);
            callabelStmt.registerOutParameter(3, Types.INTEGER);
            callabelStmt.executeUpdate();
            // Per JDBC, getInt returns 0 for an SQL NULL output, which counts as a refusal.
            Integer bAllowUdaCreation = callabelStmt.getInt(3);
            importExportMgr.log(Level.INFO, " Completed row length check for  " + tgtTableSQLName + " AllowUDa creation " + bAllowUdaCreation, false);
            return bAllowUdaCreation == 1;
        } catch (Throwable e) {
            throw new IEMRuntimeException(e);
        } finally {
            // The transaction is committed in finally whatever the outcome, and the entity manager
            // is then closed.
            importerEntityMgr.getTransaction().commit();
            if (importerEntityMgr.isOpen()) {
                importerEntityMgr.close();
            }
        }

    }

    /**
     * Returns the first suffix n, counting up from 1, for which the target has no field named
     * "<lowercase name>_n", or has one of the same type as the source field. Name and type
     * conflicts therefore keep being pushed to higher suffixes.
     */
    private int checkIfCustomFieldAlreadyCreated(HashMap<String, Cfields> tgtNameToFieldMap, Cfields srcCField) {
        int suffixIndex = 1;
        while (true) {
            Cfields tgtField = tgtNameToFieldMap.get(srcCField.getStname().toLowerCase() + "_" + suffixIndex);
            if (tgtField == null) {
                break;
            } else if (tgtField.getStfldtype().equals(srcCField.getStfldtype())) {
                break;
            }
            suffixIndex++;
        }
        return suffixIndex;
    }

    /**
     * In one transaction, rewrites each user-defined target field's objstid by replacing the first
     * occurrence of its source stfieldid digits with the mapped target stfieldid. It also records
     * the old-to-new string id pair in the cross-server map.
     */
    private void updateCfieldStObjStID(String tableName, Collection<Cfields> cfields) {
        if (cfields.size() == 0) {
            return;
        }
        EntityManager em = importExportMgr.getDbConnectionManager().createEntityManagerInstance(PersistenceUnits.target);
        try {
            em.getTransaction().begin();
            for (Cfields cfield : cfields) {
                // The field is loaded by the id carried on the imported Cfields object.
                Cfields tgtField = em.find(Cfields.class, cfield.getId());
                String oldObjStid = tgtField.getObjstid();
                Integer stfieldID = cfield.getStfieldid();
                CatalogFieldKey cfieldKey = new CatalogFieldKey(tableName, stfieldID);
                Integer mappedStFieldID = importExportMgr.getCrossServerIDMap().getTargetFieldID(cfieldKey);
                // For example, with stfieldid 100 mapped to 200, the first "100" in the objstid
                // becomes "200"; the replacement is done on the digits alone.
                String newObjStid = oldObjStid.replaceFirst(stfieldID.toString(), mappedStFieldID.toString());
                tgtField.setObjstid(newObjStid);
                em.merge(tgtField);
                // The recorded pair is what lets custom strings for these properties pass the
                // filter before the string import.
                importExportMgr.getCrossServerIDMap().cacheSourceTargetEnumStID(oldObjStid, newObjStid);
            }
            em.getTransaction().commit();
        } finally {
            if (em.isOpen()) {
                em.close();
            }
        }

    }

    /**
     * In one transaction, sets the user-customized bit on each listed target field; an empty
     * collection opens no transaction.
     */
    private void updateUserCustomizedFlagForFields(Collection<Cfields> cfields) {
        if (cfields.size() == 0) {
            return;
        }
        EntityManager em = importExportMgr.getDbConnectionManager().createEntityManagerInstance(PersistenceUnits.target);
        try {
            em.getTransaction().begin();
            for (Cfields cfield : cfields) {
                Cfields tgtField = em.find(Cfields.class, cfield.getId());
                // The OR keeps every other flag bit and leaves a field that already has the bit
                // unchanged.
                tgtField.setStflags(tgtField.getStflags().intValue() | PropertyFlags.eUserCustomized.value());
                em.merge(tgtField);
            }
            em.getTransaction().commit();
        } finally {
            if (em.isOpen()) {
                em.close();
            }
        }
    }

    /**
     * Throws on any difference between the source and target database revisions, with no tolerance
     * for nearby revisions.
     */
    private void validateSourceTargetServerRevision(Syn_ServerSettings sourceServerSettings, Syn_ServerSettings targetServerSetting) {
        if (sourceServerSettings.getDBRevision() != targetServerSetting.getDBRevision()) {
            throw new IEMRuntimeException("Mismatch in source and target server revision");
        }
    }

    /**
     * Groups the source enums by field id, keeping list order within each group; a null input
     * gives an empty map.
     */
    private HashMap<Integer, ArrayList<CEnums>> buildSourceEnumMap(List<CEnums> srcCenumList) {
        HashMap<Integer, ArrayList<CEnums>> map = new HashMap<Integer, ArrayList<CEnums>>();
        if (srcCenumList == null) {
            return map;
        }
        for (CEnums enm : srcCenumList) {
            ArrayList<CEnums> lst;
            if (map.containsKey(enm.getStfieldid())) {
                lst = map.get(enm.getStfieldid());

            } else {
                lst = new ArrayList<CEnums>();
            }
            lst.add(enm);
            map.put(enm.getStfieldid(), lst);
        }
        return map;
    }

    /**
     * Adds one property on the target through a new procedure helper, chosen by database type: 3
     * uses the Oracle variant, 2 the SQL Server variant, and 7 addPropertyPostgresql.
     */
    private void addProperty(String tableName, Cfields cfield) throws Exception {
        AddComponentPropertyStoredProcedure addComponentPropertySP = new AddComponentPropertyStoredProcedure(importExportMgr, entityManagerFactory);
        if (importExportMgr.getTargetDatabaseType() == 3) {
            addComponentPropertySP.addPropertyOracle(tableName, cfield);
        } else if (importExportMgr.getTargetDatabaseType() == 2) {
            addComponentPropertySP.addPropertySQLServer(tableName, cfield);
        } else if (importExportMgr.getTargetDatabaseType() == 7) {
            addComponentPropertySP.addPropertyPostgresql(tableName, cfield);
        } else {
            // Any other database type fails, and the numeric type is appended to the message.
            throw new IEMRuntimeException(Res.getString(com.borland.cylavan.admintool.gui.Res.ERR_UNSUPPORTED_DATABASE_TYPE) + importExportMgr.getTargetDatabaseType());
        }
    }

    /**
     * Persists the entities in slices of at most the maximum bulk size, with one entity manager
     * per slice and one transaction per entity; a null or empty list does nothing.
     */
    public <T> void importCatalogTable(Class<T> catalogClazz, List<T> sourceEntities) throws Exception {

        if (sourceEntities == null || sourceEntities.size() == 0) {
            return;
        }

        importExportMgr.getCrossServerIDMap().print(LComm.class);

        boolean done = false;
        //Create the entries in target in batches of the maximum bulk size.
        int toIndex = sourceEntities.size() < importExportMgr.getMaxBulkSize() ? sourceEntities.size() : importExportMgr.getMaxBulkSize();
        int startIndex = 0;
        List<T> chunks = sourceEntities.subList(0, toIndex);

        int maxChunkSize = importExportMgr.getMaxBulkSize();
        while (!done) {
            EntityManager em = importExportMgr.getDbConnectionManager().createEntityManagerInstance(PersistenceUnits.target);
            try {
                // Each entity commits on its own, so a failure part way leaves the earlier
                // entities committed.
                for (T chunk : chunks) {
                    em.getTransaction().begin();
                    em.persist(chunk);
                    em.getTransaction().commit();
                }
                // A short slice ends the loop. With 250 entities and a bulk size of 100, the
                // slices are 0–100, 100–200 and 200–250. With exactly 200, a final empty slice
                // 200–200 is needed to end it.
                if (chunks.size() < maxChunkSize) {
                    done = true;
                } else {
                    startIndex += maxChunkSize;
                    // When fewer than a full slice remain, toIndex is the list size; otherwise the
                    // slice runs one bulk size further.
                    toIndex = sourceEntities.size() - startIndex < maxChunkSize ? sourceEntities.size() : startIndex + maxChunkSize;
                    chunks = sourceEntities.subList(startIndex, toIndex);
                }
            } finally {
                if (em.isOpen()) {
                    em.close();
                }
            }
        }
    }

    /**
     * Maps each target catalog table's lowercase name to its id, leaving out ignored tables; since
     * rows come in id order, the highest id wins when lowercase names collide.
     */
    TObjectIntHashMap<String> fetchTargetCatalogTableEntries() {
        EntityManager importerEntityMgr = entityManagerFactory.createEntityManager();

        try {
            CriteriaBuilder cb = importerEntityMgr.getCriteriaBuilder();
            CriteriaQuery<CTables> cq = cb.createQuery(CTables.class);
            Root<CTables> e = cq.from(CTables.class);
            String[] ignoreTableNamesForImport = CylavanDataAccessor.getTablesToIgnore();
            Predicate[] predicates = new Predicate[ignoreTableNamesForImport.length];
            int index = 0;
            for (String tableName : ignoreTableNamesForImport) {
                predicates[index++] = cb.notEqual(e.get("stname"), tableName);
            }
            // With an empty ignore list, and() matches every row.
            cq.where(cb.and(predicates));
            cq.orderBy(cb.asc(e.get("id")));
            List<CTables> catalogs = importerEntityMgr.createQuery(cq).getResultList();
            TObjectIntHashMap<String> nameToClassIDMap = new TObjectIntHashMap<String>();
            for (CTables cTable : catalogs) {
                nameToClassIDMap.put(cTable.getStname().toLowerCase(), cTable.getId());
            }
            return nameToClassIDMap;
        } finally {
            if (importerEntityMgr.isOpen()) {
                importerEntityMgr.close();
            }
        }
    }

    /**
     * Builds the same lowercase name-to-field map for one target table as
     * fetchTargetCatalogFields, using the same query.
     */
    HashMap<String, Cfields>  fetchTargetCatalogSpilloverFields(int targetTableID) {
        EntityManager importerEntityMgr = entityManagerFactory.createEntityManager();
        try {
            CriteriaBuilder cb = importerEntityMgr.getCriteriaBuilder();
            CriteriaQuery<Cfields> cq = cb.createQuery(Cfields.class);
            Root<Cfields> e = cq.from(Cfields.class);
            cq.where(cb.equal(e.get("sttableid"), targetTableID));
            cq.orderBy(cb.asc(e.get("id")));
            List<Cfields> catalogFields = importerEntityMgr.createQuery(cq).getResultList();
            HashMap<String, Cfields> nameToFieldMap = new HashMap<String, Cfields>();
            for (Cfields cField : catalogFields) {
                    nameToFieldMap.put(cField.getStname().toLowerCase(), cField);
            }
            return nameToFieldMap;
        } finally {
            if (importerEntityMgr.isOpen()) {
                importerEntityMgr.close();
            }
        }
    }
    

    /**
     * Returns the fields of one target table keyed by lowercase name; when names collide, the
     * field with the highest id wins.
     */
    HashMap<String, Cfields> fetchTargetCatalogFields(int targetTableID) {
        EntityManager importerEntityMgr = entityManagerFactory.createEntityManager();

        try {
            CriteriaBuilder cb = importerEntityMgr.getCriteriaBuilder();
            CriteriaQuery<Cfields> cq = cb.createQuery(Cfields.class);
            Root<Cfields> e = cq.from(Cfields.class);
            cq.where(cb.equal(e.get("sttableid"), targetTableID));
            cq.orderBy(cb.asc(e.get("id")));
            List<Cfields> catalogFields = importerEntityMgr.createQuery(cq).getResultList();
            HashMap<String, Cfields> nameToFieldMap = new HashMap<String, Cfields>();
            for (Cfields cField : catalogFields) {
                nameToFieldMap.put(cField.getStname().toLowerCase(), cField);
            }
            return nameToFieldMap;
        } finally {
            if (importerEntityMgr.isOpen()) {
                importerEntityMgr.close();
            }
        }
    }
    /**
     * Returns a mapping from the lowercase enum string id to CEnums for all
     * enums defined in the specified table and property.
     */

    HashMap<String, CEnums> fetchTargetCatalogEnums(int targetTableID, int stFieldID) {
        // Opens its own entity manager from the connection manager, filters by both table id and
        // field id, and skips enums without a string id.
        EntityManager importerEntityMgr = importExportMgr.getDbConnectionManager().createEntityManagerInstance(PersistenceUnits.target);
        try {
            CriteriaBuilder cb = importerEntityMgr.getCriteriaBuilder();
            CriteriaQuery<CEnums> cq = cb.createQuery(CEnums.class);
            Root<CEnums> e = cq.from(CEnums.class);
            cq.where(cb.equal(e.get("sttableid"), targetTableID), cb.equal(e.get("stfieldid"), stFieldID));
            cq.orderBy(cb.asc(e.get("id")));
            List<CEnums> catalogEnums = importerEntityMgr.createQuery(cq).getResultList();
            HashMap<String, CEnums> nameToEnumMap = new HashMap<String, CEnums>();
            for (CEnums cenum : catalogEnums) {
                if (cenum.getEnumstid() != null) {
                    nameToEnumMap.put(cenum.getEnumstid().toLowerCase(), cenum);
                }
            }
            return nameToEnumMap;
        } finally {
            if (importerEntityMgr.isOpen()) {
                importerEntityMgr.close();
            }
        }
    }

    /**
     * Returns the lowercase names of all target components, and as a side effect puts each
     * lowercase component GUID with its lowercase name into the shared COMPONENT_GUID_MAP.
     */
    HashSet<String> fetchTargetCComponentNames() {
        EntityManager importerEntityMgr = importExportMgr.getDbConnectionManager().createEntityManagerInstance(PersistenceUnits.target);
        try {
            CriteriaBuilder cb = importerEntityMgr.getCriteriaBuilder();
            CriteriaQuery<CComponents> cq = cb.createQuery(CComponents.class);
            Root<CComponents> e = cq.from(CComponents.class);
            cq.orderBy(cb.asc(e.get("id")));
            List<CComponents> ccomponents = importerEntityMgr.createQuery(cq).getResultList();
            HashSet<String> ccomponentNames = new HashSet<String>();
            for (CComponents ccomponent : ccomponents) {
                ccomponentNames.add(ccomponent.getStName().toLowerCase());
                CylavanServerConstants.COMPONENT_GUID_MAP.put(ccomponent.getCompGuid().toLowerCase(), ccomponent.getStName().toLowerCase());
            }
            return ccomponentNames;
        } finally {
            if (importerEntityMgr.isOpen()) {
                importerEntityMgr.close();
            }
        }
    }

    /**
     * Queries syn_audits for the largest transaction id at the latest creation time, with a
     * read-only hint; if the query yields null, unboxing on return throws and the catch wraps that
     * error.
     */
    private int getMaxTransactionID() throws JAXBException, IOException {
        EntityManagerFactory entityMgrSrcFactory = importExportMgr.getDbConnectionManager().getEntityManagerFactoryInstance(PersistenceUnits.target);
        EntityManager em = entityMgrSrcFactory.createEntityManager();
        try {

            String catalogClassName = "syn_audits";
            Query query = em.createQuery(
                    "select Max(b.TranasctionID) from " + catalogClassName + " b where b.CreatedTime= "
                    + " select Max(b.CreatedTime) from b");
            query.setHint("eclipselink.read-only", "true");
            Integer maxTransactionID = (Integer) query.getSingleResult();
            return maxTransactionID;

        } catch (Throwable t) {
            throw new IEMRuntimeException(t);
        } finally {
            if (em.isOpen()) {
                em.close();
            }
        }
    }

}
